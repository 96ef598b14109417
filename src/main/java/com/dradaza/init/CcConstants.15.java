package com.dradaza.init;

/**
 * Every field in an interface is implicitly public, static and final, so the modifiers here only
 * repeat that. Any class that implements this interface can use the names without qualification.
 * Each value is a compile-time constant string, so the compiler copies it into every class that
 * reads it. After changing a value, recompile those classes as well, or they keep the old text.
 */
public interface CcConstants {

	/**
	 * Each value repeats its own field name character for character. Keep the name and the string
	 * in step when renaming. Code that compares or looks up these values by text sees only the
	 * string, never the Java identifier. Because no two fields here can share a name, this pattern
	 * also keeps every value distinct.
	 */
	final static public String TOOLTIP_VOCAB_OBJECT_FIELD_ATTR = 					"TOOLTIP_VOCAB_OBJECT_FIELD_ATTR";
	final static public String TOOLTIP_VOCAB_OBJECT_GET_ASSOC = 					"TOOLTIP_VOCAB_OBJECT_GET_ASSOC";
 	final static public String TOOLTIP_VOCAB_OBJECT_GET_ATTR = 						"TOOLTIP_VOCAB_OBJECT_GET_ATTR";
 	final static public String TOOLTIP_VOCAB_OBJECT_SET_ASSOC = 					"TOOLTIP_VOCAB_OBJECT_SET_ASSOC";
 	final static public String TOOLTIP_VOCAB_OBJECT_SET_ATTR = 						"TOOLTIP_VOCAB_OBJECT_SET_ATTR";
 	final static public String TOOLTIP_VOCAB_POSSIBLE_VALUES = 						"TOOLTIP_VOCAB_POSSIBLE_VALUES";
 	/**
 	 * This is a separate constant with its own value, not an alias of the one above. Changing or
 	 * removing either one leaves the other untouched.
 	 */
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
	/**
	 * The tooltip naming pattern continues for the deployment entries. Their values follow the
	 * same rule of matching the field name exactly.
	 */
	final static public String TOOLTIP_DEPLOYMENT_DRADAZA_LIST_ABSOLUTE_FILE_PATH ="TOOLTIP_DEPLOYMENT_DRADAZA_LIST_ABSOLUTE_FILE_PATH";
	final static public String TOOLTIP_DEPLOYMENT_VOCABULARY_FILECHANGE_LIMITATION ="TOOLTIP_DEPLOYMENT_VOCABULARY_FILECHANGE_LIMITATION";


	/**
	 * The UTILITY_EXCEPTION_ group follows the same rule: each value is the field name itself. A
	 * new entry should copy that pattern so that it stays unique among all values in this
	 * interface.
	 */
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

	/**
	 * The VOCAB_VERIFY_ group is kept in alphabetical order by name. Inserting a new entry in
	 * order makes it easier to spot a near-duplicate before it is added.
	 */
	final static public String VOCAB_VERIFY_ASSOC_DOESNT_MATCH_ENTITY =				"VOCAB_VERIFY_ASSOC_DOESNT_MATCH_ENTITY";
	final static public String VOCAB_VERIFY_ASSOC_END_HAS_INVALID_NODE_TYPE =		"VOCAB_VERIFY_ASSOC_END_HAS_INVALID_NODE_TYPE";
	final static public String VOCAB_VERIFY_ASSOC_END_ID_IS_MISSING =				"VOCAB_VERIFY_ASSOC_END_ID_IS_MISSING";
	/**
	 * The declaration wraps onto the next line only because of its length. It is still a single
	 * constant whose value equals its name.
	 */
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
	/**
	 * The VOCAB_VERIFY_CONSTANT_ entries sit inside the VOCAB_VERIFY_ block and obey the same
	 * name-equals-value rule. Because they are compile-time constants, they can also serve as case
	 * labels in a switch on a String.
	 */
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
	/**
	 * The two numbered entries are independent constants with different values. The trailing digit
	 * is part of both the name and the string, so it must be kept in both places.
	 */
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
	/**
	 * The VOCABULARY_ group starts here, still in alphabetical order. Every value again matches
	 * its field name exactly.
	 */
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
	/**
	 * The VOCABULARY_PROPERTY_NAME_ entries are prefixed by what they describe: ASSOCIATION or
	 * ATTRIBUTE. Keep that prefix in both the name and the value when adding new ones.
	 */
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
}
