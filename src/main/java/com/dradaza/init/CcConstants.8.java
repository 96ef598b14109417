package com.dradaza.init;

/**
 * Every field in this interface is implicitly public, static and final, and each is a compile-time
 * constant. The string is therefore copied into every class that reads it, and after a value
 * changes all users must be recompiled or they keep the old text. Each value is spelled exactly
 * like its constant name, and new entries should follow that rule. The compiler rejects a repeated
 * field name but not a repeated value, so keep every value distinct. Otherwise two keys would
 * silently resolve to the same text.
 */
public interface CcConstants {

//============== Extended operator support

String EXTENEDED_OPERATOR_FIRST_PARAMETER_MUST_BE_ARRAY= "EXTENEDED_OPERATOR_FIRST_PARAMETER_MUST_BE_ARRAY";
String EXTENEDED_OPERATOR_MISSING_PARAMETERS_ARRAY_NEEDED= "EXTENEDED_OPERATOR_MISSING_PARAMETERS_ARRAY_NEEDED";
String EXTENEDED_OPERATOR_MISSING_PARAMETERS_BASE_EXTENSION= "EXTENEDED_OPERATOR_MISSING_PARAMETERS_BASE_EXTENSION";
String EXTENEDED_OPERATOR_NO_RETURN_VALUE= "EXTENEDED_OPERATOR_NO_RETURN_VALUE";
String EXTENEDED_OPERATOR_PARAMETER_ARRAY_NOT_ALLOWED = "EXTENEDED_OPERATOR_PARAMETER_ARRAY_NOT_ALLOWED";
String EXTENEDED_OPERATOR_PARAMETER_DATA_TYPE_NOT_SUPPORTED= "EXTENEDED_OPERATOR_PARAMETER_DATA_TYPE_NOT_SUPPORTED";

String EXTENEDED_OPERATOR_PARAMETER_INVALID_DATATYPE= "EXTENEDED_OPERATOR_PARAMETER_INVALID_DATATYPE";

String EXTENEDED_OPERATOR_RETURN_VALUE_CANNOT_BE_ARRAY= "EXTENEDED_OPERATOR_RETURN_VALUE_CANNOT_BE_ARRAY";
String EXTENEDED_OPERATOR_RETURN_VALUE_DATA_TYPE_NOT_SUPPORTED= "EXTENEDED_OPERATOR_RETURN_VALUE_DATA_TYPE_NOT_SUPPORTED";

//============== Dialog titles and labels

String FILE_CHOOSER_ELIPSIS= "FILE_CHOOSER_ELIPSIS";

//============== Find/Replace dialog support

String FIND_AND_REPLACE_DIALOG_ENTER_REPLACE_STRING = "FIND_AND_REPLACE_DIALOG_ENTER_REPLACE_STRING";
String FIND_AND_REPLACE_DIALOG_ENTER_SEARCH_STRING = "FIND_AND_REPLACE_DIALOG_ENTER_SEARCH_STRING";
String FIND_AND_REPLACE_DIALOG_FIND_TAB = "FIND_AND_REPLACE_DIALOG_FIND_TAB";
String FIND_AND_REPLACE_DIALOG_FIND_WHAT = "FIND_AND_REPLACE_DIALOG_FIND_WHAT";
String FIND_AND_REPLACE_DIALOG_INVALID_WORD_SEPARATOR="FIND_AND_REPLACE_DIALOG_INVALID_WORD_SEPARATOR"; // %1 - character(s) that aren't in specified set
String FIND_AND_REPLACE_DIALOG_MATCH_CASE = "FIND_AND_REPLACE_DIALOG_MATCH_CASE";
/**
 * The match-case, search-up, search-down and whole-words options each pair a label key with a
 * _MNEMONIC key. Add, rename or remove them as pairs so no option is left with only one half.
 */
String FIND_AND_REPLACE_DIALOG_MATCH_CASE_MNEMONIC = "FIND_AND_REPLACE_DIALOG_MATCH_CASE_MNEMONIC";
String FIND_AND_REPLACE_DIALOG_OPTIONS = "FIND_AND_REPLACE_DIALOG_OPTIONS";
String FIND_AND_REPLACE_DIALOG_REPLACE_COMPLETED = "FIND_AND_REPLACE_DIALOG_REPLACE_COMPLETED";
String FIND_AND_REPLACE_DIALOG_REPLACE_TAB = "FIND_AND_REPLACE_DIALOG_REPLACE_TAB";
String FIND_AND_REPLACE_DIALOG_REPLACE_VALUES_SAME = "FIND_AND_REPLACE_DIALOG_REPLACE_VALUES_SAME";
String FIND_AND_REPLACE_DIALOG_REPLACE_WITH = "FIND_AND_REPLACE_DIALOG_REPLACE_WITH";
String FIND_AND_REPLACE_DIALOG_SEARCH_DOWN="FIND_AND_REPLACE_DIALOG_SEARCH_DOWN";
String FIND_AND_REPLACE_DIALOG_SEARCH_DOWN_MNEMONIC = "FIND_AND_REPLACE_DIALOG_SEARCH_DOWN_MNEMONIC";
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
 * Java metadata keys are spread over two headed blocks, Dialogs and Java metadata. The headings
 * are plain comments and do not scope the names, which must stay unique across the whole
 * interface.
 */
String JAVA_METADATA_DIALOG_HEADING = "JAVA_METADATA_DIALOG_HEADING";
String JAVA_METADATA_IMPORT_SUCCESSFUL = "JAVA_METADATA_IMPORT_SUCCESSFUL";
String JAVA_METADATA_MAPPINGS_VALID = "JAVA_METADATA_MAPPINGS_VALID";
String JAVA_METADATA_MAPPINGS_INVALID_TITLE = "JAVA_METADATA_MAPPINGS_INVALID_TITLE";
String JAVA_METADATA_MAPPINGS_INVALID_HEADING = "JAVA_METADATA_MAPPINGS_INVALID_HEADING";
String JAVA_METADATA_MAPPINGS_ENTITY_MESSAGE_NO_CLASS = "JAVA_METADATA_MAPPINGS_ENTITY_MESSAGE_NO_CLASS";
String JAVA_METADATA_MAPPINGS_ENTITY_CANNOT_DETERMINE_PACKAGE = "JAVA_METADATA_MAPPINGS_ENTITY_CANNOT_DETERMINE_PACKAGE";
/**
 * A translated text may repeat any of %1 to %4, so substitution has to replace every occurrence
 * rather than only the first. Here %3 and %4 carry data-type names, not entity or attribute names.
 */
String JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_WRONG_JAVA_DATA_TYPE = "JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_WRONG_JAVA_DATA_TYPE";  // may contain multiple occurences of %1- entity, %2 - attribute; %3 - CcOwn datatype, %4 - CcDataType for Java
/**
 * %4 is the getter's return type, while %3 is the getter name. Keep the argument order to match
 * when building this message.
 */
String JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_BAD_GETTER = "JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_BAD_GETTER"; // may contain multiple occurences of %1 - entity, %2 - attribute, %3 - getter-name, %4 - getter return data type
String JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_BAD_SETTER = "JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_BAD_SETTER";  // may contain multiple occurences of %1 - entity, %2 - attribute
String JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_BAD_FIELD = "JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_BAD_FIELD"; // may contain multiple occurences of %1 - entity, %2 - attribute, %3 - field-name
String JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_GETTER = "JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_GETTER";  // may contain multiple occurences of %1 - source entity, %2 - association, %3 - target entity
String JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_SETTER = "JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_SETTER";  // may contain multiple occurences of %1 - source entity, %2 - association, %3 - target entity
/**
 * Only this association key takes a fourth argument, the field. The other association keys stop at
 * %3, the target entity.
 */
String JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_FIELD ="JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_FIELD"; // may contain multiple occurences of %1 - source entity, %2 - association, %3 - target entity, %4 - field
String JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_COLLECTION_TYPE = "JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_COLLECTION_TYPE";  // may contain multiple occurences of %1 - source entity, %2 - association, %3 - target entity
String JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_COLLECTION_CONSTRUCTOR = "JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_COLLECTION_CONSTRUCTOR";  //may contain multiple occurences of %1 - source entity, %2 - association, %3 - target entity
String JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_ARRAY_TYPE = "JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_ARRAY_TYPE";  // may contain multiple occurences of %1 - source entity, %2 - association, %3 - target entity
String JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_SIMPLE_REFERENCE = "JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_SIMPLE_REFERENCE";  // may contain multiple occurences of %1 - source entity, %2 - association, %3 - target entity
String JAVA_METADATA_MAPPINGS_PLEASE_IMPORT_METADATA = "JAVA_METADATA_MAPPINGS_PLEASE_IMPORT_METADATA";

//============== License server login status messages

String LICENSE_SERVER_INFO_MESSAGE="LICENSE_SERVER_INFO_MESSAGE";
/**
 * The server keys cover expired, invalid and missing licences only. The studio set below also has
 * LIMITED and the two expiry-information variants, so the sets are not one-to-one.
 */
String LICENSE_SERVER_LICENSE_EXPIRED="LICENSE_SERVER_LICENSE_EXPIRED";
String LICENSE_SERVER_LICENSE_INVALID="LICENSE_SERVER_LICENSE_INVALID";
String LICENSE_SERVER_LICENSE_MISSING="LICENSE_SERVER_LICENSE_MISSING";

//============== Licensing information

String LICENSE_STUDIO_INFO_MESSAGE="LICENSE_STUDIO_INFO_MESSAGE";
/**
 * %1 is a day count. The never-expires case has its own key on the next line rather than a special
 * value here.
 */
String LICENSE_STUDIO_INFO_MESSAGE_EXPIRES_IN_DAYS = "LICENSE_STUDIO_INFO_MESSAGE_EXPIRES_IN_DAYS"; // %1 is number of days left until expiration
String LICENSE_STUDIO_INFO_MESSAGE_NEVER_EXPIRES = "LICENSE_STUDIO_INFO_MESSAGE_NEVER_EXPIRES";
String LICENSE_STUDIO_LICENSE_EXPIRED="LICENSE_STUDIO_LICENSE_EXPIRED";
String LICENSE_STUDIO_LICENSE_INVALID="LICENSE_STUDIO_LICENSE_INVALID";
String LICENSE_STUDIO_LICENSE_LIMITED="LICENSE_STUDIO_LICENSE_LIMITED";
String LICENSE_STUDIO_LICENSE_MISSING="LICENSE_STUDIO_LICENSE_MISSING";

//============== Logical loop detection
String LOOP_DETECTOR_LOOP="LOOP_DETECTOR_LOOP";                          // part 2 - length of a cycle of rule and attribute names
/**
 * Each loop-detector key is a separate message with its own placeholder numbering starting at %1.
 * Arguments are therefore supplied per part, not as one shared list across parts.
 */
String LOOP_DETECTOR_NO_LOOP="LOOP_DETECTOR_NO_LOOP"; 					 // part 3: no problems were detected in dependencies
String LOOP_DETECTOR_PART1="LOOP_DETECTOR_PART1";     					 // part 1: %1 Attribute name, %2 rule name, %3 rule author
/**
 * %1 is a count of steps, so the argument passed is a number rather than an attribute or rule
 * name.
 */
String LOOP_DETECTOR_PART2="LOOP_DETECTOR_PART2";     					 // %1 number of steps in virtual loop
String LOOP_DETECTOR_PART3="LOOP_DETECTOR_PART3";       				 // %1 attr1, %2 attr2;
String LOOP_DETECTOR_RULE="LOOP_DETECTOR_RULE";
String LOOP_MESSAGE_USED_BY="LOOP_MESSAGE_USED_BY";                      // %1 attr1, %2 attr2
String LOGICAL_LOOP_DIALOG_HEADER = "LOGICAL_LOOP_DIALOG_HEADER";

//============== Menu commands

String MENU_TEST_DEPLOY_DRADAZA="MENU_TEST_DEPLOY_DRADAZA";

//============== OCL (Object Constraint Language) conversions

// OCL exceptions
String OCL_EXCEPTION_ENUM_NOT_SUPPORTED="OCL_EXCEPTION_ENUM_NOT_SUPPORTED";
String OCL_EXCEPTION_INITIALIZER_MUST_REF_ATTR="OCL_EXCEPTION_INITIALIZER_MUST_REF_ATTR";
String OCL_EXCEPTION_LITERAL_COLLECTION_NOT_SUPPORTED="OCL_EXCEPTION_LITERAL_COLLECTION_NOT_SUPPORTED";
String OCL_EXCEPTION_LITERAL_PATH_NAME_NOT_SUPPORTED="OCL_EXCEPTION_LITERAL_PATH_NAME_NOT_SUPPORTED";
String OCL_EXCEPTION_OPERATION_NOT_SUPPORTED="OCL_EXCEPTION_OPERATION_NOT_SUPPORTED";
String OCL_EXCEPTION_POSTFIX_EXPRESSION_NOT_SUPPORTED="OCL_EXCEPTION_POSTFIX_EXPRESSION_NOT_SUPPORTED";

//============== OCL general functions and categories
String OCL_GENERAL_FUNCTION_NOW="OCL_GENERAL_FUNCTION_NOW";
String OCL_GENERAL_FUNCTION_TODAY="OCL_GENERAL_FUNCTION_TODAY";

// OCL general literals
String OCL_GENERAL_LITERAL_F="OCL_GENERAL_LITERAL_F";            // 1 character lowercase f
/**
 * The case notes on these literals describe the expected spelling of the text stored under each
 * key, not the key itself. Every key value here is upper case regardless.
 */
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
 * Entries in this block are ordered by name, which is why ELSE and ENDIF sit apart from
 * OCL_OPERATOR_IF and OCL_OPERATOR_IN. Adding an operator keeps that ordering rather than grouping
 * by construct.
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

/**
 * This value differs from the decision-worksheet IF, whose value is only IF. The two keys never
 * collide, even though that entry points here.
 */
String OCL_OPERATOR_IF="OCL_OPERATOR_IF";
String OCL_OPERATOR_IN="OCL_OPERATOR_IN";

// OCL integer operators
String OCL_OPERATOR_INTEGER_DIV="OCL_OPERATOR_INTEGER_DIV";            // OclIntegerDivExpression
String OCL_OPERATOR_INTEGER_MOD="OCL_OPERATOR_INTEGER_MOD";	           // OclIntegerModExpression

String OCL_OPERATOR_LN="OCL_OPERATOR_LN";
String OCL_OPERATOR_LOG="OCL_OPERATOR_LOG";
String OCL_OPERATOR_MAX="OCL_OPERATOR_MAX";
String OCL_OPERATOR_MIN="OCL_OPERATOR_MIN";
String OCL_OPERATOR_ROUND="OCL_OPERATOR_ROUND";

// OCL Sequence operators
String OCL_OPERATOR_SEQUENCE_AT="OCL_OPERATOR_SEQUENCE_AT";              // OclSequenceAtExpression
String OCL_OPERATOR_SEQUENCE_FIRST="OCL_OPERATOR_SEQUENCE_FIRST";        // OclSequenceFirstExpression
String OCL_OPERATOR_SEQUENCE_LAST="OCL_OPERATOR_SEQUENCE_LAST";          // OclSequenceLastExpression
/**
 * Unlike the neighbouring sequence keys, this one has no operator of its own to match. It is
 * produced during transformation.
 */
String OCL_OPERATOR_SEQUENCE_TREND="OCL_OPERATOR_SEQUENCE_TREND";        // created during transform for a CellValue condition or RHS

// OCL string operators
String OCL_OPERATOR_SIZE="OCL_OPERATOR_SIZE";                   // OclStringSizeExpression
String OCL_OPERATOR_STRING_CONCAT="OCL_OPERATOR_STRING_CONCAT";              // OclStringConcatenateExpression
String OCL_OPERATOR_STRING_CONTAINS="OCL_OPERATOR_STRING_CONTAINS";          // OclStringContainsExpression
String OCL_OPERATOR_STRING_ENDS_WITH="OCL_OPERATOR_STRING_ENDS_WITH";        // OclStringEndsWithExpression
/**
 * STRING_EQUALS and STRING_EQUALS_IGNORE_CASE are separate keys. Case-sensitive and
 * case-insensitive comparison are therefore never told apart by an argument, only by which key is
 * used.
 */
String OCL_OPERATOR_STRING_EQUALS="OCL_OPERATOR_STRING_EQUALS";              // OclStringEqualsExpression
String OCL_OPERATOR_STRING_EQUALS_IGNORE_CASE="OCL_OPERATOR_STRING_EQUALS_IGNORE_CASE";
String OCL_OPERATOR_STRING_INDEX_OF="OCL_OPERATOR_STRING_INDEX_OF";          // OclStringIndexOfExpression
String OCL_OPERATOR_STRING_STARTS_WITH="OCL_OPERATOR_STRING_STARTS_WITH";    // OclStringStartsWithExpression
String OCL_OPERATOR_STRING_SUBSTRING="OCL_OPERATOR_STRING_SUBSTRING";        // OclStringSubstringExpression
String OCL_OPERATOR_STRING_TO_DATE="OCL_OPERATOR_STRING_TO_DATE";

}
