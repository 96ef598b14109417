/*
 * Holds the string constants the package uses for rule XML and for keyword and type names. The
 * constants are namespace declaration names with their URIs, unprefixed attribute names, qualified
 * element names under the crml and ocl prefixes, and keyword and type names. Every field is a
 * package-visible static final String, so the class carries no state of its own and, being final,
 * cannot be subclassed. Element names include their prefix text, so each value is a full qualified
 * name. Changing a prefix here means changing every element name that carries it as well.
 */
package com.dradaza.crml;

public final class CrmlConst

{

	/**
	 * Each namespace is given as a pair: the xmlns attribute name and the URI that goes with it.
	 */
	static final String _strCRMLNS = "xmlns:crml";
	static final String _strCRMLURI = "http://www.dradaza.com/xml/crml/1.0";

	static final String _strOCLNS = "xmlns:ocl";
	static final String _strOCLURI = "http://www.dradaza.com/xml/ocl/1.0";

	/**
	 * Attribute names carry no prefix, unlike the element names below.
	 */
	static final String _strID = "id";
	static final String _strCORTICONNAME = "dradazaName";
	static final String _strIDREF = "idref";
	static final String _strTYPE = "type";
	static final String _strNAMEATTR = "name";
	static final String _strSIZEATTR = "size";
	/**
	 * Attribute names for left and right inclusiveness, kept as a pair.
	 */
	static final String _strLINCATTR = "leftInclusive";
	static final String _strRINCATTR = "rightInclusive";

	/**
	 * Element names in the crml namespace, each written with its crml: prefix.
	 */
	static final String _strDRADAZA = "crml:dradaza";
	static final String _strPRECONDS = "crml:preconditions";
	static final String _strNRULES = "crml:nrules";
	static final String _strNRULE = "crml:nrule";
	static final String _strBRSTMT = "crml:brStatement";
	static final String _strCONDS =  "crml:conditions";
	static final String _strCOND = "crml:condition";
	static final String _strVALS = "crml:values"; 
	static final String _strACTS = "crml:actions";
	static final String _strACT = "crml:action";
	static final String _strRULES = "crml:rules";
	static final String _strRULE = "crml:rule";
	static final String _strIF = "crml:if";
	static final String _strIFC = "crml:ifCell";
	static final String _strCONDLNK = "crml:conditionLink";
	static final String _strVALLINK = "crml:valueLink";
	static final String _strTHEN = "crml:then";
	static final String _strTHENC = "crml:thenCell";
	static final String _strACTLNK = "crml:actionLink";
	static final String _strOVRDS = "crml:overrides";		
	static final String _strOVRD = "crml:override";		
	static final String _strENTITY = "crml:entity";
	static final String _strENTITYATTR = "crml:entityAttribute";
	static final String _strENTITYMETHOD = "crml:entityMethod";
	static final String _strVARIABLE = "crml:variable";
	static final String _strENTITYNAME = "crml:entityName";

	/**
	 * Element names in the ocl namespace, including one per expression level such as logical,
	 * relational, additive, multiplicative, unary, postfix and primary, the same levels as the Ocl
	 * expression classes.
	 */
	static final String _strEXPR = "ocl:expression";
	static final String _strLEXPR = "ocl:logicalExpression";
	static final String _strREXPR = "ocl:relationalExpression";
	static final String _strAEXPR = "ocl:additiveExpression";
	static final String _strMEXPR = "ocl:multiplicativeExpression";
	static final String _strUEXPR = "ocl:unaryExpression";
	static final String _strUOP = "ocl:unaryOperator";
	static final String _strPFEXPR = "ocl:postfixExpression";
	static final String _strPEXPR = "ocl:primaryExpression";
	static final String _strLCOLL = "ocl:literalCollection";
	static final String _strCKIND = "ocl:collectionKind";
	static final String _strELIST = "ocl:expressionList";
	static final String _strRNGEXPR = "ocl:rangeExpression";
	static final String _strLIT = "ocl:literal";
	static final String _strSTR = "ocl:string";
	static final String _strNUM = "ocl:number";
	static final String _strENUM = "ocl:enum";
	static final String _strFCALL = "ocl:featureCall";
	static final String _strPNAME = "ocl:pathName";
	static final String _strTNAME = "ocl:typeName";
	static final String _strNAME = "ocl:name";
	static final String _strTEXPR = "ocl:timeExpression";
	static final String _strQLFRS = "ocl:qualifiers";
	static final String _strAPLIST = "ocl:actualParameterList";
	static final String _strFCPARMS = "ocl:featureCallParameters";
	static final String _strDECL = "ocl:declarator";
	static final String _strSTSPEC = "ocl:simpleTypeSpecifier";
	static final String _strPTNAME = "ocl:pathTypeName";
	static final String _strETYPE = "ocl:enumerationType";
	static final String _strIFEXPR = "ocl:ifExpression";
	static final String _strDOT = "ocl:dot";
	static final String _strARROW = "ocl:arrow";
	static final String _strMOP = "ocl:multiplyOperator";
	static final String _strAOP = "ocl:addOperator";
	static final String _strROP = "ocl:relationalOperator";
	static final String _strLOP = "ocl:logicalOperator";
	static final String _strASGNEXPR = "ocl:assignmentExpression";
	static final String _strUREXPR = "ocl:unaryRelationalExpression";
	static final String _strCEXPR = "ocl:compoundExpression";
	static final String _strALIAS = "ocl:alias";
	/**
	 * Uses the crml prefix even though it sits among the ocl names.
	 */
	static final String _strIFCPR = "crml:ifCellPrefix";
	static final String _strDATE = "ocl:date";

	
	//keywords
	static final String TODAY = "today";
	static final String DATE = "DateTime";
	static final String NOW = "now";
	static final String IN = "in";
	static final String CELLVALUE = "cellValue";
	static final String BYTE = "Byte";
	static final String PBYTE = "byte";
	static final String SHORT = "Short";
	static final String PSHORT = "short";
	static final String INTEGER = "Integer";
	static final String PINTEGER = "int";
	static final String LONG = "Long";
	static final String PLONG = "long";
	static final String FLOAT = "Float";
	static final String PFLOAT = "float";
	static final String DOUBLE = "Double";
	static final String PDOUBLE = "double";
	/**
	 * BIGINTEGER holds the same text as INTEGER, so the two cannot be told apart by value.
	 */
	static final String BIGINTEGER = "Integer";
	static final String BIGDECIMAL = "Decimal";
	/**
	 * A name prefix ending in an underscore.
	 */
	static final String cAUTORULE = "Complement_";
	static final String STRING = "String";
	static final String BOOLEAN = "Boolean";
	static final String PBOOLEAN = "boolean";	
	static final String OBJECT = "Object";
}
