/*
 * Pairs a string to be shown with a separate upper-cased sort key, so that values can be ordered
 * using the default locale's collation while keeping their own case. Equality and hash code depend
 * only on the key, and compareTo collates the keys.
 */
package com.dradaza.util;

import java.text.Collator;
import java.util.Locale;

public class SortableString implements Comparable
{
//***********************************************************************************************************************

    private Collator iCollator = Collator.getInstance(Locale.getDefault());
    private String istrSortKey;
    private String istrString;    

//***********************************************************************************************************************

    public SortableString(String astrSortKey, String astrString)
    {
        // Only the key is upper-cased; the carried string keeps its case as given and is returned
        // unchanged by getString.
        istrSortKey = astrSortKey.toUpperCase();
        istrString = astrString;
    }

//***********************************************************************************************************************

    public String getSortKey()
    {
        return istrSortKey;
    }

    public String getString()
    {
        return istrString;
    }

//***********************************************************************************************************************

    public boolean equals(Object aobj)
    {
        // Carried strings are not compared, so two objects with keys "x" and "X" are equal even
        // when their strings differ.
        if (aobj instanceof SortableString) {
            SortableString lSortableString = (SortableString)aobj;
            if (lSortableString.getSortKey().equals(istrSortKey))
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
        return istrSortKey + " " + istrString;
    }

//***********************************************************************************************************************

    public int compareTo(Object aobj)
    {
        // Any argument of another type throws ClassCastException.
        SortableString lSortableString = (SortableString)aobj;
        // Negative, zero or positive as this key collates before, together with, or after the
        // other key.
        int lastCmp = iCollator.compare(istrSortKey, lSortableString.getSortKey());
        return (lastCmp);
    }

//***********************************************************************************************************************

}
