/*
 * Maps a multiplicative operator symbol to an index, iiType, which selects its text from three
 * parallel tables: the OCL symbol, the Java method name used in chained calls, and the query
 * symbol.
 */
package com.dradaza.crml;

public class OclMultiplyOperator
{
  public static final String _INVALID     = "INVALID";
  public static final String _MULT        = "*";
  public static final String cBMULT       = "multiply";
  public static final String _DIV         = "/";
  public static final String _IDIV        = "div";
  public static final String cBDIV        = "divide";
  public static final String _MOD         = "mod";
  public static final String cBMOD        = "mod";
  public static final String _EXP         = "**";
  /**
   * Table order matches the _i constants, with the invalid entry at index 0.
   */
  public static final String[] _MULTOPS   = new String[] {_INVALID, _MULT, _DIV, _IDIV, _MOD, _EXP};

  public static final String _IMOD        = "%";
  public static final String _IEXP        = "StrictMath.pow(";
  /**
   * Query forms: div shares "/" with ordinary division, mod becomes "%", and power maps to a
   * StrictMath.pow( call prefix.
   */
  public static final String[] _IMULTOPS  = new String[] {_INVALID, _MULT, _DIV, _DIV, _IMOD, _IEXP};

  public static final String cBEXP = "pow";
  /**
   * Java method names: both division operators map to divide.
   */
  public static final String[] cBMULTOPS = new String[] {_INVALID, cBMULT, cBDIV, cBDIV, cBMOD, cBEXP};
  
  public static final int _iINVALID   = 0;
  public static final int _iMULT      = 1;
  public static final int _iDIV       = 2;
  public static final int _iIDIV      = 3;
  public static final int _iMOD       = 4;
  public static final int _iEXP       = 5;

  // index into the operator tables
  public int iiType;

  /**
   * Scans indices 1 to 5 so "INVALID" is never accepted; the match is case-sensitive, while the
   * constructor ignores case, so "DIV" builds a div operator yet is not reported as an operator
   * here.
   */
  public static boolean isOperator( String astrOp )
  {
    for( int i=1; i<6; i++ )
      if( astrOp.equals( _MULTOPS[i] ) )
        return true;
    return false;
  }

  /**
   * A symbol that matches none of the five leaves iiType at its default 0, the invalid index.
   */
  public OclMultiplyOperator( String astrOp )
  {
    if( astrOp.equalsIgnoreCase( _MULT ) )
      iiType = _iMULT;
    else if( astrOp.equalsIgnoreCase( _DIV ) )
    	iiType = _iDIV;
    else if( astrOp.equalsIgnoreCase( _IDIV ) )
    	iiType = _iIDIV;
    else if( astrOp.equalsIgnoreCase( _MOD ) )
      iiType = _iMOD;
    else if( astrOp.equalsIgnoreCase( _EXP ) )
      iiType = _iEXP;
  }

  /**
   * Copies by rendering to the OCL symbol and parsing it back, which also keeps the invalid index,
   * since "INVALID" matches no symbol.
   */
  public Object clone()
  {
    return new OclMultiplyOperator( toString() );
  }

  public String toString()
  {
    return _MULTOPS[iiType];
  }

  public String toJavaString() throws CcJavaException
  {
    return cBMULTOPS[iiType];
  }

  public String toQueryString()
  {
    return _IMULTOPS[iiType];
  }

}
