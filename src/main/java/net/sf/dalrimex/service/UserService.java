package net.sf.dalrimex.service;

import net.sf.dalrimex.security.User;

/**
 * Loads the users that the login modules authenticate; the application implements it.
 */
public interface UserService
{
    /**
     * @return the user, or null when no user has this code
     */
    public User getUser(String userCode);
}
