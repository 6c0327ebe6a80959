/*
 * Builds a privileged action that looks through the subject's Role principals. It grants access as
 * soon as one of them has any of the requested action ids as a key in its action map, and returns
 * that role. When none matches, it throws AccessControlException.
 */
package net.sf.dalrimex.security;

import java.security.AccessControlException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;

public class ActionPrivileged extends ActionPrivilegedException {

	public ActionPrivileged(final Subject subject, String action) {
		this(subject, new String[]{action});
	}
	
	public ActionPrivileged(final Subject subject, final String[] actions) {
		super(new ActionPrivilegeCallback() { 
			public Object permit() throws Exception {
				// Only principals of the Role type are examined.
				Set rp = subject.getPrincipals(Role.class);
				for (Iterator iter = rp.iterator(); iter.hasNext();) {
					Role element = (Role)iter.next();
					boolean isContained = containsAction(element, actions);
					if(isContained)
						return element;
				}
				// Reached when the subject has no Role principal or none of them holds any
				// requested action; the run method of the parent wraps this exception in a
				// RuntimeException.
				throw new AccessControlException("Dont permit access the action:" + Arrays.toString(actions));
			}
			private boolean containsAction(Role rp, String[] actions){
				Set ks = rp.getActions().keySet();
				for (int i = 0; i < actions.length; i++) {
					if (ks.contains(actions[i])) return true;
				}
				return false;
			}
		});
	}
}
