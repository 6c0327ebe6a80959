package net.sf.dalrimex.aop;

/**
 * 切点。
 * 切点用来描述切面穿插执行方法的匹配规则。
 * @see net.sf.dalrimex.aop.support.PointcutFactory
 * 
 */
public interface Pointcut {

	/**
	 * 返回切点名
	 * @return
	 */
	public String getName();
	
	/**
	 * 获得模式匹配器
	 */
	public UriFilter getUriFilter();
	
	/**
	 * 获得类过滤器
	 */
	public ClassFilter getClassFilter();
	
	/**
	 * 获得方法匹配器
	 */
	public MethodMatcher getMethodMatcher();
	
}
