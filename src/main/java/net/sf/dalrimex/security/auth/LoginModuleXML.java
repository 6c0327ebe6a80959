package net.sf.dalrimex.security.auth;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Iterator;
import java.util.List;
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

import net.sf.dalrimex.security.Role;
import net.sf.dalrimex.security.UserPrincipal;
import net.sf.dalrimex.security.auth.conf.xml.Role4XML;
import net.sf.dalrimex.security.auth.conf.xml.User4XML;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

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
public class LoginModuleXML implements LoginModule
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

    private char[] password;

    private boolean succeeded = false;

    private boolean commitSucceeded = false;

    private String userFile; // users file name

    private String roleFile; // roles file name

    private List roles;

    private UserPrincipal principal;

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
        userFile = (String) this.options.get("userFile");
        roleFile = (String) this.options.get("roleFile");

        if (userFile == null)
        {
            String excmsg = "No userFile option specified in the configuration file for this LoginModule.";
            logger.error(excmsg);
            throw new InvalidParameterException(excmsg);
        } else if (roleFile == null)
        {
            String excmsg = "No roleFile option specified in the configuration file for this LoginModule.";
            logger.error(excmsg);
            throw new InvalidParameterException(excmsg);
        }

        if (debug)
        {
            logger.debug("Users file is {}.", userFile);
            logger.debug("Roles file is {}.", roleFile);
        }

        logger.info("Initialization \"LoginModuleXML\" has succeeded.");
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

            // loading the roles
            roles = Role4XML.getInstance().loadRoles(roleFile);
        } catch (IOException e)
        {
            logger.error(e.getMessage(), e);
            throw new LoginException(e.getMessage());
        } catch (UnsupportedCallbackException e)
        {
            logger.error(e.getMessage(), e);
            throw new LoginException("Error: " + e.getMessage());
        }

        // print debugging information
        if (debug)
        {
            logger.debug("LoginModuleXML: userid is {}.", userCode);
        }

        // verify the username/password
        if (isValidUser(userCode, password))
        {
            if (debug)
            {
                logger.debug("LoginModuleXML: authentication succeeded");
            }
            succeeded = true;
            return true;
        } else
        {
            if (debug)
            {
                logger.debug("LoginModuleXML: authentication failed");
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
        if (!succeeded)
        {
            return false;
        }

        // add a Principal (authenticated identity)
        // to the Subject

        // assume the user we authenticated is the UserPrincipal
        subject.getPrincipals().add(principal);

        // only the roles of the file that the user holds
        for (Iterator iter = roles.iterator(); iter.hasNext();)
        {
            Role element = (Role)iter.next();
            if (principal.getRoles().containsKey(element.getId()))
            {
                subject.getPrincipals().add(element);
            }
        }

        // in any case, clean out state
        userCode = null;

        principal = null;
        password = null;
        commitSucceeded = true;
        return true;
    }

    /**
     * @see javax.security.auth.spi.LoginModule#abort()
     */
    public boolean abort() throws LoginException
    {
        if (!succeeded)
        {
            return false;
        } else if (succeeded && !commitSucceeded)
        {
            // login succeeded but overall authentication failed
            succeeded = false;
            userCode = null;
            principal = null;
            password = null;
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
        password = null;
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
        // loading the users
        List users = null;
        try
        {
            users = User4XML.getInstance().loadUsers(userFile);
        } catch (Exception e)
        {
            logger.error("Read the userFile failed.", e);
            throw new LoginException("Read the userFile failed, cause: " + e.getMessage());
        }

        for (Iterator iter = users.iterator(); iter.hasNext();)
        {
            UserPrincipal element = (UserPrincipal)iter.next();
            if (userCode.equalsIgnoreCase(element.getId()))
            {
                principal = element;
                break;
            }
        }

        if (principal == null)
        {
            return false;
        } else
        {
            if (!passwordMatches(password, principal.getPassword()))
            {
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
