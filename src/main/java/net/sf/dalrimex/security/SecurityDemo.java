/*
 * Runs a command-line login through the JAAS configuration entry named Jlue, using a callback
 * handler given fixed credentials. It then uses ActionPrivileged through Subject.doAs to check
 * that the logged-in subject holds a role permitting the create action, and logs that role's name.
 * Expired accounts, expired credentials, failed logins and any other failure each print a message
 * and exit with status -1.
 */
package net.sf.dalrimex.security;

import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecurityDemo {

	protected static Logger logger = LoggerFactory.getLogger(SecurityDemo.class);

	public static void main(String[] args) {
		LoginContext lc = null;
		// Creating the LoginContext fails with LoginException when, for example, the configuration
		// lacks the Jlue entry; the failure is logged and rethrown unchecked, which ends the
		// program.
		try {
			// 使用“Jlue” Login Module.
			lc = new LoginContext("Jlue",
					new UmAndPdCallbackHandler("admin", "admin"));
		} catch (LoginException e) {
			logger.info("login failure.");
			throw new RuntimeException(e);
		}
		try {
			lc.login();
			final Subject sub = lc.getSubject();
			// 安全截面实现, 如果用户成功返回Role，一旦发生错误抛出异常, 如果权限不匹配抛出异常。 
			RolePrincipal rrp = (RolePrincipal)Subject.doAs(sub, new ActionPrivileged(sub, "create"));
			logger.info("User is {} vist action for create.", rrp.getName());

			Set rp = sub.getPrincipals(RolePrincipal.class);
			for (Iterator iter = rp.iterator(); iter.hasNext();) {
				RolePrincipal element = (RolePrincipal) iter.next();
				element.getActions();
			}
		} catch (AccountExpiredException e) {
			System.out.println("Your account has bean expired.");
			System.exit(-1);
		} catch (CredentialExpiredException e) {
			System.out.println("Your credentials have expired.");
			System.exit(-1);
		} catch (FailedLoginException e) {
			System.out.println("Authentication Failed");
			System.exit(-1);
		} catch (Exception e) {
			System.out.println("Unexpected Exception - unable to continue");
			e.printStackTrace();
			System.exit(-1);
		}
	}
}
