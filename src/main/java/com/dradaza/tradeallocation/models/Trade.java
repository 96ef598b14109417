/*
 * Holds a trade's price, quantity, accrued interest and market value before the trade. It also
 * holds a link to a Security, a collection of Transaction objects and a map of extra named values.
 * addTransaction and removeTransaction keep the collection in step with each transaction's
 * back-reference to this trade. populateAttributesFromXml reads the numeric fields from the child
 * elements of a JDOM element, and convertObjectToFlatXML writes them back with href references to
 * each transaction and to the security. Only names already seeded into the extra-value map through
 * getEAHash are read from XML, while every entry is written.
 */
package com.dradaza.tradeallocation.models;

import com.dradaza.tradeallocation.TradeAllocationUtilities;

/**
 * This class represents the trade information needed to perform allocations
 */
public class Trade implements ITradeAllocationModels, java.io.Serializable {
    /**
     * Used as the element name and the id-string prefix; lowered to trade, it is the role tag
     * name.
     */
    private static final String _strEntityName = "Trade";
    private java.math.BigDecimal price;
    private java.math.BigDecimal quantity;
    private java.math.BigDecimal dAccruedInterest;
    private java.math.BigDecimal dMarketValueBeforeTrade;
    private java.lang.Integer id;
	
	private String ccId;
	
    /**
     * Starts as an empty Vector. setTransaction can replace it with any collection, including
     * null, so the list methods create a new Vector when they find null.
     */
    private java.util.Collection transaction = new java.util.Vector();
    private Security security = null;
	/**
	 * Keys are element names. Parsing only fills keys already present, so callers must seed them
	 * through getEAHash first.
	 */
	private java.util.HashMap ihashEAs = new java.util.HashMap();
    
    public String getEntityName() {
        return _strEntityName;
    }

    /**
     * Constructor
     */
	public Trade() {
    }
    
    public java.math.BigDecimal getPrice() {
        return price;
    }

    public void setPrice(java.math.BigDecimal price) {
        this.price = price;
    }
    
    public java.math.BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(java.math.BigDecimal quantity) {
        this.quantity = quantity;
    }
    
    public java.math.BigDecimal getDAccruedInterest() {
        return dAccruedInterest;
    }

    public void setDAccruedInterest(java.math.BigDecimal dAccruedInterest) {
        this.dAccruedInterest = dAccruedInterest;
    }
    
    public java.math.BigDecimal getDMarketValueBeforeTrade() {
        return dMarketValueBeforeTrade;
    }

    public void setDMarketValueBeforeTrade(java.math.BigDecimal dMarketValueBeforeTrade) {
        this.dMarketValueBeforeTrade = dMarketValueBeforeTrade;
    }
    
    public java.lang.Integer getId() {
        return id;
    }

    public void setId(java.lang.Integer id) {
        this.id = id;
    }
    
	public String getCcId() {
		return ccId;
	}

	public void setCcId(String astrCcId) {
		ccId = astrCcId;
	}

    /*
     * Sets the children part of a one to many association for this object.
     * Multiple instances of the related object can be related to this object.
     */
    public void setTransaction(java.util.Collection acollTransactionList) {
		// Stores the caller's collection itself, so later adds and removes act on it; no
		// back-references are set on its elements.
		this.transaction = acollTransactionList;
    }
	
	/**
	 * Returns the live collection rather than a copy.
	 */
	public java.util.Collection getTransaction() {
		return transaction;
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
    
    public java.util.HashMap getEAHash() {
    	return ihashEAs;
    }
    
	public void clearTransactionList() {
		// Empties the collection but leaves each transaction's back-reference to this trade
		// untouched, unlike removeTransaction.
		if (transaction == null) {
			this.transaction = new java.util.Vector();
		}
		transaction.clear();
	}
    
	public void addTransaction(Transaction aTransaction) {
		if (this.transaction == null) {
			this.transaction = new java.util.Vector();
		}
		// The null argument is checked after the null-collection check, so the collection exists
		// on return even when the call does nothing else.
		if (aTransaction == null) {
			return;
		}
	    // Vector.contains compares with equals, so adding an equal transaction twice keeps only
	    // one entry.
	    if (!this.transaction.contains(aTransaction)) { 
			transaction.add(aTransaction);
		}
	    // Calls setTrade only when the back-reference does not already point to this trade, so
	    // repeated adds do not call it again.
	    if (aTransaction.getTrade() != this) { 
			aTransaction.setTrade(this);
	    }
	}
	
	public void removeTransaction(Transaction aTransaction) {
		if (this.transaction == null) {
			this.transaction = new java.util.Vector();
		}
		if (aTransaction == null) {
			return;
		}
	    if (this.transaction.contains(aTransaction)) { 
			transaction.remove(aTransaction);
		}
	    // Clears the back-reference whenever it is non-null, whether or not the transaction was
	    // found in this collection.
	    if (aTransaction.getTrade() != null) { 
			aTransaction.setTrade(null);
	    }
	}
    
    /**
     * populateAttributesFromXml
     */
    public void populateAttributesFromXml(org.jdom.Element aEle) {
        // Each field is set only when its child element exists and has non-blank trimmed text;
        // otherwise the current value stays. For example, <price>101.25</price> sets price to
        // 101.25, while an empty <price/> keeps the old price. A non-numeric value throws
        // NumberFormatException, and fields parsed before that point keep their new values.
        org.jdom.Element lEleCurrent = null;

		lEleCurrent = aEle.getChild("price", aEle.getNamespace());
		if (lEleCurrent != null) {
			if (lEleCurrent.getTextTrim() != null) {
				if (lEleCurrent.getTextTrim().length() > 0) {
					price = new java.math.BigDecimal(lEleCurrent.getTextTrim());
				}
			}
		}

		lEleCurrent = aEle.getChild("quantity", aEle.getNamespace());
		if (lEleCurrent != null) {
			if (lEleCurrent.getTextTrim() != null) {
				if (lEleCurrent.getTextTrim().length() > 0) {
					quantity = new java.math.BigDecimal(lEleCurrent.getTextTrim());
				}
			}
		}

		lEleCurrent = aEle.getChild("dAccruedInterest", aEle.getNamespace());
		if (lEleCurrent != null) {
			if (lEleCurrent.getTextTrim() != null) {
				if (lEleCurrent.getTextTrim().length() > 0) {
					dAccruedInterest = new java.math.BigDecimal(lEleCurrent.getTextTrim());
				}
			}
		}

		lEleCurrent = aEle.getChild("dMarketValueBeforeTrade", aEle.getNamespace());
		if (lEleCurrent != null) {
			if (lEleCurrent.getTextTrim() != null) {
				if (lEleCurrent.getTextTrim().length() > 0) {
					dMarketValueBeforeTrade = new java.math.BigDecimal(lEleCurrent.getTextTrim());
				}
			}
		}

		lEleCurrent = aEle.getChild("id", aEle.getNamespace());
		if (lEleCurrent != null) {
			if (lEleCurrent.getTextTrim() != null) {
				if (lEleCurrent.getTextTrim().length() > 0) {
					id = new java.lang.Integer(lEleCurrent.getTextTrim());
				}
			}
		}

        // Get all of the elements that are equivalent to EAs.
        java.util.Set lKeySet = ihashEAs.keySet();
        // Putting a new value under an existing key is not a structural change, so this loop
        // raises no ConcurrentModificationException. Names without a matching child keep their
        // earlier values.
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
    	StringBuffer lSB = new StringBuffer();
    	// The fixed fields are written as price, quantity, accrued interest, market value before
    	// trade, then id; ccId and the links are not included here.
    	lSB.append(TradeAllocationUtilities.checkForNullValue("price",price,aiTabs));
    	lSB.append(TradeAllocationUtilities.checkForNullValue("quantity",quantity,aiTabs));
    	lSB.append(TradeAllocationUtilities.checkForNullValue("dAccruedInterest",dAccruedInterest,aiTabs));
    	lSB.append(TradeAllocationUtilities.checkForNullValue("dMarketValueBeforeTrade",dMarketValueBeforeTrade,aiTabs));
    	lSB.append(TradeAllocationUtilities.checkForNullValue("id",id,aiTabs));
        // Get all of the ihashEAs.
        java.util.Set lKeySet = ihashEAs.keySet();
        // HashMap iteration order is unspecified, so the extra values appear in no guaranteed
        // order.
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
	    StringBuffer lSB = new StringBuffer();
        // Each entry is cast to Transaction, so the collection must hold only Transaction objects.
        // Every transaction with a non-null id becomes its own href line, and the rest are
        // skipped.
        if (transaction != null) {
            java.util.Iterator lit = transaction.iterator();
            while (lit.hasNext()) {
                Transaction lTrans = (Transaction)lit.next();
                Integer liId = lTrans.getId();
				if (liId != null) {
                    lSB.append(TradeAllocationUtilities.getTabs(aiTabs)+lTrans.getRoleHrefTag());
                }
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

    /**
     * converts this model object to an xml string.
     */
    public String convertObjectToFlatXML(int aiTabs) {
    	String lstrTemp = "";
    	// With id 5, the output opens with <Trade id='Trade_id_5'>. Attribute and link lines sit
    	// one level deeper, and </Trade> closes at depth aiTabs.
    	lstrTemp += TradeAllocationUtilities.getTabs(aiTabs)+getMainIdTag();
    	lstrTemp += getAttributesXml(aiTabs+1);
    	lstrTemp += getAssociationXml(aiTabs+1);
    	lstrTemp += (TradeAllocationUtilities.getTabs(aiTabs)+"</"+_strEntityName+">\n");
    	return lstrTemp;
    }

    /**
     * the xml identification tag for this model object 
     */
    public String getMainIdTag() {
    	return "<"+_strEntityName+" id='"+getIdString()+"'>\n";
    }
    
    public String getRoleIdTag() {
    	StringBuffer lSB = new StringBuffer(_strEntityName);
    	// Lowers only the first character, turning Trade into trade for role tags.
    	lSB.setCharAt(0,Character.toLowerCase(_strEntityName.charAt(0)));
    	return "<"+lSB.toString()+" id='"+getIdString()+"'>\n";
    }

    public String getRoleHrefTag() {
    	StringBuffer lSB = new StringBuffer(_strEntityName);
    	lSB.setCharAt(0,Character.toLowerCase(_strEntityName.charAt(0)));
    	// With id 5 this gives <trade href='#Trade_id_5'/>, pointing at the id that getMainIdTag
    	// writes.
    	return "<"+lSB.toString()+" href='#"+getIdString()+"'/>\n";
    }

    /**
     * returns the xml identification string for this object. 
     */
    public String getIdString() {
    	// With a null id this yields Trade_id_null, because concatenation prints null as text.
    	return _strEntityName+"_id_"+id;
    }
    
    public String toString() {
    	return printState();
    }
    
    /**
     * prints out the state of this object.
     */
    public String printState() {
    	String lstrTemp = "";
		lstrTemp += "\n";
    	// The header uses the text TradeModel rather than the entity name Trade.
    	lstrTemp += "TradeModel-----------------";
		lstrTemp += "\n";
    	lstrTemp += "ccId=";
    	lstrTemp += ccId;
    	lstrTemp += "\n";
    	lstrTemp += "id=";
    	lstrTemp += id;
    	lstrTemp += "\n";

    	lstrTemp += "price=";
    	lstrTemp += price;
    	lstrTemp += "\n";
    	lstrTemp += "quantity=";
    	lstrTemp += quantity;
    	lstrTemp += "\n";
    	lstrTemp += "dAccruedInterest=";
    	lstrTemp += dAccruedInterest;
    	lstrTemp += "\n";
    	lstrTemp += "dMarketValueBeforeTrade=";
    	lstrTemp += dMarketValueBeforeTrade;
    	lstrTemp += "\n";

		if (security != null) {
        	lstrTemp += "security=";
        	lstrTemp += security.toString();
        	lstrTemp += "\n";
		} else {
        	lstrTemp += "security=null\n";
		}

		// Only the number of transactions is printed, not their contents, so printing a trade does
		// not call toString on each Transaction.
		if (transaction != null) {
        	lstrTemp += "transaction=";
        	lstrTemp += transaction.size();
        	lstrTemp += "\n";
		} else {
        	lstrTemp += "transaction=null\n";
		}

  		return lstrTemp;
    }


}
