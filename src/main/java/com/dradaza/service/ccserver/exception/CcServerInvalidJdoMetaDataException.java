/*
 * Declares a CcServerException subtype with no state of its own; it is serializable through
 * CcServerException even without naming Serializable, and its constructors forward to the
 * superclass unchanged.
 */
package com.dradaza.service.ccserver.exception;

public class CcServerInvalidJdoMetaDataException extends CcServerException {

	public CcServerInvalidJdoMetaDataException() {
		super();
	}

	public CcServerInvalidJdoMetaDataException(final String astrMessage) {
		super(astrMessage);
	}

	public CcServerInvalidJdoMetaDataException(final String astrMessage, final Object aobject) {
		super(astrMessage, aobject);
	}

	public CcServerInvalidJdoMetaDataException(final Exception aparentException, final String astrMessage) {
		super(aparentException, astrMessage);
	}

	public CcServerInvalidJdoMetaDataException(final Exception aparentException, final Object aobject) {
		// Sets the message to this class's simple name, since no text is passed in.
		super(aparentException, CcServerInvalidJdoMetaDataException.class.getSimpleName(), aobject);
	}

	public CcServerInvalidJdoMetaDataException(final Exception aparentException, final String astrMessage, final Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
