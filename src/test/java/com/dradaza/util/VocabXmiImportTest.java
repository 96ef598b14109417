/*
 * Imports UML models from XMI resources into a vocabulary in a temporary folder through
 * RulesetFixture.importVocabulary, then opens the result through the static CcStaticSchemaTree.
 * The tests check the loaded entities, data types and role multiplicities. One checks that a
 * second import into the same vocabulary keeps a table mapping saved after the first. Two check
 * that an unsupported XMI version and a file with no model each raise their own exception.
 */
package com.dradaza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.dradaza.designer.DesignerInternalFrameSchema;
import com.dradaza.reactor.RulesetFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Importing a UML model from XMI 1.1 into a vocabulary (.cvj) and loading it, and the import's
 * refusals.
 */
public class VocabXmiImportTest {

	@Rule
	public TemporaryFolder iTmp = new TemporaryFolder();

	private String importXmi(String astrName) throws Exception {
		// Every import writes Trade.cvj in the temporary root and returns its path.
		return RulesetFixture.importVocabulary(iTmp.getRoot(), RulesetFixture.resource("/vocab/" + astrName), "Trade.cvj");
	}

	@Test
	public void importsClassesAttributesAndAssociationIntoAVocabularyThatLoads() throws Exception {
		// The error log is static, so it is cleared first so that text from an earlier import
		// cannot show up here.
		CcStaticSchemaTree.cstrXmiImportErrorsLogged = "";
		String lstrCvj = importXmi("TradeModel.xml");
		assertEquals(iTmp.getRoot().getPath() + "/Trade.cvj", lstrCvj);
		assertEquals("", CcStaticSchemaTree.cstrXmiImportErrorsLogged);

		CcMTNode lRoot = CcStaticSchemaTree.openSchema(lstrCvj, false);
		assertEquals("Trade", ((CcTreeNode) lRoot.getUserObject()).getIstrName());
		assertEquals(2, CcStaticSchemaTree._hashEntity.size());
		assertNotNull(CcStaticSchemaTree.getEntityByName("Customer"));
		assertNotNull(CcStaticSchemaTree.getEntityByName("Order"));

		assertEquals("String", CcStaticSchemaTree.getAttributeDataType("Customer", "name"));
		assertEquals("Integer", CcStaticSchemaTree.getAttributeDataType("Customer", "customerId"));
		assertEquals("Decimal", CcStaticSchemaTree.getAttributeDataType("Customer", "creditLimit"));
		assertEquals("Boolean", CcStaticSchemaTree.getAttributeDataType("Customer", "preferred"));
		assertEquals("DateTime", CcStaticSchemaTree.getAttributeDataType("Order", "placedOn"));

		// Customer 1 - * Order: the role on each side carries the multiplicity of its far end.
		assertEquals("*", CcStaticSchemaTree.getRoleMultiplicity("Customer", "orders"));
		assertEquals("1", CcStaticSchemaTree.getRoleMultiplicity("Order", "customer"));
	}

	@Test
	public void aReImportKeepsTheMappingsSavedInTheVocabulary() throws Exception {
		String lstrCvj = importXmi("TradeModel.xml");
		CcStaticSchemaTree.openSchema(lstrCvj, false);
		// S.1 is the Customer entity, as the check below shows; the table name is saved before the
		// reimport.
		CcStaticSchemaTree.setEntityParameter("S.1", "JDOEntityClassTable", "CUSTOMERS");
		CcStaticSchemaTree.save(lstrCvj);

		// Into the same vocabulary, without overwriting: its extended attributes (.cve) are reused.
		CcStaticSchemaTree.importXmi(RulesetFixture.resource("/vocab/TradeModel.xml"), false, lstrCvj, false, new DesignerInternalFrameSchema(), false);
		// The file is reopened so that the static tree reflects the reimported vocabulary.
		CcStaticSchemaTree.openSchema(lstrCvj, false);
		assertEquals("CUSTOMERS", CcStaticSchemaTree.getTableNameForEntity("Customer"));
	}

	@Test
	public void refusesAnXmiVersionOtherThan11() throws Exception {
		try {
			importXmi("UnknownVersion.xml");
			// Reaching this line means the import returned normally instead of throwing.
			fail("XMI 1.2 was imported");
		} catch (CcUtilXmiUnsupportedVersionException e) {
			// expected
		}
	}

	@Test
	public void refusesADocumentWithoutAModel() throws Exception {
		try {
			importXmi("NoModel.xml");
			fail("a document without UML:Model was imported");
		} catch (CcUtilXmiImportNoModelElementlFoundException e) {
			// expected
		}
	}
}
