/*
 * Maps OCL operator resource keys to operator strings and back, asking CcMasterBundle first and
 * falling back to a built-in 15-row table of key and CrmlParserConst value pairs. Both lookups
 * return null for null, empty or unmatched input. translateOclOperatorFromBase chains them: it
 * finds the key for an operator in base form, then resolves that key in the current form, and
 * returns the input unchanged if either step fails. A separate shared Vector lists operator values
 * in the order format processing needs.
 */
package com.dradaza.util;

import com.dradaza.crml.CrmlParserConst;
import com.dradaza.i18n.util.CcMasterBundle;

import java.util.MissingResourceException;
import java.util.Vector;

public class CcOclOperatorLookup{
	//  THIS FIRST SECTION DEALS WITH OCL OPERATOR LOOKUP DATA ...
	private static String cstrArrOclOperatorLookup[][] = buildOclOperatorLookup() ;
	private static String[][] buildOclOperatorLookup() {
		// Sized for exactly the 15 rows assigned below, so adding an operator means raising this
		// count or the new assignment throws ArrayIndexOutOfBoundsException.
		String[][] lstrArrOclOperatorLookup = new String[15][2] ;
		// GROUP 1 ...
		lstrArrOclOperatorLookup[0][0] = "OCL_OPERATOR_EQUAL_KEY" ;
		lstrArrOclOperatorLookup[0][1] = CrmlParserConst._EQ ;
			lstrArrOclOperatorLookup[1][0] = "OCL_OPERATOR_LTGT_KEY" ;
			lstrArrOclOperatorLookup[1][1] = CrmlParserConst._NEQ ;
		lstrArrOclOperatorLookup[2][0] = "OCL_OPERATOR_PLUS_EQUAL_KEY" ;
		lstrArrOclOperatorLookup[2][1] = CrmlParserConst._PEQ ;
			lstrArrOclOperatorLookup[3][0] = "OCL_OPERATOR_MINUS_EQUAL_KEY" ;
			lstrArrOclOperatorLookup[3][1] = CrmlParserConst._MEQ ;
		lstrArrOclOperatorLookup[4][0] = "OCL_OPERATOR_ASTERISK_EQUAL_KEY" ;
		lstrArrOclOperatorLookup[4][1] = CrmlParserConst._TEQ ;
			lstrArrOclOperatorLookup[5][0] = "OCL_OPERATOR_SLASH_EQUAL_KEY" ;
			lstrArrOclOperatorLookup[5][1] = CrmlParserConst._DEQ ;
		lstrArrOclOperatorLookup[6][0] = "OCL_OPERATOR_LT_KEY" ;
		lstrArrOclOperatorLookup[6][1] = CrmlParserConst._LT ;
			lstrArrOclOperatorLookup[7][0] = "OCL_OPERATOR_GT_KEY" ;
			lstrArrOclOperatorLookup[7][1] = CrmlParserConst._GT ;
		// GROUP 2 ...
		lstrArrOclOperatorLookup[8][0]	= "OCL_OPERATOR_LT_EQUAL_KEY" ;
		lstrArrOclOperatorLookup[8][1] 	=	CrmlParserConst._LTEQ ;
			lstrArrOclOperatorLookup[9][0] = "OCL_OPERATOR_GT_EQUAL_KEY" ;
			lstrArrOclOperatorLookup[9][1] = CrmlParserConst._GTEQ ;
		lstrArrOclOperatorLookup[10][0] = "OCL_OPERATOR_PLUS_KEY" ;
		lstrArrOclOperatorLookup[10][1] = CrmlParserConst._PLUS ;
			lstrArrOclOperatorLookup[11][0] = "OCL_OPERATOR_MINUS_KEY" ;
			lstrArrOclOperatorLookup[11][1] = CrmlParserConst._MINUS ;
		lstrArrOclOperatorLookup[12][0] = "OCL_OPERATOR_ASTERISK_KEY" ;
		lstrArrOclOperatorLookup[12][1] = CrmlParserConst._MULT ;
			lstrArrOclOperatorLookup[13][0] = "OCL_OPERATOR_SLASH_KEY" ;
			lstrArrOclOperatorLookup[13][1] = CrmlParserConst._DIVIDE ;
		lstrArrOclOperatorLookup[14][0] = "OCL_OPERATOR_EXP_KEY" ;
		lstrArrOclOperatorLookup[14][1] = CrmlParserConst._EXP ;
		return lstrArrOclOperatorLookup ;
	}
	public static String getOclOperatorKeyByValue( String astrOclOperatorValue ) {
		return getOclOperatorKeyByValue( astrOclOperatorValue, false ) ;
	}
	/**
	 * abBase selects the base or current form in the bundle; a valid bundle answer wins, otherwise
	 * the table is scanned and the first row whose value matches returns its key, e.g. a value
	 * equal to CrmlParserConst._LT with no bundle hit gives "OCL_OPERATOR_LT_KEY".
	 */
	public static String getOclOperatorKeyByValue( String astrOclOperatorValue, boolean abBase ) {
		// Null and empty input return null before the bundle is consulted.
		if ( astrOclOperatorValue == null ) return null ;
		if ( astrOclOperatorValue.length() < 1 ) return null ;
		//  is this an internationalization key ...
		try {
			String lstrResourceKey
				= CcMasterBundle.getOclOperatorKey( astrOclOperatorValue, abBase ) ;
			if ( CcUtil.isValid(lstrResourceKey) ) return lstrResourceKey ;
		}
		catch ( MissingResourceException mre ){ }
		//  fall back to the built-in lookup table ...
		for ( int li = 0; li < cstrArrOclOperatorLookup.length; li++ ) {
			if ( astrOclOperatorValue.equals(cstrArrOclOperatorLookup[li][1]) )
				return cstrArrOclOperatorLookup[li][0] ;
		}
		return null ;
	}
	public static String getOclOperatorValueByKey( String astrOclOperatorKey ) {
		return getOclOperatorValueByKey( astrOclOperatorKey, false ) ;
	}
	/**
	 * Reverse of getOclOperatorKeyByValue: the key is looked up as a bundle string first, and only
	 * when that is missing or not valid is column 0 of the table matched to return column 1.
	 */
	public static String getOclOperatorValueByKey( String astrOclOperatorKey, boolean abBase ) {
		if ( astrOclOperatorKey == null ) return null ;
		if ( astrOclOperatorKey.length() < 1 ) return null ;
		//  is this an internationalization key ...
		try {
			String lstrOclOperator
				= CcMasterBundle.getString( astrOclOperatorKey, abBase ) ;
			if ( CcUtil.isValid(lstrOclOperator) ) return lstrOclOperator ;
		}
		catch ( MissingResourceException mre ){ }
		//  fall back to the built-in lookup table ...
		for ( int li = 0; li < cstrArrOclOperatorLookup.length; li++ ) {
			if ( astrOclOperatorKey.equals(cstrArrOclOperatorLookup[li][0]) )
				return cstrArrOclOperatorLookup[li][1] ;
		}
		return null ;
	}
	// this will translate an operator in the base form to the current (non-base) form
	public static String translateOclOperatorFromBase( String astrValue ) {
		// Base form is forced here and current form below, so an operator written in the base form
		// comes back in the current one.
		String lstrKey = getOclOperatorKeyByValue( astrValue, true ) ;
		// An operator with no known key is passed through as is rather than lost.
		if ( lstrKey == null ) return astrValue ;
		String lstrResult = getOclOperatorValueByKey( lstrKey, false ) ;
		if ( lstrResult == null ) return astrValue ;
		return lstrResult ;
	}
	//  THIS SECTION DEALS WITH OCL OPERATORS FOR FORMAT PROCESSING ...
	private static Vector cvectOperatorListForFormatProcessing = buildOclOperatorListForFormatProcessing() ;
	/**
	 * Returns the shared Vector itself, so changes a caller makes to it alter the order seen by
	 * every later caller.
	 */
	public static Vector getOclOperatorListForFormatProcessing() { return cvectOperatorListForFormatProcessing ; }
	/**
	 * Compound operators are listed before the single characters they start with or contain, so a
	 * caller matching in list order sees <> and <= before it can split them into <, > or =.
	 */
	private static Vector buildOclOperatorListForFormatProcessing() {
		// these are in an order important to proper string processing ...
		// - please don't modify this order ...
		Vector lvectOperatorValues = new Vector() ;
		lvectOperatorValues.add( CrmlParserConst._NEQ ) ;       //  <>  must be ahead of '=', '<', and '>' ...
		lvectOperatorValues.add( CrmlParserConst._LTEQ ) ;    //  <=  must be ahead of '<' ...
		lvectOperatorValues.add( CrmlParserConst._GTEQ ) ;    //  >=  must be ahead of '>' ...
		lvectOperatorValues.add( CrmlParserConst._PEQ ) ;             //  += ...;  must be ahead of '=' ...
		lvectOperatorValues.add( CrmlParserConst._MEQ ) ;           //  -= ...;  must be ahead of '=' ...
		lvectOperatorValues.add( CrmlParserConst._DEQ ) ;           //  /= ...;  must be ahead of '=' ...
		lvectOperatorValues.add( CrmlParserConst._TEQ ) ;             //  *= ...;  must be ahead of '=' ...
		lvectOperatorValues.add( CrmlParserConst._EXP ) ;
		lvectOperatorValues.add( CrmlParserConst._EQ ) ;
		lvectOperatorValues.add( CrmlParserConst._LT ) ;
		lvectOperatorValues.add( CrmlParserConst._GT ) ;
		lvectOperatorValues.add( CrmlParserConst._PLUS ) ;
		lvectOperatorValues.add( CrmlParserConst._MINUS ) ;
		lvectOperatorValues.add( CrmlParserConst._MULT ) ;
		lvectOperatorValues.add( CrmlParserConst._DIVIDE ) ;
		return lvectOperatorValues ;
	}
}
