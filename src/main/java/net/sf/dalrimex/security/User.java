/*
 * Extends Principal with id, name, password, description and a role map. getRole looks up a role
 * by an Integer key, and USER_PRINCIPAL holds a constant string key.
 */
package net.sf.dalrimex.security;

import java.io.Serializable;
import java.security.Principal;
import java.util.Map;

/**
 * 核心模块用户接口。
 * <p>
 * 本接口是在Security机制中的用户。<br>
 * 
 */
public interface User extends Serializable, Principal {

	public static final String USER_PRINCIPAL = "USER_PRINCIPAL_KEY";
	
	public void setId(String id);
	public String getId();
	public void setName(String name);
	public String getName();
	public void setPassword(String password);
	public String getPassword();
	public void setDescription(String description);
	public String getDescription();
	
	public Map getRoles();
	public void setRoles(Map roles);
	public Role getRole(Integer roleId);
}
