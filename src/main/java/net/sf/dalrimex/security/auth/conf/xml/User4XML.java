/*
 * Builds user principals from an XML file with Commons Digester. Each user element becomes a
 * DefaultUserPrincipal with a fresh role map, and its role elements add RolePrincipals keyed by
 * their trimmed text. Its simple child elements set the matching bean properties, and the finished
 * user is appended to the list at the bottom of the stack. Parse errors are rethrown as
 * IOException naming the file.
 */
package net.sf.dalrimex.security.auth.conf.xml;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.dalrimex.security.DefaultUserPrincipal;
import net.sf.dalrimex.security.RolePrincipal;
import net.sf.dalrimex.security.User;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.Rule;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the users of a users file:
 * <pre>
 *   &lt;users&gt;&lt;user&gt;&lt;id/&gt;&lt;name/&gt;&lt;password/&gt;&lt;description/&gt;
 *     &lt;role&gt;role id&lt;/role&gt;&lt;/user&gt;&lt;/users&gt;
 * </pre>
 */
public class User4XML {

	/**
	 * Eager singleton; loadUsers keeps no state between calls, since each call creates its own
	 * Digester and list.
	 */
	private static User4XML instance = new User4XML();
	
	public static User4XML getInstance() {
		return instance;
	}
	
	/**
	 * @param userFile a file system path
	 * @return List of UserPrincipal, in file order, each with its roles keyed by role id
	 */
	public List loadUsers(String userFile) throws IOException {
		// The list sits at the bottom of the stack, so the set-next rule on each user calls add on
		// it.
		List users = new ArrayList();
		Digester digester = new Digester();
		digester.push(users);
		digester.addObjectCreate("users/user", DefaultUserPrincipal.class);
		// Fires at the user's start tag after the object-create rule pushed the new principal, so
		// the role map exists before any role element is read.
		digester.addRule("users/user", new Rule() {
			public void begin(String namespace, String name, Attributes attributes) {
				((User) getDigester().peek()).setRoles(new HashMap());
			}
		});
		digester.addRule("users/user/role", new Rule() {
			// Key and principal both use the trimmed text, so whitespace around the id is ignored;
			// a repeated role id replaces the earlier entry.
			public void body(String namespace, String name, String text) {
				((User) getDigester().peek()).getRoles().put(text.trim(), new RolePrincipal(text.trim()));
			}
		});
		digester.addBeanPropertySetter("users/user/id");
		digester.addBeanPropertySetter("users/user/name");
		digester.addBeanPropertySetter("users/user/password");
		digester.addBeanPropertySetter("users/user/description");
		// add is looked up with an Object parameter, matching List.add; end rules run in reverse
		// registration order, so this fires while the user is still on the stack.
		digester.addSetNext("users/user", "add", "java.lang.Object");
		try {
			digester.parse(new File(userFile));
		} catch (SAXException e) {
			throw new IOException("Parsing the users file " + userFile + " failed: " + e.getMessage(), e);
		}
		return users;
	}
}
