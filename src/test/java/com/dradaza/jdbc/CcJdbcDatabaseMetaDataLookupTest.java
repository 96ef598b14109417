package com.dradaza.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Properties;
import java.util.Scanner;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reading a database's tables, columns and keys over JDBC, writing them as XML and reading that
 * back. The database is the one .ci/run starts; the other database tests use the helpers here.
 */
public class CcJdbcDatabaseMetaDataLookupTest {

	private static String cstrSchema;

	/** A setting of the test database: a system property, else the environment, else the default. */
	public static String setting(String astrName, String astrDefault) {
		String lstrValue = System.getProperty(astrName, System.getenv(astrName));
		return lstrValue == null ? astrDefault : lstrValue;
	}

	public static String url() {
		return "jdbc:postgresql://127.0.0.1:" + setting("DRADAZA_DB_PORT", "5432") + "/" + setting("DRADAZA_DB_NAME", "dradaza");
	}

	public static String user() {
		return setting("DRADAZA_DB_USER", "dradaza");
	}

	public static String password() {
		return setting("DRADAZA_DB_PASSWORD", "dradaza");
	}

	/** The JDO connection settings for the tables of one schema. */
	public static Properties connectionProperties(String astrSchema) {
		Properties lProperties = new Properties();
		lProperties.put("javax.jdo.option.ConnectionDriverName", "org.postgresql.Driver");
		lProperties.put("javax.jdo.option.ConnectionURL", url());
		lProperties.put("javax.jdo.option.ConnectionUserName", user());
		lProperties.put("javax.jdo.option.ConnectionPassword", password());
		lProperties.put("javax.jdo.mapping.Schema", astrSchema);
		return lProperties;
	}

	/** Runs the statements of a class-path script in a new schema of its own; returns its name. */
	public static String createSchema(String astrScript) throws Exception {
		String lstrSchema = "t" + Long.toString(System.nanoTime(), 36);
		InputStream lInputStream = CcJdbcDatabaseMetaDataLookupTest.class.getResourceAsStream(astrScript);
		String lstrScript = new Scanner(lInputStream, "UTF-8").useDelimiter("\\A").next().replaceAll("--[^\n]*", "");
		lInputStream.close();
		Connection lConnection = DriverManager.getConnection(url(), user(), password());
		try {
			Statement lStatement = lConnection.createStatement();
			lStatement.execute("CREATE SCHEMA " + lstrSchema);
			lStatement.execute("SET search_path TO " + lstrSchema);
			String[] lstrArrStatements = lstrScript.split(";");
			for (int li = 0; li < lstrArrStatements.length; li++) {
				if (lstrArrStatements[li].trim().length() > 0) {
					lStatement.execute(lstrArrStatements[li]);
				}
			}
		} finally {
			lConnection.close();
		}
		return lstrSchema;
	}

	public static void dropSchema(String astrSchema) throws Exception {
		if (astrSchema == null) {
			return;
		}
		Connection lConnection = DriverManager.getConnection(url(), user(), password());
		try {
			lConnection.createStatement().execute("DROP SCHEMA " + astrSchema + " CASCADE");
		} finally {
			lConnection.close();
		}
	}

	@BeforeClass
	public static void createTables() throws Exception {
		cstrSchema = createSchema("/db/tables.sql");
	}

	@AfterClass
	public static void dropTables() throws Exception {
		dropSchema(cstrSchema);
	}

	@Test
	public void readsTablesColumnsAndKeysAndTheirXmlBack() throws Exception {
		CcJdbcDatabaseMetaDataLookup lLookup = new CcJdbcDatabaseMetaDataLookup();
		lLookup.load(connectionProperties(cstrSchema));
		String lstrCustomer = cstrSchema + ".customer";
		String lstrPurchase = cstrSchema + ".purchase";
		assertEquals(Arrays.asList(new String[] { lstrCustomer, cstrSchema + ".extattr", lstrPurchase }), lLookup.getAllTableNames());

		assertEquals(Arrays.asList(new String[] { "credit", "id", "name" }), lLookup.getAllColumnNames(lstrCustomer));
		assertEquals("NUMERIC", lLookup.getJdbcDataType(lstrCustomer, "credit"));
		assertEquals("numeric", lLookup.getSqlDataType(lstrCustomer, "credit"));
		assertEquals(10, lLookup.getColumnSize(lstrCustomer, "credit"));
		assertEquals(2, lLookup.getDecimalDigits(lstrCustomer, "credit"));
		assertEquals("VARCHAR", lLookup.getJdbcDataType(lstrCustomer, "name"));
		assertEquals(Arrays.asList(new String[] { "id" }), lLookup.getPrimaryKeyColumnNames(lstrCustomer));
		assertEquals(Arrays.asList(new String[] { "purchase_no" }), lLookup.getPrimaryKeyColumnNames(lstrPurchase));

		// The keys that point at a table are kept with it: the customer table holds the purchase
		// table's key on customer_id.
		assertEquals(1, lLookup.getAllForeignKeyNames(lstrCustomer).size());
		assertTrue(lLookup.getAllForeignKeyNames(lstrPurchase).isEmpty());
		CcJdbcDatabaseMetaDataForeignKeyObject lForeignKey = lLookup.getTable(lstrCustomer)
				.getForeignKey((String) lLookup.getAllForeignKeyNames(lstrCustomer).get(0));
		assertEquals("purchase", lForeignKey.getForeignKeyTableName());
		assertEquals(1, lForeignKey.getColumnCount());
		assertEquals("id", lForeignKey.getForeignKeyColumn(0).getPrimaryKeyColumnName());
		assertEquals("customer_id", lForeignKey.getForeignKeyColumn(0).getForeignKeyColumnName());

		// The XML, under the connectivity document's root, reads back to the same cache.
		Document lDocument = lLookup.getDocument();
		Element lElementDatabase = new Element(CcJdbcConstants.PROPERTY_NAME_JDBC_DATABASEINFO);
		lElementDatabase.addContent(lDocument.detachRootElement());
		CcJdbcDatabaseMetaDataLookup lReadBack = new CcJdbcDatabaseMetaDataLookup();
		lReadBack.load(new Document(lElementDatabase));
		assertTrue(lReadBack.isLoaded());
		assertEquals(lLookup.getUpdateTimestamp(), lReadBack.getUpdateTimestamp());
		XMLOutputter lOutputter = new XMLOutputter();
		assertEquals(lOutputter.outputString(lElementDatabase.getChild("DatabaseMetaData")),
				lOutputter.outputString(lReadBack.getDocument().getRootElement()));
	}

	@Test
	public void aFailedLoadLeavesNoTables() throws Exception {
		CcJdbcDatabaseMetaDataLookup lLookup = new CcJdbcDatabaseMetaDataLookup();
		lLookup.load(connectionProperties(cstrSchema));
		Properties lProperties = connectionProperties(cstrSchema);
		lProperties.put("javax.jdo.option.ConnectionPassword", password() + "x");
		try {
			lLookup.load(lProperties);
		} catch (CcJdbcExecuteException e) {
			assertFalse(lLookup.isLoaded());
			return;
		}
		throw new AssertionError("a wrong password loaded");
	}
}
