package com.dradaza.jdbc;

/**
    Exception raised while executing JDBC work.
*/
public class CcJdbcExecuteException extends CcJdbcException {
    /**
     * A subclass of CcJdbcException, so handlers that catch CcJdbcException also catch this.
     */
    public CcJdbcExecuteException(){
        super();
    }

    /**
        @param astrDescription details on this exceptional event
    */
    public CcJdbcExecuteException( String astrDescription ){
        super( astrDescription );
    }

    /**
        @param astrDescription details on this exceptional event
        @param aOffenderObject Object in which the exception occurred
    */
    public CcJdbcExecuteException( String astrDescription, Object aOffenderObject ){
        super( astrDescription, aOffenderObject );
    }

    /**
        @param aParentException actual exception that is being wrapped
        @param astrDescription details on this exceptional event
    */
    public CcJdbcExecuteException( Exception aParentException, String astrDescription ){
        super( aParentException, astrDescription );
    }

    /**
        @param aParentException actual exception that is being wrapped
        @param aOffenderObject Object in which the exception occurred
    */
    public CcJdbcExecuteException( Exception aParentException, Object aOffenderObject ){
        // Without a description, the same fixed generic text as CcJdbcException is used.
        super( aParentException, "There was a problem in a utility", aOffenderObject );
    }
    
    /**
        @param aParentException actual exception that is being wrapped
        @param astrDescription details on this exceptional event
        @param aOffenderObject Object in which the exception occurred
    */
    public CcJdbcExecuteException( Exception aParentException, String astrDescription, Object aOffenderObject ){
        // Keeps the wrapped cause, description and offending object together through
        // CcJdbcException.
        super( aParentException, astrDescription, aOffenderObject );
    }
}
