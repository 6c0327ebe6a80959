/*
 * Logs a Struts action call together with a dump of the request's parameters and attributes,
 * including the properties of any ActionForm attribute. invoke marks the request on its first
 * pass, so each log line says "before" or "after", and it returns null without calling proceed().
 */
package net.sf.dalrimex.aop.support;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.dalrimex.struts.BaseAction;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 记录请求参数与属性的拦截器。
 */
public class RequestTracker implements MethodInterceptor {

	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	/* (non-Javadoc)
	 * @see org.aopalliance.intercept.MethodInterceptor#invoke(org.aopalliance.intercept.MethodInvocation)
	 */
	public Object invoke(MethodInvocation invocation) throws Throwable {
		
		BaseAction action = (BaseAction)invocation.getThis();
		
		// Assumes the Struts execute signature, where the third argument is the
		// HttpServletRequest.
		HttpServletRequest request = (HttpServletRequest)invocation.getArguments()[2];
		
		String pointcut = "before";
		
		// The first call on a request finds no "after" attribute, logs "before" and sets the
		// attribute; any later call on that request logs "after". The marker is set before the
		// dump, so the first log already lists "after : ok".
		if(null != request.getAttribute("after")) {
			pointcut = "after";
		}else {
			request.setAttribute("after", "ok");
		}
		
		logger.info("Monitor request {}#{}, at {}.\r\n{}", new Object[] {
				action.getClass().getName(), invocation.getMethod().getName(), 
				pointcut, getItems(request)});
		
		return null;
	}
	
	/**
	 * 输出请求的参数和属性。
	 */
	private String getItems(HttpServletRequest request) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("###########################################\r\n");
		sb.append("-- Parameters:\r\n");
		Enumeration pn = request.getParameterNames();
		while (pn.hasMoreElements()) {
			String s = (String) pn.nextElement();
			// Arrays.toString shows multi-valued parameters, for example "ids : [1, 2]".
			sb.append(s + " : " + Arrays.toString(request.getParameterValues(s)));
			sb.append("\r\n");
		}
		sb.append("-- Attributes:\r\n");
		
		Enumeration enu = request.getAttributeNames();
		while(enu.hasMoreElements()) {
			
			String s = (String)enu.nextElement();
			sb.append(s + " : " + request.getAttribute(s));
			sb.append("\r\n");
			
			if(request.getAttribute(s) instanceof ActionForm) {
				sb.append("\r\nform content:------------------------------\r\n");
				sb.append(this.dForm(request.getAttribute(s)));
			}
		}
		
		sb.append("###########################################\r\n");
		return sb.toString();
	}
	
	/**
	 * 输出表单对象的属性。
	 */
	private String dForm(Object f) throws Exception {
		StringBuffer sb = new StringBuffer();
		
		
		// BeanUtils.describe gives the form's readable properties as a name-to-value map, which is
		// listed one entry per line.
		Map m = BeanUtils.describe(f);
		
		for(Iterator iter = m.keySet().iterator(); iter.hasNext();) {
			String element = (String)iter.next();
			sb.append(element + " : " + m.get(element));
			sb.append("\r\n");
		}
		
		return sb.toString();
	}
}
