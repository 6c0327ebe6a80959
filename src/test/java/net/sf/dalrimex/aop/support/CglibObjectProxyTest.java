/*
 * Tests that a CGLIB proxy of a plain class applies the installed adviser only to methods its
 * pointcut matches. A before advice can stop the call, and an after advice can replace the result.
 * A method interceptor controls whether the target runs. An outer call keeps its own method after
 * nested calls return, and target exceptions reach the caller unwrapped. Each test starts from an
 * empty trace and installs one adviser through TraceAdvices.
 */
package net.sf.dalrimex.aop.support;

import java.util.Arrays;

import junit.framework.TestCase;
import net.sf.dalrimex.SampleAction;
import net.sf.dalrimex.TraceAdvices;
import net.sf.dalrimex.aop.Adviser;
import net.sf.dalrimex.aop.Advisers;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.struts.action.ActionMapping;
import org.springframework.mock.web.MockHttpServletRequest;

public class CglibObjectProxyTest extends TestCase {

    /**
     * Target class: greet and other record a target stage, both calls those two on itself, and
     * fail always throws.
     */
    public static class Greeter {
        public String greet(String name) {
            TraceAdvices.record("target");
            return "hello " + name;
        }

        public String other() {
            TraceAdvices.record("target");
            return "other";
        }

        public String both(String name) {
            return greet(name) + other();
        }

        public void fail() {
            throw new IllegalStateException("boom");
        }
    }

    protected void setUp() {
        TraceAdvices.reset();
    }

    /**
     * Builds a proxy of the class by name whose callback routes calls through the given advisers.
     */
    private Object proxy(Class type, Advisers advisers) {
        return new CglibObjectProxy(type.getName(), new Callback2Invocation(advisers)).getProxy();
    }

    public void testAdvicesAroundAPlainClass() {
        Greeter greeter = (Greeter) proxy(Greeter.class,
                TraceAdvices.install(new TraceAdvices.Before(), Adviser.ADVICE_BEFORE, new String[]{"Method:greet"}));
        assertEquals("hello ann", greeter.greet("ann"));
        // The before advice returned null, so the target ran after it.
        assertEquals(Arrays.asList(new String[]{"before", "target"}), TraceAdvices.trace);

        TraceAdvices.reset();
        TraceAdvices.results.put("before", "stopped");
        // A non-null before result stops the call: it is returned and the target never runs.
        assertEquals("stopped", greeter.greet("ann"));
        assertEquals(Arrays.asList(new String[]{"before"}), TraceAdvices.trace);

        TraceAdvices.reset();
        assertEquals("other", greeter.other());
        // other does not match the pointcut, so only the target runs.
        assertEquals(Arrays.asList(new String[]{"target"}), TraceAdvices.trace);

        TraceAdvices.reset();
        TraceAdvices.results.put("after", "replaced");
        // The after adviser replaces the before one; its non-null result replaces greet's return
        // value after the target has run.
        greeter = (Greeter) proxy(Greeter.class,
                TraceAdvices.install(new TraceAdvices.After(), Adviser.ADVICE_AFTER, new String[]{"greet"}));
        assertEquals("replaced", greeter.greet("ann"));
        assertEquals(Arrays.asList(new String[]{"target", "after"}), TraceAdvices.trace);
    }

    public void testInterceptorsDecideWhetherTheMethodRuns() {
        Greeter greeter = (Greeter) proxy(Greeter.class,
                TraceAdvices.install(new TraceAdvices.Interceptor(), Adviser.ADVICE_AROUND, new String[]{"greet"}));
        assertEquals("hello ann", greeter.greet("ann"));
        // The interceptor proceeds, so the target runs after it and its result comes back.
        assertEquals(Arrays.asList(new String[]{"interceptor", "target"}), TraceAdvices.trace);

        TraceAdvices.reset();
        assertEquals("other", greeter.other());
        assertEquals(Arrays.asList(new String[]{"target"}), TraceAdvices.trace);

        // A proxy built without a callback behaves like the plain class.
        assertEquals("hello ann", ((Greeter) new CglibObjectProxy(Greeter.class.getName()).getProxy()).greet("ann"));
    }

    public void testNestedCallsKeepTheirOwnMethod() {
        // Around advice on every method that records each method's name after proceeding.
        Greeter greeter = (Greeter) proxy(Greeter.class, TraceAdvices.install(new MethodInterceptor() {
            public Object invoke(MethodInvocation invocation) throws Throwable {
                Object result = invocation.proceed();
                TraceAdvices.record(invocation.getMethod().getName());
                return result;
            }
        }, Adviser.ADVICE_AROUND, new String[]{".*"}));
        assertEquals("hello annother", greeter.both("ann"));
        // The last entry is the record for both, made after its nested calls to greet and other
        // returned, so its invocation still reports both rather than a nested method.
        assertEquals("both", TraceAdvices.trace.get(TraceAdvices.trace.size() - 1));
    }

    public void testRequestTrackerOnAnAction() throws Exception {
        SampleAction action = (SampleAction) proxy(SampleAction.class,
                TraceAdvices.install(new RequestTracker(), Adviser.ADVICE_AROUND, new String[]{"list"}));
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter("id", "7");
        assertNull(action.list(new ActionMapping(), null, request, null));
        // list returns null because no target result is staged; the tracker's work shows as the
        // after request attribute.
        assertEquals("ok", request.getAttribute("after"));
    }

    public void testTargetExceptionReachesTheCaller() {
        Greeter greeter = (Greeter) proxy(Greeter.class,
                TraceAdvices.install(new TraceAdvices.Interceptor(), Adviser.ADVICE_AROUND, new String[]{"fail"}));
        try {
            // The interceptor proceeds into fail, and the IllegalStateException must arrive as
            // itself, not wrapped in an invocation exception.
            greeter.fail();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("boom", e.getMessage());
        }
    }
}
