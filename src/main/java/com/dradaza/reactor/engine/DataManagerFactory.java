package com.dradaza.reactor.engine;

import com.dradaza.cdo.DradazaBaseDataObject;
import com.dradaza.reactor.util.CcClassLoader;

import java.util.Collection;
import java.util.Map;

import org.jdom.Document;

/**
 * The three factories differ only in the input form and whether listeners are used. All of them
 * turn on smart lookups.
 */
public class DataManagerFactory {
    
    /**
     * newDataManagerForObj() -- DataManager for use with POJO COLLECTIONS INPUT
     * 
     * @param acolObjs
     * @param aDocCnc
     * @param aDocCcd
     * @param astrVersion
     * @param aCcClassLoader
     * @return the new DataManagerForObj
     */
    public static DataManagerForObj newDataManagerForObj(Collection acolObjs, Document aDocCnc, 
                                                         Document aDocCcd, String astrVersion, 
                                                         CcClassLoader aCcClassLoader)
    {
        DataManagerForObj lDataMgr = new DataManagerForObj(acolObjs, astrVersion);
        lDataMgr.ibSmartLookups = true;
        lDataMgr.setDocCnc(aDocCnc);
        lDataMgr.setDocCcd(aDocCcd);
        lDataMgr.setCcClassLoader(aCcClassLoader);
        // Collection and map inputs use listeners.
        lDataMgr.setUseLiseners(true);
        // The lookup map is built from the same CCD document given to setDocCcd(), once the loader
        // and both documents are set.
        lDataMgr.generateCDOClassNameToCcdJdoLookupClass(aDocCcd);
        return lDataMgr;
    }
    
  
    /**
     * newDataManagerForObj() -- DataManager for use with POJO MAPS INPUT
     * 
     * @param amapObjs
     * @param aDocCnc
     * @param aDocCcd
     * @param astrVersion
     * @param aCcClassLoader
     * @return the new DataManagerForObj
     */
    public static DataManagerForObj newDataManagerForObj(Map amapObjs, Document aDocCnc, 
                                                         Document aDocCcd, String astrVersion, 
                                                         CcClassLoader aCcClassLoader)
    {
        DataManagerForObj lDataMgr = new DataManagerForObj(amapObjs, astrVersion);
        lDataMgr.ibSmartLookups = true;
        lDataMgr.setDocCnc(aDocCnc);
        lDataMgr.setDocCcd(aDocCcd);
        lDataMgr.setCcClassLoader(aCcClassLoader);
        lDataMgr.setUseLiseners(true);
        lDataMgr.generateCDOClassNameToCcdJdoLookupClass(aDocCcd);
        return lDataMgr;
    }
    
    
    /**
     * newDataManagerForObj() -- DataManager for use with POJO SEED INPUT
     * 
     * @param aCDOSeedObject
     * @param aDocCnc
     * @param aDocCcd
     * @param astrVersion
     * @param aCcClassLoader
     * @return the new DataManagerForObj
     */
    public static DataManagerForObj newDataManagerForObj(DradazaBaseDataObject aCDOSeedObject, Document aDocCnc, 
                                                         Document aDocCcd, String astrVersion, 
                                                         CcClassLoader aCcClassLoader)
    {
        DataManagerForObj lDataMgr = new DataManagerForObj(aCDOSeedObject, astrVersion);
        lDataMgr.ibSmartLookups = true;
        lDataMgr.setDocCnc(aDocCnc);
        lDataMgr.setDocCcd(aDocCcd);
        lDataMgr.setCcClassLoader(aCcClassLoader);
        // Seed-object input runs without listeners, which is the only setting that differs from
        // the other two factories.
        lDataMgr.setUseLiseners(false);
        lDataMgr.generateCDOClassNameToCcdJdoLookupClass(aDocCcd);
        return lDataMgr;
    }
    
} // DataManagerFactory
