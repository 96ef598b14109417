/*
 * Exercises the server that CcServerFactory returns, with no licence present, through its log
 * settings, its info XML and its licence refusals. It also runs the interactive console on
 * scripted input. The log tests change Log's static path and level, so the level test sets INFO
 * again after its checks. Each refusal test checks the exception type, and where a text is given,
 * the exact message built from CcMasterBundle with MessageFormat.
 */
package com.dradaza.impl.ccserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.i18n.util.CcOemBundle;
import com.dradaza.lic.CcStudioLicense;
import com.dradaza.log.Log;
import com.dradaza.service.ccserver.CcServerApiTest;
import com.dradaza.service.ccserver.CcServerFactory;
import com.dradaza.service.ccserver.ICcServer;
import com.dradaza.service.ccserver.exception.CcServerInvalidArgumentException;
import com.dradaza.service.ccserver.exception.CcServerLicenseViolationException;
import com.dradaza.util.CcFileIO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.text.MessageFormat;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server console's unlicensed jobs and its licence refusal, through the server that
 * CcServerFactory gives the console, and the designer licence's refusal. No licence file exists,
 * so every licensed call refuses.
 */
public class CcServerConsoleJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final ICcServer server = CcServerFactory.getCcServer();

	@Test
	public void logPathIsSwitchedAndAFileIsRefused() throws Exception {
		File lDir = new File(tmp.getRoot(), "newlogs");
		server.setLogPath(lDir.getPath());
		// The next entry is written into the new directory, which setLogPath created.
		server.setLogLevel("INFO");
		// Log.createLogFileName names the current log file, so its presence shows that the entry
		// went into the new directory.
		assertTrue(new File(lDir, Log.createLogFileName()).isFile());

		File lFile = tmp.newFile("plain.txt");
		try {
			server.setLogPath(lFile.getPath());
			fail("a file was accepted as log directory");
		} catch (CcServerInvalidArgumentException e) {
			// The refusal is recognised by a fragment of its message only.
			assertTrue(e.getMessage().indexOf("a file with the same name exists") > -1);
		}
		// The refused call leaves Log's static path at the directory set before it.
		assertEquals(lDir.getPath(), Log._strFilePath);
	}

	@Test
	public void logLevelIsSwitchedAndAnUnsupportedLevelIsRefused() throws Exception {
		server.setLogLevel("DEBUG");
		assertEquals(Log.DEBUG, Log._iLogLevel);
		try {
			// Level names are matched by case: "DEBUG" is accepted and "debug" is refused.
			server.setLogLevel("debug");
			fail("an unsupported level was accepted");
		} catch (CcServerInvalidArgumentException e) {
			String lstrExpected = MessageFormat.format(
				CcMasterBundle.getString("SERVER_EXCEPTION_INVALID_LOG_LEVEL"), new Object[] {"debug"});
			assertEquals(lstrExpected, e.getMessage());
		}
		assertEquals(Log.DEBUG, Log._iLogLevel);
		// Log's level is static and outlives this test, so INFO is set again for the tests that
		// follow.
		server.setLogLevel("INFO");
	}

	@Test
	public void noServiceNamesWithoutDeployments() {
		assertTrue(server.getDecisionServiceNames().isEmpty());
	}

	@Test
	public void serverInfoShowsTheInvalidLicence() throws Exception {
		Document lDoc = new SAXBuilder().build(new StringReader(server.getCcServerInfo()));
		Element lRoot = lDoc.getRootElement();
		assertEquals("CcServerInfo", lRoot.getName());
		assertNotNull(lRoot.getChild("InvalidCcServerLicense"));
		// With nothing deployed, the pool-manager section has no children.
		assertTrue(lRoot.getChild("CcServerPoolManagerInfo").getChildren().isEmpty());
	}

	@Test
	public void designerLicenceIsRefusedAsInvalid() throws Exception {
		assertEquals(-100, new CcStudioLicense().processLicense());
	}

	@Test
	public void licensedCallsAreRefusedWithTheBundleMessage() throws Exception {
		// Both pattern arguments come from the OEM bundle, so the expected text follows whatever
		// that bundle holds.
		String lstrExpected = MessageFormat.format(
			CcMasterBundle.getString("LICENSE_SERVER_LICENSE_INVALID"),
			new Object[] {CcOemBundle.getOemProperty("OEM_DRADAZA_SERVER_NAME"),
				CcOemBundle.getOemProperty("OEM_CUSTOMER_SUPPORT_INFO")});
		try {
			// Allocation.ccj is never created; the call is expected to fail on the licence before
			// the file matters.
			server.addDecisionService("AllocateTrade", new File(tmp.getRoot(), "Allocation.ccj").getPath(), false);
			fail("a decision service was added without a licence");
		} catch (CcServerLicenseViolationException e) {
			assertEquals(lstrExpected, e.getMessage().trim());
		}
		// A real request from the test resources is used, so execute gets as far as its licence
		// check.
		String lstrRequest = CcFileIO.read(new File(getClass().getResource("/server/AllocateTrade_CR.xml").toURI()).getPath());
		try {
			server.execute(lstrRequest);
			fail("a request was executed without a licence");
		} catch (CcServerLicenseViolationException e) {
			assertEquals(lstrExpected, e.getMessage().trim());
		}
		// Neither refused call left a service registered.
		assertTrue(server.getDecisionServiceNames().isEmpty());
	}

	/**
	 * The timeout ends the test if the console keeps waiting for input instead of stopping at end
	 * of stream.
	 */
	@Test(timeout = 60000)
	public void consoleEndsAtEndOfInputAlsoWhileAPromptWaits() throws Exception {
		InputStream lIn = System.in;
		PrintStream lOut = System.out;
		ByteArrayOutputStream lBytes = new ByteArrayOutputStream();
		// The console gets two lines and then end of stream, which it must treat as the end even
		// while a prompt is waiting.
		System.setIn(new ByteArrayInputStream("28\n5\n".getBytes()));
		// Autoflush makes each println reach lBytes at once.
		System.setOut(new PrintStream(lBytes, true));
		try {
			new CcServerApiTest().beginProcess();
		} finally {
			System.setIn(lIn);
			System.setOut(lOut);
		}
		// The output must end with the termination line followed by the platform's line separator.
		assertTrue(lBytes.toString().endsWith("Client program terminated." + System.lineSeparator()));
	}
}
