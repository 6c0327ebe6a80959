/*
 * Before a Struts action method runs, checks that the session holds a logged-in user,
 * authenticates that user again through a JAAS LoginContext, then runs role checking as that
 * subject against the action mapping's roles. Each failure throws AccessException with a message
 * from an overridable getter. Success returns null, which lets Callback2Invocation go on to the
 * next advice.
 */
package net.sf.dalrimex.aop.support;

import java.lang.reflect.Method;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;

import net.sf.dalrimex.aop.MethodBeforeAdvice;
import net.sf.dalrimex.exception.AccessException;
import net.sf.dalrimex.security.ActionPrivileged;
import net.sf.dalrimex.security.UmAndPdCallbackHandler;
import net.sf.dalrimex.security.UserPrincipal;
import net.sf.dalrimex.struts.BaseAction;

import org.apache.struts.action.ActionMapping;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 安全通知实现，以面向方面的方式实现BaseAction对受约束方法的安全检查。
 */
public class SecurityAdvice implements MethodBeforeAdvice {

    protected Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 对BaseAction的方法调用进行认证和鉴权，失败时抛出AccessException。
	 */
    public Object before(Object target, Method method, Object[] args) throws Throwable {

        // Targets other than BaseAction pass through with no check.
        if(!(target instanceof BaseAction)) {
            if(logger.isDebugEnabled()) {
                logger.debug("{} dont a BaseAction and the SecurityAdvice has abandoned.", target.getClass().getName());                
            }
            return null;
        }
        
        // Relies on the Struts execute argument order: the mapping comes first and the request
        // third.
        ActionMapping mapping = (ActionMapping)args[0];
        
        if(logger.isDebugEnabled()) {
            logger.debug("The method({}) of {} has been intercepted.", method.getName(), target.getClass().getName());                
        }
        
        // 尝试获取会话的UserPrincipal对象。
        UserPrincipal up = (UserPrincipal)((HttpServletRequest)args[2]).getSession().getAttribute("USER_PRINCIPAL_KEY");
        // 对象为空，即会话已过期，抛出AccessException。
        if(up == null) {
            
            if(logger.isDebugEnabled()) {
                logger.debug(getMessage4SessionOverTime());                
            }
            
            // getSession() creates a session when none exists, so a missing or expired session
            // reaches this branch with no principal stored.
            throw new AccessException(getMessage4SessionOverTime());
        }
        
        // 获取允许访问的角色。
        String[] roles = mapping.getRoleNames();
        
        // 认证过程。
        LoginContext lc = null;
        try {
            // The stored id and password are replayed through the callback handler. The JAAS
            // configuration entry comes from getJAASContext, so a subclass can name another entry.
            lc = new LoginContext(getJAASContext(), new UmAndPdCallbackHandler(up.getId(), up.getPassword()));
            lc.login();
            if(logger.isDebugEnabled()) { logger.debug("User authentication success."); }
        }catch(LoginException e) {
            if(logger.isDebugEnabled()) { logger.debug(getMessage4AuthFailed(), e); }

            throw new AccessException(getMessage4AuthFailed());
        }

        // 鉴权过程。
        try {
        	// 沿Subject继续执行，进入"鉴权"。
        	Subject sub = lc.getSubject();
        	// Role checking runs as the authenticated subject. Any exception from it, not just a
        	// security one, becomes AccessException.
        	Subject.doAs(sub, new ActionPrivileged(sub, roles));
        	if(logger.isDebugEnabled()) {
        		// 日志中打印当前用户UserPrincipal对象toString的内容。
        		logger.debug("User authentication success.Principal is {}.", sub.getPrincipals(UserPrincipal.class));
        	}
        }catch(Exception e) {
        	if(logger.isDebugEnabled()) { logger.debug(getMessage4AuthSuccess(), e); }
        	
            throw new AccessException(getMessage4AuthSuccess());
        }
    
        // Null lets the call go on; a non-null result would be returned to the caller in place of
        // the action's own.
        return null;
    }
    
    protected String getJAASContext() {
        return "jlue";
    }
    
    
    protected String getMessage4SessionOverTime() {
        return "You are not logged in,or session have been overtime.Please try again.";
    }

    protected String getMessage4AuthFailed() {
        return "Login failed,because user have been suspended or password have been modified";
    }

    protected String getMessage4AuthSuccess() {
        return "You are not authorized access to that information,please login with other users or content the system administrator.";
    }
    
}
