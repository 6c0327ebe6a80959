package net.sf.dalrimex.aop;

import org.aopalliance.aop.Advice;

/**
 * 调用方法之前的代码截获。
 * 
 */
public interface BeforeAdvice extends Advice{

}
