package com.dradaza.crml;

import com.dradaza.init.CcProperties;
import com.dradaza.util.TypeValidator;

/**
 *
 * Title:        OclString<p>
 * Description:  All OCL string operations<p>
 *
 */
public class OclString

//----------------------------------------------------------------------
//  Class OclString
//----------------------------------------------------------------------
{

	/**
	 * The default decimal scale
	 */
        private static int ciDecimalScale = 3;

	static {
		try
		{
			// Read once at class load. A missing or non-numeric "decimalscale" property leaves the
			// scale at 3.
			ciDecimalScale = Integer.parseInt( CcProperties.getCcProperty("decimalscale", "3") );
		}
		catch ( Exception ignore ) { }
	}

    //----------------------------------------------------------------------
    //  Data members
    //----------------------------------------------------------------------

    private String string;

    //----------------------------------------------------------------------
    //  Constructors
    //----------------------------------------------------------------------

    OclString() { } // Package constructor

    /**
     * Rejecting null lets every method dereference string. The package constructor skips this and
     * leaves string null.
     */
    public OclString(String paramString)
    {
        //---Guard user input against null-parameters
        if (paramString == null)
            throw new NullPointerException("OclString#constructor: null parameter in the constructor!");

        string = paramString;
    }

    public String toString()
    {
        return string;
    }

    //----------------------------------------------------------------------
    //  Public methods
    //----------------------------------------------------------------------

    /**
       Converts string to a long.
       If the string does not contain a parsable long-value, 0 is returned.
    **/
    public long toLong()
    {
        try
        {
            // Surrounding whitespace is trimmed, so " 12 " gives 12. "12.5" is not a long and
            // gives 0.
            return Long.parseLong( string.trim() );
        }
        catch (NumberFormatException e)
        {
            return 0L;
        }
    }

    /**
       Converts string to a float.
       If the string does not contain a parsable float-value, 0F is returned.
    **/
    public float toFloat()
    {
        try
        {
            return Float.parseFloat( string.trim() );
        }
        catch (NumberFormatException e)
        {
            return 0F;
        }
    }

    /**
       Converts string to a double. 
       Example: "2.99999" is converted to 2.99999           
       Example: "a" is converted to 0      
       If the string does not contain a parsable double-value, 0D is returned.
    **/
    public double toDouble()
    {
        try
        {
            // Unlike the integer and decimal conversions, bad input gives 0 rather than null, so 0
            // cannot tell a zero apart from garbage.
            return Double.parseDouble( string.trim() );
        }
        catch (NumberFormatException e)
        {
            return 0D;
        }
    }

    /**
       Converts string to a BigInteger.
       If the string is not a legal BigInteger (not matching pattern 
       [+|-] [0-9]*), null is returned.
    **/
    public BigInteger toInteger()
    {
        try
        {
            // An unparsable value gives null, not 0 as toLong does.
            return new BigInteger( string.trim() );
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
    /**
    	     Converts string to a BigDecimal.
    	     If the string is not a legal BigDecimal (not matching pattern
              [+|-] [0-9]* \. [0-9]*), null is returned.
        **/
        public BigDecimal toDecimal()
        {
            try
            {
	        
        	String lstr =  string.trim();
        	
        	// A blank or all-whitespace string gives null before any padding.
        	if ( lstr.length() == 0 )  return null;
        	
        	// The fraction is padded to ciDecimalScale digits before parsing. With scale 3, "5"
        	// becomes "5.000".
        	if ( lstr.indexOf(".") < 0 )	
        	{
        		lstr = lstr + ".";
        		for ( int liCounter = 0; liCounter < ciDecimalScale; liCounter++)
        			lstr = lstr + "0";	
        	}else if ( lstr.indexOf(".") >= 0)
        	{
        		// Worked number: for "1.5", the length is 3 and the dot is at 1, so 3 - 2 = 1
        		// decimal and 2 zeros are added, giving "1.500". With more decimals than the
        		// scale, liAddZeros is negative and nothing is added.
        		int liCurrentDecimals = lstr.length() - ( lstr.indexOf(".") + 1);
        		int liAddZeros = ciDecimalScale - liCurrentDecimals;
        		
		        for ( int liCounter = 0; liCounter < liAddZeros; liCounter++ )
		        	lstr = lstr + "0";
		}    		
        	
                BigDecimal lBC = new BigDecimal( lstr );
                return lBC.round( ciDecimalScale );
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }

    /**
       Converts string to a DateTime.
       If the string is not a legal DateTime, null is returned.
    **/
    public OclDate toDateTime()
    {
        // Whitespace around the date text is removed before matching.
        OclDate ldt =TypeValidator.matchDatePattern(string.trim());
        
        return ldt;
    }

    public final String getString()
    {
        return string;
    }

    //----------------------------------------------------------------------
    //  Interface OclString implementation
    //----------------------------------------------------------------------

    public BigInteger size()
    {
        // The count is in UTF-16 chars, not code points.
        return new BigInteger(string.length());
    }

    public String toLower()
    {
        return string.toLowerCase();
    }

    public String toUpper()
    {
        return string.toUpperCase();
    }
    
    public String concat (String appendix)
    {
    	// A null appendix is appended as the text "null".
    	return new StringBuffer(string).append(appendix).toString();
    }

    public String substring(Number start, Number end)
    {
        return substring(start.intValue(), end.intValue());
    }

    public String substring(int start, Number end)
    {
        return substring(start, end.intValue());
    }

    public String substring(Number start, int end)
    {
        return substring(start.intValue(), end);
    }

    /**
     * Positions are one-based and inclusive: "abcdef" with (2,4) gives "bcd". start > end gives
     * "". A start below 1 is raised to 1. An end past the length runs to the end, so "abc" with
     * (0,5) gives "abc".
     */
    public String substring(int aiStart, int aiEnd)
    {
        //---Adjust non-conforming string indices (aiStart is one-based)
        if (aiStart < 1) aiStart = 1;
        if (aiStart > aiEnd || aiStart > string.length()) return "";
        if (aiEnd > string.length()) return string.substring(aiStart - 1);

        //---Return substring
        return string.substring(aiStart - 1, aiEnd);
    }

    /**
     * Compares this string to another string, ignoring case.
     */
    public boolean equalsIgnoreCase(String anotherString)
    {
        return string.equalsIgnoreCase(anotherString);
    }

    public boolean equals(String anotherString)
    {
        return string.equals(anotherString);
    }

    public boolean startsWith(String prefix)
    {
        return string.startsWith(prefix);
    }

    public boolean endsWith(String suffix)
    {
        return string.endsWith(suffix);
    }

    public boolean contains(String lstr)
    {
        // An empty lstr is always contained, because indexOf("") is 0.
        return (string.indexOf(lstr) > -1) ? true : false;
    }

    public BigInteger indexOf(String lstr)
    {
        // The result is a one-based position, or 0 when lstr is absent: "abc" and "c" give 3.
        return new BigInteger(string.indexOf(lstr) + 1);
    }
}
