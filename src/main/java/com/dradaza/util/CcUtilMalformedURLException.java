/*
 * Utility exception for a badly formed URL. Every constructor forwards its message, cause and
 * context object to CcUtilException.
 */
package com.dradaza.util;

public class CcUtilMalformedURLException extends CcUtilException {

	public CcUtilMalformedURLException() {
		super();
	}

	public CcUtilMalformedURLException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilMalformedURLException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilMalformedURLException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * With only a cause and an object, this supplies a fixed message about initializing rather
	 * than one about URLs.
	 */
	public CcUtilMalformedURLException(Exception aparentException, Object aobject) {
		super(aparentException, "There was a problem initializing", aobject);
	}

	public CcUtilMalformedURLException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
