package com.dradaza.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * class representing a Comparator for keys comparison
 *
 */

public class JavaBeanKeyComparator implements Comparator
{
   private String istrKey;
   private boolean ibRev;
   private Collator iCollator;

   /**
	* constructor
	*/
	public JavaBeanKeyComparator(String astrKey, boolean abRev)
	{
		// Strings are ordered by the default-locale Collator, not by their char values.
		iCollator = Collator.getInstance(Locale.getDefault());

		istrKey = astrKey;
		ibRev = abRev;
	}

	/**
	 *
	 * @name        compare
	 * @param       aobj1 - first <code>Object</code>
	 * @param       aobj2 - second <code>Object</code>
	 *
	 * @return      an <code>int</code> representing the comparison of two <code>Object</code>s
	 *
	 **/
	public int compare(Object aobj1, Object aobj2)
	{
		// A null value on the first object returns -1 unless the second value is also null, in
		// which case the two are equal. ibRev flips only the Collator and compareTo results, never the null
		// or non-Comparable cases.
		Object lobj1 = JavaBeanUtil.getAttr(aobj1, istrKey);
		if (lobj1 == null)
			return (JavaBeanUtil.getAttr(aobj2, istrKey) == null) ? 0 : -1;

		Object lobj2 = JavaBeanUtil.getAttr(aobj2, istrKey);
		if (lobj2 == null)
			return 1;

		if ((lobj1 instanceof String) && (lobj2 instanceof String))
			return iCollator.compare(lobj1, lobj2) * (ibRev ? -1 : 1);
		else if (lobj1 instanceof Comparable)
		{
			Comparable lCom1 = (Comparable) lobj1;
			if (lobj2 instanceof Comparable)
			{
				Comparable lCom2 = (Comparable) lobj2;
				return lCom1.compareTo(lCom2) * (ibRev ? -1 : 1);
			}
			else
				return 1;
		}
		else
			return -1;
	}

}
