package net.sf.dalrimex.aop.support;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.dalrimex.aop.MethodAroundAdvice;
import net.sf.dalrimex.struts.BaseAction;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 
 * This advisor used to monitor the request object before and after 
 * the method, and writes it to the log output file at the level of 
 * information. Simply, it output the content of request to the log output
 * file: the parameters and the attributes of the request. An attribute 
 * which is a <code> org.apache.struts.action.ActionForm </ code> is 
 * followed by a form content header.
 * </p>
 * 
 * @see net.sf.dalrimex.aop.MethodAroundAdvice
 */
public class ViewRequestContentAdvice implements MethodAroundAdvice
{
    /**
     * Named after the runtime class, so subclasses log under their own name.
     */
    protected Logger logger = LoggerFactory.getLogger(this.getClass());
    
    /**
     * Logs the request as it stands before the advised call. The advised method must take the
     * HttpServletRequest as its third argument, and the target must be a BaseAction, or the casts
     * fail.
     */
    public Object before(Object target, Method method, Object[] args)
            throws Throwable
    {
        BaseAction action = (BaseAction)target;
        HttpServletRequest req = (HttpServletRequest)args[2];
        logger.info("Monitor request {}#{}, at {}.\r\n{}", 
                        new Object[]{action.getClass().getName(),
                                     method.getName(),
                                    "befor",
                                    getItems(req)});
            return null;
    }

    /**
     * Logs the request after the call, with the same argument rules as before. Returning null
     * leaves the result alone.
     */
    public Object after(Object target, Method method, Object[] args)
            throws Throwable
    {
        BaseAction action = (BaseAction)target;
        HttpServletRequest req = (HttpServletRequest)args[2];
        logger.info("Monitor request {}#{}, at {}.\r\n{}", 
                new Object[]{action.getClass().getName(),
                             method.getName(),
                            "after",
                            getItems(req)});
        
        return null;
    }
	
	/**
	 * Lists every parameter, then every attribute. Each block is framed by a line of hashes so
	 * before and after dumps are easy to tell apart.
	 */
	private String getItems(HttpServletRequest request) throws Exception{
		StringBuffer sb = new StringBuffer();
		sb.append("###########################################\r\n");
		sb.append("-- Parameters:\r\n");
		Enumeration pn = request.getParameterNames();
		while (pn.hasMoreElements()) 
		{
			String s = (String) pn.nextElement();
			sb.append(s+" : "+Arrays.toString(request.getParameterValues(s)));
			sb.append("\r\n");
		}
		sb.append("-- Attributes:\r\n");
		Enumeration enu = request.getAttributeNames();
		
		while(enu.hasMoreElements()){
			// Attribute names are taken to be Strings.
			String s = (String)enu.nextElement();
			sb.append(s+" : "+request.getAttribute(s));
			sb.append("\r\n");
			// Struts forms get an extra header so their bean properties can follow the attribute
			// line.
			if(request.getAttribute(s) instanceof ActionForm){
				sb.append("\r\nform content:------------------------------\r\n");
				sb.append(dForm(request.getAttribute(s)));
			}
		}
		sb.append("###########################################\r\n");
		return sb.toString();
	}
	
	/**
	 * Reads the form's properties through BeanUtils.describe. Any exception while reading a
	 * property escapes the advice.
	 */
	private String dForm(Object f) throws Exception{
		StringBuffer sb = new StringBuffer();
		Map m = BeanUtils.describe(f);
		Iterator iter = m.keySet().iterator();
		while(iter.hasNext()){
			String element = (String) iter.next();
			sb.append(element+" : "+m.get(element));
			sb.append("\r\n");
		}
		return sb.toString();
	}
}
