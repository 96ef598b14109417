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
import com.dradaza.service.ccserver.ICcRuleMessages;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceAlreadyRunningBatchException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceNotDeployedInBatchModeException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceAlreadyRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceBatchNotCurrentlyRunningException;
import com.dradaza.service.ccserver.exception.CcServerException;
import com.dradaza.service.ccserver.exception.CcServerFileOrDirNotFoundException;
import com.dradaza.service.ccserver.exception.CcServerInvalidCddException;
import com.dradaza.service.ccserver.exception.CcServerInvalidDecisionServiceException;
import com.dradaza.util.CcServerCddData;
import java.util.Iterator;
import java.util.Vector;
import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.service.ccserver.exception.CcServerInvalidInputStreamException;
import com.dradaza.util.CcFileIO;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceLoadedFromCddException;
import com.dradaza.service.ccserver.exception.CcServerInvalidJdoMetaDataException;
import com.dradaza.service.io.archive.Archive;
import java.util.Set;
import com.dradaza.util.CcDDJDom;
import com.dradaza.util.CcEncrypt;
import java.net.InetAddress;
import java.net.UnknownHostException;
import com.dradaza.reactor.util.CcClassLoader;
import com.dradaza.util.CcDradaza;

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
		if (Log.INFO <= Log._iLogLevel) {
			Log.logInfo(lstrDisplay, this);
		}

		iCcServerPoolManagerMap = new HashMap();

		String lstrUseValidator = CcProperties.getCcProperty("com.dradaza.ccserver.validateSchema", "true");// Dradaza Server will use Validation Code unless user specifically over-rides
		// Only the exact, case-sensitive value "false" turns schema validation off, so "False" or
		// "no" leave it on.
		if ((null != lstrUseValidator) && (lstrUseValidator.equals("false"))) {
			ibUseValidator = false;
		}

		if (Log.INFO <= Log._iLogLevel) {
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
									if (Log.INFO <= Log._iLogLevel) {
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
				if (Log.INFO <= Log._iLogLevel) {
					Log.logInfo("CcServer Exection: ServerPool instance auto-reloaded.", this);
				}
				// now must simulate the execution parameter commands
				updateReactorExecutionParameters(lPool, lReactor);
				if (Log.INFO <= Log._iLogLevel) {
					Log.logInfo("CcServer Exection: ServerPool instance reloaded execution parameters", this);
				}

			}

			// Step 4 ... set configuration attributes if the Reactor requires it
			if (lReactor.getMustReloadExecutionParameters() == true) {
				updateReactorExecutionParameters(lPool, lReactor);
				if (Log.INFO <= Log._iLogLevel) {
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

	}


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
		if ( Log.RULETRACE <= Log._iLogLevel )
		{
			Log.logRuleTrace("CcServerImpl.execute(String, Collection) -> Start", this);
		}
		// The current time becomes the effective date and no target version is passed. An OclDate
		// can be passed here because it is a Date.
		ICcRuleMessages lMsgs = execute(astrDecisionServiceName, acolBusObjs, null, new OclDate(new Date()));
		if ( Log.INFO <= Log._iLogLevel )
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
		if ( Log.RULETRACE <= Log._iLogLevel )
		{
			Log.logRuleTrace("CcServerImpl.execute(String, Collection, int) -> Start", this);
		}
		// A target version is given with no effective date, so the decision service is chosen by
		// version alone.
		ICcRuleMessages lMsgs = execute(astrDecisionServiceName, acolBusObjs, new Integer(aiDecisionServiceTargetVersion), null);
		if ( Log.INFO <= Log._iLogLevel )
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
		if ( Log.RULETRACE <= Log._iLogLevel )
		{
			Log.logRuleTrace("CcServerImpl.execute(String, Collection, Date) -> Start", this);
		}
		// The caller's date selects the decision service, with no target version.
		ICcRuleMessages lMsgs = execute(astrDecisionServiceName, acolBusObjs, null, adDecisionServiceEffectiveDate);
		if ( Log.INFO <= Log._iLogLevel )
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
    	if ( Log.RULETRACE <= Log._iLogLevel )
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
    	
		if ( Log.INFO <= Log._iLogLevel )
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
			if ( Log.INFO <= Log._iLogLevel )
			{  	
				Log.logInfo("CcServer Exection: ServerPool instance auto-reloaded.", this);
			}

        	//reset execution parameters for the retrieved reactor (which is a newly instantiated reactor at this point)
            updateReactorExecutionParameters( lPool, lReactor );
			if ( Log.INFO <= Log._iLogLevel )
			{
				Log.logInfo("CcServer Exection: ServerPool instance reloaded execution parameters", this);
			}
    	} 
		
    	// This check runs on whichever Reactor is current, which after a reload is the new one.
    	if ( lReactor.getMustReloadExecutionParameters() )
    	{
    		updateReactorExecutionParameters( lPool, lReactor );
			if ( Log.INFO <= Log._iLogLevel )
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
		if ( Log.INFO <= Log._iLogLevel )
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
		if ( Log.RULETRACE <= Log._iLogLevel )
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
		if ( Log.RULETRACE <= Log._iLogLevel )
		{
			Log.logRuleTrace("CcServerImpl.execute(String, Map) -> Start", this);
		}
		// No target version or effective date is passed, so neither narrows the lookup.
		ICcRuleMessages lMsgs = execute(astrDecisionServiceName, amapWorkObjs, null, null);
		if ( Log.RULETRACE <= Log._iLogLevel )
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
		if ( Log.RULETRACE <= Log._iLogLevel )
		{
			Log.logRuleTrace("CcServerImpl.execute(String, Map, int) -> Start", this);
		}
		ICcRuleMessages lMsgs = execute(astrDecisionServiceName, amapWorkObjs, new Integer(aiDecisionServiceTargetVersion), null);
		if ( Log.RULETRACE <= Log._iLogLevel )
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
		if ( Log.RULETRACE <= Log._iLogLevel )
		{
			Log.logRuleTrace("CcServerImpl.execute(String, Map, Date) -> Start", this);
		}
		ICcRuleMessages lMsgs = execute(astrDecisionServiceName, amapWorkObjs, null, adDecisionServiceEffectiveDate);
		if ( Log.RULETRACE <= Log._iLogLevel )
		{
			Log.logRuleTrace("CcServerImpl.execute(String, Map, Date) -> End", this);
		}
		return lMsgs;
	}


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
		if (Log.RULETRACE <= Log._iLogLevel) {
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
		if (Log.RULETRACE <= Log._iLogLevel) {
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
		if (Log.INFO <= Log._iLogLevel) {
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
						if (Log.INFO <= Log._iLogLevel) {
							Log.logInfo("CcServer Exection: ServerPool instance auto-reloaded.", this);
						}
						updateReactorExecutionParameters(lPool, lReactor);
						if (Log.INFO <= Log._iLogLevel) {
							Log.logInfo("CcServer Exection: ServerPool instance reloaded execution parameters", this);
						}
					}
					// This also runs when no redeploy happened, so a flag set on the Reactor alone
					// still triggers a parameter refresh.
					if (lReactor.getMustReloadExecutionParameters() == true) {
						updateReactorExecutionParameters(lPool, lReactor);
						if (Log.INFO <= Log._iLogLevel) {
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
					if (Log.RULETRACE <= Log._iLogLevel) {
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
		if (Log.INFO <= Log._iLogLevel) {
			Log.logInfo("CcServer.invokeBatchProcess(String) == START", this);
		}
		// Passing null for both version and date leaves the pool selection to lookupCcServerPool's
		// defaults.
		invokeBatchProcess(astrDecisionServiceName, null, null);
		if (Log.INFO <= Log._iLogLevel) {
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
		if (Log.INFO <= Log._iLogLevel) {
			Log.logInfo("CcServer.invokeBatchProcess(String, int) == START", this);
		}
		// The primitive version is boxed so it can share the private overload, where null means
		// "no version given."
		invokeBatchProcess(astrDecisionServiceName, new Integer(aiDecisionServiceTargetVersion), null);
		if (Log.INFO <= Log._iLogLevel) {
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
		if (Log.INFO <= Log._iLogLevel) {
			Log.logInfo("CcServer.invokeBatchProcess(String, Date) == START", this);
		}
		// Only the effective date selects the pool here; the version is left null.
		invokeBatchProcess(astrDecisionServiceName, null, adDecisionServiceEffectiveDate);
		if (Log.INFO <= Log._iLogLevel) {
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
		if (Log.RULETRACE <= Log._iLogLevel) {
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
		if (Log.INFO <= Log._iLogLevel) {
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
					
					
					if (Log.RULETRACE <= Log._iLogLevel) {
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
        if ( Log.INFO <= Log._iLogLevel )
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
                if ( Log.DEBUG == Log._iLogLevel ) Log.logDebug("CcServer.loadFromCdd -- newServer():\n" + lCcServerCddData.toString(), this);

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
        if ( Log.INFO <= Log._iLogLevel ) Log.logInfo("CcServer.loadFromCdd(...) -- End", this);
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
        if ( Log.INFO <= Log._iLogLevel ) Log.logInfo("CcServer.startBatchProcess(aPoolManager, aPool) == START", this);

        // Checked again under this lock so that only one batch can start per Decision Service.
        if ( aPoolManager.isCcServerPoolInBatch() )
        {
            CcServerDecisionServiceAlreadyRunningBatchException e = new CcServerDecisionServiceAlreadyRunningBatchException(
                    "CcServer.startBatchProcess(String) The Decision Service: " + aPool.getDecisionServiceName() +
                    " is already running a Bath Process.  More than one Batch Process cannot run against the same Decision Service at the same time",
                    this);
            Log.logException(e);
            throw (e);
        }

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

            if ( Log.INFO <= Log._iLogLevel ) Log.logInfo("CcServer Exection: ServerPool instance auto-reloaded.", this);

            this.updateReactorExecutionParameters(aPool, lReactor);
            if ( Log.INFO <= Log._iLogLevel ) Log.logInfo("CcServer Exection: ServerPool instance reloaded execution parameters", this);
        }
        // This is checked separately, so parameters can be reloaded without a redeploy. After a
        // redeploy it may run a second time if the new reactor still reports the flag.
        if (lReactor.getMustReloadExecutionParameters() )
        {
            this.updateReactorExecutionParameters(aPool, lReactor);
            if ( Log.INFO <= Log._iLogLevel ) Log.logInfo("CcServer Exection: ServerPool instance reloaded execution parameters", this);
        }

        CcServerBatchProcess lBatchProcess = new CcServerBatchProcess (
            aPoolManager,
            aPool,
            lCcServerPoolExecutionObject,
            acPersistRuleMessagesUtil);

        // The pool holds the batch process before its thread starts, so it can already be reached
        // through getBatchProcess while the thread runs.
        aPool.setBatchProcess(lBatchProcess);

        if ( Log.INFO <= Log._iLogLevel ) Log.logInfo("CcServer.startBatchProcess(aPoolManager, aPool) == Batch Thread starting now", this);

        lBatchProcess.start();

        if ( Log.INFO <= Log._iLogLevel ) Log.logInfo("CcServer.startBatchProcess(aPoolManager, aPool) == END", this);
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
        if ( Log.INFO <= Log._iLogLevel ) Log.logInfo("CcServer.stopBatchProcess() START", this);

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
        // batch thread stays alive. An interrupt during sleep keeps the interrupt flag set and
        // ends the wait.
        while (true == lBatchProcessServerPool.isAlive())
        {
            System.out.print(".");

            try
            {
                Thread.currentThread().sleep(200);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                return;
            }
        }

        System.out.println("\nCcServer shutdown Batch Process for Decision Service: " + astrDecisionServiceName + "......complete");

        if ( Log.INFO <= Log._iLogLevel ) Log.logInfo("CcServerBatchProcess.stopBatchProcess() CcServer shutdown Batch Process for Decision Service: " + astrDecisionServiceName + "......complete", this);
        if ( Log.INFO <= Log._iLogLevel ) Log.logInfo("CcServer.stopBatchProcess() END", this);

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
        if ( Log.INFO <= Log._iLogLevel )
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
        if ( Log.INFO <= Log._iLogLevel ) Log.logInfo("CcServer.loadFromCddDir(" + astrCddDir + ") -- Completed", this);
    }
	
	/**
	 * <p>Instantiates Dradaza Decision Services from a CddInputStream.
	 * </p><p>
	 * Guarantees thread safety.
	 *</p>
	 * @param aInputStream input stream representing the data in the CDD file.
	 * @throws CcServerFileOrDirNotFoundException 
	 * @throws CcServerInvalidArgumentException
	 * @throws CcServerInvalidDecisionServiceException
	 * @throws CcServerDecisionServiceAlreadyRegisteredException
	 */
	public synchronized void loadFromCdd(InputStream aInputStream) throws CcServerDecisionServiceAlreadyRegisteredException, CcServerFileOrDirNotFoundException, CcServerInvalidArgumentException, CcServerInvalidCddException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException{
		// Level 40 and above turns on info output. The debug dump below runs only when the level
		// is exactly 50.
		if(Log.INFO <= Log._iLogLevel){
			Log.logInfo("CcServer.loadFromCdd(InputStream) -- START", this);
		}

		// This flag is cleared in the finally block, so it is reset whether the load succeeds or
		// throws.
		setInitializingCdd(true);
		
		try{
			// get all the ruleset data from the CDD document
			Collection lcollServerCddDatas = getCddFromInputStream(aInputStream);
			
			//do the pre-processing and validation
			preProcessAndValidateNewCddInputStream(lcollServerCddDatas);
		
			// Every row has already been pre-processed and validated as a group before this loop
			// adds its first decision service.
			Iterator lIterator = lcollServerCddDatas.iterator();
			
			//add a decision service for each entry of the CDD document
			while(lIterator.hasNext()){
				CcServerCddData lCcServerCddData = (CcServerCddData)lIterator.next();

				if(Log._iLogLevel == Log.DEBUG){
					Log.logDebug("CcServer.loadFromCdd(InputStream) -- newServer():\n" + lCcServerCddData.toString(), this);
				}
			
				String lstrDradazaUri = lCcServerCddData.getDradazaURI();
				
				// A null URI and an empty URI raise the same exception type with different
				// messages. Both stop the load at the first bad row.
				if(lstrDradazaUri == null){
					MessageFormat lMessageFormat = new MessageFormat("");
					lMessageFormat.applyPattern(CcMasterBundle.getString("SERVER_EXCEPTION_NULL_URI"));
					Object[] lobjArrMessageArguments = { CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME") };
					throw new CcServerInvalidArgumentException( lMessageFormat.format(lobjArrMessageArguments), this );
				}
				
				if(lstrDradazaUri.length() < 1){
					MessageFormat lMessageFormat = new MessageFormat("");
					lMessageFormat.applyPattern(CcMasterBundle.getString("SERVER_EXCEPTION_EMPTY_URI"));
					Object[] lobjArrMessageArguments = { CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME") };
					throw new CcServerInvalidArgumentException( lMessageFormat.format(lobjArrMessageArguments), this );
				}
				
				//strip a leading ".." and a leading slash so the URI resolves as a class path resource
				if(lstrDradazaUri.startsWith("..")){
					// Only one leading ".." and then one leading slash are removed. For example,
					// "../rules/a.erf" becomes "/rules/a.erf" and then "rules/a.erf".
					lstrDradazaUri = lstrDradazaUri.substring(2);
				}
				if(lstrDradazaUri.startsWith("/") || lstrDradazaUri.startsWith("\\")){
					lstrDradazaUri = lstrDradazaUri.substring(1);
				}
				lstrDradazaUri = CcFileIO.switchSlash(CcFileIO.saveConvertSlashes(lstrDradazaUri));
				
				// The ruleset is resolved through this class's class loader, not the file system.
				// A null result means the resource was not found and is reported as a missing
				// file.
				InputStream lISDradaza =
					this.getClass().getClassLoader().
					getResourceAsStream(lstrDradazaUri);
				
				if( lISDradaza == null ){
					MessageFormat lMessageFormat = new MessageFormat("");
					lMessageFormat.applyPattern(CcMasterBundle.getString("SERVER_EXCEPTION_COULD_NOT_FIND_VALID"));
					Object[] lobjArrMessageArguments = {CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME"), lstrDradazaUri };
					throw new CcServerFileOrDirNotFoundException( lMessageFormat.format(lobjArrMessageArguments), this);
				}
				
				// the database access properties are only looked up when a database access mode is set
				InputStream lISRuntimeProperties = null;
				try {
				String lstrDatabaseAccessMode = lCcServerCddData.getDynamicDatabaseAccessMode();
				
				// A properties path is required only when a database access mode is set. With no
				// mode, any path in the row is ignored.
				if(lstrDatabaseAccessMode != null){
					String lstrDataseAccessPropertiesPath = lCcServerCddData.getDynamicDatabaseAccessPropertiesPath();

					if(lstrDataseAccessPropertiesPath == null){
						throw new CcServerInvalidArgumentException("Database Access Properties File value cannot be null if Database Access is turned on", this);
					}
					
					// This path gets the same ".." and slash stripping as the ruleset URI so it
					// resolves as a class path resource.
					if(lstrDataseAccessPropertiesPath.startsWith("..")){
						lstrDataseAccessPropertiesPath = lstrDataseAccessPropertiesPath.substring(2);
					}
					if(lstrDataseAccessPropertiesPath.startsWith("/") || lstrDataseAccessPropertiesPath.startsWith("\\")){
						lstrDataseAccessPropertiesPath = lstrDataseAccessPropertiesPath.substring(1);
					}
					lstrDataseAccessPropertiesPath = CcFileIO.switchSlash(CcFileIO.saveConvertSlashes(lstrDataseAccessPropertiesPath));
					
					lISRuntimeProperties = this.getClass().getClassLoader().getResourceAsStream(lstrDataseAccessPropertiesPath);
					
					if( lISRuntimeProperties == null ){
						MessageFormat lMessageFormat = new MessageFormat("");
						lMessageFormat.applyPattern(CcMasterBundle.getString("SERVER_EXCEPTION_COULD_NOT_FIND_VALID"));
						Object[] lobjArrMessageArguments = {CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME"), lstrDataseAccessPropertiesPath };
						throw new CcServerFileOrDirNotFoundException( lMessageFormat.format(lobjArrMessageArguments), this);
					}
				}
					
				// The final true marks the call as a CDD load.
				this.addDecisionService(
					lCcServerCddData.getDecisionServiceName(),
					lISDradaza,
					lCcServerCddData.isReloadRules(),
					lCcServerCddData.getMinSize(),
					lCcServerCddData.getMaxSize(),
					lCcServerCddData.getMsgStructureType(),
					lCcServerCddData.getDynamicDatabaseAccessMode(),   		// the database access mode
					lCcServerCddData.getReturnEntitiesMode(),
					lISRuntimeProperties, 									// the database access properties resource
					true	 // indicate that the decision service is being loaded from CDD
				);
				} finally {
					closeQuietly(lISDradaza);
					closeQuietly(lISRuntimeProperties);
				}
			}
		
		}catch(CcServerDecisionServiceAlreadyRegisteredException e){
			// Known server exceptions are logged here and rethrown unchanged, so callers see the
			// original type.
			Log.logException(e, "CcServer.loadFromCdd(InputStream)", this);
			throw e;
		}catch(CcServerFileOrDirNotFoundException e){
			Log.logException(e, "CcServer.loadFromCdd(InputStream)", this);
			throw e;
		}catch(CcServerInvalidArgumentException e){
			Log.logException(e, "CcServer.loadFromCdd(InputStream)", this);
			throw e;
		}catch(CcServerInvalidCddException e){
			Log.logException(e, "CcServer.loadFromCdd(InputStream)", this);
			throw e;
		}catch(CcServerInvalidDecisionServiceException e){
			Log.logException(e, "CcServer.loadFromCdd(InputStream)", this);
			throw e;
		}catch(CcServerLicenseViolationException e){
			Log.logException(e, "CcServer.loadFromCdd(InputStream)", this);
			throw e;
		}catch(CcServerInvalidInputStreamException e){
			// An invalid input stream is reported to callers as an invalid argument.
			Log.logException(e, "CcServer.loadFromCdd(InputStream)", this);
			throw new CcServerInvalidArgumentException(e, this);
		}catch(Throwable e){
			// Anything else, including Errors, is wrapped and reported as an invalid CDD.
			Log.logException(e, "CcServer.loadFromCdd(InputStream)", this);
			throw new CcServerInvalidCddException(new Exception(e), "CcServer.loadFromCdd(InputStream)");
		} finally {
			setInitializingCdd(false);
		}

		if(Log.INFO <= Log._iLogLevel){
			Log.logInfo("CcServer.loadFromCdd(InputStream) -- END", this);
		}
	}

	/**
	 * Add a Decision Service to the CcServer. This method takes in a CcServerCddData
	 * object as defined by the CDD file. 
	 * @param aCcServerCddData object containing the contents of a row from a CDD file
	 * @throws CcServerLicenseViolationException 
	 * @throws CcServerFileOrDirNotFoundException 
	 */
	public void addDecisionService(CcServerCddData aCcServerCddData) throws CcServerDecisionServiceAlreadyRegisteredException, CcServerFileOrDirNotFoundException, CcServerInvalidArgumentException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException {
		// Passing false means the row did not come from a CDD file, so the data is validated
		// before deployment.
		addDecisionService(aCcServerCddData, false);
	}
	
	/**
	 * Add a Decision Service to the CcServer. This method takes in a CcServerCddData
	 * object as defined by the CDD file and a flag to indicate whether the CddData object came from a CDD file.
	 * @param aCcServerCddData object containing the contents of a row from a CDD file
	 * @param abLoadedFromCdd if true, the caller is loading the CcServerCddData data from a CDD file.
	 * @throws CcServerFileOrDirNotFoundException 
	 */
	public CcServerPool addDecisionService(CcServerCddData aCcServerCddData, boolean abLoadedFromCdd) throws CcServerDecisionServiceAlreadyRegisteredException, CcServerFileOrDirNotFoundException, CcServerInvalidArgumentException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException {

		// Rejects null before any getter is called, so no NullPointerException escapes from here.
		if(aCcServerCddData == null){
			CcServerInvalidArgumentException e = new CcServerInvalidArgumentException("addDecisionService(CcServerCddData, boolean) aCcServerCddData == null", this);
			Log.logException(e);
			throw e;
		}

		return addDecisionService(
			aCcServerCddData.getDecisionServiceName(),
			aCcServerCddData.getDradazaURI(),
			aCcServerCddData.isReloadRules(),
			aCcServerCddData.getMinSize(),
			aCcServerCddData.getMaxSize(),
			aCcServerCddData.getMsgStructureType(),
			aCcServerCddData.getDynamicDatabaseAccessMode(),
			aCcServerCddData.getReturnEntitiesMode(),
			aCcServerCddData.getDynamicDatabaseAccessPropertiesPath(),
			abLoadedFromCdd
			);
	}

	/**
	 * <p>addDecisionService method adds a decision service to this CcServer.
	 * </p><p>
	 * Guarantees thread safety.
	 *</p>
	 * @param astrDecisionServiceName String name of the decision service.
	 * 
	 * @param astrDradazaURI String URI to the dradaza ruleset.
	 * 
	 * @param abAutoReload boolean specifies whether the rules are reloaded.
	 * 
	 * @throws CcServerDecisionServiceAlreadyRegisteredException 
	 * @throws CcServerInvalidArgumentException 
	 * @throws CcServerFileOrDirNotFoundException 
	 * 
	 */
	public void addDecisionService( String astrDecisionServiceName, String astrDradazaURI, boolean abAutoReload ) throws CcServerDecisionServiceAlreadyRegisteredException, CcServerFileOrDirNotFoundException, CcServerInvalidArgumentException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException{
		// The defaults are minimum pool size 1, maximum pool size 1, and auto-detected XML style.
		addDecisionService(
			astrDecisionServiceName,
			astrDradazaURI,
			abAutoReload,
			1,
			1,
			ICcServer.XML_STYLE_AUTODETECT
		);
	}
	
	/**
	 * <p>
	 * addDecisionService method adds a decision service to this CcServer.
	 * </p><p>
	 * Guarantees thread safety.
	 *</p>
	 * @param astrDecisionServiceName String name of the decision service.
	 * 
	 * @param astrDradazaURI String URI to the dradaza ruleset.
	 * 
	 * @param abAutoReload boolean specifies whether the rules are reloaded.
	 * @param aiMinSize
	 * @param aiMaxSize
	 * @param astrMessStructType 
	 * 
	 * @throws CcServerDecisionServiceAlreadyRegisteredException 
	 * @throws CcServerInvalidArgumentException 
	 * @throws CcServerFileOrDirNotFoundException 
	 * 
	 */
	public void addDecisionService( String astrDecisionServiceName, String astrDradazaURI, boolean abAutoReload, int aiMinSize, int aiMaxSize, String astrMessStructType ) throws CcServerDecisionServiceAlreadyRegisteredException, CcServerFileOrDirNotFoundException, CcServerInvalidArgumentException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException {
		addDecisionService(
			astrDecisionServiceName,
			astrDradazaURI,
			abAutoReload,
			aiMinSize,
			aiMaxSize,
			astrMessStructType,
			ICcServer.DATABASE_ACCESS_NONE,		// default to Database Access OFF
			"ALL",								// default to return All objects from queries 
			null								// default to nothing in Database access properties
		);
	}

	/**
	 * Public entry points pass false here, so their arguments go through the same validation as
	 * CDD rows.
	 */
	public void addDecisionService( String astrDecisionServiceName, String astrDradazaURI, boolean abAutoReload, int aiMinSize, int aiMaxSize, String astrMessStructType, String astrDatabaseAccessMode, String astrDatabaseAccessReturnEntitiesMode, String astrDatabaseAccessPropertiesPath) throws CcServerDecisionServiceAlreadyRegisteredException, CcServerFileOrDirNotFoundException, CcServerInvalidArgumentException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException {
		addDecisionService(
			astrDecisionServiceName,
			astrDradazaURI,
			abAutoReload,
			aiMinSize,
			aiMaxSize,
			astrMessStructType,
			astrDatabaseAccessMode,
			astrDatabaseAccessReturnEntitiesMode,
			astrDatabaseAccessPropertiesPath,
			false
		);
	}
	
	/**
	 * Every add ends up here. It is synchronized on this instance, the same lock as loadFromCdd,
	 * so that method's nested call re-enters without blocking.
	 */
	private synchronized CcServerPool addDecisionService( String astrDecisionServiceName, String astrDradazaURI, boolean abAutoReload, int aiMinSize, int aiMaxSize, String astrMessStructType, String astrDatabaseAccessMode, String astrDatabaseAccessReturnEntitiesMode, String astrDatabaseAccessProperties, boolean abLoadedFromCdd ) throws CcServerDecisionServiceAlreadyRegisteredException, CcServerFileOrDirNotFoundException, CcServerInvalidArgumentException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException {
		
		if(Log.INFO <= Log._iLogLevel){
			String lstrDebugStatement = "";
			lstrDebugStatement += "astrDecisionServiceName = " + astrDecisionServiceName + "\n";
			lstrDebugStatement += "astrDradazaURI = " + astrDradazaURI + "\n";
			lstrDebugStatement += "abAutoReload = " + abAutoReload + "\n";
			lstrDebugStatement += "aiMinSize = " + aiMinSize + "\n";
			lstrDebugStatement += "aiMaxSize = " + aiMaxSize + "\n";
			lstrDebugStatement += "astrMessStructType = " + astrMessStructType + "\n";
			lstrDebugStatement += "astrDatabaseAccessMode = " + astrDatabaseAccessMode + "\n";
			lstrDebugStatement += "astrDatabaseAccessReturnEntitiesMode = " + astrDatabaseAccessReturnEntitiesMode + "\n";
			lstrDebugStatement += "astrDatabaseAccessProperties = " + astrDatabaseAccessProperties + "\n";
			lstrDebugStatement += "abLoadedFromCdd = " + abLoadedFromCdd + "\n";
			Log.logInfo("CcServerImpl.addDecisionService(...) --- Start" ,this);
			Log.logInfo("CcServer.addDecisionService() INPUTS:\n" + lstrDebugStatement ,this);
		}
		
		// Create a CddData object in order to perform validation and pre-processing
		// Skip this step if already loading from CDD ...
		if(!abLoadedFromCdd) {
			try {
				// The arguments are wrapped as a single-row CDD collection so they pass through
				// the same checks as a file entry. A failure here happens before the license
				// lookup or any change to the pool map.
				CcServerCddData lCcServerCddData = new CcServerCddData(true);
				lCcServerCddData.setDecisionServiceName(astrDecisionServiceName);
				lCcServerCddData.setDradazaURI(astrDradazaURI);
				lCcServerCddData.setReloadRules(abAutoReload);
				lCcServerCddData.setMinSize(aiMinSize);
				lCcServerCddData.setMaxSize(aiMaxSize);
				lCcServerCddData.setMsgStructureType(astrMessStructType);
				lCcServerCddData.setDynamicDatabaseAccessMode(astrDatabaseAccessMode);
				lCcServerCddData.setReturnEntitiesMode(astrDatabaseAccessReturnEntitiesMode);
				lCcServerCddData.setDynamicDatabaseAccessPropertiesPath(astrDatabaseAccessProperties);
				
				Vector lvectServerCddData = new Vector();
				lvectServerCddData.add(lCcServerCddData);
				
				preProcessAndValidateCcServerData(lvectServerCddData);
			} catch(CcServerDecisionServiceAlreadyRegisteredException e){
				Log.logException(e, "CcServerImpl.addDecisionService(..)", this);
				throw e;
			} catch(CcServerFileOrDirNotFoundException e){
				Log.logException(e, "CcServerImpl.addDecisionService(..)", this);
				throw e;
			} catch(CcServerInvalidArgumentException e){
				Log.logException(e, "CcServerImpl.addDecisionService(..)", this);
				throw e;
			} catch(CcServerInvalidDecisionServiceException e) {
				Log.logException(e, "CcServerImpl.addDecisionService(..)", this);
				throw e;
			} catch(CcServerLicenseViolationException e) {
				Log.logException(e, "CcServerImpl.addDecisionService(..)", this);
				throw e;
			} catch(Throwable e) {
				Log.logException(e, "CcServer.addDecisionService(String)", this);
				throw new CcServerInvalidArgumentException(new Exception(e), "Failure");
			}
		}
		
		// Cache the server license; it is looked up again while none has been obtained
		if (iServerLicense == null) {
			iServerLicense = CcServerUtilities.processNewServerLicense();
		}

		CcServerPoolManager lPoolManager;
		//get pool manager for DS.  If this is the first pool (or previous was unloaded) create manager
		lPoolManager = (CcServerPoolManager)iCcServerPoolManagerMap.get(astrDecisionServiceName);
		// A new manager is created when none exists for the name or when the existing one is
		// inactive.
		if (lPoolManager == null || !lPoolManager.isCurrentlyActive()) {
			lPoolManager = new CcServerPoolManager();
			iCcServerPoolManagerMap.put(astrDecisionServiceName, lPoolManager);
		}

		// Each add builds a fresh pool that shares the same parent class loader.
		CcServerPool lCCSP = new CcServerPool(iClassLoaderParent);

		// The license's reactor limit is passed to the pool at deployment.
		int liLicMaxReactors = Integer.valueOf(iServerLicense.getMaxReactors()).intValue();
		
		// database access properties; stays null unless both a mode and a properties path are given
		Properties lpropDatabaseProperties = null;

		// Properties are read only when both the mode and the path are non-null. Otherwise the
		// pool is deployed with null properties.
		if (astrDatabaseAccessMode != null && astrDatabaseAccessProperties != null) {
			try {
				// Here the path is opened as a file path, resolved relative to the working
				// directory when it is not absolute. It is not loaded as a class path resource.
				File lFilePropertiesFile = new File(astrDatabaseAccessProperties);
				// The stream is closed even when load() throws.
				try (FileInputStream lfisDatabaseProperties = new FileInputStream(lFilePropertiesFile)) {
					lpropDatabaseProperties = new Properties();
					lpropDatabaseProperties.load(lfisDatabaseProperties);
				}
				
				// This is an exact, case-sensitive match on "R". Any other mode leaves the loaded
				// properties as they are.
				if (astrDatabaseAccessMode.equals("R")) {
					// In read-only mode, the datastore is marked read-only and write attempts are
					// set to be ignored. These entries override any values with the same keys from
					// the file.
					lpropDatabaseProperties.put("org.jpox.readOnlyDatastore", String.valueOf(true));
					lpropDatabaseProperties.put("org.jpox.readOnlyDatastoreAction", "IGNORE");
				}
				
			} catch (FileNotFoundException e) {
				// A missing file, a read error, and any other failure are all reported as an
				// invalid argument, with the cause attached.
				CcServerInvalidArgumentException lEx = new CcServerInvalidArgumentException(e, "CcServerImpl.astrDatabaseAccessPropertiesPath() astrDatabaseAccessPropertiesPath == null", this);
				Log.logException(lEx, "CcServerImpl.addDecisionService(..)", this);
				throw lEx;
			} catch (IOException e) {
				CcServerInvalidArgumentException lEx = new CcServerInvalidArgumentException(e, "CcServerImpl.astrDatabaseAccessPropertiesPath() astrDatabaseAccessPropertiesPath == null", this);
				Log.logException(lEx, "CcServerImpl.addDecisionService(..)", this);
				throw lEx;
			} catch (Throwable e) {
				CcServerInvalidArgumentException lEx = new CcServerInvalidArgumentException(new Exception(e), "CcServerImpl.astrDatabaseAccessPropertiesPath() astrDatabaseAccessPropertiesPath == null", this);
				Log.logException(lEx, "CcServerImpl.addDecisionService(..)", this);
				throw lEx;
			}	
		}	
		
		lCCSP.deployPool(astrDecisionServiceName, astrDradazaURI, abAutoReload,
	    		    	 aiMinSize, aiMaxSize, astrMessStructType,
	    		    	 astrDatabaseAccessMode, astrDatabaseAccessReturnEntitiesMode,
	    		    	 lpropDatabaseProperties, abLoadedFromCdd, liLicMaxReactors);

		// The pool is deployed, add it to the pool manager.
		lPoolManager.addCcServerPool(lCCSP);
		
		// Start up server maintenance if it is configured to start at startup
		if(CcServerUtilities.ibStartMaintenanceAtStartup) {
			activateServerMaintenance();
		}
		
	    if(Log.INFO <= Log._iLogLevel){
			Log.logInfo("CcServerImpl.addDecisionService(...) --- Completed" ,this);
			// The list of deployed names is built only when info logging is on.
			Log.logInfo("CcServerImpl.addDecisionService(..) Deployed Decision Service Names: "+getDecisionServiceNames() ,this);
		}
		return lCCSP;
	}
	
	/**
	 * <p>addDecisionService method adds a decision service to this CcServer.
	 * </p><p>
	 * Guarantees thread safety.
	 *</p>
	 * @param astrDecisionServiceName String name of the decision service.
	 * @param aisRuleset input stream of the dradaza ruleset.
	 * 
	 * @param abAutoReload boolean specifies whether the rules are reloaded.
	 * @param astrRulesetName String name of the ruleset; not used.
	 * 
	 * @throws CcServerDecisionServiceAlreadyRegisteredException 
	 * @throws CcServerInvalidArgumentException 
	 * @throws CcServerFileOrDirNotFoundException 
	 * @throws CcServerInvalidInputStreamException 
	 * 
	 */
	public void addDecisionService(
		String astrDecisionServiceName,
		InputStream aisRuleset,
		boolean abAutoReload,
		String astrRulesetName
	) throws CcServerDecisionServiceAlreadyRegisteredException, CcServerFileOrDirNotFoundException, CcServerInvalidArgumentException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException, CcServerInvalidInputStreamException{
		// The ruleset name is ignored. Only the name, stream, and reload flag are passed on.
		addDecisionService(
			astrDecisionServiceName,
			aisRuleset,
			abAutoReload);
	}
	
	/**
	 * <p>addDecisionService method adds a decision service to this CcServer.
	 * </p><p>
	 * Guarantees thread safety.
	 *</p>
	 * @param astrDecisionServiceName String name of the decision service.
	 * @param aisRuleset input stream of the dradaza ruleset.
	 * @param abAutoReload boolean specifies whether the rules are reloaded.
	 * @throws CcServerFileOrDirNotFoundException 
	 * @throws CcServerInvalidInputStreamException 
	 */
	public void addDecisionService(String astrDecisionServiceName, InputStream aisRuleset, boolean abAutoReload) throws CcServerDecisionServiceAlreadyRegisteredException, CcServerFileOrDirNotFoundException, CcServerInvalidArgumentException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException, CcServerInvalidInputStreamException{

		// The defaults are minimum pool size 1, maximum pool size 1, and auto-detected XML style,
		// the same as the URI-based overload.
		addDecisionService(
				astrDecisionServiceName,
				aisRuleset,
				abAutoReload,
				1,
				1,
				ICcServer.XML_STYLE_AUTODETECT
		);
	}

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
        if (Log.INFO <= Log._iLogLevel) {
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

        if (Log.INFO <= Log._iLogLevel) {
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
        if (Log.INFO <= Log._iLogLevel) {
            String lstrDebugStatement = "";
            lstrDebugStatement += "astrDecisionServiceName = " + astrDecisionServiceName  + "\n";
            Log.logInfo("CcServer.removeDecisionService() INPUTS:\n" + lstrDebugStatement, this);         
        }
        //end debug

        this.canDecisionServiceBeRemoved(astrDecisionServiceName);

        iCcServerPoolManagerMap.remove(astrDecisionServiceName);
    }    

    /**
     * canDecisionServiceVersionBeRemoved throws if that version cannot be removed. Otherwise only
     * that version's pool leaves the service's manager; the other versions stay registered.
     */
    public void removeDecisionService(String astrDecisionServiceName, int aiTargetVersionNumber) throws CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerInvalidArgumentException {

        //begin debug
        if (Log.INFO <= Log._iLogLevel) {
            String lstrDebugStatement = "";
            lstrDebugStatement += "astrDecisionServiceName = " + astrDecisionServiceName  + "\n";
            lstrDebugStatement += "aiTargetVersionNumber = " + aiTargetVersionNumber  + "\n";
            Log.logInfo("CcServer.removeDecisionService() INPUTS:\n" + lstrDebugStatement, this);         
        }
        //end debug

        this.canDecisionServiceVersionBeRemoved(astrDecisionServiceName, aiTargetVersionNumber);

        CcServerPoolManager lPoolManager = (CcServerPoolManager) iCcServerPoolManagerMap.get(astrDecisionServiceName);
        lPoolManager.removeCcServerPool(lookupCcServerPool(astrDecisionServiceName, new Integer(aiTargetVersionNumber), null));
    }

    /** 
     * <b>Method Description:</b>
     * <p>This method searches for all Decision Services currently registered with the Dradaza Server (all versions)
     * and unregisters every Decision Service none of whose versions was loaded via a .cdd file.
     * This method has void return and will not throw exceptions
     * if a Decision Service can not be unregistered.</p>
     */
    public void clearAllNonCddDecisionServices() {
		// Names are collected first and removed in a second pass, because removing keys from the
		// HashMap while its key-set iterator is open would make the next iterator call throw
		// ConcurrentModificationException.
		Vector lvectServicesToBeRemoved = new Vector();
		Set lSetOfDecisionServiceNames = iCcServerPoolManagerMap.keySet();
		Iterator litDecisionServiceNames = lSetOfDecisionServiceNames.iterator();
		
		//iterate through each of the Decision Service Names and check if they can be removed.
		while (litDecisionServiceNames.hasNext()) {
			// The try sits inside the loop so one name that fails its check is logged and skipped
			// without stopping the check of the remaining names.
			try {
				String lstrDecisionServiceName = (String) litDecisionServiceNames.next();
			
				// This returns normally only when the name maps to a pool manager and none of its
				// versions was loaded from a .cdd file. Any exception leaves the name out of the
				// removal list.
				canDecisionServiceBeRemoved(lstrDecisionServiceName);
		
				//this means no exception was thrown.  Okay to delete all versions of this DS
				lvectServicesToBeRemoved.add(lstrDecisionServiceName);
			} catch (CcServerException se) {
				Log.logException(se);
			} catch (Throwable se) {
				// Any other error is also only logged, so this method never throws for a single
				// bad entry.
				Log.logException(se);
			}
		}
		
		//iterate through the 'managers' of all the DS versions which can be removed and delete them
		Iterator litRemoveNames = lvectServicesToBeRemoved.iterator();
		// Removing a name drops its pool manager and with it every version registered under that
		// name.
		while (litRemoveNames.hasNext()) {
			String lstrName = (String) litRemoveNames.next();
			iCcServerPoolManagerMap.remove(lstrName);				
		}
    }

    /** 
     * <b>Method Description:</b>
     * <p>This method searches for all versions of the Decision Service currently registered with the 
     * Dradaza Server and determines if the file locations for any version of this Decision Service were loaded 
     * via a .cdd file.  If any one version of the Decision Service was loaded via a .cdd file then the entire 
     * list of Decision Services can NOT be unregistered from the Dradaza Server through the removal methods of
     * this class.  When the removal operation fails an exception will be thrown.</p>
     *
     */
    private void canDecisionServiceBeRemoved(String astrDecisionServiceName) throws CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerInvalidArgumentException {

        // The inputs string is built and logged only when Log._iLogLevel is at least 40. At lower
        // levels the method skips straight to the checks.
        if (Log.INFO <= Log._iLogLevel) {
        	String lstrDebugStatement = "";
			lstrDebugStatement += "astrDecisionServiceName = "
			+ astrDecisionServiceName + "\n";
			Log.logInfo("CcServer.canDecisionServiceBeRemoved() INPUTS:\n" + lstrDebugStatement, (Object) this);
        }

        // A null or empty name is rejected before the map lookup, so the lookup never runs with
        // such a key.
        if (astrDecisionServiceName == null || astrDecisionServiceName.length() == 0) {
			CcServerInvalidArgumentException se = new CcServerInvalidArgumentException("CcServer.canAddDecisionServiceVersionsBeRemoved() Invalid Decision Service Name....value is null or of length of 0");
			Log.logException(se);
            throw se;
        }
        
        CcServerPoolManager lPoolManager = (CcServerPoolManager) iCcServerPoolManagerMap.get(astrDecisionServiceName);
        
        // A name that is absent from the map is reported as not registered and is not treated as
        // removable.
        if (lPoolManager == null) {
    		CcServerDecisionServiceNotRegisteredException se = new CcServerDecisionServiceNotRegisteredException("CcServer.canAddDecisionServiceVersionsBeRemoved() Decision Service: " + astrDecisionServiceName + " is not registered.  Update failed.");
    		Log.logException(se);
            throw se;
        }
        
        // Every version is checked, not just the highest one. A single .cdd-loaded version blocks
        // removal of the whole name.
        Vector lvectSortedCcServerPools = lPoolManager.getAllCcServerPools();
        Iterator litSortedCcServerPools = lvectSortedCcServerPools.iterator();
        
        while (litSortedCcServerPools.hasNext()) {
            CcServerPool lPool = (CcServerPool) litSortedCcServerPools.next();
        	
	        // The loop stops at the first .cdd-loaded version found. For example, with versions 1
	        // and 2 where only 1 came from a .cdd file, the exception names version 1.
	        if (lPool.isLoadedFromCdd()) {
	    		CcServerDecisionServiceLoadedFromCddException se = new CcServerDecisionServiceLoadedFromCddException("CcServer.canAddDecisionServiceVersionsBeRemoved() Decision Service: " + astrDecisionServiceName + " has atleast one DS Version {" + lPool.getServerPoolDradazaVersion()+ "} " +
	    				"that was loaded through a .cdd file and therefore cannot be modified through this method.  Update failed.");
	    		Log.logException(se);
	            throw se;
	        }
        }
    }

    /** 
     * <b>Method Description:</b>
     * <p>This method searches for a specified version of the Decision Service currently registered with the 
     * Dradaza Server and determines if the file locations for this specified version of the Decision Service  
     * were loaded via a .cdd file.  If this specified version of the Decision Service was loaded via a .cdd file then 
     * the specified version can NOT be unregistered from the Dradaza Server through the removal methods of
     * this class.  When the removal operation fails an exception will be thrown.</p>
     *
     */
    private void canDecisionServiceVersionBeRemoved(String astrDecisionServiceName, int aiTargetVersionNumber) throws CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerInvalidArgumentException {

        if (Log.INFO <= Log._iLogLevel) {
        	String lstrDebugStatement = "";
			lstrDebugStatement += "astrDecisionServiceName = "
			+ astrDecisionServiceName + "\n";
			lstrDebugStatement += "aiTargetVersionNumber = "
			+ aiTargetVersionNumber + "\n";
			Log.logInfo("CcServer.canDecisionServiceBeRemoved() INPUTS:\n" + lstrDebugStatement, (Object) this);
        }

        if (astrDecisionServiceName == null || astrDecisionServiceName.length() == 0) {
			CcServerInvalidArgumentException se = new CcServerInvalidArgumentException("CcServer.removeDecisionService() Invalid Decision Service Name....value is null or of length of 0");
			Log.logException(se);
            throw se;
        }
        
        
        // use lookup method to find the pool for this ds and target version number.  Exception thrown here if
        // ds not registered
        CcServerPool lPool = lookupCcServerPool(astrDecisionServiceName, new Integer(aiTargetVersionNumber), null);
        
        // Only the requested version is checked here. Other versions of the same name loaded from
        // a .cdd file do not block it.
        if (lPool.isLoadedFromCdd()) {
    		CcServerDecisionServiceLoadedFromCddException se = new CcServerDecisionServiceLoadedFromCddException("CcServer.removeDecisionService() Decision Service: " + astrDecisionServiceName + " " +
    				"was loaded through a .cdd file and therefore cannot be modified through this method.  Update failed.");
    		Log.logException(se);
            throw se;
        }

    }
    
    /**
     * <b>Method Description:</b>
     * <p>
     * This method is used to set the directory path where Error Logs will be
     * written to from a particular JVM. This field takes a valid Path String
     * as an input parameter. 
     * 
     */
    public synchronized void setLogPath(String astrLogPath) throws CcServerInvalidArgumentException {
    	if (Log.INFO <= Log._iLogLevel) {
    		String lstrDebugStatement = "";
    		lstrDebugStatement += "astrLogPath = "
    			+ astrLogPath
    			+ "\n";
    		Log.logInfo("CcServer.setLogPath() INPUTS:\n" + lstrDebugStatement, (Object) this);
    	}

		if (astrLogPath == null) {
			CcServerInvalidArgumentException se = new CcServerInvalidArgumentException("CcServer.setLogPath() Invalid Log Path Name....argument is null",(Object) this);
			Log.logException(se);
            throw se;
		}

		// An existing directory is accepted as is. A missing path is created together with any
		// missing parent directories.
		File lFile = new File(astrLogPath);
		if (!lFile.exists()) {
			boolean lbResult = lFile.mkdirs();
			
			// The log path is left unchanged when the directory cannot be created.
			if (!lbResult) {
				CcServerInvalidArgumentException se = new CcServerInvalidArgumentException("CcServer.setLogPath() Invalid Log Path Name....Unable to create new directory: " + astrLogPath,(Object) this);
				Log.logException(se);
	            throw se;
			}				
		} else {
			// An existing path must be a directory. A plain file of that name is rejected rather
			// than replaced.
			if (!lFile.isDirectory()) {
				CcServerInvalidArgumentException se = new CcServerInvalidArgumentException("CcServer.setLogPath() Invalid Log Path Name....Invalid Directory because a file with the same name exists: " + astrLogPath,(Object) this);
				Log.logException(se);
	            throw se;
			}
		}

		// This is reached only after the path is known to be an existing or newly created
		// directory.
		Log.setLogPath(astrLogPath);
    	
    }

    /**
     * <b>Method Description:</b>
     * <p>
     * This method is used to set the level at which messages and exceptions
     * will be written to the log for a particular JVM. This field accepts one
     * of the String values in Log.SUPPORTED_LOG_LEVELS as an input parameter.
     * 
     */
    public synchronized void setLogLevel(String astrLogLevel) throws CcServerInvalidArgumentException {
    	if (Log.INFO <= Log._iLogLevel) {
    		String lstrDebugStatement = "";
    		lstrDebugStatement += "astrLogLevel = "
    			+ astrLogLevel
    			+ "\n";
    		Log.logInfo("CcServer.setLogLevel() INPUTS:\n" + lstrDebugStatement, (Object) this);
    	}
    	
    	if (astrLogLevel == null) {
			CcServerInvalidArgumentException se = new CcServerInvalidArgumentException("CcServer.setLogLevel() Invalid Log Path Name....argument is null",(Object) this);
			Log.logException(se);
            throw se;
    	}

		String lstrSupportedLogLevels[] = Log.SUPPORTED_LOG_LEVELS;
		
		// The match uses equals, so it is exact and case-sensitive. The first matching entry
		// applies the level and returns at once.
		for (int liCounter = 0; liCounter < lstrSupportedLogLevels.length; liCounter++) {
			if (astrLogLevel.equals(lstrSupportedLogLevels[liCounter])) {
		    	Log.setLogLevel(astrLogLevel);
				return;
			}
			
		}
		
		// This is reached only when no supported level matched. The rejected value is placed into
		// the bundle's message pattern as argument {0}.
		MessageFormat lMessageFormat = new MessageFormat("");
		lMessageFormat.applyPattern(CcMasterBundle.getString("SERVER_EXCEPTION_INVALID_LOG_LEVEL")); 
		Object []lobjArrMessageArguments = new Object[1];
		lobjArrMessageArguments[0] = astrLogLevel;
		throw new CcServerInvalidArgumentException(lMessageFormat.format(lobjArrMessageArguments), (Object) this);

    }
    
    
    /** 
     * <b>Method Description:</b>
     * <p>This method is used to start the Dynamic Update Monitoring Service within the Dradaza Server.  The 
     * Dynamic Update Monitoring Service is what facilitates the auto reload functionality within the Dradaza 
     * Server.  This method will create and start the Server Maintenance processes to perform these update operations 
     * in the background based on the defined interval times for reported changes in .cdd files for the Dradaza Server.<p>
     *
     */
    public void startDynamicUpdateMonitoringService() {
        executeDynamicUpdateMonitoringService(true);
    }

    /** 
     * <b>Method Description:</b>
     * <p>This method is used to stop the Dynamic Update Monitoring Service within the Dradaza Server.  The 
     * Dynamic Update Monitoring Service is what facilitates the auto reload functionality within the Dradaza 
     * Server.  This method will stop any/all current Server Maintenance processes and shutdown the Dynamic Update 
     * Monitoring Service for the Dradaza Server.  This also means that subsequent auto updates will not be performed 
     * in the background based on the defined interval times for reported changes in .cdd files for the Dradaza Server
     * until the Dynamic Update Monitoring Service is restarted.<p>
     *
     */
    public void stopDynamicUpdateMonitoringService() {
        executeDynamicUpdateMonitoringService(false);
    }

    /**
     * This is synchronized on the server instance, so a start and a stop cannot interleave, and a
     * stop holds the lock for the whole wait.
     */
    private synchronized void executeDynamicUpdateMonitoringService(boolean abStartService) {
    	if (Log.INFO <= Log._iLogLevel) {
    		String lstrDebugStatement = "";
    		lstrDebugStatement += "abStartService = "
    			+ abStartService
    			+ "\n";
    		Log.logInfo("CcServer.executeDynamicUpdateMonitoringService() INPUTS:\n" + lstrDebugStatement, (Object) this);
    	}

    	// Starting does not touch the current maintenance object's .cdd list. Only the stop path
    	// replaces the object.
    	if (abStartService) {
    		activateServerMaintenance();
    		return;
    	}
    	
		// Stopping blocks the caller until the maintenance object reports it is no longer alive.
		System.out.println("CcServer shutdown of the Server Maintenance Process......begin");
		// keep asking the maintenance thread to shut down until it has died, checking every 2 seconds
		while (true) {
			// The shutdown request is repeated on every pass, not sent once.
			iCCSM.shutdownMaintenanceService();
			if(iCCSM.isAlive()) {
				System.out.print(".");
				// Any exception from the sleep, including an interrupt, is ignored and the loop
				// keeps waiting.
				try { Thread.currentThread().sleep(2000);} catch (Exception ex1) { }
			} else {

				break;
			}
		}
		System.out.println("\nCcServer shutdown of the Server Maintenance Process......complete");

		// replace the stopped maintenance object with a new one that keeps the same .cdd files
		CcServerMaintenance lTempMaintenance = new CcServerMaintenance(this);		
		lTempMaintenance.setServerMaintenanceCdds(iCCSM.getServerMaintenanceCdds());
		// The field is swapped only after the old object has died, so a later start uses the fresh
		// object with the same .cdd files.
		iCCSM = lTempMaintenance;
    }

    /** 
     * <b>Method Description:</b>
     * <p>This is a wrapper methods used to modify the auto reload flag for a registered Decision Service.  This method
     * will only modify the highest version of the specified Decision Service.  The Dradaza Server
     * can have multiple versions of the same Decision Service registered.  This method will take the 
     * specified Decision Service name to search the registered Decision Services and then finally modify the 
     * specified property.  If the specified Decision Service name is not currently registered in the Dradaza Server 
     * then an exception will be thrown.</p>
     *
     */
    public void modifyDecisionServiceAutoReload(String astrDecisionServiceName, boolean abNewAutoReload) throws CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerInvalidArgumentException {

        if (Log.INFO <= Log._iLogLevel) {
        	String lstrDebugStatement = "";
			lstrDebugStatement += "astrDecisionServiceName = "
			+ astrDecisionServiceName + "\n";
			lstrDebugStatement += "abNewAutoReload = "
			+ abNewAutoReload + "\n";
			Log.logInfo("CcServer.modifyDecisionServiceAutoReload() INPUTS:\n" + lstrDebugStatement, (Object) this);
        }
        
        if (astrDecisionServiceName == null || astrDecisionServiceName.length()==0){
        	CcServerInvalidArgumentException se = new CcServerInvalidArgumentException("CcServer.modifyDecisionServiceAutoReload(String, boolean) astrDecisionServiceName == null or empty string: value = " +  astrDecisionServiceName, (Object) this);
        	Log.logException(se);
        	throw se;
        }

        //use the pool manager to retrieve the highest version number used as the key to retrieve the pool
        int liMaxPoolVersion = this.lookupCcServerPoolHighestVersionNumber(astrDecisionServiceName);

        // This delegates to the version-specific overload, which validates the name again and
        // rejects a .cdd-loaded version.
        modifyDecisionServiceAutoReload(astrDecisionServiceName, liMaxPoolVersion, abNewAutoReload);
    }

    /** 
     * <b>Method Description:</b>
     * <p>This is the primary methods used to modify the auto reload flag for a registered Decision Service.  This method
     * will only modify the specified version of the specified Decision Service.  The Dradaza Server
     * can have multiple versions of the same Decision Service registered.  This method will take the 
     * specified Decision Service name to search the registered Decision Services and then finally modify the 
     * specified property.  If the specified Decision Service name is not currently registered in the Dradaza Server 
     * then an exception will be thrown.</p>
     *
     */
    public void modifyDecisionServiceAutoReload(String astrDecisionServiceName, int aiTargetVersionNumber, boolean abNewAutoReload) throws CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerInvalidArgumentException {

        if (Log.INFO <= Log._iLogLevel) {
        	String lstrDebugStatement = "";
			lstrDebugStatement += "astrDecisionServiceName = "
			+ astrDecisionServiceName + "\n";
			lstrDebugStatement += "aiTargetVersionNumber = "
			+ aiTargetVersionNumber + "\n";
			lstrDebugStatement += "abNewAutoReload = "
			+ abNewAutoReload + "\n";
			Log.logInfo("CcServer.modifyDecisionServiceAutoReload() INPUTS:\n" + lstrDebugStatement, (Object) this);
        }

        if (astrDecisionServiceName == null || astrDecisionServiceName.length()==0){
        	CcServerInvalidArgumentException se = new CcServerInvalidArgumentException("CcServer.modifyDecisionServiceAutoReload(String, boolean) astrDecisionServiceName == null or empty string: value = " +  astrDecisionServiceName, (Object) this);
        	Log.logException(se);
        	throw se;
        }
        
        // The lookup runs before the .cdd check, so an unregistered name or version fails before
        // the auto reload flag is looked at.
        CcServerPool lPool = this.lookupCcServerPool(astrDecisionServiceName, new Integer(aiTargetVersionNumber), null);

        // Only pools registered outside a .cdd file can be changed here. Pools loaded from a .cdd
        // file are left untouched.
        if (lPool.isLoadedFromCdd()) {
    		CcServerDecisionServiceLoadedFromCddException se = new CcServerDecisionServiceLoadedFromCddException("CcServer.modifyDecisionServiceAutoReload() Decision Service: " + astrDecisionServiceName + " " +
    				"was loaded through a .cdd file and therefore cannot be modified through this method.  Update failed.", (Object) this);
    		Log.logException(se);
            throw se;
        }

        lPool.setAutoReload(abNewAutoReload);

    }
    
    /** 
     * <b>Method Description:</b>
     * <p>This operation is used to modify the minimum and maximum pool sizes associated with a registered
     * Decision Service.  The highest version number within the pool manager for the specified Decision Service name 
     * will be modified with the new values for the minimum and maximum pool sizes.  The Dradaza Server can have multiple versions of the 
     * same Decision Service registered at the same time. Thus, this method will take the 
     * specified Decision Service name to search for the matching registered Decision Service with the highest version number
     *  then modify the specified properties accordingly.  If the specified Decision Service name is not currently registered 
     *  in the Dradaza Server then an exception will be thrown.</p>
     *
     */
    public void modifyDecisionServicePoolSizes(String astrDecisionServiceName, int aiNewMinPoolSize, int aiNewMaxPoolSize) throws CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerLicenseViolationException, CcServerInvalidArgumentException {

        if (Log.INFO <= Log._iLogLevel) {
        	String lstrDebugStatement = "";
			lstrDebugStatement += "astrDecisionServiceName = "
			+ astrDecisionServiceName + "\n";
			lstrDebugStatement += "aiNewMinPoolSize = "
			+ aiNewMinPoolSize + "\n";
			lstrDebugStatement += "aiNewMaxPoolSize = "
			+ aiNewMaxPoolSize + "\n";
			Log.logInfo("CcServer.modifyDecisionServicePoolSizes() INPUTS:\n" + lstrDebugStatement, (Object) this);
        }
        
        if (astrDecisionServiceName == null || astrDecisionServiceName.length()==0){
        	CcServerInvalidArgumentException se = new CcServerInvalidArgumentException("CcServer.modifyDecisionServicePoolSizes() Invalid Decision Service Name....value is null or of length of 0", (Object) this);
        	Log.logException(se);
        	throw se;
        }

        //use the pool manager to retrieve the highest version number used as the key to retrieve the pool
        int liMaxPoolVersion = this.lookupCcServerPoolHighestVersionNumber(astrDecisionServiceName);

        // The highest version is resolved once, before the delegate runs its own checks against
        // that version number.
        modifyDecisionServicePoolSizes(astrDecisionServiceName, liMaxPoolVersion, aiNewMinPoolSize, aiNewMaxPoolSize);
    }
    
    /** 
     * <b>Method Description:</b>
     * <p>This is the primary operation used to modify the minimum and maximum pool sizes associated with a registered
     * Decision Service.  Based on the specified Decision Service name and target version number, this operation will 
     * modify the minimum and maximum pool sizes accordingly.  The Dradaza Server can have multiple versions of the 
     * same Decision Service registered at the same time. Thus, this method will take the 
     * specified Decision Service name to search the registered Decision Services and then modify the specified properties
     *  for the specified version number.  If the specified Decision Service name is not currently registered in the Dradaza Server 
     *  then an exception will be thrown.</p>
     *
     */
    public void modifyDecisionServicePoolSizes(String astrDecisionServiceName, int aiTargetVersionNumber, int aiNewMinPoolSize, int aiNewMaxPoolSize) throws CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerLicenseViolationException, CcServerInvalidArgumentException {

        if (Log.INFO <= Log._iLogLevel) {
        	String lstrDebugStatement = "";
			lstrDebugStatement += "astrDecisionServiceName = "
			+ astrDecisionServiceName + "\n";
			lstrDebugStatement += "aiTargetVersionNumber = "
			+ aiTargetVersionNumber + "\n";
			lstrDebugStatement += "aiNewMinPoolSize = "
			+ aiNewMinPoolSize + "\n";
			lstrDebugStatement += "aiNewMaxPoolSize = "
			+ aiNewMaxPoolSize + "\n";
			Log.logInfo("CcServer.modifyDecisionServicePoolSizes() INPUTS:\n" + lstrDebugStatement, (Object) this);
        }

        if (astrDecisionServiceName == null || astrDecisionServiceName.length()==0){
        	CcServerInvalidArgumentException se = new CcServerInvalidArgumentException("CcServer.modifyDecisionServicePoolSizes() Invalid Decision Service Name....value is null or of length of 0", (Object) this);
        	Log.logException(se);
        	throw se;
        }
        
        // Sizes are validated before the pool lookup, so an invalid size pair is reported even
        // when the name or version is not registered.
        validatePoolSizes(aiNewMinPoolSize, aiNewMaxPoolSize);

        CcServerPool lPool = lookupCcServerPool(astrDecisionServiceName, new Integer(aiTargetVersionNumber), null);

        // The .cdd check comes after size validation, so invalid sizes are reported first for a
        // .cdd-loaded pool.
        if (lPool.isLoadedFromCdd()) {
    		CcServerDecisionServiceLoadedFromCddException se = new CcServerDecisionServiceLoadedFromCddException("CcServer.modifyDecisionServicePoolSizes() Decision Service: " + astrDecisionServiceName + " " +
    				"was loaded through a .cdd file and therefore cannot be modified through this method.  Update failed.", (Object) this);
    		Log.logException(se);
            throw se;
        }
        
        // Both sizes are set in one call, and only after every check above has passed.
        lPool.setMinAndMaxSizes(aiNewMinPoolSize, aiNewMaxPoolSize);

    }

    
    /** 
     * <b>Method Description:</b>
     * <p>This method is used to modify the message struct type for a registered Decision Service.  This method
     * will only modify the highest version of the specified Decision Service.  The Dradaza Server
     * can have multiple versions of the same Decision Service registered.  This method will take the 
     * specified Decision Service name to search the registered Decision Services and then finally modify the 
     * specified property.  If the specified Decision Service name is not currently registered in the Dradaza Server 
     * then an exception will be thrown.</p>
     *
     */
    public void modifyDecisionServiceMessageStructType(String astrDecisionServiceName, String astrNewMsgStructStyle) throws CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerInvalidArgumentException {

        if (Log.INFO <= Log._iLogLevel) {
        	String lstrDebugStatement = "";
			lstrDebugStatement += "astrDecisionServiceName = "
			+ astrDecisionServiceName + "\n";
			lstrDebugStatement += "astrNewMsgStructStyle = "
			+ astrNewMsgStructStyle + "\n";
			Log.logInfo("CcServer.modifyDecisionServiceMessageStructType() INPUTS:\n" + lstrDebugStatement, (Object) this);
        }
        
        if (astrDecisionServiceName == null || astrDecisionServiceName.length()==0){
        	CcServerInvalidArgumentException se = new CcServerInvalidArgumentException("CcServer.modifyDecisionServiceMessageStructType() Invalid Decision Service Name....value is null or of length of 0", (Object) this);
        	Log.logException(se);
        	throw se;
        }

        //use the pool manager to retrieve the highest version number used as the key to retrieve the pool
        int liMaxPoolVersion = this.lookupCcServerPoolHighestVersionNumber(astrDecisionServiceName);

        // Only the highest version's message struct type is changed. Lower versions keep their
        // current type.
        modifyDecisionServiceMessageStructType(astrDecisionServiceName, liMaxPoolVersion, astrNewMsgStructStyle);
    }
	
    /**
     * modifyDecisionServiceMessageStructType() changes the structure of the rule session messages for the given version
	 * of a registered decision service.  It will not work on decision services that were loaded through a .cdd file.
 	 * 
     * @param astrDecisionServiceName   Decision Service name as registered with the Server.
     * @param aiTargetVersionNumber The version number of the decision service to which the new Struct type should be applied.
     * @param astrNewMsgStructStyle   The message structure style desired.  Valid values are <b>'FLAT'</b>, <b>'HIER'</b> or null.

	 * @throws CcServerDecisionServiceLoadedFromCddException If the decision service was loaded through a .cdd file.
     * @throws CcServerDecisionServiceNotRegisteredException
     * @throws CcServerInvalidArgumentException If the decision service name is null or empty, or the message structure style is not valid.
     * 
     */
	public void modifyDecisionServiceMessageStructType(String astrDecisionServiceName, int aiTargetVersionNumber, String astrNewMsgStructStyle) throws CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerInvalidArgumentException {

		// The input dump is built only at log level 40 or above, so below that no strings are
		// concatenated. Logging happens before validation, so a null or empty name is still
		// recorded.
		if (Log.INFO <= Log._iLogLevel) {
			String lstrDebugStatement = "";
			
			lstrDebugStatement += "astrDecisionServiceName = "+ astrDecisionServiceName + "\n";
			lstrDebugStatement += "aiTargetVersionNumber = "+ aiTargetVersionNumber + "\n";
			lstrDebugStatement += "astrNewMsgStructStyle = "+ astrNewMsgStructStyle + "\n";
		
			Log.logInfo("CcServer.modifyDecisionServiceMessageStructType() INPUTS:\n" + lstrDebugStatement, this);
		}		

		// An empty string is rejected the same way as null. The exception is logged before it is
		// thrown.
		if (astrDecisionServiceName == null || astrDecisionServiceName.length() == 0) {
	    	CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(
	    			"CcServer.modifyDecisionServiceMessageStructType() Invalid Decision Service Name....value is null or of length of 0", this);
			Log.logException(e);
			throw e;
		}		

		//check astrNewMsgStructStyle to valid
		if (astrNewMsgStructStyle != null && (astrNewMsgStructStyle.equalsIgnoreCase("FLAT") == false &&
					astrNewMsgStructStyle.equalsIgnoreCase("HIER") == false)) {
	    	// Null is accepted and passed to the pool as is. FLAT and HIER are matched ignoring
	    	// case and passed on in the caller's spelling.
	    	CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(
		    		"CcServer.modifyDecisionServiceMessageStructType() astrNewMsgStructStyle: (" + 
		    				astrNewMsgStructStyle + ") does not match approved values of: " + 
		    				"FLAT" + ", "+
		    				"HIER" + ", <null>." , this);
			Log.logException(e);
			throw e;
		}

		
		// This targets the exact version given, not the highest one. The .cdd check that follows
		// runs before the struct type is set, so a rejected pool is left unchanged.
		CcServerPool lPool = this.lookupCcServerPool(astrDecisionServiceName, new Integer(aiTargetVersionNumber), null);

		// The message struct type is changed only after this check passes. The reactors are then
		// told to reload so they pick up the new value.
		if (lPool.isLoadedFromCdd() == true) {
			CcServerDecisionServiceLoadedFromCddException e = new CcServerDecisionServiceLoadedFromCddException(
    				"CcServer.modifyDecisionServiceMessageStructType() Decision Service: " + astrDecisionServiceName + " was loaded through a .cdd file and therefore cannot be modified through this method.  Update failed." , this);
    		Log.logException(e);
    		throw e;
		}
		
	    //change the value of the message Structure type
		lPool.setMessStructType(astrNewMsgStructStyle);
		
		//notify each of the pool's reactors that they need to reload the execution parameters
		lPool.forceAllReactorsToReloadExecutionParameters();
	}

    /**
     * modifyDecisionServiceDatabaseAccessProperties() changes the database access properties for the highest registered version
	 * of a decision service.  It will not work on decision services that were loaded through a .cdd file.
	 * The new database properties are validated against the JDO metadata and an InvalidArgument
	 * Exception is thrown on failed validation.
 	 * 
     * @param astrDecisionServiceName   Decision Service name as registered with the Server.
     * @param astrNewDatabaseAccessMode   The database access mode: "R" -> Read, "RW" -> Read/Write.  Null value disables Database Access
     * @param astrNewDatabaseAccessReturnEntities   Database access return entities setting passed on to the pool.
     * @param astrNewDatabaseAccessPropertiesPath The path of the database access properties file.
     * 
	 * @throws CcServerDecisionServiceLoadedFromCddException If the decision service was loaded through a .cdd file.
     * @throws CcServerDecisionServiceNotRegisteredException
     * @throws CcServerFileOrDirNotFoundException If the properties file does not exist or is a directory.
     * @throws CcServerInvalidArgumentException If an input argument is invalid or does not match the JDO metadata.
     * 
     * @throws CcServerLicenseViolationException If the license does not allow the requested database access setting.
     */
	public void modifyDecisionServiceDatabaseAccessProperties (String astrDecisionServiceName, String astrNewDatabaseAccessMode, String astrNewDatabaseAccessReturnEntities, String astrNewDatabaseAccessPropertiesPath) throws CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerFileOrDirNotFoundException , CcServerInvalidArgumentException, CcServerLicenseViolationException {
		if (Log.INFO <= Log._iLogLevel) {
			String lstrDebugStatement = "";
			
			lstrDebugStatement += "astrDecisionServiceName = "+ astrDecisionServiceName + "\n";
			lstrDebugStatement += "astrNewDatabaseAccessMode = "+ astrNewDatabaseAccessMode + "\n";
			lstrDebugStatement += "astrNewDatabaseAccessReturnEntities = "+ astrNewDatabaseAccessReturnEntities + "\n";
			lstrDebugStatement += "astrNewDatabaseAccessPropertiesPath = "+ astrNewDatabaseAccessPropertiesPath + "\n";
		
			Log.logInfo("CcServer.modifyDecisionServiceDatabaseAccessProperties() INPUTS:\n" + lstrDebugStatement, this);
		}		
		
		// This is the same null and empty check as in the versioned overload, run here before the
		// version lookup.
		if (astrDecisionServiceName == null || astrDecisionServiceName.length() == 0) {
	    	CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(
	    			"CcServer.modifyDecisionServiceDatabaseAccessProperties() Invalid Decision Service Name....value is null or of length of 0", this);
			Log.logException(e);
			throw e;
		}	

		// The name is checked before the highest version lookup so that lookup never receives a
		// null or empty name. The overload below repeats the same check.
		int liMaxPoolVersion = lookupCcServerPoolHighestVersionNumber(astrDecisionServiceName);
		
		modifyDecisionServiceDatabaseAccessProperties (astrDecisionServiceName, liMaxPoolVersion, 
				astrNewDatabaseAccessMode, astrNewDatabaseAccessReturnEntities, 
				astrNewDatabaseAccessPropertiesPath);
	}
	
    /**
     * modifyDecisionServiceDatabaseAccessProperties() changes the database access properties for the given version of a
	 * registered decision service.  It will not work on decision services that were loaded through a .cdd file.
	 * The new database properties are validated against the JDO metadata and an InvalidArgument
	 * Exception is thrown on failed validation.
 	 * 
     * @param astrDecisionServiceName   Decision Service name as registered with the Server.
     * @param aiTargetVersionNumber The version number of the decision service to which the new properties should be applied.
     * @param astrNewDatabaseAccessMode   The database access mode: "R" -> Read, "RW" -> Read/Write.  Null value disables Database Access
     * @param astrNewDatabaseAccessReturnEntities   Database access return entities setting passed on to the pool.
     * @param astrNewDatabaseAccessPropertiesPath The path of the database access properties file.
     * 
	 * @throws CcServerDecisionServiceLoadedFromCddException If the decision service was loaded through a .cdd file.
     * @throws CcServerDecisionServiceNotRegisteredException
     * @throws CcServerFileOrDirNotFoundException If the properties file does not exist or is a directory.
     * @throws CcServerInvalidArgumentException If an input argument is invalid or does not match the JDO metadata.
     * 
     * @throws CcServerLicenseViolationException If the license does not allow the requested database access setting.
     */
	public void modifyDecisionServiceDatabaseAccessProperties (String astrDecisionServiceName, int aiTargetVersionNumber, String astrNewDatabaseAccessMode, String astrNewDatabaseAccessReturnEntities, String astrNewDatabaseAccessPropertiesPath) throws CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerFileOrDirNotFoundException , CcServerInvalidArgumentException, CcServerLicenseViolationException {
		if (Log.INFO <= Log._iLogLevel) {
			String lstrDebugStatement = "";
			
			lstrDebugStatement += "astrDecisionServiceName = "+ astrDecisionServiceName + "\n";
			lstrDebugStatement += "aiTargetVersionNumber = "+ aiTargetVersionNumber + "\n";
			lstrDebugStatement += "astrNewDatabaseAccessMode = "+ astrNewDatabaseAccessMode + "\n";
			lstrDebugStatement += "astrNewDatabaseAccessReturnEntities = "+ astrNewDatabaseAccessReturnEntities + "\n";
			lstrDebugStatement += "astrNewDatabaseAccessPropertiesPath = "+ astrNewDatabaseAccessPropertiesPath + "\n";
		
			Log.logInfo("CcServer.modifyDecisionServiceDatabaseAccessProperties() INPUTS:\n" + lstrDebugStatement, this);
		}		
		
        // Load the server license on first use
		if ((iServerLicense == null))	{ iServerLicense = CcServerUtilities.processNewServerLicense(); }

		if (astrDecisionServiceName == null || astrDecisionServiceName.length() == 0) {
	    	CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(
	    			"CcServer.modifyDecisionServiceDatabaseAccessProperties() Invalid Decision Service Name....value is null or of length of 0", this);
			Log.logException(e);
			throw e;
		}		

		// This looks up the exact version given. The declared
		// CcServerDecisionServiceNotRegisteredException covers a name or version that is not
		// registered.
		CcServerPool lPool = this.lookupCcServerPool(astrDecisionServiceName, new Integer(aiTargetVersionNumber), null);

		// Decision services loaded through a .cdd file are rejected before any license or file
		// work, and nothing on the pool is changed.
		if (lPool.isLoadedFromCdd() == true) {
			CcServerDecisionServiceLoadedFromCddException e = new CcServerDecisionServiceLoadedFromCddException(
    				"CcServer.modifyDecisionServiceDatabaseAccessProperties() Decision Service: " + astrDecisionServiceName + " was loaded through a .cdd file and therefore cannot be modified through this method.  Update failed." , this);
    		Log.logException(e);
    		throw e;
		}
		
	    //verify input data.  If there are issues, exceptions will be thrown
	    //if the mode is not null, 1st validate that the Server license is allowed to use database access.
		//Second validate the properties files against the metadata validation
		Properties lpropDatabaseProperties =null;
		// The order is license, then mode value, then properties file. An unlicensed server
		// therefore reports a license violation even for a mode that would also be invalid.
		if (astrNewDatabaseAccessMode != null) {
			
			String lstrLicenseSingleExec=iServerLicense.getSingleExecution();
			String lstrLicenseSingleExecDatabaseAccess=iServerLicense.getSingleExecutionDatabaseAccess(); 
			String lstrLicenseBatchProcessing=iServerLicense.getBatchProcessing();
			// All three license fields must be present. A null in any one of them rejects the
			// call, even if batch processing is YES.
			if (lstrLicenseSingleExec==null || lstrLicenseSingleExecDatabaseAccess==null || lstrLicenseBatchProcessing==null) {
		    	CcServerLicenseViolationException e = new CcServerLicenseViolationException(
		    			"CcServerImpl.addDecisionService() Database Access properties were not found in CcServerLicense.  Database Access is not available with this license.", this);
				Log.logException(e);
				throw e;
			}
			
			//check the in memory license to see if database access is allowable.
			boolean lbValidDatabaseAccess=false;
			// Database access is allowed when both single execution and single execution database
			// access are YES, or when batch processing alone is YES. For example, single execution
			// YES, database access NO and batch YES is allowed, while single execution YES,
			// database access NO and batch NO is rejected. Values are compared ignoring case.
			if (lstrLicenseSingleExec.equalsIgnoreCase("YES") && lstrLicenseSingleExecDatabaseAccess.equalsIgnoreCase("YES")) {
				lbValidDatabaseAccess=true;
			}
			if (lstrLicenseBatchProcessing.equalsIgnoreCase("YES")) {
				lbValidDatabaseAccess=true;
			}
			
			if (lbValidDatabaseAccess==false) {
				CcServerLicenseViolationException e = new CcServerLicenseViolationException(
	        			"CcServerImpl.addDecisionService() Database access is not available in this version of the Server." , this);
	    		Log.logException(e);
	    		throw e;
			}

			//new mode was passed, perform validation on values passed
			if (astrNewDatabaseAccessMode.equalsIgnoreCase("R") == false && astrNewDatabaseAccessMode.equalsIgnoreCase("RW") == false) {
		    	CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(
			    		"CcServer.modifyDecisionServiceDatabaseAccessProperties() astrNewDatabaseAccessMode: (" + 
			    				astrNewDatabaseAccessMode + ") does not match approved values of: " + 
			    				"R" + ", "+
			    				"RW" + ", <null>." , this);
				Log.logException(e);
				throw e;
			}
			astrNewDatabaseAccessMode = astrNewDatabaseAccessMode.toUpperCase();
			
			//next validate entity PATH and PROPERTIES
			if (astrNewDatabaseAccessPropertiesPath == null || astrNewDatabaseAccessPropertiesPath.length()<1)	{
				CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(
		        		"CcServerImpl.modifyDecisionServiceDatabaseAccessProperties() astrNewDatabaseAccessPropertiesPath == null or empty string: value = " + astrNewDatabaseAccessPropertiesPath, this);
				Log.logException(e);
				throw e;
			}else 	{
				//we have input values
				File lFileNewDatabaseProperties = new File(astrNewDatabaseAccessPropertiesPath);
				//test the property file exists
				 if (lFileNewDatabaseProperties.exists() == false || lFileNewDatabaseProperties.isDirectory()==true)	{
					CcServerFileOrDirNotFoundException e = new CcServerFileOrDirNotFoundException(
		        				"CcServerImpl.modifyDecisionServiceDatabaseAccessProperties() lFileNewDatabaseProperties is Invalid: " + astrNewDatabaseAccessPropertiesPath, this);
					Log.logException(e);
					throw e;
				 } else 	{
					 //load the new properties and validate them
					 try	{
						 // The Properties object is assigned before loading. A load failure still
						 // leaves it set, but the method then exits through the catch blocks
						 // before anything is applied.
						 FileInputStream lfisDatabaseProperties = new FileInputStream(lFileNewDatabaseProperties);
						 lpropDatabaseProperties = new java.util.Properties();
						 // The finally block closes the stream even when load() throws, and the
						 // IOException is then reported as an invalid argument.
						 try	{
							 lpropDatabaseProperties.load(lfisDatabaseProperties);
						 } finally	{
							 lfisDatabaseProperties.close();
						 }
						 
						 //validate the database properties against the JDO metadata of the archive and the CCD
						 Document lDocumentCCD = lPool.getServerPoolsDradaza().getDocCcd();	
						 // With ibUseValidator false the file is still loaded and applied, but it
						 // is not checked against the archive and CCD metadata.
						 if (ibUseValidator)	{
							 CcServerJdoMetaDataValidator lCcServerJdoMetadataValidation = new CcServerJdoMetaDataValidator();
							 lCcServerJdoMetadataValidation.validateDatabaseMappings(lPool.getServerPoolsDradaza().iarchive, lDocumentCCD, lpropDatabaseProperties);												
						 }
					 }catch (CcServerInvalidJdoMetaDataException e)	{
						 CcServerInvalidArgumentException ide = new CcServerInvalidArgumentException(e, "CcServerImpl.modifyDecisionServiceDatabaseAccessProperties() JDO metadata validation error", this);
						 Log.logException(ide);
						 throw ide;
					 }catch (FileNotFoundException e)	{
						 CcServerInvalidArgumentException iae = new CcServerInvalidArgumentException(e, "CcServerImpl.modifyDecisionServiceDatabaseAccessProperties() astrNewDatabaseAccessProperties == null", this);
						 Log.logException(iae);
						 throw iae;
					 }catch (IOException e)	{
						 CcServerInvalidArgumentException iae = new CcServerInvalidArgumentException(e, "CcServerImpl.modifyDecisionServiceDatabaseAccessProperties() astrNewDatabaseAccessProperties == null", this);
						 Log.logException(iae);
						 throw iae;
					 }catch (Throwable e)	{
						 CcServerInvalidArgumentException iae = new CcServerInvalidArgumentException(new Exception(e), "CcServerImpl.modifyDecisionServiceDatabaseAccessProperties() astrNewDatabaseAccessProperties == null", this);
						 Log.logException(iae);
						 throw iae;
					 }
					
			 	}		
			}
		}else{
			//disabling database access means in-memory processing, which requires single execution licensing
			
			String lstrLicenseSingleExec=iServerLicense.getSingleExecution();
			// A null mode switches the pool to in-memory processing, which needs single execution
			// set to YES. A missing single execution value counts as not licensed.
			if (lstrLicenseSingleExec==null || (lstrLicenseSingleExec.equalsIgnoreCase("YES")==false)) {
		    	CcServerLicenseViolationException e = new CcServerLicenseViolationException(
		    			"CcServerImpl.modifyDecisionServiceDatabaseAccessProperties() Unable to set Database Access property for In-memory processing because Single Execution Licensing is turned off.", this);
				Log.logException(e);
				throw e;
			}			
		}

		//apply the new database properties to the pool
		lPool.setDatabaseAccessProperties(astrNewDatabaseAccessMode, astrNewDatabaseAccessReturnEntities, lpropDatabaseProperties);
		
		//tell all reactors of the pool that they need to reload their execution parameters
		lPool.forceAllReactorsToReloadExecutionParameters();
		//force all reactors to reload the rule set
		try {lPool.forceAllReactorsToReloadRuleSet();} 
		catch (CcServerInvalidDecisionServiceException e)
		{
			// Reload failures are rethrown without being logged. The new database properties have
			// already been set on the pool, so the pool keeps them even though the caller sees an
			// exception.
			throw new CcServerInvalidArgumentException(e, "Failed to force all Reactors to reload");
		}
		catch (Throwable e)
		{
			throw new CcServerInvalidArgumentException(new Exception(e), "Failed to force all Reactors to reload");
		}
	}

	/**
	 * modifyDecisionServiceDradazaPath() changes the Dradaza path of the highest registered version of a decision service.
	 * 
	 * @param astrDecisionServiceName   Decision Service name as registered with the Server.
	 * @param astrNewDradazaPath   The path that is to replace the existing Dradaza path.
	 * @throws CcServerDecisionServiceLoadedFromCddException
	 * @throws CcServerDecisionServiceNotRegisteredException if the Decision Service is not registered.
	 * @throws CcServerLicenseViolationException
	 * @throws CcServerFileOrDirNotFoundException
	 * 
	 * @throws CcServerInvalidArgumentException if the decision service name is null or empty.
	 * 
	 * @throws CcServerInvalidDecisionServiceException
	 */
	public synchronized void modifyDecisionServiceDradazaPath(String astrDecisionServiceName, String astrNewDradazaPath) throws CcServerDecisionServiceLoadedFromCddException, CcServerDecisionServiceNotRegisteredException, CcServerFileOrDirNotFoundException, CcServerLicenseViolationException, CcServerInvalidArgumentException, CcServerInvalidDecisionServiceException {
		if (Log.INFO <= Log._iLogLevel) {
			String lstrDebugStatement = "";
			
			lstrDebugStatement += "astrDecisionServiceName = "+ astrDecisionServiceName + "\n";
			lstrDebugStatement += "astrNewDradazaPath = "+ astrNewDradazaPath + "\n";
		
			Log.logInfo("CcServer.modifyDecisionServiceDradazaPath() INPUTS:\n" + lstrDebugStatement, this);
		}		

		if (astrDecisionServiceName == null || astrDecisionServiceName.length() == 0)
		{
			CcServerInvalidArgumentException e = new CcServerInvalidArgumentException("CcServer.modifyDecisionServiceMessageStructType() Invalid Decision Service Name....value is null or of length of 0", this);
			Log.logException(e);
			throw e;
		}
		
		// Only this method holds the lock on this instance. The other modify methods shown here
		// are not synchronized and do not wait on it.
		int liMaxPoolVersion = lookupCcServerPoolHighestVersionNumber(astrDecisionServiceName);
		
		// The new path is applied to the highest registered version only. Lower versions keep
		// their current Dradaza path.
		modifyDecisionServiceDradazaPath(astrDecisionServiceName, liMaxPoolVersion, astrNewDradazaPath);
	} //Track entire Server transactions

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
        if (Log.INFO <= Log._iLogLevel) {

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

        if (Log.INFO <= Log._iLogLevel) {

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

        if (Log.INFO <= Log._iLogLevel) {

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

        if (Log.INFO <= Log._iLogLevel) {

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
        if (Log.INFO <= Log._iLogLevel) {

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
        catch (CcServerLicenseViolationException lve) {
            throw lve;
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

        if (Log.INFO <= Log._iLogLevel) {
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

            if (Log.INFO <= Log._iLogLevel) {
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

            if (Log.INFO <= Log._iLogLevel) {
                Log.logInfo(lstrMessage, this);
            }

            //clear out the old Reactor
            aGenericReactorOld.clear();

            if (Log.INFO <= Log._iLogLevel) {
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

        if (Log.INFO <= Log._iLogLevel) {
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

        if (Log.INFO <= Log._iLogLevel) {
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
        if (Log.INFO <= Log._iLogLevel) {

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
    
    private boolean verifyDradazaRuleCount(String astrDecisionServiceName
                                            , String astrDradazaUri) throws CcUtilException
    {
        // Inputs are built and logged only when the log level is at least 40, so the string work
        // is skipped otherwise.
        if (Log.INFO <= Log._iLogLevel)
        {
            String lstrDebugStatement = new String("");
            lstrDebugStatement += "astrDecisionServiceName = " + astrDecisionServiceName + "\n";
            lstrDebugStatement += "astrDradazaUri = " + astrDradazaUri + "\n";
            Log.logInfo("CcServer.verifyDradazaRuleCount() INPUTS:\n" + lstrDebugStatement, this);
        }

        // Reads the rule count from the ruleset at the URI, then applies the same license check as
        // the Archive and count overloads.
        int liNumberOfRulesInNewDradaza = this.getDradazaRuleCount(astrDradazaUri);

        return this.verifyDradazaRuleCount(astrDecisionServiceName, liNumberOfRulesInNewDradaza);
    }
    
    private boolean verifyDradazaRuleCount(String astrDecisionServiceName
                                            , Archive aArchiveDradaza) throws CcUtilException
    {
        int liNumberOfRulesInNewDradaza = this.getDradazaRuleCount(aArchiveDradaza);
        return this.verifyDradazaRuleCount(astrDecisionServiceName, liNumberOfRulesInNewDradaza);
        
    }
    
    private boolean verifyDradazaRuleCount(String astrDecisionServiceName
                                            , int aiNumberOfRulesInNewDradaza) 
    {
        if (Log.INFO <= Log._iLogLevel)
        {
            String lstrDebugStatement = new String("");
            lstrDebugStatement += "astrDecisionServiceName = " + astrDecisionServiceName + "\n";
            lstrDebugStatement += "aiNumberOfRulesInNewDradaza = " + aiNumberOfRulesInNewDradaza + "\n";
            Log.logInfo("CcServer.verifyDradazaRuleCount() INPUTS:\n" + lstrDebugStatement, this);
        }

        int liServerLicenseRuleLimit;
        int liRulesAlreadyLoaded;
        
        // A license with no rule limit, or an empty one, leaves the limit at 0. A ruleset with any
        // rules then fails the check.
        liServerLicenseRuleLimit = 0;
        String lstrServerLicenseRuleLimit = iServerLicense.getMaxNumberOfRules();
        if ((null != lstrServerLicenseRuleLimit) &&
            (0 < lstrServerLicenseRuleLimit.length()))
        {
            liServerLicenseRuleLimit = Integer.valueOf(lstrServerLicenseRuleLimit).intValue();
        }
        
        if (Log.INFO <= Log._iLogLevel)
        {
            Log.logInfo("CcServerImpl.verifyDradazaRuleCount(...) Max Rules allowed because of license restriction = " + 
                        liServerLicenseRuleLimit, 
                        this);
        }

        liRulesAlreadyLoaded = getDeployedDradazaRuleCount();

        if (Log.INFO <= Log._iLogLevel)
        {
            Log.logInfo("CcServerImpl.verifyDradazaRuleCount(...) Rules already loaded = " + 
                        liRulesAlreadyLoaded, 
                        this);
        }

        // The new ruleset fits only when the loaded rules plus its own rules stay at or below the
        // limit. With a limit of 100 and 60 already loaded, a 40-rule ruleset passes (100 is not
        // below 100), but a 41-rule ruleset is rejected.
        if (liServerLicenseRuleLimit < (liRulesAlreadyLoaded + aiNumberOfRulesInNewDradaza)) 
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    
    /**
     * Returns whether this host may run under the license's address terms. Errors never escape
     * this method.
     */
    private boolean verifyValidIP()
    {
        
        boolean lbOkProceed;
        String lstrOverrideIP = this.iServerLicense.getOverrideIP();
        // Only the value "YES", in any letter case, skips the address comparison. Any other value,
        // or none, falls through to the comparison.
        if ((lstrOverrideIP != null) && (lstrOverrideIP.equalsIgnoreCase("YES")))
        {
            if (Log.INFO <= Log._iLogLevel)
            {
                Log.logInfo("verifyValidIP()....IP Override is turned ON!", this);          
            }
            lbOkProceed = true;
        }
         else
        {
            try
            {
                lbOkProceed = compareSystemAndLicenseIPs();
                if (Log.INFO <= Log._iLogLevel)
                {
                    Log.logInfo("verifyValidIP()....IP Comparison = " + lbOkProceed, this);            
                }
            }
            catch (CcServerException se)
            {
                Log.logException(se, "CcServerImpl.verifyValidIP() had problems.", this);
                lbOkProceed = false;
            }
            catch (Throwable se)
            {
                Log.logException(se, "CcServerImpl.verifyValidIP() had problems.", this);
                lbOkProceed = false;
            }
        }
        return lbOkProceed;
    }
    
    private boolean compareSystemAndLicenseIPs() throws CcServerException
    {
        try
        {
            // The license is loaded here when the field is still null, so later lookups reuse it.
            if (iServerLicense == null) iServerLicense = CcServerUtilities.processNewServerLicense();
            String lstrLicServerIP = iServerLicense.getServerIP();
            if (lstrLicServerIP == null)
            {
                throw new CcServerException(CcMasterBundle.getString("SERVER_EXCEPTION_NO_LICENSE_IP_ADDRESS"), this);
            }
            String lstrSystemIP = InetAddress.getLocalHost().getHostAddress();
            if (lstrSystemIP == null)
            {
                throw new CcServerException(CcMasterBundle.getString("SERVER_EXCEPTION_NO_SYSTEM_IP_ADDRESS"), this);
            }
                
            int liLicSrvrIPTmp[] = processIP(lstrLicServerIP);
                
            int liSysIPTmp[] = processIP(lstrSystemIP);
            
            String lstrIncrementIP = iServerLicense.getIncrementIP();
            // A missing increment means 0, so the last octet must equal the licensed one exactly.
            int liIncrementIP = 0;
            if (lstrIncrementIP != null) 
            {
                 liIncrementIP = Integer.valueOf(lstrIncrementIP).intValue();
            }
                
            for (int liCounter = 0; liCounter < 4; liCounter++)
            {   
                // If this isn't the last subnet, just compare to the license
                if (liCounter < 3)
                {
                    if (liSysIPTmp[liCounter] != liLicSrvrIPTmp[liCounter]) return false; 
                }
                else
                {
                    if (liSysIPTmp[liCounter] >= liLicSrvrIPTmp[liCounter] && 
                        liSysIPTmp[liCounter] <= liLicSrvrIPTmp[liCounter] + liIncrementIP)
                    {
                        return true;
                    }
                    else if (liCounter == 3)
                    {
                        return false;
                    }
                }
            }
        }
        catch (NumberFormatException nf)
        {
            throw new CcServerException(nf, CcMasterBundle.getString("SERVER_EXCEPTION_INVALID_IP_INCREMENT"), this);
        }
        catch (UnknownHostException uh)
        {
            throw new CcServerException(uh, CcMasterBundle.getString("SERVER_EXCEPTION_NO_SYSTEM_IP_ADDRESS"), this);
        }
        catch (Throwable uh)
        {
            throw new CcServerException(new Exception(uh), "Unexpected Error", this);
        }
        return false;
    }
    
    private int[] processIP(String astrIPString) throws CcServerException
    {
        int liResult[] = new int[4];
        int liStart = 0, liEnd = 0;
        
        try
        {
            // The address is split on dots into exactly four integers. The fourth value is
            // whatever follows the third dot. A missing dot before the fourth part throws with the
            // address in the message.
            for (int liCounter = 0; liCounter < liResult.length; liCounter++)
            {
                liEnd = astrIPString.indexOf(".", liStart);
                // A dot at position 0, as in ".1.2.3", gives 0 here and is treated like a missing
                // dot.
                if (liEnd > 0)
                {   
                    liResult[liCounter] = Integer.valueOf(astrIPString.substring(liStart, liEnd)).intValue();
                    liStart = liEnd + 1;
                }
                else
                {
                    if (liCounter == 3)
                    {
                        liResult[liCounter] = Integer.valueOf(astrIPString.substring(liStart)).intValue();
                    }
                    else 
                    {
                        MessageFormat lMessageFormat = new MessageFormat("");
                        lMessageFormat.applyPattern(CcMasterBundle.getString("SERVER_EXCEPTION_INVALID_IP_ARG"));
                                
                        Object[] lobjArrMessageArguments = { astrIPString };
                        
                        throw new CcServerException(lMessageFormat.format(lobjArrMessageArguments));
                    }
                }
            }
        }
        catch (NumberFormatException nf)
        {
            throw new CcServerException(nf, "Error whild parsing invalid IP!");
        }
        catch (Throwable nf)
        {
            throw new CcServerException(new Exception(nf), "Error whild parsing invalid IP!");
        }
    
        
        return liResult;
    }
    
    /**
     * Retrieves the encrypted "ccrstate" attribute of the ruleset's root element and decrypts it
     * to get the number of rules in the ruleset.
     * 
     * @param astrDradazaUri URI to the .ccj file
     * @return Number of rules currently between the <RULE></RULE> tags within the .ccj file.
     */
    public int getDradazaRuleCount( String astrDradazaUri ) throws CcUtilException
    {
    	Document lDocCc = CcUtil.getDradazaBaseFile( astrDradazaUri );

    	return this.getDradazaRuleCount( lDocCc, astrDradazaUri );
    }
    
    /**
     * @param aArchive com.dradaza.service.io.archive.Archive
     * @return Number of rules currently between the <RULE></RULE> tags within the .ccj file.
     */
    private int getDradazaRuleCount( Archive aArchive ) throws CcUtilException
    {
    	Document lDocCc = CcUtil.getDradazaBaseFile( aArchive );

    	return this.getDradazaRuleCount( lDocCc, null );
    }
    
    /**
     * @param aArchive com.dradaza.service.io.archive.Archive
     * @param astrDradazaUri URI to the .ccj file
     * @return Number of rules currently between the <RULE></RULE> tags within the .ccj file.
     */
    private int getDradazaRuleCount( Archive aArchive, String astrDradazaUri ) throws CcUtilException
    {
    	Document lDocCc = CcUtil.getDradazaBaseFile( aArchive );

        return this.getDradazaRuleCount( lDocCc, astrDradazaUri );
    }
    
    /** 
     * @param aDocCc Dradaza ruleset base document
     * @param astrDradazaUri URI to the .ccj file
     */
    private int getDradazaRuleCount( Document aDocCc, String astrDradazaUri ) throws CcUtilException 
    {
    	// A null document means the base ruleset file could not be read from the URI or archive.
    	if ( aDocCc == null )
    	{
    		MessageFormat lMessageFormat = new MessageFormat( "" );
    		lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_CCJ_REGENERATE_RULE_COUNT" ) );

    		Object[] lobjArrMessageArguments = { CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" ),
                                                 astrDradazaUri };

    		throw new CcUtilException( lMessageFormat.format( lobjArrMessageArguments ) );
    	}

    	// Every failure below reports the same regenerate message, with the ruleset name and URI
    	// as arguments. That covers a null document, a missing or empty "ccrstate" attribute, a
    	// decryption that yields nothing, and a non-numeric result. The Archive overload passes a
    	// null URI into that message.
    	Element lRoot = aDocCc.getRootElement();
    	String lstrEncryptedRuleCount = lRoot.getAttributeValue( "ccrstate" );

    	if ( ( lstrEncryptedRuleCount == null ) ||
    		 ( lstrEncryptedRuleCount.length() == 0 ) )
    	{
    		MessageFormat lMessageFormat = new MessageFormat( "" );
    		lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_CCJ_REGENERATE_RULE_COUNT" ) );

    		Object[] lobjArrMessageArguments = { CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" ),
                                                 astrDradazaUri };

    		throw new CcUtilException( lMessageFormat.format( lobjArrMessageArguments ) );
    	}

    	// The rule count is stored encrypted in the ruleset file. It is trusted only after it
    	// decrypts to a non-empty integer string.
    	String lstrDecryptedRuleCount = CcEncrypt.decryptString( lstrEncryptedRuleCount );

    	if ( ( lstrDecryptedRuleCount == null ) ||
    		 ( lstrDecryptedRuleCount.length() == 0 ) )
    	{
    		MessageFormat lMessageFormat = new MessageFormat( "" );
    		lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_CCJ_REGENERATE_RULE_COUNT" ) );

    		Object[] lobjArrMessageArguments = { CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" ),
                                                 astrDradazaUri };

    		throw new CcUtilException( lMessageFormat.format( lobjArrMessageArguments ) );
    	}

    	try
    	{
    		// parseInt accepts a leading minus sign, so a negative decrypted value passes through
    		// as the count.
    		return Integer.parseInt( lstrDecryptedRuleCount );
    	}
    	catch ( NumberFormatException nf )
    	{
    		MessageFormat lMessageFormat = new MessageFormat( "" );
    		lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_CCJ_REGENERATE_RULE_COUNT" ) );

    		Object[] lobjArrMessageArguments = { CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" ),
                                                 astrDradazaUri };

    		throw new CcUtilException( lMessageFormat.format( lobjArrMessageArguments ) );
    	}
    }
    
    private int getDradazaVersionNumber( String astrDradazaUri ) throws CcUtilException
    {
        Document                    lDocCc             = CcUtil.getDradazaBaseFile( astrDradazaUri );

        return this.getDradazaVersionNumber( lDocCc, astrDradazaUri );
    }
    
    private int getDradazaVersionNumber( Archive aArchive ) throws CcUtilException
    {
        Document                    lDocCc             = CcUtil.getDradazaBaseFile( aArchive );

        return this.getDradazaVersionNumber( lDocCc, null );
    }
    
    private int getDradazaVersionNumber( Archive aArchive, String astrDradazaUri ) throws CcUtilException
    {
        Document                    lDocCc             = CcUtil.getDradazaBaseFile( aArchive );

        return this.getDradazaVersionNumber( lDocCc, astrDradazaUri );
    }
    
    /** 
     * @param aDocCc Dradaza ruleset base document
     * @param astrDradazaUri URI to the .ccj file
     */
    private int getDradazaVersionNumber( Document aDocCc, String astrDradazaUri ) throws CcUtilException 
    {
        if ( aDocCc == null )
        {
            MessageFormat lMessageFormat = new MessageFormat( "" );
            lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_CCJ_REGENERATE_VERSION_NUMBER" ) );

            Object[] lobjArrMessageArguments = { CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" ),
                                                 astrDradazaUri };

            throw new CcUtilException( lMessageFormat.format( lobjArrMessageArguments ) );
        }
        
        Element lRoot = aDocCc.getRootElement(); 
        // Unlike the rule count, the version number is read as plain text from
        // "decisionserviceversionnumber". It must parse as an int.
        String lstrDecisionServiceVersionNumber = lRoot.getAttributeValue( "decisionserviceversionnumber" );
                
        if ( ( lstrDecisionServiceVersionNumber == null ) ||
             ( lstrDecisionServiceVersionNumber.length() == 0 ) )
        {
            MessageFormat lMessageFormat = new MessageFormat( "" );
            lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_CCJ_REGENERATE_VERSION_NUMBER" ) );

            Object[] lobjArrMessageArguments = { CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" ),
                                                 astrDradazaUri };

            throw new CcUtilException( lMessageFormat.format( lobjArrMessageArguments ) );
        }

        try
        {
            return Integer.parseInt( lstrDecisionServiceVersionNumber );
        }
        catch ( NumberFormatException nf )
        {
            MessageFormat lMessageFormat = new MessageFormat( "" );
            lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_CCJ_REGENERATE_VERSION_NUMBER" ) );

            Object[] lobjArrMessageArguments = { CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" ),
                                                 astrDradazaUri };

            throw new CcUtilException( lMessageFormat.format( lobjArrMessageArguments ) );
        }
    }
    
  
    /**
     * Sums the rule counts of all registered decision services. This total is what the license
     * rule limit is checked against.
     */
    public int getDeployedDradazaRuleCount()
    {
    	int liRulesAlreadyLoaded = 0;
    	
        Collection lcollServerPoolManagers = iCcServerPoolManagerMap.values();
        for (Iterator litServerPoolManagers = lcollServerPoolManagers.iterator(); litServerPoolManagers.hasNext(); )
        {
        	CcServerPoolManager lPoolManager = (CcServerPoolManager)litServerPoolManagers.next();    
	    	//count rules only from currently active CcServerPools
	    	if (lPoolManager.isCurrentlyActive())
	    	{
	    		liRulesAlreadyLoaded += lPoolManager.getNumberOfRulesInDecisionService();
	    	}
        }
        
        return liRulesAlreadyLoaded;
    }
    
    
    /**
     * @param astrDecisionServiceName
     * @return the highest Version number registered for the Decision Service
     */
    public int lookupCcServerPoolHighestVersionNumber(String astrDecisionServiceName) throws CcServerDecisionServiceNotRegisteredException
    {
        // The map is keyed by the decision service base name, so the name must match that key
        // exactly.
        CcServerPoolManager lPoolManager = (CcServerPoolManager) this.iCcServerPoolManagerMap.get(astrDecisionServiceName);

        if ( lPoolManager == null )
        {
        	CcServerDecisionServiceNotRegisteredException e = new CcServerDecisionServiceNotRegisteredException(
        			"CcServer.modifyDecisionServiceMessageStructType() Decision Service: " + 
        			astrDecisionServiceName +
        			" is not registered.  Update failed.", this);
        
        	Log.logException( e );
        
        	throw e;
        }
        
        // A registered manager may still have no versions. That case gets its own exception,
        // separate from an unregistered name.
        Integer liMaxPoolVersion = lPoolManager.getHighestVersionNumber();
        
        if ( liMaxPoolVersion == null )
        {
            CcServerDecisionServiceNotRegisteredException e = new CcServerDecisionServiceNotRegisteredException(
                    "CcServer.modifyDecisionServiceMessageStructType() Decision Service: " + 
                    astrDecisionServiceName +
                    " does not have any Versions registered.  Update failed.", this);

            Log.logException( e );

            throw e;
        }
        
        return liMaxPoolVersion.intValue();
    }
    
    public CcServerPool lookupCcServerPool(String astrDecisionServiceName,
                                                      Integer aiTargetVersionNumber,
                                                      com.dradaza.crml.OclDate adEffectiveDate) 
        throws CcServerDecisionServiceNotRegisteredException
    {
        CcServerPool lPool = null;
        CcServerPoolManager lPoolManager;
        CcServerDecisionServiceNotRegisteredException e;

        
        lPoolManager = (CcServerPoolManager) this.iCcServerPoolManagerMap.get(astrDecisionServiceName);

        // A decision service whose manager is not currently active is reported the same way as one
        // that is not registered.
        if (
            ( lPoolManager == null ) ||
            ( lPoolManager.isCurrentlyActive() == false )
           )
        {
        	e = new CcServerDecisionServiceNotRegisteredException(
        			"CcServer.lookupCcServerPool() Decision Service: " + 
        			astrDecisionServiceName +
        			" is not registered.  Update failed.", this);
        
        	Log.logException( e );
        
        	throw e;
        }

        // seed the date if it is not specified
        if (
                ( aiTargetVersionNumber == null ) &&
                ( adEffectiveDate == null )
           )
        {
            // Now!  This will include milliseconds!
            adEffectiveDate = new com.dradaza.crml.OclDate(new Date());
        }
        
        lPool = lPoolManager.getCcServerPool(aiTargetVersionNumber, adEffectiveDate);
        
        // A pool that exists but is not active is treated as not deployed.
        if 
        (
           (lPool != null) &&
           (lPool.isActive() == true)
   		 )
        {
        	return lPool;
        }
        else
        {
        	e = null;
        	
        	// The message names the requested version when one was given. Otherwise it names the
        	// effective timestamp used for the lookup.
        	if (aiTargetVersionNumber != null)
        	{
        		e = new CcServerDecisionServiceNotRegisteredException(new StringBuffer().
        			append("Decision Service <").
        			append(astrDecisionServiceName).
        			append("> with Version <").
        			append(aiTargetVersionNumber).
        			append("> is not currently deployed").toString(), this);
        		
        	}
        	else
        	{
         		e = new CcServerDecisionServiceNotRegisteredException(new StringBuffer().
            			append("No effective Decision Service <").
            			append(astrDecisionServiceName).
            			append("> is currently deployed for timestamp <").
            			append(adEffectiveDate).
            			append(">").toString(), this);
        	}
        
        	Log.logException( e );
        	
        	throw e;
        }
    }

    
    /**
     * Returns the absolute paths of files in the Cdd directory whose extension is "cdd" in any
     * case, skipping paths already in use. Subdirectories are not searched. The result is empty,
     * never null, when no directory is configured or it cannot be listed.
     */
    public Collection getNewCddFilesFromDir()
    {
        Vector lvectNewCddFiles = new Vector();
        String lstrCddDir = getCddDir();
        
        if (lstrCddDir == null)
        {
            return lvectNewCddFiles;
        }
        
        File lFileDir = new File(lstrCddDir);
        // listFiles returns null, not an empty array, when the path is not a readable directory.
        File lFiles[] = lFileDir.listFiles();
        
        // the directory may not exist or may not be readable
        if (lFiles == null)
        {
            return lvectNewCddFiles;
        }
        
        for (int liCounter = 0; liCounter < lFiles.length; liCounter++)
        {
            File lFileInDirectory = (File)lFiles[liCounter];
            if (lFileInDirectory.isFile())
            {
                String lstrExt = CcFileIO.getFileExt(lFileInDirectory.getAbsolutePath());
                // The in-use check keeps a Cdd file that is already loaded from being picked up
                // again on a later scan.
                if ((lstrExt != null) && (lstrExt.equalsIgnoreCase("cdd")) &&
                    (!checkCddPathIsAlreadyInUse(lFileInDirectory)))
                {
                    lvectNewCddFiles.add(lFileInDirectory.getAbsolutePath());
                }
            }
        }
        
        return lvectNewCddFiles;
        
    }
    
    /**
     * Parses Cdd data from the stream. A null stream is an argument error. Any failure while
     * parsing becomes CcServerInvalidCddException carrying the cause, and each failure is logged
     * before it is thrown.
     */
    private Collection getCddFromInputStream(InputStream aInputStream) throws CcServerInvalidArgumentException,
                                                                              CcServerInvalidCddException                                                                                               
    {
        if (aInputStream == null)
        {
        	CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(
        			"CcServerImpl.getCddFromInmputStream(InputStream) -- InputStream is null", this);
        	
            Log.logException(e);   

            throw e;            
        }
        
        try
        {
            CcDDJDom lCcDDJDom = new CcDDJDom();
            return lCcDDJDom.getCcServerCddData(aInputStream);
        }
        catch (CcUtilException ue)
        {
        	CcServerInvalidCddException e = new CcServerInvalidCddException(ue, 
        			"CcServerImpl.getCddFromInmputStream(InputStream) -- Unable to load Cdd data from InputStream", this);

            Log.logException(e); 
            
            throw e;            
        }
        catch (Throwable ue)
        {
        	CcServerInvalidCddException e = new CcServerInvalidCddException(new Exception(ue), 
        			"CcServerImpl.getCddFromInmputStream(InputStream) -- Unable to load Cdd data from InputStream", this);

            Log.logException(e); 
            
            throw e;               
        }
        
    }



  /**
   * This method reads deployment descriptors from a .cdd file. It throws for a null or empty path,
   * for a missing file, and for any parse failure. Errors raised while parsing are also wrapped as
   * CcServerInvalidCddException.
   */
  private Collection getCcServerCddDataObjects( String astrCddUri )
    throws CcServerFileOrDirNotFoundException, CcServerInvalidArgumentException, CcServerInvalidCddException
  {
    // Inputs are logged only at log level 40 and above.
    if ( Log.INFO <= Log._iLogLevel )
    {
      String lstrDebugStatement = "";
      lstrDebugStatement += "astrCddUri = " + astrCddUri + "\n";
      Log.logInfo( "CcServer.getCcServerCddDataObjects() INPUTS:\n" + lstrDebugStatement, this );
    }

    // A length below 1 means the path is an empty string.
    if ( astrCddUri == null || astrCddUri.length() < 1 )
    {
      CcServerInvalidArgumentException e =  new CcServerInvalidArgumentException( "CcServer.getCcServerCddDataObjects(String) "
          + "Invalid Uri to the .cdd file...Uri is null or empty string" );
      Log.logException( e );
      throw e;
    }
    File lFile = new File( astrCddUri );
    if ( !lFile.exists() )
    {
      throw new CcServerFileOrDirNotFoundException( "CcServer.getCcServerCddDataObjects(String) "
          + "- Unable to load .cdd file located at " + astrCddUri + ".  File does not exist" );
    }

    Collection lCollection = new Vector();

    try
    {
      CcDDJDom lCcDDJDom = new CcDDJDom();
      lCollection = lCcDDJDom.getCcServerCddData( astrCddUri );
    }
      catch( com.dradaza.util.CcUtilException ue )
      {
        CcServerInvalidCddException e = new CcServerInvalidCddException( ue,
          "CcServer.getCcServerCddDataObjects(String) "
          + "- Invalid .cdd file at " + astrCddUri + ".  Please check format of the XML." );
        Log.logException( e );
        throw e;
      }
      catch( Throwable ue )
      {
        CcServerInvalidCddException e = new CcServerInvalidCddException( new Exception( ue ),
          "CcServer.getCcServerCddDataObjects(String) "
          + "- Invalid .cdd file at " + astrCddUri + ".  Please check format of the XML." );
        Log.logException( e );
        throw e;
      }

    return lCollection;
  }

  public void preProcessAndValidateCcServerData( Collection acollCcServerCddDataObjects )
    throws CcServerDecisionServiceAlreadyRegisteredException,
      CcServerFileOrDirNotFoundException,
      CcServerInvalidArgumentException,
      CcServerInvalidDecisionServiceException,
      CcServerLicenseViolationException
  {
    // Zero discounts mean every currently deployed service and rule counts against the license
    // limits.
    preProcessAndValidateCcServerData( acollCcServerCddDataObjects, 0, 0 );
  }

  public void preProcessAndValidateCcServerData( Collection acollCcServerCddDataObjects, 
                                                 int aiDiscountTotalDeployedDSCount,
                                                 int aiDiscountTotalDeployedRuleCount )
    throws CcServerDecisionServiceAlreadyRegisteredException,
      CcServerFileOrDirNotFoundException,
      CcServerInvalidArgumentException,
      CcServerInvalidDecisionServiceException,
      CcServerLicenseViolationException
  {
    if ( acollCcServerCddDataObjects == null )
    {
      CcServerInvalidArgumentException e = new CcServerInvalidArgumentException( "CcServer.preProcessAndValidateCcServerData() Collection is Null" );
      Log.logException( e );
      throw e;
    }

    // Load the server license if it has not been loaded yet
    if ( iServerLicense == null )
    {
      iServerLicense = CcServerUtilities.processNewServerLicense();
    }
    //end license check

    //1. Verify valid IP address
    if ( !verifyValidIP() )
      throw new CcServerLicenseViolationException( CcMasterBundle.getString( "SERVER_EXCEPTION_IP_OUT_OF_LICENSE_RANGE" ) );

    String lstrErrorMessage = "";
    boolean lbValidCdd = true;

    // License limits and the counts already deployed
    int liLicMaxPools = Integer.valueOf( iServerLicense.getMaxPools() ).intValue();
    int liLicMaxReactors = Integer.valueOf( iServerLicense.getMaxReactors() ).intValue();
    int liLicMaxRules = Integer.valueOf( iServerLicense.getMaxNumberOfRules() ).intValue();
    // The discount arguments remove services and rules that this deployment will replace, so they
    // do not count twice against the license. With 5 active pools and a discount of 1, validation
    // starts from 4.
    int liDeployedServices = getNumberOfActivePoolManagers() - aiDiscountTotalDeployedDSCount;
    int liProposedTotalDeployServices = liDeployedServices;
    int liProposedDeployServices = 0;
    int liDeployedServicesRuleCount = getDeployedDradazaRuleCount() - aiDiscountTotalDeployedRuleCount;
    int liProposedTotalDeployServicesRuleCount = liDeployedServicesRuleCount;
    int liProposedDeployServicesRuleCount = 0;
    int liServerLicenseRuleLimit = 0; 
    
    // Entries are validated in order and the first failure aborts the call. Nothing is registered
    // here. With an empty collection the loop never runs, but the license is still loaded and the
    // IP check still applies.
    Iterator lIterator = acollCcServerCddDataObjects.iterator();

    while ( lIterator.hasNext() )
    {
      // Every element must be a CcServerCddData, or the cast throws ClassCastException.
      CcServerCddData lCcServerCddData = (CcServerCddData) lIterator.next();

      String lstrDecisionServiceName = lCcServerCddData.getDecisionServiceName();
      if ( lstrDecisionServiceName == null )
      {
        throw new CcServerInvalidArgumentException( CcMasterBundle.getString( "SERVER_EXCEPTION_NULL_POOL_NAME" ), this );
      }

      if ( lstrDecisionServiceName.length() < 1 )
      {
        throw new CcServerInvalidArgumentException( CcMasterBundle.getString( "SERVER_EXCEPTION_INVALID_POOL_NAME" ), this );
      }

      String lstrDradazaUri = lCcServerCddData.getDradazaURI();
      if ( lstrDradazaUri == null )
      {
        MessageFormat lMessageFormat = new MessageFormat( "" );
        lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_NULL_URI" ) );
        // The OEM ruleset name fills the first placeholder of the message pattern.
        Object[] lobjArrMessageArguments = {CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" )};
        throw new CcServerInvalidArgumentException( lMessageFormat.format( lobjArrMessageArguments ), this );
      }
      if ( lstrDradazaUri.length() < 1 )
      {
        MessageFormat lMessageFormat = new MessageFormat( "" );
        lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_EMPTY_URI" ) );
        Object[] lobjArrMessageArguments = {CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" )};
        throw new CcServerInvalidArgumentException( lMessageFormat.format( lobjArrMessageArguments ), this );
      }
      File lFileDradazaUri = new File( lstrDradazaUri );
      if ( !lFileDradazaUri.exists() )
      {
        MessageFormat lMessageFormat = new MessageFormat( "" );
        lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_COULD_NOT_FIND_VALID" ) );
        Object[] lobjArrMessageArguments = {CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" ), lstrDradazaUri};
        throw new CcServerFileOrDirNotFoundException( lMessageFormat.format( lobjArrMessageArguments ), this );
      }

      String lstrDatabaseAccessMode = lCcServerCddData.getDynamicDatabaseAccessMode();
      Properties lpropDatabaseProperties = null;
      if ( lstrDatabaseAccessMode != null )
      {
        // The mode must be exactly "R" or "RW", and case matters. A null mode skips the whole
        // database block, and the null is passed on to the trial deploy.
        if ( !lstrDatabaseAccessMode.equals( "R" ) && !lstrDatabaseAccessMode.equals( "RW" ) )
        {
          throw new CcServerInvalidArgumentException( "Database Access Mode is not a valid type: " + lstrDatabaseAccessMode, this );
        }

        String lstrLicenseSingleExec = iServerLicense.getSingleExecution();
        String lstrLicenseSingleExecDatabaseAccess = iServerLicense.getSingleExecutionDatabaseAccess();
        String lstrLicenseBatchProcessing = iServerLicense.getBatchProcessing();

        // All three license properties must be present whenever a database access mode is given,
        // even if only one of them decides the result.
        if ( lstrLicenseSingleExec == null || lstrLicenseSingleExecDatabaseAccess == null || lstrLicenseBatchProcessing == null )
        {
          throw new CcServerLicenseViolationException( "CcServerImpl.preProcessAndValidateCcServerData() "
            + "Database Access properties were not found in CcServerLicense.  Database Access is not available with this license.", this );
        }

        boolean lbValidDatabaseAccess = false;

        //Test if license allows for Database Access for single executions
        if ( lstrLicenseSingleExec.equalsIgnoreCase( "YES" ) )
        {
          if ( lstrLicenseSingleExecDatabaseAccess.equalsIgnoreCase( "YES" ) )
          {
            lbValidDatabaseAccess = true;
          }
        }

        //Test if license allows for Database Access for batch executions
        if ( lstrLicenseBatchProcessing.equalsIgnoreCase( "YES" ) )
        {
          lbValidDatabaseAccess = true;
        }

        // The license allows Database Access for neither single nor batch executions
        if ( !lbValidDatabaseAccess )
        {

          throw new CcServerLicenseViolationException( "CcServerImpl.preProcessAndValidateCcServerData() Database access is not available in this version of the Server.", this );

        }

        // Test to make sure the DatabaseAccess Return Entities mode is properly setup.
        String lstrDatabaseAccessReturnEntitiesMode = lCcServerCddData.getReturnEntitiesMode();
        // The return entities mode must be exactly "ALL" or "IN", and case matters. Null is
        // rejected.
        if ( lstrDatabaseAccessReturnEntitiesMode == null || ( !lstrDatabaseAccessReturnEntitiesMode.equals( "ALL" ) && !lstrDatabaseAccessReturnEntitiesMode.equals( "IN" ) ) )
        {
          throw new CcServerInvalidArgumentException( "CcServerImpl.preProcessAndValidateCcServerData() astrDatabaseAccessReturnEntitiesMode must have value of: ALL or IN : "
                                                      + "value = "
                                                      + lstrDatabaseAccessReturnEntitiesMode, this );
        }

        // Test Database Access Properties path -- Not Null and file exists
        String lstrDataseAccessPropertiesPath = lCcServerCddData.getDynamicDatabaseAccessPropertiesPath();
        if ( lstrDataseAccessPropertiesPath == null )
        {
          throw new CcServerInvalidArgumentException( "Database Access Properties File value cannot be null if Database Access is turned on", this );
        }
        File lFilePropertiesFile = new File( lstrDataseAccessPropertiesPath );
        // A directory at this path is rejected along with a missing file.
        if ( !lFilePropertiesFile.exists() || lFilePropertiesFile.isDirectory() )
        {
          throw new CcServerInvalidArgumentException( "Database Access Properties File cannot be found: " + lstrDataseAccessPropertiesPath, this );
        }
        //If file exists, copy it into a Properties object
        try ( FileInputStream lfisDatabaseProperties = new FileInputStream( lFilePropertiesFile ) )
        {
          lpropDatabaseProperties = new Properties();
          lpropDatabaseProperties.load( lfisDatabaseProperties );
        } 
        catch ( FileNotFoundException e )
        {
          throw new CcServerInvalidArgumentException( e, "CcServerImpl.preProcessAndValidateCcServerData() astrDatabaseAccessPropertiesPath == null", this );
        } 
        catch ( IOException e )
        {
          throw new CcServerInvalidArgumentException( e, "CcServerImpl.preProcessAndValidateCcServerData() astrDatabaseAccessPropertiesPath == null", this );
        }

        //Add extra check to ensure that the Properties object has values.
        if ( lpropDatabaseProperties == null )
        {
          throw new CcServerInvalidArgumentException( "CcServerImpl.preProcessAndValidateCcServerData() apropDatabaseAccessProperties == null:", this );
        }

        // When ibUseValidator is false, database mapping validation is skipped, but every other
        // database check above still applies.
        if ( ibUseValidator )
        {
          CcServerJdoMetaDataValidator lCcServerJdoMetadataValidation 
            = new CcServerJdoMetaDataValidator();

          try
          {
            Document lDocumentCCD;
            lDocumentCCD = CcUtil.getDradazaContextCrmlFile( lstrDradazaUri );
          
            // Load the ruleset to validate its database mappings
            CcDradaza lTempDradaza = new CcDradaza( true );
            lTempDradaza.loadDradaza( lstrDradazaUri, true );

           lCcServerJdoMetadataValidation.validateDatabaseMappings( 
             lTempDradaza.iarchive, lDocumentCCD, lpropDatabaseProperties );
          }
          catch ( com.dradaza.util.CcUtilException ue )
          {
            throw new CcServerInvalidDecisionServiceException( ue, "loading CcDradaza in CcServerImpl at location: " + lstrDradazaUri, this );
          }
          catch ( CcServerInvalidJdoMetaDataException e )
          {
            throw new CcServerInvalidDecisionServiceException( e, "CcServerImpl.preProcessAndValidateCcServerData(...) JDO metadata validation error", this);
          }
          catch ( Throwable e )
          {
            throw new CcServerInvalidDecisionServiceException( new Exception( e ), "CcServerImpl.preProcessAndValidateCcServerData(...) JDO metadata validation error", this);
          }
        }
      }

      //test for license pool size
      if ( liProposedTotalDeployServices >= liLicMaxPools )
      {
        throw new CcServerLicenseViolationException( CcMasterBundle.getString( "SERVER_EXCEPTION_LICENSE_LIMIT_SERVER_POOL" ), this );
      }
      liProposedDeployServices++;
      liProposedTotalDeployServices = liDeployedServices + liProposedDeployServices;



      //get min and max size
      int liMinSize = lCcServerCddData.getMinSize();
      int liMaxSize = lCcServerCddData.getMaxSize();

      //test for pool size
      validatePoolSizes( liMinSize, liMaxSize );

      //Get version number of the ruleset
      int liDradazaVersionNumber = 0;

      try
      {
        // The ruleset version number feeds the duplicate check below, so it must be read before
        // the pool lookup.
        liDradazaVersionNumber = getDradazaVersionNumber( lstrDradazaUri );
      }
      catch ( com.dradaza.util.CcUtilException ue )
      {
        throw new CcServerInvalidDecisionServiceException( ue, "Service Name: "
            + lstrDecisionServiceName + " has an invalid Rule Count.  " + CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" )
            + " must be regenerated before deploying again.", this );
      }

      //Get Server Pool with this name is currently registed and Active
      CcServerPoolManager lPoolManager = (CcServerPoolManager) iCcServerPoolManagerMap.get( lstrDecisionServiceName );

      // This counts as a duplicate only when a pool with this name exists, is active, and already
      // has this same ruleset version active. A different version under an existing name passes.
      if ( lPoolManager != null && lPoolManager.isCurrentlyActive() && lPoolManager.isVersionActive( liDradazaVersionNumber ) )
      {
        MessageFormat lMessageFormat = new MessageFormat( "" );
        lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_SERVER_POOL_ALREADY_EXISTS" ) );
        Object[] lobjArrMessageArguments = {lstrDecisionServiceName};
        throw new CcServerDecisionServiceAlreadyRegisteredException( lMessageFormat.format( lobjArrMessageArguments ), this );
      }

      //     Test license
      //       -Max Rules
      try
      {
        liProposedDeployServicesRuleCount = getDradazaRuleCount( lstrDradazaUri );
      }
      catch ( com.dradaza.util.CcUtilException ue )
      {
        throw new CcServerInvalidDecisionServiceException( ue, "Service Name: "
            + lstrDecisionServiceName + " has an invalid Rule Count.  " + CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" )
            + " must be regenerated before deploying again.", this );
      }

      // Rule counts add up across all entries in the collection, so each entry is checked against
      // the existing rules plus every earlier entry's rules. The limit itself is allowed. With a
      // limit of 1000 and 900 deployed, an entry of 100 passes (total 1000) and a further entry of
      // 1 fails.
      liProposedTotalDeployServicesRuleCount = liProposedTotalDeployServicesRuleCount + liProposedDeployServicesRuleCount;

      if ( liProposedTotalDeployServicesRuleCount > liLicMaxRules )
      {
        throw new CcServerLicenseViolationException( CcMasterBundle.getString( "SERVER_EXCEPTION_RULE_COUNT_EXCEEDS_LICENSE" ), this );
      }

      // This is a trial load and deploy in a throwaway class loader, so a bad .ccj is rejected
      // before registration. The reactor is discarded afterwards. Any Throwable, including Errors,
      // becomes a CcServerInvalidDecisionServiceException.
      try
      {
        //load .ccj and check for validity
        CcDradaza lDradaza = new CcDradaza( true );
        lDradaza.loadDradaza( lstrDradazaUri, true );
        // The temporary loader delegates to iClassLoaderParent, which may be null.
        CcClassLoader lCcClassLoader = new CcClassLoader( lDradaza, iClassLoaderParent, "Temp" );
        CcGenericReactor lReactor = new CcGenericReactor( lCcClassLoader );
        lReactor.deploy( lDradaza, null, lstrDatabaseAccessMode );
      }
      catch ( com.dradaza.util.CcUtilException ue )
      {
        throw new CcServerInvalidDecisionServiceException( ue, "Service Name: "
            + lstrDecisionServiceName + " has an invalid .ccj file.  " + CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" )
            + " must be regenerated before deploying again." );
      }
      catch ( com.dradaza.reactor.CcReactorException re )
      {
        throw new CcServerInvalidDecisionServiceException( re, "Service Name: " 
            + lstrDecisionServiceName + " has an invalid .ccj file.  " + CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" )
            + " must be regenerated before deploying again." );
      }
      catch ( Throwable ue )
      {

        throw new CcServerInvalidDecisionServiceException( new Exception( ue ), "Service Name: " 
            + lstrDecisionServiceName + " has an invalid .ccj file.  " + CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" )
            + " must be regenerated before deploying again." );
      }

    }
  }

    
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

            try
            {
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
                finally
                {
                    closeQuietly(lISRuntimeProperties);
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
            finally
            {
                closeQuietly(lISDradaza);
            }
        }

    }
 
    private void closeQuietly(InputStream aInputStream)
    {
        if (aInputStream != null)
        {
            try
            {
                aInputStream.close();
            }
            catch (IOException e)
            {
                Log.logException(e);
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

        if (Log.INFO <= Log._iLogLevel)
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
        if (Log.INFO <= Log._iLogLevel)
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
} // end CLASS CCServerImpl
