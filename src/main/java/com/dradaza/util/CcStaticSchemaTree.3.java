package com.dradaza.util;
import com.dradaza.javametadata.JavaMetaDataAttribute;
import com.dradaza.javametadata.JavaMetaDataClass;
import com.dradaza.javametadata.JavaMetaDataLookup;
import com.dradaza.log.Log;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Static registry of the entity tree and Java class metadata. All state is static, so serializing
 * an instance carries none of it.
 */
public class CcStaticSchemaTree implements Serializable
{
	private static String _strClassName = "CcStaticSchemaTree";

	/**
	 * Must be filled before any lookup; every method that enumerates it dereferences it directly.
	 */
	public  static Hashtable _hashEntity = null;
	/**
	 * Must be assigned before any metadata fallback. A lookup that is set but not loaded makes
	 * those methods throw IllegalStateException.
	 */
	private static JavaMetaDataLookup cJavaMetaDataLookup;

	public static CcMTNode getEntityByExternalName(String astrExternalNodeName)
	{
		if (astrExternalNodeName != null)
		{
			// Hashtable enumeration order is unspecified. If two entities share an XML class name,
			// which one is returned is not fixed.
			for (Enumeration lenum = _hashEntity.elements(); lenum.hasMoreElements(); )
			{
				CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();
				CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

				String lstrExtName = lCcTreeNode.getIstrXmlClassName();
				if (lstrExtName != null && lstrExtName.equals(astrExternalNodeName) == true)
				{
					return lCcMTNode;
				}
			}

			// Falls back to the internal entity name when no XML class name matches. The NoDefault
			// variant below stops at null instead.
			return getEntityByName(astrExternalNodeName);	
		}

		return null;
	}

	public static CcMTNode getEntityByExternalNameNoDefault(String astrExternalNodeName)
	{
		if (astrExternalNodeName != null)
		{
			for (Enumeration lenum = _hashEntity.elements(); lenum.hasMoreElements(); )
			{
				CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();
				CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

				String lstrExtName = lCcTreeNode.getIstrXmlClassName();
				if (lstrExtName != null && lstrExtName.equals(astrExternalNodeName) == true)
				{
					return lCcMTNode;
				}
			}
		} 

		return null;
	}

	public static CcMTNode getEntityByExternalObjectNameNoDefault(String astrExternalNodeName)
	{
		if (astrExternalNodeName != null)
		{
			for (Enumeration lenum = _hashEntity.elements(); lenum.hasMoreElements(); )
			{
				CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();
				CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

				// Matches on the external object class name, not on the XML class name used above.
				String lstrExtName = lCcTreeNode.getIstrExternalObjectClassName();
				if (lstrExtName != null && lstrExtName.equals(astrExternalNodeName) == true)
				{
					return lCcMTNode;
				}
			}
		} 

		return null;
	}

	public static CcMTNode getAttributeByExternalNameNoDefault(CcMTNode CcMTNodeEntity, String astrExternalAttributeName)
	{
		if(astrExternalAttributeName != null)
		{
			// Searches only the direct children of the given entity, which must not be null.
			List lList = CcMTNodeEntity.getChildren();
			Iterator lIterator = lList.iterator();
			while (lIterator.hasNext())
			{
				CcMTNode lCcMTNode = (CcMTNode)lIterator.next();
				CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

				String lstrExtName = lCcTreeNode.getIstrExternalPropertyName();
				if (lstrExtName != null && lstrExtName.equals(astrExternalAttributeName))
				{
					return lCcMTNode;
				}
			}
		}

		return null;
	}

	public static CcMTNode getRootFromHashEntity()
	{
		for (Enumeration lenum = _hashEntity.elements(); lenum.hasMoreElements(); )
		{
			CcMTNode lTreeNode = (CcMTNode)lenum.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode)lTreeNode.getUserObject();
			// Returns the first node typed "Root"; every node's type must be non-null.
			if (lCcTreeNode.istrNodeType.equals("Root"))
			{
				return lTreeNode;
			}
		}

		return null;
	}

	public static Vector getPrimaryKeysForEntity(String astrEntityName)
	{
		// Never returns null; an unknown entity or no identity names gives an empty vector.
		Vector lvectCcMTNodes = new Vector();

		CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
		Vector lvectAttributeNames = getEntityIdentityAttributeNamesOrDefault(astrEntityName);

		if (lCcMTNodeEntity != null && lvectAttributeNames.size() > 0) 
		{
			// Result order follows the entity's child order, not the order of the identity names.
			for(Enumeration lenumEntity = lCcMTNodeEntity.children(); lenumEntity.hasMoreElements();)
			{
				CcMTNode lCcMTNode = (CcMTNode)lenumEntity.nextElement();
				CcTreeNode lCcTreeNode 	= (CcTreeNode)lCcMTNode.getUserObject();
				String lstrAttributeName = lCcTreeNode.getIstrName();

				if (lvectAttributeNames.contains(lstrAttributeName) == true)
				{
					lvectCcMTNodes.add(lCcMTNode);
				}
			}
		} 
		return lvectCcMTNodes;
	}

	public static Vector getAssociationPrimaryKeysForEntity(String astrEntityName)
	{
		Vector lvectCcAssociationEnds = new Vector();
		// The result is added unchecked, so the vector always has exactly one entry per role name,
		// in the same order.
		Vector lvectRoleNames = getEntityIdentityRoleNamesOrDefault(astrEntityName);
		for(int liIndex = 0; liIndex < lvectRoleNames.size(); liIndex++)
		{
			String lstrRoleName = (String)lvectRoleNames.get(liIndex);
			CcAssociationEnd lCcAssociationEnd= getMyAssociationEndByRoleName(astrEntityName, lstrRoleName);
			lvectCcAssociationEnds.add(lCcAssociationEnd);
		}
		return lvectCcAssociationEnds;
	}

	public static boolean isDependentFrom(String astrEntityName, String astrRoleName)
	{
		// A null identity means the entity depends on no role, so false is returned.
		String lstrId = getEntityIdentityOrDefault(astrEntityName);
		if (lstrId != null)
		{
			return lstrId.equals(astrRoleName);
		}
		else
		{
			return false;
		}
	}

	public static boolean isPrimaryKeyField(String astrEntityName, String astrAttributeName)
	{
		// Not implemented: always reports false.
		return false;
	}

	public static String getAttributeType(String astrParenEntityName, String astrAttributeName)
	{
		// Returns the node type, not the data type; getAttributeDataType gives the latter.
		return getAttributeNodeType(astrParenEntityName, astrAttributeName);
	}

	public static String getAttributeNodeType(String astrParenEntityName, String astrAttributeName)
	{
		String lstrAttributeNodeType = null;
		if (astrParenEntityName != null && astrAttributeName != null)
		{
			CcMTNode lCcMTNode = getEntityByName(astrParenEntityName);
			if (lCcMTNode != null)
			{
				// The loop does not break, so when several children share the name, the last one
				// wins. getAttributeFieldValueStrategy returns the first match instead.
				for (int li = 0, liMax = lCcMTNode.getChildCount(); li < liMax; li++)
				{
					CcMTNode lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();
					// Every child must have a non-null name, since equals is called on it.
					if (lCcTreeNode.getIstrName().equals(astrAttributeName) == true)
					{
						lstrAttributeNodeType = lCcTreeNode.istrNodeType;
					}
				}
			}
		}

		return lstrAttributeNodeType;
	}

	public static String getAttributeObjectGetMethod(String astrParenEntityName, String astrAttributeName)
	{
		String lstrObjectGetMethod = null;
		if (astrParenEntityName != null && astrAttributeName != null)
		{
			CcMTNode lCcMTNode = getEntityByName(astrParenEntityName);
			if (lCcMTNode != null)
			{
				for (int li = 0, liMax = lCcMTNode.getChildCount(); li < liMax; li++)
				{
					CcMTNode lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();

					if (lCcTreeNode.getIstrName().equals(astrAttributeName) == true)
					{
						lstrObjectGetMethod = lCcTreeNode.getIstrObjectGetMethod();
					}
				}
			}
		}

		return lstrObjectGetMethod;
	}
	
	public static String getAttributeObjectGetMethodOrDefault(String astrParentEntityName, String astrAttributeName)
	{
		// Thin alias; the schema value is preferred, then the metadata, else null.
		return getAttributeObjectGetMethodOrMetaDataOrNull(astrParentEntityName, astrAttributeName);
	}

	public static String getAttributeObjectGetMethodOrMetaDataOrNull(String astrParentEntityName, String astrAttributeName)
	{
		String lstrObjectGetMethod = getAttributeObjectGetMethod(astrParentEntityName, astrAttributeName);
		// The metadata is consulted only when the schema gives no usable getter, so a valid schema
		// value works even before metadata is loaded.
		if (CcUtil.isValid(lstrObjectGetMethod))
		{
			return lstrObjectGetMethod;
		}

		if (!cJavaMetaDataLookup.isLoaded())
		{
			throw new IllegalStateException("Java Class Metadata has not yet been loaded");
		}

		JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrParentEntityName);
		if (lJavaMetaDataClass == null)
		{
			return null;
		}
		
		// Builds the bean getter name, e.g. attribute "amount" gives "getAmount".
		JavaMetaDataAttribute lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("getter", "get" + CcUtil.capitalize(astrAttributeName));
		if (lJavaMetaDataAttribute != null)
		{
			return lJavaMetaDataAttribute.getName();
		}

		String lstrDataType = getAttributeDataType(astrParentEntityName, astrAttributeName);
		// The "is" prefix is tried only for attributes whose schema data type is "Boolean", e.g.
		// "active" gives "isActive".
		if (CcUtil.isSame(lstrDataType, "Boolean"))
		{
			lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("getter", "is" + CcUtil.capitalize(astrAttributeName));
			if (lJavaMetaDataAttribute != null)
			{
				return lJavaMetaDataAttribute.getName();
			}
		}

		return null;
	}

	public static String getAttributeObjectSetMethod(String astrParenEntityName, String astrAttributeName)
	{
		String lstrObjectSetMethod = null;
		if (astrParenEntityName != null && astrAttributeName != null)
		{
			CcMTNode lCcMTNode = getEntityByName(astrParenEntityName);
			if (lCcMTNode != null)
			{
				for (int li = 0, liMax = lCcMTNode.getChildCount(); li < liMax; li++)
				{
					CcMTNode lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();
					if (lCcTreeNode.getIstrName().equals(astrAttributeName) == true)
					{
						lstrObjectSetMethod = lCcTreeNode.getIstrObjectSetMethod();
					}
				}
			}
		}

		return lstrObjectSetMethod;
	}
	
	public static String getAttributeObjectSetMethodOrDefault(String astrParentEntityName, String astrAttributeName)
	{
		// Thin alias; the schema value is preferred, then the metadata, else null.
		return getAttributeObjectSetMethodOrMetaDataOrNull(astrParentEntityName, astrAttributeName);
	}

	public static String getAttributeObjectSetMethodOrMetaDataOrNull(String astrParentEntityName, String astrAttributeName)
	{
		String lstrObjectSetMethod = getAttributeObjectSetMethod(astrParentEntityName, astrAttributeName);
		if (CcUtil.isValid(lstrObjectSetMethod))
		{
			return lstrObjectSetMethod;
		}

		if (!cJavaMetaDataLookup.isLoaded())
		{
			throw new IllegalStateException("Java Class Metadata has not yet been loaded");
		}

		JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrParentEntityName);
		if (lJavaMetaDataClass == null)
		{
			return null;
		}
		
		// Only the "set" prefix is tried; setters have no Boolean variant.
		JavaMetaDataAttribute lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("setter", "set" + CcUtil.capitalize(astrAttributeName));
		if (lJavaMetaDataAttribute != null)
		{
			return lJavaMetaDataAttribute.getName();
		}

		return null;
	}

	public static String getDataTypeFromMetaDataOrDefault(String astrEntityName, String astrAttributeName) throws IllegalStateException
	{
		if (!cJavaMetaDataLookup.isLoaded())
		{
			throw new IllegalStateException("Java Class Metadata has not yet been loaded");
		}

		JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
		if (lJavaMetaDataClass == null)
		{
			return null;
		}

		// The type is taken from the setter found in the metadata. Only when no setter exists does
		// it fall back to the schema's declared type.
		JavaMetaDataAttribute lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("setter", "set" + CcUtil.capitalize(astrAttributeName));

		if (lJavaMetaDataAttribute != null)
		{
			return lJavaMetaDataAttribute.getType();
		}

		CcTreeNode lCcTreeNode = getAttribute(getEntityIdByName(astrEntityName), astrAttributeName);
		return lCcTreeNode.getIstrType();
	}

	public static String getDataTypeForSetMethodCallFromMetaDataOrNull(String astrEntityName, String astrSetterName) throws IllegalStateException
	{
		if (!cJavaMetaDataLookup.isLoaded())
		{
			throw new IllegalStateException("Java Class Metadata has not yet been loaded");
		}

		JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
		if (lJavaMetaDataClass == null)
		{
			return null;
		}

		// The setter name is passed through as given; no prefix is added here.
		JavaMetaDataAttribute lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("setter", astrSetterName);

		if (lJavaMetaDataAttribute != null)
		{
			return lJavaMetaDataAttribute.getType();
		}

		return null;
	}

	public static String getDataTypeForGetMethodCallFromMetaDataOrNull(String astrEntityName, String astrGetterName) throws IllegalStateException
	{
		if (!cJavaMetaDataLookup.isLoaded())
		{
			throw new IllegalStateException("Java Class Metadata has not yet been loaded");
		}

		JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
		if (lJavaMetaDataClass == null)
		{
			return null;
		}

		// The getter name is passed through as given; no prefix is added here.
		JavaMetaDataAttribute lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("getter", astrGetterName);

		if (lJavaMetaDataAttribute != null)
		{
			return lJavaMetaDataAttribute.getType();
		}

		return null;
	}

	public static String getDataTypeForObjectFieldNameFromMetaDataOrNull(String astrEntityName, String astrAttributeName) throws IllegalStateException
	{
		if (!cJavaMetaDataLookup.isLoaded())
		{
			throw new IllegalStateException("Java Class Metadata has not yet been loaded");
		}

		JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
		if (lJavaMetaDataClass == null)
		{
			return null;
		}

		JavaMetaDataAttribute lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("field", astrAttributeName);

		if (lJavaMetaDataAttribute != null)
		{
			return lJavaMetaDataAttribute.getType();
		}

		return null;
	}

	public static String getJavaClassNameFromMetaDataOrNull(String astrEntityName) throws IllegalStateException
	{
		if (!cJavaMetaDataLookup.isLoaded())
		{
			throw new IllegalStateException("Java Class Metadata has not yet been loaded");
		}

		JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
		if (lJavaMetaDataClass == null)
		{
			return null;
		}

		String lstrClassName = lJavaMetaDataClass.getClassName();
		// An empty class name is reported as null, so callers see one "absent" value.
		if (lstrClassName != null && lstrClassName.length() != 0)
		{
			return lstrClassName;
		}

		return null;
	}

	public static String getAttributeObjectFieldName(String astrParenEntityName, String astrAttributeName)
	{
		String lstrObjectFieldName = null;
		if (astrParenEntityName != null && astrAttributeName != null)
		{
			CcMTNode lCcMTNode = getEntityByName(astrParenEntityName);
			if (lCcMTNode != null)
			{
				for (int li = 0, liMax = lCcMTNode.getChildCount(); li < liMax; li++)
				{
					CcMTNode lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();
					if (lCcTreeNode.getIstrName().equals(astrAttributeName) == true)
					{
						lstrObjectFieldName = lCcTreeNode.getIstrObjectFieldName();
					}
				}
			}
		}

		return lstrObjectFieldName;
	}
	
	public static String getAttributeObjectFieldNameOrDefault(String astrParentEntityName, String astrAttributeName)
	{
		// Thin alias; the schema value is preferred, then the metadata field name, else null.
		return getAttributeObjectFieldNameOrMetaDataOrNull(astrParentEntityName, astrAttributeName);
	}

	public static String getAttributeObjectFieldNameOrMetaDataOrNull(String astrParentEntityName, String astrAttributeName)
	{
		String lstrObjectFieldName = getAttributeObjectFieldName(astrParentEntityName, astrAttributeName);
		if (CcUtil.isValid(lstrObjectFieldName))
		{
			return lstrObjectFieldName;
		}

		if (!cJavaMetaDataLookup.isLoaded())
		{
			throw new IllegalStateException("Java Class Metadata has not yet been loaded");
		}

		JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrParentEntityName);
		if (lJavaMetaDataClass == null)
		{
			return null;
		}
		
		// Field names are looked up as given, with no prefix added.
		JavaMetaDataAttribute lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("field", astrAttributeName);
		if (lJavaMetaDataAttribute != null)
		{
			return lJavaMetaDataAttribute.getName();
		}

		return null;
	}

	public static String getAttributeDataType(String astrParenEntityName, String astrAttributeName)
	{
		// The level check keeps the message string from being built when debug output is off.
		if (50 <= Log._iLogLevel) Log.logDebug("getAttributeDataType(" + astrParenEntityName + ", " + astrAttributeName + ") BEGIN", _strClassName);

		String lstrAttributeDataType = null;
		if (astrParenEntityName != null && astrAttributeName != null)
		{
			CcMTNode lCcMTNode = getEntityByName(astrParenEntityName);
			if (lCcMTNode != null)
			{
				for (int li = 0, liMax = lCcMTNode.getChildCount(); li < liMax; li++)
				{
					CcMTNode lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();

					if (lCcTreeNode.getIstrName().equals(astrAttributeName) == true)
					{
						lstrAttributeDataType = lCcTreeNode.getIstrType();
					}
				}
			}
			else
			{
				// Logged without the level check, unlike the BEGIN and RETURNING messages.
				Log.logDebug("getAttributeDataType() getEntityByName(" + astrParenEntityName + ") returned null", _strClassName);
			}
		}

		if (50 <= Log._iLogLevel) Log.logDebug("getAttributeDataType(" + astrParenEntityName + ", " + astrAttributeName + ") RETURNING: " + lstrAttributeDataType, _strClassName);

		return lstrAttributeDataType;
	}

	public static String getAttributeDataTypeSubType(String astrParenEntityName, String astrAttributeName)
	{
		if (50 <= Log._iLogLevel) Log.logDebug("getAttributeDataTypeSubType(" + astrParenEntityName + ", " + astrAttributeName + ") BEGIN", _strClassName);

		String lstrAttributeDataTypeSubType = null;
		if (astrParenEntityName != null && astrAttributeName != null)
		{
			CcMTNode lCcMTNode = getEntityByName(astrParenEntityName);
			if (lCcMTNode != null)
			{
				for (int li = 0, liMax = lCcMTNode.getChildCount(); li < liMax; li++)
				{
					CcMTNode lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();

					if (lCcTreeNode.getIstrName().equals(astrAttributeName) == true)
					{
						lstrAttributeDataTypeSubType = lCcTreeNode.getIstrTypeSubType();
					}
				}
			}
			else
			{
				Log.logDebug("getAttributeDataTypeSubType() getEntityByName(" + astrParenEntityName + ") returned null", _strClassName);
			}
		}

		if (50 <= Log._iLogLevel) Log.logDebug("getAttributeDataTypeSubType(" + astrParenEntityName + ", " + astrAttributeName + ") RETURNING: " + lstrAttributeDataTypeSubType, _strClassName);

		return lstrAttributeDataTypeSubType;
	}

	/**
	 * Unlike the other attribute lookups, a null attribute name is not screened out first.
	 */
	public  static String getAttributeFieldValueStrategy(String astrEntityName, String astrAttributeName)
	{
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		if (lCcMTNode != null)
		{
			for (int li = 0, liMax = lCcMTNode.getChildCount(); li < liMax; li++)
			{
				CcMTNode lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
				CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();

				// Returns the first matching child, unlike the other attribute lookups, which keep
				// the last match.
				if (lCcTreeNode.getIstrName().equals(astrAttributeName) == true)
				{
					return lCcTreeNode.getIstrJDOAttributeFieldValueStrategy();
				}
			}
		}

		return null;
	}
}
