package com.dradaza.util;

/**
 * This class has a collection of public constant values which may be used for
 * any name mapping class. <br>
 */
public class CcNameMappingConst {
	/** Vocabulary name. */
	public static final int _iVOCAB_NAME = 1;
	/** CRML or Rulesheet name. */
	public static final int _iCRML_NAME = 2;
	/** Generic Java object name. */
	public static final int _iOBJECT_NAME = 3;
	/** XML Name. */
	public static final int _iXML_NAME = 4;
	/** Extended name. */
	public static final int _iEXTENDED_NAME = 5;
	/** Extended association name. */
	public static final int _iEXTENDED_ASSOC_NAME = 6;
	/** Getter name. */
	public static final int _iGETTER_NAME = 7;
	/** Setter name. */
	public static final int _iSETTER_NAME = 8;
	/** Remover name. */
	public static final int _iREMOVER_NAME = 9;
	/** Null-setter name. */
	public static final int _iNULLSET_NAME = 10;
	/** Factory name. */
	public static final int _iFACTORY_NAME = 11;
	/** Class name. */
	public static final int _iCLASS_NAME = 12;
	/** JNDI name. */
	public static final int _iJNDI_NAME = 13;
	/** EJB Home interface name. */
	public static final int _iHOME_NAME = 14;
	/** Extended id. */
	public static final int _iEXTENDED_ID = 15;
	/** Type of Normal. */
	public static final int _iNORMAL = 100;
	/** Type of Extended. */
	public static final int _iEXTENDED = 101;
	/** Type of Temporal. */
	public static final int _iTEMPORAL = 102;
	/** Type of Transient. */
	public static final int _iTRANSIENT = 103;
	/** Target of Generic. */
	public static final int ciGENERIC = 1000;
	/** Target of Object. */
	public static final int ciOBJECT = 1001;
	/** Target of EJB. */
	public static final int ciEJB = 1002;
	/** Target of Generic. */
	public static final String cstrGENERIC = "CcGeneric";
	/** Target of Object. */
	public static final String cstrOBJECT = "Object";
	/** Target of EJB. */
	public static final String cstrEJB = "EJB";
	/** Type of Normal. */
	public static final String cstrNORMAL = "Normal";
	/** Type of Extended. */
	public static final String cstrEXTENDED = "Extended";
	/** Type of Transient. */
	public static final String cstrTRANSIENT = "Transient";
	/** Type of Temporal. */
	public static final String cstrTEMPORAL = "Temporal";

}
