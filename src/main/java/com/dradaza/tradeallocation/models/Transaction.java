package com.dradaza.tradeallocation.models;

import com.dradaza.tradeallocation.TradeAllocationUtilities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.jdom.Element;

/**
 * This class is used to model the Transaction
 * object.  Transaction relates to the following objects:
 *
 * 	AccruedInterest(java.math.BigDecimal):RuleAttribute
 * 	Price(java.math.BigDecimal):RuleAttribute
 * 	Quantity(java.math.BigDecimal):RuleAttribute
 * 	MarketValue(java.math.BigDecimal):RuleAttribute
 * 	PositionHiGrade(java.math.BigDecimal):RuleAttribute
 * 	PositionHiYield(java.math.BigDecimal):RuleAttribute
 * 	Id(java.lang.Integer):RuleAttribute
 * 	ActualQuantity(java.math.BigDecimal):RuleAttribute
 * 	to account:n-1:none
 * 	to security:n-1:none
 * 	to trade:n-1:none
 *
 */
public class Transaction implements ITradeAllocationModels, Serializable
{
	/**
	 * This name is used for the element tags and inside every id string, so changing it changes
	 * the XML that is written.
	 */
	private static final String _strEntityName = "Transaction";

	private java.math.BigDecimal dAccruedInterest, dPrice, dQuantity, dMarketValue, dPositionHiGrade, dPositionHiYield;
	
	private Integer id;

	private java.math.BigDecimal dActualQuantity;

	//associations below...
	private Account account=null;
	private Security security=null;
	private Trade trade=null;

	//extra attributes
	private HashMap ihashEAs = new HashMap();
	
	private String ccId;

	/**
	 * Returns the same name used for the XML tags and id strings.
	 */
	public String getEntityName()
	{
		return _strEntityName;
	}

	public java.math.BigDecimal getDAccruedInterest()
	{
		return dAccruedInterest;
	}
	public void setDAccruedInterest(java.math.BigDecimal adAccruedInterest)
	{
		dAccruedInterest = adAccruedInterest;
	}


	public java.math.BigDecimal getDPrice()
	{
		return dPrice;
	}
	public void setDPrice(java.math.BigDecimal adPrice)
	{
		dPrice = adPrice;
	}


	public java.math.BigDecimal getDQuantity()
	{
		return dQuantity;
	}
	public void setDQuantity(java.math.BigDecimal adQuantity)
	{
		dQuantity = adQuantity;
	}


	public java.math.BigDecimal getDMarketValue()
	{
		return dMarketValue;
	}
	public void setDMarketValue(java.math.BigDecimal adMarketValue)
	{
		dMarketValue = adMarketValue;
	}


	public java.math.BigDecimal getDPositionHiGrade()
	{
		return dPositionHiGrade;
	}
	public void setDPositionHiGrade(java.math.BigDecimal adPositionHiGrade)
	{
		dPositionHiGrade = adPositionHiGrade;
	}


	public java.math.BigDecimal getDPositionHiYield()
	{
		return dPositionHiYield;
	}
	public void setDPositionHiYield(java.math.BigDecimal adPositionHiYield)
	{
		dPositionHiYield = adPositionHiYield;
	}


	

	public Integer getId()
	{
		return id;
	}
	public void setId(Integer aiId)
	{
		id = aiId;
	}


	public java.math.BigDecimal getDActualQuantity()
	{
		return dActualQuantity;
	}
	public void setDActualQuantity(java.math.BigDecimal adActualQuantity)
	{
		dActualQuantity = adActualQuantity;
	}


	public String getCcId() {
		return ccId;
	}
	public void setCcId(String astrCcId) {
		ccId = astrCcId;
	}
	
	
	//associations methods
	public void setAccount(Account aAccount)
	{
		account = aAccount;
	}
	public Account getAccount()
	{
		return account;
	}


	public void setSecurity(Security aSecurity)
	{
		security = aSecurity;
	}
	public Security getSecurity()
	{
		return security;
	}


	public void setTrade(Trade aTrade)
	{
		trade = aTrade;
	}
	public Trade getTrade()
	{
		return trade;
	}


	/**
	 * The live map is returned, not a copy. Callers register extra attribute names by putting keys
	 * into it.
	 */
	public HashMap getEAHash()
	{
		return ihashEAs;
	}

	
	/**
	 * The method looks at all the extra Attributes already registered for the object
	 * and, for each one that exists in the XML, stores its trimmed text as the value.
	 * Extra Attributes that do not exist in the XML are left unchanged.
	 *
	 * In addition, this method will parse attributes from the XML and initialize
	 * the values that it finds in the attribute fields of the object.
	 */
	public void populateAttributesFromXml(Element aEle)
	{
		// iterate through the attributes here to fill in the values for ones that exist...
		Element lEleCurrent = null;

		
		lEleCurrent = aEle.getChild("dAccruedInterest", aEle.getNamespace() );
		// Each typed field is overwritten only when its child exists and has non-blank trimmed
		// text; otherwise the old value stays. Malformed text makes the BigDecimal constructor
		// throw NumberFormatException, and fields parsed before it remain changed.
		if(lEleCurrent!=null && lEleCurrent.getTextTrim()!=null && lEleCurrent.getTextTrim().length()>0) dAccruedInterest = new java.math.BigDecimal(lEleCurrent.getTextTrim());

		lEleCurrent = aEle.getChild("dPrice", aEle.getNamespace() );
		if(lEleCurrent!=null && lEleCurrent.getTextTrim()!=null && lEleCurrent.getTextTrim().length()>0) dPrice = new java.math.BigDecimal(lEleCurrent.getTextTrim());

		lEleCurrent = aEle.getChild("dQuantity", aEle.getNamespace() );
		if(lEleCurrent!=null && lEleCurrent.getTextTrim()!=null && lEleCurrent.getTextTrim().length()>0) dQuantity = new java.math.BigDecimal(lEleCurrent.getTextTrim());

		lEleCurrent = aEle.getChild("dMarketValue", aEle.getNamespace() );
		if(lEleCurrent!=null && lEleCurrent.getTextTrim()!=null && lEleCurrent.getTextTrim().length()>0) dMarketValue = new java.math.BigDecimal(lEleCurrent.getTextTrim());

		lEleCurrent = aEle.getChild("dPositionHiGrade", aEle.getNamespace() );
		if(lEleCurrent!=null && lEleCurrent.getTextTrim()!=null && lEleCurrent.getTextTrim().length()>0) dPositionHiGrade = new java.math.BigDecimal(lEleCurrent.getTextTrim());

		lEleCurrent = aEle.getChild("dPositionHiYield", aEle.getNamespace() );
		if(lEleCurrent!=null && lEleCurrent.getTextTrim()!=null && lEleCurrent.getTextTrim().length()>0) dPositionHiYield = new java.math.BigDecimal(lEleCurrent.getTextTrim());




		lEleCurrent = aEle.getChild("dActualQuantity", aEle.getNamespace() );
		if(lEleCurrent!=null && lEleCurrent.getTextTrim()!=null && lEleCurrent.getTextTrim().length()>0) dActualQuantity = new java.math.BigDecimal(lEleCurrent.getTextTrim());


		lEleCurrent = aEle.getChild("id", aEle.getNamespace() );
		// The Integer constructor accepts only whole numbers, so text such as "7.0" throws
		// NumberFormatException.
		if(lEleCurrent!=null && lEleCurrent.getTextTrim()!=null && lEleCurrent.getTextTrim().length()>0) id = new Integer(lEleCurrent.getTextTrim());
	
		
		// Only names already registered in the map are looked up, so children in the XML with no
		// registered key are ignored. Registration has to happen through getEAHash before this
		// call. The loop may overwrite values of existing keys, but it must never add a key, since
		// adding one while iterating the key set would make the iterator fail.
		Set lKeySet = ihashEAs.keySet();
		Iterator litKeys = lKeySet.iterator();
		while(litKeys.hasNext())
		{
			String lstrName = (String)litKeys.next();
			

			// Children are matched only in the parent's namespace.
			lEleCurrent = aEle.getChild(lstrName, aEle.getNamespace() );
			
				if(lEleCurrent!=null)
				{
					// A child that is present but has empty text stores an empty string here. The
					// typed fields above behave differently and keep their previous value in that
					// case.
					ihashEAs.put(lstrName, lEleCurrent.getTextTrim());
				}
			
		}
	}


	/**
	 *
	 * The getAttributesXml method produces a string of all the attribute properties
	 * of the specific object.  The attribute properties are all the fields
	 * of the class that are native Java objects and are initialized.
	 */
	public String getAttributesXml(int aiTabs)
	{

		StringBuffer lSB = new StringBuffer();
		
		lSB.append(TradeAllocationUtilities.checkForNullValue("dAccruedInterest", dAccruedInterest, aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue("dPrice", dPrice, aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue("dQuantity", dQuantity, aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue("dMarketValue", dMarketValue, aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue("dPositionHiGrade", dPositionHiGrade, aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue("dPositionHiYield", dPositionHiYield, aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue("dActualQuantity", dActualQuantity, aiTabs));
		lSB.append(TradeAllocationUtilities.checkForNullValue("id", id, aiTabs));
		
		Set lKeySet = ihashEAs.keySet();
		Iterator litKeys = lKeySet.iterator();
		while(litKeys.hasNext())
		{
			String lstrName = (String)litKeys.next();
			
			// HashMap iteration order is unspecified, so extra attributes may come out in any
			// order after the fixed fields.
			lSB.append(TradeAllocationUtilities.checkForNullValue(lstrName, ihashEAs.get(lstrName), aiTabs));
		}
		
		return lSB.toString();
	}
	
	
	
	/**
	 * The getAssociationXml method produces a string of all the association fields
	 * of the specific object.  This will print out reference to other objects that
	 * this object is associated to.  This uses the standard <object href='#object_id_x'/> 
	 * construct to identify this relationship.
	 */
	public String getAssociationXml(int aiTabs)
	{


		StringBuffer lSB = new StringBuffer();

	
		Account lAcc = this.getAccount();
		// An associated object whose id is null is left out entirely, because an href to it would
		// not resolve.
		if(lAcc!=null)
		{
			Integer liId = lAcc.getId();
			if(liId!=null)
			{
				lSB.append(TradeAllocationUtilities.getTabs(aiTabs) + lAcc.getRoleHrefTag());
			}
		}
		

	
		Security lSec = this.getSecurity();
		if(lSec!=null)
		{
			Integer liId = lSec.getId();
			if(liId!=null)
			{
				lSB.append(TradeAllocationUtilities.getTabs(aiTabs) + lSec.getRoleHrefTag());
			}
		}
		

	
		Trade lTrade = this.getTrade();
		if(lTrade!=null)
		{
			Integer liId = lTrade.getId();
			if(liId!=null)
			{
				lSB.append(TradeAllocationUtilities.getTabs(aiTabs) + lTrade.getRoleHrefTag());
			}
		}
		

		
	
		return lSB.toString();
	}


	/**
	 * The convertObjectToFlatXML method produces the flat XML of the object:
	 * the main id tag, the attributes and the references to the objects that
	 * this object is associated to, followed by the closing tag.
	 */
	public String convertObjectToFlatXML(int aiTabs)
	{
		// Attributes and associations are nested one tab deeper than the open and close tags. With
		// aiTabs 1, the open and close tags get one tab and the children get two.
		String lstrTemp=new String();
		
		//object id tag
		lstrTemp = lstrTemp + TradeAllocationUtilities.getTabs(aiTabs) + this.getMainIdTag();

		//get my attributes
		lstrTemp = lstrTemp + this.getAttributesXml(aiTabs+1);

		//get my associations
		lstrTemp = lstrTemp + this.getAssociationXml(aiTabs+1);


		//close object id tag
		lstrTemp = lstrTemp + TradeAllocationUtilities.getTabs(aiTabs)
				+ "</" + _strEntityName + ">\n";
			
		return lstrTemp;
	}
	


	public String getMainIdTag()
	{
		return "<" + _strEntityName + " id='" + getIdString() + "'>\n";
	}
	
	/**
	 * This function will create the XML necessary when used as a Role name for 
	 * another object.  This will be the standard <objecttype id='objecttype_id_def'>
	 * 
	 * @return the role XML for this object
	 */
	public String getRoleIdTag()
	{
		StringBuffer lSB = new StringBuffer(_strEntityName);
		
		// The first letter is lowered for the role element name only, giving "transaction". The id
		// value keeps the capital, so it matches the id written by getMainIdTag.
		lSB.setCharAt(0, Character.toLowerCase(_strEntityName.charAt(0)));
		return "<" + lSB.toString() + " id='" + getIdString() + "'>\n";
	}
	
	/**
	 * This function will create the XML necessary when used as a HREF role name for 
	 * another object.  This will be the standard <objecttype href='#objecttype_id_def'>
	 * 
	 * @return the role XML for this object
	 */
	public String getRoleHrefTag()
	{
		StringBuffer lSB = new StringBuffer(_strEntityName);
		
		lSB.setCharAt(0, Character.toLowerCase(_strEntityName.charAt(0)));
		// With id 7 this gives "<transaction href='#Transaction_id_7'/>".
		return "<" + lSB.toString() + " href='#" + getIdString() + "'/>\n";
	}
	
	
	public String getIdString()
	{
		// A null id yields "Transaction_id_null". With id 7 this gives "Transaction_id_7".
		return _strEntityName + "_id_" + id;
	}
	
	
	public String toString()
	{
		return printState();
	}
	
	public String printState()
	{
		String lstrTemp = "";
		
		lstrTemp = lstrTemp + "\n";

		lstrTemp = lstrTemp + "Transaction" + "-----------------\n";
		// ccId appears only in this dump. It is neither read from nor written to the XML.
		lstrTemp = lstrTemp + "ccId=" + ccId + "\n";
		
		lstrTemp = lstrTemp + "id=" + id + "\n";


		
		lstrTemp = lstrTemp + "dAccruedInterest=" + dAccruedInterest + "\n";
		
		lstrTemp = lstrTemp + "dPrice=" + dPrice + "\n";
		
		lstrTemp = lstrTemp + "dQuantity=" + dQuantity + "\n";
		
		lstrTemp = lstrTemp + "dMarketValue=" + dMarketValue + "\n";
		
		lstrTemp = lstrTemp + "dPositionHiGrade=" + dPositionHiGrade + "\n";
		
		lstrTemp = lstrTemp + "dPositionHiYield=" + dPositionHiYield + "\n";
		

		lstrTemp = lstrTemp + "dActualQuantity=" + dActualQuantity + "\n";


		//print out associations
		if(account!=null)
			lstrTemp = lstrTemp + "account=" + account.toString() + "\n";
		else
			lstrTemp = lstrTemp + "account=null\n";


		//print out associations
		if(security!=null)
			lstrTemp = lstrTemp + "security=" + security.toString() + "\n";
		else
			lstrTemp = lstrTemp + "security=null\n";


		//print out associations
		if(trade!=null)
			lstrTemp = lstrTemp + "trade=" + trade.toString() + "\n";
		else
			lstrTemp = lstrTemp + "trade=null\n";




		return lstrTemp;
	}




}
