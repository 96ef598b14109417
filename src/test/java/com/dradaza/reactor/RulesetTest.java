/*
 * Builds the OrderRules ruleset once for the class into a temporary folder, then checks it from
 * several sides. It checks the entries of the built .ccj and the response a deployed pool gives
 * for the shipped request. It also checks, with no ruleset, the engine pieces the reactor works
 * with: message lookup by severity, the join of query results, tuple equality and reading an
 * entity attribute. The ruleset path is static state read by the first two tests; the others build
 * their own objects.
 */
package com.dradaza.reactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.dradaza.impl.ccserver.CcRuleMessage;
import com.dradaza.impl.ccserver.CcServerPool;
import com.dradaza.reactor.engine.DataManager;
import com.dradaza.reactor.engine.GenericEntity;
import com.dradaza.reactor.engine.Tuple;
import com.dradaza.reactor.engine.jdo.JdoEngine;
import com.dradaza.util.CcXmlIO;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ruleset OrderRules built by RulesetFixture from rules/Approval.rs, then deployed in a server
 * pool and run on rules/OrderRequest.xml.
 */
public class RulesetTest {

	/**
	 * A class rule, so the folder exists before build runs and is deleted only after every test of
	 * the class has run; the .ccj inside it is shared by those tests.
	 */
	@ClassRule
	public static TemporaryFolder cTmp = new TemporaryFolder();

	/**
	 * Set once by build and read by the tests that open or deploy the ruleset.
	 */
	private static String cstrCcj;

	@BeforeClass
	public static void build() throws Exception {
		// Building runs the whole designer chain (import, data objects, packing, compiling), so it
		// runs once here and not before each test.
		cstrCcj = RulesetFixture.buildRuleset(cTmp.getRoot());
	}

	@Test
	public void rulesetHoldsCompiledRuleClassesOfBothPackages() throws Exception {
		try (JarFile lJar = new JarFile(cstrCcj)) {
			// Each rule class is expected twice, once in the in-memory package and once in the
			// database package. Besides the core and rulesheet classes, the names follow the
			// rulesheet Approval: its non-conditional rule and rules 1 and 2.
			String[] larrClasses = {"CcRuleSetCore", "CRS_Approval", "Approval_nonconditional_1", "Approval_rule_1", "Approval_rule_2"};
			for (int li = 0; li < larrClasses.length; li++) {
				assertNotNull(lJar.getEntry("corticonrules_inmemory/" + larrClasses[li] + ".class"));
				assertNotNull(lJar.getEntry("corticonrules_db/" + larrClasses[li] + ".class"));
			}
			assertNotNull(lJar.getEntry("RULESET_CRML_CONTEXT.ccd"));
		}
	}

	@Test
	public void deployedRulesetChangesTheOrdersAndPostsTheRuleMessage() throws Exception {
		CcServerPool lPool = new CcServerPool(CcServerPool.class.getClassLoader());
		// Deployed as in RulesetExample, as the service OrderApproval with the FLAT message
		// structure.
		lPool.deployPool("OrderApproval", cstrCcj, false, 1, 1, "FLAT", null, null, null, false, 1);
		Document lRequest = CcXmlIO.readJDomFromFile(RulesetFixture.resource("/rules/OrderRequest.xml"));
		Document lResponse = lPool.getReactor().getExecutionReactor().execute(lRequest, null, null, false);

		Element lRoot = lResponse.getRootElement();
		assertEquals("DradazaResponse", lRoot.getName());
		List llistOrders = lRoot.getChild("WorkDocuments").getChildren("Order");
		Element lOrder1 = (Element) llistOrders.get(0);
		Element lOrder2 = (Element) llistOrders.get(1);
		// the non-conditional rule computes the amount before the rules that test it
		assertEquals(1250, Double.parseDouble(lOrder1.getChildText("amount")), 0);
		assertEquals("false", lOrder1.getChildText("approved"));
		assertEquals(500, Double.parseDouble(lOrder2.getChildText("amount")), 0);
		assertEquals("true", lOrder2.getChildText("approved"));

		// only rule 1 posts, once, on the first order
		List llistMessages = lRoot.getChild("Messages").getChildren("Message");
		// Exactly one message, since the second order, at 500, never fires rule 1.
		assertEquals(1, llistMessages.size());
		Element lMessage = (Element) llistMessages.get(0);
		assertEquals("Warning", lMessage.getChildText("severity"));
		// The statement's placeholders are filled from the first order: orderNumber A-1, and
		// amount 1250 written with three decimals.
		assertEquals("Order A-1 for 1250.000 needs approval", lMessage.getChildText("text"));
		// The message points at the order that fired the rule, by that order's id.
		assertEquals("#Order_id_1", lMessage.getChild("entityReference").getAttributeValue("href"));
	}

	@Test
	public void messagesPostedInTheEntityNamespaceAreFoundBySeverity() {
		DataManager lDataMgr = new DataManager();
		// The entity namespace is set before the message is added; the message must still be found
		// by its severity afterwards.
		lDataMgr.setNamespaceForEntities(Namespace.getNamespace("urn:orders"));
		CcRuleMessage lMsg = new CcRuleMessage();
		lMsg.setSeverity("Warning");
		lMsg.setText("Order A-1 needs approval");
		lDataMgr.addNewMessage(lMsg);
		assertEquals(1, lDataMgr.getMessagesBySeverity("Warning").size());
	}

	@Test
	public void joinOnAListOfKeysCombinesThreeSets() {
		JdoEngine lEngine = new JdoEngine(RulesetTest.class.getClassLoader());
		lEngine.putQueryResult("A", Collections.singletonList(new Object[] {"a1", "k"}));
		lEngine.putQueryResult("B", Collections.singletonList(new Object[] {"k", "b1"}));
		lEngine.putQueryResult("C", Collections.singletonList(new Object[] {"c1", "k"}));
		String[][] larrColumns = {{"a", "x"}, {"x", "b"}, {"c", "x"}};
		// Worked example: A has columns (a, x), B has (x, b) and C has (c, x), and each holds one
		// row with k in column x. Joining on the key list "[x]" matches all three rows on k, so
		// the result is one row in the output column order a, b, c, x: a1, b1, c1, k.
		Collection lJoin = lEngine.getQueryResultJoin(new String[] {"A", "B", "C"}, larrColumns, "ABC", new String[] {"a", "b", "c", "x"}, "[x]");
		assertEquals(1, lJoin.size());
		assertEquals(Arrays.asList("a1", "b1", "c1", "k"), Arrays.asList((Object[]) lJoin.iterator().next()));
	}

	@Test
	public void tuplesWithTheSameBindingsAreOneSetEntry() {
		GenericEntity lOrder = new GenericEntity();
		lOrder.setId("Order_id_1");
		Set lsetTuples = new HashSet();
		// Two tuples built separately with the same alias and the same entity must be equal and
		// hash alike, or the set would keep both.
		lsetTuples.add(new Tuple("ord", lOrder));
		lsetTuples.add(new Tuple("ord", lOrder));
		assertEquals(1, lsetTuples.size());
	}

	@Test
	public void tupleWithItsKeyRenamedGivesTheMovedEntity() {
		GenericEntity lOrder = new GenericEntity();
		lOrder.setId("Order_id_1");
		// The outer tuple binds the alias o to a tuple, not to an entity; getEntity must reach
		// through to the very same order instance.
		Tuple lTuple = new Tuple("o", new Tuple("ord", lOrder));
		assertSame(lOrder, lTuple.getEntity());
	}

	@Test
	public void attributeWithNoTypeIsReadAsItsText() {
		DataManager lDataMgr = new DataManager();
		// The data manager gets only the FLAT structure, no namespace and an empty array lookup,
		// which is the minimum the entity needs in order to read its state.
		lDataMgr.setMsgStructure(DataManager.cstrMsgStructureFLAT);
		lDataMgr.setNamespaceForEntities(Namespace.NO_NAMESPACE);
		lDataMgr.setArrayLookup(new String[0][]);
		Element lElem = new Element("Order").setAttribute("id", "Order_id_1");
		lElem.addContent(new Element("note").setText("rush"));
		GenericEntity lOrder = new GenericEntity();
		lOrder.setDataManager(lDataMgr);
		// The element becomes the entity's state, so getAttribute reads the child note and must
		// return its text, rush, unconverted.
		lOrder.setEntityState(lElem);
		assertEquals("rush", lOrder.getAttribute("note"));
	}
}
