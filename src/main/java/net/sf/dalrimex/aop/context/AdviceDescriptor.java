/*
 * Plain holder for one advice entry: id and type come from setters, and pointcut patterns collect
 * in insertion order through addPattern into a list that getPatterns hands out directly.
 */
package net.sf.dalrimex.aop.context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个advice配置：ID、Advice类名和切点表达式集合。
 */
public class AdviceDescriptor {
	
	private String id;
	
	private String type;
	
	private List patterns = new ArrayList();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List getPatterns() {
		return patterns;
	}
	
	public void addPattern(String pattern) {
		patterns.add(pattern);
	}
}
