package com.dradaza.impl.ccserver;
import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.i18n.util.CcOemBundle;
import com.dradaza.init.CcProperties;
import com.dradaza.lic.CcServerLicense;
import com.dradaza.log.Log;
import com.dradaza.reactor.CcReactorException;
import com.dradaza.reactor.util.CcClassLoader;
import com.dradaza.reactor.util.CcGenericReactor;
import com.dradaza.service.ccserver.ICcServer;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceAlreadyRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerFileOrDirNotFoundException;
import com.dradaza.service.ccserver.exception.CcServerInvalidArgumentException;
import com.dradaza.service.ccserver.exception.CcServerInvalidDecisionServiceException;
import com.dradaza.service.ccserver.exception.CcServerInvalidJdoMetaDataException;
import com.dradaza.service.ccserver.exception.CcServerLicenseViolationException;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.util.CcDradaza;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcServerCddData;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.jdom.Document;

/**
 * Server that keeps one CcServerPoolManager for each decision service name. It also checks new CDD
 * entries against the server license before they are deployed.
 */
public class CcServerImpl
implements ICcServer
                                            
{
    // ------------------------------------------------------ Variables

    public boolean ibUseValidator = true;

    /**
     * KEY: Decision Service name  Value: CcServerPoolManager
     */
    private HashMap iCcServerPoolManagerMap;

    /**
     * The CcServerLicense
     */
    private CcServerLicense iServerLicense = null;

    /**
     * A flag telling whether this server is currently initializing a CDD.
     */
    private boolean ibInitializingCdd = false;


    /**
     * Active Server Maintenance service, if any.
     */
    private CcServerMaintenance iCCSM = new CcServerMaintenance(this);
    /**
     * Location of the CDD directory, if any.
     */
    private String istrCddDir = null;


    /**
     * Parent handed to the temporary class loader used for the trial deployment.
     */
    private ClassLoader iClassLoaderParent = null;

    
    // ------------------------------------------------------ Public Methods
    
    /**
     * 
     * Validates the Decision Services described in the CcServerCddData objects in the
     * collection against the license and the already deployed Decision Services, without deploying them.
     * 
     * @param acollCcServerCddDataObjects
     * @throws CcServerInvalidArgumentException
     * @throws CcServerDecisionServiceAlreadyRegisteredException
     * @throws CcServerFileOrDirNotFoundException
     * @throws CcServerLicenseViolationException
     * @throws CcServerInvalidDecisionServiceException
     */
    public void preProcessAndValidateNewCddInputStream(Collection acollCcServerCddDataObjects)
    throws 
        CcServerDecisionServiceAlreadyRegisteredException, 
        CcServerFileOrDirNotFoundException, 
        CcServerInvalidArgumentException,
        CcServerInvalidDecisionServiceException, 
        CcServerLicenseViolationException
    {
        // ---------------------------------------- Validate argument
        
        // the collection of CcServerData objects must not be null
        if (acollCcServerCddDataObjects == null)
        {
            // This is the only rejection in the method that is logged before it is thrown.
            CcServerInvalidArgumentException e =  new CcServerInvalidArgumentException("CcServer.preProcessAndValidateCcServerDataInputStream() Collection is Null");
            Log.logException(e);
            throw e;
        }

        // Verify server license or new server license violation (if any)

        if (iServerLicense == null) {
            // The license is loaded on the first validation and kept for every later call.
            iServerLicense = CcServerUtilities.processNewServerLicense();
        }
        
        // IP verification check:
        if (!verifyValidIP())
        {
            // The IP check runs on every call, before any entry is looked at, so a failing call
            // validates nothing.
            throw new CcServerLicenseViolationException(CcMasterBundle.getString("SERVER_EXCEPTION_IP_OUT_OF_LICENSE_RANGE"));
        }
                            
        //----------------------------- Initialize signals for rule set
        
        String lstrErrorMessage = "";
        boolean lbValidCdd    = true;

        //----------------------------- Determine max # of pools and reactors
        int liLicMaxPools = Integer.valueOf(iServerLicense.getMaxPools()).intValue();
        Integer.valueOf(iServerLicense.getMaxReactors()).intValue();

        //----------------------------- Local variables for max number of rules check
        int liLicMaxRules = Integer.valueOf(iServerLicense.getMaxNumberOfRules());

        //----------------------------- Initialize Sizes for all rule sets
        // liDeployedServices
        // --> # of services already deployed, excluding the ones processed in this call
        int liDeployedServices = this.getNumberOfActivePoolManagers();
        // Active pools that already exist count towards the pool limit. Inactive managers that are
        // still in the map do not.
        int liProposedTotalDeployServices = liDeployedServices;
        int liProposedDeployServices = 0;

        int liDeployedServicesRuleCount = getDeployedDradazaRuleCount();
        int liProposedTotalDeployServicesRuleCount = getDeployedDradazaRuleCount();
        int liProposedDeployServicesRuleCount = 0;
        int liServerLicenseRuleLimit = 0;
        
        //----------------------------- Loop through all the rule sets to validate the deployment safety.
        Iterator lIterator = acollCcServerCddDataObjects.iterator(); 
        // This loop only validates. Nothing is added to iCcServerPoolManagerMap, and the first
        // invalid entry ends the call with its exception.
        while (lIterator.hasNext())
        {
            CcServerCddData lCcServerCddData = (CcServerCddData) lIterator.next();

            int liMinServerPoolSize = lCcServerCddData.getMinSize();
            int liMaxServerPoolSize = lCcServerCddData.getMaxSize();

            String lstrDecisionServiceName = lCcServerCddData.getDecisionServiceName();
            String lstrDradazaUri = null;

            if (lstrDecisionServiceName == null) 
            {
                throw new CcServerInvalidArgumentException(CcMasterBundle.getString("SERVER_EXCEPTION_NULL_POOL_NAME"),
                                                           this); 
            }
            // Only the empty string is rejected here. A name made of whitespace passes.
            if (lstrDecisionServiceName.length() < 1) 
            {
                throw new CcServerInvalidArgumentException(CcMasterBundle.getString("SERVER_EXCEPTION_INVALID_POOL_NAME"),
                                                           this); 
            }


            lstrDradazaUri = lCcServerCddData.getDradazaURI(); 
            if (lstrDradazaUri == null)
            {
                MessageFormat lMessageFormat = new MessageFormat("");
                lMessageFormat.applyPattern(CcMasterBundle.getString("SERVER_EXCEPTION_NULL_URI"));
                Object[] lobjArrMessageArguments = {CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME")};
                
                throw new CcServerInvalidArgumentException(lMessageFormat.format(lobjArrMessageArguments),
                                                           this); 

            }

            if (lstrDradazaUri.length() < 1)
            {
                MessageFormat lMessageFormat = new MessageFormat("");
                lMessageFormat.applyPattern(CcMasterBundle.getString("SERVER_EXCEPTION_EMPTY_URI"));
                Object[] lobjArrMessageArguments = {CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME")};
                
                throw new CcServerInvalidArgumentException(lMessageFormat.format(lobjArrMessageArguments),
                                                           this); 

            }

            // Only one leading ".." and then one leading slash are removed. For example,
            // "../rules/a.erf" becomes "/rules/a.erf" and then "rules/a.erf". A ClassLoader
            // resource name is looked up without a leading slash.
            if (lstrDradazaUri.startsWith(".."))
            {
                lstrDradazaUri = lstrDradazaUri.substring(2);
            }

            if (lstrDradazaUri.startsWith("/") || lstrDradazaUri.startsWith("\\"))
            {
                lstrDradazaUri = lstrDradazaUri.substring(1);
            }

            lstrDradazaUri = CcFileIO.switchSlash(CcFileIO.saveConvertSlashes(lstrDradazaUri));
            // The ruleset is found through this class's class loader, that is, on the classpath,
            // not as a path on the file system.
            InputStream lISDradaza = this.getClass().getClassLoader().getResourceAsStream(lstrDradazaUri);
           
            if (lISDradaza == null)
            {
                MessageFormat lMessageFormat = new MessageFormat("");
                lMessageFormat.applyPattern(CcMasterBundle.getString("SERVER_EXCEPTION_COULD_NOT_FIND_VALID"));
                Object[] lobjArrMessageArguments = {CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME"),lstrDradazaUri};
                
                throw new CcServerFileOrDirNotFoundException(lMessageFormat.format(lobjArrMessageArguments),
                                                             this); 


            }

            // Verify that the Database Access properties have the correct values if we are going to enable Database Access
            
            String lstrDatabaseAccessMode              = lCcServerCddData.getDynamicDatabaseAccessMode();
            String lstrDatabaseAccessReturnEntitiesMode = null;
            Properties lpropDatabaseProperties          = null;
            
            // A null mode means database access is off. That skips the license check, the
            // return-entities check, the properties file and the JDO validation for this entry.
            if (lstrDatabaseAccessMode == null)
            {
                // No validation required for False
               
            }
            else if ( !lstrDatabaseAccessMode.equals("R") &&
                      !lstrDatabaseAccessMode.equals("RW")
            )
            {
                throw new CcServerInvalidArgumentException( "Database Access Mode is not a valid type: " + lstrDatabaseAccessMode, this);
            }
            else
            {
                // We have one of the valid Database Access Modes, so we need to make sure the license has the right authority
                String lstrLicenseSingleExec                  = iServerLicense.getSingleExecution();
                String lstrLicenseSingleExecDatabaseAccess    = iServerLicense.getSingleExecutionDatabaseAccess();
                String lstrLicenseBatchProcessing             = iServerLicense.getBatchProcessing();
                boolean lbValidDatabaseAccess                 = false;
                
                // All three license values must be present, even though either group alone is
                // enough to permit database access.
                if ( lstrLicenseSingleExec == null ||
                     lstrLicenseSingleExecDatabaseAccess == null ||
                     lstrLicenseBatchProcessing == null
                )
                {
                    throw new CcServerLicenseViolationException( "CcServerImpl.preProcessAndValidateCcServerData() Database Access properties were not " +
                            "found in CcServerLicense.  Database Access is not available with this license.", this );
                }
                else
                {
                    // Ensure the Server license has these values set to what is required before we can turn on Database Access.
                    
                    if ( lstrLicenseSingleExec.equalsIgnoreCase("YES") &&
                         lstrLicenseSingleExecDatabaseAccess.equalsIgnoreCase("YES")
                    )
                    {
                        // Valid license for Single Exec Database Access
                        lbValidDatabaseAccess = true;
                    }
                    
                    if ( lstrLicenseBatchProcessing.equalsIgnoreCase("YES") )
                    {
                        // Valid license for Batch Processing Database Access
                        lbValidDatabaseAccess = true;
                    }
                    
                    if ( lbValidDatabaseAccess == false )
                    {
                        // No valid license is available for Database Access
                        throw new CcServerLicenseViolationException( "CcServerImpl.preProcessAndValidateCcServerData() Database access is not available in this " +
                                "version of the Server.", this );
                    }
                }
                
                // Make sure the ReturnEntitiesMode is set to a valid value
                lstrDatabaseAccessReturnEntitiesMode = lCcServerCddData.getReturnEntitiesMode();

                // The return-entities mode is only required while database access is on, and then
                // it must be exactly "ALL" or "IN", case-sensitive.
                if ( lstrDatabaseAccessReturnEntitiesMode == null ||
                     !( lstrDatabaseAccessReturnEntitiesMode.equals("ALL") ||
                        lstrDatabaseAccessReturnEntitiesMode.equals("IN")
                     )
                )
                {
                    throw new CcServerInvalidArgumentException( "CcServerImpl.preProcessAndValidateCcServerData() " +
                            "astrDatabaseAccessReturnEntitiesMode must have value of: ALL or IN : value = " + 
                            lstrDatabaseAccessReturnEntitiesMode, this );
                }
                                
                // Retrieve the properties from the file

                String lstrDataseAccessPropertiesPath = lCcServerCddData.getDynamicDatabaseAccessPropertiesPath();

                if (lstrDataseAccessPropertiesPath == null) 
                {
                    throw new CcServerInvalidArgumentException("Database Access Properties File value cannot be null if Database Access is turned on", this);
                }
                
                // The properties path is normalised the same way as the ruleset URI, so
                // "../db.properties" is looked up as "db.properties".
                if (lstrDataseAccessPropertiesPath.startsWith(".."))
                {
                    lstrDataseAccessPropertiesPath = lstrDataseAccessPropertiesPath.substring(2);
                }

                if (lstrDataseAccessPropertiesPath.startsWith("/") || lstrDataseAccessPropertiesPath.startsWith("\\"))
                {
                    lstrDataseAccessPropertiesPath = lstrDataseAccessPropertiesPath.substring(1);
                }

                lstrDataseAccessPropertiesPath = CcFileIO.switchSlash(CcFileIO.saveConvertSlashes(lstrDataseAccessPropertiesPath));
                InputStream lISRuntimeProperties = this.getClass().getClassLoader().getResourceAsStream(lstrDataseAccessPropertiesPath);
                
                if (lISRuntimeProperties == null)
                {
                    MessageFormat lMessageFormat = new MessageFormat("");
                    lMessageFormat.applyPattern(CcMasterBundle.getString("SERVER_EXCEPTION_COULD_NOT_FIND_VALID"));
                    Object[] lobjArrMessageArguments = {CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME"),lstrDataseAccessPropertiesPath};
                    
                    throw new CcServerFileOrDirNotFoundException(lMessageFormat.format(lobjArrMessageArguments),
                                                                 this); 
                }

                try
                {
                    lpropDatabaseProperties = new Properties();
                    lpropDatabaseProperties.load(lISRuntimeProperties);
                }
                catch (FileNotFoundException e)
                {
                    throw new CcServerInvalidArgumentException(e, "CcServerImpl.preProcessAndValidateCcServerData() astrDatabaseAccessPropertiesPath == null", this);
                }
                catch (IOException e)
                {
                    throw new CcServerInvalidArgumentException(e, "CcServerImpl.preProcessAndValidateCcServerData() astrDatabaseAccessPropertiesPath == null", this);
                }
                
                if (lpropDatabaseProperties == null)
                {
                    throw new CcServerInvalidArgumentException("CcServerImpl.preProcessAndValidateCcServerData() apropDatabaseAccessProperties == null:", this);
                }

                if (ibUseValidator == true)
                {
                    CcServerJdoMetaDataValidator lCcServerJdoMetadataValidation = new CcServerJdoMetaDataValidator();
                    try
                    {
                        // The first stream is still needed for the rule count and the trial
                        // deployment further down, and reading an archive consumes its stream. So
                        // the validator opens a second stream on the same resource rather than
                        // sharing lISDradaza.
                        InputStream lISDradazaValidator = this.getClass().getClassLoader().getResourceAsStream(lstrDradazaUri);

                        if (lISDradazaValidator == null)
                        {
                            MessageFormat lMessageFormat = new MessageFormat("");
                            lMessageFormat.applyPattern(CcMasterBundle.getString("SERVER_EXCEPTION_COULD_NOT_FIND_VALID"));
                            Object[] lobjArrMessageArguments = {CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME"),lstrDradazaUri};
                            
                            throw new CcServerFileOrDirNotFoundException(lMessageFormat.format(lobjArrMessageArguments),
                                                                         this); 
                
                
                        }

                      
                        Archive lArchive = CcFileIO.getArchiveFromInputStream(lISDradazaValidator);
                        Document lDocumentCCD   = CcUtil.getDradazaContextCrmlFile(lArchive);
                        
                        // validate database mappings
                        lCcServerJdoMetadataValidation.validateDatabaseMappings(lArchive, lDocumentCCD, lpropDatabaseProperties);
                    }
                    catch (CcUtilException ue)
                    {
                        throw new CcServerInvalidDecisionServiceException(ue, "loading CcDradaza in CcServerImpl at location: " + lstrDradazaUri, this);
                    }
                    catch (CcServerInvalidJdoMetaDataException e)
                    {
                        throw new CcServerInvalidDecisionServiceException(e, "CcServerImpl.preProcessAndValidateCcServerData(...) JDO metadata validation error", this);
                    }
                }
            }
            
            // Verify that adding the pool will not exceed the server capacity
            if ((liProposedTotalDeployServices) >= liLicMaxPools)
            {
                // The pool count is checked before this entry is counted, so entries earlier in
                // the same collection also use up the limit. With a limit of 5 and 4 active pools,
                // the first entry passes (4 < 5) and brings the total to 5, and the second entry
                // is rejected.
                throw new CcServerLicenseViolationException(CcMasterBundle.getString("SERVER_EXCEPTION_LICENSE_LIMIT_SERVER_POOL"), this);
            }
            else
            {
                liProposedDeployServices = liProposedDeployServices + 1; 	
                liProposedTotalDeployServices = liDeployedServices + liProposedDeployServices; 
            }
    
            // Validate pool sizes (returns without error if valid)
            validatePoolSizes(lCcServerCddData.getMinSize(), lCcServerCddData.getMaxSize());

            //----------------------------------------------------
            //  Pool size is OK, then check for overall server rule count 
             
            //  A pool can be added as long as the server is not add more than the total rule count for that server
            // 
            Archive lArchiveFromInputStream = null;
            int liDradazaVersionNumber = 0;
            
            try 
            {
                // The archive is built once and used three times: for the rule count, for the
                // version number, and for loading the trial deployment below.
                lArchiveFromInputStream = CcFileIO.getArchiveFromInputStream(lISDradaza);     
                liProposedDeployServicesRuleCount = getDradazaRuleCount(lArchiveFromInputStream, lstrDradazaUri);
                liDradazaVersionNumber = getDradazaVersionNumber(lArchiveFromInputStream, lstrDradazaUri);
            }
            catch (CcUtilException ue) 
            {
                throw new CcServerInvalidDecisionServiceException(ue, 
                                                                  "Decision Service Name: " + lstrDecisionServiceName 
                                                                  + " has an invalid Rule Count.  " + CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME") + " must be regenerated before deploying again.", this);
            }
            catch (Throwable ue)           
            {
                // Any other failure while reading the archive, including runtime errors, is
                // reported as an invalid decision service so that callers see a single exception
                // type.
                throw new CcServerInvalidDecisionServiceException(new Exception(ue), 
                                                                  "Decision Service Name: " + lstrDecisionServiceName 
                                                                  + " has an invalid Rule Count.  " + CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME") + " must be regenerated before deploying again.", this);
                
            }

            //----------------------------------------------------  
            //  Verify that the specific pool is not already deployed
            //  Pool names must be unique
            //
            CcServerPoolManager lPoolManager = (CcServerPoolManager)iCcServerPoolManagerMap.get(lstrDecisionServiceName);
            // A name counts as already registered only if its manager is active and already has
            // this ruleset version active. A new version of an active service, or a name whose
            // manager is inactive, passes this check.
            if (lPoolManager != null)
            {
                if (lPoolManager.isCurrentlyActive() )
                {
                    if (lPoolManager.isVersionActive(liDradazaVersionNumber) )
                    {
                        MessageFormat lMessageFormat = new MessageFormat("");
                        lMessageFormat.applyPattern(CcMasterBundle.getString("SERVER_EXCEPTION_SERVER_POOL_ALREADY_EXISTS"));
                        Object[] lobjArrMessageArguments = {lstrDecisionServiceName};                    
                        
                        throw new CcServerDecisionServiceAlreadyRegisteredException(lMessageFormat.format(lobjArrMessageArguments), this); 
                    }
                }
            }
    
            //----------------------------------------------------  
            //  Verify that adding that Dradaza Rule will not exceed the server's license rule count

            
            liProposedTotalDeployServicesRuleCount = liProposedTotalDeployServicesRuleCount + liProposedDeployServicesRuleCount;
            // The rule count keeps adding up across the whole collection and starts from the rules
            // already deployed. Reaching the limit exactly is allowed. With a limit of 100 and 60
            // deployed, an entry of 30 gives 90 and is accepted, and a following entry of 15 gives
            // 105 and is rejected.
            if (liProposedTotalDeployServicesRuleCount > liLicMaxRules)
            {
               throw new CcServerLicenseViolationException(CcMasterBundle.getString("SERVER_EXCEPTION_RULE_COUNT_EXCEEDS_LICENSE"), this);  
            }

            try 
            {
                // deploy into a temporary reactor to check the ruleset
                CcDradaza lDradaza = new CcDradaza(true);                

                String lstrTargetKey = CcFileIO.getFileNameOnly(lstrDradazaUri);
                lDradaza.loadDradaza(lArchiveFromInputStream, true);

    			// The trial deployment uses a separate class loader tagged "TEMP" and a reactor
    			// that is never stored. It only proves that the ruleset deploys, and nothing is
    			// registered with this server.
    			CcGenericReactor lReactor = new CcGenericReactor(new CcClassLoader(lDradaza, iClassLoaderParent, "TEMP"));
    			
                lReactor.deploy(lDradaza, null, lstrDatabaseAccessMode);

            }
            catch (CcUtilException re)
            {
                throw new CcServerInvalidDecisionServiceException(re, "Decision Service Name: " + lstrDecisionServiceName + " has an invalid .ccj file.  " + CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME") + " must be regenerated before deploying again.");
            }
            catch (CcReactorException re)
            {
                throw new CcServerInvalidDecisionServiceException(re, "Decision Service Name: " + lstrDecisionServiceName + " has an invalid .ccj file.  " + CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME") + " must be regenerated before deploying again.");
            }
            catch (Throwable ue)           
            {
                throw new CcServerInvalidDecisionServiceException(new Exception(ue), 
                                                                  "Decision Service Name: " + lstrDecisionServiceName 
                                                                  + " has an invalid .ccj file.  " + CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME") + " must be regenerated before deploying again.");
            }
        }

    }
 
    /**
     * File.equals compares the abstract path names as written, not their canonical forms. So
     * "cdd/a.cdd" and "./cdd/a.cdd" are treated as different paths.
     */
    private boolean checkCddPathIsAlreadyInUse(File aFileInDirectory)
    {
        Iterator litAllCdds = iCCSM.getServerMaintenanceCdds().iterator();
        while (litAllCdds.hasNext())
        {
            CcServerMaintenanceCdd lCdd = (CcServerMaintenanceCdd)litAllCdds.next();
            String lstrCddPath = lCdd.getCddUri();
            File lFileExistingCdd = new File(lstrCddPath);
            if (aFileInDirectory.equals(lFileExistingCdd) )
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Recreates the maintenance service if the field has been set to null, so that startup always
     * has an instance to call.
     */
    private void activateServerMaintenance()
    {
        if (iCCSM == null)
        {
            iCCSM = new CcServerMaintenance(this);               
        }            

        iCCSM.startupMaintenanceService();
    }

        

    /**
     * Return the number of Active CcServerPools being managed by this server, if any.
     *
     * @return the number of ACTIVE CcServerPoolManager objects being managed by this server. 
     */
    public int getNumberOfActivePoolManagers()
    { 
        // Only active managers are counted, and null values in the map are skipped. The pool limit
        // check in preProcessAndValidateNewCddInputStream depends on this count.
        int liActivePools = 0;

        Collection lcollPoolManagers = iCcServerPoolManagerMap.values();
        Iterator litPoolManagers = lcollPoolManagers.iterator();

        while (litPoolManagers.hasNext())
        {
            CcServerPoolManager lPoolManager = (CcServerPoolManager)litPoolManagers.next();
            if (lPoolManager != null)
            {
                if (lPoolManager.isCurrentlyActive() )
                {
                    liActivePools = liActivePools + 1;
                }
            }
        }

        if (40 <= Log._iLogLevel)
        {
            Log.logInfo("Number of active Server Pool Managers = " + liActivePools , this );
        }
        return liActivePools; 
    }
    
    /**
     * Return a description of the current state of
     * the Server, to be used for debugging.
     * 
     * @return a description of the current state of the Server, to be used for debugging.
     */
    public String currentState()
    {
        String lstrResult = "";
        Collection lcollPoolManagers = iCcServerPoolManagerMap.values();
        Iterator litPoolManagers = lcollPoolManagers.iterator();
        
        while (litPoolManagers.hasNext())
        {
            CcServerPoolManager lPoolManager = (CcServerPoolManager)litPoolManagers.next();
            lstrResult = lstrResult + lPoolManager.currentState() + "\n\n";            
        }
        return lstrResult;
    }


    /**
     * Retrieve the names of all the Decision Services 
     * (typically corresponding to one Dradaza ruleset)
     * currently being hosted (or "served") by this CcServer. 
     * 
     * @return a Collection of the names of all pools currently handled by this CcServer.
     */
    public Collection getDecisionServiceNames()
    {
        // Builds a new Vector, so later changes to the returned collection do not touch the map.
        // Null or empty keys and inactive managers are left out.
        Vector lvectPoolNames = new Vector();
        Set lSetOfPoolNames = iCcServerPoolManagerMap.keySet();
        Iterator litPoolNames = lSetOfPoolNames.iterator();

        while (litPoolNames.hasNext())
        {
            String lstrName = (String)litPoolNames.next();

            if (lstrName != null && lstrName.length() > 0)
            {
                CcServerPoolManager lPoolManager = (CcServerPoolManager)iCcServerPoolManagerMap.get(lstrName);
                if (lPoolManager.isCurrentlyActive())
                {
                    lvectPoolNames.add(lstrName);
                }
            }
        }
        return lvectPoolNames;
    }

    
 
    
    // ------------------------------------------------------ Private Methods    

    
    private void logAllSystemAndDradazaProperties()
    {
        // System and Dradaza properties are written to the log only when the log level is at
        // least 40.
        if (40 <= Log._iLogLevel)
        {
            Properties lprops = null;
            Set lsetKeys = null;
            Iterator litKeys = null;

            String lstrKey = null;

            Log.logInfo("SYSTEM PROPERTIES$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$", this);
            lprops = System.getProperties();
            lsetKeys = lprops.keySet();
            litKeys = lsetKeys.iterator();
            while (litKeys.hasNext())
            {
                lstrKey = (String)litKeys.next();
                Log.logInfo("SYSTEM PROPERTIES: " + lstrKey + " :: " + lprops.getProperty(lstrKey), this);
            }

            // log the DRADAZA PROPERTIES
            String lstrDradazaProperties = CcProperties.generatePropertiesText();
            Log.logInfo("DRADAZA PROPERTIES$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$", this);
            Log.logInfo(lstrDradazaProperties, this);
        }
    }
 
    
    // ------------------------------------------------------ get/set methods

    public HashMap getCcServerPoolManagerMap()
    {
        // Returns the live map itself, so any change a caller makes to it changes which pools this
        // server holds.
        return iCcServerPoolManagerMap; 
    }

    public boolean getInitializingCdd()
    {
        return ibInitializingCdd;
    }

    public void setInitializingCdd(boolean abInitializingCdd)
    {
        ibInitializingCdd = abInitializingCdd;
    }


    public String getCddDir()
    {
        return istrCddDir;
    }
}
