/*
 * Holds the state of a vocabulary being built: a JDOM document, tables of entities, types and
 * external types, vectors of associations, association ends and generalizations, several attribute
 * lookup tables, a base tree, an import error buffer and a flag for the XMI import case. Every
 * object field starts null and is filled by callers, mostly through public fields or setters. The
 * two clear methods visit each Class node in the entity table and remove its ExtendedAttribute
 * children. clearAndReturnExtAttrs removes only attributes not flagged as manually created, and
 * returns them grouped by entity name.
 */
package com.dradaza.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Document;

public class VocabularyBuilderModel implements Serializable {

	public Document iDocumentCve = null;
	public Hashtable ihashEntity = null;
	public Hashtable ihashType = null;
	public Hashtable ihashCcExternalType = null;
	
	public Hashtable ihashVectorTypeAttr = null;
	public Vector ivectAssociationEnd = null;
	public Vector ivectAssociation = null;
	public Vector ivectGeneralization = null;

	private CcMTNode iBaseTree = null;
	
	public Hashtable ihashAttrTypeIsEntity = null;
	public Hashtable ihashAttrTypeIsArray = null;
	public Hashtable ihashAttrTypeIsVector = null;
	public Hashtable ihashAttrTypeIsArrayList = null;
	public Hashtable ihashAttrNameIsArray = null;
	
	public Hashtable ihashAttrRoleName = null;
	public Hashtable ihashStereoTypes = null;
	
	public Hashtable ihashEntityTypes = null;

	/**
	 * Holds error text from an XMI import; it stays null until a caller assigns a buffer.
	 */
	public StringBuffer iSBXmiImportError = null;
	private boolean ibXmiImportCase = false;

	public boolean isXmiImportCase() {
		return ibXmiImportCase;
	}

	public void setXmiImportCase(boolean ab) {
		ibXmiImportCase = ab;
	}

	public Hashtable getEntities() {
		return ihashEntity;
	}

	public void setEntities(Hashtable ahash) {
		ihashEntity = ahash;
	}

	public Hashtable getTypes() {
		return ihashType;
	}

	public void setTypes(Hashtable ahash) {
		ihashType = ahash;
	}

	public Hashtable getCcExternalTypes() {
		return ihashCcExternalType;
	}

	public void setCcExternalTypes(Hashtable ahash) {
		ihashCcExternalType = ahash;
	}

	public Vector getAssociationEnds() {
		return ivectAssociationEnd;
	}

	public void setAssociationEnds(Vector avect) {
		ivectAssociationEnd = avect;
	}

	public Vector getAssociations() {
		return ivectAssociation;
	}

	public void setAssociations(Vector avect) {
		ivectAssociation = avect;
	}

	public Vector getGeneralizations() {
		return ivectGeneralization;
	}

	public void setGeneralizations(Vector avect) {
		ivectGeneralization = avect;
	}

	public CcMTNode getBaseTree() {
		return iBaseTree;
	}

	public void setBaseTree(CcMTNode aCcMTNode) {
		iBaseTree = aCcMTNode;
		System.out.println();
	}

	public void clearExtAttrs() {
		// Values in the entity table must be CcMTNode objects whose user objects are CcTreeNode;
		// any other value throws ClassCastException.
		if (ihashEntity != null) {
			Enumeration lenum = ihashEntity.elements();
			while (lenum.hasMoreElements()) {
				CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();
				CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
				// Only Class nodes are changed; entities of any other node type keep all their
				// children.
				if (lCcTreeNode.istrNodeType.equals("Class")) {
					int liMax = lCcMTNode.getChildCount();
					// Children are visited from the last index down, so removing one does not
					// shift the indices still to be visited. Counting up would skip the child that
					// follows each removed child.
					for (int li = liMax - 1; li > -1; li--) {
						CcMTNode lCcMTNode2 = (CcMTNode)lCcMTNode.getChildAt(li);
						CcTreeNode lCcTreeNode2 = (CcTreeNode)lCcMTNode2.getUserObject();
						if (lCcTreeNode2.istrNodeType.equals("ExtendedAttribute")) {
							lCcMTNode.remove(li);
						}
					}
				}
			}
		}
	}

	/**
	 * Like clearExtAttrs, but removes only extended attributes whose manual-creation flag is the
	 * string "false", and returns them. The result maps entity name to a Vector of the removed
	 * CcTreeNode objects, in reverse child order. A null entity table gives an empty table.
	 */
	public Hashtable clearAndReturnExtAttrs() {
		Hashtable lhashExtendedAttributes = new Hashtable();
		if (ihashEntity == null) return lhashExtendedAttributes;
		Enumeration lenumEntities = ihashEntity.elements();
		while (lenumEntities.hasMoreElements()) {
			CcMTNode lCcMTNodeEntity = (CcMTNode)lenumEntities.nextElement();
			CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
			if (!lCcTreeNodeEntity.istrNodeType.equals("Class")) continue;
			Vector lvectExtendedAttributes = null;
			int liMaxAttributes = lCcMTNodeEntity.getChildCount();
			// Visiting the children in reverse keeps the remaining indices valid while children
			// are removed.
			for (int liIndex = liMaxAttributes - 1; liIndex > -1; liIndex--) {
				CcMTNode lCcMTNodeAttribute = (CcMTNode)lCcMTNodeEntity.getChildAt(liIndex);
				CcTreeNode lCcTreeNodeAttribute = (CcTreeNode)lCcMTNodeAttribute.getUserObject();
				if (lCcTreeNodeAttribute.istrNodeType.equals("ExtendedAttribute")) {
					// The flag is compared as text; an attribute with any other value is treated
					// as manually created and stays in the tree.
					if (lCcTreeNodeAttribute.getIstrEAManuallyCreated().equals("false")) {
						// The vector is created only when the first attribute is removed, so
						// entities with nothing removed add no entry.
						if (lvectExtendedAttributes == null) lvectExtendedAttributes = new Vector();
						lvectExtendedAttributes.addElement(lCcTreeNodeAttribute);
						lCcMTNodeEntity.remove(liIndex);
					}
				}
			}
			if (lvectExtendedAttributes != null && lvectExtendedAttributes.size() > 0) {
				// Hashtable.put replaces an existing entry, so for two Class entities with the
				// same name the result keeps only the vector of the one enumerated last.
				lhashExtendedAttributes.put(lCcTreeNodeEntity.getIstrName(), lvectExtendedAttributes);
			}
		}
		return lhashExtendedAttributes;
	}

}
