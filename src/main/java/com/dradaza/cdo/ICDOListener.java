/*
 * Connects a data object to a client business object and its DataManagerForObj. It provides the
 * calls that push attribute and association changes across and read values back. Each update and
 * read comes both with and without a feature index.
 */
package com.dradaza.cdo;

import com.dradaza.reactor.engine.DataManagerForObj;

public abstract interface ICDOListener
{
  public abstract DradazaBaseDataObject getCDODataObject();

  public abstract void setCDODataObject(DradazaBaseDataObject aCDO);

  public abstract Object getClientBO();

  public abstract void setClientBO(Object aClientBO);

  public abstract Class getCDOClassObjectInstance()
    throws ClassNotFoundException;

  /**
   * The indexed forms are the ones DradazaBaseDataObject calls; its two-argument notify methods
   * pass index 0.
   */
  public abstract boolean updateAttribute(int aiFeatureIndex, String astrAttr, Object aobjVal);

  public abstract boolean updateAttribute(String astrAttr, Object aobjVal);

  public abstract boolean updateAssociation(int aiFeatureIndex, String astrAssoc, Object aobjVal);

  public abstract boolean updateAssociation(String astrAssoc, Object aobjVal);

  public abstract boolean addToAssociation(int aiFeatureIndex, String astrAssoc, Object aobjVal);

  public abstract boolean addToAssociation(String astrAssoc, Object aobjVal);

  public abstract Object getAttribute(int aiFeatureIndex, String astrAttr);

  public abstract Object getAttribute(String astrAttr);

  public abstract Object getBOAssociation(String astrAssoc);

  public abstract void dataSyncWithObjectValues();

  public abstract void setKeyValuesToBo();

  /**
   * This data manager is the one DradazaBaseDataObject marks as modified in setObserver. When it
   * is in ERM mode, it also uses it to create business objects for associated data objects.
   */
  public abstract DataManagerForObj getDataManagerForObj();

  public abstract void setDataManagerForObj(DataManagerForObj aDataManager);
}
