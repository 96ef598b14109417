package com.dradaza.impl.ccserver;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradaza.jdbc.DatabaseFixture;
import com.dradaza.service.ccserver.exception.CcServerInvalidJdoMetaDataException;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcUtil;

import java.io.FileInputStream;

import org.junit.Test;

/**
 * Checking a ruleset's JDO mappings against the database before it is deployed for database
 * access.
 */
public class CcServerDatabaseMappingTest extends DatabaseFixture {

	private void validate(String astrSchema) throws Exception {
		Archive lArchive = CcFileIO.getArchiveFromInputStream(new FileInputStream(cstrCcj));
		new CcServerJdoMetaDataValidator().validateDatabaseMappings(lArchive, CcUtil.getDradazaContextCrmlFile(lArchive), databaseProperties(astrSchema));
	}

	@Test
	public void theMappingsMatchTheTablesOnlyWhereTheyExist() throws Exception {
		validate(istrSchema);
		// The tables of the metadata test: a customer table of other columns, no order table.
		String lstrOtherSchema = createSchema("/db/tables.sql");
		try {
			validate(lstrOtherSchema);
			fail("a schema without the ruleset's tables was accepted");
		} catch (CcServerInvalidJdoMetaDataException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("Required table missing : \"" + lstrOtherSchema + ".\"order\"\"") > 0);
		} finally {
			dropSchema(lstrOtherSchema);
		}
	}
}
