/*
 * Defines a CcServerException subtype with no state of its own, catchable separately from other
 * server errors; constructors forward to the same-shaped superclass constructors.
 */
package com.dradaza.service.ccserver.exception;

import java.io.Serializable;

public class CcServerTimeoutException extends CcServerException implements Serializable {

	public CcServerTimeoutException() {
		super();
	}

	public CcServerTimeoutException(final String astrMessage) {
		super(astrMessage);
	}

	public CcServerTimeoutException(final String astrMessage, final Object aobject) {
		super(astrMessage, aobject);
	}

	public CcServerTimeoutException(final Exception aparentException, final String astrMessage) {
		super(aparentException, astrMessage);
	}

	public CcServerTimeoutException(final Exception aparentException, final Object aobject) {
		super(aparentException, CcServerTimeoutException.class.getSimpleName(), aobject);
	}

	/**
	 * Cause, caller text and context object all pass unchanged; use this overload when both a
	 * message and an object are wanted.
	 */
	public CcServerTimeoutException(final Exception aparentException, final String astrMessage, final Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
