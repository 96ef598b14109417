package com.dradaza.impl.ccserver;

import com.dradaza.crml.OclDate;
import com.dradaza.i18n.util.CcOemBundle;
import com.dradaza.init.CcProperties;
import com.dradaza.lic.CcServerLicense;
import com.dradaza.log.Log;
import com.dradaza.reactor.CcReactorException;
import com.dradaza.reactor.util.CcGenericReactor;
import com.dradaza.service.ccserver.ICcServer;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceNotRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerEndlessLoopException;
import com.dradaza.service.ccserver.exception.CcServerExecutionException;
import com.dradaza.service.ccserver.exception.CcServerInitializationInProgressException;
import com.dradaza.service.ccserver.exception.CcServerInvalidArgumentException;
import com.dradaza.service.ccserver.exception.CcServerLicenseViolationException;
import com.dradaza.service.ccserver.exception.CcServerTimeoutException;
import com.dradaza.util.CcPersistRuleMessagesUtil;
import com.dradaza.util.CcUniqueNumber;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;
import com.dradaza.util.CcXmlIO;
import com.dradaza.util.TypeValidator;

import java.io.File;
import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Entry point for running decision services in the same JVM, either from an XML string or a JDOM
 * document, optionally against a database through JDO.
 */
public class CcServerImpl implements ICcServer {

	public boolean ibUseValidator = true;// true unless the validateSchema property is set to "false"

	private HashMap iReactorMapa;

	private HashMap iCcServerPoolManagerMap;

	private CcServerLicense iServerLicense = null;

	private boolean ibInitializingCdd = false;

	private CcServerMaintenance iCCSM = new CcServerMaintenance(this);

	private CcServerTransactionMonitor iTransMonitor = new CcServerTransactionMonitor();

	private String istrCddDir = null;

	private final String TAG_SERVER_INFO = "CcServerInfo";

	private final String TAG_SERVER_SERVER_POOL_MANAGERS = "CcServerPoolManagerInfo";

	private final String TAG_SERVER_INVALID_LICENSE = "InvalidCcServerLicense";

	private CcUniqueNumber iUniqueDatabaseNumbers = new CcUniqueNumber();

	private ClassLoader iClassLoaderParent = null;

	/**
	 * Most basic constructor
	 */
	public CcServerImpl() {
		// Startup banner and log level go to standard output on every construction, whatever the
		// log level, and to the log only at level 40 or higher.
		String lstrStart = new StringBuffer().append("Starting ").append(CcOemBundle.getOemProperty("OEM_DRADAZA_SERVER_NAME")).append(" ").append(CcProperties.getFullDisplayVersion(true))
				.toString();
		String lstrLog = new StringBuffer().append(CcOemBundle.getOemProperty("OEM_DRADAZA_SERVER_NAME")).append(" log level = ").append(CcProperties.getCcProperty("loglevel")).toString();
		String lstrFastLookupDisplay = "";

		String lstrDisplay = new StringBuffer().append(lstrStart).append("\n").append(lstrLog).toString();
		System.out.println(lstrDisplay);
		if (40 <= Log._iLogLevel) {
			Log.logInfo(lstrDisplay, this);
		}

		iCcServerPoolManagerMap = new HashMap();

		String lstrUseValidator = CcProperties.getCcProperty("com.dradaza.ccserver.validateSchema", "true");// Dradaza Server will use Validation Code unless user specifically over-rides
		// Only the exact, case-sensitive value "false" turns schema validation off, so "False" or
		// "no" leave it on.
		if ((null != lstrUseValidator) && (lstrUseValidator.equals("false"))) {
			ibUseValidator = false;
		}

		if (40 <= Log._iLogLevel) {
			Log.logInfo(new StringBuffer().append("CcServer Validate Schema Flag=").append(ibUseValidator).toString(), this);
		}

		logAllSystemAndDradazaProperties();

		// Remember the class loader that loads the engine interface
		try {
			// If this interface cannot be loaded, the failure is only logged, the parent class
			// loader stays null and construction goes on.
			Class lClass = Class.forName("com.dradaza.reactor.engine.jdo.IEngine");
			iClassLoaderParent = lClass.getClassLoader();
		} catch (ClassNotFoundException e) {
			Log.logException(e, "com.dradaza.reactor.engine.jdo.IEngine cannot be found", this);
		}
		// Get rid of any temp file left behind by a prior CcServer instance
		String lstrCleanTempFiles = CcProperties.getCcProperty("com.dradaza.ccserver.tempdirectorycleanup", "true");
		// Cleanup runs by default and is skipped only when the property is set to something other
		// than "true" in any case.
		if (CcUtil.isValid(lstrCleanTempFiles) && lstrCleanTempFiles.equalsIgnoreCase("true")) {
			// Get the Server temp directory
			String lstrServerTempDirectory = CcProperties.getCcProperty("com.dradaza.ccserver.tempdirectorypath");
			if (CcUtil.isValid(lstrServerTempDirectory)) {
				// Find all the files in the temp directory and delete any .jdo files
				File lFileServerTempDirectory = new File(lstrServerTempDirectory);
				if (lFileServerTempDirectory.exists()) {
					File[] lFiles = lFileServerTempDirectory.listFiles();
					if ((null != lFiles) && (lFiles.length > 0)) {
						for (int liCounter = 0; liCounter < lFiles.length; liCounter++) {
							File lFile = lFiles[liCounter];
							// Only plain files directly in the temp directory are examined, and
							// subdirectories are not entered.
							if (lFile.isFile() == false) {
								// ignore everything that is not a plain file
								continue;
							} else {
								// Is this a .jdo file
								String lstrFileName = lFile.getAbsolutePath();
								// Only files ending in ".jdo" are removed, and a failed delete is
								// logged rather than stopping startup.
								if (lstrFileName.endsWith(".jdo")) {
									// Yes - so delete it
									boolean lbSuccess = lFile.delete();
									if (40 <= Log._iLogLevel) {
										Log.logInfo(new StringBuffer().append("CcServer deleting .jdo file: ").append(lstrFileName).append(" == ").append(lbSuccess).toString(), this);
									}
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Main Execute methods used when calling the Dradaza Server from within the JavaVM - PUBLIC
	 * 
	 * @param astrDradazaRequestDocument
	 * @return
	 * @throws CcServerDecisionServiceNotRegisteredException
	 * @throws CcServerEndlessLoopException
	 * @throws CcServerExecutionException
	 * @throws CcServerInitializationInProgressException
	 * @throws CcServerLicenseViolationException
	 * @throws CcServerTimeoutException
	 * @throws CcServerInvalidArgumentException
	 */
	public String execute(String astrDradazaRequestDocument) throws CcServerDecisionServiceNotRegisteredException, CcServerEndlessLoopException, CcServerExecutionException,
			CcServerInitializationInProgressException, CcServerLicenseViolationException, CcServerTimeoutException, CcServerInvalidArgumentException {

		if (35 <= (Log._iLogLevel)) {
			Log.logRuleTrace("CcServerImpl.execute(String) -> Start", this);
		}

		if (40 <= (Log._iLogLevel)) {
			String lstrDebugStatement = "";
			lstrDebugStatement = new StringBuffer().append(lstrDebugStatement).append("astrDradazaRequestDocument = ").append(astrDradazaRequestDocument).append("\n").toString();
			Log.logInfo(new StringBuffer().append("CcServer.execute() INPUTS:\n").append(lstrDebugStatement).toString(), this);
		}

		// An empty string is rejected as well as null, before any XML parsing is tried.
		if ((null == astrDradazaRequestDocument) || (astrDradazaRequestDocument.length() < 1)) {
			CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(new StringBuffer().append(
					"CcServer.execute(String) astrDradazaRequestDocument == null or empty string: value = ").append(astrDradazaRequestDocument).toString(), this);
			Log.logException(e);
			throw e;
		}

		Document lDocDradazaRequest = null;
		try {
			// Any parse failure, checked or not, is reported to the caller as an invalid-argument
			// exception with the cause wrapped.
			lDocDradazaRequest = CcXmlIO.readXmlJDomDocument(new StringReader(astrDradazaRequestDocument));
		} catch (CcUtilException ue) {
			CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(ue, "CcServer.execute(String) Problem converting DradazaRequest into JDOM!", this);
			Log.logException(e);
			throw e;
		} catch (Throwable ue) {
			CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(new Exception(ue), "CcServer.execute(String) Problem converting DradazaRequest into JDOM!", this);
			Log.logException(e);
			throw e;
		}

		if (null == lDocDradazaRequest) {
			// do not expect this to happen but never hurts to check
			CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(
					"CcServer.execute() lDocDradazaRequest == null", this);
			Log.logException(e);
			throw e;
		} else {
			// CcRequest should not have SupplementalDocuments
			Element lEleRoot = lDocDradazaRequest.getRootElement();
			Element lEleSupplementalDocuments = lEleRoot.getChild("SupplementalDocuments", lEleRoot.getNamespace());
			// Checked here as well as in the document overload so a string request fails before it
			// is handed over.
			if (null != lEleSupplementalDocuments) {
				// REQUEST Document SupplementalDocument tags found...not allowed
				CcServerInvalidArgumentException e = new CcServerInvalidArgumentException("CcServer.execute(String) Supplemental Documents are no longer supported.", this);
				Log.logException(e);
				throw e;
			}
		}

		// All validation, license checks and reactor handling happen in the document overload, and
		// this method only converts on the way in and out.
		Document lDocDradazaResponse = this.execute(lDocDradazaRequest);

		String lstrDradazaResponse = null;
		try {
			// A failure to serialize the response counts as an execution error, not an invalid
			// argument, since the request was already accepted.
			lstrDradazaResponse = CcXmlIO.fromJDomToString(lDocDradazaResponse);
		} catch (CcUtilException ue) {
			CcServerExecutionException e = new CcServerExecutionException(ue, "CcServer.execute(String) Problem converting DradazaRequest from JDOM to String!", this);
			Log.logException(e);
			throw e;
		} catch (Throwable ue) {
			CcServerExecutionException e = new CcServerExecutionException(new Exception(ue), "CcServer.execute(String) Problem converting DradazaRequest from JDOM to String!", this);
			Log.logException(e);
			throw e;
		}

		if (40 <= (Log._iLogLevel)) {
			Log.logInfo(new StringBuffer().append("CcServerImpl.exectute(String [CcRequest]) RESULT DradazaResponseDocument = ").append(lstrDradazaResponse).toString(), this);
		}

		if (35 <= (Log._iLogLevel)) {
			Log.logRuleTrace("CcServerImpl.execute(String) -> End", this);
		}

		return (lstrDradazaResponse);
	}

	/**
	 * Main Execute methods used when calling the Dradaza Server from within the JavaVM - PUBLIC
	 * 
	 * @param aDocDradazaRequest
	 * @return
	 * @throws CcServerDecisionServiceNotRegisteredException
	 * @throws CcServerEndlessLoopException
	 * @throws CcServerExecutionException
	 * @throws CcServerInitializationInProgressException
	 * @throws CcServerInvalidArgumentException
	 * @throws CcServerLicenseViolationException
	 * @throws CcServerTimeoutException
	 */
	public Document execute(final Document aDocDradazaRequest) throws CcServerDecisionServiceNotRegisteredException, CcServerEndlessLoopException, CcServerExecutionException,
			CcServerInitializationInProgressException, CcServerInvalidArgumentException, CcServerLicenseViolationException, CcServerTimeoutException {

		long llStartExecution = 0;
		if (35 <= (Log._iLogLevel)) {
			Log.logRuleTrace("CcServerImpl.execute(Document) -> Start", this);
			// The start time is taken only when tracing is on, and the elapsed time is logged
			// under the same condition, so a zero start is never printed.
			llStartExecution = System.currentTimeMillis();
		}

		if (40 <= (Log._iLogLevel)) {
			String lstrDebugStatement = "";
			try {
				lstrDebugStatement = new StringBuffer().append(lstrDebugStatement).append("aDocDradazaRequest = ").append(CcXmlIO.fromDomToString(aDocDradazaRequest)).append("\n").toString();
			} catch (CcUtilException e) {
				Log.logException(e);
			}

			Log.logInfo(new StringBuffer().append("CcServer.execute() INPUTS:\n").append(lstrDebugStatement).toString(), this);
		}

		boolean lbInMemoryExecution;
		String lstrDecisionServiceName;

		if (null == aDocDradazaRequest) {
			CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(
					"CcServer.execute(Document) The first argument (DradazaRequest) == null", this);
			Log.logException(e);
			throw e;
		}

		Element lRoot = aDocDradazaRequest.getRootElement();
		if (null == lRoot) {
			CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(
					"CcServer.execute(Document) Invalid Root Element....it is null", this);
			Log.logException(e);
			throw e;
		}

		// The root name is compared without regard to case and without checking its namespace.
		if (!lRoot.getName().equalsIgnoreCase("DradazaRequest")) {
			CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(new StringBuffer().append(
					"CcServer.execute(Document) Invalid Root Element Name....expected 'DradazaRequest' but received ").append(lRoot.getName()).toString(), this);
			Log.logException(e);
			throw e;
		}

		// CcRequest no longer supports Supplemental Documents
		Element lEleSupplementalDocuments = lRoot.getChild("SupplementalDocuments", lRoot.getNamespace());
		if (null != lEleSupplementalDocuments) {
			// REQUEST Document SupplementalDocument tags found...not allowed
			CcServerInvalidArgumentException e = new CcServerInvalidArgumentException("CcServer.execute(Document) Suplemental Documents are no longer supported", this);
			Log.logException(e);
			throw e;
		}

		// Lookup order is decisionServiceName then task in the root's namespace, then
		// decisionServiceName then task with no namespace; an empty value counts as missing and
		// moves on to the next.
		lstrDecisionServiceName = lRoot.getAttributeValue("decisionServiceName", lRoot.getNamespace());
		if ((null == lstrDecisionServiceName) || (0 == lstrDecisionServiceName.length())) {
			lstrDecisionServiceName = lRoot.getAttributeValue("task", lRoot.getNamespace());
			if ((null == lstrDecisionServiceName) || (0 == lstrDecisionServiceName.length())) {
				lstrDecisionServiceName = lRoot.getAttributeValue("decisionServiceName");// Ignore namespaces
				if ((null == lstrDecisionServiceName) || (0 == lstrDecisionServiceName.length())) {
					lstrDecisionServiceName = lRoot.getAttributeValue("task");// Ignore namespaces
				}
			}
		}

		// Verify the decisionServiceName value

		if ((null == lstrDecisionServiceName) || (0 == lstrDecisionServiceName.length())) {
			CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(
					"CcServer.execute(Document) Invalid value for 'decisionServiceName' or 'task' value...it is currently null or empty string", this);
			Log.logException(e);
			throw e;
		}

		java.lang.Integer liTargetVersion = null;

		// As with the service name, the namespaced attribute wins and the plain attribute is only
		// a fallback when the first is missing or empty.
		String lstrTargetVersion = lRoot.getAttributeValue("decisionServiceTargetVersion", lRoot.getNamespace());
		if ((null != lstrTargetVersion) && (0 < lstrTargetVersion.length())) {
			// success, everything set
		} else {
			// try without namespace
			lstrTargetVersion = lRoot.getAttributeValue("decisionServiceTargetVersion");
		}

		OclDate ldTargetEffectiveDate = null;

		String lstrTargetEffectiveDate = lRoot.getAttributeValue("decisionServiceEffectiveTimestamp", lRoot.getNamespace());
		if ((null != lstrTargetEffectiveDate) && (0 < lstrTargetEffectiveDate.length())) {
			// success, everything set
		} else {
			// try without namespace
			lstrTargetEffectiveDate = lRoot.getAttributeValue("decisionServiceEffectiveTimestamp");
		}

		// check for both target version and effective date both exist -- NOT allowed
		if ((null != lstrTargetVersion) && (0 < lstrTargetVersion.length()) && (null != lstrTargetEffectiveDate) && (0 < lstrTargetEffectiveDate.length())) {
			CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(
					"CcServer.execute(Document) Input Request Document cannot contain both 'decisionServiceTargetVersion' and 'decisionServiceEffectiveTimestamp' attributes on Root Element",
					this);
			Log.logException(e);
			throw e;
		}

		// If Target Version is passed in...use it only when it is a number
		if ((null != lstrTargetVersion) && (0 < lstrTargetVersion.length())) {
			// A version that is not an integer is dropped without error, and the request then runs
			// as if no version had been given.
			if (CcUtil.isInteger(lstrTargetVersion)) {
				liTargetVersion = new java.lang.Integer(lstrTargetVersion);
			}
		}

		// If Target Effective Date is passed in...verify it can be converted to a Date Time
		if ((null != lstrTargetEffectiveDate) && (0 < lstrTargetEffectiveDate.length())) {

			// Throw Exception if value does not match a date pattern
			// convert into a Date Time object
			ldTargetEffectiveDate = TypeValidator.matchDatePattern(lstrTargetEffectiveDate);
			// Unlike the version, an unparseable timestamp is an error because there is nothing
			// sensible to fall back on.
			if (null == ldTargetEffectiveDate) {
				// String value is regarded as invalid so throw Exception
				CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(new StringBuffer().append(
						"CcServer.execute(Document) Invalid value for 'decisionServiceEffectiveTimestamp' value...cannot convert it to a java.util.Date object: ").append(
						lstrTargetEffectiveDate).toString(), this);
				Log.logException(e);
				throw e;
			}
		}

		// Checked only after the request has been validated, so malformed requests still get an
		// invalid-argument error during initialization.
		if (this.getInitializingCdd() == true) {
			CcServerInitializationInProgressException e = new CcServerInitializationInProgressException(
					"CcServer.execute(Document) Execution must wait until the CcServer is fully initialized.", this);
			Log.logException(e);
			throw e;
		}

		// Check the License
		if (null == iServerLicense) {
			// The license is loaded on the first execution and kept for every later call.
			iServerLicense = CcServerUtilities.processNewServerLicense();
		}

		String lstrLicenseSingleExec = iServerLicense.getSingleExecution();
		// Execution is refused only when the license gives a value other than YES, in any case; a
		// missing value lets execution proceed.
		if ((lstrLicenseSingleExec != null) && !(lstrLicenseSingleExec.equalsIgnoreCase("YES"))) {
			CcServerLicenseViolationException e = new CcServerLicenseViolationException(
					"Decision service processing is not available in this version of the Server.", this);
			Log.logException(e);
			throw e;
		}

		// The count goes up before the pool lookup, so requests that fail later are still counted.
		iTransMonitor.incrementTransactionCount();

		{

			// Execute against Decision Service
			Log.logRuleTrace(new StringBuffer().append("CcServer Exection: Execute using DecisionService: ").append(lstrDecisionServiceName).toString(), this);

			// Step 1 ... determine the ServerPool in the ServerPoolManger
			CcServerPool lPool = lookupCcServerPool(lstrDecisionServiceName, liTargetVersion, ldTargetEffectiveDate);

			// Get an execution object from the ServerPool
			CcServerPoolExecutionObject lCcServerPoolExecutionObject = lPool.getReactor();

			// Step 2 ... get an available Reactor
			CcGenericReactor lReactor = lCcServerPoolExecutionObject.getExecutionReactor();
			if (null == lReactor) {
				CcServerDecisionServiceNotRegisteredException e = new CcServerDecisionServiceNotRegisteredException(new StringBuffer().append(
						"CcServer.execute(Document) Unable to locate an available Reactor from DecisionService: ").append(lstrDecisionServiceName).toString(), this);
				Log.logException(e);
				throw e;
			}

			// Step 2.5...Check for dynamic redeployment BEFORE execution
			String lstrCheckForDynamicReloadBeforeExecution = CcProperties.getCcProperty("com.dradaza.server.execution.reloadtest", "false");
			// Only the exact value "true" enables the timestamp check; by default no check is made
			// before each execution.
			if (lstrCheckForDynamicReloadBeforeExecution.equals("true")) {
				lPool.hotDeployRuleSetIfTimestampChanged();
			}

			// Step 3 ... reload Executable Ruleflow when the Reactor has to be redeployed
			if (lReactor.getMustReloadDradaza() == true) {
				// The redeployed reactor replaces the one taken from the pool, and its execution
				// parameters are applied right away because it starts without them.
				lReactor = redeployReactor(lPool, lReactor);
				if (40 <= Log._iLogLevel) {
					Log.logInfo("CcServer Exection: ServerPool instance auto-reloaded.", this);
				}
				// now must simulate the execution parameter commands
				updateReactorExecutionParameters(lPool, lReactor);
				if (40 <= Log._iLogLevel) {
					Log.logInfo("CcServer Exection: ServerPool instance reloaded execution parameters", this);
				}

			}

			// Step 4 ... set configuration attributes if the Reactor requires it
			if (lReactor.getMustReloadExecutionParameters() == true) {
				updateReactorExecutionParameters(lPool, lReactor);
				if (40 <= Log._iLogLevel) {
					Log.logInfo("CcServer Exection: ServerPool instance reloaded execution parameters", this);
				}
			}

			// Step 5 ... determine In-memory execution or Database Access
			lbInMemoryExecution = true;
			boolean lbCommitToDatabase = false;
			String lstrDatabaseAccessMode = lPool.getDatabaseAccessMode();
			// Any access mode at all means database execution, but only "RW" commits; every other
			// mode has its transaction rolled back.
			if (null != lstrDatabaseAccessMode) {
				lbInMemoryExecution = false;
				if (lstrDatabaseAccessMode.equals("RW")) {
					lbCommitToDatabase = true;// Must set value so Nested Try / Catch Block at base of Method can evaluate value
				}

			}

			// Step 6 ... Execute
			Document lDocDradazaResponseDoc = null;
			PersistenceManager lPersistenceManager = null;
			Transaction lTrans = null; // If this stays null then in-memory execution

			boolean lbPostMessagesToDatabase = false;

			CcPersistRuleMessagesUtil lCcPersistRuleMessagesUtil = null;

			try {
				// The rules are executed with the reactor's own class loader as the thread's
				// context loader.
				Thread.currentThread().setContextClassLoader(lReactor.getCcClassLoader());
				// Only In-Database execution require connection to database
				if (false == lbInMemoryExecution) {
					// Get Persistence Manager and enable transactions
					lPersistenceManager = lCcServerPoolExecutionObject.getExecutionPersistenceManagerFactory().getPersistenceManager();

					lTrans = lPersistenceManager.currentTransaction(); // a 'null' value signifies no database access in the finally clause of this method
					lTrans.begin();

					// Rule messages are posted to the database only for committing executions when the server properties allow it
					if (true == lbCommitToDatabase) {
						String lstrPostMessagesEnabled = CcProperties.getCcProperty("com.dradaza.ccserver.database.messages.persistInDatabase", "true");
						if (lstrPostMessagesEnabled.equalsIgnoreCase("true")) {
							// Does the Server also want to post messages outside of BATCH decisioning?
							String lstrPostMessagesEnabledBatchOnly = CcProperties.getCcProperty("com.dradaza.ccserver.database.messages.batchOnly", "true");
							if (lstrPostMessagesEnabledBatchOnly.equalsIgnoreCase("false")) {
								lbPostMessagesToDatabase = true;
							}
						}
					}

					// Build and instantiate a CcPersistRuleMessagesUtil instance for use in the rule modules running executing
					if (true == lbPostMessagesToDatabase) {
						// Create a CcPersistRuleMessagesUtil Instance
						lCcPersistRuleMessagesUtil = new CcPersistRuleMessagesUtil(Thread.currentThread().getName(), // session Id
								new OclDate(new java.util.Date()), liTargetVersion, ldTargetEffectiveDate, lPool.getDradazaUri(), lstrDecisionServiceName,
								new Integer(lPool.getServerPoolDradazaVersion()), lPool.getServerPoolsDradaza().getModifiableVersionLabel(), lPool.getServerPoolDradazaEffectiveDateStart(),
								lPool.getServerPoolDradazaEffectiveDateStop());

					}

				}// end of Database execution configuration

				// The persistence manager and message helper are both null for in-memory
				// execution.
				lDocDradazaResponseDoc = lReactor.execute(aDocDradazaRequest, lPersistenceManager, lCcPersistRuleMessagesUtil, lbPostMessagesToDatabase);

			} // end try
			catch (CcReactorException re) {
				// Clearing the flag makes the finally block roll back instead of commit whenever
				// execution fails, including a failure while the transaction is being opened.
				lbCommitToDatabase = false;
				CcServerExecutionException e = new CcServerExecutionException(re, "CcServer.execute(Document) Execution failed due to problems in the Reactor", this);
				Log.logException(e);
				throw e;
			} catch (Throwable re) {
				lbCommitToDatabase = false;
				CcServerExecutionException e = new CcServerExecutionException(new Exception(re), "CcServer.execute(Document) Execution failed due to problems in the Reactor", this);
				Log.logException(e);
				throw e;
			} finally {
				try {
					// Commit or rollback database transaction - nested try block to force commit/rollback to be attempted
					if ((false == lbInMemoryExecution) && (null != lTrans) && (lTrans.isActive())) {
						if (lbCommitToDatabase) {
							lTrans.commit();
						} else {
							lTrans.rollback();
						}
					}
				} catch (Throwable e) {
					// An exception from commit or rollback is thrown from here and takes the place
					// of any execution exception already under way.
					CcServerExecutionException ex = new CcServerExecutionException(new Exception(e), "CcServer.execute(Document) Commit/Rollback failed", this);
					throw ex;
				} finally {
					// Possibly Release Persistence Manager - nested try block to ALWAYS force Reactor to be returned
					if ((false == lbInMemoryExecution) && (null != lPersistenceManager)) {
						lPool.releasePersistenceManager(lCcServerPoolExecutionObject, lPersistenceManager);
					}

					// Step 7 : return Reactor to its ServerPool
					lPool.releaseReactor(lReactor, true);
				}
			}

			if (35 <= (Log._iLogLevel)) {
				Log.logRuleTrace("CcServerImpl.execute(Document) -> End", this);
				long llStopExecution = System.currentTimeMillis();
				Log.logRuleTrace(new StringBuffer().append("CcServerImpl.execute(Document) Total Execution Time = ").append(llStopExecution - llStartExecution).toString(), this);
			}

			return (lDocDradazaResponseDoc);

		}

	}// end METHOD Execute(JDOM Document)

} // end CLASS CCServerImpl
