package com.dradaza.crml;

import com.dradaza.util.optimizer.OptimizerUtil;

import java.util.Set;

public class CrmlUtil 
{
	private static final String NOT_POSTFIX = "_not";
	
	/**
	 * A null subset returns the full set unchanged. When abConvertNotPrefix is set, the subset
	 * values are kept and only the NOT prefix is flipped; the full set may then be null. Otherwise
	 * the result holds the full-set values missing from the subset and keeps the subset's prefix.
	 * For example, full {a,b,c} and subset {a} give {b,c}.
	 */
	public static CrmlValues getConverseCrmlValues(CrmlValues aFullSetValue, 
												   CrmlValues aSubSet, 
												   boolean abConvertNotPrefix)
	{
		if ((aSubSet == null) && (aFullSetValue == null))
        	throw new IllegalArgumentException("Both sets can not be null at the same time");
        
        if(aSubSet == null)
        {
        	return aFullSetValue;
        }
        
        // The id always toggles its "_not" suffix, so the converse is told apart from its source.
        String lstrId = convertId(aSubSet.istrId);
        
        if(abConvertNotPrefix)
        {
        	CrmlValues lConverseObject = null;
        	
        	if(!aSubSet.hasPrefixNot())
        	{
        		// negate the sub set values
        		lConverseObject = new CrmlValues(lstrId, aSubSet.iarrValues, CrmlParserConst._NOT);
        	}
        	else
        		lConverseObject = new CrmlValues(lstrId, aSubSet.iarrValues);
        		
        	return lConverseObject;
        }
        else
        {        	
        	if(aFullSetValue == null)
            	return null;
            	
           // we need to remove the leading "not" from the value set before
           // trying to compare. The full set value may have a _not value that
           // must be handled just like a regular value!
           String lstrStringToCompare = aSubSet.toString();
           if(lstrStringToCompare.startsWith(CrmlParserConst._NOT))
              lstrStringToCompare = lstrStringToCompare.substring(CrmlParserConst._NOT.length()).trim();
			
       		// compare value sets with the subset as the first argument
           	if(!OptimizerUtil.isSubset(lstrStringToCompare, 
                                      aFullSetValue.toString(), 
                                       null))
           	{
           		return null;
           	}
           	else
           	{
           		// check if the arrays have the same number of elements. If they do,
           		// then the reverse is null since there are no elements needed to turn
           		// into the reverse - this implies that the old valueset was a true
           		// reverse.
           		int liSize = aFullSetValue.iarrValues.length - aSubSet.iarrValues.length;
           		if(liSize == 0)
           			return null;
            	
                // otherwise check just what needs to be converted
                CrmlValue larrValue[] = new CrmlValue[liSize];
                
                Set lsetVals = aSubSet.getValueSet();
                int j=0;
                for(int i=0;i<aFullSetValue.iarrValues.length;i++)
                {                	
                	// Values are matched by their string form.
                	if(!lsetVals.contains(aFullSetValue.iarrValues[i].toString()))
                		larrValue[j++]=aFullSetValue.iarrValues[i];
                }
                
                CrmlValues lConverseObject = null;
                              
                if(aSubSet.hasPrefixNot())
                	lConverseObject = new CrmlValues(lstrId, larrValue, CrmlParserConst._NOT);
        		else
        			lConverseObject = new CrmlValues(lstrId, larrValue);
                
                return lConverseObject;
           	}
        }
	}
	
	/**
	 * 'aSubSet' must be the shorter value set and 'aFullSetValue' must be the larger 
	 * value set. 
	 * 
	 */
	public static CrmlValues getStardardValueSet(CrmlValues aFullSetValue, 
												 CrmlValues aSubSet)
	{
		// Both arguments must be non-null. A NOT-prefixed subset is rewritten as its plain
		// complement. For example, full {a,b,c} and "not {a}" give {b,c}, with the id's suffix
		// toggled.
		if ((aSubSet == null) || (aFullSetValue == null))
        	throw new IllegalArgumentException("Both sets can not be null at the same time");
        
		if(!aSubSet.hasPrefixNot())
		{
			// the value set is already standard!
			return aSubSet;
		}
		else
		{
 			// the value set has the "NOT" prefix, so we do our conversion...
			String lstrId = convertId(aSubSet.istrId);
			
			// we need to remove the leading "not" from the value set before
           	// trying to compare
           	String lstrStringToCompare = aSubSet.toString();
           	if(lstrStringToCompare.startsWith(CrmlParserConst._NOT))
              lstrStringToCompare = lstrStringToCompare.substring(CrmlParserConst._NOT.length()).trim();
           
           // compare value sets with the subset as the first argument
           if(!OptimizerUtil.isSubset(lstrStringToCompare, 
                                      aFullSetValue.toString(), 
                                       null))
           {
           		throw new IllegalArgumentException("CrmlUtil#getStardardValueSet(...): This is not subset " + lstrStringToCompare);
           }
           else
           {
           		// subtract the sub set values from the full set values and
           		// build the standard value set from the remaining values
           		int liSize = aFullSetValue.iarrValues.length - aSubSet.iarrValues.length;
           		CrmlValue larrValue[] = new CrmlValue[liSize];
                
                Set lsetVals = aSubSet.getValueSet();
                int j=0;
                for(int i=0;i<aFullSetValue.iarrValues.length;i++)
                {
                	if(!lsetVals.contains(aFullSetValue.iarrValues[i].toString()))
                		larrValue[j++]=aFullSetValue.iarrValues[i];
                }
                
                CrmlValues lConverseObject = new CrmlValues(lstrId, larrValue);
				return lConverseObject;
           }
		}
	}
	
	/**
	 * Toggles a trailing "_not": "R1_not" becomes "R1" and "R1" becomes "R1_not". A "_not" that is
	 * not at the end stays put, so "a_not_x" becomes "a_not_x_not".
	 */
	private static String convertId(String astrId)
    {
    	if(astrId == null)
    		throw new NullPointerException("Unable to process NULL ID in the method CrmlUtil#convertId()");
    		
    	String lstrId = astrId;
    		
    	int liIdx = lstrId.lastIndexOf(NOT_POSTFIX);
    		
    	if((liIdx != -1) && (liIdx == (lstrId.length() - NOT_POSTFIX.length())))
    		lstrId = lstrId.substring(0, liIdx);
    	else
    		lstrId = lstrId + NOT_POSTFIX;
    		
    	return lstrId;
    }
}
