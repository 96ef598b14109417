package com.dradaza.impl.ccserver;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradaza.jdbc.CcJdbcDatabaseMetaDataLookupTest;
import com.dradaza.reactor.RulesetFixture;
import com.dradaza.service.ccserver.exception.CcServerInvalidJdoMetaDataException;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Checking a ruleset's JDO mappings against the database before it is deployed for database
 * access. The ruleset and the database helpers here serve the other database tests of the server.
 */
public class CcServerDatabaseMappingTest {

	@ClassRule
	public static TemporaryFolder cTemporaryFolder = new TemporaryFolder();

	private static String cstrCcj;
	private static String cstrSchema;

	/**
	 * Builds the ruleset OrderRules as RulesetFixture does, for a database: its data objects are
	 * enhanced, Order has datastore identity and is the work document entity (db/ inputs).
	 */
	public static String buildRuleset(File aDir) throws Exception {
		String lstrCvj = RulesetFixture.loadVocabulary(aDir);
		CcStaticSchemaTree.openSchema(lstrCvj, false);
		CcStaticSchemaTree.genModels(null, true, new Properties());
		CcStaticSchemaTree._archive.saveArchive();
		String lstrCcj = RulesetFixture.packRuleset(aDir, lstrCvj);
		Archive lArchive = CcFileIO.getArchive(lstrCcj, true);
		String[] larrInputs = { "RULESET_BASE.cc", "RULESET_NEW_CONTEXT.cnc" };
		for (int li = 0; li < larrInputs.length; li++) {
			CcFileIO.overwriteInJar(lArchive, larrInputs[li], CcFileIO.read(RulesetFixture.resource("/db/" + larrInputs[li])), false, false);
		}
		lArchive.saveArchive();
		RulesetFixture.compileRuleset(lstrCcj);
		return lstrCcj;
	}

	/** The database access properties of the test database's tables in one schema. */
	public static Properties databaseProperties(String astrSchema) {
		Properties lProperties = CcJdbcDatabaseMetaDataLookupTest.connectionProperties(astrSchema);
		// PostgreSQL keeps unquoted names in lower case.
		lProperties.put("org.jpox.identifier.case", "LowerCase");
		return lProperties;
	}

	@BeforeClass
	public static void buildRulesetAndTables() throws Exception {
		cstrCcj = buildRuleset(cTemporaryFolder.getRoot());
		cstrSchema = CcJdbcDatabaseMetaDataLookupTest.createSchema("/db/trade.sql");
	}

	@AfterClass
	public static void dropTables() throws Exception {
		CcJdbcDatabaseMetaDataLookupTest.dropSchema(cstrSchema);
	}

	private void validate(String astrSchema) throws Exception {
		Archive lArchive = CcFileIO.getArchiveFromInputStream(new FileInputStream(cstrCcj));
		new CcServerJdoMetaDataValidator().validateDatabaseMappings(lArchive, CcUtil.getDradazaContextCrmlFile(lArchive), databaseProperties(astrSchema));
	}

	@Test
	public void theMappingsMatchTheTablesOnlyWhereTheyExist() throws Exception {
		validate(cstrSchema);
		// The tables of the metadata test: a customer table of other columns, no order table.
		String lstrOtherSchema = CcJdbcDatabaseMetaDataLookupTest.createSchema("/db/tables.sql");
		try {
			validate(lstrOtherSchema);
			fail("a schema without the ruleset's tables was accepted");
		} catch (CcServerInvalidJdoMetaDataException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("Required table missing : \"" + lstrOtherSchema + ".\"order\"\"") > 0);
		} finally {
			CcJdbcDatabaseMetaDataLookupTest.dropSchema(lstrOtherSchema);
		}
	}
}
