package com.dradaza.jdbc;

import com.dradaza.util.CcDataTypes;
import com.dradaza.util.CcUtil;

import java.sql.Types;
import java.util.Vector;

/**
 * Converts data type names between JDBC (java.sql.Types codes and their names, which are also
 * the JDO jdbc-type names), the Java type names of extended attributes and the vocabulary types
 * (String, Boolean, Integer, Decimal, DateTime).
 */
public class CcJdbcDataTypeConverter {
    /**
     * The supported java.sql.Types codes. Each has the JDBC type name and the vocabulary type of
     * the same row in cstrArrJdbcDataTypes.
     */
    private static final int [] ciArrJdbcDataTypes = {
        Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR, Types.CLOB,
        Types.BIT, Types.BOOLEAN,
        Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT,
        Types.DECIMAL, Types.NUMERIC, Types.REAL, Types.FLOAT, Types.DOUBLE,
        Types.DATE, Types.TIME, Types.TIMESTAMP
    };
    private static final String [][] cstrArrJdbcDataTypes = {
        { "CHAR", "String" }, { "VARCHAR", "String" }, { "LONGVARCHAR", "String" }, { "CLOB", "String" },
        { "BIT", "Boolean" }, { "BOOLEAN", "Boolean" },
        { "TINYINT", "Integer" }, { "SMALLINT", "Integer" }, { "INTEGER", "Integer" }, { "BIGINT", "Integer" },
        { "DECIMAL", "Decimal" }, { "NUMERIC", "Decimal" }, { "REAL", "Decimal" }, { "FLOAT", "Decimal" }, { "DOUBLE", "Decimal" },
        { "DATE", "DateTime" }, { "TIME", "DateTime" }, { "TIMESTAMP", "DateTime" }
    };

    /**
     * Get the JDBC type name of a java.sql.Types code, for example VARCHAR for Types.VARCHAR.
     */
    public static String getJdbcDataTypeString( int aiJdbcDataType ) throws CcJdbcUnsupportedDataTypeException {
        for ( int li = 0; li < ciArrJdbcDataTypes.length; li++ ){
            if ( ciArrJdbcDataTypes[li] == aiJdbcDataType ){
                return cstrArrJdbcDataTypes[li][0];
            }
        }
        throw new CcJdbcUnsupportedDataTypeException( "Unsupported JDBC data type: " + aiJdbcDataType );
    }

    /**
     * Get the vocabulary type of a JDBC type name, for example Integer for BIGINT. The name is
     * matched ignoring case.
     */
    public static String getDradazaDataTypeFromJdbcDataType( String astrJdbcDataType ) throws CcJdbcUnsupportedDataTypeException {
        int li = getIndex( astrJdbcDataType );
        if ( li < 0 ){
            throw new CcJdbcUnsupportedDataTypeException( "Unsupported JDBC data type: " + astrJdbcDataType );
        }
        return cstrArrJdbcDataTypes[li][1];
    }

    /**
     * Get the vocabulary type of the Java type name an extended attribute's data type maps to,
     * for example Decimal for Float or java.lang.Double.
     */
    public static String getDradazaDataTypeFromExtendedAttributeDataType( String astrJavaDataType ) throws CcJdbcUnsupportedDataTypeException {
        String lstrDradazaDataType = CcDataTypes.getUITypeName( astrJavaDataType );
        if ( !CcUtil.isValid( lstrDradazaDataType ) ){
            throw new CcJdbcUnsupportedDataTypeException( "Unsupported extended attribute data type: " + astrJavaDataType );
        }
        return lstrDradazaDataType;
    }

    /**
     * Get the names of all JDBC types that hold the vocabulary type. The vector is empty for an
     * unknown or null type.
     */
    public static Vector getJdbcTypesFromDradazaDataType( String astrDradazaDataType ){
        Vector lvectJdbcDataTypes = new Vector();
        for ( int li = 0; li < cstrArrJdbcDataTypes.length; li++ ){
            if ( cstrArrJdbcDataTypes[li][1].equals( astrDradazaDataType ) ){
                lvectJdbcDataTypes.add( cstrArrJdbcDataTypes[li][0] );
            }
        }
        return lvectJdbcDataTypes;
    }

    /**
     * Two JDBC types are compatible when they hold the same vocabulary type, for example INTEGER
     * and BIGINT. A type without a mapping is compatible only with the same name.
     */
    public static boolean areJdbcTypesCompatible( String astrJdbcDataType1, String astrJdbcDataType2 ){
        int li1 = getIndex( astrJdbcDataType1 );
        int li2 = getIndex( astrJdbcDataType2 );
        if ( li1 < 0 || li2 < 0 ){
            return CcUtil.isSame( astrJdbcDataType1, astrJdbcDataType2 );
        }
        return cstrArrJdbcDataTypes[li1][1].equals( cstrArrJdbcDataTypes[li2][1] );
    }

    /**
     * The row of a JDBC type name, matched ignoring case; -1 when unknown or null.
     */
    private static int getIndex( String astrJdbcDataType ){
        for ( int li = 0; li < cstrArrJdbcDataTypes.length; li++ ){
            if ( cstrArrJdbcDataTypes[li][0].equalsIgnoreCase( astrJdbcDataType ) ){
                return li;
            }
        }
        return -1;
    }

}
