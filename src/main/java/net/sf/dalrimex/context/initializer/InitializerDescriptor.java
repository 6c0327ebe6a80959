package net.sf.dalrimex.context.initializer;

import java.util.HashMap;
import java.util.Map;

/**
 * One initializer element of jlue.xml: its name, class, on-startup text and params.
 */
public class InitializerDescriptor {
	
	private String name;
	
	private String className;
	
	private String onStartup;
	
	/**
	 * Param name to value, copied onto the initializer as bean properties before load.
	 */
	private Map params = new HashMap();
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * The text as written; a negative number means the initializer is not loaded.
	 */
	public String getOnStartup() {
		return onStartup;
	}

	public void setOnStartup(String onStartup) {
		this.onStartup = onStartup;
	}

	public Map getParams() {
		return params;
	}
	
	public void addParam(String name, String value) {
		params.put(name, value);
	}
}
