/*
 * Builds, for one condition expression, a map from each of its CrmlValue entries to the relational
 * expression that tests that value. The constructor walks the value array once and chooses one
 * form per value. A true literal reuses the condition's own relational expression, and a false
 * literal gets an equality or a negation. A range is bound to the condition, a cell-value
 * expression gets a clone with its cell literals filled in, and any other value becomes a
 * comparison of the condition's additive expression against the value. CrmlConditionValue later
 * reads imapValExpr by value, and addOtherValue adds one more entry after construction.
 */
package com.dradaza.crml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Defines one or more ranges of a set of condition values.
 */
public class CrmlCondition
{
	/**
	 * Used by CrmlConditionValue as the front part of its own id.
	 */
	String 							istrId;
	public OclExpression			iExpr;
	public CrmlValues				iobjValues;
	/**
	 * Keyed by the CrmlValue objects of iobjValues, holding OclRelationalExpression objects that
	 * CrmlConditionValue casts on read; it is only created when values are given.
	 */
	Map 							imapValExpr;
	boolean 						ibNoRestrict;
	boolean 						ibPrecondition;

	/** Constructor
	 *  @param astrId The id of this condition 
	 *  @param aobjExpr The ocl expression for this condition
	 *  @param aobjValues The values associated with this condition.	 
	 */
	public CrmlCondition(String astrId,OclExpression aobjExpr,CrmlValues aobjValues)
	{
		this.istrId = astrId;
		this.iExpr = aobjExpr;
		this.iobjValues = aobjValues;
		if (iobjValues != null) {
			imapValExpr = new HashMap(aobjValues.iarrValues.length);
			for (int i = 0; i < aobjValues.iarrValues.length; i++) {
				// Stays true unless the value is a single true or false literal, in which case the
				// general branches further down are skipped.
				boolean lbFlag = true;
				OclAdditiveExpression lExpr = 
					aobjValues.iarrValues[i].iobjExpr;
				// Only a value made of exactly one entity can be a boolean literal; a value with
				// two entities always goes to the general branches.
				if (lExpr.getEntities().size() == 1) {
					Object lobj = lExpr.getEntities().toArray()[0];
					if (lobj instanceof CrmlEntity) {
						CrmlEntity lEntity = (CrmlEntity)lobj;
						if (lEntity.toString().equals(CrmlParserConst._TRUE) ||
							lEntity.toString().equals(CrmlParserConst._TRUE_OLD)) {
							lbFlag = false;
							// A true value maps to the condition's own relational expression
							// object, the same reference, not a new one.
							imapValExpr.put(
								aobjValues.iarrValues[i],iExpr.iobjLogExpr.iobjRelExpr);
						} else if (lEntity.toString().equals(CrmlParserConst._FALSE) ||
								   lEntity.toString().equals(CrmlParserConst._FALSE_OLD)) {
							lbFlag = false;
							OclRelationalExpression lRelExpr;
							// For a null check the relational expression is cloned before its
							// operator is set to "=", so the shared object used for a true value
							// is left as it was.
							if (iExpr.isNotNullCheck()) {
								lRelExpr = 
									(OclRelationalExpression)iExpr.iobjLogExpr.iobjRelExpr.clone();
								lRelExpr.iobjRelOp = new OclRelationalOperator("=");
							} else {
								// Otherwise the whole condition is wrapped in the unary operator
								// built from _NOT, and the nested constructors lift it back up to
								// relational level, with empty postfix arrays.
								OclUnaryExpression lUExpr = 
									new OclUnaryExpression(new OclUnaryOperator(CrmlParserConst._NOT),
														   new OclPostFixExpression(new OclPrimaryExpression(iExpr),
																					new int[]{},
																					new OclFeatureCall[]{}));
								lRelExpr = 
									new OclRelationalExpression(new OclAdditiveExpression(new OclMultiplicativeExpression(lUExpr)));
							}
							imapValExpr.put(
								aobjValues.iarrValues[i],lRelExpr);
						}
					}
				}
				if (lbFlag) {
					OclRangeExpression lRangeExpr = lExpr.getRangeExpression();
					if (lRangeExpr != null) {
						// The range object belonging to the value is changed in place so that it
						// refers to this condition's expression.
						lRangeExpr.iobjInExpr = iExpr;
						imapValExpr.put(
							aobjValues.iarrValues[i],
							new OclRelationalExpression(lRangeExpr));
					} else if (iExpr.isCellValue()) {
						// Cloned per value so that each value's cell literals get their own cell
						// value without touching the condition's expression.
						OclExpression lNewExpr = (OclExpression)iExpr.clone();
						OclExpression lCellValue = 
							new OclExpression(
								new OclLogicalExpression(
									new OclRelationalExpression(lExpr)));
						//find cell values
						Iterator lIt = lNewExpr.getCellValues().iterator();
						while (lIt.hasNext()) {
							OclLiteral lLiteral = (OclLiteral)lIt.next();
							lLiteral.setCellValue(lCellValue);
							imapValExpr.put(
								aobjValues.iarrValues[i],
								lNewExpr.iobjLogExpr.iobjRelExpr);
						}
					} else {
						OclRelationalOperator lOp = aobjValues.iarrValues[i].iobjOp;
						//if null, must be equals
						if (lOp == null) {
							lOp = new OclRelationalOperator("=");
						}
						imapValExpr.put(
							aobjValues.iarrValues[i],
							new OclRelationalExpression(iExpr.iobjLogExpr.iobjRelExpr.iobjAddExpr,
														 lOp,
														 aobjValues.iarrValues[i].iobjExpr));
					}
				}
			}
		}			 
	}
	
	public String getId()
	{
		return istrId;
	}
	
	public String getValues()
	{
		return iobjValues.toString();
	}
	
	public String toString()
	{
		return iExpr.toString();
	}
	
	/**
	 * Needs values to have been given to the constructor, since imapValExpr exists only then; the
	 * new first value maps to a relational expression of its own expression alone, not a
	 * comparison with the condition.
	 */
	public CrmlValues addOtherValue()
	{
		CrmlValues lValues = iobjValues.addOtherValue();
		imapValExpr.put(lValues.iarrValues[0],
					    new OclRelationalExpression(lValues.iarrValues[0].iobjExpr));
		return lValues;
	}

}
