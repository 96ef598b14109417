/*
 * Maps relational operator text to an index from 0 to 7 and back: cRELOPS holds the rule-language
 * spelling and cILRELOPS the Java spelling. Both arrays are indexed by the ci constants, so their
 * order must match those constants. complement works directly on the operator text.
 */
package com.dradaza.crml;

public class OclRelationalOperator {
	public static final String	cINVALID	= "INVALID" ;
	public static final String	cEQ			= "=" ;
	public static final String	cGT			= ">" ;
	public static final String	cLT			= "<" ;
	public static final String	cGTEQ		= ">=" ;
	public static final String	cLTEQ		= "<=" ;
	public static final String	cNEQ		= "<>" ;
	public static final String	cILNEQ		= "!=" ;
	public static final String	cIEQ		= "==" ;
	public static final String	cIOBJEQ		= ".equals" ;
	public static final String	cIN	 		= "in" ;

	/**
	 * Entry i of each array is the spelling for index i; the two arrays differ only at 1 ("="
	 * versus "==") and 6 ("<>" versus "!=").
	 */
	public static final String[] 	cRELOPS	=  {cINVALID, cEQ, cGT, cLT, cGTEQ, cLTEQ, cNEQ, cIN} ;
	public static final String[] 	cILRELOPS	=  {cINVALID, cIEQ, cGT, cLT, cGTEQ, cLTEQ, cILNEQ, cIN} ;
	

	public static final int	ciINVALID	= 0 ;
	public static final int	ciEQ		= 1 ;
	public static final int	ciGT		= 2 ;
	public static final int	ciLT		= 3 ;
	public static final int	ciGTEQ		= 4 ;
	public static final int	ciLTEQ		= 5 ;
	public static final int	ciNEQ		= 6 ;
	public static final int	ciIN 		= 7 ;
	
	public int iiType ;
	
	public static boolean isOperator( String astrOp )
	{
		// Index 0 is skipped so that "INVALID" is not accepted as an operator.
		for( int i=1; i<=7; i++ )
			if( astrOp.equals( cRELOPS[i] ))
				return true ;
				
		return false ;
	}

	public static String complement( String astrOp )
	{
		if( astrOp.equals( cEQ ))
			return cNEQ ;
		if( astrOp.equals( cGT ))
			return cLTEQ ;
		if( astrOp.equals( cLT ))
			return cGTEQ ;
		if( astrOp.equals( cGTEQ ))
			return cLT ;
		if( astrOp.equals( cLTEQ ))
			return cGT ;
		if( astrOp.equals( cNEQ ))
			return cEQ ;

 		// "in" has no complement here and maps to itself; unrecognized text is returned unchanged.
 		if( astrOp.equals( cIN ))
			return cIN ;
		
		return astrOp ;
	}
	
	public OclRelationalOperator( String astrOp ) 
	{
		// Text that matches none of these leaves iiType at its default of 0, so toString gives
		// "INVALID". Case is ignored, which only matters for "in".
		if( astrOp.equalsIgnoreCase( cEQ ))
			iiType = ciEQ ;
		else if( astrOp.equalsIgnoreCase( cGT ))
			iiType = ciGT ;
		else if( astrOp.equalsIgnoreCase( cLT ))
			iiType = ciLT ;
		else if( astrOp.equalsIgnoreCase( cGTEQ ))
			iiType = ciGTEQ ;
		else if( astrOp.equalsIgnoreCase( cLTEQ ))
			iiType = ciLTEQ ;
		else if( astrOp.equalsIgnoreCase( cNEQ ))
			iiType = ciNEQ ;
		else if( astrOp.equalsIgnoreCase( cIN ))
			iiType = ciIN ;
	}


	 public Object clone() 
	 {
		 // Copies by rebuilding from the operator text, which maps back to the same index.
		 return new OclRelationalOperator( toString() ) ;
	}

	 public String toString() 
	 {
		 return cRELOPS[ iiType ] ;
	}
	 
	 public String toJavaString() throws CcJavaException
	 {
		 return cILRELOPS[iiType] ;
	 }

}
