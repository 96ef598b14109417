/*
 * Holds a path split into parts (shown joined with "::") and classifies each part by the case of
 * its first letter. Only single-part paths can be rendered as Java or query text; the old true and
 * false constants become Java boolean literals.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;

public class OclPathName
{
  public static final int _iTYPENAME = 0;
  public static final int _iNAME     = 1;

  public String[] istrName;
  /**
   * Per-part kind, parallel to istrName.
   */
  public int[] iiType;

  public OclPathName( String[] aarrNames )
  {
    istrName = aarrNames;
    iiType = new int[istrName.length];
    for( int i=0; i<istrName.length; i++ )
    {
      // Every part must be non-empty because charAt(0) is read; a first character that is not a
      // lowercase letter leaves the default 0, which is _iTYPENAME.
      if( Character.isLetter( istrName[i].charAt( 0 ) ) )
      {
        if( Character.isLowerCase( istrName[i].charAt(0) ) )
          iiType[i] = _iNAME;
        else if( Character.isUpperCase( istrName[i].charAt(0) ) )
          iiType[i] = _iTYPENAME;
      }
    }
  }

  public Object clone()
  {
    String[] lstrName = new String[istrName.length];
    // The name array is copied so the clone does not share it, and the constructor recomputes the
    // kinds.
    System.arraycopy( istrName, 0, lstrName, 0, istrName.length );
    return new OclPathName( lstrName );
  }

  public String toJavaQualifierString(String astrEntity) throws CcJavaException
  {
    return this.toJavaString();
  }
  
  public String toString()
  {
    StringBuffer lStrBuf = new StringBuffer( istrName[0] );
    for( int i=1; i<istrName.length; i++ )
    {
      lStrBuf.append( "::" );
      lStrBuf.append( istrName[i] );
    }
    return lStrBuf.toString();
  }

  public String toJavaString() throws CcJavaException
  {
	  // These checks look only at the first part, so they return before the multi-part check
	  // below.
	  if (istrName[0].equals(CrmlParserConst._TRUE_OLD)) return "true";
	  if (istrName[0].equals(CrmlParserConst._FALSE_OLD)) return "false";

    // Any second part throws on the first pass of the loop, so only a one-part path reaches the
    // return.
    StringBuffer lstrbuf = new StringBuffer( istrName[0] );
    // multi-part path names are not supported
    for( int i=1; i<istrName.length; i++ )
      throw new CcJavaException( CcMasterBundle.getString("OCL_EXCEPTION_LITERAL_PATH_NAME_NOT_SUPPORTED") );
    return lstrbuf.toString();
  }

  public String toQueryString(CrmlEntity aEntity) throws CcJavaException
  {
    return this.toJavaString();
  }

  public String getExprType()
  {
	  return "Object";
  }

  /**
   * Only a single-part path whose name equals _IT counts as an action call.
   */
  public boolean isActionCall()
  {
    if (istrName.length == 1) {
		return istrName[0].equals(CrmlParserConst._IT);
	}
    return false;
  }
}
