/*
 * Public fields hold what is known about one entity while XML message data is matched with
 * database entities: names, the JDOM element the entity comes from, maps of attribute and
 * association names, identity flags and per-attribute flags. toString writes every field on its
 * own line, each prefixed with "+", for logging.
 */
package com.dradaza.reactor.engine;

import java.util.HashMap;
import java.util.Vector;

import org.jdom.Element;

/**
 * CcSyncXmlMsgWithDBEntityInfo
 */
class CcSyncXmlMsgWithDBEntityInfo {
    
    public String istrLookupName;
    public String istrPackage;
    public String istrCDOName;
    public String istrEntityName;
    public Element iElemEntityCnc;
    public HashMap imapAttrNames;
    public HashMap imapAssocNames;
    public boolean ibIsDependentEntity;      // dependent entity
    public boolean ibIsDatastoreIdentity;    // datastore identity
    /**
     * Built empty at construction, unlike the other reference fields, so toString prints "[]"
     * rather than null when no flags were added.
     */
    public Vector ivectIsAttributeInCcd = new Vector();  // vector of booleans indicating if attribute is in Ccd match position of attribute in CNC element
        
    /**
     * toString
     */
    public String toString() {
        StringBuffer lSB = new StringBuffer("CcSyncXmlMsgWithDBEntityInfo:");
        lSB.append("\n+istrLookupName        = " + istrLookupName);
        lSB.append("\n+istrPackage           = " + istrPackage);
        lSB.append("\n+istrCDOName           = " + istrCDOName);
        lSB.append("\n+istrEntityName        = " + istrEntityName);
        lSB.append("\n+iElemEntityCnc        = " + iElemEntityCnc);
        lSB.append("\n+imapAttrNames         = " + imapAttrNames);
        lSB.append("\n+imapAssocNames        = " + imapAssocNames);
        lSB.append("\n+ibIsDependentEntity   = " + ibIsDependentEntity);
        lSB.append("\n+ibIsDatastoreIdentity = " + ibIsDatastoreIdentity);
        lSB.append("\n+ivectIsAttributeInCcd = " + ivectIsAttributeInCcd);
        return lSB.toString();
    }
    
} // CcSyncXmlMsgWithDBEntityInfo()
