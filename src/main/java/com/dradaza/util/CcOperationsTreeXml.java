/*
 * Builds a CcMTNode tree from an XML resource found through the class loader. get opens and parses
 * the resource with CcXmlIO, importDocument makes the root node, and drillDownImport walks child
 * elements depth-first, adding one node per element in document order. Each node carries a
 * CcTreeNode whose display name comes from element attributes: ConstantKey through
 * CcOclOperatorLookup, else OclResourceKey through CcMasterBundle with an optional MethodArg, else
 * ResourceKey. Ids come from one static CcUniqueNumber shared by every instance.
 */
package com.dradaza.util;

import com.dradaza.i18n.util.CcMasterBundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class CcOperationsTreeXml {
	/**
	 * Attribute names read from each element by addNodeToOperationsTree.
	 */
	private final static String RESOURCE_KEY = "ResourceKey";
	private final static String TOOL_TIP_KEY = "TooltipKey";
	private final static String CONSTANT_KEY = "ConstantKey";
	private final static String OCL_RESOURCE_KEY = "OclResourceKey";

	private final static String METHOD_ARG_KEY = "MethodArg";
	private final static String NUMBER_SUFFIX = ".OT";
	private final static String ICON_TYPE_KEY = "istrTypeId";
	private final static String SORT_TAG_KEY = "ibSortChildren";

	//  store incrementing numbers for tree node id's ...
	private static CcUniqueNumber _UNum = new CcUniqueNumber();

	public CcOperationsTreeXml() {
		super();
	}
	/**
	 * The name is resolved on the class path; a missing resource and any IOException while reading
	 * are both reported as CcUtilException with a bundle message.
	 */
	public CcMTNode get(String astrFileName) throws CcUtilException{
		URL luLocationPath = null;
		try{
			luLocationPath = getClass().getClassLoader().getResource(astrFileName);
			if (luLocationPath == null) throw new CcUtilException(CcMasterBundle.getString("UTILITY_EXCEPTION_OPERATIONS_TREE_FILE_NOT_FOUND"), "CcOperationsTreeXml");

			InputStream lisXCO = luLocationPath.openStream();
			InputStreamReader lReader = new InputStreamReader(lisXCO);

			Document lDocument =
				CcXmlIO.readXmlJDomDocument( lReader );

			return importDocument(lDocument);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new CcUtilException(ioe,
				CcMasterBundle.getString("UTILITY_EXCEPTION_OPERATIONS_TREE_JAR_ACCESS_PROBLEM"),
				"CcOperationsTreeXml");
		}
	}
	/**
	 * @param aDocument  The org Document from JDOM that is our expectation of the file.
	 * @return the root node of the operations tree
	 */
	private CcMTNode importDocument(Document aDocument) {
		Element lRoot = aDocument.getRootElement();

		CcMTNode lCcMTNodeRoot = new CcMTNode();


		// With the "Root" type nothing is inserted into the node passed in; the returned node
		// becomes the tree's root instead.
		lCcMTNodeRoot = addNodeToOperationsTree(lCcMTNodeRoot, "Root", lRoot);

		// Children of the document root hang directly under the new root node.
		drillDownImport(lCcMTNodeRoot, lRoot);

		return lCcMTNodeRoot;
	}
	private void drillDownImport(CcMTNode aCcMTNode, Element aElement) {
		List lList = aElement.getChildren();
		Iterator lIterator = lList.iterator();

		while(lIterator.hasNext()){
			Element lElementChild = (Element)lIterator.next();
			List lList2 = lElementChild.getContent();
			Iterator lIterator2 = lList2.iterator();
			// Here we are trying to determine if the Element we have was an
			// ObjectClass or an attribute (ObjectAttribute).
			String lstrNodeType = "Attribute";
			// An element with child elements becomes a "Class" node and a leaf becomes an
			// "Attribute" node, which also gets its tooltip text as its type.
			if( lElementChild.getChildren().size() > 0 ){
				lstrNodeType = "Class";
			}
			CcMTNode lCcMTNodeChild = addNodeToOperationsTree(aCcMTNode, lstrNodeType, lElementChild);
			// Recursion goes as deep as the XML nesting.
			drillDownImport(lCcMTNodeChild, lElementChild);
		}
	}
	private CcMTNode addNodeToOperationsTree(CcMTNode aCcMTNodeParent, String astrNodeType, Element aElement){
		CcMTNode lCcMTNode = new CcMTNode();
		CcTreeNode lCcTreeNode = new CcTreeNode();

		if (astrNodeType.equals("Root"))
			lCcTreeNode.setIbIsRoot(new Boolean(true));
		else
			lCcTreeNode.setIbIsRoot(new Boolean(false));

			// The id is the shared counter's next number with ".OT" appended, so ids keep growing
			// across every tree this class builds.
			lCcTreeNode.setIstrId(_UNum.getNextNumber(false) + NUMBER_SUFFIX);

		String lstrTypeId = aElement.getAttributeValue(ICON_TYPE_KEY);
		String lstrSortChildren = aElement.getAttributeValue(SORT_TAG_KEY);
		String lstrConstantKey = aElement.getAttributeValue(CONSTANT_KEY);
		String lstrResourceKey = aElement.getAttributeValue(RESOURCE_KEY);
		String lstrTooltipKey = aElement.getAttributeValue(TOOL_TIP_KEY);
		String lstrOclResourceKey = aElement.getAttributeValue(OCL_RESOURCE_KEY);
		String lstrMethodArgKey = aElement.getAttributeValue(METHOD_ARG_KEY);

			// Name precedence is ConstantKey, then OclResourceKey, then ResourceKey; an empty
			// attribute counts as absent for the first two.
			if (lstrConstantKey != null && lstrConstantKey.length() > 0) {
		  	//  requires $master bundle ...
		  	lCcTreeNode.setIstrName(CcOclOperatorLookup.getOclOperatorValueByKey(lstrConstantKey));
			}
			else if (lstrOclResourceKey != null && lstrOclResourceKey.length() > 0) {
				// Note: Never perform trim on a string from $master bundles ...
				String lstrOclResource = CcMasterBundle.getString(lstrOclResourceKey);
				// For example, an OclResourceKey text of "size" with a MethodArg text of "x" gives
				// the name "size ( x )".
				StringBuffer lSB = new StringBuffer(lstrOclResource);
				if( lstrMethodArgKey != null && lstrMethodArgKey.length() > 0 ){
					String lstrMethodArg = CcMasterBundle.getString(lstrMethodArgKey);
					lSB.append(" ( ");
					lSB.append(lstrMethodArg);
					lSB.append(" )");
				}

				lCcTreeNode.setIstrName(lSB.toString());
			}
			else {
				lCcTreeNode.setIstrName(CcMasterBundle.getString(lstrResourceKey));
			}

		lCcTreeNode.setIstrNodeType(astrNodeType);
		lCcTreeNode.setIstrTypeId(lstrTypeId);
		// Only the exact text "true" turns sorting on; a missing attribute or any other value
		// leaves it off.
		lCcTreeNode.setIbSortChildren((lstrSortChildren != null && lstrSortChildren.equals("true")));
		if( astrNodeType.equals("Attribute") ){
			lCcTreeNode.setIstrType(CcMasterBundle.getString(lstrTooltipKey));
		}

		lCcMTNode.setUserObject(lCcTreeNode);
		if (astrNodeType.equals("Root")) aCcMTNodeParent = lCcMTNode;
		else {
			int li = aCcMTNodeParent.getChildCount();
			// Inserting at the current child count appends, which keeps siblings in document
			// order.
			aCcMTNodeParent.insert(lCcMTNode, li);
		}
		return lCcMTNode;
	}
	/**
	 * Loads the "Operations.xco" resource and prints the tree's debug string, showing any failure
	 * as a stack trace.
	 */
	public static void main( String[] args ){
		try{
			System.out.println("File Path = Operations.xco");
			CcOperationsTreeXml lOperations = new CcOperationsTreeXml();
			CcMTNode lNode = lOperations.get("Operations.xco");
			System.out.println(lNode.debugString());
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
