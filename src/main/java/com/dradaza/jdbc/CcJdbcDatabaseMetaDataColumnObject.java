package com.dradaza.jdbc;

/**
 * This object holds the meta data of one column of a table in a database: its name, the JDBC
 * data type name (see CcJdbcDataTypeConverter), the SQL data type name as the database reports
 * it, the column size and the decimal digits.
 */
public class CcJdbcDatabaseMetaDataColumnObject {
    private String istrColumnName;
    private String istrJdbcDataType;
    private String istrSqlDataType;
    private int iiColumnSize;
    private int iiDecimalDigits;

    /**
     * Constructor. The JDBC data type is null when the database type is not supported. A negative
     * size or number of decimal digits means unknown.
     */
    public CcJdbcDatabaseMetaDataColumnObject( String astrColumnName, String astrJdbcDataType, String astrSqlDataType, int aiColumnSize, int aiDecimalDigits ){
        istrColumnName = astrColumnName;
        istrJdbcDataType = astrJdbcDataType;
        istrSqlDataType = astrSqlDataType;
        iiColumnSize = aiColumnSize;
        iiDecimalDigits = aiDecimalDigits;
    }

    /**
     * Get the column name.
     */
    public String getColumnName(){
        return istrColumnName;
    }

    /**
     * Get the JDBC data type name, for example VARCHAR.
     */
    public String getJdbcDataType(){
        return istrJdbcDataType;
    }

    /**
     * Get the SQL data type name the database uses, for example varchar or int4.
     */
    public String getSqlDataType(){
        return istrSqlDataType;
    }

    /**
     * Get the column size.
     */
    public int getColumnSize(){
        return iiColumnSize;
    }

    /**
     * Get the number of decimal digits.
     */
    public int getDecimalDigits(){
        return iiDecimalDigits;
    }

}
