/*
 * JAAS callback handler holding a user name and password captured at construction, which it writes
 * into the name and password callbacks a login module passes to handle.
 */
package net.sf.dalrimex.security;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers the login module's name and password callbacks with a fixed user and password.
 */
public class UmAndPdCallbackHandler implements CallbackHandler {

	private String user;
	
	private String password;
	
	public UmAndPdCallbackHandler(String user, String password) {
		this.user = user;
		this.password = password;
	}
	
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		for (int i = 0; i < callbacks.length; i++) {
			// Any other callback aborts the whole batch with UnsupportedCallbackException, even
			// after earlier callbacks were filled; a null password is passed on as null, not as an
			// empty array.
			if (callbacks[i] instanceof NameCallback) {
				((NameCallback) callbacks[i]).setName(user);
			} else if (callbacks[i] instanceof PasswordCallback) {
				((PasswordCallback) callbacks[i]).setPassword(password == null ? null : password.toCharArray());
			} else {
				throw new UnsupportedCallbackException(callbacks[i], "Unrecognized Callback");
			}
		}
	}
}
