package com.dradaza.crml;

import com.dradaza.CcException;

/**
 * Root of the rule language exceptions: parsing (CrmlParserException), Java generation
 * (CcJavaException) and the checks made while a rulesheet becomes a CRML document.
 */
public class CcCrmlException extends CcException {

	public CcCrmlException() {
		super();
	}

	public CcCrmlException(String astrMessage) {
		super(astrMessage);
	}

	public CcCrmlException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
