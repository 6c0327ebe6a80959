package net.sf.dalrimex.aop;

import java.lang.reflect.Method;

/**
 * 调用修改过的方法的返回值。
 */
public interface MethodAfterAdvice extends AfterAdvice{
	
	/**
	 * 钩子方法。
	 * 此方法作用是：用来实现宿主无论是否有返回值我们都要无条件在方法内完成一些业务操作。
	 * 此方法如返回非<code>null</code>，则结束执行宿主方法的后续业务逻辑和执行后续<code>ACTION</code>，
	 * 
	 * 直接返回的是定义在此方法中的返回值到客户端。
	 * 
	 * @param target 宿主对象
	 * @param method 宿主方法
	 * @param args 宿主方法的参数
	 * @return 方法内返回的结果。
	 */
	Object after(java.lang.Object target,
			Method method,java.lang.Object[] args)throws Throwable;
}
