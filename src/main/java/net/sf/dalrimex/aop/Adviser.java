package net.sf.dalrimex.aop;

import org.aopalliance.aop.Advice;

/**
 * 表示Advice与 切点的一个最小集合。
 */
public interface Adviser {
	
	 /** Before 方式的Advice*/
	public final static int ADVICE_BEFORE   = 0;
	 /** After 方式的Advice*/
	public final static int ADVICE_AFTER    = 1;
	/** Throws 方式的Advice*/
	public final static int ADVICE_THROWS    = 2;
	 /** around 方式的Advice*/
	public final static int ADVICE_AROUND    = 3;
	 /** Interceptor 方式的Advice*/
	public final static int METHOD_INTERCEPTOR = 4;
	
	/**
	 * @return 返回Advice
	 */
	public Advice getAdvice();
	
	/**
	 * 获得Advice的切点描述集合
	 * @return
	 */
	public Pointcut getPointcut();
	
	/**
	 * 获得此Advice的类型。
	 * 可以为：ADVICE_BEFORE、ADVICE_AFTER、ADVICE_THROWS、ADVICE_AROUND、METHOD_INTERCEPTOR
	 */
	public int getType();
	
	/**
	 * 获得与此Adviser相对应的Advice ID
	 * @return
	 */
	public String getAdviceId();
}
