package net.sf.dalrimex.aop.support;

/**
 * 对象代理，负责向代理客户提供被代理的对象。
 * 
 */
public interface ObjectProxy {

	/**
	 * 返回被代理对象。
	 */
	public abstract Object getProxy();

	/**
	 * 返回被代理对象。
	 */
	public abstract Object getProxy(ClassLoader classLoader);

}
