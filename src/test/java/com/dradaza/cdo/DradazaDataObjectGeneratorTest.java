/*
 * Generates the data-object classes, the key class and the JDO files for the Customer and Order
 * vocabulary once, then checks the output from outside. generate() loads the vocabulary into a
 * temporary folder and opens it as the static schema. It then gives Customer an identity,
 * generates the models, saves the archive and opens a class loader on that archive so tests can
 * load the generated classes by name. Every test reads the shared archive path and loader, and
 * tests that need other output write to fresh temporary folders. close() releases the loader, and
 * child() looks up JDOM elements by their name attribute or fails the test.
 */
package com.dradaza.cdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dradaza.javametadata.JavaMetaDataLookup;
import com.dradaza.reactor.RulesetFixture;
import com.dradaza.util.CcFromSchemaToInternalJdo;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcTreeNode;

import java.io.File;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Date;
import java.util.HashSet;
import java.util.Properties;
import java.util.jar.JarFile;

import javax.jdo.spi.PersistenceCapable;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Generates the data objects of the vocabulary imported from vocab/TradeModel.xml (Customer 1 -
 * 0..* Order) with the default out-of-process Ant and JDO enhancement, once for all tests.
 * Customer is given the identity customerId, so it also gets a key class.
 */
public class DradazaDataObjectGeneratorTest {

	@ClassRule
	public static TemporaryFolder cTmp = new TemporaryFolder();

	/**
	 * The archive that generation writes into; tests open it as a JarFile and cLoader uses it as
	 * its class path.
	 */
	private static String cstrCvj;
	/**
	 * With the test class's loader as parent, parent-first delegation gives the generated classes
	 * the same DradazaBaseDataObject and PersistenceCapable this test sees, which is what lets the
	 * casts and isAssignableFrom checks succeed.
	 */
	private static URLClassLoader cLoader;

	@BeforeClass
	public static void generate() throws Exception {
		// The returned path is both where the vocabulary lives and the archive later opened as a
		// jar.
		cstrCvj = RulesetFixture.loadVocabulary(cTmp.getRoot());
		// The schema must be open before metadata, identity and generation are applied to it.
		CcStaticSchemaTree.openSchema(cstrCvj, false);
		CcStaticSchemaTree.setJavaMetaData(new JavaMetaDataLookup());
		((CcTreeNode) CcStaticSchemaTree.getEntityByName("Customer").getUserObject()).setIstrEntityIdentity("customerId");

		// Customer's identity is set just above, before this call; that is what makes a
		// CustomerCDOCcKey class and application identity in external.jdo, while Order, left
		// untouched, keeps datastore identity.
		CcStaticSchemaTree.genModels(null, true, new Properties());
		// Saved before any test opens the file as a jar or loads classes from it.
		CcStaticSchemaTree._archive.saveArchive();
		// A file path becomes a class path entry only as a URL, hence toURI().toURL().
		cLoader = new URLClassLoader(new URL[] {new File(cstrCvj).toURI().toURL()},
				DradazaDataObjectGeneratorTest.class.getClassLoader());
	}

	@AfterClass
	public static void close() throws Exception {
		// JUnit runs @AfterClass even when @BeforeClass fails, so the loader can still be null
		// here; the guard keeps an NPE from hiding the real failure.
		if (cLoader != null) cLoader.close();
	}

	@Test
	public void vocabularyHoldsEnhancedDataObjectsKeyClassAndJdo() throws Exception {
		try (JarFile lJar = new JarFile(cstrCvj)) {
			// Both data objects, Customer's key class and the two JDO files must be in the
			// archive.
			for (String lstrEntry : new String[] {"corticoncdo/CustomerCDO.class", "corticoncdo/OrderCDO.class",
					"corticoncdo/CustomerCDOCcKey.class", "external.jdo", "internal.jdo"}) {
				// The entry name is the assertion message, so a failure names the missing entry.
				assertNotNull(lstrEntry, lJar.getEntry(lstrEntry));
			}
			// Order keeps datastore identity; without Java metadata no listener is generated
			assertNull(lJar.getEntry("corticoncdo/OrderCDOCcKey.class"));
			assertNull(lJar.getEntry("corticoncdo/CustomerCDOListener.class"));
		}
		// Only enhanced classes implement PersistenceCapable, so these two checks prove the
		// enhancement step ran on both classes.
		assertTrue(PersistenceCapable.class.isAssignableFrom(cLoader.loadClass("corticoncdo.CustomerCDO")));
		assertTrue(PersistenceCapable.class.isAssignableFrom(cLoader.loadClass("corticoncdo.OrderCDO")));
	}

	@Test
	public void dataObjectsCarryTheAttributesAndTheAssociation() throws Exception {
		Class lCustomer = cLoader.loadClass("corticoncdo.CustomerCDO");
		Class lOrder = cLoader.loadClass("corticoncdo.OrderCDO");
		// Attributes surface as getters with an Attr suffix and associations with an Assoc suffix;
		// the many side of Customer 1 - 0..* Order is a HashSet, the one side the entity class
		// itself.
		assertEquals(String.class, lCustomer.getMethod("getNameAttr").getReturnType());
		assertEquals(Long.class, lCustomer.getMethod("getCustomerIdAttr").getReturnType());
		assertEquals(BigDecimal.class, lCustomer.getMethod("getCreditLimitAttr").getReturnType());
		assertEquals(Boolean.class, lCustomer.getMethod("getPreferredAttr").getReturnType());
		assertEquals(Date.class, lOrder.getMethod("getPlacedOnAttr").getReturnType());
		assertEquals(HashSet.class, lCustomer.getMethod("getOrdersAssoc").getReturnType());
		assertEquals(lCustomer, lOrder.getMethod("getCustomerAssoc").getReturnType());

		// newInstance needs a public no-argument constructor on the generated class.
		DradazaBaseDataObject lCustomerCDO = (DradazaBaseDataObject) lCustomer.newInstance();
		DradazaBaseDataObject lOrderCDO = (DradazaBaseDataObject) lOrder.newInstance();
		// setAttributeValue returns true for a known name and, as the next lines show, false
		// rather than an exception for an unknown one.
		assertTrue(lCustomerCDO.setAttributeValue("nameAttr", "Ann"));
		assertEquals("Ann", lCustomerCDO.getAttributeValue("nameAttr"));
		assertFalse(lCustomerCDO.setAttributeValue("noSuchAttr", "x"));

		// setting the "customer" end of the association adds the order to the other end
		assertTrue(lOrderCDO.addAssociation("customerAssoc", lCustomerCDO));
		// getAttributeValue reads association ends too, not only attributes.
		assertSame(lCustomerCDO, lOrderCDO.getAttributeValue("customerAssoc"));
		assertTrue(((HashSet) lCustomer.getMethod("getOrdersAssoc").invoke(lCustomerCDO)).contains(lOrderCDO));
		// Clearing the order's associations must also take it out of the customer's set, which the
		// next line checks.
		lOrderCDO.clearAllAssocs();
		assertTrue(((HashSet) lCustomer.getMethod("getOrdersAssoc").invoke(lCustomerCDO)).isEmpty());
	}

	@Test
	public void settingTheOrdersLinksEveryOrderBackToTheCustomer() throws Exception {
		Class lCustomer = cLoader.loadClass("corticoncdo.CustomerCDO");
		Class lOrder = cLoader.loadClass("corticoncdo.OrderCDO");
		Object lCustomerCDO = lCustomer.newInstance();
		HashSet lsetOrders = new HashSet();
		for (int li = 0; li < 3; li++) lsetOrders.add(lOrder.newInstance());
		// getMethod needs the exact declared parameter type, so the setter is found with
		// HashSet.class and not Set.
		lCustomer.getMethod("setOrdersAssoc", HashSet.class).invoke(lCustomerCDO, lsetOrders);
		for (Object lOrderCDO : lsetOrders) {
			// Each of the three orders must point back to the same customer instance after one set
			// on the customer side.
			assertSame(lCustomerCDO, lOrder.getMethod("getCustomerAssoc").invoke(lOrderCDO));
		}
	}

	@Test
	public void jdoAndKeyClassFollowTheIdentity() throws Exception {
		Document lDoc;
		try (JarFile lJar = new JarFile(cstrCvj)) {
			// The Document is built fully in memory, so it stays usable after the jar is closed.
			lDoc = new SAXBuilder().build(lJar.getInputStream(lJar.getEntry("external.jdo")));
		}
		Element lPackage = lDoc.getRootElement().getChild("package");
		assertEquals("corticoncdo", lPackage.getAttributeValue("name"));
		Element lCustomer = child(lPackage, "class", "CustomerCDO");
		// Application identity goes with an objectid-class naming the generated key class.
		assertEquals("application", lCustomer.getAttributeValue("identity-type"));
		assertEquals("corticoncdo.CustomerCDOCcKey", lCustomer.getAttributeValue("objectid-class"));
		assertEquals("true", child(lCustomer, "field", "customerIdAttr").getAttributeValue("primary-key"));
		// A non-key field has no primary-key attribute at all, so the value is null rather than
		// "false".
		assertNull(child(lCustomer, "field", "nameAttr").getAttributeValue("primary-key"));
		Element lOrders = child(lCustomer, "field", "ordersAssoc");
		// mapped-by ties Customer's order set to Order's customerAssoc field, which makes the
		// association one bidirectional relation.
		assertEquals("customerAssoc", lOrders.getAttributeValue("mapped-by"));
		assertEquals("corticoncdo.OrderCDO", lOrders.getChild("collection").getAttributeValue("element-type"));
		assertEquals("datastore", child(lPackage, "class", "OrderCDO").getAttributeValue("identity-type"));

		// JPOX turns an object id into text and back with toString and the String constructor
		Class lKey = cLoader.loadClass("corticoncdo.CustomerCDOCcKey");
		// The String constructor parses "42" into the public Long field customerIdAttr.
		Object lId = lKey.getConstructor(String.class).newInstance("42");
		assertEquals(Long.valueOf(42), lKey.getField("customerIdAttr").get(lId));
		// The round trip works only if the key's equals compares field values, since it produces a
		// new instance.
		assertEquals(lId, lKey.getConstructor(String.class).newInstance(lId.toString()));
	}

	@Test
	public void keyWithAnUnsetFieldGoesToTextAndBack() throws Exception {
		// the unset field prints as null and is read back as null
		Class lKey = cLoader.loadClass("corticoncdo.CustomerCDOCcKey");
		// The no-argument constructor leaves customerIdAttr null; that key is printed and parsed
		// back.
		Object lBack = lKey.getConstructor(String.class).newInstance(lKey.newInstance().toString());
		assertNull(lKey.getField("customerIdAttr").get(lBack));
	}

	@Test
	public void keyWithDateFieldsGoesToTextAndBack() throws Exception {
		// "Date" comes from the data object generator, java.util.Date from the schema's DateTime
		java.util.Vector lvect = new java.util.Vector();
		// generateAKeyClass takes pairs of type name and field name; both spellings of a date type
		// are given so both paths are covered.
		lvect.add(new String[] {"Date", "placedOnAttr"});
		lvect.add(new String[] {"java.util.Date", "shippedOnAttr"});
		File lDir = cTmp.newFolder();
		File lSource = new File(lDir, "StampedCcKey.java");
		// The generated source is for class prefix plus "CcKey" in the given package, hence the
		// file name StampedCcKey.java and the class keytest.StampedCcKey loaded below.
		java.nio.file.Files.write(lSource.toPath(), new com.dradaza.util.CcGenerateKeyClass()
				.generateAKeyClass(lvect, "keytest", "Stamped").getBytes("UTF-8"));
		// The system compiler returns 0 on success and is null on a runtime without a compiler; -d
		// places the class under keytest/ inside lDir.
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", lDir.getPath(), lSource.getPath()));
		try (URLClassLoader lLoader = new URLClassLoader(new URL[] {lDir.toURI().toURL()})) {
			Class lKey = lLoader.loadClass("keytest.StampedCcKey");
			Object lId = lKey.newInstance();
			// A Timestamp fits a Date field since it is a Date subclass, and the key parsed back
			// must still equal the original.
			lKey.getField("placedOnAttr").set(lId, new java.sql.Timestamp(1700000000123L));
			lKey.getField("shippedOnAttr").set(lId, new Date(1700000100456L));
			assertEquals(lId, lKey.getConstructor(String.class).newInstance(lId.toString()));
			// With one date cleared, the text form must carry a null for that field and read it
			// back as null.
			lKey.getField("placedOnAttr").set(lId, null);
			assertNull(lKey.getField("placedOnAttr").get(lKey.getConstructor(String.class).newInstance(lId.toString())));
		}
	}

	@Test
	public void internalJdoDescribesTheDataObjects() throws Exception {
		// newFolder with a name fails if the folder exists; it is created only once under the
		// class-wide root.
		File lDir = cTmp.newFolder("internal");
		// generateJdo works from the schema opened in generate(), writes into lDir and returns the
		// Document.
		Document lDoc = CcFromSchemaToInternalJdo.generateJdo(lDir.getPath());
		assertEquals("jdo", lDoc.getRootElement().getName());
		Element lPackage = lDoc.getRootElement().getChild("package");
		assertEquals("corticoncdo", lPackage.getAttributeValue("name"));
		// it names the generated classes
		Element lCustomer = child(lPackage, "class", "CustomerCDO");
		assertEquals("corticoncdo.CustomerCDOCcKey", lCustomer.getAttributeValue("objectid-class"));
		assertEquals("corticoncdo.OrderCDO", child(lCustomer, "field", "ordersAssoc").getChild("collection").getAttributeValue("element-type"));
		// child throws when OrderCDO is missing, so the call alone is the assertion.
		child(lPackage, "class", "OrderCDO");
	}

	/**
	 * Returns the first child element of that name whose name attribute matches; equals is called
	 * on the expected value so a child without the attribute is simply skipped.
	 */
	private static Element child(Element aParent, String astrName, String astrNameAttr) {
		for (Object lo : aParent.getChildren(astrName)) {
			if (astrNameAttr.equals(((Element) lo).getAttributeValue("name"))) return (Element) lo;
		}
		// An AssertionError makes a missing element a test failure rather than an error, with the
		// element named.
		throw new AssertionError(astrName + " " + astrNameAttr + " missing");
	}
}
