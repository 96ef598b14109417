package com.dradaza.jdbc;

/**
 * This object holds one column of a primary key and its 1-based position (KEY_SEQ) in the key.
 */
public class CcJdbcDatabaseMetaDataPrimaryKeyColumnObject {
    private int iiSequenceNumber;
    private String istrPrimaryKeyColumnName;

    /**
     * Constructor.
     */
    public CcJdbcDatabaseMetaDataPrimaryKeyColumnObject( int aiSequenceNumber, String astrPrimaryKeyColumnName ){
        iiSequenceNumber = aiSequenceNumber;
        istrPrimaryKeyColumnName = astrPrimaryKeyColumnName;
    }

    /**
     * Get the 1-based position of the column in the key.
     */
    public int getSequenceNumber(){
        return iiSequenceNumber;
    }

    /**
     * Get the column name.
     */
    public String getPrimaryKeyColumnName(){
        return istrPrimaryKeyColumnName;
    }

    public String toString(){
        return iiSequenceNumber + ":" + istrPrimaryKeyColumnName;
    }

}
