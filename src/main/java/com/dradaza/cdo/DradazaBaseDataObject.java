/*
 * Keeps generated data objects in step with a bound GenericEntity, a listener-side business object
 * and per-feature observers whenever a feature changes. The notify methods are the entry point.
 * Each one writes the change into the entity unless notification is suppressed, forwards it to the
 * ICDOListener, and then calls setObserver. setObserver flags the data managers as modified and
 * fires the observers registered for that feature. notifyDataManagerOfAssocGet runs the reverse
 * path when an association is read: it picks the entity-backed or listener-backed data manager and
 * links the returned objects into it. Subclasses supply the abstract value accessors, while
 * association multiplicity comes from the static schema and getter shape from reflection.
 */
package com.dradaza.cdo;

import com.dradaza.reactor.engine.GenericEntity;
import com.dradaza.reactor.engine.ReactorObserver;
import com.dradaza.reactor.engine.jdo.IEngine;
import com.dradaza.util.CcAssociation;
import com.dradaza.util.CcAssociationEnd;
import com.dradaza.util.CcStaticSchemaTree;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public abstract class DradazaBaseDataObject implements Comparable
{
  /**
   * Maps a feature name, as returned by ReactorObserver.getFeature(), to the set of observers
   * registered for it; a key is present only while its set is non-empty.
   */
  private HashMap imapObservers = new HashMap();
  /**
   * Caches getAssocInfo results per role name, including the "0" result for roles that have no
   * getter.
   */
  private HashMap imapAssocInfo = new HashMap();
  protected com.dradaza.reactor.engine.GenericEntity iEntity;
  protected boolean ibForceNotify;
  /**
   * When true, the notify methods leave the GenericEntity untouched but still forward to the
   * listener and still fire observers.
   */
  private boolean ibNoNotify;
  private boolean ibNoForward;
  /**
   * Checked only by notifyAttrUpdate; association notifications are forwarded to the listener
   * regardless of this flag.
   */
  private boolean ibNoForwardAttributeUpdateToBO;
  private boolean ibUpdateAttributeWithoutRounding;
  private ICDOListener iCDOListener;
  private Object iClientBusinessObject = null;
  private String istrDradazaInternalEntityNameIdentifier;
  private String istrXMLName;
  private boolean ibPersistent;
  protected IEngine iEngine;

  public boolean isPersistent()
  {
    return this.ibPersistent;
  }

  public void setPersistent(boolean abPersistent)
  {
    this.ibPersistent = abPersistent;
  }

  public void setEngine(IEngine aEngine)
  {
    this.iEngine = aEngine;
  }

  public boolean hasObserver()
  {
    return !(this.imapObservers.isEmpty());
  }

  /**
   * Creates the feature's set on first registration; because it is a HashSet, registering an equal
   * observer twice keeps one entry.
   */
  public void addObserver(ReactorObserver aObserver)
  {
    Set lSet = (Set)this.imapObservers.get(aObserver.getFeature());

    if (lSet == null)
    {
      lSet = new HashSet();

      this.imapObservers.put(aObserver.getFeature(), lSet);
    }

    lSet.add(aObserver);
  }

  /**
   * Dropping the set once it empties keeps hasObserver false when nothing at all is registered.
   */
  public void removeObserver(ReactorObserver aObserver)
  {
    Set lSet = (Set)this.imapObservers.get(aObserver.getFeature());

    if (lSet != null)
    {
      lSet.remove(aObserver);

      if (lSet.isEmpty())
      {
        this.imapObservers.remove(aObserver.getFeature());
      }
    }
  }

  /**
   * Calls clear on every observer but leaves them registered, so later setObserver calls still
   * reach them.
   */
  public void clearObservers() {
    Iterator lItSets = this.imapObservers.values().iterator();

    while (lItSets.hasNext()) {
      Set lSet = (Set)lItSets.next();
      Iterator lIt = lSet.iterator();
      while (lIt.hasNext()) {
        ReactorObserver lObserver = (ReactorObserver)lIt.next();
        lObserver.clear();
      }
    }
  }

  /**
   * Marks both data managers modified before checking for observers, so the flags are set even
   * when nobody listens to astrFeature; then calls set on each observer registered under that
   * exact feature name.
   */
  public void setObserver(String astrFeature)
  {
    if (this.iEntity != null) {
      this.iEntity.getDataManager().setGolbalModified(true);
      this.iEntity.getDataManager().setLocalModified(true);
    }
    if (this.iCDOListener != null) {
      this.iCDOListener.getDataManagerForObj().setGolbalModified(true);
      this.iCDOListener.getDataManagerForObj().setLocalModified(true);
    }

    if (!(hasObserver()))
      return;
    Set lSet = (Set)this.imapObservers.get(astrFeature);

    if (lSet == null) {
      return;
    }
    Iterator lIt = lSet.iterator();
    while (lIt.hasNext()) {
      ReactorObserver lObserver = (ReactorObserver)lIt.next();
      lObserver.set();
    }
  }

  public Object getCcClientBusinessObject()
  {
    return this.iClientBusinessObject;
  }

  public void setCcClientBusinessObject(Object aobj) {
    this.iClientBusinessObject = aobj;
  }

  public void setCDOListener(ICDOListener aCDOListener) {
    this.iCDOListener = aCDOListener;
  }
  public ICDOListener getCDOListener() {
    return this.iCDOListener; }

  public String getDradazaInternalEntityNameIdentifier() {
    return this.istrDradazaInternalEntityNameIdentifier;
  }
  public void setDradazaInternalEntityNameIdentifier(String astrValue) {
    this.istrDradazaInternalEntityNameIdentifier = astrValue;
  }
  public String getXMLName() {
    return this.istrXMLName; }

  public void setXMLName(String astrXMLName) {
    this.istrXMLName = astrXMLName;
  }

  // Simple class name without the package and without the trailing "CDO".
  public String getEntityName()
  {
    String lstrEntityName = getClass().getName();

    int liIdx = lstrEntityName.lastIndexOf(46);
    // Drops the last three characters whether or not they are CDO; for com.dradaza.cdo.OrderCDO,
    // liIdx points at the last dot and the result is Order.
    return lstrEntityName.substring(liIdx + 1, lstrEntityName.length() - "CDO".length());
  }

  public void setGenericEntity(GenericEntity aEntity) {
    this.iEntity = aEntity;
  }
  public GenericEntity getGenericEntity() {
    return this.iEntity; }

  public void notifyAttrUpdate(String astrAttr, Object aobjVal)
  {
    notifyAttrUpdate(astrAttr, 0, aobjVal);
  }

  /**
   * Applies the update in a fixed order: the entity first (skipped when ibNoNotify is set or no
   * entity is bound), then the listener (skipped when ibNoForwardAttributeUpdateToBO is set), then
   * setObserver, which runs in every case.
   */
  public void notifyAttrUpdate(String astrAttr, int aiFeatureIndex, Object aobjVal)
  {
    if ((this.iEntity != null) && (!(this.ibNoNotify)))
    {
      this.iEntity.setAttribute(astrAttr, aobjVal);
    }

    boolean lbSuccess = false;
    if ((this.iCDOListener != null) && (!(this.ibNoForwardAttributeUpdateToBO)))
    {
      lbSuccess = this.iCDOListener.updateAttribute(aiFeatureIndex, astrAttr, aobjVal);
    }

    setObserver(astrAttr);
  }

  public void notifyAssocUpdate(String astrAssoc, Object aobjVal)
  {
    notifyAssocUpdate(astrAssoc, 0, aobjVal);
  }

  /**
   * A null value clears the entity's association, a Collection replaces it, and a data object
   * links that object's own entity; any other value leaves the entity unchanged but is still
   * forwarded to the listener and still fires observers.
   */
  public void notifyAssocUpdate(String astrAssoc, int aiFeatureIndex, Object aobjVal)
  {
    if ((this.iEntity != null) && (!(this.ibNoNotify)))
    {
      if (aobjVal == null)
      {
        this.iEntity.clearAssociation(astrAssoc);
      }
      else if ((aobjVal instanceof Collection))
      {
        this.iEntity.setAssociation(astrAssoc, (Collection)aobjVal);
      }
      else if ((aobjVal instanceof DradazaBaseDataObject))
      {
        DradazaBaseDataObject lBaseObj = (DradazaBaseDataObject)aobjVal;
        // Passes the target's entity field directly, which is null if that object was never bound
        // to an entity.
        this.iEntity.setAssociation(astrAssoc, lBaseObj.iEntity);
      }

    }

    boolean lbSuccess = false;
    if (this.iCDOListener != null)
    {
      lbSuccess = this.iCDOListener.updateAssociation(aiFeatureIndex, astrAssoc, aobjVal);
    }

    setObserver(astrAssoc);
  }

  public void notifyAssocAdd(String astrAssoc, Object aobjVal)
  {
    notifyAssocAdd(astrAssoc, 0, aobjVal);
  }

  /**
   * Works like notifyAssocUpdate but adds instead of replacing; a null value, or one that is
   * neither a collection nor a data object, changes nothing in the entity.
   */
  public void notifyAssocAdd(String astrAssoc, int aiFeatureIndex, Object aobjVal)
  {
    if ((this.iEntity != null) && (!(this.ibNoNotify)))
    {
      if ((aobjVal instanceof Collection))
      {
        this.iEntity.addAssociation(astrAssoc, (Collection)aobjVal);
      }
      else if ((aobjVal instanceof DradazaBaseDataObject))
      {
        DradazaBaseDataObject lBaseObj = (DradazaBaseDataObject)aobjVal;
        this.iEntity.addAssociation(astrAssoc, lBaseObj.iEntity);
      }

    }

    boolean lbSuccess = false;
    if (this.iCDOListener != null)
    {
      lbSuccess = this.iCDOListener.addToAssociation(aiFeatureIndex, astrAssoc, aobjVal);
    }

    setObserver(astrAssoc);
  }

  public int compareTo(Object object)
  {
    if (equals(object))
    {
      return 0;
    }

    return 1;
  }

  /**
   * Maps the external role to its internal name through the static schema, then returns this
   * side's multiplicity and the far side's, joined by <->. Example: ends [order:1, lines:*] with
   * the role resolving to lines give bOtherEnd true, this end order, and the result 1<->*. When no
   * association is found or neither end carries the role name, an error is printed and *<->* is
   * returned.
   */
  public String getAssociationMultiplicity(String astrAssociation)
  {
    String lstrInternalAssociationName = CcStaticSchemaTree.getInternalRoleNameFromExtEntityTypeAndExtRoleName(getEntityName(), astrAssociation);
    CcAssociation lAssociation = CcStaticSchemaTree.getAssociationByEntityAndRole(getEntityName(), lstrInternalAssociationName);

    if ((lAssociation == null) || ((!(lAssociation.iArrCcAssociationEnd[0].istrName.equals(lstrInternalAssociationName))) && (!(lAssociation.iArrCcAssociationEnd[1].istrName.equals(lstrInternalAssociationName)))))
    {
      if (lAssociation == null)
        System.err.println(new StringBuffer().append("Cannot locate the association end: ").append(lstrInternalAssociationName).toString());
      else
        System.err.println(new StringBuffer().append("Cannot locate the association end: ").append(lstrInternalAssociationName).append(" {").append(lAssociation.iArrCcAssociationEnd[0].istrName).append(", ").append(lAssociation.iArrCcAssociationEnd[1].istrName).append("}").toString());
      return "*<->*";
    }

    boolean bOtherEnd = lAssociation.iArrCcAssociationEnd[1].istrName.equals(lstrInternalAssociationName);
    CcAssociationEnd lThisEnd = (bOtherEnd) ? lAssociation.iArrCcAssociationEnd[0] : lAssociation.iArrCcAssociationEnd[1];
    CcAssociationEnd lOtherEnd = (bOtherEnd) ? lAssociation.iArrCcAssociationEnd[1] : lAssociation.iArrCcAssociationEnd[0];

    return new StringBuffer().append(lThisEnd.istrMultiplicity).append("<->").append(lOtherEnd.istrMultiplicity).toString();
  }

  // "*" for a collection-valued getter, "1" for a single-valued one, "0" if no getter exists; cached per role.
  public String getAssocInfo(String astrRole)
  {
    String lstrInfo = (String)this.imapAssocInfo.get(astrRole);

    if (lstrInfo != null) {
      return lstrInfo;
    }

    // Builds the bean getter name from the role, so lineItems gives getLineItems; an empty role
    // makes charAt(0) throw StringIndexOutOfBoundsException.
    StringBuffer lstrbuf = new StringBuffer("get");
    lstrbuf.append(Character.toUpperCase(astrRole.charAt(0)));
    lstrbuf.append(astrRole.substring(1));
    try
    {
      // Only public no-argument getters count, because getMethod searches public methods with an
      // empty parameter list.
      Method lMethod = getClass().getMethod(lstrbuf.toString(), new Class[0]);
      Class lColClass = Class.forName("java.util.Collection");

      if ((lColClass.isAssignableFrom(lMethod.getReturnType())))
        lstrInfo = "*";
      else
        lstrInfo = "1"; 
    } catch (NoSuchMethodException e) {
      lstrInfo = "0";
    }
    catch (ClassNotFoundException e) {
      lstrInfo = "0";
    }

    this.imapAssocInfo.put(astrRole, lstrInfo);

    return lstrInfo;
  }

  /**
   * Subclass hooks for reading and writing features by name; no method in this class calls them.
   */
  public abstract boolean setAttributeValue(String astrAttr, Object aobjVal);

  public abstract boolean addAssociation(String astrAssoc, Object aobjVal);

  public abstract Object getAttributeValue(String astrAttr);

  public abstract void clearAllAssocs();

  public abstract boolean processDirectObjectAssociation(String astrAssoc, Vector aVector);

  /**
   * ibForceNotify, ibNoForward, ibUpdateAttributeWithoutRounding and iEngine are only stored and
   * returned here; no method in this class reads them for its own logic.
   */
  public void setForceNotify(boolean abForceNotify)
  {
    this.ibForceNotify = abForceNotify;
  }

  public boolean isForceNotify() {
    return this.ibForceNotify;
  }

  public void setNoNotify(boolean abNoNotify) {
    this.ibNoNotify = abNoNotify;
  }

  public boolean isNoNotify() {
    return this.ibNoNotify;
  }

  public void setNoForward(boolean abNoForward) {
    this.ibNoForward = abNoForward;
  }

  public boolean isNoForward() {
    return this.ibNoForward;
  }

  public void setNoForwardAttributeUpdateToBO(boolean abNoForwardAttributeUpdateToBO)
  {
    this.ibNoForwardAttributeUpdateToBO = abNoForwardAttributeUpdateToBO;
  }

  public boolean isNoForwardAttributeUpdateToBO() {
    return this.ibNoForwardAttributeUpdateToBO;
  }

  public void setUpdateAttributeWithoutRounding(boolean abUpdateAttributeWithoutRounding)
  {
    this.ibUpdateAttributeWithoutRounding = abUpdateAttributeWithoutRounding;
  }

  public boolean isUpdateAttributeWithoutRounding() {
    return this.ibUpdateAttributeWithoutRounding;
  }

  /**
   * Prefers the entity's data manager. The listener path is used only when no entity or no data
   * manager is bound and both a listener and a client business object exist. With neither, the
   * call does nothing.
   */
  public void notifyDataManagerOfAssocGet(Object aAssoc, String astrRole)
  {
    if ((this.iEntity != null) && (this.iEntity.getDataManager() != null))
    {
      notifyDataManagerOfAssocGetForXML(aAssoc, astrRole);
    }
    else if ((this.iCDOListener != null) && (this.iClientBusinessObject != null))
    {
      notifyDataManagerOfAssocGetForObj(aAssoc, astrRole);
    }
  }

  public void notifyDataManagerOfAssocGetForXML(Object aAssoc, String astrRole)
  {
    // Returns early unless the data manager has an access mode and is in ERM mode and both
    // arguments are non-null; the dispatcher has already ensured the data manager exists.
    if ((this.iEntity == null) || (this.iEntity.getDataManager().istrDatabaseAccessMode == null) || (!(this.iEntity.getDataManager().isERM())) || (aAssoc == null) || (astrRole == null))
    {
      return;
    }
    // The data manager's ibDisableNewOrModified flag stays true for the whole linking step and is
    // reset after it.
    this.iEntity.getDataManager().ibDisableNewOrModified = true;
    if ((aAssoc instanceof Collection))
    {
      Iterator lIt = ((Collection)aAssoc).iterator();
      while (lIt.hasNext())
      {
        // Every element is cast to a data object, so any other element type throws
        // ClassCastException.
        DradazaBaseDataObject lCDO = (DradazaBaseDataObject)lIt.next();
        GenericEntity lGE = lCDO.getGenericEntity();
        if (lGE == null)
        {
          // A data object without an entity gets one from the data manager and is then registered
          // with it; if creation returns null, the element is skipped.
          lGE = (GenericEntity)this.iEntity.getDataManager().addNewEntity(lCDO);
          if (lGE != null)
          {
            this.iEntity.getDataManager().addCDO(lCDO);
          }
        }
        if (lGE == null) {
          continue;
        }
        // When the role is navigable from this entity's type, the link is added here. Otherwise
        // this entity is added to the other entity under the reverse role, so the link is stored
        // from whichever side can navigate it.
        if (this.iEntity.getDataManager().isAssocNav(this.iEntity.getEntityType(), astrRole))
        {
          this.iEntity.addAssociation(astrRole, lGE);
        }
        else
        {
          String lstrRevRole = this.iEntity.getDataManager().getRevRole(this.iEntity.getEntityType(), astrRole);
          lGE.addAssociation(lstrRevRole, this.iEntity);
        }
      }
    }
    else
    {
      DradazaBaseDataObject lCDO = (DradazaBaseDataObject)aAssoc;
      GenericEntity lGE = lCDO.getGenericEntity();
      if (lGE == null)
      {
        lGE = (GenericEntity)this.iEntity.getDataManager().addNewEntity(lCDO);
        if (lGE != null)
        {
          this.iEntity.getDataManager().addCDO(lCDO);
        }
      }
      if (lGE != null)
      {
        if (this.iEntity.getDataManager().isAssocNav(this.iEntity.getEntityType(), astrRole))
        {
          this.iEntity.addAssociation(astrRole, lGE);
        }
        else
        {
          String lstrRevRole = this.iEntity.getDataManager().getRevRole(this.iEntity.getEntityType(), astrRole);
          lGE.addAssociation(lstrRevRole, this.iEntity);
        }
      }
    }
    this.iEntity.getDataManager().ibDisableNewOrModified = false;
  }

  public void notifyDataManagerOfAssocGetForObj(Object aAssoc, String astrRole)
  {
    // Needs a listener, a client business object, and an ERM-mode data manager with an access
    // mode, plus non-null arguments.
    if ((this.iCDOListener == null) || (this.iClientBusinessObject == null) || (this.iCDOListener.getDataManagerForObj() == null) || (this.iCDOListener.getDataManagerForObj().istrDatabaseAccessMode == null) || (aAssoc == null) || (astrRole == null) || (!(this.iCDOListener.getDataManagerForObj().isERM())))
    {
      return;
    }
    boolean lbSuccess = false;
    if ((aAssoc instanceof Collection))
    {
      Iterator lIt = ((Collection)aAssoc).iterator();
      while (lIt.hasNext())
      {
        DradazaBaseDataObject lCDO = (DradazaBaseDataObject)lIt.next();
        // The client business object plays the part the entity plays on the XML path. A missing
        // one is created but, unlike there, not registered with addCDO, and the listener receives
        // the data object itself through the unindexed addToAssociation.
        Object lGE = lCDO.getCcClientBusinessObject();
        if (lGE == null)
        {
          lGE = this.iCDOListener.getDataManagerForObj().addNewEntity(lCDO);
        }
        if (lGE != null)
        {
          lbSuccess = this.iCDOListener.addToAssociation(astrRole, lCDO);
        }
      }
    }
    else
    {
      DradazaBaseDataObject lCDO = (DradazaBaseDataObject)aAssoc;
      Object lGE = lCDO.getCcClientBusinessObject();
      if (lGE == null)
      {
        lGE = this.iCDOListener.getDataManagerForObj().addNewEntity(lCDO);
      }
      if (lGE != null)
      {
        lbSuccess = this.iCDOListener.addToAssociation(astrRole, lCDO);
      }
    }
  }
}
