package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Contains the data required for the Crml:RuleProcessing elements.
 */
public class CrmlNRule implements ICrmlRule {

	/**
	 * The unique id.
	 */
	public String istrId;

	/**
	 * The expressions -- The action.
	 */
	public IOclExpression iobjExpr;

	/**
	 * The part of the rule in the brl.
	 */
	public CrmlBRStatement iobjBRStmt;

	/**
	 * The id of the rule that is associated with this rule for warning/errors.
	 */
	public String istrRuleId;

	/**
	 * Constructor.
	 * 
	 * @param astrId The unique id for this rule
	 * @param aobjExpr The action expression
	 * @param aobjBRStmt The part from the brl
	 */
	public CrmlNRule(String astrId, IOclExpression aobjExpr,
			CrmlBRStatement aobjBRStmt) {
		istrId = astrId;
		iobjExpr = aobjExpr;
		// The constructor never leaves the statement null; without one, a placeholder holding the
		// id and no arguments is used.
		if (aobjBRStmt == null) {
			iobjBRStmt = new CrmlBRStatement(astrId, new Object[0]);
		} else {
			iobjBRStmt = aobjBRStmt;
		}
	}

	/**
	 * Getter.
	 */
	public String getId() {
		return this.istrId;
	}

	/**
	 * Getter.
	 */
	public String getRuleId() {
		return this.istrRuleId;
	}

	/**
	 * Setter.
	 */
	public void setRuleId(String astrRuleId) {
		this.istrRuleId = astrRuleId;
	}

	/**
	 * Getter.
	 */
	public List getConditions() {
		// A rule of this kind has only an action, so there are no conditions; each call returns a
		// new empty list.
		return new ArrayList(0);
	}

	/**
	 * Getter.
	 */
	public List getConverseConditions(ICrmlRule aRule) {

		return new ArrayList(0);

	}

	/**
	 * Getter.
	 */
	public List getActions() {
		List llistActions = new ArrayList(1);
		llistActions.add(this.iobjExpr);
		return llistActions;
	}

	/**
	 * Getter.
	 */
	public CrmlBRStatement getBRStatement() {
		return this.iobjBRStmt;
	}

	/**
	 * Makes the Object a string.
	 */
	public String toString() {
		return this.istrId;
	}

	/**
	 * String containing the rule information formatted.
	 */
	public String toFormatString() {
		StringBuffer lstrbuf = new StringBuffer(CcMasterBundle
				.getString("LOOP_DETECTOR_RULE"));
		lstrbuf.append(' ');
		// The rule id is unset until setRuleId is called, and StringBuffer appends a null id as
		// "null".
		lstrbuf.append(getRuleId());
		lstrbuf.append(":\t");
		lstrbuf.append(this.iobjExpr);
		lstrbuf.append("\n\n");
		return lstrbuf.toString();
	}

	/**
	 * Whether the action expression is an entity assignment.
	 * <p>
	 * 
	 * @return boolean
	 * @see com.dradaza.crml.ICrmlRule#isEntityAssignment()
	 */
	public boolean isEntityAssignment() {
		return this.iobjExpr.isEntityAssignment();
	}

	/**
	 * Getter.
	 */
	public Set getNewEntities() {

		return this.iobjExpr.getNewEntities();
	}

	/**
	 * Getter.
	 */
	public Set getEntities() {
		return this.iobjExpr.getEntities();
	}

	/**
	 * Getter.
	 */
	public Set getRemovedEntities() {
		return this.iobjExpr.getRemovedEntities();
	}
}
