package com.dradaza.impl.ccserver;
import com.dradaza.lic.CcServerLicense;
import com.dradaza.log.Log;
import com.dradaza.service.ccserver.ICcServer;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceLoadedFromCddException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceNotRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerFileOrDirNotFoundException;
import com.dradaza.service.ccserver.exception.CcServerInvalidArgumentException;
import com.dradaza.service.ccserver.exception.CcServerInvalidDecisionServiceException;
import com.dradaza.service.ccserver.exception.CcServerInvalidJdoMetaDataException;
import com.dradaza.service.ccserver.exception.CcServerLicenseViolationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.jdom.Document;

/**
 * The license is loaded lazily on the first database access change and then kept for the lifetime
 * of this instance. ibUseValidator is public so callers can turn off the metadata check.
 */
public class CcServerImpl implements ICcServer {

	/** Whether new database properties are validated against the JDO metadata before they are applied */
	public boolean ibUseValidator = true;
	
	/** The internal iServerLicense used when checking database access properties */
	private com.dradaza.lic.CcServerLicense iServerLicense = null;
	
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
		if (40 <= Log._iLogLevel) {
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
		if (40 <= Log._iLogLevel) {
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
		if (40 <= Log._iLogLevel) {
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
		if (40 <= Log._iLogLevel) {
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
	}

	
}
