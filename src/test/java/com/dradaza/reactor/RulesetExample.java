package com.dradaza.reactor;

import com.dradaza.impl.ccserver.CcServerPool;
import com.dradaza.util.CcXmlIO;

import java.io.File;

import org.jdom.Document;

/**
 * The rule chain on the shipped inputs: builds OrderRules.ccj from the rulesheet rules/Approval.rs
 * (see RulesetFixture), deploys it as the decision service OrderApproval in a server pool and
 * prints the response to rules/OrderRequest.xml.
 * <p>
 * Argument: the directory to build the vocabulary and the ruleset in.
 */
public class RulesetExample {

	public static void main(String[] args) throws Exception {
		File lDir = new File(args[0]);
		lDir.mkdirs();
		String lstrCcj = RulesetFixture.buildRuleset(lDir);

		CcServerPool lPool = new CcServerPool(CcServerPool.class.getClassLoader());
		lPool.deployPool("OrderApproval", lstrCcj, false, 1, 1, "FLAT", null, null, null, false, 1);
		Document lRequest = CcXmlIO.readJDomFromFile(RulesetFixture.resource("/rules/OrderRequest.xml"));
		Document lResponse = lPool.getReactor().getExecutionReactor().execute(lRequest, null, null, false);
		System.out.println(CcXmlIO.fromJDomToString(lResponse));
	}
}
