package com.dradaza.crml;

/**
 * Thrown when rule objects cannot be turned into Java code. It is a CcCrmlException, so a caller
 * that catches CcCrmlException also gets these.
 */
public class CcJavaException extends CcCrmlException {

	public CcJavaException() {
		super();
	}

	public CcJavaException(String astrMessage) {
		super(astrMessage);
	}

	public CcJavaException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
