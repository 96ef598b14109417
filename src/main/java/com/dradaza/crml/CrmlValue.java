/*
 * Holds one condition value (an id, an optional relational operator and an expression) and decides
 * whether two such values could be met by a common input. The public overlap method first treats
 * values with equal string forms as overlapping. It then branches on this value's expression type:
 * Boolean values overlap only when equal, String values go through the overlapString family using
 * String.compareTo, DateTime values go through the overlapDate family using literal OclDates, and
 * types accepted by OclType.isLangType are parsed as doubles. Each family breaks a range into two
 * bound half-lines and hands them to a four-argument table that tests whether 'x op1 v1' and 'x
 * op2 v2' share a solution. A missing operator is read as equality, and unparsable numbers or
 * empty literal sets yield false.
 */
package com.dradaza.crml;

import java.util.Set;

public class CrmlValue implements Cloneable {
    /**
     * Stores the three references as passed without checks; overlap needs a non-null expression
     * because it reads istrExprType after the equality test.
     */
    public CrmlValue ( String astrId, OclRelationalOperator aobjOp, OclAdditiveExpression aobjExpr ) {
        istrId = astrId;
        iobjOp = aobjOp;
        iobjExpr = aobjExpr;
    }

    /**
     * Cloning is refused even though Cloneable is declared, so any caller of clone() must handle
     * CloneNotSupportedException.
     */
    public Object clone () throws CloneNotSupportedException {
       throw new CloneNotSupportedException ( "No support at this time." );
    }

    /**
     * Builds the text that equals, hashCode and the first overlap test rely on: the operator's own
     * text, one space, then the expression's text, or only the expression's text when the operator
     * is null.
     */
    public String toString () {
        StringBuffer lStrBuf = new StringBuffer ();
        if ( iobjOp != null ) {
            lStrBuf.append ( iobjOp );
            lStrBuf.append ( ' ' );
        }
        lStrBuf.append ( iobjExpr );
        return lStrBuf.toString();
    }

    public String getId () { return istrId; }
    
    /**
     * Check whether aobj is a CrmlValue with the same string form as this.
     * 
     * @param aobj   aobj to compare with.
     * @return <code>true</code> if both have the same string form.
     */
    public boolean equals ( Object aobj ) {
        // The id is not part of toString, so two values with different ids but the same operator
        // and expression text compare equal.
        if ( aobj instanceof CrmlValue )
            return ( toString().equals(aobj.toString() ) );
        return false;
    }

    /**
     * Derived from the same string as equals, which keeps the two consistent for hash-based
     * collections.
     */
    public int hashCode () {
        return toString().hashCode();
    }
    
    /**
     * Returns whether some input could satisfy both this value and aValue; a null operator on
     * either side counts as equality in every branch below.
     */
    public boolean overlap ( CrmlValue aValue ) {
        // Identical text always overlaps, which is the only way Boolean values, and types no
        // branch below accepts, can return true.
        if ( equals ( aValue ) ) return true;

        // Only this value's expression type selects the branch; aValue's type is not read, so both
        // sides are taken to share a type.
        if ( iobjExpr.istrExprType.equals ( "Boolean" ) )
           return false;
        
        if ( iobjExpr.istrExprType.equals ( "String" ) ) {
            return overlapString(aValue);   
        }
        
        if ( iobjExpr.istrExprType.equals ("DateTime" ) ) {
            return overlapDate ( aValue );
        }
        
        toString();
        aValue.toString();
        
        //other
        if ( OclType.isLangType(iobjExpr.istrExprType) ) {
            // Four cases follow: both sides ranges, only aValue a range, only this a range, or two
            // plain operands; the range is always passed first to the helper.
            if ( aValue.iobjExpr.getRangeExpression() != null ) { 
                double ldThisVal0;
                if ( iobjExpr.getRangeExpression() != null ) 
                    return overlap ( iobjExpr.getRangeExpression(), aValue.iobjExpr.getRangeExpression() );
                try {
                    // Non-numeric text means the values cannot be compared, and this is reported
                    // as no overlap rather than as an error.
                    ldThisVal0 = Double.parseDouble(iobjExpr.toString());
                }
                catch (Exception e) {
                    return false;
                }
                // Tests aValue's range against this value's half-line; for example range [1,10]
                // against a bare 20 (equality) gives false because 10 >= 20 fails.
                return overlap ( aValue.iobjExpr.getRangeExpression(), (iobjOp==null? OclRelationalOperator.ciEQ : iobjOp.iiType), ldThisVal0 );
            }
            else if ( iobjExpr.getRangeExpression() != null ) { 
                double ldAValVal1;
                try {
                    ldAValVal1 = Double.parseDouble(aValue.iobjExpr.toString());
                }
                catch (Exception e) {
                    return false;
                }
                return overlap ( iobjExpr.getRangeExpression(), (aValue.iobjOp==null? OclRelationalOperator.ciEQ : aValue.iobjOp.iiType), ldAValVal1 );
            }
            
            // Two plain operands: for example ciGT 5 against ciLT 8 overlaps because 5 < 8, while
            // ciGT 5 against ciLT 5 does not.
            double ldThisVal, ldAValVal;
            try {
                ldThisVal = Double.parseDouble(iobjExpr.toString());
                ldAValVal = Double.parseDouble(aValue.iobjExpr.toString());
            }
            catch (Exception e) {
                return false;
            }
            return overlap ( (iobjOp==null? OclRelationalOperator.ciEQ : iobjOp.iiType), ldThisVal, 
                             (aValue.iobjOp==null? OclRelationalOperator.ciEQ : aValue.iobjOp.iiType), ldAValVal );
        }
        
        // Types outside every branch above count as overlapping only when their texts were equal,
        // which was already tested at the top.
        return false;
    }
    
    // operator codes: 1 =, 2 >, 3 <, 4 >=, 5 <=, 6 !=
    private boolean overlap ( int aiOp1, double adVal1, int aiOp2, double adVal2 ) {
        // Answers whether the sets 'x op1 v1' and 'x op2 v2' over the reals share a point; each
        // case returns the condition on v1 and v2 for that. Unknown codes in either position fall
        // through to false.
        switch ( aiOp1 ) {
            case OclRelationalOperator.ciEQ:
                switch ( aiOp2 ) {
                    case OclRelationalOperator.ciEQ:
                        return ( adVal1 == adVal2 );
                    case OclRelationalOperator.ciGT:
                        return ( adVal1 > adVal2 );
                    case OclRelationalOperator.ciLT:
                        return ( adVal1 < adVal2 );
                    case OclRelationalOperator.ciGTEQ:
                        return ( adVal1 >= adVal2 );
                    case OclRelationalOperator.ciLTEQ:
                        return ( adVal1 <= adVal2 );
                    case OclRelationalOperator.ciNEQ:
                        return (adVal1 != adVal2 );
                }
                break;
            // Two upward-open sets, or one such set and a set missing a single point, always
            // intersect. Against a downward or single-point set it needs v1 < v2; for example x >
            // 3 and x <= 7 share 5.
            case OclRelationalOperator.ciGT:
                switch ( aiOp2 ) {
                    case OclRelationalOperator.ciEQ:
                    case OclRelationalOperator.ciLT:
                    case OclRelationalOperator.ciLTEQ:
                        return ( adVal1 < adVal2 );
                    case OclRelationalOperator.ciGT:
                    case OclRelationalOperator.ciGTEQ:
                    case OclRelationalOperator.ciNEQ:
                        return true;
                }
                break;
            case OclRelationalOperator.ciLT:
                switch ( aiOp2 ) {
                    case OclRelationalOperator.ciEQ:
                    case OclRelationalOperator.ciGTEQ:
                    case OclRelationalOperator.ciGT:
                        return ( adVal1 > adVal2 );
                    
                    case OclRelationalOperator.ciLT:
                    case OclRelationalOperator.ciLTEQ:
                    case OclRelationalOperator.ciNEQ:
                        return true;
                }
                break;
            // The inclusive bound lets equality count: x >= 4 and x = 4 give 4 <= 4, true, while
            // against a strict x < 4 the test 4 < 4 is false.
            case OclRelationalOperator.ciGTEQ:
                switch ( aiOp2 ) {
                    case OclRelationalOperator.ciEQ:
                    case OclRelationalOperator.ciLTEQ:
                        return ( adVal1 <= adVal2 );
                    case OclRelationalOperator.ciGTEQ:
                    case OclRelationalOperator.ciGT:
                    case OclRelationalOperator.ciNEQ:
                        return true;
                    case OclRelationalOperator.ciLT:
                        return ( adVal1 < adVal2 );
                }
                break;
            case OclRelationalOperator.ciLTEQ:
                switch ( aiOp2 ) {
                    case OclRelationalOperator.ciEQ:
                    case OclRelationalOperator.ciGTEQ:
                        return ( adVal1 >= adVal2 );
                    case OclRelationalOperator.ciGT:
                        return ( adVal1 > adVal2 );
                    case OclRelationalOperator.ciLT:
                    case OclRelationalOperator.ciLTEQ:
                    case OclRelationalOperator.ciNEQ:
                        return true;
                }
                break;
            // Removing one point leaves every other value, so only a single-point set equal to v1
            // fails.
            case OclRelationalOperator.ciNEQ:
                switch ( aiOp2 ) {
                    case OclRelationalOperator.ciEQ:
                        return ( adVal1 != adVal2 );
                    case OclRelationalOperator.ciGTEQ:
                    case OclRelationalOperator.ciLTEQ:
                    case OclRelationalOperator.ciLT:
                    case OclRelationalOperator.ciGT:
                    case OclRelationalOperator.ciNEQ:
                        return true;
                }
                break;
        }
        return false;   
    }
    
    /**
     * Tests a range against one half-line by reading the lower bound as x >= low (x > low when
     * exclusive) and the upper bound as x <= hi (x < hi), and requiring the half-line to meet
     * both.
     */
    private boolean overlap ( OclRangeExpression lExpr, int aiOp, double adVal ) {
        double ldLow, ldHi;
        try {
            // Double.parseDouble throws NullPointerException on null, which the
            // NumberFormatException catch would not handle, so null bound texts are rejected
            // first.
            if ( lExpr.iobjLeftExpr.toString() == null ||
                 lExpr.iobjRightExpr.toString() == null  )
                return false;
            ldLow = Double.parseDouble(lExpr.iobjLeftExpr.toString());
            ldHi = Double.parseDouble(lExpr.iobjRightExpr.toString());
        }
        catch (NumberFormatException e ) {
            return false;
        }
        // Example: range [1,10] with x = 5 checks 1 <= 5 and 10 >= 5, both true; with x = 20 the
        // second check fails.
        return (overlap ( (lExpr.ibLeftInclusive? OclRelationalOperator.ciGTEQ : OclRelationalOperator.ciGT ), ldLow, 
                            aiOp, adVal ) &&
                overlap ( (lExpr.ibRightInclusive? OclRelationalOperator.ciLTEQ : OclRelationalOperator.ciLT ), ldHi, 
                            aiOp, adVal ) );
    }
    /**
     * Two ranges overlap when each range meets both bound half-lines of the other, which gives
     * four range-against-half-line tests.
     */
    private boolean overlap ( OclRangeExpression lExpr1, OclRangeExpression lExpr2 ) {
        double ldLow1, ldLow2, ldHi1, ldHi2;
        // Parsing all four bounds up front turns any non-numeric bound into false before the
        // nested calls, which parse their own range's bounds again.
        try {
            ldLow1 = Double.parseDouble(lExpr1.iobjLeftExpr.toString());
            ldLow2 = Double.parseDouble(lExpr2.iobjLeftExpr.toString());
            ldHi1 = Double.parseDouble(lExpr1.iobjRightExpr.toString());
            ldHi2 = Double.parseDouble(lExpr2.iobjRightExpr.toString());
        }
        catch (NumberFormatException e ) {
            return false;
        }
        // Example: [1,5] and [3,8] pass all four tests. [1,2] and [3,8] fail because x <= 2 and x
        // >= 3 are disjoint, and (1,3) with [3,8] fails because x < 3 and x >= 3 share nothing.
        return (overlap ( lExpr1, (lExpr2.ibLeftInclusive? OclRelationalOperator.ciGTEQ : OclRelationalOperator.ciGT), ldLow2 ) &&
                overlap ( lExpr1, (lExpr2.ibRightInclusive? OclRelationalOperator.ciLTEQ : OclRelationalOperator.ciLT), ldHi2 ) &&
                overlap ( lExpr2, (lExpr1.ibLeftInclusive? OclRelationalOperator.ciGTEQ : OclRelationalOperator.ciGT), ldLow1 ) &&
                overlap ( lExpr2, (lExpr1.ibRightInclusive? OclRelationalOperator.ciLTEQ : OclRelationalOperator.ciLT), ldHi1 ) );
    }
    
    /**
     * Uses the same four-way split as the numeric path, but on raw expression text with no
     * parsing, so any strings can be compared.
     */
    private boolean overlapString ( CrmlValue aValue ) {
        
        // A range on this side takes precedence; the plain side is passed as its operator plus its
        // text.
        if ( iobjExpr.getRangeExpression() != null ) { 
            if ( aValue.iobjExpr.getRangeExpression() != null )
                return overlapString ( iobjExpr.getRangeExpression(), aValue.iobjExpr.getRangeExpression() );
            else 
                return overlapString ( iobjExpr.getRangeExpression(),
                                       (aValue.iobjOp==null? OclRelationalOperator.ciEQ : aValue.iobjOp.iiType),
                                       aValue.iobjExpr.toString() );
                
        }
        else if ( aValue.iobjExpr.getRangeExpression() != null ) { 
            // string range
            return overlapString ( aValue.iobjExpr.getRangeExpression(), 
                                   (iobjOp==null? OclRelationalOperator.ciEQ : iobjOp.iiType), 
                                   iobjExpr.toString() );
        }
        return overlapString ( (iobjOp==null? OclRelationalOperator.ciEQ : iobjOp.iiType), iobjExpr.toString(), 
                               (aValue.iobjOp==null? OclRelationalOperator.ciEQ : aValue.iobjOp.iiType), aValue.iobjExpr.toString() );
    }
    
    /**
     * Mirrors the numeric range-against-range test: each range must meet both bound half-lines of
     * the other, with bound texts compared directly.
     */
    private boolean overlapString ( OclRangeExpression lExpr1, OclRangeExpression lExpr2 ) {
        return (overlapString ( lExpr1, (lExpr2.ibLeftInclusive? OclRelationalOperator.ciGTEQ : OclRelationalOperator.ciGT), lExpr2.iobjLeftExpr.toString() ) &&
                overlapString ( lExpr1, (lExpr2.ibRightInclusive? OclRelationalOperator.ciLTEQ : OclRelationalOperator.ciLT), lExpr2.iobjRightExpr.toString() ) &&
                overlapString ( lExpr2, (lExpr1.ibLeftInclusive? OclRelationalOperator.ciGTEQ : OclRelationalOperator.ciGT), lExpr1.iobjLeftExpr.toString() ) &&
                overlapString ( lExpr2, (lExpr1.ibRightInclusive? OclRelationalOperator.ciLTEQ : OclRelationalOperator.ciLT), lExpr1.iobjRightExpr.toString() ) );
    }
    /**
     * Null bound texts give false before they can reach equals or compareTo.
     */
    private boolean overlapString ( OclRangeExpression lExpr, int aiOp, String astrVal ) {
        if ( lExpr.iobjLeftExpr.toString() == null ||
             lExpr.iobjRightExpr.toString() == null  )
            return false;
        // Example: range ['b','d'] against x = 'c' checks 'b' <= 'c' and 'd' >= 'c', so it
        // overlaps; against 'e' the upper check fails.
        return (overlapString ( (lExpr.ibLeftInclusive? OclRelationalOperator.ciGTEQ : OclRelationalOperator.ciGT), lExpr.iobjLeftExpr.toString(),
                                aiOp, astrVal ) &&
                overlapString ( (lExpr.ibRightInclusive? OclRelationalOperator.ciLTEQ : OclRelationalOperator.ciLT), lExpr.iobjRightExpr.toString(), 
                                aiOp, astrVal ) );
    }
    /**
     * Same truth table as the numeric helper, ordered by String.compareTo, which is lexicographic
     * by UTF-16 code unit, so 'Z' sorts before 'a' and '10' before '9'.
     */
    private boolean overlapString ( int aiOp1, String astrVal1, int aiOp2, String astrVal2 ) {
        switch ( aiOp1 ) {
            case OclRelationalOperator.ciEQ:
                switch ( aiOp2 ) {
                    case OclRelationalOperator.ciEQ:
                        // Equality cases use equals and ordered cases use compareTo; for String
                        // these agree, since compareTo returns 0 exactly when equals is true.
                        return ( astrVal1.equals(astrVal2) );
                    case OclRelationalOperator.ciGT:
                        return ( astrVal1.compareTo(astrVal2) > 0 );
                    case OclRelationalOperator.ciLT:
                        return ( astrVal1.compareTo(astrVal2) < 0 );
                    case OclRelationalOperator.ciGTEQ:
                        return ( astrVal1.compareTo(astrVal2) >= 0 );
                    case OclRelationalOperator.ciLTEQ:
                        return ( astrVal1.compareTo(astrVal2) <= 0 );
                    case OclRelationalOperator.ciNEQ:
                        return ( ! (astrVal1.equals(astrVal2) ) );
                }
                break;
            case OclRelationalOperator.ciGT:
                switch ( aiOp2 ) {
                    case OclRelationalOperator.ciEQ:
                    case OclRelationalOperator.ciLT:
                    case OclRelationalOperator.ciLTEQ:
                        return ( astrVal1.compareTo(astrVal2) < 0 );
                    case OclRelationalOperator.ciGT:
                    case OclRelationalOperator.ciGTEQ:
                    case OclRelationalOperator.ciNEQ:
                        return true;
                }
                break;
            case OclRelationalOperator.ciLT:
                switch ( aiOp2 ) {
                    case OclRelationalOperator.ciEQ:
                    case OclRelationalOperator.ciGTEQ:
                    case OclRelationalOperator.ciGT:
                        return ( astrVal1.compareTo(astrVal2) > 0 );
                    
                    case OclRelationalOperator.ciLT:
                    case OclRelationalOperator.ciLTEQ:
                    case OclRelationalOperator.ciNEQ:
                        return true;
                }
                break;
            case OclRelationalOperator.ciGTEQ:
                switch ( aiOp2 ) {
                    case OclRelationalOperator.ciEQ:
                    case OclRelationalOperator.ciLTEQ:
                        return ( astrVal1.compareTo(astrVal2) <= 0 );
                    case OclRelationalOperator.ciGTEQ:
                    case OclRelationalOperator.ciGT:
                    case OclRelationalOperator.ciNEQ:
                        return true;
                    case OclRelationalOperator.ciLT:
                        return ( astrVal1.compareTo(astrVal2) < 0 );
                }
                break;
            case OclRelationalOperator.ciLTEQ:
                switch ( aiOp2 ) {
                    case OclRelationalOperator.ciEQ:
                    case OclRelationalOperator.ciGTEQ:
                        return ( astrVal1.compareTo(astrVal2) >= 0 );
                    case OclRelationalOperator.ciGT:
                        return ( astrVal1.compareTo(astrVal2) > 0 );
                    case OclRelationalOperator.ciLT:
                    case OclRelationalOperator.ciLTEQ:
                    case OclRelationalOperator.ciNEQ:
                        return true;
                }
                break;
            case OclRelationalOperator.ciNEQ:
                switch ( aiOp2 ) {
                    case OclRelationalOperator.ciEQ:
                        return ( ! (astrVal1.equals(astrVal2)) );
                    case OclRelationalOperator.ciGTEQ:
                    case OclRelationalOperator.ciLTEQ:
                    case OclRelationalOperator.ciLT:
                    case OclRelationalOperator.ciGT:
                    case OclRelationalOperator.ciNEQ:
                        return true;
                }
                break;
        }
        return false;   
    }
    
    /**
     * Same truth table again, with order taken from OclDate's compareTo and equality from its
     * equals; the callers extract the dates from literals before calling.
     */
    private boolean overlapDate ( int aiOp1, OclDate aDate1, int aiOp2, OclDate aDate2 ) {
        switch ( aiOp1 ) {
            case OclRelationalOperator.ciEQ:
                switch ( aiOp2 ) {
                    case OclRelationalOperator.ciEQ:
                        return ( aDate1.equals(aDate2) );
                    case OclRelationalOperator.ciGT:
                        return ( aDate1.compareTo(aDate2) > 0 );
                    case OclRelationalOperator.ciLT:
                        return ( aDate1.compareTo(aDate2) < 0 );
                    case OclRelationalOperator.ciGTEQ:
                        return ( aDate1.compareTo(aDate2) >= 0 );
                    case OclRelationalOperator.ciLTEQ:
                        return ( aDate1.compareTo(aDate2) <= 0 );
                    case OclRelationalOperator.ciNEQ:
                        return ( ! (aDate1.equals(aDate2) ) );
                }
                break;
            case OclRelationalOperator.ciGT:
                switch ( aiOp2 ) {
                    case OclRelationalOperator.ciEQ:
                    case OclRelationalOperator.ciLT:
                    case OclRelationalOperator.ciLTEQ:
                        return ( aDate1.compareTo(aDate2) < 0 );
                    case OclRelationalOperator.ciGT:
                    case OclRelationalOperator.ciGTEQ:
                    case OclRelationalOperator.ciNEQ:
                        return true;
                }
                break;
            case OclRelationalOperator.ciLT:
                switch ( aiOp2 ) {
                    case OclRelationalOperator.ciEQ:
                    case OclRelationalOperator.ciGTEQ:
                    case OclRelationalOperator.ciGT:
                        return ( aDate1.compareTo(aDate2) > 0 );
                    
                    case OclRelationalOperator.ciLT:
                    case OclRelationalOperator.ciLTEQ:
                    case OclRelationalOperator.ciNEQ:
                        return true;
                    
                }
                break;
            case OclRelationalOperator.ciGTEQ:
                switch ( aiOp2 ) {
                    case OclRelationalOperator.ciEQ:
                    case OclRelationalOperator.ciLTEQ:
                        return ( aDate1.compareTo(aDate2) <= 0 );
                    case OclRelationalOperator.ciGTEQ:
                    case OclRelationalOperator.ciGT:
                    case OclRelationalOperator.ciNEQ:
                        return true;
                    case OclRelationalOperator.ciLT:
                        return ( aDate1.compareTo(aDate2) < 0 );
                }
                break;
            case OclRelationalOperator.ciLTEQ:
                switch ( aiOp2 ) {
                    case OclRelationalOperator.ciEQ:
                    case OclRelationalOperator.ciGTEQ:
                        return ( aDate1.compareTo(aDate2) >= 0 );
                    case OclRelationalOperator.ciGT:
                        return ( aDate1.compareTo(aDate2) > 0 );
                    case OclRelationalOperator.ciLT:
                    case OclRelationalOperator.ciLTEQ:
                    case OclRelationalOperator.ciNEQ:
                        return true;
                }
                break;
            case OclRelationalOperator.ciNEQ:
                switch ( aiOp2 ) {
                    case OclRelationalOperator.ciEQ:
                        return ( ! (aDate1.equals(aDate2)) );
                    case OclRelationalOperator.ciGTEQ:
                    case OclRelationalOperator.ciLTEQ:
                    case OclRelationalOperator.ciLT:
                    case OclRelationalOperator.ciGT:
                    case OclRelationalOperator.ciNEQ:
                        return true;
                }
                break;
        }
        return false;   
    }
    
    /**
     * Dates come from each expression's literal set rather than its text: the first element the
     * set's iterator yields, cast to CrmlLiteral, supplies the OclDate.
     */
    private boolean overlapDate ( CrmlValue aValue ) {
        if ( iobjExpr.getRangeExpression() != null ) { 
            if ( aValue.iobjExpr.getRangeExpression() != null )
                return overlapDate ( iobjExpr.getRangeExpression(), aValue.iobjExpr.getRangeExpression() );
            else {
                Set lSet = aValue.iobjExpr.getLiterals ();
                // An expression without literals, or a null first element, cannot supply a date
                // and counts as no overlap.
                if ( lSet.isEmpty() ) return false;
                // When the set holds several literals, which one is taken depends on the set's
                // iteration order.
                CrmlLiteral lLit = (CrmlLiteral)lSet.iterator().next();
                if ( lLit == null ) return false;
                return overlapDate ( iobjExpr.getRangeExpression(),
                                     (aValue.iobjOp==null? OclRelationalOperator.ciEQ : aValue.iobjOp.iiType),
                                     lLit.iOclLiteral.iOclDate );
            }
        }
        else if ( aValue.iobjExpr.getRangeExpression() != null ) { 
            Set lSet = iobjExpr.getLiterals();
            if ( lSet.isEmpty() ) return false;
            CrmlLiteral lLit = (CrmlLiteral)lSet.iterator().next();
            if ( lLit == null ) return false;
            return overlapDate ( aValue.iobjExpr.getRangeExpression(), 
                                 (iobjOp==null? OclRelationalOperator.ciEQ : iobjOp.iiType), 
                                 lLit.iOclLiteral.iOclDate );
        }
        // Neither side is a range: both single dates are extracted, with any failed step returning
        // false, and the plain table decides.
        Set lSet = iobjExpr.getLiterals();
        if ( lSet.isEmpty() ) return false;
        CrmlLiteral lLit1 = (CrmlLiteral)lSet.iterator().next();
        if ( lLit1 == null ) return false;
        lSet = aValue.iobjExpr.getLiterals();
        if ( lSet.isEmpty() ) return false;
        CrmlLiteral lLit2 = (CrmlLiteral)lSet.iterator().next();
        if ( lLit2 == null ) return false;
        return overlapDate ( (iobjOp==null? OclRelationalOperator.ciEQ : iobjOp.iiType), lLit1.iOclLiteral.iOclDate, 
                             (aValue.iobjOp==null? OclRelationalOperator.ciEQ : aValue.iobjOp.iiType), lLit2.iOclLiteral.iOclDate );
    }
    /**
     * Extracts all four bound dates first so that a missing one yields false; the nested
     * range-against-date calls extract their own range's bounds again.
     */
    private boolean overlapDate ( OclRangeExpression lExpr1, OclRangeExpression lExpr2 ) {
        Set lSet = lExpr1.iobjLeftExpr.getLiterals();
        if ( lSet.isEmpty() ) return false;
        CrmlLiteral lLitLow1 = (CrmlLiteral)lSet.iterator().next();
        if ( lLitLow1 == null ) return false;
        lSet = lExpr1.iobjRightExpr.getLiterals();
        if ( lSet.isEmpty() ) return false;
        CrmlLiteral lLitHi1 = (CrmlLiteral)lSet.iterator().next();
        if ( lLitHi1 == null ) return false;
        lSet = lExpr2.iobjLeftExpr.getLiterals();
        if ( lSet.isEmpty() ) return false;
        CrmlLiteral lLitLow2 = (CrmlLiteral)lSet.iterator().next();
        if ( lLitLow2 == null ) return false;
        lSet = lExpr2.iobjRightExpr.getLiterals();
        if ( lSet.isEmpty() ) return false;
        CrmlLiteral lLitHi2 = (CrmlLiteral)lSet.iterator().next();
        if ( lLitHi2 == null ) return false;
        
        // As with numbers, each range must meet both bound half-lines of the other range.
        return (overlapDate ( lExpr1, (lExpr2.ibLeftInclusive? OclRelationalOperator.ciGTEQ : OclRelationalOperator.ciGT), lLitLow2.iOclLiteral.iOclDate ) &&
                overlapDate ( lExpr1, (lExpr2.ibRightInclusive? OclRelationalOperator.ciLTEQ : OclRelationalOperator.ciLT), lLitHi2.iOclLiteral.iOclDate ) &&
                overlapDate ( lExpr2, (lExpr1.ibLeftInclusive? OclRelationalOperator.ciGTEQ : OclRelationalOperator.ciGT), lLitLow1.iOclLiteral.iOclDate ) &&
                overlapDate ( lExpr2, (lExpr1.ibRightInclusive? OclRelationalOperator.ciLTEQ : OclRelationalOperator.ciLT), lLitHi1.iOclLiteral.iOclDate ) );
    }
    /**
     * Tests one date half-line against the range's lower and upper bound half-lines, each
     * inclusive or strict according to the range's flags.
     */
    private boolean overlapDate ( OclRangeExpression lExpr, int aiOp, OclDate aDate ) {
        // Bounds whose text is null are rejected before the literal lookup.
        if ( lExpr.iobjLeftExpr.toString() == null ||
             lExpr.iobjRightExpr.toString() == null  )
            return false;
        Set lSet = lExpr.iobjRightExpr.getLiterals();
        if ( lSet.isEmpty() ) return false;
        CrmlLiteral lLitRight = (CrmlLiteral)lSet.iterator().next();
        if ( lLitRight == null ) return false;
        lSet = lExpr.iobjLeftExpr.getLiterals();
        if ( lSet.isEmpty() ) return false;
        CrmlLiteral lLitLeft = (CrmlLiteral)lSet.iterator().next();
        if ( lLitLeft == null ) return false;
                
        // Example: when compareTo orders d1 before d2 before d3, range [d1,d3] against x = d2
        // checks d1 <= d2 and d3 >= d2, so it overlaps.
        return (overlapDate ( (lExpr.ibLeftInclusive? OclRelationalOperator.ciGTEQ : OclRelationalOperator.ciGT), lLitLeft.iOclLiteral.iOclDate,
                                aiOp, aDate ) &&
                overlapDate ( (lExpr.ibRightInclusive? OclRelationalOperator.ciLTEQ : OclRelationalOperator.ciLT), lLitRight.iOclLiteral.iOclDate, 
                                aiOp, aDate ) );
    }
    
    /**
     * Not part of toString, so it never affects equals, hashCode or overlap.
     */
    public String           istrId;            // Id or Label associated with this operator
    /**
     * When null, toString prints only the expression and every overlap path treats the value as
     * ciEQ.
     */
    public OclRelationalOperator  iobjOp;            // Operator containing the matching operator
    /**
     * Its istrExprType picks the overlap branch; numeric types need its text to parse as a double,
     * and date types take their OclDate from its first literal.
     */
    public OclAdditiveExpression  iobjExpr;          // Expression to match Values
}
