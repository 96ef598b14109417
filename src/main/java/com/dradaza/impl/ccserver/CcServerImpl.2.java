package com.dradaza.impl.ccserver;

import com.dradaza.crml.OclDate;
import com.dradaza.init.CcProperties;
import com.dradaza.lic.CcServerLicense;
import com.dradaza.log.Log;
import com.dradaza.reactor.CcReactorException;
import com.dradaza.reactor.util.CcGenericReactor;
import com.dradaza.service.ccserver.ICcRuleMessages;
import com.dradaza.service.ccserver.ICcServer;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceNotRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerEndlessLoopException;
import com.dradaza.service.ccserver.exception.CcServerExecutionException;
import com.dradaza.service.ccserver.exception.CcServerInitializationInProgressException;
import com.dradaza.service.ccserver.exception.CcServerInvalidArgumentException;
import com.dradaza.service.ccserver.exception.CcServerLicenseViolationException;
import com.dradaza.service.ccserver.exception.CcServerTimeoutException;
import com.dradaza.util.CcPersistRuleMessagesUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

/**
 * Runs decision services from pooled Reactors. Each call validates its arguments, checks
 * initialization and the license, borrows a Reactor and, if configured, a JDO PersistenceManager,
 * then returns both to the pool.
 */
public class CcServerImpl implements ICcServer 
{   
    /**
     * Loaded on the first execution, not at construction.
     */
    private CcServerLicense iServerLicense = null;
	/**
	 * Counts every execution that passes validation and the license check.
	 */
	private CcServerTransactionMonitor iTransMonitor = new CcServerTransactionMonitor();


	// Executes against the Decision Service effective at the current time
	public ICcRuleMessages execute(String astrDecisionServiceName
			, Collection acolBusObjs) 
	throws CcServerDecisionServiceNotRegisteredException
	, CcServerEndlessLoopException
	, CcServerExecutionException
    , CcServerInitializationInProgressException
	, CcServerInvalidArgumentException
	, CcServerLicenseViolationException
	, CcServerTimeoutException
	{
		if ( 35 <= Log._iLogLevel )
		{
			Log.logRuleTrace("CcServerImpl.execute(String, Collection) -> Start", this);
		}
		// The current time becomes the effective date and no target version is passed. An OclDate
		// can be passed here because it is a Date.
		ICcRuleMessages lMsgs = execute(astrDecisionServiceName, acolBusObjs, null, new OclDate(new Date()));
		if ( 40 <= Log._iLogLevel )
		{
			Log.logInfo("CcServer.execute(String, Collection) == END", this);
		}
		return lMsgs;
	}

	public ICcRuleMessages execute(String astrDecisionServiceName
			, Collection acolBusObjs
			, int aiDecisionServiceTargetVersion) 
	throws CcServerDecisionServiceNotRegisteredException
	, CcServerEndlessLoopException
	, CcServerExecutionException
    , CcServerInitializationInProgressException
	, CcServerInvalidArgumentException
	, CcServerLicenseViolationException
	, CcServerTimeoutException
	{
		if ( 35 <= Log._iLogLevel )
		{
			Log.logRuleTrace("CcServerImpl.execute(String, Collection, int) -> Start", this);
		}
		// A target version is given with no effective date, so the decision service is chosen by
		// version alone.
		ICcRuleMessages lMsgs = execute(astrDecisionServiceName, acolBusObjs, new Integer(aiDecisionServiceTargetVersion), null);
		if ( 40 <= Log._iLogLevel )
		{
			Log.logInfo("CcServer.execute(String, Collection, int) == END", this);
		}
		return lMsgs;
	}

	public ICcRuleMessages execute(String astrDecisionServiceName
			, Collection acolBusObjs
			, Date adDecisionServiceEffectiveDate) 
	throws CcServerDecisionServiceNotRegisteredException
	, CcServerEndlessLoopException
	, CcServerExecutionException
    , CcServerInitializationInProgressException
	, CcServerInvalidArgumentException
	, CcServerLicenseViolationException
	, CcServerTimeoutException
	{
		if ( 35 <= Log._iLogLevel )
		{
			Log.logRuleTrace("CcServerImpl.execute(String, Collection, Date) -> Start", this);
		}
		// The caller's date selects the decision service, with no target version.
		ICcRuleMessages lMsgs = execute(astrDecisionServiceName, acolBusObjs, null, adDecisionServiceEffectiveDate);
		if ( 40 <= Log._iLogLevel )
		{
			Log.logInfo("CcServer.execute(String, Collection, Date) == END", this);
		}
		return lMsgs;
	}

	// This version is called by the above methods to do the actual work
	private ICcRuleMessages execute(String astrDecisionServiceName
			, Collection acolWorkObjs
			, Integer aiDecisionServiceTargetVersion
			, Date adDecisionServiceEffectiveDate) 
	throws CcServerDecisionServiceNotRegisteredException
	, CcServerEndlessLoopException
	, CcServerExecutionException
    , CcServerInitializationInProgressException
	, CcServerInvalidArgumentException
	, CcServerLicenseViolationException
	, CcServerTimeoutException
	{
    	// The start time is only captured at trace level. The elapsed time printed at the end
    	// stays valid because any level high enough for that print also reaches this one. For
    	// example, 1000 ms at start and 1250 ms at the end logs 250.
    	long llStartExecution = 0;
    	if ( 35 <= Log._iLogLevel )
    	{
        	Log.logRuleTrace("CcServerImpl.execute(String, Collection, Integer, Date) -> Start", this);
    		llStartExecution = System.currentTimeMillis();
    	}

    	// When no effective date is given, the lookup receives null and selects by target version.
    	OclDate ldEffectiveOclDate = null;
    	if ( adDecisionServiceEffectiveDate != null )
    	{
			// Construct the OclDate object that the Reactor will use
    		ldEffectiveOclDate = new OclDate(adDecisionServiceEffectiveDate);
    	}
    	
		if ( 40 <= Log._iLogLevel )
		{
			String lstrDebugStatement = "";
			
			lstrDebugStatement += "astrDecisionServiceName = " + astrDecisionServiceName + "\n";
			lstrDebugStatement += "acolWorkObjs = " + acolWorkObjs + "\n";
			lstrDebugStatement += "aiDecisionServiceTargetVersion = " + aiDecisionServiceTargetVersion + "\n";
			lstrDebugStatement += "adDecisionServiceEffectiveDate = " + adDecisionServiceEffectiveDate + "\n";
			lstrDebugStatement += "ldEffectiveOclDate = " + ldEffectiveOclDate + "\n";
			
			Log.logInfo("CcServer.execute() INPUTS:\n" + lstrDebugStatement, this);
		}

		//Begin exception checking code for input arguments
		if ( astrDecisionServiceName == null || astrDecisionServiceName.length() < 1 )
        {
    		CcServerInvalidArgumentException e = new CcServerInvalidArgumentException("CcServer.execute(String, Collection, Integer, Date) " +
                    "The first argument (DecisionServiceName) == null or empty string: value = " + astrDecisionServiceName, this);
            Log.logException( e );
            throw e;
        }
        if ( acolWorkObjs == null )
        {
    		CcServerInvalidArgumentException e = new CcServerInvalidArgumentException("CcServer.execute(String, Collection, Integer, Date) " +
                    "Value of argument 2 (Collection of Data objects) == null", this);
            Log.logException( e );
            throw e;
        }
        // An empty collection is rejected as well as a null one.
        if ( acolWorkObjs.isEmpty() )
        {
    		CcServerInvalidArgumentException e = new CcServerInvalidArgumentException("CcServer.execute(String, Collection, Integer, Date) " +
                    "Size of argmument 2 (Collection of Data objects) is 0", this);
            Log.logException( e );
            throw e;
        }
		//End exception checking code for input arguments
		
        //Slot in an initialization check to delay processing until all CDDs have loaded
        if ( getInitializingCdd() == true ) 
        {
			CcServerInitializationInProgressException e = new CcServerInitializationInProgressException("CcServer.execute(String, Collection, Integer, Date) " +
                    "Execution must wait until the CcServer is fully initialized.", this);
            Log.logException( e );
            throw e;
        }

    	// The license is loaded on the first call and then reused for the life of this instance.
    	if ( iServerLicense == null )
        {
        	iServerLicense = CcServerUtilities.processNewServerLicense();
        }
        String lstrLicenseSingleExec = iServerLicense.getSingleExecution();

        //Slot in license restriction to only allow single execution
        if ( lstrLicenseSingleExec != null && lstrLicenseSingleExec.equalsIgnoreCase("YES") == false ) 
        {
			CcServerLicenseViolationException e = new CcServerLicenseViolationException("Decision service processing is not available in this version of the Server.", this);
            Log.logException( e );
            throw e;
        }

        // The count is raised before pool lookup and execution, so it includes calls that pass
        // validation and the license check but later fail.
        this.iTransMonitor.incrementTransactionCount();
    	    		
        //Java Object Execution -- meaning the execution Reactor has been seeded with the Dradaza Vocabulary and
        //and Decision Service along with the lightweight Java Object Mappings.
        //Determine if the database must be used during execution to load all
        //required transient objects to complete the execution.
        boolean lbCommitToDatabase = false;
        boolean lbInMemoryExecution = true;//true by default unless database is configured for any kind access at all
        CcServerPoolExecutionObject lCcServerPoolExecutionObject = null;

		// Retrieve a pool from the correct decision service based on the arguments
		CcServerPool lPool = lookupCcServerPool(astrDecisionServiceName, aiDecisionServiceTargetVersion, ldEffectiveOclDate);

        lCcServerPoolExecutionObject = lPool.getReactor();
        
        // Get the GenericReactor from the CcServerPoolExecutionObject
		CcGenericReactor lReactor = lCcServerPoolExecutionObject.getExecutionReactor();
			
		// A null Reactor means the pool had none available for this decision service.
		if ( lReactor == null )
		{
			CcServerDecisionServiceNotRegisteredException e = new CcServerDecisionServiceNotRegisteredException("CcServer.execute(String, Collection, Integer, Date) " +
        			"Unable to locate an available Reactor from DecisionService: " + astrDecisionServiceName, this);
			Log.logException( e );
			throw e;
		}
		
        String lstrCheckForDynamicReloadBeforeExecution = CcProperties.getCcProperty("com.dradaza.server.execution.reloadtest", "false");
        
        // Unlike the other property checks, this comparison is case-sensitive: only "true" in
        // lowercase triggers the timestamp check.
        if ( lstrCheckForDynamicReloadBeforeExecution.equals("true") )
        {
        	//this call only will hot deploy the ruleset (ie the jar file), if the timestamp is changed.
            lPool.hotDeployRuleSetIfTimestampChanged();
        }
        
    	// A reload creates a new Reactor, so its execution parameters must be set after the
    	// redeploy, not before.
    	if ( lReactor.getMustReloadDradaza() )
        {
            //relook up new reactor
            lReactor = redeployReactor(lPool, lReactor);   
			if ( 40 <= Log._iLogLevel )
			{  	
				Log.logInfo("CcServer Exection: ServerPool instance auto-reloaded.", this);
			}

        	//reset execution parameters for the retrieved reactor (which is a newly instantiated reactor at this point)
            updateReactorExecutionParameters( lPool, lReactor );
			if ( 40 <= Log._iLogLevel )
			{
				Log.logInfo("CcServer Exection: ServerPool instance reloaded execution parameters", this);
			}
    	} 
		
    	// This check runs on whichever Reactor is current, which after a reload is the new one.
    	if ( lReactor.getMustReloadExecutionParameters() )
    	{
    		updateReactorExecutionParameters( lPool, lReactor );
			if ( 40 <= Log._iLogLevel )
			{
				Log.logInfo("CcServer Exection: ServerPool instance reloaded execution parameters", this);
			}
    	}
        
        //Now that the reactor has been set, get access to the database
        String lstrDatabaseAccessMode = lPool.getDatabaseAccessMode();
        
		// A null access mode means in-memory execution with no database. "RW" commits; any other
		// non-null mode runs inside a transaction that is rolled back.
		if ( lstrDatabaseAccessMode != null ) //configured for JDO
		{
			//if it is null, then lbInMemoryExecution is still true and lbCommitToDatabase is false
			lbInMemoryExecution = false;
            if ( lstrDatabaseAccessMode.equals("RW") )
            {
            	lbCommitToDatabase = true;
            } 
		}
		
        // Make a copy in cas the Reactor fails so that the original is still intact
		Collection lcolObjs = new ArrayList(acolWorkObjs);
		ICcRuleMessages lRuleMessages = null;

        PersistenceManager lPersistenceManager = null;
        Transaction lTrans = null;
        // Messages are posted only when access is "RW", persistInDatabase is "true" (the default)
        // and batchOnly is set to "false"; because batchOnly defaults to "true", messages are not
        // posted by default.
        boolean lbPostMessagesToDatabase = false;//false by default and must only be set true when all possible conditions are met
        CcPersistRuleMessagesUtil lCcPersistRuleMessagesUtil = null;

        try 
        {

			boolean lbConfiguredForObjectExecution = lPool.isConfiguredForObjectExecution();
			// This throw happens inside the try, so the catch blocks below wrap it again, and the
			// finally block still releases the Reactor.
			if ( lbConfiguredForObjectExecution == false )
			{
				lbCommitToDatabase = false;
				CcServerExecutionException e = new CcServerExecutionException("CcServer.execute(String, Collection, Integer, Date) " +
						"Decision Service (" + astrDecisionServiceName + ") is not enabled to run Object Execution.  " +
		 		"Vocabulary and Ruleset need to be regenerated with proper Java Object mappings in place.", this);
				Log.logException( e );
				throw e;
			}
			
    		// Tell this thread to use the hot deployed classes by default as the context classloader
			if ( lbInMemoryExecution == false ) 
			{
				// With database access, this thread's context classloader becomes the Reactor's
				// loader, so classes are resolved from the deployed rule set.
				Thread.currentThread().setContextClassLoader(lReactor.getCcClassLoader());

				// Only get a PersistenceManager and Transaction object if we are somehow configured to run object execution
				if ( lbInMemoryExecution == false ) //configured for JDO
				{

					lPersistenceManager = lCcServerPoolExecutionObject.getExecutionPersistenceManagerFactory().getPersistenceManager();
					//Get the transaction context
					lTrans = lPersistenceManager.currentTransaction();
					lTrans.begin();

	        		if( lbCommitToDatabase ) 
	        		{
						//Get property to determine if messages must be posted to the database.
						String lstrPostMessagesEnabled = CcProperties.getCcProperty("com.dradaza.ccserver.database.messages.persistInDatabase", "true");
						
						if ( lstrPostMessagesEnabled.equalsIgnoreCase("true") )
						{
							//if we have decided to post messages to the database, still need to check if batch jobs
							//only allow posting messages
							String lstrPostMessagesEnabledBatchOnly = CcProperties.getCcProperty("com.dradaza.ccserver.database.messages.batchOnly", "true");
							
							if ( lstrPostMessagesEnabledBatchOnly.equalsIgnoreCase("false") )
							{
								//only if the user who configured the server wants to ignore batch only
								//do we ever set lbPostMessagesToDatabase true
								lbPostMessagesToDatabase = true;
							}
						}
						
	        		}
	        		      		
	        		//Only when we get here, if ever, do we build the ancillary object to supply necessary context for the database
	        		if ( lbPostMessagesToDatabase )
	        		{
			        	//If a database operation is necessary, then this object needs to be initialized.  Only ServerPool has access to all this
			        	//information through it's cache of run time information
	        			lCcPersistRuleMessagesUtil = new CcPersistRuleMessagesUtil(Thread.currentThread().getName(),
	        			new OclDate(new Date()),
	        			aiDecisionServiceTargetVersion,
	        			new OclDate(adDecisionServiceEffectiveDate),
	        			lPool.getDradazaUri(),
	        			astrDecisionServiceName,
	        			new Integer(lPool.getServerPoolDradazaVersion() ),
	        			lPool.getServerPoolsDradaza().getModifiableVersionLabel(),
	        			lPool.getServerPoolDradazaEffectiveDateStart(),
	        			lPool.getServerPoolDradazaEffectiveDateStop()
	        			);        			
	        		}//end if lbPostMessages 
				}
			}

			// Here is the actual execution
			lRuleMessages = lReactor.execute(lcolObjs, lPersistenceManager, lCcPersistRuleMessagesUtil, lbPostMessagesToDatabase);

			//this is how the list is passed back to the user
			acolWorkObjs.clear();
			acolWorkObjs.addAll(lcolObjs);
        }
		catch (CcReactorException re)
		{
			// Clearing the flag makes the finally block roll back instead of commit.
			lbCommitToDatabase = false;
    		CcServerExecutionException e = new CcServerExecutionException(re,
                    "CcServer.execute(String, Collection, int, Date) " +
                    "Execution failed due to problems in the Reactor", this);
            Log.logException( e );
            throw e;
		}
		catch (Throwable re)
		{
			lbCommitToDatabase = false;
    		// Throwables that are not Exceptions are wrapped so callers always get a
    		// CcServerExecutionException.
    		CcServerExecutionException e = new CcServerExecutionException(new Exception(re),
                    "CcServer.execute(String, Collection, int, Date) " +
                    "Execution failed due to problems in the Reactor", this);
            Log.logException( e );
            throw e;
		}
        finally 
        {
			try  
			{	
				// A transaction is committed only for "RW" access with no failure; any other
				// outcome rolls it back, and an inactive transaction is left alone.
				if (lbInMemoryExecution == false && lTrans != null) 
				{ //configured for JDO
					if (lTrans.isActive()) 
					{
						
						if (lbCommitToDatabase) 
						{
							lTrans.commit();
						} 
						else 
						{
							lTrans.rollback();
						}
					}
				}
			}
			catch (Exception e) {
	    		// An exception thrown here replaces any exception already on its way out of the
	    		// try block, so a failed commit or rollback hides the original execution error.
	    		CcServerExecutionException ex = new CcServerExecutionException(e, "CcServer.execute(Document) " +
		                "Commit/Rollback failed", this);
		        throw ex;
			}
	        catch (Throwable e) {
	    		CcServerExecutionException ex = new CcServerExecutionException(new Exception(e), "CcServer.execute(Document) " +
		                "Commit/Rollback failed", this);
		        throw ex;
			}
			finally 
			{
                // The nested finally returns the PersistenceManager and the Reactor to the pool
                // even when commit or rollback throws.
                if (lbInMemoryExecution == false) 
                {
                	if (lPersistenceManager != null)
                	{
                    	//Return to the pool (regardless of what happens with the release of the PersistanceManager)
                        lPool.releasePersistenceManager(lCcServerPoolExecutionObject, lPersistenceManager);
                	}
                }                
                //Ensure the Reactor is released back to the pool
                lPool.releaseReactor(lReactor, true);
            }
        }
		if ( 40 <= Log._iLogLevel )
		{
			Log.logInfo("CcServer.execute(String, Collection, Integer, Date) == END", this);
	    	
	    	long llStopExecution = System.currentTimeMillis();
	    	Log.logRuleTrace("CcServerImpl.execute(Collection) Total Execution Time = " 
	    			                    + (llStopExecution-llStartExecution), this);
			
		}
        // This is non-null only if the Reactor returned messages; every failure path throws before
        // reaching this line.
        return lRuleMessages;
    }

	// Supplemental Objects are no longer supported; always rejects the call
	public ICcRuleMessages execute(String astrDecisionServiceName
			, Collection acolObjects
			, Collection acolSupplementObjs) 
	throws CcServerDecisionServiceNotRegisteredException
	, CcServerEndlessLoopException
	, CcServerExecutionException
    , CcServerInitializationInProgressException
	, CcServerInvalidArgumentException
	, CcServerLicenseViolationException
	, CcServerTimeoutException
	{
		if ( 35 <= Log._iLogLevel )
		{
			Log.logRuleTrace("CcServerImpl.execute(String, Collection, Collection) -> Start", this);
		}
		// This overload always throws, whatever its arguments.
		CcServerInvalidArgumentException e = new CcServerInvalidArgumentException("CcServer.execute(String, Collection, Collection) " +
                "Supplemental Objects have been deprecated.  Use the execute(String, Collection) method instead.", this);
        Log.logException( e );
        throw e;
	}

	public ICcRuleMessages execute(String astrDecisionServiceName
			, Map amapWorkObjs) 
	throws CcServerDecisionServiceNotRegisteredException
	, CcServerEndlessLoopException
	, CcServerExecutionException
	, CcServerInvalidArgumentException
	, CcServerLicenseViolationException
    , CcServerInitializationInProgressException
	, CcServerTimeoutException
	{
		if ( 35 <= Log._iLogLevel )
		{
			Log.logRuleTrace("CcServerImpl.execute(String, Map) -> Start", this);
		}
		// No target version or effective date is passed, so neither narrows the lookup.
		ICcRuleMessages lMsgs = execute(astrDecisionServiceName, amapWorkObjs, null, null);
		if ( 35 <= Log._iLogLevel )
		{
			Log.logRuleTrace("CcServerImpl.execute(String, Map) -> End", this);
		}
		return lMsgs;
	}

	public ICcRuleMessages execute(String astrDecisionServiceName
			, Map amapWorkObjs
			, int aiDecisionServiceTargetVersion) 
	throws CcServerDecisionServiceNotRegisteredException
	, CcServerEndlessLoopException
	, CcServerExecutionException
	, CcServerInvalidArgumentException
	, CcServerLicenseViolationException
    , CcServerInitializationInProgressException
	, CcServerTimeoutException
	{
		if ( 35 <= Log._iLogLevel )
		{
			Log.logRuleTrace("CcServerImpl.execute(String, Map, int) -> Start", this);
		}
		ICcRuleMessages lMsgs = execute(astrDecisionServiceName, amapWorkObjs, new Integer(aiDecisionServiceTargetVersion), null);
		if ( 35 <= Log._iLogLevel )
		{
			Log.logRuleTrace("CcServerImpl.execute(String, Map, int) -> End", this);
		}
		return lMsgs;
	}

	public ICcRuleMessages execute(String astrDecisionServiceName
			, Map amapWorkObjs
			, Date adDecisionServiceEffectiveDate) 
	throws CcServerDecisionServiceNotRegisteredException
	, CcServerEndlessLoopException
	, CcServerExecutionException
	, CcServerInvalidArgumentException
	, CcServerLicenseViolationException
    , CcServerInitializationInProgressException
	, CcServerTimeoutException
	{
		if ( 35 <= Log._iLogLevel )
		{
			Log.logRuleTrace("CcServerImpl.execute(String, Map, Date) -> Start", this);
		}
		ICcRuleMessages lMsgs = execute(astrDecisionServiceName, amapWorkObjs, null, adDecisionServiceEffectiveDate);
		if ( 35 <= Log._iLogLevel )
		{
			Log.logRuleTrace("CcServerImpl.execute(String, Map, Date) -> End", this);
		}
		return lMsgs;
	}

}
