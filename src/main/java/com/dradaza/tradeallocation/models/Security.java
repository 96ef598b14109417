/*
 * Holds one security's text and numeric fields, plus its trades, security positions and
 * transactions, and turns them into flat XML and back. The add and remove methods keep both sides
 * of each link in step: the item goes into this object's collection and its own security reference
 * is set or cleared. populateAttributesFromXml fills fields from the child elements of a JDOM
 * element. convertObjectToFlatXML writes a Security element that holds the fields and href tags
 * for linked items with an id. Extra attributes in the map returned by getEAHash are only read and
 * written for names already put in it before parsing.
 */
package com.dradaza.tradeallocation.models;

import com.dradaza.tradeallocation.TradeAllocationUtilities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.jdom.Element;

public class Security implements ITradeAllocationModels, Serializable {
	/**
	 * Used as the XML element name and as the prefix of every id string; the role tags use it with
	 * its first letter lowercased.
	 */
	private final static String _strEntityName = "Security";
	private String symbol;
	private String issuer;
	private String sin;
	private String rating;
	private String dProfile;
	private String ccId;
	private BigDecimal price;
	private BigDecimal faceValue;
	private BigDecimal yield;
	private Integer daysInHolding;
	private Integer id;
	private BigDecimal dAnnualInterestAmt;
	private BigDecimal dAccruedInterest;
	private BigDecimal dMarketValue;

	/**
	 * The lists start as empty Vectors, but the setters accept any collection, including null. The
	 * add methods rebuild a null list as a new Vector, while the remove, XML and print methods
	 * just skip it.
	 */
	private Collection trade = new Vector();
	private Collection securityPosition = new Vector();
	private Collection transaction = new Vector();

	/**
	 * Maps extra attribute names to their text; the XML read and write loops both iterate its
	 * keys, so only names put here are handled.
	 */
	private HashMap ihashEAs = new HashMap();

	public String getEntityName() {
		return _strEntityName;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getSin() {
		return sin;
	}

	public void setSin(String sin) {
		this.sin = sin;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public BigDecimal getFaceValue() {
		return faceValue;
	}

	public void setFaceValue(BigDecimal faceValue) {
		this.faceValue = faceValue;
	}

	public BigDecimal getYield() {
		return yield;
	}

	public void setYield(BigDecimal yield) {
		this.yield = yield;
	}

	public Integer getDaysInHolding() {
		return daysInHolding;
	}

	public void setDaysInHolding(Integer daysInHolding) {
		this.daysInHolding = daysInHolding;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDProfile() {
		return dProfile;
	}

	public void setDProfile(String dProfile) {
		this.dProfile = dProfile;
	}

	public BigDecimal getDAnnualInterestAmt() {
		return dAnnualInterestAmt;
	}

	public void setDAnnualInterestAmt(BigDecimal dAnnualInterestAmt) {
		this.dAnnualInterestAmt = dAnnualInterestAmt;
	}

	public BigDecimal getDAccruedInterest() {
		return dAccruedInterest;
	}

	public void setDAccruedInterest(BigDecimal dAccruedInterest) {
		this.dAccruedInterest = dAccruedInterest;
	}

	public BigDecimal getDMarketValue() {
		return dMarketValue;
	}

	public void setDMarketValue(BigDecimal dMarketValue) {
		this.dMarketValue = dMarketValue;
	}

	public String getCcId() {
		return ccId;
	}

	public void setCcId(String astrCcId) {
		this.ccId = astrCcId;
	}

	public void setTrade(Collection acollTradeList) {
		this.trade = acollTradeList;
	}

	public Collection getTrade() {
		return this.trade;
	}

	public void setSecurityPosition(Collection aSecurityPositionList) {
		this.securityPosition = aSecurityPositionList;
	}

	public Collection getSecurityPosition() {
		return this.securityPosition;
	}

	public void setTransaction(Collection aTransactionlist) {
		this.transaction = aTransactionlist;
	}

	public Collection getTransaction() {
		return this.transaction;
	}

	/**
	 * Returns the live map rather than a copy, so callers register extra attribute names by
	 * putting keys into it directly.
	 */
	public HashMap getEAHash() {
		return ihashEAs;
	}

	/**
	 * The null-list check runs before the null-argument check, so even a null argument leaves an
	 * empty Vector in place of a null list. The contains check, which uses equals, stops
	 * duplicates. setSecurity is called only when the position does not already report this
	 * security, so repeating the call changes nothing.
	 */
	public void addSecurityPosition(SecurityPosition aSecurityPosition) {
		if (securityPosition == null) {
			securityPosition = new Vector();
		}
		if (aSecurityPosition == null) {
			return;
		}
		if (!securityPosition.contains(aSecurityPosition)) {
			securityPosition.add(aSecurityPosition);
		}
		if (aSecurityPosition.getSecurity() != this) {
			aSecurityPosition.setSecurity(this);
		}
	}

	/**
	 * Removes the position if present, then sets its security to null whenever it has one, even if
	 * it was never in this list.
	 */
	public void removeSecurityPosition(SecurityPosition aSecurityPosition) {
		if (aSecurityPosition == null || securityPosition == null) {
			return;
		}
		if (securityPosition.contains(aSecurityPosition)) {
			securityPosition.remove(aSecurityPosition);
		}
		if (aSecurityPosition.getSecurity() != null) {
			aSecurityPosition.setSecurity(null);
		}
	}

	/**
	 * Same pattern as addSecurityPosition: rebuilds a null list, ignores a null argument, avoids
	 * duplicates and points the transaction back at this security.
	 */
	public void addTransaction(Transaction aTransaction) {
		if (transaction == null) {
			transaction = new Vector();
		}
		if (aTransaction == null) {
			return;
		}
		if (!transaction.contains(aTransaction)) {
			transaction.add(aTransaction);
		}
		if (aTransaction.getSecurity() != this) {
			aTransaction.setSecurity(this);
		}
	}

	/**
	 * Does nothing if either the argument or the list is null; otherwise drops the transaction and
	 * clears its security reference.
	 */
	public void removeTransaction(Transaction aTransaction) {
		if (aTransaction == null || transaction == null) {
			return;
		}
		if (transaction.contains(aTransaction)) {
			transaction.remove(aTransaction);
		}
		if (aTransaction.getSecurity() != null) {
			aTransaction.setSecurity(null);
		}
	}

	/**
	 * Keeps the two-way trade link in step in the same way as the other add methods.
	 */
	public void addTrade(Trade aTrade) {
		if (trade == null) {
			trade = new Vector();
		}
		if (aTrade == null) {
			return;
		}
		if (!trade.contains(aTrade)) {
			trade.add(aTrade);
		}
		if (aTrade.getSecurity() != this) {
			aTrade.setSecurity(this);
		}
	}

	/**
	 * Clears the trade's security link whenever it is non-null, whether or not the trade was in
	 * this list.
	 */
	public void removeTrade(Trade aTrade) {
		if (aTrade == null || trade == null) {
			return;
		}
		if (trade.contains(aTrade)) {
			trade.remove(aTrade);
		}
		if (aTrade.getSecurity() != null) {
			aTrade.setSecurity(null);
		}
	}

	/**
	 * Reads each known field from the child element of the same name in the parent's namespace. A
	 * missing child leaves the field unchanged, and ccId is never read here. The text fields take
	 * the trimmed text even when it is empty. For example, a symbol element containing spaces
	 * around IBM stores "IBM".
	 */
	public void populateAttributesFromXml(Element aEle) {
		Element lEleCurrent = null;

		lEleCurrent = aEle.getChild("symbol", aEle.getNamespace());

		if (lEleCurrent != null && lEleCurrent.getTextTrim() != null) {
			this.symbol = new String(lEleCurrent.getTextTrim());
		}

		lEleCurrent = aEle.getChild("issuer", aEle.getNamespace());

		if (lEleCurrent != null && lEleCurrent.getTextTrim() != null) {
			this.issuer = new String(lEleCurrent.getTextTrim());
		}

		lEleCurrent = aEle.getChild("sin", aEle.getNamespace());

		if (lEleCurrent != null && lEleCurrent.getTextTrim() != null) {
			this.sin = new String(lEleCurrent.getTextTrim());
		}

		lEleCurrent = aEle.getChild("rating", aEle.getNamespace());

		if (lEleCurrent != null && lEleCurrent.getTextTrim() != null) {
			this.rating = new String(lEleCurrent.getTextTrim());
		}

		lEleCurrent = aEle.getChild("dProfile", aEle.getNamespace());

		if (lEleCurrent != null && lEleCurrent.getTextTrim() != null) {
			this.dProfile = new String(lEleCurrent.getTextTrim());
		}

		// The numeric fields also need non-empty trimmed text, so an empty element keeps the old
		// value. Text that does not parse makes Integer.valueOf or the BigDecimal constructor
		// throw NumberFormatException, leaving the fields read so far already changed.
		lEleCurrent = aEle.getChild("daysInHolding", aEle.getNamespace());

		if (lEleCurrent != null && lEleCurrent.getTextTrim() != null
				&& lEleCurrent.getTextTrim().length() > 0) {
			this.daysInHolding = Integer.valueOf(lEleCurrent.getTextTrim());
		}

		lEleCurrent = aEle.getChild("id", aEle.getNamespace());

		if (lEleCurrent != null && lEleCurrent.getTextTrim() != null
				&& lEleCurrent.getTextTrim().length() > 0) {
			this.id = Integer.valueOf(lEleCurrent.getTextTrim());
		}

		lEleCurrent = aEle.getChild("price", aEle.getNamespace());

		if (lEleCurrent != null && lEleCurrent.getTextTrim() != null
				&& lEleCurrent.getTextTrim().length() > 0) {
			this.price = new BigDecimal(lEleCurrent.getTextTrim());
		}

		lEleCurrent = aEle.getChild("faceValue", aEle.getNamespace());

		if (lEleCurrent != null && lEleCurrent.getTextTrim() != null
				&& lEleCurrent.getTextTrim().length() > 0) {
			this.faceValue = new BigDecimal(lEleCurrent.getTextTrim());
		}

		lEleCurrent = aEle.getChild("yield", aEle.getNamespace());

		if (lEleCurrent != null && lEleCurrent.getTextTrim() != null
				&& lEleCurrent.getTextTrim().length() > 0) {
			this.yield = new BigDecimal(lEleCurrent.getTextTrim());
		}

		lEleCurrent = aEle.getChild("dAnnualInterestAmt", aEle.getNamespace());

		if (lEleCurrent != null && lEleCurrent.getTextTrim() != null
				&& lEleCurrent.getTextTrim().length() > 0) {
			this.dAnnualInterestAmt = new BigDecimal(lEleCurrent.getTextTrim());
		}

		lEleCurrent = aEle.getChild("dAccruedInterest", aEle.getNamespace());

		if (lEleCurrent != null && lEleCurrent.getTextTrim() != null
				&& lEleCurrent.getTextTrim().length() > 0) {
			this.dAccruedInterest = new BigDecimal(lEleCurrent.getTextTrim());
		}

		lEleCurrent = aEle.getChild("dMarketValue", aEle.getNamespace());

		if (lEleCurrent != null && lEleCurrent.getTextTrim() != null
				&& lEleCurrent.getTextTrim().length() > 0) {
			this.dMarketValue = new BigDecimal(lEleCurrent.getTextTrim());
		}

		// Only names already in the map are looked up, and a missing child keeps the old value.
		// Calling put for an existing key is not a structural change to a HashMap, so updating
		// values while iterating its key set does not throw ConcurrentModificationException.
		Set lKeySet = ihashEAs.keySet();
		Iterator litKeys = lKeySet.iterator();
		while (litKeys.hasNext()) {
			String lstrName = (String) litKeys.next();
			lEleCurrent = aEle.getChild(lstrName, aEle.getNamespace());
			if (lEleCurrent != null) {
				ihashEAs.put(lstrName, lEleCurrent.getTextTrim());
			}
		}
	}

	/**
	 * Writes the fields in a fixed order, each through checkForNullValue at the given tab depth,
	 * then the extra attributes in HashMap key order, which is not fixed. ccId is not written,
	 * matching populateAttributesFromXml, which does not read it.
	 */
	public String getAttributesXml(int aiTabs) {
		StringBuffer lSB = new StringBuffer();

		lSB.append(TradeAllocationUtilities.checkForNullValue("symbol",
				symbol, aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue("issuer", issuer,
				aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue("sin", sin,
				aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue("rating", rating,
				aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue("dProfile",
				dProfile, aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue("price", price,
				aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue("faceValue",
				faceValue, aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue("yield", yield,
				aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue("daysInHolding",
				daysInHolding, aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue("id", id, aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue(
				"dAnnualInterestAmt", dAnnualInterestAmt, aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue(
				"dAccruedInterest", dAccruedInterest, aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue("dMarketValue",
				dMarketValue, aiTabs));

		Set lKeySet = ihashEAs.keySet();
		Iterator litKeys = lKeySet.iterator();
		while (litKeys.hasNext()) {
			String lstrName = (String) litKeys.next();
			lSB.append(TradeAllocationUtilities.checkForNullValue(lstrName,
					ihashEAs.get(lstrName), aiTabs));
		}
		return lSB.toString();
	}

	/**
	 * Lists transactions first, then security positions, then trades, as self-closing href tags.
	 * Items whose id is null are left out, since their href would end in "_id_null".
	 */
	public String getAssociationXml(int aiTabs) {
		StringBuffer lSB = new StringBuffer();

		if (transaction != null) {
			Iterator it = transaction.iterator();
			while (it.hasNext()) {
				Transaction lTrans = (Transaction) it.next();
				Integer liId = lTrans.getId();
				if (liId != null) {
					lSB
							.append(TradeAllocationUtilities.getTabs(aiTabs)
									+ lTrans.getRoleHrefTag());
				}
			}
		}
		if (securityPosition != null) {
			Iterator it = securityPosition.iterator();
			while (it.hasNext()) {
				SecurityPosition lSecPos = (SecurityPosition) it.next();
				Integer liId = lSecPos.getId();
				if (liId != null) {
					lSB
							.append(TradeAllocationUtilities.getTabs(aiTabs)
									+ lSecPos.getRoleHrefTag());
				}
			}
		}
		if (trade != null) {
			Iterator it = trade.iterator();
			while (it.hasNext()) {
				Trade lTrade = (Trade) it.next();
				Integer liId = lTrade.getId();
				if (liId != null) {
					lSB
							.append(TradeAllocationUtilities.getTabs(aiTabs)
									+ lTrade.getRoleHrefTag());
				}
			}
		}
		return lSB.toString();
	}

	/**
	 * Nests attributes and associations one tab deeper than the wrapping tags. For example, with
	 * id 7 and aiTabs 0 it starts with "<Security id='Security_id_7'>", puts fields and links at
	 * depth 1, and ends with "</Security>"; each line ends in a newline.
	 */
	public String convertObjectToFlatXML(int aiTabs) {
		String lstrTemp = "";
		lstrTemp += TradeAllocationUtilities.getTabs(aiTabs) + getMainIdTag();
		lstrTemp += getAttributesXml(aiTabs + 1);
		lstrTemp += getAssociationXml(aiTabs + 1);
		lstrTemp += TradeAllocationUtilities.getTabs(aiTabs) + "</" + _strEntityName + ">"
				+ "\n";
		return lstrTemp;
	}

	public String getMainIdTag() {
		return "<" + _strEntityName + " id='" + getIdString() + "'>" + "\n";
	}

	/**
	 * Copies the entity name and lowercases its first letter, so id 7 gives "<security
	 * id='Security_id_7'>" followed by a newline.
	 */
	public String getRoleIdTag() {
		final StringBuffer lSB = new StringBuffer(_strEntityName);
		lSB.setCharAt(0, Character.toLowerCase(_strEntityName.charAt(0)));
		String lstrRetVal = "<" + lSB.toString() + " id='" + getIdString()
				+ "'>" + "\n";
		return lstrRetVal;
	}

	/**
	 * Uses the same id string as getMainIdTag after a '#', so id 7 gives "<security
	 * href='#Security_id_7'/>" and points at the element written by convertObjectToFlatXML.
	 */
	public String getRoleHrefTag() {
		final StringBuffer lSB = new StringBuffer(_strEntityName);
		lSB.setCharAt(0, Character.toLowerCase(_strEntityName.charAt(0)));
		String lstrRetVal = "<" + lSB.toString() + " href='#" + getIdString()
				+ "'/>" + "\n";
		return lstrRetVal;
	}

	/**
	 * String concatenation turns a null id into "Security_id_null" rather than throwing.
	 */
	public String getIdString() {
		return _strEntityName + "_id_" + id;
	}

	public String toString() {
		return printState();
	}

	/**
	 * Prints every scalar field, ccId included. For each collection it prints only the size, or
	 * "null" when the list reference itself is null.
	 */
	public String printState() {
		String lstrTemp = "";
		lstrTemp += "\n";
		lstrTemp += "Security-----------------" + "\n";
		lstrTemp += "ccId=" + ccId + "\n";
		lstrTemp += "id=" + id + "\n";
		lstrTemp += "symbol=" + symbol + "\n";
		lstrTemp += "issuer=" + issuer + "\n";
		lstrTemp += "sin=" + sin + "\n";
		lstrTemp += "price=" + price + "\n";
		lstrTemp += "rating=" + rating + "\n";
		lstrTemp += "faceValue=" + faceValue + "\n";
		lstrTemp += "yield=" + yield + "\n";
		lstrTemp += "daysInHolding=" + daysInHolding + "\n";
		lstrTemp += "dProfile=" + dProfile + "\n";
		lstrTemp += "dAnnualInterestAmt=" + dAnnualInterestAmt + "\n";
		lstrTemp += "dAccruedInterest=" + dAccruedInterest + "\n";
		lstrTemp += "dMarketValue=" + dMarketValue + "\n";

		if (trade != null) {
			lstrTemp += "trade=" + trade.size() + "\n";
		} else {
			lstrTemp += "trade=null" + "\n";

		}
		if (securityPosition != null) {
			lstrTemp += "securityPosition=" + securityPosition.size() + "\n";
		} else {
			lstrTemp += "securityPosition=null" + "\n";

		}
		if (transaction != null) {
			lstrTemp += "transaction=" + transaction.size() + "\n";
		} else {
			lstrTemp += "transaction=null" + "\n";

		}

		return lstrTemp;
	}
}
