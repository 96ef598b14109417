/*
 * Converts a collection into data objects, given a JDO persistence manager and a JDOM document.
 */
package com.dradaza.cdo;

import java.util.Collection;

import javax.jdo.PersistenceManager;

import org.jdom.Document;

public abstract interface ICDOTranslator
{
  public abstract Collection convertToCDO(Collection aCollection, PersistenceManager aPersistenceManager, Document aDocument);
}
