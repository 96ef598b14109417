package com.dradaza.init;

import java.util.Locale;

/**
 * Fields of an interface are implicitly public, static and final, so the mixed modifiers below
 * change nothing. String fields set from literals, or from concatenations of other such fields,
 * are compile-time constants and are copied into every class that reads them. After changing one,
 * recompile its readers.
 */
public interface CcConstants {

	// SECTION XSD
	static final String  XSD_NS = "http://www.w3.org/2001/XMLSchema";
	/**
	 * Only a prefix; it binds to XSD_NS only where a document declares it, and input documents may
	 * use another prefix for the same namespace.
	 */
	static final String  XSD_NSDEF = "xsd";
	static final String  XSD_OPTIONAL = "optional";
	static final String  XSD_RESTRICTION = "restriction";
	static final String  XSD_SIMPLETYPE = "simpleType";
	static final String 	XSD_SIMPLECONTENT = "simpleContent";
	static final String  XSD_SEQUENCE = "sequence";
	static final String  XSD_SUPPLEMENTALDOCUMENTS = "SupplementalDocuments";
	static final String  XSD_TASK_VERSION_30 = "task"; 
	static final String  XSD_TASK_VERSION_40 = "decisionServiceName";
	static final String  XSD_TEXT = "text";
	static final String  XSD_TNS = "tns";
	static final String  XSD_TYPE = "type";
	/**
	 * Value of maxOccurs that allows any number of occurrences.
	 */
	static final String  XSD_UNBOUNDED = "unbounded";
  	static final String	XSD_URN = "urn";
    static final String  XSD_USE = "use";
   	static final String  XSD_VALUE = "value";
	static final String  XSD_WORKDOCUMENTS = "WorkDocuments";
	/**
	 * Built by concatenation, giving "WorkDocumentsType". It stays a compile-time constant and
	 * follows any change to XSD_WORKDOCUMENTS.
	 */
	static final String  XSD_WORKDOCUMENTS_TYPE = XSD_WORKDOCUMENTS + "Type";
	static final String  XSD_ELEMENT_FORM_DEFAULT = "elementFormDefault";
	static final String  XSD_QUALIFIED = "qualified";

  // SECTION XSD---Dradaza additions
  static final String  XSD_EFFECTIVE_DATE_TIME = "decisionServiceEffectiveTimestamp";
  static final String  XSD_TARGET_VERSION = "decisionServiceTargetVersion";

  static final String  XSD_MESSAGES = "Messages";
  /**
   * Evaluates to "MessagesType" and follows XSD_MESSAGES.
   */
  static final String  XSD_MESSAGES_TYPE = XSD_MESSAGES + "Type";
  static final String  XSD_MESSAGE = "Message";
  /**
   * Evaluates to "MessageType", one letter away from XSD_MESSAGES_TYPE.
   */
  static final String  XSD_MESSAGE_TYPE = XSD_MESSAGE + "Type";
	
  static final String  XSD_VERSION = "version";
  static final String  XSD_INFO = "Info";
  static final String  XSD_WARNING = "Warning";
  static final String  XSD_VIOLATION = "Violation";
  static final String  XSD_SEVERITY = "severity";
  static final String  XSD_DETAIL = "detail";

  static final String  XSD_IDREF = "idref";
  static final String  XSD_REF = "ref";

	// Error Messaging
  static final String  XSD_FAULT = "Fault";
  static final String  XSD_FAULTCODE = "faultcode";
  /**
   * Same value as ATTRIBUTE_DATA_SOURCE_CLIENT but declared separately; changing one does not
   * change the other.
   */
  static final String  XSD_CLIENTCODE = "Client";
  static final String  XSD_FAULTSTRING = "faultstring";

  static final String	XSD_IDREFTYPE = "IDREF";
  static final String	XSD_ANY = "any";		
  static final String	XSD_PROCESS = "processContents";	
  /**
   * With XSD_PROCESS, processContents="skip" lets an xsd:any element hold content that is not
   * validated.
   */
  static final String	XSD_SKIP = "skip";				
  /**
   * Together with XSD_OPTIONAL, a value of the XML Schema use attribute on attribute declarations.
   */
  static final String  XSD_REQ = "required";
  
	// SECTION 10.2- WSDL	
	static final String  WSDL_DRADAZA_SERVICE = "DradazaService";
	static final String  WSDL_DEFINITIONS = "definitions";
	static final String  WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
	static final String  WSDL_SOAP_NS = "http://schemas.xmlsoap.org/wsdl/soap/";
  static final String  WSDL_SOAP_NSDEF = "soap";
  static final String  WSDL_TARGETNAMESPACE = "targetNamespace";
	static final String  WSDL_TYPES = "types";
	static final String  WSDL_DRADAZA_REQUEST_IN = "DradazaRequestIn";
	static final String  WSDL_DRADAZA_RESPONSE_OUT = "DradazaResponseOut";
	static final String  WSDL_MESSAGE = "message";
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
	 * With WSDL_LITERAL, the style and use values of a document/literal SOAP binding.
	 */
	static final String  WSDL_DOCUMENT = "document";
	static final String  WSDL_LITERAL = "literal";
	static final String  WSDL_NAMESPACE = "namespace";
	static final String  WSDL_SOAPACTION = "soapAction";
	static final String  WSDL_STYLE = "style";
	static final String  WSDL_TRANSPORT = "transport";
	static final String  WSDL_TRANSPORT_URI = "http://schemas.xmlsoap.org/soap/http";
	static final String  WSDL_USE = "use";
	static final String  WSDL_ADDRESS = "address";
	static final String  WSDL_LOCATION = "location";
	static final String  WSDL_PORT = "port";
	static final String  WSDL_SERVICE = "service";
	static final String  WSDL_DOCUMENTATION = "documentation";
	
	// SECTION 10.3 - BPEL	
	static final String  PLNK_NS_PREFIX = "plnk";
	/**
	 * Namespace names are compared as exact strings, so the trailing slash is part of the name;
	 * dropping it gives a different namespace.
	 */
	static final String  PLNK_NS_URI = "http://schemas.xmlsoap.org/ws/2003/05/partner-link/";
	static final String  PLNK_PARTNER_LINK_TYPE = "partnerLinkType";
	static final String  PLNK_ROLE = "role";
	static final String  PLNK_PORT_TYPE = "portType";
	static final String  PLNK_PROVIDER = "DradazaServiceProvider";

	static final String cstrHREF = "href";
	static final String RETURN_TRANSIENTS = "returnTransients";
	static final String INVOKED_BY_TESTER = "invokedByTester";
	
    static final String ATTRIBUTE_DATA_SOURCE_FLAG = "attributedatasource";
    static final String ATTRIBUTE_DATA_SOURCE_CLIENT = "Client";
    static final String ATTRIBUTE_DATA_SOURCE_NEW = "New";
    static final String ATTRIBUTE_DATA_SOURCE_DB = "DB";
    static final String IMPLEMENTATION_CDO_NAME = "ImplementationCdoName";

	// SECTION 19 - Property Files
  static final String  DESIGNER_PROPERTIES_FILE_NAME = "CcStudio.properties";       // Studio preference settings
	static final String  SERVER_PROPERTIES_FILE_NAME = "CcServer.properties";       // Server fine tuning settings
	static final String  COMMON_PROPERTIES_FILE_NAME = "CcCommon.properties";       // Common Designer/Engine Preferences

	static final String  OEM_PROPERTIES_FILE_NAME = "CcOem.properties";       // OEM Branding
	static final String  DEPLOYMENT_PROPERTIES_FILE_NAME = "CcDeployment.properties"; // Multiple OEM Deployment Preferences
	static final String  DEBUG_PROPERTIES_FILE_NAME = "CcDebug.properties";
	/**
	 * Only the array reference is final; its elements can still be reassigned, and every reader
	 * would see that, so treat it as read-only. Order is as written: common, studio, server,
	 * deployment, OEM, debug.
	 */
	static final String[] LOAD_PROPERTIES_LIST = {COMMON_PROPERTIES_FILE_NAME, DESIGNER_PROPERTIES_FILE_NAME, SERVER_PROPERTIES_FILE_NAME, DEPLOYMENT_PROPERTIES_FILE_NAME, OEM_PROPERTIES_FILE_NAME, DEBUG_PROPERTIES_FILE_NAME};
	
	static final String EXTENSIONS_JAR_LOCATOR_FILE_NAME = "CcExtensionsLocator.lc";
	static final String CORTICONBASE_LABEL = "corticonbase";
	
	static final String OEM_MAIN_LOGO_NAME = "oem.mainlogoname";
	static final String OEM_FILE_LOGO_NAME = "oem.filelogoname";
	static final String OEM_DEPLOYMENT_LOGO_NAME = "oem.deploymentlogoname";
	static final String OEM_SPLASH_LOGO_NAME = "oem.splashlogoname";
	static final String OEM_DISPLAY_SPLASH_HEADER = "oem.displaysplashheader";
	static final String OEM_REGISTRY_KEY = "oem.registrydirectory";
	static final String OEM_RULESET_LOOP_LOGO_NAME = "oem.rulesetlooplogoname";

	// SECTION 10.91 - Work Document Entity Label AND NewOrModified 
	static final String  WORK_DOCUMENT_ENTITY_LABEL = "workdocumententity";
	static final String  NEWORMODIFIED = "newOrModified";

	static final String DRADAZA_DEFAULT_RULE_COUNT_TAG = "ccrstate";

	// SECTION 10.92 - Web Service Testing	
	static final String  TESTER_WEBSERVICE_ENABLED = "webserviceenabled";
	static final String  TESTER_WEBSERVICE_URI = "webserviceuri";
	static final String  TESTER_WEBSERVICE_SERVICENAME_COUNT = "webservicenamecount";
	static final String  TESTER_WEBSERVICE_SERVICENAME = "webservicename";
		
	static final String  GLUE_DOCUMENT_ROOT = "GLUE";
	static final String  GLUE_WORK_DOCUMENTS = "WorkDocumentsGLUE";
	static final String  GLUE_COLLECTIONS_URI = "http://www.themindelectric.com/collections/";
	static final String  GLUE_ELEMENTS_TAG = "elements";
	static final String  GLUE_ITEM_TAG = "item";
	static final String  GLUE_PACKAGE_URI = "http://www.themindelectric.com/package";
				
	static final String  JAVA_FALSE = "false";
	static final String  JAVA_NULL = "null";
	static final String  JAVA_TRUE = "true";	
	static final String  SOAP_ENCODING_PREFIX = "soapenc";
	static final String  SOAP_ENCODING_URI = "http://schemas.xmlsoap.org/soap/encoding/";
			
	static final String  XML_COLON = ":";
	static final String  XML_DOT = ".";
	static final String  XML_MARK = "#";
	
	/**
	 * With XSI_PREFIX and XSI_URI, xsi:nil="true" marks an element as nil rather than empty.
	 */
	static final String  XSI_NIL = "nil";
	static final String  XSI_PREFIX = "xsi";
	static final String  XSI_URI = "http://www.w3.org/2001/XMLSchema-instance";
	
	static final String  MSG_STRUCTURE_FLAT = "FLAT";
	/**
	 * Same value as GLUE_DOCUMENT_ROOT but a separate literal; editing one leaves the other
	 * unchanged.
	 */
	static final String  MSG_STRUCTURE_GLUE = "GLUE";
	static final String  MSG_STRUCTURE_HIER = "HIER";

	//	section 5
	// For the database connectivity 
	public static final String DYNAMIC_DATABASE_ACCESS_READ_ONLY = "R";
	public static final String DYNAMIC_DATABASE_ACCESS_READ_WRITE = "RW";
	
	public static final String RETURN_ENTITIES_MODE_ALL_INSTANCES = "ALL";
	public static final String RETURN_ENTITIES_MODE_INCOMING_NEW_INSTANCES = "IN";

	/**
	 * Codes start at 1; a zero or unset int matches neither.
	 */
	static final int STUDIO_TESTER_DRADAZA_URI_LOCAL = 1;
	static final int STUDIO_TESTER_DRADAZA_URI_REMOTE = 2;
		
	public static final String  GLUE_NS_BO_PREFIX = "defbo";
	public static final String  GLUE_NS_COLLECTION_PREFIX = "coll";
	static final String  GLUE_VECTOR_TYPE_TAG = "vector";
	static final String GLUE_ROOT_LITERAL = "root";
	public static final String  CCBOPREFIX = "CCBO";
	public static final String  CCBOPURI = "http://www.themindelectric.com/package/CCBO/";
	public static final String CCMSG_NS_PREFIX = "ccmsg";
		 
	public static final String DRADAZA_CONTEXT_ROOT_TAG = "dradaza-context";
	public static final String DRADAZA_CONTEXT_EXTEND_ROOT_TAG = "dradaza-context-extend";
	public static final String DRADAZA_NEW_CONTEXT_ROOT_TAG = "dradaza-new-context";
	public static final String DRADAZA_NEW_CONTEXT_DATE_SUB_TYPE = "DateSubType";

	/**
	 * Alias of XSD_WORKDOCUMENTS, so the tester root element name always equals it and changes
	 * with it.
	 */
	public static final String TESTER_ROOT_ELEM_TAG = XSD_WORKDOCUMENTS;

	public static final String LANGUAGE_ILOG = "i";
	public static final String LANGUAGE_PYTHON = "ce";
	public static final String LANGUAGE_JAVA = "cce";

	public static final String LANGUAGE_ILOG_DISPLAY = "ILOG Mode";
	public static final String LANGUAGE_PYTHON_DISPLAY = "Interpreted Mode";
	public static final String LANGUAGE_JAVA_DISPLAY = "Compiled Mode";
	
	public static final String COMPILE_SCRIPT 	   = "compileDradaza.bat";
	public static final String COMPILE_LOG_FILE_NAME = "Compile.log";
	
	public static final String DATE_MASK_GMT_EXTERNAL = "Z";
	/**
	 * Holds a leading space. " GMT" is four characters against one for "Z", so swapping one suffix
	 * for the other changes the string length by three.
	 */
	public static final String DATE_MASK_GMT_INTERNAL = " GMT";
	
	// SECTION 27 - MDSSM XMI
	public static final String VOCABULARY_XMI_IMPORT = "Import XMI";
	public static final String VOCABULARY_XMI_REIMPORT = "Re-import XMI";
	
	// SECTION 28 - XML / SOAP
	public static final String TESTER_XML_IMPORT = "Import XML/SOAP";
	public static final String TESTER_XML_EXPORT = "Export XML";
	public static final String TESTER_SOAP_EXPORT = "Export SOAP";
	
	//Extensions type matching in xml
	static final String EXTENSION_TYPE_BIGDECIMAL = "java.math.BigDecimal";
	static final String EXTENSION_TYPE_BIGINTEGER = "java.math.BigInteger";
	static final String EXTENSION_TYPE_BOOLEAN = "java.lang.Boolean";
	static final String EXTENSION_TYPE_DATE = "java.util.Date";
	static final String EXTENSION_TYPE_STRING = "java.lang.String";
	
	//Internal datatype on the translation element
	static final String INTERNAL_TYPE_BIGDECIMAL = "BigDecimal";
	static final String INTERNAL_TYPE_BIGINTEGER = "BigInteger";
	static final String INTERNAL_TYPE_BOOLEAN = "Boolean";
	/**
	 * Dates are spelled "OclDate" here, "Date" for translations, "java.util.Date" for extensions
	 * and "DateTime" in the UI. Use the constant of the matching group.
	 */
	static final String INTERNAL_TYPE_DATE = "OclDate";
	static final String INTERNAL_TYPE_STRING = "String";
	
	//Java datatype in java translations
	static final String TRANSLATION_TYPE_BIGDECIMAL = "BigDecimal";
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

	static final String UI_TYPE_DATE = "DateTime";
	static final String UI_TYPE_DATE_SUBTYPE_DATE = "Date Only";
	static final String UI_TYPE_DATE_SUBTYPE_TIME = "Time Only";
	static final String UI_TYPE_DATE_SUBTYPE_DATETIME = "Full DateTime";
	
	static final String UI_TYPE_DECIMAL = "Decimal";
	static final String UI_TYPE_INTEGER = "Integer";
	static final String UI_TYPE_STRING = "String";	
	
	// CDO types
	static final String CDO_TYPE_BOOLEAN = "Boolean";
	static final String CDO_TYPE_DATE = "Date";
	static final String CDO_TYPE_TIMESTAMP = "Timestamp";
	static final String CDO_TYPE_DECIMAL = "BigDecimal";
	/**
	 * The value is "Long", not "Integer", and the decimal entry is "BigDecimal". Compare against
	 * these fields rather than the UI type names.
	 */
	static final String CDO_TYPE_INTEGER = "Long";
	static final String CDO_TYPE_STRING = "String";
	
	//Attribute Values	
	public static final String MANUALLY_CREATED_30 = "ManuallyCreated";
	public static final String MANUALLY_CREATED_40 = "manuallycreated";
	public static final String NODE_COMMENT_30 = "NodeComment";
	public static final String NODE_COMMENT_40 = "nodecomment";
	public static final String NODE_DATABASE_ID = "databaseid";
	
	public static final String ROLE_REVERSE = "rolereverse";
	public static final String REVERSE_TYPE = "reversetype";
	public static final String NAVIGABLE = "navigable";
	public static final String REVERSE_NAVIGABLE = "reversenavigable";
	public static final String ROLE_MULTI = "multiplicity";
	public static final String EXTERNAL_DATA_TYPE = "externaldatatype";
	public static final String EXTERNAL_PROPERTY_NAME = "externalpropertyname";
	public static final String REVERSE_MULTI = "reversemultiplicity";
	public static final String EXTERNAL_ROLE_NAME = "externalrolename";
	public static final String NAMESPACE = "namespace";
	public static final String EXTERNAL_CLASS_NAME = "externalclassname";
	public static final String XML_CLASS_NAME = "xmlclassname";
	public static final String NODE_TYPE = "nodetype";
	public static final String MANDATORY = "mandatory";
	public static final String REVERSE_EXT_TYPE = "reverseexternaltype";
	public static final String REVERSE_EXT_ROLE_NAME = "reverseexternalrolename";
	
	public static final String CONTEXT_NODE_NAME = "NodeName";
	public static final String CONTEXT_DATA_TYPE = "dataType";
	public static final String CONTEXT_ENTITY_TYPE = "entityType";
	public static final String CONTEXT_ASSOCIATION_ID = "associationId";
	public static final String CONTEXT_REVERSE_ROLENAME = "reverseRoleName";
	public static final String CONTEXT_INT_REVERSE_ROLENAME = "intReverseRoleName";
	
	// for Rule Archive
	static final int ARCHIVE_INCLUSION_MODE = 1; 
	static final int ARCHIVE_EXCLUSION_MODE = 2;
	/**
	 * Null rather than an empty array, so readers must test for null before iterating; the
	 * exclusion list below it has two entries.
	 */
	static final String ARCHIVE_DEFAULT_INCLUSION_TYPES[] = null;
	static final String ARCHIVE_DEFAULT_EXCLUSION_TYPES[] = {".ilr", ".py"};
	
	// Studio - Web Service Generation
	// SOAP custom prefix and corresponding URI declarations
	static final String SOAP_ENC_PREFIX = "SOAP-ENC";
	/**
	 * Same URI as SOAP_ENCODING_URI, with a different prefix. XML namespace matching compares
	 * URIs, not prefixes, so "soapenc" and "SOAP-ENC" bind the same namespace.
	 */
	static final String SOAP_ENC_URI = "http://schemas.xmlsoap.org/soap/encoding/";
	static final String SOAP_ENV_PREFIX = "SOAP-ENV";
	static final String SOAP_ENV_URI = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String SOAP_ENVELOPE_TAG = "Envelope";
	static final String SOAP_BODY_TAG = "Body";
	
	// Special Attribute Values / Reserved Words
	public static final String RESERVED_WORD_ENTITY = "Entity";
	public static final String RESERVED_WORD_COLLECTION = "Collection";
	/**
	 * Same value as CONTEXT_DEPENDENT_SEQUENCE_TAG but declared separately; changing one does not
	 * change the other.
	 */
	public static final String RESERVED_WORD_SEQUENCE = "Sequence";
	public static final String RESERVED_WORD_BAG = "Bag";
	
	// Decision Service Contract Defaults
    public static final String DEPLOYMENT_SERVICE_CONTRACT_DEFAULT_REF_NAME = "InsertDecisionServiceName"; 
    public static final String DEPLOYMENT_SERVICE_CONTRACT_DEFAULT_DESCRIPTION = "InsertDecisionServiceDescription";
    
    public static final String COLLECTION_TYPE_ARRAYLIST = "ArrayList";
    public static final String COLLECTION_TYPE_ARRAY = "Array";
    public static final String COLLECTION_TYPE_VECTOR = "Vector";
    public static final String IMPLEMENTATION_TYPE_DIRECT_REFERENCE = "DirectReference";
    
 	public static final String XMI_IMPORT_INVALID_MESSAGE = "XMI Import only supports XMI 1.1 files compliant with Unisys.JRC.2. This file is not valid."; 
 	
 	// Rulesheet section indices
 	public static final int RULESHEET_SECTION_SCOPE_INDEX = 0;
 	public static final int RULESHEET_SECTION_PRECONDITIONS_INDEX = 1;
 	public static final int RULESHEET_SECTION_NONCONDITIONALRULES_INDEX = 2;
 	public static final int RULESHEET_SECTION_CONDITIONS_INDEX = 3;
 	public static final int RULESHEET_SECTION_ACTIONS_INDEX = 4;
 	public static final int RULESHEET_SECTION_RULESTATEMENTS_INDEX = 5;
 	/**
 	 * Must stay one more than the highest section index above. The indices run 0 to 5 with no
 	 * gaps, so adding a section means a new index 6 and a count of 7.
 	 */
 	public static final int RULESHEET_SECTION_COUNT = 6;

 	/**
 	 * These indices are a separate range from the section indices above; index 0 here and index 0
 	 * there name different things.
 	 */
 	public static final int RULESHEET_SECTION_CONTROLS_TABLE_INDEX = 0;
 	public static final int RULESHEET_SECTION_CONTROLS_LABEL_PANEL_INDEX = 1;
 	public static final int RULESHEET_SECTION_CONTROLS_CONTAINER_INDEX = 2;
 	
	public static final String POST_ORDER = "postOrder";

	//Context declrations
 	public static final String CONTEXT_ALIAS_NAMES_TAG = "ContextAliasNames";
 	public static final String CONTEXT_ALIAS_PAIR_TAG = "AliasPair";
 	public static final String CONTEXT_ALIAS_TAG = "alias";
 	public static final String CONTEXT_ALIAS_PARENT_TAG = "parent";
 			
 	public static final String METHOD_PREFIX_GET = "get";
 	public static final String METHOD_PREFIX_SET = "set";
 	/**
 	 * JavaBeans convention: "is" prefixes boolean getters, "get" all others.
 	 */
 	public static final String METHOD_PREFIX_IS = "is";
 	public static final String CONTEXT_INTERNAL_NAME_TAG = "intName";
 	public static final String CONTEXT_DEPENDENT_SEQUENCE_TAG = "Sequence";
 	public static final String CONTEXT_DEPENDENT_XML_NAME_TAG = "XmlName";
 	public static final String CONTEXT_ELEMENT_NAME_DEPENDENT_ENTITY_ORDER = "DependentEntityOrder";
 	public static final String CONTEXT_ELEMENT_NAM_DEPENDENT_ORDERED_ENTITY = "OrderedEntity";
 		
 	// Locales
 	public static final Locale LOCALE_BASE = new Locale("","");
 	
 	// Resource Bundles
 	public static final String RESOURCE_BUNDLE_KEY_PREFIX_OCL = "OCL";
 	public static final String RESOURCE_BUNDLE_KEY_PREFIX_DATA_TYPE = "DATA_TYPE";
 	public static final String RESOURCE_BUNDLE_KEY_PREFIX_DRADAZA_TABLE_NAME = "DRADAZA_TABLE_NAME";
 	public static final String RESOURCE_BUNDLE_KEY_PREFIX_DATA_SUBTYPE = "DATA_SUBTYPE";
 	
 	// Common Localized Messages
 	public static final String AND = "AND";
 	
 	/**
 	 * Each value repeats its own field name. Renaming a field leaves its string, and so the key it
 	 * stands for, unchanged.
 	 */
 	public static final String BUTTON_TEXT_ADVANCED = "BUTTON_TEXT_ADVANCED";
 	public static final String BUTTON_TEXT_CANCEL = "BUTTON_TEXT_CANCEL";
 	public static final String BUTTON_TEXT_CLOSE = "BUTTON_TEXT_CLOSE";
 	public static final String BUTTON_TEXT_CLOSE_MNEMONIC = "BUTTON_TEXT_CLOSE_MNEMONIC";
 	public static final String BUTTON_TEXT_COPY = "BUTTON_TEXT_COPY";
 	public static final String BUTTON_TEXT_ENTER = "BUTTON_TEXT_ENTER";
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
 	public static final String DRADAZA_COMPILER_MESSAGES_DIALOG_COMPLER_ERRORS_SECOND = "DRADAZA_COMPILER_MESSAGES_DIALOG_COMPLER_ERRORS_SECOND";
 	public static final String DRADAZA_COMPILER_MESSAGES_DIALOG_CDOS_NOT_PRESENT = "DRADAZA_COMPILER_MESSAGES_DIALOG_CDOS_NOT_PRESENT";
 	public static final String DRADAZA_COMPILER_MESSAGES_DIALOG_MESSAGE_JIKES_MISSING = "DRADAZA_COMPILER_MESSAGES_DIALOG_MESSAGE_JIKES_MISSING";
 	public static final String DRADAZA_COMPILER_MESSAGES_DIALOG_TITLE = "DRADAZA_COMPILER_MESSAGES_DIALOG_TITLE";
 	
 	// Properties
 	public static final String DRADAZA_PROPERTIES_DIALOG_COMMENT_MAX_EXCEEDED = "DRADAZA_PROPERTIES_DIALOG_COMMENT_MAX_EXCEEDED";
 	public static final String DRADAZA_PROPERTIES_DIALOG_COMMENTS_TAB = "DRADAZA_PROPERTIES_DIALOG_COMMENTS_TAB";
 	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_CHECK_CONSTRAINTS = "DRADAZA_PROPERTIES_DIALOG_GENERAL_CHECK_CONSTRAINTS";
 	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_DRADAZA_VERSION = "DRADAZA_PROPERTIES_DIALOG_GENERAL_DRADAZA_VERSION";
 	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_PROCESS_LOGICAL_LOOPS = "DRADAZA_PROPERTIES_DIALOG_GENERAL_PROCESS_LOGICAL_LOOPS";
 	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_TAB = "DRADAZA_PROPERTIES_DIALOG_GENERAL_TAB";
 	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_TOTAL_RULE_COUNT = "DRADAZA_PROPERTIES_DIALOG_GENERAL_TOTAL_RULE_COUNT";
 	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_WORK_DOCUMENT_ENTITY = "DRADAZA_PROPERTIES_DIALOG_GENERAL_WORK_DOCUMENT_ENTITY";
 	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_DECISON_SERVICE_VERSION = "DRADAZA_PROPERTIES_DIALOG_GENERAL_DECISON_SERVICE_VERSION";
 	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_EFFECTIVE_DATE_START = "DRADAZA_PROPERTIES_DIALOG_GENERAL_EFFECTIVE_DATE_START";
 	public static final String DRADAZA_PROPERTIES_DIALOG_GENERAL_EFFECTIVE_DATE_STOP = "DRADAZA_PROPERTIES_DIALOG_GENERAL_EFFECTIVE_DATE_STOP";
	}
