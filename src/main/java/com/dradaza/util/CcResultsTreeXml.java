package com.dradaza.util;

import com.dradaza.log.Log;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Builds a CcMTNode tree from a results XML document. The state lives in static fields that
 * importTree resets at the start, so concurrent imports would share and overwrite it.
 */
public class CcResultsTreeXml
{
	private static String _strClassName = "CcResultsTreeXml";

	public static Hashtable _hashEntity = null;
	private static Vector _vectAssoc = null;

	private static String _strDefaultRootName = "ROOT";

	public CcResultsTreeXml()
	{
		super();
	}

	/**
	* @param args
	*/
	public static void main(String[] args)
	{
		// Call the constructor
		new CcResultsTreeXml();
		System.exit(0);
	}

	/**
	 * Walks the content in document order. Elements become children appended at the end, with
	 * their own subtree filled before insertion. Assoc elements only add associations to
	 * aCcMTNode, and CDATA sets its value. Other content is ignored.
	 */
	public static void drillDownGet(CcMTNode aCcMTNode, Element aParentNode)
	{

		List lList = aParentNode.getContent();

		for (Iterator lIterator = lList.iterator(); lIterator.hasNext();)
		{

			Object lobj = lIterator.next();
			if (lobj instanceof Element)
			{

				Element lNode = (Element) lobj;

				String lstrNodeName = lNode.getName().trim();

				CcMTNode lCcMTNode =
					handleElement(lNode, lstrNodeName, aCcMTNode);

				if (lCcMTNode != null)
				{
					// A leaf element holds its value as CDATA content, so any content is walked.
					if (lNode.getContent().size() > 0)
					{
						// Process Lower Level
						drillDownGet(lCcMTNode, lNode);
					}

					// Adding new node to the tree,
					// no matter if it has child nodes or not.
					if (lCcMTNode != null)
					{
						aCcMTNode.insert(lCcMTNode, aCcMTNode.getChildCount());
					}
				}
			}
			else if (lobj instanceof CDATA)
			{

				CDATA lNode = (CDATA) lobj;
				handleCDATA(lNode, aCcMTNode);
			}
		}
	}

	/**
	 * Imports the XML document into a CcMTNode.
	 *
	 * @param aDocumentData
	 */
	public static CcMTNode importTree(Document aDocumentData)
	{

		if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("importTree(" + aDocumentData + ") BEGIN\n", _strClassName);

		// The reset must come before the walk, or ids from an earlier import would still resolve
		// names through _hashEntity.
		nullify();
		Element lERoot = aDocumentData.getRootElement();

		CcMTNode lCcMTNode = new CcMTNode();

		// Set root name
		CcTreeNode lCTNRoot = new CcTreeNode();
		lCTNRoot.setIstrName(getRootName(lERoot));
		lCTNRoot.istrNodeType = "Root";

		lCcMTNode.setUserObject(lCTNRoot);

		if (lERoot.getChildren().size() > 0)
		{
			if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("CcMTNode() lERoot: hasChildNodes", _strClassName);
			drillDownGet(lCcMTNode, lERoot);
		}

		// The associations have to be exposed BEFORE getting the names.

		// Exposing the Association nodes
		exposeAssociations(lCcMTNode);

		// Only direct children of the root get missing names filled in.
		int liMax = lCcMTNode.getChildCount();

		// Set names for assoc nodes
		for (int li = 0; li < liMax; li++)
		{
			CcMTNode lCcMTNode2 = (CcMTNode) lCcMTNode.getChildAt(li);
			getAssociationNames(lCcMTNode2);
		}

		// clone the tree
		CcMTNode lNewRoot = (CcMTNode) lCcMTNode.clone();
		return lNewRoot;
	}

	/**
	 * Assumes every XML node is an Element.  Attributes or Text nodes are handled elsewhere
	 *
	 * @param aNode - Node
	 * @param astrName - Node's name
	 * @param aParentNode - parent node in CcMTNode tree
	 * @return the CcMTNode for this Element, or null for an assoc Element
	 */
	private static CcMTNode handleElement(
		Element aNode,
		String astrName,
		CcMTNode aParentNode)
	{

		if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("handleElement(" + aNode.getName() + ", " + astrName + ", " + aParentNode.toString(), _strClassName);

		CcMTNode lCcMTNode = new CcMTNode();
		CcTreeNode lCTN = new CcTreeNode();
		lCTN.setIstrName(astrName);

		Element lEChild = aNode;

		// This test comes before id and type are read, so an assoc element never becomes a node or
		// enters _hashEntity.
		if (true == astrName.equals("assoc"))
		{
			// An assoc Element is added as an association of the parent node, not as a tree node.
			addAssociation(aNode, aParentNode);
			return null;
		}

		String lstrId = lEChild.getAttributeValue("id");

		if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("handleElement() lEChild.getAttributeValue(id): " + lstrId, _strClassName);

		if (lstrId != null && lstrId.length() > 0)
		{
			lCTN.istrId = lstrId.trim();
		}

		String lstrType = lEChild.getAttributeValue("type");
		if (lstrType != null && lstrType.length() > 0)
		{
			lCTN.istrType = lstrType.trim();
		}

		lCcMTNode.setUserObject(lCTN);

		// _vectAssoc is for holding the assoc Nodes from idref
		// _hashEntity is for holding the id from the Nodes
		// lCTN.istrIdRef is for the idref from assoc
		// lCTN.istrID is for Node id

		if (lCTN.istrIdRef != null)
		{
			if (_vectAssoc == null)
			{
				_vectAssoc = new Vector();
			}

			_vectAssoc.add(new CcMTNode[] { lCcMTNode, aParentNode });
		}
		else if (lCTN.istrId != null)
		{
			// A node with an id is typed "Class" and registered under its trimmed id. A later
			// element with the same id replaces the earlier entry.
			lCTN.istrNodeType = "Class";

			// Entity id from Results file,
			// first non idref Node encoundtered
			if (_hashEntity == null)
			{
				_hashEntity = new Hashtable();
			}
			_hashEntity.put(lCTN.istrId, lCcMTNode);
		}

		return lCcMTNode;
	}

	/**
	 * Stores the trimmed CDATA text as the value of the node.
	 */
	private static void handleCDATA(CDATA aCDATASection, CcMTNode aCcMTNode)
	{

		String lstrData = aCDATASection.getText();

		Object lobj = aCcMTNode.getUserObject();
		if (lobj instanceof CcTreeNode)
		{
			CcTreeNode lCTN = (CcTreeNode) lobj;
			// Several CDATA sections under one element overwrite each other, so the last one wins.
			lCTN.setIstrValue(lstrData.trim());
		}
	}

	/**
	* @param aRoot
	* @return
	*/
	private static String getRootName(Element aRoot)
	{
		String lstrRootName = _strDefaultRootName;
		if (aRoot != null)
		{
			String lstrTemp = aRoot.getName();
			if (lstrTemp != null)
			{
				lstrRootName = lstrTemp;
				// The root name is also stored as the static default, until nullify restores
				// "ROOT".
				_strDefaultRootName = lstrTemp;
			}
		}
		return lstrRootName;
	}

	private static void nullify()
	{
		_hashEntity = null;
		_vectAssoc = null;
		_strDefaultRootName = "ROOT";
	}

	/**
	 * @param aNode
	 * @param aMTNode
	 */
	private static void addAssociation(Element aNode, CcMTNode aMTNode)
	{

		Element lEChild = aNode;
		CcAssociation lCcAssociation = null;

		// Attributes of interest for Association from Results Xml:
		//   idref="xxxxx" role ="yyyyy"
		String lstrIdRef = lEChild.getAttributeValue("idref");

		CcAssociationEnd lCcAssociationEnd = new CcAssociationEnd();

		// set Association end attribute
		lCcAssociationEnd.istrTypeId = lstrIdRef.trim();
		String lstrRole = lEChild.getAttributeValue("role");
		if (lstrRole != null && lstrRole.length() > 0)
		{
			lCcAssociationEnd.istrName = lstrRole.trim();
		}

		CcAssociationEnd lCcAssociationEnd2 = new CcAssociationEnd();

		CcTreeNode lParentNode = (CcTreeNode) aMTNode.getUserObject();

		// The second end points back at the parent node, using the parent's id and name.
		lCcAssociationEnd2.istrTypeId = lParentNode.istrId;
		lCcAssociationEnd2.istrType = lParentNode.getIstrName();

		if (lCcAssociationEnd2.istrName == null)
		{
			// No role attribute information for this second AssociationEnd,
			// so default to using camelCase of the type name
			char[] lcArr = lCcAssociationEnd2.istrType.toCharArray();
			// Example: "Customer" becomes "customer". An empty type name throws
			// ArrayIndexOutOfBoundsException here.
			lcArr[0] = Character.toLowerCase(lcArr[0]);
			lCcAssociationEnd2.istrName = new String(lcArr);

		}

		lCcAssociation = new CcAssociation();

		CcAssociationEnd[] lArrCcAssociationEnd = new CcAssociationEnd[2];
		// End 0 is the referenced entity and end 1 is the parent.
		lArrCcAssociationEnd[0] = lCcAssociationEnd;
		lArrCcAssociationEnd[1] = lCcAssociationEnd2;

		lCcAssociation.setIArrCcAssociationEnd(lArrCcAssociationEnd);

		if (lParentNode.ivectAssociations == null)
		{
			lParentNode.ivectAssociations = new Vector();
		}
		lParentNode.ivectAssociations.add(lCcAssociation);
	}

	/**
	 * @param aRootNode
	 */
	private static void exposeAssociations(CcMTNode aRootNode)
	{

		for (Enumeration lenum = aRootNode.children(); lenum.hasMoreElements();)
		{
			CcMTNode lNode = (CcMTNode) lenum.nextElement();

			lNode.exposeAssociations(new Boolean(true));
		}
	}

	/**
	 * @param aRootNode
	 */
	private static void getAssociationNames(CcMTNode aRootNode)
	{

		CcTreeNode lCcTreeNode = (CcTreeNode) aRootNode.getUserObject();

		String lstrType = lCcTreeNode.getIstrName();

		for (Enumeration lenum = aRootNode.children(); lenum.hasMoreElements();)
		{
			CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();

			lCcTreeNode =(CcTreeNode) lCcMTNode.getUserObject();

			// Only unnamed children are filled, using the name of the entity with the same id. An
			// unknown or null id leaves the name null.
			if (lCcTreeNode.getIstrName() == null)
			{
				// Node without a name,
				// so use its id to get the entity name
				lCcTreeNode.setIstrName(getEntityName(lCcTreeNode.getIstrId()));
			}
		}
	}

	private static String getEntityName(String astrId)
	{
		String lstrName = null;
		if (astrId != null)
		{
			// This relies on _hashEntity having been filled during the walk. It stays null when no
			// element carried an id.
			CcMTNode lCcMTNode = (CcMTNode) _hashEntity.get(astrId);
			if (lCcMTNode != null)
			{
				CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
				lstrName = lCcTreeNode.getIstrName();
			}
		}
		return lstrName;
	}
}
