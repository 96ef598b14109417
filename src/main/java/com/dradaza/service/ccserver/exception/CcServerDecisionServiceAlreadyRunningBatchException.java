/*
 * Declares an exception type under CcServerException that carries nothing beyond what the
 * superclass stores, letting callers catch this case by type alone.
 */
package com.dradaza.service.ccserver.exception;

import java.io.Serializable;

public class CcServerDecisionServiceAlreadyRunningBatchException extends CcServerException implements Serializable {

	public CcServerDecisionServiceAlreadyRunningBatchException() {
		super();
	}

	public CcServerDecisionServiceAlreadyRunningBatchException(final String astrMessage) {
		super(astrMessage);
	}

	public CcServerDecisionServiceAlreadyRunningBatchException(final String astrMessage, final Object aobject) {
		super(astrMessage, aobject);
	}

	/**
	 * A String second argument, or a null literal, picks this overload over the (Exception,
	 * Object) one, because String is the more specific parameter type.
	 */
	public CcServerDecisionServiceAlreadyRunningBatchException(final Exception aparentException, final String astrMessage) {
		super(aparentException, astrMessage);
	}

	public CcServerDecisionServiceAlreadyRunningBatchException(final Exception aparentException, final Object aobject) {
		super(aparentException, CcServerDecisionServiceAlreadyRunningBatchException.class.getSimpleName(), aobject);
	}

	public CcServerDecisionServiceAlreadyRunningBatchException(final Exception aparentException, final String astrMessage, final Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
