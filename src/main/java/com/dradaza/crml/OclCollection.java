/*
 * An ArrayList that answers OCL collection calls. The static getMethod resolves an OCL call string
 * to a public method of this class by name through reflection, and caches the Class on first use.
 * Instance methods answer membership and counting from the list contents. The typed sum variants
 * convert sum() into a primitive, giving 0 when it is null or not a Number.
 */
package com.dradaza.crml;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public class OclCollection extends ArrayList implements IOclCollection {
  /**
   * Filled on the first getMethod call through classForName, then reused.
   */
  static Class oclCollectionClass;

  public static boolean isValidCall(String astrCall) {
    return getMethod(astrCall) != null;
  }

  /**
   * Splits the call on parentheses, commas and spaces, and matches on the first token only. For
   * example, "count(x)" resolves to count. The first public method with that name is returned,
   * inherited ones included. An empty call string has no token, so nextToken throws.
   */
  public static Method getMethod(String astrCall) {
    StringTokenizer ltkzr = new StringTokenizer(astrCall, "(), ");
    String lstrCall = ltkzr.nextToken();
    String[] larrParams = new String[ltkzr.countTokens()];
    int i = 0;
    while (ltkzr.hasMoreTokens()) larrParams[i++] = ltkzr.nextToken();
    Method[] larrMethods = (oclCollectionClass==null? (oclCollectionClass = classForName("com.dradaza.crml.OclCollection")) : oclCollectionClass).getMethods();
    for (i=0; i<larrMethods.length; ++i) if (larrMethods[i].getName().equals(lstrCall)) return larrMethods[i];
    return null;
  }

  public boolean includes(Object aobj) {
    return contains(aobj);
  }

  /**
   * Counts elements equal to aobj, calling equals on each element.
   */
  public int count(Object aobj) {
    int liCount = 0;
    Iterator lIt = iterator();
    while (lIt.hasNext()) if (lIt.next().equals(aobj)) ++liCount;
    return liCount;
  }
  /**
   * True when every element of aCol is contained here; an empty aCol gives true.
   */
  public boolean includesAll(IOclCollection aCol) {
    Iterator lIt = aCol.iterator();
    while (lIt.hasNext()) if (!contains(lIt.next())) return false;
    return true;
  }
  public BigDecimal avg() {return null;}
  public BigDecimal max() {return null;}
  public BigDecimal min() {return null;}
  public boolean notEmpty() {return !isEmpty();}
  public BigDecimal sum() {
    return null;
  }
  /**
   * The sum is narrowed with intValue; a null or non-Number sum gives 0.
   */
  public int sumInt() {
    Object lobjSum = sum();
    if (lobjSum == null) return 0;
    if (lobjSum instanceof Number) {
      Number lNum = (Number)lobjSum;
      return lNum.intValue();
    }
    return 0;
  }
  public long sumLong() {
    Object lobjSum = sum();
    if (lobjSum == null) return 0;
    if (lobjSum instanceof Number) {
      Number lNum = (Number)lobjSum;
      return lNum.longValue();
    }
    return 0;
  }
  public float sumFloat() {
    Object lobjSum = sum();
    if (lobjSum == null) return 0;
    if (lobjSum instanceof Number) {
      Number lNum = (Number)lobjSum;
      return lNum.floatValue();
    }
    return 0;
  }
  public double sumDouble() {
    Object lobjSum = sum();
    if (lobjSum == null) return 0;
    if (lobjSum instanceof Number) {
      Number lNum = (Number)lobjSum;
      return lNum.doubleValue();
    }
    return 0;
  }
  public boolean exists(IOclExpression expr) {return false;}
  public boolean forAll(IOclExpression expr) {return false;}
  public Object iterate(IOclExpression expr) {return null;}
  public IOclSequence asSequence() {
    return new OclSequence();
  }
  public IOclSet asSet() {return null;}
  public IOclBag asBag() {return null;}
  /**
   * abAsc is unboxed, so it must not be null.
   */
  public IOclSequence asSequence (String astrAttr, Boolean abAsc) {return asSequence().sort(astrAttr, abAsc.booleanValue());}
  public IOclSequence sortedBy(String astrKey) {return null;}
  public IOclSequence sortedByDesc(String astrKey) {return null;}
  public boolean next() {return true;}
  /**
   * Turns a missing class into NoClassDefFoundError, so getMethod declares no checked exception.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
