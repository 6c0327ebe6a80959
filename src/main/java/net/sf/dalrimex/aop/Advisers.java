package net.sf.dalrimex.aop;

/**
 * 切面表示一组<code>adviser</code>。
 * 
 */
public interface Advisers {
	
	/**
	* 获得所有Before切面
	*/
	public Adviser[] getBeforeAdvice();
	
	/**
	 * 获得所有After切面
	 */
	public Adviser[] getAfterAdvice();
	
	/**
	 * 获得所有异常通知的切面。
	 */
	public Adviser[] getThrowsAdvice();
	
	/**
	 * 获得所有around的切面
	 */
	public Adviser[] getInterceptor();
}
