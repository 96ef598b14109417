/*
 * Reads extended-attribute definitions from one database table and turns each distinct
 * attribute/entity pair into an ICcTreeNodeEA node. getDatabaseExtendedPersitentAttributeData is
 * the entry point. It checks the arguments with validateExtendedPersistentParameters, builds a
 * four-column SELECT with createSqlStatement, runs it through a CcJdbcConnector opened with the
 * instance's connection properties, and hands each usable row to createTreeNode. createTreeNode
 * maps the row's data type and entity id through the caller's lookup maps, fills the node, checks
 * it with validateTreeNode, and returns null when any step fails. Node ids come from one static
 * counter shared by all instances.
 */
package com.dradaza.jdbc;

import com.dradaza.log.Log;
import com.dradaza.util.CcTreeNode;
import com.dradaza.util.CcUniqueNumber;
import com.dradaza.util.CcUtil;
import com.dradaza.util.ICcTreeNodeEA;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * This class contains the methods necessary to retrieve extended persistent 
 * attribute data from a database.
 *
 */
public class CcJdbcExtendedPersistentAttributes
{
	
	/**
	 * Connection settings passed to the connector on each open; createSqlStatement also reads its
	 * optional "schema" and "catalog" keys from this same object.
	 */
	Properties ipropConnectionProperties = null;
	
	/**
	 * Static, so all instances and calls draw from one number sequence; createTreeNode appends
	 * ".EAT" to each number it takes.
	 */
	private static CcUniqueNumber _UNum = new CcUniqueNumber();
	
	public CcJdbcExtendedPersistentAttributes( Properties aProperties )
	{
		ipropConnectionProperties = aProperties;
	}


	/*
		getDatabaseExtendedPersitentAttributeData()
			

		arguments:

			amapMetaData
				map with all the information needed to construct the sql
					ATTRIBUTE_NAME_EXT_ATTR_TABLENAME
					ATTRIBUTE_NAME_EXT_ATTR_PRIMARYKEYCOLUMNNAME
					ATTRIBUTE_NAME_EXT_ATTR_ATTRIBUTECOLUMNNAME
					ATTRIBUTE_NAME_EXT_ATTR_DATATYPECOLUMNNAME
					ATTRIBUTE_NAME_EXT_ATTR_ENTITYCOLUMNNAME

			amapEntityMap
				key = entity id from database
				value = design time entity type name
						
			amapDataTypeMap			
				key = data type from database
				value = data type name passed to the data type converter

		return:
			Collection of ICcTreeNodeEA objects, or null if the database access failed
	*/

	public Collection getDatabaseExtendedPersitentAttributeData( Map amapMetaData,
																	 Map amapEntityMap,
																	 Map amapDataTypeMap
																	)
														throws CcJdbcInvalidArgumentException
	{
		if( Log.INFO <= Log._iLogLevel )
		{
            Log.logInfo("CcJdbcExtendedPersistentAttributes.getDatabaseExtendedPersitentAttributeData(Map,Map,Map) - Start",this);
		}

		// Argument problems throw before any connection is opened. Connect or close failures
		// caught below instead make the method return null.
		if( !validateExtendedPersistentParameters( amapMetaData, 
													amapEntityMap, 
													amapDataTypeMap 
												   ))
		{
			throw new CcJdbcInvalidArgumentException("Invalid argument in arguments:\namapMetaData="+amapMetaData+"\namapEntityMap="+amapEntityMap+"\namapDataTypeMap="+amapDataTypeMap);
		}

		CcJdbcConnector	lJdbcConnector = new CcJdbcConnector();

		ResultSet		lResultSet = null;

		// Collects nodes in query order. It is replaced by null when the read or the close fails,
		// so callers must treat null (failure) differently from an empty collection (no usable
		// rows).
		Vector			lvectResultTreeNodes = new Vector();


		// Counts every row read, including rows later skipped as invalid or duplicate, so it can
		// exceed the node count logged at the end.
		int				liRowCount = 0;


		// connect to database
		try
		{

			lJdbcConnector.openConnection( ipropConnectionProperties );

			// get map values into local variables
			String astrTableName = (String) amapMetaData.get( CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_TABLENAME );
			String astrPrimaryKeyColumnName = (String) amapMetaData.get( CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_PRIMARYKEYCOLUMNNAME );
			String astrAttributeColumnName = (String) amapMetaData.get( CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_ATTRIBUTECOLUMNNAME );
			String astrDataTypeColumnName = (String) amapMetaData.get( CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_DATATYPECOLUMNNAME );
			String astrEntityColumnName = (String) amapMetaData.get( CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_ENTITYCOLUMNNAME );

			if( Log.INFO <= Log._iLogLevel )
				{
					Log.logInfo("getDatabaseExtendedPersitentAttributeData() astrTableName = "+astrTableName,this);
					Log.logInfo("getDatabaseExtendedPersitentAttributeData() astrPrimaryKeyColumnName = "+astrPrimaryKeyColumnName,this);
					Log.logInfo("getDatabaseExtendedPersitentAttributeData() astrAttributeColumnName = "+astrAttributeColumnName,this);
					Log.logInfo("getDatabaseExtendedPersitentAttributeData() astrDataTypeColumnName = "+astrDataTypeColumnName,this);
					Log.logInfo("getDatabaseExtendedPersitentAttributeData() astrEntityColumnName = "+astrEntityColumnName,this);
				}

			// create the SQL statement to retrieve the extended persistent attribute data
			String		lstrSqlStatement = createSqlStatement( astrTableName,
																	 astrPrimaryKeyColumnName,
																	 astrAttributeColumnName,
																	 astrDataTypeColumnName,
																	 astrEntityColumnName );

			if( Log.INFO <= Log._iLogLevel )
				{
					Log.logInfo("getDatabaseExtendedPersitentAttributeData() lstrSqlStatement = "+lstrSqlStatement,this);
				}

			// get a ResultSet containing all the database data
			lResultSet = lJdbcConnector.executeSqlStatement( lstrSqlStatement );

			// variables used for logic when parsing ResultSet
			String	lstrPreviousAttribute = null;
			// Both start as null so the first valid row never matches and always creates a node,
			// since equals on a non-null string with null returns false.
			String	lstrPreviousEntity = null;

			// parse result set and build vector of treenode eas
			try
			{
				// The query sorts by entity then attribute, so rows sharing an attribute/entity
				// pair arrive next to each other and comparing with the previous row is enough to
				// drop repeats. Example: rows (7,Color,String,1), (8,Color,int,1),
				// (9,Size,String,1) yield nodes for 7 and 9 only, and row 8's data type is
				// ignored.
				while( lResultSet.next() )
				{
					liRowCount++;

					// get database data columns
					// temporarily assign names to each column
					// for readability
					String lstrNextPrimaryKey = lResultSet.getString(1);
					// Column positions follow the SELECT built by createSqlStatement: primary key,
					// attribute, data type, entity. Reordering that SELECT would silently swap
					// these values.
					String lstrNextAttribute = lResultSet.getString(2);
					String lstrNextDataType = lResultSet.getString(3);
					String lstrNextEntity = lResultSet.getString(4);

					if( Log.INFO <= Log._iLogLevel )
		 			{
	                    Log.logInfo("database data -- ("+lstrNextPrimaryKey+", "+lstrNextAttribute+", "+lstrNextDataType+", "+lstrNextEntity,this);
					}

					// A skipped row leaves the previous attribute and entity unchanged, because
					// the continue runs before they are assigned, so the next valid row is
					// compared with the last valid one.
					if( !CcUtil.isValid(lstrNextPrimaryKey)
						|| !CcUtil.isValid(lstrNextAttribute)
						|| !CcUtil.isValid(lstrNextDataType)
						|| !CcUtil.isValid(lstrNextEntity)
					  )
					{
						// do not continue if any of the columns data are invalid
						continue;
					}
	
					// only the first row of each Attribute Name / Entity Name pair creates a node
					if( !( lstrNextAttribute.equals(lstrPreviousAttribute)
									&& lstrNextEntity.equals(lstrPreviousEntity)
								 ) )
					{
						// created a new ea node based on database data
						ICcTreeNodeEA lCcTreeNode = createTreeNode( lstrNextPrimaryKey,
																   lstrNextAttribute,
																   lstrNextDataType,
																   lstrNextEntity,
																   amapEntityMap,
																   amapDataTypeMap );
						// invalid nodes come back as null and are skipped
						if( lCcTreeNode != null )
						{
							lvectResultTreeNodes.add( lCcTreeNode );
						}
						else
						{
							Log.logWarning("Tree node is null and will not be added to collection",this);
						}	
					}

					// set the previous variables as the next variables before continuing to the next iteration
					lstrPreviousAttribute = lstrNextAttribute;
					// Updated even when createTreeNode returned null, so the remaining rows of a
					// rejected pair are skipped too rather than retried with their own data type.
					lstrPreviousEntity = lstrNextEntity;

				}
			}
			catch (SQLException e)
			{
				// Read errors are wrapped with the SQLException as cause; the finally block below
				// still closes the connection.
				throw new CcJdbcExecuteException(e, "Problems parsing ResultSet object", this);
			}

		}
		catch( CcJdbcException exception )
		{
			Log.logException(exception,"Failed to connect to the Database",this);
			// Nodes gathered before the failure are discarded; null tells the caller the read did
			// not complete.
			lvectResultTreeNodes = null;
		}
		finally
		{
			try
			{
				// Runs after success or failure, including when openConnection itself threw, so
				// the connection is released on every path through the try.
				lJdbcConnector.closeConnection();
			}
			catch( CcJdbcException exception2 )
			{
				Log.logException(exception2,"Failed to close to the Database",this);
				// A close failure also voids the result, even when every row was read.
				lvectResultTreeNodes = null;
			}
		}

		if( Log.INFO <= Log._iLogLevel )
		{
			Log.logInfo("getDatabaseExtendedPersitentAttributeData() - Total Rows in ResultSet = "+liRowCount,this);
			// Reports 0 when a failure replaced the collection with null.
			Log.logInfo("getDatabaseExtendedPersitentAttributeData() - Total Extended Attribute nodes = "+(lvectResultTreeNodes == null ? 0 : lvectResultTreeNodes.size()),this);
	        Log.logInfo("CcJdbcExtendedPersistentAttributes.getDatabaseExtendedPersitentAttributeData(Map,Map,Map) - End",this);
		}

		return( lvectResultTreeNodes );

	}


	// utility method to create a SQL Statement
	private String createSqlStatement( String astrTableName,
											String astrPrimaryKeyColumnName,
											String astrAttributeColumnName,
											String astrDataTypeColumnName,
											String astrEntityColumnName )
	{

		// optional schema prefix
		String lstrSchema = ipropConnectionProperties.getProperty("schema");

		// optional catalog prefix
		String lstrCatalog = ipropConnectionProperties.getProperty("catalog");

		// Every identifier is wrapped in double quotes, which makes it case sensitive in standard
		// SQL, so names in amapMetaData must match the stored case exactly; "id" will not match a
		// column stored as ID.
		String lstrTableName = "\"" + astrTableName + "\"";

		String lstrLookupTable = lstrTableName;
		// With catalog C and schema S, the catalog is prefixed last, giving "C"."S"."table". With
		// neither, only "table" is used.
		if(CcUtil.isValid(lstrSchema) ) {
			lstrLookupTable = "\"" + lstrSchema + "\"" + "." + lstrLookupTable;
		}
		if(CcUtil.isValid(lstrCatalog) ) {
			lstrLookupTable = "\"" + lstrCatalog + "\"" + "." + lstrLookupTable;
		}

		String lstrSql=	"";

		// This column order fixes the getString(1..4) positions read by the row loop. With the
		// names used in main and no schema or catalog, the full statement is SELECT "id",
		// "attributename", "datatype", "entityid" FROM "ExtAttrDefinitions" ORDER BY "entityid",
		// "attributename".
		lstrSql += "SELECT " + "\"" + astrPrimaryKeyColumnName + "\"" + ", " + "\"" + astrAttributeColumnName + "\"" + ", " + "\"" + astrDataTypeColumnName + "\"" + ", " + "\"" + astrEntityColumnName + "\"" + " ";

		lstrSql += "FROM " + lstrLookupTable + " ";

		// Sorting by entity first and attribute second groups each attribute/entity pair together,
		// and the duplicate check in the row loop depends on this.
		lstrSql += "ORDER BY " + "\"" + astrEntityColumnName + "\"" + ", " + "\"" + astrAttributeColumnName + "\"";

		return( lstrSql );

	}

	// utility method to check parameters for getDatabaseExtendedPersitentAttributeData()
	public boolean validateExtendedPersistentParameters( Map amapMetaData,
																	 Map amapEntityMap,
																	 Map amapDataTypeMap )
	{

		if( Log.INFO <= Log._iLogLevel )
		{
			Log.logInfo("CcJdbcExtendedPersistentAttributes.validateExtendedPersistentParameters() - Start",this);
		}

		// Checks stop at the first failure, so only that problem is logged. They run in this
		// order: the metadata map, its five names, the entity map, then the data type map.
		if( amapMetaData == null ||
			 amapMetaData.isEmpty() )
		{
			if( Log.WARNING <= Log._iLogLevel )
			{

	            Log.logWarning("CcJdbcExtendedPersistentAttributes.validateExtendedPersistentParameters() - amapMetaData is null or is empty",this);
			}
			return( false );
		}

		// get map values into local variables
		String astrTableName = (String) amapMetaData.get( CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_TABLENAME );
		String astrPrimaryKeyColumnName = (String) amapMetaData.get( CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_PRIMARYKEYCOLUMNNAME );
		String astrAttributeColumnName = (String) amapMetaData.get( CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_ATTRIBUTECOLUMNNAME );
		String astrDataTypeColumnName = (String) amapMetaData.get( CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_DATATYPECOLUMNNAME );
		String astrEntityColumnName = (String) amapMetaData.get( CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_ENTITYCOLUMNNAME );

		// All five names must be non-null and non-empty; a value of only spaces still passes here.
		if( astrTableName == null ||
			 astrTableName.length() == 0 ||
			 astrPrimaryKeyColumnName == null ||
			 astrPrimaryKeyColumnName.length() == 0 ||
			 astrAttributeColumnName == null ||
			 astrAttributeColumnName.length() == 0 ||
			 astrDataTypeColumnName == null ||
			 astrDataTypeColumnName.length() == 0 ||
			 astrEntityColumnName == null ||
			 astrEntityColumnName.length() == 0
		)
		{
			if( Log.WARNING <= Log._iLogLevel )
			{

	            Log.logWarning("CcJdbcExtendedPersistentAttributes.validateExtendedPersistentParameters() - required paramter is null or empty:"+
										" astrTableName = "+astrTableName+
										", astrPrimaryKeyColumnName = "+astrPrimaryKeyColumnName+
										", astrAttributeColumnName = "+astrAttributeColumnName+
										", astrDataTypeColumnName = "+astrDataTypeColumnName+
										", astrEntityColumnName = "+astrEntityColumnName,this);
			}
			return( false );
		}

		// Only emptiness is checked here. Whether the maps hold keys matching the database values
		// is found out row by row in createTreeNode.
		if( amapEntityMap == null ||
			 amapEntityMap.isEmpty() )
		{
			if( Log.WARNING <= Log._iLogLevel )
			{

	            Log.logWarning("CcJdbcExtendedPersistentAttributes.validateExtendedPersistentParameters() - amapEntityMap is null or is empty",this);
			}
			return( false );
		}

		if( amapDataTypeMap == null ||
			 amapDataTypeMap.isEmpty() )
		{
			if( Log.WARNING <= Log._iLogLevel )
			{

	            Log.logWarning("CcJdbcExtendedPersistentAttributes.validateExtendedPersistentParameters() - amapDataTypeMap is null or is empty",this);
			}
			return( false );
		}

		if( Log.INFO <= Log._iLogLevel )
		{
	        Log.logInfo("CcJdbcExtendedPersistentAttributes.validateExtendedPersistentParameters() - End",this);
		}

		return( true );

	}

	// method to convert valid database column data into a tree node ea
	private ICcTreeNodeEA createTreeNode( String astrNextPrimaryKey,
													String astrNextAttribute,
													String astrNextDataType,
													String astrNextEntity,
													Map amapEntityMap,
													Map amapDataTypeMap )
	{

		if( Log.INFO <= Log._iLogLevel )
		{
	        Log.logInfo("CcJdbcExtendedPersistentAttributes.createTreeNode() - Start(astrNextPrimaryKey = "+astrNextPrimaryKey+", astrNextAttribute = "+astrNextAttribute+", astrNextDataType = "+astrNextDataType+", astrNextEntity = "+astrNextEntity,this);
		}

		// The node and its id are created before the lookups, so a row rejected later still uses
		// up a number from the shared counter.
		ICcTreeNodeEA lCcTreeNodeEA = new CcTreeNode();

		// assign temp id to node
		lCcTreeNodeEA.setIstrId( _UNum.getNextNumber(false)+".EAT");

		// force first letter of attribute name to lower case
		char [] lcAttributeName = astrNextAttribute.toCharArray();
		// Only the first character changes: "ColorCode" becomes "colorCode" and "URL" becomes
		// "uRL".
		lcAttributeName[0] = Character.toLowerCase(lcAttributeName[0]);
		astrNextAttribute = new String(lcAttributeName);

		if( Log.INFO <= Log._iLogLevel )
		{
	        Log.logInfo("CcJdbcExtendedPersistentAttributes.createTreeNode() - astrNextAttribute = "+astrNextAttribute,this);
		}


		// get the lookup value for the datatype
		String lstrJavaDataType = (String) amapDataTypeMap.get(astrNextDataType);

		String lstrDradazaDataType = null;

		// The data type is resolved in two steps. The database value is looked up in
		// amapDataTypeMap, and that result goes to CcJdbcDataTypeConverter; with the maps in main,
		// "int" becomes "Integer" before conversion. A missing or empty mapping rejects the row.
		if( lstrJavaDataType == null ||
			 lstrJavaDataType.length() == 0 )
		{
			Log.logWarning("CcJdbcExtendedPersistentAttributes.createTreeNode() - Failed to match ("+astrNextDataType+") in DataType Lookup",this);
			return( null );
		}

		// get dradaza data type
		try
		{
			// An unsupported converter type rejects only this row; the caller logs the null and
			// moves on.
			lstrDradazaDataType = CcJdbcDataTypeConverter.getDradazaDataTypeFromExtendedAttributeDataType(lstrJavaDataType);
		}
		catch( CcJdbcUnsupportedDataTypeException exception1 )
		{
            Log.logWarning("CcJdbcExtendedPersistentAttributes.createTreeNode() - CcJdbcUnsupportedDataTypeException caught for: "+lstrJavaDataType,this);
			return( null );
		}

		// get the lookup value for the entity
		String lstrDradazaEntity = (String) amapEntityMap.get(astrNextEntity);

		// Entity ids are matched exactly as the strings read from the column, so "01" would not
		// find a key "1"; main maps both the numeric and the named forms.
		if( lstrDradazaEntity == null ||
			 lstrDradazaEntity.length() == 0 )
		{
			Log.logWarning("CcJdbcExtendedPersistentAttributes.createTreeNode() - Failed to match ("+astrNextEntity+") in Entity Lookup",this);
			return( null );
		}

		if( Log.INFO <= Log._iLogLevel )
		{
			Log.logInfo("CcJdbcExtendedPersistentAttributes.createTreeNode() - lstrDradazaDataType = "+lstrDradazaDataType,this);
			Log.logInfo("CcJdbcExtendedPersistentAttributes.createTreeNode() - lstrDradazaEntity = "+lstrDradazaEntity,this);
		}

		lCcTreeNodeEA.setIstrType( lstrDradazaDataType );

		// Fields this table cannot supply are set to null explicitly. Only name, type, parent
		// entity type, node type, id and EA id are required by validateTreeNode.
		lCcTreeNodeEA.setIstrEAValueAttrName( null );

		lCcTreeNodeEA.setIstrEAParentEntityType( lstrDradazaEntity );

		lCcTreeNodeEA.setIstrName( astrNextAttribute );

		lCcTreeNodeEA.setIstrNodeType( "ExtendedAttribute" );

		// The database primary key becomes the EA id, separate from the generated ".EAT" id set
		// earlier.
		lCcTreeNodeEA.setIstrEAId( astrNextPrimaryKey );

		lCcTreeNodeEA.setIstrEACode( null );

		lCcTreeNodeEA.setIstrEADefRoleName( null );

		lCcTreeNodeEA.setIstrEADefIdName( null );

		lCcTreeNodeEA.setIstrEADefEntityType( null );

		lCcTreeNodeEA.setIstrEAManuallyCreated( "false" );

		// A node that fails validation becomes null, which the caller handles the same way as a
		// failed lookup.
		if( !validateTreeNode(lCcTreeNodeEA) )
		{
			lCcTreeNodeEA = null;
		}

		if( Log.INFO <= Log._iLogLevel )
		{
	        Log.logInfo("CcJdbcExtendedPersistentAttributes.createTreeNode() - End",this);
		}

		return( lCcTreeNodeEA );
	}

	// checks the result set data for null columns
	private boolean validateDatabaseData( Object aobjPrimaryKey,
														Object aobjAttribute,
														Object aobjDataType,
														Object aobjEntity )
	{

		// All four values are checked instead of stopping at the first null, so each missing
		// column gets its own warning.
		boolean lbValid = true;

		if( aobjPrimaryKey == null )
		{
			Log.logWarning("validateDatabaseData aobjPrimaryKey == null",this);
			lbValid = false;
		}

		if( aobjAttribute == null )
		{
			Log.logWarning("validateDatabaseData aobjAttribute == null",this);
			lbValid = false;
		}

		if( aobjDataType == null )
		{
			Log.logWarning("validateDatabaseData aobjDataType == null",this);
			lbValid = false;
		}

		if( aobjEntity == null )
		{
			Log.logWarning("validateDatabaseData aobjEntity == null",this);
			lbValid = false;
		}

		return( lbValid );
	}


	// checks the required treenode data before returning the node
	private boolean validateTreeNode(ICcTreeNodeEA aCTN)
	{
		// Each required field is checked and logged on its own, so one call reports every missing
		// field; the result is false if any of them is null.
		boolean blnValid = true;

		if( aCTN == null )
		{
            Log.logInfo("CcJdbcExtAttr.validateTreeNode(): aCTN == null", this);
			blnValid = false;
		}

		if( aCTN.getIstrName() == null )
		{
            Log.logInfo("CcJdbcExtAttr.validateTreeNode(): aCTN.getIstrName() == null", this);
			blnValid = false;
		}

		if( aCTN.getIstrType() == null )
		{
            Log.logInfo("CcJdbcExtAttr.validateTreeNode(): aCTN.getIstrType() == null", this);
			blnValid = false;
		}

		if( aCTN.getIstrEAParentEntityType() == null )
		{
            Log.logInfo("CcJdbcExtAttr.validateTreeNode(): aCTN.getIstrEAParentEntityType() == null", this);
			blnValid = false;
		}

		if( aCTN.getIstrNodeType() == null )
		{
            Log.logInfo("CcJdbcExtAttr.validateTreeNode(): aCTN.getIstrNodeType() == null", this);
			blnValid = false;
		}

		if( aCTN.getIstrId() == null )
		{
            Log.logInfo("CcJdbcExtAttr.validateTreeNode(): aCTN.getIstrId() == null", this);
			blnValid = false;
		}

		if( aCTN.getIstrEAId() == null )
		{
            Log.logInfo("CcJdbcExtAttr.validateTreeNode(): aCTN.getIstrEAId() == null", this);
			blnValid = false;
		}

		Log.logDebug("CcJdbcExtAttr.validateTreeNode() - Return = "+blnValid,this);

		return( blnValid );

	}


	// for testing
	public static void main(String[] args)
	{
		// Supplies the driver class and URL under javax.jdo.option keys, runs one query with
		// sample entity and data type maps, and prints each returned node.
		String lstrTestDatabaseLocation = "jdbc:derby:C:\\CcCloudscapeTest\\possibleValuesDB";

		Properties lprop = new Properties();
		lprop.put("javax.jdo.option.ConnectionDriverName", "org.apache.derby.jdbc.EmbeddedDriver");
		lprop.put("javax.jdo.option.ConnectionURL",lstrTestDatabaseLocation);

		try
		{		
	
			CcJdbcExtendedPersistentAttributes lCcJdbcExtendedPersistentAttributes = new CcJdbcExtendedPersistentAttributes( lprop );
	
			// create test hashtable of main arguments
			Hashtable lhashMainArguments = new Hashtable();
	
			// ExtAttrDefinitions, id, attributename, entityid, datatype
	
			lhashMainArguments.put( CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_TABLENAME, "ExtAttrDefinitions" );
			lhashMainArguments.put( CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_PRIMARYKEYCOLUMNNAME, "id" );
			lhashMainArguments.put( CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_ATTRIBUTECOLUMNNAME, "attributename" );
			lhashMainArguments.put( CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_ENTITYCOLUMNNAME, "entityid" );
			lhashMainArguments.put( CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_DATATYPECOLUMNNAME, "datatype" );
	
			// create test hashtable of entity mappings
			Hashtable	lhashEntityMapping = new Hashtable();

			lhashEntityMapping.put( "Person", "DradazaPerson" );
			lhashEntityMapping.put( "Company", "DradazaCompany" );
			lhashEntityMapping.put( "1", "DradazaPerson" );
			lhashEntityMapping.put( "2", "DradazaCompany" );

			Hashtable	lhashDataTypeMapping = new Hashtable();

			lhashDataTypeMapping.put( "String", "String" );
			lhashDataTypeMapping.put( "int", "Integer" );
			lhashDataTypeMapping.put( "Decimal", "Float" );

			Collection lcollNewTreeNodes = lCcJdbcExtendedPersistentAttributes.getDatabaseExtendedPersitentAttributeData( lhashMainArguments,
																																							 lhashEntityMapping,
																																							 lhashDataTypeMapping);
	
			Iterator litNewTreeNodes = lcollNewTreeNodes.iterator();
	
			while( litNewTreeNodes.hasNext() )
			{
				ICcTreeNodeEA	lNode = (ICcTreeNodeEA) litNewTreeNodes.next();
				System.out.println("----------------------------------");
				System.out.println("lNode: "+lNode.debugString());
	
			} 
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
		}

	} // end method

}
