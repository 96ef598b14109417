/*
 * Utility exception for an XMI file whose version is not supported. Every constructor forwards its
 * message, cause and context object to CcUtilException.
 */
package com.dradaza.util;

public class CcUtilXmiUnsupportedVersionException extends CcUtilException {

	public CcUtilXmiUnsupportedVersionException() {
		super();
	}

	public CcUtilXmiUnsupportedVersionException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilXmiUnsupportedVersionException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilXmiUnsupportedVersionException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * With only a cause and an object, this supplies the short XMI unsupported-version message.
	 */
	public CcUtilXmiUnsupportedVersionException(Exception aparentException, Object aobject) {
		super(aparentException, "XMI Unsupported Version Error ", aobject);
	}

	public CcUtilXmiUnsupportedVersionException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
