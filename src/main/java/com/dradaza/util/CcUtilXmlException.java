/*
 * Utility exception for problems with an XML document. Every constructor passes its message, cause
 * and context object to CcUtilException.
 */
package com.dradaza.util;

public class CcUtilXmlException extends CcUtilException {

	public CcUtilXmlException() {
		super();
	}

	public CcUtilXmlException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilXmlException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilXmlException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * With only a cause and an object, this supplies a generic XML-document problem message.
	 */
	public CcUtilXmlException(Exception aparentException, Object aobject) {
		super(aparentException, "There was a problem with the XML Document", aobject);
	}

	public CcUtilXmlException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}

}
