package com.dradaza.impl.ccserver;
import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.log.Log;
import com.dradaza.service.ccserver.ICcServer;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceLoadedFromCddException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceNotRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerException;
import com.dradaza.service.ccserver.exception.CcServerInvalidArgumentException;
import com.dradaza.service.ccserver.exception.CcServerLicenseViolationException;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * This registers decision services by name, with several versions per name. Changes made through
 * this class are refused for any version loaded from a .cdd file.
 */
public class CcServerImpl
    implements ICcServer
{

	/**
	 * Each decision service name maps to its CcServerPoolManager, which holds the registered
	 * versions under that name.
	 */
	private HashMap iCcServerPoolManagerMap;
	/**
	 * A maintenance object bound to this server exists from construction. It is replaced on each
	 * stop of the monitoring service.
	 */
	private CcServerMaintenance iCCSM = new CcServerMaintenance(this);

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
        if (40 <= Log._iLogLevel) {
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

        if (40 <= Log._iLogLevel) {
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
    	if (40 <= Log._iLogLevel) {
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
    	if (40 <= Log._iLogLevel) {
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
    	if (40 <= Log._iLogLevel) {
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

        if (40 <= Log._iLogLevel) {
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

        if (40 <= Log._iLogLevel) {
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

        if (40 <= Log._iLogLevel) {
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

        if (40 <= Log._iLogLevel) {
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

        if (40 <= Log._iLogLevel) {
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

}
