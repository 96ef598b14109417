/*
 * Wraps a JDOM Element with four upper-cased string keys, so that a collection of them sorts by
 * the first key, then the second, third and fourth, using the default locale's collation. The
 * constructor upper-cases each key once. Equality and hashing use the exact key strings and ignore
 * the element, while compareTo compares the keys with the collator.
 */
package com.dradaza.util;

import java.text.Collator;
import java.util.Locale;

import org.jdom.Element;

public class SortableAssocElement implements Comparable
{
//***********************************************************************************************************************

    private Collator iCollator = Collator.getInstance(Locale.getDefault());
    /**
     * Keys are stored upper-cased, so sorting and equality ignore letter case.
     */
    private String istrSortKey1;
    private String istrSortKey2;
    private String istrSortKey3;
    private String istrSortKey4;
    private Element iElement;    

//***********************************************************************************************************************

    public SortableAssocElement(String astrSortKey1,
                                String astrSortKey2,
                                String astrSortKey3,
                                String astrSortKey4,
                                Element aElement)
    {
        // A null key throws NullPointerException here; toUpperCase applies the default locale's
        // case rules.
        istrSortKey1 = astrSortKey1.toUpperCase();
        istrSortKey2 = astrSortKey2.toUpperCase();
        istrSortKey3 = astrSortKey3.toUpperCase();
        istrSortKey4 = astrSortKey4.toUpperCase();
        iElement = aElement;
    }

//***********************************************************************************************************************

    public String getSortKey1()
    {
        return istrSortKey1;
    }

    public String getSortKey2()
    {
        return istrSortKey2;
    }

    public String getSortKey3()
    {
        return istrSortKey3;
    }

    public String getSortKey4()
    {
        return istrSortKey4;
    }

    public Element getElement()
    {
        return iElement;
    }

//***********************************************************************************************************************

    public boolean equals(Object aobj)
    {
        // Two wrappers are equal when all four upper-cased keys match exactly. The elements are
        // not compared, so keys "abc" and "ABC" with different elements still count as equal.
        if (aobj instanceof SortableAssocElement) {
            SortableAssocElement lSortableAssocElement = (SortableAssocElement)aobj;
            if (lSortableAssocElement.getSortKey1().equals(istrSortKey1) &&
                lSortableAssocElement.getSortKey2().equals(istrSortKey2) &&
                lSortableAssocElement.getSortKey3().equals(istrSortKey3) &&
                lSortableAssocElement.getSortKey4().equals(istrSortKey4))

                return (true);
            else
                return (false);
        }
        return (false);
    }

//***********************************************************************************************************************

    public int hashCode()
    {
        // Only the first key is weighted by 31; the other three are summed. Equal objects still
        // get equal hashes, because equals requires every key to match.
        return 31*istrSortKey1.hashCode() + istrSortKey2.hashCode() + istrSortKey3.hashCode() + 
        	   istrSortKey4.hashCode();
    }
    
//***********************************************************************************************************************

    public String toString()
    {
        return istrSortKey1 + " " + istrSortKey2 + " " + istrSortKey3 + " " + istrSortKey4 + " " + iElement;
    }

//***********************************************************************************************************************

    public int compareTo(Object aobj)
    {
        // Any argument that is not a SortableAssocElement throws ClassCastException. The keys are
        // compared in order, and the first non-zero collator result decides. For example,
        // ("B","A") sorts after ("A","Z") on the first key alone.
        SortableAssocElement lSortableAssocElement = (SortableAssocElement)aobj;
        int liCompare1 = iCollator.compare(istrSortKey1, lSortableAssocElement.getSortKey1());
        if (liCompare1!=0) return (liCompare1);
        
        int liCompare2 = iCollator.compare(istrSortKey2, lSortableAssocElement.getSortKey2());
        if (liCompare2!=0) return (liCompare2);
        
        int liCompare3 = iCollator.compare(istrSortKey3, lSortableAssocElement.getSortKey3());
        if (liCompare3!=0) return (liCompare3);
        
        int liCompare4 = iCollator.compare(istrSortKey4, lSortableAssocElement.getSortKey4());
        // When the first three keys collate equal, the fourth key decides, and zero means the two
        // sort together.
        return (liCompare4);
    }

//***********************************************************************************************************************

}
