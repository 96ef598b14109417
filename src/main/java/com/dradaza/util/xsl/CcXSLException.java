/*
 * Declares an exception for XSL failures that passes each constructor's arguments to
 * CcUtilException, so code catching that parent type also catches this one.
 */
package com.dradaza.util.xsl;

import com.dradaza.util.CcUtilException;

public class CcXSLException extends CcUtilException {
	public CcXSLException() {
		super();
	}
	public CcXSLException(String aDetailMessage) {
		super(aDetailMessage);
	}
	public CcXSLException(String aMessage, Object aContext) {
		super(aMessage, aContext);
	}
	public CcXSLException(Exception aParentException, String aMessage) {
		super(aParentException, aMessage);
	}
	/**
	 * Supplies a fixed generic message, so callers pass only the cause and context.
	 */
	public CcXSLException(Exception aParentException, Object aContext) {
		super(aParentException, "There was a problem in a Xsl Utility", aContext);
	}
	public CcXSLException(Exception aParentException, String aMessage, Object aContext) {
		super(aParentException, aMessage, aContext);
	}
}
