package com.dradaza.javametadata;

import com.dradaza.util.CcUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

/**
 * Represents a Class in an Java POJO
 * 
 */
public class JavaMetaDataClass implements Comparable
{
	/**
	 * Both lists keep insertion order and allow duplicates, since the add methods do not check.
	 * Only the getAll methods return sorted copies.
	 */
	private ArrayList ilistAttributes = new ArrayList();
	private ArrayList ilistAssociations = new ArrayList();
	private String istrClassName;
	private boolean ibInterface = false;
	/**
	 * The owning package supplies the prefix of the fully qualified name, so it must be set before
	 * getFullClassName is called.
	 */
	private JavaMetaDataPackage iJavaMetaDataPackage;
	
	/**
	 * Constructor.
	 * 
	 * @param astrClassName The ClassName
	 * @param abInterface  Whether or not this is a Java Interface
	 * @param aJavaMetaDataPackage The Java Package object that owns this class
	 */
	public JavaMetaDataClass(String astrClassName, boolean abInterface, JavaMetaDataPackage aJavaMetaDataPackage)
	{
		istrClassName = astrClassName;
		ibInterface = abInterface;
		iJavaMetaDataPackage = aJavaMetaDataPackage;
	}
	
	/**
	 * Gets the Fully Qualified Class Name.
	 * 
	 * @return The Fully Qualified Class Name
	 */
	public String getFullClassName()
	{
		// For package "a.b" and class "Order" this gives "a.b.Order".
		return iJavaMetaDataPackage.getPackageName() + "." + getClassName();
	}
	
	/**
	 * Gets the Class Name.
	 * 
	 * @return The Class Name
	 */
	public String getClassName()
	{
		return istrClassName;
	}
	
	/**
	 * Sets the ClassName.
	 * 
	 * @param astrClassName The ClassName
	 */
	public void setClassName(String astrClassName)
	{
		istrClassName = astrClassName;
	}
	
	/**
	 * Gets whether or not the Class is a Java Interface.
	 * 
	 * @return Whether or not the Class is a Java Interface
	 */
	public boolean isInterface()
	{
		return ibInterface;
	}
	
	/**
	 * Sets whether or not the Class is a Java Interface.
	 * 
	 * @param abValue Whether or not the Class is a Java Interface
	 */
	public void setInterface(boolean abValue)
	{
		ibInterface = abValue;
	}
	
	/**
	 * Adds an Attribute to this class.
	 * 
	 * @param aJavaMetaDataAttribute The Attribute object to add
	 */
	public void addAttribute(JavaMetaDataAttribute aJavaMetaDataAttribute)
	{
		ilistAttributes.add(aJavaMetaDataAttribute);
	}
	
	/**
	 * Removes an Attribute from this class.
	 * 
	 * @param aJavaMetaDataAttribute The Attribute object to remove
	 */
	public void removeAttribute(JavaMetaDataAttribute aJavaMetaDataAttribute)
	{
		// This class does not override equals, so only the same instance is removed, and only its
		// first occurrence.
		ilistAttributes.remove(aJavaMetaDataAttribute);
	}
	
	/**
	 * Gets a collection of all Attributes in this class.
	 * 
	 * @return A collection of all Attributes in this class
	 */
	public Vector getAllAttributes()
	{
		// A new Vector is built on every call, so callers may reorder or change it without
		// touching the internal list. The element objects are shared, not copied.
		Vector lvectAttributes = new Vector();
		lvectAttributes.addAll(ilistAttributes);
		// Sorted by category, then by name, as the attribute's compareTo defines.
		Collections.sort(lvectAttributes);
		return lvectAttributes;
	}
	
	/**
	 * Gets a specific Attribute.
	 * 
	 * @param astrCategory The category of the Attribute to find
	 * @param astrName The name of the Attribute to find
	 * @return The Attribute associated with the parameters passed in
	 */
	public JavaMetaDataAttribute getAttribute(String astrCategory, String astrName)
	{
		// When duplicates exist, the first match in insertion order is returned; null is returned
		// when nothing matches.
		for (int liIndex = 0; liIndex < ilistAttributes.size(); liIndex++)
		{
			JavaMetaDataAttribute lJavaMetaDataAttribute = (JavaMetaDataAttribute) ilistAttributes.get(liIndex);
			if (CcUtil.isSame(lJavaMetaDataAttribute.getCategory(), astrCategory) &&
				CcUtil.isSame(lJavaMetaDataAttribute.getName(), astrName))
			{
				return lJavaMetaDataAttribute;
			}
		}
		return null;
	}
	
	/**
	 * Gets all Attributes of a specified category type.
	 * 
	 * @param astrCategory The category type of the Attributes to get
	 * @return A collection of all Attributes of a specified category type
	 */
	public Vector getAllAttributes(String astrCategory)
	{
		Vector lvectAttributes = new Vector();
		for (int liIndex = 0; liIndex < ilistAttributes.size(); liIndex++)
		{
			JavaMetaDataAttribute lJavaMetaDataAttribute = (JavaMetaDataAttribute) ilistAttributes.get(liIndex);
			if (CcUtil.isSame(lJavaMetaDataAttribute.getCategory(), astrCategory))
			{
				lvectAttributes.add(lJavaMetaDataAttribute);
			}
		}
		// Every element here has the same category, so the sort orders them by name alone.
		Collections.sort(lvectAttributes);
		return lvectAttributes;
	}
	
	/**
	 * Adds an Association to this class.
	 * 
	 * @param aJavaMetaDataAssociation The Association object to add
	 */
	public void addAssociation(JavaMetaDataAssociation aJavaMetaDataAssociation)
	{
		ilistAssociations.add(aJavaMetaDataAssociation);
	}
	
	/**
	 * Removes an Association from this class.
	 * 
	 * @param aJavaMetaDataAssociation The Association object to remove
	 */
	public void removeAssociation(JavaMetaDataAssociation aJavaMetaDataAssociation)
	{
		// Only the same instance is removed, and only its first occurrence, since equals is not
		// overridden.
		ilistAssociations.remove(aJavaMetaDataAssociation);
	}
	
	/**
	 * Gets a specific Association.
	 * 
	 * @param astrCategory The category of the Association to find
	 * @param astrName The name of the Association to find
	 * @return The specified Association
	 */
	public JavaMetaDataAssociation getAssociation(String astrCategory, String astrName)
	{
		// When duplicates exist, the first match in insertion order is returned; null is returned
		// when nothing matches.
		for (int liIndex = 0; liIndex < ilistAssociations.size(); liIndex++)
		{
			JavaMetaDataAssociation lJavaMetaDataAssociation = (JavaMetaDataAssociation) ilistAssociations.get(liIndex);
			if (CcUtil.isSame(lJavaMetaDataAssociation.getCategory(), astrCategory) &&
				CcUtil.isSame(lJavaMetaDataAssociation.getName(), astrName))
			{
				return lJavaMetaDataAssociation;
			}
		}
		return null;
	}
	
	/**
	 * Gets all Associations in this class.
	 * 
	 * @return A collection of all Associations in this class
	 */
	public Vector getAllAssociations()
	{
		Vector lvectAssociations = new Vector();
		lvectAssociations.addAll(ilistAssociations);
		// Returns a fresh sorted copy each call, so callers can change it without affecting the
		// internal list.
		Collections.sort(lvectAssociations);
		return lvectAssociations;
	}
	
	/**
	 * Gets all Associations of a specified category type.
	 * 
	 * @param astrCategory The category type of the Associations to get
	 * @return A collection of all Associations of a specified category type
	 */
	public Vector getAllAssociations(String astrCategory)
	{
		Vector lvectAssociations = new Vector();
		for (int liIndex = 0; liIndex < ilistAssociations.size(); liIndex++)
		{
			JavaMetaDataAssociation lJavaMetaDataAssociation = (JavaMetaDataAssociation) ilistAssociations.get(liIndex);
			if (CcUtil.isSame(lJavaMetaDataAssociation.getCategory(), astrCategory))
			{
				lvectAssociations.add(lJavaMetaDataAssociation);
			}
		}
		// Every element here has the same category, so the sort orders them by name alone.
		Collections.sort(lvectAssociations);
		return lvectAssociations;
	}
	
	/**
	 * Validates that an Attribute get-method exists based on a passed in get-method name.
	 * 
	 * @param astrObjectGetMethod The Attribute get-method name to validate
	 * @return Whether or not an Attribute get-method exists based on a passed in get-method name
	 */
	public boolean isValidAttributeGetMethod(String astrObjectGetMethod)
	{
		// A name counts as a getter only if some attribute has both that name and the category
		// "getter".
		return isValidAttributeAccessor(astrObjectGetMethod, JavaMetaDataConstants.ATTRIBUTE_VALUE_CATEGORY_GETTER);
	}
	
	/**
	 * Validates that an Attribute set-method exists based on a passed in set-method name.
	 * 
	 * @param astrObjectSetMethod The Attribute set-method name to validate
	 * @return Whether or not an Attribute set-method exists based on a passed in set-method name
	 */
	public boolean isValidAttributeSetMethod(String astrObjectSetMethod)
	{
		return isValidAttributeAccessor(astrObjectSetMethod, JavaMetaDataConstants.ATTRIBUTE_VALUE_CATEGORY_SETTER);
	}
	
	/**
	 * Validates that an Attribute field exists based on a passed in field name.
	 * 
	 * @param astrObjectFieldName The Attribute field name to validate
	 * @return Whether or not an Attribute field exists based on a passed in field name
	 */
	public boolean isValidAttributeFieldName(String astrObjectFieldName)
	{
		return isValidAttributeAccessor(astrObjectFieldName, JavaMetaDataConstants.ATTRIBUTE_VALUE_CATEGORY_FIELD);
	}
	
	/**
	 * Validates that an Attribute access exists based on a passed in name.
	 * 
	 * @param astrAccessorName The Attribute accessor name to validate
	 * @param astrCategory The type of category to validate the name as
	 * @return Whether or not an Attribute accessor exists based on a passed in name
	 */
	public boolean isValidAttributeAccessor(String astrAccessorName, String astrCategory)
	{
		// The accessor name is matched against the attribute name and the kind against the
		// category; both must match on the same entry.
		for (int liIndex = 0; liIndex < ilistAttributes.size(); liIndex++)
		{
			JavaMetaDataAttribute lJavaMetaDataAttribute = (JavaMetaDataAttribute) ilistAttributes.get(liIndex);
			if (CcUtil.isSame(lJavaMetaDataAttribute.getName(), astrAccessorName) &&
				CcUtil.isSame(lJavaMetaDataAttribute.getCategory(), astrCategory))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Validates that an Association get-method exists based on a passed in get-method name.
	 * 
	 * @param astrObjectGetMethod The Association get-method name to validate
	 * @return Whether or not an Association get-method exists based on a passed in get-method name
	 */
	public boolean isValidAssociationGetMethod(String astrObjectGetMethod)
	{
		return isValidAssociationAccessor(astrObjectGetMethod, JavaMetaDataConstants.ATTRIBUTE_VALUE_CATEGORY_GETTER);
	}
	
	/**
	 * Validates that an Association set-method exists based on a passed in set-method name.
	 * 
	 * @param astrObjectSetMethod The Association set-method name to validate
	 * @return Whether or not an Association set-method exists based on a passed in set-method name
	 */
	public boolean isValidAssociationSetMethod(String astrObjectSetMethod)
	{
		return isValidAssociationAccessor(astrObjectSetMethod, JavaMetaDataConstants.ATTRIBUTE_VALUE_CATEGORY_SETTER);
	}
	
	/**
	 * Validates that an Association field exists based on a passed in field name.
	 * 
	 * @param astrObjectFieldName The Association field name to validate
	 * @return Whether or not an Association field exists based on a passed in field name
	 */
	public boolean isValidAssociationFieldName(String astrObjectFieldName)
	{
		return isValidAssociationAccessor(astrObjectFieldName, JavaMetaDataConstants.ATTRIBUTE_VALUE_CATEGORY_FIELD);
	}
	
	/**
	 * Validates that an Association access exists based on a passed in name.
	 * 
	 * @param astrAccessorName The Association accessor name to validate
	 * @param astrCategory The type of category to validate the name as
	 * @return Whether or not an Association accessor exists based on a passed in name
	 */
	public boolean isValidAssociationAccessor(String astrAccessorName, String astrCategory)
	{
		// The accessor name is matched against the association name and the kind against the
		// category; both must match on the same entry.
		for (int liIndex = 0; liIndex < ilistAssociations.size(); liIndex++)
		{
			JavaMetaDataAssociation lJavaMetaDataAssociation = (JavaMetaDataAssociation) ilistAssociations.get(liIndex);
			if (CcUtil.isSame(lJavaMetaDataAssociation.getName(), astrAccessorName) &&
				CcUtil.isSame(lJavaMetaDataAssociation.getCategory(), astrCategory))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Compares to another object.
	 * 
	 * @param aObjectOther The other object to compare to
	 * @return The integer result of the compare
	 */
	public int compareTo(Object aObjectOther) 
	{
		JavaMetaDataClass lJavaMetaDataClassOther = (JavaMetaDataClass) aObjectOther;
		// Only the simple class name is compared, so same-named classes from different packages
		// compare as equal.
		return istrClassName.compareTo(lJavaMetaDataClassOther.getClassName());
	}
}
