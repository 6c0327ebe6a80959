/*
 * Drives SampleAction through the Struts execute method, with advices loaded from
 * /jlue-actions.xml. The tests read the shared trace and results of TraceAdvices to check the
 * order of the advice stages and which stage's result ends a call. They also check how a throws
 * advice handles the target's exception and how pointcuts match on URI, class or method.
 */
package net.sf.dalrimex.struts;

import java.util.Arrays;

import junit.framework.TestCase;
import net.sf.dalrimex.SampleAction;
import net.sf.dalrimex.TraceAdvices;
import net.sf.dalrimex.aop.Adviser;
import net.sf.dalrimex.aop.context.LoadAdviserFromXml;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class BaseActionTest extends TestCase {

    private ActionMapping mapping = new ActionMapping();

    private MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/secure/sample.do");

    protected void setUp() throws Exception {
        // TraceAdvices keeps static trace and result state, so it is cleared before every test.
        TraceAdvices.reset();
        mapping.setPath("/secure/sample");
        // The "method" request parameter selects which method of the action is dispatched.
        mapping.setParameter("method");
        new LoadAdviserFromXml().load(getClass().getResourceAsStream("/jlue-actions.xml"));
    }

    private Object execute(String method) throws Exception {
        request.setParameter("method", method);
        return new SampleAction().execute(mapping, null, request, new MockHttpServletResponse());
    }

    public void testDispatchRunsTheAdvicesInStageOrder() throws Exception {
        ActionForward forward = new ActionForward("list");
        // Results are keyed by stage name. A stage with a stored non-null value returns it.
        TraceAdvices.results.put("target", forward);
        assertSame(forward, execute("list"));
        assertEquals(Arrays.asList(new String[]{"before", "around-before", "target", "around-after", "after"}),
                TraceAdvices.trace);
    }

    public void testNonNullResultEndsTheCallAtEachStage() throws Exception {
        String[] stages = {"before", "around-before", "target", "around-after", "after"};
        // every advice stage; the target's own result does not end the call
        int[] stops = {0, 1, 3, 4};
        for (int i = 0; i < stops.length; i++) {
            TraceAdvices.reset();
            ActionForward forward = new ActionForward(stages[stops[i]]);
            TraceAdvices.results.put(stages[stops[i]], forward);
            assertSame(forward, execute("list"));
            // Stopping at a stage leaves only the stages up to it in the trace. For example, a
            // stop at index 3 (around-after) records four entries and no "after".
            assertEquals(Arrays.asList(stages).subList(0, stops[i] + 1), TraceAdvices.trace);
        }
    }

    public void testThrowsAdviceTurnsTheExceptionIntoTheResultOrLetsItThrough() throws Exception {
        ActionForward forward = new ActionForward("error");
        // "fail" throws IllegalStateException("boom"). With a result mapped to "throws:boom", that
        // result is returned instead.
        TraceAdvices.results.put("throws:boom", forward);
        assertSame(forward, execute("fail"));

        TraceAdvices.results.clear();
        try {
            execute("fail");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("boom", e.getMessage());
        }
        // Even when the exception escapes, the throws advice has run last.
        assertEquals("throws:boom", TraceAdvices.trace.get(TraceAdvices.trace.size() - 1));
    }

    public void testPointcutMatchesByUriOrClassOrMethod() throws Exception {
        String[][] matching = {{"uri:.*/secure/.*"}, {"class:.*\\.SampleAction"}, {"method:li.*"},
                {"uri:/other/.*", "method:list"}};
        for (int i = 0; i < matching.length; i++) {
            TraceAdvices.reset();
            TraceAdvices.install(new TraceAdvices.Before(), Adviser.ADVICE_BEFORE, matching[i]);
            execute("list");
            assertEquals(Arrays.asList(new String[]{"before", "target"}), TraceAdvices.trace);
        }

        TraceAdvices.reset();
        // None of these patterns match, so only the target runs.
        TraceAdvices.install(new TraceAdvices.Before(), Adviser.ADVICE_BEFORE,
                new String[]{"uri:/other/.*", "class:.*Other", "method:save"});
        execute("list");
        assertEquals(Arrays.asList(new String[]{"target"}), TraceAdvices.trace);
    }
}
