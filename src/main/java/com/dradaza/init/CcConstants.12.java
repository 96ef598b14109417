package com.dradaza.init;

/**
 * Shared string constants for the studio menus, grouped by menu: the rulesheet entries first, then
 * EDIT, FILE, HELP and TEST. Every value is the exact text of its own field name, and a new entry
 * should keep that match so the value can be recovered from the name alone. Fields declared in an
 * interface are implicitly public, static and final, so the explicit modifiers here change
 * nothing. Any class that implements this interface inherits all of these names unqualified, which
 * can shadow or clash with its own fields of the same name.
 */
public interface CcConstants
{
    /**
     * Each value is a compile-time String constant, so javac copies the text into every class that
     * reads it. Editing a value here does not reach those classes until they are recompiled as
     * well. Equal literals are interned, so == between one of these and another literal of the
     * same text holds, but equals is the comparison that survives a changed value. This rulesheet
     * block opens with only the _MNEMONIC form of EARLY_EXIT_RULE; this interface has no plain
     * EARLY_EXIT_RULE.
     */
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_EARLY_EXIT_RULE_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_EARLY_EXIT_RULE_MNEMONIC";
    /**
     * Most entries come in pairs, a base name X and a twin X_MNEMONIC. Both values follow the same
     * rule of repeating the field name.
     */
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
    /**
     * The DEFAULT, MINIMUM and PRECONDITION filter entries form one set of three sibling names.
     * Adding another filter means adding both the base and the _MNEMONIC constant to keep the
     * pairing.
     */
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_DEFAULT_FILTER = "STUDIO_MENU_DRADAZA_RULESHEET_DEFAULT_FILTER";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_DEFAULT_FILTER_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_DEFAULT_FILTER_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_MINIMUM_FILTER = "STUDIO_MENU_DRADAZA_RULESHEET_MINIMUM_FILTER";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_MINIMUM_FILTER_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_MINIMUM_FILTER_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_PRECONDITION_FILTER = "STUDIO_MENU_DRADAZA_RULESHEET_PRECONDITION_FILTER";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_PRECONDITION_FILTER_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_PRECONDITION_FILTER_MNEMONIC";
    /**
     * This is the mnemonic for the rulesheet menu itself, not for an item in it, even though it
     * sits among the item entries.
     */
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_NEXT_AMBIGUITY = "STUDIO_MENU_DRADAZA_RULESHEET_NEXT_AMBIGUITY";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_NEXT_AMBIGUITY_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_NEXT_AMBIGUITY_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_PREVIOUS_AMBIGUITY = "STUDIO_MENU_DRADAZA_RULESHEET_PREVIOUS_AMBIGUITY";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_PREVIOUS_AMBIGUITY_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_PREVIOUS_AMBIGUITY_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_RENUMBER_RULES = "STUDIO_MENU_DRADAZA_RULESHEET_RENUMBER_RULES";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_RENUMBER_RULES_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_RENUMBER_RULES_MNEMONIC";
    /**
     * The TRIVIAL, STANDARD and RULESHEET_LEVEL loop processing entries are three sibling names.
     * In RULESHEET_RULESHEET_LEVEL the word RULESHEET appears twice, once for the menu prefix and
     * once in the item name. That repetition belongs to the string itself and must be kept
     * exactly.
     */
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_TRIVIAL_LOOP_PROCESSING = "STUDIO_MENU_DRADAZA_RULESHEET_TRIVIAL_LOOP_PROCESSING";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_TRIVIAL_LOOP_PROCESSING_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_TRIVIAL_LOOP_PROCESSING_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_STANDARD_LOOP_PROCESSING = "STUDIO_MENU_DRADAZA_RULESHEET_STANDARD_LOOP_PROCESSING";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_STANDARD_LOOP_PROCESSING_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_STANDARD_LOOP_PROCESSING_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_RULESHEET_LEVEL_LOOP_PROCESSING = "STUDIO_MENU_DRADAZA_RULESHEET_RULESHEET_LEVEL_LOOP_PROCESSING";
    public static final java.lang.String STUDIO_MENU_DRADAZA_RULESHEET_RULESHEET_LEVEL_LOOP_PROCESSING_MNEMONIC = "STUDIO_MENU_DRADAZA_RULESHEET_RULESHEET_LEVEL_LOOP_PROCESSING_MNEMONIC";
    /**
     * The EDIT group starts here. DELETE_COLUMN and DELETE_ROW below have no _MNEMONIC twin in
     * this interface.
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
     * The FILE group starts here. Its sub-entries extend the parent's name, so
     * ROLETYPE_RULEMANAGEMENT and ROLETYPE_DEPLOYMENT sit under ROLETYPE, each with its own
     * mnemonic.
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
     * The HELP group starts here. HELP_CONTENTS has no _MNEMONIC twin, while HELP_ABOUT does.
     */
    public static final java.lang.String STUDIO_MENU_HELP = "STUDIO_MENU_HELP";
    public static final java.lang.String STUDIO_MENU_HELP_ABOUT = "STUDIO_MENU_HELP_ABOUT";
    public static final java.lang.String STUDIO_MENU_HELP_ABOUT_MNEMONIC = "STUDIO_MENU_HELP_ABOUT_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_HELP_CONTENTS = "STUDIO_MENU_HELP_CONTENTS";
    public static final java.lang.String STUDIO_MENU_HELP_MNEMONIC = "STUDIO_MENU_HELP_MNEMONIC";
    /**
     * The TEST group starts here and is the largest group. Entries are mostly in alphabetical
     * order by the part after STUDIO_MENU_TEST_.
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
     * DATABASE_ACCESS is the parent name for five entries that extend it. NONE, READ_ONLY and
     * READ_WRITE form one set, and the two RETURN_ entries form another. Each of the five has its
     * own mnemonic.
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
    /**
     * TEST_ROOT has no _MNEMONIC twin in this interface.
     */
    public static final java.lang.String STUDIO_MENU_TEST_ROOT = "STUDIO_MENU_TEST_ROOT";
    public static final java.lang.String STUDIO_MENU_TEST_SET_VALUE_TO_NULL = "STUDIO_MENU_TEST_SET_VALUE_TO_NULL";
    public static final java.lang.String STUDIO_MENU_TEST_SET_VALUE_TO_NULL_MNEMONIC = "STUDIO_MENU_TEST_SET_VALUE_TO_NULL_MNEMONIC";
    public static final java.lang.String STUDIO_MENU_TEST_SORT_ENTITIES = "STUDIO_MENU_TEST_SORT_ENTITIES";
    public static final java.lang.String STUDIO_MENU_TEST_SORT_ENTITIES_MNEMONIC = "STUDIO_MENU_TEST_SORT_ENTITIES_MNEMONIC";
    /**
     * This is the last entry, and it has no _MNEMONIC twin. Anything appended after it goes before
     * the closing brace and should keep the rule that the value equals the field name.
     */
    public static final java.lang.String STUDIO_MENU_TEST_UPDATE_REMOTE_DECISION_SERVICES = "STUDIO_MENU_TEST_UPDATE_REMOTE_DECISION_SERVICES";
    
}
