/*
 * Holds an ordered list of GenericEntity objects, optionally viewed through one attribute key, and
 * answers aggregate, navigation and conversion queries over it. With a key, sum, avg, first, last,
 * at, isEmpty, trend and the array conversions read that attribute from each entity; without one,
 * first, last, at and toArray return the entities themselves. Entities are appended through
 * addCollection and keep that order until sort replaces the list with a sorted copy. equals and
 * hashCode use only the id string built at construction, never the contents.
 */
package com.dradaza.reactor.engine;

import com.dradaza.crml.BigDecimal;
import com.dradaza.crml.BigInteger;
import com.dradaza.crml.OclDate;
import com.dradaza.init.CcProperties;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;

public class GenericCollection {

	/**
	 * States of the trend() scan: no direction yet, all equal so far, rising, falling.
	 */
	private static final int NONE = 0;
	private static final int CNST = 1;
	private static final int INCR = 2;
	private static final int DECR = 3;

	/**
	 * Parsed once at class load from the decimalfactor property, defaulting to 3; an unparsable
	 * value makes Integer.parseInt throw during class initialisation.
	 */
	private static int ciScale;

	public static final int ciBIGDECIMAL = 1;
	public static final int ciBIGINTEGER = 2;
	public static final int ciDOUBLE = 3;
	public static final int ciFLOAT = 4;
	public static final int ciLONG = 5;
	public static final int ciINTEGER = 6;

	private int iiType;

	/**
	 * The aggregate, navigation and conversion methods cast each element to GenericEntity.
	 */
	private ArrayList iEntities;
	/**
	 * Built as "->" plus the id, then "." and the key when one is given, so id orders with key
	 * amount gives "->orders.amount".
	 */
	private String istrId;
	//
	// null indicates a collection of entities
	//
	private String istrKey;

	public String getId() {
		return istrId;
	}

	static {//read decimal factor
		String lstrFactor = CcProperties.getCcProperty("decimalfactor", "3");
		ciScale = Integer.parseInt(lstrFactor);
	}

	public GenericCollection(String astrId) {
		super();
		init(astrId);
	}

	public GenericCollection(String astrId, String astrKey, int aiType) {
		super();
		init(astrId, astrKey, aiType);
	}

	private void init(String astrId) {
		iEntities = new ArrayList();
		istrId = "->" + astrId;
	}

	/**
	 * Folding the key into the id makes collections over different attributes of the same source
	 * unequal.
	 */
	private void init(String astrId, String astrKey, int aiType) {
		init(astrId);
		istrKey = astrKey;
		StringBuffer lstrbuf = new StringBuffer(istrId);
		lstrbuf.append('.');
		lstrbuf.append(istrKey);
		istrId = lstrbuf.toString();
		iiType = aiType;
	}

	public void addCollection(Collection aCol) {
		iEntities.addAll(aCol);
	}

	/**
	 * Used by Avg aggregate function
	 */
	public BigDecimal avg() {
		return avgBigDecimal();
	}

	/**
	 * Used by Min aggregate function
	 */
	public BigDecimal min() {
		return null;
	}

	/**
	 * Used by Max aggregate function
	 */
	public BigDecimal max() {
		return null;
	}

	/**
	 * Only numeric values count: nulls and non-Number values are skipped and left out of the
	 * count, and non-BigDecimal numbers go through doubleValue. For values 2, null, "x", 4 the
	 * total is 6 over a count of 2, giving 3.
	 */
	private BigDecimal avgBigDecimal() {
		int liCount = 0;
		BigDecimal lTotal = new BigDecimal(0.0);
		Iterator lIt = iEntities.iterator();
		while (lIt.hasNext()) {
			GenericEntity lGE = (GenericEntity) lIt.next();
			BigDecimal lBDVal;
			Object lobjVal = lGE.getAttribute(istrKey);
			if (lobjVal == null) {
				continue;
			} else if (lobjVal instanceof BigDecimal) {
				lBDVal = (BigDecimal) lobjVal;
			} else if (lobjVal instanceof Number) {
				lBDVal = new BigDecimal(((Number) lobjVal).doubleValue());
			} else {
				lBDVal = null;
			}
			if (lBDVal == null) {
				continue;
			}
			liCount++;
			lTotal = lTotal.add(lBDVal);
		}
		// no numeric values: return zero rather than divide by zero
		if (liCount == 0) {
			return lTotal;
		}
		return lTotal.divide(new BigInteger(liCount));
	}

	/**
	 * Counts entities, not non-null values, so it can exceed the count avg divides by.
	 */
	public BigInteger size() {
		return new BigInteger(iEntities.size());
	}

	//sum
	public BigDecimal sum() {
		return sumBigDecimal();
	}

	//exact value summary
	private BigDecimal sumBigDecimal() {
		BigDecimal lSum = new BigDecimal(0.0);
		Iterator lIt = iEntities.iterator();
		while (lIt.hasNext()) {
			GenericEntity lGE = (GenericEntity) lIt.next();
			BigDecimal lBDVal;
			Object lobjVal = lGE.getAttribute(istrKey);
			if (lobjVal == null) {
				continue;
			} else if (lobjVal instanceof BigDecimal) {
				lBDVal = (BigDecimal) lobjVal;
			} else if (lobjVal instanceof Number) {
				lBDVal = new BigDecimal(((Number) lobjVal).doubleValue());
			} else {
				lBDVal = null;
			}
			if (lBDVal == null) {
				continue;
			}
			lSum = lSum.add(lBDVal);
		}
		return lSum;
	}

	/**
	 * Returns null both for an empty list and for a first entity whose attribute is null.
	 */
	public Object first() {
		if (iEntities.isEmpty()) {
			return null;
		}
		GenericEntity lEntity = (GenericEntity) iEntities.get(0);
		if (istrKey == null) {
			return lEntity;
		}
		return lEntity.getAttribute(istrKey);
	}

	public Collection first(BigInteger aBICount) {
		return null;
	}

	public Collection first(Long aLCount) {
		return null;
	}

	public Collection first(int aiCount) {
		return null;
	}

	public Collection last(BigInteger aBICount) {
		return null;
	}

	public Collection last(Long aLCount) {
		return null;
	}

	public Collection last(int aiCount) {
		return null;
	}

	public Object last() {
		if (iEntities.isEmpty()) {
			return null;
		}
		GenericEntity lEntity = (GenericEntity) iEntities
				.get(iEntities.size() - 1);
		if (istrKey == null) {
			return lEntity;
		}
		return lEntity.getAttribute(istrKey);
	}

	/**
	 * Positions are 1-based, so at(1) reads element 0; a position beyond size returns null.
	 */
	public Object at(int aiIdx) {
		if (iEntities.size() < aiIdx) {
			return null;
		}
		GenericEntity lEntity = (GenericEntity) iEntities.get(aiIdx - 1);
		if (istrKey == null) {
			return lEntity;
		}
		return lEntity.getAttribute(istrKey);
	}

	public Object at(BigInteger aBI) {
		return at(aBI.intValue());
	}

	public void sort(String astrSortKey) {
		sort(astrSortKey, false);
	}

	/**
	 * sorts the collection over the specified key, in reverse order if abRev is set
	 * 
	 * @param astrSortKey
	 * @param abRev
	 */
	public void sort(String astrSortKey, boolean abRev) {
		// Arrays.sort on objects is stable, so entities with equal keys keep their relative order.
		Object[] larr = iEntities.toArray();
		// A null key or the literal text "null" falls back to the collection's own key.
		if (astrSortKey == null || astrSortKey.equals("null")) {
			astrSortKey = istrKey;
		}
		Arrays.sort(larr, new GenericEntityComparator(astrSortKey, abRev));
		iEntities = new ArrayList(larr.length);
		for (int i = 0; i < larr.length; i++)
			iEntities.add(larr[i]);
	}

	/**
	 * With a key, the collection counts as empty when no entity holds a non-null value for it,
	 * even if the list has entries; without a key only the list size matters.
	 */
	public Boolean isEmpty() {
		if (istrKey == null) {
			return new Boolean(iEntities.isEmpty());
		}

		Iterator lIt = iEntities.iterator();
		while (lIt.hasNext()) {
			GenericEntity lEntity = (GenericEntity) lIt.next();
			if (lEntity != null && lEntity.getAttribute(istrKey) != null) {
				return Boolean.FALSE;
			}
		}
		return Boolean.TRUE;
	}

	public Boolean notEmpty() {
		return new Boolean(!isEmpty().booleanValue());
	}

	public Iterator iterator() {
		return iEntities.iterator();
	}

	/**
	 * Walks non-null values in list order: leading equal pairs give CNST, the first rise or fall
	 * sets INCR or DECR, later equal pairs keep it and the opposite direction yields NONE. For
	 * 1,1,2,3 the result is INCR, for 3,2,2 DECR, for 1,3,2 NONE; a single value leaves NONE.
	 */
	public String trend() {
		if (istrKey == null)
			return "NONE";

		if (isEmpty())
			return "NONE";

		int liState = NONE;
		Comparable lPrev = null;
		for (Iterator lIt = iterator(); lIt.hasNext();) {
			GenericEntity lEntity = (GenericEntity) lIt.next();
			Object lobjVal = lEntity.getAttribute(istrKey);
			if (lobjVal == null)
				continue;
			// One non-Comparable value makes the whole trend undefined.
			if (!(lobjVal instanceof Comparable))
				return "NONE";
			Comparable lCurrent = (Comparable) lobjVal;
			if (lPrev == null) {
				lPrev = lCurrent;
				continue;
			}

			// A positive result means the previous value is larger, so the sequence falls at this
			// step.
			int liCompare = lPrev.compareTo(lCurrent);
			if (liCompare > 0) {
				switch (liState) {
				case CNST:
				case NONE:
					liState = DECR;
					break;
				case INCR:
					return "NONE";
				}
			} else if (liCompare == 0) {
				if (liState == NONE)
					liState = CNST;
			} else {
				switch (liState) {
				case CNST:
				case NONE:
					liState = INCR;
					break;
				case DECR:
					return "NONE";
				}
			}
			lPrev = lCurrent;
		}
		switch (liState) {
		case CNST:
			return "CNST";
		case INCR:
			return "INCR";
		case DECR:
			return "DECR";
		}
		return "NONE";
	}

	public int hashCode() {
		return istrId.hashCode();
	}

	public boolean equals(Object aobj) {
		if (aobj instanceof GenericCollection) {
			GenericCollection lCol = (GenericCollection) aobj;
			return istrId.equals(lCol.istrId);
		}
		return false;
	}

	/**
	 * With a key, the array holds attribute values, nulls included, at the same positions as their
	 * entities.
	 */
	public Object[] toArray() {
		if (istrKey == null) {
			return iEntities.toArray();
		}
		Object[] larr = new Object[iEntities.size()];
		Iterator lIt = iEntities.iterator();
		for (int i = 0; lIt.hasNext(); i++) {
			GenericEntity lEntity = (GenericEntity) lIt.next();
			larr[i] = lEntity.getAttribute(istrKey);
		}
		return larr;
	}

	/**
	 * Each attribute value must be a BigInteger or null or the cast throws ClassCastException; the
	 * decimal, string and date variants below follow the same rule.
	 */
	public BigInteger[] toIntegerArray() {
		BigInteger[] larr = new BigInteger[iEntities.size()];
		Iterator lIt = iEntities.iterator();
		for (int i = 0; lIt.hasNext(); i++) {
			GenericEntity lEntity = (GenericEntity) lIt.next();
			larr[i] = (BigInteger) lEntity.getAttribute(istrKey);
		}
		return larr;
	}

	public BigDecimal[] toDecimalArray() {
		BigDecimal[] larr = new BigDecimal[iEntities.size()];
		Iterator lIt = iEntities.iterator();
		for (int i = 0; lIt.hasNext(); i++) {
			GenericEntity lEntity = (GenericEntity) lIt.next();
			larr[i] = (BigDecimal) lEntity.getAttribute(istrKey);
		}
		return larr;
	}

	public String[] toStringArray() {
		String[] larr = new String[iEntities.size()];
		Iterator lIt = iEntities.iterator();
		for (int i = 0; lIt.hasNext(); i++) {
			GenericEntity lEntity = (GenericEntity) lIt.next();
			larr[i] = (String) lEntity.getAttribute(istrKey);
		}
		return larr;
	}

	public OclDate[] toDateArray() {
		OclDate[] larr = new OclDate[iEntities.size()];
		Iterator lIt = iEntities.iterator();
		for (int i = 0; lIt.hasNext(); i++) {
			GenericEntity lEntity = (GenericEntity) lIt.next();
			larr[i] = (OclDate) lEntity.getAttribute(istrKey);
		}
		return larr;
	}

	/**
	 * Reversal flips only the comparison of two non-null values, so entities with a null attribute
	 * come first in both directions, non-entities before entities, and non-Comparable values
	 * before Comparable ones.
	 */
	private class GenericEntityComparator implements Comparator {

		private String istrKey;
		private boolean ibRev;
		private Collator iCollator;

		public GenericEntityComparator(String astrKey, boolean abRev) {
			iCollator = Collator.getInstance(Locale.getDefault());
			istrKey = astrKey;
			ibRev = abRev;
		}

		public int compare(Object aobj1, Object aobj2) {
			GenericEntity lGE1;
			if (aobj1 instanceof GenericEntity) {
				lGE1 = (GenericEntity) aobj1;
			} else {
				return -1;
			}

			GenericEntity lGE2;
			if (aobj2 instanceof GenericEntity) {
				lGE2 = (GenericEntity) aobj2;
			} else {
				return 1;
			}

			Object lobj1 = lGE1.getAttribute(istrKey);
			Object lobj2 = lGE2.getAttribute(istrKey);
			if (lobj1 == null) {
				return lobj2 == null ? 0 : -1;
			}

			if (lobj2 == null) {
				return 1;
			}

			//String comparison
			if (lobj1 instanceof String && lobj2 instanceof String) {
				return iCollator.compare(lobj1, lobj2) * (ibRev ? -1 : 1);
			}

			if (lobj1 instanceof Comparable) {
				Comparable lCom1 = (Comparable) lobj1;
				if (lobj2 instanceof Comparable) {
					Comparable lCom2 = (Comparable) lobj2;
					return lCom1.compareTo(lCom2) * (ibRev ? -1 : 1);
				}
				return 1;
			}
			return -1;
		}

	}

	public boolean next() {
		return true;
	}
}
