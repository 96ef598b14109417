/*
 * Reads the deployment descriptors under /server on the test class path through CcDDJDom and
 * checks the entries it returns, taken by position. Covered are names, rule set paths, pool sizes,
 * modes and the properties path. Also covered are the defaults for values left out or not
 * accepted, and the empty result for an XML document of another kind.
 */
package com.dradaza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Reading deployment descriptors (.cdd): one entry per decision service, paths resolved against
 * the descriptor's directory, defaults for what is left out or not accepted.
 */
public class CcDDJDomTest {

	/**
	 * Gives a File rather than a path, so the tests can build the expected resolved paths from its
	 * parent directories.
	 */
	private File resource(String astrName) throws Exception {
		return new File(getClass().getResource("/server/" + astrName).toURI());
	}

	private List read(File aFile) throws Exception {
		// The returned collection is copied into a list so that the entries can be taken by index.
		return new ArrayList(new CcDDJDom().getCcServerCddData(aFile.getPath()));
	}

	@Test
	public void readsEachDecisionServiceWithPathsResolvedAgainstTheCdd() throws Exception {
		File lCdd = resource("tradeallocation.cdd");
		File lDir = lCdd.getParentFile();
		List lEntries = read(lCdd);
		assertEquals(2, lEntries.size());

		CcServerCddData lAlloc = (CcServerCddData) lEntries.get(0);
		assertEquals("AllocateTrade", lAlloc.getDecisionServiceName());
		// A relative rule set path is resolved against the directory of the .cdd, here reaching
		// one level up into rules/Allocation.ccj.
		assertEquals(new File(lDir.getParentFile(), "rules/Allocation.ccj").getPath(), lAlloc.getDradazaURI());
		assertTrue(lAlloc.getReloadRules());
		assertEquals("HIER", lAlloc.getMsgStructureType());
		assertEquals("RW", lAlloc.getDynamicDatabaseAccessMode());
		assertEquals("IN", lAlloc.getReturnEntitiesMode());
		// The properties path is resolved against the .cdd's own directory in the same way.
		assertEquals(new File(lDir, "db/allocation.properties").getPath(), lAlloc.getDynamicDatabaseAccessPropertiesPath());
		assertEquals(2, lAlloc.getMinSize());
		assertEquals(4, lAlloc.getMaxSize());

		// An absolute rule set path is kept as written.
		CcServerCddData lPrice = (CcServerCddData) lEntries.get(1);
		assertEquals("PriceTrade", lPrice.getDecisionServiceName());
		assertEquals("/opt/rules/Pricing.ccj", lPrice.getDradazaURI());
		// PriceTrade gives no temporary version number, so the getter returns null.
		assertNull(lPrice.getTempDecisionServiceVersionNumber());
	}

	@Test
	public void leftOutAndBadValuesGetTheDefaults() throws Exception {
		File lCdd = resource("defaults.cdd");
		List lEntries = read(lCdd);
		assertEquals(2, lEntries.size());

		// The older layout, without pool settings.
		CcServerCddData lOld = (CcServerCddData) lEntries.get(0);
		assertEquals(new File(lCdd.getParentFile(), "rules/Old.ccj").getPath(), lOld.getDradazaURI());
		assertNull(lOld.getDecisionServiceName());
		// Without pool settings the sizes default to 1 and 5, and reload, message structure and
		// access mode stay at false or null.
		assertEquals(1, lOld.getMinSize());
		assertEquals(5, lOld.getMaxSize());
		assertFalse(lOld.getReloadRules());
		assertNull(lOld.getMsgStructureType());
		assertNull(lOld.getDynamicDatabaseAccessMode());

		CcServerCddData lBad = (CcServerCddData) lEntries.get(1);
		assertEquals("BadSizes", lBad.getDecisionServiceName());
		assertFalse(lBad.getReloadRules());
		assertNull(lBad.getMsgStructureType());
		assertEquals("R", lBad.getDynamicDatabaseAccessMode());
		assertNull(lBad.getReturnEntitiesMode());
		assertNull(lBad.getDynamicDatabaseAccessPropertiesPath());
		assertEquals(1, lBad.getMinSize());
		// Both sizes come back as 1 here, not the 1 and 5 of the entry without pool settings.
		// Sizes that are not accepted therefore default differently from sizes that are left out.
		assertEquals(1, lBad.getMaxSize());
	}

	@Test
	public void aDocumentThatIsNoCddHasNoEntries() throws Exception {
		// A document that holds no deployment entries gives an empty collection, not null and not
		// an exception.
		assertTrue(read(resource("other.xml")).isEmpty());
	}
}
