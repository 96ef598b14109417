/*
 * Sits between CcException and the server exception subtypes in this package, repeating
 * CcException's six constructor shapes and forwarding each unchanged.
 */
package com.dradaza.service.ccserver.exception;

import com.dradaza.CcException;

import java.io.Serializable;

public class CcServerException extends CcException implements Serializable {

	public CcServerException() {
		super();
	}

	public CcServerException(final String astrMessage) {
		super(astrMessage);
	}

	public CcServerException(final String astrMessage, final Object aobject) {
		super(astrMessage, aobject);
	}

	public CcServerException(final Exception aparentException, final String astrMessage) {
		super(aparentException, astrMessage);
	}

	public CcServerException(final Exception aparentException, final Object aobject) {
		// Used when CcServerException itself is built this way; subtypes call the three-argument
		// constructor themselves, so their own class name, not "CcServerException", becomes the
		// message.
		super(aparentException, CcServerException.class.getSimpleName(), aobject);
	}

	public CcServerException(final Exception aparentException, final String astrMessage, final Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
