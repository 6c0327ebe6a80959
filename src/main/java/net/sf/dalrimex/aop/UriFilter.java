package net.sf.dalrimex.aop;

import javax.servlet.http.HttpServletRequest;

/**
 * URI过滤器
 *
 */
public interface UriFilter {

	/**
	 * uri是否匹配。
	 * @param uri 与当前请求相匹配的URI。
	 * @return boolean true表示匹配，false表示不匹配
	 */
	boolean matches(String uri);
	
	/**
	 * 当前请求是否匹配此过滤器。
	 * @param request http请求。
	 * @return boolean true表示匹配，false表示不匹配
	 */
	boolean matches(HttpServletRequest request) ;
}
