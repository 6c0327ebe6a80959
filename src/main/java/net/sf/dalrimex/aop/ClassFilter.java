package net.sf.dalrimex.aop;

/**
 * 类过滤器。
 * 
 */
public interface ClassFilter {
	
	/**
	 * 判断指定类名是否与过滤条件匹配。
	 * @param className
	 */
	boolean matches(String className);
	
	/**
	 * Class-based variant. ActionInterceptor passes the runtime class of the intercepted object.
	 */
	boolean matches(Class clazz);
}
