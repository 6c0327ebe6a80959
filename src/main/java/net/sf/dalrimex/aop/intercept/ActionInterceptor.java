/*
 * Runs the configured advisers around an action method call in a fixed order: before hooks, around
 * hooks in their first phase, the target method, around hooks in their second phase, then after
 * hooks. The first non-null value that any hook returns ends the call and becomes its result, so
 * the later hooks, and for early phases the target method, never run. Any Throwable from that
 * sequence is offered to the throws advisers, which may replace it with a result. All four helpers
 * match an adviser to the call with the same pointcut test on the request, the target class and
 * the method.
 */
package net.sf.dalrimex.aop.intercept;

import java.lang.reflect.InvocationTargetException;

import javax.servlet.http.HttpServletRequest;

import net.sf.dalrimex.aop.Adviser;
import net.sf.dalrimex.aop.MethodAfterAdvice;
import net.sf.dalrimex.aop.MethodAroundAdvice;
import net.sf.dalrimex.aop.MethodBeforeAdvice;
import net.sf.dalrimex.aop.MethodThrowsAdvice;
import net.sf.dalrimex.aop.Pointcut;
import net.sf.dalrimex.aop.advice.ActionAdvisers;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action拦截处理器。
 * <P>借助jlue特有的拦截器配置，实现基于Action的方法拦截。
 * @see net.sf.dalrimex.aop.context.LoadAdviserFromXml
 * @see net.sf.dalrimex.aop.advice.ActionAdvisers
 */
public class ActionInterceptor implements MethodInterceptor{

	protected Logger logger = LoggerFactory.getLogger(this.getClass());
	
	public Object invoke(MethodInvocation invocation) throws Throwable {
		
		Object result = null;
		
		if(logger.isDebugEnabled())logger.debug("The method {}  of {} has been intercepted by {}.", 
				new Object[]{
					invocation.getMethod().getName(),
					invocation.getThis().getClass().getName(),
					"ActionInterceptor"
		});
		
		// The groups come from the shared static arrays in ActionAdvisers, so they reflect the
		// last setAdviser call.
		ActionAdvisers advisers = ActionAdvisers.getInstance();
		try{
			/**
			 * 调用目标方法之前
			 */
			Adviser[] before = advisers.getBeforeAdvice();
			result = before(before,invocation);
			//执行方法之前的拦截已经返回结果，则直接返回
			if(null != result){
				return result;
			}

			Adviser[] around = advisers.getInterceptor();
			result = around(around,invocation,1);
			//执行around方法之前的拦截已经返回结果，则直接返回
			if(null != result){
				return result;
			}
			// result holds the target's return value, and invoke returns it if the second-phase
			// around hooks and the after hooks all return null.
			result = invocation.proceed();
			// A non-null value here replaces the target's return value; it is not combined with
			// it.
			Object r = around(around,invocation,2);
			//执行around方法之后的拦截已经返回结果，则直接返回
			if(null != r){
				return r;
			}
			/**
			 * 调用目标方法之后
			 */
			Adviser[] after = advisers.getAfterAdvice();
			r = after(after,invocation);
			//执行方法之后的拦截已经返回结果，则直接返回
			if(null != r){
				return r;
			}
		}catch(Throwable t){
			
			Throwable cause = t;
			// Only the cause is unwrapped for the throws hooks. If none of them returns a value,
			// the original t, still wrapped, is rethrown. An exception thrown by a throws hook
			// itself leaves invoke in place of t.
			if(t instanceof InvocationTargetException)cause = ((InvocationTargetException)t).getTargetException();
			
			Adviser[] throwz = advisers.getThrowsAdvice();
			for(int i = 0;i < throwz.length;i++){
				
				Pointcut pointcut = throwz[i].getPointcut();
				// An adviser applies when any one of the three filters matches, not all of them.
				// The request is read from the call's third argument, so every intercepted method
				// must take an HttpServletRequest at index 2.
				if( ! (
						//匹配方法条件
						pointcut.getUriFilter().matches((HttpServletRequest) invocation.getArguments()[2])
						//类过滤器匹配条件
						|| pointcut.getClassFilter().matches(invocation.getThis().getClass())
						//方法匹配器匹配条件
						|| pointcut.getMethodMatcher().matches(invocation.getMethod()))
					)
				{
					continue;
				}
				
				MethodThrowsAdvice advice = (MethodThrowsAdvice)throwz[i].getAdvice();
				if(logger.isDebugEnabled())logger.debug("The method {}  of {} has been intercepted by {} at throwable. Pointcut is {}.",
					new Object[]{
						invocation.getMethod().getName(),
						invocation.getThis().getClass().getName(),
						throwz[i].getAdvice().getClass().getName(),
						pointcut.getName()
				});
				// Throws hooks run in list order. The first non-null result is returned and the
				// exception is dropped.
				result = advice.throwz(invocation.getThis(), invocation.getMethod(), invocation.getArguments(), cause);
				if(result != null){
					if(logger.isDebugEnabled())logger.debug("The {}#{} has been intercepted by {} at throwable. Result is not null, return {}.",
						new Object[]{
							invocation.getThis().getClass().getName(),
							invocation.getMethod().getName(),
							advice.getClass().getName(),
							result
					});
					
					return result;
				}
			}
			
			throw t;
		}
		
		return result;
	}

	
	/**
	 * 调用目标方法之前拦截。
	 */
	protected Object before(Adviser[] before,MethodInvocation invocation) throws Throwable {
		
		Object result = null;
		// A null or empty group yields null, which invoke reads as "continue".
		if(null == before || before.length == 0){
			return result;
		}
		
		for(int i = 0;i < before.length;i++){
			
			Pointcut pointcut = before[i].getPointcut();
			if( ! (
				//匹配方法条件
				pointcut.getUriFilter().matches((HttpServletRequest) invocation.getArguments()[2])
				//类过滤器匹配条件
				|| pointcut.getClassFilter().matches(invocation.getThis().getClass())
				//方法匹配器匹配条件
				|| pointcut.getMethodMatcher().matches(invocation.getMethod()))
			){
				continue;
			}
			
			MethodBeforeAdvice advice = (MethodBeforeAdvice)before[i].getAdvice();
			if(logger.isDebugEnabled())logger.debug("The method {}  of {} has been intercepted by {} at before. Pointcut name is {}.",
				new Object[]{
					invocation.getMethod().getName(),
					invocation.getThis().getClass().getName(),
					advice.getClass().getName(),
					pointcut.getName()
			});
			// Example: with before advisers [A, B] both matching, if A returns null and B returns
			// a string, invoke returns that string, and neither the around hooks nor the target
			// method run.
			result = advice.before(invocation.getThis(), invocation.getMethod(), invocation.getArguments());
			if(result != null){
				if(logger.isDebugEnabled())logger.debug("The {}#{} has been intercepted by {} at before. Result is not null, return {}.",
					new Object[]{
						invocation.getThis().getClass().getName(),
						invocation.getMethod().getName(),
						advice.getClass().getName(),
						result
				});
				
				return result;
			}
		}
		
		return result;
	}
	
	/**
	 * around拦截，phase为1时在目标方法之前调用，否则在之后调用。
	 */
	protected Object around(Adviser[] around, 
			MethodInvocation invocation, int phase) throws Throwable {
		
		Object result = null;
		if(null == around || around.length == 0){
			return result;
		}
		
		for(int i = 0;i < around.length;i++){
			
			Pointcut pointcut = around[i].getPointcut();
			if( ! (
					//匹配方法条件
					pointcut.getUriFilter().matches((HttpServletRequest) invocation.getArguments()[2])
					//类过滤器匹配条件
					|| pointcut.getClassFilter().matches(invocation.getThis().getClass())
					//方法匹配器匹配条件
					|| pointcut.getMethodMatcher().matches(invocation.getMethod()))
				){
					continue;
			}
			
			MethodAroundAdvice advice = (MethodAroundAdvice)around[i].getAdvice();
			if(logger.isDebugEnabled())logger.debug("The method {}  of {} has been intercepted by {} at around. Pointcut name is {}.",
				new Object[]{
					invocation.getMethod().getName(),
					invocation.getThis().getClass().getName(),
					advice.getClass().getName(),
					pointcut.getName()
			});
			
			// Phase 1 calls before, and any other value calls after. invoke passes 1 before
			// proceed and 2 after it, on the same array, so each matching around adviser sees both
			// phases unless an earlier hook returns a value first.
			if(phase == 1)
				result = advice.before(invocation.getThis(), invocation.getMethod(), invocation.getArguments());
			else
				result = advice.after(invocation.getThis(), invocation.getMethod(), invocation.getArguments());
					
			if(result != null){
				if(logger.isDebugEnabled())logger.debug("The {}#{} has been intercepted by {} at around. Result is not null, return {}.",
						new Object[]{
							invocation.getThis().getClass().getName(),
							invocation.getMethod().getName(),
							advice.getClass().getName(),
							result
					});
				
				return result;
			}
		}
		
		// No matching around hook returned a value, so invoke goes on to the next step.
		return null;
	}

	/**
	 * 调用目标方法之后拦截。
	 */
	protected Object after(Adviser[] after,MethodInvocation invocation) throws Throwable {
		
		Object result = null;
		if(null == after || after.length == 0){
			return result;
		}
		
		for(int i = 0;i < after.length;i++){
			
			Pointcut pointcut = after[i].getPointcut();
			
			if( ! (
					//匹配方法条件
					pointcut.getUriFilter().matches((HttpServletRequest) invocation.getArguments()[2])
					//类过滤器匹配条件
					|| pointcut.getClassFilter().matches(invocation.getThis().getClass())
					//方法匹配器匹配条件
					|| pointcut.getMethodMatcher().matches(invocation.getMethod()))
				){
					continue;
			}
			
			MethodAfterAdvice advice = (MethodAfterAdvice)after[i].getAdvice();
			if(logger.isDebugEnabled())logger.debug("The method {}  of {} has been intercepted by {} at after. Pointcut is {}.",
				new Object[]{
					invocation.getMethod().getName(),
					invocation.getThis().getClass().getName(),
					advice.getClass().getName(),
					pointcut.getName()
			});
			
			// After hooks receive the original arguments but not the target's return value, so
			// they cannot inspect that value; they can only replace it by returning non-null.
			result = advice.after(invocation.getThis(), invocation.getMethod(), invocation.getArguments());
			if(result != null){
				if(logger.isDebugEnabled())logger.debug("The {}#{} has been intercepted by {} at after. Result is not null, return {}.",
					new Object[]{
						invocation.getThis().getClass().getName(),
						invocation.getMethod().getName(),
						advice.getClass().getName(),
						result
				});
				
				return result;
			}
		}
		
		return result;
	}
}
