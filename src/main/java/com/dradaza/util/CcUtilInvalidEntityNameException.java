/*
 * Utility exception for a name that does not match any entity in a vocabulary. It extends
 * CcUtilException, not the vocabulary exception.
 */
package com.dradaza.util;

public class CcUtilInvalidEntityNameException extends CcUtilException {

	public CcUtilInvalidEntityNameException() {
		super();
	}

	public CcUtilInvalidEntityNameException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilInvalidEntityNameException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilInvalidEntityNameException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * With only a cause and an object, this supplies the message saying the name is not an entity.
	 */
	public CcUtilInvalidEntityNameException(Exception aparentException, Object aobject) {
		super(aparentException, "Name is not an Entity in this Vocabulary", aobject);
	}

	public CcUtilInvalidEntityNameException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
