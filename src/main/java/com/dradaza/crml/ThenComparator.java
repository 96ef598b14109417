/*
 * Orders objects so that CrmlThen instances sort by the natural string order of their istrId and
 * come before any other object, while two non-CrmlThen objects compare as equal.
 */
package com.dradaza.crml;

import java.util.Comparator;

/**
 * This class contains ThenComparator.
 */
 
public class ThenComparator implements Comparator
{

	/** Constructor for ThenComparator */
	public ThenComparator()
	{
		super();
	}

	/**
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object o1, Object o2)
	{
		int result = 0;
      if(o1 instanceof CrmlThen)
      {
	      CrmlThen l1Then = (CrmlThen)o1;
	      if(o2 instanceof CrmlThen)
	      {
		      CrmlThen l2Then = (CrmlThen)o2;
		      result = l1Then.istrId.compareTo(l2Then.istrId);
	      }
	      else
	      {
		      result = -1;
	      }
      }
      else
      {
	      // With a non-CrmlThen on the left, 1 places it after a CrmlThen and 0 leaves two others
	      // tied.
	      result = (o2 instanceof CrmlThen) ? 1 : 0;
      }
      return result;
	}

}
