package com.dradaza.reactor.engine;

import java.util.Collection;
import java.util.Iterator;
import java.util.Stack;

/**
 * This class is a pool for TupleSet objects.
 * 
 *
 */
public class TupleSetPool {

	/**
	 * iiInitCap is the initial capacity of the hashset that is implementing a Tupleset.
	 * 
	 * ifLoadFactor is the ratio of elements to buckets that is immediately undertaken to increase 
	 * the size of the bucket array.
	 * 
	 */
	Stack istack = new Stack();

	private int iiInitCap;
	private float ifLoadFactor;

	public TupleSetPool(int aiInitCap, float afLoadFactor) {
		iiInitCap = aiInitCap;
		ifLoadFactor = afLoadFactor;
	}

	public TupleSet getNewTupleSet() {
		// Popped sets were cleared by storeTupleSet and keep the iPool they already had.
		if (istack.isEmpty()) {
			TupleSet lTS = new TupleSet(iiInitCap, ifLoadFactor);
			lTS.iPool = this;
			return lTS;
		}
		return (TupleSet) istack.pop();
	}

	public TupleSet getNewTupleSet(TupleSet aTS) {
		// Always a new set, never one from the stack; it shares aTS's key set.
		TupleSet lTS = new TupleSet(aTS, iiInitCap, ifLoadFactor);
		lTS.iPool = this;
		return lTS;
	}

	public void storeTupleSet(TupleSet aTS) {
		// Cleared before pushing. The caller must not use aTS afterwards, since it may be handed
		// out again.
		aTS.clear();
		istack.push(aTS);
	}

	public void storeTupleSets(Collection aCol) {
		Iterator lIt = aCol.iterator();
		while (lIt.hasNext()) {
			TupleSet lTS = (TupleSet) lIt.next();
			storeTupleSet(lTS);
		}
	}

}
