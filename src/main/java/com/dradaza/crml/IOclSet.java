package com.dradaza.crml;

import java.util.Set;

/**
 * Interface for Ocl Set class as per the specification. The semantics of this should be the same as the base interface upto now.
 * Will use this if the conditional inclusion becomes different between set and sequence, i.e intersection between LHS and RHS crml entity vs 
 * a distinct snot rule.<br>
 * As per the specification and use case, the implementations do not have sets, use 
 * @see com.dradaza.crml.IOclCollection
 */
public interface IOclSet extends IOclCollection, Set{

	/**
	 * Union with a set stays a set; union with a bag (next method) yields a bag, since a bag may
	 * hold duplicates.
	 */
	IOclSet union(IOclSet aIntSet);
	
	IOclBag union(IOclBag aIntBag);
	
	/**
	 * An overload, not an override of Object.equals; Set.equals(Object) still applies when the
	 * argument's static type is Object.
	 */
	boolean equals(IOclSet aSet);
	//Note: refer equals of java List
	IOclSet intersection(IOclSet aIntSet);
	
	IOclSet intersection(IOclBag aIntBag);

	//need to check if it accepts a bag
	IOclSet subtract(IOclSet aIntSet);

	IOclSet including(Object aObj);
	
	IOclSet excluding(Object aObj);
	
	IOclSet symmetricDifference(IOclSet aIntSet);
	
	IOclSet select(IOclExpression aExpr);
	
	IOclSet reject(IOclExpression aExpr);
	
    /*
	This is from or derrived from bags and the oder of the conversions changes.
	There is another issue to be addreesed for the plus meaning unique enteries
	and remember this etc*/
	IOclBag collect(IOclExpression aExpr);

	IOclSequence asSequence();

	IOclBag asBag();

}
