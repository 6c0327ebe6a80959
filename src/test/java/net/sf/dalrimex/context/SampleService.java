/*
 * Serves as a pagination target that holds a JDBC DAO, a DaoAdapter and a "title" property that is
 * no DAO. The tests can therefore name valid and invalid DAO properties. Its own initPagination
 * does nothing, so pages reach the DAOs only from outside.
 */
package net.sf.dalrimex.context;

import java.util.List;

import net.sf.dalrimex.persistence.DaoAdapter;
import net.sf.dalrimex.persistence.jdbc.Spring4JdbcDao;
import net.sf.dalrimex.service.Service;

/**
 * A service with a DAO of each kind, and a property that is no DAO.
 */
public class SampleService implements Service {

    /**
     * Reads the names of one page of the item table.
     */
    public static class ItemDao extends Spring4JdbcDao {
        /**
         * The page size becomes LIMIT and the first result becomes OFFSET. For example, size 3 on
         * page 2 reads rows 4 to 6.
         */
        public List findPage() {
            return getJdbcTemplate().queryForList("SELECT name FROM item ORDER BY id LIMIT ? OFFSET ?",
                    new Object[]{new Integer(getPagination().getPageSize()), new Integer(getPagination().getFirstResult())},
                    String.class);
        }
    }

    /**
     * Property names whose DAOs receive the page. Null is allowed here, and the interceptor
     * rejects it.
     */
    private String[] paginateObjectNames;

    private ItemDao itemDao;

    /**
     * Created eagerly and has no setter, so it exists whatever the Spring file wires.
     */
    private DaoAdapter adapterDao = new DaoAdapter();

    public String[] getPaginateObjectNames() {
        return paginateObjectNames;
    }

    public void setPaginateObjectNames(String[] paginateObjectNames) {
        this.paginateObjectNames = paginateObjectNames;
    }

    public void initPagination(Pagination page) {
    }

    public ItemDao getItemDao() {
        return itemDao;
    }

    public void setItemDao(ItemDao itemDao) {
        this.itemDao = itemDao;
    }

    public DaoAdapter getAdapterDao() {
        return adapterDao;
    }

    /**
     * Returns a String, so naming "title" as a DAO property is refused.
     */
    public String getTitle() {
        return "no DAO";
    }
}
