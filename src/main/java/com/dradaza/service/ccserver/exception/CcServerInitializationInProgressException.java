/*
 * Declares a CcServerException subtype with no fields, overrides or extra methods; all six
 * constructors mirror and forward to the superclass ones, so only the type distinguishes it.
 */
package com.dradaza.service.ccserver.exception;

import java.io.Serializable;

public class CcServerInitializationInProgressException extends CcServerException implements Serializable {

	public CcServerInitializationInProgressException() {
		super();
	}

	public CcServerInitializationInProgressException(final String astrMessage) {
		super(astrMessage);
	}

	public CcServerInitializationInProgressException(final String astrMessage, final Object aobject) {
		super(astrMessage, aobject);
	}

	public CcServerInitializationInProgressException(final Exception aparentException, final String astrMessage) {
		super(aparentException, astrMessage);
	}

	public CcServerInitializationInProgressException(final Exception aparentException, final Object aobject) {
		// Fills in "CcServerInitializationInProgressException" as the message, since this overload
		// takes no text; the cause and the object pass through unchanged.
		super(aparentException, CcServerInitializationInProgressException.class.getSimpleName(), aobject);
	}

	public CcServerInitializationInProgressException(final Exception aparentException, final String astrMessage, final Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
