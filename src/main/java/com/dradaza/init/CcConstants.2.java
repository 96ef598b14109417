package com.dradaza.init;

/**
 * Constants for file names, file extensions, UI layout, table columns, and XML and XSD tags.
 */
public interface CcConstants
	{
	/**
	 * Fields of an interface are implicitly public, static and final. These constant values are
	 * copied at compile time into every class that reads them, so changing one means recompiling
	 * those classes.
	 */
	public static final String SOURCE_SAFE_NAME = "Microsoft Visual SourceSafe";
	public static final String CLEARCASE_NAME = "ClearCase";
	public final static String SOURCESAFE_KEY = "SCCServerPath";
	public final static String SOURCESAFE_DLL = "SSSCC.DLL";
	public final static String CLEARCASE_PRODUCT_HOME_KEY = "ProductHome";
	public final static String SOURCESAFE_EXECUTABLE = "ssexp.exe";
	public final static String CLEARCASE_EXECUTABLE = "ClearCase/bin/clearexplorer.exe";
	public final static String LICENSE_DATE_KEY = "licensedate";
	public final static String LICENSE_KEY_KEY = "licensekey";
	public static final String VOCABULARY_BASE_FILE_NAME = "VOCAB_BASE";
	public static final String VOCABULARY_CONTEXT_EXTENDED_FILE_NAME = "VOCAB_EXTENDED_CONTEXT";
	public static final String VOCABULARY_EXTENDED_ATTRIBUTES_FILE_NAME = "VOCAB_EXTENDED_ATTRIBUTES";
	public static final String VOCABULARY_NAME_MAPPING_FILE_NAME = "VOCAB_NAME_MAPPING";
	public static final String VOCABULARY_DATABASE_CONNECTIVITY_FILE_NAME = "VOCAB_DATABASE_CONNECT";
	public static final String VOCABULARY_JAVA_MAPPING_FILE_NAME = "VOCAB_JAVA_MAPPING";
	public static final String VOCABULARY_INHERITANCE_INTERFACE_FILE_NAME = "VOCAB_INHER_INTER";
	
	public static final String DRADAZA_BASE_FILE_NAME = "RULESET_BASE";
	public static final String DRADAZA_CONTEXT_CRML_FILE_NAME = "RULESET_CRML_CONTEXT";
	public static final String DRADAZA_CONTEXT_NEW_FILE_NAME = "RULESET_NEW_CONTEXT";
	public static final String DRADAZA_CONTEXT_EXTENDED_FILE_NAME = "RULESET_EXTENDED_CONTEXT";

	public static final String TESTER_BASE_FILE_NAME = "TESTER_BASE";
	public static final String TESTER_VOCAB_CONTEXT_FILE_NAME = "TESTER_VOCAB_CONTEXT";

	/**
	 * Extensions carry no leading dot. A file name is the base name, ".", then the extension, so
	 * "untitled" + "." + "rs" gives "untitled.rs".
	 */
	public static final String ARGO_EXTENSION = "argo";
	public static final String DRADAZA_EXTENSION_DRADAZA = "cc";
	public static final String DRADAZA_EXTENSION_RULESHEET = "rs";
	public static final String DRADAZA_EXTENSION_CRML = "crml";
	public static final String DRADAZA_EXTENSION_TEST = "ct";
	public static final String DRADAZA_EXTENSION_TESTSHEET = "ts";
	public static final String DRADAZA_EXTENSION_TESTSHEET_DATA = "tsd";
	public static final String DRADAZA_EXTENSION_TESTSHEET_VOCAB_CONTEXT = "tvc";
	public static final String DRADAZA_EXTENSION_TESTSHEET_MESSAGES = "tsm";
	public static final String DRADAZA_EXTENSION_VOCABULARY = "xml";
	public static final String DRADAZA_EXTENSION_ECORE = "ecore";
	public static final String DRADAZA_EXTENSION_VOCABULARY_XML = "cvo";
	public static final String DRADAZA_EXTENSION_VOCABULARY_SER = "ser";
	public static final String DRADAZA_EXTENSION_NAME_MAPPING = "cnm";
	public static final String DRADAZA_EXTENSION_DATABASE_CONNECTIVITY = "cdc";
	public static final String DRADAZA_EXTENSION_CLIPS = "clp";
	public static final String DRADAZA_EXTENSION_VOCABULARY_JAR = "cvj";
	public static final String DRADAZA_EXTENSION_DRADAZA_JAR = "ccj";
	public static final String DRADAZA_EXTENSION_TEST_JAR = "ctj";
	public static final String DRADAZA_EXTENSION_CRMLCONTEXT = "ccd";
	public static final String DRADAZA_EXTENSION_CRMLRULESHEETCONTEXT = "rcd";
	public static final String DRADAZA_EXTENSION_CRMLSCHEMA = "xsd";
	public static final String DRADAZA_EXTENSION_WSDL= "wsdl";
	public static final String DRADAZA_EXTENSION_JAVA = "java";
	public static final String DRADAZA_EXTENSION_JAR = "jar";
	public static final String DRADAZA_EXTENSION_CLASS = "class";
	public static final String DRADAZA_EXTENSION_DATABASE_ACCESS_PROPERTIES = "properties";
	public static final String DRADAZA_EXTENSION_NEW_CONTEXT = "cnc";
	public static final String DRADAZA_EXTENSION_VOCAB_EXTENDED = "cve";
	public static final String DRADAZA_EXTENSION_DEPLOYMENT = "cdd";
	/**
	 * Same value as DRADAZA_EXTENSION_VOCABULARY, so a file's extension alone cannot tell a
	 * vocabulary file from test data XML.
	 */
	public static final String DRADAZA_EXTENSION_TEST_DATA_XML = "xml";
	public static final String DRADAZA_EXTENSION_JAVA_MAPPING =  "jom";
	public static final String DRADAZA_EXTENSION_JAVASOURCE = "javasource";
	public static final String DRADAZA_EXTENSION_INHERITANCE_INTERFACE = "cii";


	public static final String DRADAZA_XMI_TYPE = "XMI 1.1 File";

	/** Tags */
	public static final String _strTagCRML_URI = "crml-uri";
	public static final String _strTagCRS_URI = "crs-uri";

	public static final String MESSAGE_TYPE_INFO = "Info";
	public static final String MESSAGE_TYPE_WARNING = "Warning";
	public static final String MESSAGE_TYPE_VIOLATION = "Violation";

	public static final String RULESHEET_PREFIX_NONCONDITIONAL = "N.";

	// Split pane divider positions.
	public static final int SPLIT_PANE_MATRIX_POSITION = 237;
	
	public static final int SPLIT_PANE_MATRIX_TOP_POSITION = 85;
	public static final int SPLIT_PANE_INITIALIZATION_POSITION = 70;
	public static final int SPLIT_PANE_MATRIX_BOTTOM_POSITION_WITH_INIT = 232;
	public static final int SPLIT_PANE_MATRIX_BOTTOM_POSITION_WITHOUT_INIT = 392;

	public static final int SPLIT_PANE_RULE_ONLY = 500;
	public static final int SPLIT_PANE_RULES_POSITION_WITH_INIT = 102;
	public static final int SPLIT_PANE_RULES_POSITION_WITHOUT_INIT = 182;

	public static final int EDITOR_FRAME_HEIGHT_DEDUCTION = 75;

	public static final int TABTITLE_POPUP_WIDTH = 145;
	public static final int TABTITLE_POPUP_HEIGHT = 252;
	public static final int TESTSHEET_POPUP_WIDTH = 131;
	public static final int TESTSHEET_POPUP_HEIGHT = 114;
	public static final int VOCABULARY_POPUP_WIDTH = 129;
	public static final int VOCABULARY_POPUP_HEIGHT = 206;

	public static final int OVERRIDES_NEGATIVE_PADDING = -7;

	/**
	 * Raise this when a table model is added to the list beside it.
	 */
	public static final int TABLE_MODEL_ENTRIES = 6; // Scope, Non-Cond. Rule, Condition, Action, Precondition, Overrides.

	public static final int DEFAULT_NUMBER_OF_ROWS = 20;
	public static final int DRADAZA_SPECIAL_TABLE_EDITOR_DEFAULT_NUMBER_OF_ROWS = 100;
	public static final int DEFAULT_NUMBER_OF_IF_THEN_COLUMNS = 10;
	public static final int DEFAULT_NUMBER_OF_COLUMNS_TO_ADD = 10;
	public static final int DEFAULT_NUMBER_OF_ROWS_TO_ADD = 10;

	public static final int COLUMN_ROW_NUMBER = 0;
	public static final int DEFAULT_SET_VALUE_MOD = 1;


	// Scope Table Matrix Indeces.
	public static final int COLUMN_SCOPE_ROW_NUMBER = 0;
	/**
	 * Indices 0 to 2 of the scope constants line up with the three entries of COLUMN_NAMES_SCOPE,
	 * so adding or moving a column means changing both together. In every table the row number
	 * column is index 0, the same as COLUMN_ROW_NUMBER, and its header is the empty first name.
	 */
	public static final int COLUMN_SCOPE_ENTITIES = 1;
	public static final int COLUMN_SCOPE_ALIAS = 2;
	
	// Non-Conditional Rules Table Matrix Indeces
	public static final int COLUMN_NONCONDITIONALRULES_ROW_NUMBER = 0;
	public static final int COLUMN_NONCONDITIONALRULES_STATEMENT = 1;

	// Conditions Table Matrix Indeces
	public static final int COLUMN_CONDITIONS_ROW_NUMBER = 0;
	public static final int COLUMN_CONDITIONS_EXPRESSIONS = 1;
	public static final int COLUMN_CONDITIONS_VALUES = 2;

	// Actions Table Matrix Indeces
	public static final int COLUMN_ACTIONS_ROW_NUMBER = 0;
	public static final int COLUMN_ACTIONS_ACTIONS = 1;
	public static final int COLUMN_ACTIONS_VALUES = 2;

	// Precondition Table Matrix Indeces
	public static final int COLUMN_PRECONDITIONS_ROW_NUMBER = 0;
	public static final int COLUMN_PRECONDITIONS_STATEMENT = 1;
	public static final int COLUMN_PRECONDITIONS_MINIMUM_FILTERING = 2;

	// Overrides Heading Table Matrix Indeces
	public static final int COLUMN_OVERRIDESHEADING_HEADING = 0;

	// Business Rule Statement Table Indeces
	public static final int COLUMN_BUSINESSRULESTATEMENTS_RULEID = 0;
	public static final int COLUMN_BUSINESSRULESTATEMENTS_STATEMENT = 1;

	// Message Table Model Indeces.
	public static final int COLUMN_MESSAGETABLE_SEVERITY = 0;
	/**
	 * Message table columns run from index 0 to 4, but only the first three have preferred widths
	 * below.
	 */
	public static final int COLUMN_MESSAGETABLE_MESSAGE = 1;
	public static final int COLUMN_MESSAGETABLE_ENTITY = 2;
			
	public static final int COLUMN_MESSAGETABLE_ID = 3;	
	public static final int COLUMN_MESSAGETABLE_SEV_SORT = 4;
	
	// Modifier masks for tester drag and drop.
	public static final int TESTER_DRAG_AND_DROP_SHIFT_DOWN = 17;
	public static final int TESTER_DRAG_AND_DROP_CTRL_DOWN = 18;
	public static final int TESTER_DRAG_AND_DROP_ALT_DOWN = 24;


	
	// Column names.
	public static final String[] COLUMN_NAMES_SCOPE = { "", " Term", " Alias" };
	/**
	 * The array references are final but their elements can still be assigned. Any such write
	 * changes the header for every table that reads the array.
	 */
	public static final String[] COLUMN_NAMES_NONCONDITIONALRULES = { "", "Rules (non-conditional)" };
	public static final String[] COLUMN_NAMES_CONDITIONS = { "", " Conditions", "Values" };
	public static final String[] COLUMN_NAMES_ACTIONS = { "", " Actions", "Values" };
	public static final String[] COLUMN_NAMES_PRECONDITIONS = { "", "Statement", "Minimum Filter" };
	public static final String[] COLUMN_NAMES_OVERRIDESHEADING = { "Heading" };

	/**
	 * Two entries, matching COLUMN_BUSINESSRULESTATEMENTS_RULEID (0) and
	 * COLUMN_BUSINESSRULESTATEMENTS_STATEMENT (1). Unlike the rule tables, this one has no blank
	 * row number header.
	 */
	public static final String[] COLUMN_NAMES_BUSINESSRULESTATEMENTS = { "ID", " Text" };

	// Column widths.
	public static final int DRADAZA_ROW_NUMBER_WIDTH = 30;
	/**
	 * Keep the minimum at or below the preferred width of 70.
	 */
	public static final int DRADAZA_RULE_COLUMN_WIDTH_MINIMUM = 40;
	public static final int DRADAZA_RULE_COLUMN_WIDTH_PREFERRED = 70;

	/**
	 * The preferred widths of the first three message columns add up to 55 + 615 + 120 = 790.
	 */
	public static final int COLUMN_MESSAGETABLE_SEVERITY_WIDTH_PREFERRED = 55;
	public static final int COLUMN_MESSAGETABLE_MESSAGE_WIDTH_PREFERRED = 615;
	public static final int COLUMN_MESSAGETABLE_ENTITY_WIDTH_PREFERRED = 120;
	
	// Look and feel names.
	public static final String LOOK_AND_FEEL_METAL = "Metal";
	public static final String LOOK_AND_FEEL_MOTIF = "Motif";
	public static final String LOOK_AND_FEEL_WINDOWS = "Windows";
	

	public static final String DRADAZA_CELL_INVALID = "(Invalid)";
	public static final String DRADAZA_CELL_OK = "(OK)";
	public static final String DRADAZA_CELL_CHECKED = "X";
	public static final String DRADAZA_FILTER_DEFAULT = "";
	public static final String DRADAZA_MINIMUM_FILTER = "(Minimum Filter)";
	public static final String DRADAZA_PRECONDTION = "(Precondition)";

	public static final int OPERATIONS_TOOLTIP_DISMISS_DELAY = 10000;

	public static final int DRADAZA_CELL_EXTERNAL = 0;
	public static final int DRADAZA_CELL_MESSAGE = 1;
	public static final int DRADAZA_CELL_INTERNAL = 2;
	public static final int DRADAZA_CELL_RESERVED = 3;
	/**
	 * This is the count of the cell codes above. Codes 0 to 3 fit an array of length 4, so adding
	 * a code means raising this to match.
	 */
	public static final int DRADAZA_CELL_ITEMS_QUANTITY = 4;

	/**
	 * An ampersand must be escaped as "&amp;" when written into XML text or attribute values.
	 */
	public static final String DRADAZA_ALIAS_SYMBOL = "&";
	public static final String TABLE_COLUMN_WIDTH_PROPERTY = "width"; //key
	public static final String SET_BEGIN_DELIMITER = "{";
	public static final String SET_END_DELIMITER = "}";
	public static final String SET_VALUE_SEPARATOR = ",";
	public static final String SET_ALL_INDICATOR = "-";
	public static final String STRING_LITERAL_DELIMITER = "'";
	public static final String _strEQUAL = "EQUAL";
	public static final String _strNONE = "NONE";
	
	// Editor properties
	public static final String REACTOR_PROTOTYPE = "prototype";
	public static final String REACTOR_ILOG = "ilog";
	public static final String JDBC_DEFAULT_TYPE_VALUE = "Use-Case";
	public static final String DRADAZA_DEFAULT_TYPE_VALUE = "Use-Case";
	public static final String DRADAZA_DEFAULT_RULESHEET_NAME = "untitled";
	public static final String DRADAZA_BASE_URI_TAG = "base-uri";
	public static final String DRADAZA_RELATIVE_URI_TAG = "relative-uri";
	public static final String DRADAZA_DEFAULT_NAME_TAG = "name";
	public static final String DRADAZA_DEFAULT_TYPE_TAG = "type";
	public static final String DRADAZA_DEFAULT_OBJECTMODEL_TAG = "objectmodel";
	public static final String DRADAZA_DEFAULT_RULESHEET_TAG = "rulesheet";
	public static final String DRADAZA_DEFAULT_ID_TAG = "id";
	public static final String DRADAZA_XMLNS_TAG = "xmlns";
	public static final String DRADAZA_XMLNS_VALUE = "http://www.rulesvendor.example/Dradaza/1.0";
	public static final String DRADAZA_DEFAULT_PRIORITY_TAG = "priority";
	public static final String DRADAZA_COMPILED_TAG = "compiled";
	public static final String DRADAZA_VOCABULARY_TIMESTAMP_TAG = "timestamp";
	public static final String DRADAZA_RULESHEET_VALIDITY_TAG = "valid";
	/**
	 * This marker uses square brackets and DRADAZA_CELL_INVALID uses parentheses, so a check for
	 * one never matches the other.
	 */
	public static final String DRADAZA_INVALID_TITLE_TAG = "[Invalid]";
	public static final String DRADAZA_RULESHEET_DISABLED_TAG = "disabled";
	public static final String DRADAZA_RULESHEET_STANDARD_LOOP_PROCESSING_TAG = "standardloopprocessing";
	public static final String DRADAZA_RULESHEET_TRIVIAL_LOOP_PROCESSING_TAG = "trivialloopprocessing";
	public static final String DRADAZA_RULESHEET_RULESHEET_LEVEL_LOOP_PROCESSING_TAG = "rulesheetlevelloopprocessing";
	public static final String DRADAZA_UPDATE_TIMESTAMP = "UpdateTimestamp";
	public static final String DRADAZA_COMPILE_VERSION_NUMBER = "compileversionnumber";
	public static final String DRADAZA_COMPILE_SERVICE_NUMBER = "compileservicenumber";
	public static final String DRADAZA_EXTERNAL_COMPILE_VERSION_NUMBER = "externalcompileversionnumber";
	public static final String DRADAZA_EXTERNAL_COMPILE_SERVICE_NUMBER = "externalcompileservicenumber";
	public static final String DRADAZA_MODIFIABLE_VERSION_NUMBER = "modifiableversionnumber";
	public static final String DRADAZA_DECISION_SERVICE_VERSION_NUMBER = "decisionserviceversionnumber";
	public static final String DRADAZA_DECISION_SERVICE_EFFECTIVE_DATE_START = "effectivedatestart";
	public static final String DRADAZA_DECISION_SERVICE_EFFECTIVE_DATE_STOP = "effectivedatestop";
	public static final String DRADAZA_MSG_STRUCT_TYPE = "MsgStructType";
	public static final String DRADAZA_DESCRIPTION_TAG = "description";
	public static final String DRADAZA_PROCESS_LOGICAL_LOOPS_TAG = "processloops";
	public static final String DRADAZA_AUTOVIOLATIONS_TAG = "autoviolations";

	public static final String DRADAZA_ELEMENT_CLASS_INFO_TAG = "class-info";

	public static final String DRADAZA_ELEMENT_MAIN_CLASS_TAG = "main-class";
	public static final String DRADAZA_ELEMENT_CLASS_TAG = "class-impl";


	// Tester properties
	public static final String TESTER_DEFAULT_TYPE_VALUE = "Use-Case";
	public static final String TESTER_DEFAULT_TESTSHEET_NAME = "untitled";
	/**
	 * The tester tags share names and values with the editor properties above, except for the
	 * sheet tag and the namespace. Changing one side alone makes the two kinds of document use
	 * different names.
	 */
	public static final String TESTER_BASE_URI_TAG = "base-uri";
	public static final String TESTER_RELATIVE_URI_TAG = "relative-uri";
	public static final String TESTER_DEFAULT_NAME_TAG = "name";
	public static final String TESTER_DEFAULT_TYPE_TAG = "type";
	public static final String TESTER_DEFAULT_OBJECTMODEL_TAG = "objectmodel";
	public static final String TESTER_DEFAULT_TESTERSHEET_TAG = "testsheet";
	public static final String TESTER_DEFAULT_ID_TAG = "id";
	public static final String TESTER_XMLNS_TAG = "xmlns";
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
	public static final String TESTER_ID_SEPARATOR = "_id_";
	public static final String TESTER_DEFAULT_DATABASE_ACCESS_TEST_MODE = "databaseaccess";
	public static final String TESTER_DEFAULT_DATABASE_ACCESS_RETURN_ENTITY_MODE = "returnentitymode";
	/**
	 * In a URL, "?" starts the query part, so anything joined after it is read as query text
	 * rather than as path.
	 */
	public static final String TESTER_REMOTE_URL_DECISION_SERVICE_SEPARATOR = "?";
	public static final String TESTER_EXPANDED_TAG = "Expanded";

	public static final String _strNO_ARG = "NoArg";
	/**
	 * Same value as JAVA_RETURN_TYPE_VOID, and both hold the Java keyword "void".
	 */
	public static final String _strVOID = "void";
	public static final String _strSCHEMA_URI = "schema-uri";
	public static final String _strSCHEMA_DEFAULT_ROOT_TAG = "ROOT";
	public static final String _strRoot = "Root";
	public static final String _strAssociation = "Association";
	public static final String _strAssociationEnd = "AssociationEnd";
	public static final String _strClass = "Class";
	public static final String _strAttribute = "Attribute";
	public static final String _strGeneralization = "Generalization";
	public static final String _strOperation = "Operation";
	public static final String _strExtendedAttribute = "ExtendedAttribute";
	public static final String _strDerivedAttribute = "DerivedAttribute";

	public static final String cstrIsPrimaryKey = "isPrimaryKey";

	public static final String OPERATION_MODE_RULEMANAGEMENT = "Rule Management";
	public static final String OPERATION_MODE_DEPLOYMENT = "Deployment";

	
	// VOCABULARY CONSTANTS
	public static final String DEFAULT_EXT_ATTR_DATATYPE = "String";
	/**
	 * Four distinct codes from 0 to 3, where only _NOT_DATE is 0. A new kind needs a value not
	 * already taken here.
	 */
	public static final int _NOT_DATE = 0;
	public static final int _DATE = 1;
	public static final int _DATE_TIME = 2;
	public static final int _TIME = 3;	

	public static final String TESTER_DEFAULT_TESTSHEET_RESULT_TAB_NAME = "Result";
	public static final String _DEFAULT_BUSINESS_OBJECT_DIR = "businessobject";
	public static final String _DEFAULT_MODEL_OBJECT_DIR = "modelobject";
	public static final String _DEFAULT_ENTITYBEAN_DIR = "entitybean";
	
	/**
	 * These are element names from the EJB deployment descriptor. XML element names are
	 * case-sensitive, so spelling and case must stay exactly as the standard gives them.
	 */
	public static final String SESSION = "session";
	public static final String EJB_NAME = "ejb-name";
	public static final String ENTRY_NAME = "env-entry-name";
	public static final String ENTRY_TYPE = "env-entry-type";
	public static final String ENTRY_VALUE = "env-entry-value";
	/**
	 * In an EJB deployment descriptor, env-entry-type takes a fully qualified Java class name,
	 * hence the package prefix on these two values.
	 */
	public static final String ENTRY_STRING = "java.lang.String";
	public static final String ENTRY_BOOLEAN = "java.lang.Boolean";
	public static final String ENTERPRISE_BEANS = "enterprise-beans";
	public static final String ENTRY = "env-entry";
	
	public static final String POOL_NAME = "pool-name";
	public static final String SERVER_NAME = "server-name";
	public static final String CORTICONS = "corticons";
	
	public static final String VOCAB_MULTIPLICITY_SYMBOL = "->";
	
	/**
	 * Each value is the source multiplicity, then VOCAB_MULTIPLICITY_SYMBOL, then the target
	 * multiplicity. For example, "1" + "->" + "*" gives "1->*". Changing the symbol means changing
	 * all four of these.
	 */
	public static final String VOCAB_MULTIPLICITY_ONE_TO_ONE = "1->1";
	public static final String VOCAB_MULTIPLICITY_ONE_TO_MANY = "1->*";	
	public static final String VOCAB_MULTIPLICITY_MANY_TO_ONE = "*->1";
	public static final String VOCAB_MULTIPLICITY_MANY_TO_MANY = "*->*";
	
	/**
	 * Same text as VOCAB_MULTIPLICITY_SYMBOL, so a search for "->" in a multiplicity string also
	 * matches this navigability marker.
	 */
	public static final String VOCAB_NAVIGABILITY_SOURCE_TO_TARGET = "->";	
	public static final String VOCAB_NAVIGABILITY_TARGET_TO_SOURCE = "<-";	

	public static final String BASE_ATTRIBUTE = "Base";
	public static final String PERSISTENT_ATTRIBUTE = "Extended Persistent";
	public static final String TRANSIENT_ATTRIBUTE = "Extended Transient";
	
	public static final String XMI_IMPORT_TYPE_VECTOR = "Vector";
	
	public static final String JAVA_RETURN_TYPE_VOID = "void";
	
	/**
	 * This has spaces inside the braces and around the separator, unlike VALUE_SET_POST. The two
	 * set strings do not share one layout, so a literal comparison must use this exact spacing.
	 */
	public static final String VALUE_SET_BOOLEAN = "{ T , F }";
	
	/**
	 * Holds MESSAGE_TYPE_INFO, MESSAGE_TYPE_WARNING and MESSAGE_TYPE_VIOLATION in that order,
	 * inside the set delimiters. Renaming a message type means editing this literal too.
	 */
	public static final String VALUE_SET_POST = "{Info, Warning, Violation}";
	
	//XSD Tags
	public static final String XSD_DOCNAME = "dradaza-document";
	public static final String XSD_DATA = "Data";
	public static final String XSD_DETAILS = "details";
	public static final String XSD_PARENT = "entity";
	public static final String XSD_SCHEMA = "schema";
	public static final String XSD_TIME = "time";
	public static final String XSD_SOURCE = "source";
	
	
	/**
	 * Built-in XML Schema type names as they appear in a schema, with no namespace prefix.
	 */
	public static final String XSD_BOOL = "boolean";
	public static final String XSD_BYTE = "byte";
	public static final String XSD_DATE = "date";
	public static final String XSD_DATETIME = "dateTime";
	public static final String XSD_DECIMAL = "decimal";
	public static final String XSD_DOUBLE = "double";
	public static final String XSD_FLOAT = "float";
	public static final String XSD_INTT = "int";
	public static final String XSD_INT = "integer";
	/**
	 * Equal to XSD_INT, so both name the XML Schema "integer" type and a lookup by value cannot
	 * tell them apart. The 32-bit built-in is XSD_INTT ("int").
	 */
	public static final String XSD_INTEGER = "integer";
	public static final String XSD_NON_NEGATIVE_INTEGER = "nonNegativeInteger";
	public static final String XSD_LONG = "long"; 
	public static final String XSD_SHORT = "short";
	public static final String XSD_STRING = "string";
	public static final String XSD_UNSIGNEDSHORT = "unsignedShort";
	public static final String XSD_ANYURI = "anyURI";
	
	public static final String XSD_EXT_BOOL_TYPE = "ExtBooleanType";
	public static final String XSD_EXT_BYTE_TYPE = "ExtByteType";
	public static final String XSD_EXT_DATE_TYPE = "ExtDateType";
	public static final String XSD_EXT_TIME_TYPE = "ExtTimeType";
	public static final String XSD_EXT_DATETIME_TYPE = "ExtDateTimeType";
	public static final String XSD_EXT_DECIMAL_TYPE = "ExtDecimalType";
	public static final String XSD_EXT_DOUBLE_TYPE = "ExtDoubleType";
	public static final String XSD_EXT_FLOAT_TYPE = "ExtFloatType";
	public static final String XSD_EXT_INTT_TYPE = "ExtIntType";
	public static final String XSD_EXT_INT_TYPE = "ExtIntegerType";
	/**
	 * Same value as XSD_EXT_INT_TYPE, while XSD_EXT_INTT_TYPE is "ExtIntType". Keep these in step
	 * with XSD_INT, XSD_INTEGER and XSD_INTT so each built-in type keeps its matching extended
	 * type name.
	 */
	public static final String XSD_EXT_INTEGER_TYPE = "ExtIntegerType";
	public static final String XSD_EXT_LONG_TYPE = "ExtLongType"; 
	public static final String XSD_EXT_SHORT_TYPE = "ExtShortType";
	public static final String XSD_EXT_STRING_TYPE = "ExtStringType";
	public static final String XSD_EXT_UNSIGNEDSHORT_TYPE = "ExtUnsignedShortType";
	public static final String XSD_EXT_URI_TYPE = "ExtURIType";
	
	/**
	 * XML Schema names are case-sensitive, so "complexType", "minOccurs" and "nillable" must keep
	 * this exact spelling. XSD_IDTYPE "ID" (the built-in type) differs from XSD_ID "id" (an
	 * attribute name) only by case.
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
    public static final String XSD_FIXED = "fixed";
	public static final String XSD_HREF = "href";
	public static final String XSD_ID = "id";
	public static final String XSD_IDTYPE = "ID";
	public static final String XSD_MINOCCURS = "minOccurs";
	public static final String XSD_MAXOCCURS = "maxOccurs";
	public static final String XSD_MESSAGESTYLE = "messageType";
	public static final String XSD_NAME = "name";
	public static final String XSD_NILLABLE = "nillable";
    public static final String XSD_NEWORMODIFIED = "newOrModified";
}
