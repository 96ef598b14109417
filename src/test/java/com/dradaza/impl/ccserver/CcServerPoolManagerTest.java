/*
 * Builds three .ccj files and copies pricing.cdd next to them in a temporary folder. It reads the
 * .cdd's entries with CcDDJDom and deploys one pool per entry, adding each pool both to a shared
 * CcServerPoolManager and to a Vector kept in entry order. pool(n) uses that order to stand for
 * version n, so the .cdd must list versions 1, 2 and 3 in that order. The tests then check how the
 * manager orders pools and how it picks one by version number or by effective date.
 */
package com.dradaza.impl.ccserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dradaza.log.Log;
import com.dradaza.util.CcDDJDom;
import com.dradaza.util.CcServerCddData;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Three versions of the decision service "Pricing", deployed from deploy/pricing.cdd the way
 * loadFromCdd deploys each entry, registered in one CcServerPoolManager:
 * version 1 from 2020-01-01 to 2021-01-01, version 2 from 2021-03-01 to 2022-01-01, version 3
 * from 2021-06-01 on. The pools have no reactors (pool size 0), as selection needs none.
 */
public class CcServerPoolManagerTest {

	/**
	 * Holds the three .ccj files, pricing.cdd and the log path. All of it is deleted after the
	 * class.
	 */
	@ClassRule
	public static TemporaryFolder cTemp = new TemporaryFolder();

	private static CcServerPoolManager cManager = new CcServerPoolManager();
	/**
	 * Pools in the order the .cdd lists its entries. pool(n) reads version n from here.
	 */
	private static Vector cvectPools = new Vector();

	/**
	 * Writes a .ccj into aDir from the files under deploy/: the base file of the version
	 * directory, and the context and new-context documents every version shares.
	 */
	public static File buildRuleset(File aDir, String astrVersionDir) throws Exception {
		File lFileCcj = new File(aDir, astrVersionDir + ".ccj");
		try (JarOutputStream lJar = new JarOutputStream(new FileOutputStream(lFileCcj))) {
			String[] larrEntries = {astrVersionDir + "/RULESET_BASE.cc", "RULESET_CRML_CONTEXT.ccd", "RULESET_NEW_CONTEXT.cnc"};
			for (int li = 0; li < larrEntries.length; li++) {
				// Turning the resource URL into a File works only while the test resources are
				// plain files, not entries in a jar.
				File lFile = new File(CcServerPoolManagerTest.class.getResource("/deploy/" + larrEntries[li]).toURI());
				// The entry is named by the file name alone, so Pricing_v1/RULESET_BASE.cc goes
				// into the jar as RULESET_BASE.cc.
				lJar.putNextEntry(new ZipEntry(lFile.getName()));
				lJar.write(Files.readAllBytes(lFile.toPath()));
				lJar.closeEntry();
			}
		}
		return lFileCcj;
	}

	@BeforeClass
	public static void deployFromCdd() throws Exception {
		File lDir = cTemp.getRoot();
		// Logging during the deploys below writes under the temporary folder.
		Log.setLogPath(lDir.getPath());
		for (int liVersion = 1; liVersion <= 3; liVersion++) {
			buildRuleset(lDir, "Pricing_v" + liVersion);
		}
		File lFileCdd = new File(lDir, "pricing.cdd");
		// Files.copy fails if the target already exists. The folder is new for each class run.
		Files.copy(Paths.get(CcServerPoolManagerTest.class.getResource("/deploy/pricing.cdd").toURI()), lFileCdd.toPath());

		// Each CcServerCddData is one entry of the .cdd, and it is deployed as it is read.
		Iterator lit = new CcDDJDom().getCcServerCddData(lFileCdd.getPath()).iterator();
		while (lit.hasNext()) {
			CcServerCddData lData = (CcServerCddData) lit.next();
			CcServerPool lPool = new CcServerPool(CcServerPool.class.getClassLoader());
			// The tenth argument is true, and pool(1).isLoadedFromCdd() below returns true.
			lPool.deployPool(lData.getDecisionServiceName(), lData.getDradazaURI(), lData.isReloadRules(),
					lData.getMinSize(), lData.getMaxSize(), lData.getMsgStructureType(),
					lData.getDynamicDatabaseAccessMode(), lData.getReturnEntitiesMode(), null, true, 1);
			cManager.addCcServerPool(lPool);
			cvectPools.add(lPool);
		}
	}

	private static Date date(String astrDate) throws Exception {
		// The format goes down to milliseconds, so the tests can probe one millisecond either side
		// of a window edge. It parses in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(astrDate);
	}

	private static CcServerPool pool(int aiVersion) {
		// Version numbers start at 1 and Vector indexes at 0.
		return (CcServerPool) cvectPools.get(aiVersion - 1);
	}

	@Test
	public void cddEntriesGiveOnePoolEachSortedHighestVersionFirst() {
		assertEquals(3, cvectPools.size());
		assertEquals("Pricing", pool(3).getDecisionServiceName());
		assertTrue(pool(2).getDradazaUri().endsWith("/Pricing_v2.ccj"));
		assertEquals("HIER", pool(3).getMessStructType());
		assertTrue(pool(3).getAutoReload());
		assertTrue(pool(1).isLoadedFromCdd());

		// The manager's own list runs from the highest version to the lowest, whatever order the
		// entries were added in.
		Vector lvectSorted = cManager.getAllCcServerPools();
		assertSame(pool(3), lvectSorted.get(0));
		assertSame(pool(2), lvectSorted.get(1));
		assertSame(pool(1), lvectSorted.get(2));
		assertEquals(new Integer(3), cManager.getHighestVersionNumber());
	}

	@Test
	public void aVersionNumberPicksThatVersionWhateverTheDate() throws Exception {
		assertSame(pool(2), cManager.getCcServerPool(new Integer(2), null));
		// A version number is chosen even with a date, 2030, that lies outside version 1's window.
		assertSame(pool(1), cManager.getCcServerPool(new Integer(1), date("2030-01-01 00:00:00.000")));
	}

	@Test
	public void anEffectiveDatePicksTheHighestVersionWhoseWindowHoldsIt() throws Exception {
		// One millisecond before version 1's stop date of 2021-01-01, so version 1 still holds it.
		assertSame(pool(1), cManager.getCcServerPool(null, date("2020-12-31 23:59:59.999")));
		// start inclusive
		assertSame(pool(2), cManager.getCcServerPool(null, date("2021-03-01 00:00:00.000")));
		// versions 2 and 3 both hold it
		assertSame(pool(3), cManager.getCcServerPool(null, date("2021-07-01 00:00:00.000")));
		// no stop date: open-ended
		assertSame(pool(3), cManager.getCcServerPool(null, date("2040-01-01 00:00:00.000")));
	}

	@Test
	public void noPoolWhenNothingMatches() throws Exception {
		// No version 4 was deployed.
		assertNull(cManager.getCcServerPool(new Integer(4), null));
		// One millisecond before version 1 begins, the earliest start of the three.
		assertNull(cManager.getCcServerPool(null, date("2019-12-31 23:59:59.999")));
		// stop exclusive: version 1 has ended and version 2 has not begun
		assertNull(cManager.getCcServerPool(null, date("2021-01-01 00:00:00.000")));
		// With neither a version nor a date, no pool is chosen.
		assertNull(cManager.getCcServerPool(null, null));
	}
}
