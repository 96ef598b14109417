/*
 * Declares a CcServerException subtype used purely as a distinct type to throw and catch; it keeps
 * the superclass's six constructor shapes and adds no behaviour.
 */
package com.dradaza.service.ccserver.exception;

import java.io.Serializable;

public class CcServerDecisionServiceNotDeployedInBatchModeException extends CcServerException implements Serializable {

	public CcServerDecisionServiceNotDeployedInBatchModeException() {
		super();
	}

	public CcServerDecisionServiceNotDeployedInBatchModeException(final String astrMessage) {
		super(astrMessage);
	}

	/**
	 * Message plus context object with no cause; the (String, Object) pair is passed to the
	 * superclass unchanged.
	 */
	public CcServerDecisionServiceNotDeployedInBatchModeException(final String astrMessage, final Object aobject) {
		super(astrMessage, aobject);
	}

	public CcServerDecisionServiceNotDeployedInBatchModeException(final Exception aparentException, final String astrMessage) {
		super(aparentException, astrMessage);
	}

	public CcServerDecisionServiceNotDeployedInBatchModeException(final Exception aparentException, final Object aobject) {
		// The message is fixed to this class's simple name.
		super(aparentException, CcServerDecisionServiceNotDeployedInBatchModeException.class.getSimpleName(), aobject);
	}

	public CcServerDecisionServiceNotDeployedInBatchModeException(final Exception aparentException, final String astrMessage, final Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
