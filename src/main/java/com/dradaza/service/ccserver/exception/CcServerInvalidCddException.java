/*
 * Adds a CcServerException subtype without fields or logic; all constructors delegate to
 * CcServerException with the same parameters, so message and cause handling live in the
 * superclass.
 */
package com.dradaza.service.ccserver.exception;

import java.io.Serializable;

public class CcServerInvalidCddException extends CcServerException implements Serializable {

	public CcServerInvalidCddException() {
		super();
	}

	public CcServerInvalidCddException(final String astrMessage) {
		super(astrMessage);
	}

	public CcServerInvalidCddException(final String astrMessage, final Object aobject) {
		super(astrMessage, aobject);
	}

	public CcServerInvalidCddException(final Exception aparentException, final String astrMessage) {
		super(aparentException, astrMessage);
	}

	public CcServerInvalidCddException(final Exception aparentException, final Object aobject) {
		// Passes the simple class name as the message, so the label names this subtype.
		super(aparentException, CcServerInvalidCddException.class.getSimpleName(), aobject);
	}

	public CcServerInvalidCddException(final Exception aparentException, final String astrMessage, final Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
