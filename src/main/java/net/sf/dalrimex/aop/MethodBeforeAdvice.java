package net.sf.dalrimex.aop;

import java.lang.reflect.Method;

/**
 * 拦截方法调用之前的代码。
 *
 */
public interface MethodBeforeAdvice extends BeforeAdvice {

	/**
	 * 钩子方法。
	 * 此方法作用是：根据参数控制是否实际业务逻辑的执行，
	 * 此方法如返回非<code>null</code>，则阻止方法执行，
	 * 
	 * 直接返回的是定义在此方法中的返回值到客户端。
	 * 
	 * @param target 宿主对象
	 * @param method 宿主方法
	 * @param args 宿主方法的参数
	 * @return 值对象
	 */
	Object before(java.lang.Object target,
			Method method,java.lang.Object[] args)throws Throwable;
}
