package com.dradaza.reporting;

import com.dradaza.CcException;

/**
 * The data that a report is generated from is not valid.
 */
public class CcReportingInvalidDataException extends CcException {

	public CcReportingInvalidDataException() {
		super();
	}

	public CcReportingInvalidDataException(String astrMessage) {
		super(astrMessage);
	}

	public CcReportingInvalidDataException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
