/*
 * Builds rulesets once per class, and before each test registers pools directly in the
 * pool-manager map of a new CcServerImpl: Pricing versions 1 to 3, plus Shipping flagged as loaded
 * from a .cdd. Tests then call the server's unlicensed maintenance methods and read the pools back
 * through lookupCcServerPool by name and version. register repeats what the server's add does
 * after its checks, and aNewMessageType uses it for a pool with a reactor. Calls that reach the
 * licence check must fail with a licence violation; calls on a .cdd service or an unregistered one
 * fail with their own exceptions.
 */
package com.dradaza.impl.ccserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradaza.log.Log;
import com.dradaza.reactor.RulesetFixture;
import com.dradaza.reactor.engine.jdo.IEngine;
import com.dradaza.reactor.util.CcGenericReactor;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceLoadedFromCddException;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceNotRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerInvalidArgumentException;
import com.dradaza.service.ccserver.exception.CcServerLicenseViolationException;

import java.io.File;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The unlicensed maintenance calls of the server on pools registered in its pool-manager map the
 * way its add registers them once the licence checks have passed: "Pricing" versions 1 to 3 added
 * directly, "Shipping" loaded from a .cdd.
 */
public class CcServerMaintenanceCallsTest {

	@ClassRule
	public static TemporaryFolder cTemp = new TemporaryFolder();

	/**
	 * Indexed by version 1 to 3; slot 0 is not used.
	 */
	private static File[] carrCcj = new File[4];
	private static File cFileOrderRules;

	private CcServerImpl iServer;

	@BeforeClass
	public static void buildRulesets() throws Exception {
		// The log path is set to the temporary folder before any ruleset is built or deployed.
		Log.setLogPath(cTemp.getRoot().getPath());
		for (int liVersion = 1; liVersion <= 3; liVersion++) {
			carrCcj[liVersion] = CcServerPoolManagerTest.buildRuleset(cTemp.getRoot(), "Pricing_v" + liVersion);
		}
		// A ruleset from RulesetFixture, for the one test that needs a pool with a working
		// reactor.
		cFileOrderRules = new File(RulesetFixture.buildRuleset(cTemp.newFolder("rules")));
	}

	@Before
	public void registerServices() throws Exception {
		iServer = new CcServerImpl();
		for (int liVersion = 1; liVersion <= 3; liVersion++) {
			register(iServer, "Pricing", carrCcj[liVersion], false);
		}
		// Shipping reuses the version-1 Pricing ruleset but is flagged as loaded from a .cdd, so
		// maintenance calls on it must be refused.
		register(iServer, "Shipping", carrCcj[1], true);
	}

	/**
	 * What CcServerImpl's add does after its checks: the service's manager (a new one when there
	 * is none active), a pool deployed on the ruleset, the pool added to the manager.
	 */
	static CcServerPool register(CcServerImpl aServer, String astrName, File aFileCcj, boolean abLoadedFromCdd) throws Exception {
		// Zero reactors, because most tests only inspect pool settings and never run rules.
		return register(aServer, astrName, aFileCcj, abLoadedFromCdd, 0);
	}

	static CcServerPool register(CcServerImpl aServer, String astrName, File aFileCcj, boolean abLoadedFromCdd, int aiReactors) throws Exception {
		CcServerPoolManager lManager = (CcServerPoolManager) aServer.getCcServerPoolManagerMap().get(astrName);
		// A missing manager, or one that is not currently active, is replaced by a new one put
		// into the map under the same name.
		if (lManager == null || !lManager.isCurrentlyActive()) {
			lManager = new CcServerPoolManager();
			aServer.getCcServerPoolManagerMap().put(astrName, lManager);
		}
		CcServerPool lPool = new CcServerPool(IEngine.class.getClassLoader());
		// aiReactors is passed as both reactor counts, and the .cdd flag is the one the tests
		// later see refused.
		lPool.deployPool(astrName, aFileCcj.getPath(), false, aiReactors, aiReactors, null, null, null, null, abLoadedFromCdd, 1);
		lManager.addCcServerPool(lPool);
		return lPool;
	}

	private CcServerPool pool(String astrName, int aiVersion) throws Exception {
		return iServer.lookupCcServerPool(astrName, new Integer(aiVersion), null);
	}

	@Test
	public void autoReloadAndMessageTypeChangeOnlyTheVersionMeant() throws Exception {
		// No version is given, and only the highest version, 3, is expected to change.
		iServer.modifyDecisionServiceAutoReload("Pricing", true);
		assertTrue(pool("Pricing", 3).getAutoReload());
		assertFalse(pool("Pricing", 2).getAutoReload());

		iServer.modifyDecisionServiceMessageStructType("Pricing", 2, "HIER");
		assertEquals("HIER", pool("Pricing", 2).getMessStructType());
		// Version 3 was not meant by the call and keeps its unset message type.
		assertEquals(null, pool("Pricing", 3).getMessStructType());

		try {
			iServer.modifyDecisionServiceMessageStructType("Pricing", 2, "TREE");
			fail("TREE is no message type");
		} catch (CcServerInvalidArgumentException e) {
		}
		// The refused TREE leaves the earlier HIER in place.
		assertEquals("HIER", pool("Pricing", 2).getMessStructType());
	}

	@Test
	public void aNewMessageTypeReachesTheReactorsOnTheirNextRun() throws Exception {
		CcServerPool lPool = register(iServer, "OrderApproval", cFileOrderRules, false, 1);
		CcGenericReactor lReactor = lPool.getReactor().getExecutionReactor();
		// After being handed back, the reactor has no pending reload.
		lPool.releaseReactor(lReactor, true);
		assertFalse(lReactor.getMustReloadExecutionParameters());

		// The change without a version reaches the pool and marks the reactor to reload its
		// parameters on its next run.
		iServer.modifyDecisionServiceMessageStructType("OrderApproval", "HIER");
		assertEquals("HIER", lPool.getMessStructType());
		assertTrue(lReactor.getMustReloadExecutionParameters());
	}

	@Test
	public void modifyRefusesACddServiceAndAnUnknownOne() throws Exception {
		try {
			iServer.modifyDecisionServiceAutoReload("Shipping", true);
			fail("a service loaded from a .cdd is changed through its .cdd");
		} catch (CcServerDecisionServiceLoadedFromCddException e) {
		}
		// The refused call left Shipping's auto-reload unchanged.
		assertFalse(pool("Shipping", 1).getAutoReload());
		try {
			iServer.modifyDecisionServiceMessageStructType("Billing", "FLAT");
			fail("Billing is not registered");
		} catch (CcServerDecisionServiceNotRegisteredException e) {
		}
	}

	@Test
	public void removingOneVersionKeepsTheOthers() throws Exception {
		iServer.removeDecisionService("Pricing", 2);
		try {
			pool("Pricing", 2);
			fail("version 2 was removed");
		} catch (CcServerDecisionServiceNotRegisteredException e) {
		}
		// Version 1 is still there, and the highest version is still 3 after version 2 is removed.
		assertEquals("1", pool("Pricing", 1).getServerPoolsDradaza().getDecisionServiceVersionNumber());
		assertEquals(3, iServer.lookupCcServerPoolHighestVersionNumber("Pricing"));

		// Without a version every Pricing pool goes, leaving only Shipping.
		iServer.removeDecisionService("Pricing");
		assertEquals(Arrays.asList(new String[] {"Shipping"}), iServer.getDecisionServiceNames());
	}

	@Test
	public void clearKeepsOnlyServicesLoadedFromCdd() throws Exception {
		try {
			iServer.removeDecisionService("Shipping", 1);
			fail("a service loaded from a .cdd is removed through its .cdd");
		} catch (CcServerDecisionServiceLoadedFromCddException e) {
		}
		// Only Shipping survives, as the one service loaded from a .cdd.
		iServer.clearAllNonCddDecisionServices();
		assertEquals(Arrays.asList(new String[] {"Shipping"}), iServer.getDecisionServiceNames());
	}

	@Test
	public void namesAndInfoListTheRegisteredPools() throws Exception {
		assertEquals(new HashSet(Arrays.asList(new String[] {"Pricing", "Shipping"})), new HashSet(iServer.getDecisionServiceNames()));

		Element lInfo = new SAXBuilder().build(new StringReader(iServer.getCcServerInfo())).getRootElement();
		assertEquals("CcServerInfo", lInfo.getName());
		// With no licence file, the info XML reports the invalid server licence.
		assertTrue(lInfo.getChild("InvalidCcServerLicense") != null);
		List lManagers = lInfo.getChild("CcServerPoolManagerInfo").getChildren("CcServerPoolManager");
		// Two managers, Pricing and Shipping, together hold 3 + 1 = 4 pools.
		assertEquals(2, lManagers.size());
		int liPools = 0;
		for (int li = 0; li < lManagers.size(); li++) {
			liPools += ((Element) lManagers.get(li)).getChildren("DecisionService").size();
		}
		assertEquals(4, liPools);
	}

	@Test
	public void reloadGoesAsFarAsTheLicence() throws Exception {
		try {
			// Reload gets as far as the licence check of the rule count and fails there.
			iServer.reloadDecisionService("Pricing");
			fail("reload checks the rule count against the licence");
		} catch (CcServerLicenseViolationException e) {
		}
		try {
			iServer.reloadDecisionService("Shipping", 1);
			fail("a service loaded from a .cdd is reloaded through its .cdd");
		} catch (CcServerDecisionServiceLoadedFromCddException e) {
		}
	}

	@Test
	public void executeStillRefusesOnARegisteredService() throws Exception {
		Document lRequest = new SAXBuilder().build(new StringReader(
				"<DradazaRequest decisionServiceName=\"Pricing\"><WorkDocuments><Cart id=\"Cart_id_1\"><total>150</total></Cart></WorkDocuments></DradazaRequest>"));
		try {
			// The request names a registered service and is still refused on the licence.
			iServer.execute(lRequest);
			fail("execute is licensed");
		} catch (CcServerLicenseViolationException e) {
		}
		// Without a service name the call fails as an invalid argument, so that check runs before
		// any licence check.
		lRequest.getRootElement().removeAttribute("decisionServiceName");
		try {
			iServer.execute(lRequest);
			fail("the request names no decision service");
		} catch (CcServerInvalidArgumentException e) {
		}
	}
}
