package com.dradaza.init;

/**
 * String keys for Studio menus, report dialogs, runtime exception dialogs, tooltips
 * and tester nodes.
 */
public interface CcConstants {
	/**
	 * Every value here is spelled exactly like its field name. Keep that rule when adding a key:
	 * the field name then shows the key, and since field names are unique within the interface, no
	 * two keys can share a value. These are compile-time constants, so each class that reads one
	 * holds its own copy of the string. After editing a value, rebuild every user, or they keep
	 * the old key.
	 */
	public static final String STUDIO_MENU_TEST_UPDATE_REMOTE_DECISION_SERVICES_MNEMONIC = "STUDIO_MENU_TEST_UPDATE_REMOTE_DECISION_SERVICES_MNEMONIC";
	/**
	 * A key ending in _MNEMONIC pairs with the key of the same stem; for example,
	 * STUDIO_MENU_VOCABULARY pairs with STUDIO_MENU_VOCABULARY_MNEMONIC. Renaming one half of a
	 * pair leaves the other unchanged, so edit both together.
	 */
	public static final String STUDIO_MENU_VOCABULARY                                     = "STUDIO_MENU_VOCABULARY";
	public static final String STUDIO_MENU_VOCABULARY_ADD_ASSOCIATION                     = "STUDIO_MENU_VOCABULARY_ADD_ASSOCIATION";
	public static final String STUDIO_MENU_VOCABULARY_ADD_ASSOCIATION_MNEMONIC            = "STUDIO_MENU_VOCABULARY_ADD_ASSOCIATION_MNEMONIC";
	public static final String STUDIO_MENU_VOCABULARY_ADD_ATTRIBUTE                       = "STUDIO_MENU_VOCABULARY_ADD_ATTRIBUTE";
	public static final String STUDIO_MENU_VOCABULARY_ADD_ATTRIBUTE_MNEMONIC              = "STUDIO_MENU_VOCABULARY_ADD_ATTRIBUTE_MNEMONIC";
	public static final String STUDIO_MENU_VOCABULARY_ADD_ENTITY                          = "STUDIO_MENU_VOCABULARY_ADD_ENTITY";
	public static final String STUDIO_MENU_VOCABULARY_ADD_ENTITY_MNEMONIC                 = "STUDIO_MENU_VOCABULARY_ADD_ENTITY_MNEMONIC";
	/**
	 * AUTOFILL, EXTEND, REGENERATE and XMI_REIMPORT have no _MNEMONIC partner in this interface.
	 */
	public static final String STUDIO_MENU_VOCABULARY_AUTOFILL                            = "STUDIO_MENU_VOCABULARY_AUTOFILL";
	public static final String STUDIO_MENU_VOCABULARY_CHECK_INTEGRITY                     = "STUDIO_MENU_VOCABULARY_CHECK_INTEGRITY";
	public static final String STUDIO_MENU_VOCABULARY_CHECK_INTEGRITY_MNEMONIC            = "STUDIO_MENU_VOCABULARY_CHECK_INTEGRITY_MNEMONIC";
	public static final String STUDIO_MENU_VOCABULARY_EDIT                                = "STUDIO_MENU_VOCABULARY_EDIT";
	public static final String STUDIO_MENU_VOCABULARY_EDIT_MNEMONIC                       = "STUDIO_MENU_VOCABULARY_EDIT_MNEMONIC";
	public static final String STUDIO_MENU_VOCABULARY_EXTEND                              = "STUDIO_MENU_VOCABULARY_EXTEND";
	public static final String STUDIO_MENU_VOCABULARY_MNEMONIC                            = "STUDIO_MENU_VOCABULARY_MNEMONIC";
	public static final String STUDIO_MENU_VOCABULARY_REGENERATE                          = "STUDIO_MENU_VOCABULARY_REGENERATE";
	public static final String STUDIO_MENU_VOCABULARY_XMI_IMPORT                          = "STUDIO_MENU_VOCABULARY_XMI_IMPORT";
	public static final String STUDIO_MENU_VOCABULARY_XMI_IMPORT_MNEMONIC                 = "STUDIO_MENU_VOCABULARY_XMI_IMPORT_MNEMONIC";
	public static final String STUDIO_MENU_VOCABULARY_XMI_REIMPORT                        = "STUDIO_MENU_VOCABULARY_XMI_REIMPORT";

	/**
	 * From here the Vocabulary keys sit in blank-line-separated pairs rather than one alphabetical
	 * run. Declaration order means nothing to the compiler; the grouping is only for reading.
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

	/**
	 * Window menu keys. The parent STUDIO_MENU_WINDOW_MNEMONIC is declared further down, between
	 * LAYER and TILE_HORIZONTALLY, not next to its base key.
	 */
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
	
	/**
	 * Page setup, tab rename, report dialog and runtime exception dialog keys, mostly in
	 * alphabetical order.
	 */
	public static final String STUDIO_PAGE_SETUP                                   = "STUDIO_PAGE_SETUP";
	public static final String STUDIO_RENAME_TAB_FRAME_ENTER_NEW_NAME              = "STUDIO_RENAME_TAB_FRAME_ENTER_NEW_NAME";
	public static final String STUDIO_RENAME_TAB_FRAME_RENAME_SELECTED_TAB_MESSAGE = "STUDIO_RENAME_TAB_FRAME_RENAME_SELECTED_TAB_MESSAGE";
	public static final String STUDIO_RENAME_TAB_FRAME_RENAME_TITLE                = "STUDIO_RENAME_TAB_FRAME_RENAME_TITLE";
	public static final String STUDIO_REPORT_DIALOG_ALL_OPEN                       = "STUDIO_REPORT_DIALOG_ALL_OPEN";
	public static final String STUDIO_REPORT_DIALOG_DECISION_SERVICE               = "STUDIO_REPORT_DIALOG_DECISION_SERVICE";
	public static final String STUDIO_REPORT_DIALOG_DETAILED                       = "STUDIO_REPORT_DIALOG_DETAILED";
	/**
	 * DETAILED has two mnemonic keys, this _2_ one and the plain one below. They are distinct
	 * strings, so each needs its own entry wherever keys are resolved.
	 */
	public static final String STUDIO_REPORT_DIALOG_DETAILED_2_MNEMONIC            = "STUDIO_REPORT_DIALOG_DETAILED_2_MNEMONIC";
	public static final String STUDIO_REPORT_DIALOG_DETAILED_MNEMONIC              = "STUDIO_REPORT_DIALOG_DETAILED_MNEMONIC";
	public static final String STUDIO_REPORT_DIALOG_DISPLAY_IN_BROWSER             = "STUDIO_REPORT_DIALOG_DISPLAY_IN_BROWSER";

	/**
	 * This message key sits between the report-type keys rather than with the other exception
	 * keys.
	 */
	public static final String STUDIO_REPORT_DIALOG_MESSAGE_EXCEPTION_TEMPLATES_NOT_FOUND = "STUDIO_REPORT_DIALOG_MESSAGE_EXCEPTION_TEMPLATES_NOT_FOUND";

	public static final String STUDIO_REPORT_DIALOG_RULECENTRIC                    = "STUDIO_REPORT_DIALOG_RULECENTRIC";
	public static final String STUDIO_REPORT_DIALOG_RULECENTRIC_MNEMONIC           = "STUDIO_REPORT_DIALOG_RULECENTRIC_MNEMONIC";
	public static final String STUDIO_REPORT_DIALOG_RULESHEETCENTRIC               = "STUDIO_REPORT_DIALOG_RULESHEETCENTRIC";
	public static final String STUDIO_REPORT_DIALOG_RULESHEETCENTRIC_MNEMONIC      = "STUDIO_REPORT_DIALOG_RULESHEETCENTRIC_MNEMONIC";
	public static final String STUDIO_REPORT_DIALOG_SELECT_REPORT_TYPE             = "STUDIO_REPORT_DIALOG_SELECT_REPORT_TYPE";
	public static final String STUDIO_REPORT_DIALOG_TREEVIEW                       = "STUDIO_REPORT_DIALOG_TREEVIEW";
	/**
	 * TREEVIEW also has two separate mnemonic keys, like DETAILED.
	 */
	public static final String STUDIO_REPORT_DIALOG_TREEVIEW_2_MNEMONIC            = "STUDIO_REPORT_DIALOG_TREEVIEW_2_MNEMONIC";
	public static final String STUDIO_REPORT_DIALOG_TREEVIEW_MNEMONIC              = "STUDIO_REPORT_DIALOG_TREEVIEW_MNEMONIC";
	public static final String STUDIO_RUNTIME_EXCEPTION_DIALOG_BECAUSE             = "STUDIO_RUNTIME_EXCEPTION_DIALOG_BECAUSE";
	public static final String STUDIO_RUNTIME_EXCEPTION_DIALOG_MESSAGE             = "STUDIO_RUNTIME_EXCEPTION_DIALOG_MESSAGE";
	public static final String STUDIO_RUNTIME_EXCEPTION_DIALOG_NESTED_EXCEPTION_IS = "STUDIO_RUNTIME_EXCEPTION_DIALOG_NESTED_EXCEPTION_IS";
	public static final String STUDIO_RUNTIME_EXCEPTION_DIALOG_NESTED_MESSAGE      = "STUDIO_RUNTIME_EXCEPTION_DIALOG_NESTED_MESSAGE";
	public static final String STUDIO_RUNTIME_EXCEPTION_DIALOG_OBJECT_STATE_FOR    = "STUDIO_RUNTIME_EXCEPTION_DIALOG_OBJECT_STATE_FOR";
	public static final String STUDIO_RUNTIME_EXCEPTION_DIALOG_OUT_OF_MEMORY       = "STUDIO_RUNTIME_EXCEPTION_DIALOG_OUT_OF_MEMORY";
	public static final String STUDIO_RUNTIME_EXCEPTION_DIALOG_TITLE               = "STUDIO_RUNTIME_EXCEPTION_DIALOG_TITLE";

	/**
	 * Tag keys for tab state, kept apart from the menu keys.
	 */
	public static final String STUDIO_TAB_DISABLED_TAG                   = "STUDIO_TAB_DISABLED_TAG";
	public static final String STUDIO_TAB_INVALID_TAG                    = "STUDIO_TAB_INVALID_TAG";
	public static final String STUDIO_VOCABULARY_AUTO_FILL_OBJECT_PROPERTIES          = "STUDIO_VOCABULARY_AUTO_FILL_OBJECT_PROPERTIES";
	public static final String STUDIO_VOCABULARY_AUTO_FILL_OBJECT_PROPERTIES_MNEMONIC = "STUDIO_VOCABULARY_AUTO_FILL_OBJECT_PROPERTIES_MNEMONIC";

	/**
	 * This pair and the RULEMESSAGES pair share the STUDIO_MENU_VOCABULARY_ prefix but are
	 * declared outside the Vocabulary block above. Search by prefix, not by position, when looking
	 * for every Vocabulary menu key.
	 */
	public static final String STUDIO_MENU_VOCABULARY_CREATE_UPDATE_DATABASE_SCHEMA = "STUDIO_MENU_VOCABULARY_CREATE_UPDATE_DATABASE_SCHEMA";
	public static final String STUDIO_MENU_VOCABULARY_CREATE_UPDATE_DATABASE_SCHEMA_MNEMONIC = "STUDIO_MENU_VOCABULARY_CREATE_UPDATE_DATABASE_SCHEMA_MNEMONIC";

	public static final String STUDIO_MENU_VOCABULARY_CREATE_UPDATE_RULEMESSAGES_SCHEMA = "STUDIO_MENU_VOCABULARY_CREATE_UPDATE_RULEMESSAGES_SCHEMA";
	public static final String STUDIO_MENU_VOCABULARY_CREATE_UPDATE_RULEMESSAGES_SCHEMA_MNEMONIC = "STUDIO_MENU_VOCABULARY_CREATE_UPDATE_RULEMESSAGES_SCHEMA_MNEMONIC";

	/**
	 * Exception message keys for the Vocabulary EJB properties, one for the read path and one for
	 * the save path.
	 */
	public static final String STUDIO_VOCABULARY_EXCEPTION_EJB_PROPERTIES_NOT_READ  = "STUDIO_VOCABULARY_EXCEPTION_EJB_PROPERTIES_NOT_READ";
	public static final String STUDIO_VOCABULARY_EXCEPTION_EJB_PROPERTIES_NOT_SAVED = "STUDIO_VOCABULARY_EXCEPTION_EJB_PROPERTIES_NOT_SAVED";
	/**
	 * STUDIO_VOCABULARY_EXTEND differs from STUDIO_MENU_VOCABULARY_EXTEND. The two are separate
	 * keys and not interchangeable.
	 */
	public static final String STUDIO_VOCABULARY_EXTEND                   = "STUDIO_VOCABULARY_EXTEND";
	public static final String STUDIO_VOCABULARY_EXTEND_MNEMONIC          = "STUDIO_VOCABULARY_EXTEND_MNEMONIC";
	public static final String STUDIO_VOCABULARY_XMI                      = "STUDIO_VOCABULARY_XMI";
	/**
	 * Test node properties dialog keys use the TEST_NODE_ prefix, while the keys further down use
	 * TESTER_. Match the prefix already used by the group being extended.
	 */
	public static final String TEST_NODE_PROPERTIES_DIALOG_GENERAL_TAB                 = "TEST_NODE_PROPERTIES_DIALOG_GENERAL_TAB";
	public static final String TEST_NODE_PROPERTIES_DIALOG_DATABASE_ID                 = "TEST_NODE_PROPERTIES_DIALOG_DATABASE_ID";
	public static final String TEST_NODE_PROPERTIES_DIALOG_COMMENTS_TAB                = "TEST_NODE_PROPERTIES_DIALOG_COMMENTS_TAB";
	public static final String TEST_NODE_PROPERTIES_DIALOG_IMPLEMENTATION_CDO_NAME_TAB = "TEST_NODE_PROPERTIES_DIALOG_IMPLEMENTATION_CDO_NAME_TAB";
	public static final String TEST_NODE_PROPERTIES_DIALOG_IMPLEMENTATION_CDO_NAME     = "TEST_NODE_PROPERTIES_DIALOG_IMPLEMENTATION_CDO_NAME";
	public static final String TEST_NODE_PROPERTIES_DIALOG_TITLE                       = "TEST_NODE_PROPERTIES_DIALOG_TITLE";
	/**
	 * Three separate choose-to-associate prompts: an entity instance, an implementation entity,
	 * and an implementation entity instance.
	 */
	public static final String TESTER_CHOOSE_ENTITY_INSTANCE_TO_ASSOCIATE                         = "TESTER_CHOOSE_ENTITY_INSTANCE_TO_ASSOCIATE";
	public static final String TESTER_CHOOSE_IMPLEMENTATION_ENTITY_TO_ASSOCIATE                   = "TESTER_CHOOSE_IMPLEMENTATION_ENTITY_TO_ASSOCIATE";
	public static final String TESTER_CHOOSE_IMPLEMENTATION_ENTITY_INSTANCE_TO_ASSOCIATE          = "TESTER_CHOOSE_IMPLEMENTATION_ENTITY_INSTANCE_TO_ASSOCIATE";
	/**
	 * Validation message keys for node comments and the implementation CDO name.
	 */
	public static final String TESTER_NODE_COMMENTS_TOO_LONG                                       = "TESTER_NODE_COMMENTS_TOO_LONG";
	public static final String TESTER_NODE_INVALID_IMPLEMENTATION_CDO_NAME                         = "TESTER_NODE_INVALID_IMPLEMENTATION_CDO_NAME";
	/**
	 * These three mnemonic keys have no base key of the same stem in this interface.
	 */
	public static final String TESTER_SOAP_EXPORT_MNEMONIC                                         = "TESTER_SOAP_EXPORT_MNEMONIC";
	public static final String TESTER_XML_EXPORT_MNEMONIC                                          = "TESTER_XML_EXPORT_MNEMONIC";
	public static final String TESTER_XML_IMPORT_MNEMONIC                                          = "TESTER_XML_IMPORT_MNEMONIC";
	/**
	 * THEN has no group prefix, and its value is a bare word, so a text search for it also finds
	 * unrelated uses.
	 */
	public static final String THEN                                                                = "THEN";
	/**
	 * Tooltip keys for the service contract at the decision service level and at the vocabulary
	 * level.
	 */
	public static final String TOOL_TIP_SERVICE_CONTRACT_DECISION_SERVICE_LEVEL_KEY                = "TOOL_TIP_SERVICE_CONTRACT_DECISION_SERVICE_LEVEL_KEY";
	public static final String TOOL_TIP_SERVICE_CONTRACT_VOCABULARY_LEVEL_KEY                      = "TOOL_TIP_SERVICE_CONTRACT_VOCABULARY_LEVEL_KEY";
	// TOOLTIP_OPERATIONS_
	// GENERAL_FUNCTIONS_
	// TOOLTIP_OPERATIONS_
	// GENERAL_LITERALS_
	public static final String TOOLTIP_OPERATIONS_GENERAL_FUNCTIONS_NOW          = "TOOLTIP_OPERATIONS_GENERAL_FUNCTIONS_NOW";
	public static final String TOOLTIP_OPERATIONS_GENERAL_FUNCTIONS_TODAY        = "TOOLTIP_OPERATIONS_GENERAL_FUNCTIONS_TODAY";
	/**
	 * The single-letter literal keys F and T are separate from FALSE and TRUE. Each one needs its
	 * own entry.
	 */
	public static final String TOOLTIP_OPERATIONS_GENERAL_LITERALS_F             = "TOOLTIP_OPERATIONS_GENERAL_LITERALS_F";
	public static final String TOOLTIP_OPERATIONS_GENERAL_LITERALS_FALSE         = "TOOLTIP_OPERATIONS_GENERAL_LITERALS_FALSE";
	public static final String TOOLTIP_OPERATIONS_GENERAL_LITERALS_NULL          = "TOOLTIP_OPERATIONS_GENERAL_LITERALS_NULL";
	public static final String TOOLTIP_OPERATIONS_GENERAL_LITERALS_OTHER         = "TOOLTIP_OPERATIONS_GENERAL_LITERALS_OTHER";
	/**
	 * CELLVALUE belongs to the general literals group along with the boolean and null literals.
	 */
	public static final String TOOLTIP_OPERATIONS_GENERAL_LITERALS_CELLVALUE     = "TOOLTIP_OPERATIONS_GENERAL_LITERALS_CELLVALUE";
	public static final String TOOLTIP_OPERATIONS_GENERAL_LITERALS_T             = "TOOLTIP_OPERATIONS_GENERAL_LITERALS_T";
	public static final String TOOLTIP_OPERATIONS_GENERAL_LITERALS_TRUE          = "TOOLTIP_OPERATIONS_GENERAL_LITERALS_TRUE";
	// TOOLTIP_OPERATIONS_
	// OPERATORS_BOOLEAN_
	public static final String TOOLTIP_OPERATIONS_OPERATORS_BOOLEAN_EQUAL        = "TOOLTIP_OPERATIONS_OPERATORS_BOOLEAN_EQUAL";
	/**
	 * LTGT is the key for the boolean not-equal style operator tooltip. It is kept apart from
	 * EQUAL.
	 */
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
}
