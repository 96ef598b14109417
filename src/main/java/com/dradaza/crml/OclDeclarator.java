/*
 * Holds the variable names of a declaration and an optional simple type, and renders them as text;
 * its Java and query conversions always throw CcJavaException.
 */
package com.dradaza.crml;

public class OclDeclarator
{
  /* begin OCL declarator */
  public String[] iarrNames;
  public OclSimpleTypeSpecifier iobjType;
  /* end OCL declarator */

  public String toString()
  {
    // Needs at least one name. ["a","b"] with type T prints "a , b :: T |"; with no type it prints
    // "a , b |".
    StringBuffer lStrBuf = new StringBuffer(iarrNames[0]);
    for (int i=1; i<iarrNames.length; i++) {
      lStrBuf.append(" , ");
      lStrBuf.append(iarrNames[i]);
    }
    if (iobjType != null) {
      lStrBuf.append(" :: ");
      lStrBuf.append(iobjType);
    }
    lStrBuf.append(" |");
    return lStrBuf.toString();
  }

  public String toJavaQualifierString(String astrEntity) throws CcJavaException
  {
    throw new CcJavaException();
  }

  public String toJavaString() throws CcJavaException
  {
    throw new CcJavaException();
  }

  public String toQueryString(CrmlEntity aEntity) throws CcJavaException
  {
    throw new CcJavaException();
  }
}
