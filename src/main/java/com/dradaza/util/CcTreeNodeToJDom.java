package com.dradaza.util;

import com.dradaza.log.Log;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

public class CcTreeNodeToJDom
{
  public static final    boolean     cbDeveloperLog = false;

  public static Namespace cNamespaceXsi = Namespace.getNamespace("xsi","http://www.w3.org/2001/XMLSchema-instance");
  /**
   * All generated elements use this namespace with no prefix. Only the nil attribute uses the xsi
   * namespace.
   */
  public static Namespace cCcNamespace = Namespace.getNamespace("urn:Dradaza");

  public String          istrTesterVocabUri = null;

  // used to make sure each regenerated work document has a distinct set of ids
  public CcUniqueNumber iCUN = null;

  public Document exportTree( CcMTNode aCcMTNodeRoot,
                              String   astrVocabUri)
         throws CcUtilException
  {
    // Debug output appears only at log level 50 or higher. The check also avoids building message
    // strings when it is off.
    if(Log.DEBUG <= Log._iLogLevel){
      Log.logDebug("exportTree() BEGIN",this);
    }

    Element lElementRoot = null;

    // The userObject of the aCcMTNodeRoot comes from the classes panel and
    // should be an object that contains the fields for the Work Document root
    CcTreeNode lCcTreeNodeRoot = (CcTreeNode) aCcMTNodeRoot.getUserObject();

    // Get the values stored in the fields of the lCcTreeNodeRoot
    String lstrNodeType = lCcTreeNodeRoot.getIstrNodeType();
    String lstrName = lCcTreeNodeRoot.getIstrName();
    String lstrId = lCcTreeNodeRoot.getIstrId();
    String lstrType = lCcTreeNodeRoot.getIstrType();
    String lstrComments = lCcTreeNodeRoot.getIstrComments();
    String lstrDatabaseId         = lCcTreeNodeRoot.getIstrDatabaseId();
    String lstrDataValueSource = lCcTreeNodeRoot.getIstrValueDataSource();

    // With a null root name no root element is built and none of the attributes below are set.
    if (null != lstrName)
    {
      if ((null != lstrNodeType) && lstrNodeType.equals("Class"))
      {
        // A root of node type "Class" becomes an element named after the class, with no name
        // attribute. Any other root becomes WorkDocuments carrying the name as an attribute.
        lElementRoot = new Element(lstrName, cCcNamespace);
      }
      else
      {
        // Make a new JDOM Element to be the root of this XML Work Document
        lElementRoot = new Element("WorkDocuments", cCcNamespace);
        lElementRoot.setAttribute("name", lstrName);
      }

      // Set the fields of the root element
      if(null != lstrId)
      {
        lElementRoot.setAttribute("id", lstrId);
      }

      if (null != lstrType)
      {
        lElementRoot.setAttribute("type", lstrType);
      }

      if(null != lstrComments)
      {
        lElementRoot.setAttribute("nodecomment", lstrComments);
      }

      if(null != lstrDatabaseId)
      {
        lElementRoot.setAttribute("databaseid",lstrDatabaseId);
      }

      if(null != lstrDataValueSource)
      {
        lElementRoot.setAttribute("attributedatasource", lstrDataValueSource);
      }

      // Set the "schema-uri" attribute of the lElementRoot
      if (null != astrVocabUri)
      {
        // An empty vocabulary URI is treated like a null one, and no schema-uri attribute is
        // written.
        if (0 < astrVocabUri.length())
        {
          lElementRoot.setAttribute("schema-uri", astrVocabUri);
        }
      }

      // These two flags are set on every exported root, whatever the tree holds.
      lElementRoot.setAttribute("returnTransients", "true");
      lElementRoot.setAttribute("invokedByTester", "true");


      // Add owned elements to lElementRoot for each child class of the
      // lCcTreeNodeRoot's object
      lElementRoot = makeOwnedElement(aCcMTNodeRoot, lElementRoot);

      // declare the xsi namespace on the root so nested elements use the right prefix
      Namespace lNamespace = lElementRoot.getNamespace("xsi");
      if(null == lNamespace){
        // makeAttribute writes xsi:nil with the xsi prefix. Declaring it once on the root puts it
        // in scope for every nested element. Running this after the children are built is fine,
        // since a root declaration covers all descendants. It is skipped when the root already
        // resolves the xsi prefix.
        lElementRoot.addNamespaceDeclaration(cNamespaceXsi);
      }

    }

    // Make the document root for this Work Document
    Document lDoc = new Document(lElementRoot);

    return lDoc;
  }



  public Element makeOwnedElement(CcMTNode     aCcMTNodeRoot,
                                  Element      aElementRoot
                                 )
                                 throws CcUtilException
  {
    int                     liMax;
    CcMTNode                lCcMTNode;

    if(Log.DEBUG <= Log._iLogLevel){
      Log.logDebug("makeOwnedElement()) BEGIN",this);
    }

    // Get the array of class children of the aCcMTNodeRoot
    liMax = aCcMTNodeRoot.getChildCount();
    for(int li = 0; li < liMax; li++)
    {
      lCcMTNode = (CcMTNode) aCcMTNodeRoot.getChildAt(li);

      // Add the newly-made CLASS child element to the aElementRoot, older sibling first
      aElementRoot.addContent(makeClass(lCcMTNode, false) );
    }

    // Return
    return aElementRoot;
  }



  public Element makeAttribute( String  astrAttributeName,
                                String  astrAttributeType,
                                String  astrAttributeManuallyCreated,
                                String  astrValue,
                                String  astrNodeType,
                                boolean abNewOrModified,
                                String  astrComments,
                                String  astrDataValueSource,
                                String  astrEAManuallyCreated)
                                throws CcUtilVocabularyException
  {
    Element                 lElementAttribute;

    if(Log.DEBUG <= Log._iLogLevel){
      Log.logDebug("makeAttribute()) BEGIN",this);
    }

    // Name and type must be non-null and non-empty. The manually-created value and node type are
    // written without checks.
    if (null == astrAttributeName)
    {
      throw new CcUtilVocabularyException("CcTreeNodeToJDom.makeAttribute() "
                                              + "astrAttributeName == null");
    }

    if (1 > astrAttributeName.length())
    {
      throw new CcUtilVocabularyException("CcTreeNodeToJDom.makeAttribute() "
                                              + "astrAttributeName is empty");
    }

    if (null == astrAttributeType)
    {
      throw new CcUtilVocabularyException("CcTreeNodeToJDom.makeAttribute() "
                                              + "astrAttributeType == null");
    }

    if (1 > astrAttributeType.length())
    {
      throw new CcUtilVocabularyException("CcTreeNodeToJDom.makeAttribute() "
                                              + "astrAttributeType is empty");
    }

    // Make a JDOM Element that is the user object in aCcMTNode
    lElementAttribute = new Element(astrAttributeName, cCcNamespace);

    //  type:            the property's type, stored in an attribute
    //  manuallycreated: written out with its value
    //  nodetype:        attribute, derivedattribute, extendedattribute
    //  newormodified:   written out if true, removed otherwise

    lElementAttribute.setAttribute("type", astrAttributeType);
    lElementAttribute.setAttribute("manuallycreated", astrAttributeManuallyCreated);
    lElementAttribute.setAttribute("NodeType", astrNodeType);

    if(null != astrEAManuallyCreated){
      lElementAttribute.setAttribute("EAManuallyCreated",astrEAManuallyCreated);
    }


    if(null != astrComments){
      lElementAttribute.setAttribute("nodecomment", astrComments);
    }

    if(null != astrDataValueSource){
      lElementAttribute.setAttribute("attributedatasource", astrDataValueSource);
    }

    // support for nulls: if there is a value, set it as text, otherwise mark the element xsi:nil
    if(null != astrValue){
      if(Log.DEBUG <= Log._iLogLevel){
        Log.logDebug("makeAttribute() "+astrAttributeName+" "+astrAttributeType+"  setText: "+astrValue,this);
      }
      lElementAttribute.setText(astrValue);
    }else{
      if(Log.DEBUG <= Log._iLogLevel){
        Log.logDebug("makeAttribute() "+astrAttributeName+" "+astrAttributeType+"  set xsi null",this);
      }
      // A null value becomes an element with xsi:nil="1" and no text, while an empty string
      // becomes an element with empty text. Readers of the document can tell the two apart.
      lElementAttribute.setAttribute("nil","1",cNamespaceXsi);
    }

    // newly added or existing modified
    if(true == abNewOrModified){
      lElementAttribute.setAttribute("newOrModified", "true");
    }else{
      lElementAttribute.removeAttribute("newOrModified");
    }

    // Return newly made Element
    return lElementAttribute;
  }


  public Element makeClass( CcMTNode aCcMTNode,
                            boolean abNested )
                            throws CcUtilVocabularyException
  {
    int                     liMax;
    Element                 lElementClass;
    String                  lstrClassName;
    String                  lstrRoleName;
    String                  lstrClassId;
    String                  lstrClassType;
    String                  lstrComments;
    String                  lstrDatabaseId;
    String                  lstrDataValueSource;
    String                  lstrImplementationCDOName;
    String                  lstrExpanded;
    String                  lstrNodeTypeTop;
    String                  lstrElementName;
    Element                 lElemReverseHRef;

    if(Log.DEBUG <= Log._iLogLevel){
      Log.logDebug("makeClass()) BEGIN",this);
    }

    if (null == aCcMTNode ){
      throw new CcUtilVocabularyException("CcTreeNodeToJDom.makeClass() aCcMTNode == null");
    }

    // Get the CcTreeNode that is parallel to the aCcMTNode (like a user object)
    CcTreeNode lCcTreeNode = (CcTreeNode) aCcMTNode.getUserObject();

    if (null == lCcTreeNode ){
      throw new CcUtilVocabularyException("CcTreeNodeToJDom.makeClass() lCcTreeNode == null");
    }

    // Get the name, id and type of the CLASS
    lstrClassName = lCcTreeNode.getIstrName();

    lstrRoleName = lCcTreeNode.getIstrRoleName();

    lstrNodeTypeTop = lCcTreeNode.getIstrNodeType();

    if (null == lstrClassName){
      throw new CcUtilVocabularyException("CcTreeNodeToJDom.makeClass() lstrClassName == null");
    }

    if (1 > lstrClassName.length()){
      throw new CcUtilVocabularyException("CcTreeNodeToJDom.makeClass() lstrClassName is empty");
    }

    // nested classes may have an empty id, so generate one; a null id is left as is
    lstrClassId = lCcTreeNode.getIstrId();

    if(null != lstrClassId){
      if(lstrClassId.length()<1){
        // iCUN must be assigned before export whenever a class node may have an empty id. The
        // generated id is also the one the xpath below is built from. A null id is not replaced.
        lstrClassId = iCUN.getNextNumber("ccclass");
      }
    }

    // if inherited property
    lstrClassType = lCcTreeNode.getIstrType();
    // A null type falls back to the class name.
    if((null==lstrClassType) || (null != lstrClassName && 1 > lstrClassName.length())){
      //then it's an inherited property so set type and class type from name which is populated correctly.
      lstrClassType = lCcTreeNode.getIstrName();
    }

    // A null flag is written as "false", so manuallycreated and Expanded are always present on
    // class elements.
    String lstrManuallyCreated = "false";
    Boolean lbcManuallyCreated = lCcTreeNode.getIbManuallyCreated();
    if(null != lbcManuallyCreated){
      lstrManuallyCreated = lbcManuallyCreated.toString();
    }
    lstrComments = lCcTreeNode.getIstrComments();
    lstrDatabaseId = lCcTreeNode.getIstrDatabaseId();
    lstrDataValueSource = lCcTreeNode.getIstrValueDataSource();
    lstrImplementationCDOName = lCcTreeNode.getIstrImplementationCDOName();
    lstrExpanded = "false";
    Boolean lbcExpanded = lCcTreeNode.getIbExpanded();
    if(null != lbcExpanded){
      lstrExpanded = lbcExpanded.toString();
    }

    //make nested look more like relationship for nested class, top level element is role name instead of class name
    //figure out role name
    lstrElementName = lstrClassName;

    lElemReverseHRef = null;

    // for nested classes the element name is the role name, or the class name
    // with an uppercased first char if there is no role name
    if(abNested){
      // Example: a nested class "address" with role "homeAddress" becomes element "homeAddress".
      if((null != lstrRoleName) && (lstrRoleName.length()>0)){
        lstrElementName = lstrRoleName;
      }else{
        //uppercase first char
        char[] lcArr = lstrClassName.toCharArray();

        // lstrClassName was checked non-empty above, so index 0 exists. Example: nested class
        // "customer" with no role name becomes element "Customer".
        lcArr[0] = Character.toUpperCase(lcArr[0]);
        lstrElementName = new String(lcArr);
      }
    }


    // Make a JDOM Element that is the user object in aCcMTNode
    lElementClass = new Element(lstrElementName, cCcNamespace);

    lElementClass.setAttribute("NodeType", lstrNodeTypeTop);
    if(null != lstrClassId){
      lElementClass.setAttribute("id", lstrClassId);
    }
    lElementClass.setAttribute("type", lstrClassType);

    lElementClass.setAttribute("manuallycreated", lstrManuallyCreated);

    lElementClass.setAttribute("Expanded", lstrExpanded);

    if (null != lstrComments){
      lElementClass.setAttribute("nodecomment", lstrComments);
    }

    //db id
    if(null != lstrDatabaseId){
      lElementClass.setAttribute("databaseid",lstrDatabaseId);
    }

    if(null != lstrDataValueSource){
      lElementClass.setAttribute("attributedatasource", lstrDataValueSource);
    }

    //newly added or existing modified
    if(true == lCcTreeNode.getIbModifiedByReactor()){
      lElementClass.setAttribute("newOrModified", "true");
    }else{
      lElementClass.removeAttribute("newOrModified");
    }

    //always update xpath ref attribute
    //FYI: nested class top level node name is the role and not the class.
    String lstrXPath = null;
    // The xpath uses the element name chosen above (the role name for nested classes) and the id
    // after any generation, so it names the element as written.
    lstrXPath = makeXPath(aCcMTNode, lstrElementName, lstrClassId);
    if(null != lstrXPath){
      lElementClass.setAttribute("xpath", lstrXPath);
    }

    if(lElemReverseHRef != null){
      lElementClass.addContent(lElemReverseHRef);
    }

    if(lstrImplementationCDOName != null){
      lElementClass.setAttribute("ImplementationCdoName",lstrImplementationCDOName);
    }

    // Get the array of Attribute children of the aCcMTNode
    liMax = aCcMTNode.getChildCount();
    for(int li = 0; li < liMax; li++)
    {
      CcMTNode lCcMTNodeAttr = (CcMTNode) aCcMTNode.getChildAt(li);

      if (null != lCcMTNodeAttr)
      {
        if(Log.DEBUG <= Log._iLogLevel){
          Log.logDebug("makeClass() "+lCcMTNodeAttr.toString()+" TOP OF LOOP",this);
        }

        CcTreeNode lCcTreeNodeAttr = (CcTreeNode) lCcMTNodeAttr.getUserObject();

        if (null != lCcTreeNodeAttr)
        {
          String lstrNodeType = lCcTreeNodeAttr.getIstrNodeType();
          if(null == lstrNodeType){
            // node type missing; default to Attribute
            lCcTreeNodeAttr.setIstrNodeType("Attribute");
            Log.logWarning("makeClass() "+lCcMTNodeAttr.toString()+" setting attribute type to default: "+ "Attribute",this);
          }

          String lstrType = lCcTreeNodeAttr.getIstrType();
          if(null == lstrType){
            Log.logWarning("makeClass() "+lCcTreeNodeAttr.getIstrName()+".getIstrType() RETUREND null",this);
          }
          // Children whose node type is none of the handled values are skipped without a message.
          // Content is added in child order.
          if( (lCcTreeNodeAttr.getIstrNodeType().equals("Attribute"))
               || (lCcTreeNodeAttr.getIstrNodeType().equals("DerivedAttribute"))
               || (lCcTreeNodeAttr.getIstrNodeType().equals("ExtendedAttribute")) )
          {
            Element lElementTemp =   makeAttribute( lCcTreeNodeAttr.getIstrName(),
                                                    lCcTreeNodeAttr.getIstrType(),
                                                    String.valueOf(Boolean.TRUE.equals(lCcTreeNodeAttr.getIbManuallyCreated())),
                                                    lCcTreeNodeAttr.getIstrValue(),
                                                    lCcTreeNodeAttr.getIstrNodeType(),
                                                    lCcTreeNodeAttr.getIbModifiedByReactor(),
                                                    lCcTreeNodeAttr.getIstrComments(),
                                                    lCcTreeNodeAttr.getIstrValueDataSource(),
                                                    lCcTreeNodeAttr.getIstrEAManuallyCreated());
            if(Log.DEBUG <= Log._iLogLevel){
              Log.logDebug("makeClass() ABOUT to addContent: "+lElementTemp.toString(),this);
            }
            lElementClass.addContent(lElementTemp);

          }
          else if( lCcTreeNodeAttr.getIstrNodeType().equals("Association") )
          {
            //could be regenerated
            Element lElementHref = null;
            String lstrNewOrModified = "false";

            if(lCcTreeNodeAttr.getIbModifiedByReactor()){
              lstrNewOrModified = "true";
            }

            lElementHref = makeHRef(  lCcTreeNodeAttr.istrIdRef,
                                      lCcTreeNodeAttr.istrRoleName,
                                      lstrNewOrModified,
                                      lCcTreeNodeAttr.getIstrComments(),
                                      lCcTreeNodeAttr.getIstrValueDataSource(),
                                      lCcTreeNodeAttr.getIstrImplementationCDOName()
                                    );
            // makeHRef returns null for incomplete associations, so such children are skipped
            // without an error. The type attribute is added only when the child has one.
            if( null != lElementHref )
            {
              if(null != lstrType){
                lElementHref.setAttribute("type", lstrType);
              }
              lElementClass.addContent(lElementHref);
            }
          }
          else if (lCcTreeNodeAttr.getIstrNodeType().equals("Class"))
          {
            //recursion
            lElementClass.addContent(makeClass(lCcMTNodeAttr, true) );
          }
        }
        else
        {
          if(Log.DEBUG <= Log._iLogLevel){
            Log.logDebug("makeClass() lCcMTNodeAttr.getUserObject() RETURNED null",this);
          }
        }
      }
    }

    // Return the Element of type Class
    return lElementClass;
  }


  // builds an xpath to this element, qualified by its parent when the parent has an id
  private String makeXPath(CcMTNode             aCcMTNode,
                           String                 lstrElementName,
                           String                 lstrId
                          )
  {

    String                  lstrXPath;
    String                  lstrParentName;
    String                  lstrParentId;

    if(Log.DEBUG <= Log._iLogLevel){
      Log.logDebug("makeXPath() BEGIN",this);
    }
    lstrXPath = null;
    CcMTNode        lCcMTNodeParent;


    lCcMTNodeParent = (CcMTNode) aCcMTNode.getParent();

    if(null != lCcMTNodeParent)
    {
      CcTreeNode lCcTreeNodeParent = (CcTreeNode) lCcMTNodeParent.getUserObject();

      if(null != lCcTreeNodeParent)
      {
        //FYI: nested class top level node name is the role and not the class.
        lstrParentName = lCcTreeNodeParent.getIstrName();
        // The parent is named as makeClass wrote it: a top-level class (a child of the root) by its
        // class name, a nested class by its role name, else by its class name with an uppercased
        // first char.
        if( (null != lCcMTNodeParent.getParent()) && (null != lCcMTNodeParent.getParent().getParent()) ){
          if( (null != lCcTreeNodeParent.getIstrRoleName()) && (lCcTreeNodeParent.getIstrRoleName().length()>0) ){
            lstrParentName = lCcTreeNodeParent.getIstrRoleName();
          }else if( (null != lstrParentName) && (lstrParentName.length()>0) ){
            lstrParentName = Character.toUpperCase(lstrParentName.charAt(0)) + lstrParentName.substring(1);
          }
        }

        lstrParentId = lCcTreeNodeParent.getIstrId();

        if ((null != lstrParentId) && (lstrParentId.length()>0))
        {
          if((null != lstrParentName) && (lstrParentName.length()>0) &&
              (null != lstrId) && (lstrId.length()>0) &&
              (null != lstrElementName) && (lstrElementName.length()>0) )
          {
            // Example: parent role "account" with id "p1" and element "owner" with id "c7" give
            // //account[@id='p1']/owner[@id='c7']. When the parent has an id but this node has
            // none, the result is null and the unqualified form below is not tried.
            lstrXPath = "//" + lstrParentName + "[@id='" + lstrParentId + "']" + "/" + lstrElementName + "[@id='" + lstrId + "']";
          }
        }
        else if( (null != lstrElementName) && (lstrElementName.length()>0) &&
                 (null != lstrId) && (lstrId.length()>0) )
        {
          //then top level node
          lstrXPath = "//" + lstrElementName + "[@id='" + lstrId + "']";
        }

      }
    }

    return lstrXPath;
  }


  private Element makeReverseHRef(CcMTNode             aCcMTNode,
                                  String                 lstrParentIdRef,
                                  String                 lstrRoleName
                                 )
  {

    Element                 lElemHRef;
    String                  lstrRevAssocName;
    String                  lstrRevRoleName;

    if(Log.DEBUG <= Log._iLogLevel){
      Log.logDebug("makeReverseHRef() BEGIN",this);
    }
    lElemHRef = null;
    if((null != lstrParentIdRef) && (lstrParentIdRef.length()>0))
    {
      lstrRevRoleName = null;

      int i = 0;

      // the association name is the part of the id ref before the underscore
      i = lstrParentIdRef.indexOf('_');
      if(i > -1){

        lstrRevAssocName = lstrParentIdRef.substring(0,i);
        if((null != lstrRevAssocName)&&(lstrRevAssocName.length()>0)){

          lstrRevRoleName = CcStaticSchemaTree.getReverseLinkRole(lstrRevAssocName,lstrRoleName);
          if(null != lstrRevRoleName && (lstrRevRoleName.length()>0)){
            lElemHRef = new Element(lstrRevRoleName, cCcNamespace);
            lElemHRef.setAttribute("href", lstrParentIdRef);
          }
        }
      }
    }

    return lElemHRef;
  }



  private Element makeHRef(String    astrIdRef,
                           String    astrRoleName,
                           String    astrNewOrModified,
                           String    astrComments,
                           String    astrDataValueSource,
                           String    astrImplementationCDOName)
  {
    Element                 lElemHRef;

    if(Log.DEBUG <= Log._iLogLevel){
      Log.logDebug("makeHref() BEGIN",this);
    }
    lElemHRef = null;

    // A null or empty id ref, an id ref without an underscore, or a missing role name yields null,
    // and makeClass then drops the association.
    if((null != astrIdRef) && (astrIdRef.length()>0))
    {
      int i=0;
      i = astrIdRef.indexOf('_');
      //if format is correct - contains an underscore
      if(i>-1){
        //if role name is set
        if((null!=astrRoleName) && (astrRoleName.length()>0)){
          if(!astrIdRef.startsWith("#")){
            // Example: "Assoc_12" becomes "#Assoc_12". An id ref that already starts with "#" is
            // kept as is, so the prefix is never doubled.
            astrIdRef = "#" + astrIdRef;
          }
          lElemHRef = new Element(astrRoleName, cCcNamespace);
          lElemHRef.setAttribute("href", astrIdRef);

          if(null != astrComments){
            lElemHRef.setAttribute("nodecomment", astrComments);
          }

          if(null != astrDataValueSource){
            lElemHRef.setAttribute("attributedatasource", astrDataValueSource);
          }
          if(null != astrImplementationCDOName){
            lElemHRef.setAttribute("ImplementationCdoName",astrImplementationCDOName);
          }

          // astrNewOrModified must be non-null. makeClass always passes "true" or "false".
          if(astrNewOrModified.equalsIgnoreCase("true")){
            lElemHRef.setAttribute("newOrModified",astrNewOrModified);
          }else{
            lElemHRef.removeAttribute("newOrModified");
          }
        }
      }
    }

    return lElemHRef;
  }








  private com.dradaza.util.CcMTNode getXml( String  astrFileUri ) throws CcUtilVocabularyException
  {
    CcMTNode                lCcMTNodeRoot = null;

    try
    {
      // Use CcXmlIO's function to get the aFilename as an XML Document
      Document lDocument = CcXmlIO.read(astrFileUri);

      // For each branch of the Document, parse the XML nodes and create the
      // MutableTreeNode with parallel userObjects representative
      lCcMTNodeRoot = CcTreeXml.importTreeonly(lDocument);
    }
    catch (CcUtilException ie)
    {
      throw new CcUtilVocabularyException(ie, "importTree()");
    }

    return lCcMTNodeRoot;
  }



  private com.dradaza.util.CcMTNode getCtj( String  astrFileUri ) throws CcUtilVocabularyException
  {
    CcMTNode    lCcMTNodeRoot = null;

    try
    {
      // Use CcXmlIO's function to get the aFilename as an XML Document
      Document lDocument = CcXmlIO.read(astrFileUri);

      // For each branch of the Document, parse the XML nodes and create the
      // MutableTreeNode with parallel userObjects representative
      lCcMTNodeRoot = CcTreeXml.importTreeonly(lDocument);

      istrTesterVocabUri = CcTreeXml.getSchemaUri();
    }
    catch (CcUtilException ie)
    {
      throw new CcUtilVocabularyException(ie, "getCtj()");
    }

    return lCcMTNodeRoot;
  }

}// CcTreeNodeToJDom
