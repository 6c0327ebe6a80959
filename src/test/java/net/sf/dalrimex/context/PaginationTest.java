/*
 * Tests the pagination support from four sides. The first test covers a Spring-wired service whose
 * "service" bean passes a Pagination to the DAOs of its target. The second covers the refusals of
 * PaginateInterceptor when the DAO names are bad. The third covers Paginater building a page from
 * defaults, the servlet context, the request and the session. The fourth covers the page
 * arithmetic of Pagination.
 */
package net.sf.dalrimex.context;

import java.util.Arrays;

import junit.framework.TestCase;
import net.sf.dalrimex.exception.ConfigureException;
import net.sf.dalrimex.service.Service;

import org.springframework.aop.framework.ProxyFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

public class PaginationTest extends TestCase {

    public void testServiceHandsThePageToItsDaos() throws Exception {
        // The context is closed in the finally block, so a failed assertion still releases its
        // beans.
        ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("pagination-spring.xml");
        try {
            // The raw target is fetched so its DAOs can be inspected. Its own initPagination is
            // empty, so any page its DAOs hold must come from the "service" bean around it.
            SampleService target = (SampleService) ctx.getBean("serviceTarget");
            JdbcTemplate jdbc = target.getItemDao().getJdbcTemplate();
            jdbc.execute("CREATE TABLE item (id INT PRIMARY KEY, name VARCHAR(20))");
            // Seven rows with ids 1 to 7, so a page of 3 leaves a short third page.
            for (int i = 1; i <= 7; i++) {
                jdbc.update("INSERT INTO item VALUES (?, ?)", new Object[]{new Integer(i), "item" + i});
            }
            // Page 2 of size 3 gives first result (2-1)*3 = 3. The query then reads LIMIT 3 OFFSET
            // 3, which is ids 4, 5 and 6.
            Pagination page = new Pagination();
            page.setPageSize(3);
            page.setCurrentPage(2);

            ((Service) ctx.getBean("service")).initPagination(page);

            // Both the plain adapter and the JDBC DAO must hold this very instance.
            assertSame(page, target.getAdapterDao().getPagination());
            assertSame(page, target.getItemDao().getPagination());
            assertEquals(Arrays.asList(new String[]{"item4", "item5", "item6"}), target.getItemDao().findPage());
        } finally {
            ctx.close();
        }
    }

    /**
     * Builds the proxy by hand, with PaginateInterceptor around a fresh SampleService. The call
     * must fail with a ConfigureException whose message contains the given text.
     */
    private void assertRefused(String[] names, String message) {
        SampleService target = new SampleService();
        target.setPaginateObjectNames(names);
        ProxyFactory factory = new ProxyFactory(target);
        factory.addAdvice(new PaginateInterceptor());
        Service service = (Service) factory.getProxy();
        // other methods pass through
        assertSame(names, service.getPaginateObjectNames());
        try {
            service.initPagination(new Pagination());
            fail();
        } catch (ConfigureException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf(message) >= 0);
        }
    }

    public void testPaginateInterceptorRefusesBadConfiguration() {
        // "missing" has no getter, "title" resolves to a String rather than a DAO, and null names
        // fail on the property itself. In the second case the valid "adapterDao" comes first, so
        // the check reaches the later name.
        assertRefused(new String[]{"missing"}, "getMissing does not exist");
        assertRefused(new String[]{"adapterDao", "title"}, "title of net.sf.dalrimex.context.SampleService don't implement DAO");
        assertRefused(null, "has not property \"paginateObjectNames\"");
    }

    public void testPaginaterReadsContextRequestAndSession() throws Exception {
        Paginater paginater = new Paginater();
        // With no servlet initialised, the default page size is 20.
        assertEquals(20, paginater.paginate(new MockHttpServletRequest()).getPageSize());

        // After init with /jlue-page.xml, the default size comes from that context (7). The
        // servlet is destroyed in finally.
        MockServletConfig config = new MockServletConfig(new MockServletContext());
        config.addInitParameter("JlueContext", "/jlue-page.xml");
        InitializerServlet servlet = new InitializerServlet();
        servlet.init(config);
        try {
            MockHttpServletRequest request = new MockHttpServletRequest();
            assertEquals(7, paginater.paginate(request).getPageSize());

            // The request parameter "-5" wins over the session's "9" and comes back as 5. The page
            // style falls back to the session.
            request = new MockHttpServletRequest();
            request.setParameter(Pagination.CURRENTPAGE_KEY, "3");
            request.setParameter(Pagination.PAGESIZE_KEY, "-5");
            request.getSession().setAttribute(Pagination.PAGESIZE_KEY, "9");
            request.getSession().setAttribute(Pagination.PAGESTYLE_KEY, "compact");
            Pagination page = paginater.paginate(request);
            assertEquals(3, page.getCurrentPage());
            assertEquals(5, page.getPageSize());
            assertEquals("compact", page.getPageStyle());
            // A second call on the same request returns the stored page instead of building a new
            // one.
            assertSame(page, paginater.paginate(request));

            Pagination stored = new Pagination();
            paginater.storePagination(request, stored);
            assertSame(stored, paginater.paginate(request));

            request = new MockHttpServletRequest();
            request.setParameter(Pagination.CURRENTPAGE_KEY, "3");
            // A request attribute takes precedence over the parameter of the same key, so 4 beats
            // "3".
            request.setAttribute(Pagination.CURRENTPAGE_KEY, new Integer(4));
            assertEquals(4, paginater.paginate(request).getCurrentPage());
        } finally {
            servlet.destroy();
        }
    }

    public void testPaginationArithmetic() {
        Pagination page = new Pagination();
        page.setPageSize(20);
        // 45 items at 20 per page round up to 3 pages, and page 3 starts at (3-1)*20 = 40. 40
        // items fill exactly 2 pages.
        page.setItemCount(45);
        page.setCurrentPage(3);
        assertEquals(3, page.getPageCount());
        assertEquals(40, page.getFirstResult());
        page.setItemCount(40);
        assertEquals(2, page.getPageCount());

        // Page size is clamped to the range 1 to 1000.
        page.setPageSize(0);
        assertEquals(1, page.getPageSize());
        page.setPageSize(5000);
        assertEquals(1000, page.getPageSize());
    }
}
