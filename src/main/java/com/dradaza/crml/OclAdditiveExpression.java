/*
 * Represents a sum or difference: a first multiplicative operand followed by operator and operand
 * pairs held in two parallel arrays, where operator i joins the running result with operand
 * iarrMultExpr[i]. The constructors fix these parts and fold the operands' data types into
 * istrExprType, which later steers how each generator renders the chain. toString, toJavaString,
 * toQueryString and toJavaQualifierString walk the same pairs, treating Date chains that start
 * with today or now, String concatenation and other arithmetic differently. The entity, literal
 * and cell-value queries combine the answers of all operands, while several yes-or-no checks defer
 * to the first operand only when no operator is present.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcSetUtil;

import java.util.List;
import java.util.Set;

public class OclAdditiveExpression {

    public OclMultiplicativeExpression iobjMultExpr;
    /**
     * Entry i pairs with iarrMultExpr[i]; the rendering loops run over iarrAddOp.length and index
     * both arrays with the same i.
     */
    public OclAddOperator[]           iarrAddOp;
    public OclMultiplicativeExpression[] iarrMultExpr;
    /**
     * Combined type of all operands, such as "Integer", "Date" or "String"; toJavaString and the
     * other generators pick their branch from it.
     */
    public String                     istrExprType;
    // When set, arithmetic on "today" is computed in business days.
    private static final boolean TODAY_CONVERSE_TO_BUSINESS_DAY = true;

    public OclAdditiveExpression(OclMultiplicativeExpression aobjExpr, OclAddOperator[] aarrOps, OclMultiplicativeExpression[] aarrExprs) {
        iobjMultExpr = aobjExpr;
        iarrAddOp = aarrOps;
        iarrMultExpr = aarrExprs;
        // Combine the data types of all expressions, starting with the first one.
        istrExprType = iobjMultExpr.istrExprType;
        // Folds pairwise, so with operands A, B and C the type becomes getType(getType(A, B), C).
        for (int i = 0; i < iarrMultExpr.length; i++)
        {
            istrExprType = OclType.getType(istrExprType, iarrMultExpr[i].istrExprType);
        }
    }

    public OclAdditiveExpression(OclMultiplicativeExpression aobjExpr) {
        iobjMultExpr = aobjExpr;
        // Empty arrays rather than null let every loop in the class run zero times for a lone
        // operand.
        iarrAddOp = new OclAddOperator[0];
        iarrMultExpr = new OclMultiplicativeExpression[0];
        //use the datatype of the only expression in the expression column.
        istrExprType = iobjMultExpr.istrExprType;
    }

    public OclAdditiveExpression(OclRangeExpression aRange) {
        // Wrapping the range lets range-only conditions use the same structure, and
        // getRangeExpression hands it back because no operators exist.
        iobjMultExpr = new OclMultiplicativeExpression(aRange);
        iarrAddOp = new OclAddOperator[0];
        iarrMultExpr = new OclMultiplicativeExpression[0];
        //use the datatype of the only expression in the expression column.
        istrExprType = iobjMultExpr.istrExprType;
    }

    public String toString() {
        // Operands are separated by the operator symbol with single spaces, e.g. a + b - c.
        StringBuffer lStrBuf = new StringBuffer(iobjMultExpr.toString());

        for (int i = 0; i < iarrAddOp.length; i++) {
            lStrBuf.append(' ').append(iarrAddOp[i]).append(' ').append(iarrMultExpr[i]);
        }

        return lStrBuf.toString();
    }

    public Object clone() {
        // Each operator and operand is cloned, and the constructor recomputes the combined type
        // for the copy.
        OclAddOperator[] larrAddOp = new OclAddOperator[iarrAddOp.length];
        OclMultiplicativeExpression[] larrMultExpr = new OclMultiplicativeExpression[iarrMultExpr.length];
        for (int i = 0; i < iarrAddOp.length; i++) {
            larrAddOp[i] = (OclAddOperator) iarrAddOp[i].clone();
            larrMultExpr[i] = (OclMultiplicativeExpression) iarrMultExpr[i].clone();
        }

        return new OclAdditiveExpression((OclMultiplicativeExpression) iobjMultExpr.clone(), larrAddOp, larrMultExpr);
    }

    /**
     * Union, so the entities of every operand are returned; a single operand returns its own
     * set.
     */
    public Set getEntities() {
        // The first operand's set seeds the result and CcSetUtil.union merges in each further
        // operand's set.
        Set lSet = iobjMultExpr.getEntities();

        for (int i = 0; i < iarrMultExpr.length; i++) {
            lSet = CcSetUtil.union(lSet, iarrMultExpr[i].getEntities());
        }

        return lSet;
    }

    public Set getHiddenEntities() {

        Set lSet = iobjMultExpr.getHiddenEntities();

        for (int i = 0; i < iarrMultExpr.length; i++) {
            lSet = CcSetUtil.union(lSet, iarrMultExpr[i].getHiddenEntities());
        }

        return lSet;
    }
    public List getListEntities() {
        // Appends to the list the first operand returns, so entities appear in operand order and
        // duplicates are kept.
        List lList = iobjMultExpr.getListEntities();

        for (int i = 0; i < iarrMultExpr.length; i++) {
            lList.addAll(iarrMultExpr[i].getListEntities());
        }

        return lList;
    }

    public Set getAllEntities() {
        Set lSet = iobjMultExpr.getAllEntities();

        for (int i = 0; i < iarrMultExpr.length; i++) {
            lSet = CcSetUtil.union(lSet, iarrMultExpr[i].getAllEntities());
        }

        return lSet;
    }
    // Nested Query Support
    public Set getAllNQEntities() {
        Set lSet = iobjMultExpr.getAllNQEntities();
        for (int i = 0; i < iarrMultExpr.length; i++) {
            lSet = CcSetUtil.union(lSet, iarrMultExpr[i].getAllNQEntities());
        }

        return lSet;
    }

    public Set getAllNIEntities() {
        Set lSet = iobjMultExpr.getAllNIEntities();
        for (int i = 0; i < iarrMultExpr.length; i++) {
            lSet = CcSetUtil.union(lSet, iarrMultExpr[i].getAllNIEntities());
        }

        return lSet;
    }

    public Set getLiterals() {
        // Unlike getEntities, this merges with addAll into the set the first operand returns
        // instead of going through CcSetUtil.union.
        Set lSet = iobjMultExpr.getLiterals();

        for (int i = 0; i < iarrMultExpr.length; i++) {
            lSet.addAll(iarrMultExpr[i].getLiterals());
        }

        return lSet;
    }

    public String toJavaString() throws CcJavaException {
        StringBuffer lstrbuf = new StringBuffer(iobjMultExpr.toJavaString());

        // When operators follow an Integer first operand, it is wrapped in a BigInteger so the
        // chained add and subtract calls below have a receiver; a literal is quoted, e.g. 5
        // becomes new BigInteger("5").
        if (iarrAddOp.length > 0 && iobjMultExpr.istrExprType.equals("Integer")) {
            if (iobjMultExpr.isLiteral()) {
                lstrbuf.insert(0, "new BigInteger(\"");
                lstrbuf.append("\")");
            } else {
                lstrbuf.insert(0, "new BigInteger(");
                lstrbuf.append(')');
            }
        }

        for (int i = 0; i < iarrAddOp.length; i++) {
            // The today/now case tests the first operand's type and text, not operand i, so once
            // the left side is one of those keywords every pair takes this branch.
            if (iobjMultExpr.istrExprType.equals("Date") && (iobjMultExpr.toString().equals("today") || iobjMultExpr.toString().equals("now"))) {

                if (iobjMultExpr.toString().equals("today")) {
                    if (TODAY_CONVERSE_TO_BUSINESS_DAY) {
                        // For today, all remaining operators and operands are joined into one
                        // addBusinessDaysToToday argument, and the break keeps the loop from
                        // emitting those pairs a second time.
                        StringBuffer rhsExpressions = new StringBuffer();
                        for (int j = i; j < iarrAddOp.length; j++) {
                            rhsExpressions.append(iarrAddOp[j].toJavaString()).append(iarrMultExpr[j].toJavaString());
                        }

                        lstrbuf.append(".addBusinessDaysToToday(").append(rhsExpressions).append(")");
                        break;
                    }
                } else {
                    // For now, each pair becomes its own chained call; now + 3 renders as now's
                    // Java form followed by .addDays(3), since "add" is not "-" and no sign is
                    // added.
                    lstrbuf.append(".addDays(");
                    if (iarrAddOp[i].toJavaString().equals("-")) {
                        lstrbuf.append(iarrAddOp[i].toJavaString());
                    }

                    lstrbuf.append(iarrMultExpr[i].toJavaString());
                    lstrbuf.append(")");
                }
            } else if (istrExprType.equals("String")) {
                // With a String combined type, each operand is joined by a Java + concatenation
                // whatever the operator.
                lstrbuf.append(" + ").append(iarrMultExpr[i].toJavaString());
            } else {
                // Otherwise each pair becomes a method call named by the operator; with a Integer
                // operand a rendering as a, a - 2 yields new BigInteger(a).subtract(new
                // BigInteger("2")).
                lstrbuf.append('.').append(iarrAddOp[i].toJavaString());
                lstrbuf.append('(');

                if (iarrMultExpr[i].isIntegerLiteral()) {
                    lstrbuf.append("new BigInteger(\"").append(iarrMultExpr[i].toJavaString()).append("\")");
                } else {
                    lstrbuf.append(iarrMultExpr[i].toJavaString());
                }
                lstrbuf.append(')');
            }
        }

        return lstrbuf.toString();
    }

    public String toQueryString(CrmlEntity aEntity) throws CcJavaException {
        // Follows the branches of toJavaString with every operand rendered by toQueryString, but
        // no operand is wrapped in BigInteger.
        StringBuffer lstrbuf = new StringBuffer(iobjMultExpr.toQueryString(aEntity));

        for (int i = 0; i < iarrAddOp.length; i++) {
            if (iobjMultExpr.istrExprType.equals("Date") && (iobjMultExpr.toString().equals("today") || iobjMultExpr.toString().equals("now"))) {

                if (iobjMultExpr.toString().equals("today")) {
                    if (TODAY_CONVERSE_TO_BUSINESS_DAY) {
                        StringBuffer rhsExpressions = new StringBuffer();
                        for (int j = i; j < iarrAddOp.length; j++) {
                            rhsExpressions.append(iarrAddOp[j].toJavaString()).append(iarrMultExpr[j].toQueryString(aEntity));
                        }

                        lstrbuf.append(".addBusinessDaysToToday(").append(rhsExpressions).append(")");
                        break;
                    }
                } else {
                    lstrbuf.append(".addDays(");
                    if (iarrAddOp[i].toJavaString().equals("-")) {
                        lstrbuf.append(iarrAddOp[i].toJavaString());
                    }

                    lstrbuf.append(iarrMultExpr[i].toQueryString(aEntity));
                    lstrbuf.append(")");
                }
            } else if (istrExprType.equals("String")) {
                lstrbuf.append(" + ").append(iarrMultExpr[i].toQueryString(aEntity));
            } else {
                // The default branch keeps the infix symbol from the operator's toString, e.g. x +
                // y, instead of a method call.
                lstrbuf.append(' ').append(iarrAddOp[i]).append(' ').append(iarrMultExpr[i].toQueryString(aEntity));
            }
        }

        return lstrbuf.toString();
    }

    public String toJavaQualifierString(String astrEntity) throws CcJavaException {
        // Same branches as toJavaString with operands rendered for the qualifier of astrEntity;
        // the default branch emits method calls but wraps nothing in BigInteger.
        StringBuffer lstrbuf = new StringBuffer(iobjMultExpr.toJavaQualifierString(astrEntity));

        for (int i = 0; i < iarrAddOp.length; i++) {
            if (iobjMultExpr.istrExprType.equals("Date") && (iobjMultExpr.toString().equals("today") || iobjMultExpr.toString().equals("now"))) {

                if (iobjMultExpr.toString().equals("today")) {
                    if (TODAY_CONVERSE_TO_BUSINESS_DAY) {
                        StringBuffer rhsExpressions = new StringBuffer();
                        for (int j = i; j < iarrAddOp.length; j++) {
                            rhsExpressions.append(iarrAddOp[j].toJavaString()).append(iarrMultExpr[j].toJavaQualifierString(astrEntity));
                        }

                        lstrbuf.append(".addBusinessDaysToToday(").append(rhsExpressions).append(")");
                        break;
                    }
                } else {
                    lstrbuf.append(".addDays(");
                    if (iarrAddOp[i].toJavaString().equals("-")) {
                        lstrbuf.append(iarrAddOp[i].toJavaString());
                    }

                    lstrbuf.append(iarrMultExpr[i].toJavaQualifierString(astrEntity));
                    lstrbuf.append(")");
                }
            } else if (istrExprType.equals("String")) {
                lstrbuf.append(" + ").append(iarrMultExpr[i].toJavaQualifierString(astrEntity));
            } else {
                lstrbuf.append('.').append(iarrAddOp[i].toJavaString());
                lstrbuf.append('(').append(iarrMultExpr[i].toJavaQualifierString(astrEntity)).append(')');
            }
        }

        return lstrbuf.toString();
    }

    /**
     * Returns the range expression of the multiplicative expression, or null if this additive expression has additive operators.
     */
    public OclRangeExpression getRangeExpression() {
        if (iarrAddOp.length > 0) {
            return null;
        }

        return iobjMultExpr.getRangeExpression();
    }

    public ICrmlEntity getMainEntity() {
        // Only a lone operand has a main entity; with operators present this returns null and
        // setMainEntity does nothing, so the two stay consistent.
        if (iarrAddOp.length > 0) {
            return null;
        }

        return iobjMultExpr.getMainEntity();
    }

    public void setMainEntity(ICrmlEntity aEntity) {
        if (iarrAddOp.length > 0) {
            return;
        }

        iobjMultExpr.setMainEntity(aEntity);
    }

    public boolean hasNewEntity() {
        boolean lbNew = iobjMultExpr.hasNewEntity();

        for (int i = 0; i < iarrMultExpr.length; i++) {
            // The || skips further hasNewEntity calls once one operand has answered true.
            lbNew = lbNew || iarrMultExpr[i].hasNewEntity();
        }

        return lbNew;
    }

    public Set getNewEntities() {
        Set lSet = iobjMultExpr.getNewEntities();

        for (int i = 0; i < iarrMultExpr.length; i++) {
            lSet.addAll(iarrMultExpr[i].getNewEntities());
        }

        return lSet;
    }

    public OclPostFixExpression asOclPostFixExpression() throws CrmlParserException {
        // Only a lone operand can become a postfix expression; this expression's text is appended
        // to the bundle message.
        if (iarrAddOp.length > 0) {
            throw new CrmlParserException(CcMasterBundle.getString("PARSER_ADD_UNABLE_TO_MUTATE") + this);
        }

        return iobjMultExpr.asOclPostFixExpression();
    }

    public OclExpression asOclExpression() {
        // Passes this object itself as the innermost node of a relational, logical and top-level
        // expression.
        return new OclExpression(new OclLogicalExpression(new OclRelationalExpression(this)));
    }

    public Set getCollections() {
        Set lSet = iobjMultExpr.getCollections();

        for (int i = 0; i < iarrMultExpr.length; i++) {
            lSet.addAll(iarrMultExpr[i].getCollections());
        }

        return lSet;
    }

    public Set getQualiferExpressions() {
        Set lSet = iobjMultExpr.getQualiferExpressions();

        for (int i = 0; i < iarrMultExpr.length; i++) {
            lSet.addAll(iarrMultExpr[i].getQualiferExpressions());
        }

        return lSet;
    }

    public boolean isExistCheck() {
        // With any operator present the chain is never an exist check, literal, integer literal or
        // boolean attribute, and is always a full expression and an invalid action; otherwise the
        // single operand answers.
        if ((iarrAddOp != null) && (iarrAddOp.length != 0)) {
            return false;
        }

        return iobjMultExpr.isExistCheck();
    }

    public boolean isLiteral() {
        if ((iarrAddOp != null) && (iarrAddOp.length != 0)) {
            return false;
        }

        return iobjMultExpr.isLiteral();
    }

    public boolean isIntegerLiteral() {
        if ((iarrAddOp != null) && (iarrAddOp.length != 0)) {
            return false;
        }

        return iobjMultExpr.isIntegerLiteral();
    }

    public boolean isFullExpression() {
        if ((iarrAddOp != null) && (iarrAddOp.length != 0)) {
            return true;
        }

        return iobjMultExpr.isFullExpression();
    }

    public boolean isBooleanAttribute() {
        if ((iarrAddOp != null) && (iarrAddOp.length != 0)) {
            return false;
        }

        return iobjMultExpr.isBooleanAttribute();
    }

    public boolean isInvalidAction() {
        if ((iarrAddOp != null) && (iarrAddOp.length != 0)) {
            return true;
        }

        return iobjMultExpr.isInvalidAction();
    }

    public boolean isCellValue() {
        boolean lbVal = iobjMultExpr.isCellValue();
        if (iarrMultExpr != null) {
            for (int i = 0; i < iarrMultExpr.length; i++) {
                // |= evaluates every operand without short-circuiting; the result is true if any
                // operand is a cell value.
                lbVal |= iarrMultExpr[i].isCellValue();
            }
        }

        return lbVal;
    }

    public List getCellValues() {
        List lList = iobjMultExpr.getCellValues();

        if (iarrMultExpr != null) {
            for (int i = 0; i < iarrMultExpr.length; i++) {
                lList.addAll(iarrMultExpr[i].getCellValues());
            }
        }

        return lList;
    }

    public String getCellValueType() {
        String lstrType = iobjMultExpr.getCellValueType();
        boolean lbCellVal = iobjMultExpr.isCellValue();
        if (iarrMultExpr != null) {
            for (int i = 0; i < iarrMultExpr.length; i++) {
                // While no type is known, a preceding cell value borrows the next operand's
                // expression type, e.g. a typeless cell value followed by a Date operand yields
                // "Date".
                if (lstrType == null) {
                    if (lbCellVal) {
                        return iarrMultExpr[i].istrExprType;
                    }
                    lstrType = iarrMultExpr[i].getCellValueType();
                    lbCellVal = iarrMultExpr[i].isCellValue();
                } else {
                    // Once a type is known, the next cell-value operand returns it at once, and a
                    // different non-null cell type from another operand yields null.
                    if (iarrMultExpr[i].isCellValue()) {
                        return lstrType;
                    }
                    String lstrTemp = iarrMultExpr[i].getCellValueType();
                    if ((lstrTemp != null) && !(lstrType.equals(lstrTemp))) {
                        return null;
                    }
                }
            }
        }

        return lstrType;

    }

    public boolean isNonQueryExpr() {
        if (iobjMultExpr.isNonQueryExpr()) {
            return true;
        }

        // A null operand array counts as having no further operands.
        if (iarrMultExpr == null) {
            return false;
        }

        for (int i = 0; i < iarrMultExpr.length; i++) {
            if (iarrMultExpr[i].isNonQueryExpr()) {
                return true;
            }
        }

        return false;
    }

    public boolean hasNonQueryOp() {
        if (iobjMultExpr.hasNonQueryOp()) {
            return true;
        }

        for (int i = 0; i < iarrMultExpr.length; i++) {
            if (iarrMultExpr[i].hasNonQueryOp()) {
                return true;
            }
        }

        return false;
    }

    public boolean isEntityOfColUsed(CrmlEntityCollection aEntityCol, CrmlEntity aEntity) {
        // For each operand, if its nested-query entities include the collection the operand is
        // asked in detail; otherwise a direct reference to aEntity counts as use. A detailed check
        // that fails moves on to the next operand instead of returning false.
        Set lsetEntities = iobjMultExpr.getAllNQEntities();
        if (lsetEntities.contains(aEntityCol)) {
            if (iobjMultExpr.isEntityOfColUsed(aEntityCol, aEntity)) {
                return true;
            }
        } else if (lsetEntities.contains(aEntity)) {
            return true;
        }

        if (iarrMultExpr != null) {
            for (int i = 0; i < iarrMultExpr.length; i++) {
                lsetEntities = iarrMultExpr[i].getAllNQEntities();

                if (lsetEntities.contains(aEntityCol)) {
                    if (iarrMultExpr[i].isEntityOfColUsed(aEntityCol, aEntity)) {
                        return true;
                    }
                } else if (lsetEntities.contains(aEntity)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean needsNullParamCheck()
    {
        // Any further operand makes a null check necessary, and getNullParamChecks then covers the
        // entities of all operands through getEntities.
        if ((iarrMultExpr != null) && iarrMultExpr.length > 0) {
            return true;
        }
        return iobjMultExpr.needsNullParamCheck();
    }

    public Set getNullParamChecks()
    {
        if ((iarrMultExpr != null) && iarrMultExpr.length > 0) {
            return getEntities();
        }
        return iobjMultExpr.getNullParamChecks();
    }


    public Set getRemovedEntities() {
        // Only the first operand's removed entities are reported; later operands are not
        // consulted.
        return iobjMultExpr.getRemovedEntities();
    }
}
