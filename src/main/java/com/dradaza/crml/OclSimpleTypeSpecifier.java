/*
 * Holds a simple type declaration as a type opcode and an array of names and prints it back as
 * declaration text; toJavaString always throws CcJavaException.
 */
package com.dradaza.crml;

/**
 *
 * Title:        OclSimpleTypeSpecifier<p>
 * Description:  Simple type super class for OOL/CRML type declarations <p>
 *
 *
 */
public class OclSimpleTypeSpecifier

//----------------------------------------------------------------------
//  class OclSimpleTypeSpecifier
//----------------------------------------------------------------------
{

    //----------------------------------------------------------------------
    //  Public members
    //----------------------------------------------------------------------

    public static final int _iNAMES = 0;

    public static final int _iENUMS = 1;

    public int iiType; // Type opcode

    public String[] iarrNames; // Names/enum literals

    public String toString()
    {
       StringBuffer lStrBuf = new StringBuffer();

       // Both branches read iarrNames[0], so the array must hold at least one name. An iiType
       // other than the two constants gives an empty string.
       switch(this.iiType)
         {
           case OclSimpleTypeSpecifier._iNAMES:
              // Path segments are joined with "::", so {"A","B"} prints as "A::B".
              lStrBuf.append(iarrNames[0]);
              for (int i=1; i< iarrNames.length; i++)
                 {
                  lStrBuf.append("::"); lStrBuf.append(iarrNames[i]);
                 }
              break;
           case OclSimpleTypeSpecifier._iENUMS:
              lStrBuf.append("enum { #");
              // Each literal gets a leading '#' and the literals are separated by " , ", so
              // {"red","green"} gives "enum { #red , #green".
              lStrBuf.append(iarrNames[0]);
              for (int i=1; i< iarrNames.length; i++)
                 {
                  lStrBuf.append(" , #"); lStrBuf.append(iarrNames[i]);
                 }
              break;
         }

       return lStrBuf.toString();
    }

    public String toJavaString() throws CcJavaException
    {
        throw new CcJavaException();
    }

}
