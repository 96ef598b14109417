/*
 * Reads a JDOM document whose root must be the JDBC database-info element, and turns its sections
 * into Java structures: connection properties, value-set lookup descriptors, and
 * extended-attribute metadata, entity mapping and data-type mapping. Each reader repeats one
 * pattern: return null for a null document, a wrong root name or a missing section, and log the
 * miss only when the INFO level is enabled. It then walks the section's parameter children in
 * document order. Name/value sections come in two forms: a Map, where a repeated name keeps its
 * last value, and a Vector of CcJdbcSimpleTableObject, which keeps every entry and its order.
 * Separate helpers join catalog, schema and table names with '.' and split them apart again.
 */
package com.dradaza.jdbc;

import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.util.CcEncrypt;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Stateless holder of static helpers; no method reads or writes a shared field, so calls may come
 * in any order and any number of times.
 */
public class CcJdbcUtil
{

	/**
	 * Loads the connectivity document for a vocabulary path, turning the CcUtilException from
	 * CcUtil into a null result so callers can pass the value straight into the readers below,
	 * which all treat null as "nothing to read".
	 */
	public static Document getJdbcPropertiesDocumentFromVocab(String astrVocabPath)
	{
		try
		{
			return CcUtil.getVocabDatabaseConnectivityFile(astrVocabPath);
		} 
		catch (CcUtilException e1)
		{
			// The level test comes before the message is built, so the string concatenation is
			// skipped whenever INFO logging is off.
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getJdbcPropertiesDocumentFromVocab() Unable to find cdc file in: " + astrVocabPath, "CcJdbcUtil");
			}
		} // end try catch

		// Reached only when loading failed; the exception itself is not rethrown or kept.
		return null;
	} // end getJdbcPropertiesDocumentFromVocab()


	/**
	 * Builds connection Properties from the parameter children of the connection element, and adds
	 * driver-style aliases for user, password, schema and catalog next to the original JDO keys,
	 * so either naming can be looked up.
	 */
	public static Properties getJdbcConnectionProperties(Document aDocJdbcProperties)
	{
		if(aDocJdbcProperties == null)
		{
			return null;
		} // end if
		
		// The root element itself must be the database-info element; a document that merely
		// contains it deeper down is rejected.
		Element lEleRoot = aDocJdbcProperties.getRootElement();
		if(!lEleRoot.getName().equals(CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO))
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getJdbcConnectionProperties() Unable to find JdbcDatabaseInfo in root", "CcJdbcUtil");
			} // end if
			return null;
		} // end if
		
		// getChild returns only the first matching child, so any further connection elements are
		// ignored.
		Element lEleJdbcConnection = lEleRoot.getChild(CcJdbcConstants.PROPERTY_NAME_JDBC_CONNECTION);
		if(lEleJdbcConnection == null)
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getJdbcConnectionProperties() Unable to find (" + CcJdbcConstants.PROPERTY_NAME_JDBC_CONNECTION + ") under root", "CcJdbcUtil");
			}
			return null;
		} // end if

		// Properties is a Hashtable, so a parameter missing its name or value attribute makes put
		// throw NullPointerException rather than store a null.
		Properties lpropConnectionProperties = new Properties();

		java.util.List llstJdbcConnectionParameters = lEleJdbcConnection.getChildren(CcJdbcConstants.PROPERTY_NAME_CONNECTION_PARAMETERS);
		Iterator litJdbcConnectionParameters = llstJdbcConnectionParameters.iterator();
		while(litJdbcConnectionParameters.hasNext())
		{
			Element lEleParameter = (Element)litJdbcConnectionParameters.next();
			String lstrName = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_CONNECTION_PARAMETERS_NAME);
			String lstrValue = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_CONNECTION_PARAMETERS_VALUE);
			// The raw pair is stored first; for the password key the entry is overwritten below
			// with the decoded value.
			lpropConnectionProperties.put(lstrName, lstrValue);
			// Example: name "javax.jdo.option.ConnectionUserName" with value "scott" yields both
			// that key and "user" mapped to "scott".
			if ((lstrName != null) && (lstrName.equals("javax.jdo.option.ConnectionUserName"))) {
		          lpropConnectionProperties.put("user", lstrValue);
		        }

		        // Only an all-digit value is passed to CcEncrypt; any other value is used as
		        // written.
		        if ((lstrName != null) && (lstrName.equals("javax.jdo.option.ConnectionPassword"))) {
		          // a numeric password value is stored encrypted
		          if (CcUtil.isInteger(lstrValue)) {
		            lstrValue = CcEncrypt.decryptString(lstrValue);
		          }
		          lpropConnectionProperties.put("password", lstrValue);
		          // The JDO password key is replaced here, so after the loop both it and
		          // "password" hold the decoded text, not the stored digits.
		          lpropConnectionProperties.put("javax.jdo.option.ConnectionPassword", lstrValue);
		        }

		        // Schema and catalog get short alias keys in the same way; if a name appears
		        // twice, the later element wins for both the JDO key and the alias.
		        if ((lstrName != null) && (lstrName.equals("javax.jdo.mapping.Schema"))) {
		          lpropConnectionProperties.put("schema", lstrValue);
		        }
		        if ((lstrName != null) && (lstrName.equals("javax.jdo.mapping.Catalog"))) {
		          lpropConnectionProperties.put("catalog", lstrValue);
		        }
		} // end while loop

		return lpropConnectionProperties;
	} // end getJdbcConnectionProperties()
	
	/**
	 * Returns the same connection parameters as getJdbcConnectionProperties, but as raw name/value
	 * objects in document order. There are no aliases and no password decoding, and null
	 * attributes are stored rather than rejected.
	 */
	public static Vector getJdbcConnectionPropertiesSimpleTableObjects(Document aDocJdbcProperties)
	{
		if(aDocJdbcProperties == null)
		{
			return null;
		} // end if
		
		Element lEleRoot = aDocJdbcProperties.getRootElement();
		if(!lEleRoot.getName().equals(CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO))
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getJdbcConnectionPropertiesSimpleTableObjects() Unable to find JdbcDatabaseInfo in root", "CcJdbcUtil");
			} // end if
			return null;
		} // end if
		
		Element lEleJdbcConnection = lEleRoot.getChild(CcJdbcConstants.PROPERTY_NAME_JDBC_CONNECTION);
		if(lEleJdbcConnection == null)
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getJdbcConnectionPropertiesSimpleTableObjects() Unable to find (" + CcJdbcConstants.PROPERTY_NAME_JDBC_CONNECTION + ") under root", "CcJdbcUtil");
			}
			return null;
		} // end if

		// An empty Vector, not null, is returned when the connection element has no parameter
		// children.
		Vector lvectSimpleTableObjects = new Vector();

		java.util.List llstJdbcConnectionParameters = lEleJdbcConnection.getChildren(CcJdbcConstants.PROPERTY_NAME_CONNECTION_PARAMETERS);
		Iterator litJdbcConnectionParameters = llstJdbcConnectionParameters.iterator();
		while(litJdbcConnectionParameters.hasNext())
		{
			Element lEleParameter = (Element)litJdbcConnectionParameters.next();
			String lstrName = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_CONNECTION_PARAMETERS_NAME);
			String lstrValue = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_CONNECTION_PARAMETERS_VALUE);
			// A fresh object is made for each parameter, so duplicates stay as separate entries.
			CcJdbcSimpleTableObject lSimpleObject = new CcJdbcSimpleTableObject();
			lSimpleObject.setName(lstrName);
			lSimpleObject.setValue(lstrValue);
			lvectSimpleTableObjects.add(lSimpleObject);
		} // end while loop

		return lvectSimpleTableObjects;
	} // end getJdbcConnectionPropertiesSimpleTableObjects()
		

	/**
	 * Reads the lookup-table section into one CcJdbcValueSetDataObject per parameter element. Each
	 * object carries the table, column, value-set name, data type and four display-format
	 * attributes.
	 */
	public static Vector getJdbcDatabaseValueSetDataObjects(Document aDocJdbcProperties)
	{
		if(aDocJdbcProperties == null)
		{
			return null;
		} // end if
		
		// The result Vector is created before validation, but every failed check below still
		// returns null, not this empty Vector.
		Vector lvectResult = new Vector();
		Element lEleRoot = aDocJdbcProperties.getRootElement();
		if(!lEleRoot.getName().equals(CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO))
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getJdbcDatabaseValueSetDataObjects() Unable to find (" + CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO + ") in root", "CcJdbcUtil");
			} // end if
			return null;
		} // end if
		
		// A missing lookup-table section yields null, while a section with no parameter children
		// yields an empty Vector; callers can tell these apart.
		Element lEleValueSetTableInfo = lEleRoot.getChild(CcJdbcConstants.PROPERTY_NAME_LOOKUP_TABLE_INFO);
		if(lEleValueSetTableInfo == null)
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getJdbcDatabaseValueSetDataObjects() Unable to find (" + CcJdbcConstants.PROPERTY_NAME_LOOKUP_TABLE_INFO + ") under root", "CcJdbcUtil");
			}
			return null;
		} // end if

		java.util.List llstJdbcValueSetTableParameters = lEleValueSetTableInfo.getChildren(CcJdbcConstants.PROPERTY_NAME_LOOKUP_TABLE_PARAMETERS);
		Iterator litJdbcValueSetTableParameters = llstJdbcValueSetTableParameters.iterator();
		while(litJdbcValueSetTableParameters.hasNext())
		{
			Element lEleParameter = (Element)litJdbcValueSetTableParameters.next();
			
			// Each getAttributeValue returns null for an absent attribute, and that null is passed
			// straight to the setter; no attribute is required here.
			String lstrTableName = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_LOOKUP_TABLE_PARAMETERS_TABLENAME);
			String lstrColumnName = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_LOOKUP_TABLE_PARAMETERS_COLUMNNAME);
			String lstrValueSetName = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_LOOKUP_TABLE_PARAMETERS_VALUESET_NAME);
			String lstrValueSetDataType = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_LOOKUP_TABLE_PARAMETERS_VALUESET_DATATYPE);
			String lstrValueSetNonDateValue = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_LOOKUP_TABLE_PARAMETERS_VALUESET_NONDATE_VALUE);
			String lstrValueSetDateTimeValue = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_LOOKUP_TABLE_PARAMETERS_VALUESET_DATETIME_VALUE);
			String lstrValueSetDateValue = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_LOOKUP_TABLE_PARAMETERS_VALUESET_DATE_ONLY_VALUE);
			String lstrValueSetTimeValue = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_LOOKUP_TABLE_PARAMETERS_VALUESET_TIME_ONLY_VALUE);
			
			// The eight attributes are copied one-to-one into setters; nothing is converted or
			// checked, so for example the data type stays a string.
			CcJdbcValueSetDataObject lDataObject = new CcJdbcValueSetDataObject();
			lDataObject.setTableName(lstrTableName);
			lDataObject.setColumnName(lstrColumnName);
			lDataObject.setValueSetName(lstrValueSetName);
			lDataObject.setValueSetObjectDataType(lstrValueSetDataType);
			lDataObject.setValueSetDisplayNonDateValues(lstrValueSetNonDateValue);
			lDataObject.setValueSetDisplayDateTimeValues(lstrValueSetDateTimeValue);
			lDataObject.setValueSetDisplayDateOnlyValues(lstrValueSetDateValue);
			lDataObject.setValueSetDisplayTimeOnlyValues(lstrValueSetTimeValue);
			
			lvectResult.add(lDataObject);
		} // end while loop

		return lvectResult;
	} // end getJdbcDatabaseValueSetDataObjects()
		

	/**
	 * Unlike the mapping readers, this one reads attributes of the extended-attribute element
	 * itself rather than child elements, and gives back exactly five entries.
	 */
	public static Map getExtendedPersistentMetaData(Document aDocJdbcProperties)
	{
		if(aDocJdbcProperties == null)
		{
			return null;
		} // end if
		
		Element lEleRoot = aDocJdbcProperties.getRootElement();
		if(!lEleRoot.getName().equals(CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO))
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getExtendedPersistentMetaData() Unable to find (" + CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO + ") in root", "CcJdbcUtil");
			} // end if
			return null;
		} // end if
		
		Element lEleExtAttInfo = lEleRoot.getChild(CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_INFO);
		if(lEleExtAttInfo == null)
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getJdbcDatabaseLookupTableDataObjects() Unable to find (" + CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_INFO + ") under root", "CcJdbcUtil");
			}
			return null;
		} // end if

		// Absent attributes come back as null and are still put in the map, so the five keys are
		// always present once the section exists.
		String lstrTableName = lEleExtAttInfo.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_TABLENAME);
		String lstrPrimaryKey = lEleExtAttInfo.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_PRIMARYKEYCOLUMNNAME);
		String lstrColumnName = lEleExtAttInfo.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_ATTRIBUTECOLUMNNAME);
		String lstrDataTypeName = lEleExtAttInfo.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_DATATYPECOLUMNNAME);
		String lstrEntityColumnName = lEleExtAttInfo.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_ENTITYCOLUMNNAME);
		
		// Keys are the attribute-name constants themselves, so callers look up values with the
		// same CcJdbcConstants names used to read them.
		HashMap lhashProperties = new HashMap();
		lhashProperties.put(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_TABLENAME, lstrTableName);
		lhashProperties.put(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_PRIMARYKEYCOLUMNNAME, lstrPrimaryKey);
		lhashProperties.put(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_ATTRIBUTECOLUMNNAME, lstrColumnName);
		lhashProperties.put(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_DATATYPECOLUMNNAME, lstrDataTypeName);
		lhashProperties.put(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_ENTITYCOLUMNNAME, lstrEntityColumnName);

		return lhashProperties;
	} // end getExtendedPersistentMetaData()
	
	
	/**
	 * Reads the entity-mapping element nested inside the extended-attribute section; either level
	 * missing yields null.
	 */
	public static Map getExtendedPersistentEntityMapping(Document aDocJdbcProperties)
	{
		if(aDocJdbcProperties == null)
		{
			return null;
		} // end if
		
		Element lEleRoot = aDocJdbcProperties.getRootElement();
		if(!lEleRoot.getName().equals(CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO))
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getExtendedPersistentEntityMapping() Unable to find (" + CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO + ") in root", "CcJdbcUtil");
			} // end if
			return null;
		} // end if
		
		Element lEleExtAttInfo = lEleRoot.getChild(CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_INFO);
		if(lEleExtAttInfo == null)
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getExtendedPersistentEntityMapping() Unable to find (" + CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_INFO + ") under root", "CcJdbcUtil");
			}
			return null;
		} // end if

		// The mapping lives two levels below the root: database info, then extended-attribute
		// info, then entity mapping.
		Element lEleEntityMapping = lEleExtAttInfo.getChild(CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_ENTITY_MAPPING);
		if(lEleEntityMapping == null)
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getExtendedPersistentEntityMapping() Unable to find (" + CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_ENTITY_MAPPING + ") under ( " + CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_INFO + " )", "CcJdbcUtil");
			}
			return null;
		} // end if

		// HashMap accepts null keys and values, so parameters lacking an attribute are stored
		// instead of failing as they would in Properties.
		HashMap lhashEntityMapping = new HashMap();

		java.util.List llstJdbcEntityMappingParameters = lEleEntityMapping.getChildren(CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_ENTITY_MAPPING_PARAMETERS);
		Iterator litJdbcEntityMappingParameters = llstJdbcEntityMappingParameters.iterator();
		while(litJdbcEntityMappingParameters.hasNext())
		{
			Element lEleParameter = (Element)litJdbcEntityMappingParameters.next();
			String lstrName = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_ENTITY_MAPPING_PARAMETERS_NAME);
			String lstrValue = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_ENTITY_MAPPING_PARAMETERS_VALUE);
			// A repeated name replaces the earlier value, and the map's iteration order does not
			// follow document order.
			lhashEntityMapping.put(lstrName, lstrValue);
		} // end while loop

		return lhashEntityMapping;
	} // end getExtendedPersistentEntityMapping()

	
	/**
	 * Same traversal as getExtendedPersistentEntityMapping, but keeps every entry and the document
	 * order by returning name/value objects.
	 */
	public static Vector getExtendedPersistentEntityMappingSimpleTableObjects(Document aDocJdbcProperties)
	{
		if(aDocJdbcProperties == null)
		{
			return null;
		} // end if
		
		Element lEleRoot = aDocJdbcProperties.getRootElement();
		if(!lEleRoot.getName().equals(CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO))
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getExtendedPersistentEntityMapping() Unable to find (" + CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO + ") in root", "CcJdbcUtil");
			} // end if
			return null;
		} // end if
		
		Element lEleExtAttInfo = lEleRoot.getChild(CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_INFO);
		if(lEleExtAttInfo == null)
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getExtendedPersistentEntityMapping() Unable to find (" + CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_INFO + ") under root", "CcJdbcUtil");
			}
			return null;
		} // end if

		Element lEleEntityMapping = lEleExtAttInfo.getChild(CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_ENTITY_MAPPING);
		if(lEleEntityMapping == null)
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getExtendedPersistentEntityMapping() Unable to find (" + CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_ENTITY_MAPPING + ") under ( " + CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_INFO + " )", "CcJdbcUtil");
			}
			return null;
		} // end if

		// Empty when the mapping element has no parameter children; null only when a section above
		// it is missing.
		Vector lvectSimpleTableObjects = new Vector();

		java.util.List llstJdbcEntityMappingParameters = lEleEntityMapping.getChildren(CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_ENTITY_MAPPING_PARAMETERS);
		Iterator litJdbcEntityMappingParameters = llstJdbcEntityMappingParameters.iterator();
		while(litJdbcEntityMappingParameters.hasNext())
		{
			Element lEleParameter = (Element)litJdbcEntityMappingParameters.next();
			String lstrName = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_ENTITY_MAPPING_PARAMETERS_NAME);
			String lstrValue = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_ENTITY_MAPPING_PARAMETERS_VALUE);
			
			CcJdbcSimpleTableObject lSimpleObject = new CcJdbcSimpleTableObject();
			lSimpleObject.setName(lstrName);
			lSimpleObject.setValue(lstrValue);
			lvectSimpleTableObjects.add(lSimpleObject);
		} // end while loop

		return lvectSimpleTableObjects;
	} // end getExtendedPersistentEntityMappingSimpleTableObjects()
	

	/**
	 * Reads the data-type mapping nested in the extended-attribute section into a name-to-value
	 * HashMap, using the same rules as the entity mapping.
	 */
	public static Map getExtendedPersistentDataTypeMapping(Document aDocJdbcProperties)
	{
		if(aDocJdbcProperties == null)
		{
			return null;
		} // end if
		
		Element lEleRoot = aDocJdbcProperties.getRootElement();
		if(!lEleRoot.getName().equals(CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO))
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getExtendedPersistentDataTypeMapping() Unable to find (" + CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO + ") in root", "CcJdbcUtil");
			} // end if
			return null;
		} // end if
		
		Element lEleExtAttInfo = lEleRoot.getChild(CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_INFO);
		if(lEleExtAttInfo == null)
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getExtendedPersistentDataTypeMapping() Unable to find (" + CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_INFO + ") under root", "CcJdbcUtil");
			}
			return null;
		} // end if

		Element lEleDataTypeMapping = lEleExtAttInfo.getChild(CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_DATATYPE_MAPPING);
		if(lEleDataTypeMapping == null)
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getExtendedPersistentDataTypeMapping() Unable to find (" + CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_DATATYPE_MAPPING + ") under ( " + CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_INFO + " )", "CcJdbcUtil");
			}
			return null;
		} // end if

		HashMap lhashDataTypeMapping = new HashMap();

		java.util.List llstJdbcDataTypeMappingParameters = lEleDataTypeMapping.getChildren(CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_DATATYPE_MAPPING_PARAMETERS);
		Iterator litJdbcDataTypeMappingParameters = llstJdbcDataTypeMappingParameters.iterator();
		while(litJdbcDataTypeMappingParameters.hasNext())
		{
			Element lEleParameter = (Element)litJdbcDataTypeMappingParameters.next();
			String lstrName = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_DATATYPE_MAPPING_PARAMETERS_NAME);
			String lstrValue = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_DATATYPE_MAPPING_PARAMETERS_VALUE);
			// Last duplicate wins; use the Vector variant below when every entry must be seen.
			lhashDataTypeMapping.put(lstrName, lstrValue);
		} // end while loop

		return lhashDataTypeMapping;
	} // end getExtendedPersistentDataTypeMapping()


	/**
	 * Vector form of getExtendedPersistentDataTypeMapping, one name/value object per parameter in
	 * document order.
	 */
	public static Vector getExtendedPersistentDataTypeMappingSimpleTableObjects(Document aDocJdbcProperties)
	{
		if(aDocJdbcProperties == null)
		{
			return null;
		} // end if
		
		Element lEleRoot = aDocJdbcProperties.getRootElement();
		if(!lEleRoot.getName().equals(CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO))
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getExtendedPersistentDataTypeMapping() Unable to find (" + CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO + ") in root", "CcJdbcUtil");
			} // end if
			return null;
		} // end if
		
		Element lEleExtAttInfo = lEleRoot.getChild(CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_INFO);
		if(lEleExtAttInfo == null)
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getExtendedPersistentDataTypeMapping() Unable to find (" + CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_INFO + ") under root", "CcJdbcUtil");
			}
			return null;
		} // end if

		Element lEleDataTypeMapping = lEleExtAttInfo.getChild(CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_DATATYPE_MAPPING);
		if(lEleDataTypeMapping == null)
		{
			if(Log.INFO <= Log._iLogLevel)
			{
				Log.logInfo("getExtendedPersistentDataTypeMapping() Unable to find (" + CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_DATATYPE_MAPPING + ") under ( " + CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_INFO + " )", "CcJdbcUtil");
			}
			return null;
		} // end if

		Vector lvectSimpleTableObjects = new Vector();

		java.util.List llstJdbcDataTypeMappingParameters = lEleDataTypeMapping.getChildren(CcJdbcConstants.PROPERTY_NAME_EXT_ATTR_DATATYPE_MAPPING_PARAMETERS);
		Iterator litJdbcDataTypeMappingParameters = llstJdbcDataTypeMappingParameters.iterator();
		while(litJdbcDataTypeMappingParameters.hasNext())
		{
			Element lEleParameter = (Element)litJdbcDataTypeMappingParameters.next();
			String lstrName = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_DATATYPE_MAPPING_PARAMETERS_NAME);
			String lstrValue = lEleParameter.getAttributeValue(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_DATATYPE_MAPPING_PARAMETERS_VALUE);
			
			CcJdbcSimpleTableObject lSimpleObject = new CcJdbcSimpleTableObject();
			lSimpleObject.setName(lstrName);
			lSimpleObject.setValue(lstrValue);
			lvectSimpleTableObjects.add(lSimpleObject);
		} // end while loop

		return lvectSimpleTableObjects;
	} // end getExtendedPersistentDataTypeMappingSimpleTableObjects
	
	/**
	 * Manual driver: loads a vocabulary base file, pulls out its database-info element and prints
	 * the result of each Map/Properties reader.
	 */
	public static void main(String[] args)
	{
		try
		{
			CcProperties.setCcProperty("loglevel", "INFO");
			String lstrVocabPath = "c:/JdbcTest.cvj"; 
			// Here the database-info element is a child of the file's root, not the root, so it
			// must be lifted into its own document before the readers will accept it.
			Document lDoc = CcUtil.getVocabBaseFile(lstrVocabPath);
			Element lEleRoot = lDoc.getRootElement();
			Element lEleJdbcInfo = lEleRoot.getChild(CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO);
			if(lEleJdbcInfo == null)
			{
				System.out.println("Unable to find ( " + CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO + " ) in cvo file");
				return;
			} // end if
			// JDOM lets an element have only one parent, so it is detached from the base document
			// before it becomes the root of a new one; the new Document constructor rejects an
			// element that still has a parent.
			Document lDocJdbcInfo = new Document((Element)lEleJdbcInfo.detach());
			Properties lprop = getJdbcConnectionProperties(lDocJdbcInfo);
			System.out.println("=======================================");
			System.out.println("lprop ==\n" + lprop);
			Vector lvect = getJdbcDatabaseValueSetDataObjects(lDocJdbcInfo);
			System.out.println("=======================================");
			System.out.println("lvect ==\n" + lvect);
			Map lmapMetaData = getExtendedPersistentMetaData(lDocJdbcInfo);
			System.out.println("=======================================");
			System.out.println("lmapMetaData ==\n" + lmapMetaData);
			Map lmapEntityMapping = getExtendedPersistentEntityMapping(lDocJdbcInfo);
			System.out.println("=======================================");
			System.out.println("lmapEntityMapping ==\n" + lmapEntityMapping);
			Map lmapDataTypeMapping = getExtendedPersistentDataTypeMapping(lDocJdbcInfo);
			System.out.println("=======================================");
			System.out.println("lmapDataTypeMapping ==\n" + lmapDataTypeMapping);
		}
		catch (CcUtilException e)
		{
			// Only a CcUtilException from loading is caught here; the readers report problems by
			// returning null, which println shows as "null".
			e.printStackTrace();
		} // end try catch
	} // end main

	/**
	 * getFullyQualifiedTableName
	 * 
	 * This routine builds a fully qualified tablename given an CcJdbcDatabaseMetaDataTableObject object.
	 * The catalog, schema and tablename are separated by '.'
	 *
	 * @param aCcJdbcDatabaseMetaDataTableObject
	 * @return
	 */
	public static String getFullyQualifiedTableName(CcJdbcDatabaseMetaDataTableObject aCcJdbcDatabaseMetaDataTableObject)
	{
		String lstrCatalog = aCcJdbcDatabaseMetaDataTableObject.getCatalogName();
		String lstrSchema = aCcJdbcDatabaseMetaDataTableObject.getSchemaName();
		String lstrTableName = aCcJdbcDatabaseMetaDataTableObject.getTableName();
		// Delegates to the string overload, so a null table name from the object gives a null
		// result.
		return getFullyQualifiedTableName(lstrCatalog, lstrSchema, lstrTableName);
	} // end getFullyQualifiedTableName
	
	/**
	 * getFullyQualifiedTableName
	 * 
	 * This routine builds a fully qualified tablename given an CcJdbcDatabaseMetaDataForeignKeyObject object.
	 * The catalog, schema and tablename are separated by '.'
	 *
	 * @param aCcJdbcDatabaseMetaDataForeignKeyObject
	 * @return
	 */
	public static String getFullyQualifiedTableName(CcJdbcDatabaseMetaDataForeignKeyObject aCcJdbcDatabaseMetaDataForeignKeyObject)
	{
		String lstrCatalog = aCcJdbcDatabaseMetaDataForeignKeyObject.getForeignKeyCatalogName();
		String lstrSchema = aCcJdbcDatabaseMetaDataForeignKeyObject.getForeignKeySchemaName();
		String lstrTableName = aCcJdbcDatabaseMetaDataForeignKeyObject.getForeignKeyTableName();
		// Uses the foreign-key side's catalog, schema and table, not the primary-key side.
		return getFullyQualifiedTableName(lstrCatalog, lstrSchema, lstrTableName);
	} // end getFullyQualifiedTableName
	
	/**
	 * getFullyQualifiedTableName
	 * 
	 * This routine constructs a fully qualified tablename.
	 * The catalog, schema and tablename are separated by '.'
	 * 
	 * @param astrCatalog
	 * @param astrSchema
	 * @param astrTableName
	 * @return
	 */
	public static String getFullyQualifiedTableName(String astrCatalog, String astrSchema, String astrTableName)
	{
		// Parts are prepended right to left, so the table is always last and a null part is
		// skipped along with its separator.
		String lstrReturn = null;
		
		// Without a table name there is nothing to qualify, so null is returned even when catalog
		// and schema are set.
		if(astrTableName == null)
		{
			return lstrReturn;
		} // end if
		
		lstrReturn = astrTableName;
		if(astrSchema != null)
		{
			lstrReturn = astrSchema + "." + lstrReturn;
		} // end if
		// Example: ("cat", null, "t") gives "cat.t", which parseFullyQualifiedTableName reads back
		// as schema "cat", not catalog, because two parts are taken as schema and table.
		if(astrCatalog != null)
		{
			lstrReturn = astrCatalog + "." + lstrReturn;
		}
		return lstrReturn;
	} // end getFullyQualifiedTableName
	
	/**
	 * parseFullyQualifiedTableName
	 * 
	 * This routine parses the components of a fully qualified tablename into it's individual parts.
	 * It is expected that the catalog, schema and tablename are separated by '.', and this must be specified in
	 * the astrFullyQualifiedName.
	 *  
	 * @param astrFullyQualifiedName
	 * @return
	 */
	public static String[] parseFullyQualifiedTableName(String astrFullyQualifiedName)
	{
		// Slots are fixed: index 0 catalog, 1 schema, 2 table; any part not found stays null.
		String[] lstrResult = new String[3];

		// The split uses the last dot, so any dots in the catalog part stay with it. Example:
		// "a.b.c.d" gives catalog "a.b", schema "c", table "d".
		int liIndex = astrFullyQualifiedName.lastIndexOf(".");
		// A dot at index 0 is not treated as a separator. Example: ".t" is returned whole as the
		// table name, while "s.t" gives [null, "s", "t"].
		if(liIndex > 0)
		{
			String lstrCatalogSchema = astrFullyQualifiedName.substring(0, liIndex);
			String lstrTableName = astrFullyQualifiedName.substring(liIndex + 1);
	
			// The second split works on the prefix only. Example: "cat.sch.tbl" has prefix
			// "cat.sch", which splits into catalog "cat" and schema "sch".
			liIndex = lstrCatalogSchema.lastIndexOf(".");
			if(liIndex > 0)
			{
				String lstrCatalog = lstrCatalogSchema.substring(0, liIndex);
				String lstrSchema = lstrCatalogSchema.substring(liIndex + 1);
				lstrResult[0] = lstrCatalog;
				lstrResult[1] = lstrSchema;
			}
			else
			{
				// With a single separator, the prefix is taken as the schema and the catalog is
				// left null.
				lstrResult[1] = lstrCatalogSchema;
			} // end if
			lstrResult[2] = lstrTableName;
		}
		else
		{
			// No usable dot: the whole input is the table name. A null input fails earlier,
			// because lastIndexOf is called on it and throws NullPointerException.
			lstrResult[2] = astrFullyQualifiedName;
		} // end if
		return lstrResult;
	} // end parseFullyQualifiedTableName
	
} // end class CcJdbcUtil
