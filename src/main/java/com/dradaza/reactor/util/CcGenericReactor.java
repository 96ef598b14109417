/*
 * Holds one deployed rule set and runs it against caller data given as a Map, a Collection, an XML
 * Document or a single data object. Deployment loads or accepts a CcDradaza, rejects it unless its
 * compile version matches the server, builds lookup tables from its cnc document, checks the call
 * stack for a permitted caller, and then creates a CcJavaReactor. Each public execute wraps the
 * input in a DataManager, runs the private execute, which delegates to CcJavaReactor.run, and
 * merges new or removed entities back into the caller's payload. An execute can also persist rule
 * messages through JDO. deploy must succeed before any execute, and clear drops the deployed
 * state.
 */
package com.dradaza.reactor.util;

import com.dradaza.cdo.DradazaBaseDataObject;
import com.dradaza.i18n.util.CcOemBundle;
import com.dradaza.impl.ccserver.CcRuleMessage;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.reactor.CcJavaReactor;
import com.dradaza.reactor.CcReactorException;
import com.dradaza.reactor.engine.DataManager;
import com.dradaza.reactor.engine.DataManagerFactory;
import com.dradaza.reactor.engine.DataManagerForObj;
import com.dradaza.service.ccserver.ICcRuleMessage;
import com.dradaza.service.ccserver.ICcRuleMessages;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.util.CcDradaza;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcJDomToGenericEntity;
import com.dradaza.util.CcNewContext;
import com.dradaza.util.CcPersistRuleMessagesUtil;
import com.dradaza.util.CcRulesheet;
import com.dradaza.util.CcUtilException;
import com.dradaza.util.CcUtilNamespaceMismatchException;
import com.dradaza.util.CcXmlIO;
import com.dradaza.util.JavaBeanUtil;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jpox.PersistenceManagerImpl;

import rulemessagescdo.CcRuleMessagesCDO;

/**
 * Each instance carries one rule set; the public execute overloads are synchronized on the
 * instance, so it serves one request at a time, while deploy and clear are not synchronized.
 */
public class CcGenericReactor {

	/**
	 * Read once when the class loads; when true, the Document execute path sorts the output
	 * document with postProcessSort.
	 */
	private static boolean					cbComplyWithServiceContract	= setEnsureComplianceWithServiceContract();

	/**
	 * Defaults to true; only the property text "false", in any case, turns it off. For example
	 * "False" gives false, while "no" or a missing property gives true.
	 */
	private static boolean setEnsureComplianceWithServiceContract() {
		boolean lb = true;
		String lstr = CcProperties.getCcProperty("com.dradaza.ccserver.ensureComplianceWithServiceContract");
		if (lstr != null) {
			if (lstr.equalsIgnoreCase("false")) {
				lb = false;
			}
		}
		return lb;
	}

	/**
	 * Nothing in this class assigns it again, so postProcess always runs on the output of the
	 * Document execute path.
	 */
	private static boolean 					cbPostProcess 							= true;
	
	private static final boolean cbDebugSysOut = false;

	/**
	 * Becomes true only as the last step of a successful deploy(CcDradaza, ...); every execute
	 * throws "No Rules Deployed" while it is false.
	 */
	private boolean		  			ibReady									= false;		
	private String					istrReactorDescName						= "";
	private CcDradaza 		 		iDradaza;										//Holder for the ccjar data
	private CcJavaReactor     		iJavaReactor;									//This is THE reactor.
	private boolean 				ibMustReloadDradaza;							//Set to TRUE when the Dradaza files have changed and must reload
	private boolean 				ibMustReloadExecutionParameters;				//Set to TRUE when the Execution Parameters have changed and must reload
	private long					ilLoadTime; 									//Time that the Dradaza rules were loaded
	private String 					istrDradazaURI;								//Name of ccj file for this Dradaza program

	/**
	 * Both documents come from the deployed rule set and are handed, with the arrays below, to
	 * CcJDomToGenericEntity for each Document execution.
	 */
	public Document		  			iDocContextCcd		= null;						//actual DocumentContext holders
	public Document		  			iDocContextCnc		= null;
    /**
     * Built from the cnc document by CcNewContext during deploy, so they match the rule set
     * deployed most recently.
     */
    public String [][] 				istrArrLookup 		= null;						//arrays representing contents of cnc
    public String [][] 				istrArrAliasNamePairs 		= null;
    public HashMap		 			ihashmapSmartLookups 		= null;
	/**
	 * Stamped by updateLastUsed at the start and end of each execution and exposed through
	 * getLastUsed.
	 */
	private long					ilLastUsed;										//Members for execution management
	/**
	 * Set by deploy and replaced by setExecutionParameters; the Document execute path passes it to
	 * the XML-to-entity conversion.
	 */
	public String					istrMsgStructureType	= null;					//Message structure type passed on to the DataManager.
	public String   				istrDecisionServiceVersion	= null;
	
	private boolean					ibAutoRunOfJavaReactorOccurred	= false;
	
	private float					ifInitFactor;
	private float					ifLoadFactor;

	//CcMetadata and Execution properties
	private String 					istrDatabaseAccessMode						= null;
	/**
	 * Only setExecutionParameters sets it, so it stays null until that is called; the private
	 * execute passes it to CcJavaReactor.run.
	 */
	private String 					istrEntitiesReturnedMode					= null;						

    //RuleMessages properties
	private String istrMessagesTableName		= CcProperties.getCcProperty("com.dradaza.ccserver.database.messages.table",			"RULEMESSAGES");
	private String istrMessagesSeverityFieldName		= CcProperties.getCcProperty("com.dradaza.ccserver.database.messages.severityField",			"SEV");
	private String istrMessagesMessageFieldName 		= CcProperties.getCcProperty("com.dradaza.ccserver.database.messages.messageField",			"MESSAGE");
	private String istrMessagesRefTableFieldName 		= CcProperties.getCcProperty("com.dradaza.ccserver.database.messages.refTableField",			"REFTABLE");
	private String istrMessagesRefRecordIdFieldName 	= CcProperties.getCcProperty("com.dradaza.ccserver.database.messages.refRecordIDField",		"REFRECORDID");

	//INTERFACE MANAGEMENT
	private CcClassLoader			   iCcClassLoader	 =  null;

	/**
	 * Only reads tuning factors and stores the class loader; no rules are deployed, so ibReady
	 * stays false until deploy succeeds.
	 */
	public CcGenericReactor(CcClassLoader aCcClassLoader)
	{
		// Defaults, overridden by the reactor properties when present.
		ifInitFactor	 =  1.5F;
		ifLoadFactor	 =  0.75F;

		// The two parses run in order inside one try. If the init factor text is "abc", parsing
		// throws before the load factor is read, so the fields stay 1.5 and 0.75. If only the load
		// factor text is bad, the parsed init factor is kept and the load factor stays 0.75.
		try
		{
			String	lstr = com.dradaza.init.CcProperties.getCcProperty("com.dradaza.reactor.InitCapacityFactor", "1.5");
			ifInitFactor = Float.parseFloat(lstr);
			lstr = com.dradaza.init.CcProperties.getCcProperty("com.dradaza.reactor.LoadFactor", "0.75");
			ifLoadFactor = Float.parseFloat(lstr);
		}
		catch (NumberFormatException lNFE)
		{
			com.dradaza.log.Log.logWarning("NumberFormatException in reactor parameters", this);
		}
		
		iCcClassLoader	 =  aCcClassLoader;		
	}

	/**
	 * Loads a ccj file from a local path into a fresh CcDradaza, then hands it to the other deploy
	 * overload, which does the version check and builds the reactor.
	 */
	public void deploy(String astrDradazaURI, String astrMessageStructureType, String astrDatabaseAccess) throws CcReactorException, CcReactorUtilDeployDradazaException
	{
		if (com.dradaza.log.Log.INFO <= com.dradaza.log.Log._iLogLevel)
		{
			com.dradaza.log.Log.logInfo("CcGenericReactor.deploy() astrDradazaURI = " + astrDradazaURI, this);
		}	
		//Input validation.
		if (astrDradazaURI == null)
		{
			throw new CcReactorException("CcGenericReactor.deploy() astrDradazaURI == null");
		}
		else if (astrDradazaURI.length() < 0)
		{
			throw new CcReactorException("CcGenericReactor.deploy() astrDradazaURI is empty");
		}

		// The path is checked with java.io.File, so it must name a local file that exists at
		// deploy time.
		java.io.File ljfTempDradazaFile = new java.io.File(astrDradazaURI);
		if(!ljfTempDradazaFile.exists())
		{
			throw new CcReactorException("CcGenericReactor.deploy() "+ astrDradazaURI +" file does not exist");
		}

		//Set the ivars
		istrDradazaURI 					= astrDradazaURI;

		CcDradaza lTempDradaza = new CcDradaza();

		//Load the Dradaza metadata from the ccj file
		try
		{
			lTempDradaza.loadDradaza(astrDradazaURI, true);
		}
		catch (CcUtilException e)
		{
			Log.logException(e, "deploy("+astrDradazaURI+")", this);
			throw new CcReactorUtilDeployDradazaException(e, "CcGenericReactor.deploy("+astrDradazaURI+")");
		}
		
		this.deploy(lTempDradaza, astrMessageStructureType, astrDatabaseAccess);
		
	}
	
	/**
	 * Validates the rule set, checks its compile version against the server, stores its documents
	 * and derived lookups, chooses the JDO mode, and builds the Java reactor. Only when all of
	 * that succeeds does it record the load time and mark the instance ready.
	 */
	public void deploy(CcDradaza aDradaza, String astrMessageStructType, String astrDatabaseAccess) throws CcReactorException
	{
		if (com.dradaza.log.Log.INFO <= com.dradaza.log.Log._iLogLevel)
		{
			com.dradaza.log.Log.logInfo("CcGenericReactor.deploy() aDradaza = " + aDradaza, this);
			com.dradaza.log.Log.logInfo("CcGenericReactor.deploy() astrMessageStructType = " + astrMessageStructType, this);
			com.dradaza.log.Log.logInfo("CcGenericReactor.deploy() astrDatabaseAccess = " + astrDatabaseAccess, this);
		}	
		//Input validation.
		if (aDradaza == null)
		{
			throw new CcReactorException("CcGenericReactor.deploy()  aDradaza == null");
		}	
		if(!aDradaza.isValid())
		{
			throw new CcReactorException(CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME") + " is in an INVALID state and cannot be deployed");
		}
		
		//Set the ivars
		this.istrDradazaURI 					= aDradaza.getJarUri();
		this.istrMsgStructureType				= astrMessageStructType;
		this.istrDatabaseAccessMode				= astrDatabaseAccess;
		
		String lstrCompileVersionNumber			= aDradaza.getCompileVersionNumber();
		String lstrCompileServiceNumber			= aDradaza.getCompileServiceNumber(); 
		String lstrDisplayOemVersion			= com.dradaza.init.CcProperties.getPartialDisplayVersion(true);
		
		// Both compile numbers must be present and equal to the server's true version and service
		// release numbers. A missing number is reported with the same message as a mismatch. For
		// example, a rule set compiled as version 5, service 1 is rejected by a server at version
		// 5, service 2.
		if (lstrCompileVersionNumber != null && lstrCompileServiceNumber != null)
		{
			if (!lstrCompileVersionNumber.equals(com.dradaza.init.CcProperties.getTrueVersionNumber())
					|| !lstrCompileServiceNumber.equals(com.dradaza.init.CcProperties.getTrueServiceReleaseNumber()))
			{
				throw new CcReactorUtilDeployDradazaException("\nVersion numbers of the ccj file (" + aDradaza.getJarUri() + ") does not match version of Dradaza Studio or Server.\nPlease regenerate ccj files using version " + lstrDisplayOemVersion + "\n");
			}
		}
		else
		{
				throw new CcReactorUtilDeployDradazaException("\nVersion numbers of the ccj file (" + aDradaza.getJarUri() + ") does not match version of Dradaza Studio or Server.\nPlease regenerate ccj files using version " + lstrDisplayOemVersion + "\n");
		}
		// The rule set is kept only after the version check passes; the documents and lookups
		// below are all derived from it.
		this.iDradaza = aDradaza;
		this.iDocContextCcd = iDradaza.getDocCcd();
		this.iDocContextCnc = iDradaza.getDocCnc();

		CcNewContext lCcNewContext = new CcNewContext();
		// The lookup array, the alias pairs and the smart-lookup hash are all computed from the
		// cnc document once per deploy and reused on every Document execution.
		this.istrArrLookup = lCcNewContext.buildLookupArray(iDocContextCnc);	
		this.istrArrAliasNamePairs = lCcNewContext.buildAliasArray(iDocContextCnc);	
		this.ihashmapSmartLookups = lCcNewContext.buildLookupHash(iDocContextCnc);
		
		if (com.dradaza.log.Log.INFO <= com.dradaza.log.Log._iLogLevel)
		{
			try
			{
				com.dradaza.log.Log.logInfo("CcGenericReactor.deploy() iDocContextCnc = " + CcXmlIO.fromJDomToString(iDocContextCnc), this);
			}
			catch (CcUtilException e)
			{
				Log.logException(e);
			}
		}
		
		this.istrDecisionServiceVersion = iDradaza.getDecisionServiceVersionNumber();

		// The defaults 1 and true apply when no database access mode was given; any non-null mode
		// switches to 2 and false before the Java reactor is deployed.
		int liJdoDocumentUsage		= 1;
		boolean lbInMemoryDeployment	= true;

		if (this.istrDatabaseAccessMode != null)
		{
			liJdoDocumentUsage		= 2;
			lbInMemoryDeployment	= false;
		}
		
		//Load the reactor
		deployJava(liJdoDocumentUsage, lbInMemoryDeployment);
		
		// Taken from the last-modified time of the file at istrDradazaURI, which is now the rule
		// set's jar URI, not from the clock.
		this.ilLoadTime = CcFileIO.getFileLastModifiedTime(this.istrDradazaURI);

		this.ibReady = true;

		if (com.dradaza.log.Log.INFO <= com.dradaza.log.Log._iLogLevel)
		{
			com.dradaza.log.Log.logInfo("CcGenericReactor.deploy() complete", this);
		}

	}

	/**
	 * Refuses the deploy, dropping iDradaza, unless the call stack matches a permitted caller.
	 * Otherwise it builds a new CcJavaReactor each time, replacing any earlier one without calling
	 * clear on it.
	 */
	private void deployJava(int aiJdoDocumentUsage, boolean abInMemoryDeployment) throws CcReactorException
	{
		// Verify that the deployment was requested from a permitted caller.
		boolean lbValidDeploy = verifyDeployment();
		if(lbValidDeploy == false)
		{
			iDradaza = null;
			throw new CcReactorException("Unable to deploy Decision Service due to License Restrictions.  Error # 14.");
		}
							
		this.iJavaReactor = new CcJavaReactor(iCcClassLoader);
		this.iJavaReactor.deploy(iDradaza, aiJdoDocumentUsage, abInMemoryDeployment);
	}

	/**
	 * Wraps the map's objects in data objects, runs the rules, syncs the original objects, and
	 * then adds new and removes deleted business objects in the same map. Optionally persists the
	 * rule messages, then returns them.
	 */
	public synchronized ICcRuleMessages execute(Map amapObjs, PersistenceManager aPersistenceManager, CcPersistRuleMessagesUtil aCcPersistRuleMessagesUtil, boolean abPostMessagesToDatabase) throws CcReactorException, CcReactorUtilDeployDradazaException
	{
		//Input Validation
		if(!ibReady)
		{
			throw new CcReactorException("No Rules Deployed");
		}
		updateLastUsed();

		DataManagerForObj		lDataMgr;

		// The data manager is built from the caller's map plus the rule set's cnc and ccd
		// documents and version, using the reactor's class loader so that generated classes
		// resolve.
		lDataMgr = DataManagerFactory.newDataManagerForObj(amapObjs, iDradaza.getDocCnc(), iDradaza.getDocCcd(), iDradaza.getDecisionServiceVersionNumber(), iJavaReactor.getCcClassLoader());
		long llStartDataObjects = System.currentTimeMillis();
		try
		{
			// Any failure while building data objects and listeners aborts the call as a
			// CcReactorException before any rule runs.
			lDataMgr.generateCDOsAndListenersForObjs(aPersistenceManager, iJavaReactor.getCcClassLoader());
		}
		catch (Exception e)
		{
			if(com.dradaza.log.Log.INFO <= com.dradaza.log.Log._iLogLevel)
			{
				com.dradaza.log.Log.logException(e);
			}
			e.printStackTrace();
			throw new CcReactorException(e, "CcGenericReactor.execute(Map)", this);
		}
		long llStopDataObjects = System.currentTimeMillis();
		if (com.dradaza.log.Log.RULETRACE <= com.dradaza.log.Log._iLogLevel)
		{
			com.dradaza.log.Log.logRuleTrace("CcGenericReactor.generateCDOsAndListenersForObjs(Map) Total Time = " + (llStopDataObjects - llStartDataObjects), this);
		}
		
		this.execute(lDataMgr, aPersistenceManager);
		updateLastUsed();

		// Runs over the map values as they were passed in, before new entities are added under
		// generated keys below.
		synchronizeMaps(lDataMgr, amapObjs);

		addNewEntitiesToObjectPayload(lDataMgr, amapObjs);
		removeEntitiesFromObjectPayload(lDataMgr, amapObjs);
		// Messages are persisted before the result is returned, so a persistence failure throws
		// and the caller never receives the message object.
		if(abPostMessagesToDatabase)
		{
			this.postMessagesToDatabase(aPersistenceManager, aCcPersistRuleMessagesUtil, lDataMgr.getICcRuleMessages());
		}
		ICcRuleMessages lMessages  = lDataMgr.getMessagesObj();
		return lMessages;
	}

	/**
	 * Same flow as the Map overload, except that no object synchronization step runs and new
	 * business objects are appended to the collection with add.
	 */
	public synchronized ICcRuleMessages execute(Collection acolObjs, PersistenceManager aPersistenceManager, CcPersistRuleMessagesUtil aCcPersistRuleMessagesUtil, boolean abPostMessagesToDatabase) throws CcReactorException, CcReactorUtilDeployDradazaException
	{
		//Input Validation
		if(!ibReady)
		{
			throw new CcReactorException("No Rules Deployed");
		}
		updateLastUsed();

		DataManagerForObj		lDataMgr;


		lDataMgr = DataManagerFactory.newDataManagerForObj(acolObjs, iDradaza.getDocCnc(), iDradaza.getDocCcd(), iDradaza.getDecisionServiceVersionNumber(), iJavaReactor.getCcClassLoader());
		long llStartDataObjects = System.currentTimeMillis();
		try
		{
			lDataMgr.generateCDOsAndListenersForObjs(aPersistenceManager, iJavaReactor.getCcClassLoader());
		}
		catch (Exception e)
		{
			if(com.dradaza.log.Log.INFO <= com.dradaza.log.Log._iLogLevel)
			{
				com.dradaza.log.Log.logException(e);
			}
			e.printStackTrace();
			throw new CcReactorException(e, "CcGenericReactor.execute(Collection)", this);
		}
		long llStopDataObjects = System.currentTimeMillis();
		if (com.dradaza.log.Log.RULETRACE <= com.dradaza.log.Log._iLogLevel)
		{
			com.dradaza.log.Log.logRuleTrace("CcGenericReactor.generateCDOsAndListenersForObjs(Collection) Total Time = " + (llStopDataObjects - llStartDataObjects), this);
		}
		
		this.execute(lDataMgr, aPersistenceManager);
		updateLastUsed();

		addNewEntitiesToObjectPayload(lDataMgr, acolObjs);
		removeEntitiesFromObjectPayload(lDataMgr, acolObjs);
		if(abPostMessagesToDatabase)
		{
			this.postMessagesToDatabase(aPersistenceManager, aCcPersistRuleMessagesUtil, lDataMgr.getICcRuleMessages());
		}
		ICcRuleMessages lMessages  = lDataMgr.getMessagesObj();
		return lMessages;
	}


	/**
	 * Converts the request document into data objects, runs the rules, and rebuilds the document
	 * with new entities, namespaces, post-processing, sorting and rule messages. The root element
	 * is renamed from request to response. Conversion errors in attribute values return the input
	 * with a violation message instead of running the rules.
	 */
	public synchronized Document execute(Document aDocumentIn, PersistenceManager aPersistenceManager, CcPersistRuleMessagesUtil aCcPersistRuleMessagesUtil, boolean abPostMessagesToDatabase) throws CcReactorException, CcReactorUtilDeployDradazaException
	{
		if (com.dradaza.log.Log.INFO <= com.dradaza.log.Log._iLogLevel)
		{
			com.dradaza.log.Log.logInfo("Document execute(Document) BEGIN", this);
		}	
		//Input Validation
		if(!ibReady)
		{
			throw new CcReactorException("No Rules Deployed");
		}

		updateLastUsed();
		
		if(aDocumentIn == null)
		{
			throw new CcReactorException("CcGenericReactor.execute() aDocumentIn == null");
		}
		
		Document lDocumentOut = null;

		try
		{
			Element lElemRoot = aDocumentIn.getRootElement();
			String lstrRootElementMsgStructureType = lElemRoot.getAttributeValue("messageType");

			// A missing messageType attribute is accepted; when present it must be exactly FLAT or
			// HIER, otherwise the call fails before any conversion.
			if (lstrRootElementMsgStructureType != null)
			{
				if (!(lstrRootElementMsgStructureType.equals("FLAT") ||
						lstrRootElementMsgStructureType.equals("HIER"))) 
				{
					throw new CcReactorUtilException("CcGericReactor.execute(Document[]) RootElement messageType: " + lstrRootElementMsgStructureType + " is invalid!");
				}
			}

			boolean lbDisplayXmlMsgInAndOut = true;
			// Re-read on every call; only the exact text "true" prints the input and output
			// documents to standard output.
			String lstrDisplay = com.dradaza.init.CcProperties.getCcProperty("com.dradaza.reactor.util.DisplayXmlMsgInAndOut", "false");
			if (lstrDisplay != null && lstrDisplay.equals("true")) 
			{
				lbDisplayXmlMsgInAndOut=true;
			}
			else
			{
				lbDisplayXmlMsgInAndOut=false;
			}

			if (lbDisplayXmlMsgInAndOut)
			{
				System.out.println("DATA IN\n" +  CcXmlIO.fromJDomToString(aDocumentIn));
			}
			
			if (com.dradaza.log.Log.INFO <= com.dradaza.log.Log._iLogLevel)
			{
				com.dradaza.log.Log.logInfo("Document execute(Document) DATA IN\n" +  CcXmlIO.fromJDomToString(aDocumentIn), this);
			}
			
			CcJDomToGenericEntity lCcJDomToGenericEntity = new CcJDomToGenericEntity();
			
			lCcJDomToGenericEntity.istrDatabaseAccessMode = this.istrDatabaseAccessMode;
			
			// Conversion uses the lookups built at deploy time and the message structure type
			// currently set by deploy or setExecutionParameters.
			DataManager lDataManager = lCcJDomToGenericEntity.fromXmlToGeneric(new Document[]{aDocumentIn}, istrArrLookup, this.istrMsgStructureType, istrDecisionServiceVersion, iDocContextCcd, 
					iDocContextCnc, istrArrAliasNamePairs, ihashmapSmartLookups);
			// The database access mode is copied onto both the converter and the data manager it
			// produced, so both see the same setting.
			lDataManager.istrDatabaseAccessMode = this.istrDatabaseAccessMode;

			long llStartDataObjects = System.currentTimeMillis();
			boolean        lbStopBecausePreProcessingDataIssues = false; 
			String         lstrPreProcessingDataErrorMessage = null; 
			try 
			{
				// ClassCastException and NumberFormatException from initialization are not
				// rethrown; they only set the flag and keep the exception text for the violation
				// message below.
				lDataManager.initializeDataObjects("corticoncdo", aPersistenceManager, iJavaReactor.getCcClassLoader());
			}
			catch(ClassCastException e)
			{
				Log.logException(e);
				//  Attribute value conversion failed; a violation message is returned instead of executing.
				lbStopBecausePreProcessingDataIssues = true; 
				lstrPreProcessingDataErrorMessage = e.toString();
			}
			catch(NumberFormatException e)
			{
				Log.logException(e);
				//  Attribute value conversion failed; a violation message is returned instead of executing.
				lbStopBecausePreProcessingDataIssues = true; 
				lstrPreProcessingDataErrorMessage = e.toString();
			}
			long llStopDataObjects = System.currentTimeMillis();
			if (com.dradaza.log.Log.RULETRACE <= com.dradaza.log.Log._iLogLevel)
			{
				com.dradaza.log.Log.logRuleTrace("CcGenericReactor.initializeDataObjects(Document) Total Time = " + (llStopDataObjects - llStartDataObjects), this);
			}
			if (lbStopBecausePreProcessingDataIssues)
			{
				  // The bundle pattern is formatted with the exception text as its single
				  // argument, and the result becomes a message with severity "Violation".
				  MessageFormat        lMF                         = new MessageFormat("");
			      lMF.applyPattern(com.dradaza.i18n.util.CcMasterBundle.getString("REACTOR_EXCEPTION_VIOLATION_DATA_PREPROCESSING"));  
				  Object[]             lobjArrMessageArguments     = null; 
				 
			      lobjArrMessageArguments     = new Object[]{lstrPreProcessingDataErrorMessage};     
			      lstrPreProcessingDataErrorMessage  = lMF.format(lobjArrMessageArguments);
				  CcRuleMessage lCcRuleMessage = new CcRuleMessage();
				  lCcRuleMessage.setText(lstrPreProcessingDataErrorMessage);
				  lCcRuleMessage.setSeverity("Violation");
				  
				  lDataManager.addNewMessage(lCcRuleMessage);
				  CcJDomToGenericEntity lCcJDomToGenericEntityNew =  new CcJDomToGenericEntity();
			      // The input document itself is returned, with messages appended and its root
			      // renamed; no rules have run on it.
			      lDocumentOut =   aDocumentIn;
			      lCcJDomToGenericEntityNew.appendMessages(lDataManager, lDocumentOut);  
			      lCcJDomToGenericEntity.renameRequestToResponse(lDocumentOut);
			      return lDocumentOut;
			}

			if (lbDisplayXmlMsgInAndOut)
			{
				System.out.println("AFTER MESSAGE DATA SYNC\n"  + CcXmlIO.fromJDomToString(lDataManager.getDocument()));
			}

			this.execute(lDataManager, aPersistenceManager);

			lDocumentOut = lDataManager.getDocument();
			
			if (com.dradaza.log.Log.INFO <= com.dradaza.log.Log._iLogLevel)
			{
				com.dradaza.log.Log.logInfo("Document[] execute(Document[] aDocArr) cbPostProcess: " + cbPostProcess, this);
			}
			// New entities created by the rules have their primary key attributes re-set so their
			// changes are notified before the output is finished.
			Set lsetNew = lDataManager.getNewEntities();
			processNewEntities(lsetNew);

			// Messages are persisted before the output document is post-processed, so a
			// persistence failure leaves no output.
			if(abPostMessagesToDatabase)
			{
				this.postMessagesToDatabase(aPersistenceManager, aCcPersistRuleMessagesUtil, lDataManager.getICcRuleMessages());
			}
			// Original namespaces are put back only when the data manager recorded at least one.
			if ((lDataManager.ivectOriginalNamespaces != null) && (lDataManager.ivectOriginalNamespaces.size() > 0))
			{
				//Re-apply the original namespaces into the message
				lCcJDomToGenericEntity.postProcessNamespaces(lDataManager.ivectOriginalNamespaces);  
			}
			if (cbPostProcess) {
				lCcJDomToGenericEntity.postProcess(lDocumentOut);
			}
			if (cbComplyWithServiceContract) {
				lCcJDomToGenericEntity.postProcessSort(lDocumentOut);
			}
			// Messages are appended after post-processing and sorting, and the root is renamed
			// last, so those earlier steps never see the message elements.
			CcJDomToGenericEntity lCcJDomToGenericEntityNew =  new CcJDomToGenericEntity();
			lCcJDomToGenericEntityNew.appendMessages(lDataManager, lDocumentOut);  
			lCcJDomToGenericEntity.renameRequestToResponse(lDocumentOut);

 			if (lbDisplayXmlMsgInAndOut)
			{
 				System.out.println("DATA OUT\n" + CcXmlIO.fromJDomToString(lDocumentOut));
			}
 			
			if (com.dradaza.log.Log.INFO <= com.dradaza.log.Log._iLogLevel)
			{
				com.dradaza.log.Log.logInfo("Document execute(Document) DATA OUT\n" +  CcXmlIO.fromJDomToString(lDocumentOut), this);
			}

			updateLastUsed();
   		}
		catch (CcUtilNamespaceMismatchException e)
		{
			throw new CcReactorUtilNamespaceMismatchException(e, "CcGenericReactor.execute(): All DradazaRequest, WorkDocuments, SupplementalDocuments and their children must use the same namespace!");
		}
		catch (CcUtilException e)
		{
			throw new CcReactorException(e, "CcGenericReactor.execute()");
		}
		catch (ClassNotFoundException e)
		{
			throw new CcReactorException(e, "CcGenericReactor.execute()");
		}
		catch (InstantiationException e)
		{
			throw new CcReactorException(e, "CcGenericReactor.execute()");
		}
		catch (IllegalAccessException e)
		{
			throw new CcReactorException(e, "CcGenericReactor.execute()");
		}
		catch (java.io.IOException e)
		{
			throw new CcReactorException(e, "CcGenericReactor.execute()");
		}
		if (com.dradaza.log.Log.INFO <= com.dradaza.log.Log._iLogLevel)
		{
			com.dradaza.log.Log.logInfo("Document execute(Document) END", this);
		}	
		return lDocumentOut;
	}


	/**
	 * Runs the rules on one existing data object. There is no caller collection, so new and
	 * removed entities are not merged back; only messages are returned.
	 */
	public synchronized ICcRuleMessages execute(DradazaBaseDataObject aCDO, PersistenceManager aPersistenceManager, CcPersistRuleMessagesUtil aCcPersistRuleMessagesUtil, boolean abPostMessagesToDatabase) throws CcReactorException
	{
		//Input Validation
		if(!ibReady)
		{
			throw new CcReactorException("No Rules Deployed");
		}
		updateLastUsed();

		DataManagerForObj	lDataManager;

		lDataManager = DataManagerFactory.newDataManagerForObj(aCDO, iDradaza.getDocCnc(), iDradaza.getDocCcd(), iDradaza.getDecisionServiceVersionNumber(), iJavaReactor.getCcClassLoader());

		this.execute(lDataManager, aPersistenceManager);

		if(abPostMessagesToDatabase)
		{
			this.postMessagesToDatabase(aPersistenceManager, aCcPersistRuleMessagesUtil, lDataManager.getICcRuleMessages());
		}

		updateLastUsed();
		ICcRuleMessages lMessages  = lDataManager.getMessagesObj();
		return lMessages;

	}

	/**
	 * Common rule run for all public overloads: it checks readiness and the Java reactor, then
	 * runs with the current entities-returned mode.
	 */
	private void execute(DataManager aDataMgr, PersistenceManager aPersistenceManager) throws CcReactorException
	{
		//Input Validation
		if(!ibReady)
		{
			throw new CcReactorException("No Rules Deployed");
		}
		if(this.iJavaReactor == null)
		{
			throw new CcReactorException("No Java reactor deployed");
		}

		this.iJavaReactor.run(aDataMgr, aPersistenceManager, istrEntitiesReturnedMode);
		updateLastUsed();
	}

	/**
	 * Returns false when there are no rule sheets. Otherwise it returns true only if the archive
	 * holds a class entry for each rule sheet, under the database package when a database access
	 * mode is set, or the in-memory package when it is not. For example, with sheets A and B,
	 * where A is present and B missing, the flag goes true, then stays true, then becomes false.
	 */
	private boolean containsClassFiles(CcDradaza aDradaza)
	{
		boolean lbClassesFound = false;
		Archive lArchive = aDradaza.iarchive;	
		String lstrLookInPackage = "corticonrules_inmemory";
		if ( istrDatabaseAccessMode != null)
		{
			lstrLookInPackage = "corticonrules_db";
		}

		Collection			lcollRulesheets = aDradaza.getAllRuleSheets();
		Iterator 			litRulesheets = lcollRulesheets.iterator();
		int					liCounter = 1;
		
		while(litRulesheets.hasNext())
		{
			// The first pass seeds the flag with true, so the &= steps below can only keep it or
			// clear it.
			if(liCounter == 1)
			{
				lbClassesFound = true;
			}
			CcRulesheet lRulesheet = (CcRulesheet) litRulesheets.next();
			String lstrName = lstrLookInPackage + "/" + lRulesheet.getName()  +"." + "class";
			if(lArchive.containsEntry(lstrName))
			{
			    lbClassesFound &= true;
			}
			else
			{
				lbClassesFound &= false;
			}
			liCounter++;
		}
		return lbClassesFound;
	}

	/**
	 * Puts each new entity's client business object into the caller's payload: a Map gets keys
	 * "CcNewEntity_" plus a counter, any other payload is treated as a Collection. The counter
	 * advances for every set element, including those skipped for a null object. So with three new
	 * entities where the second has no business object, the keys are CcNewEntity_1 and
	 * CcNewEntity_3; put replaces an existing value stored under the same key.
	 */
	private void addNewEntitiesToObjectPayload(DataManagerForObj aDataMgrObj, Object aobjPayload)
	{
		Set		lsetNewEntities = aDataMgrObj.getNewEntities();
		if ((lsetNewEntities == null) || (lsetNewEntities.size() == 0))
		{
			return;
		}
		Iterator lit = lsetNewEntities.iterator();
		int liCounter = 1;
				
		while(lit.hasNext())
		{
			DradazaBaseDataObject lCDO = (DradazaBaseDataObject) lit.next();
			if (lCDO != null)
			{
				Object lobjBO = lCDO.getCcClientBusinessObject();
				if (lobjBO != null)
				{
					if (aobjPayload instanceof java.util.Map)
					{
						((java.util.Map)aobjPayload).put("CcNewEntity_"+liCounter, lobjBO);
					}
					else
					{
						((java.util.Collection)aobjPayload).add(lobjBO);					
					}
				}
			}
			liCounter++;
		}		
	}

	/**
	 * Removes each removed entity's client business object from the collection; entities or
	 * business objects that are null are skipped.
	 */
	private void removeEntitiesFromObjectPayload(DataManagerForObj aDataMgrObj, Collection acollPayload)
	{
		Set		lsetRemovedEntities = aDataMgrObj.getRemovedEntities();
		if ((lsetRemovedEntities == null) || (lsetRemovedEntities.size() == 0))
		{
			return;
		}
		Iterator lit = lsetRemovedEntities.iterator();
		int liCounter = 1;
				
		while(lit.hasNext())
		{
			DradazaBaseDataObject lCDO = (DradazaBaseDataObject) lit.next();
			if (lCDO != null)
			{
				Object lobjBO = lCDO.getCcClientBusinessObject();
				if (lobjBO != null)
				{
					acollPayload.remove(lobjBO);
				}
			}
			liCounter++;
		}		
	}

	/**
	 * Works in three passes: it collects removed business objects that occur as values, collects
	 * every key whose value is one of them, and then deletes those keys. Deleting in a separate
	 * pass avoids changing the map while its key set is being iterated. If keys "a" and "b" both
	 * map to a removed object, both are deleted. Keys are cast to String.
	 */
	private void removeEntitiesFromObjectPayload(DataManagerForObj aDataMgrObj, Map amapPayload)
	{
		Set		lsetRemovedEntities = aDataMgrObj.getRemovedEntities();
		if ((lsetRemovedEntities == null) || (lsetRemovedEntities.size() == 0))
		{
			return;
		}
		java.util.Vector		lvectRemovedBOs = new java.util.Vector();

		Iterator lit = lsetRemovedEntities.iterator();
		while(lit.hasNext())
		{
			DradazaBaseDataObject lCDO = (DradazaBaseDataObject) lit.next();
			Object lobjBO = lCDO.getCcClientBusinessObject();
			if (amapPayload.containsValue(lobjBO))
			{
				lvectRemovedBOs.add(lobjBO);
			}
		}
		
		java.util.Vector		lvectRemovedKeys = new java.util.Vector();
		Set			lsetKeys = amapPayload.keySet();
		Iterator	litKeys = lsetKeys.iterator();
		while (litKeys.hasNext())
		{
			String lstrKey = (String)litKeys.next();
			Object lobjOriginalHash = amapPayload.get(lstrKey);
			if (lvectRemovedBOs.contains(lobjOriginalHash))
			{
				lvectRemovedKeys.add(lstrKey);
			}		
		}
		
		Iterator	litRemovedKeys = lvectRemovedKeys.iterator();
		while(litRemovedKeys.hasNext())
		{
			String lstrKey = (String) litRemovedKeys.next();
			amapPayload.remove(lstrKey);
		}
	}

	/**
	 * Drops the rule set, the reactor and the derived lookups, calling clear on the Java reactor
	 * first. The smart-lookup map is emptied before its reference is dropped, so any other holder
	 * of that same map sees it empty.
	 */
	public void clear()
	{
		iDradaza = null;
		if ( iJavaReactor != null)
		{
			iJavaReactor.clear();
		}
		iJavaReactor = null;
		istrDradazaURI = null;
		istrMsgStructureType = null;

		iDocContextCcd = null;
		iDocContextCnc = null;
		istrArrLookup = null;
		istrArrAliasNamePairs = null;
		if (ihashmapSmartLookups != null)
		{
			ihashmapSmartLookups.clear();
		}
		ihashmapSmartLookups = null;
	}
	
	private void updateLastUsed()
	{
		ilLastUsed = System.currentTimeMillis();
	}

	/**
	 * The reload flags are only stored and returned here; whoever manages reactor instances reads
	 * and acts on them.
	 */
	public boolean getMustReloadDradaza()
	{
		return ibMustReloadDradaza;
	}

	public void setMustReloadDradaza(boolean abValue)
	{
		ibMustReloadDradaza = abValue;
	}

	public boolean getMustReloadExecutionParameters()
	{
		return ibMustReloadExecutionParameters;
	}
	
	public void setMustReloadExecutionParameters(boolean abValue)
	{
		ibMustReloadExecutionParameters = abValue;
	}

	public String getDradazaURI()
	{
		return istrDradazaURI;
	}

	public void setDradazaURI(String astrDradazaURI)
	{
		this.istrDradazaURI = astrDradazaURI;
	}

	public String getReactorDescName()
	{
		return istrReactorDescName;
	}

	public void setReactorDescName(String astrReactorDescName)
	{
		this.istrReactorDescName = astrReactorDescName;
	}

	public long getLastUsed()
	{
		return ilLastUsed;
	}

	public CcClassLoader getCcClassLoader()
	{
		return iCcClassLoader;
	}

	/**
	 * Replaces the message structure type and database access mode set at deploy, and sets the
	 * entities-returned mode. This affects later executions but does not redeploy the Java
	 * reactor, whose JDO mode was fixed at deploy.
	 */
	public void setExecutionParameters(String astrMsgStructureType, String astrDatabaseAccessMode, String astrEntitiesReturnedMode)
	{
		this.istrMsgStructureType = astrMsgStructureType;
		this.istrDatabaseAccessMode = astrDatabaseAccessMode;
		this.istrEntitiesReturnedMode = astrEntitiesReturnedMode;
	}

	/**
	 * Copies the values into a HashSet so that an object stored under several keys is synchronized
	 * once. For example, keys "a" and "b" holding the same object give one synchronizeObj call.
	 */
	private void synchronizeMaps(DataManagerForObj aDataMgr, Map amapMain)
	{
		java.util.HashSet	lsetTemp = new java.util.HashSet(amapMain.values());
		Iterator lIt = lsetTemp.iterator();
		while(lIt.hasNext())
		{
			Object lobj = lIt.next();
			aDataMgr.synchronizeObj(lobj);
		}
	}

	/**
	 * Deployment is allowed only when the current call stack matches one of the known caller
	 * patterns. Throwing and catching a CcReactorException is how the stack is captured as text. A
	 * false result makes deployJava drop iDradaza and refuse the deploy.
	 */
	private boolean verifyDeployment()
	{
		//This statement is used to obtain a stack trace from the current State of the vm
		try
		{
			throw new CcReactorException();
		}
		catch (CcReactorException e)
		{
			String lstrException = e.getStackTraceAsString();
	
			if (com.dradaza.log.Log.DEBUG <= com.dradaza.log.Log._iLogLevel)
			{
				com.dradaza.log.Log.logDebug("CcGenericReactor.verifyDeployment() -- CURRENT EXCEPTION DEFINITION\n" + lstrException, this);
			}
			
			// All three checks always run, so the debug log shows each result; any one being true
			// permits the deploy.
			boolean lbCcServerDeployment 			= verifyDeploymentFromCcServer(lstrException);
			boolean lbTesterDeployment 				= verifyDeploymentFromTester(lstrException);
			boolean lbTradeAllocationDeployment 	= verifyDeploymentFromTradeAllocation(lstrException);

			if (com.dradaza.log.Log.DEBUG <= com.dradaza.log.Log._iLogLevel)
			{
				com.dradaza.log.Log.logDebug("CcGenericReactor.verifyDeployment() -- lbCcServerDeployment = " + lbCcServerDeployment 
						+ " lbTesterDeployment = " + lbTesterDeployment 
						+ " lbTradeAllocationDeployment = " + lbTradeAllocationDeployment, this);
			}
			
			if(!lbCcServerDeployment && !lbTesterDeployment && !lbTradeAllocationDeployment)
			{
				com.dradaza.log.Log.logException(e, "License Restrictions.  Error # 14. lbCcServerDeployment = " + lbCcServerDeployment 
						+ " lbTesterDeployment = " + lbTesterDeployment 
						+ " lbTradeAllocationDeployment = " + lbTradeAllocationDeployment, "CcGenericReactor");
				return false;
			}
			return true;
		}

	}
	
	/**
	 * Seven pairs of method-frame prefixes; a pair matches when both texts occur in the trace at a
	 * position above zero, in either order. The first match returns true.
	 */
	private boolean verifyDeploymentFromCcServer(String astrStackTrace)
	{
		
		String lstrVerifyTest1a = "com.dradaza.impl.ccserver.CcServerImpl.redeployReactor(";
		String lstrVerifyTest1b = "com.dradaza.impl.ccserver.CcServerImpl.execute(";
	
		String lstrVerifyTest2a = "com.dradaza.impl.ccserver.CcServerImpl.preProcessAndValidateCcServerData(";
		String lstrVerifyTest2b = "com.dradaza.impl.ccserver.CcServerImpl.loadFromCdd(";
	
		String lstrVerifyTest3a = "com.dradaza.impl.ccserver.CcServerPool.deployPool(";
		String lstrVerifyTest3b = "com.dradaza.impl.ccserver.CcServerPool.deployDradaza(";
	
		String lstrVerifyTest4a = "com.dradaza.impl.ccserver.CcServerPool.getNextAvailableReactor(";
		String lstrVerifyTest4b = "com.dradaza.impl.ccserver.CcServerImpl.execute(";
	
		String lstrVerifyTest5a = "com.dradaza.impl.ccserver.CcServerImpl.preProcessAndValidateNewCddInputStream(";
		String lstrVerifyTest5b = "com.dradaza.impl.ccserver.CcServerImpl.loadFromCdd(";
	
		String lstrVerifyTest6a = "com.dradaza.impl.ccserver.CcServerImpl.preProcessAndValidateCcServerData(";
		String lstrVerifyTest6b = "com.dradaza.reactor.util.CcGenericReactor.deploy(";
	
		String lstrVerifyTest7a = "com.dradaza.impl.ccserver.CcServerPool.createNewPersistenceManagerFactory(";
		String lstrVerifyTest7b = "com.dradaza.impl.ccserver.CcServerPool.deployPool(";
	
		if((astrStackTrace.indexOf(lstrVerifyTest1a) > 0) && (astrStackTrace.indexOf(lstrVerifyTest1b) > 0))
		{
			return true;
		}
		else if ((astrStackTrace.indexOf(lstrVerifyTest2a) > 0) && (astrStackTrace.indexOf(lstrVerifyTest2b) > 0))
		{
			return true;	
		}
		else if ((astrStackTrace.indexOf(lstrVerifyTest3a) > 0) && (astrStackTrace.indexOf(lstrVerifyTest3b) > 0))
		{
			return true;
		}
		else if ((astrStackTrace.indexOf(lstrVerifyTest4a) > 0) && (astrStackTrace.indexOf(lstrVerifyTest4b) > 0))
		{
			return true;
		}
		else if ((astrStackTrace.indexOf(lstrVerifyTest5a) > 0) && (astrStackTrace.indexOf(lstrVerifyTest5b) > 0))
		{
			return true;
		}
		else if ((astrStackTrace.indexOf(lstrVerifyTest6a) > 0) && (astrStackTrace.indexOf(lstrVerifyTest6b) > 0))
		{
			return true;
		}
		else if ((astrStackTrace.indexOf(lstrVerifyTest7a) > 0) && (astrStackTrace.indexOf(lstrVerifyTest7b) > 0))
		{
			return true;
		}
		return false;
	}

	/**
	 * The second text is searched only from where the first was found, so actionPerformed must
	 * appear after resetReactor in the trace text. Since a trace lists the innermost frame first,
	 * this means a frame that called resetReactor.
	 */
	private boolean verifyDeploymentFromTester(String astrStackTrace)
	{
		//TESTER VERIFICATION STATEMENTS REQUIRED
		
		String lstrVerifyString1 = "com.dradaza.designer.DesignerDesktop.resetReactor(";
		String lstrVerifyString2 = "com.dradaza.designer.DesignerAbstractAction.actionPerformed(";
		int	liLocator=0;
		
		liLocator = astrStackTrace.indexOf(lstrVerifyString1, liLocator);			
		if(liLocator == -1)
		{
			return false;
		}
		liLocator = astrStackTrace.indexOf(lstrVerifyString2, liLocator);			
		if(liLocator == -1)
		{
			return false;
		}
		return true;
	}

	/**
	 * Two pairs of frame prefixes, matched in either order like the server checks.
	 */
	private boolean verifyDeploymentFromTradeAllocation(String astrStackTrace)
	{
		//TRADE ALLOCATION VERIFICATION STATEMENTS REQUIRED
		
		String lstrVerifyString1a = "com.dradaza.tradeallocation.TradeAllocationReactor.<init>(";
		String lstrVerifyString1b = "com.dradaza.tradeallocation.TradeAllocation.resetReactor(";
	
		String lstrVerifyString2a = "com.dradaza.tradeallocation.TradeAllocation.executeReactor(";
		String lstrVerifyString2b = "com.dradaza.tradeallocation.TradeAllocation$MainActionListener.actionPerformed(";
	
		if((astrStackTrace.indexOf(lstrVerifyString1a) > 0) && (astrStackTrace.indexOf(lstrVerifyString1b) > 0))
		{
			return true;
		}
		else if ((astrStackTrace.indexOf(lstrVerifyString2a) > 0) && (astrStackTrace.indexOf(lstrVerifyString2b) > 0))
		{
			return true;	
		}
		return false;
	}
	

	/**
	 * For each message, builds a CcRuleMessagesCDO from the message, the referenced entity's JDO
	 * object id and internal entity name, and the request and decision-service values held by the
	 * util object, then persists and flushes it. A message without an entity reference leaves both
	 * reference fields null. Each message is flushed on its own, so earlier ones are already
	 * written when a later one fails. Any exception, including a manager that is not the JPOX
	 * implementation or a version value that is not numeric, is logged and rethrown as
	 * CcReactorException.
	 */
	private void postMessagesToDatabase(PersistenceManager aPersistenceManager, CcPersistRuleMessagesUtil aCcPersistRuleMessagesUtil, Collection acollRuleMessages) throws CcReactorException
	{
		try
		{
			PersistenceManagerImpl lPM = (PersistenceManagerImpl) aPersistenceManager;
			Iterator litRuleMessages = acollRuleMessages.iterator();
			while (litRuleMessages.hasNext())
			{
				ICcRuleMessage lRuleMessage = (ICcRuleMessage) litRuleMessages.next();
	
				String lstrRefObjectId = null;
				String lstrRefObjectType = null;
				
				DradazaBaseDataObject     lRefObject = (DradazaBaseDataObject) lRuleMessage.getEntityReference();
				if (lRefObject != null)
				{
					Object        lobjKeyClass = JDOHelper.getObjectId(lRefObject);
					if (lobjKeyClass != null)
					{
						lstrRefObjectId = lobjKeyClass.toString();
					}
					lstrRefObjectType = lRefObject.getDradazaInternalEntityNameIdentifier();
				}
	
				CcRuleMessagesCDO lRuleMessagesCDO = new CcRuleMessagesCDO();
				lRuleMessagesCDO.setProcessNameAttr(aCcPersistRuleMessagesUtil.getProcessNameValue());			
				lRuleMessagesCDO.setCcSeverityAttr(lRuleMessage.getSeverity());
				lRuleMessagesCDO.setCcMessageAttr(lRuleMessage.getText());
				lRuleMessagesCDO.setCcRefTableAttr(lstrRefObjectType);
				lRuleMessagesCDO.setCcRefRecordIdAttr(lstrRefObjectId);
				BigInteger  lbiRequestTargetVersionNumber = null;
				// Version values are converted through their text form, so "3" becomes BigInteger
				// 3, and a null value leaves the attribute null.
				if(aCcPersistRuleMessagesUtil.getRequestTargetVersionNoValue() != null)
				{
					lbiRequestTargetVersionNumber = new BigInteger(aCcPersistRuleMessagesUtil.getRequestTargetVersionNoValue().toString());
				}
				BigInteger  lbiDsVersionNumberAttr = null;
				if(aCcPersistRuleMessagesUtil.getDSVersionNoValue() != null)
				{
					lbiDsVersionNumberAttr = new BigInteger(aCcPersistRuleMessagesUtil.getDSVersionNoValue().toString());
				}
				lRuleMessagesCDO.setRequestTimestampAttr(aCcPersistRuleMessagesUtil.getRequestTimestampValue());			
				lRuleMessagesCDO.setRequestTargetVersionNumberAttr(lbiRequestTargetVersionNumber);	
				lRuleMessagesCDO.setRequestEffectiveTimestampAttr(aCcPersistRuleMessagesUtil.getRequestEffectiveTimestampValue());	
				lRuleMessagesCDO.setDsRulesetFilePathAttr(aCcPersistRuleMessagesUtil.getDSRuleSetFileValue());
				lRuleMessagesCDO.setDsNameAttr(aCcPersistRuleMessagesUtil.getDSNameValue());						
				lRuleMessagesCDO.setDsVersionNumberAttr(lbiDsVersionNumberAttr);
				lRuleMessagesCDO.setDsVersionLabelAttr(aCcPersistRuleMessagesUtil.getDSVersionLabelValue());
				lRuleMessagesCDO.setDsEffectiveDateAttr(aCcPersistRuleMessagesUtil.getDSEffectiveDateValue());
				lRuleMessagesCDO.setDsExpirationDateAttr(aCcPersistRuleMessagesUtil.getDSExpirationDateValue());
				if (com.dradaza.log.Log.INFO <= com.dradaza.log.Log._iLogLevel)
				{
					String lstrMessage = "CcJGenericReactor - Posting RuleMessages -- RuleMessageCDO:";
					lstrMessage += "[";
					lstrMessage += lRuleMessagesCDO.getProcessNameAttr() + ",";
					lstrMessage += lRuleMessagesCDO.getCcSeverityAttr() + ",";
					lstrMessage += lRuleMessagesCDO.getCcMessageAttr() + ",";
					lstrMessage += lRuleMessagesCDO.getCcRefTableAttr() + ",";
					lstrMessage += lRuleMessagesCDO.getCcRefRecordIdAttr() + ",";
					lstrMessage += lRuleMessagesCDO.getRequestTimestampAttr() + ",";
					lstrMessage += lRuleMessagesCDO.getRequestTargetVersionNumberAttr() + ",";
					lstrMessage += lRuleMessagesCDO.getRequestEffectiveTimestampAttr() + ",";
					lstrMessage += lRuleMessagesCDO.getDsRulesetFilePathAttr() + ",";
					lstrMessage += lRuleMessagesCDO.getDsNameAttr() + ",";
					lstrMessage += lRuleMessagesCDO.getDsVersionNumberAttr() + ",";
					lstrMessage += lRuleMessagesCDO.getDsVersionLabelAttr() + ",";
					lstrMessage += lRuleMessagesCDO.getDsEffectiveDateAttr() + ",";
					lstrMessage += lRuleMessagesCDO.getDsExpirationDateAttr() + ",";
					lstrMessage += "]";
					com.dradaza.log.Log.logInfo(lstrMessage, this);
				}
				lPM.makePersistent(lRuleMessagesCDO);
				lPM.flush();
				if (com.dradaza.log.Log.INFO <= com.dradaza.log.Log._iLogLevel)
				{
					com.dradaza.log.Log.logInfo("CcJGenericReactor - Posting RuleMessages -- Success", this);
				}
			}
		}
		catch(Exception e)
		{
			CcReactorException exe = new CcReactorException(e, "Error trying to persist RuleMessages into the Database", this);
			Log.logException(exe, "Error trying to persist RuleMessages into the Database", this);
			throw exe;
		}
	}

	//Forces notification on new CDOs by re-setting their primary key attributes
	private void processNewEntities(Set lsetNew)
	{
		if (lsetNew	== null)
		{
			return;
		}
		Iterator lIt = lsetNew.iterator();
		while (lIt.hasNext())
		{
			DradazaBaseDataObject lCDO = (DradazaBaseDataObject) lIt.next();
			// Each new entity is matched against every Class element of the cnc document by its
			// intName, so the work grows with the number of new entities times the number of
			// classes.
			Iterator lItClasses =  iDocContextCnc.getRootElement().getChildren("Class").iterator();
			while (lItClasses.hasNext())
			{
				Element lElemClass = (Element)lItClasses.next();
				if (!lCDO.getEntityName().equals(lElemClass.getAttributeValue("intName"))) continue;
				Iterator lItAttrs =  lElemClass.getChildren("Attribute").iterator();
				while (lItAttrs.hasNext())
				{
					Element lElemAttr = (Element) lItAttrs.next();
					Attribute lAttr = lElemAttr.getAttribute("isPrimaryKey");
					// Only an attribute marked exactly isPrimaryKey="true" qualifies. Force-notify
					// is set before its current value, read through the bean getter named by
					// cdo-name, is written back through the setter, so that re-setting an
					// unchanged key still notifies.
					if ((lAttr != null) && (lAttr.getValue() != null) && (lAttr.getValue().equals("true")))
					{
						lCDO.setForceNotify(true);
						JavaBeanUtil.setAttr(lCDO, lElemAttr.getAttributeValue("cdo-name"), JavaBeanUtil.getAttr(lCDO, lElemAttr.getAttributeValue("cdo-name")));
					}
				}
			}
		}
	}
	
	/**
	 * Requires a deployed reactor: iJavaReactor is null before the first successful deploy and
	 * after clear.
	 */
	public ICcRuleMessages getMessages()
	{
		return iJavaReactor.getMessages();
	}

}
