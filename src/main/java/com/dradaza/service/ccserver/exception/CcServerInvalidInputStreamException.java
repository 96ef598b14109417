/*
 * Provides a CcServerException subtype with no members beyond constructors, so handlers can catch
 * this case by class; each constructor forwards to the superclass overload of the same shape.
 */
package com.dradaza.service.ccserver.exception;

import java.io.Serializable;

public class CcServerInvalidInputStreamException extends CcServerException implements Serializable {

	public CcServerInvalidInputStreamException() {
		super();
	}

	public CcServerInvalidInputStreamException(final String astrMessage) {
		super(astrMessage);
	}

	public CcServerInvalidInputStreamException(final String astrMessage, final Object aobject) {
		super(astrMessage, aobject);
	}

	public CcServerInvalidInputStreamException(final Exception aparentException, final String astrMessage) {
		super(aparentException, astrMessage);
	}

	public CcServerInvalidInputStreamException(final Exception aparentException, final Object aobject) {
		// With an exception and any non-String object, for example an Integer, this overload runs
		// and the message becomes "CcServerInvalidInputStreamException".
		super(aparentException, CcServerInvalidInputStreamException.class.getSimpleName(), aobject);
	}

	public CcServerInvalidInputStreamException(final Exception aparentException, final String astrMessage, final Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
