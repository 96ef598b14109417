/*
 * Deploys OrderRules into the pool of a new CcServerPoolTest and runs one CcServerPoolTestExecute
 * on the current thread with 500 and the request text. System.out is captured meanwhile and
 * restored in finally. The output must contain the line that the main thread printed for Reactor 0
 * of OrderPool-1.
 */
package com.dradaza.impl.ccserver;

import static org.junit.Assert.assertTrue;

import com.dradaza.reactor.RulesetFixture;
import com.dradaza.util.CcFileIO;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An Exe thread of the pool load test, on OrderRules (see RulesetFixture) and
 * rules/OrderRequest.xml.
 */
public class CcServerPoolTestExecuteTest {

	@Rule
	public TemporaryFolder iTemporaryFolder = new TemporaryFolder();

	@Test
	public void exeThreadExecutesTheRequestUntilItsDurationPasses() throws Exception {
		CcServerPoolTest lPoolTest = new CcServerPoolTest();
		lPoolTest.iPool.deployPool("OrderPool", RulesetFixture.buildRuleset(iTemporaryFolder.getRoot()), false, 1, 1, null, null, null, null, false, 1);
		Runnable lExecute = lPoolTest.new CcServerPoolTestExecute(500, CcFileIO.read(RulesetFixture.resource("/rules/OrderRequest.xml")));
		PrintStream lOut = System.out;
		ByteArrayOutputStream lBytes = new ByteArrayOutputStream();
		// Autoflush is on, so each println lands in the buffer before it is read.
		System.setOut(new PrintStream(lBytes, true));
		try {
			lExecute.run();
		} finally {
			System.setOut(lOut);
		}
		assertTrue(lBytes.toString(), lBytes.toString().indexOf(" - Thread : main ***EXECUTES*** Reactor 0(OrderPool-1) == 2\n") >= 0);
	}
}
