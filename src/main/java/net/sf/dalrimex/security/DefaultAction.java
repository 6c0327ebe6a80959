/*
 * Simple bean for an action with id, name and description, filled through setters such as those
 * the roles file parser calls; toString yields only the id, or null if unset.
 */
package net.sf.dalrimex.security;

/**
 * Default implement of <code>Action</code>.
 */
public class DefaultAction implements Action {

	private static final long serialVersionUID = -2309117470245180245L;
	
	private String id;
	private String name;
	private String description;
	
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String toString() {
		return id;
	}
}
