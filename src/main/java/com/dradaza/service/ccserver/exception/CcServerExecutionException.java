/*
 * Defines a CcServerException subtype with no added state, thrown and caught by type; every
 * constructor delegates to the same-shaped superclass constructor.
 */
package com.dradaza.service.ccserver.exception;

import java.io.Serializable;

public class CcServerExecutionException extends CcServerException implements Serializable {

	public CcServerExecutionException() {
		super();
	}

	public CcServerExecutionException(final String astrMessage) {
		super(astrMessage);
	}

	public CcServerExecutionException(final String astrMessage, final Object aobject) {
		super(astrMessage, aobject);
	}

	public CcServerExecutionException(final Exception aparentException, final String astrMessage) {
		super(aparentException, astrMessage);
	}

	public CcServerExecutionException(final Exception aparentException, final Object aobject) {
		// Sets the message to "CcServerExecutionException", so that a cause and a context object
		// alone are enough to construct it.
		super(aparentException, CcServerExecutionException.class.getSimpleName(), aobject);
	}

	public CcServerExecutionException(final Exception aparentException, final String astrMessage, final Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
