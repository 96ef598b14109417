/*
 * Loads the operations tree from the path in CcConstants and checks the root is named Operations.
 * Every direct child must be of node type Attribute, and their names must equal the OCL operator
 * lookup's format-processing list; the comparison is of sets, so order and duplicates are ignored.
 */
package com.dradaza.util;

import static org.junit.Assert.assertEquals;

import com.dradaza.init.CcConstants;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The tree of rule operators that Operations.xco on the class path gives.
 */
public class CcOperationsTreeXmlTest {

	@Test
	public void holdsEveryOperatorOfTheLookupUnderTheRoot() throws Exception {
		CcMTNode lRoot = new CcOperationsTreeXml().get(CcConstants.OPERATIONS_TREE_FILEPATH);
		assertEquals("Operations", ((CcTreeNode) lRoot.getUserObject()).getIstrName());

		Set lNames = new HashSet();
		for (int li = 0; li < lRoot.getChildCount(); li++) {
			CcTreeNode lCcTreeNode = (CcTreeNode) ((CcMTNode) lRoot.getChildAt(li)).getUserObject();
			assertEquals("Attribute", lCcTreeNode.getIstrNodeType());
			lNames.add(lCcTreeNode.getIstrName());
		}
		assertEquals(new HashSet(CcOclOperatorLookup.getOclOperatorListForFormatProcessing()), lNames);
	}
}
