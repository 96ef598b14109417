package com.dradaza.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradaza.service.io.archive.Archive;
import com.dradaza.service.io.archive.ArchiveManagerAccess;
import com.dradaza.util.CcXmlIO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Checking the database connection that a vocabulary's connectivity document names.
 */
public class CcJdbcVerificationTest {

	@Rule
	public TemporaryFolder iTemporaryFolder = new TemporaryFolder();

	/** db/VOCAB_DATABASE_CONNECT.cdc with the settings of the test database filled in. */
	static Document connectivityDocument(String astrSchema, String astrPassword) throws Exception {
		Document lDocument = new SAXBuilder().build(CcJdbcVerificationTest.class.getResource("/db/VOCAB_DATABASE_CONNECT.cdc"));
		Iterator litParameters = lDocument.getRootElement().getChild("JdbcConnectionInfo").getChildren().iterator();
		while (litParameters.hasNext()) {
			Element lParameter = (Element) litParameters.next();
			String lstrName = lParameter.getAttributeValue("Name");
			if (lstrName.endsWith("URL")) {
				lParameter.setAttribute("Value", CcJdbcDatabaseMetaDataLookupTest.url());
			} else if (lstrName.endsWith("UserName")) {
				lParameter.setAttribute("Value", CcJdbcDatabaseMetaDataLookupTest.user());
			} else if (lstrName.endsWith("Password")) {
				lParameter.setAttribute("Value", astrPassword);
			} else if (lstrName.endsWith("Catalog")) {
				lParameter.setAttribute("Value", CcJdbcDatabaseMetaDataLookupTest.setting("DRADAZA_DB_NAME", "dradaza"));
			} else if (lstrName.endsWith("Schema")) {
				lParameter.setAttribute("Value", astrSchema);
			}
		}
		return lDocument;
	}

	private String vocabulary(String astrName, String astrPassword) throws Exception {
		String lstrPath = new File(iTemporaryFolder.getRoot(), astrName + ".cvj").getPath();
		Archive lArchive = ArchiveManagerAccess.getArchiveManager().createArchive(lstrPath);
		CcXmlIO.createInJar(lArchive, "VOCAB_DATABASE_CONNECT.cdc", connectivityDocument("public", astrPassword));
		lArchive.close();
		return lstrPath;
	}

	@Test
	public void connectsWithTheRightPasswordOnly() throws Exception {
		CcJdbcVerification lVerification = new CcJdbcVerification();
		assertTrue(lVerification.verifyJdbcConnection(vocabulary("Good", CcJdbcDatabaseMetaDataLookupTest.password())));
		assertFalse(lVerification.verifyJdbcConnection(vocabulary("Bad", CcJdbcDatabaseMetaDataLookupTest.password() + "x")));
	}

	@Test
	public void mainVerifiesTheVocabularyItIsGiven() throws Exception {
		String lstrGood = vocabulary("Good", CcJdbcDatabaseMetaDataLookupTest.password());
		String lstrMissing = new File(iTemporaryFolder.getRoot(), "Missing.cvj").getPath();
		PrintStream lOut = System.out;
		ByteArrayOutputStream lBytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(lBytes, true));
		try {
			CcJdbcVerification.main(new String[] { lstrGood });
			CcJdbcVerification.main(new String[] { lstrMissing });
		} finally {
			System.setOut(lOut);
		}
		assertEquals("&&&&  lbResult = true\nUnable to find Vocab file at: " + lstrMissing + "\n", lBytes.toString());
	}
}
