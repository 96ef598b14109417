/*
 * Turns an incoming JDOM request into a DataManager filled with GenericEntity objects, and tidies
 * the outgoing document afterwards. fromXmlToGeneric strips incoming newOrModified flags and loads
 * the lookup, alias and smart-lookup tables into the DataManager. setRootAndChildren then finds
 * the WorkDocuments element, settles FLAT or HIER, and hands each child to setEntities, which
 * descends through drillDown and handleIt for HIER messages. The tester flag, the transient flag
 * and the caller's structure type are held in instance fields set during that call, and
 * postProcess and the id helpers read the tester flag later. The output helpers sort, flag, append
 * messages and rename the request root.
 */
package com.dradaza.util;

import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.reactor.engine.DataManager;
import com.dradaza.reactor.engine.GenericEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jaxen.jdom.JDOMXPath;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.saxpath.SAXPathException;

public class CcJDomToGenericEntity {

  /**
   * Namespace bound to the xsi prefix. findElementRoot and setRootAndChildren add it to the
   * WorkDocuments element when no xsi declaration is in scope there.
   */
  public static Namespace cNamespaceXsi = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
  public static final boolean cbDeveloperLog = false;
  public static final boolean cbDebugSysOut  = false;

  //constants used for array indexes
  private static int ciMainData = 0;
  private static int ciSupplmentalData = 1;

  /**
   * Stored by fromXmlToGeneric. The same documents are also handed to the DataManager, and that is
   * where the methods below read them from.
   */
  private Document iDocumentCcd   = null;
  private Document iDocumentCnc   = null;

  private boolean ibLowestLevelIsAssoc = false;
  /**
   * Starts true and is cleared only when WorkDocuments carries returnTransients="true". Nothing
   * shown sets it back, so an instance reused for a later request keeps false. Its value is copied
   * into the DataManager before entities are created.
   */
  private boolean ibRemoveTransients   = true;
  /**
   * Gates the removal of incoming newOrModified flags in fromXmlToGeneric, and stays true here.
   */
  private boolean ibXPath = true;

  private int     iiMax                = 0;

  /**
   * Message structure passed to fromXmlToGeneric. It is set before setRootAndChildren runs,
   * because findElementRoot falls back to it when WorkDocuments has no messageType attribute, and
   * there it must be exactly FLAT or HIER.
   */
  private String istrMsgStructureTypeFromCcj = null;

  /**
   * Collects empty id attributes found by handleEachElement, which detaches them only after the
   * whole walk is over. Each handleEachElement call creates a fresh Vector.
   */
  private Vector ivectDetachIds   = null;
  //set when the incoming WorkDocuments element carries invokedByTester="true"
  private boolean ibInvokedByTester    = false;
  public  String istrDatabaseAccessMode = null;
  
  /**
   * Only a property value equal to true, ignoring case, enables the flag. A missing property or
   * any other text gives false.
   */
  public static boolean initEnableNewOrModified(){
		String lstr = CcProperties.getCcProperty("enableNewOrModified");
		if(lstr != null && lstr.equalsIgnoreCase("true")){
			return true;
		}
	  return false;
  }
  
  /**
   * Evaluated once when the class is initialised, so CcProperties must be readable by then, and
   * later property changes have no effect on it.
   */
  public static boolean cbEnableNewOrModified = initEnableNewOrModified();

  /**
   * Only aArrDocument[0] is converted, so the array must hold at least one document. Each of the
   * three tables may be passed prebuilt or as null; when null, it is built from the Cnc document.
   * Throws CcUtilException when no WorkDocuments element exists, a message type is invalid or an
   * id starts with #. Throws CcUtilNamespaceMismatchException when WorkDocuments and its
   * DradazaRequest parent differ in namespace.
   */
  public DataManager fromXmlToGeneric(Document[] aArrDocument, String[][] astrArrLookup, String astrMsgStructureType, 
		  String astrModifiableVersion, Document aDocumentCcd, Document aDocumentCnc, 
		  String[][] astrArrAliasNamePairs, HashMap ahashmapSmartLookups)

                                        throws CcUtilException, CcUtilNamespaceMismatchException {

    if ( Log.INFO <= Log._iLogLevel ){
      Log.logInfo("fromXmlToGeneric(Document[] aArrDocument, aobjObsolete ) BEGIN", this);
    }
    if ( Log.DEBUG <= Log._iLogLevel ){
      Log.logDebug("fromXmlToGeneric(Document[].length: " + aArrDocument.length, this);
    }

    iDocumentCcd = aDocumentCcd;
    iDocumentCnc = aDocumentCnc;

    Document[] lArrDocument = null;

    if ( Log.DEBUG <= Log._iLogLevel ) {
      Log.logDebug("fromXmlToGeneric aArrDocument.length: " + aArrDocument.length, this);
    }

    lArrDocument = aArrDocument;
    // Read first because it decides, at the next step, whether incoming newOrModified flags are
    // stripped. findInvokedBytesterFlag throws when no WorkDocuments element exists, so such a
    // document fails here, before any DataManager work.
    ibInvokedByTester = findInvokedBytesterFlag(lArrDocument[0]);

    // remove newOrModified flags present in the incoming data
    	if ((ibInvokedByTester || cbEnableNewOrModified)&& ibXPath) {
			// Runs only when the tester flag or the enableNewOrModified property is on. It removes
			// every newOrModified attribute in the main document before entities are built from
			// it.
			this.resetModifiedAttrFlags(lArrDocument[ciMainData]);
    	}

    //create a DataManager to hold the entities
    DataManager lDataManager = new DataManager();

    String[][] lstrArrLookup = astrArrLookup;

    if (astrArrLookup == null){
      if ( Log.DEBUG <= Log._iLogLevel ){
        Log.logDebug("fromXmlToGeneric() istrArrLookup SHOULD HAVE BEEN BUILT BEFORE THIS. lstrArrLookup: " + lstrArrLookup, this);
      }
      // Fallback when the caller did not prebuild the table: a new CcNewContext derives it from
      // the Cnc document. The alias pairs and smart lookups below follow the same rule.
      lstrArrLookup = (new CcNewContext()).buildLookupArray(aDocumentCnc);
    }
    // The lookup array is read again through lookupAllRolesForEntity when a three-level message
    // has to be judged FLAT or HIER.
    lDataManager.setArrayLookup(lstrArrLookup);

    String[][] lstrArrAliasNamePairs = astrArrAliasNamePairs;
    if (astrArrAliasNamePairs == null){
      if ( Log.DEBUG <= Log._iLogLevel ){
        Log.logDebug("fromXmlToGeneric() istrArrLookup SHOULD HAVE BEEN BUILT BEFORE THIS. lstrArrAliasNamePairs: " + lstrArrAliasNamePairs, this);
      }
      lstrArrAliasNamePairs = (new CcNewContext()).buildAliasArray(aDocumentCnc);
    }
    // Alias pairs decide which elements become entities. setEntities checks a name against either
    // column, while handleIt checks child and parent against a single row.
    lDataManager.setArrayAliasNamePairs(lstrArrAliasNamePairs);

    HashMap lhashmapSmartLookups = ahashmapSmartLookups;

    if (ahashmapSmartLookups == null){
      if ( Log.DEBUG <= Log._iLogLevel ){
        Log.logDebug("fromXmlToGeneric() ihashmapSmartLookups SHOULD HAVE BEEN BUILT BEFORE THIS. lhashmapSmartLookups: " + lhashmapSmartLookups, this);
      }
      lhashmapSmartLookups = (new CcNewContext()).buildLookupHash(aDocumentCnc);
    }
    lDataManager.setSmartLookups(lhashmapSmartLookups);

    //configure DataManager with Dradaza Context Document
    lDataManager.setDocCcd(aDocumentCcd);

    //configure DataManager with the Cnc Document
    lDataManager.setDocCnc(aDocumentCnc);

    if ( Log.DEBUG <= Log._iLogLevel ){
      StringBuffer lSBDebug = new StringBuffer();
      String[][] lstrArrDebug = lDataManager.getArrayLookup();
      for (int li = 0; li <lstrArrDebug.length; li++) {
        for (int li2 = 0; li2 < lstrArrDebug[li].length; li2++) {
          lSBDebug.append( lstrArrDebug[li][li2] + ", ");
    }
        lSBDebug.append("\n");
      }
    }

    // Must be set before setRootAndChildren, which reads the main document back through
    // getDocument to find WorkDocuments.
    lDataManager.setDocument(lArrDocument[ciMainData]);

    if ( Log.DEBUG <= Log._iLogLevel ){
    }
    //now configure DataManager with the root element
    istrMsgStructureTypeFromCcj = astrMsgStructureType;

    // Kept on the DataManager. appendMessages later writes it as the version attribute of the
    // Messages element.
    lDataManager.setModifiableVersion(astrModifiableVersion);
    // Builds all entities. The namespace repair below needs the root element and the entity
    // namespace that this call sets.
    setRootAndChildren(lDataManager);
    
    //REPAIR NAMESPACES for later
    String lstrPropertyAllow = CcProperties.getCcProperty("com.dradaza.reactor.xmlmessaging.allowNamespacesNoncompliantWithServiceContract");
    // Namespace repair runs only when this property is true, ignoring case. The namespaces found
    // before the change are kept on the DataManager so postProcessNamespaces can restore them
    // after processing.
    if ( lstrPropertyAllow != null && lstrPropertyAllow.equalsIgnoreCase("true") ) {
    	CcSetNamespaces lCcSetNamespaces = new CcSetNamespaces();
    	lCcSetNamespaces.setNamespaces(lDataManager.getNamespaceForEntities(), lDataManager.getElementRoot());
    	Vector lvect = lCcSetNamespaces.getVectorOfOriginalNamespaces();
    	lDataManager.ivectOriginalNamespaces = lvect;
    	lCcSetNamespaces = null;
    }

    if ( lDataManager == null ){
      Log.logWarning("fromXmlToGeneric() lDataManager == null", this);
    }
    // An empty result is not an error: the DataManager is still returned after the warning.
    if ( lDataManager != null  && lDataManager.getHashEntitySize() < 1){
      Log.logWarning("fromXmlToGeneric() lDataManager.ihashEntity == null", this);
    }

    if ( Log.DEBUG <= Log._iLogLevel ) {
    }

    if ( Log.DEBUG <= Log._iLogLevel ) {
    }

    return lDataManager;
  }//end method fromXmlToGeneric


  /**
   * Finds the WorkDocuments element, settles FLAT or HIER, checks the namespace against
   * DradazaRequest, reads the root flags, and then creates the entities.
   */
  public void setRootAndChildren(DataManager aDataManager) throws CcUtilException, CcUtilNamespaceMismatchException {
    DataManager lDataManager = aDataManager;

    if ( Log.DEBUG <= Log._iLogLevel ) {
      Log.logDebug("setRootAndChildren(DataManager lDataManager ) BEGIN", this);
    }

    //find root
    Element lElemRoot = null;

    // findElementRoot may already settle the message structure, either from the messageType
    // attribute or from the structure type passed in. The level count below runs only when neither
    // gave one.
    lElemRoot = findElementRoot(lDataManager, lDataManager.getDocument());

    if ( Log.DEBUG <= Log._iLogLevel ) {
      Log.logDebug("setRootAndChildren() lDataManager.getDocument() RETURNED: " + lElemRoot, this);
    }
    //Count levels. If more than 3 set msg type
    if (lDataManager.getMsgStructure() == null){
      // Depth decides the structure. WorkDocuments > Person > address > street counts 4 and gives
      // HIER, while WorkDocuments > Person counts 2 and gives FLAT. At exactly 3, as in
      // WorkDocuments > Person > name, the message is HIER only when some root entity has an
      // association child with neither children nor href; otherwise it is FLAT.
      int liCountLevel = countLevels1To4(lElemRoot);
      if (liCountLevel > 3) {
        lDataManager.setMsgStructure(DataManager.cstrMsgStructureHIER);
      }
      else if (liCountLevel < 3)  {
        lDataManager.setMsgStructure(DataManager.cstrMsgStructureFLAT);
      }
      //liCountLevel == 3
      //possible HIER: an association with no children and no href
      else if (isThirdLevelChildlessAssocWithNoHref(lDataManager, lElemRoot)) {
        lDataManager.setMsgStructure(DataManager.cstrMsgStructureHIER);
      }
      //FLAT as the default
      else {
        lDataManager.setMsgStructure(DataManager.cstrMsgStructureFLAT);
      }
    }

    lDataManager.setElementRoot(lElemRoot);

    // Entities use the namespace of WorkDocuments itself. appendMessages later creates the
    // Messages element in this same namespace.
    lDataManager.setNamespaceForEntities(lDataManager.getElementRoot().getNamespace());

    Element lElemParentOfRoot = lDataManager.getElementRoot().getParentElement();
    // When the WorkDocuments element sits directly under DradazaRequest, both elements must share
    // one namespace, or the request is rejected.
    if (lElemParentOfRoot != null && lElemParentOfRoot.getName().equals("DradazaRequest")){
      Namespace lNamespaceOfDradazaRequest = lElemParentOfRoot.getNamespace();
      if ( lNamespaceOfDradazaRequest != null && ! lNamespaceOfDradazaRequest.equals(lDataManager.getNamespaceForEntities()) ) {
        throw new CcUtilNamespaceMismatchException();
      }
    }
    // Only returnTransients equal to true, ignoring case, keeps transient attributes. Any other
    // value, or no attribute, leaves the current flag as it is.
    String lstrReturnTransients = lElemRoot.getAttributeValue("returnTransients");
    if ( Log.DEBUG <= Log._iLogLevel ){
      Log.logDebug("setRootAndChildren() lElemRoot.getAttributeValue(CcConstants.RETURN_TRANSIENTS) returned: " + lstrReturnTransients, this);
    }
    if ( lstrReturnTransients != null && lstrReturnTransients.equalsIgnoreCase("true") ) {
      ibRemoveTransients = false;
      if ( Log.DEBUG <= Log._iLogLevel ){
        Log.logDebug("setRootAndChildren() set ibRemoveTransients = false", this);
      }
    }

    // MessageType with a capital M is read here, separately from the messageType attribute read by
    // findElementRoot. When present, it is applied last and replaces whatever structure was
    // settled above.
    String lstrMsgStructType = lElemRoot.getAttributeValue("MessageType");
    if ( Log.DEBUG <= Log._iLogLevel ){
      Log.logDebug("setRootAndChildren() lElemRoot.getAttributeValue(MessageType) returned: " + lstrMsgStructType, this);
    }
    if ( lstrMsgStructType != null ){
      lDataManager.setMsgStructure(lstrMsgStructType);
      if ( Log.DEBUG <= Log._iLogLevel ){
        Log.logDebug("setRootAndChildren() set istrMsgStructType:", this);
      }
    }


    Namespace lNamespace = lElemRoot.getNamespace("xsi");
    if (lNamespace == null) {
      //set namespace for doc
      lElemRoot.addNamespaceDeclaration(cNamespaceXsi);
    }

    if ( Log.DEBUG <= Log._iLogLevel ){
      Log.logDebug("setRootAndChildren() INVOKING: findElementRoot(DataManager, Document)", this);
    }

    //configure DataManager with flag to remove transients
    lDataManager.setRemoveTransients(ibRemoveTransients);

    // Entities are created only now, after structure, namespace and flags are settled, because
    // setEntities branches on the message structure.
    setEntities(lDataManager, lElemRoot);

  }

  /**
   * Reads the tester flag straight from the document, without any DataManager. Only
   * invokedByTester equal to true, ignoring case, gives true, and a missing WorkDocuments element
   * throws CcUtilException.
   */
  private boolean findInvokedBytesterFlag(Document aDocument) throws CcUtilException {
    //find root
    Element lElemRootTemp = aDocument.getRootElement();

    // drillDownFor matches by name prefix in depth-first order, so the first element whose name
    // starts with WorkDocuments is used, and the document root itself can match.
    Element lElemRoot = drillDownFor("WorkDocuments", lElemRootTemp);
    if (lElemRoot == null) {
      throw new CcUtilException("CcJDomToGenericEntityNew.findElementRoot(DataManager, Document, abNoLongerNeeded) Document.getRootElement returned null");
    }

    String lstrInvokedByTester = lElemRoot.getAttributeValue("invokedByTester");
    if (lstrInvokedByTester != null && lstrInvokedByTester.equalsIgnoreCase("true")){
      return true;
    }
    return false;
  }

  public Element findElementRoot(DataManager aDataManager, Document aDocument) throws CcUtilException,
                                                                                               CcUtilNamespaceMismatchException {

    if ( Log.DEBUG <= Log._iLogLevel ) {
      Log.logDebug("findElementRoot(DataManager aDataManager, Document aDocument) BEGIN", this);
    }

    //find root
    Element lElemRoot = null;
    Element lElemRootTemp = aDocument.getRootElement();

    // Same search as findInvokedBytesterFlag, so both methods land on the same element.
    lElemRoot = drillDownFor("WorkDocuments", lElemRootTemp);

    if (lElemRoot == null) {
      throw new CcUtilException("CcJDomToGenericEntityNew.findElementRoot(DataManager, Document, abNoLongerNeeded) Document.getRootElement returned null");
    }

    // Declares xsi on WorkDocuments when the prefix is not in scope, so the element the rest of
    // the processing works on always has it.
    Namespace lNamespaceXsi = lElemRoot.getNamespace("xsi");
    if (lNamespaceXsi == null) {
      //set namespace for doc
      lElemRoot.addNamespaceDeclaration(cNamespaceXsi);
    }

    //for tester
    String lstrInvokedByTester = lElemRoot.getAttributeValue("invokedByTester");
    if ( Log.DEBUG <= Log._iLogLevel )
      Log.logDebug("findElementRoot() lstrInvokedByTester: "+lstrInvokedByTester, this);

    // Sets the DataManager's own tester flag from the same attribute that fromXmlToGeneric read
    // into ibInvokedByTester; the two flags are kept separately.
    if ( lstrInvokedByTester != null && lstrInvokedByTester.equalsIgnoreCase("true") ){
      aDataManager.setInvokedByTester(true);
    }
    else{
      aDataManager.setInvokedByTester(false);
    }

    // Precedence: a messageType attribute on WorkDocuments wins, and it must pass
    // isValidMsgStructure. Otherwise the structure type passed to fromXmlToGeneric must be exactly
    // FLAT or HIER, case included, so flat throws. When neither is present, the structure is left
    // for setRootAndChildren to count.
    String lstrRootElemMsgType = lElemRoot.getAttributeValue("messageType");
    if ( lstrRootElemMsgType != null ) {
      if (aDataManager.isValidMsgStructure(lstrRootElemMsgType) == false) {
        throw new CcUtilException("CcJDomToGenericEntityNew.findElementRoot()"
                                  + " RootElement messageType: "
                                  + lstrRootElemMsgType + " is invalid!");
      }
      aDataManager.setMsgStructure(lstrRootElemMsgType);
    }
    else if ( istrMsgStructureTypeFromCcj != null ) {
      if (!"FLAT".equals(istrMsgStructureTypeFromCcj)
          && !"HIER".equals(istrMsgStructureTypeFromCcj)) {
        throw new CcUtilException("CcJDomToGenericEntityNew.findElementRoot()"
                                  + " Ccj deployment messageType: "
                                  + istrMsgStructureTypeFromCcj + " is invalid!");
      }
      aDataManager.setMsgStructure(istrMsgStructureTypeFromCcj);
    }

    return lElemRoot;
  }

	/*
	** Create generic entities for the root's child elements and,
	** for hierarchical messages, for the nested elements below them.
	*/
  private void setEntities(DataManager aDataManager, Element aElemRoot) throws CcUtilException {
    if ( Log.DEBUG <= Log._iLogLevel )
      Log.logDebug("setEntities(aDataManager, "+ aElemRoot.getName() + ") BEGIN", this);
    // Only direct children of WorkDocuments are root entities. Deeper elements are reached through
    // drillDown when the message is HIER.
    Vector lvectEntity = new Vector();
    List lList = aElemRoot.getChildren();

    if ( Log.DEBUG <= Log._iLogLevel )
      Log.logDebug("setEntities(aDataManager, aElemRoot) lList = aElemRoot.getChildren() SIZE: "+lList.size(), this);

    Iterator lIterator = lList.iterator();
    while( lIterator.hasNext()) {
      Element lElemEntity = (Element)lIterator.next();
      if ( Log.DEBUG <= Log._iLogLevel )
        Log.logDebug("setEntities(aDataManager, aElemRoot) "+lElemEntity.getName()+" = lIterator.next()", this);

      // A null id is allowed here, because setUpAGenericEntity assigns one later.
      String lstrId = lElemEntity.getAttributeValue("id");

      //abort if id begins with # for bad incoming XML
      if ( lstrId != null && lstrId.startsWith("#") ) {
        throw new CcUtilException("CcJDomToGenericEntityNew.setEntities() id: " + lstrId
                                  + " begins with the illegal character: "
                                  + lstrId.charAt(0));
      }

      String lstrEntityType = null;
      // The element name is the entity type. It must appear in either column of any alias pair,
      // unlike in handleIt, where child and parent must match within one row.
      lstrEntityType = lElemEntity.getName();
      if ( Log.DEBUG <= Log._iLogLevel ) {
        Log.logDebug("setEntities() 001 lElemEntity: "+lstrEntityType, this);
      }

      //only elements named in the alias name pairs become entities
      if (isStringInAliasNamePair(aDataManager.getArrayAliasNamePairs(), lstrEntityType)) {
          //elements with an href are references, not entities
          String lstrHref = lElemEntity.getAttributeValue("href");
          if (lstrHref == null || lstrHref.length() < 1) {
            setUpAGenericEntity(aDataManager, lElemEntity);
          }
      }
      if (aDataManager.getMsgStructure().equals(DataManager.cstrMsgStructureHIER)) {
        // For HIER, every root child is descended into, including children skipped above for an
        // unknown name or an href.
        drillDown(aDataManager, lElemEntity);
      }
    }
  }


  /**
   * Wraps one element in a GenericEntity bound to the DataManager, gives the element an id if it
   * has none, registers the entity and returns it. Callers pass only elements without an href.
   */
  private GenericEntity setUpAGenericEntity(DataManager aDataManager, Element aElemEntity) throws CcUtilException {

    GenericEntity lGenericEntity = new GenericEntity();

    lGenericEntity.setEntityState(aElemEntity);
    lGenericEntity.setDataManager(aDataManager);

    //needed to lookup Entity
    String lstrEntityType = null;
    String lstrExtEntityType = null;
    lstrEntityType = lGenericEntity.getEntityType();
    lstrExtEntityType = lGenericEntity.getExtEntityType();

    getAttributeNodeNames(aDataManager.getDocCcd(), lGenericEntity);
    String lstrId = null;
    lstrId = aElemEntity.getAttributeValue("id");
    String lstrHrefTemp = aElemEntity.getAttributeValue("href");
    if ((lstrId == null || lstrId.length() < 1 ) && (lstrHrefTemp == null || lstrHrefTemp.length() < 1 ) ) {

      // With neither id nor href, the next free number for this entity type becomes the id,
      // written onto the element itself. With next number 3, a Person element gets
      // id="Person_id_3".
      int liId = aDataManager.getNextAvailableEntityId(lGenericEntity.getEntityType());

      aElemEntity.setAttribute("id", lGenericEntity.getEntityType()+"_"+"id"+"_"+String.valueOf(liId));
    }
    //record the number of ids in the internal format so new ids do not collide
    else {
      //is standard format entity_id_0
      if (lstrId.indexOf("_id_") > 0) {
        // Takes the text after the last underscore, so Person_id_7 records 7 for Person.
        // Person_id_x is not an integer and is not recorded. An id starting with _id_ has index 0
        // and is skipped.
        String lstrIdNumber = lstrId.substring(lstrId.lastIndexOf("_") + 1);
        if (CcUtil.isInteger(lstrIdNumber)) {
          aDataManager.addEntityId(lGenericEntity.getEntityType(),new Integer(lstrIdNumber));
        }
      }
    }

    //Add the Transient Attribute Names if they exist
    ArrayList larrlistTransientAttributeNames = aDataManager.getTransientAttrNamesForEntity(lGenericEntity.getEntityType());
    // Transient names are attached only when the entity type has at least one.
    if (larrlistTransientAttributeNames != null && larrlistTransientAttributeNames.size() > 0) {
      lGenericEntity.setTransientAttributeNames(larrlistTransientAttributeNames);
    }

    aDataManager.addEntity(lGenericEntity);

    Element lElemEntityCnc = getCncEntityElement(aDataManager, lGenericEntity);
    if ( lElemEntityCnc != null ) {
      boolean lbApplicationIdentity  = false;
      String lstrEntityIdentityType = lElemEntityCnc.getAttributeValue("EntityIdentityType");
      if (lstrEntityIdentityType != null && lstrEntityIdentityType.equals("application")) {
        lbApplicationIdentity = true;
      }
    }

    if ( Log.DEBUG <= Log._iLogLevel ) {
      Log.logDebug("setUpAGenericEntity() 374 aDataManager.addEntity("+lGenericEntity.getEntityState().getName()+"["+lGenericEntity.getId()+"])", this);
    }
    return lGenericEntity;
  }

  /**
   * Find the Class element in the CNC which matches the passed GenericEntity
   */
  public Element getCncEntityElement(DataManager aDataManager, GenericEntity aGenericEntity) {
    // Searches only the direct children of the Cnc root. The first element named Class whose name
    // attribute equals the entity type is returned, or null when none matches.
    Element lElemRootCnc = aDataManager.getDocCnc().getRootElement();
    List lList = lElemRootCnc.getChildren();
    if (lList != null) {
      Iterator lIterator = lList.iterator();
      while (lIterator.hasNext()) {
        Element lElemEntityCnc = (Element)lIterator.next();
        if (lElemEntityCnc != null
            && lElemEntityCnc.getName().equals("Class")
            && aGenericEntity.getEntityType().equals(lElemEntityCnc.getAttributeValue("name"))) {
          return lElemEntityCnc;
        }
      }
    }
    return null;

  }

  /**
   * Depth-first walk below one element: every child is passed to handleIt together with its direct
   * parent, and only children that have children of their own are descended into. For Person >
   * address > street it calls handleIt(address, Person), then handleIt(street, address).
   */
  private void drillDown(DataManager aDataManager, Element aElemEntityParent) throws CcUtilException {

    List lList = aElemEntityParent.getChildren();
    Iterator lIterator = lList.iterator();
    while( lIterator.hasNext()) {
      Element lElemEntity = (Element)lIterator.next();
      if (lElemEntity.getChildren().size() > 0) {
        if ( Log.DEBUG <= Log._iLogLevel )
          Log.logDebug("382 drillDown(DataManager, Parent: "+aElemEntityParent.getName()+") Child: "+lElemEntity.getName(), this);
        handleIt(aDataManager, lElemEntity, aElemEntityParent);
        drillDown(aDataManager, lElemEntity);
      } else {
        if ( Log.DEBUG <= Log._iLogLevel )
          Log.logDebug("387 drillDown(DataManager, Parent: "+aElemEntityParent.getName()+") Child: "+lElemEntity.getName()+" //could be a required entity with no children....", this);
        handleIt(aDataManager, lElemEntity, aElemEntityParent);
      }
    }
  }

  /**
   * Decides whether one nested element becomes an entity, and creates it if so. An element with
   * NodeType Attribute, DerivedAttribute or ExtendedAttribute never does. A child and parent pair
   * found in the alias pairs does, unless its type attribute names a Dradaza data type. Anything
   * else is treated as a role name, and qualifies when any entity type for that role pairs with
   * the parent.
   */
  private void handleIt(DataManager aDataManager, Element aElemEntity, Element aElemEntityParent) throws CcUtilException {

    if ( Log.DEBUG <= Log._iLogLevel )
      Log.logDebug("handleIt(aDataManager, "+aElemEntity.getName()+", "+aElemEntityParent.getName()+") BEGIN", this);

    String lstrTypeTemp = aElemEntity.getAttributeValue("type");
    String lstrNodeType = aElemEntity.getAttributeValue("NodeType");
    GenericEntity lGenericEntity = null;
    boolean lbAdd = false;

    String lstrNodeName = aElemEntity.getName();
    if ( Log.DEBUG <= Log._iLogLevel ) {
      Log.logDebug("402 handleIt() aaa lstrNodeName: "+lstrNodeName, this);
    }

    if (lstrNodeType != null && (lstrNodeType.equals("Attribute") || lstrNodeType.equals("DerivedAttribute") || lstrNodeType.equals("ExtendedAttribute"))) {
      lbAdd = false;
    } else if (isStringArrInAliasNamePair(aDataManager.getArrayAliasNamePairs(), lstrNodeName, aElemEntityParent.getName())) {
      // A type naming a Dradaza data type marks a value element rather than an entity, even when
      // the names pair up.
      if (CcDataTypes.isDradazaTypeName(lstrTypeTemp)) {

        if ( Log.DEBUG <= Log._iLogLevel ) {
          Log.logDebug("414 handleIt() CcDataTypes.isDradazaTypeName("+lstrTypeTemp+") lbAdd = false", this);
        }
        lbAdd = false;
      }
      else {
        if ( Log.DEBUG <= Log._iLogLevel ) {
          Log.logDebug("421 handleIt()CcDataTypes.isDradazaTypeName("+lstrTypeTemp+")lbAdd = true", this);
        }
        lbAdd = true;
      }
    } else {
      if ( Log.DEBUG <= Log._iLogLevel ){
        Log.logDebug("429 handleIt() this.isStringInVector(lvectConttextEntityNames, CHILD: "+lstrNodeName+", PARENT: "+aElemEntityParent.getName()+" not in Vector", this);
      }

      //get all entity names matching role, check if they are allowed
      Vector lvectEntityType = aDataManager.lookupEntitiesByRoleName(aElemEntity.getName());
      // The element name is looked up as a role. One matching entity type is enough, and further
      // matches in the loop do not change the result.
      if (lvectEntityType != null) {

        Iterator lIteratorEntityType = lvectEntityType.iterator();
        while( lIteratorEntityType.hasNext()) {
          String lstrEntityType = (String)lIteratorEntityType.next();

          if ( Log.DEBUG <= Log._iLogLevel ) {
            Log.logDebug("440 handleIt() ccc lElemEntityType.getName(): "+lstrEntityType, this);
          }
          if (isStringArrInAliasNamePair(aDataManager.getArrayAliasNamePairs(), lstrEntityType, aElemEntityParent.getName())) {
            if ( Log.DEBUG <= Log._iLogLevel ){
              Log.logDebug("443 handleIt() ddd lElemEntityType.getName(): "+lstrEntityType+" RETURNED true", this);
            }
            lbAdd = true;
          }
        }
      }
    }

    if ( Log.DEBUG <= Log._iLogLevel ) {
      Log.logDebug("450 handleIt() END lbAdd: "+lbAdd, this);
    }

    if ( lbAdd ) {
      //abort if id begins with # for bad incoming XML

      String lstrId = aElemEntity.getAttributeValue("id");
      // Same checks as in setEntities: an id starting with # aborts the whole conversion, and an
      // element with an href is a reference that gets no entity.
      if ( lstrId != null && lstrId.startsWith("#") )  {
        throw new CcUtilException("CcJDomToGenericEntity.setEntities() id: " + lstrId
                                  + " begins with the illegal character: "
                                  + lstrId.charAt(0));
      }

      //elements with an href are references, not entities
      String lstrHref = aElemEntity.getAttributeValue("href");
      if ( Log.DEBUG <= Log._iLogLevel ) {
        Log.logDebug("433 handleIt() ENTITY! ddd lstrHref: "+lstrHref, this);
      }

      if (lstrHref == null || lstrHref.length() < 1) {
        lGenericEntity = setUpAGenericEntity(aDataManager, aElemEntity);
      }
    }

    if ( Log.DEBUG <= Log._iLogLevel ){
      Log.logDebug("460 handleIt() END lbAdd: "+lbAdd, this);
    }
  }

  /* Logs the attribute and association node names found in the Ccd
  * metadata for the entity type of the passed GenericEntity.
  */
  private void getAttributeNodeNames(Document aDocumentCcd, GenericEntity aGenericEntity) {
    if ( Log.DEBUG <= Log._iLogLevel )
      Log.logDebug("getAttributeNodeNames() BEGIN", this);
    //needed to lookup Entity
    String lstrEntityTypeIn  = null;
    lstrEntityTypeIn = aGenericEntity.getEntityType();

      // Acts only when the Ccd root is named dradaza-context. Children whose name equals the
      // entity type are scanned, but their text is only logged, so neither the entity nor the
      // document changes.
      Element lElemRoot = aDocumentCcd.getRootElement();
      if (lElemRoot.getName().equals("dradaza-context")) {
        List lList = lElemRoot.getChildren();
        Iterator lIterator = lList.iterator();
        while( lIterator.hasNext()) {
          Element lElemEntity = (Element)lIterator.next();
          String lstrEntityType = lElemEntity.getName();
          if ( Log.DEBUG <= Log._iLogLevel )
            Log.logDebug("getAttributeNodeNames() lstrEntityType: "+lstrEntityType, this);
          if (lstrEntityType.equals(lstrEntityTypeIn)) {
            List lList2 = lElemEntity.getChildren();
            Iterator lIterator2 = lList2.iterator();
            while( lIterator2.hasNext()) {
              Element lElemAttrOrAssoc = (Element)lIterator2.next();
              String lstrText =  lElemAttrOrAssoc.getText();
              if ( lstrText != null && Log.DEBUG <= Log._iLogLevel )
                Log.logDebug("getAttributeNodeNames() lstrText.length(): "+lstrText.length(), this);
              if ( Log.DEBUG <= Log._iLogLevel )
                Log.logDebug("getAttributeNodeNames() lstrText: "+lstrText, this);
            }
          }
        }
      }
  }

  //TODO not yet used
  private String findAttributeNodeName(GenericEntity aGenericEntity, String astrAttrName) {
    //finds the child node of the entity whose name matches the attribute name, ignoring case

    if ( Log.DEBUG <= Log._iLogLevel ) {
      Log.logDebug("findAttributeNodeName(aGenericEntity, "+astrAttrName+") BEGIN", this);
    }

    // Returns the first child name that equals the attribute name ignoring case, so SSN finds an
    // element named ssn. Returns null when no child matches.
    List lList = aGenericEntity.getEntityState().getChildren();
    Iterator lIterator = lList.iterator();
    while( lIterator.hasNext()) {
      Element lElemAttr = (Element)lIterator.next();
      String lstrNodeName = lElemAttr.getName();//e.g. ssn
      if (lstrNodeName.equalsIgnoreCase(astrAttrName)) {
        if ( Log.DEBUG <= Log._iLogLevel )
          Log.logDebug("findAttributeNodeName(aGenericEntity, "+astrAttrName+") RETURNING: "+lstrNodeName, this);
        return lstrNodeName;
      }
    }

    if ( Log.DEBUG <= Log._iLogLevel )
      Log.logDebug("findAttributeNodeName(aGenericEntity, "+astrAttrName+") RETURNING null", this);
    return null;
  }



  /**
   * True when the text equals either entry of any pair; a null table or null text gives false.
   * Each row must hold two non-null entries, since both indexes are read.
   */
  private boolean isStringInAliasNamePair(String[][] astrArrAliasNamePairs, String astr) {
    if (Log.DEBUG <= Log._iLogLevel)
      Log.logDebug("isStringArrInAliasNamePair(astrArrAliasNamePairs, "+astr+") BEGIN", this);
    if (astrArrAliasNamePairs == null) {
      return false;
    }
    if (astr == null) {
      return false;
    }
    for (int li = 0; li < astrArrAliasNamePairs.length; li++){
      if (astrArrAliasNamePairs[li][0].equals(astr) || astrArrAliasNamePairs[li][1].equals(astr)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The child must equal column 0 and the parent column 1 of the same row. The row {address,
   * Person} matches child address under Person, but not Person under address, and a null parent
   * never matches.
   */
  private boolean isStringArrInAliasNamePair(String[][] astrArrAliasNamePair, String astrChild, String astrParent) {
    if (astrArrAliasNamePair == null) {
      return false;
    }
    if (astrChild == null) {
      return false;
    }
    for (int li = 0; li < astrArrAliasNamePair.length; li++){
      if (astrArrAliasNamePair[li][0].equals(astrChild) && astrParent != null && astrArrAliasNamePair[li][1].equals(astrParent) ) {
        return true;
      }
    }

    return false;
  }

  /**
   * Splits at the last occurrence: a.b.c split at . gives {a.b, c}, and text without the separator
   * gives {null, text}. The second part starts one character after the match, so the separator is
   * meant to be a single character.
   */
  private String[] splitAt(String astrIn, String astrChar) {
    String lstr0 = null;
    String lstr1 = null;

    int liX = astrIn.lastIndexOf(astrChar);
    if (liX > -1) {
      lstr0 = astrIn.substring(0, liX);
      lstr1 = astrIn.substring(liX + 1);
    } else {
      lstr1 = astrIn;
    }

    return (new String[] {lstr0, lstr1});
  }


  /**
   * Changes only the first character, so Person becomes person. An empty string has no first
   * character and throws ArrayIndexOutOfBoundsException.
   */
  private String lowerCaseFirstChar( String astr ) {
    char[] lcArr = astr.toCharArray();
    lcArr[0] = Character.toLowerCase(lcArr[0]);
    return new String( lcArr );
  }

  /**
   * Mirror of lowerCaseFirstChar: person becomes Person, with the same failure on an empty string.
   */
  private String upperCaseFirstChar( String astr ) {
    char[] lcArr = astr.toCharArray();
    lcArr[0] = Character.toUpperCase(lcArr[0]);
    return new String( lcArr );
  }

  /**
   * Recursion depth of drillDownFor, used only in debug log lines. Every return path decrements
   * it, so it is back at its starting value after each call.
   */
  int iiLevel = 0;
  /**
   * Depth-first, pre-order search for the first element whose name starts with the given text,
   * checking the element itself first; returns null when none matches. Under DradazaRequest with
   * children Header and WorkDocuments, Header and all its descendants are searched before
   * WorkDocuments. Because matching is by prefix, a name such as WorkDocumentsList also qualifies.
   */
  private Element drillDownFor(String astrElementName, Element aElement) {
    iiLevel++;
    if ( Log.DEBUG <= Log._iLogLevel ){
      Log.logDebug("drillDownFor("+astrElementName+", "+aElement.getName()+") BEGIN lvl: "+iiLevel, this);
    }

    String lstrElementName = aElement.getName();
    if (lstrElementName.startsWith(astrElementName)) {
      if ( Log.DEBUG <= Log._iLogLevel ){
        Log.logDebug("drillDownFor("+astrElementName+", "+aElement.getName()+") 001 RETURNING: "+lstrElementName+" lvl: "+iiLevel, this);
      }
      iiLevel--;
      return aElement;
    }

    List lList = aElement.getChildren();
    Iterator lIterator = lList.iterator();
    while( lIterator.hasNext()) {
      Element lElement = (Element)lIterator.next();
      Element lElemReturn = null;
      lElemReturn = drillDownFor(astrElementName, lElement);
      if (lElemReturn != null) {
        String lstrElementRetName = lElemReturn.getName();
        if (lstrElementRetName.startsWith(astrElementName)) {
          if ( Log.DEBUG <= Log._iLogLevel ){
            Log.logDebug("drillDownFor("+astrElementName+", "+lElemReturn.getName()+") 002 RETURNING: "+lElemReturn.getName()+" lvl: "+iiLevel, this);
          }
          iiLevel--;
          return lElemReturn;
        }
      }
    }
    iiLevel--;
    return null;
  }

  //returns the depth of the element tree below the root, counting at most 4 levels
  private int countLevels1To4(Element aElemRoot) {

    // A null root gives 0, a root with no children 1, entities with no children 2, and entities
    // whose children are all childless 3. The first third-level element that has a child returns 4
    // at once, so deeper levels are never counted.
    int liLevel = 0;
    if (aElemRoot != null) {
      liLevel = 1;
      List lListEntity = aElemRoot.getChildren();
      Iterator lIteratorEntity = lListEntity.iterator();
      while( lIteratorEntity.hasNext()) {
        Element lElemEntity = (Element)lIteratorEntity.next();
        if (liLevel < 2) {
          liLevel = 2;
        }
        List lListAttrOrAssoc  = lElemEntity.getChildren();
        Iterator lIteratorAttrOrAssoc = lListAttrOrAssoc.iterator();
        while( lIteratorAttrOrAssoc.hasNext()) {
          Element lElemAttrOrAssoc = (Element)lIteratorAttrOrAssoc.next();
          if (liLevel < 3) {
            liLevel = 3;
          }
          List lstChildren = lElemAttrOrAssoc.getChildren();
          if (lstChildren != null && lstChildren.size() > 0) {
            return 4;
          }
        }
      }
    }

    return liLevel;
  }

  /**
   * Checks whether a root entity has an association (one of its roles)
   * with no children and no href.
   */
  private boolean isThirdLevelChildlessAssocWithNoHref(DataManager aDataManager, Element aElemRoot) {

    // For each root entity, its role names come from the lookup array, and the first child with
    // that name in the entity's namespace is tested. <Person><spouse/></Person>, where spouse is a
    // role of Person, gives true. A spouse element with an href or with children does not count.
    if (aElemRoot != null) {
      List lListEntity = aElemRoot.getChildren();
      Iterator lIteratorEntity = lListEntity.iterator();
      while( lIteratorEntity.hasNext()) {
        Element lElemEntity = (Element)lIteratorEntity.next();

        Object[] lobjArr = aDataManager.lookupAllRolesForEntity(aDataManager.getArrayLookup(), lElemEntity.getName());
        if (lobjArr != null) {
          for (int li = 0; li < lobjArr.length; li++) {
            String lstrRoleName = (String)lobjArr[li];

            Element lElemAssoc = lElemEntity.getChild(lstrRoleName, lElemEntity.getNamespace());
            if (lElemAssoc != null) {
              String lstrHrefTemp = lElemAssoc.getAttributeValue("href");
              List lListAssocChildren = lElemAssoc.getChildren();
              if (lListAssocChildren.size() < 1 && (lstrHrefTemp == null || lstrHrefTemp.length() < 1)) {
                return true;
              }
            }
          }
        }
      }
    }

    return false;
  }

  /**
   * Remove newOrModified attributes from all elements of the document
   * @param aDoc
   * @throws CcUtilException
   */
  private void resetModifiedAttrFlags(Document aDoc) throws CcUtilException {
    try {
      // The XPath selects every element in the whole document that carries newOrModified, whatever
      // its value. A SAXPathException from the expression is rethrown as CcUtilException.
      JDOMXPath lXPath = new JDOMXPath("//*[@newOrModified]");
      List lList = lXPath.selectNodes(aDoc);
      Iterator lIterator = lList.iterator();
      while (lIterator.hasNext()) {
        Object lobj = lIterator.next();
        if ( lobj instanceof Element ) {
          Element lElement = (Element) lobj;

          // Repeats the caller's condition, so the method removes nothing when called while both
          // switches are off.
          if ( ibInvokedByTester || cbEnableNewOrModified ) {
            lElement.removeAttribute("newOrModified");
          }
        }
      }
    }
    catch (SAXPathException e) {
      throw new CcUtilException(e, "CcJDomToGeneric.resetModifiedAttrFlags() failed");
    }
  }

  /**
   * Reverses the namespace repair done in fromXmlToGeneric, under the same property. It expects
   * the namespaces that CcSetNamespaces recorded there, which were stored in the DataManager's
   * ivectOriginalNamespaces. When the property is absent or not true, it does nothing.
   */
  public void postProcessNamespaces(Vector avectOriginalNamespaces) {
	  String lstrProperty = CcProperties.getCcProperty("com.dradaza.reactor.xmlmessaging.allowNamespacesNoncompliantWithServiceContract");
	  if ( lstrProperty != null && lstrProperty.equalsIgnoreCase("true") ) {
		  CcSetNamespaces lCcSetNamespaces = new CcSetNamespaces();
		  lCcSetNamespaces.restoreNamespaces(avectOriginalNamespaces);
		  lCcSetNamespaces = null;
	  }
  }

  /**
   * mark root entity Elements as modified when a child was removed during execution.
   * Progagate the flag to the root entity if flags are found on its children.
   * @param aDocOut
   * @throws CcUtilException
   */
  public void postProcess(Document aDocOut) throws CcUtilException {
    if ( Log.DEBUG <= Log._iLogLevel ) {
      Log.logDebug("postProcess() BEGIN", this);
    }
    Vector lvectDetachIds = new Vector();

    Element lElemRoot = null;
    // Accepts a document whose root is WorkDocuments or one where WorkDocuments sits deeper. A
    // null document, or one without WorkDocuments, is left unchanged.
    if (aDocOut != null) {
	    Element lElemTemp = aDocOut.getRootElement();
      if (lElemTemp != null) {

    		//in certain situations WorkDocuments is the root
    		if (lElemTemp.getName().equals("WorkDocuments")) {
    			lElemRoot = lElemTemp;
    		}
    		else {
    			lElemRoot = drillDownFor("WorkDocuments", lElemTemp);
    		}
      }
    }

    if (lElemRoot != null) {
      List lList = lElemRoot.getChildren();

      Iterator lIterator = lList.iterator();
      while( lIterator.hasNext()) {
        Element lElem = (Element)lIterator.next();

        // ChildWasRemoved is read and then removed for every root entity, so it never stays in the
        // output.
        String lstrChildWasRemoved = lElem.getAttributeValue("ChildWasRemoved");
        lElem.removeAttribute("ChildWasRemoved");

        // Decision for each root entity. If a direct child is flagged newOrModified true, the
        // entity is marked, but only when the tester flag or enableNewOrModified is on. Otherwise,
        // ChildWasRemoved true marks it regardless of those switches. In all other cases, the flag
        // is removed when either switch is on. So <Person ChildWasRemoved="true"> with no flagged
        // child and both switches off still gets newOrModified true.
        if (childrenWithNewOrModified(lElem)) {
          if ( ibInvokedByTester || cbEnableNewOrModified ) {
            lElem.setAttribute("newOrModified", "true");
          }
          continue;
        }
        else {
          if (lstrChildWasRemoved != null && lstrChildWasRemoved.equals("true")) {
            lElem.setAttribute("newOrModified", "true");
            continue;
          }
        }
        if ( ibInvokedByTester || cbEnableNewOrModified ) {
          lElem.removeAttribute("newOrModified");
        }
      }
    }
  }

  /**
   * Looks only at direct children, not deeper descendants, and accepts true in any case.
   */
  public boolean childrenWithNewOrModified(Element aElement) {

    if ( Log.DEBUG <= Log._iLogLevel ) {
        Log.logDebug("childrenWithNewOrModified() BEGIN", this);
    }

    List lList = aElement.getChildren();
    Iterator lIterator = lList.iterator();
    while( lIterator.hasNext()) {
      Element lElement = (Element)lIterator.next();
      String lstr = lElement.getAttributeValue("newOrModified");
      if (lstr != null && lstr.equalsIgnoreCase("true")) {
        return true;
      }
    }
    return false;
  }


  public void postProcessSort(Document aDocOut) throws CcUtilException  {
    if ( Log.DEBUG <= Log._iLogLevel ) {
      Log.logDebug("postProcessSort() BEGIN", this);
    }
    Element lElemRoot = null;
    if (aDocOut != null) {

	    Element lElemTemp = aDocOut.getRootElement();
      if (lElemTemp != null) {

    		//in certain situations WorkDocuments is the root
    		if (lElemTemp.getName().equals("WorkDocuments")) {
    			lElemRoot = lElemTemp;
    		}
    		else {
    			lElemRoot = drillDownFor("WorkDocuments", lElemTemp);
    		}
      }
    }
    // Sorts the root entities first, then, inside sortRootEntities, the content of each entity.
    if (lElemRoot != null) {
      sortRootEntities(lElemRoot);
    }
  }

  /**
   * Orders the WorkDocuments children by element name, using the ordering SortableElement defines,
   * and then sorts each entity's own children. Collections.sort is stable, so entities that
   * compare equal keep their document order.
   */
  private void sortRootEntities(Element aElemRoot)  {
    ArrayList lArrayList = new ArrayList();
    List lList = aElemRoot.getChildren();
    Iterator lIterator = lList.iterator();
    while( lIterator.hasNext()) {
      Element lElement = (Element)lIterator.next();
      String lstrSortKey = lElement.getName();
      SortableElement lSortableElement = new SortableElement(lstrSortKey, lElement);
      lArrayList.add(lSortableElement);
    }
    Collections.sort(lArrayList);

    Iterator lIterator2 = lArrayList.iterator();
    while( lIterator2.hasNext()) {
      SortableElement lSortableElement = (SortableElement)lIterator2.next();
      // Each element is detached before being added back, because JDOM refuses to add content that
      // still has a parent. addContent appends, so any text or comment nodes left under the root
      // end up before the sorted elements.
      lSortableElement.getElement().detach();
    }
    addChildren(aElemRoot, lArrayList);
    List lList3 = aElemRoot.getChildren();
    Iterator lIterator3 = lList3.iterator();
    while( lIterator3.hasNext()) {
      Element lElement = (Element)lIterator3.next();
      sortChildrenElements(lElement);
    }
  }

  /**
   * Places plain value elements first and association-like elements after them, each group sorted
   * by name. An element counts as an association when it has children, or when it is empty but has
   * an href or an id. With children zip, age, address with children, and spouse with an href, zip
   * and age go to the first group and address and spouse to the second.
   */
  private void sortChildrenElements(Element aElemParent)  {
    ArrayList lArrayListAttributes   = new ArrayList();
    ArrayList lArrayListAssociations = new ArrayList();

    String lstrSortKey = null;
    SortableElement lSortableElement = null;
    List lList = aElemParent.getChildren();
    Iterator lIterator = lList.iterator();
    while( lIterator.hasNext()) {
      Element lElement = (Element)lIterator.next();

      if ( lElement.getChildren().size() > 0 ) {
        lstrSortKey = lElement.getName();
        lSortableElement = new SortableElement(lstrSortKey, lElement);
        lArrayListAssociations.add(lSortableElement);
      }
      else {
        //empty elements with an href or an id are placed with the associations
        String lstrHref = lElement.getAttributeValue("href");
        if (lstrHref == null) {
          if (lElement.getAttributeValue("id") != null) {
            lstrSortKey = lElement.getName();
            lSortableElement = new SortableElement(lstrSortKey, lElement);
            lArrayListAssociations.add(lSortableElement);
          }
          else {
            lstrSortKey = lElement.getName();
            lSortableElement = new SortableElement(lstrSortKey, lElement);
            lArrayListAttributes.add(lSortableElement);
          }
        }
        else {
          lstrSortKey = lElement.getName();
          lSortableElement = new SortableElement(lstrSortKey, lElement);
          lArrayListAssociations.add(lSortableElement);
        }
      }
    }

    Collections.sort(lArrayListAttributes);
    Collections.sort(lArrayListAssociations);

  //FIRST detach everything
    Iterator lIterator2 = lArrayListAttributes.iterator();
    while( lIterator2.hasNext()) {
      SortableElement lSortableElement2 = (SortableElement)lIterator2.next();
      lSortableElement2.getElement().detach();
    }

    Iterator lIterator3 = lArrayListAssociations.iterator();
    while( lIterator3.hasNext()) {
      SortableElement lSortableElement3 = (SortableElement)lIterator3.next();
      lSortableElement3.getElement().detach();
    }

    //THEN addContent
    addChildren(aElemParent, lArrayListAttributes);
    addChildren(aElemParent, lArrayListAssociations);

    //sort all the associations (children, grandchildren, ...)
    List lList4 = aElemParent.getChildren();
    Iterator lIterator4 = lList4.iterator();
    while( lIterator4.hasNext()) {
      Element lElement = (Element)lIterator4.next();

      if ( lElement.getChildren().size() > 0 ) {
        sortChildrenElements(lElement);
      }
    }
  }

// sorted arraylist of elements
  private void addChildren(Element aElemParent, List aList)   {
    // Appends in list order, so the sorted order of the list becomes the document order.
    Iterator lIterator = aList.iterator();
    while( lIterator.hasNext()) {
      SortableElement lSortableElement = (SortableElement)lIterator.next();
      aElemParent.addContent(lSortableElement.getElement());
    }
  }

  /**
   * add any messages to the message root xml.
   * @param aDataManager
   * @param aDocumentOut
   */
  public void appendMessages(DataManager aDataManager, Document aDocumentOut) {
    // The Messages element takes the entity namespace and the modifiable version given to
    // fromXmlToGeneric.
    Element lElemMessages = new Element("Messages", aDataManager.getNamespaceForEntities());
    lElemMessages.setAttribute("version", aDataManager.getModifiableVersion());

    Collection lCollection = aDataManager.getMessages();//elements in collection are org.jdom.Element
    Iterator lIterator = lCollection.iterator();
    while( lIterator.hasNext()) {
      Element lElemMessage = (Element)lIterator.next();
      lElemMessages.addContent(lElemMessage);
    }

    //insert Messages Element in the tree as last child while underneath DradazaRequest
    Element lElemDradazaRe = aDocumentOut.getRootElement();
    // Messages are appended only when the document root is DradazaRequest. Otherwise they are
    // dropped after a warning.
    if (lElemDradazaRe != null && lElemDradazaRe.getName().equals("DradazaRequest") ) {
      // The root is found by the name DradazaRequest, so this must run before
      // renameRequestToResponse; otherwise the messages are dropped.
      lElemDradazaRe.addContent(lElemMessages);
    } else {
      Log.logWarning("appendMessages() DradazaRequest not found", this);
    }
  }

  /**
   * Parse Document for the trailing number portions of id attributes and
   * return one more than the highest found. Empty id attributes are removed.
   * @param aDoc
   * @return
   * @throws CcUtilException
   */
  public static int getNextIdNumber(Document aDoc) throws CcUtilException {
    // Collects empty id attributes and detaches them only after the XPath result list has been
    // walked.
    Vector lvectDetach = new Vector();
    int liHigh = -1;
    try {
      // Every id attribute anywhere in the document is considered. Ids Person_id_7, 12 and abc
      // give 7, 12 and nothing, so the result is 13. A document without ids returns 0, since the
      // start value is -1.
      JDOMXPath lXPath = new JDOMXPath("//@id");

      List lList = lXPath.selectNodes(aDoc);
      Iterator lIterator = lList.iterator();
      while (lIterator.hasNext()) {
        Object lobj = lIterator.next();
        if ( lobj instanceof Attribute ) {
          Attribute lAttribute = (Attribute) lobj;
          String lstrId = lAttribute.getValue();

          //TEST IF BLANK STRING XML DATA
          if ( (lstrId != null && lstrId.length() < 1 )) { //prevent NumberFormatException: For input string:
            lvectDetach.add(lAttribute);
            continue;
          }

          //handle non-numeric Idattributes
          //strip out non-numbers from the back
          char[] lcArr = lstrId.toCharArray();
          // Scans from the end for the first non-digit. Reaching index -1 means the whole id is
          // digits, so all of it is parsed. A trailing non-digit leaves an empty tail and the scan
          // continues, so Person_id_7x tries 7x, fails to parse and contributes nothing. A run of
          // digits too large for an int also fails and is ignored. Setting i to -1 ends the loop
          // after one parse attempt.
          for ( int i = lcArr.length - 1 ; i >= -1 ; i-- ) {
            if ( i < 0 || Character.isDigit(lcArr[i]) == false ) {
              String lstrNum = lstrId.substring(i+1);
              if ( lstrNum.length() > 0 ) {
                try {
                  int liTemp = Integer.parseInt(lstrNum);
                  if ( liTemp > liHigh ) {
                    liHigh = liTemp;
                  }
                }
                catch (NumberFormatException e) {
                }
                i = -1;
              }
            }
          }

        } //end if instanceof attribute
      }//end while iterator

      Iterator lIteratorD = lvectDetach.iterator();
      while (lIteratorD.hasNext()) {
        Attribute lAttribute = (Attribute)lIteratorD.next();
        lAttribute.detach();
      }
    }//end try{}
    catch (SAXPathException e) {
      throw new CcUtilException(e, "CcJDomToGeneric.getNextIdNumber() failed");
    }
    return liHigh+1;
  }

    /**
     * Renames the root when it is DradazaRequest. Otherwise it renames only the first descendant
     * whose name starts with "DradazaRequest".
     */
    public void renameRequestToResponse(Document aDocumentOut) {

    	Element lElemRoot = aDocumentOut.getRootElement();
    	if (lElemRoot == null) {
    		return;
    	}

    	if (lElemRoot.getName().equals("DradazaRequest")) {
    		lElemRoot.setName("DradazaResponse");
    	}
    	else {
    		// Prefix matching in drillDownFor means a descendant named, for example,
    		// DradazaRequestV2 is also renamed to DradazaResponse. A document with no such element
    		// is left unchanged.
    		Element lElemCCRQ = drillDownFor("DradazaRequest", lElemRoot);
    		if (lElemCCRQ != null) {
    			lElemCCRQ.setName("DradazaResponse");
    		}
    	}

	}//end renameRequestToResponse()


  /**
   * Returns one more than the highest trailing number found in the id attributes
   * below the root element. Empty id attributes are removed, and newOrModified
   * attributes are removed when the tester flag or enableNewOrModified is set.
   * @return
   */

  private int handleEachElement(Document aDocument)    {

    // Walks every element below the document root in pre-order, but not the root itself, and each
    // visit can raise the running highest number. Starting from 0, ids a_5 and b_9 give 10, and a
    // document without numbered ids gives 1.
    Element aElemRoot = aDocument.getRootElement();

    int liHigh = 0;
    // A new detach list for each call: empty id attributes gather here and are detached after the
    // walk.
    ivectDetachIds = new Vector();
    List lList = aElemRoot.getChildren();
    Iterator lIterator = lList.iterator();
    while( lIterator.hasNext()) {
      Element lElemEntity = (Element)lIterator.next();
      liHigh = processANode(lElemEntity, (ivectDetachIds), liHigh);
      liHigh = drillDownEachElement(lElemEntity, (ivectDetachIds), liHigh);
    }

    Iterator lIteratorD = ivectDetachIds.iterator();
    while( lIteratorD.hasNext()) {
      Attribute lAttribute = (Attribute)lIteratorD.next();
      lAttribute.detach();
    }

    liHigh++;//increment it by one

    return liHigh;
  }

  /**
   * Handles one element. Its id attribute, if any, may raise the highest number, and newOrModified
   * is removed when the tester flag or enableNewOrModified is on. Returns the value, raised or
   * not.
   */
  private int processANode(Element aElement, Vector avectDetachIds, int aiHigh) {
    int liHigh = aiHigh;

    Attribute lAttributeId = aElement.getAttribute("id");
    if (lAttributeId != null) {
      liHigh = handleEachId((avectDetachIds), lAttributeId, liHigh);
    }
    if (ibInvokedByTester || cbEnableNewOrModified) {
      aElement.removeAttribute("newOrModified");
    }

    return liHigh;
  }


  /**
   * Visits each child and then that child's subtree, passing the running highest number through
   * every call.
   */
  private int drillDownEachElement(Element aElemParent, Vector avectDetachIds, int aiHigh) {
    int liHigh = aiHigh;
    List lList = aElemParent.getChildren();
    Iterator lIterator = lList.iterator();
    while( lIterator.hasNext()) {
      Element lElemChild = (Element)lIterator.next();

      liHigh = processANode(lElemChild, (avectDetachIds), liHigh);
      liHigh = drillDownEachElement(lElemChild, (avectDetachIds), liHigh);
    }

    return liHigh;
  }

  /**
   * Returns the larger of aiHigh and the number that ends the id. An empty id is queued for
   * detaching instead.
   */
  private int handleEachId(Vector avectDetach, Attribute aAttributeId, int aiHigh) {
    int liHigh = aiHigh;
    String lstrId = aAttributeId.getValue();

    //TEST IF BLANK STRING XML DATA
    if ( (lstrId != null && lstrId.length() < 1 )) { //prevent NumberFormatException: For input string:
      avectDetach.add(aAttributeId);
      return liHigh;
    }

    //handle non-numeric IdAndRole numbers
    //strip out non-numbers from the back
    boolean lbDigitFound = false;
    char[] lcArr = lstrId.toCharArray();
    // The scan stops at index 0, so only digits that follow a non-digit are parsed: Person_id_7
    // yields 7. An id made only of digits, such as 42, finds no non-digit, leaves lbDigitFound
    // false and adds nothing. A tail that does not parse as an int, such as 7x or an over-long run
    // of digits, is ignored.
    for ( int i = lcArr.length - 1 ; i >= 0 ; i-- ) {
      if ( Character.isDigit(lcArr[i]) == false ) {
        String lstrNum = lstrId.substring(i+1);
        if ( lstrNum.length() > 0 ) {
          lbDigitFound = true;
          try{
            int liTemp = Integer.parseInt(lstrNum);
            if ( liTemp > liHigh ) {
              liHigh = liTemp;
            }
          }
          catch (NumberFormatException e) {
          }
          //exit loop
          i = -1;
        }
      }
    }

    if ( lbDigitFound == false ) {
      Log.logInfo("handleEachId() ID FOUND IN XML DATA THAT HAS NO DIGITS: "+lstrId, this);
    }

    return liHigh;
  }

  //test
  public static void main(String[] args) {
    // Manual check: reads a Cnc file from a fixed local path, builds its lookup array and stores
    // both on a DataManager, printing any exception. No conversion is run, and System.exit ends
    // the JVM afterwards.
    CcJDomToGenericEntity lObj = new CcJDomToGenericEntity();

  	DataManager lDataManager = new DataManager();

  	try {

  		Document lDocIn = CcXmlIO.readJDomFromFile("C:/Dradaza/test.cnc");
  		lDataManager.setDocCnc(lDocIn);

  		String[][] lstrArr = lDataManager.buildLookupArray(lDocIn);
  		lDataManager.setArrayLookup(lstrArr);
  	}
  	catch (Exception e) {
  		e.printStackTrace();
  	}

    System.exit(0);
  }

}//end class
