/*
 * Mutable record for one entity: its name, whether it is an interface, its superclass name and the
 * names of the interfaces it implements. InheritanceAndInterfaceLookup fills it while loading and
 * reads it during hierarchy queries; fields start as null or false.
 */
package com.dradaza.inherintermetadata;

import java.util.Vector;

public class InheritanceAndInterfaceObject {

	private String istrEntityName = null;
	
	private boolean ibInterface = false;
	
	private String istrEntityNameOfSuperClass = null;
	private Vector ivectEntityNamesOfInterfaceClasses = null;
	
	
	public String getEntityName(){
		return istrEntityName;
	}
	public void setEntityName(String astrValue){
		this.istrEntityName = astrValue;
	}
	
	public String getEntityNameOfSuperClass(){
		return this.istrEntityNameOfSuperClass;
	}
	public void setEntityNameOfSuperClass(String astrValue){
		this.istrEntityNameOfSuperClass = astrValue;
	}
	
	public boolean isInterface(){
		return this.ibInterface;
	}
	public void setInterface(boolean abValue){
		this.ibInterface = abValue;
	}
	
	
	public Vector getEntityNamesOfInterfaceClasses(){
		return this.ivectEntityNamesOfInterfaceClasses;
	}
	/**
	 * Stores the caller's Vector itself, so later changes to that Vector show up here.
	 */
	public void setEntityNamesOfInterfaceClasses(Vector avectValue){
		this.ivectEntityNamesOfInterfaceClasses = avectValue;
	}
	
}
