package com.dradaza.designer;

import com.dradaza.util.CcMTNode;
import com.dradaza.util.CcTreeNode;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Orders the children of vocabulary and tester tree nodes the way the generated schemas order
 * an entity's elements: attributes first, then associations, each group by name. Associations
 * (Class and Association nodes) are named by their role name when they have one. The sort is
 * stable, so children with the same name keep their order.
 */
public class NodeSort implements Comparator {

	/**
	 * Sorts the children of the one node passed in.
	 */
	public void sortSingleEntity(CcMTNode aCcMTNode) {
		int liMax = aCcMTNode.getChildCount();
		if (liMax < 2) return;

		Vector lvectChildren = new Vector(liMax);
		for (int li = 0; li < liMax; li++) {
			lvectChildren.add(aCcMTNode.getChildAt(li));
		}
		Collections.sort(lvectChildren, this);

		aCcMTNode.removeAllChildren();
		for (int li = 0; li < liMax; li++) {
			aCcMTNode.add((CcMTNode)lvectChildren.get(li));
		}
	}

	/**
	 * Sorts the children of the node and of every node below it, skipping the nodes whose
	 * CcTreeNode asks not to sort its children.
	 */
	public void sortAll(CcMTNode aCcMTNode) {
		Object lobjUserObject = aCcMTNode.getUserObject();
		if (!(lobjUserObject instanceof CcTreeNode) || ((CcTreeNode)lobjUserObject).getIbSortChildren()) {
			sortSingleEntity(aCcMTNode);
		}
		for (int li = 0; li < aCcMTNode.getChildCount(); li++) {
			sortAll((CcMTNode)aCcMTNode.getChildAt(li));
		}
	}

	/**
	 * Compares two CcMTNode children: attributes before associations, then by name.
	 */
	public int compare(Object aObject1, Object aObject2) {
		int liGroup = getGroup(aObject1) - getGroup(aObject2);
		if (liGroup != 0) return liGroup;
		return getSortName(aObject1).compareTo(getSortName(aObject2));
	}

	/**
	 * 1 for associations (Class and Association nodes), 0 for all other nodes.
	 */
	private int getGroup(Object aObject) {
		Object lobjUserObject = ((CcMTNode)aObject).getUserObject();
		if (!(lobjUserObject instanceof CcTreeNode)) return 0;
		String lstrNodeType = ((CcTreeNode)lobjUserObject).getIstrNodeType();
		return ("Class".equals(lstrNodeType) || "Association".equals(lstrNodeType)) ? 1 : 0;
	}

	/**
	 * The role name of an association when it has one, else the node name; never null.
	 */
	private String getSortName(Object aObject) {
		Object lobjUserObject = ((CcMTNode)aObject).getUserObject();
		if (!(lobjUserObject instanceof CcTreeNode)) return String.valueOf(lobjUserObject);
		CcTreeNode lCcTreeNode = (CcTreeNode)lobjUserObject;
		String lstrName = null;
		if (getGroup(aObject) == 1) lstrName = lCcTreeNode.getIstrRoleName();
		if (lstrName == null) lstrName = lCcTreeNode.getIstrName();
		return (lstrName == null) ? "" : lstrName;
	}
}
