/*
 * Tests SecurityAdvice.before on a Struts mapping whose roles string lists the action ids a call
 * needs. It refuses with AccessException when no user is in the session, when the stored user's
 * password fails the JAAS login, and when none of the ids belongs to the user. It returns null
 * when one of them does.
 */
package net.sf.dalrimex.aop.support;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;
import net.sf.dalrimex.JaasConfig;
import net.sf.dalrimex.SampleAction;
import net.sf.dalrimex.exception.AccessException;
import net.sf.dalrimex.security.DefaultUserPrincipal;
import net.sf.dalrimex.security.User;
import net.sf.dalrimex.security.auth.LoginModuleXML;

import org.apache.struts.action.ActionMapping;
import org.springframework.mock.web.MockHttpServletRequest;

public class SecurityAdviceTest extends TestCase {

    private ActionMapping mapping = new ActionMapping();

    private MockHttpServletRequest request = new MockHttpServletRequest();

    protected void setUp() {
        // admin/admin, whose roles file holds the action create and not delete
        Map options = new HashMap();
        options.put("userFile", "src/main/config/users.xml");
        options.put("roleFile", "src/main/config/roles.xml");
        // Replaces the JVM-wide JAAS configuration before each test so the jlue entry logs in
        // through LoginModuleXML with these files.
        JaasConfig.install("jlue", LoginModuleXML.class, options);
    }

    private Object check(String password, String roles) throws Throwable {
        // A null password leaves the session without a user, for the not-logged-in case.
        if (password != null) {
            DefaultUserPrincipal user = new DefaultUserPrincipal();
            user.setId("admin");
            user.setPassword(password);
            request.getSession().setAttribute(User.USER_PRINCIPAL, user);
        }
        // The roles string holds the comma-separated action ids the call needs.
        mapping.setRoles(roles);
        // Calls the advice directly with the argument order of a dispatched action method:
        // mapping, form, request, response.
        return new SecurityAdvice().before(new SampleAction(), null, new Object[]{mapping, null, request, null});
    }

    private void assertRefused(String password, String roles, String message) throws Throwable {
        try {
            check(password, roles);
            fail();
        } catch (AccessException e) {
            // Only the message prefix is compared, so the rest of the message may carry details.
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }

    public void testRefusals() throws Throwable {
        assertRefused(null, "create", "You are not logged in");
        assertRefused("wrong", "create", "Login failed");
        // The password is right but delete is not among admin's actions.
        assertRefused("admin", "delete", "You are not authorized");
    }

    public void testAllowed() throws Throwable {
        // update is not held but create is, so one matching id is enough.
        assertNull(check("admin", "update,create"));
    }
}
