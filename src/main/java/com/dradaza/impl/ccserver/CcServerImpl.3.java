package com.dradaza.impl.ccserver;

import com.dradaza.crml.OclDate;
import com.dradaza.init.CcProperties;
import com.dradaza.lic.CcServerLicense;
import com.dradaza.log.Log;
import com.dradaza.reactor.CcReactorException;
import com.dradaza.reactor.util.CcGenericReactor;
import com.dradaza.service.ccserver.ICcRuleMessages;
import com.dradaza.service.ccserver.ICcServer;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceAlreadyRunningBatchException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceNotDeployedInBatchModeException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceNotRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerEndlessLoopException;
import com.dradaza.service.ccserver.exception.CcServerExecutionException;
import com.dradaza.service.ccserver.exception.CcServerInitializationInProgressException;
import com.dradaza.service.ccserver.exception.CcServerInvalidArgumentException;
import com.dradaza.service.ccserver.exception.CcServerLicenseViolationException;
import com.dradaza.service.ccserver.exception.CcServerTimeoutException;
import com.dradaza.util.CcPersistRuleMessagesUtil;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

/**
 * Implements ICcServer by checking out a pooled Reactor per call for single executions and by
 * starting batch runs through the pool managers.
 */
public class CcServerImpl implements ICcServer {
	
	/**
	 * iServerLicense holds the license characteristics for the CcServer
	 */
	private CcServerLicense iServerLicense = null;
	

	/**
	 * iTransMonitor holds the TransactionMonitor instance for the CcServer
	 */
	private CcServerTransactionMonitor iTransMonitor = new CcServerTransactionMonitor();

	
	/**
	 * iCcServerPoolManagerMap holds a <code>HashMap</code> of the
	 * <code>CcServerPoolManagers</code> used by this Dradaza Server Instance,
	 * keyed by Decision Service name.
	 */
	private HashMap iCcServerPoolManagerMap;


	/*
	 **************************************************************************************************
	 * Multiple-Element <code>execute()</code> Methods
	 **************************************************************************************************
	 */

	/**
	 * execute(String, Map, Map) is no longer supported: Supplemental Objects have been
	 * deprecated, so this method always throws.
	 *
	 * @param astrDecisionServiceName is the name of the Decision Service to use
	 * @param amapWorkObjs is a <code>Map</code> of the work objects
	 * @param amapSupplObjs is a <code>Map</code> of supplemental objects
	 * @return never returns normally
	 * @throws <code>CcServerInvalidArgumentException</code> always
	 */
	public ICcRuleMessages execute(String astrDecisionServiceName, Map amapWorkObjs, Map amapSupplObjs)
	throws
		CcServerDecisionServiceNotRegisteredException,
		CcServerEndlessLoopException,
		CcServerExecutionException,
		CcServerInvalidArgumentException,
		CcServerLicenseViolationException,
		CcServerInitializationInProgressException,
		CcServerTimeoutException
	{
		// This overload always logs and throws CcServerInvalidArgumentException and never reaches
		// a Decision Service.
		if (35 <= Log._iLogLevel) {
			Log.logRuleTrace("CcServerImpl.execute(String, Map, Map) -> Start", this);
		}

		// Create proper error and throws it, since Supplemental Objects are no longer supported
		CcServerInvalidArgumentException e =
		new CcServerInvalidArgumentException(
				"CcServer.execute(String, Map, Map) Supplemental Objects have been deprecated.  Use the execute(String, Map) method instead.",
				this);
		// The exception is logged before it is thrown so the rejection appears in the log even if
		// the caller swallows it.
		Log.logException(e);
		throw e;
	}


	/**
	 * execute(String, Map, Integer, Date) executes the specified DecisionService
	 * (selected by target version and/or effective date) against the supplied work objects.
	 * @param astrDecisionServiceName is the name of the Decision Service to use
	 * @param amapInputs is a <code>Map</code> of the work objects
	 * @param aiDecisionServiceTargetVersion is the version of the DecisionService to use, may be null
	 * @param adDecisionServiceEffectiveDate  is the date to test against for the effective date of
	 * 		  the DecisionService, may be null
	 * @return the <code>ICcRuleMessages</code> instance
	 * @throws CcServerDecisionServiceNotRegisteredException if no Reactor was found
	 *  	   for the given DecisionService 
	 * @throws CcServerInvalidArgumentException if the name is null or empty, or the map is null or empty
	 * @throws CcServerInitializationInProgressException if the CcServer is still initializing
	 * @throws CcServerExecutionException if error occurs during execution
	 * @throws CcServerLicenseViolationException if the license does not allow single execution
	 * @throws CcServerEndlessLoopException 
	 * @throws CcServerTimeoutException 
	 */
	private ICcRuleMessages execute(String astrDecisionServiceName, Map amapInputs, Integer aiDecisionServiceTargetVersion, Date adDecisionServiceEffectiveDate) 
	throws 
		CcServerDecisionServiceNotRegisteredException, 
		CcServerEndlessLoopException, 
		CcServerExecutionException, 
		CcServerInvalidArgumentException, 
		CcServerLicenseViolationException, 
		CcServerInitializationInProgressException, 
		CcServerTimeoutException 
	{
		// The start time is recorded only at trace level 35 or above, the same level that later
		// logs the elapsed time. The subtraction therefore never uses the zero default.
		long llStartExecution = 0;
		if (35 <= Log._iLogLevel) {
			Log.logRuleTrace("CcServerImpl.execute(String, Map, Integer, Date) -> Start", this);
			llStartExecution = System.currentTimeMillis();
		}

		// Create local OCL-based effective date.
		OclDate ldEffectiveDate = null;
		// A null effective date stays null, so lookupCcServerPool receives null rather than a
		// converted date.
		if (adDecisionServiceEffectiveDate != null) {
			ldEffectiveDate = new OclDate(adDecisionServiceEffectiveDate);
		}
		
		
		/*
		 * DEBUG check of argument values.
		 */
		if (40 <= Log._iLogLevel) {
			// The debug dump is built only at level 40 or above, so the string concatenation costs
			// nothing at lower levels.
			String lstrDebugStatement = "";
			lstrDebugStatement = lstrDebugStatement + "astrDecisionServiceName = " + astrDecisionServiceName + "\n";
			lstrDebugStatement = lstrDebugStatement + "amapWorkObjs = " + amapInputs + "\n";
			lstrDebugStatement = lstrDebugStatement + "aiDecisionServiceTargetVersion = " + aiDecisionServiceTargetVersion + "\n";
			lstrDebugStatement = lstrDebugStatement + "adDecisionServiceEffectiveDate = " + adDecisionServiceEffectiveDate + "\n";
			lstrDebugStatement = lstrDebugStatement + "ldEffectiveDate = " + ldEffectiveDate + "\n";
			Log.logInfo(
				"CcServer.execute() INPUTS:\n" + lstrDebugStatement, this);
		}

		
		/*
		 * MAIN Code.
		 */
		if (
			(astrDecisionServiceName != null)
			&&
			(astrDecisionServiceName.length() >= 1))
		{
			// Checks run in a fixed order: name (handled by the outer else), null map, empty map,
			// initialization state, then license. Each failure is logged before it is thrown.
			if (amapInputs == null) {
				CcServerInvalidArgumentException e = 
				new CcServerInvalidArgumentException(
					"CcServer.execute(String, Map, Integer, Date) Value of argument 2 (Map of Data objects) == null",
					this);
				Log.logException(e);
				throw e;
			} else
				if (amapInputs.isEmpty() == true) {
					CcServerInvalidArgumentException e = 
					new CcServerInvalidArgumentException(
						"CcServer.execute(String, Map, Integer, Date) Size of argmument 2 (Collection of Data objects) is 0",
						this);
					Log.logException(e);
					throw e;
				} else {

					// Execution is refused outright while the CcServer is still initializing
					// rather than waiting for it.
					if (getInitializingCdd() == true) {
						CcServerInitializationInProgressException e = 
						new CcServerInitializationInProgressException(
							"CcServer.execute(String, Map, Integer, Date) Execution must wait until the CcServer is fully initialized.",
							this);
						Log.logException(e);
						throw e;
					}
					// Check and retrieve License Info.
					if (iServerLicense == null) {
						// The license is loaded lazily on first use and then cached in the field,
						// which execute and invokeBatchProcess share.
						iServerLicense = CcServerUtilities.processNewServerLicense();
					}
					String lstrLicenseSingleExec = iServerLicense.getSingleExecution();
					// A missing single-execution value permits execution; only a non-null value
					// other than "YES" in any case refuses it. Batch processing treats a missing
					// value as a refusal.
					if (lstrLicenseSingleExec != null) {
						if (! lstrLicenseSingleExec.equalsIgnoreCase("YES")) {
							CcServerLicenseViolationException e = new CcServerLicenseViolationException(
								"Decision service processing is not available in this version of the Server.",
								this);
							Log.logException(e);
							throw e;
						}
					}
					
					/*
				     * CHECK AND INCREMENT transaction count.
				     */
					iTransMonitor.incrementTransactionCount();
					
										
					/*
					 * FIND POOL MANAGER AND DESIRED VERSION (if neccesary).
					 */
					CcServerPool lPool =
					lookupCcServerPool(
							astrDecisionServiceName, aiDecisionServiceTargetVersion, ldEffectiveDate);


					/*
					 * CHECK OUT a Reactor Instance.
					 */
					CcServerPoolExecutionObject lCcServerPoolExecutionObject = 
					lPool.getReactor();
					// This throw happens before the try block, so its finally, which releases the
					// Reactor and persistence manager, does not run for this path.
					CcGenericReactor lReactor = lCcServerPoolExecutionObject.getExecutionReactor();
					if (lReactor == null) {
						CcServerDecisionServiceNotRegisteredException e = 
						new CcServerDecisionServiceNotRegisteredException(
							"CcServer.execute(String, Map, Integer, Date) Unable to locate an available Reactor from DecisionService: " + astrDecisionServiceName,
							this);
						Log.logException(e);
						throw e;
					}


					/*
					 * CHECK FOR DYNAMIC RE-LOAD
					 */
					String lstrCheckForDynamicReloadBeforeExecution = 
						CcProperties.getCcProperty("com.dradaza.server.execution.reloadtest", "false");
					// Unlike the other flags, this property is compared case-sensitively, so only
					// the exact text "true" turns on the timestamp check before each execution.
					if (lstrCheckForDynamicReloadBeforeExecution.equals("true")) {
						lPool.hotDeployRuleSetIfTimestampChanged();
					}
					// The redeployed Reactor replaces the checked-out one, so the later release
					// returns the new instance. Its execution parameters are refreshed at once,
					// and the next check may refresh them again.
					if (lReactor.getMustReloadDradaza() == true) {
						lReactor = redeployReactor(lPool, lReactor);
						if (40 <= Log._iLogLevel) {
							Log.logInfo("CcServer Exection: ServerPool instance auto-reloaded.", this);
						}
						updateReactorExecutionParameters(lPool, lReactor);
						if (40 <= Log._iLogLevel) {
							Log.logInfo("CcServer Exection: ServerPool instance reloaded execution parameters", this);
						}
					}
					// This also runs when no redeploy happened, so a flag set on the Reactor alone
					// still triggers a parameter refresh.
					if (lReactor.getMustReloadExecutionParameters() == true) {
						updateReactorExecutionParameters(lPool, lReactor);
						if (40 <= Log._iLogLevel) {
							Log.logInfo("CcServer Exection: ServerPool instance reloaded execution parameters", this);
						}
					}


					/*
					 * SET DEFAULT local values for in memory execution; a database access mode
					 * switches to database execution, and "RW" enables the commit.
					 */
					boolean lbCommitToDatabase = false;
					// Any non-null access mode switches to database execution, but only an exact,
					// case-sensitive "RW" allows a commit. For example, "R" runs inside a
					// transaction that is always rolled back, and "rw" is not treated as "RW".
					boolean lbInMemoryExecution = true;
					
					String lstrDatabaseAccessMode = lPool.getDatabaseAccessMode();
					if (lstrDatabaseAccessMode != null) {
						lbInMemoryExecution = false;
						if (lstrDatabaseAccessMode.equals("RW")) {
							lbCommitToDatabase = true;
						}
					}

					
					/*
					 * SET DEFAULT return values and execute the Dradaza reactor.
					 */
					ICcRuleMessages lRuleMessages = null;
					PersistenceManager lPersistenceManager = null;
					Transaction lTrans = null;
					boolean lbPostMessagesToDatabase = false;
					 
					CcPersistRuleMessagesUtil lCcPersistRuleMessagesUtil = null;

					try {

						/*
						 * ESTABLISH execution class and pattern. 
						 */
						boolean lbConfiguredForObjectExecution =
						lPool.isConfiguredForObjectExecution();
						// Object execution is mandatory. The check runs before any transaction is
						// begun, so the finally block has nothing to roll back here, but the
						// Reactor is still released.
						if (lbConfiguredForObjectExecution == false) {
							lbCommitToDatabase = false;
							CcServerExecutionException e =
							new CcServerExecutionException(
								"CcServer.execute(String, Collection, Integer, Date) Decision Service (" + astrDecisionServiceName + ") is not enabled to run Object Execution.  Vocabulary and Ruleset need to be regenerated with proper Java Object mappings in place.",
								this);
							Log.logException(e);
							throw e;
						}

						
						if (lbInMemoryExecution == false) {
							
							/*
							 * Set context classloader to the Reactor's classloader.
							 */
							Thread.currentThread().setContextClassLoader(lReactor.getCcClassLoader());

							/*
							 * Get current PERSISTENCE MANAGER and start the transaction.
							 */
							if (!lbInMemoryExecution) {
								lPersistenceManager = lCcServerPoolExecutionObject.getExecutionPersistenceManagerFactory().getPersistenceManager();
								lTrans = lPersistenceManager.currentTransaction();
								lTrans.begin();

								/*
								 * SET message posting mode from the properties.
								 */
								if (lbCommitToDatabase == true) {
									// Rule messages go to the database only when committing,
									// "persistInDatabase" is "true" (its default) and "batchOnly"
									// is explicitly "false". With default properties, single
									// executions never post messages.
									String lstrPostMessagesEnabled = 
										CcProperties.getCcProperty("com.dradaza.ccserver.database.messages.persistInDatabase", "true");
									if (lstrPostMessagesEnabled.equalsIgnoreCase("true") == true) {
										String lstrPostMessagesEnabledBatchOnly = 
											CcProperties.getCcProperty("com.dradaza.ccserver.database.messages.batchOnly", "true");
										if (lstrPostMessagesEnabledBatchOnly.equalsIgnoreCase("false") == true) {
											lbPostMessagesToDatabase = true;
										}
									}
								}
								if (lbPostMessagesToDatabase == true) {
									lCcPersistRuleMessagesUtil = 
										new CcPersistRuleMessagesUtil(
												Thread.currentThread().getName(), 
												new OclDate(new Date()), 
												aiDecisionServiceTargetVersion, new OclDate(adDecisionServiceEffectiveDate), 
												lPool.getDradazaUri(),
												astrDecisionServiceName, 
												new Integer(lPool.getServerPoolDradazaVersion()), 
												lPool.getServerPoolsDradaza().getModifiableVersionLabel(),
												lPool.getServerPoolDradazaEffectiveDateStart(), 
												lPool.getServerPoolDradazaEffectiveDateStop());
								}
							}	
						}

						// Execute the Reactor (inside the transaction when in database access mode).
						lRuleMessages = lReactor.execute(amapInputs, lPersistenceManager, lCcPersistRuleMessagesUtil, lbPostMessagesToDatabase);


					} catch (CcReactorException re) {
						// Clearing the commit flag makes the finally block roll back the active
						// transaction instead of committing partial work.
						lbCommitToDatabase = false;
						CcServerExecutionException e =
						new CcServerExecutionException(
							re,
							"CcServer.execute(String, Map, Integer, Date) Execution failed due to problems in the Reactor",
							this);
						Log.logException(e);
						throw e;
					} catch (Throwable re) {
						// Any other Throwable, including Errors, also forces a rollback. It is
						// wrapped in a plain Exception so it can be carried as the cause of a
						// CcServerExecutionException.
						lbCommitToDatabase = false;
						CcServerExecutionException e =
						new CcServerExecutionException(
							new Exception(re),
							"CcServer.execute(String, Map, Integer, Date) Execution failed due to problems in the Reactor",
							this);
						Log.logException(e);
						throw e;

					} /* End TRY -- execution block */
					finally {
						/*
						 * COMMIT (or roll-back) the PERSISTENCE MANAGER and RELEASE.
						 */
						try {
							// The transaction is committed only when it is still active and the
							// commit flag survived. In every other database-mode case it is rolled
							// back, and in-memory runs never touch a transaction.
							if (lbInMemoryExecution == false) {
								if (lTrans != null) {
									if (lTrans.isActive() == true) {
										if (lbCommitToDatabase == true) {
											lTrans.commit();
										} else {
											lTrans.rollback();

										}
									}
								}
							}
						} 
						catch (Exception e) {
							// An exception thrown here replaces any exception already leaving the
							// try block, so a failed commit or rollback hides an earlier execution
							// failure from the caller.
							CcServerExecutionException ex =
							new CcServerExecutionException(
									e,
								"CcServer.execute(Document) Commit/Rollback failed",
								this);
							throw ex;

						}
						catch (Throwable e) {
							CcServerExecutionException ex =
							new CcServerExecutionException(
									new Exception(e),
								"CcServer.execute(Document) Commit/Rollback failed",
								this);
							throw ex;
						}
						finally {
							// The nested finally still releases the persistence manager and then
							// the Reactor when commit or rollback throws. The persistence manager
							// goes back first, and only for database execution.
							if (lbInMemoryExecution == false) {
								if (lPersistenceManager != null) {
									lPool.releasePersistenceManager(lCcServerPoolExecutionObject, lPersistenceManager);
								}
							}
							/*
							 * FINALLY release Reactor.
							 */
							lPool.releaseReactor(lReactor, true);
						}
					}

					// The elapsed time is in milliseconds from System.currentTimeMillis, for
					// example a start of 1000 and a stop of 1250 logs 250.
					if (35 <= Log._iLogLevel) {
						Log.logRuleTrace("CcServerImpl.execute(String, Map, Integer, Date) -> End", this);
						long llStopExecution = System.currentTimeMillis();
						Log.logRuleTrace("CcServerImpl.execute(Map) Total Execution Time = " 
							+ (llStopExecution - llStartExecution), this);
					}

					// Whatever the Reactor returned is passed through unchanged, and it is
					// returned only after commit or rollback and release have finished.
					return lRuleMessages;

				}

		} else {
			// A null or zero-length name is rejected before the map is inspected. A name of only
			// spaces has length of at least 1 and passes.
			CcServerInvalidArgumentException e =
			new CcServerInvalidArgumentException(
				"CcServer.execute(String, Map, Integer, Date) The first argument (DecisionServiceName) == null or empty string: value = "
					+ astrDecisionServiceName,
				this);
			Log.logException(e);
			throw e;
		}

	}


	/*
	 **************************************************************************************************
	 * Other Methods
	 **************************************************************************************************
	 */

	/**
	 * Invokes a Batch process for a Decision Service that has a Work Document Entity defined
	 * and is registered as a read-write Decision Service.
	 * 
	 * @param astrDecisionServiceName is the name of the Decision Service
	 * @throws CcServerDecisionServiceAlreadyRunningBatchException if this Decision Service is already run in batch.
	 * @throws CcServerDecisionServiceNotDeployedInBatchModeException if this Decision Service is not defined properly to run in batch.
	 * @throws <code>CcServerDecisionServiceNotRegisteredException</code> if the specified Decision Service name is not registered on the Server.
	 * @throws <code>CcServerInvalidArgumentException</code> if the Decision Service name is null or empty
	 * @throws <code>CcServerLicenseViolationException</code> if the license does not allow batch processing.
	 * @throws CcServerInitializationInProgressException if the CcServer is still initializing
	 */
	public void invokeBatchProcess(String astrDecisionServiceName) 
	throws 
		CcServerDecisionServiceAlreadyRunningBatchException,
		CcServerDecisionServiceNotDeployedInBatchModeException,
		CcServerDecisionServiceNotRegisteredException, 
		CcServerInvalidArgumentException, 
		CcServerLicenseViolationException, 
		CcServerInitializationInProgressException, CcServerTimeoutException
	{
		if (40 <= Log._iLogLevel) {
			Log.logInfo("CcServer.invokeBatchProcess(String) == START", this);
		}
		// Passing null for both version and date leaves the pool selection to lookupCcServerPool's
		// defaults.
		invokeBatchProcess(astrDecisionServiceName, null, null);
		if (40 <= Log._iLogLevel) {
			Log.logInfo("CcServer.invokeBatch(String) == END", this);
		}
	}


	/**
	 * Invokes a Batch process for the given version of a Decision Service that has a
	 * Work Document Entity defined and is registered as a read-write Decision Service.
	 *
	 * @param astrDecisionServiceName is the name of the Decision Service
	 * @param aiDecisionServiceTargetVersion is the version of the DecisionService to use
	 * @throws CcServerDecisionServiceAlreadyRunningBatchException if this Decision Service is already run in batch.
	 * @throws CcServerDecisionServiceNotDeployedInBatchModeException if this Decision Service is not defined properly to run in batch.
	 * @throws <code>CcServerDecisionServiceNotRegisteredException</code> if the specified Decision Service name is not registered on the Server.
	 * @throws <code>CcServerInvalidArgumentException</code> if the Decision Service name is null or empty
	 * @throws <code>CcServerLicenseViolationException</code> if the license does not allow batch processing.
	 * @throws CcServerInitializationInProgressException if the CcServer is still initializing
	 */
	public void invokeBatchProcess(String astrDecisionServiceName, int aiDecisionServiceTargetVersion) 
	throws 
		CcServerDecisionServiceAlreadyRunningBatchException,
		CcServerDecisionServiceNotDeployedInBatchModeException,
		CcServerDecisionServiceNotRegisteredException,
		CcServerInvalidArgumentException, 
		CcServerLicenseViolationException, 
		CcServerInitializationInProgressException, CcServerTimeoutException
	{
		if (40 <= Log._iLogLevel) {
			Log.logInfo("CcServer.invokeBatchProcess(String, int) == START", this);
		}
		// The primitive version is boxed so it can share the private overload, where null means
		// "no version given."
		invokeBatchProcess(astrDecisionServiceName, new Integer(aiDecisionServiceTargetVersion), null);
		if (40 <= Log._iLogLevel) {
			Log.logInfo("CcServer.invokeBatch(String, int) == END", this);
		}
	}


	/**
	 * Invokes a Batch process for the Decision Service effective at the given date, which
	 * must have a Work Document Entity defined and be registered as a read-write Decision Service.
	 *
	 * @param astrDecisionServiceName is the name of the Decision Service
	 * @param adDecisionServiceEffectiveDate  is the date to test against for the effective date of
	 * 		  the DecisionService.
	 * @throws CcServerDecisionServiceAlreadyRunningBatchException if this Decision Service is already run in batch.
	 * @throws CcServerDecisionServiceNotDeployedInBatchModeException if this Decision Service is not defined properly to run in batch.
	 * @throws <code>CcServerDecisionServiceNotRegisteredException</code> if the specified Decision Service name is not registered on the Server.
	 * @throws <code>CcServerInvalidArgumentException</code> if the Decision Service name is null or empty
	 * @throws <code>CcServerLicenseViolationException</code> if the license does not allow batch processing.
	 * @throws CcServerInitializationInProgressException if the CcServer is still initializing
	 */
	public void invokeBatchProcess(String astrDecisionServiceName, Date adDecisionServiceEffectiveDate) 
	throws 
		CcServerDecisionServiceAlreadyRunningBatchException,
		CcServerDecisionServiceNotDeployedInBatchModeException,
		CcServerDecisionServiceNotRegisteredException,
		CcServerInvalidArgumentException, 
		CcServerLicenseViolationException, 
		CcServerInitializationInProgressException, 
		CcServerTimeoutException
	{
		if (40 <= Log._iLogLevel) {
			Log.logInfo("CcServer.invokeBatchProcess(String, Date) == START", this);
		}
		// Only the effective date selects the pool here; the version is left null.
		invokeBatchProcess(astrDecisionServiceName, null, adDecisionServiceEffectiveDate);
		if (40 <= Log._iLogLevel) {
			Log.logInfo("CcServer.invokeBatch(String, Date) == END", this);
		}
	}



	/**
	 * Invokes a Batch process for a Decision Service that has a Work Document Entity defined
	 * and is registered as a read-write Decision Service, selected by target version
	 * and/or effective date.
	 *
	 * @param astrDecisionServiceName is the name of the Decision Service
	 * @param aiDecisionServiceTargetVersion is the version of the DecisionService to use, may be null
	 * @param adDecisionServiceEffectiveDate  is the date to test against for the effective date of
	 * 		  the DecisionService, may be null
	 * @throws CcServerDecisionServiceAlreadyRunningBatchException if this Decision Service is already run in batch.
	 * @throws CcServerDecisionServiceNotDeployedInBatchModeException if this Decision Service is not defined properly to run in batch.
	 * @throws <code>CcServerDecisionServiceNotRegisteredException</code> if the specified Decision Service name is not registered on the Server.
	 * @throws <code>CcServerInvalidArgumentException</code> if the Decision Service name is null or empty
	 * @throws <code>CcServerLicenseViolationException</code> if the license does not allow batch processing.
	 * @throws CcServerInitializationInProgressException if the CcServer is still initializing
	 */
	private void invokeBatchProcess(String astrDecisionServiceName, Integer aiDecisionServiceTargetVersion, Date adDecisionServiceEffectiveDate) 
	throws 
		CcServerDecisionServiceAlreadyRunningBatchException,
		CcServerDecisionServiceNotDeployedInBatchModeException,
		CcServerDecisionServiceNotRegisteredException,
		CcServerInvalidArgumentException, 
		CcServerLicenseViolationException, 
		CcServerInitializationInProgressException, 
		CcServerTimeoutException
	{
		if (35 <= Log._iLogLevel) {
			Log.logRuleTrace("CcServer.invokeBatchProcess(String) == START", this);
		}

		// Create local OCL-based effective date.
		OclDate ldDSOclEffectiveDate = null;
		if (adDecisionServiceEffectiveDate != null) {
			ldDSOclEffectiveDate = new OclDate(adDecisionServiceEffectiveDate);
		}

		/*
		 * DEBUG check of argument values.
		 */
		if (40 <= Log._iLogLevel) {
			String lstrDebugStatement = "";
			lstrDebugStatement = lstrDebugStatement + "astrDecisionServiceName = " + astrDecisionServiceName + "\n";
			lstrDebugStatement = lstrDebugStatement + "aiDecisionServiceTargetVersion = " + aiDecisionServiceTargetVersion + "\n";
			lstrDebugStatement = lstrDebugStatement + "adDecisionServiceEffectiveDate = " + adDecisionServiceEffectiveDate + "\n";
			lstrDebugStatement = lstrDebugStatement + "ldDSOclEffectiveDate = " + ldDSOclEffectiveDate + "\n";
			Log.logInfo(
				"CcServer.invokeBatchProcess() INPUTS:\n" + lstrDebugStatement, this);
		}

		/*
		 * Create the Server License instance.
		 */
		if (iServerLicense == null) {
			// Batch processing loads the license before validating the name, so a bad name can
			// still trigger the license load. execute loads it only after its argument checks
			// pass.
			iServerLicense = CcServerUtilities.processNewServerLicense();
		}

		if (
			(astrDecisionServiceName != null)
				&&
			(astrDecisionServiceName.length() >= 1))
		{
			// Initialization is checked only after the name passes, so a bad name during
			// initialization reports the argument error first.
			if (getInitializingCdd() == true) {
				CcServerInitializationInProgressException e = 
				new CcServerInitializationInProgressException(
					"CcServer.invokeBatchProcess(String) Execution must wait until the CcServer is fully initialized.",
					this);
				Log.logException(e);
				throw e;
			} else {

				/*
				 * FIND POOL MANAGER AND DESIRED VERSION (if neccesary).
				 */
				CcServerPool lPool =
				lookupCcServerPool(
						astrDecisionServiceName, aiDecisionServiceTargetVersion, ldDSOclEffectiveDate);
				String lstrDatabaseAccessMode = lPool.getDatabaseAccessMode();
				String lstrBatchProcessing;
				// Batch mode requires exactly "RW". Any other mode, including null, fails with
				// NotDeployedInBatchMode before the batch license is consulted.
				if ((lstrDatabaseAccessMode != null) && lstrDatabaseAccessMode.equals("RW")) {
					lstrBatchProcessing = iServerLicense.getBatchProcessing();
					// A null batch-processing license value is rejected here, unlike the
					// single-execution check in execute.
					if ((lstrBatchProcessing != null) && lstrBatchProcessing.equalsIgnoreCase("YES")) {
						//  Check to see if the Work Document Entity is specified.  If not, throw an exception.
						if (!lPool.isWorkDocumentEntitySpecified())
						  {	// Not good! No Work Document Entity
							// A read-write service with a valid license still needs a Work
							// Document Entity before a batch may start.
							CcServerDecisionServiceNotDeployedInBatchModeException e =
								new CcServerDecisionServiceNotDeployedInBatchModeException(
									"The Decision Service <" + astrDecisionServiceName + "> does not have its Work Document Entity specified",
									this);
							Log.logException(e);
							throw e;
						}	// Not good! No Work Document Entity
					} else {
				CcServerLicenseViolationException e = new CcServerLicenseViolationException(
						"Batch processing is not available in this version of the Server.", this);
				Log.logException(e);
				throw e;
					}
				} else {
					//  Not good! Decision Service is not in read-write mode.
					CcServerDecisionServiceNotDeployedInBatchModeException e =
						new CcServerDecisionServiceNotDeployedInBatchModeException(
							"The Decision Service <" + astrDecisionServiceName + "> with Version <" + lPool.getServerPoolDradazaVersion() + "> must be deployed in \ufffdRead/Write \ufffd Required for Batch Processing\ufffd mode.",
							this);
					Log.logException(e);
					throw e;
				}	// Not good! Decision Service is not in read-write mode.

				
				//  Good. Decision Service has a Work Document Entity, is in Read/Write mode and we have the correct batch processing license in place.
				//  First, check to make sure the Decision Service is NOT already running a batch.
				CcServerPoolManager lPoolManager = (CcServerPoolManager)iCcServerPoolManagerMap.get(astrDecisionServiceName);
				// The pool manager is looked up by name alone, so at most one batch may run per
				// Decision Service name, whatever version or effective date was requested.
				if (!lPoolManager.isCcServerPoolInBatch())
				  {
					/*
					 * Initialize the rule message persistence helper for the batch.
					 */
					CcPersistRuleMessagesUtil lCcPersistRuleMessagesUtil = null;
					// The batch helper receives the converted OCL date, which is null when no date
					// was given. The single-execution path instead wraps the raw Date in a new
					// OclDate.
					lCcPersistRuleMessagesUtil = 
						new CcPersistRuleMessagesUtil(
								Thread.currentThread().getName(), 
								new OclDate(new Date()), 
								aiDecisionServiceTargetVersion, ldDSOclEffectiveDate,
								lPool.getDradazaUri(),
								astrDecisionServiceName, 
								new Integer(lPool.getServerPoolDradazaVersion()), 
								lPool.getServerPoolsDradaza().getModifiableVersionLabel(),
								lPool.getServerPoolDradazaEffectiveDateStart(), 
								lPool.getServerPoolDradazaEffectiveDateStop());

					// The pool manager, pool and message helper are handed to startBatchProcess,
					// and this method returns right after it.
					startBatchProcess(lPoolManager, lPool, lCcPersistRuleMessagesUtil);
					
					
					if (35 <= Log._iLogLevel) {
						Log.logRuleTrace("CcServer.invokeBatchProcess(String) == END", this);
					}
					return;

				} else {
						// A second request while the pool manager reports a running batch is
						// rejected rather than queued.
						CcServerDecisionServiceAlreadyRunningBatchException e = new CcServerDecisionServiceAlreadyRunningBatchException(
							"CcServer.startBatchProcess(String) The Decision Service: "
								+ astrDecisionServiceName
								+ " is already running a Bath Process.  More than one Batch Process cannot run against the same Decision Service at the same time",
							this);
						Log.logException(e);
						throw e;
				}
				
				
			}

		} else {
			// The same name rule as execute applies: null or zero-length is rejected, but
			// whitespace is accepted.
			CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(
				"CcServer.invokeBatchProcess(String) The first argument (DecisionServiceName) == null or empty string: value = "
					+ astrDecisionServiceName,
				this);
			Log.logException(e);
			throw e;
		}

	}


}// End CcServerImpl
