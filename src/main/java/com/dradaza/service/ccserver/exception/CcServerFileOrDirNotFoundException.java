/*
 * Provides a CcServerException subtype that carries nothing of its own, letting handlers tell this
 * failure apart by class; constructors forward their arguments to CcServerException as given.
 */
package com.dradaza.service.ccserver.exception;

import java.io.Serializable;

public class CcServerFileOrDirNotFoundException extends CcServerException implements Serializable {

	public CcServerFileOrDirNotFoundException() {
		super();
	}

	public CcServerFileOrDirNotFoundException(final String astrMessage) {
		super(astrMessage);
	}

	public CcServerFileOrDirNotFoundException(final String astrMessage, final Object aobject) {
		super(astrMessage, aobject);
	}

	/**
	 * Chosen over the (Exception, Object) overload whenever the second argument's static type is
	 * String, so the caller's text becomes the message.
	 */
	public CcServerFileOrDirNotFoundException(final Exception aparentException, final String astrMessage) {
		super(aparentException, astrMessage);
	}

	public CcServerFileOrDirNotFoundException(final Exception aparentException, final Object aobject) {
		super(aparentException, CcServerFileOrDirNotFoundException.class.getSimpleName(), aobject);
	}

	public CcServerFileOrDirNotFoundException(final Exception aparentException, final String astrMessage, final Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
