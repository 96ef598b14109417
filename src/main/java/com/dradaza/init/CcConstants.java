/*
 * Fixed values shared by the studio, tester, deployment and server parts of the program, held as
 * fields of one interface. A class can implement it to use the names unqualified, or reach them as
 * CcConstants.NAME. There are no methods and no state: every field is public, static and final by
 * the rules for interface fields, whatever modifiers its line spells out. The groups are XML, XSD,
 * WSDL and SOAP names; file names and extensions; JDO and JPOX property keys and driver names; UI
 * sizes, colours and table indices; and a long run of resource bundle keys. Index groups only mean
 * something together with the arrays and tables they address, so change such a group as a whole.
 */
package com.dradaza.init;

import java.awt.Color;
import java.awt.Image;
import java.util.Locale;

/**
 * String and number fields with literal initializers are compile-time constants, and the compiler
 * copies them into each class that uses them. Editing one of those literals therefore reaches
 * existing callers only after they are recompiled. The Color, Locale and array fields are
 * different: their initializers create objects once, when the interface is initialized, and every
 * user shares those same objects.
 */
public interface CcConstants {
	/* for copyright text */
	public final static String STUDIO_COPYRIGHT = "Copyright (C) 2000-2007 Example Rules Software, Inc.  All Rights Reserved.";
	/**
	 * Holds finished wording rather than a lookup key, unlike the long run of keys further down
	 * whose values repeat their own field names, so it needs no bundle entry to produce text.
	 */
	public final static String STUDIO_PATENT_STATEMENT = "Protected by US Patents 7,020,869; and patents pending.";
	/**
	 * Also literal message text rather than a key naming one.
	 */
	public final static String EXCEPTION_LOG_FATAL_ERRROR = "A fatal error has occurred in this application.";
	
	/**
	 * Four rule-state tokens start here; all are lowercase and distinct, so equals comparisons
	 * need no case folding. This value has the same text as DRADAZA_RULESHEET_DISABLED_TAG further
	 * down, so the string "disabled" on its own does not say which constant produced it.
	 */
	public static final String NOMENCLATURE_RULE_DISABLED = "disabled";
	public static final String NOMENCLATURE_RULE_ENABLED = "enabled";
	public static final String NOMENCLATURE_RULE_EARLY_EXIT = "earlyexit";
	/**
	 * The combined state joins the disabled and earlyexit tokens with a hyphen. equals against
	 * NOMENCLATURE_RULE_DISABLED does not match it, but startsWith("disabled") does, so prefix
	 * tests must check for the combined value first.
	 */
	public static final String NOMENCLATURE_RULE_DISABLED_EARLY_EXIT = "disabled-earlyexit";
	/**
	 * Uses an underscore where the combined rule state above uses a hyphen, so the two kinds of
	 * token cannot be split with one separator rule.
	 */
	public static final String NOMENCLATURE_SCOPE_EXTENDED_DATABASE = "extended_database";
	public static final String REGISTRY_KEY_ROLE_TYPE = "RoleType";
	public static final String REGISTRY_KEY_REGISTERED_USER = "RegUser";
	
	/* for property names */
	public static final String PROPERTY_DESIGNER_TAB_TEXTUAL_STATUS_INDICATOR = "com.dradaza.designer.useTextualRulesheetTestsheetStatusIndicator";
	
	/* for file names */
	public static final String OPERATIONS_TREE_FILEPATH = "Operations.xco";
	/**
	 * A literal forward slash rather than File.separator, so a path joined with it is the same
	 * text on every platform; jar entry names and URIs also use this separator. For example,
	 * "rules" + this + "Operations.xco" gives "rules/Operations.xco".
	 */
	public static final String DRADAZA_FILE_SEPARATOR = "/";
	/**
	 * Together with CLASS_NAME_ARRAY_SUFFIX this wraps a class name into the JVM name of a
	 * one-dimensional array of that class. "[L" + "java.lang.String" + ";" gives
	 * "[Ljava.lang.String;", which is what String[].class.getName() returns and what Class.forName
	 * accepts. It only fits reference types: primitive arrays use single letters such as "[I", and
	 * each extra dimension needs another "[".
	 */
	public static final String CLASS_NAME_ARRAY_PREFIX = "[L";
	/**
	 * The closing semicolon is part of the array class name; Class.forName rejects the text built
	 * from CLASS_NAME_ARRAY_PREFIX if this suffix is left off.
	 */
	public static final String CLASS_NAME_ARRAY_SUFFIX = ";";	
	/**
	 * A bare properties file name with no directory, for the in-memory database setup that matches
	 * the HSQLDB driver class listed further down. Where the file is read from depends on the code
	 * that opens it.
	 */
	public static final String JDO_DEFAULT_HSQL_PROPERTIES_FILE_NAME = "CcJDOInMemory.properties";
	
	//Default package prefixes
	public static final String CDO_DEFAULT_PACKAGE_PREFIX = "corticoncdo"; //$NON-NLS-1$
	/**
	 * Each package prefix is a bare lowercase identifier with no trailing dot, so building a full
	 * package name needs a "." between the prefix and the rest.
	 */
	public static final String RULE_CLASSES_DEFAULT_30_PACKAGE_PREFIX = "corticonrules"; //$NON-NLS-1$
	/**
	 * Both this value and the database prefix below begin with the full text of
	 * RULE_CLASSES_DEFAULT_30_PACKAGE_PREFIX. A startsWith test on that shorter prefix therefore
	 * also matches packages built from either of them, so test the longer prefixes first when
	 * telling the three apart.
	 */
	public static final String RULE_CLASSES_DEFAULT_INMEMORY_PACKAGE_PREFIX = "corticonrules_inmemory"; //$NON-NLS-1$
	/**
	 * Ends in _db where the in-memory prefix ends in _inmemory. Both share the same stem and
	 * underscore, so only the whole text tells them apart.
	 */
	public static final String RULE_CLASSES_DEFAULT_DATABASE_PACKAGE_PREFIX = "corticonrules_db"; //$NON-NLS-1$
	/**
	 * The //$NON-NLS-1$ marker on these lines only tells string-externalization tooling that the
	 * literal is not user text to translate; it has no effect at run time.
	 */
	public static final String RULE_MESSAGES_CDO_DEFAULT_PACKAGE_PREFIX = "rulemessagescdo"; //$NON-NLS-1$
	
	/**
	 * package.jdo is the file name the JDO standard uses for metadata covering a whole package, so
	 * this literal has to keep exactly that text.
	 */
	public static final String JDO_METADATA_FILENAME = "package.jdo";
	
	/**
	 * internal.jdo and external.jdo line up with JDO_DOCUMENT_USAGE_INTERNAL and
	 * JDO_DOCUMENT_USAGE_EXTERNAL below, one file name per usage code.
	 */
	public static final String CDO_DEFAULT_PACKAGE_JDO_NAME = "internal.jdo";
	public static final String CDO_EXTERNAL_PACKAGE_JDO_NAME = "external.jdo";
	/**
	 * A simple class name with no package; code that needs the full name has to add a package,
	 * such as one built from CDO_DEFAULT_PACKAGE_PREFIX.
	 */
	public static final String CDO_KEY_CLASS_NAME = "CcKey";
	/**
	 * Starts lowercase like a Java field name, unlike the Cc-prefixed class names around it.
	 */
	public static final String CDO_DEFAULT_DATASTORE_ID_NAME = "datastoreId";
	
	/**
	 * Suffix text: appended to a class name, "Order" + LISTENER_POST_FIX_NAME gives
	 * "OrderListener".
	 */
	public static final String LISTENER_POST_FIX_NAME = "Listener";
	
	//JDO document usage
	public static final int JDO_DOCUMENT_USAGE_INTERNAL = 1;
	/**
	 * The usage codes are 1 and 2, not 0 and 1, so an int left at Java's default of 0 matches
	 * neither and can be recognised as unset.
	 */
	public static final int JDO_DOCUMENT_USAGE_EXTERNAL = 2;
	
	//Entity attribute names
	public static final String ATTRIBUTE_ENTITY_BO_PACKAGE_NAME = "BoPackageName";
	/**
	 * BoPackageName and BoClassName are stored as separate attributes, so a full class name has to
	 * be joined from them with a dot.
	 */
	public static final String ATTRIBUTE_ENTITY_BO_CLASS_NAME = "BoClassName";
	public static final String ATTRIBUTE_ENTITY_JDO_CLASS_NAME = "JdoClassName";
	public static final String ATTRIBUTE_ENTITY_JDO_LISTENER_CLASS_NAME = "JdoListenerClassName";
	public static final String ATTRIBUTE_ENTITY_JDO_PERSISTENT_ENITYT = "JdoPersistentEntity";
	public static final String ATTRIBUTE_ENTITY_JDO_LEVEL_2_CACHE = "JdoLevel2Cache";
	
	/**
	 * Prefix for compiled rulesheet class names: a rulesheet named Pricing would become
	 * CRS_Pricing. A Java identifier may start with capitals and an underscore, so the result is a
	 * legal class name whenever the rest is.
	 */
	public static final String RULESHEET_CLASS_FILE_COMPILE_NAME_PREFIX = "CRS_";
	/**
	 * A simple class name with no package part.
	 */
	public static final String RULESET_EXECUTION_CLASS_NAME = "CcRuleSetCore";
	
	public static final String CDO_DEFAULT_CC_ID = "istrCcId";
	public static final String CDO_TRANSLATOR_CLASS_NAME = "CcCDOTranslator";
	
	
	/**
	 * Every key in this run starts with com.dradaza.ccserver.database.messages. Those ending in
	 * Field or table name a table or column setting, while ENABLE and ENABLE_BATCH_ONLY end in
	 * persistInDatabase and batchOnly instead.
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
	 * The field name says ENABLE but the key text ends in persistInDatabase, so search property
	 * files for the key text, not for the field name.
	 */
	public final static String PROPERTIES_POSTING_RULE_MESSAGES_ENABLE = "com.dradaza.ccserver.database.messages.persistInDatabase";
	/**
	 * A separate key from persistInDatabase above; each is read under its own name.
	 */
	public final static String PROPERTIES_POSTING_RULE_MESSAGES_ENABLE_BATCH_ONLY = "com.dradaza.ccserver.database.messages.batchOnly";

	/**
	 * The main Dradaza Studio frame 
	 */
	public static double FRAME_HEIGHT_RATIO = 0.875;
	/**
	 * Interface fields are implicitly final, so these double ratios are constants even though
	 * final is not written. A width of 1000 pixels multiplied by 0.991 gives 991.
	 */
	public static double FRAME_WIDTH_RATIO = 0.991;
	/**
	 * This ratio and SCHEMA_FRAME_WIDTH_RATIO add up to exactly 1.0 (0.78 + 0.22), so together
	 * they split one width between two panes. Raising one without lowering the other makes the
	 * shares sum to more than the whole.
	 */
	public static double DRADAZA_FRAME_WIDTH_RATIO = 0.78;
	/**
	 * The 0.22 share: of 1000 pixels, 780 go to the first pane and 220 to this one.
	 */
	public static double SCHEMA_FRAME_WIDTH_RATIO = 0.22;

	/**
	 * Preferred size fractions for a split pane, 0.7 of the width and 0.1 of the height: for 1000
	 * by 800 pixels that is 700 by 80.
	 */
	public static double SPLIT_PANE_PREFERRED_WIDTH_RATIO = 0.7;
	public static double SPLIT_PANE_PREFERRED_HEIGHT_RATIO = 0.1;

	/**
	 * The IF and THEN divider fractions are the same value, so both splits start aligned. At 800
	 * pixels the divider lands near 290, since 800 x 0.3635 = 290.8.
	 */
	public static double SPLIT_PANE_CONDITIONS_IF_POSITION_RATIO = 0.3635;
	public static double SPLIT_PANE_ACTIONS_THEN_POSITION_RATIO = 0.3635;
	/**
	 * 0.6 of 800 pixels gives the vocabulary side 480.
	 */
	public static double SPLIT_PANE_VOCABULARY_RATIO = 0.6;
	/**
	 * 0.213 of 800 pixels is 170.4, which an int cast truncates to 170.
	 */
	public static double SPLIT_PANE_PROPERTY_RATIO = 0.213;

    /**
     *Constants for the common cascaded window size
     */
    public static double CASCADE_WIDTH_FACTOR = 0.9;
    /**
     * Cascaded windows take 0.9 of the width and 0.8 of the height, so on a 1000 by 800 desktop
     * each one is 900 by 640.
     */
    public static double CASCADE_HEIGHT_FACTOR = 0.8;
    //Displacement of the origin of each new frame
    public static int CASCADE_WIDTH_DISPLACEMENT = 35;
    /**
     * Each new cascaded frame moves 35 pixels right and 35 down. Starting at 0,0, the fourth frame
     * sits at 105,105, and a 900-pixel-wide frame there reaches 1005, past the edge of a
     * 1000-pixel desktop.
     */
    public static int CASCADE_HEIGHT_DISPLACEMENT = 35;
    
    /**
     * Connection pool keys for the JPOX library, all under org.jpox.connectionPool. No compiler
     * checks this text, so a misspelling only shows up when the library ignores or rejects the
     * setting.
     */
    public final static String DESIGNER_JPOX_CONNECTION_POOL_MAXIDLE = "org.jpox.connectionPool.maxIdle";
    public final static String DESIGNER_JPOX_CONNECTION_POOL_MINIDLE = "org.jpox.connectionPool.minIdle";
    public final static String DESIGNER_JPOX_CONNECTION_POOL_MAXACTIVE = "org.jpox.connectionPool.maxActive";
    /**
     * maxWait is a time limit while the neighbouring pool keys are counts; its unit is whatever
     * the library defines for it.
     */
    public final static String DESIGNER_JPOX_CONNECTION_POOL_MAXWAIT = "org.jpox.connectionPool.maxWait";
    public final static String DESIGNER_JPOX_CONNECTION_POOL_MAXSTATEMENTS = "org.jpox.connectionPool.maxStatements";
    
	/**
	 * Standard JDO property names under javax.jdo.option, used to configure the
	 * PersistenceManagerFactory. The password key holds only the property name, not a password.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_DATABASE_DRIVER = "javax.jdo.option.ConnectionDriverName";
	public final static String DESIGNER_JDO_RUNTIME_KEY_DATABASE_PASSWORD = "javax.jdo.option.ConnectionPassword";
	public final static String DESIGNER_JDO_RUNTIME_KEY_DATABASE_URL = "javax.jdo.option.ConnectionURL";
	public final static String DESIGNER_JDO_RUNTIME_KEY_DATABASE_USER_NAME = "javax.jdo.option.ConnectionUserName";
	public final static String DESIGNER_JDO_RUNTIME_KEY_NON_TRANSACTIONAL_READ = "javax.jdo.option.NontransactionalRead";
	/**
	 * The factory class key; DESIGNER_JDO_RUNTIME_VALUE_PERSISTENCE_MANAGER_CLASS below is the
	 * value meant for it.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_PERSISTENCE_MANAGER_CLASS = "javax.jdo.PersistenceManagerFactoryClass";
	
	/**
	 * The catalog and schema keys live under javax.jdo.mapping rather than javax.jdo.option, a
	 * different part of the JDO property names from the connection keys above.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_CATALOG = "javax.jdo.mapping.Catalog";
	public final static String DESIGNER_JDO_RUNTIME_KEY_SCHEMA = "javax.jdo.mapping.Schema";

	/**
	 * A value, not a key: it is set under DESIGNER_JDO_RUNTIME_KEY_PERSISTENCE_MANAGER_CLASS, and
	 * the class it names must be on the classpath for the factory to be created.
	 */
	public final static String DESIGNER_JDO_RUNTIME_VALUE_PERSISTENCE_MANAGER_CLASS = "org.jpox.PersistenceManagerFactoryImpl";

	/**
	 * Despite KEY in its name, this holds a time zone ID, the kind of value
	 * DESIGNER_JDO_RUNTIME_KEY_RDBMS_DATE_TIMEZONE takes. UTC has no daylight-saving shifts, so
	 * times stored under it do not move with seasonal clock changes.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_RDBMS_DATE_TIMEZONE_UTC = "UTC";
	/**
	 * Also a value despite its name: a pooling type of the kind
	 * DESIGNER_JDO_RUNTIME_KEY_CONNECTION_POOLING_TYPE takes.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_CONNECTION_POOLING_DBCP = "DBCP";

	/**
	 * From here to the validate keys, each field maps to one JPOX setting under org.jpox., and its
	 * text must match the library's spelling, case included.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_AUTO_CREATE_WARN_ON_ERROR = "org.jpox.autoCreateWarnOnError";
	public final static String DESIGNER_JDO_RUNTIME_KEY_AUTO_CREATE_COLUMNS = "org.jpox.autoCreateColumns";
	public final static String DESIGNER_JDO_RUNTIME_KEY_AUTO_CREATE_CONSTRAINTS = "org.jpox.autoCreateConstraints";
	/**
	 * The autoCreate keys form a set: schema, tables, columns, constraints, plus warnOnError. Each
	 * one is a separate property key.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_AUTO_CREATE_SCHEMA = "org.jpox.autoCreateSchema";
	public final static String DESIGNER_JDO_RUNTIME_KEY_AUTO_CREATE_TABLES = "org.jpox.autoCreateTables";
	/**
	 * The autoStart keys come as a group of four: class names, mechanism, mechanism mode, and an
	 * XML file. The last is the field named ..._XML_ILE, whose key text is
	 * autoStartMechanismXmlFile.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_AUTO_START_CLASS_NAME = "org.jpox.autoStartClassNames";
	public final static String DESIGNER_JDO_RUNTIME_KEY_AUTO_START_MECHANISM = "org.jpox.autoStartMechanism";
	public final static String DESIGNER_JDO_RUNTIME_KEY_AUTO_START_MECHANISM_MODE = "org.jpox.autoStartMechanismMode";
	public final static String DESIGNER_JDO_RUNTIME_KEY_AUTO_START_MECHANISM_XML_ILE = "org.jpox.autoStartMechanismXmlFile";
	/**
	 * The collections key is a prefix of its .lazy refinement on the next line, so a prefix search
	 * for the first also finds the second.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_CACHE_COLLECTIONS = "org.jpox.cache.collections";
	public final static String DESIGNER_JDO_RUNTIME_KEY_CACHE_COLLECTIONS_LAZY = "org.jpox.cache.collections.lazy";
	/**
	 * The level 1 and level 2 cache keys differ by one digit, so a typo there sends a setting to
	 * the other cache.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_CACHE_LEVEL1_TYPE = "org.jpox.cache.level1.type";
	public final static String DESIGNER_JDO_RUNTIME_KEY_CACHE_LEVEL2 = "org.jpox.cache.level2";
	
	/**
	 * The level2 keys each add one dotted segment to org.jpox.cache.level2: cacheName,
	 * configurationFile or type.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_CACHE_LEVEL2_CACHE_NAME = "org.jpox.cache.level2.cacheName";
	public final static String DESIGNER_JDO_RUNTIME_KEY_CACHE_LEVEL2_CONFIGURATION_FILE = "org.jpox.cache.level2.configurationFile";
	public final static String DESIGNER_JDO_RUNTIME_KEY_CACHE_LEVEL2_TYPE = "org.jpox.cache.level2.type";
	
	public final static String DESIGNER_JDO_RUNTIME_KEY_CLASSLOADER_RESOLVER_NAME = "org.jpox.classLoaderResolverName";
	/**
	 * The pooling configuration-file key. DESIGNER_JDO_RUNTIME_KEY_CONNECTION_POOLING_DBCP above
	 * holds a value for the type key on the next line.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_CONNECTION_POOLING_CONFIGURATION_FILE = "org.jpox.connectionPoolingConfigurationFile";
	public final static String DESIGNER_JDO_RUNTIME_KEY_CONNECTION_POOLING_TYPE = "org.jpox.connectionPoolingType";
	public final static String DESIGNER_JDO_RUNTIME_KEY_DELAY_DATASTORE_OPERATIONS_UNTIL_COMMIT = "org.jpox.delayDatastoreOperationsUntilCommit";
	public final static String DESIGNER_JDO_RUNTIME_KEY_DELETION_POLICY = "org.jpox.deletionPolicy";
	public final static String DESIGNER_JDO_RUNTIME_KEY_DETACH_ALL_ON_CLOSE = "org.jpox.detachAllOnClose";
	public final static String DESIGNER_JDO_RUNTIME_KEY_FIXED_DATASTORE = "org.jpox.fixedDatastore";
	public final static String DESIGNER_JDO_RUNTIME_KEY_FOREIGN_KEY_CREATE_MODE = "org.jpox.foreignKeyCreateMode";
	/**
	 * The identifier settings share org.jpox.identifier. for case, table prefix, table suffix and
	 * word separator. The exception is identifierFactory, which is a single camel-case word
	 * directly under org.jpox.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_IDENTIFIER_CASE = "org.jpox.identifier.case";
	public final static String DESIGNER_JDO_RUNTIME_KEY_IDENTIFIER_FACTORY = "org.jpox.identifierFactory";
	public final static String DESIGNER_JDO_RUNTIME_KEY_IDENTIFIER_TABLE_PREFIX = "org.jpox.identifier.tablePrefix";
	public final static String DESIGNER_JDO_RUNTIME_KEY_IDENTIFIER_TABLE_SUFFIX = "org.jpox.identifier.tableSuffix";
	public final static String DESIGNER_JDO_RUNTIME_KEY_IDENTIFIER_WORD_SEPARATOR = "org.jpox.identifier.wordSeparator";
	public final static String DESIGNER_JDO_RUNTIME_KEY_IMPLEMENTATION_CREATOR_NAME = "org.jpox.implementationCreatorName";
	public final static String DESIGNER_JDO_RUNTIME_KEY_INTIALIZE_PRIMARY_KEY_COLUMN_INFO = "org.jpox.initializePrimaryKeyColumnInfo";
	public final static String DESIGNER_JDO_RUNTIME_KEY_JDOQL_USE_INNER_JOINS_ONLY = "org.jpox.jdoql.useInnerJoinsOnly";
	/**
	 * Property values are strings, so the fetch depth is given as a number written as text.
	 */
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
	/**
	 * The query keys share org.jpox.query. Note that the timeout field is named
	 * QUERY_QUERY_TIMEOUT while its key text is org.jpox.query.timeout.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_QUERY_FETCH_DIRECTION = "org.jpox.query.fetchDirection";
	public final static String DESIGNER_JDO_RUNTIME_KEY_QUERY_FETCH_SIZE = "org.jpox.query.fetchSize";
	public final static String DESIGNER_JDO_RUNTIME_KEY_QUERY_RESULT_SET_CONCURRENCY = "org.jpox.query.resultSetConcurrency";
	public final static String DESIGNER_JDO_RUNTIME_KEY_QUERY_RESULT_SET_TYPE= "org.jpox.query.resultSetType";
	public final static String DESIGNER_JDO_RUNTIME_KEY_QUERY_QUERY_TIMEOUT = "org.jpox.query.timeout";
	public final static String DESIGNER_JDO_RUNTIME_KEY_QUERY_USE_FETCH_PLAN = "org.jpox.query.useFetchPlan";
	public final static String DESIGNER_JDO_RUNTIME_KEY_RDBMS_CHECK_EXIST_TABLES_OR_VIEW = "org.jpox.rdbms.CheckExistTablesOrViews";
	/**
	 * The time zone key; DESIGNER_JDO_RUNTIME_KEY_RDBMS_DATE_TIMEZONE_UTC above holds a value for
	 * it.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_RDBMS_DATE_TIMEZONE = "org.jpox.rdbms.dateTimezone";
	public final static String DESIGNER_JDO_RUNTIME_KEY_RDBMS_DEFAULT_INHERITANCE_STRATEGY = "org.jpox.rdbms.defaultInheritanceStrategy";
	/**
	 * The field name ends in BATCH_LIST but the key text ends in statementBatchLimit, so search
	 * property files by the key text.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_RDBMS_STATEMENT_BATCH_LIST = "org.jpox.rdbms.statementBatchLimit";
	public final static String DESIGNER_JDO_RUNTIME_KEY_RDBMS_STRING_DEFAULT_LENGTH = "org.jpox.rdbms.stringDefaultLength";
	public final static String DESIGNER_JDO_RUNTIME_KEY_RDBMS_UNIQUE_CONSTRAINTS_MAPINVERSE = "org.jpox.rdbms.uniqueConstraints.mapInverse";
	/**
	 * The read-only datastore switch. The next line is its action key, and
	 * DESIGNER_JDO_RUNTIME_KEY_READ_ONLY_DATASTORE_ACTION_IGNORE holds a value for that action
	 * key.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_READ_ONLY_DATASTORE = "org.jpox.readOnlyDatastore";
	public final static String DESIGNER_JDO_RUNTIME_KEY_READ_ONLY_DATASTORE_ACTION = "org.jpox.readOnlyDatastoreAction";
	/**
	 * An uppercase action value for the key above, not a key itself.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_READ_ONLY_DATASTORE_ACTION_IGNORE = "IGNORE";
	/**
	 * Retry count key; its value is a number written as text.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_STORE_CLASS_ADDITION_MAX_RETRIES = "org.jpox.store.classAdditionMaxRetries";
	public final static String DESIGNER_JDO_RUNTIME_KEY_STORE_CONNECTION_PROVIDER_FAIL_ON_ERROR = "org.jpox.store.connectionProvider.FailOnError";
	/**
	 * Isolation level key; as with all these keys, the value is given as a string.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_TRANSACTION_ISOLATION = "org.jpox.transactionIsolation";
	public final static String DESIGNER_JDO_RUNTIME_KEY_USE_UPDATE_LOCK = "org.jpox.useUpdateLock";
	/**
	 * The three validate keys (columns, constraints, tables) parallel the autoCreate ones and are
	 * also separate properties.
	 */
	public final static String DESIGNER_JDO_RUNTIME_KEY_VALIDATE_COLUMNS = "org.jpox.validateColumns";
	public final static String DESIGNER_JDO_RUNTIME_KEY_VALIDATE_CONSTRAINTS = "org.jpox.validateConstraints";
	public final static String DESIGNER_JDO_RUNTIME_KEY_VALIDATE_TABLES = "org.jpox.validateTables";
	
	/**
	 * Fully qualified JDBC driver class names, suited as values for
	 * DESIGNER_JDO_RUNTIME_KEY_DATABASE_DRIVER. A driver named here must be on the classpath when
	 * it is loaded by name, or loading fails with ClassNotFoundException.
	 */
	public final static String JDBC_DRIVER_CLASS_NAME_HSQLDB = "org.hsqldb.jdbcDriver";
	public final static String JDBC_DRIVER_CLASS_NAME_SQLSERVER = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
	public final static String JDBC_DRIVER_CLASS_NAME_DERBY = "org.apache.derby.jdbc.EmbeddedDriver";
	public final static String JDBC_DRIVER_CLASS_NAME_ORACLE = "oracle.jdbc.driver.OracleDriver";
	public final static String JDBC_DRIVER_CLASS_NAME_DB2 = "com.ibm.db2.jcc.DB2Driver";
	
	/**
	 * Built with java.awt.Color(int r, int g, int b), where each part runs 0 to 255; 200,200,200
	 * is a light grey. Color is immutable, and this object is made once when the interface
	 * initializes, so every user shares one instance.
	 */
	public final static Color COLOR_DISABLED = new Color(200, 200, 200);
	/**
	 * 255,255,153: full red and green with a lower blue, which reads as pale yellow.
	 */
	public final static Color COLOR_YELLOW = new Color(255, 255, 153);
	/**
	 * 218,218,168 lies between COLOR_YELLOW and COLOR_DISABLED: red and green drop from 255 toward
	 * 200 and blue rises from 153 toward 200, giving a greyed version of the yellow.
	 */
	public final static Color COLOR_YELLOW_DISABLED = new Color(218, 218, 168);
	
	public final static String TABLE_NAME_SCOPE = "Scope"; //$NON-NLS-1$
	/**
	 * Same text as the second entry of COLUMN_NAMES_NONCONDITIONALRULES. The two are separate
	 * literals, so a change here does not update the array.
	 */
	public final static String TABLE_NAME_NONCONDITIONALRULES = "Rules (non-conditional)"; //$NON-NLS-1$
	/**
	 * The tables come in pairs such as Conditions and If, and Actions and Then; each has its own
	 * TABLE_MODEL_INDEX entry below (2 and 3, 4 and 5).
	 */
	public final static String TABLE_NAME_CONDITIONS = "Conditions"; //$NON-NLS-1$
	public final static String TABLE_NAME_IF = "If"; //$NON-NLS-1$
	public final static String TABLE_NAME_ACTIONS = "Actions"; //$NON-NLS-1$
	public final static String TABLE_NAME_THEN = "Then"; //$NON-NLS-1$
	public final static String TABLE_NAME_PRECONDITIONS = "Preconditions"; //$NON-NLS-1$
	/**
	 * Overrides Heading and Overrides are separate tables, with model indices 7 and 8.
	 */
	public final static String TABLE_NAME_OVERRIDESHEADING = "Overrides Heading"; //$NON-NLS-1$
	public final static String TABLE_NAME_OVERRIDES = "Overrides"; //$NON-NLS-1$
	public final static String TABLE_NAME_BUSINESSRULESTATEMENTS = "Business Rule Statements"; //$NON-NLS-1$
	/**
	 * Literal table name text, not a bundle key; the message table's columns are named by the
	 * array below.
	 */
	public final static String TABLE_NAME_TESTERMESSAGES = "Message Table"; //$NON-NLS-1$
	/**
	 * The array reference is fixed, but its elements can be reassigned by any caller, and all
	 * users would see that change because they share this one array. Positions match the
	 * COLUMN_MESSAGETABLE_* indices: 0 Severity, 1 Message, 2 Entity, 3 Id, 4 SevSort. The second
	 * entry keeps a leading space, so a header comparison must include it.
	 */
	public static String[] COLUMN_NAMES_TESTERMESSAGES = {"Severity", " Message", "Entity", "Id", "SevSort"};
	/**
	 * Equals the five entries of COLUMN_NAMES_TESTERMESSAGES, but it is a separate literal, so
	 * adding a column means changing both.
	 */
	public final static int COLUMN_COUNT_TESTERMESSAGES = 5;
	
    /**
     * The ten model indices run 0 to 9 in the same order as the TABLE_NAME_* constants above:
     * index 3 is If and index 9 is Business Rule Statements. Code mapping one to the other relies
     * on that order.
     */
    public final static int TABLE_MODEL_INDEX_SCOPE = 0;
    public final static int TABLE_MODEL_INDEX_NONCONDITIONALRULES = 1;
    public final static int TABLE_MODEL_INDEX_CONDITIONS = 2;
    public final static int TABLE_MODEL_INDEX_IF = 3;
    public final static int TABLE_MODEL_INDEX_ACTIONS = 4;
    /**
     * THEN is 5, one after ACTIONS at 4, just as IF at 3 follows CONDITIONS at 2.
     */
    public final static int TABLE_MODEL_INDEX_THEN = 5;
    public final static int TABLE_MODEL_INDEX_PRECONDITIONS = 6;
    public final static int TABLE_MODEL_INDEX_OVERRIDESHEADING = 7;
    public final static int TABLE_MODEL_INDEX_OVERRIDES = 8;
    /**
     * The last index is 9, so a list built from these indices has ten slots, 0 through 9.
     */
    public final static int TABLE_MODEL_INDEX_BUSINESSRULESTATEMENTS = 9;	

	/**
	 * Title bar icons are 16 by 16 pixels.
	 */
	public final static int TITLEBAR_ICON_WIDTH = 16;
    public final static int TITLEBAR_ICON_HEIGHT = 16;
    /**
     * Image.SCALE_SMOOTH is the AWT scaling hint that favours smoothness over speed, applied when
     * an image is resized to the 16 by 16 icon size.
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
	 * Each doubled backslash in the source is one backslash at run time, so the text is
	 * HKEY_LOCAL_MACHINE, SOFTWARE and SourceCodeControlProvider joined by single backslashes.
	 */
	public static final String SOURCE_CODE_CONTROL_PATH = "HKEY_LOCAL_MACHINE\\SOFTWARE\\SourceCodeControlProvider";
	/**
	 * Name of a value read under the registry path above.
	 */
	public static final String SOURCE_CODE_CONTROL_KEY = "ProviderRegKey";
	/**
	 * The root hive name on its own; SOURCE_CODE_CONTROL_PATH above begins with this same text
	 * followed by a backslash.
	 */
	public static final String HKEY_LOCAL_MACHINE = "HKEY_LOCAL_MACHINE";
	public static final String SOURCE_CODE_CONTROL_NAME = "SCCServerName";
	public static final String SOURCE_SAFE_NAME = "Microsoft Visual SourceSafe";
	public static final String CLEARCASE_NAME = "ClearCase";
	public final static String SOURCESAFE_KEY = "SCCServerPath";
	public final static String SOURCESAFE_DLL = "SSSCC.DLL";
	public final static String CLEARCASE_PRODUCT_HOME_KEY = "ProductHome";
	/**
	 * A bare executable name with no directory; a full path has to be built from a directory found
	 * elsewhere.
	 */
	public final static String SOURCESAFE_EXECUTABLE = "ssexp.exe";
	/**
	 * A relative path with forward slashes. It only becomes usable once joined to a base
	 * directory, such as one read under CLEARCASE_PRODUCT_HOME_KEY.
	 */
	public final static String CLEARCASE_EXECUTABLE = "ClearCase/bin/clearexplorer.exe";
	/**
	 * Key names, not license data: they name where a license date and a license key are stored.
	 */
	public final static String LICENSE_DATE_KEY = "licensedate";
	public final static String LICENSE_KEY_KEY = "licensekey";
	/**
	 * Vocabulary base names, uppercase with underscores and no extension attached.
	 */
	public static final String VOCABULARY_BASE_FILE_NAME = "VOCAB_BASE";
	public static final String VOCABULARY_CONTEXT_EXTENDED_FILE_NAME = "VOCAB_EXTENDED_CONTEXT";
	public static final String VOCABULARY_EXTENDED_ATTRIBUTES_FILE_NAME = "VOCAB_EXTENDED_ATTRIBUTES";
	public static final String VOCABULARY_NAME_MAPPING_FILE_NAME = "VOCAB_NAME_MAPPING";
	public static final String VOCABULARY_DATABASE_CONNECTIVITY_FILE_NAME = "VOCAB_DATABASE_CONNECT";
	public static final String VOCABULARY_JAVA_MAPPING_FILE_NAME = "VOCAB_JAVA_MAPPING";
	public static final String VOCABULARY_INHERITANCE_INTERFACE_FILE_NAME = "VOCAB_INHER_INTER";
	
	/**
	 * Ruleset base names follow the same pattern. The context variants differ only after RULESET_,
	 * so compare whole names.
	 */
	public static final String DRADAZA_BASE_FILE_NAME = "RULESET_BASE";
	public static final String DRADAZA_CONTEXT_CRML_FILE_NAME = "RULESET_CRML_CONTEXT";
	public static final String DRADAZA_CONTEXT_NEW_FILE_NAME = "RULESET_NEW_CONTEXT";
	public static final String DRADAZA_CONTEXT_EXTENDED_FILE_NAME = "RULESET_EXTENDED_CONTEXT";

	/**
	 * Tester base names, again uppercase with no extension.
	 */
	public static final String TESTER_BASE_FILE_NAME = "TESTER_BASE";
	public static final String TESTER_VOCAB_CONTEXT_FILE_NAME = "TESTER_VOCAB_CONTEXT";

	/**
	 * Extensions are stored without the leading dot, so a file name is the base name, ".", then
	 * the extension: "Pricing" + "." + DRADAZA_EXTENSION_RULESHEET gives "Pricing.rs".
	 */
	public static final String ARGO_EXTENSION = "argo";
	/**
	 * Several extensions share leading letters (cc, ccj and ccd all begin with cc), so compare
	 * extensions whole rather than by prefix.
	 */
	public static final String DRADAZA_EXTENSION_DRADAZA = "cc";
	/**
	 * rs and rcd belong to rulesheets, and ts, tsd, tvc and tsm to testsheets; each value is
	 * distinct.
	 */
	public static final String DRADAZA_EXTENSION_RULESHEET = "rs";
	public static final String DRADAZA_EXTENSION_CRML = "crml";
	public static final String DRADAZA_EXTENSION_TEST = "ct";
	public static final String DRADAZA_EXTENSION_TESTSHEET = "ts";
	/**
	 * Testsheet data, vocab context and messages each get their own ts-based extension: tsd, tvc
	 * and tsm.
	 */
	public static final String DRADAZA_EXTENSION_TESTSHEET_DATA = "tsd";
	public static final String DRADAZA_EXTENSION_TESTSHEET_VOCAB_CONTEXT = "tvc";
	public static final String DRADAZA_EXTENSION_TESTSHEET_MESSAGES = "tsm";
	/**
	 * Vocabulary files use xml here, but the XML vocabulary variant below uses cvo, so not every
	 * vocabulary extension is xml.
	 */
	public static final String DRADAZA_EXTENSION_VOCABULARY = "xml";
	public static final String DRADAZA_EXTENSION_ECORE = "ecore";
	public static final String DRADAZA_EXTENSION_VOCABULARY_XML = "cvo";
	public static final String DRADAZA_EXTENSION_VOCABULARY_SER = "ser";
	public static final String DRADAZA_EXTENSION_NAME_MAPPING = "cnm";
	public static final String DRADAZA_EXTENSION_DATABASE_CONNECTIVITY = "cdc";
	public static final String DRADAZA_EXTENSION_CLIPS = "clp";
	/**
	 * The jar variants cvj, ccj and ctj all end in j and are separate values.
	 */
	public static final String DRADAZA_EXTENSION_VOCABULARY_JAR = "cvj";
	public static final String DRADAZA_EXTENSION_DRADAZA_JAR = "ccj";
	public static final String DRADAZA_EXTENSION_TEST_JAR = "ctj";
	public static final String DRADAZA_EXTENSION_CRMLCONTEXT = "ccd";
	public static final String DRADAZA_EXTENSION_CRMLRULESHEETCONTEXT = "rcd";
	/**
	 * xsd and wsdl are the standard extensions for XML Schema and WSDL files.
	 */
	public static final String DRADAZA_EXTENSION_CRMLSCHEMA = "xsd";
	public static final String DRADAZA_EXTENSION_WSDL= "wsdl";
	/**
	 * java, jar and class are the standard Java source, archive and class file extensions.
	 */
	public static final String DRADAZA_EXTENSION_JAVA = "java";
	public static final String DRADAZA_EXTENSION_JAR = "jar";
	public static final String DRADAZA_EXTENSION_CLASS = "class";
	/**
	 * properties is the extension java.util.Properties files usually carry.
	 */
	public static final String DRADAZA_EXTENSION_DATABASE_ACCESS_PROPERTIES = "properties";
	public static final String DRADAZA_EXTENSION_NEW_CONTEXT = "cnc";
	public static final String DRADAZA_EXTENSION_VOCAB_EXTENDED = "cve";
	/**
	 * The deployment file extension; the bundle key DEPLOYMENT_INVALID_CDD_EXTENSION names the
	 * same three letters.
	 */
	public static final String DRADAZA_EXTENSION_DEPLOYMENT = "cdd";
	/**
	 * Same value as DRADAZA_EXTENSION_VOCABULARY, so a file's extension alone cannot tell a
	 * vocabulary file from test data XML.
	 */
	public static final String DRADAZA_EXTENSION_TEST_DATA_XML = "xml";
	public static final String DRADAZA_EXTENSION_JAVA_MAPPING =  "jom";
	/**
	 * javasource begins with the text of DRADAZA_EXTENSION_JAVA, so startsWith("java") matches
	 * both; use equals.
	 */
	public static final String DRADAZA_EXTENSION_JAVASOURCE = "javasource";
	public static final String DRADAZA_EXTENSION_INHERITANCE_INTERFACE = "cii";


	/**
	 * Literal display text naming a file type, not a key.
	 */
	public static final String DRADAZA_XMI_TYPE = "XMI 1.1 File";

	/** Tags */
	public static final String _strTagCRML_URI = "crml-uri";
	public static final String _strTagCRS_URI = "crs-uri";

	/**
	 * Severity words. The same three strings appear as XSD_INFO, XSD_WARNING and XSD_VIOLATION and
	 * inside VALUE_SET_POST, so changing one set without the others makes them disagree.
	 */
	public static final String MESSAGE_TYPE_INFO = "Info";
	public static final String MESSAGE_TYPE_WARNING = "Warning";
	public static final String MESSAGE_TYPE_VIOLATION = "Violation";

	/**
	 * A two-character prefix, a capital N and a dot; startsWith with it separates these labels
	 * from ones without it.
	 */
	public static final String RULESHEET_PREFIX_NONCONDITIONAL = "N.";

	// Split pane divider positions.
	public static final int SPLIT_PANE_MATRIX_POSITION = 237;
	
	/**
	 * Divider positions in pixels: the matrix top sits at 85, while SPLIT_PANE_MATRIX_POSITION is
	 * 237.
	 */
	public static final int SPLIT_PANE_MATRIX_TOP_POSITION = 85;
	public static final int SPLIT_PANE_INITIALIZATION_POSITION = 70;
	/**
	 * With the initialization area the matrix bottom divider is at 232; without it, at 392, which
	 * is 160 pixels lower.
	 */
	public static final int SPLIT_PANE_MATRIX_BOTTOM_POSITION_WITH_INIT = 232;
	public static final int SPLIT_PANE_MATRIX_BOTTOM_POSITION_WITHOUT_INIT = 392;

	public static final int SPLIT_PANE_RULE_ONLY = 500;
	/**
	 * The rules divider is at 102 with the initialization area and 182 without, a difference of 80
	 * pixels.
	 */
	public static final int SPLIT_PANE_RULES_POSITION_WITH_INIT = 102;
	public static final int SPLIT_PANE_RULES_POSITION_WITHOUT_INIT = 182;

	/**
	 * A height deduction: with 800 pixels available, the editor frame gets 725.
	 */
	public static final int EDITOR_FRAME_HEIGHT_DEDUCTION = 75;

	/**
	 * Width and height pairs in pixels for three popups: tab title 145 by 252, testsheet 131 by
	 * 114, vocabulary 129 by 206.
	 */
	public static final int TABTITLE_POPUP_WIDTH = 145;
	public static final int TABTITLE_POPUP_HEIGHT = 252;
	public static final int TESTSHEET_POPUP_WIDTH = 131;
	public static final int TESTSHEET_POPUP_HEIGHT = 114;
	public static final int VOCABULARY_POPUP_WIDTH = 129;
	public static final int VOCABULARY_POPUP_HEIGHT = 206;

	/**
	 * A negative padding: added to an offset of 40 it gives 33.
	 */
	public static final int OVERRIDES_NEGATIVE_PADDING = -7;

	public static final int TABLE_MODEL_ENTRIES = 6; // Scope, Non-Cond. Rule, Condition, Action, Precondition, Overrides.

	/**
	 * Default table sizes: 20 rows for ordinary tables and 100 for the special table editor.
	 * Adding rows in steps of DEFAULT_NUMBER_OF_ROWS_TO_ADD gives 20, 30, 40.
	 */
	public static final int DEFAULT_NUMBER_OF_ROWS = 20;
	public static final int DRADAZA_SPECIAL_TABLE_EDITOR_DEFAULT_NUMBER_OF_ROWS = 100;
	/**
	 * Ten If/Then columns to start; DEFAULT_NUMBER_OF_COLUMNS_TO_ADD adds ten at a time, so two
	 * additions give 30.
	 */
	public static final int DEFAULT_NUMBER_OF_IF_THEN_COLUMNS = 10;
	public static final int DEFAULT_NUMBER_OF_COLUMNS_TO_ADD = 10;
	public static final int DEFAULT_NUMBER_OF_ROWS_TO_ADD = 10;

	/**
	 * Column 0 holds the row number, and the per-table *_ROW_NUMBER constants below also all equal
	 * 0.
	 */
	public static final int COLUMN_ROW_NUMBER = 0;
	/**
	 * Default step of 1.
	 */
	public static final int DEFAULT_SET_VALUE_MOD = 1;


	// Scope Table Matrix Indeces.
	public static final int COLUMN_SCOPE_ROW_NUMBER = 0;
	/**
	 * Scope columns are 0 for the row number, 1 for the entity term and 2 for the alias, matching
	 * the three headers of COLUMN_NAMES_SCOPE.
	 */
	public static final int COLUMN_SCOPE_ENTITIES = 1;
	public static final int COLUMN_SCOPE_ALIAS = 2;
	
	// Non-Conditional Rules Table Matrix Indeces
	public static final int COLUMN_NONCONDITIONALRULES_ROW_NUMBER = 0;
	/**
	 * Two columns, row number and statement, matching the two entries of
	 * COLUMN_NAMES_NONCONDITIONALRULES.
	 */
	public static final int COLUMN_NONCONDITIONALRULES_STATEMENT = 1;

	// Conditions Table Matrix Indeces
	public static final int COLUMN_CONDITIONS_ROW_NUMBER = 0;
	/**
	 * Expressions sit in column 1 and values in column 2, lined up with the " Conditions" and
	 * "Values" headers.
	 */
	public static final int COLUMN_CONDITIONS_EXPRESSIONS = 1;
	public static final int COLUMN_CONDITIONS_VALUES = 2;

	// Actions Table Matrix Indeces
	public static final int COLUMN_ACTIONS_ROW_NUMBER = 0;
	/**
	 * Same shape as the conditions table: actions at 1, values at 2.
	 */
	public static final int COLUMN_ACTIONS_ACTIONS = 1;
	public static final int COLUMN_ACTIONS_VALUES = 2;

	// Precondition Table Matrix Indeces
	public static final int COLUMN_PRECONDITIONS_ROW_NUMBER = 0;
	/**
	 * Statement at 1 and minimum filtering at 2, matching the "Statement" and "Minimum Filter"
	 * headers.
	 */
	public static final int COLUMN_PRECONDITIONS_STATEMENT = 1;
	public static final int COLUMN_PRECONDITIONS_MINIMUM_FILTERING = 2;

	// Overrides Heading Table Matrix Indeces
	public static final int COLUMN_OVERRIDESHEADING_HEADING = 0;

	// Business Rule Statement Table Indeces
	public static final int COLUMN_BUSINESSRULESTATEMENTS_RULEID = 0;
	/**
	 * This table has no row-number column: the rule id is column 0 and the text column 1, matching
	 * {"ID", " Text"}.
	 */
	public static final int COLUMN_BUSINESSRULESTATEMENTS_STATEMENT = 1;

	// Message Table Model Indeces.
	public static final int COLUMN_MESSAGETABLE_SEVERITY = 0;
	/**
	 * Indices 0 to 4 line up with COLUMN_NAMES_TESTERMESSAGES. The preferred width constants
	 * further down cover only columns 0, 1 and 2.
	 */
	public static final int COLUMN_MESSAGETABLE_MESSAGE = 1;
	public static final int COLUMN_MESSAGETABLE_ENTITY = 2;
			
	/**
	 * The last two columns, Id at 3 and SevSort at 4, have no preferred width constant.
	 */
	public static final int COLUMN_MESSAGETABLE_ID = 3;	
	/**
	 * Index 4 is the last position of a five-column model, since COLUMN_COUNT_TESTERMESSAGES is 5.
	 */
	public static final int COLUMN_MESSAGETABLE_SEV_SORT = 4;
	
	// Modifier masks for tester drag and drop.
	public static final int TESTER_DRAG_AND_DROP_SHIFT_DOWN = 17;
	public static final int TESTER_DRAG_AND_DROP_CTRL_DOWN = 18;
	public static final int TESTER_DRAG_AND_DROP_ALT_DOWN = 24;


	
	// Column names.
	public static final String[] COLUMN_NAMES_SCOPE = { "", " Term", " Alias" };
	/**
	 * Each header array has one entry per column index of its table; the empty first entry is the
	 * header of the row-number column at index 0.
	 */
	public static final String[] COLUMN_NAMES_NONCONDITIONALRULES = { "", "Rules (non-conditional)" };
	/**
	 * The conditions and actions header arrays share one shape: an empty entry, the name with a
	 * leading space, then Values.
	 */
	public static final String[] COLUMN_NAMES_CONDITIONS = { "", " Conditions", "Values" };
	public static final String[] COLUMN_NAMES_ACTIONS = { "", " Actions", "Values" };
	/**
	 * These headers have no leading space, unlike the scope, conditions and actions headers, so
	 * text compared against them must match that exactly.
	 */
	public static final String[] COLUMN_NAMES_PRECONDITIONS = { "", "Statement", "Minimum Filter" };
	/**
	 * A single-column array; its only index is COLUMN_OVERRIDESHEADING_HEADING, 0.
	 */
	public static final String[] COLUMN_NAMES_OVERRIDESHEADING = { "Heading" };

	/**
	 * Two headers, for rule id and text; the second has a leading space.
	 */
	public static final String[] COLUMN_NAMES_BUSINESSRULESTATEMENTS = { "ID", " Text" };

	// Column widths.
	public static final int DRADAZA_ROW_NUMBER_WIDTH = 30;
	/**
	 * Rule columns have a minimum width of 40 and a preferred width of 70 pixels; the row-number
	 * column is 30.
	 */
	public static final int DRADAZA_RULE_COLUMN_WIDTH_MINIMUM = 40;
	public static final int DRADAZA_RULE_COLUMN_WIDTH_PREFERRED = 70;

	/**
	 * The three preferred message table widths add up to 790 pixels: 55 + 615 + 120.
	 */
	public static final int COLUMN_MESSAGETABLE_SEVERITY_WIDTH_PREFERRED = 55;
	public static final int COLUMN_MESSAGETABLE_MESSAGE_WIDTH_PREFERRED = 615;
	public static final int COLUMN_MESSAGETABLE_ENTITY_WIDTH_PREFERRED = 120;
	
	// Look and feel names.
	public static final String LOOK_AND_FEEL_METAL = "Metal";
	public static final String LOOK_AND_FEEL_MOTIF = "Motif";
	public static final String LOOK_AND_FEEL_WINDOWS = "Windows";
	

	/**
	 * Parenthesised marker text, compared as whole strings.
	 */
	public static final String DRADAZA_CELL_INVALID = "(Invalid)";
	public static final String DRADAZA_CELL_OK = "(OK)";
	/**
	 * A single capital X marks a checked cell.
	 */
	public static final String DRADAZA_CELL_CHECKED = "X";
	public static final String DRADAZA_FILTER_DEFAULT = "";
	/**
	 * The minimum filter and precondition markers use the same parenthesised form as (OK) and
	 * (Invalid).
	 */
	public static final String DRADAZA_MINIMUM_FILTER = "(Minimum Filter)";
	public static final String DRADAZA_PRECONDTION = "(Precondition)";

	/**
	 * If handed to a tooltip dismiss delay, which is measured in milliseconds, 10000 keeps a
	 * tooltip up for ten seconds.
	 */
	public static final int OPERATIONS_TOOLTIP_DISMISS_DELAY = 10000;

	/**
	 * Cell kinds are numbered 0 to 3, and DRADAZA_CELL_ITEMS_QUANTITY = 4 is their count, so an
	 * array of that size has one slot per kind, with index 3 last.
	 */
	public static final int DRADAZA_CELL_EXTERNAL = 0;
	public static final int DRADAZA_CELL_MESSAGE = 1;
	public static final int DRADAZA_CELL_INTERNAL = 2;
	public static final int DRADAZA_CELL_RESERVED = 3;
	/**
	 * A count, not a kind: it stays one more than the highest kind index, so adding a kind means
	 * raising it.
	 */
	public static final int DRADAZA_CELL_ITEMS_QUANTITY = 4;

	/**
	 * An ampersand must be escaped as "&amp;" when written into XML text or attribute values.
	 */
	public static final String DRADAZA_ALIAS_SYMBOL = "&";
	public static final String TABLE_COLUMN_WIDTH_PROPERTY = "width"; //key
	/**
	 * Set notation pieces: with these, a three-value set is written {a,b,c}. SET_ALL_INDICATOR,
	 * "-", is a separate marker.
	 */
	public static final String SET_BEGIN_DELIMITER = "{";
	public static final String SET_END_DELIMITER = "}";
	/**
	 * A single comma with no space. VALUE_SET_BOOLEAN and VALUE_SET_POST below put spaces around
	 * or after it, so the pieces need trimming after a split.
	 */
	public static final String SET_VALUE_SEPARATOR = ",";
	public static final String SET_ALL_INDICATOR = "-";
	/**
	 * A single quote marks string literals, as in 'abc'.
	 */
	public static final String STRING_LITERAL_DELIMITER = "'";
	/**
	 * Uppercase words, distinct from the lowercase tag names around them.
	 */
	public static final String _strEQUAL = "EQUAL";
	public static final String _strNONE = "NONE";
	
	// Editor properties
	public static final String REACTOR_PROTOTYPE = "prototype";
	public static final String REACTOR_ILOG = "ilog";
	/**
	 * Shares the text Use-Case with DRADAZA_DEFAULT_TYPE_VALUE and TESTER_DEFAULT_TYPE_VALUE.
	 */
	public static final String JDBC_DEFAULT_TYPE_VALUE = "Use-Case";
	public static final String DRADAZA_DEFAULT_TYPE_VALUE = "Use-Case";
	/**
	 * Default name for a new rulesheet; TESTER_DEFAULT_TESTSHEET_NAME uses the same word for
	 * testsheets.
	 */
	public static final String DRADAZA_DEFAULT_RULESHEET_NAME = "untitled";
	/**
	 * base-uri and relative-uri hold a base and a relative part; a relative URI is resolved
	 * against its base.
	 */
	public static final String DRADAZA_BASE_URI_TAG = "base-uri";
	public static final String DRADAZA_RELATIVE_URI_TAG = "relative-uri";
	public static final String DRADAZA_DEFAULT_NAME_TAG = "name";
	public static final String DRADAZA_DEFAULT_TYPE_TAG = "type";
	public static final String DRADAZA_DEFAULT_OBJECTMODEL_TAG = "objectmodel";
	public static final String DRADAZA_DEFAULT_RULESHEET_TAG = "rulesheet";
	public static final String DRADAZA_DEFAULT_ID_TAG = "id";
	public static final String DRADAZA_XMLNS_TAG = "xmlns";
	/**
	 * The value written into the xmlns attribute. Namespace-aware XML parsers compare namespace
	 * names character by character, so any change to this text puts documents into a different
	 * namespace.
	 */
	public static final String DRADAZA_XMLNS_VALUE = "http://www.rulesvendor.example/Dradaza/1.0";
	public static final String DRADAZA_DEFAULT_PRIORITY_TAG = "priority";
	public static final String DRADAZA_COMPILED_TAG = "compiled";
	public static final String DRADAZA_VOCABULARY_TIMESTAMP_TAG = "timestamp";
	/**
	 * valid is also the text of TESTER_TESTSHEET_VALIDITY_TAG.
	 */
	public static final String DRADAZA_RULESHEET_VALIDITY_TAG = "valid";
	/**
	 * This marker uses square brackets and DRADAZA_CELL_INVALID uses parentheses, so a check for
	 * one never matches the other.
	 */
	public static final String DRADAZA_INVALID_TITLE_TAG = "[Invalid]";
	/**
	 * Same text as NOMENCLATURE_RULE_DISABLED at the top of the file.
	 */
	public static final String DRADAZA_RULESHEET_DISABLED_TAG = "disabled";
	/**
	 * Three separate lowercase loop-processing tags. The menu keys for standard, trivial and
	 * rulesheet-level loop processing name the same three kinds.
	 */
	public static final String DRADAZA_RULESHEET_STANDARD_LOOP_PROCESSING_TAG = "standardloopprocessing";
	public static final String DRADAZA_RULESHEET_TRIVIAL_LOOP_PROCESSING_TAG = "trivialloopprocessing";
	public static final String DRADAZA_RULESHEET_RULESHEET_LEVEL_LOOP_PROCESSING_TAG = "rulesheetlevelloopprocessing";
	/**
	 * The only tag in this run that starts with a capital letter.
	 */
	public static final String DRADAZA_UPDATE_TIMESTAMP = "UpdateTimestamp";
	/**
	 * Compile version and service numbers come in internal and external pairs; the tester tags
	 * further down use the same four texts.
	 */
	public static final String DRADAZA_COMPILE_VERSION_NUMBER = "compileversionnumber";
	public static final String DRADAZA_COMPILE_SERVICE_NUMBER = "compileservicenumber";
	public static final String DRADAZA_EXTERNAL_COMPILE_VERSION_NUMBER = "externalcompileversionnumber";
	public static final String DRADAZA_EXTERNAL_COMPILE_SERVICE_NUMBER = "externalcompileservicenumber";
	/**
	 * Modifiable versions and decision service versions are separate tags.
	 */
	public static final String DRADAZA_MODIFIABLE_VERSION_NUMBER = "modifiableversionnumber";
	public static final String DRADAZA_DECISION_SERVICE_VERSION_NUMBER = "decisionserviceversionnumber";
	/**
	 * The effective date start and stop are separate tags.
	 */
	public static final String DRADAZA_DECISION_SERVICE_EFFECTIVE_DATE_START = "effectivedatestart";
	public static final String DRADAZA_DECISION_SERVICE_EFFECTIVE_DATE_STOP = "effectivedatestop";
	public static final String DRADAZA_MSG_STRUCT_TYPE = "MsgStructType";
	public static final String DRADAZA_DESCRIPTION_TAG = "description";
	public static final String DRADAZA_PROCESS_LOGICAL_LOOPS_TAG = "processloops";
	public static final String DRADAZA_AUTOVIOLATIONS_TAG = "autoviolations";

	/**
	 * class-info, main-class and class-impl are hyphenated element names.
	 */
	public static final String DRADAZA_ELEMENT_CLASS_INFO_TAG = "class-info";

	public static final String DRADAZA_ELEMENT_MAIN_CLASS_TAG = "main-class";
	public static final String DRADAZA_ELEMENT_CLASS_TAG = "class-impl";


	// Tester properties
	public static final String TESTER_DEFAULT_TYPE_VALUE = "Use-Case";
	/**
	 * The tester tags repeat the editor's texts for base-uri, relative-uri, name, type,
	 * objectmodel, id, xmlns and priority, so a tag name alone does not show which kind of
	 * document it came from. The xmlns values differ.
	 */
	public static final String TESTER_DEFAULT_TESTSHEET_NAME = "untitled";
	public static final String TESTER_BASE_URI_TAG = "base-uri";
	public static final String TESTER_RELATIVE_URI_TAG = "relative-uri";
	public static final String TESTER_DEFAULT_NAME_TAG = "name";
	public static final String TESTER_DEFAULT_TYPE_TAG = "type";
	public static final String TESTER_DEFAULT_OBJECTMODEL_TAG = "objectmodel";
	/**
	 * testsheet where the editor uses rulesheet.
	 */
	public static final String TESTER_DEFAULT_TESTERSHEET_TAG = "testsheet";
	public static final String TESTER_DEFAULT_ID_TAG = "id";
	public static final String TESTER_XMLNS_TAG = "xmlns";
	/**
	 * The tester namespace, different from DRADAZA_XMLNS_VALUE, so the two document kinds can be
	 * told apart by namespace.
	 */
	public static final String TESTER_XMLNS_VALUE = "http://www.rulesvendor.example/Test/1.0";
	public static final String TESTER_DEFAULT_PRIORITY_TAG = "priority";
	public static final String TESTER_DEFAULT_CORTICONURI_TAG = "corticonuri";
	public static final String TESTER_ENTITY_MAX_ID_TAG = "maxid";
	public static final String TESTER_VOCAB_ENTITY_TAG = "vocabentity";
	public static final String TESTER_COMPILE_VERSION_NUMBER = "compileversionnumber";
    	public static final String TESTER_COMPILE_SERVICE_NUMBER = "compileservicenumber";
    	public static final String TESTER_TESTSHEET_VALIDITY_TAG = "valid";
	public static final String TESTER_EXTERNAL_COMPILE_VERSION_NUMBER = "externalcompileversionnumber";
	public static final String TESTER_EXTERNAL_COMPILE_SERVICE_NUMBER = "externalcompileservicenumber";
	/**
	 * Separator between two parts of an id: joining Order and 3 with it gives Order_id_3.
	 * Splitting on it recovers the parts only if neither part itself contains _id_.
	 */
	public static final String TESTER_ID_SEPARATOR = "_id_";
	public static final String TESTER_DEFAULT_DATABASE_ACCESS_TEST_MODE = "databaseaccess";
	public static final String TESTER_DEFAULT_DATABASE_ACCESS_RETURN_ENTITY_MODE = "returnentitymode";
	/**
	 * The URL query separator; placed between a remote URL and a decision service name, it gives
	 * url?name.
	 */
	public static final String TESTER_REMOTE_URL_DECISION_SERVICE_SEPARATOR = "?";
	/**
	 * Capitalized, unlike most tester tags.
	 */
	public static final String TESTER_EXPANDED_TAG = "Expanded";

	/**
	 * The leading underscore on these names is just part of the identifier; they are ordinary
	 * constants.
	 */
	public static final String _strNO_ARG = "NoArg";
	public static final String _strVOID = "void";
	public static final String _strSCHEMA_URI = "schema-uri";
	public static final String _strSCHEMA_DEFAULT_ROOT_TAG = "ROOT";
	/**
	 * Root here and the ROOT default tag above differ only in case.
	 */
	public static final String _strRoot = "Root";
	/**
	 * Model element kinds: Association, AssociationEnd, Class, Attribute, Generalization,
	 * Operation.
	 */
	public static final String _strAssociation = "Association";
	public static final String _strAssociationEnd = "AssociationEnd";
	public static final String _strClass = "Class";
	public static final String _strAttribute = "Attribute";
	public static final String _strGeneralization = "Generalization";
	public static final String _strOperation = "Operation";
	public static final String _strExtendedAttribute = "ExtendedAttribute";
	public static final String _strDerivedAttribute = "DerivedAttribute";

	/**
	 * isPrimaryKey follows the JavaBeans is-prefix form used for boolean properties.
	 */
	public static final String cstrIsPrimaryKey = "isPrimaryKey";

	/**
	 * Two operation modes, written as display text with spaces.
	 */
	public static final String OPERATION_MODE_RULEMANAGEMENT = "Rule Management";
	public static final String OPERATION_MODE_DEPLOYMENT = "Deployment";

	
	// VOCABULARY CONSTANTS
	public static final String DEFAULT_EXT_ATTR_DATATYPE = "String";
	/**
	 * Date kinds 0 to 3. _NOT_DATE is 0, the default value of an int field, so an unset field
	 * reads as not a date.
	 */
	public static final int _NOT_DATE = 0;
	public static final int _DATE = 1;
	public static final int _DATE_TIME = 2;
	public static final int _TIME = 3;	

	/**
	 * Default tab name for results.
	 */
	public static final String TESTER_DEFAULT_TESTSHEET_RESULT_TAB_NAME = "Result";
	/**
	 * Directory names in lowercase with no path separators.
	 */
	public static final String _DEFAULT_BUSINESS_OBJECT_DIR = "businessobject";
	public static final String _DEFAULT_MODEL_OBJECT_DIR = "modelobject";
	public static final String _DEFAULT_ENTITYBEAN_DIR = "entitybean";
	
	/**
	 * Element names from the EJB deployment descriptor: session, ejb-name, enterprise-beans and
	 * the env-entry family. ENTRY_STRING and ENTRY_BOOLEAN are fully qualified types of the kind
	 * env-entry-type accepts.
	 */
	public static final String SESSION = "session";
	public static final String EJB_NAME = "ejb-name";
	public static final String ENTRY_NAME = "env-entry-name";
	public static final String ENTRY_TYPE = "env-entry-type";
	public static final String ENTRY_VALUE = "env-entry-value";
	/**
	 * Same text as EXTENSION_TYPE_STRING further down, as ENTRY_BOOLEAN is for
	 * EXTENSION_TYPE_BOOLEAN.
	 */
	public static final String ENTRY_STRING = "java.lang.String";
	public static final String ENTRY_BOOLEAN = "java.lang.Boolean";
	public static final String ENTERPRISE_BEANS = "enterprise-beans";
	public static final String ENTRY = "env-entry";
	
	/**
	 * pool-name and server-name are hyphenated element names.
	 */
	public static final String POOL_NAME = "pool-name";
	public static final String SERVER_NAME = "server-name";
	public static final String CORTICONS = "corticons";
	
	/**
	 * The arrow joins the two ends of a multiplicity: "1" + this + "*" gives "1->*", and splitting
	 * "1->*" on it gives 1 and *.
	 */
	public static final String VOCAB_MULTIPLICITY_SYMBOL = "->";
	
	/**
	 * The four multiplicities formed from the ends 1 and *, each written with the arrow above.
	 */
	public static final String VOCAB_MULTIPLICITY_ONE_TO_ONE = "1->1";
	public static final String VOCAB_MULTIPLICITY_ONE_TO_MANY = "1->*";	
	public static final String VOCAB_MULTIPLICITY_MANY_TO_ONE = "*->1";
	public static final String VOCAB_MULTIPLICITY_MANY_TO_MANY = "*->*";
	
	/**
	 * Same arrow text as VOCAB_MULTIPLICITY_SYMBOL, so "->" alone does not say whether a
	 * multiplicity or a navigability was written.
	 */
	public static final String VOCAB_NAVIGABILITY_SOURCE_TO_TARGET = "->";	
	/**
	 * The reverse arrow, pointing the other way.
	 */
	public static final String VOCAB_NAVIGABILITY_TARGET_TO_SOURCE = "<-";	

	/**
	 * Attribute modes as display text; the persistent and transient ones both start with Extended.
	 */
	public static final String BASE_ATTRIBUTE = "Base";
	public static final String PERSISTENT_ATTRIBUTE = "Extended Persistent";
	public static final String TRANSIENT_ATTRIBUTE = "Extended Transient";
	
	public static final String XMI_IMPORT_TYPE_VECTOR = "Vector";
	
	public static final String JAVA_RETURN_TYPE_VOID = "void";
	
	/**
	 * Written with spaces: stripping the braces and splitting on SET_VALUE_SEPARATOR gives " T "
	 * and " F ", which need trimming to become T and F.
	 */
	public static final String VALUE_SET_BOOLEAN = "{ T , F }";
	
	/**
	 * No spaces inside the braces but one after each comma, so a split gives Info, " Warning" and
	 * " Violation". After trimming these equal the MESSAGE_TYPE_* values.
	 */
	public static final String VALUE_SET_POST = "{Info, Warning, Violation}";
	
	//XSD Tags
	public static final String XSD_DOCNAME = "dradaza-document";
	/**
	 * Element names for generated XSD and documents.
	 */
	public static final String XSD_DATA = "Data";
	public static final String XSD_DETAILS = "details";
	public static final String XSD_PARENT = "entity";
	public static final String XSD_SCHEMA = "schema";
	public static final String XSD_TIME = "time";
	public static final String XSD_SOURCE = "source";
	
	
	/**
	 * Local names of XML Schema built-in types, without a prefix. A schema needs a prefix in
	 * front, e.g. XSD_NSDEF + ":" + XSD_STRING gives xsd:string.
	 */
	public static final String XSD_BOOL = "boolean";
	public static final String XSD_BYTE = "byte";
	public static final String XSD_DATE = "date";
	public static final String XSD_DATETIME = "dateTime";
	public static final String XSD_DECIMAL = "decimal";
	public static final String XSD_DOUBLE = "double";
	public static final String XSD_FLOAT = "float";
	/**
	 * int is the 32-bit XSD type; XSD_INT on the next line holds integer, the unbounded type, not
	 * int.
	 */
	public static final String XSD_INTT = "int";
	/**
	 * XSD_INT and XSD_INTEGER hold the same text, so their values cannot tell them apart.
	 */
	public static final String XSD_INT = "integer";
	public static final String XSD_INTEGER = "integer";
	/**
	 * nonNegativeInteger allows 0 and above.
	 */
	public static final String XSD_NON_NEGATIVE_INTEGER = "nonNegativeInteger";
	public static final String XSD_LONG = "long"; 
	public static final String XSD_SHORT = "short";
	public static final String XSD_STRING = "string";
	/**
	 * unsignedShort ranges from 0 to 65535.
	 */
	public static final String XSD_UNSIGNEDSHORT = "unsignedShort";
	/**
	 * anyURI is the XSD type for URI references.
	 */
	public static final String XSD_ANYURI = "anyURI";
	
	/**
	 * Extension type names wrap the XSD name with Ext in front and Type after, so boolean becomes
	 * ExtBooleanType.
	 */
	public static final String XSD_EXT_BOOL_TYPE = "ExtBooleanType";
	public static final String XSD_EXT_BYTE_TYPE = "ExtByteType";
	public static final String XSD_EXT_DATE_TYPE = "ExtDateType";
	public static final String XSD_EXT_TIME_TYPE = "ExtTimeType";
	public static final String XSD_EXT_DATETIME_TYPE = "ExtDateTimeType";
	public static final String XSD_EXT_DECIMAL_TYPE = "ExtDecimalType";
	public static final String XSD_EXT_DOUBLE_TYPE = "ExtDoubleType";
	public static final String XSD_EXT_FLOAT_TYPE = "ExtFloatType";
	/**
	 * ExtIntType goes with int, while ExtIntegerType is shared by XSD_EXT_INT_TYPE and
	 * XSD_EXT_INTEGER_TYPE.
	 */
	public static final String XSD_EXT_INTT_TYPE = "ExtIntType";
	public static final String XSD_EXT_INT_TYPE = "ExtIntegerType";
	public static final String XSD_EXT_INTEGER_TYPE = "ExtIntegerType";
	public static final String XSD_EXT_LONG_TYPE = "ExtLongType"; 
	public static final String XSD_EXT_SHORT_TYPE = "ExtShortType";
	public static final String XSD_EXT_STRING_TYPE = "ExtStringType";
	public static final String XSD_EXT_UNSIGNEDSHORT_TYPE = "ExtUnsignedShortType";
	/**
	 * ExtURIType drops the any of anyURI, so it does not follow the wrapping pattern exactly.
	 */
	public static final String XSD_EXT_URI_TYPE = "ExtURIType";
	
	/**
	 * XSD element and attribute names used in schema text: attribute, choice, complexType,
	 * element, extension and others.
	 */
	public static final String XSD_ATTRIBUTE = "attribute";
	public static final String XSD_BASE = "base";
	public static final String XSD_CHOICE = "choice";
	public static final String XSD_CC = "cc";
	public static final String XSD_COMPLEXTYPE = "complexType";
	public static final String XSD_DRADAZA = "Dradaza";
	public static final String XSD_DRADAZA_REQUEST = "DradazaRequest";
	public static final String XSD_DRADAZA_REQUEST_TYPE = "DradazaRequestType";
	public static final String XSD_DRADAZA_RESPONSE = "DradazaResponse";
	public static final String XSD_DRADAZA_RESPONSE_TYPE = "DradazaResponseType";
	public static final String XSD_ELEMENT = "element";
	public static final String XSD_ENTITYREFERENCE = "entityReference";
	public static final String XSD_ENUMERATION="enumeration";
	public static final String XSD_EXTENSION = "extension";
    /**
     * fixed is an XSD attribute name, as are minOccurs, maxOccurs, nillable and name.
     */
    public static final String XSD_FIXED = "fixed";
	public static final String XSD_HREF = "href";
	public static final String XSD_ID = "id";
	/**
	 * Uppercase ID is the XSD type name, while lowercase id above is an attribute name.
	 */
	public static final String XSD_IDTYPE = "ID";
	public static final String XSD_MINOCCURS = "minOccurs";
	public static final String XSD_MAXOCCURS = "maxOccurs";
	/**
	 * messageType has a lowercase m, while XSD_MESSAGE_TYPE further down is MessageType. XML names
	 * are case-sensitive, so the two never match.
	 */
	public static final String XSD_MESSAGESTYLE = "messageType";
	public static final String XSD_NAME = "name";
	public static final String XSD_NILLABLE = "nillable";
    /**
     * Same text as NEWORMODIFIED further down.
     */
    public static final String XSD_NEWORMODIFIED = "newOrModified";

	// SECTION XSD
	static final String  XSD_NS = "http://www.w3.org/2001/XMLSchema";
	/**
	 * Fields declared with only static final are still public, as every interface field is. xsd is
	 * the prefix commonly bound to the XML Schema namespace held in XSD_NS.
	 */
	static final String  XSD_NSDEF = "xsd";
	/**
	 * optional and required (XSD_REQ) are the values of the XSD use attribute named by XSD_USE.
	 */
	static final String  XSD_OPTIONAL = "optional";
	/**
	 * restriction, simpleType, simpleContent and sequence are XSD element names.
	 */
	static final String  XSD_RESTRICTION = "restriction";
	static final String  XSD_SIMPLETYPE = "simpleType";
	static final String 	XSD_SIMPLECONTENT = "simpleContent";
	static final String  XSD_SEQUENCE = "sequence";
	static final String  XSD_SUPPLEMENTALDOCUMENTS = "SupplementalDocuments";
	/**
	 * task and decisionServiceName are two names for the request element, marked 30 and 40 in
	 * their field names; a reader handling both has to check for each.
	 */
	static final String  XSD_TASK_VERSION_30 = "task"; 
	static final String  XSD_TASK_VERSION_40 = "decisionServiceName";
	static final String  XSD_TEXT = "text";
	static final String  XSD_TNS = "tns";
	static final String  XSD_TYPE = "type";
	/**
	 * unbounded is the maxOccurs value that means no upper limit.
	 */
	static final String  XSD_UNBOUNDED = "unbounded";
  	static final String	XSD_URN = "urn";
    static final String  XSD_USE = "use";
   	static final String  XSD_VALUE = "value";
	static final String  XSD_WORKDOCUMENTS = "WorkDocuments";
	/**
	 * Concatenating two constants is itself a constant expression, so this is still a compile-time
	 * constant: WorkDocuments + Type gives WorkDocumentsType.
	 */
	static final String  XSD_WORKDOCUMENTS_TYPE = XSD_WORKDOCUMENTS + "Type";
	/**
	 * elementFormDefault set to qualified makes local elements carry the target namespace.
	 */
	static final String  XSD_ELEMENT_FORM_DEFAULT = "elementFormDefault";
	static final String  XSD_QUALIFIED = "qualified";

  // SECTION XSD---Dradaza additions
  static final String  XSD_EFFECTIVE_DATE_TIME = "decisionServiceEffectiveTimestamp";
  /**
   * These sit beside decisionServiceName from XSD_TASK_VERSION_40 above as request element names.
   */
  static final String  XSD_TARGET_VERSION = "decisionServiceTargetVersion";

  static final String  XSD_MESSAGES = "Messages";
  /**
   * Messages + Type gives MessagesType, the same pattern as WorkDocumentsType.
   */
  static final String  XSD_MESSAGES_TYPE = XSD_MESSAGES + "Type";
  static final String  XSD_MESSAGE = "Message";
  /**
   * Message + Type gives MessageType.
   */
  static final String  XSD_MESSAGE_TYPE = XSD_MESSAGE + "Type";
	
  static final String  XSD_VERSION = "version";
  /**
   * The same words as MESSAGE_TYPE_INFO and its neighbours; both sets must stay equal for
   * severities to match.
   */
  static final String  XSD_INFO = "Info";
  static final String  XSD_WARNING = "Warning";
  static final String  XSD_VIOLATION = "Violation";
  static final String  XSD_SEVERITY = "severity";
  static final String  XSD_DETAIL = "detail";

  /**
   * idref and ref are attribute names; XSD_IDREFTYPE further down is the IDREF type name.
   */
  static final String  XSD_IDREF = "idref";
  static final String  XSD_REF = "ref";

	// Error Messaging
  static final String  XSD_FAULT = "Fault";
  /**
   * faultcode and faultstring are the SOAP 1.1 fault child elements, and Client is the standard
   * fault code for an error in the request.
   */
  static final String  XSD_FAULTCODE = "faultcode";
  static final String  XSD_CLIENTCODE = "Client";
  static final String  XSD_FAULTSTRING = "faultstring";

  /**
   * IDREF is the XSD type that refers to an ID.
   */
  static final String	XSD_IDREFTYPE = "IDREF";
  /**
   * any, processContents and skip combine into an any wildcard with processContents set to skip,
   * which lets any element through without validating it.
   */
  static final String	XSD_ANY = "any";		
  static final String	XSD_PROCESS = "processContents";	
  static final String	XSD_SKIP = "skip";				
  /**
   * required is the other use value besides optional.
   */
  static final String  XSD_REQ = "required";
  
	// SECTION 10.2- WSDL	
	static final String  WSDL_DRADAZA_SERVICE = "DradazaService";
	/**
	 * WSDL 1.1 element and attribute names: definitions, types, message, part, portType,
	 * operation, input, output, binding, service and port.
	 */
	static final String  WSDL_DEFINITIONS = "definitions";
	/**
	 * WSDL and WSDL SOAP binding namespace names, compared as exact text like any namespace name.
	 */
	static final String  WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
	static final String  WSDL_SOAP_NS = "http://schemas.xmlsoap.org/wsdl/soap/";
  /**
   * soap is the prefix bound to WSDL_SOAP_NS, so a SOAP binding element is written soap:binding.
   */
  static final String  WSDL_SOAP_NSDEF = "soap";
  static final String  WSDL_TARGETNAMESPACE = "targetNamespace";
	static final String  WSDL_TYPES = "types";
	/**
	 * Message names that parallel DradazaRequest and DradazaResponse above.
	 */
	static final String  WSDL_DRADAZA_REQUEST_IN = "DradazaRequestIn";
	static final String  WSDL_DRADAZA_RESPONSE_OUT = "DradazaResponseOut";
	static final String  WSDL_MESSAGE = "message";
	/**
	 * parameters is the conventional part name in document/literal wrapped messages.
	 */
	static final String  WSDL_PARAMETERS = "parameters";
	static final String  WSDL_PART = "part";
	static final String  WSDL_input = "input";
	static final String  WSDL_output = "output";
	static final String  WSDL_OPERATION = "operation";
	static final String  WSDL_PORTTYPE = "portType";
	static final String  WSDL_PROCESS_REQUEST = "processRequest";
	static final String  WSDL_BINDING = "binding";
	static final String  WSDL_BODY = "body";
	/**
	 * document and literal fill the style and use attributes, giving a document/literal binding.
	 */
	static final String  WSDL_DOCUMENT = "document";
	static final String  WSDL_LITERAL = "literal";
	static final String  WSDL_NAMESPACE = "namespace";
	static final String  WSDL_SOAPACTION = "soapAction";
	static final String  WSDL_STYLE = "style";
	static final String  WSDL_TRANSPORT = "transport";
	/**
	 * The transport identifier for SOAP over HTTP, placed in the transport attribute of
	 * soap:binding.
	 */
	static final String  WSDL_TRANSPORT_URI = "http://schemas.xmlsoap.org/soap/http";
	static final String  WSDL_USE = "use";
	/**
	 * In soap:address, the location attribute holds the service endpoint URL.
	 */
	static final String  WSDL_ADDRESS = "address";
	static final String  WSDL_LOCATION = "location";
	static final String  WSDL_PORT = "port";
	static final String  WSDL_SERVICE = "service";
	static final String  WSDL_DOCUMENTATION = "documentation";
	
	// SECTION 10.3 - BPEL	
	static final String  PLNK_NS_PREFIX = "plnk";
	/**
	 * Partner link names with their own plnk prefix; PLNK_PORT_TYPE has the same text as
	 * WSDL_PORTTYPE.
	 */
	static final String  PLNK_NS_URI = "http://schemas.xmlsoap.org/ws/2003/05/partner-link/";
	static final String  PLNK_PARTNER_LINK_TYPE = "partnerLinkType";
	static final String  PLNK_ROLE = "role";
	static final String  PLNK_PORT_TYPE = "portType";
	static final String  PLNK_PROVIDER = "DradazaServiceProvider";

	/**
	 * Same text as XSD_HREF.
	 */
	static final String cstrHREF = "href";
	static final String RETURN_TRANSIENTS = "returnTransients";
	static final String INVOKED_BY_TESTER = "invokedByTester";
	
    /**
     * A data source marker with the values Client, New and DB; Client is also the text of
     * XSD_CLIENTCODE.
     */
    static final String ATTRIBUTE_DATA_SOURCE_FLAG = "attributedatasource";
    static final String ATTRIBUTE_DATA_SOURCE_CLIENT = "Client";
    static final String ATTRIBUTE_DATA_SOURCE_NEW = "New";
    static final String ATTRIBUTE_DATA_SOURCE_DB = "DB";
    static final String IMPLEMENTATION_CDO_NAME = "ImplementationCdoName";

	// SECTION 19 - Property Files
  static final String  DESIGNER_PROPERTIES_FILE_NAME = "CcStudio.properties";       // Studio preference settings
	/**
	 * Property file names; the notes beside them say which area each covers.
	 */
	static final String  SERVER_PROPERTIES_FILE_NAME = "CcServer.properties";       // Server fine tuning settings
	static final String  COMMON_PROPERTIES_FILE_NAME = "CcCommon.properties";       // Common Designer/Engine Preferences

	static final String  OEM_PROPERTIES_FILE_NAME = "CcOem.properties";       // OEM Branding
	static final String  DEPLOYMENT_PROPERTIES_FILE_NAME = "CcDeployment.properties"; // Multiple OEM Deployment Preferences
	static final String  DEBUG_PROPERTIES_FILE_NAME = "CcDebug.properties";
	/**
	 * Six file names. The array places deployment before OEM, the reverse of the order the fields
	 * are declared in. Only the reference is final, so the elements can be reassigned by any
	 * caller.
	 */
	static final String[] LOAD_PROPERTIES_LIST = {COMMON_PROPERTIES_FILE_NAME, DESIGNER_PROPERTIES_FILE_NAME, SERVER_PROPERTIES_FILE_NAME, DEPLOYMENT_PROPERTIES_FILE_NAME, OEM_PROPERTIES_FILE_NAME, DEBUG_PROPERTIES_FILE_NAME};
	
	/**
	 * A locator file name with its own lc extension.
	 */
	static final String EXTENSIONS_JAR_LOCATOR_FILE_NAME = "CcExtensionsLocator.lc";
	static final String CORTICONBASE_LABEL = "corticonbase";
	
	/**
	 * OEM property keys, each starting with oem.; oem.registrydirectory names a directory, while
	 * the others name logos or a display flag.
	 */
	static final String OEM_MAIN_LOGO_NAME = "oem.mainlogoname";
	static final String OEM_FILE_LOGO_NAME = "oem.filelogoname";
	static final String OEM_DEPLOYMENT_LOGO_NAME = "oem.deploymentlogoname";
	static final String OEM_SPLASH_LOGO_NAME = "oem.splashlogoname";
	static final String OEM_DISPLAY_SPLASH_HEADER = "oem.displaysplashheader";
	static final String OEM_REGISTRY_KEY = "oem.registrydirectory";
	static final String OEM_RULESET_LOOP_LOGO_NAME = "oem.rulesetlooplogoname";

	// SECTION 10.91 - Work Document Entity Label AND NewOrModified 
	static final String  WORK_DOCUMENT_ENTITY_LABEL = "workdocumententity";
	/**
	 * Same text as XSD_NEWORMODIFIED.
	 */
	static final String  NEWORMODIFIED = "newOrModified";

	/**
	 * The key text is ccrstate, despite the RULE_COUNT field name.
	 */
	static final String DRADAZA_DEFAULT_RULE_COUNT_TAG = "ccrstate";

	// SECTION 10.92 - Web Service Testing	
	static final String  TESTER_WEBSERVICE_ENABLED = "webserviceenabled";
	/**
	 * A count key and a name key for web service names.
	 */
	static final String  TESTER_WEBSERVICE_URI = "webserviceuri";
	static final String  TESTER_WEBSERVICE_SERVICENAME_COUNT = "webservicenamecount";
	static final String  TESTER_WEBSERVICE_SERVICENAME = "webservicename";
		
	/**
	 * GLUE_DOCUMENT_ROOT and MSG_STRUCTURE_GLUE hold the same text.
	 */
	static final String  GLUE_DOCUMENT_ROOT = "GLUE";
	/**
	 * WorkDocuments followed by GLUE, as one word with no separator.
	 */
	static final String  GLUE_WORK_DOCUMENTS = "WorkDocumentsGLUE";
	static final String  GLUE_COLLECTIONS_URI = "http://www.themindelectric.com/collections/";
	/**
	 * Element names inside a collection.
	 */
	static final String  GLUE_ELEMENTS_TAG = "elements";
	static final String  GLUE_ITEM_TAG = "item";
	static final String  GLUE_PACKAGE_URI = "http://www.themindelectric.com/package";
				
	/**
	 * The text String.valueOf gives for false, null and true, so values printed from Java compare
	 * equal to these.
	 */
	static final String  JAVA_FALSE = "false";
	static final String  JAVA_NULL = "null";
	static final String  JAVA_TRUE = "true";	
	/**
	 * soapenc here and SOAP-ENC below are two prefixes for the same encoding namespace; a prefix
	 * is only a label bound to a namespace name.
	 */
	static final String  SOAP_ENCODING_PREFIX = "soapenc";
	static final String  SOAP_ENCODING_URI = "http://schemas.xmlsoap.org/soap/encoding/";
			
	/**
	 * Joins a prefix and a local name: XSD_NSDEF + XML_COLON + XSD_ELEMENT gives xsd:element.
	 */
	static final String  XML_COLON = ":";
	/**
	 * A dot as text, e.g. for joining package and class names.
	 */
	static final String  XML_DOT = ".";
	/**
	 * A hash mark; placed before an id it gives a fragment reference such as #id1.
	 */
	static final String  XML_MARK = "#";
	
	/**
	 * Joined with the xsi prefix it gives xsi:nil, the schema-instance attribute that marks an
	 * element as having no value.
	 */
	static final String  XSI_NIL = "nil";
	static final String  XSI_PREFIX = "xsi";
	static final String  XSI_URI = "http://www.w3.org/2001/XMLSchema-instance";
	
	/**
	 * Message structure codes, in uppercase.
	 */
	static final String  MSG_STRUCTURE_FLAT = "FLAT";
	static final String  MSG_STRUCTURE_GLUE = "GLUE";
	static final String  MSG_STRUCTURE_HIER = "HIER";

	//	section 5
	// For the database connectivity 
	public static final String DYNAMIC_DATABASE_ACCESS_READ_ONLY = "R";
	/**
	 * R is a prefix of RW, so startsWith("R") matches both access codes; use equals.
	 */
	public static final String DYNAMIC_DATABASE_ACCESS_READ_WRITE = "RW";
	
	/**
	 * Return-entity codes ALL and IN.
	 */
	public static final String RETURN_ENTITIES_MODE_ALL_INSTANCES = "ALL";
	public static final String RETURN_ENTITIES_MODE_INCOMING_NEW_INSTANCES = "IN";

	/**
	 * 1 means a local URI and 2 a remote one; 0 matches neither.
	 */
	static final int STUDIO_TESTER_DRADAZA_URI_LOCAL = 1;
	static final int STUDIO_TESTER_DRADAZA_URI_REMOTE = 2;
		
	/**
	 * Prefixes are only labels; their meaning comes from the xmlns declarations that bind them.
	 */
	public static final String  GLUE_NS_BO_PREFIX = "defbo";
	public static final String  GLUE_NS_COLLECTION_PREFIX = "coll";
	static final String  GLUE_VECTOR_TYPE_TAG = "vector";
	static final String GLUE_ROOT_LITERAL = "root";
	public static final String  CCBOPREFIX = "CCBO";
	public static final String  CCBOPURI = "http://www.themindelectric.com/package/CCBO/";
	public static final String CCMSG_NS_PREFIX = "ccmsg";
		 
	/**
	 * dradaza-context is a prefix of dradaza-context-extend, so compare whole names.
	 */
	public static final String DRADAZA_CONTEXT_ROOT_TAG = "dradaza-context";
	public static final String DRADAZA_CONTEXT_EXTEND_ROOT_TAG = "dradaza-context-extend";
	public static final String DRADAZA_NEW_CONTEXT_ROOT_TAG = "dradaza-new-context";
	/**
	 * Written in mixed case.
	 */
	public static final String DRADAZA_NEW_CONTEXT_DATE_SUB_TYPE = "DateSubType";

	/**
	 * Defined from XSD_WORKDOCUMENTS, so it is WorkDocuments too. Changing that constant also
	 * changes this root tag and XSD_WORKDOCUMENTS_TYPE.
	 */
	public static final String TESTER_ROOT_ELEM_TAG = XSD_WORKDOCUMENTS;

	/**
	 * ce is the tail of cce, so an endsWith("ce") test matches both codes; only equals keeps them
	 * apart.
	 */
	public static final String LANGUAGE_ILOG = "i";
	public static final String LANGUAGE_PYTHON = "ce";
	public static final String LANGUAGE_JAVA = "cce";

	/**
	 * The display names pair with the codes above by field name, e.g. LANGUAGE_JAVA (cce) with
	 * LANGUAGE_JAVA_DISPLAY.
	 */
	public static final String LANGUAGE_ILOG_DISPLAY = "ILOG Mode";
	public static final String LANGUAGE_PYTHON_DISPLAY = "Interpreted Mode";
	public static final String LANGUAGE_JAVA_DISPLAY = "Compiled Mode";
	
	/**
	 * Bare script and log file names with no directory.
	 */
	public static final String COMPILE_SCRIPT 	   = "compileDradaza.bat";
	public static final String COMPILE_LOG_FILE_NAME = "Compile.log";
	
	/**
	 * Z marks GMT in external text; DATE_MASK_GMT_INTERNAL is the space-GMT form.
	 */
	public static final String DATE_MASK_GMT_EXTERNAL = "Z";
	/**
	 * The leading space matters. cstrISODateTimeMask ends in a space and z, so replacing a
	 * trailing Z with " GMT" gives text whose last part that z pattern letter parses as the GMT
	 * zone.
	 */
	public static final String DATE_MASK_GMT_INTERNAL = " GMT";
	
	// SECTION 27 - MDSSM XMI
	public static final String VOCABULARY_XMI_IMPORT = "Import XMI";
	/**
	 * Menu wording as literal text, not keys.
	 */
	public static final String VOCABULARY_XMI_REIMPORT = "Re-import XMI";
	
	// SECTION 28 - XML / SOAP
	public static final String TESTER_XML_IMPORT = "Import XML/SOAP";
	/**
	 * Literal action text, not keys.
	 */
	public static final String TESTER_XML_EXPORT = "Export XML";
	public static final String TESTER_SOAP_EXPORT = "Export SOAP";
	
	//Extensions type matching in xml
	static final String EXTENSION_TYPE_BIGDECIMAL = "java.math.BigDecimal";
	/**
	 * Fully qualified Java type names, usable where a full class name is expected.
	 */
	static final String EXTENSION_TYPE_BIGINTEGER = "java.math.BigInteger";
	static final String EXTENSION_TYPE_BOOLEAN = "java.lang.Boolean";
	/**
	 * The date kind has three names across these tables: java.util.Date here, OclDate internally,
	 * and Date in translations.
	 */
	static final String EXTENSION_TYPE_DATE = "java.util.Date";
	static final String EXTENSION_TYPE_STRING = "java.lang.String";
	
	//Internal datatype on the translation element
	static final String INTERNAL_TYPE_BIGDECIMAL = "BigDecimal";
	/**
	 * Internal names are simple class names, except OclDate for dates.
	 */
	static final String INTERNAL_TYPE_BIGINTEGER = "BigInteger";
	static final String INTERNAL_TYPE_BOOLEAN = "Boolean";
	static final String INTERNAL_TYPE_DATE = "OclDate";
	static final String INTERNAL_TYPE_STRING = "String";
	
	//Java datatype in java translations
	static final String TRANSLATION_TYPE_BIGDECIMAL = "BigDecimal";
	/**
	 * Translation names are simple Java class names; the wrapper types Double, Float, Integer and
	 * Long appear only in this group.
	 */
	static final String TRANSLATION_TYPE_BIGINTEGER = "BigInteger";
	static final String TRANSLATION_TYPE_BOOLEAN = "Boolean";
	static final String TRANSLATION_TYPE_DATE = "Date";
	static final String TRANSLATION_TYPE_DOUBLE = "Double";
	static final String TRANSLATION_TYPE_FLOAT = "Float";
	static final String TRANSLATION_TYPE_INTEGER = "Integer";
	static final String TRANSLATION_TYPE_LONG = "Long";
	static final String TRANSLATION_TYPE_STRING = "String";
	
	//UI datatypes in Studio tables
	static final String UI_TYPE_BOOLEAN = "Boolean";

	/**
	 * The UI date type DateTime has three subtypes: Date Only, Time Only and Full DateTime.
	 */
	static final String UI_TYPE_DATE = "DateTime";
	static final String UI_TYPE_DATE_SUBTYPE_DATE = "Date Only";
	static final String UI_TYPE_DATE_SUBTYPE_TIME = "Time Only";
	static final String UI_TYPE_DATE_SUBTYPE_DATETIME = "Full DateTime";
	
	/**
	 * Decimal, Integer and String as UI type names.
	 */
	static final String UI_TYPE_DECIMAL = "Decimal";
	static final String UI_TYPE_INTEGER = "Integer";
	static final String UI_TYPE_STRING = "String";	
	
	// CDO types
	static final String CDO_TYPE_BOOLEAN = "Boolean";
	/**
	 * Among the CDO types, integers map to Long and decimals to BigDecimal, so an integer value
	 * has the range of a 64-bit long.
	 */
	static final String CDO_TYPE_DATE = "Date";
	/**
	 * Date and Timestamp are separate CDO types.
	 */
	static final String CDO_TYPE_TIMESTAMP = "Timestamp";
	static final String CDO_TYPE_DECIMAL = "BigDecimal";
	static final String CDO_TYPE_INTEGER = "Long";
	static final String CDO_TYPE_STRING = "String";
	
	//Attribute Values	
	public static final String MANUALLY_CREATED_30 = "ManuallyCreated";
	/**
	 * Camel-case 30 names and lowercase 40 names. XML attribute names are case-sensitive, so
	 * reading both forms needs both constants.
	 */
	public static final String MANUALLY_CREATED_40 = "manuallycreated";
	public static final String NODE_COMMENT_30 = "NodeComment";
	public static final String NODE_COMMENT_40 = "nodecomment";
	/**
	 * databaseid exists only in lowercase.
	 */
	public static final String NODE_DATABASE_ID = "databaseid";
	
	/**
	 * Association attribute names, all lowercase; the names for the reverse side start with
	 * reverse.
	 */
	public static final String ROLE_REVERSE = "rolereverse";
	public static final String REVERSE_TYPE = "reversetype";
	public static final String NAVIGABLE = "navigable";
	public static final String REVERSE_NAVIGABLE = "reversenavigable";
	public static final String ROLE_MULTI = "multiplicity";
	/**
	 * externaldatatype, externalpropertyname, externalrolename and externalclassname share the
	 * external prefix.
	 */
	public static final String EXTERNAL_DATA_TYPE = "externaldatatype";
	public static final String EXTERNAL_PROPERTY_NAME = "externalpropertyname";
	public static final String REVERSE_MULTI = "reversemultiplicity";
	public static final String EXTERNAL_ROLE_NAME = "externalrolename";
	/**
	 * namespace is also the text of WSDL_NAMESPACE.
	 */
	public static final String NAMESPACE = "namespace";
	public static final String EXTERNAL_CLASS_NAME = "externalclassname";
	public static final String XML_CLASS_NAME = "xmlclassname";
	public static final String NODE_TYPE = "nodetype";
	public static final String MANDATORY = "mandatory";
	public static final String REVERSE_EXT_TYPE = "reverseexternaltype";
	public static final String REVERSE_EXT_ROLE_NAME = "reverseexternalrolename";
	
	/**
	 * Context attribute names in camel case, except NodeName.
	 */
	public static final String CONTEXT_NODE_NAME = "NodeName";
	public static final String CONTEXT_DATA_TYPE = "dataType";
	public static final String CONTEXT_ENTITY_TYPE = "entityType";
	public static final String CONTEXT_ASSOCIATION_ID = "associationId";
	public static final String CONTEXT_REVERSE_ROLENAME = "reverseRoleName";
	public static final String CONTEXT_INT_REVERSE_ROLENAME = "intReverseRoleName";
	
	// for Rule Archive
	static final int ARCHIVE_INCLUSION_MODE = 1; 
	/**
	 * Archive modes 1 and 2; 0 matches neither.
	 */
	static final int ARCHIVE_EXCLUSION_MODE = 2;
	/**
	 * Null, not an empty array: reading its length or looping over it throws NullPointerException,
	 * so callers have to check for null first.
	 */
	static final String ARCHIVE_DEFAULT_INCLUSION_TYPES[] = null;
	/**
	 * Unlike the extension constants above, these keep the leading dot, so
	 * "rules.py".endsWith(".py") matches directly. Only the reference is final; the elements can
	 * be reassigned.
	 */
	static final String ARCHIVE_DEFAULT_EXCLUSION_TYPES[] = {".ilr", ".py"};
	
	// Studio - Web Service Generation
	// SOAP custom prefix and corresponding URI declarations
	static final String SOAP_ENC_PREFIX = "SOAP-ENC";
	/**
	 * SOAP 1.1 encoding and envelope namespace names with the SOAP-ENC and SOAP-ENV prefixes;
	 * SOAP_ENC_URI has the same text as SOAP_ENCODING_URI above.
	 */
	static final String SOAP_ENC_URI = "http://schemas.xmlsoap.org/soap/encoding/";
	static final String SOAP_ENV_PREFIX = "SOAP-ENV";
	static final String SOAP_ENV_URI = "http://schemas.xmlsoap.org/soap/envelope/";
	/**
	 * Joined to SOAP_ENV_PREFIX with XML_COLON, these give SOAP-ENV:Envelope and SOAP-ENV:Body.
	 */
	static final String SOAP_ENVELOPE_TAG = "Envelope";
	static final String SOAP_BODY_TAG = "Body";
	
	// Special Attribute Values / Reserved Words
	public static final String RESERVED_WORD_ENTITY = "Entity";
	/**
	 * Sequence here is also the text of CONTEXT_DEPENDENT_SEQUENCE_TAG.
	 */
	public static final String RESERVED_WORD_COLLECTION = "Collection";
	public static final String RESERVED_WORD_SEQUENCE = "Sequence";
	public static final String RESERVED_WORD_BAG = "Bag";
	
	// Decision Service Contract Defaults
    public static final String DEPLOYMENT_SERVICE_CONTRACT_DEFAULT_REF_NAME = "InsertDecisionServiceName"; 
    /**
     * Placeholder texts for a new service contract, each one camel-case word.
     */
    public static final String DEPLOYMENT_SERVICE_CONTRACT_DEFAULT_DESCRIPTION = "InsertDecisionServiceDescription";
    
    /**
     * Vector here equals XMI_IMPORT_TYPE_VECTOR.
     */
    public static final String COLLECTION_TYPE_ARRAYLIST = "ArrayList";
    public static final String COLLECTION_TYPE_ARRAY = "Array";
    public static final String COLLECTION_TYPE_VECTOR = "Vector";
    public static final String IMPLEMENTATION_TYPE_DIRECT_REFERENCE = "DirectReference";
    
 	/**
 	 * Holds finished wording, not a bundle key.
 	 */
 	public static final String XMI_IMPORT_INVALID_MESSAGE = "XMI Import only supports XMI 1.1 files compliant with Unisys.JRC.2. This file is not valid."; 
 	
 	// Rulesheet section indices
 	public static final int RULESHEET_SECTION_SCOPE_INDEX = 0;
 	/**
 	 * Sections are numbered 0 to 5, with RULESHEET_SECTION_COUNT of 6. Preconditions are section 1
 	 * here but TABLE_MODEL_INDEX_PRECONDITIONS is 6, so the two numberings are not
 	 * interchangeable.
 	 */
 	public static final int RULESHEET_SECTION_PRECONDITIONS_INDEX = 1;
 	public static final int RULESHEET_SECTION_NONCONDITIONALRULES_INDEX = 2;
 	public static final int RULESHEET_SECTION_CONDITIONS_INDEX = 3;
 	public static final int RULESHEET_SECTION_ACTIONS_INDEX = 4;
 	public static final int RULESHEET_SECTION_RULESTATEMENTS_INDEX = 5;
 	/**
 	 * The count, one more than the highest section index of 5, so an array of this size has one
 	 * slot per section.
 	 */
 	public static final int RULESHEET_SECTION_COUNT = 6;

 	/**
 	 * Positions 0, 1 and 2 within one section's controls: table, label panel and container.
 	 */
 	public static final int RULESHEET_SECTION_CONTROLS_TABLE_INDEX = 0;
 	public static final int RULESHEET_SECTION_CONTROLS_LABEL_PANEL_INDEX = 1;
 	public static final int RULESHEET_SECTION_CONTROLS_CONTAINER_INDEX = 2;
 	
	/**
	 * Written in camel case.
	 */
	public static final String POST_ORDER = "postOrder";

	//Context declrations
 	public static final String CONTEXT_ALIAS_NAMES_TAG = "ContextAliasNames";
 	/**
 	 * Alias context tags: ContextAliasNames, AliasPair, alias and parent.
 	 */
 	public static final String CONTEXT_ALIAS_PAIR_TAG = "AliasPair";
 	public static final String CONTEXT_ALIAS_TAG = "alias";
 	public static final String CONTEXT_ALIAS_PARENT_TAG = "parent";
 			
 	/**
 	 * Accessor prefixes for JavaBeans names: get + Name gives getName, and is takes the place of
 	 * get for boolean properties.
 	 */
 	public static final String METHOD_PREFIX_GET = "get";
 	/**
 	 * set + Name gives setName.
 	 */
 	public static final String METHOD_PREFIX_SET = "set";
 	public static final String METHOD_PREFIX_IS = "is";
 	/**
 	 * Sequence here equals RESERVED_WORD_SEQUENCE.
 	 */
 	public static final String CONTEXT_INTERNAL_NAME_TAG = "intName";
 	public static final String CONTEXT_DEPENDENT_SEQUENCE_TAG = "Sequence";
 	public static final String CONTEXT_DEPENDENT_XML_NAME_TAG = "XmlName";
 	public static final String CONTEXT_ELEMENT_NAME_DEPENDENT_ENTITY_ORDER = "DependentEntityOrder";
 	public static final String CONTEXT_ELEMENT_NAM_DEPENDENT_ORDERED_ENTITY = "OrderedEntity";
 		
 	// Locales
 	public static final Locale LOCALE_BASE = new Locale("","");
 	
 	// Resource Bundles
 	public static final String RESOURCE_BUNDLE_KEY_PREFIX_OCL = "OCL";
 	/**
 	 * The key prefixes have no trailing underscore: DATA_TYPE + "_" + BOOLEAN gives
 	 * DATA_TYPE_BOOLEAN, the text of the key constant with that name further down.
 	 */
 	public static final String RESOURCE_BUNDLE_KEY_PREFIX_DATA_TYPE = "DATA_TYPE";
 	/**
 	 * DRADAZA_TABLE_NAME + "_SCOPE" gives DRADAZA_TABLE_NAME_SCOPE, one of the table name keys
 	 * below.
 	 */
 	public static final String RESOURCE_BUNDLE_KEY_PREFIX_DRADAZA_TABLE_NAME = "DRADAZA_TABLE_NAME";
 	/**
 	 * DATA_SUBTYPE + "_DATE" gives DATA_SUBTYPE_DATE.
 	 */
 	public static final String RESOURCE_BUNDLE_KEY_PREFIX_DATA_SUBTYPE = "DATA_SUBTYPE";
 	
 	// Common Localized Messages
 	public static final String AND = "AND";
 	
 	/**
 	 * Each value in this run is its own field name, the form used as a resource bundle key. A
 	 * mnemonic key is the text key plus _MNEMONIC, as with BUTTON_TEXT_CLOSE and
 	 * BUTTON_TEXT_CLOSE_MNEMONIC.
 	 */
 	public static final String BUTTON_TEXT_ADVANCED = "BUTTON_TEXT_ADVANCED";
 	public static final String BUTTON_TEXT_CANCEL = "BUTTON_TEXT_CANCEL";
 	public static final String BUTTON_TEXT_CLOSE = "BUTTON_TEXT_CLOSE";
 	public static final String BUTTON_TEXT_CLOSE_MNEMONIC = "BUTTON_TEXT_CLOSE_MNEMONIC";
 	public static final String BUTTON_TEXT_COPY = "BUTTON_TEXT_COPY";
 	public static final String BUTTON_TEXT_ENTER = "BUTTON_TEXT_ENTER";
 	/**
 	 * Find Next has a mnemonic key, as do Close, Replace and Replace All; the other buttons here
 	 * do not.
 	 */
 	public static final String BUTTON_TEXT_FIND_NEXT = "BUTTON_TEXT_FIND_NEXT";
 	public static final String BUTTON_TEXT_FIND_NEXT_MNEMONIC = "BUTTON_TEXT_FIND_NEXT_MNEMONIC";
 	public static final String BUTTON_TEXT_OK = "BUTTON_TEXT_OK";
 	public static final String BUTTON_TEXT_REPLACE = "BUTTON_TEXT_REPLACE";
 	public static final String BUTTON_TEXT_REPLACE_ALL = "BUTTON_TEXT_REPLACE_ALL";
 	public static final String BUTTON_TEXT_REPLACE_ALL_MNEMONIC = "BUTTON_TEXT_REPLACE_ALL_MNEMONIC";
 	public static final String BUTTON_TEXT_REPLACE_MNEMONIC = "BUTTON_TEXT_REPLACE_MNEMONIC";
 	
 	// Studio User Interface Messages
 	// Compiler
 	public static final String DRADAZA_COMPILER_MESSAGES_DIALOG_COMPLER_ERRORS_FIRST = "DRADAZA_COMPILER_MESSAGES_DIALOG_COMPLER_ERRORS_FIRST";
 	/**
 	 * The FIRST and SECOND parts are separate keys, each with its own bundle entry.
 	 */
 	public static final String DRADAZA_COMPILER_MESSAGES_DIALOG_COMPLER_ERRORS_SECOND = "DRADAZA_COMPILER_MESSAGES_DIALOG_COMPLER_ERRORS_SECOND";
 	public static final String DRADAZA_COMPILER_MESSAGES_DIALOG_CDOS_NOT_PRESENT = "DRADAZA_COMPILER_MESSAGES_DIALOG_CDOS_NOT_PRESENT";
 	public static final String DRADAZA_COMPILER_MESSAGES_DIALOG_MESSAGE_JIKES_MISSING = "DRADAZA_COMPILER_MESSAGES_DIALOG_MESSAGE_JIKES_MISSING";
 	public static final String DRADAZA_COMPILER_MESSAGES_DIALOG_TITLE = "DRADAZA_COMPILER_MESSAGES_DIALOG_TITLE";
 	
 	// Properties
 	public static final String DRADAZA_PROPERTIES_DIALOG_COMMENT_MAX_EXCEEDED = "DRADAZA_PROPERTIES_DIALOG_COMMENT_MAX_EXCEEDED";
 	/**
 	 * Properties dialog keys; the general tab has its own key, and its fields follow the GENERAL_
 	 * naming.
 	 */
 	public static final String DRADAZA_PROPERTIES_DIALOG_COMMENTS_TAB = "DRADAZA_PROPERTIES_DIALOG_COMMENTS_TAB";
 	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_CHECK_CONSTRAINTS = "DRADAZA_PROPERTIES_DIALOG_GENERAL_CHECK_CONSTRAINTS";
 	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_DRADAZA_VERSION = "DRADAZA_PROPERTIES_DIALOG_GENERAL_DRADAZA_VERSION";
 	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_PROCESS_LOGICAL_LOOPS = "DRADAZA_PROPERTIES_DIALOG_GENERAL_PROCESS_LOGICAL_LOOPS";
 	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_TAB = "DRADAZA_PROPERTIES_DIALOG_GENERAL_TAB";
 	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_TOTAL_RULE_COUNT = "DRADAZA_PROPERTIES_DIALOG_GENERAL_TOTAL_RULE_COUNT";
 	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_WORK_DOCUMENT_ENTITY = "DRADAZA_PROPERTIES_DIALOG_GENERAL_WORK_DOCUMENT_ENTITY";
 	/**
 	 * The decision service version has one key, and the effective dates have separate START and
 	 * STOP keys.
 	 */
 	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_DECISON_SERVICE_VERSION = "DRADAZA_PROPERTIES_DIALOG_GENERAL_DECISON_SERVICE_VERSION";
 	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_EFFECTIVE_DATE_START = "DRADAZA_PROPERTIES_DIALOG_GENERAL_EFFECTIVE_DATE_START";
 	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_EFFECTIVE_DATE_STOP = "DRADAZA_PROPERTIES_DIALOG_GENERAL_EFFECTIVE_DATE_STOP";
	/**
	 * Key for Dradaza Properties Dialog title
	 */
	public static final String DRADAZA_PROPERTIES_DIALOG_TITLE = "DRADAZA_PROPERTIES_DIALOG_TITLE";
	
	/**
	 * Key for error message that is displayed in the case when the "Effective Dates" specified are conflicting
	 */
	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_EFFECTIVE_DATES_CONFLICT = "DRADAZA_PROPERTIES_DIALOG_GENERAL_EFFECTIVE_DATES_CONFLICT";

	/**
	 * Key for title of editor dialog that is used for editing "expression" special extended properties
	 */
	public static final String DRADAZA_SPECIAL_EDITOR_DIALOG_TITLE_EXPRESSION = "DRADAZA_SPECIAL_EDITOR_DIALOG_TITLE_EXPRESSION";
	
	/**
	 * Key for title of editor dialog that is used for editing "value-set" special extended properties
	 */
	public static final String DRADAZA_SPECIAL_EDITOR_DIALOG_TITLE_VALUE_SET = "DRADAZA_SPECIAL_EDITOR_DIALOG_TITLE_VALUE_SET";
	
	/**
	 *  Key for the message that gets displayed on Property page if the specified date is invalid.
	 */
	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_EFFECTIVE_DATE_IS_INVALID = "DRADAZA_PROPERTIES_DIALOG_GENERAL_EFFECTIVE_DATE_IS_INVALID";
	/**
	 * Key for the error message header that gets displayed in the case of "General" parameters validation problem
	 */
	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_VALIDATION_ERROR_HEADER = "DRADAZA_PROPERTIES_DIALOG_GENERAL_VALIDATION_ERROR_HEADER";

	/**
	 * Key for the table name "NonConditionalRules"
	 */
	public static final String DRADAZA_TABLE_NAME_NONCONDITIONALRULES = "DRADAZA_TABLE_NAME_NONCONDITIONALRULES";
	/**
	 * Key for the table name "Overrides"
	 */
	public static final String DRADAZA_TABLE_NAME_OVERRIDES = "DRADAZA_TABLE_NAME_OVERRIDES";
	/**
	 * Key for the table name "OverridesHeading"
	 */
	public static final String DRADAZA_TABLE_NAME_OVERRIDESHEADING = "DRADAZA_TABLE_NAME_OVERRIDESHEADING";
	/**
	 * Key for the table name "BusinessRuleStatements"
	 */
	public static final String DRADAZA_TABLE_NAME_BUSINESSRULESTATEMENTS = "DRADAZA_TABLE_NAME_BUSINESSRULESTATEMENTS";
	/**
	 * Key for the table name "Preconditions"
	 */
	public static final String DRADAZA_TABLE_NAME_PRECONDITIONS = "DRADAZA_TABLE_NAME_PRECONDITIONS";
	/**
	 * Key for the table name "Scope"
	 */
	public static final String DRADAZA_TABLE_NAME_SCOPE = "DRADAZA_TABLE_NAME_SCOPE";
	/**
	 * Key for the table name "If"
	 */
	public static final String DRADAZA_TABLE_NAME_IF = "DRADAZA_TABLE_NAME_IF";
	/**
	 * Key for the table name "Conditions"
	 */
	public static final String DRADAZA_TABLE_NAME_CONDITIONS = "DRADAZA_TABLE_NAME_CONDITIONS";
	/**
	 * Key for the table name "Then"
	 */
	public static final String DRADAZA_TABLE_NAME_THEN =    "DRADAZA_TABLE_NAME_THEN";
	/**
	 * Key for the table name "Actions"
	 */
	public static final String DRADAZA_TABLE_NAME_ACTIONS =    "DRADAZA_TABLE_NAME_ACTIONS";
	
	/**
	 * Extended property name (meta property) for CDO class (i.e. "ShoppingCart" for "ShoppingCart" class) 
	 */
	public static final String CDO_NAME ="cdo-name";
	/**
	 * Postfix for CDO class names
	 */
	public static final String CDO_POSTFIX_CLASS ="CDO";
	/**
	 * Postfix for CDO attribute names
	 */
	public static final String CDO_POSTFIX_ATTR ="Attr";
	/**
	 * Postfix for CDO association names
	 */
	public static final String CDO_POSTFIX_ASSOC ="Assoc";
	/**
	 * Prefix for CDO feature id constants
	 */
	public static final String CDO_PREFIX_CONST ="FEATUREID_";

	/**
	 * CANNOT_ASSIGN has a general key and variants for collection, entity, literal, method and
	 * post.
	 */
	public static final String CRML_EXCEPTION_CANNOT_ASSIGN = "CRML_EXCEPTION_CANNOT_ASSIGN";
	
	public static final String CRML_EXCEPTION_CANNOT_ASSIGN_COLLECTION = "CRML_EXCEPTION_CANNOT_ASSIGN_COLLECTION";
	
	public static final String CRML_EXCEPTION_CANNOT_ASSIGN_ENTITY = "CRML_EXCEPTION_CANNOT_ASSIGN_ENTITY";
	public static final String CRML_EXCEPTION_CANNOT_ASSIGN_LITERAL = "CRML_EXCEPTION_CANNOT_ASSIGN_LITERAL";
	public static final String CRML_EXCEPTION_CANNOT_ASSIGN_METHOD = "CRML_EXCEPTION_CANNOT_ASSIGN_METHOD";
	public static final String CRML_EXCEPTION_CANNOT_ASSIGN_POST = "CRML_EXCEPTION_CANNOT_ASSIGN_POST";
	/**
	 * Duplicate variable and duplicate iterator are separate keys.
	 */
	public static final String CRML_EXCEPTION_DUPLICATE_VARIABLE = "CRML_EXCEPTION_DUPLICATE_VARIABLE";
	public static final String CRML_EXCEPTION_DUPLICATE_ITERATOR = "CRML_EXCEPTION_DUPLICATE_ITERATOR";
	public static final String CRML_EXCEPTION_LOGICAL_LOOP = "CRML_EXCEPTION_LOGICAL_LOOP";
	public static final String CRML_EXCEPTION_PARSING_PROBLEM = "CRML_EXCEPTION_PARSING_PROBLEM";
	public static final String CRML_EXCEPTION_POSTING_MESSAGE_NOT_SUPPORTED = "CRML_EXCEPTION_POSTING_MESSAGE_NOT_SUPPORTED";
	public static final String CRML_EXCEPTION_PROBLEM_RULESHEET = "CRML_EXCEPTION_PROBLEM_RULESHEET";
	public static final String CRML_EXCEPTION_UNSUPPORTED_JAVA_TYPE ="CRML_EXCEPTION_UNSUPPORTED_JAVA_TYPE";
//================ Data Types 
	public static final String DATA_TYPE_BOOLEAN = "DATA_TYPE_BOOLEAN";
	/**
	 * Data type keys, each made of the RESOURCE_BUNDLE_KEY_PREFIX_DATA_TYPE prefix, an underscore
	 * and the type name.
	 */
	public static final String DATA_TYPE_DATE = "DATA_TYPE_DATE";
	public static final String DATA_TYPE_DECIMAL = "DATA_TYPE_DECIMAL";
	public static final String DATA_TYPE_INTEGER = "DATA_TYPE_INTEGER";
	public static final String DATA_TYPE_STRING = "DATA_TYPE_STRING";
	
	/**
	 * Subtype keys are built the same way from RESOURCE_BUNDLE_KEY_PREFIX_DATA_SUBTYPE.
	 */
	public static final String DATA_SUBTYPE_DATETIME = "DATA_SUBTYPE_DATETIME";
	public static final String DATA_SUBTYPE_DATE = "DATA_SUBTYPE_DATE";
	public static final String DATA_SUBTYPE_TIME = "DATA_SUBTYPE_TIME";
	
	// Deployment
	public static final String DEPLOY_EXCEPTION_CCJ_ERROR_SEE_LOG = "DEPLOY_EXCEPTION_CCJ_ERROR_SEE_LOG";
	/**
	 * Each value in this run repeats its field name. The three NOT_FOUND keys cover the ccj file,
	 * the cvj file and a directory.
	 */
	public static final String DEPLOY_EXCEPTION_CCJ_NOT_FOUND = "DEPLOY_EXCEPTION_CCJ_NOT_FOUND";
	public static final String DEPLOY_EXCEPTION_CVJ_NOT_FOUND = "DEPLOY_EXCEPTION_CVJ_NOT_FOUND";
	
	public static final String DEPLOY_EXCEPTION_DIR_NOT_FOUND = "DEPLOY_EXCEPTION_DIR_NOT_FOUND";
	public static final String DEPLOY_EXCEPTION_INVALID_MSG_STRUCTURE_TYPE = "DEPLOY_EXCEPTION_INVALID_MSG_STRUCTURE_TYPE";
	public static final String DEPLOY_EXCEPTION_INVALID_SOAP_URL = "DEPLOY_EXCEPTION_INVALID_SOAP_URL";
	public static final String DEPLOY_EXCEPTION_INVALID_WORK_DOC_ENTITY = "DEPLOY_EXCEPTION_INVALID_WORK_DOC_ENTITY";
	public static final String DEPLOY_EXCEPTION_INVALID_DATABASE_ACCESS_TYPE = "DEPLOY_EXCEPTION_INVALID_DATABASE_ACCESS_TYPE";
	/**
	 * The MISSING_ keys each name one absent input: ccj path, work document entity, message
	 * structure name, output directory, service name or SOAP URL.
	 */
	public static final String DEPLOY_EXCEPTION_MISSING_CCJ_PATH = "DEPLOY_EXCEPTION_MISSING_CCJ_PATH";
	public static final String DEPLOY_EXCEPTION_MISSING_CCJ_WORK_DOC_ENTITY = "DEPLOY_EXCEPTION_MISSING_CCJ_WORK_DOC_ENTITY";
	public static final String DEPLOY_EXCEPTION_MISSING_MSG_STRUCTURE_NAME = "DEPLOY_EXCEPTION_MISSING_MSG_STRUCTURE_NAME";
	public static final String DEPLOY_EXCEPTION_MISSING_OUT_DIR_PATH = "DEPLOY_EXCEPTION_MISSING_OUT_DIR_PATH";
	public static final String DEPLOY_EXCEPTION_MISSING_SERVICE_NAME = "DEPLOY_EXCEPTION_MISSING_SERVICE_NAME";	
	public static final String DEPLOY_EXCEPTION_MISSING_SOAP_URL = "DEPLOY_EXCEPTION_MISSING_SOAP_URL";
	public static final String DEPLOY_EXCEPTION_MISSING_WORK_DOC_ENTITY = "DEPLOY_EXCEPTION_MISSING_WORK_DOC_ENTITY";
	public static final String DEPLOY_EXCEPTION_VOCABULARY_PATH_INVALID = "DEPLOY_EXCEPTION_VOCABULARY_PATH_INVALID";
	
	/**
	 * Deployment message keys; the ERROR_ keys that follow name validation failures.
	 */
	public static final String DEPLOYMENT_BLANK_DRADAZA_URI =  "DEPLOYMENT_BLANK_DRADAZA_URI";
	public static final String DEPLOYMENT_CANT_ACCESS_REGISTRY =  "DEPLOYMENT_CANT_ACCESS_REGISTRY";
	public static final String DEPLOYMENT_CANT_LOOKUP_WORK_DOC_ENTITY = "DEPLOYMENT_CANT_LOOKUP_WORK_DOC_ENTITY";
	public static final String DEPLOYMENT_CANT_RUN_WITH_REGISTRY = "DEPLOYMENT_CANT_RUN_WITH_REGISTRY";
	public static final String DEPLOYMENT_CANT_SAVE_NEW_WORK_DOC_ENTITY = "DEPLOYMENT_CANT_SAVE_NEW_WORK_DOC_ENTITY";
	public static final String DEPLOYMENT_CANT_UPDATE_DRADAZA =  "DEPLOYMENT_CANT_UPDATE_DRADAZA";
	public static final String DEPLOYMENT_CHOOSER_CAUTION_OVERWRITE =  "DEPLOYMENT_CHOOSER_CAUTION_OVERWRITE";
	public static final String DEPLOYMENT_CHOOSER_SELECT_WHAT = "DEPLOYMENT_CHOOSER_SELECT_WHAT";
	public static final String DEPLOYMENT_CHOOSER_UNABLE_TO_SELECT_EXTENSION = "DEPLOYMENT_CHOOSER_UNABLE_TO_SELECT_EXTENSION";
	public static final String DEPLOYMENT_CHOOSER_UNABLE_TO_SELECT_ONE_OR_MORE_PROBLEMS = "DEPLOYMENT_CHOOSER_UNABLE_TO_SELECT_ONE_OR_MORE_PROBLEMS";
	public static final String DEPLOYMENT_ERROR_BLANK_OR_INVALID = "DEPLOYMENT_ERROR_BLANK_OR_INVALID";
	public static final String DEPLOYMENT_ERROR_BLANK_VOCABULARY = "DEPLOYMENT_ERROR_BLANK_VOCABULARY";
	public static final String DEPLOYMENT_ERROR_DRADAZA_NOT_EXIST =  "DEPLOYMENT_ERROR_DRADAZA_NOT_EXIST";
	public static final String DEPLOYMENT_ERROR_CREATE_DIR_FAILED = "DEPLOYMENT_ERROR_CREATE_DIR_FAILED";
	public static final String DEPLOYMENT_ERROR_DUPLICATE_DECISION_NAME_VERSION = "DEPLOYMENT_ERROR_DUPLICATE_DECISION_NAME_VERSION";
	public static final String DEPLOYMENT_ERROR_BLANK_RETURN_ENTITIES_MODE = "DEPLOYMENT_ERROR_BLANK_RETURN_ENTITIES_MODE";
	public static final String DEPLOYMENT_ERROR_BLANK_JDO_PROPERTIES_URI = "DEPLOYMENT_ERROR_BLANK_JDO_PROPERTIES_URI";
	public static final String DEPLOYMENT_ERROR_EMPTY_PATH = "DEPLOYMENT_ERROR_EMPTY_PATH";
	public static final String DEPLOYMENT_ERROR_EMPTY_SOAP_URL = "DEPLOYMENT_ERROR_EMPTY_SOAP_URL";
	public static final String DEPLOYMENT_ERROR_INVALID_DRADAZA = "DEPLOYMENT_ERROR_INVALID_DRADAZA";
	/**
	 * The pool size errors are invalid minimum, invalid maximum, and the two numbered
	 * MAX_POOL_SIZE_ERROR keys.
	 */
	public static final String DEPLOYMENT_ERROR_INVALID_MAX_POOL_SIZE = "DEPLOYMENT_ERROR_INVALID_MAX_POOL_SIZE";
	public static final String DEPLOYMENT_ERROR_INVALID_MIN_POOL_SIZE = "DEPLOYMENT_ERROR_INVALID_MIN_POOL_SIZE";
	public static final String DEPLOYMENT_ERROR_INVALID_SERVICE_NAME = "DEPLOYMENT_ERROR_INVALID_SERVICE_NAME";
	public static final String DEPLOYMENT_ERROR_INVALID_SOAP_URL = "DEPLOYMENT_ERROR_INVALID_SOAP_URL";
	public static final String DEPLOYMENT_ERROR_INVALID_VOCAB_URI =  "DEPLOYMENT_ERROR_INVALID_VOCAB_URI";
	public static final String DEPLOYMENT_ERROR_NEED_AT_LEAST_ONE = "DEPLOYMENT_ERROR_NEED_AT_LEAST_ONE";
	public static final String DEPLOYMENT_ERROR_UNABLE_TO_OBTAIN_VERSION_NUMBER = "DEPLOYMENT_ERROR_UNABLE_TO_OBTAIN_VERSION_NUMBER";
	public static final String DEPLOYMENT_ERROR_NO_WORK_DOC_ENTITY = "DEPLOYMENT_ERROR_NO_WORK_DOC_ENTITY";
	/**
	 * ERROR1 and ERROR2 are separate keys, each needing its own bundle entry.
	 */
	public static final String DEPLOYMENT_ERROR_MAX_POOL_SIZE_ERROR1 = "DEPLOYMENT_ERROR_MAX_POOL_SIZE_ERROR1";
	public static final String DEPLOYMENT_ERROR_MAX_POOL_SIZE_ERROR2 = "DEPLOYMENT_ERROR_MAX_POOL_SIZE_ERROR2";
	public static final String DEPLOYMENT_ERROR_REGENERATE_DRADAZA = "DEPLOYMENT_ERROR_REGENERATE_DRADAZA";
	public static final String DEPLOYMENT_ERROR_SHUTDOWN = "DEPLOYMENT_ERROR_SHUTDOWN";
	public static final String DEPLOYMENT_ERROR_UNABLE_TO_LOCATE_RULESETS_VOCAB = "DEPLOYMENT_ERROR_UNABLE_TO_LOCATE_RULESETS_VOCAB";
	public static final String DEPLOYMENT_ERROR_VOCAB_NOT_EXIST = "DEPLOYMENT_ERROR_VOCAB_NOT_EXIST";
	public static final String DEPLOYMENT_ERROR_WORK_DOC_ENTITY_NOT_FOUND = "DEPLOYMENT_ERROR_WORK_DOC_ENTITY_NOT_FOUND";
	public static final String DEPLOYMENT_ERROR_SCHEMAS_WITH_INVALID_DRADAZA = "DEPLOYMENT_ERROR_SCHEMAS_WITH_INVALID_DRADAZA";

	public static final String DEPLOYMENT_ERROR1_KEY = "DEPLOYMENT_ERROR1_KEY";
	public static final String DEPLOYMENT_GENERATE_WSDL_XML_CONTINUE =  "DEPLOYMENT_GENERATE_WSDL_XML_CONTINUE";
	public static final String DEPLOYMENT_GENERATE_XML_SCHEMA_REGENERATE_CCE= "DEPLOYMENT_GENERATE_XML_SCHEMA_REGENERATE_CCE";

	/**
	 * Generation errors come in REACTOR and VOCAB forms, each for WSDL and XML schema, and each
	 * error has a _SEE_LOG variant.
	 */
	public static final String DEPLOYMENT_GENERATION_ERROR_REACTOR_WSDL = "DEPLOYMENT_GENERATION_ERROR_REACTOR_WSDL";
	public static final String DEPLOYMENT_GENERATION_ERROR_REACTOR_WSDL_SEE_LOG = "DEPLOYMENT_GENERATION_ERROR_REACTOR_WSDL_SEE_LOG";
	public static final String DEPLOYMENT_GENERATION_ERROR_REACTOR_XML_SCHEMA = "DEPLOYMENT_GENERATION_ERROR_REACTOR_XML_SCHEMA";
	public static final String DEPLOYMENT_GENERATION_ERROR_REACTOR_XML_SCHEMA_SEE_LOG = "DEPLOYMENT_GENERATION_ERROR_REACTOR_XML_SCHEMA_SEE_LOG";

	public static final String DEPLOYMENT_GENERATION_ERROR_VOCAB_WSDL = "DEPLOYMENT_GENERATION_ERROR_VOCAB_WSDL";
	public static final String DEPLOYMENT_GENERATION_ERROR_VOCAB_WSDL_SEE_LOG = "DEPLOYMENT_GENERATION_ERROR_VOCAB_WSDL_SEE_LOG";
	public static final String DEPLOYMENT_GENERATION_ERROR_VOCAB_XML_SCHEMA = "DEPLOYMENT_GENERATION_ERROR_VOCAB_XML_SCHEMA";
	public static final String DEPLOYMENT_GENERATION_ERROR_VOCAB_XML_SCHEMA_SEE_LOG = "DEPLOYMENT_GENERATION_ERROR_VOCAB_XML_SCHEMA_SEE_LOG";

	/**
	 * The success keys mirror the error keys above, without SEE_LOG variants.
	 */
	public static final String DEPLOYMENT_GENERATION_SUCCESS_REACTOR_WSDL = "DEPLOYMENT_GENERATION_SUCCESS_REACTOR_WSDL";
	public static final String DEPLOYMENT_GENERATION_SUCCESS_REACTOR_XML_SCHEMA = "DEPLOYMENT_GENERATION_SUCCESS_REACTOR_XML_SCHEMA";
		
	public static final String DEPLOYMENT_GENERATION_SUCCESS_VOCAB_WSDL = "DEPLOYMENT_GENERATION_SUCCESS_VOCAB_WSDL";
	public static final String DEPLOYMENT_GENERATION_SUCCESS_VOCAB_XML_SCHEMA = "DEPLOYMENT_GENERATION_SUCCESS_VOCAB_XML_SCHEMA";
	public static final String DEPLOYMENT_GENERATION_WSDL_BEGIN ="DEPLOYMENT_GENERATION_WSDL_BEGIN";
	public static final String DEPLOYMENT_GENERATION_XML_SCHEMA_BEGIN = "DEPLOYMENT_GENERATION_XML_SCHEMA_BEGIN";
	public static final String DEPLOYMENT_IMPLICIT_JAVA_OBJECTS = "DEPLOYMENT_IMPLICIT_JAVA_OBJECTS";
	public static final String DEPLOYMENT_INVALID_CDD_EXTENSION = "DEPLOYMENT_INVALID_CDD_EXTENSION";
	public static final String DEPLOYMENT_INVALID_DRADAZA_HEADER = "DEPLOYMENT_INVALID_DRADAZA_HEADER";
	public static final String DEPLOYMENT_INVALID_CVJ_EXTENSION = "DEPLOYMENT_INVALID_CVJ_EXTENSION";
	public static final String DEPLOYMENT_JVM_OUT_OF_MEMORY = "DEPLOYMENT_JVM_OUT_OF_MEMORY";

	/**
	 * The HEADER_ keys name deployment list column headers.
	 */
	public static final String DEPLOYMENT_LABEL_DRADAZA_LIST_TABLE_WRAPPER_KEY = "DEPLOYMENT_LABEL_DRADAZA_LIST_TABLE_WRAPPER_KEY";
	public static final String DEPLOYMENT_LABEL_DRADAZA_LIST_ADD_BUTTON_KEY = "DEPLOYMENT_LABEL_DRADAZA_LIST_ADD_BUTTON_KEY";
	public static final String DEPLOYMENT_LABEL_DRADAZA_LIST_SAVE_DEPLOYMENT_FILE_BUTTON_KEY = "DEPLOYMENT_LABEL_DRADAZA_LIST_SAVE_DEPLOYMENT_FILE_BUTTON_KEY";
	public static final String DEPLOYMENT_LABEL_DRADAZA_LIST_DELETE_BUTTON_KEY = "DEPLOYMENT_LABEL_DRADAZA_LIST_DELETE_BUTTON_KEY";
	public static final String DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_DECISION_SERVICE_NAME = "DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_DECISION_SERVICE_NAME";
	public static final String DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_DECISION_SERVICE_RULE_SET = "DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_DECISION_SERVICE_RULE_SET";
	public static final String DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_DECISION_SERVICE_VERSION = "DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_DECISION_SERVICE_VERSION";	
	public static final String DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_DECISION_SERVICE_VERSION_LABEL = "DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_DECISION_SERVICE_VERSION_LABEL";
	public static final String DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_EFFECTIVE_DATE_START = "DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_EFFECTIVE_DATE_START";
	public static final String DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_EFFECTIVE_DATE_STOP = "DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_EFFECTIVE_DATE_STOP";
	public static final String DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_DYNAMIC_RELOAD = "DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_DYNAMIC_RELOAD";
	public static final String DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_MAXIMUM_POOL_SIZE = "DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_MAXIMUM_POOL_SIZE";
	public static final String DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_MINIMUM_POOL_SIZE = "DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_MINIMUM_POOL_SIZE";
	public static final String DEPLOYMENT_LABEL_DRADAZA_LIST_XML_MESSAGING_STYLE = "DEPLOYMENT_LABEL_DRADAZA_LIST_XML_MESSAGING_STYLE";
	public static final String DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_DYNAMIC_DATABASE_ACCESS = "DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_DYNAMIC_DATABASE_ACCESS";
	public static final String DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_RETURN_ENTITIES_MODE = "DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_RETURN_ENTITIES_MODE";
	public static final String DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_DYNAMIC_DATABASE_PROPERTIES_URI = "DEPLOYMENT_LABEL_DRADAZA_LIST_HEADER_DYNAMIC_DATABASE_PROPERTIES_URI";
	public static final String DEPLOYMENT_LABEL_GLOBAL_GENERATE_BUTTON_KEY = "DEPLOYMENT_LABEL_GLOBAL_GENERATE_BUTTON_KEY";
	public static final String DEPLOYMENT_LABEL_SERVICE_CONTRACT_EXECUTE_BUTTON_KEY =  "DEPLOYMENT_LABEL_SERVICE_CONTRACT_EXECUTE_BUTTON_KEY";
	public static final String DEPLOYMENT_LABEL_VOBABULARY_FILE_KEY = "DEPLOYMENT_LABEL_VOBABULARY_FILE_KEY";
	public static final String DEPLOYMENT_LABEL_WORK_DOC_ENTITY_LIST = "DEPLOYMENT_LABEL_WORK_DOC_ENTITY_LIST";
	public static final String DEPLOYMENT_DATABASE_ACCESS_PROPERTIES_FILECHOOSER_NAME = "DEPLOYMENT_DATABASE_ACCESS_PROPERTIES_FILECHOOSER_NAME";

	// Properties strings
	public static final String DEPLOYMENT_MSG_STRUCT_AUTO_LOCAL_KEY			= "DEPLOYMENT_MSG_STRUCT_AUTO_LOCAL_KEY";
	/**
	 * Local keys for choices: message structure auto, flat or hierarchical; database access none,
	 * read only or read write; return entities all, or incoming and new.
	 */
	public static final String DEPLOYMENT_MSG_STRUCT_FLAT_LOCAL_KEY			= "DEPLOYMENT_MSG_STRUCT_FLAT_LOCAL_KEY";
	public static final String DEPLOYMENT_MSG_STRUCT_HIER_LOCAL_KEY			= "DEPLOYMENT_MSG_STRUCT_HIER_LOCAL_KEY";
	/**
	 * Named after no access and after DYNAMIC_DATABASE_ACCESS_READ_ONLY (R) and
	 * DYNAMIC_DATABASE_ACCESS_READ_WRITE (RW).
	 */
	public static final String DEPLOYMENT_DYNAMIC_DATABASE_ACCESS_NONE_LOCAL_KEY		= "DEPLOYMENT_DYNAMIC_DATABASE_ACCESS_NONE_LOCAL_KEY";
	public static final String DEPLOYMENT_DYNAMIC_DATABASE_ACCESS_READ_ONLY_LOCAL_KEY		= "DEPLOYMENT_DYNAMIC_DATABASE_ACCESS_READ_ONLY_LOCAL_KEY";
	public static final String DEPLOYMENT_DYNAMIC_DATABASE_ACCESS_READ_WRITE_LOCAL_KEY		= "DEPLOYMENT_DYNAMIC_DATABASE_ACCESS_READ_WRITE_LOCAL_KEY";
	/**
	 * Named after RETURN_ENTITIES_MODE_ALL_INSTANCES (ALL) and
	 * RETURN_ENTITIES_MODE_INCOMING_NEW_INSTANCES (IN).
	 */
	public static final String DEPLOYMENT_RETURN_ENTITIES_MODE_ALL_INSTANCES_LOCAL_KEY		= "DEPLOYMENT_RETURN_ENTITIES_MODE_ALL_INSTANCES_LOCAL_KEY";
	public static final String DEPLOYMENT_RETURN_ENTITIES_MODE_INCOMING_NEW_INSTANCES_LOCAL_KEY		= "DEPLOYMENT_RETURN_ENTITIES_MODE_INCOMING_NEW_INSTANCES_LOCAL_KEY";
	public static final String DEPLOYMENT_NEW_CDD_TITLE_LOCAL_KEY			= "DEPLOYMENT_NEW_CDD_TITLE_LOCAL_KEY";

	// CC Deployment resource string keys
	public static final String DEPLOYMENT_NOT_ALL_SAME_VOCAB				= "DEPLOYMENT_NOT_ALL_SAME_VOCAB";
	/**
	 * The tab alignment is only layout; each value still repeats its field name exactly.
	 */
	public static final String DEPLOYMENT_OPEN_VOCAB_FILE_CHOOSER_MESSAGE_KEY	= "DEPLOYMENT_OPEN_VOCAB_FILE_CHOOSER_MESSAGE_KEY";
	public static final String DEPLOYMENT_READ_ONLY_FILE					= "DEPLOYMENT_READ_ONLY_FILE";
	/**
	 * Reload yes and reload no are separate keys.
	 */
	public static final String DEPLOYMENT_RELOAD_NO_LOCAL_KEY				= "DEPLOYMENT_RELOAD_NO_LOCAL_KEY";
	public static final String DEPLOYMENT_RELOAD_YES_LOCAL_KEY				= "DEPLOYMENT_RELOAD_YES_LOCAL_KEY";
	public static final String DEPLOYMENT_SAVE_CURRENT_CDD					= "DEPLOYMENT_SAVE_CURRENT_CDD";
	public static final String DEPLOYMENT_SAVE_YOUR_CDD					= "DEPLOYMENT_SAVE_YOUR_CDD";
	public static final String DEPLOYMENT_SERVICE_CONTRACT_REF_NAME			= "DEPLOYMENT_SERVICE_CONTRACT_REF_NAME";
	public static final String DEPLOYMENT_SERVICE_CONTRACT_SPEC				= "DEPLOYMENT_SERVICE_CONTRACT_SPEC";
	public static final String DEPLOYMENT_STATUS_BAR_READY					= "DEPLOYMENT_STATUS_BAR_READY";
	/**
	 * The four error status keys match the four progress keys further down. Each generation step,
	 * WSDL or XML schema for dradaza or vocabulary, has one of each.
	 */
	public static final String DEPLOYMENT_STATUS_ERROR_GENERATING_WSDL_DRADAZA			= "DEPLOYMENT_STATUS_ERROR_GENERATING_WSDL_DRADAZA";
	public static final String DEPLOYMENT_STATUS_ERROR_GENERATING_WSDL_VOCABULARY				= "DEPLOYMENT_STATUS_ERROR_GENERATING_WSDL_VOCABULARY";
	public static final String DEPLOYMENT_STATUS_ERROR_GENERATING_XML_SCHEMA_DRADAZA			= "DEPLOYMENT_STATUS_ERROR_GENERATING_XML_SCHEMA_DRADAZA";
	public static final String DEPLOYMENT_STATUS_ERROR_GENERATING_XML_SCHEMA_VOCABULARY			= "DEPLOYMENT_STATUS_ERROR_GENERATING_XML_SCHEMA_VOCABULARY";
	public static final String DEPLOYMENT_STATUS_ERROR_OPEN					= "DEPLOYMENT_STATUS_ERROR_OPEN";
	/**
	 * This error key pairs with the two retrieving keys below. Those split by dradaza and
	 * vocabulary, while this one does not.
	 */
	public static final String DEPLOYMENT_STATUS_ERROR_RETRIEVING_WORK_DOC_ENTITIES		= "DEPLOYMENT_STATUS_ERROR_RETRIEVING_WORK_DOC_ENTITIES";
	public static final String DEPLOYMENT_STATUS_ERROR_SAVING				= "DEPLOYMENT_STATUS_ERROR_SAVING";
	public static final String DEPLOYMENT_STATUS_GENERATING_WSDL_DRADAZA				= "DEPLOYMENT_STATUS_GENERATING_WSDL_DRADAZA";
	public static final String DEPLOYMENT_STATUS_GENERATING_WSDL_VOCABULARY					= "DEPLOYMENT_STATUS_GENERATING_WSDL_VOCABULARY";
	public static final String DEPLOYMENT_STATUS_GENERATING_XML_SCHEMA_DRADAZA					= "DEPLOYMENT_STATUS_GENERATING_XML_SCHEMA_DRADAZA";
	public static final String DEPLOYMENT_STATUS_GENERATING_XML_SCHEMA_VOCABULARY				= "DEPLOYMENT_STATUS_GENERATING_XML_SCHEMA_VOCABULARY";
	public static final String DEPLOYMENT_STATUS_OPENING					= "DEPLOYMENT_STATUS_OPENING";
	public static final String DEPLOYMENT_STATUS_RETRIEVING_WORK_DOC_ENTITIES_DRADAZA		= "DEPLOYMENT_STATUS_RETRIEVING_WORK_DOC_ENTITIES_DRADAZA";
	public static final String DEPLOYMENT_STATUS_RETRIEVING_WORK_DOC_ENTITIES_VOCABULARY		= "DEPLOYMENT_STATUS_RETRIEVING_WORK_DOC_ENTITIES_VOCABULARY";
	public static final String DEPLOYMENT_STATUS_SAVING						= "DEPLOYMENT_STATUS_SAVING";
	public static final String DEPLOYMENT_UNABLE_TO_SAVE					= "DEPLOYMENT_UNABLE_TO_SAVE";
	public static final String DEPLOYMENT_UPDATE_WORK_DOC_ENTITY				= "DEPLOYMENT_UPDATE_WORK_DOC_ENTITY";
	public static final String DEPLOYMENT_UPDATE_WORK_DOC_ENTITY_EMPTY_STRING	= "DEPLOYMENT_UPDATE_WORK_DOC_ENTITY_EMPTY_STRING";
	public static final String DEPLOYMENT_USE_VOCAB_LOOKUP					= "DEPLOYMENT_USE_VOCAB_LOOKUP";
	public static final String DEPLOYMENT_VALIDATION_DRADAZA_LIST			= "DEPLOYMENT_VALIDATION_DRADAZA_LIST";
	public static final String DEPLOYMENT_VALIDATION_DECISION_SERVICE			= "DEPLOYMENT_VALIDATION_DECISION_SERVICE";
	public static final String DEPLOYMENT_VALIDATION_VOCABULARY_SERVICE			= "DEPLOYMENT_VALIDATION_VOCABULARY_SERVICE";
	public static final String DEPLOYMENT_VOCAB_OF_DRADAZA_USED				= "DEPLOYMENT_VOCAB_OF_DRADAZA_USED";
	public static final String DEPLOYMENT_UNAVAILABLE_VALUE							= "DEPLOYMENT_UNAVAILABLE_VALUE";

	// The string constants below are used for resource (properties) lookups
	public static final String DESIGNER_CHOOSER_ARCHIVE_TYPES					= "DESIGNER_CHOOSER_ARCHIVE_TYPES";
	/**
	 * Chooser keys for resource lookups, each value repeating its field name.
	 */
	public static final String DESIGNER_CHOOSER_DEPLOYMENT_EXISTS				= "DESIGNER_CHOOSER_DEPLOYMENT_EXISTS";
	public static final String DESIGNER_CHOOSER_DATABASE_ACCESS_PROPERTIES_EXISTS = "DESIGNER_CHOOSER_DATABASE_ACCESS_PROPERTIES_EXISTS";
	public static final String DESIGNER_CHOOSER_DIRECTORY_IS_READ_ONLY			= "DESIGNER_CHOOSER_DIRECTORY_IS_READ_ONLY";
	public static final String DESIGNER_CHOOSER_FILE_DOES_NOT_EXIST			= "DESIGNER_CHOOSER_FILE_DOES_NOT_EXIST";
	public static final String DESIGNER_CHOOSER_FILE_IS_CURRENTLY_OPEN			= "DESIGNER_CHOOSER_FILE_IS_CURRENTLY_OPEN";
	public static final String DESIGNER_CHOOSER_FILE_IS_READ_ONLY				= "DESIGNER_CHOOSER_FILE_IS_READ_ONLY";
	public static final String DESIGNER_CHOOSER_INVALID_FILE_EXT				= "DESIGNER_CHOOSER_INVALID_FILE_EXT";
	public static final String DESIGNER_CHOOSER_INVALID_FILE_NAME				= "DESIGNER_CHOOSER_INVALID_FILE_NAME";
	/**
	 * The four overwriting keys cover dradaza, test, vocabulary and XML data files. Each file
	 * type has its own text.
	 */
	public static final String DESIGNER_CHOOSER_OVERWRITING_DRADAZA			= "DESIGNER_CHOOSER_OVERWRITING_DRADAZA";
	public static final String DESIGNER_CHOOSER_OVERWRITING_TEST				= "DESIGNER_CHOOSER_OVERWRITING_TEST";
	public static final String DESIGNER_CHOOSER_OVERWRITING_VOCABULARY = "DESIGNER_CHOOSER_OVERWRITING_VOCABULARY";
	public static final String DESIGNER_CHOOSER_OVERWRITING_XML_DATA = "DESIGNER_CHOOSER_OVERWRITING_XML_DATA";
	/**
	 * The DEGRADE keys sit beside their non-degrade counterparts, as AUTHORIZATION_DISPLAY does.
	 */
	public static final String DESIGNER_DESKTOP_AUTHORIZATION_DISPLAY			= "DESIGNER_DESKTOP_AUTHORIZATION_DISPLAY";
	public static final String DESIGNER_DESKTOP_DEGRADE_AUTHORIZATION_DISPLAY = "DESIGNER_DESKTOP_DEGRADE_AUTHORIZATION_DISPLAY";
	public static final String DESIGNER_DESKTOP_CLOSE_ALL_TESTS_WITH_THIS_VOCABULARY = "DESIGNER_DESKTOP_CLOSE_ALL_TESTS_WITH_THIS_VOCABULARY";
	public static final String DESIGNER_DESKTOP_CLOSE_ALL_WITH_THIS_VOCABULARY = "DESIGNER_DESKTOP_CLOSE_ALL_WITH_THIS_VOCABULARY";
	public static final String DESIGNER_DESKTOP_DRADAZA_ABOUT_DRADAZA			= "DESIGNER_DESKTOP_DRADAZA_ABOUT_DRADAZA";
	public static final String DESIGNER_DESKTOP_DRADAZA_AND_VOCAB_NEED_REGENERATION = "DESIGNER_DESKTOP_DRADAZA_AND_VOCAB_NEED_REGENERATION";
	public static final String DESIGNER_DESKTOP_DRADAZA_INVALID_FILE_EXT		= "DESIGNER_DESKTOP_DRADAZA_INVALID_FILE_EXT";
	public static final String DESIGNER_DESKTOP_DRADAZA_NEEDS_REGENERATION	= "DESIGNER_DESKTOP_DRADAZA_NEEDS_REGENERATION";
	public static final String DESIGNER_DESKTOP_DRADAZA_REACTOR_EXCEPTION		= "DESIGNER_DESKTOP_DRADAZA_REACTOR_EXCEPTION";
	public static final String DESIGNER_DESKTOP_DRADAZA_SAVE_ALL_BEFORE_OPENING = "DESIGNER_DESKTOP_DRADAZA_SAVE_ALL_BEFORE_OPENING";
	public static final String DESIGNER_DESKTOP_DRADAZA_SAVE_FAILED				= "DESIGNER_DESKTOP_DRADAZA_SAVE_FAILED";
	public static final String DESIGNER_DESKTOP_DELETE_RULESHEET				= "DESIGNER_DESKTOP_DELETE_RULESHEET";
	public static final String DESIGNER_DESKTOP_DEPLOYMENT_ERROR				= "DESIGNER_DESKTOP_DEPLOYMENT_ERROR";
	public static final String DESIGNER_DESKTOP_ERROR_COMPILING_OBJECTS			= "DESIGNER_DESKTOP_ERROR_COMPILING_OBJECTS";
	public static final String DESIGNER_DESKTOP_FAILED_TO_CREATE_NEW_TEST	= "DESIGNER_DESKTOP_FAILED_TO_CREATE_NEW_TEST";
	public static final String DESIGNER_DESKTOP_FILE_DOES_NOT_EXIST			= "DESIGNER_DESKTOP_FILE_DOES_NOT_EXIST";
	public static final String DESIGNER_DESKTOP_FIX_VOCABULARY			= "DESIGNER_DESKTOP_FIX_VOCABULARY";
	public static final String DESIGNER_DESKTOP_FRAMES_OPEN_NO_VOCAB	= "DESIGNER_DESKTOP_FRAMES_OPEN_NO_VOCAB";
	public static final String DESIGNER_DESKTOP_HELP_FILE_MISSING		= "DESIGNER_DESKTOP_HELP_FILE_MISSING";
	public static final String DESIGNER_DESKTOP_IMPROPER_JDBC = "DESIGNER_DESKTOP_IMPROPER_JDBC";
	public static final String DESIGNER_DESKTOP_IMPROPER_VOCAB_FILE_EXT = "DESIGNER_DESKTOP_IMPROPER_VOCAB_FILE_EXT";
	public static final String DESIGNER_DESKTOP_INCORRECT_FILE_EXTENSION = "DESIGNER_DESKTOP_INCORRECT_FILE_EXTENSION";
	public static final String DESIGNER_DESKTOP_INCORRECT_TEST_FILE_EXTENSION = "DESIGNER_DESKTOP_INCORRECT_TEST_FILE_EXTENSION";
	public static final String DESIGNER_DESKTOP_INVALID_FILENAME="DESIGNER_DESKTOP_INVALID_FILENAME";
	public static final String DESIGNER_DESKTOP_INVALID_IMPORT_XMI_PATH = "DESIGNER_DESKTOP_INVALID_IMPORT_XMI_PATH";
	public static final String DESIGNER_DESKTOP_ERROR_IMPORTING_XMI	= "DESIGNER_DESKTOP_ERROR_IMPORTING_XMI";
	public static final String DESIGNER_DESKTOP_INVALID_TEST_DATA_CONTINUE	= "DESIGNER_DESKTOP_INVALID_TEST_DATA_CONTINUE";
	public static final String DESIGNER_DESKTOP_INVALID_VOCAB_HEADER			= "DESIGNER_DESKTOP_INVALID_VOCAB_HEADER";
	public static final String DESIGNER_DESKTOP_MARKED_READ_ONLY			= "DESIGNER_DESKTOP_MARKED_READ_ONLY";
	public static final String DESIGNER_DESKTOP_NEW_VOCABULARY_MUST_BE_SAVED = "DESIGNER_DESKTOP_NEW_VOCABULARY_MUST_BE_SAVED";
	public static final String DESIGNER_DESKTOP_NOT_XMI_COMPLIANT		= "DESIGNER_DESKTOP_NOT_XMI_COMPLIANT";
	public static final String DESIGNER_DESKTOP_NOT_ECORE_COMPLIANT		= "DESIGNER_DESKTOP_NOT_ECORE_COMPLIANT";
	public static final String DESIGNER_DESKTOP_POPULATE_SUCCESS = "DESIGNER_DESKTOP_POPULATE_SUCCESS";
	public static final String DESIGNER_DESKTOP_POSSIBLE_VALUES_INVALID = "DESIGNER_DESKTOP_POSSIBLE_VALUES_INVALID";
	/**
	 * Read-only count keys for dradaza and tester URIs; DESIGNER_DESKTOP_READ_ONLY_HEADER is their
	 * header key.
	 */
	public static final String DESIGNER_DESKTOP_READ_ONLY_COUNT_DRADAZA_URI	= "DESIGNER_DESKTOP_READ_ONLY_COUNT_DRADAZA_URI";
	public static final String DESIGNER_DESKTOP_READ_ONLY_COUNT_TESTER_URI		= "DESIGNER_DESKTOP_READ_ONLY_COUNT_TESTER_URI";
	public static final String DESIGNER_DESKTOP_READ_ONLY_FILE					= "DESIGNER_DESKTOP_READ_ONLY_FILE";
	public static final String DESIGNER_DESKTOP_READ_ONLY_FILE_SAVE_TO_NEW	= "DESIGNER_DESKTOP_READ_ONLY_FILE_SAVE_TO_NEW";
	public static final String DESIGNER_DESKTOP_READ_ONLY_HEADER				= "DESIGNER_DESKTOP_READ_ONLY_HEADER";
	/**
	 * The recompile family has count keys for dradaza, tester and vocabulary URIs, with one
	 * header shared by all three.
	 */
	public static final String DESIGNER_DESKTOP_RECOMPILE_COUNT_DRADAZA_URI	= "DESIGNER_DESKTOP_RECOMPILE_COUNT_DRADAZA_URI";
	public static final String DESIGNER_DESKTOP_RECOMPILE_COUNT_TESTER_URI		= "DESIGNER_DESKTOP_RECOMPILE_COUNT_TESTER_URI";
	public static final String DESIGNER_DESKTOP_RECOMPILE_COUNT_VOCAB_URI		= "DESIGNER_DESKTOP_RECOMPILE_COUNT_VOCAB_URI";
	public static final String DESIGNER_DESKTOP_RECOMPILE_HEADER				= "DESIGNER_DESKTOP_RECOMPILE_HEADER";
	/**
	 * The degrade counts mirror the recompile counts: dradaza, tester and vocab URIs, plus one
	 * header.
	 */
	public static final String DESIGNER_DESKTOP_DEGRADE_COUNT_DRADAZA_URI = "DESIGNER_DESKTOP_DEGRADE_COUNT_DRADAZA_URI";
	public static final String DESIGNER_DESKTOP_DEGRADE_COUNT_TESTER_URI = "DESIGNER_DESKTOP_DEGRADE_COUNT_TESTER_URI";
	public static final String DESIGNER_DESKTOP_DEGRADE_COUNT_VOCAB_URI = "DESIGNER_DESKTOP_DEGRADE_COUNT_VOCAB_URI";
	public static final String DESIGNER_DESKTOP_DEGRADE_HEADER = "DESIGNER_DESKTOP_DEGRADE_HEADER";
	/**
	 * The regeneration outcome keys cover separate results: dradaza only (fail, needs CDOs,
	 * success), vocabulary with dradaza (fail, success), and vocabulary alone (OK).
	 */
	public static final String DESIGNER_DESKTOP_REGENERATION_COMPLETE_DRADAZA_FAIL = "DESIGNER_DESKTOP_REGENERATION_COMPLETE_DRADAZA_FAIL";
	public static final String DESIGNER_DESKTOP_REGENERATION_COMPLETE_DRADAZA_NEEDS_CDOS = "DESIGNER_DESKTOP_REGENERATION_COMPLETE_DRADAZA_NEEDS_CDOS";
	public static final String DESIGNER_DESKTOP_REGENERATION_COMPLETE_DRADAZA_SUCCESS = "DESIGNER_DESKTOP_REGENERATION_COMPLETE_DRADAZA_SUCCESS";
	public static final String DESIGNER_DESKTOP_REGENERATION_COMPLETE_VOCAB_DRADAZA_FAIL = "DESIGNER_DESKTOP_REGENERATION_COMPLETE_VOCAB_DRADAZA_FAIL";
	public static final String DESIGNER_DESKTOP_REGENERATION_COMPLETE_VOCAB_DRADAZA_SUCCESS = "DESIGNER_DESKTOP_REGENERATION_COMPLETE_VOCAB_DRADAZA_SUCCESS";
	public static final String DESIGNER_DESKTOP_REGENERATION_COMPLETE_VOCAB_OK = "DESIGNER_DESKTOP_REGENERATION_COMPLETE_VOCAB_OK";
	/**
	 * DESIGNER_FRAME_DRADAZA_SAVE_CHANGES further down is a separate key from this one.
	 */
	public static final String DESIGNER_DESKTOP_SAVE_CHANGES					= "DESIGNER_DESKTOP_SAVE_CHANGES";
	public static final String DESIGNER_DESKTOP_SWITCHING_TO_NEW_VOCABULARY = "DESIGNER_DESKTOP_SWITCHING_TO_NEW_VOCABULARY";
	public static final String DESIGNER_DESKTOP_TEST_INVALID_FILE_EXT			= "DESIGNER_DESKTOP_TEST_INVALID_FILE_EXT";
	public static final String DESIGNER_DESKTOP_TEST_SAVE_FAILED				= "DESIGNER_DESKTOP_TEST_SAVE_FAILED";
	public static final String DESIGNER_DESKTOP_UNABLE_TO_ACCESS_REGISTRY				= "DESIGNER_DESKTOP_UNABLE_TO_ACCESS_REGISTRY";
	public static final String DESIGNER_DESKTOP_UNABLE_TO_ACTIVATE_FRAME		= "DESIGNER_DESKTOP_UNABLE_TO_ACTIVATE_FRAME";
	/**
	 * UNABLE_TO_ACTIVATE comes in general, internal frame, tester frame and vocab frame forms.
	 */
	public static final String DESIGNER_DESKTOP_UNABLE_TO_ACTIVATE_INTERNAL_FRAME			= "DESIGNER_DESKTOP_UNABLE_TO_ACTIVATE_INTERNAL_FRAME";
	public static final String DESIGNER_DESKTOP_UNABLE_TO_ACTIVATE_TESTER_FRAME				= "DESIGNER_DESKTOP_UNABLE_TO_ACTIVATE_TESTER_FRAME";
	public static final String DESIGNER_DESKTOP_UNABLE_TO_ACTIVATE_VOCAB_FRAME				= "DESIGNER_DESKTOP_UNABLE_TO_ACTIVATE_VOCAB_FRAME";
	public static final String DESIGNER_DESKTOP_UNABLE_TO_ALTER_LOOKNFEEL	= "DESIGNER_DESKTOP_UNABLE_TO_ALTER_LOOKNFEEL";
	public static final String DESIGNER_DESKTOP_UNABLE_TO_CLOSE_ACTIVATE_VOCAB_FRAME		= "DESIGNER_DESKTOP_UNABLE_TO_CLOSE_ACTIVATE_VOCAB_FRAME";
	public static final String DESIGNER_DESKTOP_UNABLE_TO_CLOSE_FRAME			= "DESIGNER_DESKTOP_UNABLE_TO_CLOSE_FRAME";
	public static final String DESIGNER_DESKTOP_UNABLE_TO_CONTINUE_XMI_IMPORT	= "DESIGNER_DESKTOP_UNABLE_TO_CONTINUE_XMI_IMPORT";
	public static final String DESIGNER_DESKTOP_UNABLE_TO_CREATE_NEW_VOCAB		= "DESIGNER_DESKTOP_UNABLE_TO_CREATE_NEW_VOCAB";
	/**
	 * Two separate DE_ICON keys for frames.
	 */
	public static final String DESIGNER_DESKTOP_UNABLE_TO_DE_ICON_OR_FRAME		= "DESIGNER_DESKTOP_UNABLE_TO_DE_ICON_OR_FRAME";
	public static final String DESIGNER_DESKTOP_UNABLE_TO_DE_ICON_OR_RESTORE_FRAME			= "DESIGNER_DESKTOP_UNABLE_TO_DE_ICON_OR_RESTORE_FRAME";
	public static final String DESIGNER_DESKTOP_UNABLE_TO_DELETE_RULESHEET	= "DESIGNER_DESKTOP_UNABLE_TO_DELETE_RULESHEET";
	public static final String DESIGNER_DESKTOP_UNABLE_TO_DEPLOY_INVALID_RULES	= "DESIGNER_DESKTOP_UNABLE_TO_DEPLOY_INVALID_RULES";
	public static final String DESIGNER_DESKTOP_UNABLE_TO_DEPLOY_NO_RULES		= "DESIGNER_DESKTOP_UNABLE_TO_DEPLOY_NO_RULES";
	public static final String DESIGNER_DESKTOP_UNABLE_TO_ESTABLISH_DRADAZA_HOME	= "DESIGNER_DESKTOP_UNABLE_TO_ESTABLISH_DRADAZA_HOME";
	public static final String DESIGNER_DESKTOP_UNABLE_TO_CREATE_CLASSLOADER_FOR_RULESET	= "DESIGNER_DESKTOP_UNABLE_TO_CREATE_CLASSLOADER_FOR_RULESET";
	public static final String DESIGNER_DESKTOP_UNABLE_TO_GET_LICENSE_INFO		= "DESIGNER_DESKTOP_UNABLE_TO_GET_LICENSE_INFO";
  //************************************************************************************************************
  //************************************************************************************************************
  //  Designer Desktop messages
  //************************************************************************************************************
  //************************************************************************************************************
  public static final String DESIGNER_DESKTOP_UNABLE_TO_IMPORT_DOC = "DESIGNER_DESKTOP_UNABLE_TO_IMPORT_DOC";
  /**
   * UNABLE_TO_SAVE and UNABLE_TO_SAVE_2 are separate keys with their own entries.
   */
  public static final String DESIGNER_DESKTOP_UNABLE_TO_IMPORT_TEST_TREE = "DESIGNER_DESKTOP_UNABLE_TO_IMPORT_TEST_TREE";
  public static final String DESIGNER_DESKTOP_UNABLE_TO_INSERT_NEW_RULE = "DESIGNER_DESKTOP_UNABLE_TO_INSERT_NEW_RULE";
  public static final String DESIGNER_DESKTOP_UNABLE_TO_OPEN = "DESIGNER_DESKTOP_UNABLE_TO_OPEN";
  public static final String DESIGNER_DESKTOP_UNABLE_TO_READ_DOC = "DESIGNER_DESKTOP_UNABLE_TO_READ_DOC";
  public static final String DESIGNER_DESKTOP_UNABLE_TO_REIMPORT_READ_ONLY_VOCAB = "DESIGNER_DESKTOP_UNABLE_TO_REIMPORT_READ_ONLY_VOCAB";
  public static final String DESIGNER_DESKTOP_UNABLE_TO_REIMPORT_VOCAB_TRY_AGAIN = "DESIGNER_DESKTOP_UNABLE_TO_REIMPORT_VOCAB_TRY_AGAIN";
  public static final String DESIGNER_DESKTOP_UNABLE_TO_SAVE = "DESIGNER_DESKTOP_UNABLE_TO_SAVE";
  public static final String DESIGNER_DESKTOP_UNABLE_TO_SAVE_2 = "DESIGNER_DESKTOP_UNABLE_TO_SAVE_2";
  public static final String DESIGNER_DESKTOP_UNABLE_TO_SAVE_READ_ONLY = "DESIGNER_DESKTOP_UNABLE_TO_SAVE_READ_ONLY";
  public static final String DESIGNER_DESKTOP_UNABLE_TO_SAVE_TEST = "DESIGNER_DESKTOP_UNABLE_TO_SAVE_TEST";
  public static final String DESIGNER_DESKTOP_UNABLE_TO_SAVE_TEST_FRAME = "DESIGNER_DESKTOP_UNABLE_TO_SAVE_TEST_FRAME";
  /**
   * Upgrade result keys for dradaza, tester and vocab outcomes, plus a header.
   */
  public static final String DESIGNER_DESKTOP_UPGRADE_RESULTS_DRADAZA = "DESIGNER_DESKTOP_UPGRADE_RESULTS_DRADAZA";
  public static final String DESIGNER_DESKTOP_UPGRADE_RESULTS_DRADAZA_FAILED = "DESIGNER_DESKTOP_UPGRADE_RESULTS_DRADAZA_FAILED";
  public static final String DESIGNER_DESKTOP_UPGRADE_RESULTS_HEADER = "DESIGNER_DESKTOP_UPGRADE_RESULTS_HEADER";
  public static final String DESIGNER_DESKTOP_UPGRADE_RESULTS_SAVE_SUCCESS_ERRORS = "DESIGNER_DESKTOP_UPGRADE_RESULTS_SAVE_SUCCESS_ERRORS";
  public static final String DESIGNER_DESKTOP_UPGRADE_RESULTS_SUCCESS = "DESIGNER_DESKTOP_UPGRADE_RESULTS_SUCCESS";
  public static final String DESIGNER_DESKTOP_UPGRADE_RESULTS_TESTER_FAILED = "DESIGNER_DESKTOP_UPGRADE_RESULTS_TESTER_FAILED";
  public static final String DESIGNER_DESKTOP_UPGRADE_RESULTS_TESTER_SUCCESS = "DESIGNER_DESKTOP_UPGRADE_RESULTS_TESTER_SUCCESS";
  public static final String DESIGNER_DESKTOP_UPGRADE_RESULTS_VOCAB_SUCCESS = "DESIGNER_DESKTOP_UPGRADE_RESULTS_VOCAB_SUCCESS";
  public static final String DESIGNER_DESKTOP_UPGRADE_VOCAB_DIRECTORY_IS_READ_ONLY = "DESIGNER_DESKTOP_UPGRADE_VOCAB_DIRECTORY_IS_READ_ONLY";
  public static final String DESIGNER_DESKTOP_UPGRADE_VOCAB_FILE_IS_READ_ONLY = "DESIGNER_DESKTOP_UPGRADE_VOCAB_FILE_IS_READ_ONLY";
  public static final String DESIGNER_DESKTOP_VOCAB_NEEDS_REGENERATION = "DESIGNER_DESKTOP_VOCAB_NEEDS_REGENERATION";
  public static final String DESIGNER_DESKTOP_VOCAB_REGENERATE_FAILED = "DESIGNER_DESKTOP_VOCAB_REGENERATE_FAILED";
  public static final String DESIGNER_DESKTOP_VOCAB_REGENERATION = "DESIGNER_DESKTOP_VOCAB_REGENERATION";
  public static final String DESIGNER_DESKTOP_VOCAB_REGENERATION_LATER = "DESIGNER_DESKTOP_VOCAB_REGENERATION_LATER";
  public static final String DESIGNER_DESKTOP_VOCAB_SAVE_FAILED = "DESIGNER_DESKTOP_VOCAB_SAVE_FAILED";
  /**
   * Mapping validation keys: a valid result, a title and heading for invalid results, and one key
   * for each kind of finding.
   */
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_VALID = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_VALID";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_INVALID_TITLE = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_INVALID_TITLE";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_INVALID_HEADING = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_INVALID_HEADING";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ENTITY_MESSAGE = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ENTITY_MESSAGE";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ATTRIBUTE_MESSAGE = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ATTRIBUTE_MESSAGE";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ASSOCIATION_MESSAGE = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ASSOCIATION_MESSAGE";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_NO_MATCHING_TABLE = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_NO_MATCHING_TABLE";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_INVALID_TABLE = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_INVALID_TABLE";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_NO_MATCHING_COLUMN = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_NO_MATCHING_COLUMN";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_INVALID_COLUMN = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_INVALID_COLUMN";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_DATA_TYPE_MISMATCH = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_DATA_TYPE_MISMATCH";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_NO_JOIN_EXPRESSION = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_NO_JOIN_EXPRESSION";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_BAD_JOIN_EXPRESSION = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_BAD_JOIN_EXPRESSION";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_NO_PRIMARY_KEY = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_NO_PRIMARY_KEY";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_PRIMARY_KEY_MISMATCH = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_PRIMARY_KEY_MISMATCH";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_APPLICATION_ENTITY_STRATEGY_NOT_SUPPORTED = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_APPLICATION_ENTITY_STRATEGY_NOT_SUPPORTED";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_DATASTORE_ENTITY_STRATEGY_NOT_SUPPORTED = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_DATASTORE_ENTITY_STRATEGY_NOT_SUPPORTED";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_JOIN_EXPRESSION_TYPE_MISMATCH = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_JOIN_EXPRESSION_TYPE_MISMATCH";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ERROR_FROM_JPOX = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ERROR_FROM_JPOX";
  public static final String DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_DEPENDENT_ENTITY = "DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_DEPENDENT_ENTITY";
  /**
   * The tester has its own title and heading keys for invalid mappings, separate from the vocab
   * ones above.
   */
  public static final String DESIGNER_DESKTOP_TESTER_DATABASE_MAPPINGS_INVALID_TITLE = "DESIGNER_DESKTOP_TESTER_DATABASE_MAPPINGS_INVALID_TITLE";
  public static final String DESIGNER_DESKTOP_TESTER_DATABASE_MAPPINGS_INVALID_HEADING = "DESIGNER_DESKTOP_TESTER_DATABASE_MAPPINGS_INVALID_HEADING";
  public static final String DESIGNER_DESKTOP_VOCABULARY_INVALID_FILE_EXT = "DESIGNER_DESKTOP_VOCABULARY_INVALID_FILE_EXT";
  public static final String DESIGNER_DESKTOP_WRONG_FILE_EXT = "DESIGNER_DESKTOP_WRONG_FILE_EXT";
  /**
   * XMI import keys for a read-only directory and for overwrite warnings.
   */
  public static final String DESIGNER_DESKTOP_XMI_IMPORT_DIRECTORY_IS_READ_ONLY = "DESIGNER_DESKTOP_XMI_IMPORT_DIRECTORY_IS_READ_ONLY";
  public static final String DESIGNER_DESKTOP_XMI_WILL_OVERWRITE_GENERATE_SAME_NAME = "DESIGNER_DESKTOP_XMI_WILL_OVERWRITE_GENERATE_SAME_NAME";
  public static final String DESIGNER_DESKTOP_XMI_WILL_OVERWRITE_GENERATE_SAME_READ_ONLY = "DESIGNER_DESKTOP_XMI_WILL_OVERWRITE_GENERATE_SAME_READ_ONLY";
  public static final String DESIGNER_DESKTOP_XML_NOT_OMG_COMPLIANT = "DESIGNER_DESKTOP_XML_NOT_OMG_COMPLIANT";

  //************************************************************************************************************
  //************************************************************************************************************
  //  Designer Frame - DRADAZA file messages
  //************************************************************************************************************
  //************************************************************************************************************
  public static final String DESIGNER_FRAME_DRADAZA_BROKEN_RULES = "DESIGNER_FRAME_DRADAZA_BROKEN_RULES";
  /**
   * Keys in this group carry the DESIGNER_FRAME_DRADAZA_ prefix. The prefix keeps them apart from
   * desktop keys with similar endings, such as the UNABLE_TO_SAVE variants.
   */
  public static final String DESIGNER_FRAME_DRADAZA_CCNAMEMAP_NULL = "DESIGNER_FRAME_DRADAZA_CCNAMEMAP_NULL";
  /**
   * Prompts for continuing to close, cutting a rulesheet and a duplicate rule.
   */
  public static final String DESIGNER_FRAME_DRADAZA_CONTINUE_CLOSING = "DESIGNER_FRAME_DRADAZA_CONTINUE_CLOSING";
  public static final String DESIGNER_FRAME_DRADAZA_CUT_RULESHEET = "DESIGNER_FRAME_DRADAZA_CUT_RULESHEET";
  public static final String DESIGNER_FRAME_DRADAZA_DUPLICATE_RULE = "DESIGNER_FRAME_DRADAZA_DUPLICATE_RULE";
  public static final String DESIGNER_FRAME_DRADAZA_INVALID_ACTION_NAME = "DESIGNER_FRAME_DRADAZA_INVALID_ACTION_NAME";
  public static final String DESIGNER_FRAME_DRADAZA_INVALID_RULE = "DESIGNER_FRAME_DRADAZA_INVALID_RULE";
  public static final String DESIGNER_FRAME_DRADAZA_INVALID_RULESHEET_DUP_NAME = "DESIGNER_FRAME_DRADAZA_INVALID_RULESHEET_DUP_NAME";
  public static final String DESIGNER_FRAME_DRADAZA_INVALID_RULESHEET_NAME = "DESIGNER_FRAME_DRADAZA_INVALID_RULESHEET_NAME";
  public static final String DESIGNER_FRAME_DRADAZA_NEW_NAME_INVALID = "DESIGNER_FRAME_DRADAZA_NEW_NAME_INVALID";
  /**
   * NEW_NAME_INVALID and NEW_NAME_TOO_LONG tell a bad name apart from one that is too long.
   */
  public static final String DESIGNER_FRAME_DRADAZA_NEW_NAME_TOO_LONG = "DESIGNER_FRAME_DRADAZA_NEW_NAME_TOO_LONG";
  public static final String DESIGNER_FRAME_DRADAZA_NO_FILE_EXTENSION = "DESIGNER_FRAME_DRADAZA_NO_FILE_EXTENSION";
  public static final String DESIGNER_FRAME_DRADAZA_NO_LOGICAL_LOOPS = "DESIGNER_FRAME_DRADAZA_NO_LOGICAL_LOOPS";
  public static final String DESIGNER_FRAME_DRADAZA_OK_TO_CONTINUE = "DESIGNER_FRAME_DRADAZA_OK_TO_CONTINUE";
  public static final String DESIGNER_FRAME_DRADAZA_RETRY_SAVE_OPERATION = "DESIGNER_FRAME_DRADAZA_RETRY_SAVE_OPERATION";
  public static final String DESIGNER_FRAME_DRADAZA_SAVE_CHANGES = "DESIGNER_FRAME_DRADAZA_SAVE_CHANGES";
  public static final String DESIGNER_FRAME_DRADAZA_SAVE_NEW = "DESIGNER_FRAME_DRADAZA_SAVE_NEW";
  public static final String DESIGNER_FRAME_DRADAZA_UNABLE_TO_CREATE_NEW_DRADAZA = "DESIGNER_FRAME_DRADAZA_UNABLE_TO_CREATE_NEW_DRADAZA";
  public static final String DESIGNER_FRAME_DRADAZA_UNABLE_TO_DELETE_RULESHEET = "DESIGNER_FRAME_DRADAZA_UNABLE_TO_DELETE_RULESHEET";
  public static final String DESIGNER_FRAME_DRADAZA_UNABLE_TO_FIND_VOCAB = "DESIGNER_FRAME_DRADAZA_UNABLE_TO_FIND_VOCAB";
  public static final String DESIGNER_FRAME_DRADAZA_UNABLE_TO_FINISH_VALIDATION = "DESIGNER_FRAME_DRADAZA_UNABLE_TO_FINISH_VALIDATION";
  public static final String DESIGNER_FRAME_DRADAZA_UNABLE_TO_GET_VOCABULARY_URI = "DESIGNER_FRAME_DRADAZA_UNABLE_TO_GET_VOCABULARY_URI";
  /**
   * LAZY_LOAD and LOAD failures are separate keys.
   */
  public static final String DESIGNER_FRAME_DRADAZA_UNABLE_TO_LAZY_LOAD_DRADAZA = "DESIGNER_FRAME_DRADAZA_UNABLE_TO_LAZY_LOAD_DRADAZA";
  public static final String DESIGNER_FRAME_DRADAZA_UNABLE_TO_LOAD_DRADAZA = "DESIGNER_FRAME_DRADAZA_UNABLE_TO_LOAD_DRADAZA";
  public static final String DESIGNER_FRAME_DRADAZA_UNABLE_TO_SAVE_DRADAZA = "DESIGNER_FRAME_DRADAZA_UNABLE_TO_SAVE_DRADAZA";
  public static final String DESIGNER_FRAME_DRADAZA_UNABLE_TO_STORE_PROPERTIES = "DESIGNER_FRAME_DRADAZA_UNABLE_TO_STORE_PROPERTIES";
  public static final String DESIGNER_FRAME_DRADAZA_VOCABULARY_URI_NOT_FOUND = "DESIGNER_FRAME_DRADAZA_VOCABULARY_URI_NOT_FOUND";

  //************************************************************************************************************
  //************************************************************************************************************
  //  Designer Frame - Schema file messages
  //************************************************************************************************************
  //************************************************************************************************************
  public static final String DESIGNER_FRAME_SCHEMA_CONTINUE_CLOSING_TESTS = "DESIGNER_FRAME_SCHEMA_CONTINUE_CLOSING_TESTS";
  /**
   * The INVALID_JOIN_EXPRESSION keys each name one join expression problem: reference and column
   * separators, table and column names, table count, closure, first and last table, and
   * many-to-many use.
   */
  public static final String DESIGNER_FRAME_SCHEMA_CORRECT_OUTSTANDING_ERROR = "DESIGNER_FRAME_SCHEMA_CORRECT_OUTSTANDING_ERROR";
  public static final String DESIGNER_FRAME_SCHEMA_EXTENDED_OPERATOR_ERROR = "DESIGNER_FRAME_SCHEMA_EXTENDED_OPERATOR_ERROR";
  public static final String DESIGNER_FRAME_SCHEMA_INCOMPATIBLE_EXTERNAL = "DESIGNER_FRAME_SCHEMA_INCOMPATIBLE_EXTERNAL";
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_MESSAGE_HEADER = "DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_MESSAGE_HEADER";
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_REFERENCE_SEPARATOR = "DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_REFERENCE_SEPARATOR";
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_COLUMN_LEFT_SEPARATOR = "DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_COLUMN_LEFT_SEPARATOR";
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_COLUMN_RIGHT_SEPARATOR = "DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_COLUMN_RIGHT_SEPARATOR";
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_TABLE_NAME = "DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_TABLE_NAME";
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_COLUMN_NAME = "DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_COLUMN_NAME";
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_MAXIMUM_TABLES = "DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_MAXIMUM_TABLES";
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_NO_CLOSURE = "DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_NO_CLOSURE";
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_FIRST_TABLE = "DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_FIRST_TABLE";
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_LAST_TABLE = "DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_LAST_TABLE";
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_MANY_TO_MANY_ERROR = "DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_MANY_TO_MANY_ERROR";
  /**
   * Checks for a positive integer and for possible values.
   */
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_POSITIVE_INTEGER = "DESIGNER_FRAME_SCHEMA_INVALID_POSITIVE_INTEGER";
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_POSSIBLE_VALUES = "DESIGNER_FRAME_SCHEMA_INVALID_POSSIBLE_VALUES";
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_POSSIBLE_VALUES_TYPE = "DESIGNER_FRAME_SCHEMA_INVALID_POSSIBLE_VALUES_TYPE";
  /**
   * Invalid title and heading keys come first, then entity, attribute and association message
   * keys, the same structure the desktop mapping keys use.
   */
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_TITLE = "DESIGNER_FRAME_SCHEMA_INVALID_TITLE";
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_HEADING = "DESIGNER_FRAME_SCHEMA_INVALID_HEADING";
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_ENTITY_MESSAGE = "DESIGNER_FRAME_SCHEMA_INVALID_ENTITY_MESSAGE";
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_ATTRIBUTE_MESSAGE = "DESIGNER_FRAME_SCHEMA_INVALID_ATTRIBUTE_MESSAGE";
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_ASSOCIATION_MESSAGE = "DESIGNER_FRAME_SCHEMA_INVALID_ASSOCIATION_MESSAGE";
  public static final String DESIGNER_FRAME_SCHEMA_INVALID_PRIMARY_KEY_REQUIRED = "DESIGNER_FRAME_SCHEMA_INVALID_PRIMARY_KEY_REQUIRED";
  public static final String DESIGNER_FRAME_SCHEMA_NAME_EXISTS = "DESIGNER_FRAME_SCHEMA_NAME_EXISTS";
  public static final String DESIGNER_FRAME_SCHEMA_NO_VOCAB_ERRORS = "DESIGNER_FRAME_SCHEMA_NO_VOCAB_ERRORS";
  /**
   * NON_VALID keys for association, attribute, entity, role, table and column names.
   */
  public static final String DESIGNER_FRAME_SCHEMA_NON_VALID_ASSOC_NAME = "DESIGNER_FRAME_SCHEMA_NON_VALID_ASSOC_NAME";
  public static final String DESIGNER_FRAME_SCHEMA_NON_VALID_ATTR_NAME = "DESIGNER_FRAME_SCHEMA_NON_VALID_ATTR_NAME";
  public static final String DESIGNER_FRAME_SCHEMA_NON_VALID_ENTITY_NAME = "DESIGNER_FRAME_SCHEMA_NON_VALID_ENTITY_NAME";
  public static final String DESIGNER_FRAME_SCHEMA_NON_VALID_ROLE_NAME = "DESIGNER_FRAME_SCHEMA_NON_VALID_ROLE_NAME";
  public static final String DESIGNER_FRAME_SCHEMA_NON_VALID_DATABASE_TABLE_NAME = "DESIGNER_FRAME_SCHEMA_NON_VALID_DATABASE_TABLE_NAME";
	/**
	 * The //$NON-NLS-1$ markers from here on do not change anything; each value still repeats its
	 * field name.
	 */
	public static final String DESIGNER_FRAME_SCHEMA_NON_VALID_DATABASE_COLUMN_NAME="DESIGNER_FRAME_SCHEMA_NON_VALID_DATABASE_COLUMN_NAME"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_SCHEMA_NOT_EXTENDED_ATTRIBUTES="DESIGNER_FRAME_SCHEMA_NOT_EXTENDED_ATTRIBUTES"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_SCHEMA_NOT_PASTE_ENTITY="DESIGNER_FRAME_SCHEMA_NOT_PASTE_ENTITY"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_SCHEMA_OPENED_FILES_ASSOC_WITH_VOCABULARY="DESIGNER_FRAME_SCHEMA_OPENED_FILES_ASSOC_WITH_VOCABULARY"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_SCHEMA_RETAIN_INTERNAL_NAMES_ON_REIMPORT="DESIGNER_FRAME_SCHEMA_RETAIN_INTERNAL_NAMES_ON_REIMPORT"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_SCHEMA_UNABLE_TO_LOG="DESIGNER_FRAME_SCHEMA_UNABLE_TO_LOG"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_SCHEMA_UNABLE_TO_MAXIMIZE="DESIGNER_FRAME_SCHEMA_UNABLE_TO_MAXIMIZE"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_SCHEMA_UPGRADE_VOCABULARY="DESIGNER_FRAME_SCHEMA_UPGRADE_VOCABULARY"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_SCHEMA_CDO_LISTENERS_NOT_PRESENT_TITLE="DESIGNER_FRAME_SCHEMA_CDO_LISTENERS_NOT_PRESENT_TITLE"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_SCHEMA_CDO_LISTENERS_NOT_PRESENT_MESSAGE="DESIGNER_FRAME_SCHEMA_CDO_LISTENERS_NOT_PRESENT_MESSAGE"; //$NON-NLS-1$
	/**
	 * Extended vocabulary duplicate names.
	 */
	public static final String DESIGNER_FRAME_EXTEND_VOCAB_DUPLICATE_NAMES="DESIGNER_FRAME_EXTEND_VOCAB_DUPLICATE_NAMES"; //$NON-NLS-1$
	/**
	 * The ASSOCIATE_TESTSHEET pair covers the prompt before execute and the prompt before
	 * generate.
	 */
	public static final String DESIGNER_FRAME_TESTER_ASSOCIATE_TESTSHEET_PRE_EXECUTE="DESIGNER_FRAME_TESTER_ASSOCIATE_TESTSHEET_PRE_EXECUTE"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_ASSOCIATE_TESTSHEET_PRE_GENERATE="DESIGNER_FRAME_TESTER_ASSOCIATE_TESTSHEET_PRE_GENERATE"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_CANNOT_CREATE_TREE="DESIGNER_FRAME_TESTER_CANNOT_CREATE_TREE"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_DELETE_LAST_TESTSHEET="DESIGNER_FRAME_TESTER_DELETE_LAST_TESTSHEET"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_DELETE_TESTSHEET="DESIGNER_FRAME_TESTER_DELETE_TESTSHEET"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_FILE_NAME_WITH_NO_EXT="DESIGNER_FRAME_TESTER_FILE_NAME_WITH_NO_EXT"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_INVALID_NAME_ENTERED="DESIGNER_FRAME_TESTER_INVALID_NAME_ENTERED"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_INVALID_TESTSHEET_NAME="DESIGNER_FRAME_TESTER_INVALID_TESTSHEET_NAME"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_NAME_EXISTS="DESIGNER_FRAME_TESTER_NAME_EXISTS"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_OK_TO_CONTINUE="DESIGNER_FRAME_TESTER_OK_TO_CONTINUE"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_SPECIFY_WORK_DOC_ENTITY="DESIGNER_FRAME_TESTER_SPECIFY_WORK_DOC_ENTITY"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_UNABLE_TO_BIND="DESIGNER_FRAME_TESTER_UNABLE_TO_BIND"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_UNABLE_TO_FIND_VOCAB="DESIGNER_FRAME_TESTER_UNABLE_TO_FIND_VOCAB"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_UNABLE_TO_OPEN_TESTSHEETS="DESIGNER_FRAME_TESTER_UNABLE_TO_OPEN_TESTSHEETS"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_UNABLE_TO_VALIDATE_BEFORE_EXECUTION="DESIGNER_FRAME_TESTER_UNABLE_TO_VALIDATE_BEFORE_EXECUTION"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_VOCABULARY_AND_RULESET_TIMESTAMP_MISMATCH="DESIGNER_FRAME_TESTER_VOCABULARY_AND_RULESET_TIMESTAMP_MISMATCH"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_ERRORS_DIALOG_TITLE_EXECUTION="DESIGNER_FRAME_TESTER_ERRORS_DIALOG_TITLE_EXECUTION"; //$NON-NLS-1$
	/**
	 * Tester validation error keys, one for each check.
	 */
	public static final String DESIGNER_FRAME_TESTER_VALIDATION_ERROR_INVALID_ENITITY_NAME="DESIGNER_FRAME_TESTER_VALIDATION_ERROR_INVALID_ENITITY_NAME"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_VALIDATION_ERROR_KEY_VALUE_MISSING="DESIGNER_FRAME_TESTER_VALIDATION_ERROR_KEY_VALUE_MISSING"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_VALIDATION_ERROR_TOO_MANY_DEPENDENT_ENTITIES="DESIGNER_FRAME_TESTER_VALIDATION_ERROR_TOO_MANY_DEPENDENT_ENTITIES"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_VALIDATION_ERROR_DEPENDENT_ENTITY_NEEDED="DESIGNER_FRAME_TESTER_VALIDATION_ERROR_DEPENDENT_ENTITY_NEEDED"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_VALIDATION_ERROR_HREF_DEPENDENT_ENTITY_MISSING="DESIGNER_FRAME_TESTER_VALIDATION_ERROR_HREF_DEPENDENT_ENTITY_MISSING"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_VALIDATION_ERROR_CIRCULAR_DEPENDENCY_DETECTED="DESIGNER_FRAME_TESTER_VALIDATION_ERROR_CIRCULAR_DEPENDENCY_DETECTED"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_VALIDATION_ERROR_INVALID_ROLE_NAME="DESIGNER_FRAME_TESTER_VALIDATION_ERROR_INVALID_ROLE_NAME"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_VALIDATION_ERROR_INVALID_ROLE_TYPE="DESIGNER_FRAME_TESTER_VALIDATION_ERROR_INVALID_ROLE_TYPE";	//$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_VALIDATION_ERROR_ENTITY_CARDINALITY="DESIGNER_FRAME_TESTER_VALIDATION_ERROR_ENTITY_CARDINALITY";	//$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_VALIDATION_ERROR_INVALID_ATTRIBUTE_NAME="DESIGNER_FRAME_TESTER_VALIDATION_ERROR_INVALID_ATTRIBUTE_NAME"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_VALIDATION_ERROR_ATTRIBUTE_DATATYPE_MISSMATCH="DESIGNER_FRAME_TESTER_VALIDATION_ERROR_ATTRIBUTE_DATATYPE_MISSMATCH"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_VALIDATION_ERROR_ATTRIBUTE_DATA_VALUE_MISSMATCH="DESIGNER_FRAME_TESTER_VALIDATION_ERROR_ATTRIBUTE_DATA_VALUE_MISSMATCH"; //$NON-NLS-1$	
	public static final String DESIGNER_FRAME_TESTER_VALIDATION_ERROR_IMPLEMENTATION_ENTITY_NEEDED="DESIGNER_FRAME_TESTER_VALIDATION_ERROR_IMPLEMENTATION_ENTITY_NEEDED"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_VALIDATION_ERROR_INVALID_INTERFACE_ENTITY="DESIGNER_FRAME_TESTER_VALIDATION_ERROR_INVALID_INTERFACE_ENTITY"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_VALIDATION_ERROR_INVALID_DESCENDENT_ENTITY="DESIGNER_FRAME_TESTER_VALIDATION_ERROR_INVALID_DESCENDENT_ENTITY"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_WORK_DOC_ENITY_NOT_FOUND="DESIGNER_FRAME_TESTER_WORK_DOC_ENITY_NOT_FOUND"; //$NON-NLS-1$
	/**
	 * XML import problems: no root element, an empty id or href value, a duplicate id, and an href
	 * with more than one target.
	 */
	public static final String DESIGNER_FRAME_TESTER_XML_IMPORT_NO_ROOT_ELEMENT="DESIGNER_FRAME_TESTER_XML_IMPORT_NO_ROOT_ELEMENT"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_XML_IMPORT_EMPTY_VALUE_ID_HREF="DESIGNER_FRAME_TESTER_XML_IMPORT_EMPTY_VALUE_ID_HREF"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_XML_IMPORT_DUPLICATE_ID="DESIGNER_FRAME_TESTER_XML_IMPORT_DUPLICATE_ID"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_XML_IMPORT_HREF_WITH_MULTIPLE_TARGETS="DESIGNER_FRAME_TESTER_XML_IMPORT_HREF_WITH_MULTIPLE_TARGETS"; //$NON-NLS-1$
	/**
	 * Remote lookup failure has header, message and footer keys; success has header and message
	 * keys.
	 */
	public static final String DESIGNER_FRAME_TESTER_REMOTE_SERVER_LOOKUP_FAILURE_HEADER="DESIGNER_FRAME_TESTER_REMOTE_SERVER_LOOKUP_FAILURE_HEADER"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_REMOTE_SERVER_LOOKUP_FAILURE_MESSAGE="DESIGNER_FRAME_TESTER_REMOTE_SERVER_LOOKUP_FAILURE_MESSAGE"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_REMOTE_SERVER_LOOKUP_FAILURE_FOOTER="DESIGNER_FRAME_TESTER_REMOTE_SERVER_LOOKUP_FAILURE_FOOTER"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_REMOTE_SERVER_LOOKUP_SUCCESS_HEADER="DESIGNER_FRAME_TESTER_REMOTE_SERVER_LOOKUP_SUCCESS_HEADER"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_REMOTE_SERVER_LOOKUP_SUCCESS_MESSAGE="DESIGNER_FRAME_TESTER_REMOTE_SERVER_LOOKUP_SUCCESS_MESSAGE"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_REMOTE_SERVER_EXECUTE_FAILURE="DESIGNER_FRAME_TESTER_REMOTE_SERVER_EXECUTE_FAILURE"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_REMOTE_SERVER_EXECUTE_SOAP_FAULT="DESIGNER_FRAME_TESTER_REMOTE_SERVER_EXECUTE_SOAP_FAULT"; //$NON-NLS-1$
	/**
	 * The UNABLE_TO_EXECUTE reasons: database access disabled, rule management mode, invalid
	 * database parameters, errors in the testsheet, and an invalid ccj path.
	 */
	public static final String DESIGNER_FRAME_TESTER_UNABLE_TO_EXECUTE_DISABLED_DATABASE_ACCESS="DESIGNER_FRAME_TESTER_UNABLE_TO_EXECUTE_DISABLED_DATABASE_ACCESS"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_UNABLE_TO_EXECUTE_RULEMANAGEMENT_MODE="DESIGNER_FRAME_TESTER_UNABLE_TO_EXECUTE_RULEMANAGEMENT_MODE"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_UNABLE_TO_EXECUTE_INVALID_DATABASE_PARAMS="DESIGNER_FRAME_TESTER_UNABLE_TO_EXECUTE_INVALID_DATABASE_PARAMS"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_UNABLE_TO_EXECUTE_ERRORS_IN_TESTSHEET="DESIGNER_FRAME_TESTER_UNABLE_TO_EXECUTE_ERRORS_IN_TESTSHEET"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_TESTER_UNABLE_TO_EXECUTE_CCJ_PATH_INVALID="DESIGNER_FRAME_TESTER_UNABLE_TO_EXECUTE_CCJ_PATH_INVALID"; //$NON-NLS-1$
	public static final String DESIGNER_FRAME_UNABLE_TO_DEPLOY_DRADAZA="DESIGNER_FRAME_UNABLE_TO_DEPLOY_DRADAZA"; //$NON-NLS-1$
	/**
	 * Association panel keys.
	 */
	public static final String DESIGNER_PANEL_ASSOCIATION_BROKEN_RULES="DESIGNER_PANEL_ASSOCIATION_BROKEN_RULES";  //$NON-NLS-1$
	public static final String DESIGNER_PANEL_ASSOCIATION_FILL_ALL_FIELDS="DESIGNER_PANEL_ASSOCIATION_FILL_ALL_FIELDS";  //$NON-NLS-1$
	public static final String DESIGNER_PANEL_ASSOCIATION_INVALID_NAME="DESIGNER_PANEL_ASSOCIATION_INVALID_NAME";  //$NON-NLS-1$
	/**
	 * Ambiguity filter on and off are separate keys.
	 */
	public static final String DESIGNER_PANEL_RULESHEET_AMBIGUITY_FILTER_DISABLED="DESIGNER_PANEL_RULESHEET_AMBIGUITY_FILTER_DISABLED"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_AMBIGUITY_FILTER_ENABLED="DESIGNER_PANEL_RULESHEET_AMBIGUITY_FILTER_ENABLED"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_CANNOT_ACCEPT_THIS_VALUE="DESIGNER_PANEL_RULESHEET_CANNOT_ACCEPT_THIS_VALUE"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_COLLAPSE_CHANGED_RULE_IDS="DESIGNER_PANEL_RULESHEET_COLLAPSE_CHANGED_RULE_IDS"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_COLLAPSE_THE_RULESHEET="DESIGNER_PANEL_RULESHEET_COLLAPSE_THE_RULESHEET"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_COMPLETENESS_CHECK_ADDED="DESIGNER_PANEL_RULESHEET_COMPLETENESS_CHECK_ADDED"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_COMPLETENESS_NO_CONDITIONS="DESIGNER_PANEL_RULESHEET_COMPLETENESS_NO_CONDITIONS"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_COMPLETENESS_WARNING="DESIGNER_PANEL_RULESHEET_COMPLETENESS_WARNING"; //$NON-NLS-1$	
	/**
	 * Paste errors: a general key, plus specific ones for clipboard, columns, rows, rule statement
	 * id, missing table and wrong table.
	 */
	public static final String DESIGNER_PANEL_RULESHEET_ERROR_DURING_PASTE="DESIGNER_PANEL_RULESHEET_ERROR_DURING_PASTE"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_ERROR_DURING_PASTE_BAD_CLIPBOARD="DESIGNER_PANEL_RULESHEET_ERROR_DURING_PASTE_BAD_CLIPBOARD"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_ERROR_DURING_PASTE_BAD_COLUMNS="DESIGNER_PANEL_RULESHEET_ERROR_DURING_PASTE_BAD_COLUMNS"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_ERROR_DURING_PASTE_BAD_ROWS="DESIGNER_PANEL_RULESHEET_ERROR_DURING_PASTE_BAD_ROWS"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_ERROR_DURING_PASTE_BAD_RULE_STMT_ID="DESIGNER_PANEL_RULESHEET_ERROR_DURING_PASTE_BAD_RULE_STMT_ID"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_ERROR_DURING_PASTE_NO_TABLE="DESIGNER_PANEL_RULESHEET_ERROR_DURING_PASTE_NO_TABLE"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_ERROR_DURING_PASTE_WRONG_TABLE="DESIGNER_PANEL_RULESHEET_ERROR_DURING_PASTE_WRONG_TABLE"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_EXPAND_WARNING="DESIGNER_PANEL_RULESHEET_EXPAND_WARNING"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_IS_COMPLETE="DESIGNER_PANEL_RULESHEET_IS_COMPLETE"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_MUST_BE_ERROR_FREE="DESIGNER_PANEL_RULESHEET_MUST_BE_ERROR_FREE"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_NO_AMBIGUITIES="DESIGNER_PANEL_RULESHEET_NO_AMBIGUITIES"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_NORMALIZATION_MESSAGE_WHEN_NO_CHANGES="DESIGNER_PANEL_RULESHEET_NORMALIZATION_MESSAGE_WHEN_NO_CHANGES"; //$NON-NLS-1$
	/**
	 * Redo resumed and redo suspended messages.
	 */
	public static final String DESIGNER_PANEL_RULESHEET_REDO_RESUMED="DESIGNER_PANEL_RULESHEET_REDO_RESUMED"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_REDO_SUPENDED="DESIGNER_PANEL_RULESHEET_REDO_SUPENDED"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_TRIM_OVERRIDES_DETAIL="DESIGNER_PANEL_RULESHEET_TRIM_OVERRIDES_DETAIL"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_TRIM_OVERRIDES_HEADING="DESIGNER_PANEL_RULESHEET_TRIM_OVERRIDES_HEADING"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_UNABLE_TO_ACTIVATE_FRAME="DESIGNER_PANEL_RULESHEET_UNABLE_TO_ACTIVATE_FRAME"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_UNABLE_TO_COLLAPSE_COLUMN="DESIGNER_PANEL_RULESHEET_UNABLE_TO_COLLAPSE_COLUMN"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_UNABLE_TO_COLLAPSE_COLUMNS="DESIGNER_PANEL_RULESHEET_UNABLE_TO_COLLAPSE_COLUMNS"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_RULESHEET_UNABLE_TO_COLLAPSE_RULESHEET="DESIGNER_PANEL_RULESHEET_UNABLE_TO_COLLAPSE_RULESHEET"; //$NON-NLS-1$	
	/**
	 * Testsheet drop keys, each naming one reason a drag and drop is refused or warned about.
	 */
	public static final String DESIGNER_PANEL_TESTSHEET_DROP_ASSOCIATION_NO_INSTANCE="DESIGNER_PANEL_TESTSHEET_DROP_ASSOCIATION_NO_INSTANCE"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_TESTSHEET_DROP_ASSOCIATION_NO_INHERITANCE_INSTANCE="DESIGNER_PANEL_TESTSHEET_DROP_ASSOCIATION_NO_INHERITANCE_INSTANCE"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_TESTSHEET_DROP_ATTRIBUTE_ALREADY_EXISTS="DESIGNER_PANEL_TESTSHEET_DROP_ATTRIBUTE_ALREADY_EXISTS"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_TESTSHEET_DROP_CARDINALITY_WARNING="DESIGNER_PANEL_TESTSHEET_DROP_CARDINALITY_WARNING"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_TESTSHEET_DROP_DESTINATION_BAD_STATE="DESIGNER_PANEL_TESTSHEET_DROP_DESTINATION_BAD_STATE"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_TESTSHEET_DROP_ENTITY_NOT_ROOT="DESIGNER_PANEL_TESTSHEET_DROP_ENTITY_NOT_ROOT"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_TESTSHEET_DROP_INVALID_TARGET="DESIGNER_PANEL_TESTSHEET_DROP_INVALID_TARGET"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_TESTSHEET_DROP_ROOT="DESIGNER_PANEL_TESTSHEET_DROP_ROOT"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_TESTSHEET_DROP_TRANSIENT="DESIGNER_PANEL_TESTSHEET_DROP_TRANSIENT"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_TESTSHEET_DROP_WRONG_DESTINATION_ENTITY="DESIGNER_PANEL_TESTSHEET_DROP_WRONG_DESTINATION_ENTITY"; //$NON-NLS-1$
	/**
	 * Paste warnings for cardinality, compatibility and duplicate associations.
	 */
	public static final String DESIGNER_PANEL_TESTSHEET_PASTE_CARDINALITY_WARNING="DESIGNER_PANEL_TESTSHEET_PASTE_CARDINALITY_WARNING"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_TESTSHEET_PASTE_COMPATIBILITY_WARNING="DESIGNER_PANEL_TESTSHEET_PASTE_COMPATIBILITY_WARNING"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_TESTSHEET_PASTE_DUPLICATE_ASSOCIATION_WARNING="DESIGNER_PANEL_TESTSHEET_PASTE_DUPLICATE_ASSOCIATION_WARNING"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_TESTSHEET_INVALID_NODE_ID="DESIGNER_PANEL_TESTSHEET_INVALID_NODE_ID"; //$NON-NLS-1$
	public static final String DESIGNER_PANEL_TESTSHEET_NODE_ID_CONFLICT="DESIGNER_PANEL_TESTSHEET_NODE_ID_CONFLICT"; //$NON-NLS-1$
	/**
	 * Report directory creation and read-only keys.
	 */
	public static final String DESIGNER_REPORT_DIRECTORY_CANNOT_BE_CREATED="DESIGNER_REPORT_DIRECTORY_CANNOT_BE_CREATED";  //$NON-NLS-1$
	public static final String DESIGNER_REPORT_DIRECTORY_IS_READ_ONLY="DESIGNER_REPORT_DIRECTORY_IS_READ_ONLY";  //$NON-NLS-1$
	/**
	 * Keys for extended operator signature checks; the run continues below without modifiers.
	 */
	public static final String EXTENEDED_OPERATOR_FIRST_PARAMETER_ARRAY_BUT_INVALID_DATATYPE="EXTENEDED_OPERATOR_FIRST_PARAMETER_ARRAY_BUT_INVALID_DATATYPE";

//============== Extended operator support

String EXTENEDED_OPERATOR_FIRST_PARAMETER_MUST_BE_ARRAY= "EXTENEDED_OPERATOR_FIRST_PARAMETER_MUST_BE_ARRAY";
/**
 * Declared with no modifiers at all, yet still public, static and final, since every interface
 * field is; these behave exactly like the fields above.
 */
String EXTENEDED_OPERATOR_MISSING_PARAMETERS_ARRAY_NEEDED= "EXTENEDED_OPERATOR_MISSING_PARAMETERS_ARRAY_NEEDED";
String EXTENEDED_OPERATOR_MISSING_PARAMETERS_BASE_EXTENSION= "EXTENEDED_OPERATOR_MISSING_PARAMETERS_BASE_EXTENSION";
String EXTENEDED_OPERATOR_NO_RETURN_VALUE= "EXTENEDED_OPERATOR_NO_RETURN_VALUE";
String EXTENEDED_OPERATOR_PARAMETER_ARRAY_NOT_ALLOWED = "EXTENEDED_OPERATOR_PARAMETER_ARRAY_NOT_ALLOWED";
String EXTENEDED_OPERATOR_PARAMETER_DATA_TYPE_NOT_SUPPORTED= "EXTENEDED_OPERATOR_PARAMETER_DATA_TYPE_NOT_SUPPORTED";

/**
 * Checks on parameter data types.
 */
String EXTENEDED_OPERATOR_PARAMETER_INVALID_DATATYPE= "EXTENEDED_OPERATOR_PARAMETER_INVALID_DATATYPE";

/**
 * Return value checks: not an array, and a supported data type.
 */
String EXTENEDED_OPERATOR_RETURN_VALUE_CANNOT_BE_ARRAY= "EXTENEDED_OPERATOR_RETURN_VALUE_CANNOT_BE_ARRAY";
String EXTENEDED_OPERATOR_RETURN_VALUE_DATA_TYPE_NOT_SUPPORTED= "EXTENEDED_OPERATOR_RETURN_VALUE_DATA_TYPE_NOT_SUPPORTED";

//============== Dialog titles and labels

String FILE_CHOOSER_ELIPSIS= "FILE_CHOOSER_ELIPSIS";

//============== Find/Replace dialog support

String FIND_AND_REPLACE_DIALOG_ENTER_REPLACE_STRING = "FIND_AND_REPLACE_DIALOG_ENTER_REPLACE_STRING";
/**
 * Find and replace dialog keys; option keys such as MATCH_CASE have a _MNEMONIC key beside them.
 */
String FIND_AND_REPLACE_DIALOG_ENTER_SEARCH_STRING = "FIND_AND_REPLACE_DIALOG_ENTER_SEARCH_STRING";
String FIND_AND_REPLACE_DIALOG_FIND_TAB = "FIND_AND_REPLACE_DIALOG_FIND_TAB";
String FIND_AND_REPLACE_DIALOG_FIND_WHAT = "FIND_AND_REPLACE_DIALOG_FIND_WHAT";
String FIND_AND_REPLACE_DIALOG_INVALID_WORD_SEPARATOR="FIND_AND_REPLACE_DIALOG_INVALID_WORD_SEPARATOR"; // %1 - character(s) that aren't in specified set
String FIND_AND_REPLACE_DIALOG_MATCH_CASE = "FIND_AND_REPLACE_DIALOG_MATCH_CASE";
String FIND_AND_REPLACE_DIALOG_MATCH_CASE_MNEMONIC = "FIND_AND_REPLACE_DIALOG_MATCH_CASE_MNEMONIC";
String FIND_AND_REPLACE_DIALOG_OPTIONS = "FIND_AND_REPLACE_DIALOG_OPTIONS";
/**
 * REPLACE_COMPLETED and REPLACE_VALUES_SAME report outcomes rather than labels.
 */
String FIND_AND_REPLACE_DIALOG_REPLACE_COMPLETED = "FIND_AND_REPLACE_DIALOG_REPLACE_COMPLETED";
String FIND_AND_REPLACE_DIALOG_REPLACE_TAB = "FIND_AND_REPLACE_DIALOG_REPLACE_TAB";
String FIND_AND_REPLACE_DIALOG_REPLACE_VALUES_SAME = "FIND_AND_REPLACE_DIALOG_REPLACE_VALUES_SAME";
String FIND_AND_REPLACE_DIALOG_REPLACE_WITH = "FIND_AND_REPLACE_DIALOG_REPLACE_WITH";
String FIND_AND_REPLACE_DIALOG_SEARCH_DOWN="FIND_AND_REPLACE_DIALOG_SEARCH_DOWN";
String FIND_AND_REPLACE_DIALOG_SEARCH_DOWN_MNEMONIC = "FIND_AND_REPLACE_DIALOG_SEARCH_DOWN_MNEMONIC";
/**
 * Up and down search labels, each with a mnemonic key.
 */
String FIND_AND_REPLACE_DIALOG_SEARCH_NOT_FOUND = "FIND_AND_REPLACE_DIALOG_SEARCH_NOT_FOUND";
String FIND_AND_REPLACE_DIALOG_SEARCH_UP="FIND_AND_REPLACE_DIALOG_SEARCH_UP";
String FIND_AND_REPLACE_DIALOG_SEARCH_UP_MNEMONIC="FIND_AND_REPLACE_DIALOG_SEARCH_UP_MNEMONIC";
String FIND_AND_REPLACE_DIALOG_TITLE = "FIND_AND_REPLACE_DIALOG_TITLE";
String FIND_AND_REPLACE_DIALOG_WHOLE_WORDS_ONLY = "FIND_AND_REPLACE_DIALOG_WHOLE_WORDS_ONLY";
String FIND_AND_REPLACE_DIALOG_WHOLE_WORDS_ONLY_MNEMONIC="FIND_AND_REPLACE_DIALOG_WHOLE_WORDS_ONLY_MNEMONIC";

//============== Decision worksheet

String IF="IF";                                  // see also OCL_OPERATOR_IF

//============== Dialogs

String JAVA_METADATA_EXCEPTION_CANNOT_LOAD_CLASS="JAVA_METADATA_EXCEPTION_CANNOT_LOAD_CLASS";     // %1 - class name, %2 - maybe an error message from the Class.forName method
String JAVA_METADATA_EXCEPTION_NO_CLASS_DEFINITION="JAVA_METADATA_EXCEPTION_NO_CLASS_DEFINITION"; // %1 - class name

//============== Java metadata

String JAVA_METADATA_DIALOG_TITLE = "JAVA_METADATA_DIALOG_TITLE";
/**
 * The MAPPINGS_ keys report checks of entity, attribute and association mappings.
 */
String JAVA_METADATA_DIALOG_HEADING = "JAVA_METADATA_DIALOG_HEADING";
String JAVA_METADATA_IMPORT_SUCCESSFUL = "JAVA_METADATA_IMPORT_SUCCESSFUL";
String JAVA_METADATA_MAPPINGS_VALID = "JAVA_METADATA_MAPPINGS_VALID";
String JAVA_METADATA_MAPPINGS_INVALID_TITLE = "JAVA_METADATA_MAPPINGS_INVALID_TITLE";
String JAVA_METADATA_MAPPINGS_INVALID_HEADING = "JAVA_METADATA_MAPPINGS_INVALID_HEADING";
String JAVA_METADATA_MAPPINGS_ENTITY_MESSAGE_NO_CLASS = "JAVA_METADATA_MAPPINGS_ENTITY_MESSAGE_NO_CLASS";
String JAVA_METADATA_MAPPINGS_ENTITY_CANNOT_DETERMINE_PACKAGE = "JAVA_METADATA_MAPPINGS_ENTITY_CANNOT_DETERMINE_PACKAGE";
String JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_WRONG_JAVA_DATA_TYPE = "JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_WRONG_JAVA_DATA_TYPE";  // may contain multiple occurences of %1- entity, %2 - attribute; %3 - CcOwn datatype, %4 - CcDataType for Java
String JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_BAD_GETTER = "JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_BAD_GETTER"; // may contain multiple occurences of %1 - entity, %2 - attribute, %3 - getter-name, %4 - getter return data type
String JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_BAD_SETTER = "JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_BAD_SETTER";  // may contain multiple occurences of %1 - entity, %2 - attribute
String JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_BAD_FIELD = "JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_BAD_FIELD"; // may contain multiple occurences of %1 - entity, %2 - attribute, %3 - field-name
String JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_GETTER = "JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_GETTER";  // may contain multiple occurences of %1 - source entity, %2 - association, %3 - target entity
String JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_SETTER = "JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_SETTER";  // may contain multiple occurences of %1 - source entity, %2 - association, %3 - target entity
String JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_FIELD ="JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_FIELD"; // may contain multiple occurences of %1 - source entity, %2 - association, %3 - target entity, %4 - field
String JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_COLLECTION_TYPE = "JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_COLLECTION_TYPE";  // may contain multiple occurences of %1 - source entity, %2 - association, %3 - target entity
String JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_COLLECTION_CONSTRUCTOR = "JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_COLLECTION_CONSTRUCTOR";  //may contain multiple occurences of %1 - source entity, %2 - association, %3 - target entity
String JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_ARRAY_TYPE = "JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_ARRAY_TYPE";  // may contain multiple occurences of %1 - source entity, %2 - association, %3 - target entity
String JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_SIMPLE_REFERENCE = "JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_SIMPLE_REFERENCE";  // may contain multiple occurences of %1 - source entity, %2 - association, %3 - target entity
/**
 * Prompt key asking for a metadata import.
 */
String JAVA_METADATA_MAPPINGS_PLEASE_IMPORT_METADATA = "JAVA_METADATA_MAPPINGS_PLEASE_IMPORT_METADATA";

//============== License server login status messages

String LICENSE_SERVER_INFO_MESSAGE="LICENSE_SERVER_INFO_MESSAGE";
/**
 * License server status keys: expired, invalid and missing, plus an info message.
 */
String LICENSE_SERVER_LICENSE_EXPIRED="LICENSE_SERVER_LICENSE_EXPIRED";
String LICENSE_SERVER_LICENSE_INVALID="LICENSE_SERVER_LICENSE_INVALID";
String LICENSE_SERVER_LICENSE_MISSING="LICENSE_SERVER_LICENSE_MISSING";

//============== Licensing information

String LICENSE_STUDIO_INFO_MESSAGE="LICENSE_STUDIO_INFO_MESSAGE";
String LICENSE_STUDIO_INFO_MESSAGE_EXPIRES_IN_DAYS = "LICENSE_STUDIO_INFO_MESSAGE_EXPIRES_IN_DAYS"; // %1 is number of days left until expiration
/**
 * The studio license keys add NEVER_EXPIRES, EXPIRES_IN_DAYS and LIMITED to the server set.
 */
String LICENSE_STUDIO_INFO_MESSAGE_NEVER_EXPIRES = "LICENSE_STUDIO_INFO_MESSAGE_NEVER_EXPIRES";
String LICENSE_STUDIO_LICENSE_EXPIRED="LICENSE_STUDIO_LICENSE_EXPIRED";
String LICENSE_STUDIO_LICENSE_INVALID="LICENSE_STUDIO_LICENSE_INVALID";
String LICENSE_STUDIO_LICENSE_LIMITED="LICENSE_STUDIO_LICENSE_LIMITED";
String LICENSE_STUDIO_LICENSE_MISSING="LICENSE_STUDIO_LICENSE_MISSING";

//============== Logical loop detection
String LOOP_DETECTOR_LOOP="LOOP_DETECTOR_LOOP";                          // part 2 - length of a cycle of rule and attribute names
String LOOP_DETECTOR_NO_LOOP="LOOP_DETECTOR_NO_LOOP"; 					 // part 3: no problems were detected in dependencies
String LOOP_DETECTOR_PART1="LOOP_DETECTOR_PART1";     					 // part 1: %1 Attribute name, %2 rule name, %3 rule author
String LOOP_DETECTOR_PART2="LOOP_DETECTOR_PART2";     					 // %1 number of steps in virtual loop
String LOOP_DETECTOR_PART3="LOOP_DETECTOR_PART3";       				 // %1 attr1, %2 attr2;
String LOOP_DETECTOR_RULE="LOOP_DETECTOR_RULE";
String LOOP_MESSAGE_USED_BY="LOOP_MESSAGE_USED_BY";                      // %1 attr1, %2 attr2
/**
 * Header key for the logical loop dialog.
 */
String LOGICAL_LOOP_DIALOG_HEADER = "LOGICAL_LOOP_DIALOG_HEADER";

//============== Menu commands

String MENU_TEST_DEPLOY_DRADAZA="MENU_TEST_DEPLOY_DRADAZA";

//============== OCL (Object Constraint Language) conversions

// OCL exceptions
String OCL_EXCEPTION_ENUM_NOT_SUPPORTED="OCL_EXCEPTION_ENUM_NOT_SUPPORTED";
/**
 * OCL exception keys, each naming a construct that is not supported.
 */
String OCL_EXCEPTION_INITIALIZER_MUST_REF_ATTR="OCL_EXCEPTION_INITIALIZER_MUST_REF_ATTR";
String OCL_EXCEPTION_LITERAL_COLLECTION_NOT_SUPPORTED="OCL_EXCEPTION_LITERAL_COLLECTION_NOT_SUPPORTED";
String OCL_EXCEPTION_LITERAL_PATH_NAME_NOT_SUPPORTED="OCL_EXCEPTION_LITERAL_PATH_NAME_NOT_SUPPORTED";
String OCL_EXCEPTION_OPERATION_NOT_SUPPORTED="OCL_EXCEPTION_OPERATION_NOT_SUPPORTED";
String OCL_EXCEPTION_POSTFIX_EXPRESSION_NOT_SUPPORTED="OCL_EXCEPTION_POSTFIX_EXPRESSION_NOT_SUPPORTED";

//============== OCL general functions and categories
String OCL_GENERAL_FUNCTION_NOW="OCL_GENERAL_FUNCTION_NOW";
/**
 * Keys for the Now and Today functions.
 */
String OCL_GENERAL_FUNCTION_TODAY="OCL_GENERAL_FUNCTION_TODAY";

// OCL general literals
String OCL_GENERAL_LITERAL_F="OCL_GENERAL_LITERAL_F";            // 1 character lowercase f
String OCL_GENERAL_LITERAL_FALSE="OCL_GENERAL_LITERAL_FALSE";    // all lowercase
String OCL_GENERAL_LITERAL_INFO="OCL_GENERAL_LITERAL_INFO";      // all uppercase
String OCL_GENERAL_LITERAL_NULL="OCL_GENERAL_LITERAL_NULL";      // all lowercase
String OCL_GENERAL_LITERAL_OTHER="OCL_GENERAL_LITERAL_OTHER";    // all uppercase
String OCL_GENERAL_LITERAL_CELLVALUE="OCL_GENERAL_LITERAL_CELLVALUE";   // db:cell[cxn;schema/table;column;key]
String OCL_GENERAL_LITERAL_T="OCL_GENERAL_LITERAL_T";            // 1 character lowercase t
String OCL_GENERAL_LITERAL_TRUE="OCL_GENERAL_LITERAL_TRUE";      // all lowercase
String OCL_GENERAL_LITERAL_VIOLATION="OCL_GENERAL_LITERAL_VIOLATION"; // all uppercase
String OCL_GENERAL_LITERAL_WARNING="OCL_GENERAL_LITERAL_WARNING"; // all uppercase

//============== OCL operators
String OCL_OPERATOR_ABS_VAL="OCL_OPERATOR_ABS_VAL";
/**
 * Boolean operator keys: AND, NOT and OR.
 */
String OCL_OPERATOR_BOOLEAN_AND="OCL_OPERATOR_BOOLEAN_AND";
String OCL_OPERATOR_BOOLEAN_NOT="OCL_OPERATOR_BOOLEAN_NOT";
String OCL_OPERATOR_BOOLEAN_OR="OCL_OPERATOR_BOOLEAN_OR";

// OCL collection operators
String OCL_OPERATOR_COLLECTION_AVG="OCL_OPERATOR_COLLECTION_AVG"; // OclAverageExpression
String OCL_OPERATOR_COLLECTION_EXISTS="OCL_OPERATOR_COLLECTION_EXISTS";
String OCL_OPERATOR_COLLECTION_FOR_ALL="OCL_OPERATOR_COLLECTION_FOR_ALL";
String OCL_OPERATOR_COLLECTION_IS_EMPTY="OCL_OPERATOR_COLLECTION_IS_EMPTY";
String OCL_OPERATOR_COLLECTION_ITERATE="OCL_OPERATOR_COLLECTION_ITERATE";
String OCL_OPERATOR_COLLECTION_NOT_EMPTY="OCL_OPERATOR_COLLECTION_NOT_EMPTY";
String OCL_OPERATOR_COLLECTION_SORTED_BY="OCL_OPERATOR_COLLECTION_SORTED_BY"; //OclSortedByCollection
String OCL_OPERATOR_COLLECTION_SORTED_BY_DESC="OCL_OPERATOR_COLLECTION_SORTED_BY_DESC";
String OCL_OPERATOR_COLLECTION_SUM="OCL_OPERATOR_COLLECTION_SUM"; // OclSumExpression
/**
 * Collection MIN and MAX; OCL_OPERATOR_MIN and OCL_OPERATOR_MAX below are separate keys.
 */
String OCL_OPERATOR_COLLECTION_MIN="OCL_OPERATOR_COLLECTION_MIN";
String OCL_OPERATOR_COLLECTION_MAX="OCL_OPERATOR_COLLECTION_MAX";


// OCL date operators
String OCL_OPERATOR_DATE_ADD_DAYS="OCL_OPERATOR_DATE_ADD_DAYS";     // OclAddDaysExpression
String OCL_OPERATOR_DATE_ADD_HOURS="OCL_OPERATOR_DATE_ADD_HOURS";   // OclAddHoursExpression
String OCL_OPERATOR_DATE_ADD_MINUTES="OCL_OPERATOR_DATE_ADD_MINUTES"; // OclAddMinutesExpression
String OCL_OPERATOR_DATE_ADD_MONTHS="OCL_OPERATOR_DATE_ADD_MONTHS";  // OclAddMonthsExpression
String OCL_OPERATOR_DATE_ADD_SECONDS="OCL_OPERATOR_DATE_ADD_SECONDS";// OclAddSecondsExpression
String OCL_OPERATOR_DATE_ADD_YEARS="OCL_OPERATOR_DATE_ADD_YEARS";    // OclAddYearsExpression
String OCL_OPERATOR_DATE_DAY="OCL_OPERATOR_DATE_DAY";              // OclDayExpression
String OCL_OPERATOR_DATE_DAY_OF_WEEK="OCL_OPERATOR_DATE_DAY_OF_WEEK"; // OclDayOfWeekExpression
String OCL_OPERATOR_DATE_DAY_OF_YEAR="OCL_OPERATOR_DATE_DAY_OF_YEAR"; // OclDayOfYearExpression
String OCL_OPERATOR_DATE_DAYS_BETWEEN="OCL_OPERATOR_DATE_DAYS_BETWEEN"; // OclDaysBetweenExpression
String OCL_OPERATOR_DATE_HOUR="OCL_OPERATOR_DATE_HOUR";            // OclHourExpression
String OCL_OPERATOR_DATE_HOURS_BETWEEN="OCL_OPERATOR_DATE_HOURS_BETWEEN";// OclHoursBetweenExpression
String OCL_OPERATOR_DATE_MINS_BETWEEN="OCL_OPERATOR_DATE_MINS_BETWEEN";  // OclMinsBetweenExpression
String OCL_OPERATOR_DATE_MONTH="OCL_OPERATOR_DATE_MONTH";           // OclMonthExpression
String OCL_OPERATOR_DATE_MONTHS_BETWEEN="OCL_OPERATOR_DATE_MONTHS_BETWEEN";// OclMonthsBetweenExpression
String OCL_OPERATOR_DATE_SEC="OCL_OPERATOR_DATE_SEC";             // OclSecondsExpression
String OCL_OPERATOR_DATE_SECS_BETWEEN="OCL_OPERATOR_DATE_SECS_BETWEEN";  // OclSecondsBetweenExpression
String OCL_OPERATOR_DATE_WEEK_OF_MONTH="OCL_OPERATOR_DATE_WEEK_OF_MONTH";// OclWeekOfMonthExpression
String OCL_OPERATOR_DATE_WEEK_OF_YEAR="OCL_OPERATOR_DATE_WEEK_OF_YEAR";   // OclWeekOfYearExpression
String OCL_OPERATOR_DATE_YEAR="OCL_OPERATOR_DATE_YEAR";             // OclYearExpression
String OCL_OPERATOR_DATE_YEARS_BETWEEN="OCL_OPERATOR_DATE_YEARS_BETWEEN";  // OclYearsBetweenExpression

// OCL date-time conversion operators
String OCL_OPERATOR_DATE_TO_DATE="OCL_OPERATOR_DATE_TO_DATE";             // OclToDateExpression
String OCL_OPERATOR_DATE_TO_TIME="OCL_OPERATOR_DATE_TO_TIME";             // OclToTimeExpression
String OCL_OPERATOR_DATE_TO_DATE_TIME="OCL_OPERATOR_DATE_TO_DATE_TIME";             // OclToDateTimeExpression

// OCL decimal operators
String OCL_OPERATOR_DECIMAL_FLOOR="OCL_OPERATOR_DECIMAL_FLOOR";  // OclFloorExpression

/**
 * ELSE and ENDIF join IF above and THEN further down as the conditional keywords.
 */
String OCL_OPERATOR_ELSE="OCL_OPERATOR_ELSE";
String OCL_OPERATOR_ENDIF="OCL_OPERATOR_ENDIF";

// OCL entity operators
String OCL_OPERATOR_ENTITY_NEW="OCL_OPERATOR_ENTITY_NEW";             // OclConstructorExpression
String OCL_OPERATOR_ENTITY_POST="OCL_OPERATOR_ENTITY_POST";           // OclPostExpression
String OCL_OPERATOR_ENTITY_POST_INFO="OCL_OPERATOR_ENTITY_POST_INFO";  // OclPostInfoLevelExpression
String OCL_OPERATOR_ENTITY_POST_VIOLATION="OCL_OPERATOR_ENTITY_POST_VIOLATION"; // OclPostViolationLevelExpression
String OCL_OPERATOR_ENTITY_POST_WARNING="OCL_OPERATOR_ENTITY_POST_WARNING";   // OclPostWarningLevelExpression
String OCL_OPERATOR_ENTITY_REMOVE="OCL_OPERATOR_ENTITY_REMOVE";               // OclRemoveExpression

String OCL_OPERATOR_IF="OCL_OPERATOR_IF";
/**
 * The IN operator key.
 */
String OCL_OPERATOR_IN="OCL_OPERATOR_IN";

// OCL integer operators
String OCL_OPERATOR_INTEGER_DIV="OCL_OPERATOR_INTEGER_DIV";            // OclIntegerDivExpression
String OCL_OPERATOR_INTEGER_MOD="OCL_OPERATOR_INTEGER_MOD";	           // OclIntegerModExpression

/**
 * Math operator keys: LN, LOG, MAX, MIN and ROUND.
 */
String OCL_OPERATOR_LN="OCL_OPERATOR_LN";
String OCL_OPERATOR_LOG="OCL_OPERATOR_LOG";
String OCL_OPERATOR_MAX="OCL_OPERATOR_MAX";
String OCL_OPERATOR_MIN="OCL_OPERATOR_MIN";
String OCL_OPERATOR_ROUND="OCL_OPERATOR_ROUND";

// OCL Sequence operators
String OCL_OPERATOR_SEQUENCE_AT="OCL_OPERATOR_SEQUENCE_AT";              // OclSequenceAtExpression
String OCL_OPERATOR_SEQUENCE_FIRST="OCL_OPERATOR_SEQUENCE_FIRST";        // OclSequenceFirstExpression
String OCL_OPERATOR_SEQUENCE_LAST="OCL_OPERATOR_SEQUENCE_LAST";          // OclSequenceLastExpression
String OCL_OPERATOR_SEQUENCE_TREND="OCL_OPERATOR_SEQUENCE_TREND";        // created during transform for a CellValue condition or RHS

// OCL string operators
String OCL_OPERATOR_SIZE="OCL_OPERATOR_SIZE";                   // OclStringSizeExpression
String OCL_OPERATOR_STRING_CONCAT="OCL_OPERATOR_STRING_CONCAT";              // OclStringConcatenateExpression
String OCL_OPERATOR_STRING_CONTAINS="OCL_OPERATOR_STRING_CONTAINS";          // OclStringContainsExpression
String OCL_OPERATOR_STRING_ENDS_WITH="OCL_OPERATOR_STRING_ENDS_WITH";        // OclStringEndsWithExpression
String OCL_OPERATOR_STRING_EQUALS="OCL_OPERATOR_STRING_EQUALS";              // OclStringEqualsExpression
String OCL_OPERATOR_STRING_EQUALS_IGNORE_CASE="OCL_OPERATOR_STRING_EQUALS_IGNORE_CASE";
String OCL_OPERATOR_STRING_INDEX_OF="OCL_OPERATOR_STRING_INDEX_OF";          // OclStringIndexOfExpression
String OCL_OPERATOR_STRING_STARTS_WITH="OCL_OPERATOR_STRING_STARTS_WITH";    // OclStringStartsWithExpression
String OCL_OPERATOR_STRING_SUBSTRING="OCL_OPERATOR_STRING_SUBSTRING";        // OclStringSubstringExpression
String OCL_OPERATOR_STRING_TO_DATE="OCL_OPERATOR_STRING_TO_DATE";
	/**
	 * The run switches back to writing public static final here; the declarations above without
	 * modifiers mean the same thing.
	 */
	public static final String OCL_OPERATOR_STRING_TO_LOWER = "OCL_OPERATOR_STRING_TO_LOWER";
	public static final String OCL_OPERATOR_STRING_TO_UPPER = "OCL_OPERATOR_STRING_TO_UPPER";
	public static final String OCL_OPERATOR_THEN = "OCL_OPERATOR_THEN";
	/**
	 * Conversion keys: TO_DECIMAL, TO_INTEGER and TO_STRING.
	 */
	public static final String OCL_OPERATOR_TO_DECIMAL = "OCL_OPERATOR_TO_DECIMAL";
	public static final String OCL_OPERATOR_TO_INTEGER = "OCL_OPERATOR_TO_INTEGER";
	public static final String OCL_OPERATOR_TO_STRING = "OCL_OPERATOR_TO_STRING";
	/**
	 * OEM branding keys: ruleset name with mnemonic and plural forms, server and studio names,
	 * support info, and the console title.
	 */
	public static final String OEM_DRADAZA_RULESET_NAME = "OEM_DRADAZA_RULESET_NAME";
	public static final String OEM_DRADAZA_RULESET_NAME_MNEMONIC = "OEM_DRADAZA_RULESET_NAME_MNEMONIC";
	public static final String OEM_DRADAZA_RULESET_NAME_PLURAL = "OEM_DRADAZA_RULESET_NAME_PLURAL";
	public static final String OEM_DRADAZA_SERVER_NAME = "OEM_DRADAZA_SERVER_NAME";
	public static final String OEM_DRADAZA_STUDIO_NAME = "OEM_DRADAZA_STUDIO_NAME";
	public static final String OEM_CUSTOMER_SUPPORT_INFO = "OEM_CUSTOMER_SUPPORT_INFO";
	public static final String OEM_DEPLOYMENT_CONSOLE_TITLE = "OEM_DEPLOYMENT_CONSOLE_TITLE";
	/**
	 * Each version part has three keys, the number format and its PREFIX and POSTFIX companions,
	 * for build, service release and version numbers.
	 */
	public static final String OEM_FORMAT_BUILD_NUMBER = "OEM_FORMAT_BUILD_NUMBER";
	public static final String OEM_FORMAT_BUILD_NUMBER_POSTFIX = "OEM_FORMAT_BUILD_NUMBER_POSTFIX";
	public static final String OEM_FORMAT_BUILD_NUMBER_PREFIX = "OEM_FORMAT_BUILD_NUMBER_PREFIX";
	public static final String OEM_FORMAT_SERVICE_RELEASE_NUMBER = "OEM_FORMAT_SERVICE_RELEASE_NUMBER";
	public static final String OEM_FORMAT_SERVICE_RELEASE_NUMBER_POSTFIX = "OEM_FORMAT_SERVICE_RELEASE_NUMBER_POSTFIX";
	public static final String OEM_FORMAT_SERVICE_RELEASE_NUMBER_PREFIX = "OEM_FORMAT_SERVICE_RELEASE_NUMBER_PREFIX";
	public static final String OEM_FORMAT_VERSION_NUMBER = "OEM_FORMAT_VERSION_NUMBER";
	public static final String OEM_FORMAT_VERSION_NUMBER_POSTFIX = "OEM_FORMAT_VERSION_NUMBER_POSTFIX";
	public static final String OEM_FORMAT_VERSION_NUMBER_PREFIX = "OEM_FORMAT_VERSION_NUMBER_PREFIX";
	/**
	 * Splash screen message key.
	 */
	public static final String OEM_SPLASH_SCREEN_MESSAGE = "OEM_SPLASH_SCREEN_MESSAGE";
	/**
	 * Operations tree node name keys.
	 */
	public static final String OPERATIONS_EXTENSION_COLLECTION_NODE = "OPERATIONS_EXTENSION_COLLECTION_NODE";
	public static final String OPERATIONS_GENERAL_EXTENSIONS_NODE_NAME = "OPERATIONS_GENERAL_EXTENSIONS_NODE_NAME";
	public static final String OPERATIONS_GENERAL_FUNCTIONS_NODE_NAME = "OPERATIONS_GENERAL_FUNCTIONS_NODE_NAME";
	public static final String OPERATIONS_GENERAL_LITERALS_NODE_NAME = "OPERATIONS_GENERAL_LITERALS_NODE_NAME";
	public static final String OPERATIONS_GENERAL_NODE_NAME = "OPERATIONS_GENERAL_NODE_NAME";
	/**
	 * Method argument keys, one for each kind of argument.
	 */
	public static final String OPERATIONS_METHOD_ARG_ATTRIBUTE = "OPERATIONS_METHOD_ARG_ATTRIBUTE";
	public static final String OPERATIONS_METHOD_ARG_COMPAREDATE = "OPERATIONS_METHOD_ARG_COMPAREDATE";
	public static final String OPERATIONS_METHOD_ARG_COMPARENUMBER = "OPERATIONS_METHOD_ARG_COMPARENUMBER";
	public static final String OPERATIONS_METHOD_ARG_COMPARESTRING = "OPERATIONS_METHOD_ARG_COMPARESTRING";
	public static final String OPERATIONS_METHOD_ARG_DECIMALDIGITS = "OPERATIONS_METHOD_ARG_DECIMALDIGITS";
	public static final String OPERATIONS_METHOD_ARG_DIVISOR = "OPERATIONS_METHOD_ARG_DIVISOR";
	public static final String OPERATIONS_METHOD_ARG_ELEMENTINDEX = "OPERATIONS_METHOD_ARG_ELEMENTINDEX";
	public static final String OPERATIONS_METHOD_ARG_EXPRESSION = "OPERATIONS_METHOD_ARG_EXPRESSION";
	public static final String OPERATIONS_METHOD_ARG_LOGBASE = "OPERATIONS_METHOD_ARG_LOGBASE";
	public static final String OPERATIONS_METHOD_ARG_NUMBEROFDAYS = "OPERATIONS_METHOD_ARG_NUMBEROFDAYS";
	public static final String OPERATIONS_METHOD_ARG_NUMBEROFHOURS = "OPERATIONS_METHOD_ARG_NUMBEROFHOURS";
	public static final String OPERATIONS_METHOD_ARG_NUMBEROFMINUTES = "OPERATIONS_METHOD_ARG_NUMBEROFMINUTES";
	public static final String OPERATIONS_METHOD_ARG_NUMBEROFMONTHS = "OPERATIONS_METHOD_ARG_NUMBEROFMONTHS";
	public static final String OPERATIONS_METHOD_ARG_NUMBEROFSECONDS = "OPERATIONS_METHOD_ARG_NUMBEROFSECONDS";
	public static final String OPERATIONS_METHOD_ARG_NUMBEROFYEARS = "OPERATIONS_METHOD_ARG_NUMBEROFYEARS";
	public static final String OPERATIONS_METHOD_ARG_PARAMSTRING = "OPERATIONS_METHOD_ARG_PARAMSTRING";
	public static final String OPERATIONS_METHOD_ARG_STARTINDEX_ENDINDEX = "OPERATIONS_METHOD_ARG_STARTINDEX_ENDINDEX";
	public static final String OPERATIONS_METHOD_ARG_SUBSTRING = "OPERATIONS_METHOD_ARG_SUBSTRING";
	/**
	 * Operator category node keys: boolean, collection, date, decimal, entity, integer, sequence
	 * and string.
	 */
	public static final String OPERATIONS_OPERATORS_BOOLEAN_NODE_NAME = "OPERATIONS_OPERATORS_BOOLEAN_NODE_NAME";
	public static final String OPERATIONS_OPERATORS_COLLECTION_NODE_NAME = "OPERATIONS_OPERATORS_COLLECTION_NODE_NAME";
	public static final String OPERATIONS_OPERATORS_DATE_NODE_NAME = "OPERATIONS_OPERATORS_DATE_NODE_NAME";
	public static final String OPERATIONS_OPERATORS_DECIMAL_NODE_NAME = "OPERATIONS_OPERATORS_DECIMAL_NODE_NAME";
	public static final String OPERATIONS_OPERATORS_ENTITY_NODE_NAME = "OPERATIONS_OPERATORS_ENTITY_NODE_NAME";
	public static final String OPERATIONS_OPERATORS_INTEGER_NODE_NAME = "OPERATIONS_OPERATORS_INTEGER_NODE_NAME";
	public static final String OPERATIONS_OPERATORS_NODE_NAME = "OPERATIONS_OPERATORS_NODE_NAME";
	public static final String OPERATIONS_OPERATORS_SEQUENCE_NODE_NAME = "OPERATIONS_OPERATORS_SEQUENCE_NODE_NAME";
	public static final String OPERATIONS_OPERATORS_STRING_NODE_NAME = "OPERATIONS_OPERATORS_STRING_NODE_NAME";
	/**
	 * Root node key; TOOLTIP_OPERATIONS_TREE_ROOT_NODE_NAME is its tooltip key.
	 */
	public static final String OPERATIONS_TREE_ROOT_NODE_NAME = "OPERATIONS_TREE_ROOT_NODE_NAME";
	/**
	 * Parser keys in alphabetical order. Near-synonyms such as PARSER_MISMATCH_PARENS and
	 * PARSER_MISMATCHED_PARENS are distinct keys, each needing its own bundle entry.
	 */
	public static final String PARSER_ADD_UNABLE_TO_MUTATE = "PARSER_ADD_UNABLE_TO_MUTATE";
	/**
	 * Alias checks: undefined entries, anchor, conflicts, definition elsewhere, reserved words and
	 * uniqueness.
	 */
	public static final String PARSER_ALIAS_ALIAS_ENTRY_NOT_DEFINED = "PARSER_ALIAS_ALIAS_ENTRY_NOT_DEFINED";
	public static final String PARSER_ALIAS_ANCHOR = "PARSER_ALIAS_ANCHOR";
	public static final String PARSER_ALIAS_ANCHOR_DEPRECATED = "PARSER_ALIAS_ANCHOR_DEPRECATED";
	public static final String PARSER_ALIAS_CONFLICT_WITH_ENTITY = "PARSER_ALIAS_CONFLICT_WITH_ENTITY";
	public static final String PARSER_ALIAS_CONFLICT_WITH_EXTERNAL = "PARSER_ALIAS_CONFLICT_WITH_EXTERNAL";
	public static final String PARSER_ALIAS_DEFINED_ELSEWHERE = "PARSER_ALIAS_DEFINED_ELSEWHERE";
	public static final String PARSER_ALIAS_ENTITY_ENTRY_NOT_DEFINED = "PARSER_ALIAS_ENTITY_ENTRY_NOT_DEFINED";
	public static final String PARSER_ALIAS_ENTITY_REQUIRED = "PARSER_ALIAS_ENTITY_REQUIRED";
	public static final String PARSER_ALIAS_MATCHES_ATTRIBUTE = "PARSER_ALIAS_MATCHES_ATTRIBUTE";
	public static final String PARSER_ALIAS_MATCHES_ROLE = "PARSER_ALIAS_MATCHES_ROLE";
	public static final String PARSER_ALIAS_NOT_UNIQUE = "PARSER_ALIAS_NOT_UNIQUE";
	public static final String PARSER_ALIAS_REQUIRED_FOR_COLLECTION = "PARSER_ALIAS_REQUIRED_FOR_COLLECTION";
	public static final String PARSER_ALIAS_RESERVED_WORD = "PARSER_ALIAS_RESERVED_WORD";
	public static final String PARSER_BOOLEAN_PRECONDITION_REQUIRED = "PARSER_BOOLEAN_PRECONDITION_REQUIRED";
	/**
	 * CANNOT_COMBINE keys for assignment, compound and method.
	 */
	public static final String PARSER_CANNOT_COMBINE_ASSIGN = "PARSER_CANNOT_COMBINE_ASSIGN";
	public static final String PARSER_CANNOT_COMBINE_COMPOUND = "PARSER_CANNOT_COMBINE_COMPOUND";
	public static final String PARSER_CANNOT_COMBINE_METHOD = "PARSER_CANNOT_COMBINE_METHOD";
	public static final String PARSER_CANNOT_SET_FORMAT_STRING = "PARSER_CANNOT_SET_FORMAT_STRING";
	public static final String PARSER_COLLECTION_CALLS_NOT_VALID_ON_METHOD = "PARSER_COLLECTION_CALLS_NOT_VALID_ON_METHOD";
	public static final String PARSER_COMPOUND_UNABLE_TO_CONVERT = "PARSER_COMPOUND_UNABLE_TO_CONVERT";
	public static final String PARSER_DECLARATOR_NOT_IMPLEMENTED = "PARSER_DECLARATOR_NOT_IMPLEMENTED";
	/**
	 * Division by zero is reported through this parser key.
	 */
	public static final String PARSER_DIVIDE_BY_ZERO = "PARSER_DIVIDE_BY_ZERO";
	public static final String PARSER_DUPLICATE_ATSIGN = "PARSER_DUPLICATE_ATSIGN";
	public static final String PARSER_DUPLICATE_PARAMETER_LIST = "PARSER_DUPLICATE_PARAMETER_LIST";
	public static final String PARSER_DUPLICATE_QUALIFIER_LIST = "PARSER_DUPLICATE_QUALIFIER_LIST";
	public static final String PARSER_EXPECTED_VALUE_TYPE = "PARSER_EXPECTED_VALUE_TYPE";
	public static final String PARSER_EXPECTING_RIGHT_BRACE = "PARSER_EXPECTING_RIGHT_BRACE";
	public static final String PARSER_EXTRA_TOKENS = "PARSER_EXTRA_TOKENS";
	public static final String PARSER_EXTRA_TOKENS_FROM = "PARSER_EXTRA_TOKENS_FROM";
	public static final String PARSER_INCORRECT_STRING_LITERAL = "PARSER_INCORRECT_STRING_LITERAL";
	/**
	 * The INVALID_ keys start here; each names one rejected construct.
	 */
	public static final String PARSER_INVALID_ACTION = "PARSER_INVALID_ACTION";
	public static final String PARSER_INVALID_ACTION_MODIFY_BOOLEAN = "PARSER_INVALID_ACTION_MODIFY_BOOLEAN";
	public static final String PARSER_INVALID_ACTION_MODIFY_LITERAL = "PARSER_INVALID_ACTION_MODIFY_LITERAL";
	public static final String PARSER_INVALID_ACTION_VALUE = "PARSER_INVALID_ACTION_VALUE";
	public static final String PARSER_INVALID_ALIAS = "PARSER_INVALID_ALIAS";
	public static final String PARSER_INVALID_ALIAS_COLON = "PARSER_INVALID_ALIAS_COLON";
	public static final String PARSER_INVALID_ASSIGNMENT = "PARSER_INVALID_ASSIGNMENT";
	public static final String PARSER_INVALID_ASSIGNMENT_TARGET = "PARSER_INVALID_ASSIGNMENT_TARGET";
	public static final String PARSER_INVALID_ASSIGNMENT_TARGET_ENTITY_ROOT = "PARSER_INVALID_ASSIGNMENT_TARGET_ENTITY_ROOT";
	public static final String PARSER_INVALID_BAG_CALL = "PARSER_INVALID_BAG_CALL";
	public static final String PARSER_INVALID_BEGINNING_TOKEN = "PARSER_INVALID_BEGINNING_TOKEN";
	public static final String PARSER_INVALID_CALL = "PARSER_INVALID_CALL";
	public static final String PARSER_INVALID_CALL_ON = "PARSER_INVALID_CALL_ON";
	public static final String PARSER_INVALID_COLLECTION_CALL = "PARSER_INVALID_COLLECTION_CALL";
	public static final String PARSER_INVALID_CONDITION = "PARSER_INVALID_CONDITION";
	public static final String PARSER_INVALID_CONSTRUCTOR = "PARSER_INVALID_CONSTRUCTOR";
	public static final String PARSER_INVALID_ENTITY_ON_CONSTRUCTOR = "PARSER_INVALID_ENTITY_ON_CONSTRUCTOR";
	public static final String PARSER_INVALID_ENUM = "PARSER_INVALID_ENUM";
	public static final String PARSER_INVALID_EXPRESSION = "PARSER_INVALID_EXPRESSION";
	public static final String PARSER_INVALID_EXPRESSION_TYPE_FOR_CONSTRUCTOR = "PARSER_INVALID_EXPRESSION_TYPE_FOR_CONSTRUCTOR";
	public static final String PARSER_INVALID_FILTER = "PARSER_INVALID_FILTER";
	public static final String PARSER_INVALID_NEW_PARAMETERS = "PARSER_INVALID_NEW_PARAMETERS";
	public static final String PARSER_INVALID_NEW_USAGE = "PARSER_INVALID_NEW_USAGE";
	public static final String PARSER_INVALID_NOT = "PARSER_INVALID_NOT";
	public static final String PARSER_INVALID_NOT_EXPRESSION = "PARSER_INVALID_NOT_EXPRESSION";
	public static final String PARSER_INVALID_NULL_CHECK = "PARSER_INVALID_NULL_CHECK";
	public static final String PARSER_INVALID_NUMBER_FORMAT = "PARSER_INVALID_NUMBER_FORMAT";
	public static final String PARSER_INVALID_OPERATOR = "PARSER_INVALID_OPERATOR";
	public static final String PARSER_INVALID_OPERATOR_CALL = "PARSER_INVALID_OPERATOR_CALL";
	public static final String PARSER_INVALID_OTHER_USAGE = "PARSER_INVALID_OTHER_USAGE";
	public static final String PARSER_INVALID_OTHER_USE = "PARSER_INVALID_OTHER_USE";
	public static final String PARSER_INVALID_OVERRIDE_SEPARATOR = "PARSER_INVALID_OVERRIDE_SEPARATOR";
	public static final String PARSER_INVALID_PARAMETER_LIST_FOR_CONSTRUCTOR = "PARSER_INVALID_PARAMETER_LIST_FOR_CONSTRUCTOR";
	public static final String PARSER_INVALID_PARAMETERS = "PARSER_INVALID_PARAMETERS";
	public static final String PARSER_INVALID_PATHNAME = "PARSER_INVALID_PATHNAME";
	public static final String PARSER_INVALID_PLUS_EQUAL = "PARSER_INVALID_PLUS_EQUAL";
	public static final String PARSER_INVALID_POST_USAGE = "PARSER_INVALID_POST_USAGE";
	public static final String PARSER_INVALID_QUALIFIER_EXPRESSION = "PARSER_INVALID_QUALIFIER_EXPRESSION";
	public static final String PARSER_INVALID_QUALIFIERS = "PARSER_INVALID_QUALIFIERS";
	public static final String PARSER_INVALID_RANGE_TYPE = "PARSER_INVALID_RANGE_TYPE";
	public static final String PARSER_INVALID_REMOVE = "PARSER_INVALID_REMOVE";
	public static final String PARSER_INVALID_RULE_ID = "PARSER_INVALID_RULE_ID";
	public static final String PARSER_INVALID_SEPARATOR = "PARSER_INVALID_SEPARATOR";
	public static final String PARSER_INVALID_SEQUENCE_CALL = "PARSER_INVALID_SEQUENCE_CALL";
	public static final String PARSER_INVALID_SET_CALL = "PARSER_INVALID_SET_CALL";
	public static final String PARSER_INVALID_SET_DELIMITER = "PARSER_INVALID_SET_DELIMITER";
	public static final String PARSER_INVALID_SIZE_CALL = "PARSER_INVALID_SIZE_CALL";
	public static final String PARSER_INVALID_SORTED_SEQUENCE_CALL = "PARSER_INVALID_SORTED_SEQUENCE_CALL";
	public static final String PARSER_INVALID_START_TOKEN = "PARSER_INVALID_START_TOKEN";
	public static final String PARSER_INVALID_TOKEN = "PARSER_INVALID_TOKEN";
	public static final String PARSER_INVALID_VALUE_ON_CONDITION = "PARSER_INVALID_VALUE_ON_CONDITION";
	public static final String PARSER_INVALID_VALUE_TYPE = "PARSER_INVALID_VALUE_TYPE";
	public static final String PARSER_IS_NOT_VALID_ENTITY_ALIAS = "PARSER_IS_NOT_VALID_ENTITY_ALIAS";
	public static final String PARSER_IS_NOT_VALID_ENTITY_TYPE = "PARSER_IS_NOT_VALID_ENTITY_TYPE";
	public static final String PARSER_KEYWORK_NOTNULL_INVALID = "PARSER_KEYWORK_NOTNULL_INVALID";
	public static final String PARSER_LITERAL_COLLECTIONS_NOT_IMPLEMENTED = "PARSER_LITERAL_COLLECTIONS_NOT_IMPLEMENTED";
	public static final String PARSER_LITERAL_ONLY_PRECONDITION = "PARSER_LITERAL_ONLY_PRECONDITION";
	public static final String PARSER_LOGICAL_EXPRESSION_WITH_COLLECTION_OPERATORS = "PARSER_LOGICAL_EXPRESSION_WITH_COLLECTION_OPERATORS";
	public static final String PARSER_LOGICAL_EXPRESSION_WITH_DIFFERING_TERMS = "PARSER_LOGICAL_EXPRESSION_WITH_DIFFERING_TERMS";
	public static final String PARSER_LOGICAL_OPERATOR_TYPE_ERROR = "PARSER_LOGICAL_OPERATOR_TYPE_ERROR";
	public static final String PARSER_LOGICAL_UNABLE_TO_MUTATE = "PARSER_LOGICAL_UNABLE_TO_MUTATE";
	/**
	 * MISMATCH and MISSING keys cover braces, brackets, parentheses and range delimiters, plus
	 * absent parts such as ELSE, ENDIF, THEN, key and expression.
	 */
	public static final String PARSER_MISMATCH_BRACES = "PARSER_MISMATCH_BRACES";
	public static final String PARSER_MISMATCH_IN_ASSIGNMENT_TYPES = "PARSER_MISMATCH_IN_ASSIGNMENT_TYPES";
	public static final String PARSER_MISMATCH_PARENS = "PARSER_MISMATCH_PARENS";
	public static final String PARSER_MISMATCH_RANGE_DELIMITERS = "PARSER_MISMATCH_RANGE_DELIMITERS";
	public static final String PARSER_MISMATCHED_BRACKETS = "PARSER_MISMATCHED_BRACKETS";
	public static final String PARSER_MISMATCHED_PARENS = "PARSER_MISMATCHED_PARENS";
	public static final String PARSER_MISPLACED_TOKEN = "PARSER_MISPLACED_TOKEN";
	public static final String PARSER_MISSING_ASSIGNMENT_TARGET = "PARSER_MISSING_ASSIGNMENT_TARGET";
	public static final String PARSER_MISSING_CALL = "PARSER_MISSING_CALL";
	public static final String PARSER_MISSING_ELSE = "PARSER_MISSING_ELSE";
	public static final String PARSER_MISSING_ENDIF = "PARSER_MISSING_ENDIF";
	public static final String PARSER_MISSING_EXPRESSION = "PARSER_MISSING_EXPRESSION";
	public static final String PARSER_MISSING_KEY = "PARSER_MISSING_KEY";
	public static final String PARSER_MISSING_RIGHT_BRACE = "PARSER_MISSING_RIGHT_BRACE";
	public static final String PARSER_MISSING_RIGHT_PAREN = "PARSER_MISSING_RIGHT_PAREN";
	public static final String PARSER_MISSING_THEN = "PARSER_MISSING_THEN";
	public static final String PARSER_MISSING_TOKEN_AFTER = "PARSER_MISSING_TOKEN_AFTER";
	public static final String PARSER_MIX_OF_DATE_AND_OTHER_TYPE = "PARSER_MIX_OF_DATE_AND_OTHER_TYPE";
	public static final String PARSER_MIX_OF_STRING_AND_OTHER_TYPE = "PARSER_MIX_OF_STRING_AND_OTHER_TYPE";
	public static final String PARSER_MULTI_UNABLE_TO_MUTATE = "PARSER_MULTI_UNABLE_TO_MUTATE";
	public static final String PARSER_NEW_ENTITY_POST = "PARSER_NEW_ENTITY_POST";
	public static final String PARSER_NO_ACTION = "PARSER_NO_ACTION";
	public static final String PARSER_NO_CONDITION_DEFINED = "PARSER_NO_CONDITION_DEFINED";
	public static final String PARSER_NON_NUMERIC_IN_NUMERIC_EXPRESSION = "PARSER_NON_NUMERIC_IN_NUMERIC_EXPRESSION";
	public static final String PARSER_NOT_USED_IN_VALUE_SET = "PARSER_NOT_USED_IN_VALUE_SET";
	public static final String PARSER_NOTHING_TO_PARSE = "PARSER_NOTHING_TO_PARSE";
	public static final String PARSER_OTHER_ALONE = "PARSER_OTHER_ALONE";
	public static final String PARSER_OVERRIDE_LOOP = "PARSER_OVERRIDE_LOOP";
	public static final String PARSER_QUALIFIER_DEPRICATION = "PARSER_QUALIFIER_DEPRICATION";
	public static final String PARSER_RANGE_EXPR_CANNOT_CONVERT = "PARSER_RANGE_EXPR_CANNOT_CONVERT";
	public static final String PARSER_RELATIONAL_EXPRESSION_INVALID_TYPE = "PARSER_RELATIONAL_EXPRESSION_INVALID_TYPE";
	public static final String PARSER_RELATIONAL_EXPRESSION_TYPE_MISSMATCH = "PARSER_RELATIONAL_EXPRESSION_TYPE_MISSMATCH";
	public static final String PARSER_RELATIONAL_UNABLE_TO_MUTATE = "PARSER_RELATIONAL_UNABLE_TO_MUTATE";
	public static final String PARSER_SYNTAX_ERROR_IMPROPER_EXIST = "PARSER_SYNTAX_ERROR_IMPROPER_EXIST";

	public static final String PARSER_UNABLE_TO_DETECT_RETURN_TYPE = "PARSER_UNABLE_TO_DETECT_RETURN_TYPE";
	public static final String PARSER_UNABLE_TO_PARSE_ENTITY = "PARSER_UNABLE_TO_PARSE_ENTITY";
	public static final String PARSER_UNARY_UNABLE_TO_MUTATE = "PARSER_UNARY_UNABLE_TO_MUTATE";
	/**
	 * Three unbalanced-parentheses keys with different endings; they are not aliases of one
	 * another.
	 */
	public static final String PARSER_UNBALANCED_PARANS = "PARSER_UNBALANCED_PARANS";
	public static final String PARSER_UNBALANCED_PARENS = "PARSER_UNBALANCED_PARENS";
	public static final String PARSER_UNBALANCED_PARENTHESIS = "PARSER_UNBALANCED_PARENTHESIS";
	/**
	 * The UNSUPPORTED_ keys each name a construct the parser refuses.
	 */
	public static final String PARSER_UNSUPPORTED_ALIAS_USEAGE = "PARSER_UNSUPPORTED_ALIAS_USEAGE";
	public static final String PARSER_UNSUPPORTED_CELL_VALUE_USE = "PARSER_UNSUPPORTED_CELL_VALUE_USE";
	public static final String PARSER_UNSUPPORTED_FORMAT = "PARSER_UNSUPPORTED_FORMAT";
	public static final String PARSER_UNSUPPORTED_IF = "PARSER_UNSUPPORTED_IF";
	public static final String PARSER_UNSUPPORTED_ITERATE = "PARSER_UNSUPPORTED_ITERATE";
	public static final String PARSER_UNSUPPORTED_LOGICAL_OPERATORS = "PARSER_UNSUPPORTED_LOGICAL_OPERATORS";
	public static final String PARSER_UNSUPPORTED_OTHER_OPERATOR = "PARSER_UNSUPPORTED_OTHER_OPERATOR";
	public static final String PARSER_UNSUPPORTED_OTHER_USEAGE = "PARSER_UNSUPPORTED_OTHER_USEAGE";
	public static final String PARSER_UNSUPPORTED_POST = "PARSER_UNSUPPORTED_POST";
	public static final String PARSER_UNSUPPORTED_RANGE_OPERATOR = "PARSER_UNSUPPORTED_RANGE_OPERATOR";
	public static final String PARSER_UNSUPPORTED_REMOVE = "PARSER_UNSUPPORTED_REMOVE";
	public static final String PARSER_UNSUPPORTED_RULE_MESSAGE = "PARSER_UNSUPPORTED_RULE_MESSAGE";
	public static final String PARSER_UNSUPPORTED_USE_OF_POST_MESSAGE = "PARSER_UNSUPPORTED_USE_OF_POST_MESSAGE";
	public static final String PARSER_USE_IS_EMPTY = "PARSER_USE_IS_EMPTY";
	public static final String PARSER_VALUE_OVERLAP = "PARSER_VALUE_OVERLAP";
	/**
	 * Sorted alias checks.
	 */
	public static final String PARSER_SORTED_ALIAS_INVALID_OPERATOR = "PARSER_SORTED_ALIAS_INVALID_OPERATOR";
	public static final String PARSER_SORTED_ALIAS_INVALID_NEXT = "PARSER_SORTED_ALIAS_INVALID_NEXT";
	/**
	 * POST missing value and multiple values.
	 */
	public static final String POST_MISSING_VALUE = "POST_MISSING_VALUE";
	public static final String POST_MULTIPLE_VALUES = "POST_MULTIPLE_VALUES";
	/**
	 * Reactor violation keys.
	 */
	public static final String REACTOR_EXCEPTION_VIOLATION = "REACTOR_EXCEPTION_VIOLATION";
	public static final String REACTOR_EXCEPTION_VIOLATION_DATA_PREPROCESSING = "REACTOR_EXCEPTION_VIOLATION_DATA_PREPROCESSING";
	/**
	 * Report dialog exception keys; ResourceBundle lookups are exact, case included, so entries
	 * must match these texts.
	 */
	public static final String REPORT_DIALOG_EXECPTION_APPLE_EVENT_BUILD = "REPORT_DIALOG_EXECPTION_APPLE_EVENT_BUILD";
	public static final String REPORT_DIALOG_EXECPTION_BROWSER_NOT_FOUND = "REPORT_DIALOG_EXECPTION_BROWSER_NOT_FOUND";
	public static final String REPORT_DIALOG_EXECPTION_BROWSER_NOT_LOCATED = "REPORT_DIALOG_EXECPTION_BROWSER_NOT_LOCATED";
	public static final String REPORT_DIALOG_EXECPTION_DURING_CREATE_AEDESC_INSTAN = "REPORT_DIALOG_EXECPTION_DURING_CREATE_AEDESC_INSTAN";
	public static final String REPORT_DIALOG_EXECPTION_DURING_CREATE_AEDESC_INVOKE = "REPORT_DIALOG_EXECPTION_DURING_CREATE_AEDESC_INVOKE";
	public static final String REPORT_DIALOG_EXECPTION_INVALID_SOURCE_DOCUMENT = "REPORT_DIALOG_EXECPTION_INVALID_SOURCE_DOCUMENT";
	public static final String REPORT_DIALOG_EXECPTION_UNABLE_TO_CONFIG_INTERNET = "REPORT_DIALOG_EXECPTION_UNABLE_TO_CONFIG_INTERNET";
	public static final String REPORT_DIALOG_EXECPTION_UNABLE_TO_LAUNCH_BROWSER = "REPORT_DIALOG_EXECPTION_UNABLE_TO_LAUNCH_BROWSER";
	public static final String REPORT_DIALOG_EXECPTION_UNABLE_TO_LAUNCH_URL = "REPORT_DIALOG_EXECPTION_UNABLE_TO_LAUNCH_URL";
	public static final String REPORT_DIALOG_EXECPTION_UNABLE_TO_OPEN_URL = "REPORT_DIALOG_EXECPTION_UNABLE_TO_OPEN_URL";
	public static final String REPORT_DIALOG_EXECPTION_UNABLE_TO_OPEN_URL_ACCESS = "REPORT_DIALOG_EXECPTION_UNABLE_TO_OPEN_URL_ACCESS";
	/**
	 * Must-be-saved keys for dradaza, test and vocabulary.
	 */
	public static final String REPORT_DIALOG_NEW_DRADAZA_MUST_BE_SAVED = "REPORT_DIALOG_NEW_DRADAZA_MUST_BE_SAVED";
	public static final String REPORT_DIALOG_NEW_TEST_MUST_BE_SAVED = "REPORT_DIALOG_NEW_TEST_MUST_BE_SAVED";
	public static final String REPORT_DIALOG_NEW_VOCABULARY_MUST_BE_SAVED = "REPORT_DIALOG_NEW_VOCABULARY_MUST_BE_SAVED";
	public static final String REPORT_DIALOG_REPORT_GENERATION_FAILED = "REPORT_DIALOG_REPORT_GENERATION_FAILED";
	public static final String REPORT_DIALOG_REPORT_TEMPLATES_ARE_MISSING = "REPORT_DIALOG_REPORT_TEMPLATES_ARE_MISSING";
	/**
	 * REPORT_XSL keys in alphabetical order; each value repeats its field name.
	 */
	public static final String REPORT_XSL_ACTIONS = "REPORT_XSL_ACTIONS";
	public static final String REPORT_XSL_ALIAS = "REPORT_XSL_ALIAS";
	public static final String REPORT_XSL_ALL_REPORT_DATE = "REPORT_XSL_ALL_REPORT_DATE";
	public static final String REPORT_XSL_ALL_RULE_SETS = "REPORT_XSL_ALL_RULE_SETS";
	public static final String REPORT_XSL_ALL_TESTS = "REPORT_XSL_ALL_TESTS";
	public static final String REPORT_XSL_ASSOCIATION_ROLES = "REPORT_XSL_ASSOCIATION_ROLES";
	public static final String REPORT_XSL_ASSOCIATIONS = "REPORT_XSL_ASSOCIATIONS";
	public static final String REPORT_XSL_ATTRIBUTE = "REPORT_XSL_ATTRIBUTE";
	public static final String REPORT_XSL_ATTRIBUTES = "REPORT_XSL_ATTRIBUTES";
	public static final String REPORT_XSL_CARDINALITY = "REPORT_XSL_CARDINALITY";
	public static final String REPORT_XSL_CLASS_IDENTITY_TYPE = "REPORT_XSL_CLASS_IDENTITY_TYPE";
	public static final String REPORT_XSL_CLASS_TABLE = "REPORT_XSL_CLASS_TABLE";
	public static final String REPORT_XSL_COLUMN_NAME = "REPORT_XSL_COLUMN_NAME";
	public static final String REPORT_XSL_COLUMN_WITH_POSSIBLE_VALUES = "REPORT_XSL_COLUMN_WITH_POSSIBLE_VALUES";
	/**
	 * This key has a lowercase v in the middle. ResourceBundle keys are case-sensitive, so the
	 * bundle entry must use the same case.
	 */
	public static final String REPORT_XSL_COMMA_vALUE = "REPORT_XSL_COMMA_vALUE";
	public static final String REPORT_XSL_CONDITIONAL_RULES = "REPORT_XSL_CONDITIONAL_RULES";
	public static final String REPORT_XSL_CONDITIONS = "REPORT_XSL_CONDITIONS";
	public static final String REPORT_XSL_DATA_TYPE = "REPORT_XSL_DATA_TYPE";
	/**
	 * Eight L-prefixed data type keys sit among the plain type keys, e.g. LBOOLEAN beside BOOLEAN.
	 */
	public static final String REPORT_XSL_DATA_TYPE_BIGDECIMAL = "REPORT_XSL_DATA_TYPE_BIGDECIMAL";
	public static final String REPORT_XSL_DATA_TYPE_BYTE = "REPORT_XSL_DATA_TYPE_BYTE";
	public static final String REPORT_XSL_DATA_TYPE_BIGINTEGER = "REPORT_XSL_DATA_TYPE_BIGINTEGER";
	public static final String REPORT_XSL_DATA_TYPE_BOOLEAN = "REPORT_XSL_DATA_TYPE_BOOLEAN";
	public static final String REPORT_XSL_DATA_TYPE_CHARACTER = "REPORT_XSL_DATA_TYPE_CHARACTER";
	public static final String REPORT_XSL_DATA_TYPE_COLLECTION = "REPORT_XSL_DATA_TYPE_COLLECTION";
	public static final String REPORT_XSL_DATA_TYPE_DATE = "REPORT_XSL_DATA_TYPE_DATE";
	public static final String REPORT_XSL_DATA_TYPE_DATETIME = "REPORT_XSL_DATA_TYPE_DATETIME";
	public static final String REPORT_XSL_DATA_TYPE_DECIMAL = "REPORT_XSL_DATA_TYPE_DECIMAL";
	public static final String REPORT_XSL_DATA_TYPE_DOUBLE = "REPORT_XSL_DATA_TYPE_DOUBLE";
	public static final String REPORT_XSL_DATA_TYPE_FLOAT = "REPORT_XSL_DATA_TYPE_FLOAT";
	public static final String REPORT_XSL_DATA_TYPE_INTEGER = "REPORT_XSL_DATA_TYPE_INTEGER";
	public static final String REPORT_XSL_DATA_TYPE_LBOOLEAN = "REPORT_XSL_DATA_TYPE_LBOOLEAN";
	public static final String REPORT_XSL_DATA_TYPE_LBYTE = "REPORT_XSL_DATA_TYPE_LBYTE";
	public static final String REPORT_XSL_DATA_TYPE_LCHAR = "REPORT_XSL_DATA_TYPE_LCHAR";
	public static final String REPORT_XSL_DATA_TYPE_LDOUBLE = "REPORT_XSL_DATA_TYPE_LDOUBLE";
	public static final String REPORT_XSL_DATA_TYPE_LFLOAT = "REPORT_XSL_DATA_TYPE_LFLOAT";
	public static final String REPORT_XSL_DATA_TYPE_LINT = "REPORT_XSL_DATA_TYPE_LINT";
	public static final String REPORT_XSL_DATA_TYPE_LLONG = "REPORT_XSL_DATA_TYPE_LLONG";
	public static final String REPORT_XSL_DATA_TYPE_LONG = "REPORT_XSL_DATA_TYPE_LONG";
	public static final String REPORT_XSL_DATA_TYPE_LSHORT = "REPORT_XSL_DATA_TYPE_LSHORT";
	public static final String REPORT_XSL_DATA_TYPE_SHORT = "REPORT_XSL_DATA_TYPE_SHORT";
	public static final String REPORT_XSL_DATA_TYPE_STRING = "REPORT_XSL_DATA_TYPE_STRING";
	/**
	 * Named after the access choices none, read only and read write.
	 */
	public static final String REPORT_XSL_DATABASE_ACCESS_PROPERTY = "REPORT_XSL_DATABASE_ACCESS_PROPERTY";
	public static final String REPORT_XSL_DATABASE_ACCESS_PROPERTY_NONE = "REPORT_XSL_DATABASE_ACCESS_PROPERTY_NONE";
	public static final String REPORT_XSL_DATABASE_ACCESS_PROPERTY_READONLY = "REPORT_XSL_DATABASE_ACCESS_PROPERTY_READONLY";
	public static final String REPORT_XSL_DATABASE_ACCESS_PROPERTY_READWRITE = "REPORT_XSL_DATABASE_ACCESS_PROPERTY_READWRITE";
	public static final String REPORT_XSL_DATABASE_ACCESS_RETURN_ENTITY_INSTANCES = "REPORT_XSL_DATABASE_ACCESS_RETURN_ENTITY_INSTANCES";
	public static final String REPORT_XSL_DATABASE_PASSWORD = "REPORT_XSL_DATABASE_PASSWORD";
	public static final String REPORT_XSL_DATABASE_URL = "REPORT_XSL_DATABASE_URL";
	public static final String REPORT_XSL_DATABASE_USERNAME = "REPORT_XSL_DATABASE_USERNAME";
	public static final String REPORT_XSL_DATASTORE_CACHING = "REPORT_XSL_DATASTORE_CACHING";
	/**
	 * Datastore identity keys: column, next value column name, sequence, sequence name column
	 * name, sequence table name and strategy.
	 */
	public static final String REPORT_XSL_DATASTORE_IDENTITY_COLUMN = "REPORT_XSL_DATASTORE_IDENTITY_COLUMN";
	public static final String REPORT_XSL_DATASTORE_IDENTITY_NEXT_VALUE_COLUMN_NAME = "REPORT_XSL_DATASTORE_IDENTITY_NEXT_VALUE_COLUMN_NAME";
	public static final String REPORT_XSL_DATASTORE_IDENTITY_SEQUENCE = "REPORT_XSL_DATASTORE_IDENTITY_SEQUENCE";
	public static final String REPORT_XSL_DATASTORE_IDENTITY_SEQUENCE_NAME_COLUMN_NAME = "REPORT_XSL_DATASTORE_IDENTITY_SEQUENCE_NAME_COLUMN_NAME";
	public static final String REPORT_XSL_DATASTORE_IDENTITY_SEQUENCE_TABLE_NAME = "REPORT_XSL_DATASTORE_IDENTITY_SEQUENCE_TABLE_NAME";
	public static final String REPORT_XSL_DATASTORE_IDENTITY_STRATEGY = "REPORT_XSL_DATASTORE_IDENTITY_STRATEGY";
	public static final String REPORT_XSL_DETAILED_VIEW = "REPORT_XSL_DETAILED_VIEW";
	public static final String REPORT_XSL_DISABLED = "REPORT_XSL_DISABLED";
	public static final String REPORT_XSL_EFFECTIVE_DATE = "REPORT_XSL_EFFECTIVE_DATE";
	public static final String REPORT_XSL_ENTITY_ID = "REPORT_XSL_ENTITY_ID";
	public static final String REPORT_XSL_ENTITY_ID_COLON = "REPORT_XSL_ENTITY_ID_COLON";
	public static final String REPORT_XSL_EXPIRATION_DATE = "REPORT_XSL_EXPIRATION_DATE";
	public static final String REPORT_XSL_EXPRESSION = "REPORT_XSL_EXPRESSION";
	/**
	 * Extended attribute and extended table keys.
	 */
	public static final String REPORT_XSL_EXTEND_TO_DATABASE = "REPORT_XSL_EXTEND_TO_DATABASE";
	public static final String REPORT_XSL_EXTENDED_ATTRIBUTE_COLUMN = "REPORT_XSL_EXTENDED_ATTRIBUTE_COLUMN";
	public static final String REPORT_XSL_EXTENDED_PERSISTENT_ATTRIBUTE_EXTENDED_TABLE_NAME = "REPORT_XSL_EXTENDED_PERSISTENT_ATTRIBUTE_EXTENDED_TABLE_NAME";
	public static final String REPORT_XSL_EXTENDED_PERSISTENT_ATTRIBUTE_EXTENDED_TYPE = "REPORT_XSL_EXTENDED_PERSISTENT_ATTRIBUTE_EXTENDED_TYPE";
	public static final String REPORT_XSL_EXTENDED_PERSISTENT_ATTRIBUTE_PROPERTIES = "REPORT_XSL_EXTENDED_PERSISTENT_ATTRIBUTE_PROPERTIES";
	public static final String REPORT_XSL_EXTENDED_PERSISTENT_ATTRIBUTE_TABLE_NAME = "REPORT_XSL_EXTENDED_PERSISTENT_ATTRIBUTE_TABLE_NAME";
	public static final String REPORT_XSL_EXTENDED_TABLE_COLUMN = "REPORT_XSL_EXTENDED_TABLE_COLUMN";
	public static final String REPORT_XSL_EXTENDED_TABLE_NAME = "REPORT_XSL_EXTENDED_TABLE_NAME";
	public static final String REPORT_XSL_EXTENDED_TYPE = "REPORT_XSL_EXTENDED_TYPE";
	public static final String REPORT_XSL_EXTENDED_TYPE_COLUMN = "REPORT_XSL_EXTENDED_TYPE_COLUMN";
	public static final String REPORT_XSL_EXTERNAL_DATA_TYPE = "REPORT_XSL_EXTERNAL_DATA_TYPE";
	public static final String REPORT_XSL_EXTERNAL_PROPERTY_NAME = "REPORT_XSL_EXTERNAL_PROPERTY_NAME";
	public static final String REPORT_XSL_HREF = "REPORT_XSL_HREF";
	public static final String REPORT_XSL_FILTER = "REPORT_XSL_FILTER";
	public static final String REPORT_XSL_ID = "REPORT_XSL_ID";
	public static final String REPORT_XSL_JAVA_CLASS_NAME = "REPORT_XSL_JAVA_CLASS_NAME";
	public static final String REPORT_XSL_JAVA_GET_METHOD = "REPORT_XSL_JAVA_GET_METHOD";
	public static final String REPORT_XSL_JAVA_SET_METHOD = "REPORT_XSL_JAVA_SET_METHOD";
	public static final String REPORT_XSL_JDBC_DRIVER_CLASS = "REPORT_XSL_JDBC_DRIVER_CLASS";
	public static final String REPORT_XSL_KEYFIELD = "REPORT_XSL_KEYFIELD";
	public static final String REPORT_XSL_LINKED_ASSOCIATION = "REPORT_XSL_LINKED_ASSOCIATION";
	/**
	 * Literal keys F, FALSE, T and TRUE, four of the literals the OCL_GENERAL_LITERAL_* keys also
	 * cover.
	 */
	public static final String REPORT_XSL_LITERAL_F = "REPORT_XSL_LITERAL_F";
	public static final String REPORT_XSL_LITERAL_FALSE = "REPORT_XSL_LITERAL_FALSE";
	public static final String REPORT_XSL_LITERAL_T = "REPORT_XSL_LITERAL_T";
	public static final String REPORT_XSL_LITERAL_TRUE = "REPORT_XSL_LITERAL_TRUE";
	public static final String REPORT_XSL_LOOKUP_TABLE_NAME = "REPORT_XSL_LOOKUP_TABLE_NAME";
	public static final String REPORT_XSL_MANDATORY = "REPORT_XSL_MANDATORY";
	public static final String REPORT_XSL_MAPPED_TO_DATABASE = "REPORT_XSL_MAPPED_TO_DATABASE";
	/**
	 * Basic, extended persistent and extended transient mode keys, named after the three attribute
	 * modes.
	 */
	public static final String REPORT_XSL_MODE = "REPORT_XSL_MODE";
	public static final String REPORT_XSL_MODE_BASIC = "REPORT_XSL_MODE_BASIC";
	public static final String REPORT_XSL_MODE_EXTENDED_PERSISTENT = "REPORT_XSL_MODE_EXTENDED_PERSISTENT";
	public static final String REPORT_XSL_MODE_EXTENDED_TRANSIENT = "REPORT_XSL_MODE_EXTENDED_TRANSIENT";
	public static final String REPORT_XSL_NAME = "REPORT_XSL_NAME";
	public static final String REPORT_XSL_NO = "REPORT_XSL_NO";
	public static final String REPORT_XSL_NON_CONDITIONAL_RULES = "REPORT_XSL_NON_CONDITIONAL_RULES";
	public static final String REPORT_XSL_OVERRIDES = "REPORT_XSL_OVERRIDES";
	public static final String REPORT_XSL_POSSIBLE_VALUES = "REPORT_XSL_POSSIBLE_VALUES";
	public static final String REPORT_XSL_PRECONDITION = "REPORT_XSL_PRECONDITION";
	public static final String REPORT_XSL_PRECONDITIONS_FILTERS = "REPORT_XSL_PRECONDITIONS_FILTERS";
	public static final String REPORT_XSL_PRIMARY_KEY_COLUMN = "REPORT_XSL_PRIMARY_KEY_COLUMN";
	/**
	 * Loop processing labels.
	 */
	public static final String REPORT_XSL_PROCESS_ALL_LOGICAL_LOOPS = "REPORT_XSL_PROCESS_ALL_LOGICAL_LOOPS";
	public static final String REPORT_XSL_PROCESS_MULTIRULE_LOGICAL_LOOPS_ONLY = "REPORT_XSL_PROCESS_MULTIRULE_LOGICAL_LOOPS_ONLY";
	public static final String REPORT_XSL_PROCESS_RULESET_ITERATIVELY = "REPORT_XSL_PROCESS_RULESET_ITERATIVELY";
	public static final String REPORT_XSL_ROLE_NAME = "REPORT_XSL_ROLE_NAME";
	public static final String REPORT_XSL_RULE_ACTIONS = "REPORT_XSL_RULE_ACTIONS";
	public static final String REPORT_XSL_RULE_CENTRIC_VIEW = "REPORT_XSL_RULE_CENTRIC_VIEW";
	public static final String REPORT_XSL_RULE_CONDITIONS = "REPORT_XSL_RULE_CONDITIONS";
	public static final String REPORT_XSL_RULE_OVERRIDES = "REPORT_XSL_RULE_OVERRIDES";
	public static final String REPORT_XSL_RULE_STATEMENTS = "REPORT_XSL_RULE_STATEMENTS";
	public static final String REPORT_XSL_RULES_CHECK_IMPLICIT_CONSTRAINTS = "REPORT_XSL_RULES_CHECK_IMPLICIT_CONSTRAINTS";
	public static final String REPORT_XSL_RULES_COMMENTS = "REPORT_XSL_RULES_COMMENTS";
	public static final String REPORT_XSL_RULES_DISABLED = "REPORT_XSL_RULES_DISABLED";
	public static final String REPORT_XSL_RULES_INVALID = "REPORT_XSL_RULES_INVALID";
	public static final String REPORT_XSL_RULES_PROCESS_LOGICAL_LOOPS = "REPORT_XSL_RULES_PROCESS_LOGICAL_LOOPS";
	/**
	 * RULES_ keys for rulesheet properties shown in reports.
	 */
	public static final String REPORT_XSL_RULES_RULE_NUMBER = "REPORT_XSL_RULES_RULE_NUMBER";
	public static final String REPORT_XSL_RULES_RULESET = "REPORT_XSL_RULES_RULESET";
	public static final String REPORT_XSL_RULES_RULESHEET = "REPORT_XSL_RULES_RULESHEET";
	public static final String REPORT_XSL_RULES_TOTAL_NUMBER_OF_RULES = "REPORT_XSL_RULES_TOTAL_NUMBER_OF_RULES";
	public static final String REPORT_XSL_RULES_VERSION_NUMBER = "REPORT_XSL_RULES_VERSION_NUMBER";
	public static final String REPORT_XSL_RULES_WORK_DOCUMENT_ENITY = "REPORT_XSL_RULES_WORK_DOCUMENT_ENITY";
	public static final String REPORT_XSL_RULESHEET_CENTRIC_VIEW = "REPORT_XSL_RULESHEET_CENTRIC_VIEW";
	public static final String REPORT_XSL_RULESHEET_LEVEL_LOOPING = "REPORT_XSL_RULESHEET_LEVEL_LOOPING";
	public static final String REPORT_XSL_SCOPE = "REPORT_XSL_SCOPE";
	public static final String REPORT_XSL_SOURCE_ENTITY = "REPORT_XSL_SOURCE_ENTITY";
	public static final String REPORT_XSL_SOURCE_NAVIGABLE = "REPORT_XSL_SOURCE_NAVIGABLE";
	public static final String REPORT_XSL_SOURCE_ROLE = "REPORT_XSL_SOURCE_ROLE";
	public static final String REPORT_XSL_STATEMENT = "REPORT_XSL_STATEMENT";
	public static final String REPORT_XSL_STATEMENT_COLON = "REPORT_XSL_STATEMENT_COLON";
	public static final String REPORT_XSL_TABLE_NAME = "REPORT_XSL_TABLE_NAME";

	// GUI COMPONENTS, SPECIFICS: STUDIO, CcStudioFrame

	public static final String STUDIO_FRAME_JDBC_PROPERTIES_VALUESET_MAIN_GROUPBOX = "STUDIO_FRAME_JDBC_PROPERTIES_VALUESET_MAIN_GROUPBOX";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_EXTATTR_MAIN_GROUPBOX = "STUDIO_FRAME_JDBC_PROPERTIES_EXTATTR_MAIN_GROUPBOX";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_EXTATTR_METADATA_GROUPBOX = "STUDIO_FRAME_JDBC_PROPERTIES_EXTATTR_METADATA_GROUPBOX";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_EXTATTR_MAPPINGINFO_GROUPBOX = "STUDIO_FRAME_JDBC_PROPERTIES_EXTATTR_MAPPINGINFO_GROUPBOX";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_STANDARD_BUTTON_ADD = "STUDIO_FRAME_JDBC_PROPERTIES_STANDARD_BUTTON_ADD";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_STANDARD_BUTTON_REMOVE = "STUDIO_FRAME_JDBC_PROPERTIES_STANDARD_BUTTON_REMOVE";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_TEST_CONNECTION_BUTTON = "STUDIO_FRAME_JDBC_PROPERTIES_TEST_CONNECTION_BUTTON";

	/**
	 * Connection and import result keys.
	 */
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_SAVE_IS_REQUIRED = "STUDIO_FRAME_JDBC_PROPERTIES_SAVE_IS_REQUIRED";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_CONNECTION_ATTEMPT_SUCCESSFUL = "STUDIO_FRAME_JDBC_PROPERTIES_CONNECTION_ATTEMPT_SUCCESSFUL";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_CONNECTION_ATTEMPT_FAILED = "STUDIO_FRAME_JDBC_PROPERTIES_CONNECTION_ATTEMPT_FAILED";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_DATABASE_METADATA_IMPORT_SUCCESSFUL = "STUDIO_FRAME_JDBC_PROPERTIES_DATABASE_METADATA_IMPORT_SUCCESSFUL";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_MUST_SAVE_BEFORE_CONTINUING = "STUDIO_FRAME_JDBC_PROPERTIES_MUST_SAVE_BEFORE_CONTINUING";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_INVALID_CONNECTION_PARAMETERS = "STUDIO_FRAME_JDBC_PROPERTIES_INVALID_CONNECTION_PARAMETERS";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_INVALID_ENUMERATED_VALUE_SET_PARAMETERS = "STUDIO_FRAME_JDBC_PROPERTIES_INVALID_ENUMERATED_VALUE_SET_PARAMETERS";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_INVALID_EXTENDED_ATTRIBUTE_PARAMETERS = "STUDIO_FRAME_JDBC_PROPERTIES_INVALID_EXTENDED_ATTRIBUTE_PARAMETERS";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_UNABLE_TO_EXTEND_VOCABULARY = "STUDIO_FRAME_JDBC_PROPERTIES_UNABLE_TO_EXTEND_VOCABULARY";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_UNABLE_TO_RETRIEVE_DATABASE_METADATA = "STUDIO_FRAME_JDBC_PROPERTIES_UNABLE_TO_RETRIEVE_DATABASE_METADATA";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_UNABLE_TO_RETRIEVE_VALUE_SET_DATA_EXCEPTION = "STUDIO_FRAME_JDBC_PROPERTIES_UNABLE_TO_RETRIEVE_VALUE_SET_DATA_EXCEPTION";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_DUPLICATE_VALUE_SET_NAMES = "STUDIO_FRAME_JDBC_PROPERTIES_DUPLICATE_VALUE_SET_NAMES";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_NO_TABLES_FOUND = "STUDIO_FRAME_JDBC_PROPERTIES_NO_TABLES_FOUND";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_VALUE_SET_DATA_SUCCESS = "STUDIO_FRAME_JDBC_PROPERTIES_VALUE_SET_DATA_SUCCESS";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_EXTENDED_ATTRIBUTE_IMPORT_SUCCESS = "STUDIO_FRAME_JDBC_PROPERTIES_EXTENDED_ATTRIBUTE_IMPORT_SUCCESS";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_METADATA_IMPORTED_TITLE = "STUDIO_FRAME_JDBC_PROPERTIES_METADATA_IMPORTED_TITLE";
	/**
	 * A schema create/update warning title and message, a separate warning for the rule messages
	 * schema, and a success key.
	 */
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_SCHEMA_CREATE_UPDATE_WARNING_TITLE = "STUDIO_FRAME_JDBC_PROPERTIES_SCHEMA_CREATE_UPDATE_WARNING_TITLE";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_SCHEMA_CREATE_UPDATE_WARNING_MESSAGE = "STUDIO_FRAME_JDBC_PROPERTIES_SCHEMA_CREATE_UPDATE_WARNING_MESSAGE";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_SCHEMA_CREATE_UPDATE_RULEMESSAGES_WARNING_MESSAGE = "STUDIO_FRAME_JDBC_PROPERTIES_SCHEMA_CREATE_UPDATE_RULEMESSAGES_WARNING_MESSAGE";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_SCHEMA_CREATE_UPDATE_SUCCESSFUL = "STUDIO_FRAME_JDBC_PROPERTIES_SCHEMA_CREATE_UPDATE_SUCCESSFUL";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_DATABASE_PROPERTIES_INVALID_PROPERTIES = "STUDIO_FRAME_JDBC_PROPERTIES_DATABASE_PROPERTIES_INVALID_PROPERTIES";
	public static final String STUDIO_FRAME_JDBC_PROPERTIES_DATABASE_PROPERTIES_FAILED_TO_WRITE = "STUDIO_FRAME_JDBC_PROPERTIES_DATABASE_PROPERTIES_FAILED_TO_WRITE";

	/**
	 * Project frame and tab keys.
	 */
	public static final String STUDIO_FRAME_PROJECT = "STUDIO_FRAME_PROJECT";

	public static final String STUDIO_FRAME_PROJECT_TAB_TESTS = "STUDIO_FRAME_PROJECT_TAB_TESTS";
	public static final String STUDIO_FRAME_PROJECT_TAB_VOCABULARY = "STUDIO_FRAME_PROJECT_TAB_VOCABULARY";
	public static final String STUDIO_FRAME_TEST = "STUDIO_FRAME_TEST";
	/**
	 * Frame title keys.
	 */
	public static final String STUDIO_FRAME_TITLE_AMBIGUITY = "STUDIO_FRAME_TITLE_AMBIGUITY";
	public static final String STUDIO_FRAME_TITLE_NEW_DRADAZA = "STUDIO_FRAME_TITLE_NEW_DRADAZA";
	public static final String STUDIO_FRAME_TITLE_NEW_TEST = "STUDIO_FRAME_TITLE_NEW_TEST";
	public static final String STUDIO_FRAME_TITLE_NEW_VOCABULARY = "STUDIO_FRAME_TITLE_NEW_VOCABULARY";
	public static final String STUDIO_FRAME_TITLE_READ_ONLY = "STUDIO_FRAME_TITLE_READ_ONLY";
	public static final String STUDIO_FRAME_TITLE_VERSION = "STUDIO_FRAME_TITLE_VERSION";
	/**
	 * Vocabulary editor keys.
	 */
	public static final String STUDIO_FRAME_VOCABULARY_EDITOR_PROPERTIES = "STUDIO_FRAME_VOCABULARY_EDITOR_PROPERTIES";
	public static final String STUDIO_FRAME_VOCABULARY_EDITOR_PROPERTY = "STUDIO_FRAME_VOCABULARY_EDITOR_PROPERTY";
	public static final String STUDIO_FRAME_VOCABULARY_EDITOR_VALUE = "STUDIO_FRAME_VOCABULARY_EDITOR_VALUE";
	public static final String STUDIO_FRAME_VOCABULARY_SPECIAL_EDITOR_POSSIBLE_VALUES = "STUDIO_FRAME_VOCABULARY_SPECIAL_EDITOR_POSSIBLE_VALUES";
	public static final String STUDIO_FRAME_VOCABULARY_SPECIAL_EDITOR_POSSIBLE_VALUES_READ_ONLY = "STUDIO_FRAME_VOCABULARY_SPECIAL_EDITOR_POSSIBLE_VALUES_READ_ONLY";

	/**
	 * General exception dialog and help keys.
	 */
	public static final String STUDIO_GENERAL_EXCEPTION_DIALOG_TITLE = "STUDIO_GENERAL_EXCEPTION_DIALOG_TITLE";
	public static final String STUDIO_HELP_CONTENTS_INDEX = "STUDIO_HELP_CONTENTS_INDEX";
	public static final String STUDIO_HELP_CONTENTS_INDEX_MNEMONIC = "STUDIO_HELP_CONTENTS_INDEX_MNEMONIC";

	// KEYSTROKE ACCELERATORS ****
	public static final String STUDIO_MENU_ACCELERATOR_KEY_EDIT_COPY = "STUDIO_MENU_ACCELERATOR_KEY_EDIT_COPY";
	/**
	 * Accelerator keys, one for each menu action that has a shortcut.
	 */
	public static final String STUDIO_MENU_ACCELERATOR_KEY_EDIT_CUT = "STUDIO_MENU_ACCELERATOR_KEY_EDIT_CUT";
	public static final String STUDIO_MENU_ACCELERATOR_KEY_EDIT_FIND = "STUDIO_MENU_ACCELERATOR_KEY_EDIT_FIND";
	public static final String STUDIO_MENU_ACCELERATOR_KEY_EDIT_FIND_AGAIN = "STUDIO_MENU_ACCELERATOR_KEY_EDIT_FIND_AGAIN";
	public static final String STUDIO_MENU_ACCELERATOR_KEY_EDIT_PASTE = "STUDIO_MENU_ACCELERATOR_KEY_EDIT_PASTE";
	public static final String STUDIO_MENU_ACCELERATOR_KEY_EDIT_REDO = "STUDIO_MENU_ACCELERATOR_KEY_EDIT_REDO";
	public static final String STUDIO_MENU_ACCELERATOR_KEY_EDIT_REPLACE = "STUDIO_MENU_ACCELERATOR_KEY_EDIT_REPLACE";
	public static final String STUDIO_MENU_ACCELERATOR_KEY_EDIT_UNDO = "STUDIO_MENU_ACCELERATOR_KEY_EDIT_UNDO";
	public static final String STUDIO_MENU_ACCELERATOR_KEY_EXECUTE_TEST = "STUDIO_MENU_ACCELERATOR_KEY_EXECUTE_TEST";
	public static final String STUDIO_MENU_ACCELERATOR_KEY_HELP_CONTENTS_INDEX = "STUDIO_MENU_ACCELERATOR_KEY_HELP_CONTENTS_INDEX";
	public static final String STUDIO_MENU_ACCELERATOR_KEY_OPEN = "STUDIO_MENU_ACCELERATOR_KEY_OPEN";
	public static final String STUDIO_MENU_ACCELERATOR_KEY_RECOMPILE = "STUDIO_MENU_ACCELERATOR_KEY_RECOMPILE";
	public static final String STUDIO_MENU_ACCELERATOR_KEY_REPORT = "STUDIO_MENU_ACCELERATOR_KEY_REPORT";
	public static final String STUDIO_MENU_ACCELERATOR_KEY_SAVE = "STUDIO_MENU_ACCELERATOR_KEY_SAVE";
	/**
	 * Key for the top-level Dradaza menu. Entry keys below extend this name, and a mnemonic,
	 * where one exists, is the entry key plus _MNEMONIC.
	 */
	public static final String STUDIO_MENU_DRADAZA = "STUDIO_MENU_DRADAZA";
	/**
	 * Rulesheet action keys are paired with _MNEMONIC keys, though not all of them: DISABLE has no
	 * mnemonic key, while ENABLE does.
	 */
	public static final String STUDIO_MENU_DRADAZA_ADD_RULESHEET = "STUDIO_MENU_DRADAZA_ADD_RULESHEET";
	public static final String STUDIO_MENU_DRADAZA_ADD_RULESHEET_MNEMONIC = "STUDIO_MENU_DRADAZA_ADD_RULESHEET_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_COPY_RULESHEET = "STUDIO_MENU_DRADAZA_COPY_RULESHEET";
	public static final String STUDIO_MENU_DRADAZA_COPY_RULESHEET_MNEMONIC = "STUDIO_MENU_DRADAZA_COPY_RULESHEET_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_CUT_RULESHEET = "STUDIO_MENU_DRADAZA_CUT_RULESHEET";
	public static final String STUDIO_MENU_DRADAZA_CUT_RULESHEET_MNEMONIC = "STUDIO_MENU_DRADAZA_CUT_RULESHEET_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_DELETE_RULESHEET = "STUDIO_MENU_DRADAZA_DELETE_RULESHEET";
	public static final String STUDIO_MENU_DRADAZA_DELETE_RULESHEET_MNEMONIC = "STUDIO_MENU_DRADAZA_DELETE_RULESHEET_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_DISABLE = "STUDIO_MENU_DRADAZA_DISABLE";
	public static final String STUDIO_MENU_DRADAZA_DISABLE_RULESHEET = "STUDIO_MENU_DRADAZA_DISABLE_RULESHEET";
	public static final String STUDIO_MENU_DRADAZA_DISABLE_RULESHEET_MNEMONIC = "STUDIO_MENU_DRADAZA_DISABLE_RULESHEET_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_ENABLE = "STUDIO_MENU_DRADAZA_ENABLE";
	public static final String STUDIO_MENU_DRADAZA_ENABLE_MNEMONIC = "STUDIO_MENU_DRADAZA_ENABLE_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_ENABLE_RULESHEET = "STUDIO_MENU_DRADAZA_ENABLE_RULESHEET";
	public static final String STUDIO_MENU_DRADAZA_ENABLE_RULESHEET_MNEMONIC = "STUDIO_MENU_DRADAZA_ENABLE_RULESHEET_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_MOVE_BACKWARD = "STUDIO_MENU_DRADAZA_MOVE_BACKWARD";
	public static final String STUDIO_MENU_DRADAZA_MOVE_BACKWARD_MNEMONIC = "STUDIO_MENU_DRADAZA_MOVE_BACKWARD_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_MOVE_FORWARD = "STUDIO_MENU_DRADAZA_MOVE_FORWARD";
	public static final String STUDIO_MENU_DRADAZA_MOVE_FORWARD_MNEMONIC = "STUDIO_MENU_DRADAZA_MOVE_FORWARD_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_MOVE_TO_BEGINNING = "STUDIO_MENU_DRADAZA_MOVE_TO_BEGINNING";
	public static final String STUDIO_MENU_DRADAZA_MOVE_TO_BEGINNING_MNEMONIC = "STUDIO_MENU_DRADAZA_MOVE_TO_BEGINNING_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_MOVE_TO_END = "STUDIO_MENU_DRADAZA_MOVE_TO_END";
	public static final String STUDIO_MENU_DRADAZA_MOVE_TO_END_MNEMONIC = "STUDIO_MENU_DRADAZA_MOVE_TO_END_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_PASTE_RULESHEET = "STUDIO_MENU_DRADAZA_PASTE_RULESHEET";
	public static final String STUDIO_MENU_DRADAZA_PASTE_RULESHEET_MNEMONIC = "STUDIO_MENU_DRADAZA_PASTE_RULESHEET_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_PROPERTIES = "STUDIO_MENU_DRADAZA_PROPERTIES";
	public static final String STUDIO_MENU_DRADAZA_PROPERTIES_MNEMONIC = "STUDIO_MENU_DRADAZA_PROPERTIES_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_REGENERATE = "STUDIO_MENU_DRADAZA_REGENERATE";
	public static final String STUDIO_MENU_DRADAZA_REGENERATE_MNEMONIC = "STUDIO_MENU_DRADAZA_REGENERATE_MNEMONIC";
	/**
	 * STUDIO_MENU_DRADAZA_RULESHEET is the submenu key; its entries extend that name and have
	 * _MNEMONIC keys.
	 */
	public static final String STUDIO_MENU_DRADAZA_RULESHEET = "STUDIO_MENU_DRADAZA_RULESHEET";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_ADD_COLUMNS_TO_END = "STUDIO_MENU_DRADAZA_RULESHEET_ADD_COLUMNS_TO_END";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_ADD_COLUMNS_TO_END_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_ADD_COLUMNS_TO_END_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_ADD_ROWS_TO_END = "STUDIO_MENU_DRADAZA_RULESHEET_ADD_ROWS_TO_END";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_ADD_ROWS_TO_END_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_ADD_ROWS_TO_END_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_ADVANCED_VIEW = "STUDIO_MENU_DRADAZA_RULESHEET_ADVANCED_VIEW";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_ADVANCED_VIEW_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_ADVANCED_VIEW_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_AMBIGUITY_FILTER = "STUDIO_MENU_DRADAZA_RULESHEET_AMBIGUITY_FILTER";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_AMBIGUITY_FILTER_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_AMBIGUITY_FILTER_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_BEST_FIT = "STUDIO_MENU_DRADAZA_RULESHEET_BEST_FIT";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_BEST_FIT_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_BEST_FIT_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_CHECK_FOR_AMBIGUITIES = "STUDIO_MENU_DRADAZA_RULESHEET_CHECK_FOR_AMBIGUITIES";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_CHECK_FOR_AMBIGUITIES_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_CHECK_FOR_AMBIGUITIES_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_CHECK_FOR_COMPLETENESS = "STUDIO_MENU_DRADAZA_RULESHEET_CHECK_FOR_COMPLETENESS";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_CHECK_FOR_COMPLETENESS_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_CHECK_FOR_COMPLETENESS_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_CHECK_FOR_LOGICAL_LOOPS = "STUDIO_MENU_DRADAZA_RULESHEET_CHECK_FOR_LOGICAL_LOOPS";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_CHECK_FOR_LOGICAL_LOOPS_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_CHECK_FOR_LOGICAL_LOOPS_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_CLEAR_ANALYSIS_RESULTS = "STUDIO_MENU_DRADAZA_RULESHEET_CLEAR_ANALYSIS_RESULTS";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_CLEAR_ANALYSIS_RESULTS_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_CLEAR_ANALYSIS_RESULTS_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_COLLAPSE_RULES = "STUDIO_MENU_DRADAZA_RULESHEET_COLLAPSE_RULES";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_COLLAPSE_RULES_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_COLLAPSE_RULES_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_DELETE_COLUMN = "STUDIO_MENU_DRADAZA_RULESHEET_DELETE_COLUMN";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_DELETE_COLUMN_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_DELETE_COLUMN_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_DELETE_ROW = "STUDIO_MENU_DRADAZA_RULESHEET_DELETE_ROW";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_DELETE_ROW_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_DELETE_ROW_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_DISABLE_RULE = "STUDIO_MENU_DRADAZA_RULESHEET_DISABLE_RULE";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_DISABLE_RULE_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_DISABLE_RULE_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_ENABLE_RULE = "STUDIO_MENU_DRADAZA_RULESHEET_ENABLE_RULE";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_ENABLE_RULE_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_ENABLE_RULE_MNEMONIC";
	public static final String STUDIO_MENU_DRADAZA_RULESHEET_EARLY_EXIT_RULE = "STUDIO_MENU_DRADAZA_RULESHEET_EARLY_EXIT_RULE";
    /**
     * From here java.lang.String is written out in full. It is the same type as plain String, so
     * nothing changes for callers.
     */
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_EARLY_EXIT_RULE_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_EARLY_EXIT_RULE_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_EXPAND_RULES = "STUDIO_MENU_DRADAZA_RULESHEET_EXPAND_RULES";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_EXPAND_RULES_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_EXPAND_RULES_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_FIRST_AMBIGUITY = "STUDIO_MENU_DRADAZA_RULESHEET_FIRST_AMBIGUITY";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_FIRST_AMBIGUITY_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_FIRST_AMBIGUITY_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_INSERT_COLUMN = "STUDIO_MENU_DRADAZA_RULESHEET_INSERT_COLUMN";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_INSERT_COLUMN_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_INSERT_COLUMN_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_INSERT_ROW = "STUDIO_MENU_DRADAZA_RULESHEET_INSERT_ROW";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_INSERT_ROW_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_INSERT_ROW_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_LAST_AMBIGUITY = "STUDIO_MENU_DRADAZA_RULESHEET_LAST_AMBIGUITY";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_LAST_AMBIGUITY_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_LAST_AMBIGUITY_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_EXTEND_SCOPE_TO_DATABASE = "STUDIO_MENU_DRADAZA_RULESHEET_EXTEND_SCOPE_TO_DATABASE";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_EXTEND_SCOPE_TO_DATABASE_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_EXTEND_SCOPE_TO_DATABASE_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_DEFAULT_FILTER = "STUDIO_MENU_DRADAZA_RULESHEET_DEFAULT_FILTER";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_DEFAULT_FILTER_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_DEFAULT_FILTER_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_MINIMUM_FILTER = "STUDIO_MENU_DRADAZA_RULESHEET_MINIMUM_FILTER";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_MINIMUM_FILTER_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_MINIMUM_FILTER_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_PRECONDITION_FILTER = "STUDIO_MENU_DRADAZA_RULESHEET_PRECONDITION_FILTER";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_PRECONDITION_FILTER_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_PRECONDITION_FILTER_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_NEXT_AMBIGUITY = "STUDIO_MENU_DRADAZA_RULESHEET_NEXT_AMBIGUITY";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_NEXT_AMBIGUITY_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_NEXT_AMBIGUITY_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_PREVIOUS_AMBIGUITY = "STUDIO_MENU_DRADAZA_RULESHEET_PREVIOUS_AMBIGUITY";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_PREVIOUS_AMBIGUITY_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_PREVIOUS_AMBIGUITY_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_RENUMBER_RULES = "STUDIO_MENU_DRADAZA_RULESHEET_RENUMBER_RULES";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_RENUMBER_RULES_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_RENUMBER_RULES_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_TRIVIAL_LOOP_PROCESSING = "STUDIO_MENU_DRADAZA_RULESHEET_TRIVIAL_LOOP_PROCESSING";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_TRIVIAL_LOOP_PROCESSING_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_TRIVIAL_LOOP_PROCESSING_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_STANDARD_LOOP_PROCESSING = "STUDIO_MENU_DRADAZA_RULESHEET_STANDARD_LOOP_PROCESSING";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_STANDARD_LOOP_PROCESSING_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_STANDARD_LOOP_PROCESSING_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_RULESHEET_LEVEL_LOOP_PROCESSING = "STUDIO_MENU_DRADAZA_RULESHEET_RULESHEET_LEVEL_LOOP_PROCESSING";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_RULESHEET_LEVEL_LOOP_PROCESSING_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_RULESHEET_LEVEL_LOOP_PROCESSING_MNEMONIC";
    /**
     * Edit menu keys; DELETE_COLUMN and DELETE_ROW have no mnemonic keys.
     */
    public static final java.lang.String STUDIO_MENU_EDIT = "STUDIO_MENU_EDIT";
    public static final java.lang.String STUDIO_MENU_EDIT_COPY = "STUDIO_MENU_EDIT_COPY";
    public static final java.lang.String STUDIO_MENU_EDIT_COPY_MNEMONIC = "STUDIO_MENU_EDIT_COPY_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_EDIT_CUT = "STUDIO_MENU_EDIT_CUT";
    public static final java.lang.String STUDIO_MENU_EDIT_CUT_MNEMONIC = "STUDIO_MENU_EDIT_CUT_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_EDIT_DELETE_COLUMN = "STUDIO_MENU_EDIT_DELETE_COLUMN";
    public static final java.lang.String STUDIO_MENU_EDIT_DELETE_ROW = "STUDIO_MENU_EDIT_DELETE_ROW";
    public static final java.lang.String STUDIO_MENU_EDIT_FIND = "STUDIO_MENU_EDIT_FIND";
    public static final java.lang.String STUDIO_MENU_EDIT_FIND_AGAIN = "STUDIO_MENU_EDIT_FIND_AGAIN";
    public static final java.lang.String STUDIO_MENU_EDIT_FIND_AGAIN_MNEMONIC = "STUDIO_MENU_EDIT_FIND_AGAIN_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_EDIT_FIND_MNEMONIC = "STUDIO_MENU_EDIT_FIND_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_EDIT_MNEMONIC = "STUDIO_MENU_EDIT_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_EDIT_PASTE = "STUDIO_MENU_EDIT_PASTE";
    public static final java.lang.String STUDIO_MENU_EDIT_PASTE_MNEMONIC = "STUDIO_MENU_EDIT_PASTE_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_EDIT_REDO = "STUDIO_MENU_EDIT_REDO";
    public static final java.lang.String STUDIO_MENU_EDIT_REDO_MNEMONIC = "STUDIO_MENU_EDIT_REDO_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_EDIT_RENAME = "STUDIO_MENU_EDIT_RENAME";
    public static final java.lang.String STUDIO_MENU_EDIT_RENAME_MNEMONIC = "STUDIO_MENU_EDIT_RENAME_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_EDIT_REPLACE = "STUDIO_MENU_EDIT_REPLACE";
    public static final java.lang.String STUDIO_MENU_EDIT_REPLACE_MNEMONIC = "STUDIO_MENU_EDIT_REPLACE_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_EDIT_UNDO = "STUDIO_MENU_EDIT_UNDO";
    public static final java.lang.String STUDIO_MENU_EDIT_UNDO_MNEMONIC = "STUDIO_MENU_EDIT_UNDO_MNEMONIC";
    /**
     * File menu keys; ROLETYPE has RULEMANAGEMENT and DEPLOYMENT entries, named like
     * OPERATION_MODE_RULEMANAGEMENT and OPERATION_MODE_DEPLOYMENT.
     */
    public static final java.lang.String STUDIO_MENU_FILE = "STUDIO_MENU_FILE";
    public static final java.lang.String STUDIO_MENU_FILE_CLOSE = "STUDIO_MENU_FILE_CLOSE";
    public static final java.lang.String STUDIO_MENU_FILE_CLOSE_MNEMONIC = "STUDIO_MENU_FILE_CLOSE_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_FILE_DEPLOYMENT_CONSOLE = "STUDIO_MENU_FILE_DEPLOYMENT_CONSOLE";
    public static final java.lang.String STUDIO_MENU_FILE_DEPLOYMENT_CONSOLE_MNEMONIC = "STUDIO_MENU_FILE_DEPLOYMENT_CONSOLE_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_FILE_EXIT = "STUDIO_MENU_FILE_EXIT";
    public static final java.lang.String STUDIO_MENU_FILE_EXIT_MNEMONIC = "STUDIO_MENU_FILE_EXIT_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_FILE_MNEMONIC = "STUDIO_MENU_FILE_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_FILE_NEW = "STUDIO_MENU_FILE_NEW";
    public static final java.lang.String STUDIO_MENU_FILE_NEW_MNEMONIC = "STUDIO_MENU_FILE_NEW_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_FILE_OPEN = "STUDIO_MENU_FILE_OPEN";
    public static final java.lang.String STUDIO_MENU_FILE_OPEN_MNEMONIC = "STUDIO_MENU_FILE_OPEN_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_FILE_REOPEN = "STUDIO_MENU_FILE_REOPEN";
    public static final java.lang.String STUDIO_MENU_FILE_REOPEN_MNEMONIC = "STUDIO_MENU_FILE_REOPEN_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_FILE_REPORT = "STUDIO_MENU_FILE_REPORT";
    public static final java.lang.String STUDIO_MENU_FILE_REPORT_MNEMONIC = "STUDIO_MENU_FILE_REPORT_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_FILE_ROLETYPE = "STUDIO_MENU_FILE_ROLETYPE";
    public static final java.lang.String STUDIO_MENU_FILE_ROLETYPE_MNEMONIC = "STUDIO_MENU_FILE_ROLETYPE_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_FILE_ROLETYPE_RULEMANAGEMENT = "STUDIO_MENU_FILE_ROLETYPE_RULEMANAGEMENT";
    public static final java.lang.String STUDIO_MENU_FILE_ROLETYPE_RULEMANAGEMENT_MNEMONIC = "STUDIO_MENU_FILE_ROLETYPE_RULEMANAGEMENT_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_FILE_ROLETYPE_DEPLOYMENT = "STUDIO_MENU_FILE_ROLETYPE_DEPLOYMENT";
    public static final java.lang.String STUDIO_MENU_FILE_ROLETYPE_DEPLOYMENT_MNEMONIC = "STUDIO_MENU_FILE_ROLETYPE_DEPLOYMENT_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_FILE_RUN_VERSION_CONTROL = "STUDIO_MENU_FILE_RUN_VERSION_CONTROL";
    public static final java.lang.String STUDIO_MENU_FILE_RUN_VERSION_CONTROL_MNEMONIC = "STUDIO_MENU_FILE_RUN_VERSION_CONTROL_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_FILE_SAVE = "STUDIO_MENU_FILE_SAVE";
    public static final java.lang.String STUDIO_MENU_FILE_SAVE_AS = "STUDIO_MENU_FILE_SAVE_AS";
    public static final java.lang.String STUDIO_MENU_FILE_SAVE_AS_MNEMONIC = "STUDIO_MENU_FILE_SAVE_AS_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_FILE_SAVE_MNEMONIC = "STUDIO_MENU_FILE_SAVE_MNEMONIC";
    /**
     * Help menu keys; HELP_CONTENTS has no _MNEMONIC key in this run.
     */
    public static final java.lang.String STUDIO_MENU_HELP = "STUDIO_MENU_HELP";
    public static final java.lang.String STUDIO_MENU_HELP_ABOUT = "STUDIO_MENU_HELP_ABOUT";
    public static final java.lang.String STUDIO_MENU_HELP_ABOUT_MNEMONIC = "STUDIO_MENU_HELP_ABOUT_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_HELP_CONTENTS = "STUDIO_MENU_HELP_CONTENTS";
    public static final java.lang.String STUDIO_MENU_HELP_MNEMONIC = "STUDIO_MENU_HELP_MNEMONIC";
    /**
     * Test menu keys.
     */
    public static final java.lang.String STUDIO_MENU_TEST = "STUDIO_MENU_TEST";
    public static final java.lang.String STUDIO_MENU_TEST_ADD_TESTSHEET = "STUDIO_MENU_TEST_ADD_TESTSHEET";
    public static final java.lang.String STUDIO_MENU_TEST_ADD_TESTSHEET_MNEMONIC = "STUDIO_MENU_TEST_ADD_TESTSHEET_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_COPY_TESTSHEET = "STUDIO_MENU_TEST_COPY_TESTSHEET";
    public static final java.lang.String STUDIO_MENU_TEST_COPY_TESTSHEET_MNEMONIC = "STUDIO_MENU_TEST_COPY_TESTSHEET_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_CUT_TESTSHEET = "STUDIO_MENU_TEST_CUT_TESTSHEET";
    public static final java.lang.String STUDIO_MENU_TEST_CUT_TESTSHEET_MNEMONIC = "STUDIO_MENU_TEST_CUT_TESTSHEET_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_DELETE_TESTSHEET = "STUDIO_MENU_TEST_DELETE_TESTSHEET";
    public static final java.lang.String STUDIO_MENU_TEST_DELETE_TESTSHEET_MNEMONIC = "STUDIO_MENU_TEST_DELETE_TESTSHEET_MNEMONIC";
    /**
     * Only the _MNEMONIC form of DEPLOY_DRADAZA is declared here; there is no plain
     * STUDIO_MENU_TEST_DEPLOY_DRADAZA.
     */
    public static final java.lang.String STUDIO_MENU_TEST_DEPLOY_DRADAZA_MNEMONIC = "STUDIO_MENU_TEST_DEPLOY_DRADAZA_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_EXECUTE_TEST = "STUDIO_MENU_TEST_EXECUTE_TEST";
    public static final java.lang.String STUDIO_MENU_TEST_EXECUTE_TEST_MNEMONIC = "STUDIO_MENU_TEST_EXECUTE_TEST_MNEMONIC";
    /**
     * Database access entries for none, read only and read write, plus two return-entity entries.
     */
    public static final java.lang.String STUDIO_MENU_TEST_DATABASE_ACCESS = "STUDIO_MENU_TEST_DATABASE_ACCESS";
    public static final java.lang.String STUDIO_MENU_TEST_DATABASE_ACCESS_MNEMONIC = "STUDIO_MENU_TEST_DATABASE_ACCESS_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_DATABASE_ACCESS_NONE = "STUDIO_MENU_TEST_DATABASE_ACCESS_NONE";
    public static final java.lang.String STUDIO_MENU_TEST_DATABASE_ACCESS_NONE_MNEMONIC = "STUDIO_MENU_TEST_DATABASE_ACCESS_NONE_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_DATABASE_ACCESS_READ_ONLY = "STUDIO_MENU_TEST_DATABASE_ACCESS_READ_ONLY";
    public static final java.lang.String STUDIO_MENU_TEST_DATABASE_ACCESS_READ_ONLY_MNEMONIC = "STUDIO_MENU_TEST_DATABASE_ACCESS_READ_ONLY_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_DATABASE_ACCESS_READ_WRITE = "STUDIO_MENU_TEST_DATABASE_ACCESS_READ_WRITE";
    public static final java.lang.String STUDIO_MENU_TEST_DATABASE_ACCESS_READ_WRITE_MNEMONIC = "STUDIO_MENU_TEST_DATABASE_ACCESS_READ_WRITE_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_DATABASE_ACCESS_RETURN_ALL_ENTITY_INSTANCES = "STUDIO_MENU_TEST_DATABASE_ACCESS_RETURN_ALL_ENTITY_INSTANCES";
    public static final java.lang.String STUDIO_MENU_TEST_DATABASE_ACCESS_RETURN_ALL_ENTITY_INSTANCES_MNEMONIC = "STUDIO_MENU_TEST_DATABASE_ACCESS_RETURN_ALL_ENTITY_INSTANCES_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_DATABASE_ACCESS_RETURN_INCOMING_AND_NEW = "STUDIO_MENU_TEST_DATABASE_ACCESS_RETURN_INCOMING_AND_NEW";
    public static final java.lang.String STUDIO_MENU_TEST_DATABASE_ACCESS_RETURN_INCOMING_AND_NEW_MNEMONIC = "STUDIO_MENU_TEST_DATABASE_ACCESS_RETURN_INCOMING_AND_NEW_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_EXPORT_SOAP = "STUDIO_MENU_TEST_EXPORT_SOAP";
    public static final java.lang.String STUDIO_MENU_TEST_EXPORT_SOAP_MNEMONIC = "STUDIO_MENU_TEST_EXPORT_SOAP_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_EXPORT_XML = "STUDIO_MENU_TEST_EXPORT_XML";
    public static final java.lang.String STUDIO_MENU_TEST_EXPORT_XML_MNEMONIC = "STUDIO_MENU_TEST_EXPORT_XML_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_GENERATE_DATA_TREE = "STUDIO_MENU_TEST_GENERATE_DATA_TREE";
    public static final java.lang.String STUDIO_MENU_TEST_GENERATE_DATA_TREE_MNEMONIC = "STUDIO_MENU_TEST_GENERATE_DATA_TREE_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_GO_TO_ENTITY = "STUDIO_MENU_TEST_GO_TO_ENTITY";
    public static final java.lang.String STUDIO_MENU_TEST_GO_TO_ENTITY_MNEMONIC = "STUDIO_MENU_TEST_GO_TO_ENTITY_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_IMPORT_XML_SOAP = "STUDIO_MENU_TEST_IMPORT_XML_SOAP";
    public static final java.lang.String STUDIO_MENU_TEST_IMPORT_XML_SOAP_MNEMONIC = "STUDIO_MENU_TEST_IMPORT_XML_SOAP_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_MNEMONIC = "STUDIO_MENU_TEST_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_MOVE_BACKWARD = "STUDIO_MENU_TEST_MOVE_BACKWARD";
    public static final java.lang.String STUDIO_MENU_TEST_MOVE_BACKWARD_MNEMONIC = "STUDIO_MENU_TEST_MOVE_BACKWARD_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_MOVE_FORWARD = "STUDIO_MENU_TEST_MOVE_FORWARD";
    public static final java.lang.String STUDIO_MENU_TEST_MOVE_FORWARD_MNEMONIC = "STUDIO_MENU_TEST_MOVE_FORWARD_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_MOVE_TO_BEGINNING = "STUDIO_MENU_TEST_MOVE_TO_BEGINNING";
    public static final java.lang.String STUDIO_MENU_TEST_MOVE_TO_BEGINNING_MNEMONIC = "STUDIO_MENU_TEST_MOVE_TO_BEGINNING_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_MOVE_TO_END = "STUDIO_MENU_TEST_MOVE_TO_END";
    public static final java.lang.String STUDIO_MENU_TEST_MOVE_TO_END_MNEMONIC = "STUDIO_MENU_TEST_MOVE_TO_END_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_PASTE_TESTSHEET = "STUDIO_MENU_TEST_PASTE_TESTSHEET";
    public static final java.lang.String STUDIO_MENU_TEST_PASTE_TESTSHEET_MNEMONIC = "STUDIO_MENU_TEST_PASTE_TESTSHEET_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_PROPERTIES = "STUDIO_MENU_TEST_PROPERTIES";
    public static final java.lang.String STUDIO_MENU_TEST_PROPERTIES_MNEMONIC = "STUDIO_MENU_TEST_PROPERTIES_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_ROOT = "STUDIO_MENU_TEST_ROOT";
    /**
     * The set-value-to-null entry.
     */
    public static final java.lang.String STUDIO_MENU_TEST_SET_VALUE_TO_NULL = "STUDIO_MENU_TEST_SET_VALUE_TO_NULL";
    public static final java.lang.String STUDIO_MENU_TEST_SET_VALUE_TO_NULL_MNEMONIC = "STUDIO_MENU_TEST_SET_VALUE_TO_NULL_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_SORT_ENTITIES = "STUDIO_MENU_TEST_SORT_ENTITIES";
    public static final java.lang.String STUDIO_MENU_TEST_SORT_ENTITIES_MNEMONIC = "STUDIO_MENU_TEST_SORT_ENTITIES_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_UPDATE_REMOTE_DECISION_SERVICES = "STUDIO_MENU_TEST_UPDATE_REMOTE_DECISION_SERVICES";
	/**
	 * The type is written as plain String again.
	 */
	public static final String STUDIO_MENU_TEST_UPDATE_REMOTE_DECISION_SERVICES_MNEMONIC = "STUDIO_MENU_TEST_UPDATE_REMOTE_DECISION_SERVICES_MNEMONIC";
	/**
	 * Column-aligned keys; the spacing before the equals sign is only layout.
	 */
	public static final String STUDIO_MENU_VOCABULARY                                     = "STUDIO_MENU_VOCABULARY";
	public static final String STUDIO_MENU_VOCABULARY_ADD_ASSOCIATION                     = "STUDIO_MENU_VOCABULARY_ADD_ASSOCIATION";
	public static final String STUDIO_MENU_VOCABULARY_ADD_ASSOCIATION_MNEMONIC            = "STUDIO_MENU_VOCABULARY_ADD_ASSOCIATION_MNEMONIC";
	public static final String STUDIO_MENU_VOCABULARY_ADD_ATTRIBUTE                       = "STUDIO_MENU_VOCABULARY_ADD_ATTRIBUTE";
	public static final String STUDIO_MENU_VOCABULARY_ADD_ATTRIBUTE_MNEMONIC              = "STUDIO_MENU_VOCABULARY_ADD_ATTRIBUTE_MNEMONIC";
	public static final String STUDIO_MENU_VOCABULARY_ADD_ENTITY                          = "STUDIO_MENU_VOCABULARY_ADD_ENTITY";
	public static final String STUDIO_MENU_VOCABULARY_ADD_ENTITY_MNEMONIC                 = "STUDIO_MENU_VOCABULARY_ADD_ENTITY_MNEMONIC";
	/**
	 * AUTOFILL, EXTEND and REGENERATE have no mnemonic keys here, unlike most vocabulary entries.
	 */
	public static final String STUDIO_MENU_VOCABULARY_AUTOFILL                            = "STUDIO_MENU_VOCABULARY_AUTOFILL";
	public static final String STUDIO_MENU_VOCABULARY_CHECK_INTEGRITY                     = "STUDIO_MENU_VOCABULARY_CHECK_INTEGRITY";
	public static final String STUDIO_MENU_VOCABULARY_CHECK_INTEGRITY_MNEMONIC            = "STUDIO_MENU_VOCABULARY_CHECK_INTEGRITY_MNEMONIC";
	public static final String STUDIO_MENU_VOCABULARY_EDIT                                = "STUDIO_MENU_VOCABULARY_EDIT";
	public static final String STUDIO_MENU_VOCABULARY_EDIT_MNEMONIC                       = "STUDIO_MENU_VOCABULARY_EDIT_MNEMONIC";
	public static final String STUDIO_MENU_VOCABULARY_EXTEND                              = "STUDIO_MENU_VOCABULARY_EXTEND";
	public static final String STUDIO_MENU_VOCABULARY_MNEMONIC                            = "STUDIO_MENU_VOCABULARY_MNEMONIC";
	public static final String STUDIO_MENU_VOCABULARY_REGENERATE                          = "STUDIO_MENU_VOCABULARY_REGENERATE";
	/**
	 * XMI_IMPORT has a mnemonic key; XMI_REIMPORT does not.
	 */
	public static final String STUDIO_MENU_VOCABULARY_XMI_IMPORT                          = "STUDIO_MENU_VOCABULARY_XMI_IMPORT";
	public static final String STUDIO_MENU_VOCABULARY_XMI_IMPORT_MNEMONIC                 = "STUDIO_MENU_VOCABULARY_XMI_IMPORT_MNEMONIC";
	public static final String STUDIO_MENU_VOCABULARY_XMI_REIMPORT                        = "STUDIO_MENU_VOCABULARY_XMI_REIMPORT";

	/**
	 * Database access submenu keys, each with a mnemonic.
	 */
	public static final String STUDIO_MENU_VOCABULARY_DATABASE_ACCESS = "STUDIO_MENU_VOCABULARY_DATABASE_ACCESS";
	public static final String STUDIO_MENU_VOCABULARY_DATABASE_ACCESS_MNEMONIC = "STUDIO_MENU_VOCABULARY_DATABASE_ACCESS_MNEMONIC";

	public static final String STUDIO_MENU_VOCABULARY_IMPORT_POSSIBLE_VALUES = "STUDIO_MENU_VOCABULARY_IMPORT_POSSIBLE_VALUES";
	public static final String STUDIO_MENU_VOCABULARY_IMPORT_POSSIBLE_VALUES_MNEMONIC = "STUDIO_MENU_VOCABULARY_IMPORT_POSSIBLE_VALUES_MNEMONIC";

	public static final String STUDIO_MENU_VOCABULARY_IMPORT_DATABASE_METADATA = "STUDIO_MENU_VOCABULARY_IMPORT_DATABASE_METADATA";
	public static final String STUDIO_MENU_VOCABULARY_IMPORT_DATABASE_METADATA_MNEMONIC = "STUDIO_MENU_VOCABULARY_IMPORT_DATABASE_METADATA_MNEMONIC";

	public static final String STUDIO_MENU_VOCABULARY_IMPORT_EXTENDED_ATTRIBUTES = "STUDIO_MENU_VOCABULARY_IMPORT_EXTENDED_ATTRIBUTES";
	public static final String STUDIO_MENU_VOCABULARY_IMPORT_EXTENDED_ATTRIBUTES_MNEMONIC = "STUDIO_MENU_VOCABULARY_IMPORT_EXTENDED_ATTRIBUTES_MNEMONIC";

	public static final String STUDIO_MENU_VOCABULARY_JAVA_OBJECT_MESSAGING = "STUDIO_MENU_VOCABULARY_JAVA_OBJECT_MESSAGING";
	public static final String STUDIO_MENU_VOCABULARY_JAVA_OBJECT_MESSAGING_MNEMONIC = "STUDIO_MENU_VOCABULARY_JAVA_OBJECT_MESSAGING_MNEMONIC";

	public static final String STUDIO_MENU_VOCABULARY_JAVA_OBJECT_MESSAGING_METADATA_IMPORT = "STUDIO_MENU_VOCABULARY_JAVA_OBJECT_MESSAGING_METADATA_IMPORT";
	public static final String STUDIO_MENU_VOCABULARY_JAVA_OBJECT_MESSAGING_METADATA_IMPORT_MNEMONIC = "STUDIO_MENU_VOCABULARY_JAVA_OBJECT_MESSAGING_METADATA_IMPORT_MNEMONIC";

	public static final String STUDIO_MENU_VOCABULARY_JAVA_OBJECT_MESSAGING_VALIDATE_MAPPINGS = "STUDIO_MENU_VOCABULARY_JAVA_OBJECT_MESSAGING_VALIDATE_MAPPINGS";
	public static final String STUDIO_MENU_VOCABULARY_JAVA_OBJECT_MESSAGING_VALIDATE_MAPPINGS_MNEMONIC = "STUDIO_MENU_VOCABULARY_JAVA_OBJECT_MESSAGING_VALIDATE_MAPPINGS_MNEMONIC";

	public static final String STUDIO_MENU_VOCABULARY_VALIDATE_DATABASE_MAPPINGS = "STUDIO_MENU_VOCABULARY_VALIDATE_DATABASE_MAPPINGS";
	public static final String STUDIO_MENU_VOCABULARY_VALIDATE_DATABASE_MAPPINGS_MNEMONIC = "STUDIO_MENU_VOCABULARY_VALIDATE_DATABASE_MAPPINGS_MNEMONIC";

	public static final String STUDIO_MENU_VOCABULARY_EXPORT_DATABASE_ACCESS_PROPERTIES = "STUDIO_MENU_VOCABULARY_EXPORT_DATABASE_ACCESS_PROPERTIES";
	public static final String STUDIO_MENU_VOCABULARY_EXPORT_DATABASE_ACCESS_PROPERTIES_MNEMONIC = "STUDIO_MENU_VOCABULARY_EXPORT_DATABASE_ACCESS_PROPERTIES_MNEMONIC";

	public static final String STUDIO_MENU_WINDOW = "STUDIO_MENU_WINDOW";

	public static final String STUDIO_MENU_WINDOW_ARRANGE = "STUDIO_MENU_WINDOW_ARRANGE";
	public static final String STUDIO_MENU_WINDOW_ARRANGE_MNEMONIC = "STUDIO_MENU_WINDOW_ARRANGE_MNEMONIC";

	public static final String STUDIO_MENU_WINDOW_CASCADE = "STUDIO_MENU_WINDOW_CASCADE";
	public static final String STUDIO_MENU_WINDOW_CASCADE_MNEMONIC = "STUDIO_MENU_WINDOW_CASCADE_MNEMONIC";

	public static final String STUDIO_MENU_WINDOW_LAYER = "STUDIO_MENU_WINDOW_LAYER";
	public static final String STUDIO_MENU_WINDOW_LAYER_MNEMONIC = "STUDIO_MENU_WINDOW_LAYER_MNEMONIC";

	public static final String STUDIO_MENU_WINDOW_MNEMONIC = "STUDIO_MENU_WINDOW_MNEMONIC";

	public static final String STUDIO_MENU_WINDOW_TILE_HORIZONTALLY = "STUDIO_MENU_WINDOW_TILE_HORIZONTALLY";
	public static final String STUDIO_MENU_WINDOW_TILE_HORIZONTALLY_MNEMONIC = "STUDIO_MENU_WINDOW_TILE_HORIZONTALLY_MNEMONIC";

	public static final String STUDIO_MENU_WINDOW_TILE_VERTICALLY = "STUDIO_MENU_WINDOW_TILE_VERTICALLY";
	public static final String STUDIO_MENU_WINDOW_TILE_VERTICALLY_MNEMONIC = "STUDIO_MENU_WINDOW_TILE_VERTICALLY_MNEMONIC";
	
	public static final String STUDIO_PAGE_SETUP                                   = "STUDIO_PAGE_SETUP";
	public static final String STUDIO_RENAME_TAB_FRAME_ENTER_NEW_NAME              = "STUDIO_RENAME_TAB_FRAME_ENTER_NEW_NAME";
	public static final String STUDIO_RENAME_TAB_FRAME_RENAME_SELECTED_TAB_MESSAGE = "STUDIO_RENAME_TAB_FRAME_RENAME_SELECTED_TAB_MESSAGE";
	public static final String STUDIO_RENAME_TAB_FRAME_RENAME_TITLE                = "STUDIO_RENAME_TAB_FRAME_RENAME_TITLE";
	public static final String STUDIO_REPORT_DIALOG_ALL_OPEN                       = "STUDIO_REPORT_DIALOG_ALL_OPEN";
	public static final String STUDIO_REPORT_DIALOG_DECISION_SERVICE               = "STUDIO_REPORT_DIALOG_DECISION_SERVICE";
	public static final String STUDIO_REPORT_DIALOG_DETAILED                       = "STUDIO_REPORT_DIALOG_DETAILED";
	public static final String STUDIO_REPORT_DIALOG_DETAILED_2_MNEMONIC            = "STUDIO_REPORT_DIALOG_DETAILED_2_MNEMONIC";
	public static final String STUDIO_REPORT_DIALOG_DETAILED_MNEMONIC              = "STUDIO_REPORT_DIALOG_DETAILED_MNEMONIC";
	public static final String STUDIO_REPORT_DIALOG_DISPLAY_IN_BROWSER             = "STUDIO_REPORT_DIALOG_DISPLAY_IN_BROWSER";

	public static final String STUDIO_REPORT_DIALOG_MESSAGE_EXCEPTION_TEMPLATES_NOT_FOUND = "STUDIO_REPORT_DIALOG_MESSAGE_EXCEPTION_TEMPLATES_NOT_FOUND";

	public static final String STUDIO_REPORT_DIALOG_RULECENTRIC                    = "STUDIO_REPORT_DIALOG_RULECENTRIC";
	public static final String STUDIO_REPORT_DIALOG_RULECENTRIC_MNEMONIC           = "STUDIO_REPORT_DIALOG_RULECENTRIC_MNEMONIC";
	public static final String STUDIO_REPORT_DIALOG_RULESHEETCENTRIC               = "STUDIO_REPORT_DIALOG_RULESHEETCENTRIC";
	public static final String STUDIO_REPORT_DIALOG_RULESHEETCENTRIC_MNEMONIC      = "STUDIO_REPORT_DIALOG_RULESHEETCENTRIC_MNEMONIC";
	public static final String STUDIO_REPORT_DIALOG_SELECT_REPORT_TYPE             = "STUDIO_REPORT_DIALOG_SELECT_REPORT_TYPE";
	public static final String STUDIO_REPORT_DIALOG_TREEVIEW                       = "STUDIO_REPORT_DIALOG_TREEVIEW";
	public static final String STUDIO_REPORT_DIALOG_TREEVIEW_2_MNEMONIC            = "STUDIO_REPORT_DIALOG_TREEVIEW_2_MNEMONIC";
	public static final String STUDIO_REPORT_DIALOG_TREEVIEW_MNEMONIC              = "STUDIO_REPORT_DIALOG_TREEVIEW_MNEMONIC";
	public static final String STUDIO_RUNTIME_EXCEPTION_DIALOG_BECAUSE             = "STUDIO_RUNTIME_EXCEPTION_DIALOG_BECAUSE";
	public static final String STUDIO_RUNTIME_EXCEPTION_DIALOG_MESSAGE             = "STUDIO_RUNTIME_EXCEPTION_DIALOG_MESSAGE";
	public static final String STUDIO_RUNTIME_EXCEPTION_DIALOG_NESTED_EXCEPTION_IS = "STUDIO_RUNTIME_EXCEPTION_DIALOG_NESTED_EXCEPTION_IS";
	public static final String STUDIO_RUNTIME_EXCEPTION_DIALOG_NESTED_MESSAGE      = "STUDIO_RUNTIME_EXCEPTION_DIALOG_NESTED_MESSAGE";
	public static final String STUDIO_RUNTIME_EXCEPTION_DIALOG_OBJECT_STATE_FOR    = "STUDIO_RUNTIME_EXCEPTION_DIALOG_OBJECT_STATE_FOR";
	public static final String STUDIO_RUNTIME_EXCEPTION_DIALOG_OUT_OF_MEMORY       = "STUDIO_RUNTIME_EXCEPTION_DIALOG_OUT_OF_MEMORY";
	public static final String STUDIO_RUNTIME_EXCEPTION_DIALOG_TITLE               = "STUDIO_RUNTIME_EXCEPTION_DIALOG_TITLE";

	public static final String STUDIO_TAB_DISABLED_TAG                   = "STUDIO_TAB_DISABLED_TAG";
	public static final String STUDIO_TAB_INVALID_TAG                    = "STUDIO_TAB_INVALID_TAG";
	public static final String STUDIO_VOCABULARY_AUTO_FILL_OBJECT_PROPERTIES          = "STUDIO_VOCABULARY_AUTO_FILL_OBJECT_PROPERTIES";
	public static final String STUDIO_VOCABULARY_AUTO_FILL_OBJECT_PROPERTIES_MNEMONIC = "STUDIO_VOCABULARY_AUTO_FILL_OBJECT_PROPERTIES_MNEMONIC";

	public static final String STUDIO_MENU_VOCABULARY_CREATE_UPDATE_DATABASE_SCHEMA = "STUDIO_MENU_VOCABULARY_CREATE_UPDATE_DATABASE_SCHEMA";
	public static final String STUDIO_MENU_VOCABULARY_CREATE_UPDATE_DATABASE_SCHEMA_MNEMONIC = "STUDIO_MENU_VOCABULARY_CREATE_UPDATE_DATABASE_SCHEMA_MNEMONIC";

	public static final String STUDIO_MENU_VOCABULARY_CREATE_UPDATE_RULEMESSAGES_SCHEMA = "STUDIO_MENU_VOCABULARY_CREATE_UPDATE_RULEMESSAGES_SCHEMA";
	public static final String STUDIO_MENU_VOCABULARY_CREATE_UPDATE_RULEMESSAGES_SCHEMA_MNEMONIC = "STUDIO_MENU_VOCABULARY_CREATE_UPDATE_RULEMESSAGES_SCHEMA_MNEMONIC";

	public static final String STUDIO_VOCABULARY_EXCEPTION_EJB_PROPERTIES_NOT_READ  = "STUDIO_VOCABULARY_EXCEPTION_EJB_PROPERTIES_NOT_READ";
	public static final String STUDIO_VOCABULARY_EXCEPTION_EJB_PROPERTIES_NOT_SAVED = "STUDIO_VOCABULARY_EXCEPTION_EJB_PROPERTIES_NOT_SAVED";
	public static final String STUDIO_VOCABULARY_EXTEND                   = "STUDIO_VOCABULARY_EXTEND";
	public static final String STUDIO_VOCABULARY_EXTEND_MNEMONIC          = "STUDIO_VOCABULARY_EXTEND_MNEMONIC";
	public static final String STUDIO_VOCABULARY_XMI                      = "STUDIO_VOCABULARY_XMI";
	public static final String TEST_NODE_PROPERTIES_DIALOG_GENERAL_TAB                 = "TEST_NODE_PROPERTIES_DIALOG_GENERAL_TAB";
	public static final String TEST_NODE_PROPERTIES_DIALOG_DATABASE_ID                 = "TEST_NODE_PROPERTIES_DIALOG_DATABASE_ID";
	public static final String TEST_NODE_PROPERTIES_DIALOG_COMMENTS_TAB                = "TEST_NODE_PROPERTIES_DIALOG_COMMENTS_TAB";
	public static final String TEST_NODE_PROPERTIES_DIALOG_IMPLEMENTATION_CDO_NAME_TAB = "TEST_NODE_PROPERTIES_DIALOG_IMPLEMENTATION_CDO_NAME_TAB";
	public static final String TEST_NODE_PROPERTIES_DIALOG_IMPLEMENTATION_CDO_NAME     = "TEST_NODE_PROPERTIES_DIALOG_IMPLEMENTATION_CDO_NAME";
	public static final String TEST_NODE_PROPERTIES_DIALOG_TITLE                       = "TEST_NODE_PROPERTIES_DIALOG_TITLE";
	public static final String TESTER_CHOOSE_ENTITY_INSTANCE_TO_ASSOCIATE                         = "TESTER_CHOOSE_ENTITY_INSTANCE_TO_ASSOCIATE";
	public static final String TESTER_CHOOSE_IMPLEMENTATION_ENTITY_TO_ASSOCIATE                   = "TESTER_CHOOSE_IMPLEMENTATION_ENTITY_TO_ASSOCIATE";
	public static final String TESTER_CHOOSE_IMPLEMENTATION_ENTITY_INSTANCE_TO_ASSOCIATE          = "TESTER_CHOOSE_IMPLEMENTATION_ENTITY_INSTANCE_TO_ASSOCIATE";
	public static final String TESTER_NODE_COMMENTS_TOO_LONG                                       = "TESTER_NODE_COMMENTS_TOO_LONG";
	public static final String TESTER_NODE_INVALID_IMPLEMENTATION_CDO_NAME                         = "TESTER_NODE_INVALID_IMPLEMENTATION_CDO_NAME";
	public static final String TESTER_SOAP_EXPORT_MNEMONIC                                         = "TESTER_SOAP_EXPORT_MNEMONIC";
	public static final String TESTER_XML_EXPORT_MNEMONIC                                          = "TESTER_XML_EXPORT_MNEMONIC";
	public static final String TESTER_XML_IMPORT_MNEMONIC                                          = "TESTER_XML_IMPORT_MNEMONIC";
	public static final String THEN                                                                = "THEN";
	public static final String TOOL_TIP_SERVICE_CONTRACT_DECISION_SERVICE_LEVEL_KEY                = "TOOL_TIP_SERVICE_CONTRACT_DECISION_SERVICE_LEVEL_KEY";
	public static final String TOOL_TIP_SERVICE_CONTRACT_VOCABULARY_LEVEL_KEY                      = "TOOL_TIP_SERVICE_CONTRACT_VOCABULARY_LEVEL_KEY";
	// TOOLTIP_OPERATIONS_
	// GENERAL_FUNCTIONS_
	// TOOLTIP_OPERATIONS_
	// GENERAL_LITERALS_
	public static final String TOOLTIP_OPERATIONS_GENERAL_FUNCTIONS_NOW          = "TOOLTIP_OPERATIONS_GENERAL_FUNCTIONS_NOW";
	public static final String TOOLTIP_OPERATIONS_GENERAL_FUNCTIONS_TODAY        = "TOOLTIP_OPERATIONS_GENERAL_FUNCTIONS_TODAY";
	public static final String TOOLTIP_OPERATIONS_GENERAL_LITERALS_F             = "TOOLTIP_OPERATIONS_GENERAL_LITERALS_F";
	public static final String TOOLTIP_OPERATIONS_GENERAL_LITERALS_FALSE         = "TOOLTIP_OPERATIONS_GENERAL_LITERALS_FALSE";
	public static final String TOOLTIP_OPERATIONS_GENERAL_LITERALS_NULL          = "TOOLTIP_OPERATIONS_GENERAL_LITERALS_NULL";
	public static final String TOOLTIP_OPERATIONS_GENERAL_LITERALS_OTHER         = "TOOLTIP_OPERATIONS_GENERAL_LITERALS_OTHER";
	public static final String TOOLTIP_OPERATIONS_GENERAL_LITERALS_CELLVALUE     = "TOOLTIP_OPERATIONS_GENERAL_LITERALS_CELLVALUE";
	public static final String TOOLTIP_OPERATIONS_GENERAL_LITERALS_T             = "TOOLTIP_OPERATIONS_GENERAL_LITERALS_T";
	public static final String TOOLTIP_OPERATIONS_GENERAL_LITERALS_TRUE          = "TOOLTIP_OPERATIONS_GENERAL_LITERALS_TRUE";
	// TOOLTIP_OPERATIONS_
	// OPERATORS_BOOLEAN_
	public static final String TOOLTIP_OPERATIONS_OPERATORS_BOOLEAN_EQUAL        = "TOOLTIP_OPERATIONS_OPERATORS_BOOLEAN_EQUAL";
	public static final String TOOLTIP_OPERATIONS_OPERATORS_BOOLEAN_LTGT         = "TOOLTIP_OPERATIONS_OPERATORS_BOOLEAN_LTGT";
	public static final String TOOLTIP_OPERATIONS_OPERATORS_BOOLEAN_AND          = "TOOLTIP_OPERATIONS_OPERATORS_BOOLEAN_AND";
	public static final String TOOLTIP_OPERATIONS_OPERATORS_BOOLEAN_NOT          = "TOOLTIP_OPERATIONS_OPERATORS_BOOLEAN_NOT";
	public static final String TOOLTIP_OPERATIONS_OPERATORS_BOOLEAN_OR           = "TOOLTIP_OPERATIONS_OPERATORS_BOOLEAN_OR";
	// TOOLTIP_OPERATIONS_
	// OPERATORS_COLLECTION_
	public static final String TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_AVG       = "TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_AVG";
	public static final String TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_EQUAL     = "TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_EQUAL";
	public static final String TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_EXISTS    = "TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_EXISTS";
	public static final String TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_FOR_ALL   = "TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_FOR_ALL";
	public static final String TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_GTEQUAL   = "TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_GTEQUAL";
	public static final String TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_IS_EMPTY  = "TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_IS_EMPTY";
	public static final String TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_ITERATE   = "TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_ITERATE";
	public static final String TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_LTEQUAL   = "TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_LTEQUAL";
	public static final String TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_NOT_EMPTY = "TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_NOT_EMPTY";
	public static final String TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_SIZE      = "TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_SIZE";

    public String	TOOLTIP_OPERATIONS_TREE_ROOT_NODE_NAME									= "TOOLTIP_OPERATIONS_TREE_ROOT_NODE_NAME"; //$NON-NLS-1$

    // operator tool tips
	public String	TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_SORTED_BY							= "TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_SORTED_BY"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_SORTED_BY_DESC					= "TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_SORTED_BY_DESC"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_SUM								= "TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_SUM"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_MIN								= "TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_MIN"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_MAX								= "TOOLTIP_OPERATIONS_OPERATORS_COLLECTION_MAX"; //$NON-NLS-1$

	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_ADD_DAYS								= "TOOLTIP_OPERATIONS_OPERATORS_DATE_ADD_DAYS"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_ADD_HOURS								= "TOOLTIP_OPERATIONS_OPERATORS_DATE_ADD_HOURS"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_ADD_MINUTES							= "TOOLTIP_OPERATIONS_OPERATORS_DATE_ADD_MINUTES"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_ADD_MONTHS							= "TOOLTIP_OPERATIONS_OPERATORS_DATE_ADD_MONTHS"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_ADD_SECONDS							= "TOOLTIP_OPERATIONS_OPERATORS_DATE_ADD_SECONDS"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_ADD_YEARS								= "TOOLTIP_OPERATIONS_OPERATORS_DATE_ADD_YEARS"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_DAY									= "TOOLTIP_OPERATIONS_OPERATORS_DATE_DAY"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_DAY_OF_WEEK							= "TOOLTIP_OPERATIONS_OPERATORS_DATE_DAY_OF_WEEK"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_DAY_OF_YEAR							= "TOOLTIP_OPERATIONS_OPERATORS_DATE_DAY_OF_YEAR"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_DAYS_BETWEEN							= "TOOLTIP_OPERATIONS_OPERATORS_DATE_DAYS_BETWEEN"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_EQUAL									= "TOOLTIP_OPERATIONS_OPERATORS_DATE_EQUAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_GT									= "TOOLTIP_OPERATIONS_OPERATORS_DATE_GT"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_GTEQUAL								= "TOOLTIP_OPERATIONS_OPERATORS_DATE_GTEQUAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_HOUR									= "TOOLTIP_OPERATIONS_OPERATORS_DATE_HOUR"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_HOURS_BETWEEN							= "TOOLTIP_OPERATIONS_OPERATORS_DATE_HOURS_BETWEEN"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_LT									= "TOOLTIP_OPERATIONS_OPERATORS_DATE_LT"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_LTEQUAL								= "TOOLTIP_OPERATIONS_OPERATORS_DATE_LTEQUAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_LTGT									= "TOOLTIP_OPERATIONS_OPERATORS_DATE_LTGT"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_MIN									= "TOOLTIP_OPERATIONS_OPERATORS_DATE_MIN"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_MINS_BETWEEN							= "TOOLTIP_OPERATIONS_OPERATORS_DATE_MINS_BETWEEN"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_MONTH									= "TOOLTIP_OPERATIONS_OPERATORS_DATE_MONTH"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_MONTHS_BETWEEN						= "TOOLTIP_OPERATIONS_OPERATORS_DATE_MONTHS_BETWEEN"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_SEC									= "TOOLTIP_OPERATIONS_OPERATORS_DATE_SEC"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_SECS_BETWEEN							= "TOOLTIP_OPERATIONS_OPERATORS_DATE_SECS_BETWEEN"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_TO_STRING								= "TOOLTIP_OPERATIONS_OPERATORS_DATE_TO_STRING"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_TO_DATE								= "TOOLTIP_OPERATIONS_OPERATORS_DATE_TO_DATE"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_TO_TIME								= "TOOLTIP_OPERATIONS_OPERATORS_DATE_TO_TIME"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_TO_DATETIME_FROM_DATE					= "TOOLTIP_OPERATIONS_OPERATORS_DATE_TO_DATETIME_FROM_DATE"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_TO_DATETIME_FROM_DATE_TIMEZONE		= "TOOLTIP_OPERATIONS_OPERATORS_DATE_TO_DATETIME_FROM_DATE_TIMEZONE"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_TO_DATETIME_FROM_TIME					= "TOOLTIP_OPERATIONS_OPERATORS_DATE_TO_DATETIME_FROM_TIME"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_WEEK_OF_MONTH							= "TOOLTIP_OPERATIONS_OPERATORS_DATE_WEEK_OF_MONTH"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_WEEK_OF_YEAR							= "TOOLTIP_OPERATIONS_OPERATORS_DATE_WEEK_OF_YEAR"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_YEAR									= "TOOLTIP_OPERATIONS_OPERATORS_DATE_YEAR"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DATE_YEARS_BETWEEN							= "TOOLTIP_OPERATIONS_OPERATORS_DATE_YEARS_BETWEEN"; //$NON-NLS-1$

	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_ABS_VAL							= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_ABS_VAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_ASTERISK							= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_ASTERISK"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_DOUBLE_ASTERISK					= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_DOUBLE_ASTERISK"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_EQUAL								= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_EQUAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_FLOOR								= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_FLOOR"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_GT									= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_GT"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_GTEQUAL							= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_GTEQUAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_LN									= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_LN"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_LOG								= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_LOG"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_LOG_BASE							= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_LOG_BASE"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_LT									= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_LT"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_LTEQUAL							= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_LTEQUAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_LTGT								= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_LTGT"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_MAX								= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_MAX"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_MIN								= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_MIN"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_MINUS								= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_MINUS"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_MINUS_EQUAL						= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_MINUS_EQUAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_PLUS								= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_PLUS"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_PLUS_EQUAL							= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_PLUS_EQUAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_ROUND								= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_ROUND"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_ROUND_DIGITS						= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_ROUND_DIGITS"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_SLASH								= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_SLASH"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_TO_INTEGER							= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_TO_INTEGER"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_TO_STRING							= "TOOLTIP_OPERATIONS_OPERATORS_DECIMAL_TO_STRING"; //$NON-NLS-1$

	public String	TOOLTIP_OPERATIONS_OPERATORS_ENTITY_NEW									= "TOOLTIP_OPERATIONS_OPERATORS_ENTITY_NEW"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_ENTITY_POST								= "TOOLTIP_OPERATIONS_OPERATORS_ENTITY_POST"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_ENTITY_POST_INFO							= "TOOLTIP_OPERATIONS_OPERATORS_ENTITY_POST_INFO"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_ENTITY_POST_VIOLATION						= "TOOLTIP_OPERATIONS_OPERATORS_ENTITY_POST_VIOLATION"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_ENTITY_POST_WARNING						= "TOOLTIP_OPERATIONS_OPERATORS_ENTITY_POST_WARNING"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_ENTITY_REMOVE								= "TOOLTIP_OPERATIONS_OPERATORS_ENTITY_REMOVE"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_EXTENSION									= "TOOLTIP_OPERATIONS_OPERATORS_EXTENSION"; //$NON-NLS-1$
	
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_ABS_VAL							= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_ABS_VAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_ASTERISK							= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_ASTERISK"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_DIV								= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_DIV"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_DOUBLE_ASTERISK					= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_DOUBLE_ASTERISK"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_EQUAL								= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_EQUAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_GT									= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_GT"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_GTEQUAL							= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_GTEQUAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_LN									= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_LN"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_LOG								= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_LOG"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_LOG_BASE							= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_LOG_BASE"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_LT									= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_LT"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_LTEQUAL							= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_LTEQUAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_LTGT								= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_LTGT"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_MAX								= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_MAX"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_MIN								= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_MIN"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_MINUS								= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_MINUS"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_MINUS_EQUAL						= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_MINUS_EQUAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_MOD								= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_MOD"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_PLUS								= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_PLUS"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_PLUS_EQUAL							= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_PLUS_EQUAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_SLASH								= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_SLASH"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_TO_DECIMAL							= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_TO_DECIMAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_INTEGER_TO_STRING							= "TOOLTIP_OPERATIONS_OPERATORS_INTEGER_TO_STRING"; //$NON-NLS-1$

	public String	TOOLTIP_OPERATIONS_OPERATORS_SEQUENCE_AT								= "TOOLTIP_OPERATIONS_OPERATORS_SEQUENCE_AT"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_SEQUENCE_FIRST								= "TOOLTIP_OPERATIONS_OPERATORS_SEQUENCE_FIRST"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_SEQUENCE_LAST								= "TOOLTIP_OPERATIONS_OPERATORS_SEQUENCE_LAST"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_SEQUENCE_NEXT								= "TOOLTIP_OPERATIONS_OPERATORS_SEQUENCE_NEXT"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_SEQUENCE_TREND								= "TOOLTIP_OPERATIONS_OPERATORS_SEQUENCE_TREND"; //$NON-NLS-1$

	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_CONCAT								= "TOOLTIP_OPERATIONS_OPERATORS_STRING_CONCAT"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_CONTAINS							= "TOOLTIP_OPERATIONS_OPERATORS_STRING_CONTAINS"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_ENDS_WITH							= "TOOLTIP_OPERATIONS_OPERATORS_STRING_ENDS_WITH"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_EQUAL								= "TOOLTIP_OPERATIONS_OPERATORS_STRING_EQUAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_EQUALS								= "TOOLTIP_OPERATIONS_OPERATORS_STRING_EQUALS"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_EQUALS_IGNORE_CASE					= "TOOLTIP_OPERATIONS_OPERATORS_STRING_EQUALS_IGNORE_CASE"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_GT									= "TOOLTIP_OPERATIONS_OPERATORS_STRING_GT"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_GTEQUAL								= "TOOLTIP_OPERATIONS_OPERATORS_STRING_GTEQUAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_INDEX_OF							= "TOOLTIP_OPERATIONS_OPERATORS_STRING_INDEX_OF"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_LT									= "TOOLTIP_OPERATIONS_OPERATORS_STRING_LT"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_LTEQUAL								= "TOOLTIP_OPERATIONS_OPERATORS_STRING_LTEQUAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_LTGT								= "TOOLTIP_OPERATIONS_OPERATORS_STRING_LTGT"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_PLUS								= "TOOLTIP_OPERATIONS_OPERATORS_STRING_PLUS"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_SIZE 								= "TOOLTIP_OPERATIONS_OPERATORS_STRING_SIZE"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_STARTS_WITH							= "TOOLTIP_OPERATIONS_OPERATORS_STRING_STARTS_WITH"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_SUBSTRING							= "TOOLTIP_OPERATIONS_OPERATORS_STRING_SUBSTRING"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_TO_DATE								= "TOOLTIP_OPERATIONS_OPERATORS_STRING_TO_DATE"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_TO_DECIMAL							= "TOOLTIP_OPERATIONS_OPERATORS_STRING_TO_DECIMAL"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_TO_INTEGER							= "TOOLTIP_OPERATIONS_OPERATORS_STRING_TO_INTEGER"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_TO_LOWER							= "TOOLTIP_OPERATIONS_OPERATORS_STRING_TO_LOWER"; //$NON-NLS-1$
	public String	TOOLTIP_OPERATIONS_OPERATORS_STRING_TO_UPPER							= "TOOLTIP_OPERATIONS_OPERATORS_STRING_TO_UPPER"; //$NON-NLS-1$

	//	RULESHEET views
	public String	TOOLTIP_RULESHEET_AMBIGUOUS_NONE										= "TOOLTIP_RULESHEET_AMBIGUOUS_NONE"; //$NON-NLS-1$
	public String	TOOLTIP_RULESHEET_AMBIGUOUS_OVERRIDES									= "TOOLTIP_RULESHEET_AMBIGUOUS_OVERRIDES"; //$NON-NLS-1$
	public String	TOOLTIP_RULESHEET_AMBIGUOUS_REDUNDANT									= "TOOLTIP_RULESHEET_AMBIGUOUS_REDUNDANT"; //$NON-NLS-1$
	public String	TOOLTIP_RULESHEET_AMBIGUOUS_COLUMN       								= "TOOLTIP_RULESHEET_AMBIGUOUS_COLUMN"; //$NON-NLS-1$
	public String	TOOLTIP_RULESHEET_COMPLETENESS_CHECK_COLUMN   							= "TOOLTIP_RULESHEET_COMPLETENESS_CHECK_COLUMN";

	final static public String TOOLTIP_VOCAB_OBJECT_FIELD_ATTR = 					"TOOLTIP_VOCAB_OBJECT_FIELD_ATTR";
	final static public String TOOLTIP_VOCAB_OBJECT_GET_ASSOC = 					"TOOLTIP_VOCAB_OBJECT_GET_ASSOC";
 	final static public String TOOLTIP_VOCAB_OBJECT_GET_ATTR = 						"TOOLTIP_VOCAB_OBJECT_GET_ATTR";
 	final static public String TOOLTIP_VOCAB_OBJECT_SET_ASSOC = 					"TOOLTIP_VOCAB_OBJECT_SET_ASSOC";
 	final static public String TOOLTIP_VOCAB_OBJECT_SET_ATTR = 						"TOOLTIP_VOCAB_OBJECT_SET_ATTR";
 	final static public String TOOLTIP_VOCAB_POSSIBLE_VALUES = 						"TOOLTIP_VOCAB_POSSIBLE_VALUES";
 	final static public String TOOLTIP_VOCAB_POSSIBLE_VALUES2= 						"TOOLTIP_VOCAB_POSSIBLE_VALUES2";
	final static public String TOOLTIP_VOCAB_PRIMARY_KEY_FIELD = 					"TOOLTIP_VOCAB_PRIMARY_KEY_FIELD";
	final static public String TOOLTIP_VOCAB_ROOT = 								"TOOLTIP_VOCAB_ROOT";
	final static public String TOOLTIP_VOCAB_SOURCE_ENTITY_NAME = 					"TOOLTIP_VOCAB_SOURCE_ENTITY_NAME";
	final static public String TOOLTIP_VOCAB_TARGET_ENTITY_NAME = 					"TOOLTIP_VOCAB_TARGET_ENTITY_NAME";
	final static public String TOOLTIP_VOCAB_TARGET_ROLE = 							"TOOLTIP_VOCAB_TARGET_ROLE";
	final static public String TOOLTIP_VOCAB_TRUNCATION_ELIPSIS = 					"TOOLTIP_VOCAB_TRUNCATION_ELIPSIS";
	final static public String TOOLTIP_VOCAB_TRUNCATION_WARNING = 					"TOOLTIP_VOCAB_TRUNCATION_WARNING";
	final static public String TOOLTIP_VOCAB_UNDEFINED = 							"TOOLTIP_VOCAB_UNDEFINED";
	final static public String TOOLTIP_VOCAB_USER_FRIENDLY_ASSOC = 					"TOOLTIP_VOCAB_USER_FRIENDLY_ASSOC";
	final static public String TOOLTIP_VOCAB_USER_FRIENDLY_ATTR = 					"TOOLTIP_VOCAB_USER_FRIENDLY_ATTR";
	final static public String TOOLTIP_VOCAB_USER_FRIENDLY_ENTITY = 				"TOOLTIP_VOCAB_USER_FRIENDLY_ENTITY";
	final static public String TOOLTIP_DEPLOYMENT_DRADAZA_LIST_ABSOLUTE_FILE_PATH ="TOOLTIP_DEPLOYMENT_DRADAZA_LIST_ABSOLUTE_FILE_PATH";
	final static public String TOOLTIP_DEPLOYMENT_VOCABULARY_FILECHANGE_LIMITATION ="TOOLTIP_DEPLOYMENT_VOCABULARY_FILECHANGE_LIMITATION";


	final static public String UTILITY_EXCEPTION_DRADAZA_CANNOT_DELETE = 			"UTILITY_EXCEPTION_DRADAZA_CANNOT_DELETE";
	final static public String UTILITY_EXCEPTION_DRADAZA_CANNOT_OPEN = 			"UTILITY_EXCEPTION_DRADAZA_CANNOT_OPEN";
	final static public String UTILITY_EXCEPTION_DRADAZA_CANNOT_OPEN_VOCAB = 		"UTILITY_EXCEPTION_DRADAZA_CANNOT_OPEN_VOCAB";
	final static public String UTILITY_EXCEPTION_DRADAZA_SAVE_FAILED = 			"UTILITY_EXCEPTION_DRADAZA_SAVE_FAILED";
	final static public String UTILITY_EXCEPTION_FILE_ENCODING_ERROR = 				"UTILITY_EXCEPTION_FILE_ENCODING_ERROR";
	final static public String UTILITY_EXCEPTION_FILE_NON_EXISTENT = 				"UTILITY_EXCEPTION_FILE_NON_EXISTENT";
	final static public String UTILITY_EXCEPTION_FILE_NOT_IN_ARCHIVE = 				"UTILITY_EXCEPTION_FILE_NOT_IN_ARCHIVE";
	final static public String UTILITY_EXCEPTION_OPERATIONS_TREE_FILE_NOT_FOUND = 	"UTILITY_EXCEPTION_OPERATIONS_TREE_FILE_NOT_FOUND";
	final static public String UTILITY_EXCEPTION_OPERATIONS_TREE_JAR_ACCESS_PROBLEM="UTILITY_EXCEPTION_OPERATIONS_TREE_JAR_ACCESS_PROBLEM";
	final static public String UTILITY_EXCEPTION_RENAME_FAILED = 					"UTILITY_EXCEPTION_RENAME_FAILED";
	final static public String UTILITY_EXCEPTION_UNABLE_TO_DELETE_FILE = 			"UTILITY_EXCEPTION_UNABLE_TO_DELETE_FILE";

	final static public String VOCAB_VERIFY_ASSOC_DOESNT_MATCH_ENTITY =				"VOCAB_VERIFY_ASSOC_DOESNT_MATCH_ENTITY";
	final static public String VOCAB_VERIFY_ASSOC_END_HAS_INVALID_NODE_TYPE =		"VOCAB_VERIFY_ASSOC_END_HAS_INVALID_NODE_TYPE";
	final static public String VOCAB_VERIFY_ASSOC_END_ID_IS_MISSING =				"VOCAB_VERIFY_ASSOC_END_ID_IS_MISSING";
	final static public String VOCAB_VERIFY_ASSOC_END_ID_POINTS_TO_NON_EXISTENT_ENTITY =
																					"VOCAB_VERIFY_ASSOC_END_ID_POINTS_TO_NON_EXISTENT_ENTITY";
	final static public String VOCAB_VERIFY_ASSOC_END_IS_NULL =						"VOCAB_VERIFY_ASSOC_END_IS_NULL";
	final static public String VOCAB_VERIFY_ASSOC_END_MIRROR_NODE_HAS_INVALID_ID =	"VOCAB_VERIFY_ASSOC_END_MIRROR_NODE_HAS_INVALID_ID";
	final static public String VOCAB_VERIFY_ASSOC_END_MIRROR_NODE_HAS_INVALID_ROLE_NAME =
																					"VOCAB_VERIFY_ASSOC_END_MIRROR_NODE_HAS_INVALID_ROLE_NAME";
	final static public String VOCAB_VERIFY_ASSOC_END_MIRROR_NODE_HAS_INVALID_TYPE_ENTITY =
																					"VOCAB_VERIFY_ASSOC_END_MIRROR_NODE_HAS_INVALID_TYPE_ENTITY";
	final static public String VOCAB_VERIFY_ASSOC_END_MIRROR_NODE_INCONSISTENT_IDS ="VOCAB_VERIFY_ASSOC_END_MIRROR_NODE_INCONSISTENT_IDS";
	final static public String VOCAB_VERIFY_ASSOC_END_MIRROR_NODE_INCONSISTENT_MANDATORY =
																					"VOCAB_VERIFY_ASSOC_END_MIRROR_NODE_INCONSISTENT_MANDATORY";
	final static public String VOCAB_VERIFY_ASSOC_END_MIRROR_NODE_INCONSISTENT_MULTIPLICITY =
																					"VOCAB_VERIFY_ASSOC_END_MIRROR_NODE_INCONSISTENT_MULTIPLICITY";
	final static public String VOCAB_VERIFY_ASSOC_END_MIRROR_NODE_INCONSISTENT_NAVIGABILITY =
																					"VOCAB_VERIFY_ASSOC_END_MIRROR_NODE_INCONSISTENT_NAVIGABILITY";
	final static public String VOCAB_VERIFY_ASSOC_END_MIRROR_NODE_INCONSISTENT_ROLENAMES =
																					"VOCAB_VERIFY_ASSOC_END_MIRROR_NODE_INCONSISTENT_ROLENAMES";
	final static public String VOCAB_VERIFY_ASSOC_END_MIRROR_NODE_INCONSISTENT_TYPES ="VOCAB_VERIFY_ASSOC_END_MIRROR_NODE_INCONSISTENT_TYPES";
	final static public String VOCAB_VERIFY_ASSOC_END_MIRROR_ROLE_LOOKUP_FAILED =	"VOCAB_VERIFY_ASSOC_END_MIRROR_ROLE_LOOKUP_FAILED";
	final static public String VOCAB_VERIFY_ASSOC_END_OBJECT_INSTANCE_IS_NULL =		"VOCAB_VERIFY_ASSOC_END_OBJECT_INSTANCE_IS_NULL";
	final static public String VOCAB_VERIFY_ASSOC_END_POINTS_TO_NULL_ENTITY =		"VOCAB_VERIFY_ASSOC_END_POINTS_TO_NULL_ENTITY";
	final static public String VOCAB_VERIFY_ASSOC_END_ROLE_NAME_IS_MISSING =		"VOCAB_VERIFY_ASSOC_END_ROLE_NAME_IS_MISSING";
	final static public String VOCAB_VERIFY_ASSOC_END_TYPE_ID_IS_MISSING =			"VOCAB_VERIFY_ASSOC_END_TYPE_ID_IS_MISSING";
	final static public String VOCAB_VERIFY_ASSOC_END_TYPE_IS_MISSING =				"VOCAB_VERIFY_ASSOC_END_TYPE_IS_MISSING";
	final static public String VOCAB_VERIFY_ASSOC_ENDS_MUST_BE_2 =					"VOCAB_VERIFY_ASSOC_ENDS_MUST_BE_2";
	final static public String VOCAB_VERIFY_ASSOC_HAS_INVALID_NODE_TYPE =			"VOCAB_VERIFY_ASSOC_HAS_INVALID_NODE_TYPE";
	final static public String VOCAB_VERIFY_ASSOC_ID_IS_MISSING =					"VOCAB_VERIFY_ASSOC_ID_IS_MISSING";
	final static public String VOCAB_VERIFY_ASSOC_NAME_IS_MISSING =					"VOCAB_VERIFY_ASSOC_NAME_IS_MISSING";
	final static public String VOCAB_VERIFY_ASSOC_NEITHER_ASSOCIATION_END_TYPE_MATCHES = 
																					"VOCAB_VERIFY_ASSOC_NEITHER_ASSOCIATION_END_TYPE_MATCHES";
	final static public String VOCAB_VERIFY_ASSOC_OBJECT_INSTANCE_IS_NULL = 		"VOCAB_VERIFY_ASSOC_OBJECT_INSTANCE_IS_NULL";
	final static public String VOCAB_VERIFY_ASSOC_UNABLE_TO_ESTABLISH_ASSOCIATED_ENTITY = 
																					"VOCAB_VERIFY_ASSOC_UNABLE_TO_ESTABLISH_ASSOCIATED_ENTITY";
	final static public String VOCAB_VERIFY_ASSOCIATED_ENTITYS_VECTOR_DOES_NOT_CONTAIN_THIS = 
																					"VOCAB_VERIFY_ASSOCIATED_ENTITYS_VECTOR_DOES_NOT_CONTAIN_THIS";
	final static public String VOCAB_VERIFY_BAD_METHOD =							"VOCAB_VERIFY_BAD_METHOD";
	final static public String VOCAB_VERIFY_CANNOT_HAVE_THE_SAME_OBJECT_FIELD_NAME =
																					"VOCAB_VERIFY_CANNOT_HAVE_THE_SAME_OBJECT_FIELD_NAME";
	final static public String VOCAB_VERIFY_CANNOT_HAVE_THE_SAME_OBJECT_GET_METHOD =
																					"VOCAB_VERIFY_CANNOT_HAVE_THE_SAME_OBJECT_GET_METHOD";
	final static public String VOCAB_VERIFY_CANNOT_HAVE_THE_SAME_OBJECT_SET_METHOD =
																					"VOCAB_VERIFY_CANNOT_HAVE_THE_SAME_OBJECT_SET_METHOD";
	final static public String VOCAB_VERIFY_CLASS_NOT_VALID_DATA_TYPE =
																					"VOCAB_VERIFY_CLASS_NOT_VALID_DATA_TYPE";
	final static public String VOCAB_VERIFY_CONSTANT_ALL =
																					"VOCAB_VERIFY_CONSTANT_ALL";
	final static public String VOCAB_VERIFY_CONSTANT_ATTRIBUTE_NAME =
																					"VOCAB_VERIFY_CONSTANT_ATTRIBUTE_NAME";
	final static public String VOCAB_VERIFY_CONSTANT_AUTO_CORRECT_ERRORS =
																					"VOCAB_VERIFY_CONSTANT_AUTO_CORRECT_ERRORS";
	final static public String VOCAB_VERIFY_CONSTANT_EXTERNAL_ATTRIBUTE_NAME =
																					"VOCAB_VERIFY_CONSTANT_EXTERNAL_ATTRIBUTE_NAME";
	final static public String VOCAB_VERIFY_CONSTANT_EXTERNAL_ROLE_NAME =
																					"VOCAB_VERIFY_CONSTANT_EXTERNAL_ROLE_NAME";
	final static public String VOCAB_VERIFY_CONSTANT_NONE =
																					"VOCAB_VERIFY_CONSTANT_NONE";
	final static public String VOCAB_VERIFY_CONSTANT_ROLE_NAME =
																					"VOCAB_VERIFY_CONSTANT_ROLE_NAME";
	final static public String VOCAB_VERIFY_DUPLICATE_ASSOCIATION_END_ID =
																					"VOCAB_VERIFY_DUPLICATE_ASSOCIATION_END_ID";
	final static public String VOCAB_VERIFY_DUPLICATE_ASSOCIATION_ID =
																					"VOCAB_VERIFY_DUPLICATE_ASSOCIATION_ID";
	final static public String VOCAB_VERIFY_DUPLICATE_ENTITY_ID =
																					"VOCAB_VERIFY_DUPLICATE_ENTITY_ID";
	final static public String VOCAB_VERIFY_ENTITY_ASSOC_ROLE_AND_ATTRIBUTE_WITH_SAME_NAME=
																					"VOCAB_VERIFY_ENTITY_ASSOC_ROLE_AND_ATTRIBUTE_WITH_SAME_NAME";
	final static public String VOCAB_VERIFY_ENTITY_ATTRIBUTE_AND_ASSOCIATION_WITH_SAME_NAME=
																					"VOCAB_VERIFY_ENTITY_ATTRIBUTE_AND_ASSOCIATION_WITH_SAME_NAME";
	final static public String VOCAB_VERIFY_ENTITY_ATTRIBUTE_DATA_TYPE_IS_INCOMPATIBLE=
																					"VOCAB_VERIFY_ENTITY_ATTRIBUTE_DATA_TYPE_IS_INCOMPATIBLE";
	final static public String VOCAB_VERIFY_ENTITY_ATTRIBUTE_OBJECT_GET_METHOD =
																					"VOCAB_VERIFY_ENTITY_ATTRIBUTE_OBJECT_GET_METHOD";
	final static public String VOCAB_VERIFY_ENTITY_ATTRIBUTE_POSSIBLE_VALUES_DID_NOT_PASS=
																					"VOCAB_VERIFY_ENTITY_ATTRIBUTE_POSSIBLE_VALUES_DID_NOT_PASS";
	final static public String VOCAB_VERIFY_ENTITY_CANNOT_HAVE_MORE_THAN_1_ASSOC_ROLE_NAMED=
																					"VOCAB_VERIFY_ENTITY_CANNOT_HAVE_MORE_THAN_1_ASSOC_ROLE_NAMED";
	final static public String VOCAB_VERIFY_ENTITY_CANNOT_HAVE_MORE_THAN_1_ATTRIBUTE_NAMED=
																					"VOCAB_VERIFY_ENTITY_CANNOT_HAVE_MORE_THAN_1_ATTRIBUTE_NAMED";
	final static public String VOCAB_VERIFY_ENTITY_USER_OBJECT_HAS_INVALID_ID =
																					"VOCAB_VERIFY_ENTITY_USER_OBJECT_HAS_INVALID_ID";
	final static public String VOCAB_VERIFY_ENTITY_USER_OBJECT_HAS_INVALID_NAME=
																					"VOCAB_VERIFY_ENTITY_USER_OBJECT_HAS_INVALID_NAME";
	final static public String VOCAB_VERIFY_ENTITY_USER_OBJECT_IS_NULL =
																					"VOCAB_VERIFY_ENTITY_USER_OBJECT_IS_NULL";
	final static public String VOCAB_VERIFY_EXTENDED_OPERATORS_ERROR_LOG =
																					"VOCAB_VERIFY_EXTENDED_OPERATORS_ERROR_LOG";
	final static public String VOCAB_VERIFY_EXTENSION_NOT_ON_CLASSPATH =
																					"VOCAB_VERIFY_EXTENSION_NOT_ON_CLASSPATH";
	final static public String VOCAB_VERIFY_EXTERNAL_CLASS_NAME_CONFLICT1 =
																					"VOCAB_VERIFY_EXTERNAL_CLASS_NAME_CONFLICT1";
	final static public String VOCAB_VERIFY_EXTERNAL_CLASS_NAME_CONFLICT2 =
																					"VOCAB_VERIFY_EXTERNAL_CLASS_NAME_CONFLICT2";
	final static public String VOCAB_VERIFY_INTEGRITY_ERRORS_DETECTED =
																					"VOCAB_VERIFY_INTEGRITY_ERRORS_DETECTED";
	final static public String VOCAB_VERIFY_INVALID_DATA_TYPE_FOR_ATTRIBUTE =
																					"VOCAB_VERIFY_INVALID_DATA_TYPE_FOR_ATTRIBUTE";
	final static public String VOCAB_VERIFY_INVALID_ENTITY_NAME_ENCOUNTERED =
																					"VOCAB_VERIFY_INVALID_ENTITY_NAME_ENCOUNTERED";
	final static public String VOCAB_VERIFY_MIRROR_ASSOCIATION_NAMES_DO_NOT_MATCH =
																					"VOCAB_VERIFY_MIRROR_ASSOCIATION_NAMES_DO_NOT_MATCH";
	final static public String VOCAB_VERIFY_NAMING_CONFLICT =
																					"VOCAB_VERIFY_NAMING_CONFLICT";
	final static public String VOCAB_VERIFY_NAMING_CONFLICT_BETWEEN_ENTITIES =
																					"VOCAB_VERIFY_NAMING_CONFLICT_BETWEEN_ENTITIES";
	final static public String VOCAB_VERIFY_OBJECT_GET_METHOD_OBJECT_SET_METHOD =
																					"VOCAB_VERIFY_OBJECT_GET_METHOD_OBJECT_SET_METHOD";
	final static public String VOCAB_VERIFY_RESERVED_WORD_ENTITY_NAME_ENCOUNTERED =
																					"VOCAB_VERIFY_RESERVED_WORD_ENTITY_NAME_ENCOUNTERED";
	final static public String VOCAB_VERIFY_ROLE_NAME_IS_HIDDEN =
																					"VOCAB_VERIFY_ROLE_NAME_IS_HIDDEN";
	final static public String VOCAB_VERIFY_TWO_ENTITIES_CANNOT_HAVE_SAME_NAME =
																					"VOCAB_VERIFY_TWO_ENTITIES_CANNOT_HAVE_SAME_NAME";
	final static public String VOCAB_VERIFY_UNABLE_TO_RETRIEVE_CORRESPONDING_ENTITY =
																					"VOCAB_VERIFY_UNABLE_TO_RETRIEVE_CORRESPONDING_ENTITY";
	final static public String VOCABULARY_ASSOCIATION_DIALOG_MANY =
																					"VOCABULARY_ASSOCIATION_DIALOG_MANY";
	final static public String VOCABULARY_ASSOCIATION_DIALOG_ONE =
																					"VOCABULARY_ASSOCIATION_DIALOG_ONE";
	final static public String VOCABULARY_ASSOCIATION_DIALOG_SOURCE_TO_TARGET_ROLE =
																					"VOCABULARY_ASSOCIATION_DIALOG_SOURCE_TO_TARGET_ROLE";
	final static public String VOCABULARY_ASSOCIATION_DIALOG_TARGET_TO_SOURCE_ROLE =
																					"VOCABULARY_ASSOCIATION_DIALOG_TARGET_TO_SOURCE_ROLE";
	final static public String VOCABULARY_ASSOCIATION_DIALOG_TITLE =
																					"VOCABULARY_ASSOCIATION_DIALOG_TITLE";
	final static public String VOCABULARY_ASSOCIATION_DIALOG_TITLE_SELECT_IMPLEMENTATION_ENTITY =
																					"VOCABULARY_ASSOCIATION_DIALOG_TITLE_SELECT_IMPLEMENTATION_ENTITY";
	final static public String VOCABULARY_ERRORS_DIALOG_TITLE =
																					"VOCABULARY_ERRORS_DIALOG_TITLE";
	final static public String VOCABULARY_ERRORS_GENERAL_MESSAGE =
																					"VOCABULARY_ERRORS_GENERAL_MESSAGE";
	final static public String VOCABULARY_PROPERTY_NAME_ASSOCIATION_CARDINALITIES =
																					"VOCABULARY_PROPERTY_NAME_ASSOCIATION_CARDINALITIES";
	final static public String VOCABULARY_PROPERTY_NAME_ASSOCIATION_EXTERNAL_PROPERTY_NAME =
																					"VOCABULARY_PROPERTY_NAME_ASSOCIATION_EXTERNAL_PROPERTY_NAME";
	final static public String VOCABULARY_PROPERTY_NAME_ASSOCIATION_MANDATORY =
																					"VOCABULARY_PROPERTY_NAME_ASSOCIATION_MANDATORY";
	final static public String VOCABULARY_PROPERTY_NAME_ASSOCIATION_NAME =
																					"VOCABULARY_PROPERTY_NAME_ASSOCIATION_NAME";
	final static public String VOCABULARY_PROPERTY_NAME_ASSOCIATION_NAVIGABILITY =
																					"VOCABULARY_PROPERTY_NAME_ASSOCIATION_NAVIGABILITY";
	final static public String VOCABULARY_PROPERTY_NAME_ASSOCIATION_OBJECT_COLLECTION_TYPE =
																					"VOCABULARY_PROPERTY_NAME_ASSOCIATION_OBJECT_COLLECTION_TYPE";
	final static public String VOCABULARY_PROPERTY_NAME_ASSOCIATION_OBJECT_FIELD_NAME =
																					"VOCABULARY_PROPERTY_NAME_ASSOCIATION_OBJECT_FIELD_NAME";
	final static public String VOCABULARY_PROPERTY_NAME_ASSOCIATION_OBJECT_GET_METHOD =
																					"VOCABULARY_PROPERTY_NAME_ASSOCIATION_OBJECT_GET_METHOD";
	final static public String VOCABULARY_PROPERTY_NAME_ASSOCIATION_OBJECT_SET_METHOD =
																					"VOCABULARY_PROPERTY_NAME_ASSOCIATION_OBJECT_SET_METHOD";
	final static public String VOCABULARY_PROPERTY_NAME_ASSOCIATION_ROLE_NAME =
																					"VOCABULARY_PROPERTY_NAME_ASSOCIATION_ROLE_NAME";
	final static public String VOCABULARY_PROPERTY_NAME_ASSOCIATION_SOURCE_ENTITY_NAME =
																					"VOCABULARY_PROPERTY_NAME_ASSOCIATION_SOURCE_ENTITY_NAME";
	final static public String VOCABULARY_PROPERTY_NAME_ASSOCIATION_TARGET_ENTITY_NAME =
																					"VOCABULARY_PROPERTY_NAME_ASSOCIATION_TARGET_ENTITY_NAME";
	final static public String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_DATA_TYPE =
																					"VOCABULARY_PROPERTY_NAME_ATTRIBUTE_DATA_TYPE";
	final static public String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_DATA_TYPE_SUBTYPE = 
																						"VOCABULARY_PROPERTY_NAME_ATTRIBUTE_DATA_TYPE_SUBTYPE";

	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_EXTERNAL_DATA_TYPE = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_EXTERNAL_DATA_TYPE";
	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_EXTERNAL_PROPERTY_NAME = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_EXTERNAL_PROPERTY_NAME";
	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_MANDATORY = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_MANDATORY";
	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_MODE = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_MODE";
	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_NAME = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_NAME";
	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_OBJECT_FIELD_NAME = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_OBJECT_FIELD_NAME";
	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_OBJECT_GET_METHOD = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_OBJECT_GET_METHOD";
	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_OBJECT_SET_METHOD = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_OBJECT_SET_METHOD";
	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_VALUE_SET_NAME = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_VALUE_SET_NAME";
	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_POSSIBLE_VALUES = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_POSSIBLE_VALUES";
	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_PRIMARY_KEY_FIELD = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_PRIMARY_KEY_FIELD";
	public static final String VOCABULARY_PROPERTY_NAME_ENTITY_EXTERNAL_CLASS_NAME = "VOCABULARY_PROPERTY_NAME_ENTITY_EXTERNAL_CLASS_NAME";
	public static final String VOCABULARY_PROPERTY_NAME_ENTITY_EXTERNAL_OBJECT_CLASS_NAME = "VOCABULARY_PROPERTY_NAME_ENTITY_EXTERNAL_OBJECT_CLASS_NAME";
	public static final String VOCABULARY_PROPERTY_NAME_ENTITY_NAME = "VOCABULARY_PROPERTY_NAME_ENTITY_NAME";
	public static final String VOCABULARY_PROPERTY_NAME_ENTITY_IDENTITY = "VOCABULARY_PROPERTY_NAME_ENTITY_IDENTITY";
	public static final String VOCABULARY_PROPERTY_NAME_ENTITY_NAMESPACE = "VOCABULARY_PROPERTY_NAME_ENTITY_NAMESPACE";
	public static final String VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_PERSISTENT = "VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_PERSISTENT";
	public static final String VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_CLASS_TABLE = "VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_CLASS_TABLE";
	public static final String VOCABULARY_PROPERTY_NAME_ENTITY_JDO_DATASTORE_CACHING = "VOCABULARY_PROPERTY_NAME_ENTITY_JDO_DATASTORE_CACHING";
	public static final String VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_CLASS_IDENTITY_TYPE = "VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_CLASS_IDENTITY_TYPE";
	public static final String VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_DATASTORE_IDENTITY_STRATEGY = "VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_DATASTORE_IDENTITY_STRATEGY";
	public static final String VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_DATASTORE_IDENTITY_COLUMN = "VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_DATASTORE_IDENTITY_COLUMN";
	public static final String VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE = "VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE";
	public static final String VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE_TABLE_NAME = "VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE_TABLE_NAME";
	public static final String VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE_NAME_COLUMN_NAME = "VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE_NAME_COLUMN_NAME";
	public static final String VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE_NEXTVAL_COLUMN_NAME = "VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE_NEXTVAL_COLUMN_NAME";
	public static final String VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_VERSION_STRATEGY = "VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_VERSION_STRATEGY";
	public static final String VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_VERSION_COLUMN = "VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_VERSION_COLUMN";
	public static final String VOCABULARY_PROPERTY_NAME_ASSOCIATION_JDO_JOIN_EXPRESSION = "VOCABULARY_PROPERTY_NAME_ASSOCIATION_JDO_JOIN_EXPRESSION";
	public static final String VOCABULARY_PROPERTY_NAME_ASSOCIATION_JDO_SOURCE_TABLE = "VOCABULARY_PROPERTY_NAME_ASSOCIATION_JDO_SOURCE_TABLE";
	public static final String VOCABULARY_PROPERTY_NAME_ASSOCIATION_JDO_SOURCE_COLUMN = "VOCABULARY_PROPERTY_NAME_ASSOCIATION_JDO_SOURCE_COLUMN";
	public static final String VOCABULARY_PROPERTY_NAME_ASSOCIATION_JDO_TARGET_TABLE = "VOCABULARY_PROPERTY_NAME_ASSOCIATION_JDO_TARGET_TABLE";
	public static final String VOCABULARY_PROPERTY_NAME_ASSOCIATION_JDO_TARGET_COLUMN = "VOCABULARY_PROPERTY_NAME_ASSOCIATION_JDO_TARGET_COLUMN";
	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_COLUMN = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_COLUMN";
	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_NULL_VALUE = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_NULL_VALUE";
	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_DEFAULT_FETCH_GROUP = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_DEFAULT_FETCH_GROUP";
	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_VALUE_STRATEGY = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_VALUE_STRATEGY";
	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_SEQUENCE = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_SEQUENCE";
	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_SEQUENCE_TABLE_NAME = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_SEQUENCE_TABLE_NAME";
	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_SEQUENCE_NAME_COLUMN_NAME = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_SEQUENCE_NAME_COLUMN_NAME";
	public static final String VOCABULARY_PROPERTY_NAME_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_SEQUENCE_NEXTVAL_COLUMN_NAME = "VOCABULARY_PROPERTY_NAME_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_SEQUENCE_NEXTVAL_COLUMN_NAME";
	public static final String VOCABULARY_PROPERTY_NAME_ROOT_JDBC_EXTENDED_ATTRIBUTES_URI = "VOCABULARY_PROPERTY_NAME_ROOT_JDBC_EXTENDED_ATTRIBUTES_URI";

	public static final String VOCABULARY_VALUE_ASSOCIATION_NAVIGABILITY_BIDIRECTIONAL = "VOCABULARY_VALUE_ASSOCIATION_NAVIGABILITY_BIDIRECTIONAL";
	public static final String VOCABULARY_VALUE_ASSOCIATION_NAVIGABILITY_NONE = "VOCABULARY_VALUE_ASSOCIATION_NAVIGABILITY_NONE";
	public static final String VOCABULARY_VALUE_ATTRIBUTE_MODE_BASE = "VOCABULARY_VALUE_ATTRIBUTE_MODE_BASE";
	public static final String VOCABULARY_VALUE_ATTRIBUTE_MODE_EXTENDED_PERSISTENT = "VOCABULARY_VALUE_ATTRIBUTE_MODE_EXTENDED_PERSISTENT";
	public static final String VOCABULARY_VALUE_ATTRIBUTE_MODE_EXTENDED_TRANSIENT = "VOCABULARY_VALUE_ATTRIBUTE_MODE_EXTENDED_TRANSIENT";

	public static final String VOCABULARY_VALUE_JDO_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_NULLVALUE_NONE = "VOCABULARY_VALUE_JDO_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_NULLVALUE_NONE";
	public static final String VOCABULARY_VALUE_JDO_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_NULLVALUE_EXCEPTION = "VOCABULARY_VALUE_JDO_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_NULLVALUE_EXCEPTION";
	public static final String VOCABULARY_VALUE_JDO_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_NULLVALUE_DEFAULT = "VOCABULARY_VALUE_JDO_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_NULLVALUE_DEFAULT";

	public static final String VOCABULARY_VALUE_JDO_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_FETCH_GROUP_TRUE = "VOCABULARY_VALUE_JDO_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_FETCH_GROUP_TRUE";
	public static final String VOCABULARY_VALUE_JDO_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_FETCH_GROUP_FALSE = "VOCABULARY_VALUE_JDO_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_FETCH_GROUP_FALSE";

	public static final String VOCABULARY_VALUE_JDO_CLASS_IDENTITY_TYPE_DATASTORE = "VOCABULARY_VALUE_JDO_CLASS_IDENTITY_TYPE_DATASTORE";
	public static final String VOCABULARY_VALUE_JDO_CLASS_IDENTITY_TYPE_APPLICATION = "VOCABULARY_VALUE_JDO_CLASS_IDENTITY_TYPE_APPLICATION";
	public static final String VOCABULARY_VALUE_JDO_CLASS_IDENTITY_TYPE_NONDURABLE = "VOCABULARY_VALUE_JDO_CLASS_IDENTITY_TYPE_NONDURABLE";

	public static final String VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_NATIVE = "VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_NATIVE";
	public static final String VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_SEQUENCE = "VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_SEQUENCE";
	public static final String VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_AUTOASSIGN = "VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_AUTOASSIGN";
	public static final String VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_INCREMENT = "VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_INCREMENT";
	public static final String VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_IDENTITY = "VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_IDENTITY";
	public static final String VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_UUID_STRING = "VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_UUID_STRING";
	public static final String VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_UUID_HEX = "VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_UUID_HEX";
	public static final String VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_AUID = "VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_AUID";
	public static final String VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_MAX = "VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_MAX";

	public static final String VOCABULARY_VALUE_JDO_VERSION_STRATEGY_DATETIME = "VOCABULARY_VALUE_JDO_VERSION_STRATEGY_DATETIME";
	public static final String VOCABULARY_VALUE_JDO_VERSION_STRATEGY_VERSION_NUMBER = "VOCABULARY_VALUE_JDO_VERSION_STRATEGY_VERSION_NUMBER";

	public static final String VOCABULARY_VALUE_NO = "VOCABULARY_VALUE_NO";
	public static final String VOCABULARY_VALUE_YES = "VOCABULARY_VALUE_YES";

	// XMI Import
	public static final String XMI_IMPORT_ASSOCIATION_FAILED_VERIFICATION = "XMI_IMPORT_ASSOCIATION_FAILED_VERIFICATION";
	public static final String XMI_IMPORT_DUPLICATE_ROLE_NAME_UNDER_ENTITY = "XMI_IMPORT_DUPLICATE_ROLE_NAME_UNDER_ENTITY";
	public static final String XMI_IMPORT_ENTITY_DEFINITION_NOT_FOUND_FOR_ASSOCIATION = "XMI_IMPORT_ENTITY_DEFINITION_NOT_FOUND_FOR_ASSOCIATION";
	public static final String XMI_IMPORT_ERROR_DIALOG_WINDOW_TITLE = "XMI_IMPORT_ERROR_DIALOG_WINDOW_TITLE";
	public static final String XMI_IMPORT_EXISTING_ASSOCIATION_REMOVED_FROM_ENTITY = "XMI_IMPORT_EXISTING_ASSOCIATION_REMOVED_FROM_ENTITY";
	public static final String XMI_IMPORT_INVALID_CLASS_NAME_UNABLE_TO_ADD_ENTITY = "XMI_IMPORT_INVALID_CLASS_NAME_UNABLE_TO_ADD_ENTITY";
	public static final String XMI_IMPORT_PRIVATE_ATTRIBUTE_WAS_REMOVED = "XMI_IMPORT_PRIVATE_ATTRIBUTE_WAS_REMOVED";
	public static final String XMI_IMPORT_REJECTED_ASSOCIATION_REMOVED_FROM_ENTITY = "XMI_IMPORT_REJECTED_ASSOCIATION_REMOVED_FROM_ENTITY";
	public static final String XMI_IMPORT_UNIQUE_ROLE_NAME_WAS_GENERATED_FOR_ENTITY = "XMI_IMPORT_UNIQUE_ROLE_NAME_WAS_GENERATED_FOR_ENTITY";

	public static final String ECORE_IMPORT_CIRCULAR_INHERITANCE_ISSUE = "ECORE_IMPORT_CIRCULAR_INHERITANCE_ISSUE";
	public static final String ECORE_IMPORT_DUPLICATE_GUID = "ECORE_IMPORT_DUPLICATE_GUID";
	public static final String ECORE_IMPORT_INVALID_TYPE_FOR_ATTRIBUTE_CHANGE_TO_REFERENCE = "ECORE_IMPORT_INVALID_TYPE_FOR_ATTRIBUTE_CHANGE_TO_REFERENCE";
	public static final String ECORE_IMPORT_INVALID_ATTRIBUTE_UNABLE_TO_ADD_ATTRIBUTE = "ECORE_IMPORT_INVALID_ATTRIBUTE_UNABLE_TO_ADD_ATTRIBUTE";
	public static final String ECORE_IMPORT_INVALID_ENUM_LITERAL_UNABLE_TO_ADD_ENUM_LITERAL = "ECORE_IMPORT_INVALID_ENUM_LITERAL_UNABLE_TO_ADD_ENUM_LITERAL";
	public static final String ECORE_IMPORT_INVALID_ATTRIBUTE_DATA_TYPE = "ECORE_IMPORT_INVALID_ATTRIBUTE_DATA_TYPE";
	public static final String ECORE_IMPORT_INVALID_ATTRIBUTE_HAS_NO_NAME = "ECORE_IMPORT_INVALID_ATTRIBUTE_HAS_NO_NAME";
	public static final String ECORE_IMPORT_INVALID_PACKAGE_HAS_NO_NAME = "ECORE_IMPORT_INVALID_PACKAGE_HAS_NO_NAME";
	public static final String ECORE_IMPORT_ROOT_ELEMENT_MUST_BE_EPACKAGE = "ECORE_IMPORT_ROOT_ELEMENT_MUST_BE_EPACKAGE";
	public static final String ECORE_IMPORT_ATTRIBUTE_HAS_NO_DATATYPE = "ECORE_IMPORT_ATTRIBUTE_HAS_NO_DATATYPE";
	public static final String ECORE_IMPORT_INVALID_ECLASS_INVALID_NAME = "ECORE_IMPORT_INVALID_ECLASS_INVALID_NAME";
	
	//Rule Assets Operations Tree icon names---------------------------------
	public static final String OPERATIONS_TREE_ICON_BINARY = "Operation Binary";
	public static final String OPERATIONS_TREE_ICON_COLLECTION = "Operation Collection";
	public static final String OPERATIONS_TREE_ICON_FUNCTION = "Operation Function";
	public static final String OPERATIONS_TREE_ICON_INTRINSIC_FUNCTION = "Operation Intrinsic Function";
	public static final String OPERATIONS_TREE_ICON_LITERAL = "Operation Literal";
	public static final String OPERATIONS_TREE_ICON_UNARY = "Operation Unary";

	//OCL Editor Operators---------------------------------
	public static final String OCL_OPERATOR_EQUAL_KEY = "OCL_OPERATOR_EQUAL_KEY";
	public static final String OCL_OPERATOR_LTGT_KEY = "OCL_OPERATOR_LTGT_KEY";
	public static final String OCL_OPERATOR_PLUS_EQUAL_KEY = "OCL_OPERATOR_PLUS_EQUAL_KEY";
	public static final String OCL_OPERATOR_MINUS_EQUAL_KEY = "OCL_OPERATOR_MINUS_EQUAL_KEY";
	public static final String OCL_OPERATOR_ASTERISK_EQUAL_KEY = "OCL_OPERATOR_ASTERISK_EQUAL_KEY";
	public static final String OCL_OPERATOR_SLASH_EQUAL_KEY = "OCL_OPERATOR_SLASH_EQUAL_KEY";
	public static final String OCL_OPERATOR_LT_KEY = "OCL_OPERATOR_LT_KEY";
	public static final String OCL_OPERATOR_GT_KEY = "OCL_OPERATOR_GT_KEY";
	public static final String OCL_OPERATOR_LT_EQUAL_KEY = "OCL_OPERATOR_LT_EQUAL_KEY";
	public static final String OCL_OPERATOR_GT_EQUAL_KEY = "OCL_OPERATOR_GT_EQUAL_KEY";
	public static final String OCL_OPERATOR_PLUS_KEY = "OCL_OPERATOR_PLUS_KEY";
	public static final String OCL_OPERATOR_MINUS_KEY = "OCL_OPERATOR_MINUS_KEY";
	public static final String OCL_OPERATOR_ASTERISK_KEY = "OCL_OPERATOR_ASTERISK_KEY";
	public static final String OCL_OPERATOR_SLASH_KEY = "OCL_OPERATOR_SLASH_KEY";
	public static final String OCL_OPERATOR_EXP_KEY = "OCL_OPERATOR_EXP_KEY";

	//Question asked on XMI re-import---------------------------------
	public static final String XMI_REIMPORT_QUESTION = "Retain internal names on XMI re-import?";

	//Dradaza Constants Generation--------------------------------- 
	public static final String cstrConstClassName = "DradazaConstants";
	public static final String cstrConstPrefix = "ccConsts";

	// Date Formats--------------------------------- 
	public static final String cstrISODateTimeMask = "yyyy-MM-dd'T'HH:mm:ss.SSS z";
	public static final String cstrISODateMask = "yyyy-MM-dd";
	public static final String cstrISOTimeMask = "HH:mm:ss.SSS";
	// Web Service Payload NS Management Flag--------------------------------- 
	public static final String cstrAllowNamespacesNoncompliantWithServiceContract = "com.dradaza.reactor.xmlmessaging.allowNamespacesNoncompliantWithServiceContract";
}
