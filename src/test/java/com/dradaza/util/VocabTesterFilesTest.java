/*
 * Tests the tester's file formats and conversions, each against a fresh temporary folder. The main
 * test writes a context document into a ruleset archive and generates a Customer input tree from
 * it. It moves that tree under a CcTestsheet's data root, saves the CcTest to a .ctj and lazily
 * loads it back, checking that the sheet settings and the tree survive. Further tests import XML
 * test data and results XML into CcMTNode trees that wrap CcTreeNode user objects. Others export a
 * tree for the tester and as a plain request, check that converting one document's data sources
 * leaves an earlier document alone, and turn messages into a table.
 */
package com.dradaza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dradaza.reactor.RulesetFixture;
import com.dradaza.reactor.util.CcTranslator;
import com.dradaza.service.io.archive.Archive;

import java.io.StringReader;
import java.util.Arrays;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tester files: a test sheet whose input tree is made from a ruleset's context, saved in a test
 * (.ctj) and read back; and results read from XML.
 */
public class VocabTesterFilesTest {

	@Rule
	public TemporaryFolder iTmp = new TemporaryFolder();

	/**
	 * Every tree node here wraps a CcTreeNode as its user object; the cast throws if one does not.
	 */
	private CcTreeNode node(CcMTNode aNode) {
		return (CcTreeNode) aNode.getUserObject();
	}

	/** Customer with name, creditLimit and two orders (amount, approved), as the context makes it. */
	private void assertCustomerTree(CcMTNode aCustomer) {
		assertEquals("Customer_id_1", node(aCustomer).getIstrId());
		// Children are checked by position, so a change in the generated order fails these asserts
		// even when the content is the same.
		assertEquals(4, aCustomer.getChildCount());
		assertEquals("name", node((CcMTNode) aCustomer.getChildAt(0)).getIstrName());
		assertEquals("Decimal", node((CcMTNode) aCustomer.getChildAt(1)).getIstrType());
		// Index 3 is the second orders entry, hence the id Order_id_2.
		CcMTNode lOrder2 = (CcMTNode) aCustomer.getChildAt(3);
		assertEquals("orders", node(lOrder2).getIstrName());
		assertEquals("Order_id_2", node(lOrder2).getIstrId());
		assertEquals("Boolean", node((CcMTNode) lOrder2.getChildAt(1)).getIstrType());
	}

	@Test
	public void aTestSheetMadeFromARulesetContextIsSavedAndReadBack() throws Exception {
		String lstrDir = iTmp.getRoot().getPath();
		String lstrCvj = RulesetFixture.loadVocabulary(iTmp.getRoot());

		// A ruleset archive with its context.
		Archive lArchive = CcFileIO.getArchive(lstrDir + "/OrderRules.ccj", true);
		// The context entry is written into the archive before the generator is pointed at the
		// archive's path.
		CcXmlIO.overwriteInJar(lArchive, "RULESET_CRML_CONTEXT.ccd", CcXmlIO.read(RulesetFixture.resource("/vocab/OrderRules.ccd")));

		CcTest lTest = new CcTest();
		lTest.setObjectModelName("Trade");
		lTest.setObjectModelUri(lstrCvj);
		lTest.init();

		CcTestsheet lSheet = new CcTestsheet("Scenario1");
		lSheet.setPriority(1);
		lSheet.setDradazaUri(lstrDir + "/OrderRules.ccj");
		// The generated root holds the entities; its first child is the Customer built from the
		// context.
		CcMTNode lGenerated = new CcGenerateDataTreeFromCcd().generateTestTreeFromCcd(lstrDir + "/OrderRules.ccj", "Customer", lSheet);
		assertCustomerTree((CcMTNode) lGenerated.getChildAt(0));

		// The generated entities go under the sheet's input root.
		CcMTNode lData = lSheet.getCcMTNodeTestsheetData();
		while (lGenerated.getChildCount() > 0) lData.add((CcMTNode) lGenerated.getChildAt(0));
		// The move loop above always takes index 0 and relies on add removing each node from
		// lGenerated; otherwise it would never end.
		lTest.addTestSheetToTester(lSheet);
		// The test's name comes from the file name: OrderTest.ctj reads back as OrderTest.
		lTest.saveTest(lstrDir + "/OrderTest.ctj");

		CcTest lBack = new CcTest();
		// Reloading needs the vocabulary path as well as the test file.
		lBack.lazyLoadTest(lstrDir + "/OrderTest.ctj", lstrCvj);
		assertEquals("OrderTest", lBack.getName());
		assertEquals(Arrays.asList(new String[] { "Scenario1" }), lBack.getAllTestSheetNames());
		CcTestsheet lSheetBack = lBack.getTestSheet("Scenario1");
		assertEquals(1, lSheetBack.getPriority());
		assertEquals(lstrDir + "/OrderRules.ccj", lSheetBack.getDradazaUri());
		CcMTNode lDataBack = lSheetBack.getCcMTNodeTestsheetData();
		// After the round trip the data root is named after the object model, Trade.
		assertEquals("Trade", node(lDataBack).getIstrName());
		assertCustomerTree((CcMTNode) lDataBack.getChildAt(0));

		CcTesterKeyUtil lKeyUtil = new CcTesterKeyUtil();
		// Tester keys take the form Type_id_N: Customer_id_1 splits into Customer and 1.
		assertEquals("Customer", lKeyUtil.getEntityTypeFromTesterKey(node((CcMTNode) lDataBack.getChildAt(0)).getIstrId()));
		assertEquals("1", lKeyUtil.getEntityIdNumberFromTesterKey(node((CcMTNode) lDataBack.getChildAt(0)).getIstrId()));
	}

	@Test
	public void xmlTestDataMarkedNilGivesNoValue() throws Exception {
		String lstrCvj = RulesetFixture.loadVocabulary(iTmp.getRoot());
		// The xsi prefix is declared on the root so that the nil attribute parses.
		Element lRoot = new SAXBuilder().build(new StringReader("<Trade xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<Customer id=\"Customer_id_1\"><name xsi:nil=\"true\"/><creditLimit>10</creditLimit></Customer></Trade>")).getRootElement();
		CcMTNode lCustomer = (CcMTNode) new CcXmlTestDataImport().importTree(lRoot, lstrCvj).getChildAt(0);
		assertEquals("name", node((CcMTNode) lCustomer.getChildAt(0)).getIstrName());
		// A nil element still yields its attribute node, but with a null value.
		assertNull(node((CcMTNode) lCustomer.getChildAt(0)).getIstrValue());
		assertEquals("10", node((CcMTNode) lCustomer.getChildAt(1)).getIstrValue());
	}

	@Test
	public void resultsXmlBecomesATreeWithValuesAndAssociations() throws Exception {
		// The results document is converted without any vocabulary path.
		CcMTNode lRoot = CcResultsTreeXml.importTree(CcXmlIO.read(RulesetFixture.resource("/vocab/OrderResults.xml")));
		assertEquals("Results", node(lRoot).getIstrName());
		assertEquals(2, lRoot.getChildCount());

		CcMTNode lCustomer = (CcMTNode) lRoot.getChildAt(0);
		assertEquals("Customer_id_1", node(lCustomer).getIstrId());
		assertEquals("Class", node(lCustomer).getIstrNodeType());
		assertEquals("Ann Lee", node((CcMTNode) lCustomer.getChildAt(0)).getIstrValue());
		assertNotNull(node(lCustomer).ivectAssociations);
		CcAssociation lAssoc = (CcAssociation) node(lCustomer).ivectAssociations.get(0);
		// The association is stored on the Customer node; end 0 points at the order by its tester
		// id and names the role.
		assertEquals("Order_id_1", lAssoc.iArrCcAssociationEnd[0].istrTypeId);
		assertEquals("orders", lAssoc.iArrCcAssociationEnd[0].istrName);

		CcMTNode lOrder = (CcMTNode) lRoot.getChildAt(1);
		// Values stay as text, so 250.00 keeps its trailing zeros.
		assertEquals("250.00", node((CcMTNode) lOrder.getChildAt(0)).getIstrValue());
	}

	/**
	 * Builds a tree node by hand, with no vocabulary lookup; callers pass a null node type for the
	 * root.
	 */
	private CcMTNode treeNode(String astrName, String astrNodeType, String astrType, String astrValue) {
		CcTreeNode lNode = new CcTreeNode();
		lNode.setIstrName(astrName);
		lNode.setIstrNodeType(astrNodeType);
		lNode.setIstrType(astrType);
		lNode.setIstrValue(astrValue);
		CcMTNode lMTNode = new CcMTNode();
		lMTNode.setUserObject(lNode);
		return lMTNode;
	}

	@Test
	public void aRequestExportedAfterATesterExportCarriesNoTesterAttributes() throws Exception {
		String lstrCvj = RulesetFixture.loadVocabulary(iTmp.getRoot());
		CcMTNode lRoot = treeNode("Trade", null, "Trade", null);
		CcMTNode lOrder = treeNode("Order", "Class", "Order", null);
		lOrder.add(treeNode("quantity", "Attribute", "Integer", "3"));
		lRoot.add(lOrder);

		CcTestSheetDataToXmlTestData lExport = new CcTestSheetDataToXmlTestData();
		// The tester export marks WorkDocuments and each entity with tester-only attributes.
		Element lForTester = lExport.exportTreeForTester(lRoot, lstrCvj).getRootElement().getChild("WorkDocuments");
		assertEquals("true", lForTester.getAttributeValue("invokedByTester"));
		assertEquals("Order", lForTester.getChild("Order").getAttributeValue("TesterName"));

		// The plain export runs on the same exporter after the tester export and must not carry
		// those attributes over.
		Element lRequest = lExport.exportTree(lRoot, lstrCvj).getRootElement().getChild("WorkDocuments");
		assertEquals("3", lRequest.getChild("Order").getChildText("quantity"));
		assertNull(lRequest.getChild("Order").getAttributeValue("TesterName"));
		assertNull(lRequest.getChild("Order").getChild("quantity").getAttributeValue("Type"));
	}

	@Test
	public void convertingASecondDocumentLeavesTheHrefsOfTheFirstAsTheyWere() throws Exception {
		String lstrXml = "<Trade><Customer id=\"Customer_id_1\"%s/><Order><customer href=\"#Customer_id_1\"/></Order></Trade>";
		// The first Customer has a data source; after conversion, the href that refers to that
		// Customer carries the same value.
		Element lFirst = new SAXBuilder().build(new StringReader(String.format(lstrXml, " attributedatasource=\"Database\""))).getRootElement();
		CcGUIUtil.convertAllNullDataSourceValue(lFirst, "Default");
		Element lFirstHref = lFirst.getChild("Order").getChild("customer");
		assertEquals("Database", lFirstHref.getAttributeValue("attributedatasource"));

		Element lSecond = new SAXBuilder().build(new StringReader(String.format(lstrXml, ""))).getRootElement();
		// A second document without a data source gets the default, while the first document's
		// href still holds Database.
		CcGUIUtil.convertAllNullDataSourceValue(lSecond, "Default");
		assertEquals("Default", lSecond.getChild("Customer").getAttributeValue("attributedatasource"));
		assertEquals("Database", lFirstHref.getAttributeValue("attributedatasource"));
	}

	@Test
	public void messagesBecomeATableAlsoWhereTheEntityHasNoId() throws Exception {
		Element lMessages = new Element("Messages");
		// One href carries an id and the other only a type name.
		String[] larrHrefs = {"#Order_id_1", "#Order"};
		for (int li = 0; li < larrHrefs.length; li++) {
			Element lMessage = new Element("Message").setAttribute("postOrder", String.valueOf(li));
			lMessage.addContent(new Element("severity").setText("Info"));
			lMessage.addContent(new Element("text").setText("Checked"));
			lMessage.addContent(new Element("entityReference").setAttribute("href", larrHrefs[li]));
			lMessages.addContent(lMessage);
		}
		CcTableModel lTable = new CcTranslator().jdomToTable(new Document(lMessages));
		// Column 2 shows the reference with a leading space; an _id_1 suffix becomes [1] after the
		// type, and an href without an id stays as written.
		assertEquals(" #Order[1]", lTable.getValueAt(0, 2));
		assertEquals(" #Order", lTable.getValueAt(1, 2));
	}
}
