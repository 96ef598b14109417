package com.dradaza.cdo;

import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Builds Java source text, as strings, that moves data between a client object and a CDO.
 */
public class CDOListenerGenerator
{
	/**
	 * These names appear verbatim in the generated source. They must match the variables the
	 * surrounding generated method declares.
	 */
	private String istrCDODataObjectInstanceName = "iCDO";
	private String istrClientInstanceName = "iClientBO";
	private String istrStringParameterName = "astrParam";

	/**
	 * Qualifies feature-id case labels; with "Foo" and id "ID" the label is "case Foo.ID:".
	 */
	private String istrCDOClassName = "";

	/**
	 * Generate the source lines that return an association end of the client object,
	 * either as a case on the feature id or as a test on the role name.
	 *
	 * @param astrClientBOFullyQualifiedPath
	 * @param astrEntityName
	 * @param astrRoleName
	 * @param astrFeatureId
	 * @param abConfigureForIds If true then configure the code for feature ids,
	 *        otherwise configure for rolenames.
	 * @return the generated source, or an empty string if the association end cannot be accessed
	 */
	private String generateAssociationGetter(String astrClientBOFullyQualifiedPath, String astrEntityName
			, String astrRoleName, String astrFeatureId, boolean abConfigureForIds, Vector avectClientBOsImportStatements)
			throws CDOListenerGeneratorException
					{
		StringBuffer lSB = new StringBuffer();
		String lstrAssociationGetterMethodName = null;
		String lstrAssociationFieldName = null;
		String lstrAssociationClassType = null;
		String lstrAssociationFieldDataType = null;
		Boolean lbAssociationArray = null;
	
		// When both access kinds are reported, method access wins and the field metadata is never
		// looked up.
		boolean lbObjectMethodAccess = CcStaticSchemaTree.isAssociationMethodAccessed(astrEntityName, astrRoleName);
		boolean lbObjectFieldAccess = CcStaticSchemaTree.isAssociationFieldAccessed(astrEntityName, astrRoleName);
	
		if (lbObjectMethodAccess)
		{
			lstrAssociationGetterMethodName = CcStaticSchemaTree.getAssociationEndObjectGetMethodToMetaDataOrNull(astrEntityName, astrRoleName);
			lstrAssociationClassType = CcStaticSchemaTree.getAssociationEndObjectGetMethodTypeToMetaDataOrNull(astrEntityName, astrRoleName);
			lbAssociationArray = CcStaticSchemaTree.getAssociationEndObjectGetMethodIsArrayToMetaDataOrNull(astrEntityName, astrRoleName);
	
			if (!CcUtil.isValid(lstrAssociationGetterMethodName) || !CcUtil.isValid(lstrAssociationClassType))
			{
				if(40 <= Log._iLogLevel)
					Log.logInfo("Generate Assocation Getter (association): Failed for ("+lstrAssociationGetterMethodName+") == ("+ astrEntityName+") == ("+astrRoleName +")", this);
	
				return "";
			}
		}
		else if (lbObjectFieldAccess)
		{
			lstrAssociationFieldName = CcStaticSchemaTree.getAssociationEndObjectFieldToMetaDataOrNull(astrEntityName, astrRoleName);
			lstrAssociationFieldDataType = CcStaticSchemaTree.getAssociationEndDataTypeForObjectFieldNameFromMetaDataOrNull(astrEntityName, lstrAssociationFieldName);
			lbAssociationArray = CcStaticSchemaTree.getAssociationEndObjectFieldNameIsArrayToMetaDataOrNull(astrEntityName, lstrAssociationFieldName);
			
			if (!CcUtil.isValid(lstrAssociationFieldName) || !CcUtil.isValid(lstrAssociationFieldDataType))
			{
				if(40 <= Log._iLogLevel)
					Log.logInfo("Generate Assocation Getter (association): Failed for ("+lstrAssociationGetterMethodName+") == ("+ astrEntityName+") == ("+astrRoleName +")", this);
		
				return "";
			}
		}else
		{
			if(40 <= Log._iLogLevel)
				Log.logInfo("Generate Assocation Getter (association): Failed for ("+lstrAssociationGetterMethodName+") == ("+ astrEntityName+") == ("+astrRoleName +")", this);
	
			return "";
		}

		// The class type is set only on method access. On field access it stays null, so the
		// field's data type is used instead.
		String lstrActualDataType = lstrAssociationClassType;
		if (lstrActualDataType == null)
			lstrActualDataType = lstrAssociationFieldDataType;

		lstrActualDataType = CcUtil.getArrayClass(lstrActualDataType);


		//Check to see if the lstrAssociationClassType is a Collection and if so, replace with a String value that
		//represents an instantiable class
		if ("java.util.Collection".equals(lstrAssociationClassType))
			lstrActualDataType = CcProperties.getCcProperty("com.dradaza.cdolistener.collectionmapping", "java.util.Vector");

		if (lstrActualDataType.equals("java.util.Set"))
			lstrActualDataType = CcProperties.getCcProperty("com.dradaza.cdolistener.setmapping", "java.util.HashSet");

		// This reads as "getter name is valid". Only the method-access branch sets the getter
		// name, so this picks method access and the else handles field access.
		if (!CcUtil.isValid(lstrAssociationGetterMethodName) == false) //Method Access
		{
			if (abConfigureForIds)
			{
				// Twelve spaces place the case label inside the generated switch. The role-name
				// form below uses nine because it emits a plain if chain.
				String lstrSpacer = "            ";
				lSB.append(lstrSpacer
							+ "case " + istrCDOClassName + "." + astrFeatureId +":" + System.getProperty("line.separator")
							);
				lSB.append(lstrSpacer
							+ "   return "+ istrClientInstanceName +  "." + lstrAssociationGetterMethodName + "();" + System.getProperty("line.separator")
							);
				
			}
			

			
			// Exactly one of the two forms is emitted per call, chosen by abConfigureForIds.
			if (!abConfigureForIds)
			{
				String lstrSpacer = "         ";
				lSB.append( lstrSpacer
						+ "if (" + istrStringParameterName + ".equals(\"" + astrRoleName + "\"))" + System.getProperty("line.separator")
						);
				lSB.append( lstrSpacer
					+ "   return "+ istrClientInstanceName +  "." + lstrAssociationGetterMethodName + "();" + System.getProperty("line.separator")
					);
			}
		}
		else //Field Access
		{
			if (abConfigureForIds)
			{
				String lstrSpacer = "            ";
				lSB.append(lstrSpacer
							+ "case " + istrCDOClassName + "." + astrFeatureId +":" + System.getProperty("line.separator")
							);
				lSB.append(lstrSpacer
							+ "   return "+ istrClientInstanceName +  "." + lstrAssociationFieldName + ";" + System.getProperty("line.separator")
							);
				
			}
			
			if (!abConfigureForIds)
			{
				String lstrSpacer = "         ";
				lSB.append( lstrSpacer
						+ "if (" + istrStringParameterName + ".equals(\"" + astrRoleName + "\"))" + System.getProperty("line.separator")
						);
				lSB.append( lstrSpacer
					+ "   return "+ istrClientInstanceName +  "." + lstrAssociationFieldName + ";" + System.getProperty("line.separator")
					);
			}
		}

		return lSB.toString();
		

	}
	
	/**
	 * Generate the statements that copy the non-key attributes of the client object into the CDO.
	 *
	 * @param astrClientBOFullyQualifiedPath
	 * @param astrEntityName
	 * @param ahmAttributeIdMappings maps attribute names to feature ids
	 * @return the generated source
	 */
	private String generateSynchWithObjectAttributeSection(String astrClientBOFullyQualifiedPath, String astrEntityName, HashMap ahmAttributeIdMappings )
		throws CDOListenerGeneratorException
	{
		StringBuffer lSBAttributeSync = new StringBuffer();

		//Get the Collection of AttributeName Strings for the Entity
		Collection lcollAttributeNames = CcStaticSchemaTree.getAllBaseAttributeNamesForEntity(astrEntityName);
		
		// No attribute names for the entity yields an empty string rather than an error.
		if (lcollAttributeNames != null)
		{
			Iterator litAttributeNames = lcollAttributeNames.iterator();
			while (litAttributeNames.hasNext())
			{
				String lstrAttributeName = (String)litAttributeNames.next();
			
				//Make sure one of these is not the "ID" Attribute
				boolean lbKeyField = CcStaticSchemaTree.isPrimaryKeyAttribute(astrEntityName, lstrAttributeName);
				// Key attributes are never copied by the sync statements.
				if (lbKeyField) //Make sure it is not the "ID/Key" attribute
					continue;
						
				// Null when the attribute has no entry in the mapping.
				String lstrFeatureId = (String)ahmAttributeIdMappings.get(lstrAttributeName);
		
				//Generate the sync statement for the attribute
				String lstrAttributeGetterCode = generateSyncWithObjectAttribute(astrClientBOFullyQualifiedPath, astrEntityName, lstrAttributeName, lstrFeatureId);
				lSBAttributeSync.append(lstrAttributeGetterCode);
			}
		}

		return lSBAttributeSync.toString();
	}

	/**
	 * Returns one setter statement for the attribute. Returns an empty string when neither a
	 * getter nor a field with a data type is found, so callers can append the result
	 * unconditionally.
	 */
	private String generateSyncWithObjectAttribute(String astrClientBOFullyQualifiedPath, String astrEntityName, String astrAttributeName, String astrFeatureId)
		throws CDOListenerGeneratorException
	{
		String lstrSpacer = "      ";
		StringBuffer lSB = new StringBuffer();
		String lstrGetterMethodName = null;
		String lstrObjectFieldName = null;

		boolean lbObjectGetMethodAccess = CcStaticSchemaTree.isAttributeGetMethodAccessed(astrEntityName, astrAttributeName);
		boolean lbObjectFieldAccess = CcStaticSchemaTree.isAttributeFieldAccessed(astrEntityName, astrAttributeName);
		String lstrAttributeDataType = null;
	
		if (lbObjectGetMethodAccess)
		{
			lstrGetterMethodName = CcStaticSchemaTree.getAttributeObjectGetMethodOrMetaDataOrNull(astrEntityName, astrAttributeName);
			lstrAttributeDataType = CcStaticSchemaTree.getDataTypeForGetMethodCallFromMetaDataOrNull(astrEntityName, lstrGetterMethodName);
			
			if (!CcUtil.isValid(lstrGetterMethodName) || !CcUtil.isValid(lstrAttributeDataType))
			{
				if(40 <= Log._iLogLevel)
					Log.logInfo("Generate Synce With Object Getter : Failed for ("+lstrGetterMethodName+") == ("+ lstrAttributeDataType+")", this);
	
				return "";
			}
		}
		else if (lbObjectFieldAccess)
		{
			lstrObjectFieldName = CcStaticSchemaTree.getAttributeObjectFieldNameOrMetaDataOrNull(astrEntityName, astrAttributeName);
			lstrAttributeDataType = CcStaticSchemaTree.getDataTypeForObjectFieldNameFromMetaDataOrNull(astrEntityName, lstrObjectFieldName);
			
			if (!CcUtil.isValid(lstrObjectFieldName) || !CcUtil.isValid(lstrAttributeDataType))
			{
				if(40 <= Log._iLogLevel)
					Log.logInfo("Generate Synce With Object Getter : Failed for ("+lstrObjectFieldName+") == ("+ lstrAttributeDataType+")", this);
		
				return "";
			}
		}
		else
		{
			if(40 <= Log._iLogLevel)
				Log.logInfo("Generate Synce With Object Getter : Failed for ("+astrEntityName+") == ("+ astrAttributeName+")", this);
	
			return "";
		}

	
		String lstrAppendSetterString = null;
		
		// Primitive types go through the conversion table below. Anything else is handled as a
		// class type.
		if (isPrimativeVariable(lstrAttributeDataType))
			lstrAppendSetterString = getPrimativeToDradazaDatatypeStatementForObjectSync(lstrGetterMethodName, lstrObjectFieldName, astrAttributeName, lstrAttributeDataType);
		else
			lstrAppendSetterString = getClassToDradazaDatatypeStatementForObjectSync(lstrGetterMethodName, lstrObjectFieldName, astrAttributeName, lstrAttributeDataType);
		
			lSB.append(lstrAppendSetterString + System.getProperty("line.separator"));
			
		
		return lSB.toString();

	}
	
	/**
	 * Wraps a primitive read from the client object in the CDO's attribute type. A valid getter
	 * name selects "getter()" syntax, otherwise a bare field read is emitted.
	 */
	private String getPrimativeToDradazaDatatypeStatementForObjectSync(String astrGetterMethodName, String astrObjectFieldName, String astrAttributeName, String astrDataType)
		throws CDOListenerGeneratorException
	{
		String lstrSpacer = "      ";
		StringBuffer lSB = new StringBuffer();

		// Upper-cases only the first character, e.g. "age" gives "setAgeAttr". An empty attribute
		// name would throw here.
		String lstrCapitalName = Character.toUpperCase(astrAttributeName.charAt(0)) + astrAttributeName.substring(1);

		// All integral primitives are widened to Long, e.g. a short 7 becomes new Long(7).
		if (astrDataType.equals("byte")
				|| astrDataType.equals("int")
				|| astrDataType.equals("long")
				|| astrDataType.equals("short")
		)
		{
			if (CcUtil.isValid(astrGetterMethodName))
				lSB.append(lstrSpacer
						+ istrCDODataObjectInstanceName + ".set" + lstrCapitalName + "Attr(" + "new Long(" + istrClientInstanceName + "." + astrGetterMethodName + "()));" + System.getProperty("line.separator")
				);
			else
				lSB.append(lstrSpacer
						+ istrCDODataObjectInstanceName + ".set" + lstrCapitalName + "Attr(" + "new Long(" + istrClientInstanceName + "." + astrObjectFieldName + "));" + System.getProperty("line.separator")
			);

			return lSB.toString();
	
		}
		else if (astrDataType.equals("boolean"))
		{	
			if (CcUtil.isValid(astrGetterMethodName))
				lSB.append(lstrSpacer
						+ istrCDODataObjectInstanceName + ".set" + lstrCapitalName + "Attr(" + "new Boolean(" + istrClientInstanceName + "." + astrGetterMethodName + "()));" + System.getProperty("line.separator")
				);
			else
				lSB.append(lstrSpacer
						+ istrCDODataObjectInstanceName + ".set" + lstrCapitalName + "Attr(" + "new Boolean(" + istrClientInstanceName + "." + astrObjectFieldName + "));" + System.getProperty("line.separator")
					);
	
			return lSB.toString();
		}
		else if (astrDataType.equals("char"))
		{
			// A char is stored as a one-character String, e.g. 'x' becomes "x".
			if (CcUtil.isValid(astrGetterMethodName))
				lSB.append(lstrSpacer
						+ istrCDODataObjectInstanceName + ".set" + lstrCapitalName + "Attr(" + "new String(String.valueOf(" + istrClientInstanceName + "." + astrGetterMethodName + "())));" + System.getProperty("line.separator")
				);
			else
				lSB.append(lstrSpacer
						+ istrCDODataObjectInstanceName + ".set" + lstrCapitalName + "Attr(" + "new String(String.valueOf(" + istrClientInstanceName + "." + astrObjectFieldName + ")));" + System.getProperty("line.separator")
					);
	
			return lSB.toString();
		}
		else if (astrDataType.equals("double") || astrDataType.equals("float")
		)
		{
			// The value goes through String.valueOf before the decimal is built. A float 0.1f
			// therefore arrives as the text "0.1", not as its binary expansion. These lines carry
			// three extra spaces of indent.
			if (CcUtil.isValid(astrGetterMethodName))
				lSB.append(lstrSpacer
						+ "   " + istrCDODataObjectInstanceName + ".set" + lstrCapitalName + "Attr((new com.dradaza.crml.BigDecimal(String.valueOf(" + istrClientInstanceName + "." + astrGetterMethodName + "()))));" + System.getProperty("line.separator")
				);
			else
				lSB.append(lstrSpacer
						+ "   " + istrCDODataObjectInstanceName + ".set" + lstrCapitalName + "Attr(new com.dradaza.crml.BigDecimal(String.valueOf(" + istrClientInstanceName + "." + astrObjectFieldName + ")));" + System.getProperty("line.separator")
				);

			return lSB.toString();
		}
		else
		{
			//No conversion matches the data type
			CDOListenerGeneratorException e = new CDOListenerGeneratorException("getPrimativeToDradazaDatatypeStatementForGetter()..."
						+"Could not match Datatype during conversion.  DataType = "+astrDataType, this);

			Log.logException(e);
			throw e;
		}

	}
}
