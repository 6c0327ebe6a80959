/*
 * Creates an object from a class name or Class through its no-argument constructor, wrapping any
 * failure in a RuntimeException that names the class.
 */
package net.sf.dalrimex.aop.support;

/**
 * 辅助工厂。
 */
public class ObjectFactory {

	/**
	 * 创建实例。
	 */
	public static Object getInstance(String clazz) {
		try {
			ClassLoader classLoader = ObjectFactory.class.getClassLoader();

			// The class is loaded without initialization; newInstance then triggers it.
			Class c = Class.forName(clazz, false, classLoader);
			
			return c.newInstance();
			
		} catch (Exception e) {
			throw new RuntimeException("Create object wrong:" + clazz + " - Cause by:" + e.getMessage(), e);
		}
	}
	
	/**
	 * 使用类对象创建实例。
	 */
	public static Object getInstance(Class c) {
		try {
			return c.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Create object wrong:" + c.getName() + " - Cause by:" + e.getMessage(), e);
		}
	}
}
