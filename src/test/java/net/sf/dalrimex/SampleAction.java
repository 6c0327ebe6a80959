/*
 * Test action whose list records the target stage in TraceAdvices and returns whatever result is
 * staged for it, and whose fail always throws, for checking how advices see results and
 * exceptions.
 */
package net.sf.dalrimex;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.dalrimex.struts.BaseAction;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SampleAction extends BaseAction {

    public ActionForward list(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
        // Returns null unless a test staged a result under target.
        return (ActionForward) TraceAdvices.record("target");
    }

    public ActionForward fail(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
        throw new IllegalStateException("boom");
    }
}
