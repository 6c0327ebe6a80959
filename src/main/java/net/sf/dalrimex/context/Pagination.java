package net.sf.dalrimex.context;

import java.io.Serializable;

/**
 * <p>
 * Paging state of a query: page size, current page and item count.
 * </p>
 * 
 */
public class Pagination implements Serializable
{
    private static final long serialVersionUID = -5358071092726556343L;
    
    /** key of Pagination in request*/
    public static final String PAGER_KEY = "PAGINATION_PAGER";
    
    /** key of PageStyle in request*/
    public static final String PAGESTYLE_KEY = "PAGINATION_PAGESTYLE";
    
    /** key of PageBarStyle in request*/
    public static final String PAGEBARSTYLE_KEY = "PAGINATION_PAGEBARSTYLE";
    
    /** key of PageSize in request*/
    public static final String PAGESIZE_KEY = "PAGINATION_PAGESIZE";
    
    /** key of PageCount in request*/
    public static final String PAGECOUNT_KEY = "PAGINATION_PAGECOUNT";
    
    /** key of CurrentPage in request*/
    public static final String CURRENTPAGE_KEY = "PAGINATION_CURRENTPAGE";
    
    /** key of ItemCount in request*/
    public static final String ITEMCOUNT_KEY = "PAGINATION_ITEMCOUNT";
    
    /**
     * These are the defaults Paginater uses. They differ from the field initialisers below.
     */
    public static final String PAGESTYLE_DEFAULT = "PAGINATION.PAGESTYLE.DEFAULT";
    public static final String PAGEBARSTYLE_DEFAULT = "PAGINATION.PAGEBARSTYLE.DEFAULT";
    
    /** the rows each page */
    private int pageSize = 0;
    
    /** the count of pages*/
    private int pageCount = 0;

    /** the current page */
    private int currentPage = 1;
    
    /** the count of items */
    private int itemCount = 0;
    
    /** the display style of the page */
    private String pageStyle = "PAGESTYLE.DEFAULT";
    
    /** the display style of page bar operator */
    private String pageBarStyle = "PAGEBARSTYLE.DEFAULT";
    
    
    public int getCurrentPage()
    {
        return currentPage;
    }

    public void setCurrentPage(int currentPage)
    {
        this.currentPage = currentPage;
    }

    public int getItemCount()
    {
        return itemCount;
    }

    public void setItemCount(int itemCount)
    {
        this.itemCount = itemCount;
    }

    public String getPageBarStyle()
    {
        return pageBarStyle;
    }

    public void setPageBarStyle(String pageBarStyle)
    {
        this.pageBarStyle = pageBarStyle;
    }

    /**
     * Computed from itemCount, not from the stored pageCount, with a partial last page rounded up.
     * For example, 45 items at 20 per page gives 2 + 1 = 3 pages. A page size of zero or less
     * yields 0.
     */
    public int getPageCount()
    {
        if(pageSize <= 0)
            return 0;

        int d = itemCount / pageSize;
        
        return itemCount % pageSize == 0 ? d : d + 1;
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

    /**
     * Gets the first index of result record.
     * 
     * @return int firstResult
     */
    public int getFirstResult()
    {
        // Zero-based offset of the first row. For example, page 3 at 20 per page starts at 40. A
        // current page below 1 gives a negative offset.
        return (getCurrentPage() - 1) * getPageSize();
    }
    
    /**
     * Clamps the stored value to 1..1000 and writes it back, so this getter changes the object.
     * For example, a size of 0 reads as 1 from then on.
     */
    public int getPageSize()
    {
        if(pageSize > 1000)
            pageSize = 1000;
        
        if(pageSize < 1)
            pageSize = 1;
        
        return pageSize;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public String getPageStyle()
    {
        return pageStyle;
    }

    public void setPageStyle(String pageStyle)
    {
        this.pageStyle = pageStyle;
    }

    /**
     * Both objects are read through their getters, with a computed page count and a clamped page
     * size. The styles are not compared.
     */
    public boolean equals(Object obj)
    {
        if(!(obj instanceof Pagination)) return false;
        
        Pagination p = (Pagination)obj;
        if(p.getCurrentPage() != this.currentPage) return false;
        if(p.getItemCount() != this.itemCount) return false;
        if(p.getPageCount() != this.getPageCount()) return false;
        if(p.getPageSize() != this.getPageSize()) return false;
        
        return true;
    }
}
