/*
 * Packs a vocabulary .cvj that holds only VOCAB_DATABASE_CONNECT.cdc, filled with the test
 * database's settings on the public schema. CcJdbcVerification checks it through
 * verifyJdbcConnection and through main. The right password must connect and a password with an x
 * appended must not, and main reports on a good file and a missing one.
 */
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Checking the database connection that a vocabulary's connectivity document names.
 */
public class CcJdbcVerificationTest {

	@Rule
	public TemporaryFolder iTemporaryFolder = new TemporaryFolder();

	private String vocabulary(String astrName, String astrPassword) throws Exception {
		String lstrPath = new File(iTemporaryFolder.getRoot(), astrName + ".cvj").getPath();
		Archive lArchive = ArchiveManagerAccess.getArchiveManager().createArchive(lstrPath);
		CcXmlIO.createInJar(lArchive, "VOCAB_DATABASE_CONNECT.cdc", DatabaseFixture.connectivityDocument("public", astrPassword));
		// Closing the archive before returning writes it out, so the verifier reads a complete
		// file.
		lArchive.close();
		return lstrPath;
	}

	@Test
	public void connectsWithTheRightPasswordOnly() throws Exception {
		CcJdbcVerification lVerification = new CcJdbcVerification();
		assertTrue(lVerification.verifyJdbcConnection(vocabulary("Good", DatabaseFixture.password())));
		assertFalse(lVerification.verifyJdbcConnection(vocabulary("Bad", DatabaseFixture.password() + "x")));
	}

	@Test
	public void mainVerifiesTheVocabularyItIsGiven() throws Exception {
		String lstrGood = vocabulary("Good", DatabaseFixture.password());
		// Missing.cvj is never created, so main reports that it cannot find it.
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
