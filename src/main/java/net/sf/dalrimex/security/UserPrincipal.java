/*
 * Abstract base for User principals whose equality and hash rest only on id; name, password,
 * description and roles take no part.
 */
package net.sf.dalrimex.security;

import java.util.Map;

public abstract class UserPrincipal implements User {

	private static final long serialVersionUID = -6809547898741715755L;

	protected String id;
	protected String name;
	protected String password;
	protected String description;
	protected Map roles;
	/**
	 * Caches the hash, with 0 meaning not yet computed.
	 */
	protected int hashValue = 0;
	
	public UserPrincipal(){
		this(null);
	}
	
	public UserPrincipal(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public Map getRoles() {
		return roles;
	}

	public void setRoles(Map roles) {
		this.roles = roles;
	}

	/**
	 * Keys are Integer here, so a role map keyed by another type will not match, and with no map
	 * set the lookup throws NullPointerException.
	 */
	public Role getRole(Integer roleId) {
		return (Role) this.getRoles().get(roleId);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id=" + this.id);
		sb.append("\rname=" + this.name);
		sb.append("\rexplain=" + this.description);
		sb.append("\rroles=" + this.roles);
		return sb.toString();
	}
	
	public int hashCode() {
		// The hash is computed once from the id as 17 * 37 plus the id's hash, so a null id gives
		// 629. Because the result is cached, changing the id afterwards keeps the old hash, and a
		// result that comes out as 0 is recomputed on every call.
		if(hashValue == 0){
			int result = 17;
			int idValue = this.getId() == null ? 0 : this.getId().hashCode();
			result = result * 37 + idValue;
      this.hashValue = result;
		}
    return this.hashValue;
	}
	
	public boolean equals(Object rhs) {
		if(rhs == null) return false;
		// Any two UserPrincipal subclass instances compare equal when their ids match, two null
		// ids included.
		if(!(rhs instanceof UserPrincipal)) return false;
		UserPrincipal that = (UserPrincipal)rhs;
		if(this.getId() == null ? that.getId() != null : !this.getId().equals(that.getId()))
      return false;
		return true;
	}
}
