/*
 * Holds one account's limits, percentages and position figures together with its security
 * positions and transactions, and moves that state to and from a flat XML form.
 * populateAttributesFromXml reads child elements of a JDOM element into the fields.
 * convertObjectToFlatXML writes an opening tag with a generated id, the attribute elements, and
 * href references to each linked transaction and position. The add and remove methods keep both
 * sides of each link in step by also setting or clearing the other object's account. Extra
 * attributes live in a name-to-text map whose names must be present before XML is read, because
 * only those names are looked up.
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

public class Account
  implements ITradeAllocationModels, Serializable
{
  private static final String _strEntityName = "Account";
  private Integer id;
  private Integer number;
  private String name;
  private Boolean restricted;
  private BigDecimal warnMargin;
  private BigDecimal maxPctHiGrade;
  private BigDecimal maxPctHiYield;
  private BigDecimal dMarketValue;
  private BigDecimal dPctHiGrade;
  private BigDecimal dPctHiYield;
  private BigDecimal dPositionHiYield;
  private BigDecimal dPositionHiGrade;
  private String ccId;
  /**
   * Both link lists start as Vector instances, but the setters accept any Collection, including
   * null; the add methods recreate a null list, and the other methods check for null.
   */
  private Collection securityPosition = new Vector();

  private Collection transaction = new Vector();

  /**
   * Extra attributes keyed by element name. Values are the trimmed text of same-named child
   * elements, and each entry is written back as an element by getAttributesXml.
   */
  private HashMap ihashEAs = new HashMap();

  public String getEntityName()
  {
    return "Account";
  }

  public Integer getNumber()
  {
    return this.number;
  }

  public void setNumber(Integer aInt)
  {
    this.number = aInt;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String aStr)
  {
    this.name = aStr;
  }

  public BigDecimal getWarnMargin()
  {
    return this.warnMargin;
  }

  public void setWarnMargin(BigDecimal aDecimal)
  {
    this.warnMargin = aDecimal;
  }

  public BigDecimal getMaxPctHiGrade()
  {
    return this.maxPctHiGrade;
  }

  public void setMaxPctHiGrade(BigDecimal aDecimal)
  {
    this.maxPctHiGrade = aDecimal;
  }

  public BigDecimal getMaxPctHiYield()
  {
    return this.maxPctHiYield;
  }

  public void setMaxPctHiYield(BigDecimal aDecimal)
  {
    this.maxPctHiYield = aDecimal;
  }

  public Boolean getRestricted()
  {
    return this.restricted;
  }

  public void setRestricted(Boolean aBool)
  {
    this.restricted = aBool;
  }

  public Integer getId()
  {
    return this.id;
  }

  public void setId(Integer aInt)
  {
    this.id = aInt;
  }

  public BigDecimal getDMarketValue()
  {
    return this.dMarketValue;
  }

  public void setDMarketValue(BigDecimal aDecimal)
  {
    this.dMarketValue = aDecimal;
  }

  public BigDecimal getDPctHiGrade()
  {
    return this.dPctHiGrade;
  }

  public void setDPctHiGrade(BigDecimal aDecimal)
  {
    this.dPctHiGrade = aDecimal;
  }

  public BigDecimal getDPctHiYield()
  {
    return this.dPctHiYield;
  }

  public void setDPctHiYield(BigDecimal aDecimal)
  {
    this.dPctHiYield = aDecimal;
  }

  public BigDecimal getDPositionHiYield()
  {
    return this.dPositionHiYield;
  }

  public void setDPositionHiYield(BigDecimal aDecimal)
  {
    this.dPositionHiYield = aDecimal;
  }

  public BigDecimal getDPositionHiGrade()
  {
    return this.dPositionHiGrade;
  }

  public void setDPositionHiGrade(BigDecimal aDecimal)
  {
    this.dPositionHiGrade = aDecimal;
  }

  public String getCcId()
  {
    return this.ccId;
  }

  public void setCcId(String astrCcId)
  {
    this.ccId = astrCcId;
  }

  public void setSecurityPosition(Collection aSecurityPositionList)
  {
    this.securityPosition = aSecurityPositionList;
  }

  public Collection getSecurityPosition()
  {
    return this.securityPosition;
  }

  public void setTransaction(Collection aTransactionList)
  {
    this.transaction = aTransactionList;
  }

  public Collection getTransaction()
  {
    return this.transaction;
  }

  /**
   * Returns the live map, not a copy, so callers register extra attribute names here before
   * populateAttributesFromXml, and their changes show up in later XML output.
   */
  public HashMap getEAHash()
  {
    return this.ihashEAs;
  }

  /**
   * Links a position to this account from both sides. The list is created even when the argument
   * is null. The contains check stops the same position from being added twice, and setAccount is
   * called only when the position points elsewhere, so a repeat call on an already linked position
   * changes nothing.
   */
  public void addSecurityPosition(SecurityPosition aSecurityPosition)
  {
    if (this.securityPosition == null)
    {
      this.securityPosition = new Vector();
    }

    if (aSecurityPosition == null)
    {
      return;
    }

    if (!this.securityPosition.contains(aSecurityPosition))
    {
      this.securityPosition.add(aSecurityPosition);
    }

    if (aSecurityPosition.getAccount() != this)
    {
      aSecurityPosition.setAccount(this);
    }
  }

  /**
   * Unlinks from both sides. The position's account is cleared whenever it is non-null, even if it
   * points to another account or the position was not in this list.
   */
  public void removeSecurityPosition(SecurityPosition aSecurityPosition)
  {
    if ((aSecurityPosition == null) || (this.securityPosition == null)) {
      return;
    }
    if (this.securityPosition.contains(aSecurityPosition))
    {
      this.securityPosition.remove(aSecurityPosition);
    }
    if (aSecurityPosition.getAccount() != null)
    {
      aSecurityPosition.setAccount(null);
    }
  }

  /**
   * Uses the same two-sided linking as addSecurityPosition, applied to transactions.
   */
  public void addTransaction(Transaction aTransaction)
  {
    if (this.transaction == null)
    {
      this.transaction = new Vector();
    }

    if (aTransaction == null)
    {
      return;
    }

    if (!this.transaction.contains(aTransaction))
    {
      this.transaction.add(aTransaction);
    }

    if (aTransaction.getAccount() != this)
    {
      aTransaction.setAccount(this);
    }
  }

  /**
   * Mirrors removeSecurityPosition: the transaction's account is cleared whenever it is non-null,
   * even if the transaction was not in this list.
   */
  public void removeTransaction(Transaction aTransaction)
  {
    if ((aTransaction == null) || (this.transaction == null)) {
      return;
    }
    if (this.transaction.contains(aTransaction))
    {
      this.transaction.remove(aTransaction);
    }
    if (aTransaction.getAccount() != null)
    {
      aTransaction.setAccount(null);
    }
  }

  /**
   * Each field is overwritten only when a same-named child exists in the element's own namespace,
   * so missing children leave the earlier values in place. Numbers go through the Integer and
   * BigDecimal constructors, so non-numeric text throws NumberFormatException.
   */
  public void populateAttributesFromXml(Element aEle)
  {
    Element lEleCurrent = null;

    lEleCurrent = aEle.getChild("id", aEle.getNamespace());
    // Unlike the fields further down, id, number and name have no length check on their text, so
    // an empty name element sets name to an empty string.
    if ((lEleCurrent != null) && (lEleCurrent.getTextTrim() != null))
    {
      this.id = new Integer(lEleCurrent.getTextTrim());
    }

    lEleCurrent = aEle.getChild("number", aEle.getNamespace());
    if ((lEleCurrent != null) && (lEleCurrent.getTextTrim() != null))
    {
      this.number = new Integer(lEleCurrent.getTextTrim());
    }

    lEleCurrent = aEle.getChild("name", aEle.getNamespace());
    if ((lEleCurrent != null) && (lEleCurrent.getTextTrim() != null))
    {
      this.name = new String(lEleCurrent.getTextTrim());
    }

    lEleCurrent = aEle.getChild("restricted", aEle.getNamespace());
    // From here on, empty text counts as absent and leaves the field unchanged. Boolean parsing
    // gives true only for "true" in any letter case, so "yes" gives false.
    if ((lEleCurrent != null) && (lEleCurrent.getTextTrim() != null) && (lEleCurrent.getTextTrim().length() > 0))
    {
      this.restricted = new Boolean(lEleCurrent.getTextTrim());
    }

    lEleCurrent = aEle.getChild("warnMargin", aEle.getNamespace());
    if ((lEleCurrent != null) && (lEleCurrent.getTextTrim() != null) && (lEleCurrent.getTextTrim().length() > 0))
    {
      // BigDecimal keeps the text's scale exactly, so "0.25" is stored with scale 2, not as a
      // binary approximation.
      this.warnMargin = new BigDecimal(lEleCurrent.getTextTrim());
    }

    lEleCurrent = aEle.getChild("maxPctHiGrade", aEle.getNamespace());
    if ((lEleCurrent != null) && (lEleCurrent.getTextTrim() != null) && (lEleCurrent.getTextTrim().length() > 0))
    {
      this.maxPctHiGrade = new BigDecimal(lEleCurrent.getTextTrim());
    }

    lEleCurrent = aEle.getChild("maxPctHiYield", aEle.getNamespace());
    if ((lEleCurrent != null) && (lEleCurrent.getTextTrim() != null) && (lEleCurrent.getTextTrim().length() > 0))
    {
      this.maxPctHiYield = new BigDecimal(lEleCurrent.getTextTrim());
    }

    lEleCurrent = aEle.getChild("dMarketValue", aEle.getNamespace());
    if ((lEleCurrent != null) && (lEleCurrent.getTextTrim() != null) && (lEleCurrent.getTextTrim().length() > 0))
    {
      this.dMarketValue = new BigDecimal(lEleCurrent.getTextTrim());
    }

    lEleCurrent = aEle.getChild("dPctHiGrade", aEle.getNamespace());
    if ((lEleCurrent != null) && (lEleCurrent.getTextTrim() != null) && (lEleCurrent.getTextTrim().length() > 0))
    {
      this.dPctHiGrade = new BigDecimal(lEleCurrent.getTextTrim());
    }

    lEleCurrent = aEle.getChild("dPctHiYield", aEle.getNamespace());
    if ((lEleCurrent != null) && (lEleCurrent.getTextTrim() != null) && (lEleCurrent.getTextTrim().length() > 0))
    {
      this.dPctHiYield = new BigDecimal(lEleCurrent.getTextTrim());
    }

    lEleCurrent = aEle.getChild("dPositionHiYield", aEle.getNamespace());
    if ((lEleCurrent != null) && (lEleCurrent.getTextTrim() != null) && (lEleCurrent.getTextTrim().length() > 0))
    {
      this.dPositionHiYield = new BigDecimal(lEleCurrent.getTextTrim());
    }

    lEleCurrent = aEle.getChild("dPositionHiGrade", aEle.getNamespace());
    if ((lEleCurrent != null) && (lEleCurrent.getTextTrim() != null) && (lEleCurrent.getTextTrim().length() > 0))
    {
      this.dPositionHiGrade = new BigDecimal(lEleCurrent.getTextTrim());
    }

    // Only names already in the map are read. A missing child keeps the old value, and an empty
    // child stores an empty string. Replacing values for existing keys during iteration does not
    // change the key set, so the iterator stays valid.
    Set lKeySet = this.ihashEAs.keySet();
    Iterator litKeys = lKeySet.iterator();
    while (litKeys.hasNext())
    {
      String lstrName = (String)litKeys.next();
      lEleCurrent = aEle.getChild(lstrName, aEle.getNamespace());
      if (lEleCurrent != null)
        this.ihashEAs.put(lstrName, lEleCurrent.getTextTrim());
    }
  }

  /**
   * Emits one element per field through checkForNullValue at the given indent, in a fixed order.
   * It then emits one element per extra attribute in HashMap iteration order, which the map does
   * not keep stable.
   */
  public String getAttributesXml(int aiTabs)
  {
    StringBuffer lSB = new StringBuffer();

    lSB.append(TradeAllocationUtilities.checkForNullValue("id", this.id, aiTabs));

    lSB.append(TradeAllocationUtilities.checkForNullValue("number", this.number, aiTabs));

    lSB.append(TradeAllocationUtilities.checkForNullValue("name", this.name, aiTabs));

    lSB.append(TradeAllocationUtilities.checkForNullValue("restricted", this.restricted, aiTabs));

    lSB.append(TradeAllocationUtilities.checkForNullValue("warnMargin", this.warnMargin, aiTabs));

    lSB.append(TradeAllocationUtilities.checkForNullValue("maxPctHiGrade", this.maxPctHiGrade, aiTabs));

    lSB.append(TradeAllocationUtilities.checkForNullValue("maxPctHiYield", this.maxPctHiYield, aiTabs));

    lSB.append(TradeAllocationUtilities.checkForNullValue("dMarketValue", this.dMarketValue, aiTabs));

    lSB.append(TradeAllocationUtilities.checkForNullValue("dPctHiGrade", this.dPctHiGrade, aiTabs));

    lSB.append(TradeAllocationUtilities.checkForNullValue("dPctHiYield", this.dPctHiYield, aiTabs));

    lSB.append(TradeAllocationUtilities.checkForNullValue("dPositionHiYield", this.dPositionHiYield, aiTabs));

    lSB.append(TradeAllocationUtilities.checkForNullValue("dPositionHiGrade", this.dPositionHiGrade, aiTabs));

    Set lKeySet = this.ihashEAs.keySet();
    Iterator litKeys = lKeySet.iterator();
    while (litKeys.hasNext())
    {
      String lstrName = (String)litKeys.next();
      lSB.append(TradeAllocationUtilities.checkForNullValue(lstrName, this.ihashEAs.get(lstrName), aiTabs));
    }

    return lSB.toString();
  }

  /**
   * Writes an href reference for each linked transaction and then for each security position,
   * skipping any object whose id is still null. The collections are raw, so an element of another
   * type throws ClassCastException. For example, transactions with ids 4 and null produce a single
   * reference line.
   */
  public String getAssociationXml(int aiTabs)
  {
    StringBuffer lSB = new StringBuffer();

    if (this.transaction != null)
    {
      Iterator lit = this.transaction.iterator();
      while (lit.hasNext())
      {
        Transaction lTrans = (Transaction)lit.next();
        Integer liId = lTrans.getId();

        if (liId != null)
        {
          lSB.append(TradeAllocationUtilities.getTabs(aiTabs) + 
            lTrans.getRoleHrefTag());
        }
      }
    }

    if (this.securityPosition != null)
    {
      Iterator lit = this.securityPosition.iterator();
      while (lit.hasNext())
      {
        SecurityPosition lSecPos = (SecurityPosition)lit.next();
        Integer liId = lSecPos.getId();

        if (liId != null)
        {
          lSB.append(TradeAllocationUtilities.getTabs(aiTabs) + 
            lSecPos.getRoleHrefTag());
        }

      }

    }

    return lSB.toString();
  }

  /**
   * Wraps the attributes and associations, indented one level deeper, between the opening id tag
   * and a closing Account tag. For example, with aiTabs 1 and id 7: getTabs(1) followed by
   * <Account id='Account_id_7'>, then the child lines at level 2, then getTabs(1) followed by
   * </Account>.
   */
  public String convertObjectToFlatXML(int aiTabs)
  {
    String lstrTemp = "";

    lstrTemp = lstrTemp + TradeAllocationUtilities.getTabs(aiTabs) + getMainIdTag();

    lstrTemp = lstrTemp + getAttributesXml(aiTabs + 1);

    lstrTemp = lstrTemp + getAssociationXml(aiTabs + 1);

    lstrTemp = lstrTemp + TradeAllocationUtilities.getTabs(aiTabs) + "</" + "Account" + ">\n";
    return lstrTemp;
  }

  /**
   * The opening tag has no indent of its own; convertObjectToFlatXML adds the tabs before it.
   */
  public String getMainIdTag()
  {
    return "<" + "Account" + " id='" + getIdString() + "'>\n";
  }

  /**
   * Lowercases the first letter of the entity name to form the role element name, giving <account
   * id='Account_id_7'> for id 7, while the id string keeps the capital letter.
   */
  public String getRoleIdTag()
  {
    StringBuffer lSB = new StringBuffer("Account");
    lSB.setCharAt(0, Character.toLowerCase("Account".charAt(0)));
    return "<" + lSB.toString() + " id='" + getIdString() + "'>\n";
  }

  /**
   * Builds a self-closing reference such as <account href='#Account_id_7'/>, whose target matches
   * the id that getMainIdTag writes.
   */
  public String getRoleHrefTag()
  {
    StringBuffer lSB = new StringBuffer("Account");
    lSB.setCharAt(0, Character.toLowerCase("Account".charAt(0)));
    return "<" + lSB.toString() + " href='#" + getIdString() + "'/>\n";
  }

  /**
   * A null id yields Account_id_null, because string concatenation prints null as text.
   */
  public String getIdString()
  {
    return "Account" + "_id_" + this.id;
  }

  public String toString()
  {
    return printState();
  }

  /**
   * Lists the scalar fields one per line and gives only the sizes of the two collections, or null
   * when a collection has been set to null. The extra attribute map is not printed.
   */
  public String printState()
  {
    String lstrTemp = "";
    lstrTemp = lstrTemp + "\n";
    lstrTemp = lstrTemp + "Account-----------------\n";
    lstrTemp = lstrTemp + "ccId=" + this.ccId + "\n";
    lstrTemp = lstrTemp + "id=" + this.id + "\n";
    lstrTemp = lstrTemp + "number=" + this.number + "\n";
    lstrTemp = lstrTemp + "name=" + this.name + "\n";
    lstrTemp = lstrTemp + "warnMargin=" + this.warnMargin + "\n";
    lstrTemp = lstrTemp + "maxPctHiGrade=" + this.maxPctHiGrade + "\n";
    lstrTemp = lstrTemp + "maxPctHiYield=" + this.maxPctHiYield + "\n";
    lstrTemp = lstrTemp + "restricted=" + this.restricted + "\n";
    lstrTemp = lstrTemp + "dMarketValue=" + this.dMarketValue + "\n";
    lstrTemp = lstrTemp + "dPctHiGrade=" + this.dPctHiGrade + "\n";
    lstrTemp = lstrTemp + "dPctHiYield=" + this.dPctHiYield + "\n";
    lstrTemp = lstrTemp + "dPositionHiYield=" + this.dPositionHiYield + "\n";
    lstrTemp = lstrTemp + "dPositionHiGrade=" + this.dPositionHiGrade + "\n";

    if (this.securityPosition != null)
    {
      lstrTemp = lstrTemp + "securityPosition=" + this.securityPosition.size() + "\n";
    }
    else {
      lstrTemp = lstrTemp + "securityPosition=null\n";
    }

    if (this.transaction != null)
    {
      lstrTemp = lstrTemp + "transaction=" + this.transaction.size() + "\n";
    }
    else {
      lstrTemp = lstrTemp + "transaction=null\n";
    }

    return lstrTemp;
  }
}
