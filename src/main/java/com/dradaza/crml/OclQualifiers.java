package com.dradaza.crml;

import java.util.List;
import java.util.Set;

/**
 * Holds the qualifier expressions of a term as an actual parameter list. A null list or an empty
 * one renders as the literal "true", so an unqualified term matches everything.
 */
public class OclQualifiers  
{
	public OclActualParameterList 	iobjParmsList ;
	
	/**
	 * When set, addQualifier merges each new expression into the first one through addOrCase
	 * instead of appending it.
	 */
	private boolean	ibOrCase;
	
	public	OclQualifiers( OclActualParameterList aobjParamsList ) 
	{
		iobjParmsList = aobjParamsList ;
	}

 
	 public Object clone() 
	 {
		 // The parameter list is deep-copied. ibOrCase is not passed to the constructor, so it is
		 // copied onto the new object afterwards.
		 OclQualifiers lobjCopy = new OclQualifiers( iobjParmsList == null ? null : (OclActualParameterList) iobjParmsList.clone() ) ;
		 lobjCopy.ibOrCase = ibOrCase ;
		 return lobjCopy ;
	}

	 public String toString() 
	{
		StringBuffer	lStrBuf = new StringBuffer("[ ") ;
		
		lStrBuf.append( iobjParmsList ) ;
		
		lStrBuf.append(" ]") ;
		
		return lStrBuf.toString() ;
		
	}

	/**
	 * This method will have similar implimentation as toJavaString but the only change is instead of aGeneric we need the entity string.
	 * @throws	CcJavaException
	 */
	public String toJavaQualifierString( String astrEntity ) throws CcJavaException
	{
		if( iobjParmsList == null )
			return "true";

		// An empty list is treated the same as a null one.
		if (iobjParmsList.iobjParmList.length == 0)
			return "true";

		StringBuffer lstrbuf = new StringBuffer( iobjParmsList.iobjParmList[0].toJavaQualifierString(astrEntity)) ;
		
		// A boolean attribute is unwrapped with booleanValue() so that it works as an operand of
		// &&. For example, qualifiers a, b and c, where only b is boolean, give "a &&
		// b.booleanValue() && c".
		if( iobjParmsList.iobjParmList[0].isBooleanAttribute() ){
			lstrbuf.append(".booleanValue()");
		}
		
		for( int i=1; i<iobjParmsList.iobjParmList.length ; i++ )
		{
			lstrbuf.append( " && " );
			lstrbuf.append( iobjParmsList.iobjParmList[i].toJavaQualifierString(astrEntity) ) ;
			
			if( iobjParmsList.iobjParmList[i].isBooleanAttribute() ){
				lstrbuf.append(".booleanValue()");
			}
		}
			
		return lstrbuf.toString();
	}

	/**
	 * Joins the qualifiers with "|| " and replaces the first reference to each main entity with aGeneric.
	 * @throws	CcJavaException
	 */
	public String toJavaString() throws CcJavaException
	{
		if( iobjParmsList == null )
			return "true";

		if (iobjParmsList.iobjParmList.length == 0)
			return "true";

		StringBuffer lstrbuf = new StringBuffer( iobjParmsList.iobjParmList[0].toJavaString()) ;

		for( int i=1; i<iobjParmsList.iobjParmList.length ; i++ )
			lstrbuf.append( "|| " ).append( iobjParmsList.iobjParmList[i].toJavaString() ) ;
		
		// This runs only after the whole join is built, so the search covers every qualifier. Only
		// the first occurrence of each main entity's text becomes aGeneric. Qualifiers are handled
		// in order, and each search sees the replacements already made.
		for(int i = 0; i < iobjParmsList.iobjParmList.length; i++) {
			ICrmlEntity lIEntity = iobjParmsList.iobjParmList[i].getMainEntity() ;
			
			if(lIEntity == null)
				continue;
			
			CrmlEntity lEntity = lIEntity.getEntity();
			if (lEntity == null)
				continue;
			
			// The buffer is re-read on every pass because earlier replacements have changed it.
			int liIdx = lstrbuf.toString().indexOf( lEntity.toJavaString() );
			
			if( liIdx > -1 )
				lstrbuf.replace( liIdx , liIdx + lEntity.toJavaString().length(), "aGeneric");
		}
		
		return lstrbuf.toString();
	}

	/**
	 * Joins the query strings of the qualifiers with "|| " and replaces the first reference to each main entity with aGeneric.
	 * @throws	CcJavaException
	 */
	public String toQueryString( CrmlEntity aEntity ) throws CcJavaException
	{
		if( iobjParmsList == null )
			return "true";

		if (iobjParmsList.iobjParmList.length == 0)
			return "true";

		StringBuffer lstrbuf = new StringBuffer( iobjParmsList.iobjParmList[0].toQueryString( aEntity )) ;

		for( int i=1; i<iobjParmsList.iobjParmList.length ; i++ )
			lstrbuf.append( "|| " ).append( iobjParmsList.iobjParmList[i].toQueryString( aEntity ) ) ;
		for(int i = 0; i < iobjParmsList.iobjParmList.length; i++) {
			ICrmlEntity lIEntity = iobjParmsList.iobjParmList[i].getMainEntity() ;
			
			if(lIEntity == null)
				continue;
			
			CrmlEntity lEntity = lIEntity.getEntity();
			if (lEntity == null)
				continue;
			// This follows the same first-occurrence rule as toJavaString, using each entity's
			// query form of aEntity.
			int liIdx = lstrbuf.toString().indexOf( lEntity.toQueryString( aEntity ) );
			
			if( liIdx > -1 )
				lstrbuf.replace( liIdx , liIdx + lEntity.toQueryString( aEntity ).length(), "aGeneric");
		}
		
		return lstrbuf.toString();
	}

	/**
	 * Get the value for the entities accessor.
	 * @return the Collection value.
	 */
	public Set getEntities() 
	{
		// This and the delegates below need a non-null list, unlike the string methods, which
		// accept null.
		return iobjParmsList.getEntities();
	}

	/**
	 * @return	the Set of Literals in the receiver
	 */
	 public Set getLiterals() 
	{
		return iobjParmsList.getLiterals();
	}

	/**
	 * supports common subexpression elimination optimization
	 */
	public Set getHiddenEntities() 
	{
		return iobjParmsList.getHiddenEntities();
	}

	/**
	 * supports common subexpression elimination optimization
	 */
	public List getListEntities() 
	{
		return iobjParmsList.getListEntities();
	}

	/**
	 * Supports static type safety checking
	 */
	public Set getAllEntities() 
	{
		return iobjParmsList.getAllEntities();
	}

	/**
	 * Returns the Set of IOclExpression nodes included within the receiver
	 * 
	 * @return	a set of IOclExpression
	 */
	public Set asSet() 
	{
		return iobjParmsList.asSet();
	}


	public Set getRHSEntities() 
	{
		return iobjParmsList.getRHSEntities() ;
	}
	
	public void addQualifier( OclExpression aExpr )
	{
		IOclExpression[] larrExpr ;
		
		// The first qualifier, or a list without an array, starts a one-element array.
		if( iobjParmsList == null || iobjParmsList.iobjParmList == null )
		{
			larrExpr = new IOclExpression[1] ;
			larrExpr[0] = aExpr ;
		}
		else
		{
			// OR mode expects an existing element 0 that is an OclExpression. The array keeps its
			// length.
			if( ibOrCase )
			{
				OclExpression lExpr = (OclExpression)iobjParmsList.iobjParmList[0] ;
				iobjParmsList.iobjParmList[0] = lExpr.addOrCase( aExpr ) ;
				return ;
			}
			
			int liSize = iobjParmsList.iobjParmList.length ;
			// A new array one slot longer replaces the list, so the array held by the old list
			// object is left unchanged.
			larrExpr = new IOclExpression[liSize + 1] ;
			
			System.arraycopy( iobjParmsList.iobjParmList, 0, larrExpr, 0, liSize ) ;
			larrExpr[liSize] = aExpr ;
		}
		
		iobjParmsList = new OclActualParameterList( larrExpr ) ;
	}
	
	public void setOrCase( boolean abVal )
	{
		ibOrCase = abVal ;
	}
	
	public boolean isCellValue()
	{
		return iobjParmsList.isCellValue() ;
	}
	
	public List getCellValues()
	{
		return iobjParmsList.getCellValues() ;
	}
	
	public String getCellValueType()
	{
		return iobjParmsList.getCellValueType() ;
	}
}
