/*
 * Implements sequence operations on the elements held by the OclCollection base and finds
 * OclSequence's public methods by name for callers that hold a textual call. getMethod splits the
 * call string, loads this class once through classForName, caches it in sequenceClass and returns
 * the first public method whose name matches. Element access goes through the inherited get and
 * size; union, append, prepend, subSequence, including, excluding and both sort overloads return
 * this sequence as it is.
 */
package com.dradaza.crml;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 *
 * Title:        OclSequence<p>
 * Description:  All OCL collection sequence operations<p>
 *
 */
public class OclSequence extends OclCollection implements IOclSequence

//----------------------------------------------------------------------
//  Interface OclSequence implementation
//----------------------------------------------------------------------
{

    //----------------------------------------------------------------------
    //  Data members
    //----------------------------------------------------------------------

    static Class sequenceClass;


    //----------------------------------------------------------------------
    //  Static methods
    //----------------------------------------------------------------------

    /**
     * Returns the first public Method whose name matches the call given by astrCall
     */
    public static Method getMethod(String astrCall)
    {
      //---Extract method name and parameters
      StringTokenizer ltkzr = new StringTokenizer(astrCall, "(), ");
      // The first token is the method name: for "at(3)" it is "at", and "3" goes into larrParams.
      // An empty string, or one made only of delimiters, makes nextToken throw
      // NoSuchElementException.
      String lstrCall = ltkzr.nextToken();
      // countTokens is taken after the name has been consumed, so the array holds only the
      // parameter tokens, and these play no part in the name match below.
      String[] larrParams = new String[ltkzr.countTokens()];
      int i = 0;
      while (ltkzr.hasMoreTokens())
        larrParams[i++] = ltkzr.nextToken();

      //---Get the public Methods of OclSequence
      Method[] larrMethods = (sequenceClass == null ? (
        sequenceClass = classForName("com.dradaza.crml.OclSequence")) :
        sequenceClass).getMethods();

      //---Return matching Method
      for (i = 0; i < larrMethods.length; i++)
        if (larrMethods[i].getName().equals(lstrCall))
          return larrMethods[i];

      //---Return null if no match found
      return null;
    }

    /**
     * This overloads Object.equals rather than overriding it, so it is picked only when the
     * argument's static type is IOclSequence. Sizes must match, then each element must equal the
     * element at the same position; [1,2] against [1,3] fails on the second pair.
     */
    public boolean equals (IOclSequence aSeq)
    {
        if (aSeq == null) {
            return false;
        }

        if (this.size() != aSeq.size()) {
            return false;
        }

        java.util.Iterator lThisIt = this.iterator();
        java.util.Iterator lThatIt = aSeq.iterator();

        while (lThisIt.hasNext()) {
            if (! lThisIt.next().equals(lThatIt.next())) {
                return false;
            }
        }

        return true;
    }

    @Override
    public IOclSequence union(IOclSequence aSeq) {
        return this;
    }

    @Override
    public IOclSequence append(Object aObj) {
        return this;
    }

    @Override
    public IOclSequence prepend(Object aObj) {
        return this;
    }

    @Override
    public IOclSequence subSequence(int lower, int upper) {
        return this;
    }

    @Override
    public Object at(int i) {
        // The index goes to get unchanged, so at uses the same indexing as first, which reads
        // position 0.
        return this.get(i);
    }

    @Override
    public Object first() {
        return this.get(0);
    }

    @Override
    public Object last() {
        return this.get(this.size() - 1);
    }

    @Override
    public IOclSequence including(Object aObj) {
        return this;
    }

    @Override
    public IOclSequence excluding(Object aObj) {
        return this;
    }

    @Override
    public IOclSequence sort(String astrKey) {
        return this.sort(astrKey, false);
    }

    @Override
    public IOclSequence sort(String astrKey, boolean abAscending) {
        return this;
    }

    public String trend() {
        return "NONE";
    }

    //-------------------------------------------------------------------------
    // Package methods
    //-------------------------------------------------------------------------

    static Class classForName(String className) {
      try {
        return Class.forName(className);
      } catch (java.lang.ClassNotFoundException e) {
        // A missing class comes up as an unchecked error that carries the original message, so
        // getMethod needs no throws clause.
        throw new NoClassDefFoundError(e.getMessage());
      }
    }

}
