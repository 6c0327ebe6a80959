/*
 * Wraps a direct reflective call on a BaseAction as an AOP Alliance MethodInvocation, so a
 * MethodInterceptor can read the target, method and arguments and run the call through proceed().
 */
package net.sf.dalrimex.aop.support;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;

import net.sf.dalrimex.struts.BaseAction;

import org.aopalliance.intercept.MethodInvocation;

public class ActionInvocation
    implements MethodInvocation {

    private Object target = null;
    
    private Method method = null;
    
    private Object[] arguments = null;
    
    public ActionInvocation(BaseAction target, Method method, Object[] arguments) {
        super();
        this.target = target;
        this.method = method;
        this.arguments = arguments;
    }
    
    
    /* (non-Javadoc)
     * @see org.aopalliance.intercept.MethodInvocation#getMethod()
     */
    public Method getMethod() {
        return method;
    }

    

    /* (non-Javadoc)
     * @see org.aopalliance.intercept.Invocation#getArguments()
     */
    public Object[] getArguments() {
        return arguments;
    }

    /* (non-Javadoc)
     * @see org.aopalliance.intercept.Joinpoint#proceed()
     */
    public Object proceed() 
        throws Throwable {
        
        Object result = null;
        
        // Each proceed() call invokes the method again with the same target and arguments. An
        // exception thrown by the action arrives wrapped in InvocationTargetException.
        result = method.invoke(target, getArguments());
        
        return result;
    }




    /* (non-Javadoc)
     * @see org.aopalliance.intercept.Joinpoint#getThis()
     */
    public Object getThis() {
        return target;
    }


    /* (non-Javadoc)
     * @see org.aopalliance.intercept.Joinpoint#getStaticPart()
     */
    public AccessibleObject getStaticPart() {
        // Always throws, so interceptors used with this class must not rely on getStaticPart().
        throw new RuntimeException("This method dont implement."); 
    }

}
