/*
 * Represents a flat chain of relational terms joined by logical operators and read left to right
 * with no precedence grouping: the first term sits in iobjRelExpr, and each operator iarrLogOps[i]
 * joins the term iarrRelExpr[i] onto what came before. Most queries run over every term and merge
 * the results. Predicates that only make sense for one term answer false or null, or do nothing,
 * once any operator is present. The chain is also read as OR-separated groups of non-OR terms:
 * countOrOperators gives the last group index, and getOrEntities and toJavaStringOrClause pick one
 * group by that index.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcSetUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OclLogicalExpression
{
    /**
     * First term of the chain; it is present in every expression, even one with no operators.
     */
    public OclRelationalExpression iobjRelExpr;
    /**
     * Operators in order; iarrLogOps[i] sits between the term before it and iarrRelExpr[i], so
     * both arrays are read with the same index and are expected to have equal length.
     */
    public OclLogicalOperator[] iarrLogOps;
    public OclRelationalExpression[] iarrRelExpr;
    /**
     * Result type: the lone term's type when there are no operators, otherwise "Boolean".
     */
    public String istrExprType;
    
    public OclLogicalExpression( OclRelationalExpression aobjExpr, OclLogicalOperator[] aarrOps, OclRelationalExpression[] aarrExprs )
    {
        iobjRelExpr = aobjExpr;
        iarrLogOps = aarrOps;
        iarrRelExpr = aarrExprs;
        
        if( iarrLogOps.length == 0 )
            istrExprType = iobjRelExpr.istrExprType;
        else
            istrExprType = "Boolean";
    }
    
    /**
     * Wraps one term with empty arrays, so every loop over the chain runs zero times.
     */
    public OclLogicalExpression( OclRelationalExpression aobjExpr )
    {
        iobjRelExpr = aobjExpr;
        iarrLogOps = new OclLogicalOperator[0];
        iarrRelExpr = new OclRelationalExpression[0];
        istrExprType = iobjRelExpr.istrExprType;
    }
    
    /**
     * Deep copy: every operator and term is cloned, and the constructor recomputes istrExprType.
     * The loop bound is the operator count, and it is used for both arrays.
     */
    public Object clone()
    {
        OclLogicalOperator[] larrLogOps = new OclLogicalOperator[iarrLogOps.length];
        OclRelationalExpression[] larrRelExpr = new OclRelationalExpression[iarrRelExpr.length];
        
        for( int i=0; i<iarrLogOps.length; i++ )
        {
            larrLogOps[i] = (OclLogicalOperator)iarrLogOps[i].clone();
            larrRelExpr[i] = (OclRelationalExpression)iarrRelExpr[i].clone();
        }
        
        return new OclLogicalExpression( (OclRelationalExpression)iobjRelExpr.clone(), larrLogOps, larrRelExpr );
    }
    
    /**
     * Prints the chain with single spaces, for example "a and b or c", using the operators'
     * lowercase names; no parentheses are added.
     */
    public String toString()
    {
        StringBuffer lStrBuf = new StringBuffer( iobjRelExpr.toString() );
        
        for( int i=0; i<iarrLogOps.length; i++ )
        {
            lStrBuf.append( ' ' );
            lStrBuf.append( iarrLogOps[i] );
            lStrBuf.append( ' ' );
            lStrBuf.append( iarrRelExpr[i] );
        }
        return lStrBuf.toString();
    }
    
    /**
     * Union of every term's entities, merged step by step with CcSetUtil.union.
     */
    public Set getEntities()
    {
        Set lSet = iobjRelExpr.getEntities();
        
        for( int i=0; i<iarrRelExpr.length; i++ )
        {
            lSet = CcSetUtil.union( lSet, iarrRelExpr[i].getEntities() );
        }
        
        return lSet;
    }
    /**
     * Returns the entities of one OR group: group 0 starts at the first term, and group k starts
     * at the term right after the k-th "or". Example: "a and b or c and d or e" has operators
     * [and, or, and, or] and terms [b, c, d, e]; with aiOr 1 the search stops with i at 2, so the
     * group starts at c, adds d and stops at the next "or". An index past the last OR returns an
     * empty set.
     */
    public Set getOrEntities( int aiOr )
    {
        // Group 0 begins with the first term, which is not in iarrRelExpr, so it needs its own
        // walk.
        if( aiOr == 0 )
        {
            Set lSet = iobjRelExpr.getEntities();
            
            for( int i=0; i<iarrRelExpr.length; i++ )
            {
                if( iarrLogOps[i].iiType == OclLogicalOperator._iOR )
                    return lSet;
                
                lSet = CcSetUtil.union( lSet, iarrRelExpr[i].getEntities() );
            }
            return lSet;
        }
        
        Set lSet = new HashSet( 0 );
        // After the search loop, i is one past the matching "or", so iarrRelExpr[i-1] is the term
        // that this operator introduces.
        int i=0, liOrCount=0;
        //find correct 'OR'
        for( ; i<iarrRelExpr.length && liOrCount<aiOr; i++ )
        {
            if( iarrLogOps[i].iiType == OclLogicalOperator._iOR )
                liOrCount++;
        }
        
        // Fewer ORs than aiOr means the requested group does not exist.
        if( liOrCount != aiOr )
            return lSet;
        
        //build the set of ands--------------
        lSet = CcSetUtil.union( lSet, iarrRelExpr[i-1].getEntities() );
        // Continues from the operator after the group's first term and stops before the next "or".
        for( ; i<iarrRelExpr.length; i++ )
        {
            if( iarrLogOps[i].iiType == OclLogicalOperator._iOR )
                return lSet;
            
            lSet = CcSetUtil.union( lSet, iarrRelExpr[i].getEntities() );
        }
        return lSet;
    }
    
    /**
     * Adds every later term's hidden entities into the set returned by the first term, so the
     * result is that same set object.
     */
    public Set getHiddenEntities()
    {
        Set lSet = iobjRelExpr.getHiddenEntities();
        
        for( int i=0; i<iarrRelExpr.length; i++ )
        {
            lSet.addAll( iarrRelExpr[i].getHiddenEntities() );
        }
        
        return lSet;
    }
    
    /**
     * Same pattern for lists: duplicates are kept, and the order follows the chain.
     */
    public List getListEntities()
    {
        List lList = iobjRelExpr.getListEntities();
        
        for( int i=0; i<iarrRelExpr.length; i++ )
        {
            lList.addAll( iarrRelExpr[i].getListEntities() );
        }
        
        return lList;
    }
    public Set getAllEntities()
    {
        Set lSet = iobjRelExpr.getAllEntities();
        
        for( int i=0; i<iarrRelExpr.length; i++ )
        {
            lSet = CcSetUtil.union( lSet, iarrRelExpr[i].getAllEntities() );
        }
        
        return lSet;
    }
    
    /**
     * Union of every term's getAllNQEntities; isEntityOfColUsed tests these per-term sets one term
     * at a time.
     */
    public Set getAllNQEntities()
    {
        Set lSet = iobjRelExpr.getAllNQEntities();
        
        for( int i=0; i<iarrRelExpr.length; i++ )
        {
            lSet = CcSetUtil.union( lSet, iarrRelExpr[i].getAllNQEntities() );
        }
        
        return lSet;
    }
    
    public Set getAllNIEntities()
    {
        Set lSet = iobjRelExpr.getAllNIEntities();
        
        for( int i=0; i<iarrRelExpr.length; i++ )
        {
            lSet = CcSetUtil.union( lSet, iarrRelExpr[i].getAllNIEntities() );
        }
        
        return lSet;
    }
    
    /**
     * Adds into the first term's set, like getHiddenEntities.
     */
    public Set getLiterals()
    {
        Set lSet = iobjRelExpr.getLiterals();
        
        for( int i=0; i<iarrRelExpr.length; i++ )
        {
            lSet.addAll( iarrRelExpr[i].getLiterals() );
        }
        
        return lSet;
    }
    
    /**
     * Renders each term with the given entity name and each operator in its Java form. A chain
     * containing xor or implies throws CcJavaException from the operator.
     */
    public String toJavaQualifierString( String astrEntity )
    throws CcJavaException
    {
        StringBuffer lstrbuf =
                new StringBuffer( iobjRelExpr.toJavaQualifierString( astrEntity ) );
        
        for( int i=0; i<iarrLogOps.length; i++ )
        {
            lstrbuf.append( ' ' );
            lstrbuf.append( iarrLogOps[i].toJavaString() );
            lstrbuf.append( ' ' );
            lstrbuf.append( iarrRelExpr[i].toJavaQualifierString( astrEntity ) );
        }
        return lstrbuf.toString();
    }
    
    /**
     * Parentheses wrap only a chain that has operators, so it stays grouped when embedded in a
     * larger Java expression: "(x && y)" but a bare "x".
     */
    public String toJavaString()
    throws CcJavaException
    {
        
        StringBuffer lstrbuf = new StringBuffer();
        if( iarrLogOps.length > 0 )
            lstrbuf.append( '(' );
        
        lstrbuf.append( iobjRelExpr.toJavaString() );
        
        for( int i=0; i<iarrLogOps.length; i++ )
        {
            lstrbuf.append( ' ' );
            lstrbuf.append( iarrLogOps[i].toJavaString() );
            lstrbuf.append( ' ' );
            lstrbuf.append( iarrRelExpr[i].toJavaString() );
        }
        
        if( iarrLogOps.length > 0 )
            lstrbuf.append( ')' );
        
        return lstrbuf.toString();
    }
    
    /**
     * Java text for one OR group, found exactly as in getOrEntities. A group never contains "or",
     * so its text holds only "&&", or the call throws if it contains xor or implies.
     */
    public String toJavaStringOrClause( int aiOr )
    throws CcJavaException
    {
        StringBuffer lstrbuf = new StringBuffer();
        
        if( aiOr == 0 )
        {
            lstrbuf.append( iobjRelExpr.toJavaString() );
            
            for( int i=0; i<iarrLogOps.length; i++ )
            {
                if( iarrLogOps[i].iiType == OclLogicalOperator._iOR )
                    return lstrbuf.toString();
                
                lstrbuf.append( ' ' );
                lstrbuf.append( iarrLogOps[i].toJavaString() );
                lstrbuf.append( ' ' );
                lstrbuf.append( iarrRelExpr[i].toJavaString() );
            }
            return lstrbuf.toString();
        }
        
        int i=0, liOrCount=0;
        //find correct 'OR'
        for( ; i<iarrRelExpr.length && liOrCount<aiOr; i++ )
        {
            if( iarrLogOps[i].iiType == OclLogicalOperator._iOR )
                liOrCount++;
        }
        
        // The requested group does not exist, so the empty buffer is returned.
        if( liOrCount != aiOr )
            return lstrbuf.toString();
        
        //build the set of ands--------------
        lstrbuf.append( iarrRelExpr[i-1].toJavaString() );
        for( ; i<iarrRelExpr.length; i++ )
        {
            if( iarrLogOps[i].iiType == OclLogicalOperator._iOR )
                return lstrbuf.toString();
            
            lstrbuf.append( ' ' );
            lstrbuf.append( iarrLogOps[i].toJavaString() );
            lstrbuf.append( ' ' );
            lstrbuf.append( iarrRelExpr[i].toJavaString() );
        }
        
        return lstrbuf.toString();
    }
    
    /**
     * Like toJavaQualifierString, but each term renders through toQueryString for aEntity;
     * operators still use their Java form.
     */
    public String toQueryString( CrmlEntity aEntity )
    throws CcJavaException
    {
        StringBuffer lstrbuf =
                new StringBuffer( iobjRelExpr.toQueryString( aEntity ) );
        
        for( int i=0; i<iarrLogOps.length; i++ )
        {
            lstrbuf.append( ' ' );
            lstrbuf.append( iarrLogOps[i].toJavaString() );
            lstrbuf.append( ' ' );
            lstrbuf.append( iarrRelExpr[i].toQueryString( aEntity ) );
        }
        return lstrbuf.toString();
    }
    
    /**
     * A range comes only from a lone term; any operator yields null.
     */
    public OclRangeExpression getRangeExpression()
    {
        if( iarrLogOps.length > 0 )
            return null;
        else
            return iobjRelExpr.getRangeExpression();
    }
    
    /**
     * For a chain, this succeeds only if every term has a main entity whose getEntity() is
     * non-null and equal to the first term's; any null or mismatch returns null. A lone term's
     * main entity is returned without that unwrapping.
     */
    public ICrmlEntity getMainEntity()
    {
        if( iarrLogOps.length > 0 )
        {
            ICrmlEntity lIEntity = iobjRelExpr.getMainEntity();
            if( lIEntity == null )
                return null;
            CrmlEntity lEntity = lIEntity.getEntity();
            if( lEntity == null )
                return null;
            
            for( int i=0; i<iarrRelExpr.length; i++ )
            {
                lIEntity = iarrRelExpr[i].getMainEntity();
                if( lIEntity == null )
                    return null;
                
                CrmlEntity lEntity2 = lIEntity.getEntity();
                
                if( lEntity2 == null )
                    return null;
                if( !lEntity.equals( lEntity2 ) )
                    return null;
            }
            
            // all entities are equal
            return lEntity;
        }
        return iobjRelExpr.getMainEntity();
    }
    
    /**
     * True if any term is a null check, whatever operators join the terms.
     */
    public boolean isNullCheck()
    {
        if( iobjRelExpr.isNullCheck() )
            return true;
        
        for( int i=0; i<iarrRelExpr.length; i++ )
        {
            if( iarrRelExpr[i].isNullCheck() )
                return true;
        }
        
        return false;
    }
    
    public boolean isNotNullCheck()
    {
        if( iobjRelExpr.isNotNullCheck() )
            return true;
        
        for( int i=0; i<iarrRelExpr.length; i++ )
        {
            if( iarrRelExpr[i].isNotNullCheck() )
                return true;
        }
        
        return false;
    }
    
    /**
     * Any operator makes the chain count as full.
     */
    public boolean isFullExpression()
    {
        if( iarrLogOps.length > 0 )
            return true;
        else
            return iobjRelExpr.isFullExpression();
    }
    /**
     * Only a lone term can be an exist check.
     */
    public boolean isExistCheck()
    {
        if( iarrLogOps.length > 0 )
            return false;
        else
            return iobjRelExpr.isExistCheck();
    }
    /**
     * Setting a main entity is ignored for a chain; only a lone term takes it.
     */
    public void setMainEntity( ICrmlEntity aEntity )
    {
        if( iarrLogOps.length > 0 )
            return;
        else
            iobjRelExpr.setMainEntity( aEntity );
    }
    /**
     * Once a term reports a new entity, || stops calling hasNewEntity on the later terms.
     */
    public boolean hasNewEntity()
    {
        boolean lbNew = iobjRelExpr.hasNewEntity();
        for( int i=0; i<iarrRelExpr.length; i++ )
        {
            lbNew = lbNew || iarrRelExpr[i].hasNewEntity();
        }
        return lbNew;
    }
    
    /**
     * Adds into the set returned by the first term.
     */
    public Set getNewEntities()
    {
        Set lSet = iobjRelExpr.getNewEntities();
        
        for( int i=0; i<iarrRelExpr.length; i++ )
        {
            lSet.addAll( iarrRelExpr[i].getNewEntities() );
        }
        return lSet;
    }
    
    /**
     * Only a lone term can become an assignment; a chain throws with the bundle message followed
     * by this expression's text.
     */
    public OclAssignmentExpression asAssignmentExpression()
    throws CrmlParserException
    {
        if( iarrLogOps.length > 0 )
            throw new CrmlParserException(
                    CcMasterBundle.getString( "PARSER_LOGICAL_UNABLE_TO_MUTATE" )+this );
        else
            return iobjRelExpr.asAssignmentExpression();
    }
    /**
     * Adds into the set returned by the first term.
     */
    public Set getCollections()
    {
        Set lSet = iobjRelExpr.getCollections();
        
        for( int i=0; i<iarrRelExpr.length; i++ )
        {
            lSet.addAll( iarrRelExpr[i].getCollections() );
        }
        return lSet;
    }
    public Set getQualifierExpressions()
    {
        Set lSet = iobjRelExpr.getQualiferExpressions();
        
        for( int i=0; i<iarrRelExpr.length; i++ )
        {
            lSet.addAll( iarrRelExpr[i].getQualiferExpressions() );
        }
        return lSet;
    }
    
    public boolean isLiteral()
    {
        if( iarrLogOps.length > 0 )
            return false;
        else
            return iobjRelExpr.isLiteral();
    }
    
    public boolean isIntegerLiteral()
    {
        if( iarrLogOps.length > 0 )
            return false;
        else
            return iobjRelExpr.isIntegerLiteral();
    }
    
    /**
     * True only if every term is valid; &= evaluates every term without stopping early.
     */
    public boolean isValidPreCondition()
    {
        boolean lbValid = iobjRelExpr.isValidPreCondition();
        for( int i=0; i<iarrRelExpr.length; i++ )
            lbValid &= iarrRelExpr[i].isValidPreCondition();
        
        return lbValid;
    }
    /**
     * Tests the term count rather than the operator count, so any second term makes the action
     * invalid.
     */
    public boolean isInvalidAction()
    {
        if( iarrRelExpr.length > 0 )
            return true;
        else
            return iobjRelExpr.isInvalidAction();
    }
    
    /**
     * True only if every term is an in-expression.
     */
    public boolean isInExpr()
    {
        boolean lbIn = iobjRelExpr.isInExpr();
        for( int i=0; i<iarrRelExpr.length; i++ )
            lbIn &= iarrRelExpr[i].isInExpr();
        
        return lbIn;
    }
    
    /**
     * Builds the negation by De Morgan's rule: each term is replaced by its converse, and "and"
     * and "or" swap. So "a and b" becomes "a' or b'", where a' is a.toConverseExpression(). Xor
     * and implies pass through complement unchanged.
     */
    public OclLogicalExpression toConverseExpression()
    {
        if( iarrLogOps == null || iarrLogOps.length == 0 )
            return new OclLogicalExpression( iobjRelExpr.toConverseExpression() );
        
        OclLogicalOperator[] larrLogOps = new OclLogicalOperator[iarrLogOps.length];
        OclRelationalExpression[] larrRelExpr =
                new OclRelationalExpression[iarrRelExpr.length];
        
        for( int i=0; i<iarrLogOps.length; i++ )
        {
            // Rebuilds the operator from its lowercase name, which is the exact form complement
            // compares against.
            larrLogOps[i] = new OclLogicalOperator( OclLogicalOperator.complement( iarrLogOps[i].toString() ) );
            larrRelExpr[i] = iarrRelExpr[i].toConverseExpression();
        }
        return new OclLogicalExpression( iobjRelExpr.toConverseExpression(),
                larrLogOps, larrRelExpr );
    }
    
    /**
     * Uses the OclExpression's logical expression as the left side of the new "or".
     */
    public OclLogicalExpression addOrCase( OclExpression aExpr )
    {
        return addOrCase( aExpr.iobjLogExpr );
    }
    
    // builds "aLogExpr or this" as a new expression
    public OclLogicalExpression addOrCase( OclLogicalExpression aLogExpr )
    {
        // Null arrays on either side are replaced in place by empty ones, so both inputs may be
        // changed.
        if( iarrLogOps == null )
        {
            iarrLogOps = new OclLogicalOperator[0];
            iarrRelExpr = new OclRelationalExpression[0];
        }
        
        if( aLogExpr.iarrLogOps == null )
        {
            aLogExpr.iarrLogOps = new OclLogicalOperator[0];
            aLogExpr.iarrRelExpr = new OclRelationalExpression[0];
        }
        
        // One extra slot holds the joining "or" and this expression's first term. Example:
        // aLogExpr "x and y" (ops [and], terms [y]) and this "p or q" (ops [or], terms [q]) give
        // first term x, ops [and, or, or] and terms [y, p, q], which reads "x and y or p or q".
        OclLogicalOperator[] larrLogOps =
                new OclLogicalOperator[iarrLogOps.length+aLogExpr.iarrLogOps.length+1];
        OclRelationalExpression[] larrRelExpr =
                new OclRelationalExpression[larrLogOps.length];
        
        
        int liIdx = 0;
        // References are copied, not cloned, so the result shares operator and term objects with
        // both inputs.
        for( ; liIdx<aLogExpr.iarrLogOps.length; liIdx++ )
        {
            larrLogOps[liIdx] = aLogExpr.iarrLogOps[liIdx];
            larrRelExpr[liIdx] = aLogExpr.iarrRelExpr[liIdx];
        }
        
        larrLogOps[liIdx] = new OclLogicalOperator( OclLogicalOperator._OR );
        larrRelExpr[liIdx] = iobjRelExpr;
        liIdx++;
        
        for( int i=0; i<iarrLogOps.length; i++, liIdx++ )
        {
            larrLogOps[liIdx] = iarrLogOps[i];
            larrRelExpr[liIdx] = iarrRelExpr[i];
        }
        
        return new OclLogicalExpression( aLogExpr.iobjRelExpr,
                larrLogOps, larrRelExpr );
    }
    /**
     * True if any term is a cell value; |= checks every term.
     */
    public boolean isCellValue()
    {
        boolean lbVal = iobjRelExpr.isCellValue();
        if( iarrRelExpr != null )
        {
            for( int i=0; i<iarrRelExpr.length; i++ )
            {
                lbVal |= iarrRelExpr[i].isCellValue();
            }
        }
        return lbVal;
    }
    
    /**
     * Appends into the list returned by the first term.
     */
    public List getCellValues()
    {
        List lList = iobjRelExpr.getCellValues();
        if( iarrRelExpr != null )
        {
            for( int i=0; i<iarrRelExpr.length; i++ )
            {
                lList.addAll( iarrRelExpr[i].getCellValues() );
            }
        }
        return lList;
    }
    
    /**
     * Walks the terms to agree on one cell-value type. While no type has been found, a cell-valued
     * term without a type that is followed by any further term returns "Boolean"; otherwise the
     * next term's type is taken. Once a type exists, a later non-null type that differs returns
     * null, and null types are skipped. Example: Integer, null, Integer gives Integer; Integer,
     * String gives null.
     */
    public String getCellValueType()
    {
        String lstrType = iobjRelExpr.getCellValueType();
        boolean lbCellVal = iobjRelExpr.isCellValue();
        String lstrTemp = null;
        if( iarrRelExpr != null )
        {
            for( int i=0; i<iarrRelExpr.length; i++ )
            {
                if( lstrType == null )
                {
                    if( lbCellVal )
                        return "Boolean";
                    lstrType = iarrRelExpr[i].getCellValueType();
                    lbCellVal = iarrRelExpr[i].isCellValue();
                }
                else
                {
                    lstrTemp = iarrRelExpr[i].getCellValueType();
                    if( lstrTemp != null )
                        if( !lstrType.equals(lstrTemp) )
                            return null;
                        else
                            lstrTemp = null;
                }
            }
        }
        return lstrType;
    }
    
    public boolean isBooleanAttribute()
    {
        if( iarrLogOps != null && iarrLogOps.length != 0 )
            return false;
        else
            return iobjRelExpr.isBooleanAttribute();
    }
    
    /**
     * True if any term is a non-query expression; the loop runs over the operator count to index
     * the terms.
     */
    public boolean isNonQueryExpr()
    {
        if( iobjRelExpr.isNonQueryExpr() )
            return true;
        
        if( iarrLogOps != null && iarrLogOps.length != 0 )
        {
            for( int i=0; i<iarrLogOps.length; i++ )
            {
                if( iarrRelExpr[i].isNonQueryExpr() )
                    return true;
            }
            return false;
        }
        else
            return false;
    }
    
    public boolean isEntityEqualsExpr()
    {
        if( iarrLogOps != null && iarrLogOps.length != 0 )
            return false;
        else
            return iobjRelExpr.isEntityEqualsExpr();
    }
    
    /**
     * A lone term counts only through hasNonQueryOp. Once there are more terms, a boolean
     * attribute in the first term or in any later term also counts. Example: a single boolean
     * attribute gives false, but "flag and x" gives true.
     */
    public boolean hasNonQueryOp()
    {
        if( iobjRelExpr.hasNonQueryOp() )
            return true;
        for( int i=0; i<iarrRelExpr.length; i++ )
        {
            if( iobjRelExpr.isBooleanAttribute() )
                return true;
            if( iarrRelExpr[i].hasNonQueryOp() )
                return true;
            if( iarrRelExpr[i].isBooleanAttribute() )
                return true;
        }
        
        return false;
    }
    
    /**
     * For each term whose entity set contains the collection, the term is asked whether aEntity of
     * that collection is used. Otherwise the term counts if it holds aEntity directly. A term that
     * holds the collection but answers false is not checked for aEntity directly.
     */
    public boolean isEntityOfColUsed( CrmlEntityCollection aEntityCol,
            CrmlEntity aEntity   )
    {
        Set lsetEntities = iobjRelExpr.getAllNQEntities();
        
        if( lsetEntities.contains( aEntityCol ) )
        {
            if( iobjRelExpr.isEntityOfColUsed( aEntityCol, aEntity ) )
                return true;
        }
        else if( lsetEntities.contains( aEntity ) )
            return true;
        
        if( iarrRelExpr != null )
        {
            for( int i=0; i<iarrRelExpr.length; i++ )
            {
                lsetEntities = iarrRelExpr[i].getAllNQEntities();
                if( lsetEntities.contains( aEntityCol ) )
                {
                    if( iarrRelExpr[i].isEntityOfColUsed( aEntityCol, aEntity ) )
                        return true;
                }
                else if( lsetEntities.contains( aEntity ) )
                    return true;
            }
        }
        
        return false;
    }
    
    public boolean needsNullParamCheck()
    {
        if( isNullCheck() )
            return false; // no guard needed if this guard is checking for null
        
        // Otherwise the chain needs a check if any term does.
        if( iobjRelExpr.needsNullParamCheck() )
            return true;
        
        if( iarrRelExpr != null )
            for( int i=0; i<iarrRelExpr.length; i++ )
            {
                if( iarrRelExpr[i].needsNullParamCheck() )
                    return true;
            }
        return false;
    }
    
    /**
     * Mirrors needsNullParamCheck: empty when a null check is present, otherwise every term's
     * checks added into the first term's set.
     */
    public Set getNullParamChecks()
    {
        if( isNullCheck() ) // no guard needed if this guard is checking for null
            return new HashSet( 0 );
        
        Set lSet = iobjRelExpr.getNullParamChecks();
        if( iarrRelExpr != null )
            for( int i=0; i<iarrRelExpr.length; i++ )
                lSet.addAll( iarrRelExpr[i].getNullParamChecks() );
        
        return lSet;
    }
    
    /**
     * Only the first term's removed entities are reported.
     */
    public Set getRemovedEntities()
    {
        return iobjRelExpr.getRemovedEntities();
    }
    
    /**
     * There are this many ORs plus one groups, so valid aiOr values for getOrEntities and
     * toJavaStringOrClause run from 0 to this count.
     */
    public int countOrOperators()
    {
        if( iarrLogOps == null )
            return 0;
        int liCount = 0;
        for( int i=0; i<iarrLogOps.length; i++ )
            if( iarrLogOps[i].iiType == OclLogicalOperator._iOR )
                liCount++;
        
        return liCount;
    }
}
