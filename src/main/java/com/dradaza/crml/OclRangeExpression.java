/*
 * Represents a range test of the form low .. high, with each end inclusive or exclusive, and
 * renders it as Java source or query text that checks whether the tested expression iobjInExpr
 * falls inside the range. The constructor puts the two ends in order so the left is not greater
 * than the right, and swaps the inclusivity flags with them. The comparison it uses is numeric,
 * collated string or date, chosen by the type derived from both ends. iobjInExpr is not a
 * constructor argument, so it must be assigned before calling toJavaString, toJavaQualifierString,
 * toQueryString or getQualifierExpressions, which dereference it. The entity and literal queries
 * merge results from both ends and, when set, from the tested expression.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcSetUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class OclRangeExpression implements IOclExpression 
{
	/**
	 * Whether each end's bound is included; the flags move with their ends when the constructor
	 * swaps them.
	 */
	public boolean	ibLeftInclusive ;
	public boolean 	ibRightInclusive ;

	public OclExpression 	iobjLeftExpr ;
	public OclExpression 	iobjRightExpr ;

	/**
	 * The value tested against the range; the constructor leaves it null.
	 */
	public OclExpression	iobjInExpr;
	
	/**
	 * Derived from both ends' types in the constructor, and used by rearrange to pick the ordering
	 * rule.
	 */
	public String			istrExprType;
	
	public static boolean isOperator(String astrOp){
		
		return astrOp.equals("..") ;
	}	
	
	public	OclRangeExpression( boolean abLeftInc, OclExpression aobjLeftExpr, OclExpression aobjRightExpr, boolean abRightInc  ) 
	{
		ibLeftInclusive 	= abLeftInc ;
		ibRightInclusive 	= abRightInc ;
		iobjLeftExpr		= aobjLeftExpr ;
		iobjRightExpr		= aobjRightExpr ;	
		// The type must be set before rearrange runs, because rearrange branches on it.
		istrExprType		= OclType.getType( iobjRightExpr.getExprType(), iobjLeftExpr.getExprType() ) ;
		
		rearrange() ;
	}


	 public Object clone() 
	 {
		// Passing the cloned ends through the constructor runs rearrange again, but the ends are
		// already in order, so nothing is swapped. iobjInExpr is copied separately because the
		// constructor does not take it.
		OclRangeExpression	lExpr = new  OclRangeExpression( ibLeftInclusive, (OclExpression)iobjLeftExpr.clone() , (OclExpression)iobjRightExpr.clone(), ibRightInclusive   ) ;
		lExpr.iobjInExpr = iobjInExpr == null ? null : (OclExpression)iobjInExpr.clone() ;
		
		return lExpr;
	}

	private void rearrange()
	{
		if( istrExprType.equals( "String"))
			rearrageString() ;
		else if( istrExprType.equals( "DateTime"))
			rearrageDate() ;
		else
		{
			try
			{
				// Any type other than String or DateTime is tried as numbers parsed from the ends'
				// text. For example, 5 .. 1 with only the left end inclusive becomes 1 .. 5 with
				// only the right end inclusive. If either end does not parse, such as a variable
				// name, the NumberFormatException leaves the order as written.
				double ldLeft = Double.parseDouble( iobjLeftExpr.toString() ) ;
				double ldRight = Double.parseDouble( iobjRightExpr.toString() ) ;
				
				if( ldLeft > ldRight ) // switch them
				{
					boolean lbTemp = ibRightInclusive ;
					ibRightInclusive = ibLeftInclusive ;
					ibLeftInclusive = lbTemp ;

					OclExpression lExpr = iobjRightExpr ;
					iobjRightExpr = iobjLeftExpr ;
					iobjLeftExpr = lExpr ;						
				}
			}
			catch(NumberFormatException lExcep)
			{
				//just skip; leave as-is
			}
		}
		
		return ;
	}
	
	private void rearrageString()
	{
		// Ordering uses the default locale's Collator, the same kind of collator that the
		// generated string comparisons create.
		Collator coll = Collator.getInstance( Locale.getDefault() ) ;
		
		if( coll.compare( iobjLeftExpr.toString(), iobjRightExpr.toString() ) <= 0 ) // left is not greater than the right; leave as-is
			return ;
		
		// switch them
		boolean lbTemp = ibRightInclusive ;
		ibRightInclusive = ibLeftInclusive ;
		ibLeftInclusive = lbTemp ;

		OclExpression lExpr = iobjRightExpr ;
		iobjRightExpr = iobjLeftExpr ;
		iobjLeftExpr = lExpr ;
	}
	
	private void rearrageDate()
	{
		// If either end's text does not yield a date, the ends stay as written.
		OclDate lLeftDate = OclLiteral.newDate( iobjLeftExpr.toString() ) ;
		OclDate lRightDate = OclLiteral.newDate( iobjRightExpr.toString() ) ;
		
		if( lLeftDate == null || lRightDate == null || lLeftDate.compareTo( lRightDate ) <= 0 ) // left is not greater than the right; leave as-is
			return ;
		
		// switch them
		boolean lbTemp = ibRightInclusive ;
		ibRightInclusive = ibLeftInclusive ;
		ibLeftInclusive = lbTemp ;

		OclExpression lExpr = iobjRightExpr ;
		iobjRightExpr = iobjLeftExpr ;
		iobjLeftExpr = lExpr ;
	}
	
	public String toString() 
	{
		StringBuffer	lStrBuf = new StringBuffer() ;
		
		// Brackets are written only around an exclusive end. Both ends inclusive gives "a .. b"
		// with no brackets, only the left exclusive gives "( a .. b ]", only the right exclusive
		// gives "[ a .. b )", and both exclusive gives "( a .. b )".
		if( ibLeftInclusive == false )
			lStrBuf.append( "( " ) ;
		else if( ibRightInclusive == false )
			lStrBuf.append("[ ") ;
			
		lStrBuf.append( iobjLeftExpr ) ;
		
		lStrBuf.append(" .. ") ;
		
		lStrBuf.append( iobjRightExpr ) ;
		
		if( ibRightInclusive == false )
			lStrBuf.append( " )" ) ;
		else if( ibLeftInclusive == false )
			lStrBuf.append(" ]") ;
			
		return lStrBuf.toString() ;
	}

	/**
	 * Get the value for the entities accessor.
	 * @return the Collection value.
	 */
	public Set getEntities() 
	{
		// The result is the union of both ends' entities and, when one is set, those of the tested
		// expression.
		Set lSet = iobjLeftExpr.getEntities() ;
		lSet = CcSetUtil.union( lSet, iobjRightExpr.getEntities() ) ;
		
		if( iobjInExpr == null )
			return lSet ;
	
		return CcSetUtil.union( lSet, iobjInExpr.getEntities() ) ;
	}

	/**
	 * A range test changes nothing, so it reports no update entities.
	 */
	public Set getUpdateEntities(){
			return new HashSet(0) ;

	}
	public Set getActionEntities() 
	{
		return getEntities() ;
	}

	/**
	 * supports common subexpression elimination optimization
	 */
	public Set getHiddenEntities() 
	{
		Set lSet = iobjLeftExpr.getHiddenEntities() ;
		lSet = CcSetUtil.union( lSet, iobjRightExpr.getHiddenEntities() ) ;
		
		if( iobjInExpr == null )
			return lSet ;
	
		return CcSetUtil.union( lSet, iobjInExpr.getHiddenEntities() ) ;
	}

	/**
	 * supports common subexpression elimination optimization
	 */
	public List getListEntities() 
	{
		// Entries from both ends and the tested expression are appended to the list returned by
		// the left end, so duplicates are kept, unlike the set unions used by the other entity
		// queries.
		List lList = iobjLeftExpr.getListEntities() ;
		lList.addAll( iobjRightExpr.getListEntities() ) ;
		
		if( iobjInExpr != null )
			lList.addAll( iobjInExpr.getListEntities() ) ;
	
		return lList ;
	}

	public Set getAllEntities() 
	{
		Set lSet = iobjLeftExpr.getAllEntities() ;
		lSet = CcSetUtil.union( lSet, iobjRightExpr.getAllEntities() ) ;
		
		if( iobjInExpr == null )
			return lSet ;
	
		return CcSetUtil.union( lSet, iobjInExpr.getAllEntities() ) ;
	}

	public Set getAllNQEntities() {
		Set lSet = iobjLeftExpr.getAllNQEntities() ;
		
		lSet = CcSetUtil.union( lSet, iobjRightExpr.getAllNQEntities() ) ;
		
		if( iobjInExpr == null ) return lSet ;
	
		return CcSetUtil.union( lSet, iobjInExpr.getAllNQEntities() ) ;

	}
	public Set getAllNIEntities() {
		Set lSet = iobjLeftExpr.getAllNIEntities() ;
		
		lSet = CcSetUtil.union( lSet, iobjRightExpr.getAllNIEntities() ) ;
		
		if( iobjInExpr == null ) return lSet ;
	
		return CcSetUtil.union( lSet, iobjInExpr.getAllNIEntities() ) ;

	}
	
	/**
	 * @return	the Set of Literals in the receiver
	 */
	public Set getLiterals() 
	{
		// Literals are added into the set returned by the left end instead of through
		// CcSetUtil.union.
		Set lSet = iobjLeftExpr.getLiterals() ;
		lSet.addAll( iobjRightExpr.getLiterals() ) ;
		
		if( iobjInExpr != null )
			lSet.addAll( iobjInExpr.getLiterals() ) ;
	
		return lSet ;
	}
	/**
	 * @return	an empty Set; a range expression has no vars
	 */
	public Set getVars() 
	{
		return new HashSet(0) ;
	}
	public  String toJavaQualifierString( String astrEntity ) throws CcJavaException
	{
		// The tested expression's type, not istrExprType, picks the form. String values are
		// compared with a Collator, and other types use compareTo. For example, x in [a .. b)
		// gives "(x.compareTo(a) >= 0) && (x.compareTo(b) < 0)".
		if( iobjInExpr.istrExprType.equals( "String"))
			return toJavaQualifierStringForString( astrEntity ) ;

		StringBuffer lstrbuf = new StringBuffer() ;

		lstrbuf.append('(');
		lstrbuf.append( iobjInExpr.toJavaQualifierString(astrEntity) );
		lstrbuf.append(".compareTo(");
		lstrbuf.append( iobjLeftExpr.toJavaQualifierString(astrEntity) );
		lstrbuf.append(") ");
		lstrbuf.append( ibLeftInclusive ? ">=" : ">" );
		lstrbuf.append(" 0) && ");

		lstrbuf.append('(');
		lstrbuf.append( iobjInExpr.toJavaQualifierString(astrEntity) );
		lstrbuf.append(".compareTo(");
		lstrbuf.append( iobjRightExpr.toJavaQualifierString(astrEntity) );
		lstrbuf.append(") ");
		lstrbuf.append( ibRightInclusive ? "<=" : "<" );
		lstrbuf.append(" 0)");

		return lstrbuf.toString();
	}
	
	public  String toJavaString() throws CcJavaException
	{
		if( iobjInExpr.istrExprType.equals( "String"))
			return toJavaStringForString() ;
	
		StringBuffer lstrbuf = new StringBuffer() ;

		lstrbuf.append('(');
		lstrbuf.append('(');
		lstrbuf.append( iobjInExpr.toJavaString() );
		lstrbuf.append(".compareTo(");
		// An integer literal is wrapped as a Long so that compareTo gets an object, and other ends
		// are cast to Number (java.util.Date for a DateTime range). For example, x in [1 .. 5] gives "((x.compareTo(new Long(1)) >= 0)
		// && (x.compareTo(new Long(5)) <= 0))".
		if( iobjLeftExpr.isIntegerLiteral() == false )
			lstrbuf.append( iobjInExpr.istrExprType.equals("DateTime") ? "(java.util.Date)" : "(Number)" ).append( iobjLeftExpr.toJavaString() ) ;
		else
			lstrbuf.append( "new Long(" ).append( iobjLeftExpr.toJavaString() ).append(')') ;
		
		lstrbuf.append(") ");
		lstrbuf.append( ibLeftInclusive ? ">=" : ">" );
		lstrbuf.append(" 0) && ");

		lstrbuf.append('(');
		lstrbuf.append( iobjInExpr.toJavaString() );
		lstrbuf.append(".compareTo(");
		if( iobjRightExpr.isIntegerLiteral() == false )
			lstrbuf.append( iobjInExpr.istrExprType.equals("DateTime") ? "(java.util.Date)" : "(Number)" ).append( iobjRightExpr.toJavaString() ) ;
		else
			lstrbuf.append( "new Long(" ).append( iobjRightExpr.toJavaString() ).append(')') ;

		lstrbuf.append(") ");
		lstrbuf.append( ibRightInclusive ? "<=" : "<" );
		lstrbuf.append(" 0))");

		return lstrbuf.toString();
	}

	public  String toQueryString( CrmlEntity aEntity ) throws CcJavaException
	{
		// Query text uses the plain comparison operators for every type and has no Collator
		// branch. For example, if the parts render as x, 1 and 5, then x in [1 .. 5) gives "(x>=1)
		// && (x<5)".
		StringBuffer lstrbuf = new StringBuffer( "(" ) ;

		lstrbuf.append( iobjInExpr.toQueryString( aEntity ) );
		lstrbuf.append( ibLeftInclusive ? ">=" : ">" );
		lstrbuf.append( iobjLeftExpr.toQueryString( aEntity ) );
		lstrbuf.append(") && (");
		lstrbuf.append( iobjInExpr.toQueryString( aEntity ) );
		lstrbuf.append( ibRightInclusive ? "<=" : "<" );
		lstrbuf.append( iobjRightExpr.toQueryString( aEntity ) );
		lstrbuf.append(")");

		return lstrbuf.toString();
	}
	
	public  String toJavaStringForString() throws CcJavaException
	{
		// The generated code gets a default-locale Collator each time it is evaluated, so the
		// ordering follows the locale where that code runs. Each side compares compare(value,
		// bound) against zero, using that bound's inclusivity.
		StringBuffer lstrbuf = new StringBuffer( "((java.text.Collator.getInstance(java.util.Locale.getDefault()).compare(" ) ;
		lstrbuf.append( iobjInExpr.toJavaString() ) ;
		lstrbuf.append(',');
		lstrbuf.append( iobjLeftExpr.toJavaString() );
		lstrbuf.append( ')' ) ;
		lstrbuf.append( ibLeftInclusive ? ">=" : ">" );
		lstrbuf.append(" 0) && (java.text.Collator.getInstance(java.util.Locale.getDefault()).compare(");

		lstrbuf.append( iobjInExpr.toJavaString() );
		lstrbuf.append(',');
		lstrbuf.append( iobjRightExpr.toJavaString() );
		lstrbuf.append( ')' ) ;
		lstrbuf.append( ibRightInclusive ? "<=" : "<" );
		lstrbuf.append(" 0))");

		return lstrbuf.toString();
	}

	/**
	 * Same shape as toJavaStringForString, but each part is rendered as query text for aEntity.
	 */
	public  String toQueryStringForString( CrmlEntity aEntity ) throws CcJavaException
	{
		StringBuffer lstrbuf = new StringBuffer( "((java.text.Collator.getInstance(java.util.Locale.getDefault()).compare(" ) ;
		lstrbuf.append( iobjInExpr.toQueryString( aEntity ) ) ;
		lstrbuf.append(',');
		lstrbuf.append( iobjLeftExpr.toQueryString( aEntity ) );
		lstrbuf.append( ')' ) ;
		lstrbuf.append( ibLeftInclusive ? ">=" : ">" );
		lstrbuf.append(" 0) && (java.text.Collator.getInstance(java.util.Locale.getDefault()).compare(");

		lstrbuf.append( iobjInExpr.toQueryString( aEntity ) );
		lstrbuf.append(',');
		lstrbuf.append( iobjRightExpr.toQueryString( aEntity ) );
		lstrbuf.append( ')' ) ;
		lstrbuf.append( ibRightInclusive ? "<=" : "<" );
		lstrbuf.append(" 0))");

		return lstrbuf.toString();
	}
	/**
	 * Same shape as toJavaStringForString, but each part is rendered as qualifier text for
	 * astrEntity.
	 */
	public  String toJavaQualifierStringForString( String astrEntity ) throws CcJavaException
	{
		StringBuffer lstrbuf = new StringBuffer( "((java.text.Collator.getInstance(java.util.Locale.getDefault()).compare(" ) ;
		lstrbuf.append( iobjInExpr.toJavaQualifierString( astrEntity ) ) ;
		lstrbuf.append(',');
		lstrbuf.append( iobjLeftExpr.toJavaQualifierString( astrEntity ) );
		lstrbuf.append( ')' ) ;
		lstrbuf.append( ibLeftInclusive ? ">=" : ">" );
		lstrbuf.append(" 0) && (java.text.Collator.getInstance(java.util.Locale.getDefault()).compare(");

		lstrbuf.append( iobjInExpr.toJavaQualifierString( astrEntity ) );
		lstrbuf.append(',');
		lstrbuf.append( iobjRightExpr.toJavaQualifierString( astrEntity ) );
		lstrbuf.append( ')' ) ;
		lstrbuf.append( ibRightInclusive ? "<=" : "<" );
		lstrbuf.append(" 0))");

		return lstrbuf.toString();
	}

	/**
	 * The message argument is ignored.
	 */
	public  String toJavaString(String astrMsg) throws CcJavaException
	{
		return toJavaString();
	}

	public  String evaluationType()
	{
		return "OclRangeExpression";
	}

	/**
	 * Because a range has no main entity, OclQualifiers.toJavaString and toQueryString skip it
	 * when replacing entity references with aGeneric.
	 */
	public ICrmlEntity getMainEntity()
	{
		return null ;
	}

	public void setMainEntity( ICrmlEntity aEntity )
	{
	}

	public boolean isNullCheck()
	{
		return false ;
	}
	
	public boolean isExistCheck()
	{
		return false ;
	}

	public boolean isFullExpression()
	{
		return true ;
	}
	
	public String getExprType()
	{
		return istrExprType ;
	}
	public boolean  hasNewEntity(){
		return false;

	}

	public Set getNewEntities(){
		return new HashSet(0) ;
	}
		
	/**
	 * Qualifier expressions come only from the tested expression, not from the ends.
	 */
	public Set getQualifierExpressions()
	{
		return iobjInExpr.getQualifierExpressions();
	}

	/**
	 * A range cannot be turned into an assignment, so this conversion always fails with a
	 * localized parser message.
	 */
	public OclAssignmentExpression asAssignmentExpression() throws CrmlParserException
	{
		throw new CrmlParserException( CcMasterBundle.getString("PARSER_RANGE_EXPR_CANNOT_CONVERT"));
	}

	/**
	 * The range counts as one whole expression, so the list holds just this object.
	 */
	public List getExpressions()
	{
		List	llstExpr = new ArrayList(1) ;
		llstExpr.add( this );

		return llstExpr ;
	}

	public boolean isEntityAssignment()
	{
		return false;
	}

	/**
	 * A range involves cell values when either end does; neither this method nor getCellValues
	 * looks at the tested expression.
	 */
	public boolean isCellValue()
	{
		return iobjLeftExpr.isCellValue() || iobjRightExpr.isCellValue() ;
	}
	
	public List getCellValues()
	{
		List lList = iobjLeftExpr.getCellValues() ;
		lList.addAll( iobjRightExpr.getCellValues() ) ;
		
		return lList ;
	}
	
	public String getCellValueType()
	{
		// Null means an end has no type. If one end has none, the other end's type is used;
		// matching types give that type; two different types, such as String and Double, give
		// null.
		String lstrLeftType = iobjLeftExpr.getCellValueType() ;
		String lstrRightType = iobjRightExpr.getCellValueType() ;
		
		if( lstrLeftType == null )
			return lstrRightType ;
		else if( lstrRightType == null )
			return lstrLeftType ;
		else if( lstrLeftType.equals( lstrRightType ))
			return lstrLeftType ;
		
		return null ;
	}
	public boolean isAccumilator(){
		return false ;
		
	}
    public boolean isBooleanAttribute(){
        return false;
    }

    public Set getAllObjectAsgnExpr(){
		return new HashSet(0);
	}
    
    public Set getCollections(){
    	return new HashSet(0);
    }
    
	public boolean isRemove() {
		return false;
	}

	public Set getRemovedEntities() {
		return new HashSet(0);
	}    
}
