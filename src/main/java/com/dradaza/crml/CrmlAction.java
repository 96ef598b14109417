package com.dradaza.crml;

/** An action row of a rulesheet: the action expression and the values of its row.
 */
public class CrmlAction
{
	String 							istrId;
	public IOclExpression			iExpr;
	/** Never null: readers walk its values without a check. */
	public CrmlValues				iobjValues;

	/** Constructor
	 *  @param astrId The id of this action
	 *  @param aobjExpr The ocl expression for this action
	 *  @param aobjValues The values associated with this action; null gives an empty list.
	 */
	public CrmlAction(String astrId,IOclExpression aobjExpr,CrmlValues aobjValues)
	{
		this.istrId = astrId;
		this.iExpr = aobjExpr;
		this.iobjValues = (aobjValues != null) ? aobjValues : new CrmlValues(astrId, new CrmlValue[0]);
	}

	/** Constructor for an action without values.
	 *  @param astrId The id of this action
	 *  @param aobjExpr The ocl expression for this action
	 */
	public CrmlAction(String astrId,IOclExpression aobjExpr)
	{
		this(astrId, aobjExpr, null);
	}

	public String toString()
	{
		return iExpr.toString();
	}
}
