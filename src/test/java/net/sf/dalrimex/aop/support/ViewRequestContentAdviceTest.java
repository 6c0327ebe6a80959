/*
 * Tests that ViewRequestContentAdvice logs a request dump with multi-valued parameters and the
 * contents of an ActionForm found among the request attributes. It also checks that before and
 * after both return null, so the call proceeds. The advice's logger field is swapped for a dynamic
 * proxy that collects the dumped text instead of logging it.
 */
package net.sf.dalrimex.aop.support;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;
import net.sf.dalrimex.SampleAction;

import org.apache.struts.action.ActionForm;
import org.slf4j.Logger;
import org.springframework.mock.web.MockHttpServletRequest;

public class ViewRequestContentAdviceTest extends TestCase {

    public static class NameForm extends ActionForm {
        public String getName() {
            return "Alice";
        }
    }

    public void testLogsParameterValuesAndForm() throws Throwable {
        final List dumps = new ArrayList();
        ViewRequestContentAdvice advice = new ViewRequestContentAdvice();
        // The stub logger keeps the fourth varargs element of each info call, where this test
        // expects the dump; every other logger method does nothing.
        advice.logger = (Logger) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{Logger.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("info")) {
                            dumps.add(((Object[]) args[1])[3]);
                        }
                        // Returning null from a boolean method would fail on unboxing, so those
                        // methods answer false.
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("tag", new String[]{"red", "blue"});
        // The form is found as a request attribute, and its getter supplies the name shown in the
        // dump.
        request.setAttribute("nameForm", new NameForm());

        Object[] args = {null, null, request, null};
        // Any method serves as the argument here; getMethods has no defined order.
        assertNull(advice.before(new SampleAction(), SampleAction.class.getMethods()[0], args));
        assertNull(advice.after(new SampleAction(), SampleAction.class.getMethods()[0], args));

        // One dump per call; the second one, from after, is the one checked.
        assertEquals(2, dumps.size());
        String dump = (String) dumps.get(1);
        assertTrue(dump, dump.indexOf("tag : [red, blue]") >= 0);
        assertTrue(dump, dump.indexOf("form content:") >= 0 && dump.indexOf("name : Alice") >= 0);
    }
}
