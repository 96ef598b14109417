/*
 * Offers a CcServerException subtype with no extra members, so the only thing it tells a handler
 * is its type; constructors pass their arguments through to CcServerException unchanged.
 */
package com.dradaza.service.ccserver.exception;

import java.io.Serializable;

public class CcServerDecisionServiceNotRegisteredException extends CcServerException implements Serializable {

	public CcServerDecisionServiceNotRegisteredException() {
		super();
	}

	public CcServerDecisionServiceNotRegisteredException(final String astrMessage) {
		super(astrMessage);
	}

	public CcServerDecisionServiceNotRegisteredException(final String astrMessage, final Object aobject) {
		super(astrMessage, aobject);
	}

	public CcServerDecisionServiceNotRegisteredException(final Exception aparentException, final String astrMessage) {
		super(aparentException, astrMessage);
	}

	public CcServerDecisionServiceNotRegisteredException(final Exception aparentException, final Object aobject) {
		// Example: built from an IOException and a context object, the message becomes
		// "CcServerDecisionServiceNotRegisteredException" and both arguments go on to the
		// superclass.
		super(aparentException, CcServerDecisionServiceNotRegisteredException.class.getSimpleName(), aobject);
	}

	public CcServerDecisionServiceNotRegisteredException(final Exception aparentException, final String astrMessage, final Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
