/*
 * Matches a URI string, or the URI of an HTTP request, against the compiled patterns and returns
 * true on the first pattern that fits the whole URI.
 */
package net.sf.dalrimex.aop.support;

import javax.servlet.http.HttpServletRequest;

import net.sf.dalrimex.aop.UriFilter;

/**
 * UriFilter的基于正则表达式实现。
 */
public class RegexUriFilter extends AbstractPerl5RegexMatcher implements UriFilter {
    /**
     * 构造器。
     */
	public RegexUriFilter() {}
	
	/* (non-Javadoc)
	 * @see net.sf.dalrimex.aop.UriFilter#matches(java.lang.String)
	 */
	public boolean matches(String uri) {

		for (int i = 0; i < patterns.size(); i++) {

			boolean flag = matches(uri, i);
			if(logger.isDebugEnabled()) {
				logger.debug("Matche uri is {}, matche result is {}.", uri, flag);				
			}
			
			// 有一个匹配即返回true。
			if (flag) {
				return true;
			}
		}

		return false;
	}

    /**
     * 匹配HttpServletRequest。
     */
    public boolean matches(HttpServletRequest request) {
        // getRequestURI includes the context path and leaves out the query string, so
        // "/app/admin/list.do?id=1" is tested as "/app/admin/list.do".
        String uri = request.getRequestURI();
        return matches(uri);
    }	

}
