/*
 * Aggregates, sorts, slices and converts collections of beans, reading a named attribute from each
 * element through JavaBeanUtil. Numeric results use the com.dradaza.crml BigDecimal and BigInteger
 * types, and numbers are parsed from each attribute's toString. Many methods unwrap nesting: when
 * they meet an element that is itself a Collection, they return the result for that inner
 * collection and discard whatever was gathered so far. avg combines sum with size, and sort orders
 * beans through BeanKeyComparable and the shared cCollator.
 */
package com.dradaza.reactor.engine.jdo;

import com.dradaza.crml.BigDecimal;
import com.dradaza.crml.BigInteger;
import com.dradaza.util.JavaBeanUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The collection utility class. 
 */
public class CollectionUtil {

	/**
	 * Trend states used by trend: NONE before any comparison, CNST after only equal steps, DECR or
	 * INCR once a direction is seen.
	 */
	private static final int NONE = 0;
	private static final int CNST = 1;
	private static final int DECR = 2;
	private static final int INCR = 3;
	
	/**
	 * Null or empty input, or an empty attribute name, gives null. Elements whose attribute is
	 * null are skipped, and if every one is null the result is null rather than zero; for values
	 * 2, null and 3.5 only 2 and 3.5 are added.
	 */
	public static BigDecimal sum(Collection aCol, String astrAttr) {
		if((aCol == null) || (astrAttr == null) || aCol.isEmpty() || (astrAttr.length() == 0))
			return null;
		
		boolean lbNull = true;
		BigDecimal lBDSum = new BigDecimal("0.0"); // NOTE: always assumes a number type
		Iterator lIt = aCol.iterator();
		while (lIt.hasNext()) {
			Object lobjBean = lIt.next();
			// A nested collection ends the scan: its own sum is returned and the totals of earlier
			// elements are not included.
			if (lobjBean instanceof Collection)
				return sum((Collection) lobjBean, astrAttr);
			Object lobjAttr = JavaBeanUtil.getAttr(lobjBean, astrAttr);
			if(lobjAttr != null) {
				lBDSum = lBDSum.add(new BigDecimal(lobjAttr.toString()));
				lbNull = false;
			}
		}
		if(lbNull)
			return null;
		return lBDSum;
	}
	
	/**
	 * Same accumulation as sum, done in BigDecimal, with the total converted by toInteger only at
	 * the end.
	 */
	public static BigInteger sumInt(Collection aCol, String astrAttr) {
		if((aCol == null) || (astrAttr == null) || aCol.isEmpty() || (astrAttr.length() == 0))
			return null;
		
		boolean lbNull = true;
		BigDecimal lBDSum = new BigDecimal("0.0"); // NOTE: always assumes a number type
		Iterator lIt = aCol.iterator();
		while (lIt.hasNext()) {
			Object lobjBean = lIt.next();
			if (lobjBean instanceof Collection)
				return sumInt((Collection) lobjBean, astrAttr);
			Object lobjAttr = JavaBeanUtil.getAttr(lobjBean, astrAttr);
			if(lobjAttr != null) {
				lBDSum = lBDSum.add(new BigDecimal(lobjAttr.toString()));
				lbNull = false;
			}
		}
		if(lbNull)
			return null;
		return lBDSum.toInteger();
	}
	
	/**
	 * Divides by size with the same attribute, which counts only non-null values, so nulls don't
	 * lower the average: for 2, null and 4 the sum 6 is divided by 2. A zero sum is returned as
	 * is, without dividing.
	 */
	public static BigDecimal avg(Collection aCol, String astrAttr) {
		if((aCol == null) || (astrAttr == null) || aCol.isEmpty() || (astrAttr.length() == 0))
			return null;
		
		BigDecimal lBDSum = CollectionUtil.sum(aCol, astrAttr);
		if(lBDSum == null)
			return null;
		if(lBDSum.compareTo(0L) == 0)
			return lBDSum;
		return lBDSum.divide(new BigDecimal(CollectionUtil.size(aCol, astrAttr)));
	}
	
	/**
	 * A null collection counts as 0 and a missing attribute name gives the raw element count;
	 * otherwise only elements with a non-null attribute are counted, and a nested collection
	 * returns its own count.
	 */
	public static BigInteger size(Collection aCol, String astrAttr) {
		if(aCol == null) {
			return new BigInteger(0L);
		} else if((astrAttr == null) || (astrAttr.length() == 0)) {
			return new BigInteger(aCol.size());
		} else {
			long llSize = 0;
			Iterator lIt = aCol.iterator();
			while (lIt.hasNext()) {
				Object lobjBean = lIt.next();
				if (lobjBean instanceof Collection)
					return CollectionUtil.size((Collection) lobjBean, astrAttr);
				Object lobjAttr = JavaBeanUtil.getAttr(lobjBean, astrAttr);
				if(lobjAttr != null) {
					llSize++;
				}
			}
			return new BigInteger(llSize);
		}
	}
	
	// The comparable entity key class
	public static class BeanKeyComparable implements Comparable {
		/**
		 * Pairs each bean with its sort key so sort can order by key and still hand back the
		 * beans.
		 */
		public Object iobjBean;
		public Comparable iKey;
		
		public BeanKeyComparable(Object aobjBean, Comparable aKey) {
			iobjBean = aobjBean;
			iKey = aKey;
		}
		
		/**
		 * Null keys sort first and equal each other; two String keys go through cCollator, other
		 * keys use their own compareTo, and an object that isn't a BeanKeyComparable is treated as
		 * ordering before this one.
		 */
		public int compareTo(Object aobj) {
			if(iKey == null)
				return (aobj instanceof BeanKeyComparable && ((BeanKeyComparable)aobj).iKey == null) ? 0 : -1;
			if(aobj instanceof BeanKeyComparable) {
				BeanKeyComparable lBeanKey = (BeanKeyComparable)aobj;
				if(lBeanKey.iKey == null)
					return 1;
				if(iKey instanceof String && lBeanKey.iKey instanceof String)
					return CollectionUtil.cCollator.compare(iKey, lBeanKey.iKey);
				return iKey.compareTo(lBeanKey.iKey);
			}
			return 1;
		}
	}
	
	// Static collator to respect locale in sorting
	public static Collator cCollator = Collator.getInstance(Locale.getDefault());
	
	/**
	 * Returns a new list and leaves the input in its order. A one-element collection wrapping
	 * another collection is sorted through to the inner one. A null key, or the literal text
	 * "null", skips sorting and copies the elements in iteration order.
	 */
	public static List sort(Collection aCol, String astrSortKey, boolean abRev) {
		if(aCol == null)
			return null;
		
		// Check to see if this is a single collection inside a collection
		if(aCol.size() == 1) {
			Object lobj = aCol.iterator().next();
			if(lobj instanceof Collection)
				return CollectionUtil.sort((Collection)lobj, astrSortKey, abRev);
		}
		
		if(astrSortKey == null || astrSortKey.equals("null")) {
			// return the collection if attribute given is null
			ArrayList lList = new ArrayList(aCol.size());
			lList.addAll(aCol);
			return lList;
		}
		
		// Each key is cast to Comparable, so a non-comparable attribute throws ClassCastException.
		// Arrays.sort on objects is stable, so beans with equal keys keep their iteration order.
		BeanKeyComparable[] larr = new BeanKeyComparable[aCol.size()];
		int idx = 0;
		Iterator lIt = aCol.iterator();
		while (lIt.hasNext()) {
			Object lobjBean = lIt.next();
			Object lobjKey = JavaBeanUtil.getAttr(lobjBean, astrSortKey);
			larr[idx++] = new BeanKeyComparable(lobjBean, (Comparable)lobjKey);
		}
		Arrays.sort(larr);
		ArrayList lList = new ArrayList(larr.length); 
		// Reversing reads the sorted array backwards, so null keys come last and ties appear in
		// reverse iteration order.
		if(abRev) {
			for(int i = larr.length - 1; i >= 0; i--) {
				lList.add(larr[i].iobjBean);
			}
		} else {
			for(int i = 0; i < larr.length; i++) {
				lList.add(larr[i].iobjBean);
			}
		}
			
		return lList;
	}
	
	// Return the first element of the list
	public static Object first(List aList, String astrAttr) {
		if(aList == null || aList.isEmpty())
			return null;
		
		return aList.get(0);
	}

	// Limit the list to a max size of those elements defined (or the size of the collection, whichever is smaller)
	public static HashSet first(List aList, String astrAttr, int aiIdx) {
		if(aList == null)
			return null;
		if(aiIdx >= aList.size())
			return new HashSet(aList);
		return new HashSet(aList.subList(0, aiIdx));
	}

	/**
	 * A null count means no limit.
	 */
	public static HashSet first(List aList, String astrAttr, Number aNIdx) {
		if(aList == null)
			return null;
		if(aNIdx == null)
			return new HashSet(aList);
		
		return first(aList, astrAttr, aNIdx.intValue());
	}

	public static Object last(List aList, String astrAttr) {
		if(aList == null || aList.isEmpty())
			return null;
		
		return aList.get(aList.size() - 1);
	}

	/**
	 * Takes the tail: [a, b, c, d] with 2 gives {c, d}; as with first, the result is an unordered
	 * set.
	 */
	public static HashSet last(List aList, String astrAttr, int aiIdx) {
		if(aList == null)
			return null;
		if(aiIdx >= aList.size())
			return new HashSet(aList);
		return new HashSet(aList.subList(aList.size() - aiIdx, aList.size()));
	}

	public static HashSet last(List aList, String astrAttr, Number aNIdx) {
		if(aList == null)
			return null;
		if(aNIdx == null)
			return new HashSet(aList);

		return last(aList, astrAttr, aNIdx.intValue());
	}

	/**
	 * A null collection counts as empty.
	 */
	public static Boolean isEmpty(Collection aCol, String astrAttr) {
		if(aCol == null)
			return new Boolean(true);
		return new Boolean(aCol.isEmpty());
	}
	
	public static Boolean notEmpty(Collection aCol, String astrAttr) {
		return new Boolean(! ((Boolean)CollectionUtil.isEmpty(aCol, astrAttr)).booleanValue());
	}
	
	/**
	 * aiIndex is 1-based: for a list of 3, index 3 returns the last element and index 4 returns
	 * null.
	 */
	public static Object at(List aList, String astrAttr, int aiIndex) {
		if(aList == null || aList.isEmpty())
			return null;

		if(aList.size() < aiIndex)
			return null;
		
		// shift to 0-based
		return aList.get(aiIndex - 1);
	}
	
	// check the trend of an attribute in a collection
	public static String trend(List aList, String astrAttr) {
		// Returns the state as text: "INCR" or "DECR" when the non-null values move in one
		// direction, equal steps allowed, "CNST" when they are all equal, and "NONE" otherwise,
		// including for an empty list or a value that isn't Comparable.
		if ((astrAttr == null) || (astrAttr.length() == 0))
			return "NONE";
		if (aList.isEmpty())
			return "NONE";
		
		int liState = NONE;
		Comparable lCurrent;
		Comparable lPrev = null;
		Iterator lIt = aList.iterator();
		while (lIt.hasNext()) {
			Object lEntity = lIt.next();
			Object lobjVal = JavaBeanUtil.getAttr(lEntity, astrAttr);
			// Null values are skipped without resetting lPrev, so 1, null, 2 compares 1 with 2 and
			// gives INCR.
			if(lobjVal == null) {
				continue;
			}
			if(! (lobjVal instanceof Comparable)) {
				return "NONE";
			} 
			lCurrent = (Comparable)lobjVal;
			if(lPrev == null) {
				lPrev = lCurrent;
				continue;
			}
			// A change of direction returns NONE at once, as with 3, 1, 2. Equal steps set CNST
			// only before a direction is seen, so 1, 2, 2, 3 stays INCR and 5, 5 gives CNST; a
			// single value never leaves NONE.
			int liCompare = lPrev.compareTo(lCurrent);
			if(liCompare > 0) {
				// we're decreasing
				switch(liState) {
					case NONE:
					case CNST:
						liState = DECR;
						break;
					case INCR:
						return "NONE";
				}
			} else if(liCompare == 0) {
				// constant
				if(liState == NONE)
					liState = CNST;
			} else if(liCompare < 0) {
				// increasing
				switch(liState) {
					case NONE:
					case CNST:
						liState = INCR;
						break;
					case DECR:
						return "NONE";
				}
			}
			lPrev = lCurrent;
		}
		
		switch(liState) {
			case NONE:
				return "NONE";
			case CNST:
				return "CNST";
			case INCR:
				return "INCR";
			case DECR:
				return "DECR";
		}
		
		return "NONE";
	}
	
	/**
	 * Each array is sized to the collection and filled in iteration order, keeping nulls; here the
	 * attribute is cast to String, so any other type throws ClassCastException.
	 */
	public static String[] toStringArray(Collection aCol, String astrAttr) {
		if((aCol == null) || (astrAttr == null) || (astrAttr.length() == 0))
			return new String[0];
		
		String[] larr = new String[aCol.size()];
		Iterator lIt = aCol.iterator();
		int liIdx = 0;
		while (lIt.hasNext()) {
			Object lobj = lIt.next();
			if (lobj instanceof Collection)
				return toStringArray((Collection) lobj, astrAttr);
			larr[liIdx++] = (String)JavaBeanUtil.getAttr(lobj, astrAttr);
		}
		return larr;
	}
	
	public static BigDecimal[] toDecimalArray(Collection aCol, String astrAttr) {
		if((aCol == null) || (astrAttr == null) || (astrAttr.length() == 0))
			return new BigDecimal[0];
		
		BigDecimal[] larr = new BigDecimal[aCol.size()];
		Iterator lIt = aCol.iterator();
		int liIdx = 0;
		while (lIt.hasNext()) {
			Object lobj = lIt.next();
			if (lobj instanceof Collection)
				return toDecimalArray((Collection) lobj, astrAttr);
			Object lobjAttr = JavaBeanUtil.getAttr(lobj, astrAttr);
			// Attributes already of the crml BigDecimal type, or null, are stored unchanged;
			// anything else goes through the BigDecimal(Object) constructor.
			if(lobjAttr instanceof BigDecimal || lobjAttr == null) {
				larr[liIdx++] = (BigDecimal)lobjAttr;
			} else {
				larr[liIdx++] = new BigDecimal(lobjAttr);
			}
		}
		return larr;
	}

	public static BigInteger[] toIntegerArray(Collection aCol, String astrAttr) {
		if((aCol == null) || (astrAttr == null) || (astrAttr.length() == 0))
			return new BigInteger[0];
		
		BigInteger[] larr = new BigInteger[aCol.size()];
		Iterator lIt = aCol.iterator();
		int liIdx = 0;
		while (lIt.hasNext()) {
			Object lobj = lIt.next();
			if (lobj instanceof Collection)
				return toIntegerArray((Collection) lobj, astrAttr);
			// Every attribute, null included, is passed to the BigInteger constructor.
			larr[liIdx++] = new BigInteger(JavaBeanUtil.getAttr(lobj, astrAttr));
		}
		return larr;
	}

	/**
	 * Casts each attribute, so a value of another type throws ClassCastException; toDateArray
	 * below works the same way for Date.
	 */
	public static Boolean[] toBooleanArray(Collection aCol, String astrAttr) {
		if((aCol == null) || (astrAttr == null) || (astrAttr.length() == 0))
			return new Boolean[0];
		
		Boolean[] larr = new Boolean[aCol.size()];
		Iterator lIt = aCol.iterator();
		int liIdx = 0;
		while (lIt.hasNext()) {
			Object lobj = lIt.next();
			if (lobj instanceof Collection)
				return toBooleanArray((Collection) lobj, astrAttr);
			larr[liIdx++] = (Boolean)JavaBeanUtil.getAttr(lobj, astrAttr);
		}
		return larr;
	}

	public static Date[] toDateArray(Collection aCol, String astrAttr) {
		if((aCol == null) || (astrAttr == null) || (astrAttr.length() == 0))
			return new Date[0];
		
		Date[] larr = new Date[aCol.size()];
		Iterator lIt = aCol.iterator();
		int liIdx = 0;
		while (lIt.hasNext()) {
			Object lobj = lIt.next();
			if (lobj instanceof Collection)
				return toDateArray((Collection) lobj, astrAttr);
			larr[liIdx++] = (Date)JavaBeanUtil.getAttr(lobj, astrAttr);
		}
		return larr;
	}

	/**
	 * Each non-null attribute is parsed from its toString and kept when larger than the current
	 * maximum: 3, 7, null, 5 gives 7. If every attribute is null the result is null.
	 */
	public static BigDecimal max(Collection aCol, String astrAttr) {
		if((aCol == null) || (astrAttr == null) || aCol.isEmpty() || (astrAttr.length() == 0))
			return null;
		
		boolean lbNull = true;
		BigDecimal lBDMax = null;
		Iterator lIt = aCol.iterator();
		while (lIt.hasNext()) {
			Object lobjBean = lIt.next();
			if (lobjBean instanceof Collection)
				return max((Collection) lobjBean, astrAttr);
			Object lobjAttr = JavaBeanUtil.getAttr(lobjBean, astrAttr);
			if(lobjAttr != null) {
				if((lBDMax == null) || (lBDMax.compareTo(new BigDecimal(lobjAttr.toString())) < 0)) {
					lBDMax = new BigDecimal(lobjAttr.toString());
					lbNull = false;
				}
			}
		}
		if(lbNull)
			return null;
		return lBDMax;
	}
	
	/**
	 * Mirror of max that keeps the smaller value: 3, 7, null, 5 gives 3.
	 */
	public static BigDecimal min(Collection aCol, String astrAttr) {
		if((aCol == null) || (astrAttr == null) || aCol.isEmpty() || (astrAttr.length() == 0))
			return null;
		
		boolean lbNull = true;
		BigDecimal lBDMin = null;
		Iterator lIt = aCol.iterator();
		while (lIt.hasNext()) {
			Object lobjBean = lIt.next();
			if (lobjBean instanceof Collection)
				return min((Collection) lobjBean, astrAttr);
			Object lobjAttr = JavaBeanUtil.getAttr(lobjBean, astrAttr);
			if(lobjAttr != null) {
				if((lBDMin == null) || (lBDMin.compareTo(new BigDecimal(lobjAttr.toString())) > 0)) {
					lBDMin = new BigDecimal(lobjAttr.toString());
					lbNull = false;
				}
			}
		}
		if(lbNull)
			return null;
		return lBDMin;
	}
}
