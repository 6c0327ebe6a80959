/*
 * Turns the Perl5 regex method matcher into a pointcut that serves as its own method matcher.
 */
package net.sf.dalrimex.aop.support;

import net.sf.dalrimex.aop.ClassFilter;
import net.sf.dalrimex.aop.MethodMatcher;
import net.sf.dalrimex.aop.Pointcut;

/**
 * 
 *  "正则表达式匹配器"作为切点实现类
 */
public class RegexMethodMatcherPointcut  extends Perl5RegexMethodMatcher implements Pointcut{

	/**
	 * Always throws a RuntimeException, so callers must not ask this pointcut for a class filter.
	 */
	public ClassFilter getClassFilter(){
		throw new RuntimeException("Unrealized.");
	}
	
	/**
	 * Matching uses the patterns compiled by initPattern, so initPattern must be called before
	 * this matcher is used.
	 */
	public MethodMatcher getMethodMatcher(){
		return this;
	}
}
