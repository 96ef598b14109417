/*
 * Utility exception raised when an XMI file has no UML:Model element, which stops the import. It
 * extends CcUtilException, not the vocabulary exception.
 */
package com.dradaza.util;

public class CcUtilXmiImportNoModelElementlFoundException extends CcUtilException {

	public CcUtilXmiImportNoModelElementlFoundException() {
		super();
	}

	public CcUtilXmiImportNoModelElementlFoundException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilXmiImportNoModelElementlFoundException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilXmiImportNoModelElementlFoundException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * With only a cause and an object, this supplies the message that no UML:Model element was
	 * found.
	 */
	public CcUtilXmiImportNoModelElementlFoundException(Exception aparentException, Object aobject) {
		super(aparentException, "There was no UML:Model element found in the Xmi file, unable to continue import.", aobject);

	}

	public CcUtilXmiImportNoModelElementlFoundException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
