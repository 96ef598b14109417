/*
 * Utility exception for registry failures. Every constructor forwards its message, cause and
 * context object to CcUtilException.
 */
package com.dradaza.util;

public class CcUtilRegistryException extends CcUtilException {

	public CcUtilRegistryException() {
		super();
	}

	public CcUtilRegistryException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilRegistryException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilRegistryException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * With only a cause and an object, this supplies a fixed message about instantiating an
	 * object.
	 */
	public CcUtilRegistryException(Exception aparentException, Object aobject) {
		super(aparentException, "There was a problem instantiating an object", aobject);
	}

	public CcUtilRegistryException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}

}
