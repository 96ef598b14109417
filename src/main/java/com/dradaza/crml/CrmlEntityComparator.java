/*
 * Orders CRML entities by their full string, blank-padded to a common length, then by their short
 * string appended after it; if either argument is not an entity, the result is 0.
 */
package com.dradaza.crml;

import java.util.Comparator;

public class CrmlEntityComparator  
  implements Comparator
{

  public int compare(Object aobj1, Object aobj2)
  {
    if ((aobj1 instanceof ICrmlEntity) == false)
      return 0;
    ICrmlEntity lEntity1 = (ICrmlEntity)aobj1;
    
    if ((aobj2 instanceof ICrmlEntity) == false)
      return 0;
    ICrmlEntity lEntity2 = (ICrmlEntity)aobj2;
    
    // Pad the shorter full string with blanks so both have equal length
    int liDiff;
    StringBuffer lstr1 = new StringBuffer(lEntity1.toFullString());
    StringBuffer lstr2 = new StringBuffer(lEntity2.toFullString());
    // Example: full strings of lengths 5 and 3 give liDiff 2, so two blanks go on the second; a
    // negative liDiff pads the first instead.
    if ((liDiff = lstr1.length() - lstr2.length()) > 0)
    {
      for (int i = 0; i < liDiff; i++)
        lstr2.append(' ');
    }
    else
    {
      for (int i = 0; i > liDiff; i--)
        lstr1.append(' ');
    }

    // Compare the values
    lstr1.append(lEntity1.toString());
    lstr2.append(lEntity2.toString());
    return lstr1.toString().compareTo(lstr2.toString());
  }
}
