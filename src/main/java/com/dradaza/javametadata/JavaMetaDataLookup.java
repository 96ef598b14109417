package com.dradaza.javametadata;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.log.Log;
import com.dradaza.util.CcDataTypes;
import com.dradaza.util.CcUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jdom.Document;
import org.jdom.Element;

/**
 * A repository of pre-defined java meta data.
 *
 * @see com.dradaza.javametadata.JavaMetaDataPackage
 * @see com.dradaza.javametadata.JavaMetaDataClass
 * @see com.dradaza.javametadata.JavaMetaDataAttribute
 * @see com.dradaza.javametadata.JavaMetaDataAssociation
 */
public class JavaMetaDataLookup
{
   /**
    * Construct a new (empty) instance of the lookup.
    */
   public JavaMetaDataLookup()
   {
      // Both maps are keyed by package name: selections by their selected package name and
      // packages by their package name.
      ihmSelections = new HashMap();
      ihmPackages = new HashMap();
   }

   /**
    * Method to return the root JTree node for the java classes found in the
    * full class path. The root node is a dummy node.
    * Each package name segment becomes a branch node below its parent
    * segment, e.g. java -> awt -> color.
    * Each branch node may contain the names of the java classes found in
    * that package.
    * @return the root node of a JTree
    */
   public DefaultMutableTreeNode getClassTreeRoot()
   {
      // The root is a dummy node, but it carries a JavaMetaDataTreeNode like every other node so
      // that code casting user objects works uniformly.
      DefaultMutableTreeNode lDefaultMutableTreeNodeRoot = new DefaultMutableTreeNode();
      JavaMetaDataTreeNode lMetaDataTreeNodeRoot = new JavaMetaDataTreeNode();
      lDefaultMutableTreeNodeRoot.setUserObject(lMetaDataTreeNodeRoot);

      String lstrClassPath = System.getProperty(SYSTEM_PROPERTY_NAME_CLASSPATH);
      // Walk through each entry in the class path and study the classes contained within each entry.
      StringTokenizer lstClassPath = new StringTokenizer(lstrClassPath, File.pathSeparator);
      while (lstClassPath.hasMoreTokens())
      {
         try
         {
            String lstrClassPathElement = lstClassPath.nextToken();
            // Entries ending in ".jar" are read as archives and all others as directories. A jar
            // that cannot be opened is logged and the walk continues with the next entry.
            if (lstrClassPathElement.endsWith(".jar")) {
                JarFile lJarFile = new JarFile(lstrClassPathElement);
                try
                {
                   appendClassesFromJar(lJarFile, lDefaultMutableTreeNodeRoot);
                }
                finally
                {
                   lJarFile.close();
                }
            }
            else
            {
                appendClassesFromDirectory(new File(lstrClassPathElement), lDefaultMutableTreeNodeRoot);
            }
         }
         catch (IOException ioe)
         {
            Log.logException(ioe);
         }
      }

      return lDefaultMutableTreeNodeRoot;
   }

   /**
    * Method to clear all java meta-data currently cached by this lookup.
    *
    * @see #addSelection(JavaMetaDataSelection)
    * @see #addPackage(JavaMetaDataPackage)
    */
   public void clearCache()
   {
      ihmSelections.clear();
      ihmPackages.clear();
   }

   /**
    * Method to add the given JavaMetaDataSelection to the lookup.
    * @param aJavaMetaDataSelection the JavaMetaDataSelection to add
    */
   public void addSelection(JavaMetaDataSelection aJavaMetaDataSelection)
   {
      // Selections are keyed by package name, so adding a second selection with the same name
      // replaces the first.
      ihmSelections.put(aJavaMetaDataSelection.getSelectedPackageName(), aJavaMetaDataSelection);
   }

   /**
    * Method to remove the given JavaMetaDataSelection from the lookup.
    * @param aJavaMetaDataSelection a JavaMetaDataSelection reference
    * @return Object the JavaMetaDataSelection object that was removed from the lookup
    */
   public Object removeSelection(JavaMetaDataSelection aJavaMetaDataSelection)
   {
      // A null argument removes the entry stored under the null key, if any, because HashMap
      // permits a null key.
      return ihmSelections.remove(aJavaMetaDataSelection == null ? null : aJavaMetaDataSelection.getSelectedPackageName());
   }

   /**
    * Method to return the JavaMetaDataSelection for the given name.
    * @param astrSelectedPackageName the name part of a java meta-data selection
    * @return JavaMetaDataSelection object
    */
   public JavaMetaDataSelection getSelection(String astrSelectedPackageName)
   {
      JavaMetaDataSelection lJavaMetaDataSelection = (JavaMetaDataSelection)ihmSelections.get(astrSelectedPackageName);
      return lJavaMetaDataSelection;
   }

   /**
    * Method to add the given JavaMetaDataPackage and all it's classes and
    * their dependent attributes and associations to the lookup.
    * @param aJavaMetaDataPackage the JavaMetaDataPackage to add
    */
   public void addPackage(JavaMetaDataPackage aJavaMetaDataPackage)
   {
      // Packages are keyed by name, and a package with the same name replaces the stored one
      // together with all its classes.
      ihmPackages.put(aJavaMetaDataPackage.getPackageName(), aJavaMetaDataPackage);
   }

   /**
    * Method to remove the given JavaMetaDataPackage from the lookup.
    * @param aJavaMetaDataPackage a JavaMetaDataPackage reference
    * @return Object the JavaMetaDataPackage object that was removed from the lookup
    */
   public Object removePackage(JavaMetaDataPackage aJavaMetaDataPackage)
   {
      return ihmPackages.remove(aJavaMetaDataPackage == null ? null : aJavaMetaDataPackage.getPackageName());
   }

   /**
    * Method to return the JavaMetaDataPackage for the given name.
    * @param astrPackageName the name of a java meta-data package
    * @return JavaMetaDataPackage object
    */
   public JavaMetaDataPackage getPackage(String astrPackageName)
   {
      JavaMetaDataPackage lJavaMetaDataPackage = (JavaMetaDataPackage)ihmPackages.get(astrPackageName);
      return lJavaMetaDataPackage;
   }

   /**
    * Method to load details (classes, attributes and associations) for the
    * given classes.
    * @param acollClassNames list of fully qualified class names
    * @return String any possible exceptions encountered.
    */
   public String load(Collection acollClassNames)
   {
      // Errors are joined one per line. An empty result means every class loaded.
      String lstrLoadErrors = "";

      for (Iterator litClassNames = acollClassNames.iterator(); litClassNames.hasNext(); )
      {
         String lstrClassName = (String)litClassNames.next();
         // A name without a period gives a null package name, which is then used as a map key.
         String lstrPackageName = getPackageNameOnly(lstrClassName);
         JavaMetaDataPackage lJavaMetaDataPackage = getPackage(lstrPackageName);
         // An existing package is reused, so classes loaded by separate calls collect in the same
         // package.
         if (lJavaMetaDataPackage == null)
         {
            lJavaMetaDataPackage = new JavaMetaDataPackage(lstrPackageName);
            addPackage(lJavaMetaDataPackage);
         }
         String lstrClassNameUnqualified = getClassNameOnly(lstrClassName);
         String lstrClassError = loadClass(lJavaMetaDataPackage, lstrClassNameUnqualified);
         if (lstrClassError != null)
         {
            lstrLoadErrors = lstrLoadErrors + lstrClassError + "\n";
         }
      }
      return lstrLoadErrors;
   }

   /**
    * Method to load java meta data defined in the XML document.
    * @param aDocument XML document containing java meta-data definitions
    */
   public void load(Document aDocument)
   {
      if (Log.INFO <= Log._iLogLevel)
      {
         Log.logInfo("JavaMetaDataLookup.load(Document) - Start", this);
      }

      // The cache is cleared before the null and root checks, so load(null) or a document with the
      // wrong root leaves the lookup empty rather than unchanged.
      clearCache();
      if (aDocument == null)
      {
         return;
      }

      // Obtain safe reference to XML document root
      Element lElementRoot = aDocument.getRootElement();
      // Only a root named JavaMetaData is accepted. Any other root leaves the lookup empty.
      if (!lElementRoot.getName().equals("JavaMetaData"))
      {
         if (Log.INFO <= Log._iLogLevel)
         {
            Log.logInfo("load(Document) Unable to find XML root node <JavaMetaData>", this);
         }
         return;
      }

      // Grab the selections
      List lListSelections = lElementRoot.getChildren("Selection");
      for (int liSelectionIndex = 0; liSelectionIndex < lListSelections.size(); liSelectionIndex++)
      {
         Element lElementSelection = (Element)lListSelections.get(liSelectionIndex);
         String lstrSelectionName = lElementSelection.getAttributeValue("name");
         JavaMetaDataSelection lJavaMetaDataSelection = new JavaMetaDataSelection(lstrSelectionName);
         addSelection(lJavaMetaDataSelection);
      }

      // Grab the packages
      List lListPackages = lElementRoot.getChildren("Package");
      for (int liPackageIndex = 0; liPackageIndex < lListPackages.size(); liPackageIndex++)
      {
         Element lElementPackage = (Element)lListPackages.get(liPackageIndex);
         String lstrPackageName = lElementPackage.getAttributeValue("name");
         JavaMetaDataPackage lJavaMetaDataPackage = new JavaMetaDataPackage(lstrPackageName);

         // Grab the classes
         List lListClasses = lElementPackage.getChildren("Class");
         for (int liClassIndex = 0; liClassIndex < lListClasses.size(); liClassIndex++)
         {
            Element lElementClass = (Element)lListClasses.get(liClassIndex);
            String lstrClassName = lElementClass.getAttributeValue("name");
            String lstrInterface = lElementClass.getAttributeValue("interface");
            // Unlike the other flags, this one is true unless the attribute is absent or exactly
            // "false". For example, "yes" is read as an interface, while "yes" for array below is
            // read as false.
            boolean lbInterface = ((lstrInterface != null) && (!lstrInterface.equals("false")));
            JavaMetaDataClass lJavaMetaDataClass = new JavaMetaDataClass(lstrClassName,lbInterface,lJavaMetaDataPackage);

            // Grab the attributes
            List lListAttributes = lElementClass.getChildren("Attribute");
            for (int liAttributeIndex = 0; liAttributeIndex < lListAttributes.size(); liAttributeIndex++)
            {
               Element lElementAttribute = (Element)lListAttributes.get(liAttributeIndex);
               String lstrCategory = lElementAttribute.getAttributeValue("category");
               String lstrName = lElementAttribute.getAttributeValue("name");
               String lstrType = lElementAttribute.getAttributeValue("type");
               boolean lbArray = CcUtil.isSame(lElementAttribute.getAttributeValue("array"),String.valueOf(true));
               JavaMetaDataAttribute lJavaMetaDataAttribute = new JavaMetaDataAttribute(lstrCategory,lstrName,lstrType,lbArray);
               lJavaMetaDataClass.addAttribute(lJavaMetaDataAttribute);
            }

            // Grab the associations
            List lListAssociations = lElementClass.getChildren("Association");
            for (int liAssociationsIndex = 0; liAssociationsIndex < lListAssociations.size(); liAssociationsIndex++)
            {
               Element lElementAssociation = (Element)lListAssociations.get(liAssociationsIndex);
               String lstrCategory = lElementAssociation.getAttributeValue("category");
               String lstrName = lElementAssociation.getAttributeValue("name");
               String lstrType = lElementAssociation.getAttributeValue("type");
               boolean lbCollection = CcUtil.isSame(lElementAssociation.getAttributeValue("collection"),String.valueOf(true));
               boolean lbArray = CcUtil.isSame(lElementAssociation.getAttributeValue("array"),String.valueOf(true));
               boolean lbNoArgumentConstructor = CcUtil.isSame(lElementAssociation.getAttributeValue("noargconstructor"),String.valueOf(true));
               JavaMetaDataAssociation lJavaMetaDataAssociation = new JavaMetaDataAssociation(lstrCategory,lstrName,lstrType,lbCollection,lbArray,lbNoArgumentConstructor);
               lJavaMetaDataClass.addAssociation(lJavaMetaDataAssociation);
            }
            lJavaMetaDataPackage.addClass(lJavaMetaDataClass);
         }
         // A later Package element with the same name replaces the earlier one.
         addPackage(lJavaMetaDataPackage);
      }

      if (Log.INFO <= Log._iLogLevel)
      {
         Log.logInfo("CcJdbcDatabaseMetaDataLookup.load(Document) - End", this);
      }
   }

   /**
    * Method to generate an XML document to contain the java meta-data.
    * @return Document XML document
    */
   public Document getDocument()
   {
      if (Log.INFO <= Log._iLogLevel)
      {
         Log.logInfo("JavaMetaDataLookup.getDocument() - Start", this);
      }

      // The element and attribute names written here match those read by load(Document), so a
      // document produced here can be loaded back.
      Element lElementRoot = new Element("JavaMetaData");
      // Generate selections (derived from list of java meta-data selected packages)
      Vector lvectSelectedPackageNames = getAllSelectedPackageNames();
      // Names are sorted, so the generated document has a stable order regardless of HashMap
      // iteration.
      for (int liSelectedPackageIndex = 0; liSelectedPackageIndex < lvectSelectedPackageNames.size(); liSelectedPackageIndex++)
      {
         String lstrSelectedPackageName = (String)lvectSelectedPackageNames.get(liSelectedPackageIndex);
         Element lElementSelection = new Element("Selection");
         JavaMetaDataSelection lJavaMetaDataSelection = getSelection(lstrSelectedPackageName);
         // The name attribute is omitted when CcUtil.isValid rejects it. Reloading such an element
         // yields a selection whose name is null.
         if (CcUtil.isValid(lJavaMetaDataSelection.getSelectedPackageName()))
         {
            lElementSelection.setAttribute("name",lJavaMetaDataSelection.getSelectedPackageName());
         }
         lElementRoot.addContent(lElementSelection);
      }
      // Generate packages (derived from list of java meta-data packages)
      Vector lvectPackageNames = getAllPackageNames();
      for (int liPackageIndex = 0; liPackageIndex < lvectPackageNames.size(); liPackageIndex++)
      {
         String lstrPackageName = (String)lvectPackageNames.get(liPackageIndex);
         Element lElementPackage = new Element("Package");
         JavaMetaDataPackage lJavaMetaDataPackage = getPackage(lstrPackageName);
         if (CcUtil.isValid(lstrPackageName))
         {
            lElementPackage.setAttribute("name",lstrPackageName);
         }
         // Generate classes (derived from list of java meta-data classes within a package)
         Vector lvectClassNames = lJavaMetaDataPackage.getAllClassNames();
         for (int liClassIndex = 0; liClassIndex < lvectClassNames.size(); liClassIndex++)
         {
            String lstrClassName = (String)lvectClassNames.get(liClassIndex);
            Element lElementClass = new Element("Class");
            JavaMetaDataClass lJavaMetaDataClass = lJavaMetaDataPackage.getClass(lstrClassName);
            if (CcUtil.isValid(lJavaMetaDataClass.getClassName()))
            {
               lElementClass.setAttribute("name",lJavaMetaDataClass.getClassName());
               // The interface flag is written only together with a valid name.
               lElementClass.setAttribute("interface",String.valueOf(lJavaMetaDataClass.isInterface()));
            }
            // Generate attributes (derived from list of java meta-data attributes within a class)
            Vector lvectAttributes = lJavaMetaDataClass.getAllAttributes();
            for (int liAttributeIndex = 0; liAttributeIndex < lvectAttributes.size(); liAttributeIndex++)
            {
               JavaMetaDataAttribute lJavaMetaDataAttribute = (JavaMetaDataAttribute)lvectAttributes.get(liAttributeIndex);
               Element lElementAttribute = new Element("Attribute");
               if (CcUtil.isValid(lJavaMetaDataAttribute.getCategory()))
               {
                  lElementAttribute.setAttribute("category",lJavaMetaDataAttribute.getCategory());
               }
               if (CcUtil.isValid(lJavaMetaDataAttribute.getName()))
               {
                  lElementAttribute.setAttribute("name",lJavaMetaDataAttribute.getName());
               }
               if (CcUtil.isValid(lJavaMetaDataAttribute.getType()))
               {
                  lElementAttribute.setAttribute("type",lJavaMetaDataAttribute.getType());
               }
               // Boolean flags are always written as "true" or "false", which load compares
               // against String.valueOf(true).
               lElementAttribute.setAttribute("array",String.valueOf(lJavaMetaDataAttribute.isArray()));
               lElementClass.addContent(lElementAttribute);
            }
            // Generate associations (derived from list of java meta-data associations within a class)
            Vector lvectAssociations = lJavaMetaDataClass.getAllAssociations();
            for (int liAssociationIndex = 0; liAssociationIndex < lvectAssociations.size(); liAssociationIndex++)
            {
               JavaMetaDataAssociation lJavaMetaDataAssociation = (JavaMetaDataAssociation)lvectAssociations.get(liAssociationIndex);
               Element lElementAssociation = new Element("Association");
               if (CcUtil.isValid(lJavaMetaDataAssociation.getCategory()))
               {
                  lElementAssociation.setAttribute("category",lJavaMetaDataAssociation.getCategory());
               }
               if (CcUtil.isValid(lJavaMetaDataAssociation.getName()))
               {
                  lElementAssociation.setAttribute("name",lJavaMetaDataAssociation.getName());
               }
               if (CcUtil.isValid(lJavaMetaDataAssociation.getType()))
               {
                  lElementAssociation.setAttribute("type",lJavaMetaDataAssociation.getType());
               }
               lElementAssociation.setAttribute("collection",String.valueOf(lJavaMetaDataAssociation.isCollection()));
               lElementAssociation.setAttribute("array",String.valueOf(lJavaMetaDataAssociation.isArray()));
               lElementAssociation.setAttribute("noargconstructor",String.valueOf(lJavaMetaDataAssociation.isNoArgumentConstructor()));
               lElementClass.addContent(lElementAssociation);
            }
            lElementPackage.addContent(lElementClass);
         }
         lElementRoot.addContent(lElementPackage);
      }
      if (Log.INFO <= Log._iLogLevel)
      {
         Log.logInfo("JavaMetaDataLookup.getDocument() - End", this);
      }
      return (new Document(lElementRoot));
   }

   /**
    * Method to return the JavaMetaDataClass which is part of the given class name.
    * @param astrFullClassName class name
    * @return JavaMetaDataClass object
    */
   public JavaMetaDataClass findClass(String astrFullClassName)
   {
      // A name without a period looks up the package stored under a null key.
      if (astrFullClassName == null)
      {
         return null;
      }

      String lstrPackageNameOnly = getPackageNameOnly(astrFullClassName);
      JavaMetaDataPackage lJavaMetaDataPackage = (JavaMetaDataPackage)ihmPackages.get(lstrPackageNameOnly);
      if (lJavaMetaDataPackage == null)
      {
         return null;
      }
      String lstrClassNameOnly = getClassNameOnly(astrFullClassName);
      return lJavaMetaDataPackage.getClass(lstrClassNameOnly);
   }

   /**
    * Method to return a list of packages for which java selection meta-data
    * is available.
    * @return Vector list of package names as strings
    */
   public Vector getAllSelectedPackageNames()
   {
      Vector lvectSelectedPackageNames = new Vector();
      for (Iterator litSelectedPackageNames = ihmSelections.keySet().iterator(); litSelectedPackageNames.hasNext(); )
      {
         String lstrSelectedPackageName = (String)litSelectedPackageNames.next();
         JavaMetaDataSelection lJavaMetaDataSelection = (JavaMetaDataSelection)ihmSelections.get(lstrSelectedPackageName);
         lvectSelectedPackageNames.add(lJavaMetaDataSelection.getSelectedPackageName());
      }
      Collections.sort(lvectSelectedPackageNames);
      return lvectSelectedPackageNames;
   }

   /**
    * Method to return a list of packages for which java meta-data is available.
    * @return Vector list of package names as strings
    */
   public Vector getAllPackageNames()
   {
      Vector lvectPackageNames = new Vector();
      for (Iterator litPackageNames = ihmPackages.keySet().iterator(); litPackageNames.hasNext(); )
      {
         String lstrPackageName = (String)litPackageNames.next();
         JavaMetaDataPackage lJavaMetaDataPackage = (JavaMetaDataPackage)ihmPackages.get(lstrPackageName);
         lvectPackageNames.add(lJavaMetaDataPackage.getPackageName());
      }
      Collections.sort(lvectPackageNames, new Comparator()
      {
         public int compare(Object aObject1, Object aObject2)
         {
            if (aObject1 == null) return (aObject2 == null) ? 0 : -1;
            if (aObject2 == null) return 1;
            return ((String)aObject1).compareTo((String)aObject2);
         }
      });
      return lvectPackageNames;
   }

   /**
    * Method to return a vector of all class names in the given package or
    * across all packages if the package name is null.
    * @param astrPackageName the fully qualified package name (null for all)
    * @return Vector class names
    */
   public Vector getAllClassNames(String astrPackageName)
   {
      Vector lvectClassNames = new Vector();
      // A null or invalid package name selects every package. In that case the result follows
      // HashMap order, is not sorted, and may repeat a simple class name found in several
      // packages.
      if (CcUtil.isValid(astrPackageName))
      {
         JavaMetaDataPackage lJavaMetaDataPackage = getPackage(astrPackageName);
         if (lJavaMetaDataPackage != null)
         {
            lvectClassNames.addAll(lJavaMetaDataPackage.getAllClassNames());
         }
      }
      else
      {
         for (Iterator litPackages = ihmPackages.keySet().iterator(); litPackages.hasNext(); )
         {
            String lstrPackageName = (String)litPackages.next();
            JavaMetaDataPackage lJavaMetaDataPackage = getPackage(lstrPackageName);
            lvectClassNames.addAll(lJavaMetaDataPackage.getAllClassNames());
         }
      }
      return lvectClassNames;
   }

   /**
    * Method to return all the names of the attribute/association accessors
    * (getters and setters) in the package/class. If packageName is null, the
    * accessors from the class in all packages are returned. The flag
    * abAssociations, if set to true, means only return Association accessors.
    * @param astrPackageName the fully qualified name of the package
    * @param astrClassName the name of the class
    * @param astrCategory category filter
    * @param abAssociation whether to return association accessors (not attribute accessors)
    * @return Vector vector of accessor names
    */
   public Vector getAllAccessorNames(String astrPackageName, String astrClassName, String astrCategory, boolean abAssociation)
   {
      Vector lvectClassNames = new Vector();
      if (CcUtil.isValid(astrPackageName))
      {
         lvectClassNames.addAll(getAccessorNames(astrPackageName,astrClassName,astrCategory,abAssociation));
      }
      else
      {
         // Walking the sorted package names groups the accessor names by package in a stable
         // order.
         Vector lvectPackageNames = getAllPackageNames();
         for (int liPackageIndex = 0; liPackageIndex < lvectPackageNames.size(); liPackageIndex++)
         {
            String lstrPackageName = (String)lvectPackageNames.get(liPackageIndex);
            lvectClassNames.addAll(getAccessorNames(lstrPackageName,astrClassName,astrCategory,abAssociation));
         }
      }
      return lvectClassNames;
   }

   /**
    * Method to return the package name from the fully qualified package.class
    * name.
    * @param astrClassName fully qualified class name eg = com.dradaza.avi.GraphException
    * @return String package name from given class name
    */
   public String getPackageNameOnly(String astrClassName)
   {
      // For example, "com.dradaza.avi.GraphException" gives "com.dradaza.avi". A name with no
      // period gives null.
      int liIndexLastPeriod = astrClassName.lastIndexOf('.');
      if (liIndexLastPeriod < 0)
         return null;
      else
         return astrClassName.substring(0, liIndexLastPeriod);
   }

   /**
    * Method to return the class name from the fully qualified package.class
    * name.
    * @param astrClassName fully qualified class name eg = com.dradaza.avi.GraphException
    * @return String class name from given class name
    */
   public String getClassNameOnly(String astrClassName)
   {
      // For example, "com.dradaza.avi.GraphException" gives "GraphException". A name with no
      // period is returned unchanged.
      int liIndexLastPeriod = astrClassName.lastIndexOf('.');
      if (liIndexLastPeriod < 0)
      {
         return astrClassName;
      }
      else
      {
         return astrClassName.substring(liIndexLastPeriod+1);
      }
   }

   /**
    * Method to return whether there is any java meta-data defined for this
    * lookup.
    * @return boolean true=java meta data defined, otherwise false
    */
   public boolean isLoaded()
   {
      if (ihmPackages.isEmpty())
      {
         return false;
      }
      return true;
   }

   /**
    * Method to return the package that a given class resides in.
    * @param astrClassNameOnly base class name eg foo from w.x.y.z
    * @return String package name
    */
   public String getPackageNameForClass(String astrClassNameOnly)
   {
      // Returns the first package that holds the simple name, in HashMap order. If several
      // packages contain the same simple name, which one is returned is not fixed.
      for (Iterator litPackages = ihmPackages.keySet().iterator(); litPackages.hasNext(); )
      {
         String lstrPackageName = (String)litPackages.next();
         JavaMetaDataPackage lJavaMetaDataPackage = getPackage(lstrPackageName);
         JavaMetaDataClass lJavaMetaDataClass = lJavaMetaDataPackage.getClass(astrClassNameOnly);
         if (lJavaMetaDataClass != null)
         {
            return lstrPackageName;
         }
      }
      return null;
   }

   /**
    * A missing package or class gives an empty vector, never null.
    */
   private Vector getAccessorNames(String astrPackageName, String astrClassName, String astrCategory, boolean abAssociation)
   {
      Vector lvectAccessorNames = new Vector();
      JavaMetaDataPackage lJavaMetaDataPackage = getPackage(astrPackageName);
      if (lJavaMetaDataPackage == null)
      {
         return lvectAccessorNames;
      }
      JavaMetaDataClass lJavaMetaDataClass = lJavaMetaDataPackage.getClass(astrClassName);
      if (lJavaMetaDataClass == null)
      {
         return lvectAccessorNames;
      }
      if (abAssociation)
      {
         // Generate associations (derived from list of java meta-data associations within a class)
         Vector lvectAssociations = lJavaMetaDataClass.getAllAssociations(astrCategory);
         for (int liIndex = 0; liIndex < lvectAssociations.size(); liIndex++)
         {
            JavaMetaDataAssociation lJavaMetaDataAssociations = (JavaMetaDataAssociation)lvectAssociations.get(liIndex);
            lvectAccessorNames.add(lJavaMetaDataAssociations.getName());
         }
      }
      else
      {
         // Generate attributes (derived from list of java meta-data attributes within a class)
         Vector lvectAttributes = lJavaMetaDataClass.getAllAttributes(astrCategory);
         for (int liIndex = 0; liIndex < lvectAttributes.size(); liIndex++)
         {
            JavaMetaDataAttribute lJavaMetaDataAttributes = (JavaMetaDataAttribute)lvectAttributes.get(liIndex);
            lvectAccessorNames.add(lJavaMetaDataAttributes.getName());
         }
      }
      return lvectAccessorNames;
   }

   private final static String SYSTEM_PROPERTY_NAME_CLASSPATH = "java.class.path";

   /**
    * Only directories that hold a .class file somewhere below become branches. File.listFiles
    * returns null for a path that is not a readable directory; the resulting exception is caught
    * and logged, so that classpath entry adds nothing.
    */
   private void appendClassesFromDirectory(File aFileDirectory, DefaultMutableTreeNode aDefaultMutableTreeNode)
   {
      try
      {
         File[] lFileArray = aFileDirectory.listFiles();
         for (int liIndex=0; liIndex < lFileArray.length; liIndex++)
         {
            if (isClassDirectory(lFileArray[liIndex]))
            {
               DefaultMutableTreeNode lDefaultMutableTreeNode = createTreeNode(lFileArray[liIndex].getName());
               aDefaultMutableTreeNode.add(lDefaultMutableTreeNode);
               appendClassesFromDirectory(lFileArray[liIndex], lDefaultMutableTreeNode);
            }
            else
            {
               String lstrFileName = lFileArray[liIndex].getName();
               if (lstrFileName.endsWith(".class"))
               {
                  JavaMetaDataTreeNode lJavaMetaDataTreeNode = (JavaMetaDataTreeNode)aDefaultMutableTreeNode.getUserObject();
                  // The name is cut at the first period, e.g. "Foo.class" gives "Foo" and
                  // "Outer$Inner.class" gives "Outer$Inner".
                  lJavaMetaDataTreeNode.addClassName(lstrFileName.substring(0, lstrFileName.indexOf(".")));
               }
            }
         }
      }
      catch(Exception e)
      {
         Log.logException(e);
      }
   }

   /**
    * Jar entry names use '/' as separator. For example, "java/awt/color/ColorSpace.class" becomes
    * "java.awt.color.ColorSpace". That adds or reuses the branches java, awt and color, and
    * records ColorSpace on the color node. indexOf matches ".class" anywhere in the entry name,
    * not only as a suffix.
    */
   private void appendClassesFromJar(JarFile aJarFile, DefaultMutableTreeNode aDefaultMutableTreeNode)
   {
      JarEntry lJarEntry;
      Enumeration lenumJarEntries = aJarFile.entries();
      DefaultMutableTreeNode lDefaultMutableTreeNodeContext;
      while (lenumJarEntries.hasMoreElements())
      {
         lJarEntry = (JarEntry)lenumJarEntries.nextElement();
         String lstrClassName = lJarEntry.getName();
         // Is this class file?
         int liExtensionIndex = lstrClassName.indexOf(".class");
         if (liExtensionIndex >= 0)
         {
            lDefaultMutableTreeNodeContext = aDefaultMutableTreeNode;
            // Extract the class name from the zip entry name and convert from path format to java package format.
            lstrClassName = lstrClassName.substring(0, liExtensionIndex).replace('/', '.').replace('\\', '.');
            // Walk through each element in the hierarchy, for the current class entry.
            StringTokenizer lstClassName = new StringTokenizer(lstrClassName, ".");
            DefaultMutableTreeNode lDefaultMutableTreeNodeChild;
            String lstrClassNode;
            while (lstClassName.hasMoreTokens())
            {
               lstrClassNode = lstClassName.nextToken();
               lDefaultMutableTreeNodeChild = null;
               if (lstClassName.hasMoreTokens())
               {
                  // Reusing an existing child keeps one branch per package segment across entries
                  // and across jars.
                  lDefaultMutableTreeNodeChild = findChild(lDefaultMutableTreeNodeContext, lstrClassNode);
                  if (lDefaultMutableTreeNodeChild == null)
                  {
                     lDefaultMutableTreeNodeChild = createTreeNode(lstrClassNode);
                     lDefaultMutableTreeNodeContext.add(lDefaultMutableTreeNodeChild);
                  }
               }
               else
               {
                  // Found a class in the current hierarchy level.
                  JavaMetaDataTreeNode lJavaMetaDataTreeNode = (JavaMetaDataTreeNode)lDefaultMutableTreeNodeContext.getUserObject();
                  lJavaMetaDataTreeNode.addClassName(lstrClassNode);
               }
               // After the last token the child is null, but the loop ends there because no tokens
               // remain.
               lDefaultMutableTreeNodeContext = lDefaultMutableTreeNodeChild;
            }
         }
      }
   }

   /**
    * Determine whether the directory represents a java class directory.
    */
   private boolean isClassDirectory(File aFile)
   {
      // A directory qualifies only if it or one of its descendants contains a .class file, so
      // empty package directories are left out. Because each level calls this again, a subtree is
      // scanned once per ancestor.
      if (!aFile.isDirectory())
      {
         return false;
      }

      File[] lFileArray = aFile.listFiles();
      for (int liIndex = 0; liIndex < lFileArray.length; liIndex++)
      {
         if (lFileArray[liIndex].isDirectory())
         {
            if (isClassDirectory(lFileArray[liIndex]))
            {
               return true;
            }
         }
         else if (lFileArray[liIndex].getName().endsWith(".class"))
         {
            return true;
         }
      }
      return false;
   }

   private DefaultMutableTreeNode createTreeNode(String astrPackageNodeName)
   {
      DefaultMutableTreeNode lDefaultMutableTreeNode = new DefaultMutableTreeNode();
      JavaMetaDataTreeNode lMetaDataTreeNode = new JavaMetaDataTreeNode();
      lDefaultMutableTreeNode.setUserObject(lMetaDataTreeNode);
      lMetaDataTreeNode.setPackageNode(astrPackageNodeName);
      return lDefaultMutableTreeNode;
   }

   private DefaultMutableTreeNode findChild(DefaultMutableTreeNode aDefaultMutableTreeNodeContext, String astrPackageNode)
   {
      JavaMetaDataTreeNode lMetaDataTreeNode;
      DefaultMutableTreeNode lDefaultMutableTreeNodeChild;
      for (Enumeration lenumChildren = aDefaultMutableTreeNodeContext.children(); lenumChildren.hasMoreElements(); )
      {
         lDefaultMutableTreeNodeChild = (DefaultMutableTreeNode)lenumChildren.nextElement();
         lMetaDataTreeNode = (JavaMetaDataTreeNode)lDefaultMutableTreeNodeChild.getUserObject();
         if (CcUtil.isSame(astrPackageNode, lMetaDataTreeNode.getPackageNode()))
         {
            return lDefaultMutableTreeNodeChild;
         }
      }
      return null;
   }

   /**
    * Class.forName initializes the class, so its static initializers run here. The class is added
    * to the package only after all members have been processed, so a class that fails leaves
    * nothing behind. Returns null on success, otherwise a message for the caller to collect.
    */
   private String loadClass(JavaMetaDataPackage aJavaMetaDataPackage, String astrClassName)
   {
      String lstrFullClassName = aJavaMetaDataPackage.getPackageName() + "." + astrClassName;
      try
      {
         // Inspect object for attributes and associations
         Class lClass = Class.forName(lstrFullClassName);
         boolean lbInterface = lClass.isInterface();
         JavaMetaDataClass lJavaMetaDataClass = new JavaMetaDataClass(astrClassName,lbInterface,aJavaMetaDataPackage);
         processSingleClass(lClass,lJavaMetaDataClass);
         aJavaMetaDataPackage.addClass(lJavaMetaDataClass);
      }
      catch (ExceptionInInitializerError eiie)
      {
         Log.logException(eiie);
         // An error thrown by a static initializer is reported by the message of the exception it
         // wraps, or by that exception itself when it has no message, rather than by a generic message.
         String lstrMessage = eiie.getException().getMessage();
         return (lstrMessage != null) ? lstrMessage : eiie.getException().toString();
      }
      catch (Throwable ex)
      {
         // e.g. the class definition could not be found (NoClassDefFoundError)
         Log.logException(ex);
         MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("JAVA_METADATA_EXCEPTION_NO_CLASS_DEFINITION"));
         Object[] lobjArrMessageArguments = { lstrFullClassName };
         return lMessageFormat.format(lobjArrMessageArguments);
      }
      return null;
   }

   private void processSingleClass(Class aClass, JavaMetaDataClass aJavaMetaDataClass)
   {
      // Attributes are recorded before associations.
      processAttributes(aClass, aJavaMetaDataClass);
      processAssociations(aClass, aJavaMetaDataClass);
   }

   /**
    * getMethods returns public methods, including inherited ones. A method is classified only by
    * its arity and type, whatever its name. Any public no-argument method returning a real type is
    * recorded as a getter, and any one-argument method taking one is recorded as a setter.
    */
   private void processAttributes(Class aClass, JavaMetaDataClass aJavaMetaDataClass)
   {
      // See if property accessor methods (setters and getters) have been defined
      Method[] lMethodArray = aClass.getMethods();
      String lstrMethodName;
      Class[] lClassParameterArray;
      Class lClassReturnType;
      for (int liMethodIndex = 0; liMethodIndex < lMethodArray.length; liMethodIndex++)
      {
         lstrMethodName = lMethodArray[liMethodIndex].getName();
         lClassParameterArray = lMethodArray[liMethodIndex].getParameterTypes();
         lClassReturnType = lMethodArray[liMethodIndex].getReturnType();
         if ( (lClassParameterArray.length == 0) && (CcDataTypes.isRealTypeName(lClassReturnType.getName())) )
         {
            createAttribute(aJavaMetaDataClass, "getter", lstrMethodName, lClassReturnType.getName(), isArray(lClassReturnType));
         }
         if ( (lClassParameterArray.length == 1) && (CcDataTypes.isRealTypeName(lClassParameterArray[0].getName())) )
         {
            createAttribute(aJavaMetaDataClass, "setter", lstrMethodName, lClassParameterArray[0].getName(), isArray(lClassParameterArray[0]));
         }
      }

      // See if public fields have been defined
      Field[] lFieldArray = aClass.getFields();
      Field lField;
      for (int liFieldIndex = 0; liFieldIndex < lFieldArray.length; liFieldIndex++)
      {
         lField = lFieldArray[liFieldIndex];
         // Class.getFields returns only public fields, including inherited ones, so this test
         // always passes.
         if (Modifier.isPublic(lField.getModifiers()))
         {
            if (CcDataTypes.isRealTypeName(lField.getType().getName()))
            {
               createAttribute(aJavaMetaDataClass, "field", lField.getName(), lField.getType().getName(), isArray(lField.getType()));
            }
         }
      }
   }

   private void processAssociations(Class aClass, JavaMetaDataClass aJavaMetaDataClass)
   {
       // ASSOCIATIONS
       Method[] lMethodArray = aClass.getMethods();
       String lstrMethodName;
       Class[] lClassParameterArray;
       Class lClassReturnType;
       for (int liMethodIndex = 0; liMethodIndex < lMethodArray.length; liMethodIndex++)
       {
          lstrMethodName = lMethodArray[liMethodIndex].getName();
          lClassParameterArray = lMethodArray[liMethodIndex].getParameterTypes();
          lClassReturnType = lMethodArray[liMethodIndex].getReturnType();

          // A getter or setter counts as an association when its type is not a real type, is an
          // array, or names a class already in this lookup. An array of a real type therefore
          // passes both this test and the attribute test, and is recorded as an attribute and as
          // an association. The findClass check depends on what was loaded earlier, so the order
          // in which classes are loaded can change the result.
          if ( (lClassParameterArray.length == 0) && (!CcDataTypes.isRealTypeName(lClassReturnType.getName()) || isArray(lClassReturnType) || findClass(lClassReturnType.getName()) != null) )
          {
             createAssociation(aJavaMetaDataClass, "getter", lstrMethodName, lClassReturnType.getName(), isCollection(lClassReturnType), isArray(lClassReturnType), isNoArgumentConstructor(lClassReturnType));
          }
          if ( (lClassParameterArray.length == 1) && (!CcDataTypes.isRealTypeName(lClassParameterArray[0].getName()) || isArray(lClassParameterArray[0]) || findClass(lClassParameterArray[0].getName()) != null) )
          {
             createAssociation(aJavaMetaDataClass, "setter", lstrMethodName, lClassParameterArray[0].getName(), isCollection(lClassParameterArray[0]), isArray(lClassParameterArray[0]), isNoArgumentConstructor(lClassParameterArray[0]));
          }
       }

       // See if public fields have been defined
       Field[] lFieldArray = aClass.getFields();
       Field lField;
       for (int liFieldIndex = 0; liFieldIndex < lFieldArray.length; liFieldIndex++)
       {
          lField = lFieldArray[liFieldIndex];
          if (Modifier.isPublic(lField.getModifiers()))
          {
             // Fields use the same association rule as getters and setters, so a public array of a
             // real type is also recorded twice.
             if ( (!CcDataTypes.isRealTypeName(lField.getType().getName())) || isArray(lField.getType()) || (findClass(lField.getType().getName()) != null) )
             {
                createAssociation(aJavaMetaDataClass, "field", lField.getName(), lField.getType().getName(), isCollection(lField.getType()), isArray(lField.getType()), isNoArgumentConstructor(lField.getType()));
             }
          }
       }
   }

   private void createAttribute(JavaMetaDataClass aJavaMetaDataClass, String astrCategory, String astrName, String astrType, boolean abArray)
   {
      JavaMetaDataAttribute lJavaMetaDataAttribute = new JavaMetaDataAttribute(astrCategory,astrName,astrType,abArray);
      aJavaMetaDataClass.addAttribute(lJavaMetaDataAttribute);
   }

   private void createAssociation(JavaMetaDataClass aJavaMetaDataClass, String astrCategory, String astrName, String astrType, boolean abCollection, boolean abArray, boolean abNoArgumentConstructor)
   {
      JavaMetaDataAssociation lJavaMetaDataAssociation = new JavaMetaDataAssociation(astrCategory,astrName,astrType,abCollection,abArray,abNoArgumentConstructor);
      aJavaMetaDataClass.addAssociation(lJavaMetaDataAssociation);
   }

   /**
    * Method to determine whether a class is a Collection class.
    * @param aClass Class object
    * @return boolean true means this class is a collection class
    */
   private boolean isCollection(Class aClass)
   {
      // The Collection class is looked up once and kept in a static field shared by all instances.
      if (collectionClass == null) collectionClass = classForName("java.util.Collection");
      return collectionClass.isAssignableFrom(aClass);
   }
   static Class collectionClass;

   private boolean isArray(Class aClass)
   {
      return aClass.isArray();
   }

   private boolean isNoArgumentConstructor(Class aClass)
   {
      // Class.getConstructors returns only public constructors. Interfaces, primitives and arrays
      // have none, so they give false.
      Constructor[] lConstructorArray = aClass.getConstructors();
      for (int liIndex = 0; liIndex < lConstructorArray.length; liIndex++)
      {
         Constructor lConstructor = lConstructorArray[liIndex];
         if ( (lConstructor.getParameterTypes().length == 0) && (Modifier.isPublic(lConstructor.getModifiers())) )
         {
            return true;
         }
      }
      return false;
   }

   /**
    * The checked ClassNotFoundException is turned into an unchecked NoClassDefFoundError so
    * callers need not declare it.
    */
   static Class classForName(String className)
   {
      try { return Class.forName(className); }
      catch(ClassNotFoundException exception) { throw new NoClassDefFoundError(exception.getMessage()); }
   }

   private HashMap ihmSelections;
   private HashMap ihmPackages;
   private static final String JAVA_UTIL_PACKAGE = "java.util";
}
