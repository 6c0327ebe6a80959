/*
 * Describes one permission by id, name and description, the values held in a role's action map.
 */
package net.sf.dalrimex.security;

import java.io.Serializable;

public interface Action extends Serializable {

	public void setId(String id);
	public String getId();
	public void setName(String name);
	public String getName();
	public void setDescription(String description);
	public String getDescription();
}
