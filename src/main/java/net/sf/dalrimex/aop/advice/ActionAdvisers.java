/*
 * Sorts a list of Adviser objects into before, after, around and throws groups by their type code,
 * and hands those groups to the interceptor. getInstance gives each thread its own lazily created
 * instance. The four group arrays are static, though, so a setAdviser call on one thread replaces
 * the groups that every instance returns. LoadAdviserFromXml fills the groups through setAdviser.
 */
package net.sf.dalrimex.aop.advice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.dalrimex.aop.Adviser;
import net.sf.dalrimex.aop.Advisers;

/**
 * 
 * 按类型分组的切面集合。
 * 该对象提供给各个action使用。
 * 
 */
public class ActionAdvisers implements Advisers{

	/**
	 * These start empty, so each getter returns a zero-length array, never null, before setAdviser
	 * runs.
	 */
	private static Adviser[] before = new Adviser[0];
	private static Adviser[] after =new Adviser[0];
	private static Adviser[] around = new Adviser[0];
	private static Adviser[] throwz = new Adviser[0];
	
	private static ThreadLocal local = new ThreadLocal();
	
	public static ActionAdvisers getInstance(){
		ActionAdvisers aa = (ActionAdvisers) local.get();
		
		if(aa == null){
			aa= new ActionAdvisers();
			local.set(aa);
		}
		return aa;
	}
	
	/**
	 * 按类型对指定的Adviser分组。
	 * <code>Adviser</code>数组集合数组顺序为：
	 * <li>{@link net.sf.dalrimex.aop.Adviser#ADVICE_BEFORE ADVICE_BEFORE}，</li>
	 * <li>{@link net.sf.dalrimex.aop.Adviser#ADVICE_AFTER ADVICE_AFTER}，</li>
	 * <li>{@link net.sf.dalrimex.aop.Adviser#ADVICE_AROUND ADVICE_AROUND}，</li>
	 * <li>{@link net.sf.dalrimex.aop.Adviser#ADVICE_THROWS ADVICE_THROWS}</li>
	 * 
	 * @param advisers Adviser对象集合
	 */
	public void setAdviser(List advisers){
		
		this.init(advisers);
	}
	
	/**
	 * Walks the list once and compares each type with the before, after, throws and around codes.
	 * Any other code, such as METHOD_INTERCEPTOR or an unset type, is dropped. For [before A,
	 * around B, before C] the result is before=[A,C] and around=[B], with after and throws empty.
	 */
	private void init(List advisers){
		
		List beforeL = new ArrayList();
		List afterL = new ArrayList();
		List throwzL = new ArrayList();
		List aroundL = new ArrayList();
		
		Iterator iter = advisers.iterator();
		while(iter.hasNext()){
			Adviser adviser = (Adviser) iter.next();
			if(adviser.getType() == Adviser.ADVICE_BEFORE){
				beforeL.add(adviser);
				continue;
			}
			if(adviser.getType() == Adviser.ADVICE_AFTER){
				afterL.add(adviser);
				continue;
			}
			if(adviser.getType() == Adviser.ADVICE_THROWS){
				throwzL.add(adviser);
				continue;
			}
			if(adviser.getType() == Adviser.ADVICE_AROUND){
				aroundL.add(adviser);
			}
		}
		
		// Each group keeps the list order, which is the order in which the interceptor runs its
		// advisers.
		before = new Adviser[beforeL.size()];
		for(int i = 0,len = before.length;i < len;i++){
			before[i] = (Adviser) beforeL.get(i);
		}
		
		after = new Adviser[afterL.size()];
		for(int i = 0,len = after.length;i < len;i++){
			after[i] = (Adviser) afterL.get(i);
		}
		
		around = new Adviser[aroundL.size()];
		for(int i = 0,len = around.length;i < len;i++){
			around[i] = (Adviser) aroundL.get(i);
		}
		
		throwz = new Adviser[throwzL.size()];
		for(int i = 0,len = throwz.length;i < len;i++){
			throwz[i] = (Adviser) throwzL.get(i);
		}
	}
	
	private ActionAdvisers(){}
	
	/**
	* 获得所有Before切面
	*/
	public Adviser[] getBeforeAdvice(){
		return before;
	}
	
	/**
	* 获得所有After切面
	*/
	public Adviser[] getAfterAdvice(){
		return after;
	}
	
	/**
	* 获得所有Throws切面
	*/
	public Adviser[] getThrowsAdvice(){
		return throwz;
	}
	
	/**
	* 获得所有around切面
	*/
	public Adviser[] getInterceptor(){
		return around;
	}
}
