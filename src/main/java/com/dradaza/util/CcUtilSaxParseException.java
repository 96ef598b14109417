/*
 * Utility exception for SAX parser failures. Every constructor forwards its message, cause and
 * context object unchanged to CcUtilException.
 */
package com.dradaza.util;

public class CcUtilSaxParseException extends CcUtilException {

	public CcUtilSaxParseException() {
		super();
	}

	public CcUtilSaxParseException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilSaxParseException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilSaxParseException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * With only a cause and an object, this supplies a fixed sax-parser problem message.
	 */
	public CcUtilSaxParseException(Exception aparentException, Object aobject) {
		super(aparentException, "There was a problem with the the sax parser", aobject);
	}

	public CcUtilSaxParseException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}

}
