package com.dradaza.crml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.reactor.RulesetFixture;
import com.dradaza.util.CcRulesheet;
import com.dradaza.util.CcXmlIO;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rulesheets rules/Approval.rs and rules/Restock.rs turned into CRML documents, their
 * dependency graphs and their loops. In Restock, rule 1 lowers the quantity when the amount is
 * over 1000 and rule 2 sets the amount from the quantity, so each rule feeds the other.
 */
public class CrmlDocumentTest {

	@ClassRule
	public static TemporaryFolder cTmp = new TemporaryFolder();

	@BeforeClass
	public static void loadVocabulary() throws Exception {
		RulesetFixture.loadVocabulary(cTmp.getRoot());
	}

	private static CcRulesheet graph(String astrName) throws Exception {
		CcRulesheet lSheet = new CcRulesheet(astrName, CcXmlIO.readJDomFromFile(RulesetFixture.resource("/rules/" + astrName + ".rs")));
		lSheet.setCrmlDoc(new CcDradazaCrml().exportCrml(lSheet.getCcTableModels(), astrName, "OrderRules"));
		lSheet.setCrmlGraph(new CrmlGraphFactory().createGraph(lSheet.getCrmlDoc(), false));
		CrmlLoopDetector.detectLoops(lSheet);
		return lSheet;
	}

	@Test
	public void rulesheetBecomesDocumentAndGraph() throws Exception {
		CcRulesheet lSheet = graph("Approval");
		CrmlDocument lDoc = lSheet.getCrmlDoc();
		assertEquals(1, lDoc.iarrDeclaration.length);
		assertEquals(1, lDoc.iarrNRules.length);
		assertEquals(1, lDoc.iarrCond.length);
		assertEquals(3, lDoc.iarrAct.length);
		assertEquals(2, lDoc.iarrRules.length);
		CrmlRule lRule1 = lDoc.iarrRules[0];
		assertEquals("Approval_rule_1", lRule1.getId());
		assertEquals(1, lRule1.iarrIf.length);
		// rule 1 sets approved and posts; the statement of rule 1 is its message
		assertEquals(2, lRule1.iarrThen.length);
		assertEquals(2, lRule1.getBRStatement().getEntities().size());
		// a rule without a statement gets an empty one
		assertEquals("\"\"", lDoc.iarrRules[1].getBRStatement().toJavaString());

		// the non-conditional rule sets the amount that rule 1 tests
		CrmlGraph lGraph = lSheet.getCrmlGraph();
		assertTrue(lGraph.getNode("Approval_rule_1").isParent(lGraph.getNode("Approval_nonconditional_1")));
		assertFalse(lGraph.getNode("Approval_nonconditional_1").isParent(lGraph.getNode("Approval_rule_1")));
		assertTrue(lGraph.getLoops().isEmpty());
		assertEquals(CcMasterBundle.getString("LOOP_DETECTOR_NO_LOOP"), CrmlLoopDetector.formatLoopMsg(lGraph));
	}

	@Test
	public void askingForAnAncestorAgainGivesTheSameAnswer() throws Exception {
		CrmlGraph lGraph = graph("Approval").getCrmlGraph();
		CrmlGraphNode lRule = lGraph.getNode("Approval_rule_1");
		assertTrue(lRule.isParent(lGraph.getNode("Approval_nonconditional_1")));
		assertTrue(lRule.isParent(lGraph.getNode("Approval_nonconditional_1")));
	}

	@Test
	public void rulesThatFeedEachOtherAreALoop() throws Exception {
		CrmlGraph lGraph = graph("Restock").getCrmlGraph();
		assertFalse(lGraph.getLoops().isEmpty());
		String lstrMsg = CrmlLoopDetector.formatLoopMsg(lGraph);
		assertTrue(lstrMsg, lstrMsg.startsWith(CcMasterBundle.getString("LOOP_DETECTOR_PART1")));
		assertTrue(lstrMsg, lstrMsg.contains("THEN\tOrder.quantity = Order.quantity - 1"));
		assertTrue(lstrMsg, lstrMsg.contains("THEN\tOrder.amount = Order.quantity * 250"));
		assertTrue(lstrMsg, lstrMsg.contains(CcMasterBundle.getString("LOOP_DETECTOR_LOOP") + " 2:"));
	}
}
