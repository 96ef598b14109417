package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;

import java.util.List;
import java.util.Set;

/**
 *
 * Title:        OclUnaryExpression<p>
 * Description:  Unary expression OCL class<p>
 *
 */
public class OclUnaryExpression

//----------------------------------------------------------------------
//  Class OclUnaryExpression
//----------------------------------------------------------------------
{

    //----------------------------------------------------------------------
    //  Public data members
    //----------------------------------------------------------------------

    public OclUnaryOperator iobjUnOp;
    /**
     * A null iobjUnOp means no operator. The second and third constructors always leave it null,
     * and many methods below behave differently when an operator is present.
     */
    public OclPostFixExpression iobjPFExpr;

    //----------------------------------------------------------------------
    //  Public data members
    //----------------------------------------------------------------------

    public String istrExprType; // Expression type

    //----------------------------------------------------------------------
    //  Constructor
    //----------------------------------------------------------------------

    public OclUnaryExpression(OclUnaryOperator aobjOp, OclPostFixExpression aobjExpr)
    {
      //---Initialize member data
      iobjUnOp = aobjOp;
      // The expression type is copied once here. aobjExpr must be non-null, and later changes to
      // it are not reflected.
      iobjPFExpr = aobjExpr;

      //---Initialize expression type
      istrExprType = iobjPFExpr.istrExprType;
    }

    //  Second constructor
    public OclUnaryExpression(OclPostFixExpression aobjExpr)
    {
      //---Initialize member data
      iobjPFExpr = aobjExpr;

      //---Initialize expression type
      istrExprType = iobjPFExpr.istrExprType;
    }

    // Third constructor
    public OclUnaryExpression(OclRangeExpression aRange)
    {
		// The range is wrapped as an operator-less postfix expression.
		this.iobjPFExpr = new OclPostFixExpression(aRange);
		this.istrExprType	= iobjPFExpr.istrExprType;
    }
    //----------------------------------------------------------------------
    //  Interface overrides
    //----------------------------------------------------------------------

    public Object clone()
    {
      // Cloning goes through the first constructor, so istrExprType is recomputed from the cloned
      // postfix expression.
      return new OclUnaryExpression( (iobjUnOp == null ? null :
        (OclUnaryOperator) iobjUnOp.clone()), (OclPostFixExpression)iobjPFExpr.clone() );
    }

    public String toString()
    {
      StringBuffer lStrBuf = new StringBuffer();

      //---Append unary operator and parameter
      if (iobjUnOp != null)
      {
        lStrBuf.append(iobjUnOp);
        // The minus sign is printed directly against the operand; every other operator gets a
        // space.
        if (iobjUnOp.iiType != OclUnaryOperator._iNEG)
          lStrBuf.append(' ');
      }
      lStrBuf.append(iobjPFExpr);

      return lStrBuf.toString();
    }

    //----------------------------------------------------------------------
    //  XPath Qualifier methods
    //----------------------------------------------------------------------

    //-- Return a set of OclExpressions
	public Set getEntities() {
		return iobjPFExpr.getEntities();
	}
	
	public Set getHiddenEntities() {
		return iobjPFExpr.getHiddenEntities();
	}	
    public List getListEntities() { return iobjPFExpr.getListEntities(); }

    public Set getAllEntities() { return iobjPFExpr.getAllEntities(); }

    //-- Return a set of nested queries
    public Set getAllNQEntities() { return iobjPFExpr.getAllNQEntities(); }

    //-- Return a set of nested invariants
    public Set getAllNIEntities() { return iobjPFExpr.getAllNIEntities(); }

    //-- Return a set of OclVarDcls
    public Set getLiterals() { return iobjPFExpr.getLiterals(); }

    public String toJavaQualifierString (String astrEntity) throws com.dradaza.crml.CcJavaException
    {
      // Create string buffer
      StringBuffer lstrbuf = new StringBuffer();
      // not becomes a prefix. Negation of an integer literal becomes a "-" prefix. Negation of
      // anything else is appended as a method call, "<expr>.<op>()".
      if (iobjUnOp != null && iobjUnOp.isNot())

        {  lstrbuf.append(iobjUnOp.toJavaString()); lstrbuf.append(' '); }

      if (iobjUnOp != null && iobjUnOp.isNeg() && iobjPFExpr.isIntegerLiteral())
        lstrbuf.append("-");


      lstrbuf.append(iobjPFExpr.toJavaQualifierString(astrEntity));

      if (iobjUnOp != null && iobjUnOp.isNeg() && (!iobjPFExpr.isIntegerLiteral()))
      {
          { lstrbuf.append('.'); lstrbuf.append(iobjUnOp.toJavaString()); lstrbuf.append("()"); }
      }
      

      // Return the resulting java string
      return lstrbuf.toString();
    }
    
    public String toJavaString() throws CcJavaException
    {
      // Create string buffer
      StringBuffer lstrbuf = new StringBuffer();

      if (iobjUnOp != null && iobjUnOp.isNot())
        {  lstrbuf.append(iobjUnOp.toJavaString()); lstrbuf.append(' '); }

      if (iobjUnOp != null && iobjUnOp.isNeg() && iobjPFExpr.isIntegerLiteral())
        lstrbuf.append("-");
      

      lstrbuf.append(iobjPFExpr.toJavaString());

      if (iobjUnOp != null && iobjUnOp.isNeg() && (!iobjPFExpr.isIntegerLiteral()))
        {
          // A non-literal Integer negation is wrapped instead, so "x" becomes "new
          // Long(-x.longValue())". Other types get "x.<op>()".
          if (istrExprType.equals("Integer"))
            {
              lstrbuf.insert(0, "new Long(-");
              lstrbuf.append(".longValue())");
            }
          else
            { lstrbuf.append('.'); lstrbuf.append(iobjUnOp.toJavaString()); lstrbuf.append("()"); }
        }

      // Return the resulting java string
      return lstrbuf.toString();
    }
    
    public String toQueryString(CrmlEntity aEntity ) throws CcJavaException
    {
      // Create string buffer
      StringBuffer lstrbuf = new StringBuffer();

      if (iobjUnOp != null && iobjUnOp.isNot())
	      {
	   	  // For not around a parenthesised null test, the comparison is flipped in place rather
	   	  // than prefixed with not.
	   	  if (iobjPFExpr.iobjPriExpr.iobjExpr instanceof OclExpression) // 'not(expr)'
	      {
	 	      OclExpression lExpr = (OclExpression)iobjPFExpr.iobjPriExpr.iobjExpr;
	 	      if (lExpr.isNullCheck ()) 
		      {
		          lstrbuf.append(lExpr.toQueryString(aEntity));
		          // This relies on the null check's query text containing "==": the first '='
		          // becomes '!', so "a == null" becomes "a != null".
		          int liIdx = lstrbuf.indexOf("==");
		          lstrbuf.setCharAt(liIdx, '!');
		          return lstrbuf.toString();
		      }
			  else if ( lExpr.isNotNullCheck ())  // 'not(expr != null)'
			  {
			  	  lstrbuf.append(lExpr.toQueryString( aEntity ));
			  	  // The '!' becomes '=', giving "a == null". If no "!=" is found, the text is
			  	  // returned unchanged.
			  	  int liIdx = lstrbuf.indexOf("!=");
			  	  if (liIdx >= 0)
			  	    lstrbuf.setCharAt(liIdx, '=');
			  	  return lstrbuf.toString();
			  }
	      }
		  lstrbuf.append(iobjUnOp.toJavaString());
		  lstrbuf.append(' ');
	      }

      if (iobjUnOp != null && iobjUnOp.isNeg() && iobjPFExpr.isIntegerLiteral())
        lstrbuf.append("-");
      

      lstrbuf.append(iobjPFExpr.toQueryString( aEntity ));

      if (iobjUnOp != null && iobjUnOp.isNeg() && (!iobjPFExpr.isIntegerLiteral()))
        {
          { lstrbuf.append('.'); lstrbuf.append(iobjUnOp.toJavaString()); lstrbuf.append("()"); }
        }

      // Return the resulting java string
      return lstrbuf.toString();
    }

    /**
     * A range is exposed only when there is no operator.
     */
    public OclRangeExpression getRangeExpression () { 	return (this.iobjUnOp != null) ? null : iobjPFExpr.getRangeExpression();
	}    //----------------------------------------------------------------------
    //  Entity methods
    //----------------------------------------------------------------------

    //---Return main entity
    public ICrmlEntity getMainEntity()
    {
      // With an operator there is no main entity, and the setter below silently ignores the call.
      return iobjUnOp != null ? null : iobjPFExpr.getMainEntity();
    }

    public void setMainEntity(ICrmlEntity aEntity)
    {
      if (iobjUnOp != null)
      {
        return;
      }
      iobjPFExpr.setMainEntity(aEntity);
    }

    //---Return true if expression contains a new entity(E)
    public boolean hasNewEntity()
    {
      return iobjPFExpr.hasNewEntity();
    }

    //---Return the set of new entities of the postfix expression
    public Set getNewEntities()
    {
      return iobjPFExpr.getNewEntities();
    }

    //----------------------------------------------------------------------
    //  Expresssions mutation methods
    //----------------------------------------------------------------------

    //---Summary: Return postfix expression
    //---Pre: iobjUnOp == null; do not call a formula with a unary expression
    //---Post: Return iobjPFExpr
    //---Exceptions: if iobjUnOp != null, throw the following:
    //               CrmlParserException -- unable to mutate unary expr
    public OclPostFixExpression asOclPostFixExpression()
    throws CrmlParserException
    {
      if (iobjUnOp != null)
        throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNARY_UNABLE_TO_MUTATE") + this);
      return iobjPFExpr;
    }

    //----------------------------------------------------------------------
    // Entity methods
    //----------------------------------------------------------------------

    //---Return a set of OclCollection objects
    public Set getCollections() {   return iobjPFExpr.getCollections(); }

    //---Return a set of qualifier objects(similar to xpath)
    public Set getQualiferExpressions() {   return iobjPFExpr.getQualifierExpressions(); }


    //----------------------------------------------------------------------
    //  OCL specific methods
    //----------------------------------------------------------------------

    //---Return true if expr is an existence check
    public boolean isExistCheck()
    {
      // Only a primary expression that is itself an OclExpression can qualify. Any other operator
      // type gives false.
      if (iobjPFExpr.iobjPriExpr.iobjExpr instanceof OclExpression)
      {
        OclExpression lExpr = (OclExpression)iobjPFExpr.iobjPriExpr.iobjExpr;

        //---Check for a negated null check without feature calls
        if (iobjUnOp != null && iobjUnOp.iiType == OclUnaryOperator._iNOT
            && (iobjPFExpr.iarrFCall == null || iobjPFExpr.iarrFCall.length==0)
           )
          return lExpr.isNullCheck();

        //---Without an operator, delegate to the inner expression
        else if (iobjUnOp == null)
          return lExpr.isExistCheck();
      }
      return false;
    }


    /**
     * With an operator, the queries below give fixed answers: not a literal, full expression, not
     * a boolean attribute, invalid action.
     */
    public boolean isLiteral()
    {
      return (iobjUnOp == null ? iobjPFExpr.isLiteral() : false);
    }

    public boolean isIntegerLiteral()
    {
      return iobjPFExpr.isIntegerLiteral();
    }

    public boolean isFullExpression()
    {
      return (iobjUnOp == null ? iobjPFExpr.isFullExpression() : true);
    }

    public boolean isBooleanAttribute()
    {
      return (iobjUnOp == null ? iobjPFExpr.isBooleanAttribute() : false);
    }


    public boolean isInvalidAction()
    {
      return iobjUnOp == null ? iobjPFExpr.isInvalidAction() : true;
    }

    //----------------------------------------------------------------------
    //  Java-specific boolean methods
    //----------------------------------------------------------------------

    public boolean isCellValue() { return iobjPFExpr.isCellValue(); }

    public List getCellValues() { return iobjPFExpr.getCellValues(); }

    public String getCellValueType() { return iobjPFExpr.getCellValueType(); }

    public boolean isNonQueryExpr()
    {
      //---Return inner determination if unary operator is null
      if (iobjUnOp == null) return iobjPFExpr.isNonQueryExpr();

      //---Operator not: check for an entity equality expression
      if (iobjUnOp.iiType == OclUnaryOperator._iNOT)
        return iobjPFExpr.isEntityEqualsExpr();

      //---Return false
      return false;
    }

    public boolean hasNonQueryOp() { return iobjPFExpr.hasNonQueryOp(); }

    public boolean isEntityOfColUsed(CrmlEntityCollection aEntityCol, CrmlEntity aEntity)
    {
      return false;
    }

	public boolean needsNullParamCheck() {
		return iobjPFExpr.needsNullParamCheck();
	}
	
	public Set getNullParamChecks() {
		return iobjPFExpr.getNullParamChecks();
	}
    public Set getRemovedEntities(){
		return iobjPFExpr.getRemovedEntities();
		}

}
