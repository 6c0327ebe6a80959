/*
 * Holds one advice together with its pointcut, type code and id. LoadAdviserFromXml fills it
 * through the setters, and ActionAdvisers groups it by getType.
 */
package net.sf.dalrimex.aop.advice;

import net.sf.dalrimex.aop.Adviser;
import net.sf.dalrimex.aop.Pointcut;

import org.aopalliance.aop.Advice;

/**
 * 方法执行的穿插规则。
 * 由三大部分组成：
 * <li>{@link net.sf.dalrimex.aop.Pointcut}方法匹配器; </li>
 * <li>{@link org.aopalliance.aop.Advice}业务。</li>
 * <li>拦截类型。</li>
 */
public class MethodAdviser implements Adviser{

	private Advice advice = null;
	private Pointcut pointcut  = null;
	/**
	 * The default 5 matches none of the Adviser type constants (0 to 4), so an adviser whose type
	 * is never set is left out of every group.
	 */
	private int type = 5;
	private String id = null;
	
	public Advice getAdvice() {
		return advice;
	}
	
	public Pointcut getPointcut() {
		return pointcut;
	}
	
	public int getType() {
		return type;
	}
	
	public String getAdviceId() {
		return id;
	}

	public void setAdvice(Advice advice) {
		this.advice = advice;
	}
	
	public void setAdviceId(String id){
		this.id = id;
	}

	public void setPointcut(Pointcut pointcut) {
		this.pointcut = pointcut;
	}
	
	public void setType(int type){
		this.type = type;
	}
}
