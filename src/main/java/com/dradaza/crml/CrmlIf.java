package com.dradaza.crml;

import com.dradaza.util.CcUniqueNumber;

import java.util.Iterator;
import java.util.Vector;

/**
 * The CrmlIf class represents a specific association
 * between a Cond and a Values object. It also maintains
 * a converse condition.
 */
public class CrmlIf {

    private static String _strClassName = "CrmlIf";

    /** The condition to evaluate */
    public CrmlCondition iobjCond;
    /** The set of values to test against */
    public CrmlValues iobjValues;

    /** The Id of this if/then construction */
    public String istrId;

    /** The expression which represents this
        condition as an expression
    */
    public OclExpression iExpr;

    /** The expression which handles null
        processing. This is disconnected
        from the regular processing.
    */
    public OclExpression iNullExpr;

    /** The converse expression which represents
        this condition
    */
    public OclExpression iConvExpr;

    /** The converse expression which handles
        null processing
    */
    public OclExpression iConvNullExpr;

    /* boolean flag to indicate that the null expr has
       already been extracted and placed into the given expr.
    */
    private boolean ibalreadynulled;

    private static CcUniqueNumber _unnum = new CcUniqueNumber();


    /**
     * Creates a CrmlIf object
     */
    public CrmlIf(String astrId, CrmlCondition aobjCond,CrmlValues aobjVals) {
        istrId = astrId;
        iobjCond = aobjCond;
        iobjValues = aobjVals;

        // Builds all four expressions at once, so every field is set by the time the constructor
        // returns.
        initExprs();
    }

    /**
     * Builds the main OR expression and, when the condition has converse values, the converse one.
     * Each is split into a value part and a separate null-check part, unless expanding "other"
     * already stored the null check.
     */
    private void initExprs() {
        ibalreadynulled = false;
        iExpr = createExpr(iobjValues, false);
        // Set only when an "other" value was expanded; extractOtherExpr has then already filled
        // iNullExpr or iConvNullExpr.
        if (!ibalreadynulled) {
            iNullExpr = extractNullExpr(iExpr);
            iExpr = removeNullExpr(iExpr);
        }
        CrmlValues lConversedValues = CrmlUtil.getConverseCrmlValues(iobjCond.iobjValues, iobjValues, false);
        // A null result leaves iConvExpr and iConvNullExpr unset, so callers must allow for null
        // here.
        if (lConversedValues == null) {
            // no converse values, so there is no converse condition to build.
            return;
        }
        iConvExpr = createExpr(lConversedValues, true);
        // createExpr resets the flag, so this test reflects only the converse build.
        if (!ibalreadynulled) {
            iConvNullExpr = extractNullExpr(iConvExpr);
            iConvExpr = removeNullExpr(iConvExpr);
        }
    }

    /**
     * ORs the relational expression of each value, looked up in the condition's imapValExpr. An
     * "other" value expands to the vector from extractOtherExpr. At least one value is required,
     * since element 0 is read directly.
     */
    private OclExpression createExpr(CrmlValues aValues, boolean lbconverse) {
        // Cleared per build; extractOtherExpr sets it whenever an "other" value is seen.
        ibalreadynulled = false;
            OclRelationalExpression lobjExpr = null;

            Vector lrelexpvec = new Vector();

            if(aValues.iarrValues[0].toString().equals("other")) {
                lrelexpvec.addAll(extractOtherExpr(lbconverse));
            } else {
                lrelexpvec.addElement((OclRelationalExpression)iobjCond.imapValExpr.get(aValues.iarrValues[0]));
            }

            int liSize = aValues.iarrValues.length;

            for(int i = 1; i < liSize; i++) {
                if(aValues.iarrValues[i].toString().equals("other")) {
                    lrelexpvec.addAll(extractOtherExpr(lbconverse));
                } else {
                        lrelexpvec.addElement((OclRelationalExpression)iobjCond.imapValExpr.get(aValues.iarrValues[i]));
                }
            }

            // OR all of the collected relational expressions together
            OclLogicalOperator[] larrOps = new OclLogicalOperator[lrelexpvec.size()-1];
            // The first expression is the head, so three values a, b, c give head a, two "or"
            // operators and two operand slots (b, c).
            OclRelationalExpression[] larrExprs = new OclRelationalExpression[lrelexpvec.size()-1];
            OclLogicalOperator lOr = new OclLogicalOperator("or");
            Iterator lit = lrelexpvec.iterator();
            lobjExpr = (OclRelationalExpression)lit.next();
            int j = 0;
           while(lit.hasNext()) {
                larrOps[j] = lOr;
                larrExprs[j] = (OclRelationalExpression)lit.next();
                j++;
           }

            return new OclExpression(new OclLogicalExpression(lobjExpr,larrOps,larrExprs));

    }

    /**
     * Builds one operand meaning "none of the condition's other literals": (not v1 and not v2
     * ...), skipping "other" itself. When the condition has no "null" literal, it also builds an
     * "expr = null" check and may store it as the null expression. It always marks the null
     * handling as done.
     */
    private Vector extractOtherExpr(boolean lbconverse) {
        int lisub = 0;
        boolean lbnullcheck = false;
        boolean lbnullnotneeded = false;
        Vector lrelexpvec = new Vector();

        // A condition expression without a main entity does not keep a separate null check.
        if (iobjCond.iExpr.getMainEntity() == null) {
            lbnullnotneeded = true;
        }
        // we're going to be building "NOT relexpr1 AND NOT relexpr2 AND NOT ...", one relexpr
        // for each literal of the condition except the "other" value itself.
        OclRelationalExpression[] lrelarr = new OclRelationalExpression[iobjCond.iobjValues.iarrValues.length - 1];

        for(int m = 0; m < iobjCond.iobjValues.iarrValues.length; m++) {
            if(!iobjCond.iobjValues.iarrValues[m].toString().equals("other")) {
                if (iobjCond.iobjValues.iarrValues[m].toString().equals("null")) {
                    lbnullcheck = true;

                    // "null" is dropped from the AND list only when the condition has more than
                    // two literals. lisub keeps the fill index packed past the skipped entries.
                    if (iobjCond.iobjValues.iarrValues.length > 2) {
                        // the current condition has other values as well as "null" as valid literals.
                        // since we've already set lbnullcheck above, the "null" literal itself
                        // is skipped when computing the "other" value.
                        lbnullnotneeded = true;
                        lisub++;
                        continue;
                    }
                }

            // here we build the not relexpr for the current literal
            OclPrimaryExpression lope = iobjCond.iobjValues.iarrValues[m].iobjExpr.iobjMultExpr.iobjUnExpr.iobjPFExpr.iobjPriExpr;
            // Each literal is wrapped as a one-value condition in a temporary CrmlIf, so its
            // operator and value yield the same relational expression a real rule would. Every id
            // gets a fresh unique-number suffix so the temporaries never share an id.
            OclUnaryExpression louexpr = new OclUnaryExpression(new OclPostFixExpression(lope,new int[0],new OclFeatureCall[0]));
            OclAdditiveExpression ladd = new OclAdditiveExpression(new OclMultiplicativeExpression(louexpr));
            CrmlValue[] lobjcrmlvalarr = new CrmlValue[1];
            lobjcrmlvalarr[0] = new CrmlValue("value"+_unnum.getNextNumber(false), iobjCond.iobjValues.iarrValues[m].iobjOp, ladd);
            CrmlValues lobjcvals = new CrmlValues(iobjValues.istrId + _unnum.getNextNumber(false), lobjcrmlvalarr);
            CrmlCondition lobjcond = new CrmlCondition(iobjCond.istrId + _unnum.getNextNumber(false), iobjCond.iExpr, lobjcvals);
            CrmlIf lobjtmpif = new CrmlIf(this.istrId + _unnum.getNextNumber(false), lobjcond, lobjcvals);
            // Negates the temporary's whole expression, wrapped as a primary so "not" applies to
            // all of it.
            OclUnaryExpression lunexpr = new OclUnaryExpression(new OclUnaryOperator("not"), new OclPostFixExpression(new OclPrimaryExpression(lobjtmpif.iExpr),new int[0],new OclFeatureCall[0]));
            lrelarr[m-lisub] = new OclRelationalExpression(new OclAdditiveExpression(new OclMultiplicativeExpression(lunexpr)));
            }
        else {
                // The "other" literal itself has no operand slot.
                lisub++;
            }
        }

        // if the null check is not needed and there is more than one expression,
        // drop the last element of the array.
        if (lbnullnotneeded && lrelarr.length > 1 && lrelarr[lrelarr.length-1] == null) {
            OclRelationalExpression[] larrTemp = new OclRelationalExpression[lrelarr.length-1];
            System.arraycopy(lrelarr, 0, larrTemp, 0, larrTemp.length);
            lrelarr = larrTemp;
        }

        // AND the expressions together, then wrap the result in a unary expression
        // within a new relational expression and add it to the vector.
        OclRelationalExpression lrelexp = lrelarr[0];

        OclRelationalExpression[] lrelarrnew = new OclRelationalExpression[lrelarr.length-1];
        System.arraycopy(lrelarr, 1, lrelarrnew, 0, lrelarr.length-1);

        OclLogicalOperator[] llogoparr = new OclLogicalOperator[lrelarrnew.length];
        for(int i = 0; i < lrelarrnew.length; i++) {
            llogoparr[i] = new OclLogicalOperator("and");
        }

        OclLogicalExpression llogex = new OclLogicalExpression(lrelexp, llogoparr, lrelarrnew);
        OclExpression lexp = new OclExpression(llogex);
        // Wrapped as a primary expression so the AND group stays a single operand of the caller's
        // OR chain.
        OclUnaryExpression luntmp = new OclUnaryExpression(new OclPostFixExpression(new OclPrimaryExpression(lexp),new int[0],new OclFeatureCall[0]));
        lrelexpvec.addElement(new OclRelationalExpression(new OclAdditiveExpression(new OclMultiplicativeExpression(luntmp))));


        // Only conditions without their own "null" literal get a generated "= null" check.
        if (!lbnullcheck) {
            // now let's create the equivalent of '= null' on the left side:
            //   equivalent of building:  iobjCond.iExpr = null
            //  This is a literal on the right side, so we need to recreate its contents below.

            String[] lstrarr = new String[1];
            // The literal is expressed as the path name "null" rather than a typed literal value.
            lstrarr[0] = "null";
            OclAdditiveExpression laddnull = new OclAdditiveExpression(new OclMultiplicativeExpression(
                                                new OclUnaryExpression(
                                                    new OclPostFixExpression(
                                                        new OclPrimaryExpression(
                                                            new OclFeatureCall(
                                                                new OclPathName(lstrarr),
                                                                null,
                                                                null,
                                                                null)),
                                                        new int[0],
                                                        new OclFeatureCall[0]))));
            CrmlValue[] lobjcrmlvalarr = new CrmlValue[1];
            lobjcrmlvalarr[0] = new CrmlValue("value"+_unnum.getNextNumber(false), new OclRelationalOperator("="), laddnull);
            CrmlValues lobjcvals = new CrmlValues(iobjValues.istrId + _unnum.getNextNumber(false), lobjcrmlvalarr);
            CrmlCondition lobjcond = new CrmlCondition(iobjCond.istrId + _unnum.getNextNumber(false), iobjCond.iExpr, lobjcvals);
            CrmlIf lobjtmpif = new CrmlIf(this.istrId + _unnum.getNextNumber(false), lobjcond, lobjcvals);

            OclExpression locl = lobjtmpif.iExpr;

            // keep the null check as a separate expr if one was already extracted or it is needed
            if (extractNullExpr(iExpr) != null || !lbnullnotneeded) {
                // Storing into one slot clears the other, so only the expression being built keeps
                // this null check.
                if (lbconverse) {
                    iConvNullExpr = locl;
                    iNullExpr = null;
                } else {
                    iNullExpr = locl;
                    iConvNullExpr = null;
                }
            }

        }
            // Set even when no null check was built, so initExprs does not extract one again.
            ibalreadynulled = true;

        return lrelexpvec;
    }

    /**
     * Returns the first null-check operand as a standalone expression, the whole expression if it
     * is a single null check, or null when there is none.
     */
    private OclExpression extractNullExpr(OclExpression aExpr) {
        if (aExpr == null) {
            return null;
        }
        if (aExpr.iobjLogExpr.iarrLogOps.length == 0) {
            if (aExpr.isNullCheck()) {
                // if the expr is just the null check itself, then we want to save it.
                return aExpr;
            }
        } else {
            // otherwise look for the first null check among the relational expressions
            if (aExpr.iobjLogExpr.iobjRelExpr.isNullCheck()) {
                return new OclExpression(new OclLogicalExpression(aExpr.iobjLogExpr.iobjRelExpr));
            }
            for (int i=0; i < aExpr.iobjLogExpr.iarrRelExpr.length; i++) {
                if (aExpr.iobjLogExpr.iarrRelExpr[i].isNullCheck()) {
                    return new OclExpression(new OclLogicalExpression(aExpr.iobjLogExpr.iarrRelExpr[i]));
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds the expression with the null-check operand removed, giving one fewer operand and
     * operator. All operators are rebuilt as "or", matching the chain that createExpr builds.
     */
    private OclExpression removeNullExpr(OclExpression aExpr) {
        if (aExpr == null) {
            return aExpr;
        }
        if (aExpr.iobjLogExpr.iarrLogOps.length == 0) {
            // a single expression is left unchanged.
            return aExpr;
        }
        OclRelationalExpression[] larrRelExpr = new OclRelationalExpression[aExpr.iobjLogExpr.iarrRelExpr.length - 1];

        boolean lbFound = false;
        int i = 0;
        OclRelationalExpression lobjHead = aExpr.iobjLogExpr.iobjRelExpr;
        if (aExpr.iobjLogExpr.iobjRelExpr.isNullCheck()) {
            lbFound = true;
            lobjHead = aExpr.iobjLogExpr.iarrRelExpr[0];
            i = 1;
        }
        for (; i < aExpr.iobjLogExpr.iarrRelExpr.length; i++) {
            if (aExpr.iobjLogExpr.iarrRelExpr[i].isNullCheck()) {
                lbFound = true;
            } else {
                if ((lbFound ? i-1 : i) >= larrRelExpr.length) {
                    // the index is out of range for the target array, so leave the expression unchanged.
                    return aExpr;
                }
                // Once a null check has been passed, later operands shift down one slot.
                larrRelExpr[lbFound ? i-1 : i] = aExpr.iobjLogExpr.iarrRelExpr[i];
            }
        }

        // With n operators, n-1 remain; for example, 3 operators become 2.
        OclLogicalOperator[] larrLogOps = new OclLogicalOperator[aExpr.iobjLogExpr.iarrLogOps.length-1];
        OclLogicalOperator lOr = new OclLogicalOperator("or");
        for(i = 0; i < larrLogOps.length; i++) {
            larrLogOps[i] = lOr;
        }
        return new OclExpression(new OclLogicalExpression(lobjHead,larrLogOps,larrRelExpr));

    }

    public boolean hasNullExpr() {
        return iNullExpr != null;
    }

    public boolean hasConvNullExpr() {
        return iConvNullExpr != null;
    }

    public String toString() {
        StringBuffer lstrbuf = new StringBuffer();

        lstrbuf.append(iobjCond);
        lstrbuf.append(" ");
        lstrbuf.append(iobjValues);
        return lstrbuf.toString();
    }

    /**
     * True when the expression itself is a null check or when a separate null check was split off.
     */
    public boolean isNullCheck() {
        if (iExpr.isNullCheck()) {
            return true;
        }
        return (iNullExpr != null);
    }
}
