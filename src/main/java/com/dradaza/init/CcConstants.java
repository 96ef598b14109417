package com.dradaza.init;

import java.awt.Color;
import java.awt.Image;

/**
 * Fields of an interface are implicitly public, static and final, so the doubles and the array
 * declared without final are still constants. String and int values are compile-time constants
 * that javac copies into each class using them, so changing one means recompiling those classes
 * too.
 */
public interface CcConstants {
	/* for copyright text */
	public final static String STUDIO_COPYRIGHT = "Copyright (C) 2000-2007 Example Rules Software, Inc.  All Rights Reserved.";
	public final static String STUDIO_PATENT_STATEMENT = "Protected by US Patents 7,020,869; and patents pending.";
	public final static String EXCEPTION_LOG_FATAL_ERRROR = "A fatal error has occurred in this application.";
	
	public static final String NOMENCLATURE_RULE_DISABLED = "disabled";
	public static final String NOMENCLATURE_RULE_ENABLED = "enabled";
	public static final String NOMENCLATURE_RULE_EARLY_EXIT = "earlyexit";
	/**
	 * Both states at once, written as "disabled" and "earlyexit" joined by a hyphen.
	 */
	public static final String NOMENCLATURE_RULE_DISABLED_EARLY_EXIT = "disabled-earlyexit";
	public static final String NOMENCLATURE_SCOPE_EXTENDED_DATABASE = "extended_database";
	public static final String REGISTRY_KEY_ROLE_TYPE = "RoleType";
	public static final String REGISTRY_KEY_REGISTERED_USER = "RegUser";
	
	/* for property names */
	public static final String PROPERTY_DESIGNER_TAB_TEXTUAL_STATUS_INDICATOR = "com.dradaza.designer.useTextualRulesheetTestsheetStatusIndicator";
	
	/* for file names */
	public static final String OPERATIONS_TREE_FILEPATH = "Operations.xco";
	/**
	 * A fixed "/" rather than File.separator, so paths built with it are the same on every
	 * platform.
	 */
	public static final String DRADAZA_FILE_SEPARATOR = "/";
	/**
	 * Together with the suffix this wraps an element class name into the JVM binary name of an
	 * object array, e.g. "[L" + "java.lang.String" + ";" gives "[Ljava.lang.String;", which
	 * Class.forName accepts. Primitive arrays use other codes such as "[I", so this form fits
	 * object arrays only.
	 */
	public static final String CLASS_NAME_ARRAY_PREFIX = "[L";
	public static final String CLASS_NAME_ARRAY_SUFFIX = ";";	
	public static final String JDO_DEFAULT_HSQL_PROPERTIES_FILE_NAME = "CcJDOInMemory.properties";
	
	//Default package prefixes
	public static final String CDO_DEFAULT_PACKAGE_PREFIX = "corticoncdo"; //$NON-NLS-1$
	/**
	 * The default prefixes are all different, so classes generated for in-memory and database use
	 * go into separate packages.
	 */
	public static final String RULE_CLASSES_DEFAULT_30_PACKAGE_PREFIX = "corticonrules"; //$NON-NLS-1$
	public static final String RULE_CLASSES_DEFAULT_INMEMORY_PACKAGE_PREFIX = "corticonrules_inmemory"; //$NON-NLS-1$
	public static final String RULE_CLASSES_DEFAULT_DATABASE_PACKAGE_PREFIX = "corticonrules_db"; //$NON-NLS-1$
	public static final String RULE_MESSAGES_CDO_DEFAULT_PACKAGE_PREFIX = "rulemessagescdo"; //$NON-NLS-1$
	
	public static final String JDO_METADATA_FILENAME = "package.jdo";
	
	public static final String CDO_DEFAULT_PACKAGE_JDO_NAME = "internal.jdo";
	public static final String CDO_EXTERNAL_PACKAGE_JDO_NAME = "external.jdo";
	public static final String CDO_KEY_CLASS_NAME = "CcKey";
	public static final String CDO_DEFAULT_DATASTORE_ID_NAME = "datastoreId";
	
	/**
	 * Appended to a class name, e.g. "Order" becomes "OrderListener".
	 */
	public static final String LISTENER_POST_FIX_NAME = "Listener";
	
	//JDO document usage
	public static final int JDO_DOCUMENT_USAGE_INTERNAL = 1;
	/**
	 * Each usage needs its own distinct code.
	 */
	public static final int JDO_DOCUMENT_USAGE_EXTERNAL = 2;
	
	//Entity attribute names
	public static final String ATTRIBUTE_ENTITY_BO_PACKAGE_NAME = "BoPackageName";
	public static final String ATTRIBUTE_ENTITY_BO_CLASS_NAME = "BoClassName";
	public static final String ATTRIBUTE_ENTITY_JDO_CLASS_NAME = "JdoClassName";
	public static final String ATTRIBUTE_ENTITY_JDO_LISTENER_CLASS_NAME = "JdoListenerClassName";
	public static final String ATTRIBUTE_ENTITY_JDO_PERSISTENT_ENITYT = "JdoPersistentEntity";
	public static final String ATTRIBUTE_ENTITY_JDO_LEVEL_2_CACHE = "JdoLevel2Cache";
	
	/**
	 * Prepended to a rulesheet name to form the compiled class name.
	 */
	public static final String RULESHEET_CLASS_FILE_COMPILE_NAME_PREFIX = "CRS_";
	public static final String RULESET_EXECUTION_CLASS_NAME = "CcRuleSetCore";
	
	public static final String CDO_DEFAULT_CC_ID = "istrCcId";
	public static final String CDO_TRANSLATOR_CLASS_NAME = "CcCDOTranslator";
	
	
	/**
	 * Property keys for posting rule messages to a database; each *_FIELD_NAME key names the
	 * column that receives that item.
	 */
	public final static String PROPERTIES_POSTING_RULE_MESSAGES_TABLE_NAME = "com.dradaza.ccserver.database.messages.table";
	public final static String PROPERTIES_POSTING_RULE_MESSAGES_SEVERITY_FIELD_NAME = "com.dradaza.ccserver.database.messages.severityField";
	public final static String PROPERTIES_POSTING_RULE_MESSAGES_MESSAGE_FIELD_NAME = "com.dradaza.ccserver.database.messages.messageField";
	public final static String PROPERTIES_POSTING_RULE_MESSAGES_REF_TABLE_FIELD_NAME = "com.dradaza.ccserver.database.messages.refTableField";
	public final static String PROPERTIES_POSTING_RULE_MESSAGES_REF_RECORD_FIELD_NAME = "com.dradaza.ccserver.database.messages.refRecordIDField";
	public final static String PROPERTIES_POSTING_RULE_MESSAGES_REQUEST_TIMESTAMP_FIELD_NAME = "com.dradaza.ccserver.database.messages.requestTimestampField";
	public final static String PROPERTIES_POSTING_RULE_MESSAGES_REQUEST_TARGET_VERSION_NO_FIELD_NAME = "com.dradaza.ccserver.database.messages.requestTargetVersionNoField";
	public final static String PROPERTIES_POSTING_RULE_MESSAGES_REQUEST_EFFECTIVE_TIMESTAMP_FIELD_NAME = "com.dradaza.ccserver.database.messages.requestEffectiveTimestampField";
	public final static String PROPERTIES_POSTING_RULE_MESSAGES_RULESET_FILE_FIELD_NAME = "com.dradaza.ccserver.database.messages.ruleSetFileField";
	public final static String PROPERTIES_POSTING_RULE_MESSAGES_DECISION_SERVICE_NAME_FIELD_NAME = "com.dradaza.ccserver.database.messages.decisionServiceNameField";
	public final static String PROPERTIES_POSTING_RULE_MESSAGES_DECISION_SERVICE_VERSION_NO_FIELD_NAME = "com.dradaza.ccserver.database.messages.decisionServiceVersionNoField";
	public final static String PROPERTIES_POSTING_RULE_MESSAGES_DECISION_SERVICE_VERSION_LABEL_FIELD_NAME = "com.dradaza.ccserver.database.messages.decisionServiceVersionLabelField";
	public final static String PROPERTIES_POSTING_RULE_MESSAGES_DECISION_SERVICE_EFFECTIVE_DATE_FIELD_NAME = "com.dradaza.ccserver.database.messages.decisionServiceEffectiveDateField";
	public final static String PROPERTIES_POSTING_RULE_MESSAGES_DECISION_SERVICE_EXPIRATION_DATE_FIELD_NAME = "com.dradaza.ccserver.database.messages.decisionServiceExpirationDateField";
	/**
	 * Switches database posting of rule messages on or off.
	 */
	public final static String PROPERTIES_POSTING_RULE_MESSAGES_ENABLE = "com.dradaza.ccserver.database.messages.persistInDatabase";
	/**
	 * Limits that posting to batch runs.
	 */
	public final static String PROPERTIES_POSTING_RULE_MESSAGES_ENABLE_BATCH_ONLY = "com.dradaza.ccserver.database.messages.batchOnly";

	/**
	 * The main Dradaza Studio frame 
	 */
	public static double FRAME_HEIGHT_RATIO = 0.875;
	public static double FRAME_WIDTH_RATIO = 0.991;
	/**
	 * This and the schema ratio add up to 1.0, splitting one width between the two panes: for 1000
	 * pixels, 780 and 220.
	 */
	public static double DRADAZA_FRAME_WIDTH_RATIO = 0.78;
	public static double SCHEMA_FRAME_WIDTH_RATIO = 0.22;

	public static double SPLIT_PANE_PREFERRED_WIDTH_RATIO = 0.7;
	public static double SPLIT_PANE_PREFERRED_HEIGHT_RATIO = 0.1;

	/**
	 * Equal to the actions ratio, so the conditions and actions dividers sit at the same fraction.
	 */
	public static double SPLIT_PANE_CONDITIONS_IF_POSITION_RATIO = 0.3635;
	public static double SPLIT_PANE_ACTIONS_THEN_POSITION_RATIO = 0.3635;
	public static double SPLIT_PANE_VOCABULARY_RATIO = 0.6;
	public static double SPLIT_PANE_PROPERTY_RATIO = 0.213;

    /**
     *Constants for the common cascaded window size
     */
    public static double CASCADE_WIDTH_FACTOR = 0.9;
    /**
     * A cascaded frame is 90% as wide and 80% as high as the area it is sized against.
     */
    public static double CASCADE_HEIGHT_FACTOR = 0.8;
    //Displacement of the origin of each new frame
    public static int CASCADE_WIDTH_DISPLACEMENT = 35;
    /**
     * Each new frame starts 35 pixels right of and below the last, so the fifth frame starts 140
     * pixels from the first on both axes.
     */
    public static int CASCADE_HEIGHT_DISPLACEMENT = 35;
    
    public final static String DESIGNER_JPOX_CONNECTION_POOL_MAXIDLE = "org.jpox.connectionPool.maxIdle";
    public final static String DESIGNER_JPOX_CONNECTION_POOL_MINIDLE = "org.jpox.connectionPool.minIdle";
    public final static String DESIGNER_JPOX_CONNECTION_POOL_MAXACTIVE = "org.jpox.connectionPool.maxActive";
    public final static String DESIGNER_JPOX_CONNECTION_POOL_MAXWAIT = "org.jpox.connectionPool.maxWait";
    public final static String DESIGNER_JPOX_CONNECTION_POOL_MAXSTATEMENTS = "org.jpox.connectionPool.maxStatements";
    
	/**
	 * Standard JDO connection keys used in the properties handed to the persistence manager
	 * factory.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_DATABASE_DRIVER = "javax.jdo.option.ConnectionDriverName";
	public final static String DESIGNER_JDO_RUNTIME_KEY_DATABASE_PASSWORD = "javax.jdo.option.ConnectionPassword";
	public final static String DESIGNER_JDO_RUNTIME_KEY_DATABASE_URL = "javax.jdo.option.ConnectionURL";
	public final static String DESIGNER_JDO_RUNTIME_KEY_DATABASE_USER_NAME = "javax.jdo.option.ConnectionUserName";
	public final static String DESIGNER_JDO_RUNTIME_KEY_NON_TRANSACTIONAL_READ = "javax.jdo.option.NontransactionalRead";
	/**
	 * Standard JDO key naming the factory implementation class; the value used with it follows
	 * below.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_PERSISTENCE_MANAGER_CLASS = "javax.jdo.PersistenceManagerFactoryClass";
	
	public final static String DESIGNER_JDO_RUNTIME_KEY_CATALOG = "javax.jdo.mapping.Catalog";
	public final static String DESIGNER_JDO_RUNTIME_KEY_SCHEMA = "javax.jdo.mapping.Schema";

	public final static String DESIGNER_JDO_RUNTIME_VALUE_PERSISTENCE_MANAGER_CLASS = "org.jpox.PersistenceManagerFactoryImpl";

	/**
	 * This is a value rather than a key: the time zone given for the dateTimezone key.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_RDBMS_DATE_TIMEZONE_UTC = "UTC";
	/**
	 * Also a value: the pooling type given for the connectionPoolingType key.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_CONNECTION_POOLING_DBCP = "DBCP";

	/**
	 * JPOX-specific keys; the factory reads these alongside the standard javax.jdo keys.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_AUTO_CREATE_WARN_ON_ERROR = "org.jpox.autoCreateWarnOnError";
	public final static String DESIGNER_JDO_RUNTIME_KEY_AUTO_CREATE_COLUMNS = "org.jpox.autoCreateColumns";
	public final static String DESIGNER_JDO_RUNTIME_KEY_AUTO_CREATE_CONSTRAINTS = "org.jpox.autoCreateConstraints";
	public final static String DESIGNER_JDO_RUNTIME_KEY_AUTO_CREATE_SCHEMA = "org.jpox.autoCreateSchema";
	public final static String DESIGNER_JDO_RUNTIME_KEY_AUTO_CREATE_TABLES = "org.jpox.autoCreateTables";
	public final static String DESIGNER_JDO_RUNTIME_KEY_AUTO_START_CLASS_NAME = "org.jpox.autoStartClassNames";
	public final static String DESIGNER_JDO_RUNTIME_KEY_AUTO_START_MECHANISM = "org.jpox.autoStartMechanism";
	public final static String DESIGNER_JDO_RUNTIME_KEY_AUTO_START_MECHANISM_MODE = "org.jpox.autoStartMechanismMode";
	public final static String DESIGNER_JDO_RUNTIME_KEY_AUTO_START_MECHANISM_XML_ILE = "org.jpox.autoStartMechanismXmlFile";
	public final static String DESIGNER_JDO_RUNTIME_KEY_CACHE_COLLECTIONS = "org.jpox.cache.collections";
	public final static String DESIGNER_JDO_RUNTIME_KEY_CACHE_COLLECTIONS_LAZY = "org.jpox.cache.collections.lazy";
	public final static String DESIGNER_JDO_RUNTIME_KEY_CACHE_LEVEL1_TYPE = "org.jpox.cache.level1.type";
	public final static String DESIGNER_JDO_RUNTIME_KEY_CACHE_LEVEL2 = "org.jpox.cache.level2";
	
	public final static String DESIGNER_JDO_RUNTIME_KEY_CACHE_LEVEL2_CACHE_NAME = "org.jpox.cache.level2.cacheName";
	public final static String DESIGNER_JDO_RUNTIME_KEY_CACHE_LEVEL2_CONFIGURATION_FILE = "org.jpox.cache.level2.configurationFile";
	public final static String DESIGNER_JDO_RUNTIME_KEY_CACHE_LEVEL2_TYPE = "org.jpox.cache.level2.type";
	
	public final static String DESIGNER_JDO_RUNTIME_KEY_CLASSLOADER_RESOLVER_NAME = "org.jpox.classLoaderResolverName";
	public final static String DESIGNER_JDO_RUNTIME_KEY_CONNECTION_POOLING_CONFIGURATION_FILE = "org.jpox.connectionPoolingConfigurationFile";
	public final static String DESIGNER_JDO_RUNTIME_KEY_CONNECTION_POOLING_TYPE = "org.jpox.connectionPoolingType";
	public final static String DESIGNER_JDO_RUNTIME_KEY_DELAY_DATASTORE_OPERATIONS_UNTIL_COMMIT = "org.jpox.delayDatastoreOperationsUntilCommit";
	public final static String DESIGNER_JDO_RUNTIME_KEY_DELETION_POLICY = "org.jpox.deletionPolicy";
	public final static String DESIGNER_JDO_RUNTIME_KEY_DETACH_ALL_ON_CLOSE = "org.jpox.detachAllOnClose";
	public final static String DESIGNER_JDO_RUNTIME_KEY_FIXED_DATASTORE = "org.jpox.fixedDatastore";
	public final static String DESIGNER_JDO_RUNTIME_KEY_FOREIGN_KEY_CREATE_MODE = "org.jpox.foreignKeyCreateMode";
	public final static String DESIGNER_JDO_RUNTIME_KEY_IDENTIFIER_CASE = "org.jpox.identifier.case";
	public final static String DESIGNER_JDO_RUNTIME_KEY_IDENTIFIER_FACTORY = "org.jpox.identifierFactory";
	public final static String DESIGNER_JDO_RUNTIME_KEY_IDENTIFIER_TABLE_PREFIX = "org.jpox.identifier.tablePrefix";
	public final static String DESIGNER_JDO_RUNTIME_KEY_IDENTIFIER_TABLE_SUFFIX = "org.jpox.identifier.tableSuffix";
	public final static String DESIGNER_JDO_RUNTIME_KEY_IDENTIFIER_WORD_SEPARATOR = "org.jpox.identifier.wordSeparator";
	public final static String DESIGNER_JDO_RUNTIME_KEY_IMPLEMENTATION_CREATOR_NAME = "org.jpox.implementationCreatorName";
	public final static String DESIGNER_JDO_RUNTIME_KEY_INTIALIZE_PRIMARY_KEY_COLUMN_INFO = "org.jpox.initializePrimaryKeyColumnInfo";
	public final static String DESIGNER_JDO_RUNTIME_KEY_JDOQL_USE_INNER_JOINS_ONLY = "org.jpox.jdoql.useInnerJoinsOnly";
	public final static String DESIGNER_JDO_RUNTIME_KEY_MAX_FETCH_DEPTH = "org.jpox.maxFetchDepth";
	public final static String DESIGNER_JDO_RUNTIME_KEY_METADATA_JDO_FILE_EXTENSION = "org.jpox.metadata.jdoFileExtension";
	public final static String DESIGNER_JDO_RUNTIME_KEY_METADATA_JDO_QUERY_FILE_EXTENSION = "org.jpox.metadata.jdoqueryFileExtension";
	public final static String DESIGNER_JDO_RUNTIME_KEY_METADATA_ORM_FILE_EXTENSION = "org.jpox.metadata.ormFileExtension";
	public final static String DESIGNER_JDO_RUNTIME_KEY_METADATA_VALIDATE = "org.jpox.metadata.validate";
	public final static String DESIGNER_JDO_RUNTIME_KEY_ORACLE_NLS_SORT_ORDER = "org.jpox.oracle.nlsSortOrder";
	public final static String DESIGNER_JDO_RUNTIME_KEY_PERSISTENCE_BY_REACHABILITY_AT_COMMIT = "org.jpox.persistenceByReachabilityAtCommit";
	public final static String DESIGNER_JDO_RUNTIME_KEY_PLUGIN_PLUGINREGISTRY_CLASS_NAME = "org.jpox.plugin.pluginRegistryClassName";
	public final static String DESIGNER_JDO_RUNTIME_KEY_POID_TRANSACTION_ATTRIBUTE = "org.jpox.poid.transactionAttribute";
	public final static String DESIGNER_JDO_RUNTIME_KEY_QUERY_ALLOW_ALL_SQL_STATEMENTS = "org.jpox.query.allowAllSQLStaments";
	public final static String DESIGNER_JDO_RUNTIME_KEY_QUERY_FETCH_DIRECTION = "org.jpox.query.fetchDirection";
	public final static String DESIGNER_JDO_RUNTIME_KEY_QUERY_FETCH_SIZE = "org.jpox.query.fetchSize";
	public final static String DESIGNER_JDO_RUNTIME_KEY_QUERY_RESULT_SET_CONCURRENCY = "org.jpox.query.resultSetConcurrency";
	public final static String DESIGNER_JDO_RUNTIME_KEY_QUERY_RESULT_SET_TYPE= "org.jpox.query.resultSetType";
	public final static String DESIGNER_JDO_RUNTIME_KEY_QUERY_QUERY_TIMEOUT = "org.jpox.query.timeout";
	public final static String DESIGNER_JDO_RUNTIME_KEY_QUERY_USE_FETCH_PLAN = "org.jpox.query.useFetchPlan";
	public final static String DESIGNER_JDO_RUNTIME_KEY_RDBMS_CHECK_EXIST_TABLES_OR_VIEW = "org.jpox.rdbms.CheckExistTablesOrViews";
	public final static String DESIGNER_JDO_RUNTIME_KEY_RDBMS_DATE_TIMEZONE = "org.jpox.rdbms.dateTimezone";
	public final static String DESIGNER_JDO_RUNTIME_KEY_RDBMS_DEFAULT_INHERITANCE_STRATEGY = "org.jpox.rdbms.defaultInheritanceStrategy";
	public final static String DESIGNER_JDO_RUNTIME_KEY_RDBMS_STATEMENT_BATCH_LIST = "org.jpox.rdbms.statementBatchLimit";
	public final static String DESIGNER_JDO_RUNTIME_KEY_RDBMS_STRING_DEFAULT_LENGTH = "org.jpox.rdbms.stringDefaultLength";
	public final static String DESIGNER_JDO_RUNTIME_KEY_RDBMS_UNIQUE_CONSTRAINTS_MAPINVERSE = "org.jpox.rdbms.uniqueConstraints.mapInverse";
	public final static String DESIGNER_JDO_RUNTIME_KEY_READ_ONLY_DATASTORE = "org.jpox.readOnlyDatastore";
	public final static String DESIGNER_JDO_RUNTIME_KEY_READ_ONLY_DATASTORE_ACTION = "org.jpox.readOnlyDatastoreAction";
	/**
	 * Also a value: the action given for the readOnlyDatastoreAction key.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_READ_ONLY_DATASTORE_ACTION_IGNORE = "IGNORE";
	public final static String DESIGNER_JDO_RUNTIME_KEY_STORE_CLASS_ADDITION_MAX_RETRIES = "org.jpox.store.classAdditionMaxRetries";
	public final static String DESIGNER_JDO_RUNTIME_KEY_STORE_CONNECTION_PROVIDER_FAIL_ON_ERROR = "org.jpox.store.connectionProvider.FailOnError";
	public final static String DESIGNER_JDO_RUNTIME_KEY_TRANSACTION_ISOLATION = "org.jpox.transactionIsolation";
	public final static String DESIGNER_JDO_RUNTIME_KEY_USE_UPDATE_LOCK = "org.jpox.useUpdateLock";
	public final static String DESIGNER_JDO_RUNTIME_KEY_VALIDATE_COLUMNS = "org.jpox.validateColumns";
	public final static String DESIGNER_JDO_RUNTIME_KEY_VALIDATE_CONSTRAINTS = "org.jpox.validateConstraints";
	public final static String DESIGNER_JDO_RUNTIME_KEY_VALIDATE_TABLES = "org.jpox.validateTables";
	
	/**
	 * Driver classes are loaded by name, so a misspelt value fails only at run time, when the
	 * class is looked up.
	 */
	public final static String JDBC_DRIVER_CLASS_NAME_HSQLDB = "org.hsqldb.jdbcDriver";
	public final static String JDBC_DRIVER_CLASS_NAME_SQLSERVER = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
	public final static String JDBC_DRIVER_CLASS_NAME_DERBY = "org.apache.derby.jdbc.EmbeddedDriver";
	public final static String JDBC_DRIVER_CLASS_NAME_ORACLE = "oracle.jdbc.driver.OracleDriver";
	public final static String JDBC_DRIVER_CLASS_NAME_DB2 = "com.ibm.db2.jcc.DB2Driver";
	
	/**
	 * RGB components, each 0 to 255. Color is immutable, so one shared instance serves every user.
	 */
	public final static Color COLOR_DISABLED = new Color(200, 200, 200);
	public final static Color COLOR_YELLOW = new Color(255, 255, 153);
	/**
	 * A greyed form of COLOR_YELLOW, for the same yellow shown disabled.
	 */
	public final static Color COLOR_YELLOW_DISABLED = new Color(218, 218, 168);
	
	/**
	 * The NON-NLS marker keeps Eclipse string externalization from treating the literal as text to
	 * translate.
	 */
	public final static String TABLE_NAME_SCOPE = "Scope"; //$NON-NLS-1$
	public final static String TABLE_NAME_NONCONDITIONALRULES = "Rules (non-conditional)"; //$NON-NLS-1$
	public final static String TABLE_NAME_CONDITIONS = "Conditions"; //$NON-NLS-1$
	public final static String TABLE_NAME_IF = "If"; //$NON-NLS-1$
	public final static String TABLE_NAME_ACTIONS = "Actions"; //$NON-NLS-1$
	public final static String TABLE_NAME_THEN = "Then"; //$NON-NLS-1$
	public final static String TABLE_NAME_PRECONDITIONS = "Preconditions"; //$NON-NLS-1$
	public final static String TABLE_NAME_OVERRIDESHEADING = "Overrides Heading"; //$NON-NLS-1$
	public final static String TABLE_NAME_OVERRIDES = "Overrides"; //$NON-NLS-1$
	public final static String TABLE_NAME_BUSINESSRULESTATEMENTS = "Business Rule Statements"; //$NON-NLS-1$
	public final static String TABLE_NAME_TESTERMESSAGES = "Message Table"; //$NON-NLS-1$
	/**
	 * Column order here sets the order of the message table columns.
	 */
	public static String[] COLUMN_NAMES_TESTERMESSAGES = {"Severity", " Message", "Entity", "Id", "SevSort"};
	/**
	 * Must equal the length of COLUMN_NAMES_TESTERMESSAGES, which holds five names; change both
	 * together.
	 */
	public final static int COLUMN_COUNT_TESTERMESSAGES = 5;
	
    /**
     * Indices 0 through 9 follow the same order as the TABLE_NAME_* constants above, from Scope to
     * Business Rule Statements; the message table has no index here.
     */
    public final static int TABLE_MODEL_INDEX_SCOPE = 0;
    public final static int TABLE_MODEL_INDEX_NONCONDITIONALRULES = 1;
    public final static int TABLE_MODEL_INDEX_CONDITIONS = 2;
    public final static int TABLE_MODEL_INDEX_IF = 3;
    public final static int TABLE_MODEL_INDEX_ACTIONS = 4;
    public final static int TABLE_MODEL_INDEX_THEN = 5;
    public final static int TABLE_MODEL_INDEX_PRECONDITIONS = 6;
    public final static int TABLE_MODEL_INDEX_OVERRIDESHEADING = 7;
    public final static int TABLE_MODEL_INDEX_OVERRIDES = 8;
    public final static int TABLE_MODEL_INDEX_BUSINESSRULESTATEMENTS = 9;	

	public final static int TITLEBAR_ICON_WIDTH = 16;
    public final static int TITLEBAR_ICON_HEIGHT = 16;
    /**
     * SCALE_SMOOTH makes Image.getScaledInstance favour quality over speed when scaling icons to
     * 16 by 16.
     */
    public final static int TITLEBAR_ICON_SCALING_ALGORITHM = Image.SCALE_SMOOTH;
    
    /**
     * Used to signal a request to expand all columns.
     */
    public final static int EXPAND_ALL_COLUMNS = -1;
    /**
     * Used to signal a request to collapse all columns.
     */
    public final static int COLLAPSE_ALL_COLUMNS = -1;
    /**
     * Used as a limit when determining how many new columns need to be inserted.
     */
    public final static int MAX_TRUSTABLE_AMOUNT_OF_NEW_COLUMNS = 1000;
    /**
     * Used when displaying excess (blank) columns.
     */
    public final static int MAX_NUMBER_OF_BLANK_COLUMNS = 10;

	/**
	 * The doubled backslash is a Java escape; the resulting path has one backslash between each
	 * part.
	 */
	public static final String SOURCE_CODE_CONTROL_PATH = "HKEY_LOCAL_MACHINE\\SOFTWARE\\SourceCodeControlProvider";
	public static final String SOURCE_CODE_CONTROL_KEY = "ProviderRegKey";
	public static final String HKEY_LOCAL_MACHINE = "HKEY_LOCAL_MACHINE";
	public static final String SOURCE_CODE_CONTROL_NAME = "SCCServerName";
}
