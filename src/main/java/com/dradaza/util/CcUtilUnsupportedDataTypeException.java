/*
 * Vocabulary exception for a data type that is not supported during XMI import. Handlers for
 * CcUtilVocabularyException or CcUtilException also catch it.
 */
package com.dradaza.util;

public class CcUtilUnsupportedDataTypeException extends CcUtilVocabularyException {

	public CcUtilUnsupportedDataTypeException() {
		super();
	}

	public CcUtilUnsupportedDataTypeException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilUnsupportedDataTypeException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilUnsupportedDataTypeException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * With only a cause and an object, this supplies the short XMI import error message.
	 */
	public CcUtilUnsupportedDataTypeException(Exception aparentException, Object aobject) {
		super(aparentException, "XMI Import Error ", aobject);
	}

	public CcUtilUnsupportedDataTypeException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
