package com.dradaza.jdbc;

import java.util.Vector;

/**
 * This object holds the meta data of a foreign key: its name, the catalog, schema and table of
 * the referencing (foreign key) table, and its column pairs in key order.
 */
public class CcJdbcDatabaseMetaDataForeignKeyObject {
    /**
     * The column pairs, indexed by KEY_SEQ - 1.
     */
    private Vector ivectColumns = new Vector();
    private String istrForeignKeyName;
    private String istrForeignKeyCatalogName;
    private String istrForeignKeySchemaName;
    private String istrForeignKeyTableName;

    /**
     * Constructor. The catalog, schema and table name are those of the referencing table.
     */
    public CcJdbcDatabaseMetaDataForeignKeyObject( String astrForeignKeyName, String astrForeignKeyCatalogName, String astrForeignKeySchemaName, String astrForeignKeyTableName ){
        istrForeignKeyName = astrForeignKeyName;
        istrForeignKeyCatalogName = astrForeignKeyCatalogName;
        istrForeignKeySchemaName = astrForeignKeySchemaName;
        istrForeignKeyTableName = astrForeignKeyTableName;
    }

    /**
     * Put a column pair at its 0-based position in the key. The database may return the pairs in
     * any order, so the list grows as needed; a pair at a position already taken replaces it.
     */
    public void addForeignKeyColumn( int aiIndex, CcJdbcDatabaseMetaDataForeignKeyColumnObject aCcJdbcDatabaseMetaDataForeignKeyColumnObject ){
        if ( aiIndex >= ivectColumns.size() ){
            ivectColumns.setSize( aiIndex + 1 );
        }
        ivectColumns.set( aiIndex, aCcJdbcDatabaseMetaDataForeignKeyColumnObject );
    }

    /**
     * Get the number of column pairs in the key.
     */
    public int getColumnCount(){
        return ivectColumns.size();
    }

    /**
     * Get the column pair at the 0-based position in the key.
     */
    public CcJdbcDatabaseMetaDataForeignKeyColumnObject getForeignKeyColumn( int aiIndex ){
        return (CcJdbcDatabaseMetaDataForeignKeyColumnObject)ivectColumns.get( aiIndex );
    }

    /**
     * Get the foreign key name.
     */
    public String getForeignKeyName(){
        return istrForeignKeyName;
    }

    /**
     * Get the catalog name of the referencing table.
     */
    public String getForeignKeyCatalogName(){
        return istrForeignKeyCatalogName;
    }

    /**
     * Get the schema name of the referencing table.
     */
    public String getForeignKeySchemaName(){
        return istrForeignKeySchemaName;
    }

    /**
     * Get the name of the referencing table.
     */
    public String getForeignKeyTableName(){
        return istrForeignKeyTableName;
    }

    public String toString(){
        return istrForeignKeyName + " (" + istrForeignKeyCatalogName + "." + istrForeignKeySchemaName + "." + istrForeignKeyTableName + ") " + ivectColumns;
    }

}
