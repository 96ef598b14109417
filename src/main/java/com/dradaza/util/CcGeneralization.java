/*
 * Holds one generalization link between a subtype id and a supertype id as public string fields,
 * with a getter and setter for each field. Node type starts as "Generalization" and visibility as
 * "public"; the other fields start null. It reports no children, ignores inserts and is
 * Serializable.
 */
package com.dradaza.util;

import java.io.Serializable;

import javax.swing.tree.MutableTreeNode;

public class CcGeneralization implements Serializable {
	public String  	istrNodeType        = "Generalization";
	public String  	istrId              = null;
	public String  	istrName            = null;
	public String  	istrVisibility      = "public";
	public String  	istrDiscriminator   = null;
	public String  	istrSubTypeId       = null;
	public String  	istrSuperTypeId     = null;
	
	/**
	 * Always 0, since no children are held.
	 */
	public int getChildCount() { 
		return 0;
	}
	
	/**
	 * Does nothing; aMTN and ai are ignored, so the child count stays 0.
	 */
	public void insert(MutableTreeNode aMTN, int ai) {
		
	}

	/**
	 * Lists node type, id, name, subtype id and supertype id, each on its own line that starts
	 * with a newline; visibility and discriminator are left out, and a null field prints as
	 * "null".
	 */
	public String toString() {
		StringBuffer lSB = new StringBuffer();
		lSB.append("\nistrNodeType:    "+istrNodeType);
		lSB.append("\nistrId:          "+istrId);
		lSB.append("\nistrName:        "+istrName);
		lSB.append("\nistrSubTypeId:   "+istrSubTypeId);
		lSB.append("\nistrSuperTypeId: "+istrSuperTypeId);
		return lSB.toString();
	}
	
	public String getIstrNodeType() {
		return istrNodeType;
	}
	
	public String getIstrId() {
		return istrId;
	}
	
	public String getIstrName() {
		return istrName;
	}
	
	public String getIstrVisibility() {
		return istrVisibility;
	}
	
	public String getIstrDiscriminator() {
		return istrDiscriminator;
	}
	
	public String getIstrSubTypeId() {
		return istrSubTypeId;
	}
	
	public String getIstrSuperTypeId() {
		return istrSuperTypeId;
	}

	public void setIstrNodeType(String astrNodeType) {
		istrNodeType = astrNodeType;
	}
	
	public void setIstrId(String astrId) {
		istrId = astrId;
	}
	
	public void setIstrName(String astrName) {
		istrName = astrName;
	}
	
	public void setIstrVisibility(String astrVisibility) {
		istrVisibility = astrVisibility;
	}
	
	public void setIstrDiscriminator(String astrDiscriminator) {
		istrDiscriminator = astrDiscriminator;
	}
	
	public void setIstrSubTypeId(String astrSubTypeId) {
		istrSubTypeId = astrSubTypeId;
	}
	
	public void setIstrSuperTypeId(String astrSuperTypeId) {
		istrSuperTypeId = astrSuperTypeId;
	}

}
