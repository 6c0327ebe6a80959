package net.sf.dalrimex.aop;

import org.aopalliance.aop.Advice;

/**
 * 表示在方法调用前后都调用的Advice。
 *
 */
public interface AroundAdvice extends Advice {

}
