package com.dradaza.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The QA bundle, generated as a user starts it (CcDriveTools GENQA outDir locale) in its own JVM, with
 * the small tree and master bundle of i18n/qa first on the class path.
 */
public class CcGenerateQABundleTest {

	@Rule
	public TemporaryFolder itmp = new TemporaryFolder();

	@Test
	public void wrapsEachTreeKeyWhoseValueFitsItsMaximumWithTheTwoDollarSigns() throws Exception {
		File lDirQa = new File(getClass().getResource("/i18n/qa/CcLocalizationTree.xml").toURI()).getParentFile();
		File lDirOut = itmp.newFolder("out");
		ProcessBuilder lProcessBuilder = new ProcessBuilder(
			System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-cp", lDirQa.getPath() + File.pathSeparator + System.getProperty("java.class.path"),
			"com.dradaza.i18n.CcDriveTools", "GENQA", lDirOut.getPath(), "de_DE");
		lProcessBuilder.redirectErrorStream(true);
		lProcessBuilder.redirectOutput(itmp.newFile("genqa.log"));
		assertEquals(0, lProcessBuilder.start().waitFor());

		// The file is named for the locale as ResourceBundle looks it up.
		File lFile = new File(lDirOut, "CcMasterBundle_de_DE.properties");
		assertTrue(lFile.exists());
		Properties lProperties = new Properties();
		InputStream lInputStream = new FileInputStream(lFile);
		lProperties.load(lInputStream);
		lInputStream.close();

		// OK (4 with the signs) fits 10 and Save (6) exactly fits 6; Copy (6) does not fit 5; a key
		// without a maximum (nested one level deeper) is always wrapped; keys missing from the bundle
		// or from the tree are left out.
		TreeMap lExpected = new TreeMap();
		lExpected.put("BUTTON_TEXT_OK", "$OK$");
		lExpected.put("BUTTON_TEXT_SAVE", "$Save$");
		lExpected.put("MESSAGE_FILE_EXISTS", "$The file {0} already exists.$");
		assertEquals(lExpected, new TreeMap(lProperties));
	}

	@Test
	public void failsWithAnErrorStatusWhenTheOutputDirectoryIsMissing() throws Exception {
		File lDirOut = new File(itmp.getRoot(), "missing");
		ProcessBuilder lProcessBuilder = new ProcessBuilder(
			System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-cp", System.getProperty("java.class.path"),
			"com.dradaza.i18n.CcDriveTools", "GENQA", lDirOut.getPath(), "de_DE");
		lProcessBuilder.redirectErrorStream(true);
		lProcessBuilder.redirectOutput(itmp.newFile("genqa.log"));
		assertNotEquals(0, lProcessBuilder.start().waitFor());
	}
}
