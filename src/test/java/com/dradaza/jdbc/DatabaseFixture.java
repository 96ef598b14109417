package com.dradaza.jdbc;

import com.dradaza.javametadata.JavaMetaDataLookup;
import com.dradaza.reactor.RulesetFixture;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

/**
 * The test database, the one .ci/run starts, and the setup the database tests share: its
 * settings, schemas of their own for the tables of a script, and the connectivity document that
 * names it. The tests of the server that extend this class get the ruleset OrderRules built for
 * the database and, for each test, a schema of the tables of db/trade.sql.
 */
public abstract class DatabaseFixture {

	@ClassRule
	public static TemporaryFolder cTemporaryFolder = new TemporaryFolder();

	protected static String cstrCcj;
	protected String istrSchema;

	/** A setting of the test database: a system property, else the environment, else the default. */
	private static String setting(String astrName, String astrDefault) {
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

	/** The database access properties of the test database's tables in one schema. */
	public static Properties databaseProperties(String astrSchema) {
		Properties lProperties = connectionProperties(astrSchema);
		// PostgreSQL keeps unquoted names in lower case.
		lProperties.put("org.jpox.identifier.case", "LowerCase");
		return lProperties;
	}

	/** db/VOCAB_DATABASE_CONNECT.cdc with the settings of the test database filled in. */
	static Document connectivityDocument(String astrSchema, String astrPassword) throws Exception {
		Document lDocument = new SAXBuilder().build(DatabaseFixture.class.getResource("/db/VOCAB_DATABASE_CONNECT.cdc"));
		Iterator litParameters = lDocument.getRootElement().getChild("JdbcConnectionInfo").getChildren().iterator();
		while (litParameters.hasNext()) {
			Element lParameter = (Element) litParameters.next();
			String lstrName = lParameter.getAttributeValue("Name");
			if (lstrName.endsWith("URL")) {
				lParameter.setAttribute("Value", url());
			} else if (lstrName.endsWith("UserName")) {
				lParameter.setAttribute("Value", user());
			} else if (lstrName.endsWith("Password")) {
				lParameter.setAttribute("Value", astrPassword);
			} else if (lstrName.endsWith("Catalog")) {
				lParameter.setAttribute("Value", setting("DRADAZA_DB_NAME", "dradaza"));
			} else if (lstrName.endsWith("Schema")) {
				lParameter.setAttribute("Value", astrSchema);
			}
		}
		return lDocument;
	}

	/** Runs the statements of a class-path script in a new schema of its own; returns its name. */
	public static String createSchema(String astrScript) throws Exception {
		String lstrSchema = "t" + Long.toString(System.nanoTime(), 36);
		InputStream lInputStream = DatabaseFixture.class.getResourceAsStream(astrScript);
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

	/**
	 * Builds the ruleset OrderRules as RulesetFixture does, for a database: its data objects are
	 * enhanced, Order has datastore identity and is the work document entity (db/ inputs).
	 */
	@BeforeClass
	public static void buildRuleset() throws Exception {
		File lDir = cTemporaryFolder.getRoot();
		String lstrCvj = RulesetFixture.generateDataObjects(RulesetFixture.loadVocabulary(lDir), new JavaMetaDataLookup(), true);
		cstrCcj = RulesetFixture.buildRuleset(lDir, lstrCvj, RulesetFixture.RULESET,
				new String[] {"/db/RULESET_BASE.cc", "/rules/Approval.rs", "/db/RULESET_NEW_CONTEXT.cnc"});
	}

	@Before
	public void createTables() throws Exception {
		istrSchema = createSchema("/db/trade.sql");
	}

	@After
	public void dropTables() throws Exception {
		dropSchema(istrSchema);
	}

	/** A connection to the test database, on the tables of the test's schema. */
	protected Connection connect() throws Exception {
		Connection lConnection = DriverManager.getConnection(url(), user(), password());
		lConnection.createStatement().execute("SET search_path TO " + istrSchema);
		return lConnection;
	}

	/** One "column=value ..." line per row of an SQL query on the test's schema, in row order. */
	protected List query(String astrSql) throws Exception {
		List lRows = new ArrayList();
		Connection lConnection = connect();
		try {
			ResultSet lResultSet = lConnection.createStatement().executeQuery(astrSql);
			while (lResultSet.next()) {
				String lstrRow = "";
				for (int li = 1; li <= lResultSet.getMetaData().getColumnCount(); li++) {
					lstrRow += (li > 1 ? " " : "") + lResultSet.getMetaData().getColumnName(li) + "=" + lResultSet.getString(li);
				}
				lRows.add(lstrRow);
			}
		} finally {
			lConnection.close();
		}
		return lRows;
	}
}
