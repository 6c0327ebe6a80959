/*
 * Matches a method by its simple name against the compiled patterns and returns true on the first
 * pattern that fits the whole name.
 */
package net.sf.dalrimex.aop.support;

import java.lang.reflect.Method;

import net.sf.dalrimex.aop.MethodMatcher;

/**
 * MethodMatcher的基于正则表达式的实现。
 */
public class RegexMethodMatcher extends AbstractPerl5RegexMatcher implements MethodMatcher {

	/**
	 * 构造器。
	 */
	public RegexMethodMatcher() {}

	/* (non-Javadoc)
	 * @see net.sf.dalrimex.aop.MethodMatcher#matches(java.lang.reflect.Method, java.lang.Class)
	 */
	public boolean matches(Method method, Class targetClass) {
	    
	    String mName = method.getName();
	    // Declaring class plus name, used only in the debug log. targetClass is never read either,
	    // so overloads and same-named methods of different classes match alike, and passing null
	    // is harmless.
	    String klass = method.getDeclaringClass().getName() + "#" + method.getName();
		for (int i = 0; i < patterns.size(); i++) {
			boolean flag = matches(mName, i);
			if(logger.isDebugEnabled()) {
				logger.debug("Matche method name is {}, matche result is {}.", klass, flag);				
			}

			// 有一个匹配即返回true。
			if (flag) {
				return true;
			}
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see net.sf.dalrimex.aop.MethodMatcher#matches(java.lang.reflect.Method)
	 */
	public boolean matches(Method method) {
	    return matches(method, null);
	}

}
