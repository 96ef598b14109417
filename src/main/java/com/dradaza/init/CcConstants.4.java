package com.dradaza.init;

/**
 * Interface to hold constants - not restricted to internationlized strings (but mostly)
 */
public interface CcConstants {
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
	 * Every field here is a compile-time constant String, so any class that reads one gets the
	 * text copied into its own class file. After changing a value, every user must be recompiled
	 * or it keeps the old key. The interface makes each field public, static and final anyway, so
	 * writing those modifiers changes nothing.
	 */
	public static final String CRML_EXCEPTION_CANNOT_ASSIGN = "CRML_EXCEPTION_CANNOT_ASSIGN";
	
	/**
	 * Each value equals its own field name, letter for letter. Field names in one interface cannot
	 * repeat, so as long as this rule holds no two constants share a key. A value that differs
	 * from its name could silently match another constant's key and show that constant's message.
	 */
	public static final String CRML_EXCEPTION_CANNOT_ASSIGN_COLLECTION = "CRML_EXCEPTION_CANNOT_ASSIGN_COLLECTION";
	
	/**
	 * Renaming a field here leaves its key text as it was. Editing the string changes the key that
	 * is looked up. To keep the two matching, both have to change together.
	 */
	public static final String CRML_EXCEPTION_CANNOT_ASSIGN_ENTITY = "CRML_EXCEPTION_CANNOT_ASSIGN_ENTITY";
	public static final String CRML_EXCEPTION_CANNOT_ASSIGN_LITERAL = "CRML_EXCEPTION_CANNOT_ASSIGN_LITERAL";
	public static final String CRML_EXCEPTION_CANNOT_ASSIGN_METHOD = "CRML_EXCEPTION_CANNOT_ASSIGN_METHOD";
	public static final String CRML_EXCEPTION_CANNOT_ASSIGN_POST = "CRML_EXCEPTION_CANNOT_ASSIGN_POST";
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
	 * These keys hold no type information themselves. They are plain key text, and nothing in this
	 * interface ties them to the subtype keys below.
	 */
	public static final String DATA_TYPE_DATE = "DATA_TYPE_DATE";
	public static final String DATA_TYPE_DECIMAL = "DATA_TYPE_DECIMAL";
	public static final String DATA_TYPE_INTEGER = "DATA_TYPE_INTEGER";
	public static final String DATA_TYPE_STRING = "DATA_TYPE_STRING";
	
	public static final String DATA_SUBTYPE_DATETIME = "DATA_SUBTYPE_DATETIME";
	/**
	 * This key is a different string from DATA_TYPE_DATE, so the subtype and the type can carry
	 * different texts. Using one in place of the other looks up a different entry.
	 */
	public static final String DATA_SUBTYPE_DATE = "DATA_SUBTYPE_DATE";
	public static final String DATA_SUBTYPE_TIME = "DATA_SUBTYPE_TIME";
	
	// Deployment
	public static final String DEPLOY_EXCEPTION_CCJ_ERROR_SEE_LOG = "DEPLOY_EXCEPTION_CCJ_ERROR_SEE_LOG";
	public static final String DEPLOY_EXCEPTION_CCJ_NOT_FOUND = "DEPLOY_EXCEPTION_CCJ_NOT_FOUND";
	public static final String DEPLOY_EXCEPTION_CVJ_NOT_FOUND = "DEPLOY_EXCEPTION_CVJ_NOT_FOUND";
	
	public static final String DEPLOY_EXCEPTION_DIR_NOT_FOUND = "DEPLOY_EXCEPTION_DIR_NOT_FOUND";
	public static final String DEPLOY_EXCEPTION_INVALID_MSG_STRUCTURE_TYPE = "DEPLOY_EXCEPTION_INVALID_MSG_STRUCTURE_TYPE";
	public static final String DEPLOY_EXCEPTION_INVALID_SOAP_URL = "DEPLOY_EXCEPTION_INVALID_SOAP_URL";
	public static final String DEPLOY_EXCEPTION_INVALID_WORK_DOC_ENTITY = "DEPLOY_EXCEPTION_INVALID_WORK_DOC_ENTITY";
	public static final String DEPLOY_EXCEPTION_INVALID_DATABASE_ACCESS_TYPE = "DEPLOY_EXCEPTION_INVALID_DATABASE_ACCESS_TYPE";
	public static final String DEPLOY_EXCEPTION_MISSING_CCJ_PATH = "DEPLOY_EXCEPTION_MISSING_CCJ_PATH";
	public static final String DEPLOY_EXCEPTION_MISSING_CCJ_WORK_DOC_ENTITY = "DEPLOY_EXCEPTION_MISSING_CCJ_WORK_DOC_ENTITY";
	public static final String DEPLOY_EXCEPTION_MISSING_MSG_STRUCTURE_NAME = "DEPLOY_EXCEPTION_MISSING_MSG_STRUCTURE_NAME";
	public static final String DEPLOY_EXCEPTION_MISSING_OUT_DIR_PATH = "DEPLOY_EXCEPTION_MISSING_OUT_DIR_PATH";
	public static final String DEPLOY_EXCEPTION_MISSING_SERVICE_NAME = "DEPLOY_EXCEPTION_MISSING_SERVICE_NAME";	
	public static final String DEPLOY_EXCEPTION_MISSING_SOAP_URL = "DEPLOY_EXCEPTION_MISSING_SOAP_URL";
	public static final String DEPLOY_EXCEPTION_MISSING_WORK_DOC_ENTITY = "DEPLOY_EXCEPTION_MISSING_WORK_DOC_ENTITY";
	public static final String DEPLOY_EXCEPTION_VOCABULARY_PATH_INVALID = "DEPLOY_EXCEPTION_VOCABULARY_PATH_INVALID";
	
	/**
	 * From here on the keys use the DEPLOYMENT_ prefix, not the DEPLOY_EXCEPTION_ prefix above.
	 * The prefix is part of each key, so the groups never share an entry.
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
	public static final String DEPLOYMENT_ERROR_INVALID_MAX_POOL_SIZE = "DEPLOYMENT_ERROR_INVALID_MAX_POOL_SIZE";
	public static final String DEPLOYMENT_ERROR_INVALID_MIN_POOL_SIZE = "DEPLOYMENT_ERROR_INVALID_MIN_POOL_SIZE";
	public static final String DEPLOYMENT_ERROR_INVALID_SERVICE_NAME = "DEPLOYMENT_ERROR_INVALID_SERVICE_NAME";
	/**
	 * This key and DEPLOY_EXCEPTION_INVALID_SOAP_URL differ only in prefix. They are two separate
	 * keys, and a lookup by one never finds an entry stored under the other. The same holds for
	 * the other pairs that repeat a suffix under both prefixes, such as the missing or blank SOAP
	 * URL keys.
	 */
	public static final String DEPLOYMENT_ERROR_INVALID_SOAP_URL = "DEPLOYMENT_ERROR_INVALID_SOAP_URL";
	public static final String DEPLOYMENT_ERROR_INVALID_VOCAB_URI =  "DEPLOYMENT_ERROR_INVALID_VOCAB_URI";
	public static final String DEPLOYMENT_ERROR_NEED_AT_LEAST_ONE = "DEPLOYMENT_ERROR_NEED_AT_LEAST_ONE";
	public static final String DEPLOYMENT_ERROR_UNABLE_TO_OBTAIN_VERSION_NUMBER = "DEPLOYMENT_ERROR_UNABLE_TO_OBTAIN_VERSION_NUMBER";
	public static final String DEPLOYMENT_ERROR_NO_WORK_DOC_ENTITY = "DEPLOYMENT_ERROR_NO_WORK_DOC_ENTITY";
	/**
	 * The trailing 1 and 2 are part of the key text, not an index. Nothing here builds these names
	 * from a number, so each must be referred to by its full constant.
	 */
	public static final String DEPLOYMENT_ERROR_MAX_POOL_SIZE_ERROR1 = "DEPLOYMENT_ERROR_MAX_POOL_SIZE_ERROR1";
	public static final String DEPLOYMENT_ERROR_MAX_POOL_SIZE_ERROR2 = "DEPLOYMENT_ERROR_MAX_POOL_SIZE_ERROR2";
	public static final String DEPLOYMENT_ERROR_REGENERATE_DRADAZA = "DEPLOYMENT_ERROR_REGENERATE_DRADAZA";
	public static final String DEPLOYMENT_ERROR_SHUTDOWN = "DEPLOYMENT_ERROR_SHUTDOWN";
	public static final String DEPLOYMENT_ERROR_UNABLE_TO_LOCATE_RULESETS_VOCAB = "DEPLOYMENT_ERROR_UNABLE_TO_LOCATE_RULESETS_VOCAB";
	public static final String DEPLOYMENT_ERROR_VOCAB_NOT_EXIST = "DEPLOYMENT_ERROR_VOCAB_NOT_EXIST";
	public static final String DEPLOYMENT_ERROR_WORK_DOC_ENTITY_NOT_FOUND = "DEPLOYMENT_ERROR_WORK_DOC_ENTITY_NOT_FOUND";
	public static final String DEPLOYMENT_ERROR_SCHEMAS_WITH_INVALID_DRADAZA = "DEPLOYMENT_ERROR_SCHEMAS_WITH_INVALID_DRADAZA";

	/**
	 * The key text ends in _KEY like the field name. The suffix is part of the key that is looked
	 * up, not a marker added on top of it.
	 */
	public static final String DEPLOYMENT_ERROR1_KEY = "DEPLOYMENT_ERROR1_KEY";
	public static final String DEPLOYMENT_GENERATE_WSDL_XML_CONTINUE =  "DEPLOYMENT_GENERATE_WSDL_XML_CONTINUE";
	public static final String DEPLOYMENT_GENERATE_XML_SCHEMA_REGENERATE_CCE= "DEPLOYMENT_GENERATE_XML_SCHEMA_REGENERATE_CCE";

	/**
	 * Each generation result has a plain key and a _SEE_LOG key. They are distinct strings, so
	 * choosing one over the other selects a different entry.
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
	 * The success keys mirror the error keys above for reactor and vocabulary output, WSDL and XML
	 * schema. Adding a new output kind means adding keys on both sides.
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
	 * The list labels and headers below are separate keys, one per column or button. Reordering
	 * these fields has no effect on any key, since a key is fixed by its string and not by its
	 * position.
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
	/**
	 * The key repeats the field name exactly as it is spelled. Any entry that maps it must use
	 * that same spelling, or the lookup finds nothing.
	 */
	public static final String DEPLOYMENT_LABEL_VOBABULARY_FILE_KEY = "DEPLOYMENT_LABEL_VOBABULARY_FILE_KEY";
	public static final String DEPLOYMENT_LABEL_WORK_DOC_ENTITY_LIST = "DEPLOYMENT_LABEL_WORK_DOC_ENTITY_LIST";
	/**
	 * Unlike most labels above, this field name has no _KEY suffix. Its value still matches the
	 * name exactly, which follows the rule of the whole interface.
	 */
	public static final String DEPLOYMENT_DATABASE_ACCESS_PROPERTIES_FILECHOOSER_NAME = "DEPLOYMENT_DATABASE_ACCESS_PROPERTIES_FILECHOOSER_NAME";

}
