/*
 * Root exception of the utility package, built on CcException. Most exceptions here extend it, and
 * its constructors pass message, cause and object straight up.
 */
package com.dradaza.util;

import com.dradaza.CcException;

public class CcUtilException extends CcException {

	public CcUtilException() {
		super();
	}

	public CcUtilException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * With only a cause and an object, this supplies a generic utility-problem message.
	 */
	public CcUtilException(Exception aparentException, Object aobject) {
		super(aparentException, "There was a problem in a utility", aobject);
	}

	public CcUtilException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
