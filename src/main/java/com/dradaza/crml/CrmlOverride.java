package com.dradaza.crml;

/**
 * <p/>
 * Used to hold an override for the rule.
 * <p/>
 */
public class CrmlOverride implements Cloneable {

	//
	// Private Member Variables
	//

	/**
	 * The override.
	 */
	private String istrOverride;

	/**
	 * The rule override information.
	 */
	private String istrRuleOverride;


	/**
	 * Constructor.
	 * <p/>
	 * @param astrOverride String
	 */
	public CrmlOverride(String astrOverride) {
		super();
		this.istrOverride = astrOverride;
	}

	/**
	 * String representing the override.
	 * <p/>
	 * @return String
	 */
	public String toString() {
		// A rule override, once set, takes precedence over the plain override.
		if ( this.istrRuleOverride != null )  return this.istrRuleOverride;
		return this.istrOverride;
	}

	/**
	 * Clones the override only.
	 * <p/>
	 * @return Object
	 */
	public Object clone() {
    	// Only the plain override is copied; the rule override is dropped.
    	return new CrmlOverride(this.istrOverride);
	}

	/**
	 * Getter.
	 * <p/>
	 * @return String
	 */
	public String getOverride() {
		return this.istrOverride;
	}	

	/**
	 * Setter.
	 * <p/>
	 * @param astrRO String
	 */
	public void setRuleOverride(String astrRO) {
		this.istrRuleOverride = astrRO;
	}

	/**
	 * Getter.
	 * <p/>
	 * @return String
	 */
	public String getRuleOverride() {
		return this.istrRuleOverride;
	}
	
}
