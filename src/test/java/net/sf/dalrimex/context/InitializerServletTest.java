/*
 * Tests InitializerServlet start-up and shutdown against a mock servlet context. It checks the
 * context bean and its properties, the Spring web context, and initializer loading in on-startup
 * order with params applied. It also checks the advisers from the jlue file and message formatting
 * in the framework exceptions. destroy must unload the initializers and clear the Spring context
 * and context bean. A second test checks that a MethodInterceptor advice aborts start-up.
 */
package net.sf.dalrimex.context;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletConfig;

import junit.framework.TestCase;
import net.sf.dalrimex.aop.advice.ActionAdvisers;
import net.sf.dalrimex.context.initializer.AbstractInitializer;
import net.sf.dalrimex.exception.BaseException;
import net.sf.dalrimex.exception.BaseRuntimeException;

import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class InitializerServletTest extends TestCase {

    /**
     * Shared across tests and instances, so testStartAndDestroy clears it first.
     */
    static List events = new ArrayList();

    public static class RecordingInitializer extends AbstractInitializer {
        /**
         * Set from the initializer's greeting param before load.
         */
        private String greeting;

        public void setGreeting(String greeting) {
            this.greeting = greeting;
        }

        public void load(ServletConfig config, Context context) {
            // Records whether the Spring web context already exists, which shows the Spring
            // initializer loaded earlier.
            boolean springUp = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext()) != null;
            events.add("load " + getName() + " " + greeting + " spring=" + springUp);
        }

        public void reload(ServletConfig config, Context context) {
        }

        public void unload(ServletConfig config, Context context) {
            events.add("unload " + getName());
        }
    }

    /**
     * Context bean class with a pageSize property, for checking that a configured value reaches
     * both the field and the context's getInteger.
     */
    public static class PagedContext extends DefaultContext {
        int pageSize;

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    private MockServletContext servletContext = new MockServletContext();

    private InitializerServlet start(String jlue) throws Exception {
        // The Spring configuration location comes from a context init parameter.
        servletContext.addInitParameter("contextConfigLocation", "classpath:servlet-test-context.xml");
        MockServletConfig config = new MockServletConfig(servletContext);
        // JlueContext names the jlue configuration resource the servlet reads.
        config.addInitParameter("JlueContext", jlue);
        InitializerServlet servlet = new InitializerServlet();
        servlet.init(config);
        return servlet;
    }

    public void testStartAndDestroy() throws Exception {
        events.clear();
        InitializerServlet servlet = start("/jlue-servlet.xml");

        // The servlet publishes the context bean as a servlet context attribute and through a
        // static getter; both must be the same object.
        PagedContext bean = (PagedContext) servletContext.getAttribute(InitializerServlet.CONTEXT);
        assertSame(bean, InitializerServlet.getContextBean());
        assertEquals(15, bean.getInteger("pageSize"));
        assertEquals(15, bean.pageSize);

        WebApplicationContext spring = WebApplicationContextUtils.getWebApplicationContext(servletContext);
        assertEquals("hi", spring.getBean("greeting"));
        // spring (on-startup 1) before recorder (2); skipped (-1) never loaded.
        assertEquals("[load recorder hello spring=true]", events.toString());

        ActionAdvisers advisers = ActionAdvisers.getInstance();
        // Each adviser kind from the jlue file lands in its own array, here one of each, checked
        // by advice id.
        assertEquals("security", advisers.getBeforeAdvice()[0].getAdviceId());
        assertEquals("view", advisers.getInterceptor()[0].getAdviceId());
        assertEquals("after", advisers.getAfterAdvice()[0].getAdviceId());
        assertEquals("throws", advisers.getThrowsAdvice()[0].getAdviceId());

        // Code 1001 resolves to a pattern whose placeholders are filled in order; e.g. arguments 3
        // and 7 give Page 3 of 7 is missing.
        assertEquals("Page 3 of 7 is missing", new BaseException(1001, "3", "7").getMessage());
        // Dollar signs and backslashes in arguments must come out literally, since a regex
        // replacement would treat them as group references and escapes.
        assertEquals("Page $3 of C:\\7 is missing", new BaseException(1001, "$3", "C:\\7").getMessage());
        assertEquals("Page $3 of C:\\7 is missing", new BaseRuntimeException(1001, "$3", "C:\\7").getMessage());
        // Braces in a literal message are filled in order, with the same literal handling of
        // arguments.
        assertEquals("cost $5 in C:\\x", new BaseException("cost {} in {}", "$5", "C:\\x").getMessage());
        assertEquals("cost $5 in C:\\x", new BaseRuntimeException("cost {} in {}", "$5", "C:\\x").getMessage());
        // Code 1002 yields a null message.
        assertNull(new BaseRuntimeException(1002).getMessage());

        servlet.destroy();
        // Only recorder was loaded, so only it is unloaded, leaving exactly one load and one
        // unload.
        assertEquals("unload recorder", events.get(1));
        assertEquals(2, events.size());
        // destroy removes the Spring context and the context bean from both the servlet context
        // and the static holder.
        assertNull(WebApplicationContextUtils.getWebApplicationContext(servletContext));
        assertNull(servletContext.getAttribute(InitializerServlet.CONTEXT));
        assertNull(InitializerServlet.getContextBean());
    }

    public void testMethodInterceptorAdviceFailsStart() throws Exception {
        try {
            start("/jlue-interceptor.xml");
            fail();
        } catch (RuntimeException e) {
            // Start-up fails with a runtime exception whose message says the MethodInterceptor
            // kind is disabled.
            assertTrue(e.getMessage().indexOf("MethodInterceptor has disabled") >= 0);
        }
        // Even after the failure the context attribute holds a plain DefaultContext, not the
        // configured subclass.
        assertEquals(DefaultContext.class, servletContext.getAttribute(InitializerServlet.CONTEXT).getClass());
    }
}
