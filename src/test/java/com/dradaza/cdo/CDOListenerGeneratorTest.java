/*
 * Builds the data object and listener classes once from a Trade/Security vocabulary. The first
 * test checks that the generated listeners keep data objects and business objects in step, and the
 * second that a compile error in an in-process Ant build ends in CcJavaCompilerException. The
 * @BeforeClass step loads Java metadata for the two classes, generates an archive in the
 * class-wide temporary folder and opens a loader on it that the first test shares. The @AfterClass
 * step sets the Ant property back and closes that loader.
 */
package com.dradaza.cdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradaza.init.CcProperties;
import com.dradaza.javametadata.JavaMetaDataLookup;
import com.dradaza.reactor.RulesetFixture;
import com.dradaza.reactor.engine.DataManagerForObj;
import com.dradaza.reactor.util.CcJavaCompilerException;
import com.dradaza.tradeallocation.models.Security;
import com.dradaza.tradeallocation.models.Trade;
import com.dradaza.util.CcFileIO;

import java.io.File;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.jar.JarFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Generates the data objects and listeners of a vocabulary whose entities, Trade 0..* - 1
 * Security, are the trade-allocation business classes, with Ant run in process, once for all
 * tests.
 */
public class CDOListenerGeneratorTest {

	/**
	 * As a class rule, the folder exists before generate runs and is removed after close, so the
	 * generated archive outlives each test.
	 */
	@ClassRule
	public static TemporaryFolder cTmp = new TemporaryFolder();

	private static String cstrCvj;
	/**
	 * Its parent is the test's own loader, so the generated classes link to the same Trade,
	 * Security, DradazaBaseDataObject and ICDOListener classes the test uses, and the casts in
	 * bind succeed.
	 */
	private static URLClassLoader cLoader;

	@BeforeClass
	public static void generate() throws Exception {
		CcProperties.setCcProperty("com.dradaza.designer.vocabulary.RunAntOutOfProcess", "false");
		JavaMetaDataLookup lJavaMetaData = new JavaMetaDataLookup();
		assertEquals("", lJavaMetaData.load(Arrays.asList(Trade.class.getName(), Security.class.getName())));
		cstrCvj = RulesetFixture.generateDataObjects(RulesetFixture.importVocabulary(cTmp.getRoot(),
				RulesetFixture.resource("/cdo/TradeAllocation.xml"), "TradeAllocation.cvj"), lJavaMetaData, true);
		cLoader = new URLClassLoader(new URL[] {new File(cstrCvj).toURI().toURL()},
				CDOListenerGeneratorTest.class.getClassLoader());
	}

	@AfterClass
	public static void close() throws Exception {
		CcProperties.setCcProperty("com.dradaza.designer.vocabulary.RunAntOutOfProcess", "true");
		// The loader is still null if generate failed before creating it.
		if (cLoader != null) cLoader.close();
	}

	@Test
	public void listenersBindTheBusinessObjects() throws Exception {
		try (JarFile lJar = new JarFile(cstrCvj)) {
			assertNotNull(lJar.getEntry("corticoncdo/TradeCDOListener.class"));
			assertNotNull(lJar.getEntry("corticoncdo/SecurityCDOListener.class"));
		}
		Trade lTrade = new Trade();
		lTrade.setPrice(new BigDecimal("10.5"));
		Security lSecurity = new Security();
		// linked as DataManagerForObj links the objects of a Java-object request
		DataManagerForObj lDataManager = new DataManagerForObj(new ArrayList(Arrays.asList(lTrade, lSecurity)), "1.0");
		DradazaBaseDataObject lTradeCDO = bind("Trade", lTrade, lDataManager);
		DradazaBaseDataObject lSecurityCDO = bind("Security", lSecurity, lDataManager);

		// the business object's values go into the data object ...
		lTradeCDO.getCDOListener().dataSyncWithObjectValues();
		// compareTo is used because BigDecimal.equals also compares scale, so 10.5 and 10.50 would
		// count as unequal.
		assertEquals(0, new BigDecimal("10.5").compareTo((BigDecimal) lTradeCDO.getAttributeValue("priceAttr")));

		// ... and the data object's changes go back to the business objects
		lTradeCDO.setAttributeValue("quantityAttr", new BigDecimal("3"));
		assertEquals(0, new BigDecimal("3").compareTo(lTrade.getQuantity()));
		// The link is made from the Trade side only, and the next two checks show that the
		// listener sets both ends.
		lTradeCDO.addAssociation("securityAssoc", lSecurityCDO);
		assertSame(lSecurity, lTrade.getSecurity());
		assertTrue(lSecurity.getTrade().contains(lTrade));
	}

	/**
	 * Loads the generated classes by name, so "Trade" gives TradeCDO and TradeCDOListener in the
	 * generated package. It then wires the listener and the data object to each other and to the
	 * same business object and data manager.
	 */
	private static DradazaBaseDataObject bind(String astrEntity, Object aBO, DataManagerForObj aDataManager) throws Exception {
		DradazaBaseDataObject lCDO = (DradazaBaseDataObject) cLoader.loadClass("corticoncdo." + astrEntity + "CDO").newInstance();
		ICDOListener lListener = (ICDOListener) cLoader.loadClass("corticoncdo." + astrEntity + "CDOListener").newInstance();
		lListener.setDataManagerForObj(aDataManager);
		lListener.setClientBO(aBO);
		lListener.setCDODataObject(lCDO);
		lCDO.setCDOListener(lListener);
		lCDO.setCcClientBusinessObject(aBO);
		return lCDO;
	}

	@Test
	public void inProcessCompileErrorFailsTheGeneration() throws Exception {
		DradazaDataObjectGenerator lGenerator = new DradazaDataObjectGenerator();
		// newFolder fails if the folder already exists, so only one test can use this name.
		File lDir = cTmp.newFolder("broken");
		CcFileIO.copyFile(lGenerator.getSourceBuildXmlFile(), lGenerator.getDestBuildXmlFile(lDir.getPath()));
		// The field initializer has no expression, so javac must reject this source.
		CcFileIO.create(lDir + "/corticoncdo/BrokenCDO.java", "package corticoncdo;\npublic class BrokenCDO { int i = ; }\n");
		try {
			lGenerator.callAntInProcess(lDir.getPath(), false);
			fail("compiled");
		} catch (CcJavaCompilerException e) {
			// Passing the message as the assertion text shows what the build reported whenever it
			// lacks "Compile failed".
			assertTrue(e.getMessage(), e.getMessage().contains("Compile failed"));
		}
	}
}
