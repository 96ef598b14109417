package com.dradaza.javametadata;

/**
 * Represents the selection of a selected package in Java POJO.
 * 
 */
public class JavaMetaDataSelection 
{
	/**
	 * Holds only the chosen package name; nothing here checks that a package with that name
	 * exists.
	 */
	private String istrSelectedPackageName;

	/**
	 * Constructor.
	 * 
	 * @param astrSelectedPackageName The Selected Package Name
	 */
	public JavaMetaDataSelection(String astrSelectedPackageName)
	{
		istrSelectedPackageName = astrSelectedPackageName;
	}
	
	/**
	 * Gets the Selected Package Name.
	 * 
	 * @return The Selected Package Name
	 */
	public String getSelectedPackageName()
	{
		return istrSelectedPackageName;
	}
	
	/**
	 * Sets the Selected Package Name.
	 * 
	 * @param astrSelectedPackageName The Selected Package Name
	 */
	public void setSelectedPackageName(String astrSelectedPackageName)
	{
		istrSelectedPackageName = astrSelectedPackageName;
	}
}
