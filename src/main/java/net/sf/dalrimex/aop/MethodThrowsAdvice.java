package net.sf.dalrimex.aop;

import java.lang.reflect.Method;

/**
 * 
 * 此Advice作用将截获到宿主方法内的非系统异常，
 * 也就是说此处代码也表示的是异常的业务处理。
 * 
 */
public interface MethodThrowsAdvice extends ThrowsAdvice{

	/**
	 * 钩子方法。
	 * 此方法作用是：用来实现宿主方法抛出异常后的业务处理，
	 * 如果此方法返回非<code>null</code>则不再抛出异常，
	 * 并将显示返回的数据。
	 * @param target 宿主对象
	 * @param method 宿主方法
	 * @param args 宿主方法的参数
	 * @param ex 异常
	 * @return 方法内返回的结果。
	 */
	Object throwz(java.lang.Object target,Method method,
			java.lang.Object[] args,java.lang.Throwable ex)throws Throwable;

}
