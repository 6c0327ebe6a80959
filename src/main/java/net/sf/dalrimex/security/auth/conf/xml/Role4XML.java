package net.sf.dalrimex.security.auth.conf.xml;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.dalrimex.security.Action;
import net.sf.dalrimex.security.DefaultAction;
import net.sf.dalrimex.security.Role;
import net.sf.dalrimex.security.RolePrincipal;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.Rule;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the roles of a roles file:
 * <pre>
 *   &lt;roles&gt;&lt;role&gt;&lt;id/&gt;&lt;name/&gt;&lt;description/&gt;
 *     &lt;action&gt;&lt;id/&gt;&lt;name/&gt;&lt;description/&gt;&lt;/action&gt;&lt;/role&gt;&lt;/roles&gt;
 * </pre>
 */
public class Role4XML {

	private static Role4XML instance = new Role4XML();
	
	public static Role4XML getInstance() {
		return instance;
	}
	
	/**
	 * @param roleFile a file system path
	 * @return List of RolePrincipal, each with its actions keyed by action id
	 */
	public List loadRoles(String roleFile) throws IOException {
		List roles = new ArrayList();
		Digester digester = new Digester();
		digester.push(roles);
		digester.addObjectCreate("roles/role", RolePrincipal.class);
		digester.addRule("roles/role", new Rule() {
			public void begin(String namespace, String name, Attributes attributes) {
				((Role) getDigester().peek()).setActions(new HashMap());
			}
		});
		digester.addBeanPropertySetter("roles/role/id");
		digester.addBeanPropertySetter("roles/role/name");
		digester.addBeanPropertySetter("roles/role/description");
		digester.addObjectCreate("roles/role/action", DefaultAction.class);
		digester.addBeanPropertySetter("roles/role/action/id");
		digester.addBeanPropertySetter("roles/role/action/name");
		digester.addBeanPropertySetter("roles/role/action/description");
		// Ends before the action is popped, so the action is on top and its role beneath it.
		digester.addRule("roles/role/action", new Rule() {
			public void end(String namespace, String name) {
				Action action = (Action) getDigester().peek();
				((Role) getDigester().peek(1)).getActions().put(action.getId(), action);
			}
		});
		digester.addSetNext("roles/role", "add", "java.lang.Object");
		try {
			digester.parse(new File(roleFile));
		} catch (SAXException e) {
			throw new IOException("Parsing the roles file " + roleFile + " failed: " + e.getMessage(), e);
		}
		return roles;
	}
}
