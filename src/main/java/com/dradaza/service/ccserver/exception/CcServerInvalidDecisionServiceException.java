/*
 * Defines a CcServerException subtype distinguished only by its type; it keeps the superclass's
 * six constructor shapes and forwards each call's arguments unchanged.
 */
package com.dradaza.service.ccserver.exception;

import java.io.Serializable;

public class CcServerInvalidDecisionServiceException extends CcServerException implements Serializable {

	public CcServerInvalidDecisionServiceException() {
		super();
	}

	public CcServerInvalidDecisionServiceException(final String astrMessage) {
		super(astrMessage);
	}

	public CcServerInvalidDecisionServiceException(final String astrMessage, final Object aobject) {
		super(astrMessage, aobject);
	}

	public CcServerInvalidDecisionServiceException(final Exception aparentException, final String astrMessage) {
		super(aparentException, astrMessage);
	}

	public CcServerInvalidDecisionServiceException(final Exception aparentException, final Object aobject) {
		// Supplies "CcServerInvalidDecisionServiceException" as the message argument and forwards
		// the cause and context object to the three-argument superclass constructor.
		super(aparentException, CcServerInvalidDecisionServiceException.class.getSimpleName(), aobject);
	}

	/**
	 * The caller supplies all three values and none is replaced.
	 */
	public CcServerInvalidDecisionServiceException(final Exception aparentException, final String astrMessage,
			final Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
