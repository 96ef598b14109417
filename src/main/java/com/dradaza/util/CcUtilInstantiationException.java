/*
 * Utility exception for a failure to create an object. Every constructor forwards its message,
 * cause and object to CcUtilException.
 */
package com.dradaza.util;

public class CcUtilInstantiationException extends CcUtilException {

	public CcUtilInstantiationException() {
		super();
	}

	public CcUtilInstantiationException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilInstantiationException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilInstantiationException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * With only a cause and an object, this supplies a fixed instantiation-failure message.
	 */
	public CcUtilInstantiationException(Exception aparentException, Object aobject) {
		super(aparentException, "There was a problem instantiating an object", aobject);
	}

	public CcUtilInstantiationException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
