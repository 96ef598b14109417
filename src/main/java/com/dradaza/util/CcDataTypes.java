package com.dradaza.util;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;

import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * Data type support: translates type names between the real, translation, internal,
 * UI (Vocabulary) and extension naming conventions, and to XSD and Ecore types.
 */
public class CcDataTypes {
	/**
	 * The size must equal the number of assignments below. One extra word overflows the array
	 * while the class initializes, and the class then cannot load. The localized words are read
	 * once at class load and stay fixed after that.
	 */
	private static String[] buildReservedWordList() {
		String[] lstrArr = new String[23];		// The number of reserved words should match the number of words added to the array below
		int li = 0;
		lstrArr[li++] = "Entity";
		lstrArr[li++] = "Collection";
		lstrArr[li++] = "Sequence";
		lstrArr[li++] = "Bag";
		lstrArr[li++] = "Boolean";
		lstrArr[li++] = "DateTime";
		lstrArr[li++] = "Decimal";
		lstrArr[li++] = "Integer";
		lstrArr[li++] = "String";
		lstrArr[li++] = CcMasterBundle.getString("OCL_GENERAL_LITERAL_T", true);
		lstrArr[li++] = CcMasterBundle.getString("OCL_GENERAL_LITERAL_F", true);
		lstrArr[li++] = CcMasterBundle.getString("OCL_GENERAL_LITERAL_TRUE", true);
		lstrArr[li++] = CcMasterBundle.getString("OCL_GENERAL_LITERAL_FALSE", true);
		lstrArr[li++] = CcMasterBundle.getString("OCL_GENERAL_LITERAL_NULL", true);
		lstrArr[li++] = CcMasterBundle.getString("OCL_GENERAL_LITERAL_OTHER", true);
		lstrArr[li++] = CcMasterBundle.getString("OCL_GENERAL_LITERAL_INFO", true);
		lstrArr[li++] = CcMasterBundle.getString("OCL_GENERAL_LITERAL_VIOLATION", true);
		lstrArr[li++] = CcMasterBundle.getString("OCL_GENERAL_LITERAL_WARNING", true);
		lstrArr[li++] = CcMasterBundle.getString("OCL_GENERAL_FUNCTION_NOW", true);
		lstrArr[li++] = CcMasterBundle.getString("OCL_GENERAL_FUNCTION_TODAY", true);
		lstrArr[li++] = CcMasterBundle.getString("OCL_OPERATOR_BOOLEAN_AND", true);
		lstrArr[li++] = CcMasterBundle.getString("OCL_OPERATOR_BOOLEAN_NOT", true);
		lstrArr[li++] = CcMasterBundle.getString("OCL_OPERATOR_BOOLEAN_OR", true);
		return lstrArr;
	}
	private static String[] cstrArrReservedWord = buildReservedWordList();

	private static String[] buildCollectionTypeList() {
		String[] lstrArr = new String[3];
		int li = 0;
		lstrArr[li++] = "Array";
		lstrArr[li++] = "ArrayList";
		lstrArr[li++] = "Vector";
		return lstrArr;
	}
	private static String[] cstrArrCollectionType = buildCollectionTypeList();


	/*
	 * The type constants below are used in the cstrArrTypeIndex[] array and as column
	 * indexes into the types translation matrix cstrArrTrnslate[][].
	 * These offsets MUST be in the same order as the cstrArrTypeIndex
	 */
	private static int ciDecimalScale = 3; // use this to force length of decimals are 3 positions by default
	static {
		try {
			ciDecimalScale = Integer.parseInt(
				CcProperties.getCcProperty("decimalscale", "3"));
		} catch (Exception lExc) {}
	}
		
		private static final String cstrRealType = "RealType";
		private static final String cstrTranslationType = "TranslationType";
		private static final String cstrInternalType = "InternalType";
		private static final String cstrUIType = "UIType";
		private static final String cstrExtensionType = "ExtensionType";
		/**
		 * getIndexByName returns a position in this array, and that position is used directly as a
		 * column of cstrArrTrnslate. The names, the ci constants below and the matrix columns
		 * therefore share one order: "UIType" must resolve to 3, which is ciUIType.
		 */
		private static final String[] cstrArrTypeIndex = new String[] {
														cstrRealType,	//0
														cstrTranslationType,
														cstrInternalType,
														cstrUIType,	//3
														cstrExtensionType};
	  
		private static final int ciRealType = 0;
		private static final int ciTranslationType = 1;
		private static final int ciInternalType = 2;
		private static final int ciUIType = 3;
		private static final int ciExtensionType = 4;

		/**
		 * Since several naming conventions must be supported for internal data types,
		 * the following array is necessary in order to correctly get from one to the other.
		 * Using the real type name as a base, the translation, internal, UI (Vocabulary)
		 * and extension type names can be determined.
		 */
		private static String[][] cstrArrTrnslate = 
			{	{"String", "String", "String", "String","java.lang.String"},
				{"Boolean", "Boolean", "Boolean", "Boolean","java.lang.Boolean"},
				{"Date", "Date", "OclDate", "DateTime", "java.util.Date"},
				{"DateTime", "Date", "OclDate", "DateTime", "java.util.Date"},
				{"Integer", "Integer", "BigInteger", "Integer", "java.math.BigInteger"},
				{"Long", "Long", "BigInteger", "Integer", "java.math.BigInteger"},
				{"BigInteger", "BigInteger", "BigInteger", "Integer", "java.math.BigInteger"},
				{"BigDecimal", "BigDecimal", "BigDecimal", "Decimal", "java.math.BigDecimal"},
				{"Decimal", "BigDecimal", "BigDecimal", "Decimal", "java.math.BigDecimal"},
				{"Double", "Double", "BigDecimal", "Decimal", "java.math.BigDecimal"},
				{"Float", "Float", "BigDecimal", "Decimal", "java.math.BigDecimal"},
				{"bool",	"Boolean", "Boolean",	"Boolean", "java.lang.Boolean"},
				{"boolean",	"boolean", "Boolean",	"Boolean", "java.lang.Boolean"},
				{"java.lang.Boolean",	"Boolean", "Boolean", "Boolean", "java.lang.Boolean"},
				{"date",	"Date", "OclDate", 	"DateTime", "java.util.Date"},
				{"datetime","Date",	"OclDate", 	"DateTime", "java.util.Date"},
				{"java.util.Date",	"Date",	"OclDate",	"DateTime", "java.util.Date"},
				{"timestamp",	"Date", "OclDate", "DateTime", "java.util.Date"},
				{"Timestamp",	"Date", "OclDate",	"DateTime", "java.util.Date"},
				{"BigDecimal", "BigDecimal", "BigDecimal", "Decimal", "java.math.BigDecimal"},
				{"com.dradaza.crml.BigDecimal", "BigDecimal", "BigDecimal", "Decimal", "java.math.BigDecimal"},
				{"java.math.BigDecimal", "BigDecimal", "BigDecimal", "Decimal", "java.math.BigDecimal"},
				{"double",				"double", 			"BigDecimal", 	"Decimal", "java.math.BigDecimal"},
				{"java.lang.Double",	"Double", 			"BigDecimal", 	"Decimal", "java.math.BigDecimal"},
				{"float",				"float", 			"BigDecimal", 	"Decimal", "java.math.BigDecimal"},
				{"java.lang.Float",		"Float", 			"BigDecimal", 	"Decimal", "java.math.BigDecimal"},
				{"com.dradaza.crml.BigInteger","BigInteger","BigInteger", "Integer", "java.math.BigInteger"},
				{"java.math.BigInteger","BigInteger",		"BigInteger",	"Integer", "java.math.BigInteger"},
				{"Byte",				"Byte",				"BigInteger",	"Integer", "java.math.BigInteger"},
				{"byte",				"byte",				"BigInteger",	"Integer", "java.math.BigInteger"},
				{"int",					"int",				"BigInteger",	"Integer", "java.math.BigInteger"},
				{"integer",				"Integer",			"BigInteger",	"Integer", "java.math.BigInteger"},
				{"java.lang.Byte",		"Byte",				"BigInteger",	"Integer", "java.math.BigInteger"},
				{"java.lang.Integer",	"Integer",			"BigInteger",	"Integer", "java.math.BigInteger"},
				{"java.lang.Short",		"Short",			"BigInteger",	"Integer", "java.math.BigInteger"},
				{"short",				"short",			"BigInteger",	"Integer", "java.math.BigInteger"},
				{"Short",				"Short",			"BigInteger",	"Integer", "java.math.BigInteger"},
				{"java.lang.Long",		"Long",				"BigInteger",	"Integer", "java.math.BigInteger"},
				{"long",				"long",				"BigInteger",	"Integer", "java.math.BigInteger"},
				{"char",				"char",				"String",		"String", "java.lang.String"},
				{"Char",				"String",			"String",		"String", "java.lang.String"},
				{"Character",			"Character",		"String",		"String", "java.lang.String"},
				{"character",			"String",			"String",		"String", "java.lang.String"},
				{"java.lang.Character",	"Character",		"String",		"String", "java.lang.String"},
				{"java.lang.String",	"String",			"String",		"String", "java.lang.String"},
				{"string",				"String",			"String",		"String", "java.lang.String"},
				{"char[]",				"char[]",			"String",		"String", "java.lang.String"},
				{"Character[]",			"Character[]",		"String",		"String", "java.lang.String"},
				{"byte[]",				"String",			"String",		"String", "java.lang.String"},
			};
		/** map from real type names to their associated UI type names */
		private static Hashtable chashTypes = null;
		
		static {
			// create a map to make retrieving our datatype values easier
			chashTypes = new Hashtable(cstrArrTrnslate.length);
			// Java runs static initializers in text order, so this block must stay below
			// cstrArrTrnslate or the array is still null here. When a real name appears in more
			// than one row, the later row overwrites the earlier one. Both "BigDecimal" rows carry
			// "Decimal", so the result does not change.
			for (int i = 0; i < cstrArrTrnslate.length; i++) {
				chashTypes.put(cstrArrTrnslate[i][0],cstrArrTrnslate[i][3]);			
			}
		}
		
	/**
	 * the internal type names
	 */
	private static String[] cstrArrInternalTypeNames = new String[]{
		"java.math.BigDecimal",
		"java.math.BigInteger",
		"java.lang.Boolean",
		"java.util.Date",
		"java.lang.String",
	};

	/**
	 * SubType names conversion
	 * This translates the Ecore SubTypes (e.g. TimeOnly) to Regular SubTypes (e.g. "Time Only")
	 */
	private static String[][] cstrArrTranslateEcoreToRegular = {
		{	"Time Only",		"TimeOnly"		},
		{	"Date Only",		"DateOnly"		},
		{	"Full DateTime",	"FullDateTime"	},
		{	"DateTime",			"DateTime"		},
	};

	/**
	 * XSD data types conversion
	 * Will use the basic Types for the DataType, but if the SubType is not null,
	 * it uses the SubType name, such as for TimeOnly which has its own basic XSD type.
	 */
	private static String[][] cstrArrTranslateXsd = {
		{	"String",			"ExtStringType", 		"string"	   	},
		{	"Boolean",			"ExtBooleanType", 		"boolean"		},
		{	"Date",				"ExtDateTimeType",		"dateTime"		},
		{	"DateTime",			"ExtDateTimeType",		"dateTime"		},
		{	"Time Only",		"ExtTimeType",			"time"			},
		{	"Date Only",		"ExtDateType",			"date"			},
		{	"Full DateTime",	"ExtDateTimeType", 		"dateTime"		},
		{	"Integer",			"ExtIntegerType",		"integer"		},
		{	"Long",				"ExtLongType",			"long"			},
		{	"BigInteger",		"ExtIntegerType",		"integer"		},
		{	"BigDecimal", 		"ExtDecimalType", 		"decimal"		},
		{	"Decimal",			"ExtDecimalType", 		"decimal"		},
		{	"Double",			"ExtDoubleType",		"double"		},
		{	"Float",			"ExtFloatType",			"float"			},
		{   "bool",				"ExtBooleanType",   	"boolean" 	    },
		{   "boolean",			"ExtBooleanType",   	"boolean" 	    },
		{   "java.lang.Boolean","ExtBooleanType",   	"boolean" 	    },
		{   "date",				"ExtDateTimeType",   	"dateTime" 	    },
		{   "datetime",			"ExtDateTimeType",   	"dateTime" 	    },
		{   "java.util.Date",	"ExtDateTimeType",   	"dateTime" 	    },
		{   "timestamp",		"ExtDateTimeType",   	"dateTime" 	    },
		{   "Timestamp",		"ExtDateTimeType",   	"dateTime" 	    },
		{   "BigDecimal",		"ExtDecimalType",   	"decimal" 	    },
		{   "com.dradaza.crml.BigDecimal", "ExtDecimalType",   	"decimal" 	    },
		{   "java.math.BigDecimal",			"ExtDecimalType",   	"decimal" 	    },
		{   "double",			"ExtDoubleType",   		"double" 	    },
		{   "java.lang.Double",	"ExtDoubleType",   		"double" 	    },
		{   "float",			"ExtFloatType",   		"float" 	    },
		{   "java.lang.Float",	"ExtFloatType",   		"float" 	    },
		{   "com.dradaza.crml.BigInteger",   "ExtIntegerType",   	"integer" 	    },
		{   "java.math.BigInteger",			  "ExtIntegerType",   	"integer" 	    },
		{   "Byte",				"ExtByteType",   		"byte"	 	    },
		{   "byte",				"ExtByteType",   		"byte"	 	    },
		{   "int",				"ExtIntegerType",   	"integer"	    },
		{   "integer",			"ExtIntegerType",   	"integer"	    },
		{   "java.lang.Byte",	"ExtByteType",	   		"byte"	 	    },
		{   "java.lang.Integer","ExtIntegerType",   	"integer"	    },
		{   "java.lang.Short",	"ExtShortType",   		"short"	 	    },
		{   "short",			"ExtShortType",   		"short"	 	    },
		{   "Short",			"ExtShortType",   		"short"	 	    },
		{   "java.lang.Long",	"ExtLongType",   		"long"	 	    },
		{   "long",				"ExtLongType",   		"long"	 	    },
		{   "char",				"ExtUnsignedShortType", "unsignedShort" },
		{   "Char",				"ExtUnsignedShortType", "unsignedShort" },
		{   "Character",		"ExtUnsignedShortType", "unsignedShort" },
		{   "character",		"ExtUnsignedShortType", "unsignedShort" },
		{   "java.lang.Character","ExtUnsignedShortType","unsignedShort"},
		{   "java.lang.String",		"ExtStringType",    "string" 	    },
		{   "string",			"ExtStringType",    	"string" 	    },
	};

	/**
	* Ecore to VocabularyDradazaType Map conversion
	*/
	private static String[][] cstrArrTranslateEcore = {
		{  	"EBoolean", 		"boolean",			"Boolean"	},
		{  	"EByte", 			"byte",				"Integer"	},
		{  	"EChar", 			"char",				"String"	},
		{  	"EDouble",			"double",			"Decimal"	},
		{  	"EFloat", 			"float",			"Decimal"	},
		{  	"EInt",				"int",				"Integer"	},
		{  	"ELong", 			"long",				"Integer"	},
		{  	"EShort", 			"short",			"Integer"	},
											   	 				
		{  	"EBooleanObject", 	"Boolean",			"Boolean"	},
		{  	"EByteObject",		"Byte",				"Integer"	},
		{  	"ECharacterObject", "Character",		"String"	},
		{  	"EDoubleObject",	"Double",			"Decimal"	},
		{  	"EFloatObject",		"Float",			"Decimal"	},
		{  	"EIntegerObject", 	"Integer",			"Integer"	},
		{  	"ELongObject", 		"Long",				"Integer"	},
		{  	"EShortObject", 	"Short",			"Integer"	},
		
		{  	"EString", 			"String",			"String"	},
		{  	"EDate", 			"Date",				"DateTime"	},
		{  	"EBigDecimal",		"BigDecimal",		"Decimal"	},
		{  	"EBigInteger",		"BigInteger",		"Integer"	},
		};

	public static String[] getCollectionTypeList() {
		// This is the internal array itself, so a caller who writes into it changes what
		// isCollectionType accepts.
		return cstrArrCollectionType;
	}

	public static boolean isCollectionType(String astr) {
		for (int li=0; li<cstrArrCollectionType.length; li++) {
			// The match is exact and case sensitive. Null gives false because equals(null) is
			// false.
			if (cstrArrCollectionType[li].equals(astr)) {
				return true;
			}
		}
		return false;
	}

	public static int getIndexByName(String astrType) {
		if (astrType == null) {
			return -1;
		}

		for (int li=0; li<cstrArrTypeIndex.length; li++) {
			// Column names match ignoring case, so "uitype" resolves to 3. Null or an unknown name
			// gives -1, which the index overload turns into null.
			if(cstrArrTypeIndex[li].equalsIgnoreCase(astrType)) {
				return li;
			}
		}
		return -1;
	}

	public static String translateTypeFromTo(String astrFromConstant, String astrToConstant, String astrTypeIn) {
		if (astrFromConstant == null) {
			return null;
		} else if (astrToConstant == null) {
			return null;
		} else if (astrTypeIn == null) {
			return null;
		}
		// Get the index to correct field of 2D array
		int liFromIndex = getIndexByName(astrFromConstant);
		int liToIndex = getIndexByName(astrToConstant);
		return translateTypeFromTo(liFromIndex, liToIndex, astrTypeIn);
	}

	/**
	 * Translates a type name from one column of the translation matrix to another.
	 */
	public static String translateTypeFromTo(int aiFromIndex, int aiToIndex, String astrTypeIn) {
		if (aiFromIndex < 0) {
			return null;
		} else if (aiToIndex < 0) {
			return null;
		} else if (aiFromIndex >= cstrArrTrnslate[0].length) {
			return null;
		} else if (aiToIndex >= cstrArrTrnslate[0].length) {
			return null;
		} else if (astrTypeIn == null) {
			return null;
		}

		// Rows are scanned top down, so the first row wins when several share the from-column
		// value. Translating UI "Decimal" to real gives "BigDecimal", and UI "Integer" to real
		// gives "Integer". Reordering rows changes these answers.
		for (int li=0; li<cstrArrTrnslate.length; li++) {
			if (cstrArrTrnslate[li][aiFromIndex].equals(astrTypeIn)) {
				return cstrArrTrnslate[li][aiToIndex];
			}
		}
		// Could not find it, return null;
		return null;
	}

	public static String getCcExternalTypeName(String astrTypeName) {
	  String lstrReturn = astrTypeName;

	  // Null or empty input is returned as is. A non-empty name that is not in the real column
	  // yields null.
	  if (astrTypeName != null && astrTypeName.length() > 0) {
		  lstrReturn = translateTypeFromTo(ciRealType,ciTranslationType, astrTypeName);
	  }
	  return lstrReturn;
	}

	/**
	* Same as getUITypeName
	 **/
	public static String getDradazaTypeName(String astrTypeName) {
		return getUITypeName(astrTypeName);
	}

	/**
	* Translates a real type name to its UI type name
	 **/
	public static String getUITypeName(String astrTypeName) {
		String lstrReturn = astrTypeName;

		// Null or empty input is returned as is. An unknown real name yields null rather than the
		// input.
		if (astrTypeName != null && astrTypeName.length() > 0) {
			lstrReturn = translateTypeFromTo(ciRealType,ciUIType, astrTypeName);
		}

		return lstrReturn;
	}

	/**
	* Same as isUITypeName
	 **/
	public static boolean isDradazaTypeName(String astrTypeName) {
		return isUITypeName(astrTypeName);
	}

	/**
	* Checks if the input names matches any of the UI type names known to this class.
	 **/
	public static boolean isUITypeName(String astrTypeName) {
		if (astrTypeName != null && astrTypeName.length() > 0) {
			for (int li=0; li<cstrArrTrnslate.length; li++) {
				// The match is exact and case sensitive, so "decimal" is not a UI type name.
				if(astrTypeName.equals(cstrArrTrnslate[li][ciUIType])) {
					return true;
				}
			}//for
		}
		return false;
	}

	/**
	* Checks if the input names matches any of the internal type names known to this class.
	 **/
	public static boolean isInternalTypeName(String astrTypeName) {
		if (astrTypeName != null && astrTypeName.length() > 0) {
			for (int li=0; li<cstrArrTrnslate.length; li++) {
				if(astrTypeName.equals(cstrArrTrnslate[li][ciInternalType])) {
					return true;
				}
			}//for
		}
		return false;
	}

	/**
	* Checks if the input names matches any of the translation type names known to this class.
	 **/
	public static boolean isTranslationTypeName(String astrTypeName) {
		if (astrTypeName != null && astrTypeName.length() > 0) {
			for (int li=0; li<cstrArrTrnslate.length; li++) {
				if(astrTypeName.equals(cstrArrTrnslate[li][ciTranslationType])) {
					return true;
				}
			}//for
		}
		return false;
	}

	/**
	* Checks if the input names matches any of the RealType names known to this class.
	* @param astrTypeName the type name to match
	 **/
	public static boolean isRealTypeName(String astrTypeName) {
		if (astrTypeName != null && astrTypeName.length() > 0) {
			for (int li=0; li<cstrArrTrnslate.length; li++) {
				if(astrTypeName.equals(cstrArrTrnslate[li][ciRealType])) {
					return true;
				}
			}//for
		}
		return false;
	}

	/**
	 * Return the object given its string value and type name.
	 * The type name can be a UI type or a Real Type
	 */
	static public Object getValueObject(String astrVal, String astrType) {
		return getValueObject(astrVal, astrType, null);
	}

	/**
	 * Return the object given its string value, type name, and optionally a subtype.
	 * The type name can be a UI type or a Real Type
	 */
	static public Object getValueObject(String astrVal, String astrType, String astrSubtype) {
		// since we can pass both UITypes and DradazaTypes and ExternalTypes, handle either here
		Object lobj = chashTypes.get(astrType);
		if (lobj != null) {
			astrType = lobj.toString();	// if we found a value then the passed value was a Javatype definition
		}

		if (astrVal == null) {
			return null;
		}
		// The String check comes before the blank check, so a whitespace-only String value is
		// kept. The same value for any other type becomes null.
		if (astrType.equals("String")) {
			return astrVal;
		}

		if (astrVal.trim().length() == 0) {
			return null;
		}
		if (astrType.equals("Decimal")) {
			return new com.dradaza.crml.BigDecimal(astrVal);
		} else if (astrType.equals("Integer")) {
			// Integer values are parsed as Long, so "1.5" or a value beyond the long range throws
			// NumberFormatException.
			return new Long(astrVal);
		} else if (astrType.equals("DateTime")) {
			Date lDate = null;
			if (CcUtil.isValid(astrSubtype)) {
				lDate = TypeValidator.matchDatePattern(astrVal, CcUtil.convertDateSubtype(astrSubtype));
			} else {
				lDate = TypeValidator.matchDatePattern(astrVal);
			}
			if (lDate != null) {
				return lDate;
			} else { // value not null but doesn't match date pattern
				// A non-empty value that no date pattern accepts is reported as ClassCastException
				// rather than returning null, so callers can tell it apart from an empty value.
				throw new ClassCastException("Invalid date format for value: "+ astrVal);
			}
		} else if (astrType.equals("Boolean")) {
			// Only "true", ignoring case, yields TRUE. "T" and every other text yield FALSE,
			// although format() normalizes "T" to "true".
			return new Boolean(astrVal);
		} else {
			return astrVal;
		}
	}

	static public Hashtable getDataTypeHashtable() {
		return getUIDataTypeHashtable();
	}
   /**
	* This method returns the data types available within vocabulary.
	*
	* @return Hashtable<String,String> mapping the data type id to its UI type value
	*/
	static public Hashtable getUIDataTypeHashtable() {
		Hashtable lhashAttributeDataType = new Hashtable();

		lhashAttributeDataType.put("cc_uitype_string", 	 "String");
		lhashAttributeDataType.put("cc_uitype_boolean",  "Boolean");
		lhashAttributeDataType.put("cc_uitype_date",     "DateTime");
		lhashAttributeDataType.put("cc_uitype_decimal",  "Decimal");
		lhashAttributeDataType.put("cc_uitype_integer",  "Integer");
		return lhashAttributeDataType;
	}

	 /**
	 * This method returns the data types available within vocabulary as a Vector.
	 *
	 * @return Vector<String> of the UI type values
	 */
	static public Vector getDataTypeVector() {
		Vector lvectAttributeDataType = new Vector();
		Hashtable lhash = getDataTypeHashtable();
		// Hashtable enumeration order is unspecified, so the vector's order need not match the
		// order of the put calls.
		Enumeration lenum = lhash.elements();

		while (lenum.hasMoreElements()) {
			lvectAttributeDataType.addElement(lenum.nextElement());
		}

		return lvectAttributeDataType;
	}

	 /**
	 * This method returns the data types available as a Vector, but the data types will be localized
	 * based upon the current locale.
	 *
	 * @return Vector<String> of the localized data type names
	 */
	static public Vector getDataTypesLocalized() {
		Vector lvectDataTypesBase = getDataTypeVector();
		Vector lvectDataTypesLocalized = new Vector();

		// The localized list keeps the base vector's order, so it is equally unordered.
		for (int liIndex = 0;liIndex < lvectDataTypesBase.size();liIndex++) {
			lvectDataTypesLocalized.add(CcMasterBundle.getDataTypeLocalized((String)lvectDataTypesBase.get(liIndex)));
		}

		return lvectDataTypesLocalized;
	}

	/**
	 * This method returns external datatypes (user friendly).
	 */
	static public Hashtable getExternalDataTypeHashtable() {
		return getTranslationDataTypeHashtable();
	}

	static public Hashtable getTranslationDataTypeHashtable() {
		Hashtable lhashAttributeDataType = new Hashtable();
		// user friendly data types as list of items in combo
		lhashAttributeDataType.put("cc_type_string",		"String");
		lhashAttributeDataType.put("cc_type_integer",		"Integer");
		lhashAttributeDataType.put("cc_type_long",			"Long");
		lhashAttributeDataType.put("cc_type_float",			"Float");
		lhashAttributeDataType.put("cc_type_double",		"Double");
		lhashAttributeDataType.put("cc_type_boolean",		"Boolean");
		lhashAttributeDataType.put("cc_type_date",			"Date");
		lhashAttributeDataType.put("cc_type_bigdecimal",	"BigDecimal");
		lhashAttributeDataType.put("cc_type_biginteger",	"BigInteger");
		return lhashAttributeDataType;
	}

	static public Vector getExternalDataTypeVector() {
		Vector lvect = new Vector();
		lvect.add("BigDecimal");
		lvect.add("BigInteger");
		lvect.add("Boolean");
		lvect.add("boolean");
		lvect.add("Byte");
		lvect.add("byte");
		lvect.add("Character");
		lvect.add("char");
		lvect.add("Character[]");
		lvect.add("char[]");
		lvect.add("Date");
		lvect.add("Double");
		lvect.add("double");
		lvect.add("Float");
		lvect.add("float");
		lvect.add("Integer");
		lvect.add("int");
		lvect.add("Long");
		lvect.add("long");
		lvect.add("String");
		lvect.add("Short");
		lvect.add("short");
		return lvect;
	}

	/**
	 * This method converts a Dradaza datatype to its corresponding XMLSchema type
	 */
	static public String getSchemaType(String astrType) {
		return getUISchemaType(astrType);
	}

	/**
	 * This method converts a UI type (e.g String) to its corresponding XSD NS representation
	 * UI types are the ones found in the vocab (e.g String)
	 */
	static public String getUISchemaType(String astrType) {
		if (astrType == null) {
			return astrType;
		} else if (astrType.equals("String")) {
			return "xsd:string";
		} else if (astrType.equals("Integer")) {
			return "xsd:integer";
		} else if (astrType.equals("Boolean")) {
			return "xsd:boolean";
		} else if (astrType.equals("DateTime")) {
			return "xsd:dateTime";
		} else if (astrType.equals("Decimal")) {
			return "xsd:decimal";
		} else {
			return astrType;
		}
	}


	/**
	 * This method converts an external type (e.g BigInteger) to its corresponding XMLSchema type
	 */
	static public String getSchemaExternalType(String astrType) 	{
		if (astrType == null) {
			return astrType;
		} else if (astrType.equals("String")) {
			return "xsd:string";
		} else if (astrType.equals("Integer")) {
			return "xsd:int";
		} else if (astrType.equals("Long")) {
			return "xsd:long";
		} else if (astrType.equals("Float")) {
			return "xsd:float";
		} else if (astrType.equals("Double")) {
			return "xsd:double";
		} else if (astrType.equals("Boolean")) {
			return "xsd:boolean";
		} else if (astrType.equals("Date")) {
			return "xsd:dateTime";
		} else if (astrType.equals("BigDecimal")) {
			return "xsd:decimal";
		} else if (astrType.equals("BigInteger")) {
			return "xsd:integer";
		} else {
			return astrType;
		}
	}

	/**
	 * This method derives the Dradaza type name from the XML Schema Data Type
	 */
	static public String getVocabTypeFromSchemaType(String astrXSDSchema) {
		return getUITypeFromSchemaType(astrXSDSchema);
	}

	/**
	 * This method converts a XDS Schema type (NOT NS prefixed) into a UI type representation <br>
	 * like the ones found in the vocab <br>
	 * @param astrXSDSchemaType is the name of the XML-Schema type, NOT prepended with "xsd:" (e.g. boolean) <br>
	 */

	static public String getUITypeFromSchemaType(String astrXSDSchemaType) {
		if (astrXSDSchemaType == null) {
			return astrXSDSchemaType;
		} else if (astrXSDSchemaType.equals("string")) {
			return "String";
		} else if (astrXSDSchemaType.equals("int")) {
			return "Integer";
		} else if (astrXSDSchemaType.equals("integer")) {
			return "Integer";
		} else if (astrXSDSchemaType.equals("long")) {
			return "Integer";
		} else if (astrXSDSchemaType.equals("float")) {
			return "Decimal";
		} else if (astrXSDSchemaType.equals("double")) {
			return "Decimal";
		} else if (astrXSDSchemaType.equals("boolean")) {
			return "Boolean";
		} else if (astrXSDSchemaType.equals("date") || astrXSDSchemaType.equals("dateTime")) {
			return "DateTime";
		} else if (astrXSDSchemaType.equals("decimal")) {
			return "Decimal";
		} else if (astrXSDSchemaType.equals("integer")) {
			return "Integer";
		} else if (astrXSDSchemaType.equals("byte")) {
			return "Integer";
		} else if (astrXSDSchemaType.equals("unsignedShort")) {
			return "Integer";
		} else if (astrXSDSchemaType.equals("short")) {
			return "Integer";
		} else {
			return astrXSDSchemaType;
		}
	}
	/**
	 * Convert a UIType to XSD Extension like type (e.g. not ExtBooleanType but boolean)
	 * Don't use prefixes for the output, it is for clients that build the prefixes themselves
	 */
	public static String fromUITypeToXsdExtType(String astrDataType){
		if (astrDataType == null) {
			return null;

		} else if (astrDataType.equals("Boolean")) {
			return "boolean";
		} else if (astrDataType.equals("Integer")) {
			return "integer";
		} else if (astrDataType.equals("String")) {
			return "string";
		} else if (astrDataType.equals("DateTime")) {
			return "dateTime";
		} else if (astrDataType.equals("Decimal")) {
			return "decimal";
		} else {
			return null;
		}
	}

	public static String format(String astrInput, String astrType) {
		if (astrInput == null) {
			return null;
		} else if (astrType == null) {
			return null;
		} else if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("format("+astrInput+", "+astrType+")", "CcDataTypes");
		}

		astrInput = astrInput.trim();	// strip of white space
		// After trimming, empty input gives "" for String and null for every other type.
		if (astrInput.length() == 0) {
			// if the value is empty and the type is "String" return the input, otherwise null
			if (astrType.equals("String")) {
				return "";
			} else {
				return null;
			}
		}

		// Initialize return string to input string
		String lstrOutput = astrInput;

		if (astrType.equals("Boolean")) {
			// "T", "F", "true" and "false" are normalized to lower case, ignoring case. Any other
			// Boolean text is returned trimmed but otherwise unchanged.
			if ((astrInput.equalsIgnoreCase("T")) || (astrInput.equalsIgnoreCase("true"))) {
				lstrOutput = "true";
			} else if ((astrInput.equalsIgnoreCase("F")) || (astrInput.equalsIgnoreCase("false"))) {
				lstrOutput = "false";
			}
			return lstrOutput;
		} else if (astrType.equals("Decimal")) {
			// Only Boolean and Decimal are reformatted; all other types return the trimmed input.
			lstrOutput = formatDecimal(astrInput);
		}
		return lstrOutput;
	}

	private static String formatDecimal(String astrInput) {

		String lstrString = astrInput;

		if (lstrString.length() == 0) {
			return lstrString;
		} else {
			java.math.BigDecimal lBigDecimal;

			// in case of NumberFormatException return the input String
			try	{
				// The text passes through BigDecimal before padding, so its plain string form is what
				// gets padded. Input that does not parse comes back exactly as passed in.
				lBigDecimal = new java.math.BigDecimal(astrInput);
			}
			catch(NumberFormatException e) {
				return lstrString;
			}

			// get the String from BigDecimal
			lstrString = lBigDecimal.toPlainString();

			// Without a dot, the scale number of zeros is appended: with the default scale 3, "5"
			// becomes "5.000". A scale of 0 or less still appends the dot, giving "5.".
			if(lstrString.indexOf(".")<0) {
				// add a dot and "ciDecimalScale" zeros behind it
				lstrString = lstrString + ".";
				for(int liCounter = 0; liCounter < ciDecimalScale; liCounter++) {
					lstrString = lstrString + "0";
				}
				return lstrString;
			}
			else if(lstrString.indexOf(".")>0) {
				// needed zeros = ciDecimalScale - the current digits behind the dot
				int liCurrentDecimals = lstrString.length()-(lstrString.indexOf(".")+1);
				// Only missing digits are added, never removed. With scale 3, "1.5" becomes
				// "1.500", while "1.23456" comes back unchanged because liAddZeros is negative.
				int liAddZeros = ciDecimalScale-liCurrentDecimals;

				for(int liCounter = 0; liCounter< liAddZeros; liCounter++) {
					lstrString = lstrString + "0";
				}
				return lstrString;
			}
			// it should never reach this point
			return lstrString;
		}
	}

	/**
	 * Check to see if input String is a Dradaza reserved word, which cannot be used as a vocab or rule object name.
	 * The check is not case sensitive.
	 * @param astr the word to check
	 */
	public static boolean isReservedWord(String astr) {
		if (astr == null) {
			return false;
		}

		// The comparison ignores case, so "integer" and "INTEGER" both count as reserved.
		for (int li=0; li<cstrArrReservedWord.length; li++) {
			if (astr.equalsIgnoreCase(cstrArrReservedWord[li])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlike isReservedWord, this prefix test is case sensitive. "EntityName" matches the "Entity"
	 * entry while "entityName" does not.
	 */
	public static boolean startsWithAReservedWord(String astr) {
		if (astr == null) {
			return false;
		}

		for (int li=0; li<cstrArrReservedWord.length; li++) {
			if (astr.startsWith(cstrArrReservedWord[li])) {
				return true;
			}
		}
		return false;
	}

	/**
	* Ecore SubTypes to Regular SubTypes
	* @param astrSubType e.g TimeOnly
	* @return the regular type name (e.g. "Time Only")
	*/
	public static String getEcoreToRegular(String astrSubType) {
		// Only the Ecore spelling in column 1 is accepted, for example "TimeOnly" becoming "Time
		// Only". Unknown, null or empty input gives null.
		if ((astrSubType != null) && (astrSubType.length() > 0)) {
			String lstrSubType = astrSubType;

			for (int li=0; li<cstrArrTranslateEcoreToRegular.length; li++) {
				if(lstrSubType.equals(cstrArrTranslateEcoreToRegular[li][1])) {
					return cstrArrTranslateEcoreToRegular[li][0];
				}
			}
		}
		return null;
	}

	/**
	* Get XsdDataType from our external data type and optional subtype
	*/
	public static String getXsdDataType(String astrExtType) {
		return getXsdDataType(astrExtType, null);
	}
	
	/**
	 * Get XsdDataType from our external data type and optional subtype
	 */
	public static String getXsdDataType(String astrExtType, String astrExtSubType) {
		// A subtype that CcUtil.isValid accepts replaces the data type entirely. For example,
		// ("DateTime", "Time Only") gives "time". The subtype must be in regular form, as
		// getEcoreToRegular returns it, not "TimeOnly".
		if (CcUtil.isValid(astrExtSubType)) {
			astrExtType = astrExtSubType;
		}
		
		if ((astrExtType != null) && (astrExtType.length() > 0)) {
			for (int li=0; li<cstrArrTranslateXsd.length; li++) {
				if(astrExtType.equals(cstrArrTranslateXsd[li][0])) {
					return cstrArrTranslateXsd[li][2];
				}
			}
		}		  
		return null;
	}	

	/**
	* Get our XsdType from our external data type and optional subtype
	*/
	public static String getXsdType(String astrExtType) {
		return getXsdType(astrExtType, null);
	}
						   
	/**
	* Get our XsdType from our external data type and optional subtype
	*/
	public static String getXsdType(String astrExtType, String astrExtSubType) {
		// The subtype wins here as well: ("DateTime", "Time Only") gives "ExtTimeType".
		if (CcUtil.isValid(astrExtSubType)) {
			astrExtType = astrExtSubType;
		}
			 
		if ((astrExtType != null) && (astrExtType.length() > 0)) {
			for (int li=0; li<cstrArrTranslateXsd.length; li++) {
				if(astrExtType.equals(cstrArrTranslateXsd[li][0])) {
					return cstrArrTranslateXsd[li][1];
				}
			}
		}		  
		return null;
	}	

	/**
	* Ecore Type to our java types
	* @param astrEcoreType an Ecore type, bare (e.g. EInt) or as a URI ending in /EInt
	* @return the java type name (e.g. int)
	*/
	public static String getEcoreToJavaType(String astrEcoreType) {
		if ((astrEcoreType != null) && (astrEcoreType.length() > 0)) {
			String lstrEcoreType = astrEcoreType;
			// Names of up to four characters, such as "EInt", are taken as bare eTypes. Longer
			// ones go through the URI parse, which leaves a slash-free name like "EDouble"
			// unchanged.
			if (astrEcoreType.length() > 4) { // not eType already, extract it as the last token after /
				lstrEcoreType = parseEcoreUriDownToEType(astrEcoreType);
			}	
			for (int li=0; li<cstrArrTranslateEcore.length; li++) {
				if(lstrEcoreType.equals(cstrArrTranslateEcore[li][0])) {
					return cstrArrTranslateEcore[li][1];
				}
			}
		}
		return null;
	}

	/**
	* Ecore Type to our java types
	* @param astrEcoreType an Ecore type, bare (e.g. EInt) or as a URI ending in /EInt
	* @return the java type name (e.g. int)
	*/
	public static String getEcoreToJavaType2(String astrEcoreType) {
		if ((astrEcoreType != null) && (astrEcoreType.length() > 0)) {
			String lstrEcoreType = astrEcoreType;
			if (astrEcoreType.length() > 4) { // not eType already, extract it as the last token after /
				lstrEcoreType = parseEcoreUriDownToEType(astrEcoreType);
			}	
			for (int li=0; li<cstrArrTranslateEcore.length; li++) {
				if(lstrEcoreType.equals(cstrArrTranslateEcore[li][0])) {
					return cstrArrTranslateEcore[li][1];
				}
			}
		}
		return null;
	}

	/**
	* java type to Vocab types
	* @param astrJavaType e.g Date
	* @return the vocabulary type name (e.g. DateTime)
	*/
	public static String getJavaToVocabDradazaType(String astrJavaType) {
		if ((astrJavaType != null) && (astrJavaType.length() > 0)) {
			String lstrJavaType = astrJavaType;

			// Matches on column 1 of the Ecore table, case sensitive. Both "int" and "Integer"
			// yield "Integer", while "java.lang.Integer" yields null.
			for (int li=0; li<cstrArrTranslateEcore.length; li++) {
				if(lstrJavaType.equals(cstrArrTranslateEcore[li][1])) {
					return cstrArrTranslateEcore[li][2];
				}
			}
		}
		return null;
	}

	/**
	* Ecore Type to our Dradaza UI types
	* @param astrEcoreType an Ecore type, bare (e.g. EDate) or as a URI ending in /EDate
	* @return our Dradaza UI type name (e.g. DateTime)
	*/
	public static String getEcoreToDradazaType(String astrEcoreType) {
		if ((astrEcoreType != null) && (astrEcoreType.length() > 0)) {
			String lstrEcoreType = astrEcoreType;
			if (astrEcoreType.length() > 4) { // not eType already, extract it as the last token after /
				lstrEcoreType = parseEcoreUriDownToEType(astrEcoreType);
			}
			for (int li=0; li<cstrArrTranslateEcore.length; li++) {
				if(lstrEcoreType.equals(cstrArrTranslateEcore[li][0])) {
					return cstrArrTranslateEcore[li][2];
				}
			}
			
			//if we didn't find it as an Ecore Type, check for our types.
			for (int li=0; li<cstrArrTrnslate.length; li++) {
				if(lstrEcoreType.equals(cstrArrTrnslate[li][0])) {
					return cstrArrTrnslate[li][3]; //the verbose name of the Dradaza UI type
				}
			}
		}
		return null;
	}


	/**
	* java type to Internal Vocab types
	* @param astrJavaType e.g java.util.Date
	* @return OCL internal type name (e.g. OclDate)
	*/
	public static String getJavaToVocabType(String astrJavaType) {
		// astrJavaType must not be null because equals is called on it. "java.util.Date" yields
		// "OclDate".
		for (int li=0; li<cstrArrTrnslate.length; li++) {
			if(astrJavaType.equals(cstrArrTrnslate[li][0])) {
				return cstrArrTrnslate[li][2];
			}
		}
		return null;
	}

	/**
	 * This method parses an Ecore Uri and extracts down to the eType,
	 * the last token after "/"; input without "/" is returned as it is.
	 */
	private static String parseEcoreUriDownToEType(String astrEcoreType) {
		if ((astrEcoreType != null) && (astrEcoreType.length() > 4)) {
			int li = astrEcoreType.lastIndexOf("/");
			// The test is li > 0, so a slash at position 0 does not count: "/EInt" is returned
			// whole. A URI ending in "/EInt" yields "EInt".
			if (li > 0) {
				String lstr = astrEcoreType.substring(li+1);
				return lstr;
			}
		}
		return astrEcoreType;
	}

	/**
	 * astrUIType must not be null. The answer is a membership test on the list built by
	 * getCompatibleExternalDataTypeVector.
	 */
	public static boolean isCompatibleExternalDataType(String astrUIType, String astrRealType) {

		if (astrUIType.endsWith("String")) {
			getCompatibleExternalDataTypeVector(astrUIType);
		}

		if (getCompatibleExternalDataTypeVector(astrUIType).contains(astrRealType)) {
			return true;
		} else {
			return false;
		}
	}

	public static Vector getCompatibleExternalDataTypeVector(String astrUIType) {
		Vector lvectCompatibleExternalDataTypeVector = new Vector();
		Vector lvectUserOrientedExternalTypeVector = getExternalDataTypeVector();
		// Collects the distinct real names mapped to the given UI type that also appear in the
		// external type list. "Decimal" yields BigDecimal, Double, Float, double, float.
		for (int li=0; li<cstrArrTrnslate.length; li++) {
			if(cstrArrTrnslate[li][ciUIType].equals(astrUIType)) {
				String lstrRealType = cstrArrTrnslate[li][ciRealType];
				if ((lvectUserOrientedExternalTypeVector.contains(lstrRealType)) &&
					(!lvectCompatibleExternalDataTypeVector.contains(lstrRealType))) {
					lvectCompatibleExternalDataTypeVector.add(lstrRealType);
				}
			}
		}
		// String sort order puts upper case before lower case, which is why "Double" precedes
		// "double".
		Collections.sort(lvectCompatibleExternalDataTypeVector);
		return lvectCompatibleExternalDataTypeVector;
	}

	/**
	* Returns a fully-qualified Java Type from a String.
	*
	* @param astrAttributeUIType
	* @return Fully-qualified Java Type
	*/
	static public String fromUI_TypeToFullyQualifiedJavaType(String astrAttributeUIType) {
		if (astrAttributeUIType.equals("Decimal")) {
			return "java.math.BigDecimal";
		} else if (astrAttributeUIType.equals("Boolean")) {
			return "java.lang.Boolean";
		} else if (astrAttributeUIType.equals("Integer")) {
			// Integer maps to java.lang.Long, the class getValueObject builds for Integer values.
			// The input must not be null.
			return "java.lang.Long";
		} else if (astrAttributeUIType.equals("DateTime")) {
			return "java.util.Date";
		} else if (astrAttributeUIType.equals("String")) {
			return "java.lang.String";
		}
		return null;
	}

	/**
	* Returns default JDBC Type from a String.
	*
	* @param astrAttributeUIType
	* @return default JDBC Type name
			*/
	static public String fromUI_TypeToDefaultJdbcDataType(String astrAttributeUIType) {
		// The input must not be null. Names other than the five UI types yield null.
		if (astrAttributeUIType.equals("Decimal")) {
			return "DECIMAL";
		} else if (astrAttributeUIType.equals("Boolean")) {
			return "BOOLEAN";
		} else if (astrAttributeUIType.equals("Integer")) {
			return "INTEGER";
		} else if (astrAttributeUIType.equals("DateTime")) {
			// The UI "DateTime" maps to TIMESTAMP so that time of day is kept along with the date.
			return "TIMESTAMP";
		} else if (astrAttributeUIType.equals("String")) {
			return "VARCHAR";
		}
		return null;
	}


	// test code area
	public static void main(String[] args) throws Exception {
		// read the file in
		org.jdom.Document lDoc = CcXmlIO.readJDomFromFile("c:/c35/dradaza_platform/dradaza/ecore/ImportTest.xml");
		Element lElemRoot = lDoc.getRootElement();
		lElemRoot.getNamespace("ecore");
		lElemRoot.getNamespace("xsi");
		lElemRoot.getNamespace("xmi");

		// get the 1st level
		List lListLvl1 = lElemRoot.getChildren();
		Iterator lIteratorLvl1 = lListLvl1.iterator();
		while (lIteratorLvl1.hasNext()) {
			Element lElemLvl2 = (Element) lIteratorLvl1.next();
			List lListLvl2 = lElemLvl2.getChildren();

			// now through the attributes of the 2nd level
			Iterator lIteratorLvl2 = lListLvl2.iterator();
			while (lIteratorLvl2.hasNext()) {
				Element lElemLvl3 = (Element) lIteratorLvl2.next();

				String lstrEType = lElemLvl3.getAttributeValue("eType");
				if (lstrEType.startsWith("ecore:EDataType") || lstrEType.startsWith("#")) {
				}
			}
		}
	}
}
