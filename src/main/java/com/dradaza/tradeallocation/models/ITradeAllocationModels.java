/*
 * Common contract for models that fill their fields from a JDOM element and write themselves as
 * flat XML, with id tags and href role references, and that also carry a settable ccId string.
 */
package com.dradaza.tradeallocation.models;

import org.jdom.Element;

public abstract interface ITradeAllocationModels
{
  public abstract void populateAttributesFromXml(Element aEle);

  public abstract String getAttributesXml(int aiTabs);

  public abstract String getAssociationXml(int aiTabs);

  public abstract String getEntityName();

  public abstract String getMainIdTag();

  public abstract String getRoleIdTag();

  public abstract String getRoleHrefTag();

  public abstract String convertObjectToFlatXML(int aiTabs);

  public abstract String getCcId();

  public abstract void setCcId(String astrCcId);
}
