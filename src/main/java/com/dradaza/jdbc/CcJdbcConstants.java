/*
 * Defines the string keys that name connection settings, extension-attribute columns, entity and
 * data-type mappings, lookup-table parameters, and an exported description of database tables,
 * columns and keys. The fields before the metadata selection keys are public static but not final,
 * so any code can reassign them at runtime. The remaining fields are final.
 */
package com.dradaza.jdbc;

public class CcJdbcConstants {
    public static String PROPERTY_NAME_JDBC_DATABASEINFO = "JdbcDatabase";
    
    /**
     * Names the connection settings entry, whose parameter children each carry a Name and a Value.
     */
    public static String PROPERTY_NAME_JDBC_CONNECTION = "JdbcConnectionInfo";
    public static String PROPERTY_NAME_CONNECTION_PARAMETERS = "JdbcParameter";
    public static String ATTRIBUTE_NAME_CONNECTION_PARAMETERS_NAME = "Name";
    public static String ATTRIBUTE_NAME_CONNECTION_PARAMETERS_VALUE = "Value";

    /**
     * Describes an extension-attribute table by its table name plus the columns holding the
     * primary key, the attribute name, the data type and the entity.
     */
    public static String PROPERTY_NAME_EXT_ATTR_INFO = "ExtAttInfo";
    public static String ATTRIBUTE_NAME_EXT_ATTR_TABLENAME = "ExtAttTableName";
    public static String ATTRIBUTE_NAME_EXT_ATTR_PRIMARYKEYCOLUMNNAME = "ExtAttPrimaryKeyColumnName";
    public static String ATTRIBUTE_NAME_EXT_ATTR_ATTRIBUTECOLUMNNAME = "ExtAttAttributeColumnName";
    public static String ATTRIBUTE_NAME_EXT_ATTR_DATATYPECOLUMNNAME = "ExtAttDataTypeColumnName";
    public static String ATTRIBUTE_NAME_EXT_ATTR_ENTITYCOLUMNNAME = "ExtAttEntityColumnName";

    
    /**
     * Entity and data-type mappings use the same Name and Value strings as connection parameters,
     * so only the enclosing entry name tells the three groups apart.
     */
    public static String PROPERTY_NAME_EXT_ATTR_ENTITY_MAPPING = "EntityMapping";
    public static String PROPERTY_NAME_EXT_ATTR_ENTITY_MAPPING_PARAMETERS = "EntityParameter";
    public static String ATTRIBUTE_NAME_EXT_ATTR_ENTITY_MAPPING_PARAMETERS_NAME = "Name";
    public static String ATTRIBUTE_NAME_EXT_ATTR_ENTITY_MAPPING_PARAMETERS_VALUE = "Value";

    public static String PROPERTY_NAME_EXT_ATTR_DATATYPE_MAPPING = "DataTypeMapping";
    public static String PROPERTY_NAME_EXT_ATTR_DATATYPE_MAPPING_PARAMETERS = "DataTypeParameter";
    public static String ATTRIBUTE_NAME_EXT_ATTR_DATATYPE_MAPPING_PARAMETERS_NAME = "Name";
    public static String ATTRIBUTE_NAME_EXT_ATTR_DATATYPE_MAPPING_PARAMETERS_VALUE = "Value";
    
    /**
     * Lookup parameters name a table, a column, a result name and a result data type. The result
     * value itself has a separate key for each of the non-date, date-time, date-only and time-only
     * cases.
     */
    public static String PROPERTY_NAME_LOOKUP_TABLE_INFO = "DatabaseLookupInfo";
    public static String PROPERTY_NAME_LOOKUP_TABLE_PARAMETERS = "LookupParameter";
    public static String ATTRIBUTE_NAME_LOOKUP_TABLE_PARAMETERS_TABLENAME = "TableName";
    public static String ATTRIBUTE_NAME_LOOKUP_TABLE_PARAMETERS_COLUMNNAME = "ColumnName";
    public static String ATTRIBUTE_NAME_LOOKUP_TABLE_PARAMETERS_VALUESET_NAME = "ResultName";
    public static String ATTRIBUTE_NAME_LOOKUP_TABLE_PARAMETERS_VALUESET_DATATYPE = "ResultDataType";
    public static String ATTRIBUTE_NAME_LOOKUP_TABLE_PARAMETERS_VALUESET_NONDATE_VALUE = "ResultNonDateValue";
    public static String ATTRIBUTE_NAME_LOOKUP_TABLE_PARAMETERS_VALUESET_DATETIME_VALUE = "ResultDateTimeValue";
    public static String ATTRIBUTE_NAME_LOOKUP_TABLE_PARAMETERS_VALUESET_DATE_ONLY_VALUE = "ResultDateValue";
    public static String ATTRIBUTE_NAME_LOOKUP_TABLE_PARAMETERS_VALUESET_TIME_ONLY_VALUE = "ResultTimeValue";

    /**
     * Keys for selecting metadata; catalog and schema are the same strings that openConnection
     * writes into the driver properties.
     */
    public final static String PROPERTY_NAME_METATDATA_CATALOG 						= "catalog";	
    public final static String PROPERTY_NAME_METATDATA_SCHEMA_SELECTION_PATTERN	= "schema";
    public final static String PROPERTY_NAME_METATDATA_TABLE_TYPES 					= "tabletypes";
    /**
     * Separator characters for a list of table types, so that with comma, semicolon and space each
     * acting as a separator, "TABLE;VIEW" splits into TABLE and VIEW.
     */
    public final static String PROPERTY_NAME_METATDATA_TABLE_TYPES_DELIMS			= ",; ";
    /**
     * Default table-type list, which selects only ordinary tables under the standard JDBC type
     * name.
     */
    public final static String PROPERTY_VALUE_DEFAULT_TABLE_TYPES 					= "TABLE";    

    /**
     * Root entry of the exported metadata, recording the import time, the driver class and the
     * URI.
     */
    public final static String PROPERTY_NAME_DATABASE_METADATA						= "DatabaseMetaData";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_IMPORT_TIMESTAMP	= "ImportTimestamp";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_JDBC_DRIVER_CLASS	= "JdbcDriverClass";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_JDBC_URI			= "JdbcUri";
    /**
     * Table entry identified by catalog, schema and name; its TableName string equals the lookup
     * parameter's table-name key.
     */
    public final static String PROPERTY_NAME_DATABASE_METADATA_TABLE                = "Table";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_TABLE_CATALOG_NAME = "CatalogName";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_TABLE_SCHEMA_NAME = "SchemaName";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_TABLE_NAME = "TableName";
    /**
     * Column entry carrying the column name, the JDBC and SQL data types, the size and the decimal
     * digits.
     */
    public final static String PROPERTY_NAME_DATABASE_METADATA_COLUMN                = "Column";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_COLUMN_NAME = "ColumnName";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_COLUMN_JDBC_DATA_TYPE = "JdbcDataType";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_COLUMN_SQL_DATA_TYPE = "SqlDataType";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_COLUMN_SIZE = "ColumnSize";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_DECIMAL_DIGITS = "DecimalDigits";
    /**
     * Primary-key entry naming the key and its catalog, schema and table, with key-column children
     * that carry a sequence number and a column name.
     */
    public final static String PROPERTY_NAME_DATABASE_METADATA_PRIMARY_KEY                = "PrimaryKey";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_PRIMARY_KEY_NAME = "PrimaryKeyName";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_PRIMARY_KEY_CATALOG_NAME = "PrimaryKeyCatalogName";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_PRIMARY_KEY_SCHEMA_NAME = "PrimaryKeySchemaName";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_PRIMARY_KEY_TABLE_NAME = "PrimaryKeyTableName";
    public final static String PROPERTY_NAME_DATABASE_METADATA_PRIMARY_KEY_COLUMN                = "PrimaryKeyColumn";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_PRIMARY_KEY_COLUMN_SEQUENCE_NUMBER = "SequenceNumber";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_PRIMARY_KEY_COLUMN_PRIMARY_KEY_COLUMN_NAME = "PrimaryKeyColumnName";
    /**
     * Foreign-key entry laid out like the primary-key one, where each column child pairs a
     * foreign-key column name with a primary-key column name.
     */
    public final static String PROPERTY_NAME_DATABASE_METADATA_FOREIGN_KEY                = "ForeignKey";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_FOREIGN_KEY_NAME = "ForeignKeyName";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_FOREIGN_KEY_CATALOG_NAME = "ForeignKeyCatalogName";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_FOREIGN_KEY_SCHEMA_NAME = "ForeignKeySchemaName";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_FOREIGN_KEY_TABLE_NAME = "ForeignKeyTableName";
    public final static String PROPERTY_NAME_DATABASE_METADATA_FOREIGN_KEY_COLUMN                = "ForeignKeyColumn";
    /**
     * Same strings as the primary-key column's sequence-number and column-name keys.
     */
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_FOREIGN_KEY_COLUMN_SEQUENCE_NUMBER = "SequenceNumber";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_FOREIGN_KEY_COLUMN_PRIMARY_KEY_COLUMN_NAME = "PrimaryKeyColumnName";
    public final static String ATTRIBUTE_NAME_DATABASE_METADATA_FOREIGN_KEY_COLUMN_FOREIGN_KEY_COLUMN_NAME = "ForeignKeyColumnName";
  
}
