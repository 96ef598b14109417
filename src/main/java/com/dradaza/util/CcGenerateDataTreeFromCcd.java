/*
 * Builds a test data tree for one named entity from a context document. The entity's element is
 * cloned and typed from the schema, then grown by embedding clones of the entities its children
 * name, each under the role's name. drillDown then stamps ids on every element that has children,
 * using the test sheet's counters, and makes one extra sibling for each role of multiplicity "*".
 * The result is wrapped in a WorkDocuments root and converted to a CcMTNode tree. Three vectors
 * shared by the recursive helpers hold visited entity ids, elements awaiting detachment and
 * deferred parent/sibling pairs; they are reset for each generation.
 */
package com.dradaza.util;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

public class CcGenerateDataTreeFromCcd
{
	/**
	 * Declared on the WorkDocuments root and used to mark typed attribute leaves as xsi:nil.
	 */
	private static final Namespace cNamespaceXsi			= Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance"); 
	int iiHigh = 0;
	/**
	 * Ids of entities already expanded by addChildrenByRole; a reference to any of them is not
	 * expanded again, which ends recursion through entities that refer back to each other.
	 */
	Vector ivectEndRecursion = null;
	/**
	 * Elements queued for removal; they are detached after a child loop finishes, because
	 * detaching during the loop would change the list under iteration.
	 */
	Vector ivectDetach = null;
	/**
	 * Pairs of {parent, sibling clone} collected by drillDown and attached by addMultiplicities
	 * once the walk is over.
	 */
	Vector ivectMultiplicity = null;
	/**
	 * Source of the running per-type id numbers; drillDown and makeSibling need it set before they
	 * run.
	 */
	CcTestsheet iCcTestsheet=null;


	/**
	 * Loads the context document from the URI, builds the WorkDocuments XML for the named entity
	 * and converts its root into the node tree; throws CcUtilException when no child of the
	 * context root has that name.
	 */
	public CcMTNode generateTestTreeFromCcd(String astrDradazaUri, String astrWorkDocumentsEntityName, CcTestsheet aCcTestsheet) throws CcUtilException
	{		
		iCcTestsheet = aCcTestsheet;
		Document lDocCcd = retreiveCcd(astrDradazaUri);
		CcJDomToCcTreeNode lCcJDomToCcTreeNode = new CcJDomToCcTreeNode();
		Document lDoc = generateTestXmlFromCcd(lDocCcd, astrWorkDocumentsEntityName);
		return lCcJDomToCcTreeNode.importTree(lDoc.getRootElement());		
	}

	/**
	 * Same pipeline for a context document already in memory; it does not set iCcTestsheet, so
	 * that field must already hold a test sheet.
	 */
	private CcMTNode generateTestTreeFromCcd(Document aDocumentCcd, String astrWorkDocumentsEntityName) throws CcUtilException
	{
		CcJDomToCcTreeNode lCcJDomToCcTreeNode = new CcJDomToCcTreeNode();
		Document lDoc = generateTestXmlFromCcd(aDocumentCcd, astrWorkDocumentsEntityName);
		return lCcJDomToCcTreeNode.importTree(lDoc.getRootElement());
	}

	private Document generateTestXmlFromCcd(Document aDocumentCcd, String astrWorkDocumentsEntityName) throws CcUtilException
	{
		Document lDocument = null;
		// The root carries the xsi declaration and two flag attributes, and the entity tree
		// becomes its only child.
		Element lElemWorkDocuments		= createWorkDocumentsElem();
		lElemWorkDocuments.addContent(generateWorkDocumentsEntityDataTreeFromCcd(aDocumentCcd, astrWorkDocumentsEntityName));
		lDocument = new Document(lElemWorkDocuments);
		return lDocument;
	}

	private Element generateWorkDocumentsEntityDataTreeFromCcd(Document aDocumentCcd, String astrWorkDocumentsEntityName) throws CcUtilException
	{
		// Reset per call so state from an earlier generation cannot suppress expansion or detach
		// elements in this one.
		ivectEndRecursion= new Vector();
		ivectDetach 	= new Vector();
		ivectMultiplicity = new Vector();

		Element lElemWorkDocumentsEntity 				= getEntityFromCcd(aDocumentCcd, astrWorkDocumentsEntityName);

//		if the Entity by that name is not found in the context abort
		if (lElemWorkDocumentsEntity == null)
		{
			throw new CcUtilException("Work Documents Entity " + astrWorkDocumentsEntityName + " is not in the Context, please select an Entity that is used in your Decision Service!!");
		}

		// Work is done on a clone so the context document itself stays unchanged; the original is
		// still passed below so its references can be read.
		Element lElemWorkDocumentsEntityClone		= (Element)lElemWorkDocumentsEntity.clone();
		enhanceFromVocab(lElemWorkDocumentsEntityClone);
		// Order matters: references are expanded first, drillDown then numbers the complete tree
		// and collects multiplicity pairs, and only afterwards are the siblings attached.
		addChildrenByRole(aDocumentCcd, lElemWorkDocumentsEntity, lElemWorkDocumentsEntityClone);
		drillDown(lElemWorkDocumentsEntityClone);
		addMultiplicities();
		return lElemWorkDocumentsEntityClone;
	}

	private Element createWorkDocumentsElem()
	{
		Element lElem = new Element("WorkDocuments");
		lElem.addNamespaceDeclaration(cNamespaceXsi);
		lElem.setAttribute("returnTransients","true");	
		lElem.setAttribute("invokedByTester","true");
		return lElem;
	}

	/**
	 * Appends each deferred sibling clone after its parent's existing children; the detach first
	 * ensures the clone has no other parent, since a JDOM element may have only one.
	 */
	private void addMultiplicities()
	{
		Iterator lIterator = ivectMultiplicity.iterator();
		while (lIterator.hasNext())
		{
			Element[] lArrElem = (Element[])lIterator.next();

			lArrElem[1].detach();
			lArrElem[0].addContent(lArrElem[1]);
		}

	}

	/**
	 * Returns the first child of a dradaza-context root whose element name equals the entity
	 * name. Otherwise it returns null.
	 */
	private Element getEntityFromCcd(Document aDocumentCcd, String astrEntityName)
	{
		Element lElemCcdRoot = aDocumentCcd.getRootElement();

		// Only the first match by element name counts, and a root with any other name yields null
		// for every entity.
		if (lElemCcdRoot.getName().equals("dradaza-context"))
		{
			java.util.List lListCcdEntity = lElemCcdRoot.getChildren();
			Iterator lIteratorCcdEntity = lListCcdEntity.iterator();
			while (lIteratorCcdEntity.hasNext())
			{
				Element lElemCcdEntity = (Element)lIteratorCcdEntity.next();

				String lstrEntityType = lElemCcdEntity.getName();

				if (astrEntityName.equals(lstrEntityType))
				{
					return lElemCcdEntity;
				}
			}
		}
		return null;
	}

	private void drillDown(Element aElement)
	{
		String lstrEntityName = aElement.getAttributeValue("type");
		// Example: type "Order" with next counter value 3 gives id "Order_id_3"; the counter is
		// asked for by type name.
		String lstrNumber = lstrEntityName + "_id_" + String.valueOf(iCcTestsheet.getNextMaxEntityId(lstrEntityName));
		aElement.setAttribute("id",  lstrNumber);

		String lstrMulti = aElement.getAttributeValue("multiplicity");
		if (lstrMulti != null)
		{
			// Only "*" gets a sibling, and exactly one; other values are left alone. The pair is
			// recorded rather than added now because the caller may be iterating the parent's
			// children.
			if (lstrMulti.equals("*"))
			{
				Element lElemClone = makeSibling(aElement);
//				a parent and a sibling are added to a vector of these
				ivectMultiplicity.add(new Element[]{aElement.getParentElement(), lElemClone});	
			}

		}
		
		java.util.List lListChild = aElement.getChildren();
		Iterator lIteratorChild = lListChild.iterator();
		while (lIteratorChild.hasNext())
		{
			Element lElemChild = (Element)lIteratorChild.next();

			// Leaf elements are attributes, so only elements with children are numbered and
			// walked.
			if (lElemChild.getChildren().size() > 0)
			{
				drillDown(lElemChild);
			}
		}

	}

	/**
	 * Clones the already numbered element, gives the clone its own new id and numbers the clone's
	 * nested entities through drillDown, which can queue further siblings inside the clone; the
	 * clone is returned unattached.
	 */
	private Element makeSibling(Element aElement)
	{	
		Element lElemClone = (Element)aElement.clone();

		String lstrEntityName = aElement.getAttributeValue("type");
		String lstrNumber = lstrEntityName + "_id_" + String.valueOf(iCcTestsheet.getNextMaxEntityId(lstrEntityName));
		lElemClone.setAttribute("id",  lstrNumber);

		java.util.List lListChild = lElemClone.getChildren();
		Iterator lIteratorChild = lListChild.iterator();
		while (lIteratorChild.hasNext())
		{
			Element lElemChild = (Element)lIteratorChild.next();

			if (lElemChild.getChildren().size() > 0)
			{
				drillDown(lElemChild);
			}
		}
		return lElemClone;
	}

	private void addChildrenByRole(Document aDocumentCcd, Element aElemCcd, Element aElemClone) 
	{
		// aElemClone is the new document's version of what came from aElemCcd

//		as we add entities we keep track so as not to recurse on a child entity that is already in the doc beneath it
		ivectEndRecursion.add(aElemCcd.getAttributeValue("id"));
		// Recursion into new children waits until this loop and the detachments are done, so one
		// level is finished before the next begins.
		Vector lvectChildrenToDo		= new Vector();
		java.util.List lListChild		= aElemCcd.getChildren();
		Iterator lIteratorChild			= lListChild.iterator();
		while (lIteratorChild.hasNext())
		{
			Element lElemChild 			= (Element)lIteratorChild.next();
			String lstrChildName 		= lElemChild.getName();
			String lstrChildText 		= lElemChild.getText();

			// Each child's text is taken as an entity name; a child whose text names no entity in
			// the context is a plain attribute and stays as copied.
			if (lstrChildText != null)
			{
				//////////////	CHILD ELEM  ////////////
				Element lElemEntity 		=  getEntityFromCcd(aDocumentCcd, lstrChildText); 


				if (lElemEntity != null)
				{
					String lstrId				=  lElemEntity.getAttributeValue("id"); 
	 				// An entity whose id is already recorded is not embedded again; its id is
	 				// recorded only when its own expansion starts.
	 				if (isStringInVector(ivectEndRecursion, lstrId) == false)
					{
						Element lElemEntityClone 	=  (Element)lElemEntity.clone();

//						we cannot enhanceFromVocab here cuz the roles are not available.

						removeDerivedAttributes(lElemEntityClone);
						cleanItByText(lElemEntityClone);
						cleanItByNameAndText(aElemClone, lstrChildName, lstrChildText); 
						// Example: a child <customer>Person</customer> turns into a clone of
						// Person named customer.
						lElemEntityClone.setName(lstrChildName);	

						boolean lbNavigable	= true;
						// The parent's id attribute still holds its entity type here, since
						// drillDown has not yet replaced ids; with no id the role counts as
						// navigable.
						String lstrParentEntityType = aElemClone.getAttributeValue("id");
						if (lstrParentEntityType != null)
						{					
							String lstrNodeName = lElemEntityClone.getName();
							lbNavigable = CcStaticSchemaTree.getRoleNavigability(lstrParentEntityType,lstrNodeName);
						}
						if (lbNavigable)
						{
							// Added before enhanceFromVocab so the clone has a parent from which
							// the role multiplicity can be looked up.
							aElemClone.addContent(lElemEntityClone);
							enhanceFromVocab(lElemEntityClone);
							lvectChildrenToDo.add(new Element[]{lElemEntity, lElemEntityClone});
						}
					}
				}
			}
		}

		// Detaches everything queued so far, including elements from earlier levels; detaching an
		// element that has no parent leaves it as it is.
		Iterator lIteratorDetach = ivectDetach.iterator();
		while (lIteratorDetach.hasNext())
		{
			Element lElem = (Element)lIteratorDetach.next();
			lElem.detach();
		}

		Iterator lIteratorChildrenToDo = lvectChildrenToDo.iterator();
		while (lIteratorChildrenToDo.hasNext())
		{
			Element[] lArrElem = (Element[])lIteratorChildrenToDo.next();
			addChildrenByRole(aDocumentCcd, lArrElem[0], lArrElem[1]);
		}	
	}

	/**
	 * Prints the header, the element name and each attribute on one line to standard output.
	 */
	private void displayXmlAttributesofElement(Element aElement, String lstrHDR)
	{
		StringBuffer lSB = new StringBuffer(lstrHDR);

		lSB.append(aElement.getName() + ": ");

		java.util.List lListA = aElement.getAttributes();
		Iterator lIteratorA = lListA.iterator();
		while (lIteratorA.hasNext())
		{
			lSB.append(lIteratorA.next() + ", ");
		}

		System.out.println(lSB.toString());
	}

	/**
	 * Queues, rather than removes, each direct child marked nodetype DerivedAttribute, because the
	 * caller is still looping; addChildrenByRole detaches them later.
	 */
	private void removeDerivedAttributes(Element aElemEntityClone)
	{
		java.util.List lListChild = aElemEntityClone.getChildren();
		Iterator lIteratorChild = lListChild.iterator();
		while (lIteratorChild.hasNext())
		{
			Element lElemChild = (Element)lIteratorChild.next();

			String lstrNodeType	 		 = lElemChild.getAttributeValue("nodetype");

			if ( lstrNodeType != null && lstrNodeType.equals("DerivedAttribute"))
			{
				ivectDetach.add(lElemChild);
			}

		}
	}

	/**
	 * Queues direct children whose text equals an already expanded entity id.
	 */
	private void cleanItByText(Element aElemEntityClone)
	{
		java.util.List lListChild = aElemEntityClone.getChildren();
		Iterator lIteratorChild = lListChild.iterator();
		while (lIteratorChild.hasNext())
		{
			Element lElemChild = (Element)lIteratorChild.next();
			String lstrText = lElemChild.getText();
			if (lstrText != null)
			{
				if (isStringInVector(ivectEndRecursion, lstrText))
				{
					ivectDetach.add(lElemChild);
				}
			}
		}
	}
	/**
	 * Queues children that match both the role name and the referenced entity name, which is the
	 * reference element being replaced by an embedded clone.
	 */
	private void cleanItByNameAndText(Element aElemEntityClone, String astrName, String astrText)
	{
		java.util.List lListChild = aElemEntityClone.getChildren();
		Iterator lIteratorChild = lListChild.iterator();
		while (lIteratorChild.hasNext())
		{
			Element lElemChild = (Element)lIteratorChild.next();
			String lstrName = lElemChild.getName();				
			String lstrText = lElemChild.getText();
			if (lstrText != null)
			{
				if (lstrText.equals(astrText) && lstrName.equals(astrName))
				{
					ivectDetach.add(lElemChild);
				}
			}
		}
	}

	/**
	 * Returns true only for an equal String entry; a null vector or string, or entries of other
	 * types, never match.
	 */
	private boolean isStringInVector(Vector avect, String astr)
	{
		if (avect==null){return false;}
		if (astr==null)
		{
			return false;
		}
		Iterator lIterator =avect.iterator();
		while (lIterator.hasNext())
		{
			Object lobj = lIterator.next();
			if (lobj instanceof String)
			{
				String lstr= (String)lobj;
				if (lstr.equals(astr))
				{
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Marks an entity clone as a Class typed by its id attribute, and its leaf children as
	 * Attributes typed from the schema; nothing happens when there is no id. Leaves the schema
	 * calls derived are removed after the loop.
	 */
	private void enhanceFromVocab(Element aElemEntity)
	{
		String lstrEntityType	= aElemEntity.getAttributeValue("id");
		String lstrNodeName		= aElemEntity.getName();
		if (lstrEntityType != null)
		{
			Vector lvectDetach	= new Vector();
			aElemEntity.setAttribute("NodeType",		"Class");
			aElemEntity.setAttribute("type", 			lstrEntityType);

			java.util.List lList = aElemEntity.getChildren();
			Iterator lIterator = lList.iterator();
			while (lIterator.hasNext())
			{
				Element lElemChild = (Element)lIterator.next();

				// Elements with children are embedded entities and get their own call.
				if (lElemChild.getChildren().size() < 1)
				{
					if (CcStaticSchemaTree.isDervivedAttribute(aElemEntity.getName(), lElemChild.getName()))
					{
						lvectDetach.add(lElemChild);
						continue;
					}

					lElemChild.setAttribute("NodeType",		"Attribute");

					String lstrChildName = lElemChild.getName();
					String lstrDataType = CcStaticSchemaTree.getDataType(lstrEntityType, lstrChildName);
					if (lstrDataType != null)
					{
						lElemChild.setAttribute("type", 			lstrDataType);
						
						// xsi:nil="1" is set only when the schema gives a data type.
						lElemChild.setAttribute("nil",			"1", 	cNamespaceXsi);
					}
				}
			}

			Iterator lIteratorDetach = lvectDetach.iterator();
			while (lIteratorDetach.hasNext())
			{
				Element lElemChildDetach = (Element)lIteratorDetach.next();
				lElemChildDetach.detach();
			}

			// A node named differently from its type is a role; its multiplicity comes from the
			// parent's type and the role name, and stays unset for the root or when the schema
			// returns none.
			if (lstrNodeName.equals(lstrEntityType) == false)
			{
				Element lElemParent = aElemEntity.getParentElement();
				if (lElemParent != null)
				{
					String lstrParentEntityType = lElemParent.getAttributeValue("id");
					if (lstrParentEntityType != null)
					{					
						String lstrMulti = CcStaticSchemaTree.getRoleMultiplicity(lstrParentEntityType,lstrNodeName);
						if (lstrMulti !=null)
						{
							aElemEntity.setAttribute("multiplicity", 	lstrMulti);
						}
					}
				}
			}
		}		
	}

	/**
	 * Reads the context document through CcUtil; its failures surface as CcUtilException.
	 */
	private Document retreiveCcd(String astrCcJarUri) throws CcUtilException
	{
        Document lDocCcd = CcUtil.getDradazaContextCrmlFile(astrCcJarUri);
        return lDocCcd;
	}

}
