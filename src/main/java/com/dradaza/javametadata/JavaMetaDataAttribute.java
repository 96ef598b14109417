package com.dradaza.javametadata;

import com.dradaza.util.CcUtil;

/**
 * Represents an Attribute in an Java POJO
 * 
 */
public class JavaMetaDataAttribute implements Comparable
{
	/**
	 * Sorted by category, then by name, the same order that associations use.
	 */
	private String istrCategory;
	private String istrName;
	private String istrType;
	private boolean ibArray;
	
	/**
	 * Constructor.
	 * 
	 * @param astrCategory The Category
	 * @param astrName The Name
	 * @param astrType The Type
	 * @param abArray Whether or not this is an Array
	 */
	public JavaMetaDataAttribute(String astrCategory, String astrName, String astrType, boolean abArray)
	{
		istrCategory = astrCategory;
		istrName = astrName;
		istrType = astrType;
		ibArray = abArray;
	}
	
	/**
	 * Sets the Category.
	 * 
	 * @param astrCategory The Category name
	 */
	public void setCategory(String astrCategory)
	{
		istrCategory = astrCategory;
	}
	
	/**
	 * Gets the Category.
	 * 
	 * @return The Category name
	 */
	public String getCategory()
	{
		return istrCategory;
	}
	
	/**
	 * Sets the Name.
	 * 
	 * @param astrName The Name
	 */
	public void setName(String astrName)
	{
		istrName = astrName;
	}
	
	/**
	 * Gets the Name.
	 * 
	 * @return The Name
	 */
	public String getName()
	{
		return istrName;
	}
	
	/**
	 * Sets the Type.
	 * 
	 * @param astrType The Type
	 */
	public void setType(String astrType)
	{
		istrType = astrType;
	}
	
	/**
	 * Gets the Type.
	 * 
	 * @return The Type
	 */
	public String getType()
	{
		return istrType;
	}
	
	/**
	 * Sets whether this is an Array.
	 * 
	 * @param abArray Whether or not to set as an Array 
	 */
	public void setArray(boolean abArray)
	{
		ibArray = abArray;
	}
	
	/**
	 * Whether this is an Array.
	 * 
	 * @return Whether this is an Array 
	 */
	public boolean isArray()
	{
		return ibArray;
	}

	/**
	 * Compares to another object.
	 * 
	 * @param aObjectOther The other object to compare to
	 * @return The integer result of the compare
	 */
	public int compareTo(Object aObjectOther) 
	{
		// The other object must be an attribute, or the cast throws ClassCastException.
		JavaMetaDataAttribute lJavaMetaDataAttributeOther = (JavaMetaDataAttribute) aObjectOther;
		// For example, field/b precedes getter/a: the categories differ and "field" sorts before
		// "getter". Names matter only within one category.
		if (CcUtil.isSame(istrCategory, lJavaMetaDataAttributeOther.getCategory()))
		{
			return istrName.compareTo(lJavaMetaDataAttributeOther.getName());
		}
		else
		{
			// This category, and the name above, are dereferenced, so both must be non-null before
			// sorting.
			return istrCategory.compareTo(lJavaMetaDataAttributeOther.getCategory());
		}
	}

}
