/*
 * Offers a CcServerException subtype that adds no fields or behaviour, so it is told apart only by
 * type; every constructor hands its arguments to CcServerException.
 */
package com.dradaza.service.ccserver.exception;

import java.io.Serializable;

public class CcServerLicenseViolationException extends CcServerException implements Serializable {

	public CcServerLicenseViolationException() {
		super();
	}

	public CcServerLicenseViolationException(final String astrMessage) {
		super(astrMessage);
	}

	public CcServerLicenseViolationException(final String astrMessage, final Object aobject) {
		super(astrMessage, aobject);
	}

	public CcServerLicenseViolationException(final Exception aparentException, final String astrMessage) {
		super(aparentException, astrMessage);
	}

	public CcServerLicenseViolationException(final Exception aparentException, final Object aobject) {
		// Uses "CcServerLicenseViolationException" as the message because this overload has no
		// message parameter.
		super(aparentException, CcServerLicenseViolationException.class.getSimpleName(), aobject);
	}

	/**
	 * All three arguments reach the superclass as given.
	 */
	public CcServerLicenseViolationException(final Exception aparentException, final String astrMessage,
			final Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
