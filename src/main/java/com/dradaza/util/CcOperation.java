/*
 * Serializable holder for one operation: node type, id, name, visibility, return type, and
 * parameter types kept both as a Vector and as a single string. Fields are public and the
 * accessors read and write them with no checks. toString reports node type, id, name, return type
 * and the parameter vector, but leaves out visibility and the parameter string.
 */
package com.dradaza.util;

import java.io.Serializable;
import java.util.Vector;

/**
 * Internal set of data describing an operation.
 */
public class CcOperation implements Serializable {
	public String istrNodeType = "Operation";
	public String istrId = null;
	public String istrName = null;
	public String istrVisibility = "public";

	public String istrReturnType = null;
	/**
	 * The Vector and string forms of the parameter types are set separately; neither setter
	 * updates the other.
	 */
	public Vector ivectParameterDataType = null;
	public String istrParameterDataType = null;

	public String toString(){
		StringBuffer lSB = new StringBuffer();
		lSB.append("\nistrNodeType:    " + istrNodeType);
		lSB.append("\nistrId:          " + istrId);
		lSB.append("\nistrName:        " + istrName);
		lSB.append("\nistrReturnType: " + istrReturnType);
		lSB.append("\nivectParameterDataType: ");
		// With no Vector the label is printed with nothing after it.
		if (ivectParameterDataType != null) lSB.append(ivectParameterDataType.toString());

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
	public String getIstrReturnType() {
		return istrReturnType;
	}
	public Vector getIvectParameterDataType() {
		return ivectParameterDataType;
	}
	public String getIstrParameterDataType() {
		return istrParameterDataType;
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
	public void setIstrReturnType(String astrReturnType) {
		istrReturnType = astrReturnType;
	}
	public void setIvectParameterDataType(Vector avectParameterDataType) {
		ivectParameterDataType = avectParameterDataType;
	}
	public void setIstrParameterDataType(String astrParameterDataType) {
		istrParameterDataType = astrParameterDataType;
	}
}
