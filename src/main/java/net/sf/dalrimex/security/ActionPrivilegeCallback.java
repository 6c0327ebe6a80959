/*
 * Single check method whose returned object, or thrown exception, decides an access attempt.
 */
package net.sf.dalrimex.security;

public interface ActionPrivilegeCallback {

	public Object permit() throws Exception;

}
