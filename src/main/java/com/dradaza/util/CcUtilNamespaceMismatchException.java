/*
 * Utility exception for documents whose parts use different namespaces. It keeps one shared
 * default text, which both the no-argument and the cause-and-object constructors use.
 */
package com.dradaza.util;

public class CcUtilNamespaceMismatchException extends CcUtilException {

	/**
	 * Used instead of a caller's message whenever the caller gives none.
	 */
	private static final String cstrDefaultMessageText = "All DradazaRequest, WorkDocuments, SupplementalDocuments and their children must use the same namespace!";


	public CcUtilNamespaceMismatchException() {
		super(cstrDefaultMessageText);
	}

	public CcUtilNamespaceMismatchException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilNamespaceMismatchException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilNamespaceMismatchException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * Takes the shared default text, so this message matches the no-argument form.
	 */
	public CcUtilNamespaceMismatchException(Exception aparentException, Object aobject) {
		super(aparentException, cstrDefaultMessageText, aobject);
	}

	public CcUtilNamespaceMismatchException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
