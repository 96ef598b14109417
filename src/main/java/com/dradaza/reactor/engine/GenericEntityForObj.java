/*
 * Wraps one business object (BO) as a rule-engine entity, caching attribute values and associated
 * entities in the inherited ihashmapAttrs and ihashmapAssocs maps and reaching the BO by
 * reflection. Reads check the cache first, then ask the data manager whether a name is transient,
 * extended or mapped. ibSmartLookups then picks a smart path using mapped field and method names,
 * or a dumb path that builds get/set names and falls back to a public field. Found Method objects
 * are cached with putMethod per entity type. Association changes are mirrored on the other entity
 * through its reverse role, and read only mode keeps changes in the caches until synchronizeAll
 * writes them.
 */
package com.dradaza.reactor.engine;

import com.dradaza.crml.BigDecimal;
import com.dradaza.crml.BigInteger;
import com.dradaza.crml.OclDate;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.util.CcDataTypes;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Generic entity backed by a business object. Attributes and associations are cached as key value pairs and are
 * read from or written to the business object through public fields, typed get/set methods or generic get/set
 * methods, either as mapped by the data manager (smart lookups) or by naming convention.
 */
public class GenericEntityForObj extends GenericEntity {

    /**
     * Shared by every instance: maps data type names such as "String" to Java classes, giving the
     * exact parameter types that Class.getMethod and getConstructor need, since those lookups
     * match declared parameter types exactly.
     */
    private static EngineTypeMap cTypeMap = new EngineTypeMap();

    // Active reference to the BO.
    Object iobjBO;

    // Unique key given to this entity
    Object iobjKey;

    // Class of the BO followed by its superclasses.
    List iListClasses = new ArrayList();

    // A reference to this entity's data manager. This is necessary as a context and for bookkeeping purposes.
    DataManagerForObj iDataMgr;

    // When set, changes are kept in the entity only and are not written to the business object.
    boolean ibReadOnly;

    // Additional entity types this entity is known by.
    Set isetTypes = new HashSet();

    /**
     * Leaves iobjBO and iDataMgr unset; setBO and setDataManager must run before use, because
     * hashCode, toString and every lookup dereference them.
     */
    public GenericEntityForObj() {
    }

    /**
     * Wraps the given business object under the given entity type.
     */
    public GenericEntityForObj(Object aobjBO, String astrType, DataManagerForObj aDataMgr) {
        // setBO sets istrType to the BO's simple class name and the next line replaces it with
        // astrType, so this order lets the given type win while istrEntityType keeps the full
        // class name.
        setBO(aobjBO, aDataMgr);
        istrType = astrType;

        // The log text is only built when the current level is at or above INFO; aobjBO is
        // non-null here, since setBO has already dereferenced it.
        if (Log.INFO <= Log._iLogLevel) {
            StringBuffer lstrbuf = new StringBuffer("Asserting object class=");
            lstrbuf.append(aobjBO.getClass().getName());
            lstrbuf.append(" hashCode=");
            lstrbuf.append(aobjBO.hashCode());
            Log.logInfo(lstrbuf.toString(), this);
        }
    }

    /**
     * Constructor that also stores a key.
     */
    public GenericEntityForObj(Object aobjBO, Object aobjKey, String astrType, DataManagerForObj aDataMgr) {
        // The key is stored apart from the id: getId is built from the entity type and the hash,
        // never from this key.
        this(aobjBO, astrType, aDataMgr);
        setKey(aobjKey);
    }

    /**
     * Binds the business object and records its class and superclasses.
     */
    public void setBO(Object aobjBO, DataManagerForObj aDataMgr) {
        // There is no null check: a null BO fails on getClass below with a NullPointerException.
        this.iobjBO = aobjBO;
        Class lClass = iobjBO.getClass();
        String lstrClassName = lClass.getName();

        istrEntityType = lstrClassName;
        // Strips the package: "com.x.Order" gives "Order". For a class in the default package
        // lastIndexOf returns -1, so the substring starts at 0 and keeps the whole name.
        istrType = lstrClassName.substring(lstrClassName.lastIndexOf('.') + 1);

        // Builds the search order used by the reflective lookups, most specific first: for Order
        // extends Base the list is [Order, Base, Object]. The list is appended to, not reset, so a
        // second setBO call adds the new hierarchy after the old one.
        while (lClass != null) {
            iListClasses.add(lClass);
            lClass = lClass.getSuperclass();
        }
    }

    public String getId() {
        // Built once and then cached: with entity type "com.x.Order" and hash 12345 the id is
        // "com.x.Order:12345". hashCode delegates to the BO, so the id keeps the BO's hash as it
        // was at the first call.
        if (istrId == null) {
            StringBuffer lstrbuf = new StringBuffer(getEntityType());
            lstrbuf.append(':');
            lstrbuf.append(hashCode());
            istrId = lstrbuf.toString();
        }
        return istrId;
    }

    public void addGenericAssociation(String astrRole, GenericEntityForObj aEntity) {
        // Changes only the cached association: no observer is notified, no reverse role is set and
        // nothing is written to the BO. The Vector is created on first use with room for one
        // entity.
        Collection lCol = (Collection) this.ihashmapAssocs.get(astrRole);
        if (lCol == null) {
            lCol = new Vector(1);
            ihashmapAssocs.put(astrRole, lCol);
        }

        // contains relies on equals, so an entity already listed under this role is not added a
        // second time.
        if (!lCol.contains(aEntity)) {
            lCol.add(aEntity);
        }
    }

    public void addAssociation(String astrRole, GenericEntity aEntity) {
        // Entities of any other GenericEntity subclass are ignored without notice; only
        // GenericEntityForObj instances are linked.
        if (aEntity instanceof GenericEntityForObj) {
            addAssociation(astrRole, (GenericEntityForObj) aEntity);
        }
    }

    public void addAssociation(String astrRole, GenericEntityForObj aEntity) {
        // Observers are told before the change. The forward side goes through addAssociationI,
        // which loads the association from the BO if it is not cached yet and writes the whole
        // collection back.
        notifyObserver(astrRole);
        addAssociationI(astrRole, aEntity);
        // The reverse role is looked up first by the entity type. The reverse side uses
        // addAssociationI, which does no reverse lookup of its own, so the two entities do not
        // keep calling each other.
        String lstrRevRole = iDataMgr.lookupReverseRoleName(istrType, astrRole);

        if (lstrRevRole != null) {
            aEntity.addAssociationI(lstrRevRole, this);
        } else {
            // Fallback when the entity type has no mapping: the simple names of this BO's classes
            // are tried from most specific up, e.g. "Order", then "Base", then "Object", stopping
            // at the first that names a reverse role.
            Iterator lIt = iListClasses.iterator();
            while (lstrRevRole == null && lIt.hasNext()) {
                Class lClass = (Class) lIt.next();
                String lstrClass = lClass.getName();
                lstrClass = lstrClass.substring(lstrClass.lastIndexOf('.') + 1);
                lstrRevRole = iDataMgr.lookupReverseRoleName(lstrClass, astrRole);
            }

            // If no class in the hierarchy names a reverse role, only this side is linked.
            if (lstrRevRole != null) {
                aEntity.addAssociationI(lstrRevRole, this);
            }
        }
    }

    private void addAssociationI(String astrRole, GenericEntityForObj aEntity) {
        // getAssociation returns the cached collection itself, so the add below also changes the
        // cache; setAssociationI is only called, and the BO only written, when the entity was not
        // already present.
        Collection lCol = getAssociation(astrRole);
        if (!lCol.contains(aEntity)) {
            lCol.add(aEntity);
            setAssociationI(astrRole, lCol);
        }
    }

    /**
     * @param astrRole
     *            from this entity.
     * @param aCol
     *            of GenericEntityForObjs.
     */
    public void addAssociation(String astrRole, Collection aCol) {
        // The reverse role is resolved once for the whole collection, with the same
        // entity-type-then-class-name order as the single-entity addAssociation.
        String lstrRevRole = iDataMgr.lookupReverseRoleName(istrType, astrRole);

        if (lstrRevRole == null) {
            Iterator lIt = iListClasses.iterator();
            while (lstrRevRole == null && lIt.hasNext()) {
                Class lClass = (Class) lIt.next();
                String lstrClass = lClass.getName();
                lstrClass = lstrClass.substring(lstrClass.lastIndexOf('.') + 1);
                lstrRevRole = iDataMgr.lookupReverseRoleName(lstrClass, astrRole);
            }
        }

        // Every element must be a GenericEntityForObj or the cast throws ClassCastException.
        // addAssociation already links the reverse side through the same lookup, so the
        // addAssociationI call below finds this entity present and, through its contains check,
        // changes nothing.
        Iterator lIt = aCol.iterator();
        while (lIt.hasNext()) {
            GenericEntityForObj lEntity = (GenericEntityForObj) lIt.next();
            addAssociation(astrRole, lEntity);
            if (lstrRevRole != null) {
                lEntity.addAssociationI(lstrRevRole, this);
            }
        }
    }

    public void clearAllAssociations() {
        // Only roles already in the cache are cleared; a role never read through getAssociation
        // has no key here, and its value on the BO is left alone.
        Iterator lIt = this.ihashmapAssocs.keySet().iterator();
        while (lIt.hasNext()) {
            clearAssociation(lIt.next().toString());
        }
    }

    /**
     * Clears an association and removes this entity from the reverse association of each associated entity.
     */
    public void clearAssociation(String astrRole) {
        // Returns at once when the role is not cached or cached empty, so no observer is told and
        // the BO is not touched; an association held by the BO but never loaded is therefore not
        // cleared.
        Collection lcolAssocs = (Collection) this.ihashmapAssocs.get(astrRole);
        if (lcolAssocs == null || lcolAssocs.isEmpty()) {
            return;
        }

        // From here on the cached collection is non-empty, so getAssociation returns that same
        // collection without rereading the BO.
        notifyObserver(astrRole);
        GenericEntityForObj lEntity = null;
        Collection lCol = getAssociation(astrRole);
        if (lCol != null && !lCol.isEmpty()) {
            // Same reverse-role search as addAssociation: the entity type first, then the simple
            // names of this BO's classes.
            String lstrRevRole = iDataMgr.lookupReverseRoleName(istrType, astrRole);
            if (lstrRevRole == null) {
                Iterator lIt = iListClasses.iterator();
                while (lstrRevRole == null && lIt.hasNext()) {
                    Class lClass = (Class) lIt.next();
                    String lstrClass = lClass.getName();
                    lstrClass = lstrClass.substring(lstrClass.lastIndexOf('.') + 1);
                    lstrRevRole = iDataMgr.lookupReverseRoleName(lstrClass, astrRole);
                }
            }

            if (lstrRevRole != null) {
                // Each associated entity drops this entity from its reverse role. lEntity is left
                // holding the last entity visited, which the direct-reference check below uses to
                // find a setter; when no reverse role exists it stays null.
                Iterator lIt = lCol.iterator();
                while (lIt.hasNext()) {
                    lEntity = (GenericEntityForObj) lIt.next();
                    // Each associated BO is handed to the data manager through addObject before
                    // its reverse side is changed, the same step removeAssociationI takes for the
                    // forward side.
                    iDataMgr.addObject(lEntity.iobjBO);

                    try {
                        // A failure on one reverse side is only logged at INFO; the loop goes on
                        // with the remaining entities.
                        lEntity.removeAssociationI(lstrRevRole, this);
                    } catch (CcReactorEngineException e) {
                        if (Log.INFO <= Log._iLogLevel) {
                            StringBuffer lstrbuf = new StringBuffer("Exception when clearing association ");
                            lstrbuf.append(istrType);
                            lstrbuf.append('.');
                            lstrbuf.append(astrRole);
                            lstrbuf.append(" when removing the reverse association ");
                            lstrbuf.append(lEntity.istrType);
                            lstrbuf.append('.');
                            lstrbuf.append(lstrRevRole);
                            Log.logInfo(lstrbuf.toString(), this);
                        }
                    }
                }
            }

            // For a direct reference, try to null out the singleton directly.
            if ("DirectReference".equals(iDataMgr.lookupRoleImplementationType(istrType, astrRole))) {
                // hasSetAssociationSingleton returns false for a null entity, so when no reverse
                // role was found this branch is skipped. On success setAssociationSingleton has
                // already cached an empty Vector and written null to the BO, so the general clear
                // is not needed.
                if (hasSetAssociationSingleton(astrRole, lEntity)) {
                    if (setAssociationSingleton(astrRole, null)) {
                        return;
                    }
                }
            }

            // Otherwise clear the association the normal way.
            setAssociationI(astrRole, null);
        }
    }

    /**
     * Returns the BO's raw associated objects, not entities; getAssociation wraps them.
     * ibSmartLookups chooses mapped names over names built from the role.
     */
    public Collection getAssociationObj(String astrRole) {
        Collection lCol;
        if (iDataMgr.ibSmartLookups) {
            lCol = getAssociationObjSmart(astrRole);
        } else {
            lCol = getAssociationObjDumb(astrRole);
        }

        return lCol;
    }

    /**
     * Returns the class of the BO's current value for the role, or null when there is no mapping,
     * the value is null or reflection fails. The mapped field is tried before the mapped getter.
     */
    private Class getAssociationObjClass(String astrRole) {
        String lstrField = iDataMgr.lookupRoleFieldName(istrType, astrRole);
        if (lstrField != null) {
            Object lobj = getAttributeField(lstrField);
            if (lobj == null) {
                return null;
            }

            return lobj.getClass();
        }

        String lstrGetter = iDataMgr.lookupRoleGetMethod(istrType, astrRole);
        if (lstrGetter == null) {
            return null;
        }

        // A Method cached earlier under this entity type and getter name is reused. The cache is
        // keyed by type and name, so every entity of the type shares it.
        Method lMethod = iDataMgr.getMethod(istrType, lstrGetter);

        try {
            Iterator lIt = iListClasses.iterator();
            // Only the first class, the BO's own, is asked; Class.getMethod also returns public
            // methods inherited from superclasses, so one call covers the hierarchy. An absent
            // getter raises NoSuchMethodException, caught below.
            if (lMethod == null && lIt.hasNext()) {
                Class lClass = (Class) lIt.next();
                lMethod = lClass.getMethod(lstrGetter);
                if (lMethod != null) {
                    iDataMgr.putMethod(istrType, lstrGetter, lMethod);
                }
            }
            if (lMethod == null) {
                return null;
            }

            Object lobj = lMethod.invoke(iobjBO);
            if (Log.INFO <= Log._iLogLevel) {
                StringBuffer lstrbuf = new StringBuffer(istrType);
                lstrbuf.append(" getAssociation ");
                lstrbuf.append(astrRole);
                lstrbuf.append(" invoke OK value=");
                lstrbuf.append(lobj);
                Log.logInfo(lstrbuf.toString(), this);
            }

            if (lobj == null) {
                return null;
            } else {
                return lobj.getClass();
            }
        } catch (NoSuchMethodException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" getAssociation ", astrRole, e);
            }
        } catch (InvocationTargetException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" getAssociation ", astrRole, e);
            }
        } catch (IllegalAccessException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" getAssociation ", astrRole, e);
            }
        }

        return null;
    }

    private Collection getAssociationObjSmart(String astrRole) {
        // A mapped field takes precedence over any getter mapping. It is read from the BO's own
        // class, and an absent field reads the same as a null value.
        String lstrField = iDataMgr.lookupRoleFieldName(istrType, astrRole);
        if (lstrField != null) {
            Object lobj = getAttributeField(lstrField);
            if (lobj == null) {
                return new ArrayList(0);
            } else if (lobj instanceof Collection) {
                return (Collection) lobj;
            } else if (lobj instanceof Object[]) {
                // Arrays are copied into a new list with null slots dropped, so {a, null, b}
                // becomes [a, b]; any other single value becomes a one-element list.
                Object[] larr = (Object[]) lobj;
                Collection lCol = new ArrayList(larr.length);
                for (int i = 0; i < larr.length; i++) {
                    if (larr[i] != null) {
                        lCol.add(larr[i]);
                    }
                }
                return lCol;
            } else {
                Collection lCol = new ArrayList(1);
                lCol.add(lobj);
                return lCol;
            }
        }

        // Without a field or getter mapping the role reads as empty, never null, so callers can
        // iterate the result directly.
        String lstrGetter = iDataMgr.lookupRoleGetMethod(istrType, astrRole);
        if (lstrGetter == null) {
            return new ArrayList(0);
        }

        Method lMethod = iDataMgr.getMethod(istrType, lstrGetter);

        try {
            Iterator lIt = iListClasses.iterator();
            // As in getAssociationObjClass, the BO's own class is enough, since getMethod also
            // finds inherited public getters; a found getter is cached for the whole entity type.
            if (lMethod == null && lIt.hasNext()) {
                Class lClass = (Class) lIt.next();
                lMethod = lClass.getMethod(lstrGetter);
                if (lMethod != null) {
                    iDataMgr.putMethod(istrType, lstrGetter, lMethod);
                }
            }

            if (lMethod != null) {
                // The raw result is normalised exactly like the field value above: null to an
                // empty list, a Collection as is, an array without its nulls, anything else as one
                // element.
                Object lobj = lMethod.invoke(iobjBO);

                if (Log.INFO <= Log._iLogLevel) {
                    StringBuffer lstrbuf = new StringBuffer(istrType);
                    lstrbuf.append(" getAssociation ");
                    lstrbuf.append(astrRole);
                    lstrbuf.append(" invoke OK value=");
                    lstrbuf.append(lobj);
                    Log.logInfo(lstrbuf.toString(), this);
                }

                if (lobj == null) {
                    return new ArrayList(0);
                } else if (lobj instanceof Collection) {
                    return (Collection) lobj;
                } else if (lobj instanceof Object[]) {
                    Object[] larr = (Object[]) lobj;
                    Collection lCol = new ArrayList(larr.length);
                    for (int i = 0; i < larr.length; i++) {
                        if (larr[i] != null) {
                            lCol.add(larr[i]);
                        }
                    }
                    return lCol;
                } else {
                    Collection lCol = new ArrayList(1);
                    lCol.add(lobj);
                    return lCol;
                }
            }
        } catch (NoSuchMethodException e) {
            // Each reflection failure is only logged, at INFO, and the role then reads as an empty
            // list.
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" getAssociation ", astrRole, e);
            }
        } catch (InvocationTargetException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" getAssociation ", astrRole, e);
            }
        } catch (IllegalAccessException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" getAssociation ", astrRole, e);
            }
        }

        return new ArrayList(0);
    }

    private Collection getAssociationObjDumb(String astrRole) {
        // Builds the getter from the role name, e.g. role "items" gives "getItems"; no data
        // manager mapping is consulted on this path.
        String lstrGetter = toGetter(astrRole);
        Method lMethod = iDataMgr.getMethod(istrType, lstrGetter);

        try {
            Iterator lIt = iListClasses.iterator();
            // One getMethod call on the BO's own class covers inherited public getters; a miss
            // throws and leads to the field fallback below.
            if (lMethod == null && lIt.hasNext()) {
                Class lClass = (Class) lIt.next();
                lMethod = lClass.getMethod(lstrGetter);
                if (lMethod != null) {
                    iDataMgr.putMethod(istrType, lstrGetter, lMethod);
                }
            }

            if (lMethod != null) {
                Object lobj = lMethod.invoke(iobjBO);

                if (Log.INFO <= Log._iLogLevel) {
                    StringBuffer lstrbuf = new StringBuffer(istrType);
                    lstrbuf.append(" getAssociation ");
                    lstrbuf.append(astrRole);
                    lstrbuf.append(" invoke OK value=");
                    lstrbuf.append(lobj);
                    Log.logInfo(lstrbuf.toString(), this);
                }

                if (lobj == null) {
                    return new ArrayList(0);
                } else if (lobj instanceof Collection) {
                    return (Collection) lobj;
                } else if (lobj instanceof Object[]) {
                    Object[] larr = (Object[]) lobj;
                    Collection lCol = new ArrayList(larr.length);
                    for (int i = 0; i < larr.length; i++) {
                        if (larr[i] != null) {
                            lCol.add(larr[i]);
                        }
                    }
                    return lCol;
                } else {
                    Collection lCol = new ArrayList(1);
                    lCol.add(lobj);
                    return lCol;
                }
            }
        } catch (NoSuchMethodException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" getAssociation ", astrRole, e);
            }
        } catch (InvocationTargetException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" getAssociation ", astrRole, e);
            }
        } catch (IllegalAccessException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" getAssociation ", astrRole, e);
            }
        }

        // Reached when the getter is absent or its call fails: the public field named exactly like
        // the role is read instead and normalised the same way, an absent field giving an empty
        // list.
        Object lobj = getAttributeField(astrRole);
        if (lobj == null) {
            return new ArrayList(0);
        } else if (lobj instanceof Collection) {
            return (Collection) lobj;
        } else if (lobj instanceof Object[]) {
            Object[] larr = (Object[]) lobj;
            Collection lCol = new ArrayList(larr.length);
            for (int i = 0; i < larr.length; i++) {
                if (larr[i] != null) {
                    lCol.add(larr[i]);
                }
            }
            return lCol;
        } else {
            Collection lCol = new ArrayList(1);
            lCol.add(lobj);
            return lCol;
        }
    }

    /**
     * Returns entities, not BO objects, and caches the result under the role. A cached collection
     * is returned itself, so changes callers make to it change the cache, which addAssociationI
     * and removeAssociationDumb rely on. Once cached, changes made directly on the BO are not seen
     * until the entry is replaced or set to null.
     */
    public Collection getAssociation(String astrRole) {
        // If there's a local (cached) list of associated objects, return it
        Collection lCol = (Collection) this.ihashmapAssocs.get(astrRole);
        if (lCol != null) {
            return lCol;
        }

        lCol = getAssociationObj(astrRole);
        // The list is sized to the BO's collection, and each object is wrapped in the order the BO
        // returned it.
        ArrayList lList = new ArrayList(lCol.size());
        for (Iterator lIt = lCol.iterator(); lIt.hasNext();) {
            Object lobj = lIt.next();
            String lstrEntityName;

            // The new entity's type would be the object's simple class name, e.g. "com.x.Item"
            // gives "Item"; it is only used when the data manager holds no entity for the object
            // yet.
            lstrEntityName = lobj.getClass().getName();

            lstrEntityName = lstrEntityName.substring(lstrEntityName.lastIndexOf('.') + 1);

            // Reuse the entity the data manager already holds for this object.
            GenericEntityForObj lGeneric = (GenericEntityForObj) iDataMgr.imapData.get(lobj);
            if (lGeneric == null) {
                // Otherwise wrap the object in a new entity and register it with the data manager.
                lGeneric = new GenericEntityForObj(lobj, lstrEntityName, iDataMgr);
                iDataMgr.addEntity(lGeneric);
            }
            lList.add(lGeneric);
        }

        // Caching here makes the next call return the same list; an empty result is cached too, so
        // a role that read as empty is not reread from the BO.
        ihashmapAssocs.put(astrRole, lList);

        return lList;
    }

    /**
     * Resolves the data type from the mappings, then reads through the typed getAttribute; a
     * cached value is returned without any lookup.
     */
    public Object getAttribute(String astrAttr) {
        Object lobj = this.ihashmapAttrs.get(astrAttr);
        // A cached null counts as a miss, so an attribute whose BO value is null is looked up
        // again on every call.
        if (lobj != null) {
            return lobj;
        }

        // Transient attributes live only in the cache: lobj is null here, so an uncached transient
        // attribute reads as null and the BO is never asked.
        if (iDataMgr.isTransientAttrForEntity(istrType, astrAttr)) {
            return lobj;
        }

        // Each extra type added with addType can also mark the attribute transient.
        Iterator lIt = this.isetTypes.iterator();
        while (lIt.hasNext()) {
            if (iDataMgr.isTransientAttrForEntity((String) lIt.next(), astrAttr)) {
                return lobj;
            }
        }

        // The data type comes from the entity type first, then from the extra types in set order;
        // without one the attribute reads as null and the BO is not read.
        String lstrType = iDataMgr.lookupAttributeDataType(istrType, astrAttr);
        lIt = this.isetTypes.iterator();
        while (lstrType == null && lIt.hasNext()) {
            lstrType = iDataMgr.lookupAttributeDataType((String) lIt.next(), astrAttr);
        }

        if (lstrType == null) {
            return null;
        }

        return getAttribute(astrAttr, lstrType);
    }

    /**
     * Typed entry point used by the getAttributeX helpers, which pass the data type themselves;
     * since those callers arrive here directly, the cache and transient checks are made here as
     * well.
     */
    private Object getAttribute(String astrAttr, String astrType) {

        // 1. Cached attribute value?
        Object lobj = this.ihashmapAttrs.get(astrAttr);
        if (lobj != null) {
            return lobj;
        }

        // Check transient implementation.
        if (iDataMgr.isTransientAttrForEntity(istrType, astrAttr)) {
            return lobj;
        }

        Iterator lIt = this.isetTypes.iterator();
        while (lIt.hasNext()) {
            if (iDataMgr.isTransientAttrForEntity((String) lIt.next(), astrAttr)) {
                return lobj;
            }
        }

        // 2. Check whether it is an extended attribute or not.
        boolean lbExt = iDataMgr.isExtendedAttrForEntity(istrType, astrAttr);
        if (!lbExt) {
            for (lIt = this.isetTypes.iterator(); lIt.hasNext();) {
                lbExt = iDataMgr.isExtendedAttrForEntity((String) lIt.next(), astrAttr);
                if (lbExt) {
                    break;
                }
            }
        }
        if (lbExt) {
            return getGenericAttribute(astrAttr, astrType);
        }

        // 3. Java object specific getAttribute calls.
        if (iDataMgr.ibSmartLookups) {
            return getAttributeSmart(astrAttr, astrType);
        }

        return getAttributeDumb(astrAttr, astrType);
    }

    private Object getGenericAttribute(String astrAttr, String astrType) {
        // Both generic routes pass the attribute name as the getter's only argument; the smart one
        // uses a mapped name, the dumb one a configured name.
        if (iDataMgr.ibSmartLookups) {
            return getGenericAttributeSmart(astrAttr, astrType);
        }

        return getGenericAttributeDumb(astrAttr, astrType);
    }

    private Object getGenericAttributeSmart(String astrAttr, String astrType) {
        // #1 - Lookup get method.
        String lstrGetter = iDataMgr.lookupAttributeGetMethod(istrType, astrAttr);
        if (lstrGetter == null) {
            return getGenericAttributeDumb(astrAttr, astrType);
        }
        Method lMethod = iDataMgr.getMethod(istrType, lstrGetter);

        try {
            Iterator lIt = iListClasses.iterator();

            // The mapped getter must take exactly one String parameter, the attribute name: with a
            // mapping to getProperty the call becomes getProperty("color") for attribute "color".
            Class lclassType = cTypeMap.getClassForType("String");
            Class aclassParams[] = new Class[1];
            aclassParams[0] = lclassType;

            // The loop stops at the first class that has the method. getMethod throws when it has
            // none, so a miss on the BO's own class ends the search with NoSuchMethodException,
            // caught below.
            while (lMethod == null && lIt.hasNext()) {
                Class lClass = (Class) lIt.next();
                lMethod = lClass.getMethod(lstrGetter, aclassParams);
                if (lMethod != null) {
                    iDataMgr.putMethod(istrType, lstrGetter, lMethod);
                }
            }

            if (lMethod != null) {
                Object aobjParams[] = new Object[1];
                aobjParams[0] = astrAttr;
                Object lobj = lMethod.invoke(iobjBO, aobjParams);

                if (Log.INFO <= Log._iLogLevel) {
                    StringBuffer lstrbuf = new StringBuffer(istrType);
                    lstrbuf.append(" getAttribute ");
                    lstrbuf.append(astrAttr);
                    lstrbuf.append(" invoke OK value=");
                    lstrbuf.append(lobj);
                    Log.logInfo(lstrbuf.toString(), this);
                }

                // Converts the raw value: a Date becomes an OclDate, a char[] a String, an
                // Object[] the concatenation of its elements, and anything else is turned into
                // text and rebuilt for the data type by CcDataTypes.getValueObject.
                if (lobj != null) {
                    if (lobj instanceof Date) {
                        lobj = new OclDate((Date) lobj);
                    } else if (lobj instanceof char[]) {
                        lobj = convertCharArray(lobj);
                    } else if (lobj instanceof Object[]) {
                        lobj = convertObjArray(lobj);
                    } else {
                        lobj = CcDataTypes.getValueObject(lobj.toString(), astrType);
                    }
                }

                // Caches the converted value, null included; a cached null is still treated as a
                // miss by later reads.
                ihashmapAttrs.put(astrAttr, lobj);

                return lobj;
            }
        } catch (InvocationTargetException e) {
            // Failures are logged as violations and the configured generic getter is tried next,
            // so a wrong mapping does not end the read.
            logViolationException(" getAttribute ", astrAttr, e);
        } catch (NoSuchMethodException e) {
            logViolationException(" getAttribute ", astrAttr, e);
        } catch (IllegalAccessException e) {
            logViolationException(" getAttribute ", astrAttr, e);
        }

        return getGenericAttributeDumb(astrAttr, astrType);
    }

    private Object getAttributeSmart(String astrAttr, String astrType) {
        // #1 - Test whether we know the field-to-attribute mapping.
        String lstrField = iDataMgr.lookupAttributeFieldName(istrType, astrAttr);
        Iterator lIt = this.isetTypes.iterator();
        while (lstrField == null && lIt.hasNext()) {
            lstrField = iDataMgr.lookupAttributeFieldName((String) lIt.next(), astrAttr);
        }

        if (lstrField != null) {
            // The field is read from the BO's own class; its value is converted like a getter
            // result and cached even when null.
            Object lobj = getAttributeField(lstrField);
            if (lobj != null) {
                if (lobj instanceof Date) {
                    lobj = new OclDate((Date) lobj);
                } else if (lobj instanceof char[]) {
                    lobj = convertCharArray(lobj);
                } else if (lobj instanceof Object[]) {
                    lobj = convertObjArray(lobj);
                } else {
                    lobj = CcDataTypes.getValueObject(lobj.toString(), astrType);
                }
            }
            ihashmapAttrs.put(astrAttr, lobj);
            return lobj;
        }

        // #2 - Lookup get method.
        String lstrGetter = iDataMgr.lookupAttributeGetMethod(istrType, astrAttr);
        // The getter name comes only from the entity type's mapping; without one the attribute
        // reads as null and nothing is cached.
        if (lstrGetter == null) {
            return null;
        }
        Method lMethod = iDataMgr.getMethod(istrType, lstrGetter);

        // #3 - Invoke call.
        try {
            Object lobj;

            for (lIt = iListClasses.iterator(); lMethod == null && lIt.hasNext();) {
                Class lClass = (Class) lIt.next();
                // Looks for a public getter with no parameters; the found Method is cached under
                // the entity type and getter name.
                lMethod = lClass.getMethod(lstrGetter);
                if (lMethod != null) {
                    iDataMgr.putMethod(istrType, lstrGetter, lMethod);
                }
            }

            if (lMethod == null) {
                return null;
            }

            lobj = lMethod.invoke(iobjBO);

            if (Log.INFO <= Log._iLogLevel) {
                StringBuffer lstrbuf = new StringBuffer(istrType);
                lstrbuf.append(" getAttribute ");
                lstrbuf.append(astrAttr);
                lstrbuf.append(" invoke OK value=");
                lstrbuf.append(lobj);
                Log.logInfo(lstrbuf.toString(), this);
            }

            if (lobj != null) {
                if (lobj instanceof Date) {
                    lobj = new OclDate((Date) lobj);
                } else if (lobj instanceof char[]) {
                    lobj = convertCharArray(lobj);
                } else if (lobj instanceof Object[]) {
                    lobj = convertObjArray(lobj);
                } else {
                    lobj = CcDataTypes.getValueObject(lobj.toString(), astrType);
                }
            }

            // The converted value is cached, and the method returns it directly rather than
            // through the cache.
            ihashmapAttrs.put(astrAttr, lobj);

            return lobj;
        } catch (InvocationTargetException e) {
            // On any reflection failure the violation is logged and null is returned without
            // caching, so the next read tries again.
            logViolationException(" getAttribute ", astrAttr, e);
        } catch (NoSuchMethodException e) {
            logViolationException(" getAttribute ", astrAttr, e);
        } catch (IllegalAccessException e) {
            logViolationException(" getAttribute ", astrAttr, e);
        }

        return null;

    }

    /**
     * Do not add the attribute to the collection unless we are successful when invoking methods.
     */
    private Object getGenericAttributeDumb(String astrAttr, String astrType) {

        // In this scenario, there is no test of whether the attribute is transient, since it's an extended attribute.

        Object lobj = this.ihashmapAttrs.get(astrAttr);
        // A cached value wins; the generic getter is only called on a miss.
        if (lobj != null) {
            return lobj;
        }

        // The generic getter's name is read from configuration, with "getAttribute" as the
        // default, and is called on the BO with the attribute name as its only argument.
        String lstrName = CcProperties.getCcProperty("com.dradaza.reactor.genericGetter", "getAttribute");

        // A Method cached under this type and name is reused; otherwise the hierarchy is searched
        // for a public method of that name taking one String.
        Method lMethod = iDataMgr.getMethod(istrType, lstrName);

        Object aobjParams[] = new Object[1];
        aobjParams[0] = astrAttr;

        Class lclassType = cTypeMap.getClassForType("String");
        Class aclassParams[] = new Class[1];
        aclassParams[0] = lclassType;

        try {
            Iterator lIt = iListClasses.iterator();
            while (lMethod == null && lIt.hasNext()) {
                Class lClass = (Class) lIt.next();
                lMethod = lClass.getMethod(lstrName, aclassParams);
                if (lMethod != null) {
                    iDataMgr.putMethod(istrType, lstrName, lMethod);
                }
            }

            // Reached only when the class list is empty; lobj is still null here, so the attribute
            // reads as null.
            if (lMethod == null) {
                return lobj;
            }

            lobj = lMethod.invoke(iobjBO, aobjParams);

            if (Log.INFO <= Log._iLogLevel) {
                StringBuffer lstrbuf = new StringBuffer(istrType);
                lstrbuf.append(" getAttribute ");
                lstrbuf.append(astrAttr);
                lstrbuf.append(" invoke OK value=");
                lstrbuf.append(lobj);
                Log.logInfo(lstrbuf.toString(), this);
            }

            // Converted by the same rules as the smart getters before being cached.
            if (lobj != null) {
                if (lobj instanceof Date) {
                    lobj = new OclDate((Date) lobj);
                } else if (lobj instanceof char[]) {
                    lobj = convertCharArray(lobj);
                } else if (lobj instanceof Object[]) {
                    lobj = convertObjArray(lobj);
                } else {
                    lobj = CcDataTypes.getValueObject(lobj.toString(), astrType);
                }
            }
            ihashmapAttrs.put(astrAttr, lobj);
            return lobj;
        } catch (InvocationTargetException e) {
            logViolationException(" getAttribute ", astrAttr, e);
        } catch (NoSuchMethodException e) {
            logViolationException(" getAttribute ", astrAttr, e);
        } catch (IllegalAccessException e) {
            logViolationException(" getAttribute ", astrAttr, e);
        }

        // After a logged failure lobj is still null, as the cache miss left it, so the attribute
        // reads as null and nothing is cached.
        return lobj;
    }

    /**
     * Do not add the attribute to the collection unless we are successful when invoking methods.
     */
    private Object getAttributeDumb(String astrAttr, String astrType) {
        // Dumb getter path: a getter built from the name is tried first, then a public field of
        // the same name.
        Object lobj = this.ihashmapAttrs.get(astrAttr);
        if (lobj != null) {
            return lobj;
        }

        // e.g. attribute "price" gives "getPrice".
        String lstrGetter = toGetter(astrAttr);
        Method lMethod = iDataMgr.getMethod(istrType, lstrGetter);

        try {
            Iterator lIt = this.iListClasses.iterator();
            while (lMethod == null && lIt.hasNext()) {
                Class lClass = (Class) lIt.next();
                // For a Boolean attribute an absent getX getter is not an error yet, because the
                // is-prefixed name is tried next. For other types the exception ends the search
                // and the field fallback below runs.
                try {
                    lMethod = lClass.getMethod(lstrGetter);
                } catch (NoSuchMethodException e) {
                    if (!astrType.equals("Boolean")) {
                        throw e;
                    }
                }
                if (lMethod == null && astrType.equals("Boolean")) {
                    // substring(3) drops "get", so "getActive" becomes "isActive"; the Method is
                    // then cached under that new name.
                    lstrGetter = new StringBuffer().append("is").append(lstrGetter.substring(3)).toString();
                    lMethod = lClass.getMethod(lstrGetter);
                }
                if (lMethod != null) {
                    iDataMgr.putMethod(istrType, lstrGetter, lMethod);
                }
            }
            if (lMethod != null) {
                lobj = lMethod.invoke(iobjBO);

                if (Log.INFO <= Log._iLogLevel) {
                    StringBuffer lstrbuf = new StringBuffer(istrType);
                    lstrbuf.append(" getAttribute ");
                    lstrbuf.append(astrAttr);
                    lstrbuf.append(" invoke OK value=");
                    lstrbuf.append(lobj);
                    Log.logInfo(lstrbuf.toString(), this);
                }

                if (lobj != null) {
                    if (lobj instanceof Date) {
                        lobj = new OclDate((Date) lobj);
                    } else if (lobj instanceof char[]) {
                        lobj = convertCharArray(lobj);
                    } else if (lobj instanceof Object[]) {
                        lobj = convertObjArray(lobj);
                    } else {
                        lobj = CcDataTypes.getValueObject(lobj.toString(), astrType);
                    }
                }

                ihashmapAttrs.put(astrAttr, lobj);

                return lobj;
            }
        } catch (InvocationTargetException e) {
            logViolationException(" getAttribute ", astrAttr, e);
        } catch (NoSuchMethodException e) {
            logViolationException(" getAttribute ", astrAttr, e);
        } catch (IllegalAccessException e) {
            logViolationException(" getAttribute ", astrAttr, e);
        }

        // Reached after a getter miss or a failed call: the public field named exactly like the
        // attribute is read, converted and cached, an absent field caching null.
        lobj = getAttributeField(astrAttr);
        if (lobj != null) {
            if (lobj instanceof Date) {
                lobj = new OclDate((Date) lobj);
            } else if (lobj instanceof char[]) {
                lobj = convertCharArray(lobj);
            } else if (lobj instanceof Object[]) {
                lobj = convertObjArray(lobj);
            } else {
                lobj = CcDataTypes.getValueObject(lobj.toString(), astrType);
            }
        }
        ihashmapAttrs.put(astrAttr, lobj);

        return lobj;
    }

    public Boolean getAttributeBoolean(String astrAttr) {
        // The cast assumes the stored value is a Boolean; a value of another class cached under
        // the same name raises ClassCastException.
        return (Boolean) getAttribute(astrAttr, "Boolean");
    }

    public OclDate getAttributeDate(String astrAttr) {
        // The cast assumes the stored value is an OclDate, which is what Date values from the BO
        // are turned into.
        return (OclDate) getAttribute(astrAttr, "Date");
    }

    public Long getAttributeInteger(String astrAttr) {
        // The cast needs the value stored for the data type "Integer" to be a Long; a value of
        // another class raises ClassCastException.
        return (Long) getAttribute(astrAttr, "Integer");
    }

    public BigDecimal getAttributeDecimal(String astrAttr) {
        // The cast needs the stored value to be the library BigDecimal used by the setters; any
        // other class raises ClassCastException.
        return (BigDecimal) getAttribute(astrAttr, "Decimal");
    }

    public String getAttributeString(String astrAttr) {
        // Any stored class is accepted and rendered with toString; only a null value gives null.
        Object lobjAttr = getAttribute(astrAttr, "String");
        if (lobjAttr == null) {
            return null;
        } else {
            return lobjAttr.toString();
        }
    }

    /**
     * Reads a public field of the business object.
     */
    private Object getAttributeField(String astrExAttr) {
        try {
            // getField returns public fields, inherited ones included, so asking the BO's own
            // class is enough.
            Class lClass = (Class) iListClasses.get(0);
            Field lField = lClass.getField(astrExAttr);
            if (lField == null) {
                return null;
            }
            Object lobj = lField.get(iobjBO);

            if (Log.INFO <= Log._iLogLevel) {
                StringBuffer lstrbuf = new StringBuffer("get field attribute ");
                lstrbuf.append(istrType);
                lstrbuf.append('.');
                lstrbuf.append(astrExAttr);
                lstrbuf.append(" value = ");
                lstrbuf.append(lobj);
                Log.logInfo(lstrbuf.toString(), this);
            }

            return lobj;
        } catch (NoSuchFieldException e) {
            // An absent or inaccessible field is logged as a violation, with the exception message
            // as its text, and reads as null, the same as a field holding null.
            logViolationException("getField ", e.getMessage(), e);
        } catch (IllegalAccessException e) {
            logViolationException("getField ", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Sets an EXISTING primitive/object on the BO. Violations on the value data type.
     * 
     * @param astrExAttr
     * @param aobjValue
     * @return boolean
     */
    private boolean setAttributeField(String astrExAttr, Object aobjValue) {
        // In read only mode the write is skipped but true is returned, so callers treat the value
        // as set.
        if (this.ibReadOnly) {
            return true;
        }

        try {
            Class lClass = (Class) iListClasses.get(0);
            Field lField = lClass.getField(astrExAttr);

            if (lField == null) {
                return false;
            }

            // Setting a Java primitive field to null throws an illegal argument exception.
            lField.set(iobjBO, aobjValue);

            if (Log.INFO <= Log._iLogLevel) {
                StringBuffer lstrbuf = new StringBuffer("set field attribute ");
                lstrbuf.append(istrType);
                lstrbuf.append('.');
                lstrbuf.append(astrExAttr);
                lstrbuf.append(" value = ");
                lstrbuf.append(aobjValue);
                Log.logInfo(lstrbuf.toString(), this);
            }

            // true means the field was written; every failure path below returns false.
            return true;
        } catch (NoSuchFieldException e) {
            logViolationException("setField ", e.getMessage(), e);
        } catch (IllegalAccessException e) {
            logViolationException("setField ", e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            // Field.set throws IllegalArgumentException for a value of the wrong type or a null
            // for a primitive field; the null case is also reported to the data manager as a
            // Violation message.
            logViolationException("setField ", e.getMessage(), e);
            if (aobjValue == null) {

                StringBuffer lstrbuf = new StringBuffer("Unable to set a primitive attribute ");
                lstrbuf.append(istrType);
                lstrbuf.append('.');
                lstrbuf.append(astrExAttr);
                lstrbuf.append(" to null");
                iDataMgr.addNewMessage("Violation", lstrbuf.toString(), this);
            }
        }
        return false;

    }

    public void removeGenericAssociation(String astrRole, GenericEntityForObj aEntity) {
        // Changes only the cache: no observer, reverse role or BO write. getAssociation may first
        // load the association from the BO.
        Collection lCol = getAssociation(astrRole);
        if (lCol != null) {
            lCol.remove(aEntity);
        }
    }

    public void removeAssociation(String astrRole, GenericEntity aEntity) throws CcReactorEngineException {
        // Entities of other GenericEntity subclasses are ignored.
        if (aEntity instanceof GenericEntityForObj) {
            removeAssociation(astrRole, (GenericEntityForObj) aEntity);
        }
    }

    public void removeAssociation(String astrRole, GenericEntityForObj aEntity) throws CcReactorEngineException {
        // This side is changed first, then the reverse side. The reverse role is looked up by
        // entity type only, without the class-name fallback addAssociation uses, so a reverse role
        // mapped only by class name stays in place on the other entity.
        removeAssociationI(astrRole, aEntity);

        String lstrRevRole = iDataMgr.lookupReverseRoleName(istrType, astrRole);
        if (lstrRevRole != null) {
            aEntity.removeAssociationI(lstrRevRole, this);
        }
    }

    /**
     * Registers the associated object with the data manager, then removes the association on this side.
     */
    private void removeAssociationI(String astrRole, GenericEntityForObj aEntity) throws CcReactorEngineException {
        // The associated BO is registered with the data manager through addObject before the
        // association changes.
        iDataMgr.addObject(aEntity.iobjBO);

        if (iDataMgr.ibSmartLookups) {
            removeAssociationSmart(astrRole, aEntity);
        } else {
            removeAssociationDumb(astrRole, aEntity);
        }
    }

    private void removeAssociationDumb(String astrRole, GenericEntityForObj aEntity) throws CcReactorEngineException {
        // A singleton setter is tried first. It also sets the cached entry to null, so when it
        // fails getAssociation below rereads the BO before the entity is removed from the
        // collection and the collection written back.
        if (removeAssociationSingleton(astrRole, aEntity)) {
            return;
        }
        Collection lCol = getAssociation(astrRole);
        if (lCol.contains(aEntity)) {
            lCol.remove(aEntity);
            setAssociationI(astrRole, lCol);
        }
    }

    private void removeAssociationSmart(String astrRole, GenericEntityForObj aEntity) throws CcReactorEngineException {
        // The implementation type comes from the entity type, then from the extra types.
        String lstrImplType = iDataMgr.lookupRoleImplementationType(istrType, astrRole);
        Iterator lIt = this.isetTypes.iterator();
        while (lstrImplType == null && lIt.hasNext()) {
            lstrImplType = iDataMgr.lookupRoleImplementationType((String) lIt.next(), astrRole);
        }

        if (lstrImplType != null && lstrImplType.equals("DirectReference")) {
            // A direct reference is cleared by writing null, whatever entity it currently holds;
            // aEntity is not compared with it.
            setAssociationSingletonSmart(astrRole, null);
        } else {
            Collection lCol = getAssociation(astrRole);
            // Other implementations remove the entity from the cached collection and write the
            // whole collection back through setAssociationI.
            lCol.remove(aEntity);
            setAssociationI(astrRole, lCol);
        }
    }

    /**
     * Check if association is already set, and if so don't change it.
     */
    public void setAssociation(String astrRole, GenericEntity aEntity) {
        // Returns early when equalAssoc is true, leaving cache, observers and BO untouched.
        if (equalAssoc(astrRole, aEntity)) {
            return;
        }
        if (aEntity instanceof GenericEntityForObj) {
            setAssociation(astrRole, (GenericEntityForObj) aEntity);
        }
    }

    /**
     * Sets an association to a single entity. A direct reference is set as a singleton when possible, otherwise the
     * entity is set as a one element collection.
     */
    public void setAssociation(String astrRole, GenericEntityForObj aEntity) {
        // Clearing first removes this entity from the reverse role of every entity currently
        // associated and nulls or empties the BO's value, so the new value never joins the old
        // one.
        clearAssociation(astrRole);

        String lstrImplType = iDataMgr.lookupRoleImplementationType(istrType, astrRole);
        Iterator lIt = this.isetTypes.iterator();
        while (lstrImplType == null && lIt.hasNext()) {
            lstrImplType = iDataMgr.lookupRoleImplementationType((String) lIt.next(), astrRole);
        }

        // A direct reference is set through a single-object field or setter; if that write fails,
        // the entity is set as a one-element collection instead.
        if (lstrImplType != null && lstrImplType.equals("DirectReference")) {
            if (setAssociationSingleton(astrRole, aEntity)) {

                // Only the reverse side is linked here, and its role is looked up by entity type
                // alone.
                String lstrRevRole = iDataMgr.lookupReverseRoleName(istrType, astrRole);
                if (lstrRevRole != null) {
                    aEntity.addAssociationI(lstrRevRole, this);
                }

                return;
            }
        }

        // Otherwise set it as a collection.
        Collection lCol = new Vector(1);
        // A null entity gives an empty collection, which clears the role.
        if (aEntity != null) {
            lCol.add(aEntity);
        }
        // Goes through the collection form of setAssociation, which runs its own equalAssoc check
        // and links the reverse roles.
        setAssociation(astrRole, lCol);
    }

    /**
     * Check if association is already set, and if so don't change it.
     * @param astrRole
     *            from this entity.
     * @param aCol
     *            of GenericEntityForObjs.
     */
    public void setAssociation(String astrRole, Collection aCol) {
        // Order matters: the old association is cleared, unlinking the old entities' reverse
        // sides, before the new collection is stored and written, and only then are the new
        // entities linked back.
        if (equalAssoc(astrRole, aCol)) {
            return;
        }
        clearAssociation(astrRole);
        // aCol becomes the cached collection itself, so later changes the caller makes to it
        // change this role's cache.
        setAssociationI(astrRole, aCol);

        String lstrRevRole = iDataMgr.lookupReverseRoleName(istrType, astrRole);
        if (lstrRevRole != null) {
            // Every element must be a GenericEntityForObj; each gets this entity under the reverse
            // role through addAssociationI, which writes that entity's BO too.
            for (Iterator lIt = aCol.iterator(); lIt.hasNext();) {
                GenericEntityForObj lEntity = (GenericEntityForObj) lIt.next();
                lEntity.addAssociationI(lstrRevRole, this);
            }
        }
    }

    /**
     * Set association service with no reference checking. Note that the collection is not copied.
     * 
     * @see com.dradaza.reactor.engine.GenericEntityForObj#setAssociation(java.lang.String,
     *      java.util.Collection)
     */
    public void setAssociationI(String astrRole, Collection aCol) {
        // A null collection becomes an empty one, so a clear writes an empty Vector, ArrayList or
        // array, or a null direct reference, rather than skipping the role.
        if (aCol == null) {
            aCol = new ArrayList(0);
        }

        // In read only mode aCol is only put into the cache here. Callers that changed the cached
        // collection in place, as addAssociationI does, have already updated it.
        if (this.ibReadOnly) {
            ihashmapAssocs.put(astrRole, aCol);
            // If any associated entity is not read only, leave read only mode and write everything through.
            Iterator lIt = aCol.iterator();
            while (lIt.hasNext()) {
                GenericEntityForObj lEntity = (GenericEntityForObj) lIt.next();
                if (!lEntity.ibReadOnly) {
                    this.ibReadOnly = false;
                    // synchronizeAll clears read only mode and rewrites every cached attribute and
                    // association, this role included since it was cached just above, so the whole
                    // entity reaches the BO at once.
                    synchronizeAll();
                    return;
                }
            }
            return;
        }

        // The implementation type decides how the collection is written: the entity type's mapping
        // first, then the extra types'.
        String lstrImplType = iDataMgr.lookupRoleImplementationType(istrType, astrRole);
        Iterator lIt = this.isetTypes.iterator();
        while (lstrImplType == null && lIt.hasNext()) {
            lstrImplType = iDataMgr.lookupRoleImplementationType((String) lIt.next(), astrRole);
        }

        // With no implementation type the collection is neither cached nor written here, so a
        // fresh collection passed in leaves the cached entry as it was.
        if (lstrImplType == null) {
        } else if (lstrImplType.equals("Vector")) {
            setAssociationVector(astrRole, aCol);
        } else if (lstrImplType.equals("ArrayList")) {
            setAssociationArrayList(astrRole, aCol);
        } else if (lstrImplType.equals("Array")) {
            setAssociationArray(astrRole, aCol);
        } else if (lstrImplType.equals("DirectReference")) {
            GenericEntityForObj lEntity = null;
            // Exactly one entity sets the reference and none sets it to null, so an empty list
            // writes null; with two or more entities nothing is cached or written.
            if (aCol != null && aCol.size() == 1) {
                lEntity = (GenericEntityForObj) aCol.iterator().next();
            }

            if (aCol != null && aCol.size() <= 1) {
                setAssociationSingleton(astrRole, lEntity);
            }
        } else if (Log._iLogLevel <= Log.INFO) {
            // Any other implementation name leaves both the cache and the BO untouched.
            StringBuffer lstrbuf = new StringBuffer();
            lstrbuf.append("Unknown association implementation ");
            lstrbuf.append(istrType);
            lstrbuf.append('.');
            lstrbuf.append(astrRole);
            Log.logInfo(lstrbuf.toString(), this);
        }
    }

    /**
     * Caches the association and, unless abGenOnly is set, also sets it on the business object.
     */
    public void setAssociation(String astrRole, Collection aCol, boolean abGenOnly) {
        // Observers are told even when abGenOnly is set. With abGenOnly the collection is only
        // cached: no equalAssoc check, clearing, reverse linking or BO write takes place.
        notifyObserver(astrRole);

        if (!abGenOnly) {
            setAssociation(astrRole, aCol);
        } else {
            ihashmapAssocs.put(astrRole, aCol);
        }
    }

    /**
     * Sets an association implemented as an ArrayList on the business object.
     */
    private boolean setAssociationArrayList(String astrRole, Collection aCol) {
        // Cached first, so in read only mode the association is still visible through
        // getAssociation; true is returned without a write.
        ihashmapAssocs.put(astrRole, aCol);

        if (this.ibReadOnly) {
            return true;
        }

        if (iDataMgr.ibSmartLookups) {
            return setAssociationArrayListSmart(astrRole, aCol);
        }
        return setAssociationArrayListDumb(astrRole, aCol);
    }

    private boolean setAssociationArrayListSmart(String astrRole, Collection aCol) {

        // The BO receives its own objects, not entities: each entity's iobjBO is copied in order
        // into a new ArrayList.
        ArrayList lvect = new ArrayList(aCol.size());

        Iterator lIt = aCol.iterator();
        while (lIt.hasNext()) {
            GenericEntityForObj lEntity = (GenericEntityForObj) lIt.next();
            lvect.add(lEntity.iobjBO);
        }

        // #1  Field mapping.
        String lstrField = iDataMgr.lookupRoleFieldName(istrType, astrRole);
        lIt = this.isetTypes.iterator();
        while (lstrField == null && lIt.hasNext()) {
            lstrField = iDataMgr.lookupRoleFieldName((String) lIt.next(), astrRole);
        }

        // A mapped field is assigned the list through setAttributeField; a field whose type cannot
        // hold an ArrayList makes that return false.
        if (lstrField != null) {
            return setAttributeField(lstrField, lvect);
        }

        // #2  Setter method.
        Object aobjParams[] = new Object[1];
        aobjParams[0] = lvect;

        // The setter name comes only from the entity type's mapping; without it nothing is written
        // and false is returned.
        String lstrName = iDataMgr.lookupRoleSetMethod(istrType, astrRole);
        if (lstrName == null) {
            return false;
        }

        Method lMethod = iDataMgr.getMethod(istrType, lstrName);
        Class lClass;

        try {
            Class aclassArgs[] = new Class[1];
            // Class.getMethod matches parameter types exactly, so the setter must be declared with
            // an ArrayList parameter; one declared with List or Collection is not found.
            aclassArgs[0] = lvect.getClass();

            for (lIt = iListClasses.iterator(); lMethod == null && lIt.hasNext();) {
                lClass = (Class) lIt.next();

                lMethod = lClass.getMethod(lstrName, aclassArgs);

                if (lMethod != null) {
                    iDataMgr.putMethod(istrType, lstrName, lMethod);
                }
            }

            if (lMethod == null) {
                return false;
            }

            lMethod.invoke(iobjBO, aobjParams);
            if (Log.INFO <= Log._iLogLevel) {
                StringBuffer lstrbuf = new StringBuffer(istrType);
                lstrbuf.append(" setAssociationArrayList ");
                lstrbuf.append(astrRole);
                lstrbuf.append(" invoke OK");
                Log.logInfo(lstrbuf.toString(), this);
            }

            return true;
        } catch (InvocationTargetException e) {
            // Failures are logged at INFO and give false, while the cache already holds the new
            // collection.
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationArrayList ", astrRole, e);
            }
        } catch (NoSuchMethodException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationArrayList ", astrRole, e);
            }
        } catch (IllegalAccessException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationArrayList ", astrRole, e);
            }
        }

        return false;
    }

    private boolean setAssociationArrayListDumb(String astrRole, Collection aCol) {

        // Dumb path: role "items" gives the setter "setItems", which must take an ArrayList
        // exactly.
        String lstrName = toSetter(astrRole);

        ArrayList lvect = null;
        Method lMethod = iDataMgr.getMethod(istrType, lstrName);

        Class lClass;
        Iterator lIt;
        try {
            Class aclassArgs[] = new Class[1];
            lvect = new ArrayList(aCol.size());
            aclassArgs[0] = lvect.getClass();

            lIt = aCol.iterator();
            while (lIt.hasNext()) {
                GenericEntityForObj lEntity = (GenericEntityForObj) lIt.next();
                lvect.add(lEntity.iobjBO);
            }

            for (lIt = iListClasses.iterator(); lMethod == null && lIt.hasNext();) {
                lClass = (Class) lIt.next();

                lMethod = lClass.getMethod(lstrName, aclassArgs);

                if (lMethod != null) {
                    iDataMgr.putMethod(istrType, lstrName, lMethod);
                }
            }
            if (lMethod == null) {
                return false;
            }

            Object aobjParams[] = new Object[1];
            aobjParams[0] = lvect;

            lMethod.invoke(iobjBO, aobjParams);

            if (Log.INFO <= Log._iLogLevel) {
                StringBuffer lstrbuf = new StringBuffer(istrType);
                lstrbuf.append(" setAssociationArrayList ");
                lstrbuf.append(astrRole);
                lstrbuf.append(" invoke OK");
                Log.logInfo(lstrbuf.toString(), this);
            }

            return true;
        } catch (InvocationTargetException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationArrayList ", astrRole, e);
            }
        } catch (NoSuchMethodException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationArrayList ", astrRole, e);
            }
        } catch (IllegalAccessException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationArrayList ", astrRole, e);
            }
        }

        // After a failed setter lookup or call, the public field named like the role is assigned
        // the list.
        return setAttributeField(astrRole, lvect);
    }

    /**
     * @see com.dradaza.reactor.engine.GenericEntityForObj#setAssociation(java.lang.String, java.util.Collection)
     */
    private boolean setAssociationArray(String astrRole, Collection aCol) {
        // Cached before the write, as for the other collection kinds; read only mode stops here
        // with true.
        ihashmapAssocs.put(astrRole, aCol);

        if (this.ibReadOnly) {
            return true;
        }

        if (iDataMgr.ibSmartLookups) {
            return setAssociationArraySmart(astrRole, aCol);
        }

        return setAssociationArrayDumb(astrRole, aCol);
    }

    /**
     * @see com.dradaza.reactor.engine.GenericEntityForObj#setAssociation(java.lang.String, java.util.Collection)
     */
    private boolean setAssociationArraySmart(String astrRole, Collection aCol) {
        Object lobj = null;
        // #1 figure out the class
        String lstrClassName = iDataMgr.lookupFullClassNameByAssoc(istrType, astrRole);
        if (lstrClassName == null) {
            return false;
        }

        try {
            // The array has one slot per entity and entities without a BO are skipped, so with
            // three entities of which one has no BO the array is [a, b, null], the hole moved to
            // the end.
            lobj = Array.newInstance(Class.forName(lstrClassName), aCol.size());
            Iterator lIt = aCol.iterator();
            int li = 0;
            while (lIt.hasNext()) {
                GenericEntityForObj lEntity = (GenericEntityForObj) lIt.next();
                if ((lobj != null) && (lEntity != null) && (lEntity.iobjBO != null)) {
                    Array.set(lobj, li++, lEntity.iobjBO);
                }
            }

            if (lobj == null) {
                return false;
            }

            Object aobjParams[] = new Object[1];
            aobjParams[0] = lobj; // array version of the collection

            String lstrField = iDataMgr.lookupRoleFieldName(istrType, astrRole);
            lIt = this.isetTypes.iterator();
            while (lstrField == null && lIt.hasNext()) {
                lstrField = iDataMgr.lookupRoleFieldName((String) lIt.next(), astrRole);
            }

            // A mapped field, from the entity type or an extra type, is assigned the array
            // directly.
            if (lstrField != null) {
                return setAttributeField(lstrField, lobj);
            }

            // The setter mapping is looked up on the entity type, then on the extra types.
            String lstrName = iDataMgr.lookupRoleSetMethod(istrType, astrRole);
            lIt = this.isetTypes.iterator();
            while (lstrName == null && lIt.hasNext()) {
                lstrName = iDataMgr.lookupRoleSetMethod((String) lIt.next(), astrRole);
            }

            if (lstrName == null) {
                return false;
            }

            Method lMethod = iDataMgr.getMethod(istrType, lstrName);
            Class lClass;

            // The array class is built from its binary name: "com.x.Item" gives "[Lcom.x.Item;",
            // the class of Item[], which the setter's parameter must match exactly.
            lClass = Class.forName("[L" + lstrClassName + ';');
            Class aclassArgs[] = new Class[1];
            aclassArgs[0] = lClass;

            lIt = iListClasses.iterator();
            while (lMethod == null && lIt.hasNext()) {
                lClass = (Class) lIt.next();
                lMethod = lClass.getMethod(lstrName, aclassArgs);
                if (lMethod != null) {
                    iDataMgr.putMethod(istrType, lstrName, lMethod);
                }
            }

            if (lMethod == null) {
                return false;
            }

            lMethod.invoke(iobjBO, aobjParams);
            if (Log.INFO <= Log._iLogLevel) {
                StringBuffer lstrbuf = new StringBuffer(istrType);
                lstrbuf.append(" setAssociationArray ");
                lstrbuf.append(astrRole);
                lstrbuf.append(" invoke OK");
                Log.logInfo(lstrbuf.toString(), this);
            }
        } catch (InvocationTargetException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationArray ", astrRole, e);
            }
        } catch (NoSuchMethodException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationArray ", astrRole, e);
            }
        } catch (IllegalAccessException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationArray ", astrRole, e);
            }
        } catch (ClassNotFoundException e) {
            // An element class name that cannot be loaded is logged at INFO like the reflection
            // failures.
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationArray ", astrRole, e);
            }
        }
        return false;
    }

    private boolean setAssociationArrayDumb(String astrRole, Collection aCol) {

        Object lobj = null;
        String lstrName = toSetter(astrRole);
        Method lMethod = iDataMgr.getMethod(istrType, lstrName);

        try {
            String lstrClass = null;
            Class aclassArgs[] = null;
            Class lClass = null;
            Class lClassBase = null;
            int liIdx = 0;
            Iterator lIt;

            // With a setter already cached, its single parameter type decides the element class.
            if (lMethod != null) {
                aclassArgs = lMethod.getParameterTypes();
                if ((aclassArgs == null) || (aclassArgs.length != 1)) {
                    if (Log._iLogLevel != Log.INFO) {
                        Log.logInfo("setAssociationArray " + astrRole + " set method not implemented", this);
                    }
                    return false;
                }
                lClass = aclassArgs[0];
                lstrClass = lClass.getName();
                // Strips the array prefix "[L" and the trailing ';': "[Lcom.x.Item;" gives
                // "com.x.Item". This assumes the parameter is an object array.
                lstrClass = lstrClass.substring(2, lstrClass.length() - 1);
                lClassBase = Class.forName(lstrClass);
            } else {
                // Without a cached setter, the element class comes from the association mapping of
                // the entity type, then of the extra types.
                String lstrClassName = iDataMgr.lookupFullClassNameByAssoc(istrType, astrRole);
                Iterator slIt = this.isetTypes.iterator();
                while (lstrClassName == null && slIt.hasNext()) {
                    lstrClassName = iDataMgr.lookupFullClassNameByAssoc((String) slIt.next(), astrRole);
                }
                if (lstrClassName == null) {
                    return false;
                }

                lClassBase = Class.forName(lstrClassName);

                lClass = Class.forName("[L" + lstrClassName + ';');

                aclassArgs = new Class[1];
                aclassArgs[0] = lClass;

                lIt = iListClasses.iterator();
                // A first try on the BO's own class with the exact array type; a miss here is
                // ignored and the search below continues.
                if (lMethod == null && lIt.hasNext()) {
                    try {
                        lMethod = ((Class) lIt.next()).getMethod(lstrName, aclassArgs);
                    } catch (NoSuchMethodException e) {
                    }
                }

                if (lClassBase != null) {
                    lClass = Class.forName("[L" + lClassBase.getName() + ';');
                    aclassArgs[0] = lClass;
                    lIt = iListClasses.iterator();
                    // Searches the BO's classes for the setter, and each miss moves lClassBase one
                    // superclass up. If no class has it, the public field is used instead.
                    while (lMethod == null && lIt.hasNext()) {
                        try {
                            lMethod = ((Class) lIt.next()).getMethod(lstrName, aclassArgs);
                        } catch (NoSuchMethodException e) {
                            lClassBase = lClassBase.getSuperclass();
                        }
                    }

                    if (lMethod == null) {
                        return setAssociationArrayField(astrRole, aCol);
                    }
                    iDataMgr.putMethod(istrType, lstrName, lMethod);
                }
            }

            // The array's element class is lClassBase; BOs are placed in order, and entities
            // without one are skipped, leaving nulls at the end.
            lobj = Array.newInstance(lClassBase, aCol.size());
            lIt = aCol.iterator();
            liIdx = 0;
            while (lIt.hasNext()) {
                GenericEntityForObj lEntity = (GenericEntityForObj) lIt.next();
                if ((lobj != null) && (lEntity != null) && (lEntity.iobjBO != null)) {
                    Array.set(lobj, liIdx++, lEntity.iobjBO);
                }
            }

            Object aobjParams[] = new Object[1];
            aobjParams[0] = lobj; // array version of the collection

            lMethod.invoke(iobjBO, aobjParams);
            if (Log.INFO <= Log._iLogLevel) {
                StringBuffer lstrbuf = new StringBuffer(istrType);
                lstrbuf.append(" setAssociationArray ");
                lstrbuf.append(astrRole);
                lstrbuf.append(" invoke OK");
                Log.logInfo(lstrbuf.toString(), this);
            }

            return true;
        } catch (InvocationTargetException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationArray ", astrRole, e);
            }
        } catch (IllegalAccessException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationArray ", astrRole, e);
            }
        } catch (ClassNotFoundException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationArray ", astrRole, e);
            }
        }

        // Any failure of the setter route falls back to assigning the public field named like the
        // role.
        return setAssociationArrayField(astrRole, aCol);
    }

    /**
     * Assigns an array of the entities' BOs to the public field named exactly like the role, with
     * the element class taken from the field's declared type.
     */
    private boolean setAssociationArrayField(String astrRole, Collection aCol) {
        try {
            Class lClass = (Class) iListClasses.get(0);
            Field lField = lClass.getField(astrRole);

            Class lClassType = lField.getType();
            String lstrClass = lClassType.getName();
            // "[Lcom.x.Item;" becomes "com.x.Item"; the field must be an object array for this to
            // name a class.
            lstrClass = lstrClass.substring(2, lstrClass.length() - 1);

            lClassType = Class.forName(lstrClass);

            Object lobj = Array.newInstance(lClassType, aCol.size());

            Iterator lIt = aCol.iterator();
            int li = 0;
            while (lIt.hasNext()) {
                GenericEntityForObj lEntity = (GenericEntityForObj) lIt.next();
                if ((lobj != null) && (lEntity != null) && (lEntity.iobjBO != null)) {
                    Array.set(lobj, li++, lEntity.iobjBO);
                }
            }

            lField.set(iobjBO, lobj);
            // true means the field was assigned; the caught failures below are logged at INFO and
            // give false.
            return true;
        } catch (NoSuchFieldException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationArrayField ", astrRole, e);
            }
        } catch (IllegalAccessException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationArrayField ", astrRole, e);
            }
        } catch (ClassNotFoundException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationArray ", astrRole, e);
            }
        }

        return false;
    }

    /**
     * @see com.dradaza.reactor.engine.GenericEntityForObj#setAssociation(java.lang.String, java.util.Collection)
     */
    private boolean setAssociationVector(String astrRole, Collection aCol) {
        // Cached before the write; read only mode returns true here without touching the BO.
        ihashmapAssocs.put(astrRole, aCol);

        if (this.ibReadOnly) {
            return true;
        }

        if (iDataMgr.ibSmartLookups) {
            return setAssociationVectorSmart(astrRole, aCol);
        }
        return setAssociationVectorDumb(astrRole, aCol);
    }

    private boolean setAssociationVectorSmart(String astrRole, Collection aCol) {

        // A Vector of the entities' BOs, in the collection's order.
        Vector lvect = new Vector(aCol.size());

        Iterator lIt = aCol.iterator();
        while (lIt.hasNext()) {
            GenericEntityForObj lEntity = (GenericEntityForObj) lIt.next();
            lvect.add(lEntity.iobjBO);
        }

        // #1  Field mapping.
        String lstrField = iDataMgr.lookupRoleFieldName(istrType, astrRole);
        lIt = this.isetTypes.iterator();
        while (lstrField == null && lIt.hasNext()) {
            lstrField = iDataMgr.lookupRoleFieldName((String) lIt.next(), astrRole);
        }

        if (lstrField != null) {
            return setAttributeField(lstrField, lvect);
        }

        // #2 - Lookup set method.
        String lstrName = iDataMgr.lookupRoleSetMethod(istrType, astrRole);
        lIt = this.isetTypes.iterator();
        while (lstrName == null && lIt.hasNext()) {
            lstrName = iDataMgr.lookupRoleSetMethod((String) lIt.next(), astrRole);
        }

        if (lstrName == null) {
            return false;
        }

        Method lMethod = iDataMgr.getMethod(istrType, lstrName);
        Class lClass;
        Class aclassArgs[];

        try {
            for (lIt = iListClasses.iterator(); lMethod == null && lIt.hasNext();) {
                lClass = (Class) lIt.next();
                aclassArgs = new Class[1];
                // The setter must be declared with a Vector parameter exactly, since
                // Class.getMethod does not match supertypes such as List.
                aclassArgs[0] = lvect.getClass();
                lMethod = lClass.getMethod(lstrName, aclassArgs);
                if (lMethod != null) {
                    iDataMgr.putMethod(istrType, lstrName, lMethod);
                }
            }

            if (lMethod == null) {
                return false;
            }

            Object[] aobjParams = new Object[1];
            aobjParams[0] = lvect;
            lMethod.invoke(iobjBO, aobjParams);
            if (Log.INFO <= Log._iLogLevel) {
                StringBuffer lstrbuf = new StringBuffer(istrType);
                lstrbuf.append(" setAssociationVector ");
                lstrbuf.append(astrRole);
                lstrbuf.append(" invoke OK");
                Log.logInfo(lstrbuf.toString(), this);
            }

            return true;
        } catch (InvocationTargetException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationVector ", astrRole, e);
            }
        } catch (NoSuchMethodException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationVector ", astrRole, e);
            }
        } catch (IllegalAccessException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationVector ", astrRole, e);
            }
        } catch (IllegalArgumentException e) {
            // IllegalArgumentException from the reflective call is logged like the others and
            // gives false.
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationVector ", astrRole, e);
            }
        }

        return false;
    }

    private boolean setAssociationVectorDumb(String astrRole, Collection aCol) {

        // Dumb path: "items" gives "setItems" taking a Vector; on failure the public field named
        // like the role is set to the Vector.
        String lstrName = toSetter(astrRole);
        Method lMethod = iDataMgr.getMethod(istrType, lstrName);

        Class lClass;
        Class aclassArgs[];

        Vector lvect = new Vector(aCol.size());
        for (Iterator lIt = aCol.iterator(); lIt.hasNext();) {
            GenericEntityForObj lEntity = (GenericEntityForObj) lIt.next();
            lvect.add(lEntity.iobjBO);
        }
        try {
            for (Iterator lIt = iListClasses.iterator(); lMethod == null && lIt.hasNext();) {
                lClass = (Class) lIt.next();
                aclassArgs = new Class[1];
                aclassArgs[0] = lvect.getClass();

                lMethod = lClass.getMethod(lstrName, aclassArgs);
                if (lMethod != null) {
                    iDataMgr.putMethod(istrType, lstrName, lMethod);
                }
            }
            if (lMethod == null) {
                return false;
            }

            // #2 - 1 set call argument
            Object[] aobjParams = new Object[1];
            aobjParams[0] = lvect;
            lMethod.invoke(iobjBO, aobjParams);
            if (Log.INFO <= Log._iLogLevel) {
                StringBuffer lstrbuf = new StringBuffer(istrType);
                lstrbuf.append(" setAssociationVector ");
                lstrbuf.append(astrRole);
                lstrbuf.append(" invoke OK");
                Log.logInfo(lstrbuf.toString(), this);
            }

            return true;
        } catch (InvocationTargetException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationVector ", astrRole, e);
            }
        } catch (NoSuchMethodException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationVector ", astrRole, e);
            }
        } catch (IllegalAccessException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationVector ", astrRole, e);
            }
        } catch (IllegalArgumentException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationVector ", astrRole, e);
            }
        }

        return setAttributeField(astrRole, lvect);
    }

    /**
     * Lookup just as the setter would, but don't actually call it.
     * 
     * @param astrRole
     * @param aEntity
     * @return boolean
     */
    private boolean hasSetAssociationSingleton(String astrRole, GenericEntityForObj aEntity) {
        // Only asks whether a singleton write could work, without writing; clearAssociation uses
        // it to choose between writing null and clearing as a collection. A null entity always
        // gives false.
        if (aEntity == null) {
            return false;
        }

        // With smart lookups this only checks that a field or setter mapping exists for the entity
        // type or an extra type; whether the BO's class really has it is not tested.
        if (iDataMgr.ibSmartLookups) {
            String lstrField = iDataMgr.lookupRoleFieldName(istrType, astrRole);
            if (lstrField != null) {
                return true;
            }

            String lstrSet = iDataMgr.lookupRoleSetMethod(istrType, astrRole);
            if (lstrSet != null) {
                return true;
            }

            Iterator lIt = this.isetTypes.iterator();
            while (lIt.hasNext()) {
                String lstrType = (String) lIt.next();

                lstrField = iDataMgr.lookupRoleFieldName(lstrType, astrRole);
                if (lstrField != null) {
                    return true;
                }

                lstrSet = iDataMgr.lookupRoleSetMethod(lstrType, astrRole);
                if (lstrSet != null) {
                    return true;
                }
            }

            return false;
        } else {
            Class[] larrClass = null;

            // A public field named after the role wins.
            Iterator lIt = iListClasses.iterator();
            Class lClass;
            // getField includes inherited public fields, so the BO's own class normally settles
            // this; an absent field throws and the next class is asked.
            while (lIt.hasNext()) {
                try {
                    lClass = (Class) lIt.next();
                    Field lField = lClass.getField(astrRole);
                    if (lField == null) {
                        continue;
                    }

                    return true;
                } catch (NoSuchFieldException e) {
                }
            }

            // Otherwise look for a setter taking one of the associated entity's classes; the first one found wins.
            String lstrSet = toSetter(astrRole);
            Method lMethod;
            // Tries the associated entity's classes from most specific: for Item extends Base and
            // role "owner", setOwner is looked for with Item, then Base, then Object. A setter
            // found here is cached, so this check also fills the method cache.
            for (Iterator lItA = aEntity.iListClasses.iterator(); lItA.hasNext();) {
                larrClass = new Class[1];
                larrClass[0] = (Class) lItA.next();

                for (lIt = iListClasses.iterator(); lIt.hasNext();) {
                    try {
                        lClass = (Class) lIt.next();
                        lMethod = lClass.getMethod(lstrSet, larrClass);
                        if (lMethod == null) {
                            continue;
                        }
                        iDataMgr.putMethod(istrType, lstrSet, lMethod);

                        return true;
                    } catch (NoSuchMethodException e1) {
                    }
                }
            }

        }
        return false;
    }

    /**
     * Caches the singleton association and, unless read only, sets it on the business object.
     */
    private boolean setAssociationSingleton(String astrRole, GenericEntityForObj aEntity) {
        // Caches a one-element or empty Vector before writing, so getAssociation shows the new
        // value even when the write below fails.
        Collection lCol=null;
        Object aobjParams[] = new Object[1];

        if (aEntity != null) {
            lCol = new Vector(1);
            lCol.add(aEntity);
            aobjParams[0] = aEntity.iobjBO;
        } else {
            lCol = new Vector(0);
            aobjParams[0] = null;
        }

        ihashmapAssocs.put(astrRole, lCol);

        // Read only mode keeps the new value in the cache only; true tells callers it took effect.
        if (this.ibReadOnly) {
            return true;
        }

        if (iDataMgr.ibSmartLookups) {
            return setAssociationSingletonSmart(astrRole, aEntity);
        } else {
            return setAssociationSingletonDumb(astrRole, aEntity);
        }
    }

    private boolean setAssociationSingletonSmart(String astrRole, GenericEntityForObj aEntity) {

        // Replaces whatever the caller cached with an ArrayList holding the same entity, or an
        // empty one when clearing.
        Collection lCol = new ArrayList(1);
        if (aEntity != null) {
            lCol.add(aEntity);
        }
        ihashmapAssocs.put(astrRole, lCol);

        String lstrField = iDataMgr.lookupRoleFieldName(istrType, astrRole);
        Iterator lIt = this.isetTypes.iterator();
        while (lstrField == null && lIt.hasNext()) {
            lstrField = iDataMgr.lookupRoleFieldName((String) lIt.next(), astrRole);
        }

        // A mapped field is assigned the entity's BO, or null when clearing.
        if (lstrField != null) {
            return setAttributeField(lstrField, aEntity == null ? null : aEntity.iobjBO);
        }

        // The setter name comes only from the entity type's mapping; the extra types are not
        // consulted here.
        String lstrName = iDataMgr.lookupRoleSetMethod(istrType, astrRole);
        if (lstrName == null) {
            return false;
        }

        Method lMethod = iDataMgr.getMethod(istrType, lstrName);
        Class aclassArgs[];
        Class lClass;

        try {
            // A cached setter is used as is; otherwise its parameter type has to be found, which
            // is done differently for clearing and for setting.
            if (lMethod == null) {
                // No cached set method; look one up.
                if (aEntity == null) {
                    // Clearing the association: use the class of the currently associated object.
                    lCol = getAssociationObjSmart(astrRole);
                    if (lCol.isEmpty()) {
                        // Nothing is associated, so there is nothing to clear.
                        return true;
                    }

                    aclassArgs = new Class[1];
                    // The parameter type is the exact class of the object the BO currently holds,
                    // so a setter declared with a superclass parameter is not found here.
                    aclassArgs[0] = lCol.iterator().next().getClass();

                    lIt = iListClasses.iterator();
                    while (lMethod == null && lIt.hasNext()) {
                        lClass = (Class) lIt.next();
                        lMethod = lClass.getMethod(lstrName, aclassArgs);
                    }

                    if (lMethod == null) {
                        return false;
                    }
                } else {
                    // We're updating or resetting this association.
                    Iterator lItA = aEntity.iListClasses.iterator();
                    // Tries the new entity's classes from most specific, e.g. Item, then Base,
                    // then Object; NoSuchMethodException is swallowed until the last class, where
                    // it is rethrown and caught below, giving false.
                    while (lMethod == null && lItA.hasNext()) {
                        Class classArg = (Class) lItA.next();

                        aclassArgs = new Class[1];
                        aclassArgs[0] = classArg;

                        lIt = iListClasses.iterator();
                        while (lMethod == null && lIt.hasNext()) {
                            lClass = (Class) lIt.next();
                            try {
                                lMethod = lClass.getMethod(lstrName, aclassArgs);
                            } catch (NoSuchMethodException e) {
                                if (!lItA.hasNext()) {
                                    throw e;
                                }
                            }
                        }
                    }

                    if (lMethod == null) {
                        return false;
                    }
                }

                // The found setter is cached under entity type and name, so later calls, including
                // ones that clear, reuse it without a search.
                iDataMgr.putMethod(istrType, lstrName, lMethod);
            }

            Object aobjParams[] = new Object[1];
            if (aEntity == null) {
                aobjParams[0] = null;
            } else {
                aobjParams[0] = aEntity.iobjBO;
            }

            // invoke passes a null argument straight to the setter; for a primitive parameter that
            // raises IllegalArgumentException, caught below.
            lMethod.invoke(iobjBO, aobjParams);
            if (Log.INFO <= Log._iLogLevel) {
                StringBuffer lstrbuf = new StringBuffer(istrType);
                lstrbuf.append(" setAssociationSingleton ");
                lstrbuf.append(astrRole);
                lstrbuf.append(" invoke OK");
                Log.logInfo(lstrbuf.toString(), this);
            }

            return true;
        } catch (InvocationTargetException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationSingleton ", astrRole, e);
            }
        } catch (NoSuchMethodException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationSingleton ", astrRole, e);
            }
        } catch (IllegalAccessException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationSingleton ", astrRole, e);
            }
        } catch (IllegalArgumentException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationSingleton ", astrRole, e);
            }
        }

        return false;
    }

    private boolean setAssociationSingletonDumb(String astrRole, GenericEntityForObj aEntity) {
        Collection lCol=null, lColOld=null;
        Object aobjParams[] = new Object[1];

        if (aEntity != null) {
            lCol = new Vector(1);
            lCol.add(aEntity);
            aobjParams[0] = aEntity.iobjBO;
        } else {
            // Must be read before the put below replaces the cached entry; getAssociation may load
            // it from the BO, and when clearing, the old entity's classes are what the setter
            // search uses.
            lColOld = getAssociation(astrRole); // keep the currently associated entities
            lCol = new Vector(0);
            aobjParams[0] = null;
        }

        ihashmapAssocs.put(astrRole, lCol);

        if (this.ibReadOnly) {
            return true;
        }

        // Setter name built from the role, e.g. "owner" gives "setOwner".
        String lstrName = toSetter(astrRole);
        Method lMethod = iDataMgr.getMethod(istrType, lstrName);
        Class aclassArgs[];
        Class lClass;
        try {
            if (lMethod == null) {
                // No cached set method; look one up.
                if (aEntity == null) {
                    // Clearing the association: use the classes of the currently associated entity.
                    if (lColOld.isEmpty()) {
                        // Nothing is associated, so there is nothing to clear.
                        return true;
                    }

                    // Get the first class of the old entity and look for a set method for this full class.
                    GenericEntityForObj lEntity = (GenericEntityForObj) lColOld.iterator().next();
                    // Walks the old entity's classes from most specific; the last miss rethrows
                    // NoSuchMethodException, which the catch below turns into the field fallback.
                    Iterator lItA = lEntity.iListClasses.iterator();
                    while (lMethod == null && lItA.hasNext()) {
                        aclassArgs = new Class[1];
                        aclassArgs[0] = (Class) lItA.next();

                        for (Iterator lIt = iListClasses.iterator(); lMethod == null && lIt.hasNext();) {
                            lClass = (Class) lIt.next();
                            try {
                                lMethod = lClass.getMethod(lstrName, aclassArgs);
                            } catch (NoSuchMethodException e) {
                                if (!lItA.hasNext()) {
                                    throw e;
                                }
                            }
                        }
                    }

                    if (lMethod == null) {
                        return false;
                    }
                } else {
                    // We're updating or resetting this association.
                    Iterator lItA = aEntity.iListClasses.iterator();
                    while (lMethod == null && lItA.hasNext()) {
                        aclassArgs = new Class[1];
                        aclassArgs[0] = (Class) lItA.next();

                        for (Iterator lIt = iListClasses.iterator(); lMethod == null && lIt.hasNext();) {
                            lClass = (Class) lIt.next();
                            try {
                                lMethod = lClass.getMethod(lstrName, aclassArgs);
                            } catch (NoSuchMethodException e) {
                                if (!lItA.hasNext()) {
                                    throw e;
                                }
                            }
                        }
                    }

                    if (lMethod == null) {
                        return false;
                    }
                }

                iDataMgr.putMethod(istrType, lstrName, lMethod);
            }
            lMethod.invoke(iobjBO, aobjParams);
            if (Log.INFO <= Log._iLogLevel) {
                StringBuffer lstrbuf = new StringBuffer(istrType);
                lstrbuf.append(" setAssociationSingleton ");
                lstrbuf.append(astrRole);
                lstrbuf.append(" invoke OK");
                Log.logInfo(lstrbuf.toString(), this);
            }

            return true;
        } catch (InvocationTargetException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationSingleton ", astrRole, e);
            }
        } catch (NoSuchMethodException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationSingleton ", astrRole, e);
            }
        } catch (IllegalAccessException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationSingleton ", astrRole, e);
            }
        } catch (IllegalArgumentException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" setAssociationSingleton ", astrRole, e);
            }
        }

        // Reached after any caught failure: the public field named like the role is assigned the
        // BO, or null when clearing.
        return setAttributeField(astrRole, aEntity == null ? null : aEntity.iobjBO);
    }

    /**
     * Nulls out a singleton association through a setter whose parameter type is one of the entity's classes.
     */
    public boolean removeAssociationSingleton(String astrRole, GenericEntityForObj aEntity) {
        // The cached entry is set to null before anything else, so whatever happens below, the
        // next getAssociation rereads the BO.
        ihashmapAssocs.put(astrRole, null);

        String lstrName = toSetter(astrRole);
        Method lMethod = iDataMgr.getMethod(istrType, lstrName);

        Class lClass;
        Class aclassArgs[];

        try {
            if (lMethod == null) {
                // Find the associated method
                Iterator lItA = aEntity.iListClasses.iterator();
                // Searches with the entity's classes from most specific up, trying each of this
                // BO's classes for every candidate parameter type.
                while (lMethod == null && lItA.hasNext()) {
                    Class classArg = (Class) lItA.next();

                    aclassArgs = new Class[1];
                    aclassArgs[0] = classArg;
                    for (Iterator lIt = iListClasses.iterator(); lMethod == null && lIt.hasNext();) {
                        lClass = (Class) lIt.next();

                        try {
                            lMethod = lClass.getMethod(lstrName, aclassArgs);
                        } catch (NoSuchMethodException e) {
                            if (!lItA.hasNext()) {
                                throw e;
                            }
                        }
                    }
                }

                if (lMethod == null) {
                    return false;
                }
                iDataMgr.putMethod(istrType, lstrName, lMethod);
            }
            // #2 - match the call argument
            Class aacArgTypes[] = lMethod.getParameterTypes();
            // A cached Method may be a collection setter of the same name; the checks require
            // exactly one parameter whose type is one of the entity's own classes, so
            // setItems(Vector) fails here and false sends removeAssociationDumb to the collection
            // path.
            if (aacArgTypes.length != 1) {
                return false;
            }
            if (!aEntity.iListClasses.contains(aacArgTypes[0])) {
                return false;
            }

            Object aobjParams[] = new Object[1];
            aobjParams[0] = null;

            // Passing null clears the reference on the BO; the entity's BO itself is not passed.
            lMethod.invoke(iobjBO, aobjParams);
            if (Log.INFO <= Log._iLogLevel) {
                StringBuffer lstrbuf = new StringBuffer(istrType);
                lstrbuf.append(" removeAssociationSingleton ");
                lstrbuf.append(astrRole);
                lstrbuf.append(" invoke OK");
                Log.logInfo(lstrbuf.toString(), this);
            }

            return true;
        } catch (InvocationTargetException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" removeAssociationSingleton ", astrRole, e);
            }
        } catch (NoSuchMethodException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" removeAssociationSingleton ", astrRole, e);
            }
        } catch (IllegalAccessException e) {
            if (Log.INFO <= Log._iLogLevel) {
                logInfoException(" removeAssociationSingleton ", astrRole, e);
            }
        }

        return false;
    }

    /**
     * @param astrAttr
     * @param aobjInteger
     *            to set.
     * @return BigInteger
     */
    public BigInteger setAttributeInteger(String astrAttr, BigInteger aobjInteger) {
        // setAttribute returns the value it was passed on every path, so the cast gives back
        // aobjInteger itself.
        return (BigInteger) setAttribute(astrAttr, aobjInteger);
    }

    /**
     * @param astrAttr
     * @param alVal
     *            to set.
     */
    public Long setAttributeInteger(String astrAttr, long alVal) {
        return setAttributeInteger(astrAttr, new Long(alVal));
    }

    /**
     * @param astrAttr
     * @param a_bigInteger
     *            ( java BigInteger ) to set.
     */
    public Long setAttributeInteger(String astrAttr, java.math.BigInteger a_bigInteger) {
        // longValue keeps only the low 64 bits of a java.math.BigInteger, so 2^64 + 5 becomes 5.
        return setAttributeInteger(astrAttr, new Long(a_bigInteger.longValue()));
    }

    /**
     * @param astrAttr
     * @param aobjDecimal
     *            to set.
     * @return BigDecimal
     */
    public BigDecimal setAttributeDecimal(String astrAttr, BigDecimal aobjDecimal) {
        // Returns the same object it was given, as setAttribute does for every value.
        return (BigDecimal) setAttribute(astrAttr, aobjDecimal);
    }

    public BigDecimal setAttributeDecimal(String astrAttr, double adVal) {
        return setAttributeDecimal(astrAttr, new BigDecimal(adVal));
    }

    public BigDecimal setAttributeDecimal(String astrAttr, java.math.BigDecimal adVal) {
        return setAttributeDecimal(astrAttr, new BigDecimal(adVal));
    }

    public OclDate setAttributeDate(String astrAttr, OclDate aobjDate) {
        // Returns the given OclDate, since setAttribute hands back its argument.
        return (OclDate) setAttribute(astrAttr, aobjDate);
    }

    public OclDate setAttributeDate(String astrAttr, Timestamp aobjDate) {
        return setAttributeDate(astrAttr, new OclDate(aobjDate));
    }

    public OclDate setAttributeDate(String astrAttr, Date aobjDate) {
        return setAttributeDate(astrAttr, new OclDate(aobjDate));
    }

    public Boolean setAttributeBoolean(String astrAttr, Boolean aobjBool) {
        return (Boolean) setAttribute(astrAttr, aobjBool);
    }

    public Boolean setAttributeBoolean(String astrAttr, boolean aobjBool) {
        // The primitive is autoboxed to Boolean before setAttribute sees it.
        return (Boolean) setAttribute(astrAttr, aobjBool);
    }

    /**
     * Boxes the value and sets it as an attribute.
     */
    public Boolean setAttrtibute(String astrAttr, boolean abValue) {
        // Same effect as setAttributeBoolean with a primitive; here the value is boxed explicitly.
        return (Boolean) setAttribute(astrAttr, new Boolean(abValue));
    }

    /**
     * Caches the value and writes it to the business object, through the generic setter for extended attributes and
     * through a field or typed setter otherwise. Transient attributes are only cached.
     */
    public Object setAttribute(String astrAttr, Object aobjValue) {
        // The old value is only the cached one, not the BO's: a value equal to it is skipped with
        // no notification or write, so setting null on an attribute never read returns at once
        // even when the BO holds a value.
        Object lobjOldValue = this.ihashmapAttrs.get(astrAttr);

        if (aobjValue == null) {
            if (lobjOldValue == null) {
                return aobjValue;
            }
        } else {
            if (aobjValue.equals(lobjOldValue)) {
                return aobjValue;
            }
        }

        // Observers hear of the change before the cache and the BO are updated.
        notifyObserver(astrAttr);

        // Cached before any write, so reads see the new value even when every write below fails.
        this.ihashmapAttrs.put(astrAttr, aobjValue);

        if (this.ibReadOnly) {
            return aobjValue;
        }

        // Transient and extended checks use the entity type first; then each extra type is checked
        // in set order, and the first that marks the attribute transient or extended decides.
        if (iDataMgr.isTransientAttrForEntity(istrType, astrAttr)) {
            return aobjValue;
        }

        if (iDataMgr.isExtendedAttrForEntity(istrType, astrAttr)) {
            return setGenericAttribute(astrAttr, aobjValue);
        }

        Iterator lIt = this.isetTypes.iterator();
        while (lIt.hasNext()) {
            String lstrType = (String) lIt.next();
            if (iDataMgr.isTransientAttrForEntity(lstrType, astrAttr)) {
                return aobjValue;
            }

            if (iDataMgr.isExtendedAttrForEntity(lstrType, astrAttr)) {
                return setGenericAttribute(astrAttr, aobjValue);
            }
        }

        // Plain attributes go to a mapped field or setter, or to a setter built from the name.
        if (iDataMgr.ibSmartLookups) {
            return setAttributeSmart(astrAttr, aobjValue);
        }

        return setAttributeDumb(astrAttr, aobjValue);
    }

    private Object setGenericAttribute(String astrAttr, Object aobjValue) {
        if (iDataMgr.ibSmartLookups) {
            return setGenericAttributeSmart(astrAttr, aobjValue);
        }
        return setGenericAttributeDumb(astrAttr, aobjValue);
    }

    private Object setGenericAttributeSmart(String astrAttr, Object aobjValue) {
        // The generic setter takes two arguments: the attribute name, and the value converted by
        // convertObj to the class of its data type.
        Object aobjParams[] = new Object[2];
        aobjParams[0] = astrAttr;

        if (aobjValue == null) {
            aobjParams[1] = null;
        } else {
            aobjParams[1] = convertObj(iDataMgr.lookUpDataType(this, astrAttr), aobjValue);
        }

        String lstrName = iDataMgr.lookupAttributeSetMethod(istrType, astrAttr);

        Iterator lIt = this.isetTypes.iterator();
        while (lstrName == null && lIt.hasNext()) {
            lstrName = iDataMgr.lookupAttributeSetMethod((String) lIt.next(), astrAttr);
        }

        // With no mapped setter for any type, the configured generic setter is used instead.
        if (lstrName == null) {
            return setGenericAttributeDumb(astrAttr, aobjValue);
        }

        Method lMethod = iDataMgr.getMethod(istrType, lstrName);

        try {
            iDataMgr.lookUpDataType(this, astrAttr);
            // The second parameter's class comes from the data type: with a mapping to setProperty
            // the search is for setProperty(String, thatClass), matched exactly.
            Class lclassType = cTypeMap.getClassForType(iDataMgr.lookUpDataType(this, astrAttr));
            Class aclassParams[];
            Class lClass;

            if (lMethod == null) {
                aclassParams = new Class[2];
                aclassParams[0] = cTypeMap.getClassForType("String");
                aclassParams[1] = lclassType;

                for (lIt = iListClasses.iterator(); lMethod == null && lIt.hasNext();) {
                    lClass = (Class) lIt.next();
                    lMethod = lClass.getMethod(lstrName, aclassParams);
                }

                if (lMethod == null) {
                    // Last try - call the simpler method using reflection
                    return setGenericAttributeDumb(astrAttr, aobjValue);
                }
                iDataMgr.putMethod(istrType, lstrName, lMethod);
            }
            lMethod.invoke(iobjBO, aobjParams);

            if (Log.INFO <= Log._iLogLevel) {
                StringBuffer lstrbuf = new StringBuffer(istrType);
                lstrbuf.append(" setAttribute ");
                lstrbuf.append(astrAttr);
                lstrbuf.append(" invoke OK setting to=");
                lstrbuf.append(aobjValue);
                lstrbuf.append(" after set value=");
                // With INFO logging on, the cached value is dropped and read back from the BO for
                // the log text, so the cache then holds the BO's converted value instead of the
                // value passed in.
                this.ihashmapAttrs.put(astrAttr, null);
                lstrbuf.append(getAttribute(astrAttr));
                Log.logInfo(lstrbuf.toString(), this);
            }

            return aobjValue;
        } catch (InvocationTargetException e) {
            logViolationException(" setAttribute ", astrAttr, e);
        } catch (NoSuchMethodException e) {
            logViolationException(" setAttribute ", astrAttr, e);
        } catch (IllegalAccessException e) {
            logViolationException(" setAttribute ", astrAttr, e);
        } catch (NullPointerException e) {
            // A NullPointerException during the lookup or call is reported to the data manager as
            // a Violation message about a null primitive and not rethrown.
            StringBuffer lstrbuf = new StringBuffer("Unable to set a primitive attribute ");
            lstrbuf.append(istrType);
            lstrbuf.append('.');
            lstrbuf.append(astrAttr);
            lstrbuf.append(" to null");
            iDataMgr.addNewMessage("Violation", lstrbuf.toString(), this);
        }

        // Every failure still returns the value; the cache already holds it, so the entity and the
        // BO may now differ.
        return aobjValue;
    }

    private Object setAttributeSmart(String astrAttr, Object aobjValue) {
        Object aobjParams[] = new Object[1];
        if (aobjValue == null) {
            aobjParams[0] = null;
        } else {
            // Converted once up front; the same converted object goes to a field or to a setter.
            aobjParams[0] = convertObj(iDataMgr.lookUpDataType(this, astrAttr), aobjValue);
        }

        String lstrField = iDataMgr.lookupAttributeFieldName(istrType, astrAttr);
        Iterator lIt = this.isetTypes.iterator();
        while (lstrField == null && lIt.hasNext()) {
            lstrField = iDataMgr.lookupAttributeFieldName((String) lIt.next(), astrAttr);
        }

        // A mapped field is assigned the converted value; setAttributeField's result is not
        // checked and the value is returned either way.
        if (lstrField != null) {
            try {
                setAttributeField(lstrField, aobjParams[0]);
            } catch (NullPointerException e) {
                StringBuffer lstrbuf = new StringBuffer("Unable to set a primitive attribute ");
                lstrbuf.append(istrType);
                lstrbuf.append('.');
                lstrbuf.append(astrAttr);
                lstrbuf.append(" to null");
                iDataMgr.addNewMessage("Violation", lstrbuf.toString(), this);
            }
            return aobjValue;
        }

        String lstrName = iDataMgr.lookupAttributeSetMethod(istrType, astrAttr);
        lIt = this.isetTypes.iterator();
        while (lstrName == null && lIt.hasNext()) {
            lstrName = iDataMgr.lookupAttributeSetMethod((String) lIt.next(), astrAttr);
        }

        // Without a setter mapping for any type, only the cache holds the new value.
        if (lstrName != null) {
            Method lMethod = iDataMgr.getMethod(istrType, lstrName);

            try {
                iDataMgr.lookUpDataType(this, astrAttr);
                Class lclassType = cTypeMap.getClassForType(iDataMgr.lookUpDataType(this, astrAttr));
                Class aclassParams[];
                Class lClass;

                if (lMethod == null) {
                    aclassParams = new Class[1];
                    aclassParams[0] = lclassType;

                    for (lIt = iListClasses.iterator(); lMethod == null && lIt.hasNext();) {
                        lClass = (Class) lIt.next();
                        // Looks for a public setter whose one parameter is exactly the data type's
                        // class; the BO's own class normally settles it, since getMethod returns
                        // inherited public methods.
                        lMethod = lClass.getMethod(lstrName, aclassParams);
                    }

                    if (lMethod == null) {
                        return aobjValue;
                    }
                    iDataMgr.putMethod(istrType, lstrName, lMethod);
                }
                lMethod.invoke(iobjBO, aobjParams);

                if (Log.INFO <= Log._iLogLevel) {
                    StringBuffer lstrbuf = new StringBuffer(istrType);
                    lstrbuf.append(" setAttribute ");
                    lstrbuf.append(astrAttr);
                    lstrbuf.append(" invoke OK setting to=");
                    lstrbuf.append(aobjValue);
                    lstrbuf.append(" after set value=");
                    this.ihashmapAttrs.put(astrAttr, null);
                    lstrbuf.append(getAttribute(astrAttr));
                    Log.logInfo(lstrbuf.toString(), this);
                }

                return aobjValue;
            } catch (InvocationTargetException e) {
                logViolationException(" setAttribute ", astrAttr, e);
            } catch (NoSuchMethodException e) {
                logViolationException(" setAttribute ", astrAttr, e);
            } catch (IllegalAccessException e) {
                logViolationException(" setAttribute ", astrAttr, e);
            } catch (NullPointerException e) {
                StringBuffer lstrbuf = new StringBuffer("Unable to set a primitive attribute ");
                lstrbuf.append(istrType);
                lstrbuf.append('.');
                lstrbuf.append(astrAttr);
                lstrbuf.append(" to null");
                iDataMgr.addNewMessage("Violation", lstrbuf.toString(), this);
            }

        }
        return aobjValue;
    }

    private Object setAttributeDumb(String astrAttr, Object aobjValue) {
        // Setter name built from the attribute: "price" gives "setPrice", looked up with the data
        // type's class as its one parameter.
        String lstrName = toSetter(astrAttr);
        Method lMethod = iDataMgr.getMethod(istrType, lstrName);
        Object aobjParams[] = new Object[1];

        if (aobjValue == null) {
            aobjParams[0] = null;
        } else {
            aobjParams[0] = convertObj(iDataMgr.lookUpDataType(this, astrAttr), aobjValue);
        }

        try {
            try {
                iDataMgr.lookUpDataType(this, astrAttr);
                Class lclassType = cTypeMap.getClassForType(iDataMgr.lookUpDataType(this, astrAttr));
                Class aclassParams[];
                Class lClass;

                if (lMethod == null) {
                    aclassParams = new Class[1];
                    aclassParams[0] = lclassType;

                    for (Iterator lIt = iListClasses.iterator(); lMethod == null && lIt.hasNext();) {
                        lClass = (Class) lIt.next();
                        lMethod = lClass.getMethod(lstrName, aclassParams);
                    }

                    if (lMethod == null) {
                        return aobjValue;
                    }
                    iDataMgr.putMethod(istrType, lstrName, lMethod);
                }

                lMethod.invoke(iobjBO, aobjParams);

                if (Log.INFO <= Log._iLogLevel) {
                    StringBuffer lstrbuf = new StringBuffer(istrType);
                    lstrbuf.append(" setAttribute ");
                    lstrbuf.append(astrAttr);
                    lstrbuf.append(" invoke OK setting to=");
                    lstrbuf.append(aobjValue);
                    lstrbuf.append(" after set value=");
                    this.ihashmapAttrs.put(astrAttr, null);
                    lstrbuf.append(getAttribute(astrAttr));
                    Log.logInfo(lstrbuf.toString(), this);
                }

                return aobjValue;
            } catch (InvocationTargetException e) {
                logViolationException(" setAttribute ", astrAttr, e);
            } catch (NoSuchMethodException e) {
                logViolationException(" setAttribute ", astrAttr, e);
            } catch (IllegalAccessException e) {
                logViolationException(" setAttribute ", astrAttr, e);
            }
            // Try to set the field directly if a matching java set method can not be found.
            setAttributeField(astrAttr, aobjParams[0]);
        } catch (NullPointerException e) {
            // The outer catch also covers the field fallback, so a NullPointerException there is
            // reported the same way.
            StringBuffer lstrbuf = new StringBuffer("Unable to set a primitive attribute ");
            lstrbuf.append(istrType);
            lstrbuf.append('.');
            lstrbuf.append(astrAttr);
            lstrbuf.append(" to null");
            iDataMgr.addNewMessage("Violation", lstrbuf.toString(), this);
        }
        return aobjValue;

    }

    private Object setGenericAttributeDumb(String astrAttr, Object aobjValue) {

        // Name of the generic setter on the business object.
        String lstrName = CcProperties.getCcProperty("com.dradaza.reactor.genericSetter", "setAttribute");

        // A Method cached under this name is reused; otherwise the search needs a public method
        // with parameters (String, Object) exactly, e.g. setAttribute(String, Object).
        Method lMethod = iDataMgr.getMethod(istrType, lstrName);

        Object aobjParams[] = new Object[2];
        aobjParams[0] = astrAttr;

        if (aobjValue == null) {
            aobjParams[1] = null;
        } else {
            aobjParams[1] = convertObj(iDataMgr.lookUpDataType(this, astrAttr), aobjValue);
        }

        try {
            try {
                iDataMgr.lookUpDataType(this, astrAttr);
                cTypeMap.getClassForType(iDataMgr.lookUpDataType(this, astrAttr));
                Class aclassParams[];
                Class lClass;

                if (lMethod == null) {
                    aclassParams = new Class[2];
                    aclassParams[0] = cTypeMap.getClassForType("String");
                    // new Object().getClass() is Object.class, so a generic setter declared with a
                    // narrower second parameter type is not found.
                    aclassParams[1] = new Object().getClass();

                    for (Iterator lIt = iListClasses.iterator(); lMethod == null && lIt.hasNext();) {
                        lClass = (Class) lIt.next();
                        lMethod = lClass.getMethod(lstrName, aclassParams);
                    }

                    if (lMethod == null) {
                        return aobjValue;
                    }
                    iDataMgr.putMethod(istrType, lstrName, lMethod);
                }

                lMethod.invoke(iobjBO, aobjParams);

                if (Log.INFO <= Log._iLogLevel) {
                    StringBuffer lstrbuf = new StringBuffer(istrType);
                    lstrbuf.append(" setAttribute ");
                    lstrbuf.append(astrAttr);
                    lstrbuf.append(" invoke OK setting to=");
                    lstrbuf.append(aobjValue);
                    lstrbuf.append(" after set value=");
                    this.ihashmapAttrs.put(astrAttr, null);
                    lstrbuf.append(getAttribute(astrAttr));
                    Log.logInfo(lstrbuf.toString(), this);
                }

                return aobjValue;
            } catch (InvocationTargetException e) {
                logViolationException(" setAttribute ", astrAttr, e);
            } catch (NoSuchMethodException e) {
                logViolationException(" setAttribute ", astrAttr, e);
            } catch (IllegalAccessException e) {
                logViolationException(" setAttribute ", astrAttr, e);
            }
            // Try to set the field directly if a matching java set method can not be found.
            setAttributeField(astrAttr, aobjParams[1]);
        } catch (NullPointerException e) {
            StringBuffer lstrbuf = new StringBuffer("Unable to set a primitive attribute ");
            lstrbuf.append(istrType);
            lstrbuf.append('.');
            lstrbuf.append(astrAttr);
            lstrbuf.append(" to null");
            iDataMgr.addNewMessage("Violation", lstrbuf.toString(), this);
        }

        // Reached only after the generic setter failed: if any type maps a set method for the
        // attribute, the mapped generic setter is tried; otherwise nothing more is attempted.
        String lstrMapped = iDataMgr.lookupAttributeSetMethod(istrType, astrAttr);
        for (Iterator lIt = this.isetTypes.iterator(); lstrMapped == null && lIt.hasNext();) {
            lstrMapped = iDataMgr.lookupAttributeSetMethod((String) lIt.next(), astrAttr);
        }
        if (lstrMapped == null) {
            return aobjValue;
        }

        return setGenericAttributeSmart(astrAttr, aobjValue);
    }

    /**
     * Builds the getter name for an attribute or role.
     */
    private String toGetter(String astrAttr) {
        // Capitalises only the first character: "firstName" gives "getFirstName", "x" gives
        // "getX". A null name gives plain "get"; an empty one throws
        // StringIndexOutOfBoundsException from charAt(0).
        StringBuffer lstrbuf = new StringBuffer("get");
        if (astrAttr != null) {
            lstrbuf.append(Character.toUpperCase(astrAttr.charAt(0)));
            if (astrAttr.length() > 1) {
                lstrbuf.append(astrAttr.substring(1));
            }
        }
        return lstrbuf.toString();
    }

    /**
     * Builds the setter name for an attribute or role.
     */
    private String toSetter(String astrAttr) {
        // Same rule as toGetter with "set": "owner" gives "setOwner", and null gives plain "set".
        StringBuffer lstrbuf = new StringBuffer("set");
        if (astrAttr != null) {
            lstrbuf.append(Character.toUpperCase(astrAttr.charAt(0)));
            if (astrAttr.length() > 1) {
                lstrbuf.append(astrAttr.substring(1));
            }
        }
        return lstrbuf.toString();
    }

    /**
     * Converts a value to the Java class mapped for the given data type.
     */
    private Object convertObj(String astrType, Object aobjVal) {
        // A null value stays null, so the setters pass null on to the BO.
        if (aobjVal == null) {
            return null;
        }
        // An OclDate is passed as its clone rather than rebuilt from its text.
        if (aobjVal instanceof OclDate) {
            return ((OclDate) aobjVal).clone();
        }

        Exception lEx = null;
        // Other values are rebuilt from their text through a constructor taking one String: if the
        // type maps to java.lang.Long, the value 42 becomes new Long("42").
        String lstrVal = aobjVal.toString();

        // Try to create the value object by calling the CC type's constructor with String argument
        try {
            Class[] larrClass = new Class[1];
            larrClass[0] = lstrVal.getClass();
            Class lClass = cTypeMap.getClassForPrimType(astrType);
            Constructor lConstr = lClass.getConstructor(larrClass);

            if (lConstr != null) {
                Object aobjParams[] = new Object[1];
                aobjParams[0] = lstrVal;
                return lConstr.newInstance(aobjParams);
            }
        } catch (NoSuchMethodException e) {
            // Types without such a constructor: char or Character take the first character, so
            // "abc" gives 'a'; char[] takes all characters; Character[] boxes each one, so "ab"
            // gives {'a', 'b'}.
            if (astrType.equals("char") || astrType.equals("Character")) {
                return new Character(lstrVal.charAt(0));
            } else if (astrType.equals("char[]")) {
                return lstrVal.toCharArray();
            } else if (astrType.equals("Character[]")) {
                Character[] larrC = new Character[lstrVal.length()];
                for (int i = 0; i < lstrVal.length(); i++) {
                    larrC[i] = new Character(lstrVal.charAt(i));
                }
                return larrC;
            } else {
                lEx = e;
            }
        } catch (InvocationTargetException e) {
            lEx = e;
        } catch (IllegalAccessException e) {
            lEx = e;
        } catch (InstantiationException e) {
            lEx = e;
        } catch (NullPointerException e) {
            lEx = e;
        }

        // On failure the reason is logged at INFO, with the exception itself at DEBUG, and null is
        // returned, which the setters then pass to the BO.
        if (Log.INFO <= Log._iLogLevel) {
            StringBuffer lstrbuf = new StringBuffer("Unable to create attribute value object of type: ");
            lstrbuf.append(astrType);

            Log.logInfo(lstrbuf.toString(), this);

            if (Log.DEBUG <= Log._iLogLevel) {
                Log.logException(lEx);
            }
        }

        return null;
    }

    public String toString() {
        // The BO's hash as text; with no BO bound this throws NullPointerException.
        return String.valueOf(iobjBO.hashCode());
    }

    public boolean isSupplementalData() {
        return false;
    }

    public int hashCode() {
        // Delegates to the BO, so getId and hash-based collections see the BO's own hash.
        return iobjBO.hashCode();
    }

    /**
     * Retracts this entity and removes its associations.
     */
    public void retract() {
        // The data manager is told first; then each cached association is undone through
        // removeAssociation, which also unlinks the reverse side.
        iDataMgr.retractEntity(this);

        for (Iterator lIt = this.ihashmapAssocs.keySet().iterator(); lIt.hasNext();) {
            Object lobjKey = lIt.next();
            try {
                Collection lcolAssoc = (Collection) this.ihashmapAssocs.get(lobjKey);
                // Iterates over a copy because removeAssociation changes the cached collection
                // while the loop runs.
                for (Iterator lItAssoc = new ArrayList(lcolAssoc).iterator(); lItAssoc.hasNext();) {
                    GenericEntityForObj lEntity = (GenericEntityForObj) lItAssoc.next();
                    removeAssociation(lobjKey.toString(), lEntity);
                }
            } catch (CcReactorEngineException e) {
                // A failure is logged at INFO and ends that role only; the remaining roles are
                // still processed.
                if (Log.INFO <= Log._iLogLevel) {
                    logInfoException("retract ", e.getMessage(), e);
                }
            }
        }
    }

    public void setKey(Object aobjKey) {
        this.iobjKey = aobjKey;
    }

    public Object getKey() {
        return this.iobjKey;
    }

    private void logInfoException(String astrMsg1, String astrMsg2, Exception e) {
        // The caller checks the log level; the message reads like "Order getAssociation items
        // FAILED java.lang.NoSuchMethodException".
        StringBuffer lstrbuf = new StringBuffer(istrType);
        lstrbuf.append(astrMsg1);
        lstrbuf.append(astrMsg2);
        lstrbuf.append(" FAILED ");
        lstrbuf.append(e.getClass().getName());
        Log.logInfo(lstrbuf.toString(), this);
    }

    private void logViolationException(String astrMsg1, String astrMsg2, Exception e) {
        // Checks the level itself, so callers log violations without a guard of their own.
        if (Log._iLogLevel >= Log.VIOLATION) {
            StringBuffer lstrbuf = new StringBuffer(istrType);
            lstrbuf.append(astrMsg1);
            lstrbuf.append(astrMsg2);
            lstrbuf.append(" FAILED ");
            lstrbuf.append(e.getClass().getName());
            Log.logViolation(lstrbuf.toString(), this);
        }
    }

    /**
     * Also keeps the data manager when it is a DataManagerForObj.
     */
    public void setDataManager(DataManager aDataMgr) {
        // The superclass receives any manager; iDataMgr changes only for a DataManagerForObj and
        // otherwise keeps its previous value.
        super.setDataManager(aDataMgr);

        if (aDataMgr instanceof DataManagerForObj) {
            iDataMgr = (DataManagerForObj) aDataMgr;
        }
    }

    /**
     * Leaves read only mode and re-applies the cached attributes and associations.
     */
    public void synchronizeAll() {
        // Read only is cleared first, so that setAttribute and setAssociationI below write to the
        // BO instead of returning early.
        this.ibReadOnly = false;

        for (Iterator lIt = this.ihashmapAttrs.keySet().iterator(); lIt.hasNext();) {
            String lstrAttr = lIt.next().toString();
            Object lobjVal = this.ihashmapAttrs.get(lstrAttr);

            // Clearing the cached value first defeats setAttribute's unchanged-value check: with
            // price cached as 10, the entry is set to null, so setAttribute("price", 10) sees a
            // change and writes. A cached null still matches and is not written; observers are
            // told for each written attribute.
            this.ihashmapAttrs.put(lstrAttr, null);
            setAttribute(lstrAttr, lobjVal);
        }

        for (Iterator lIt = this.ihashmapAssocs.keySet().iterator(); lIt.hasNext();) {
            String lstrAssoc = lIt.next().toString();
            Object lobjVal = this.ihashmapAssocs.get(lstrAssoc);
            // Each cached association is written again according to its implementation type.
            setAssociationI(lstrAssoc, (Collection) lobjVal);
        }
    }

    public void addType(String astrType) {
        // Extra types are consulted after the entity type by the transient, extended, field,
        // setter and implementation lookups; being a set, a type added twice is kept once.
        this.isetTypes.add(astrType);
    }

    public Set getTypes() {
        // Returns the live set, so changes made by callers affect later lookups.
        return this.isetTypes;
    }

    private Object convertCharArray(Object aobj) {
        // A char[] value becomes a String holding the same characters.
        return new String((char[]) aobj);
    }

    private Object convertObjArray(Object aobj) {
        Object[] larr = (Object[]) aobj;
        StringBuffer lstrbuf = new StringBuffer();
        // Elements are appended with StringBuffer.append(Object), which writes "null" for a null
        // element: {"a", null, 3} gives "anull3".
        for (int i = 0; i < larr.length; i++) {
            lstrbuf.append(larr[i]);
        }
        return lstrbuf.toString();
    }
}
