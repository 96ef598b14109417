/*
 * Utility exception for an archive that is not valid. Every constructor passes its message, cause
 * and context object to CcUtilException.
 */
package com.dradaza.util;

public class CcUtilInvalidArchiveException extends CcUtilException {

	public CcUtilInvalidArchiveException() {
		super();
	}

	public CcUtilInvalidArchiveException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilInvalidArchiveException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilInvalidArchiveException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * With only a cause and an object, this supplies the short message Invalid Archive.
	 */
	public CcUtilInvalidArchiveException(Exception aparentException, Object aobject) {
		super(aparentException, "Invalid Archive", aobject);
	}

	public CcUtilInvalidArchiveException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}

}
