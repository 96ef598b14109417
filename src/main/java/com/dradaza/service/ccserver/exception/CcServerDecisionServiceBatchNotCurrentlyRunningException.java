/*
 * Provides another CcServerException subtype whose only distinction is its class; all six
 * constructors hand their arguments straight to CcServerException, so message, cause and object
 * handling live there.
 */
package com.dradaza.service.ccserver.exception;

import java.io.Serializable;

public class CcServerDecisionServiceBatchNotCurrentlyRunningException extends CcServerException implements Serializable {

	public CcServerDecisionServiceBatchNotCurrentlyRunningException() {
		super();
	}

	public CcServerDecisionServiceBatchNotCurrentlyRunningException(final String astrMessage) {
		super(astrMessage);
	}

	public CcServerDecisionServiceBatchNotCurrentlyRunningException(final String astrMessage, final Object aobject) {
		super(astrMessage, aobject);
	}

	public CcServerDecisionServiceBatchNotCurrentlyRunningException(final Exception aparentException, final String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * Reached when the second argument is not statically a String; the message then becomes
	 * "CcServerDecisionServiceBatchNotCurrentlyRunningException" rather than any text from the
	 * caller.
	 */
	public CcServerDecisionServiceBatchNotCurrentlyRunningException(final Exception aparentException, final Object aobject) {
		super(aparentException, CcServerDecisionServiceBatchNotCurrentlyRunningException.class.getSimpleName(), aobject);
	}

	public CcServerDecisionServiceBatchNotCurrentlyRunningException(final Exception aparentException, final String astrMessage, final Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
