package net.sf.dalrimex.service;

/**
 * Role service bean of the application, named by the roleBean option of LoginModule4Spring.
 */
public interface RoleService
{

}
