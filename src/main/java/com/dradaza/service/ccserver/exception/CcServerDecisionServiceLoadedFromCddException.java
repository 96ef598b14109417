/*
 * Adds a catchable CcServerException subtype with no state of its own; every constructor delegates
 * to the superclass constructor taking the same parameters.
 */
package com.dradaza.service.ccserver.exception;

import java.io.Serializable;

public class CcServerDecisionServiceLoadedFromCddException extends CcServerException implements Serializable {

	public CcServerDecisionServiceLoadedFromCddException() {
		super();
	}

	public CcServerDecisionServiceLoadedFromCddException(final String astrMessage) {
		super(astrMessage);
	}

	public CcServerDecisionServiceLoadedFromCddException(final String astrMessage, final Object aobject) {
		super(astrMessage, aobject);
	}

	public CcServerDecisionServiceLoadedFromCddException(final Exception aparentException, final String astrMessage) {
		super(aparentException, astrMessage);
	}

	public CcServerDecisionServiceLoadedFromCddException(final Exception aparentException, final Object aobject) {
		// Calls the three-argument superclass constructor directly with this class's simple name,
		// so the message names this subtype and not CcServerException.
		super(aparentException, CcServerDecisionServiceLoadedFromCddException.class.getSimpleName(), aobject);
	}

	public CcServerDecisionServiceLoadedFromCddException(final Exception aparentException, final String astrMessage, final Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
