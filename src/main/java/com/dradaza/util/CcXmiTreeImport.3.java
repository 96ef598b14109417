package com.dradaza.util;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.log.Log;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jaxen.JaxenException;
import org.jaxen.jdom.JDOMXPath;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

public class CcXmiTreeImport
implements Serializable
{

	/**
	 * Every XPath here binds the "UML" prefix to this URI, so only elements in this namespace
	 * match.
	 */
	private Namespace iNamespaceUml = Namespace.getNamespace("UML", "http://www.omg.org/UML");
	
    public VocabularyBuilderModel iVocabBM = new VocabularyBuilderModel();
    /**
     * Maps package xmi.id to its dotted qualified name.
     */
    private HashMap ihashmapPackages = new HashMap();
    /**
     * Holds only the Package elements accepted by findNestedPackageNames.
     */
    private Vector ivectPackageElement = new Vector();
    private Vector ivectPossibleInterfaces = null;
    
    /**
     * Keyed by illegal class name; each value numbers the replacements for that name.
     */
    private Hashtable ihashCcUniqueNumber = new Hashtable();
    /**
     * Keyed by class xmi.id; each value is {original name, replacement name}.
     */
    private Hashtable ihashIllegalClassName = new Hashtable();

    private void findStereoTypes134(Document aDocument)
    throws CcUtilVocabularyException
    {
        List lList = null;
        try
        {
            // select all XMI UML Stereotype elements
            String lstrXPath = "//UML:Stereotype[@extendedElement]";
            JDOMXPath  xpath = new JDOMXPath( lstrXPath );
            xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
            lList = xpath.selectNodes( aDocument );
        }
        catch (JaxenException e)
        {
            throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findStereoTypes() Failed");
        }
        if (50 <= Log._iLogLevel) Log.logDebug("findStereoTypes() lList.size(): " + lList.size(), this);
        for (Iterator lIterator = lList.iterator(); lIterator.hasNext();)
        {
            Element lElem = (Element)lIterator.next();
            // extendedElement may list several ids separated by spaces. Each id is mapped to this
            // stereotype's name.
            String lstrIds = lElem.getAttributeValue("extendedElement");
            String lstrName = lElem.getAttributeValue("name");
            
            if (lstrIds != null && lstrName != null)
            {
                // get each extentedElement id
                StringTokenizer lST = new StringTokenizer(lstrIds, " ");
                // StringTokenizer treats runs of spaces as one separator, so no empty ids are
                // stored.
                while (lST.hasMoreTokens())
                {
                    String lstrId = lST.nextToken();
                    
                    // The map is created only when at least one id is found, so it stays null for
                    // models without stereotypes.
                    if (this.iVocabBM.ihashStereoTypes == null)
                        this.iVocabBM.ihashStereoTypes = new Hashtable();
                    
                    // A later stereotype naming the same id replaces the earlier name.
                    this.iVocabBM.ihashStereoTypes.put(lstrId, lstrName);
                }
            }
        }
    }
   
    private void findEntityTypes(Document aDocument)
    throws CcUtilVocabularyException
    {
        List lList = null;
        try
        {
            // select all XMI UML Class elements
            String lstrXPath = "//UML:Namespace.ownedElement/UML:Class[@xmi.id]";
            JDOMXPath xpath = new JDOMXPath( lstrXPath );
            xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
            lList = xpath.selectNodes( aDocument );
        }
        catch (JaxenException e)
        {
            throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findEntityTypes() Failed");
        }  
        
        if (50 <= Log._iLogLevel) Log.logDebug("findEntityTypes() lList.size(): " + lList.size(), this);
        for (Iterator lIterator = lList.iterator(); lIterator.hasNext();)
        {
            Element lElement = (Element)lIterator.next();
            
            // get the class element xmi.id 
            String lstrId = lElement.getAttributeValue("xmi.id");
            
            // Ids listed in ivectPossibleInterfaces are not entity types. Classes without an
            // xmi.id are skipped.
            if (lstrId != null && !isClassIdAnInterface(lstrId))
            {   
                //get the class name
                String lstrName = null;
                lstrName = lElement.getAttributeValue("name");
                
                // The "name" attribute wins. The ModelElement.name child is only read when the UML
                // namespace URI is one of these two.
                if (lstrName == null
                    && (this.iNamespaceUml.getURI().equals("http://www.omg.org/UML") ||
                        this.iNamespaceUml.getURI().equals("//org.omg/UML/1.4")))
                {
                    Element lElementName = lElement.getChild("ModelElement.name", iNamespaceUml);
                    if (lElementName != null)
                        lstrName = lElementName.getText();
                }
                
                if (lstrName != null)
                {
	                    // Reserved, collection and translation names are reported. Only Dradaza
	                    // type names are also recorded in ihashType. Either way, the class still
	                    // reaches ihashEntityTypes below under its original name.
	                    if (CcDataTypes.isReservedWord(lstrName) || 
	                        CcDataTypes.isCollectionType(lstrName)||
	                        CcDataTypes.isTranslationTypeName(lstrName))
	                    {
	                        // Put the Entity id with its entity name in the ihashType member
	                        if (CcDataTypes.isDradazaTypeName(lstrName))
	                        {
	                            if (this.iVocabBM.ihashType == null)
	                                this.iVocabBM.ihashType = new Hashtable();
	                            
	                            this.iVocabBM.ihashType.put(lstrId, lstrName);
	                        }
	                        
	                        //Add note about entity with no current name because of Dradaza keyword
	                        Object lobj = this.ihashIllegalClassName.get(lstrId);
	                        String[] lstrArrSavedName = null;
	                        // The error is reported only once per class id, the first time that id
	                        // is seen with an illegal name.
	                        if (lobj != null)
	                            lstrArrSavedName = (String[])lobj;
	                        
	                        //InvalidClassName
	                        if (lobj == null)
	                        {
	                            // Get id unique for each name to be changed.
	                            CcUniqueNumber lCcUniqueNumber = (CcUniqueNumber)this.ihashCcUniqueNumber.get(lstrName);
	                            // One CcUniqueNumber per illegal name, so every class id sharing
	                            // that name draws its own next value.
	                            if (lCcUniqueNumber == null)
	                            {
	                                lCcUniqueNumber = new CcUniqueNumber(8, 1);
	                                this.ihashCcUniqueNumber.put(lstrName,lCcUniqueNumber);
	                            }
	                            //add lstrName to this.ihashIllegalClassName for message below
	                            this.ihashIllegalClassName.put(lstrId, new String[] {lstrName, lCcUniqueNumber.getNextNumber(lstrName + "_", false)} );
	                            
	                            MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("XMI_IMPORT_INVALID_CLASS_NAME_UNABLE_TO_ADD_ENTITY"));
	                            Object[] lobjArrArguments = {lstrName};
	                            this.appendXmiImportError( lMessageFormat.format(lobjArrArguments));
	                            
	                        }
	                    }

	                // Put the Entity id with its entity name in the ihashEntityTypes member
	                if (this.iVocabBM.ihashEntityTypes == null)
	                    this.iVocabBM.ihashEntityTypes = new Hashtable();
	                // Runs for every named, non-interface class, including those reported as
	                // illegal above.
	                this.iVocabBM.ihashEntityTypes.put(lstrId, lstrName);
                }
            }
        }
    }
        
    /**
     * Returns false for a null or empty id and when no interface ids are known. Otherwise it does
     * an exact string match against each known id.
     */
    private boolean isClassIdAnInterface(String astrEntityId)
    {
        if (astrEntityId == null)
            return false;
        if (astrEntityId.length() < 1)
            return false;
        if (ivectPossibleInterfaces == null)
            return false;
        if (ivectPossibleInterfaces.size() < 1)
            return false;
        for (Iterator lIteratorPI = ivectPossibleInterfaces.iterator(); lIteratorPI.hasNext(); )
        {
            String lstrIdPI = (String) lIteratorPI.next();
            if (lstrIdPI.equals(astrEntityId))
                return true;
        }
        return false;
    }

    private void findNestedPackageNames(Document aDocument)
    throws CcUtilVocabularyException
    {
        HashMap lhashmapNestedPackages = new HashMap();
        Vector lvect = new Vector();
        if (aDocument == null)
        {
            Log.logWarning("findNestedPackageNames(aDocument) aDocument == null", "CcXmiTreeImport");
            return;
        }
        Log.logDebug("findNestedPackageNames(" + aDocument.getRootElement().getName() + ") BEGIN", this);
        String lstrXPath = "//UML:Namespace.ownedElement/UML:Package";
        List lList = null;
        try
        {
            JDOMXPath xpath = new JDOMXPath( lstrXPath );
            xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
            lList = xpath.selectNodes( aDocument );
        }
        catch (JaxenException e)
        {
            throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findPackageNames() Failed");
        }
        if (lList != null)
        {
            for (Iterator lIterator = lList.iterator(); lIterator.hasNext(); )
            {
                Element elemPackage = (Element) lIterator.next();
                if (elemPackage != null)
                {
                    String lstrId = null;
                    String lstrName = null;
                    String lstrIdRef = null;
                    
                    // get the Package element xmi.id
                    lstrId = elemPackage.getAttributeValue("xmi.id");
                    
                    // get the Package name
                    lstrName = elemPackage.getAttributeValue("name");
                    if (lstrName == null)
                    {
                        Element lElemMEName = elemPackage.getChild("ModelElement.name", iNamespaceUml);
                        if (lElemMEName != null)
                            lstrName = lElemMEName.getText();
                    }
                    
                    // get the namespace
                    // namespace idRef for non-top level namespace
                    Element lElemMEN = elemPackage.getChild("ModelElement.namespace", iNamespaceUml);
                    if (lElemMEN != null)
                    {
                        Element lElemFCN = lElemMEN.getChild("Foundation.Core.Namespace");
                        if (lElemFCN != null)
                            lstrIdRef = lElemFCN.getAttributeValue("xmi.idref");
                    }
                    
                    // The "namespace" attribute is tried whenever the nested
                    // ModelElement.namespace form left any of the three values missing. Entries
                    // still lacking an id or a name are dropped below anyway.
                    if (lstrId == null || lstrName == null || lstrIdRef == null)
                        lstrIdRef = elemPackage.getAttributeValue("namespace");
                    
                    // This is the last resort. The XPath guarantees that the parent is a
                    // Namespace.ownedElement, so the grandparent is the owner, and only an owning
                    // Package supplies the parent id.
                    if (lstrIdRef == null)
                    {
                        Element lElemParent = elemPackage.getParentElement();
                        Element lElemGrandParent = lElemParent.getParentElement();
                        if ("Package".equals(lElemGrandParent.getName()))
                            lstrIdRef = lElemGrandParent.getAttributeValue("xmi.id");
                    }
                    
                    // A package without an id, name or parent id is left out of both collections.
                    // Names of packages nested under it then stop growing at that level.
                    if (lstrId != null && lstrName != null && lstrIdRef != null)
                    {
                        // The same triple goes into the map for lookup by id and into the vector
                        // to keep document order for the naming pass.
                        lhashmapNestedPackages.put(lstrId, new String[] {lstrId, lstrName, lstrIdRef});
                        lvect.add(new String[] {lstrId, lstrName, lstrIdRef});
                        this.ivectPackageElement.add(elemPackage);
                    }
                }                
            }
        }
        
        // This second pass runs only after every package is in lhashmapNestedPackages, so a parent
        // is found even when it appears after its child in the document.
        for (Iterator lIterator = lvect.iterator(); lIterator.hasNext(); )
        {
            String[] lstrArr = (String[]) lIterator.next();
            StringBuffer lSB = new StringBuffer(lstrArr[1]);
            this.drillNamespace(lstrArr[2], lSB, lhashmapNestedPackages);
            // Maps the package xmi.id to its dotted qualified name, e.g. "A.B.C".
            this.ihashmapPackages.put(lstrArr[0], lSB.toString());
            Log.logDebug("535 this.ihashmapPackages.put(" + lstrArr[0] + ", " + lSB.toString() + ");", this);
        }
    } // end findNestedPackageNames()

    // Prefixes asbName with the names of the enclosing packages, walking up the namespace ids
    private boolean drillNamespace(String astrId, StringBuffer asbName, HashMap ahashmapNestedPackages)
    {
        // Walks up the parent ids and prefixes each enclosing package name. For example, with A
        // (id a1), B (id b1, parent a1) and C (parent b1), "C" becomes "B.C" and then "A.B.C". The
        // walk stops at the first id that is not a collected package, such as the model root, and
        // returns true there.
        boolean abDone = false;
        String[] lstrArr2 = (String[])ahashmapNestedPackages.get(astrId);
        if (lstrArr2 != null)
        {
            asbName.insert(0, lstrArr2[1] + ".");
            abDone = this.drillNamespace(lstrArr2[2], asbName, ahashmapNestedPackages);
            if (abDone)
            {
                return true;
            }
            return abDone;
        }
        return true;
    } // drillNamespace()

    private Element getFirstChildElementOfType(Element aElement, String astrType)
    {
        if (50 <= Log._iLogLevel) Log.logDebug("getFirstChildElementOfType(Element,"+astrType+")", "CcXmiTreeImport");
        // Matches children without a namespace and returns the first one, or null if there is
        // none.
        List lList = aElement.getChildren(astrType);
        if (lList.size() > 0)
        {
            Element lElement = (Element) lList.get(0);
            return lElement;
        }
        return null;
    }
    
    private Element getFirstElementOfType(Element aElement, String astrType)
    {
        if (50 <= Log._iLogLevel) Log.logDebug("getFirstElementOfType(Element,"+astrType+")", "CcXmiTreeImport");
        // Children in the UML namespace are preferred. Un-namespaced children are searched only
        // when there are none.
        List lList = aElement.getChildren(astrType, this.iNamespaceUml);
        if (lList.size() < 1)
            lList = aElement.getChildren(astrType);
        for (Iterator lIterator = lList.iterator(); lIterator.hasNext(); )
        {
            Element lElement = (Element) lIterator.next();
            String lstrNodeName = lElement.getName();
            if (lstrNodeName.equals(astrType))
            {
                return lElement;
            }
        }
        return null;
    }
    
    private String getMultiplicity(Element aElement, String astrUpperOrLower)
    {
        if (50 <= Log._iLogLevel) Log.logDebug("getMultiplicityRose(" + aElement.getName() + ", " + astrUpperOrLower + ") BEGIN ", "CcXmiTreeImport");
        // Any bound other than "0" or "1", such as "5" or a missing value, is reported as "*".
        String lstrReturn = "*";
        if (aElement != null)
        {
            Element lEmultiplicity = getFirstElementOfType(aElement, "AssociationEnd.multiplicity");
            if (lEmultiplicity != null)
            {
                Element lElemMultiplicity = getFirstElementOfType(lEmultiplicity, "Multiplicity");
                if (lElemMultiplicity != null)
                {
                    Element lElemrange = getFirstElementOfType(lElemMultiplicity, "Multiplicity.range");
                    if (lElemrange != null)
                    {
                        Element lElemMultiplicityRange = getFirstElementOfType(lElemrange, "MultiplicityRange");
                        if (lElemMultiplicityRange != null)
                        {
                            String lstrTemp = null;
                            // The bound is read from the attribute named by astrUpperOrLower
                            // first. For the UML namespaces, the child element is used next, e.g.
                            // "upper" reads MultiplicityRange.upper.
                            lstrTemp = lElemMultiplicityRange.getAttributeValue(astrUpperOrLower);
                            if (lstrTemp == null && 
                                    (iNamespaceUml.getURI().equals("http://www.omg.org/UML") ||
                                    iNamespaceUml.getURI().equals("//org.omg/UML/1.4")))
                            {
                                Element lElemUpperOrLower = lElemMultiplicityRange.getChild("MultiplicityRange." + astrUpperOrLower, iNamespaceUml);
                                if (lElemUpperOrLower != null)
                                       lstrTemp = lElemUpperOrLower.getText();
                            }
                            if (50 <= Log._iLogLevel) Log.logDebug("getMultiplicityRose(" + aElement.getName() + ", " + astrUpperOrLower + ") lstrTemp: " + lstrTemp, "CcXmiTreeImport");
                            if (lstrTemp != null)
                                if (lstrTemp.equals("0") || lstrTemp.equals("1"))
                                    lstrReturn = lstrTemp;
                        }
                    }
                }
            }
        }
        if (50 <= Log._iLogLevel) Log.logDebug("getMultiplicityRose() RETURN: " + lstrReturn, "CcXmiTreeImport");
        return lstrReturn;
    }
    
    private String getAttrTypeRef(Element aElement)
    {
        if (50 <= Log._iLogLevel)
        {
            String lstrElemName = "<NULL>";
            if (aElement != null)
                lstrElemName = aElement.getName();
            Log.logDebug("getAttrTypeRef(" + lstrElemName + ") BEGIN getFirstElementOfType(Foundation.Core.Classifier)", this);
        }
        String lstrReturn = null;
        if (aElement != null)
        {
            Element lERef = getFirstElementOfType(aElement,"Foundation.Core.Classifier");
            // For these UML namespaces, the Classifier child replaces the result of the
            // Foundation.Core.Classifier lookup.
            if (this.iNamespaceUml.getURI().equals("http://www.omg.org/UML") ||
                this.iNamespaceUml.getURI().equals("//org.omg/UML/1.4"))
                lERef = aElement.getChild("Classifier", iNamespaceUml);
            lstrReturn = lERef.getAttributeValue("xmi.idref");
        }
        return lstrReturn;
    }
    
    private String getAssocEndTypeRef(Element aElement)
    {
        if (aElement == null)
        {
            Log.logDebug("getAssocEndTypeRef(aElement} aElement == null about this method", this);
            return null;
        }
        if (50 <= Log._iLogLevel) Log.logDebug("getAssocEndTypeRef(" + aElement.getName() + "[" + aElement.getAttributeValue("xmi.id") + "]) BEGIN", this);
        String lstrReturn = null;
        if (aElement != null)
        {
            Element lERef = aElement.getChild("Foundation.Core.Classifier");
            if (this.iNamespaceUml.getURI().equals("http://www.omg.org/UML") ||
               this.iNamespaceUml.getURI().equals("//org.omg/UML/1.4"))
            {
                List lList = aElement.getChildren("Classifier", iNamespaceUml);
                // With two or more Classifier children, the second one is taken. Otherwise the
                // first is taken, or null if there is none.
                if (lList.size() > 1)
                {    
                    lERef = (Element) lList.get(1);
                }
                else
                    lERef = aElement.getChild("Classifier", iNamespaceUml);
            }
            if (lERef != null)
                lstrReturn = lERef.getAttributeValue("xmi.idref");
            // Falls back to the "type" attribute when no classifier reference is found.
            if (lstrReturn == null)
                lstrReturn = aElement.getAttributeValue("type");
        }
        if (lstrReturn == null)
            if (50 <= Log._iLogLevel) Log.logDebug(" getAssocEndTypeRef(Element): " + aElement + " lstrReturn == null", this);
        return lstrReturn;
    }

    private String getSubtypeRef(Element aElement)
    {
        if (50 <= Log._iLogLevel) Log.logDebug("getSubtypeRef((" + aElement + ") BEGIN", this);
        String lstrReturn = null;
        if (aElement != null)
        {
            Element lElementGeneralizable = getFirstElementOfType(aElement,"Foundation.Core.GeneralizableElement");
            // The Foundation.Core form is tried first. The plain GeneralizableElement child is
            // used only for the UML namespaces.
            if (lElementGeneralizable == null && (this.iNamespaceUml.getURI().equals("http://www.omg.org/UML") ||
                    this.iNamespaceUml.getURI().equals("//org.omg/UML/1.4")))
                lElementGeneralizable = getFirstElementOfType(aElement,"GeneralizableElement");
            lstrReturn = lElementGeneralizable.getAttributeValue("xmi.idref");
        }
        return lstrReturn;
    }

    public CcMTNode getRootMTNode()
    {
        // The root node is typed "Root" and named "ROOT" until a caller renames it.
        CcMTNode lRootNode = new CcMTNode();
        CcTreeNode lCcTreeNodeRoot = new CcTreeNode();
        lCcTreeNodeRoot.istrNodeType = "Root";
        lCcTreeNodeRoot.setIstrName("ROOT");                 
        lRootNode.setUserObject(lCcTreeNodeRoot);
        return lRootNode;
    }
    
    public CcMTNode getRootMTNode(Element aRoot)
    {
        CcMTNode lRootNode = this.getRootMTNode(); 
        CcTreeNode lCcTreeNodeRoot = (CcTreeNode) lRootNode.getUserObject();
        // Keeps the name "ROOT" when the element has no "name" attribute.
        lCcTreeNodeRoot.setIstrName(this.getRootName(aRoot));                 
        lCcTreeNodeRoot.istrId = aRoot.getAttributeValue("xmi.id");
        return lRootNode;
    }
    
    private String getRootName(Element aRoot)
    {
        String lstrRootName = "ROOT";
        if (aRoot != null)
        {
            String lstrTemp = aRoot.getAttributeValue("name");
            if (lstrTemp != null)
                lstrRootName = lstrTemp;
        }
        return lstrRootName;
    }

    public void nullify()
    {
        // Clears only these four collections. Entity types, stereotypes and this importer's own
        // maps keep their contents.
        this.iVocabBM.ihashEntity = null;
        this.iVocabBM.ihashType = null;
        this.iVocabBM.ivectAssociationEnd = null;
        this.iVocabBM.ivectAssociation = null;
    }

    private String getAttrType(Element aElement) 
    {
        if (50 <= Log._iLogLevel) Log.logDebug("getAttrType(" + aElement.getName() + ") BEGIN", this);
        String lstrReturn = null;
        if (aElement != null)
        {    
            Element lEType = getFirstElementOfType(aElement, "StructuralFeature.type");
            if (50 <= Log._iLogLevel) Log.logDebug("getAttrType() lEType: " + lEType, this);
            lstrReturn = this.getAttrTypeRef(lEType);
        }
        if (lstrReturn == null)
            lstrReturn = aElement.getAttributeValue("type");
        return lstrReturn;
    }

    private String getAssocEndType(Element aElement)
    {
        if (50 <= Log._iLogLevel) Log.logDebug("getAssocEndType(" + aElement.getName() + "[" + aElement.getAttributeValue("xmi.id") + "]) BEGIN", this);
        String lstrReturn = null;
        if (aElement != null)
        {
            // Sources are tried in order: the "type" attribute, then AssociationEnd.type, then
            // AssociationEnd.participant, then the "participant" attribute. The first non-null
            // value wins.
            lstrReturn = aElement.getAttributeValue("type");
            if (lstrReturn == null)
            {
                Element lEType = null;
                lEType = aElement.getChild("AssociationEnd.type", iNamespaceUml);
                if (50 <= Log._iLogLevel) Log.logDebug("getAssocEndType(" + aElement.getName() + ") aElement.getChild(AssociationEnd.type, " + this.iNamespaceUml+")", this);
                if (50 <= Log._iLogLevel) Log.logDebug("getAssocEndType(" + aElement.getName() + ") lEType: " + lEType, this);
                if (lEType != null)
                    lstrReturn = this.getAssocEndTypeRef(lEType);
            }
            if (lstrReturn == null)
            {
                Element lEType = null;
                lEType = aElement.getChild("AssociationEnd.participant", iNamespaceUml);
                // getAssocEndTypeRef returns null for a missing child, so this step needs no null
                // check.
                lstrReturn = this.getAssocEndTypeRef(lEType);
            }
            if (lstrReturn == null)
                lstrReturn = aElement.getAttributeValue("participant");
        }
        else
        {
            if (50 <= Log._iLogLevel) Log.logDebug("getAssocEndType(aElement) aElement == null abort this method!", this);
        }
        if (50 <= Log._iLogLevel) Log.logDebug("getAssocEndType(" + aElement.getName() + "[" + aElement.getAttributeValue("xmi.id") + "]) RETURN: " + lstrReturn, this);
        return lstrReturn;
    }

    private String getSubType(Element aElement) 
    {
        if (50 <= Log._iLogLevel) Log.logDebug("getSubType(" + aElement.getName() + ") BEGIN", this);
        String lstrReturn = null;
        if (aElement != null)
        {    
            // The subtype is the xmi.idref of the Generalization.child reference.
            Element lEType = getFirstElementOfType(aElement, "Generalization.child");
            lstrReturn = this.getSubtypeRef(lEType);
        }
        
        return lstrReturn;
    }
    
}
