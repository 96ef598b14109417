package com.dradaza.extensions;

import com.dradaza.log.Log;
import com.dradaza.util.CcUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The CcExtensions class locates CcExtensions.jar through the locator resource "CcExtensionsLocator.lc",
 * reads the class names from the jar entries and loads all those classes into memory.
 * A locator file is needed for this class to work properly.
 */

public class CcExtensions
{
    /**
     * Maps an unqualified class name to its loaded Class; a later class with the same simple name
     * replaces the earlier one.
     */
    Map imapClasses = new HashMap();
    /**
     * Maps an unqualified class name to every fully qualified name seen for it, so entries that
     * clash are all kept.
     */
    private Map imapFullClassNames = new HashMap();


/**
 * Constructor for CcExtensions
 */
public CcExtensions()
{
    // On failure the maps keep whatever was loaded before it, possibly nothing, so getClass can
    // return null.
    try
    {
        init();
    }
    catch (CcExtensionsException e)
    {
        // Log the fact that we were not able to load the extensions jar, but don't throw a major exception.
        Log.logDebug("Unable to open and load CcExtensions.jar; support for extensions has been disabled", this);
    }

}




private void init()
throws CcExtensionsException
{
    try
    {
        // Only one jar is loaded: the one that contains the locator resource.
        CcExJar[] larrJars = new CcExJar[1];
        
        // The URL should have a structure something like the following: jar:file:/C:/path/to/CcExtensions.jar!/com/dradaza/extensions/CcExtensionsLocator.lc
        URL luExtensionsJarUrl = getExtensionsJarUrl();
        
        if (luExtensionsJarUrl == null)
        {
            throw new CcExtensionsException("Unable to find CcExtensions.jar.  Jar may be missing locator file named: CcExtensionsLocator.lc");
        }

        String lstrFilePath = parseUrlStringForFilePath(luExtensionsJarUrl.getPath());
        
        // Put the spaces encoded as %20 back in.
        lstrFilePath = CcUtil.replaceString(lstrFilePath, "%20", " ");
        
        // Reached only after the "!" split, so a URL without a jar part ends here.
        if (lstrFilePath == null)
        {
            throw new CcExtensionsException("Unable to parse Url properly to find the location of CcExtensions.jar.  URL = " + luExtensionsJarUrl);
        }
        
        larrJars[0] = new CcExJar(new File(lstrFilePath));

        URL[] larrURLs = new URL[larrJars.length];
        List llistClassNames = new ArrayList();
        for (int i=0;i<larrJars.length;i++) {
          // getPath already carries the "file:" prefix, so this is a file URL to the jar.
          larrURLs[i] = new URL(larrJars[i].getPath());
          llistClassNames.addAll(larrJars[i].getClassList());
        }
        // The default parent is the system class loader, which is asked first, so a class also on
        // the classpath is loaded from there.
        URLClassLoader lLoader = new URLClassLoader(larrURLs);
        Iterator lIt = llistClassNames.iterator();
        while (lIt.hasNext()) {
          String lstrClassName = lIt.next().toString();
          int liIdx = lstrClassName.lastIndexOf('.');
          // Classes in the default package are skipped, so every stored name contains a '.'.
          if (liIdx == -1) continue;
          Log.logDebug("init() -- CcExtensions is going to load class: " + lstrClassName, this);
          Class lClass = lLoader.loadClass(lstrClassName);
          String lstrClassNameUnqualified = lstrClassName.substring(liIdx+1);
          
          // The date type in Dradaza is CcDateTime and not CcDate, so a class named CcDate
          // is registered under CcDateTime.
          if (lstrClassNameUnqualified.equals("CcDate"))
          {
              lstrClassNameUnqualified = "CcDateTime";
          }
          ArrayList lalClassNames = (ArrayList)imapFullClassNames.get(lstrClassNameUnqualified);
          if (lalClassNames == null)
          {
            lalClassNames = new ArrayList();
            imapFullClassNames.put(lstrClassNameUnqualified, lalClassNames);
          }
          lalClassNames.add(lstrClassName);
          imapClasses.put(lstrClassNameUnqualified, lClass);
        }
    }
    catch (MalformedURLException e)
    {
        throw new CcExtensionsException(e, this);
    }
    catch (ClassNotFoundException e)
    {
      throw new CcExtensionsException(e, this);
    }
}


public Class getClass(String astrClassName)
{
    return (Class)imapClasses.get(astrClassName);
}

public List getClassNameList()
{
    // Returns a new copy; its order follows the HashMap and is not fixed.
    return new Vector(imapClasses.keySet());
}
public Map getFullClassNames() { return imapFullClassNames; }






/**
 * Returns null when the locator resource is not visible to this class's loader.
 */
public URL getExtensionsJarUrl()
{
    // The locator resource lives inside CcExtensions.jar, so its URL points into that jar.
    return getClass().getClassLoader().getResource("CcExtensionsLocator.lc");
}




/**
 * Returns null for an unknown class name. Only public methods declared on the class itself are
 * listed; an overloaded name appears once per overload.
 */
public List getMethodNameList(String astrClassName)
{
    Vector lvectNameList = new Vector();
    
    Class lClass = (Class)imapClasses.get(astrClassName);
    if (lClass == null)
    {
        return null;
    }
    
    Method[] lMethodArray = lClass.getDeclaredMethods();

    for(int liMethodIndex = 0; liMethodIndex < lMethodArray.length; liMethodIndex++)
    {
        if (Modifier.isPublic(lMethodArray[liMethodIndex].getModifiers()))
        {
            String lstrMethodName = lMethodArray[liMethodIndex].getName();
        
            lvectNameList.add(lstrMethodName);
        }
    }

    return lvectNameList;
}


/**
 * Holds one parameter-type list per public method. Each call reads getDeclaredMethods again, and
 * that method's order is unspecified.
 */
public List getParameterTypeList(String astrClassName)
{
    Vector lvectMethodList = new Vector();
    
    Class lClass = (Class)imapClasses.get(astrClassName);
    if (lClass == null)
    {
        return null;
    }
    
    Method[] lMethodArray = lClass.getDeclaredMethods();

    for(int liMethodIndex = 0; liMethodIndex < lMethodArray.length; liMethodIndex++)
    {
        if (Modifier.isPublic(lMethodArray[liMethodIndex].getModifiers()))
        {
          // Create new Parameter Type List for this method
          Vector lvectParameterList = new Vector();
          
          Class[] lClassParameterTypes = lMethodArray[liMethodIndex].getParameterTypes();
          for (int liParameterIndex = 0; liParameterIndex < lClassParameterTypes.length; liParameterIndex++)
          {
              // getName gives "int" for primitives and "[Ljava.lang.String;" for arrays.
              String lstrClassName = lClassParameterTypes[liParameterIndex].getName();
              lvectParameterList.add(lstrClassName);
          }
          lvectMethodList.add(lvectParameterList);
        }
    }

    return lvectMethodList;
}



public List getReturnTypeList(String astrClassName)
{
    Vector lvectMethodList = new Vector();
    
    Class lClass = (Class)imapClasses.get(astrClassName);
    if (lClass == null)
    {
        return null;
    }
    
    Method[] lMethodArray = lClass.getDeclaredMethods();

    for(int liMethodIndex = 0; liMethodIndex < lMethodArray.length; liMethodIndex++)
    {
        if (Modifier.isPublic(lMethodArray[liMethodIndex].getModifiers()))
        {
          Class lClassReturnType = lMethodArray[liMethodIndex].getReturnType();
          lvectMethodList.add(lClassReturnType.getName());
        }
    }

    return lvectMethodList;
}




/**
 * CcExtensions.parseUrlStringForFilePath -- extracts the jar file path from a jar URL path.
 * We expect
 * file:/C:/path/to/CcExtensions.jar!/com/dradaza/extensions/CcExtensionsLocator.lc where /com/... is the jar relative path to the "resource" being looked for.
 * @param astrUrlPath The passed in URL path to parse.
 * @return A string with the leading file:/ (on Windows) or file: (elsewhere) parsed off and
 * everything from the '!' on parsed off, or null if there is no '!' after the first character.
 */
private String parseUrlStringForFilePath(String astrUrlPath)
{
    // Example: "file:/C:/dir/CcExtensions.jar!/x.lc" gives "C:/dir/CcExtensions.jar" on Windows;
    // "file:/dir/CcExtensions.jar!/x.lc" gives "/dir/CcExtensions.jar" elsewhere.
    Log.logDebug("parseUrlStringForFilePath(" + astrUrlPath + ") - Start", this);

    String lstrFilePath = null;
    String lstrFileHeader = File.separatorChar == '\\' ? "file:/" : "file:";
    // Cut off everything from the '!' onward...
    int liLocator = astrUrlPath.indexOf("!");
    // Returns null when '!' is missing or is the first character.
    if (liLocator <= 0)
    {
        return null;
    }

    lstrFilePath = astrUrlPath.substring(0, liLocator);
    if (lstrFilePath.startsWith(lstrFileHeader))
    {
        lstrFilePath = lstrFilePath.substring(lstrFileHeader.length());
    }
    
    Log.logDebug("parseUrlStringForFilePath(" + astrUrlPath + ") - returning = " + lstrFilePath, this);

    return lstrFilePath;
}


/**
 * Only constructs the object, which runs the jar lookup and class loading.
 */
public static void main (String[] args)
throws Exception
{
    new CcExtensions();
}

/**
 * Builds one "import pkg.*;" line per distinct package. For example, "com.x.Foo" gives "import
 * com.x.*;\n". Line order follows the HashSet.
 */
public String getPackagesDef()
{
  StringBuffer lstrbuf = new StringBuffer();
  HashSet lSetPackages = new HashSet();
  Iterator lIt = imapFullClassNames.values().iterator();
  while (lIt.hasNext()) {
    Iterator lIt2 = ((Collection)lIt.next()).iterator();
    while (lIt2.hasNext()) {
      String lstrClassName = (String)lIt2.next();
      int liIdx = lstrClassName.lastIndexOf('.');
      lSetPackages.add(lstrClassName.substring(0,liIdx));
    }
  }
  lIt = lSetPackages.iterator();
  while (lIt.hasNext()) {
    String lstrPackage = (String)lIt.next();
    lstrbuf.append("import ");
    lstrbuf.append(lstrPackage);
    lstrbuf.append(".*;\n");
  }
  return lstrbuf.toString();
}


} //end class
