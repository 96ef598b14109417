/*
 * Builds a CrmlDocument from the ten table models of each rulesheet. build calls exportCrml for
 * every rulesheet of a CcDradaza and stores the result on that rulesheet. exportCrml first reads
 * declarations, preconditions, non-conditional rules and the condition and action rows, then makes
 * one rule per column of the If/Then grid, linking cells to conditions and actions through maps
 * keyed by row number. It then records which rules override which and appends "CC" to aliases that
 * clash within a scope. Last, it checks for override loops, repeated isEmpty/notEmpty collections,
 * repeated iterators and shared variables, throwing CcCrmlException on the first failure;
 * isetSearched and iiIn hold state shared by the recursive override search.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.i18n.util.CcOemBundle;
import com.dradaza.log.Log;
import com.dradaza.util.CcDradaza;
import com.dradaza.util.CcRulesheet;
import com.dradaza.util.CcTableModel;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Translates a ccf file to CRML.
 */

public class CcDradazaCrml {
    /**
     * Passed as the source name in the static debug messages, where no instance is available.
     */
    private static String _strClassName = "CcDradazaCrml";
    /**
     * Rule ids already expanded during the current isOverridenBy search. It is cleared before each
     * rule in validateOverrides and again when the recursion depth in iiIn falls back to zero.
     */
    private HashSet isetSearched = new HashSet();
    /**
     * Current recursion depth of isOverridenBy. Each call raises it on entry and its finally block
     * lowers it, so it returns to zero after every top-level call.
     */
    private int iiIn = 0;

    /**
     * Each rulesheet is exported with its own table models, its own name and the application name.
     * An exception from one sheet ends the loop, so sheets before it already hold new documents
     * and sheets after it keep their old ones.
     */
    public void build(CcDradaza aDradaza) throws CcCrmlException {
        Iterator lIt = aDradaza.getAllRuleSheets().iterator();
        while (lIt.hasNext()) {
            CcRulesheet lRulesheet = (CcRulesheet) lIt.next();
            lRulesheet.setCrmlDoc(exportCrml(lRulesheet.getCcTableModels(), lRulesheet.getName(), aDradaza.getName()));
        }
    }
    
    /**
     * Translate the grid to a CRML file.
     * @param aArrTblMdl Table models being used.
     * @param astrRulesheetName name of the rulesheet being translated.
     * @param astrCoritconName name of the rule application being translated.
     * @return Returns the CRML document.
     * @throws CcCrmlException Thrown when translation fails.
     */
    public CrmlDocument exportCrml(CcTableModel[] aArrTblMdl, String astrRulesheetName, String astrCoritconName) throws CcCrmlException {
        // Skips the debug message, and the string it builds, unless the log level admits debug
        // output.
        if (Log.DEBUG <= Log._iLogLevel) {
            Log.logDebug("exportCrml(CcTableModel[])", _strClassName);
        }

        //Static table index numbers
        final int liDecl = 0;
        // Positions of each grid inside aArrTblMdl. The array must hold at least ten models,
        // because findBRS reads index 9 and the rule loop reads the override grid at index 8.
        final int liNCRu = 1;
        final int liCond = 2;
        final int liIf   = 3;
        final int liAct  = 4;
        final int liThen = 5;
        final int liPreC = 6;
        final int liOvrH = 7;
        final int liOver = 8;
        final int liBRS  = 9;

        //Condition table conditions, value sets
        final int liCondCond = 1;
        // Column of the condition grid that holds the condition cell, and the column that holds
        // its value set.
        final int liCondValu = 2;

        // Declared outside the try so the post-processing after the catch can use it; it is set
        // only when the try block runs to its end.
        CrmlDocument lCrmlDocument = null;
        try {
            CrmlDeclaration lCrmlDecl = null;
            CrmlDeclaration[] lArrCrmlDecl = null;
            Vector lvectCrmlDecl = new Vector();

            OclExpression lOclExpression = null;
            IOclExpression lIOclExpression = null;
            CrmlValue[] lArrCrmlValue = new CrmlValue[0];
            CrmlValue[] lArrCrmlValueIf = new CrmlValue[0];
            lCrmlDocument = null;
            Object[] lArrObjectBRS = null;
            CrmlAction lCrmlAction = null;
            CrmlAction[] lArrCrmlAction = null;
            Vector lvectCrmlAction = new Vector();
            String lstrIdCond = null;
            CrmlCondition lCrmlCondition = null;
            CrmlCondition[] lArrCrmlCondition = null;
            Vector lvectCrmlCondition = new Vector();

            CrmlRule lCrmlRule = null;
            CrmlRule[] lArrCrmlRule = null;
            Vector lvectCrmlRule = new Vector();

            CrmlThen lCrmlThen = null;
            CrmlThen[] lArrCrmlThen = null;
            Vector lvectCrmlThen = new Vector();

            CrmlIf lCrmlIf = null;
            CrmlIf[] lArrCrmlIf = new CrmlIf[0];
            Vector lvectCrmlIf = new Vector();

            CrmlCondition[] lArrPreCondition = null;
            Vector lvectPreCond = new Vector();

            CrmlNRule[] lArrCrmlNRule = null;
            Vector lvectCrmlNRule = new Vector();

//hashtable of condition rows to their condition
            Hashtable lhashRowNumToCond = new Hashtable();

//hashtable of action rows to their action
            Hashtable lhashRowNumToAct = new Hashtable();
            
            //Parse the declarations

            int liMaxDecl = aArrTblMdl[liDecl].getRowCount();

            // Each cell is a Vector whose element 2 holds the parsed object and element 3 an
            // optional status string. A declaration row is kept only when element 2 is a
            // CrmlDeclaration; any other row is skipped. Every cell vector here must have at least
            // three elements.
            for (int liRow=0; liRow < liMaxDecl; ++liRow) {
                
                Vector lvectDecl = (Vector)aArrTblMdl[liDecl].getValueAt(liRow, 1);

                if (lvectDecl.elementAt(2) != null && lvectDecl.elementAt(2) instanceof CrmlDeclaration) {
                    lCrmlDecl = (CrmlDeclaration)lvectDecl.elementAt(2);
                    lvectCrmlDecl.add(lCrmlDecl);
                }
            }
            
            // Copies the kept declarations into an array, keeping their row order.
            lArrCrmlDecl = convertToCrmlDeclarationArray(lvectCrmlDecl);

// Precondition parsing
            int liMaxPC = aArrTblMdl[liPreC].getRowCount();
            // The id uses the 1-based row, so sheet "S" row 0 gives "S_precondition_1". A row
            // whose status is "disabled" or "disabled-earlyexit" is dropped, but the rows after it
            // keep their own numbers, so the ids can skip a value.
            for (int liRow=0; liRow < liMaxPC; ++liRow) {
                Vector lvectPC = (Vector)aArrTblMdl[liPreC].getValueAt(liRow, 1);
                String lstrIdPreCond = astrRulesheetName + "_precondition_" + (liRow +1);
                if (lvectPC.elementAt(2) != null && lvectPC.elementAt(2) instanceof OclExpression) {
                    lOclExpression = (OclExpression)lvectPC.elementAt(2);
                    if (lOclExpression != null) {
                        if (lvectPC.elementAt(3) == null || (!lvectPC.elementAt(3).equals("disabled") && !lvectPC.elementAt(3).equals("disabled-earlyexit"))) {
                            CrmlCondition lCrmlConditionPre = new CrmlCondition(lstrIdPreCond, lOclExpression, null);
                            // Column 2 of the precondition grid carries a flag in its first
                            // element. "X" and "(Minimum Filter)" both set ibNoRestrict,
                            // "(Precondition)" sets ibPrecondition, and any other value leaves
                            // both flags false.
                            Vector lvectNR = (Vector)aArrTblMdl[liPreC].getValueAt(liRow, 2);
                            if (lvectNR != null && lvectNR.size() > 0) {
                                Object lobj = lvectNR.get(0);
                                if (lobj != null && lobj.equals("X")) {
                                    lCrmlConditionPre.ibNoRestrict = true;
                                }
                                if (lobj != null && lobj.equals("(Minimum Filter)")) {
                                    lCrmlConditionPre.ibNoRestrict = true;
                                }
                                if (lobj != null && lobj.equals("(Precondition)")) {
                                    lCrmlConditionPre.ibPrecondition = true;
                                }
                            }
                            lvectPreCond.add(lCrmlConditionPre);
                            // Pads the cell to four elements with nulls so index 3, the status
                            // slot, exists for later reads.
                            if (lvectPC.size() < 4) {
                                lvectPC.setSize(4);
                            }
                        }
                    }
                }
            }
            // Keeps the preconditions in row order.
            lArrPreCondition = covertToCrmlConditionArray(lvectPreCond);

// Non-conditional Rule parsing
            int liMaxNR = aArrTblMdl[liNCRu].getRowCount();
            // This grid accepts any IOclExpression, where preconditions need an OclExpression. For
            // row index 2 the business rule key and the rule id are both "N.3". findBRS matches
            // that key against column 0 of the business rule grid, ignoring case.
            for (int liRow=0; liRow < liMaxNR; ++liRow) {
                Vector lvectNR = (Vector)aArrTblMdl[liNCRu].getValueAt(liRow, 1);
                IOclExpression lOclExpressionNR = null;
                if (lvectNR.elementAt(2) != null && lvectNR.elementAt(2) instanceof IOclExpression) {
                    lOclExpressionNR = (IOclExpression)lvectNR.elementAt(2);
                }
                if (lOclExpressionNR != null) {
                    if (lvectNR.elementAt(3) == null || (!lvectNR.elementAt(3).equals("disabled") && !lvectNR.elementAt(3).equals("disabled-earlyexit"))) {
                        String lstrIdNonCond = astrRulesheetName + "_nonconditional_" + (liRow +1);
                        CrmlBRStatement lCrmlBRStatement = findBRS(aArrTblMdl, "N." + new Integer(liRow+1).toString());
                        CrmlNRule lCrmlNRule = new CrmlNRule(lstrIdNonCond, lOclExpressionNR, lCrmlBRStatement);
                        lCrmlNRule.setRuleId("N." + (liRow + 1));
                        lvectCrmlNRule.add(lCrmlNRule);
                        if (lvectNR.size() < 4) {
                            lvectNR.setSize(4);
                        }
                    }
                }
            }
            lArrCrmlNRule = covertToCrmlNRuleArray(lvectCrmlNRule);

//Conditions, values, actions
            int liMax = aArrTblMdl[liCond].getRowCount();

//The row counts don't have to match, take the biggest
            if (aArrTblMdl[liAct].getRowCount() > liMax) {
                // The condition and action grids can differ in length. With 5 condition rows and 7
                // action rows the loop runs 7 times, and in rows 5 and 6 the condition and value
                // cells stay null.
                liMax = aArrTblMdl[liAct].getRowCount();
            }

            // A row can yield a condition, an action, both or neither. The row index also picks
            // the matching row of the If and Then grids.
            for (int liRow=0; liRow < liMax; ++liRow) {

                Vector lvectC = null;
                if (liRow < aArrTblMdl[liCond].getRowCount()) {
                    lvectC =(Vector)aArrTblMdl[liCond].getValueAt(liRow,liCondCond);
                }

                Vector lvectV = null;
                if (liRow < aArrTblMdl[liCond].getRowCount()) {
                    lvectV =(Vector)aArrTblMdl[liCond].getValueAt(liRow,liCondValu);
                }

                Vector lvectA = null;
                if (liRow < aArrTblMdl[liAct].getRowCount()) {
                    lvectA =(Vector)aArrTblMdl[liAct].getValueAt(liRow,1);
                }

                Vector lvectAV = null;
                if (liRow < aArrTblMdl[liAct].getRowCount()) {
                    lvectAV =(Vector)aArrTblMdl[liAct].getValueAt(liRow,2);
                }

                // The condition expression is kept only when it is an OclExpression and its status
                // is not a disabled one. A disabled row is set to null, so no condition is made
                // for it.
                OclExpression lOclExpressionC = null;
                if (lvectC != null && lvectC.elementAt(2) != null) {
                    if (lvectC.elementAt(2) instanceof OclExpression) {
                        lOclExpressionC = (OclExpression)lvectC.elementAt(2);
                    }
                }
                if (lOclExpressionC != null && lvectC.elementAt(3) != null
                && (lvectC.elementAt(3).equals("disabled") || lvectC.elementAt(3).equals("disabled-earlyexit"))) {
                    lOclExpressionC = null;
                }

                // The value set from column 2 of the condition grid; a row without one cannot
                // produce a condition.
                CrmlValues lCrmlValuesV = null;
                if(lvectV != null && lvectV.elementAt(2) != null && lvectV.elementAt(2) instanceof CrmlValues) {
                    lCrmlValuesV = (CrmlValues)lvectV.elementAt(2);
                }

                // The action's value set from column 2 of the action grid. It may stay null and is
                // passed to the action as null.
                CrmlValues lCrmlValuesAV = null;
                if (lvectAV != null && lvectAV.elementAt(2) != null && lvectAV.elementAt(2) instanceof CrmlValues) {
                    lCrmlValuesAV = (CrmlValues)lvectAV.elementAt(2);
                }

                // Actions accept any IOclExpression; a disabled action is set to null below, just
                // as a disabled condition is.
                IOclExpression lOclExpressionA = null;
                if (lvectA != null && lvectA.elementAt(2) != null && lvectA.elementAt(2) instanceof IOclExpression) {
                    lOclExpressionA = (IOclExpression)lvectA.elementAt(2);
                }
                if (lOclExpressionA != null && lvectA.elementAt(3) != null
                && (lvectA.elementAt(3).equals("disabled") || lvectA.elementAt(3).equals("disabled-earlyexit"))) {
                    lOclExpressionA = null;
                }
                // A condition is made only when the row has both an expression and values, and at
                // least one If cell in the same row holds non-blank text other than "-". The scan
                // stops at the first such cell.
                if (lOclExpressionC!=null && lCrmlValuesV != null) {
                    int liMaxCol = aArrTblMdl[liIf].getColumnCount();
                    boolean lbInUse = false;
                    for (int i=0; i < liMaxCol && !lbInUse; ++i) {
                        Vector lVectIf = (Vector)aArrTblMdl[liIf].getValueAt(liRow, i);
                        if (lVectIf != null) {
                            Object lobj = lVectIf.get(0);
                            if (lobj != null && lobj.toString().trim().length() > 0 && !lobj.equals("-")) {
                                lbInUse = true;
                            }
                        }
                    }
                    if (lbInUse) {
                        // The ids use the 1-based row: sheet "S" row 3 gives "S_condition_4".
                        lstrIdCond = astrRulesheetName + "_condition_" + (liRow + 1);
                        if (lvectC.size() < 4) {
                            lvectC.setSize(4);
                        }
                        String lstrIdVals = astrRulesheetName + "_values_" + (liRow +1);

                        lCrmlCondition = new CrmlCondition(lstrIdCond, lOclExpressionC, lCrmlValuesV);
                        if (lvectV.size() < 4) {
                            lvectV.setSize(4);
                        }
                        lvectCrmlCondition.add(lCrmlCondition);
                        // The key is the 0-based row as a String. The If pass below looks
                        // conditions up with the same key, so an unused row has no entry.
                        lhashRowNumToCond.put(String.valueOf(liRow), lCrmlCondition);
                    }
                }
                // An action is made only when some Then cell in its row has non-blank text. Unlike
                // the If scan, "-" counts as an entry here.
                if (lOclExpressionA != null) {
                    int liMaxCol = aArrTblMdl[liThen].getColumnCount();
                    boolean lbInUse = false;
                    for (int i=0; i < liMaxCol && !lbInUse; ++i) {
                        Vector lVectThen = (Vector)aArrTblMdl[liThen].getValueAt(liRow, i);
                        if (lVectThen != null) {
                            Object lobj = lVectThen.get(0);
                            if (lobj != null && lobj.toString().trim().length() > 0) {
                                lbInUse = true;
                            }
                        }
                    }
                    if (lbInUse) {
                        String lstrIdAction = astrRulesheetName + "_action_" + (liRow + 1);
                        if (lvectA.size() < 4) {
                            lvectA.setSize(4);
                        }
                        lCrmlAction = new CrmlAction(lstrIdAction, lOclExpressionA, lCrmlValuesAV);
                        lvectCrmlAction.add(lCrmlAction);
                        // Filed under the 0-based row string, the key the Then pass uses to attach
                        // each cell to its action.
                        lhashRowNumToAct.put(String.valueOf(liRow), lCrmlAction);
                    }
                }
            }
            // Actions and conditions keep row order. Only rows that passed the in-use checks are
            // included.
            lArrCrmlAction = covertToCrmlActionArray(lvectCrmlAction);
            lArrCrmlCondition = covertToCrmlConditionArray(lvectCrmlCondition);

            // Each Then column becomes at most one rule. liEmptyColumnsCount counts skipped
            // columns, and lhash maps each kept 1-based column to its position among kept columns.
            // If columns 1 and 3 are kept and column 2 is skipped, lhash gets "1"->"1" and
            // "3"->"2".
            int liColumns = aArrTblMdl[liThen].getColumnCount();
            int liEmptyColumnsCount = 0;
            Hashtable lhash = new Hashtable();
            for (int liCol=0; liCol < liColumns; ++liCol) {
                boolean lbHit = false;
                // A new vector for each column, so each rule gets only the Then entries of its own
                // column.
                lvectCrmlThen = new Vector();

                int liRowMax = aArrTblMdl[liThen].getRowCount();
                for (int liRow=0; liRow < liRowMax; ++liRow) {
                    // Element 2 of a Then cell is either a String or an expression object. Here
                    // every Then cell must be non-null, unlike in the in-use scan above.
                    Vector lvectT = (Vector)aArrTblMdl[liThen].getValueAt(liRow, liCol);

                    Object lobjT = lvectT.elementAt(2);
                    CrmlAction lCrmlAct = (CrmlAction)(lhashRowNumToAct.get(String.valueOf(liRow)));

                    // A Then cell counts only in a row that produced an action, found through the
                    // row-number map.
                    if (lobjT != null && lCrmlAct != null) {
                        String lstrT = null;
                        if (lobjT instanceof String) {
                            lstrT = (String)lobjT;
                        }

                        // An empty string means no entry. A non-empty string gives a CrmlThen with
                        // no expression, and any other object is cast to OclExpression and
                        // attached. A mark at row 0, column 1 of sheet "S" gives id "S_then_1_2".
                        if (lstrT == null || lstrT.length() > 0 ) {
                            String lstrIdThen = astrRulesheetName + "_then_" + (liRow+1) + '_' + (liCol + 1);
                            if (lobjT instanceof String) {
                                lCrmlThen = new CrmlThen(lstrIdThen, lCrmlAct, null, astrRulesheetName);
                            }
                            else {
                                lCrmlThen = new CrmlThen(lstrIdThen, lCrmlAct, (OclExpression)lobjT, astrRulesheetName);
                            }
                            if (lvectT.size() < 4) {
                                lvectT.setSize(4);
                            }
                            lvectCrmlThen.add(lCrmlThen);
                            // Records that this column has content. Either a Then or an If entry
                            // is enough to make a rule.
                            lbHit = true;
                        }
                    }
                }
                lvectCrmlIf = new Vector();
                // The If grid is read at the same column index as the Then grid. If the If grid
                // has fewer columns, a warning is logged and the read still goes ahead.
                int liRowMaxI = aArrTblMdl[liIf].getRowCount();
                int liTempColMaxI = aArrTblMdl[liIf].getColumnCount();
                for (int liRow=0; liRow < liRowMaxI; ++liRow) {
                    if (Log.DEBUG <= Log._iLogLevel) {
                        if (aArrTblMdl == null) {
                            Log.logDebug("exportCrml() aArrTblMdl == null", this);
                        }
                        else if (aArrTblMdl[liIf] == null) {
                            Log.logDebug("exportCrml() aArrTblMdl[" + liIf + "] == null", this);
                        }
                        else {
                            Log.logDebug("exportCrml()" + " aArrTblMdl[" + liIf + "].getValueAt(" + liRow + ", " + liCol + ")" + " aArrTblMdl[liIf].getColumnCount(): " + liTempColMaxI, this);
                        }
                    }
                    if (liTempColMaxI <= liCol) {
                        Log.logWarning("exportCrml()" + " aArrTblMdl[" + liIf + "].getValueAt(" + liRow + ", " + liCol + ")" + " aArrTblMdl[liIf].getColumnCount(): " + liTempColMaxI, this);
                    }
                    Vector lvectI = (Vector)aArrTblMdl[liIf].getValueAt(liRow, liCol);
                    // Element 0 of an If cell must be a String or null.
                    String lstrI = (String)lvectI.firstElement();

//Only use non-null and non - rows
                    boolean lbIsCondRowNonEmpty = ((Vector)aArrTblMdl[liCond].getValueAt(liRow, liCondCond)).elementAt(0) != null
                                && ((Vector)aArrTblMdl[liCond].getValueAt(liRow, liCondValu)).elementAt(0) != null ;

                    if (lstrI != null && lstrI.length() > 0 && !lstrI.equals("-") && lbIsCondRowNonEmpty) {
                        CrmlValues lCrmlValues;
                        Object lobj = lvectI.get(2);

                        // Any element 2 that is not a CrmlValues gives no CrmlIf for the cell.
                        if (lobj instanceof CrmlValues) {
                            lCrmlValues = (CrmlValues)lobj;
                        }
                        else{
                            lCrmlValues = null;
                        }

                        // Uses the same row key as the condition pass. Rows that made no condition
                        // give null here and are skipped.
                        CrmlCondition lCrmlCond = (CrmlCondition)lhashRowNumToCond.get(String.valueOf(liRow));

                        if (lCrmlValues != null && lCrmlCond != null) {
                            String lstrIdIf = astrRulesheetName + "_if_" + (liRow+1) + '_' + (liCol+1);
                            String lstrIdVals = astrRulesheetName + "_values_" + (liRow +1) + '_' + (liCol+1);
                            CrmlValues lActualCrmlValues = lCrmlValues;

                            // A negated value set is replaced by what CrmlUtil.getStardardValueSet
                            // returns for it, given the condition's own value set, before it goes
                            // into the CrmlIf.
                            if (lActualCrmlValues.hasPrefixNot()) {
                                lActualCrmlValues = CrmlUtil.getStardardValueSet(lCrmlCond.iobjValues, lActualCrmlValues);
                            }
                            lCrmlIf = new CrmlIf(lstrIdIf, lCrmlCond, lActualCrmlValues);
                            if (lvectI.size() < 4) {
                                lvectI.setSize(4);
                            }
                            lvectCrmlIf.add(lCrmlIf);
                            lbHit = true;
                        }
                    }
                }
                // Row 0 of the If grid holds the column's status in element 3. A null, "enabled"
                // or "earlyexit" status keeps the column, any other status counts it as empty, and
                // "earlyexit" also sets the rule's exit flag.
                Vector lvectI = (Vector)aArrTblMdl[liIf].getValueAt(0, liCol);
                if (lbHit && (lvectI.elementAt(3) == null || lvectI.elementAt(3).equals("enabled") || lvectI.elementAt(3).equals("earlyexit"))) {
                    boolean lbExit = false;
                    if (lvectI.elementAt(3) != null && lvectI.elementAt(3).equals("earlyexit")) {
                        lbExit = true;
                    }
//Check if there is a business rule statement
                    CrmlBRStatement lCrmlBRStatement = findBRS(aArrTblMdl, new Integer(liCol+1).toString());
                    if(Log.DEBUG <= Log._iLogLevel) {
                        Log.logDebug("exportCrml(CcTableModel[]) CrmlBRStatement: " + lCrmlBRStatement, _strClassName);
                    }
                    lArrCrmlThen = covertToCrmlThenArray(lvectCrmlThen);
                    lArrCrmlIf = covertToCrmlIfArray(lvectCrmlIf);
                    // Overrides come from row 0 of the override grid in the same column, and only
                    // when element 2 is a CrmlOverrides.
                    Vector lVectO = (Vector)aArrTblMdl[liOver].getValueAt(0, liCol);
                    CrmlOverrides lOverrides = null;
                    if (lVectO.elementAt(2) != null && lVectO.elementAt(2) instanceof CrmlOverrides) {
                        lOverrides = (CrmlOverrides)lVectO.elementAt(2);
                    }
                    // The rule's id is "S_rule_2" for column index 1 of sheet "S", and its rule
                    // number is the bare "2".
                    lCrmlRule = new CrmlRule(astrRulesheetName +"_rule_" + (liCol+1), lArrCrmlIf, lArrCrmlThen, lCrmlBRStatement, lOverrides);
                    lCrmlRule.setRuleId(String.valueOf((liCol +1)));
                    lCrmlRule.setExit(lbExit);

                    // One invalid rule stops the whole export with the unsupported-posting
                    // message.
                    if (!lCrmlRule.isValid()) {
                        throw new CcCrmlException(CcMasterBundle.getString("CRML_EXCEPTION_POSTING_MESSAGE_NOT_SUPPORTED"));
                    }
                    // A rule with Thens but no Ifs, or the reverse, is still added here.
                    // covertToCrmlRuleArray drops it when the array is built.
                    lvectCrmlRule.add(lCrmlRule);
                    lhash.put(String.valueOf(liCol + 1), String.valueOf((liCol + 1) - liEmptyColumnsCount));
                }
                else {
                    // Counts columns with no content or a status that does not keep them, so lhash
                    // can renumber the later kept columns.
                    ++liEmptyColumnsCount;//Track the rule column that are being ignored
                }
            }
            lCrmlDocument = new CrmlDocument(astrRulesheetName, astrCoritconName, astrRulesheetName);
            lCrmlDocument.iarrDeclaration = lArrCrmlDecl;
            lCrmlDocument.iarrPreCond = lArrPreCondition;
            lCrmlDocument.iarrNRules = lArrCrmlNRule;
            lCrmlDocument.iarrAct = lArrCrmlAction;
            lCrmlDocument.iarrCond = lArrCrmlCondition;
            lArrCrmlRule = covertToCrmlRuleArray(lvectCrmlRule);
            lCrmlDocument.iarrRules = lArrCrmlRule;
            // Called only after every array has been assigned to the document.
            lCrmlDocument.fixOverrides();
        }

        catch (CrmlParserException e) {
            // Only parser errors are wrapped with the parsing message; other exceptions pass
            // through unchanged.
            throw new CcCrmlException(e, CcMasterBundle.getString("CRML_EXCEPTION_PARSING_PROBLEM"), this);
        }
        
        // Maps each rule's getId() to the rule, so the override names below can be resolved.
        int liSize = lCrmlDocument.iarrRules.length;
        HashMap lmapRules = new HashMap(liSize);

        for (int i = 0; i < liSize; ++i) {
            lmapRules.put(lCrmlDocument.iarrRules[i].getId(), lCrmlDocument.iarrRules[i]);
        }

        // For every override entry of rule i that names a known rule, rule i's istrId is added to
        // that rule's isetOverridesBy, and unknown names are skipped. If rule 2 overrides rule 1,
        // rule 1's set gains rule 2's id. The outer x loop repeats the whole pass liSize times.
        for (int x = 0; x < liSize; ++x) {
            for (int i = 0; i < liSize; ++i) {
                if (lCrmlDocument.iarrRules[i].iobjOverrides != null) {
                    int liSize2 = lCrmlDocument.iarrRules[i].iobjOverrides.iarrOverrides.length;

                    for (int j = 0; j < liSize2; ++j) {
                        String lstrOverride = lCrmlDocument.iarrRules[i].iobjOverrides.iarrOverrides[j].toString();
                        CrmlRule lRule = (CrmlRule)lmapRules.get(lstrOverride);

                        if (lRule != null) {
                            lRule.isetOverridesBy.add(lCrmlDocument.iarrRules[i].istrId);
                        }
                    }
                }
            }
        }

        // The returned set holds clones of entities that occur both as a plain entity and as a
        // collection within one non-conditional rule or one rule.
        Set lsetDups = duplicateAlias(lCrmlDocument);

        if (!lsetDups.isEmpty()) {
            // The loop reads iarrPreCond.length on each pass, so the copies inserted below are
            // visited as well.
            for (int i = 0; i < lCrmlDocument.iarrPreCond.length; ++i) {
                Set lsetEntities = lCrmlDocument.iarrPreCond[i].iExpr.getAllEntities();
                Iterator lIt = lCrmlDocument.iarrPreCond[i].iExpr.getCollections().iterator();

                while (lIt.hasNext()) {
                    ICrmlEntity lEntity = (ICrmlEntity)lIt.next();

                    // Removes the entity behind each collection and every ancestor reached through
                    // getParent. Entities reached through a collection are not given copies.
                    for (lEntity = lEntity.getEntity(); lEntity != null; lEntity = lEntity.getParent()) {
                        lsetEntities.remove(lEntity);
                    }
                }

                lsetEntities.retainAll(lsetDups);
                lIt = lsetEntities.iterator();

                while (lIt.hasNext()) {
                    CrmlEntity lEntity = (CrmlEntity)lIt.next();
                    // Works on a clone of the expression, so the "CC" renaming changes only the
                    // copy and leaves the original precondition alone.
                    CrmlCondition lDup = new CrmlCondition(lCrmlDocument.iarrPreCond[i].getId() + "DUP", (OclExpression)lCrmlDocument.iarrPreCond[i].iExpr.clone(), (CrmlValues)null);
                    Iterator lItD = lDup.iExpr.getAllEntities().iterator();

                    while (lItD.hasNext()) {
                        Object lobjD = lItD.next();

                        if (lobjD instanceof CrmlEntity) {
                            CrmlEntity lEntityD = (CrmlEntity)lobjD;

                            if (lEntity.equals(lEntityD)) {
                                lEntityD.istrAlias = lEntityD.istrAlias + "CC";
                            }
                        }
                    }

                    // Inserts the copy right after precondition i. With three preconditions and i
                    // = 0, the new array is [p0, dup, p1, p2].
                    CrmlCondition[] larrNew = new CrmlCondition[lCrmlDocument.iarrPreCond.length + 1];
                    System.arraycopy(lCrmlDocument.iarrPreCond, 0, larrNew, 0, i + 1);
                    larrNew[i + 1] = lDup;
                    System.arraycopy(lCrmlDocument.iarrPreCond, i + 1, larrNew, i + 2, lCrmlDocument.iarrPreCond.length - i - 1);
                    lCrmlDocument.iarrPreCond = larrNew;
                }
            }

            // In non-conditional rules, each collection whose entity is a duplicate gets "CC"
            // added to the aliases of matching qualifier entities, matching parameter entities and
            // its own entity.
            for (int i = 0; i < lCrmlDocument.iarrNRules.length; ++i) {
                Iterator lItC = lCrmlDocument.iarrNRules[i].getEntities().iterator();

                while (lItC.hasNext()) {
                    Object lobjC = lItC.next();

                    if (lobjC instanceof CrmlEntityCollection) {
                        CrmlEntityCollection lCol = (CrmlEntityCollection)lobjC;

                        if (lsetDups.contains(lCol.getEntity())) {
                            if (lCol.getQualifiers() != null) {
                                Iterator lItQ = lCol.getQualifiers().getAllEntities().iterator();

                                while (lItQ.hasNext()) {
                                    ICrmlEntity lIEntityQ = (ICrmlEntity)lItQ.next();
                                    CrmlEntity lEntityQ = lIEntityQ.getEntity();

                                    if (lCol.getEntity().equals(lEntityQ)) {
                                        lEntityQ.istrAlias = lEntityQ.istrAlias + "CC";
                                    }
                                }
                            }

                            if (lCol.getParameters() != null) {
                                boolean lbDoAgain = true;

                                // The parameter scan starts over whenever it renames something. It
                                // ends only when a full pass renames nothing.
                                while (lbDoAgain) {
                                    lbDoAgain = false;

                                    Iterator lItP = lCol.getParameters().getAllEntities().iterator();

                                    while (lItP.hasNext()) {
                                        ICrmlEntity lIEntityP = (ICrmlEntity)lItP.next();
                                        CrmlEntity lEntityP = lIEntityP.getEntity();

                                        if (lCol.getEntity().equals(lEntityP)) {
                                            lEntityP.istrAlias = lEntityP.istrAlias + "CC";
                                            lbDoAgain = true;
                                        }
                                    }
                                }
                            }

                            // The collection's own entity is renamed after the qualifier and
                            // parameter checks that compare against it.
                            CrmlEntity lEntity = lCol.getEntity();
                            lEntity.istrAlias = lEntity.istrAlias + "CC";
                        }
                    }
                }
            }

            int i;

            // Conditions get the same renaming as non-conditional rules, but without the parameter
            // step.
            for (i = 0; i < lCrmlDocument.iarrCond.length; ++i) {
                Iterator lItC = lCrmlDocument.iarrCond[i].iExpr.getCollections().iterator();

                while (lItC.hasNext()) {
                    CrmlEntityCollection lCol = (CrmlEntityCollection)lItC.next();

                    if (lsetDups.contains(lCol.getEntity())) {
                        if (lCol.getQualifiers() != null) {
                            Iterator lItQ = lCol.getQualifiers().getAllEntities().iterator();

                            while (lItQ.hasNext()) {
                                ICrmlEntity lIEntityQ = (ICrmlEntity)lItQ.next();
                                CrmlEntity lEntityQ = lIEntityQ.getEntity();

                                if (lCol.getEntity().equals(lEntityQ)) {
                                    lEntityQ.istrAlias = lEntityQ.istrAlias + "CC";
                                }
                            }
                        }

                        CrmlEntity lEntity = lCol.getEntity();
                        lEntity.istrAlias = lEntity.istrAlias + "CC";
                    }
                }
            }

            // Actions get the full renaming, including the repeated parameter step.
            for (i = 0; i < lCrmlDocument.iarrAct.length; ++i) {
                Iterator lItC = lCrmlDocument.iarrAct[i].iExpr.getCollections().iterator();

                while (lItC.hasNext()) {
                    CrmlEntityCollection lCol = (CrmlEntityCollection)lItC.next();

                    if (lsetDups.contains(lCol.getEntity())) {
                        if (lCol.getQualifiers() != null) {
                            Iterator lItQ = lCol.getQualifiers().getAllEntities().iterator();

                            while (lItQ.hasNext()) {
                                ICrmlEntity lIEntityQ = (ICrmlEntity)lItQ.next();
                                CrmlEntity lEntityQ = lIEntityQ.getEntity();

                                if (lCol.getEntity().equals(lEntityQ)) {
                                    lEntityQ.istrAlias = lEntityQ.istrAlias + "CC";
                                }
                            }
                        }

                        if (lCol.getParameters() != null) {
                            boolean lbDoAgain = true;

                            while (lbDoAgain) {
                                lbDoAgain = false;

                                Iterator lItP = lCol.getParameters().getAllEntities().iterator();

                                while (lItP.hasNext()) {
                                    ICrmlEntity lIEntityP = (ICrmlEntity)lItP.next();
                                    CrmlEntity lEntityP = lIEntityP.getEntity();

                                    if (lCol.getEntity().equals(lEntityP)) {
                                        lEntityP.istrAlias = lEntityP.istrAlias + "CC";
                                        lbDoAgain = true;
                                    }
                                }
                            }
                        }

                        CrmlEntity lEntity = lCol.getEntity();
                        lEntity.istrAlias = lEntity.istrAlias + "CC";
                    }
                }
            }
        }

        // The checks run in a fixed order: override loops, then repeated collections, then
        // repeated iterators, then shared variables. validate also marks preconditions as
        // qualifiers before it checks overrides.
        if (!validate(lCrmlDocument)) {
            throw new CcCrmlException(CcMasterBundle.getString("CRML_EXCEPTION_LOGICAL_LOOP"));
        }

        if (badCollections(lCrmlDocument)) {
            // The message gets the OEM ruleset name as argument 0 and the rulesheet name as
            // argument 1.
            MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("CRML_EXCEPTION_PROBLEM_RULESHEET"));
            Object[] lobjArrArguments = new Object[] {CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME"), astrRulesheetName};
            throw new CcCrmlException(lMessageFormat.format(lobjArrArguments));
        }

        if (duplicateIterators(lCrmlDocument)) {
            throw new CcCrmlException(CcMasterBundle.getString("CRML_EXCEPTION_DUPLICATE_ITERATOR"));
        }

// A variable may not be shared between non conditional rules and actions
        if (!validateVars(lCrmlDocument)) {
            throw new CcCrmlException(CcMasterBundle.getString("CRML_EXCEPTION_DUPLICATE_VARIABLE"));
        }
        
        return lCrmlDocument;
    }

    /*
     * Finds a business rule statement associated with a rule
     * @param aArrTblMdl Table Models
     * @param astrMatch Rule number
     * @return Returns the CrmlBRStatement.
     */
    private static CrmlBRStatement findBRS(CcTableModel[] aArrTblMdl, String astrMatch) {
        // Scans column 0 of the business rule grid and stops at the first row whose first element
        // matches astrMatch, ignoring case. It returns element 2 of column 1 when that is a
        // CrmlBRStatement. A matching row without one still ends the search and returns null.
        // Column 0's first element must be a non-null String in every row scanned.
        if (Log.DEBUG <= Log._iLogLevel) {
            Log.logDebug("findBRS(CcTableModel[], " + astrMatch + ", CcUniqueNumber)", _strClassName);
        }
        
        // The same index as liBRS in exportCrml; the two must change together.
        final int liBRS = 9;
        CrmlBRStatement lCrmlBRStatement = null;
        Vector lvectBRN, lvectB;
        int liBRMax = aArrTblMdl[liBRS].getRowCount();
        for (int liBR=0; liBR < liBRMax; ++liBR) {
            lvectBRN = (Vector)aArrTblMdl[liBRS].getValueAt(liBR, 0);
            String lstrBRN = (String)lvectBRN.firstElement();
            if (lstrBRN.equalsIgnoreCase(astrMatch)) {
                if (Log.DEBUG <= Log._iLogLevel) {
                    Log.logDebug("findBRS(CcTableModel[], " + astrMatch + ", CcUniqueNumber) lstrBRN: " + lstrBRN, _strClassName);
                }

                lvectB = (Vector)aArrTblMdl[liBRS].getValueAt(liBR, 1);
                if (lvectB.elementAt(2) != null
                && lvectB.elementAt(2) instanceof CrmlBRStatement) {
                    lCrmlBRStatement = (CrmlBRStatement)lvectB.elementAt(2);
                }
                // The key cell is padded to four elements only when a statement was found.
                if (lCrmlBRStatement != null) {
                    if (lvectBRN.size() < 4) {
                        lvectBRN.setSize(4);
                    }
                }
                break;
            }
        }

        if (Log.DEBUG <= Log._iLogLevel) {
            Log.logDebug("findBRS(CcTableModel[], " + astrMatch + ", CcUniqueNumber) ABOUT to return CrmlBRStatement: " + lCrmlBRStatement, _strClassName);
        }

        return lCrmlBRStatement;
    }

    /**
     * Copies the vector into a typed array in the same order; an element of another type throws
     * ClassCastException. The converters below work the same way.
     */
    private static CrmlDeclaration[] convertToCrmlDeclarationArray(Vector avect) {
        CrmlDeclaration[] lArray = new CrmlDeclaration[avect.size()];
        Enumeration lenum = avect.elements();
        for (int li = 0; li < avect.size(); ++li) {
            lArray[li] = (CrmlDeclaration)lenum.nextElement();
        }
        return lArray;
    }

    /**
     * Keeps the vector order of actions.
     */
    private static CrmlAction[] covertToCrmlActionArray(Vector avect) {
        CrmlAction[] lArray = new CrmlAction[avect.size()];
        Enumeration lenum = avect.elements();
        for (int li = 0; li < avect.size(); ++li) {
            lArray[li] = (CrmlAction)lenum.nextElement();
        }
        return lArray;
    }

    /**
     * Keeps the vector order of conditions.
     */
    private static CrmlCondition[] covertToCrmlConditionArray(Vector avect) {
        CrmlCondition[] lArray = new CrmlCondition[avect.size()];
        Enumeration lenum = avect.elements();
        for (int li = 0; li < avect.size(); ++li) {
            lArray[li] = (CrmlCondition)lenum.nextElement();
        }
        return lArray;
    }

    /**
     * Keeps the vector order of Then entries.
     */
    private static CrmlThen[] covertToCrmlThenArray(Vector avect) {
        CrmlThen[] lArray = new CrmlThen[avect.size()];
        Enumeration lenum = avect.elements();
        for (int li = 0; li < avect.size(); ++li) {
            lArray[li] = (CrmlThen)lenum.nextElement();
        }
        return lArray;
    }

    /**
     * Keeps the vector order of non-conditional rules.
     */
    private static CrmlNRule[] covertToCrmlNRuleArray(Vector avect) {
        CrmlNRule[] lArray = new CrmlNRule[avect.size()];
        Enumeration lenum = avect.elements();
        for (int li = 0; li < avect.size(); ++li) {
            lArray[li] = (CrmlNRule)lenum.nextElement();
        }
        return lArray;
    }

    /**
     * Keeps the vector order of expressions.
     */
    private static OclExpression[] covertToOclExpressionArray(Vector avect) {
        OclExpression[] lArray = new OclExpression[avect.size()];
        Enumeration lenum = avect.elements();
        for (int li = 0; li < avect.size(); ++li) {
            lArray[li] = (OclExpression)lenum.nextElement();
        }
        return lArray;
    }

    /**
     * Drops every rule that lacks an If or a Then. Three rules, one of which has Thens but no Ifs,
     * give an array of length 2.
     */
    private static CrmlRule[] covertToCrmlRuleArray(Vector avect) {
        Vector lvect = new Vector(avect.size());
        Iterator lIt = avect.iterator();

        while (lIt.hasNext()) {
            CrmlRule lRule = (CrmlRule)lIt.next();

            if (lRule.iarrIf.length > 0 && lRule.iarrThen.length > 0) {
                lvect.add(lRule);
            }
        }

        // From here on the filtered vector is used, and the caller's vector is left as it was.
        avect = lvect;
        CrmlRule[] lArray = new CrmlRule[avect.size()];
        Enumeration lenum = avect.elements();
        for (int li = 0; li < avect.size(); ++li) {
            lArray[li] = (CrmlRule)lenum.nextElement();
        }
        return lArray;
    }

    /**
     * Keeps the vector order of If entries.
     */
    private static CrmlIf[] covertToCrmlIfArray(Vector avect) {
        CrmlIf[] lArray = new CrmlIf[avect.size()];
        Enumeration lenum = avect.elements();
        for (int li = 0; li < avect.size(); ++li) {
            lArray[li] = (CrmlIf)lenum.nextElement();
        }
        return lArray;
    }

    /**
     * Collects the entity behind every collection in preconditions, non-conditional rules and
     * their statements, conditions, actions and rule statements. Any precondition that uses one of
     * those entities outside a collection is then marked as a qualifier. This changes the document
     * before the override check gives the result.
     */
    private boolean validate(CrmlDocument aDoc) {
        HashSet lCollections = new HashSet();

        int i;

        for (i = 0; i < aDoc.iarrPreCond.length; ++i) {
            Iterator lIt = aDoc.iarrPreCond[i].iExpr.getEntities().iterator();

            while (lIt.hasNext()) {
                ICrmlEntity lEntity = (ICrmlEntity)lIt.next();

                if (lEntity instanceof CrmlEntityCollection) {
                    lCollections.add(lEntity.getEntity());
                }
            }
        }

        for (i = 0; i < aDoc.iarrNRules.length; ++i) {
            Iterator lIt = aDoc.iarrNRules[i].iobjExpr.getEntities().iterator();

            while (lIt.hasNext()) {
                ICrmlEntity lEntity = (ICrmlEntity)lIt.next();

                if (lEntity instanceof CrmlEntityCollection) {
                    lCollections.add(lEntity.getEntity());
                }
            }

            if (aDoc.iarrNRules[i].iobjBRStmt != null) {
                lIt = aDoc.iarrNRules[i].iobjBRStmt.getEntities().iterator();

                while (lIt.hasNext()) {
                    ICrmlEntity lEntity = (ICrmlEntity)lIt.next();

                    if (lEntity instanceof CrmlEntityCollection) {
                        lCollections.add(lEntity.getEntity());
                    }
                }
            }
        }

        for (i = 0; i < aDoc.iarrCond.length; ++i) {
            Iterator lIt = aDoc.iarrCond[i].iExpr.getEntities().iterator();

            while (lIt.hasNext()) {
                ICrmlEntity lEntity = (ICrmlEntity)lIt.next();

                if (lEntity instanceof CrmlEntityCollection) {
                    lCollections.add(lEntity.getEntity());
                }
            }
        }

        for (i = 0; i < aDoc.iarrAct.length; ++i) {
            Iterator lIt = aDoc.iarrAct[i].iExpr.getEntities().iterator();

            while (lIt.hasNext()) {
                ICrmlEntity lEntity = (ICrmlEntity)lIt.next();

                if (lEntity instanceof CrmlEntityCollection) {
                    lCollections.add(lEntity.getEntity());
                }
            }
        }

        for (i = 0; i < aDoc.iarrRules.length; ++i) {
            if (aDoc.iarrRules[i].iobjBRStmt != null) {
                Iterator lIt = aDoc.iarrRules[i].iobjBRStmt.getEntities().iterator();

                while (lIt.hasNext()) {
                    ICrmlEntity lEntity = (ICrmlEntity)lIt.next();

                    if (lEntity instanceof CrmlEntityCollection) {
                        lCollections.add(lEntity.getEntity());
                    }
                }
            }
        }

        // A second pass over the preconditions, made after the collection set is complete.
        // markAsQualifier can run more than once for the same index.
        for (i = 0; i < aDoc.iarrPreCond.length; ++i) {
            Iterator lIt = aDoc.iarrPreCond[i].iExpr.getEntities().iterator();

            while (lIt.hasNext()) {
                ICrmlEntity lEntity = (ICrmlEntity)lIt.next();

                if (!(lEntity instanceof CrmlEntityCollection) && lCollections.contains(lEntity.getEntity())) {
                    aDoc.markAsQualifier(i);
                }
            }
        }

        return this.validateOverrides(aDoc);
    }

    /**
     * Fails when any rule overrides itself through a chain. Example: A overrides B and B overrides
     * A, so B's set holds A and A's set holds B. isOverridenBy(A, A) reaches B, whose set holds A,
     * and returns true. The &= keeps checking every rule after a failure.
     */
    private boolean validateOverrides(CrmlDocument aDoc) {
        int liRules = aDoc.iarrRules.length;
        HashMap lmapRules = new HashMap(liRules);

        for (int i = 0; i < liRules; ++i) {
            lmapRules.put(aDoc.iarrRules[i].istrId, aDoc.iarrRules[i]);
        }

        boolean lbOk = true;

        for (int i = 0; i < liRules; ++i) {
            // Clears the search state before each rule so ids expanded for one rule do not cut
            // short the search for the next.
            this.isetSearched.clear();
            this.iiIn = 0;
            lbOk &= !this.isOverridenBy(lmapRules, aDoc.iarrRules[i].istrId, aDoc.iarrRules[i].istrId);
        }

        return lbOk;
    }

    /**
     * Every variable name in the non-conditional rule and action expressions must be unique across
     * all of them. The first name seen twice returns false, including a name that getVars yields
     * twice for one expression.
     */
    private boolean validateVars(CrmlDocument aDoc) {
        Set lSetVars = new HashSet();
        for (int i = 0; i < aDoc.iarrNRules.length; ++i) {
            Iterator lIt = aDoc.iarrNRules[i].iobjExpr.getVars().iterator();

            while (lIt.hasNext()) {
                CrmlVariable lVar = (CrmlVariable)lIt.next();
                String lstrVar = lVar.istrVar;
                if (lSetVars.contains(lstrVar)) {
                    return false;
                }

                lSetVars.add(lstrVar);
            }
        }
        for (int i = 0; i < aDoc.iarrAct.length; ++i) {
            Iterator lIt = aDoc.iarrAct[i].iExpr.getVars().iterator();

            while (lIt.hasNext()) {
                CrmlVariable lVar = (CrmlVariable)lIt.next();
                String lstrVar = lVar.istrVar;

                if (lSetVars.contains(lstrVar)) {
                    return false;
                }

                lSetVars.add(lstrVar);
            }
        }
        return true;
    }

    /**
     * Returns true when astrParent appears in the isetOverridesBy chain of astrRule. It checks the
     * direct set first, then recurses into each overrider; astrRule is added to isetSearched so
     * the cycles stop. A null argument gives false. astrRule must be a key of amapRules.
     */
    private boolean isOverridenBy(Map amapRules, String astrRule, String astrParent) {
        try {
            ++this.iiIn;

            if (astrRule != null && astrParent != null) {
                CrmlRule lRule = (CrmlRule)amapRules.get(astrRule);
                if (lRule.isetOverridesBy.contains(astrParent)) {
                    return true;
                }
                // An id that was already expanded in this search returns false instead of looping
                // again.
                if (this.isetSearched.contains(astrRule)) {
                    return false;
                }
                Iterator lIt = lRule.isetOverridesBy.iterator();

                String lstrParent;
                do {
                    // When all overriders have been tried without a match, the result is false.
                    if (!lIt.hasNext()) {
                        return false;
                    }

                    lstrParent = lIt.next().toString();
                    this.isetSearched.add(astrRule);
                } while (!this.isOverridenBy(amapRules, lstrParent, astrParent));

                return true;
            } else {
                return false;
            }
        } finally {
            // Runs on every return path. Only the outermost call, at depth zero, clears
            // isetSearched.
            --this.iiIn;
            if (this.iiIn == 0) {
                this.isetSearched.clear();
            }

        }
    }

    /**
     * One set is shared by preconditions, non-conditional rules, conditions and actions. It
     * returns true as soon as an isEmpty or notEmpty collection equal to one already seen appears.
     * The same notEmpty collection in a condition and in an action is enough.
     */
    private boolean badCollections(CrmlDocument aDoc) {
        Set lset = new HashSet();
        int i;

        for (i = 0; i < aDoc.iarrPreCond.length; ++i) {
            Iterator lIt = aDoc.iarrPreCond[i].iExpr.getAllEntities().iterator();

            while (lIt.hasNext()) {
                Object lobj = lIt.next();

                if (lobj instanceof CrmlEntityCollection) {
                    CrmlEntityCollection lCol = (CrmlEntityCollection)lobj;

                    // Set.add returns false for an equal element already present, which is what
                    // marks the repeat. istrCall must not be null.
                    if ((lCol.istrCall.equals("isEmpty") || lCol.istrCall.equals("notEmpty")) &&
                    !lset.add(lobj)) {
                        return true;
                    }
                }
            }
        }

        for (i = 0; i < aDoc.iarrNRules.length; ++i) {
            Iterator lIt = aDoc.iarrNRules[i].iobjExpr.getAllEntities().iterator();

            while (lIt.hasNext()) {
                Object lobj = lIt.next();

                if (lobj instanceof CrmlEntityCollection) {
                    CrmlEntityCollection lCol = (CrmlEntityCollection)lobj;

                    if ((lCol.istrCall.equals("isEmpty") || lCol.istrCall.equals("notEmpty")) &&
                    !lset.add(lobj)) {
                        return true;
                    }
                }
            }
        }

        for (i = 0; i < aDoc.iarrCond.length; ++i) {
            Iterator lIt = aDoc.iarrCond[i].iExpr.getAllEntities().iterator();

            while (lIt.hasNext()) {
                Object lobj = lIt.next();

                if (lobj instanceof CrmlEntityCollection) {
                    CrmlEntityCollection lCol = (CrmlEntityCollection)lobj;

                    if ((lCol.istrCall.equals("isEmpty") || lCol.istrCall.equals("notEmpty")) &&
                    !lset.add(lobj)) {
                        return true;
                    }
                }
            }
        }

        for (i = 0; i < aDoc.iarrAct.length; ++i) {
            Iterator lIt = aDoc.iarrAct[i].iExpr.getAllEntities().iterator();

            while (lIt.hasNext()) {
                Object lobj = lIt.next();

                if (lobj instanceof CrmlEntityCollection) {
                    CrmlEntityCollection lCol = (CrmlEntityCollection)lobj;

                    if ((lCol.istrCall.equals("isEmpty") || lCol.istrCall.equals("notEmpty")) &&
                    !lset.add(lobj)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Within one rule, an iterating collection that appears a second time across its Then
     * expressions returns true. The set is new for each rule, so different rules can iterate the
     * same collection.
     */
    private boolean duplicateIterators(CrmlDocument aDoc) {
        Set lsetIterators;
        for (int i = 0; i < aDoc.iarrRules.length; ++i) {
            lsetIterators = new HashSet();
            for (int j = 0; j < aDoc.iarrRules[i].iarrThen.length; ++j) {
                Iterator lIt = aDoc.iarrRules[i].iarrThen[j].iActionExpr.getCollections().iterator();
                while (lIt.hasNext()) {
                    CrmlEntityCollection lCollection = (CrmlEntityCollection)lIt.next();
                    if (lCollection.isIterate()) {
                        if (lsetIterators.contains(lCollection)) {
                            return true;
                        }
                        else {
                            lsetIterators.add(lCollection);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Each non-conditional rule is one scope, and each rule is another, covering its non-qualifier
     * entities plus its Then expressions. Within a scope, plain entities and qualifier entities go
     * into one set and collections into another, and the results of all scopes are merged.
     */
    private Set duplicateAlias(CrmlDocument aDoc) {
        Set lsetDups = new HashSet();

        int i;

        for (i = 0; i < aDoc.iarrNRules.length; ++i) {
            Set lsetEntities = new HashSet();
            Set lsetCollections = new HashSet();
            Iterator lIt = aDoc.iarrNRules[i].iobjExpr.getAllEntities().iterator();

            while (lIt.hasNext()) {
                Object lobj = lIt.next();

                if (lobj instanceof CrmlEntity) {
                    lsetEntities.add(lobj);
                }

                if (lobj instanceof CrmlEntityCollection) {
                    lsetCollections.add(lobj);
                    CrmlEntityCollection lCol = (CrmlEntityCollection)lobj;

                    if (lCol.getQualifiers() != null) {
                        Iterator lItC = lCol.getQualifiers().getAllEntities().iterator();

                        while (lItC.hasNext()) {
                            lobj = lItC.next();

                            // A qualifier's reference to its own collection's entity is left out,
                            // so it does not count as a plain use.
                            if (lobj instanceof CrmlEntity && !lCol.getEntity().equals(lobj)) {
                                lsetEntities.add(lobj);
                            }
                        }
                    }
                }
            }

            lsetDups.addAll(this.duplicateAlias(lsetEntities, lsetCollections));
        }

        for (i = 0; i < aDoc.iarrRules.length; ++i) {
            Set lsetEntities = new HashSet();
            Set lsetCollections = new HashSet();
            Iterator lIt = aDoc.iarrRules[i].getAllNQEntities().iterator();

            while (lIt.hasNext()) {
                Object lobj = lIt.next();

                if (lobj instanceof CrmlEntity) {
                    lsetEntities.add(lobj);
                }

                if (lobj instanceof CrmlEntityCollection) {
                    lsetCollections.add(lobj);
                    CrmlEntityCollection lCol = (CrmlEntityCollection)lobj;

                    if (lCol.getQualifiers() != null) {
                        Iterator lItC = lCol.getQualifiers().getAllEntities().iterator();

                        while (lItC.hasNext()) {
                            lobj = lItC.next();

                            if (lobj instanceof CrmlEntity && !lCol.getEntity().equals(lobj)) {
                                lsetEntities.add(lobj);
                            }
                        }
                    }
                }
            }

            // The Then expressions join the rule's scope, so an entity used plainly in a Then can
            // clash with a collection in the If part.
            for (int j = 0; j < aDoc.iarrRules[i].iarrThen.length; ++j) {
                lIt = aDoc.iarrRules[i].iarrThen[j].iActionExpr.getAllEntities().iterator();

                while (lIt.hasNext()) {
                    Object lobj = lIt.next();

                    if (lobj instanceof CrmlEntity) {
                        lsetEntities.add(lobj);
                    }

                    if (lobj instanceof CrmlEntityCollection) {
                        lsetCollections.add(lobj);
                        CrmlEntityCollection lCol = (CrmlEntityCollection)lobj;

                        if (lCol.getQualifiers() != null) {
                            Iterator lItC = lCol.getQualifiers().getAllEntities().iterator();

                            while (lItC.hasNext()) {
                                lobj = lItC.next();

                                if (lobj instanceof CrmlEntity && !lCol.getEntity().equals(lobj)) {
                                    lsetEntities.add(lobj);
                                }
                            }
                        }
                    }
                }
            }

            lsetDups.addAll(this.duplicateAlias(lsetEntities, lsetCollections));
        }

        return lsetDups;
    }

    /**
     * Returns a clone of each collection's entity that also appears in the plain entity set of the
     * same scope.
     */
    private Set duplicateAlias(Set asetEntities, Set asetCollections) {
        Set lsetDups = new HashSet();
        Iterator lIt = asetCollections.iterator();

        while (lIt.hasNext()) {
            CrmlEntityCollection lCol = (CrmlEntityCollection)lIt.next();

            if (asetEntities.contains(lCol.getEntity())) {
                lsetDups.add(lCol.getEntity().clone());
            }
        }

        return lsetDups;
    }

    /**
     * Returns true when a declaration with ibDBE set has its alias matched, through toString of
     * the main entity, by more than one condition. Two conditions on the same such alias give
     * liCount 2 and true.
     */
    private static boolean validateDatabaseFilters(CrmlCondition[] aarrConditions, CrmlDeclaration[] aarrDeclarations) {
        for (int i = 0; i < aarrDeclarations.length; ++i) {
            if (aarrDeclarations[i].ibDBE) {
                int liCount = 0;

                for (int j = 0; j < aarrConditions.length; ++j) {
                    ICrmlEntity lMainEntity = aarrConditions[j].iExpr.getMainEntity();

                    if (lMainEntity != null && lMainEntity.getEntity() != null && lMainEntity.getEntity().toString().equals(aarrDeclarations[i].getAlias())) {
                        ++liCount;
                    }
                }

                if (liCount > 1) {
                    return true;
                }
            }
        }

        return false;
    }

    private static CrmlCondition[] adjustPreconditions(CrmlCondition[] aarrConditions, CrmlDeclaration[] aarrDecl) {
        return aarrConditions;
    }

    /**
     * Merges the listed conditions into the first one with "and". The first relational expression
     * stays as the head, followed by the first condition's operators and terms, then "and" plus
     * the next condition's head, then its operators and terms. Joining lists of 1 and 2 operators
     * gives 4. The first condition is changed in place. An empty list leaves lCond null.
     */
    private static CrmlCondition combineConditions(List aListConditions) {
        CrmlCondition lCond = null;
        OclLogicalExpression lExpr = null;
        Iterator lIt = aListConditions.iterator();

        while (true) {
            while (lIt.hasNext()) {
                CrmlCondition lTempCond = (CrmlCondition)lIt.next();

                if (lCond == null) {
                    lCond = lTempCond;
                    lExpr = lCond.iExpr.iobjLogExpr;
                } else {
                    OclLogicalExpression lTempExpr = lTempCond.iExpr.iobjLogExpr;
                    OclRelationalExpression lRelExpr = lExpr.iobjRelExpr;
                    OclLogicalOperator[] larrLogOp = new OclLogicalOperator[lExpr.iarrLogOps.length + lTempExpr.iarrLogOps.length + 1];
                    OclRelationalExpression[] larrRelExpr = new OclRelationalExpression[larrLogOp.length];
                    int i = 0;

                    int j;

                    // i advances in the loop header and j in the body, so both move one step per
                    // copy and i ends at the next free slot.
                    for (j = 0; j < lExpr.iarrLogOps.length; ++i) {
                        larrLogOp[i] = lExpr.iarrLogOps[j];
                        larrRelExpr[i] = lExpr.iarrRelExpr[j];
                        ++j;
                    }

                    larrLogOp[i] = new OclLogicalOperator("and");
                    larrRelExpr[i++] = lTempExpr.iobjRelExpr;

                    for (j = 0; j < lTempExpr.iarrLogOps.length; ++i) {
                        larrLogOp[i] = lTempExpr.iarrLogOps[j];
                        larrRelExpr[i] = lTempExpr.iarrRelExpr[j];
                        ++j;
                    }

                    lExpr = new OclLogicalExpression(lRelExpr, larrLogOp, larrRelExpr);
                }
            }

            // Applies the merged expression to the first condition and returns on the first pass,
            // so the outer loop never repeats.
            lCond.iExpr.iobjLogExpr = lExpr;
            return lCond;
        }
    }
}
