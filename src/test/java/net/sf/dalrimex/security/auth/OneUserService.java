/*
 * Acts as both UserService and RoleService for one fixed user, built in the constructor. The
 * user's role map holds "clerk", and that role's action map holds "sell". Login modules can reach
 * it through Spring or JNDI.
 */
package net.sf.dalrimex.security.auth;

import java.util.HashMap;
import java.util.Map;

import net.sf.dalrimex.security.DefaultAction;
import net.sf.dalrimex.security.DefaultUserPrincipal;
import net.sf.dalrimex.security.RolePrincipal;
import net.sf.dalrimex.security.User;
import net.sf.dalrimex.service.RoleService;
import net.sf.dalrimex.service.UserService;

/**
 * The application's service with one user, whose role "clerk" holds the action "sell".
 */
public class OneUserService implements UserService, RoleService {

    private DefaultUserPrincipal user = new DefaultUserPrincipal();

    public OneUserService(String id, String password) {
        user.setId(id);
        user.setPassword(password);
        DefaultAction sell = new DefaultAction();
        sell.setId("sell");
        // The role's third argument is passed as null.
        RolePrincipal clerk = new RolePrincipal("clerk", "Clerk", null);
        clerk.setActions(new HashMap());
        clerk.getActions().put("sell", sell);
        Map roles = new HashMap();
        roles.put("clerk", clerk);
        user.setRoles(roles);
    }

    public User getUser(String userCode) {
        // Any other code, including null, yields null.
        return user.getId().equals(userCode) ? user : null;
    }
}
