package com.dradaza.crml;

import java.util.Collection;

/**
 * Interface for Ocl Collection class as per the specification. Their hierarchy is Bag set and Sequence of whcih order is the highest level(a sequence is a collection).
 * A sequence is a collection but doesn't contain sets or distinct (unique entries). The methods here should semantically the same as the derrived classes. The difference is in the 
 * contiguous operations all accept sequence as objects as an argument (asSequence()=this and setsBelowBag=contiguousOnSequence). Also all methods here can be used as the highest type. 
 * The lowest type not available is set operations (acceptable overhead). Start with collection and convert if one of the set operations is required.<br>
 */

public interface IOclCollection extends Collection{

	boolean includes(Object aObj);

	/**
	 * Returns how many times aObj occurs, so for set implementations the result can only be 0 or
	 * 1.
	 */
	int count(Object aObj);

	boolean includesAll(IOclCollection aColl);

	boolean notEmpty();

	BigDecimal sum();

	boolean exists(IOclExpression aExpr);

	boolean forAll(IOclExpression aExpr);

	Object iterate( IOclExpression aExpr);

	IOclSequence asSequence();

	IOclSet asSet();

	IOclBag asBag();
	
	/**
	 * The flag is a Boolean object rather than boolean, so null can be passed; how null is handled
	 * is left to the implementation.
	 */
	IOclSequence asSequence(String attrName, Boolean Cxreverse);
	
	IOclSequence sortedBy(String attrName);

	IOclSequence sortedByDesc(String attrName);
	
	BigDecimal avg();

}
