package com.dradaza.jdbc;

/**
 * This object holds one column pair of a foreign key: the column of the referenced (primary key)
 * table, the matching column of the referencing table and the 1-based position (KEY_SEQ) of the
 * pair in the key.
 */
public class CcJdbcDatabaseMetaDataForeignKeyColumnObject {
    private int iiSequenceNumber;
    private String istrPrimaryKeyColumnName;
    private String istrForeignKeyColumnName;

    /**
     * Constructor.
     */
    public CcJdbcDatabaseMetaDataForeignKeyColumnObject( int aiSequenceNumber, String astrPrimaryKeyColumnName, String astrForeignKeyColumnName ){
        iiSequenceNumber = aiSequenceNumber;
        istrPrimaryKeyColumnName = astrPrimaryKeyColumnName;
        istrForeignKeyColumnName = astrForeignKeyColumnName;
    }

    /**
     * Get the 1-based position of the column pair in the key.
     */
    public int getSequenceNumber(){
        return iiSequenceNumber;
    }

    /**
     * Get the column name in the referenced (primary key) table.
     */
    public String getPrimaryKeyColumnName(){
        return istrPrimaryKeyColumnName;
    }

    /**
     * Get the column name in the referencing (foreign key) table.
     */
    public String getForeignKeyColumnName(){
        return istrForeignKeyColumnName;
    }

    public String toString(){
        return iiSequenceNumber + ":" + istrPrimaryKeyColumnName + "=" + istrForeignKeyColumnName;
    }

}
