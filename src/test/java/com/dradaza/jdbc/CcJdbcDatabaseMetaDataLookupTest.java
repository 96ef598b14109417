/*
 * Creates its own schema from db/tables.sql once for the class and drops it afterwards. It reads
 * that schema's metadata over JDBC through CcJdbcDatabaseMetaDataLookup and checks the table and
 * column details and the keys. It then writes the metadata as XML and reads it into a second
 * lookup. The other test checks that a load with a wrong password clears an earlier successful
 * load.
 */
package com.dradaza.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reading a database's tables, columns and keys over JDBC, writing them as XML and reading that
 * back, on the test database of DatabaseFixture.
 */
public class CcJdbcDatabaseMetaDataLookupTest {

	/**
	 * The name createSchema returned. Both tests read this schema, and dropTables removes it.
	 */
	private static String cstrSchema;

	@BeforeClass
	public static void createTables() throws Exception {
		cstrSchema = DatabaseFixture.createSchema("/db/tables.sql");
	}

	@AfterClass
	public static void dropTables() throws Exception {
		// dropSchema returns at once on null, so a failed createTables leaves nothing to drop.
		DatabaseFixture.dropSchema(cstrSchema);
	}

	@Test
	public void readsTablesColumnsAndKeysAndTheirXmlBack() throws Exception {
		CcJdbcDatabaseMetaDataLookup lLookup = new CcJdbcDatabaseMetaDataLookup();
		lLookup.load(DatabaseFixture.connectionProperties(cstrSchema));
		String lstrCustomer = cstrSchema + ".customer";
		String lstrPurchase = cstrSchema + ".purchase";
		// Table names are qualified with the schema. The lists are compared in order.
		assertEquals(Arrays.asList(new String[] { lstrCustomer, cstrSchema + ".extattr", lstrPurchase }), lLookup.getAllTableNames());

		assertEquals(Arrays.asList(new String[] { "credit", "id", "name" }), lLookup.getAllColumnNames(lstrCustomer));
		assertEquals("NUMERIC", lLookup.getJdbcDataType(lstrCustomer, "credit"));
		assertEquals("numeric", lLookup.getSqlDataType(lstrCustomer, "credit"));
		// A column size of 10 and 2 decimal digits, as for a numeric(10,2) column.
		assertEquals(10, lLookup.getColumnSize(lstrCustomer, "credit"));
		assertEquals(2, lLookup.getDecimalDigits(lstrCustomer, "credit"));
		assertEquals("VARCHAR", lLookup.getJdbcDataType(lstrCustomer, "name"));
		assertEquals(Arrays.asList(new String[] { "id" }), lLookup.getPrimaryKeyColumnNames(lstrCustomer));
		assertEquals(Arrays.asList(new String[] { "purchase_no" }), lLookup.getPrimaryKeyColumnNames(lstrPurchase));

		// The keys that point at a table are kept with it: the customer table holds the purchase
		// table's key on customer_id.
		assertEquals(1, lLookup.getAllForeignKeyNames(lstrCustomer).size());
		// The key held with customer is the only one. Purchase, whose customer_id column it
		// covers, lists none of its own.
		assertTrue(lLookup.getAllForeignKeyNames(lstrPurchase).isEmpty());
		CcJdbcDatabaseMetaDataForeignKeyObject lForeignKey = lLookup.getTable(lstrCustomer)
				.getForeignKey((String) lLookup.getAllForeignKeyNames(lstrCustomer).get(0));
		assertEquals("purchase", lForeignKey.getForeignKeyTableName());
		assertEquals(1, lForeignKey.getColumnCount());
		assertEquals("id", lForeignKey.getForeignKeyColumn(0).getPrimaryKeyColumnName());
		assertEquals("customer_id", lForeignKey.getForeignKeyColumn(0).getForeignKeyColumnName());

		// The XML, under the connectivity document's root, reads back to the same cache.
		Document lDocument = lLookup.getDocument();
		// The metadata root is wrapped in the element that holds it in a connectivity document,
		// which is the shape load(Document) reads. detachRootElement leaves lDocument with no
		// root.
		Element lElementDatabase = new Element(CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO);
		lElementDatabase.addContent(lDocument.detachRootElement());
		CcJdbcDatabaseMetaDataLookup lReadBack = new CcJdbcDatabaseMetaDataLookup();
		lReadBack.load(new Document(lElementDatabase));
		assertTrue(lReadBack.isLoaded());
		// The update timestamp travels in the XML rather than being set again on the read.
		assertEquals(lLookup.getUpdateTimestamp(), lReadBack.getUpdateTimestamp());
		XMLOutputter lOutputter = new XMLOutputter();
		// Compares serialized strings, so any difference in elements, attributes or their order
		// fails.
		assertEquals(lOutputter.outputString(lElementDatabase.getChild("DatabaseMetaData")),
				lOutputter.outputString(lReadBack.getDocument().getRootElement()));
	}

	@Test
	public void aFailedLoadLeavesNoTables() throws Exception {
		CcJdbcDatabaseMetaDataLookup lLookup = new CcJdbcDatabaseMetaDataLookup();
		lLookup.load(DatabaseFixture.connectionProperties(cstrSchema));
		Properties lProperties = DatabaseFixture.connectionProperties(cstrSchema);
		// The same settings with an x appended to the password, so the connection fails.
		lProperties.put("javax.jdo.option.ConnectionPassword", DatabaseFixture.password() + "x");
		try {
			lLookup.load(lProperties);
		} catch (CcJdbcExecuteException e) {
			// The lookup had loaded before this call, so the failed load must have cleared that
			// state.
			assertFalse(lLookup.isLoaded());
			return;
		}
		// Reached only if the wrong password did not throw.
		throw new AssertionError("a wrong password loaded");
	}
}
