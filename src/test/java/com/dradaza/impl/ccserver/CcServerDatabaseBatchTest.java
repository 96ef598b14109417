package com.dradaza.impl.ccserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dradaza.crml.OclDate;
import com.dradaza.jdbc.CcJdbcDatabaseMetaDataLookupTest;
import com.dradaza.util.CcPersistRuleMessagesUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A batch run of a pool deployed with database access in mode RW: each seed entity (the ruleset's
 * work document entity, Order) is read from the database, run through the rules and committed;
 * and its stop. The steps after the pool are the server's.
 */
public class CcServerDatabaseBatchTest {

	@ClassRule
	public static TemporaryFolder cTemporaryFolder = new TemporaryFolder();

	private static String cstrCcj;
	private String istrSchema;
	private CcServerPoolManager iPoolManager = new CcServerPoolManager();
	private CcServerPool iPool;

	@BeforeClass
	public static void buildRuleset() throws Exception {
		cstrCcj = CcServerDatabaseMappingTest.buildRuleset(cTemporaryFolder.getRoot());
	}

	@Before
	public void createTables() throws Exception {
		istrSchema = CcJdbcDatabaseMetaDataLookupTest.createSchema("/db/trade.sql");
	}

	@After
	public void dropTables() throws Exception {
		CcJdbcDatabaseMetaDataLookupTest.dropSchema(istrSchema);
	}

	private CcServerBatchProcess startBatch() throws Exception {
		CcServerPool lPool = iPool = new CcServerPool(CcServerPool.class.getClassLoader());
		lPool.deployPool("OrderApproval", cstrCcj, false, 1, 1, "FLAT", "RW", "ALL", CcServerDatabaseMappingTest.databaseProperties(istrSchema), false, 1);
		iPoolManager.addCcServerPool(lPool);
		CcPersistRuleMessagesUtil lMessagesUtil = new CcPersistRuleMessagesUtil("batch", new OclDate(new Date()), null, null, lPool.getDradazaUri(),
				"OrderApproval", new Integer(lPool.getServerPoolDradazaVersion()), lPool.getServerPoolsDradaza().getModifiableVersionLabel(),
				lPool.getServerPoolDradazaEffectiveDateStart(), lPool.getServerPoolDradazaEffectiveDateStop());
		CcServerBatchProcess lBatch = new CcServerBatchProcess(iPoolManager, lPool, lPool.getReactor(), lMessagesUtil);
		lPool.setBatchProcess(lBatch);
		lBatch.start();
		return lBatch;
	}

	private int executions(CcServerBatchProcess aBatch, String astrName) {
		Matcher lMatcher = Pattern.compile("name=\"" + astrName + "\" value=\"(\\d+)\"").matcher(aBatch.currentState());
		assertTrue(lMatcher.find());
		return Integer.parseInt(lMatcher.group(1));
	}

	/** The rows of an SQL query, their columns joined by blanks, the rows by commas. */
	private String query(String astrSql) throws Exception {
		Connection lConnection = DriverManager.getConnection(CcJdbcDatabaseMetaDataLookupTest.url(), CcJdbcDatabaseMetaDataLookupTest.user(),
				CcJdbcDatabaseMetaDataLookupTest.password());
		try {
			lConnection.createStatement().execute("SET search_path TO " + istrSchema);
			ResultSet lResultSet = lConnection.createStatement().executeQuery(astrSql);
			String lstrRows = "";
			while (lResultSet.next()) {
				lstrRows += lstrRows.length() > 0 ? ", " : "";
				for (int li = 1; li <= lResultSet.getMetaData().getColumnCount(); li++) {
					lstrRows += (li > 1 ? " " : "") + lResultSet.getString(li);
				}
			}
			return lstrRows;
		} finally {
			lConnection.close();
		}
	}

	@Test
	public void runsEachSeedOrderAndCommitsItWithItsMessages() throws Exception {
		CcServerBatchProcess lBatch = startBatch();
		lBatch.join();

		assertEquals(2, executions(lBatch, "ProposedExecutions"));
		assertEquals(2, executions(lBatch, "CompletedExecutions"));
		assertEquals("1250.000 f, 500.000 t", query("SELECT amount, approved FROM \"order\" ORDER BY order_id"));
		assertEquals("batch Order A-1 for 1250.000 needs approval", query("SELECT processname, message FROM rulemessages"));
		// The pool is out of batch again and has its reactor back.
		assertNull(iPoolManager.getCcServerPoolInBatch());
		assertEquals(1, iPool.getAvailableListCount());
	}

	@Test
	public void aStoppedRunKeepsWhatItCommitted() throws Exception {
		Connection lConnection = DriverManager.getConnection(CcJdbcDatabaseMetaDataLookupTest.url(), CcJdbcDatabaseMetaDataLookupTest.user(),
				CcJdbcDatabaseMetaDataLookupTest.password());
		try {
			lConnection.createStatement().execute("SET search_path TO " + istrSchema);
			PreparedStatement lInsert = lConnection.prepareStatement("INSERT INTO \"order\" (order_id, ordernumber, quantity) VALUES (?, ?, ?)");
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

		assertFalse(lBatch.isAlive());
		assertNull(iPoolManager.getCcServerPoolInBatch());
		int liCompleted = executions(lBatch, "CompletedExecutions");
		assertTrue(liCompleted < executions(lBatch, "ProposedExecutions"));
		assertEquals(String.valueOf(liCompleted), query("SELECT COUNT(amount) FROM \"order\""));
	}
}
