package com.dradaza.crml;

import java.util.List;

/**
 * Interface for Ocl Sequence class as per the specification.<br>
 * Note: we cannot implement all the methods of rhe List interface as this makes less sense and 
 * most usages of the sequence are as an array.<br> 
 * As per the specification and use case, the nodes do not have sets, contiguous accesses or a seperate implementation of this class. Thus the usage will probably be limited to method level usage,
 * to the CrmlExpressionFactory or similar interfaces only.
 * @see com.dradaza.crml.IOclCollection
 */
public interface IOclSequence extends IOclCollection, List{

	/**
	 * An overload, not an override of Object.equals, so List.equals and hash-based collections do
	 * not use it.
	 */
	boolean equals(IOclSequence aSeq);
	
	IOclSequence union(IOclSequence aSeq);

	/**
	 * Returns an IOclSequence, so calls can be chained, e.g. append(a).append(b).
	 */
	IOclSequence append(Object aObj);

	IOclSequence prepend(Object aObj);

	IOclSequence subSequence(int aiStart, int aiEnd);

	//This is from or default set operations
	Object at(int aiIndex);

	Object first();

	Object last();

	IOclSequence including(Object aObj);

	IOclSequence excluding(Object aObj);
	
	IOclSequence sort(String attrName, boolean Cxreverse);
	
	IOclSequence sort(String attrName);
}
