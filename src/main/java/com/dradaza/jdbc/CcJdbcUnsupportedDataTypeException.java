package com.dradaza.jdbc;

/**
    Exception raised when CcJdbcDataTypeConverter has no mapping for a data type.
*/
public class CcJdbcUnsupportedDataTypeException extends CcJdbcException {
    /**
        @param astrDescription details on this exceptional event
    */
    public CcJdbcUnsupportedDataTypeException( String astrDescription ){
        super( astrDescription );
    }
}
