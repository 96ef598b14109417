/*
 * Subclass of JTree whose constructors just forward nothing, a TreeModel or a root node to the
 * matching JTree constructor.
 */
package com.dradaza.util;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

public class CcTree extends JTree
{
	public CcTree()
	{
		super();
	}

	public CcTree(TreeModel aTreeModel)
	{
		super(aTreeModel);
	}

	public CcTree(DefaultMutableTreeNode aTreeNode)
	{
		super(aTreeNode);
	}
}
