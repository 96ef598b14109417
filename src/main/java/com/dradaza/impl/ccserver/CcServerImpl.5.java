package com.dradaza.impl.ccserver;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.i18n.util.CcOemBundle;
import com.dradaza.lic.CcServerLicense;
import com.dradaza.log.Log;
import com.dradaza.service.ccserver.ICcServer;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceAlreadyRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerFileOrDirNotFoundException;
import com.dradaza.service.ccserver.exception.CcServerInvalidArgumentException;
import com.dradaza.service.ccserver.exception.CcServerInvalidCddException;
import com.dradaza.service.ccserver.exception.CcServerInvalidDecisionServiceException;
import com.dradaza.service.ccserver.exception.CcServerInvalidInputStreamException;
import com.dradaza.service.ccserver.exception.CcServerLicenseViolationException;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcServerCddData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * Keeps one CcServerPoolManager per decision service name and builds a new CcServerPool on every
 * add. All adds and CDD loads lock this instance, so they run one at a time.
 */
public class CcServerImpl implements ICcServer {

	/**
	 * Maps a decision service name to its CcServerPoolManager. An entry whose manager is no longer
	 * active is replaced on the next add under that name.
	 */
	private HashMap iCcServerPoolManagerMap;
	
	// Cached server license
	private CcServerLicense iServerLicense = null;

	// Parent ClassLoader handed to each new CcServerPool.
	private ClassLoader iClassLoaderParent = null;
	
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
		if(40 <= Log._iLogLevel){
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

				if(Log._iLogLevel == 50){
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

		if(40 <= Log._iLogLevel){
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
		
		if(40 <= Log._iLogLevel){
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
		
	    if(40 <= Log._iLogLevel){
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
}
