/*
 * Supplies a CcServerException subtype that defines no state and overrides nothing; each
 * constructor forwards to the superclass overload with the same parameter list.
 */
package com.dradaza.service.ccserver.exception;

import java.io.Serializable;

public class CcServerEndlessLoopException extends CcServerException implements Serializable {

	public CcServerEndlessLoopException() {
		super();
	}

	public CcServerEndlessLoopException(final String astrMessage) {
		super(astrMessage);
	}

	public CcServerEndlessLoopException(final String astrMessage, final Object aobject) {
		super(astrMessage, aobject);
	}

	public CcServerEndlessLoopException(final Exception aparentException, final String astrMessage) {
		super(aparentException, astrMessage);
	}

	public CcServerEndlessLoopException(final Exception aparentException, final Object aobject) {
		// Uses the class's simple name as the message, since this form takes no message text from
		// the caller.
		super(aparentException, CcServerEndlessLoopException.class.getSimpleName(), aobject);
	}

	public CcServerEndlessLoopException(final Exception aparentException, final String astrMessage, final Object aobject) {
		super(aparentException, astrMessage, aobject);
	}

}
