package com.dradaza.util;

import com.dradaza.log.Log;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

 /**
  * Holds the schema tree in static tables shared by every caller in the JVM. Static fields are not
  * part of serialized state, so serializing an instance does not carry these tables.
  */
 public class CcStaticSchemaTree implements Serializable{
    
    private static String _strClassName = "CcStaticSchemaTree";

    /**
     * Keyed by entity id, as removeAnEntity looks entries up and removes them by id.
     */
    public static Hashtable _hashEntity = null;
    public static Hashtable _hashType = null;
    public static Hashtable _hashCcExternalType = null;
    

    /**
     * Returns true when either argument is null or no association matches, so an unknown role
     * counts as navigable.
     */
    public static boolean getRoleNavigability(String astrEntityName, String astrRoleName) {
        /**
        * determine the navigability of a rolename --
        * iterate through all associations for an entity and look for the other entity
        * participating in the association to match the role being sought. Return
        * the navigability.
        */

        if ((astrEntityName == null) || (astrRoleName == null))
            return true;

        // The level check keeps the debug strings from being built unless the log level is 50 or
        // above.
        if (50 <= Log._iLogLevel) Log.logDebug("getRoleNavigability(" + astrEntityName + ", " + astrRoleName + ") BEGIN", _strClassName);

        com.dradaza.util.CcMTNode lSourceTreeNode = null;
        Enumeration lenum = _hashEntity.elements();
        while (lenum.hasMoreElements()) {
            Object lobj = lenum.nextElement();
            // An entry may be a CcMTNode wrapping a CcTreeNode, or a CcTreeNode itself. Both forms
            // are handled.
            if (lobj instanceof CcMTNode) {
                lSourceTreeNode = (CcMTNode)lobj;
                lobj = lSourceTreeNode.getUserObject();
            }

            if (lobj instanceof com.dradaza.util.CcTreeNode) {
                CcTreeNode lCcTreeNode = (CcTreeNode)lobj;
                if (50 <= Log._iLogLevel) Log.logDebug("getRoleNavigability(" + astrEntityName + ", " + astrRoleName + ")" + 
                           " lCcTreeNode.getIstrName(): " + lCcTreeNode.getIstrName(), _strClassName);
                if (lCcTreeNode.getIstrName().equals(astrEntityName)) {
                    if (lCcTreeNode.ivectAssociations != null) {
                        Enumeration lenum2 = lCcTreeNode.ivectAssociations.elements();
                        while (lenum2.hasMoreElements()) {
                            CcAssociation lCA = (CcAssociation)lenum2.nextElement();

                            // The role is matched on the far end. If end 0 has the entity's type,
                            // end 1's name must equal the role, and vice versa. The first match in
                            // table order decides.
                            if (lCA.iArrCcAssociationEnd[0].istrType.equals(astrEntityName) &&
                                (lCA.iArrCcAssociationEnd[1].getName() != null) &&
                                lCA.iArrCcAssociationEnd[1].getName().equals(astrRoleName)) {
                                return ((CcAssociationEnd)lCA.iArrCcAssociationEnd[1]).isNavigable();
                            }
                            else if (lCA.iArrCcAssociationEnd[1].istrType.equals(astrEntityName) &&
                                     (lCA.iArrCcAssociationEnd[0].getName() != null) &&
                                     lCA.iArrCcAssociationEnd[0].getName().equals(astrRoleName)) {
                                return ((CcAssociationEnd)lCA.iArrCcAssociationEnd[0]).isNavigable();
                            }
                        }
                    }
                }
            }
        }

        return true;
    } // getRoleNavigability()


    /**
     * Returns the enumeratedValueSet relating to a specific attribute.
     *
     * @param astrEntityName
     * @param astrAttributeName
     * @return String
     */
    public static String getAttributesEnumeratedValueSet(String astrEntityName, String astrAttributeName) {

        String lstrEnumeratedValueSet = null;

        if ((astrEntityName == null) || (astrAttributeName == null)) {
        }

        else {
            CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);

            if (lCcMTNodeEntity == null) {
            }
            else {
                CcMTNode lCcMTNode = lCcMTNodeEntity;
                CcMTNode lCcMTNodeChild = null;
                // Returns the value set of the first child with that name, whatever its node type.
                // The result is null for null arguments, an unknown entity or no matching child.
                int liMax = lCcMTNode.getChildCount();
                for (int li = 0; li < liMax; li++) {
                    lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
                    CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();
                    if (lCcTreeNode.getIstrName().equals(astrAttributeName)) {
                        return lCcTreeNode.getIstrEnumerationValueSet();
                    }
                }
            }
        }

        return lstrEnumeratedValueSet;
    } // getAttributesEnumeratedValueSet

    /**
     * Returns the extended attribute node with the given name of an entity,
     * or null if there is none.
     *
     * @param astrEntityName
     * @param astrExtAttributeName
     * @return CcTreeNode
     */
    public static CcTreeNode getExtAttribute(String astrEntityName, String astrExtAttributeName) {

    	CcTreeNode lCcTreeNodeReturn = null;

        if ((astrEntityName == null) || (astrExtAttributeName == null)) {
        }

        else {
            CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);

            if (lCcMTNodeEntity == null) {
            }
            else {
                CcMTNode lCcMTNode = lCcMTNodeEntity;
                CcMTNode lCcMTNodeChild = null;
                int liMax = lCcMTNode.getChildCount();
                for (int li = 0; li < liMax; li++) {
                    lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
                    CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();
                    if (lCcTreeNode.getIstrName().equals(astrExtAttributeName)) {
                    	// A child with the right name but another node type is skipped, and the
                    	// search goes on.
                    	if(lCcTreeNode.istrNodeType.equals("ExtendedAttribute"))
                    	{
                    		lCcTreeNodeReturn = lCcTreeNode;
                    		return lCcTreeNodeReturn;
                    	}
                    }
                }
            }
        }

        return lCcTreeNodeReturn;
    } // getExtAttribute

    /**
     * Returns false only for a null or empty URI. Otherwise the two lookups run only for their
     * exceptions, and their results are discarded. A CcUtilException is rethrown as a
     * CcUtilVocabularyException, so a non-empty URI that loads returns true.
     */
    public static boolean validateCvjFile(String astrVocabJarUri) throws CcUtilVocabularyException {
        boolean lb = true;
        Log.logInfo("CcStaticSchemaTree.validateCvjFile() DIAGNOSTICS:", "CcStaticSchemaTree");
        if ((astrVocabJarUri == null) || (astrVocabJarUri.length() < 1)) {
            Log.logInfo("CcStaticSchemaTree.validateCvjFile() astrVocabJarUri == null", "CcStaticSchemaTree");
            lb = false;
        }
        else {
            try {
                CcUtil.getVocabBaseFile(astrVocabJarUri);
                CcUtil.getVocabNameMappingFile(astrVocabJarUri);
            }
            catch(CcUtilException ue) {
                throw new CcUtilVocabularyException(ue, "validateCvjFile");
            }
        } 
        return lb;
    } // validateCvjFile()

    /**
     * @param astrId
     */
    public static void removeAnEntity(String astrId) {
        /**
        * remove selected entity and all associations to this entity from any other entity.
        */

        CcMTNode lCcMTNodeIn = (CcMTNode)_hashEntity.get(astrId);

        if (lCcMTNodeIn == null) {
            Log.logInfo("removeAnEntity(astrId): " + astrId + " not found in _hashEntity so it cannot be removed", _strClassName);
            return;
        }

        CcTreeNode lCcTreeNodeIn = (CcTreeNode)lCcMTNodeIn.getUserObject();
        // The entity's name is the type to purge. Associations and other entities are matched
        // against this name, not against astrId.
        String lstrType = lCcTreeNodeIn.getIstrName();

        Vector lvectDeleteNode = null;

        // Associations and nodes to drop are gathered first and removed only after each
        // enumeration finishes. This way the Vector and the Hashtable are not changed while they
        // are being enumerated.
        Enumeration lenum = _hashEntity.elements();
        while (lenum.hasMoreElements()) {
            CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();

            CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

            // This algorithm determines which associations contain references to the type being deleted.
            // It then removes those associations from the model. In parallel we also look for which nodes
            // represent the type being compared and remove those nodes.

            Vector lvectDelete = null;

            if (lCcTreeNode.ivectAssociations != null) {
                Enumeration lenum2 = lCcTreeNode.ivectAssociations.elements();
                while (lenum2.hasMoreElements()) {
                    CcAssociation lCcAssociation = (CcAssociation)lenum2.nextElement();
                    // An association is dropped if either end has the removed type. This happens
                    // in every entity's list, including the removed entity's own.
                    if (lCcAssociation.iArrCcAssociationEnd[0].getIstrType().equals(lstrType)) {
                        if (lvectDelete == null) {
                            lvectDelete = new Vector();
                        }
                        lvectDelete.addElement(lCcAssociation);
                    }
                    else if (lCcAssociation.iArrCcAssociationEnd[1].getIstrType().equals(lstrType)) {
                        if (lvectDelete == null) {
                            lvectDelete = new Vector();
                        }
                        lvectDelete.addElement(lCcAssociation);
                    }
                }

                // Now delete these associations.
                if ((lvectDelete != null) && (lvectDelete.size() > 0)) {
                    Enumeration lenum3 = lvectDelete.elements();
                    while (lenum3.hasMoreElements()) {
                        CcAssociation lCcAssociation = (CcAssociation)lenum3.nextElement();
                        lCcTreeNode.ivectAssociations.removeElement(lCcAssociation);
                    }
                }
            }

            // An entity with no type is compared by its name. The entity itself is normally caught
            // here and removed along with any other entity of the same type.
            String lstrType2 = lCcTreeNode.getIstrType();
            if (lstrType2 == null) {
                lstrType2 = lCcTreeNode.getIstrName();
            }

            // Next, remove the nodes.
            if (lstrType.equals(lstrType2)) {
                if (lvectDeleteNode == null) {
                    lvectDeleteNode = new Vector();
                }
                lvectDeleteNode.addElement(lCcTreeNode.getIstrId());
            }
        }
        if ((lvectDeleteNode != null) && (lvectDeleteNode.size() > 0)) {
            Enumeration lenum4 = lvectDeleteNode.elements();
            while (lenum4.hasMoreElements()) {
                String lstrId = (String)lenum4.nextElement();
                // Removal uses getIstrId(), so entries must be keyed by their own node id, as the
                // lookup by astrId assumes.
                _hashEntity.remove(lstrId);
            }
        }
    } // removeAnEntity


    /**
     * @param astrDataTypeName
     * @return String
     */
    public static String getDataTypeIdByName(String astrDataTypeName) {
        /**
        * Returns the id of a type name.
        * Hashtable used to track the ids that were
        * auto-generated. If the hash doesn't contain the
        * type name requested, a new id is created and stored.
        */

        String lstrTypeId = null;

        if (_hashType != null) {

            // keys() and elements() are read in step, pairing the nth key with the nth value. This
            // relies on both enumerations walking the Hashtable in the same order. The lookup is
            // by value, so it is a linear scan.
            Enumeration lenumKey = _hashType.keys();
            Enumeration lenumVal = _hashType.elements();
            while (lenumVal.hasMoreElements()) {
                String lstrKey = (String)lenumKey.nextElement();
                String lstrVal = (String)lenumVal.nextElement();

                if (astrDataTypeName.equals(lstrVal)) {
                    return lstrKey;
                }
            }
        }
        else {
            // The table is created lazily on the first call.
            _hashType = new Hashtable();
        }

        // if it's not found, then create a new one.
        lstrTypeId = "cctype_" + astrDataTypeName;
        _hashType.put(lstrTypeId, astrDataTypeName);

        return lstrTypeId;
    } // getDataTypeIdByName


    /**
     * @return String
     */
    public static String getCcExternalDataTypeIdByName(String astrCcExternalDataTypeName) {
        /**
        * Returns the id of an external type name.
        * Hashtable used to track the ids that were
        * auto-generated. If the hash doesn't contain the
        * type name requested, a new id is created and stored.
        */

        String lstrTypeId = null;

        if (_hashCcExternalType != null) {

            Enumeration lenumKey = _hashCcExternalType.keys();
            Enumeration lenumVal = _hashCcExternalType.elements();
            while (lenumVal.hasMoreElements()) {
                String lstrKey = (String)lenumKey.nextElement();
                String lstrVal = (String)lenumVal.nextElement();

                if (astrCcExternalDataTypeName.equals(lstrVal)) {
                    return lstrKey;
                }
            }
        }
        else {
            _hashCcExternalType = new Hashtable();
        }

        // if it's not found, then create a new one.
        lstrTypeId = "cctype_" + astrCcExternalDataTypeName;
        _hashCcExternalType.put(lstrTypeId, astrCcExternalDataTypeName);

        return lstrTypeId;
    } // getCcExternalDataTypeIdByName

    /**
     * This method needs to return the greatest int between the assoc, assend, attr, and entity.
     *
     * @return int
     */
    public static int getNextVocabIdNumber() throws CcUtilException {
        if (50 <= Log._iLogLevel) Log.logDebug("getNextVocabIdNumber() BEGIN", _strClassName);
        int liHigh = 0;

        // Each helper already returns its own maximum plus one. The result is therefore one above
        // the highest number used by any entity, attribute, association or association end. For
        // example, entity 4, attribute 9, association 2 and end 6 give 10. Starting at 0 is enough
        // because the helpers never return less than 0.
        int liEntity = getNextEntityIdNumber();
        int liAttr   = getNextAttrIdNumber();
        int liAssoc  = getNextAssocIdNumber();
        int liAssEnd = getNextAssEndIdNumber();

        if (liEntity > liHigh)
            liHigh = liEntity;
        if (liAttr > liHigh)
            liHigh = liAttr;
        if (liAssoc > liHigh)
            liHigh = liAssoc;
        if (liAssEnd > liHigh)
            liHigh = liAssEnd;

        if (50 <= Log._iLogLevel) Log.logDebug("getNextVocabIdNumber() RETURNING: " + liHigh, _strClassName);
        return liHigh;
    } // getNextVocabIdNumber

    /**
     * Assumes that the  passed data has an id of the form: cl1, cc3, cc1355.RoleName, etc.
     * Only the part before the first dot '.' is used:
     *     <id>
     *     <id> . <name>
     *
     * @return int
     */
    public static int getNextAssocIdNumber()throws CcUtilException {

        int liHigh = -1;

        
        if (_hashEntity != null) {
            if (50 <= Log._iLogLevel) Log.logDebug("getNextAssocIdNumber() _hashEntity: " + _hashEntity.size(), _strClassName);

            Enumeration lenum = _hashEntity.elements();
            while (lenum.hasMoreElements()) {
                CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();
                CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
                Vector lvectAssociations = lCcTreeNode.getIvectAssociations();

                if (lvectAssociations != null) {
                    String lstrAssociationId = null;
                    CcAssociation lCcAssociation  = null;

                    Enumeration lenumAssociations = lvectAssociations.elements();
                    while (lenumAssociations.hasMoreElements()) {

                        lCcAssociation = (CcAssociation)lenumAssociations.nextElement();
                        if (lCcAssociation != null) {

                            lstrAssociationId = lCcAssociation.getIstrId();
                            if (lstrAssociationId != null) {

                                if (50 <= Log._iLogLevel) Log.logDebug("getNextAssocIdNumber() lstrAssociationId: " + lstrAssociationId, _strClassName);

                                int liTemp = parseId(lstrAssociationId);
                                if(liTemp > liHigh) { // only true if id is greater than anything else found so far.
                                    liHigh = liTemp;
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            if (50 <= Log._iLogLevel) Log.logInfo("getNextAssocIdNumber() _hashEntity == null", _strClassName);
        }

        // liHigh starts at -1, so with no entities or no ids the result is 0. Otherwise it is one
        // above the highest parsed id: "cl1" and "cl7.Role" give 8.
        int liR = ++liHigh;

        if (50 <= Log._iLogLevel) Log.logDebug("getNextAssocIdNumber() RETURNING: " + liR, _strClassName);

        return liR;
    } // getNextAssocIdNumber


    /**
     * @return int
     */
    public static int getNextAssEndIdNumber() throws CcUtilException {

        int liHigh = -1;

        if (_hashEntity != null) {
            if (50 <= Log._iLogLevel) Log.logDebug("getNextAssEndIdNumber() _hashEntity: " + _hashEntity.size(), _strClassName);

            Enumeration lenum = _hashEntity.elements();
            while (lenum.hasMoreElements()) {

                CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();

                CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
                Vector lvectAssociations = lCcTreeNode.getIvectAssociations();

                if (lvectAssociations != null) {
                    CcAssociation lCcAssociation  = null;
                    String lstrAEId = null;
                    Enumeration lenumAssociations = lvectAssociations.elements();

                    while (lenumAssociations.hasMoreElements()) {
                        lCcAssociation = (CcAssociation)lenumAssociations.nextElement();
                        if (lCcAssociation != null) {
                            // Both ends of every association are scanned. An association listed on
                            // two entities is seen twice, which leaves the maximum unchanged.
                            for (int liAE = 0; liAE < 2; liAE++) {
                                lstrAEId = lCcAssociation.iArrCcAssociationEnd[liAE].istrId;
                                if (lstrAEId != null) {
                                    if (50 <= Log._iLogLevel) Log.logDebug("getNextAssEndIdNumber() lstrAEId: " + lstrAEId, _strClassName);

                                    int liTemp = parseId(lstrAEId);
                                    if(liTemp > liHigh) {
                                        liHigh = liTemp;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            if (50 <= Log._iLogLevel) Log.logInfo("getNextAssEndIdNumber() _hashEntity == null", _strClassName);
        }

        int liR = ++liHigh;
        if (50 <= Log._iLogLevel) Log.logDebug("getNextAssEndIdNumber() RETURNING: " + liR, _strClassName);
        return liR;
    } // getNextAssEndIdNumber


    /**
     * Assumes that the  passed data has an id of the form: cl1, cc3, cc1355.RoleName, etc.
     * Only the part before the first dot '.' is used:
     *     <id>
     *     <id> . <name>
     *
     * @return int
     */
    public static int getNextAttrIdNumber()throws CcUtilException {

        int liHigh      = -1;

        if (_hashEntity != null) {
            if (50 <= Log._iLogLevel) Log.logDebug("getNextAttrIdNumber() _hashEntity: " + _hashEntity.size(), _strClassName);

            Enumeration lenum = _hashEntity.elements();
            while (lenum.hasMoreElements()) {

                CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();

                int liMax = lCcMTNode.getChildCount();
                if (liMax > -1) {
                    // Only the direct children of each entity node are read as attributes.
                    for (int liAttr = 0; liAttr < liMax; liAttr++) {

                        CcMTNode lCcMTNodeAttr = (CcMTNode)lCcMTNode.getChildAt(liAttr);
                        if (lCcMTNodeAttr != null) {

                            CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeAttr.getUserObject();
                            String lstrAttrId = lCcTreeNode.getIstrId();
                            if (lstrAttrId != null) {
                                if (50 <= Log._iLogLevel) Log.logDebug("getNextAttrIdNumber() lstrAttrnId: " + lstrAttrId, _strClassName);
                                int liTemp = parseId(lstrAttrId);
                                if (liTemp > liHigh) {
                                    liHigh = liTemp;
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            if (50 <= Log._iLogLevel) Log.logInfo("getNextAttrIdNumber() _hashEntity == null", _strClassName);
        }

        int liR = ++liHigh;
        if (50 <= Log._iLogLevel) Log.logDebug("getNextAttrIdNumber() RETURNING: " + liR, _strClassName);
        return liR;
    } // getNextAttrIdNumber


    /**
     * Looks thru Structure and finds the highest Entity value, then returns the next one.
     *
     * @return int
     */
    public static int getNextEntityIdNumber() throws CcUtilException {

        int liHigh  = -1;

        if (_hashEntity != null) {

            if (50 <= Log._iLogLevel) Log.logDebug("getNextEntityIdNumber() _hashEntity: " + _hashEntity.size(), _strClassName);

            Enumeration lenum = _hashEntity.elements();
            while (lenum.hasMoreElements()) {
                CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();
                if (lCcMTNode != null) {
                    CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

                    if (lCcTreeNode != null) {
                        String lstrEntityId = lCcTreeNode.getIstrId();
                        if (lstrEntityId != null) {
                            if (50 <= Log._iLogLevel) Log.logDebug("getNextEntityIdNumber() lstrEntityId: " + lstrEntityId, _strClassName);
                            int liTemp = parseId(lstrEntityId);
                            if(liTemp > liHigh) {
                                liHigh = liTemp;
                            }
                        }
                    }
                }
            }
        }
        else {
            Log.logInfo("getNextEntityIdNumber() _hashEntity == null", _strClassName);
        }

        int liR = ++liHigh;
        if (50 <= Log._iLogLevel) Log.logDebug("getNextEntityIdNumber() RETURNING: " + liR, _strClassName);
        return liR;
    } // getNextEntityIdNumber

    private static int parseId(String astrFullId) {

        if (50 <= Log._iLogLevel) Log.logDebug("parseId(" + astrFullId + ") BEGIN", _strClassName);

        // A null or empty id counts as 0.
        int liReturn = 0; // default.

        if ((astrFullId != null) && (astrFullId.length() > 0)) {
            String lstrId = astrFullId;

            if (astrFullId.indexOf(".") > -1) {
                // Only the part before the first dot is numbered, so a role or name suffix never
                // adds digits. "cc12.Role7" counts as 12.
                lstrId = astrFullId.substring(0, astrFullId.indexOf("."));

            }
            if (50 <= Log._iLogLevel) Log.logDebug("parseId(" + astrFullId + ") lstrId.toCharArray(): " + lstrId, _strClassName);
            // Replace everything but the trailing digits with '0' and return the result as a number.

            char[] lcArr = lstrId.toCharArray();
            char[] lcArrOut = new char[lcArr.length];
            for (int li = 0; li < (lcArr.length); li++) {
                lcArrOut[li] = '0';
            }

            // From the end, copy only the digit characters until the first non-digit.
            Integer lic = null;
            int liOut = 0;
            int li = lcArr.length;
            if (50 <= Log._iLogLevel) Log.logDebug("parseId(" + astrFullId + ") lcArr.length: " + li, _strClassName);
            boolean lbContinue = true;
            // Walks backwards from the last character. It stops at the first character that does
            // not parse as a single digit, or at the start of the string.
            while (lbContinue) {
                if (--li > -1)  {
                	try {
                        lic = new Integer(new String(new char[] {lcArr[li] }));
                        liOut = lic.intValue();

                        if ((liOut > -1) && (liOut < 10)) {
							lcArrOut[li] = lcArr[li];
                        }
                        else {
                            if (50 <= Log._iLogLevel) Log.logDebug("parseId(" + astrFullId + ") if ((liOut > -1) && (liOut < 10)) FALSE!", _strClassName);
                            lbContinue = false;
                        }
					}
					catch (NumberFormatException nfe) {
                        if (50 <= Log._iLogLevel) Log.logDebug("parseId(" + astrFullId + ") NumberFormatException!", _strClassName);
						lbContinue = false;
					}
                }
                else {
                    if (50 <= Log._iLogLevel) Log.logDebug("parseId(" + astrFullId + ") if (li > -1) FALSE!", _strClassName);
                    lbContinue = false;
                }
            }
            // The zero-filled copy keeps only the trailing run of digits, and that copy is what
            // gets parsed. For example, "cc1355.RoleName" becomes "001355" and returns 1355,
            // "a1b2" becomes "0002" and returns 2, and "abc" becomes "000" and returns 0. The text
            // is read as a Long and narrowed with intValue(), so only the low 32 bits survive.
            liReturn = (new Long(new String(lcArrOut))).intValue();
        }

        if (50 <= Log._iLogLevel) Log.logDebug("parseId(" + astrFullId + ") RETURNING: " + liReturn, _strClassName);
        return liReturn;
    } // parseId

}
