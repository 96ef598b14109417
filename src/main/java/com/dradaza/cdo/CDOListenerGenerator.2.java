package com.dradaza.cdo;

import com.dradaza.log.Log;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Builds Java source text for a listener class, one statement at a time. The emitted code refers
 * to the client instance and the string parameter by the names held in the fields below, and every
 * other value is spliced into that source as is.
 */
public class CDOListenerGenerator
{
	/**
	 * Emitted statements use this identifier directly, so it must match the variable name the
	 * generated class declares for the client object.
	 */
	private String istrClientInstanceName = "iClientBO";
	/**
	 * Emitted 'if' blocks compare this parameter against attribute names, so it must match the
	 * generated method's parameter name.
	 */
	private String istrStringParameterName = "astrParam";	
	/**
	 * Qualifies feature-Id constants in the emitted case labels, e.g. "case " + this + "." + id +
	 * ":".
	 */
	private String istrCDOClassName = "";
	
	// Builds the expression that converts a value object into the given wrapper class
	private String getDradazaDataTypeToClassStatementForSetter (String astrDataType, String astrValueObjectName) throws CDOListenerGeneratorException
	{
		if (astrDataType.equals("java.lang.Byte"))
		{
			return "new Byte(" + astrValueObjectName + ".toString())";
		}
		
		if (astrDataType.equals("java.math.BigInteger"))
		{
			return "new BigInteger(" + astrValueObjectName + ".toString())";
		}
		
		if (astrDataType.equals("java.lang.Character"))
		{
			return "new Character(" + astrValueObjectName + ".toString().charAt(0))";
		}
		
		if (astrDataType.equals("java.util.Date"))
		{
			return "new Date(((Date)" + astrValueObjectName + ").getTime())";
		}
		
		if (astrDataType.equals("java.lang.Double"))
		{
			return "new Double(" + astrValueObjectName + ".toString())";
		}
		
		if (astrDataType.equals("java.lang.Float"))
		{
			return "new Float(" + astrValueObjectName + ".toString())";
		}
		
		if (astrDataType.equals("java.lang.Integer"))
		{
			return "new Integer(" + astrValueObjectName + ".toString())";
		}
		
		if (astrDataType.equals("java.lang.Short"))
		{
			return "new Short(" + astrValueObjectName + ".toString())";
		}
		
		if (astrDataType.equals("java.sql.Timestamp"))
		{
			return "new Timestamp(((Timestamp)" + astrValueObjectName + ").getTime())";
		}
		
		if (astrDataType.equals("java.lang.Boolean"))
		{
			return "(Boolean)" + astrValueObjectName;
		}
		
		if (astrDataType.equals("java.math.BigDecimal"))
		{
			return "new BigDecimal(" + astrValueObjectName + ".toString())";
		}
		
		if (astrDataType.equals("java.lang.Long"))
		{
			return "(Long)" + astrValueObjectName;
		}
		
		if (astrDataType.equals("java.lang.String"))
		{
			return "(String)" + astrValueObjectName;
		}
		
		// Logged here and then thrown, so the caller receives the exception as well.
		CDOListenerGeneratorException e = new CDOListenerGeneratorException("Could not match Datatype during conversion.  DataType = " + astrDataType, this);
		
		Log.logException(e);
		
		throw e;
	}
	
	
	// Builds the expression that converts a value object into the given primative type
	private String getDradazaDataTypeToPrimativeStatementForSetter (String astrDataType, String astrValueObjectName) throws CDOListenerGeneratorException
	{
		String lstrResult = null;
		
		if (astrDataType.equals("boolean"))
		{
			return "((Boolean)" + astrValueObjectName + ").booleanValue()";
		}
		
		if (astrDataType.equals("byte"))
		{
			return "((Long)" + astrValueObjectName + ").byteValue()";
		}
		
		if (astrDataType.equals("char"))
		{
			return "((String)" + astrValueObjectName + ").charAt(0)";
		}
		
		if (astrDataType.equals("double"))
		{
			return "((BigDecimal)" + astrValueObjectName + ").doubleValue()";
		}
		
		if (astrDataType.equals("float"))
		{
			return "((BigDecimal)" + astrValueObjectName + ").floatValue()";
		}
		
		if (astrDataType.equals("int"))
		{
			return "((Long)" + astrValueObjectName + ").intValue()";
		}
		
		if (astrDataType.equals("long"))
		{
			return "((Long)" + astrValueObjectName + ").longValue()";
		}
		
		if (astrDataType.equals("short"))
		{
			return "((Long)" + astrValueObjectName + ").shortValue()";
		}
		
		CDOListenerGeneratorException e = new CDOListenerGeneratorException("Could not match Datatype during conversion.  DataType = " + astrDataType, this);
		
		Log.logException(e);
		
		throw e;
	}
	
	
	// This is used to determine if a datatype is a primative
	// and in turn which code generation block to be used
	private boolean isPrimativeVariable (String astrDataType)
	{
		if (astrDataType.equals("byte") || 
			astrDataType.equals("boolean") || 
			astrDataType.equals("char") || 
			astrDataType.equals("double") || 
			astrDataType.equals("float") || 
			astrDataType.equals("int") || 
			astrDataType.equals("long") || 
			astrDataType.equals("short"))
		{
			return true;
		}		
		
		return false;
	}

	
	/** Generates the getter code for all attributes for this entity.  This
	 * includes the 'datastoreId' attribute if the entity has a datastore identity
	 * and property Ids are not used.
	 */
	private String generateGetterAttributeSection (String astrClientBOFullyQualifiedPath, String astrEntityName, HashMap ahmAttributeIdMappings, boolean abConfigureForIds) throws CDOListenerGeneratorException
	{
		StringBuffer lSBAttributeGetters = new StringBuffer ();     

		Collection lcollAttributeNames = CcStaticSchemaTree.getAllBaseAttributeNamesForEntity(astrEntityName);
		
		if (lcollAttributeNames != null)
		{
			Iterator litAttributeNames = lcollAttributeNames.iterator();
			
			while (litAttributeNames.hasNext())
			{
				String lstrAttributeName = (String) litAttributeNames.next();
					
				String lstrFeatureId = (String) ahmAttributeIdMappings.get (lstrAttributeName);
					
				String lstrAttributeGetterCode = generateAttributeGetter (astrClientBOFullyQualifiedPath, astrEntityName, lstrAttributeName, lstrFeatureId, abConfigureForIds);
				
				lSBAttributeGetters.append (lstrAttributeGetterCode);
			}
		}
		
		// this code generates the 'datastoreId' property 
		// if there is an Identity present and property Ids
		// are not used
		if (abConfigureForIds == false)
		{
			// The null feature Id passed below is never used, because this path runs only when
			// case labels are not generated.
			if (CcStaticSchemaTree.isDatastoreIdentity(astrEntityName))
			{
				String lstrAttributeGetterCode = generateAttributeGetter (astrClientBOFullyQualifiedPath, astrEntityName, "datastoreId", null, abConfigureForIds);
				
				lSBAttributeGetters.append (lstrAttributeGetterCode);
			}
		}
		
		return lSBAttributeGetters.toString();
	}
	
	
	/** Generates the getter code for one attribute, either as a 'case' on the
	 * feature Id or as an 'if' on the attribute name.  Returns an empty string
	 * when the attribute's accessor or datatype cannot be determined.
	 */
	private String generateAttributeGetter (String astrClientBOFullyQualifiedPath, String astrEntityName, String astrAttributeName, String astrFeatureId, boolean abConfigureForIds) throws CDOListenerGeneratorException
	{
		StringBuffer lSB = new StringBuffer ();
		String lstrGetterMethodName = null;
		String lstrObjectFieldName = null;
		
		// verify the accessors exist before generating any code
		boolean lbObjectGetMethodAccess = CcStaticSchemaTree.isAttributeGetMethodAccessed(astrEntityName, astrAttributeName);			
		boolean lbObjectFieldAccess = CcStaticSchemaTree.isAttributeFieldAccessed(astrEntityName, astrAttributeName);
			
		String lstrAttributeDataType = null;
		
		// check metadata for the correct attribute name
		if (lbObjectGetMethodAccess)
		{
			lstrGetterMethodName = CcStaticSchemaTree.getAttributeObjectGetMethodOrMetaDataOrNull (astrEntityName, astrAttributeName);
			
			lstrAttributeDataType = CcStaticSchemaTree.getDataTypeForGetMethodCallFromMetaDataOrNull (astrEntityName, lstrGetterMethodName);
						
			if (!CcUtil.isValid(lstrGetterMethodName) || !CcUtil.isValid(lstrAttributeDataType))
			{
				if (40 <= Log._iLogLevel)	Log.logInfo ("Generate Attribute Getter : Failed for (" + lstrGetterMethodName + ") == (" + lstrAttributeDataType + ")", this);
				
				// An empty string skips just this attribute, so the rest of the entity is still
				// generated.
				return "";					
			}
		}

		else
		{
			if (lbObjectFieldAccess)
			{
				lstrObjectFieldName = CcStaticSchemaTree.getAttributeObjectFieldNameOrMetaDataOrNull (astrEntityName, astrAttributeName);
				
				lstrAttributeDataType = CcStaticSchemaTree.getDataTypeForObjectFieldNameFromMetaDataOrNull (astrEntityName, lstrObjectFieldName);
					
				if (!CcUtil.isValid(lstrGetterMethodName) || !CcUtil.isValid(lstrAttributeDataType))
				{
					if (40 <= Log._iLogLevel)	Log.logInfo ("Generate Attribute Getter (field): Failed for (" + lstrObjectFieldName + ") == (" + lstrAttributeDataType + ")", this);
					
					return "";
				}
			}
			
			else
			{
				if (40 <= Log._iLogLevel)	Log.logInfo ("Generate Attribute Getter (neither): Failed for (" + astrEntityName + "-" + astrAttributeName + ")", this);
				
				// An attribute with neither accessor produces no code.
				return "";
			}
		}
		
		// If using Ids, then generate the case for the attribute
		if (abConfigureForIds)
		{			
			// The spacer widths only set indentation in the generated source: 12 spaces for case
			// labels, 9 for 'if' blocks and 15 for statements.
			String lstrSpacer = "            ";
			
			// No 'break' is emitted after the label. Every body produced by the two
			// getter-statement builders ends in a return, so control never falls through to the
			// next case.
			lSB.append (lstrSpacer + "case " + istrCDOClassName + "." + astrFeatureId + ":" + System.getProperty ("line.separator"));		
			
			if (isPrimativeVariable (lstrAttributeDataType))
			{
				String lstrPrimativeToDradazaDatatypeStatement = getPrimativeToDradazaDatatypeStatementForGetter (lstrGetterMethodName, lstrObjectFieldName, lstrAttributeDataType);
				
				lSB.append (lstrPrimativeToDradazaDatatypeStatement + System.getProperty ("line.separator"));
			}
			else
			{
				String lstrClassToDradazaDatatypeStatement = getClassToDradazaDatatypeStatementForGetter (lstrGetterMethodName, lstrObjectFieldName, lstrAttributeDataType);
				
				lSB.append (lstrClassToDradazaDatatypeStatement + System.getProperty ("line.separator"));
			}
		}
		
		// If using attribute names, then generate an if for the attribute
		if (abConfigureForIds == false)
		{			
			String lstrSpacer = "         ";
			
			// The attribute name is placed inside a Java string literal exactly as it comes from
			// the schema.
			lSB.append (lstrSpacer + "if (" + istrStringParameterName + ".equals(\"" + astrAttributeName + "\"))" + System.getProperty ("line.separator"));
			lSB.append (lstrSpacer + "{" + System.getProperty ("line.separator"));
			
			if (isPrimativeVariable (lstrAttributeDataType))
			{
				String lstrPrimativeToDradazaDatatypeStatement = getPrimativeToDradazaDatatypeStatementForGetter (lstrGetterMethodName, lstrObjectFieldName, lstrAttributeDataType);
				
				lSB.append (lstrPrimativeToDradazaDatatypeStatement + System.getProperty ("line.separator"));
			}
			else
			{
				String lstrClassToDradazaDatatypeStatement = getClassToDradazaDatatypeStatementForGetter (lstrGetterMethodName, lstrObjectFieldName, lstrAttributeDataType);
				
				lSB.append (lstrClassToDradazaDatatypeStatement + System.getProperty ("line.separator"));
			}
			
			lSB.append (lstrSpacer + "}" + System.getProperty ("line.separator"));
		}
		
		return lSB.toString ();
	}




	// returns a statement in the form of:
	//     return new Long(iClientBO.getProductId().longValue());
	// for an attribute whose type is a wrapper class
	private String getClassToDradazaDatatypeStatementForGetter (String astrGetterMethodName, String astrObjectFieldName, String astrDataType) throws CDOListenerGeneratorException
	{
		String lstrSpacer = "               ";
		StringBuffer lSB = new StringBuffer ();
		
		// Integral types are returned as a Long
		if (astrDataType.equals("java.lang.Byte") || 
			astrDataType.equals("java.math.BigInteger") || 
			astrDataType.equals("java.lang.Integer") ||
			astrDataType.equals("java.lang.Short"))
		{
			//generate for accessor method
			if (CcUtil.isValid (astrGetterMethodName))
			{
				// The guard returns null before the value is dereferenced, because a null wrapper
				// would otherwise throw in the generated code.
				lSB.append (lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethodName + "() == null)" + System.getProperty ("line.separator"));
				lSB.append (lstrSpacer + "   return null;" + System.getProperty ("line.separator"));

				lSB.append (lstrSpacer + "return new Long(" + istrClientInstanceName + "." + astrGetterMethodName + "().longValue());" + System.getProperty ("line.separator"));
				return lSB.toString ();
			}
			else
			// generate for direct field access
			{
				lSB.append (lstrSpacer + "if (" + istrClientInstanceName + "." + astrObjectFieldName + " == null)" + System.getProperty ("line.separator"));
				lSB.append (lstrSpacer + "   return null;" + System.getProperty ("line.separator"));
				
				lSB.append (lstrSpacer + "return new Long(" + istrClientInstanceName + "." + astrObjectFieldName + ".longValue());" + System.getProperty ("line.separator"));
				return lSB.toString ();
			}			
		}
		
		else if (astrDataType.equals("java.lang.Character"))
		{
			//generate for accessor method
			if (CcUtil.isValid (astrGetterMethodName))
			{
				lSB.append (lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethodName + " ()== null)" + System.getProperty ("line.separator"));
				lSB.append (lstrSpacer + "   return null;" + System.getProperty ("line.separator"));

				// A Character is returned as a one-character String.
				lSB.append (lstrSpacer + "return " + istrClientInstanceName + "." + astrGetterMethodName + "().toString();" + System.getProperty ("line.separator"));
				return lSB.toString ();
			}
			else
			// generate for direct field access
			{
				lSB.append (lstrSpacer + "if (" + istrClientInstanceName + "." + astrObjectFieldName + " == null)" + System.getProperty ("line.separator"));
				lSB.append (lstrSpacer + "   return null;" + System.getProperty ("line.separator"));
				
				lSB.append (lstrSpacer + "return " + istrClientInstanceName + "." + astrObjectFieldName + ".toString();" + System.getProperty ("line.separator"));
				return lSB.toString ();
			}
		}
		
		else if (astrDataType.equals("java.util.Date") || 
				 astrDataType.equals("java.sql.Timestamp"))
		{
			// generate for accessor method
			if (CcUtil.isValid (astrGetterMethodName))
			{
				lSB.append (lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethodName + "() == null)" + System.getProperty ("line.separator"));
				lSB.append (lstrSpacer + "   return null;" + System.getProperty ("line.separator"));
				
				lSB.append (lstrSpacer + "return new OclDate(" + istrClientInstanceName + "." + astrGetterMethodName + "());" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
			else
			// generate for direct field access
			{
				lSB.append (lstrSpacer + "if (" + istrClientInstanceName + "." + astrObjectFieldName + " == null)" + System.getProperty ("line.separator"));
				lSB.append (lstrSpacer + "   return null;" + System.getProperty ("line.separator"));
				
				lSB.append (lstrSpacer + "return new OclDate(" + istrClientInstanceName + "." + astrObjectFieldName + ");" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
							
		}

		else if (astrDataType.equals("java.lang.Double") || 
				 astrDataType.equals("java.lang.Float"))
		{			
			// generate for accessor method
			if (CcUtil.isValid (astrGetterMethodName))
			{
				lSB.append (lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethodName + "() == null)" + System.getProperty ("line.separator"));
				lSB.append (lstrSpacer + "   return null;" + System.getProperty ("line.separator"));
				
				lSB.append (lstrSpacer + "return new BigDecimal(" + istrClientInstanceName + "." + astrGetterMethodName + "().doubleValue());" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
			else
			// generate for direct field access
			{
				lSB.append (lstrSpacer + "if (" + istrClientInstanceName + "." + astrObjectFieldName + " == null)" + System.getProperty ("line.separator"));
				lSB.append (lstrSpacer + "   return null;" + System.getProperty ("line.separator"));
				
				lSB.append (lstrSpacer + "return new BigDecimal(" + istrClientInstanceName + "." + astrObjectFieldName + ".doubleValue());" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
		}
		
		else if (astrDataType.equals("java.lang.Boolean") || 
				 astrDataType.equals("java.math.BigDecimal") ||
				 astrDataType.equals("java.lang.Long") ||
				 astrDataType.equals("java.lang.String"))
		{
			// generate for accessor method
			if (CcUtil.isValid (astrGetterMethodName))
			{
				lSB.append (lstrSpacer + "return " + istrClientInstanceName + "." + astrGetterMethodName + "();" + System.getProperty ("line.separator"));
				
				return lSB.toString();
			}
			else
			// generate for direct field access
			{
				lSB.append (lstrSpacer + "return " + istrClientInstanceName + "." + astrObjectFieldName + ";" + System.getProperty ("line.separator"));

				return lSB.toString();
			}
		}		
			
		else
		{
			CDOListenerGeneratorException e = new CDOListenerGeneratorException("getClassToDradazaDatatypeStatementForGetter()" + "...Could not match Datatype during conversion.  DataType = " + astrDataType, this);
			
			Log.logException(e);
			
			throw e;	
		}
	}	

	
	/** Builds the return statement for an attribute whose type is a primative
	 * (short, int, etc), wrapping the value in the matching Dradaza datatype.
	 */
	private String getPrimativeToDradazaDatatypeStatementForGetter (String astrGetterMethodName, String astrObjectFieldName, String astrDataType) throws CDOListenerGeneratorException
	{
		String lstrSpacer = "               ";
		StringBuffer lSB = new StringBuffer ();
		
		// Integral types are returned as a Long
		if (astrDataType.equals("byte") || 
			astrDataType.equals("int") || 
			astrDataType.equals("long") ||
			astrDataType.equals("short"))
		{
			//generate for accessor method
			if (CcUtil.isValid (astrGetterMethodName))
			{
				lSB.append (lstrSpacer + "return new Long(" + istrClientInstanceName + "." + astrGetterMethodName + "());" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
			else
			// generate for direct field access
			{			
				lSB.append (lstrSpacer + "return new Long(" + istrClientInstanceName + "." + astrObjectFieldName + ");" + System.getProperty ("line.separator"));
				return lSB.toString();
			}			
		}
		
		else if (astrDataType.equals("boolean"))
		{
			// generate for accessor method
			if (CcUtil.isValid (astrGetterMethodName))
			{
				lSB.append (lstrSpacer + "return new Boolean(" + istrClientInstanceName + "." + astrGetterMethodName + "());" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
			else
			// generate for direct field access
			{
				lSB.append (lstrSpacer + "return new Long(" + istrClientInstanceName + "." + astrObjectFieldName + ");" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
		}
		
		else if (astrDataType.equals("char"))
		{
			//generate for accessor method
			if (CcUtil.isValid (astrGetterMethodName))
			{
				lSB.append (lstrSpacer + "return new String(String.valueOf(" + istrClientInstanceName + "." + astrGetterMethodName + "()));" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
			else
			// generate for direct field access
			{
				lSB.append (lstrSpacer + "return new Long(" + istrClientInstanceName + "." + astrObjectFieldName + ");" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
		}
		
		else if (astrDataType.equals("double") ||
				 astrDataType.equals("float"))
		{
			//generate for accessor method
			if (CcUtil.isValid (astrGetterMethodName))
			{
				lSB.append (lstrSpacer + "return new BigDecimal(" + istrClientInstanceName + "." + astrGetterMethodName + "());" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
			else
			// generate for direct field access
			{
				lSB.append (lstrSpacer + "return new Long(" + istrClientInstanceName + "." + astrObjectFieldName + ");" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
		}
		
		else
		{
			CDOListenerGeneratorException e = new CDOListenerGeneratorException("getPrimativeToDradazaDatatypeStatementForGetter()" + "...Could not match Datatype during conversion.  DataType = " + astrDataType, this);
			
			Log.logException(e);
			
			throw e;	
		}
	}	

	
	/** Find all the association role names for the entity
	 * and generate setters for each navigable one.
	 */
	private String generateUpdateAssociationSection (String astrClientBOFullyQualifiedPath, String astrEntityName, HashMap ahmAssociationIdMappings, Vector avectClientBOsImportStatements, boolean abConfigureForIds) throws CDOListenerGeneratorException
	{
		StringBuffer lSBUpdateAssociation = new StringBuffer ();

		Collection lcollRoleNames = getAllAssociationRoleNamesForEntity(astrEntityName);
		
		if (lcollRoleNames != null)
		{
			Iterator litRoleNames = lcollRoleNames.iterator();
						
			while (litRoleNames.hasNext())
			{
				String lstrRoleName = (String) litRoleNames.next();

				// Only try accessing navigable associations
				boolean lbNavigable = CcStaticSchemaTree.getRoleNavigability(astrEntityName, lstrRoleName);
				
				// A non-navigable role has no accessor on this side, so it gets no setter code.
				if (!lbNavigable)
				{
					// This role name cannot be accessed, so skip it
					continue;
				}
					
				// This is null when the role has no entry in the mapping, and it is passed on
				// unchanged.
				String lstrFeatureId = (String) ahmAssociationIdMappings.get (lstrRoleName);
				
				String lstrAssociationUpdateCode = generateAssociationUpdateSetter (astrClientBOFullyQualifiedPath, astrEntityName, lstrRoleName, lstrFeatureId, avectClientBOsImportStatements, abConfigureForIds);

				lSBUpdateAssociation.append (lstrAssociationUpdateCode);
			}
		}

		return lSBUpdateAssociation.toString();
	}

	
}
