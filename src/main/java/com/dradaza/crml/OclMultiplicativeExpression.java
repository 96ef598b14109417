/*
 * Holds a chain of unary operands joined by multiplicative operators, and works out the chain's
 * result type at construction by folding the operand types left to right through OclType.getType.
 * Each query method visits the first operand and then each later operand in order, either merging
 * their answers or, once the chain has any operator, returning a fixed answer for the whole
 * product. The rendering methods walk the same order to emit OCL text, chained Java method calls,
 * or infix query text.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcSetUtil;

import java.util.List;
import java.util.Set;

/**
 * Wraps the OCL elements that form a multiplicative expression.
 * <p>
 * MultiplicativeExpression ::= UnaryExpression (MultiplyOp UnaryExpression)*
 */
public class OclMultiplicativeExpression
{
  /**
   * First operand of the chain; it is the only operand when there are no operators.
   */
  public OclUnaryExpression    iobjUnExpr;
  /**
   * Parallel to iarrUnExpr: iarrMultOp[i] joins the result so far to iarrUnExpr[i], so both arrays
   * must have the same length.
   */
  public OclMultiplyOperator[] iarrMultOp;
  public OclUnaryExpression[]  iarrUnExpr;

  /**
   * Result type of the whole chain, fixed when the object is built and not updated if the operand
   * arrays are later replaced.
   */
  public String istrExprType;

  /**
   * Constructor.
   * @param aobjExpr unary expression
   * @param aarrOps multiply operator arrays
   * @param aarrExprs associated unary expression array
   */
  public OclMultiplicativeExpression( OclUnaryExpression aobjExpr, OclMultiplyOperator[] aarrOps, OclUnaryExpression[] aarrExprs )
  {
    this.iobjUnExpr = aobjExpr;
    this.iarrMultOp = aarrOps;
    this.iarrUnExpr = aarrExprs;
    // The fold starts from the first operand's type and applies each operator with the next
    // operand's type, so for a * b / c the type is getType(getType(type(a), *, type(b)), /,
    // type(c)).
    istrExprType = iobjUnExpr.istrExprType;
    for( int i=0; i<iarrUnExpr.length; i++ )
    {
      istrExprType = OclType.getType( istrExprType, iarrMultOp[i], iarrUnExpr[i].istrExprType );
    }
  }
  /**
   * Constructor.
   * @param aobjExpr unary expression
   */
  public OclMultiplicativeExpression( OclUnaryExpression aobjExpr )
  {
    this.iobjUnExpr = aobjExpr;
    this.iarrMultOp = new OclMultiplyOperator[0];
    this.iarrUnExpr = new OclUnaryExpression[0];
    istrExprType = iobjUnExpr.istrExprType;
  }

  // For a naked rangeExpr
  public OclMultiplicativeExpression( OclRangeExpression aRange )
  {
    // The range is wrapped in a unary operand, so the result behaves like a chain with one operand
    // and no operators.
    this.iobjUnExpr = new OclUnaryExpression( aRange );
    this.iarrMultOp = new OclMultiplyOperator[0];
    this.iarrUnExpr = new OclUnaryExpression[0];
    this.istrExprType=this.iobjUnExpr.istrExprType;
   
  }
  
  /**
   * Deep-copies every operator and operand and rebuilds through the three-argument constructor,
   * which recomputes istrExprType from the copies.
   */
  public Object clone()
  {
    OclMultiplyOperator[] larrMultOp = new OclMultiplyOperator[iarrMultOp.length];
    OclUnaryExpression[] larrUnExpr = new OclUnaryExpression[iarrUnExpr.length];
    for( int i=0; i<iarrMultOp.length; i++ )
    {
      larrMultOp[i] = (OclMultiplyOperator)iarrMultOp[i].clone();
      larrUnExpr[i] = (OclUnaryExpression)iarrUnExpr[i].clone();
    }
    return new OclMultiplicativeExpression( (OclUnaryExpression)iobjUnExpr.clone(), larrMultOp, larrUnExpr );
  }

  /**
   * Joins the operands with their OCL operator symbols, separated by spaces, e.g. "a * b div c".
   */
  public String toString()
  {
    StringBuffer lStrBuf = new StringBuffer( iobjUnExpr.toString() );
    for( int i=0; i<iarrMultOp.length; i++ )
    {
      lStrBuf.append( ' ' );
      lStrBuf.append( iarrMultOp[i] );
      lStrBuf.append( ' ' );
      lStrBuf.append( iarrUnExpr[i] );
    }
    return lStrBuf.toString();
  }

  public Set getEntities()
  {
    // Operand sets are combined with CcSetUtil.union, not accumulated as in getLiterals.
    // With no operators, the first operand's set is returned unchanged.
    Set lSet = iobjUnExpr.getEntities();
    for( int i=0; i<iarrUnExpr.length; i++ )
      lSet = CcSetUtil.union( lSet, iarrUnExpr[i].getEntities() ); 
    return lSet;
  }

  public Set getHiddenEntities() {
    Set lSet = iobjUnExpr.getHiddenEntities();
    for( int i=0; i<iarrUnExpr.length; i++ )
      lSet = CcSetUtil.union( lSet, iarrUnExpr[i].getHiddenEntities() ); 
    return lSet;
  }

  /**
   * Later operands' lists are appended onto the list returned by the first operand, so duplicates
   * are kept and that list object is modified.
   */
  public List getListEntities() {
    List lList = iobjUnExpr.getListEntities();
    for( int i=0; i<iarrUnExpr.length; i++ ) {
      lList.addAll( iarrUnExpr[i].getListEntities() );
    }
    return lList;
  }

  public Set getAllEntities()
  {
    Set lSet = iobjUnExpr.getAllEntities();
    for( int i=0; i<iarrUnExpr.length; i++ )
      lSet = CcSetUtil.union( lSet, iarrUnExpr[i].getAllEntities() ); 
    return lSet;
  }

  public Set getAllNQEntities()
  {
    Set lSet = iobjUnExpr.getAllNQEntities();
    for( int i=0; i<iarrUnExpr.length; i++ )
      lSet = CcSetUtil.union( lSet, iarrUnExpr[i].getAllNQEntities() ); 
    return lSet;
  }

  public Set getAllNIEntities()
  {
    Set lSet = iobjUnExpr.getAllNIEntities();
    for( int i=0; i<iarrUnExpr.length; i++ )
      lSet = CcSetUtil.union( lSet, iarrUnExpr[i].getAllNIEntities() ); 
    return lSet;
  }

  /**
   * Like the other addAll-based collectors below, this adds into the set the first operand
   * returned rather than building a new set.
   */
  public Set getLiterals()
  {
    Set lSet = iobjUnExpr.getLiterals();
    for( int i=0; i<iarrUnExpr.length; i++ )
      lSet.addAll( iarrUnExpr[i].getLiterals() );
    return lSet;
  }

  /**
   * Renders the chain as chained method calls whose names come from
   * OclMultiplyOperator.toJavaString, so / and div both become divide.
   */
  public String toJavaString() throws CcJavaException
  {
    StringBuffer lstrbuf = new StringBuffer( iobjUnExpr.toJavaString() );
    // A receiver is only needed when an operator follows, so a lone operand is emitted as is;
    // otherwise an integer literal or an Integer-typed first operand is wrapped in new BigInteger
    // so the chained calls can be made on it.
    if( iarrMultOp.length > 0 )
    {
      if( iobjUnExpr.isIntegerLiteral() )
        lstrbuf.insert( 0, "new BigInteger(\"" ).append( "\")" );
      else if( iobjUnExpr.istrExprType.equals( "Integer" ) )
        lstrbuf.insert( 0, "new BigInteger(" ).append( ')' );
    }
    for( int i=0; i<iarrMultOp.length; i++ )
    {
      lstrbuf.append( '.' );
      lstrbuf.append( iarrMultOp[i].toJavaString() );
      lstrbuf.append( '(' );
      // With a as an Integer operand rendered as "a" and the literal 2 rendered as "2", a * 2
      // becomes new BigInteger(a).multiply(new BigInteger("2")).
      if( iarrUnExpr[i].isIntegerLiteral() )
      {
        lstrbuf.append( "new BigInteger(\"" );
        lstrbuf.append( iarrUnExpr[i].toJavaString() );
        lstrbuf.append( "\")" );
      }
      else
        lstrbuf.append( iarrUnExpr[i].toJavaString() );
      lstrbuf.append( ')' );
    }
    return lstrbuf.toString();
  }

  /**
   * Uses the query form of each operator (for example "%" for mod) with spaces around it, keeping
   * infix order.
   */
  public String toQueryString( CrmlEntity aEntity ) throws CcJavaException
  {
    StringBuffer lstrbuf = new StringBuffer( iobjUnExpr.toQueryString( aEntity ) );
    for( int i=0; i<iarrMultOp.length; i++ )
    {
      lstrbuf.append( ' ' );
      lstrbuf.append( iarrMultOp[i].toQueryString() );
      lstrbuf.append( ' ' );
      lstrbuf.append( iarrUnExpr[i].toQueryString( aEntity ) );
    }
    return lstrbuf.toString();
  }

  /**
   * Same chained-call layout as toJavaString, but without any BigInteger wrapping of literals or
   * the first operand.
   */
  public String toJavaQualifierString( String astrEntity ) throws CcJavaException {
    StringBuffer lstrbuf = new StringBuffer( iobjUnExpr.toJavaQualifierString( astrEntity ) );
    for( int i=0; i<iarrMultOp.length; i++ ) {
      lstrbuf.append( '.' );
      lstrbuf.append( iarrMultOp[i].toJavaString() ); // BigDecimal/BigInteger method name for the operator
      lstrbuf.append( '(' );
      lstrbuf.append( iarrUnExpr[i].toJavaQualifierString( astrEntity ) );
      lstrbuf.append( ')' );
    }
    return lstrbuf.toString();
  }

  /**
   * A range, a main entity and setMainEntity only apply to a lone operand; with any operator the
   * product has no range or main entity and the setter does nothing.
   */
  public OclRangeExpression getRangeExpression()
  {
    if( iarrMultOp.length > 0 )
      return null;
    return iobjUnExpr.getRangeExpression();
  }

  public ICrmlEntity getMainEntity()
  {
    if( iarrMultOp.length > 0 )
      return null;
    return iobjUnExpr.getMainEntity();
  }
  public void setMainEntity( ICrmlEntity aEntity )
  {
    if( iarrMultOp.length > 0 )
      return;
    iobjUnExpr.setMainEntity( aEntity );
  }

  /**
   * True when the first operand or any later operand reports a new entity.
   */
  public boolean hasNewEntity()
  {
    boolean lbNew = iobjUnExpr.hasNewEntity();
    for( int i=0; i<iarrUnExpr.length; i++ )
      lbNew = lbNew || iarrUnExpr[i].hasNewEntity();
    return lbNew;
  }

  public Set getNewEntities()
  {
    Set lSet = iobjUnExpr.getNewEntities();
    for( int i=0; i<iarrUnExpr.length; i++ )
      lSet.addAll( iarrUnExpr[i].getNewEntities() );
    return lSet;
  }

  /**
   * Only a lone operand can be turned into a postfix expression; the error message carries the
   * rendered chain.
   */
  public OclPostFixExpression asOclPostFixExpression() throws CrmlParserException
  {
    if( iarrMultOp.length > 0 )
      throw new CrmlParserException( new StringBuffer().append( CcMasterBundle.getString("PARSER_MULTI_UNABLE_TO_MUTATE"))
                                     .append(this).toString() );
    return iobjUnExpr.asOclPostFixExpression();
  }

  public Set getCollections()
  {
    Set lSet = iobjUnExpr.getCollections();
    for( int i=0; i<iarrUnExpr.length; i++ )
      lSet.addAll( iarrUnExpr[i].getCollections() );
    return lSet;
  }

  public Set getQualiferExpressions() {
    Set lSet = iobjUnExpr.getQualiferExpressions();
    for( int i=0; i<iarrUnExpr.length; i++ )
      lSet.addAll( iarrUnExpr[i].getQualiferExpressions() );
    return lSet;
  }

  /**
   * The following predicates delegate to the first operand when there are no operators; with
   * operators the product is never an exist check, literal, integer literal or boolean attribute,
   * and is always a full expression and an invalid action.
   */
  public boolean isExistCheck()
  {
    if( iarrMultOp == null || iarrMultOp.length == 0 )
      return iobjUnExpr.isExistCheck();
    return false;
  }

  public boolean isLiteral()
  {
    if( iarrMultOp == null || iarrMultOp.length == 0 )
      return iobjUnExpr.isLiteral();
    return false;
  }
  
  public boolean isIntegerLiteral()
  {
    if( iarrMultOp == null || iarrMultOp.length == 0 )
      return iobjUnExpr.isIntegerLiteral();
    return false;
  }

  public boolean isFullExpression()
  {
    if( iarrMultOp == null || iarrMultOp.length == 0 )
      return iobjUnExpr.isFullExpression();
    return true;
  }

  public boolean isBooleanAttribute()
  {
    if( iarrMultOp == null || iarrMultOp.length == 0 )
      return iobjUnExpr.isBooleanAttribute();
    return false;
  }
  
  public boolean isInvalidAction()
  {
    if( iarrMultOp == null || iarrMultOp.length == 0 )
      return iobjUnExpr.isInvalidAction();
      return true;
  }

  /**
   * True when any operand is a cell value; the null check allows the operand array to be absent.
   */
  public boolean isCellValue()
  {
    boolean lbVal = iobjUnExpr.isCellValue();
    if( iarrUnExpr != null )
    {
      for( int i=0; i<iarrUnExpr.length; i++ )
      {
        lbVal |= iarrUnExpr[i].isCellValue();
      }
    }
    return lbVal;
  }
  public List getCellValues()
  {
    List lList = iobjUnExpr.getCellValues();
    if( iarrUnExpr != null )
    {
      for( int i=0; i<iarrUnExpr.length; i++ )
      {
        lList.addAll( iarrUnExpr[i].getCellValues() );
      }
    }
    return lList;
  }
  /**
   * Walks the operands keeping the first non-null cell type found; if a typed operand meets a
   * cell-value operand, the type so far is returned, and if an untyped cell value is followed by
   * any operand, that operand's expression type is returned.
   */
  public String getCellValueType()
  {
    String lstrType = iobjUnExpr.getCellValueType();
    boolean lbCellVal = iobjUnExpr.isCellValue();
    if( iarrUnExpr != null )
    {
      for( int i=0; i<iarrUnExpr.length; i++ )
      {
        if( lstrType == null )
        {
          if( lbCellVal == true )
            return iarrUnExpr[i].istrExprType;
          lstrType = iarrUnExpr[i].getCellValueType();
          lbCellVal = iarrUnExpr[i].isCellValue();
        }
        else if( true == iarrUnExpr[i].isCellValue() )
        {
          // use the type found so far
          return lstrType;
        }
        else
        {
          String lstrTemp = iarrUnExpr[i].getCellValueType();
          // Two operands whose non-null cell types differ, such as "A" then "B", make the chain's
          // cell type undetermined, so null is returned.
          if( lstrTemp != null && false == lstrType.equals( lstrTemp ) )
            return null;
        }
      }
    }
    return lstrType;
  }
  
  /**
   * True as soon as the first operand or any later operand is a non-query expression.
   */
  public boolean isNonQueryExpr()
  {
    if( iobjUnExpr.isNonQueryExpr() )
      return true;
    if( iarrUnExpr == null )
      return false;
    for( int i=0; i<iarrUnExpr.length; i++ )
    {
      if( iarrUnExpr[i].isNonQueryExpr() )
        return true;
    }
    return false;
  }
  
  public boolean hasNonQueryOp()
  {
    if( iobjUnExpr.hasNonQueryOp() )
      return true;
    if( iarrMultOp == null || iarrMultOp.length == 0 )
      return false;
    for( int i=0; i<iarrMultOp.length; i++ )
    {
      // A power operator is itself a non-query operation, even if every operand supports queries.
      if( iarrMultOp[i].iiType == OclMultiplyOperator._iEXP )
        return true;
      if( iarrUnExpr[i].hasNonQueryOp() )
        return true;
    }
    return false;
  }
  
  /**
   * For each operand in turn: if its non-query entities include the collection, the operand
   * decides whether the entity of that collection is used; only when the collection is absent does
   * a direct match on the entity count.
   */
  public boolean isEntityOfColUsed( CrmlEntityCollection aEntityCol, CrmlEntity aEntity )
  {
    Set lsetEntities = iobjUnExpr.getAllNQEntities();
    if( lsetEntities.contains( aEntityCol ) )
    {
      if( iobjUnExpr.isEntityOfColUsed( aEntityCol, aEntity ) )
        return true;
    }
    else if( lsetEntities.contains( aEntity ) )
      return true;
    if( iarrUnExpr != null )
    {
      for( int i=0; i<iarrUnExpr.length; i++ )
      {
        lsetEntities = iarrUnExpr[i].getAllNQEntities();
        if( lsetEntities.contains( aEntityCol ) )
        {
          if( iarrUnExpr[i].isEntityOfColUsed( aEntityCol, aEntity ) )
            return true;
        }
        else if( lsetEntities.contains( aEntity ) )
          return true;
      }
    }
    return false;
  }
  
  /**
   * Any operator makes a null check necessary, and then every entity of the chain (from
   * getEntities) needs one; a lone operand decides for itself.
   */
  public boolean needsNullParamCheck()
  {
    if( iarrUnExpr != null && iarrUnExpr.length > 0 )
      return true;
    return iobjUnExpr.needsNullParamCheck();
  }

  public Set getNullParamChecks()
  {
    if( iarrUnExpr != null && iarrUnExpr.length > 0 )
      return getEntities();
    return iobjUnExpr.getNullParamChecks();
  }
  
  /**
   * Only the first operand is asked; removed entities of later operands are not included.
   */
  public Set getRemovedEntities() {
	  return iobjUnExpr.getRemovedEntities();
  }

}
