package net.sf.dalrimex.security.auth;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import net.sf.dalrimex.context.InitializerServlet;
import net.sf.dalrimex.security.User;
import net.sf.dalrimex.service.RoleService;
import net.sf.dalrimex.service.UserService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Programmers can use the APIs defined in the javax.security.auth.spi package to plug in
 * different authentication technologies (such as username/password based authentication, smart card
 * based authentication, biometrics based authentication, and so on).
 * <p>
 * When a LoginModule must communicate with the user (e.g., to prompt for a username and password)
 * it creates a CallbackHandler and passes it to the underlying authentication service.
 * 
 * 
 * @see javax.security.auth.Subject
 * @see javax.security.auth.login.LoginContext
 * @see javax.security.auth.callback.CallbackHandler
 */
public class LoginModule4Spring implements LoginModule
{
    /**
     * Log
     */
    protected Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * the authenticated subject.
     * Don't assign new Subject instance, assign change the subject elements.
     */
    private Subject subject;

    /**
     * The callback handler which will be used to interact with the user to obtain
     * login/authentication information.
     */
    private CallbackHandler callbackHandler;

    /**
     * Option map represents the options specified in the login Configuration for this particular
     * LoginModule
     */
    private Map options;

    // configurable option
    private boolean debug = false;

    // the authentication status
    private String userCode;

    private boolean succeeded = false;

    private boolean commitSucceeded = false;

    private String context; // Spring context file name

    private String userBean; // local spring user service bean name

    private String roleBean; // local spring role service bean name

    private User principal;

    private BeanFactory beanFactory = null;

    private UserService userSvc;

    private RoleService roleSvc;

    /**
     * @see javax.security.auth.spi.LoginModule#initialize(javax.security.auth.Subject,
     *      javax.security.auth.callback.CallbackHandler, java.util.Map, java.util.Map)
     */
    public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState,
            Map options)
    {
        this.subject = subject;
        this.callbackHandler = callbackHandler;
        this.options = options;

        // initialize any configured options
        debug = "true".equalsIgnoreCase((String) this.options.get("debug"));
        context = (String) this.options.get("context");
        userBean = (String) this.options.get("userBean");
        roleBean = (String) this.options.get("roleBean");

        if (userBean == null || "".equals(userBean))
        {
            String excmsg = "No userBean option specified in the configuration file for this LoginModule.";
            logger.error(excmsg);
            throw new InvalidParameterException(excmsg);
        } else if (roleBean == null || "".equals(roleBean))
        {
            String excmsg = "No roleBean option specified in the configuration file for this LoginModule.";
            logger.error(excmsg);
            throw new InvalidParameterException(excmsg);
        }

        if (debug)
        {
            logger.debug("Spring context is {}.", context);
            logger.debug("Users bean is {}.", userBean);
            logger.debug("Roles bean is {}.", roleBean);
        }

        if (null == beanFactory)
        {
            initSpring();
        }

        if (userSvc != null && roleSvc != null)
        {
            // 如果已存在, 则可复用
            return;
        }

        userSvc = (UserService) beanFactory.getBean(userBean);
        roleSvc = (RoleService) beanFactory.getBean(roleBean);

        if (debug)
        {
            logger.debug("UserServices class is {}.", userSvc.getClass().getName());
            logger.debug("RoleServices class is {}.", roleSvc.getClass().getName());
        }

        logger.debug("Initialization \"LoginModule4Spring\" has succeeded.");
    }

    private void initSpring()
    {
        if ("".equals(context) || null == context)
        {
            // web informations
            beanFactory = WebApplicationContextUtils
                    .getRequiredWebApplicationContext(InitializerServlet.getConfig()
                            .getServletContext());
        } else
        {
            // swing or se environment
            ClassPathResource res = new ClassPathResource(context);//使用读取类路径下的spring配置文件
            beanFactory = new XmlBeanFactory(res);
        }
    }

    /**
     * @see javax.security.auth.spi.LoginModule#login()
     */
    public boolean login() throws LoginException
    {
        if (callbackHandler == null)
        {
            logger.error("Error: CallbackHandler cannot be null.");
            throw new LoginException("Error: CallbackHandler cannot be null.");
        }

        Callback[] callbacks = new Callback[2];
        callbacks[0] = new NameCallback("userid: ");
        callbacks[1] = new PasswordCallback("password: ", false);

        // interact with the (CallbackHandler) callbackHandler
        char[] password;

        try
        {
            callbackHandler.handle(callbacks);

            userCode = ((NameCallback)callbacks[0]).getName();
            char[] tmpPassword = ((PasswordCallback)callbacks[1]).getPassword();
            if (tmpPassword == null)
            {
                tmpPassword = new char[0];
            }
            password = new char[tmpPassword.length];
            System.arraycopy(tmpPassword, 0, password, 0, tmpPassword.length);

            ((PasswordCallback)callbacks[1]).clearPassword();
        } catch (IOException e)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug(e.getMessage(), e);
            }
            throw new LoginException(e.getMessage());
        } catch (UnsupportedCallbackException e)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug(e.getMessage(), e);
            }
            throw new LoginException("Error: " + e.getMessage());
        }

        // print debugging information
        if (debug)
        {
            logger.debug("LoginModule4Spring: userid is {}.", userCode);
        }

        // verify the username/password
        if (isValidUser(userCode, password))
        {
            if (debug)
            {
                logger.debug("LoginModule4Spring: authentication succeeded");
            }
            succeeded = true;
            return true;
        } else
        {
            if (debug)
            {
                logger.debug("LoginModule4Spring: authentication failed");
            }
            succeeded = false;
            userCode = null;
            password = null;

            throw new FailedLoginException("Invalid userid or password");
        }
    }

    /**
     * @see javax.security.auth.spi.LoginModule#commit()
     */
    public boolean commit() throws LoginException
    {
        if (succeeded == false)
        {
            return false;
        } else
        {
            // add a Principal (authenticated identity)
            // to the Subject

            // assume the user we authenticated is the UserPrincipal
            try
            {
                Map usrRoles = principal.getRoles();
                subject.getPrincipals().addAll(usrRoles.values());
            } catch (Exception e)
            {
                logger.error("LoginModule4Spring: commit failure.", e);
            }

            subject.getPrincipals().add(principal);

            // in any case, clean out state

            userCode = null;
            principal = null;

            commitSucceeded = true;
            return true;
        }
    }

    /**
     * @see javax.security.auth.spi.LoginModule#abort()
     */
    public boolean abort() throws LoginException
    {
        if (succeeded == false)
        {
            return false;
        } else if (succeeded == true && commitSucceeded == false)
        {
            // login succeeded but overall authentication failed
            succeeded = false;
            userCode = null;
            principal = null;
        } else
        {
            // overall authentication succeeded and commit succeeded,
            // but someone else's commit failed
            logout();
        }
        return true;
    }

    /**
     * @see javax.security.auth.spi.LoginModule#logout()
     */
    public boolean logout() throws LoginException
    {

        subject.getPrincipals().clear();
        succeeded = false;
        commitSucceeded = false;
        userCode = null;
        principal = null;
        return true;
    }

    /**
     * Try to verify the user.
     * 
     * @param userCode
     * @param password
     * @return boolean
     * @throws LoginException
     */
    private boolean isValidUser(String userCode, char[] password) throws LoginException
    {
        if (debug)
        {
            logger.debug("Load the user, code is {}.", userCode);
        }

        // loading the user
        try
        {
            principal = userSvc.getUser(userCode);
        } catch (Exception e)
        {
            if (debug)
            {
                logger.debug("Get the user failed.", e);
            }
            throw new LoginException("Load user failed, cause: " + e.getMessage());
        }

        if (principal == null)
        {
            if (debug)
            {
                logger.debug("Get the user is null.");
            }
            return false;
        } else
        {
            if (!passwordMatches(password, principal.getPassword()))
            {
                if (debug)
                {
                    logger.debug("equals the password is false.");
                }
                return false;
            } else
            {
                return true;
            }
        }
    }

    private static boolean passwordMatches(char[] password, String expected)
    {
        if (expected == null)
        {
            return false;
        }
        int diff = password.length ^ expected.length();
        int len = Math.min(password.length, expected.length());
        for (int i = 0; i < len; i++)
        {
            diff |= password[i] ^ expected.charAt(i);
        }
        return diff == 0;
    }
}
