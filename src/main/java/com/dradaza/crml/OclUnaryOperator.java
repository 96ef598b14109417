package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;

/**
 * Holds one unary operator as an index in iiType; the _i constants index _UNOPS and _IUNOPS alike,
 * while _PUNOPS covers only indexes 0 to 2.
 */
public class OclUnaryOperator
{
  /**INVALID OclUnaryOperator */
  static final String _INVALID  = "INVALID";
  static final String _NEG = CrmlParserConst._MINUS;
  static final String _NOT = CrmlParserConst._NOT;
  static final String _ASSERT = CrmlParserConst._ASSERT;
  static final String _RETRACT = CrmlParserConst._RETRACT;
  static final String _NEW = CrmlParserConst._NEW;
  static final String _REMOVE = CrmlParserConst._DEST;
  static final String _INOT = "!";

  static final String[] _PUNOPS  = {_INVALID, _NEG, _NOT};
  static final String[] _UNOPS  = {_INVALID, _NEG, _NOT, _NEW, _REMOVE} ;
  static final String[] _IUNOPS  = {_INVALID, _NEG, _INOT, _ASSERT, _RETRACT};

  static final int _iINVALID = 0;
  static final int _iNEG = 1;
  static final int _iNOT = 2;
  static final int _iASSERT = 3;
  static final int _iRETRACT = 4;

  /**
   * Stays 0 (_iINVALID) when the constructor matches no known operator text.
   */
  public int iiType;

  /**
   * Method isOperator.
   * Checks to see if a given operator type is valid.
   * @param String astrOp - Operator type to check.
   * @return boolean - true if valid, false if not.
   */
  public static boolean isOperator(String astrOp)
  {
    // Starts at 1 so "INVALID" never counts as an operator; matching ignores case, and astrOp must
    // not be null.
    for(int i = 1; i <= 4; i++)
    {
      if(astrOp.equalsIgnoreCase(_UNOPS[i]))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Constructor OclUnaryOperator.
   * @param String astrOp
   */
  public OclUnaryOperator(String astrOp)
  {
    // Get type of OclUnaryOperator.

    if(astrOp.equalsIgnoreCase(_NEG))
    {
      iiType = _iNEG;
    }
    else if(astrOp.equalsIgnoreCase(_NOT))
    {
      iiType = _iNOT;
    }
    else if(astrOp.equalsIgnoreCase(_NEW))
    {
      // _NEW maps to index 3, which toString renders as _UNOPS[3] = _NEW, so the text survives a
      // round trip.
      iiType = _iASSERT;
    }
    else if(astrOp.equalsIgnoreCase(_REMOVE))
    {
      iiType = _iRETRACT;
    }
  }

  /**
   * Method clone().
   * @see java.lang.Object#clone()
   */
  @Override
 public Object clone()
  {
    // Rebuilds from toString, so it depends on toString giving text the constructor maps back to
    // the same type; an INVALID instance stays INVALID.
    return new OclUnaryOperator(toString());
  }

  /**
   * Method toString.
   * @return String
   * @see java.lang.Object#toString()
   */
  @Override
 public String toString()
  {
    // Uses _UNOPS, so types 3 and 4 print as _NEW and _REMOVE rather than _ASSERT and _RETRACT.
    return _UNOPS[iiType];
  }

  /**
   * Method toJavaString.
   * @return String
   */
  public String toJavaString() throws CcJavaException
  {
    // Only NEG and NOT have Java forms; every other type throws.
    if(iiType == _iNEG)
    {
      return "negateEx";
    }
    else if(iiType == _iNOT)
    {
      return "!";
    }
    else
    {
      throw new CcJavaException (CcMasterBundle.getString("OCL_EXCEPTION_OPERATION_NOT_SUPPORTED"));
    }
  }


  /**
   * Check if the type of unary operator is "NOT".
   * @return boolean
   */
  boolean isNot()
  {
    return (iiType == _iNOT);
  }


 /**
   * Check if the type of unary operator is "NEG".
   * @return boolean
   */
  boolean isNeg()
  {
    return (iiType == _iNEG);
  }

}
