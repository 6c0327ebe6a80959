/*
 * Contract for a named component that loads, reloads and unloads its state from the servlet
 * configuration and a Context, and carries an InitializerDescriptor.
 */
package net.sf.dalrimex.context.initializer;

import javax.servlet.ServletConfig;

import net.sf.dalrimex.context.Context;

public interface Initializer {
	void setName(String name);
	
	String getName();
	
	void load(ServletConfig servletConfig, 
			Context context) throws Exception; 
	
	void reload(ServletConfig servletConfig, 
			Context context) throws Exception;

	void unload(ServletConfig servletConfig,
			Context context) throws Exception; 	
	
	void setDescriptor(InitializerDescriptor descriptor);
	
	InitializerDescriptor getDescriptor();
}
