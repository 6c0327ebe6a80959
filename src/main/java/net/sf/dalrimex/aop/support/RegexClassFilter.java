/*
 * Matches a class, or a class name, against the compiled patterns and reports true on the first
 * pattern that fits the whole name.
 */
package net.sf.dalrimex.aop.support;

import net.sf.dalrimex.aop.ClassFilter;

/**
 * ClassFilter的基于正则表达式实现。
 */
public class RegexClassFilter extends AbstractPerl5RegexMatcher implements ClassFilter {
    /**
     * 构造器。
     */
	public RegexClassFilter() {}

	/* (non-Javadoc)
	 * @see net.sf.dalrimex.aop.ClassFilter#matches(java.lang.Class)
	 */
	public boolean matches(Class targetClass) {
	    // Uses the binary name, so a nested class appears as "com.foo.Outer$Inner" and patterns
	    // must allow for the $.
	    return matches(targetClass.getName());
	}
    
	/* (non-Javadoc)
	 * @see net.sf.dalrimex.aop.ClassFilter#matches(java.lang.String)
	 */
	public boolean matches(String targetClassName) {

		for (int i = 0; i < patterns.size(); i++) {

			boolean flag = matches(targetClassName, i);
			
			if(logger.isDebugEnabled()) {
				logger.debug("Matche class name is {}, matche result is {}.", targetClassName, flag);				
			}
			
			// 有一个匹配即返回true。
			if (flag) {
				return true;
			}
		}

		return false;
	}


}
