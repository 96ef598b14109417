/*
 * Wraps one entity's JDOM element and serves typed reads and writes of its attributes and
 * associations, caching values in ihashmapAttrs and associated entities per role in
 * ihashmapAssocs. Reads try the cache first, then parse child element text by data types the
 * DataManager looks up. Writes update the cache, then the child element, xsi:nil and the
 * newOrModified marks. FLAT message structures link entities by "#id" href children, while HIER
 * nests the target element under this one, renamed to the role, and falls back to hrefs.
 * setDataManager and setEntityState or createNewElement must come first, since other methods
 * dereference both unchecked.
 */
package com.dradaza.reactor.engine;

import com.dradaza.cdo.DradazaBaseDataObject;
import com.dradaza.crml.BigDecimal;
import com.dradaza.crml.OclDate;
import com.dradaza.crml.OclLiteral;
import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.log.Log;
import com.dradaza.util.CcDataTypes;

import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.IllegalAddException;
import org.jdom.Namespace;

/**
 * <code>GenericEntity</code> is used by the Reactor API as the default
 * generic implementation for a Dradaza Entity.
 */
public class GenericEntity implements Comparable {
    /**
     * The getters return null for xsi:nil="1" or "true" in this namespace, and setAttribute
     * writes xsi:nil="1" for null values.
     */
    public static Namespace cNamespaceXsi = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
    
    /**
     * Names treated as transient by isTransientAttributeName; null or an empty list means no
     * attribute is transient. getAttribute returns null for an uncached transient name without
     * reading the element, and setAttribute stops after caching one when the DataManager removes
     * transients.
     */
    private ArrayList iarrlistTransientAttributeNames = null;
    /**
     * Set to true by each method here that detaches an entity's element from its parent, including
     * on other entities through the public field; addAssociationHIER resets it to false when a
     * failed nesting is rolled back.
     */
    public boolean ibHasBeenRemoved = false;
    public boolean isHasBeenRemoved() {
        return ibHasBeenRemoved;
    }

    public void setHasBeenRemoved(boolean abHasBeenRemoved) {
        this.ibHasBeenRemoved = abHasBeenRemoved;
    }

    /**
     * Created lazily by addDataType on first use; maps an attribute name to its data type string.
     */
    protected HashMap ihashmapDataTypes;
    /**
     * Because getters consult this map before the element and setAttribute writes it before
     * touching the element, a cached value wins over the element text until it is replaced; a
     * cached null counts as a miss.
     */
    protected HashMap ihashmapAttrs = new HashMap(); /* Key: String = attribute name, Value = cached attribute value */
    /**
     * getAssociation replaces the entry for a role with a freshly computed set on every call, so
     * entries added only in memory by addTransientAssociation last until the next lookup of that
     * role unless the tree also yields them.
     */
    protected HashMap ihashmapAssocs = new HashMap(); /* Key: String = role name, Value = Collection of GenericEntity */
    /**
     * Most methods use this element without a null check, so setEntityState or createNewElement
     * must have run before them.
     */
    private Element iElement; // JDOM element holding the entity state
    /**
     * Type name used for the DataManager lookups; filled by createNewElement or lazily by
     * getEntityType, and once set it is not overwritten by setBothEntityTypes.
     */
    protected String istrType;
    /**
     * Falls back to istrType through setBothEntityTypes when nothing more specific is found, so
     * after a successful getEntityType neither field is null.
     */
    protected String istrEntityType; /* Concrete Entity NOT a Role Name */
    /**
     * Loaded lazily from the element's "id" attribute by getId whenever this field is null or
     * empty.
     */
    protected String istrId;
    /**
     * Supplies the message structure, namespaces, vocabulary lookups and the entity-by-id hash
     * that every association and attribute method relies on.
     */
    private DataManager iDataManager;
    private boolean ibCreatedByReactor = false;

    /**
     * notifyObserver looks up the changed feature name here and calls set() on each registered
     * observer.
     */
    private HashMap imapFeatureObservers = new HashMap(); // Key: String (feature's name), Value: a Set of ReactorObserver
    private boolean ibActive;
    public boolean ibIsDependentEntity = false;

    public GenericEntity() {
    }

    /**
     * Only the field changes; the element's "id" attribute is left alone, and getId keeps
     * returning this value while it is non-empty.
     */
    public void setId(String astrId) {
        istrId = astrId;
    }

    /**
     * Every item is cast to DradazaBaseDataObject, so a collection holding anything else throws
     * ClassCastException; each unwrapped entity goes through the single-entity addAssociation with
     * its own notification, reverse link and element write.
     */
    public void addAssociation(String astrRole, Collection aCollection) {
        Iterator lIterator = aCollection.iterator();
        while (lIterator.hasNext()) {
            DradazaBaseDataObject lCDO = (DradazaBaseDataObject) lIterator.next();
            addAssociation(astrRole, lCDO.getGenericEntity());
        }
    }
    
    private void addAssociation(String astrRole, DradazaBaseDataObject aCDO) {
        addAssociation(astrRole, aCDO.getGenericEntity());
    }

    /**
     * Null role or entity is a no-op; otherwise the observer is notified, the entity is added to
     * the role's set, the reverse role is set in memory on the target, and the element tree is
     * updated according to the message structure.
     */
    public void addAssociation(String astrRole, GenericEntity aGenericEntity) {
        if  ((astrRole == null) || (aGenericEntity == null)) {
            return;
        }
        if (Log.INFO <= Log._iLogLevel) {
            Log.logInfo(
                    new StringBuffer().append(iElement.getName()).append("[").append(getId()).
                    append("].addAssociation(").append(astrRole).append(", ").
                    append(aGenericEntity.getEntityState().getName()).append("[").append(aGenericEntity.getId()).append("]) BEGIN").
                    toString(), this);
        }
        // Notification happens before the duplicate check, so re-adding an entity that is already
        // associated still flags the DataManager as modified and fires the role's observers.
        notifyObserver(astrRole); 
                
        // getAssociation rebuilds the role's set from the tree and stores that same set in
        // ihashmapAssocs, so adding to it below also updates the cache.
        Collection lCollection = getAssociation(astrRole);
        if (null == lCollection) {
            lCollection = new HashSet();
            ihashmapAssocs.put(astrRole, lCollection);
        }
        // HashSet membership uses equals and hashCode by id, so an entity whose id is already in
        // the role stops here: no reverse link and no element change.
        boolean lbReturn = lCollection.add(aGenericEntity);
        if (!lbReturn) {
            return;
        }
        // The reverse link lives only in the target's cache; its element is not changed, and a
        // null reverse role name makes addTransientAssociation return at once.
        aGenericEntity.addTransientAssociation(iDataManager.lookupReverseRoleName(istrType, astrRole), this);
        
        // Only the HIER and FLAT structures write to the element; any other structure value leaves
        // the association in the caches only.
        if (iDataManager.getMsgStructure().equals(DataManager.cstrMsgStructureHIER)) {
            addAssociationHIER(astrRole, aGenericEntity);
        }
        else if (iDataManager.getMsgStructure().equals(DataManager.cstrMsgStructureFLAT)) {
            addAssociationAsHref(astrRole, aGenericEntity);
        }
    }

    /**
     * Observers are grouped by the feature name they report, and the Set keeps one copy per
     * observer as judged by its equals.
     */
    public void addObserver(ReactorObserver aObserver) {
        Set lSet = (Set) imapFeatureObservers.get(aObserver.getFeature());
        if (lSet == null) {
            lSet = new HashSet();
            imapFeatureObservers.put(aObserver.getFeature(), lSet);
        }
        lSet.add(aObserver);
    }

    /**
     * Memory-only counterpart of addAssociation: no observer notification, no element change and
     * no reverse link; the set it adds to is the one just rebuilt and cached by getAssociation.
     */
    public void addTransientAssociation(String astrRole, GenericEntity aGenericEntity) {
        if  ((astrRole == null) || (aGenericEntity == null)) {
            return;
        }
        Collection lCollection = getAssociation(astrRole);
        if (null == lCollection) {
            lCollection = new HashSet();
            ihashmapAssocs.put(astrRole, lCollection);
        }
        lCollection.add(aGenericEntity);
    }

    /**
        Clears all associations of this entity.
     */
    public void clearAllAssociations() {
        // Keys are copied into a list first because clearAssociation removes entries from
        // ihashmapAssocs, and iterating the live key set while it shrinks would throw
        // ConcurrentModificationException.
        List lEntityList = new ArrayList(ihashmapAssocs.keySet());
        Iterator lIt = lEntityList.iterator();
        while (lIt.hasNext()) {
            String lstrKey = lIt.next().toString();
            clearAssociation(lstrKey);
        }
    }

    /**
     * Clears with reverse-link cleanup enabled.
     */
    public void clearAssociation(String astrRole) {
        clearAssociation(astrRole, true);
    }

    /**
     * Anything that is not a GenericEntity compares as smaller than this entity, because 1 is
     * returned.
     */
    public int compareTo(Object aobj) {
        if (aobj instanceof GenericEntity) {
            return compareTo((GenericEntity) aobj);
        }
        return 1;
    }

    /**
     * Orders by plain String comparison of this entity's istrId field with the other's getId();
     * for example "A10" sorts before "A9" because '1' is less than '9'.
     */
    public int compareTo(GenericEntity aGenericEntity) {
        return istrId.compareTo(aGenericEntity.getId());
    }

    /**
     * Needs iDataManager set. For FLAT or HIER it records the type and creates an element named by
     * the type in the entities namespace, adding "type" and "manuallycreated" only when invoked by
     * the tester; other structures keep the element already set through setEntityState.
     */
    void createNewElement(String astrType, String astrId) {
        if (this.iDataManager.getMsgStructure().equals(DataManager.cstrMsgStructureFLAT) ||
                this.iDataManager.getMsgStructure().equals(DataManager.cstrMsgStructureHIER)) {
            istrType = astrType;
            iElement = new Element(astrType, iDataManager.getNamespaceForEntities());

            if (this.iDataManager.isInvokedByTester()) {
                iElement.setAttribute("type", astrType);
                iElement.setAttribute("manuallycreated", "true");
            }
        }

        // The id is written for every structure, onto whichever element is current at this point.
        iElement.setAttribute("id", astrId);

        // New elements are marked newOrModified when either the tester or the global flag enables
        // marking, unless this DataManager disables it; the same pair of checks guards every
        // newOrModified write in this class.
        if (this.iDataManager.isInvokedByTester() || DataManager.cbEnableNewOrModified) {
            if (!this.iDataManager.ibDisableNewOrModified) {
                iElement.setAttribute("newOrModified", "true");
            }
        }
    }

    
    /**
     * Used by setElementParent to take the element out of its current parent before it is appended
     * to a new one.
     */
    private void detachFromElementParent() {
        this.iElement.detach();
        this.ibHasBeenRemoved=true;
    }
    
    /**
     * Equality based on identical id values
     */
    public boolean equals(Object aobj) {
        // Two entities with equal istrId are equal even when they wrap different elements, which
        // is why the HashSets of associations hold one entity per id.
        if (aobj instanceof GenericEntity) {
            GenericEntity lGenericEntity = (GenericEntity) aobj;
            return istrId.equals(lGenericEntity.istrId);
        }
        return false;
    }

    /**
        Returns a collection (Vector) of attribute name Strings
     */
    public Collection getAllAttributeNames() {
        
        // Collects the name of every direct child, so association and href children are listed
        // alongside attributes, and a name repeated on several children appears once per child.
        Vector lvectNames = new Vector();
        //Currently this method only returns one level deep.
        Iterator lIterator = null;
        List lList = iElement.getChildren();
        lIterator = lList.iterator();
        
        while (lIterator.hasNext()) {
            Element lElemAttr = (Element) lIterator.next();
            String lstrNodeName = lElemAttr.getName();
            String lstrName = lstrNodeName;
            if (lstrName != null) {
                lvectNames.addElement(lstrName);
            }
        }
        return lvectNames;
    }

    /**
        Returns associated entity (or <code>Collection</code> of entities).
        @param astrRole
            a single-level role or Multi-level reverse role:  [ Contract.parties -> Role1.contract -> Role2.actor ] )
     */
    public Collection getAssociation(String astrRole) 
    {
        // Defaults to refreshing the reverse role caches of the entities found.
        return getAssociation(astrRole, true);
    }

    public Collection getAssociations() {
        // Returns the cache's live key set: the roles looked up or added so far, not every role
        // the vocabulary defines; changes to ihashmapAssocs show through it.
        return ihashmapAssocs.keySet();
    }

    /**
        Returns associated entity (or <code>Collection</code> of entities).
        
        @param astrRole
            a single-level role or Multi-level reverse role:  [ Contract.parties -> Role1.contract -> Role2.actor ] )
     */
    public Collection getAssociation(String astrRole, boolean abDoRev) 
    {
        Collection lColNoNo = (Collection) ihashmapAssocs.get(astrRole);
        // Resolves the target entity type for this role and the role the target uses to point back
        // here; both feed the reverse scan below and may be null.
        String lstrEntityType = iDataManager.lookupEntityByRoleName(istrType,astrRole);
        String lstrRoleName = iDataManager.lookupReverseRoleName(istrType, astrRole, lstrEntityType);
    
        // The result is built from scratch on every call, and the put below replaces whatever the
        // cache held for this role.
        HashSet lsetReturn = new HashSet();
        // In HIER, nested children under the role and a matching parent are collected first;
        // getAssociationHIER also caches this same set.
        if (iDataManager.getMsgStructure().equals(DataManager.cstrMsgStructureHIER)) {
            getAssociationHIER(astrRole,lsetReturn);
        }
        
        String lstrExtRoleName = astrRole;
        
            //collect the href ids of this role
            ArrayList larrlistHrefs = new ArrayList();
            // Every child named after the role in the entities namespace is read; stripUntil keeps
            // what follows the last "#", so href "#E12" becomes "E12", and a child without href
            // adds null, which the next loop skips.
            List lList = iElement.getChildren(lstrExtRoleName, iDataManager.getNamespaceForEntities());
            Iterator lIterator = lList.iterator();
            while (lIterator.hasNext()) {
                Element lElement = (Element) lIterator.next();
                String lstrId = lElement.getAttributeValue("href");
                lstrId = stripUntil(lstrId, "#");
                larrlistHrefs.add(lstrId);
            }//end loop 1
        
                Iterator lIteratorHrefs = larrlistHrefs.iterator();
                while (lIteratorHrefs.hasNext()) {
                    Object lobjHref = lIteratorHrefs.next();
                    if (lobjHref != null) {
                        String lstr = (String) lobjHref;
                        // Whatever getFromHashEntityById returns for the id is added unchecked;
                        // the abDoRev loop below skips null entries.
                        GenericEntity lGenericEntity2 = (GenericEntity) iDataManager.getFromHashEntityById(lstr);
                        lsetReturn.add(lGenericEntity2);
                    }
                }
                
                //loop through all possibilities, reverse role
                if (lstrRoleName != null && lstrEntityType != null) {
                    // Reverse scan: every entity of the target type is checked for an href child
                    // under the reverse role pointing at this id, which finds links stored only on
                    // the other side; cost grows with the number of such entities and their
                    // children.
                    String lstrExtRoleName3 = lstrRoleName;
                    //get all targets by type for reverse link
                    Iterator lIterator2 = iDataManager.getByType(lstrEntityType).iterator();
                    while (lIterator2.hasNext()) {
                        GenericEntity lGenericEntity = (GenericEntity) lIterator2.next();
                        // Entities already found are skipped, using id equality, so each is
                        // scanned at most once.
                        if (!lsetReturn.contains(lGenericEntity)) //current element is not in the result yet
                        {
                            //does current element have a pointer to this (origin)
                            Iterator lIteratorChild = lGenericEntity.iElement.getChildren(lstrExtRoleName3, iDataManager.getNamespaceForEntities()).iterator();
                            while (lIteratorChild.hasNext()) {
                                Element lElem = (Element) lIteratorChild.next();
                                String lstrId = lElem.getAttributeValue("href");
                                lstrId = stripUntil(lstrId, "#");
                                if (lstrId != null) {
                                    if (lstrId.equals(istrId)) {
                                        lsetReturn.add(lGenericEntity);
                                    }
                                }
                            }//end loop2
                        }//end if
                    }//end loop 3
                } //end if
        
        
        // Replacing the cached set makes the cache mirror the tree after every lookup.
        ihashmapAssocs.put(astrRole, lsetReturn);
        
        // Each found entity refreshes its own cache for the reverse role, with abDoRev false so
        // the two sides do not keep calling each other.
        if (abDoRev) {
            String lstrThisEntityType = getExtEntityType();
            String lstrRevRole = this.getDataManager().lookupReverseRoleName(lstrThisEntityType, astrRole);
            Iterator lIt2 = lsetReturn.iterator();
            while (lIt2.hasNext()) {
                GenericEntity lEntity = (GenericEntity) lIt2.next();
                if (lEntity == null) {
                    continue;
                }
                lEntity.getAssociation(lstrRevRole, false);
            }
        }
        return lsetReturn;
        
    }

    /**
     * <p>
     * Returns the cached value of an attribute, given the
     * attribute's name.
     * </p>
     * @param astrAttributeName
     *          attribute's name
     * @return  returns the attribute's value.
     */
    public Object getAttribute(String astrAttributeName) {
        // A non-null cached value is returned as is; a cached null falls through to the element,
        // where a setAttribute(null) has left xsi:nil="1", so the result is still null.
        Object lobj = ihashmapAttrs.get(astrAttributeName); //check cache, if not found, go look for it
        if (lobj != null) {
            if (Log.INFO <= Log._iLogLevel) {
                Log.logInfo(new StringBuffer().append("310 getAttribute() ").append(this.getEntityType()).append("[").append(this.getId()).append("].").
                        append(astrAttributeName).append(") RETURNING: ").append(lobj).toString(), this);
            }
            return lobj;
        }
        // Transient attributes are never read from the element here; only a cached value is
        // returned for them.
        if (isTransientAttributeName(astrAttributeName)) {
            return null;
        }
        String lstrDataType;// found in lookup
        String lstrExtDataType;
        String lstrExtAttrName = astrAttributeName;
        String lstrEntityType = this.getEntityType();
        // The vocabulary data type for this entity type and attribute, which decides how the text
        // is parsed; it may be null.
        lstrExtDataType = iDataManager.lookupAttributeDataType(iDataManager.istrArrLookup, lstrEntityType, astrAttributeName);
    
        if ((lstrExtDataType == null) && (Log.INFO <= Log._iLogLevel)) {
            Log.logInfo(new StringBuffer().append("getAttribute(").append(astrAttributeName).
                    append(") 320 this.iDataManager.lookupAttributeDataType(this.iDataManager.istrArrLookup, ").
                    append(lstrEntityType).append(", ").append(astrAttributeName).append(") RETURNED null").
                    toString(), this);
        }
        lstrDataType = lstrExtDataType ;
        
        
            // The entities namespace is tried first and the root element's namespace second;
            // setAttribute and the typed getters use the same order.
            Element lElem = iElement.getChild(astrAttributeName,iDataManager.getNamespaceForEntities());
                
                if (lElem == null) lElem = iElement.getChild(lstrExtAttrName,iDataManager.getElementRoot().getNamespace());
                if (lElem == null) return null;
                // xsi:nil="1" or "true" means null and is not cached.
                if ((lElem.getAttribute("nil",cNamespaceXsi) != null) && (lElem.getAttribute("nil",cNamespaceXsi).getValue().matches("1|true") )) return null;
                // With neither a vocabulary type nor a Type attribute, the text is read as a String.
                if (lstrExtDataType == null && lElem != null) lstrExtDataType = lElem.getAttributeValue("Type", "String");
                // Boolean text is translated first so that "1" and "0" reach the parser as "true"
                // and "false"; the translated string is held in lobj for the non-date branch
                // below.
                if (lstrExtDataType.equals("Boolean")) {
                    String lstrBooleanText = lElem.getText();
                    String lstrCcBoolean = translateBooleanToCcLiteral(lstrBooleanText);
                    if (lstrCcBoolean != null) lobj = lstrCcBoolean;
                }
                    
                    // Only DateTime attributes look up a date subtype; any other type keeps it
                    // null and takes the plain parsing branch.
                    String lstrDateSubType = null;
                    if (lstrExtDataType.equals("DateTime")) {
                        lstrDateSubType = iDataManager.lookupAttributeDateSubType(lstrEntityType, lstrExtAttrName);
                        }
                    if (lstrDateSubType == null) { //non-date attr
                        // lobj can only be non-null here when the Boolean branch set it to a
                        // String, so the cast holds; otherwise the raw element text is parsed.
                        String lstrDateInput = (lobj != null) ? (String) lobj : lElem.getText();
                        lobj = CcDataTypes.getValueObject(lstrDateInput, lstrExtDataType);
                    }
                    else {
                        // Date subtype parsing always uses the raw text, never a Boolean
                        // translation.
                        String lstrDateInput = lElem.getText();
                        lobj = CcDataTypes.getValueObject(lstrDateInput, lstrExtDataType, lstrDateSubType);
                    }
                    // A parsed null is cached too, which counts as a miss next time, so the text
                    // is parsed again.
                    ihashmapAttrs.put(astrAttributeName, lobj);
                    return lobj;
    }

    /**
     * A cache hit counts only when the cached value is already this BigDecimal type; any other
     * cached type, for example a String set through setAttribute, is replaced by parsing the
     * element text.
     */
    public BigDecimal getAttributeDecimal(String astrAttr) {
        Object lobj = ihashmapAttrs.get(astrAttr);
        if (lobj != null && lobj instanceof BigDecimal) {
            return (BigDecimal) lobj;
        }
        
        Element lElem = iElement.getChild(astrAttr,iDataManager.getNamespaceForEntities());
        if (lElem == null) lElem = iElement.getChild(astrAttr,iDataManager.getElementRoot().getNamespace());
        if (lElem == null) return null;
        if ((lElem.getAttribute("nil",cNamespaceXsi) != null) && (lElem.getAttribute("nil",cNamespaceXsi).getValue().matches("1|true") )) return null;
        // Empty text yields null rather than reaching the constructor, and nothing is cached for
        // it.
        if (lElem.getText().length()  == 0) return null;
        
        // BigDecimal here is the com.dradaza.crml class, not java.math.BigDecimal.
        BigDecimal lretObj = new BigDecimal(lElem.getText());
        // The parsed value replaces any cached value of another type, so later getAttribute calls
        // return the BigDecimal.
        ihashmapAttrs.put(astrAttr, lretObj);
        return lretObj;
    
    }

    /**
     * Text is passed through translateBooleanToCcLiteral and then the Boolean(String) constructor,
     * which is true only for "true" ignoring case: "1" gives TRUE, while "yes" gives FALSE.
     */
    public Boolean getAttributeBoolean(String astrAttr) {
        /* Forces type checking */
        Object lobj = ihashmapAttrs.get(astrAttr);
        if (lobj != null && lobj instanceof Boolean) {
            return (Boolean) lobj;
        }
        
        Element lElem = iElement.getChild(astrAttr,iDataManager.getNamespaceForEntities());
        if (lElem == null) lElem = iElement.getChild(astrAttr,iDataManager.getElementRoot().getNamespace());
        if (lElem == null) return null;
        if ((lElem.getAttribute("nil",cNamespaceXsi) != null) && (lElem.getAttribute("nil",cNamespaceXsi).getValue().matches("1|true") )) return null;
        if (lElem.getText().length()  == 0) return null;
        // "1" and "0" are translated first, as in getAttribute.
        Boolean lretObj = new Boolean(translateBooleanToCcLiteral(lElem.getText()));
        ihashmapAttrs.put(astrAttr, lretObj);
        return lretObj;
    }

    /**
     * Non-numeric text such as "12.5" makes the Long constructor throw NumberFormatException,
     * which propagates to the caller.
     */
    public Long getAttributeInteger(String astrAttr) {
        /* Forces type checking */
        Object lobj = ihashmapAttrs.get(astrAttr);
        if (lobj != null && lobj instanceof Long) {
            return (Long) lobj;
        }
        
        
        Element lElem = iElement.getChild(astrAttr,iDataManager.getNamespaceForEntities());
        if (lElem == null) lElem = iElement.getChild(astrAttr,iDataManager.getElementRoot().getNamespace());
        if (lElem == null) return null;
        if ((lElem.getAttribute("nil",cNamespaceXsi) != null) && (lElem.getAttribute("nil",cNamespaceXsi).getValue().matches("1|true") )) return null;
        if (lElem.getText().length()  == 0) return null;
        Long lretObj = new Long(lElem.getText());
        ihashmapAttrs.put(astrAttr, lretObj);
        return lretObj;
    
    }

    /**
     * Cached OclDate values are returned directly; otherwise the text is wrapped in single quotes,
     * so text T becomes 'T' before OclLiteral.newDate parses it.
     */
    public OclDate getAttributeDate(String astrAttr) {
        /* Forces type checking */
        Object lobj = ihashmapAttrs.get(astrAttr);
        if (lobj != null && lobj instanceof OclDate) {
            return (OclDate) lobj;
        }
        Element lElem = iElement.getChild(astrAttr,iDataManager.getNamespaceForEntities());
        if (lElem == null) lElem = iElement.getChild(astrAttr,iDataManager.getElementRoot().getNamespace());
        if (lElem == null) return null;
        if ((lElem.getAttribute("nil",cNamespaceXsi) != null) && (lElem.getAttribute("nil",cNamespaceXsi).getValue().matches("1|true") )) return null;
        if (lElem.getText().length()  == 0) return null;
    
        StringBuffer lstrbuf = new StringBuffer("'");
        lstrbuf.append(lElem.getText()).append("'");
        OclDate lretObj = OclLiteral.newDate(lstrbuf.toString());
        ihashmapAttrs.put(astrAttr, lretObj);
        return lretObj;
    }

    /**
     * Each typed setter routes to setAttribute, which returns its argument unchanged, so the casts
     * always match the value passed in.
     */
    public String setAttributeString(String astrAttr, String astrValue) {
        return (String) setAttribute(astrAttr, astrValue);
    }

    public Long setAttributeInteger(String astrAttr, Long aobjInteger) {
        return (Long) setAttribute(astrAttr, aobjInteger);
    }

    /**
     * Boxes the primitive and delegates to the Long overload.
     */
    public Long setAttributeInteger(String astrAttr, long alVal) {
        return this.setAttributeInteger(astrAttr, new Long(alVal));
    }

    /**
     * BigInteger.longValue keeps only the low 64 bits, so larger values wrap silently; for example
     * 2^64 is stored as 0.
     */
    public Long setAttributeInteger(String astrAttr, BigInteger alVal) {
        return this.setAttributeInteger(astrAttr, new Long(alVal.longValue()));
    }

    /**
     * The Long is wrapped in the BigDecimal type this class imports before delegating.
     */
    public BigDecimal setAttributeDecimal(String astrAttr, Long aobjInteger) {
        return this.setAttributeDecimal(astrAttr, new BigDecimal(aobjInteger));
    }

    public BigDecimal setAttributeDecimal(String astrAttr, BigDecimal aobjDecimal) {
        return (BigDecimal) setAttribute(astrAttr, aobjDecimal);
    }

    /**
     * The double is converted into the imported BigDecimal type before delegating.
     */
    public BigDecimal setAttributeDecimal(String astrAttr, double adVal) {
        return this.setAttributeDecimal(astrAttr, new BigDecimal(adVal));
    }

    /**
     * Converts a java.math.BigDecimal into the BigDecimal type used by this class before
     * delegating.
     */
    public BigDecimal setAttributeDecimal(String astrAttr, java.math.BigDecimal adVal) {
        return this.setAttributeDecimal(astrAttr, new BigDecimal(adVal));
    }

    public OclDate setAttributeDate(String astrAttr, OclDate aobjDate) {
        return (OclDate) setAttribute(astrAttr, aobjDate);
    }

    /**
     * The Timestamp is wrapped in an OclDate, so the stored value and its text form come from
     * OclDate.
     */
    public OclDate setAttributeDate(String astrAttr, Timestamp aobjDate) {
        return this.setAttributeDate(astrAttr, new OclDate(aobjDate));
    }

    /**
     * The Date is wrapped in an OclDate before delegating.
     */
    public OclDate setAttributeDate(String astrAttr, Date aobjDate) {
        return this.setAttributeDate(astrAttr, new OclDate(aobjDate));
    }

    public Boolean setAttributeBoolean(String astrAttr, Boolean aobjBool) {
        return (Boolean) setAttribute(astrAttr, aobjBool);
    }

    /**
     * Goes through the setAttribute(String, boolean) overload, which boxes the value.
     */
    public Boolean setAttributeBoolean(String astrAttr, boolean aobjBool) {
        return setAttribute(astrAttr, aobjBool);
    }

    /**
     * Returns toString of whatever getAttribute produced, so a cached Long 5 becomes "5"; a
     * missing or nil attribute gives null.
     */
    public String getAttributeString(String astrAttr) {
        Object lobjValue = getAttribute(astrAttr);
        if (lobjValue == null) {
            return null;
        }
        return lobjValue.toString();
    }

    /** Each DataManager manages a single engine and pool of entities */
    public DataManager getDataManager() {
        // The same DataManager is consulted for every lookup, namespace and entity-by-id
        // resolution in this class.
        return iDataManager;
    }

    /** Get a pointer to parent Element object in the JDOM */
    private Element getElementParent() {
        // JDOM's getParent can return the Document for a root element; only an Element parent is
        // returned, so a document root or detached element yields null.
        if (iElement == null) return null;
        Object lobj = iElement.getParent();
        if (lobj != null && lobj instanceof Element)
             {
                Element lElem = (Element) lobj;
                return lElem;
             }
        else 
            return null;
    }

    /**
     * <p>Returns the value of the entity state.</p>
     * @return entity state
     */
    public Element getEntityState() {
        // Returns the live element, so changes made by callers go straight into the document.
        return iElement;
    }

    /**
     * <p>Returns the value of the entity type.</p>
     * @return entity type
     */
    public String getExtEntityType() {
        // getEntityType is called only for its side effect of filling istrEntityType.
        if (istrEntityType == null) {
            getEntityType();
        }
        return istrEntityType;
    }

    /**
     * <p>Returns the value of the entity type.</p>
     * @return entity type
     */
    private String getEntityTypeHIER() {
        // The type comes from a "type" or "Type" attribute when present, otherwise from the
        // element's position: under a parent whose name starts with "WorkDocuments" the element
        // name is the type, and deeper down the name is resolved as a role.
        String lstrType = null;
        String lstrEntityType = null; // like above, but may be null for submessages
        // Once istrType is set, only setBothEntityTypes below runs, filling istrEntityType from
        // istrType if still missing.
        if  (istrType == null) {
            String lstrNodeName = iElement.getName();
            lstrType = iElement.getAttributeValue("type");
            if (lstrType == null) {
                    lstrType = iElement.getAttributeValue("Type");
                    }
            
            if (lstrType == null) {
                Object lobjParent = iElement.getParent();
                if (lobjParent != null) {
                     String lstrParentName = iElement.getParentElement().getName();
                     
                     // Prefix match, so any parent name starting with "WorkDocuments" counts as
                     // the document root.
                     if (lstrParentName.startsWith("WorkDocuments") )  {
                                lstrType = lstrNodeName;
                                lstrEntityType = lstrNodeName;
                       }
                     else {
                                //we are down in the hierarchy, look the type up by role name
                                String lstrExtEntityTypeTemp = iDataManager.lookupEntityByRoleName(lstrNodeName);
                                // When the role lookup fails, the node name is used as the type
                                // only when the parent carries an id, that is, when the parent is
                                // itself an entity.
                                if (lstrExtEntityTypeTemp == null) {
                                    String lstrParentId = ((Element)lobjParent).getAttributeValue("id");
                                    
                                    if (lstrParentId != null) {
                                        lstrExtEntityTypeTemp = lstrNodeName;
                                    }
                                }
                                if (lstrExtEntityTypeTemp != null) {
                                lstrType = lstrExtEntityTypeTemp;
                                lstrEntityType = lstrExtEntityTypeTemp;
                                }
                            }
                    }
                    else {
                        //top level entity
                        String lstrExtEntityTypeTemp = lstrNodeName;
                        if (lstrExtEntityTypeTemp != null) {
                                lstrType = lstrNodeName;
                                lstrEntityType = lstrNodeName;
                                }
                        else {
                            lstrExtEntityTypeTemp = iDataManager.lookupEntityByRoleName(lstrNodeName);
                            if (lstrExtEntityTypeTemp != null)
                                {
                                    lstrType = lstrExtEntityTypeTemp;
                                    lstrEntityType = lstrExtEntityTypeTemp;
                                }
                        }
                     }   
            }

            // Neither field is overwritten once set; only missing values are filled.
            if (lstrType != null)
                istrType = lstrType;
            if (lstrEntityType != null)
                istrEntityType = lstrEntityType;
            } //end istrType == null
        // Copies istrType into istrEntityType when the latter is still null.
        setBothEntityTypes(lstrType,lstrEntityType);
        //post condition
        if (istrType == null) {
            // Throws an Error, not an exception, so ordinary catch (Exception) blocks do not
            // intercept a missing type.
            throw new Error("FATAL ERROR, Entity type not defined");
    }
    return istrType;
    }//end method getEntityTypeHIER

    /**
     * Returns at once once both type fields are known. HIER resolves through getEntityTypeHIER,
     * FLAT uses the element name, and any other structure reaches the Error below unless istrType
     * was already set.
     */
    public String getEntityType() {
        if ((istrType != null) && (istrEntityType != null)) {
            return istrType;
        }
    
        if (iDataManager.getMsgStructure().equals(DataManager.cstrMsgStructureHIER)) {
            return getEntityTypeHIER();
        }
        
        String lstrType = null;
        String lstrEntityType = null; // like above, but may be null for submessages
        String lstrNodeName = iElement.getName();
        if (iDataManager.getMsgStructure().equals(DataManager.cstrMsgStructureFLAT)) {
             lstrType = lstrNodeName;
             lstrEntityType = lstrNodeName;
        }

        setBothEntityTypes(lstrType,lstrEntityType);
        //post condition
        if (istrType == null) {
            throw new Error("FATAL ERROR, Entity type not defined");
    }
    return istrType; 

    }// end getEntityType

    /**
     * <p>Returns the (required) value of the id.</p>
     * @return id
     */
    public String getId() {
        // An empty field is reloaded from the attribute on each call; an element without an id
        // leaves the result null.
        if (istrId == null || istrId.length() < 1) {
            istrId = iElement.getAttributeValue("id");
        }
      return istrId;
    }

    /**
     * Consistent with the id-based equals; an entity without an id hashes to 0.
     */
    public int hashCode() {
        String lstrId = getId();
        return (lstrId == null) ? 0 : lstrId.hashCode();
    }

    public boolean isCreatedByReactor() {
        return ibCreatedByReactor;
    }

    /**
     * Linear, case-sensitive scan of the transient name list; null names, a null list and an empty
     * list all answer false.
     */
    public boolean isTransientAttributeName(String astrAttributeName) {
        if (astrAttributeName == null) {
            return false;
        }
        if (iarrlistTransientAttributeNames == null) {
            return false;
        }
        if (iarrlistTransientAttributeNames.size() < 1) {
            return false;
        }
        Iterator lIterator = iarrlistTransientAttributeNames.iterator();
        while (lIterator.hasNext()) {
            String lstr = (String) lIterator.next();
            if (lstr.equals(astrAttributeName)) {
                return true;
            }
        }
        return false;
    }

    /**
            Remove an association
            @param astrRole
                a single-level role or Multi-level reverse role
            @param aCDO
                the CDO that shall be disassociated from this CDO
    
            Example a relation could look like this
            Contract.parties ->  Role1.contract -> Role2.actor )
     */
    public void removeAssociation(String astrRole, DradazaBaseDataObject aCDO) throws CcReactorEngineException 
    {
        // Unwraps the CDO and removes with reverse-link handling enabled.
        removeAssociation(astrRole, aCDO.getGenericEntity());
    }

    /**
        Remove an association
        @param astrRole
            a single-level role or Multi-level reverse role
        @param aGenericEntity
            the entity that shall be disassociated from this entity

        Example a relation could look like this
        Contract.parties ->  Role1.contract -> Role2.actor )
     */
    public void removeAssociation(String astrRole, GenericEntity aGenericEntity) throws CcReactorEngineException 
    {
        // Reverse-link removal is on by default.
        removeAssociation(astrRole, aGenericEntity, true);
    }

    /**
        Remove an association
        @param astrRole
            a single-level role or Multi-level reverse role
        @param aCDO
            the CDO that shall be disassociated from this CDO
        @param abDoRev
            do reverse link

        Example a relation could look like this
        Contract.parties ->  Role1.contract -> Role2.actor )
     */    
    public void removeAssociation(String astrRole, DradazaBaseDataObject aCDO, boolean abDoRev) throws CcReactorEngineException  
    {
        // Unwraps the CDO; abDoRev decides whether the target's reverse role is removed too.
        removeAssociation(astrRole, aCDO.getGenericEntity(), abDoRev);
    }
    
    /**
     * <pre> Remove an association</pre>
     * @param astrRole
     *     a single-level role or Multi-level reverse role
     *      ( Contract.parties ->  Role1.contract -> Role2.actor )
     * @param aGenericEntity
     *     the entity that shall be disassociated from this entity
     * @param abDoRev
     *     do reverse link
     */
    public void removeAssociation(String astrRole, GenericEntity aGenericEntity, boolean abDoRev) throws CcReactorEngineException
    {
        // Removal starts from the cache rebuilt by getAssociation; if the entity is not found
        // there, the method returns without touching the element tree.
        GenericEntity lGenericEntity = aGenericEntity;
        Collection lList = getAssociation(astrRole);
        boolean lbOK = true;
        if (lList != null) {
            // Collection.remove uses the id-based equals, so any entity with the same id matches.
            lbOK = lList.remove(aGenericEntity);
            if (!lbOK) {
                return;
            }
        }
        else {
            return;
        }
    
        // HIER has its own removal, which moves nested elements back to the root instead of only
        // dropping hrefs.
        if (iDataManager.getMsgStructure().equals(DataManager.cstrMsgStructureHIER)) {
            removeAssociationHIER(astrRole, lGenericEntity, abDoRev);
            return;
        }
        else {
                 // These null checks run only on the non-HIER path, after the cache removal above
                 // has already succeeded.
                 if  (astrRole == null) {
            throw new CcReactorEngineException("GenericEntity.removeAssociation(astrRole, aGenericEntity ) astrRole == null");
            }
            if  (aGenericEntity == null) {
                throw new CcReactorEngineException("GenericEntity.removeAssociation(astrRole, aGenericEntity )  aGenericEntity  == null");
            }
    
            String lstrThatExtRoleName = astrRole;
            //does this entity current element have a pointer to aGE element
            Vector lvectHrefs = new Vector();
            // Matching href children are collected first and detached afterwards, because
            // detaching while iterating JDOM's live child list would fail.
            lList = iElement.getChildren(lstrThatExtRoleName, iDataManager.getNamespaceForEntities());
            Iterator lIterator = lList.iterator();
            
        while (lIterator.hasNext()) {
            Element lElement = (Element) lIterator.next();
          if (lElement != null) {
                    String lstrId = lElement.getAttributeValue("href");
                    if (lstrId != null) {
                        lstrId = stripUntil(lstrId, "#");
                        if (lstrId.equals(aGenericEntity.getId())) {
                            // The entity paired with each href is looked up again by id in the
                            // DataManager's hash and is later flagged as removed.
                            GenericEntity lGenericEntity2 = (GenericEntity) iDataManager.getFromHashEntityById(lstrId);
                            lvectHrefs.addElement(new Object[] { lElement, lGenericEntity2 });
                        }
                    }
                }
            } //endloop 1
            
        //remove element, then remove reverse link
            Vector lvectReverse = new Vector();
            Iterator lIteratorH = lvectHrefs.iterator();
            while (lIteratorH.hasNext()) {
                Object[] lArrElement = (Object[]) lIteratorH.next();
                Element lElemThisHref = (Element) lArrElement[0];
                // Runs before detach, because afterwards the href has no parent from which to
                // reach this element and the root.
                setParentModifiedIfGrandParentIsWorkDocuments(lElemThisHref);
                Element lElemParentOfHref = (Element) lElemThisHref.getParent();
                lElemThisHref.detach();//remove association
                // The parent is tagged ChildWasRemoved unconditionally, with no newOrModified
                // gating.
                lElemParentOfHref.setAttribute("ChildWasRemoved","true");
                ((GenericEntity) lArrElement[1]).ibHasBeenRemoved=true;
                
                GenericEntity lGenericEntityThat = (GenericEntity)lArrElement[1];
                // Every child of the other entity, under any name, is checked for an href back to
                // this id; each match queues one removal of the reverse role on that entity.
                List lListE = lGenericEntityThat.iElement.getChildren();
            
                Iterator lIteratorE = lListE.iterator();
                while (lIteratorE.hasNext()) {
                    Element lElemHref = (Element) lIteratorE.next();
                    if (lElemHref != null) {
                        String lstrId = lElemHref.getAttributeValue("href");
                        if (lstrId != null) {
                            lstrId = stripUntil(lstrId, "#");
                            if (lstrId.equals(getId())) {
                                String lstrReverseRoleName = iDataManager.lookupReverseRoleName(istrType, astrRole);
                                if (lstrReverseRoleName != null) {
                                    lvectReverse.add(new Object[] { lGenericEntityThat, lstrReverseRoleName });
                                }
            
                            }
                        }
                    }
                }
            }//end while
    
            // The recursion ends because each level detaches its hrefs before recursing, so the
            // next getAssociation no longer finds the pair and returns at its first check.
            Iterator lIteratorR = lvectReverse.iterator();
            while (lIteratorR.hasNext()) {
                Object[] lArrObj = (Object[]) lIteratorR.next();
                GenericEntity lGenericEntityR = (GenericEntity) lArrObj[0];
                String lstrReverseRole = (String) lArrObj[1];
                lGenericEntityR.removeAssociation(lstrReverseRole, this); //recursion
            } //end while
            //Part II: remove reverse link
            if (abDoRev) {
                // If the queued pass already removed the pair, this call finds nothing in the
                // rebuilt cache and returns at once.
                aGenericEntity.removeAssociation(iDataManager.lookupReverseRoleName(istrType, astrRole), this);
            }
        } //end else
        return;
    
    }//end removeAssociation

    /**
     * Removes all href children that point to the given entity id
     */
    private void removeAssociationById(String astrId) {
              // All direct children, whatever their name, whose href points at the id are
              // collected first and detached afterwards, for the same live-list reason as
              // removeAssociation.
              Vector lvectHrefs = new Vector();
              List lList = iElement.getChildren();
              Iterator lIterator = lList.iterator();
              while (lIterator.hasNext()) {
                  Element lElement = (Element) lIterator.next();
                  String lstrId = lElement.getAttributeValue("href");
                  if (lstrId != null) {
                      lstrId = stripUntil(lstrId, "#");
                      if (astrId.equals(lstrId)) {
                          lvectHrefs.addElement(lElement);
                      }
                  }
              }
              //end loop 1
      
      Enumeration lenum = lvectHrefs.elements();
              while (lenum.hasMoreElements()) {
                Element lElement = (Element) lenum.nextElement();
                
                // The detached child itself is marked newOrModified before it leaves the tree,
                // under the usual enabling checks.
                if (DataManager.cbEnableNewOrModified || this.iDataManager.isInvokedByTester()) {
                    if (!iDataManager.ibDisableNewOrModified && !iDataManager.ibDisableNewOrModified) lElement.setAttribute("newOrModified", "true");
                } 
                lElement.detach();
            }
    }//end removeAssociationById

    /**
     * Answers true only for an existing child carrying xsi:nil "1" or "true"; a missing child or
     * any other nil value answers false.
     */
    public boolean isAttributeNil(String astrAttributeName) {
        // Like the getters, the root namespace is tried when the entities namespace has no child;
        // a missing child is not nil.
        Element lElem = iElement.getChild(astrAttributeName,iDataManager.getNamespaceForEntities());
        if (lElem == null) lElem = iElement.getChild(astrAttributeName,iDataManager.getElementRoot().getNamespace());
        if (lElem == null) return false;
        if ((lElem.getAttribute("nil",cNamespaceXsi) != null) && (lElem.getAttribute("nil",cNamespaceXsi).getValue().matches("1|true") )) return true;
        else                                    return false;
    }

    /**
            Removes a hierarchical association; nested entities are moved back to the root.
            @param abDoReverse
                if false, reverse pointers are not traversed
     */
    private void removeAssociationHIER(String astrRole, GenericEntity aGenericEntity, boolean abDoReverse) 
        throws CcReactorEngineException 
    {
    
        // Handles two layouts: this element nested under an entity that reaches it through
        // astrRole, which moves this element to the root; and the target nested under this element
        // under the role, which moves the target to the root. Reverse removal then runs with
        // reverse handling off.
        GenericEntity lGenericEntity = aGenericEntity;
        String lstrThatExtRoleName = astrRole;
    
        //check if this entity needs to be on root
        Element lElemThisParent = iElement.getParentElement();
        boolean lbThisIsOnTheRoot = false;
        if (lElemThisParent != null) {
            String lstrThisParentNodeName = lElemThisParent.getName();
            if (lstrThisParentNodeName != null && lstrThisParentNodeName.startsWith("WorkDocuments")) {
                
                lbThisIsOnTheRoot = true;
            }
        }
    
        //does this match the parent of the hierarchy? 
        ArrayList lArrayListRoleIds = getNestedAssociationIds(lstrThatExtRoleName);
        // Only a non-root element can be nested under the entity being disassociated.
        if (lbThisIsOnTheRoot == false) {
            //is aGE the parent of this entity
            GenericEntity lGenericEntityParent = null;
            if (lElemThisParent != null) {
                lGenericEntityParent = (GenericEntity) iDataManager.getFromHashEntityById(lElemThisParent.getAttributeValue("id"));
            }
    
            if (lGenericEntityParent != null) {
                String lstrThisExtRoleName = iElement.getName();
                String lstrThisRoleName = lstrThisExtRoleName;
                // The parent's role name for this element is mapped to the role pointing back; if
                // that equals astrRole, this element hangs under the entity being disassociated.
                String lstrTestRoleName = iDataManager.lookupReverseRoleName(lGenericEntityParent.getEntityType(), lstrThisRoleName, this.istrType);
    
                if (lstrTestRoleName != null && lstrTestRoleName.equals(astrRole)) {
                    if (lArrayListRoleIds == null) {
                        lArrayListRoleIds = new ArrayList();
                    }
                    lArrayListRoleIds.add(lGenericEntityParent.getId());
                
                    // This element leaves its parent, is renamed from the role name to its entity
                    // type and appended to the root, and the parent id is queued for the loop
                    // below.
                    iElement.detach();
                    this.ibHasBeenRemoved=true;
                    String lstrRoleName = null;
                    if (iDataManager.isInvokedByTester()) iElement.removeAttribute("TesterName");
                    lstrRoleName = getExtEntityType();
                    iElement.setName(lstrRoleName);
            
                    if (iDataManager.isInvokedByTester() || DataManager.cbEnableNewOrModified) {
                        // The newOrModified mark is dropped from this element when it returns to
                        // the root.
                        iElement.removeAttribute("newOrModified");
                    }
                    iDataManager.getElementRoot().addContent(iElement);
                } //endif
            } //endif
        } //end check if this entity needs to be on root
        
        // Each queued id resolves to an entity; only the one whose element id equals the target's
        // id is moved to the root.
        if (lArrayListRoleIds != null) {
            Iterator lIteratorRoleIds = lArrayListRoleIds.iterator();
            while (lIteratorRoleIds.hasNext()) {
                Object lobj = lIteratorRoleIds.next();
                if (lobj instanceof String) {
                    String lstrRoleId = (String) lobj;
                    Object lobj2 = iDataManager.getFromHashEntityById(lstrRoleId);
                    if (lobj2 instanceof GenericEntity) {
                        GenericEntity lGenericEntity2 = (GenericEntity) lobj2;
                        if (lGenericEntity2 != null) {
                            Element lElement = lGenericEntity2.iElement;
                            String lstrId = lElement.getAttributeValue("id");
                            if (lstrId != null && lstrId.equals(aGenericEntity.getId())) {
                                //found the element of the entity to disassociate
                                if (DataManager.cbEnableNewOrModified || this.iDataManager.isInvokedByTester()) {
                                    // Before moving, the old parent is marked: newOrModified when
                                    // the grandparent is exactly "WorkDocuments", and
                                    // newOrModified plus ChildWasRemoved when the parent is not
                                    // the root itself.
                                    String lstrGrandParent = null;
                                    Element lElemParent2 = lElement.getParentElement();
                                    if (lElemParent2 != null) {
                                        Element lElemGrandParent = null;
                                        lElemGrandParent = lElemParent2.getParentElement();
                                        if (lElemGrandParent != null) {
                                            lstrGrandParent = lElemGrandParent.getName();
                                        }
                                        if (lstrGrandParent != null) {
                                            if (lstrGrandParent.equals("WorkDocuments")) {
                                                if (!iDataManager.ibDisableNewOrModified) {
                                                    lElemParent2.setAttribute("newOrModified", "true");
                                                }
                                            }
                                        }
                                        String   lstrParentName2 = lElemParent2.getName();
                                        if (lstrParentName2 != null) {
                                            if  (!lstrParentName2.equals("WorkDocuments")) {
                                                if (!iDataManager.ibDisableNewOrModified) {
                                                    lElemParent2.setAttribute("newOrModified", "true");
                                                }
                                                lElemParent2.setAttribute("ChildWasRemoved","true");
                                            }
                                        }
                                    }
                                }
                                // Flags the target entity, not this one, as removed.
                                lElement.detach();
                                lGenericEntity.ibHasBeenRemoved=true;
                                
                                if (iDataManager.isInvokedByTester()) lElement.removeAttribute("TesterName");
                                String lstrRoleName = lGenericEntity.getExtEntityType();
                                // Renamed from the role name back to its entity type so that it
                                // reads as a top-level entity.
                                lElement.setName(lstrRoleName);
                                iDataManager.getElementRoot().addContent(lElement);
                                
                                // After the move the element is marked newOrModified only when a
                                // direct child carries the mark, so edits inside it stay visible.
                                if  (lGenericEntity.childrenAreNewOrModified()) {
                                    if (DataManager.cbEnableNewOrModified || this.iDataManager.isInvokedByTester()) {
                                        if (!iDataManager.ibDisableNewOrModified) {
                                            lElement.setAttribute("newOrModified", "true");
                                        }
                                    }
                                }
                            } //endif match id
                        }
                    }
                } //end if
            }
        } //end if
    
        //Part II: remove reverse link
        if (abDoReverse == true) {
            // Reverse handling is off on the other side, so the two entities do not remove each
            // other in a loop.
            lGenericEntity.removeAssociation(iDataManager.lookupReverseRoleName(istrType, astrRole), this, false);
        }
    
    }//end removeAssociationHIER
    
    /**
     * Takes this entity out of the document: every href to it is detached, parents emptied by that
     * are detached with their own hrefs, nested role children move to the root, and finally the
     * entity leaves the id hash and the tree.
     */
    public void retract() {
        String lstrThisEntityId = getId();
        // Collects every element anywhere under the root whose href points at this id, including
        // the root itself.
        Set lsetItem = new HashSet();
        //fetch all hrefs from top of tree
        drillDownForHrefs(iDataManager.getElementRoot(), lsetItem);
        
        Vector lvectDetach = new Vector();
        Iterator lIteratorItem = lsetItem.iterator();
        while (lIteratorItem.hasNext()) {
            Element lElemItem = (Element) lIteratorItem.next();
            Element lElemItemParent = lElemItem.getParentElement();
            lElemItem.detach();
            // A parent left with no children is detached too, and its id is kept so that hrefs
            // pointing to it can be removed.
            if (lElemItemParent.getChildren().size() < 1) {
                String lstrDetachedId = lElemItemParent.getAttributeValue("id");
                lvectDetach.add(lstrDetachedId);
                lElemItemParent.detach();
            }
        }

        //remove the hrefs that point to the parents detached above
        Iterator lIteratorDetach = lvectDetach.iterator();
        while (lIteratorDetach.hasNext()) {
            String lstrDetachId = (String) lIteratorDetach.next();
            if (lstrDetachId != null) {
                // findHrefPointers walks from this element's parent, so this must run while this
                // element is still attached, before the detach at the end.
                Collection lCollection = findHrefPointers(lstrDetachId);
                Iterator lIteratorC = lCollection.iterator();
                while (lIteratorC.hasNext()) {
                    Element lELemTarget = (Element) lIteratorC.next();
                    if (lELemTarget != null) {
                        lELemTarget.detach();
                    }
                }
            }
        }

        //Now get all roles known for this entity
        Object [] larrRoles = iDataManager.lookupAllRolesForEntity(this.istrType);
        // A set of role names from the vocabulary, used to pick out nested role children.
        Set lSetRoles = new HashSet();
        for (int i = 0 ; i < larrRoles.length ; i++) {
            lSetRoles.add(larrRoles[i]);
        }
        
        //as to list so we don't have concurrent modification issues
        ArrayList lListToMove = new ArrayList();
        
        Element lElemRoot = iDataManager.getElementRoot();
        
        // Children are collected before moving so that the live child list is not changed during
        // iteration.
        Iterator lIt = iElement.getChildren().iterator();
        while (lIt.hasNext()){
            Element lElemChild = (Element)lIt.next();
            if (lSetRoles.contains(lElemChild.getName())){
                lListToMove.add(lElemChild);
            }
        }
        
        //move the nested role elements up to the root
        lIt = lListToMove.iterator();
        while (lIt.hasNext()){
            Element lElemChild = (Element)lIt.next();
            lElemChild.detach();
            // A role child is renamed to its entity type, tagged TesterName and appended to the
            // root; when getRoleType returns null the child stays detached and leaves the
            // document.
            String lstrEntityName = iDataManager.getRoleType(this.istrType, lElemChild.getName());
            if (lstrEntityName != null){
                lElemChild.setName(lstrEntityName);
                lElemChild.setAttribute("TesterName", lstrEntityName);
                lElemRoot.addContent(lElemChild);
            }
        }
        
        // Removed from the id hash before detaching, so later lookups by this id no longer return
        // this entity.
        iDataManager.removeFromHashEntityById(lstrThisEntityId); 
    
        this.iElement.detach();
        this.ibHasBeenRemoved=true;
    }
    
    public void setAssociation(String astrRole, DradazaBaseDataObject aCDO) {
        // Unwraps the CDO and delegates.
        setAssociation(astrRole, aCDO.getGenericEntity());
    }

    /** Setting a new association also handles the reverse link */
    public void setAssociation(String astrRole, GenericEntity aGenericEntity) {
        if (Log.INFO <= Log._iLogLevel) {
            if (aGenericEntity == null) {
                Log.logInfo(new StringBuffer().append(iElement.getName()).append("[").append(getId()).
                        append("].setAssociation(").append(astrRole).append(", null) ").toString(), this);
            }
            else {
                Log.logInfo(
                        new StringBuffer().append(iElement.getName()).append("[").append(getId()).
                        append("].setAssociation(").append(astrRole).append(", ").
                        append(aGenericEntity.getEntityState().getName()).append("[").append(aGenericEntity.getId()).append("]) BEGIN").
                        toString(), this);
            }
        }
    
        // Skips all work when the cached set already holds exactly this one entity, or when
        // nothing is cached and the value is null; the comparison uses the cache as is, without
        // rebuilding it.
        if (equalAssoc(astrRole, aGenericEntity)) {
            return;
        }
            
        //remove the existing associations
        clearAssociation(astrRole, false);
            
        // The role has just been cleared without reverse-link cleanup, so a null value leaves it
        // empty and nothing more happens.
        if (aGenericEntity != null)
            {
            //can only have a reverse link if the value is not null
            String lstrThisEntityType = getExtEntityType();
            // When the reverse role has multiplicity "1", the target's existing reverse link is
            // cleared first with reverse cleanup, so it ends up pointing only here; for example,
            // with reverse role owner of multiplicity "1", the target's previous owner loses it.
            String lstrRevRole = this.getDataManager().lookupReverseRoleName(lstrThisEntityType, astrRole);
            String lstrRevMult = this.getDataManager().getRoleMultiplicity(aGenericEntity.getEntityType(), lstrRevRole);
            if (lstrRevMult != null && lstrRevMult.equals("1"))
                aGenericEntity.clearAssociation(lstrRevRole, true);
            addAssociation(astrRole, aGenericEntity);
            }
    
    }//setAssociation end

    /**
     * Sets a role to a whole collection: when equalAssoc reports a difference, FLAT and HIER both
     * clear the role with reverse cleanup and add each item; other structures change nothing.
     */
    public void setAssociation(String astrRole, Collection aCollection) {
        if (Log.INFO <= Log._iLogLevel) {
            int liSize = -1;
            if (aCollection != null) {
                liSize = aCollection.size();
            }
            Log.logInfo(new StringBuffer().append("setAssociation(").append(astrRole).append(", Collection.size(): ").
                    append(liSize).append(") BEGIN").toString(), this);
        }
    
        // equalAssoc compares the cached set with the given collection through Collection.equals.
        if (equalAssoc(astrRole, aCollection)) {
            return;
        }
    
        if (iDataManager.getMsgStructure().equals(DataManager.cstrMsgStructureFLAT)) {
            clearAssociation(astrRole);
            addAssociation(astrRole, aCollection);
            
        }
        else if (iDataManager.getMsgStructure().equals(DataManager.cstrMsgStructureHIER)) {
            clearAssociation(astrRole);
            addAssociation(astrRole, aCollection);
        }
    }//end setAssociation(String astrRole, Collection aCollection)

    /**
     * Boxes and delegates; the cast holds because setAttribute returns its argument.
     */
    public Boolean setAttribute(String astrAttr, boolean abVal) {
        return (Boolean) this.setAttribute(astrAttr, new Boolean(abVal));
    }

    /**
     * Notifies observers, caches the value, then writes the child element: a new child gets
     * NodeType, Type and newOrModified marks; null becomes xsi:nil="1" with no text or href;
     * anything else clears nil and writes text.
     */
    public Object setAttribute(String astrAttributeName, Object aobjValue) {
        if (Log.INFO <= Log._iLogLevel) {
               Log.logInfo(new StringBuffer().append("setAttribute() ").append(this.getEntityType()).append("[").append(this.getId()).append("].").
                       append(astrAttributeName).append(" VALUE: ").append(aobjValue).append(" BEGIN").toString(), this);
           }
        // The DataManager is flagged as modified even when the new value equals the old one.
        notifyObserver(astrAttributeName);
        
        // Caching before the element write means getAttribute returns the exact object passed; for
        // example, after setting Long 5, getAttributeInteger returns that Long without parsing.
        ihashmapAttrs.put(astrAttributeName, aobjValue);

        // With transient removal on, a transient attribute exists only in the cache; the element
        // is not touched.
        if (iDataManager.isRemoveTransients() && isTransientAttributeName(astrAttributeName))  
        {
            return aobjValue;
        }
    
        String lstrDataType; 
        String lstrExtDataType;
        String lstrExtAttrName = astrAttributeName;
        String lstrEntityType = getEntityType();
        
        
          // The vocabulary type is used only for the Type attribute of a newly created child.
          lstrExtDataType = iDataManager.lookupAttributeDataType(iDataManager.istrArrLookup, lstrEntityType, astrAttributeName);
      
        lstrDataType = lstrExtDataType;
        
        // Lookup in both namespaces, in the getters' order, so a child found in the root namespace
        // is updated in place rather than duplicated.
        Element lElemIn = iElement.getChild(lstrExtAttrName,iDataManager.getNamespaceForEntities());
    
        //does child exist?
        if (lElemIn == null) {
            lElemIn = iElement.getChild(lstrExtAttrName, iDataManager.getElementRoot().getNamespace());//try alternate namespace
        }
        
        Element lElem = lElemIn;
        if (lElemIn == null) {
            // A missing child is created in the entities namespace and appended after the existing
            // children.
            lElem = new Element(lstrExtAttrName, iDataManager.getNamespaceForEntities());
    
            iElement.addContent(lElem);
            
            if (iDataManager.isRemoveTransients() == false) {
                    lElem.setAttribute("NodeType", "Attribute");
                            
                    if (lstrDataType != null) {
                                    lElem.setAttribute("Type", lstrDataType);
                                    }
            }
            
            // A new non-transient child is marked newOrModified, and the entity element is marked
            // too when its own parent is exactly "WorkDocuments".
            if (isTransientAttributeName(astrAttributeName)== false) {
                if (iDataManager.isInvokedByTester() || DataManager.cbEnableNewOrModified) {
                    Element lElemParent = null;
                
                    if (!iDataManager.ibDisableNewOrModified) {
                        lElem.setAttribute("newOrModified", "true");
                        }
                    lElemParent = iElement.getParentElement();
                    if (lElemParent != null) {
                        String lstrParent = lElemParent.getName();
                        if (lstrParent.equals("WorkDocuments")) {
                             if (!iDataManager.ibDisableNewOrModified) {
                                 iElement.setAttribute("newOrModified", "true");
                             }
                        }
                    }
                }
            }
            else {//end if transient
                // Transient children reach here only when transient removal is off, and
                // "Attribute" set above is replaced with "DerivedAttribute".
                if (iDataManager.isRemoveTransients() == false) {
                            lElem.setAttribute("NodeType", "DerivedAttribute");
                    }
                }
            }
            
        String lstrDebugText = "NULL";
            // Null value: a non-transient child is marked, and the entity element is marked when
            // the child's grandparent is "WorkDocuments"; the nil marker below is written for
            // transient names too.
            if (aobjValue == null) {
                if (isTransientAttributeName(astrAttributeName)== false) {
                    if (iDataManager.isInvokedByTester() || DataManager.cbEnableNewOrModified) {
                        if (!iDataManager.ibDisableNewOrModified) {
                            lElem.setAttribute("newOrModified", "true");
                        }
                    }
                    Element lElemParent = lElem.getParentElement();
                    if (lElemParent != null) {
                        Element lElemGrandParent = (Element)lElemParent.getParentElement();
                        String lstrGrandParent = null;
                        if (lElemGrandParent != null) {
                            lstrGrandParent = lElemGrandParent.getName();
                        }
                    
                        if (iDataManager.isInvokedByTester() || DataManager.cbEnableNewOrModified)
                            {
                            if ("WorkDocuments".equals(lstrGrandParent)) {
                            if (!iDataManager.ibDisableNewOrModified) {
                                lElemParent.setAttribute("newOrModified", "true");
                            }
                        }
                    }
                }
            }
            
                // The nil marker, empty text and removed href are how getAttribute and the typed
                // getters recognise a null.
                lElem.setAttribute("nil","1",cNamespaceXsi);
                lElem.setText(null);
                lElem.removeAttribute("href");
            }
        else if (lElem != null) {
              DataManager iDataManager = this.iDataManager;
              lElem.removeAttribute("nil",cNamespaceXsi)     ;
                 // OclDate values are written in Zulu form only outside the tester and when the
                 // DataManager complies with the service contract; otherwise, and for every other
                 // type, toString is written.
                 if  (iDataManager.isInvokedByTester() == false && iDataManager.isComplyWithServiceContract() == true && aobjValue instanceof OclDate) {
                     OclDate lOclDate = (OclDate) aobjValue;
                     lElem.setText(lOclDate.toZulu());
                    lstrDebugText = lElem.getText();
                    }
                 else {
                     lElem.setText(aobjValue.toString());
                     lstrDebugText = lElem.getText();
                 }
                
                // Same marking as the null branch, except the entity element is marked only when
                // the grandparent exists and is named "WorkDocuments".
                if (isTransientAttributeName(astrAttributeName) == false) {
                    if (iDataManager.isInvokedByTester() || DataManager.cbEnableNewOrModified) {
                        if (!iDataManager.ibDisableNewOrModified) {
                            lElem.setAttribute("newOrModified", "true");
                        }}
                    
                        Element lElemParent = lElem.getParentElement();
                    if (lElemParent != null) {
                            Element lElemGrandParent = lElemParent.getParentElement();
                            String lstrGrandParent = null;
                            if (lElemGrandParent != null) {
                                lstrGrandParent = lElemGrandParent.getName();
                                
                                if ("WorkDocuments".equals(lstrGrandParent)) {
                                if (iDataManager.isInvokedByTester() || DataManager.cbEnableNewOrModified) {
                                    if (!iDataManager.ibDisableNewOrModified)
                                        lElemParent.setAttribute("newOrModified", "true");
                                    }
                                }
                            }
                        }
            }
    }//end else-if
            
        if (Log.INFO <= Log._iLogLevel) {
            Log.logInfo(new StringBuffer().append("setAttribute() ").append(this.getEntityType()).append("[").append(this.getId()).append("].").
                    append(astrAttributeName).append(" RETURNING VALUE: ").append(aobjValue).toString(), this);
        }
    
        // Returns the argument unchanged, which the typed setters rely on for their casts.
        return aobjValue;
    }//end setAttribute

    public void setCreatedByReactor(boolean abCreatedByReactor) {
        ibCreatedByReactor = abCreatedByReactor;
    }


    /**
     * <p>
     * Sets the value of a DataManager for the GenericEntity.
     * </p>
     * @param aDataManager
     *             the DataManager
     */
    public void setDataManager(DataManager aDataManager) {
        // Must be called before any method that reads types, namespaces or the entity hash.
        iDataManager = aDataManager;
    }

    /**
     *    Set/reset the parent for current node, detach first. 
     */
    public void setElementParent(Element aElementNewParent) {
        // Null is ignored. Otherwise the element is detached and appended under the new parent;
        // under "WorkDocuments" it is marked only if a direct child is marked, and elsewhere both
        // it and the new parent are marked when marking is enabled.
        if  (aElementNewParent == null){
            return;
        }
        if (aElementNewParent != null) {
            this.detachFromElementParent();
            aElementNewParent.addContent(this.iElement); 
            
            String lstrParentName = aElementNewParent.getName();
            if ( (this.iDataManager.isInvokedByTester() ==false)    &&     (DataManager.cbEnableNewOrModified == false)  )
                {
                // Without tester mode or the global flag, the move happens but no marks are
                // written.
                return;
                }
            if       ("WorkDocuments".equals(lstrParentName))
                {
                if (childrenAreNewOrModified())
                    {
                    if  (!iDataManager.ibDisableNewOrModified)
                        this.iElement.setAttribute("newOrModified", "true");
                    }
                }
            else
                {
                if (!iDataManager.ibDisableNewOrModified)
                    this.iElement.setAttribute("newOrModified", "true");
                    
                if (!iDataManager.ibDisableNewOrModified)
                    aElementNewParent.setAttribute("newOrModified", "true");
                }

        }
    
    }

    /**
     * <p>Sets the value of the entity state.</p>
     * @param aElement
     *             entity state object
     */
    public void setEntityState(Element aElement) {
        // Only the element is replaced; the cached id, types and attribute values are not reset,
        // so this should precede the first getId or getEntityType.
        iElement = aElement;
    }


    public void setTransientAttributeNames(ArrayList aarrlistTransientAttributeNames) {
        // The list object itself is kept, so later changes to it affect isTransientAttributeName.
        iarrlistTransientAttributeNames = aarrlistTransientAttributeNames;
    }

    /**
     * <p>Returns the value of the id.</p>
     *
     * @return string representation of this entity
     */
    public String toString() {
        // Uses getId, so an entity without an id prints as "null" when concatenated.
        return getId();
    
    }

    /**
     * Used by the GenericEntity package to notify interested observer
     * when a change is made to the feature of this Entity
     */
    protected void notifyObserver(String astrFeature) {
        // Both DataManager modified flags are set on every notification, even when no observer is
        // registered for the feature.
        iDataManager.setGolbalModified(true);
        iDataManager.setLocalModified(true);
        
        // Observers are registered per feature name by addObserver; only those for this feature
        // are told through set().
        Set lSet = (Set) imapFeatureObservers.get(astrFeature);
        if (lSet != null) {
            Iterator lIteratorObservers = lSet.iterator();
            while (lIteratorObservers.hasNext()) {
               ReactorObserver lObserver = (ReactorObserver)lIteratorObservers.next();
               lObserver.set();
            }
        }
    }

    /**
        Adds an href child for the association unless an equal one already exists
     */
    private void addAssociationAsHref(String astrRole, GenericEntity aGenericEntity) {
        // An existing child counts as a duplicate when its name is the role and it has href "#id"
        // or an id equal to the target's; for target "E7", both <role href="#E7"> and a nested
        // <role id="E7"> block a new href, while href "doc#E7" does not, being compared exactly.
        boolean lbDuplicate = false;
        String lstrNewId = aGenericEntity.getId();
        String lstrNewHrefId = new StringBuffer().append("#").append(lstrNewId).toString();
        
                List lList = iElement.getChildren();
                Iterator lIterator = lList.iterator();
                while (lIterator.hasNext()) {
                        Element lElemChild = (Element) lIterator.next();
    
                        String lstrOldId = lElemChild.getAttributeValue("id");
                        String lstrOldHrefId = lElemChild.getAttributeValue("href");
                        
                        if  (lstrOldHrefId != null && lstrOldHrefId.equals(lstrNewHrefId)) {
                            if       (astrRole.equals(lElemChild.getName()))
                                    lbDuplicate = true;
                             }
                        else if (lstrOldId != null && lstrOldId.equals(lstrNewId)) {
                            if        (astrRole.equals(lElemChild.getName()))
                                    lbDuplicate = true;
                             }
                }
    
                if (lbDuplicate == false) {
                    String lstrExtRoleName = astrRole;
                    // The new href child carries NodeType Association and the target's type unless
                    // transients are removed, and both it and this element are marked
                    // newOrModified when marking is enabled.
                    Element lElemHref = new Element(lstrExtRoleName, iDataManager.getNamespaceForEntities());
                    lElemHref.setAttribute("href", new StringBuffer().append("#").append(aGenericEntity.getId()).toString());
                    if (iDataManager.isRemoveTransients() == false) {
                    lElemHref.setAttribute("NodeType", "Association");
                    String lstrTargetEntityType = aGenericEntity.getEntityType();
                    if (lstrTargetEntityType != null)
                        lElemHref.setAttribute("Type", lstrTargetEntityType);
                    }
    
                    if (iDataManager.isInvokedByTester() || DataManager.cbEnableNewOrModified) {
                        if (!iDataManager.ibDisableNewOrModified)
                            lElemHref.setAttribute("newOrModified", "true");
                    }
                    iElement.addContent(lElemHref);
                    
                    if (iDataManager.isInvokedByTester() || DataManager.cbEnableNewOrModified) {
                        if (!iDataManager.ibDisableNewOrModified)
                            iElement.setAttribute("newOrModified", "true");
                    }
                    
                } //end if
    }

    /**
        Used by addAssociation to determine where the entity should be stored on the graph
     */
    private void addAssociationHIER(String astrRole, GenericEntity aGenericEntity) {
        // Three cases by the target's parent: on the "WorkDocuments" root it is nested under this
        // element renamed to the role; with no parent it is nested directly; under any other
        // parent an href is added instead, so the element keeps one parent.
        GenericEntity lGenericEntity = aGenericEntity;
        String lstrThatExtRoleName = astrRole;
    
        String lstrThatNodeName = lGenericEntity.iElement.getName();
        Element lElemThatParent = lGenericEntity.iElement.getParentElement();
        String lstrThatParentName = null;
        boolean lbIsThatEntityOnRoot = false;
        if (lElemThatParent != null) {
            lstrThatParentName = lElemThatParent.getName();
        }
    
        if (lstrThatParentName != null && lstrThatParentName.equals("WorkDocuments"))
                {
            lbIsThatEntityOnRoot = true;
        }

        if (lbIsThatEntityOnRoot) {
            //if this entity is a descendant, leave it alone
            boolean lbIsDescendant = drillDownForId(lGenericEntity.iElement, getId());
            if (lbIsDescendant == false) {
                //take the entity off the root and nest it under this element
                lGenericEntity.iElement.detach();
                lGenericEntity.ibHasBeenRemoved=true;
                if (iDataManager.isInvokedByTester()) lGenericEntity.iElement.removeAttribute("TesterName");
                lGenericEntity.iElement.setName(lstrThatExtRoleName);
                
                //if add fails, then place back where it was
                try {
                    // JDOM throws IllegalAddException when the add would make the element its own
                    // ancestor; the catch restores the earlier state.
                    iElement.addContent(lGenericEntity.iElement);
                    setParentModifiedIfGrandParentIsWorkDocuments(lGenericEntity.iElement);
                    if (iDataManager.isInvokedByTester() || DataManager.cbEnableNewOrModified) {
                        if (!iDataManager.ibDisableNewOrModified) {
                            lGenericEntity.iElement.setAttribute("newOrModified", "true");
                        }
                    }
                }//end try
                catch (IllegalAddException iae) {
                    // The element goes back under its old parent but is appended at the end, so
                    // its former position among siblings is not kept; an href then stands in for
                    // the nesting.
                    lElemThatParent.addContent(lGenericEntity.iElement);//restore back to original
                    //reset values that may have been changed after addContent()
                    lGenericEntity.ibHasBeenRemoved=false;
                    if (iDataManager.isInvokedByTester()) lGenericEntity.iElement.removeAttribute("TesterName");
                    lGenericEntity.iElement.setName(lstrThatNodeName);
                    addAssociationHrefHIER(lstrThatExtRoleName, aGenericEntity);
                }
            }
            else {
                addAssociationHrefHIER(lstrThatExtRoleName, aGenericEntity);
            }
            
        }
        else if (lElemThatParent == null) {
            //ADD link to parent entity
            if (!lstrThatNodeName.equals(lstrThatExtRoleName)) {
                // A detached target is renamed to the role name before being nested; TesterName is
                // dropped first when marking is enabled.
                if (iDataManager.isInvokedByTester() || DataManager.cbEnableNewOrModified) {
                    lGenericEntity.iElement.removeAttribute("TesterName");
                }
                lGenericEntity.iElement.setName(lstrThatExtRoleName); 
            }

        
            if (iDataManager.isInvokedByTester() || DataManager.cbEnableNewOrModified) {
            if (!iDataManager.ibDisableNewOrModified) {
                lGenericEntity.iElement.setAttribute("newOrModified", "true");
            }
        }
        
            // This element is marked as well, since it gained a child.
            iElement.addContent(lGenericEntity.iElement); 
            if (iDataManager.isInvokedByTester() || DataManager.cbEnableNewOrModified) {
                if (!iDataManager.ibDisableNewOrModified) {
                    iElement.setAttribute("newOrModified", "true");
                }
            }
        }
        else {
    
            // The target already sits under another entity, so only an href is added, keeping the
            // element single-parented.
            addAssociationHrefHIER(lstrThatExtRoleName, aGenericEntity);
        }
    }//end addAssociationHIER

    /** Used in situations where HREF and HIER are mixed,
    used to prevent duplication
     */
    private boolean isThisAlreadyAChild(String astrChildName, String astrChildId) {
        // A child with both name and id matches on name and id; a child without an id matches when
        // its name equals the role and its href is "#" plus the id, for example href "#E7" for id
        // "E7".
        if (astrChildName == null) {
            return false;
        }
        if (astrChildId == null || astrChildId.length() < 1) {
            return false;
        }
        
        
            List lList = iElement.getChildren();
       
        if (lList == null) {
            return false;
        }
        Iterator lIterator = lList.iterator();
        while (lIterator.hasNext()) {
            Element lElemChild = (Element) lIterator.next();
            String lstrName = lElemChild.getName();
            String lstrId = lElemChild.getAttributeValue("id");
            
            if (lstrName != null && lstrId != null) {
                if (lstrName.equals(astrChildName) && lstrId.equals(astrChildId)) {
                    return true;
                }
            }
            else {
                //mixed, look for href
                String lstrHrefName = lElemChild.getName();
                String lstrHrefId = lElemChild.getAttributeValue("href");
                if  (lstrHrefName != null && lstrHrefId != null && lstrHrefName.equals(astrChildName) && lstrHrefId.equals(new StringBuffer().append("#").append(astrChildId).toString())) {
                    return true;
                }
            }
        }
        return false;
    
    }

    /** Adds an href child for a hierarchical association, unless it already exists */
    private void addAssociationHrefHIER(String astrThatExtRoleName, GenericEntity aGenericEntity) {
    // Skips duplicates, nested or href, then appends an href child without the NodeType and Type
    // attributes the FLAT path writes; this element is marked only when its parent is
    // "WorkDocuments".
    String lstrChildName = astrThatExtRoleName;
        String lstrChildId = aGenericEntity.getId();
        if (this.isThisAlreadyAChild(lstrChildName, lstrChildId)) {
            return;
        }
    
        GenericEntity lGenericEntity = aGenericEntity;
        Element lElemHref = new Element(astrThatExtRoleName,iDataManager.getNamespaceForEntities());
        lElemHref.setAttribute("href", new StringBuffer().append("#").append(aGenericEntity.getId()).toString());
        if (iDataManager.isInvokedByTester() || DataManager.cbEnableNewOrModified) {
            if (!iDataManager.ibDisableNewOrModified) {
                lElemHref.setAttribute("newOrModified", "true");
            }
        }
        
            iElement.addContent(lElemHref);
        
        Element lElemGrandParent = iElement.getParentElement();
        if       (lElemGrandParent != null) {
                String lstrGrandParentNodeName = lElemGrandParent.getName();
                if (lstrGrandParentNodeName.equals("WorkDocuments")) {
                    if (iDataManager.isInvokedByTester() || DataManager.cbEnableNewOrModified) {
                        if (!iDataManager.ibDisableNewOrModified)
                            iElement.setAttribute("newOrModified", "true");
                        }      
                }}
    }

    /**
     * Null names or types are ignored; the map is created on the first valid call.
     */
    private void addDataType(String astrAttributeName, String astrDataType) {
        if (astrAttributeName == null) {
            return;
        }
        if (astrDataType == null) {
            return;
        }
        if (ihashmapDataTypes == null) {
            ihashmapDataTypes = new HashMap();
        }
        ihashmapDataTypes.put(astrAttributeName, astrDataType);
    }

   public boolean childrenAreNewOrModified() {
        // Checks this element's direct children only.
        return childrenAreNewOrModified(iElement);
    }

    /**
     * Looks one level down: a mark on a grandchild does not count, while any direct child with
     * newOrModified="true" does.
     */
    private boolean childrenAreNewOrModified(Element aElement) {
        List lList = aElement.getChildren();
        Iterator lIterator = lList.iterator();
        while (lIterator.hasNext() == true) {
            Element lElement = (Element) lIterator.next();
            String lstr = lElement.getAttributeValue("newOrModified");
            if (lstr != null && lstr.equals("true")) {
                return true;
            }
        }
        return false;
    }

    /** Removes association, AND reverse link */
    public void clearAssociation(String astrRole, boolean abClearReverseLinks) {
        // Refreshes the role when asked, then, if the cache holds targets, detaches this element's
        // role children: nested entities return to the root under their type, hrefs are dropped,
        // and each removed target loses its reverse link.
        String lstrExtRoleName = astrRole;
        
        if (abClearReverseLinks == true) {
            // Without this rebuild, as when setAssociation calls with false, the cached entry
            // alone decides: an empty or absent entry leaves the role's children in the element.
            Collection lsetReturn = getAssociation(astrRole, true);
            // Reverse caches are refreshed only when the role holds exactly one entity.
            if (lsetReturn != null && lsetReturn.size() == 1) {
                String lstrThisEntityType = getExtEntityType();
                String lstrRevRole = this.getDataManager().lookupReverseRoleName(lstrThisEntityType, astrRole);
                Iterator lIt2 = lsetReturn.iterator();
                while (lIt2.hasNext()) {
                    GenericEntity lEntity = (GenericEntity) lIt2.next();
                    if (lEntity == null) {
                        continue;
                    }
                    lEntity.getAssociation(lstrRevRole, false);
                }
            }
        }

        
      Collection lcolAssocs = (Collection) ihashmapAssocs.get(astrRole);
      
        if (lcolAssocs != null && lcolAssocs.isEmpty() == false) //we have some items to remove
            {
    
            notifyObserver(astrRole); 
          
             // The removed set is kept for the reverse-link pass at the end.
             Object lobj = ihashmapAssocs.remove(astrRole);
            
            //go find links
            Vector lvectHrefs = new Vector();
            List lList = null;
            // Only children in the entities namespace named after the role are removed; same-named
            // children in the root namespace stay.
            lList = iElement.getChildren(lstrExtRoleName,iDataManager.getNamespaceForEntities());
              
            Iterator lIterator = lList.iterator();
            while (lIterator.hasNext()) {
                Element lElement = (Element) lIterator.next();
                lvectHrefs.addElement(lElement);
            }//end loop 1
            
                Enumeration lenum = lvectHrefs.elements();
                while (lenum.hasMoreElements()) {
                    Element lElement = (Element) lenum.nextElement();
                
                    // Runs before detach, while the grandparent can still be reached.
                    setParentModifiedIfGrandParentIsWorkDocuments(lElement);
                    lElement.detach();
                    lElement.removeAttribute("TesterName");
                    // A detached child keeps its newOrModified mark only if one of its own
                    // children is marked.
                    if       (this.childrenAreNewOrModified(lElement) == false)
                        if (DataManager.cbEnableNewOrModified || this.iDataManager.isInvokedByTester()) {
                            lElement.removeAttribute("newOrModified");
                        }
                    
                    if (this.iDataManager.getMsgStructure().equals(DataManager.cstrMsgStructureHIER)) {
                        //re-add the element at the root again
                        String lstrEntityType = this.iDataManager.lookupEntityByRoleName(getEntityType(), lElement.getName());
                        if (lstrEntityType != null) {
                            if (this.iDataManager.isInvokedByTester())
                                 lElement.removeAttribute("TesterName");
                
                            lElement.setName(lstrEntityType);
                        }
                        else {
                                    String lstrTempEntityName = lElement.getName();
                                    lstrEntityType = this.iDataManager.lookupEntityByRoleName(this.getEntityType(), lstrTempEntityName);
                                    if (lstrEntityType != null) {
                                        if (this.iDataManager.isInvokedByTester())
                                            lElement.removeAttribute("TesterName");
                
                                        lElement.setName(lstrEntityType);
                                    }
                                    else if (Log.INFO <= Log._iLogLevel) {
                                        Log.logInfo(new StringBuffer().append("clearAssociation(").append(astrRole).
                                                append(") 1452 this.iDataManager.lookupEntityByRoleName(").append(this.getEntityType()).append(", ").
                                                append(lstrTempEntityName).append(") RETURNED NULL").toString(), this);
                                    }
                        }
                
                        // Href children stay detached and leave the document; only nested entity
                        // elements are appended to the root again.
                        String lstrHref = lElement.getAttributeValue("href");
                        if ((lstrHref != null) && (lstrHref.length() >= 1)) {
                            //leave the hrefs alone
                        }
                        else {
                            this.iDataManager.getElementRoot().addContent(lElement);
                        }
                    }//end if HIER
                }//end loop 1
                
            if       (this.iDataManager.getMsgStructure().equals(DataManager.cstrMsgStructureHIER)) {
                //if this element is nested under the role being cleared, move it back to the root
                String lstrParentRoleName = findParentRoleName();
                if (lstrParentRoleName != null && lstrParentRoleName.equals(lstrExtRoleName)) {
                    if (DataManager.cbEnableNewOrModified || this.iDataManager.isInvokedByTester()) {
                        if (!iDataManager.ibDisableNewOrModified) {
                            iElement.setAttribute("newOrModified", "true");
                        }
                    }
                    iElement.detach();
                    this.ibHasBeenRemoved=true;
                    String lstrEntityType = this.getEntityType();
                    if (lstrEntityType != null) {
                        if (this.iDataManager.isInvokedByTester())
                            iElement.removeAttribute("TesterName");
                
                        iElement.setName(lstrEntityType);
                    }
                
                    this.iDataManager.getElementRoot().addContent(iElement);
                }
            }

                //manage reverse link
                if (abClearReverseLinks == true && lobj != null && lobj instanceof Collection)
                    {
                            // Each removed target drops its reverse role with reverse handling
                            // off; a CcReactorEngineException is swallowed so that the remaining
                            // targets are still processed.
                            Iterator lIteratoGenericEntities = ((Collection) lobj).iterator();
                            while (lIteratoGenericEntities.hasNext()) {
                                GenericEntity lGenericEntity = (GenericEntity) lIteratoGenericEntities.next();
                                try {
                                    lGenericEntity.removeAssociation(iDataManager.lookupReverseRoleName(iDataManager.istrArrLookup, istrType, astrRole), this, false);
                                }
                                catch (CcReactorEngineException lree) {
                                }
                            }
                    }    
                } //end if items to remove

     }//end clearAssociation
    
     /**
      * Depth-first search of the descendants, not the element itself; true as soon as any
      * descendant's id equals the given id.
      */
     private boolean drillDownForId(Element aElemThis, String astrThatId) 
     {                   
         List lList = aElemThis.getChildren();
         Iterator lIterator = lList.iterator();
         while (lIterator.hasNext())
             {
              Element lElemChild = (Element)lIterator.next();
              if       (astrThatId.equals(lElemChild.getAttributeValue("id") ) )
                  return true;
              
             if (lElemChild.getChildren().size() > 0)
                  {
                     boolean lb = drillDownForId(lElemChild,astrThatId);
                     if (lb == true)
                     {
                         return lb;
                     }
                  } //end if
             }
         return false;
    }//end drillDownForId

    /**
     * Return a collection of href elements that refer to the given id, searching two levels below the parent element
     */
    private Collection findHrefPointers(String astrHref)
    {
        // Searches the grandchildren of this element's parent, so for an entity on the root it
        // checks every direct child of every root entity; a parentless element would throw here.
        Vector lvectReturn = new Vector();
        if (astrHref != null)
        {
            Element lElemRoot = iElement.getParentElement();
            List lList = lElemRoot.getChildren();
            Iterator lIterator =lList.iterator();
            while (lIterator.hasNext())
                {
                Element lElemChild = (Element)lIterator.next();
                List lList2 = lElemChild.getChildren();
                Iterator lIterator2 =lList2.iterator();
                while (lIterator2.hasNext())
                    {
                    Element lElemChild2 = (Element)lIterator2.next();
                    
                    String lstrId = lElemChild2.getAttributeValue("href");
                    if (lstrId != null)
                    {
                    lstrId = stripUntil(lstrId, "#");
                    if (lstrId.equals(astrHref))
                        lvectReturn.add(lElemChild2);
                    }
                
                    }
                }
            }
        return lvectReturn;
        }

    /** Returns the entity type of the entity owning the parent element, or null */
    private String findParentRoleName()
    {
            // Null when the parent is not an Element, is the document root, or its id is not in
            // the entity hash.
            Element lElemParent = getElementParent();
            String lstrName = iElement.getName();
            String lstrParentRoleName = null;
            if (lElemParent != null && lElemParent.isRootElement() ==  false)
                 {
                 String lstrParentId = lElemParent.getAttributeValue("id");
                 GenericEntity lGenericEntityParent = 
                     (GenericEntity)iDataManager.getFromHashEntityById(lstrParentId);
                 
                 if (lGenericEntityParent != null)
                 {
                 lstrParentRoleName =  lGenericEntityParent.getEntityType();
                 }
                }
        return lstrParentRoleName;
        } //end findParentRoleName
        
        private void lookForReverseAssociationsHIER(String astrRole, Element aElemThisParent, ArrayList aArrayListRoleIds) 
        {
            // Looks among the parent entity's children named like this element for one whose id or
            // raw href equals istrId, and records the parent's id when they differ; the href is
            // compared without stripping "#".
            String lstrThisParentId = aElemThisParent.getAttributeValue("id");
            GenericEntity lGenericEntityParent = 
                (GenericEntity)iDataManager.getFromHashEntityById(lstrThisParentId);
            
            if (lGenericEntityParent != null)
                {
                String lstrThisParentEntityType = lGenericEntityParent.getEntityType();
                String lstrThisRoleName = iElement.getName();
                //this entity should be pointed to by parent with this role name
                String lstrRoleName2 = lstrThisRoleName;
                if (   lstrRoleName2 != null)
                    {
                    String lstrExtRoleName2 = lstrRoleName2;
                    Iterator lIteratorChildren = lGenericEntityParent.iElement.getChildren(lstrExtRoleName2, iDataManager.getNamespaceForEntities()).iterator();
                    boolean lbMatch = false;
                    while (lbMatch == false && lIteratorChildren.hasNext() == true)
                        {
                        Element lElem = (Element)lIteratorChildren.next();
                        String lstrID = lElem.getAttributeValue("id");
                        if (lstrID != null)
                            if (lstrID.equals(istrId))
                                lbMatch = true;
                        String lstrHREF = lElem.getAttributeValue("href");
                        if (lstrHREF != null)
                            if (lstrHREF.equals(istrId))
                                lbMatch = true;
                        }
                    if ( lbMatch  == true)
                        {
                        if (aArrayListRoleIds == null)
                            {
                            aArrayListRoleIds = new ArrayList();
                            }
                        if (getId().equals(lGenericEntityParent.getId()))
                        {
                        }
                        else {
                        aArrayListRoleIds.add(lGenericEntityParent.getId());
                        }
                        }
                    } //end if
                } //end if
        } //end lookForReverseAssociationsHIER

        /**
        * return a LIST of all hrefs that point to the children of this element
        */
        private Vector getHrefChildren(Element aElement)
        {        
            // Direct children only; each href is returned with everything up to its last "#"
            // removed.
            Vector lvectHref = new Vector();
            java.util.List lList =aElement.getChildren();
            Iterator lIterator =lList.iterator();
            while (lIterator.hasNext())
                {
                    Element lElem = (Element)lIterator.next();
                    String lstrHref = lElem.getAttributeValue("href");
                    if (lstrHref != null)
                        {
                        lstrHref = stripUntil(lstrHref,"#");
                        lvectHref.add(lstrHref);
                        }
                }
            return lvectHref;
        }
        
        /**
         * Only direct children named after the role that carry an id, that is nested entities, are
         * listed; href children are skipped, and the list returned is never null.
         */
        private ArrayList getNestedAssociationIds(String astrExtRoleName){
            ArrayList larrlistReturn = new ArrayList();
                List lList = this.iElement.getChildren();
            
            Iterator lIterator = lList.iterator();
           while (lIterator.hasNext())
                {
                Element lElemEntity=(Element)lIterator.next(); //this is the entity
                
                // check if name matches role
                if (lElemEntity.getName().equals(astrExtRoleName))
                    {
                    String lstrId=lElemEntity.getAttributeValue("id");
        
                    if (lstrId!=null)
                         {
                        if (larrlistReturn==null)
                            {
                            larrlistReturn = new ArrayList();
                            }
                        larrlistReturn.add(lstrId);
                        }
                    }
                }

            return larrlistReturn;
            }
    
    /**
     * Takes the first entity found for the element's name as a role and logs a warning when more
     * than one matches.
     */
    private String lookupEntityTypeByRoleName() {
        String lstrType = null;
        String lstrVocab = null;
        String lstrElementName = iElement.getName();
        java.util.Vector lvectEntities = iDataManager.lookupEntitiesByRoleName(lstrElementName);
        if (lvectEntities != null) {
            if (lvectEntities.size() > 0) {
                lstrVocab = (String) lvectEntities.get(0);
            }
            if (lvectEntities.size() > 1) {
                Log.logWarning(new StringBuffer()
            .append("getEntityType() this.lookupEntitiesByRoleName(lstrElementName) FOUND DUPLICATE ROLE NAMES: ")
            .append(lstrVocab).append(", ").append(((Element)lvectEntities.get(1)).getName()).toString(), this);
            }
        }
        if (lstrVocab != null) {
            lstrType = lstrVocab;
        }
        return lstrType;
    }

    /**
     * Lower-cases only the first character, so "Contract" becomes "contract"; an empty string
     * throws ArrayIndexOutOfBoundsException.
     */
    private String lowerCaseFirstChar(String astr) {
        char [] lcArr = astr.toCharArray();
        lcArr[0] = Character.toLowerCase(lcArr[0]);
        return new String(lcArr);
    }

    /**
     * Fills only fields that are still null. istrEntityType falls back to astrType and then to
     * istrType, so setBothEntityTypes(null, null) with istrType "X" leaves istrEntityType "X".
     */
    private void setBothEntityTypes(String astrType, String astrEntityType) {
        if (istrType == null) {
            if (astrType != null) {
            istrType = astrType;
            }
        }
        if (istrEntityType == null) {
            if (astrEntityType != null) {
            istrEntityType = astrEntityType;
            
            }
            else if (astrType != null) {
            istrEntityType = astrType;
            }// in case both entity and role are one and the same
        }

        if (istrEntityType == null)
             {
            if (istrType != null) {
            istrEntityType = istrType;
            } //POST CONDITION
        }

    
    }//end setBothEntityTypes

    /**
     * Marks the element only when tester mode or the global flag enables marking and this
     * DataManager does not disable it.
     */
    private void setNewOrModifiedAttr(Element aElement) {
        if ((iDataManager.isInvokedByTester() == false) && (DataManager.cbEnableNewOrModified == false))
            {
            return;
            }
        if (!iDataManager.ibDisableNewOrModified) {
            aElement.setAttribute("newOrModified", "true");
        }
    
        if (Log.DEBUG <= Log._iLogLevel) {
            Element lElemParent = aElement.getParentElement();
        }
    }

    /**
        Marks the parent of the given element as new or modified when the grandparent is WorkDocuments.
        Returns a description of the element, parent and grandparent.
     */
    private String setParentModifiedIfGrandParentIsWorkDocuments(Element aElement)
    {
        // Builds a description from the outermost element inward by inserting at position 0, each
        // with its id or href in brackets; for <party href="#P1"> under <Contract id="C1"> under
        // the root it reads "GRANDPARENT: WorkDocuments PARENT: Contract[C1] ELEMENT: party[#P1]
        // ".
        StringBuffer lSB = new StringBuffer();
        if (aElement != null)
            {
        
            String lstrId1 = aElement.getAttributeValue("id");
            if (lstrId1 == null || lstrId1.length() < 1) {
                lstrId1 = aElement.getAttributeValue("href");
            }
            String lstrId1d = " ";
            if (lstrId1 != null) {
                lstrId1d = new StringBuffer().append("[").append(lstrId1).append("] ").toString();
            }

            lSB.insert(0, new StringBuffer().append("ELEMENT: ").append(aElement.getName()).append(lstrId1d).toString());
            
            Element lElemParent = aElement.getParentElement();
            if (lElemParent != null) {
                String lstrId2 = lElemParent.getAttributeValue("id");
                if (lstrId2 == null || lstrId2.length() < 1) {
                    lstrId2 = lElemParent.getAttributeValue("href");
                }
                String lstrId2d = " ";
                if (lstrId2 != null && lstrId2.length() > 0) {
                    lstrId2d = new StringBuffer().append("[").append(lstrId2).append("] ").toString();
                }
                lSB.insert(0, new StringBuffer().append("PARENT: ").append(lElemParent.getName()).append(lstrId2d).toString());
            
                Element lElemGrandParent = lElemParent.getParentElement();
                if (lElemGrandParent != null)
                    {
                    String lstrId3 = lElemGrandParent.getAttributeValue("id");
                    if (lstrId3 == null || lstrId3.length() < 1) {
                        lstrId3 = lElemGrandParent.getAttributeValue("href");
                    }
                    String lstrId3d = " ";
                    if (lstrId3 != null && lstrId3.length() > 0) {
                        lstrId3d = new StringBuffer().append("[").append(lstrId3).append("] ").toString();
                    }
                    lSB.insert(0, new StringBuffer().append("GRANDPARENT: ").append(lElemGrandParent.getName()).append(lstrId3d).toString());
                    String lstrGrandParentName = lElemGrandParent.getName();
                    if (lstrGrandParentName != null)
                        {
                        // Only an exact "WorkDocuments" grandparent marks the parent, and the note
                        // is appended only when marking is enabled.
                        if (lstrGrandParentName.equals("WorkDocuments"))
                            {
                            if      (iDataManager.isInvokedByTester() || DataManager.cbEnableNewOrModified)
                                {
                                if (!iDataManager.ibDisableNewOrModified)
                                    lElemParent.setAttribute("newOrModified", "true");
                                lSB.append(" PARENT.NEWORMODIFIED set to true!");
                                }
                            }
                        }
                    
                    }
                }
            }
        return lSB.toString();
    } //end method

    /**
     * Keeps what follows the last occurrence of the marker: "#E12" gives "E12", "a#b#c" gives "c",
     * a trailing "#" gives an empty string, and input without the marker comes back unchanged.
     */
    private String stripUntil(String astrIn, String astrChar) {
        if (astrIn == null) {
            return null;
        }
        if (astrChar == null) {
            return astrIn;
        }
        int liX = astrIn.lastIndexOf(astrChar);
        String lstr;
        if       (liX > -1) {
            lstr = astrIn.substring(liX + 1);
        }
        else {
            lstr = astrIn;
        }
        return lstr;
    }

    /* Used by getAssociation */
    private void getAssociationHIER(String astrRole, HashSet asetReturn) {
        // Does nothing when this element has no parent; otherwise it gathers the parent's id, when
        // the parent reaches this element through astrRole, plus the ids of nested children named
        // after the role.
        Element lElemThisParent = iElement.getParentElement();
        boolean lbThisIsOnTheRoot = false;
        if (lElemThisParent != null) {
            String lstrThisParentNodeName = lElemThisParent.getName();
            if (lstrThisParentNodeName != null) {
                if (lstrThisParentNodeName.startsWith("WorkDocuments")) {
                    lbThisIsOnTheRoot = true;
                }
            }
    
            // A non-null list of ids from nested children named after the role.
            ArrayList lvectRoleIds = getNestedAssociationIds(astrRole);
            // does this match the parent of the hierarchy?
            if (lbThisIsOnTheRoot == false) {
                GenericEntity lGenericEntity =
                (GenericEntity)iDataManager.getFromHashEntityById(lElemThisParent.getAttributeValue("id"));
            
                if (lGenericEntity != null) {
                    // Asks which role the parent's role name for this element maps back to; a
                    // match with astrRole means the parent is associated through this role.
                    String lstrReverseRole =
                    iDataManager.lookupReverseRoleName(iDataManager.istrArrLookup, 
                                       lGenericEntity.getEntityType(), 
                                       iElement.getName(),getEntityType());
                    
                                if (astrRole.equals(lstrReverseRole)) {
                                String lstrThisParentId = iElement.getParentElement().getAttributeValue("id");
                                if (lstrThisParentId != null) {
                                                lvectRoleIds.add(lstrThisParentId);
                                                }
                             }
                            }
                    }
    
            //add the ids of nested children with the role name
            List lList = iElement.getChildren();
            Iterator lIterator = lList.iterator();
            while (lIterator.hasNext()) {
                Element lElemChild = (Element) lIterator.next();
                String lstrElemName = lElemChild.getName();
                if (lstrElemName.equals(astrRole)) {
                    String lstrId = lElemChild.getAttributeValue("id");
                    if (lstrId != null) {
                        lvectRoleIds.add(lstrId);
                    }
                }
            }
    
            // Each id is resolved through the entity hash, and entities that cannot be resolved
            // are skipped.
            if (lvectRoleIds != null) {
                Iterator lIt = lvectRoleIds.iterator();
                while (lIt.hasNext()) {
                    Object lobj = lIt.next();
                    if (lobj instanceof String) {
                        String lstr = (String) lobj;
                        Object lobj2 = iDataManager.getFromHashEntityById(lstr);
                        if (lobj2 instanceof GenericEntity) {
                            GenericEntity lGenericEntity = (GenericEntity) lobj2;
                            if (lGenericEntity != null) {
                                String lstrGenericEntityId = lGenericEntity.getId();
                                if (lstrGenericEntityId != null) {
                                    // Deduplicates by getId as well, matching the id-based equals
                                    // the HashSet already uses.
                                    if (this.isGenericEntityIdAlreadyInHashSet(asetReturn, lstrGenericEntityId) == false) {
                                        asetReturn.add(lGenericEntity);
                                    }
                                }
                            }
                        }
                    }
                } //end while loop
            }
            // Stores the same set getAssociation keeps filling, so the cache already points to it.
            ihashmapAssocs.put(astrRole, asetReturn);
        }
    }//end getAssociationHIER

      /**
       * Linear scan comparing getId of each member; a null or empty id always answers false.
       */
      private boolean isGenericEntityIdAlreadyInHashSet(HashSet aHashSet, String astrGenericEntityId) {
          if (astrGenericEntityId == null || astrGenericEntityId.length() < 1) {
              return false;
          }
          Iterator lIterator = aHashSet.iterator();
          while (lIterator.hasNext()) {
              GenericEntity lGenericEntity = (GenericEntity) lIterator.next();
              String lstrGenericEntityId = lGenericEntity.getId();
              if (astrGenericEntityId.equals(lstrGenericEntityId)) {
                  return true;
              }
          } 
          return false;
      }
    

    /**
     * Both null is equal; only one null is not; a collection compares through Collection.equals; a
     * single value matches only a one-element cache, so cached {E1} equals E1 while {E1, E2} does
     * not.
     */
    protected boolean equalAssoc(String astrRole, Object aobjNew) {
        Collection lCol = (Collection) this.ihashmapAssocs.get(astrRole);
        if ((lCol == null) && (aobjNew == null)) {
            return true;
        }
        if (lCol == null) {
            return false;
        }
        if (aobjNew == null) {
            return false;
        }
        if (aobjNew instanceof Collection) {
            return lCol.equals(aobjNew);
        }
    
        if (lCol.size() != 1) {
            return false;
        }
        return lCol.iterator().next().equals(aobjNew);
    }//END equalAssoc
    
    /**
     * Returns the attribute of the single associated entity as text, or a localized message:
     * POST_MULTIPLE_VALUES when the role holds more than one entity, and POST_MISSING_VALUE when
     * it is empty or the attribute is null.
     */
    public String lookupValue(String astrRole, String astrAttr) {
        Collection lCol = getAssociation(astrRole);
        if (lCol != null) {
            if (!lCol.isEmpty()) {
                if (lCol.size() > 1) {
                    return CcMasterBundle.getString("POST_MULTIPLE_VALUES");
                }
                GenericEntity lEntity = (GenericEntity) lCol.iterator().next();
                Object lobjAttr = lEntity.getAttribute(astrAttr);
                if (lobjAttr != null) {
                    return lobjAttr.toString();
                }
                else {
                    return CcMasterBundle.getString("POST_MISSING_VALUE");
                }
            }
        }
        return CcMasterBundle.getString("POST_MISSING_VALUE");
    
    }

    /**
     * Util method to add attributes in the XML for Change Management
     * Used to keep track of new/updated attribute values in a request
     * user can set Client/Server values for new attributes
     */
    private void setAttributeDataSourceTag(String astrAttributeName, String astrFlag) {
        // Acts only for the tester and only when the database access mode is "RW" or "R"; a null
        // name tags the entity element itself, a missing child does nothing, and flags other than
        // "Client" and "New" write nothing.
        if (!iDataManager.isInvokedByTester())
        {
            return;
        }

            if ((iDataManager.istrDatabaseAccessMode != null) && (iDataManager.istrDatabaseAccessMode.equals("RW") || iDataManager.istrDatabaseAccessMode.equals("R")))
            {
                Element lElem = iElement;
                if (astrAttributeName != null)
                    lElem = iElement.getChild(astrAttributeName,iDataManager.getNamespaceForEntities());
                if (lElem != null)
                {
                    if ("Client".equals(astrFlag)) //get value from Client
                        lElem.setAttribute("attributedatasource", "Client");
                    if ("New".equals(astrFlag)) //new attribute
                        lElem.setAttribute("attributedatasource", "New");
                }
            }//end if !=null
    }

    /**
     * Util method to remove attributes dealt with in the XML for Change Management
     * Used to keep track of new/updated attribute values in a request
     */
    public void removeAttributeDataSourceTag(String astrAttributeName) {
        // Unlike the setter, no tester or access-mode check is made; a missing child is ignored.
        Element lElem = iElement.getChild(astrAttributeName,iDataManager.getNamespaceForEntities());
        if (lElem != null) {
            lElem.removeAttribute("attributedatasource");
        }
    }

    /**
     * Public method launched from tester to set database value to client
     */
    public void setAttributeDataSourceToClient(String astrAttributeName) {
        this.setAttributeDataSourceTag(astrAttributeName, "Client");
    }

    /**
     * Public method launched from tester to set new value from client
     */
    public void setAttributeDataSourceToNew(String astrAttributeName) {
        this.setAttributeDataSourceTag(astrAttributeName, "New");
    }

    /**
     * Util method to set the database Id for existing entities
     * Used to keep track of entities that were retrieved from the database 
     * It is attached to an entity
     */
    public void setDatabaseId(String lstrDatabaseId) {
        // Null and empty ids are ignored, leaving any existing "databaseid" attribute in place.
        if (lstrDatabaseId == null)
            return;
            if (lstrDatabaseId.length()<1)
                return;    
        iElement.setAttribute("databaseid", lstrDatabaseId);
    }
    
    /**
     * Maps "1" to "true" and "0" to "false", passes "true" and "false" through, and returns any
     * other text unchanged, so "TRUE" stays "TRUE".
     */
    public String translateBooleanToCcLiteral(String lstrDataValue)
    {
        if (lstrDataValue == null )
            return null;
        if (lstrDataValue.equals("true"))
            return lstrDataValue;
        if (lstrDataValue.equals("false"))
            return lstrDataValue;
        if (lstrDataValue.equals("1")) 
            return "true";
        if (lstrDataValue.equals("0"))
            return "false";
        return lstrDataValue;
    }
    
    /**
        Collects a distinct list of all entities in the entity hash
        that have an href child pointing to this entity.
     */
    private void getHrefsThatReferToThisEntity()
    {
        // Scans every entity in the DataManager's ihashEntity, checking all direct children of
        // each for an href whose part after the last "#" equals istrId.
        Vector lvectReturn = new Vector();
        Iterator lIterator = this.iDataManager.ihashEntity.values().iterator();
        while (lIterator.hasNext() )
            {
            GenericEntity lGenericEntity = (GenericEntity)lIterator.next();
                 if (lvectReturn.contains(lGenericEntity) == false)
                     {
                     Iterator lIteratorChild = lGenericEntity.iElement.getChildren().iterator();
                     while (lIteratorChild.hasNext() == true)
                         {
                        Element lElem = (Element)lIteratorChild.next();
                        String lstrId = lElem.getAttributeValue("href");
                        lstrId = stripUntil(lstrId, "#");
                        if (lstrId != null)
                            if (lstrId.equals(istrId))
                                lvectReturn.add(lGenericEntity);
                        }
                    }
            }
        return ;
        } //end getHrefsThatReferToThisEntity

    /**
        Recursively collects all elements whose href points to this entity */
    private void drillDownForHrefs(Element aElement, Set aSet)
    {
        // Pre-order walk of the whole subtree, the starting element included, collecting each
        // element whose href, after the last "#", equals this entity's istrId field.
        String lstrHref = aElement.getAttributeValue("href");
        if (lstrHref != null)
            {
            //remove the #
            lstrHref = stripUntil(lstrHref, "#");
            if (this.istrId.equals(lstrHref))
                aSet.add(aElement);
            }
            
        Iterator lIt = aElement.getChildren().iterator();
        while (lIt.hasNext())
            {
            Element lElem = (Element)lIt.next();
            drillDownForHrefs(lElem, aSet);
            }
        return;
    }
}
