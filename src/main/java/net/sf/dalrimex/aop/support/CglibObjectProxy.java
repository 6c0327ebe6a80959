/*
 * Builds a CGLIB subclass of a class named by string and returns an instance whose calls go
 * through the configured callback. Each getProxy call loads the class, sets up a fresh Enhancer
 * and creates a separate instance.
 */
package net.sf.dalrimex.aop.support;

import net.sf.cglib.proxy.Callback;
import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.NoOp;

/**
 * 基于CGLib的ObjectProxy实现。
 */
public class CglibObjectProxy implements ObjectProxy {
	private String className = null;

	/**
	 * Without a callback given, the proxy passes every call straight to the class's own methods.
	 */
	private Callback callback = NoOp.INSTANCE;

	/**
	 * 构造器，创建实例传入目标对象类名。
	 */
	public CglibObjectProxy(String className) {
		this.className = className;
	}

	/**
	 * 构造器，创建实例传入目标对象类名和通知群配置。
	 */
	public CglibObjectProxy(String className, Callback callback) {
		this.className = className;
		this.callback = callback;
	}

	/** 
	 * @return Returns the proxy.
	 */
    public Object getProxy() {
        return getProxy(null);
    }

    /** 
     * @return Returns the proxy.
     */
    public Object getProxy(ClassLoader classLoader) {

        Object obj = null;

        Enhancer enhancer = new Enhancer();
        try {
            if(classLoader == null) {
                // A null loader falls back to the loader of this class, which is how getProxy()
                // works.
                classLoader = this.getClass().getClassLoader();
            }
            enhancer.setSuperclass(classLoader.loadClass(className));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(
                    "The class can not be loaded:" + className 
                    + ".Cause by :" + e.getMessage(), e);
        }

        try {
            
            enhancer.setCallback(callback);
            // create() instantiates through the superclass's no-argument constructor. Any failure
            // here is rethrown unchecked.
            obj = enhancer.create();
            
        }catch(Exception e) {
                throw new RuntimeException(e);
        }

        return obj;

    }

}
