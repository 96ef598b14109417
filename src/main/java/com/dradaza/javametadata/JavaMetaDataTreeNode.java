package com.dradaza.javametadata;

import java.util.HashSet;

/**
 * Represents a Tree Node in a Java POJO.
 * 
 */
public class JavaMetaDataTreeNode 
{
	private String istrPackageNode;
	/**
	 * Created on the first add or remove, so getClassNames returns null until one of them has been
	 * called.
	 */
	private HashSet ihsClassNames;
	
	/**
	 * Sets the Package Name.
	 * 
	 * @param astrPackageNode The Package Name
	 */
	public void setPackageNode(String astrPackageNode)
	{
		istrPackageNode = astrPackageNode;
	}
	
	/**
	 * Gets the Package Name.
	 * 
	 * @return The Package Name
	 */
	public String getPackageNode()
	{
		return istrPackageNode;
	}
	
	/**
	 * Add a Class Name as a Child of this node.
	 * 
	 * @param astrClassName The Class Name to add
	 */
	public void addClassName(String astrClassName)
	{
		if (ihsClassNames == null)
		{
			ihsClassNames = new HashSet();
		}
		ihsClassNames.add(astrClassName);
	}
	
	/**
	 * Remove a Class Name as a Child of this node.
	 * 
	 * @param astrClassName The name of the Class to remove
	 */
	public void removeClassName(String astrClassName)
	{
		if (ihsClassNames == null)
		{
			ihsClassNames = new HashSet();
		}
		ihsClassNames.remove(astrClassName);
	}
	
	/**
	 * Gets all the Class Names.
	 * 
	 * @return A collection of Class Names associated with this Package Name
	 */
	public HashSet getClassNames()
	{
		// The live set is returned, so changes made by callers alter this node's children
		// directly.
		return ihsClassNames;
	}
	
	/**
	 * Returns the Package Name.
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return istrPackageNode;
	}
}
