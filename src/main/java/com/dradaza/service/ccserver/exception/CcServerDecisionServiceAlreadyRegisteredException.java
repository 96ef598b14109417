/*
 * Defines a CcServerException subtype with no fields or logic of its own, so catch blocks can
 * single it out; each constructor forwards to the matching CcServerException constructor.
 */
package com.dradaza.service.ccserver.exception;

import java.io.Serializable;

public class CcServerDecisionServiceAlreadyRegisteredException extends CcServerException implements Serializable {

	public CcServerDecisionServiceAlreadyRegisteredException() {
		super();
	}

	public CcServerDecisionServiceAlreadyRegisteredException(final String astrMessage) {
		super(astrMessage);
	}

	public CcServerDecisionServiceAlreadyRegisteredException(final String astrMessage, final Object aobject) {
		super(astrMessage, aobject);
	}

	public CcServerDecisionServiceAlreadyRegisteredException(final Exception aparentException, final String astrMessage) {
		super(aparentException, astrMessage);
	}

	public CcServerDecisionServiceAlreadyRegisteredException(final Exception aparentException, final Object aobject) {
		// Supplies the simple class name, "CcServerDecisionServiceAlreadyRegisteredException", as
		// the message argument, so a cause and a context object are enough to build it.
		super(aparentException, CcServerDecisionServiceAlreadyRegisteredException.class.getSimpleName(), aobject);
	}

	public CcServerDecisionServiceAlreadyRegisteredException(final Exception aparentException, final String astrMessage, final Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
