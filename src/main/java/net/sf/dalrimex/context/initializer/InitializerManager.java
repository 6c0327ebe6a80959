/*
 * Registry of Initializer instances looked up by name, which also gives access to their
 * descriptors.
 */
package net.sf.dalrimex.context.initializer;

import java.util.List;
import java.util.Set;

public interface InitializerManager {
	void registerInitializer(String beanId, Initializer initializer);
	
	Initializer getInitializer(String name);

	Set getInitializers();
	
	List getDescriptors();
	
	InitializerDescriptor getDescriptor(String name);
}
