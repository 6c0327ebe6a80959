/*
 * Overrides DispatchAction's method dispatch so the named method runs through ActionInterceptor
 * rather than directly, taking mapping, form, request and response as its arguments. Reflection
 * wrapping is stripped, so Struts sees the action's own exception.
 */
package net.sf.dalrimex.struts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.dalrimex.aop.intercept.ActionInterceptor;
import net.sf.dalrimex.aop.support.ActionInvocation;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Struts action whose dispatched methods run through the advices of jlue.xml.
 * 
 * @see net.sf.dalrimex.aop.intercept.ActionInterceptor
 */
public class BaseAction extends DispatchAction {

    protected ActionForward dispatchMethod(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response, String name)
        throws Exception {
        
        // Without a method name DispatchAction calls unspecified, outside the advices.
        if (name == null) {
            return super.dispatchMethod(mapping, form, request, response, name);
        }
        
        // getMethod resolves the name to a method of this action with the standard action
        // signature; an unknown name fails here, before any advice runs.
        Method method = getMethod(name);
        try {
            return (ActionForward) new ActionInterceptor().invoke(
                    new ActionInvocation(this, method, new Object[]{mapping, form, request, response}));
        } catch (InvocationTargetException e) {
            // The action's own exception reaches Struts unwrapped.
            Throwable t = e.getTargetException();
            // Checked and runtime exceptions are rethrown as they are; Errors and other throwables
            // are wrapped in ServletException because this method may only throw Exception.
            if (t instanceof Exception) {
                throw (Exception) t;
            }
            throw new ServletException(t);
        } catch (Exception e) {
            // Lets exceptions from the interceptor pass through untouched instead of falling into
            // the Throwable branch.
            throw e;
        } catch (Throwable t) {
            throw new ServletException(t);
        }
    }
}
