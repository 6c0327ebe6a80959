/*
 * Reads the action advice configuration with Commons Digester into a list of advice descriptors,
 * using the rule file ActionsRule.xml that sits next to this class. For each descriptor it builds
 * the advice object, a pointcut from the descriptor's id and patterns, and a MethodAdviser whose
 * type code comes from the advice's interfaces. The finished list goes to ActionAdvisers, where
 * ActionInterceptor reads it on each call. The input stream is closed after the parse step,
 * whether parsing succeeds or fails.
 */
package net.sf.dalrimex.aop.context;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.sf.dalrimex.aop.Adviser;
import net.sf.dalrimex.aop.MethodAfterAdvice;
import net.sf.dalrimex.aop.MethodAroundAdvice;
import net.sf.dalrimex.aop.MethodBeforeAdvice;
import net.sf.dalrimex.aop.MethodThrowsAdvice;
import net.sf.dalrimex.aop.Pointcut;
import net.sf.dalrimex.aop.advice.ActionAdvisers;
import net.sf.dalrimex.aop.advice.MethodAdviser;
import net.sf.dalrimex.aop.support.ObjectFactory;
import net.sf.dalrimex.aop.support.PointcutFactory;
import net.sf.dalrimex.exception.BaseRuntimeException;

import org.aopalliance.aop.Advice;
import org.aopalliance.intercept.MethodInterceptor;
import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

/**
 * 加载方法拦截器类，拦截器是在业务代码的方式执行。
 * 
 */
public class LoadAdviserFromXml {
	
	protected Logger logger = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * 加载action拦截器配置文件。
	 * @param xmlFile 配置文件路径
	 * @exception Exception 配置文件中出现错误
	 */
	public void load(String xmlFile)throws Exception{
		load(new FileInputStream(xmlFile));
	}
	
	/**
	 * 加载action拦截器配置文件。
	 * @param in 配置文件
	 * @exception Exception 配置文件中出现错误
	 */
	public void load(InputStream in)throws Exception {
		
		List advices = new ArrayList();
		//加载规则文件，使解析能按规则走。
		Digester digester = null;
		try {
			InputSource is = new InputSource(this.getClass().getResourceAsStream("ActionsRule.xml"));
			digester = DigesterLoader.createDigester(is);
		} catch (Exception exc) {
			throw new RuntimeException(getParsingErrorMsg(exc,"net.sf.dalrimex.aop.context/ActionsRule.xml"),exc);
		}
		
		// The list is pushed as the root of the digester stack so the rule file's actions can
		// reach it. The loop below casts every element it ends up holding to AdviceDescriptor.
		digester.push(advices);
		
		try{
			
			digester.parse(in);
			
		}catch(Exception exc){
			throw new RuntimeException(getParsingErrorMsg(exc,"/WEB-INF/jlue.xml"),exc);
		}finally{
			in.close();
		}
		
		//如果未进行任何配置，则直接返回
		if(advices.isEmpty()){
			logger.info("Has not detected interceptors of action.");
			// Returning here skips setAdviser, so ActionAdvisers keeps whatever groups it already
			// had, which are empty on the first load.
			return ;
		}
		
		List advisers = new ArrayList();
		PointcutFactory pointcutFactory = PointcutFactory.getInstance();
		//遍历通知对象
		for(int i = 0;i < advices.size();i++){
			AdviceDescriptor adb = (AdviceDescriptor) advices.get(i);
			
			//创建Advice对象
			Object objAdvice = ObjectFactory.getInstance(adb.getType());
			if(!(objAdvice instanceof Advice)){
				// No exception is passed, so the message ends with "Cause by: null".
				throw new RuntimeException(getParsingErrorMsg(null,"/WEB-INF/jlue.xml"));
			}
			Advice advice = (Advice) objAdvice;
			
			//根据配置文件配置的方法名称集合生成Pointcut 切点 对象
			if(logger.isDebugEnabled())logger.debug("Process advice is {}, patterns is {}.",adb.getId(),adb.getPatterns());
			Pointcut pointcut = pointcutFactory.create(adb.getId(),adb.getPatterns());
			
			//Adviser对象，是Advice与Pointcut对象的配套合
			MethodAdviser adviser = new MethodAdviser();
			adviser.setAdvice(advice);
			adviser.setPointcut(pointcut);
			adviser.setAdviceId(adb.getId());
			// Apart from the MethodInterceptor check, these type checks are not exclusive: each
			// later match overwrites the earlier one. So an advice that implements both the before
			// and around interfaces is stored as ADVICE_AROUND. An advice that matches none keeps
			// MethodAdviser's default type 5 and is dropped when ActionAdvisers groups the list.
			if(advice instanceof MethodInterceptor){
				throw new BaseRuntimeException(
						"The MethodInterceptor has disabled\uff0c see {}. ",
						"net.sf.dalrimex.aop.MethodAroundAdvice");
			}else if (advice instanceof MethodBeforeAdvice) {
				adviser.setType(Adviser.ADVICE_BEFORE);
			}
			if (advice instanceof MethodAfterAdvice) {
				adviser.setType(Adviser.ADVICE_AFTER);
			}
			if (advice instanceof MethodThrowsAdvice) {
				adviser.setType(Adviser.ADVICE_THROWS);
			}
			if (advice instanceof MethodAroundAdvice) {
				adviser.setType(Adviser.ADVICE_AROUND);
			}
			advisers.add(adviser);
			logger.info("Has detected interceptors of action: {}.",adb.getId());
		}
		
		ActionAdvisers.getInstance().setAdviser(advisers);
	}
	
	String getParsingErrorMsg(Exception e, String path) {
		
		return new StringBuffer()
					.append("When parsing the configuration of ActionInterceptor has failured.\r\nThe file of configuration located: ")
					.append(path)
					.append(".")
					.append("Cause by: ")
					.append(e).toString();
	}
}
