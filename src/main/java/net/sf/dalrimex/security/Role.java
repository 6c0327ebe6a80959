/*
 * Actions are kept in a Map whose keys are action ids. getAction looks one up by id, and
 * ActionPrivileged matches requested action ids against these keys.
 */
package net.sf.dalrimex.security;

import java.io.Serializable;
import java.security.Principal;
import java.util.Map;

/**
 * 核心模块角色接口。
 * <p>
 * 本接口是在Security机制中参与安全认证的角色, 每个角色拥有多个操作权限Action。<br>
 * 该类在登录认证后充当拥有者(User)的属性Subject, 是拥有者角色的抽象.<br>
 * 
 */
public interface Role extends Serializable, Principal {
	
	public void setId(String id);
	public String getId();
	public void setName(String name);
	public String getName();
	public void setDescription(String description);
	public String getDescription();
	
	public void setActions(Map actions);
	public Map getActions();
	public Action getAction(String actionId);
}
