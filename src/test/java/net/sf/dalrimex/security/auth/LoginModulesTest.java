/*
 * Runs three JAAS login modules through a LoginContext named "test": one reads XML files, one
 * reads Spring beans and one looks up a JNDI service. Each successful login is checked for the
 * user principal and the single role it leaves in the Subject. Wrong passwords, unknown users and
 * missing options are checked for the exact exception class and message.
 */
package net.sf.dalrimex.security.auth;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import junit.framework.TestCase;
import net.sf.dalrimex.JaasConfig;
import net.sf.dalrimex.security.ActionPrivileged;
import net.sf.dalrimex.security.Role;
import net.sf.dalrimex.security.UmAndPdCallbackHandler;
import net.sf.dalrimex.security.UserPrincipal;

import org.springframework.mock.jndi.SimpleNamingContextBuilder;

public class LoginModulesTest extends TestCase {

    private Subject login(Class module, Map options, String user, String password) throws LoginException {
        // Registers the module and its options under "test" before each login, so every call can
        // use a different module.
        JaasConfig.install("test", module, options);
        LoginContext lc = new LoginContext("test", new UmAndPdCallbackHandler(user, password));
        lc.login();
        return lc.getSubject();
    }

    private void assertFails(Class module, Map options, String user, String password, Class failure,
            String message) {
        try {
            login(module, options, user, password);
            fail();
        } catch (LoginException e) {
            assertEquals(failure, e.getClass());
            assertTrue(e.getMessage(), e.getMessage().indexOf(message) >= 0);
        }
    }

    /**
     * Keys sit at even indexes and their values at the following odd ones.
     */
    private Map options(String[] pairs) {
        Map options = new HashMap();
        for (int i = 0; i < pairs.length; i += 2) {
            options.put(pairs[i], pairs[i + 1]);
        }
        return options;
    }

    private void assertRole(Subject subject, String user, String roleId, String action) throws Exception {
        // Takes the first UserPrincipal and then requires exactly one Role. The role returned when
        // running as the subject with actions "none" and the given one must be that role and must
        // hold the action.
        UserPrincipal principal = (UserPrincipal) subject.getPrincipals(UserPrincipal.class).iterator().next();
        assertEquals(user, principal.getId());
        Set roles = subject.getPrincipals(Role.class);
        assertEquals(1, roles.size());
        Role role = (Role) Subject.doAs(subject, new ActionPrivileged(subject, new String[]{"none", action}));
        assertEquals(roleId, role.getId());
        assertEquals(action, role.getAction(action).getId());
    }

    public void testXmlFiles() throws Exception {
        Map files = options(new String[]{"userFile", "src/main/config/users.xml", "roleFile", "src/main/config/roles.xml"});
        assertRole(login(LoginModuleXML.class, files, "admin", "admin"), "admin", "editor", "create");
        assertFails(LoginModuleXML.class, files, "admin", "wrong", FailedLoginException.class, "Invalid");
        // A second user file adds a guest who logs in successfully but gets no role.
        Map twoUsers = options(new String[]{"userFile", "src/test/resources/users.xml", "roleFile", "src/main/config/roles.xml"});
        assertRole(login(LoginModuleXML.class, twoUsers, "admin", "admin"), "admin", "editor", "create");
        assertEquals(0, login(LoginModuleXML.class, twoUsers, "guest", "guest").getPrincipals(Role.class).size());
        // An unknown user fails with the same "Invalid" message as a wrong password.
        assertFails(LoginModuleXML.class, files, "nobody", "admin", FailedLoginException.class, "Invalid");
        // Each missing file option is reported as a plain LoginException naming the option.
        assertFails(LoginModuleXML.class, options(new String[]{"roleFile", "src/main/config/roles.xml"}),
                "admin", "admin", LoginException.class, "No userFile option");
        assertFails(LoginModuleXML.class, options(new String[]{"userFile", "src/main/config/users.xml"}),
                "admin", "admin", LoginException.class, "No roleFile option");
    }

    public void testSpringBeans() throws Exception {
        // One bean, "users", serves as both the user source and the role source.
        Map beans = options(new String[]{"context", "login-spring.xml", "userBean", "users", "roleBean", "users"});
        assertRole(login(LoginModule4Spring.class, beans, "bob", "secret"), "bob", "clerk", "sell");
        assertFails(LoginModule4Spring.class, beans, "bob", "wrong", FailedLoginException.class, "Invalid");
        assertFails(LoginModule4Spring.class, options(new String[]{"context", "login-spring.xml", "roleBean", "users"}),
                "bob", "secret", LoginException.class, "No userBean option");
        assertFails(LoginModule4Spring.class, options(new String[]{"context", "login-spring.xml", "userBean", "users"}),
                "bob", "secret", LoginException.class, "No roleBean option");
    }

    public void testJndi() throws Exception {
        // Installs an in-memory JNDI context. It is deactivated in finally so the binding does not
        // outlive the test.
        SimpleNamingContextBuilder builder = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
        builder.bind("java:comp/env/users", new OneUserService("carol", "pw"));
        try {
            Map name = options(new String[]{"name", "java:comp/env/users"});
            assertRole(login(LoginModule4JNDI.class, name, "carol", "pw"), "carol", "clerk", "sell");
            assertFails(LoginModule4JNDI.class, name, "carol", "wrong", FailedLoginException.class, "Invalid");
            // An unbound name fails with a LoginException that names it.
            assertFails(LoginModule4JNDI.class, options(new String[]{"name", "java:comp/env/none"}),
                    "carol", "pw", LoginException.class, "java:comp/env/none");
        } finally {
            builder.deactivate();
        }
    }
}
