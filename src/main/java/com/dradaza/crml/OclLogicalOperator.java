/*
 * Maps logical operator names to integer codes and back. The constructor matches a name ignoring
 * case and stores its code in iiType; toString reads _LOGOPS by that code, and toJavaString reads
 * _ILOGOPS, where only and and or have Java forms.
 */
package com.dradaza.crml;

public class OclLogicalOperator
{
    public static final String _INVALID = "INVALID";
    public static final String _AND = "and";
    public static final String _OR = "or";
    public static final String _XOR = "xor";
    public static final String _IMPLIES = "implies";
    
    /**
     * Indexed by the type codes below, so its order must match them.
     */
    public static final String[] _LOGOPS = { _INVALID, _AND, _OR, _XOR, _IMPLIES };
    
    public static final String _IAND = "&&";
    public static final String _IOR = "||";
    
    public static final String[] _ILOGOPS = { _INVALID, _IAND, _IOR, _XOR, _IMPLIES };
    
    
    public static final int _iINVALID = 0;
    public static final int _iAND = 1;
    public static final int _iOR = 2;
    public static final int _iXOR = 3;
    public static final int _iIMPLIES = 4;
    
    /**
     * Only exact lowercase names count; INVALID at index 0 is skipped.
     */
    public static boolean isOperator( String astrOp )
    {
        for( int i=1; i<=_iIMPLIES; i++ )
            if( astrOp.equals( _LOGOPS[i] ) )
                return true;
        
        return false;
    }
    
    /**
     * Swaps and with or for negation; any other string, including uppercase forms, is returned
     * unchanged.
     */
    public static String complement( String astrOp )
    {
        if( astrOp.equals( _AND ) )
            return _OR;
        if( astrOp.equals( _OR ) )
            return _AND;
        
        return astrOp;
    }
    
    public int iiType;
    
    /**
     * An unmatched name leaves iiType at its default 0, which prints as INVALID.
     */
    public OclLogicalOperator( String astrOp )
    {
        if( astrOp.equalsIgnoreCase( _AND ) )
            iiType = _iAND;
        else if( astrOp.equalsIgnoreCase( _OR ) )
            iiType = _iOR;
        else if( astrOp.equalsIgnoreCase( _XOR ) )
            iiType = _iXOR;
        else if( astrOp.equalsIgnoreCase( _IMPLIES ) )
            iiType = _iIMPLIES;
    }
    
    public Object clone()
    {
        return new OclLogicalOperator( toString() );
    }
    public String toString()
    {
        return _LOGOPS[iiType];
    }
    /**
     * Xor, implies and INVALID have no Java form and throw.
     */
    public String toJavaString()
    throws CcJavaException
    {
        if( iiType == _iAND || iiType == _iOR )
            return _ILOGOPS[iiType];
        else
            throw new CcJavaException( _LOGOPS[iiType] +
                    " is not supported by Java" );
    }
}
