/*
 * Adapts a callback to PrivilegedExceptionAction so it can be run through Subject.doAs; run
 * rethrows any callback failure wrapped in a RuntimeException.
 */
package net.sf.dalrimex.security;

import java.security.PrivilegedExceptionAction;

public class ActionPrivilegedException implements PrivilegedExceptionAction {

	private ActionPrivilegeCallback callback;

	public ActionPrivilegedException(ActionPrivilegeCallback callback){
		this.callback = callback;
	}

	public Object run() {
		try {
			return callback.permit();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
