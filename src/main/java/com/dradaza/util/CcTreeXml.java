/*
 * Converts between JDOM XML documents and an in-memory tree of CcMTNode nodes whose user objects
 * are CcTreeNode records, and between a row/column/value XML layout and a CcTableModel. Import
 * walks element content recursively in drillDownGet, creating one tree node per child element and
 * classifying depth-one nodes as classes and depth-two nodes as attributes or associations. Export
 * walks the tree depth-first in drillDownPut and emits one element per node. The schema URI read
 * from a root's schema-uri attribute is kept in the static _strSchemaUri, so an import followed by
 * exportTree writes it back unless exportTree is given a different non-null URI. Every member that
 * holds state is static, including the depth counter used during import.
 */
package com.dradaza.util;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.init.CcConstants;
import com.dradaza.log.Log;

import java.util.Iterator;
import java.util.List;

import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;

public class CcTreeXml {
    /**
     * Tag passed to every Log call so messages can be attributed to this class.
     */
    private static String _strClassName = "CcTreeXml";

    /**
     * Schema URI shared between import and export: importTree and importTreeonly overwrite it with
     * the schema-uri attribute (null when absent), and exportTree reads it through getSchemaUri.
     */
    public static String _strSchemaUri = null;
    /**
     * Base path that exportTree combines with the schema URI, via CcFileIO.getDotPath, to build
     * the written schema-uri value.
     */
    private static String istrBaseUri;


    /**
     * Tag names for the table layout; only indexes 2 (row), 3 (column) and 4 (value) are used by
     * the table readers and writers below.
     */
    private static String[] _strArrTagTeble = {"test", "table", "row", "column", "value"};
    private static String[] _strArrTagTree = {"Tree", "nodes"};

    //-------------------------------------------------------------------------------------------
    private static int ciLevel = 0;

    /**
     * Appends one element per child of aCcMTNode to aNodeParent, in child order, and recurses
     * depth-first so the XML nesting mirrors the tree. Association nodes become an assoc element
     * carrying idref and an optional role, and their children are not visited. Other nodes become
     * an element named after the node, with id, type and, for Class nodes, parentinstanceidref
     * attributes. aDocument is passed down the recursion, but elements are attached only to
     * aNodeParent.
     */
    public static void drillDownPut(CcMTNode aCcMTNode, Element aNodeParent, Document aDocument)
    {
        int liMax = aCcMTNode.getChildCount();
        CcMTNode lCcMTNode = null;
        for (int li = 0; li < liMax; li++) {
            lCcMTNode = (CcMTNode)aCcMTNode.getChildAt(li);
            CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
            Element lElement = null;
            // ibIdRef is a Boolean object, so it is unboxed here; drillDownAssoc sets it true for
            // every imported assoc element.
            if (lCcTreeNode.ibIdRef) {
                lElement = new Element("assoc");
                lElement.setAttribute("idref", lCcTreeNode.istrIdRef);
                if (lCcTreeNode.istrRoleName != null && lCcTreeNode.istrRoleName.length() > 0)
					lElement.setAttribute("role", lCcTreeNode.istrRoleName);
                aNodeParent.addContent(lElement);
                Log.logDebug("drillDownPut() UserObject: " + lCcTreeNode.getIstrName() + " " + lCcTreeNode.getIstrValue(), _strClassName);
            } else {
                // getIstrName supplies the tag, so it must be a legal XML name; JDOM's Element
                // constructor rejects illegal names with an exception.
                lElement = new Element(lCcTreeNode.getIstrName());
                if (lCcTreeNode.getIstrValue() != null && lCcTreeNode.istrType != null) {
                    Log.logDebug("drillDownPut() lCcTreeNode.istrType: " + lCcTreeNode.istrType, _strClassName);
                    // Values typed String are always written, so a value of only spaces becomes an
                    // empty CDATA section after trim; for other types an empty value writes no
                    // content. For example, type Integer with value "" yields an empty element,
                    // while type String with value "  " yields an element holding empty CDATA.
                    if (lCcTreeNode.istrType.equals("String")) {
                        CDATA lCDATASection
                            = new CDATA(lCcTreeNode.getIstrValue().trim());
                        lElement.addContent(lCDATASection);
                    } else if (lCcTreeNode.getIstrValue().length() > 0) {
                        CDATA lCDATASection
                            = new CDATA(lCcTreeNode.getIstrValue().trim());
                        lElement.addContent(lCDATASection);
                    }
                } else {
                    Log.logDebug("drillDownPut() lCcTreeNode.istrType: null or empty", _strClassName);
                }
                // Empty ids are omitted, so reading the element back with drillDownGet leaves
                // istrId unset instead of holding an empty string.
                if (lCcTreeNode.istrId != null && lCcTreeNode.istrId.length() > 0)
                    lElement.setAttribute("id", lCcTreeNode.istrId);
                if (lCcTreeNode.istrType != null && lCcTreeNode.istrType.length() > 0) {
                    if (Log.DEBUG <= Log._iLogLevel)
                        Log.logDebug("drillDownPut() CcTreeNode.istrType: " + lCcTreeNode.istrType, _strClassName);
                    lElement.setAttribute("type", lCcTreeNode.istrType);
                } else {
                    if (Log.DEBUG <= Log._iLogLevel)
                        Log.logDebug("drillDownPut() CcTreeNode.istrType null or empty", _strClassName);
                }
                // Class nodes always carry parentinstanceidref; an unset or empty parent reference
                // is written as ROOT, matching the default drillDownGet applies when reading
                // depth-one elements.
                if (lCcTreeNode.getIstrNodeType() != null && lCcTreeNode.getIstrNodeType().equals("Class")) {
                    String lstrParentInstanceIdRef = "ROOT";
                    if (lCcTreeNode.istrParentInstanceIdRef != null && lCcTreeNode.istrParentInstanceIdRef.length() > 0)
                        lstrParentInstanceIdRef = lCcTreeNode.getIstrParentInstanceIdRef();
                    lElement.setAttribute("parentinstanceidref", lstrParentInstanceIdRef);
                    if (lCcTreeNode.istrType == null
                        || lCcTreeNode.istrType.length() < 0) {
                        lCcTreeNode.istrType = lCcTreeNode.getIstrName();
                    }

                }
                // In test mode, write the manually-created flag and, for non-leaf nodes, the expanded state
            	if (com.dradaza.util.CcTest._bisCcTest == true)
            	{                
					// ibManuallyCreated is a Boolean that may be null; null and false both write
					// false, so the attribute is always present in test mode.
					if (lCcTreeNode.ibManuallyCreated != null && lCcTreeNode.ibManuallyCreated) 
					{
					    lElement.setAttribute("manuallycreated", "true");
					} 
					else {lElement.setAttribute("manuallycreated", "false");}

					// Expanded is written only for nodes with children; a null ibExpanded is
					// written as true, the same default drillDownGet uses when the attribute is
					// missing.
					if (!lCcMTNode.isLeaf())
					{
					    if (lCcTreeNode.ibExpanded != null) if (lCcTreeNode.ibExpanded.booleanValue()) {
					        lElement.setAttribute("Expanded", "true");
					    } else {
					        lElement.setAttribute("Expanded", "false");
					    } else {
					    	lElement.setAttribute("Expanded", "true");
					    }
				   }
            	}

                // The element is attached before recursion, so its children are added beneath it
                // in order.
                aNodeParent.addContent(lElement);
                if (Log._iLogLevel >= Log.DEBUG) {
                    Log.logDebug("UserObject: " + lCcTreeNode.getIstrName() + " " + lCcTreeNode.getIstrValue(), _strClassName);
                }
                // Recursion ends at leaf nodes, where getChildCount is zero and the loop body
                // never runs.
                drillDownPut(lCcMTNode, lElement, aDocument);
            }
        }
    }

    /**
     * drillDownGet(CcMTNode,org.jdom.Element);
     * inserts a tree node for every child element of aNodeParent
     */
    public static void drillDownGet(CcMTNode aCcMTNode, Element aNodeParent) {
        // Builds tree nodes from the element children of aNodeParent and inserts them into
        // aCcMTNode at consecutive indexes, so XML order is kept; text, CDATA and other
        // non-element content is skipped.
        Log.logDebug("drillDownGet() BEGIN", _strClassName);

        // ciLevel counts recursion depth across calls: it is 1 while reading the root's direct
        // children and 2 for their children. The matching decrement at the end restores it, so it
        // is back to its prior value when the level checks run after a recursive call.
        ciLevel += 1;

        int liIndex = 0;

        List lList = aNodeParent.getContent();
        Iterator lIterator = lList.iterator();
        
        while (lIterator.hasNext()) {
            Object lobj = lIterator.next();
            if (lobj != null && lobj instanceof Element) {
                CcMTNode lCcMTNode = new CcMTNode();
                CcTreeNode lCcTreeNode = new CcTreeNode();
                Element lEChild = (Element) lobj;
                String lstrName = lEChild.getName();
                lCcTreeNode.setIstrName(lstrName);

                // assoc elements are filled by drillDownAssoc first, which sets istrIdRef, a
                // fallback istrId and the Association node type that the depth-two check later
                // keeps.
                if (lstrName.equals("assoc"))
                    drillDownAssoc(lEChild, lCcTreeNode);
					

                // An explicit id attribute overrides the idref fallback drillDownAssoc may have
                // set.
                String lstrId = lEChild.getAttributeValue("id");
                if (lstrId != null && lstrId.length() > 0)
                    lCcTreeNode.istrId = lstrId;

                String lstrType = lEChild.getAttributeValue("type");
                if (lstrType != null && lstrType.length() > 0) {
                    Log.logDebug("drillDownGet() lEChild[" + lstrName + "].getAttributeValue(type): " + lstrType, _strClassName);
                    lCcTreeNode.istrType = lstrType;
                } else {
                    String lstrTempNodeType = lCcTreeNode.getIstrNodeType();
                    if (lstrTempNodeType != null && lCcTreeNode.getIstrNodeType().equals("Class")) {
                        if (lCcTreeNode.istrType == null
                            || lCcTreeNode.istrType.length() < 0)
                            lCcTreeNode.istrType = lCcTreeNode.getIstrName();
                    } else {
                        Log.logDebug("drillDownGet() lEChild[" + lstrName + "].getAttributeValue(type): null or empty", _strClassName);
                    }
                }
                // getTextTrim joins the element's direct text and CDATA and trims it, so
                // whitespace-only content leaves the value unset; for a parent element this is
                // only its own text, not its descendants'.
                String lstrData = lEChild.getTextTrim();
                if (lstrData != null && lstrData.length() > 0)
                    lCcTreeNode.setIstrValue(lstrData);

                // Expanded defaults to true: a missing attribute or any value other than exactly
                // true or false gives true, so "False" reads as expanded.
                String lstrExpanded = lEChild.getAttributeValue("Expanded");
                if (lstrExpanded != null) {
                    if (lstrExpanded.equals("true")) {
                        lCcTreeNode.ibExpanded = new Boolean(true);
                    } else if (lstrExpanded.equals("false")) {
                        lCcTreeNode.ibExpanded = new Boolean(false);
                    } else {
                        lCcTreeNode.ibExpanded = new Boolean(true);
                    }
                } else {
                    lCcTreeNode.ibExpanded = new Boolean(true);
                }
                
                // The manually-created flag is only read in test mode
            	if (com.dradaza.util.CcTest._bisCcTest == true)
            	{                
					// Both lowercase and capitalised attribute spellings are accepted, lowercase
					// first. A missing attribute gives false, and any value other than true or
					// false leaves ibManuallyCreated as the new CcTreeNode holds it.
					String lstrManually = lEChild.getAttributeValue("manuallycreated");
					if (lstrManually == null) lstrManually = lEChild.getAttributeValue("ManuallyCreated");
					if (lstrManually == null) lCcTreeNode.ibManuallyCreated = new Boolean(false);
					else if (lstrManually.equals("true")) lCcTreeNode.ibManuallyCreated = new Boolean(true);
					else if (lstrManually.equals("false")) lCcTreeNode.ibManuallyCreated = new Boolean(false);
            	}

                lCcMTNode.setUserObject(lCcTreeNode);

                // Children are read and attached to lCcMTNode before this node's depth
                // classification and before it is inserted into its parent.
                if (lEChild.getChildren().size() > 0) {
                    drillDownGet(lCcMTNode, lEChild);
                }

                // Depth one marks direct children of the imported root as Class nodes and turns a
                // missing or empty parentinstanceidref into ROOT, the inverse of what drillDownPut
                // writes.
                if (ciLevel == 1) {
                    lCcTreeNode.istrNodeType = "Class";
                    String lstrParentInstanceIdRef = lEChild.getAttributeValue("parentinstanceidref");
                    if (lstrParentInstanceIdRef == null)lstrParentInstanceIdRef = "ROOT";
                    else if(lstrParentInstanceIdRef.length()<1)lstrParentInstanceIdRef = "ROOT";
                    lCcTreeNode.setIstrParentInstanceIdRef(lstrParentInstanceIdRef);
                    if (lCcTreeNode.istrType == null
                        || lCcTreeNode.istrType.length() < 0)
                        lCcTreeNode.istrType = lCcTreeNode.getIstrName();
                } else if (ciLevel == 2) {
                    // At depth two only association nodes keep their type; every other node,
                    // including one with any other preset type, becomes Attribute. Deeper levels
                    // get no node type here.
                    if (lCcTreeNode.istrNodeType == null) {
                        lCcTreeNode.istrNodeType = "Attribute";
                    } else if (lCcTreeNode.istrNodeType.equals("Association")) {
                        // associations keep their node type
                    } else lCcTreeNode.istrNodeType = "Attribute";

                }

                    // liIndex counts only element children, so an element's position among its
                    // element siblings equals its child index even when text lies between them.
                    aCcMTNode.insert(lCcMTNode, liIndex);
                    if (Log._iLogLevel >= Log.DEBUG) {
                        Log.logDebug("aCcMTNode.insert(lCcMTNode, " + liIndex + ") "
                                     + lCcMTNode.getUserObject(), _strClassName);
                    }
                liIndex += 1;
            }

        }
        // Undoes the increment made at entry, so the caller's level is restored.
        ciLevel -= 1;
    }

    /**
     * Marks a tree node as an association from an assoc element: a non-empty idref becomes
     * istrIdRef and, when no id is set yet, also istrId; a non-empty role becomes istrRoleName.
     * ibIdRef and the Association node type are set even when idref is missing.
     */
    private static void drillDownAssoc(Element aEChild, CcTreeNode aCcTreeNode) {
        String lstrIdRef = aEChild.getAttributeValue("idref");
        if (lstrIdRef != null && lstrIdRef.length() > 0) {
            aCcTreeNode.istrIdRef = lstrIdRef;
            if (aCcTreeNode.istrId == null)
                aCcTreeNode.istrId = lstrIdRef;
        }
        String lstrRole = aEChild.getAttributeValue("role");
        if (lstrRole != null && lstrRole.length() > 0)
            aCcTreeNode.istrRoleName = lstrRole;
        aCcTreeNode.ibIdRef = new Boolean(true);
        aCcTreeNode.istrNodeType = "Association";
    }

    /**
     * importTree(org.jdom.Document)
     * returns CcMTNode
     */
    public static CcMTNode importTree(Document aDocumentData) {
    	// Builds a tree whose root node is named after the document's root element and whose
    	// children come from drillDownGet; the root's schema-uri attribute replaces the shared
    	// _strSchemaUri, clearing it to null when absent.
    	if (Log._iLogLevel >= Log.DEBUG)
            Log.logDebug("importTree(" + aDocumentData
                         + ") BEGIN\n", _strClassName);

        Element lERoot = aDocumentData.getRootElement();
        if (Log._iLogLevel >= Log.DEBUG)
            Log.logDebug("CcMTNode() lERoot: " + lERoot, _strClassName);
        CcMTNode lMTNRoot = new CcMTNode();
        CcTreeNode lCTNRoot = new CcTreeNode();
        lCTNRoot.setIstrName(getRootName(lERoot));

        _strSchemaUri = findSchemaUri(lERoot);

        lMTNRoot.setUserObject(lCTNRoot);
        // getChildren lists only element children, so a root holding just text yields a childless
        // tree root.
        if (lERoot.getChildren().size() > 0) {
            if (Log._iLogLevel >= Log.DEBUG)
                Log.logDebug("CcMTNode() lERoot: hasChildNodes",
                             _strClassName);
            drillDownGet(lMTNRoot, lERoot);
        }
        return lMTNRoot;
    }

    /**
     * importTreeonly(org.jdom.Document)
     * returns CcMTNode
     *
     * Reads the tree from the first child element of the document root
     *
     */
    public static CcMTNode importTreeonly(Document aDocument) {
        // Unlike importTree, the tree lives in the first child element of the document root, and
        // the root tree node's name comes from that element's name attribute, which may be null.
        // With no child elements, a root node with no user object is returned after a warning.
        Element lRoot = aDocument.getRootElement();
        List lList = lRoot.getChildren();
        CcMTNode lMTNRoot = new CcMTNode();
        int liMax = lList.size();
        if (liMax > 0 ) {
            // Only the first child is read; later children, such as the table read by
            // importTableonly, are left alone here.
            Object lobj = lList.get(0);
            if (lobj instanceof Element) {
                Element lChildTree = (Element) lobj;
                CcTreeNode lCTNRoot = new CcTreeNode();
                lCTNRoot.setIstrName(lChildTree.getAttributeValue("name"));

                _strSchemaUri = findSchemaUri(lChildTree);

                lMTNRoot.setUserObject(lCTNRoot);


                if (lChildTree.getChildren().size() > 0) {
                    if (Log._iLogLevel >= Log.DEBUG)
                        Log.logDebug("CcMTNode() lERoot: hasChildNodes",
                                     _strClassName);
                    drillDownGet(lMTNRoot, lChildTree);
                }

            }
        } else {
            Log.logWarning("importTreeonly(org.jdom.Document) Root.getChildren NOT > 0","CcTreeXml");
        }

        return lMTNRoot;
    }

    /**
     * importTableonly(org.jdom.Document)
     * returns CcTableModel
     *
     * Reads the table from the second child element of the document root
     *
     */
    public static CcTableModel importTableonly(Document aDocument) {

        // Default model returned when the root has neither one nor two child elements.
        CcTableModel lCcTableModel = new CcTableModel();
        Element lRoot = aDocument.getRootElement();
        List lList = lRoot.getChildren();
        int liMax = lList.size();
        // count and nodes record the positions of non-null children; since getChildren holds only
        // elements, count ends equal to liMax and nodes[i] equals i.
        int count = 0;
        int nodes[] = new int[liMax];

        //find the table element
        for(int i=0;i < liMax;i++) {

            Element lChildTable = (Element) (lList.get(i));
            if (lChildTable != null) {
                nodes[count] = i;
                count++;
            }
        }

        // set the default table headers
        String[] lstrHeaderArray = {CcMasterBundle.getString("STUDIO_FRAME_DRADAZA_TESTSHEET_MESSAGES_SEVERITY"), 
        		CcMasterBundle.getString("STUDIO_FRAME_DRADAZA_TESTSHEET_MESSAGES_MESSAGE"),
        		CcMasterBundle.getString("STUDIO_FRAME_DRADAZA_TESTSHEET_MESSAGES_ENTITY"),
        		CcConstants.COLUMN_NAMES_TESTERMESSAGES[3],
        		CcConstants.COLUMN_NAMES_TESTERMESSAGES[4]};

        //check for no table element
        if(count==2){

            //get the data table element
            Element lChildTable = (Element) (lList.get(nodes[1]));
            // With exactly two child elements the second is taken as the data table. Its rows and
            // columns attributes size the model, and a missing or non-numeric value makes the
            // Integer constructor throw NumberFormatException. For example, rows="3" and
            // columns="5" give a 3 by 5 model filled by drillDownGetTable starting at row 0.
            if(lChildTable != null) {
                //get rows and columns from table attributes
                String lstrTableId = lChildTable.getAttributeValue("id");
                int liRowCount = new Integer(lChildTable.getAttributeValue("rows")).intValue();
                int liColumnCount = new Integer(lChildTable.getAttributeValue("columns")).intValue();

                //add the table data
                lCcTableModel = new CcTableModel(liRowCount, liColumnCount, lstrHeaderArray, lstrTableId);
                if (lChildTable.getChildren().size() > 0) {
                    if (Log._iLogLevel >= Log.DEBUG)
                        Log.logDebug("CcTableModel() aERoot: hasChildNodes",
                                     _strClassName);
                    drillDownGetTable(lCcTableModel, lChildTable, 0);
                }
            }

        }
        // return an empty table with headers only if no data
        else if(count==1){

            // With a single child element, which importTreeonly reads as the tree, an empty
            // message table with zero rows and the five headers is returned.
            lCcTableModel = new CcTableModel(0 ,5, lstrHeaderArray, "Message Table");


        }

        return lCcTableModel;
    }

    //-------------------------------------------------------------------------------------------
    /**
     * drillDownGetTable(CcTableModel,org.jdom.Element,int);
     * fills the table model from row and column elements
     */
    public static void drillDownGetTable(CcTableModel aCcTableModel, Element aEParent, int aiRow) {
        // Walks row and column elements: a row element recurses with its id attribute as the row
        // index, and a column element writes into that row at its id as column index. So <row
        // id="3"><column id="1"><value>x</value></column></row> sets cell (3, 1) to x. Other tags
        // are skipped, and ids must parse as integers.
        if (Log._iLogLevel >= Log.DEBUG)
            Log.logDebug("drillDownGet(CcTableModel," + aEParent.getName() + "," + aiRow + ") BEGIN\n", _strClassName);
        List lList = aEParent.getChildren();
        int liMax = lList.size();
        for(int li=0;li < liMax;li++){

            Element lEChild = (Element)(lList.get(li));
            if(lEChild != null){
                String lstrNodeName = lEChild.getName();
                String lstrId = lEChild.getAttributeValue("id");
                if (lstrNodeName.equals(_strArrTagTeble[2])) {
                    drillDownGetTable(aCcTableModel ,lEChild, new Integer(lstrId).intValue());

                } else if (lstrNodeName.equals(_strArrTagTeble[3])) {
                    populateCell(aCcTableModel ,lEChild,aiRow,new Integer(lstrId).intValue());
                }
            }
    }
    }

    /**
     * populateCell(CcTableModel,org.jdom.Element,int,int);
     */
    public static void populateCell(CcTableModel aCcTableModel, Element aEParent, int aiRow, int aiColumn) {
        // Copies the untrimmed text of each value child into cell (aiRow, aiColumn); empty values
        // are skipped, and when a column holds several value elements the last non-empty one wins.
        if (Log._iLogLevel >= Log.DEBUG)
            Log.logDebug("populateCell(CcTableModel," + aEParent.getName()
                         + "," + aiRow + "," + aiColumn + "))" + " BEGIN\n",
                         _strClassName);
        List lList = aEParent.getChildren();
        Iterator lIterator = lList.iterator();
        while (lIterator.hasNext()) {
            Element lEChild = (Element) lIterator.next();
            String lstrNodeName = lEChild.getName();
            //get the next _strArrTagTeble[4]
            if (lstrNodeName.equals(_strArrTagTeble[4])) {
				String lstr = lEChild.getText();
				if(lstr != null && lstr.length() > 0)
					aCcTableModel.setValueAt(lstr, aiRow, aiColumn);
            }
        }
    }


    //-----------------------------------------------------------------------------------------------

    public static Document exportTree(CcMTNode aCcMTNode, String astrSchemaUri)
            throws
                CcUtilException {

        // A non-null URI replaces the shared schema URI before export, so it also affects later
        // exports; null keeps whatever the last import stored.
        if (astrSchemaUri != null) {
            setSchemaUri(astrSchemaUri);
        }

        Document lDoc = null;

        lDoc = exportTree(aCcMTNode);

        return lDoc;
    }

    public static Document exportTree(CcMTNode aCcMTNode)
            throws
                CcUtilException {
        // Builds a document whose root element is named after the tree root's node name, or ROOT
        // when unset, then fills it with drillDownPut; the tree root itself produces no element
        // beyond this one.
        if (Log._iLogLevel >= Log.DEBUG)
            Log.logDebug("exportTree(" + aCcMTNode + ") BEGIN\n", _strClassName);
        Document lDocument = null;
        lDocument = null;

        CcTreeNode lCTNRoot = (CcTreeNode) aCcMTNode.getUserObject();
        String lstrRootName = lCTNRoot.getIstrName();
        if (lstrRootName == null)
            lstrRootName = "ROOT";

        Element lParent = new Element(lstrRootName);

        String lstrSchemaUri = getSchemaUri();
        if (lstrSchemaUri != null) {
            // The stored URI has any drive letter removed and is combined with istrBaseUri by
            // CcFileIO.getDotPath, then written as the schema-uri attribute that findSchemaUri
            // reads back on import.
            String lStrUri = CcFileIO.getDotPath(istrBaseUri, CcFileIO.removeDriveLetter(lstrSchemaUri));
            lParent.setAttribute("schema-uri", lStrUri);
        }

        // The element is filled before it becomes the document root; drillDownPut receives the
        // still-null lDocument and only adds to lParent.
        drillDownPut(aCcMTNode, lParent, lDocument);

        lDocument = new Document(lParent);

        return lDocument;
    }
    //-----------------------------------------------------------------------------------------------
    private static String getRootName(Element aRoot) {
        // Falls back to ROOT, the same default exportTree uses for an unnamed tree root.
        String lstrRootName = "ROOT";
        String lstrTemp = aRoot.getName();
        if (lstrTemp != null)
            lstrRootName = lstrTemp;
        return lstrRootName;
    }

    public static String getSchemaUri() {
        return _strSchemaUri;
    }

    public static void setSchemaUri(String astrSchemaUri) {
        _strSchemaUri = astrSchemaUri;
    }

    /**
     * Returns the schema-uri attribute, or null when it is absent; an empty attribute comes back
     * as the empty string.
     */
    private static String findSchemaUri(Element aRoot) {
        String lstrSchemaUri = null;
        String lstrTemp = aRoot.getAttributeValue("schema-uri");
        if (lstrTemp != null)
            lstrSchemaUri = lstrTemp;

        return lstrSchemaUri;

    }


    /**
     * Runs begin once and exits with status 1 if it throws, otherwise with 0.
     */
    public static void main(String[] args) {
        CcTreeXml lThis = new CcTreeXml();
        try {
            lThis.begin();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
        System.exit(0);

    }
    public void begin()
            throws
                CcUtilException {
        // Reads a sample document, imports it as a tree, exports it again and logs the resulting
        // XML, running a full import and export round trip; a null document is only logged.
        Document lDoc = CcXmlIO.readJDomFromFile("/com/dradaza/util/test/schematest.xml");
        if (lDoc == null)
            if (Log.DEBUG <= Log._iLogLevel)
                Log.logDebug("lDoc == null", this);

        CcMTNode lDMTN = importTree(lDoc);
        Document lDoc2 = null;

        lDoc2 = exportTree(lDMTN);

        String lstrOut = CcXmlIO.fromJDomToString(lDoc2);
        if (Log.DEBUG <= Log._iLogLevel)
            Log.logDebug(lstrOut, this);

    }
    /**
     * drillDownPutTable(CcTableModel,org.jdom.Element,org.jdom.Document);
     * adds a row element for every table row that has non-empty cells
     */
     public static void drillDownPutTable(CcTableModel aCcTableModel, Element aEParent, Document aDocument) {
        // Writes the table in the layout drillDownGetTable reads: one row element per row with at
        // least one non-empty cell, holding a column element of type String for each non-empty
        // cell with a single value child whose id is 0. For example, row 2 with cells "", "a" and
        // null yields <row id="2"><column id="1" type="String"><value
        // id="0">a</value></column></row>, with the value held as CDATA.
        if(Log._iLogLevel>=Log.DEBUG)
        Log.logDebug("drillDownPut(CcTableModel," + aEParent.getName() + ",org.jdom.Document) BEGIN\n", _strClassName);


        //get the table model row and column sizes
        int liRow = aCcTableModel.getRowCount();
        int liCol = aCcTableModel.getColumnCount();
         // Column scanning starts at liColStart, which stays 0, so every column is examined.
         int liColStart = 0;
        //process the table rows
        for(int liX=0; liX<liRow;liX++){
        	boolean lbRowExists = false;
        	Element lElemR = null;
            for(int liY = liColStart; liY<liCol; liY++){

                Element lElemC = null;
                boolean lbColExists = false;

                // Cell values are cast to String, so these cells must hold Strings or nulls; any
                // other type raises ClassCastException.
                String lvalue = (String)aCcTableModel.getValueAt(liX,liY);
                //only non-empty values are written
              if(lvalue != null && lvalue.length() > 0){

                //write data value to cell
                CDATA lData = new CDATA(lvalue);
                Element lElemV = new Element(_strArrTagTeble[4]);
                lElemV.setAttribute("id","0");
                lElemV.addContent(lData);
                
				//write data cell to row
				lElemC = new Element(_strArrTagTeble[3]);
				lElemC.setAttribute("id",new Integer(liY).toString());
				lElemC.setAttribute("type", "String");
				lElemC.addContent (lElemV);
				lbColExists = true;
                }
              if(lbColExists){
                  // The row element is created on the first non-empty cell only, so rows whose
                  // cells are all empty or null are left out entirely and read back as unset
                  // cells.
                  if(!lbRowExists){
                      lElemR = new Element(_strArrTagTeble[2]);
                      lElemR.setAttribute("id",new Integer(liX).toString());
                      lbRowExists = true;
                  }
            	  lElemR.addContent (lElemC);
              }
            }
            if(lbRowExists)aEParent.addContent(lElemR);


        }

    }
}
