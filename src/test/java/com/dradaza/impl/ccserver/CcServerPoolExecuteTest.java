/*
 * Deploys the ruleset AllocateTrade once for the whole class into a pool whose minimum and maximum
 * size are both 1, and every test runs on that pool's one reactor. The XML tests read a FLAT or
 * HIER request from the class path and check the WorkDocuments and Messages of the response. The
 * object test passes a Map holding a Trade and checks the Trade itself afterwards. The pool is
 * static and shared, so every test takes the reactor and hands it back with releaseReactor in a
 * finally block.
 */
package com.dradaza.impl.ccserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradaza.javametadata.JavaMetaDataLookup;
import com.dradaza.reactor.CcReactorException;
import com.dradaza.reactor.RulesetFixture;
import com.dradaza.reactor.util.CcGenericReactor;
import com.dradaza.service.ccserver.ICcRuleMessage;
import com.dradaza.service.ccserver.ICcRuleMessages;
import com.dradaza.service.ccserver.exception.CcServerInvalidDecisionServiceException;
import com.dradaza.tradeallocation.models.Security;
import com.dradaza.tradeallocation.models.Trade;
import com.dradaza.util.CcXmlIO;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ruleset AllocateTrade, on the trade-allocation classes Trade 0..* - 1 Security, deployed in
 * a server pool of one reactor and run on XML requests and on a Map of business objects. Its
 * rulesheet Allocate (deploy/AllocateTrade/Allocate.rs), on Trade (alias trd):
 * <ul>
 * <li>non-conditional: trd.price = trd.security.price</li>
 * <li>rule 1: if trd.quantity &gt; 400 then trd.postWarning "Trade of {trd.quantity} at
 * {trd.price} needs review"</li>
 * </ul>
 */
public class CcServerPoolExecuteTest {

	/**
	 * JUnit creates this folder before deploy runs and deletes it after the last test, so the .cvj
	 * and .ccj built into it last for the whole class.
	 */
	@ClassRule
	public static TemporaryFolder cTemp = new TemporaryFolder();

	/**
	 * Set only in deploy. Every test but the last one uses this same pool.
	 */
	private static CcServerPool cPool;

	@BeforeClass
	public static void deploy() throws Exception {
		// The vocabulary cdo/TradeAllocation.xml, bound to the trade-allocation classes, with its
		// data objects and listeners.
		JavaMetaDataLookup lJavaMetaData = new JavaMetaDataLookup();
		// The Trade and Security classes are loaded into the lookup, and generateDataObjects takes
		// that lookup to bind the vocabulary's data objects.
		lJavaMetaData.load(Arrays.asList(new String[] {Trade.class.getName(), Security.class.getName()}));
		// Returns the path of TradeAllocation.cvj under the temporary root, which buildRuleset
		// then compiles the rules against.
		String lstrCvj = RulesetFixture.generateDataObjects(RulesetFixture.importVocabulary(cTemp.getRoot(),
				RulesetFixture.resource("/cdo/TradeAllocation.xml"), "TradeAllocation.cvj"), lJavaMetaData, false);
		// The three inputs are the base file, the rulesheet Allocate and the new-context document.
		String lstrCcj = RulesetFixture.buildRuleset(cTemp.getRoot(), lstrCvj, "AllocateTrade", new String[] {"/deploy/AllocateTrade/RULESET_BASE.cc",
				"/deploy/AllocateTrade/Allocate.rs", "/deploy/AllocateTrade/RULESET_NEW_CONTEXT.cnc"});
		cPool = new CcServerPool(CcServerPool.class.getClassLoader());
		// The arguments are in the same positions as the .cdd fields that CcServerPoolManagerTest
		// passes: no rule reload, minimum and maximum size 1, and no message structure type.
		cPool.deployPool("AllocateTrade", lstrCcj, false, 1, 1, null, null, null, null, false, 1);
	}

	/**
	 * As the server runs a request: a reactor from the pool, given back afterwards.
	 */
	private static Document execute(Document aRequest) throws Exception {
		// Takes the pool's only reactor. It stays taken until releaseReactor gives it back.
		CcGenericReactor lReactor = cPool.getReactor().getExecutionReactor();
		try {
			return lReactor.execute(aRequest, null, null, false);
		} finally {
			// This runs in finally, so the reactor goes back even when execute throws, as it does
			// for the TREE request, and the next test can still get it.
			cPool.releaseReactor(lReactor, true);
		}
	}

	/**
	 * A linear scan of the direct Trade children only. It returns the first one whose id attribute
	 * matches, or null if none does.
	 */
	private static Element trade(Element aWorkDocuments, String astrId) {
		Iterator lit = aWorkDocuments.getChildren("Trade").iterator();
		while (lit.hasNext()) {
			Element lTrade = (Element) lit.next();
			if (astrId.equals(lTrade.getAttributeValue("id"))) {
				return lTrade;
			}
		}
		return null;
	}

	/**
	 * One message and no more: 500 is the only quantity over 400 here, so rule 1 fires once, and
	 * the price 140 reaches the text as 140.000.
	 */
	private static void assertReviewWarningOnTrade1(Element aRoot) {
		List llistMessages = aRoot.getChild("Messages").getChildren("Message");
		assertEquals(1, llistMessages.size());
		Element lMessage = (Element) llistMessages.get(0);
		assertEquals("Warning", lMessage.getChildText("severity"));
		assertEquals("Trade of 500 at 140.000 needs review", lMessage.getChildText("text"));
		assertEquals("#Trade_id_1", lMessage.getChild("entityReference").getAttributeValue("href"));
	}

	@Test
	public void flatRequestFollowsReferencesAndLeavesAnUnknownEntityTypeAlone() throws Exception {
		Element lRoot = execute(CcXmlIO.readJDomFromFile(RulesetFixture.resource("/deploy/AllocateTrade_FLAT.xml"))).getRootElement();
		assertEquals("DradazaResponse", lRoot.getName());
		Element lWorkDocuments = lRoot.getChild("WorkDocuments");
		// the price comes from the Security the trades refer to
		assertEquals(140, Double.parseDouble(trade(lWorkDocuments, "Trade_id_1").getChildText("price")), 0);
		assertEquals(140, Double.parseDouble(trade(lWorkDocuments, "Trade_id_2").getChildText("price")), 0);
		// In a flat request the Security stays a separate element, and each Trade points to it
		// through an href.
		assertEquals("#Security_id_1", trade(lWorkDocuments, "Trade_id_1").getChild("security").getAttributeValue("href"));
		// The assertion allows a single message, so Trade_id_2 must not pass the quantity > 400
		// test.
		assertReviewWarningOnTrade1(lRoot);

		// Invoice is no entity of the vocabulary: it comes back as it was sent
		Element lInvoice = lWorkDocuments.getChild("Invoice");
		assertEquals("Invoice_id_1", lInvoice.getAttributeValue("id"));
		// The Invoice has exactly one child, total, so the response added nothing to it.
		assertEquals(1, lInvoice.getChildren().size());
		assertEquals("10", lInvoice.getChildText("total"));
	}

	@Test
	public void hierRequestReachesTheNestedSecurity() throws Exception {
		Element lRoot = execute(CcXmlIO.readJDomFromFile(RulesetFixture.resource("/deploy/AllocateTrade_HIER.xml"))).getRootElement();
		assertEquals("DradazaResponse", lRoot.getName());
		// getChild returns the first Trade. This request nests its Security inside it.
		Element lTrade = lRoot.getChild("WorkDocuments").getChild("Trade");
		assertEquals(140, Double.parseDouble(lTrade.getChildText("price")), 0);
		// In HIER form the security is a child element that carries its symbol, not an href.
		assertEquals("BGBND", lTrade.getChild("security").getChildText("symbol"));
		assertReviewWarningOnTrade1(lRoot);
	}

	@Test
	public void aValueOfTheWrongTypeRunsNoRulesAndComesBackAsAViolation() throws Exception {
		Document lRequest = CcXmlIO.readJDomFromFile(RulesetFixture.resource("/deploy/AllocateTrade_HIER.xml"));
		Element lTrade = lRequest.getRootElement().getChild("WorkDocuments").getChild("Trade");
		// "many" cannot be parsed as a number, so the request fails to convert before any rule can
		// run.
		lTrade.getChild("quantity").setText("many");
		Element lRoot = execute(lRequest).getRootElement();
		assertEquals("DradazaResponse", lRoot.getName());
		// There is no price element, so not even the non-conditional action ran.
		assertNull(lRoot.getChild("WorkDocuments").getChild("Trade").getChild("price"));
		Element lMessage = lRoot.getChild("Messages").getChild("Message");
		assertEquals("Violation", lMessage.getChildText("severity"));
		// The message text is also passed as the assertion's message, so a failure shows what came
		// back.
		assertTrue(lMessage.getChildText("text"), lMessage.getChildText("text").indexOf("NumberFormatException") >= 0);
	}

	@Test
	public void aMessageTypeOtherThanFlatOrHierIsRefused() throws Exception {
		Document lRequest = CcXmlIO.readJDomFromFile(RulesetFixture.resource("/deploy/AllocateTrade_HIER.xml"));
		// Only the root's messageType attribute is changed. The rest of the HIER request stays
		// valid.
		lRequest.getRootElement().setAttribute("messageType", "TREE");
		try {
			execute(lRequest);
			// This line is reached only if execute did not throw. Any exception other than
			// CcReactorException propagates and fails the test.
			fail("TREE is no message type");
		} catch (CcReactorException e) {
		}
	}

	@Test
	public void mapOfTradeAllocationObjectsIsChangedInPlace() throws Exception {
		// Running a Map of objects relies on this check returning true for the deployed pool.
		assertTrue(cPool.isConfiguredForObjectExecution());
		Trade lTrade = new Trade();
		lTrade.setId(new Integer(1));
		// A quantity of 500 is over 400, so rule 1 will fire.
		lTrade.setQuantity(new BigDecimal("500"));
		Security lSecurity = new Security();
		lSecurity.setId(new Integer(2));
		lSecurity.setSymbol("BGBND");
		// After the non-conditional action copies this price to the Trade, the message text shows
		// it as 140.000.
		lSecurity.setPrice(new BigDecimal("140.0"));
		lTrade.setSecurity(lSecurity);
		Map lmapObjects = new HashMap();
		lmapObjects.put("Trade", lTrade);

		CcGenericReactor lReactor = cPool.getReactor().getExecutionReactor();
		ICcRuleMessages lMessages;
		try {
			// Given a Map instead of a Document, execute returns the rule messages, and the
			// objects themselves carry the results.
			lMessages = lReactor.execute(lmapObjects, null, null, false);
		} finally {
			cPool.releaseReactor(lReactor, true);
		}

		// compareTo ignores scale, so 140 matches 140.0 or 140.000 where equals would not.
		assertEquals(0, new BigDecimal("140").compareTo(lTrade.getPrice()));
		// The Trade still refers to the very Security object that was set on it.
		assertSame(lSecurity, lTrade.getSecurity());
		// Execution added no entries to the map.
		assertEquals(1, lmapObjects.size());
		assertEquals(1, lMessages.getMessages().size());
		ICcRuleMessage lMessage = (ICcRuleMessage) lMessages.getMessages().iterator().next();
		assertEquals("Warning", lMessage.getSeverity());
		assertEquals("Trade of 500 at 140.000 needs review", lMessage.getText());
		// The message refers to the Trade object itself, where the XML response used an href.
		assertSame(lTrade, lMessage.getEntityReference());
	}

	@Test
	public void deployingAMissingRulesetIsRefusedWithItsLocation() throws Exception {
		try {
			// Uses a fresh pool and a .ccj path that does not exist. The exception's message has
			// to name that path.
			new CcServerPool(CcServerPool.class.getClassLoader()).deployPool("X", "/no/such.ccj", false, 1, 1, "FLAT", null, null, null, false, 1);
			fail("there is no /no/such.ccj");
		} catch (CcServerInvalidDecisionServiceException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("/no/such.ccj") >= 0);
		}
	}
}
