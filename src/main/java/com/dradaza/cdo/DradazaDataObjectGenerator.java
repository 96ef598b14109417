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

/**
 * Generates the Dradaza data object sources for each entity of the schema,
 * compiles the generated classes and imports them into the vocabulary jar.
 */
public class DradazaDataObjectGenerator
{
    private static boolean cbSysOut = true;

    /**
     * Public name string for the direct-object processing method.
     */
    public static final String cstrProcessDirectObject = "processDirectObject";


    private String istrDradazaBase = CcProperties.getCcProperty("corticonbase");

    /**
     * Uses backslash separators; if the corticonbase property is null, the string concatenation
     * yields a path that starts with "null".
     */
    private String istrListenerTemplateURI = istrDradazaBase + "\\etc\\CDOListenerImpl.java.template";
    
    // name tags used in the class or interface definition templates
    private String istrNameTag              = "<name>";
    private String istrFullNameTag          = "<fullname>";
    private String istrUpdatesTag           = "<updates>";

    // name tag for the methods of the cdo interface
    private String istrGenericGetTag     = "<GenericGet>";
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
     * One listener generator is shared by all entities for the lifetime of this object.
     */
    private CDOListenerGenerator lCDOListenerGenerator = new CDOListenerGenerator();

    // generated listener and translator sources
    private HashMap imapTranslatorAndListenerObjects = new HashMap();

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
        InheritanceAndInterfaceLookup aInheritanceAndInterfaceLookup = new InheritanceAndInterfaceLookup();

        try {
            // Reset on every run because the per-entity steps only ever clear this flag, so a
            // listener failure in an earlier run would otherwise block listener compilation for
            // good.
            ibTranslatorAndListenerObjectsAreValid = true;
            
            // Listeners are generated only when the Java metadata is loaded; the same check
            // decides in createDataObjectTable whether any entity is treated as an interface.
            boolean lbGenerateListeners = CcStaticSchemaTree.getJavaMetaData().isLoaded();

            createDataObjectTable(aInheritanceAndInterfaceLookup, lbGenerateListeners);

            compileCDOJavaFiles(getTempCDODir(), abEnhaceCDOs, apropJdbcProperties);
            
            // remove the java source files from the temp dradaza cdo directory
            removeJavaFilesFromCDODir(getTempCDODir() + "\\" + "corticoncdo");
                                    
            // Listener compilation failures are only logged, so the data objects already compiled
            // and imported are kept.
            try {
                if ( lbGenerateListeners && ibTranslatorAndListenerObjectsAreValid ) {
                    // Runs after the CDO java files were removed from the corticoncdo directory;
                    // only listener and translator sources remain to compile.
                    compileCDOListenerAndTranslatorJavaFiles(getTempCDODir());
                }
            }
            catch (Exception e) {
                Log.logException(e,"Failed to compile Listeners", this);
            }
            
            // delete the temp directory
            CcFileIO.removeDirectory(getTempCDODir());
        }   
        catch (CcUtilException e) {
            throw new CcJavaCompilerException(e,"Problem generating Dradaza Data Objects");
        }
        catch (Exception e) {
            // A CcJavaCompilerException raised inside the try is also caught here and wrapped
            // again with the same message.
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
        
        CcGenerateKeyClass lKeyGen    = new CcGenerateKeyClass();
        Vector             lvectKeys = new Vector(1);
        
        // The first pass collects every interface entity before any source is generated, so the
        // second pass does not depend on the order the entity table returns its elements.
        Vector lvectInterfaceEntityNames = new Vector();
        lenumEntity = CcStaticSchemaTree._hashEntity.elements();
        while (lenumEntity.hasMoreElements()) {
            lCcMTNodeEntity = (CcMTNode) lenumEntity.nextElement();
            lCcTreeNodeEntity = (CcTreeNode) lCcMTNodeEntity.getUserObject();
            lstrEntityName = lCcTreeNodeEntity.getIstrName();
            boolean lbInterface = false;
            if (CcStaticSchemaTree.getJavaMetaData().isLoaded()) {             
                lbInterface = CcStaticSchemaTree.isJavaMetaDataClassAnInterface(lstrEntityName);
            }

            if (lbInterface) {
                // Names are stored with the "CDO" suffix, so the lookup in the second pass must
                // append "CDO" as well.
                lvectInterfaceEntityNames.add(lstrEntityName + "CDO");
            }
        }
        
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

        lInheritanceAndInterfaceObject.setEntityName(lstrEntityName);
        lInheritanceAndInterfaceObject.setInterface(false);
        
        // Get the JDO identifier for the class
        String lstrTableName  = lCcTreeNodeEntity.getIstrJDOEntityClassTable();
        // Fallback name built from the XML name, e.g. XML name "Customer" gives "Customer -
        // (EntityName)".
        if (lstrTableName == null) {
            lstrTableName = lstrXMLName + " - (EntityName)";
        }

        StringBuffer lstrbuf = new StringBuffer();

        HashMap lhmAttributeIdMappings = new HashMap();
        HashMap lhmAssociationIdMappings = new HashMap();

        
        // create the package and import definitions
        addPackageDef(lstrbuf,lstrPackageName);
        addImports(lstrbuf);

        // open the class declaration
        openClassDef(lstrbuf,lstrClassName,lstrEntityName,lInheritanceAndInterfaceObject);

        // The lookup is filled only when support is on, so generateDataObjects may return an empty
        // lookup.
        if (ibInheritanceInterfaceSupport) {
            aInheritanceAndInterfaceLookup.addInheritanceInterfaceObject(lstrEntityName,lInheritanceAndInterfaceObject);
        }

        // create the constructor methods for the class
        addContructor(lstrbuf,lstrClassName,lstrTableName,lstrXMLName,lCcTreeNodeEntity.isPersistent());

        // add methods which implement the generic CDO interface
        addGenericCDOInterfaceImplementationMethods(lstrbuf);
        
        // add the attributes and accessor methods
        Vector lvectKeyTemp = defineAttributes(lstrbuf,aCcMTNodeEntity,lstrEntityName,lhmAttributeIdMappings);

        Vector lvectAssociationKeys = CcStaticSchemaTree.getAssociationPrimaryKeysForEntity(lstrEntityName);

        // if the parent is an association get the key for the class parent that has this
        // entity in its many endpoint. These values which are part of the primary key of this
        // entity must be stored on the corresponding CDO/CcKey
        if (lvectAssociationKeys != null)
        {
            Iterator lIterator = lvectAssociationKeys.iterator();

            while (lIterator.hasNext()) {
                
                CcAssociationEnd lCcAssociationEnd = (CcAssociationEnd) lIterator.next();

                String[] lstrArr = new String[2];
                // Each entry is a pair of key class name and field name, e.g. an end of type
                // "Order" named "customer" gives {"corticoncdo.OrderCDOCcKey", "customerAssoc"}.
                lstrArr[0] = "corticoncdo." + lCcAssociationEnd.getIstrType() + "CDO" + "CcKey";
                lstrArr[1] = lCcAssociationEnd.getIstrName() + "Assoc";
                
                // defineAttributes may return null, so the vector is created only when the first
                // association key has to be added.
                if ( lvectKeyTemp == null ) {
                    lvectKeyTemp = new Vector();
                }
                // Association keys are appended after the attribute keys returned by
                // defineAttributes, which fixes their order in the key class.
                lvectKeyTemp.add(lstrArr);
            }
        }

        // When there are no keys, the empty Vector(1) is kept, so the key generator receives an
        // empty list rather than null.
        if( lvectKeyTemp != null )
            lvectKeyParms = lvectKeyTemp;
        

        // define all association accessor methods
        defineAssociations(lstrbuf,lCcTreeNodeEntity,aCcMTNodeEntity.getChildCount(),lhmAssociationIdMappings);

        // close the class definition
        closeClassDef(lstrbuf);

        // build the fully qualified class name
        String lstrFullyQualifiedClassName = lstrPackageName + "." + lstrClassName;
        // Keyed by fully qualified name, so a later entity with the same name replaces the earlier
        // source.
        imapDataObjects.put(lstrFullyQualifiedClassName,lstrbuf.toString());

        // generate key class
        if ( CcStaticSchemaTree.isApplicationIdentity(lCcTreeNodeEntity.getIstrName()) )
            imapDataObjects.put(lstrFullyQualifiedClassName+"CcKey",lKeyGen.generateAKeyClass(lvectKeyParms,lstrPackageName,lstrClassName));

        if ( abGenerateListeners ) {

            // add the listener java file
            try {
                boolean lbSuccess = lCDOListenerGenerator.generateListenerClass(lstrEntityName, imapTranslatorAndListenerObjects,
                                            lhmAttributeIdMappings, lhmAssociationIdMappings );

                // Combined with &= so a single failed entity keeps the flag false for the rest of
                // the run.
                ibTranslatorAndListenerObjectsAreValid &= lbSuccess;

            } catch (Exception e) {
                e.printStackTrace();

                // Generation of the remaining entities continues; only listener compilation is
                // skipped later.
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
        CcGenerateKeyClass lKeyGen    = new CcGenerateKeyClass();
        // No entries are added to this vector before the key class is generated at the end of this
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
        // Marked as an interface, unlike createStandardClass, which sets false.
        lInheritanceAndInterfaceObject.setInterface(true);
        
        // Get the JDO identifier for the class
        String lstrTableName  = lCcTreeNodeEntity.getIstrJDOEntityClassTable();
        if (lstrTableName == null) {
            lstrTableName = lstrXMLName + " - (EntityName)";
        }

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
        // The interface gets the declarations only; each generated class implementing it must
        // provide every one of these methods.
        lstrbuf.append(lstrGenericCDOInterfaceMethods);

        /**
         * Add the attribute definitions to the interface.
         */

        Vector lvectKeyTemp = new Vector();
        String lstrInterfaceAttributes = defineInterfaceAttributes(lvectKeyTemp,aCcMTNodeEntity,lstrEntityName,lhmAttributeIdMappings);
        lstrbuf.append(lstrInterfaceAttributes);
        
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
        // Interface members are implicitly public and abstract, so the leading "public" on
        // clearAllAssocs changes nothing.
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
        // Each generated method calls super, so the generated class must extend a class that
        // declares all six flag methods or the CDO will not compile.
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

    private void compileCDOJavaFiles(String astrTempDir, boolean abEnhanceCDOs, Properties apropJdbcProperties ) throws Exception
    {

        // determine which java objects have changed and need to be recompiled
        HashSet lhsChangedClasses = getChangedClasses(imapDataObjects);

        // write the temporary java source files
        writeObjectsToFile(astrTempDir, lhsChangedClasses, imapDataObjects, true);

        // The build file has to be in the temp directory before ant is called on that directory.
        CcFileIO.copyFile(getSourceBuildXmlFile(),getDestBuildXmlFile(getTempCDODir()));
        
        // extract the vocabulary jar into the temporary directory
        extractClassesFromVocabularyJar(lhsChangedClasses,getTempCDODir());

        // add external jdo to vocabulary jar
        Document ldocExternalJdo = CcFromSchemaToExternalJdo.generateJdo(astrTempDir,false,apropJdbcProperties);
        // external.jdo is written before compilation; internal.jdo is written only after the
        // compiled classes have been imported.
        CcXmlIO.createInJar(CcStaticSchemaTree._archive,"external.jdo",ldocExternalJdo);

        long ltime1 = System.currentTimeMillis();
        
        // call out to the ant process to compile the dradaza data objects
        if ( CcUtil.getBooleanFromProperties( "com.dradaza.designer.vocabulary.RunAntOutOfProcess", true ) ) {
            callAnt(getTempCDODir(), abEnhanceCDOs);
        }
        else {
            callAntInProcess(getTempCDODir(), abEnhanceCDOs);
        }

        long ltime2 = System.currentTimeMillis();

        // add the compiled dradaza data object classes to the vocabulary.jar
        importClassesIntoJar("corticoncdo", getPackageDir(getTempCDODir(),"corticoncdo"), lhsChangedClasses);

        // add internal jdo to vocabulary jar
        Document ldocInternalJdo = CcFromSchemaToExternalJdo.generateJdo(astrTempDir,true,apropJdbcProperties);
        CcXmlIO.createInJar(CcStaticSchemaTree._archive,"internal.jdo",ldocInternalJdo);
        
        // add the dradaza data object java source to the jar file for use in debugging and auditing
        importSourceCodeIntoJar(lhsChangedClasses, imapDataObjects);

        // delete the previous modified schema's java files
        removeOldSourceAndClassFiles(imapDataObjects);

    }

    
}
