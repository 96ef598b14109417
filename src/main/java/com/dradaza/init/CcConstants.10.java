package com.dradaza.init;

/**
 * Holds string constants whose value repeats the constant's own name character for character.
 * Fields of an interface are implicitly public, static and final, and each of these is a
 * compile-time constant, so Java copies the string into every class that reads it. Changing a
 * value therefore takes effect in other classes only after they are recompiled. A class that
 * implements this interface can use the names unqualified, and a same-named field in that class
 * hides the one declared here.
 */
public interface CcConstants {

	/**
	 * The order of declarations has no effect on behaviour. The list is mostly alphabetical, but
	 * not strictly, so a new entry can go anywhere without changing any value.
	 */
	public static final String PARSER_UNABLE_TO_DETECT_RETURN_TYPE = "PARSER_UNABLE_TO_DETECT_RETURN_TYPE";
	public static final String PARSER_UNABLE_TO_PARSE_ENTITY = "PARSER_UNABLE_TO_PARSE_ENTITY";
	public static final String PARSER_UNARY_UNABLE_TO_MUTATE = "PARSER_UNARY_UNABLE_TO_MUTATE";
	/**
	 * These three names differ only in their last word and carry three distinct strings. Code that
	 * compares against one of them will not match the other two.
	 */
	public static final String PARSER_UNBALANCED_PARANS = "PARSER_UNBALANCED_PARANS";
	public static final String PARSER_UNBALANCED_PARENS = "PARSER_UNBALANCED_PARENS";
	public static final String PARSER_UNBALANCED_PARENTHESIS = "PARSER_UNBALANCED_PARENTHESIS";
	/**
	 * The value has to keep the identifier's exact spelling, including the spelling as it stands
	 * here. A rename that updates the identifier but not the string, or the reverse, breaks the
	 * one-to-one match that holds throughout this interface.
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
	 * These two sit after the alphabetical run of parser entries. They follow the same rule: the
	 * value equals the name.
	 */
	public static final String PARSER_SORTED_ALIAS_INVALID_OPERATOR = "PARSER_SORTED_ALIAS_INVALID_OPERATOR";
	public static final String PARSER_SORTED_ALIAS_INVALID_NEXT = "PARSER_SORTED_ALIAS_INVALID_NEXT";
	/**
	 * Entries prefixed POST_, REACTOR_ and REPORT_DIALOG_ follow the same value-equals-name rule
	 * as the parser entries above.
	 */
	public static final String POST_MISSING_VALUE = "POST_MISSING_VALUE";
	public static final String POST_MULTIPLE_VALUES = "POST_MULTIPLE_VALUES";
	public static final String REACTOR_EXCEPTION_VIOLATION = "REACTOR_EXCEPTION_VIOLATION";
	public static final String REACTOR_EXCEPTION_VIOLATION_DATA_PREPROCESSING = "REACTOR_EXCEPTION_VIOLATION_DATA_PREPROCESSING";
	/**
	 * These names keep the spelling EXECPTION in both the identifier and the value. Searching for
	 * the word spelled the usual way will not find them.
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
	public static final String REPORT_DIALOG_NEW_DRADAZA_MUST_BE_SAVED = "REPORT_DIALOG_NEW_DRADAZA_MUST_BE_SAVED";
	public static final String REPORT_DIALOG_NEW_TEST_MUST_BE_SAVED = "REPORT_DIALOG_NEW_TEST_MUST_BE_SAVED";
	public static final String REPORT_DIALOG_NEW_VOCABULARY_MUST_BE_SAVED = "REPORT_DIALOG_NEW_VOCABULARY_MUST_BE_SAVED";
	public static final String REPORT_DIALOG_REPORT_GENERATION_FAILED = "REPORT_DIALOG_REPORT_GENERATION_FAILED";
	public static final String REPORT_DIALOG_REPORT_TEMPLATES_ARE_MISSING = "REPORT_DIALOG_REPORT_TEMPLATES_ARE_MISSING";
	/**
	 * The REPORT_XSL_ entries run from here to the end of the interface. Each value again equals
	 * its name.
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
	 * The lower-case v appears in the value too. Java string comparison is case-sensitive, so an
	 * all-upper-case spelling would be a different string.
	 */
	public static final String REPORT_XSL_COMMA_vALUE = "REPORT_XSL_COMMA_vALUE";
	public static final String REPORT_XSL_CONDITIONAL_RULES = "REPORT_XSL_CONDITIONAL_RULES";
	public static final String REPORT_XSL_CONDITIONS = "REPORT_XSL_CONDITIONS";
	public static final String REPORT_XSL_DATA_TYPE = "REPORT_XSL_DATA_TYPE";
	/**
	 * Each data-type entry has its own string. This one is declared before BYTE and BIGINTEGER,
	 * which keep their declared order.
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
	/**
	 * The L-prefixed data-type names are separate constants from the unprefixed ones, such as
	 * LBOOLEAN versus BOOLEAN. Each has a value distinct from the others.
	 */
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
	public static final String REPORT_XSL_DATABASE_ACCESS_PROPERTY = "REPORT_XSL_DATABASE_ACCESS_PROPERTY";
	public static final String REPORT_XSL_DATABASE_ACCESS_PROPERTY_NONE = "REPORT_XSL_DATABASE_ACCESS_PROPERTY_NONE";
	public static final String REPORT_XSL_DATABASE_ACCESS_PROPERTY_READONLY = "REPORT_XSL_DATABASE_ACCESS_PROPERTY_READONLY";
	public static final String REPORT_XSL_DATABASE_ACCESS_PROPERTY_READWRITE = "REPORT_XSL_DATABASE_ACCESS_PROPERTY_READWRITE";
	public static final String REPORT_XSL_DATABASE_ACCESS_RETURN_ENTITY_INSTANCES = "REPORT_XSL_DATABASE_ACCESS_RETURN_ENTITY_INSTANCES";
	/**
	 * Like every entry here, this holds only the text of its own name, not any credential or
	 * setting.
	 */
	public static final String REPORT_XSL_DATABASE_PASSWORD = "REPORT_XSL_DATABASE_PASSWORD";
	public static final String REPORT_XSL_DATABASE_URL = "REPORT_XSL_DATABASE_URL";
	public static final String REPORT_XSL_DATABASE_USERNAME = "REPORT_XSL_DATABASE_USERNAME";
	public static final String REPORT_XSL_DATASTORE_CACHING = "REPORT_XSL_DATASTORE_CACHING";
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
	/**
	 * HREF is declared ahead of FILTER even though the list is otherwise alphabetical. Declaration
	 * order does not matter for interface constants.
	 */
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
	 * The single-letter and full-word literal names, F/FALSE and T/TRUE, are four separate
	 * constants with four distinct values.
	 */
	public static final String REPORT_XSL_LITERAL_F = "REPORT_XSL_LITERAL_F";
	public static final String REPORT_XSL_LITERAL_FALSE = "REPORT_XSL_LITERAL_FALSE";
	public static final String REPORT_XSL_LITERAL_T = "REPORT_XSL_LITERAL_T";
	public static final String REPORT_XSL_LITERAL_TRUE = "REPORT_XSL_LITERAL_TRUE";
	public static final String REPORT_XSL_LOOKUP_TABLE_NAME = "REPORT_XSL_LOOKUP_TABLE_NAME";
	public static final String REPORT_XSL_MANDATORY = "REPORT_XSL_MANDATORY";
	public static final String REPORT_XSL_MAPPED_TO_DATABASE = "REPORT_XSL_MAPPED_TO_DATABASE";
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
	public static final String REPORT_XSL_RULES_RULE_NUMBER = "REPORT_XSL_RULES_RULE_NUMBER";
	public static final String REPORT_XSL_RULES_RULESET = "REPORT_XSL_RULES_RULESET";
	public static final String REPORT_XSL_RULES_RULESHEET = "REPORT_XSL_RULES_RULESHEET";
	public static final String REPORT_XSL_RULES_TOTAL_NUMBER_OF_RULES = "REPORT_XSL_RULES_TOTAL_NUMBER_OF_RULES";
	public static final String REPORT_XSL_RULES_VERSION_NUMBER = "REPORT_XSL_RULES_VERSION_NUMBER";
	/**
	 * The identifier and value both spell ENITY this way, and they must stay identical to each
	 * other.
	 */
	public static final String REPORT_XSL_RULES_WORK_DOCUMENT_ENITY = "REPORT_XSL_RULES_WORK_DOCUMENT_ENITY";
	public static final String REPORT_XSL_RULESHEET_CENTRIC_VIEW = "REPORT_XSL_RULESHEET_CENTRIC_VIEW";
	public static final String REPORT_XSL_RULESHEET_LEVEL_LOOPING = "REPORT_XSL_RULESHEET_LEVEL_LOOPING";
	public static final String REPORT_XSL_SCOPE = "REPORT_XSL_SCOPE";
	public static final String REPORT_XSL_SOURCE_ENTITY = "REPORT_XSL_SOURCE_ENTITY";
	public static final String REPORT_XSL_SOURCE_NAVIGABLE = "REPORT_XSL_SOURCE_NAVIGABLE";
	public static final String REPORT_XSL_SOURCE_ROLE = "REPORT_XSL_SOURCE_ROLE";
	public static final String REPORT_XSL_STATEMENT = "REPORT_XSL_STATEMENT";
	public static final String REPORT_XSL_STATEMENT_COLON = "REPORT_XSL_STATEMENT_COLON";
	/**
	 * This is the last constant. Any addition must keep the value equal to the new name if it is
	 * to follow the rule that holds for every entry above.
	 */
	public static final String REPORT_XSL_TABLE_NAME = "REPORT_XSL_TABLE_NAME";

	
}
