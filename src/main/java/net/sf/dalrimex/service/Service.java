package net.sf.dalrimex.service;

import net.sf.dalrimex.context.Pagination;

/**
 * A service whose DAOs take the pagination handed to it.
 * 
 * @see net.sf.dalrimex.context.PaginateInterceptor
 */
public interface Service
{
    /**
     * Names of the DAO properties that receive the pagination, each read through its getter.
     */
    public String[] getPaginateObjectNames();

    public void initPagination(Pagination page);
}
