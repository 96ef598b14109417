package com.dradaza.cdo;
import com.dradaza.log.Log;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class CDOListenerGenerator
{
	
	private String istrStringParameterName = "astrParam";
	private String istrSetterObjectInstaceValue = "aobjValue";
	private String istrCDOClassName = "";

	/**
	 * The array flag is unboxed, so it must be non-null. Only exact, fully qualified names of the
	 * three listed collection types count.
	 */
	private boolean isHashSetOrArray(String astrAssociationClassType, Boolean abAssociationArray)
	{
		if (abAssociationArray)
			return true;
		else
		{
			if (astrAssociationClassType.equals("java.util.ArrayList") ||
				astrAssociationClassType.equals("java.util.Vector")    ||
				astrAssociationClassType.equals("java.util.HashSet") )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	/**
	 * Concatenates generated add handlers for the entity's navigable roles; returns an empty
	 * string when the entity has no roles.
	 */
	private String generateAddAssociationSection(String astrClientBOFullyQualifiedPath, String astrEntityName, 
			HashMap ahmAssociationIdMappings, Vector avectClientBOsImportStatements, boolean abConfigureForIds) throws CDOListenerGeneratorException
	{
		StringBuffer lSBUpdateAssociation = new StringBuffer();

		Collection lcollRoleNames = getAllAssociationRoleNamesForEntity(astrEntityName);

		if(lcollRoleNames != null)
		{
			Iterator litRoleNames = lcollRoleNames.iterator();
			int liRoleCounter = 0;
			while(litRoleNames.hasNext())    //for each role
			{
				String lstrRoleName = (String)litRoleNames.next();

				boolean lbNavigable = CcStaticSchemaTree.getRoleNavigability(astrEntityName,lstrRoleName);
				if (lbNavigable) //for each navigable role generate the add handler for its association setter
				{
					// The feature id is used only in the id layout.
					String lstrFeatureId = (String)ahmAssociationIdMappings.get(lstrRoleName);
					String lstrAssociationUpdateCode = generateAssociationAddSetter(astrClientBOFullyQualifiedPath,
																						   astrEntityName, 
																							lstrRoleName, 
																							lstrFeatureId, 
																							abConfigureForIds, 
																							avectClientBOsImportStatements, 
																							liRoleCounter);
					lSBUpdateAssociation.append(lstrAssociationUpdateCode);
				}
				// Counts every role, navigable or not, so each role keeps the same index that is
				// passed to the setter generator.
				liRoleCounter++;
			}// while 

		} // if

		return lSBUpdateAssociation.toString();
	}

	private String generateAssociationAddSetter(String astrClientBOFullyQualifiedPath, 
  													       String astrEntityName, 
														       String astrRoleName, 
														       String astrFeatureId, 
														       boolean abConfigureForIds, 
														       Vector  avectClientBOsImportStatements, 
														       int     aiRoleCounter) throws CDOListenerGeneratorException
	{
		StringBuffer lSB = new StringBuffer();
	
		String lstrAssociationGetterMethodName = null;
		String lstrAssociationSetterMethodName = null;
		String lstrAssociationFieldName = null;
		Boolean lbAssociationArray = null;
	
		boolean lbObjectMethodAccess = CcStaticSchemaTree.isAssociationMethodAccessed(astrEntityName,astrRoleName);
		boolean lbObjectFieldAccess = CcStaticSchemaTree.isAssociationFieldAccessed(astrEntityName,astrRoleName);

		String lstrAssociationDataType = null;
	
		// Method access wins when both method and field access are reported; field metadata is
		// read only when method access is absent.
		if ( lbObjectMethodAccess )
		{
			lstrAssociationGetterMethodName = CcStaticSchemaTree.getAssociationEndObjectGetMethodToMetaDataOrNull(astrEntityName,astrRoleName);
			lstrAssociationSetterMethodName = CcStaticSchemaTree.getAssociationEndObjectSetMethodToMetaDataOrNull(astrEntityName,astrRoleName);
			lstrAssociationDataType = CcStaticSchemaTree.getAssociationEndObjectSetMethodTypeToMetaDataOrNull(astrEntityName,astrRoleName);
			lbAssociationArray = CcStaticSchemaTree.getAssociationEndObjectSetMethodIsArrayToMetaDataOrNull(astrEntityName,astrRoleName);
			if ( !CcUtil.isValid(lstrAssociationGetterMethodName) || 
				 !CcUtil.isValid(lstrAssociationSetterMethodName) || 
				 !CcUtil.isValid(lstrAssociationDataType))
			{
				if ( 40 <= Log._iLogLevel )
					Log.logInfo("Generate Assocation Add Setter (field): Failed for (" + lstrAssociationGetterMethodName + ") == (" + lstrAssociationSetterMethodName + ") == (" + lstrAssociationDataType + ") == (" + lbAssociationArray + ")", this);
				
				// An empty result makes this role add nothing to the section, so a role with
				// incomplete metadata is skipped rather than halting generation.
				return "";
			}
		}
		else if ( lbObjectFieldAccess ) 
		{
			lstrAssociationFieldName = CcStaticSchemaTree.getAssociationEndObjectFieldToMetaDataOrNull(astrEntityName,astrRoleName);
			lstrAssociationDataType = CcStaticSchemaTree.getAssociationEndDataTypeForObjectFieldNameFromMetaDataOrNull(astrEntityName,lstrAssociationFieldName);
			lbAssociationArray = CcStaticSchemaTree.getAssociationEndObjectFieldNameIsArrayToMetaDataOrNull(astrEntityName,lstrAssociationFieldName);

			// The array flag is not validated here and may still be null when passed on.
			if ( !CcUtil.isValid(lstrAssociationFieldName) || 
				 !CcUtil.isValid(lstrAssociationDataType))
			{
				if ( 40 <= Log._iLogLevel )
					Log.logInfo("Generate Assocation Add Setter (field): Failed for (" + lstrAssociationFieldName + ") == (" + lstrAssociationDataType + ") == (" + lbAssociationArray + ")", this);

				return "";
			}
		}
		else
		{
			if ( 40 <= Log._iLogLevel )
				Log.logInfo("Generate Assocation Add Setter (field): Failed for (" + astrEntityName + ") == (" + astrRoleName + ")", this);

			return "";
		}
		
		// If the classtype is an array then get the actual object type
		// for populating the cdo object when the fqPath is generated.
		lstrAssociationDataType = CcUtil.getArrayClass(lstrAssociationDataType);

		String lstrAssociationAddConditionalString = getAssociationAddConditionalString(lstrAssociationDataType,
																					    lbAssociationArray,
																					    lstrAssociationGetterMethodName,
																					    lstrAssociationSetterMethodName,
																					    lstrAssociationFieldName,
																					    istrSetterObjectInstaceValue,
																					    avectClientBOsImportStatements,
																					    abConfigureForIds);

		// Exactly one of the two layouts is emitted: switch cases keyed by feature id, or string
		// comparisons on the role name.
		if (abConfigureForIds)
		{
			String lstrSpacer = "            ";
			lSB.append(lstrSpacer + "case " +istrCDOClassName + "."  + astrFeatureId + ":" + System.getProperty("line.separator"));  
			// Wrapping the body in if(true) keeps any statement emitted after this block reachable
			// for the Java compiler, which a bare return would not allow.
			lSB.append(lstrSpacer + "   if(true)" + System.getProperty("line.separator"));
			lSB.append(lstrSpacer + "   {" + System.getProperty("line.separator"));
			lSB.append(lstrAssociationAddConditionalString);
			lSB.append(lstrSpacer + "      return true;" + System.getProperty("line.separator" ));
			lSB.append(lstrSpacer + "   }" + System.getProperty("line.separator"));
			lSB.append(System.getProperty("line.separator"));
		}

		if (!abConfigureForIds)
		{
			String lstrSpacer = "         ";
			// The generated code compares the listener's string parameter against the role name,
			// so the role name is embedded verbatim as a Java string literal.
			lSB.append(lstrSpacer + "if (" + istrStringParameterName + ".equals(\""+ astrRoleName +"\"))" + System.getProperty("line.separator")); 
			lSB.append(lstrSpacer + "{" + System.getProperty("line.separator")); 
			lSB.append(lstrAssociationAddConditionalString);
			lSB.append(lstrSpacer + "   return true;" + System.getProperty("line.separator" ));
			lSB.append(lstrSpacer +"}" + System.getProperty("line.separator"));
			lSB.append(System.getProperty("line.separator"));
		}

		return lSB.toString();
	}
}
