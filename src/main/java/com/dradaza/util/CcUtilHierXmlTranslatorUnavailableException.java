/*
 * Utility exception signalling that the hierarchical XML translator cannot be used. Its default
 * message points callers to flat XML instead.
 */
package com.dradaza.util;

public class CcUtilHierXmlTranslatorUnavailableException extends CcUtilException {

	public CcUtilHierXmlTranslatorUnavailableException() {
		super();
	}

	public CcUtilHierXmlTranslatorUnavailableException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilHierXmlTranslatorUnavailableException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilHierXmlTranslatorUnavailableException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * With only a cause and an object, this supplies the message telling callers to use flat XML.
	 */
	public CcUtilHierXmlTranslatorUnavailableException(Exception aparentException, Object aobject) {
		super(aparentException, "The Hierarchical XML Translator is not available at this time, use Flat XML", aobject);
	}

	public CcUtilHierXmlTranslatorUnavailableException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
