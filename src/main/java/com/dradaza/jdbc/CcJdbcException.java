package com.dradaza.jdbc;

import com.dradaza.CcException;

/** Exception raised by the JDBC utilities.
*/
public class CcJdbcException extends CcException {
    /**
     * Carries no description, cause or offending object.
     */
    public CcJdbcException(){
        super();
    }

    /**
        @param astrDescription details on this exceptional event
    */
    public CcJdbcException( String astrDescription ){
        super( astrDescription );
    }

    /**
        @param astrDescription details on this exceptional event
        @param aOffenderObject Object in which the exception occurred
    */
    public CcJdbcException( String astrDescription, Object aOffenderObject ){
        super( astrDescription, aOffenderObject );
    }

    /**
        @param aParentException actual exception that is being wrapped
        @param astrDescription details on this exceptional event
    */
    public CcJdbcException( Exception aParentException, String astrDescription ){
        super( aParentException, astrDescription );
    }

    /**
        @param aParentException actual exception that is being wrapped
        @param aOffenderObject Object in which the exception occurred
    */
    public CcJdbcException( Exception aParentException, Object aOffenderObject ){
        // Without a description, a fixed generic text is passed up.
        super( aParentException, "There was a problem in a utility", aOffenderObject );
    }
    
    /**
        @param aParentException actual exception that is being wrapped
        @param astrDescription details on this exceptional event
        @param aOffenderObject Object in which the exception occurred
    */
    public CcJdbcException( Exception aParentException, String astrDescription, Object aOffenderObject ){
        // Keeps the wrapped cause, description and offending object together in CcException.
        super( aParentException, astrDescription, aOffenderObject );
    }
}
