package com.dradaza.crml;

import java.util.Map;

/**
 * MethodMap is a container class for a pair of java method and return type entries of the SOOAImplementations
 * classes. A pair be returned for the same entity depending upon if this entity used normally or as an inner 
 * entity of a collection.<br>
 * This class just holds the two items up for easy usage.
 */
public class MethodMap {
	
	/**
	 * The map is stored as passed in and not copied, so later changes the caller makes are visible
	 * through getMap.
	 */
	private Map imapMethods;
	private boolean ibExt;
	
	public MethodMap(Map amapMethods, boolean abExt) {
		super();
		imapMethods = amapMethods;
		this.ibExt = abExt;
	}
	public Map getMap() {
		return imapMethods;
	}
	/**
	 * return true if this object has a sepecial expansion i.e. has methodMap with entity as first parameter.
	 * this is used in the IOcl*Extension when this entity is in a collection call with no arguemnts or
	 * is in a qualifier.
	 * return false for normal use cases.
	 */
	public boolean isExt() {
		return ibExt;
	}
}
