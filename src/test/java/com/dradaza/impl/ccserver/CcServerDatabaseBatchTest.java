/*
 * Runs a batch over a pool deployed for database access in mode RW, checking its counters, the
 * stored orders and the rule messages, and then stops a second run part way through. startBatch
 * deploys the pool and adds it to one pool manager. It then builds the rule-message writer from
 * the pool's deployment data, attaches a CcServerBatchProcess to the pool and starts that thread.
 * executions reads counters out of the batch's currentState text with a regular expression. The
 * schema, connections and query come from DatabaseFixture.
 */
package com.dradaza.impl.ccserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dradaza.crml.OclDate;
import com.dradaza.jdbc.DatabaseFixture;
import com.dradaza.util.CcPersistRuleMessagesUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * A batch run of a pool deployed with database access in mode RW: each seed entity (the ruleset's
 * work document entity, Order) is read from the database, run through the rules and committed;
 * and its stop. The steps after the pool are the server's.
 */
public class CcServerDatabaseBatchTest extends DatabaseFixture {

	/**
	 * A new manager for each test instance; the tests check that its pool-in-batch slot is empty
	 * once the run ends.
	 */
	private CcServerPoolManager iPoolManager = new CcServerPoolManager();
	private CcServerPool iPool;

	private CcServerBatchProcess startBatch() throws Exception {
		CcServerPool lPool = iPool = new CcServerPool(CcServerPool.class.getClassLoader());
		// Mode RW with the fixture schema's database properties, so the batch both reads the
		// orders and commits them.
		lPool.deployPool("OrderApproval", cstrCcj, false, 1, 1, "FLAT", "RW", "ALL", databaseProperties(istrSchema), false, 1);
		iPoolManager.addCcServerPool(lPool);
		// Process name "batch" is what later shows up in the processname column of rulemessages.
		CcPersistRuleMessagesUtil lMessagesUtil = new CcPersistRuleMessagesUtil("batch", new OclDate(new Date()), null, null, lPool.getDradazaUri(),
				"OrderApproval", new Integer(lPool.getServerPoolDradazaVersion()), lPool.getServerPoolsDradaza().getModifiableVersionLabel(),
				lPool.getServerPoolDradazaEffectiveDateStart(), lPool.getServerPoolDradazaEffectiveDateStop());
		CcServerBatchProcess lBatch = new CcServerBatchProcess(iPoolManager, lPool, lPool.getReactor(), lMessagesUtil);
		// The pool keeps its batch so the server can reach it through the manager, as the stop
		// test does.
		lPool.setBatchProcess(lBatch);
		lBatch.start();
		return lBatch;
	}

	private int executions(CcServerBatchProcess aBatch, String astrName) {
		// Expects a pair name="X" value="digits" in the state text; assertTrue fails the test when
		// the counter is missing.
		Matcher lMatcher = Pattern.compile("name=\"" + astrName + "\" value=\"(\\d+)\"").matcher(aBatch.currentState());
		assertTrue(lMatcher.find());
		return Integer.parseInt(lMatcher.group(1));
	}

	@Test
	public void runsEachSeedOrderAndCommitsItWithItsMessages() throws Exception {
		CcServerBatchProcess lBatch = startBatch();
		// join waits for the batch thread to end, so the counters and rows below are final.
		lBatch.join();

		// The two fixture orders are both proposed and both completed.
		assertEquals(2, executions(lBatch, "ProposedExecutions"));
		assertEquals(2, executions(lBatch, "CompletedExecutions"));
		assertEquals("[amount=1250.000 approved=f, amount=500.000 approved=t]",
				query("SELECT amount, approved FROM \"order\" ORDER BY order_id").toString());
		assertEquals("[processname=batch message=Order A-1 for 1250.000 needs approval]",
				query("SELECT processname, message FROM rulemessages").toString());
		// The pool is out of batch again and has its reactor back.
		assertNull(iPoolManager.getCcServerPoolInBatch());
		// The pool's one reactor is available again after the run.
		assertEquals(1, iPool.getAvailableListCount());
	}

	@Test
	public void aStoppedRunKeepsWhatItCommitted() throws Exception {
		Connection lConnection = connect();
		try {
			PreparedStatement lInsert = lConnection.prepareStatement("INSERT INTO \"order\" (order_id, ordernumber, quantity) VALUES (?, ?, ?)");
			// Adds orders 3 to 200, 198 rows with no amount, so the run has enough work to be
			// stopped before it finishes.
			for (int li = 3; li <= 200; li++) {
				lInsert.setInt(1, li);
				lInsert.setString(2, "A-" + li);
				lInsert.setInt(3, li % 7);
				lInsert.addBatch();
			}
			lInsert.executeBatch();
		} finally {
			lConnection.close();
		}
		CcServerBatchProcess lBatch = startBatch();
		// As the server stops it: through the pool manager's pool in batch.
		assertSame(lBatch, iPoolManager.getCcServerPoolInBatch().getBatchProcess());
		iPoolManager.getCcServerPoolInBatch().getBatchProcess().shutdownBatchProcess();

		// Shutdown is expected to have ended the batch thread by the time it returns.
		assertFalse(lBatch.isAlive());
		assertNull(iPoolManager.getCcServerPoolInBatch());
		int liCompleted = executions(lBatch, "CompletedExecutions");
		assertTrue(liCompleted < executions(lBatch, "ProposedExecutions"));
		// COUNT(amount) counts only rows with an amount, and the seeded rows have none, so it
		// counts the orders the run committed. That must equal the completed executions.
		assertEquals("[count=" + liCompleted + "]", query("SELECT COUNT(amount) FROM \"order\"").toString());
	}
}
