package com.dradaza.util;

import com.dradaza.javametadata.JavaMetaDataAssociation;
import com.dradaza.javametadata.JavaMetaDataClass;
import com.dradaza.javametadata.JavaMetaDataLookup;
import com.dradaza.log.Log;
import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Keeps the static schema tree of entities and their associations.
 */
public class CcStaticSchemaTree implements Serializable {
    private static String _strClassName = "CcStaticSchemaTree";

    /**
     * Table of entity nodes keyed by entity id, shared by every caller in the JVM. It is static,
     * so serializing an instance of this class does not carry it. Methods that read it without a
     * null check throw NullPointerException while it is still null.
     */
    public static Hashtable _hashEntity = null;
    /**
     * Every metadata lookup below requires this to be loaded and throws IllegalStateException if
     * it is not. The model-first lookups reach that check only when the model value is missing.
     */
    private static JavaMetaDataLookup cJavaMetaDataLookup;

    /*********************************
     * Source (My) Association End
     */
    /**
     * For the specified entity, get that end of the association
     *
     * @param astrEntity	Entity
     * @param astrAssociationEndId	Id of the association end
     * @param abMy	Which end (my or other)
     * @return CcAssociationEnd
     */
    private static CcAssociationEnd getAssociationEnd(String astrEntity, String astrAssociationEndId, boolean abMy) {
        /* 	First get From my corresponding association from my Cc Node */
        CcMTNode lCcMTNode = getEntityByName(astrEntity);
        // An unknown entity yields null rather than an exception.
        if (lCcMTNode != null) {
            CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
            if (lCcTreeNode.ivectAssociations != null) {
                Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
                while (lenum.hasMoreElements()) {
                    CcAssociation lAssoc = (CcAssociation) lenum.nextElement();
                    // The id may match either end, so both are tested. abMy true returns the
                    // matched end and false returns the opposite one. The first matching
                    // association in list order wins, and each association must hold two ends with
                    // non-null ids.
                    if (lAssoc.iArrCcAssociationEnd[0].istrId.equals(astrAssociationEndId))
                        return lAssoc.iArrCcAssociationEnd[(abMy ? 0 : 1)];
                    if (lAssoc.iArrCcAssociationEnd[1].istrId.equals(astrAssociationEndId))
                        return lAssoc.iArrCcAssociationEnd[(abMy ? 1 : 0)];
                }
            }
        }
        return null;
    }

    /**
     * For the specified entity, get that end of the association
     *
     * @param astrEntity	Entity
     * @param astrRoleName	Name of the RoleName
     * @return CcAssociationEnd
     */
    public static CcAssociationEnd getMyAssociationEndByRoleName(String astrEntity, String astrRoleName) {
        // Returns the end whose role name matches.
        return getAssociationEndByRoleName(astrEntity, astrRoleName, true);
    }

    /**
     * For the specified entity, get that end of the association
     *
     * @param astrEntity	Entity
     * @param astrRoleName	Name of the RoleName
     * @return CcAssociationEnd
     */
    public static CcAssociationEnd getOtherAssociationEndByRoleName(String astrEntity, String astrRoleName) {
        // Returns the end opposite the one whose role name matches. For an association with ends A
        // and B, a lookup by A's role name gives B.
        return getAssociationEndByRoleName(astrEntity, astrRoleName, false);
    }

    /**
     * Get When you don't know if you should start with source or target of
     * association, given my (current) entityName & my Role name of this
     * Association, your role might not be the source of any association
     *
     * @param astrEntity
     * @param astrRoleName
     * @param abMy		flag that indicates direction of my of association to return - sourceEntity or targetEntity
     * @return the desired CcAssociationEnd: myRole or Other not to be confused with source and target of association. null value if none found
     */
    private static CcAssociationEnd getAssociationEndByRoleName(String astrEntity, String astrRoleName, boolean abMy) {
        /* 	First get From my corresponding association from my Cc Node */

        CcMTNode lCcMTNode = getEntityByName(astrEntity);
        if (lCcMTNode != null) {
            CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();

            if (lCcTreeNode.ivectAssociations != null) {  // there can be null
                Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
                while (lenum.hasMoreElements()) {
                    CcAssociation lAssoc = (CcAssociation) lenum.nextElement();

                    // Same matching rule as the id lookup, but by role name. If both ends of one
                    // association share the name, end 0 is taken.
                    if (lAssoc.iArrCcAssociationEnd[0].istrName.equals(astrRoleName))
                        return lAssoc.iArrCcAssociationEnd[(abMy ? 0 : 1)];
                    if (lAssoc.iArrCcAssociationEnd[1].istrName.equals(astrRoleName))
                        return lAssoc.iArrCcAssociationEnd[(abMy ? 1 : 0)];
                }
            }
        }
        return null;
    }
    //---------------------------------------------------------------------------
    /**
     * Gets MY associationEnd object's "objectGetMethod" of my Role end.
     *
     * @param astrEntityName
     * @param astrRoleName
     * @return Get method name
     */
    public static String getAssociationEndObjectGetMethod(String astrEntityName, String astrRoleName) {
        // When no end matches the role name this throws NullPointerException instead of returning
        // null. The OrDefault and ToMetaDataOrNull callers inherit that behaviour.
        CcAssociationEnd lCcAssociationEnd = getMyAssociationEndByRoleName(astrEntityName, astrRoleName);
        return lCcAssociationEnd.getIstrObjectGetMethod();
    }
    /**
     * Returns either: a) getIStrObjectGetMethod of MY association end /or/ b)
     * (if missing) looks up get-method for role name in Java Data Metadata.
     *
     * @param astrRoleName
     */
    public static String getAssociationEndObjectGetMethodOrDefault(String astrEntityName, String astrRoleName) {
        // Only delegates. The model value is still preferred over metadata.
        return getAssociationEndObjectGetMethodToMetaDataOrNull(astrEntityName, astrRoleName);
    }
    /**
     * First tries getter of my association. If missing, looks up name of get
     * method for role name in Java Data Metadata, else null.
     *
     * @param astrRoleName
     */
    public static String getAssociationEndObjectGetMethodToMetaDataOrNull(String astrEntityName, String astrRoleName) {
        // get method from model
        String lstrObjectGetMethod = getAssociationEndObjectGetMethod(astrEntityName, astrRoleName);
        // A getter name set in the model wins, so metadata is consulted only when it is missing.
        if (CcUtil.isValid(lstrObjectGetMethod))
            return lstrObjectGetMethod;

        // get method from Java Metadata
        if (!cJavaMetaDataLookup.isLoaded())
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");

        // An entity with no Java metadata gives null here, not an exception.
        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null)
            return null; // entity may have no Java metadata

        // Falls back to the getter named "get" plus the capitalized role name.
        JavaMetaDataAssociation lJavaMetaDataAssociation =
            lJavaMetaDataClass.getAssociation("getter", "get" + CcUtil.capitalize(astrRoleName));
        if (lJavaMetaDataAssociation != null)
            return lJavaMetaDataAssociation.getName();
        return null;
    }
    /**
     * Looks up type of get method for role name.
     *
     * @param astrRoleName
     */
    public static String getAssociationEndObjectGetMethodTypeToMetaDataOrNull(String astrEntityName, String astrRoleName) {
        // The loaded check comes first, so this throws even when the model already holds a getter
        // name.
        if (!cJavaMetaDataLookup.isLoaded())
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");

        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null)
            return null; // entity may have no Java metadata

        // The type is looked up under the name the model prefers. A getter named in the model is
        // therefore checked in metadata under that name, not under "get" plus the role.
        String lstrGetName = getAssociationEndObjectGetMethodOrDefault(astrEntityName, astrRoleName);

        JavaMetaDataAssociation lJavaMetaDataAssociation =
            lJavaMetaDataClass.getAssociation("getter", lstrGetName);
        if (lJavaMetaDataAssociation != null)
            return lJavaMetaDataAssociation.getType();
        return null;
    }
    /**
     * Looks up if the get method for the association end is an array (or
     * collection) using Java Metadata
     *
     * @param astrRoleName
     * @return null if metdata null or get method not found; else returns true
     * if the get is array
     */
    public static Boolean getAssociationEndObjectGetMethodIsArrayToMetaDataOrNull(String astrEntityName, String astrRoleName) {
        // Same preconditions and null results as the other metadata lookups.
        if (!cJavaMetaDataLookup.isLoaded())
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");

        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null)
            return null; // entity may have no Java metadata

        // Unlike the type lookup, this always uses "get" plus the capitalized role name and
        // ignores a getter name set in the model.
        JavaMetaDataAssociation lJavaMetaDataAssociation =
            lJavaMetaDataClass.getAssociation("getter", "get" + CcUtil.capitalize(astrRoleName));
        // may not yet have a getter, so returing null is ok.
        if (lJavaMetaDataAssociation != null)
            return new Boolean(lJavaMetaDataAssociation.isArray());
        // Null means unknown, which is different from Boolean.FALSE, so callers must test for null
        // before unboxing.
        return null;
    }

    //---------------------------------------------------------------------------
    /**
     * Gets MY associationEnd object's "objectSetMethod" of my Role end.
     *
     * @param astrRoleName
     * @return set method or null
     */
    public static String getAssociationEndObjectSetMethod(String astrEntityName, String astrRoleName) {
        // Throws NullPointerException when the role name matches no end of the entity.
        CcAssociationEnd lCcAssociationEnd = getMyAssociationEndByRoleName(astrEntityName, astrRoleName);
        return lCcAssociationEnd.getIstrObjectSetMethod();
    }
    /**
     * Returns either: a) getIStrObjectSetMethod of MY association end /or/ b)
     * (if missing) looks up set-method for role name in Java Data Metadata.
     *
     * @param astrRoleName
     */
    public static String getAssociationEndObjectSetMethodOrDefault(String astrEntityName, String astrRoleName) {
        return getAssociationEndObjectSetMethodToMetaDataOrNull(astrEntityName, astrRoleName);
    }
    /**
     * First tries setter of my association. If missing, looks up name of set
     * method for role name in Java Data Metadata, else null.
     *
     * @param astrRoleName
     */
    public static String getAssociationEndObjectSetMethodToMetaDataOrNull(String astrEntityName, String astrRoleName) {
        // set method from model
        String lstrObjectSetMethod = getAssociationEndObjectSetMethod(astrEntityName, astrRoleName);
        // A setter name set in the model wins, so metadata is consulted only when it is missing.
        if (CcUtil.isValid(lstrObjectSetMethod))
            return lstrObjectSetMethod;

        // set method from Java Metadata
        if (!cJavaMetaDataLookup.isLoaded())
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");

        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null)
            return null; // entity may have no Java metadata

        // Falls back to the setter named "set" plus the capitalized role name.
        JavaMetaDataAssociation lJavaMetaDataAssociation =
            lJavaMetaDataClass.getAssociation("setter", "set" + CcUtil.capitalize(astrRoleName));
        if (lJavaMetaDataAssociation != null)
            return lJavaMetaDataAssociation.getName();
        return null;
    }

    /**
     * Looks up type of set method for role name.
     *
     * @param astrRoleName
     * @return type of set method or null if any reference null.
     */
    public static String getAssociationEndObjectSetMethodTypeToMetaDataOrNull(String astrEntityName, String astrRoleName) {
        if (!cJavaMetaDataLookup.isLoaded())
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");

        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null)
            return null; // entity may have no Java metadata

        // The setter type is looked up under the model's setter name when one is set, otherwise
        // under "set" plus the role.
        String lstrSetName = getAssociationEndObjectSetMethodOrDefault(astrEntityName, astrRoleName);

        JavaMetaDataAssociation lJavaMetaDataAssociation =
            lJavaMetaDataClass.getAssociation("setter", lstrSetName);
        if (lJavaMetaDataAssociation != null)
            return lJavaMetaDataAssociation.getType();
        return null;
    }

    /**
     * Looks up if the set method for the association end is an array (or
     * collection) using Java Metadata
     *
     * @param astrRoleName
     * @return null if any lookup is null
     */
    public static Boolean getAssociationEndObjectSetMethodIsArrayToMetaDataOrNull(String astrEntityName, String astrRoleName) {
        if (!cJavaMetaDataLookup.isLoaded())
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");

        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null)
            return null; // entity may have no Java metadata

        // Unlike the getter array check, this one honours a setter name set in the model.
        String lstrSetName = getAssociationEndObjectSetMethodOrDefault(astrEntityName, astrRoleName);

        JavaMetaDataAssociation lJavaMetaDataAssociation =
            lJavaMetaDataClass.getAssociation("setter", lstrSetName);
        // may not yet have a setter, so returing null is ok.
        if (lJavaMetaDataAssociation != null)
            return new Boolean(lJavaMetaDataAssociation.isArray());
        return null;
    }

    /**
     * Looks up if the field for the role name is an array (or collection)
     * using Java Metadata.
     *
     * @param astrRoleName
     * @return null if any lookup is null
     */
    public static Boolean getAssociationEndObjectFieldNameIsArrayToMetaDataOrNull(String astrEntityName, String astrRoleName) {
        if (!cJavaMetaDataLookup.isLoaded())
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");

        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null)
            return null; // entity may have no Java metadata

        // Fields are looked up by the role name as given, with no prefix or capitalization.
        JavaMetaDataAssociation lJavaMetaDataAssociation =
            lJavaMetaDataClass.getAssociation("field", astrRoleName);
        if (lJavaMetaDataAssociation != null)
            return new Boolean(lJavaMetaDataAssociation.isArray());
        return null;
    }

    /**
     * Gets MY associationEnd object's "objectFieldName" of my Role end.
     *
     * @param astrRoleName
     * @return object field name or null
     */
    public static String getAssociationEndObjectFieldName(String astrEntityName, String astrRoleName) {
        // Throws NullPointerException when the role name matches no end of the entity.
        CcAssociationEnd lCcAssociationEnd = getMyAssociationEndByRoleName(astrEntityName, astrRoleName);
        return lCcAssociationEnd.getIstrObjectFieldName();
    }

    /**
     * Returns the default collection type for association ends.
     *
     * @param astrRoleName
     * @return collection type name
     */
    public static String getAssociationEndCollectionTypeOrDefault(String astrEntityName, String astrRoleName) {
        // Always "Vector", whatever the entity or role, and whatever collection type the
        // association end holds.
        return "Vector";
    }

    /**
     * Gets MY associationEnd object's "CollectionType" of my Role end.
     *
     * @param astrRoleName
     * @return Collection type name or null if it isn't set
     */
    public static String getAssociationEndCollectionType(String astrEntityName, String astrRoleName) {
        // Throws NullPointerException when the role name matches no end. A collection type that
        // was never set comes back as null.
        CcAssociationEnd lCcAssociationEnd = getMyAssociationEndByRoleName(astrEntityName, astrRoleName);
        return lCcAssociationEnd.getIstrCollectionType();
    }

    /**
     * Gets set object's field for role. First looks up association-end's field.
     * If that's not specified, looks in JavaMetatDataLookup.
     *
     * @param astrRoleName
     * @return String
     */
    public static String getAssociationEndObjectFieldNameOrDefault(String astrEntityName, String astrRoleName) {
        return getAssociationEndObjectFieldToMetaDataOrNull(astrEntityName, astrRoleName);
    }

    /**
     * Gets set object's field for role. First looks up association-end's field.
     * If that's not specified, looks in JavaMetatDataLookup.
     *
     * @param astrRoleName
     * @return String
     */
    public static String getAssociationEndObjectFieldToMetaDataOrNull(String astrEntityName, String astrRoleName) {
        // get field from model
        String lstrObjectFieldName = getAssociationEndObjectFieldName(astrEntityName, astrRoleName);
        // A field name set in the model wins. Metadata is used only when it is missing.
        if (CcUtil.isValid(lstrObjectFieldName))
            return lstrObjectFieldName;

        // get field from Java Metadata
        if (!cJavaMetaDataLookup.isLoaded())
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");

        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null)
            return null; // entity may have no Java metadata

        JavaMetaDataAssociation lJavaMetaDataAssociation =
            lJavaMetaDataClass.getAssociation("field", astrRoleName);
        if (lJavaMetaDataAssociation != null)
            return lJavaMetaDataAssociation.getName();
        return null;
    }

    /**
     * Gets the data type of an attribute from Java Meta-Data
     */
    public static String getAssociationEndDataTypeForObjectFieldNameFromMetaDataOrNull(
        String astrEntityName, String astrAttributeName)
    throws IllegalStateException {
        // Reads the attribute's type straight from metadata. Model association ends are not
        // consulted.
        if (!cJavaMetaDataLookup.isLoaded())
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");

        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null)
            return null; // entity may have no Java metadata

        JavaMetaDataAssociation lJavaMetaDataAssociation =
            lJavaMetaDataClass.getAssociation("field", astrAttributeName);
        if (lJavaMetaDataAssociation != null)
            return lJavaMetaDataAssociation.getType();
        return null;
    }

    // ===================================================================================================================
    /**
     * Convenience method to Get EntityID given the EntityName (strName)
     *
     * @param astrEntity
     * @return EntityId or null if EntityName does not exist
     */
    public static String getEntityIdByName(String astrEntity) {
        // Goes from name to node, then to the node's id.
        CcMTNode lCcMTNode = getEntityByName(astrEntity);
        if (lCcMTNode != null) {
            CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
            if (lCcMTNode != null)
                return lCcTreeNode.istrId;
        }
        return null;
    }

    /**
     * get Entity name given id
     *
     * @param astrEntityId entity id
     * @return return entity name string for id/CcNodeMT
     */
    public static String getEntityNameById(String astrEntityId) {
        // Uses Cc Node MT Java Bean to get entity name
        CcMTNode lCcMTNode = (CcMTNode) _hashEntity.get(astrEntityId);
        if (lCcMTNode == null)
            return null;

        CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
        return lCcTreeNode.getIstrName();
    }

    /**
     * Convenience method to get VocabularyBuilderModel from _hashEntity & clone
     * it (for undo/redo)
     *
     * @return VocabularyBuilderModel
     */
    public static VocabularyBuilderModel getVocabularyBuilderModelForUndo() {
        // Builds a detached snapshot for undo. When _hashEntity is null the model is returned with
        // no entities set.
        Log.logDebug("getVocabularyBuilderModelForUndo(), cloning Vocabulary State for Undo.", _strClassName);

        VocabularyBuilderModel lVocabularyBuilderModel = new VocabularyBuilderModel();
        Hashtable lHashtableEntities = new Hashtable();

        if (_hashEntity != null) {
            // copy of entity nodes
            Enumeration lEnumerationValues = _hashEntity.elements();
            while (lEnumerationValues.hasMoreElements()) {
                // Each node is cloned before it goes into the snapshot, which is keyed by entity
                // id like _hashEntity.
                CcMTNode lCcMTNEntity = (CcMTNode) ((CcMTNode) lEnumerationValues.nextElement()).clone();
                CcTreeNode lCcTreeNodeEntity = (CcTreeNode) lCcMTNEntity.getUserObject();
                Log.logDebug("Cloning node for entity=" + lCcTreeNodeEntity, _strClassName);

                // copy all associations of the entity
                if (lCcTreeNodeEntity.ivectAssociations != null) {
                    // Each association is swapped for its clone at the same index, so list size
                    // and order are kept.
                    for (int liIndex = 0; liIndex < lCcTreeNodeEntity.ivectAssociations.size(); liIndex++) {
                        CcAssociation lCcAssociationClone =
                            (CcAssociation) ((CcAssociation) lCcTreeNodeEntity.ivectAssociations.get(liIndex)).clone();
                        lCcTreeNodeEntity.ivectAssociations.set(liIndex, lCcAssociationClone);
                    }
                }

                lHashtableEntities.put(lCcTreeNodeEntity.istrId, lCcMTNEntity);
            }
            lVocabularyBuilderModel.setEntities(lHashtableEntities);
        } else {
            Log.logDebug("getVocabularyBuilderModelForUndo, CcStaticSchemaTree._hashEntity is null.",
                _strClassName);
        }

        return lVocabularyBuilderModel;
    }

    /**
     * Removes the associations of the given entity node from every entity.
     *
     * @param aCcMTNode
     */
    public static void removeAllAssociations(CcMTNode aCcMTNode) {
        // Removes each association of the given node from every entity in the table and from the
        // given node itself.
        CcTreeNode lCcTreeNode = (CcTreeNode) aCcMTNode.getUserObject();

        Collection lCollection = CcStaticSchemaTree._hashEntity.values();
        for (Iterator lit = lCollection.iterator(); lit.hasNext();) {
            CcMTNode lCcMTNodeEntity = (CcMTNode) lit.next();
            CcTreeNode lCcTreeNodeEntity = (CcTreeNode) lCcMTNodeEntity.getUserObject();

            // A node with no association list removes nothing.
            if (lCcTreeNode.ivectAssociations != null) {
                Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
                while (lenum.hasMoreElements()) {
                    CcAssociation lCcAssociation = (CcAssociation) lenum.nextElement();
                    String lstrAssociationId = lCcAssociation.getIstrId();
                    removeAnAssociationById(lCcTreeNodeEntity.istrId, lCcTreeNode.istrId, lstrAssociationId);
                }
            }
        }
    }

    /**
     * Removes one association from both sides, the source and the target entity. An id with no
     * node in the table is skipped without error.
     */
    public static void removeAnAssociationById(String astrSourceId, String astrTargetId, String astrAssociationId) {
        // basically, clean the two (sides) associations... 
        removeAnAssociationSide(astrSourceId, astrAssociationId);
        removeAnAssociationSide(astrTargetId, astrAssociationId);
    }

    //--------------------------------------------------------------------------------------------------------------------
    /**
     * Basically, clean the side of the association from the Vector 
     * associated with the Entity in hash
     *
     * @param astrEntityId	Id of the entity whose side of the association is removed
     * @param astrAssociationId  Id of Association
     */
    private static void removeAnAssociationSide(String astrEntityId, String astrAssociationId) {
        // An entity with no node, or one with no association list, is left unchanged.
        CcMTNode lCcMTNode = (CcMTNode) _hashEntity.get(astrEntityId);
        if (lCcMTNode == null)
            return;
        CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
        if (lCcTreeNode.ivectAssociations == null)
            return;
        for (int liIndex = 0; liIndex < lCcTreeNode.ivectAssociations.size(); liIndex++) {
            CcAssociation lCcAssociation = (CcAssociation) lCcTreeNode.ivectAssociations.get(liIndex);
            // The role name kept is the one on the far end. If end 0's type names this entity, end
            // 1's name is used, otherwise end 0's. The identity references are then updated with
            // that name before the association leaves the list.
            if (lCcAssociation.getIstrId().equals(astrAssociationId)) {
                // use this link to locate other end of link
                String lstrRoleName =
                    CcUtil.isSame(lCcAssociation.getIArrCcAssociationEnd()[0].getIstrType(), lCcTreeNode.getIstrName())
                    ? lCcAssociation.getIArrCcAssociationEnd()[1].getIstrName() : lCcAssociation.getIArrCcAssociationEnd()[0].getIstrName();

                // drop the role name from the entity's identity references
                updateEntityIdentityReferences(lCcTreeNode.getIstrName(), lstrRoleName, null);

                // remove selected association
                lCcTreeNode.ivectAssociations.remove(lCcAssociation);
                Log.logDebug("Remove From CcTreeNode.ivectAssociations: "
                    + lCcTreeNode.getIstrName() + " CcAssociation: " + lCcAssociation.toString(),
                    _strClassName);
            }
        }
    }


    // =========================================================================================================================================================
    // ==== Update the various components of CcAssociationEnd (differentiating between source and target association ends) =====			
    // ==========================================================================================================================================================
    //
    // update the Multiplicity
    //
    public static void updateMultiplicity(String astrSourceEntityName, String astrAssociationEndId, String astrMultiplicity) {
        // The my end is read first because its type names the second entity whose copy of the
        // association must also be updated. The same four-way update is used for navigability.
        CcAssociationEnd lCcAssociationEndMy = getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId);

        // Each entity keeps its own copy of the association. Both ends are written on both copies
        // so the two stay in step.
        updateMultiplicityEnd(getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId), astrMultiplicity, true);
        updateMultiplicityEnd(getOtherAssociationEnd(astrSourceEntityName, astrAssociationEndId), astrMultiplicity, false);
        updateMultiplicityEnd(getMyAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId), astrMultiplicity, true);
        updateMultiplicityEnd(getOtherAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId), astrMultiplicity, false);
    }

    //---------------------------------------------------------------------------------------------------------------
    /**
     * Convenience method to handle the Multiplicity substring
     * 
     */
    public static void updateMultiplicityEnd(
            CcAssociationEnd aCcAssociationEnd,
            String astrMultiplicity,
            boolean abSourceToTarget) {
        // Reads one character at index 3 for the my side and index 0 for the other side. With 1..*
        // the my end gets * and the other end gets 1. A value shorter than four characters throws
        // StringIndexOutOfBoundsException.
        if (abSourceToTarget)
            aCcAssociationEnd.istrMultiplicity = astrMultiplicity.substring(3, 4);
        else aCcAssociationEnd.istrMultiplicity = astrMultiplicity.substring(0, 1);
    }

    //----------------------------------------------------------------------------------------------------
    //
    // update the Navigability
    //
    public static void updateNavigability(String astrSourceEntityName, String astrAssociationEndId, String astrNavigability) {
        // The my end's type names the second entity whose copy of the association is also updated.
        CcAssociationEnd lCcAssociationEndMy = getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId);

        boolean lbSourceNavigability = getSourceNavigability(astrNavigability);
        boolean lbTargetNavigability = getTargetNavigability(astrNavigability);

        // The my end takes the target navigability and the other end takes the source
        // navigability, on both entities' copies.
        getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId).setNavigable(lbTargetNavigability);
        getOtherAssociationEnd(astrSourceEntityName, astrAssociationEndId).setNavigable(lbSourceNavigability);
        getMyAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setNavigable(lbTargetNavigability);
        getOtherAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setNavigable(lbSourceNavigability);
    }

    //--------------------------------------------------------------------------------------------------------------------

    //
    // update the Mandatory
    //
    public static void updateMandatory(String astrSourceEntityName, String astrAssociationEndId, boolean abTargetMandatory) {
        // Only the my end is changed, on both entities' copies. The other end's mandatory flag is
        // left as it was.
        CcAssociationEnd lCcAssociationEndMy = getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId);
        getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId).setIbIsMandatory(new Boolean(abTargetMandatory));
        getMyAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setIbIsMandatory(new Boolean(abTargetMandatory));
    }

    //--------------------------------------------------------------------------------------------------------------------
    //
    // update the External Role Name
    //
    public static void updateExternalRoleName(String astrSourceEntityName, String astrAssociationEndId, String astrTargetExternalRoleName) {
        // Values that CcUtil.isValid rejects are stored as null rather than as given.
        if (!CcUtil.isValid(astrTargetExternalRoleName))
            astrTargetExternalRoleName = null;

        // Only the my end is changed, on both entities' copies.
        CcAssociationEnd lCcAssociationEndMy = getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId);
        getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId).setIstrExternalRoleName(astrTargetExternalRoleName);
        getMyAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setIstrExternalRoleName(astrTargetExternalRoleName);
    }

    //--------------------------------------------------------------------------------------------------------------------
    //
    // update the Collection Type
    //
    public static void updateCollectionType(String astrSourceEntityName, String astrAssociationEndId, String astrTargetCollectionType) {
        // Values that CcUtil.isValid rejects are stored as null, so
        // getAssociationEndCollectionType then returns null.
        if (!CcUtil.isValid(astrTargetCollectionType))
            astrTargetCollectionType = null;

        // Only the my end is changed, on both entities' copies.
        CcAssociationEnd lCcAssociationEndMy = getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId);
        getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId).setIstrCollectionType(astrTargetCollectionType);
        getMyAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setIstrCollectionType(astrTargetCollectionType);
    }

    //--------------------------------------------------------------------------------------------------------------------

    //
    // update the ObjectGetMethod
    //
    public static void updateObjectGetMethod(String astrSourceEntityName, String astrAssociationEndId, String astrTargetObjectGetMethod) {
        // Values that CcUtil.isValid rejects are stored as null, so the getter lookups then fall
        // back to metadata.
        if (!CcUtil.isValid(astrTargetObjectGetMethod))
            astrTargetObjectGetMethod = null;

        // Only the my end is changed, on both entities' copies.
        CcAssociationEnd lCcAssociationEndMy = getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId);
        getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId).setIstrObjectGetMethod(astrTargetObjectGetMethod);
        getMyAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setIstrObjectGetMethod(astrTargetObjectGetMethod);
    }

}
