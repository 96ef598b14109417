package com.dradaza.jdbc;

import java.util.Vector;

/**
 * This object holds the meta data of a primary key of a table: its name, the catalog, schema and
 * table it belongs to, and its columns in key order.
 */
public class CcJdbcDatabaseMetaDataPrimaryKeyObject {
    /**
     * The columns, indexed by KEY_SEQ - 1.
     */
    private Vector ivectColumns = new Vector();
    private String istrPrimaryKeyName;
    private String istrPrimaryKeyCatalogName;
    private String istrPrimaryKeySchemaName;
    private String istrPrimaryKeyTableName;

    /**
     * Constructor.
     */
    public CcJdbcDatabaseMetaDataPrimaryKeyObject( String astrPrimaryKeyName, String astrPrimaryKeyCatalogName, String astrPrimaryKeySchemaName, String astrPrimaryKeyTableName ){
        istrPrimaryKeyName = astrPrimaryKeyName;
        istrPrimaryKeyCatalogName = astrPrimaryKeyCatalogName;
        istrPrimaryKeySchemaName = astrPrimaryKeySchemaName;
        istrPrimaryKeyTableName = astrPrimaryKeyTableName;
    }

    /**
     * Put a column at its 0-based position in the key. The database may return the columns in
     * any order, so the list grows as needed; a column at a position already taken replaces it.
     */
    public void addPrimaryKeyColumn( int aiIndex, CcJdbcDatabaseMetaDataPrimaryKeyColumnObject aCcJdbcDatabaseMetaDataPrimaryKeyColumnObject ){
        if ( aiIndex >= ivectColumns.size() ){
            ivectColumns.setSize( aiIndex + 1 );
        }
        ivectColumns.set( aiIndex, aCcJdbcDatabaseMetaDataPrimaryKeyColumnObject );
    }

    /**
     * Get the number of columns in the key.
     */
    public int getColumnCount(){
        return ivectColumns.size();
    }

    /**
     * Get the column at the 0-based position in the key.
     */
    public CcJdbcDatabaseMetaDataPrimaryKeyColumnObject getPrimaryKeyColumn( int aiIndex ){
        return (CcJdbcDatabaseMetaDataPrimaryKeyColumnObject)ivectColumns.get( aiIndex );
    }

    /**
     * Get the primary key name.
     */
    public String getPrimaryKeyName(){
        return istrPrimaryKeyName;
    }

    /**
     * Get the catalog name of the table.
     */
    public String getPrimaryKeyCatalogName(){
        return istrPrimaryKeyCatalogName;
    }

    /**
     * Get the schema name of the table.
     */
    public String getPrimaryKeySchemaName(){
        return istrPrimaryKeySchemaName;
    }

    /**
     * Get the table name.
     */
    public String getPrimaryKeyTableName(){
        return istrPrimaryKeyTableName;
    }

    public String toString(){
        return istrPrimaryKeyName + " (" + istrPrimaryKeyCatalogName + "." + istrPrimaryKeySchemaName + "." + istrPrimaryKeyTableName + ") " + ivectColumns;
    }

}
