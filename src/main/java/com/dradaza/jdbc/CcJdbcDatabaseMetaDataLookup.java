/*
 * Keeps an in-memory cache of table metadata (columns, primary keys and foreign keys), keyed by
 * fully qualified table name. The cache is filled either from a live JDBC connection or from a
 * JDOM XML document, and getDocument writes it back out as XML. A properties load reads the
 * catalog, schema and table-type settings, opens a connection, reads each selected table through
 * DatabaseMetaData, closes the connection and stamps the import time. A document load rebuilds the
 * same objects from Table, Column, PrimaryKey and ForeignKey elements. Both loads clear the cache
 * first, and the join methods turn cached foreign keys into textual join expressions that
 * parseJoinExpression checks against the cache.
 */
package com.dradaza.jdbc;

import com.dradaza.crml.OclDate;
import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.log.Log;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcUtil;
import com.dradaza.util.TypeValidator;
import com.dradaza.util.optimizer.OptimizerUtil;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

/**
 * CcJdbcDatabaseMetaDataLookup is a cache of the meta data information for a JDBC DataSource.
 * This cache will contain a list of tables, the columns for each table and any foreign keys
 * used by the table to join to other tables.
 */
public class CcJdbcDatabaseMetaDataLookup
{
	/**
	 * Shared result returned by the per-table lookups when a name is not cached; every miss hands
	 * back this same instance, so callers must not add to it.
	 */
	private static final Vector EMPTY_VECTOR = new Vector();

	/**
	 * One connector per lookup, reused across loads; openConnection and closeConnection both go
	 * through it.
	 */
	private CcJdbcConnector iJdbcConnector = new CcJdbcConnector();
	
	/**
	 * Set by openConnection and read by loadTables; it stays assigned after the connection closes,
	 * so it only holds live metadata between those two steps of load(Properties).
	 */
	private DatabaseMetaData iDatabaseMetaData;
	/**
	 * Catalog passed to DatabaseMetaData.getTables; parseProperties resets it to null on every
	 * properties load, so a setCatalogName value is replaced by the properties' catalog or by
	 * null.
	 */
	private String istrCatalogName = null;
	/**
	 * Schema pattern passed to getTables; reset by parseProperties like the catalog, and null
	 * means the driver query has no schema restriction.
	 */
	private String istrSchemaSelectionPattern = null;
	/**
	 * Type names passed to getTables; parseProperties replaces them only when a non-empty
	 * tabletypes property is present, so the default or a setter value survives loads that omit
	 * it.
	 */
	private String [] istrTableSelectionTypes = { "TABLE" }; // other relevant values: "VIEW", "GLOBAL TEMPORARY", "LOCAL TEMPORARY" 
	/**
	 * Maps the name from CcJdbcUtil.getFullyQualifiedTableName to its table object; insertions go
	 * through addTable, so a second table with the same qualified name replaces the first.
	 */
	private HashMap ihmTableCache = new HashMap();
	/**
	 * Time of the last successful properties load, or the ImportTimestamp read from a document;
	 * null after clearCache or after a failed properties load.
	 */
	private OclDate iOclDateMetaDataImport = null;
	/**
	 * Driver class and URI are filled only by load(Document) or the setters; clearCache nulls
	 * them, so after a properties load they stay null unless set afterwards.
	 */
	private String istrJdbcDriverClassName = null;
	private String istrJdbcUri = null;
	
	/**
	 * Rebuilds the cache from a live database in a fixed order: parseProperties sets the filters,
	 * and openConnection supplies the metadata object that loadTables reads. Each listed exception
	 * closes the connection before leaving. Argument, connection and SQL errors are wrapped in
	 * CcJdbcExecuteException; execute and runtime exceptions are rethrown as they are.
	 */
	public void load (Properties aProperties) throws CcJdbcExecuteException
	{
		// The level test avoids building the log string when INFO logging is off; the same guard
		// appears before every log call below.
		if (Log.INFO <= Log._iLogLevel)
		{
			Log.logInfo (new StringBuffer().append ("CcJdbcDatabaseMetaDataLookup.load(Properties) - Start").toString(), this);
		}

		// Cleared before the try, so a failed load keeps only the tables added before the failure
		// and has no import timestamp.
		clearCache();

		try
		{
	        // Parse the properties that are relevant to schema selection.
	        parseProperties (aProperties);
	        
	        // Create a new connection to the DataSource.
	        openConnection (aProperties);
				        
			loadTables (aProperties);
	
			// Closes on the success path; the catch blocks handle the failure paths, since there
			// is no finally block.
			closeConnection();
			
			// Stamped last, so the timestamp exists only when every table loaded and the
			// connection closed without an exception.
			iOclDateMetaDataImport = new OclDate (Calendar.getInstance().getTime());
		}
	    catch (CcJdbcInvalidArgumentException e)
	    {
	    	closeConnection();
	    	throw new CcJdbcExecuteException (e, "Unable to load database metadata", this);
	    }
		catch (CcJdbcConnectionException e)
		{
			closeConnection();
			throw new CcJdbcExecuteException (e, "Unable to load database metadata", this);
		}
		catch (SQLException e)
		{
			closeConnection();
			throw new CcJdbcExecuteException (e, "Unable to load database metadata", this);
		}
		catch (CcJdbcExecuteException e)
		{
			closeConnection();
			throw e;
		}
		catch (RuntimeException e)
		{
			closeConnection();
			throw e;
		}
		
		if (Log.INFO <= Log._iLogLevel)
		{
			Log.logInfo (new StringBuffer().append ("CcJdbcDatabaseMetaDataLookup.load(Properties) - End").toString(), this);
		}
	}
	
	/**
	 * Rebuilds the cache from XML without opening a connection. The DatabaseMetaData element must
	 * be a child of a root named by CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO, one level
	 * deeper than getDocument places it. A null document, a wrongly named root or a missing
	 * DatabaseMetaData child each return early after logging.
	 */
	public void load (Document aDocument)
	{
		if (Log.INFO <= Log._iLogLevel)
		{
			Log.logInfo (new StringBuffer().append ("CcJdbcDatabaseMetaDataLookup.load(Document) - Start").toString(), this);
		}

		// Cleared first, so every early return below leaves an empty cache rather than the
		// previous contents.
		clearCache();

		if (aDocument == null)
			return;

		Element lElementRoot = aDocument.getRootElement();
		
		// String.equals makes the root name check case-sensitive.
		if (lElementRoot.getName().equals (CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO) == false)
		{
			if (Log.INFO <= Log._iLogLevel)
				Log.logInfo ("load(Document) Unable to find XML root node <DatabaseMetaData>", this);
			
			return;
		}

		Element lElementDatabaseMetaData = lElementRoot.getChild ("DatabaseMetaData");

		if (lElementDatabaseMetaData == null)
		{
			if (Log.INFO <= Log._iLogLevel)
				Log.logInfo (new StringBuffer().append ("load(Document) Unable to find XML node <DatabaseMetaData> subordinate to node <")
											   .append (CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO)
											   .append (">")
											   .toString(), this);

			return;
		}

		// ImportTimestamp is parsed only when CcUtil.isValid accepts it; otherwise the timestamp
		// stays null as clearCache left it.
		String lstrDate = lElementDatabaseMetaData.getAttributeValue ("ImportTimestamp");

		if (CcUtil.isValid (lstrDate))
			iOclDateMetaDataImport = TypeValidator.matchDatePattern (lstrDate);

		istrJdbcDriverClassName = lElementDatabaseMetaData.getAttributeValue ("JdbcDriverClass");
		istrJdbcUri = lElementDatabaseMetaData.getAttributeValue ("JdbcUri");
		
		// getChildren selects by element name, so the order of Column, PrimaryKey and ForeignKey
		// children inside a Table does not matter.
		List lListTables = lElementDatabaseMetaData.getChildren ("Table");
		
		for (int liTableIndex = 0; liTableIndex < lListTables.size(); liTableIndex++)
		{
			Element lElementTable = (Element) lListTables.get (liTableIndex);
			String lstrCatalogName = lElementTable.getAttributeValue ("CatalogName");
			String lstrSchemaName = lElementTable.getAttributeValue ("SchemaName");
			String lstrTableName = lElementTable.getAttributeValue ("TableName");
			
			CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = new CcJdbcDatabaseMetaDataTableObject (lstrCatalogName,
																														  lstrSchemaName,
																														  lstrTableName);
		
			List lListColumns = lElementTable.getChildren ("Column");
			
			for (int liColumnIndex = 0; liColumnIndex < lListColumns.size(); liColumnIndex++)
			{
				Element lElementColumn = (Element) lListColumns.get (liColumnIndex);
				
				String lstrColumnName = lElementColumn.getAttributeValue ("ColumnName");
				String lstrJdbcDataType = lElementColumn.getAttributeValue ("JdbcDataType");
				String lstrSqlDataType = lElementColumn.getAttributeValue ("SqlDataType");
				String lstrColumnSize = lElementColumn.getAttributeValue ("ColumnSize");
				String lstrDecimalDigits = lElementColumn.getAttributeValue ("DecimalDigits");
	
				// Size and digits arrive as text; getDocument omits them when negative, and
				// CcUtil.parseInteger decides the value when the attribute is absent.
				int liColumnSize = CcUtil.parseInteger (lstrColumnSize);
				int liDecimalDigits = CcUtil.parseInteger (lstrDecimalDigits);
				
				CcJdbcDatabaseMetaDataColumnObject lCcJdbcDatabaseMetaDataColumnObject = new CcJdbcDatabaseMetaDataColumnObject (lstrColumnName,
																																  lstrJdbcDataType,
																																  lstrSqlDataType,
																																  liColumnSize,
																																  liDecimalDigits);
	
				lCcJdbcDatabaseMetaDataTableObject.addColumn (lCcJdbcDatabaseMetaDataColumnObject);
			}
			
			List lListPrimaryKeys = lElementTable.getChildren ("PrimaryKey");
						
			for (int liPrimaryKeyIndex = 0; liPrimaryKeyIndex < lListPrimaryKeys.size(); liPrimaryKeyIndex++)
			{
				Element lElementPrimaryKey = (Element) lListPrimaryKeys.get (liPrimaryKeyIndex);
				
				String lstrPrimaryKeyName = lElementPrimaryKey.getAttributeValue ("PrimaryKeyName");
				String lstrPrimaryCatalogName = lElementPrimaryKey.getAttributeValue ("PrimaryKeyCatalogName");
				String lstrPrimarySchemaName = lElementPrimaryKey.getAttributeValue ("PrimaryKeySchemaName");
				String lstrPrimaryTableName = lElementPrimaryKey.getAttributeValue ("PrimaryKeyTableName");
				
				CcJdbcDatabaseMetaDataPrimaryKeyObject lCcJdbcDatabaseMetaDataPrimaryKeyObject = new CcJdbcDatabaseMetaDataPrimaryKeyObject (lstrPrimaryKeyName,
																																			lstrPrimaryCatalogName,
																																			lstrPrimarySchemaName,
																																			lstrPrimaryTableName);
				
				List lListPrimaryKeyColumns = lElementPrimaryKey.getChildren ("PrimaryKeyColumn");
				
				for (int liPrimaryKeyColumnIndex = 0; liPrimaryKeyColumnIndex < lListPrimaryKeyColumns.size(); liPrimaryKeyColumnIndex++)
				{
					Element lElementPrimaryKeyColumn = (Element) lListPrimaryKeyColumns.get (liPrimaryKeyColumnIndex);
					
					String lstrSequenceNumber = lElementPrimaryKeyColumn.getAttributeValue ("SequenceNumber");
					String lstrPrimaryKeyColumnName = lElementPrimaryKeyColumn.getAttributeValue ("PrimaryKeyColumnName");
					
					// Short.parseShort throws NumberFormatException for a missing or non-numeric
					// SequenceNumber or one outside -32768..32767. Nothing here catches it, so
					// such a column ends the whole document load with the cache partly filled.
					int liSequenceNumber = Short.parseShort (lstrSequenceNumber);
	
					CcJdbcDatabaseMetaDataPrimaryKeyColumnObject lCcJdbcDatabaseMetaDataPrimaryKeyColumnObject = new CcJdbcDatabaseMetaDataPrimaryKeyColumnObject (liSequenceNumber,
																																					  lstrPrimaryKeyColumnName);
					
					// SequenceNumber is 1-based in the XML and stored in a 0-based slot, e.g. "2"
					// goes to position 1, so key columns land in key order whatever their element
					// order.
					lCcJdbcDatabaseMetaDataPrimaryKeyObject.addPrimaryKeyColumn (liSequenceNumber-1,
																				 lCcJdbcDatabaseMetaDataPrimaryKeyColumnObject);
				}
				
				lCcJdbcDatabaseMetaDataTableObject.addPrimaryKey (lCcJdbcDatabaseMetaDataPrimaryKeyObject);
			}

			List lListForeignKeys = lElementTable.getChildren ("ForeignKey");
			
			for (int liForeignKeyIndex = 0; liForeignKeyIndex < lListForeignKeys.size(); liForeignKeyIndex++)
			{
				Element lElementForeignKey = (Element) lListForeignKeys.get (liForeignKeyIndex);
				
				String lstrForeignKeyName = lElementForeignKey.getAttributeValue ("ForeignKeyName");
				String lstrForeignCatalogName = lElementForeignKey.getAttributeValue ("ForeignKeyCatalogName");
				String lstrForeignSchemaName = lElementForeignKey.getAttributeValue ("ForeignKeySchemaName");
				String lstrForeignTableName = lElementForeignKey.getAttributeValue ("ForeignKeyTableName");
				
				CcJdbcDatabaseMetaDataForeignKeyObject lCcJdbcDatabaseMetaDataForeignKeyObject = new CcJdbcDatabaseMetaDataForeignKeyObject (lstrForeignKeyName,
																																			lstrForeignCatalogName,
																																			lstrForeignSchemaName,
																																			lstrForeignTableName);
				
				List lListForeignKeyColumns = lElementForeignKey.getChildren ("ForeignKeyColumn");
				
				for (int liForeignKeyColumnIndex = 0; liForeignKeyColumnIndex < lListForeignKeyColumns.size(); liForeignKeyColumnIndex++)
				{
					Element lElementForeignKeyColumn = (Element) lListForeignKeyColumns.get (liForeignKeyColumnIndex);
					
					String lstrSequenceNumber = lElementForeignKeyColumn.getAttributeValue ("SequenceNumber");
					String lstrPrimaryKeyColumnName = lElementForeignKeyColumn.getAttributeValue ("PrimaryKeyColumnName");
					String lstrForeignKeyColumnName = lElementForeignKeyColumn.getAttributeValue ("ForeignKeyColumnName");
					
					// Same 1-based to 0-based mapping as for primary key columns: SequenceNumber
					// "1" fills slot 0.
					int liSequenceNumber = Short.parseShort (lstrSequenceNumber);
	
					CcJdbcDatabaseMetaDataForeignKeyColumnObject lCcJdbcDatabaseMetaDataForeignKeyColumnObject = new CcJdbcDatabaseMetaDataForeignKeyColumnObject (liSequenceNumber,
																																					  lstrPrimaryKeyColumnName,
																																					  lstrForeignKeyColumnName);
					
					lCcJdbcDatabaseMetaDataForeignKeyObject.addForeignKeyColumn (liSequenceNumber-1,
																				 lCcJdbcDatabaseMetaDataForeignKeyColumnObject);
				}
				
				lCcJdbcDatabaseMetaDataTableObject.addForeignKey (lCcJdbcDatabaseMetaDataForeignKeyObject);
			}
			
			// Added only after its columns and keys are attached; a later Table element with the
			// same catalog, schema and name replaces it.
			addTable (lCcJdbcDatabaseMetaDataTableObject);
		}
						
		if (Log.INFO <= Log._iLogLevel)
		{
			Log.logInfo (new StringBuffer().append ("CcJdbcDatabaseMetaDataLookup.load(Document) - End").toString(), this);
		}
	}

	/**
	 * A properties load overwrites this, because parseProperties resets the catalog before reading
	 * the properties.
	 */
	public void setCatalogName (String astrCatalogName)
	{
		istrCatalogName = astrCatalogName;
	}
	
	/**
	 * Overwritten on the next properties load in the same way as the catalog.
	 */
	public void setSchemaSelectionPattern (String astrSchemaSelectionPattern)
	{
		istrSchemaSelectionPattern = astrSchemaSelectionPattern;
	}
	
	/**
	 * Kept across properties loads unless those properties carry a non-empty tabletypes value.
	 */
	public void setTableSelectionTypes (String [] astrTableSelectionTypes)
	{
		istrTableSelectionTypes = astrTableSelectionTypes;
	}
	
	/**
	 * Collects each cached table's qualified name and sorts them in natural String order, giving
	 * the stable order getDocument writes tables in. Returns a new vector, empty when nothing is
	 * cached.
	 */
	public Vector getAllTableNames()
	{
		Vector lvectTableNames = new Vector();

		Iterator litTables = ihmTableCache.keySet().iterator();
		
		while (litTables.hasNext() == true)
		{
			String lstrTableName = (String) litTables.next();
			CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = (CcJdbcDatabaseMetaDataTableObject) ihmTableCache.get (lstrTableName);
			// The name is recomputed from the object with the same function addTable uses for the
			// key, so it equals the key.
			lvectTableNames.add (CcJdbcUtil.getFullyQualifiedTableName (lCcJdbcDatabaseMetaDataTableObject));
		}
		
		Collections.sort (lvectTableNames);
		
		return (lvectTableNames);
	}


	/**
	 * Returns the cached objects in HashMap iteration order, which is unspecified and can differ
	 * from getAllTableNames' sorted order.
	 */
	public Vector getAllTableObjects()
	{
		Vector lvectTableObjects = new Vector();

		Iterator litTables = ihmTableCache.keySet().iterator();
		
		while (litTables.hasNext() == true)
		{
			String lstrTableName = (String) litTables.next();
			CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = (CcJdbcDatabaseMetaDataTableObject) ihmTableCache.get (lstrTableName);
			lvectTableObjects.add (lCcJdbcDatabaseMetaDataTableObject);
		}

		return (lvectTableObjects);
	}
	
	
	/**
	 * Return vector of all CcJdbcDatabaseMetaDataTableObject whose TABLE_NAME field is 
	 * a case-sensitive match to the supplied table name.  The selected fully qualified
	 * table names may have different catalog and schema names.
	 */
	public Vector getAllTableObjectsWithSpecifiedTableName(String astrSpecifiedTableName)
	{
		// A null or invalid name yields an empty new vector rather than null.
		Vector lvectTableObjects = new Vector();
		
		if (!CcUtil.isValid(astrSpecifiedTableName))
			return(lvectTableObjects);
		
		Iterator litTables = ihmTableCache.keySet().iterator();
		
		while (litTables.hasNext() == true)
		{
			String lstrTableName = (String) litTables.next();
			CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = (CcJdbcDatabaseMetaDataTableObject) ihmTableCache.get (lstrTableName);
			
			String lstrMetadataTableName = lCcJdbcDatabaseMetaDataTableObject.getTableName();
			// Compares the bare table name with String.equals, so "ORDERS" matches ORDERS in every
			// schema but not "orders".
			if (astrSpecifiedTableName.equals(lstrMetadataTableName))
				lvectTableObjects.add (lCcJdbcDatabaseMetaDataTableObject);
		}

		return (lvectTableObjects);
	}

	
	/**
	 * The name must equal a fully qualified cache key exactly; anything else returns the shared
	 * empty vector.
	 */
	public Vector getAllColumnNames (String astrTableName)
	{
		CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = (CcJdbcDatabaseMetaDataTableObject) ihmTableCache.get (astrTableName);
		
		if (lCcJdbcDatabaseMetaDataTableObject == null)
			return (EMPTY_VECTOR);
		
		return (lCcJdbcDatabaseMetaDataTableObject.getAllColumnNames());
	}
	
	
	/**
	 * Type filtering is delegated to the table object; an unknown table returns the shared empty
	 * vector.
	 */
	public Vector getColumnNamesForTypes (String astrTableName, Vector avectJdbcDataTypes)
	{
		CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = (CcJdbcDatabaseMetaDataTableObject) ihmTableCache.get (astrTableName);
		
		if (lCcJdbcDatabaseMetaDataTableObject == null)
			return (EMPTY_VECTOR);
		
		return (lCcJdbcDatabaseMetaDataTableObject.getColumnNamesForTypes (avectJdbcDataTypes));
	}
	
	
	/**
	 * Unknown tables give the shared empty vector; otherwise the table object lists its primary
	 * key names.
	 */
	public Vector getAllPrimaryKeyNames (String astrTableName)
	{
		CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = (CcJdbcDatabaseMetaDataTableObject) ihmTableCache.get (astrTableName);
		
		if (lCcJdbcDatabaseMetaDataTableObject == null)
			return (EMPTY_VECTOR);
		
		return (lCcJdbcDatabaseMetaDataTableObject.getAllPrimaryKeyNames());
	}
	
	
	/**
	 * Unknown tables give the shared empty vector; otherwise the table object lists its foreign
	 * key names.
	 */
	public Vector getAllForeignKeyNames (String astrTableName)
	{
		CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = (CcJdbcDatabaseMetaDataTableObject) ihmTableCache.get (astrTableName);
		
		if (lCcJdbcDatabaseMetaDataTableObject == null)
			return (EMPTY_VECTOR);
		
		return (lCcJdbcDatabaseMetaDataTableObject.getAllForeignKeyNames());
	}
	
	
	/**
	 * Two-step lookup: the table by exact key through getTable, then the column through the table
	 * object. A miss at either step returns null.
	 */
	public String getJdbcDataType (String astrTableName, String astrColumnName)
	{
		CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = getTable (astrTableName);
		
		if (lCcJdbcDatabaseMetaDataTableObject == null)
			return (null);
		
		CcJdbcDatabaseMetaDataColumnObject lCcJdbcDatabaseMetaDataColumnObject = lCcJdbcDatabaseMetaDataTableObject.getColumn (astrColumnName);
		
		if (lCcJdbcDatabaseMetaDataColumnObject == null)
			return (null);

		return (lCcJdbcDatabaseMetaDataColumnObject.getJdbcDataType());
	}
	
	
	/**
	 * Same two-step lookup as getJdbcDataType, returning the SQL type name instead, with null on
	 * either miss.
	 */
	public String getSqlDataType (String astrTableName, String astrColumnName)
	   throws CcJdbcExecuteException
	{
		CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = getTable (astrTableName);
		
		if (lCcJdbcDatabaseMetaDataTableObject == null)
			return (null);
		
		CcJdbcDatabaseMetaDataColumnObject lCcJdbcDatabaseMetaDataColumnObject = lCcJdbcDatabaseMetaDataTableObject.getColumn (astrColumnName);
		
		if (lCcJdbcDatabaseMetaDataColumnObject == null)
			return (null);

		return (lCcJdbcDatabaseMetaDataColumnObject.getSqlDataType());
	}
	
	
	/**
	 * -1 signals an unknown table or column; callers cannot tell it apart from a stored negative
	 * size.
	 */
	public int getColumnSize (String astrTableName, String astrColumnName)
	{
		CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = getTable (astrTableName);
		
		if (lCcJdbcDatabaseMetaDataTableObject == null)
			return (-1);
		
		CcJdbcDatabaseMetaDataColumnObject lCcJdbcDatabaseMetaDataColumnObject = lCcJdbcDatabaseMetaDataTableObject.getColumn (astrColumnName);
		
		if (lCcJdbcDatabaseMetaDataColumnObject == null)
			return (-1);

		return (lCcJdbcDatabaseMetaDataColumnObject.getColumnSize());
	}
	
	
	/**
	 * Uses the same -1 sentinel for an unknown table or column as getColumnSize.
	 */
	public int getDecimalDigits (String astrTableName, String astrColumnName)
	{
		CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = getTable (astrTableName);
		
		if (lCcJdbcDatabaseMetaDataTableObject == null)
			return (-1);
		
		CcJdbcDatabaseMetaDataColumnObject lCcJdbcDatabaseMetaDataColumnObject = lCcJdbcDatabaseMetaDataTableObject.getColumn (astrColumnName);
		
		if (lCcJdbcDatabaseMetaDataColumnObject == null)
			return (-1);

		return (lCcJdbcDatabaseMetaDataColumnObject.getDecimalDigits());
	}
	
	
	/**
	 * put replaces any cached table with the same qualified key; getAllTableNames and removeTable
	 * derive the key with the same function.
	 */
	public void addTable (CcJdbcDatabaseMetaDataTableObject aCcJdbcDatabaseMetaDataTableObject)
	{
		ihmTableCache.put (CcJdbcUtil.getFullyQualifiedTableName (aCcJdbcDatabaseMetaDataTableObject), aCcJdbcDatabaseMetaDataTableObject);
	}
	
	
	/**
	 * Returns the removed table object, or null when the argument is null or nothing is cached
	 * under its key.
	 */
	public Object removeTable (CcJdbcDatabaseMetaDataTableObject aCcJdbcDatabaseMetaDataTableObject)
	{
		if (aCcJdbcDatabaseMetaDataTableObject == null)
			return (null);
		
		// the cache is keyed by the fully qualified table name
		return (ihmTableCache.remove (CcJdbcUtil.getFullyQualifiedTableName (aCcJdbcDatabaseMetaDataTableObject)));
	}
	
	/**
	 * Serializes the cache under a DatabaseMetaData root with optional ImportTimestamp,
	 * JdbcDriverClass and JdbcUri attributes. It then adds one Table element per cached table in
	 * sorted name order, each holding its Column, ForeignKey and PrimaryKey elements in that
	 * order. Attributes are written only for strings CcUtil.isValid accepts and for non-negative
	 * numbers.
	 */
	public Document getDocument()
	{
		if (Log.INFO <= Log._iLogLevel)
		{
			Log.logInfo (new StringBuffer().append ("CcJdbcDatabaseMetaDataLookup.getDocument() - Start").toString(), this);
		}

		Element lElementRoot = new Element ("DatabaseMetaData");

		if (iOclDateMetaDataImport != null)
			lElementRoot.setAttribute ("ImportTimestamp", iOclDateMetaDataImport.toZulu());
		
		if (istrJdbcDriverClassName != null)
			lElementRoot.setAttribute ("JdbcDriverClass", istrJdbcDriverClassName);
		
		if (istrJdbcUri != null)
			lElementRoot.setAttribute ("JdbcUri", istrJdbcUri);
		
		Vector lvectTableNames = getAllTableNames();
		
		for (int liTableIndex = 0; liTableIndex < lvectTableNames.size(); liTableIndex++)
		{ 
			Element lElementTable = new Element ("Table");

			// The names come from getAllTableNames and equal the cache keys, so this get finds the
			// table.
			CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = (CcJdbcDatabaseMetaDataTableObject) ihmTableCache.get (lvectTableNames.get (liTableIndex));

			String lstrCatalogName = lCcJdbcDatabaseMetaDataTableObject.getCatalogName();
			String lstrSchemaName = lCcJdbcDatabaseMetaDataTableObject.getSchemaName();
			String lstrTableName = lCcJdbcDatabaseMetaDataTableObject.getTableName();
			
			if (CcUtil.isValid (lstrCatalogName))
				lElementTable.setAttribute ("CatalogName", lstrCatalogName);

			if (CcUtil.isValid (lstrSchemaName))
				lElementTable.setAttribute ("SchemaName", lstrSchemaName);

			if (CcUtil.isValid (lstrTableName))
				lElementTable.setAttribute ("TableName", lstrTableName);

			// Lookups below go back through the cache by this qualified name, reaching the same
			// table object fetched above.
			String lstrFullyQualifiedPath = CcJdbcUtil.getFullyQualifiedTableName (lCcJdbcDatabaseMetaDataTableObject);
			
			Vector lvectColumnNames = getAllColumnNames (lstrFullyQualifiedPath);
			
			for (int liColumnIndex = 0; liColumnIndex < lvectColumnNames.size(); liColumnIndex++)
			{ 
				Element lElementColumn = new Element ("Column");
				
				CcJdbcDatabaseMetaDataColumnObject lCcJdbcDatabaseMetaDataColumnObject = lCcJdbcDatabaseMetaDataTableObject.getColumn ((String) lvectColumnNames.get (liColumnIndex));
				
				String lstrColumnName = lCcJdbcDatabaseMetaDataColumnObject.getColumnName();
				String lstrJdbcDataType = lCcJdbcDatabaseMetaDataColumnObject.getJdbcDataType();
				String lstrSqlDataType = lCcJdbcDatabaseMetaDataColumnObject.getSqlDataType();
				int liColumnSize = lCcJdbcDatabaseMetaDataColumnObject.getColumnSize();
				int liDecimalDigits = lCcJdbcDatabaseMetaDataColumnObject.getDecimalDigits();

				if (CcUtil.isValid (lstrColumnName))
					lElementColumn.setAttribute ("ColumnName", lstrColumnName);

				if (CcUtil.isValid (lstrJdbcDataType))
					lElementColumn.setAttribute ("JdbcDataType", lstrJdbcDataType);

				if (CcUtil.isValid (lstrSqlDataType))
					lElementColumn.setAttribute ("SqlDataType", lstrSqlDataType);

				// Negative sizes and digit counts are left out of the XML.
				if (liColumnSize >= 0)
					lElementColumn.setAttribute ("ColumnSize", String.valueOf (liColumnSize));

				if (liDecimalDigits >= 0)
					lElementColumn.setAttribute ("DecimalDigits", String.valueOf (liDecimalDigits));

				lElementTable.addContent (lElementColumn);
			}

			Vector lvectForeignKeyNames = getAllForeignKeyNames (lstrFullyQualifiedPath);
			
			for (int liForeignKeyIndex = 0; liForeignKeyIndex < lvectForeignKeyNames.size(); liForeignKeyIndex++)
			{ 
				Element lElementForeignKey = new Element ("ForeignKey");
				
				CcJdbcDatabaseMetaDataForeignKeyObject lCcJdbcDatabaseMetaDataForeignKeyObject = lCcJdbcDatabaseMetaDataTableObject.getForeignKey ((String) lvectForeignKeyNames.get (liForeignKeyIndex));
			
				String lstrForeignKeyName = lCcJdbcDatabaseMetaDataForeignKeyObject.getForeignKeyName();
				String lstrForeignKeyCatalogName = lCcJdbcDatabaseMetaDataForeignKeyObject.getForeignKeyCatalogName();
				String lstrForeignKeySchemaName = lCcJdbcDatabaseMetaDataForeignKeyObject.getForeignKeySchemaName();
				String lstrForeignKeyTableName = lCcJdbcDatabaseMetaDataForeignKeyObject.getForeignKeyTableName();

				if (CcUtil.isValid (lstrForeignKeyName))
					lElementForeignKey.setAttribute ("ForeignKeyName", lstrForeignKeyName);

				if (CcUtil.isValid (lstrForeignKeyCatalogName))
					lElementForeignKey.setAttribute ("ForeignKeyCatalogName", lstrForeignKeyCatalogName);

				if (CcUtil.isValid (lstrForeignKeySchemaName))
					lElementForeignKey.setAttribute ("ForeignKeySchemaName", lstrForeignKeySchemaName);

				if (CcUtil.isValid (lstrForeignKeyTableName))
					lElementForeignKey.setAttribute ("ForeignKeyTableName", lstrForeignKeyTableName);

				// Key columns are walked by 0-based position up to getColumnCount, the same
				// positions load(Document) filled from SequenceNumber minus one.
				for (int liForeignKeyColumnIndex = 0; liForeignKeyColumnIndex < lCcJdbcDatabaseMetaDataForeignKeyObject.getColumnCount(); liForeignKeyColumnIndex++)
				{ 
					Element lElementForeignKeyColumn = new Element ("ForeignKeyColumn");

					CcJdbcDatabaseMetaDataForeignKeyColumnObject lCcJdbcDatabaseMetaDataForeignKeyColumnObject = lCcJdbcDatabaseMetaDataForeignKeyObject.getForeignKeyColumn (liForeignKeyColumnIndex);

					// The stored sequence number is written back as text, so a column read from
					// SequenceNumber "2" into slot 1 is written as "2" again.
					String lstrForeignKeyColumnSequenceNumber = String.valueOf (lCcJdbcDatabaseMetaDataForeignKeyColumnObject.getSequenceNumber());
					String lstrForeignKeyColumnPrimaryKeyColumnName = lCcJdbcDatabaseMetaDataForeignKeyColumnObject.getPrimaryKeyColumnName();
					String lstrForeignKeyColumnForeignKeyColumnName = lCcJdbcDatabaseMetaDataForeignKeyColumnObject.getForeignKeyColumnName();
	
					if (CcUtil.isValid (lstrForeignKeyColumnSequenceNumber))
						lElementForeignKeyColumn.setAttribute ("SequenceNumber", lstrForeignKeyColumnSequenceNumber);
	
					if (CcUtil.isValid (lstrForeignKeyColumnPrimaryKeyColumnName))
						lElementForeignKeyColumn.setAttribute ("PrimaryKeyColumnName", lstrForeignKeyColumnPrimaryKeyColumnName);
	
					if (CcUtil.isValid (lstrForeignKeyColumnForeignKeyColumnName))
						lElementForeignKeyColumn.setAttribute ("ForeignKeyColumnName", lstrForeignKeyColumnForeignKeyColumnName);

					lElementForeignKey.addContent (lElementForeignKeyColumn);
				}
				
				lElementTable.addContent (lElementForeignKey);
			}
			
			Vector lvectPrimaryKeyNames = getAllPrimaryKeyNames (lstrFullyQualifiedPath);
			
			for (int liPrimaryKeyIndex = 0; liPrimaryKeyIndex < lvectPrimaryKeyNames.size(); liPrimaryKeyIndex++)
			{ 
				Element lElementPrimaryKey = new Element ("PrimaryKey");
				
				CcJdbcDatabaseMetaDataPrimaryKeyObject lCcJdbcDatabaseMetaDataPrimaryKeyObject = lCcJdbcDatabaseMetaDataTableObject.getPrimaryKey ((String) lvectPrimaryKeyNames.get (liPrimaryKeyIndex));
			
				String lstrPrimaryKeyName = lCcJdbcDatabaseMetaDataPrimaryKeyObject.getPrimaryKeyName();
				String lstrPrimaryKeyCatalogName = lCcJdbcDatabaseMetaDataPrimaryKeyObject.getPrimaryKeyCatalogName();
				String lstrPrimaryKeySchemaName = lCcJdbcDatabaseMetaDataPrimaryKeyObject.getPrimaryKeySchemaName();
				String lstrPrimaryKeyTableName = lCcJdbcDatabaseMetaDataPrimaryKeyObject.getPrimaryKeyTableName();

				if (CcUtil.isValid (lstrPrimaryKeyName))
					lElementPrimaryKey.setAttribute ("PrimaryKeyName", lstrPrimaryKeyName);

				if (CcUtil.isValid (lstrPrimaryKeyCatalogName))
					lElementPrimaryKey.setAttribute ("PrimaryKeyCatalogName", lstrPrimaryKeyCatalogName);

				if (CcUtil.isValid (lstrPrimaryKeySchemaName))
					lElementPrimaryKey.setAttribute ("PrimaryKeySchemaName", lstrPrimaryKeySchemaName);

				if (CcUtil.isValid (lstrPrimaryKeyTableName))
					lElementPrimaryKey.setAttribute ("PrimaryKeyTableName", lstrPrimaryKeyTableName);

				for (int liPrimaryKeyColumnIndex = 0; liPrimaryKeyColumnIndex < lCcJdbcDatabaseMetaDataPrimaryKeyObject.getColumnCount(); liPrimaryKeyColumnIndex++)
				{ 
					Element lElementPrimaryKeyColumn = new Element ("PrimaryKeyColumn");

					CcJdbcDatabaseMetaDataPrimaryKeyColumnObject lCcJdbcDatabaseMetaDataPrimaryKeyColumnObject = lCcJdbcDatabaseMetaDataPrimaryKeyObject.getPrimaryKeyColumn (liPrimaryKeyColumnIndex);

					String lstrPrimaryKeyColumnSequenceNumber = String.valueOf (lCcJdbcDatabaseMetaDataPrimaryKeyColumnObject.getSequenceNumber());
					String lstrPrimaryKeyColumnPrimaryKeyColumnName = lCcJdbcDatabaseMetaDataPrimaryKeyColumnObject.getPrimaryKeyColumnName();
	
					if (CcUtil.isValid (lstrPrimaryKeyColumnSequenceNumber))
						lElementPrimaryKeyColumn.setAttribute ("SequenceNumber", lstrPrimaryKeyColumnSequenceNumber);
	
					if (CcUtil.isValid (lstrPrimaryKeyColumnPrimaryKeyColumnName))
						lElementPrimaryKeyColumn.setAttribute ("PrimaryKeyColumnName", lstrPrimaryKeyColumnPrimaryKeyColumnName);

					lElementPrimaryKey.addContent (lElementPrimaryKeyColumn);
				}
				
				lElementTable.addContent (lElementPrimaryKey);
			}
			
			lElementRoot.addContent (lElementTable);
		}
		
		if (Log.INFO <= Log._iLogLevel)
		{
			Log.logInfo (new StringBuffer().append ("CcJdbcDatabaseMetaDataLookup.getDocument() - End").toString(), this);
		}
		
		return (new Document (lElementRoot));
	}
	
	
	/**
	 * Empties the tables and drops the timestamp, driver class and URI. The catalog, schema
	 * pattern and table types are kept, so a later load keeps the current table types unless its
	 * properties override them.
	 */
	public void clearCache()
	{
		ihmTableCache.clear();
		iOclDateMetaDataImport = null;
		istrJdbcDriverClassName = null;
		istrJdbcUri = null;
	}
	
	
	/**
	 * Returns null when either table is not cached; otherwise it returns one entry per matching
	 * foreign key, possibly none. It scans the source table's own foreign keys and keeps each one
	 * whose qualified referenced name, from CcJdbcUtil.getFullyQualifiedTableName on the key
	 * object, matches the target name under CcUtil.isSame.
	 */
	public Vector getJoinExpressionsStandard (String astrTableSource, String astrTableTarget)
	{
		Vector lvectJoinExpressions = new Vector();
		
		// the source table is the table with the primary key, the target table is the
		// table with the corresponding foreign key
		String lstrTableSource = astrTableSource;
		String lstrTableTarget = astrTableTarget;
		
		CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObjectSource = getTable (lstrTableSource);
		CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObjectTarget = getTable (lstrTableTarget);
		
		if ((lCcJdbcDatabaseMetaDataTableObjectSource == null) ||
			(lCcJdbcDatabaseMetaDataTableObjectTarget == null))
		{
			return (null);
		}
		
		// see if target table has foreign keys that point to the source table
		Vector lvectForeignKeyNames = lCcJdbcDatabaseMetaDataTableObjectSource.getAllForeignKeyNames();

		for (int liForeignKeyIndex = 0; liForeignKeyIndex < lvectForeignKeyNames.size(); liForeignKeyIndex++)
		{
			Vector lvectExpression = new Vector();
			
			String lstrForeignKeyName = (String) lvectForeignKeyNames.get (liForeignKeyIndex);
			CcJdbcDatabaseMetaDataForeignKeyObject lCcJdbcDatabaseMetaDataForeignKeyObject = lCcJdbcDatabaseMetaDataTableObjectSource.getForeignKey (lstrForeignKeyName);
			String lstrForeignTableName = CcJdbcUtil.getFullyQualifiedTableName (lCcJdbcDatabaseMetaDataForeignKeyObject);

			// The target is compared as passed in, so it has to be given in the same qualified
			// form the key object yields.
			if (CcUtil.isSame (lstrForeignTableName, lstrTableTarget) == true)
			{
				for (int liColumnIndex = 0; liColumnIndex < lCcJdbcDatabaseMetaDataForeignKeyObject.getColumnCount(); liColumnIndex++)
				{
					CcJdbcDatabaseMetaDataForeignKeyColumnObject lCcJdbcDatabaseMetaDataForeignKeyColumnObject = lCcJdbcDatabaseMetaDataForeignKeyObject.getForeignKeyColumn (liColumnIndex);
					
					String lstrPrimaryKeyColumnName = lCcJdbcDatabaseMetaDataForeignKeyColumnObject.getPrimaryKeyColumnName();
					String lstrForeignKeyColumnName = lCcJdbcDatabaseMetaDataForeignKeyColumnObject.getForeignKeyColumnName();
					
					// Pairs the source table with getPrimaryKeyColumnName and the target with
					// getForeignKeyColumnName, using the table names as passed in. For example,
					// source "S.A", target "S.B" and columns ID and A_ID give "S.A.ID=S.B.A_ID".
					String lstrExpression = new StringBuffer().append (lstrTableSource)
															  .append (".")
															  .append (lstrPrimaryKeyColumnName)
															  .append ("=")
															  .append (lstrTableTarget)
															  .append (".")
															  .append (lstrForeignKeyColumnName)
															  .toString();
					
					lvectExpression.add (lstrExpression);
				}
								
				// All terms of one multi-column key are merged by OptimizerUtil.getSetFromVector
				// into a single expression, so a two-column key gives one entry, not two.
				String lstrSetExpression = OptimizerUtil.getSetFromVector (lvectExpression);
				
				lvectJoinExpressions.add (lstrSetExpression);
			}
		}

		return (lvectJoinExpressions);
	}
	
	
	/**
	 * Asks the instance from CcStaticSchemaTree.getDatabaseMetaData, not this object, for standard
	 * joins with source and target swapped. It then rewrites each one through
	 * JoinExpression.formatInverse.
	 */
	public Vector getJoinExpressionsInverse (String lstrSourceTable, String lstrTargetTable)
	{
		Vector lvectJoinExpressions = new Vector();

		Vector lvectJoinExpressionsInverse = CcStaticSchemaTree.getDatabaseMetaData().getJoinExpressionsStandard (lstrTargetTable, lstrSourceTable);
		
		// Unlike the standard method, this never returns null: unknown tables give an empty
		// vector.
		if (lvectJoinExpressionsInverse == null)
			return (lvectJoinExpressions);
		
		for (int liIndex = 0; liIndex < lvectJoinExpressionsInverse.size(); liIndex++)
		{
			JoinExpression lJoinExpression = new JoinExpression ((String) lvectJoinExpressionsInverse.get (liIndex));
			
			String lstrJoinExpressionInverse = lJoinExpression.formatInverse();
			
			lvectJoinExpressions.add (lstrJoinExpressionInverse);
		}
		
		return (lvectJoinExpressions);
	}
		
	
	/**
	 * Pairs each source-table foreign key with each target-table foreign key; every distinct pair
	 * whose getForeignKeyTableName values match under CcUtil.isSame yields one expression through
	 * a shared middle table. Only the bare table name is compared. With n and m keys this makes n
	 * times m comparisons, and it returns null when either table is not cached.
	 */
	public Vector getJoinExpressionsManyToMany (String astrTableSource, String astrTableTarget)
	{
		Vector lvectJoinExpressions = new Vector();
		
		String lstrTableSource = astrTableSource;
		String lstrTableTarget = astrTableTarget;
		
		CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObjectSource = getTable (lstrTableSource);
		CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObjectTarget = getTable (lstrTableTarget);
		
		if ((lCcJdbcDatabaseMetaDataTableObjectSource == null) ||
			(lCcJdbcDatabaseMetaDataTableObjectTarget == null))
		{
			return (null);
		}
		
		// see if source table and target table are many-to-many related
		Vector lvectForeignKeyNamesSource = lCcJdbcDatabaseMetaDataTableObjectSource.getAllForeignKeyNames();
		Vector lvectForeignKeyNamesTarget = lCcJdbcDatabaseMetaDataTableObjectTarget.getAllForeignKeyNames();
				
		for (int liSourceIndex = 0; liSourceIndex < lvectForeignKeyNamesSource.size(); liSourceIndex++)
		{
			String lstrForeignKeyNameSource = (String) lvectForeignKeyNamesSource.get (liSourceIndex);
			CcJdbcDatabaseMetaDataForeignKeyObject lCcJdbcDatabaseMetaDataForeignKeyObjectSource = lCcJdbcDatabaseMetaDataTableObjectSource.getForeignKey (lstrForeignKeyNameSource);

			for (int liTargetIndex = 0; liTargetIndex < lvectForeignKeyNamesTarget.size(); liTargetIndex++)
			{
				String lstrForeignKeyNameTarget = (String) lvectForeignKeyNamesTarget.get (liTargetIndex);
				CcJdbcDatabaseMetaDataForeignKeyObject lCcJdbcDatabaseMetaDataForeignKeyObjectTarget = lCcJdbcDatabaseMetaDataTableObjectTarget.getForeignKey (lstrForeignKeyNameTarget);
				
				// The identity check stops a key from pairing with itself when source and target
				// name the same table.
				if ((lCcJdbcDatabaseMetaDataForeignKeyObjectSource != lCcJdbcDatabaseMetaDataForeignKeyObjectTarget) &&
					(CcUtil.isSame (lCcJdbcDatabaseMetaDataForeignKeyObjectSource.getForeignKeyTableName(), lCcJdbcDatabaseMetaDataForeignKeyObjectTarget.getForeignKeyTableName())))
				{
					// The middle table's qualified name is taken from the target-side key object.
					String lstrTableMiddle = CcJdbcUtil.getFullyQualifiedTableName (lCcJdbcDatabaseMetaDataForeignKeyObjectTarget);
					
					String lstrJoinExpression = buildManyToManyJoinExpression (lstrTableSource, lstrTableMiddle, lstrTableTarget, lCcJdbcDatabaseMetaDataForeignKeyObjectSource, lCcJdbcDatabaseMetaDataForeignKeyObjectTarget);
					
					lvectJoinExpressions.add (lstrJoinExpression);
				}
			}
		}

		return (lvectJoinExpressions);
	}

	
	/**
	 * Builds source-to-middle terms from the source key, then middle-to-target terms from the
	 * target key, and merges them with OptimizerUtil.getSetFromVector. For example, a source key
	 * (ID, S_ID) and a target key (ID, T_ID) through middle M give the terms "SRC.ID=M.S_ID" and
	 * "M.T_ID=TGT.ID".
	 */
	private String buildManyToManyJoinExpression (String astrTableSource,
												  String astrTableMiddle,
												  String astrTableTarget,
												  CcJdbcDatabaseMetaDataForeignKeyObject aCcJdbcDatabaseMetaDataForeignKeyObjectSource,
												  CcJdbcDatabaseMetaDataForeignKeyObject aCcJdbcDatabaseMetaDataForeignKeyObjectTarget)
	{
		Vector lvectExpression = new Vector();
		
		for (int liColumnIndex = 0; liColumnIndex < aCcJdbcDatabaseMetaDataForeignKeyObjectSource.getColumnCount(); liColumnIndex++)
		{
			CcJdbcDatabaseMetaDataForeignKeyColumnObject lCcJdbcDatabaseMetaDataForeignKeyColumnObject = aCcJdbcDatabaseMetaDataForeignKeyObjectSource.getForeignKeyColumn (liColumnIndex);
			
			String lstrPrimaryKeyColumnName = lCcJdbcDatabaseMetaDataForeignKeyColumnObject.getPrimaryKeyColumnName();
			String lstrForeignKeyColumnName = lCcJdbcDatabaseMetaDataForeignKeyColumnObject.getForeignKeyColumnName();
			
			String lstrExpression = new StringBuffer().append (astrTableSource)
													  .append (".")
													  .append (lstrPrimaryKeyColumnName)
													  .append ("=")
													  .append (astrTableMiddle)
													  .append (".")
													  .append (lstrForeignKeyColumnName)
													  .toString();
			
			lvectExpression.add (lstrExpression);
		}
	
		for (int liColumnIndex = 0; liColumnIndex < aCcJdbcDatabaseMetaDataForeignKeyObjectTarget.getColumnCount(); liColumnIndex++)
		{
			CcJdbcDatabaseMetaDataForeignKeyColumnObject lCcJdbcDatabaseMetaDataForeignKeyColumnObject = aCcJdbcDatabaseMetaDataForeignKeyObjectTarget.getForeignKeyColumn (liColumnIndex);
			
			String lstrPrimaryKeyColumnName = lCcJdbcDatabaseMetaDataForeignKeyColumnObject.getPrimaryKeyColumnName();
			String lstrForeignKeyColumnName = lCcJdbcDatabaseMetaDataForeignKeyColumnObject.getForeignKeyColumnName();
			
			// Target-side terms put the middle table first, so the chain reads source, middle,
			// target.
			String lstrExpression = new StringBuffer().append (astrTableMiddle)
													  .append (".")
													  .append (lstrForeignKeyColumnName)
													  .append ("=")
													  .append (astrTableTarget)
													  .append (".")
													  .append (lstrPrimaryKeyColumnName)
													  .toString();
			
			lvectExpression.add (lstrExpression);
		}
		
		return (OptimizerUtil.getSetFromVector (lvectExpression));
	}


	/**
	 * Always returns the parsed expression. Checks against the cache run only when requested, when
	 * the text parsed as valid, and when at least one table is cached. With an empty cache no
	 * table or column errors can be posted, so an unloaded lookup accepts any valid join text.
	 */
	public JoinExpression parseJoinExpression (String astrJoinExpression, String astrSourceTableName, String astrTargetTableName, boolean abManyToMany, boolean abPerformSemanticAnalysis)
	{
		JoinExpression lJoinExpression = new JoinExpression (astrJoinExpression);
		
		if ((abPerformSemanticAnalysis == true) &&
			(lJoinExpression.isValid() == true) &&
			(ihmTableCache.isEmpty() == false))
		{
			performSemanticAnalysis (lJoinExpression, astrSourceTableName, astrTargetTableName, abManyToMany);
		}
		
		return (lJoinExpression);
	}

	
	/**
	 * Exact, case-sensitive key match on the qualified name; null returns false without touching
	 * the map.
	 */
	public boolean isValidTable (String astrTableName)
	{
		if (astrTableName == null)
			return (false);
		
		String lstrTableName = astrTableName;
		
		return (ihmTableCache.containsKey (lstrTableName));
	}
	
	
	/**
	 * True only when both the table key and the column are found; the column matching rules belong
	 * to the table object's getColumn.
	 */
	public boolean isValidColumn (String astrTableName, String astrColumnName)
	{
		CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = getTable (astrTableName);
		
		if (lCcJdbcDatabaseMetaDataTableObject == null)
			return (false);
		
		return (lCcJdbcDatabaseMetaDataTableObject.getColumn (astrColumnName) != null);
	}
	
	
	/**
	 * Perform a smart match on a table name, ignoring case, and ignoring 
	 * underscores in the table name.
	 * 
	 * @param astrEntityName
	 */
	public String getTableNameSmartMatch (String astrEntityName)
	{
		// Tables are scanned in HashMap order and the first match wins, so when two schemas hold
		// matching tables the one returned is unspecified. With a non-empty cache, a null entity
		// name throws NullPointerException at equalsIgnoreCase.
		Vector lvectTableObjects = getAllTableObjects();
		
		for (int liIndex = 0; liIndex < lvectTableObjects.size(); liIndex++)
		{
			CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = (CcJdbcDatabaseMetaDataTableObject) lvectTableObjects.get (liIndex);
			
			String lstrTableName = lCcJdbcDatabaseMetaDataTableObject.getTableName();
			
			if (astrEntityName.equalsIgnoreCase (lstrTableName))
				return (CcJdbcUtil.getFullyQualifiedTableName (lCcJdbcDatabaseMetaDataTableObject));
			
			// Underscores are removed from the table name only, e.g. "OrderItem" fails against
			// "ORDER_ITEM" directly, then matches "ORDERITEM" ignoring case.
			lstrTableName = CcUtil.replaceString (lstrTableName, "_", "");
			
			if (astrEntityName.equalsIgnoreCase (lstrTableName))
				return (CcJdbcUtil.getFullyQualifiedTableName (lCcJdbcDatabaseMetaDataTableObject));
		}
		
		return (null);
	}
	
	
	/**
	 * Perform a smart match on the column names of the table mapped to the
	 * supplied entity, ignoring case, and ignoring underscores in the column
	 * name, in an attempt to match the supplied attribute name.
	 * 
	 * @param astrEntityName
	 * @param astrAttributeName
	 */
	public String getColumnNameSmartMatch (String astrEntityName, String astrAttributeName)
	{
		// The table name comes from CcStaticSchemaTree's entity mapping and the columns from this
		// cache, so the entity's table must be cached here under that same key.
		String lstrTableName = CcStaticSchemaTree.getTableNameForEntity (astrEntityName);
		
		if (lstrTableName == null)
			return (null);

		Vector lvectColumnNames = getAllColumnNames (lstrTableName);
		
		for (int liIndex = 0; liIndex < lvectColumnNames.size(); liIndex++)
		{
			String lstrColumnName = (String) lvectColumnNames.get (liIndex);
			
			if (astrAttributeName.equalsIgnoreCase (lstrColumnName))
				return (lstrColumnName);
			
			String lstrColumnNameNoUnderscores = CcUtil.replaceString (lstrColumnName, "_", "");
			
			// The column name is returned with its underscores, e.g. attribute "customerId" yields
			// "CUSTOMER_ID".
			if (astrAttributeName.equalsIgnoreCase (lstrColumnNameNoUnderscores))
				return (lstrColumnName);
		}
		
		return (null);
	}


	/**
	 * Formats with a new SimpleDateFormat using the default pattern and locale, so the text varies
	 * with the platform locale; null when no import time is recorded.
	 */
	public String getUpdateTimestamp()
	{
		if (iOclDateMetaDataImport == null)
			return (null);
		
		return (new SimpleDateFormat().format (iOclDateMetaDataImport));
	}


	public String getJdbcDriverClassName()
	{
		return (istrJdbcDriverClassName);
	}
	
	
	public void setJdbcDriverClass (String astrJdbcDriverClassName)
	{
		istrJdbcDriverClassName = astrJdbcDriverClassName;
	}
	
	
	public String getJdbcUri()
	{
		return (istrJdbcUri);
	}


	public void setJdbcUri (String astrJdbcUri)
	{
		istrJdbcUri = astrJdbcUri;
	}
	
	
	/**
	 * Unknown tables and tables without primary keys give a new empty vector rather than the
	 * shared one.
	 */
	public Vector getPrimaryKeyColumnNames (String astrTableName)
	{
		Vector lvectPrimaryKeyColumnNames = new Vector();
		
		CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = getTable (astrTableName);
		
		if (lCcJdbcDatabaseMetaDataTableObject != null)
		{
			// Only the columns of the first primary key found are returned.
			Vector lvectPrimaryKeyNames = lCcJdbcDatabaseMetaDataTableObject.getAllPrimaryKeyNames();
			
			if (lvectPrimaryKeyNames.size() > 0)
			{
				String lstrPrimaryKeyName = (String) lvectPrimaryKeyNames.firstElement();
				
				CcJdbcDatabaseMetaDataPrimaryKeyObject lCcJdbcDatabaseMetaDataPrimaryKeyObject = lCcJdbcDatabaseMetaDataTableObject.getPrimaryKey (lstrPrimaryKeyName);
				
				for (int liIndex = 0; liIndex < lCcJdbcDatabaseMetaDataPrimaryKeyObject.getColumnCount(); liIndex++)
				{
					CcJdbcDatabaseMetaDataPrimaryKeyColumnObject lCcJdbcDatabaseMetaDataPrimaryKeyColumnObject = lCcJdbcDatabaseMetaDataPrimaryKeyObject.getPrimaryKeyColumn (liIndex);
				
					String lstrPrimaryKeyColumnName = lCcJdbcDatabaseMetaDataPrimaryKeyColumnObject.getPrimaryKeyColumnName();
					
					lvectPrimaryKeyColumnNames.add (lstrPrimaryKeyColumnName);
				}
			}
		}
		
		// Sorting by name discards key order: ORDER_ID at sequence 1 and LINE_NO at sequence 2
		// come back as LINE_NO, ORDER_ID.
		Collections.sort (lvectPrimaryKeyColumnNames);

		return (lvectPrimaryKeyColumnNames);
	}
	
	
	/**
	 * True when at least one table is cached, so a load that succeeded but selected no tables
	 * reports false.
	 */
	public boolean isLoaded()
	{
		return (ihmTableCache.size() > 0);
	}


	/**
	 * Queries getTables with the stored catalog, schema pattern and types and a null name pattern,
	 * which applies no name restriction. For each accepted row it builds a table object, loads its
	 * columns, primary keys and foreign keys over the same DatabaseMetaData, and caches it. It
	 * needs the connection opened by openConnection.
	 */
	private void loadTables (Properties aProperties) throws SQLException
	{
        // These raw values are read by exact key, while parseProperties matched the same keys
        // ignoring case. A key spelled in another case reaches the getTables call but not this
        // second filter.
        String lstrPropertiesCatalogName = aProperties.getProperty ("javax.jdo.mapping.Catalog");
        String lstrPropertiesSchemaName = aProperties.getProperty ("javax.jdo.mapping.Schema");

        boolean lbCheckCatalogName = false;
        boolean lbCheckSchemaName = false;
        
        if (CcUtil.isValid (lstrPropertiesCatalogName))
        	lbCheckCatalogName = true;
        
        if (CcUtil.isValid (lstrPropertiesSchemaName))
        	lbCheckSchemaName = true;
        
		// The schema argument is a JDBC search pattern in which % and _ act as wildcards, so the
		// driver can return rows whose schema differs from the literal text. The check below
		// compares rows with the property text through CcUtil.isSame.
		ResultSet lResultSetTables = iDatabaseMetaData.getTables (istrCatalogName, istrSchemaSelectionPattern, null, istrTableSelectionTypes);
	
		try
		{
		while (lResultSetTables.next() == true)
		{
			String lstrCatalogName = lResultSetTables.getString ("TABLE_CAT");
			String lstrSchemaName = lResultSetTables.getString ("TABLE_SCHEM");
			String lstrTableName = lResultSetTables.getString ("TABLE_NAME");
			String lstrTableType = lResultSetTables.getString ("TABLE_TYPE");
			
			if (Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo (new StringBuffer().append ("CcJdbcDatabaseMetaDataLookup.loadTables() - ").append(lstrCatalogName).append(", ").append(lstrSchemaName).append(", ").append(lstrTableName).append(", ").append(lstrTableType).toString(), this);
			}
			
	        // only add tables that match the catalog and schemas
	        if (
	        		(lbCheckCatalogName == true && !CcUtil.isSame (lstrPropertiesCatalogName, lstrCatalogName)) ||
	        		(lbCheckSchemaName == true && !CcUtil.isSame (lstrPropertiesSchemaName, lstrSchemaName))
	           )
	        {
	             // A row is skipped when a configured catalog or schema differs from the row's
	             // value; one that is not configured is not checked.
	             continue;
	        }
			
			CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = new CcJdbcDatabaseMetaDataTableObject (lstrCatalogName,
																														   lstrSchemaName,
																														   lstrTableName);
	
			// Each table issues further metadata queries while the outer tables result set is
			// still open.
			lCcJdbcDatabaseMetaDataTableObject.loadColumns (iDatabaseMetaData);
			lCcJdbcDatabaseMetaDataTableObject.loadPrimaryKeys (iDatabaseMetaData);
			lCcJdbcDatabaseMetaDataTableObject.loadForeignKeys (iDatabaseMetaData);
			
			addTable (lCcJdbcDatabaseMetaDataTableObject);
		}
		}
		finally
		{
			// Closed in finally, so the result set is released even when a column or key load
			// throws.
			lResultSetTables.close();
		}
	}
	

	/**
	 * Opens through the connector with the load's properties, then captures the DatabaseMetaData
	 * that loadTables reads before load closes the connection.
	 */
	private void openConnection (Properties aProperties)
	   throws CcJdbcConnectionException, CcJdbcInvalidArgumentException, CcJdbcExecuteException
	{
		if (!iJdbcConnector.isConnectionCurrentlyOpen())
			closeConnection();
		
		iJdbcConnector.openConnection (aProperties);
		iDatabaseMetaData = iJdbcConnector.retrieveDatabaseMetaDataInformation();
	}
	
	
	/**
	 * Close failures are logged and swallowed, so the catch blocks in load can call this without a
	 * close error replacing the exception they rethrow.
	 */
	private void closeConnection()
	{
		try
		{
			iJdbcConnector.closeConnection();
		}
		catch (CcJdbcConnectionException e)
		{
			Log.logException (e, "Unable to close JDBC connection", this);
		}
	}


	/**
	 * Parse the properties that are relevant to schema selection.
	 * 
	 * @param aProperties
	 */
	private void parseProperties (Properties aProperties)
	{
		// Reset before scanning, so a catalog or schema from an earlier load or setter does not
		// remain when the new properties omit it; table types are not reset here.
		istrCatalogName = null;
		istrSchemaSelectionPattern = null;

		// Parse the properties looking for the catalog, schema and table types.
		Set lstKeys = aProperties.keySet();
		
		Iterator litKeys = lstKeys.iterator();
		
		while (litKeys.hasNext() == true)
		{
			// Each key is cast to String, so a non-String key throws ClassCastException. If two
			// keys differ only in case, which one wins depends on iteration order.
			String lstrKey = (String) litKeys.next();

			if (lstrKey.equalsIgnoreCase ("javax.jdo.mapping.Catalog") == true)
			{
				String lstrValue = (String) aProperties.get (lstrKey);
				
				// A value CcUtil.isValid rejects leaves the field at the null set above.
				if (CcUtil.isValid (lstrValue) == true)
				{
					istrCatalogName = lstrValue;
				}
			}

			if (lstrKey.equalsIgnoreCase ("javax.jdo.mapping.Schema") == true)
			{
				String lstrValue = (String) aProperties.get (lstrKey);
				
				if (CcUtil.isValid (lstrValue) == true)
				{
					istrSchemaSelectionPattern = lstrValue;
				}
			}
			
			if (lstrKey.equalsIgnoreCase ("tabletypes") == true)
			{
				String lstrValue = (String) aProperties.get (lstrKey);
				
				if (CcUtil.isValid (lstrValue) == true)
				{
					// Commas, semicolons and spaces all split, and runs of delimiters yield no
					// empty tokens, e.g. "TABLE, VIEW" gives TABLE and VIEW; a type name
					// containing a space becomes two tokens.
					StringTokenizer lTokenizerTableTypes = new StringTokenizer (lstrValue, ",; ");
					
					int liTotalTokens = lTokenizerTableTypes.countTokens();
					
					// Sized from countTokens before any token is read, so the index stays within
					// the array.
					istrTableSelectionTypes = new String [liTotalTokens];
					
					int liIndex = 0;
					
					while (lTokenizerTableTypes.hasMoreTokens() == true)
					{
						String lstrToken = lTokenizerTableTypes.nextToken();
						
						istrTableSelectionTypes [liIndex] = lstrToken.trim();
						
						liIndex++;
					}
				}
			}
		}
		
		if (Log.INFO <= Log._iLogLevel)
		{
			Log.logInfo (new StringBuffer().append ("CcJdbcDatabaseMetaDataLookup.parseProperties() -> istrCatalogName = ").append(istrCatalogName).toString(), this);
			Log.logInfo (new StringBuffer().append ("CcJdbcDatabaseMetaDataLookup.parseProperties() -> istrSchemaSelectionPattern = ").append(istrSchemaSelectionPattern).toString(), this);
			Log.logInfo (new StringBuffer().append ("CcJdbcDatabaseMetaDataLookup.parseProperties() -> istrTableSelectionTypes = ").append(Arrays.asList (istrTableSelectionTypes)).toString(), this);
		}
	}


	/**
	 * Exact lookup by cache key, with null returning null rather than reaching the map; the
	 * per-column lookups all go through here.
	 */
	public CcJdbcDatabaseMetaDataTableObject getTable (String astrTableName)
	{
		if (astrTableName == null)
			return (null);
		
		String lstrTableName = astrTableName;
		
		return ((CcJdbcDatabaseMetaDataTableObject) ihmTableCache.get (lstrTableName));
	}
	
	
	/**
	 * Posts each problem to the expression and keeps going, so one call can record several errors.
	 * It checks that the first and last tables match the expected source and target, that each
	 * reference's tables are cached, and that each column exists in a found table. For
	 * many-to-many joins it also checks that an intersection table was parsed.
	 */
	private void performSemanticAnalysis (JoinExpression aJoinExpression, String astrSourceTableName, String astrTargetTableName, boolean abManyToMany)
	{
		if (CcUtil.isSame (aJoinExpression.getSourceTable(), astrSourceTableName) == false)
		{
			// The bundle template is filled with the expected and the found table as arguments 0
			// and 1.
			MessageFormat lMessageFormat = new MessageFormat (CcMasterBundle.getString ("DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_FIRST_TABLE"));
			Object lobjArrMessageArguments[] = { astrSourceTableName, aJoinExpression.getSourceTable() };
			
			String lstrMessage = lMessageFormat.format (lobjArrMessageArguments);

			aJoinExpression.postError (lstrMessage);
		}
		
		if (CcUtil.isSame (aJoinExpression.getTargetTable(), astrTargetTableName) == false)
		{
			MessageFormat lMessageFormat = new MessageFormat (CcMasterBundle.getString ("DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_LAST_TABLE"));
			Object lobjArrMessageArguments[] = { astrTargetTableName, aJoinExpression.getTargetTable() };
			
			String lstrMessage = lMessageFormat.format (lobjArrMessageArguments);

			aJoinExpression.postError (lstrMessage);
		}

		for (int liIndex = 0; liIndex < aJoinExpression.getJoinReferenceCount(); liIndex++)
		{
			JoinReference lJoinReference = aJoinExpression.getJoinReference (liIndex);
			CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObjectSource = (CcJdbcDatabaseMetaDataTableObject) ihmTableCache.get (lJoinReference.getSourceTableName());
			CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObjectTarget = (CcJdbcDatabaseMetaDataTableObject) ihmTableCache.get (lJoinReference.getTargetTableName());

			if (lCcJdbcDatabaseMetaDataTableObjectSource == null)
			{
				MessageFormat lMessageFormat = new MessageFormat (CcMasterBundle.getString ("DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_TABLE_NAME"));
				Object lobjArrMessageArguments[] = { lJoinReference.getSourceTableName() };
				
				String lstrMessage = lMessageFormat.format (lobjArrMessageArguments);

				aJoinExpression.postError (lstrMessage);
			}
			
			if (lCcJdbcDatabaseMetaDataTableObjectTarget == null)
			{
				MessageFormat lMessageFormat = new MessageFormat (CcMasterBundle.getString ("DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_TABLE_NAME"));
				Object lobjArrMessageArguments[] = { lJoinReference.getTargetTableName() };
				
				String lstrMessage = lMessageFormat.format (lobjArrMessageArguments);

				aJoinExpression.postError (lstrMessage);
			}

			// Column checks run only when the table was found, so an unknown table gives one table
			// error rather than an extra column error.
			if ((lCcJdbcDatabaseMetaDataTableObjectSource != null) &&
				(lCcJdbcDatabaseMetaDataTableObjectSource.getColumn (lJoinReference.getSourceColumnName()) == null))
			{
				MessageFormat lMessageFormat = new MessageFormat (CcMasterBundle.getString ("DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_COLUMN_NAME"));
				Object lobjArrMessageArguments[] = { lJoinReference.getSourceTableName(), lJoinReference.getSourceColumnName() };
				
				String lstrMessage = lMessageFormat.format (lobjArrMessageArguments);

				aJoinExpression.postError (lstrMessage);
			}

			if ((lCcJdbcDatabaseMetaDataTableObjectTarget != null) &&
				(lCcJdbcDatabaseMetaDataTableObjectTarget.getColumn (lJoinReference.getTargetColumnName()) == null))
			{
				MessageFormat lMessageFormat = new MessageFormat (CcMasterBundle.getString ("DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_COLUMN_NAME"));
				Object lobjArrMessageArguments[] = { lJoinReference.getTargetTableName(), lJoinReference.getTargetColumnName() };
				
				String lstrMessage = lMessageFormat.format (lobjArrMessageArguments);

				aJoinExpression.postError (lstrMessage);
			}
		}

		// The bundle text is posted as it is, without MessageFormat arguments.
		if ((abManyToMany == true) &&
			(aJoinExpression.getIntersectionTable() == null))
		{
			String lstrMessage = CcMasterBundle.getString ("DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_MANY_TO_MANY_ERROR");
			
			aJoinExpression.postError (lstrMessage);
		}
	}
	
	
	/**
	 * Builds connection properties from system properties with built-in fallbacks, limits table
	 * types to TABLE, and runs one properties load. Any exception's stack trace is printed;
	 * nothing is printed on success.
	 */
	public static void main (String [] args)
	{
		Properties lProperties = new Properties();
		
		// The connection settings are system properties of the same names; the database is on this machine.
		lProperties.put ("javax.jdo.option.ConnectionDriverName", System.getProperty ("javax.jdo.option.ConnectionDriverName", "com.ibm.db2.jcc.DB2Driver"));
		
		lProperties.put ("javax.jdo.option.ConnectionURL", System.getProperty ("javax.jdo.option.ConnectionURL", "jdbc:db2://localhost:50000/SAMPLE"));
		lProperties.put ("tabletypes", "TABLE");
			
		lProperties.put ("javax.jdo.option.ConnectionUserName", System.getProperty ("javax.jdo.option.ConnectionUserName", "Testuser"));
		lProperties.put ("javax.jdo.option.ConnectionPassword", System.getProperty ("javax.jdo.option.ConnectionPassword", "<password>"));
		
		lProperties.put ("schema", "BLADERUNNER");

		CcJdbcDatabaseMetaDataLookup lCcJdbcDatabaseMetaDataLookup = new CcJdbcDatabaseMetaDataLookup();
		
		try
		{
			lCcJdbcDatabaseMetaDataLookup.load (lProperties);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
