package com.dradaza.util;
import com.dradaza.log.Log;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Builds iVocabBM from XMI elements in the UML namespace. Associations, association ends and role
 * names are also kept in the vectors below, each created on first use and null until then.
 */
public class CcXmiTreeImport implements Serializable {
    private Namespace iNamespaceUml = Namespace.getNamespace("UML", "http://www.omg.org/UML");

    /**
     * Vocabulary Build Model.
     */
    public VocabularyBuilderModel iVocabBM = new VocabularyBuilderModel();

    private Vector ivectRoleNames = null;
    private Vector ivectHandleAssociations = null;
    private Vector ivectHandleAssociationEnds = null;

    /**
     * Cuts each name off at its "[]" collection marker, for example "ILocal[]" becomes "ILocal".
     * astrTo may be null.
     */
    private String[] removeArrayBrackets(String astrFrom, String astrTo)
    {
        String[] lstrArr = new String[]{astrFrom, astrTo};

        // Only a marker after the first character is cut, so "[]" alone stays "[]". For example,
        // "ILocal[]" becomes "ILocal".
        int li = astrFrom.indexOf("[]");
        if (li > 0)
        {
            lstrArr[0] = astrFrom.substring(0,li);
        }
        if (astrTo != null)
        {
            int li2 = astrTo.indexOf("[]");
            if (li2 > 0)
            {
                lstrArr[1] = astrTo.substring(0,li2);
            }
        }

        return lstrArr;
    }
    
    /**
     * removePreexistingChild
     * removes every child whose name equals astrAttrName, ignoring case,
     * to make sure no duplicates exist.
     */
    private void removePreexistingChild(CcMTNode aCcMTNode, String astrAttrName)
    {
        // Matches are collected first and removed afterwards, so the child list is not changed
        // while it is being enumerated.
        Vector lvectRemove = new Vector();
        for (Enumeration lenum = aCcMTNode.getChildren().elements(); lenum.hasMoreElements();)
        {
            CcMTNode lCcCcMTNodeChild = (CcMTNode)lenum.nextElement();
            CcTreeNode lCcTreeNode = (CcTreeNode) lCcCcMTNodeChild.getUserObject();
            String lstrName = lCcTreeNode.getIstrName();
            if (astrAttrName.equalsIgnoreCase(lstrName))
            {
                lvectRemove.add(lCcCcMTNodeChild);
            }
        }
        
        for (Enumeration lenum1 = lvectRemove.elements(); lenum1.hasMoreElements();)
        {
            CcMTNode lCcCcMTNodeChild = (CcMTNode)lenum1.nextElement();
            aCcMTNode.remove(lCcCcMTNodeChild);
        }
    }
    
    /**
     * Builds a UML-style CcAssociation from aElemChild and records it in ivectHandleAssociations.
     * drillDownGet runs with the new association before it is recorded.
     */
    private void handleAssociation(String astrNodeName, Element aElemChild)
        throws CcUtilVocabularyException
    {
        String lstrAssocId = aElemChild.getAttributeValue("xmi.id");
        if (50 <= Log._iLogLevel)
            Log.logDebug("handleAssociation(" + astrNodeName + ", " + aElemChild.getName() + "[" + lstrAssocId + "]) BEGIN", "CcXmiTreeImport");

        CcAssociation lCcAssociation = new CcAssociation();
        lCcAssociation.setIbUmlStyle(true); lCcAssociation.ibUmlAssociation = true;
        
        lCcAssociation.setIstrName(aElemChild.getAttributeValue("name"));
        Log.logDebug("2092 setIstrName = " + lCcAssociation.getIstrName(),this);
        if (50 <= Log._iLogLevel)
            Log.logDebug("handleAssociation() CcAsociation.setIstrId()", this);
        lCcAssociation.setIstrId(aElemChild.getAttributeValue("xmi.id"));
        drillDownGet(lCcAssociation,aElemChild);
        Log.logDebug("AFTER this.drillDownGet(lCcAssociation, aElemChild)", "CcXmiTreeImport");
        
        if (this.ivectHandleAssociations == null)
            this.ivectHandleAssociations = new Vector();
        if (lCcAssociation != null)
            this.ivectHandleAssociations.add(lCcAssociation);
        else
        {
            if (50 <= Log._iLogLevel)
                Log.logDebug("handleAssociation() lCcAssociation == null", this);
        }
        lCcAssociation.setIArrCcAssociationEnd();
    }

    /**
     * Builds one association end and attaches it to its parent association. Nothing happens when
     * the parent is not a CcAssociation.
     */
    private void handleAssociationEnd(Object aobjCcVocabParent, String astrNodeName, Element aElemChild)
    {
        String lstrAEId = aElemChild.getAttributeValue("xmi.id");
        String lstrAggregation = aElemChild.getAttributeValue("aggregation");

        if (50 <= Log._iLogLevel)
            Log.logDebug("handleAssociationEnd(aobjCcVocabParent, " + astrNodeName + ", " + aElemChild.getName() + "[" + lstrAEId + "]) BEGIN", "CcXmiTreeImport");

        if (aobjCcVocabParent instanceof CcAssociation)
        {
            CcAssociation lCcAssociation = (CcAssociation) aobjCcVocabParent;
            CcAssociationEnd lCcAssociationEnd = new CcAssociationEnd();
            String lstrTemp = null;

            lstrTemp = aElemChild.getAttributeValue("name");
            if (lstrTemp == null)
            {
                // The nested ModelElement.name element is read only for these two namespace URIs.
                // Under any other URI, a missing name attribute leads straight to the empty-string
                // default below.
                if (iNamespaceUml.getURI().equals("http://www.omg.org/UML") || iNamespaceUml.getURI().equals("//org.omg/UML/1.4"))
                {
                    Element lElementName = aElemChild.getChild("ModelElement.name", iNamespaceUml);
                    if (lElementName != null)
                    {
                        lstrTemp = lElementName.getText();
                    }
                }
            }
            // removeArrayBrackets calls indexOf on its first argument, so a missing name must
            // become "" instead of null.
            if (lstrTemp == null)
            {
                lstrTemp = "";
            }
            
            String[] lstrArr = removeArrayBrackets(lstrTemp, null);
            lCcAssociationEnd.setIstrName(lstrArr[0]);
            // The re-import role name keeps the name as given, before the first-letter conversion
            // below.
            lCcAssociationEnd.setIstrXmiReImportRoleName(lstrArr[0]);
            lstrTemp = lCcAssociationEnd.getIstrName();
            
            // A name that does not start lower-case is kept as the external role name before the
            // name itself is converted.
            if ((lCcAssociationEnd.getIstrName() != null) && (isFirstCharLowerCase(lCcAssociationEnd.getIstrName()) == false))
            {
                lCcAssociationEnd.setIstrExternalRoleName(lCcAssociationEnd.getIstrName());
            }

            // An empty name becomes null here, so the end can be named after its type further
            // down.
            if ((lstrTemp != null) && (lstrTemp.length() > 0))
            {
                lCcAssociationEnd.setIstrName(convertFirstLetterToLowerCase(lstrTemp));
                Log.logDebug("handleAssociationEnd 010 setIstrName = " + lCcAssociationEnd.getIstrName(),this);
            }
            else
            {
                lCcAssociationEnd.setIstrName(null);
                Log.logDebug("handleAssociationEnd() 011 setIstrName = " + lCcAssociationEnd.getIstrName(),this);
            } 
            if (lCcAssociationEnd.getIstrName() != null)
            {
                if (this.ivectRoleNames == null)
                    this.ivectRoleNames = new Vector();
                // Every non-null role name is recorded, duplicates included.
                this.ivectRoleNames.add(lCcAssociationEnd.getIstrName());
                boolean lbHit = false;
                char[] lcArr = lCcAssociationEnd.getIstrName().toCharArray();
                Log.logDebug("handleAssociationEnd 012 setIstrName = " + lCcAssociationEnd.getIstrName(),this);
                if (Character.isUpperCase(lcArr[0]))
                {
                    lbHit = true;
                }
                if (lbHit)
                {
                    Log.logWarning("handleAssociationEnd() AssociationEnd Names must begin with a lower-case letter! ERRONEOUS: " + lCcAssociationEnd.getIstrName(), this);
                }
            }

            lCcAssociationEnd.istrId = aElemChild.getAttributeValue("xmi.id");
            lCcAssociationEnd.istrNodeType = "AssociationEnd";
            String lstrMultiplicity = this.getMultiplicity(aElemChild, "upper");
            String lstrMultiplicityLower = this.getMultiplicity(aElemChild, "lower");
            String lstrIsNavigable = aElemChild.getAttributeValue("isNavigable");
            if (lstrIsNavigable == null)
            {
                if (iNamespaceUml.getURI().equals("http://www.omg.org/UML") || iNamespaceUml.getURI().equals("//org.omg/UML/1.4"))
                {
                    Element lElementIsNavigable = aElemChild.getChild("AssociationEnd.isNavigable", iNamespaceUml);
                    if (lElementIsNavigable != null)
                    {
                        lstrIsNavigable = lElementIsNavigable.getAttributeValue("xmi.value");
                    }
                }
            }
            if (lstrMultiplicity != null)
            {
                lCcAssociationEnd.istrMultiplicity = lstrMultiplicity;
            }
            // A lower multiplicity of "0" makes the end optional. Any other lower value makes it
            // mandatory.
            if (lstrMultiplicityLower.equals("0"))
            {
                lCcAssociationEnd.setIbIsMandatory(new Boolean(false));
            }
            else
            {
                lCcAssociationEnd.setIbIsMandatory(new Boolean(true));
            }
            // Navigability is left untouched when neither the attribute nor the nested element is
            // present. Any value other than "false" counts as navigable.
            if (lstrIsNavigable != null)
            {
                if (lstrIsNavigable.equals("false"))
                {
                    lCcAssociationEnd.setNavigable(false);
                }
                else
                {
                    lCcAssociationEnd.setNavigable(true);
                }
            }
            // An upper multiplicity of "*" marks the end as an Array collection.
            if (lCcAssociationEnd.istrMultiplicity != null && lCcAssociationEnd.istrMultiplicity.equals("*"))
            {
                lCcAssociationEnd.setIstrCollectionType("Array");
            }
            // An end whose type id cannot be found is neither recorded in
            // ivectHandleAssociationEnds nor attached to the association.
            String lstrTypeId = this.getAssocEndType(aElemChild);
            if (lstrTypeId != null)
            {
                lCcAssociationEnd.istrTypeId = lstrTypeId;
                CcMTNode lCcCcMTNodeTarget = null;
                // ihashEntity is looked up by the type id taken from the end, so its keys are
                // those ids.
                if (this.iVocabBM.ihashEntity != null)
                {
                    lCcCcMTNodeTarget = (CcMTNode) this.iVocabBM.ihashEntity.get(lstrTypeId);
                }
                if (lCcCcMTNodeTarget != null)
                {
                    Object lobj = lCcCcMTNodeTarget.getUserObject();
                    if (lobj instanceof CcTreeNode)
                    {
                        CcTreeNode lCcTreeNodeTarget = (CcTreeNode) lobj;
                        String lstrType = lCcTreeNodeTarget.getIstrName();
                        // A target entity named like "Item[]" gives type "Item" and an Array
                        // collection, even when the upper multiplicity is not "*".
                        if (lstrType.endsWith("[]"))
                        {
                            lstrType = lstrType.substring(0,lstrType.indexOf("[]"));
                            lCcAssociationEnd.setIstrCollectionType("Array");
                        }
                        lCcAssociationEnd.istrType = lstrType;
                        String lstrExtType = lCcTreeNodeTarget.getIstrExternalObjectClassName();
                        if (lstrExtType != null)
                        {
                            lCcAssociationEnd.setIstrExternalType(lstrExtType);
                            // An external role name already taken from the end's own name wins
                            // over the external class name.
                            if (lCcAssociationEnd.getIstrExternalRoleName() == null)
                                lCcAssociationEnd.setIstrExternalRoleName(lstrExtType);
                        }
                    }
                }
                // Without a role name the end is named after its type
                if (lCcAssociationEnd.getIstrName() == null && lCcAssociationEnd.getIstrType() != null)
                {
                    String[] lstrArrT = this.removeArrayBrackets(lCcAssociationEnd.istrType, null);
                    if (!isFirstCharLowerCase(lstrArrT[0]))
                    {
                        lCcAssociationEnd.setIstrExternalRoleName(lstrArrT[0]);
                    }
                    lCcAssociationEnd.setIstrName(convertFirstLetterToLowerCase(lstrArrT[0]));
                    Log.logDebug("013 setIstrName = " + lCcAssociationEnd.getIstrName(),this);
                }
                if (this.ivectHandleAssociationEnds == null)
                {
                    this.ivectHandleAssociationEnds = new Vector();
                }
                this.ivectHandleAssociationEnds.addElement(lCcAssociationEnd);
                
                if (lstrAggregation != null)
                {
                    if (lstrAggregation.equals("aggregate"))
                    {
                        lCcAssociationEnd.setHasAnAggregation(true);
                    }
                }
                // The first end recorded goes into slot 0. Every later end is written to slot 1,
                // so a third end replaces the second.
                if (lCcAssociation.iArrCcAssociationEnd == null)
                {
                    lCcAssociation.iArrCcAssociationEnd = new CcAssociationEnd[2];
                    lCcAssociation.iArrCcAssociationEnd[0] = lCcAssociationEnd;
                }
                else
                {
                    lCcAssociation.iArrCcAssociationEnd[1] = lCcAssociationEnd;
                }
                if (50 <= Log._iLogLevel)
                {
                    if (lCcAssociation != null)
                    {
                        if (lCcAssociation.iArrCcAssociationEnd[0] != null)
                        {
                            if (lCcAssociation.iArrCcAssociationEnd[0].getIstrName() != null)
                                Log.logDebug("handleAssociationEnd() #0 :" + lCcAssociation.iArrCcAssociationEnd[0].getIstrName() + " " + lCcAssociation.iArrCcAssociationEnd[0].isNavigable(), this);
                            else
                                Log.logDebug("handleAssociationEnd() lCcAssociation.iArrCcAssociationEnd[0].getIstrName() == null", this);
                        }
                        else
                            Log.logDebug("handleAssociationEnd() lCcAssociation.iArrCcAssociationEnd[0] == null", this);
                        if (lCcAssociation.iArrCcAssociationEnd[1] != null)
                        {
                            if (lCcAssociation.iArrCcAssociationEnd[1].getIstrName() != null)
                                Log.logDebug("handleAssociationEnd() #1 :" + lCcAssociation.iArrCcAssociationEnd[1].getIstrName() + " " + lCcAssociation.iArrCcAssociationEnd[1].isNavigable(), this);
                            else
                                Log.logDebug("handleAssociationEnd() lCcAssociation.iArrCcAssociationEnd[1].getIstrName() == null", this);
                        }
                        else
                            Log.logDebug("handleAssociationEnd() lCcAssociation.iArrCcAssociationEnd[1] == null", this);
                    }
                    else
                        Log.logDebug("handleAssociationEnd() lCcAssociation == null", this);
                }
            }
            // Runs even when the end was not attached because its type id was missing.
            lCcAssociation.setIArrCcAssociationEnd();
        }
    }
    
    /**
     * Builds a CcGeneralization from aElemChild and appends it to iVocabBM.ivectGeneralization.
     */
    private void handleGeneralization(Element aElemChild)
    {
        if (50 <= Log._iLogLevel)
            Log.logDebug("handleGeneralization(" + aElemChild.getName() + ") BEGIN", "CcXmiTreeImport");
  
        String lstrSubTypeId = null;
        String lstrSuperTypeId = null;
        CcGeneralization lCcGeneralization = new CcGeneralization();
        if (50 <= Log._iLogLevel)
            Log.logDebug("handleGeneralization(" + aElemChild.getName() + ") 1", "CcXmiTreeImport");
        lCcGeneralization.setIstrName(aElemChild.getAttributeValue("name"));
        Log.logDebug("014 setIstrName = " + lCcGeneralization.getIstrName(),this);
        if (50 <= Log._iLogLevel)
            Log.logDebug("handleGeneralization(" + aElemChild.getName() + ") 2", "CcXmiTreeImport");
        lCcGeneralization.istrId = aElemChild.getAttributeValue("xmi.id");
        if (50 <= Log._iLogLevel)
            Log.logDebug("handleGeneralization(" + aElemChild.getName() + ") 3", "CcXmiTreeImport");
        lCcGeneralization.istrNodeType = "Generalization";
        if (50 <= Log._iLogLevel)
            Log.logDebug("handleGeneralization(" + aElemChild.getName() + ") 4", "CcXmiTreeImport");
        
        lstrSubTypeId = this.getSubType(aElemChild);
        lstrSuperTypeId = this.getSuperType(aElemChild);

        // The child and parent attributes are used only when getSubType and getSuperType return
        // null.
        if (lstrSubTypeId == null)
        {
            lstrSubTypeId = aElemChild.getAttributeValue("child");
        }
        if (lstrSuperTypeId == null)
        {
            lstrSuperTypeId = aElemChild.getAttributeValue("parent");
        }
        // An empty parent id is stored as null, meaning no supertype. An empty child id is kept as
        // "".
        if ((lstrSuperTypeId != null) && (lstrSuperTypeId.length() < 1))
        {
            lstrSuperTypeId = null;
        }

        lCcGeneralization.istrSubTypeId = lstrSubTypeId;
        lCcGeneralization.istrSuperTypeId = lstrSuperTypeId;

        if (50 <= Log._iLogLevel)
            Log.logDebug("handleGeneralization(" + aElemChild.getName() + ") 5", "CcXmiTreeImport");
        if (50 <= Log._iLogLevel)
            Log.logDebug("handleGeneralization(" + aElemChild.getName() + ") 6", "CcXmiTreeImport");  
        if (this.iVocabBM.ivectGeneralization == null)
            this.iVocabBM.ivectGeneralization = new Vector();
        if (50 <= Log._iLogLevel)
            Log.logDebug("handleGeneralization(" + aElemChild.getName() + ") this.iVocabBM.ivectGeneralization.addElement(" + lCcGeneralization.getIstrName() + ")", "CcXmiTreeImport");
        this.iVocabBM.ivectGeneralization.addElement(lCcGeneralization);
    }
    
    /**
     * aCcMTNode must hold a CcTreeNode as its user object. The new operation is added to that
     * node.
     */
    private void handleOperation(CcMTNode aCcMTNode, Element aElemChild)
    {
        if (50 <= Log._iLogLevel)
            Log.logDebug("handleOperation(" + aElemChild.getName() + ") Operation ", "CcXmiTreeImport");

        CcTreeNode lCcTreeNode = (CcTreeNode)aCcMTNode.getUserObject(); 
        CcOperation lCcOperation = new CcOperation();
        lCcOperation.setIstrName(aElemChild.getAttributeValue("name"));
        Log.logDebug("015 setIstrName = " + lCcOperation.getIstrName(),this);
        lCcOperation.istrId = aElemChild.getAttributeValue("xmi.id");
        lCcOperation.istrNodeType = "Operation";
        // Only the first entry of the return-parameter vector is used as the return type.
        Vector lvect = this.getParameterDataType(aElemChild, "return");
        if (lvect != null) // Return Type
            lCcOperation.istrReturnType = (String) lvect.firstElement();
        // Whatever getParameterDataType returns for "inout" is stored, including null.
        lCcOperation.ivectParameterDataType = this.getParameterDataType(aElemChild, "inout");
        if (50 <= Log._iLogLevel)
            Log.logDebug("handleOperation() Operation AFTER getParameterDataType(aElemChild)", "CcXmiTreeImport");
        lCcTreeNode.addOperation(lCcOperation);
    }
    
    /**
     * Dumps entities, associations, association ends, generalizations and data types. A collection
     * that is null prints only its heading.
     */
    public String debugString()
    {
        StringBuffer lSB = new StringBuffer();

        //
        // ENTITIES
        //
        lSB.append("\nENTITIES: ");
        if (this.iVocabBM.ihashEntity != null)
        {
            CcMTNode lCcMTNode = null;
            CcTreeNode lCcTreeNode = null;
            for(Enumeration lenumX = this.iVocabBM.ihashEntity.elements(); lenumX.hasMoreElements(); )
            {
                lCcMTNode = (CcMTNode)lenumX.nextElement();
                lSB.append("\n" + lCcMTNode.toString());
                lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
                lSB.append("\n" + lCcTreeNode.debugString());
            }
        }

        //
        // ASSOCIATIONS
        //
        lSB.append("\nASSOCIATIONS: ");
        if (this.iVocabBM.ivectAssociation != null)
        {
            CcAssociation lCcAssociation = null;
            for(Enumeration lenumY = this.iVocabBM.ivectAssociation.elements(); lenumY.hasMoreElements(); )
            {
                lCcAssociation = (CcAssociation)lenumY.nextElement();
                lSB.append("\n" + lCcAssociation.toString());
            }
        }
        
        lSB.append("\nASSOCIATIONENDS: ");
        if (this.iVocabBM.ivectAssociationEnd != null)
        {
            CcAssociationEnd lCcAssociationEnd = null;
            for(Enumeration lenumZ = this.iVocabBM.ivectAssociationEnd.elements(); lenumZ.hasMoreElements(); )
            {
                lCcAssociationEnd = (CcAssociationEnd)lenumZ.nextElement();
                lSB.append("\n" + lCcAssociationEnd.toString());
            }
        }
        
        lSB.append("\nGENERALIZATIONS: ");
        if (this.iVocabBM.ivectGeneralization != null)
        {
            Object lobj = null;
            CcGeneralization lCcGeneralization = null;
            for(Enumeration lenumA = this.iVocabBM.ivectGeneralization.elements(); lenumA.hasMoreElements(); )
            {
                lobj = lenumA.nextElement();
                lCcGeneralization = (CcGeneralization) lobj;
                lSB.append("\n" + lCcGeneralization.toString());
            }
        }
        
        lSB.append("\nDATATYPES: ");
        if (this.iVocabBM.ihashType != null)
        {
            String lstrKey = null;
            String lstrVal = null;
            // Keys and values come from two separate enumerations read side by side. The map must
            // not change in between, and both must walk the entries in the same order.
            Enumeration lenumK = this.iVocabBM.ihashType.keys();
            for(Enumeration lenumB = this.iVocabBM.ihashType.elements(); lenumB.hasMoreElements(); )
            {
                lstrKey = (String) lenumK.nextElement();
                lstrVal = (String) lenumB.nextElement();
                lSB.append("\n" + lstrKey + " " + lstrVal);
            }
        }
        
        return lSB.toString();
    }
}
