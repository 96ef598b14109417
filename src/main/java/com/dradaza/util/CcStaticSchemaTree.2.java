package com.dradaza.util;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.init.CcInitException;
import com.dradaza.init.CcPersistProperties;
import com.dradaza.log.Log;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.service.io.archive.CcArchiveException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * CcStaticSchemaTree
 * Static access to the vocabulary schema tree: its entities, their attributes
 * and the properties stored in their CcTreeNode user objects.
 */
public class CcStaticSchemaTree implements Serializable
{
	public static CcUniqueNumber _UNum = new CcUniqueNumber();
	private static String _strClassName = "CcStaticSchemaTree";
	public static String _strFilePath = null;

	public static Hashtable _hashEntity = null;
	private static String[] _strArrMethods = { "post", "postInfo", "postWarning", "postViolation" };
	public static Archive _archive;

	private static CcMTNode _BaseTree = null;


//-------------------------------
//Entity Properties
//-------------------------------

	// Setters
	public static CcMTNode setEntityParameter(String astrEntityId, String astrParameterName, String astrValue)
	{
		// Transform empty strings to nulls for data integrity
		if (!CcUtil.isValid(astrValue)) astrValue = null;

		// _hashEntity is keyed by entity id. An unknown id returns null and changes nothing. An
		// unknown parameter name returns the node unchanged.
		CcMTNode lCcMTNodeEntity = (CcMTNode)_hashEntity.get(astrEntityId);

		if (lCcMTNodeEntity != null)
		{
			com.dradaza.util.CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeEntity.getUserObject();

			if (astrParameterName.equals("Identity")) lCcTreeNode.setIstrEntityIdentity(astrValue);

			if (astrParameterName.equals("Namespace")) lCcTreeNode.setIstrNamespace(astrValue);
			if (astrParameterName.equals("Xml Class Name")) lCcTreeNode.setIstrXmlClassName(astrValue);
			// "External Class Name" and "Xml Class Name" write the same field, which is why
			// isExternalEntityByName simply delegates to isXmlEntityByName.
			if (astrParameterName.equals("External Class Name")) lCcTreeNode.setIstrXmlClassName(astrValue);
			if (astrParameterName.equals("External Object Class Name")) lCcTreeNode.setIstrExternalObjectClassName(astrValue);

			// An empty value has already become null, and new Boolean(null) is false, so clearing
			// this flag stores false. new Boolean("TRUE") is true, since case is ignored, and any
			// other text is false.
			if (astrParameterName.equals("JDOEntityPersistent"))					lCcTreeNode.setIbPersistentEntity(new Boolean(astrValue));
			if (astrParameterName.equals("JDOEntityClassTable"))				lCcTreeNode.setIstrJDOEntityClassTable(astrValue);
			if (astrParameterName.equals("JDOEntityDatastoreCaching"))			lCcTreeNode.setIbJDOEntityDatastoreCaching(new Boolean(astrValue));
			if (astrParameterName.equals("JDOEntityDatastoreIdentityStrategy")) lCcTreeNode.setIstrJDOEntityDatastoreIdentityStrategy(astrValue);
			if (astrParameterName.equals("JDOEntityDatastoreIdentityColumn"))	lCcTreeNode.setIstrJDOEntityDatastoreIdentityColumn(astrValue);
			if (astrParameterName.equals("JDOEntityDatastoreIdentitySequence"))	lCcTreeNode.setIstrJDOEntityDatastoreIdentitySequence(astrValue);
			if (astrParameterName.equals("JDOEntityDatastoreIdentitySequenceTableName"))	lCcTreeNode.setIstrJDOEntityDatastoreIdentitySequenceTableName(astrValue);
			if (astrParameterName.equals("JDOEntityDatastoreIdentitySequenceNameColumnName"))	lCcTreeNode.setIstrJDOEntityDatastoreIdentitySequenceNameColumnName(astrValue);
			if (astrParameterName.equals("JDOEntityDatastoreIdentitySequenceNextValColumnName"))	lCcTreeNode.setIstrJDOEntityDatastoreIdentitySequenceNextvalColumnName(astrValue);
			if (astrParameterName.equals("JDOEntityVersionStrategy"))					lCcTreeNode.setIstrJDOEntityVersionStrategy(astrValue);
			if (astrParameterName.equals("JDOEntityVersionColumn"))						lCcTreeNode.setIstrJDOEntityVersionColumn(astrValue);
		}

		return lCcMTNodeEntity;
	}

	/*
	Attribute Navigability names :
	Attribute Name <- OSProcessState :
	Navigability: OSProcessState <- AttributeName
	I.E. 'Target Navigable' = 'Source->Target'
	     'Source Navigable' = 'Target->Source'
	*/
	private static boolean getSourceNavigability(String astrNavigability)
	{
		// True when the text contains "<-" or equals the localized bidirectional label. For
		// example, "OSProcessState <- AttributeName" gives true here and false in
		// getTargetNavigability. A null argument throws NullPointerException.
		if (astrNavigability.indexOf("<-") < 0
			&& !astrNavigability.equals(CcMasterBundle.getString(
				"VOCABULARY_VALUE_ASSOCIATION_NAVIGABILITY_BIDIRECTIONAL"))) {return false;}
		else return true;
	}

	/*
	Attribute Navigability names :
	Attribute Name <- OSProcessState :
	Navigability: OSProcessState <- AttributeName
	I.E. 'Target Navigable' = 'Source->Target'
	     'Source Navigable' = 'Target->Source'
	*/
	private static boolean getTargetNavigability(String astrNavigability)
	{
		// Mirror of getSourceNavigability for "->". The bidirectional label makes both methods
		// return true.
		if (astrNavigability.indexOf("->") < 0
			&& !astrNavigability.equals(CcMasterBundle.getString(
				"VOCABULARY_VALUE_ASSOCIATION_NAVIGABILITY_BIDIRECTIONAL"))) {return false;}
		else return true;
	}

//-------------------------------
//Entity Attribute Properties
//-------------------------------

	public static CcMTNode setAttributeParameter(String astrSourceId,
		String astrId, String astrParameterName, String astrValue)
	{
		// Transform empty strings to nulls for data integrity
		if (!CcUtil.isValid(astrValue)) astrValue = null;

		// Parameter names are matched exactly and case-sensitively. "Data Type" onward return at
		// once, while "Mode" falls through to the final return.
		CcMTNode lCcMTNodeSource = (CcMTNode)_hashEntity.get(astrSourceId);
		CcMTNode lCcMTNodeChild = null;

		if (lCcMTNodeSource != null)
		{
//Find the attribute node among the children of the entity node.

			int liMax = lCcMTNodeSource.getChildCount();

			for (int li = 0; li < liMax; li++)
			{
				lCcMTNodeChild = (CcMTNode)lCcMTNodeSource.getChildAt(li);

				com.dradaza.util.CcTreeNode lCcTreeNode
					= (CcTreeNode)lCcMTNodeChild.getUserObject();

				// A match needs the id and one of the three attribute node types. Setting "Mode"
				// to any other value makes later calls with this id skip the node.
				if (lCcTreeNode.istrId.equals(astrId)
					&& (lCcTreeNode.istrNodeType.equals("Attribute")
						|| lCcTreeNode.istrNodeType.equals("ExtendedAttribute")
						|| lCcTreeNode.istrNodeType.equals("DerivedAttribute")))
				{
//	This is the attribute in question
					if (astrParameterName.equals("Mode")) lCcTreeNode.istrNodeType = astrValue;
					if (astrParameterName.equals("Data Type"))
					{
						lCcTreeNode.istrType = astrValue;
						// The type id is kept in step with the type name on every change, so the
						// two never disagree after this setter.
						lCcTreeNode.istrTypeId = getDataTypeIdByName(lCcTreeNode.istrType);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("Data Type SubType"))
					{
						lCcTreeNode.istrTypeSubType = astrValue;
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("Primary Key Field Flag"))
					{
						lCcTreeNode.ibIsPrimaryKeyField = new Boolean(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("Enumeration Value Set Name"))
					{
						lCcTreeNode.setIstrEnumerationValueSetName(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("Enumeration Value Set"))
					{
						lCcTreeNode.setIstrEnumerationValueSet(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("Mandatory"))
					{
						lCcTreeNode.setIbIsMandatory(new Boolean(astrValue));
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("External Data Type"))
					{
						lCcTreeNode.setIstrExternalDataType(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("External Property Name"))
					{
						lCcTreeNode.setIstrExternalPropertyName(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("Object Get Method"))
					{
						lCcTreeNode.setIstrObjectGetMethod(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("Object Set Method"))
					{
						lCcTreeNode.setIstrObjectSetMethod(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("Object Field Name"))
					{
						lCcTreeNode.setIstrObjectFieldName(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("JDOAttributeFieldColumn"))
					{
						lCcTreeNode.setIstrJDOAttributeFieldColumn(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("JDOAttributeFieldNullValue"))
					{
						lCcTreeNode.setIstrJDOAttributeFieldNullValue(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("JDOAttributeFieldDefaultFetchGroup"))
					{
						lCcTreeNode.setIstrJDOAttributeFieldDefaultFetchGroup(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("JDOAttributeFieldValueStrategy"))
					{
						lCcTreeNode.setIstrJDOAttributeFieldValueStrategy(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("JDOAttributeFieldSequence"))
					{
						lCcTreeNode.setIstrJDOAttributeFieldSequence(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("JDOAttributeFieldSequenceTableName"))
					{
						lCcTreeNode.setIstrJDOAttributeFieldSequenceTableName(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("JDOAttributeFieldSequenceNameColumnName"))
					{
						lCcTreeNode.setIstrJDOAttributeFieldSequenceNameColumnName(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("JDOAttributeFieldSequenceNextvalColumnName"))
					{
						lCcTreeNode.setIstrJDOAttributeFieldSequenceNextvalColumnName(astrValue);
						return lCcMTNodeChild;
					}

					return lCcMTNodeChild;
				}
			}
			// No match in the loop returns the last child examined, not null. It is null only when
			// the entity has no children.
			return lCcMTNodeChild;
		}
		else return lCcMTNodeChild;
	}

	/**
	 * openSchema(astrFilePath, abGetExtAttr) 	get schema as DefaultMutableTreeNode
	 * @param 	astrFilePath	String file name of the schema xml file
	 * @return 				CcMTNode	CcMutableTreenNode to build a JTree from
	 */
	public static CcMTNode openSchema(String astrFilePath, boolean abGetExtAttr)
		throws CcUtilVocabularyException
	{
		final String	EM_CLASSNAME = _strClassName;
		final String	EM_METHODNAME = "openSchema";

		Log.logDebug(EM_METHODNAME +  "(" + astrFilePath + ") BEGIN ",EM_CLASSNAME);

		if (astrFilePath==null) {throw new CcUtilVocabularyException(EM_CLASSNAME + "." + EM_METHODNAME +
		 "(astrFilePath, "+abGetExtAttr + ") crucial argument: astrFileName == null!");}

		// State from any previously opened schema is reset before the new path and archive are
		// recorded.
		nullify();
		_strFilePath = astrFilePath;

		// The previous archive is closed before a new one is opened. A close failure is only
		// logged, so reopening still proceeds.
		if (_archive != null)
		{
			try
			{
				if (_archive != null) _archive.close();
			}
			catch (CcArchiveException ioe)
			{
				Log.logDebug(EM_METHODNAME + "() cannot close archive" + _strFilePath
				+ " it is already closed", _strClassName);
			}
		}

		try
		{
			_archive = CcFileIO.getArchive(_strFilePath, true);
		}
		catch (CcUtilException ioe)
		{
			Log.logDebug(EM_METHODNAME + "() CcFileIO.getArchive(" + _strFilePath +
				", true) Failed!", _strClassName);

			throw new CcUtilVocabularyException(ioe, EM_CLASSNAME + "." + EM_METHODNAME + "(" + astrFilePath +
				", " + abGetExtAttr + ") CcFileIO.getArchive(" + _strFilePath + ", true) Failed!");
		}

		// The tree is built only after _archive holds the newly opened archive.
		_BaseTree = get(abGetExtAttr);

		try
		{
			Log.logDebug(EM_METHODNAME + "(" + astrFilePath + ") new CcUniqueNumber(8, " +
				getNextVocabIdNumber() + ")", _strClassName);

			// make sure UNum (starting string of fake oid) is larger than
			// any vocabulary id already used in the opened file.
			int liHigh = getNextVocabIdNumber();
			// Probing the counter consumes one number even when it is kept. For example, if the
			// file's next vocabulary id is 120 and the probe yields 57, the counter is recreated
			// at 120. If the probe yields 130, the counter is left as is. A non-numeric result
			// would throw an unchecked NumberFormatException here.
			String lstrInt = _UNum.getNextNumber("");
			int liOld = new Integer(lstrInt).intValue();
			if (liOld < liHigh)
			{
				_UNum = new CcUniqueNumber(8, liHigh);
			}

			CcPersistProperties.addToFileHistory(_strFilePath);
		}
		catch (CcUtilException e)
		{
			Log.logException(e, EM_METHODNAME + "() ", _strClassName);
			throw new CcUtilVocabularyException(e, _strClassName + EM_METHODNAME + "()");
		}
		catch (CcInitException e)
		{
			Log.logException(e, EM_METHODNAME + "() ", _strClassName);
			throw new CcUtilVocabularyException(e, _strClassName + EM_METHODNAME + "()");
		}

		// Runs last, after the tree, id counter and file history are all in place.
		postProcessDuplicateOclDefaultRoleNames();

		return _BaseTree;
	}

//------------------------------------------------------------------------------------------------
//Misc methods
//------------------------------------------------------------------------------------------------

	public static boolean isExtendedAttribute(String astrEntityName, String astrAttributeName)
	{
		// Names are matched case-sensitively. The first ExtendedAttribute child with this name
		// decides. A child whose name is null throws NullPointerException.
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		if (lCcMTNode!=null)
		{
			Enumeration lenum = lCcMTNode.children();
			while (lenum.hasMoreElements())
			{
				CcMTNode lCcMTNode2 = (CcMTNode)lenum.nextElement();

				if (lCcMTNode2 != null)
				{
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode2.getUserObject();
					if (lCcTreeNode != null && lCcTreeNode.istrNodeType.equals("ExtendedAttribute"))
					{
						if (lCcTreeNode.getIstrName().equals(astrAttributeName))
							return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isDervivedAttribute(String astrEntityName, String astrAttributeName)
	{
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		if (lCcMTNode!=null)
		{
			Enumeration lenum = lCcMTNode.children();
			while (lenum.hasMoreElements())
			{
				CcMTNode lCcMTNode2 = (CcMTNode)lenum.nextElement();

				if (lCcMTNode2 != null)
				{
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode2.getUserObject();
					if (lCcTreeNode != null && lCcTreeNode.istrNodeType.equals("DerivedAttribute"))
					{
						if (lCcTreeNode.getIstrName().equals(astrAttributeName))
							return true;
					}
				}
			}
		}
		return false;
	}

	//The following method is used to resolve conflicts
	//in attributes across Schemas to allow for the same attribute name
	//to be in the base Schema and also be included in an extended attribute.
	//This is much like the EAId method except that it accounts for Attribute nodes
	//instead of ExtendedAttribute nodes.
	public static boolean isBaseAttribute(String astrEntityName, String astrAttributeName)
	{
		// Counts only plain "Attribute" nodes, so a name that exists both as a base attribute and
		// as an extended attribute is reported by both this and isExtendedAttribute.
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		if (lCcMTNode!=null)
		{
			Enumeration lenum = lCcMTNode.children();
			while (lenum.hasMoreElements())
			{
				CcMTNode lCcMTNode2 = (CcMTNode)lenum.nextElement();

				if (lCcMTNode2 != null)
				{
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode2.getUserObject();
					if ( lCcTreeNode != null)
					{
						if (lCcTreeNode.istrNodeType.equals("Attribute"))
						{
							if (lCcTreeNode.getIstrName().equals(astrAttributeName))
								return true;
						}
					}
				}
			}
		}
		return false;
	}

	//The following method is used to resolve conflicts
	//in attributes across Schemas to allow for the same attribute name
	//to be in the base Schema and also be included in an extended attribute.
	public static String getExtendedAttributeId(String astrEntityName, String astrAttributeName)
	{
		String lstr = null;
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		if (lCcMTNode!=null)
		{
			Enumeration lenum = lCcMTNode.children();
			// The loop does not stop at a match, so with several matching extended attributes the
			// last one with a non-null id wins. null means no match or no id.
			while (lenum.hasMoreElements())
			{
				CcMTNode lCcMTNode2 = (CcMTNode)lenum.nextElement();

				if (lCcMTNode2 != null)
				{
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode2.getUserObject();
					if ( lCcTreeNode != null)
					{
						if (lCcTreeNode.istrNodeType.equals("ExtendedAttribute"))
						{
							if (lCcTreeNode.getIstrName().equals(astrAttributeName))
							{
								if (lCcTreeNode.getIstrEAId() != null)
								{
									lstr = lCcTreeNode.getIstrEAId();
								}
							}
						}
					}
				}
			}
		}
		return lstr;
	}

//------------------------------
//Check Methods
//------------------------------

	public static boolean isValidEntityMethod(String astrEntityName, String astrMethodName)
	{
		// The entity name is ignored. Any entity accepts exactly these four method names. A null
		// method name throws NullPointerException.
		for (int i = 0; i < _strArrMethods.length; i++)
		{
			if (astrMethodName.equals(_strArrMethods[i]))
				return true;
		}
		return false;
	}

	public static boolean isValidEntityAttribute(String astrEntityName, String astrAttrName)
	{
		if (astrEntityName == null || astrAttrName == null) return false;
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		if (lCcMTNode!=null)
		{
			// find if it is a Base Attribute only
			int liMax = lCcMTNode.getChildCount();
			CcTreeNode lUO = null;
			CcMTNode lCcMTNodeChild = null;
			for (int li = 0; li < liMax; li++)
			{
				lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
				lUO = (CcTreeNode)lCcMTNodeChild.getUserObject();

				// only put out if a Base attribute, not a role name
				if (lUO.istrRoleName == null && lUO.getIstrName().equals(astrAttrName))
					return true;
			}
		}
		return false;
	}

	public static boolean isValidEntityAssociation(String astrEntityName, String astrRoleName)
	{
		if (astrEntityName == null || astrRoleName == null) return false;
		CcMTNode lCcMTNode = getAssociatedEntity(astrEntityName, astrRoleName);
		return (lCcMTNode!=null);
	}

	public static String getDataType(String astrEntityName, String astrAttrName)
	{
		if (astrEntityName == null || astrAttrName == null) return null;
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		if (lCcMTNode!=null)
		{
			int liMax = lCcMTNode.getChildCount();
			CcTreeNode lUO = null;
			CcMTNode lCcMTNodeChild = null;
			for (int li = 0; li < liMax; li++)
			{
				lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
				lUO = (CcTreeNode)lCcMTNodeChild.getUserObject();

				// The first child with this name wins, whether it is an attribute or a role, and
				// its type may be null.
				if (lUO.getIstrName() != null && lUO.getIstrName().equals(astrAttrName))
				{
					return lUO.istrType;
				}
			}
		}
		return null;
	}

	public static String getDataTypeSubType(String astrEntityName, String astrAttrName)
	{
		if (astrEntityName == null || astrAttrName == null) return null;
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		if (lCcMTNode!=null)
		{
			int liMax = lCcMTNode.getChildCount();
			CcTreeNode lCcTreeNode = null;
			CcMTNode lCcMTNodeChild = null;
			for (int li = 0; li < liMax; li++)
			{
				lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
				lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();

				if (lCcTreeNode.getIstrName() != null && lCcTreeNode.getIstrName().equals(astrAttrName))
				{
					return lCcTreeNode.istrTypeSubType;
				}
			}
		}
		return null;
	}

	public static boolean isEntityByName(String astrNodeName)
	{
		if (astrNodeName != null)
		{
			// Hashtable enumeration order is unspecified, so when two entities share a name, which
			// one answers is not fixed. Values may be tree nodes or bare CcTreeNode objects, and
			// both are handled.
			Enumeration lenum = _hashEntity.elements();
			while (lenum.hasMoreElements())
			{
				Object lobj = lenum.nextElement();
				if (lobj instanceof DefaultMutableTreeNode)
				{
					DefaultMutableTreeNode lTreeNode = (DefaultMutableTreeNode)lobj;
					lobj = lTreeNode.getUserObject();
				}
				if (lobj instanceof CcTreeNode)
				{
					CcTreeNode lCcTreeNode = (CcTreeNode)lobj;
					if (lCcTreeNode.getIstrName().equals(astrNodeName))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isEntityPersisted(String astrNodeName)
	{
		if (astrNodeName != null)
		{
			Enumeration lenum = _hashEntity.elements();
			while (lenum.hasMoreElements())
			{
				Object lobj = lenum.nextElement();
				if (lobj instanceof DefaultMutableTreeNode)
				{
					DefaultMutableTreeNode lTreeNode = (DefaultMutableTreeNode)lobj;
					lobj = lTreeNode.getUserObject();
				}
				if (lobj instanceof CcTreeNode)
				{
					CcTreeNode lCcTreeNode = (CcTreeNode)lobj;
					if (lCcTreeNode.getIstrName().equals(astrNodeName))
					{
						// The first entity found with this name decides, even if another entity
						// with the same name is persistent.
						return lCcTreeNode.isPersistent();
					}
				}
			}
		}
		return false;
	}

	public static boolean isExternalEntityByName(String astrNodeName)
	{
		// External class names are stored in the xml class name field by setEntityParameter.
		return isXmlEntityByName(astrNodeName);
	}

	public static boolean isXmlEntityByName(String astrNodeName)
	{
		if (astrNodeName != null)
		{
			Enumeration lenum = _hashEntity.elements();
			while (lenum.hasMoreElements())
			{
				Object lobj = lenum.nextElement();
				if (lobj instanceof DefaultMutableTreeNode)
				{
					DefaultMutableTreeNode lTreeNode = (DefaultMutableTreeNode)lobj;
					lobj = lTreeNode.getUserObject();
				}
				if (lobj instanceof CcTreeNode)
				{
					CcTreeNode lCcTreeNode = (CcTreeNode)lobj;
					if (lCcTreeNode.getIstrXmlClassName() != null
						&& lCcTreeNode.getIstrXmlClassName().equals(astrNodeName))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isExternalObjectEntityByName(String astrNodeName)
	{
		if (astrNodeName != null)
		{
			Enumeration lenum = _hashEntity.elements();
			while (lenum.hasMoreElements())
			{
				Object lobj = lenum.nextElement();
				if (lobj instanceof DefaultMutableTreeNode)
				{
					DefaultMutableTreeNode lTreeNode = (DefaultMutableTreeNode)lobj;
					lobj = lTreeNode.getUserObject();
				}
				if (lobj instanceof CcTreeNode)
				{
					CcTreeNode lCcTreeNode = (CcTreeNode)lobj;
					if (lCcTreeNode.getIstrExternalObjectClassName() != null
						&& lCcTreeNode.getIstrExternalObjectClassName().equals(astrNodeName))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	public static CcMTNode getEntityById(String astrId)
	{
		// Unlike getEntityByName, this does not guard against a null _hashEntity.
		return (CcMTNode)_hashEntity.get(astrId);
	}

	public static CcMTNode getEntityByName(String astrNodeName)
	{
		// Only this lookup tolerates a null _hashEntity. It prints to standard output and reports
		// "not found".
		if (_hashEntity == null)
		{
			System.out.println("*** " + 830 + " _hashEntity == null *** CANNOT CONTINUE");
			return null;
		}

		if (astrNodeName != null)
		{
			Enumeration lenum = _hashEntity.elements();
			while (lenum.hasMoreElements())
			{
				// Every value is cast straight to CcMTNode, so any other kind of value in
				// _hashEntity would throw ClassCastException here, though the is...ByName methods
				// accept it.
				CcMTNode lTreeNode = (CcMTNode)lenum.nextElement();
				CcTreeNode lCcTreeNode = (CcTreeNode) lTreeNode.getUserObject();
				if (lCcTreeNode.getIstrName().equals(astrNodeName)) {return lTreeNode;}
			}
		}
		return null;
	}
}
