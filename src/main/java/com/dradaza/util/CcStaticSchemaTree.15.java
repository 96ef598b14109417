package com.dradaza.util;
import com.dradaza.javametadata.JavaMetaDataAssociation;
import com.dradaza.javametadata.JavaMetaDataAttribute;
import com.dradaza.javametadata.JavaMetaDataClass;
import com.dradaza.jdbc.JoinExpression;
import com.dradaza.jdbc.JoinReference;
import com.dradaza.util.optimizer.OptimizerUtil;
import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Static helpers that combine the schema tree meta-data with the database schema meta-data.
 */
public class CcStaticSchemaTree implements Serializable {

    public static Vector getJoinExpressions(String astrEntityName, String astrRoleName) {
        // This vector will contain Strings representing join expressions.
        Vector lvectJoinExpressions = new Vector();
        // Get the association ends for the role.
        CcAssociationEnd lCcAssociationEndMy = getMyAssociationEndByRoleName(astrEntityName, astrRoleName);
        CcAssociationEnd lCcAssociationEndOther = getOtherAssociationEndByRoleName(astrEntityName, astrRoleName);
        // Get the source and target table names.
        String lstrSourceTable = getTableNameForEntity(astrEntityName);
        // The target table comes from the type on the end returned for the role name, which is the
        // far entity for that role.
        String lstrTargetTable = getTableNameForEntity(lCcAssociationEndMy.getIstrType());
        // When either table is not valid, an empty vector is returned rather than null.
        if (getDatabaseMetaData().isValidTable(lstrSourceTable) && getDatabaseMetaData().isValidTable(lstrTargetTable)) {
            // Get the multiplicity between the source and target, e.g., '1->*'.
            String lstrMultiplicity = new StringBuffer().append(lCcAssociationEndOther.getIstrMultiplicity()).append("->").append(lCcAssociationEndMy.getIstrMultiplicity()).toString();
            // Depending on the multiplicity, examine the database schema metadata
            // for the join relationships between the source table and target table.
            if (lstrMultiplicity.equals("1->1")) {
                // One to one
                // Get the join expressions that use the foreign keys in the source table
                // to refer to the primary keys in the target table, and the inverse ones.
                Vector lvectJoinExpressionsForward = getDatabaseMetaData().getJoinExpressionsStandard(lstrSourceTable, lstrTargetTable);
                // For one-to-one, forward expressions come first, followed by inverse ones.
                lvectJoinExpressions.addAll(lvectJoinExpressionsForward);
                Vector lvectJoinExpressionsInverse = getDatabaseMetaData().getJoinExpressionsInverse(lstrSourceTable, lstrTargetTable);
                lvectJoinExpressions.addAll(lvectJoinExpressionsInverse);
            } else if (lstrMultiplicity.equals("1->*")) {
                // One to many
                // Get the join expressions that use the foreign keys in the source table
                // to refer to the primary keys in the target table.
                Vector lvectJoinExpressionsForward = getDatabaseMetaData().getJoinExpressionsStandard(lstrSourceTable, lstrTargetTable);
                lvectJoinExpressions.addAll(lvectJoinExpressionsForward);
            } else if (lstrMultiplicity.equals("*->1")) {
                // Many to one
                // Get the join expressions that use the primary keys in the source table
                // to refer to the foreign keys in the target table.
                Vector lvectJoinExpressionsInverse = getDatabaseMetaData().getJoinExpressionsInverse(lstrSourceTable, lstrTargetTable);
                lvectJoinExpressions.addAll(lvectJoinExpressionsInverse);
            } else if (lstrMultiplicity.equals("*->*")) {
                // MANY TO MANY
                // Get the join expressions by using the linking table.
                Vector lvectJoinExpressionsManyToMany = getDatabaseMetaData().getJoinExpressionsManyToMany(lstrSourceTable, lstrTargetTable);
                lvectJoinExpressions.addAll(lvectJoinExpressionsManyToMany);
            }
        }
        return lvectJoinExpressions;
    }

    /**
     * Exact complement of isDatastoreIdentity. An entity with no specified identity still counts
     * as application identity when its key columns map to attributes or roles.
     */
    public static boolean isApplicationIdentity(String astrEntityName) {
        return getEntityIdentityOrDefault(astrEntityName) != null;
    }

    public static boolean isDatastoreIdentity(String astrEntityName) {
        return getEntityIdentityOrDefault(astrEntityName) == null;
    }

    /**
     * Returns the column used for datastore identity, either as specified in the meta-data or
     * inferred from a single primary key column of the entity's table.
     */
    public static String getDatastoreIdentityColumnName(String astrEntityName) {
        // Check if the column for datastore identity is specified in the JDO file.
        CcMTNode lCcMTNode = getEntityByName(astrEntityName);
        CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
        String lstrIdentityColumnName = lCcTreeNode.getIstrJDOEntityDatastoreIdentityColumn();
        // An explicitly configured column wins over anything read from the database.
        if (CcUtil.isValid(lstrIdentityColumnName)) return lstrIdentityColumnName;
        // Determine the name of the table for this entity.
        String lstrTableName = getTableNameForEntity(astrEntityName);
        if (lstrTableName == null) return null;
        // Get the primary key column names for this table.
        Vector lvectPrimaryKeyNames = getDatabaseMetaData().getPrimaryKeyColumnNames(lstrTableName);
        // Infer that the single unitary primary key column is for datastore identity.
        return lvectPrimaryKeyNames.size() == 1 ? (String) lvectPrimaryKeyNames.firstElement() : null;
    }

    /**
     * Returns the alphabetized list of column names that make up this entity's primary key.
     */
    public static Vector getPrimaryKeyColumnNamesForEntity(String astrEntityName) {
        // This list will contain names of columns.
        Vector lvectColumnNames = new Vector();
        String lstrColumnName;
        // First, get the list of member names for this entity's application identity.
        Vector lvectAttributeNames = getEntityIdentityAttributeNamesOrDefault(astrEntityName);
        for (int liIndex = 0; liIndex < lvectAttributeNames.size(); liIndex++) {
            // For each attribute, get its column name.
            String lstrAttributeName = (String) lvectAttributeNames.get(liIndex);
            lstrColumnName = getColumnNameForAttribute(astrEntityName, lstrAttributeName);
            // If none is explicitly defined, then assume the column name is the same as the
            // attribute name.
            lvectColumnNames.add(CcUtil.isValid(lstrColumnName) ? lstrColumnName : lstrAttributeName.toUpperCase());
        }
        Vector lvectRoleNames = getEntityIdentityRoleNamesOrDefault(astrEntityName);
        for (int liIndex = 0; liIndex < lvectRoleNames.size(); liIndex++) {
            // For each role name, get its column name.
            String lstrRoleName = (String) lvectRoleNames.get(liIndex);
            lstrColumnName = getColumnNameForRole(astrEntityName, lstrRoleName);
            // If none is explicitly defined, then assume the column name is the same as the
            // role name.
            lvectColumnNames.add(CcUtil.isValid(lstrColumnName) ? lstrColumnName : lstrRoleName.toUpperCase());
        }
        // Alphabetize the primary key columns.
        Collections.sort(lvectColumnNames);
        return lvectColumnNames;
    }

    /**
     * Rewrites the stored identity after a member is renamed, or removes the member when
     * astrMemberNameNew is null. Both lists are read through filters that keep only names which
     * still resolve to a base attribute or a role. So an old name that no longer resolves when
     * this runs is dropped instead of renamed. Only the explicitly specified identity is read,
     * never the default derived from primary keys.
     */
    private static void updateEntityIdentityReferences(String astrEntityName, String astrMemberNameOld, String astrMemberNameNew) {
        // Get the entity's identity.
        Vector lvectEntityIdentityAttributeNames = getEntityIdentityAttributeNames(astrEntityName);
        // Update it
        updateEntityIdentityReferences(lvectEntityIdentityAttributeNames, astrMemberNameOld, astrMemberNameNew);
        // Get the entity's identity.
        Vector lvectEntityIdentityRoleNames = getEntityIdentityRoleNames(astrEntityName);
        // Update it
        updateEntityIdentityReferences(lvectEntityIdentityRoleNames, astrMemberNameOld, astrMemberNameNew);
        // Alphabetize the identity.
        Collections.sort(lvectEntityIdentityAttributeNames);
        // Alphabetize the identity.
        Collections.sort(lvectEntityIdentityRoleNames);
        // Combine attribute names and role names
        Vector lvectReturn = new Vector();
        // Attributes go before roles, each group alphabetized, the same layout
        // getEntityIdentityOrDefault builds. Identity members that are neither a base attribute
        // nor a role were already filtered out and are not written back.
        lvectReturn.addAll(lvectEntityIdentityAttributeNames);
        lvectReturn.addAll(lvectEntityIdentityRoleNames);
        // Persist the new entity identity.
        String lstrEntityIdentityNew = OptimizerUtil.getSetFromVector(lvectReturn);
        CcMTNode lCcMTNode = getEntityByName(astrEntityName);
        CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
        setEntityParameter(lCcTreeNode.getIstrId(), "Identity", lstrEntityIdentityNew);
    }

    private static void updateEntityIdentityReferences(Vector avectEntityIdentity, String astrMemberNameOld, String astrMemberNameNew) {
        // Process the vector BACKWARDS so as to not disrupt the iteration when elements are removed.
        for (int liIndex = avectEntityIdentity.size() - 1; liIndex >= 0; liIndex--) {
            String lstrMemberName = (String) avectEntityIdentity.get(liIndex);
            // Replace the old member name, or remove it when no new name is given.
            if (CcUtil.isSame(lstrMemberName, astrMemberNameOld)) {
                if (astrMemberNameNew == null) avectEntityIdentity.remove(liIndex); else avectEntityIdentity.set(liIndex, astrMemberNameNew);
            }
        }
    }

    /**
     * Returns the string indicating the identity of an entity.
     * <p>
     * Note: this method does NOT search to see if references for the identity in the schema tree
     * are correct or not.
     */
    public static String getEntityIdentity(String astrEntityName) {
        // Returns the stored string unchanged, which may be null or empty. No default is derived
        // here.
        CcMTNode lCcMTNode = getEntityByName(astrEntityName);
        CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
        return lCcTreeNode.getIstrEntityIdentity();
    }

    /**
     * Returns the datastore identity strategy of the entity.
     */
    public static String getEntityDatastoreStrategy(String astrEntityName) {
        CcMTNode lCcMTNode = getEntityByName(astrEntityName);
        CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
        return lCcTreeNode.getIstrJDOEntityDatastoreIdentityStrategy();
    }

    /**
     * Returns the name of the table to which the instances of the entity are persisted.
     */
    public static String getEntityTableName(String astrEntityName) {
        CcMTNode lCcMTNode = getEntityByName(astrEntityName);
        CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
        return lCcTreeNode.getIstrJDOEntityClassTable();
    }

    /**
     * Returns the string indicating the identity of an entity.
     * <p>
     * When no identity is specified in the meta-data, a default identity is derived from the
     * primary key columns of the entity's table.
     */
    public static String getEntityIdentityOrDefault(String astrEntityName) {
        String lstrEntityIdentity = getEntityIdentity(astrEntityName);
        // An entity identity has been positively specified.
        if (CcUtil.isValid(lstrEntityIdentity)) return lstrEntityIdentity;
        // Determine the name of the table for this entity.
        String lstrTableName = getTableNameForEntity(astrEntityName);
        if (lstrTableName == null) return null;
        // Get the primary key column names for this table.
        Vector lvectPrimaryKeyColumnNames = getDatabaseMetaData().getPrimaryKeyColumnNames(lstrTableName);
        // No primary key for this table, so no default identity.
        if (lvectPrimaryKeyColumnNames.size() == 0) return null;
        // The lists are alphabetized so that the default identity does not depend on the order
        // in which the database returns the primary key column names.
        Vector lvectAttributeNames = new Vector();
        Vector lvectRoleNames = new Vector();
        String lstrAttributeName, lstrRoleName;
        // Process each column name one by one.
        for (int liIndex = 0; liIndex < lvectPrimaryKeyColumnNames.size(); liIndex++) {
            String lstrPrimaryKeyColumnName = (String) lvectPrimaryKeyColumnNames.get(liIndex);
            // First, assume that the column name is for a (base) attribute; attempt to find
            // its corresponding meta-data name.
            lstrAttributeName = getAttributeNameFromPrimaryKeyColumnName(astrEntityName, lstrPrimaryKeyColumnName);
            // When an attribute name is found, then go ahead and add it to the vector.
            if (lstrAttributeName != null) {
                lvectAttributeNames.add(lstrAttributeName);
            } else {
                // Since an attribute matching isn't found, check to see if we have a matching role
                // name, as long as the primary key is not used for datastore identity.
                String lstrDatastoreIdentityColumnName = getDatastoreIdentityColumnName(astrEntityName);
                if (!CcUtil.isSame(lstrDatastoreIdentityColumnName, lstrPrimaryKeyColumnName)) {
                    // Assume that the column name is for a role name; attempt to find its
                    // corresponding meta-data name.
                    lstrRoleName = getRoleNameFromPrimaryKeyColumnName(astrEntityName, lstrPrimaryKeyColumnName);
                    // When a role name is found, then go ahead and add it to the vector.
                    if (lstrRoleName != null) lvectRoleNames.add(lstrRoleName);
                }
            }
        }
        Vector lvectReturn = new Vector();
        // Alphabetize the two lists for the primary keys to return the identity.
        Collections.sort(lvectAttributeNames);
        Collections.sort(lvectRoleNames);
        // Attribute names are used for identity before role names, in alphabetical order.
        lvectReturn.addAll(lvectAttributeNames);
        lvectReturn.addAll(lvectRoleNames);
        // No primary key column could be mapped to an attribute or role name.
        if (lvectReturn.size() == 0) return null;
        return OptimizerUtil.getSetFromVector(lvectReturn);
    }

    public static Vector getEntityIdentityAttributeNames(String astrEntityName) {
        return getEntityIdentityMemberNames(astrEntityName, false, false);
    }

    public static Vector getEntityIdentityRoleNames(String astrEntityName) {
        return getEntityIdentityMemberNames(astrEntityName, true, false);
    }

    public static Vector getEntityIdentityAttributeNamesOrDefault(String astrEntityName) {
        return getEntityIdentityMemberNames(astrEntityName, false, true);
    }

    public static Vector getEntityIdentityRoleNamesOrDefault(String astrEntityName) {
        return getEntityIdentityMemberNames(astrEntityName, true, true);
    }

    /**
     * Returns a vector of the member names making up the entity identity, specifically the
     * attribute names or the role names.
     */
    private static Vector getEntityIdentityMemberNames(String astrEntityName, boolean abGetRoleNames, boolean abReturnDefault) {
        Vector lvectMemberNames = new Vector();
        // Get the string indicating the identity of an entity;
        String lstrEntityIdentity = abReturnDefault ? getEntityIdentityOrDefault(astrEntityName) : getEntityIdentity(astrEntityName);
        // A missing or empty identity gives an empty vector, never null.
        if (!CcUtil.isValid(lstrEntityIdentity)) return lvectMemberNames;
        Vector lvectEntityIdentity = OptimizerUtil.getSetVector(lstrEntityIdentity, null);
        for (int liIndex = 0; liIndex < lvectEntityIdentity.size(); liIndex++) {
            String lstrMemberName = (String) lvectEntityIdentity.get(liIndex);
            // Determine whether the member name represents an attribute or a role.
            if (!abGetRoleNames) {
                // Names that resolve to neither a base attribute nor a role are left out of both
                // lists.
                if (isBaseAttribute(astrEntityName, lstrMemberName)) lvectMemberNames.add(lstrMemberName);
            } else {
                if (getMyAssociationEndByRoleName(astrEntityName, lstrMemberName) != null) lvectMemberNames.add(lstrMemberName);
            }
        }
        return lvectMemberNames;
    }

    /**
     * Obtains the Java data type from the Java meta-data file.
     * <p>
     * Examines the entity represented by "astrEntityName" and the attribute name
     * "astrAttributeName".
     */
    public static String getAttributeJavaDataType(String astrEntityName, String astrAttributeName) {
        String lstrClassName = getClassNameForEntity(astrEntityName);
        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaData().findClass(lstrClassName);
        if (lJavaMetaDataClass != null) {
            // The lookup key depends on how the attribute is accessed: by field name or by getter
            // name. The result is null when the class, the name or the member is not found.
            if (!isAttributeGetMethodAccessed(astrEntityName, astrAttributeName)) {
                // Get the name of the attribute's object field.
                String lstrObjectFieldNameOrDefault = getAttributeObjectFieldNameOrDefault(astrEntityName, astrAttributeName);
                if (lstrObjectFieldNameOrDefault != null) {
                    JavaMetaDataAttribute lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("field", lstrObjectFieldNameOrDefault);
                    if (lJavaMetaDataAttribute != null) return lJavaMetaDataAttribute.getType();
                }
            } else {
                // Get the name of the attribute's object "get method".
                String lstrObjectGetMethodOrDefault = getAttributeObjectGetMethodOrDefault(astrEntityName, astrAttributeName);
                if (lstrObjectGetMethodOrDefault != null) {
                    JavaMetaDataAttribute lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("getter", lstrObjectGetMethodOrDefault);
                    if (lJavaMetaDataAttribute != null) return lJavaMetaDataAttribute.getType();
                }
            }
        }
        return null;
    }

    /**
     * Obtains the Java data type from the Java meta-data file.
     * <p>
     * Examines the entity represented by "astrEntityName" and the association role name
     * "astrRoleName".
     */
    public static String getAssociationJavaDataType(String astrEntityName, String astrRoleName) {
        String lstrClassName = getClassNameForEntity(astrEntityName);
        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaData().findClass(lstrClassName);
        if (lJavaMetaDataClass != null) {
            // Same choice as for attributes: a field lookup unless the association is reached
            // through a method.
            if (!isAssociationMethodAccessed(astrEntityName, astrRoleName)) {
                // Get the name of the association reference's object field.
                String lstrObjectFieldNameOrDefault = getAssociationEndObjectFieldNameOrDefault(astrEntityName, astrRoleName);
                if (lstrObjectFieldNameOrDefault != null) {
                    JavaMetaDataAssociation lJavaMetaDataAssociation = lJavaMetaDataClass.getAssociation("field", lstrObjectFieldNameOrDefault);
                    if (lJavaMetaDataAssociation != null) return lJavaMetaDataAssociation.getType();
                }
            } else {
                // Get the name of the association reference's object "get method".
                String lstrObjectGetMethodOrDefault = getAssociationEndObjectGetMethodOrDefault(astrEntityName, astrRoleName);
                if (lstrObjectGetMethodOrDefault != null) {
                    JavaMetaDataAssociation lJavaMetaDataAssociation = lJavaMetaDataClass.getAssociation("getter", lstrObjectGetMethodOrDefault);
                    if (lJavaMetaDataAssociation != null) return lJavaMetaDataAssociation.getType();
                }
            }
        }
        return null;
    }

    /**
     * Returns the base attribute name whose column name matches "astrColumnName", or null when
     * no base attribute of the entity maps to that column.
     */
    public static String getAttributeNameFromPrimaryKeyColumnName(String astrEntityName, String astrColumnName) {
        // The first base attribute whose column matches wins. Attributes without an explicit
        // column are compared by that column value as returned, not by their upper-cased name.
        Iterator litBaseAttributeNames = getAllBaseAttributeNamesForEntity(astrEntityName).iterator();
        while (litBaseAttributeNames.hasNext()) {
            String lstrBaseAttributeName = (String) litBaseAttributeNames.next();
            String lstrColumnName = getColumnNameForAttribute(astrEntityName, lstrBaseAttributeName);
            if (CcUtil.isSame(lstrColumnName, astrColumnName)) return lstrBaseAttributeName;
        }
        return null;
    }

    /**
     * Returns the role name whose join expression starts at the entity's table and column
     * "astrColumnName", or null when no such role is found.
     */
    public static String getRoleNameFromPrimaryKeyColumnName(String astrEntityName, String astrColumnName) {
        String lstrTableName = getTableNameForEntity(astrEntityName);
        if (lstrTableName == null) return null;
        Iterator litRoleNames = getAllOtherRoleNamesForEntity(astrEntityName).iterator();
        while (litRoleNames.hasNext()) {
            String lstrRoleName = (String) litRoleNames.next();
            // Only roles with multiplicity 1 are considered.
            String lstrMultiplicity = getRoleMultiplicity(astrEntityName, lstrRoleName);
            // Only to-one roles can carry a key column that refers to the other table.
            if (CcUtil.isSame(lstrMultiplicity, "1")) {
                String lstrJoinExpression = getJoinExpression(astrEntityName, lstrRoleName);
                if (lstrJoinExpression != null) {
                    JoinExpression lJoinExpression = new JoinExpression(lstrJoinExpression);
                    if (lJoinExpression.isValid()) {
                        // Only the first column pair of the join is compared, so for a
                        // multi-column join the role is matched by its first source column alone.
                        JoinReference lJoinReference = lJoinExpression.getJoinReference(0);
                        // The join must start at this entity's own table, not the target's.
                        if (CcUtil.isSame(lJoinExpression.getSourceTable(), lstrTableName) && CcUtil.isSame(lJoinReference.getSourceColumnName(), astrColumnName)) return lstrRoleName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * If the string is found as a primary key attribute for the given entity, return true
     */
    public static boolean isPrimaryKeyAttribute(String astrEntityType, String astrAttributeName) {
        // Null inputs, or an entity without primary key nodes, give false rather than an
        // exception.
        if (astrEntityType == null) return false;
        if (astrAttributeName == null) return false;
        // get the list of primary keys
        Vector lvect = getPrimaryKeysForEntity(astrEntityType);
        if (lvect == null) return false;
        if (lvect.size() < 1) return false;
        Iterator lIterator = lvect.iterator();
        // check to see if the specified attribute is a primary key.
        while (lIterator.hasNext()) {
            CcMTNode lCcMTNode = (CcMTNode) lIterator.next();
            CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
            String lstr = lCcTreeNode.getIstrName();
            // Exact, case-sensitive comparison with the node name.
            if (astrAttributeName.equals(lstr)) return true;
        }
        return false;
    }

    /**
     * If the string is found as a primary key association for the given entity, return true
     */
    public static boolean isPrimaryKeyAssociation(String astrEntityType, String astrRoleName) {
        if (astrEntityType == null) return false;
        if (astrRoleName == null) return false;
        // get the list of primary keys
        Vector lvect = getAssociationPrimaryKeysForEntity(astrEntityType);
        if (lvect == null) return false;
        if (lvect.size() < 1) return false;
        Iterator lIterator = lvect.iterator();
        // check to see if the specified role is a primary key.
        while (lIterator.hasNext()) {
            CcAssociationEnd lCcAssociationEnd = (CcAssociationEnd) lIterator.next();
            String lstr = lCcAssociationEnd.getIstrName();
            // Exact, case-sensitive comparison with the association end name.
            if (astrRoleName.equals(lstr)) return true;
        }
        return false;
    }

    /**
     * Indicates whether a value-generation strategy is specified for the specified entity's
     * attribute.
     */
    public static boolean isIdentityStrategySpecified(String astrEntityName, String astrAttributeName) {
        // An entity or attribute that cannot be found is not guarded here.
        CcTreeNode lCcTreeNode = getAttributeUsingEntityName(astrEntityName, astrAttributeName);
        // Return true if the attribute's "jdoAttributeFieldValueStrategy" property is valid.
        return CcUtil.isValid(lCcTreeNode.getIstrJDOAttributeFieldValueStrategy());
    }

    /**
     * Recursively collects the parent entities of a dependent entity. A parent is the entity on
     * the other end of an association whose role name is part of the entity's identity. Each
     * level of parents is added to "avectParentalChain" as a vector; the first level is directly
     * above the entity, the second level above that, etc.
     */
    public static void getParentalChainUpFromThisDependentEntity(String astrEntityName, Vector avectParentalChain) {
        // Created before the checks, but on any early return nothing is added to the chain.
        Vector lvect = new Vector();
        // safety
        if (astrEntityName == null) return;
        CcMTNode lCcMTNode = getEntityByName(astrEntityName);
        if (lCcMTNode == null) return;
        CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
        if (lCcTreeNode == null) return;
        if (lCcTreeNode.ivectAssociations == null) return;
        Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
        while (lenum.hasMoreElements()) {
            // looking through all associations...
            CcAssociation lCA = (CcAssociation) lenum.nextElement();
            // Either end may refer to this entity. When this entity is on end 0 the candidate
            // parent is on end 1, and the block below handles the mirror case. A parent counts
            // only when its role name is part of this entity's identity, default included.
            if (lCA.iArrCcAssociationEnd[0].istrType.equals(astrEntityName)) {
                if (lCA.iArrCcAssociationEnd[1].getName() != null) {
                    if (getEntityIdentityRoleNamesOrDefault(astrEntityName).contains(lCA.iArrCcAssociationEnd[1].getName())) {
                        // avoid looping: skip parents already in the chain
                        if (!isEntityAlreadyInChain(lCA.iArrCcAssociationEnd[1].istrType, avectParentalChain)) {
                            lvect.add(lCA.iArrCcAssociationEnd[1].istrType);
                        }
                    }
                }
            }
            if (lCA.iArrCcAssociationEnd[1].istrType.equals(astrEntityName)) {
                if (lCA.iArrCcAssociationEnd[0].getName() != null) {
                    if (getEntityIdentityRoleNamesOrDefault(astrEntityName).contains(lCA.iArrCcAssociationEnd[0].getName())) {
                        // avoid looping: skip parents already in the chain
                        if (!isEntityAlreadyInChain(lCA.iArrCcAssociationEnd[0].istrType, avectParentalChain)) {
                            lvect.add(lCA.iArrCcAssociationEnd[0].istrType);
                        }
                    }
                }
            }
        }
        // add to the vector chain
        avectParentalChain.add(lvect);
        // we now have a list of parents, we iterate and run this again on each entry in our vector
        Iterator lIterator = lvect.iterator();
        while (lIterator.hasNext()) {
            String lstr = (String) lIterator.next();
            // this new entity may itself have a parent. We need to add it to the end of the list.
            getParentalChainUpFromThisDependentEntity(lstr, avectParentalChain);
        }
    }

    public static boolean isEntityAlreadyInChain(String astrEntityType, Vector avectParentalChain) {
        // Searches every level of the chain, not just the latest.
        Iterator lIterator = avectParentalChain.iterator();
        while (lIterator.hasNext()) {
            Vector lvect = (Vector) lIterator.next();
            if (lvect.contains(astrEntityType)) return true;
        }
        return false;
    }

    /**
     * Input: a Vector of entity names. Output: any entity name that is a parent, a parent of
     * parents, etc, of any of the entity names in the input Vector, that is NOT already in the
     * input Vector.
     * <p>
     * This method calls getParentalChainUpFromThisDependentEntity for each entry in
     * avectOfEntityNames, then it drills in each Vector in each level and adds every entry to a
     * Hashtable, which is then translated to a Vector.
     */
    public static Vector getAllMissingParentEntityNames(Vector avectOfEntityNames) {
        // this output Vector will contain the missing parent entity names
        Vector lvectReturn = new Vector();
        // temp stuff
        Hashtable lhash = new Hashtable();
        // Same vector as the input, not a copy.
        Vector lvectCcd = avectOfEntityNames;
        // first, we recursively find all parents of each entity in avectOfEntityNames
        Iterator lIterator = avectOfEntityNames.iterator();
        while (lIterator.hasNext()) {
            // get name of an entity
            String lstrEntityType = (String) lIterator.next();
            // Get parents, grouped by level, get all ancestors as well
            Vector lvectParentalChain = new Vector();
            // Must seed first level of vector with a vector
            // containing the first "starting" entity.
            Vector lvectFirstlevel = new Vector();
            // Seeding the chain with the starting entity keeps it from being re-added as its own
            // ancestor through a cycle. It is collected, but filtered out again below because it
            // is in the input.
            lvectFirstlevel.add(lstrEntityType);
            lvectParentalChain.add(lvectFirstlevel);
            // now we compute the parental chain
            getParentalChainUpFromThisDependentEntity(lstrEntityType, lvectParentalChain);
            // collect every name of every level
            Iterator lIteratorPC = lvectParentalChain.iterator();
            while (lIteratorPC.hasNext()) {
                Vector lvect = (Vector) lIteratorPC.next();
                // The hashtable removes duplicates, so a parent reached on several paths or levels
                // is returned once.
                drillUp(lvect, lhash);
            }
        }
        // the hashtable now holds every entity and all of its ancestors: name (key), name (value);
        // translate it into the output Vector, leaving out names listed in avectOfEntityNames
        Enumeration lenum = lhash.keys();
        while (lenum.hasMoreElements()) {
            String lstr = (String) lenum.nextElement();
            // if name is not yet in the input list, add it to output list.
            if (!lvectCcd.contains(lstr)) lvectReturn.add(lstr);
        }
        return lvectReturn;
    }

    // Adds every entity name in the vector to the hashtable.
    public static void drillUp(Vector avect, Hashtable ahash) {
        Iterator lIteratorx = avect.iterator();
        while (lIteratorx.hasNext()) {
            String lstr = (String) lIteratorx.next();
            // Hashtable rejects null keys, so a null name in the chain throws
            // NullPointerException.
            ahash.put(lstr, lstr);
        }
    }
}
