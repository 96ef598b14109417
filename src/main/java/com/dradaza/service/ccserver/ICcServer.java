/*
 * Contract for a server that registers decision services from CDD files, CDD directories, file
 * paths or streams, then modifies, reloads, removes, executes and batch-runs them by service name.
 * Many per-service operations come as overload families that differ by an optional int version,
 * pool sizes, message structure type or database access settings. Execution accepts an XML string,
 * a JDOM Document, or a service name with a Collection or Map of inputs; the last two forms return
 * ICcRuleMessages. Some constants are null, so callers must compare against them by reference or
 * with a null check.
 */
package com.dradaza.service.ccserver;

import com.dradaza.service.ccserver.exception.CcServerDecisionServiceAlreadyRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceAlreadyRunningBatchException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceBatchNotCurrentlyRunningException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceLoadedFromCddException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceNotDeployedInBatchModeException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceNotRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerEndlessLoopException;
import com.dradaza.service.ccserver.exception.CcServerExecutionException;
import com.dradaza.service.ccserver.exception.CcServerFileOrDirNotFoundException;
import com.dradaza.service.ccserver.exception.CcServerInitializationInProgressException;
import com.dradaza.service.ccserver.exception.CcServerInvalidArgumentException;
import com.dradaza.service.ccserver.exception.CcServerInvalidCddException;
import com.dradaza.service.ccserver.exception.CcServerInvalidDecisionServiceException;
import com.dradaza.service.ccserver.exception.CcServerInvalidInputStreamException;
import com.dradaza.service.ccserver.exception.CcServerLicenseViolationException;
import com.dradaza.service.ccserver.exception.CcServerTimeoutException;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.jdom.Document;

public interface ICcServer
{
	/**
	 * String values for the two named XML styles, HIER and FLAT.
	 */
	public static final String XML_HIER_STYLE = "HIER";
	public static final String XML_FLAT_STYLE = "FLAT";
	/**
	 * This constant is null rather than a string, so XML_STYLE_AUTODETECT.equals(x) throws
	 * NullPointerException; test it with == or against null instead.
	 */
	public static final String XML_STYLE_AUTODETECT = null;

	/**
	 * Like the autodetect style, this constant is null, so it can only be matched by a null check,
	 * never by calling equals on it.
	 */
	public static final String DATABASE_ACCESS_NONE = null;
	/**
	 * R and RW are the short codes in the DATABASE_ACCESS_ set; the trailing comments give their
	 * meaning.
	 */
	public static final String DATABASE_ACCESS_READ_ONLY = "R";			// read-only
	public static final String DATABASE_ACCESS_READ_WRITE = "RW";		// read-write
	/**
	 * ALL and IN complete the DATABASE_ACCESS_ string values, alongside R, RW and the null NONE.
	 */
	public static final String DATABASE_ACCESS_RETURN_ALL_ENTITY_INSTANCES = "ALL";
	public static final String DATABASE_ACCESS_RETURN_INCOMING_NEW_ENTITY_INSTANCES = "IN";
		
	/**
	 * String values for three log levels, all plain uppercase words; their type matches the String
	 * parameter of setLogLevel.
	 */
	public static final String LOG_LEVEL_DEBUG = "DEBUG";
	public static final String LOG_LEVEL_INFO = "INFO";
	public static final String LOG_LEVEL_VIOLATION = "VIOLATION";
	
	/**
	 * The only checked exception declared for a bad log path is CcServerInvalidArgumentException.
	 */
	public void setLogPath(String aLogPath) throws CcServerInvalidArgumentException;
	
	/**
	 * Like setLogPath, this declares only the invalid-argument exception, so no other checked
	 * failure reaches callers.
	 */
	public void setLogLevel(String aLogLevel) throws CcServerInvalidArgumentException;

    /**
     * Start and stop form a pair; neither takes an argument or declares a checked exception.
     */
    public void startDynamicUpdateMonitoringService();
    public void stopDynamicUpdateMonitoringService();
	
	/**
	 * Loads from one CDD given by absolute path, declaring argument, file-not-found,
	 * already-registered, invalid-CDD, invalid-service and license exceptions.
	 */
	public void loadFromCdd(String aStringAbsolutePath) throws CcServerInvalidArgumentException, CcServerFileOrDirNotFoundException, CcServerDecisionServiceAlreadyRegisteredException, CcServerInvalidCddException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException;
	/**
	 * The stream overload declares exactly the same exceptions as the path form, including
	 * CcServerFileOrDirNotFoundException.
	 */
	public void loadFromCdd(java.io.InputStream cddStream) throws CcServerInvalidArgumentException, CcServerFileOrDirNotFoundException, CcServerDecisionServiceAlreadyRegisteredException, CcServerInvalidCddException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException;
	/**
	 * The directory form declares only invalid-argument and invalid-CDD exceptions, fewer than the
	 * single-file loaders.
	 */
	public void loadFromCddDir(String aStringDirPath) throws CcServerInvalidArgumentException, CcServerInvalidCddException;
	
	/**
	 * The first three overloads take an absolute path and add, in turn, pool sizes with a message
	 * structure type, then database access, user and password strings; all three declare the same
	 * five exceptions.
	 */
	public void addDecisionService(String aName, String aStringAbsolutePath, boolean aIsAutoReload) throws CcServerInvalidArgumentException, CcServerFileOrDirNotFoundException, CcServerDecisionServiceAlreadyRegisteredException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException; 
	/**
	 * aiMinPoolSize and aiMaxPoolSize appear together here and in every later overload that sizes
	 * a pool, always min before max.
	 */
	public void addDecisionService(String aName, String aStringAbsolutePath, boolean aIsAutoReload, int aiMinPoolSize, int aiMaxPoolSize, String aMessageStructType) throws CcServerInvalidArgumentException, CcServerFileOrDirNotFoundException, CcServerDecisionServiceAlreadyRegisteredException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException;
	public void addDecisionService(String aName, String aStringAbsolutePath, boolean aIsAutoReload, int aiMinPoolSize, int aiMaxPoolSize, String aMessageStructType, String aDatabaseAccess, String aDatabaseUser, String aDatabasePassword) throws CcServerInvalidArgumentException, CcServerFileOrDirNotFoundException, CcServerDecisionServiceAlreadyRegisteredException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException;
	/**
	 * The five stream overloads mirror the path ones and each also declares
	 * CcServerInvalidInputStreamException; they add a message structure type alone, then pool
	 * sizes, then database access.
	 */
	public void addDecisionService(String aName, java.io.InputStream aStream, boolean aIsAutoReload) throws CcServerInvalidArgumentException, CcServerFileOrDirNotFoundException, CcServerDecisionServiceAlreadyRegisteredException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException, CcServerInvalidInputStreamException;
	public void addDecisionService(String aName, java.io.InputStream aStream, boolean aIsAutoReload, String aMessageStructType) throws CcServerInvalidArgumentException, CcServerFileOrDirNotFoundException, CcServerDecisionServiceAlreadyRegisteredException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException, CcServerInvalidInputStreamException;
	public void addDecisionService(String aName, java.io.InputStream aStream, boolean aIsAutoReload, int aiMinPoolSize, int aiMaxPoolSize, String aMessageStructType) throws CcServerInvalidArgumentException, CcServerFileOrDirNotFoundException, CcServerDecisionServiceAlreadyRegisteredException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException, CcServerInvalidInputStreamException;
	public void addDecisionService(String aName, java.io.InputStream aStream, boolean aIsAutoReload, int aiMinPoolSize, int aiMaxPoolSize, String aMessageStructType, String aDatabaseAccess) throws CcServerInvalidArgumentException, CcServerFileOrDirNotFoundException, CcServerDecisionServiceAlreadyRegisteredException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException, CcServerInvalidInputStreamException;
	/**
	 * Where the path-based database overload takes a password String after the user, this one
	 * takes a second InputStream, aDatabaseInputStream.
	 */
	public void addDecisionService(String aName, java.io.InputStream aStream, boolean aIsAutoReload, int aiMinPoolSize, int aiMaxPoolSize, String aMessageStructType, String aDatabaseAccess, String aDatabaseUser, java.io.InputStream aDatabaseInputStream) throws CcServerInvalidArgumentException, CcServerFileOrDirNotFoundException, CcServerDecisionServiceAlreadyRegisteredException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException, CcServerInvalidInputStreamException;

	/**
	 * Each modify method comes as a pair, one taking an int aiVersion and one without it, and
	 * every one declares not-registered and loaded-from-CDD exceptions.
	 */
	public void modifyDecisionServiceDradazaPath(String aDS, int aiVersion, String aNewPath) throws CcServerInvalidArgumentException, CcServerFileOrDirNotFoundException, CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException;
	public void modifyDecisionServiceDradazaPath(String aDS, String aNewPath) throws CcServerInvalidArgumentException, CcServerFileOrDirNotFoundException, CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerInvalidDecisionServiceException, CcServerLicenseViolationException;

	/**
	 * Auto-reload changes declare only argument, registration and CDD-origin exceptions, with no
	 * file, service-validity or license ones.
	 */
	public void modifyDecisionServiceAutoReload(String aDS, int aiVersion, boolean aIsAutoReload) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException;
	public void modifyDecisionServiceAutoReload(String aDS, boolean aIsAutoReload) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException;

	/**
	 * Pool size changes add CcServerLicenseViolationException to the usual argument, registration
	 * and CDD-origin exceptions.
	 */
	public void modifyDecisionServicePoolSizes(String aDS, int aiVersion, int aiMinSize, int aiMaxSize) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerLicenseViolationException;
	public void modifyDecisionServicePoolSizes(String aDS, int aiMinSize, int aiMaxSize) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerLicenseViolationException;

	/**
	 * Message structure type changes declare the same three exceptions as auto-reload changes.
	 */
	public void modifyDecisionServiceMessageStructType(String aDS, int aiVersion, String aMessageStructType) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException;
	public void modifyDecisionServiceMessageStructType(String aDS, String aMessageStructType) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException;

	/**
	 * Database access changes take the access, user and password strings together and also declare
	 * file-not-found and license exceptions.
	 */
	public void modifyDecisionServiceDatabaseAccessProperties(String aDS, int aiVersion, String aDatabaseAccess, String aDatabaseUser, String aDatabasePassword) throws CcServerInvalidArgumentException, CcServerFileOrDirNotFoundException, CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerLicenseViolationException;
	public void modifyDecisionServiceDatabaseAccessProperties(String aDS, String aDatabaseAccess, String aDatabaseUser, String aDatabasePassword) throws CcServerInvalidArgumentException, CcServerFileOrDirNotFoundException, CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerLicenseViolationException;

	/**
	 * Removal has an unversioned and a versioned form, and like every modify method it declares
	 * CcServerDecisionServiceLoadedFromCddException.
	 */
	public void removeDecisionService(String aDS) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException;
	public void removeDecisionService(String aDS, int aiVersion) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException;

	/**
	 * Takes no arguments and declares no checked exceptions.
	 */
	public void clearAllNonCddDecisionServices();
	
	/**
	 * Returns a raw Collection, so this interface fixes no element type and callers must cast each
	 * element.
	 */
	public Collection getDecisionServiceNames();
	
	/**
	 * Returns the server information as one String, with no arguments and no checked exceptions.
	 */
	public String getCcServerInfo();

	/**
	 * Reload declares the same six exceptions as modifyDecisionServiceDradazaPath, in a different
	 * order, and has the same unversioned and versioned pair.
	 */
	public void reloadDecisionService(String aDS) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerInvalidDecisionServiceException, CcServerFileOrDirNotFoundException, CcServerLicenseViolationException;
	public void reloadDecisionService(String aDS, int aiVersion) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceLoadedFromCddException, CcServerInvalidDecisionServiceException, CcServerFileOrDirNotFoundException, CcServerLicenseViolationException;

	/**
	 * Unlike the overloads below, the XML string and JDOM Document forms take no separate service
	 * name; the string form returns a String and the Document form returns a Document.
	 */
	public String execute(String aXmlRequest) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerEndlessLoopException, CcServerExecutionException, CcServerInitializationInProgressException, CcServerLicenseViolationException, CcServerTimeoutException;
	public Document execute(Document aXmlRequest) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerEndlessLoopException, CcServerExecutionException, CcServerInitializationInProgressException, CcServerLicenseViolationException, CcServerTimeoutException;
	/**
	 * The Collection-input overloads name the service in aDS and return ICcRuleMessages; the
	 * variants add a timeout in milliseconds, an effective Date, or a Collection of execute
	 * options.
	 */
	public ICcRuleMessages execute(String aDS, Collection someDSIO) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerEndlessLoopException, CcServerExecutionException, CcServerInitializationInProgressException, CcServerLicenseViolationException, CcServerTimeoutException;
	public ICcRuleMessages execute(String aDS, Collection someDSIO, int aitimeoutInMillis) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerEndlessLoopException, CcServerExecutionException, CcServerInitializationInProgressException, CcServerLicenseViolationException, CcServerTimeoutException;
	public ICcRuleMessages execute(String aDS, Collection someDSIO, Date aEffectiveDate) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerEndlessLoopException, CcServerExecutionException, CcServerInitializationInProgressException, CcServerLicenseViolationException, CcServerTimeoutException;
	/**
	 * Declares the same seven exceptions as the other execute overloads, listed in a different
	 * order, which Java ignores.
	 */
	public ICcRuleMessages execute(String aDS, Collection someDSIO, Collection executeOptions) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerEndlessLoopException, CcServerExecutionException, CcServerLicenseViolationException, CcServerInitializationInProgressException, CcServerTimeoutException;
	
	/**
	 * The Map-input overloads mirror the Collection ones with the same three extra-argument
	 * variants.
	 */
	public ICcRuleMessages execute(String aDS, Map someDSIO) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerEndlessLoopException, CcServerExecutionException, CcServerInitializationInProgressException, CcServerLicenseViolationException, CcServerTimeoutException;
	public ICcRuleMessages execute(String aDS, Map someDSIO, int aitimeoutInMillis) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerEndlessLoopException, CcServerExecutionException, CcServerInitializationInProgressException, CcServerLicenseViolationException, CcServerTimeoutException;
	public ICcRuleMessages execute(String aDS, Map someDSIO, Date aEffectiveDate) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerEndlessLoopException, CcServerExecutionException, CcServerInitializationInProgressException, CcServerLicenseViolationException, CcServerTimeoutException;
	
	/**
	 * The options variant here takes a Map of options instead of the Collection used by its
	 * Collection-input counterpart.
	 */
	public ICcRuleMessages execute(String aDS, Map someDSIO, Map executeOptions) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerEndlessLoopException, CcServerExecutionException, CcServerLicenseViolationException, CcServerInitializationInProgressException, CcServerTimeoutException;

	/**
	 * A batch run can be started unversioned, for a given version, or with an effective Date.
	 * These methods declare not-deployed-in-batch-mode, already-running-batch, initialization,
	 * license and timeout exceptions, but no endless-loop or execution exception.
	 */
	public void invokeBatchProcess(String aDS) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceNotDeployedInBatchModeException, CcServerDecisionServiceAlreadyRunningBatchException, CcServerInitializationInProgressException, CcServerLicenseViolationException, CcServerTimeoutException;
	public void invokeBatchProcess(String aDS, int aiVersion) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceNotDeployedInBatchModeException, CcServerDecisionServiceAlreadyRunningBatchException, CcServerInitializationInProgressException, CcServerLicenseViolationException, CcServerTimeoutException;
	public void invokeBatchProcess(String aDS, Date aEffectiveDate) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceNotDeployedInBatchModeException, CcServerDecisionServiceAlreadyRunningBatchException, CcServerInitializationInProgressException, CcServerLicenseViolationException, CcServerTimeoutException;

	/**
	 * Stopping has only an unversioned form and declares batch-not-currently-running and
	 * loaded-from-CDD exceptions, neither of which the invoke methods declare.
	 */
	public void stopBatchProcess(String aDS) throws CcServerInvalidArgumentException, CcServerDecisionServiceNotRegisteredException, CcServerDecisionServiceNotDeployedInBatchModeException, CcServerDecisionServiceBatchNotCurrentlyRunningException, CcServerDecisionServiceLoadedFromCddException;	
}
