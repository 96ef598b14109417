package com.dradaza.impl.ccserver;
import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.lic.CcServerLicense;
import com.dradaza.log.Log;
import com.dradaza.reactor.CcReactorException;
import com.dradaza.reactor.util.CcGenericReactor;
import com.dradaza.service.ccserver.ICcServer;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceLoadedFromCddException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceNotRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerFileOrDirNotFoundException;
import com.dradaza.service.ccserver.exception.CcServerInvalidArgumentException;
import com.dradaza.service.ccserver.exception.CcServerInvalidDecisionServiceException;
import com.dradaza.service.ccserver.exception.CcServerLicenseViolationException;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;

/**
 * ICcServer implementation. It keeps the pool managers by service name, a license loaded on first
 * use, and one transaction monitor for the whole server.
 */
public class CcServerImpl implements ICcServer {

    private HashMap iCcServerPoolManagerMap; //Map -- K: service name to V: CcServerPoolManager

    private CcServerLicense iServerLicense = null;

    /**
     * One monitor per server instance. Its current state is included in the getCcServerInfo
     * report.
     */
    private CcServerTransactionMonitor iTransMonitor = new CcServerTransactionMonitor(); //Track entire Server transactions

    /////-------------------
    //  ICcServer Methods  -
    /////-------------------

    /**
     * Take in the full Uri path to a .ccj that will replace the existing 
     * Decision Service .ccj.  This .ccj must exist on physically on the 
     * hard drive disk.
     * @param astrDecisionServiceName - the name of the desired Decision Service (not null, not length of 0)
     * @param aiDecisionServiceVersion - the version of the serverPool
     * @param astrNewRulesetPath - the existing physical path to a .ccj file
     * @throws CcServerDecisionServiceLoadedFromCddException - if the Decision Service was loaded through a .cdd then it cannot be modified
     * @throws CcServerFileOrDirNotFoundException - if the .ccj is not found
     * @throws CcServerDecisionServiceNotRegisteredException - if the Decision Service is not currently loaded in the Server
     * @throws CcServerLicenseViolationException - if the new Decision Service's rule count is larger than the max rules in license
     * @throws CcServerInvalidArgumentException - if there are problems with IO, null or 0 length argument passed, or the .ccj's version does not match
     * @throws CcServerInvalidDecisionServiceException - if the new .ccj is invalid by any measure
     */
    public void modifyDecisionServiceDradazaPath(String astrDecisionServiceName, int aiDecisionServiceVersion, String astrNewRulesetPath)
        throws CcServerDecisionServiceLoadedFromCddException, 
                    CcServerDecisionServiceNotRegisteredException,
                    CcServerFileOrDirNotFoundException,
                    CcServerLicenseViolationException,
                    CcServerInvalidArgumentException,
                    CcServerInvalidDecisionServiceException {

        // An empty name is rejected the same way as null.
        if ((null == astrDecisionServiceName)
            || (0 == astrDecisionServiceName.length())) {

            CcServerInvalidArgumentException ine = new CcServerInvalidArgumentException("CcServer.modifyDecisionServiceMessageStructType() Invalid Decision Service Name....value is null or of length of 0", this);
            Log.logException(ine);
            throw ine;
        }
        else if ((null == astrNewRulesetPath)
                    || (astrNewRulesetPath.length() < 1)) {

                CcServerInvalidArgumentException ine = new CcServerInvalidArgumentException("CcServerImpl.modifyDecisionServiceDradazaPath() astrNewRulesetPath == null or empty string: value = " + astrNewRulesetPath, this);
                Log.logException(ine);
                throw ine;
            }
        else { //verify path to .ccj

                File lFileDradaza = new File(astrNewRulesetPath);
                // A missing path or a directory is rejected. Readability of the file is not
                // checked here.
                if ((lFileDradaza.exists() == false)
                    || (lFileDradaza.isDirectory() == true)) {

                    CcServerFileOrDirNotFoundException fnfe = new CcServerFileOrDirNotFoundException("CcServerImpl.modifyDecisionServiceDradazaPath() Invalid Uri: " + astrNewRulesetPath, this);
                    Log.logException(fnfe);
                    throw fnfe;
                }
                //check if pool was previously loaded from .cdd
                CcServerPool lPool = lookupCcServerPool(astrDecisionServiceName, new Integer(aiDecisionServiceVersion), null);
                // Pools deployed from a .cdd are refused before the new file is parsed.
                if (lPool.isLoadedFromCdd() == true){

                    CcServerDecisionServiceLoadedFromCddException le = 
                                new CcServerDecisionServiceLoadedFromCddException("CcServer.modifyDecisionServiceMessageStructType() Decision Service: " 
                                                                                                            + astrDecisionServiceName
                                                                                                            + " was loaded through a .cdd file and therefore cannot be modified through this method.  Update failed.",
                                                                                                            this);
                    Log.logException(le);
                    throw le;
                }
                // The -1 is never used, because every path through the try either assigns the
                // parsed version or throws.
                int liNewVersionNumber = -1;
                try {//verify .ccj's Version

                    Document lDocCc = CcUtil.getDradazaBaseFile(astrNewRulesetPath);
                    Element lRoot = lDocCc.getRootElement();
                    String lstrNewVersionNumber = lRoot.getAttributeValue("decisionserviceversionnumber");
                    if ((lstrNewVersionNumber == null)
                        || (CcUtil.isInteger(lstrNewVersionNumber) == false)) {

                        CcServerInvalidArgumentException ie = new CcServerInvalidArgumentException("CcServerImpl.modifyDecisionServiceMessageStructType(...) - Unable to locate Decision Service Version Number in .ccj file [" 
                                                            + astrNewRulesetPath
                                                            + "]. File may be corrupt.",
                                                            this);
                        Log.logException(ie);
                        throw ie;
                    }
                    liNewVersionNumber = Integer.parseInt(lstrNewVersionNumber);
                }
                catch (CcUtilException ue) {

                    CcServerInvalidArgumentException ie = new CcServerInvalidArgumentException(ue, 
                                                        "CcServerImpl.modifyDecisionServiceMessageStructType(...) - Unable to locate Decision Service Version Number in .ccj file [" 
                                                            + astrNewRulesetPath
                                                            + "]. File may be corrupt.",
                                                            this);
                    Log.logException(ie);
                    throw ie;
                }
                catch (Throwable ue) {

                    // This also catches the exception thrown above for a missing or non-integer
                    // version attribute. That case reaches the caller wrapped once more, with the
                    // same message.
                    CcServerInvalidArgumentException ie = new CcServerInvalidArgumentException(new Exception(ue), 
                                                        "CcServerImpl.modifyDecisionServiceMessageStructType(...) - Unable to locate Decision Service Version Number in .ccj file [" 
                                                            + astrNewRulesetPath
                                                            + "]. File may be corrupt.",
                                                            this);
                    Log.logException(ie);
                    throw ie;
                }


                // The file's version must equal the version the pool was looked up by. The reload
                // always lands in that pool and never creates a pool of another version.
                if (liNewVersionNumber != aiDecisionServiceVersion) {

                    CcServerInvalidArgumentException ie = new CcServerInvalidArgumentException("CcServerImpl.modifyDecisionServiceMessageStructType(...) - Version Number [" 
                        + liNewVersionNumber
                        + "] in .ccj file [" 
                        + astrNewRulesetPath
                        + "] does not match passed current ServerPool with Version [" 
                        + aiDecisionServiceVersion
                        + "].",
                                                    this);
                    Log.logException(ie);
                    throw ie;
                }

                // Passing the new path makes the pool's reactors load this file instead of the
                // pool's stored URI. The lookup and the .cdd check are repeated inside.
                forceServerPoolReload(astrDecisionServiceName, liNewVersionNumber, astrNewRulesetPath);
        }
    }

    /**
     * Take the existing Decision Service .ccj referenced by the CcServerPool's 
     * DradazaUri and force the reloading of that .ccj.  If the Decision Service 
     * was loaded through a Cdd file then an exception will be thrown.
     * @param astrDecisionServiceName - the name of the desired Decision Service (not null, not length of 0)
     * @throws CcServerDecisionServiceLoadedFromCddException - if the Decision Service was loaded through a .cdd then it cannot be modified
     * @throws CcServerDecisionServiceNotRegisteredException - if the Decision Service is not currently loaded in the Server
     * @throws CcServerFileOrDirNotFoundException - if the .ccj is not found
     * @throws CcServerLicenseViolationException - if the Decision Service's rule count is larger than the max rules in license
     * @throws CcServerInvalidArgumentException - if there are problems with IO, null or 0 length argument passed
     * @throws CcServerInvalidDecisionServiceException - if the new .ccj is invalid by any measure
     */
    public synchronized void reloadDecisionService(String astrDecisionServiceName)

        throws CcServerDecisionServiceLoadedFromCddException, 
                    CcServerDecisionServiceNotRegisteredException,
                    CcServerFileOrDirNotFoundException,
                    CcServerLicenseViolationException,
                    CcServerInvalidArgumentException,
                    CcServerInvalidDecisionServiceException {

        // Level 40 gates the input dump, so the string is only built when info logging is on.
        if (40 <= Log._iLogLevel) {

            String lstrDebugStatement = "";
            lstrDebugStatement = lstrDebugStatement 
                    + "astrDecisionServiceName = "
                    + astrDecisionServiceName
                    + "\n";

                Log.logInfo("CcServer.reloadDecisionService() INPUTS:\n"
                        + lstrDebugStatement, this);
        }

        //value checks
        if ((null==astrDecisionServiceName) || (0==astrDecisionServiceName.length())){
            CcServerInvalidArgumentException ine = new CcServerInvalidArgumentException("CcServer.reloadDecisionService() Invalid Decision Service Name....value is null or of length of 0", this);
            Log.logException(ine);
            throw ine;
        }

        //reload the newest version of the Decision Service
        int liMaxPoolVersion = lookupCcServerPoolHighestVersionNumber(astrDecisionServiceName);
        // Delegates to the versioned overload. Both overloads are synchronized on this server, and
        // the lock is re-entrant, so the nested call does not block.
        reloadDecisionService(astrDecisionServiceName, liMaxPoolVersion);
    }   


    /**
     * Take the existing Decision Service .ccj referenced by the CcServerPool's 
     * DradazaUri and force the reloading of that .ccj.  If the Decision Service 
     * was loaded through a Cdd file then an exception will be thrown.
     * @param astrDecisionServiceName - the name of the desired Decision Service (not null, not length of 0)
     * @param aiTargetVersionNumber - the version of the ServerPool to reload
     * @throws CcServerDecisionServiceLoadedFromCddException - if the Decision Service was loaded through a .cdd then it cannot be modified
     * @throws CcServerDecisionServiceNotRegisteredException - if the Decision Service is not currently loaded in the Server
     * @throws CcServerFileOrDirNotFoundException - if the .ccj is not found
     * @throws CcServerLicenseViolationException - if the Decision Service's rule count is larger than the max rules in license
     * @throws CcServerInvalidArgumentException - if there are problems with IO, null or 0 length argument passed
     * @throws CcServerInvalidDecisionServiceException - if the new .ccj is invalid by any measure
     */
    public synchronized void reloadDecisionService(String astrDecisionServiceName, int aiTargetVersionNumber)

        throws CcServerDecisionServiceLoadedFromCddException, 
                    CcServerDecisionServiceNotRegisteredException,
                    CcServerFileOrDirNotFoundException,
                    CcServerLicenseViolationException,
                    CcServerInvalidArgumentException,
                    CcServerInvalidDecisionServiceException {

        if (40 <= Log._iLogLevel) {

            String lstrDebugStatement = "";
            lstrDebugStatement = lstrDebugStatement 
                    +   "astrDecisionServiceName = "
                    + astrDecisionServiceName
                    + "\n";

                Log.logInfo("CcServer.reloadDecisionService() INPUTS:\n"
                                        + lstrDebugStatement, this);
        }

        //value checks
        if ((null==astrDecisionServiceName) || (0==astrDecisionServiceName.length())){
            CcServerInvalidArgumentException ine = new CcServerInvalidArgumentException("CcServer.reloadDecisionService() Invalid Decision Service Name....value is null or of length of 0", this);
            Log.logException(ine);
            throw ine;
        }

        //force the ServerPool of the given version to reload its current .ccj
        forceServerPoolReload(astrDecisionServiceName, aiTargetVersionNumber, null);
    }   

    /**
     * @return formatted string containing the information about this CcServer
     */
    public String getCcServerInfo(){

        if (40 <= Log._iLogLevel) {

            Log.logInfo("CcServer.getCcServerInfo() Start", this);
        }
        // Output shape: CcServerInfo wrapping the license info, the transaction state, then one
        // entry per pool manager inside CcServerPoolManagerInfo, each on its own line.
        String lstrServerStats = null;
        lstrServerStats = "<CcServerInfo>";

        try {//Get current Server License and append info

            // A failed license load does not abort the report. It becomes an
            // InvalidCcServerLicense element, and the field stays null so the next call tries
            // again.
            if (iServerLicense == null) {
                iServerLicense = CcServerUtilities.processNewServerLicense();
            }
            lstrServerStats = lstrServerStats + "\n" + iServerLicense.getLicenseInfo();
        }
        catch (CcServerLicenseViolationException lve) {

            lstrServerStats = lstrServerStats + "\n<InvalidCcServerLicense/>";
        }

        //Append Server transaction information
        lstrServerStats = lstrServerStats + "\n" + iTransMonitor.currentState();

        //Append all Pool information
        lstrServerStats = lstrServerStats + "\n<CcServerPoolManagerInfo>";

        Collection lcollServerPoolManagers = iCcServerPoolManagerMap.values();
        if (lcollServerPoolManagers != null) {

            Iterator litServerPoolManagers = lcollServerPoolManagers.iterator();
            CcServerPoolManager lPoolManager = null;
            while (litServerPoolManagers.hasNext()) {

                // HashMap iteration order is unspecified, so pool managers may appear in any order
                // between calls.
                lPoolManager = (CcServerPoolManager)litServerPoolManagers.next();
                lstrServerStats = lstrServerStats + "\n" + lPoolManager.currentState();
            }
        }
        lstrServerStats = lstrServerStats + "\n</CcServerPoolManagerInfo>";

        lstrServerStats = lstrServerStats + "\n</CcServerInfo>";

        if (40 <= Log._iLogLevel) {

            Log.logInfo("CcServer.getCcServerInfo() End", this);
        }

        return lstrServerStats;
    }   

    ////  -----------------
    //  Utility Methods  -


    private void forceServerPoolReload(String astrDecisionServiceName, int aiTargetVersionNumber, String astrNewDradazaPath)
        throws CcServerDecisionServiceLoadedFromCddException, 
                    CcServerDecisionServiceNotRegisteredException,
                    CcServerFileOrDirNotFoundException,
                    CcServerLicenseViolationException,
                    CcServerInvalidArgumentException,
                    CcServerInvalidDecisionServiceException {

        // Shared by both reload routes. The checks run in this order: name, pool lookup, .cdd
        // origin, stored URI, license rule count. Only then are the reactors told to reload.
        if (40 <= Log._iLogLevel) {

            String lstrDebugStatement = "";
            lstrDebugStatement = lstrDebugStatement 
                    +   "astrDecisionServiceName = "
                    + astrDecisionServiceName
                    + "\n";
            lstrDebugStatement = lstrDebugStatement
                    +   "aiTargetVersionNumber = "
                    + aiTargetVersionNumber
                    + "\n";
            lstrDebugStatement = lstrDebugStatement
                    +   "astrNewDradazaPath = "
                    + astrNewDradazaPath
                    + "\n";

                Log.logInfo("CcServer.forceServerPoolReload() INPUTS:\n"
                                        + lstrDebugStatement, this);
        }

        //value checks
        if ((null==astrDecisionServiceName) || (0==astrDecisionServiceName.length())){
            CcServerInvalidArgumentException ine = new CcServerInvalidArgumentException("CcServer.reloadDecisionService() Invalid Decision Service Name....value is null or of length of 0", this);
            Log.logException(ine);
            throw ine;
        }

        //look up the ServerPool to reload
        CcServerPool lPool = lookupCcServerPool(astrDecisionServiceName, new Integer(aiTargetVersionNumber), null);

        //check if Decision Service was loaded through a .cdd, and thus cannot be modified
        if (lPool.isLoadedFromCdd() == true){

            CcServerDecisionServiceLoadedFromCddException le = 
                        new CcServerDecisionServiceLoadedFromCddException("CcServer.reloadDecisionService() Decision Service: " 
                                                                                                    + astrDecisionServiceName
                                                                                                    + " was loaded through a .cdd file and therefore cannot be modified through this method.  Update failed.",
                                                                                                    this);
            Log.logException(le);
            throw le;
        }

        // The stored URI is checked even when a new path is given. A pool whose current file is
        // missing therefore cannot be pointed at a new file through this method.
        String lstrDradazaUri = lPool.getDradazaUri();
        if (lstrDradazaUri == null) {

            CcServerFileOrDirNotFoundException fnfe = new CcServerFileOrDirNotFoundException("CcServer.reloadDecisionService() Decision Service: " 
                                                            + astrDecisionServiceName
                                                            + " currently has an invalid Uri to the .ccj file.  Value is null.",
                                                            this);
            Log.logException(fnfe);
            throw fnfe;
        }

        File lFileToDradaza = new File(lstrDradazaUri);
        // Only existence is tested here, so a directory passes this check, unlike the check on the
        // new path in modifyDecisionServiceDradazaPath.
        if (lFileToDradaza.exists() == false) {

            CcServerFileOrDirNotFoundException fnfe = new CcServerFileOrDirNotFoundException("CcServer.reloadDecisionService() Decision Service: " 
                                                            + astrDecisionServiceName
                                                            + " currently has an invalid Uri to the .ccj file.  Value is does not point to a .ccj file: "
                                                            + lstrDradazaUri,
                                                            this);
            Log.logException(fnfe);
            throw fnfe;
        }

        try {//See if Decision Service number of rules conflicts with CcServer license

            // The license is loaded on first need and cached in the field for later calls.
            if (iServerLicense == null) {
                iServerLicense = CcServerUtilities.processNewServerLicense();
            }

            int liLicMaxRules = Integer.valueOf(iServerLicense.getMaxNumberOfRules()).intValue();
            int liRulesAlreadyLoaded = getDeployedDradazaRuleCount();
            int liRulesCurrentlyInPool = lPool.getNumRulesInDradaza();
            //count the rules of the .ccj that will actually be loaded
            int liRulesInNewDradaza = getDradazaRuleCount(astrNewDradazaPath != null ? astrNewDradazaPath : lPool.getDradazaUri());

            // Only the change in this pool's rule count is added to the deployed total. With a
            // limit of 100, 90 deployed, 20 in the pool and 25 in the new file, the difference is
            // 5 and 95 passes. A new file with 35 rules gives 105 and is refused. A file with
            // equal or fewer rules passes whenever the deployed total is within the limit.
            int liDifferenceInRules = liRulesInNewDradaza - liRulesCurrentlyInPool;
            if (liRulesAlreadyLoaded + liDifferenceInRules > liLicMaxRules) {

                CcServerLicenseViolationException lve = 
                            new CcServerLicenseViolationException("CcServer.reloadDecisionService() Decision Service: " 
                                                                                        + astrDecisionServiceName
                                                                                        + "  Reload of Decision Service cancelled because new .ccj's Rule Count makes the CcServer exceed license restrictions.",
                                                                                        this);
                Log.logException(lve);
                throw lve;
            }

        }
        catch (CcUtilException ue) {

            CcServerInvalidDecisionServiceException ie = 
                        new CcServerInvalidDecisionServiceException(ue,
                                                                    "CcServer.reloadDecisionService() Decision Service: " 
                                                                                                + astrDecisionServiceName
                                                                                                + " unable to extract the number of Rules in the .ccj.  Advised to redeploy the new .ccj file.",
                                                                                                this);
            Log.logException(ie);
            throw ie;
        }
                catch (Throwable ue) {

                    // The constructor chains an Exception, so a Throwable that is not one is
                    // wrapped first.
                    CcServerInvalidDecisionServiceException ie = 
                        new CcServerInvalidDecisionServiceException(new Exception(ue),
                                                                    "CcServer.reloadDecisionService() Decision Service: " 
                                                                                                + astrDecisionServiceName
                                                                                                + " unable to extract the number of Rules in the .ccj.  Advised to redeploy the new .ccj file.",
                                                                                                this);
                    Log.logException(ie);
                    throw ie;
                }

        // A null path reloads whatever the pool already references. A non-null path makes the
        // reactors switch to that file.
        if (astrNewDradazaPath == null) {
            //reload the current .ccj
            lPool.forceAllReactorsToReloadRuleSet();
        }
        else {//mandated the reload use this new .ccj

            lPool.forceAllReactorsToReloadRuleSet(astrNewDradazaPath);
        }

        if (40 <= Log._iLogLevel) {
            Log.logInfo("CcServerImpl.forceServerPoolReload(...) --- END", this);
        }
    }

    /**
     * Builds a fresh reactor from the pool's current class loader and state. On any failure it
     * logs and returns the old reactor untouched. A caller can only tell success from failure by
     * whether the returned reactor is the one it passed in.
     */
    private CcGenericReactor redeployReactor(CcServerPool aServerPool, CcGenericReactor aGenericReactorOld) {

        try {

            if (40 <= Log._iLogLevel) {
                Log.logInfo("$$$$$$$$ Server Redeployed Reactor == Start", this);
            }

            CcGenericReactor lGenericReactorUpdated = new CcGenericReactor(aServerPool.getCcClassLoaderCurrent());
            lGenericReactorUpdated.setReactorDescName(aGenericReactorOld.getReactorDescName());

            //see if non-null database access, if so then might have runtime properties
            String lstrDatabaseAccess = aServerPool.getDatabaseAccessMode();
            Properties lpropRuntimeProperties = null;
            // Database access properties are read only when an access mode is set.
            if (lstrDatabaseAccess != null) {
                lpropRuntimeProperties = aServerPool.getDatabaseAccessProperties();
            }
            // The reactor is deployed with the pool's current .ccj, message structure type and
            // access mode. Afterwards it is given the same execution parameters the pool holds.
            lGenericReactorUpdated.deploy(aServerPool.getServerPoolsDradaza(), 
                                                                    aServerPool.getMessStructType(),
                                                                    lstrDatabaseAccess);

            //set the new execution parameters on the new reactor
            lGenericReactorUpdated.setExecutionParameters(aServerPool.getMessStructType(), aServerPool.getDatabaseAccessMode(), aServerPool.getDatabaseAccessReturnEntitiesMode());

            //no reload of the .ccj needed as a new Reactor is created
            lGenericReactorUpdated.setMustReloadDradaza(false);

            //replace the old Reactor with the new one in the ServerPool's master list
            aServerPool.updateMasterListWithReloadedReactor(aGenericReactorOld, lGenericReactorUpdated);

            String lstrMessage = "$$$$$$$$ Server Redeployed Reactor";
            if (CcServerUtilities.ibDisplayServerMessages == true) {
                System.out.println(lstrMessage);
            }

            if (40 <= Log._iLogLevel) {
                Log.logInfo(lstrMessage, this);
            }

            //clear out the old Reactor
            aGenericReactorOld.clear();

            if (40 <= Log._iLogLevel) {
                Log.logInfo("$$$$$$$$ Server Redeployed Reactor == Returning NEW Generic Reactor", this);
            }

            return lGenericReactorUpdated;
        }
        catch (CcReactorException rfe) {

            String lstrMessage = "XXXXXXX Server Redeploy Error...Server unable to load updated CcGenericReactor at : " 
                                    + aServerPool.getDradazaUri() 
                                    + ".  Please review log file for detailed Exception!";
            // This error message always goes to standard output, whatever ibDisplayServerMessages
            // says. The success message honours that flag.
            System.out.println(lstrMessage);
            Log.logException(rfe, "CcServerImpl.redeployReactor(Reactor, " + aServerPool.getDradazaUri() + ") had problems.", this);
        }
                catch (Throwable rfe) {

                    String lstrMessage = "XXXXXXX Server Redeploy Error...Server unable to load updated CcGenericReactor at : " 
                                            + aServerPool.getDradazaUri() 
                                            + ".  Please review log file for detailed Exception!";
                    System.out.println(lstrMessage);
                    Log.logException(rfe, "CcServerImpl.redeployReactor(Reactor, " + aServerPool.getDradazaUri() + ") had problems.", this);
                }

        if (40 <= Log._iLogLevel) {
            Log.logInfo("$$$$$$$$ Server Redeployed Reactor == Returning Original Generic Reactor", this);
        }
        return aGenericReactorOld;
    }

    /**
     * The reload flag is cleared only after the parameters are set. If setting them throws, the
     * flag stays set and the update can be attempted again.
     */
    private void updateReactorExecutionParameters(CcServerPool aServerPool, CcGenericReactor aGenericReactor)
        throws CcServerInvalidArgumentException {

        if (40 <= Log._iLogLevel) {
            Log.logInfo("$$$$$$$$ Server Redeployed Reactor Execution Parameters == Start", this);
        }

        //set the new execution parameters on the Reactor
        aGenericReactor.setExecutionParameters(aServerPool.getMessStructType(), aServerPool.getDatabaseAccessMode(), aServerPool.getDatabaseAccessReturnEntitiesMode());

        //the execution parameters no longer need reloading
        aGenericReactor.setMustReloadExecutionParameters(false);
    }   

    /**
     * Make sure that the new ServerPool size values are not negative, that the minimum 
     * does not exceed the maximum, and that the maximum does not exceed the number of 
     * Reactors allowed by the CcServer license.
     * @param aiMinSize
     * @param aiMaxSize
     * @throws CcServerInvalidArgumentException
     * @throws CcServerLicenseViolationException
     */
    public void validatePoolSizes(int aiMinSize, int aiMaxSize) throws CcServerInvalidArgumentException, CcServerLicenseViolationException {

        // The checks run in order: negative minimum, negative maximum, minimum above maximum, then
        // the license limit. For example, min 2 and max 1 fails with the pool size message, and
        // min 0 and max 0 passes on to the license check.
        if (40 <= Log._iLogLevel) {

            String lstrDebugStatement = "";
            lstrDebugStatement = lstrDebugStatement 
                    + "aiMinSize = "
                    + aiMinSize
                    + "\n";
            lstrDebugStatement = lstrDebugStatement
                    + "aiMaxSize = "
                    + aiMaxSize
                    + "\n";

                Log.logInfo("CcServer.validatePoolSizes() INPUTS:\n"
                        + lstrDebugStatement, this);
        }

        // Every range failure is thrown as CcServerLicenseViolationException, so callers can tell
        // these cases apart only by message.
        if (aiMinSize < 0) {
            throw new CcServerLicenseViolationException(CcMasterBundle.getString("SERVER_EXCEPTION_INVALID_MIN_POOL_SIZE"), this);
        }
        if (aiMaxSize < 0) {
            throw new CcServerLicenseViolationException(CcMasterBundle.getString("SERVER_EXCEPTION_INVALID_MAX_POOL_SIZE"), this);
        }
        if (aiMaxSize < aiMinSize) {
            throw new CcServerLicenseViolationException(CcMasterBundle.getString("SERVER_EXCEPTION_INVALID_POOL_SIZE"), this);
        }

        // The license is loaded only after the range checks pass, so bad sizes never trigger a
        // license load.
        if (iServerLicense == null) {
            iServerLicense = CcServerUtilities.processNewServerLicense();
        }
        int liLicMaxReactors = Integer.valueOf(iServerLicense.getMaxReactors()).intValue();
        // A maximum equal to the licensed reactor count is allowed. With a limit of 4, max 4
        // passes and max 5 fails.
        if (aiMaxSize > liLicMaxReactors) {

            throw new CcServerLicenseViolationException(CcMasterBundle.getString("SERVER_EXCEPTION_MAX_SIZE_EXCEEDS_LICENSE"), this);
        }
    }   

}
