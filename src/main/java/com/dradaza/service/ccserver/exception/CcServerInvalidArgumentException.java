/*
 * Gives a CcServerException subtype with no state of its own, to be thrown and caught by type;
 * each constructor passes its arguments to the matching superclass constructor.
 */
package com.dradaza.service.ccserver.exception;

import java.io.Serializable;

public class CcServerInvalidArgumentException extends CcServerException implements Serializable {

	public CcServerInvalidArgumentException() {
		super();
	}

	public CcServerInvalidArgumentException(final String astrMessage) {
		super(astrMessage);
	}

	public CcServerInvalidArgumentException(final String astrMessage, final Object aobject) {
		super(astrMessage, aobject);
	}

	/**
	 * Also receives a null second argument, because String is more specific than Object in
	 * overload resolution.
	 */
	public CcServerInvalidArgumentException(final Exception aparentException, final String astrMessage) {
		super(aparentException, astrMessage);
	}

	public CcServerInvalidArgumentException(final Exception aparentException, final Object aobject) {
		super(aparentException, CcServerInvalidArgumentException.class.getSimpleName(), aobject);
	}

	public CcServerInvalidArgumentException(final Exception aparentException, final String astrMessage, final Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
