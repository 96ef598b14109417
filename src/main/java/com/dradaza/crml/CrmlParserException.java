package com.dradaza.crml;

/**
 * This is the parser error.
 *
 */
public class CrmlParserException extends CcCrmlException {

	/**
	 * Both constructors only pass through to CcCrmlException.
	 */
	public CrmlParserException() {
		super();
	}

	public CrmlParserException(String astrMsg) {
		super(astrMsg);
	}

}
