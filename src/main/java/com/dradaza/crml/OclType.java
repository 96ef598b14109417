/*
 * Static helpers classify and combine OCL type names held as strings and look up public methods by
 * name through reflection, while an instance returns its stored name and member sets. Numeric
 * names are found through _SetInt and _SetReal, which the static block fills. assignEnum folds a
 * name into a category code, and isComparableTypes compares those codes. getType picks the wider
 * operand type, and getOclTypeFromClass maps a Java class to the names these helpers expect.
 */
package com.dradaza.crml;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *
 * Title:        OclType<p>
 * Description:  All OCL type operations<p>
 *
 */
public class OclType implements IOclType
{

    //----------------------------------------------------------------------
    //  Data members
    //----------------------------------------------------------------------
    public static Set _SetInt = new HashSet();
    public static Set _SetReal = new HashSet();
    public static Set _SetObj  = new HashSet();
    public static Set _SetPrimitive = new HashSet();
    /**
     * These category codes come only from assignEnum and are only compared with each other inside
     * this class.
     */
    private static final int ciNUMBER = 100;
    private static final int ciSTRING = 101;
    private static final int ciBOOL   = 102;
    private static final int ciDATE   = 103;
    private static final int ciOTHER  = 200;

    private String istrName;
    private IOclSet iSetAttrs;
    private IOclSet iSetAssocEnds;
    private IOclSet iSetOps;
    private IOclSet iSetSuper;
    
    static {
      _SetInt.add ("Integer");

      _SetReal.add("Decimal");     
      
      _SetObj.add ("Integer");
      _SetObj.add("Decimal");
      _SetObj.add("Boolean");
      _SetObj.add("DateTime");
     }

   	/**
   	 * Gives null for a null class. Otherwise it gives the simple name, with any name that contains
   	 * "Date" mapped to "DateTime", BigDecimal to "Decimal" and BigInteger to "Integer". For
   	 * example, java.math.BigDecimal becomes "Decimal" and java.lang.String stays "String".
   	 */
   	static String getOclTypeFromClass (Class myClass) 
    {
		if ( myClass == null )
			return null;

		String returnValue = null ;
		String className = myClass.getName() ;

		// Strip the package name, if any
		int idx = className.lastIndexOf(".") ;
		if ( idx != -1 )
		{
			returnValue  = className.substring(idx+1) ;			
		}
		else
			returnValue  = className ;

		// Map Java class names to OCL type names
		if (returnValue.indexOf("Date") > -1)
			returnValue = "DateTime";
		if (returnValue.indexOf ( "BigDecimal" ) > -1 )
			returnValue = "Decimal";
		
		if (returnValue.indexOf ( "BigInteger" ) > -1 )
			returnValue = "Integer";
		
	    return returnValue ;
    }
	
    //----------------------------------------------------------------------
    //  Methods
    //----------------------------------------------------------------------

    private static int assignEnum (String astrType)
    {
        // The numeric test comes first, so "cellValue" joins Integer and Decimal in ciNUMBER.
        // "Boolean" and "boolean" both map to ciBOOL, and any name not listed falls to ciOTHER.
        if (isNumeric (astrType) )
                return ciNUMBER;
                else if (astrType.equals ("Boolean") ) return OclType.ciBOOL;
                else if (astrType.equals("boolean")) return OclType.ciBOOL;
                else if (astrType.equals ("String") ) return OclType.ciSTRING;
                else if (astrType.equals("DateTime") ) return OclType.ciDATE;
                else return OclType.ciOTHER;
    }

//return the type w/ highest hierarchy
    public static String getType(String astrType1, String astrType2)
    {
      boolean lbReal1, lbReal2;

      // Decimal outranks Integer, and either one outranks everything else whatever the argument
      // order: ("Integer","Decimal") gives "Decimal" and ("String","Integer") gives "Integer".
      if (astrType1.equals("Decimal") ) return astrType1;
      if (astrType2.equals("Decimal") ) return astrType2;
      if (astrType1.equals("Integer")) return astrType1;
      if (astrType2.equals("Integer") ) return astrType2;

      lbReal1 = _SetReal.contains(astrType1);
      lbReal2 = _SetReal.contains(astrType2);

      if (lbReal1) return astrType1;
      if (lbReal2) return astrType2;

      // With no numeric side the first type wins, so ("String","Boolean") gives "String".
      return astrType1;
    }


    /**
     * Ranks the operands as the two-argument getType does, so dividing two Integers still gives
     * "Integer": the Integer check returns before the operator is looked at.
     */
    public static String getType(String astrType1, OclMultiplyOperator aMultOp, String astrType2)
    {
      boolean lbReal1, lbReal2;

      if (astrType1.equals("Decimal") ) return astrType1;
      if (astrType2.equals("Decimal") ) return astrType2;
      if (astrType1.equals("Integer")) return astrType1;
      if (astrType2.equals("Integer") ) return astrType2;

      lbReal1 = _SetReal.contains(astrType1);
      lbReal2 = _SetReal.contains(astrType2);

      if (lbReal1) return astrType1;
      if (lbReal2) return astrType2;

      // Only when neither side is numeric does division force "Decimal".
      if (aMultOp.iiType == OclMultiplyOperator._iDIV) return "Decimal";
      else return astrType1;
    }
    public static boolean isLangType ( String astrType )
    {
        if ( astrType.equals ("Boolean") )
            return true;
            else if (astrType.equals ("String") )
                return true;
                else     if (astrType.equals ("DateTime") )
                    return true;
                else if ( astrType.equals ( "Integer" ) )
                    return true;
                else if (astrType.equals ("Decimal") )
                    return true;
                else return false;
    }

    public static boolean isComparableType ( String astrType )
    {
        if ( astrType.equals ("String") )
            return true;
            else     if (astrType.equals ("DateTime") )
                return true;
            else if ( astrType.equals ( "Integer" ) )
                return true;
            else if (astrType.equals ("Decimal") )
                return true;
            
                else return false;
    }

  /**
   * Two types are comparable when assignEnum puts them in the same category. So
   * ("Integer","Decimal") and ("cellValue","Integer") give true and ("Integer","String") gives
   * false. Names in ciOTHER must match exactly.
   */
  public static boolean isComparableTypes(String astrType1, String astrType2)
  {
    int liT1 = assignEnum(astrType1);
    int liT2 = assignEnum(astrType2);
    
    switch (liT1) {
    	case ciNUMBER:
    		return (liT2 == ciNUMBER);
    	case ciSTRING:
    		return (liT2 == ciSTRING);
    	case ciBOOL:
    		return (liT2 == ciBOOL);
    	case ciDATE:
    		return (liT2 == ciDATE);
    	default:
    		return (astrType1.equals(astrType2));
    }
  }

    /**
     * Tests a value, not a type name. Any parse failure returns false, including null, overflow
     * such as "2147483648" and surrounding spaces.
     */
    public static boolean isInteger(String astrVal)
    {
        try {
            Integer.parseInt(astrVal);
        } catch (Exception lEx) {
            return false;
        }
        return true;
    }

    //---Summary: Returns true if astrType indicates a numeric type
    public static boolean isNumeric(String astrType)
    {
        return (_SetInt.contains(astrType) || _SetReal.contains(astrType) || "cellValue".equals(astrType));
    }

    public static boolean isNumericOrDate(String astrType)
    {
        return isNumeric(astrType) || astrType.equals("DateTime");
    }
    public static boolean isNumericOrDateOrString(String astrType)
    {
        return isNumericOrDate(astrType) || astrType.equals("String");
    }

    public static boolean isNumericOrBoolean(String astrType)
    {
        // The Boolean test ignores case, so "BOOLEAN" passes here even though assignEnum maps only
        // "Boolean" and "boolean".
        return (astrType.equalsIgnoreCase("Boolean") || isNumeric(astrType));
    }

    //----------------------------------------------------------------------
    //  Interface OclType implementation
    //----------------------------------------------------------------------

    public String name()
    {
        return istrName;
    }

    public IOclSet attributes()
    {
        return iSetAttrs;
    }

    public IOclSet associationEnds()
    {
        return iSetAssocEnds;
    }

    public IOclSet operations()
    {
        return iSetOps;
    }

    public IOclSet supertypes()
    {
        return iSetSuper;
    }

    /**
     * Returns the same set as supertypes, the stored iSetSuper.
     */
    public IOclSet allSupertypes()
    {
        return iSetSuper;
    }

    /**
     * Returns the first public method with a matching name, inherited ones included, or null for a
     * null or empty name or for no match. Overloads are not told apart, and Class.getMethods gives
     * no set order, so which overload comes back is not fixed.
     */
    static Method getMethod(Class aClass, String methodName)
    {
        if (methodName == null || methodName.length() == 0) return null;

        Method[] methods = aClass.getMethods();
        Method method = null;
        for (int i = 0; i < methods.length; i++)
        {
            method = methods[i];
            if (method.getName().equals(methodName))
            {
                return method;
            }
        }
        return null;
    }

    
    
    /**
     * Collects every public overload with the given name. An empty result becomes null, as does a
     * null or empty name, so callers must test for null and not for an empty list.
     */
    static List getMethods(Class aClass, String methodName)
    {
        List lList = new ArrayList();
        if (methodName == null || methodName.length() == 0) return null;

        Method[] methods = aClass.getMethods();
        Method method = null;
        for (int i = 0; i < methods.length; i++)
        {
            method = methods[i];
            if (method.getName().equals(methodName))
            {
                lList.add(method);
            }
        }        
        return lList.isEmpty() ? null : lList;
    } 
    
    /**
     * True when getMethod finds at least one public method with that name on the class.
     */
    static boolean isValidMethod(Class aClass, String methodName)
    {
    	return (getMethod(aClass, methodName) == null ? false : true);
    }

    
}
