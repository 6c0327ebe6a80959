/*
 * Test fixture of advices, one per advice kind, each appending a stage label to the shared trace
 * list and returning the value staged in results for that label. Tests use it to check call order
 * and to make an advice return a chosen value. The collections are static and shared by all tests,
 * so each test resets them first. install replaces the adviser list of the ActionAdvisers
 * singleton with one adviser.
 */
package net.sf.dalrimex;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.dalrimex.aop.Adviser;
import net.sf.dalrimex.aop.MethodAfterAdvice;
import net.sf.dalrimex.aop.MethodAroundAdvice;
import net.sf.dalrimex.aop.MethodBeforeAdvice;
import net.sf.dalrimex.aop.MethodThrowsAdvice;
import net.sf.dalrimex.aop.advice.ActionAdvisers;
import net.sf.dalrimex.aop.advice.MethodAdviser;
import net.sf.dalrimex.aop.support.PointcutFactory;

import org.aopalliance.aop.Advice;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * Advices of every kind that write the stage they run at into trace, and return the result that
 * results holds for that stage.
 */
public class TraceAdvices {

    /**
     * Stage labels in the order they ran; static, so every test in the same JVM shares it.
     */
    public static List trace = new ArrayList();

    public static Map results = new HashMap();

    public static void reset() {
        trace.clear();
        results.clear();
    }

    /**
     * Installs one adviser of the given type, with the given pointcut patterns, as the only one.
     */
    public static ActionAdvisers install(Advice advice, int type, String[] patterns) {
        // The pointcut is built from the given patterns under a fixed id; the type decides how the
        // advice is applied.
        MethodAdviser adviser = new MethodAdviser();
        adviser.setAdvice(advice);
        adviser.setType(type);
        adviser.setPointcut(PointcutFactory.getInstance().create("test", Arrays.asList(patterns)));
        ActionAdvisers advisers = ActionAdvisers.getInstance();
        // setAdviser replaces the singleton's whole list with this one adviser, and the singleton
        // is returned so callers can hand it to a proxy.
        advisers.setAdviser(Arrays.asList(new Adviser[]{adviser}));
        return advisers;
    }

    public static Object record(String stage) {
        trace.add(stage);
        // Returns null when nothing is staged for the stage; the proxy tests show null lets the
        // call go on, while a non-null value is what the advice substitutes.
        return results.get(stage);
    }

    public static class Before implements MethodBeforeAdvice {
        public Object before(Object target, Method method, Object[] args) {
            return record("before");
        }
    }

    public static class Around implements MethodAroundAdvice {
        public Object before(Object target, Method method, Object[] args) {
            return record("around-before");
        }

        public Object after(Object target, Method method, Object[] args) {
            return record("around-after");
        }
    }

    public static class After implements MethodAfterAdvice {
        public Object after(Object target, Method method, Object[] args) {
            return record("after");
        }
    }

    public static class Throws implements MethodThrowsAdvice {
        public Object throwz(Object target, Method method, Object[] args, Throwable ex) {
            // The stage carries the exception message, e.g. throws:boom for SampleAction.fail.
            return record("throws:" + ex.getMessage());
        }
    }

    public static class Interceptor implements MethodInterceptor {
        public Object invoke(MethodInvocation invocation) throws Throwable {
            // Records before proceeding and returns the target's result unchanged, so the target
            // still runs once per call.
            trace.add("interceptor");
            return invocation.proceed();
        }
    }
}
