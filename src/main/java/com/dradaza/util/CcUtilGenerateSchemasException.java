/*
 * Exception for schema generation. It extends CcException directly rather than CcUtilException, so
 * a handler for CcUtilException does not catch it.
 */
package com.dradaza.util;

import com.dradaza.CcException;

public class CcUtilGenerateSchemasException extends CcException {

	public CcUtilGenerateSchemasException() {
		super();
	}

	public CcUtilGenerateSchemasException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilGenerateSchemasException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilGenerateSchemasException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * With only a cause and an object, this supplies a fixed message about initializing.
	 */
	public CcUtilGenerateSchemasException(Exception aparentException, Object aobject) {
		super(aparentException, "There was a problem initializing", aobject);
	}

	public CcUtilGenerateSchemasException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}

}
