package com.dradaza.impl.ccserver;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.reactor.util.CcGenericReactor;
import com.dradaza.service.ccserver.ICcServer;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceAlreadyRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceAlreadyRunningBatchException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceBatchNotCurrentlyRunningException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceNotDeployedInBatchModeException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceNotRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerException;
import com.dradaza.service.ccserver.exception.CcServerFileOrDirNotFoundException;
import com.dradaza.service.ccserver.exception.CcServerInvalidArgumentException;
import com.dradaza.service.ccserver.exception.CcServerInvalidCddException;
import com.dradaza.service.ccserver.exception.CcServerInvalidDecisionServiceException;
import com.dradaza.service.ccserver.exception.CcServerLicenseViolationException;
import com.dradaza.service.ccserver.exception.CcServerTimeoutException;
import com.dradaza.util.CcPersistRuleMessagesUtil;
import com.dradaza.util.CcServerCddData;
import com.dradaza.util.CcUtilException;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class CcServerImpl implements ICcServer
{
    /**
     * Pool managers are looked up by decision service name.
     */
    private HashMap iCcServerPoolManagerMap;

    /**
     * The maintenance object is given a reference to this server while the server is still being
     * constructed.
     */
    private CcServerMaintenance iCCSM = new CcServerMaintenance(this);

    private CcServerTransactionMonitor iTransMonitor = new CcServerTransactionMonitor();

    /**
     * This stays null until loadFromCddDir accepts a directory.
     */
    private String istrCddDir = null;

    /**
     * Method:  loadFromCdd.
     *
     * <p>
     *
     * Overview:  Loads decision service(s) from a Dradaza Deployment
     * Descriptor (Cdd) file.
     *
     * <p>
     *
     * Each decision service described in the Cdd is added as a pool to this
     * CcServer and registered with the maintenance thread.
     *
     * @param astrCddUri a URI pointer to a Dradaza deployment descriptor (*.cdd file).
     *
     * @exception CcServerDecisionServiceAlreadyRegisteredException CcServer Exception
     * @exception CcServerFileOrDirNotFoundException CcServer Exception
     * @exception CcServerInvalidArgumentException CcServer Exception
     * @exception CcServerInvalidCddException CcServer Exception
     * @exception CcServerInvalidDecisionServiceException CcServer Exception
     * @exception CcServerLicenseViolationException CcServer Exception
     */
    public synchronized void loadFromCdd(String astrCddUri)
        throws CcServerDecisionServiceAlreadyRegisteredException,
            CcServerFileOrDirNotFoundException,
            CcServerInvalidArgumentException,
            CcServerInvalidCddException,
            CcServerInvalidDecisionServiceException,
            CcServerLicenseViolationException
    {
        // Info output needs a log level of 40 or higher.
        if ( 40 <= Log._iLogLevel )
        {
            String lstrDebugStatement = "";
            lstrDebugStatement = lstrDebugStatement + "astrCddUri = " + astrCddUri + "\n";
            Log.logInfo("CcServer.loadFromCdd(...) -- Start", this);
            Log.logInfo("CcServer.loadFromCdd() INPUTS:\n" + lstrDebugStatement, this);
        }

        //Have CcServerMaintenance thread not operate while initialization is running.
        setInitializingCdd(true);

        try
        {
            Collection lcollServerCddDatas = getCcServerCddDataObjects(astrCddUri);

            /*
            ** Validate inputs and stop processing if any has an exception:
            */
            preProcessAndValidateCcServerData(lcollServerCddDatas); //throws CcServer*Exception

            // Pool info for the whole Cdd is collected first and handed to maintenance in one
            // CcServerMaintenanceCdd only after every pool has been added.
            Vector lvectMaintenancePoolInfoObjects = new Vector();

            Iterator lIterator = lcollServerCddDatas.iterator();
            while (lIterator.hasNext() )
            {
                CcServerCddData lCcServerCddData = (CcServerCddData)lIterator.next();

                // Debug output is written only at log level 50 exactly.
                if ( 50 == Log._iLogLevel ) Log.logDebug("CcServer.loadFromCdd -- newServer():\n" + lCcServerCddData.toString(), this);

                CcServerPool lPool =
                    addDecisionService (
                        lCcServerCddData.getDecisionServiceName(),
                        lCcServerCddData.getDradazaURI(),
                        lCcServerCddData.isReloadRules(),
                        lCcServerCddData.getMinSize(),
                        lCcServerCddData.getMaxSize(),
                        lCcServerCddData.getMsgStructureType(),
                        lCcServerCddData.getDynamicDatabaseAccessMode(),
                        lCcServerCddData.getReturnEntitiesMode(),
                        lCcServerCddData.getDynamicDatabaseAccessPropertiesPath(),
                        true
                    );

                // Each Cdd entry is paired with the pool built from it so that maintenance can map
                // the entry back to that pool.
                CcServerMaintenancePoolInfo lNewEntry = new CcServerMaintenancePoolInfo(lCcServerCddData, lPool);

                lvectMaintenancePoolInfoObjects.add(lNewEntry);
            }
            try
            {
                // The URI is used directly as a file path. File.lastModified returns 0 when the
                // file cannot be read, and that 0 is then stored as the Cdd's timestamp.
                File lCddFile = new File (astrCddUri);

                CcServerMaintenanceCdd lMaintCdd = new CcServerMaintenanceCdd(astrCddUri,
                    lCddFile.lastModified(),
                    lvectMaintenancePoolInfoObjects);

                iCCSM.addServerMaintenanceCdd(lMaintCdd);
            }
            catch (CcUtilException ue)
            {
                CcServerInvalidCddException ex = new CcServerInvalidCddException(ue,
                    "Failed to add Cdd Data Information in a CcServerMaintenanceCdd object.  All this means "
                        + "is that the Maintenance Thread cannot see this cdd file ("
                        + astrCddUri
                        + ")",
                    this);
                Log.logException(
                    ex,
                    "CcServer.loadFromCdd(String) -- " + astrCddUri,
                    this);
                throw ex;
            }
            catch (Throwable ue)
            {
                // A non-Exception Throwable is wrapped in an Exception before being passed to the
                // CcServer exception.
                CcServerInvalidCddException ex = new CcServerInvalidCddException(
                    new Exception(ue),
                    "Failed to add Cdd Data Information in a CcServerMaintenanceCdd object.  All this means "
                        + "is that the Maintenance Thread cannot see this cdd file ("
                        + astrCddUri
                        + ")",
                    this);
                Log.logException(
                    ex,
                    "CcServer.loadFromCdd(String) -- " + astrCddUri,
                    this);
                throw ex;
            }


        }
        catch ( CcServerDecisionServiceAlreadyRegisteredException e )
        {
            Log.logException(e, "CcServer.loadFromCdd(String) -- " + astrCddUri, this);
            throw (e);
        }
        catch ( CcServerFileOrDirNotFoundException e )
        {
            Log.logException(e, "CcServer.loadFromCdd(String) -- " + astrCddUri, this);
            throw (e);
        }
        catch ( CcServerInvalidArgumentException e )
        {
            Log.logException(e, "CcServer.loadFromCdd(String) -- " + astrCddUri, this);
            throw (e);
        }
        catch ( CcServerInvalidCddException e )
        {
            Log.logException(e, "CcServer.loadFromCdd(String) -- " + astrCddUri, this);
            throw (e);
        }
        catch ( CcServerInvalidDecisionServiceException e )
        {
            Log.logException(e, "CcServer.loadFromCdd(String) -- " + astrCddUri, this);
            throw (e);
        }
        catch ( CcServerLicenseViolationException e )
        {
            Log.logException(e, "CcServer.loadFromCdd(String) -- " + astrCddUri, this);
            throw (e);
        }
        catch ( Throwable e )
        {
            Log.logException(e, "CcServer.loadFromCdd(String) -- " + astrCddUri, this);
            throw (new CcServerInvalidCddException(new Exception(e), "CcServer.loadFromCdd(String) -- " + astrCddUri));
        }
        finally
        {
            //reset the maintenance thread to function again
            setInitializingCdd(false);
        }


        // Reached only when no exception escaped the try block.
        if ( 40 <= Log._iLogLevel ) Log.logInfo("CcServer.loadFromCdd(...) -- End", this);
    }

  
  
    /**
     * Method:  startBatchProcess.
     *
     * <p>
     *
     * Starts a batch process thread for the given pool, reloading the
     * pool's reactor and its execution parameters first when required.
     *
     * @param aPoolManager the pool manager of the decision service
     * @param aPool the pool that runs the batch
     * @param acPersistRuleMessagesUtil the rule message persistence helper handed to the batch process
     *
     * @throws CcServerDecisionServiceAlreadyRunningBatchException CcServer Exception
     * @throws CcServerDecisionServiceNotRegisteredException if no reactor is available from the pool
     * @throws CcServerInvalidArgumentException CcServer Exception
     * @throws CcServerLicenseViolationException CcServer Exception
     * @throws CcServerTimeoutException CcServer Exception
     */
    private synchronized void startBatchProcess(
        CcServerPoolManager aPoolManager,
        CcServerPool aPool,
        CcPersistRuleMessagesUtil acPersistRuleMessagesUtil)
    throws
        CcServerDecisionServiceAlreadyRunningBatchException,
        CcServerDecisionServiceNotRegisteredException,
        CcServerInvalidArgumentException,
        CcServerLicenseViolationException,
        CcServerTimeoutException
    {
        if ( 40 <= Log._iLogLevel ) Log.logInfo("CcServer.startBatchProcess(aPoolManager, aPool) == START", this);

        // The transaction count goes up before the reactor check, so it is incremented even when
        // no reactor is available and the method throws.
        this.iTransMonitor.incrementTransactionCount();

        CcServerPoolExecutionObject lCcServerPoolExecutionObject = aPool.getReactor();

        CcGenericReactor lReactor = lCcServerPoolExecutionObject.getExecutionReactor();

        if ( null == lReactor )
        {
            // The pool produced no reactor, which is reported as a not-registered decision
            // service.
            CcServerDecisionServiceNotRegisteredException e = new CcServerDecisionServiceNotRegisteredException(
                    "CcServer.startBatchProcess(String) Unable to locate an available Reactor from DecisionService: " +
                    aPool.getDecisionServiceName(),
                    this);
            Log.logException(e);
            throw (e);
        }
        String lstrCheckForDynamicReloadBeforeExecution = CcProperties.getCcProperty("com.dradaza.server.execution.reloadtest", "false");
        // The property must be exactly "true". Any other value, including a different letter case
        // or the default "false", skips the timestamp check.
        if (lstrCheckForDynamicReloadBeforeExecution.equals("true") )
        {
            // Optionally re-check the deployed files' timestamps before executing.
            aPool.hotDeployRuleSetIfTimestampChanged();
        }

        // After a redeploy, lReactor refers to the reactor returned by redeployReactor, and that
        // reactor gets the parameter updates.
        if (lReactor.getMustReloadDradaza() )
        {
            // must redeploy underlying rule set:
            lReactor = this.redeployReactor(aPool, lReactor);

            if ( 40 <= Log._iLogLevel ) Log.logInfo("CcServer Exection: ServerPool instance auto-reloaded.", this);

            this.updateReactorExecutionParameters(aPool, lReactor);
            if ( 40 <= Log._iLogLevel ) Log.logInfo("CcServer Exection: ServerPool instance reloaded execution parameters", this);
        }
        // This is checked separately, so parameters can be reloaded without a redeploy. After a
        // redeploy it may run a second time if the new reactor still reports the flag.
        if (lReactor.getMustReloadExecutionParameters() )
        {
            this.updateReactorExecutionParameters(aPool, lReactor);
            if ( 40 <= Log._iLogLevel ) Log.logInfo("CcServer Exection: ServerPool instance reloaded execution parameters", this);
        }

        CcServerBatchProcess lBatchProcess = new CcServerBatchProcess (
            aPoolManager,
            aPool,
            lCcServerPoolExecutionObject,
            acPersistRuleMessagesUtil);

        // The pool holds the batch process before its thread starts, so it can already be reached
        // through getBatchProcess while the thread runs.
        aPool.setBatchProcess(lBatchProcess);

        if ( 40 <= Log._iLogLevel ) Log.logInfo("CcServer.startBatchProcess(aPoolManager, aPool) == Batch Thread starting now", this);

        lBatchProcess.start();

        if ( 40 <= Log._iLogLevel ) Log.logInfo("CcServer.startBatchProcess(aPoolManager, aPool) == END", this);
    }

  
    /**
     * Method:  stopBatchProcess.
     *
     * <p>
     *
     * Stops the batch process running for the given decision service and
     * waits until its thread has ended.
     *
     * @param astrDecisionServiceName the name of the decision service instance currently in memory that is running in Batch mode.
     *
     * @throws CcServerInvalidArgumentException if the name is null or empty
     *
     * @throws CcServerDecisionServiceBatchNotCurrentlyRunningException if the named decision service is registered but not currently running in batch mode
     * @throws CcServerDecisionServiceNotDeployedInBatchModeException CcServer Exception
     * @throws CcServerDecisionServiceNotRegisteredException if the named decision service is not registered or not active in this CcServer instance
     *
     */
    public void stopBatchProcess (String astrDecisionServiceName)
    throws
        CcServerInvalidArgumentException,
        CcServerDecisionServiceBatchNotCurrentlyRunningException,
        CcServerDecisionServiceNotDeployedInBatchModeException,
        CcServerDecisionServiceNotRegisteredException
    {
        if ( 40 <= Log._iLogLevel ) Log.logInfo("CcServer.stopBatchProcess() START", this);

        // A null or zero-length name is rejected before the map lookup.
        if ( (null == astrDecisionServiceName) || (0 == astrDecisionServiceName.length()) )
        {
            CcServerInvalidArgumentException e = new CcServerInvalidArgumentException (
                "CcServer.stopBatchProcess() Invalid Decision Service Name....value is null or of length of 0",
                this);
            Log.logException(e);
            throw (e);
        }

        CcServerPoolManager lPoolManager = (CcServerPoolManager) iCcServerPoolManagerMap.get(astrDecisionServiceName);

        // An inactive pool manager is reported the same way as a missing one.
        if ( null == lPoolManager || false == lPoolManager.isCurrentlyActive() )
        {
            CcServerDecisionServiceNotRegisteredException e = new CcServerDecisionServiceNotRegisteredException(
                "CcServer.stopBatchProcess() Decision Service: " + astrDecisionServiceName + " is not registered.",
                this);
            Log.logException(e);
            throw (e);
        }

        //Get the one pool that we are running in batch:

        CcServerPool lPool = lPoolManager.getCcServerPoolInBatch();

        // The decision service is registered, but none of its pools is running a batch.
        if ( null == lPool )
        {
            CcServerDecisionServiceBatchNotCurrentlyRunningException e = new CcServerDecisionServiceBatchNotCurrentlyRunningException(
                "CcServer.stopBatchProcess() unable to locate a ServerPool instance running in Batch for Decision Service: " + astrDecisionServiceName,
                this);
            Log.logException (e);
            throw (e);
        }

        // Shutdown is only requested here. The loop below is what waits for the thread to finish.
        CcServerBatchProcess lBatchProcessServerPool = lPool.getBatchProcess();

        lBatchProcessServerPool.shutdownBatchProcess();

        System.out.println("CcServer shutdown Batch Process for Decision Service: " + astrDecisionServiceName + "......begin");
        // This polls every 200 ms with no time limit, so the method blocks for as long as the
        // batch thread stays alive. An interrupt during sleep is ignored and polling continues.
        while (true == lBatchProcessServerPool.isAlive())
        {
            System.out.print(".");

            try
            {
                Thread.currentThread().sleep(200);
            }
            catch (Exception e)
            {

            }
        }

        System.out.println("\nCcServer shutdown Batch Process for Decision Service: " + astrDecisionServiceName + "......complete");

        if ( 40 <= Log._iLogLevel ) Log.logInfo("CcServerBatchProcess.stopBatchProcess() CcServer shutdown Batch Process for Decision Service: " + astrDecisionServiceName + "......complete", this);
        if ( 40 <= Log._iLogLevel ) Log.logInfo("CcServer.stopBatchProcess() END", this);

    }


    /**
     * Method:  loadFromCddDir.
     *
     * This CcServer method will load all new .cdd files in a provided directory
     * and add them to a running CcServer instance.  Every Cdd is tried; the
     * failures are reported together afterwards.
     *
     * @param astrCddDir a directory to parse for Cdd files to add.
     *
     * @throws CcServerInvalidArgumentException if the argument is empty, does not exist or is not a directory
     * @throws CcServerInvalidCddException if one or more of the Cdd files failed to load
     */
    public synchronized void loadFromCddDir (String astrCddDir)
        throws
            CcServerInvalidArgumentException,
            CcServerInvalidCddException
    {
        if ( 40 <= Log._iLogLevel )
        {
            String lstrDebugStatement = "";
            lstrDebugStatement = lstrDebugStatement + "astrCddDir = " + astrCddDir + "\n";
            Log.logInfo("CcServer.loadFromCddDir(...) -- START", this);
            Log.logInfo("CcServer.loadFromCddDir() INPUTS:\n" + lstrDebugStatement, this);
        }

        // The argument is checked three ways, in order: non-empty, existing, and a directory. Each
        // check throws CcServerInvalidArgumentException.
        if ( (null == astrCddDir) || (0 == astrCddDir.length()) )
        {
            CcServerInvalidArgumentException e = new CcServerInvalidArgumentException (
                "CcServer.loadDromCddDir(String) Cdd directory argument is not valid.",
                this);
            Log.logException(e);
            throw (e);
        }

        File lFileCddDir = new File (astrCddDir);
        if (false == lFileCddDir.exists()) {
            CcServerInvalidArgumentException e = new CcServerInvalidArgumentException (
                "CcServer.loadDromCddDir(String) Directory does not exist.  Unable to load all .cdd files located in directory " + astrCddDir,
                this);
            Log.logException(e);
            throw (e);
        }
        if (false == lFileCddDir.isDirectory()) {
            CcServerInvalidArgumentException e = new CcServerInvalidArgumentException (
                "CcServer.loadDromCddDir(String) Passed in argument is not a directory.  Unable to load all .cdd files located in directory " + astrCddDir,
                this);
            Log.logException(e);
            throw (e);
        }

        // ...this is a valid directory, save as follows
        this.istrCddDir = astrCddDir;

        String lstrMessage = "\n";
        lstrMessage = lstrMessage + "--------Loading Cdd's from Dir--------\n";

        boolean lbExceptionThrown = false;
        // Only the Cdd files returned as new are loaded, and each path is passed to loadFromCdd as
        // given.
        Collection lcollNewCdds = getNewCddFilesFromDir();
        Iterator litNewCdds = lcollNewCdds.iterator();
        // A failing Cdd does not stop the loop. Each result is added to lstrMessage, and the
        // failures are reported together after every file has been tried.
        while(litNewCdds.hasNext())
        {
            String lstrCddPath = (String)litNewCdds.next();
            try
            {
                // loadFromCdd is synchronized on the same object, which is fine because Java
                // monitors are reentrant.
                loadFromCdd(lstrCddPath);

                lstrMessage = lstrMessage + "Success -> Cdd " + lstrCddPath + "\n";
            }
            catch (CcServerException se)
            {
                Log.logException(se);

                lbExceptionThrown = true;
                lstrMessage = lstrMessage + "Failed  -> Cdd " + lstrCddPath + "\n" + se.getMessage() + "\n";
            }
            catch (Throwable se)
            {
                Log.logException(se);

                lbExceptionThrown = true;
                lstrMessage = lstrMessage + "Failed  -> Cdd " + lstrCddPath + "\n" + se.getMessage() + "\n";
            }
        }
        // Maintenance is activated even when some Cdds failed, and before the combined failure is
        // thrown.
        if(CcServerUtilities.ibStartMaintenanceAtStartup) {
            activateServerMaintenance();
        }
        // This is thrown only if at least one Cdd failed. An empty set of new Cdd files completes
        // without error.
        if (lbExceptionThrown) {
            CcServerInvalidCddException e = new CcServerInvalidCddException(lstrMessage, this);
            Log.logException(e);
            throw(e);
        }
        if ( 40 <= Log._iLogLevel ) Log.logInfo("CcServer.loadFromCddDir(" + astrCddDir + ") -- Completed", this);
    }


}
