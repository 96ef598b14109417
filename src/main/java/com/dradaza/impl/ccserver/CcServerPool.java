/*
 * Keeps a pool of rule-engine reactors for one decision service, all deployed from one shared
 * ruleset and class loader. deployPool stores the settings, loads the ruleset and deploys the
 * minimum number of reactors into the master and available lists; for the R and RW database modes
 * it also builds a JDO PersistenceManagerFactory. Callers check a reactor out with getReactor,
 * which grows the pool up to its maximum or waits on the pool's monitor, and hand it back with
 * releaseReactor, which wakes the waiters. Reloads swap the shared ruleset and class loader, flag
 * each reactor to reload and move the replaced factory to a deprecated list. reclaimReactors
 * shrinks idle reactors back toward the minimum, and currentState and the display methods report
 * the pool as text.
 */
package com.dradaza.impl.ccserver;

import com.dradaza.crml.CrmlContext;
import com.dradaza.crml.OclDate;
import com.dradaza.i18n.util.CcOemBundle;
import com.dradaza.log.Log;
import com.dradaza.reactor.CcReactorException;
import com.dradaza.reactor.util.CcClassLoader;
import com.dradaza.reactor.util.CcGenericReactor;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceNotRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerException;
import com.dradaza.service.ccserver.exception.CcServerFileOrDirNotFoundException;
import com.dradaza.service.ccserver.exception.CcServerInvalidArgumentException;
import com.dradaza.service.ccserver.exception.CcServerInvalidDecisionServiceException;
import com.dradaza.service.ccserver.exception.CcServerLicenseViolationException;
import com.dradaza.service.ccserver.exception.CcServerTimeoutException;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.util.CcDradaza;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcServerCddData;
import com.dradaza.util.CcUniqueNumber;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.datastore.DataStoreCache;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Also serves as a Comparator over pools. compare reads only its two arguments, so any instance,
 * deployed or not, can sort a list of pools.
 */
public class CcServerPool implements Comparator{

	
	/**
	 * Shared by every pool because it is static. It maps the thread that checked out a reactor
	 * through getNextAvailableReactor to that reactor, and releaseReactor removes the entry for
	 * the releasing thread. A thread holding reactors from two pools keeps only its latest entry,
	 * because put replaces it.
	 */
	public static  Hashtable ihashActiveReactors = new Hashtable();
	
	/**
	 * The ruleset that every new reactor deploys from and that the version, effective dates, rule
	 * count and entity lookups read. It is null until deployPool and is replaced whole on each
	 * reload.
	 */
	private CcDradaza		iServerPoolsDradaza	= null;
	/**
	 * Every deployed reactor, whether idle or in use; deployDradaza adds each reactor to both
	 * lists.
	 */
	private Stack			istMasterList			= new Stack();
	/**
	 * Idle reactors ready for checkout, used as a stack. deployDradaza and releaseReactor(...,
	 * true) add at the top and getNextAvailableReactor pops from the top. reclaimReactors takes
	 * from the bottom (index 0), where releaseReactor(..., false) puts reactors back.
	 */
	private Stack			istAvailableList		= new Stack();
	/**
	 * Used in reactor names, log lines, the class loader and currentState.
	 */
	private String			istrDecisionServiceName	= "";
	private String			istrDradazaURI			= null;
	/**
	 * Read only by hotDeployRuleSetIfTimestampChanged, which does nothing while it is false.
	 */
	private boolean			ibAutoReload			= false;
	/**
	 * Null, or FLAT or HIER in any case, as enforced by setMessStructType. Each reactor receives
	 * it at deploy time.
	 */
	private String			istrMessStructType		= null;
	/**
	 * Null, or R or RW in any case, once set through setDatabaseAccessProperties. A non-null value
	 * is what makes deploy and reload build a persistence manager factory.
	 */
	private String 			istrDatabaseAccessMode 							= null;
	private Properties		ipropDatabaseAccessProperties					= null;
	private String			istrDatabaseAccessReturnEntitiesMode			= null;
	/**
	 * Next number for a reactor's description name. It is incremented before each deploy attempt,
	 * so numbers are never reused, even after a failed deploy or a reclaim.
	 */
	private int				iiReactorNumber									= 0;
	/**
	 * Number of reactors deployed by deployPool, and the floor below which reclaimReactors will
	 * not shrink the master list. setMinAndMaxSizes keeps it no larger than iiMaxSize.
	 */
	private int				iiMinSize										= 0;
	/**
	 * Ceiling on the master list for on-demand growth in getNextAvailableReactor. Once it is
	 * reached, callers wait for a release instead.
	 */
	private int				iiMaxSize										= 0;
	private int				iiNumRulesInDradaza							= 0;
	/**
	 * License limit given at deployment. Only updateServerPool compares a new maximum against it.
	 */
	private int				iiMaxReactorsLicenseRestriction					= 0;
	/**
	 * Cleared by deactivateServerPool and set again by updateServerPool. While it is false,
	 * getNextAvailableReactor refuses every request.
	 */
	private boolean			ibActivePool 									= true;
	private boolean			ibLoadedFromCdd 								= false;
	/**
	 * Derived on each ruleset load from whether the ruleset archive holds listener class files.
	 */
	private boolean			ibConfiguredForObjectExecution 					= false;
	private CcUniqueNumber  iUniqueDatabaseNumbers							= new CcUniqueNumber();
	private CcServerBatchProcess 			iBatchProcess 					= null;
	private boolean			ibMaintenanceMonitoring							= true;
	private Thread			iThreadWaiting									= null;
	
	/**
	 * Factory handed to each execution object at checkout. It is null unless the database mode is
	 * R or RW. A replaced factory is moved to ivectDeprecatedPersistentManagerFactories and is not
	 * closed here.
	 */
	private PersistenceManagerFactory iPersistenceManagerFactoryCurrent	= null;
	/**
	 * Parent of every CcClassLoader this pool builds; each ruleset load builds one.
	 */
	private ClassLoader ClassLoaderParent								= null;
	/**
	 * Class loader built from the current ruleset. New reactors and new persistence manager
	 * factories load classes through it, so it must be set before either is created.
	 */
	private CcClassLoader iCcClassLoaderCurrent							= null;
	// PersistenceManagerFactories that have been replaced and are no longer the current one
	private Vector ivectDeprecatedPersistentManagerFactories			= new Vector();
	private HashSet ihsDeprecatedPersistenceManagerFactories			= new HashSet();
	private HashSet ihsExecutionPersistenceManagerObjects				= new HashSet();
	private CcGenericReactor iReactorForPersistentManagerFactory        = null;
	/**
	 * True only when a database mode is set and the access properties carry a valid level-2 cache
	 * setting. It gates clearLevel2CacheOfCurrentPersistenceManagerFactory.
	 */
	private boolean ibLevel2CachingActivated							= false;
	
	/**
	 * Element and property names written by currentState.
	 */
	private final String TAG_SERVER_POOL_INFO					= "DecisionService"; 
	private final String TAG_SERVER_POOL_PROPERTY				= "DecisionServiceProperty";
	private final String TAG_SERVER_POOL_URL					= "DecisionServiceUrl"; 
	private final String TAG_SERVER_POOL_AUTO_RELOAD			= "AutoReload";
	private final String TAG_SERVER_POOL_MIN_SIZE				= "MinSize";
	private final String TAG_SERVER_POOL_MAX_SIZE				= "MaxSize";
	private final String TAG_SERVER_POOL_AVAILABLE_REACTOR_COUNT = "AvailableReactorCount";
	private final String TAG_SERVER_POOL_MASTER_REACTOR_COUNT	= "MasterListReactorCount";
	private final String TAG_SERVER_POOL_MESSAGE_STRUCTURE		= "MessageStructure";
	private final String TAG_SERVER_POOL_LOADED_FROM_CDD		= "LoadedFromCdd";
	private final String TAG_SERVER_POOL_BATCH_PROCESS			= "BatchProcess";
	private final String TAG_SERVER_POOL_DATABASE_MODE				= "DatabaseAccessMode";
	private final String TAG_SERVER_POOL_DATABASE_RETURN_ENTITIES	= "DatabaseReturnEntities";
	private final String TAG_SERVER_POOL_DATABASE_ACCESS_PROPERTY	= "DatabaseAccessProperty";
	private final String TAG_SERVER_POOL_DATABASE_ACCESS_PROPERTIES				= "DatabaseAccessProperties";
	private final String TAG_SERVER_POOL_DATABASE_ACCESS_PROPERTIES_PROPERTY	= "Property";
	private final String TAG_SERVER_POOL_RULESET_TIMESTAMP				= "RuleSetTimestamp";
	private final String TAG_SERVER_POOL_VERSION						= "VersionNumber";
	private final String TAG_SERVER_POOL_EFFECTIVE_DATE_START			= "EffectiveDateStart";
	private final String TAG_SERVER_POOL_EFFECTIVE_DATE_STOP			= "EffectiveDateStop";
	
	
	/**
	 * Values for the BatchProcess property in currentState, chosen by whether the batch thread is
	 * alive.
	 */
	private final String TAG_SERVER_POOL_BATCH_NOT_PROCESSING	= "NotProcessing";
	private final String TAG_SERVER_POOL_BATCH_PROCESSING		= "Processing";
	
	/**
	 * Only stores the parent loader. The ruleset and class loader stay null until deployPool, so
	 * the methods that read the ruleset need a deployment first.
	 */
	public CcServerPool(ClassLoader aClassLoaderParent){
		ClassLoaderParent = aClassLoaderParent;
	}
	public int getMinSize(){
		return iiMinSize;
	}
	public int getMaxSize(){
		return iiMaxSize;
	}
	
	public String getDecisionServiceName(){
		return istrDecisionServiceName;
	}
	public String getDradazaUri(){
		return istrDradazaURI;
	}
	public int getNumRulesInDradaza(){
		return iiNumRulesInDradaza;
	}
	public String getMessStructType(){
		return istrMessStructType;
	}
	public String getDatabaseAccessMode(){
		return istrDatabaseAccessMode;
	}
	public Properties getDatabaseAccessProperties(){
		return ipropDatabaseAccessProperties;
	}
	public String getDatabaseAccessReturnEntitiesMode(){
		return istrDatabaseAccessReturnEntitiesMode;
	}
	public CcDradaza getServerPoolsDradaza(){
		return iServerPoolsDradaza;
	}
	public int getMasterListCount(){
		return istMasterList.size();
	}
	public int getAvailableListCount(){
		return istAvailableList.size();
	}
	public boolean getAutoReload(){
		return ibAutoReload;
	}
	public boolean isLoadedFromCdd(){
		return ibLoadedFromCdd;
	}
	public boolean isActive(){
		return ibActivePool;
	}
	public CcServerBatchProcess getBatchProcess(){
		return iBatchProcess;
	}
	
	/**
	 * Parses the ruleset's version string, so a non-numeric version throws NumberFormatException;
	 * compare relies on the same parse.
	 */
	public int getServerPoolDradazaVersion(){
		return Integer.parseInt(iServerPoolsDradaza.getDecisionServiceVersionNumber());
	}
	public OclDate getServerPoolDradazaEffectiveDateStart(){
		return iServerPoolsDradaza.getEffectiveDateStart();
	}
	public OclDate getServerPoolDradazaEffectiveDateStop(){
		return iServerPoolsDradaza.getEffectiveDateStop();
	}
	public CcClassLoader getCcClassLoaderCurrent(){
		return iCcClassLoaderCurrent;
	}
	public boolean isConfiguredForObjectExecution(){
		return ibConfiguredForObjectExecution;
	}
	/**
	 * An empty entity name counts as not specified, the same test getWorkDocumentEntity uses to
	 * return null.
	 */
	public boolean isWorkDocumentEntitySpecified(){
		String lstrWDE = iServerPoolsDradaza.getWorkDocumentEntity();
		if(lstrWDE == null || lstrWDE.length() == 0){
			return false;
		}
		return true;
	}
	public String getWorkDocumentEntity(){
		String lstrWDE = iServerPoolsDradaza.getWorkDocumentEntity();
		if(lstrWDE == null || lstrWDE.length() == 0){
			return null;
		}
		return lstrWDE;
	}
	/**
	 * Searches the direct children of the ruleset's ccd root for an element whose name equals the
	 * entity, and returns its JdoClassName attribute. The entity name itself comes back when there
	 * is no ccd document, no matching child, or the attribute is missing or empty. For example,
	 * entity "Order" with <Order JdoClassName="a.b.OrderJdo"/> gives "a.b.OrderJdo", while
	 * <Order/> gives "Order". Only the first matching child is consulted.
	 */
	public String getJdoClassNameFromEntity(String astrWorkDocumentEntity){
		Document lDocCcd = iServerPoolsDradaza.getDocCcd();
		if(lDocCcd == null)return astrWorkDocumentEntity;
		Element lEleRoot = lDocCcd.getRootElement();
		List llstEntityElements = lEleRoot.getChildren();
		if(llstEntityElements == null){
			return astrWorkDocumentEntity;
		}
		Iterator litEntityElements = llstEntityElements.iterator();
		while(litEntityElements.hasNext()){
			Element lEleEntity = (Element)litEntityElements.next();
			if(lEleEntity.getName().equals(astrWorkDocumentEntity)){
				String lstrJdoClassName = lEleEntity.getAttributeValue("JdoClassName");
				if(lstrJdoClassName == null || lstrJdoClassName.length() == 0){
					return astrWorkDocumentEntity;
				}
				return lstrJdoClassName;
			}
		}
		return astrWorkDocumentEntity;
	}
	
	private void setDecisionServiceName(String astrDecisionServiceName){
		this.istrDecisionServiceName = astrDecisionServiceName;
	}
	private void setDradazaURI(String astrDradazaUri){
		this.istrDradazaURI = astrDradazaUri;
	}
	private void setLoadedFromCdd(boolean abLoadedFromCdd){
		this.ibLoadedFromCdd = abLoadedFromCdd;
	}
	private void setMaxReactorsLicenseRestriction(int aiMaxReactorsLicenseRestriction){
		iiMaxReactorsLicenseRestriction = aiMaxReactorsLicenseRestriction;
	}
	
	
	public void setAutoReload(boolean abAutoReload){
		ibAutoReload = abAutoReload;
	}
	/**
	 * Min is lowered to max when it exceeds it, so (5, 3) stores min 3 and max 3. Max is never
	 * raised to meet min.
	 */
	public void setMinAndMaxSizes(int aiMin, int aiMax){
		iiMinSize = aiMin;
		iiMaxSize = aiMax;

		if(iiMaxSize < iiMinSize)
		{
			iiMinSize = iiMaxSize;
		}
		
	}
	/**
	 * Accepts FLAT or HIER in any case, or null, and stores the value exactly as given. Anything
	 * else is logged as a warning and replaced by null rather than rejected.
	 */
	public void setMessStructType(String astrMessStructType){
		if(astrMessStructType != null 
			&& !astrMessStructType.equalsIgnoreCase("FLAT")
			&& !astrMessStructType.equalsIgnoreCase("HIER"))
		{
			Log.logWarning("CcServerPool.setMessStructType("+
			astrMessStructType+
			") does not match approved values of: "+"FLAT"+", "+"HIER"+", <null> -- default to <null>", this);
			astrMessStructType = null;
		}
		this.istrMessStructType = astrMessStructType;
	}
	/**
	 * A non-null mode must be R or RW, and then the return-entities mode must be ALL or IN, all
	 * compared case-insensitively. On a mismatch the violation is logged and the method returns
	 * with every existing setting left as it was. A null mode drops the properties and forces
	 * return entities to ALL.
	 */
	public void setDatabaseAccessProperties(String astrNewDatabaseAccessMode, String astrNewDatabaseAccessReturnEntities, Properties apropDatabaseAccessProperties) throws CcServerInvalidArgumentException{

		if(astrNewDatabaseAccessMode != null){
			if(!astrNewDatabaseAccessMode.equalsIgnoreCase("R") && 
					!astrNewDatabaseAccessMode.equalsIgnoreCase("RW")){
				Properties lprop = CcUtil.convertPassInRuntimeProperties(apropDatabaseAccessProperties, true);
				Log.logViolation("CcServerPool.setDatabaseAccessProperties("+
						astrNewDatabaseAccessMode+", "+
						astrNewDatabaseAccessReturnEntities+", "+
						lprop+
						") MODE does not match approved values of: "+
						"R"+", "+"RW"+", <null> -- default to <null>", this);
				return;
			}
			if(!astrNewDatabaseAccessReturnEntities.equalsIgnoreCase("ALL") && 
					!astrNewDatabaseAccessReturnEntities.equalsIgnoreCase("IN")){
				Properties lprop = CcUtil.convertPassInRuntimeProperties(apropDatabaseAccessProperties, true);
				Log.logViolation("CcServerPool.setDatabaseAccessProperties("+
						astrNewDatabaseAccessMode+", "+
						astrNewDatabaseAccessReturnEntities+", "+
						lprop+
						") astrNewDatabaseAccessReturnEntities is invalid", this);
				return;
			}
		}
		else{
			astrNewDatabaseAccessMode= null;
			apropDatabaseAccessProperties = null;
			astrNewDatabaseAccessReturnEntities = "ALL";
		}
		this.istrDatabaseAccessMode = astrNewDatabaseAccessMode;
		this.istrDatabaseAccessReturnEntitiesMode = astrNewDatabaseAccessReturnEntities;
		this.ipropDatabaseAccessProperties = CcUtil.convertPassInRuntimeProperties(apropDatabaseAccessProperties, true);
		// The level-2 flag is recomputed on each accepted call, so a later call without the
		// org.jpox.cache.level2 property turns it off again.
		ibLevel2CachingActivated = false;
		if(astrNewDatabaseAccessMode != null){
			if(ipropDatabaseAccessProperties != null){
				String lstrLevel2Property = ipropDatabaseAccessProperties.getProperty("org.jpox.cache.level2");
				if(CcUtil.isValid(lstrLevel2Property)){
					ibLevel2CachingActivated = true;					
				}
			}
		}
	}
	public void setBatchProcess(CcServerBatchProcess aBatchProcess){
		iBatchProcess = aBatchProcess;
	}
	
	/**
	 * Public checkout path. It takes the most recently released reactor, growing the pool or
	 * waiting when none is idle.
	 */
	public CcServerPoolExecutionObject getReactor() throws CcServerDecisionServiceNotRegisteredException, CcServerTimeoutException{
		return getReactor(true);
	}
	/**
	 * true goes through the blocking, growing path. false takes the bottom of the available list
	 * without waiting and may return null, which reclaimReactors relies on.
	 */
	private CcServerPoolExecutionObject getReactor(boolean abGetLastInList) throws CcServerDecisionServiceNotRegisteredException, CcServerTimeoutException{
		if(abGetLastInList){	
			return getNextAvailableReactor();
		}
		else{
			return getFirstReactor();
		}
	}
	/**
	 * Calls getReactorFromAvailableList only when a reactor is idle, so it never waits while
	 * holding the monitor. It returns null on an empty list.
	 */
	private synchronized CcServerPoolExecutionObject getFirstReactor() throws CcServerTimeoutException{
		if(istAvailableList.size() > 0){
			return getReactorFromAvailableList(true);
		}
		return null;
	}

	/**
	 * Refuses with a logged exception when the pool is inactive. With no idle reactor and the
	 * master list below iiMaxSize, one reactor is deployed straight into the available list. For
	 * example, with max 4 and three reactors all checked out, a fourth is created and handed out.
	 * A failed deploy is only logged, and the call then waits for a release, just as a call at the
	 * ceiling does.
	 */
	private synchronized CcServerPoolExecutionObject getNextAvailableReactor() throws CcServerDecisionServiceNotRegisteredException, CcServerTimeoutException{
		
		long llTimeOutIntervalInMilliseconds = System.currentTimeMillis();
		
		if(!ibActivePool){
			if(CcServerUtilities.ibDisplayServerMessages){
				System.out.println("++++++++++++ Request for a reactor from an inactive Server Pool ("+getDecisionServiceName()+"-"+iServerPoolsDradaza.getDecisionServiceVersionNumber()+").  Request failed!");
			}
			Log.logWarning("++++++++++++ Request for a reactor from an inactive Server Pool ("+getDecisionServiceName()+"-"+iServerPoolsDradaza.getDecisionServiceVersionNumber()+").  Request failed!", this);
			CcServerDecisionServiceNotRegisteredException e = new CcServerDecisionServiceNotRegisteredException("CcServerPool.getNextAvailableReactor() unable to locate ServerPool with name: "+getDecisionServiceName()+".  Server Pool is not active and may not be initialized yet.", this);
			Log.logException(e);
			throw e;
		}
		if(CcServerUtilities.ibDisplayServerMessages){
			System.out.println(">>>>  Try to get NextAvailable Reactor with "+istAvailableList.size()+" reactors in the Available List.");		
		}
		if(Log.INFO <= Log._iLogLevel){
			Log.logInfo(">>>>  Try to get NextAvailable Reactor with "+istAvailableList.size()+" reactors in the Available List.", this);
		}
		// Grow the pool up to its maximum size when no reactor is available
		if(istAvailableList.size() == 0 && istMasterList.size() < iiMaxSize){
			try{				
				// The post-increment hands the current number to the deploy before it runs, so a
				// failing deploy still uses up that number.
				deployDradaza(iiReactorNumber++);
			}
			catch(CcServerInvalidDecisionServiceException idse){
				if (CcServerUtilities.ibDisplayServerMessages) {
					System.out.println("Unable to deploy a new "
						+ this.getDecisionServiceName()
						+ " "+CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME")+" for the Server Pool.  Try again out of the AvailableList.");
				}
				String lstrMessage = "Unable to deploy a new "
					+ this.getDecisionServiceName()
					+ " "+CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME")+" for the Server Pool.  Try again out of the AvailableList.";
				Log.logWarning(lstrMessage, this);
				Log.logException(idse, lstrMessage, this);
			}
		}
		CcServerPoolExecutionObject lCcServerPoolExecutionObject = getReactorFromAvailableList(false);
		return lCcServerPoolExecutionObject;
	}
	
	/**
	 * Loops on wait() because notifyAll wakes every waiter and another thread may take the
	 * released reactor first. wait releases this pool's monitor so releaseReactor can run
	 * meanwhile. An interrupt while waiting is turned into a CcServerTimeoutException.
	 */
	private synchronized CcServerPoolExecutionObject getReactorFromAvailableList(boolean abFromFrontRemove) throws CcServerTimeoutException{
		CcGenericReactor lReactor = null;
		try{
			while(istAvailableList.size() == 0){
				if(CcServerUtilities.ibDisplayServerMessages){
					System.out.println("!!!!!!!!!!!!!! -> Thread #"+Thread.currentThread().getName()+" Avail List: = 0, thread will wait");
				}
				wait();
			}
			if(CcServerUtilities.ibDisplayServerMessages){
				System.out.println("++++++ -> Thread #"+Thread.currentThread().getName()+" has been notified and will begin execution.");
			}
		}
		catch(InterruptedException ie){
			System.out.println("XXXXXXXXX Unexpected InterruptedException: "+ie.getMessage());
			CcServerTimeoutException e = new CcServerTimeoutException(ie, "CcServerPool.getReactorFromAvailableList() Unable to locate reactor before request timed out.", this);
			Log.logException(e);
			throw e;
		}
		// Removal from the front serves reclaimReactors and is not recorded. The pop from the top
		// serves normal checkout and records the calling thread in ihashActiveReactors, so
		// displayActiveReactors can show it.
		if(abFromFrontRemove){
			lReactor = (CcGenericReactor)istAvailableList.remove(0);
		}
		else{
			lReactor = (CcGenericReactor)istAvailableList.pop();
			ihashActiveReactors.put(Thread.currentThread(), lReactor);
		}
		CcServerPoolExecutionObject lCcServerPoolExecutionObject = new CcServerPoolExecutionObject();
		lCcServerPoolExecutionObject.setExecutionReactor(lReactor);
		// The execution object is given the factory that is current at checkout. A later
		// setNewPersistenceManager changes only this pool's field.
		lCcServerPoolExecutionObject.setExecutionPersistenceManagerFactory(iPersistenceManagerFactoryCurrent);
		if(CcServerUtilities.ibDisplayServerMessages){
			System.out.println(">>>>  Thread "+Thread.currentThread().getName()+" gets Reactor #"+lReactor.getReactorDescName()+"\n");		
		}
		if(Log.INFO <= Log._iLogLevel){
			Log.logInfo(">>>>  Thread "+Thread.currentThread().getName()+" gets Reactor #"+lReactor.getReactorDescName()+"\n", this);
		}
		return lCcServerPoolExecutionObject;

	}
	/**
	 * Returns a reactor to the idle list and wakes every waiting thread. With abToBack true it
	 * goes on top, where the next getReactor pops it first; with false it goes to the bottom,
	 * where reclaimReactors looks first. The entry removed from ihashActiveReactors belongs to the
	 * calling thread, so the release must come from the thread that checked the reactor out.
	 */
	public synchronized void releaseReactor(Object aobjReactor, boolean abToBack){

			if(CcServerUtilities.ibDisplayServerMessages){
				System.out.println("###############    Thread #"+Thread.currentThread().getName()+" releases Reactor #"+((CcGenericReactor)aobjReactor).getReactorDescName());
			}
			if(Log.INFO <= Log._iLogLevel){
				Log.logInfo("###############    Thread #"+Thread.currentThread().getName()+" releases Reactor #"+((CcGenericReactor)aobjReactor).getReactorDescName(), this);
			}
			if(abToBack){
				istAvailableList.push(aobjReactor);
			}
			else{
				istAvailableList.add(0, aobjReactor);
			}
			ihashActiveReactors.remove(Thread.currentThread());
			notifyAll();
	}

	
	/**
	 * Order matters here. The settings come first because the class loader takes the decision
	 * service name and each reactor takes the message structure and database modes. The ruleset
	 * must be loaded before currentState and deployCorticons, which both read
	 * iServerPoolsDradaza. The factory comes last because it loads classes through the new class
	 * loader.
	 */
	public synchronized void deployPool(String astrDecisionServiceName, String astrDradazaURI, boolean abAutoReload, int aiMinSize, int aiMaxSize, String astrMessStructType, String astrDatabaseAccessMode,String astrDatabaseAccessReturnEntitiesMode, Properties apropDatabaseAccessProperties, boolean abLoadedFromCdd, int aiMaxReactorsLicenseRestriction) throws CcServerInvalidArgumentException, CcServerInvalidDecisionServiceException{
		
		setServerPoolInfo(astrDecisionServiceName, astrDradazaURI, abAutoReload, aiMinSize, aiMaxSize, astrMessStructType, astrDatabaseAccessMode, astrDatabaseAccessReturnEntitiesMode, apropDatabaseAccessProperties, abLoadedFromCdd, aiMaxReactorsLicenseRestriction );
		loadServerPoolDradaza(astrDradazaURI);
		if(CcServerUtilities.ibDisplayServerMessages){
			System.out.println(currentState());
		}
		if(Log.INFO <= Log._iLogLevel){
			Log.logInfo(currentState(), this);
		}
				
		// Reactors deploy from the ruleset and class loader just loaded, so this step cannot come
		// before loadServerPoolDradaza.
		deployCorticons(aiMinSize);
		// setDatabaseAccessProperties only stores null, or R or RW in any case, so this check
		// effectively separates a set mode from no mode.
		String lstrDatabaseAccessMode = getDatabaseAccessMode();
		if(lstrDatabaseAccessMode != null)
		{
			if (lstrDatabaseAccessMode.equalsIgnoreCase("R")
					|| lstrDatabaseAccessMode
					.equalsIgnoreCase("RW")) {
				PersistenceManagerFactory lPMF = createNewPersistenceManagerFactoryForCcServerPool(apropDatabaseAccessProperties);
				setNewPersistenceManager(lPMF);
			}
		}
	}
	
	public synchronized void deployPool(String astrDecisionServiceName, Archive aArchive, boolean abAutoReload, int aiMinSize, int aiMaxSize, String astrMessStructType, String astrDatabaseAccessMode,String astrDatabaseAccessReturnEntitiesMode, Properties apropDatabaseAccessProperties, boolean abLoadedFromCdd, int aiMaxReactorsLicenseRestriction) throws CcServerInvalidArgumentException, CcServerInvalidDecisionServiceException{
		
		// A pool deployed from an archive has a null URI, so hasDradazaBeenUpdate and the
		// no-argument reload have no file to read.
		setServerPoolInfo(astrDecisionServiceName, null, abAutoReload, aiMinSize, aiMaxSize, astrMessStructType, astrDatabaseAccessMode, astrDatabaseAccessReturnEntitiesMode, apropDatabaseAccessProperties, abLoadedFromCdd, aiMaxReactorsLicenseRestriction );
		// Follows the same sequence as the URI form, but the ruleset comes from the archive.
		loadServerPoolDradaza(aArchive);
		if(CcServerUtilities.ibDisplayServerMessages){
			System.out.println(currentState());
		}
		if(Log.INFO <= Log._iLogLevel){
			Log.logInfo(currentState(), this);
		}
				
		deployCorticons(aiMinSize);
		String lstrDatabaseAccessMode = getDatabaseAccessMode();
		if(lstrDatabaseAccessMode != null)
		{
			if (lstrDatabaseAccessMode.equalsIgnoreCase("R")
					|| lstrDatabaseAccessMode
					.equalsIgnoreCase("RW")) {
				PersistenceManagerFactory lPMF = createNewPersistenceManagerFactoryForCcServerPool(apropDatabaseAccessProperties);
				setNewPersistenceManager(lPMF);
			}
		}
	}
	
	/**
	 * Deploys the requested number of reactors one at a time. The first failure propagates and
	 * leaves the reactors already deployed in both lists.
	 */
	private void deployCorticons(int aiNumberOfDeployments)
		throws CcServerInvalidDecisionServiceException {
		for (int liCounter = 0; liCounter < aiNumberOfDeployments; ++liCounter) {
			deployDradaza(iiReactorNumber++);
		}
		
	}
	/**
	 * Builds a reactor on the current class loader and names it "<number>(<service>-<version>)",
	 * for example "3(Loan-2)" for reactor 3 of version 2 of Loan. A CcReactorException from deploy
	 * or from parameter setup is rethrown as CcServerInvalidDecisionServiceException before the
	 * reactor reaches either list.
	 */
	private void deployDradaza(int aiReactorNum) throws CcServerInvalidDecisionServiceException
	{
		CcGenericReactor lReactor = new CcGenericReactor(iCcClassLoaderCurrent);
		lReactor.setReactorDescName(aiReactorNum+"("+getDecisionServiceName()+"-"+iServerPoolsDradaza.getDecisionServiceVersionNumber()+")");
		if(CcServerUtilities.ibDisplayServerMessages){
			System.out.println("Deploying ====== Reactor #"+lReactor.getReactorDescName()+" using MessStructTypo = "+istrMessStructType);
		}
		if(Log.INFO <= Log._iLogLevel){
			Log.logInfo("Deploying ====== Reactor #"+lReactor.getReactorDescName()+" using MessStructTypo = "+istrMessStructType, this);
		}
		try
		{
			lReactor.deploy(iServerPoolsDradaza, istrMessStructType, istrDatabaseAccessMode);
			lReactor.setExecutionParameters(istrMessStructType, istrDatabaseAccessMode, istrDatabaseAccessReturnEntitiesMode);
			
		}
		catch(CcReactorException re)
		{
			throw new CcServerInvalidDecisionServiceException(re, "Unable to Deploy new Reactor");
		}
		if( lReactor== null ){
			System.out.println("deployDradaza() .... NOT GOOOD... should not be NULL");
		}
		// Added to both lists. The master list holds every reactor for reload flags and
		// reclaiming, and the top of the available list makes this one the next handed out.
		istMasterList.push(lReactor);
		istAvailableList.push(lReactor);
	}


	/**
	 * Shrinks the pool toward iiMinSize by removing idle reactors from the bottom of the available
	 * list, and returns a text report. At most master minus min reactors are considered: with 6
	 * reactors and min 2, up to 4. The scan ends early when no reactor is idle or when one has
	 * been used within the interval.
	 */
	public String reclaimReactors(long alInactivityInterval){
		String lstrTitle = "\n----------Reclaim Instances from Service: "+getDecisionServiceName()+" Version "+iServerPoolsDradaza.getDecisionServiceVersionNumber()+"--------------\n";
		String lstrDisplay = lstrTitle;
		try{
			boolean lbAtleastOneReactorRemoved = false;
			int liMostReactorsToReclaim = istMasterList.size() - iiMinSize;
			if(liMostReactorsToReclaim <= 0){
				lstrDisplay += "Server Maintenance...no instances need to be reclaimed.\n";
				
				return lstrDisplay;
			}
			lstrDisplay += "Server Maintenance...Maximum number of instances to reclaim = "+liMostReactorsToReclaim+"\n";
			String lstrBefore = "";
			
			lstrBefore = "\nBefore:\n"+displayAvailableReactors()+"\n";
			
			for(int liCounter = 0; liCounter < liMostReactorsToReclaim; liCounter++){
				// Rechecked on each pass because the master list can change between passes.
				if(istMasterList.size() <= iiMinSize){
					lstrDisplay += "!!!! Server Maintenance...Master List size is below minimum...No need to reclaim any Instances.\n";
					break;
				}
				CcServerPoolExecutionObject lCcServerPoolExecutionObject = getReactor(false);
				CcGenericReactor lReactor = lCcServerPoolExecutionObject == null ? null : lCcServerPoolExecutionObject.getExecutionReactor();
				if(lReactor == null){
					lstrDisplay += "!!!! Server Maintenance...NO Reactors can be reclaimed because all are in use.\n";
					break;
				}
				long llLastUsed = lReactor.getLastUsed();
				// A reactor idle for longer than the interval is also dropped from the master list
				// (getReactor already took it off the available list) and cleared. A reactor used
				// more recently goes back to the bottom and ends the scan, so the reactors after
				// it are not examined.
				if((System.currentTimeMillis() - llLastUsed > alInactivityInterval)){
					
					lstrDisplay += "\tReclaimed Instance: #"+lReactor.getReactorDescName()+" **********\n";
					istMasterList.removeElement(lReactor);
					lbAtleastOneReactorRemoved = true;
					lReactor.clear(); 
					lReactor = null;
				}
				else{
					releaseReactor(lReactor, false);
					lstrDisplay += "\tReturned Instance: #"+lReactor.getReactorDescName()+" has not been idle long enough and will not be recovered. **********\n";
					break;
				}
			}
			if(lbAtleastOneReactorRemoved){
				int liGCLooper = 10;
				for(int liCounter = 0; liCounter < liGCLooper; liCounter++){
					System.gc();
				}
			}
			String lstrAfter = null;
			
			lstrAfter = "After:\n"+displayAllReactors()+"\n";
			lstrDisplay += lstrBefore;
			lstrDisplay += lstrAfter;
			return lstrDisplay;
		
		}
		catch(CcServerException se){
			
			Log.logException(se, "CcServerPool.reclaimReactors(..) Exception thrown", this);
			lstrDisplay = lstrTitle+"\nXXXXXXXXXX Errors occured.  Please review the Log file for a detailed description.";
		
			return lstrDisplay;	
		}
	}

	/**
	 * Marks the pool inactive and zeroes the sizes without touching either reactor list. After
	 * this, getNextAvailableReactor refuses requests, and with min 0 a later reclaimReactors may
	 * remove every idle reactor.
	 */
	public void deactivateServerPool(){
		if(CcServerUtilities.ibDisplayServerMessages){
			System.out.println("++++++++++++ Server Pool ("+getDecisionServiceName()+") has been deactivated.");
		}
		if(Log.INFO <= Log._iLogLevel){
			Log.logInfo("++++++++++++ Server Pool ("+getDecisionServiceName()+") has been deactivated.", this);
		}
		ibActivePool=false;
		ibMaintenanceMonitoring = false;	
		iiMinSize = 0;
		iiMaxSize = 0;
		iiNumRulesInDradaza = 0;
	}
	
	/**
	 * Evicts the level-2 cache of the current factory only, and only when level-2 caching is on,
	 * the pool is active and a factory exists. Deprecated factories are left as they are.
	 */
	public void clearLevel2CacheOfCurrentPersistenceManagerFactory(){
		if(!ibLevel2CachingActivated){
			return;
		}
		if(ibActivePool && iPersistenceManagerFactoryCurrent != null){
			DataStoreCache lDataStoreCache = iPersistenceManagerFactoryCurrent.getDataStoreCache();
			if(lDataStoreCache != null){
				lDataStoreCache.evictAll();
			}
		}
	}
	/**
	 * Any difference between the ruleset's load time and the file's modification time counts as an
	 * update, whether the file is newer or older.
	 */
	public boolean hasDradazaBeenUpdate(){
		boolean lbUpdated = false;
		long llDradazaTime = iServerPoolsDradaza.getLoadTime();
		long llCurrentFileTime = CcFileIO.getFileLastModifiedTime(istrDradazaURI);
		if(llDradazaTime != llCurrentFileTime){
			lbUpdated = true;
		}
		if(Log.INFO <= Log._iLogLevel){
			Log.logInfo("ServerPool....hasDradazaBeenUpdate() returns "+lbUpdated, this);
		}
		return lbUpdated;
	}
	
	/**
	 * Only sets a flag on each reactor in the master list, idle or checked out; nothing is
	 * reloaded here. If the list shrinks during the loop, the resulting
	 * ArrayIndexOutOfBoundsException just ends it.
	 */
	public void forceAllReactorsToReloadExecutionParameters(){
		
		if(Log.INFO <= Log._iLogLevel){
			Log.logInfo("ServerPool....forceAllReactorsToReloadExecutionParameters() For Pool: "+getDecisionServiceName(), this);
		}
		if(CcServerUtilities.ibDisplayServerMessages){
			System.out.println("++++++++++++ forceAllReactorsToReloadExecutionParameters ("+getDecisionServiceName()+").");
		}
		try{
			for(int liIndex = 0; liIndex < istMasterList.size(); liIndex++){
				CcGenericReactor lReactor = (CcGenericReactor)istMasterList.elementAt(liIndex);
				lReactor.setMustReloadExecutionParameters(true);
			}
		}
		catch(java.lang.ArrayIndexOutOfBoundsException e){
		}
	}
	/**
	 * Does nothing unless auto reload is on and the file time differs. The new ruleset and class
	 * loader are built into locals first, so a load failure is logged and the current ruleset
	 * stays in use. After the swap, each reactor in the master list is flagged to reload. The
	 * factory is then rebuilt from the stored access properties, or set to null when no mode is
	 * set.
	 */
	public synchronized void hotDeployRuleSetIfTimestampChanged(){
		if(getAutoReload()){
			boolean lbHasBeenUpdated = hasDradazaBeenUpdate();
			if(lbHasBeenUpdated){
					CcDradaza lTempDradaza = null;
					CcClassLoader lCcClassLoader = null;
					try
					{
						lTempDradaza = new CcDradaza(true);
						lTempDradaza.loadDradaza(istrDradazaURI, true);
						lCcClassLoader = new CcClassLoader(lTempDradaza, ClassLoaderParent, getDecisionServiceName());
					}
					catch(CcUtilException ue)
					{
						String lstrMessage = "XXXXXXX Server Redeploy Error...Server unable to load updated CcDradaza and Classloader at : "+istrDradazaURI+".  Please review log file for detailed Exception!";
						System.out.println(lstrMessage);
						Log.logException(ue, "CcServerImpl.hotDeployRuleSetIfTimestampChanged(Reactor, "+istrDradazaURI+") had problems.", this);
						return;		//Swallow but display exception...if fail, move along with current ruleset!
					}
					loadServerPoolDradaza(lTempDradaza, lCcClassLoader);
					
					setDradazaURI(CcServerUtilities.switchSlashes(istrDradazaURI));
					try{
						for(int liIndex = 0; liIndex < istMasterList.size(); liIndex++){
							CcGenericReactor lReactor = (CcGenericReactor)istMasterList.elementAt(liIndex);
							lReactor.setMustReloadDradaza(true);
						}
					}
					catch(java.lang.ArrayIndexOutOfBoundsException e){
						
					}
					String lstrDatabaseAccessMode = getDatabaseAccessMode();
					if(lstrDatabaseAccessMode != null)
					{
						if (lstrDatabaseAccessMode.equalsIgnoreCase("R")
								|| lstrDatabaseAccessMode
								.equalsIgnoreCase("RW")) {
							Properties lpropRuntime = getDatabaseAccessProperties();
							PersistenceManagerFactory lPMF = createNewPersistenceManagerFactoryForCcServerPool(lpropRuntime);
							setNewPersistenceManager(lPMF);
						}
					}									
					else{
						// With no database mode, the current factory is retired to the deprecated
						// list and none replaces it.
						setNewPersistenceManager(null);
					}
				}
		}
		
	}
	public void forceAllReactorsToReloadRuleSet() throws CcServerInvalidDecisionServiceException{
		forceAllReactorsToReloadRuleSet(istrDradazaURI);
	}
	/**
	 * Unlike the hot deploy, a load failure here throws CcServerInvalidDecisionServiceException
	 * before any reactor is flagged or the factory is touched. On success it swaps the ruleset,
	 * flags each reactor and replaces the factory, moving the old one to the deprecated list.
	 */
	public void forceAllReactorsToReloadRuleSet(String astrDradazaUri) throws CcServerInvalidDecisionServiceException{
	    
	    if(Log.INFO <= Log._iLogLevel){
			Log.logInfo("ServerPool....forceAllReactorsToReload(String) For Pool: "+getDecisionServiceName()+" with URI: "+astrDradazaUri, this);
		}
	    if(CcServerUtilities.ibDisplayServerMessages){
			System.out.println("++++++++++++ forceAllReactorsToReload ("+getDecisionServiceName()+").");
	    }
	    loadServerPoolDradaza(astrDradazaUri);
		try{
			for(int liIndex = 0; liIndex < istMasterList.size(); liIndex++){
			     CcGenericReactor lReactor = (CcGenericReactor)istMasterList.elementAt(liIndex);
			     lReactor.setMustReloadDradaza(true);
			}
		 }
		catch(java.lang.ArrayIndexOutOfBoundsException e){
	    }
		String lstrDatabaseAccessMode = getDatabaseAccessMode();
		if(lstrDatabaseAccessMode != null)
		{
			if (lstrDatabaseAccessMode.equalsIgnoreCase("R")
					|| lstrDatabaseAccessMode
					.equalsIgnoreCase("RW")) {
				Properties lpropRuntime = getDatabaseAccessProperties();
				PersistenceManagerFactory lPMF = createNewPersistenceManagerFactoryForCcServerPool(lpropRuntime);
				setNewPersistenceManager(lPMF);
			}
		}									
		else{
			setNewPersistenceManager(null);
		}
	}
	
	/**
	 * Swaps one reactor for another in the master list only. The new one goes to the end and the
	 * available list is left alone, so where the new reactor becomes idle depends on how the
	 * caller releases it.
	 */
	public void updateMasterListWithReloadedReactor(CcGenericReactor aGenericReactorOld, CcGenericReactor aGenericReactorNew){
		istMasterList.removeElement(aGenericReactorOld);
		istMasterList.add(aGenericReactorNew);
	}
	/**
	 * Reconfigures a live pool from cdd data. The ruleset file and, when a dynamic database mode
	 * is given, its properties file are checked and read before any field changes, so a missing or
	 * unreadable file throws with the pool untouched.
	 */
	public void updateServerPool(CcServerCddData aServerCddData) throws CcServerException {
		String lstrCddDradazaUri;
		if(Log.INFO <= Log._iLogLevel){
				Log.logInfo("ServerPool....updateServerPool(CcServerCddData) For Pool: "+getDecisionServiceName(), this);
		}
		lstrCddDradazaUri = CcServerUtilities.switchSlashes(aServerCddData.getDradazaURI());
		
		if(lstrCddDradazaUri == null || lstrCddDradazaUri.trim().length() == 0)
		{
			throw new CcServerInvalidDecisionServiceException("Invalid URI to be loaded in CcServerPool: "+lstrCddDradazaUri, this);
		}
		File lFileNewDradaza = new File(lstrCddDradazaUri);
		if(!lFileNewDradaza.exists()){
		    throw new CcServerInvalidDecisionServiceException("Invalid URI to be loaded in CcServerPool: "+lstrCddDradazaUri+".  File does not exist.", this);
		}
		Properties lpropDatabaseAccessProperties = null;
		String lstrDatabaseAccessMode = aServerCddData.getDynamicDatabaseAccessMode();
		if(lstrDatabaseAccessMode != null){
			String lstrCddDatabasePropertiesPath = CcServerUtilities.switchSlashes(aServerCddData.getDynamicDatabaseAccessPropertiesPath());
			if(lstrCddDatabasePropertiesPath == null || lstrCddDatabasePropertiesPath.length() < 1){
				CcServerInvalidArgumentException e = new CcServerInvalidArgumentException("Invalid DatabaseAccess Properties Path: lstrCddDatabasePropertiesPath == null or empty string: value = "+lstrCddDatabasePropertiesPath, this);
				Log.logException(e);
				throw e;
			}
			File lFileDatabaseProperties = new File(lstrCddDatabasePropertiesPath);
			if(!lFileDatabaseProperties.exists() || lFileDatabaseProperties.isDirectory()){
				CcServerFileOrDirNotFoundException e = new CcServerFileOrDirNotFoundException("Unable to create a File object to verify location of DatabaseAccessProperties file: "+lstrCddDatabasePropertiesPath, this);
				Log.logException(e);
				throw e;
			}
			// try-with-resources closes the stream on both success and failure. Both kinds of I/O
			// failure are reported as CcServerInvalidArgumentException.
			try(FileInputStream lfisDatabaseProperties = new FileInputStream(lFileDatabaseProperties)){
				lpropDatabaseAccessProperties = new Properties();
				lpropDatabaseAccessProperties.load(lfisDatabaseProperties);
			}
			catch(FileNotFoundException e){
				CcServerInvalidArgumentException iae = new CcServerInvalidArgumentException(e,"Failed to create Properties file from DatabaseAccessProperties path: "+lstrCddDatabasePropertiesPath, this);
				Log.logException(iae);
				throw iae;
			}
			catch(IOException e){
				CcServerInvalidArgumentException iae = new CcServerInvalidArgumentException(e,"Failed to create Properties file from DatabaseAccessProperties path: "+lstrCddDatabasePropertiesPath, this);
				Log.logException(iae);
				throw iae;
			}
		}
			
		int liProposedChange = aServerCddData.getMaxSize();
		// Exceeding the license limit writes the limit to iiMaxSize and logs a
		// CcServerLicenseViolationException without throwing, so the update carries on.
		if(liProposedChange > iiMaxReactorsLicenseRestriction){
			iiMaxSize = iiMaxReactorsLicenseRestriction;
			System.out.println("XXXXXXXXXXXX Decision Service ("+getDecisionServiceName()+") could not be updated due to license restrictions.  Please review the log for more details..");		
			String lstrMessage = "\n\n";
			lstrMessage += "XXXXXXXXXXXX Decision Service ("+getDecisionServiceName()+") could not be updated due to license restrictions.\n";
			lstrMessage += "Max Reactors listed in .cdd file ("+liProposedChange+") exceed Server License Restrictions ("+iiMaxReactorsLicenseRestriction+")\n";
			lstrMessage += "Max Reactors in .cdd will be ignored...Max Reactors set to "+iiMaxReactorsLicenseRestriction+"\n";
			CcServerLicenseViolationException lException = new CcServerLicenseViolationException(lstrMessage);
			Log.logException(lException, "", this);
		}
		// The settings are stored before the reload because forceAllReactorsToReloadRuleSet reads
		// the database mode and properties to build the new factory.
		ibActivePool = true;
		istrDradazaURI = lstrCddDradazaUri;
		setAutoReload(aServerCddData.isReloadRules());
		setMessStructType(aServerCddData.getMsgStructureType());
		setDatabaseAccessProperties(aServerCddData.getDynamicDatabaseAccessMode(), aServerCddData.getReturnEntitiesMode(), lpropDatabaseAccessProperties);
		setMinAndMaxSizes(aServerCddData.getMinSize(), aServerCddData.getMaxSize());
		// Both calls only flag reactors: first for the ruleset, then for execution parameters.
		forceAllReactorsToReloadRuleSet(lstrCddDradazaUri);	
		forceAllReactorsToReloadExecutionParameters();
	}
	
	/**
	 * Stores each deployment setting through the same setters the update path uses. A non-null URI
	 * goes through switchSlashes first, and null is kept for archive deployments.
	 */
	private void setServerPoolInfo(String astrDecisionServiceName, String astrDradazaURI, boolean abAutoReload, int aiMinSize, int aiMaxSize, String astrMessStructType, String astrDatabaseAccessMode, String astrDatabaseAccessReturnEntitiesMode, Properties apropDatabaseAccessProperties, boolean abLoadedFromCdd, int aiMaxReactorsLicenseRestriction) throws CcServerInvalidDecisionServiceException, CcServerInvalidArgumentException
	{
		setDecisionServiceName(astrDecisionServiceName);
		if(astrDradazaURI != null)
		{
			astrDradazaURI = CcServerUtilities.switchSlashes(astrDradazaURI);
		}
		
		setDradazaURI(astrDradazaURI);
		setAutoReload(abAutoReload);
		setMinAndMaxSizes(aiMinSize, aiMaxSize);
		setDatabaseAccessProperties(astrDatabaseAccessMode, astrDatabaseAccessReturnEntitiesMode, apropDatabaseAccessProperties);
		setMessStructType(astrMessStructType);
		setLoadedFromCdd(abLoadedFromCdd);
		setMaxReactorsLicenseRestriction(aiMaxReactorsLicenseRestriction);
	}
	
	/**
	 * Builds the ruleset and class loader before swapping either in, so a CcUtilException leaves
	 * the previous ruleset and loader in place and is rethrown wrapped.
	 */
	private void loadServerPoolDradaza(String astrDradazaURI) throws CcServerInvalidDecisionServiceException
	{
		
		
		try{
			CcDradaza lTempDradaza = new CcDradaza(true);
			lTempDradaza.loadDradaza(astrDradazaURI, true);
			CcClassLoader lCcClassLoader = new CcClassLoader(lTempDradaza, ClassLoaderParent, getDecisionServiceName());
			loadServerPoolDradaza(lTempDradaza, lCcClassLoader);
			setDradazaURI(CcServerUtilities.switchSlashes(astrDradazaURI));

		}
		catch(CcUtilException ue){
			throw new CcServerInvalidDecisionServiceException(ue, "loading CcDradaza in CcServerPool at location: "+astrDradazaURI, this);
		}
	}
	
	/**
	 * Same as the URI form, reading from an archive, with failures wrapped the same way.
	 */
	private void loadServerPoolDradaza(Archive aArchive) throws CcServerInvalidDecisionServiceException
	{
		
		
		try{
			CcDradaza lTempDradaza = new CcDradaza(true);
			lTempDradaza.loadDradaza(aArchive, true);
			CcClassLoader lCcClassLoader = new CcClassLoader(lTempDradaza, ClassLoaderParent, getDecisionServiceName());
			loadServerPoolDradaza(lTempDradaza, lCcClassLoader);
			// A ruleset loaded from an archive has no URI
			setDradazaURI(null);

		}
		catch(CcUtilException ue){
			throw new CcServerInvalidDecisionServiceException(ue, "loading CcDradaza in CcServerPool", this);
		}
	}
	
	/**
	 * The one place where the ruleset and class loader are swapped. The object-execution flag and
	 * the rule count are recomputed from the new ruleset. Reactors already deployed are not
	 * touched here.
	 */
	private void loadServerPoolDradaza(CcDradaza aTempDradaza, CcClassLoader aCcClassLoader){
		iServerPoolsDradaza = aTempDradaza;
		iCcClassLoaderCurrent = aCcClassLoader;
		ibConfiguredForObjectExecution = isReadyForObjectExecution(iServerPoolsDradaza.iarchive);
		iiNumRulesInDradaza = iServerPoolsDradaza.getNumberOfRulesInDradaza();
	}

	/**
	 * Sorts by descending version. For pools at versions 1 and 3, compare(v1, v3) = 3 - 1 = 2, so
	 * version 3 sorts first. Both versions must parse as integers and both pools must have a
	 * ruleset loaded.
	 */
	public int compare(Object aobjCcServerPool_1, Object aobjCcServerPool_2){
		CcServerPool lPool1 = (CcServerPool)aobjCcServerPool_1;
		CcServerPool lPool2 = (CcServerPool)aobjCcServerPool_2;
		
		int liCompare1 = Integer.parseInt(lPool1.iServerPoolsDradaza.getDecisionServiceVersionNumber());
		int liCompare2 = Integer.parseInt(lPool2.iServerPoolsDradaza.getDecisionServiceVersionNumber());
		return liCompare2 - liCompare1;
	}
	
	/**
	 * Requires the mode to be exactly "RW", compared case-sensitively unlike the checks elsewhere,
	 * and the access properties to be non-null.
	 */
	public boolean isConfiguredForBatchProcessing(){
		if(istrDatabaseAccessMode == null){
			return false;
		}
		if(!istrDatabaseAccessMode.equals("RW")){
			return false;
		}
		if(ipropDatabaseAccessProperties == null){
			return false;
		}
		return true;
	}
	
	private boolean isReadyForObjectExecution(Archive aArchiveDradaza){
		return CcUtil.containsCdoListenerClassFiles(aArchiveDradaza);
	}
	/**
	 * Uses the current class loader, so it must run after a ruleset load. Each JDO class the
	 * ruleset marks for datastore caching is loaded with the resolve flag false and pinned in the
	 * new factory's level-2 cache. A class that fails to load or pin is logged at info level and
	 * skipped.
	 */
	public PersistenceManagerFactory createNewPersistenceManagerFactoryForCcServerPool(Properties apropDatabaseAccessProperties){
		PersistenceManagerFactory lPersistenceManagerFactoryCurrent = CcUtil.createNewPersistenceManagerFactory(iCcClassLoaderCurrent, apropDatabaseAccessProperties);
		DataStoreCache lDataStoreCache = lPersistenceManagerFactoryCurrent.getDataStoreCache();
		Vector lvectJdoClassNames = getServerPoolsDradaza().getAllDatastorePersistentCachingJdoClassNames();
		Iterator litJdoClassNames = lvectJdoClassNames.iterator();
		while(litJdoClassNames.hasNext()){
			String lstrJdoClassName = (String)litJdoClassNames.next();
			try{
				Class lClass = iCcClassLoaderCurrent.loadClass(lstrJdoClassName, false);
				lDataStoreCache.pinAll(lClass, false);
				if(Log.INFO <= Log._iLogLevel){
					Log.logInfo("CcServerPool.deployPool Successfull pinned Class Name ("+lstrJdoClassName+") in level 2 cache", this);
				}
			}
			catch(Exception e){
				if(Log.INFO <= Log._iLogLevel){
					Log.logInfo("CcServerPool.deployPool Failed to pin Class Name ("+lstrJdoClassName+") in level 2 cache..."+e.getMessage(), this);
				}
			}
		}
		return lPersistenceManagerFactoryCurrent;
	}
	/**
	 * Moves the old factory, if any, onto the deprecated list without closing it, so the list
	 * grows by one with each replacement. Passing null drops database access for later checkouts.
	 */
	public void setNewPersistenceManager(PersistenceManagerFactory aPMF){
		if(iPersistenceManagerFactoryCurrent != null){
			ivectDeprecatedPersistentManagerFactories.add(iPersistenceManagerFactoryCurrent);
		}
		iPersistenceManagerFactoryCurrent = aPMF;
	}
	public Vector getDeprecatedPersistentManagerFactories(){
		return ivectDeprecatedPersistentManagerFactories;
	}
	/**
	 * Closes the manager only when one is given and the execution object carries a factory. When a
	 * manager is passed, the execution object must not be null.
	 */
	public void releasePersistenceManager(CcServerPoolExecutionObject aCcServerPoolExecutionObject, PersistenceManager aPersistenceManager){
		
		if(aPersistenceManager != null 
				&& aCcServerPoolExecutionObject.getExecutionPersistenceManagerFactory()!= null){
		
			aPersistenceManager.close();
		}
	}

	/**
	 * Reads iServerPoolsDradaza, so it can only be called after a ruleset has been loaded. The
	 * batch section is nested only while the batch thread is alive.
	 */
	public String currentState() {
		String lstrDisplay = "";
		
		lstrDisplay += "\t<"+TAG_SERVER_POOL_INFO+" name=\""+istrDecisionServiceName+"\" active=\""+ibActivePool+"\">\n";
		lstrDisplay += "\t\t<"+TAG_SERVER_POOL_PROPERTY+" name=\""+TAG_SERVER_POOL_URL+"\" value=\""+istrDradazaURI+"\"/>\n";
		OclDate lOclDateDradaza = new OclDate(iServerPoolsDradaza.getLoadTime());
		lstrDisplay += "\t\t<"+TAG_SERVER_POOL_PROPERTY+" name=\""+TAG_SERVER_POOL_RULESET_TIMESTAMP+"\" value=\""+lOclDateDradaza.toISOString()+"\"/>\n";
		lstrDisplay += "\t\t<"+TAG_SERVER_POOL_PROPERTY+" name=\""+TAG_SERVER_POOL_VERSION+"\" value=\""+iServerPoolsDradaza.getDecisionServiceVersionNumber()+"\"/>\n";
		lstrDisplay += "\t\t<"+TAG_SERVER_POOL_PROPERTY+" name=\""+TAG_SERVER_POOL_EFFECTIVE_DATE_START+"\" value=\""+iServerPoolsDradaza.getEffectiveDateStart()+"\"/>\n";
		lstrDisplay += "\t\t<"+TAG_SERVER_POOL_PROPERTY+" name=\""+TAG_SERVER_POOL_EFFECTIVE_DATE_STOP+"\" value=\""+iServerPoolsDradaza.getEffectiveDateStop()+"\"/>\n";
		lstrDisplay += "\t\t<"+TAG_SERVER_POOL_PROPERTY+" name=\""+TAG_SERVER_POOL_AUTO_RELOAD+"\" value=\""+ibAutoReload+"\"/>\n";
		lstrDisplay += "\t\t<"+TAG_SERVER_POOL_PROPERTY+" name=\""+TAG_SERVER_POOL_MIN_SIZE+"\" value=\""+iiMinSize+"\"/>\n"; 	
		lstrDisplay += "\t\t<"+TAG_SERVER_POOL_PROPERTY+" name=\""+TAG_SERVER_POOL_MAX_SIZE+"\" value=\""+iiMaxSize+"\"/>\n";
		lstrDisplay += "\t\t<"+TAG_SERVER_POOL_PROPERTY+" name=\""+TAG_SERVER_POOL_AVAILABLE_REACTOR_COUNT+"\" value=\""+istAvailableList.size()+"\"/>\n";
		lstrDisplay += "\t\t<"+TAG_SERVER_POOL_PROPERTY+" name=\""+TAG_SERVER_POOL_MASTER_REACTOR_COUNT+"\" value=\""+istMasterList.size()+"\"/>\n";
		lstrDisplay += "\t\t<"+TAG_SERVER_POOL_PROPERTY+" name=\""+TAG_SERVER_POOL_MESSAGE_STRUCTURE+"\" value=\""+istrMessStructType+"\"/>\n";
		lstrDisplay += "\t\t<"+TAG_SERVER_POOL_PROPERTY+" name=\""+TAG_SERVER_POOL_LOADED_FROM_CDD+"\" value=\""+ibLoadedFromCdd+"\"/>\n";
		// The batch state is nested inside the property element only while the batch thread is
		// alive; otherwise a self-closing NotProcessing property is written.
		if(iBatchProcess != null && iBatchProcess.isAlive()){
			lstrDisplay += "\t\t<"+TAG_SERVER_POOL_PROPERTY+" name=\""+TAG_SERVER_POOL_BATCH_PROCESS+"\" value=\""+TAG_SERVER_POOL_BATCH_PROCESSING+"\">\n";
			lstrDisplay += iBatchProcess.currentState()+"\n";
			lstrDisplay += "\t\t</"+TAG_SERVER_POOL_PROPERTY+">\n";
		}
		else{
			lstrDisplay += "\t\t<"+TAG_SERVER_POOL_PROPERTY+" name=\""+TAG_SERVER_POOL_BATCH_PROCESS+"\" value=\""+TAG_SERVER_POOL_BATCH_NOT_PROCESSING+"\"/>\n";
		}
		lstrDisplay += "\t\t<"+TAG_SERVER_POOL_PROPERTY+" name=\""+TAG_SERVER_POOL_DATABASE_MODE+"\" value=\""+istrDatabaseAccessMode+"\"/>\n";
		lstrDisplay += "\t\t<"+TAG_SERVER_POOL_PROPERTY+" name=\""+TAG_SERVER_POOL_DATABASE_RETURN_ENTITIES+"\" value=\""+istrDatabaseAccessReturnEntitiesMode+"\"/>\n";
		
		
		// Null properties produce an empty self-closing element. Otherwise each key becomes a
		// nested Property element, and a missing value is shown as "null".
		if(ipropDatabaseAccessProperties == null)
		{
			lstrDisplay += "\t\t<"+TAG_SERVER_POOL_DATABASE_ACCESS_PROPERTY+" name=\""+TAG_SERVER_POOL_DATABASE_ACCESS_PROPERTIES+"\"/>\n";
		}
		else
		{
			lstrDisplay += "\t\t<"+TAG_SERVER_POOL_DATABASE_ACCESS_PROPERTY+" name=\""+TAG_SERVER_POOL_DATABASE_ACCESS_PROPERTIES+"\">\n";
			Set lSetKeys = ipropDatabaseAccessProperties.keySet();
			Iterator litKeys = lSetKeys.iterator();
			while(litKeys.hasNext()){
				String lstrKey = (String)litKeys.next();
				String lstrValue = (String)ipropDatabaseAccessProperties.get(lstrKey);
				if(lstrValue == null){lstrValue = "null";}
				lstrDisplay += "\t\t\t<"+TAG_SERVER_POOL_DATABASE_ACCESS_PROPERTIES_PROPERTY+" name=\""+lstrKey+"\" value=\""+lstrValue+"\"/>\n";
			}
			lstrDisplay += "\t\t</"+TAG_SERVER_POOL_DATABASE_ACCESS_PROPERTY+">\n";
		}
		lstrDisplay += "\t</"+TAG_SERVER_POOL_INFO+">";
		return lstrDisplay;
	}
	
	
	/**
	 * Reads the static table, so the listing covers threads from every pool, not only this one.
	 */
	public String displayActiveReactors(){
		String lstrResult = "\n----Thread -> Reactors in use----\n";
		Enumeration	lenum = ihashActiveReactors.keys();
		while (lenum.hasMoreElements())
		{	
			Thread lThread = (Thread)lenum.nextElement();
			CcGenericReactor lReactor = (CcGenericReactor)ihashActiveReactors.get(lThread);
			lstrResult += lThread.getName() + " -> " + lReactor.getReactorDescName() + "\n";
		
		}
		
		return lstrResult;
	}
	
	/**
	 * Lists every reactor, idle or checked out, in the order it was added.
	 */
	public String displayAllReactors(){
		String lstrResult = "----Reactors in Master List----\n";
		
		Enumeration	lenum = istMasterList.elements();
		while (lenum.hasMoreElements())
		{
			CcGenericReactor lReactor = (CcGenericReactor)lenum.nextElement();
			lstrResult += "Reactor -> " + lReactor.getReactorDescName() + "\n";
		}
		return lstrResult;
	}
	
	/**
	 * Lists idle reactors from bottom to top, which is the order reclaimReactors would take them.
	 */
	public String displayAvailableReactors(){		
		String lstrResult = "----Instances in Available List----\n";
		Enumeration	lenum = istAvailableList.elements();
		while (lenum.hasMoreElements())
		{
			CcGenericReactor lReactor = (CcGenericReactor)lenum.nextElement();
			lstrResult += "Instance -> " + lReactor.getReactorDescName() + "\n";
		}
		return lstrResult;
	}
	
	/**
	 * Delegates to the current ruleset, which is replaced on each reload.
	 */
	public CrmlContext getCrmlContext(){
		return iServerPoolsDradaza.getCrmlContext();
	}
	
	public void loadContext(){
		iServerPoolsDradaza.initContext();
	}
	

	/**
	 * The version is read from iServerPoolsDradaza; it is left out while no ruleset is loaded.
	 */
	public String toString()
	{
		return "{Name=" + istrDecisionServiceName + (this.iServerPoolsDradaza == null ? "" : " Version=" + this.iServerPoolsDradaza.getDecisionServiceVersionNumber()) + "}";
	}	
}
