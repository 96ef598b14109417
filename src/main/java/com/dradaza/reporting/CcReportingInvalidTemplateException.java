/*
 * Each of the three constructors hands its arguments unchanged to the matching CcException
 * constructor.
 */
package com.dradaza.reporting;

import com.dradaza.CcException;

/**
 * A report template is missing or not valid.
 */
public class CcReportingInvalidTemplateException extends CcException {

	public CcReportingInvalidTemplateException() {
		super();
	}

	public CcReportingInvalidTemplateException(String astrMessage) {
		super(astrMessage);
	}

	/**
	 * Wraps a caught exception, together with a message and an object passed through for the
	 * parent class.
	 */
	public CcReportingInvalidTemplateException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
