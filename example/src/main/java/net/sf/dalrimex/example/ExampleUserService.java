/*
 * Holds the example's users as a list injected through setUsers and finds one by id with a linear
 * scan; it also declares RoleService, which has no methods.
 */
package net.sf.dalrimex.example;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.dalrimex.security.User;
import net.sf.dalrimex.service.RoleService;
import net.sf.dalrimex.service.UserService;

/**
 * The example's users, set in applicationContext.xml.
 */
public class ExampleUserService implements UserService, RoleService
{
    private List users = new ArrayList();

    public void setUsers(List users)
    {
        this.users = users;
    }

    /**
     * The first user whose id equals the code wins, so a duplicate id shadows later entries; null
     * means no match.
     */
    public User getUser(String userCode)
    {
        for (Iterator iter = users.iterator(); iter.hasNext();)
        {
            User user = (User) iter.next();
            if (user.getId().equals(userCode))
            {
                return user;
            }
        }
        return null;
    }
}
