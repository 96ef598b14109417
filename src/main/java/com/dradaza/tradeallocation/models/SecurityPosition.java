/*
 * Holds one position's quantity, market value and the ids of its account and security. It also
 * holds optional links to Account and Security objects and a map of extra named values.
 * populateAttributesFromXml reads these fields from the child elements of a JDOM element.
 * convertObjectToFlatXML writes them back as one element: attributes become child elements, and
 * links become href references built from each linked object's id string. Only names already
 * placed in the extra-value map through getEAHash are read from XML, while every entry in the map
 * is written out.
 */
package com.dradaza.tradeallocation.models;

import com.dradaza.tradeallocation.TradeAllocationUtilities;

/**
 * This class stores security position information that is required to perform allocations
 */
public class SecurityPosition implements ITradeAllocationModels, java.io.Serializable {
    /**
     * Used as the element name and as the start of the id string; with its first letter lowered it
     * is also the role tag name.
     */
    private static final String _strEntityName = "SecurityPosition";
    private java.lang.Integer id;
    private java.lang.Integer quantity;
    private java.lang.Integer accountId;
    private java.lang.Integer securityId;
    private java.math.BigDecimal dMarketValue;
	
	private String ccId;
	
    /**
     * Optional link, not kept in step with accountId by any code here; getAssociationXml writes it
     * only when it is set and its id is non-null.
     */
    private Account account = null;

    /**
     * Optional link, not kept in step with securityId by any code here; it is written as an href
     * reference only when it is set and its id is non-null.
     */
    private Security security = null;
    
	/**
	 * Keys are element names. populateAttributesFromXml only fills keys that are already present,
	 * so callers must seed the names through getEAHash before parsing.
	 */
	private java.util.HashMap ihashEAs = new java.util.HashMap();
    
    public String getEntityName() {
        return _strEntityName;
    }

    /**
     * Constructor
     */
	public SecurityPosition() {
    }
    
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
    
    public java.lang.Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(java.lang.Integer quantity) {
        this.quantity = quantity;
    }
    
    public java.lang.Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(java.lang.Integer accountId) {
        this.accountId = accountId;
    }
    
    public java.lang.Integer getSecurityId() {
        return securityId;
    }

    public void setSecurityId(java.lang.Integer securityId) {
        this.securityId = securityId;
    }
    
    public java.math.BigDecimal getDMarketValue() {
        return dMarketValue;
    }

    public void setDMarketValue(java.math.BigDecimal dMarketValue) {
        this.dMarketValue = dMarketValue;
    }
    
	public String getCcId() {
		return ccId;
	}

	public void setCcId(String astrCcId) {
		ccId = astrCcId;
	}

    /*
     * Set a model object that this object has a one-to-one relationship with
     * (meaning this object might be related to only one instance of the other
     * object).
     */
    public void setAccount(Account aAccount) {
		account = aAccount;
	}

	/**
	 * The getter for account.
	 */
	public Account getAccount() {
		return account;
	}
    
    /*
     * Set a model object that this object has a one-to-one relationship with
     * (meaning this object might be related to only one instance of the other
     * object).
     */
    public void setSecurity(Security aSecurity) {
		security = aSecurity;
	}

	/**
	 * The getter for security.
	 */
	public Security getSecurity() {
		return security;
	}

    /**
     * Returns the field itself, so entries the caller puts here shape both parsing and output.
     */
    public java.util.HashMap getEAHash() {
    	return ihashEAs;
    }
	
    /**
     * populateAttributesFromXml
     */
    public void populateAttributesFromXml(org.jdom.Element aEle) {
        // Each field is set only when its child element exists in the parent's namespace and has
        // non-blank trimmed text; otherwise the current value is kept. For example, <quantity> 250
        // </quantity> sets quantity to 250, while <quantity/> leaves it unchanged. Text that is
        // not a number makes the Integer or BigDecimal constructor throw NumberFormatException,
        // and fields parsed before that point stay changed.
        org.jdom.Element lEleCurrent = null;

		lEleCurrent = aEle.getChild("id", aEle.getNamespace());
		if (lEleCurrent != null) {
			if (lEleCurrent.getTextTrim() != null) {
				if (lEleCurrent.getTextTrim().length() > 0) {
					id = new java.lang.Integer(lEleCurrent.getTextTrim());
				}
			}
		}

		lEleCurrent = aEle.getChild("quantity", aEle.getNamespace());
		if (lEleCurrent != null) {
			if (lEleCurrent.getTextTrim() != null) {
				if (lEleCurrent.getTextTrim().length() > 0) {
					quantity = new java.lang.Integer(lEleCurrent.getTextTrim());
				}
			}
		}

		lEleCurrent = aEle.getChild("accountId", aEle.getNamespace());
		if (lEleCurrent != null) {
			if (lEleCurrent.getTextTrim() != null) {
				if (lEleCurrent.getTextTrim().length() > 0) {
					accountId = new java.lang.Integer(lEleCurrent.getTextTrim());
				}
			}
		}

		lEleCurrent = aEle.getChild("securityId", aEle.getNamespace());
		if (lEleCurrent != null) {
			if (lEleCurrent.getTextTrim() != null) {
				if (lEleCurrent.getTextTrim().length() > 0) {
					securityId = new java.lang.Integer(lEleCurrent.getTextTrim());
				}
			}
		}

		lEleCurrent = aEle.getChild("dMarketValue", aEle.getNamespace());
		if (lEleCurrent != null) {
			if (lEleCurrent.getTextTrim() != null) {
				if (lEleCurrent.getTextTrim().length() > 0) {
					dMarketValue = new java.math.BigDecimal(lEleCurrent.getTextTrim());
				}
			}
		}

        // Get all of the elements that are equivalent to EAs.
        java.util.Set lKeySet = ihashEAs.keySet();
        // Replacing the value of an existing key does not change the HashMap's structure, so the
        // put inside this key iteration raises no ConcurrentModificationException. New names are
        // never added here, and a name with no matching child keeps its old value.
        java.util.Iterator litKeys = lKeySet.iterator();
	    String lstrName = "";
	    while (litKeys.hasNext()) {
	        lstrName = (String)litKeys.next();
            lEleCurrent = aEle.getChild(lstrName, aEle.getNamespace());
            if (lEleCurrent != null) {
                ihashEAs.put(lstrName, lEleCurrent.getTextTrim());
            }
	    }		

    }
    
    /**
     * getAttributesXml
     * 
     * This method returns the state of this class as an xml string of it's 
     * attributes. Each attribute will be prepended with a tabbing string tabs
     * times. The String value will be null filtered before added to the string
     * buffer.
     */
    public String getAttributesXml(int aiTabs) {
    	// The fixed fields are written in this set order; ccId and the two links are not included
    	// here.
    	StringBuffer lSB = new StringBuffer();
    	lSB.append(TradeAllocationUtilities.checkForNullValue("id",id,aiTabs));
    	lSB.append(TradeAllocationUtilities.checkForNullValue("quantity",quantity,aiTabs));
    	lSB.append(TradeAllocationUtilities.checkForNullValue("accountId",accountId,aiTabs));
    	lSB.append(TradeAllocationUtilities.checkForNullValue("securityId",securityId,aiTabs));
    	lSB.append(TradeAllocationUtilities.checkForNullValue("dMarketValue",dMarketValue,aiTabs));
        // Get all of the ihashEAs.
        java.util.Set lKeySet = ihashEAs.keySet();
        // HashMap iteration order is unspecified, so the extra values follow the fixed fields in
        // no guaranteed order.
        java.util.Iterator litKeys = lKeySet.iterator();
	    String lstrName = "";
	    while (litKeys.hasNext()) {
	        lstrName = (String)litKeys.next();
			lSB.append(TradeAllocationUtilities.checkForNullValue(
				lstrName,
				ihashEAs.get(lstrName), aiTabs));
	    }
    	return lSB.toString();
    }

    /**
     * this method returns the associations for this model object in the form of
     * an xml string.
     */
    public String getAssociationXml(int aiTabs) {
	    // Links are written as href references rather than nested elements, which keeps the output
	    // flat; a link whose object or id is null is skipped.
	    StringBuffer lSB = new StringBuffer();
        Account lAcc = getAccount();
        if (lAcc != null) {
    		Integer liId = lAcc.getId();
				if (liId != null) {
    			lSB.append(TradeAllocationUtilities.getTabs(aiTabs)+lAcc.getRoleHrefTag());
    		}
		}
        Security lSec = getSecurity();
        if (lSec != null) {
    		Integer liId = lSec.getId();
				if (liId != null) {
    			lSB.append(TradeAllocationUtilities.getTabs(aiTabs)+lSec.getRoleHrefTag());
    		}
		}
        return lSB.toString();
    }

    public String convertObjectToFlatXML(int aiTabs) {
    	String lstrTemp = "";
    	// With id 42, the opening line is <SecurityPosition id='SecurityPosition_id_42'> at depth
    	// aiTabs. Attributes and links use aiTabs+1, and the matching closing tag returns to
    	// aiTabs.
    	lstrTemp += TradeAllocationUtilities.getTabs(aiTabs)+getMainIdTag();
    	lstrTemp += getAttributesXml(aiTabs+1);
    	lstrTemp += getAssociationXml(aiTabs+1);
    	lstrTemp += (TradeAllocationUtilities.getTabs(aiTabs)+"</"+_strEntityName+">\n");
    	return lstrTemp;
    }

    public String getMainIdTag() {
    	return "<"+_strEntityName+" id='"+getIdString()+"'>\n";
    }
    
    public String getRoleIdTag() {
    	StringBuffer lSB = new StringBuffer(_strEntityName);
    	// Lowers only the first character, so the role tag name is securityPosition.
    	lSB.setCharAt(0,Character.toLowerCase(_strEntityName.charAt(0)));
    	return "<"+lSB.toString()+" id='"+getIdString()+"'>\n";
    }

    public String getRoleHrefTag() {
    	StringBuffer lSB = new StringBuffer(_strEntityName);
    	lSB.setCharAt(0,Character.toLowerCase(_strEntityName.charAt(0)));
    	// With id 42 this gives <securityPosition href='#SecurityPosition_id_42'/>, whose # target
    	// matches the id written by getMainIdTag.
    	return "<"+lSB.toString()+" href='#"+getIdString()+"'/>\n";
    }

    public String getIdString() {
    	// With a null id this yields SecurityPosition_id_null, because string concatenation prints
    	// null as text.
    	return _strEntityName+"_id_"+id;
    }
    
    public String toString() {
    	return printState();
    }
    
    public String printState() {
    	String lstrTemp = "";
		lstrTemp += "\n";
    	lstrTemp += _strEntityName+"-----------------";
		lstrTemp += "\n";
    	lstrTemp += "ccId=";
    	lstrTemp += ccId;
    	lstrTemp += "\n";
    	lstrTemp += "id=";
    	lstrTemp += id;
    	lstrTemp += "\n";
    	lstrTemp += "quantity=";
    	lstrTemp += quantity;
    	lstrTemp += "\n";
    	lstrTemp += "accountId=";
    	lstrTemp += accountId;
    	lstrTemp += "\n";
    	lstrTemp += "securityId=";
    	lstrTemp += securityId;
    	lstrTemp += "\n";
    	lstrTemp += "dMarketValue=";
    	lstrTemp += dMarketValue;
    	lstrTemp += "\n";

		// Linked objects are printed through their own toString, so this output also contains
		// whatever they print.
		if (account != null) {
        	lstrTemp += "account=";
        	lstrTemp += account.toString();
        	lstrTemp += "\n";
		} else {
        	lstrTemp += "account=null\n";
		}

		if (security != null) {
        	lstrTemp += "security=";
        	lstrTemp += security.toString();
        	lstrTemp += "\n";
		} else {
        	lstrTemp += "security=null\n";
		}

  		return lstrTemp;
    }


}
