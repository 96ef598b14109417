/*
 * Converts an XML test-data document into a CcMTNode tree whose node names, types and attribute
 * kinds come from the schema held in the static CcStaticSchemaTree. importTree first rewrites ids
 * that CcUtil.validateTesterEntityId rejects (getIdNumbers) and then repoints href attributes at
 * the new ids (fixHrefIds). It then picks the effective root, seeds the instance id generator and
 * hands each top-level element to makeClass. makeClass and makeNestedClass sort child elements
 * into attribute nodes, association (href reference) nodes, nested class nodes and, in makeClass
 * only, plain String nodes, recursing through getAssociationSchemaOrNull. The schema must be open
 * before the one-argument importTree runs, since every lookup goes through CcStaticSchemaTree;
 * checkForBlankIdsAndHrefs is a separate validation pass over a document.
 */
package com.dradaza.util;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.log.Log;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jaxen.jdom.JDOMXPath;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Instances carry per-import state (iCcUniqueNumber, iiHighNumber, istrVocabName and the two
 * id/href tables used by checkForBlankIdsAndHrefs), so reusing one instance carries that state
 * into the next import.
 */
public class CcXmlTestDataImport {
  public static boolean cbDeveloperLog           = false;
  /**
   * When true, importTree prints the incoming document and the document after href rewriting, and
   * getIdNumbers prints each old/new id pair, to System.out.
   */
  public static boolean cbDebugSysOut            = false;
  public static boolean propigateNewOrModified   = false;
  public static String  _strClassName            = "CcXmlTestDataImport";
  /**
   * makeAttribute reads the xsi:nil attribute in this namespace to decide whether an attribute's
   * value is null.
   */
  public static Namespace cNamespaceXsi = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
  /**
   * When null, importTree names the root tree node from the effective root's name attribute;
   * otherwise this value is used as the root name.
   */
  private String        istrVocabName = null;
  /**
   * Holds the result of CcJDomToGenericEntity.getNextIdNumber for the effective root; importTree
   * passes it straight to setHighIdNumber.
   */
  private int iiHighNumber;
  
  /**
   * Replaces iCcUniqueNumber with a new generator built from ai, so every id generated afterward
   * by makeClass and makeNestedClass comes from it. getIdNumbers runs earlier in importTree and so
   * still uses whatever generator the instance held at that time.
   */
  public void setHighIdNumber(int ai) {
    this.iCcUniqueNumber = new CcUniqueNumber(8,ai);
  }
  
  public CcXmlTestDataImport() {
  }

  /**
   * Opens the vocabulary named by astrVocabFullUri into CcStaticSchemaTree and then runs the
   * one-argument importTree, which depends on that schema for every entity lookup; null arguments
   * are rejected before the schema is touched.
   */
  public CcMTNode importTree(Element aElementRoot, String astrVocabFullUri) throws CcUtilException {
    if (aElementRoot == null) { throw new CcUtilXmlException("CcXmlTestDataImport.importTree() aElementRoot  == null"); }
    if (astrVocabFullUri == null) { throw new CcUtilXmlException("CcXmlTestDataImport.importTree() astrVocabFullUri  == null"); }

    CcStaticSchemaTree.openSchema(astrVocabFullUri, false);

    return importTree(aElementRoot);
  }

  /**
   * Returns a new root CcMTNode whose children are the Class nodes built from the effective root's
   * child elements; the input element is detached from its document and its id, oldId and href
   * attributes are rewritten in place.
   */
  public CcMTNode importTree(Element aElementRoot) throws CcUtilException {
    if (aElementRoot == null) { throw new CcUtilXmlException("CcXmlTestDataImport.importTree() aElementRoot  == null"); }

    if(Log.DEBUG <= Log._iLogLevel) {
      Log.logDebug("importTree("+aElementRoot.getName()+")", this);
    }

    
    // A JDOM element that already has a parent cannot become the root of another Document, so the
    // root is detached before each new Document wraps it; the detach after each wrapper frees it
    // for the next one.
    aElementRoot.detach();
    if(cbDebugSysOut) {
      System.out.println("CcXmlTestDataImport DATA IN: \n"+CcXmlIO.fromJDomToString(new Document(aElementRoot)));
    }
    aElementRoot.detach();
    
    // getIdNumbers must run before fixHrefIds: it changes failing ids in place and returns the
    // old/new pairs that fixHrefIds needs to rewrite the href attributes that point at them.
    Vector lvectNewId = getIdNumbers(new Document(aElementRoot));
    aElementRoot.detach();
    this.fixHrefIds(new Document(aElementRoot), lvectNewId);
    aElementRoot.detach();
    if(cbDebugSysOut) {
      System.out.println("CcXmlTestDataImport AFTER fixHrefIds: \n"+CcXmlIO.fromJDomToString(new Document(aElementRoot)));
    }
    aElementRoot.detach();

    // build the tree with a root node
    CcMTNode lCcMTNodeRoot = new CcMTNode();
    // The root tree node starts without a name; its name is set once the effective root is known.
    CcTreeNode lCcTreeNodeRoot = new CcTreeNode();
    lCcMTNodeRoot.setUserObject(lCcTreeNodeRoot);
    // name to be determined later

    // look for SOAP message descendant
    Element lElemEffectiveRoot = drillDownForWorkDocuments(aElementRoot);
    if(lElemEffectiveRoot == null) {
      lElemEffectiveRoot = drillDownForNonSoap(aElementRoot);
    }
    if(lElemEffectiveRoot == null) {
      // Reached only when the root's name starts with "SOAP-ENV" and no element below it has a
      // name without that prefix.
      lElemEffectiveRoot = aElementRoot;
    }
    
    // strip SOAP  first level of the XML DOM for XML Test Data files.
    if (!(lElemEffectiveRoot.getName().equals("WorkDocuments"))  && 
        (aElementRoot.getName().equals("DradazaRequest"))) {
      // A DradazaRequest document with no WorkDocuments element is unwrapped one level: its first
      // child element becomes the effective root, and an effective root with no children makes
      // get(0) throw IndexOutOfBoundsException.
      List lList = lElemEffectiveRoot.getChildren();
      lElemEffectiveRoot = (Element)(lList.get(0));
    }
    // Detached so that the new Document built for getNextIdNumber can take it as its root.
    lElemEffectiveRoot.detach();
    

    // set vocabulary name on tree node
    String lstrRootName = null;
    // A root element without a name attribute leaves the root node's name null.
    if (istrVocabName == null) {
      // set from the name attribute of the effective root
      String lstrName = lElemEffectiveRoot.getAttributeValue("name");
      lstrRootName =  lstrName;
    } else {
      lstrRootName = istrVocabName;
    }
    lCcTreeNodeRoot.setIstrName(lstrRootName);

    // recursively build the tree
    
    this.iiHighNumber = CcJDomToGenericEntity.getNextIdNumber(new Document(lElemEffectiveRoot));
    this.setHighIdNumber(iiHighNumber);
    
    // Fills the root node in place; the method's return value is the same node and is not needed
    // here.
    makeOwnedElement(lElemEffectiveRoot, lCcMTNodeRoot);

    // return the tree
    return lCcMTNodeRoot;

  }

  /**
   * For each direct child element, the internal entity name is the TesterName attribute when
   * present, otherwise the schema's mapping of the element name. A name missing from the schema
   * stops the whole import with an exception. Each child becomes a Class node through makeClass
   * and is appended in document order; nodes whose name is null are left out.
   */
  public CcMTNode makeOwnedElement(Element aElementRoot, CcMTNode aCcMTNodeRoot) throws CcUtilException {
    if (aElementRoot == null) { throw new CcUtilXmlException("CcXmlTestDataImport.makeOwnedElement() aElementRoot  == null"); }
    if (aCcMTNodeRoot == null) { throw new CcUtilXmlException("CcXmlTestDataImport.makeOwnedElement() aCcMTNodeRoot == null"); }

    if(Log.DEBUG <= Log._iLogLevel) {
      Log.logDebug("makeOwnedElement("+aElementRoot.getName()+", "+((CcTreeNode)aCcMTNodeRoot.getUserObject()).getIstrName()+")", this);
    }

    // look at all elements below this one
    List lList = aElementRoot.getChildren();
    Iterator lIterator = lList.iterator();
    while (lIterator.hasNext()) {
      Element lElement = (Element)lIterator.next();
      if(Log.DEBUG <= Log._iLogLevel) {
        Log.logDebug("makeOwnedElement() 110 Id: "+lElement.getAttributeValue("id"), this);
      }
      String lstrTesterName = lElement.getAttributeValue("TesterName");
      String lstrExtEntityName = lElement.getName();
      String lstrIntEntityName = null;
      if (lstrTesterName != null) {
        lstrIntEntityName = lstrTesterName;
      }
      if(lstrIntEntityName == null) {
         lstrIntEntityName = CcStaticSchemaTree.getInternalEntityTypeFromExtEntityType(lstrExtEntityName);
      }
      CcMTNode lCcMTNodeSchema = CcStaticSchemaTree.getEntityByName(lstrIntEntityName);
      CcMTNode lCcMTNodeClass = null;
      if (lCcMTNodeSchema == null) {
        throw new CcUtilXmlException("Stop Xml Test data Import. "+lstrIntEntityName+"  does not exist in this Vocabulary");
      }

      CcTreeNode lCcTreeNodeSchema = (CcTreeNode)lCcMTNodeSchema.getUserObject();
      lCcMTNodeClass = makeClass(lElement, lCcMTNodeSchema);
      if(lCcMTNodeClass != null) {
        // makeClass copies the name from the schema entity, so a class is skipped here exactly
        // when its schema entity has no name.
        if (((CcTreeNode)lCcMTNodeClass.getUserObject()).getIstrName() != null) {
          aCcMTNodeRoot.insert(lCcMTNodeClass, aCcMTNodeRoot.getChildCount());
        }
      }
    }

    return aCcMTNodeRoot;
  }
  
  /**
   * Builds a leaf node whose node type, name and type come from the schema child and whose value
   * is the element text, after boolean mapping and xsi:nil handling. Flags come from the element's
   * attributes, with lower-case and capitalised spellings accepted for nodecomment and
   * manuallycreated.
   */
  public CcMTNode makeAttribute(Element aElementAttr, CcMTNode aCcMTNodeAttrSchema, CcTreeNode aCcTreeNodeClass) throws CcUtilXmlException {
    // create shape node
    CcTreeNode lCcTreeNodeAttrSchema = (CcTreeNode)aCcMTNodeAttrSchema.getUserObject();
    String lstrAttributeName = lCcTreeNodeAttrSchema.getIstrName();
    String lstrAttributeType = lCcTreeNodeAttrSchema.getIstrType();
    String lstrNodeType  = lCcTreeNodeAttrSchema.getIstrNodeType();
    String lstrModifiedByReactor = aElementAttr.getAttributeValue("newOrModified");
    String lstrClassName = aCcTreeNodeClass.getIstrName();

    String lstrExpanded = aElementAttr.getAttributeValue("Expanded");
    String lstrEAManuallyCreated = aElementAttr.getAttributeValue("EAManuallyCreated");
    String lstrValueDataSource= aElementAttr.getAttributeValue("attributedatasource");   
    String lstrComments = aElementAttr.getAttributeValue("nodecomment");
    if(lstrComments == null) {
      lstrComments = aElementAttr.getAttributeValue("NodeComment");
    }
    String lstrAttributeManuallyCreated = aElementAttr.getAttributeValue("manuallycreated");
    if (lstrAttributeManuallyCreated == null) {
      lstrAttributeManuallyCreated = aElementAttr.getAttributeValue("ManuallyCreated");
    }

    String lstrValue = aElementAttr.getText();
    // For a schema type of "boolean" in any case, text "1" becomes "true" and "0" becomes "false";
    // any other text, such as "yes", is kept unchanged.
    if(lstrAttributeType.equalsIgnoreCase("boolean")) {
      if(lstrValue.equalsIgnoreCase("1")) {
        lstrValue="true";
      }
      else if(lstrValue.equalsIgnoreCase("0")) {
        lstrValue="false";
      }
    }
    String lstrTestNodeType = null;

    // Add indicator of null value if the element indicated as null
    String lstrNil = aElementAttr.getAttributeValue("nil", CcXmlTestDataImport.cNamespaceXsi);
    // xsi:nil of "1" or "true" forces a null value even when the element has text, and it applies
    // after the boolean mapping.
    if(lstrNil != null && (lstrNil.equals("1") || lstrNil.equals("true"))) {
      lstrValue = null;
    }
    

    CcMTNode lCcMTNode = new CcMTNode();
    CcTreeNode lCcTreeNodeAttribute = new CcTreeNode();
    lCcMTNode.setUserObject(lCcTreeNodeAttribute);

    lCcTreeNodeAttribute.setIstrNodeType(lstrNodeType);
    lCcTreeNodeAttribute.setIstrName(lstrAttributeName);
    if (lstrComments != null) {
      lCcTreeNodeAttribute.setIstrComments(lstrComments);
    }
    if (lstrValueDataSource != null) {
      lCcTreeNodeAttribute.setIstrValueDataSource(lstrValueDataSource);
    }  
    lCcTreeNodeAttribute.setIstrType(lstrAttributeType);
    // Expanded defaults to true; only the value "false", ignoring case, collapses the node.
    if(lstrExpanded != null && lstrExpanded.equalsIgnoreCase("false")) {
      lCcTreeNodeAttribute.setIbExpanded(new Boolean(false));
    }
    else {
      lCcTreeNodeAttribute.setIbExpanded(new Boolean(true));
    }

    // Likewise the node counts as manually created unless manuallycreated/ManuallyCreated is
    // "false" in any case.
    if(lstrAttributeManuallyCreated != null && lstrAttributeManuallyCreated.equalsIgnoreCase("false")) {
      lCcTreeNodeAttribute.setIbManuallyCreated(new Boolean(false));
    }
    else {
      lCcTreeNodeAttribute.setIbManuallyCreated(new Boolean(true));
    }
    lCcTreeNodeAttribute.setIstrValue(lstrValue);

    // newOrModified is passed on as its string only when it reads "true" or "false" ignoring case;
    // any other value leaves the node's default untouched.
    if(lstrModifiedByReactor != null && (lstrModifiedByReactor.equalsIgnoreCase("true") || lstrModifiedByReactor.equalsIgnoreCase("false"))) {
      lCcTreeNodeAttribute.setIbModifiedByReactor(lstrModifiedByReactor);
    }

    // EAManuallyCreated is copied only when it is exactly "false"; the comparison here is
    // case-sensitive, unlike the other flags.
    if(lstrEAManuallyCreated != null && lstrEAManuallyCreated.equals("false")) {
      lCcTreeNodeAttribute.setIstrEAManuallyCreated(lstrEAManuallyCreated);
    }
    return lCcMTNode;
  }
  
  /**
   * Id generator shared by makeClass and makeNestedClass for elements without an id, and by
   * getIdNumbers for replacement ids; setHighIdNumber swaps it for a freshly seeded one during
   * each importTree.
   */
  public CcUniqueNumber iCcUniqueNumber = new CcUniqueNumber();
  
  /**
   * Builds a Class node for aElement using the schema entity aCcMTNodeSchema, taking its name and
   * type from the schema. Children are classified in order: a schema attribute match gives an
   * attribute node, then an association match gives a reference or nested class, and anything else
   * becomes a String attribute node. All child nodes are appended in document order.
   */
  public CcMTNode makeClass (Element aElement, CcMTNode aCcMTNodeSchema) throws CcUtilXmlException {
    if (aElement == null) { throw new CcUtilXmlException("CcXmlTestDataImport.makeClass() aElement == null"); }

    if(Log.DEBUG <= Log._iLogLevel) {
      Log.logDebug("makeClass("+aElement.getName()+") BEGIN", this);
    }

    // look inside aCcMTNodeSchema for correct type of class and attributes
    CcTreeNode lCcTreeNodeSchema= (CcTreeNode)aCcMTNodeSchema.getUserObject();

    // lstrName comes from lCcTreeNodeSchema
    String lstrClassId = aElement.getAttributeValue("id");
    String lstrOldId = aElement.getAttributeValue("oldId");
    String lstrDatabaseId = aElement.getAttributeValue("databaseid");
    String lstrValueDataSource = aElement.getAttributeValue("attributedatasource");
    String lstrNewOrModified = aElement.getAttributeValue("newOrModified");
    // The element's own manuallycreated attribute is not read here, so every class built by
    // makeClass is marked manually created.
    String lstrManuallyCreated = "true";
    String lstrExpanded = aElement.getAttributeValue("Expanded");
    String lstrImplementedCdoName = aElement.getAttributeValue("ImplementationCdoName");
    String lstrComments = aElement.getAttributeValue("nodecomment");
    if(lstrComments == null) {
      lstrComments = aElement.getAttributeValue("NodeComment");
    }


    CcMTNode lCcMTNode = new CcMTNode();
    CcTreeNode lCcTreeNodeClass = new CcTreeNode();
    lCcMTNode.setUserObject(lCcTreeNodeClass);

    lCcTreeNodeClass.setIstrNodeType("Class");
    lCcTreeNodeClass.setIstrName(lCcTreeNodeSchema.getIstrName());
    if (lstrComments != null) {
      lCcTreeNodeClass.setIstrComments(lstrComments);
    }
    if (lstrDatabaseId != null) {
      lCcTreeNodeClass.setIstrDatabaseId(lstrDatabaseId);
    }
    if (lstrValueDataSource != null) {
      lCcTreeNodeClass.setIstrValueDataSource(lstrValueDataSource);
    }    
    // A missing or empty id is replaced by a generated one built from the prefix "<schema
    // name>_id_", so each class node ends up with an id.
    if((lstrClassId == null) || (lstrClassId.length() < 1)) {
      lstrClassId = this.iCcUniqueNumber.getNextNumber(lCcTreeNodeClass.getIstrName()+"_id_",false);
    }
    lCcTreeNodeClass.setIstrId(lstrClassId);
    // oldId is the attribute getIdNumbers writes when it replaces an id, so the node keeps the id
    // the test data originally carried.
    if (lstrOldId != null) {
      lCcTreeNodeClass.istrEntityIdOrinallyFromTestDataImport = lstrOldId;
    }
    lCcTreeNodeClass.setIstrType(lCcTreeNodeSchema.getIstrType());
    
    if(lstrManuallyCreated != null && lstrManuallyCreated.equalsIgnoreCase("false")) {
      lCcTreeNodeClass.setIbManuallyCreated(new Boolean(false));
    }
    else {
      lCcTreeNodeClass.setIbManuallyCreated(new Boolean(true));
    }
    
    // Only newOrModified equal to "true" in any case marks the node modified; a missing or other
    // value sets false explicitly.
    if(lstrNewOrModified != null && lstrNewOrModified.equalsIgnoreCase("true")) {
      lCcTreeNodeClass.setIbModifiedByReactor(true);
    }
    else {
      lCcTreeNodeClass.setIbModifiedByReactor(false);
    }
    
    // A missing Expanded attribute and any value other than "false" both leave the class expanded.
    if(lstrExpanded != null) {
      if(lstrExpanded.equalsIgnoreCase("false")) {
        lCcTreeNodeClass.setIbExpanded(new Boolean(false));
      }
      else {
        lCcTreeNodeClass.setIbExpanded(new Boolean(true));
      }
    }
    else {
      lCcTreeNodeClass.setIbExpanded(new Boolean(true));
    }
    // The implementation CDO name is copied only when CcUtil.isValid accepts it.
    if(CcUtil.isValid(lstrImplementedCdoName)) {
      lCcTreeNodeClass.setIstrImplementationCDOName(lstrImplementedCdoName);
    }
    
    List lList = aElement.getChildren();
    Iterator lIterator = lList.iterator();
    while (lIterator.hasNext()) {
      Element lElementChild = (Element)lIterator.next();
      String lstrId = lElementChild.getAttributeValue("id");
      String lstrNodeType = lElementChild.getAttributeValue("NodeType");
      String lstrTypeChild = lElementChild.getAttributeValue("type");
      String lstrHref = lElementChild.getAttributeValue("href");

      // determine if this element is an Attribute or a Class reference
      String lstrExtChildName = lElementChild.getName();
      boolean ibIsAnAttribute = false;
      // Attribute matching is tried first, so a child whose name matches both a schema attribute
      // and an association role is always built as an attribute.
      CcMTNode lCcMTNodeAttrSchema = this.getAttributeSchemaOrNull(aCcMTNodeSchema, lstrExtChildName);
      if(lCcMTNodeAttrSchema != null) {
        ibIsAnAttribute = true;
      }
      if(ibIsAnAttribute) {
        CcMTNode lCcMTNodeAttr = this.makeAttribute(lElementChild, lCcMTNodeAttrSchema, lCcTreeNodeClass);
        if(lCcMTNodeAttr != null) {
          lCcMTNode.insert(lCcMTNodeAttr, lCcMTNode.getChildCount());                  
        }
      }
      else {  
        // returns a shape for simple containment  => an association
        // returns a class for complex containment  => a composition
        CcMTNode lCcMTNodeAssociation = this.getAssociationSchemaOrNull((CcTreeNode)aCcMTNodeSchema.getUserObject(),
                                                                        lstrExtChildName, lElementChild, lstrClassId);
        // Applied to the association lookup's result before the null check; the helper itself
        // ignores null.
        setIstrNameToRoleNameOnEmbeddedEntity(lCcMTNodeAssociation);
        if(lCcMTNodeAssociation != null) {
          lCcMTNode.insert(lCcMTNodeAssociation, lCcMTNode.getChildCount());
        }
        else {
          // unknown element: keep it as a String attribute unless a type is given
          CcMTNode lCcMTNodeUnknown = new CcMTNode();
          CcTreeNode lCcTreeNodeUnknown = new CcTreeNode();
          lCcMTNodeUnknown.setUserObject(lCcTreeNodeUnknown);
          lCcTreeNodeUnknown.setIstrNodeType("Attribute");
          lCcTreeNodeUnknown.setIstrType("String");
          // The child's lower-case type attribute, when present, replaces the default String type.
          if(lstrTypeChild != null) {
            lCcTreeNodeUnknown.setIstrType(lstrTypeChild); 
          }
          lCcTreeNodeUnknown.setIstrName(lstrExtChildName);
          // The raw element text is stored, without the boolean mapping or xsi:nil handling that
          // makeAttribute applies.
          lCcTreeNodeUnknown.setIstrValue(lElementChild.getText());
          lCcMTNode.insert(lCcMTNodeUnknown, lCcMTNode.getChildCount());
        }
      }
    }
    return lCcMTNode;
  }
  
  /**
   * makeAssociation stores a role name on the node and makeNestedClass calls setIstrRoleName; when
   * the role name read back is non-null it replaces the node's name. For association nodes this
   * changes the name from the association end's type to the TesterName or end name.
   */
  private void setIstrNameToRoleNameOnEmbeddedEntity(CcMTNode aCcMTNode) {
    if(aCcMTNode == null) {
      return;
    }
    CcTreeNode lCcTreeNode = (CcTreeNode)(aCcMTNode.getUserObject());
    if(lCcTreeNode == null) {
      return;
    }
    String lstrRoleName = lCcTreeNode.getIstrRoleName();
    if (lstrRoleName != null) {
      lCcTreeNode.setIstrName(lstrRoleName);
    }
  }

  /**
   * Command-line entry point; all work is done by runIt on a fresh instance.
   */
  public static void main(String[] args) {
    CcXmlTestDataImport lCcXmlTestDataImport = new CcXmlTestDataImport();
    lCcXmlTestDataImport.runIt(args);
  }

  /**
   * args[0] is parsed as an index into the fixed list of sample files, and that file is imported
   * against a fixed vocabulary. A missing argument, a non-number or an index outside the list
   * throws, and the exception is caught and its stack trace printed.
   */
  public void runIt(String[] args) {
    try {
      String[] lstrArr = {"c:/Temp/AllocationHier.xml",
                          "c:/Temp/IEIAssoc.xml",
                          "c:/Temp/GrandParentOut20030912.xml",
                          "c:/Temp/ModifyMessage_1.xml",
                          "c:/Temp/NewOrModified_1.xml",
                          "c:/Temp/treeout.xml",
                          "c:/Temp/ModifyAssocNew_1.xml",
                          "c:/Temp/ModifyAssocExisting_1.xml",
                          "c:/Temp/DoNothing_1.xml",
                          "c:/Temp/untitled_1.xml",
                          "c:/dradaza/testIds.xml",
                          "c:/dradaza/bookstest2.xml"};

       Integer licInteger = new Integer(args[0]);
       Document loDoc=CcXmlIO.read(lstrArr[licInteger.intValue()]);
       String lstrVocabFullUri = "c:/devuser_Version28_2_int/Dradaza_platform/Dradaza/examples/tradeallocation/vocab/fim.cvj";
       importTree(loDoc.getRootElement(), lstrVocabFullUri);
     }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the text after the last occurrence of astrChar, or the whole string when it does not
   * occur. For example "doc.xml#Trade_id_3" gives "Trade_id_3", and "Trade_id_3" comes back
   * unchanged.
   */
  private String stripUntil(String astrIn, String astrChar) {
    String lstr = null;
    int liX = astrIn.lastIndexOf(astrChar);
    if(liX > -1) {
      lstr = astrIn.substring(liX+1);
    }
    else {
      lstr = astrIn;
    }
    return lstr;
  }
  
  /**
   * Returns the first element, aElement included, whose name starts with "WorkDocuments", or null
   * when there is none.
   */
  public Element drillDownForWorkDocuments( Element aElement) {
    return drillDownFor("WorkDocuments", aElement);
  }


  
  /**
   * Depth-first pre-order search: aElement itself is tested first, then each child subtree in
   * document order, and the first match is returned. The test is a prefix test, so a name such as
   * "WorkDocumentsList" also matches.
   */
  private Element drillDownFor(String astrElementName, Element aElement) {
    String lstrElementName = aElement.getName();
    
    if(lstrElementName.startsWith(astrElementName)) {
      return aElement;
    }
    
    List lList = aElement.getChildren();
    Iterator lIterator = lList.iterator();
    while(lIterator.hasNext()) {
      Element lElemIn = (Element)lIterator.next();
      Element lElemReturn = drillDownFor(astrElementName, lElemIn);
      if(lElemReturn != null) {
        String lstrElementRetName = lElemReturn.getName();
        if(lstrElementRetName.startsWith(astrElementName)) {
          return lElemReturn;
        }
      }
    }
    return null;
  }


  /**
   * Mirror of drillDownFor with the test inverted: it returns the first element in pre-order whose
   * name does not start with "SOAP-ENV", which is aElement itself unless its own name has that
   * prefix.
   */
  private Element drillDownForNonSoap( Element aElement) {
    String lstrElementName = aElement.getName();
    
    if(!lstrElementName.startsWith("SOAP-ENV")) {
      return aElement;
    }
    
    List lList = aElement.getChildren();
    Iterator lIterator = lList.iterator();
    while(lIterator.hasNext()) {
      Element lElemIn = (Element)lIterator.next();
      Element lElemReturn = drillDownForNonSoap(lElemIn);
      if(lElemReturn != null) {
        String lstrElementRetName = lElemReturn.getName();
        if(!lstrElementRetName.startsWith("SOAP-ENV")) {
          return lElemReturn;
        }
      }
    }
    return null;
  }

  
  /**
   * Selects every id attribute in the document and skips those on the root element (no parent
   * element) and those whose element name has no schema entity. Each id that
   * CcUtil.validateTesterEntityId rejects is replaced in place, and an oldId attribute keeps the
   * previous value. The result lists {oldId, newId} pairs in document order. Any exception ends
   * the scan silently and returns the pairs collected so far.
   */
  public Vector getIdNumbers(Document aDoc) throws CcUtilException { 
    CcUniqueNumber lCcUniqueNumber = new CcUniqueNumber();
    Vector lvectNewId = new Vector();
    try {
       JDOMXPath lXPath = new JDOMXPath("//@id");
       List lList = lXPath.selectNodes(aDoc);
       Iterator lIterator = lList.iterator();
       while (lIterator.hasNext()) {
        Object lobj = lIterator.next();
          if (lobj instanceof  Attribute) {
            Attribute lAttribute = (Attribute)lobj;
            String lstrOldId = lAttribute.getValue();
            Element lElemClass = lAttribute.getParent();
            String lstrExtEntityName = lElemClass.getName();
            String lstrIntEntityName = null;
            String lstrTesterName = lElemClass.getAttributeValue("TesterName");
            String lstrType = lElemClass.getAttributeValue("Type");
            Element lElemParentOfClass =  lElemClass.getParentElement();
            if (lElemParentOfClass == null) {
              continue;
            }
            String lstrExtParentName = lElemParentOfClass.getName();
            String lstrIntParentName = null;
            String lstrParentTesterName = lElemParentOfClass .getAttributeValue("TesterName");
            String lstrParentType = lElemParentOfClass.getAttributeValue("Type");
            if (lstrTesterName != null) {
              lstrIntEntityName = lstrTesterName;
            }
            CcMTNode lCcMTNodeSchema = CcStaticSchemaTree.getEntityByExternalName(lElemClass.getName());
            if (lCcMTNodeSchema == null) {
              continue;
            }
            CcTreeNode lCcTreeNodeSchema= (CcTreeNode)lCcMTNodeSchema.getUserObject();
            if(lstrIntEntityName == null) {
              lstrIntEntityName = lCcTreeNodeSchema.getIstrName();
            }
           
            // reactor ids look like this "Request_id_0"
            // returns true if OK, false if ID need to be changed
            boolean lbOK = CcUtil.validateTesterEntityId(lCcTreeNodeSchema.getIstrName(), lstrOldId);
            if (lbOK  == false) {
              // The numeric suffix after the last "_" is reused when it parses. For example
              // "Order_id_7" gives 7, while "Order_id_x" fails to parse and leaves liId at -1. An
              // id with no "_" makes li -1, so the whole id is parsed.
              int li = lstrOldId.lastIndexOf("_");
              int liId = -1;
              String lstrNumber = lstrOldId.substring(li+1);
              try {
                Integer lInteger = new Integer(lstrNumber);
                liId = lInteger.intValue();
              }
              catch (NumberFormatException e) {
              }
              // look up the containing class unless the parent is WorkDocuments
              String lstrName = null;
              // Under a WorkDocuments parent no parent entity name is looked up, so the prefix
              // comes from TesterName or from the element's own schema name.
              if(lElemParentOfClass.getName().equals("WorkDocuments")) {
                
              }
              else {
                // Otherwise the prefix is the schema name of the parent element's entity, not of
                // the element whose id is being replaced.
                CcMTNode lCcMTNodeSchemaParent = CcStaticSchemaTree.getEntityByExternalName(lElemParentOfClass.getName());
                if(lCcMTNodeSchemaParent != null) {
                  CcTreeNode lCcTreeNodeSchemaParent= (CcTreeNode)lCcMTNodeSchemaParent.getUserObject();
                  lstrName =  lCcTreeNodeSchemaParent.getIstrName();
                }
              }
              // A TesterName on the element itself overrides any prefix taken from the parent.
              if(lstrTesterName != null) {
                lstrName = lstrTesterName;
              }
              // The literal text "null" is treated the same as no name and falls back to the
              // element's internal entity name.
              if((lstrName==null)||(lstrName.equals("null"))) {
                  lstrName = lstrIntEntityName;
              }
              String lstrNewId = null;
              // A positive parsed suffix is kept. For example suffix 7 and prefix "Trade" give
              // "Trade_id_7", while a suffix of 0, a negative value or an unparsable one takes a
              // generated id instead.
              if(liId > 0) {
                lstrNewId = lstrName+"_id_"+liId;
              }
              else {
                lstrNewId = this.iCcUniqueNumber.getNextNumber(lstrName+"_id_",false);
              }
              // With liId > 0 the kept form cannot end in "_0" (10 gives "_10"), so this draws one
              // more number only when the generator itself returned a value ending in "_0".
              if (lstrNewId.endsWith("_0")) {
                lstrNewId = this.iCcUniqueNumber.getNextNumber(lstrName+"_id_",false);
              }
              if (cbDebugSysOut) {
                System.out.println("getIdNumbers(Document) line 420. lstrOldId: "+lstrOldId+", lstrNewId: "+lstrNewId);
              }

              String[] lstrArrIds = new String[] {lstrOldId, lstrNewId};
              lAttribute.setValue(lstrNewId);
              Element lElem = lAttribute.getParent();
              // makeClass and makeNestedClass copy this oldId attribute onto the node they build.
              lElem.setAttribute("oldId", lstrOldId);
              lvectNewId.add(lstrArrIds);
            }
          }
       }
    }
    catch (Exception e) {
    }
    return lvectNewId;
  }
  
  /**
   * For each href, the part after its last '#' is looked up among the old ids. When it is found,
   * the whole href is replaced by "#" plus the new id. For example "other.xml#Trade_id_3" paired
   * with "Order_id_3" becomes "#Order_id_3". Hrefs with no matching old id are left alone, and any
   * exception silently stops the rewriting.
   */
  private void fixHrefIds(Document aDocument, Vector avectNewIds) {
    try {
       JDOMXPath lXPath = new JDOMXPath("//@href");
       List lList = lXPath.selectNodes(aDocument);
       Iterator lIterator = lList.iterator();
       while (lIterator.hasNext()) {
        Object lobj = lIterator.next();
          if (lobj instanceof  Attribute) {
            Attribute lAttribute = (Attribute)lobj;
            String lstrOldId = lAttribute.getValue();
            String lstrId = this.stripUntil(lstrOldId, "#");
            String lstr = lookupNewId(avectNewIds, lstrId);
            if(lstr != null) {
              lAttribute.setValue("#"+lstr);
            }
            
          }
       }
    }
    catch (Exception e) {
    }
  }
  
  /**
   * Linear search for the first pair whose old id equals astrId; a null vector or a null or empty
   * id gives null, as does an id not found.
   */
  private String lookupNewId(Vector avect, String astrId) {
    if(avect == null) {
      return null;
    }
    if((astrId == null) || (astrId.length() < 1)) {
      return null;
    }
    Iterator lIterator = avect.iterator();
    while(lIterator.hasNext()) {
      String[] lstrArr = (String[])lIterator.next();
      if(lstrArr[0].equals(astrId)) {
        return lstrArr[1];
      }
    }
    return null;
  }


  /**
   * Scans only the direct children of the schema entity, considering node types Attribute,
   * DerivedAttribute and ExtendedAttribute. It returns the first whose internal name or external
   * property name equals the element name, or null when none does.
   */
  private CcMTNode getAttributeSchemaOrNull(CcMTNode aCcMTNodeSchema, String astrAttributeOrRoleName) {
    List lList = aCcMTNodeSchema.getChildren();
    Iterator lIterator = lList.iterator();
    while (lIterator.hasNext()) {
      CcMTNode lCcMTNodeChild = (CcMTNode)lIterator.next();
      CcTreeNode lCcTreeNodeChild = (CcTreeNode)lCcMTNodeChild.getUserObject();
      if((lCcTreeNodeChild.getIstrNodeType().equals("Attribute")) ||
         (lCcTreeNodeChild.getIstrNodeType().equals("DerivedAttribute")) ||
         (lCcTreeNodeChild.getIstrNodeType().equals("ExtendedAttribute"))) {
        if (astrAttributeOrRoleName.equals(lCcTreeNodeChild.getIstrName()) || 
            astrAttributeOrRoleName.equals(lCcTreeNodeChild.getIstrExternalPropertyName())) {
          return lCcMTNodeChild;
        }
      }
    }
    return null;
  }
  
  
  /**
   * Resolves the child's type from its TesterType attribute or, failing that, from the internal
   * name of the entity its Type attribute maps to. A first pass needs both a role-name match and a
   * type match; a second pass accepts the first role-name match alone. Either way, an href on the
   * element makes a reference node through makeAssociation, and its absence makes a contained
   * class through makeNestedClass. Null is returned when the entity has no associations or nothing
   * matches.
   */
  private CcMTNode getAssociationSchemaOrNull(CcTreeNode aCcTreeNodeSchema, String astrAttributeOrRoleName, Element aElemIn, String astrClassId) throws CcUtilXmlException {
    String lstrTesterType = aElemIn.getAttributeValue("TesterType");
    String lstrExternalType = aElemIn.getAttributeValue("Type"); 

    if(lstrTesterType == null) {
      if(lstrExternalType != null) {
        CcMTNode lCcMTNode = CcStaticSchemaTree.getEntityByExternalNameNoDefault(lstrExternalType);
        CcTreeNode lCcTreeNode = null;
        if(lCcMTNode != null) {
          lCcTreeNode = (CcTreeNode)(lCcMTNode.getUserObject());
          if(lCcTreeNode != null) {
            lstrTesterType = lCcTreeNode.getIstrName();
          }
        }
      }
    }
    
    Vector lvect= aCcTreeNodeSchema.getIvectAssociations();
    if (lvect==null) {
      return null;
    }
    Iterator lIterator = lvect.iterator();
    
    // first pass, looking for the matching type to the Element
    while (lIterator.hasNext()) {
      // First pass: on each association, end 0 is tried and then end 1, so an association whose
      // end 0 matches the name but not the type can still match through end 1.
      CcAssociation lCcAssociation= (CcAssociation)lIterator.next();
      // check for typed association
      if(    (astrAttributeOrRoleName.equals(lCcAssociation.iArrCcAssociationEnd[0].getIstrName())) ||
             (astrAttributeOrRoleName.equals(lCcAssociation.iArrCcAssociationEnd[0].getIstrExternalRoleName()))
         ) 
      {
        if (lstrTesterType != null) {
          if (lCcAssociation.iArrCcAssociationEnd[0].getIstrType().equals(lstrTesterType)) {
            if (aElemIn.getAttributeValue("href") != null) {
              return makeAssociation(aElemIn, lCcAssociation, 0, astrClassId);
            }
            else {
              return makeNestedClass(aElemIn, lCcAssociation, 0);
            }
          }
        }
      }
      if(
                (astrAttributeOrRoleName.equals(lCcAssociation.iArrCcAssociationEnd[1].getIstrName())) ||
                (astrAttributeOrRoleName.equals(lCcAssociation.iArrCcAssociationEnd[1].getIstrExternalRoleName()))
             )
      {
        if (lstrTesterType != null) {
                if (lCcAssociation.iArrCcAssociationEnd[1].getIstrType().equals(lstrTesterType)) {
            if (aElemIn.getAttributeValue("href") != null) {
              return makeAssociation(aElemIn, lCcAssociation, 1, astrClassId);
            }
            else {
              return makeNestedClass(aElemIn, lCcAssociation, 1);
            }
          }
        }
      }
    }

    // second pass, matching on the role name only
    lIterator = lvect.iterator();
    // Second pass, reached only when no typed match exists: the first association with either end
    // matching the name wins, end 0 before end 1, whatever the element's type.
    while (lIterator.hasNext()) {
      CcAssociation lCcAssociation= (CcAssociation)lIterator.next();
      if(    (astrAttributeOrRoleName.equals(lCcAssociation.iArrCcAssociationEnd[0].getIstrName())) ||
             (astrAttributeOrRoleName.equals(lCcAssociation.iArrCcAssociationEnd[0].getIstrExternalRoleName()))
         ) 
      {
        if (aElemIn.getAttributeValue("href") != null) {
          return makeAssociation(aElemIn, lCcAssociation, 0, astrClassId);
        }
        else {
          return makeNestedClass(aElemIn, lCcAssociation, 0);
        }
      }
      else if(
                (astrAttributeOrRoleName.equals(lCcAssociation.iArrCcAssociationEnd[1].getIstrName())) ||
                (astrAttributeOrRoleName.equals(lCcAssociation.iArrCcAssociationEnd[1].getIstrExternalRoleName()))
             )
      {
        if (aElemIn.getAttributeValue("href") != null) {
          return makeAssociation(aElemIn, lCcAssociation, 1, astrClassId);
        }
        else {
          return makeNestedClass(aElemIn, lCcAssociation, 1);
        }
      }
    }

    return null;
  }
  
  /**
   * Strict lookup used by makeNestedClass when the child has both TesterName and TesterType. An
   * association end matches only when both its name and its type equal those values, end 0 before
   * end 1, and there is no fallback to a name-only match.
   */
  private CcMTNode getAssociationSchemaOrNull(String astrTesterName, String astrTesterType, CcTreeNode aCcTreeNodeSchema, 
                                              String astrAttributeOrRoleName, Element aElemIn, String astrClassId) throws CcUtilXmlException {
    Vector lvect= aCcTreeNodeSchema.getIvectAssociations();
    if (lvect==null) {
      return null;
    }
    Iterator lIterator = lvect.iterator();
    while (lIterator.hasNext()) {
      CcAssociation lCcAssociation= (CcAssociation)lIterator.next();
      if(astrTesterName.equals(lCcAssociation.iArrCcAssociationEnd[0].getIstrName()) &&
         astrTesterType.equals(lCcAssociation.iArrCcAssociationEnd[0].getIstrType())) {
        if (aElemIn.getAttributeValue("href") != null) {
          return makeAssociation(aElemIn, lCcAssociation, 0, astrClassId);
        }
        else {
          return makeNestedClass(aElemIn, lCcAssociation, 0);
        }
      }
      else if(
        astrTesterName.equals(lCcAssociation.iArrCcAssociationEnd[1].getIstrName()) &&
        astrTesterType.equals(lCcAssociation.iArrCcAssociationEnd[1].getIstrType())) {
        if (aElemIn.getAttributeValue("href") != null) {
          return makeAssociation(aElemIn, lCcAssociation, 1, astrClassId);
        }
        else {
          return makeNestedClass(aElemIn, lCcAssociation, 1);
        }
      }
    }
    return null;
  }

  
  /**
   * Builds an "Association" node that points at another entity by id rather than containing it.
   * The id is the part of href after its last '#' when href is present, otherwise the id
   * attribute, and it is stored both as id and as id reference. Name, type and role name are
   * derived from the association end, TesterType and TesterName.
   */
  private CcMTNode makeAssociation(Element aElemIn, CcAssociation aCcAssociation, int aiAssocEnd, String astrClassId)  throws CcUtilXmlException {
    String lstrTesterName = aElemIn.getAttributeValue("TesterName");  // may be null
    String lstrType = aElemIn.getAttributeValue("Type");
    String lstrTesterType = aElemIn.getAttributeValue("TesterType");

    String lstrId   = null;
    String lstrHref = aElemIn.getAttributeValue("href");
    lstrId = aElemIn.getAttributeValue("id");
    String lstrNewOrModified = aElemIn.getAttributeValue("newOrModified");
    String lstrDatabaseId = aElemIn.getAttributeValue("databaseid");
    String lstrValueDataSource = aElemIn.getAttributeValue("attributedatasource");    
    String lstrExpanded= aElemIn.getAttributeValue("Expanded");
    String lstrClassId = astrClassId;
    if(lstrHref != null) {
      lstrId = this.stripUntil(lstrHref, "#");
    }


    String lstrComment = aElemIn.getAttributeValue("nodecomment");
    if(lstrComment == null) {
      lstrComment = aElemIn.getAttributeValue("NodeComment");
    }
    String lstrManuallyCreated = aElemIn.getAttributeValue("manuallycreated");
    if(lstrManuallyCreated == null) {
      lstrManuallyCreated = aElemIn.getAttributeValue("ManuallyCreated");
    }
    String lstrImplementationCdoName = aElemIn.getAttributeValue("ImplementationCdoName");  

    CcMTNode lCcMTNode = new CcMTNode();
    CcTreeNode lCcTreeNodeAssociation = new CcTreeNode();
    if (lstrComment != null) {
      lCcTreeNodeAssociation.setIstrComments(lstrComment);
    }
    if(lstrDatabaseId != null) {
      lCcTreeNodeAssociation.setIstrDatabaseId(lstrDatabaseId);
    }
    if (lstrValueDataSource != null) {
      lCcTreeNodeAssociation.setIstrValueDataSource(lstrValueDataSource);
    }    
    if(CcUtil.isValid(lstrImplementationCdoName)) {
      lCcTreeNodeAssociation.setIstrImplementationCDOName(lstrImplementationCdoName);
    }
    lCcMTNode.setUserObject(lCcTreeNodeAssociation);

    lCcTreeNodeAssociation.setIstrNodeType("Association");
    String lstrIntEntityType = aCcAssociation.iArrCcAssociationEnd[aiAssocEnd].getIstrType();
    // TesterType is translated to the internal entity type when the schema has a mapping and is
    // stored as given otherwise; without TesterType the association end's type is used.
    if(lstrTesterType != null) {
    	String lstrTempIntName = CcStaticSchemaTree.getInternalEntityTypeFromExtEntityType(lstrTesterType);
    	if(lstrTempIntName != null) {
          lCcTreeNodeAssociation.setIstrType( lstrTempIntName);
    	}
    	else {
    		lCcTreeNodeAssociation.setIstrType( lstrTesterType);
    	}
    }
    else if(lstrIntEntityType != null) {
      lCcTreeNodeAssociation.setIstrType( lstrIntEntityType);
    }
    // The name starts as the end's type; the callers then replace it with istrRoleName through
    // setIstrNameToRoleNameOnEmbeddedEntity.
    lCcTreeNodeAssociation.setIstrName(aCcAssociation.iArrCcAssociationEnd[aiAssocEnd].getIstrType());
    if(cbDebugSysOut) {
      System.out.println("612 lCcTreeNodeAssociation.setIstrName("+lCcTreeNodeAssociation.getIstrName()+");");
    }

    // use the TesterName as the role name when given
    if(lstrTesterName == null) {
      lCcTreeNodeAssociation.istrRoleName =   aCcAssociation.iArrCcAssociationEnd[aiAssocEnd].getIstrName();
    }
    else {
      lCcTreeNodeAssociation.istrRoleName =   lstrTesterName;
    }
    if(lstrId != null) {
      lCcTreeNodeAssociation.setIstrId(lstrId);
      lCcTreeNodeAssociation.setIstrIdRef(lstrId);
    }

    if(lstrManuallyCreated != null && lstrManuallyCreated.equalsIgnoreCase("false")) {
      lCcTreeNodeAssociation.setIbManuallyCreated(new Boolean(false));
    }
    else {
      lCcTreeNodeAssociation.setIbManuallyCreated(new Boolean(true));
    }
    
    if(lstrNewOrModified != null && lstrNewOrModified.equalsIgnoreCase("true")) {
      lCcTreeNodeAssociation.setIbModifiedByReactor(true);
    }
    else {
      lCcTreeNodeAssociation.setIbModifiedByReactor(false);
    }
    
    // Unlike class nodes, association nodes start collapsed: only Expanded equal to "true" in any
    // case expands them.
    if(lstrExpanded != null && lstrExpanded.equalsIgnoreCase("true")) {
      lCcTreeNodeAssociation.setIbExpanded(new Boolean(true));
    }
    else {
      lCcTreeNodeAssociation.setIbExpanded(new Boolean(false));
    }
    
    if(cbDebugSysOut) {
    }

    return lCcMTNode;
    
  }

  
  /**
   * Builds a Class node for a contained element, using the schema entity found by the association
   * end's type id. The node's name and role name are the end's name and its type is the entity's
   * name. Children are classified as in makeClass, except that children matching neither an
   * attribute nor an association are dropped, and a TesterName and TesterType pair selects the
   * strict association lookup.
   */
  public CcMTNode makeNestedClass(Element aElement, CcAssociation aCcAssociation, int aiAssocEnd) throws CcUtilXmlException{
    if (aElement == null) { throw new CcUtilXmlException("CcXmlTestDataImport.makeNestedClass() aElement == null"); }

    if(Log.DEBUG <= Log._iLogLevel) {
      Log.logDebug("makeClass("+aElement.getName()+") BEGIN", this);
    }
    
    // look up the schema entity of the association end for correct type of class and attributes
    CcMTNode lCcMTNodeSchema = CcStaticSchemaTree.getEntityById(aCcAssociation.iArrCcAssociationEnd[aiAssocEnd].getIstrTypeId());
    CcTreeNode lCcTreeNodeSchema= (CcTreeNode)lCcMTNodeSchema.getUserObject();

    String lstrClassId= aElement.getAttributeValue("id");
    String lstrOldId = aElement.getAttributeValue("oldId");
    String lstrDatabaseId  = aElement.getAttributeValue("databaseid");
    String lstrValueDataSource = aElement.getAttributeValue("attributedatasource");
    String lstrNewOrModified = aElement.getAttributeValue("newOrModified");   
    String lstrComments = aElement.getAttributeValue("nodecomment");
    if(lstrComments == null) {
      lstrComments = aElement.getAttributeValue("NodeComment");
    }
    String lstrManuallyCreated = aElement.getAttributeValue("manuallycreated");
    if(lstrManuallyCreated == null) {
      lstrManuallyCreated = aElement.getAttributeValue("ManuallyCreated");
    }
    String lstrImplementationCdoName = aElement.getAttributeValue("ImplementationCdoName");  
    String lstrExpanded = aElement.getAttributeValue("Expanded");

    CcMTNode lCcMTNode = new CcMTNode();
    CcTreeNode lCcTreeNodeClass = new CcTreeNode();
    
    lCcMTNode.setUserObject(lCcTreeNodeClass);
    lCcTreeNodeClass.setIstrNodeType("Class");

    if (lstrComments != null) {
      lCcTreeNodeClass.setIstrComments(lstrComments);
    }
    if (lstrDatabaseId != null) {
      lCcTreeNodeClass.setIstrDatabaseId(lstrDatabaseId);
    }
    if (lstrValueDataSource != null) {
      lCcTreeNodeClass.setIstrValueDataSource(lstrValueDataSource);
    }
    if(CcUtil.isValid(lstrImplementationCdoName)) {
      lCcTreeNodeClass.setIstrImplementationCDOName(lstrImplementationCdoName);
    }
    // name and role name both come from the association end
    lCcTreeNodeClass.setIstrName(aCcAssociation.iArrCcAssociationEnd[aiAssocEnd].getIstrName());
    // Because name and role name are the same, the later rename by
    // setIstrNameToRoleNameOnEmbeddedEntity leaves the name unchanged for nested classes.
    lCcTreeNodeClass.setIstrRoleName(aCcAssociation.iArrCcAssociationEnd[aiAssocEnd].getIstrName());

    // Same id rule as makeClass, but the generated prefix uses the association end name, e.g.
    // "items_id_".
    if((lstrClassId == null) || (lstrClassId.length() < 1)) {
      lstrClassId = this.iCcUniqueNumber.getNextNumber(lCcTreeNodeClass.getIstrName()+"_id_",false);
    }
    lCcTreeNodeClass.setIstrId(lstrClassId);
    if (lstrOldId != null) {
      lCcTreeNodeClass.istrEntityIdOrinallyFromTestDataImport = lstrOldId;
    }
    // The type here is the schema entity's name, whereas makeClass stores the schema entity's
    // type.
    lCcTreeNodeClass.setIstrType(lCcTreeNodeSchema.getIstrName());
    // Unlike makeClass, the element's manuallycreated/ManuallyCreated attribute is honoured here,
    // with "false" in any case clearing the flag.
    if(lstrManuallyCreated != null && lstrManuallyCreated.equalsIgnoreCase("false")) {
      lCcTreeNodeClass.setIbManuallyCreated(new Boolean(false));
    }
    else {
      lCcTreeNodeClass.setIbManuallyCreated(new Boolean(true));
    }
    
    if(lstrNewOrModified != null && lstrNewOrModified.equalsIgnoreCase("true")) {
      lCcTreeNodeClass.setIbModifiedByReactor(true);
    }
    else {
      lCcTreeNodeClass.setIbModifiedByReactor(false);
    }
    
    if(lstrExpanded != null) {
      if(lstrExpanded.equalsIgnoreCase("false")) {
        lCcTreeNodeClass.setIbExpanded(new Boolean(false));
      }
      else {
        lCcTreeNodeClass.setIbExpanded(new Boolean(true));
      }
    }
    else {
      lCcTreeNodeClass.setIbExpanded(new Boolean(true));
    }
    
    List lList = aElement.getChildren();
    Iterator lIterator = lList.iterator();
    while (lIterator.hasNext()) {
      Element lElementChild = (Element)lIterator.next();
      String lstrId = lElementChild.getAttributeValue("id");
      String lstrNodeType = lElementChild.getAttributeValue("NodeType");
      String lstrTypeChild = lElementChild.getAttributeValue("type");
      String lstrHref = lElementChild.getAttributeValue("href");

      // determine if this element is an Attribute or a Class reference
      String lstrExtChildName = lElementChild.getName();
      boolean ibIsAnAttribute = false;
      CcMTNode lCcMTNodeAttrSchema = this.getAttributeSchemaOrNull(lCcMTNodeSchema, lstrExtChildName);
      if(lCcMTNodeAttrSchema != null) {
        ibIsAnAttribute = true;
      }
      if(ibIsAnAttribute) {
        CcMTNode lCcMTNodeAttr = this.makeAttribute(lElementChild, lCcMTNodeAttrSchema, lCcTreeNodeClass);
        if(lCcMTNodeAttr != null) {
          lCcMTNode.insert(lCcMTNodeAttr, lCcMTNode.getChildCount());                  
        }
      }
      else {
        // returns a shape
        String lstrTesterName = lElementChild.getAttributeValue("TesterName");
        String lstrTesterType = lElementChild.getAttributeValue("TesterType");
        CcMTNode lCcMTNodeAssociation;
        // The strict six-argument lookup is used only when both TesterName and TesterType are
        // present; otherwise the two-pass lookup runs.
        if(lstrTesterName != null && lstrTesterType != null) {
          lCcMTNodeAssociation = this.getAssociationSchemaOrNull(lstrTesterName, lstrTesterType, (CcTreeNode)lCcMTNodeSchema.getUserObject(), lstrExtChildName, lElementChild, lstrClassId);
        }
        else {
          lCcMTNodeAssociation = this.getAssociationSchemaOrNull((CcTreeNode)lCcMTNodeSchema.getUserObject(), lstrExtChildName, lElementChild, lstrClassId);
        }
        setIstrNameToRoleNameOnEmbeddedEntity(lCcMTNodeAssociation);
        // A child that matches no attribute and no association is skipped here, with no String
        // fallback node.
        if(lCcMTNodeAssociation != null) {
          lCcMTNode.insert(lCcMTNodeAssociation, lCcMTNode.getChildCount());
        }
      }
    }
    
    return lCcMTNode;
  }

  
  
  /**
   * Maps each id value to the Vector of elements carrying it, and the next table maps each href
   * value to its elements. Both are filled by checkForBlankIdsAndHrefs and are not cleared
   * anywhere in this class, so entries from earlier calls on the same instance remain.
   */
  Hashtable ihashtableIdToId = new Hashtable();
  Hashtable ihashtableHrefToId = new Hashtable();
  
  /**
   * Walks the descendants of aElement, though not aElement's own id or href. It returns a
   * localized message for the first problem found, or null when there is none, and a null element
   * yields the no-root message. Each recursive call also runs the table checks on the entries
   * gathered so far, so a duplicate can be reported before the whole tree has been collected.
   */
  public String checkForBlankIdsAndHrefs(Element aElement) {
    if(aElement == null) {
      return CcMasterBundle.getString("DESIGNER_FRAME_TESTER_XML_IMPORT_NO_ROOT_ELEMENT");
    }
    List lList = aElement.getChildren();
    Iterator lIterator = lList.iterator();
    while(lIterator.hasNext()) {
      Element lElemChild = (Element)lIterator.next();
      String lstrId = lElemChild.getAttributeValue("id");
      String lstrHref = lElemChild.getAttributeValue("href");
      // An id or href present with an empty value is reported at once, before the element is added
      // to either table.
      if((lstrHref != null) && (lstrHref.length() < 1)) { 
        return CcMasterBundle.getString("DESIGNER_FRAME_TESTER_XML_IMPORT_EMPTY_VALUE_ID_HREF");
      }
      if((lstrId != null) && (lstrId.length() < 1)) { 
        return CcMasterBundle.getString("DESIGNER_FRAME_TESTER_XML_IMPORT_EMPTY_VALUE_ID_HREF");
      }

      if(lstrId != null) {
        Vector lvectId = (Vector)ihashtableIdToId.get(lstrId);
        if(lvectId == null) {
          lvectId = new Vector();
        }
        lvectId.add(lElemChild);
        ihashtableIdToId.put(lstrId, lvectId);
      }
      if(lstrHref != null) {
        Vector lvectHref = (Vector)ihashtableHrefToId.get(lstrHref);
        if(lvectHref == null) {
          lvectHref = new Vector();
        }
        lvectHref.add(lElemChild);
        ihashtableHrefToId.put(lstrHref, lvectHref);
      }

      // Recursion is depth-first, and the first message from any subtree is passed straight up.
      String lstrReturn = checkForBlankIdsAndHrefs(lElemChild);
      if(lstrReturn != null) {
        return lstrReturn;
      }
    }
    
    // Look for the same Id's with multiple targets
    Enumeration lenumHrefKeys = ihashtableHrefToId.keys();
    while(lenumHrefKeys.hasMoreElements()) {
      String lstrHref = (String)lenumHrefKeys.nextElement();
      // Each href value, taken after its last '#', is looked up as an id key. The check fails when
      // more than one element carries that id.
      Vector lvectHref = (Vector) ihashtableIdToId.get(this.stripUntil(lstrHref, "#"));
      if(lvectHref != null) {
        if(lvectHref.size() > 1) {
          MessageFormat lMessageFormat = new MessageFormat("");
          lMessageFormat.applyPattern(CcMasterBundle.getString("DESIGNER_FRAME_TESTER_XML_IMPORT_HREF_WITH_MULTIPLE_TARGETS"));
          Object[] lobjArrMessageArguments = { lstrHref };
          return lMessageFormat.format(lobjArrMessageArguments);
        }
      }
    }
    // Walks keys and values of the same table side by side to pair each id with its element list.
    // Any id carried by more than one element gives the duplicate-id message, e.g. two elements
    // with id "Trade_id_1" give a list of size 2. Because the href check runs first, a duplicated
    // id that is also an href target is reported as a multiple-target href instead.
    Enumeration lenumIdKeys = ihashtableIdToId.keys();
    Collection lcollIdValues = ihashtableIdToId.values();
    Iterator lIterIdValues = lcollIdValues.iterator();
    while(lIterIdValues.hasNext() && lenumIdKeys.hasMoreElements()) {
      String lstrId = (String)lenumIdKeys.nextElement();
      Vector lvectId = (Vector) lIterIdValues.next();
      if(lvectId != null) {
        if(lvectId.size() > 1) {
          MessageFormat lMessageFormat = new MessageFormat("");
          lMessageFormat.applyPattern("3 "+CcMasterBundle.getString("DESIGNER_FRAME_TESTER_XML_IMPORT_DUPLICATE_ID"));
          Object[] lobjArrMessageArguments = { lstrId };
          return lMessageFormat.format(lobjArrMessageArguments);
          
        }
      }
    }

    return null;
  }
  
  
}
