/*
 * Models one additive operator read from "+" or "-", stored as an index into parallel tables that
 * give its source symbol and the method name used in generated Java.
 */
package com.dradaza.crml;

public class OclAddOperator {

    public static final String cINVALID = "INVALID";
    public static final String cPLUS = "+";
    public static final String cMINUS = "-";
    public static final String cBPLUS = "add";
    public static final String cBMINUS = "subtract";

    public static final String[] cADDOPS = {cINVALID, cPLUS, cMINUS};
    public static final String[] cBADDOPS = {cINVALID, cBPLUS, cBMINUS};

    public static final int ciINVALID = 0;
    public static final int ciPLUS = 1;
    public static final int ciMINUS = 2;

    public int iiType;

    public static boolean isOperator(String astrOp) {
        // Only indices 1 and 2 are tried, and the match is case-sensitive unlike the constructor,
        // so "INVALID" is rejected.
        for (int i = 1; i <= 2; i++) {
            if (astrOp.equals(cADDOPS[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any other text leaves iiType at its default 0, which renders as INVALID.
     */
    public OclAddOperator(String astrOp) {
        if (astrOp.equalsIgnoreCase(cPLUS)) {
            iiType = ciPLUS;
        } else if (astrOp.equalsIgnoreCase(cMINUS)) {
            iiType = ciMINUS;
        }
    }

    public Object clone() {
        return new OclAddOperator(toString());
    }

    public String toString() {
        String lstrValue = cADDOPS[iiType];
        return (lstrValue == null ? "" : cADDOPS[iiType]);
    }

    public String toJavaString() throws CcJavaException {
        return cBADDOPS[iiType];
    }
}
