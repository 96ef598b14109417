/*
 * Pairs a JDOM Element with one upper-cased sort key, so that elements can be ordered using the
 * default locale's collation. Equality and hash code depend only on the key. compareTo collates
 * the keys of both objects, and the element is carried along for retrieval after sorting.
 */
package com.dradaza.util;

import java.text.Collator;
import java.util.Locale;

import org.jdom.Element;

public class SortableElement implements Comparable
{
//***********************************************************************************************************************

    private Collator iCollator = Collator.getInstance(Locale.getDefault());
    private String istrSortKey;
    private Element iElement;    

//***********************************************************************************************************************

    public SortableElement(String astrSortKey, Element aElement)
    {
        // A null key throws NullPointerException; upper-casing uses the default locale, so the
        // sort ignores case.
        istrSortKey = astrSortKey.toUpperCase();
        iElement = aElement;
    }

//***********************************************************************************************************************

    public String getSortKey()
    {
        return istrSortKey;
    }

    public Element getElement()
    {
        return iElement;
    }

//***********************************************************************************************************************

    public boolean equals(Object aobj)
    {
        // Only the upper-cased keys are compared, so two wrappers around different elements with
        // the keys "a" and "A" are equal.
        if (aobj instanceof SortableElement) {
            SortableElement lSortableElement = (SortableElement)aobj;
            if (lSortableElement.getSortKey().equals(istrSortKey))
                return (true);
            else
                return (false);
        }
        return (false);
    }

//***********************************************************************************************************************

    public int hashCode()
    {
        return istrSortKey.hashCode();
    }
    
//***********************************************************************************************************************

    public String toString()
    {
        return istrSortKey + " " + iElement;
    }

//***********************************************************************************************************************

    public int compareTo(Object aobj)
    {
        // Any argument of another type throws ClassCastException.
        SortableElement lSortableElement = (SortableElement)aobj;
        // Negative, zero or positive as this key collates before, together with, or after the
        // other key.
        int lastCmp = iCollator.compare(istrSortKey, lSortableElement.getSortKey());
        return (lastCmp);
    }

//***********************************************************************************************************************

}
