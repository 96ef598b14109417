/*
 * Wraps one primary expression and, at construction, records its concrete kind in iiType by
 * instanceof tests. Most queries delegate straight to the wrapped object, while rendering and the
 * predicates switch on iiType and cast to the concrete class for kind-specific answers. Nested
 * expressions are shown in parentheses, except in query text when they match their main entity.
 */
package com.dradaza.crml;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class OclPrimaryExpression {
	static final int	_iLITCOL   	= 0;
	static final int	_iLITERAL  	= 1;
	static final int	_iFCALL    	= 2;
	static final int	_iEXPR     	= 3;
	static final int	_iIFEXPR     	= 4;
	static final int	_iENTITY	= 5;
	static final int	_iENTITYATTR	= 6;
	static final int	_iENTITYMETHOD	= 7;
	
	public IOclPrimaryExpression	iobjExpr;
	/**
	 * Kind tag set once by the constructors; it is not updated if iobjExpr is replaced.
	 */
	public int						iiType;

	/**
	 * constructor
	 * @param aobjExpr - A primary expression
	 */
	public OclPrimaryExpression(IOclPrimaryExpression aobjExpr) {
		this.iobjExpr = aobjExpr;
		// The first matching test wins; an object matching none of them, including null, leaves
		// iiType at 0, which is _iLITCOL.
		if( aobjExpr instanceof OclLiteralCollection ) {
			iiType = _iLITCOL;
		} else if( aobjExpr instanceof OclLiteral ) {
			iiType = _iLITERAL;
		} else if( aobjExpr instanceof OclFeatureCall ) {
			iiType = _iFCALL;
		} else if( aobjExpr instanceof OclExpression ) {
			iiType = _iEXPR;
		} else if( aobjExpr instanceof OclIfExpression ) {
			iiType = _iIFEXPR;
		} else if( aobjExpr instanceof CrmlEntity ) {
			iiType = _iENTITY;
		} else if( aobjExpr instanceof CrmlEntityAttribute ) {
			iiType = _iENTITYATTR;
		} else if( aobjExpr instanceof CrmlEntityMethod ) {
			iiType = _iENTITYMETHOD;
		}
	}

	// For a naked rangeExpr
	public OclPrimaryExpression( OclRangeExpression aRange )
	{
	  // A bare range is wrapped in a literal collection so getRangeExpression can reach it.
	  this.iobjExpr = new OclLiteralCollection( aRange );
	  this.iiType = _iLITCOL;
	}
	
	public Object clone() {
		 // A null wrapped value yields a copy that is also null, and its kind falls back to 0 in
		 // the constructor.
		 if (null == iobjExpr)
			 return (new OclPrimaryExpression((IOclPrimaryExpression)null));
		// The kind of the copy is recomputed from the clone's class instead of being copied.
		return new OclPrimaryExpression((IOclPrimaryExpression) iobjExpr.clone());
	}

	public String toString() {
		// Only nested expressions are shown in parentheses, e.g. "( a + b )".
		if (iiType == _iEXPR) {
			StringBuffer lStrBuf = new StringBuffer("( ");
			lStrBuf.append(iobjExpr);
			lStrBuf.append(" )");
			return lStrBuf.toString();
		} else
		return this.iobjExpr.toString();
	}

	public Set getEntities() {
		return this.iobjExpr.getEntities();
	}

	public Set getHiddenEntities() {
		return this.iobjExpr.getHiddenEntities();
	}

	public List getListEntities() {
		return this.iobjExpr.getListEntities();
	}

	public Set getAllEntities() {
		return this.iobjExpr.getAllEntities();
	}

	public Set getAllNQEntities() {
		return this.iobjExpr.getAllNQEntities();
	}

	public Set getAllNIEntities() {
		return this.iobjExpr.getAllNIEntities();
	}

	public Set getLiterals() {
		return this.iobjExpr.getLiterals();
	}

	public String toJavaQualifierString(String astrEntity) throws CcJavaException {
		if( iiType == _iEXPR ) {
		StringBuffer lstrbuf = new StringBuffer( "( " );
		lstrbuf.append( iobjExpr.toJavaQualifierString(astrEntity) );
		lstrbuf.append( " )" );
		return lstrbuf.toString();
		} else
			return this.iobjExpr.toJavaQualifierString(astrEntity);
	}

	public String toJavaString() throws CcJavaException {
		if( iiType == _iEXPR ) {
		StringBuffer lstrbuf = new StringBuffer( "( " );
		lstrbuf.append( iobjExpr.toJavaString() );
		lstrbuf.append( " )" );
		return lstrbuf.toString();
		} else
			return this.iobjExpr.toJavaString();
	}

	public String toQueryString(CrmlEntity aEntity) throws CcJavaException {
		if( iiType == _iEXPR ) {
			String lstrQ = this.iobjExpr.toQueryString(aEntity);
			// When the nested expression renders the same as its main entity, the parentheses are
			// dropped, so a nested expression that is just an entity reference reads as that
			// entity alone.
			if (  null != ((OclExpression) this.iobjExpr).getMainEntity() ) {
				String lstrE =  ((OclExpression) this.iobjExpr).getMainEntity().toQueryString(aEntity);
				if (lstrQ.equals(lstrE))
					return lstrQ;
			}
			StringBuffer lstrbuf = new StringBuffer( "( " );
			lstrbuf.append( lstrQ );
			lstrbuf.append( " )" );
			return lstrbuf.toString();
		} else {
			return this.iobjExpr.toQueryString(aEntity);
		}
	}
	
	public OclRangeExpression getRangeExpression()
	{
	  // Only literal collections can carry a range; every other kind returns null.
	  if( iiType == _iLITCOL )
	    return this.iobjExpr.getRangeExpression();
	  return null;
	}
	
	public String toTypeString()
	{
	  // Feature calls supply their own type string; every other kind falls back to the OCL text.
	  if( iobjExpr instanceof OclFeatureCall )
	  {
	    OclFeatureCall lCall = (OclFeatureCall) iobjExpr;
	    return lCall.toTypeString();
	  }
	  return this.toString();
	}

	public Set getQualiferExpressions() {
		return this.iobjExpr.getQualifierExpressions();
	}
	
	public boolean isLiteral()
	{
	  return iiType == _iLITERAL;
	}
	/**
	 * Literal collections, literals, entities and entity attributes are not full expressions;
	 * if-expressions, feature calls, nested expressions, entity methods and any unknown kind are.
	 */
	public boolean isFullExpression()
	{
	  switch( iiType ) {
	    case _iLITCOL : return false;
	    case _iLITERAL : return false;
	    case _iIFEXPR : return true;
	    case _iFCALL : return true;
	    case _iEXPR : return true;
	    case _iENTITY : return false;
	    case _iENTITYATTR : return false;
	    case _iENTITYMETHOD : return true;
	    default: return true;
	  }
	}
	/**
	 * Literals and literal collections are invalid actions; if-expressions and nested expressions
	 * decide for themselves; calls and entity kinds are valid.
	 */
	public boolean isInvalidAction()
	{
	  switch( iiType ) {
	  	case _iLITCOL : return true;
	  	case _iLITERAL : return true;
	  	case _iIFEXPR : return ((OclIfExpression) this.iobjExpr).isInvalidAction();
	  	case _iFCALL : return false;
	  	case _iEXPR : return ((OclExpression) this.iobjExpr).isInvalidAction();
	  	case _iENTITY : return false;
	  	case _iENTITYATTR : return false;
	  	case _iENTITYMETHOD : return false;
	  	default: return true;
	  }
	}
	/**
	 * The switch covers all eight kinds, so the trailing true is reached only by an iiType outside
	 * that range.
	 */
	public boolean isCellValue()
	{
	  switch( iiType ) {
	    case _iLITERAL : return ((OclLiteral) iobjExpr).isCellValue();
	    case _iIFEXPR : return ((OclIfExpression) iobjExpr).isCellValue();
	    case _iEXPR : return ((OclExpression) iobjExpr).isCellValue();
	    case _iLITCOL : return false;
	    case _iFCALL : return false;
	    case _iENTITY : return false;
	    case _iENTITYATTR : return false;
	    case _iENTITYMETHOD : return false;
	  }
	  return true;
	}
	public List getCellValues()
	{
	  switch( iiType )
	  {
	    case _iLITERAL : return ((OclLiteral) iobjExpr).getCellValues();
	    case _iIFEXPR : return ((OclIfExpression) iobjExpr).getCellValues();
	    case _iEXPR : return ((OclExpression) iobjExpr).getCellValues();
	    case _iLITCOL : return new ArrayList(0);
	    case _iFCALL : return new ArrayList(0);
	    case _iENTITY : return new ArrayList(0);
	    case _iENTITYATTR : return new ArrayList(0);
	    case _iENTITYMETHOD : return new ArrayList(0);
	  }
	  return new ArrayList(0);
	}
	/**
	 * Only if-expressions and nested expressions can report a cell value type; literals return
	 * null even when they are cell values.
	 */
	public String getCellValueType()
	{
	  switch( iiType )
	  {
	    case _iLITERAL : return null;
	    case _iIFEXPR : return ((OclIfExpression) iobjExpr).getCellValueType();
	    case _iEXPR : return ((OclExpression) iobjExpr).getCellValueType();
	    case _iLITCOL : return null;
	    case _iFCALL : return null;
	    case _iENTITY : return null;
	    case _iENTITYATTR : return null;
	    case _iENTITYMETHOD : return null;
	  }
	  return null;
	}
}
