/*
 * Mutable Role holding id, name, description and an action map supplied from outside. It does not
 * override equals or hashCode, so two instances with the same id stay distinct principals in a
 * Subject's set.
 */
package net.sf.dalrimex.security;

import java.util.Iterator;
import java.util.Map;

public class RolePrincipal implements Role {

	private static final long serialVersionUID = 2421922784977771227L;
	
	protected String name;
	protected String id;
	protected String description;
	protected Map  actions;

	public RolePrincipal(){}
	
	public RolePrincipal(String id){
		this.id = id;
	}
	
	public RolePrincipal(String id,String name,String desc){
		this.id = id;
		this.name = name;
		this.description = desc;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setActions(Map actions) {
		this.actions = actions;
	}

	public Map getActions() {
		return this.actions;
	}

	/**
	 * With no action map set, this lookup dereferences null and throws NullPointerException.
	 */
	public Action getAction(String key) {
		return (Action) this.getActions().get(key);
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Builds a listing separated by carriage returns. The actions line appears only when a map is
	 * set, and it lists each action value followed by a comma; for example, two actions A and B
	 * give "A,B,".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id=" + this.id);
		sb.append("\rname=" + this.name);
		sb.append("\rexplain=" + this.description);
		if(this.actions != null){
			sb.append("\ractions=");
			Iterator iterator = this.actions.keySet().iterator();
			while (iterator.hasNext())
				sb.append(actions.get(iterator.next()) + ",");
		}
		return sb.toString();
	}

}
