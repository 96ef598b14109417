package com.dradaza.javametadata;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Represents the Packages in a Java POJO.
 * 
 */
public class JavaMetaDataPackage
{
	/**
	 * Keyed by the simple class name as it was when added. A class renamed afterwards stays under
	 * its old key.
	 */
	private HashMap ihmClasses = new HashMap();
	private String istrPackageName;

	/**
	 * Constructor.
	 * 
	 * @param astrPackageName The fully qualified name of this package
	 */
	public JavaMetaDataPackage(String astrPackageName)
	{
		istrPackageName = astrPackageName;
	}
	
	/**
	 * Gets the Package Name.
	 * 
	 * @return The Package Name
	 */
	public String getPackageName()
	{
		return istrPackageName;
	}
	
	/**
	 * Sets the Package Name.
	 * 
	 * @param astrPackageName The Package Name
	 */
	public void setPackageName(String astrPackageName)
	{
		istrPackageName = astrPackageName;
	}
	
	/**
	 * Add a Class.
	 * 
	 * @param aJavaMetaDataClass The Class object to add
	 */
	public void addClass(JavaMetaDataClass aJavaMetaDataClass)
	{
		// A class with the same name replaces the one added earlier.
		ihmClasses.put(aJavaMetaDataClass.getClassName(), aJavaMetaDataClass);
	}
	
	/**
	 * Remove a Class.
	 * 
	 * @param aJavaMetaDataClass The Class object to remove
	 */
	public void removeClass(JavaMetaDataClass aJavaMetaDataClass)
	{
		// A null argument is ignored; the lookup uses the class's current name.
		if (aJavaMetaDataClass != null)
		{
			ihmClasses.remove(aJavaMetaDataClass.getClassName());
		}
	}
	
	/**
	 * Get a Class based on it's class name only.
	 * 
	 * @param astrClassNameOnly The name of the Class object to get
	 * @return The Class object if found that matches the passed in name. Null if no Class found.
	 */
	public JavaMetaDataClass getClass(String astrClassNameOnly)
	{
		return (JavaMetaDataClass) ihmClasses.get(astrClassNameOnly);
	}

	/**
	 * Get all the Class Names in this Package.
	 * 
	 * @return Vector of all Class Names for this Package
	 */
	public Vector getAllClassNames()
	{
		Vector	lvectClassNames	= new Vector();
		Iterator litClassNames = ihmClasses.keySet().iterator();
		while (litClassNames.hasNext())
		{
			String lstrClassName = (String) litClassNames.next();
			JavaMetaDataClass lJavaMetaDataClass = (JavaMetaDataClass) ihmClasses.get(lstrClassName);
			lvectClassNames.add(lJavaMetaDataClass.getClassName());
		}
		// Sorted in natural string order; a package with no classes gives an empty Vector.
		Collections.sort(lvectClassNames);
		return lvectClassNames;
	}
}
