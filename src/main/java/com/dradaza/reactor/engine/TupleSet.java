package com.dradaza.reactor.engine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * This class is a collection of Tuple objects.
 * 
 */
public class TupleSet {

	private Set isetTuples;

	/**
	 * Key names that every tuple is expected to share. getKeys computes them lazily, and this set
	 * may be shared with another TupleSet.
	 */
	private Set isetKeys;

	TupleSetPool iPool;

	/**
	 * Key under which TupleMap.put stored this set; clear() resets it.
	 */
	Object iobjMapKey;

	private void init(int aiInitCap, float afLoadFactor) {
		isetTuples = new HashSet(aiInitCap, afLoadFactor);
	}

	/**
	 * TupleSetPool calls this before reuse. iPool is kept, so a reused set can still produce
	 * results.
	 */
	public void clear() {
		isetTuples.clear();
		isetKeys = null;
		iobjMapKey = null;
	}

	public TupleSet(int aiInitCap, float afLoadFactor) {
		init(aiInitCap, afLoadFactor);
	}

	public TupleSet(TupleSet aTupleSet, int aiInitCap, float afLoadFactor) {
		init(aiInitCap, afLoadFactor);
		if (aTupleSet != null) {
			isetTuples.addAll(aTupleSet.isetTuples);
			// The key set object is shared, not copied.
			isetKeys = aTupleSet.isetKeys;
		}
	}

	/**
	 * This method adds a tuple to the Set.
	 *
	 * 
	 *
	 */
	public void addTuple(Tuple aTuple) {
		isetTuples.add(aTuple);
	}

	/**
	 * This method removes a tuple from the set.
	 * 
	 * 
	 *
	 */
	public void removeTuple(Tuple aTuple) {
		isetTuples.remove(aTuple);
	}

	/**
	 * This method returns an iterator over the elements in this collection. 
	 * The iterator provides a means to iterate over the set.
	 * 
	 * @return an Iterator 
	 *
	 */
	public Iterator iterator() {
		return isetTuples.iterator();
	}

	/**
	 * This method checks the Set to determine its current size.
	 * 
	 *@return int  
	 *
	 */
	public int size() {
		return isetTuples.size();
	}

	/**
	 * This method returns the intersection of two tuplesets
	 * 
	 * 
	 * @param TupleSet aTupleSet
	 * 
	 * @return TupleSet lNewTupleSet
	 * 
	 *
	 */

	public TupleSet intersect(TupleSet aTupleSet) {
		// iPool must be set, which only TupleSetPool does. Both inputs are left unchanged.
		TupleSet lNewTupleSet = iPool.getNewTupleSet();

		lNewTupleSet.isetTuples.addAll(isetTuples);
		lNewTupleSet.isetTuples.retainAll(aTupleSet.isetTuples);

		return lNewTupleSet;
	}

	/*
	 * This method subtracts two sets of orderable tuples. 
	 * 
	 * @param TupleSet aTupleSet
	 * 
	 * @return TupleSet lNewTupleSet
	 * 
	 *
	 */

	public TupleSet subtract(TupleSet aTupleSet) {
		if (aTupleSet == null) {
			return iPool.getNewTupleSet(this);
		}

		// Drops each tuple of this set whose values on the common keys match any tuple of
		// aTupleSet. Example: with this set keyed {A,B} and the argument keyed {B}, (a1,b1) is
		// dropped if the argument holds any tuple with B=b1.
		Map lmapJoin = new HashMap(this.size());
		Set lsetKey1 = getKeys();
		Set lsetKey2 = aTupleSet.getKeys();

		Set lsetKeys = new HashSet(lsetKey1);
		lsetKeys.retainAll(lsetKey2);

		// put this tuple's keys into the joinmap theMap based on tuples
		TupleSet lNewTupleSet = iPool.getNewTupleSet(this);

		Iterator lIt = iterator(); // for each Tuple in theSet
		while (lIt.hasNext()) {
			Tuple lTuple = (Tuple) lIt.next();
			Object lobjKey = lTuple.getKey(lsetKeys);
			List lList = (List) lmapJoin.get(lobjKey);
			if (lList == null) {
				lList = new ArrayList();
				lmapJoin.put(lobjKey, lList);
			}
			lList.add(lTuple);
		}

		// for each Tuple in param theSet
		lIt = aTupleSet.iterator();
		while (lIt.hasNext()) {
			Tuple lTuple = (Tuple) lIt.next();
			Object lobjKey = lTuple.getKey(lsetKeys);
			Object lobjVal = lmapJoin.get(lobjKey);
			if (lobjVal != null && lobjVal instanceof Collection) {
				Iterator lIt2 = ((Collection) lobjVal).iterator();
				while (lIt2.hasNext()) {
					Tuple lT2 = (Tuple) lIt2.next();
					lNewTupleSet.removeTuple(lT2);
				}
			}
		}
		return lNewTupleSet;
	}

	/**
	 * This method subtracts two sets of orderable tuples.
	 * Opposed to regular subtract, this method removes *exactly* equivalent tuples.
	 * 
	 * @param TupleSet aTupleSet
	 * 
	 * @return TupleSet lNewTupleSet
	 * 
	 *
	 */

	public TupleSet subtractSame(TupleSet aTupleSet) {
		TupleSet lNewTupleSet = iPool.getNewTupleSet();
		lNewTupleSet.isetTuples.addAll(isetTuples);
		// Unlike subtract, removal here uses Tuple equality over the whole tuple.
		lNewTupleSet.isetTuples.removeAll(aTupleSet.isetTuples);

		return lNewTupleSet;
	}

	/**
	 *  This method joins 2 TupleSets with no common keys by creating all possible combinations
	 *	from the two given tuple Sets.
		
	 * 
	 * @param TupleSet aTupleSet
	 * 
	 * @return TupleSet lNewTupleSet
	 * 
	 *
	 */
	private TupleSet fullJoin(TupleSet aTupleSet) {
		TupleSet lNewTupleSet = iPool.getNewTupleSet();

		Iterator lItThis = iterator();
		while (lItThis.hasNext()) {
			Tuple lTupleThis = (Tuple) lItThis.next();

			Iterator lItThat = aTupleSet.iterator();
			while (lItThat.hasNext()) {
				Tuple lTupleThat = (Tuple) lItThat.next();

				// Every pairing is produced, so 3 × 4 tuples give up to 12; fewer only if Tuple
				// equality merges some.
				Tuple lTuple = new Tuple(lTupleThis, lTupleThat);
				lNewTupleSet.addTuple(lTuple);
			}
		}

		return lNewTupleSet;
	}

	/**
	 * This method joins 2 TupleSets
	 * 
	 * @param TupleSet aTupleSet
	 * 
	 * @return TupleSet lNewTupleSet
	 * 
	 *
	 */
	public TupleSet join(TupleSet aTupleSet) {
		if (aTupleSet == null) { // If nothing to join with, return
			return iPool.getNewTupleSet();
		}

		// Hash join: tuples of this set are grouped by their common-key values, then each tuple of
		// aTupleSet is paired with every tuple in its group. Combined tuples put this set's tuple
		// first.
		Map lmapJoin = new HashMap(this.size());
		Set lsetKey1 = getKeys();
		Set lsetKey2 = aTupleSet.getKeys();

		Set lsetKeys = new HashSet(lsetKey1);
		lsetKeys.retainAll(lsetKey2);

		if (lsetKeys.isEmpty()) { // If no common keys, full join
			return fullJoin(aTupleSet);
		}

		TupleSet lNewTupleSet = iPool.getNewTupleSet();

		// put this tuple's keys into the joinmap theMap based on tuples
		Iterator lIt;
		lIt = iterator(); // for each Tuple in theSet
		while (lIt.hasNext()) {
			Tuple lTuple = (Tuple) lIt.next();
			Object lobjKey = lTuple.getKey(lsetKeys);
			List lList = (List) lmapJoin.get(lobjKey);
			if (lList == null) {
				lList = new ArrayList();
				lmapJoin.put(lobjKey, lList);
			}

			lList.add(lTuple);
		}

		// for each Tuple in param theSet
		lIt = aTupleSet.iterator();
		while (lIt.hasNext()) {
			Tuple lTuple = (Tuple) lIt.next();
			Object lobjKey = lTuple.getKey(lsetKeys);
			Object lobjVal = lmapJoin.get(lobjKey);
			if (lobjVal != null && lobjVal instanceof Collection) {
				Iterator lIt2 = ((Collection) lobjVal).iterator();
				while (lIt2.hasNext()) {
					Tuple lThis = (Tuple) lIt2.next();
					lNewTupleSet.addTuple(new Tuple(lThis, lTuple));
				}
			}
		}
		return lNewTupleSet;
	}

	/**
	 * This method adds one TupleSet to the other.
	 * 
	 * 
	 * @param TupleSet aTupleSet
	 * 
	 * @return TupleSet lNewTupleSet
	 * 
	 * @throws CcReactorEngineException
	 *
	 */
	public TupleSet union(TupleSet aTupleSet) throws CcReactorEngineException {
		// Adds one Table to the Other
		Set lKeyThis = getKeys();
		Set lKeyThat = aTupleSet.getKeys();
		// Key sets must match unless either is empty, so a set with no tuples unions with
		// anything.
		if (lKeyThis != null && !lKeyThis.isEmpty() && lKeyThat != null && !lKeyThat.isEmpty() && !lKeyThis.equals(lKeyThat)) {
			throw new CcReactorEngineException("Cannot union keysets: " + lKeyThis + " : " + lKeyThat);
		}

		TupleSet lNewTupleSet = iPool.getNewTupleSet();
		Iterator lIt = iterator();
		while (lIt.hasNext()) {
			Tuple lTuple = (Tuple) lIt.next();
			lNewTupleSet.addTuple(lTuple);
		}

		lIt = aTupleSet.iterator();
		while (lIt.hasNext()) {
			Tuple lTuple = (Tuple) lIt.next();
			// Duplicates collapse by Tuple equality.
			lNewTupleSet.addTuple(lTuple);
		}

		return lNewTupleSet;
	}

	/**
	 * This method gets the set of keys found in this TupleSet
	 * 
	 * @return the set of keys
	 * 
	 *
	 */

	Set getKeys() {
		// Taken from one tuple on the assumption that all tuples share keys, then cached. Tuples
		// added later do not change it.
		if (isetKeys == null) {

			// If empty keys, set with 0 capacity, otherwise, copy one tuple
			if (isetTuples.isEmpty()) {
				isetKeys = new HashSet(0);
			} else {
				Tuple lTuple = (Tuple) isetTuples.iterator().next();
				isetKeys = new HashSet(lTuple.getKeys());
			}
		}
		return isetKeys;

	}

	void setKeys(Set asetKeys) {
		isetKeys = asetKeys;
	}

	/**
	 * This method converts the TupleSet to a string
	 * 
	 * 
	 * @return lstrbuf.toString () String
	 * 
	 */

	public String toString() {
		StringBuffer lstrbuf = new StringBuffer();
		Iterator lIt = isetTuples.iterator();
		while (lIt.hasNext()) {
			lstrbuf.append(lIt.next());
			lstrbuf.append("\n\t");
		}
		return lstrbuf.toString();
	}

	class TupleComparator implements Comparator {
		public int compare(Object aobj1, Object aobj2) {
			// Orders tuples by their string form.
			return aobj1.toString().compareTo(aobj2.toString());
		}
	}

	/**
	 * This method checks the key set to see if a given key appears in the TupleSet
	 * 
	 * 
	 * @param astrKey String
	 * 
	 */

	public boolean containsKey(String astrKey) {
		// Fills isetKeys before it is read directly.
		getKeys();
		return isetKeys.contains(astrKey);
	}

	/*
	 * hash code is hashcode of all tuples
	 */
	public int hashCode() {
		// Equality and hash use the tuples only, not the keys or the map key. Changing the
		// contents changes the hash.
		return isetTuples.hashCode();
	}

	public boolean equals(Object aobj) {
		if (aobj instanceof TupleSet) {
			TupleSet lTS = (TupleSet) aobj;
			return isetTuples.equals(lTS.isetTuples);
		}
		return false;
	}

}
