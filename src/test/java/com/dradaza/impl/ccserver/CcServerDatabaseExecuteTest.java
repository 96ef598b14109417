package com.dradaza.impl.ccserver;

import static org.junit.Assert.assertEquals;

import com.dradaza.crml.OclDate;
import com.dradaza.jdbc.DatabaseFixture;
import com.dradaza.reactor.RulesetFixture;
import com.dradaza.reactor.util.CcGenericReactor;
import com.dradaza.util.CcPersistRuleMessagesUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * Executing a request against the database through a pool deployed with database access: the
 * orders are read and, in mode RW, written through JDO, and the rule messages are posted into the
 * messages table. The steps after the pool are the server's for an XML request.
 */
public class CcServerDatabaseExecuteTest extends DatabaseFixture {

	/** Runs db/OrderRequest.xml in a transaction that is committed in mode RW, else rolled back. */
	private Document execute(String astrMode, Properties aProperties) throws Exception {
		CcServerPool lPool = new CcServerPool(CcServerPool.class.getClassLoader());
		lPool.deployPool("OrderApproval", cstrCcj, false, 1, 1, "FLAT", astrMode, "ALL", aProperties, false, 1);
		CcServerPoolExecutionObject lExecution = lPool.getReactor();
		CcGenericReactor lReactor = lExecution.getExecutionReactor();
		ClassLoader lClassLoader = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(lReactor.getCcClassLoader());
		PersistenceManager lPersistenceManager = lExecution.getExecutionPersistenceManagerFactory().getPersistenceManager();
		Transaction lTransaction = lPersistenceManager.currentTransaction();
		lTransaction.begin();
		boolean lbCommit = astrMode.equals("RW");
		try {
			CcPersistRuleMessagesUtil lMessagesUtil = new CcPersistRuleMessagesUtil(Thread.currentThread().getName(), new OclDate(new Date()),
					null, null, lPool.getDradazaUri(), "OrderApproval", new Integer(lPool.getServerPoolDradazaVersion()),
					lPool.getServerPoolsDradaza().getModifiableVersionLabel(), lPool.getServerPoolDradazaEffectiveDateStart(),
					lPool.getServerPoolDradazaEffectiveDateStop());
			Document lRequest = new SAXBuilder().build(RulesetFixture.resource("/db/OrderRequest.xml"));
			return lReactor.execute(lRequest, lPersistenceManager, lMessagesUtil, lbCommit);
		} finally {
			if (lbCommit) {
				lTransaction.commit();
			} else {
				lTransaction.rollback();
			}
			lPool.releasePersistenceManager(lExecution, lPersistenceManager);
			lPool.releaseReactor(lReactor, true);
			Thread.currentThread().setContextClassLoader(lClassLoader);
		}
	}

	/** "id databaseid orderNumber quantity amount approved" of each order of a response. */
	private List orders(Document aResponse) {
		List lOrders = new ArrayList();
		Iterator litOrders = aResponse.getRootElement().getChild("WorkDocuments").getChildren("Order").iterator();
		while (litOrders.hasNext()) {
			Element lOrder = (Element) litOrders.next();
			lOrders.add(lOrder.getAttributeValue("id") + " " + lOrder.getAttributeValue("databaseid") + " " + lOrder.getChildText("orderNumber") + " "
					+ lOrder.getChildText("quantity") + " " + lOrder.getChildText("amount") + " " + lOrder.getChildText("approved"));
		}
		return lOrders;
	}

	@Test
	public void modeRWReadsAndWritesTheOrdersAndPostsTheMessages() throws Exception {
		Document lResponse = execute("RW", databaseProperties(istrSchema));

		// The stored orders come with the values of their rows; the new one gets a row of its own.
		assertEquals("[Order_id_1 1 A-1 5 1250.000 false, Order_id_2 2 A-2 2 500.000 true, Order_id_3 3 A-3 1 250.000 true]",
				orders(lResponse).toString());
		assertEquals("[order_id=1 ordernumber=A-1 quantity=5 amount=1250.000 approved=f, order_id=2 ordernumber=A-2 quantity=2 amount=500.000 approved=t, "
				+ "order_id=3 ordernumber=A-3 quantity=1 amount=250.000 approved=t]",
				query("SELECT order_id, ordernumber, quantity, amount, approved FROM \"order\" ORDER BY order_id").toString());
		assertEquals("[sev=Warning message=Order A-1 for 1250.000 needs approval refrecordid=1[OID]corticoncdo.OrderCDO "
				+ "decisionservicename=OrderApproval decisionserviceversionno=1 rulesetfile=" + cstrCcj + " dated=t]",
				query("SELECT sev, message, refrecordid, decisionservicename, decisionserviceversionno, rulesetfile, "
						+ "requesttimestamp IS NOT NULL AS dated FROM rulemessages").toString());
	}

	@Test
	public void modeRReadsTheOrdersAndWritesNothing() throws Exception {
		// The server's settings for mode R.
		Properties lProperties = databaseProperties(istrSchema);
		lProperties.put("org.jpox.readOnlyDatastore", "true");
		lProperties.put("org.jpox.readOnlyDatastoreAction", "IGNORE");
		Document lResponse = execute("R", lProperties);

		assertEquals("[Order_id_1 1 A-1 5 1250.000 false, Order_id_2 2 A-2 2 500.000 true]", orders(lResponse).subList(0, 2).toString());
		assertEquals("[order_id=1 amount=null, order_id=2 amount=null]", query("SELECT order_id, amount FROM \"order\" ORDER BY order_id").toString());
		assertEquals("[]", query("SELECT message FROM rulemessages").toString());
	}
}
