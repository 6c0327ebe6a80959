package net.sf.dalrimex.aop;

import org.aopalliance.aop.Advice;

/**
 * 返回值截获。
 *
 */
public interface AfterAdvice extends Advice{

}
