/*
 * Generates Java source for one data-object class, or one interface, per schema entity, then
 * compiles those sources and writes the results into the schema archive. generateDataObjects
 * drives the run: createDataObjectTable builds every source as a string in imapDataObjects, keyed
 * by fully qualified name. compileCDOJavaFiles writes the sources to a temp directory, runs an Ant
 * build and imports the class files, the two JDO documents and, optionally, the sources into the
 * archive. Listener sources gathered in imapTranslatorAndListenerObjects are compiled afterwards,
 * while the temp directory still holds the compiled classes. Generated method bodies are assembled
 * by inserting code before placeholder tags, and those tags must be stripped before a source is
 * stored.
 */
package com.dradaza.cdo;

import com.dradaza.inherintermetadata.InheritanceAndInterfaceLookup;
import com.dradaza.inherintermetadata.InheritanceAndInterfaceObject;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.reactor.util.CcJavaCompiler;
import com.dradaza.reactor.util.CcJavaCompilerException;
import com.dradaza.util.CcAssociationEnd;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcFromSchemaToExternalJdo;
import com.dradaza.util.CcGenerateKeyClass;
import com.dradaza.util.CcMTNode;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcTreeNode;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;
import com.dradaza.util.CcXmlIO;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import org.jdom.Document;
import java.util.Hashtable;
import com.dradaza.util.CcAssociation;
import com.dradaza.util.CcUtilRegistryException;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Generates the Dradaza data object sources for each entity of the schema,
 * compiles the generated classes and imports them into the vocabulary jar.
 */
public class DradazaDataObjectGenerator
{
    /**
     * Gates console echoing in the Ant and compiler runners. Nothing in this class assigns it, so
     * the echoing stays on.
     */
    private static boolean cbSysOut = true;

    public static final String cstrProcessDirectObject = "processDirectObject";


    /**
     * Base directory property, read once when the generator is constructed and used raw.
     * getBaseDir reads the same property again on each call and passes it through
     * CcUtil.fixDirectory.
     */
    private String istrDradazaBase = CcProperties.getCcProperty("corticonbase");

    /**
     * Built with backslash separators by plain concatenation onto the raw base directory. Only
     * loadListenerTemplate reads it.
     */
    private String istrListenerTemplateURI = istrDradazaBase + "\\etc\\CDOListenerImpl.java.template";
    
    // name tags used in the class or interface definition templates
    private String istrNameTag              = "<name>";
    private String istrFullNameTag          = "<fullname>";
    private String istrUpdatesTag           = "<updates>";

    // name tag for the methods of the cdo interface
    private String istrGenericGetTag     = "<GenericGet>";
    /**
     * Each generic tag is written once into a generated dispatcher body as a marker.
     * addToGenericTag inserts code directly before it, so branches appear in the order they were
     * added, and clearTag strips it before the source is stored. A tag left in place would make
     * the stored source fail to compile.
     */
    private String istrGenericSetTag     = "<GenericSet>";
    private String istrGenericAddTag     = "<GenericAdd>";
    private String istrGenericRemoveTag  = "<GenericRemove>";
    private String istrGenericClearTag   = "<GenericClear>";
    private String istrGenericProcessDirectObjectTag = "<GenericProcess>";

    // a mapping table of fully qualified class name to the java class source
    private HashMap imapDataObjects = new HashMap();

    private HashMap imapTranslatorObjects = new HashMap();

    // are the translator objects valid
    private boolean ibTranslatorObjectsAreValid = true;


    // turn on support for inheritance and interfaces
    private boolean ibInheritanceInterfaceSupport = CcUtil.isInheritanceOrInterfacesEnabled();

    // flag that indicates to not synch associations
    private boolean ibNoSync = CcUtil.isNoSyncAssocs();

    /**
     * Produces one listener source per standard class into imapTranslatorAndListenerObjects, but
     * only when Java metadata is loaded; interface entities never get a listener.
     */
    private CDOListenerGenerator lCDOListenerGenerator = new CDOListenerGenerator();

    // generated listener and translator sources
    private HashMap imapTranslatorAndListenerObjects = new HashMap();

    /**
     * Reset to true at the start of each generateDataObjects call. It is ANDed with each listener
     * result and forced false by any listener exception. When false, the listener compile step is
     * skipped for the whole run.
     */
    private boolean ibTranslatorAndListenerObjectsAreValid = true;

    // a helper class that manages the compiling of java code
    private CcJavaCompiler iCompiler = new CcJavaCompiler();
    
    static final int FEATUREID_timeOnly2Attr = 2;
    /**
     * converts a Dradaza XML Schema to Java Class files. The classes will be
     * written to the temp Dradaza Data Object directory
     * 
     * @param abEnhaceCDOs whether the CDOs are enhanced during the build
     * @param apropJdbcProperties - the jdbc properties used by kodo
     * @return the inheritance and interface details of the generated classes
     * @throws CcJavaCompilerException
     */
    public InheritanceAndInterfaceLookup generateDataObjects(boolean abEnhaceCDOs, Properties apropJdbcProperties) throws CcJavaCompilerException
    {
        // Filled by createStandardClass and createInterfaceClass only when inheritance and
        // interface support is on; otherwise it is returned empty.
        InheritanceAndInterfaceLookup aInheritanceAndInterfaceLookup = new InheritanceAndInterfaceLookup();

        try {
            // Cleared here so that a listener failure in an earlier run on the same instance does
            // not suppress the listener compile in this one.
            ibTranslatorAndListenerObjectsAreValid = true;
            
            // The same loaded-metadata test also decides, in createDataObjectTable, whether any
            // entity can be treated as an interface.
            boolean lbGenerateListeners = CcStaticSchemaTree.getJavaMetaData().isLoaded();

            // All sources, key classes and listener sources are built in memory here, before any
            // file is written.
            createDataObjectTable(aInheritanceAndInterfaceLookup, lbGenerateListeners);

            // Runs with the full set of generated classes. Its failure propagates to the catch
            // blocks below and aborts the run before any listener work.
            compileCDOJavaFiles(getTempCDODir(), abEnhaceCDOs, apropJdbcProperties);
            
            // remove the java source files from the temp dradaza cdo directory
            removeJavaFilesFromCDODir(getTempCDODir() + "/" + "corticoncdo");
                                    
            // The listener compile has its own catch, so its failure is only logged and does not
            // fail the data-object build. It runs after the .java files are removed from the
            // package directory, but the compiled data-object classes are still in the temp
            // directory for it to compile against.
            try {
                if ( lbGenerateListeners && ibTranslatorAndListenerObjectsAreValid ) {
                    compileCDOListenerAndTranslatorJavaFiles(getTempCDODir());
                }
            }
            catch (Exception e) {
                // The temp directory is still deleted after a listener failure, because the
                // statement after this catch runs either way.
                Log.logException(e,"Failed to compile Listeners", this);
            }
            
            // delete the temp directory
            CcFileIO.removeDirectory(getTempCDODir());
        }   
        catch (CcUtilException e) {
            // Both handlers wrap the cause with the same message. A CcJavaCompilerException thrown
            // inside the try is caught by the general handler and wrapped again rather than passed
            // through unchanged.
            throw new CcJavaCompilerException(e,"Problem generating Dradaza Data Objects");
        }
        catch (Exception e) {
            throw new CcJavaCompilerException(e,"Problem generating Dradaza Data Objects");
        }

        return aInheritanceAndInterfaceLookup;
    }


    /**
     * iterates over the schema tree, creating an interface or a standard class
     * for each entity.
     */
    private void createDataObjectTable(InheritanceAndInterfaceLookup aInheritanceAndInterfaceLookup, boolean abGenerateListeners) throws CcJavaCompilerException
    {
        CcMTNode    lCcMTNodeEntity;
        Enumeration lenumEntity = null;
        CcTreeNode  lCcTreeNodeEntity;
        String      lstrEntityName;
        
        // First pass: collects the names of entities the Java metadata marks as interfaces, with
        // the CDO suffix added, so "Shape" is stored as "ShapeCDO". Both passes must finish before
        // generation starts, so every entity's role is known first.
        Vector lvectInterfaceEntityNames = new Vector();
        lenumEntity = CcStaticSchemaTree._hashEntity.elements();
        while (lenumEntity.hasMoreElements()) {
            lCcMTNodeEntity = (CcMTNode) lenumEntity.nextElement();
            lCcTreeNodeEntity = (CcTreeNode) lCcMTNodeEntity.getUserObject();
            lstrEntityName = lCcTreeNodeEntity.getIstrName();
            boolean lbInterface = false;
            // Without loaded Java metadata no entity counts as an interface, so every entity
            // becomes a standard class.
            if (CcStaticSchemaTree.getJavaMetaData().isLoaded()) {             
                lbInterface = CcStaticSchemaTree.isJavaMetaDataClassAnInterface(lstrEntityName);
            }

            if (lbInterface) {
                lvectInterfaceEntityNames.add(lstrEntityName + "CDO");
            }
        }
        
        // Second pass over the same entity table. Interface entities get an interface only when
        // support is on; with support off they fall through to a standard class.
        lenumEntity = CcStaticSchemaTree._hashEntity.elements();
        while (lenumEntity.hasMoreElements()) {
            lCcMTNodeEntity = (CcMTNode) lenumEntity.nextElement();

            lCcTreeNodeEntity = (CcTreeNode) lCcMTNodeEntity.getUserObject();

            lstrEntityName = lCcTreeNodeEntity.getIstrName();

            // if inheritance and interface support is on and the class is an
            // interface then create the interface counterpart
            if (ibInheritanceInterfaceSupport && lvectInterfaceEntityNames.contains(lstrEntityName + "CDO")) {
                createInterfaceClass(lCcMTNodeEntity, aInheritanceAndInterfaceLookup);
            }
            else {
                // Reached by ordinary entities, and by interface entities when support is off.
                // This is the only path that also generates listener sources.
                createStandardClass(lCcMTNodeEntity, aInheritanceAndInterfaceLookup, abGenerateListeners);
            }
       }
    }

    /**
     * generates a dradaza data object from its associated entity.
     * 
     * @param aCcMTNodeEntity The MutableTreeNode of entity to represent
     * 
     */
    private void createStandardClass(CcMTNode aCcMTNodeEntity, InheritanceAndInterfaceLookup aInheritanceAndInterfaceLookup, boolean abGenerateListeners)
    {

        // lvectKeyParms starts as an empty vector and is replaced only when attribute or
        // association keys are found. An application-identity entity with no keys therefore gets a
        // key class generated from an empty list.
        CcGenerateKeyClass lKeyGen    = new CcGenerateKeyClass();
        Vector             lvectKeyParms = new Vector(1);

        CcTreeNode lCcTreeNodeEntity = (CcTreeNode) aCcMTNodeEntity.getUserObject();

        String lstrNamespace  = lCcTreeNodeEntity.getIstrNamespace();
        String lstrEntityName = lCcTreeNodeEntity.getIstrName();
        String lstrClassName  = lCcTreeNodeEntity.getIstrName() + "CDO";
        String lstrXMLName    = lCcTreeNodeEntity.getIstrXmlClassNameOrDefault();

        // default package
        String lstrPackageName = "corticoncdo";

        // Get object type (external class name associated with interface)
        String lstrObjectName = lCcTreeNodeEntity.getIstrExternalObjectClassName();
        if (lstrObjectName == null) {
            lstrObjectName = lstrEntityName;
        }

        if (lstrNamespace != null) {
            lstrObjectName = lstrNamespace + '.' + lstrObjectName;
        }

        // create an object to hold the inheritance and interface details about the class being created
        InheritanceAndInterfaceObject lInheritanceAndInterfaceObject = new InheritanceAndInterfaceObject();

        // The lookup object is filled in further by openClassDef, with the superclass and
        // interface entity names, before it is registered below.
        lInheritanceAndInterfaceObject.setEntityName(lstrEntityName);
        lInheritanceAndInterfaceObject.setInterface(false);
        
        // Get the JDO identifier for the class
        String lstrTableName  = lCcTreeNodeEntity.getIstrJDOEntityClassTable();
        // Fallback identifier passed to the generated constructor. For example, XML name "Order"
        // with no JDO table gives "Order - (EntityName)".
        if (lstrTableName == null) {
            lstrTableName = lstrXMLName + " - (EntityName)";
        }

        // Sections are appended in this order: package, imports, class header, constructor, flag
        // methods, attribute fields and accessors with the generic get/set dispatchers,
        // association members with the generic add/remove/clear/process dispatchers, then the
        // closing brace.
        StringBuffer lstrbuf = new StringBuffer();

        // Schema member name to feature-id constant name. defineAttributes and associationEnd fill
        // these maps, and the listener generator receives them below.
        HashMap lhmAttributeIdMappings = new HashMap();
        HashMap lhmAssociationIdMappings = new HashMap();

        
        // create the package and import definitions
        addPackageDef(lstrbuf,lstrPackageName);
        addImports(lstrbuf);

        // open the class declaration
        openClassDef(lstrbuf,lstrClassName,lstrEntityName,lInheritanceAndInterfaceObject);

        // Registered after openClassDef, so the lookup entry already carries the superclass entity
        // and the interface entity names.
        if (ibInheritanceInterfaceSupport) {
            aInheritanceAndInterfaceLookup.addInheritanceInterfaceObject(lstrEntityName,lInheritanceAndInterfaceObject);
        }

        // create the constructor methods for the class
        addContructor(lstrbuf,lstrClassName,lstrTableName,lstrXMLName,lCcTreeNodeEntity.isPersistent());

        // add methods which implement the generic CDO interface
        addGenericCDOInterfaceImplementationMethods(lstrbuf);
        
        // add the attributes and accessor methods
        Vector lvectKeyTemp = defineAttributes(lstrbuf,aCcMTNodeEntity,lstrEntityName,lhmAttributeIdMappings);

        // Association keys are appended after the attribute keys, so the key class lists attribute
        // key fields first and then one field per association end returned here.
        Vector lvectAssociationKeys = CcStaticSchemaTree.getAssociationPrimaryKeysForEntity(lstrEntityName);

        // if the parent is an association get the key for the class parent that has this
        // entity in its many endpoint. These values which are part of the primary key of this
        // entity must be stored on the corresponding CDO/CcKey
        if (lvectAssociationKeys != null)
        {
            Iterator lIterator = lvectAssociationKeys.iterator();

            while (lIterator.hasNext()) {
                
                CcAssociationEnd lCcAssociationEnd = (CcAssociationEnd) lIterator.next();

                // Each association key is a {type, field} pair. For an end of type "Customer"
                // named "owner" it is {default package + ".CustomerCDOCcKey", "ownerAssoc"}, so
                // the key class holds the parent's key object.
                String[] lstrArr = new String[2];
                lstrArr[0] = "corticoncdo." + lCcAssociationEnd.getIstrType() + "CDO" + "CcKey";
                lstrArr[1] = lCcAssociationEnd.getIstrName() + "Assoc";
                
                // defineAttributes returns null rather than an empty vector when no attribute is a
                // primary key.
                if ( lvectKeyTemp == null ) {
                    lvectKeyTemp = new Vector();
                }
                lvectKeyTemp.add(lstrArr);
            }
        }

        if( lvectKeyTemp != null )
            lvectKeyParms = lvectKeyTemp;
        

        // define all association accessor methods
        defineAssociations(lstrbuf,lCcTreeNodeEntity,aCcMTNodeEntity.getChildCount(),lhmAssociationIdMappings);

        // close the class definition
        closeClassDef(lstrbuf);

        // build the fully qualified class name
        String lstrFullyQualifiedClassName = lstrPackageName + "." + lstrClassName;
        // Sources are keyed by fully qualified name. The key class for an application-identity
        // entity is stored under the same name with "CcKey" appended.
        imapDataObjects.put(lstrFullyQualifiedClassName,lstrbuf.toString());

        // generate key class
        if ( CcStaticSchemaTree.isApplicationIdentity(lCcTreeNodeEntity.getIstrName()) )
            imapDataObjects.put(lstrFullyQualifiedClassName+"CcKey",lKeyGen.generateAKeyClass(lvectKeyParms,lstrPackageName,lstrClassName));

        // The listener generator receives both feature-id maps, so its listeners can refer to the
        // same FEATUREID constants that the class declares.
        if ( abGenerateListeners ) {

            // add the listener java file
            try {
                boolean lbSuccess = lCDOListenerGenerator.generateListenerClass(lstrEntityName, imapTranslatorAndListenerObjects,
                                            lhmAttributeIdMappings, lhmAssociationIdMappings );

                // AND-assignment keeps the flag false once any single entity fails, whatever later
                // entities return.
                ibTranslatorAndListenerObjectsAreValid &= lbSuccess;

            } catch (Exception e) {
                e.printStackTrace();

                // The exception is printed but not rethrown, so the data-object build continues
                // without listeners for this run.
                ibTranslatorAndListenerObjectsAreValid = false;
            }
        }
    }

    /**
     * generates an interface representing an object from its associated entity
     * 
     * @param aCcMTNodeEntity The MutableTreeNode of entity to represent
     * 
     */
    private void createInterfaceClass(CcMTNode aCcMTNodeEntity, InheritanceAndInterfaceLookup aInheritanceAndInterfaceLookup)
    {
        // Builds an interface for an interface entity. It has the same package, imports and key
        // class handling as createStandardClass, but no constructor, no fields and no listener.
        CcGenerateKeyClass lKeyGen    = new CcGenerateKeyClass();
        // Replaced by the collected key list before the key class is generated at the end of this
        // method.
        Vector             lvectKeyParms = new Vector(1);

        CcTreeNode lCcTreeNodeEntity = (CcTreeNode) aCcMTNodeEntity.getUserObject();

        String lstrNamespace  = lCcTreeNodeEntity.getIstrNamespace();
        String lstrEntityName = lCcTreeNodeEntity.getIstrName();
        String lstrClassName  = lCcTreeNodeEntity.getIstrName() + "CDO";
        String lstrXMLName    = lCcTreeNodeEntity.getIstrXmlClassNameOrDefault();

        // default package
        String lstrPackageName = "corticoncdo";

        // Get object type (external class name associated with interface)
        String lstrObjectName = lCcTreeNodeEntity.getIstrExternalObjectClassName();
        if (lstrObjectName == null) {
            lstrObjectName = lstrEntityName;
        }

        if (lstrNamespace != null) {
            lstrObjectName = lstrNamespace + '.' + lstrObjectName;
        }

        // create an object to hold the inheritance and interface details about the class being created
        InheritanceAndInterfaceObject lInheritanceAndInterfaceObject = new InheritanceAndInterfaceObject();

        lInheritanceAndInterfaceObject.setEntityName(lstrEntityName);
        // Recorded as an interface so consumers of the lookup can tell it from a standard class
        // that may extend or implement it.
        lInheritanceAndInterfaceObject.setInterface(true);
        
        // Get the JDO identifier for the class
        String lstrTableName  = lCcTreeNodeEntity.getIstrJDOEntityClassTable();
        if (lstrTableName == null) {
            lstrTableName = lstrXMLName + " - (EntityName)";
        }

        // Sections are appended in this order: package, imports, interface header, generic
        // declarations, attribute accessor declarations, association declarations, then the
        // closing brace.
        StringBuffer lstrbuf = new StringBuffer();

        HashMap lhmAttributeIdMappings = new HashMap();
        HashMap lhmAssociationIdMappings = new HashMap();

        
        // create the package and import definitions
        addPackageDef(lstrbuf,lstrPackageName);
        addImports(lstrbuf);

        // open the class declaration
        openInterfaceClassDef(lstrbuf,lstrClassName,lstrEntityName,lInheritanceAndInterfaceObject);

        if (ibInheritanceInterfaceSupport) {
            aInheritanceAndInterfaceLookup.addInheritanceInterfaceObject(lstrEntityName,lInheritanceAndInterfaceObject);
        }

        /**
         * Generic Dradaza Interface Methods
         */
        String lstrGenericCDOInterfaceMethods = addGenericCDOInterfaceMethods();
        // Declares the flag and by-name dispatch methods abstractly. Implementing classes get
        // bodies for these from addGenericCDOInterfaceImplementationMethods, the generic
        // get/set/add/remove/clear/process builders and the clearAllAssocs code in
        // defineAssociations.
        lstrbuf.append(lstrGenericCDOInterfaceMethods);

        /**
         * Add the attribute definitions to the interface.
         */

        Vector lvectKeyTemp = new Vector();
        // The key vector is filled in place and is never null, unlike the return value of
        // defineAttributes, so lvectKeyParms always becomes this vector.
        String lstrInterfaceAttributes = defineInterfaceAttributes(lvectKeyTemp,aCcMTNodeEntity,lstrEntityName,lhmAttributeIdMappings);
        lstrbuf.append(lstrInterfaceAttributes);
        lvectKeyParms = lvectKeyTemp;
        
        /**
         * Add the methods for getting and setting associations.
         */

        // define all association accessor methods
        defineInterfaceAssociations(lstrbuf,lCcTreeNodeEntity,aCcMTNodeEntity.getChildCount(),lhmAssociationIdMappings);

        // close the class definition
        String lstrCloseInterfaceClassDef = closeInterfaceClassDef();
        lstrbuf.append(lstrCloseInterfaceClassDef);

        // build the fully qualified class name
        String lstrFullyQualifiedClassName = lstrPackageName + "." + lstrClassName;
        // Stored under the same naming scheme as standard classes, so classes implementing it can
        // name it by entity name plus "CDO".
        imapDataObjects.put(lstrFullyQualifiedClassName,lstrbuf.toString());

        // generate key class
        if ( CcStaticSchemaTree.isApplicationIdentity(lCcTreeNodeEntity.getIstrName()) )
            imapDataObjects.put(lstrFullyQualifiedClassName+"CcKey",lKeyGen.generateAKeyClass(lvectKeyParms,lstrPackageName,lstrClassName));

    }

    /**
     * Get the Generic Interface definition
     * 
     * @return the generic interface method declarations
     */
    private String addGenericCDOInterfaceMethods()
    {
        // Interface bodies get their declarations from this string. It also declares
        // clearAllAssocs, whose body defineAssociations generates in each implementing class.
        String lstrGenericIntefaceMethods = "\n";

        /**
         * Generic Dradaza Interface Methods
         */
        lstrGenericIntefaceMethods += "   void setForceNotify(boolean abForceNotify);\n";
        lstrGenericIntefaceMethods += "   boolean isForceNotify();\n";
        lstrGenericIntefaceMethods += "   void setNoNotify(boolean abNoNotify);\n";
        lstrGenericIntefaceMethods += "   boolean isNoNotify();\n";
        lstrGenericIntefaceMethods += "   void setNoForward(boolean abNoForward);\n";
        lstrGenericIntefaceMethods += "   boolean isNoForward();\n";    
        lstrGenericIntefaceMethods += "   Object getAttributeValue(String astrAttrName);\n";
        lstrGenericIntefaceMethods += "   boolean setAttributeValue(String astrAttrName,Object aobjValue); \n";
        lstrGenericIntefaceMethods += "   boolean addAssociation(String astrAssocName,Object aobjValue);\n";
        lstrGenericIntefaceMethods += "   boolean removeAssociation(String astrAssocName,Object aobjValue); \n";
        lstrGenericIntefaceMethods += "   boolean clearAssociation(String astrAssocName);\n";
        lstrGenericIntefaceMethods += "   boolean processDirectObjectAssociation(String astrAssocName, Vector avectValues);\n";
        // Declared public to match the public synchronized clearAllAssocs that defineAssociations
        // emits.
        lstrGenericIntefaceMethods += "   public void clearAllAssocs();\n";

        return lstrGenericIntefaceMethods;

    }

    
    /**
     * Define the methods for the dradaza cdo interface
     * 
     * @param astrbuf
     */
    private void addGenericCDOInterfaceImplementationMethods(StringBuffer astrbuf)
    {
        // Each generated method only calls the superclass version, so the behaviour stays in the
        // extended class. They give the generated class public declarations matching the ones in
        // addGenericCDOInterfaceMethods.
        String lstrGenericIntefaceImplementationMethods = "\n";

        /**
         * Generic Dradaza Interface Methods
         */
        lstrGenericIntefaceImplementationMethods += "public void setForceNotify(boolean abForceNotify){super.setForceNotify(abForceNotify);}\n";
        lstrGenericIntefaceImplementationMethods += "public boolean isForceNotify(){return super.isForceNotify();}\n";
        lstrGenericIntefaceImplementationMethods += "public void setNoNotify(boolean abNoNotify){super.setNoNotify(abNoNotify);}\n";
        lstrGenericIntefaceImplementationMethods += "public boolean isNoNotify(){return super.isNoNotify();}\n";
        lstrGenericIntefaceImplementationMethods += "public void setNoForward(boolean abNoForward){super.setNoForward(abNoForward);}\n";
        lstrGenericIntefaceImplementationMethods += "public boolean isNoForward(){return super.isNoForward();}\n";

        astrbuf.append(lstrGenericIntefaceImplementationMethods);

    }

    /**
     * Order matters. writeObjectsToFile deletes and rewrites the temp directory, so build.xml is
     * copied after it. Unchanged archive classes are extracted before the build. external.jdo is
     * generated from the temp directory and stored first, then Ant runs. The compiled classes,
     * internal.jdo and saved sources follow, and stale archive entries are removed last.
     */
    private void compileCDOJavaFiles(String astrTempDir, boolean abEnhanceCDOs, Properties apropJdbcProperties ) throws Exception
    {

        // determine which java objects have changed and need to be recompiled
        HashSet lhsChangedClasses = getChangedClasses(imapDataObjects);

        // write the temporary java source files
        writeObjectsToFile(astrTempDir, lhsChangedClasses, imapDataObjects, true);

        // The build file is copied into the freshly recreated temp directory; the Ant invocations
        // below point at this copy.
        CcFileIO.copyFile(getSourceBuildXmlFile(),getDestBuildXmlFile(getTempCDODir()));
        
        // extract the vocabulary jar into the temporary directory
        extractClassesFromVocabularyJar(lhsChangedClasses,getTempCDODir());

        // add external jdo to vocabulary jar
        Document ldocExternalJdo = CcFromSchemaToExternalJdo.generateJdo(astrTempDir,false,apropJdbcProperties);
        // Stored in the archive before compiling. The internal JDO is produced from the same temp
        // directory only after the build.
        CcXmlIO.createInJar(CcStaticSchemaTree._archive,"external.jdo",ldocExternalJdo);

        // call out to the ant process to compile the dradaza data objects
        if ( CcUtil.getBooleanFromProperties( "com.dradaza.designer.vocabulary.RunAntOutOfProcess", true ) ) {
            // With the property absent the default is true, so Ant runs in a separate JVM and is
            // subject to the wait time in callAnt.
            callAnt(getTempCDODir(), abEnhanceCDOs);
        }
        else {
            callAntInProcess(getTempCDODir(), abEnhanceCDOs);
        }

        // add the compiled dradaza data object classes to the vocabulary.jar
        importClassesIntoJar("corticoncdo", getPackageDir(getTempCDODir(),"corticoncdo"), lhsChangedClasses);

        // add internal jdo to vocabulary jar
        Document ldocInternalJdo = CcFromSchemaToExternalJdo.generateJdo(astrTempDir,true,apropJdbcProperties);
        // Generated with the internal flag set, after the compiled classes have been imported.
        CcXmlIO.createInJar(CcStaticSchemaTree._archive,"internal.jdo",ldocInternalJdo);
        
        // add the dradaza data object java source to the jar file for use in debugging and auditing
        importSourceCodeIntoJar(lhsChangedClasses, imapDataObjects);

        // delete the previous modified schema's java files
        removeOldSourceAndClassFiles(imapDataObjects);

    }


	
	/**
	 * Compiles the listener sources into the same temp directory and imports only their classes
	 * and sources into the archive.
	 */
	private void compileCDOListenerAndTranslatorJavaFiles(String astrTempCDODir) throws Exception {
		HashSet lhsChangedClasses = getChangedClasses(imapTranslatorAndListenerObjects);
		
		// False keeps the temp directory, so the compiled data-object classes already there stay
		// available while the listeners are compiled.
		writeObjectsToFile(astrTempCDODir, lhsChangedClasses, imapTranslatorAndListenerObjects, false);
		
		// A new compiler instance is used here rather than the iCompiler field.
		CcJavaCompiler lJavaCompiler = new CcJavaCompiler();
		lJavaCompiler.compileCDOTempDirectoryFiles(false);
		// Only names present in the listener map are imported, so the data-object class files in
		// the same directory are not written again.
		importClassesIntoJar("corticoncdo", getPackageDir(getTempCDODir(), "corticoncdo"), lhsChangedClasses);
		importSourceCodeIntoJar(lhsChangedClasses, imapTranslatorAndListenerObjects);

	}

	   /**
	    * A null package name falls back to the default package. For example, "pkg" yields "package
	    * pkg;" followed by a blank line.
	    */
	   private void addPackageDef(StringBuffer astrbuf, String astrPackageName) {
		   astrbuf.append("package ");
		   if (astrPackageName != null) {
			   astrbuf.append(astrPackageName);
		   }
		   else {
			   astrbuf.append("corticoncdo");
		   }
		   astrbuf.append(";\n\n");
	   }
	   
	   /**
	    * The generated members rely on these imports: Timestamp and OclDate for date attributes,
	    * BigDecimal and BigInteger for numeric setters, HashSet, Iterator and Vector in
	    * association code, and CcUtil for value comparison.
	    */
	   private void addImports(StringBuffer astrbuf) {
		   astrbuf.append("import com.dradaza.cdo.DradazaBaseDataObject;\n");
		   astrbuf.append("import com.dradaza.crml.OclDate;\n");
		   astrbuf.append("import com.dradaza.util.CcUtil;\n");
		   astrbuf.append("import java.math.BigDecimal;\n");
		   astrbuf.append("import java.math.BigInteger;\n");
		   astrbuf.append("import java.sql.Timestamp;\n");
		   astrbuf.append("import java.util.HashSet;\n");
		   astrbuf.append("import java.util.Vector;\n");
		   astrbuf.append("import java.util.Date;\n");
		   astrbuf.append("import java.util.Iterator;\n");
		   astrbuf.append("import com.dradaza.reactor.engine.jdo.JdoEngine;\n");
		       
		   astrbuf.append("\n");
	   }

	   /**
	    * Writes the class header and records in the lookup object the superclass entity and the
	    * entity names of the implemented interfaces.
	    */
	   private void openClassDef(StringBuffer astrbuf, String astrClassName, String astrEntityName, InheritanceAndInterfaceObject aInheritanceAndInterfaceObject) {
		   String lstrClassDef = "";
		   
		   // Never null; it is the CDO name of a mapped ancestor or the default base class.
		   String lstrExtendedClass = findExtendedClass(astrEntityName);
		   
		   //super class
		   lstrClassDef += "public class " + astrClassName + " extends " + lstrExtendedClass;
		   
		   // indexOf finds the first "CDO". For example, "CustomerCDO" gives index 8 and the
		   // entity "Customer". A result of 0 or -1 is skipped, so the default base class
		   // "DradazaBaseDataObject" records no superclass entity.
		   int liIndex = lstrExtendedClass.indexOf("CDO");
		   if (liIndex > 0) {
			   //strip the CDO suffix to get the entity name
			   aInheritanceAndInterfaceObject.setEntityNameOfSuperClass(lstrExtendedClass.substring(0, liIndex));
		   }
		   
		   // Holds the entity names of implemented interfaces, stripped of the CDO suffix, for the
		   // lookup object.
		   Vector lvectEntityNames = new Vector();
		   
		   HashSet lhsImplementedInterfaces = findExtendedClassSupportedInterfaces(astrEntityName);
		   if (lhsImplementedInterfaces != null && lhsImplementedInterfaces.size() > 0) {
			   lstrClassDef += " implements ";
			   int liCounter  = 0;
			   // HashSet iteration order is unspecified, so the order in the implements clause may
			   // vary. A comma precedes every name after the first, for example " implements ACDO,
			   // BCDO".
			   Iterator litImplementedInterfaces = lhsImplementedInterfaces.iterator();
			   while (litImplementedInterfaces.hasNext()) {
				   //interface
				   String lstrInterfaceName = (String)litImplementedInterfaces.next();
				   if (liCounter == 0) {
					   lstrClassDef += lstrInterfaceName;
				   }
				   else {
					   lstrClassDef += ", " + lstrInterfaceName;   
				   }
				   // Uses the same rule as the superclass name: only a "CDO" found after the first
				   // character yields an entity name, so "ACDO" records "A".
				   liIndex = lstrInterfaceName.indexOf("CDO");
				   if (liIndex > 0) {
					   //strip the CDO suffix to get the entity name
					   lvectEntityNames.add(lstrInterfaceName.substring(0, liIndex));
				   }
				   
				   liCounter++;
			   }
		   }
		   
		   // Always set, even when empty, so the lookup never holds a stale interface list.
		   aInheritanceAndInterfaceObject.setEntityNamesOfInterfaceClasses(lvectEntityNames);
		    
		   if (Log.INFO <= Log._iLogLevel) {
			   Log.logInfo("$$$$$$$$$$$$$$$$$$Generate CDO ....Entity: " + astrEntityName + " definition = " + lstrClassDef, this);
		   }
		   
		   
		   lstrClassDef += "{\n";
		   astrbuf.append(lstrClassDef);
	   }
	   
	   
	   /**
	    * Writes the interface header. At most one parent interface is ever added to the extends
	    * clause.
	    */
	   private void openInterfaceClassDef(StringBuffer astrbuf, String astrClassName, String astrEntityName, InheritanceAndInterfaceObject aInheritanceAndInterfaceObject) {
		   String lstrInterfaceDef = "";
		  
		   lstrInterfaceDef += "public interface " + astrClassName;
		   
		   //find the parent interface, if there is one...
		   String lstrExtendedInterfaceClass = findExtendedInterfaceClass(astrEntityName);
		   // Null when no mapped parent interface was found, in which case the interface extends
		   // nothing.
		   if (lstrExtendedInterfaceClass != null) {
			   lstrInterfaceDef += " extends " + lstrExtendedInterfaceClass;

			   String lstrEntityName = lstrExtendedInterfaceClass;
			   int liIndex = lstrExtendedInterfaceClass.indexOf("CDO");
			   if (liIndex > 0) {
				   //strip the CDO suffix to get the entity name
				   aInheritanceAndInterfaceObject.setEntityNameOfSuperClass(lstrExtendedInterfaceClass.substring(0, liIndex));
			   }
	
		   }

		    
		   if (Log.INFO <= Log._iLogLevel) {
			   Log.logInfo("$$$$$$$$$$$$$$$$$$Generate CDO Interface....Entity: " + astrEntityName + " definition = " + lstrInterfaceDef, this);
		   }
		   
		   lstrInterfaceDef += "{\n";
		   astrbuf.append(lstrInterfaceDef);
	   }
	   

	   
	   
	   /**
	    * Walks up the superclass chain of the entity's business object class. It returns the CDO
	    * name of the nearest ancestor that maps to an entity. The entity's own class is never
	    * matched, only its ancestors. Every other outcome falls back to "DradazaBaseDataObject":
	    * support off, metadata not loaded, no class name, a class that can't be loaded, or
	    * reaching a java.* or null superclass.
	    */
	   private String findExtendedClass(String astrEntityName) {
  		   if (Log.INFO <= Log._iLogLevel) {
  			   Log.logInfo("findExtendedClass(" + astrEntityName + ")...START", this);
  		   }

 		   if (Log.INFO <= Log._iLogLevel) {
 			   Log.logInfo("findExtendedClass()... CcStaticSchemaTree.getJavaMetaData().isLoaded() = " + CcStaticSchemaTree.getJavaMetaData().isLoaded(), this);
 			   Log.logInfo("findExtendedClass()... ibInheritanceInterfaceSupport = " + ibInheritanceInterfaceSupport, this);
 		   }
 		   
 		  // The mapping is rebuilt on every call by scanning all entities, so each class header
 		  // costs a full pass over the entity table.
 		  if ((CcStaticSchemaTree.getJavaMetaData().isLoaded()) && ibInheritanceInterfaceSupport) {
		 		  Hashtable lhsBOFullNametoCDONameMapping = createBOFullNameToCDONameMapping();
 		   
		 		   if (Log.INFO <= Log._iLogLevel) {
		 			   Log.logInfo("findExtendedClass() lhsBOFullNametoCDONameMapping = " + lhsBOFullNametoCDONameMapping, this);
		 		   }
		 		   
		 		   // An entity with no business class name gets the default base class.
		 		   String lstrClassNameFull = CcStaticSchemaTree.getClassNameForEntity(astrEntityName);
		 		   if (lstrClassNameFull != null) {
		 			   try {
		 				   if (ibInheritanceInterfaceSupport) {
		 					if (Log.INFO <= Log._iLogLevel) {
		 						Log.logInfo("findExtendedClass() Try and find inherited matching name", this);
		 					}
		 					   // Each iteration loads the current class by name and inspects its
		 					   // direct superclass. For example, with Truck extends Vehicle
		 					   // extends Object and Vehicle unmapped, Truck moves to Vehicle, and
		 					   // Vehicle's superclass java.lang.Object ends the walk with the
		 					   // default. Every class chain reaches java.lang.Object, so the loop
		 					   // ends.
		 					   do {
		 						   Class lBO = Class.forName(lstrClassNameFull);
		 						   Class lSuperClass = lBO.getSuperclass();
		 						   
		 						   if (Log.INFO <= Log._iLogLevel) {
		 								Log.logInfo("Trying to find extended class for " + lstrClassNameFull, this);
		 							}
		 						   
		 						   if (lSuperClass != null) {
		 							   String lstrSuperClassName = lSuperClass.getName();
		 							   if (Log.INFO <= Log._iLogLevel) {
		 									Log.logInfo("Super Class Found..." + lstrSuperClassName, this);
		 								}
		 							   
		 							   // Any java.* ancestor ends the search, so mapped classes
		 							   // above it are never examined.
		 							   if (!lstrSuperClassName.startsWith("java.")) {
		 								   String lstrCDOName = (String)lhsBOFullNametoCDONameMapping.get(lstrSuperClassName);
		 								   if (lstrCDOName != null) {
		 									   if (Log.INFO <= Log._iLogLevel) {
		 										   Log.logInfo("findExtendedClass() CDO Match=== " + lstrCDOName, this);
		 									   }
		 									   return lstrCDOName;
		 								   }
		 								   else {
		 									   if (Log.INFO <= Log._iLogLevel) {
		 										   Log.logInfo("findExtendedClass() Failed to find a match...drop down to super class: " + lstrSuperClassName, this);
		 									   }
		 									   
		 									   lstrClassNameFull = lstrSuperClassName;
		 								   }
		 							   }
		 							   else {
		 								   if (Log.INFO <= Log._iLogLevel) {
		 										Log.logInfo("Super Class Found starts with java so we are kicking out", this);
		 									}
		 								   
		 								   return "DradazaBaseDataObject";
		 							   }
		 						   }
		 						   else {
		 							if (Log.INFO <= Log._iLogLevel) {
		 								Log.logInfo("No Super Class Found...kick out of loop", this);
		 							}
		 							
		 							return "DradazaBaseDataObject";
		 						}
		 					   } while (true);
		 				   }
		 				   else {
		 					   return "DradazaBaseDataObject";
		 				   }
		 			   } catch (ClassNotFoundException e) {
		 				  // Class.forName here uses this class's own loader, so business classes
		 				  // must be visible to it. Any class that cannot be loaded falls back to
		 				  // the default.
		 				  return "DradazaBaseDataObject";
		 			   }

		 		   }

 		   }
 		   
 		   return "DradazaBaseDataObject";
	   }
	   
	   /**
	    * Collects CDO names for the interfaces implemented by the entity's class and by each of
	    * its ancestors, up to a java.* or null superclass. getInterfaces reports only the
	    * interfaces a class declares directly. Superinterfaces of those interfaces are not added.
	    */
	   private HashSet findExtendedClassSupportedInterfaces(String astrEntityName) {
		   if (Log.INFO <= Log._iLogLevel) {
			   Log.logInfo("findExtendedClassSupportedInterfaces(" + astrEntityName + ")...START", this);
		   }
		   // Returned empty, never null, when support is off, metadata is not loaded or the entity
		   // has no class name.
		   HashSet lhsImplementedInterfaces = new HashSet();


		   if ((CcStaticSchemaTree.getJavaMetaData().isLoaded()) && ibInheritanceInterfaceSupport) {
			   Hashtable lhsBOFullNametoCDONameMapping = createBOFullNameToCDONameMapping();
  		   
			   if (Log.INFO <= Log._iLogLevel) {
				   Log.logInfo("findExtendedClassSupportedInterfaces() lhsBOFullNametoCDONameMapping = " + lhsBOFullNametoCDONameMapping, this);
			   }
  		   
			   String lstrClassNameFull = CcStaticSchemaTree.getClassNameForEntity(astrEntityName);
			   if (lstrClassNameFull != null) {
				   try {
					   do {
						   Class lBO = Class.forName(lstrClassNameFull);
					   
						   //see if there are any interfaces we need to find
						   Class[] lClassInterfaces = lBO.getInterfaces();
						   if (lClassInterfaces != null) {
							   for (int liIndex = 0; liIndex < lClassInterfaces.length; liIndex++) {
								   Class lClassInterface = lClassInterfaces[liIndex];
								   String lstrInterfaceName = lClassInterface.getName();
								   
								   // Interfaces with no entity, such as java.io.Serializable, are
								   // skipped. Only mapped ones become implements entries.
								   String lstrInterfaceCDOName = (String)lhsBOFullNametoCDONameMapping.get(lstrInterfaceName);
								   if (lstrInterfaceCDOName != null) {
									   lhsImplementedInterfaces.add(lstrInterfaceCDOName);
								   }
							   }
						   }
						   
						   if (!ibInheritanceInterfaceSupport) {
							   break;
						   }
						   else {
							   Class lSuperClass = lBO.getSuperclass();
		 					   
		 					   if (Log.INFO <= Log._iLogLevel) {
		 							Log.logInfo("Dropping down one level to find more interfaces " + lstrClassNameFull, this);
		 						}
		 					   
		 					   if (lSuperClass != null) {
		 						   String lstrSuperClassName = lSuperClass.getName();
		 						   if (Log.INFO <= Log._iLogLevel) {
		 								Log.logInfo("Super Class Found..." + lstrSuperClassName, this);
		 							}
		 						   
		 						   // The walk moves to the superclass; the next iteration loads it
		 						   // and adds its declared interfaces.
		 						   if (!lstrSuperClassName.startsWith("java.")) {
		 								   lstrClassNameFull = lstrSuperClassName;
		 						   }
		 						   else {
		 							   if (Log.INFO <= Log._iLogLevel) {
		 									Log.logInfo("Super Class Found starts with java so we are kicking out", this);
		 								}
		 							   
		 							   return lhsImplementedInterfaces;
		 						   }
		 					   }
		 					   else {
			 							if (Log.INFO <= Log._iLogLevel) {
			 								Log.logInfo("No Super Class Found...kick out of loop", this);
			 							}
			 							
			 							return lhsImplementedInterfaces;
		 					   }
						   }
					   } while (true);
					   
				   } catch (ClassNotFoundException e) {
					   // A class that cannot be loaded ends the walk, returning whatever was
					   // collected so far.
					   return lhsImplementedInterfaces;
				   }
			   }
		   }
		   
		   return lhsImplementedInterfaces;
		   
		   
	   }
	   
	   /**
	    * For an interface entity, getInterfaces returns its direct superinterfaces. Only the first
	    * is considered. If that one is unmapped, the walk repeats on its own first superinterface.
	    * The result is null when nothing maps, a java.* interface is reached, a class can't be
	    * loaded, or support or metadata is off.
	    */
	   private String findExtendedInterfaceClass(String astrEntityName) {
		   if (Log.INFO <= Log._iLogLevel) {
  			   Log.logInfo("findExtendedInterfaceClass(" + astrEntityName + ")...START", this);
  		   }

	 		   if (Log.INFO <= Log._iLogLevel) {
	 			   Log.logInfo("findExtendedInterfaceClass()... CcStaticSchemaTree.getJavaMetaData().isLoaded() = " + CcStaticSchemaTree.getJavaMetaData().isLoaded(), this);
	 			   Log.logInfo("findExtendedInterfaceClass()... ibInheritanceInterfaceSupport = " + ibInheritanceInterfaceSupport, this);
	 		   }
	 		   
	 		  if ((CcStaticSchemaTree.getJavaMetaData().isLoaded()) && ibInheritanceInterfaceSupport) {
			 		  Hashtable lhsBOFullNametoCDONameMapping = createBOFullNameToCDONameMapping();
	 		   
			 		   if (Log.INFO <= Log._iLogLevel) {
			 			   Log.logInfo("findExtendedInterfaceClass() lhsBOFullNametoCDONameMapping = " + lhsBOFullNametoCDONameMapping, this);
			 		   }
			 		   
			 		   String lstrClassNameFull = CcStaticSchemaTree.getClassNameForEntity(astrEntityName);
			 		   if (lstrClassNameFull != null) {
			 			   try {
			 				   if (Log.INFO <= Log._iLogLevel) {
			 						Log.logInfo("findExtendedInterfaceClass() Try and find inherited matching name", this);
			 					}
			 					   do {
			 						   Class lBO = Class.forName(lstrClassNameFull);
			 						  Class[] lClassArrayInterfaces = lBO.getInterfaces();
			 						   
			 						   //the first implemented interface is treated as the parent interface
			 						   if (lClassArrayInterfaces != null && lClassArrayInterfaces.length > 0) {
			 							   // getInterfaces follows the order of the extends
			 							   // clause. Any further superinterfaces are ignored, so
			 							   // an interface extending two mapped interfaces gets
			 							   // only the first as its generated parent.
			 							   Class lClassInheritanceSuper = lClassArrayInterfaces[0];
			 							   String lstrInheritanceSuperClassName = lClassInheritanceSuper.getName();
			 							   if (Log.INFO <= Log._iLogLevel) {
			 									Log.logInfo("Inheritance Super Class Found..." + lstrInheritanceSuperClassName, this);
			 								}
			 							   
			 							   if (!lstrInheritanceSuperClassName.startsWith("java.")) {
			 								   String lstrCDOName = (String)lhsBOFullNametoCDONameMapping.get(lstrInheritanceSuperClassName);
			 								   if (lstrCDOName != null) {
			 									   if (Log.INFO <= Log._iLogLevel) {
			 										   Log.logInfo("findExtendedInterfaceClass() CDO Interface Match === " + lstrCDOName, this);
			 									   }
			 									   return lstrCDOName;
			 								   }
			 								   else {
			 									   if (Log.INFO <= Log._iLogLevel) {
			 										   Log.logInfo("findExtendedInterfaceClass() Failed to find a match...drop down to super class: " + lstrInheritanceSuperClassName, this);
			 									   }
			 									   
			 									   // Unmapped first parent: the loop continues from
			 									   // that interface's own first superinterface.
			 									   lstrClassNameFull = lstrInheritanceSuperClassName;
			 								   }
			 							   }
			 							   else {
			 								   if (Log.INFO <= Log._iLogLevel) {
			 										Log.logInfo("Inheritance Super Class Found starts with java so we are kicking out", this);
			 									}
			 								   
			 								   return null;
			 							   }
			 						   }
			 						   else {
			 							if (Log.INFO <= Log._iLogLevel) {
			 								Log.logInfo("No Inherited Interfaces Classes Found...kick out of loop", this);
			 							}
			 							
			 							return null;
			 						}
			 					   } while (true);
			 				   
			 			   } catch (ClassNotFoundException e) {
			 				  return null;
			 			   }

			 		   }

	 		   }
	 		   
	 		   return null;
	   }


	   
	   /**
	    * Maps each business class name to its entity's CDO name. For example, entity "Truck" with
	    * class "com.x.Truck" gives "com.x.Truck" -> "TruckCDO".
	    */
	   private Hashtable createBOFullNameToCDONameMapping() {
		   Hashtable lhsLookup = new Hashtable();
		   
		   for (Enumeration lenumEntity = CcStaticSchemaTree._hashEntity.elements(); lenumEntity.hasMoreElements(); ) {
				CcMTNode lCcMTNodeEntity = (CcMTNode) lenumEntity.nextElement();
				CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
				String lstrEntityName = lCcTreeNodeEntity.getIstrName(); 
				String lstrClassName = lCcTreeNodeEntity.getIstrName() + "CDO";
				String lstrClassNameFull = CcStaticSchemaTree.getClassNameForEntity(lstrEntityName);
				if (lstrClassNameFull != null) {
					// Entities with no class name are left out. If two entities share a class
					// name, the one enumerated later replaces the earlier entry.
					lhsLookup.put(lstrClassNameFull, lstrEntityName + "CDO");
				}
		   }
		   
		   return lhsLookup;
	   }
	   
	   private void closeClassDef(StringBuffer astrbuf) {
		   astrbuf.append("}\n");   
	   }
	   
	   private String closeInterfaceClassDef() {
		   return "}\n";   
	   }

	   /**
	    * For example, class "OrderCDO" with internal name "Order - (EntityName)", XML name "Order"
	    * and persistent true gets a no-argument constructor. It calls super(), then passes those
	    * two names and true to the identifier, XML-name and persistence setters. The names are
	    * inserted unescaped between quotes.
	    */
	   private void addContructor(StringBuffer astrbuf, String astrClassName, String astrInternalName, String astrXMLName, boolean abPersistent) {
		   astrbuf.append("   public ");
		   astrbuf.append(astrClassName);
		   astrbuf.append("() {\n");
		   astrbuf.append("      super();\n");
		   astrbuf.append("      setDradazaInternalEntityNameIdentifier(\"");
		   astrbuf.append(astrInternalName);
		   astrbuf.append("\");\n");
   
		   astrbuf.append("      setXMLName(\"");
		   astrbuf.append(astrXMLName);
		   astrbuf.append("\");\n");
   
		   astrbuf.append("      setPersistent(");
		   // StringBuffer.append(boolean) writes the literal true or false, so the generated call
		   // receives a boolean literal.
		   astrbuf.append(abPersistent);
		   astrbuf.append(");\n");
   
		   astrbuf.append("   }\n");
	   }

	/**
	 * Add attribute definition to the class
	 * 
	 * @param astrbuf
	 * @param aCcMTNodeEntity
	 * @param ahmAttributeIdMappings
	 */
	private Vector defineAttributes(StringBuffer astrbuf,
			CcMTNode aCcMTNodeEntity,
			String astrEntityName,
			HashMap ahmAttributeIdMappings) {

		// Emits a feature-id constant, field, getter and setter for each valid attribute.
		// Meanwhile it collects by-name get and set branches, which become the getAttributeValue
		// and setAttributeValue bodies after the loop. Those bodies still end with their tags, so
		// association branches can be inserted into them later.
		StringBuffer lstrbufGenericGet = new StringBuffer();
		StringBuffer lstrbufGenericSet = new StringBuffer();

		// The index advances for every child, including skipped ones, so feature ids can have
		// gaps. For example, children a, unnamed, c give FEATUREID_aAttr = 1 and FEATUREID_cAttr =
		// 3. Association ids continue from the child count, above every attribute id.
		int liIndex = 0;
		Vector lVectKeys = new Vector();

		Vector lvect = aCcMTNodeEntity.getChildren();
		Iterator lIterator = lvect.iterator();

		while (lIterator.hasNext()) {
			liIndex++;

			CcMTNode lCcMTNodeAttribute = (CcMTNode) lIterator.next();
			CcTreeNode lCcTreeNodeAttribute = (CcTreeNode) lCcMTNodeAttribute.getUserObject();

			String lstrAttributeName = lCcTreeNodeAttribute.getIstrName();
			String lstrXMLName = lCcTreeNodeAttribute.getIstrExternalPropertyNameOrDefault();
			String lstrNodeType = lCcTreeNodeAttribute.istrNodeType;
			boolean lbBaseAttrribute = true;
			if (!lstrNodeType.equals("Attribute")) {
				lbBaseAttrribute = false;
			}

			if (lstrAttributeName == null || lstrXMLName == null) {
				// Skip attributes that don't have name or XML name
				continue;
			}

			// The suffix keeps field and accessor names apart from association members. For
			// example, "amount" gives field amountAttr, methods getAmountAttr and setAmountAttr,
			// and constant FEATUREID_amountAttr.
			lstrAttributeName = lstrAttributeName + "Attr";

			if (CcUtil.isValidName(lstrAttributeName) == false) {
				// Skip attributes that don't have valid name
				continue;
			}

			// Add ID definition for this attribute
			String lstrFeatureId = addFeatureId(astrbuf, lstrAttributeName, liIndex);

			// Add attribute definition
			String lstrAttributeType = lCcTreeNodeAttribute.getIstrType();
			// Maps schema type names to the Java names the generated code uses. For example,
			// "Integer" becomes "Long". A null type makes the field, getter and setter helpers
			// emit nothing.
			lstrAttributeType = convertType(lstrAttributeType);
			addAttrDef(astrbuf, lstrAttributeName, lstrAttributeType);

			// Add accessor to the attribute
			addGetDef(astrbuf, lstrAttributeName, lstrAttributeType, lstrFeatureId, lCcTreeNodeAttribute.getIstrTypeSubType(), lbBaseAttrribute);

			// Add modifier to the attribute
			addSetDef(astrbuf, lstrAttributeName, lstrAttributeType, lstrXMLName, lstrFeatureId, lCcTreeNodeAttribute.getIstrTypeSubType());

			// Long attributes also get a BigInteger setter overload, so callers holding BigInteger
			// values can set them directly.
			if (lstrAttributeType != null && lstrAttributeType.equals("Long")) {
				addSetIntDef(astrbuf, lstrAttributeName);
			}

			// Key pairs are {Java type, field name}, such as {"Long", "idAttr"}, in child order.
			// The key class is generated from them.
			if (CcStaticSchemaTree.isPrimaryKeyAttribute(astrEntityName, lCcTreeNodeAttribute.getIstrName())) {
				String[] larrKey = new String[2];
				larrKey[0] = lstrAttributeType;
				larrKey[1] = lstrAttributeName;
				lVectKeys.add(larrKey);
			}

			// Keyed by the schema name without the suffix; the value is the constant's name, such
			// as "FEATUREID_amountAttr", not its number.
			ahmAttributeIdMappings.put(lCcTreeNodeAttribute.getIstrName(),
					lstrFeatureId);

			// The set branch is generated without the HashSet alternative; only association ends
			// with multiplicity "*" get that.
			lstrbufGenericGet.append(genAttrGenericGetCode(lstrAttributeName));
			lstrbufGenericSet.append(genAttrGenericSetCode(lstrAttributeName, lstrAttributeType, false));
		}

		// Add generic accessor code
		addGenericGetCode(astrbuf, lstrbufGenericGet.toString());

		// Add generic modifier code
		addGenericSetCode(astrbuf, lstrbufGenericSet.toString());

		// do not generate if keys are not entered
		if (lVectKeys.isEmpty()) {
			// Null rather than an empty vector signals "no keys". createStandardClass tests for
			// null before adding association keys.
			return null;
		} else {
			return lVectKeys;
		}
	}

	/**
	 * Add interface attributes
	 * 
	 * @param aVectKeys
	 * @param aCcMTNodeEntity
	 * @param ahmAttributeIdMappings
	 */
	private String defineInterfaceAttributes(Vector aVectKeys,
			CcMTNode aCcMTNodeEntity,
			String astrEntityName,
			HashMap ahmAttributeIdMappings) {
		// Produces only accessor declarations: no feature ids, fields or dispatch branches.
		// Attributes are selected by isBaseDerivedOrExtendedAttribute instead of by node type.
		StringBuffer lstrbufResult = new StringBuffer();
		StringBuffer lstrbufGenericGet = new StringBuffer();
		StringBuffer lstrbufGenericSet = new StringBuffer();

		Vector lvect = aCcMTNodeEntity.getChildren();
		Iterator lIterator = lvect.iterator();

		while (lIterator.hasNext()) {
			CcMTNode lCcMTNodeAttribute = (CcMTNode) lIterator.next();
			CcTreeNode lCcTreeNodeAttribute = (CcTreeNode) lCcMTNodeAttribute.getUserObject();
			String lstrNodeType = lCcTreeNodeAttribute.istrNodeType;
			String lstrAttributeName = lCcTreeNodeAttribute.getIstrName();
			// Members that are not base, derived or extended attributes are skipped, as are
			// members without a name.
			boolean lbIsAttribute = lCcTreeNodeAttribute.isBaseDerivedOrExtendedAttribute();

			if (lstrAttributeName == null || !lbIsAttribute) {
				// Skip non-attributes
				continue;
			}

			// Append the Attr suffix to the attribute name to prevent collision with method name
			lstrAttributeName = lstrAttributeName + "Attr";

			if (CcUtil.isValidName(lstrAttributeName) == false) {
				// Skip attributes that don't have valid name
				continue;
			}

			// Resolve attribute type
			String lstrAttributeType = lCcTreeNodeAttribute.getIstrType();
			lstrAttributeType = convertType(lstrAttributeType);

			// Add accessor and modifier declarations
			if (lstrAttributeName != null && lstrAttributeType != null) {
				// Getters are declared returning Object. Interfaces are only generated with
				// support on, and then every class getter built by addGetDef also returns Object,
				// so implementing classes match.
				lstrbufResult.append("   Object get" + upperCaseFirstCharacter(lstrAttributeName) + "();\n");
				lstrbufResult.append("   void set" + upperCaseFirstCharacter(lstrAttributeName) + "(" + lstrAttributeType + " inVal);\n");
				// Matches the BigInteger overload that addSetIntDef emits in implementing classes.
				if (lstrAttributeType.equals("Long")) {
					lstrbufResult.append("   void set" + upperCaseFirstCharacter(lstrAttributeName) + "(BigInteger inVal);\n");
				}
			}

			// Same key collection rule as defineAttributes, but into the caller's vector.
			if (CcStaticSchemaTree.isPrimaryKeyAttribute(astrEntityName, lCcTreeNodeAttribute.getIstrName())) {
				String[] larrKey = new String[2];
				larrKey[0] = lstrAttributeType;
				larrKey[1] = lstrAttributeName;
				aVectKeys.add(larrKey);
			}
		}

		return lstrbufResult.toString();
	}

	/**
	 * Add attribute definition
	 * 
	 * @param astrbuf
	 * @param astrName
	 *            Attribute name
	 * @param astrType
	 *            Attribute type
	 */
	private void addAttrDef(StringBuffer astrbuf, String astrName, String astrType) {

		if (astrName == null || astrType == null) {
			return;
		}

		String lstrAcualType = astrType;

		// Date attributes are stored as a Timestamp plus a cached OclDate. For example, "dueAttr"
		// declares a private Timestamp dueAttr and a private OclDate OclDate_dueAttr.
		if (astrType.equals("Date")) {
			lstrAcualType = "Timestamp";
		}

		StringBuffer lSB = new StringBuffer("\n");
		lSB.append("   private " + lstrAcualType + " " + astrName + "; \n");

		if (astrType.equals("Date")) {
			lSB.append("   private OclDate OclDate_" + astrName + ";\n");
		}

		astrbuf.append(lSB);
	}

	/**
	 * Add accessor method
	 * 
	 * @param astrbuf
	 * @param astrName
	 *            Attribute name
	 * @param astrType
	 *            Attribute type
	 * @param astrFeatuerId
	 *            Attribute feature ID
	 */
	private void addGetDef(StringBuffer astrbuf,
			String astrName,
			String astrType,
			String astrFeatuerId,
			String astrSubType,
			boolean abBaseAttribute) {

		// Non-date getters simply return the field. For example, a Long "countAttr" without
		// support gives "public Long getCountAttr()".
		if (astrName == null || astrType == null) {
			return;
		}

		if (astrType.equals("Date")) {
			addGetDateDef(astrbuf, astrName, astrFeatuerId, astrType, astrSubType);
			return;
		}

		// With support on every getter returns Object, so a subclass or interface can declare the
		// same signature whatever the concrete types.
		if (ibInheritanceInterfaceSupport) {
			astrbuf.append("   public Object get" + upperCaseFirstCharacter(astrName) + "() \n");
		} else {
			astrbuf.append("   public " + astrType + " get" + upperCaseFirstCharacter(astrName) + "() \n");
		}

		astrbuf.append("   { \n");

		astrbuf.append("      return " + astrName + "; \n");
		astrbuf.append("   } \n");

	}

	/**
	 * Add accessor method
	 * 
	 * @param astrbuf
	 * @param astrName
	 *            Attribute name
	 * @param astrType
	 *            Attribute type
	 * @param astrFeatuerId
	 *            Attribute feature ID
	 */
	private void addGetDateDef(StringBuffer astrbuf,
			String astrName,
			String astrFeatuerId,
			String astrType,
			String astrSubType) {

		// The generated getter builds the OclDate from the Timestamp on first read and caches it
		// until the setter replaces both fields.
		if (astrName == null || astrType == null) {
			return;
		}

		StringBuffer lSB = new StringBuffer("\n");

		String lstrConversionString = "";

		// The subtype selects the OclDate mode constant. "Date Only" gives _DATE, "Time Only"
		// gives _TIME, any other non-null value gives _DATE_TIME, and null passes no mode at all.
		if (astrSubType != null) {
			if (astrSubType.equals("Date Only")) {
				lstrConversionString = ", OclDate._DATE";
			} else if (astrSubType.equals("Time Only")) {
				lstrConversionString = ", OclDate._TIME";
			} else {
				lstrConversionString = ", OclDate._DATE_TIME";
			}
		}

		if (ibInheritanceInterfaceSupport) {
			astrbuf.append("   public Object get" + upperCaseFirstCharacter(astrName) + "() \n");
		} else {
			astrbuf.append("   public " + astrType + " get" + upperCaseFirstCharacter(astrName) + "() \n");
		}

		astrbuf.append("   { \n");

		astrbuf.append("      if (OclDate_" + astrName + " == null && " + astrName + " != null) \n");
		astrbuf.append("      { \n");
		// For example, "Date Only" produces OclDate_dueAttr = new OclDate(dueAttr, OclDate._DATE).
		astrbuf.append("         OclDate_" + astrName + " = new OclDate(" + astrName + lstrConversionString + "); \n");
		astrbuf.append("      } \n");

		astrbuf.append("      return OclDate_" + astrName + "; \n");
		astrbuf.append("   }\n");
		astrbuf.append(lSB);
	}

	/**
	 * Add modifier method
	 * 
	 * @param astrbuf
	 * @param astrName
	 *            Attribute name
	 * @param astrType
	 *            Attribute type
	 * @param astrFeatureId
	 *            Attribute feature Id
	 */
	private void addSetDef(StringBuffer astrbuf,
			String astrName,
			String astrType,
			String astrXMLName,
			String astrFeatureId,
			String astrSubType) {

		// Setters take the mapped type and notify only on a change, except that Date setters
		// always notify. BigDecimal values are scaled unless rounding is switched off.
		if (astrName == null || astrType == null) {
			return;
		}

		StringBuffer lSB = new StringBuffer("\n");

		lSB.append("   public void set" + upperCaseFirstCharacter(astrName) + "(" + astrType + " inVal) \n");
		lSB.append("   { \n");

		if (astrType.equals("Date")) {

			// Date input is wrapped in an OclDate if it is not one already, then reduced by
			// subtype. For example, "Time Only" keeps ((OclDate)inVal).toTime(), and a null
			// subtype keeps the OclDate unchanged.
			lSB.append("      if (inVal != null && !(inVal instanceof OclDate)) {\n");
			lSB.append("         inVal = new OclDate(inVal);\n");
			lSB.append("      }\n");

			String lstrConversionName = "";
			if (astrSubType != null) {
				if (astrSubType.equals("Date Only")) {
					lstrConversionName = ".toDate()";
				} else if (astrSubType.equals("Time Only")) {
					lstrConversionName = ".toTime()";
				} else {
					lstrConversionName = ".toDateTime()";
				}
			}

			lSB.append("      inVal = (inVal==null) ? null:((OclDate)inVal)" + lstrConversionName + ";\n");
		}

		// Date setters always assign and notify. Other types compare the current getter value with
		// the new one through CcUtil.isSameObjectValues, so setting the same value twice notifies
		// once unless force-notify is on.
		if (astrType.equals("Date")) {
			lSB.append("      if (true) \n");
		} else {
			lSB.append("      if (isForceNotify() || CcUtil.isSameObjectValues(get" + upperCaseFirstCharacter(astrName) + "(), inVal) == false) \n");
		}

		lSB.append("      { \n");

		// Both fields receive the same converted object, so the next getter returns it directly
		// without rebuilding the cache.
		if (astrType.equals("Date")) {
			lSB.append("         " + astrName + " = (" + "Timestamp" + ")inVal; \n");
			lSB.append("         OclDate_" + astrName + " = (OclDate)inVal; \n");
		} else if (astrType.equals("BigDecimal")) {
			// Null values, or objects that report isUpdateAttributeWithoutRounding, keep the value
			// as given. Otherwise it is wrapped and reduced with toDecimalScale.
			lSB.append("         if (inVal == null || isUpdateAttributeWithoutRounding()) \n");
			lSB.append("            " + astrName + " = inVal; \n");
			lSB.append("         else \n");
			lSB.append("            " + astrName + " = new com.dradaza.crml.BigDecimal(inVal).toDecimalScale(); \n");
		} else {
			lSB.append("         " + astrName + " = inVal; \n");
		}

		lSB.append("\n");

		// Sent after the field changes, carrying the XML name, the feature-id constant and the
		// stored value. For example: notifyAttrUpdate("amount", FEATUREID_amountAttr, amountAttr).
		lSB.append("         notifyAttrUpdate(\"" + astrXMLName + "\"," + astrFeatureId + "," + astrName + "); \n");

		lSB.append("      } \n");
		lSB.append("   }\n");
		astrbuf.append(lSB);
	}

	/**
	 * Add modifier method i.e. setXXX.
	 * 
	 * @param astrbuf
	 * @param astrName
	 *            Attribute name
	 */
	private void addSetIntDef(StringBuffer astrbuf,
			String astrName) {

		// The generated overload turns BigInteger into Long through longValue, which keeps only
		// the low 64 bits. For example, 42 becomes Long 42, and null is passed on as null.
		if (astrName == null) {
			return;
		}

		StringBuffer lSB = new StringBuffer("\n");

		lSB.append("   public void set" + upperCaseFirstCharacter(astrName) + "(BigInteger inVal) \n");
		lSB.append("   { \n");
		// Delegates to the Long setter, so change detection and notification happen there only
		// once.
		lSB.append("      set" + upperCaseFirstCharacter(astrName) + "(inVal == null ? null : new Long(inVal.longValue())); \n");
		lSB.append("   } \n");

		astrbuf.append(lSB);
	}

	/**
	 * Add association for this entity
	 * 
	 * @param astrbuf
	 * @param aCcTreeNodeEntity
	 * @param aiIndex
	 * @param ahmAssociationIdMappings
	 */
	private void defineAssociations(StringBuffer astrbuf,
			CcTreeNode aCcTreeNodeEntity,
			int aiIndex,
			HashMap ahmAssociationIdMappings) {
		// The four dispatcher skeletons get empty bodies that end with their tags. associationEnd
		// later inserts one branch per role before each tag.
		addGenericAddCode(astrbuf, "");
		addGenericRemoveCode(astrbuf, "");
		addGenericClearCode(astrbuf, "");
		addGenericProcessDirectObjectCode(astrbuf, "");

		// The clearAllAssocs body is collected separately and appended after all association
		// members, with one clear call per role.
		StringBuffer lstrbuf = new StringBuffer("   public synchronized void clearAllAssocs(){\n");

		String lstrEntityTypeId = aCcTreeNodeEntity.getIstrType();

		Vector lvect = aCcTreeNodeEntity.ivectAssociations;
		if (lvect != null) {
			Iterator lIterator = lvect.iterator();

			while (lIterator.hasNext()) {
				// Starts from the entity's child count and advances once per association,
				// including skipped ones. For example, with 3 children the first association gets
				// id 4. A self-association matching both ends uses 4 and 5, and the next
				// association gets 6.
				aiIndex++;

				CcAssociation lCcAssociation = (CcAssociation) lIterator.next();

				// Associations with an invalid role name on either end generate nothing, but they
				// still use up an index.
				if (CcUtil.isValidName(lCcAssociation.iArrCcAssociationEnd[0].getIstrName()) == false ||
						CcUtil.isValidName(lCcAssociation.iArrCcAssociationEnd[1].getIstrName()) == false) {
					// Skip association that don't have an association roll e.g. unnamed roll
					continue;
				}

				boolean lbRefed = false;

				// When this entity is end 0, the member is named after end 1's role. For example,
				// Customer (end 0) and Order (end 1, role "orders") give Customer an ordersAssoc
				// member.
				if (lCcAssociation.iArrCcAssociationEnd[0].getIstrType().equals(lstrEntityTypeId)) {
					associationEnd(astrbuf, lCcAssociation, 1, 0, aiIndex, ahmAssociationIdMappings, lstrEntityTypeId);
					String lstrRole = lCcAssociation.iArrCcAssociationEnd[1].getIstrName();
					if (lstrRole == null) {
						lstrRole = lCcAssociation.iArrCcAssociationEnd[1].getIstrName();
					}
					// For example, role "orders" adds clearOrdersAssoc(); to the clearAllAssocs
					// body.
					lstrbuf.append("\t" + "clear" + upperCaseFirstCharacter(lstrRole) + "Assoc" + "();\n");
					// Only this branch records index-to-role entries. associationEnd separately
					// records role-to-constant entries in the same map.
					ahmAssociationIdMappings.put(String.valueOf(aiIndex), lstrRole);

					lbRefed = true;
				}

				// A self-association matches both ends. Its second member takes the next index so
				// its feature id differs from the first.
				if (lCcAssociation.iArrCcAssociationEnd[1].getIstrType().equals(lstrEntityTypeId)) {
					if (lbRefed) {
						aiIndex++;
					}
					associationEnd(astrbuf, lCcAssociation, 0, 1, aiIndex, ahmAssociationIdMappings, lstrEntityTypeId);
					String lstrRole = lCcAssociation.iArrCcAssociationEnd[0].getIstrName();
					if (lstrRole == null) {
						lstrRole = lCcAssociation.iArrCcAssociationEnd[0].getIstrName();
					}
					lstrbuf.append("\t" + "clear" + upperCaseFirstCharacter(lstrRole) + "Assoc" + "(); \n");
				}
			}
		}

		lstrbuf.append("   }\n");
		astrbuf.append(lstrbuf);

		// Removes the first occurrence of each of the six tags. Each tag occurs once per class
		// buffer: get and set from defineAttributes, the other four from the skeletons above.
		clearTag(astrbuf, istrGenericAddTag);
		clearTag(astrbuf, istrGenericRemoveTag);
		clearTag(astrbuf, istrGenericClearTag);
		clearTag(astrbuf, istrGenericProcessDirectObjectTag);
		clearTag(astrbuf, istrGenericGetTag);
		clearTag(astrbuf, istrGenericSetTag);
	}

	/**
	 * Uses the same index scheme as defineAssociations but only emits declarations. No tags were
	 * written into an interface buffer, so each clearTag call below finds nothing and leaves the
	 * buffer unchanged.
	 */
	private void defineInterfaceAssociations(StringBuffer astrbuf,
			CcTreeNode aCcTreeNodeEntity,
			int aiIndex,
			HashMap ahmAssociationIdMappings) {

		String lstrEntityTypeId = aCcTreeNodeEntity.getIstrType();

		Vector lvect = aCcTreeNodeEntity.ivectAssociations;
		if (lvect != null) {
			Iterator lIterator = lvect.iterator();

			while (lIterator.hasNext()) {
				aiIndex++;

				CcAssociation lCcAssociation = (CcAssociation) lIterator.next();

				if (CcUtil.isValidName(lCcAssociation.iArrCcAssociationEnd[0].getIstrName()) == false ||
						CcUtil.isValidName(lCcAssociation.iArrCcAssociationEnd[1].getIstrName()) == false) {
					// Skip association that don't have an association roll e.g. unnamed roll
					continue;
				}

				boolean lbRefed = false;

				if (lCcAssociation.iArrCcAssociationEnd[0].getIstrType().equals(lstrEntityTypeId)) {
					associationInterfaceEnd(astrbuf, lCcAssociation, 1, 0, aiIndex, ahmAssociationIdMappings, lstrEntityTypeId);

					lbRefed = true;
				}

				if (lCcAssociation.iArrCcAssociationEnd[1].getIstrType().equals(lstrEntityTypeId)) {
					if (lbRefed) {
						aiIndex++;
					}

					associationInterfaceEnd(astrbuf, lCcAssociation, 0, 1, aiIndex, ahmAssociationIdMappings, lstrEntityTypeId);
				}
			}
		}

		clearTag(astrbuf, istrGenericAddTag);
		clearTag(astrbuf, istrGenericProcessDirectObjectTag);
		clearTag(astrbuf, istrGenericGetTag);
		clearTag(astrbuf, istrGenericSetTag);
	}

   /**
    * aiThis is the far end, whose role becomes a member of this class. aiThat is this entity's own
    * end, the inverse role that the generated code keeps in step on the partner object.
    */
   private void associationEnd(StringBuffer astrbuf, CcAssociation aCcAssociation, int aiThis, int aiThat, int aiIndex, HashMap ahmAssociationIdMappings, String astrEntity)
   {
      CcMTNode lCcMTNodeThis = CcStaticSchemaTree.getEntityById(aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrTypeId());
      CcMTNode lCcMTNodeThat = CcStaticSchemaTree.getEntityById(aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrTypeId());

      CcTreeNode lCcTreeNodeThis = (CcTreeNode)lCcMTNodeThis.getUserObject();
      CcTreeNode lCcTreeNodeThat = (CcTreeNode)lCcMTNodeThat.getUserObject();

      // Class names of both ends. For example, entities Customer and Order give "CustomerCDO" and
      // "OrderCDO".
      String lstrClassTypeThis = lCcTreeNodeThis.getIstrName() + "CDO";
      String lstrClassTypeThat = lCcTreeNodeThat.getIstrName() + "CDO";

      // Fall back to the role name when no external role name is set
      String lstrExternalRoleNameThis = aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrExternalRoleName();
      if (lstrExternalRoleNameThis == null)
      {
         lstrExternalRoleNameThis = aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrName();
      }

      // For example, role "orders" gives member ordersAssoc and methods getOrdersAssoc,
      // setOrdersAssoc, addOrdersAssoc, removeOrdersAssoc and clearOrdersAssoc.
      String lstrRoleNameThis = aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrName() + "Assoc";
      String lstrRoleNameThat = aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrName() + "Assoc";
      // When this entity's own end is not navigable, the builders receive null for the inverse
      // type and role and emit no inverse updates on the partner.
      boolean lbThatNavigable = aCcAssociation.iArrCcAssociationEnd[aiThat].isNavigable();

      aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrCollectionType();
      aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrCollectionType();

      String lstrMultiplicityThis = aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrMultiplicity();

      String lstrMultiplicityThat = aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrMultiplicity();

      String lstrType = null;

      // A missing multiplicity on the far end generates no member and no feature id.
      if (lstrRoleNameThis != null && lstrMultiplicityThis != null)
      {
         String lstrFeatureId = addFeatureId(astrbuf, lstrRoleNameThis, aiIndex);
         // Only two builders use the dependency flag: the 1-to-1 setter and the 1-to-many clear,
         // which delete owned objects through the engine.
         boolean lbDependent = CcStaticSchemaTree.isDependentFrom(lCcTreeNodeThis.getIstrName(),
                                                                  aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrName());

         // Only the exact value "1" gives a single field. Any other multiplicity gives a HashSet
         // member.
         if (lstrMultiplicityThis.equals("1"))
         {
            lstrType = lstrClassTypeThis;
            addSingletonAssoc(astrbuf, lstrClassTypeThis, lstrRoleNameThis);
            addSingletonGet(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrExternalRoleNameThis);
            processDirectObjectSingletonSet(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrExternalRoleNameThis);

            // Four shapes are chosen by the multiplicities of the far end (this class's member)
            // and of the near end: 1-to-1, many-to-1, 1-to-many and many-to-many.
            if (lstrMultiplicityThat.equals("1"))
            {
               if (lbThatNavigable)
               {
                  add1To1Set(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId, lbDependent);
                  add1To1Add(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat);
                  add1To1Clear(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat);
                  add1To1Remove(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat);
               }
               else
               {
                  add1To1Set(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId, lbDependent);
                  add1To1Add(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null);
                  add1To1Clear(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null);
                  add1To1Remove(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null);
               }
            }
            else
            {
               if (lbThatNavigable)
               {
                  addManyTo1Set(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId);
                  addManyTo1Add(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat);
                  addManyTo1Clear(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat);
                  addManyTo1Remove(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat);
               }
               else
               {
                  addManyTo1Set(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId);
                  addManyTo1Add(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null);
                  addManyTo1Clear(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null);
                  addManyTo1Remove(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null);
               }
            }
         }
         else
         {
            // Used as the cast type in the generic set and add branches, so by-name calls pass
            // collections as java.util.HashSet.
            lstrType = "java.util.HashSet";
            addCollectionAssoc(astrbuf, lstrRoleNameThis);
            addCollectionGet(astrbuf, lstrRoleNameThis, lstrExternalRoleNameThis);
            processDirectObjectCollectionSet(astrbuf, lstrRoleNameThis, lstrExternalRoleNameThis);

            if (lstrMultiplicityThat.equals("1"))
            {
               if (lbThatNavigable)
               {
                  add1ToManySet(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId);
                  add1ToManyAdd(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId);
                  add1ToManyClear(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId, lbDependent);
                  add1ToManyRemove(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId);
               }
               else
               {
                  add1ToManySet(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId);
                  add1ToManyAdd(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId);
                  add1ToManyClear(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId, lbDependent);
                  add1ToManyRemove(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId);
               }
            }
            else
            {
               if (lbThatNavigable)
               {
                  addManyToManySet(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId);
                  addManyToManyAdd(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId);
                  addManyToManyClear(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId);
                  addManyToManyRemove(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId);
               }
               else
               {
                  addManyToManySet(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId);
                  addManyToManyAdd(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId);
                  addManyToManyClear(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId);
                  addManyToManyRemove(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId);
               }
            }
         }

         // Generic access code for this association
         addToGenericTag(astrbuf, genAttrGenericGetCode(lstrRoleNameThis), istrGenericGetTag);
         // The HashSet branch of the generic setter is generated only when the far multiplicity is
         // exactly "*".
         addToGenericTag(astrbuf, genAttrGenericSetCode(lstrRoleNameThis, lstrType, lstrMultiplicityThis.equals("*")), istrGenericSetTag);
         addToGenericTag(astrbuf, genAssocGenericAddCode(lstrRoleNameThis, lstrType, lstrClassTypeThis), istrGenericAddTag);
         addToGenericTag(astrbuf, genAssocGenericRemoveCode(lstrRoleNameThis, lstrType, lstrClassTypeThis), istrGenericRemoveTag);
         addToGenericTag(astrbuf, genAssocGenericClearCode(lstrRoleNameThis, lstrType, lstrClassTypeThis), istrGenericClearTag);
         // Each branch is inserted before its tag, so dispatcher branches follow the order of the
         // associations.
         addToGenericTag(astrbuf, genAssocGenericProcessDirectObjectCode(lstrRoleNameThis, lstrType), istrGenericProcessDirectObjectTag);

         // Keyed by the raw role name without the suffix, matching how attribute names are keyed.
         ahmAssociationIdMappings.put(aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrName(), lstrFeatureId);
      }
   }
   
       
   /**
    * Emits interface declarations for the far-end role, but only for navigable far ends. It
    * consumes a feature id and an index just as the class path does.
    */
   private void associationInterfaceEnd(StringBuffer astrbuf, CcAssociation aCcAssociation, int aiThis, int aiThat, int aiIndex, HashMap ahmAssociationIdMappings, String astrEntity)
   {
      CcMTNode lCcMTNodeThis = CcStaticSchemaTree.getEntityById(aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrTypeId());
      CcMTNode lCcMTNodeThat = CcStaticSchemaTree.getEntityById(aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrTypeId());

      CcTreeNode lCcTreeNodeThis = (CcTreeNode)lCcMTNodeThis.getUserObject();
      CcTreeNode lCcTreeNodeThat = (CcTreeNode)lCcMTNodeThat.getUserObject();

      String lstrClassTypeThis = lCcTreeNodeThis.getIstrName() + "CDO";
      new StringBuffer().append(lCcTreeNodeThat.getIstrName()).append("CDO").toString();

      // Fall back to the role name when no external role name is set
      String lstrExternalRoleNameThis = aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrExternalRoleName();
      if (lstrExternalRoleNameThis == null)
      {
         lstrExternalRoleNameThis = aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrName();
      }
     
      String lstrRoleNameThis = aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrName() + "Assoc";
      new StringBuffer().append(aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrName()).append("Assoc").toString();

      aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrCollectionType();
      aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrCollectionType();

      String lstrMultiplicityThis = aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrMultiplicity();

      String lstrMultiplicityThat = aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrMultiplicity();

      // A null navigability value, like false, produces no declarations.
      Boolean lbNavigableThis =  aCcAssociation.iArrCcAssociationEnd[aiThis].getIbIsNavigable();

      String lstrType = null;

      // Only navigable ends get interface declarations
      if (lstrRoleNameThis != null && lstrMultiplicityThis != null && lbNavigableThis != null && lbNavigableThis)
      {
         // Declares the role's feature-id constant inside the interface, where a field is
         // implicitly public, static and final.
         addFeatureId(astrbuf, lstrRoleNameThis, aiIndex);
         CcStaticSchemaTree.isDependentFrom(lCcTreeNodeThis.getIstrName(),
                                            aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrName());

         String lstrUpperCaseRoleNameThis =  upperCaseFirstCharacter(lstrRoleNameThis);
         

         if (lstrMultiplicityThis.equals("1"))
         {
            lstrType = lstrClassTypeThis;
            // The interface path only runs with support on, so this branch is always taken and the
            // getter returns Object, matching the class getters.
            if (ibInheritanceInterfaceSupport == true)
            {
               astrbuf.append("   public Object get" + lstrUpperCaseRoleNameThis+"();\n");
            }
            else
            {
               astrbuf.append("   public "+lstrClassTypeThis+" get" + lstrUpperCaseRoleNameThis+"();\n");  
            }
            
            // Both branches declare the same four methods, so the near-end multiplicity does not
            // change a single-valued role's interface.
            if(lstrMultiplicityThat.equals("1"))
            {
               astrbuf.append("   public void set" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");                
               astrbuf.append("   public void add" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");     
               astrbuf.append("   public void clear" + lstrUpperCaseRoleNameThis+"();\n");  
               astrbuf.append("   public void remove" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");     
            }
            else
            {
               astrbuf.append("   public void set" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");  
               astrbuf.append("   public void add" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");     
               astrbuf.append("   public void clear" + lstrUpperCaseRoleNameThis+"();\n");  
               astrbuf.append("   public void remove" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");     
            }
         }
         else
         {
            lstrType = "java.util.HashSet";
            if (ibInheritanceInterfaceSupport == true)
            {
               astrbuf.append("   public Object get" + lstrUpperCaseRoleNameThis+"();\n");
              
            }
            else
            {
               astrbuf.append("   public HashSet get" + lstrUpperCaseRoleNameThis+"();\n");
               
            }

            if (lstrMultiplicityThat.equals("1"))
            {
               // Collection roles declare a HashSet setter but single-element add and remove. The
               // HashSet add overload that classes also get is not declared here.
               astrbuf.append("   public void set" + lstrUpperCaseRoleNameThis+"(HashSet inSet);\n");  
               astrbuf.append("   public void add" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");     
               astrbuf.append("   public void clear" + lstrUpperCaseRoleNameThis+"();\n");  
               astrbuf.append("   public void remove" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");     
            }
            else
            {
               astrbuf.append("   public void set" + lstrUpperCaseRoleNameThis+"(HashSet inSet);\n");               
               astrbuf.append("   public void add" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");     
               astrbuf.append("   public void clear" + lstrUpperCaseRoleNameThis+"();\n");  
               astrbuf.append("   public void remove" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");     
            }
         }

      }      
   }
   

   /**
    * For example: private OrderCDO ownerAssoc;
    */
   private void addSingletonAssoc(StringBuffer astrbuf, String astrType, String astrRole)
   {
      astrbuf.append("   private " + astrType + " " + astrRole + ";\n");
   }


   /**
    * Getter for a single-valued role. Every read, including the reads the generated setters make,
    * notifies the data manager first.
    */
   private void addSingletonGet(StringBuffer astrbuf, String astrType, String astrRole, String astrXMLRole)
   {
      StringBuffer lSB = new StringBuffer("\n");
      
      if (ibInheritanceInterfaceSupport == true)
      {
         lSB.append("   public Object get" + upperCaseFirstCharacter(astrRole)+"() \n");
         
      }
      else
      {
         lSB.append("   public " + astrType + " get" + upperCaseFirstCharacter(astrRole)+"() \n");
         
      }
      lSB.append("   { \n");
      // Passes the current field value and the external role name before returning it.
      lSB.append("      notifyDataManagerOfAssocGet(" + astrRole + ",\"" + astrXMLRole + "\"); \n");
      lSB.append("      return " + astrRole + "; \n");
      lSB.append("   } \n");
      astrbuf.append(lSB);
   }

   /**
    * Generated loader that assigns the role directly, without notifications or inverse updates. A
    * null or empty vector clears the role.
    */
   private void processDirectObjectSingletonSet(StringBuffer astrbuf, String astrType, String astrRole, String astrXMLRole)
   {
      StringBuffer lSB = new StringBuffer("\n");
      String lstrUpperCaseRole = upperCaseFirstCharacter(astrRole);    
      lSB.append("   private void processDirectObject" + lstrUpperCaseRole + "(Vector avectObjs)" + "\n");
      lSB.append("   {\n");
      lSB.append("      if (avectObjs == null || avectObjs.size() == 0)\n");
      lSB.append("      {\n");
      lSB.append("         " + astrRole + " = null;" + "\n");
      lSB.append("         return;\n");
      lSB.append("      }\n");
      // Only the first element is used; any further elements are ignored.
      lSB.append("      Object lobValue = avectObjs.elementAt(0);\n");
      lSB.append("      " + astrRole + " = (" + astrType + ")lobValue;" + "\n");
      lSB.append("   }\n");
      astrbuf.append(lSB.toString()); 
   }

	/**
	 * A 1-to-1 setter that notifies, swaps the field, updates the new partner's inverse and clears
	 * the old partner's inverse. The dependent variant instead deletes the old partner when the
	 * role is set to null.
	 */
	private void add1To1Set(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat, String astrXMLRoleThis, String astrFeatureId, boolean abDependent){
		StringBuffer lSB = new StringBuffer("\n");
		lSB.append("   public synchronized void set" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
		lSB.append("   { \n");
		// The getter call runs the data-manager read notification before the value changes.
		lSB.append("      get" + upperCaseFirstCharacter(astrRoleThis) + "();\n");
		lSB.append("      notifyAssocUpdate(\"" + astrXMLRoleThis + "\"," + astrFeatureId + ",inVal); \n");
		lSB.append("      " + astrTypeThis + " oldVal = " + astrRoleThis + ";\n");
		lSB.append("      " + astrRoleThis + " = inVal; \n");		

                // Dependent variant: setting null while a partner exists deletes that partner
                // through iEngine, and the inverse updates below are skipped.
                if(abDependent){
			lSB.append("      if (inVal == null && oldVal != null) \n");
			lSB.append("      { \n");
			lSB.append("         iEngine.deletePersistent(oldVal); \n");
			lSB.append("      } \n");
			lSB.append("      else \n");
			lSB.append("      { \n");
                }

		if(astrRoleThat != null){
			// Forwarding is skipped when this object is itself being updated by its partner, or
			// when the partner already points here. With support on the inverse is reached through
			// the by-name methods rather than typed accessors.
			if (ibInheritanceInterfaceSupport)
				lSB.append("      if (!isNoForward() && inVal!=null && inVal.getAttributeValue(\"" + astrRoleThat + "\") != this)\n");
			else
				lSB.append("      if (!isNoForward() && inVal!=null && inVal.get" + upperCaseFirstCharacter(astrRoleThat) + "() != this)\n");
			lSB.append("      { \n");
			// Notification and forwarding are switched off on the partner while its inverse is
			// set. For example, A.setX(B) calls B's inverse setter with A, and B does not call
			// back into A.
			lSB.append("         inVal.setNoNotify(true); \n");
			lSB.append("         inVal.setNoForward(true); \n");
			if (ibInheritanceInterfaceSupport)
				lSB.append("         inVal.setAttributeValue(\""+astrRoleThat+"\", this);\n");
			else 
				lSB.append("         inVal.set" + upperCaseFirstCharacter(astrRoleThat) + "(this);\n");
			lSB.append("         inVal.setNoNotify(false);\n");
			lSB.append("         inVal.setNoForward(false);\n");
			lSB.append("      }\n");

                        // In the dependent variant, clearing the old partner also requires a
                        // non-null new value.
                        if(abDependent){
				lSB.append("      if (inVal != null) \n");
                        }
			// For example, if A held B1 and is set to B2, B1's inverse is cleared with B1's
			// forwarding switched off.
			lSB.append("         if(!isNoForward() && oldVal != null && oldVal != inVal) \n");
			lSB.append("         { \n");
			lSB.append("            oldVal.setNoForward(true);\n");
			if (ibInheritanceInterfaceSupport)
				lSB.append("            oldVal.clearAssociation(\"" + astrRoleThat + "\");\n");
			else
				lSB.append("            oldVal.clear" + upperCaseFirstCharacter(astrRoleThat) + "();\n");
			lSB.append("            oldVal.setNoForward(false);\n");
			lSB.append("         } \n");
		}

                if(abDependent){
			lSB.append("      }\n");
                }

		lSB.append("   }\n");

		astrbuf.append(lSB.toString());
	}

	private void add1To1Add(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat){
		//it's a 1-1 so just call set
		StringBuffer lSB = new StringBuffer("\n");
		lSB.append("   public synchronized void add" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
		lSB.append("   { \n");
		lSB.append("      set" + upperCaseFirstCharacter(astrRoleThis) + "(inVal); \n");
		lSB.append("   } \n");
		astrbuf.append(lSB);
	}

	private void add1To1Clear(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat){
		//it's a 1-1 so just call set
		StringBuffer lSB = new StringBuffer("\n");
		lSB.append("   public synchronized void clear" + upperCaseFirstCharacter(astrRoleThis) + "() \n");
		lSB.append("   { \n");
		lSB.append("      set" + upperCaseFirstCharacter(astrRoleThis) + "(null); \n");
		lSB.append("   } \n");
		astrbuf.append(lSB);
	}

	private void add1To1Remove(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat){
		//it's a 1-1 so just call clear as there is only one and we are deleting it
		StringBuffer lSB = new StringBuffer("\n");
		// The argument is ignored: whatever partner is held gets cleared.
		lSB.append("   public synchronized void remove" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal)\n");
		lSB.append("   { \n");
		lSB.append("      clear" + upperCaseFirstCharacter(astrRoleThis) + "(); \n");
		lSB.append("   } \n");
		astrbuf.append(lSB);
	}

	/**
	 * Setter for a single-valued role whose inverse is a collection. It removes this object from
	 * the old partner's collection and adds it to the new partner's.
	 */
	private void addManyTo1Set(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat, String astrXMLRoleThis, String astrFeatureId){

		StringBuffer lSB = new StringBuffer("\n");
		lSB.append("   public synchronized void set" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
		lSB.append("   { \n");
		lSB.append("      notifyAssocUpdate(\"" + astrXMLRoleThis + "\"," + astrFeatureId + ",inVal); \n");
		lSB.append("      " + astrTypeThis + " oldVal = " + astrRoleThis + ";\n");
		lSB.append("      " + astrRoleThis + " = inVal;\n");
		if(astrRoleThat != null){
			// The old partner drops this object from its collection, without flags, so that call
			// may forward back to this object.
			lSB.append("      if(oldVal != null && oldVal != inVal) \n");
			lSB.append("      { \n");
			if (ibInheritanceInterfaceSupport)
				lSB.append("         oldVal.removeAssociation(\"" + astrRoleThat + "\", this); \n");
			else
				lSB.append("         oldVal.remove" + upperCaseFirstCharacter(astrRoleThat) + "(this);\n");
			lSB.append("      } \n");
			lSB.append("      if (inVal!=null) \n");
			lSB.append("      { \n");
			// With no-sync on, the inverse collection is not read; an empty set stands in, so the
			// add is attempted whenever forwarding is on.
			if (ibNoSync)
				lSB.append("         HashSet lset=new HashSet(0);\n");
			else if (ibInheritanceInterfaceSupport)
				lSB.append("         HashSet lset = (HashSet)inVal.getAttributeValue(\""+astrRoleThat+"\");\n");
			else
				lSB.append("         HashSet lset=inVal.get" + upperCaseFirstCharacter(astrRoleThat) + "();\n");
			lSB.append("         if (!isNoForward() && !lset.contains(this)) \n");
			lSB.append("         { \n");
			lSB.append("            inVal.setNoNotify(true); \n");
			lSB.append("            inVal.setNoForward(true); \n");
			if (ibInheritanceInterfaceSupport)
				lSB.append("            inVal.addAssociation(\"" + astrRoleThat + "\", this); \n");
			else
				lSB.append("            inVal.add" + upperCaseFirstCharacter(astrRoleThat) + "(this); \n");
			lSB.append("            inVal.setNoNotify(false); \n");
			lSB.append("            inVal.setNoForward(false); \n");
			lSB.append("         } \n");						
			lSB.append("      } \n");						
		}
		lSB.append("   } \n");
		astrbuf.append(lSB);
	}


	private void addManyTo1Add(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat){
		//this end holds a single value so just call set
		StringBuffer lSB = new StringBuffer("\n");
		lSB.append("   public synchronized void add" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
		lSB.append("   { \n");
		lSB.append("      set" + upperCaseFirstCharacter(astrRoleThis) + "(inVal); \n");
		lSB.append("   } \n");
		astrbuf.append(lSB);
	}

	private void addManyTo1Clear(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat){
		//this end holds a single value so just call set
		StringBuffer lSB = new StringBuffer("\n");
		lSB.append("   public synchronized void clear" + upperCaseFirstCharacter(astrRoleThis) + "() \n");
		lSB.append("   { \n");
		lSB.append("      set" + upperCaseFirstCharacter(astrRoleThis) + "(null); \n");
		lSB.append("   } \n");
		astrbuf.append(lSB);
	}

	private void addManyTo1Remove(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat){
		//this end holds a single value so just call clear
		StringBuffer lSB = new StringBuffer("\n");
		// The argument is ignored; the held value is cleared.
		lSB.append("   public synchronized void remove" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
		lSB.append("   { \n");
		lSB.append("      clear" + upperCaseFirstCharacter(astrRoleThis) + "(); \n");
		lSB.append("   } \n");
		astrbuf.append(lSB);
	}

	/**
	 * Initialised to an empty set, so generated code can add to it without a null check.
	 */
	private void addCollectionAssoc(StringBuffer astrbuf, String astrRole){
		astrbuf.append("   private HashSet " + astrRole + " = new HashSet();\n");
	}

	private void addCollectionGet(StringBuffer astrbuf, String astrRole, String astrXMLRole){
		StringBuffer lSB = new StringBuffer("\n");
		if (ibInheritanceInterfaceSupport)
			lSB.append("   public Object get" + upperCaseFirstCharacter(astrRole) + "() \n");
		else
			lSB.append("   public HashSet get" + upperCaseFirstCharacter(astrRole) + "() \n");
		lSB.append("   { \n");
		lSB.append("      notifyDataManagerOfAssocGet(" + astrRole + ",\"" + astrXMLRole + "\"); \n");
		lSB.append("      return " + astrRole + "; \n");
		lSB.append("   } \n");
		astrbuf.append(lSB);
	}

	/**
	 * Generated loader that replaces the collection directly, without notifications or inverse
	 * updates. Duplicate vector entries collapse in the HashSet, and null yields an empty set.
	 */
	private void processDirectObjectCollectionSet(StringBuffer astrbuf, String astrRole, String astrXMLRole){
		StringBuffer lSB = new StringBuffer("\n");
		
		String lstrUpperCaseRole = upperCaseFirstCharacter(astrRole);
		
		lSB.append("   private void processDirectObject" + lstrUpperCaseRole + "(Vector avect)" + "\n");
		lSB.append("   {\n");
		lSB.append("      if (avect == null)\n");
		lSB.append("      {\n");
		lSB.append("         " + astrRole + " = new HashSet();" + "\n");
		lSB.append("         return;\n");
		lSB.append("      }\n");
		// The copy detaches the role from the caller's vector.
		lSB.append("      HashSet lhs = new HashSet(avect);\n");
		lSB.append("      " + astrRole + " = lhs;" + "\n");
		lSB.append("   }\n");
		astrbuf.append(lSB.toString());
	}

	/**
	 * Replaces a collection whose members each point back through a single-valued inverse. New
	 * members get this object as their partner, and dropped members get null.
	 */
	private void add1ToManySet(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat, String astrXMLRoleThis, String astrFeatureId){
		StringBuffer lSB = new StringBuffer("\n");
		lSB.append("   public synchronized void set" + upperCaseFirstCharacter(astrRoleThis) + "(HashSet inSet) \n");
		lSB.append("   { \n");
		// Null or empty input delegates to the clear method, which also resets the inverses of the
		// removed members.
		lSB.append("      if (inSet==null || inSet.isEmpty()) \n");
		lSB.append("      { \n");
		if (ibInheritanceInterfaceSupport)
			lSB.append("         clearAssociation(\"" + astrRoleThis + "\"); \n");
		else
			lSB.append("         clear" + upperCaseFirstCharacter(astrRoleThis) + "(); \n");
		lSB.append("         return; \n");
		lSB.append("      } \n");
		lSB.append("      notifyAssocUpdate(\"" + astrXMLRoleThis + "\"," + astrFeatureId + ", inSet); \n");
		// For example, current {o1, o2} and input {o2, o3} leave lSet = {o1}. The field becomes a
		// copy, {o2, o3}, and o1 is later given a null partner.
		lSB.append("      HashSet lSet=new HashSet(" + astrRoleThis + "); \n");
		lSB.append("      lSet.removeAll(inSet); \n");
		lSB.append("      " + astrRoleThis + " = new HashSet(inSet); \n");
		lSB.append("      Iterator lIt = inSet.iterator(); \n");
		lSB.append("      while(lIt.hasNext()) \n");
		lSB.append("      { \n");
		lSB.append("         Object lobj = lIt.next();\n");
		// Elements of another type are taken out of the new copy and get no inverse update.
		lSB.append("         if(lobj instanceof " + astrTypeThis + ") \n");
		lSB.append("         { \n");
		lSB.append("            " + astrTypeThis + " lAssoc = (" + astrTypeThis + ")lobj; \n");
		if(astrRoleThat != null){
			lSB.append("            if(!isNoForward()) \n");						
			lSB.append("            { \n");						
			lSB.append("               lAssoc.setNoNotify(true); \n");
			lSB.append("               lAssoc.setNoForward(true); \n");
			if(ibInheritanceInterfaceSupport)
				lSB.append("               lAssoc.setAttributeValue(\"" + astrRoleThat + "\", this); \n");
			else 
				lSB.append("               lAssoc.set" + upperCaseFirstCharacter(astrRoleThat) + "(this); \n");
			lSB.append("               lAssoc.setNoNotify(false); \n");
			lSB.append("               lAssoc.setNoForward(false); \n");
			lSB.append("            }\n");
		}
		lSB.append("         }\n");
		lSB.append("         else \n");
		lSB.append("         { \n");
		lSB.append("            " + astrRoleThis + ".remove(lobj); \n");
		lSB.append("         }\n");
		lSB.append("      }\n");
		// Members dropped by the replacement get a null inverse, with their notification and
		// forwarding switched off.
		lSB.append("         lIt = lSet.iterator(); \n");
		lSB.append("         while (lIt.hasNext()) \n");
		lSB.append("         { \n");
		lSB.append("            " + astrTypeThis + " lAssoc = (" + astrTypeThis + ")lIt.next(); \n");
		if(astrRoleThat != null){
			lSB.append("            if (!isNoForward()) \n");
			lSB.append("            { \n");
			lSB.append("               lAssoc.setNoNotify(true); \n");
			lSB.append("               lAssoc.setNoForward(true); \n");
			if(ibInheritanceInterfaceSupport)
				lSB.append("               lAssoc.setAttributeValue(\"" + astrRoleThat + "\", null); \n");
			else
				lSB.append("               lAssoc.set" + upperCaseFirstCharacter(astrRoleThat) + "(null); \n");
			lSB.append("               lAssoc.setNoNotify(false); \n");
			lSB.append("               lAssoc.setNoForward(false); \n");
			lSB.append("            } \n");
		}
		lSB.append("         } \n");
		lSB.append("   }\n");

		// The single-object overload replaces the whole collection with that one element. For
		// example, setOrdersAssoc(o4) leaves {o4}.
		lSB.append("   public synchronized void set" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
		lSB.append("   { \n");
		lSB.append("      if (inVal==null) \n");
		lSB.append("      { \n");
		if (ibInheritanceInterfaceSupport)
			lSB.append("         clearAssociation(\"" + astrRoleThis + "\"); \n");
		else
			lSB.append("         clear" + upperCaseFirstCharacter(astrRoleThis) + "(); \n");
		lSB.append("         return; \n");
		lSB.append("      } \n");
		lSB.append("      HashSet lSet = new HashSet(2); \n");
		lSB.append("      lSet.add(inVal); \n");
		if (ibInheritanceInterfaceSupport)
			lSB.append("      setAttributeValue(\"" + astrRoleThis + "\", lSet); \n");
		else
			lSB.append("      set" + upperCaseFirstCharacter(astrRoleThis) + "(lSet); \n");
		lSB.append("   } \n");
		astrbuf.append(lSB);
	} // do not read the inverse association when adding to a many-to-many role

	/**
	 * Notifies once with null, then detaches every former member: the dependent variant deletes
	 * each one, otherwise each member's inverse is set to null.
	 */
	private void add1ToManyClear(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat, String astrXMLRoleThis,
                                String astrFeatureId, boolean abDependent)
	{
        StringBuffer lSB=new StringBuffer("\n");
        lSB.append("   public synchronized void clear" + upperCaseFirstCharacter(astrRoleThis) + "() \n");
        lSB.append("   { \n");
        lSB.append("      notifyAssocUpdate(\"" + astrXMLRoleThis + "\"," + astrFeatureId + ",null); \n");
        // Iterates a copy and installs a new empty set first, so inverse calls that reach back
        // into this role cannot disturb the iteration.
        lSB.append("      Iterator lIt = new HashSet(" + astrRoleThis +").iterator();\n");
        lSB.append("      " + astrRoleThis + " = new HashSet(); \n");
        lSB.append("      while (lIt.hasNext()) \n");
        lSB.append("      { \n");
        lSB.append("         " + astrTypeThis + " lobj = (" + astrTypeThis + ")lIt.next(); \n");
		// The dependent variant deletes each former member instead of clearing its inverse.
		if (abDependent)
            lSB.append("         iEngine.deletePersistent(lobj); \n");
        else if (astrRoleThat != null)
        {                     
            lSB.append("         if (!isNoForward()) \n");
            lSB.append("         { \n");
            lSB.append("            lobj.setNoNotify(true); \n");
            lSB.append("            lobj.setNoForward(true); \n");
            if (ibInheritanceInterfaceSupport) {
                lSB.append("            lobj.setAttributeValue(\"" + astrRoleThat + "\", null); \n");                
            } else {
                lSB.append("            lobj.set" + upperCaseFirstCharacter(astrRoleThat) + "(null); \n");                
            }
            lSB.append("            lobj.setNoNotify(false); \n");
            lSB.append("            lobj.setNoForward(false); \n");
            lSB.append("         } \n");
        }
        lSB.append("      } \n");
        lSB.append("   } \n");
        astrbuf.append(lSB);
    }

	
	/**
	 * Adds one member, notifies with notifyAssocAdd, and moves the member from its previous
	 * partner to this object. A HashSet overload adds members one at a time.
	 */
	private void add1ToManyAdd(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat, 
			                   String astrXMLRoleThis, String astrFeatureId)
	{
		StringBuffer lSB=new StringBuffer("\n");
        lSB.append("   public synchronized void add" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
        lSB.append("   { \n");
        lSB.append("      if (inVal==null) \n");
        lSB.append("         return; \n");
        // With forwarding on, the getter runs first, so the data manager is notified of the read
        // before the change.
        lSB.append("      if (!isNoForward())get" + upperCaseFirstCharacter(astrRoleThis) + "(); \n");
        lSB.append("      " + astrRoleThis + ".add(inVal); \n");
        // Unlike the other notifications, this one reports only the added element rather than the
        // whole collection.
        lSB.append("      notifyAssocAdd(\"" + astrXMLRoleThis + "\"," + astrFeatureId + ", inVal); \n");
        // For example, if o1 belongs to c1 and c2.addOrdersAssoc(o1) runs, c1 drops o1 and o1's
        // inverse is then set to c2.
        if (astrRoleThat != null)
        {
            if (ibInheritanceInterfaceSupport) {
                lSB.append("      " + astrTypeThat + " lAssoc = (" + astrTypeThat + ")inVal.getAttributeValue(\"" + astrRoleThat + "\"); \n");
            } else {
                lSB.append("      " + astrTypeThat + " lAssoc = inVal.get" + upperCaseFirstCharacter(astrRoleThat) + "(); \n");
            }
            lSB.append("      if (lAssoc!=this) \n");
            lSB.append("      { \n");
            lSB.append("         if(lAssoc!=null) \n");
            lSB.append("         { \n");
            if (ibInheritanceInterfaceSupport) {
              lSB.append("            lAssoc.removeAssociation(\"" + astrRoleThis + "\", inVal);\n");
            } else {
              lSB.append("            lAssoc.remove" + upperCaseFirstCharacter(astrRoleThis) + "(inVal);\n");                
            }
            lSB.append("         } \n");
            lSB.append("         if(!isNoForward()) \n");
            lSB.append("         { \n");
            lSB.append("            inVal.setNoNotify(true); \n");
            lSB.append("            inVal.setNoForward(true); \n");
            if (ibInheritanceInterfaceSupport) {
                lSB.append("            inVal.setAttributeValue(\"" + astrRoleThat + "\", this); \n");
            } else {
                lSB.append("            inVal.set" + upperCaseFirstCharacter(astrRoleThat) + "(this); \n");                
            }
            lSB.append("            inVal.setNoNotify(false);\n");
            lSB.append("            inVal.setNoForward(false);\n");
            lSB.append("         } \n");
            lSB.append("      } \n");
        }
        lSB.append("   } \n");
        // Each element is cast to the member type and added through the single-element method, so
        // every element gets the same inverse handling.
        lSB.append("   public synchronized void add" + upperCaseFirstCharacter(astrRoleThis) + "(HashSet inVal) \n");
        lSB.append("   { \n");
        lSB.append("      if (inVal==null) \n");
        lSB.append("         return; \n");
        lSB.append("      Iterator lIt = inVal.iterator(); \n");                    
        lSB.append("      while (lIt.hasNext())  \n");
        lSB.append("      { \n");
        if (ibInheritanceInterfaceSupport) {
          lSB.append("         addAssociation(\"" + astrRoleThis + "\", (" + astrTypeThis + ")lIt.next()); \n");  
        } else {
          lSB.append("         add" + upperCaseFirstCharacter(astrRoleThis) + "((" + astrTypeThis + ")lIt.next()); \n");                
        }
        lSB.append("      } \n");
        lSB.append("   }\n");
        astrbuf.append(lSB);
    }
	
	/**
	 * Removes one member, clears its inverse only if that inverse still points here, then notifies
	 * with the remaining collection.
	 */
	private void add1ToManyRemove(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat,
                                  String astrXMLRoleThis, String astrFeatureId) 
	{
        StringBuffer lSB=new StringBuffer("\n");
        lSB.append("   public synchronized void remove" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
        lSB.append("   { \n");
        lSB.append("      if (inVal==null) \n");
        lSB.append("         return; \n");
        // Removing an object that is not present is harmless; the inverse check below still
        // decides whether anything else changes.
        lSB.append("      " + astrRoleThis + ".remove(inVal); \n");
        if (astrRoleThat != null) 
        {
            if (ibInheritanceInterfaceSupport) {
                lSB.append("      if (!isNoForward()&& inVal.getAttributeValue(\"" + astrRoleThat + "\") == this) \n");
            } else {
                lSB.append("      if (!isNoForward()&& inVal.get" + upperCaseFirstCharacter(astrRoleThat) + "()==this) \n");                
            }
            lSB.append("      { \n");
            lSB.append("         inVal.setNoNotify(true); \n");
            lSB.append("         inVal.setNoForward(true); \n");
            if (ibInheritanceInterfaceSupport) {
                lSB.append("         inVal.setAttributeValue(\"" + astrRoleThat + "\", null); \n");
            } else {
                lSB.append("         inVal.set" + upperCaseFirstCharacter(astrRoleThat) + "(null); \n");                
            }
            lSB.append("         inVal.setNoNotify(false); \n");
            lSB.append("         inVal.setNoForward(false); \n");
            lSB.append("      } \n");
        }
        // Reports the collection after removal.
        lSB.append("      notifyAssocUpdate(\"" + astrXMLRoleThis + "\","+ astrFeatureId + "," + astrRoleThis + "); \n");
        lSB.append("   }\n");
        astrbuf.append(lSB);
    }

    
    /**
     * Many-to-many setter: adds every input member through the add method, then removes current
     * members missing from the input. It changes the existing set rather than replacing it.
     */
    private void addManyToManySet(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat,
                                  String astrXMLRoleThis, String astrFeatureId) 
    {
        StringBuffer lSB=new StringBuffer("\n");
        lSB.append("   public synchronized void set" + upperCaseFirstCharacter(astrRoleThis) + "(HashSet inSet) \n");
        lSB.append("   { \n");
        lSB.append("      if (inSet==null || inSet.isEmpty()) \n");
        lSB.append("      { \n");
        if (ibInheritanceInterfaceSupport) {
              lSB.append("         clearAssociation(\"" + astrRoleThis + "\"); \n");              
        } else {
          lSB.append("         clear" + upperCaseFirstCharacter(astrRoleThis) + "(); \n");                
        }
        lSB.append("         return; \n");
        lSB.append("      } \n");
        lSB.append("      notifyAssocUpdate(\"" + astrXMLRoleThis + "\"," + astrFeatureId + ",inSet); \n");
        lSB.append("      if(inSet!=null) \n");
        lSB.append("      { \n");
        lSB.append("         Iterator lIt=inSet.iterator(); \n");
        lSB.append("         while(lIt.hasNext())");
        lSB.append("         { \n");
        lSB.append("            Object lobj = lIt.next(); \n");
        // Members already present are added again harmlessly, since the field is a HashSet. New
        // ones go through the add method, which also updates the partner's collection.
        lSB.append("            if (lobj instanceof " + astrTypeThis + ") \n");
        if (ibInheritanceInterfaceSupport) {
          lSB.append("               addAssociation(\"" + astrRoleThis + "\", (" + astrTypeThis + ")lobj); \n");                            
        } else {
          lSB.append("               add" + upperCaseFirstCharacter(astrRoleThis) + "((" + astrTypeThis + ")lobj); \n");
        }
        lSB.append("         } \n");
        // For example, current {a, b} and input {b, c}: b and c are added, then lSet = {a} and a
        // is removed.
        lSB.append("         HashSet lSet=new HashSet(" + astrRoleThis + "); \n");
        lSB.append("         lSet.removeAll(inSet); \n");
        lSB.append("         lIt=lSet.iterator(); \n");
        lSB.append("         while(lIt.hasNext()) \n");
        lSB.append("         { \n");
        lSB.append("            " + astrTypeThis + " lobj = (" + astrTypeThis + ")lIt.next(); \n");
        lSB.append("            if(!isNoForward()) \n");
        lSB.append("            { \n");
        // The removed member's forwarding is switched off around the remove call.
        lSB.append("               lobj.setNoForward(true);\n");
        if (ibInheritanceInterfaceSupport) {
            lSB.append("               removeAssociation(\"" + astrRoleThis + "\", lobj);\n");                      
        } else {
            lSB.append("               remove" + upperCaseFirstCharacter(astrRoleThis) + "(lobj);\n");                        
        }
        lSB.append("               lobj.setNoForward(false);");
        lSB.append("            } \n");
        lSB.append("         } \n");
        lSB.append("      } \n");
        lSB.append("   } \n");
        // The single-object overload sets the collection from a one-element set, so other members
        // absent from it are removed.
        lSB.append("   public synchronized void set" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
        lSB.append("   { \n");
        lSB.append("      if (inVal==null) \n");
        lSB.append("      { \n");
        if (ibInheritanceInterfaceSupport) {
            lSB.append("         clearAssociation(\"" + astrRoleThis + "\"); \n");
        } else {
            lSB.append("         clear" + upperCaseFirstCharacter(astrRoleThis) + "(); \n");            
        }
        lSB.append("         return; \n");
        lSB.append("      } \n");
        lSB.append("      HashSet lSet = new HashSet(2);\n");
        lSB.append("      lSet.add(inVal); \n");
        if (ibInheritanceInterfaceSupport) {
            lSB.append("      setAttributeValue(\"" + astrRoleThis + "\", lSet); \n");
        } else {
            lSB.append("      set" + upperCaseFirstCharacter(astrRoleThis) + "(lSet); \n");            
        }
        lSB.append("   } \n");
        astrbuf.append(lSB);
    }

    
	/**
	 * Notifies once with null, empties the set in place, then has each former member remove this
	 * object from its own collection.
	 */
	private void addManyToManyClear(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat, String astrXMLRoleThis,
                                    String astrFeatureId) 
	{
        StringBuffer lSB=new StringBuffer("\n");
        lSB.append("   public synchronized void clear" + upperCaseFirstCharacter(astrRoleThis) + "() \n");
		lSB.append("   { \n");
		lSB.append("      notifyAssocUpdate(\"" + astrXMLRoleThis + "\"," + astrFeatureId + ", null); \n");  
        lSB.append("      Iterator lIt = new HashSet(" + astrRoleThis + ").iterator(); \n");
        // Unlike the 1-to-many clear, the existing set is emptied rather than replaced, after its
        // contents are copied for the iteration.
        lSB.append("      " + astrRoleThis + ".clear(); \n");
		lSB.append("      while(lIt.hasNext()) \n");
		lSB.append("      { \n");
        lSB.append("         " + astrTypeThis + " lobj = (" + astrTypeThis + ")lIt.next(); \n");
        if (astrRoleThat != null)
        {
		    lSB.append("         if(!isNoForward()) \n");
		    lSB.append("         { \n");
		    lSB.append("            lobj.setNoForward(true); \n");
            if (ibInheritanceInterfaceSupport) {
                lSB.append("            lobj.removeAssociation(\"" + astrRoleThat + "\", this); \n");
            } else {
                lSB.append("            lobj.remove" + upperCaseFirstCharacter(astrRoleThat) + "(this); \n");
            }
		    lSB.append("            lobj.setNoForward(false); \n");
		    lSB.append("         } \n");
        }
		lSB.append("      } \n");
        lSB.append("   } \n");
        astrbuf.append(lSB);
    }


    /**
     * Adds one member, notifies with the whole collection, and adds this object to the partner's
     * collection when it is not already there.
     */
    private void addManyToManyAdd(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat,
            String astrXMLRoleThis, String astrFeatureId) 
    {
        StringBuffer lSB=new StringBuffer("\n");
        lSB.append("   public synchronized void add" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
        lSB.append("   { \n");
        lSB.append("      if (inVal==null) \n");
        lSB.append("         return; \n");
        // With forwarding on, the read goes through the getter, or through getAttributeValue,
        // which dispatches to the same getter, so the data manager is notified first.
        lSB.append("      if (!isNoForward())");
        if (ibInheritanceInterfaceSupport)
            lSB.append("getAttributeValue(\"" + astrRoleThis + "\"); \n");
        else
            lSB.append("get" + upperCaseFirstCharacter(astrRoleThis) + "();\n");
        lSB.append("      " + astrRoleThis + ".add(inVal); \n");
        // The many-to-many add reports the whole collection, where the 1-to-many add reports only
        // the element.
        lSB.append("      notifyAssocUpdate(\"" + astrXMLRoleThis + "\"," + astrFeatureId + "," + astrRoleThis + "); \n");
        if (astrRoleThat != null) 
        {
            // With no-sync on, an empty set stands in for the partner's collection. Otherwise the
            // typed getter is called and cast to HashSet, which compiles whether the getter
            // returns Object or HashSet.
            if (ibNoSync) 
                lSB.append("      HashSet lAssoc = new HashSet(0);\n");
            else {
                lSB.append("      HashSet lAssoc=(HashSet)inVal.get" + upperCaseFirstCharacter(astrRoleThat) + "(); \n");
            }
            lSB.append("      if (!isNoForward() && !lAssoc.contains(this)) \n");
            lSB.append("      { \n");
            lSB.append("         inVal.setNoNotify(true); \n");
            lSB.append("         inVal.setNoForward(true); \n");
            if (ibInheritanceInterfaceSupport) {
                lSB.append("         inVal.addAssociation(\"" + astrRoleThat + "\", this); \n");                
            } else {
                lSB.append("         inVal.add" + upperCaseFirstCharacter(astrRoleThat) + "(this); \n");                
            }
            lSB.append("         inVal.setNoNotify(false); \n");
            lSB.append("         inVal.setNoForward(false); \n");
            lSB.append("      } \n");
        }
        lSB.append("   } \n");
        lSB.append("   public synchronized void add" + upperCaseFirstCharacter(astrRoleThis) + "(HashSet inVal) \n");
        lSB.append("   { \n");
        lSB.append("      if (inVal==null) \n");
        lSB.append("         return; \n");
        lSB.append("      Iterator lIt = inVal.iterator(); \n");
        lSB.append("      while (lIt.hasNext()) \n");
        lSB.append("      { \n");
        if (ibInheritanceInterfaceSupport) {        
           lSB.append("         addAssociation(\"" + astrRoleThis + "\", (" + astrTypeThis + ")lIt.next()); \n");                    
        } else {
           lSB.append("         add" + upperCaseFirstCharacter(astrRoleThis) + "((" + astrTypeThis + ")lIt.next()); \n");                       
        }
        lSB.append("      } \n");
        lSB.append("   } \n");
        astrbuf.append(lSB);
    }

    
	/**
	 * Removes one member and, when the inverse role is known, removes this object from the
	 * partner's collection.
	 */
	private void addManyToManyRemove(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat,
                                     String astrXMLRoleThis, String astrFeatureId)
	{
        StringBuffer lSB=new StringBuffer("\n");
        lSB.append("   public synchronized void remove" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
        lSB.append("   { \n");
        lSB.append("      if (inVal==null) \n");
        lSB.append("         return; \n");
        if (astrRoleThat != null) 
        {
            // The inverse call runs only if this set actually held the element. When the partner
            // calls back, the element is already gone, remove returns false and the mutual
            // recursion stops.
            lSB.append("      if (" + astrRoleThis + ".remove(inVal)) \n");
            if (ibInheritanceInterfaceSupport) {
                lSB.append("         inVal.removeAssociation(\"" + astrRoleThat + "\", this); \n");   
            } else {
                lSB.append("         inVal.remove" + upperCaseFirstCharacter(astrRoleThat) + "(this); \n");                       
            }
        }
        lSB.append("      notifyAssocUpdate(\"" + astrXMLRoleThis + "\"," + astrFeatureId + "," + astrRoleThis + "); \n");
        lSB.append("   } \n");
        astrbuf.append(lSB);
    }

    /**
     * For example, ("amountAttr", 3) appends a separator comment line and "static final int
     * FEATUREID_amountAttr = 3;", and returns "FEATUREID_amountAttr". Attribute names end in
     * "Attr" and role names in "Assoc", so the two kinds of constant never share a name.
     */
    private String addFeatureId(StringBuffer astrbuf, String astrAttributeName, int aiIndex)
    {
        StringBuffer lSB=new StringBuffer("\n");
        lSB.append("//---------------------------------------------------------------\n");
        lSB.append("      static final int FEATUREID_" + astrAttributeName + " = " + aiIndex + ";\n");
        astrbuf.append(lSB);
        return "FEATUREID_" + astrAttributeName;  
    }

    /**
     * Converts Integer to Long, Decimal to BigDecimal and DateTime to Date. Every other name, such
     * as String or Boolean, passes through unchanged, and null stays null.
     */
    private String convertType(String astrType) {
        if (astrType==null) return null;
        if (astrType.equals("Integer")) return "Long";
        else if (astrType.equals("Decimal")) return "BigDecimal";
        else if (astrType.equals("DateTime")) return "Date";
        else return astrType;
    }

    /**
     * Shows the whole map of generated sources, keyed by fully qualified class name.
     */
    public String toString() {
        return imapDataObjects.toString();
    }

    /**
     * For example, ("/tmp", "com.fruit") gives "/tmp/com/fruit". An empty package returns the
     * base unchanged.
     */
    private String getPackageDir(String astrTempDirectory, String astrPackageName)
               throws CcJavaCompilerException {
        String lstrBaseDir = astrTempDirectory;
        StringTokenizer lTok = new StringTokenizer(astrPackageName, ".");
        while (lTok.hasMoreTokens()) {
            String lstrSubDir = lTok.nextToken();
            // "/" is used whatever the platform, so the result is a forward-slash path under the
            // temp directory.
            lstrBaseDir += "/";
            lstrBaseDir += lstrSubDir;
        }
        return lstrBaseDir;
    }

    /**
     * This method returns a partial path for a qualified package name.
     * Ex:  com.fruit.juicer returns com\fruit\juicer
     **/
    private String getPackagePath(String astrPackageName) {
        String lstrBaseDir = "";
        StringTokenizer lTok = new StringTokenizer(astrPackageName, ".");
        while (lTok.hasMoreTokens()) {
            String lstrSubDir = lTok.nextToken();
            lstrBaseDir += lstrSubDir;
            // A backslash goes only between segments, so there is never a trailing separator.
            if (lTok.hasMoreTokens()) lstrBaseDir += "\\";
        }
        return lstrBaseDir;
    }

    /**
     * Returns false unless the build-translator property is exactly "true" (the default is
     * "false"). Otherwise it appends the template and replaces every name tag with name +
     * "Listener" and every full-name tag with the full name. A read failure is logged and returns
     * false with nothing appended.
     */
    private boolean loadListenerTemplate(StringBuffer astrbuf, String astrName, String astrFullName) {
        String lstrBuild = CcProperties.getCcProperty("com.dradaza.reactor.rulebuilder.jdo.BuildTranslator", "false");
        if (!lstrBuild.equals("true")) return false;

        try {
            astrbuf.append(CcFileIO.read(istrListenerTemplateURI));

            // Each pass searches again from the start of the buffer after a replacement, until no
            // tag remains.
            for (int liIdx = astrbuf.indexOf(istrNameTag);
                 liIdx > -1; liIdx = astrbuf.indexOf(istrNameTag)) {
                astrbuf.replace(liIdx, liIdx + istrNameTag.length(), astrName+"Listener");
            }

            for (int liIdx = astrbuf.indexOf(istrFullNameTag);
                 liIdx > -1; liIdx = astrbuf.indexOf(istrFullNameTag)) {
                astrbuf.replace(liIdx, liIdx + istrFullNameTag.length(), astrFullName);
            }

            return true;
                
        } catch (CcUtilException e) {
            Log.logException(e);
            return false;
        }
    }

    /**
     * Builds "case FEATUREID_x:" followed by setter code and inserts it before the updates tag, so
     * cases accumulate in call order. Without a tag in the buffer the case is dropped.
     */
    private void addUpdateCase(StringBuffer astrbufL, String astrEntity, String astrAttr, String astrFeatureId, String astrType) {
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append("case ");
        lstrbuf.append(astrFeatureId);
        lstrbuf.append(":\n      ");
        String lstrType = CcStaticSchemaTree.getAttributeJavaDataType(astrEntity, astrAttr);

        String lstrSetMethod = CcStaticSchemaTree.getAttributeObjectSetMethodOrDefault(astrEntity, astrAttr);
        // Append astrType because lstrType might be a Java Object. Ie: Date vs TimeStamp.
        lstrbuf.append(convertSetter(lstrSetMethod, astrType, lstrType));
	
        // Insert, not replace, keeps the tag in place for later cases; removeUpdatesTag strips it
        // at the end.
        int liIdx = astrbufL.indexOf(istrUpdatesTag);
        if (liIdx>-1) astrbufL.insert(liIdx, lstrbuf.toString());        
    }

    /**
     * Same as addUpdateCase, except that the target Java type comes from the association lookup.
     */
    private void addUpdateAssocCase(StringBuffer astrbufL, String astrEntity, String astrAttr, String astrFeatureId, String astrType) {
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append("case ");
        lstrbuf.append(astrFeatureId);
        lstrbuf.append(":\n      ");
        String lstrType = CcStaticSchemaTree.getAssociationJavaDataType(astrEntity, astrAttr);
        String lstrSetMethod = CcStaticSchemaTree.getAttributeObjectSetMethodOrDefault(astrEntity, astrAttr);
        lstrbuf.append(convertSetter(lstrSetMethod, astrType, lstrType));
	
        int liIdx = astrbufL.indexOf(istrUpdatesTag);
        if (liIdx>-1) astrbufL.insert(liIdx, lstrbuf.toString());        
    }

    // Assumes direction of return type to setter method.
    private String convertObjectSetter(String astrSetMethod, String astrType) {
        // For example, ("setName", "String") produces: iobjClient.setName((String)aobjValue);
        // return true;
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append("   iobjClient.");
        lstrbuf.append(astrSetMethod);
        lstrbuf.append("((");
        lstrbuf.append(astrType);
        lstrbuf.append(")aobjValue); return true;\n      ");
        return lstrbuf.toString();        
    }

    // Assumes direction of return type to setter method.
    private String convertNewObjectSetter(String astrSetMethod, String astrCastType, String astrNewType, String astrValueCall) {
        // When aobjValue is non-null, the setter receives a new astrNewType instance built from
        // the cast value, with astrValueCall added after a dot when given. Otherwise it receives
        // null. The branch returns true in both cases.
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append("   if (aobjValue != null) iobjClient.");
        lstrbuf.append(astrSetMethod);
        lstrbuf.append("(new ");
        lstrbuf.append(astrNewType);
        lstrbuf.append("((");
        lstrbuf.append(astrCastType);
        lstrbuf.append(")aobjValue)");
        if (astrValueCall!=null) {
            lstrbuf.append('.');
            lstrbuf.append(astrValueCall);
        }
        lstrbuf.append(")); else iobjClient.");
        lstrbuf.append(astrSetMethod);
        lstrbuf.append("(null); return true;\n      ");
        return lstrbuf.toString();        
    }

    // Assumes direction of return type to setter method.
    private String convertPrimitiveSetter(String astrSetMethod, String astrCastType, String astrPrimitive) {
        // For example, ("setQty", "Long", "long") produces
        // iobjClient.setQty(((Long)aobjValue).longValue()); return true; and a null value returns
        // false without calling the setter.
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append("   if (aobjValue != null) {\n         iobjClient.");
        lstrbuf.append(astrSetMethod);
        lstrbuf.append("(((");
        lstrbuf.append(astrCastType);
        lstrbuf.append(")aobjValue).");
        lstrbuf.append(astrPrimitive);
        lstrbuf.append("Value());\n         return true;\n   } else { return false; }\n      ");
        return lstrbuf.toString();        
    }
    
    /**
     * Chooses setter code from the schema-side type and the business-side type. For example,
     * Boolean to boolean unboxes, Long to int calls intValue(), Date builds the target from
     * getTime(), and String casts directly.
     */
    private String convertSetter(String astrSetMethod, String astrTypeFrom, String astrTypeTo) {
        // Any missing type or setter name yields a case that returns false.
        if (astrTypeFrom==null||astrTypeTo==null||astrSetMethod==null) return "   return false;\n";
        StringBuffer lstrbuf = new StringBuffer();
        // The nested else-if chains bind to the nearest if, so each inner chain belongs to its own
        // source type. Unsupported Decimal and Integer targets log a warning and reach the return
        // false below.
        if (astrTypeFrom.equals("String")) return convertObjectSetter(astrSetMethod, astrTypeTo);
        else if (astrTypeFrom.equals("Boolean"))
            if (astrTypeTo.equals("boolean")) return convertPrimitiveSetter(astrSetMethod, "Boolean", "boolean");
            else return convertObjectSetter(astrSetMethod, astrTypeTo);
        else if (astrTypeFrom.equals("Date")) return convertNewObjectSetter(astrSetMethod, "OclDate", astrTypeTo, "getTime()");
        else if (astrTypeFrom.equals("BigDecimal"))
            if (astrTypeTo.equals("java.math.BigDecimal")) return convertNewObjectSetter(astrSetMethod, astrTypeFrom, astrTypeTo, "doubleValue()");
            else if (astrTypeTo.equals("java.lang.Double")) return convertNewObjectSetter(astrSetMethod, astrTypeFrom, astrTypeTo, "doubleValue()");
            else if (astrTypeTo.equals("double")) return convertPrimitiveSetter(astrSetMethod, astrTypeFrom, astrTypeTo);
            else if (astrTypeTo.equals("java.lang.Float")) return convertNewObjectSetter(astrSetMethod, astrTypeFrom, astrTypeTo, "floatValue()");
            else if (astrTypeTo.equals("float")) return convertPrimitiveSetter(astrSetMethod, astrTypeFrom, astrTypeTo);
            else Log.logWarning("Unsupported Decimal type:" + astrTypeTo, this);
        else if (astrTypeFrom.equals("Long"))
            if (astrTypeTo.equals("java.math.BigInteger")) return convertNewObjectSetter(astrSetMethod, astrTypeFrom, astrTypeTo, "toString()");
            else if (astrTypeTo.equals("java.lang.Long")) return convertObjectSetter(astrSetMethod, astrTypeFrom);
            else if (astrTypeTo.equals("long")) return convertPrimitiveSetter(astrSetMethod, astrTypeFrom, astrTypeTo);
            else if (astrTypeTo.equals("java.lang.Integer")) return convertNewObjectSetter(astrSetMethod, astrTypeFrom, astrTypeTo, "intValue()");
            else if (astrTypeTo.equals("int")) return convertPrimitiveSetter(astrSetMethod, astrTypeFrom, astrTypeTo);
            else Log.logWarning("Unsupported Integer type:" + astrTypeTo, this);
        else if (!astrTypeFrom.equals("Collection")) return convertObjectSetter(astrSetMethod, astrTypeTo);
        else if (astrTypeTo.equals("java.util.Collection")) return convertObjectSetter(astrSetMethod, astrTypeTo);

        // Nothing above appends to lstrbuf, so every path that reaches here produces "return
        // false".
        if (lstrbuf.length()==0)
            lstrbuf.append("   return false;\n");

        return lstrbuf.toString();
    }

    /**
     * Strips only the first occurrence, leaving the inserted cases in place.
     */
    private void removeUpdatesTag(StringBuffer astrbufL) {
        int liIdx = astrbufL.indexOf(istrUpdatesTag);
        if (liIdx>-1) astrbufL.replace(liIdx, liIdx + istrUpdatesTag.length(), "");                        
    }

    /**
     * Writes every .class entry of the archive whose class is not being regenerated into the temp
     * directory, at its archive path, before the build runs.
     */
    public void extractClassesFromVocabularyJar(HashSet lhsChangedClasses, String astrTempDirectory) throws CcUtilException, CcJavaCompilerException {

	Map lmapArchiveEntries = CcStaticSchemaTree._archive.getEntries();
        Set lsetArchiveEntries = lmapArchiveEntries.keySet();
        Iterator litArchiveEntries = lsetArchiveEntries.iterator();

	while(litArchiveEntries.hasNext()) {
	    String lstrArchiveUri = (String)litArchiveEntries.next();

	    if(lstrArchiveUri.endsWith("class")) {
		// find entries ending with class - for each check if the filename is contained in the list Java filenames set; if not write 
		// contents of that entry out to a file in the specified tempdir
		String lstrClassName = getClassName(lstrArchiveUri);
  		// Entry names become class names through getClassName. For example, "a/b/C.class" becomes
  		// "a.b.C".
  		if(!lhsChangedClasses.contains(lstrClassName)) {
		    String lstrOutputFileName = astrTempDirectory + File.separator + lstrArchiveUri;
		    // An entry whose path resolves outside the temp directory, such as one containing
		    // "..", stops the extraction with IllegalArgumentException.
		    if(!isInsideDirectory(new File(astrTempDirectory + File.separator), new File(lstrOutputFileName))) {
			throw new IllegalArgumentException("Archive entry resolves outside of the target directory: " + lstrArchiveUri);
		    }
		    //NOTE: if a directory called "com\fruit\juicer" does not exist, it gets
		    //created on the fly. The file written has the same name as the class, ie Apple.class
		    String lstrOutputDirectoryName = astrTempDirectory + File.separator + CcFileIO.getFilePathOnly(lstrArchiveUri);
		    File lFile = new File(lstrOutputDirectoryName);
		    if(!lFile.exists()){
			lFile.mkdirs();
		    }

		    // The parent directories are created before this check, so an entry with no content
		    // may still leave an empty directory behind.
		    byte[] lbyteArray = CcStaticSchemaTree._archive.getEntryContent(lstrArchiveUri);
		    // this is the case for folder entries in a jar file, continue with next file
		    if(lbyteArray==null) continue;
		    CcFileIO.writeBinaryFile(lstrOutputFileName, lbyteArray);
		}
	    }
	}
    }

    /**
     * Stores each generated source under "<package path>/<Name>.javasource", but only when the
     * save-java property is exactly "true".
     */
    public void importSourceCodeIntoJar(HashSet lhsChangedClasses, HashMap amapDataObjects) throws CcUtilException {

        // if the property to retain Java files is false, don't bother copying them
        String lstrProp = CcProperties.getCcProperty("com.dradaza.reactor.util.SaveJava", "false");
        if(lstrProp.equals("true")){
            Iterator litChangedClasses = lhsChangedClasses.iterator();
            while(litChangedClasses.hasNext()){
                String lstrClassName = (String)litChangedClasses.next(); 
                String lstrSourceCode = (String)amapDataObjects.get(lstrClassName);
                String lstrArchiveUri = getArchiveUri(lstrClassName, "javasource");
                CcFileIO.overwriteInJar(CcStaticSchemaTree._archive, lstrArchiveUri, lstrSourceCode, true, false);
            }
        }
    }

    /**
     * Every key of the map is returned, with no comparison against the archive, so each generated
     * class counts as changed. An empty map gives an empty set.
     */
    public HashSet getChangedClasses(HashMap amapDataObjects) throws CcUtilException {

        // create a HashSet of the keys of the source code objects, that correspond to the fully qualified java class names of the objects
	HashSet lhsChangedClasses = new HashSet();
	Iterator lIt = amapDataObjects.keySet().iterator();
	while (lIt.hasNext()) {
	   String lstrKeyFullyQualifiedName = (String)lIt.next();
	   lhsChangedClasses.add(lstrKeyFullyQualifiedName);
	}

        return lhsChangedClasses;
    }

    /**
     * Canonical paths resolve ".." segments before the comparison. An IOException counts as
     * outside.
     */
    private boolean isInsideDirectory(File aFileBase, File aFile) {
        try {
            String lstrBase = aFileBase.getCanonicalPath();
            // The trailing separator keeps a sibling such as "/tmp/cdo2" from passing for the base
            // "/tmp/cdo".
            if (!lstrBase.endsWith(File.separator)) lstrBase += File.separator;
            return aFile.getCanonicalPath().startsWith(lstrBase);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A name without a dot makes lastIndexOf return -1, and substring(0, -1) then throws.
     */
    public String getArchiveUri(String astrFullyQualifiedClassName, String astrExtension){
        // ie: com.human.dealer.Swet becomes com/human/dealer/Swet.java
	int liDotIndex = astrFullyQualifiedClassName.lastIndexOf(".");
	String lstrClassName = astrFullyQualifiedClassName.substring(liDotIndex+1);
	String lstrPackageName = astrFullyQualifiedClassName.substring(0, liDotIndex);
	lstrPackageName = CcUtil.replaceString(lstrPackageName, ".", "/");
	return lstrPackageName + "/" + lstrClassName + "." + astrExtension;
    }

    /**
     * The extension is dropped and slashes become dots. For example, "a/b/C.javasource" becomes
     * "a.b.C".
     */
    public String getClassName(String astrArchiveUri){
	int liDotIndex = astrArchiveUri.lastIndexOf(".");
	String lstrClassName = astrArchiveUri.substring(liDotIndex+1);
	String lstrClassRaw = astrArchiveUri.substring(0, liDotIndex);
	return CcUtil.replaceString(lstrClassRaw, "/", ".");
    }    

    /**
     * Looks only at files directly in the package directory. A file named C.class becomes
     * astrPackage + ".C" and is written to the archive only if that name is in the set.
     */
    public void importClassesIntoJar(String astrPackage, String astrPackageDirPath, HashSet lhsChangedClasses) throws CcUtilException {

        File lFileClassDirectory = new File(astrPackageDirPath);
        if(!lFileClassDirectory.isDirectory()){
            throw new IllegalArgumentException("Purported class directory URI is not actually a directory");
        }

        // get all of the files in that directory only
        File[] lFileArray = lFileClassDirectory.listFiles();
        // Subdirectories are skipped, so classes in nested packages are never imported here.
        for(int liFileIndex = 0; liFileIndex < lFileArray.length; liFileIndex++){
            if(lFileArray[liFileIndex].isDirectory()) continue;
            String lstrFileName = CcFileIO.getFileName(lFileArray[liFileIndex].getAbsolutePath());
            if(lstrFileName.endsWith("class")){
		// construct its fullyqualifiedClassName
		String lstrClassName = astrPackage +"."+ CcFileIO.getFileNameOnly(lstrFileName);
   		// only overwrite the entry if it is in this list
        	if(lhsChangedClasses.contains(lstrClassName)){
                    // get its bytecode
                    byte[] lbyClassByteCode = CcFileIO.readBinaryFile(lFileArray[liFileIndex].getAbsolutePath());
                    // overwrite in jar, but never rename, as you oly ever want to add or delete
                    String lstrArchiveUri = getArchiveUri(lstrClassName, "class");
                    CcFileIO.overwriteInJar(CcStaticSchemaTree._archive, lstrArchiveUri, lbyClassByteCode, true, false);
                }
            }
        }
    }

    /**
     * Deletes files ending in "java" in this one directory only. The result of each delete is not
     * checked.
     */
    public void removeJavaFilesFromCDODir(String astrCDODirectory) throws CcUtilException {
        File lFileSourceDirectory = new File(astrCDODirectory);
        if(!lFileSourceDirectory.isDirectory()){
            throw new IllegalArgumentException("Purported source directory URI is not actually a directory");
        }
        // get all of the files in that directory only
        File[] lFileArray = lFileSourceDirectory.listFiles();
        for(int liFileIndex = 0; liFileIndex < lFileArray.length; liFileIndex++){
            if(lFileArray[liFileIndex].isDirectory()) continue;
            String lstrAbsolutePath = lFileArray[liFileIndex].getAbsolutePath(); 
            String lstrFileName = CcFileIO.getFileName(lstrAbsolutePath);
            if(lstrFileName.endsWith("java")){
                File lFileSource = new File(lstrAbsolutePath);
                lFileSource.delete();
            }
        }    
    }
    
    /**
     * Deletes every .java entry from the archive. It also deletes .javasource entries unless
     * sources are saved and the class is still generated, and .class entries whose class is not in
     * the map.
     */
    public void removeOldSourceAndClassFiles(HashMap amapDataObjects) throws CcUtilException {

        // delete everything in the jar if its source and class files when the source code is not in the current changedclasses list
	// if it is in that list, leave it alone as it will be subsequently overwritten anyway
        String lstrProp = CcProperties.getCcProperty("com.dradaza.reactor.util.SaveJava", "false");
        boolean lbSaveJava = lstrProp.equals("true");

	Map lmapArchiveEntries = CcStaticSchemaTree._archive.getEntries();
        Set lsetArchiveEntries = lmapArchiveEntries.keySet();
        Vector lvectArchiveEntries = new Vector();
        // Iterates over a snapshot of the entry names while entries are deleted from the archive.
        lvectArchiveEntries.addAll(lsetArchiveEntries);

       	for(int liIndex=0;liIndex<lvectArchiveEntries.size(); liIndex++){
            String lstrArchiveUri = (String)lvectArchiveEntries.get(liIndex);

            // A .java entry is removed regardless of the save-java setting.
            if(lstrArchiveUri.endsWith("java")){
                CcFileIO.deleteFromJar(CcStaticSchemaTree._archive, lstrArchiveUri, false, true);
            }

            // if this is this a source code entry, and it is not being overwritten anyway, get rid of it
 	    if(lstrArchiveUri.endsWith("javasource")){
                String lstrClassName = getClassName(lstrArchiveUri);
   		// Saved sources survive only for classes generated in this run.
   		if(!lbSaveJava || !(amapDataObjects.containsKey(lstrClassName))){
           	    CcFileIO.deleteFromJar(CcStaticSchemaTree._archive, lstrArchiveUri, false, true);
		}
            }

	    if(lstrArchiveUri.endsWith("class")){
                String lstrClassName = getClassName(lstrArchiveUri);
   		// Listener classes are not in this map and are removed here;
   		// compileCDOListenerAndTranslatorJavaFiles writes them back when the listener step runs.
   		if(!(amapDataObjects.containsKey(lstrClassName))){
           	    CcFileIO.deleteFromJar(CcStaticSchemaTree._archive, lstrArchiveUri, false, true);
		}
            }

        }
    }
    
    /**
     * For example, "ordersAssoc" becomes "OrdersAssoc". Null and empty strings are returned
     * unchanged.
     */
    private String upperCaseFirstCharacter(String astrName) {
        if (astrName==null) return null;
        if (astrName.length()==0) return astrName;
        return "" + Character.toUpperCase(astrName.charAt(0)) + astrName.substring(1);        
    }

    /**
     * Recomputed on every call from the base directory, so all steps of a run use the same path
     * only while the property stays the same.
     */
    public String getTempCDODir() throws CcJavaCompilerException {
        return getBaseDir() + "/" + "compilertempcdo";
    }    
    
    /**
     * A registry failure in fixDirectory is rethrown as a compiler exception with the same
     * message.
     */
    public String getBaseDir() throws CcJavaCompilerException {
        String lstrDradazaBase = CcProperties.getCcProperty("corticonbase");
	new CcJavaCompiler();
        try {
            lstrDradazaBase = CcUtil.fixDirectory(lstrDradazaBase);
	    return lstrDradazaBase;
        } catch (CcUtilRegistryException e) {
            throw new CcJavaCompilerException(e, e.getMessage());
        }    

    }    
    
    /**
     * Writes every source in the map and deletes the temp directory first.
     */
    public void writeObjectsToFile(String astrTempDir, HashMap ahmDataObjects) throws CcUtilException {
        // break down code object fully qualified name 
        // ie: name = <code_root_dir>\go\fruit.apple.java
        
        // keySet holds all of the fully qualified class names
        
        writeObjectsToFile(astrTempDir, ahmDataObjects.keySet(), ahmDataObjects, true);
    }

    public void writeObjectsToFile(String astrTempDir, HashMap ahmDataObjects, boolean abDeleteCurrentDirectory) throws CcUtilException {
        // break down code object fully qualified name 
        // ie: name = <code_root_dir>\go\fruit.apple.java
        
        // keySet holds all of the fully qualified class names
        
        writeObjectsToFile(astrTempDir, ahmDataObjects.keySet(), ahmDataObjects, abDeleteCurrentDirectory);
    }

    /**
     * Each key maps to tempDir + File.separator + its archive path. For example, "pkg.OrderCDO"
     * goes to "<temp>/pkg/OrderCDO.java".
     */
    public void writeObjectsToFile(String astrTempDir, Set lsetChangedClasses, HashMap ahmDataObjects,
	boolean abDeleteCurrentDirectory) throws CcUtilException {
        // Deletion clears every file in the directory, including class files that an earlier step
        // extracted or compiled there.
        if(abDeleteCurrentDirectory) CcFileIO.removeDirectory(astrTempDir);

	Iterator lIt = lsetChangedClasses.iterator();
	while (lIt.hasNext()) {
	   String lstrFullyQualifiedName = (String)lIt.next();
	   String lstrCode = (String)ahmDataObjects.get(lstrFullyQualifiedName);
	   // ie: conver com.human.dealer.Swet to com/human/dealer/Swet.java
	   String lstrJarUri = getArchiveUri(lstrFullyQualifiedName, "java");
           // A name in the set with no entry in the map is passed on as null source.
           String lstrKey = astrTempDir + File.separator + lstrJarUri;
           CcFileIO.create(lstrKey, lstrCode);
        }
    }
    
    /**
     * The template build file is copied into the temp directory before Ant runs.
     */
    public File getSourceBuildXmlFile() throws CcJavaCompilerException {
        return new File(getBaseDir() + "/etc/build.xml");
    }


    public File getDestBuildXmlFile(String astrTempDirectory) throws CcJavaCompilerException
    {
        return new File(astrTempDirectory + "/build.xml");
    }

    /**
     * Runs the copied build file with Ant inside this JVM. Without enhancement the target "
     * compile" is appended.
     */
    public void callAntInProcess(String astrTempDirectory, boolean abEnhanceCDOs) throws CcJavaCompilerException
    {
        if (cbSysOut) System.out.println("Invoking Ant in-process");

        AntRunner lAntRunner = new AntRunner();
        String lstrCommand = astrTempDirectory + "/build.xml";
        // Without enhancement only the compile target runs; with it the build file's default
        // target runs.
        if (!abEnhanceCDOs)
            lstrCommand += " compile"; // signal to ant target compile
        try
        {
            lAntRunner.init(lstrCommand, astrTempDirectory);
            lAntRunner.runTarget(null);
        }
        catch (AntException ex)
        { // errors are reported through the runner's error messages below
        }

        if (cbSysOut) System.out.println(lAntRunner.getOutputMessages());
        if (cbSysOut) System.err.println(lAntRunner.getErrorMessages());

        // An AntException is ignored above; failure is judged only by whether CcUtil.isValid
        // accepts the collected error text.
        if (CcUtil.isValid(lAntRunner.getErrorMessages()))
            throw new CcJavaCompilerException("Unable to compile Java code:" + lAntRunner.getErrorMessages());
    }

    /**
     * Launches Ant in a separate JVM on a runner thread, waits up to the configured time, and
     * throws if the thread is still alive or reported any error text.
     */
    public void callAnt(String astrTempDirectory, boolean abEnhanceCDOs) throws IOException, InterruptedException, CcJavaCompilerException
    {
        if (cbSysOut) System.out.println("Invoking Ant out-of-process");

        // The default is 300000 ms, five minutes. A non-numeric value becomes -1, and both
        // negative values and 0 wait without limit, since Thread.join(0) waits forever.
        String lstrBuildWaitTime = CcProperties.getCcProperty("com.dradaza.BuildWaitTime", "300000");
        long llWaitTime = 300000;

        try
        {
            llWaitTime = Long.parseLong(lstrBuildWaitTime);

        }
        catch (NumberFormatException e)
        {
            // -1 selects the unlimited join below.
            llWaitTime = -1;// do not timeout
        }

        String lstrAntMemorySettings = CcProperties.getCcProperty("com.dradaza.compile.memory.settings", "-Xms20m -Xmx120m");
        lstrAntMemorySettings = lstrAntMemorySettings.trim();
        // The command is java with the memory settings, a home property set to the base directory,
        // -jar with the ant-launcher jar under lib, -v, and -f with the temp build file, plus "
        // compile" when not enhancing.
        StringBuffer lstrbuf = new StringBuffer("java " + lstrAntMemorySettings + " -DDRADAZA_HOME=");

        lstrbuf.append(getBaseDir());
        lstrbuf.append(" -jar ");
        lstrbuf.append(getBaseDir());
        lstrbuf.append("/lib/OtherThirdPartyJars/ant-launcher.jar -v -f ");

        lstrbuf.append(astrTempDirectory);
        lstrbuf.append("/build.xml");
        if (!abEnhanceCDOs)
            lstrbuf.append(" compile"); // signal to ant target compile

        String lstrExecCommand = lstrbuf.toString();

        StringBuffer lstrbufError = new StringBuffer();

        // The runner appends its errors to lstrbufError, which this thread reads after the join.
        final AntProcessRunner lRunner = new AntProcessRunner(this, lstrExecCommand, lstrbufError);

        lRunner.start();
        // A negative wait time joins without limit, otherwise for at most the configured
        // milliseconds.
        if (llWaitTime < 0)
            lRunner.join();
        else
            lRunner.join(llWaitTime);

        boolean lbAlive = lRunner.isAlive();

        // Either a live thread (timeout) or any recorded error fails the build.
        if (lbAlive || lstrbufError.length() > 0)
        {
            // Gives the runner one more second, then interrupts it. An interrupt during its
            // polling sleep lands in its catch block, and its finally destroys the process.
            lRunner.join(1000);
            lRunner.interrupt();
            // The timeout text is used only when the runner recorded nothing, so real errors are
            // not hidden.
            if (lstrbufError.length() == 0)
            {
                lstrbufError.append("Build Timeout, modify com.dradaza.BuildWaitTime=" + llWaitTime
                        + " to increase wait time");
            }

            throw new CcJavaCompilerException(lstrbufError.toString());
        }
    }

    /**
     * Runs the Ant command, drains stdout and stderr on two StreamInhaler threads so the child
     * cannot block on full pipes, and polls for exit. Any stderr text counts as a failure, and a
     * failing run is attempted a second time.
     */
    static class AntProcessRunner extends Thread
    {
        private String istrExecCommand;

        private StringBuffer istrbufError;

        private final DradazaDataObjectGenerator generator;

        public AntProcessRunner(DradazaDataObjectGenerator generator,String astrExecCommand,StringBuffer astrbufError)
        {
            this.generator = generator;
            istrExecCommand = astrExecCommand;
            istrbufError = astrbufError;
        }

        public void run()
        {
            Process lProcess = null;
            StreamInhaler lStreamInhalerInput = null;
            StreamInhaler lStreamInhalerError = null;

            try
            {
                boolean lbSuccessfulRun = true;
                // the build is attempted up to two times
                for (int liCounter = 0; liCounter < 2; liCounter++)
                {
                    Runtime lRuntime = Runtime.getRuntime();
                    // Runtime.exec(String) splits the command at whitespace, so a base path
                    // containing spaces is split into separate arguments.
                    lProcess = lRuntime.exec(istrExecCommand);

                    lStreamInhalerInput = new StreamInhaler(generator, lProcess.getInputStream());
                    lStreamInhalerError = new StreamInhaler(generator, lProcess.getErrorStream());
                    lStreamInhalerInput.start();
                    lStreamInhalerError.start();

                    boolean lbWaiting = true;
                    while (lbWaiting)
                    {
                        try
                        {
                            // exitValue throws IllegalThreadStateException while the process runs,
                            // so the loop polls once a second until it exits.
                            lProcess.exitValue();
                            lbWaiting = false;
                        }
                        catch (IllegalThreadStateException itse)
                        {
                            Thread.sleep(1000); // check compiler process every second
                        }
                    }
                    // Both drainers are joined so all output is collected before it is inspected.
                    lStreamInhalerInput.join();
                    lStreamInhalerError.join();
                    lbSuccessfulRun = true;// reset after each run

                    lProcess.destroy();
                    if (lbSuccessfulRun)
                    {
                        lProcess.exitValue();
                        // The exit code is not checked; any text on stderr marks the run as failed
                        // and starts the second attempt.
                        if (CcUtil.isValid(lStreamInhalerError.getMessages()))
                        {
                            String lstrError = "Unable to compile Java code:" + lStreamInhalerInput.getMessages() + "\n"
                            + lStreamInhalerError.getMessages();
                            Log.log(Log.ERROR, lstrError);

                            istrbufError.append(lstrError);
                            lbSuccessfulRun = false;
                        }
                        if (lbSuccessfulRun)
                        {
                            return;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // An exception records its message plus any collected output and ends the run
                // without adding the timeout text.
                Log.log(Log.ERROR, e.getMessage());
                istrbufError.append(e.getMessage());

                if (lStreamInhalerError != null && lStreamInhalerInput != null)
                {

                    String lstrError = "Unable to compile Java code:" + lStreamInhalerInput.getMessages() + "\n"
                    + lStreamInhalerError.getMessages();
                    Log.log(Log.ERROR, lstrError);
                    istrbufError.append(lstrError);
                }
                return;
            }
            finally
            {
                // Runs on every exit path, so the last process started is always destroyed.
                if (lProcess != null)
                {
                    lProcess.destroy();
                }
            }
            // could not compile, display a timeout error
            String lstrError = "Unable to compile Java code:"
                + "\nCompile process has timed out.";
            // Reached only when both attempts failed. The buffer then holds both attempts' errors
            // followed by this message.
            Log.log(Log.ERROR, lstrError);
            istrbufError.append(lstrError);
        }
    }

    /**
     * Reads a stream line by line on its own thread. getMessages is meant to be read after join.
     */
    static class StreamInhaler extends Thread
    {
        private InputStream iInputStream;

        private String istrMessages;

        private final DradazaDataObjectGenerator generator;

        StreamInhaler(DradazaDataObjectGenerator generator,InputStream aInputStream)
        {
            this.generator = generator;
            iInputStream = aInputStream;
            istrMessages = "";
        }

        public String getMessages()
        {
            return istrMessages;
        }

        public void run()
        {
            try
            {
                InputStreamReader lInputStreamReader = new InputStreamReader(iInputStream);
                BufferedReader lBufferedReader = new BufferedReader(lInputStreamReader);

                String lstrLine = null;
                while ((lstrLine = lBufferedReader.readLine()) != null)
                {
                    // Each line gets a newline, so even a single empty output line makes the
                    // messages non-empty.
                    istrMessages += lstrLine + "\n";
                }
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Builds a compiler command line under the base directory, runs it, drains its output, and
     * throws if the compiler wrote anything to stderr.
     */
    public void compileFiles(String astrDradazaBase,String astrSourcePath) throws IOException, InterruptedException,
    CcJavaCompilerException
    {
        try
        {
            astrDradazaBase = CcUtil.fixDirectory(astrDradazaBase);
        }
        catch (CcUtilRegistryException ccure)
        {
            throw new CcJavaCompilerException(ccure, ccure.getMessage());
        }
        // These paths use Windows separators and are joined to the fixed base directory by plain
        // concatenation.
        String lstrCMDCALLJIKES = "jre\\bin\\jikes.exe ";
        String lstrCMDCALLJAVAC = "jre\\bin\\javac.exe ";
        String lstrBOOTCP = "jre\\lib\\rt.jar ";

        // Classpath entries end with ";", the Windows path separator.
        String lstrCP1 = "lib\\CcStudio.jar;";
        String lstrCP2 = "lib\\CcThirdPartyJars.jar;";
        String lstrCP3 = "lib\\CcThirdPartyJars\\CcJpox-1.1.jar;";
        String lstrCP4 = "compilertempcdo;";

        // Any value other than "jikes" selects the javac path.
        String lstrCompiler = CcProperties.getCcProperty("com.dradaza.reactor.compiler", "jikes");

        StringBuffer lstrbuf = new StringBuffer(astrDradazaBase);

        if (lstrCompiler.equals("jikes"))
        {
            lstrbuf.append(lstrCMDCALLJIKES);
        }
        else
        {
            lstrbuf.append(lstrCMDCALLJAVAC);
        }

        lstrbuf.append("-nowarn ");
        lstrbuf.append("-encoding ");
        lstrbuf.append(CcProperties.ENCODING_STUDIO_STANDARD + " ");

        lstrbuf.append("-bootclasspath ");
        lstrbuf.append(astrDradazaBase);
        lstrbuf.append(lstrBOOTCP);

        lstrbuf.append("-classpath ");
        lstrbuf.append(astrDradazaBase);
        lstrbuf.append(lstrCP1);
        lstrbuf.append(astrDradazaBase);
        lstrbuf.append(lstrCP2);
        lstrbuf.append(astrDradazaBase);
        lstrbuf.append(lstrCP3);
        lstrbuf.append(astrDradazaBase);
        lstrbuf.append(lstrCP4);

        lstrbuf.append(" ");
        lstrbuf.append(astrSourcePath);

        String lstrExecCommand = lstrbuf.toString();

        String lstrDebugJikes = CcProperties.getCcProperty("com.dradaza.reactor.enginedebugmode", "false");
        // Debug mode replaces the whole command with the bare compiler name, which is then looked
        // up on the PATH, together with this JVM's classpath.
        if (lstrDebugJikes.equalsIgnoreCase("true"))
        {
            String lstrClassPath = java.lang.System.getProperty("java.class.path");
            if (lstrCompiler.equals("jikes"))
                lstrExecCommand = "jikes";
            else
                lstrExecCommand = "javac";

            lstrExecCommand += " -nowarn -encoding " + CcProperties.ENCODING_STUDIO_STANDARD + " -classpath \"" + lstrClassPath + "\";"
            + astrSourcePath;
        }
        if (cbSysOut) System.out.println("lstrExecCommand == " + lstrExecCommand);

        if (cbSysOut) System.out.println("");
        if (cbSysOut) System.out.println("");

        if (cbSysOut) System.out.println("astrSourcePath == " + astrSourcePath);

        Log.logInfo("CDOUtils.compile(...) Executing Command : " + lstrExecCommand, this);
        Runtime lRuntime = Runtime.getRuntime();
        Process lProcess = lRuntime.exec(lstrExecCommand);

        // stdout is drained on its own thread while this thread reads stderr, so neither pipe
        // fills and blocks the compiler.
        StreamInhaler lStreamInhalerOutput = new StreamInhaler(this, lProcess.getInputStream());
        lStreamInhalerOutput.start();

        StringBuffer lSB = new StringBuffer();

        InputStream lInputStreamErrors = lProcess.getErrorStream();

        // collect everything the compiler writes to its error stream
        lSB.setLength(0);
        // Reads stderr one byte at a time, casting each byte to a char, until end of stream.
        byte lby[] = new byte[1];
        int liRead = lInputStreamErrors.read(lby);
        while (liRead > -1)
        {
            lSB.append((char) lby[0]);
            liRead = lInputStreamErrors.read(lby);
        }

        // Waits after stderr reaches end of stream, so the full error text is already collected.
        lProcess.waitFor();
        lProcess.exitValue();

        // Any stderr output, including warnings, fails the compile, whatever the exit code.
        if (lSB.length() > 0)
        {
            throw new CcJavaCompilerException("Unable to compile Java code:" + lSB);
        }
    }

    // attribute generation methods

    private String genAttrGenericGetCode(String astrAttrName)
    {
        // For example, "amountAttr" gives: if (astrAttrName.equals("amountAttr")) return
        // getAmountAttr(); The name matched includes the suffix.
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append("      if (astrAttrName.equals(\"" + astrAttrName + "\")) \n");
        lstrbuf.append("         return get" + upperCaseFirstCharacter(astrAttrName) + "(); \n");
        return lstrbuf.toString();
    }

    /**
     * Unknown names fall through to return false. Association branches are inserted at the tag
     * after the attribute branches.
     */
    private void addGenericSetCode(StringBuffer astrbufTarget,String astrSource)
    {
        astrbufTarget.append("   public boolean setAttributeValue(String astrAttrName,Object aobjValue) \n");
        astrbufTarget.append("   { \n");
        astrbufTarget.append("      " + astrSource + istrGenericSetTag + "\n");
        astrbufTarget.append("      return false; \n");
        astrbufTarget.append("   }\n");
    }

    private String genAttrGenericSetCode(String astrAttrName, String astrType, boolean abHashSet)
    {
        // For example, ("amountAttr", "BigDecimal", false) gives a branch that calls
        // setAmountAttr((BigDecimal)aobjValue) and returns true. With abHashSet, a HashSet value
        // is passed to the HashSet overload first.
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append("      if (astrAttrName.equals(\"" + astrAttrName + "\")) \n");
        lstrbuf.append("      { \n");
        if (abHashSet)
        {
            lstrbuf.append("         if ( aobjValue instanceof java.util.HashSet) {\n");
            lstrbuf.append("            set" + upperCaseFirstCharacter(astrAttrName) + "((java.util.HashSet)aobjValue); \n");
            lstrbuf.append("         } else {\n");
        }

        lstrbuf.append("            set" + upperCaseFirstCharacter(astrAttrName) + "((" + astrType + ")aobjValue); \n");
        if (abHashSet)
            lstrbuf.append("         }\n");
        lstrbuf.append("         return true; \n");
        lstrbuf.append("      } \n");
        return lstrbuf.toString();
    }

    /**
     * Unknown names return null. Association getters are inserted at the tag after the attribute
     * branches.
     */
    private void addGenericGetCode(StringBuffer astrbufTarget,String astrSource)
    {
        astrbufTarget.append("   public Object getAttributeValue(String astrAttrName) \n");
        astrbufTarget.append("   { \n");
        astrbufTarget.append("      " + astrSource + istrGenericGetTag + "\n");
        astrbufTarget.append("      return null;\n");
        astrbufTarget.append("   }\n");
    }

    // association generation methods

    private String genAssocGenericAddCode(String astrAssocName,String astrType,String astrClassType)
    {
        // For collection roles, a HashSet value goes to the HashSet add overload. A value of the
        // member class goes to the single add. Anything else falls through to the dispatcher's
        // return false.
        StringBuffer lstrbuf = new StringBuffer();

        lstrbuf.append("      if (astrAssocName.equals(\"" + astrAssocName + "\"))" + "\n");
        lstrbuf.append("      {\n");

        String lstrUpperCaseAssocName = upperCaseFirstCharacter(astrAssocName);
        // Only the exact type string "java.util.HashSet" set by associationEnd enables the set
        // branch.
        boolean lbHashSet = astrType.equals("java.util.HashSet");
        if (lbHashSet)
        {
            lstrbuf.append("         if (aobjValue instanceof " + astrType + ")" + "\n");
            lstrbuf.append("         {\n");
            lstrbuf.append("            add" + lstrUpperCaseAssocName + "((" + astrType + ")aobjValue);" + "\n");
            lstrbuf.append("            return true;\n");
            lstrbuf.append("         }\n");
        }

        // The instanceof test means an object of the wrong type is ignored rather than causing a
        // ClassCastException.
        lstrbuf.append("         if (aobjValue instanceof " + astrClassType + ")" + "\n");
        lstrbuf.append("         {\n");
        lstrbuf.append("            add" + lstrUpperCaseAssocName + "((" + astrClassType + ")aobjValue);" + "\n");
        lstrbuf.append("            return true;\n");
        lstrbuf.append("         }\n");

        lstrbuf.append("      }\n");
        return lstrbuf.toString();
    }

    private String genAssocGenericRemoveCode(String astrAssocName,String astrType,String astrClassType)
    {
        // The value is cast without a type check, so a wrong type throws ClassCastException in the
        // generated code.
        StringBuffer lstrbuf = new StringBuffer();

        String lstrUpperCaseAssocName = upperCaseFirstCharacter(astrAssocName);

        lstrbuf.append("      if (astrAssocName.equals(\"" + astrAssocName + "\"))" + "\n");
        lstrbuf.append("      {\n");
        lstrbuf.append("         remove" + lstrUpperCaseAssocName + "((" + astrClassType + ")aobjValue);" + "\n");
        lstrbuf.append("         return true;\n");
        lstrbuf.append("      }\n");

        return lstrbuf.toString();
    }

    private String genAssocGenericClearCode(String astrAssocName,String astrType,String astrClassType)
    {
        // Clears by role name without using the value; it returns true once the name matches.
        StringBuffer lstrbuf = new StringBuffer();

        String lstrUpperCaseAssocName = upperCaseFirstCharacter(astrAssocName);

        lstrbuf.append("      if (astrAssocName.equals(\"" + astrAssocName + "\"))" + "\n");
        lstrbuf.append("      {\n");
        lstrbuf.append("         clear" + lstrUpperCaseAssocName + "();" + "\n");
        lstrbuf.append("         return true;\n");
        lstrbuf.append("      }\n");

        return lstrbuf.toString();
    }

    private String genAssocGenericProcessDirectObjectCode(String astrAssocName,String astrType)
    {
        // Passes the whole vector to the role's processDirectObject method, which applies the
        // singleton or collection rules.
        StringBuffer lstrbuf = new StringBuffer();

        String lstrUpperCaseAssocName = upperCaseFirstCharacter(astrAssocName);

        lstrbuf.append("      if (astrAssocName.equals(\"" + astrAssocName + "\"))" + "\n");
        lstrbuf.append("      {\n");
        lstrbuf.append("         processDirectObject" + lstrUpperCaseAssocName + "(avectValues);" + "\n");
        lstrbuf.append("         return true;\n");
        lstrbuf.append("      }\n");

        return lstrbuf.toString();
    }

    /**
     * defineAssociations always passes an empty source, so the body starts with the tag and the
     * branches are inserted there later.
     */
    private void addGenericAddCode(StringBuffer astrbufTarget,String astrSource)
    {
        astrbufTarget.append("   public boolean addAssociation(String astrAssocName,Object aobjValue){\n");
        astrbufTarget.append(astrSource);
        astrbufTarget.append(istrGenericAddTag);
        astrbufTarget.append('\n');
        astrbufTarget.append("      return false;\n");
        astrbufTarget.append("   }\n");
    }

    private void addGenericRemoveCode(StringBuffer astrbufTarget,String astrSource)
    {
        astrbufTarget.append("   public boolean removeAssociation(String astrAssocName,Object aobjValue) \n");
        astrbufTarget.append("   { \n");
        astrbufTarget.append(astrSource);
        astrbufTarget.append(istrGenericRemoveTag);
        astrbufTarget.append('\n');
        astrbufTarget.append("      return false;\n");
        astrbufTarget.append("   }\n");
    }

    private void addGenericClearCode(StringBuffer astrbufTarget,String astrSource)
    {
        astrbufTarget.append("   public boolean clearAssociation(String astrAssocName) \n");
        astrbufTarget.append("   { \n");
        astrbufTarget.append(astrSource);
        astrbufTarget.append(istrGenericClearTag);
        astrbufTarget.append('\n');
        astrbufTarget.append("      return false;\n");
        astrbufTarget.append("   }\n");
    }

    /**
     * The body is only the tag followed by return false; branches arrive through addToGenericTag.
     */
    private void addGenericProcessDirectObjectCode(StringBuffer astrbufTarget,String astrSource)
    {
        astrbufTarget
        .append("   public boolean processDirectObjectAssociation(String astrAssocName, Vector avectValues)\n");
        astrbufTarget.append("   {\n");
        astrbufTarget.append(istrGenericProcessDirectObjectTag + "\n");
        astrbufTarget.append("      return false;\n");
        astrbufTarget.append("   }\n");
    }

    /**
     * Inserts directly before the first occurrence of the tag, so repeated calls keep their call
     * order. If the tag is absent, the code is dropped.
     */
    private void addToGenericTag(StringBuffer astrbuf,String astrCode,String astrTag)
    {
        int liIdx = astrbuf.indexOf(astrTag);
        if (liIdx > -1)
        {
            astrbuf.insert(liIdx, astrCode);
        }
    }

    /**
     * Removes only the first occurrence; an absent tag leaves the buffer unchanged.
     */
    private void clearTag(StringBuffer astrbuf,String astrTag)
    {
        int liIdx = astrbuf.indexOf(astrTag);
        if (liIdx > -1)
        {
            astrbuf.replace(liIdx, liIdx + astrTag.length(), "");
        }
    }
}
