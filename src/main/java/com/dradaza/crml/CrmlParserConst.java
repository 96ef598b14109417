/*
 * Holds the string, integer and character constants that name the rule language's types,
 * operators, keywords and punctuation, plus sets and lookup helpers built from them. A static
 * block fills three sets that classify entity names and accepted words. The reflection helpers
 * match a feature call against a Java class. They turn each argument's evaluation type into a Java
 * class name, first in a class form and then in a primitive form, and compare those names with the
 * parameter types of the class's own public methods. convertType maps the other way, from Java
 * class names back to rule type names, to report the type of a cellValue parameter.
 */
package com.dradaza.crml;

import java.lang.reflect.Method;
import java.util.HashSet;

/**
 * All members are static, so nothing here needs an instance, and the class is final, so it cannot
 * be extended.
 */
public final class CrmlParserConst {
	// constants
	static String _INVALID = "INVALID";
	static String _INTEGER = "Integer";
	static String _REAL = "Real";
	static String _STRING = "String";
	static String _BOOLEAN = "Boolean";
	static String _OCLEXPR = "OclExpression";
	static String _OCLTYPE = "OclType";
	static String _OCLANY = "OclAny";
	static String _OCLASGN = "OclAssignmentExpression";
	static String _CRMLPOST = "CrmlEntityPost";
	static String _NAME = "name";
	static String _ATTRS = "attributes";
	static String _ASSOCENDS = "associationEnds";
	static String _OPS = "operations";
	static String _SUPERTYPES = "supertypes";
	static String _ALLSUPERTYPES = "allSupertypes";
	static String _ALLINST = "allInstances";
	static String _OCLT = "oclType";
	static String _ISKIND = "oclIsKindOf";
	static String _ISTYPE = "oclIsTypeOf";
	static String _ASTYPE = "oclAsTypeOf";
	static String _EVALTYPE = "evaluationType";
	/**
	 * Names marked public are readable outside the package; the unmarked ones are package-private.
	 */
	public static String _EQ = "=";
	public static String _NEQ = "<>";
	public static String _PEQ = "+=";
	public static String _MEQ = "-=";
	public static String _TEQ = "*=";
	public static String _DEQ = "/=";
	public static String _LT = "<";
	public static String _GT = ">";
	public static String _LTEQ = "<=";
	public static String _GTEQ = ">=";
	public static String _PLUS = "+";
	public static String _MINUS = "-";
	public static String _MULT = "*";
	public static String _DIVIDE = "/";
	public static String _EXP = "**";
	static String _ABS = "abs";
	static String _FLOOR = "floor";
	static String _MAX = "max";
	static String _MIN = "min";
	static String _DIV = "div";
	static String _MOD = "mod";
	static String _SIZE = "size";
	static String _CONCAT = "concat";
	static String _TOUP = "toUpper";
	static String _TOLOW = "toLower";
	static String _SUBSTR = "substring";
	static String _OR = "or";
	static String _XOR = "xor";
	static String _AND = "and";
	static String _NOT = "not";
	static String _IMP = "implies";
	static String _IF = "if";
	static String _THEN = "then";
	static String _ELSE = "else";
	static String _ENDIF = "endif";
	static String _COLLECTION = "Collection";
	static String _SET = "Set";
	static String _BAG = "Bag";
	static String _SEQ = "Sequence";
	static String _INC = "includes";
	static String _COUNT = "count";
	static String _INCALL = "includesAll";
	static String _ISEMP = "isEmpty";
	static String _NOTEMP = "notEmpty";
	static String _SUM = "sum";
	static String _AVG = "avg";
	static String _MAVG = "mavg";
	static String _EXISTS = "exists";
	static String _FORALL = "forAll";
	static String _IT = "iterate";
	static String _UNION = "union";
	static String _INTER = "intersection";
	static String _INCING = "including";
	static String _EXING = "excluding";
	static String _SYMDIF = "symmetricDifference";
	static String _SELECT = "select";
	static String _REJECT = "reject";
	static String _COLLECT = "collect";
	static String _ASSEQ = "asSequence";
	/**
	 * Unlike most entries, this one is a full signature with spaces and parentheses, so a
	 * comparison with it succeeds only on that exact spaced text.
	 */
	static String _ASSSEQ = "asSequence ( String , Boolean )";
	static String _ASBAG = "asBag";
	static String _ASSET = "asSet";
	static String _APPEND = "append";
	static String _PREPEND = "prepend";
	static String _SUBSEQ = "subSequence";
	static String _AT = "at";
	static String _1ST = "first";
	static String _LAST = "last";
	static String _DOT = ".";
	public static String _ARROW = "->";
	public static String _LP = "(";
	public static String _RP = ")";
	static String _LB = "#";
	static String _AMP = "&";
	static String _COMMA = ",";
	public static String _LCB = "{";
	public static String _RCB = "}";
	public static String _LBK = "[";
	public static String _RBK = "]";
	static String _RNGOP = "..";
	static String _DECOP = ":";
	static String _PATHOP = "::";
	static String _QUOTE = "'";
	static String _TIMEAT = "@";
	static String _DECSEP = "|";
	static String _INFO = "postInfo";
	static String _WARN = "postWarning";
	static String _ERROR = "postError";
	static String _VIOLATION = "postViolation";
	static String _NEW = "new";
	static String _NEWUNIQUE = "newUnique";
	static String _DEST = "remove";
	static String _OTHER = "other";
	static String _POST = "post";
	static String _INFOTHEN = "Info";
	static String _WARNTHEN = "Warning";
	static String _VIOTHEN = "Violation";
	public static String _TRUE = "true";
	public static String _FALSE = "false";
	/**
	 * These are the single-letter spellings of true and false. The static block adds them, and
	 * their lower-case forms, to the pseudo-entity set.
	 */
	public static String _TRUE_OLD = "T";
	public static String _FALSE_OLD = "F";
	static String _X = "X";
	static String _x = "x";
	static String _EXPRSEP = ";";
	static String _ASSERT = "assert";
	static String _RETRACT = "retract";
	static String _VAR = "?";
	static String _NULL = "null";
	static String _NOTNULL = "notnull";
	static String _TODAY = "today";
	static String _NOW = "now";
	static String _IN = "in";
	static String _CELLVALUE = "cellValue";
	/**
	 * Built once at class initialisation from the current values of the listed names, so a later
	 * reassignment of a name does not change this array.
	 */
	static String[] _RESERVED = { _INVALID, _INTEGER, _REAL, _STRING, _BOOLEAN,
		_OCLEXPR, _OCLTYPE, _OCLANY, _NAME, _ATTRS, _ASSOCENDS, _OPS,
		_SUPERTYPES, _ALLSUPERTYPES, _ALLINST, _OCLT, _ISKIND, _ISTYPE, _ASTYPE,
		_EVALTYPE, _EQ, _NEQ, _LT, _GT, _LTEQ, _GTEQ, _PLUS, _MINUS, _MULT,
		_DIVIDE, _EXP, _ABS, _FLOOR, _MAX, _MIN, _DIV, _MOD, _SIZE, _CONCAT,
		_TOUP, _TOLOW, _SUBSTR, _OR, _XOR, _AND, _NOT, _IMP, _IF, _THEN, _ELSE,
		_ENDIF, _COLLECTION, _SET, _BAG, _SEQ, _INC, _COUNT, _INCALL, _ISEMP,
		_NOTEMP, _SUM, _EXISTS, _FORALL, _IT, _UNION, _INTER, _INCING, _EXING,
		_SYMDIF, _SELECT, _REJECT, _COLLECT, _ASSEQ, _ASBAG, _ASSET, _APPEND,
		_PREPEND, _SUBSEQ, _AT, _1ST, _LAST, _DOT, _ARROW, _LP, _RP, _LB,
		_AMP, _COMMA, _LCB, _RCB, _LBK, _RBK, _RNGOP, _DECOP, _PATHOP, _QUOTE,
		_TIMEAT, _DECSEP, _INFO, _WARN, _ERROR, _VIOLATION, _NEW, _NEWUNIQUE,
		_DEST, _OTHER, _POST, _INFOTHEN, _WARNTHEN, _VIOTHEN, _TRUE, _FALSE,
		_EXPRSEP, _ASSERT, _RETRACT, _VAR, _NULL, _NOTNULL, _TODAY, _NOW,
		_TRUE_OLD, _FALSE_OLD, _IN, _CELLVALUE };
	// enums
	static final int _iINVALID = 0;
	/**
	 * The integer codes run one after another, from 0 for _iINVALID to 120 for _iCELLVALUE, and
	 * each value is used once.
	 */
	static final int _iINTEGER = 1;
	static final int _iREAL = 2;
	static final int _iSTRING = 3;
	static final int _iBOOLEAN = 4;
	static final int _iOCLEXPR = 5;
	static final int _iOCLTYPE = 6;
	static final int _iOCLANY = 7;
	static final int _iNAME = 8;
	static final int _iATTRS = 9;
	static final int _iASSOCENDS = 10;
	static final int _iOPS = 11;
	static final int _iSUPERTYPES = 12;
	static final int _iALLSUPERTYPES = 13;
	static final int _iALLINST = 14;
	static final int _iOCLT = 15;
	static final int _iOSKIND = 16;
	static final int _iISTYPE = 17;
	static final int _iASTYPE = 18;
	static final int _iEVALTYPE = 19;
	static final int _iEQ = 20;
	static final int _iNEQ = 21;
	static final int _iLT = 22;
	static final int _iGT = 23;
	static final int _iLTEQ = 24;
	static final int _iGTEQ = 25;
	static final int _iPLUS = 26;
	static final int _iMINUS = 27;
	static final int _iMULT = 28;
	static final int _iDIVIDE = 29;
	static final int _iEXP = 30;
	static final int _iABS = 31;
	static final int _iFLOOR = 32;
	static final int _iMAX = 33;
	static final int _iMIN = 34;
	static final int _iDIV = 35;
	static final int _iMOD = 36;
	static final int _iSIZE = 37;
	static final int _iCONCAT = 38;
	static final int _iTOUP = 39;
	static final int _iTOLOW = 40;
	static final int _iSUBSTR = 41;
	static final int _iOR = 42;
	static final int _iXOR = 43;
	static final int _iAND = 44;
	static final int _iNOT = 45;
	static final int _iIMP = 46;
	static final int _iIF = 47;
	static final int _iTHEN = 48;
	static final int _iELSE = 49;
	static final int _iENDIF = 50;
	static final int _iCOLLECTION = 51;
	static final int _iSET = 52;
	static final int _iBAG = 53;
	static final int _iSEQ = 54;
	static final int _iINC = 55;
	static final int _iCOUNT = 56;
	static final int _iINCALL = 57;
	static final int _iISEMP = 58;
	static final int _iNOTEMP = 59;
	static final int _iSUM = 60;
	static final int _iEXISTS = 61;
	static final int _iFORALL = 62;
	static final int _iIT = 63;
	static final int _iUNION = 64;
	static final int _iINTER = 65;
	static final int _iINCING = 66;
	static final int _iEXING = 67;
	static final int _iSYMDIF = 68;
	static final int _iSELECT = 69;
	static final int _iREJECT = 70;
	static final int _iCOLLECT = 71;
	static final int _iASSEQ = 72;
	static final int _iASBAG = 73;
	static final int _iASSET = 74;
	static final int _iAPPEND = 75;
	static final int _iPREPEND = 76;
	static final int _iSUBSEQ = 77;
	static final int _iAT = 78;
	static final int _i1ST = 79;
	static final int _iLAST = 80;
	static final int _iDOT = 81;
	static final int _iARROW = 82;
	static final int _iLP = 83;
	static final int _iRP = 84;
	static final int _iLB = 85;
	static final int _iAMP = 86;
	static final int _iCOMMA = 87;
	static final int _iLCB = 88;
	static final int _iRCB = 89;
	static final int _iLBK = 90;
	static final int _iRBK = 91;
	static final int _iRNGOP = 92;
	static final int _iDECOP = 93;
	static final int _iPATHOP = 94;
	static final int _iQUOTE = 95;
	static final int _iTIMEAT = 96;
	static final int _iDECSEP = 97;
	static final int _iINFO = 98;
	static final int _iWARN = 99;
	static final int _iERROR = 100;
	static final int _iVIOLATION = 101;
	static final int _iNEW = 102;
	static final int _iDEST = 103;
	static final int _iOTHER = 104;
	static final int _iPOST = 105;
	static final int _iINFOTHEN = 106;
	static final int _iWARNTHEN = 107;
	static final int _iVIOTHEN = 108;
	static final int _iTRUE = 109;
	static final int _iFALSE = 110;
	static final int _iEXPRSET = 111;
	static final int _iASSERT = 112;
	static final int _iRETRACT = 113;
	static final int _iVAR = 114;
	static final int _iNULL = 115;
	static final int _iNOTNULL = 116;
	static final int _iTODAY = 117;
	static final int _iNOW = 118;
	static final int _iIN = 119;
	static final int _iCELLVALUE = 120;
	// character constants
	static final char _cALIAS = '&';
	/**
	 * Single-character forms of some symbols. Here '#' is _cENUM and _cLB and _cRB are the square
	 * brackets, whereas the string _LB is '#'.
	 */
	static final char _cENUM = '#';
	static final char _cTIMEAT = '@';
	static final char _cLP = '(';
	static final char _cRP = ')';
	static final char _cLB = '[';
	static final char _cRB = ']';
	static final char _cVAR = '?';
	// string constants
	static final String _ASGN = "=";
	/**
	 * These separators are final, unlike the names above, and _ASGN has the same text as _EQ.
	 */
	static final String _VALSEP = ",";
	static final String cstrOCLCOLLECTION = "CcGenericCollection";
	static final String cstrOCLSEQUENCE = "CcGenericSequence";
	static final String cstrOCLSET = "CcGenericSet";
	static final String cstrOCLBAG = "CcGenericBag";
	// static hashsets
	static HashSet _PSEUDO_ENTITIES = new HashSet();
	/**
	 * These two stay null until the static block creates them, so nothing may read them before
	 * class initialisation finishes.
	 */
	static HashSet _BOOLEAN_ENTITIES;
	static HashSet _VALID_NAMES;
	// other strings
	static String cstrSORTEDBY = "sortedBy";
	static String cstrSORTEDBYDESC = "sortedByDesc";

	static {
		// Fills the pseudo-entity set with the three severity words, both spellings of true and
		// false, and X and x.
		_PSEUDO_ENTITIES.add(_INFOTHEN);
		_PSEUDO_ENTITIES.add(_WARNTHEN);
		_PSEUDO_ENTITIES.add(_VIOTHEN);
		_PSEUDO_ENTITIES.add(_TRUE);
		_PSEUDO_ENTITIES.add(_FALSE);
		_PSEUDO_ENTITIES.add(_TRUE_OLD);
		// Also adds "t" and "f", so the lower-case single letters count as pseudo entities, while
		// the boolean set below holds only the upper-case "T" and "F".
		_PSEUDO_ENTITIES.add(_TRUE_OLD.toLowerCase());
		_PSEUDO_ENTITIES.add(_FALSE_OLD);
		_PSEUDO_ENTITIES.add(_FALSE_OLD.toLowerCase());
		_PSEUDO_ENTITIES.add(_X);
		_PSEUDO_ENTITIES.add(_x);
		// An initial capacity of 2 is only a sizing hint; the set grows to hold all four values.
		_BOOLEAN_ENTITIES = new HashSet(2);
		_BOOLEAN_ENTITIES.add(_TRUE);
		_BOOLEAN_ENTITIES.add(_FALSE);
		_BOOLEAN_ENTITIES.add(_TRUE_OLD);
		_BOOLEAN_ENTITIES.add(_FALSE_OLD);
		// Words added here pass isValidName, while other reserved words such as then or and do
		// not.
		_VALID_NAMES = new HashSet();
		_VALID_NAMES.add(_NULL);
		_VALID_NAMES.add(_NOTNULL);
		_VALID_NAMES.add(_OTHER);
		_VALID_NAMES.add(_IF);
		_VALID_NAMES.add(_ELSE);
		_VALID_NAMES.add(_ENDIF);
		_VALID_NAMES.add(_TODAY);
		_VALID_NAMES.add(_NOW);
		_VALID_NAMES.add(_IN);
		_VALID_NAMES.add(_CELLVALUE);
	}

	/**
	 * Exact, case-sensitive lookup: "true" is a pseudo entity but "True" is not. A null argument
	 * gives false, since HashSet accepts null lookups.
	 */
	static boolean isPseudoEntity(String astrEntity) {
		return _PSEUDO_ENTITIES.contains(astrEntity);
	}

	/**
	 * Exact lookup in the valid-name set, so "if" passes and "If" fails.
	 */
	static boolean isValidName(String astrName) {
		return _VALID_NAMES.contains(astrName);
	}

	/** is this token a symbol? */
	static boolean isSymbol(String astr) {
		// Compares the token with nine one-character symbols by exact match. "?" and "-" share
		// their text with _VAR and _MINUS, while a longer token such as "->" or "::" returns
		// false.
		if (astr == null) {
			return false;
		} else if (astr.equals(".")) {
			return true;
		} else if (astr.equals(";")) {
			return true;
		} else if (astr.equals(":")) {
			return true;
		} else if (astr.equals(",")) {
			return true;
		} else if (astr.equals("?")) {
			return true;
		} else if (astr.equals("!")) {
			return true;
		} else if (astr.equals("%")) {
			return true;
		} else if (astr.equals("/")) {
			return true;
		} else if (astr.equals("-")) {
			return true;
		}
		return false;
	}

	/** is this token a boolean entity? */
	static boolean isBooleanEntity(String astrEntity) {
		// True only for exactly "true", "false", "T" and "F", so "t", "f" and "TRUE" give false.
		return _BOOLEAN_ENTITIES.contains(astrEntity);
	}

	/**
	 *  Validate parameters, first against class type names, then against primitive type names.
	 *
	 */
	static boolean validateParams(java.lang.Class aClass, String astrMethod, OclFeatureCallParameters aParams) {
		// The class pass runs first and the primitive pass runs only when the first finds no
		// match; true from either pass is enough.
		return validateParams(aClass, astrMethod, aParams, true)
		|| validateParams(aClass, astrMethod, aParams, false);
	}

	/**
	 * Check whether aClass declares a method named astrMethod whose parameter types match aParams.
	 * Returns true when aClass or astrMethod is null.
	 */
	static boolean validateParams(java.lang.Class aClass, String astrMethod, OclFeatureCallParameters aParams, boolean abClass) {
		// With no class or no method name there is nothing to check against, so the call counts as
		// valid. getValidMethod returns null in the same case.
		if ((aClass == null) || (astrMethod == null)) {
			return true;
		}

		// A null parameter object is handled as a call with no arguments.
		if (aParams == null) {
			aParams = new OclFeatureCallParameters(null);
		}
		int liSize;
		// A missing parameter list at either level also means zero arguments, so only methods with
		// no parameters can match.
		if (aParams.iobjParmL == null) {
			liSize = 0;
		} else if (aParams.iobjParmL.iobjParmList == null) {
			liSize = 0;
		} else {
			liSize = aParams.iobjParmL.iobjParmList.length;
		}

		// Converts each argument's evaluation type once, with the same converter applied below to
		// the parameter names, so both sides are compared in the same form.
		String[] larrParamTypes = new String[liSize];
		for (int i = 0; i < liSize; i++) {
			if (abClass) { // Class name
				larrParamTypes[i] = convertTypeClass(aParams.iobjParmL.iobjParmList[i]
				                                                                     .evaluationType());
			} else { // Primitive name
				larrParamTypes[i] = convertTypePrimitive(aParams.iobjParmL.iobjParmList[i]
				                                                                        .evaluationType());
			}
		}

		// getDeclaredMethods returns only the methods declared in aClass itself, not inherited
		// ones, and in no fixed order.
		Method[] larrMethods = aClass.getDeclaredMethods();

		for (int i = 0; i < larrMethods.length; i++) {
			// Only public methods with exactly this name qualify, and each overload is tried in
			// turn.
			if (larrMethods[i].getName().equals(astrMethod) && java.lang.reflect.Modifier.isPublic(larrMethods[i].getModifiers())) {
				java.lang.Class[] larrParamClass = larrMethods[i].getParameterTypes();
				// The type names must be equal as strings, so a parameter declared as a supertype
				// such as java.lang.Object does not accept a String argument.
				if (liSize == larrParamClass.length) {
					boolean lbValid = true; // assume the method signature matches, until we prove otherwise
					for (int j = 0; (lbValid && (j < liSize)); j++) {
						// Example in the class pass: an argument of type "Integer" and a parameter
						// of type java.math.BigInteger both become "com.dradaza.crml.BigInteger"
						// and match. In the primitive pass, "Integer" becomes "int", which equals
						// the name of an int parameter.
						String lstrClassName = abClass ? convertTypeClass(larrParamClass[j].getName()) : convertTypePrimitive(larrParamClass[j].getName());
						if (!larrParamTypes[j].equals(lstrClassName)) {
							lbValid = false; // yes it does not match, end of loop
						}
					}
					if (lbValid) {
						return true;
					}
				}
			}
		}
		// No public declared method matched in this pass.
		return false;
	}

	/**
	 * getValidMethod     Get the valid method corresponding to method-name and parameters.
	 *
	 */
	static java.lang.reflect.Method getValidMethod(java.lang.Class aClass, String astrMethod, OclFeatureCallParameters aParams) {
		// Example: for an argument of type "Integer" and a method calc(int), the class pass
		// compares "com.dradaza.crml.BigInteger" with "int" and fails. The primitive pass then
		// runs, where both sides are "int", and calc is returned. A calc(java.math.BigInteger)
		// would have been found by the class pass first.
		java.lang.reflect.Method lMethod = getValidMethod(aClass, astrMethod,
			aParams, true);
		if (lMethod == null) {
			lMethod = getValidMethod(aClass, astrMethod, aParams, false);
		}
		return lMethod;
	}

	// Get the type of the method parameter at the position of the cellValue argument
	static String getCellValueType(java.lang.Class aClass, String astrMethod, OclFeatureCallParameters aParms) {
		// Falls back to the call with abClass false only when the first call returns null.
		String lstrType = getCellValueType(aClass, astrMethod, aParms, true);
		if (lstrType == null) {
			lstrType = getCellValueType(aClass, astrMethod, aParms, false);
		}
		return lstrType;
	}

	/**
	 * Finds the position of the cellValue argument and returns the rule type name of the parameter
	 * at that position. The type comes from the first declared method with the given name that has
	 * such a parameter and whose type convertType recognises.
	 */
	static String getCellValueType(java.lang.Class aClass, String astrMethod, OclFeatureCallParameters aParams, boolean abClass) {
		// A null class, method name, parameter object or parameter list gives null.
		if ((aClass == null) || (astrMethod == null) || (aParams == null)
			|| (aParams.iobjParmL == null)
			|| (aParams.iobjParmL.iobjParmList == null)) {
			return null;
		}

		int liSize = aParams.iobjParmL.iobjParmList.length;
		int liIdx = -1;
		// When more than one argument is a cellValue, the last one wins because the loop keeps
		// overwriting liIdx. With none, liIdx stays -1 and no method qualifies.
		for (int i = 0; i < liSize; i++) {
			if (aParams.iobjParmL.iobjParmList[i].isCellValue()) {
				liIdx = i;
			}
		}

		java.lang.reflect.Method[] larrMethods = aClass.getDeclaredMethods();
		for (int i = 0; i < larrMethods.length; i++) {
			// Unlike the matchers, this check requires neither a public method nor an equal
			// parameter count, only enough parameters to reach liIdx.
			if (liIdx >= 0 && larrMethods[i].getName().equals(astrMethod)
				&& (larrMethods[i].getParameterTypes().length > liIdx)){
				String lstrType = larrMethods[i].getParameterTypes()[liIdx]
				                                                     .getName();
				// Example: arguments (a, cellValue, b) give liIdx 1. For a method with parameters
				// (String, java.math.BigDecimal, int), "java.math.BigDecimal" becomes "Decimal"
				// and is returned. A type convertType does not know, such as int, gives null, and
				// the loop tries the next method.
				lstrType = convertType(lstrType);
				if (lstrType != null) {
					return lstrType;
				}
			}
		}

		// Either no argument is a cellValue, or no method with that name has a known type at that
		// position.
		return null;
	}

	/**
	 * Uses the same matching as the four-argument validateParams but returns the first matching
	 * public declared method in the pass chosen by abClass, or null if there is none. A null class
	 * or method name also gives null.
	 */
	static java.lang.reflect.Method getValidMethod(java.lang.Class aClass, String astrMethod, OclFeatureCallParameters aParams, boolean abClass) {
		if ((aClass == null) || (astrMethod == null)) {
			return null;
		}

		if (aParams == null) {
			aParams = new OclFeatureCallParameters(null);
		}
		int liSize;
		if (aParams.iobjParmL == null) {
			liSize = 0;
		} else if (aParams.iobjParmL.iobjParmList == null) {
			liSize = 0;
		} else {
			liSize = aParams.iobjParmL.iobjParmList.length;
		}

		String[] larrParamTypes = new String[liSize];
		for (int i = 0; i < liSize; i++) {
			if (abClass) { // Class name
				larrParamTypes[i] = convertTypeClass(aParams.iobjParmL.iobjParmList[i]
				                                                                     .evaluationType());
			} else { // Primitive name
				larrParamTypes[i] = convertTypePrimitive(aParams.iobjParmL.iobjParmList[i]
				                                                                        .evaluationType());
			}
		}

		java.lang.reflect.Method[] larrMethods = aClass.getDeclaredMethods();

		for (int i = 0; i < larrMethods.length; i++) {
			if (larrMethods[i].getName().equals(astrMethod) && java.lang.reflect.Modifier.isPublic(larrMethods[i].getModifiers())) {
				java.lang.Class[] larrParamClass = larrMethods[i].getParameterTypes();
				if (liSize == larrParamClass.length) {
					boolean lbValid = true; // assume the method signature matches, until we prove otherwise
					for (int j = 0; (lbValid && (j < liSize)); j++) {
						String lstrClassName = abClass ? convertTypeClass(larrParamClass[j].getName()) : convertTypePrimitive(larrParamClass[j].getName());
						if (!larrParamTypes[j].equals(lstrClassName)) {
							lbValid = false; // yes it does not match, end of loop
						}
					}
					if (lbValid) {
						// The first match in getDeclaredMethods order is returned, so when two
						// overloads both match, that order decides which one is returned.
						return larrMethods[i]; // Found valid method
					}
				}
			}
		}
		return null;
	}

	/**
	 * Maps rule and boxed type names for the primitive pass: "Integer", "Float", "Double", "Long"
	 * and "Boolean" become primitives, "String" becomes java.lang.String and "DateTime" becomes
	 * java.util.Date. astrType must not be null, since equals is called on it.
	 */
	static String convertTypePrimitive(String astrType) {
		if (astrType.equals("Integer")) {
			return "int";
		} else if (astrType.equals("Float")) {
			return "float";
		} else if (astrType.equals("Double")) {
			return "double";
		} else if (astrType.equals("Long")) {
			return "long";
		} else if (astrType.equals("Boolean")) {
			return "boolean";
		} else if (astrType.equals("String")) {
			return "java.lang.String";
		} else if (astrType.equals("DateTime")) {
			return "java.util.Date";
		}
		// Any other name, including names from getName such as "int" or "java.util.Date", is
		// returned unchanged, so a parameter of that type matches the mapped argument.
		return astrType;
	}

	/**
	 * Maps rule type names and reflection names to one common class name. For example "CcInteger",
	 * "Integer" and "java.math.BigInteger" all become "com.dradaza.crml.BigInteger". Array
	 * entries use the JVM form that Class.getName gives for arrays, so "Date[]" and
	 * "[Ljava.util.Date;" both become "[Lcom.dradaza.crml.OclDate;".
	 */
	static String convertTypeClass(String astrType) {
		if (astrType.equals("String")) {
			return "java.lang.String";
		} else if (astrType.equals("CcString")) {
			return "java.lang.String";
		} else if (astrType.equals("CcDate")) {
			return "java.util.Date";
		} else if (astrType.equals("DateTime")) {
			return "java.util.Date";
		} else if (astrType.equals("Integer")) {
			return "com.dradaza.crml.BigInteger";
		} else if (astrType.equals("Decimal")) {
			return "com.dradaza.crml.BigDecimal";
		} else if (astrType.equals("CcInteger")) {
			return "com.dradaza.crml.BigInteger";
		} else if (astrType.equals("CcDecimal")) {
			return "com.dradaza.crml.BigDecimal";
		} else if (astrType.equals("java.math.BigInteger")) {
			return "com.dradaza.crml.BigInteger";
		} else if (astrType.equals("java.math.BigDecimal")) {
			return "com.dradaza.crml.BigDecimal";
		} else if (astrType.equals("Decimal[]")) {
			return "[Lcom.dradaza.crml.BigDecimal;";
		} else if (astrType.equals("Integer[]")) {
			return "[Lcom.dradaza.crml.BigInteger;";
		} else if (astrType.equals("String[]")) {
			return "[Ljava.lang.String;";
		} else if (astrType.equals("Date[]")) {
			return "[Lcom.dradaza.crml.OclDate;";
		} else if (astrType.equals("[Ljava.math.BigInteger;")) {
			return "[Lcom.dradaza.crml.BigInteger;";
		} else if (astrType.equals("[Ljava.math.BigDecimal;")) {
			return "[Lcom.dradaza.crml.BigDecimal;";
		} else if (astrType.equals("[Ljava.util.Date;")) {
			return "[Lcom.dradaza.crml.OclDate;";
		}else if (astrType.equals("Integer")) {
			return "java.lang.Integer";
		}else if (astrType.equals("Float")) {
			return "java.lang.Float";
		}else if (astrType.equals("Double")) {
			return "java.lang.Double";
		}else if (astrType.equals("Long")) {
			return "java.lang.Long";
		}else if (astrType.equals("Boolean")) {
			return "java.lang.Boolean";
		}
		return astrType;
	}

	/**
	 * Turns a Java class name from reflection into a rule type name. The integer classes become
	 * "Integer", and the decimal and floating-point classes become "Decimal".
	 */
	static String convertType(String astrType) {
		if (astrType.equals("java.lang.String")) {
			return "String";
		} else if (astrType.equals("java.lang.Boolean")) {
			return "Boolean";
		} else if (astrType.equals("com.dradaza.crml.BigInteger")) {
			return "Integer";
		} else if (astrType.equals("java.math.BigInteger")) {
			return "Integer";
		} else if (astrType.equals("java.lang.Long")) {
			return "Integer";
		} else if (astrType.equals("java.lang.Integer")) {
			return "Integer";
		} else if (astrType.equals("com.dradaza.crml.BigDecimal")) {
			return "Decimal";
		} else if (astrType.equals("java.math.BigDecimal")) {
			return "Decimal";
		}else if (astrType.equals("java.lang.Double")) {
			return "Decimal";
		}else if (astrType.equals("java.lang.Float")) {
			return "Decimal";
		}else if (astrType.equals("java.util.Date")) {
			return "DateTime";
		}else if (astrType.equals("java.sql.Timestamp")) {
			return "DateTime";
		}else if (astrType.equals("com.dradaza.crml.OclDate")) {
			// OclDate gets its own name, separate from java.util.Date and java.sql.Timestamp,
			// which both give "DateTime".
			return "Date Only";
		}
		// Any other name, including primitives such as int, gives null, which getCellValueType
		// treats as no usable type.
		return null;
	}



}
