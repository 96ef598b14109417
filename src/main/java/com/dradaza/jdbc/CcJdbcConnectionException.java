/*
 * Represents JDBC connection failures as a CcJdbcException subtype, and each constructor except
 * the cause-and-object one passes its message, cause and attached object unchanged to the matching
 * superclass constructor.
 */
package com.dradaza.jdbc;

public class CcJdbcConnectionException extends CcJdbcException {
    public CcJdbcConnectionException() {
        super();
    }

    public CcJdbcConnectionException(String astrMessage) {
        super(astrMessage);
    }

    public CcJdbcConnectionException(String astrMessage, Object aobject) {
        super(astrMessage,aobject);
    }

    public CcJdbcConnectionException(Exception aparentException, String astrMessage) {
        super(aparentException, astrMessage);
    }

	/**
	 * Supplies a fixed generic message, since the caller gives only the cause and the attached
	 * object.
	 */
	public CcJdbcConnectionException(Exception aparentException,
									Object aobject) {
		super(aparentException,
			"There was a problem in a utility",
			aobject);
	}	

    public CcJdbcConnectionException(Exception aparentException, 
    										String astrMessage,
											Object aobject) {
        super(aparentException, 
        		astrMessage,
				aobject);
    }
}
