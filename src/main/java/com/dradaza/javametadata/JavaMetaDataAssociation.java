package com.dradaza.javametadata;

import com.dradaza.util.CcUtil;

/**
 * Represents an Association in an Java POJO
 * 
 */
public class JavaMetaDataAssociation implements Comparable
{
	/**
	 * Ordered by category first, then by name, through compareTo. Sorting a list that also holds
	 * objects of another type fails, because compareTo casts without checking.
	 */
	private String istrCategory;
	private String istrName;
	private String istrType;
	private boolean ibCollection;
	private boolean ibArray;
	private boolean ibNoArgumentConstructor;
	
	/**
	 * Constructor.
	 * 
	 * @param astrCategory The Category
	 * @param astrName The Name
	 * @param astrType The Type
	 * @param abCollection Whether or not this is a Collection
	 * @param abArray Whether or not this is an Array
	 * @param abNoArgumentConstructor Whether or not this has a No-Argument Constructor
	 */
	public JavaMetaDataAssociation(String astrCategory, String astrName, String astrType, boolean abCollection, boolean abArray, boolean abNoArgumentConstructor)
	{
		istrCategory = astrCategory;
		istrName = astrName;
		istrType = astrType;
		ibCollection = abCollection;
		ibArray = abArray;
		ibNoArgumentConstructor = abNoArgumentConstructor;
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
	 * Sets whether this is a Collection.
	 * 
	 * @param abCollection Whether or not to set as a Collection
	 */
	public void setCollection(boolean abCollection)
	{
		ibCollection = abCollection;
	}
	
	/**
	 * Whether this is a Collection.
	 * 
	 * @return Whether this is a Collection
	 */
	public boolean isCollection()
	{
		return ibCollection;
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
	 * Sets whether this has a No-Argument Constructor.
	 * 
	 * @param abNoArgumentConstructor Whether or not to set as having a No-Argument Constructor 
	 */
	public void setNoArgumentConstructor(boolean abNoArgumentConstructor)
	{
		ibNoArgumentConstructor = abNoArgumentConstructor;
	}
	
	/**
	 * Whether this has a No-Argument Constructor.
	 * 
	 * @return Whether this has a No-Argument Constructor
	 */
	public boolean isNoArgumentConstructor()
	{
		return ibNoArgumentConstructor;
	}

	/**
	 * Compares to another object.
	 * 
	 * @param aObjectOther The other object to compare to
	 * @return The integer result of the compare
	 */
	public int compareTo(Object aObjectOther) 
	{
		// The cast throws ClassCastException if the other object is not an association, so any
		// sorted list must hold associations only.
		JavaMetaDataAssociation lJavaMetaDataAssociationOther = (JavaMetaDataAssociation) aObjectOther;
		// Names decide the order only within one category; across categories the category alone
		// decides. For example, getter/zeta sorts before setter/alpha because "getter" precedes
		// "setter".
		if (CcUtil.isSame(istrCategory, lJavaMetaDataAssociationOther.getCategory()))
		{
			return istrName.compareTo(lJavaMetaDataAssociationOther.getName());
		}
		else
		{
			// This object's category is dereferenced here and its name above, so both must be
			// non-null before the list is sorted.
			return istrCategory.compareTo(lJavaMetaDataAssociationOther.getCategory());
		}
	}

}
