/*
 * Checks that vocabulary edits and the vocabulary XML export both round-trip. setUp loads the
 * vocabulary fixture into a fresh temporary folder and keeps the returned path. Each test then
 * opens that file through the static CcStaticSchemaTree before querying it. One test edits by id,
 * saves, reopens and checks the reloaded entities and types. The other exports the open state with
 * CcVocabXml and rebuilds a new CcVocabState from the first document.
 */
package com.dradaza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradaza.reactor.RulesetFixture;

import org.jdom.Document;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opening a vocabulary, changing it, saving it and reading it back, and the vocabulary XML (.cvo)
 * it is saved as.
 */
public class VocabEditSaveTest {

	@Rule
	public TemporaryFolder iTmp = new TemporaryFolder();

	private String istrCvj;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own copy, since the first test saves over the file it opened.
		istrCvj = RulesetFixture.loadVocabulary(iTmp.getRoot());
	}

	@Test
	public void changesSurviveSaveAndReopen() throws Exception {
		CcStaticSchemaTree.openSchema(istrCvj, false);
		CcStaticSchemaTree.addNewEntity("cc100", "trader");
		CcStaticSchemaTree.addNewAttribute("cc100", "cc101", "desk", "Attribute");
		// Edits address entities and attributes by ids; the checks below show that S.2/S.22 is
		// Order.quantity and S.1 is Customer.
		CcStaticSchemaTree.setAttributeParameter("S.2", "S.22", "Data Type", "Decimal");
		CcStaticSchemaTree.renameAnAttribute("S.1", "name", "fullName");
		CcStaticSchemaTree.save(istrCvj);

		CcStaticSchemaTree.openSchema(istrCvj, false);
		// Three entities: the fixture's two plus the added trader, which reads back as Trader.
		assertEquals(3, CcStaticSchemaTree._hashEntity.size());
		assertEquals("String", CcStaticSchemaTree.getAttributeDataType("Trader", "desk"));
		assertEquals("Decimal", CcStaticSchemaTree.getAttributeDataType("Order", "quantity"));
		assertEquals("String", CcStaticSchemaTree.getAttributeDataType("Customer", "fullName"));
		// The rename replaces the old attribute name rather than adding a second one.
		assertNull(CcStaticSchemaTree.getAttributeDataType("Customer", "name"));
		// The association is kept.
		assertEquals("*", CcStaticSchemaTree.getRoleMultiplicity("Customer", "orders"));
	}

	@Test
	public void theVocabularyXmlReadsBackIntoTheSameVocabulary() throws Exception {
		CcStaticSchemaTree.openSchema(istrCvj, false);
		Document[] lDocs = CcVocabXml.export((CcVocabState) CcStaticSchemaTree.getVocabState());
		assertEquals("Trade", lDocs[0].getRootElement().getAttributeValue("name"));
		// The fixture's two entities are written as Class children of the root.
		assertEquals(2, lDocs[0].getRootElement().getChildren("Class").size());

		CcVocabState lState = new CcVocabState();
		lState.buildTree(CcVocabXml.importDocument(lDocs[0]), false, null);
		assertTrue(lState.getEntityNames().contains("Customer"));
		assertTrue(lState.getEntityNames().contains("Order"));
		assertEquals(4, lState.getAttributeNamesForEntity("Customer").size());
		assertTrue(lState.getRoleNamesForEntity("Customer").contains("orders"));
		// Associations hang off the entity's CcTreeNode user object; end 1 of Customer's first
		// association holds the id G.10.
		CcAssociation lAssoc = (CcAssociation) ((CcTreeNode) lState.getEntityByName("Customer").getUserObject()).ivectAssociations.get(0);
		assertEquals("G.10", lAssoc.iArrCcAssociationEnd[1].getIstrCcAssociationId());
		assertEquals("DateTime", lState.getDataType("Order", "placedOn"));
	}
}
