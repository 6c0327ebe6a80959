/*
 * Parses an initializer configuration stream into descriptors, instantiates each descriptor's
 * class through ObjectFactory, gives it its name and descriptor, and registers it by name. Lookups
 * go through the name map. getInitializers returns the initializers sorted by their on-startup
 * value, for the caller to load in that order.
 */
package net.sf.dalrimex.context.initializer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.dalrimex.aop.support.ObjectFactory;
import net.sf.dalrimex.context.config.InitializerParser;

/**
 * Creates and registers the initializers described in jlue.xml.
 */
public class InitializerManagerFromConfig implements InitializerManager {
	
	/**
	 * Name to Initializer, in file order.
	 */
	private Map initializers = new LinkedHashMap();
	
	/**
	 * Descriptors in parse order, repeated names included; the map keeps only the last initializer
	 * per name, at the position of the first.
	 */
	private List descriptors;
	
	public InitializerManagerFromConfig(InputStream in) throws Exception {
		descriptors = new InitializerParser().parse(in);
		for (Iterator iter = descriptors.iterator(); iter.hasNext();) {
			InitializerDescriptor descriptor = (InitializerDescriptor) iter.next();
			// The class must implement Initializer, otherwise the cast throws ClassCastException
			// and construction fails.
			Initializer init = (Initializer) ObjectFactory.getInstance(descriptor.getClassName());
			init.setName(descriptor.getName());
			init.setDescriptor(descriptor);
			registerInitializer(descriptor.getName(), init);
		}
	}

	public void registerInitializer(String beanId, Initializer initializer) {
		initializers.put(beanId, initializer);
	}

	public Initializer getInitializer(String name) {
		return (Initializer) initializers.get(name);
	}

	/**
	 * Ordered by on-startup number, as load-on-startup orders servlets; the sort is stable, so
	 * equal numbers keep their file order.
	 */
	public Set getInitializers() {
		List list = new ArrayList(initializers.values());
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				// parseInt throws NumberFormatException when the on-startup text is missing or not
				// a number, so every registered initializer needs one. E.g. values 2, 1, -1 sort
				// to -1, 1, 2; negative values are not dropped here.
				int s1 = Integer.parseInt(((Initializer) o1).getDescriptor().getOnStartup());
				int s2 = Integer.parseInt(((Initializer) o2).getDescriptor().getOnStartup());
				// An explicit comparison, not a subtraction, so extreme values cannot overflow
				// into the wrong sign.
				return s1 < s2 ? -1 : (s1 == s2 ? 0 : 1);
			}
		});
		// LinkedHashSet keeps the sorted order in the returned set.
		return new LinkedHashSet(list);
	}

	public List getDescriptors() {
		return descriptors;
	}

	/**
	 * An unknown name gives null rather than an exception.
	 */
	public InitializerDescriptor getDescriptor(String name) {
		Initializer init = getInitializer(name);
		return init == null ? null : init.getDescriptor();
	}
}
