package net.sf.dalrimex.aop;

import java.lang.reflect.Method;

/**
 * 两个连接点都会被表示，可以选择把控制返回给
 * 宿主方法，或者调用一个新的方法。
 * <p>
 * 也可以作为一个无业务逻辑的方法使用。
 */
public interface MethodAroundAdvice extends AroundAdvice{
	
	/**
	 * 钩子方法。
	 * 此方法作用是：可以拦截到原有的宿主方法，根据参数控制是否实际业务逻辑的执行，
	 * 此方法如返回非<code>null</code>，则阻止方法执行、修改如果存在<code>Interceptor</code>的
	 * 情况下也会阻止链的执行
	 * @param target 宿主对象
	 * @param method 宿主方法
	 * @param args 宿主方法的参数
	 * @return 值对象
	 */
	Object before(java.lang.Object target,
			Method method,java.lang.Object[] args)throws Throwable;
	
	/**
	 * 钩子方法。
	 * 此方法作用是：用来实现宿主无论是否有返回值我们都要无条件在方法内完成一些业务操作。
	 * <p>
	 * 此方法如返回非<code>null</code>，则结束执行宿主方法的后续业务逻辑和执行后续<code>ACTION</code>，
	 * 直接返回的是定义在此方法中的返回值到客户端。此方法不能阻止原有<code>Interceptor</code>的链执行
	 * 
	 * @param target 宿主对象
	 * @param method 宿主方法
	 * @param args 宿主方法的参数
	 * @return 方法内返回的结果。
	 */
	Object after(java.lang.Object target,
			Method method,java.lang.Object[] args)throws Throwable;
}
