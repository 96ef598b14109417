package com.dradaza.impl.ccserver;
import com.dradaza.lic.CcServerLicense;
import com.dradaza.log.Log;
import com.dradaza.service.ccserver.ICcServer;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceAlreadyRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceLoadedFromCddException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceNotRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerFileOrDirNotFoundException;
import com.dradaza.service.ccserver.exception.CcServerInvalidArgumentException;
import com.dradaza.service.ccserver.exception.CcServerInvalidDecisionServiceException;
import com.dradaza.service.ccserver.exception.CcServerInvalidInputStreamException;
import com.dradaza.service.ccserver.exception.CcServerInvalidJdoMetaDataException;
import com.dradaza.service.ccserver.exception.CcServerLicenseViolationException;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Keeps one pool manager per decision service name. Each manager holds one pool per deployed
 * version. The server license is loaded on the first add and reused after that.
 */
public class CcServerImpl implements ICcServer {

    /**
     * When true, JDO mapping validation runs during deployment, but only for decision services
     * deployed with a database access mode.
     */
    public boolean ibUseValidator = true;

    /** iCcServerPoolManagerMap is <Decision ServiceNameKey, Pool Manager> */
    private HashMap iCcServerPoolManagerMap;

    /** iServerLicense is the CCServerLicense file assoc. with the Server */
    private CcServerLicense iServerLicense = null;

    private ClassLoader iClassLoaderParent = null;

    public void addDecisionService(String astrDecisionServiceName, InputStream aisRuleset, boolean abAutoReload, int aiMinPoolSize, int aiMaxPoolSize, String astrMsgStructStyle, String astrRulesetName) throws CcServerDecisionServiceAlreadyRegisteredException, CcServerFileOrDirNotFoundException, CcServerInvalidArgumentException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException, CcServerInvalidInputStreamException {
      // Deploys without database properties, using the NONE access constant and "ALL" as the
      // return-entities mode.
      addDecisionService(astrDecisionServiceName, aisRuleset, abAutoReload, aiMinPoolSize, aiMaxPoolSize, astrMsgStructStyle, ICcServer.DATABASE_ACCESS_NONE, "ALL", null);
    }

    public synchronized void addDecisionService(String astrDecisionServiceName, InputStream aisRuleset, boolean abAutoReload, int aiMinPoolSize, int aiMaxPoolSize, String astrMsgStructStyle) throws CcServerDecisionServiceAlreadyRegisteredException, CcServerFileOrDirNotFoundException, CcServerInvalidArgumentException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException, CcServerInvalidInputStreamException {
      addDecisionService(astrDecisionServiceName, aisRuleset, abAutoReload, aiMinPoolSize, aiMaxPoolSize, astrMsgStructStyle, ICcServer.DATABASE_ACCESS_NONE, "ALL", null);
    }   
       

    public synchronized void addDecisionService(String astrDecisionServiceName, InputStream aisRuleset, boolean abAutoReload, int aiMinPoolSize, int aiMaxPoolSize, String astrMsgStructStyle, boolean abLoadedFromCdd) throws CcServerDecisionServiceAlreadyRegisteredException, CcServerFileOrDirNotFoundException, CcServerInvalidArgumentException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException, CcServerInvalidInputStreamException {
      addDecisionService(astrDecisionServiceName, aisRuleset, abAutoReload, aiMinPoolSize, aiMaxPoolSize, astrMsgStructStyle, ICcServer.DATABASE_ACCESS_NONE, "ALL", null);
    }   

    public synchronized void addDecisionService(String astrDecisionServiceName, InputStream aisRuleSet, boolean abAutoReload, int aiMinPoolSize, int aiMaxPoolSize, String astrMsgStructStyle, String astrDatabaseAccessMode, String astrDatabaseAccessReturnEntitiesMode, InputStream aisDatabaseProperties) throws CcServerDecisionServiceAlreadyRegisteredException, CcServerFileOrDirNotFoundException, CcServerInvalidArgumentException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException, CcServerInvalidInputStreamException {
      // Public entry point with database settings; the deployment is marked as not loaded from a
      // CDD.
      addDecisionService(astrDecisionServiceName, aisRuleSet, abAutoReload, aiMinPoolSize, aiMaxPoolSize, astrMsgStructStyle, astrDatabaseAccessMode, astrDatabaseAccessReturnEntitiesMode, aisDatabaseProperties, false);
    }

    /**
     * Checks run in a fixed order: name, archive, pool manager and license pool limit, duplicate
     * version, IP range, pool sizes, database access, rule count. Deployment happens only after
     * all of them pass. The method is synchronized, so lazy license loading and the map
     * lookup-then-put do not interleave with other synchronized calls.
     */
    private synchronized void addDecisionService(String astrDecisionServiceName, InputStream aisRuleSet, boolean abAutoReload, int aiMinPoolSize, int aiMaxPoolSize, String astrMsgStructStyle, String astrDatabaseAccessMode, String astrDatabaseAccessReturnEntitiesMode, InputStream aisDatabaseProperties, boolean abLoadedFromCdd) throws CcServerDecisionServiceAlreadyRegisteredException, CcServerFileOrDirNotFoundException, CcServerInvalidArgumentException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException, CcServerInvalidInputStreamException {

        //begin debug
        if (40 <= Log._iLogLevel) {
            // The input dump is built only at log level 40 or above, so normal deployments avoid
            // the string building.
            String lstrDebugStatement = "";
            lstrDebugStatement += "astrDecisionServiceName = " + astrDecisionServiceName  + "\n";
            lstrDebugStatement += "aisRuleSet = " + aisRuleSet  + "\n";
            lstrDebugStatement += "abAutoReload = " + abAutoReload  + "\n";
            lstrDebugStatement += "aiMinPoolSize = " + aiMinPoolSize  + "\n";
            lstrDebugStatement += "aiMaxPoolSize = " + aiMaxPoolSize  + "\n";
            lstrDebugStatement += "astrMsgStructStyle = " + astrMsgStructStyle  + "\n";
            lstrDebugStatement += "astrDatabaseAccessMode = " + astrDatabaseAccessMode  + "\n";
            lstrDebugStatement += "astrDatabaseAccessReturnEntitiesMode = " + astrDatabaseAccessReturnEntitiesMode  + "\n";
            lstrDebugStatement += "aisDatabasePropertiesPath = " + aisDatabaseProperties  + "\n";
            lstrDebugStatement += "abLoadedFromCdd = " + abLoadedFromCdd  + "\n";
            Log.logInfo("CcServerImpl.addDecisionService(...) --- Start", this);
            Log.logInfo("CcServer.addDecisionService() INPUTS:\n" + lstrDebugStatement, this);         
        }
        //end debug

        //On first time into ICcServer, load Licensing information
        if (iServerLicense == null) {

            //PERFORM LOAD OF SERVER LICENSE
            iServerLicense = CcServerUtilities.processNewServerLicense();          
        }

        // A null or empty name is rejected before the stream is read.
        if (astrDecisionServiceName == null || astrDecisionServiceName.length() < 1) {
            CcServerInvalidArgumentException e = new CcServerInvalidArgumentException("CcServerImpl.addDecisionService() astrDecisionServiceName == null or empty string: value = " + astrDecisionServiceName, this);
            Log.logException(e);
            throw e;
        }

        Archive lArchive = null;
        try{
            // The stream is read into an Archive once, and every later step works on this Archive.
            // Any failure, including runtime errors, is reported as an invalid input stream.
            lArchive = CcFileIO.getArchiveFromInputStream(aisRuleSet);
        }
        catch (CcUtilException cue) {
            CcServerInvalidInputStreamException e = new CcServerInvalidInputStreamException(cue, "CcServerImpl.addDecisionService() INVALID INPUT STREAM", this);
            Log.logException(e);
            throw e;       
        }
        catch (Throwable cue) {
            CcServerInvalidInputStreamException e = new CcServerInvalidInputStreamException(new Exception(cue), "CcServerImpl.addDecisionService() INVALID INPUT STREAM", this);
            Log.logException(e);
            throw e;       
        }               

        //Reuse the active pool manager of this Decision Service, or create a new one
        CcServerPoolManager lPoolManager = (CcServerPoolManager) iCcServerPoolManagerMap.get(astrDecisionServiceName);
        // An inactive manager is treated like a missing one and replaced by a new manager, which
        // must pass the license pool limit again.
        if (lPoolManager == null || ! lPoolManager.isCurrentlyActive()) {

            //Verify number of deployments not breached in server license
            int liLicMaxPools = new Integer(iServerLicense.getMaxPools()).intValue();
            // Only active managers count toward the license pool limit. A name that already has an
            // active manager skips this check, so a new version of it takes no extra slot. With a
            // limit of 2 and 2 active, a third name is rejected, but a new version of either
            // deployed name is accepted.
            if (getNumberOfActivePoolManagers() >= liLicMaxPools) {
                CcServerLicenseViolationException e = new CcServerLicenseViolationException("CcServerImpl.addDecisionService() New Server Pool could not be created due to license restrictions", this);
                Log.logException(e);
                throw e;   
            }
            
            //Add New Pool Manager
            lPoolManager = new CcServerPoolManager();
            iCcServerPoolManagerMap.put(astrDecisionServiceName, lPoolManager);
        }

        try {
            Document lDocCc = CcUtil.getDradazaBaseFile(lArchive);
        
            Element lRoot = lDocCc.getRootElement();
            // The version attribute must be integer text, because it is the key used to look up
            // pools inside the manager.
            String lstrVersionNumber = lRoot.getAttributeValue("decisionserviceversionnumber");
            if (lstrVersionNumber == null || ! CcUtil.isInteger(lstrVersionNumber)) {
                CcServerInvalidArgumentException e = new CcServerInvalidArgumentException("CcServerImpl.addDecisionService(...) - Unable to locate Decision Service Version Number in .ccj file InputStream. File may be corrupt.", this);
                Log.logException(e);
                throw e;
            }
            
            // Only the same name with the same version is refused. Other versions of this name can
            // be deployed and sit side by side under one pool manager.
            CcServerPool lPool = lPoolManager.getCcServerPool(new Integer(lstrVersionNumber),null);
            if(lPool != null) {
                CcServerDecisionServiceAlreadyRegisteredException e = new CcServerDecisionServiceAlreadyRegisteredException("CcServerImpl.addDecisionService() Server Pool "+ astrDecisionServiceName +" already exists, and cannot be overlayed through a new deployment.", this);
                Log.logException(e);
                throw e;            
            }
        }
        catch (CcUtilException ue) {
            CcServerInvalidArgumentException e = new CcServerInvalidArgumentException("CcServerImpl.addDecisionService(...) - Unable to locate Decision Service Version Number in .ccj file InputStream. File may be corrupt.", this);
            Log.logException(e);
            throw e;          
        }
        catch (Throwable ue) {
            CcServerInvalidArgumentException e = new CcServerInvalidArgumentException("CcServerImpl.addDecisionService(...) - Unable to locate Decision Service Version Number in .ccj file InputStream. File may be corrupt.", this);
            Log.logException(e);
            throw e;          
        }

        //Verify valid IP addresses       
        if (! this.verifyValidIP()) {
            CcServerLicenseViolationException e = new CcServerLicenseViolationException("CcServerImpl.addDecisionService() The computer's IP falls outside of Server License approved IP Range.", this);
            Log.logException(e);
            throw e;
        }

        //Verify min/max Pool sizes
        this.validatePoolSizes(aiMinPoolSize, aiMaxPoolSize);

        // A null mode means no database access. Any other value must be exactly "R" or "RW"; the
        // comparison is case-sensitive.
        if (astrDatabaseAccessMode != null && !astrDatabaseAccessMode.equals("R") && !astrDatabaseAccessMode.equals("RW")) {
            CcServerInvalidArgumentException e = new CcServerInvalidArgumentException("CcServerImpl.addDecisionService() astrDatabaseAccessMode must be <null>, R, or RW : value = " + astrDatabaseAccessMode, this);
            Log.logException(e);
            throw e;
        }

        Properties lpropDatabaseAccessProperties = null;
        if (astrDatabaseAccessMode != null) {

            //Verify valid Database Access in Server License
            String lstrLicenseSingleExec = iServerLicense.getSingleExecution();
            String lstrLicenseSingleExecDatabaseAccess = iServerLicense.getSingleExecutionDatabaseAccess();
            String lstrLicenseBatchProcessing = iServerLicense.getBatchProcessing();

            // Once database access is requested, all three license entries must be present, even
            // if only one of them grants access.
            if (lstrLicenseSingleExec == null || lstrLicenseSingleExecDatabaseAccess == null || lstrLicenseBatchProcessing == null) {
                CcServerLicenseViolationException e = new CcServerLicenseViolationException("CcServerImpl.addDecisionService() Database Access properties were not found in CcServerLicense.  Database Access is not available with this license.", this);
                Log.logException(e);
                throw e;
            }

            boolean lbValidDatabaseAccess = false;
            // Database access is allowed if single execution and its database access are both YES,
            // or if batch processing is YES. Case is ignored.
            if (lstrLicenseSingleExec.equalsIgnoreCase("YES") && lstrLicenseSingleExecDatabaseAccess.equalsIgnoreCase("YES")) {
                lbValidDatabaseAccess = true;
            }
            if (lstrLicenseBatchProcessing.equalsIgnoreCase("YES")) {
                lbValidDatabaseAccess = true;
            }

            if (! lbValidDatabaseAccess) {
                CcServerLicenseViolationException e = new CcServerLicenseViolationException("CcServerImpl.addDecisionService() Database access is not available in this version of the Server.", this);
                Log.logException(e);
                throw e;
            }

            // The return-entities mode is checked only when database access is requested.
            // Otherwise it is passed to deployPool unchecked.
            if (astrDatabaseAccessReturnEntitiesMode == null || !(astrDatabaseAccessReturnEntitiesMode.equals("ALL") || astrDatabaseAccessReturnEntitiesMode.equals("IN"))) {
                CcServerInvalidArgumentException e = new CcServerInvalidArgumentException("CcServerImpl.addDecisionService() astrDatabaseAccessReturnEntitiesMode must have value of: ALL or IN : value = " + astrDatabaseAccessReturnEntitiesMode, this);
                Log.logException(e);
                throw e;
            }               

            //Validate Database Access Properties file
            if (aisDatabaseProperties == null ) {
                CcServerInvalidArgumentException e = new CcServerInvalidArgumentException("CcServerImpl.addDecisionService() Unable to locate Database Access Properties file.  Argument (aisDatabaseProperties) is null: value = " + aisDatabaseProperties, this);          
                Log.logException(e);
                throw e;
            }

            try {
                lpropDatabaseAccessProperties = new Properties();
                // Properties.load leaves the stream open; the caller keeps ownership of it.
                lpropDatabaseAccessProperties.load(aisDatabaseProperties);

                if (astrDatabaseAccessMode.equals("R")) {

                    //ENABLE JDO DATASTORE READ-ONLY MODE
                    lpropDatabaseAccessProperties.put("org.jpox.readOnlyDatastore", String.valueOf(true));
                    lpropDatabaseAccessProperties.put("org.jpox.readOnlyDatastoreAction", "IGNORE");
                }

                //Validate JDO against the entity-to-table mappings of the Decision Service
                org.jdom.Document lDocumentCCD = null;
                try {
                    // The CCD document is read only when database access is on, and it is needed
                    // only by the mapping validation below.
                    lDocumentCCD = CcUtil.getDradazaContextCrmlFile(lArchive);
                } catch (CcUtilException ue) {
                    CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(ue, "CcServerImpl.addDecisionService(...) - Unable to locate Dradaza Context (CCD) in .ccj file [" + lArchive.getName() + "].  File may be corrupt.", this);
                    Log.logException(e);
                    throw e;
                } catch (Throwable ue) {
                    CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(new Exception(ue), "CcServerImpl.addDecisionService(...) - Unable to locate Dradaza Context (CCD) in .ccj file [" + lArchive.getName() + "].  File may be corrupt.", this);
                    Log.logException(e);
                    throw e;
                }
                
                // With the validator off, the CCD is still read and the properties still loaded
                // and adjusted; only the mapping validation is skipped.
                if(this.ibUseValidator) {
                    CcServerJdoMetaDataValidator lCcServerJdoMetadataValidation = new CcServerJdoMetaDataValidator();
                    lCcServerJdoMetadataValidation.validateDatabaseMappings(lArchive, lDocumentCCD, lpropDatabaseAccessProperties);
                }
            } catch (IOException e) {
                CcServerInvalidInputStreamException ioe = new CcServerInvalidInputStreamException(e, "CcServerImpl.addDecisionService(String, InputStream, boolean, int, int, String, InputStream, boolean,) aisDatabaseProperties failed to load", this);
                Log.logException(ioe);
                throw ioe;
            } catch (CcServerInvalidJdoMetaDataException e) {
                CcServerInvalidDecisionServiceException ide = new CcServerInvalidDecisionServiceException(e, "CcServerImpl.addDecisionService(String, InputStream, boolean, int, int, String, InputStream, boolean,) JDO metadata validation error", this);
                Log.logException(ide);
                throw ide;
            } catch (Throwable e) {
                CcServerInvalidDecisionServiceException ide = new CcServerInvalidDecisionServiceException(new Exception(e), "CcServerImpl.addDecisionService(String, InputStream, boolean, int, int, String, InputStream, boolean,) JDO metadata validation error", this);
                Log.logException(ide);
                throw ide;
            }
        }


        //Verify Deployed Archive Rule-count
        try {
            // The rule count is checked against the license after all database settings are
            // validated, and before any pool is built.
            boolean lbIsSufficient = verifyDradazaRuleCount(astrDecisionServiceName, lArchive);
            if (lbIsSufficient == false) {
                CcServerLicenseViolationException e = new CcServerLicenseViolationException("CcServerImpl.addDecisionService(String, InputStream, String, String, boolean, int, int, String , boolean) New Reactor could not be added because of License Rule Count Restrictions.", this);
                Log.logException(e);
                throw e;  
            }
        }
        catch (CcUtilException ue) {
            throw new CcServerInvalidArgumentException(ue,"CcServerImpl.addDecisionService(...) - Unable to calculate RuleCount InputStream file.  File may be corrupt.", this);            
        }
        catch (Throwable ue) {
            throw new CcServerInvalidArgumentException(new Exception(ue),"CcServerImpl.addDecisionService(...) - Unable to calculate RuleCount InputStream file.  File may be corrupt.", this);            
        }

        //Read max reactors from server license
        int liLicMaxReactors = new Integer(iServerLicense.getMaxReactors()).intValue();

        // Each new pool gets the shared parent class loader held by this server.
        CcServerPool lCCSP = new CcServerPool(this.iClassLoaderParent);
        lCCSP.deployPool(astrDecisionServiceName, lArchive, abAutoReload, aiMinPoolSize, aiMaxPoolSize, astrMsgStructStyle, astrDatabaseAccessMode, astrDatabaseAccessReturnEntitiesMode, lpropDatabaseAccessProperties, abLoadedFromCdd, liLicMaxReactors);
        // The pool joins the manager only after deployPool returns, so a deployment that throws
        // leaves no pool for this version.
        lPoolManager.addCcServerPool(lCCSP);       

        //Make sure Maintenance is ON
        if (CcServerUtilities.ibStartMaintenanceAtStartup) {
            // Maintenance is activated on every successful deployment while the startup flag is
            // set.
            this.activateServerMaintenance();
        }

        if (40 <= Log._iLogLevel) {
            Log.logInfo("CcServerImpl.addDecisionService(...) --- End", this);
            Log.logInfo("CcServerImpl.addDecisionService(..) Deployed Decision Service Names: " + this.getDecisionServiceNames(), this);         
        }
    }

    /**
     * canDecisionServiceBeRemoved throws if the name cannot be removed. Otherwise the whole
     * manager, with all its versions, is dropped from the map.
     */
    public void removeDecisionService(String astrDecisionServiceName) throws CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerInvalidArgumentException {

        //begin debug
        if (40 <= Log._iLogLevel) {
            String lstrDebugStatement = "";
            lstrDebugStatement += "astrDecisionServiceName = " + astrDecisionServiceName  + "\n";
            Log.logInfo("CcServer.removeDecisionService() INPUTS:\n" + lstrDebugStatement, this);         
        }
        //end debug

        this.canDecisionServiceBeRemoved(astrDecisionServiceName);

        iCcServerPoolManagerMap.remove(astrDecisionServiceName);
    }    

    /**
     * The version number goes only to canDecisionServiceVersionBeRemoved, which throws if that
     * version cannot be removed.
     */
    public void removeDecisionService(String astrDecisionServiceName, int aiTargetVersionNumber) throws CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerInvalidArgumentException {

        //begin debug
        if (40 <= Log._iLogLevel) {
            String lstrDebugStatement = "";
            lstrDebugStatement += "astrDecisionServiceName = " + astrDecisionServiceName  + "\n";
            lstrDebugStatement += "aiTargetVersionNumber = " + aiTargetVersionNumber  + "\n";
            Log.logInfo("CcServer.removeDecisionService() INPUTS:\n" + lstrDebugStatement, this);         
        }
        //end debug

        this.canDecisionServiceVersionBeRemoved(astrDecisionServiceName, aiTargetVersionNumber);

        iCcServerPoolManagerMap.remove(astrDecisionServiceName);
    }        
}
