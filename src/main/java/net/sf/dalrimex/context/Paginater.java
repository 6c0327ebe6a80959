/*
 * Builds one Pagination per request and caches it as a request attribute, so repeat calls within a
 * request return the same object and storePagination can replace it. Page size comes from the
 * Context's pageSize (default 20), then from the page-size parameter. Current page comes from the
 * request parameter, then from a request attribute, which wins. Item and page counts start at
 * zero.
 */
package net.sf.dalrimex.context;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Builds the pager of a request from the context settings and the
 * request parameters.
 * </p>
 * 
 */
public class Paginater
{
    protected Logger logger = LoggerFactory.getLogger(this.getClass());
    
    /**
     * Get pager object for paginate.
     * 
     * @param request HttpServletRequest
     * @return  Pagination
     */
    public Pagination paginate(HttpServletRequest request)
    {
        Pagination page = (Pagination)request.getAttribute(Pagination.PAGER_KEY);
        if(page != null)
            return page;
        
        page = new Pagination();
        int pageSize = 20;
        int currentPage = 1;
        int pageCount = 0;
        int itemCount = 0;
        String pageBarStyle = Pagination.PAGEBARSTYLE_DEFAULT;
        String pageStyle = Pagination.PAGESTYLE_DEFAULT;
        
        Context ctx = InitializerServlet.getContextBean();
        try
        {
            // A missing Context makes this throw; the error is logged and the size stays 20.
            pageSize = ctx.getInteger("pageSize", 20);
        }
        catch (Exception e)
        {
            logger.error("PageSize set wrong,did't find value in ContextBean.",e);
        }

        if(request.getParameter(Pagination.CURRENTPAGE_KEY) != null)
        {
            try
            {
                currentPage = new Integer(request.getParameter(Pagination.CURRENTPAGE_KEY)).intValue();
                // The bar style is read only when a current-page parameter exists and parses, so
                // otherwise it keeps the default; a missing bar-style parameter sets it to null.
                pageBarStyle = request.getParameter(Pagination.PAGEBARSTYLE_KEY);
            }
            catch(NumberFormatException nfexc)
            {
                logger.error(nfexc.getMessage(), nfexc);
            }
        }
        
        
        Object currentPageAttribute = request.getAttribute(Pagination.CURRENTPAGE_KEY);
        if(null != currentPageAttribute)
        {
            // The attribute must hold an Integer, or the cast throws ClassCastException.
            currentPage = ((Integer)currentPageAttribute).intValue();
        }
        
        // Pages count from 1, so a zero or negative page reads as the first.
        if(currentPage < 1)
            currentPage = 1;
        
        
        try
        {
            // A missing or non-numeric parameter throws and keeps the earlier size. The sign is
            // dropped, so -50 becomes 50, and Pagination.getPageSize later clamps the size to
            // 1..1000.
            pageSize = Math.abs(Integer.parseInt(request.getParameter(Pagination.PAGESIZE_KEY)));
        }
        catch(Exception e)
        {
            
        }
        
        // Read from the session, not the request; null or empty falls back to the default style.
        pageStyle = (String)request.getSession().getAttribute(Pagination.PAGESTYLE_KEY);
        
        if(pageStyle == null || pageStyle.length() == 0)
            pageStyle = Pagination.PAGESTYLE_DEFAULT;
        
        page.setCurrentPage(currentPage);
        page.setPageCount(pageCount);
        page.setItemCount(itemCount);
        page.setPageSize(pageSize);
        page.setPageStyle(pageStyle);
        page.setPageBarStyle(pageBarStyle);
        
        request.setAttribute(Pagination.PAGER_KEY, page);
        
        return page;
    }
    
    
    public void storePagination(HttpServletRequest request, Pagination p)
    {
        request.setAttribute(Pagination.PAGER_KEY, p);   
    }
}
