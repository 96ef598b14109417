package com.dradaza.util;
import com.dradaza.cdo.DradazaDataObjectGenerator;
import com.dradaza.inherintermetadata.InheritanceAndInterfaceLookup;
import com.dradaza.javametadata.JavaMetaDataClass;
import com.dradaza.javametadata.JavaMetaDataLookup;
import com.dradaza.jdbc.CcJdbcDatabaseMetaDataLookup;
import com.dradaza.jdbc.CcJdbcDatabaseMetaDataTableObject;
import com.dradaza.jdbc.CcJdbcException;
import com.dradaza.jdbc.JoinExpression;
import com.dradaza.jdbc.JoinReference;
import com.dradaza.log.Log;
import com.dradaza.reactor.util.CcJavaCompilerException;
import com.dradaza.service.io.archive.Archive;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;

/**
 * Holds the schema tree state in static fields, so all callers in one class loader share one tree,
 * one set of metadata lookups and one error list.
 */
public class CcStaticSchemaTree implements Serializable {

    private static String _strClassName = "CcStaticSchemaTree";
    public static String _strFilePath = null;
    /**
     * Maps an instance id to its CcMTNode; renameAnAssociation and genModels read it without a
     * null check, so it must be set before either runs.
     */
    public static Hashtable _hashEntity = null;
    /**
     * Together with _strFilePath, this is where the CII document is read from on first use of
     * getInheritanceAndInterfaceLookup.
     */
    public static Archive _archive;
    
    /**
     * Static, so messages from all callers pile up here until clearJdbcErrorMessages is called.
     */
    private static Vector _vectJdbcErrorMessages = new Vector();
    
    private static CcJdbcDatabaseMetaDataLookup cCcJdbcDatabaseMetaDataLookup;
    private static JavaMetaDataLookup cJavaMetaDataLookup;
    private static InheritanceAndInterfaceLookup cInheritanceAndInterfaceLookup;
    
    // Finds the association and association end whose external role name and reverse external role name match.
    public static Object[] getAssociationEndByExternalNameNoDefault(CcMTNode CcMTNodeEntity, String astrExternalRoleName, String astrReverseExtRoleName) {
        CcTreeNode lCcTreeNode = (CcTreeNode)CcMTNodeEntity.getUserObject();
        
        // An entity with no association list, or an empty one, has nothing to match.
        if (lCcTreeNode.ivectAssociations == null) {
            return null;
        }
        if (lCcTreeNode.ivectAssociations.size() < 1) {
            return null;
        }

        String lstrExtRoleName;
        String lstrRevExtRoleName;
        CcAssociation lCcAssociation;

        // Associations are scanned in vector order and the first match wins.
        for (Iterator lIterator = lCcTreeNode.ivectAssociations.iterator(); lIterator.hasNext(); ) {
            lCcAssociation = (CcAssociation)lIterator.next();
            if (lCcAssociation.iArrCcAssociationEnd == null) {
                continue;
            }
            
            // End 0 is tried before end 1, so when both ends match the pair of names, end 0 is
            // returned. The end's own external role name must equal astrExternalRoleName and the
            // opposite end's name must equal astrReverseExtRoleName, both ignoring case.
            if (lCcAssociation.iArrCcAssociationEnd[0] != null) {
                lstrExtRoleName = lCcAssociation.iArrCcAssociationEnd[0].getIstrExternalRoleName();
                lstrRevExtRoleName = lCcAssociation.iArrCcAssociationEnd[1].getIstrExternalRoleName();
                if (lstrExtRoleName != null && lstrExtRoleName.equalsIgnoreCase(astrExternalRoleName)) {
                    if (lstrRevExtRoleName != null && lstrRevExtRoleName.equalsIgnoreCase(astrReverseExtRoleName)) {
                        // Element 0 is the association and element 1 the matching end; callers
                        // read them by position.
                        return new Object[] {lCcAssociation, lCcAssociation.iArrCcAssociationEnd[0]};
                    }
                }
            }
            
            // Same test with the ends swapped: end 1 supplies the role name and end 0 the reverse
            // role name.
            if (lCcAssociation.iArrCcAssociationEnd[1] != null) {                
                lstrExtRoleName = lCcAssociation.iArrCcAssociationEnd[1].getIstrExternalRoleName();
                lstrRevExtRoleName = lCcAssociation.iArrCcAssociationEnd[0].getIstrExternalRoleName();
                if (lstrExtRoleName != null && lstrExtRoleName.equalsIgnoreCase(astrExternalRoleName)) {
                    if (lstrRevExtRoleName != null && lstrRevExtRoleName.equalsIgnoreCase(astrReverseExtRoleName)) {
                        return new Object[] {lCcAssociation, lCcAssociation.iArrCcAssociationEnd[1]};
                    }
                }
            }
            
        } // end of for(...

        return null;
    } // end of getAssociationEndByExternalNameNoDefault(CcMTNode CcMTNodeEntity, String astrExternalRoleName, String astrReverseExtRoleName)

    
    /**
     *  Find the first class child carrying the old role name and rename it,
     *  then rename the role name references of the association.
     *    Note: Since only the first matching class is renamed this may not find the true
     *          owner.
     * @param astrSourceId <br>
     *        String - Instance Id of the MTNode to find the child
     * @param astrAssociationEndId <br>
     *        String - Instance Id of the MTNode of the association to find the match
     * @param astrOldName <br>
     *        String - original role name
     * @param astrNewName <br>
     *        String - new role name
     * @return CcMTNode - the last child examined (the renamed one if a match was found), or null
     */
    public static CcMTNode renameAnAssociation(String astrSourceId, 
                                               String astrAssociationEndId, 
                                               String astrOldName, 
                                               String astrNewName  ) {
    
        if (astrSourceId == null) {
            Log.logWarning("renameAnAssociation() astrSourceId is null", _strClassName);
        }
        if (astrAssociationEndId == null) {
            Log.logWarning("renameAnAssociation() astrAssociationEndId is null", _strClassName);
        }
        if (astrOldName == null) {
            Log.logWarning("renameAnAssociation() astrOldName is null", _strClassName);
        }
        if (astrNewName == null) {
            Log.logWarning("renameAnAssociation() astrNewName is null", _strClassName);
        }
        CcMTNode lCcMTNodeChild = null;
        // Nothing is renamed unless all four arguments are non-null; each null one was already
        // logged above.
        if (   astrSourceId != null
            && astrAssociationEndId != null 
            && astrOldName != null
            && astrNewName != null ) {
            
        // The debug trace is built only at log level 50 or higher, keeping the string
        // concatenation off the normal path.
        if ( 50 <= Log._iLogLevel ) {
            Log.logDebug("renameAnAssociation("
                    + astrSourceId
                    + ", " 
                    + astrAssociationEndId 
                    + ", " 
                    + astrOldName
                    + ", " 
                    + astrNewName
                    + ") BEGIN"
            ,  _strClassName);
        }
            // An unknown source id leaves the result null and skips the rename entirely.
            CcMTNode lCcMTNodeSource = (CcMTNode)_hashEntity.get(astrSourceId);
            if (lCcMTNodeSource != null) {
                // only the first matching class found in family is renamed.
                CcTreeNode lCcTreeNode;
                int liMax = lCcMTNodeSource.getChildCount();
                for (int li = 0; li < liMax; li++) {
                    lCcMTNodeChild = (CcMTNode)lCcMTNodeSource.getChildAt(li);
                    lCcTreeNode = (CcTreeNode) lCcMTNodeChild.getUserObject();
                    // Match the class with the old role name, rename it.
                    if (lCcTreeNode.istrNodeType.equals("Class")) {
                        if (lCcTreeNode.istrRoleName.equals(astrOldName)) {
                            lCcTreeNode.istrRoleName = astrNewName;
                            // Stops at the first match, so later children with the same role name
                            // keep the old name.
                            break;
                        }
                    }
                }
                // rename the references in Source, at both ends of association
                renameRoleName(astrSourceId, astrAssociationEndId, astrOldName, astrNewName);
            }
        }
        // When no child matched, this is the last child looked at, not null; it is null only when
        // an argument is null, the source id is unknown or the source has no children.
        return lCcMTNodeChild;
    } // end renameAnAssociation(String astrSourceId, String astrAssociationEndId, String astrOldName, String astrNewName)

    
    public static void clearJdbcErrorMessages() {
        _vectJdbcErrorMessages.clear();
    }

    public static void addJdbcErrorMessages(String astrErrorMessage) {
        _vectJdbcErrorMessages.add(astrErrorMessage);
    }

    /**
     * This hands out the shared static vector itself, so callers see later adds and clears, and
     * changes they make reach every other user.
     */
    public static Vector getJdbcErrorMessages() {
        return _vectJdbcErrorMessages;
    }

    /**
     * Generates the Dradaza Data Objects. Returns the InheritanceAndInterfaceLookup
     * from the generator, or null if there are no entities.
     */
    public static InheritanceAndInterfaceLookup genModels(String astrPackageName
                                                         ,boolean abEnhaceCDOs
                                                         ,Properties apropJdbcProperties 
                                                         ) 
            throws CcJavaCompilerException {
        
        // _hashEntity must be set; an empty map gives null without creating a generator.
        if (_hashEntity.isEmpty()) return null;
        DradazaDataObjectGenerator lGen = new DradazaDataObjectGenerator();
        return lGen.generateDataObjects(abEnhaceCDOs, apropJdbcProperties);
    } // end of genModels(String astrPackageName, boolean abEnhaceCDOs, Properties apropJdbcProperties)

    public static CcJdbcDatabaseMetaDataLookup getDatabaseMetaData() {
        return cCcJdbcDatabaseMetaDataLookup;
    }
    
    public static void setDatabaseMetaData(CcJdbcDatabaseMetaDataLookup aCcJdbcDatabaseMetaDataLookup) {
        cCcJdbcDatabaseMetaDataLookup = aCcJdbcDatabaseMetaDataLookup;
    }  
    
    // This returns null until it has been set. Calling method must handle null.
    public static JavaMetaDataLookup getJavaMetaData() {
        return cJavaMetaDataLookup;
    }
    public static void setJavaMetaData(JavaMetaDataLookup aJavaMetaDataLookup) {
        cJavaMetaDataLookup = aJavaMetaDataLookup;
    }  

    public static InheritanceAndInterfaceLookup getInheritanceAndInterfaceLookup() {
        // Built on first call only; later calls return the cached instance until it is replaced.
        if (cInheritanceAndInterfaceLookup == null) {
            InheritanceAndInterfaceLookup lInheritanceAndInterfaceLookup = new InheritanceAndInterfaceLookup();
			
			// Load the CII from the vocabulary archive on first access.
			try {
	            Document lDoc = CcUtil.getVocabInheritanceAndInterfaceFile(_archive, _strFilePath);
				lInheritanceAndInterfaceLookup.loadDocument(lDoc);
				
			} catch (CcUtilException e) {
                // Failure to read the CII file is logged at level 40 or higher and otherwise
                // ignored; the empty lookup is still used.
                if ( 40 <= Log._iLogLevel ) {//CII import is not fatal.
                    Log.logException(e,
                            "Failed to locate the CII file in the Vocabulary: " + e.getMessage(),
                            _strClassName);
	                    }
            }
			
            // The lookup is cached even when loading failed, so a missing CII file leaves an empty
            // lookup in place and the load is not tried again until
            // setInheritanceAndInterfaceLookup replaces it.
            cInheritanceAndInterfaceLookup = lInheritanceAndInterfaceLookup;
        }
        return cInheritanceAndInterfaceLookup;
    }
    public static void setInheritanceAndInterfaceLookup(InheritanceAndInterfaceLookup aInheritanceAndInterfaceLookup) {
        cInheritanceAndInterfaceLookup = aInheritanceAndInterfaceLookup;
    }

    public static String getClassNameForEntity(String astrEntityName) {
        // cJavaMetaDataLookup must already be set, since isLoaded is called on it directly; a set
        // but unloaded lookup throws IllegalStateException.
        if (!cJavaMetaDataLookup.isLoaded()) {
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");
        }            
        
        CcMTNode lCcMTNode = getEntityByName(astrEntityName);
        CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
        String lstrClassName = lCcTreeNode.getIstrExternalObjectClassNameOrDefault();
        String lstrPackageName = lCcTreeNode.getIstrNamespace();
        
        // A namespace stored on the entity wins; only when it is not valid is the package taken
        // from the Java metadata.
        if (!CcUtil.isValid(lstrPackageName)) {
            lstrPackageName = cJavaMetaDataLookup.getPackageNameForClass(lstrClassName);
        }
        
        // For example package "a.b" and class "Order" give "a.b.Order"; no package from either
        // source gives null rather than a bare class name.
        return lstrPackageName == null ? null : lstrPackageName + "." + lstrClassName;
    }
    
    public static String getPackageNameForEntity(String astrEntityName) {
       String lstrClassNameFull = getClassNameForEntity(astrEntityName);
       if (lstrClassNameFull == null) return null;
        
       // The full name is built as package + "." + class, so for "a.b.Order" this yields "a.b".
       int liIndexLastDot = lstrClassNameFull.lastIndexOf(".");
       if (liIndexLastDot < 0) {
           return null;
       }
       return lstrClassNameFull.substring(0, liIndexLastDot);
    }
      
    public static String getUnqualifiedClassNameForEntity(String astrEntityName) {
        String lstrClassNameFull = getClassNameForEntity(astrEntityName);
        if (lstrClassNameFull == null) return null;
                
        int liIndexLastDot = lstrClassNameFull.lastIndexOf(".");
        if (liIndexLastDot < 0 || liIndexLastDot >= lstrClassNameFull.length()) {
            return null;
        }
        
        // For "a.b.Order" this yields "Order".
        return lstrClassNameFull.substring(liIndexLastDot + 1, lstrClassNameFull.length());
     }

        
    /**
     * Returns whether the java class for this entity is an interface or not. 
     * @param astrEntityName
     * @return true if the java class is an interface, false otherwise or if the class is not found
     */
    public static boolean isJavaMetaDataClassAnInterface(String astrEntityName) {
        if (!cJavaMetaDataLookup.isLoaded()) {
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");
        }
        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null) return false; // Unable to determine the java class
        return lJavaMetaDataClass.isInterface();
    }
    
    /**
     * Looks up the specified vocabulary attribute to determine if the field is accessed through public
     * get and set methods for the attribute.
     * @param astrEntityName
     * @param astrAttributeName
     * @return true if both the get and the set method are accessed
     */
    public static boolean isAttributeMethodAccessed(String astrEntityName, String astrAttributeName) {
        // The get check runs first; when it is false, the set method is not looked up.
        return isAttributeGetMethodAccessed(astrEntityName, astrAttributeName) && isAttributeSetMethodAccessed(astrEntityName, astrAttributeName);
    }
    
    /**
     * Looks up the specified vocabulary attribute to determine if the field is accessed through a public
     * get method for the attribute. If no field name is set for the attribute, the get method
     * is checked against the java class metadata.
     * @param astrEntityName
     * @param astrAttributeName
     * @return true if the get method is accessed
     */
    public static boolean isAttributeGetMethodAccessed(String astrEntityName, String astrAttributeName) {
        if (!cJavaMetaDataLookup.isLoaded()) {
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");
        }
        // The field name is checked before the class lookup, so a configured field name gives
        // false even when the entity's class is not in the metadata.
        String lstrAttributeObjectFieldName = getAttributeObjectFieldName(astrEntityName, astrAttributeName);
        if (CcUtil.isValid(lstrAttributeObjectFieldName)) return false; // Field is being accessed instead.
        
        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null) return false; // Unable to determine attribute accessor
        String lstrObjectGetMethodOrDefault = getAttributeObjectGetMethodOrDefault(astrEntityName, astrAttributeName);
        
        return lJavaMetaDataClass.isValidAttributeGetMethod(lstrObjectGetMethodOrDefault);
    }
    
    /**
     * Looks up the specified vocabulary attribute to determine if the field is accessed through a public
     * set method for the attribute. If no field name is set for the attribute, the set method
     * is checked against the java class metadata.
     * @param astrEntityName
     * @param astrAttributeName
     * @return true if the set method is accessed
     */
    public static boolean isAttributeSetMethodAccessed(String astrEntityName, String astrAttributeName) {
        if (!cJavaMetaDataLookup.isLoaded()) {
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");
        }
        String lstrAttributeObjectFieldName = getAttributeObjectFieldName(astrEntityName, astrAttributeName);
        if (CcUtil.isValid(lstrAttributeObjectFieldName)) return false; // Field is being accessed instead.
        
        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null) return false; // Unable to determine attribute accessor
        
        String lstrObjectSetMethodOrDefault = getAttributeObjectSetMethodOrDefault(astrEntityName, astrAttributeName);
        
        return lJavaMetaDataClass.isValidAttributeSetMethod(lstrObjectSetMethodOrDefault);
    }
    
    /**
     * Looks up the specified vocabulary attribute to determine if the field is accessed directly.
     * If neither a get nor a set method is set for the attribute, the field name is checked
     * against the java class metadata.
     * @param astrEntityName
     * @param astrAttributeName
     * @return true if the field is accessed directly
     */
    public static boolean isAttributeFieldAccessed(String astrEntityName, String astrAttributeName) {
        if (!cJavaMetaDataLookup.isLoaded()) {
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");
        }
        
        String lstrAttributeObjectGetMethod = getAttributeObjectGetMethod(astrEntityName, astrAttributeName);
        String lstrAttributeObjectSetMethod = getAttributeObjectSetMethod(astrEntityName, astrAttributeName);
        // Either an explicit get or an explicit set method is enough to rule out direct field
        // access.
        if (CcUtil.isValid( lstrAttributeObjectGetMethod) || CcUtil.isValid(lstrAttributeObjectSetMethod)) return false; // Method is being accessed instead.
        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null) return false; // Unable to determine attribute accessor
        
        String lstrObjectFieldName = getAttributeObjectFieldNameOrDefault(astrEntityName, astrAttributeName);
        return lJavaMetaDataClass.isValidAttributeFieldName(lstrObjectFieldName);
    }
    
    
    /**
     * Looks up the specified vocabulary association to determine if the field is accessed through a public
     * get method for the association. If no field name is set for the association end, the get
     * method is checked against the java class metadata.
     * @param astrEntityName
     * @param astrRoleName
     * @return true if the get method is accessed
     */
    public static boolean isAssociationMethodAccessed(String astrEntityName, String astrRoleName) {
        if (!cJavaMetaDataLookup.isLoaded()) {
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");
        }
        
        String lstrObjectFieldName = getAssociationEndObjectFieldName(astrEntityName, astrRoleName);
        if (CcUtil.isValid(lstrObjectFieldName)) return false; // Field is being accessed instead.
        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null) return false; // Unable to determine attribute accessor
        String lstrObjectGetMethodOrDefault = getAssociationEndObjectGetMethodOrDefault(astrEntityName, astrRoleName);
        String lstrObjectSetMethodOrDefault = getAssociationEndObjectSetMethodOrDefault(astrEntityName, astrRoleName);
        
        return lJavaMetaDataClass.isValidAssociationGetMethod(lstrObjectGetMethodOrDefault) && lJavaMetaDataClass.isValidAssociationGetMethod(lstrObjectGetMethodOrDefault);
    }
    
    /**
      * Looks up the specified vocabulary association to determine if the field is accessed directly for the
      * association. If neither a get nor a set method is set for the association end, the field
      * name is checked against the java class metadata.
      * @param astrEntityName
      * @param astrRoleName
      * @return true if the field is accessed directly
      */
     public static boolean isAssociationFieldAccessed(String astrEntityName, String astrRoleName) {
         if (!cJavaMetaDataLookup.isLoaded()) {
             throw new IllegalStateException("Java Class Metadata has not yet been loaded");
         }
         String lstrObjectGetMethod = getAssociationEndObjectGetMethod(astrEntityName, astrRoleName);
         String lstrObjectSetMethod = getAssociationEndObjectSetMethod(astrEntityName, astrRoleName);
         
         if (CcUtil.isValid(lstrObjectGetMethod) || CcUtil.isValid(lstrObjectSetMethod)) return false; // Method is being accessed instead.
         JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
         if (lJavaMetaDataClass == null) return false; // Unable to determine attribute accessor
         String lstrObjectFieldNameOrDefault = getAssociationEndObjectFieldNameOrDefault(astrEntityName, astrRoleName);   
         return lJavaMetaDataClass.isValidAssociationFieldName(lstrObjectFieldNameOrDefault);
     }
    
     private static JavaMetaDataClass getJavaMetaDataClass(String astrEntityName) {
         String lstrClassName = getClassNameForEntity(astrEntityName);
         // getJavaMetaData must already hold a lookup; getClassNameForEntity has checked that it
         // is loaded, but a null class name is passed on to findClass as is.
         return getJavaMetaData().findClass(lstrClassName);
     }
     
    private static String getJavaMetaDataPackage(String astrEntityName) {
        String lstrClassName = getClassNameForEntity(astrEntityName);
        return getJavaMetaData().getPackageNameForClass(lstrClassName);
    }
    
    /**
     * For the given entity, determine the name of the database table. If the
     * entity contains a table name it will use that.
     * Otherwise it will try a best effort at finding the database table based
     * on the entity name.
     * @param astrEntityName
     * @return the table name
     */
    public static String getTableNameForEntity(String astrEntityName) {
        CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
        CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
        String lstrTableName = lCcTreeNodeEntity.getIstrJDOEntityClassTable();
        // Only null falls through to the smart match; a table name stored on the entity is
        // returned as is, even when empty.
        if (lstrTableName != null) {
            return lstrTableName;
        }
        
        // Requires database metadata set through setDatabaseMetaData; the match uses the entity
        // name only.
        return getDatabaseMetaData().getTableNameSmartMatch(astrEntityName);
    }
    
    /**
     * For the given entity, determine the database table. If the
     * entity contains a table name it will use that.
     * Otherwise it will try a best effort at finding the database table based
     * on the entity name. 
     * @param astrEntityName
     * @return The database table or null if it can't be found. 
     */
    public static CcJdbcDatabaseMetaDataTableObject getTableObjectForEntity(String astrEntityName) {
        String lstrTableName = getTableNameForEntity(astrEntityName);
        if (lstrTableName == null) return null;
               
        CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = getDatabaseMetaData().getTable(lstrTableName);
        return lCcJdbcDatabaseMetaDataTableObject;
    }
    
    /**
     * For the given entity, determine if it is a persistent or transient entity based
     * on what is set in the Inspector.
     * @param astrEntityName
     * 
     * @return boolean
     */
    public static boolean isPersistentForEntity(String astrEntityName) {
        CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
        CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
        boolean lbPersistentEntity = lCcTreeNodeEntity.getIbPersistentEntity();
        
        return lbPersistentEntity;
    }

    /**
     * For the given entity, determine if it uses Datastore Caching based
     * on what is set in the Inspector.
     * @param astrEntityName
     * 
     * @return boolean
     */
    public static boolean isDatastoreCachingForEntity(String astrEntityName) {
        CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
        CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
        boolean lbDatastoreCaching = lCcTreeNodeEntity.getIbJDOEntityDatastoreCaching();
        
        return lbDatastoreCaching;
    }    
    /**
     * For the given attribute, determine the name of the database column. If the
     * attribute contains a column name it will use that.
     * Otherwise it will try a best effort at finding the database column based
     * on the entity and attribute name.
     * @param astrEntityName
     * @param astrAttributeName
     * @return the column name
     */
    public static String getColumnNameForAttribute(String astrEntityName, String astrAttributeName) {
        CcTreeNode lCcTreeNodeAttribute = getAttributeUsingEntityName(astrEntityName, astrAttributeName);
        String lstrColumnName = lCcTreeNodeAttribute.getIstrJDOAttributeFieldColumn();
        // Same rule as for tables: any non-null column name on the attribute wins over the smart
        // match.
        if (lstrColumnName != null) {
            return lstrColumnName;
        }
        
        return getDatabaseMetaData().getColumnNameSmartMatch(astrEntityName, astrAttributeName);
    }
    
    /**
     * Used for determining the column which a role is mapped to when the association is expressed
     * as an expression.
     * @param astrEntityName
     * @param astrRoleName
     * @return the source column name, or null if there is no valid join expression
     */
    public static String getColumnNameForRole(String astrEntityName, String astrRoleName) {
        String lstrJoinExpression = getJoinExpression(astrEntityName, astrRoleName);
        // A null or invalid expression ends here before any JoinExpression is parsed.
        if (!CcUtil.isValid(lstrJoinExpression)) {
            return null;
        }
        JoinExpression lJoinExpression = new JoinExpression(lstrJoinExpression);
        JoinReference lJoinReference = lJoinExpression.getJoinReference(0); // only the first JoinReference is used
       
        return lJoinReference.getSourceColumnName();
    }    
    
    public static String getColumnJdbcTypeForAttribute(String astrEntityName, String astrAttributeName) {
        String lstrTableName = getTableNameForEntity(astrEntityName);
        String lstrColumnName = getColumnNameForAttribute(astrEntityName, astrAttributeName);
        // Both names are resolved before the check, so each lookup runs even when the other
        // already came back null.
        if (lstrTableName == null || lstrColumnName == null) {
            return null;
        }
                
        return getDatabaseMetaData().getJdbcDataType(lstrTableName, lstrColumnName);
    }
    
    public static String getColumnSqlTypeForAttribute(String astrEntityName, String astrAttributeName) {
        String lstrTableName = getTableNameForEntity(astrEntityName);
        String lstrColumnName = getColumnNameForAttribute(astrEntityName, astrAttributeName);
        if (lstrTableName == null || lstrColumnName == null) {
            return null;
        }
                
        try {
            return getDatabaseMetaData().getSqlDataType(lstrTableName, lstrColumnName);
        } catch (CcJdbcException e) {
            // Unlike the JDBC type lookup, a metadata failure here is logged and reported as null
            // rather than thrown.
            Log.logException(e, "Failed to get Column Sql Type for Entity= "+astrEntityName+" Attribute="+astrAttributeName);
            return null;
        }
    }

    public static int getColumnLengthForAttribute(String astrEntityName, String astrAttributeName) {
        String lstrTableName = getTableNameForEntity(astrEntityName);
        String lstrColumnName = getColumnNameForAttribute(astrEntityName, astrAttributeName);
        if (lstrTableName == null || lstrColumnName == null) {
            // -1 means table or column could not be resolved; the size is never looked up in that
            // case.
            return -1;
        }
                
        return getDatabaseMetaData().getColumnSize(lstrTableName, lstrColumnName);
    }

    public static int getColumnScaleForAttribute(String astrEntityName, String astrAttributeName) {
        String lstrTableName = getTableNameForEntity(astrEntityName);
        String lstrColumnName = getColumnNameForAttribute(astrEntityName, astrAttributeName);
        if (lstrTableName == null || lstrColumnName == null) {
            // Same -1 convention as getColumnLengthForAttribute.
            return -1;
        }
                
        return getDatabaseMetaData().getDecimalDigits(lstrTableName, lstrColumnName);
    }
    
    /**
     * Used for determining the join expression for association end.  If the
     * association end has a join expression set it will use it.  Otherwise it
     * looks up the join expressions for the role. If there is not exactly one,
     * it returns null because it can't be sure which one is meant.
     * @param astrEntityName
     * @param astrRoleName
     * @return the join expression, or null
     */
    public static String getJoinExpression(String astrEntityName, String astrRoleName) {
        CcAssociationEnd lCcAssociationEndMy = getMyAssociationEndByRoleName(astrEntityName, astrRoleName);        
        // Any non-null join expression on this end is used, even an empty one; only a missing one
        // falls back to the lookup.
        if (lCcAssociationEndMy.getIstrJoinExpression()!= null) {
            return lCcAssociationEndMy.getIstrJoinExpression();
        }
                
        Vector lvectJoinExpressions = getJoinExpressions( astrEntityName, astrRoleName );
        // Zero or several candidate expressions give null, since neither case names a single
        // expression.
        if (lvectJoinExpressions.size() == 1) {
            return (String)lvectJoinExpressions.get(0);
        }
        
        return null;
    }    
    
}
