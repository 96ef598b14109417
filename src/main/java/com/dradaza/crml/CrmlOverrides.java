package com.dradaza.crml;

/**
 * Used to hold the overrides for the rule.
 */
public class CrmlOverrides implements Cloneable {

	/**
	 * The id of this Object.
	 */
	public String istrId;

	/**
	 * The overrides.
	 */
	public CrmlOverride[] iarrOverrides;

	private final String DIGIT_SEPARATOR = "."; 	

	/**
	 * Constructor.
	 * 
	 * @param astrId The id of this object
	 * @param aarrOverrides The overrides
	 */
	public CrmlOverrides(String astrId, CrmlOverride[] aarrOverrides) {
		super();
		this.istrId = astrId;
		this.iarrOverrides = aarrOverrides;
	}

	/**
	 * String representing the override.
	 */
	public String toString() {
		// 0 overrides give "", 1 gives it unwrapped, and 3 give _LCB a , b , c _RCB with single
		// spaces between the items.
		switch (this.iarrOverrides.length) {
		case 0:
			return "";
		case 1:
			return this.iarrOverrides[0].toString();
		default:
			StringBuffer lstrbuf = new StringBuffer(CrmlParserConst._LCB);
			lstrbuf.append(' ');
			lstrbuf.append(this.iarrOverrides[0]);

			for (int i = 1; i < this.iarrOverrides.length; i++) {
				lstrbuf.append(' ');
				lstrbuf.append(",");
				lstrbuf.append(' ');
				lstrbuf.append(this.iarrOverrides[i]);
			}
			lstrbuf.append(' ');
			lstrbuf.append(CrmlParserConst._RCB);
			return lstrbuf.toString();
		}
	}

	/**
	 * Checks to see if this override contains the specified value.

	 * @param astrValue The value to use for comparison.
	 * @return Returns <b>true</b> if this override contains the value otherwise false.
	 */
	public boolean contains(String astrValue) {
		
		if (astrValue == null || astrValue.length() == 0)
			return false;
		
		// Only the argument is trimmed; each override is compared through toString, so a set rule
		// override is matched instead of the plain one.
		astrValue = astrValue.trim();
			
		CrmlOverride item = null;
		for (int i = 0; i < this.iarrOverrides.length; i++) {
			item = this.iarrOverrides[i];
			if ( item != null && item.toString().equals(astrValue) )  return true;
		}
		
		return false;
	}	

	/**
	 * Clones the overrides only.
	 * 
	 * @return Object
	 */
	public Object clone() {
		// A null array clones to an empty one. Either way the id gets "_cloned" and each clone
		// loses its rule override.
		if (this.iarrOverrides == null) {
			return new CrmlOverrides(this.istrId + "_cloned",
					new CrmlOverride[0]);
		}
    	
		CrmlOverride[] lNewOverrides = new CrmlOverride[this.iarrOverrides.length];
		for (int i = 0; i < lNewOverrides.length; i++) {
			lNewOverrides[i] = (CrmlOverride) this.iarrOverrides[i].clone();
		}
		return new CrmlOverrides(this.istrId + "_cloned",
				lNewOverrides);
	}

    /**
     * Method to get the count of the overrides.
	 *
	 * @return int
     */
	public int getOverrideCount() {
		if (this.iarrOverrides == null)   return 0;
		return this.iarrOverrides.length;
	}
}
