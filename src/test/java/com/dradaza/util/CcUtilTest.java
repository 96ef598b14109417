/*
 * Calls CcUtil's string checks and replace, JavaBeanUtil's reflective setters, CcFileIO's
 * directory copy, CcTreeNodeToJDom's tree export and CcTokenizer on fixed inputs and compares the
 * results. Only the copy test touches disk, in a per-test temporary folder. The export test builds
 * its node tree through the classNode helper.
 */
package com.dradaza.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The CcUtil checks that callers branch on, and the util helpers beside them.
 */
public class CcUtilTest {

	@Rule
	public TemporaryFolder iTmp = new TemporaryFolder();

	@Test
	public void isValidAcceptsOnlyTextWithCharacters() {
		assertFalse(CcUtil.isValid(null));
		assertFalse(CcUtil.isValid(""));
		assertTrue(CcUtil.isValid("a"));
		// A single blank counts as valid; only null and empty text are refused.
		assertTrue(CcUtil.isValid(" "));
	}

	@Test
	public void isIntegerAcceptsSignedIntsOnly() {
		assertTrue(CcUtil.isInteger("42"));
		assertTrue(CcUtil.isInteger("-7"));
		assertFalse(CcUtil.isInteger("1.0"));
		// 3000000000 is above Integer.MAX_VALUE (2147483647), so a digit string that overflows an
		// int is refused.
		assertFalse(CcUtil.isInteger("3000000000"));
		assertFalse(CcUtil.isInteger("12a"));
		assertFalse(CcUtil.isInteger(""));
		assertFalse(CcUtil.isInteger(null));
	}

	@Test
	public void isValidNameAcceptsJavaIdentifiersThatAreNoKeywords() {
		assertTrue(CcUtil.isValidName("amountAttr"));
		assertTrue(CcUtil.isValidName("_x1"));
		assertFalse(CcUtil.isValidName(null));
		assertFalse(CcUtil.isValidName(""));
		assertFalse(CcUtil.isValidName("1st"));
		assertFalse(CcUtil.isValidName("a-b"));
		assertFalse(CcUtil.isValidName("my role"));
		// class is a Java keyword, so it is refused although it has the form of an identifier.
		assertFalse(CcUtil.isValidName("class"));
	}

	@Test
	public void replaceStringReplacesEveryOccurrence() {
		assertEquals("a b c", CcUtil.replaceString("a%20b%20c", "%20", " "));
		assertEquals("line1\nline2", CcUtil.replaceString("line1|line2", "|", "\n"));
		assertEquals("corticonrules_db.X", CcUtil.replaceString("corticonrules_db/X", "/", "."));
		assertEquals("abc", CcUtil.replaceString("abc", "x", "y"));
		// An empty search string leaves the text unchanged rather than inserting the replacement
		// between characters.
		assertEquals("abc", CcUtil.replaceString("abc", "", "y"));
		assertNull(CcUtil.replaceString(null, "a", "b"));
	}

	@Test
	public void beanSetterTakingAPrimitiveOrAnInterfaceIsFound() {
		java.util.Date lDate = new java.util.Date();
		// Date's setTime takes a primitive long, so the setter must be found for a Long value.
		// addAssoc must find the add method whose parameter is the listener interface, not the
		// lambda's class.
		assertTrue(JavaBeanUtil.setAttr(lDate, "time", Long.valueOf(5)));
		assertEquals(5, lDate.getTime());
		java.beans.PropertyChangeSupport lSupport = new java.beans.PropertyChangeSupport(this);
		assertTrue(JavaBeanUtil.addAssoc(lSupport, "propertyChangeListener", (java.beans.PropertyChangeListener) e -> { }));
		assertEquals(1, lSupport.getPropertyChangeListeners().length);
	}

	@Test
	public void copyDirectoryCopiesItsSubdirectories() throws Exception {
		File lSource = iTmp.newFolder("source");
		Files.write(new File(lSource, "a.txt").toPath(), "A".getBytes("UTF-8"));
		new File(lSource, "sub").mkdir();
		// The nested file checks that the copy descends into subdirectories.
		Files.write(new File(lSource, "sub/b.txt").toPath(), "B".getBytes("UTF-8"));
		File lDestination = iTmp.newFolder("destination");
		CcFileIO.copyDirectory(lSource, lDestination);
		assertEquals("A", new String(Files.readAllBytes(new File(lDestination, "a.txt").toPath()), "UTF-8"));
		assertEquals("B", new String(Files.readAllBytes(new File(lDestination, "sub/b.txt").toPath()), "UTF-8"));
	}

	@Test
	public void exportedTesterXpathNamesTheParentElementAsWritten() throws Exception {
		// a top-level class with a role name is written by its class name, a nested class without
		// a role name by its class name with the first char uppercased
		CcMTNode lRoot = classNode(null, null, null, null);
		CcMTNode lOrder = classNode("Order", "Order_1", "myOrder", lRoot);
		CcMTNode lCustomer = classNode("customer", "Customer_1", null, lOrder);
		classNode("Address", "Address_1", "home", lCustomer);
		// The export's root element holds the Order element as its first child, and the nested
		// elements are looked up in the CcTreeNodeToJDom namespace.
		Element lOrderElement = (Element) new CcTreeNodeToJDom().exportTree(lRoot, null).getRootElement().getChildren().get(0);
		Element lCustomerElement = lOrderElement.getChild("Customer", CcTreeNodeToJDom.cCcNamespace);
		assertEquals("Order", lOrderElement.getName());
		// Each xpath starts with // at the parent element and selects each step by id. Customer
		// has no role name, so its step is customer with the c uppercased.
		assertEquals("//Order[@id='Order_1']/Customer[@id='Customer_1']", lCustomerElement.getAttributeValue("xpath"));
		assertEquals("//Customer[@id='Customer_1']/home[@id='Address_1']",
				lCustomerElement.getChild("home", CcTreeNodeToJDom.cCcNamespace).getAttributeValue("xpath"));
	}

	private static CcMTNode classNode(String astrName, String astrId, String astrRoleName, CcMTNode aParent) {
		// A node with no parent becomes the root, with no node type and the name ws. Every other
		// node is of type Class, named and typed by astrName, and appended to its parent's
		// children in call order.
		CcTreeNode lCcTreeNode = new CcTreeNode(aParent == null ? null : "Class", astrId, aParent == null ? "ws" : astrName);
		lCcTreeNode.setIstrType(astrName);
		lCcTreeNode.setIstrRoleName(astrRoleName);
		CcMTNode lCcMTNode = new CcMTNode();
		lCcMTNode.setUserObject(lCcTreeNode);
		if (aParent != null) aParent.add(lCcMTNode);
		return lCcMTNode;
	}

	@Test
	public void tokenizerTreatsTheTokenAfterANumberLikeAnyOther() {
		// 2<=10&y: the & between 10 and y gives no token, and y right after the number is still
		// read as a token of its own.
		assertArrayEquals(new String[] {"2", "<=", "10", "y"}, CcTokenizer.getTokens("2<=10&y", false));
		// In [1..5] the two dots after 1 form one token, and each bracket is a token of its own.
		assertArrayEquals(new String[] {"[", "1", "..", "5", "]"}, CcTokenizer.getTokens("[1..5]", false));
		// also after an exponent
		assertArrayEquals(new String[] {"1.5e", "+", "3"}, CcTokenizer.getTokens("1.5e+3", false));
	}
}
