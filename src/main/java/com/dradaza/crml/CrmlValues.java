package com.dradaza.crml;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Class that represents condition style values.  The value can be identified with a label or
 * it can be a multivalued. CrmlValues is a list of CrmlValue objects.
 */
public class CrmlValues implements Cloneable {
    /**
     * Constructor specifying Values.  Used for multi valued values.
     * 
     * @param astrId       the id of these values.
     * @param aarrValues   the values objects.
     * @param abDontCare   <b>true</b> for a "don't care" value; <b>false</b> otherwise.
     */
    public CrmlValues ( String astrId, CrmlValue[] aarrValues, boolean abDontCare ) {
        istrId = astrId;
        iarrValues = aarrValues;
        ibDontCare = abDontCare;
    }
    /**
     * Constructor specifying  Values.  Used for multi valued values.
     * 
     * @param astrId       the id of these values.
     * @param aarrValues   the values objects.
     */
    public CrmlValues ( String astrId, CrmlValue[] aarrValues ) {
        istrId = astrId;
        iarrValues = aarrValues;
        ibDontCare = false;
    }

    /**
     * Constructor specifying  Values.  This constructor accepts the prefix of the statement as a parameter.
     * 
     * @param astrId       the id of these values.
     * @param aarrValues   the values objects.
     * @param astrPrefix   the prefix of the statement i.e "not { value1 , value2 }".
     * <p>
     * @see com.dradaza.crml.CrmlParserConst
     */
    public CrmlValues ( String astrId, CrmlValue[] aarrValues, String astrPrefix ) {
        this ( astrId, aarrValues );
        // Only a prefix equal to CrmlParserConst._NOT marks the values as negated; any other
        // prefix, or null, is ignored.
        if ( astrPrefix != null &&
             astrPrefix.equals (   CrmlParserConst._NOT ) ) {
            lbHasNotPrefix = true;
        }
    }
        
    /**
     * Copying is never supported; every clone attempt throws.
     */
    public Object clone () throws CloneNotSupportedException {
        throw new CloneNotSupportedException ( "No support at this time." );
    }        
    
    public String toString () {
        if (iarrValues == null) return "";
        String lstrNot = "";
        if ( lbHasNotPrefix ) {
            lstrNot = CrmlParserConst._NOT + " ";
        }
        // No values print as an empty string, even with the not prefix. One value prints without
        // braces. More values are wrapped in _LCB and _RCB and separated by " , ", with single
        // spaces inside the braces. Example: values a and b with no prefix give _LCB + " a , b " +
        // _RCB.
        switch ( iarrValues.length ) {
            case 0:
                return "";
            case 1:
                return lstrNot + iarrValues[0].toString();
            default: {
                StringBuffer lstrbuf =  new StringBuffer ( lstrNot + CrmlParserConst._LCB );
                lstrbuf.append( ' ' );
                lstrbuf.append ( iarrValues[0].toString() );
                for ( int i = 1; i < iarrValues.length; i++ ) {
                    lstrbuf.append( ' ' );
                    lstrbuf.append( "," );
                    lstrbuf.append( ' ' );
                    lstrbuf.append ( iarrValues[i].toString() );
                }    
                lstrbuf.append( ' ' );
                lstrbuf.append ( CrmlParserConst._RCB );
                return lstrbuf.toString();
            }
        }
    }    
    
    /**
     * Unlike toString, this assumes iarrValues is non-null. getValues, getValueSet, equals and
     * both overlap methods all rely on it.
     */
    public int size () { 
        return iarrValues.length;
    }

    public Vector getValues () {
        Vector lvect = new Vector(size());
        for (int i = 0; i < size(); i++) 
            lvect.add (iarrValues[i].toString());  
        return lvect;
    }

    public Set getValueSet () {
        // Values with the same printed form collapse to one entry here.
        Set lSet = new HashSet(size());
        for (int i = 0; i < size(); i++) 
            lSet.add (iarrValues[i].toString());  
        return lSet;
    }
    
    /**
     * Order-insensitive comparison. The sizes and the not prefix must agree, and then every value
     * of this list must appear, by printed form, among the other list's values.
     */
    public boolean equals (Object aobj) {
        if ( aobj instanceof CrmlValues ) {
            CrmlValues lValues = (CrmlValues)aobj;
            if ( size() != lValues.size() )
                return false;
            
            if ( hasPrefixNot() ^ lValues.hasPrefixNot() ) 
                return false;
            
            Set lSet = lValues.getValueSet();
            for ( int i=0; i < size(); i++ ) {
                if ( !lSet.contains(iarrValues[i].toString()) )
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Built only from the size and the not prefix, which equals always requires to agree.
     */
    public int hashCode () {
        int liSize = ( iarrValues == null ) ? 0 : iarrValues.length;
        return liSize * 2 + ( lbHasNotPrefix ? 1 : 0 );
    }

    /**
     * True when any value of this list prints the same as a value of aValues. Operators, ranges
     * and the not prefix are not otherwise interpreted, and an empty list never overlaps.
     */
    public boolean overlap ( CrmlValues aValues ) {
        Set lSet = aValues.getValueSet ();
        for (int i = 0; i < size(); i++) {
            if ( lSet.contains( iarrValues[i].toString() ) )
                return true;
        }    
        return false;
    } 
    
    /**
     * Checks each pair of values within this list with CrmlValue.overlap, and fewer than two
     * values gives false. Once one pair overlaps, || skips the remaining overlap calls.
     */
    public boolean overlap () {
        boolean lbOverlap = false;
        for (int i = 0; i < iarrValues.length; i++) {
            for (int j = i+1; j < iarrValues.length; j++) {
                lbOverlap = lbOverlap || iarrValues[i].overlap ( iarrValues[j] );
            }
        }
        return lbOverlap;
    } 
    
    public boolean hasPrefixNot() {
        return lbHasNotPrefix;
    }

    /**
     * Appends an "other" value to this list in place and returns a new one-element CrmlValues
     * holding that same object. Example: for id C1, the appended value gets id C1OTHER and the
     * returned list gets IF_C1OTHER. If parsing fails, the method returns null and leaves this
     * list unchanged, because iarrValues is replaced only after the parse succeeds.
     */
    public CrmlValues addOtherValue () {
        CrmlValue[] larrNew = new CrmlValue[iarrValues.length+1];
        System.arraycopy ( iarrValues, 0, larrNew, 0, iarrValues.length );
        CrmlParserImpl lParser = new CrmlParserImpl();
        try {
            OclExpression lExpr = lParser.parseOclExpression ("other");
            CrmlValue lOther = new CrmlValue(istrId + "OTHER", null, lExpr.iobjLogExpr.iobjRelExpr.iobjAddExpr);
            larrNew[iarrValues.length] = lOther;
            iarrValues = larrNew;
            larrNew = new CrmlValue[1];
            larrNew[0] = lOther;
            return new CrmlValues("IF_"+istrId+"OTHER", larrNew);
        } catch (CrmlParserException e) {
            return null;
        }
    }

//- Variables. ---------------------------------------------------------------
    public String           istrId;            // Id or Label associated with these values
    public CrmlValue[]      iarrValues;        // the values
    public boolean          ibDontCare;        // True if this is a "don't care" value
    private boolean         lbHasNotPrefix = false;
}
