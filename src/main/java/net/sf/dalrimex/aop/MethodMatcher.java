package net.sf.dalrimex.aop;

import java.lang.reflect.Method;

/**
 * 方法过滤器
 * 
 */
public interface MethodMatcher {
	
	/**
	 * 判断指定的方法是否与过滤条件相符。
	 * @param m 类的方法。
	 */
	public boolean matches(Method m);
	
	/**
	 * Variant that also takes a class. ActionInterceptor only calls the one-argument form.
	 */
	public boolean matches(Method m, Class clazz);
}
