/*
 * Holds one left operand and, when an operator is present, a right operand. It renders them three
 * ways: as Java code (toJavaString), as Java code for a named qualifier entity
 * (toJavaQualifierString), and as query text (toQueryString). Each renderer checks the cases in
 * the same order: an in-expression, then any range expression, then String comparisons, then null
 * and not-null checks, then Boolean, then DateTime, and finally a compareTo or plain-operator
 * fallback. The remaining methods mostly gather entity, literal, collection and cell-value
 * information by combining the left operand's result with the right operand's. Several of them
 * call addAll on the set or list the left operand returns, so they add to that object in place.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcSetUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A relational expression: one additive operand, optionally compared with a second one through an
 * operator, one of the OclRelationalOperator ci types. For date/time values ciGT and ciGTEQ are
 * written with OclDate.isBefore and ciLT and ciLTEQ with OclDate.isAfter: isBefore answers true
 * when the left value is the later one.
 */
public class OclRelationalExpression {

	/**
	 * Left operand. Constructors read its istrExprType and no method checks it for null, so it
	 * must always be set.
	 */
	public OclAdditiveExpression iobjAddExpr;

	/**
	 * Null when the expression is just the left operand. Most methods treat a non-null operator as
	 * meaning there is also a right operand.
	 */
	public OclRelationalOperator iobjRelOp;

	/**
	 * Null in expressions built by the single-operand and range constructors. Code that reads it
	 * after seeing a non-null iobjRelOp assumes it is set.
	 */
	public OclAdditiveExpression iobjRightExpr;

	/**
	 * Fixed at construction. It is "Boolean" for any comparison, ciIN included, and otherwise the
	 * left operand's type.
	 */
	public String istrExprType;

	public OclRelationalExpression(OclAdditiveExpression	aobjExpr) {

		iobjAddExpr = aobjExpr;

		istrExprType = iobjAddExpr.istrExprType;

	}


	/**
	 * The operator may be null, in which case the type comes from the left operand. clone relies
	 * on this to rebuild both one-operand and two-operand forms through this constructor.
	 */
	public OclRelationalExpression(OclAdditiveExpression		aobjLeft, 
								   OclRelationalOperator		aobjOp, 
								   OclAdditiveExpression		aobjRight) {

		iobjAddExpr		= aobjLeft;

		iobjRelOp		= aobjOp;

		iobjRightExpr 	= aobjRight;

		if (iobjRelOp == null) {

			istrExprType = iobjAddExpr.istrExprType;

		} else {

			istrExprType = "Boolean";

		}

	}


	public OclRelationalExpression(OclRangeExpression	aRange) {

		// The range sits inside the left operand, so getRangeExpression finds it there because
		// there is no operator.
		iobjAddExpr		= new OclAdditiveExpression(aRange);

		istrExprType = iobjAddExpr.istrExprType;

	}
		

	/**
	 * Clones each part and passes the copies to the three-argument constructor, so istrExprType is
	 * recomputed rather than copied.
	 */
	public Object clone() {

		return new OclRelationalExpression((OclAdditiveExpression) iobjAddExpr.clone(),

											iobjRelOp == null ? null : (OclRelationalOperator) iobjRelOp.clone(),

											iobjRightExpr == null ? null : (OclAdditiveExpression) iobjRightExpr.clone());

	} 


	/**
	 * Produces "L op R" with single spaces. Other methods match the right operand's toString
	 * against text such as "0", "null" and "notnull".
	 */
	public String toString() {

		StringBuffer	lStrBuf = new StringBuffer(iobjAddExpr.toString());

		if (iobjRelOp != null) {

			lStrBuf.append(' ').append(iobjRelOp).append(' ').append(iobjRightExpr);

		}	

		return lStrBuf.toString();

	}


	public Set getEntities() {
		
		// Matches a right side that renders as "0" with ciEQ and a left side whose main entity is
		// a collection called with "size()", for example "items.size() = 0". It expects iobjRelOp
		// to be set whenever iobjRightExpr is.
		if (iobjRightExpr != null && iobjRightExpr.toString().equals("0") &&

			iobjRelOp.iiType == OclRelationalOperator.ciEQ &&

			iobjAddExpr.getMainEntity() instanceof CrmlEntityCollection &&

			((CrmlEntityCollection)iobjAddExpr.getMainEntity()).istrCall.equals("size()")) {

			// In that case the operands are skipped and the entities of the collection's parent's
			// parent are used instead.
			return iobjAddExpr.getMainEntity().getParent().getParent().getEntities();

		}

		Set lSet = iobjAddExpr.getEntities();

		if (iobjRightExpr != null) {

			// With two operands the entities of both sides are kept, as in getHiddenEntities below.
			lSet = CcSetUtil.union(lSet, iobjRightExpr.getEntities());

		}

		return lSet;

	}


	public Set getHiddenEntities() {
		
		// The same size()-equals-zero test as in getEntities. Outside it, the right side's hidden
		// entities are added into the set the left side returned.
		if (iobjRightExpr != null && iobjRightExpr.toString().equals("0") && 

			iobjRelOp.iiType == OclRelationalOperator.ciEQ &&

			iobjAddExpr.getMainEntity() instanceof CrmlEntityCollection &&

			((CrmlEntityCollection)iobjAddExpr.getMainEntity()).istrCall.equals("size()")) {

			return iobjAddExpr.getMainEntity().getParent().getParent().getHiddenEntities();
		}

		Set lSet = iobjAddExpr.getHiddenEntities();

		if (iobjRightExpr != null) {

			lSet.addAll(iobjRightExpr.getHiddenEntities());

		}

		return lSet;

	}


	public List getListEntities() {

		// Concatenates the left list, then the right list, so duplicates between the sides are
		// kept.
		List lList = iobjAddExpr.getListEntities();

		if (iobjRightExpr != null) {

			lList.addAll(iobjRightExpr.getListEntities());

		}

		return lList;

	}


	/**
	 * Unlike getLiterals or getHiddenEntities, this method and the two below build a new union
	 * rather than adding into the left operand's set.
	 */
	public Set getAllEntities() {

		Set lSet = iobjAddExpr.getAllEntities();

		if (iobjRightExpr != null) {

			lSet = CcSetUtil.union(lSet, iobjRightExpr.getAllEntities());

		}

		return lSet;

	}


	public Set getAllNQEntities() {

		Set lSet = iobjAddExpr.getAllNQEntities();

		if (iobjRightExpr != null) {

			lSet = CcSetUtil.union(lSet, iobjRightExpr.getAllNQEntities());

		}

		return lSet;

	}


	public Set getAllNIEntities() {

		Set lSet = iobjAddExpr.getAllNIEntities();

		if (iobjRightExpr != null)

			lSet = CcSetUtil.union(lSet, iobjRightExpr.getAllNIEntities());

		return lSet;

	}


	public Set getLiterals() {

		Set lSet = iobjAddExpr.getLiterals();

		if (iobjRightExpr != null) {

			lSet.addAll(iobjRightExpr.getLiterals());

		}

		return lSet;

	}


 	public String toJavaQualifierString(String	astrEntity) throws CcJavaException {

 		// An in-expression has to be caught before the range check. Its range lives on the right
 		// operand and still needs the left operand attached to it.
 		if (this.isInExpr()) {

			return toJavaInExprQualifierString(astrEntity);

		}

 		if (this.getRangeExpression() != null) {

	 		return getRangeExpression().toJavaQualifierString(astrEntity); 

 		}

 		// Null and not-null checks are excluded here, so "s = null" on a String reaches the null
 		// branch instead of a Collator comparison.
 		if (iobjAddExpr.istrExprType.equals("String") && iobjRelOp != null && !isNullCheck() && !isNotNullCheck()) {

			return toJavaQualifierStringForString(astrEntity);

 		}

		StringBuffer lstrbuf = new StringBuffer(iobjAddExpr.toJavaQualifierString(astrEntity));

		if (iobjRelOp != null) {

			// Wraps the left rendering in parentheses so that a method call appended later applies
			// to the whole operand. For example, "a + b" becomes "(a + b)".
			lstrbuf.append(")");

			lstrbuf.insert(0, "(");

			// The special null checking or missing check

			if (isNullCheck()) {

				// Drops the unboxing call so that the wrapper object, not a primitive, is compared
				// to null. For example, "(x.getFlag().booleanValue())" is cut to "(x.getFlag()"
				// and then closed to "(x.getFlag())".
				int liIdx = lstrbuf.toString().indexOf(".booleanValue()");

				if (liIdx > -1) {

					lstrbuf.setLength(liIdx);

					lstrbuf.append(')');

				}

				lstrbuf.append(" == null");

			} else if (isNotNullCheck()) {

				int liIdx = lstrbuf.toString().indexOf(".booleanValue()");

				if (liIdx > -1) {

					lstrbuf.setLength(liIdx);

					lstrbuf.append(')');

				}

				lstrbuf.append(" !=  null");

			} else if (iobjAddExpr.istrExprType.equals("Boolean")) {

				// Only ciEQ and ciNEQ add a comparison, e.g. "!((L).equals(R))" for ciNEQ.
				lstrbuf.insert(0, "(");

				if (iobjRelOp.iiType == OclRelationalOperator.ciNEQ) {

					lstrbuf.insert(0, "!");

					lstrbuf.append(".equals(");

					lstrbuf.append(iobjRightExpr.toJavaQualifierString(astrEntity));

					lstrbuf.append(')');

				} else if (iobjRelOp.iiType == OclRelationalOperator.ciEQ) {

					lstrbuf.append(".equals(");

					lstrbuf.append(iobjRightExpr.toJavaQualifierString(astrEntity));

					lstrbuf.append(')');

				}

				// Closes the parenthesis inserted in front, giving "((L).equals(R))" for ciEQ.
				lstrbuf.append(")");

			} else if (iobjAddExpr.istrExprType.equals("DateTime")) {

				// Date/time values are compared through equals/isBefore/isAfter.

				lstrbuf.insert(0, '(');

				if (iobjRelOp.iiType == OclRelationalOperator.ciNEQ) {

					lstrbuf.insert(0, "! ");

					lstrbuf.append(".equals(");

					lstrbuf.append(iobjRightExpr.toJavaQualifierString(astrEntity));

					lstrbuf.append(')');

				} else if (iobjRelOp.iiType == OclRelationalOperator.ciEQ) {

					lstrbuf.append(".equals(");

					lstrbuf.append(iobjRightExpr.toJavaQualifierString(astrEntity));

					lstrbuf.append(')');

				} else if (iobjRelOp.iiType == OclRelationalOperator.ciGT) {

					lstrbuf.append(".isBefore(");

					lstrbuf.append(iobjRightExpr.toJavaQualifierString(astrEntity));

					lstrbuf.append(')');

				} else if (iobjRelOp.iiType == OclRelationalOperator.ciLT) {

					lstrbuf.append(".isAfter(");

					lstrbuf.append(iobjRightExpr.toJavaQualifierString(astrEntity));

					lstrbuf.append(')');

				} else if (iobjRelOp.iiType == OclRelationalOperator.ciGTEQ) {

					// The result is "((L).isBefore(R) || L.equals(R))". The second copy of the
					// left side is not wrapped in parentheses, and both operands are rendered
					// twice.
					lstrbuf.append(".isBefore(");

					lstrbuf.append(iobjRightExpr.toJavaQualifierString(astrEntity));

					lstrbuf.append(") || ");

					lstrbuf.append(iobjAddExpr.toJavaQualifierString(astrEntity));

					lstrbuf.append(".equals(");

					lstrbuf.append(iobjRightExpr.toJavaQualifierString(astrEntity));

					lstrbuf.append(')');

				} else if (iobjRelOp.iiType == OclRelationalOperator.ciLTEQ) {

					lstrbuf.append(".isAfter(");

					lstrbuf.append(iobjRightExpr.toJavaQualifierString(astrEntity));

					lstrbuf.append(") || ");

					lstrbuf.append(iobjAddExpr.toJavaQualifierString(astrEntity));

					lstrbuf.append(".equals(");

					lstrbuf.append(iobjRightExpr.toJavaQualifierString(astrEntity));

					lstrbuf.append(')');

				}

				lstrbuf.append(')');

			} else {	

				// The compareTo function appends the operator converted to string.

				lstrbuf.append(".compareTo(");

				// An integer literal on the right is passed as it is, and anything else is cast to
				// Number. For example, "(x.getN()).compareTo(5)" is followed by the operator's
				// Java form and " 0 ".
				if (!iobjRightExpr.isIntegerLiteral()) {

					lstrbuf.append("(Number)");
				}

				lstrbuf.append(iobjRightExpr.toJavaQualifierString(astrEntity));

				lstrbuf.append(")").append(iobjRelOp.toJavaString()).append(" 0 ");		

			}

		}	
			
		return lstrbuf.toString();

	}


	/**
	 * The comparison uses a Collator for the default locale at the time the generated code runs,
	 * and its int result is tested against 0 with the operator. It expects both an operator and a
	 * right operand.
	 */
	public String toJavaStringForString() throws CcJavaException {

		StringBuffer lstrbuf = new StringBuffer("java.text.Collator.getInstance(java.util.Locale.getDefault()).compare(");

		lstrbuf.append(iobjAddExpr.toJavaString()).append(','); 

		lstrbuf.append(iobjRightExpr.toJavaString()).append(")");       

		lstrbuf.append(iobjRelOp.toJavaString()).append(" 0 ");

		return lstrbuf.toString();

	}

 

	/**
	 * No Collator is used here: the result is the left query text, the operator's Java form and
	 * the right query text, with no spaces added.
	 */
	public String toQueryStringForString(CrmlEntity	aEntity) throws CcJavaException {

		StringBuffer lstrbuf = new StringBuffer(iobjAddExpr.toQueryString(aEntity));

		lstrbuf.append(iobjRelOp.toJavaString()).append(iobjRightExpr.toQueryString(aEntity));

		return lstrbuf.toString();

	}


	/**
	 * Same shape as toJavaStringForString, but each operand is rendered for the qualifier entity
	 * astrEntity.
	 */
	public String toJavaQualifierStringForString(String	astrEntity) throws CcJavaException {

		StringBuffer lstrbuf = new StringBuffer("java.text.Collator.getInstance(java.util.Locale.getDefault()).compare(");

		lstrbuf.append(iobjAddExpr.toJavaQualifierString(astrEntity)).append(','); 

		lstrbuf.append(iobjRightExpr.toJavaQualifierString(astrEntity)).append(")");       

		lstrbuf.append(iobjRelOp.toJavaString()).append(" 0 ");

		return lstrbuf.toString();

	}


	private String toJavaInExprString() throws CcJavaException {

		// For ciIN, getRangeExpression returns the right operand's range. A right side without a
		// range would make this dereference fail.
		OclRangeExpression	lRangeExpr = getRangeExpression();

		// Stores the left operand, wrapped as a one-operand expression, into the shared range
		// object's iobjInExpr. This overwrites that field each time the method is called.
		lRangeExpr.iobjInExpr = new OclExpression(new OclLogicalExpression(new OclRelationalExpression(iobjAddExpr)));

		return lRangeExpr.toJavaString();

	}


	private String toQueryInExprString(CrmlEntity aEntity) throws CcJavaException {

		OclRangeExpression	lRangeExpr = getRangeExpression();

		// Same in-expression set-up as toJavaInExprString, rendered as query text.
		lRangeExpr.iobjInExpr = new OclExpression(new OclLogicalExpression(new OclRelationalExpression(iobjAddExpr)));

		return lRangeExpr.toQueryString(aEntity);

	}


	private String toJavaInExprQualifierString(String astrEntity) throws CcJavaException {

		OclRangeExpression	lRangeExpr = getRangeExpression();

		// Same in-expression set-up, rendered for the qualifier entity astrEntity.
		lRangeExpr.iobjInExpr = new OclExpression(new OclLogicalExpression(new OclRelationalExpression(iobjAddExpr)));

		return lRangeExpr.toJavaQualifierString(astrEntity);

	}


	/**
	 * Follows the order of toJavaQualifierString. The differences are a BigInteger wrapper for
	 * integer literals, a special form for Decimal attribute null checks, "==" for Booleans, and
	 * Long wrapping of the right side in the compareTo branch.
	 */
	public String toJavaString() throws CcJavaException {

		if (isInExpr()) {

			return toJavaInExprString();
		}

		if (getRangeExpression() != null) {
			return getRangeExpression().toJavaString();
		}

		if (this.iobjAddExpr.istrExprType.equals("String") && iobjRelOp != null && !isNullCheck() && !isNotNullCheck()) {

			return toJavaStringForString();
		}

		StringBuffer lstrbuf = new StringBuffer(iobjAddExpr.toJavaString());

		if (iobjRelOp != null) {

			lstrbuf.append(")");
			lstrbuf.insert(0, "(");

			if (iobjAddExpr.istrExprType.equals("Integer") && iobjAddExpr.isIntegerLiteral()) {

				// Turns "(5)" into "new BigInteger(5)". This only applies when there is an
				// operator.
				lstrbuf.insert(0, "new BigInteger");
			}

			if (isNullCheck()) {
				int liIdx = lstrbuf.toString().indexOf(".booleanValue()");

				if (liIdx > -1) {
					lstrbuf.setLength(liIdx);
					lstrbuf.append(')');
				}
				// For a Decimal attribute, everything built so far is discarded and replaced with
				// the attribute's toJavaStringSimple, so " == null" tests that simpler form.
				if (this.iobjAddExpr.getMainEntity() instanceof CrmlEntityAttribute && this.iobjAddExpr.istrExprType.equals("Decimal")) {
					lstrbuf.setLength(0);
					lstrbuf.append(((CrmlEntityAttribute)this.iobjAddExpr.getMainEntity()).toJavaStringSimple());
				}

				lstrbuf.append(" == null");

			} else if (isNotNullCheck()) {
				int liIdx = lstrbuf.toString().indexOf(".booleanValue()");

				if (liIdx > -1) {
					lstrbuf.setLength(liIdx);
					lstrbuf.append(')');
				}

				lstrbuf.append(" !=  null");

			} else if (iobjAddExpr.istrExprType.equals("Boolean")) {
				// The result is "((L)==(R))", and for ciNEQ it is "!((L)==(R))". Other operators
				// leave only "((L))".
				lstrbuf.insert(0, "(");
				if (iobjRelOp.iiType == OclRelationalOperator.ciNEQ) {
					lstrbuf.insert(0, "!");
					lstrbuf.append("==(");
					lstrbuf.append(iobjRightExpr.toJavaString());
					lstrbuf.append(')');

				} else if (iobjRelOp.iiType == OclRelationalOperator.ciEQ) {
					lstrbuf.append("==(");
					lstrbuf.append(iobjRightExpr.toJavaString());
					lstrbuf.append(')');

				}
				lstrbuf.append(')');

			} else if (iobjAddExpr.istrExprType.equals("DateTime")) {
				// Date/time values are compared through equals/isBefore/isAfter.
				lstrbuf.insert(0, '(');
				if (iobjRelOp.iiType == OclRelationalOperator.ciNEQ) {
					lstrbuf.insert(0, "! ");
					lstrbuf.append(".equals(");
					lstrbuf.append(iobjRightExpr.toJavaString());
					lstrbuf.append(')');

				} else if (iobjRelOp.iiType == OclRelationalOperator.ciEQ) {
					lstrbuf.append(".equals(");
					lstrbuf.append(iobjRightExpr.toJavaString());
					lstrbuf.append(')');

				} else if (iobjRelOp.iiType == OclRelationalOperator.ciGT) {
					lstrbuf.append(".isBefore(");
					lstrbuf.append(iobjRightExpr.toJavaString());
					lstrbuf.append(')');

				} else if (iobjRelOp.iiType == OclRelationalOperator.ciLT) {
					lstrbuf.append(".isAfter(");
					lstrbuf.append(iobjRightExpr.toJavaString());
					lstrbuf.append(')');

				} else if (iobjRelOp.iiType == OclRelationalOperator.ciGTEQ) {
					lstrbuf.append(".isBefore(");
					lstrbuf.append(iobjRightExpr.toJavaString());
					lstrbuf.append(") || ");
					lstrbuf.append(iobjAddExpr.toJavaString());
					lstrbuf.append(".equals(");
					lstrbuf.append(iobjRightExpr.toJavaString());
					lstrbuf.append(')');

				} else if (iobjRelOp.iiType == OclRelationalOperator.ciLTEQ) {
					lstrbuf.append(".isAfter(");
					lstrbuf.append(iobjRightExpr.toJavaString());
					lstrbuf.append(") || ");
					lstrbuf.append(iobjAddExpr.toJavaString());
					lstrbuf.append(".equals(");
					lstrbuf.append(iobjRightExpr.toJavaString());
					lstrbuf.append(')');

				}
				lstrbuf.append(')');

			} else {	
				// The compareTo function appends the operator converted to string.
				lstrbuf.append(".compareTo(");

				// An integer literal gives "new Long(R)". An Integer left side with another right
				// side gives "new Long(R.longValue())". Anything else gives "(Number)R".
				if (iobjRightExpr.isIntegerLiteral()) {
					lstrbuf.append("new Long(");
				} else if (iobjAddExpr.istrExprType.equals("Integer")) {
					lstrbuf.append("new Long(");
				} else {
					lstrbuf.append("(Number)");
				}

				lstrbuf.append(iobjRightExpr.toJavaString());

				if (iobjRightExpr.isIntegerLiteral()) {
					lstrbuf.append(')');
				} else if (iobjAddExpr.istrExprType.equals("Integer")) {
					lstrbuf.append(".longValue())");
				}

				// For example, Integer fields give "(x.getN()).compareTo(new
				// Long(y.getM().longValue()))", then the operator and " 0 ".
				lstrbuf.append(")").append(iobjRelOp.toJavaString()).append(" 0 ");		
			}
		}
		return lstrbuf.toString();
	}


	/**
	 * Query text gets no outer parentheses around the left operand and no compareTo. Comparisons
	 * that are not Boolean become plain "L" + operator + "R".
	 */
	public String toQueryString(CrmlEntity	aEntity) throws CcJavaException {
		if (isInExpr()) {
			return toQueryInExprString(aEntity);
		}
		if (getRangeExpression() != null) {
			return getRangeExpression().toQueryString(aEntity);
		}
		if (this.iobjAddExpr.istrExprType.equals("String") && iobjRelOp != null && !isNullCheck() && !isNotNullCheck()) {
			return toQueryStringForString(aEntity);
		}
		StringBuffer lstrbuf = new StringBuffer(iobjAddExpr.toQueryString(aEntity));
		if (iobjRelOp != null) {
			if (isNullCheck()) {
				int liIdx = lstrbuf.toString().indexOf(".booleanValue()");
				if (liIdx > -1) {
					lstrbuf.setLength(liIdx);
					lstrbuf.append(')');
				}
				lstrbuf.append(" == null");
			} else if (isNotNullCheck()) {
				int liIdx = lstrbuf.toString().indexOf(".booleanValue()");
				if (liIdx > -1) {
					lstrbuf.setLength(liIdx);
					lstrbuf.append(')');
				}
				lstrbuf.append(" !=  null");
			} else if (iobjAddExpr.istrExprType.equals("Boolean")) {
				// The query form has no Java wrapper: ciNEQ yields "!(L==R)". A right side that
				// is a literal true/false, or that renders the same as its own main entity, is
				// added without parentheses.
				lstrbuf.insert(0, "(");
				if (iobjRelOp.iiType == OclRelationalOperator.ciNEQ) {
					lstrbuf.insert(0, "!");
					lstrbuf.append("==");
					String lstrQ = iobjRightExpr.toQueryString(aEntity);
					if (lstrQ.equals("true") || lstrQ.equals("false")) {
						lstrbuf.append(lstrQ);
					} else if (iobjRightExpr.getMainEntity() == null){
						lstrbuf.append('(');
						lstrbuf.append(lstrQ);
						lstrbuf.append(')');
					} else {
						// Equal text means the right side is just a reference to its main entity,
						// so it needs no parentheses.
						String lstrE = iobjRightExpr.getMainEntity().toQueryString(aEntity);
						if (lstrQ.equals(lstrE)) {
							lstrbuf.append(lstrQ);
						} else {
							lstrbuf.append('(');
							lstrbuf.append(lstrQ);
							lstrbuf.append(')');
						}
					}
				} else if (iobjRelOp.iiType == OclRelationalOperator.ciEQ) {
					lstrbuf.append("==");
					String lstrQ = iobjRightExpr.toQueryString(aEntity);
					if (lstrQ.equals("true") || lstrQ.equals("false")) {
						lstrbuf.append(lstrQ);
					} else if (iobjRightExpr.getMainEntity() == null){
						lstrbuf.append('(');
						lstrbuf.append(lstrQ);
						lstrbuf.append(')');
					} else {
						String lstrE = iobjRightExpr.getMainEntity().toQueryString(aEntity);
						if (lstrQ.equals(lstrE)) {
							lstrbuf.append(lstrQ);
						} else {
							lstrbuf.append('(');
							lstrbuf.append(lstrQ);
							lstrbuf.append(')');
						}
					}
				}
				lstrbuf.append(')');
			} else { 
				// For example, left "a.n", an operator, and right "5" are joined with no spaces
				// added.
				lstrbuf.append(iobjRelOp.toJavaString()).append(iobjRightExpr.toQueryString(aEntity));
			}
		}	
		return lstrbuf.toString();
	}


	/**
	 * With an operator, only the right operand is searched, as in "x in 1..5". Without one, only
	 * the left operand is searched, as for the range constructor.
	 */
	public OclRangeExpression getRangeExpression() {
		if (iobjRelOp != null) {
			if (iobjRightExpr != null) {
				return iobjRightExpr.getRangeExpression();
			} else {
				return null;
			}
		} else {
			return iobjAddExpr.getRangeExpression();
		}
	}


	public ICrmlEntity getMainEntity() {
		return iobjAddExpr.getMainEntity();
	}


	/**
	 * Returns the left main entity unless the right side has a main entity with a non-null
	 * getEntity that is not equal to it; in that case it returns null. A null left entity gives
	 * null directly.
	 */
	public ICrmlEntity getMainEntityAlt() {
		ICrmlEntity lMainEntity = iobjAddExpr.getMainEntity();
		if (lMainEntity == null)	return lMainEntity;

		if (iobjRightExpr != null) {
			ICrmlEntity lRightEntity = iobjRightExpr.getMainEntity();
			if (lRightEntity == null || lRightEntity.getEntity() == null) {
				return lMainEntity;
			}
			if (lMainEntity.equals(lRightEntity)) {
				return lMainEntity;
			} else {
				// If main entity is not same in left and right then it's not alternate main entity
				return null;
			}
		}
		return lMainEntity;
	}

	public void setMainEntity(ICrmlEntity aEntity) {
		// Only expressions without a right operand are re-targeted. Comparisons keep their
		// entities unchanged.
		if (iobjRightExpr != null) return;
		iobjAddExpr.setMainEntity(aEntity);
	}


	public boolean isNullCheck() {
		// Matches "x = null" by the right operand's text, and only when the left side has a main
		// entity.
		if (iobjRightExpr != null && iobjRightExpr.toString().equals("null") && iobjRelOp != null &&
				(iobjRelOp.iiType == OclRelationalOperator.ciEQ) &&
				iobjAddExpr.getMainEntity() != null) {
			return true;
		} 
		return false;
	}


	public boolean isNotNullCheck() {
		// The ciNEQ counterpart of isNullCheck, matching "x <> null"-style comparisons.
		if (iobjRightExpr != null && iobjRightExpr.toString().equals("null") && iobjRelOp != null &&
				(iobjRelOp.iiType == OclRelationalOperator.ciNEQ) &&
				iobjAddExpr.getMainEntity() != null) {
			return true;
		} 
		return false;
	}

	
	/**
	 * Any comparison counts as a full expression. A lone operand defers to itself.
	 */
	public boolean isFullExpression() {
		if (iobjRelOp == null) {
			return iobjAddExpr.isFullExpression();
		}
		return true;
	}
	

	public boolean isExistCheck() {
		// True for "x = notnull", "x = not null" and "x != null" (ciNEQ). "x = null" is not an
		// existence check, and any other comparison returns false.
		if (iobjRightExpr != null && (iobjRightExpr.toString().equals("notnull") || iobjRightExpr.toString().equals("not null")) && iobjRelOp != null &&
				(iobjRelOp.iiType == OclRelationalOperator.ciEQ) &&
				iobjAddExpr.getMainEntity() != null) {
			return true;
		} else if (iobjRightExpr != null && iobjRightExpr.toString().equals("null") && iobjRelOp != null &&
				(iobjRelOp.iiType == OclRelationalOperator.ciNEQ) &&
				iobjAddExpr.getMainEntity() != null) {
			return true;
		}

		if (iobjRelOp == null) {
			return iobjAddExpr.isExistCheck();
		}

		return false;
	}


	public boolean hasNewEntity() {

		boolean lbNew = iobjAddExpr.hasNewEntity();

		if (iobjRightExpr != null) {

			// Short-circuits, so the right side is consulted only when the left reports no new
			// entity.
			lbNew = lbNew || iobjRightExpr.hasNewEntity();
		}

		return lbNew;
	}


	public Set getNewEntities() {

		Set lSet = iobjAddExpr.getNewEntities();

		if (iobjRightExpr != null) {

			lSet.addAll(iobjRightExpr.getNewEntities());

		}

		return lSet;
	}


	public OclAssignmentExpression asAssignmentExpression() throws CrmlParserException {

		// Only a ciEQ comparison converts: the left side becomes the postfix target and the right
		// side the assigned value. Any other case throws with the localized message followed by
		// this expression's text.
		if (iobjRelOp != null && iobjRelOp.iiType == OclRelationalOperator.ciEQ) {

			return new OclAssignmentExpression(iobjAddExpr.asOclPostFixExpression(), iobjRightExpr.asOclExpression());
		}
		throw new CrmlParserException(CcMasterBundle.getString("PARSER_RELATIONAL_UNABLE_TO_MUTATE") + this);
	}


	public Set getCollections() {

		// Like getQualiferExpressions below, this adds the right side's items into the left side's
		// returned set.
		Set lSet = iobjAddExpr.getCollections();

		if (iobjRightExpr != null) {

			lSet.addAll(iobjRightExpr.getCollections());

		}

		return lSet;

	}


	public Set getQualiferExpressions() {

		Set lSet = iobjAddExpr.getQualiferExpressions();

		if (iobjRightExpr != null) {

			lSet.addAll(iobjRightExpr.getQualiferExpressions());

		}

		return lSet;

	}

	
	public boolean isLiteral() {

		// Any right operand rules this out as a literal, even before the operator is checked.
		if (iobjRightExpr != null) return false;
		
		return iobjAddExpr.isLiteral();

	}


	public boolean isIntegerLiteral() {

		if (iobjRightExpr != null) return false;

		return iobjAddExpr.isIntegerLiteral();

	}


	public boolean isValidPreCondition() {
		// A comparison is rejected when either side's main entity is a collection. The right side
		// is checked first and must be non-null whenever there is an operator.
		if (iobjRelOp == null) {
			return true;

		} else if (iobjRightExpr.getMainEntity() instanceof CrmlEntityCollection) {
			return false;

		} else if (iobjAddExpr.getMainEntity() instanceof CrmlEntityCollection) {
			return false;

		}
		return true;
	}


	public boolean isInvalidAction() {

		// Any comparison is invalid as an action. A lone operand defers to its own check.
		if (iobjRelOp != null) {

			return true;

		}
		return iobjAddExpr.isInvalidAction();
	}


	public boolean isInExpr() {
		if (iobjRelOp == null) return false;
		return (iobjRelOp.iiType == OclRelationalOperator.ciIN);
	}


	/**
	 * Replaces the operator with OclRelationalOperator.complement of its text. The operand objects
	 * are shared with this expression, not cloned.
	 */
	public OclRelationalExpression toConverseExpression() {

		if (iobjRelOp == null) {

			return new OclRelationalExpression(iobjAddExpr);

		}
		return new OclRelationalExpression(iobjAddExpr, new OclRelationalOperator(OclRelationalOperator.complement(iobjRelOp.toString())), iobjRightExpr);

	}


	public boolean isCellValue() {
		// True if either side holds a cell value.
		boolean lbVal = iobjAddExpr.isCellValue();
		if (iobjRightExpr != null) {
			lbVal |= iobjRightExpr.isCellValue();
		}
		return lbVal;
	}


	public List getCellValues() {
		List lList = iobjAddExpr.getCellValues();
		if (iobjRightExpr != null) {
			lList.addAll(iobjRightExpr.getCellValues());
		}
		return lList;
	}


	/**
	 * Method getCellValueType.  This method determines if all the cell values in the
	 * expresssion are the same type.  If so, then that type is returned; else, null.
	 * If there are no cell values, then null is returned.
	 */
	public String getCellValueType() {
		// For example, "Integer" with a right side that has no cell type gives "Integer", while
		// "Integer" against "String" gives null. If the left side has no cell type but is itself a
		// cell value, the right side's istrExprType is returned instead.
		String lstrType = iobjAddExpr.getCellValueType();
		if (iobjRightExpr == null) return lstrType;

		if (lstrType == null) {
			if (iobjAddExpr.isCellValue()) {
				return iobjRightExpr.istrExprType;
			}
			lstrType = iobjRightExpr.getCellValueType();
			if (lstrType == null && iobjRightExpr.isCellValue()) {
				return iobjRightExpr.istrExprType;
			}
			return lstrType;
		}
		String lstrTemp = iobjRightExpr.getCellValueType();
		if (lstrTemp == null) {
			return lstrType;
		}
		if (lstrType.equals(lstrTemp)) {
			return lstrType;
		}
		return null;
	}


	public boolean isBooleanAttribute() {
		// Only a lone operand can be a Boolean attribute. A comparison never is.
		if (iobjRelOp == null) {
			return iobjAddExpr.isBooleanAttribute();
		}
		return false;
	}

	/**
	 * Method isNonQueryExpr.  Determines if either operand of this expression is a
	 * non-query expression.
	 */
	public boolean isNonQueryExpr() {
		if (iobjAddExpr.isNonQueryExpr()) return true;
		// The right side is read only when there is an operator, and it is assumed to be set then.
		if (iobjRelOp == null) return false;
		return iobjRightExpr.isNonQueryExpr();
	}


	/**
	 * Method isEntityEqualsExpr.  Determines if this expression is an '==' operation where both
	 * operands are of a language type.
	 */
	public boolean isEntityEqualsExpr() {
		// Returns before reading the right operand when there is no operator, so single-operand
		// expressions are handled without a null right side.
		if (iobjRelOp == null) return false;
		if (!OclType.isLangType(iobjAddExpr.istrExprType)) return false;
		if (!OclType.isLangType(iobjRightExpr.istrExprType)) return false;
		return (iobjRelOp.iiType == OclRelationalOperator.ciEQ);
	}


	/**
	 * Method hasNonQueryOp.  Determines if there is an operation that is non-query performed on
	 * attributes namely concat, substring, etc.
	 */
	public boolean hasNonQueryOp() {
		if (iobjAddExpr.hasNonQueryOp()) return true;
		if (iobjRightExpr != null) {
			// A Boolean attribute used on either side of a comparison counts as a non-query
			// operation. A Boolean attribute standing alone does not.
			if (iobjAddExpr.isBooleanAttribute()) return true;
			if (iobjRightExpr.hasNonQueryOp()) return true;
			if (iobjRightExpr.isBooleanAttribute()) return true;
		}

		return false;
	}


	public boolean isEntityOfColUsed(CrmlEntityCollection	aEntityCol, 
	                                 CrmlEntity				aEntity) {

		Set							lsetEntities;

		// For each side: if its non-query entities include the collection, that side decides
		// through its own check. Otherwise the side matches when those entities contain aEntity
		// directly. The left side falls through to the right when it does not match.
		lsetEntities = iobjAddExpr.getAllNQEntities();

		if (lsetEntities.contains(aEntityCol)) {

			if (iobjAddExpr.isEntityOfColUsed(aEntityCol, aEntity)) {

				return true;

			}

		} else {
	
			if (lsetEntities.contains(aEntity)) {
	
				return true;
	
			}		
		}

		if (iobjRightExpr != null) {

			lsetEntities = iobjRightExpr.getAllNQEntities();
	
			if (lsetEntities.contains(aEntityCol)) {
	
				if (iobjRightExpr.isEntityOfColUsed(aEntityCol, aEntity)) {
		
					return true;
		
				}
		
			} else {
	
				if (lsetEntities.contains(aEntity)) {

					return true;
		
				}		
			}
		}

		return false;

	}

	public boolean needsNullParamCheck() {
		// Null checks never need a parameter check, and any other comparison always does. A lone
		// operand defers to itself.
		if (isNullCheck()) {
			return false;
		}
		if (iobjRightExpr != null) {
			return true;
		}
		return iobjAddExpr.needsNullParamCheck();
	}

	public Set getNullParamChecks() {
		if (isNullCheck()) {
			// Null checks and single-operand expressions yield an empty set here. Otherwise the
			// right side's checks are added into the set the left side returned.
			return new HashSet(0);
		}
		if (iobjRightExpr == null) {
			return new HashSet(0);
		}
		Set lSet = iobjAddExpr.getNullParamChecks();
		lSet.addAll(iobjRightExpr.getNullParamChecks());
		return lSet;
	}

	public Set getRemovedEntities() {
		// Only the left operand's removed entities are reported.
		return iobjAddExpr.getRemovedEntities();
	}
}
