package com.dradaza.crml;

public class OclEnumerationType
{
  /* begin OCL enumeration type */
  public String[] iarrEnum;
  /* end OCL enumeration type */

  public String toString()
  {
    // Needs at least one value; ["A","B"] gives "enum { #A , #B }".
    StringBuffer lStrBuf = new StringBuffer("enum { #");
    lStrBuf.append(iarrEnum[0]);
    for (int i=1; i<iarrEnum.length; i++) {
      lStrBuf.append(" , #");
      lStrBuf.append(iarrEnum[i]);
    }
    lStrBuf.append(" }");
    return lStrBuf.toString();
  }
}
