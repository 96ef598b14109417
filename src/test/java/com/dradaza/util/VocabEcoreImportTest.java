/*
 * Works on copies of the shipped model vocab/TradeModel.ecore, changed in memory.
 * CcEcorePreImportValidate checks a model and reports errors as text. CcAddGuidsToEcoreDoc gives
 * the classes and features xmi:ids and rewrites references to point at them.
 * RulesetFixture.importVocabulary then writes a .cvj. The import works through
 * CcStaticSchemaTree's static state, so the tests read the opened vocabulary and a refused
 * import's messages from its static members.
 */
package com.dradaza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradaza.reactor.RulesetFixture;

import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Ecore models: checking a model before import, giving it xmi:ids, and importing it into a
 * vocabulary.
 */
public class VocabEcoreImportTest {

	/**
	 * The XMI namespace that holds the xmi:id attributes which the guid step adds.
	 */
	private static final Namespace cNamespaceXmi = Namespace.getNamespace("xmi", "http://www.omg.org/XMI");

	@Rule
	public TemporaryFolder iTmp = new TemporaryFolder();

	@Test
	public void aWellFormedModelPassesTheCheckAndAnAttributeWithoutNameStopsTheImport() throws Exception {
		// The unchanged model passes the check, which is shown by an empty result.
		assertEquals("", new CcEcorePreImportValidate().preImportValidate(CcXmlIO.read(RulesetFixture.resource("/vocab/TradeModel.ecore"))));
		// An annotation beside the literals of an enum is no literal without a name.
		Document lDoc = CcXmlIO.read(RulesetFixture.resource("/vocab/TradeModel.ecore"));
		Element lElemEnum = new Element("eClassifiers").setAttribute("name", "Status");
		// The xsi:type marks the added element as an enum, so the check treats its children as
		// literals.
		lElemEnum.setAttribute("type", "ecore:EEnum", Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance"));
		lElemEnum.addContent(new Element("eAnnotations").setAttribute("source", "doc"));
		lElemEnum.addContent(new Element("eLiterals").setAttribute("name", "open"));
		lDoc.getRootElement().addContent(lElemEnum);
		assertEquals("", new CcEcorePreImportValidate().preImportValidate(lDoc));

		String lstrBadName = RulesetFixture.resource("/vocab/BadName.ecore");
		StringBuffer lSB = new StringBuffer();
		// The boolean form returns false and writes its messages into the buffer; they must start
		// with ERROR and mention a1.
		assertFalse(new CcEcorePreImportValidate().preImportValidateReturnBoolean(CcXmlIO.read(lstrBadName), lSB));
		assertTrue(lSB.toString(), lSB.toString().startsWith("ERROR"));
		assertTrue(lSB.toString(), lSB.toString().indexOf("a1") > 0);

		// The import runs the same check, and gives up with the messages kept for the caller.
		String lstrCvj = RulesetFixture.importVocabulary(iTmp.getRoot(), lstrBadName, "Bad.cvj");
		// A null return, with no .cvj path, is how the refusal shows to the caller.
		assertNull(lstrCvj);
		// The static error text must equal the buffer from the separate check, so the import runs
		// the same validation.
		assertEquals(lSB.toString(), CcStaticSchemaTree.cstrXmiImportErrorsLogged);
	}

	@Test
	public void guidsLinkTheReferencesSoTheModelImportsWithItsAssociation() throws Exception {
		Document lDoc = CcXmlIO.read(RulesetFixture.resource("/vocab/TradeModel.ecore"));
		// parseDoc changes the document in place, so the elements read below are the ones it
		// rewrote.
		new CcAddGuidsToEcoreDoc().parseDoc(lDoc);

		String lstrOrderId = null;
		Element lElemOrdersRef = null;
		Element lElemCustomerRef = null;
		for (Iterator lit = lDoc.getRootElement().getChildren("eClassifiers").iterator(); lit.hasNext();) {
			Element lElemClass = (Element) lit.next();
			assertTrue(lElemClass.getAttributeValue("id", cNamespaceXmi) != null);
			if (lElemClass.getAttributeValue("name").equals("Order")) {
				lstrOrderId = lElemClass.getAttributeValue("id", cNamespaceXmi);
			}
			for (Iterator lit2 = lElemClass.getChildren("eStructuralFeatures").iterator(); lit2.hasNext();) {
				Element lElemFeature = (Element) lit2.next();
				if ("orders".equals(lElemFeature.getAttributeValue("name"))) lElemOrdersRef = lElemFeature;
				if ("customer".equals(lElemFeature.getAttributeValue("name"))) lElemCustomerRef = lElemFeature;
			}
		}
		// Customer.orders now has Order's xmi:id as its eType and the id of Order.customer as its
		// eOpposite, so the pair is linked through ids.
		assertEquals("#" + lstrOrderId, lElemOrdersRef.getAttributeValue("eType"));
		assertEquals("#" + lElemCustomerRef.getAttributeValue("id", cNamespaceXmi), lElemOrdersRef.getAttributeValue("eOpposite"));

		String lstrEcore = iTmp.getRoot().getPath() + "/TradeModel.ecore";
		// The document with its ids is written to the temporary folder, since the import reads
		// from a file path.
		CcXmlIO.overwrite(lstrEcore, lDoc);
		String lstrCvj = RulesetFixture.importVocabulary(iTmp.getRoot(), lstrEcore, "TradeE.cvj");
		// The path comes back as the .cvj in the folder; a null would mean the import refused the
		// model.
		assertEquals(iTmp.getRoot().getPath() + "/TradeE.cvj", lstrCvj);

		CcMTNode lRoot = CcStaticSchemaTree.openSchema(lstrCvj, false);
		assertTrue(((CcTreeNode) lRoot.getUserObject()).ibImportedFromEcoreDoc);
		// Two entities, Customer and Order. The attributes come back as the vocabulary types
		// Integer, Decimal and DateTime, and the association as * on Customer.orders and 1 on
		// Order.customer.
		assertEquals(2, CcStaticSchemaTree._hashEntity.size());
		assertEquals("Integer", CcStaticSchemaTree.getAttributeDataType("Customer", "customerId"));
		assertEquals("Decimal", CcStaticSchemaTree.getAttributeDataType("Order", "amount"));
		assertEquals("DateTime", CcStaticSchemaTree.getAttributeDataType("Order", "placedOn"));
		assertEquals("*", CcStaticSchemaTree.getRoleMultiplicity("Customer", "orders"));
		assertEquals("1", CcStaticSchemaTree.getRoleMultiplicity("Order", "customer"));
	}

	@Test
	public void guidsLeaveAReferenceAloneWhereThereIsNothingToLinkItTo() throws Exception {
		Document lDoc = CcXmlIO.read(RulesetFixture.resource("/vocab/TradeModel.ecore"));
		// Customer is taken before the guid step so its id can be read afterwards from the same
		// element.
		Element lElemCustomer = classNamed(lDoc, "Customer");
		// a one-directional reference has no eOpposite
		Element lElemShipTo = addReference(classNamed(lDoc, "Order"), "shipTo", "#//Customer", null);
		// a class of another model is not in this document
		Element lElemSupplier = addReference(classNamed(lDoc, "Order"), "supplier", "supply.ecore#//Supplier", "supply.ecore#//Supplier/supplied");
		new CcAddGuidsToEcoreDoc().parseDoc(lDoc);

		// The local path #//Customer is replaced with Customer's id even without an opposite, and
		// no eOpposite is added.
		assertEquals("#" + lElemCustomer.getAttributeValue("id", cNamespaceXmi), lElemShipTo.getAttributeValue("eType"));
		assertNull(lElemShipTo.getAttributeValue("eOpposite"));
		// References into supply.ecore keep both values as written, because no class of this
		// document matches them.
		assertEquals("supply.ecore#//Supplier", lElemSupplier.getAttributeValue("eType"));
		assertEquals("supply.ecore#//Supplier/supplied", lElemSupplier.getAttributeValue("eOpposite"));
	}

	@Test
	public void guidsLinkEachOppositeToTheReferenceOfItsOwnClass() throws Exception {
		// Customer.orders - Order.customer, and Customer.invoices - Invoice.customer
		Document lDoc = CcXmlIO.read(RulesetFixture.resource("/vocab/TradeModel.ecore"));
		// Invoice is added with its own customer reference, so two classes now hold a reference
		// named customer that points back at Customer.
		Element lElemInvoice = new Element("eClassifiers").setAttribute("name", "Invoice");
		lElemInvoice.setAttribute("type", "ecore:EClass", Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance"));
		lDoc.getRootElement().addContent(lElemInvoice);
		Element lElemInvoiceCustomer = addReference(lElemInvoice, "customer", "#//Customer", "#//Customer/invoices");
		Element lElemInvoices = addReference(classNamed(lDoc, "Customer"), "invoices", "#//Invoice", "#//Invoice/customer");
		// Each eOpposite must resolve to the feature of the class named in its path: orders to
		// Order.customer and invoices to Invoice.customer, not to whichever customer feature comes
		// first.
		new CcAddGuidsToEcoreDoc().parseDoc(lDoc);

		Element lElemOrders = null;
		Element lElemOrderCustomer = null;
		for (Object lo : classNamed(lDoc, "Customer").getChildren("eStructuralFeatures")) {
			if ("orders".equals(((Element) lo).getAttributeValue("name"))) lElemOrders = (Element) lo;
		}
		for (Object lo : classNamed(lDoc, "Order").getChildren("eStructuralFeatures")) {
			if ("customer".equals(((Element) lo).getAttributeValue("name"))) lElemOrderCustomer = (Element) lo;
		}
		assertEquals("#" + lElemOrderCustomer.getAttributeValue("id", cNamespaceXmi), lElemOrders.getAttributeValue("eOpposite"));
		assertEquals("#" + lElemInvoiceCustomer.getAttributeValue("id", cNamespaceXmi), lElemInvoices.getAttributeValue("eOpposite"));
	}

	/**
	 * Returns the first eClassifiers child of the root that has the given name; a missing class
	 * fails the test with an AssertionError.
	 */
	private static Element classNamed(Document aDoc, String astrName) {
		for (Iterator lit = aDoc.getRootElement().getChildren("eClassifiers").iterator(); lit.hasNext();) {
			Element lElemClass = (Element) lit.next();
			if (astrName.equals(lElemClass.getAttributeValue("name"))) return lElemClass;
		}
		throw new AssertionError(astrName + " missing");
	}

	private static Element addReference(Element aElemClass, String astrName, String astrType, String astrOpposite) {
		// Builds an EReference in the Ecore XMI form: name and eType as attributes, xsi:type
		// ecore:EReference, and eOpposite only when one is given. It is appended to the class and
		// returned so the test can inspect it after parseDoc.
		Element lElemRef = new Element("eStructuralFeatures").setAttribute("name", astrName).setAttribute("eType", astrType);
		lElemRef.setAttribute("type", "ecore:EReference", Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance"));
		if (astrOpposite != null) lElemRef.setAttribute("eOpposite", astrOpposite);
		aElemClass.addContent(lElemRef);
		return lElemRef;
	}
}
