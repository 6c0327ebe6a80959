package net.sf.dalrimex.aop;

import org.aopalliance.aop.Advice;

/**
 * 表示在方法执行中抛出异常后的处理动作。
 */
public interface ThrowsAdvice extends Advice {

}
