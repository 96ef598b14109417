package com.dradaza.impl.ccserver;

import com.dradaza.cdo.CDOPersistenceManagerFactory;
import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.i18n.util.CcOemBundle;
import com.dradaza.lic.CcServerLicense;
import com.dradaza.log.Log;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceAlreadyRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerException;
import com.dradaza.service.ccserver.exception.CcServerFileOrDirNotFoundException;
import com.dradaza.service.ccserver.exception.CcServerInvalidArgumentException;
import com.dradaza.service.ccserver.exception.CcServerInvalidDecisionServiceException;
import com.dradaza.service.ccserver.exception.CcServerLicenseViolationException;
import com.dradaza.util.CcDradaza;
import com.dradaza.util.CcDDJDom;
import com.dradaza.util.CcServerCddData;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Dradaza Server
 *
 */
public class CcServerMaintenance extends Thread {

    // all of the Cdd objects that the Maintenance Service keeps track of
    private Vector ivectServerMaintenanceCdds = new Vector();
    CcServerImpl iCCSI;
    private volatile boolean ibMaintenceInShutdownMode = false;
    private boolean ibMaintenanceCurrentlyProcessing = false;
    private CcServerLicense iServerLicense = null;


    public CcServerMaintenance(CcServerImpl aCCSI) {
        iCCSI = aCCSI;
    }

    public void startupMaintenanceService() {
        ibMaintenceInShutdownMode = false;

        // The licence is fetched before the thread starts. An invalid licence returns early, so
        // the thread is never started and iServerLicense keeps its previous value.
        try {
        	// get the license now to ensure that it is valid
        	iServerLicense = CcServerUtilities.processNewServerLicense();
        	
        } catch (CcServerLicenseViolationException e) {
            Log.logException(e, "Failed to start Maintenace Thread because of invalid license", this);
            return;
        }
        // A Thread may be started only once. The isAlive check keeps a second call from starting a
        // thread that is already running.
        if (!isAlive()) {
            start(); // start the CcServerMaintenance thread				
        }
    }

    public void shutdownMaintenanceService() {
        // Only sets the flag. The running pass finishes and the loop then exits instead of
        // sleeping again.
        ibMaintenceInShutdownMode = true;
    }

    public void run() {
        int liThreadCycle = 0;

        // The shutdown flag is the only way out of this loop. An interrupt during sleep is logged
        // and the loop carries on.
        while (ibMaintenceInShutdownMode == false) {
        	// if .cdd file is currently being deployed then go on to the next thread cycle
			if (iCCSI.getInitializingCdd() == false) {
                ibMaintenanceCurrentlyProcessing = true;
                
                // add new, remove deactivated, and update existing server pools involved in each of the 
				// cdd files located in the cdd directory 
                processAllCddFiles();

                // tag all instances of Server Pools that qualify for reloading because their new .ccj's will not 
                // make the Server exceed any license constraints
                processServerPoolsForAutoReload();

                // clear out the Level 2 Cache associated with each Persistent Manager Factory used by the 
                // respective Server Pool
                processServerPoolsForLevel2CacheReload(liThreadCycle);

                // reclaim the reactors that have been sitting inactive for a long period of time
                reclaimReactors();

                // remove the CcServerMaintenanceCdd objects that are not actively involved with any
                // CcServerMaintenancePoolInfo objects.  These CcServerMaintenanceCdd objects are removed
                // from the Vector of Cdds maintained by the CcServerMaintenance thread.
                removeDeactivatedMaintenanceCddObjects(ivectServerMaintenanceCdds);

                // release the references to all deactivated Server Pools whose reactors are all back
                removeDeactivatedServerPoolsFromPoolManager();

                // remove inactive CcServerPoolManager objects from the pool manager map of the CcServerImpl
                removeInactiveServerPoolManagers();

                // remove deprecated references to PersistentManagerFactories that are within Server Pools
                removeDeprecatedPersistentManagerFactories();
                ibMaintenanceCurrentlyProcessing = false;
            } else {
                String lstrMessage = "---------------------------\n";
                lstrMessage += "*******  Server Maintenance...will not run at this time because the Server is currently deploying a .cdd file";
                if(CcServerUtilities.ibDisplayServerMessages == true) {
                    System.out.println(lstrMessage);
                }
                if(Log.INFO <= Log._iLogLevel) {
                    Log.logInfo("CcServerMainteance.run() Currently initializing the CcServer...\n" + lstrMessage, this);
                }
            }

            try {

                // The flag is rechecked so that a shutdown requested during the pass ends the
                // thread without waiting a further interval.
                if(ibMaintenceInShutdownMode == false) {
                    // check the ccd directory every x seconds for changes
                    sleep(CcServerUtilities.iiWakeupInterval);
                }

            } catch (InterruptedException aIE) {

            	// the Maintenance Thread remains running and does not shut down on an Unexpected Exception,
                // so it loops back through the parts it did before
                Log.logException(aIE, "Unexpected Exception occurred", this);
                System.out.println("CcServerMaintenance.run() Unexpected Exception occurred: " + aIE.getMessage());
            }
            // Cycles are counted even when the pass was skipped. The Level 2 cache schedule
            // therefore follows elapsed cycles, not completed passes.
            liThreadCycle++;
        }
    }

    /**
     * Both new Cdd files in the directory and updated Cdd files will be gathered together and processed.  
     */
    private void processAllCddFiles() {
        // Any exception is caught here. An exception escaping run() would end the maintenance
        // thread.
        try {

            // processExistingCddChanges List of Cdd objects
            Collection lcollUpdatedCdds = getUpdatedCddObjects(ivectServerMaintenanceCdds);
            // Changed Cdds already being tracked are handled before new files are loaded from the
            // directory.
            Iterator litDeployedServerCdds = lcollUpdatedCdds.iterator();

            while (litDeployedServerCdds.hasNext()) {
                CcServerMaintenanceCdd lCdd = (CcServerMaintenanceCdd) litDeployedServerCdds.next();
                processExistingCddChange(lCdd);
            }

            // add as many new .cdd files that might be in ccserverdir
            if(iCCSI.getCddDir() != null) {
                processNewCddFiles();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.logException(e, "Unexpected Exception in the CcServerMaintenance class", this);
        }

    }


    private void processExistingCddChange(CcServerMaintenanceCdd aCdd) {
        Vector lvectRemoveMaintenancePoolInfos = new Vector();
        Vector lvectAddCcServerCddData = new Vector(); 
        Vector lvectUpdateMaintenancePoolInfos = new Vector();
        String lstrResults = "";

        lstrResults += "---------------------------\n";
        lstrResults += "Server Maintenance...process updated Cdd: " + aCdd.getCddUri() + "\n";
        
        File lFileCdd = new File(aCdd.getCddUri());  

        if (!lFileCdd.exists()) {
            lstrResults += "Server Maintenance...unable to locate existing .cdd file.  ServerPools associated with old .cdd file will be removed:\n" + aCdd.getAssociatedServerPoolsInfoDisplay();
            if (CcServerUtilities.ibDisplayServerMessages == true) {
                System.out.println(lstrResults);
            }
            if (Log.INFO <= Log._iLogLevel) {
                Log.logInfo("CcServerMaintenance.processExistingCddChanges(): \n" + lstrResults, this);
            }
            // The .cdd file has gone, so every pool it created is deactivated. The Cdd object
            // itself is dropped later by removeDeactivatedMaintenanceCddObjects.
            removeAllServerPools(aCdd);
            return;
        }

        // separate out the server pools within the updated Cdd into new potential server pools, updated, or unowned.
        boolean lbContinue = categorizeCddServerPools(aCdd, 
                                         lvectUpdateMaintenancePoolInfos,
                                         lvectAddCcServerCddData,
                                         lvectRemoveMaintenancePoolInfos);

        if (lbContinue == false) {
            return;
        }

        lstrResults += "Server Maintenance...Server Pools to be: (Updated, Added, Deleted) -> (" + lvectUpdateMaintenancePoolInfos.size() + ", " + lvectAddCcServerCddData.size() + ", " + lvectRemoveMaintenancePoolInfos.size() + ")\n";

        // --- make sure that all Server Pools updates, additions and removals okay with respect to the current 
        // contents of the CcServer maintains ---
        try {
        // All licence and data checks run before anything changes. A failure here leaves every
        // pool of this Cdd as it was.
        validateUpcomingCddChanges(lvectUpdateMaintenancePoolInfos,
                                   lvectAddCcServerCddData, 
                                   lvectRemoveMaintenancePoolInfos);
        } catch (Throwable se) {
            String lstrMessage = "XXXXXXX Server Maintenance...Server Update did not complete due to problems with the validation of the .cdd file at : " + aCdd.getCddUri() + ".  Please review log file for detailed Exception!";
            lstrResults += lstrMessage;
            Log.logException(se, lstrMessage, this);
            if (CcServerUtilities.ibDisplayServerMessages == true) {
                System.out.println(lstrResults);
            }
            else {
                System.out.println(lstrMessage);								
            }
            return;
        }

        // remove any Pool that is no longer in the new .cdd file
        lbContinue = removeServerPool(aCdd, lvectRemoveMaintenancePoolInfos);
        
        // Removal runs first, then update, then addition. Each step stops the sequence on failure,
        // leaving the later steps undone for this cycle.
        if (lbContinue == false) {
            lstrResults += "Server Maintenance...Server Pools removal: fail.  Please review log file for detailed Exception!\n";
            if (CcServerUtilities.ibDisplayServerMessages == true) {
                System.out.println(lstrResults);
            }
            return;
        } else {
            lstrResults += "Server Maintenance...Server Pools removal: completed.\n";
        }

        // update any Pool that had its properties modified
        lbContinue = updateServerPool(aCdd, lvectUpdateMaintenancePoolInfos);
        
        if (lbContinue == false) {
            lstrResults += "Server Maintenance...Server Pools updated: fail.  Please review log file for detailed Exception!\n";
            if (CcServerUtilities.ibDisplayServerMessages == true) {
                System.out.println(lstrResults);
            }
            return;
        } else {
            lstrResults += "Server Maintenance...Server Pools updated: completed.\n";
        }

        // add a Pool that is a new addition in the new .cdd file
        lbContinue = addServerPool(aCdd, lvectAddCcServerCddData);
        
        if (lbContinue == false) {
            lstrResults += "Server Maintenance...Server Pools added:   fail.  Please review log file for detailed Exception!\n";
            if (CcServerUtilities.ibDisplayServerMessages == true) {
                System.out.println(lstrResults);
            }
            return;
        } else {
            lstrResults += "Server Maintenance...Server Pools added:   completed.\n";
        }

        // update the last modified date/time to the local source file for the purpose of reprocessing later
        aCdd.updateLastModified();

        // Reaching this point means removal, update and addition all returned true, and only then
        // was updateLastModified called. Any earlier return leaves it uncalled, so the file is
        // left to be picked up again by getUpdatedCddObjects.
        if (CcServerUtilities.ibDisplayServerMessages == true) {
            System.out.println(lstrResults);
        }
        if (Log.INFO <= Log._iLogLevel) {
            Log.logInfo(lstrResults, this);                        
            Log.logInfo("~~~~~~ Server Maintenance...Current State of the SERVER:\n" + iCCSI.currentState(), this);
        }
    }

    private void processNewCddFiles() {
        // get the List of new Cdd files located in the cdd directory
        Collection lcollNewCddFiles = iCCSI.getNewCddFilesFromDir();
        String lstrMessage = "\n";

        lstrMessage += "---------New Cdd Status---------\n";

        Iterator litNewCddFilesDisplay = lcollNewCddFiles.iterator();
        
        while(litNewCddFilesDisplay.hasNext()) {
            String lstrPath = (String)litNewCddFilesDisplay.next();
            lstrMessage += "Found - " + lstrPath + "\n";
        }

        // When no new files are found, the message is printed if enabled but never sent to the
        // info log.
        if (lcollNewCddFiles.size() == 0) {
            lstrMessage += "No new .cdd files found in " + iCCSI.getCddDir() + "\n";            
            if (CcServerUtilities.ibDisplayServerMessages == true) {
                System.out.println(lstrMessage);
            }
            return;
        } else {
            lstrMessage += "\n";
        }
        
        // new .cdd files found ... load them
        lstrMessage += "---------Process New Cdd Files---------\n";
        
        Iterator litNewCddFilesProcess = lcollNewCddFiles.iterator();
        
        while(litNewCddFilesProcess.hasNext()) {
            String lstrCddPath = (String)litNewCddFilesProcess.next();
            
            // A failed load is logged and the remaining files are still tried.
            try {
                iCCSI.loadFromCdd(lstrCddPath);
                lstrMessage += "Success - Added new .cdd file to Server: " + lstrCddPath + "\n";

            } catch (CcServerException se) {
                String lstrError = "XXXXXXX Server Maintenance...Fail - Problem occured when trying to load .cdd file at : " + lstrCddPath + ".  Please review log file for detailed Exception!\n";
                lstrMessage += lstrError;

                // When server messages are on, the error is printed as part of the full message at
                // the end. It is printed on its own here only when they are off, so it never
                // appears twice.
                if (CcServerUtilities.ibDisplayServerMessages == false) {
                    System.out.println(lstrError);
                }

                Log.logException(se, lstrError, this);
            }
        }

        if (CcServerUtilities.ibDisplayServerMessages == true) {
            System.out.println(lstrMessage);
        }

        if (Log.INFO <= Log._iLogLevel) {
            Log.logInfo(lstrMessage, this);         
        }
    }



    private Collection getUpdatedCddObjects(Collection acollAllDeployedServerCdds) {
        Vector lvectUpdatedCdds = new Vector();
        int liNumServices = 0;
        String lstrMessage = "\n*********************************\n";

        lstrMessage += "Server Maintenance...\n";

        // -- put the current List of deployed cdds into a String and add to the lstrMessage
        lstrMessage += "---------Deployed Cdd Status---------\n";

        Iterator litDeployedServerCdds = acollAllDeployedServerCdds.iterator();
        
        while (litDeployedServerCdds.hasNext()) {
            liNumServices++;
            CcServerMaintenanceCdd lCdd = (CcServerMaintenanceCdd) litDeployedServerCdds.next();

            // Only Cdds that report a change are returned. The rest appear in the status message
            // only.
            if (lCdd.hasCddChanged() == true) {
                lvectUpdatedCdds.add(lCdd);
                lstrMessage += "Updated - \t" + lCdd.getCddUri() + "\n";
            } else {
                lstrMessage += "No Change - \t" + lCdd.getCddUri() + "\n";
            }
        }

        if(liNumServices == 0) {
            lstrMessage += "No Services have been initialized yet.\n";
        }

        if (CcServerUtilities.ibDisplayServerMessages == true) {
            System.out.println(lstrMessage);
        }

        if (Log.INFO <= Log._iLogLevel) {
            Log.logInfo(lstrMessage, this);         
        }

        return lvectUpdatedCdds;
    }

    private boolean categorizeCddServerPools(CcServerMaintenanceCdd aCdd, 
                                             Vector avectUpdateMaintenancePoolInfos,
                                             Vector avectAddCcServerCddData, 
                                             Vector avectRemoveMaintenancePoolInfos) {
        
        Collection lcollNewCddData = null;
        
        try {
            CcDDJDom lCcDDJDom = new CcDDJDom();  
            lcollNewCddData = lCcDDJDom.getCcServerCddData(aCdd.getCddUri());
        } catch(CcUtilException ue) {
            String lstrMessage = "XXXXXXX Server Maintenance...Problem occured when trying to load already loaded .cdd file at : " + aCdd.getCddUri() + ".  Please review log file for detailed Exception!";

            System.out.println(lstrMessage);

            Log.logException(ue, lstrMessage, this);
            return false;
        }

        String lstrLogMessage = "";
        
        // gather up the poolinfos objects in the current cdd object being examined
        Vector lvectCurrentMaintenancePoolInfos = aCdd.getCopyOfMaintenancePoolInfoObjects();
        
        // The caller passes empty output vectors. The duplicate check above depends on the update
        // vector holding only entries added by this call.
        try {
            // loop through each POJO data of each existing Cdd and see if you can find the matching one
            Iterator litNewCddData = lcollNewCddData.iterator();

            while(litNewCddData.hasNext()) {
                CcServerCddData lCddDataNew = (CcServerCddData) litNewCddData.next();
                
                // check if the new CcServerCddData object contains the same name and version of any of the 
                // currently loaded CcServerMaintenancePoolInfo objects
                CcServerMaintenancePoolInfo lMaintenancePoolInfo = matchEquivalentCddDataExist(lCddDataNew, aCdd.getMaintenancePoolInfoObjects());
                                
                // Matching uses the live pool info list of the Cdd, while removal works on a copy.
                // Whatever is left in the copy after the loop is the set of pools the new file no
                // longer mentions.
                if (lMaintenancePoolInfo != null) {
                    // The same name and version appearing twice in one .cdd matches the same pool
                    // info twice. The resulting exception is caught below and the whole Cdd is
                    // skipped for this cycle.
                    if (avectUpdateMaintenancePoolInfos.contains(lMaintenancePoolInfo)) {
                        throw new CcServerDecisionServiceAlreadyRegisteredException("Duplicate Decision Services in CDD : " + aCdd.getCddUri()
                            + " --- [DecisionServiceName] = " + lMaintenancePoolInfo.getCurrentDecisionServiceName()
                            + " --- [Version] = " + lMaintenancePoolInfo.getCurrentDecisionServiceVersion() 
                            + "     ",
                            this);                        
                    }
                    
                    // current server pool found ..... pool name and version number matched
                    lMaintenancePoolInfo.setProposedCddData(lCddDataNew);
                    avectUpdateMaintenancePoolInfos.add(lMaintenancePoolInfo);
                    lvectCurrentMaintenancePoolInfos.remove(lMaintenancePoolInfo);
                    lstrLogMessage += "Server Maintenance...Name: " + lMaintenancePoolInfo.getCurrentDecisionServiceName() + " Version: " + lMaintenancePoolInfo.getCurrentDecisionServiceVersion() + " will be Updated!\n";
                    
                } else {    

                    // current server pool was not found ..... will need to be added
                    // and will not be needing processing to be removed
                    avectAddCcServerCddData.add(lCddDataNew);

                    // Entries to be added have no pool info yet, so the version shown in the log
                    // has to be read from the .ccj root element.
                    Document lDocCc = CcUtil.getDradazaBaseFile(lCddDataNew.getDradazaURI());  
                    Element lEleRoot = lDocCc.getRootElement();
                    String lstrVersionNumber = lEleRoot.getAttributeValue("decisionserviceversionnumber");
                    lstrLogMessage += "Server Maintenance...Name: " + lCddDataNew.getDecisionServiceName() + " Version: " + lstrVersionNumber + " will be Added!\n";
                    
                }
            }   

            // if there is still currently existing server pools, then they will be
            // removed because they were not part of the new Cdd
            if(lvectCurrentMaintenancePoolInfos.size() > 0) {
                // The removal vector is empty on entry, so after addAll it holds exactly the
                // leftover pool infos, and the loop below lists only those.
                avectRemoveMaintenancePoolInfos.addAll(lvectCurrentMaintenancePoolInfos);
                
                Iterator litRemoveMaintenancePoolInfos = avectRemoveMaintenancePoolInfos.iterator();
                
                while(litRemoveMaintenancePoolInfos.hasNext()) {
                    CcServerMaintenancePoolInfo lPoolInfo = (CcServerMaintenancePoolInfo) litRemoveMaintenancePoolInfos.next();
                    lstrLogMessage += "Server Pool " + lPoolInfo.getCurrentDecisionServiceName() + " Version " + lPoolInfo.getCurrentDecisionServiceVersion() + " will be deactivated and removed!\n";
                }
            }

        } catch (Exception ue) {

            String lstrMessage = "XXXXXXX Server Maintenance...Problem occured when trying to load already loaded .cdd file at : " + aCdd.getCddUri() + ".  Please review log file for detailed Exception!";

            System.out.println(lstrMessage);

            Log.logException(ue, lstrMessage, this);
            return false;
        }

        if (Log.INFO <= Log._iLogLevel) {
            Log.logInfo("\nCcServerMaintenance.categorizeCddServerPools() ......\n" + lstrLogMessage, this);
        }

        return true;
    }

    /**
     * This method add a pool in the Cdd currently being examined and adds the corresponding CcServerMaintenanceCddPoolInfo within the current Cdd object
     */
    private boolean addServerPool(CcServerMaintenanceCdd aCdd, Vector avectAddCcServerCddData) {
        Iterator litAddCcServerCddData = avectAddCcServerCddData.iterator();
        
        while (litAddCcServerCddData.hasNext()) {
            CcServerCddData lCddData = (CcServerCddData) litAddCcServerCddData.next();
            String lstrDecisionServiceName = lCddData.getDecisionServiceName();
            
            // The first failing addition stops the loop and returns false. Pools added before it
            // remain registered.
            try {
                // execute the ServerPool exposure of the method for adding/updating a Decision Service.  The Cdd is within the 
                // CcServerCddData object
                CcServerPool lNewPool = iCCSI.addDecisionService(lCddData, true);
                
                // create a new maintenance pool info and register it with the cdd maintenance object 
                CcServerMaintenancePoolInfo lNewPoolInfo = new CcServerMaintenancePoolInfo(lCddData, lNewPool);
                // Registering the pool info with the Cdd lets later cycles match this name and
                // version as an existing pool.
                aCdd.addNewServerMaintenancePoolInfo(lNewPoolInfo);

            } catch (CcServerException se) {
                String lstrMessage = "XXXXXXX Server Maintenance...Problem occured when Adding Pool a pool into - " + lstrDecisionServiceName + ".  Please review log file for detailed Exception!";

                System.out.println(lstrMessage);

                Log.logException(se, lstrMessage, this);
                return false;
            }
        }

        return true;
    }

    private boolean updateServerPool(CcServerMaintenanceCdd aCdd, Vector avectUpdateMaintenancePoolInfos){
        Iterator litUpdatePoolInfos = avectUpdateMaintenancePoolInfos.iterator();
        
        while(litUpdatePoolInfos.hasNext()) {
            CcServerMaintenancePoolInfo lPoolInfo = (CcServerMaintenancePoolInfo) litUpdatePoolInfos.next();
            // get existing server pool from PoolInfo
            CcServerPool lPoolToBeUpdated = lPoolInfo.getCurrentCcServerPool();
            // get the new CcServerCddData to extract the new values
            CcServerCddData lProposedCddData = lPoolInfo.getProposedCddData();
            
            // The first failing update is logged, stops the loop and returns false, so the Cdd is
            // picked up again on a later cycle.
            try {
                // transfer the new values in the CcServerCddData to the existing server pool
                lPoolToBeUpdated.updateServerPool(lProposedCddData);
                // move the ProposedCddData into the CurrentCddData so that once the cycle is over, the program
                // knows that there is a match between the same and used for the next cycle
                lPoolInfo.setProposedCddDataToBeCurrent();

            } catch (CcServerException se) {
                String lstrMessage = "XXXXXXX Server Maintenance...Problem occured when Updating Pool - " + lPoolInfo.getCurrentDecisionServiceName() + " Version + " + lPoolInfo.getCurrentDecisionServiceVersion() + ".  Please review log file for detailed Exception!";

                System.out.println(lstrMessage);

                Log.logException(se, lstrMessage, this);
                return false;
            }
        }

        return true;
    }

    private boolean removeAllServerPools(CcServerMaintenanceCdd aCdd) {
        Vector lvectMaintenancePoolInfos = aCdd.getMaintenancePoolInfoObjects();
        // Iterate through the collection of PoolInfos and mark the current pool as INACTIVE
        removeServerPool(aCdd, lvectMaintenancePoolInfos);
        // Deactivates every pool the Cdd created. It is used when the .cdd file no longer exists.
        return true;
    }


    /**
     * Pools are only deactivated here. They leave their pool manager later, once all of their
     * reactors are back.
     */
    private boolean removeServerPool(CcServerMaintenanceCdd aCdd, Vector avectRemoveMaintenancePoolInfos) {
        Iterator litRemoveMaintenancePoolInfos = avectRemoveMaintenancePoolInfos.iterator();
        
        while(litRemoveMaintenancePoolInfos.hasNext()) {
            CcServerMaintenancePoolInfo lPoolInfo = (CcServerMaintenancePoolInfo) litRemoveMaintenancePoolInfos.next();
            CcServerPool lPool = lPoolInfo.getCurrentCcServerPool();

            if(CcServerUtilities.ibDisplayServerMessages == true) {
                System.out.println("Server Maintenance...Delete / Deactivate Pool - " + lPoolInfo.getCurrentDecisionServiceName() + " Version - " + lPoolInfo.getCurrentDecisionServiceVersion());
            }

            // Call the CcServerPool method to remove the Pool
            if(lPool != null) {
                // A pool info with no current pool is skipped.
                lPool.deactivateServerPool();
            }
        }

        return true;
    }

    /**
     * This helper method looks through the current CcServerMaintenanceCdd to determine if it has a pool info 
     * object that matches the Decision Service name and version of the incoming CcServerCddData.  If match is 
     * found, then the CcServerMaintenancePoolInfo that has the match is returned.  If a match cannot be found, then null is returned.
     * @param aCddDataNew
     * @return CcServerMaintenancePoolInfo found in current list of pool information objects
     */
    private CcServerMaintenancePoolInfo matchEquivalentCddDataExist(CcServerCddData aCddDataNew, Vector avectCurrentMaintenancePoolInfoObjects) throws CcUtilException {
        String lstrCompareName = aCddDataNew.getDecisionServiceName();
        Document lDocCc = CcUtil.getDradazaBaseFile(aCddDataNew.getDradazaURI());
        Element lEleRoot = lDocCc.getRootElement();
        // Versions are compared as strings, so "1" and "01" do not match. A missing attribute
        // gives null, which never equals a stored version, so the entry is treated as an addition.
        String lstrCompareVersion = lEleRoot.getAttributeValue("decisionserviceversionnumber");
        Iterator litCurrentPoolInfoObjects = avectCurrentMaintenancePoolInfoObjects.iterator();
        
        // loop through the PoolInfo objects to see if a match of same Decision Service name and version number can be found
        while(litCurrentPoolInfoObjects.hasNext()) {
            CcServerMaintenancePoolInfo lPoolInfo = (CcServerMaintenancePoolInfo) litCurrentPoolInfoObjects.next();

            // if the name and version number is the same, then return this PoolInfo
            if (lPoolInfo.getCurrentDecisionServiceName().equals(lstrCompareName)) {
                // Both the name and the version must match for the pool info to be reused.
                if (lPoolInfo.getCurrentDecisionServiceVersion().equals(lstrCompareVersion) ) {
                    return lPoolInfo;
                }
            }
        }
        
        // if we are still in this method, then we didn't find a match
        return null;
    }

    private void processServerPoolsForAutoReload() {
        String lstrMustDisplayMessages = null;
        String lstrMessage = "\n";

        lstrMessage += "---------Monitor Auto Update---------\n";

        HashMap lhmCcServerPoolManagers = iCCSI.getCcServerPoolManagerMap();
        Collection lcollPoolManagers = lhmCcServerPoolManagers.values();
        Iterator litPoolManagers = lcollPoolManagers.iterator();
        
        while (litPoolManagers.hasNext()) {
            // get one Pool Manager off of the CcServer's hashmap
            CcServerPoolManager lPoolManager = (CcServerPoolManager) litPoolManagers.next();
            // get all the Pools in the CcServerPoolManager
            Vector lvectServerPools = lPoolManager.getAllCcServerPools();

            if (lvectServerPools == null || lvectServerPools.size() == 0)
            {
                continue;
            }

            Iterator litServerPools = lvectServerPools.iterator();
            
            // process all of the pools looking to see if they need to have their Dradaza 
            // updated at the next instance from the pool requesting it
            while (litServerPools.hasNext()) {
                CcServerPool lPool = (CcServerPool) litServerPools.next();

                // ---- conditions for updating the dradaza ----
                // 1. The Pool must be active
                // 2. The Pool must be flagged to autoupdate
                // 3. The Dradaza of the Pool must have been updated
                // 4. Make sure that the Licensing property for MaxRules will not be exceeded
                
                if (lPool.isActive()
                    && lPool.getAutoReload()) {

                    if ((lPool.hasDradazaBeenUpdate())) {
                        try {
                            // The limit comes from the licence read at startup. A licence that
                            // fails validation leaves the thread unstarted, so this code never
                            // runs without one.
                            int liLicMaxRules = Integer.valueOf(iServerLicense.getMaxNumberOfRules()).intValue();
                            int liRulesAlreadyLoaded = iCCSI.getDeployedDradazaRuleCount();                                                        
                            int liRulesCurrentlyInPool = lPool.getNumRulesInDradaza();
                            int liRulesInNewDradaza = iCCSI.getDradazaRuleCount(lPool.getDradazaUri());
                            // The licence is checked against the net change, not the full new
                            // count. For example, with 900 rules deployed, 100 in this pool now
                            // and 150 in the new .ccj, the difference is 50 and the total 950
                            // passes a limit of 1000.
                            int liDifferenceInRules = liRulesInNewDradaza - liRulesCurrentlyInPool;
                            
                            // if we don't exceed the maximum number of Rules
                            if (liRulesAlreadyLoaded + liDifferenceInRules <= liLicMaxRules) {
                                // The pool's reactors are only tagged here. The new rule set is
                                // loaded by each reactor before its next execution, not by this
                                // thread.
                                lPool.forceAllReactorsToReloadRuleSet();
                                lstrMessage += "Server Pool: " + lPool.getDecisionServiceName() + " Version: "
                                           + lPool.getServerPoolsDradaza().getDecisionServiceVersionNumber()
                                           + " -- All instances have been tagged to be updated before next execution.\n";
                            } else {
                                // The limit warning is collected separately. It is logged as a
                                // warning and printed to the console even when server messages are
                                // turned off.
                                if (lstrMustDisplayMessages == null) {
                                    lstrMustDisplayMessages = "\n";
                                }
                                
                                lstrMustDisplayMessages += "Server Pool: " + lPool.getDecisionServiceName() + " Version: "
                                                        + lPool.getServerPoolsDradaza().getDecisionServiceVersionNumber()
                                                        + " -- Exception Logged...AutoUpdate cannot update Server Pool because new .ccj's Rule Count makes the CcServer exceed license restrictions.\n";
                                
                                lstrMessage += "Server Pool: " + lPool.getDecisionServiceName() + " Version: "
                                            + lPool.getServerPoolsDradaza().getDecisionServiceVersionNumber()
                                            + " -- Exception Logged...AutoUpdate cannot update Server Pool because new .ccj's Rule Count makes the CcServer exceed license restrictions.\n";

                                CcServerLicenseViolationException e = new CcServerLicenseViolationException(CcMasterBundle.getString("SERVER_EXCEPTION_CANNOT_AUTO_UPDATE"), this);
                                Log.logException(e, "Auto Update Rules License Restriction Exception", this);
                            }
                        } catch (CcUtilException ue) {
                            String lstrExceptionMessage = "XXXXXXX Server Maintenance...Server Pool: " + lPool.getDecisionServiceName() + " Version: "+ lPool.getServerPoolsDradaza().getDecisionServiceVersionNumber()
                                                       + " -- Exception Logged...Problems counting the Rules in the new .ccj file.  Please review log file for detailed Exception!";
                            
                            System.out.println(lstrExceptionMessage);
                            
                            Log.logException(ue, lstrExceptionMessage, this);
                        } catch (CcServerInvalidDecisionServiceException re) {
                            String lstrExceptionMessage = "XXXXXXX Server Maintenance...Server Pool " + lPool.getDecisionServiceName()
                                                       + ": Exception Logged...The .ccj could be corrupted.  Please review log file for detailed Exception!";
                            System.out.println(lstrExceptionMessage);
                            Log.logException(re, lstrExceptionMessage, this);
                        }
                    } else {
                        lstrMessage += "Server Pool: " + lPool.getDecisionServiceName() + " Version: "
                                    + lPool.getServerPoolsDradaza().getDecisionServiceVersionNumber()
                                    + " -- does not need to be AutoUpdated.\n";
                    }
                } else {
                    lstrMessage += "Server Pool: " + lPool.getDecisionServiceName() + " Version: " + lPool.getServerPoolsDradaza().getDecisionServiceVersionNumber() + " is either deactivated or AutoUpdate is turned off.\n";
                }
            }
        }

        if (CcServerUtilities.ibDisplayServerMessages == true) {
            System.out.println(lstrMessage);
        }

        if (lstrMustDisplayMessages != null) {
            Log.logWarning(lstrMustDisplayMessages, this);
            System.out.println(lstrMustDisplayMessages);
        }

        if (Log.INFO <= Log._iLogLevel) {
            Log.logInfo(lstrMessage, this);         
        }
    }

    private void processServerPoolsForLevel2CacheReload(int aiThreadCycle) {
        String lstrMustDisplayMessages = null;
        String lstrMessage = "\n";

        lstrMessage += "---------Monitor Level 2 Cache Reload---------\n";

        boolean lbContinueProecessing = true;

        // Cycles below the interval never clear the cache. With an interval of 5, cycles 0 to 4
        // are skipped.
        if (aiThreadCycle < CcServerUtilities.iiFlushingCacheInterval) {
            // do nothing because we aren't to a point where the threads can clean out their cache
            lstrMessage += "Server Pools will not clear their Level 2 cache: {" + aiThreadCycle + " < " + CcServerUtilities.iiFlushingCacheInterval + " ).\n";
            lbContinueProecessing = false;
        } else {
            // if we passed the initial threshold for clearing level 2 cache, then do a mod comparison
            // so that the level 2 cache is only cleared every iiFlushingCacheInterval thread cycles

            BigInteger lbiThreadCycle = new BigInteger(String.valueOf(aiThreadCycle));
            BigInteger lbiFlushingCacheInterval = new BigInteger(String.valueOf(CcServerUtilities.iiFlushingCacheInterval));

            // After the threshold, the cache is cleared only on cycles that are exact multiples of
            // the interval. With an interval of 5, cycles 5, 10, 15 and so on clear, and all
            // others skip.
            if (!lbiThreadCycle.remainder(lbiFlushingCacheInterval).equals(new BigInteger("0"))) {
                lstrMessage += "Server Pools will not clear their Level 2 cache: {" + aiThreadCycle + " does not qualify against " + CcServerUtilities.iiFlushingCacheInterval + " ).\n";
                lbContinueProecessing = false;
            }
        }

        if (lbContinueProecessing) {
            // get all of the pool managers 
            HashMap lhmCcServerPoolManagers = iCCSI.getCcServerPoolManagerMap();
            Collection lcollPoolManagers = lhmCcServerPoolManagers.values();
            Iterator litPoolManagers = lcollPoolManagers.iterator();

            while (litPoolManagers.hasNext()) {
                // get one Pool Manager off of the CcServer's hashmap
                CcServerPoolManager lPoolManager = (CcServerPoolManager) litPoolManagers.next();
                // get all the Pools in the CcServerPoolManager
                Vector lvectServerPools = lPoolManager.getAllCcServerPools();

                if (lvectServerPools == null || lvectServerPools.size() == 0) {
                    // do nothing if the pool manager does not have any CcServerPools yet defined to it
                    continue;
                }

                Iterator litServerPools = lvectServerPools.iterator();

                // clear the level 2 cache of every pool
                while (litServerPools.hasNext()) {
                    CcServerPool lPool = (CcServerPool) litServerPools.next();

                    lstrMessage += "Server Pool: " + lPool.getDecisionServiceName() + " Version: " + lPool.getServerPoolsDradaza().getDecisionServiceVersionNumber() + " will have its Level 2 Cache cleared.\n";
                    lPool.clearLevel2CacheOfCurrentPersistenceManagerFactory();
                }
            }
        }

        if (CcServerUtilities.ibDisplayServerMessages == true) {
            System.out.println(lstrMessage);
        }

        if (lstrMustDisplayMessages != null) {
            Log.logWarning(lstrMustDisplayMessages, this);
            System.out.println(lstrMustDisplayMessages);
        }

        if (Log.INFO <= Log._iLogLevel) {
            Log.logInfo(lstrMessage, this);         
        }
    }

    private void reclaimReactors() {
        String lstrMessage = "";
        
        // loop through all of the Server Pool Managers
        HashMap lhmCcServerPoolManagers = iCCSI.getCcServerPoolManagerMap();
        Collection lcollPoolManagers = lhmCcServerPoolManagers.values();
        Iterator litPoolManagers = lcollPoolManagers.iterator();
        
        while (litPoolManagers.hasNext()) {
            CcServerPoolManager lPoolManager = (CcServerPoolManager) litPoolManagers.next();
            Vector lvectServerPools = lPoolManager.getAllCcServerPools();

            if (lvectServerPools == null || lvectServerPools.size() == 0) {
                continue;
            }

            Iterator litServerPools = lvectServerPools.iterator();
            // reclaim the inactive reactors of every active pool
            while (litServerPools.hasNext()) {
                CcServerPool lPool = (CcServerPool) litServerPools.next();

                // deactivated pools do not get their reactors reclaimed
                if (lPool.isActive() == false) {
                    lstrMessage += "Server Pool: " + lPool.getDecisionServiceName() + " Version: " + lPool.getServerPoolsDradaza().getDecisionServiceVersionNumber() + " is either deactivated so no reclaiming of reactors will be done.\n"; 
                    continue;
                }

                // Only active pools have idle reactors reclaimed. Each pool decides which reactors
                // exceed the inactivity interval.
                lstrMessage += lPool.reclaimReactors(CcServerUtilities.ilInactivityInterval);
                lstrMessage += lPool.currentState() + "\n";
            }
        }

        if (CcServerUtilities.ibDisplayServerMessages == true) {
            System.out.println(lstrMessage);
        }

        if (Log.INFO <= Log._iLogLevel) {
            Log.logInfo(lstrMessage, this);         
        }
    }


    private void removeDeactivatedMaintenanceCddObjects(Collection acollAllCddObjects) {
        String lstrMessage = "";
        Vector lvectRemoveTheseCddObjects = new Vector();
        Iterator litCddObjects = acollAllCddObjects.iterator();
        
        while (litCddObjects.hasNext()) {
            CcServerMaintenanceCdd lCddObject = (CcServerMaintenanceCdd) litCddObjects.next();
            // messages for trouble shooting
            int liCurrentActivePoolInfos = lCddObject.getMaintenancePoolInfoObjects().size();
            // The size before and after is taken only for the trouble-shooting message.
            lCddObject.removeDeactivatedPoolInfos();
            int liNewActivePoolInfos = lCddObject.getMaintenancePoolInfoObjects().size();

            lstrMessage += "&&&&&&&&&&&&&&&&& RemoveDeactiveatedMaintenanceCdd -- Processing (" + lCddObject.getCddUri() + ") intial size/reduced size = " + liCurrentActivePoolInfos + "/" + liNewActivePoolInfos + "\n";
            
            if (lCddObject.isCurrentlyActive() == false) {
                lvectRemoveTheseCddObjects.add(lCddObject);
            }
        }

        // Removal is done in a second pass. Removing from the collection while iterating over it
        // would throw ConcurrentModificationException.
        Iterator litRemove = lvectRemoveTheseCddObjects.iterator();
        
        while (litRemove.hasNext()) {
            // remove the inactive MaintenanceCdd Objects from the vector of the MaintenanceCdd Objects
            CcServerMaintenanceCdd lCdd = (CcServerMaintenanceCdd) litRemove.next();
            // The Cdd is cleared before it is dropped from the tracked vector.
            lCdd.clear();
            acollAllCddObjects.remove(lCdd);

            lstrMessage += "&&&&&&&&&&&&&&&&& RemoveDeactiveatedMaintenanceCdd -- Pool Info will now be removed!!!\n";
        }

        if (CcServerUtilities.ibDisplayServerMessages == true) {
            System.out.println(lstrMessage);
        }

        if (Log.INFO <= Log._iLogLevel) {
            Log.logInfo(lstrMessage, this);         
        }
    }

    private void removeDeactivatedServerPoolsFromPoolManager() {
        String lstrMessage = "";

        // Look through all of the Pool Managers of the CcServerImpl 
        // to see if they have any inactive pools.  Should any be found, then see if there any reactors currently
        // executing against them.  If there are difference in the number of reactors in the masterlist and the number within
        // the available list, then it can be assumed that some reactors are still processing against them.  This practice ensures
        // that the inactive pools don't get removed sooner than they should be.

        // get all of the pool managers 
        HashMap lhmCcServerPoolManagers = iCCSI.getCcServerPoolManagerMap();
        Collection lcollPoolManagers = lhmCcServerPoolManagers.values();
        Iterator litPoolManagers = lcollPoolManagers.iterator();
        
        while (litPoolManagers.hasNext()) {
            CcServerPoolManager lPoolManager = (CcServerPoolManager) litPoolManagers.next();
            Vector lvectServerPools = lPoolManager.getAllCcServerPools();

            if (lvectServerPools == null || lvectServerPools.size() == 0) {
                continue;
            }

            // process all of the pools looking for deactivated ones
            Iterator litServerPools = lvectServerPools.iterator();
            while (litServerPools.hasNext()) {
                CcServerPool lPool = (CcServerPool) litServerPools.next();
                // if the Server Pool is deactivated, then see if all reactors have been released from this Pool
                if (lPool.isActive() == true) {
                    continue;
                }
                
                // Master list minus available list is the number of reactors still checked out of
                // the pool. For example, a master count of 4 and an available count of 3 means one
                // reactor is still executing, so the pool is kept for a later cycle.
                int liDifference = lPool.getMasterListCount() - lPool.getAvailableListCount();
                
                // A deactivated pool is dropped from its manager only once every reactor has come
                // back. Reactors still running against it keep a valid pool until they finish.
                if (liDifference == 0) {
                    lPoolManager.removeCcServerPool(lPool);
                    lstrMessage += "&&&&&&&&&&&&&&&&& Server Pool: " + lPool.getDecisionServiceName() + " Version: " + lPool.getServerPoolsDradaza().getDecisionServiceVersionNumber() + " all Reactors are accounted for, and this ServerPool will be removed from the Pool Manager.\n";
                } else {
                    lstrMessage += "&&&&&&&&&&&&&&&&& Server Pool: " + lPool.getDecisionServiceName() + " Version: " + lPool.getServerPoolsDradaza().getDecisionServiceVersionNumber() + " there are still () Reactors executing, they must complete before ServerPool can be removed from Pool Manager.\n";
                }
            }
            
            if (CcServerUtilities.ibDisplayServerMessages == true) {
                System.out.println(lstrMessage);
            }
            if (Log.INFO <= Log._iLogLevel) {
                Log.logInfo(lstrMessage, this);         
            }
        }
    }

    private void removeInactiveServerPoolManagers() {
        String lstrMessage = "";

        Vector lvectRemovePoolManagerNames = new Vector();
        // get all of the pool managers 
        HashMap lhmCcServerPoolManagers = iCCSI.getCcServerPoolManagerMap();
        Set lsetDecisionServiceNames = lhmCcServerPoolManagers.keySet();
        Iterator litDecisionServiceNames = lsetDecisionServiceNames.iterator();

        while(litDecisionServiceNames.hasNext()) {
            String lstrDecisionServiceName = (String) litDecisionServiceNames.next();
            CcServerPoolManager lPoolManager = (CcServerPoolManager) lhmCcServerPoolManagers.get(lstrDecisionServiceName);

            // A name whose map value is null is skipped instead of being removed.
            if (lPoolManager == null) {
                continue;
            }

            if (lPoolManager.isCurrentlyActive() == false) {
                lvectRemovePoolManagerNames.add(lstrDecisionServiceName);
            }
        }

        lstrMessage += "---------------- Server Pool Managers that will be removed: " + lvectRemovePoolManagerNames + "\n";

        // Names are gathered first and removed afterwards. Removing from the HashMap while
        // iterating its keySet would throw ConcurrentModificationException.
        Iterator litRemove = lvectRemovePoolManagerNames.iterator();
        while (litRemove.hasNext()) {
            // remove the inactive Pool Managers from the pool manager map
            String lstrDecisionServiceName = (String) litRemove.next();
            lhmCcServerPoolManagers.remove(lstrDecisionServiceName);
        }

        if (CcServerUtilities.ibDisplayServerMessages == true) {
            System.out.println(lstrMessage);
        }

        if (Log.INFO <= Log._iLogLevel) {
            Log.logInfo(lstrMessage, this);         
        }
    }

    /**
     * Looks through the deprecated CDOPersistenceManagerFactory objects of every Server Pool, and 
     * clears out the level 2 cache of those that no longer have any cached Persistent Managers 
     * and removes them from the deprecated factories of the Server Pool.
     */
    private void removeDeprecatedPersistentManagerFactories() {
        String lstrMessage = "";
        // get all of the pool managers 
        HashMap lhmCcServerPoolManagers = iCCSI.getCcServerPoolManagerMap();
        Collection lcollPoolManagers = lhmCcServerPoolManagers.values();
        Iterator litPoolManagers = lcollPoolManagers.iterator();
        
        while (litPoolManagers.hasNext()) {
            CcServerPoolManager lPoolManager = (CcServerPoolManager) litPoolManagers.next();
            Vector lvectServerPools = lPoolManager.getAllCcServerPools();

            if (lvectServerPools == null || lvectServerPools.size() == 0) {
                continue;
            }

            Iterator litServerPools = lvectServerPools.iterator();
            // process all of the pools looking for deprecated Persistent Manager Factories
            while (litServerPools.hasNext()) {
                CcServerPool lPool = (CcServerPool) litServerPools.next();
                // get all of the deprecated Persistent Manager Factories from this 
                // CcServerPool object
                Vector lvectDeprecatePMFactories = lPool.getDeprecatedPersistentManagerFactories();

                int liSize = lvectDeprecatePMFactories.size();

                lstrMessage += "&&&&&&&&&&&&&&&&& Server Pool: " + lPool.getDecisionServiceName() + " Version: " + lPool.getServerPoolsDradaza().getDecisionServiceVersionNumber()
                    + " has " + lvectDeprecatePMFactories.size() + " deprecated PMFactories.\n";

                
                // CcServerPool has no deprecated factories, so move on to the next
                if (liSize == 0) {
                    continue;
                }

                // loop through the deprecated factories looking to 
                // see if each of the CDOPersistenceManagerFactory objects has any associated 
                // Persistent Manager objects
                Vector lvectPMFactoriesToBeRemoved = new Vector();
                Iterator litDeprecatePMFactories = lvectDeprecatePMFactories.iterator();

                while (litDeprecatePMFactories.hasNext()) {
                    CDOPersistenceManagerFactory lFactory = (CDOPersistenceManagerFactory) litDeprecatePMFactories.next();
                    // A factory is cleaned up only when no persistence managers are cached against
                    // it. Any factory that still has some is kept for a later cycle.
                    if (lFactory.sizeOfCachedPersistentManagers() == 0) {
                        lvectPMFactoriesToBeRemoved.add(lFactory);

                        lstrMessage += "&&&&&&&&&&&&&&&&& Server Pool: " + lPool.getDecisionServiceName()
                            + " Version: " + lPool.getServerPoolsDradaza().getDecisionServiceVersionNumber()
                            + " has deprecated PMFactory has no PMs associated with it and will be cleaned up.\n";
                    } else {
                        lstrMessage += "&&&&&&&&&&&&&&&&& Server Pool: " + lPool.getDecisionServiceName() + " Version: " + lPool.getServerPoolsDradaza().getDecisionServiceVersionNumber()
                            + " has deprecated PMFactory but there are outstanding PMs associated with it : " + lFactory.sizeOfCachedPersistentManagers() + ".\n";
                    }
                }

                // if there are no deprecated Persistent Manager Factories with no active Persistent Managers 
                // associated with it, then move on to the next pool
                if (lvectPMFactoriesToBeRemoved.size() == 0) {
                    continue;
                }

                // Step 1: clean out the level 2 cache of the factory.
                // Step 2: remove the factory from the deprecated factories of the CcServerPool
                Iterator litPMFactoriesToBeRemoved = lvectPMFactoriesToBeRemoved.iterator();
                
                while (litPMFactoriesToBeRemoved.hasNext()) {
                    CDOPersistenceManagerFactory lFactory = (CDOPersistenceManagerFactory) litPMFactoriesToBeRemoved.next();
                    // The Level 2 cache of the factory is cleared before it is removed from the
                    // deprecated vector.
                    lFactory.clearLevel2Cache();
                    // This removes the factory from the vector returned by the pool, which the
                    // following size report reflects. Candidates were collected first so that this
                    // vector is not changed while it is being iterated.
                    lvectDeprecatePMFactories.remove(lFactory);
                }
                
                lstrMessage += "&&&&&&&&&&&&&&&&& Server Pool: " + lPool.getDecisionServiceName() + " Version: " + lPool.getServerPoolsDradaza().getDecisionServiceVersionNumber() + " now has " + lvectDeprecatePMFactories.size() + " deprecated PMFactories in its cache.\n";
            }
        }

        if (CcServerUtilities.ibDisplayServerMessages == true) {
            System.out.println(lstrMessage);
        }

        if (Log.INFO <= Log._iLogLevel) {
            Log.logInfo(lstrMessage, this);         
        }
    }


    /**
     * Examine all of the potential changes to the CcServer to make sure that all of the licensing metrics are followed.  
     * The categories that will be examined are:
     *     1.  MaxSize must be equal to or less than the maximum reactors in a Pool
     *     2.  The number of Server Pools cannot exceed maximum number of Server Pools
     *     3.  The total rule count cannot exceed the Max number of rules
     */
    private void validateUpcomingCddChanges(Vector avectUpdateMaintenancePoolInfos,
    							            Vector avectAddCcServerCddData,
    							            Vector avectRemoveMaintenancePoolInfos
                         				    ) throws CcUtilException, CcServerException {
        
        // Setup all of the initial variables that determine values for the final version of the CcServer
        // based on what is currently in the server and what is proposed
        
        HashMap lhmPotentialPoolRemoval = new HashMap();
        
        int liLicMaxPools                = Integer.valueOf(iServerLicense.getMaxPools()).intValue();
        int liLicMaxReactors             = Integer.valueOf(iServerLicense.getMaxReactors()).intValue();
        int liLicMaxRules                = Integer.valueOf(iServerLicense.getMaxNumberOfRules()).intValue();

        int liPoolManagersAlreadyLoaded  = 0;
        int liTotalRulesAlreadyLoaded    = 0;

        
        // The starting counts reflect the server as it is now. The loops below adjust them to what
        // the server would hold after this Cdd change.
        liPoolManagersAlreadyLoaded = iCCSI.getNumberOfActivePoolManagers();
        liTotalRulesAlreadyLoaded = iCCSI.getDeployedDradazaRuleCount();
        
        // this variable will keep track of the number of decision services that are going to be unloaded as a result 
        // of the modification to the CcServer
        int liTotalDecisionServicesUnloaded = 0;
        // this variable will track the number of rules that are going to be removed as a result of the modification
        // of the CcServer
        int liTotalRulesUnloaded = 0;

        Iterator litRemovePoolInfos = avectRemoveMaintenancePoolInfos.iterator();
        
        while (litRemovePoolInfos.hasNext()) {
            CcServerMaintenancePoolInfo lPoolInfoToBeRemoved = (CcServerMaintenancePoolInfo) litRemovePoolInfos.next();
            // skip pool infos that are null
            if(lPoolInfoToBeRemoved == null) {
                continue;
            }

            CcServerPool lPool = lPoolInfoToBeRemoved.getCurrentCcServerPool();
            // Rules of each pool to be removed are read here, but the total checked at the end
            // starts from the full deployed count.
            int liRulesToBeSubtracted = lPool.getNumRulesInDradaza();

            liTotalRulesUnloaded += liRulesToBeSubtracted;

            // Pool Manager is needed to determine if all of its pools are going to be removed
            CcServerPoolManager lPoolManager = (CcServerPoolManager)iCCSI.getCcServerPoolManagerMap().get(lPoolInfoToBeRemoved.getCurrentDecisionServiceName());
            
            // update the count for number of Pools to be removed from this PoolManager:
            // 1. check if current poolmanager exists in the hashmap
            // 2. If it does exist, then add 1 to the count and put it back
            // 3. If it doesn't exists, then you will quantity of 1 and place it in the hashmap
            Integer liTotalPoolsToBeRemovedFromManager = (Integer)lhmPotentialPoolRemoval.get(lPoolManager);            
            // The HashMap is keyed by the pool manager object, so the counter accumulates across
            // every removed pool info that shares a manager. A missing key starts the count at 1.
            if (liTotalPoolsToBeRemovedFromManager == null) {
                liTotalPoolsToBeRemovedFromManager = new Integer(1);
            } else {
                // increment the count in the Integer object by 1 and put it back into the hashmap 
            liTotalPoolsToBeRemovedFromManager = new Integer(liTotalPoolsToBeRemovedFromManager.intValue() + 1);
            }
            lhmPotentialPoolRemoval.put(lPoolManager, liTotalPoolsToBeRemovedFromManager);

            // A pool manager counts as unloaded only when this removal list covers all of its
            // pools. For example, a manager holding 2 pools with both listed reaches 2 - 2 = 0 on
            // the second entry, and the manager count drops by one. If only one of the two is
            // listed, it stays counted.
            if ((lPoolManager.getAllCcServerPools().size() - liTotalPoolsToBeRemovedFromManager.intValue() == 0)) {
                liPoolManagersAlreadyLoaded--;
            }
        }

        Iterator litAddCcServerCddData = avectAddCcServerCddData.iterator();
        while (litAddCcServerCddData.hasNext()) {
            CcServerCddData lServerCddData = (CcServerCddData) litAddCcServerCddData.next();            
            // make sure that the CcServerCddData object has the requisite data specified
            validateCcServerCddData(lServerCddData);

            CcServerPoolManager lPoolManager = (CcServerPoolManager)iCCSI.getCcServerPoolManagerMap().get(lServerCddData.getDecisionServiceName());
            // if this Decision Service Name did not have a singular Pool Manager, then we will have to create one and add it to the findings
            if(lPoolManager == null) {
                // if the maximum number of Pool Managers, then throw a licensing exception
                if (liPoolManagersAlreadyLoaded >= liLicMaxPools) {
                    // A new decision service name needs its own pool manager, so it is checked
                    // against the licensed pool limit. The count here already excludes managers
                    // whose pools are all being removed, so for example 3 loaded, 1 fully removed
                    // and a limit of 3 still admits one new name.
                    throw new CcServerLicenseViolationException(CcMasterBundle.getString("SERVER_EXCEPTION_LICENSE_LIMIT_SERVER_POOL"), this);
                } else {
                    // This manager is created only so the version lookup below has something to
                    // query. This method never puts it into the server's pool manager map.
                    lPoolManager = new CcServerPoolManager();
                    liPoolManagersAlreadyLoaded++;
                }
            }

            Document lDocCc = CcUtil.getDradazaBaseFile(lServerCddData.getDradazaURI());
            Element lEleRoot = lDocCc.getRootElement();
            
            String lstrVersionNumber = lEleRoot.getAttributeValue("decisionserviceversionnumber");
            
            // new Integer throws NumberFormatException when the version attribute is missing or
            // not a whole number. That exception is not caught in this method.
            CcServerPool lPool = lPoolManager.getCcServerPool(new Integer(lstrVersionNumber), null);

            // A deactivated pool with the same version may still sit in the manager until its
            // reactors return. Only an active one blocks the addition.
            if (lPool != null && lPool.isActive()) {
                MessageFormat lMessageFormat = new MessageFormat("");
                lMessageFormat.applyPattern(CcMasterBundle.getString("SERVER_EXCEPTION_SERVER_POOL_ALREADY_EXISTS"));
                Object[] lobjArrMessageArguments = {lServerCddData.getDecisionServiceName()};
                throw new CcServerDecisionServiceAlreadyRegisteredException(lMessageFormat.format(lobjArrMessageArguments));
            }

            // MaxSize is checked against the licensed reactor limit for each added pool
            // individually.
            if ((lServerCddData.getMaxSize() > liLicMaxReactors)) {
                throw new CcServerLicenseViolationException(CcMasterBundle.getString("SERVER_EXCEPTION_MAX_SIZE_EXCEEDS_LICENSE"), this);
			}
            
			int liNumberOfRulesInNewDradaza = 0;
			try {
				// Rules of an added .ccj are added to the running total. An unreadable .ccj is
				// reported as a file-not-found failure.
				liNumberOfRulesInNewDradaza = iCCSI.getDradazaRuleCount(lServerCddData.getDradazaURI());
				liTotalRulesAlreadyLoaded += liNumberOfRulesInNewDradaza;
			} catch (CcUtilException ue) {
                MessageFormat lMessageFormat = new MessageFormat("");
                lMessageFormat.applyPattern(CcMasterBundle.getString("SERVER_EXCEPTION_NEW_COULD_NOT_LOCATE"));
                Object[] lobjArrMessageArguments = {CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME"), lServerCddData.getDradazaURI()};
                throw new CcServerFileOrDirNotFoundException(lMessageFormat.format(lobjArrMessageArguments), this);
			}
        }

        Iterator litUpdateMaintenancePoolInfos = avectUpdateMaintenancePoolInfos.iterator();
        while(litUpdateMaintenancePoolInfos.hasNext()) {
            CcServerMaintenancePoolInfo lPoolInfo = (CcServerMaintenancePoolInfo) litUpdateMaintenancePoolInfos.next();
            CcServerCddData lCcServerCddData = lPoolInfo.getProposedCddData();
            
            // make sure that the CcServerCddData object has the requisite data specified
            validateCcServerCddData(lCcServerCddData);

            // Updated pools face the same MaxSize limit as added ones.
            if ((lCcServerCddData.getMaxSize() > liLicMaxReactors)) {
            	throw new CcServerLicenseViolationException(CcMasterBundle.getString("SERVER_EXCEPTION_MAX_SIZE_EXCEEDS_LICENSE"), this);
            }
            
            int liNumberOfRulesInNewDradaza = 0;
            try {
            	liNumberOfRulesInNewDradaza = iCCSI.getDradazaRuleCount(lCcServerCddData.getDradazaURI());
			} catch (CcUtilException ue) {
                MessageFormat lMessageFormat = new MessageFormat("");
                lMessageFormat.applyPattern(CcMasterBundle.getString("SERVER_EXCEPTION_NEW_COULD_NOT_LOCATE"));
                Object[] lobjArrMessageArguments = {CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME"), lCcServerCddData.getDradazaURI()};
                throw new CcServerFileOrDirNotFoundException(lMessageFormat.format(lobjArrMessageArguments), this);
			}
                        
            CcServerPool lPool = lPoolInfo.getCurrentCcServerPool();
            // need to remove the count of the old rules that are going to get replaced by the ones in the new .ccj
            int liCurrentRulesInThisPool = lPool.getNumRulesInDradaza();
            // An updated pool replaces its current rules rather than adding to them. The running
            // total therefore drops by the pool's current count and rises by the new .ccj count. A
            // change from 100 to 120 rules adds a net 20.
            liTotalRulesAlreadyLoaded -= liCurrentRulesInThisPool;
            liTotalRulesAlreadyLoaded += liNumberOfRulesInNewDradaza;            
        }

        // This is the only rule-count check, and it runs once after every addition and update has
        // been applied to the running total. For example, with 800 loaded, an update from 100 to
        // 120 rules (820) and an addition of 50 (870), a licence limit of 850 throws here.
        if (liTotalRulesAlreadyLoaded > liLicMaxRules) {
            throw new CcServerLicenseViolationException(CcMasterBundle.getString("SERVER_EXCEPTION_RULE_COUNT_EXCEEDS_LICENSE"), this);
        }
    }

    public void validateCcServerCddData(CcServerCddData aCcServerCddData) throws CcServerException {

    	// read the values of the CcServerCddData object into local variables
    	String lstrDecisionServiceName = aCcServerCddData.getDecisionServiceName();
    	String lstrDradazaUri = aCcServerCddData.getDradazaURI();
    	int liMaxSize = aCcServerCddData.getMaxSize();
    	int liMinSize = aCcServerCddData.getMinSize();

    	
        // Name of the Pool cannot be null
        if (lstrDecisionServiceName == null) {
            throw new CcServerInvalidArgumentException("CcServerMaintenance.validateNewUpdatedCcServerCddData() Invalid Pool Name....is null");
        }
        // Name of the Pool cannot be length of 0
        if (lstrDecisionServiceName.length() < 1) {
            throw new CcServerInvalidArgumentException("CcServerMaintenance.validateNewUpdatedCcServerCddData() Invalid Pool Name....length of the name is 0");
        }

        // Uri of the Dradaza cannot be null
        if (lstrDradazaUri == null) {
            throw new CcServerInvalidArgumentException("CcServerMaintenance.validateNewUpdatedCcServerCddData() Invalid " + CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME") + " Uri....is null");
        }
        // Uri of the Dradaza cannot be length of 0
        if (lstrDradazaUri.length() < 1) {
            throw new CcServerInvalidArgumentException("CcServerMaintenance.validateNewUpdatedCcServerCddData() Invalid " + CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME") + "  Uri....length of Uri is 0");
        }

        // File for the Dradaza Uri must exist
        if (new File(lstrDradazaUri).exists() == false) {
            throw new CcServerInvalidArgumentException("CcServerMaintenance.validateNewUpdatedCcServerCddData() Invalid " + CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME") + "  Uri....File not found {" + lstrDradazaUri + "}");
        }
        
        // MinSize cannot be less than 1
        if (liMinSize < 1) {
            // Pool sizes must be at least 1, and MaxSize may not be below MinSize. For example,
            // min 2 with max 1 is rejected.
            throw new CcServerInvalidArgumentException("CcServerMaintenance.validateNewUpdatedCcServerCddData() Min Pool Size cannot be < 1");
        }
        // MaxSize cannot be less than 1
        if (liMaxSize < 1) {
            throw new CcServerInvalidArgumentException("CcServerMaintenance.validateNewUpdatedCcServerCddData() Max Pool Size cannot be < 1");
        }
        // MaxSize cannot be less than MinSize
        if (liMaxSize < liMinSize) {
            throw new CcServerInvalidArgumentException("CcServerMaintenance.validateNewUpdatedCcServerCddData() Max Pool Size cannot be less than Min Pool Size");
        }

        // Make sure that the Decision Service Version Number can be read out of the .ccj file

        Integer liVersionNumber = null;

        try {
            Document lDocCc = CcUtil.getDradazaBaseFile(aCcServerCddData.getDradazaURI());  
            Element lEleRoot = lDocCc.getRootElement();
            String lstrVersionNumber = lEleRoot.getAttributeValue("decisionserviceversionnumber");            
            // new Integer rejects a null or non-numeric version, and the catch turns that into an
            // invalid-argument error. The versions compared elsewhere are therefore always whole
            // numbers.
            liVersionNumber = new Integer(lstrVersionNumber);
        } catch (Exception ue) {
            throw new CcServerInvalidArgumentException("CcServerMaintenance.validateCcServerCddData() Invalid " + CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME") + "  Unable to extract the Decision Service Version Number out of the ccj file: " + lstrDradazaUri);
        }


        // Check Database Access configuration
        // Now that the dradaza .ccj file has successfully been checked,
        // get the persistence mapping data and perform a validation if validation
        // has been turned on in the CcServer

        String lstrDatabaseAccessMode = aCcServerCddData.getDynamicDatabaseAccessMode();
        String lstrDatabaseAccessPropertiesPath = aCcServerCddData.getDynamicDatabaseAccessPropertiesPath();

        // Database access mode must be exactly null, "R" or "RW", and the comparison is
        // case-sensitive.
        if ((lstrDatabaseAccessMode != null)
            && !(lstrDatabaseAccessMode.equals("R"))
            && !(lstrDatabaseAccessMode.equals("RW"))) {

            CcServerInvalidArgumentException e =
                new CcServerInvalidArgumentException("CcServerMaintenance.validateNewUpdatedCcServerCddData()" +
                                                                   " astrDatabaseAccessMode must be <null>, R, or RW" +
                                                                   " : value = " + lstrDatabaseAccessMode, this);
            Log.logException(e);
            throw e;
        }

        if (lstrDatabaseAccessMode != null) {

            String lstrLicenseSingleExec = iServerLicense.getSingleExecution();
            String lstrLicenseSingleExecDatabaseAccess = iServerLicense.getSingleExecutionDatabaseAccess();
            String lstrLicenseBatchProcessing = iServerLicense.getBatchProcessing();

            // All three licence properties must be present whenever database access is requested,
            // even if only one of them decides the outcome.
            if ((lstrLicenseSingleExec == null) || (lstrLicenseSingleExecDatabaseAccess == null) || (lstrLicenseBatchProcessing == null)) {
                CcServerLicenseViolationException e =
                    new CcServerLicenseViolationException("CcServerImpl.addDecisionService()" +
                                                                              " Database Access properties were not found in CcServerLicense." +
                                                                              "  Database Access is not available with this license.", this);
                Log.logException(e);
                throw e;
            }

            boolean lbValidDatabaseAccess = false;

            // Database access is allowed when single execution and single-execution database
            // access are both YES, or when batch processing is YES. All of these comparisons
            // ignore case.
            if (lstrLicenseSingleExec.equalsIgnoreCase("YES") &&
                lstrLicenseSingleExecDatabaseAccess.equalsIgnoreCase("YES")) {
                lbValidDatabaseAccess = true;
            }
            if (lstrLicenseBatchProcessing.equalsIgnoreCase("YES")) {
                lbValidDatabaseAccess = true;
            }

            if (lbValidDatabaseAccess == false) {
                CcServerLicenseViolationException e =
                    new CcServerLicenseViolationException("CcServerImpl.addDecisionService()" +
                                                                              " Database access is not available in this version of the Server.", this);
                Log.logException(e);
                throw e;
            }

            // The properties path must be non-empty, and the file it names must exist and not be a
            // directory.
            if (lstrDatabaseAccessPropertiesPath == null || lstrDatabaseAccessPropertiesPath.length() < 1) {
                CcServerInvalidArgumentException e =
                    new CcServerInvalidArgumentException("CcServerMaintenance.validateNewUpdatedCcServerCddData()" +
                                                                            " Unable to locate Database Access Properties file.  Argument (astrDatabaseAccessPropertiesPath) is either null or empty string" +
                                                                            ": value = " + lstrDatabaseAccessPropertiesPath, this);
                Log.logException(e);
                throw e;
            }

            File lFileDatabaseProperties = new File(lstrDatabaseAccessPropertiesPath);

            if (lFileDatabaseProperties.exists() == false || lFileDatabaseProperties.isDirectory() == true) {
                CcServerFileOrDirNotFoundException e =
                    new CcServerFileOrDirNotFoundException("CcServerMaintenance.validateNewUpdatedCcServerCddData()" +
                                                                            " Unable to locate Database Access Properties file.  File does not exist or is a directory" +
                                                                            ": value = " + lstrDatabaseAccessPropertiesPath, this);
                Log.logException(e);
                throw e;
            }

            try {
                Properties lpropDatabaseProperties = new Properties();
                // try-with-resources closes the stream even if load throws. The IOException is
                // then caught below.
                try (FileInputStream lfisDatabaseProperties = new FileInputStream(lFileDatabaseProperties)) {
                    lpropDatabaseProperties.load(lfisDatabaseProperties);
                }


                // the validation routine requires the dradaza context of the .ccj,
                // so get it from the ccj and pass it to the validation routine.
                Document lDocumentCCD = null;

                // The context file is read whether or not the validator is turned on. A .ccj
                // without it is therefore rejected in both cases.
                try {
                    lDocumentCCD = CcUtil.getDradazaContextCrmlFile(lstrDradazaUri);
                } catch (CcUtilException ue) {
                    CcServerInvalidArgumentException e =
                        new CcServerInvalidArgumentException(ue,
                         "CcServerMaintenance.validateNewUpdatedCcServerCddData()" +
                                                                            " - Unable to locate Dradaza Context (CCD) in .ccj file [" + lstrDradazaUri + "].  File may be corrupt.", this);
                    Log.logException(e);
                    throw e;
                }

                // The mapping validation loads a separate copy of the .ccj. It runs only when the
                // server has the validator turned on.
                if (iCCSI.ibUseValidator == true) {
                	// validate the persistence mappings here.
                    CcServerJdoMetaDataValidator lCcServerJdoMetadataValidation =
                        new CcServerJdoMetaDataValidator();
                    try {
                        CcDradaza lTempDradaza = new CcDradaza(true);
                        lTempDradaza.loadDradaza(lstrDradazaUri, true);
                        lCcServerJdoMetadataValidation.validateDatabaseMappings(lTempDradaza.iarchive, lDocumentCCD, lpropDatabaseProperties);
                    } catch (CcUtilException ue) {
                        throw new CcServerInvalidDecisionServiceException(ue, "loading CcDradaza in CcServerMaintenance at location: " +
                            lstrDradazaUri, this);
                    }
                }

                
            } catch (FileNotFoundException e) {
                CcServerInvalidArgumentException iae =
                    new CcServerInvalidArgumentException(e,
                                      "CcServerMaintenance.validateNewUpdatedCcServerCddData()" +
                                      " lstrDatabaseAccessPropertiesPath == null", this);
                Log.logException(iae);
                throw iae;
            } catch (IOException e) {
                // FileNotFoundException is a subclass of IOException, so its catch must come first
                // for that case to get its own handler.
                CcServerInvalidArgumentException iae =
                    new CcServerInvalidArgumentException(e,
                                      "CcServerMaintenance.validateNewUpdatedCcServerCddData()" +
                                      " lstrDatabaseAccessPropertiesPath == null", this);
                Log.logException(iae);
                throw iae;
            }
        } else {
        	// without database access, the license must allow Single Execution
            String lstrLicenseSingleExec = iServerLicense.getSingleExecution();
            // Without database access the licence must allow single execution. A missing property
            // counts as not allowed.
            if (lstrLicenseSingleExec == null ||
                !lstrLicenseSingleExec.equalsIgnoreCase("YES")) {
                CcServerLicenseViolationException e =
                    new CcServerLicenseViolationException("CcServerImpl.modifyDecisionServiceDatabaseAccessProperties()" +
                        " Unable to set Database Access property for In-memory processing" +
                        " because Single Execution Licensing is turned off.", this);
                Log.logException(e);
                throw e;
            }
        }

    }

    /**
     * @param acollObjects either be List of String objects that contain a 
     * DecisionServiceName values that needs to be displayed or List of CcServerCddData objects 
     * that contain a Decision Service Name that is needed.
     * @return String containing a line by line display of the names that are in the Collection of objects
     */
    private String getListOfNamesForDisplay(Collection acollObjects) {
        String lstrResult = "";
        String lstrName = null;
        
        Iterator lit = acollObjects.iterator();
        
        while(lit.hasNext()) {
            Object lobj = lit.next();
            // Only String and CcServerCddData entries add a line, and other objects are ignored.
            // An empty collection gives an empty string.
            if(lobj instanceof String) {
                lstrName = (String)lobj;

                lstrResult += lstrName + "\n";
            }

            if(lobj instanceof CcServerCddData) {
                lstrName = ((CcServerCddData)lobj).getDecisionServiceName();

                lstrResult += lstrName + "\n";
            }
        }

        return lstrResult;
    }

    
    /**
     * @param aCdd The Cdd object to be tracked by the Maintenance Service.
     */
    public void addServerMaintenanceCdd(CcServerMaintenanceCdd aCdd) {
        this.ivectServerMaintenanceCdds.add(aCdd);
    }

    /**
     * @return Returns the Cdd objects tracked by the Maintenance Service.
     */
    public Vector getServerMaintenanceCdds() {
        // The tracked vector itself is returned, not a copy. Changes made by the caller are seen
        // by the maintenance thread on its next pass.
        return ivectServerMaintenanceCdds;
    }

    public void setServerMaintenanceCdds(Vector avectServerMaintenanceCdds)
    {
        // Replaces the vector the maintenance thread iterates and removes from on each pass.
        ivectServerMaintenanceCdds=avectServerMaintenanceCdds;
    }
}
