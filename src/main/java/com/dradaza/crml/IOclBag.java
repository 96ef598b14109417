package com.dradaza.crml;

/**
 * Interface for Ocl Bag class as per the specification.The semantics of this should be the same as the base interface upto now.
 * Will use this if the conditional inclusion becomes different between set and sequence, i.e intersection between LHS and RHS crml entity vs 
 * a distinct snot rule.<br>
 * As per the specification and use case, the nodes do not have sets, contiguous accesses or a seperate implementation of this class. Thus the usage will probably be limited to method level usage,
 * to the CrmlExpressionFactory or similar interfaces only.
 * @see com.dradaza.crml.IOclCollection
 */
public interface IOclBag extends IOclCollection {

	/**
	 * An overload, not an override of Object.equals, so hash-based collections and equals(Object)
	 * never call it.
	 */
	boolean equals(IOclBag aBag);

	IOclBag union(IOclBag aBag);

	IOclBag union(IOclSet aSet);

	IOclBag intersection(IOclBag aBag);

	/**
	 * Intersecting with a set yields a set, while intersecting with a bag keeps the bag type.
	 */
	IOclSet intersection(IOclSet aSet);

	IOclBag including(Object aObj);

	IOclBag excluding(Object aObj);

	IOclBag select(IOclExpression aExpr);

	IOclBag reject(IOclExpression aExpr);

	IOclBag collect(IOclExpression aExpr);

	IOclSequence asSequence();
	/**
	 * use IOclCollection.asSet instead.
	 */
	IOclSet asSet();

}
