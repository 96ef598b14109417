/*
 * Extends JPOX's persistence manager factory so that its datastore connections come from a
 * commons-dbcp pool built in the constructor from the JDO connection properties and the
 * org.jpox.connectionPool.* sizes. Before the pool is made, loadValidationQueries fills a map from
 * driver class name to validation query out of numbered application properties. When connection
 * testing is on, the driver's entry, or SELECT 1 if it has none, is the query the pool runs on
 * borrow and on return. The pool is wrapped in a PoolingDataSource and installed as the connection
 * factory. After that, each recognised JDO or JPOX property in the input is copied onto the
 * matching inherited setter. Two small methods report the inherited persistence manager cache size
 * and empty the level 2 cache.
 */
package com.dradaza.cdo;

import com.dradaza.init.CcProperties;
import com.dradaza.util.CcUtil;

import java.util.HashMap;
import java.util.Properties;
import java.util.Set;

import javax.jdo.JDOFatalUserException;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.datastore.DataStoreCache;

import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.commons.pool.impl.StackKeyedObjectPoolFactory;
import org.jpox.PersistenceManagerFactoryImpl;
import org.jpox.util.JavaUtils;

public class CDOPersistenceManagerFactory extends PersistenceManagerFactoryImpl implements PersistenceManagerFactory {

	/**
	 * Passed to GenericObjectPool.setMaxIdle, where a negative value means no limit on idle
	 * connections.
	 */
	private static final int DEFAULT_POOL_MAX_IDLE = -1;
	private static final int DEFAULT_POOL_MIN_IDLE = -1;
	/**
	 * At most five connections are open at once unless org.jpox.connectionPool.maxActive gives
	 * another number.
	 */
	private static final int DEFAULT_POOL_MAX_ACTIVE = 5;
	/**
	 * Passed to setMaxWait, which commons-pool reads as milliseconds, so a caller blocked on an
	 * exhausted pool waits 60 ms by default.
	 */
	private static final int DEFAULT_POOL_MAX_WAIT = 60;
	/**
	 * Size handed to the prepared-statement pool factory; a configured value of zero or less turns
	 * statement pooling off entirely.
	 */
	private static final int DEFAULT_POOL_MAX_STATEMENTS = 200;
	
	/**
	 * Used only when connection testing is on and the driver has no entry in ihmValidationQueries.
	 */
	private static final String VALIDATION_QUERY_DEFAULT		   = "SELECT 1";
	private static final String VALIDATION_QUERY_ENTRY_SEPARATOR   = ";";
	
	/**
	 * True only when com.dradaza.db.pooling.testConnections is exactly "true", its default. Any
	 * other value, such as "TRUE" or "yes", turns off both pool tests and leaves the validation
	 * query null.
	 */
	private boolean			ibTestConnections;
	/**
	 * Maps trimmed driver class names to trimmed validation queries; it is filled once by
	 * loadValidationQueries during construction and read at the query lookup below.
	 */
	HashMap					ihmValidationQueries = new HashMap();

	static {
		// JPOX 1.1 reads java.version as "1.x": a later JVM's "17.0.2" is version 17.0 to it,
		// below 1.3, and it then registers no Java type (String, BigDecimal...) for mapping.
		// JavaUtils keeps the version it reads first, so it reads it here, before any factory
		// exists, as 1.8; the JVM's own value is then put back.
		String lstrJavaVersion = System.getProperty("java.version");
		System.setProperty("java.version", "1.8");
		JavaUtils.getJREMajorVersion();
		System.setProperty("java.version", lstrJavaVersion);
	}

	/**
	 * Constructor.
	 * @param aProperties the properties to use in constructing the factory.
	 * @throws JDOFatalUserException if the database driver class cannot be found.
	 */
	public CDOPersistenceManagerFactory(Properties aProperties) {
		// The pool starts with no object factory; the PoolableConnectionFactory built further down
		// installs itself into it, so the pool must exist first.
		GenericObjectPool lGenericObjectPool = new GenericObjectPool(null);
		ibTestConnections = CcProperties.getCcProperty("com.dradaza.db.pooling.testConnections", "true").equals("true");
		// Must run before the validation query lookup, which reads the map this fills.
		loadValidationQueries();
		// These four use get rather than getProperty, so defaults chained inside the Properties
		// object are not consulted for them.
		String lstrDatabaseDriver = (String)aProperties.get("javax.jdo.option.ConnectionDriverName");
		String lstrDatabaseUrl = (String)aProperties.get("javax.jdo.option.ConnectionURL");
		String lstrUserName = (String)aProperties.get("javax.jdo.option.ConnectionUserName");
		String lstrPassword = (String)aProperties.get("javax.jdo.option.ConnectionPassword");
		try {
			// Loading the class lets a JDBC driver register itself with DriverManager, which the
			// DriverManagerConnectionFactory below relies on.
			Class.forName(lstrDatabaseDriver);
		} catch (ClassNotFoundException e) {
			throw new JDOFatalUserException(LOCALISER.msg("DataSource.DatabaseDriverNotFound", lstrDatabaseDriver));
		}
		String lstrValidationQuery = null;
		if (ibTestConnections) {
			// The key is the driver name exactly as given in the properties; for example, a driver
			// with no numbered entry falls back to SELECT 1.
			lstrValidationQuery = (String)ihmValidationQueries.get(lstrDatabaseDriver);
			if (lstrValidationQuery == null) {
				lstrValidationQuery = VALIDATION_QUERY_DEFAULT;
			}
		}
		
		//pull the pooling values from the aProperties passed in
		int liMaxIdle = DEFAULT_POOL_MAX_IDLE;
		// A malformed value throws before the assignment, so the empty catch leaves the default:
		// "abc" keeps -1.
		try {
			liMaxIdle = Integer.parseInt( aProperties.getProperty("org.jpox.connectionPool.maxIdle", String.valueOf(DEFAULT_POOL_MAX_IDLE)) );
		}
		catch ( NumberFormatException nfe ) {}	
		
		// Same rule as maxIdle: an unparsable value silently keeps the default.
		int liMinIdle = DEFAULT_POOL_MIN_IDLE;
		try {
			liMinIdle = Integer.parseInt( aProperties.getProperty("org.jpox.connectionPool.minIdle", String.valueOf(DEFAULT_POOL_MIN_IDLE)) );
		}
		catch ( NumberFormatException nfe ) {}	
		
		// Same rule: "ten" leaves five active connections.
		int liMaxActive = DEFAULT_POOL_MAX_ACTIVE;
		try {
			liMaxActive = Integer.parseInt( aProperties.getProperty("org.jpox.connectionPool.maxActive", String.valueOf(DEFAULT_POOL_MAX_ACTIVE)) );
		}
		catch ( NumberFormatException nfe ) {}
		
		// Same rule: an unparsable value keeps the 60 ms default.
		int liMaxWait = DEFAULT_POOL_MAX_WAIT;
		try {
			liMaxWait = Integer.parseInt( aProperties.getProperty("org.jpox.connectionPool.maxWait", String.valueOf(DEFAULT_POOL_MAX_WAIT)) );
		}
		catch ( NumberFormatException nfe ) {}	
		
		
		// The pool is fully configured here, before the pooling data source is handed out.
		lGenericObjectPool.setMaxIdle(liMaxIdle);
		lGenericObjectPool.setMinIdle(liMinIdle);
		lGenericObjectPool.setMaxActive(liMaxActive);
		lGenericObjectPool.setMaxWait(liMaxWait);
		// Both tests run the validation query given to PoolableConnectionFactory. They are on only
		// when that query is non-null, since both follow ibTestConnections.
		lGenericObjectPool.setTestOnBorrow(ibTestConnections);
		lGenericObjectPool.setTestOnReturn(ibTestConnections);
		
		// Opens the raw connections through DriverManager with the URL and credentials read above;
		// the pool calls it whenever it needs a new connection.
		DriverManagerConnectionFactory lDriverManagerConnectionFactory = new DriverManagerConnectionFactory (lstrDatabaseUrl, lstrUserName, lstrPassword);
		
		int liMaxStatements =DEFAULT_POOL_MAX_STATEMENTS;
		// Unlike the JPOX options further down, a bad number here is swallowed and the default of
		// 200 stays.
		try {
			liMaxStatements = Integer.parseInt( aProperties.getProperty("org.jpox.connectionPool.maxStatements", String.valueOf(DEFAULT_POOL_MAX_STATEMENTS)) );
		}
		catch ( NumberFormatException nfe ) {}
		
		// With maxStatements 200, each connection gets a keyed stack pool for prepared statements;
		// with 0 or less, null is passed and statements are not pooled.
		StackKeyedObjectPoolFactory lStackKeyedObjectPoolFactory = liMaxStatements > 0? new StackKeyedObjectPoolFactory(null,liMaxStatements):null;
		
		// the factory registers itself with the pool as the pool's object factory
		new PoolableConnectionFactory(lDriverManagerConnectionFactory, lGenericObjectPool, lStackKeyedObjectPoolFactory, lstrValidationQuery, false, true);
		
		// From here on the factory draws its connections from the pool through this data source.
		setConnectionFactory(new PoolingDataSource(lGenericObjectPool));
		String lstrValue = null;
		// Each option below is copied only when CcUtil.isValid accepts it; otherwise the
		// superclass setting stays as it was.
		if (CcUtil.isValid(lstrDatabaseDriver)) {
			this.setConnectionDriverName(lstrDatabaseDriver);
		}
		if (CcUtil.isValid(lstrDatabaseUrl)) {
			this.setConnectionURL(lstrDatabaseUrl);
		}
		//
		// javax.jdo.option.NontransactionalRead
		lstrValue = (String)aProperties.get("javax.jdo.option.NontransactionalRead");
		if (CcUtil.isValid(lstrValue)) {
			// The comparison is case-sensitive: "TRUE" passes the check and then sets the option
			// to false rather than leaving it unchanged. All the boolean options below follow this
			// rule.
			this.setNontransactionalRead(lstrValue.equals("true"));
		}
		// javax.jdo.mapping.Catalog
		lstrValue = (String)aProperties.get("javax.jdo.mapping.Catalog");
		if (CcUtil.isValid(lstrValue)) {
			this.setCatalog(lstrValue);
		}
		// javax.jdo.mapping.Schema
		lstrValue = (String)aProperties.get("javax.jdo.mapping.Schema");
		if (CcUtil.isValid(lstrValue)) {
			this.setSchema(lstrValue);
		}
		// org.jpox.autoCreateWarnOnError
		lstrValue = (String)aProperties.get("org.jpox.autoCreateWarnOnError");
		if (CcUtil.isValid(lstrValue)) {
			this.setAutoCreateWarnOnError(lstrValue.equals("true"));
		}
		// org.jpox.autoCreateColumns
		lstrValue = (String)aProperties.get("org.jpox.autoCreateColumns");
		if (CcUtil.isValid(lstrValue)) {
			this.setAutoCreateColumns(lstrValue.equals("true"));
		}
		// org.jpox.autoCreateConstraints 
		lstrValue = (String)aProperties.get("org.jpox.autoCreateConstraints");
		if (CcUtil.isValid(lstrValue)) {
			this.setAutoCreateConstraints(lstrValue.equals("true"));
		}
		// org.jpox.autoCreateSchema
		lstrValue = (String)aProperties.get("org.jpox.autoCreateSchema");
		if (CcUtil.isValid(lstrValue)) {
			this.setAutoCreateSchema(lstrValue.equals("true"));
		}
		// org.jpox.autoCreateTables
		lstrValue = (String)aProperties.get("org.jpox.autoCreateTables");
		if (CcUtil.isValid(lstrValue)) {
			this.setAutoCreateTables(lstrValue.equals("true"));
		}		
		// org.jpox.autoStartClassNames
		lstrValue = (String)aProperties.get("org.jpox.autoStartClassNames");
		if (CcUtil.isValid(lstrValue)) {
			this.setAutoStartClassNames(lstrValue);
		}
		// org.jpox.autoStartMechanism
		lstrValue = (String)aProperties.get("org.jpox.autoStartMechanism");
		if (CcUtil.isValid(lstrValue)) {
			this.setAutoStartMechanism(lstrValue);
		}		
		// org.jpox.autoStartMechanismMode
		lstrValue = (String)aProperties.get("org.jpox.autoStartMechanismMode");
		if (CcUtil.isValid(lstrValue)) {
			this.setAutoStartMechanismMode(lstrValue);
		}
		// org.jpox.autoStartMechanismXmlFile
		lstrValue = (String)aProperties.get("org.jpox.autoStartMechanismXmlFile");
		if (CcUtil.isValid(lstrValue)) {
			this.setAutoStartMechanismXmlFile(lstrValue);
		}
		// org.jpox.cache.collections
		lstrValue = (String)aProperties.get("org.jpox.cache.collections");
		if (CcUtil.isValid(lstrValue)) {
			this.setJdoCacheCollections(lstrValue.equals("true"));
		}
		// org.jpox.cache.collections.lazy
		lstrValue = (String)aProperties.get("org.jpox.cache.collections.lazy");
		if (CcUtil.isValid(lstrValue)) {
			// This setter takes a Boolean object, so the parsed flag is boxed before the call.
			this.setJdoCacheCollectionsLazy(new Boolean(lstrValue.equals("true")));
		}
		// org.jpox.cache.level1.type
		lstrValue = (String)aProperties.get("org.jpox.cache.level1.type");
		if (CcUtil.isValid(lstrValue)) {
			this.setJdoCacheLevel1Type(lstrValue);
		}
		// org.jpox.cache.level2 
		lstrValue = (String)aProperties.get("org.jpox.cache.level2");
		if (CcUtil.isValid(lstrValue)) {
			this.setJdoCacheLevel2(lstrValue.equals("true"));
		}		
		// org.jpox.cache.level2.cacheName
		lstrValue = (String)aProperties.get("org.jpox.cache.level2.cacheName");
		if (CcUtil.isValid(lstrValue)) {
			this.setJdoCacheLevel2CacheName(lstrValue);
		}
		// org.jpox.cache.level2.configurationFile
		lstrValue = (String)aProperties.get("org.jpox.cache.level2.configurationFile");
		if (CcUtil.isValid(lstrValue)) {
			this.setJdoCacheLevel2ConfigurationFile(lstrValue);
		}
		// org.jpox.cache.level2.type
		lstrValue = (String)aProperties.get("org.jpox.cache.level2.type");
		if (CcUtil.isValid(lstrValue)) {
			this.setJdoCacheLevel2Type(lstrValue);
		}
		// org.jpox.classLoaderResolverName
		lstrValue = (String)aProperties.get("org.jpox.classLoaderResolverName");
		if (CcUtil.isValid(lstrValue)) {
			this.setClassLoaderResolverName(lstrValue);
		}		
		// org.jpox.delayDatastoreOperationsUntilCommit
		lstrValue = (String)aProperties.get("org.jpox.delayDatastoreOperationsUntilCommit");
		if (CcUtil.isValid(lstrValue)) {
			this.setDatastoreDelayOperationsEnabled(lstrValue.equals("true"));
		}
		// org.jpox.detachAllOnClose 
		lstrValue = (String)aProperties.get("org.jpox.detachAllOnClose");
		if (CcUtil.isValid(lstrValue)) {
			this.setDetachOnClose(lstrValue.equals("true"));
		}
		// org.jpox.fixedDatastore
		lstrValue = (String)aProperties.get("org.jpox.fixedDatastore");
		if (CcUtil.isValid(lstrValue)) {
			this.setFixedDatastore(lstrValue.equals("true"));
		}		
		// org.jpox.foreignKeyCreateMode
		lstrValue = (String)aProperties.get("org.jpox.foreignKeyCreateMode");
		if (CcUtil.isValid(lstrValue)) {
			this.setForeignKeyCreateMode(lstrValue);
		}
		// org.jpox.identifier.case
		lstrValue = (String)aProperties.get("org.jpox.identifier.case");
		if (CcUtil.isValid(lstrValue)) {
			this.setIdentifierCase(lstrValue);
		}
		// org.jpox.identifier.tablePrefix	
		lstrValue = (String)aProperties.get("org.jpox.identifier.tablePrefix");
		if (CcUtil.isValid(lstrValue)) {
			this.setIdentifierTablePrefix(lstrValue);
		}
		// org.jpox.identifier.tableSuffix
		lstrValue = (String)aProperties.get("org.jpox.identifier.tableSuffix");
		if (CcUtil.isValid(lstrValue)) {
			this.setIdentifierTableSuffix(lstrValue);
		}
		// org.jpox.identifier.wordSeparator
		lstrValue = (String)aProperties.get("org.jpox.identifier.wordSeparator");
		if (CcUtil.isValid(lstrValue)) {
			this.setIdentifierWordSeparator(lstrValue);
		}
		// org.jpox.implementationCreatorName
		lstrValue = (String)aProperties.get("org.jpox.implementationCreatorName");
		if (CcUtil.isValid(lstrValue)) {
			this.setImplementationCreatorName(lstrValue);
		}
		// org.jpox.initializePrimaryKeyColumnInfo
		lstrValue = (String)aProperties.get("org.jpox.initializePrimaryKeyColumnInfo");
		if (CcUtil.isValid(lstrValue)) {
			this.setInitializePrimaryKeyColumnInfo(lstrValue.equals("true"));
		}		
		// org.jpox.jdoql.useInnerJoinsOnly  
		lstrValue = (String)aProperties.get("org.jpox.jdoql.useInnerJoinsOnly");
		if (CcUtil.isValid(lstrValue)) {
			this.setQueryUseInnerJoinsOnly(lstrValue.equals("true"));
		}
		// org.jpox.maxFetchDepth
		lstrValue = (String)aProperties.get("org.jpox.maxFetchDepth");
		if (CcUtil.isValid(lstrValue)) {
			// Unlike the pool sizes, this parse is not guarded: a value such as "deep" throws
			// NumberFormatException out of the constructor.
			this.setMaxFetchDepth(Integer.parseInt(lstrValue));
		}		
		// org.jpox.metadata.jdoFileExtension
		lstrValue = (String)aProperties.get("org.jpox.metadata.jdoFileExtension");
		if (CcUtil.isValid(lstrValue)) {
			this.setJdoMetaDataFileExtension(lstrValue);
		}
		// org.jpox.metadata.jdoqueryFileExtension	
		lstrValue = (String)aProperties.get("org.jpox.metadata.jdoqueryFileExtension");
		if (CcUtil.isValid(lstrValue)) {
			this.setJdoqueryMetaDataFileExtension(lstrValue);
		}
		// org.jpox.metadata.ormFileExtension  
		lstrValue = (String)aProperties.get("org.jpox.metadata.ormFileExtension");
		if (CcUtil.isValid(lstrValue)) {
			this.setOrmMetaDataFileExtension(lstrValue);
		}
		// org.jpox.metadata.validate
		lstrValue = (String)aProperties.get("org.jpox.metadata.validate");
		if (CcUtil.isValid(lstrValue)) {
			this.setMetaDataValidate(lstrValue.equals("true"));
		}
		// org.jpox.persistenceByReachabilityAtCommit
		lstrValue = aProperties.getProperty("org.jpox.persistenceByReachabilityAtCommit","false");
		if (CcUtil.isValid(lstrValue)) {
			this.setPersistenceByReachabilityAtCommit(lstrValue.equals("true"));
		}
		// org.jpox.poid.transactionAttribute
		lstrValue = (String)aProperties.get("org.jpox.poid.transactionAttribute");
		if (CcUtil.isValid(lstrValue)) {
			this.setPoidTransactionAttribute(lstrValue);
		}		
		// org.jpox.query.allowAllSQLStaments 
		lstrValue = (String)aProperties.get("org.jpox.query.allowAllSQLStaments");
		if (CcUtil.isValid(lstrValue)) {
			this.setQueryAllowAllSQLStatements(lstrValue.equals("true"));
		}
		// org.jpox.query.fetchDirection
		lstrValue = (String)aProperties.get("org.jpox.query.fetchDirection");
		if (CcUtil.isValid(lstrValue)) {
			this.setQueryFetchDirection(lstrValue);
		}
		// org.jpox.query.fetchSize
		lstrValue = (String)aProperties.get("org.jpox.query.fetchSize");
		if (CcUtil.isValid(lstrValue)) {
			// Unguarded like maxFetchDepth: a non-numeric fetch size aborts construction.
			this.setQueryFetchSize(Integer.parseInt(lstrValue));
		}
		// org.jpox.query.resultSetConcurrency  
		lstrValue = (String)aProperties.get("org.jpox.query.resultSetConcurrency");
		if (CcUtil.isValid(lstrValue)) {
			this.setQueryResultSetConcurrency(lstrValue);
		}
		// org.jpox.query.resultSetType
		lstrValue = (String)aProperties.get("org.jpox.query.resultSetType");
		if (CcUtil.isValid(lstrValue)) {
			this.setQueryResultSetType(lstrValue);
		}
		// org.jpox.query.timeout
		lstrValue = (String)aProperties.get("org.jpox.query.timeout");
		if (CcUtil.isValid(lstrValue)) {
			// Unguarded parse again; the value is passed to setQueryTimeout without any unit
			// conversion.
			this.setQueryTimeout(Integer.parseInt(lstrValue));
		}
		// org.jpox.query.useFetchPlan
		lstrValue = (String)aProperties.get("org.jpox.query.useFetchPlan");
		if (CcUtil.isValid(lstrValue)) {
			this.setQueryUseFetchPlan(lstrValue.equals("true"));
		}
		// org.jpox.rdbms.CheckExistTablesOrViews
		lstrValue = (String)aProperties.get("org.jpox.rdbms.CheckExistTablesOrViews");
		if (CcUtil.isValid(lstrValue)) {
			this.setCheckExistTablesOrViews(lstrValue.equals("true"));
		}
		// org.jpox.rdbms.dateTimezone
		lstrValue = (String)aProperties.get("org.jpox.rdbms.dateTimezone");
		if (CcUtil.isValid(lstrValue)) {
			this.setDateTimezone(lstrValue);
		}
		// org.jpox.rdbms.defaultInheritanceStrategy
		lstrValue = (String)aProperties.get("org.jpox.rdbms.defaultInheritanceStrategy");
		if (CcUtil.isValid(lstrValue)) {
			this.setDefaultInheritanceStrategy(lstrValue);
		}
		// org.jpox.rdbms.stringDefaultLength
		lstrValue = (String)aProperties.get("org.jpox.rdbms.stringDefaultLength");
		if (CcUtil.isValid(lstrValue)) {
			// Unguarded parse; a malformed default length stops the factory from being built.
			this.setStringDefaultLength(Integer.parseInt(lstrValue));
		}
		// org.jpox.rdbms.uniqueConstraints.mapInverse
		lstrValue = (String)aProperties.get("org.jpox.rdbms.uniqueConstraints.mapInverse");
		if (CcUtil.isValid(lstrValue)) {
			this.setUniqueConstraintsMapInverse(lstrValue.equals("true"));
		}
		// org.jpox.readOnlyDatastore
		lstrValue = (String)aProperties.get("org.jpox.readOnlyDatastore");
		if (CcUtil.isValid(lstrValue)) {
			this.setReadOnlyDatastore(lstrValue.equals("true"));
		}
		// org.jpox.readOnlyDatastoreAction
		lstrValue = (String)aProperties.get("org.jpox.readOnlyDatastoreAction");			
		if (CcUtil.isValid(lstrValue)) {
			this.setReadOnlyDatastoreAction(lstrValue);
		}
		// org.jpox.transactionIsolation				
		lstrValue = (String)aProperties.get("org.jpox.transactionIsolation");
		if (CcUtil.isValid(lstrValue)) {
			// Passed as the raw string; interpreting the isolation level name is left to the
			// inherited setter.
			this.setTransactionIsolation(lstrValue);
		}	
		// org.jpox.useUpdateLock
		lstrValue = (String)aProperties.get("org.jpox.useUpdateLock");
		if (CcUtil.isValid(lstrValue)) {
			this.setUseUpdateLock(lstrValue.equals("true"));
		}
		// org.jpox.validateColumns
		lstrValue = (String)aProperties.get("org.jpox.validateColumns");
		if (CcUtil.isValid(lstrValue)) {
			this.setValidateColumns(lstrValue.equals("true"));
		}
		// org.jpox.validateConstraints
		lstrValue = (String)aProperties.get("org.jpox.validateConstraints");
		if (CcUtil.isValid(lstrValue)) {
			this.setValidateConstraints(lstrValue.equals("true"));
		}
		// org.jpox.validateTables
		lstrValue = (String)aProperties.get("org.jpox.validateTables");
		if (CcUtil.isValid(lstrValue)) {
			this.setValidateTables(lstrValue.equals("true"));
		}
		// org.jpox.connectionPoolingConfigurationFile
		lstrValue = (String)aProperties.get("org.jpox.connectionPoolingConfigurationFile");
		// This is the last option copied, after the dbcp pool has already been installed above.
		if (CcUtil.isValid(lstrValue)) {
			this.setConnectionPoolingConfigurationFile(lstrValue);
		}
		
	}
	
	/**
	 * Get the number of cached persistence managers associated with this PersistenceManagerFactory.
	 * @return the number of PersistenceManagers in the cache.
	 */
	public int sizeOfCachedPersistentManagers() {
		// getPmCache is inherited; a null cache is reported as zero cached persistence managers.
		Set lsetCachedPMs = getPmCache();
		if (lsetCachedPMs == null) {
			return 0;
		}
		return lsetCachedPMs.size();
	}
	
	/**
	 * Clear out the level 2 cache in this PersistenceManagerFactory.
	 */
	public void clearLevel2Cache() {
		// Works on the factory-wide level 2 cache only; evictAll drops every object that cache
		// holds.
		DataStoreCache lDataStoreCache = getDataStoreCache();
		lDataStoreCache.evictAll();
	}
	
	/**
	 * Load up the validation queries, keyed by database driver class name.
	 * Numbered property pairs are read until either entry is missing.
	 */
	private void loadValidationQueries() {
		// Numbering starts at 1, so a pair numbered 0 is never read.
		int     liIndex            = 1;
		String  lstrDriverName;
		String  lstrValidationQuery;

		// The loop ends only through the break. With pairs 1, 2 and 4 defined, reading stops at 3
		// and pair 4 is ignored.
		while(true) {
			lstrDriverName      = CcProperties.getCcProperty(new StringBuffer()
			                                                 .append("com.dradaza.db.jdbc.driver.")
			                                                 .append(liIndex)
			                                                 .toString());
			lstrValidationQuery = CcProperties.getCcProperty(new StringBuffer()
			                                                 .append("com.dradaza.db.validation.query.")
			                                                 .append(liIndex)
			                                                 .toString());
			// A driver with no query, or a query with no driver, ends the scan just as a missing
			// pair does.
			if(lstrDriverName == null || lstrValidationQuery == null) {
				break;
			}
			
			// A driver name repeated under a later index replaces the earlier query, because
			// HashMap.put overwrites.
			ihmValidationQueries.put(lstrDriverName.trim(), lstrValidationQuery.trim());
			liIndex++;
		}
	}
	
}
