/*
 * Holds one group of rule conditions and generates Java source for an ICondition class that tests
 * them against a Tuple. The conditions are kept both in rule order and grouped by the condition
 * they belong to. Adding or marking a condition, or adding an akin group, rebuilds a '$'-joined
 * key from the entities referenced. toJavaString orders this group and its akin groups by weight
 * and finds the condition values they share. It then emits each group's toJavaTestExpr text, which
 * declares entity variables, emits tests that open nested if blocks, and then appends
 * toJavaSharedConds and toJavaExpr. The groups' results are ORed into lbVal, and the flags
 * ibJavaInit and ibJavaPrint make toJavaClassInit and toJavaString produce text only on their
 * first call.
 */
package com.dradaza.crml;

import com.dradaza.reactor.rulebuilder.java.JavaRuleBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class represents a set of rule conditions.
 */
public class CrmlRuleConditions {


    /**
     * Only unmarked conditions stay here, because markCrmlConditionValue moves a value to
     * ilistMarked; isEmpty, the entity gatherers and the code generators all read this list.
     */
    private ArrayList ilistConditions; // in the order they appear in the rule
    /**
     * toJavaExpr turns each value list into one parenthesised OR group and joins the groups with
     * &&. An entry is removed as soon as its list becomes empty.
     */
    private HashMap imapConditions; // keyed by condition, values are lists of CrmlConditionValue
    private ArrayList ilistMarked; // in the order they were marked
    private String istrId;
    /**
     * Set by the first toJavaClassInit call, so the init line is emitted once per instance.
     */
    private boolean ibJavaInit;
    private boolean ibJavaPrint;
    /**
     * The key parts behind istrKey. genKey replaces this list, which drops any parts added through
     * addKey.
     */
    private ArrayList ilistKeys;
    private String istrKey;
    /**
     * Other groups merged into this one. A HashSet holds each instance once, but its iteration
     * order is unspecified.
     */
    private Set isetAkinConds = new HashSet();
    /**
     * Rebuilt by sortConditions to hold this group plus every akin group, ordered by weight. The
     * shared-condition search and code generation both iterate it.
     */
    private TreeSet iTreeSetAkinConds = new TreeSet(new CrmlRuleConditionComparator());
    /**
     * Replaced on every addCrmlConditionValue call and passed to toJavaViolation when warnings are
     * generated.
     */
    private String istrRS;
    private CrmlGraph iCrmlGraph;
    private int iiMarkedCount = 0;

    /**
     * genKey runs before istrRS and the graph are set; this is harmless because genKey only reads
     * the condition and akin collections. With no conditions yet, the key starts as an empty
     * string.
     */
    public CrmlRuleConditions(String astrId, String astrRS, CrmlGraph aCrmlGraph) {
        ilistConditions = new ArrayList();
        imapConditions = new HashMap();
        ilistMarked = new ArrayList();
        istrId = astrId;
        genKey();
        istrRS = astrRS;
        iCrmlGraph = aCrmlGraph;
    }

    /**
     * No duplicate check is made, so adding the same value twice lists it twice in both the
     * rule-order list and its condition's group. The key is then regenerated to cover the new
     * entities.
     */
    void addCrmlConditionValue(CrmlConditionValue aCCV, String astrRS) {
        ilistConditions.add(aCCV);
        ArrayList lList = (ArrayList) imapConditions.get(aCCV.getCondition());
        if (lList == null) {
            lList = new ArrayList();
            imapConditions.put(aCCV.getCondition(), lList);
        }
        lList.add(aCCV);
        genKey();
        istrRS = astrRS;
    }

    /**
     * A value not in the unmarked list is ignored. The empty group entry is removed so that
     * toJavaExpr never opens a "(" it has nothing to close. The key is rebuilt only from the
     * remaining unmarked values, so entities used solely by marked values leave the key.
     */
    void markCrmlConditionValue(CrmlConditionValue aCCV) {
        if (ilistConditions.contains(aCCV)) {
            ilistConditions.remove(aCCV);
            List lList = (List) imapConditions.get(aCCV.getCondition());
            lList.remove(aCCV);
            if (lList.isEmpty())
                imapConditions.remove(aCCV.getCondition());
            ilistMarked.add(aCCV);
            genKey();
        }
    }

    /**
     * Returns true if no unmarked conditions remain.
     */
    public boolean isEmpty() {
        return ilistConditions.isEmpty();
    }

    /**
     * Returns the id of the last marked condition, or this set's id if none is marked.
     */
    public String getMarkedId() {
        if (ilistMarked.isEmpty())
            return getId();
        CrmlConditionValue lCCV = (CrmlConditionValue) ilistMarked.get(ilistMarked.size() - 1);
        return lCCV.getId();
    }

    public String getKey() {
        return istrKey;
    }

    public String getId() {
        return istrId;
    }

    /**
     * Emits a field that instantiates the inner class named by the id. For example, id "C1" gives
     * "\tICondition classC1 = new C1();\n", and any later call returns "".
     */
    public String toJavaClassInit() {
        if (ibJavaInit)
            return "";
        ibJavaInit = true;
        StringBuffer lstrbuf = new StringBuffer("\tICondition class");
        lstrbuf.append(istrId);
        lstrbuf.append(" = new ");
        lstrbuf.append(istrId);
        lstrbuf.append("();\n");
        return lstrbuf.toString();
    }

    /**
     * Builds one group's block for the generated test method. Entities are collected and declared,
     * tests are emitted, and each CrmlEntity or accessor collection that is tested opens an "if
     * (lbReturnVal) {" block. The returned PartialExpr carries the number of opened blocks, so
     * toJavaString can append that many closing braces.
     */
    private PartialExpr toJavaTestExpr(Map amapSharedConds) throws CcJavaException {
        boolean lbInExpr = false;
        StringBuffer lstrbuf = new StringBuffer();
        // Gathers entities across every condition in the set's own ordering, so each entity is
        // declared and tested once even when several conditions use it.
        TreeSet lEntities = new TreeSet();
        Iterator lItC = ilistConditions.iterator();
        while (lItC.hasNext()) {
            CrmlConditionValue lCV = (CrmlConditionValue) lItC.next();
            // Collects this condition's visible and hidden entities in a per-condition set, so the
            // collection pruning below only affects this condition's entities.
            TreeSet lset = new TreeSet();
            lset.addAll(lCV.iExpr.getAllEntities());
            lset.addAll(lCV.iExpr.getHiddenEntities());

            Set lCols = lCV.iExpr.getCollections();
            // An "other" condition is true when none of its listed values match, so every listed
            // value's entities and collections are needed too.
            if (lCV.isOther()) {
                for (int i = 0; i < lCV.getCondition().iobjValues.iarrValues.length; i++) {
                    lset.addAll(lCV.getCondition().iobjValues.iarrValues[i].iobjExpr.getAllEntities());
                    lset.addAll(lCV.getCondition().iobjValues.iarrValues[i].iobjExpr.getHiddenEntities());

                    lCols.addAll(lCV.getCondition().iobjValues.iarrValues[i].iobjExpr.getCollections());
                }
            }
            // Entities reached through a collection are removed here because the collection code
            // supplies them. These are the collection's attribute parent, the qualifier entities
            // that belong to the collection's own entity, and, for accessor collections, the
            // collection's entity.
            if (!lCols.isEmpty()) {
                Iterator lIt = lCols.iterator();
                while (lIt.hasNext()) {
                    CrmlEntityCollection lCol = (CrmlEntityCollection) lIt.next();
                    if (lCol.getParent() instanceof CrmlEntityAttribute)
                        lset.remove(lCol.getParent());

                    CrmlEntity lEntity = lCol.getEntity();
                    if (lCol.getQualifiers() != null) {
                        Iterator lItNew = lCol.getQualifiers().getAllEntities().iterator();
                        while (lItNew.hasNext()) {
                            ICrmlEntity lIEntity = (ICrmlEntity) lItNew.next();
                            if (!(lIEntity instanceof CrmlEntityCollection)) {
                                if (lEntity.equals(lIEntity.getEntity()))
                                    lset.remove(lIEntity);
                            }
                        }
                    }
                    if (lCol.isAccessor())
                        lset.remove(lCol.getEntity());
                }
            }
            lEntities.addAll(lset);
        }
        StringBuffer lstrbufTemp = new StringBuffer();
        int liEntityCount = 0;
        // The map is shared across all groups in toJavaString, so ibBaseDef makes only the first
        // group declare the ib<id> result flag and the ib<id>NT "not yet computed" flag for each
        // shared value.
        Iterator lIt = amapSharedConds.keySet().iterator();
        while (lIt.hasNext()) {
            CrmlConditionValue lCV = (CrmlConditionValue) lIt.next();
            SharedConditionInfo lSCI = (SharedConditionInfo) amapSharedConds.get(lCV);
            if (!lSCI.ibBaseDef) {
                lstrbuf.append("\t\t\t\tboolean ib");
                lstrbuf.append(lCV.getId());
                lstrbuf.append(" = true;\n");
                lstrbuf.append("\t\t\t\tboolean ib");
                lstrbuf.append(lCV.getId());
                lstrbuf.append("NT = true;\n");
                lSCI.ibBaseDef = true;
            }
        }
        // The whole group is skipped at runtime once an earlier group has already set lbVal. The
        // matching closing brace is appended after the final conjunction.
        lstrbuf.append("\t\t\t\tif (!lbVal){\n");
        lIt = lEntities.iterator();
        while (lIt.hasNext()) {
            // Reset for each entity, so it only records whether the current entity already
            // received a test line.
            boolean lbDidNullCheck = false;
            ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
            // An attribute whose owning entity is absent cannot be dereferenced on its own. Unless
            // a collection supplies it, it gets no declaration and no test.
            if (lEntity instanceof CrmlEntityAttribute) {
                CrmlEntityAttribute lAttr = (CrmlEntityAttribute) lEntity;
                // skip attributes whose owning entity is not in the set and that are not part of a collection
                if (!lEntities.contains(lEntity.getEntity()) && lAttr.iobjCol == null)
                    continue;
            }
            lstrbuf.append("\t\t\t\t");
            lstrbuf.append(lEntity.toJavaVarInit());
            lstrbuf.append("\n");

            lstrbuf.append("\t\t\t\t");
            lstrbuf.append(lEntity.toJavaDef());
            lstrbuf.append("\n");
            // When every condition is a null check, or this entity is itself compared with null,
            // attributes get no test line because null is a value being sought. Only CrmlEntity
            // and accessor-collection tests are emitted, and each of those opens a counted if
            // block.
            if (isNullCheck() || isDirectNullCheck(lEntity)) {
                if (!lbDidNullCheck) {
                    if (lEntity instanceof CrmlEntity) {
                        lstrbuf.append("\t\t\t\t");
                        lstrbuf.append(lEntity.toJavaTestExpr());
                        lstrbuf.append("\n");
                        lbDidNullCheck = true;
                        liEntityCount++;
                        lstrbuf.append("\t\t\t\tif (lbReturnVal) {\n");
                        lbInExpr = true;
                    } else if (lEntity instanceof CrmlEntityCollection) {
                        if (((CrmlEntityCollection) lEntity).isAccessor()) {
                            lstrbuf.append("\t\t\t\t");
                            lstrbuf.append(lEntity.toJavaTestExpr());
                            lstrbuf.append("\n");
                            lbDidNullCheck = true;
                            liEntityCount++;
                            lstrbuf.append("\t\t\t\tif (lbReturnVal) {\n");
                            lbInExpr = true;
                        }
                    }
                }
            } else {
                // With JavaRuleBuilder.cbWarn on, an attribute whose condition lists neither null
                // nor other gets violation-reporting code built with istrRS.
                if (lEntity instanceof CrmlEntityAttribute && JavaRuleBuilder.cbWarn) {
                    if (notNullOrOtherCond(lEntity)) {
                        lstrbuf.append("\t\t\t\t");
                        CrmlEntityAttribute lAttr = (CrmlEntityAttribute) lEntity;
                        lstrbuf.append(lAttr.toJavaViolation(istrRS));
                        lstrbuf.append("\n");
                    }

                }
                if (lEntity instanceof CrmlEntity) {
                    if (!lbDidNullCheck) {
                        lstrbuf.append("\t\t\t\t");
                        lstrbuf.append(lEntity.toJavaTestExpr());
                        lstrbuf.append("\n");
                        lbDidNullCheck = true;
                    }
                } else if (lEntity instanceof CrmlEntityCollection) {
                    if (!lbDidNullCheck) {
                        if (((CrmlEntityCollection) lEntity).isAccessor()) {
                            lstrbuf.append("\t\t\t\t");
                            lstrbuf.append(lEntity.toJavaTestExpr());
                            lstrbuf.append("\n");
                            lbDidNullCheck = true;
                        }
                    }
                } else {
                    // Tests for attributes and other non-entity kinds go into lstrbufTemp. They
                    // are emitted after every declaration and if block instead of being nested.
                    if (!lbDidNullCheck && !isDirectNullCheck(lEntity)) {
                        lstrbufTemp.append("\t\t\t\t");
                        lstrbufTemp.append(lEntity.toJavaTestExpr());
                        lstrbufTemp.append("\n");
                        lbDidNullCheck = true;
                    }
                }

                // Opened separately from the test line above, so a CrmlEntity always gets exactly
                // one counted if block here. For example, entities E and E.x produce E's test plus
                // one block (count 1), while E.x's test is deferred.
                if (lEntity instanceof CrmlEntity) {
                    liEntityCount++;
                    lstrbuf.append("\t\t\t\tif (lbReturnVal) {\n");
                    lbInExpr = true;
                }
                if (lEntity instanceof CrmlEntityCollection) {
                    if (((CrmlEntityCollection) lEntity).isAccessor()) {
                        liEntityCount++;
                        lstrbuf.append("\t\t\t\tif (lbReturnVal) {\n");
                        lbInExpr = true;
                    }
                }
            }
            // A final fallback gives any entity that is still untested a deferred test, unless a
            // null-check context applies to it.
            if (!lbDidNullCheck && !isNullCheck() && !isDirectNullCheck(lEntity)) {
                lstrbufTemp.append("\t\t\t\t");
                lstrbufTemp.append(lEntity.toJavaTestExpr());
                lstrbufTemp.append("\n");
                lbDidNullCheck = true;
            }
        }
        // The order matters here. Deferred tests come first, then shared-value assignments, which
        // define the ib<id> flags, and then the conjunction, which may only reference those flags.
        lstrbuf.append(lstrbufTemp.toString());
        lstrbuf.append(toJavaSharedConds(amapSharedConds));
        lstrbuf.append("\t\t\t\tlbReturnVal = lbReturnVal && ");
        lstrbuf.append(toJavaExpr(amapSharedConds));
        lstrbuf.append(";");
        lstrbuf.append("}\n");
        // The count equals the number of "if (lbReturnVal) {" lines appended, which toJavaString
        // relies on to balance the braces.
        return new PartialExpr(lstrbuf.toString(), liEntityCount);
    }

    /**
     * Emits the inner ICondition class once. Each group's block is followed by as many braces as
     * it opened, and its result is ORed into lbVal. lbReturnVal is then reset so the next group
     * starts fresh; for example, a group that opened two blocks is followed by "}}".
     */
    public String toJavaString() throws CcJavaException {
        if (ibJavaPrint)
            return "";
        ibJavaPrint = true;
        // This must run before getSharedConditions, because that method reads the weight-ordered
        // set that this call rebuilds.
        sortConditions();
        Map lmapSharedConditions = getSharedConditions();
        StringBuffer lstrbuf = new StringBuffer("\t\tpublic class ");
        lstrbuf.append(istrId);
        lstrbuf.append(" implements ICondition {\n\t\t\tpublic boolean test(Tuple lTuple," + "DataManager aDataMgr) {\n");
        lstrbuf.append("\t\t\t\tboolean lbReturnVal = true;\n");
        lstrbuf.append("\t\t\t\tboolean lbVal = false;\n");
        Iterator lIt = iTreeSetAkinConds.iterator();
        while (lIt.hasNext()) {
            CrmlRuleConditions lRC = (CrmlRuleConditions) lIt.next();
            PartialExpr lPE = lRC.toJavaTestExpr(lmapSharedConditions);
            lstrbuf.append(lPE.istrExpr);
            lstrbuf.append("\t\t\t\t");
            for (int i = 0; i < lPE.iiCount; i++) {
                lstrbuf.append("}");
            }
            lstrbuf.append("\n");
            lstrbuf.append("\t\t\t\tlbVal |= lbReturnVal;\n");
            lstrbuf.append("\t\t\t\tlbReturnVal = true;\n");
        }
        lstrbuf.append(";\n\t\t\t\treturn lbVal;\n");
        lstrbuf.append("\t\t\t}\n");
        lstrbuf.append("\t\t}\n");
        return lstrbuf.toString();
    }

    /**
     * Returns the group conjunction. Each condition group becomes "(v1 || v2)", the groups are
     * joined with " && ", and null-check values are placed first by the comparator. An empty map
     * yields "true", so the caller's code becomes "lbReturnVal && true".
     */
    String toJavaExpr(Map amapSharedConditions) throws CcJavaException {
        StringBuffer lstrbuf = new StringBuffer();
        Iterator lColIt = imapConditions.values().iterator();
        while (lColIt.hasNext()) {
            lstrbuf.append("(");
            // The comparator never returns 0, so no value in a group is dropped as a duplicate.
            TreeSet lSet = new TreeSet(new CrmlConditionComparator());
            lSet.addAll((Collection) lColIt.next());
            Iterator lCIt = lSet.iterator();
            while (lCIt.hasNext()) {
                CrmlConditionValue lCV = (CrmlConditionValue) lCIt.next();
                SharedConditionInfo lSCI = (SharedConditionInfo) amapSharedConditions.get(lCV);
                if (lSCI != null) {
                    // A shared value seen for the first time is written as an inline "ib<id> =
                    // expr" assignment.
                    if (!lSCI.ibDefined) {
                        lstrbuf.append("ib");
                        lstrbuf.append(lCV.getId());
                        lstrbuf.append(" = ");
                    }
                }
                // A shared value that is already defined is referenced only by its flag. When
                // called after toJavaSharedConds, as toJavaTestExpr does, every shared value of
                // this group is already defined and takes this path.
                if (lSCI != null && lSCI.ibDefined) {
                    lstrbuf.append("ib");
                    lstrbuf.append(lCV.getId());
                    if (lCIt.hasNext()) {
                        lstrbuf.append(" || ");
                    } else {
                        lstrbuf.append(")");
                    }
                    continue;
                }
                if (lSCI != null)
                    lSCI.ibDefined = true;

                // An "other" value is true when none of the listed values hold, so the result is
                // "!(e1 || e2 || ...)" with "other" itself written as false. For example, values A
                // and other give "!(exprA || false)". A leading "main == null || " is added when
                // this is a null check on a partial expression.
                if (lCV.isOther()) {
                    if (lCV.isNullCheck() && !lCV.getCondition().iExpr.isFullExpression() && lCV.iExpr.getMainEntity() != null) {
                        //add the null condition
                        lstrbuf.append(lCV.iExpr.getMainEntity().toJavaString());
                        lstrbuf.append(" == null || ");
                    }
                    lstrbuf.append("!(");
                    //add the null condition from the other list
                    Iterator lItKeys = lCV.getCondition().imapValExpr.keySet().iterator();
                    while (lItKeys.hasNext()) {
                        CrmlValue lVal = (CrmlValue) lItKeys.next();
                        if (lVal.iobjExpr.toString().equals("null")) {
                            OclRelationalExpression lRelExpr = (OclRelationalExpression) lCV.getCondition().imapValExpr.get(lVal);
                            lstrbuf.append(lRelExpr.toJavaString());
                            lstrbuf.append(" || ");
                        }
                    }

                    lItKeys = lCV.getCondition().imapValExpr.keySet().iterator();
                    while (lItKeys.hasNext()) {
                        CrmlValue lVal = (CrmlValue) lItKeys.next();
                        if (lVal.iobjExpr.toString().equals("other")) {
                            lstrbuf.append("false");
                        } else {
                            OclRelationalExpression lRelExpr = (OclRelationalExpression) lCV.getCondition().imapValExpr.get(lVal);
                            lstrbuf.append(lRelExpr.toJavaString());
                        }
                        if (lItKeys.hasNext()) {
                            lstrbuf.append(" || ");
                        }
                    }
                    lstrbuf.append(")");
                } else {
                    // The range expression is used in place of the plain one, except for
                    // in-expressions.
                    if (lCV.iExpr.getRangeExpression() != null && !lCV.iExpr.isInExpr()) {
                        // add the expression to get the range of values
                        lstrbuf.append(lCV.iExpr.getRangeExpression().toJavaString());
                    } else {
                        // add regular expression
                        lstrbuf.append(lCV.iExpr.toJavaString());
                    }
                }

                if (lCIt.hasNext()) {
                    lstrbuf.append(" || ");
                } else {
                    lstrbuf.append(")");
                }

            }
            if (lColIt.hasNext()) {
                lstrbuf.append(" && ");
            }
        }
        if (lstrbuf.length() == 0)
            return "true";
        return lstrbuf.toString();
    }

    /**
     * For each shared value in this group, emits "if (lbReturnVal && ib<id>NT) {ib<id> = expr;
     * ib<id>NT = false; }". The expression is therefore evaluated once, by the first group that
     * reaches it while still passing, and later groups reuse ib<id>. Non-shared values are
     * skipped.
     */
    String toJavaSharedConds(Map amapSharedConditions) throws CcJavaException {
        StringBuffer lstrbuf = new StringBuffer();
        Iterator lColIt = imapConditions.values().iterator();
        while (lColIt.hasNext()) {
            TreeSet lSet = new TreeSet(new CrmlConditionComparator());
            lSet.addAll((Collection) lColIt.next());
            Iterator lCIt = lSet.iterator();
            while (lCIt.hasNext()) {
                CrmlConditionValue lCV = (CrmlConditionValue) lCIt.next();
                SharedConditionInfo lSCI = (SharedConditionInfo) amapSharedConditions.get(lCV);
                if (lSCI != null) {
                    lstrbuf.append("\t\t\t\tif (lbReturnVal && ib");
                    lstrbuf.append(lCV.getId());
                    lstrbuf.append("NT) {ib");
                    lstrbuf.append(lCV.getId());
                    lstrbuf.append(" = ");
                    lSCI.ibDefined = true;
                } else {
                    continue;
                }

                if (lCV.isOther()) {
                    if (lCV.isNullCheck() && !lCV.getCondition().iExpr.isFullExpression() && lCV.iExpr.getMainEntity() != null) {
                        //add the null condition
                        lstrbuf.append(lCV.iExpr.getMainEntity().toJavaString());
                        lstrbuf.append(" == null || ");
                    }
                    lstrbuf.append("!(");
                    //add the null condition from the other list
                    Iterator lItKeys = lCV.getCondition().imapValExpr.keySet().iterator();
                    while (lItKeys.hasNext()) {
                        CrmlValue lVal = (CrmlValue) lItKeys.next();
                        if (lVal.iobjExpr.toString().equals("null")) {
                            OclRelationalExpression lRelExpr = (OclRelationalExpression) lCV.getCondition().imapValExpr.get(lVal);
                            lstrbuf.append(lRelExpr.toJavaString());
                            lstrbuf.append(" || ");
                        }
                    }

                    lItKeys = lCV.getCondition().imapValExpr.keySet().iterator();
                    while (lItKeys.hasNext()) {
                        CrmlValue lVal = (CrmlValue) lItKeys.next();
                        if (lVal.iobjExpr.toString().equals("other")) {
                            lstrbuf.append("false");
                        } else {
                            OclRelationalExpression lRelExpr = (OclRelationalExpression) lCV.getCondition().imapValExpr.get(lVal);
                            lstrbuf.append(lRelExpr.toJavaString());
                        }
                        if (lItKeys.hasNext()) {
                            lstrbuf.append(" || ");
                        }
                    }
                    lstrbuf.append(")");
                } else {
                    // As in toJavaExpr, the range expression is not used for
                    // in-expressions.
                    if (lCV.iExpr.getRangeExpression() != null && !lCV.iExpr.isInExpr()) {
                        // add the expression to get the range of values
                        lstrbuf.append(lCV.iExpr.getRangeExpression().toJavaString());
                    } else {
                        // add regular expression
                        ICrmlEntity lEntity = lCV.iExpr.getMainEntity();
                        // Guards a plain attribute expression with "!= null &&" unless the
                        // expression is itself a null check.
                        if (lEntity != null && lEntity instanceof CrmlEntityAttribute && !lCV.iExpr.isNullCheck()) {
                            lstrbuf.append(lEntity.toJavaString());
                            lstrbuf.append(" != null && ");
                        }
                        lstrbuf.append(lCV.iExpr.toJavaString());
                    }
                }
                lstrbuf.append("; ib");
                lstrbuf.append(lCV.getId());
                lstrbuf.append("NT = false; }\n");
            }
        }
        return lstrbuf.toString();
    }

    /**
     * All-of test over the unmarked conditions, so an empty set yields true.
     */
    private boolean isOther() {
        boolean lbOther = true;
        Iterator lIt = ilistConditions.iterator();
        while (lIt.hasNext()) {
            CrmlConditionValue lCV = (CrmlConditionValue) lIt.next();
            lbOther &= lCV.isOther();
        }
        return lbOther;
    }

    /**
     * Like isOther, this is vacuously true for an empty set, which sends toJavaTestExpr down its
     * null-check branch.
     */
    private boolean isNullCheck() {
        boolean lbNullCheck = true;
        Iterator lIt = ilistConditions.iterator();
        while (lIt.hasNext()) {
            CrmlConditionValue lCV = (CrmlConditionValue) lIt.next();
            lbNullCheck &= lCV.isNullCheck();
        }
        return lbNullCheck;
    }

    /**
     * True when a condition whose main entity is aEntity compares it with null or is a null check.
     * It is also true when that condition's value is "other" and its value list has no null entry.
     * The first matching "other" condition decides the result, and later conditions are not
     * examined.
     */
    private boolean isDirectNullCheck(ICrmlEntity aEntity) {
        Iterator lIt = ilistConditions.iterator();
        while (lIt.hasNext()) {
            CrmlConditionValue lCV = (CrmlConditionValue) lIt.next();
            if (lCV.getCondition().iExpr.getMainEntity() != null &&
                lCV.getCondition().iExpr.getMainEntity().equals(aEntity) &&
                (lCV.getValue().toString().equals("null") || lCV.isNullCheck()))
                return true;
            if (lCV.getCondition().iExpr.getMainEntity() != null && lCV.getCondition().iExpr.getMainEntity().equals(aEntity) &&
                lCV.getValue().toString().equals("other")) {
                for (int i = 0; i < lCV.getCondition().iobjValues.iarrValues.length; i++) {
                    if (lCV.getCondition().iobjValues.iarrValues[i].toString().equals("null"))
                        return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Non-attributes always pass. An attribute fails when a condition whose text equals the
     * attribute's text lists null or other among its values, since such a condition expects
     * missing values.
     */
    private boolean notNullOrOtherCond(ICrmlEntity aEntity) {
        if (!(aEntity instanceof CrmlEntityAttribute))
            return true;
        String lstrEntity = aEntity.toString();
        Iterator lIt = ilistConditions.iterator();
        while (lIt.hasNext()) {
            CrmlConditionValue lCV = (CrmlConditionValue) lIt.next();
            lCV.getCondition().toString();
            if (lCV.getCondition().toString().equals(lstrEntity)) {
                for (int i = 0; i < lCV.getCondition().iobjValues.iarrValues.length; i++) {
                    lCV.getCondition().iobjValues.iarrValues[i].toString();
                    if (lCV.getCondition().iobjValues.iarrValues[i].toString().equals("null")) {
                        return false;
                    }
                    if (lCV.getCondition().iobjValues.iarrValues[i].toString().equals("other"))
                        return false;
                }
            }
        }
        return true;
    }


    /**
     * Returns the entities referred to in the conditions of this set and, when abAkin is set,
     * in all the akin conditions as well.
     */
    private TreeSet getTheEntities(boolean abAkin) {
        TreeSet lset = new TreeSet();
        Iterator lIt = ilistConditions.iterator();
        while (lIt.hasNext()) {
            CrmlConditionValue lCV = (CrmlConditionValue) lIt.next();
            lset.addAll(lCV.iExpr.getAllEntities());
            lset.addAll(lCV.iExpr.getHiddenEntities());
        }
        if (abAkin) {
            lIt = isetAkinConds.iterator();
            while (lIt.hasNext()) {
                CrmlRuleConditions lRC = (CrmlRuleConditions) lIt.next();
                lset.addAll(lRC.getTheEntities(true));
            }
        }
        return lset;
    }

    /**
     * Returns the entities of the condition expressions in this set only.
     */
    private TreeSet getSomeEntities() {
        TreeSet lset = new TreeSet();
        Iterator lIt = ilistConditions.iterator();
        while (lIt.hasNext()) {
            CrmlConditionValue lCV = (CrmlConditionValue) lIt.next();
            lset.addAll(lCV.iExpr.getEntities());
        }
        return lset;
    }

    /**
     * This method will return a superset of the entities in all the conditions in this set and the entities
     * in all the akin conditions.
     */
    private Set getEntities() {
        // Also includes entities from each value expression and recurses into every akin group, so
        // the key built from it covers all merged groups.
        HashSet lset = new HashSet();
        Iterator lIt = ilistConditions.iterator();
        while (lIt.hasNext()) {
            CrmlConditionValue lCV = (CrmlConditionValue) lIt.next();
            lset.addAll(lCV.iExpr.getEntities());
            if (lCV.getValue() != null && lCV.getValue().iobjExpr != null)
                lset.addAll(lCV.getValue().iobjExpr.getEntities());
        }
        lIt = isetAkinConds.iterator();
        while (lIt.hasNext()) {
            CrmlRuleConditions lRC = (CrmlRuleConditions) lIt.next();
            lset.addAll(lRC.getEntities());
        }
        return lset;
    }


    private Set getCollections(boolean abAkin) {
        HashSet lCols = new HashSet();
        Iterator lIt = ilistConditions.iterator();
        while (lIt.hasNext()) {
            CrmlConditionValue lCV = (CrmlConditionValue) lIt.next();
            lCols.addAll(lCV.iExpr.getCollections());
        }
        if (abAkin) {
            lIt = isetAkinConds.iterator();
            while (lIt.hasNext()) {
                CrmlRuleConditions lRC = (CrmlRuleConditions) lIt.next();
                lCols.addAll(lRC.getCollections(true));
            }
        }
        return lCols;
    }

    /**
     * True when the key is made of more than one part.
     */
    public boolean complexKey() {
        // Reflects ilistKeys as last set by genKey or changed by addKey or removeKey.
        return ilistKeys.size() > 1;
    }

    public Set getKeySet() {
        return new HashSet(ilistKeys);
    }

    /**
     * Merges this group's key parts with those of its akin groups, without duplicates, sorts them
     * and formats the result as ['A','B']. For example, parts B and A give "['A','B']". With no
     * parts at all, the first next() call throws NoSuchElementException.
     */
    public String getKeyArray() {
        ArrayList lList = new ArrayList(ilistKeys);
        Iterator lIt = isetAkinConds.iterator();
        while (lIt.hasNext()) {
            CrmlRuleConditions lRC = (CrmlRuleConditions) lIt.next();
            Iterator lItKey = lRC.ilistKeys.iterator();
            while (lItKey.hasNext()) {
                Object lobjKey = lItKey.next();
                if (!lList.contains(lobjKey))
                    lList.add(lobjKey);
            }
        }
        StringBuffer lstrbuf = new StringBuffer("['");
        Object[] larr = lList.toArray();
        Arrays.sort(larr);
        lIt = Arrays.asList(larr).iterator();
        lstrbuf.append(lIt.next());
        while (lIt.hasNext()) {
            lstrbuf.append("','");
            lstrbuf.append(lIt.next());
        }
        lstrbuf.append("']");
        lstrbuf.toString();
        return lstrbuf.toString();
    }


    /**
     * Each non-collection entity is replaced by its owning entity, and null entities and entities
     * of boolean type are skipped. Collections contribute their toString text and others
     * contribute their owner's toBOString text, joined with '$'. Because getEntities returns a
     * HashSet, the order of the parts follows hash iteration.
     */
    private void genKey() {
        ilistKeys = new ArrayList();
        StringBuffer lstrbuf = new StringBuffer();
        Iterator lIt = getEntities().iterator();
        while (lIt.hasNext()) {
            ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
            if (!(lEntity instanceof CrmlEntityCollection))
                lEntity = lEntity.getEntity();
            if (lEntity != null) {
                if (lEntity.getEntity() == null || !lEntity.getEntity().isBoolean()) {
                    if (!ilistKeys.contains(lEntity.toString())) {
                        if (lstrbuf.length() > 0)
                            lstrbuf.append('$');
                        if (lEntity instanceof CrmlEntityCollection) {
                            lstrbuf.append(lEntity);
                            ilistKeys.add(lEntity.toString());
                        } else {
                            lstrbuf.append(lEntity.getEntity().toBOString());
                            ilistKeys.add(lEntity.getEntity().toBOString());
                        }
                    }
                }
            }
        }
        istrKey = lstrbuf.toString();
    }

    private Set getMarkedEntities() {
        HashSet lset = new HashSet(0);
        Iterator lIt = ilistMarked.iterator();
        while (lIt.hasNext()) {
            CrmlConditionValue lCV = (CrmlConditionValue) lIt.next();
            lset.addAll(lCV.iExpr.getEntities());
            if (lCV.getValue() != null && lCV.getValue().iobjExpr != null)
                lset.addAll(lCV.getValue().iobjExpr.getEntities());
        }
        return lset;
    }


    /**
     * The part is appended without a '$' separator, and the next genKey call discards it.
     */
    public void addKey(String astrKey) {
        if (!ilistKeys.contains(astrKey)) {
            ilistKeys.add(astrKey);
            istrKey = new StringBuffer().append(istrKey).append(astrKey).toString();
        }
    }

    /**
     * Removes the first occurrence of the text from istrKey. A '$' separator next to it is left in
     * place.
     */
    public void removeKey(String astrKey) {
        if (ilistKeys.contains(astrKey)) {
            ilistKeys.remove(astrKey);
            int i = istrKey.indexOf(astrKey);
            istrKey =
                new StringBuffer().append(istrKey.substring(0, i)).append(istrKey.substring(i + astrKey.length())).toString();
        }
    }

    /**
     * Regenerates the key so that it includes the akin group's entities.
     */
    void addAkinCond(CrmlRuleConditions aCond) {
        isetAkinConds.add(aCond);
        genKey();
    }

    /**
     * Counts every entity in each unmarked condition's condition and value expressions. For
     * example, a condition with two entities and a value with one entity weighs 3.
     */
    private int weight() {
        int liWeight = 0;
        Iterator lIt = ilistConditions.iterator();
        while (lIt.hasNext()) {
            CrmlConditionValue lCV = (CrmlConditionValue) lIt.next();
            if (lCV.getCondition() != null && lCV.getCondition().iExpr != null)
                liWeight += lCV.getCondition().iExpr.getAllEntities().size();
            if (lCV.getValue() != null && lCV.getValue().iobjExpr != null)
                liWeight += lCV.getValue().iobjExpr.getAllEntities().size();
        }
        return liWeight;
    }

    /**
     * A value counts as shared when it is contained in the unmarked lists of at least two groups
     * in the weight-ordered set. Each shared value gets a fresh SharedConditionInfo, and with no
     * akin groups the map is empty.
     */
    private Map getSharedConditions() {
        HashSet lset = new HashSet();
        if (!isetAkinConds.isEmpty()) {
            CrmlRuleConditions[] larrConds = new CrmlRuleConditions[iTreeSetAkinConds.size()];
            iTreeSetAkinConds.toArray(larrConds);
            for (int i = 0; i < larrConds.length; i++) {
                Iterator lIt = larrConds[i].ilistConditions.iterator();
                while (lIt.hasNext()) {
                    CrmlConditionValue lCV = (CrmlConditionValue) lIt.next();
                    for (int j = i + 1; j < larrConds.length; j++) {
                        if (larrConds[j].ilistConditions.contains(lCV))
                            lset.add(lCV);
                    }
                }
            }
        }
        HashMap lmap = new HashMap();
        Iterator lIt = lset.iterator();
        while (lIt.hasNext()) {
            Object lobjKey = lIt.next();
            lmap.put(lobjKey, new SharedConditionInfo());
        }
        return lmap;
    }

    /**
     * Rebuilds the ordered set from scratch so that it reflects the current weights and akin
     * groups.
     */
    private void sortConditions() {
        iTreeSetAkinConds.clear();
        iTreeSetAkinConds.add(this);
        iTreeSetAkinConds.addAll(isetAkinConds);
    }

    /**
     * Orders groups by ascending weight; for example, weights 3 and 5 compare as -2, so the
     * lighter group comes first. Ties return 1, so equal-weight groups are both kept, and the set
     * is only cleared, filled and iterated.
     */
    private class CrmlRuleConditionComparator implements Comparator {
        public int compare(Object aobj1, Object aobj2) {
            if (aobj1 instanceof CrmlRuleConditions) {
                CrmlRuleConditions lCR1 = (CrmlRuleConditions) aobj1;
                if (aobj2 instanceof CrmlRuleConditions) {
                    CrmlRuleConditions lCR2 = (CrmlRuleConditions) aobj2;
                    int liResult = lCR1.weight() - lCR2.weight();
                    if (liResult == 0)
                        return 1; // anything but zero 
                    return liResult;
                }
                return 0;
            }
            return 0;
        }
    }


    /**
     * Puts null-check values ahead of the others. It never returns 0 for two condition values, so
     * a TreeSet keeps them all.
     */
    private class CrmlConditionComparator implements Comparator {
        public int compare(Object aobj1, Object aobj2) {
            if (aobj1 instanceof CrmlConditionValue) {
                CrmlConditionValue lCV1 = (CrmlConditionValue) aobj1;
                if (aobj2 instanceof CrmlConditionValue) {
                    CrmlConditionValue lCV2 = (CrmlConditionValue) aobj2;
                    if (lCV1.isNullCheck())
                        return -1;
                    return 1;
                }
                return 0;
            }
            return 0;
        }
    }

    /**
     * Tracks one shared value across all groups. ibBaseDef records that its flags have been
     * declared, and ibDefined records that its assignment has been emitted.
     */
    private class SharedConditionInfo {
        boolean ibDefined = false;
        boolean ibBaseDef = false;
    }

    /**
     * Carries a group's generated text together with the number of if blocks it left open.
     */
    private class PartialExpr {
        String istrExpr;
        int iiCount;

        PartialExpr(String astr, int ai) {
            istrExpr = astr;
            iiCount = ai;
        }
    }
}
