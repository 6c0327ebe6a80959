/*
 * Concrete UserPrincipal adding only a serialization id, so parsers can instantiate it.
 */
package net.sf.dalrimex.security;

/**
 * Default implement of <code>UserPrincipal</code>.
 */
public class DefaultUserPrincipal extends UserPrincipal {

	private static final long serialVersionUID = 4193502856209451317L;

}
