package net.sf.dalrimex.aop.support;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;

import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;
import net.sf.dalrimex.aop.Adviser;
import net.sf.dalrimex.aop.Advisers;
import net.sf.dalrimex.aop.MethodAfterAdvice;
import net.sf.dalrimex.aop.MethodBeforeAdvice;

import org.aopalliance.intercept.MethodInvocation;

/**
 * MethodInvocation实现。
 */
public class Callback2Invocation
    implements MethodInvocation, MethodInterceptor {

    /**
     * These fields describe one call. intercept() sets them on a fresh invocation for every call,
     * so that advice receiving it can read them through getThis(), getMethod() and getArguments().
     */
    private Object target = null;
    
    private Method method = null;
    
    private Object[] arguments = null;

    private MethodProxy methodProxy = null;
    
    private Advisers advisers = null;
    
    /**
     * 构造器。
     */
    public Callback2Invocation(Advisers advisers) {
        super();
        this.advisers = advisers;
    }
    
    /* (non-Javadoc)
     * @see org.aopalliance.intercept.MethodInvocation#getMethod()
     */
    public Method getMethod() {
        return method;
    }

    /* (non-Javadoc)
     * @see net.sf.cglib.proxy.MethodInterceptor#intercept(java.lang.Object, java.lang.reflect.Method, java.lang.Object[], net.sf.cglib.proxy.MethodProxy)
     */
    public Object intercept(Object obj, Method method, Object[] args, MethodProxy proxy) throws Throwable {
        
        Callback2Invocation invocation = new Callback2Invocation(advisers);
        invocation.target = obj;
        invocation.method = method;
        invocation.arguments = args;
        invocation.methodProxy = proxy;
        
        Object result = null;

        // 前置通知
        Adviser[] before = advisers.getBeforeAdvice();
        for(int i = 0; i < before.length; i++) {
            if(before[i].getPointcut().getMethodMatcher().matches(method)) {
                MethodBeforeAdvice advice = (MethodBeforeAdvice)before[i].getAdvice();
                result = advice.before(obj, method, args);
                // A non-null result from before advice becomes the call's result, and the target,
                // interceptors and after advice are skipped.
                if(result != null) {
                    return result;
                }
            }
        }
        
        // 自通知
        Adviser[] around = advisers.getInterceptor();
        boolean intercepted = false;
        for(int i = 0; i < around.length; i++) {
            if(around[i].getPointcut().getMethodMatcher().matches(method)) {
                intercepted = true;
                org.aopalliance.intercept.MethodInterceptor interceptor = (org.aopalliance.intercept.MethodInterceptor)around[i].getAdvice();
                result = interceptor.invoke(invocation);
                // The first non-null interceptor result ends the call, and no after advice runs.
                if(result != null) {
                    return result;
                }
            }
        }
        // 无匹配的自通知
        if(!intercepted) {
            // With no matching interceptor, the target runs directly. When one matches, the target
            // runs only if it calls proceed().
            result = invocation.proceed();
        }
        
        // 后置通知
        Adviser[] after = advisers.getAfterAdvice();
        for(int i = 0; i < after.length; i++) {
            if(after[i].getPointcut().getMethodMatcher().matches(method)) {
                MethodAfterAdvice advice = (MethodAfterAdvice)after[i].getAdvice();
                Object o = advice.after(obj, method, args);
                // A non-null after-advice result replaces the method's result.
                if(o != null) {
                    return o;
                }
            }
        }
        
        return result;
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
        
        // target is the proxy itself, so the superclass's own method runs through the MethodProxy
        // that intercept keeps; the target's own exception reaches the caller unwrapped.
        return methodProxy.invokeSuper(target, arguments);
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
        return method;
    }

}
