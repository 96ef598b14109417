package com.dradaza.jdbc;

import com.dradaza.log.Log;
import com.dradaza.util.CcUtil;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * This object holds the columns and meta data for the primary and foreign keys
 * of a table in a database.  The meta data is cached once loaded so that the
 * lookup does not have to be made every time it is needed.
 */
public class CcJdbcDatabaseMetaDataTableObject implements Comparable {
    /**
     * Each cache is keyed by name, so adding an object whose name is already present replaces the
     * earlier one.
     */
    private HashMap ihmColumnCache = new HashMap();
    private HashMap ihmPrimaryKeys = new HashMap();
    private HashMap ihmForeignKeys = new HashMap();
    private String istrCatalogName;
    private String istrSchemaName;
    private String istrTableName;

    /**
     * Constructor.
     */
    public CcJdbcDatabaseMetaDataTableObject( String astrCatalogName, String astrSchemaName, String astrTableName ){
        istrCatalogName = astrCatalogName;
        istrSchemaName = astrSchemaName;
        istrTableName = astrTableName;
    }

    /**
     * Get the catalog name for this table.
     */
    public String getCatalogName(){
        return istrCatalogName;
    }

    /**
     * Get the schema name for this table.
     */
    public String getSchemaName(){
        return istrSchemaName;
    }

    /**
     * Get the table name.
     */
    public String getTableName(){
        return istrTableName;
    }

    /**
     * Add a column.
     */
    public void addColumn( CcJdbcDatabaseMetaDataColumnObject aCcJdbcDatabaseMetaDataColumnObject ){
        // An existing column with the same name is replaced.
        ihmColumnCache.put( aCcJdbcDatabaseMetaDataColumnObject.getColumnName(), aCcJdbcDatabaseMetaDataColumnObject );
    }

    /**
     * Remove a column.
     */
    public Object removeColumn( CcJdbcDatabaseMetaDataColumnObject aCcJdbcDatabaseMetaDataColumnObject ){
        // A null argument removes whatever is stored under the null key. Returns the removed
        // object, or null if nothing was stored.
        return ihmColumnCache.remove( aCcJdbcDatabaseMetaDataColumnObject == null ? null : aCcJdbcDatabaseMetaDataColumnObject.getColumnName() );
    }

    /**
     * Add a primary key.
     */
    public void addPrimaryKey( CcJdbcDatabaseMetaDataPrimaryKeyObject aCcJdbcDatabaseMetaDataPrimaryKeyObject ){
        // An existing primary key with the same name is replaced.
        ihmPrimaryKeys.put( aCcJdbcDatabaseMetaDataPrimaryKeyObject.getPrimaryKeyName(), aCcJdbcDatabaseMetaDataPrimaryKeyObject );
    }

    /**
     * Remove a primary key.
     */
    public Object removePrimaryKey( CcJdbcDatabaseMetaDataPrimaryKeyObject aCcJdbcDatabaseMetaDataPrimaryKeyObject ){
        return ihmPrimaryKeys.remove( aCcJdbcDatabaseMetaDataPrimaryKeyObject == null ? null : aCcJdbcDatabaseMetaDataPrimaryKeyObject.getPrimaryKeyName() );
    }

    /**
     * Add a foreign key.
     */
    public void addForeignKey( CcJdbcDatabaseMetaDataForeignKeyObject aCcJdbcDatabaseMetaDataForeignKeyObject ){
        // An existing foreign key with the same name is replaced.
        ihmForeignKeys.put( aCcJdbcDatabaseMetaDataForeignKeyObject.getForeignKeyName(), aCcJdbcDatabaseMetaDataForeignKeyObject );
    }

    /**
     * Remove a foreign key.
     */
    public Object removeForeignKey( CcJdbcDatabaseMetaDataForeignKeyObject aCcJdbcDatabaseMetaDataForeignKeyObject ){
        return ihmForeignKeys.remove( aCcJdbcDatabaseMetaDataForeignKeyObject == null ? null : aCcJdbcDatabaseMetaDataForeignKeyObject.getForeignKeyName() );
    }

    /**
     * Get all of the column names. 
     */
    public Vector getAllColumnNames(){
        Vector lvectColumnNames = new Vector();
        Iterator litColumns = ihmColumnCache.keySet().iterator();
        while ( litColumns.hasNext() ){
            String lstrColumnName = (String)litColumns.next();
            CcJdbcDatabaseMetaDataColumnObject lCcJdbcDatabaseMetaDataColumnObject = (CcJdbcDatabaseMetaDataColumnObject)ihmColumnCache.get( lstrColumnName );
            // The name is taken from the stored object rather than the map key. The two agree
            // because every insert keys the object by its own name.
            lvectColumnNames.add( lCcJdbcDatabaseMetaDataColumnObject.getColumnName() );
        }
        // HashMap iteration order is unspecified, so the names are sorted to give callers a stable
        // alphabetical order.
        Collections.sort( lvectColumnNames );
        return lvectColumnNames;
    }

    /**
     * Get the column names based on the filtering of the data types passed in.
     * For example, this can be used to only return the numeric type columns.
     */
    public Vector getColumnNamesForTypes( Vector avectJdbcDataTypes ){
        Vector lvectColumnNames = new Vector();
        Iterator litColumns = ihmColumnCache.keySet().iterator();
        while ( litColumns.hasNext() ){
            String lstrColumnName = (String)litColumns.next();
            CcJdbcDatabaseMetaDataColumnObject lCcJdbcDatabaseMetaDataColumnObject = (CcJdbcDatabaseMetaDataColumnObject)ihmColumnCache.get( lstrColumnName );
            // The filter is matched with equals against the column's JDBC type string, so it must
            // hold values of that same kind. Columns whose type was not supported match only a
            // null entry.
            if ( avectJdbcDataTypes.contains( lCcJdbcDatabaseMetaDataColumnObject.getJdbcDataType() ) ){
                lvectColumnNames.add( lCcJdbcDatabaseMetaDataColumnObject.getColumnName() );
            }
        }
        Collections.sort( lvectColumnNames );	
        return lvectColumnNames;
    }

    /**
     * Get all of the primary key names.
     */
    public Vector getAllPrimaryKeyNames(){
        Vector lvectPrimaryKeyNames = new Vector();
        Iterator litPrimaryKeys = ihmPrimaryKeys.keySet().iterator();
        while ( litPrimaryKeys.hasNext() ){
            String lstrPrimaryKeyName = (String)litPrimaryKeys.next();
            CcJdbcDatabaseMetaDataPrimaryKeyObject lCcJdbcDatabaseMetaDataPrimaryKeyObject = (CcJdbcDatabaseMetaDataPrimaryKeyObject)ihmPrimaryKeys.get( lstrPrimaryKeyName );
            lvectPrimaryKeyNames.add( lCcJdbcDatabaseMetaDataPrimaryKeyObject.getPrimaryKeyName() );
        }
        Collections.sort( lvectPrimaryKeyNames );
        return lvectPrimaryKeyNames;
    }

    /**
     * Get all of the foreign key names.
     */
    public Vector getAllForeignKeyNames(){
        Vector lvectForeignKeyNames = new Vector();
        Iterator litForeignKeys = ihmForeignKeys.keySet().iterator();
        while ( litForeignKeys.hasNext() ){
            String lstrForeignKeyName = (String)litForeignKeys.next();
            CcJdbcDatabaseMetaDataForeignKeyObject lCcJdbcDatabaseMetaDataForeignKeyObject = (CcJdbcDatabaseMetaDataForeignKeyObject)ihmForeignKeys.get( lstrForeignKeyName );
            lvectForeignKeyNames.add( lCcJdbcDatabaseMetaDataForeignKeyObject.getForeignKeyName() );
        }
        Collections.sort( lvectForeignKeyNames );
        return lvectForeignKeyNames;
    }

    /**
     * Get the column object for the specified column name.
     */
    public CcJdbcDatabaseMetaDataColumnObject getColumn( String astrColumnName ){
        return (CcJdbcDatabaseMetaDataColumnObject)ihmColumnCache.get( astrColumnName );
    }

    /**
     * Get the primary key object for the specified primary key name.
     */
    public CcJdbcDatabaseMetaDataPrimaryKeyObject getPrimaryKey( String astrPrimaryKeyName ){
        return (CcJdbcDatabaseMetaDataPrimaryKeyObject)ihmPrimaryKeys.get( astrPrimaryKeyName );
    }

    /**
     * Get the foreign key object for the specified foreign key name.
     */
    public CcJdbcDatabaseMetaDataForeignKeyObject getForeignKey( String astrForeignKeyName ){
        return (CcJdbcDatabaseMetaDataForeignKeyObject)ihmForeignKeys.get( astrForeignKeyName );
    }

    /**
     * Looks up the columns in the table in the database and stores the information in a cache.
     * If needed, this information can be looked up via the following methods:
     * <I>getAllColumnNames</I>, <I>getColumnNamesForTypes</I>, or <I>getColumn</I>.
     */
    public void loadColumns( DatabaseMetaData aDatabaseMetaData ) throws SQLException {
        // The table name is a JDBC search pattern here, so '_' or '%' in it act as wildcards and
        // can match other tables. A null catalog or schema leaves that part out of the search. The
        // null column pattern selects every column.
        ResultSet lResultSetColumns = aDatabaseMetaData.getColumns( istrCatalogName, istrSchemaName, istrTableName, null );
        try {
        while ( lResultSetColumns.next() ){
            // get the column name
            String lstrColumnName = lResultSetColumns.getString( "COLUMN_NAME" );
            // get the JDBC data type
            int liJdbcDataType = lResultSetColumns.getInt( "DATA_TYPE" );
            // get the SQL data type for display
            String lstrSqlDataType = lResultSetColumns.getString( "TYPE_NAME" );
            // get the column size
            String lstrColumnSize = lResultSetColumns.getString( "COLUMN_SIZE" );
            // get the decimal digits
            String lstrDecimalDigits = lResultSetColumns.getString( "DECIMAL_DIGITS" );

            // map the datatype to the generic data type
            String lstrJdbcDataType = null;
            // An unsupported type is only logged. The column is still cached with a null JDBC type
            // string, so getColumnNamesForTypes leaves it out unless the filter holds null.
            try {
                lstrJdbcDataType = CcJdbcDataTypeConverter.getJdbcDataTypeString( liJdbcDataType );
            } catch ( CcJdbcUnsupportedDataTypeException lCcJdbcUnsupportedDataTypeException ){
                if ( Log.INFO <= Log._iLogLevel ){
                    Log.logInfo( "CcJdbcDatabaseMetaDataLookup.loadColumns() Unsupported Database Type = " + liJdbcDataType, this );
                }
            }
            // get the column size
            int liColumnSize = CcUtil.parseInteger( lstrColumnSize );
            // get the decimal digits
            int liDecimalDigits = CcUtil.parseInteger( lstrDecimalDigits );

            if ( Log.INFO <= Log._iLogLevel ){
                Log.logInfo( "CcJdbcDatabaseMetaDataLookup.loadColumns() Column name = " + lstrColumnName + " JDBC data type (integer) = " + liJdbcDataType + " JDBC data type (string) = " + lstrJdbcDataType + " SQL data type = " + lstrSqlDataType, this );
            }
            // The cache is keyed by column name alone. A later row with the same name, for example
            // from a wildcard match on another table, replaces the earlier column, and calling
            // this again overwrites entries rather than adding duplicates.
            CcJdbcDatabaseMetaDataColumnObject lCcJdbcDatabaseMetaDataColumnObject = new CcJdbcDatabaseMetaDataColumnObject( lstrColumnName, lstrJdbcDataType, lstrSqlDataType, liColumnSize, liDecimalDigits );
            // add the column to the table
            ihmColumnCache.put( lstrColumnName, lCcJdbcDatabaseMetaDataColumnObject );
        }
        } finally {
            lResultSetColumns.close();
        }
    }

    /**
     * Looks up the primary keys and columns for the table in the database and stores the information in a 
     * cache. If needed, this information can be looked up via the following method: <I>getPrimaryKey</I>.
     */
    public void loadPrimaryKeys( DatabaseMetaData aDatabaseMetaData ) throws SQLException {
        ResultSet lResultSetPrimaryKeys = aDatabaseMetaData.getPrimaryKeys( istrCatalogName, istrSchemaName, istrTableName );
        try {
        // Each row is one column of a key, and rows with the same PK_NAME are merged into one
        // object. KEY_SEQ is 1-based, so KEY_SEQ 1 goes to index 0. A null PK_NAME is a valid
        // HashMap key, so all unnamed keys share one entry.
        while ( lResultSetPrimaryKeys.next() ){
            // get the primary key name
            String lstrPrimaryKeyName = lResultSetPrimaryKeys.getString( "PK_NAME" );
            // if this is a new primary key for a specified name, add it; otherwise, just update it
            if ( ! ihmPrimaryKeys.containsKey( lstrPrimaryKeyName ) ){
                // get the names
                String lstrPrimaryKeyCatalogName = lResultSetPrimaryKeys.getString( "TABLE_CAT" );
                String lstrPrimaryKeySchemaName = lResultSetPrimaryKeys.getString( "TABLE_SCHEM" );
                String lstrPrimaryKeyTableName = lResultSetPrimaryKeys.getString( "TABLE_NAME" );

                // create the new primary key object
                CcJdbcDatabaseMetaDataPrimaryKeyObject lCcJdbcDatabaseMetaDataPrimaryKeyObject = new CcJdbcDatabaseMetaDataPrimaryKeyObject( lstrPrimaryKeyName, lstrPrimaryKeyCatalogName, lstrPrimaryKeySchemaName, lstrPrimaryKeyTableName );
                // add to cache
                if ( Log.INFO <= Log._iLogLevel ){
                    Log.logInfo( "CcJdbcDatabaseMetaDataLookup.loadPrimaryKeys() new Primary Key = " + lCcJdbcDatabaseMetaDataPrimaryKeyObject, this );
                }
                ihmPrimaryKeys.put( lstrPrimaryKeyName, lCcJdbcDatabaseMetaDataPrimaryKeyObject );
            }
            // get the primary key to add column to
            CcJdbcDatabaseMetaDataPrimaryKeyObject lCcJdbcDatabaseMetaDataPrimaryKeyObject = (CcJdbcDatabaseMetaDataPrimaryKeyObject)ihmPrimaryKeys.get( lstrPrimaryKeyName );

            // get sequence number
            int liSequenceNumber = Short.parseShort( lResultSetPrimaryKeys.getString( "KEY_SEQ" ) );
            // get column name
            String lstrPrimaryKeyColumnName = lResultSetPrimaryKeys.getString( "COLUMN_NAME" );
            // create column
            CcJdbcDatabaseMetaDataPrimaryKeyColumnObject lCcJdbcDatabaseMetaDataPrimaryKeyColumnObject = new CcJdbcDatabaseMetaDataPrimaryKeyColumnObject( liSequenceNumber, lstrPrimaryKeyColumnName );
            // add column
            lCcJdbcDatabaseMetaDataPrimaryKeyObject.addPrimaryKeyColumn( liSequenceNumber - 1, lCcJdbcDatabaseMetaDataPrimaryKeyColumnObject );
        }
        } finally {
            lResultSetPrimaryKeys.close();
        }
    }

    /**
     * Looks up the foreign keys and columns for the table in the database and stores the information in a 
     * cache. If needed, this information can be looked up via the following method: <I>getForeignKey</I>.
     */
    public void loadForeignKeys( DatabaseMetaData aDatabaseMetaData ) throws SQLException {
        // getExportedKeys returns the foreign keys of other tables that point at this table's
        // primary key. The FKTABLE_ names and the cached foreign key objects therefore describe
        // the referencing tables, not this one.
        ResultSet lResultSetForeignKeys = aDatabaseMetaData.getExportedKeys( istrCatalogName, istrSchemaName, istrTableName );
        try {
        // Each row is one column of a key, and rows with the same FK_NAME build one object.
        // KEY_SEQ is 1-based, so KEY_SEQ 2 is stored at index 1. A null or non-numeric KEY_SEQ
        // makes Short.parseShort throw NumberFormatException and ends the load.
        while ( lResultSetForeignKeys.next() ){
            // get the foreign key name
            String lstrForeignKeyName = lResultSetForeignKeys.getString( "FK_NAME" );
            // if this is a new foreign key for a specified name, add it; otherwise, just update it
            if ( ! ihmForeignKeys.containsKey( lstrForeignKeyName ) ){
                // get the names
                String lstrForeignKeyCatalogName = lResultSetForeignKeys.getString( "FKTABLE_CAT" );
                String lstrForeignKeySchemaName = lResultSetForeignKeys.getString( "FKTABLE_SCHEM" );
                String lstrForeignKeyTableName = lResultSetForeignKeys.getString( "FKTABLE_NAME" );

                // create the new foreign key object
                CcJdbcDatabaseMetaDataForeignKeyObject lCcJdbcDatabaseMetaDataForeignKeyObject = new CcJdbcDatabaseMetaDataForeignKeyObject( lstrForeignKeyName, lstrForeignKeyCatalogName, lstrForeignKeySchemaName, lstrForeignKeyTableName );
                // add to cache
                if ( Log.INFO <= Log._iLogLevel ){
                    Log.logInfo( "CcJdbcDatabaseMetaDataLookup.loadForeignKeys() new Foreign Key = " + lCcJdbcDatabaseMetaDataForeignKeyObject, this );
                }
                ihmForeignKeys.put( lstrForeignKeyName, lCcJdbcDatabaseMetaDataForeignKeyObject );
            }
            // get the foreign key to add column to
            CcJdbcDatabaseMetaDataForeignKeyObject lCcJdbcDatabaseMetaDataForeignKeyObject = (CcJdbcDatabaseMetaDataForeignKeyObject)ihmForeignKeys.get( lstrForeignKeyName );

            // get sequence number
            int liSequenceNumber = Short.parseShort( lResultSetForeignKeys.getString( "KEY_SEQ" ) );
            // get names
            String lstrPrimaryKeyColumnName = lResultSetForeignKeys.getString( "PKCOLUMN_NAME" );
            // PKCOLUMN_NAME is the column in this table. FKCOLUMN_NAME is the matching column in
            // the referencing table.
            String lstrForeignKeyColumnName = lResultSetForeignKeys.getString( "FKCOLUMN_NAME" );

            // create column
            CcJdbcDatabaseMetaDataForeignKeyColumnObject lCcJdbcDatabaseMetaDataForeignKeyColumnObject = new CcJdbcDatabaseMetaDataForeignKeyColumnObject( liSequenceNumber, lstrPrimaryKeyColumnName, lstrForeignKeyColumnName );
            // add column
            lCcJdbcDatabaseMetaDataForeignKeyObject.addForeignKeyColumn( liSequenceNumber - 1, lCcJdbcDatabaseMetaDataForeignKeyColumnObject );
        }
        } finally {
            lResultSetForeignKeys.close();
        }
    }

    /**
     * Only table names are compared, so tables with the same name in different catalogs or schemas
     * compare as equal. A sorted set would keep just one of them. Passing any other type throws
     * ClassCastException.
     */
    public int compareTo( Object aObjectOther ){
        CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = (CcJdbcDatabaseMetaDataTableObject)aObjectOther;
        return istrTableName.compareTo( lCcJdbcDatabaseMetaDataTableObject.istrTableName );
    }

}
