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
				// The Role class is resolved once and cached; only principals of that type are
				// examined.
				Set rp = subject.getPrincipals(roleClass == null ? 
              roleClass = ActionPrivileged.loadClass("net.sf.dalrimex.security.Role") : roleClass);
				for (Iterator iter = rp.iterator(); iter.hasNext();) {
					Role element = (Role)iter.next();
					// Roles are scanned in set order, and the first role holding any requested
					// action is returned.
					boolean isContained = containsAction(element, actions);
					if(isContained)
						return element;
				}
				// No role matched; run rethrows this wrapped in RuntimeException.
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

static Class roleClass;

static Class loadClass(String className) {
try {
return Class.forName(className);
} catch (ClassNotFoundException e) {
// ClassNotFoundException becomes an unchecked NoClassDefFoundError keeping the original as its
// cause.
throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
}
}
}
