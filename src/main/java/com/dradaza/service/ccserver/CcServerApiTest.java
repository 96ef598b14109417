/*
 * Runs an interactive console menu that exercises the ICcServer API, with one menu option for each
 * server call. main applies the optional output-directory and screen-display arguments, then
 * beginProcess loops: it prints the menu, reads a transaction number and passes it to
 * executeTransaction, which matches it against the OPTION_ strings and calls one handler. Each
 * handler prompts through getDataFromKeyboard, converts the text into booleans, ints, nulls,
 * streams or documents, makes one iServer call and prints any exception it catches. The execute
 * handlers also log input and output with Log.logInfo and write them under istrOutputDir with
 * writeOutToDisk.
 */
package com.dradaza.service.ccserver;

import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.service.ccserver.exception.CcServerException;
import com.dradaza.service.ccserver.exception.CcServerInvalidArgumentException;
import com.dradaza.service.ccserver.exception.CcServerInvalidCddException;
import com.dradaza.tradeallocation.models.Account;
import com.dradaza.tradeallocation.models.Security;
import com.dradaza.tradeallocation.models.Trade;
import com.dradaza.tradeallocation.models.Transaction;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcUtilException;
import com.dradaza.util.CcXmlIO;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.jdom.Document;

/**
 * Holds one ICcServer for the whole session, so every change made through one option acts on the
 * same server instance that later options use. This covers loaded .cdd files, added or modified
 * decision services and log settings.
 */
public class CcServerApiTest
{
	/**
	 * Separator line placed between option groups in TRANSACTION_DESCRIPTIONS. It carries no
	 * number, so it can never be selected.
	 */
	private static final String DISPLAY_SPACER = "----------------------------";
	private static final String CANCEL_STRING = "cancel";
	/**
	 * Appended to every prompt. getDataFromKeyboard compares input with CANCEL_STRING ignoring
	 * case, so "Cancel" or "CANCEL" also abort the current operation.
	 */
	private final String CANCEL_MESSAGE = "type " + CANCEL_STRING + " <enter> to stop operation";

	/**
	 * Starting install directory, read from the "corticonbase" property and passed through the two
	 * CcFileIO slash helpers. The constructor later replaces it with a canonical path plus a
	 * trailing separator. istrOutputDir is still computed from this first value, because field
	 * initializers run before the constructor body.
	 */
	private String INSTALL_DIR = CcFileIO.switchSlash(
			CcFileIO.saveConvertSlashes(
					CcProperties.getCcProperty("corticonbase")));

	/**
	 * Menu choices are kept as strings and compared with equals, so the input must match exactly.
	 * "5" selects loading a .cdd file, while "05" or " 5" (input is not trimmed) match no option
	 * and only print the completion message. Reading the exit value ends beginProcess.
	 */
	private final String OPTION_EXIT_TEST = "-1";
	private final String OPTION_SET_LOGPATH = "1";
	private final String OPTION_SET_LOGLEVEL = "2";
	private final String OPTION_START_MONITOR = "3";
	private final String OPTION_STOP_MONITOR = "4";
	private final String OPTION_LOAD_CDD_FILE = "5";
	private final String OPTION_LOAD_CDD_INPUTSTREAM = "6";
	private final String OPTION_LOAD_CDD_DIR = "7";

	/**
	 * The options that add a decision service come in pairs. The first of each pair passes the
	 * rule set path to the server; the second opens that path with CcFileIO.getInputStreamFromUri
	 * and passes the stream. The remaining values modify, remove, list or reload services, and
	 * those ending in _VERSION also ask for a version number.
	 */
	private final String OPTION_ADD_DS_3_PARAMS = "8";
	private final String OPTION_ADD_DS_3_PARAMS_INPUTSTREAM = "9";
	private final String OPTION_ADD_DS_6_PARAMS = "10";
	private final String OPTION_ADD_DS_6_PARAMS_INPUTSTREAM = "11";
	private final String OPTION_ADD_DS_9_PARAMS = "12";
	private final String OPTION_ADD_DS_9_PARAMS_INPUTSTREAM = "13";
	private final String OPTION_MODIFY_DRADAZA_PATH = "14";
	private final String OPTION_MODIFY_DRADAZA_PATH_VERSION = "15";
	private final String OPTION_MODIFY_AUTO_RELOAD = "16";
	private final String OPTION_MODIFY_AUTO_RELOAD_VERSION = "17";
	private final String OPTION_MODIFY_POOL_SIZES = "18";
	private final String OPTION_MODIFY_POOL_SIZES_VERSION = "19";
	private final String OPTION_MODIFY_MESSAGE_TYPE = "20";
	private final String OPTION_MODIFY_MESSAGE_TYPE_VERSION = "21";
	private final String OPTION_MODIFY_DATABASE_ACCESS_PROPS = "22";
	private final String OPTION_MODIFY_DATABASE_ACCESS_PROPS_VERSION = "23";
	private final String OPTION_REMOVE_DS = "24";
	private final String OPTION_REMOVE_DS_VERSION = "25";
	private final String OPTION_CLEAR_ALL_NON_CDD_DS = "26";
	private final String OPTION_DS_NAMES = "27";
	private final String OPTION_SERVER_INFO = "28";
	private final String OPTION_RELOAD_DS = "29";
	private final String OPTION_RELOAD_DS_VERSION = "30";

	/**
	 * Execution options send a request read as text, a request read as a JDOM Document, or the
	 * built-in trade objects as a Collection or as a Map. The batch options start batch processing
	 * by service name, by version or by effective date, or stop it.
	 */
	private final String OPTION_EXECUTE_CR_STRING = "31";
	private final String OPTION_EXECUTE_CR_DOCUMENT = "32";
	private final String OPTION_EXECUTE_COLL_TA = "33";
	private final String OPTION_EXECUTE_MAP_TA = "34";
	private final String OPTION_INVOKE_BATCH_PROCESSING = "35";
	private final String OPTION_INVOKE_BATCH_PROCESSING_VERSION = "36";
	private final String OPTION_INVOKE_BATCH_PROCESSING_DATE = "37";
	private final String OPTION_STOP_BATCH_PROCESS = "38";

	/**
	 * Not listed in TRANSACTION_DESCRIPTIONS, so it never appears in the menu. It still runs when
	 * typed, sending one request string to the server a chosen number of times.
	 */
	private final String OPTION_MULTIPLE_EXECUTE_CR_STRING = "99";

	/**
	 * Printed in array order by displayTransactionHelp before every menu read. Each entry is built
	 * from its constant, so changing an option value also changes the menu text. Single-digit
	 * entries carry an extra space so their descriptions line up with the two-digit ones.
	 */
	private final String[] TRANSACTION_DESCRIPTIONS = {
		OPTION_EXIT_TEST  +" - Exit Server Api Test",
		DISPLAY_SPACER,
		OPTION_SET_LOGPATH +"  - Set Log Path",
		OPTION_SET_LOGLEVEL +"  - Set Log Level",
		OPTION_START_MONITOR +"  - Start Dynamic Update Monitoring Service",
		OPTION_STOP_MONITOR + "  - Stop DynamicUpdateMonitoring Service",
		OPTION_LOAD_CDD_FILE + "  - Load CcServer with .cdd file",
		OPTION_LOAD_CDD_INPUTSTREAM + "  - Load CcServer with .cdd file (using InputStream)",
		OPTION_LOAD_CDD_DIR + "  - Load CcServer files from directory",
		OPTION_ADD_DS_3_PARAMS + "  - Add a Decision Service (3 parameters)",
		OPTION_ADD_DS_3_PARAMS_INPUTSTREAM + "  - Add a Decision Service (3 parameters using InputStream)",
		OPTION_ADD_DS_6_PARAMS + " - Add a Decision Service (6 parameters)",
		OPTION_ADD_DS_6_PARAMS_INPUTSTREAM + " - Add a Decision Service (6 parameters using InputStream)",
		OPTION_ADD_DS_9_PARAMS + " - Add a Decision Service (8 parameters)",
		OPTION_ADD_DS_9_PARAMS_INPUTSTREAM + " - Add a Decision Service (8 parameters using InputStream)",
		OPTION_MODIFY_DRADAZA_PATH + " - Modify Decision Service\'s Dradaza Path",
		OPTION_MODIFY_DRADAZA_PATH_VERSION + " - Modify Decision Service\'s Dradaza Path for a specific version",
		OPTION_MODIFY_AUTO_RELOAD + " - Modify Decision Service\'s Auto Reload",
		OPTION_MODIFY_AUTO_RELOAD_VERSION + " - Modify Decision Service\'s Auto Reload for a specific version",
		OPTION_MODIFY_POOL_SIZES + " - Modify Decision Service\'s Pool Sizes",
		OPTION_MODIFY_POOL_SIZES_VERSION + " - Modify Decision Service\'s Pool Sizes for a specific version",
		OPTION_MODIFY_MESSAGE_TYPE + " - Modify Decision Service\'s Message Structure Type",
		OPTION_MODIFY_MESSAGE_TYPE_VERSION + " - Modify Decision Service\'s Message Structure Type for a specific version",
		OPTION_MODIFY_DATABASE_ACCESS_PROPS + " - Modify Decision Service\'s Database Access Properties",
		OPTION_MODIFY_DATABASE_ACCESS_PROPS_VERSION + " - Modify Decision Service\'s Database Access Properties for a specific version",
		OPTION_REMOVE_DS + " - Remove Decision Service",
		OPTION_REMOVE_DS_VERSION + " - Remove Decision Service for a specific version",
		OPTION_CLEAR_ALL_NON_CDD_DS + " - Clear All Non-Cdd Decision Services",
		OPTION_DS_NAMES + " - Get Decision Service Names",
		OPTION_SERVER_INFO + " - Get CcServer Info",
		OPTION_RELOAD_DS + " - Reload Decision Service",
		OPTION_RELOAD_DS_VERSION + " - Reload Decision Service for a specific version",
		DISPLAY_SPACER,
		OPTION_EXECUTE_CR_STRING + " - Execute (DradazaRequest String)",
		OPTION_EXECUTE_CR_DOCUMENT + " - Execute (DradazaRequest Document)",
		OPTION_EXECUTE_COLL_TA + " - Execute (Collection of Objects for TradeAllocation -> Allocation.ccj)",
		OPTION_EXECUTE_MAP_TA + " - Execute (Map of Objects for TradeAllocation -> Allocation.ccj)",
		DISPLAY_SPACER,
		OPTION_INVOKE_BATCH_PROCESSING + " - Invoke the Batch Processing on the Server",
		OPTION_INVOKE_BATCH_PROCESSING_VERSION + " - Invoke the Batch Processing on the Server for a specific version",
		OPTION_INVOKE_BATCH_PROCESSING_DATE+ " - Invoke the Batch Processing on the Server for a specific Effective Date",
		OPTION_STOP_BATCH_PROCESS + " - Stop Batch Processing for a Decision Service",
		DISPLAY_SPACER
	};

	/**
	 * Default target of writeOutToDisk. It is built from the initializer value of INSTALL_DIR,
	 * before the constructor canonicalizes it, which is why it adds its own "/" before the
	 * subfolder name. main replaces it with its first argument when that path exists.
	 */
	private String istrOutputDir = INSTALL_DIR + "/Sample Code/Integration APIs";
	/**
	 * When true, the two request-document execute options also print the full response to the
	 * console. Those options log the response and write it to disk either way.
	 */
	private boolean ibDisplayResultsToScreen = false;

	private static final int TRANSACTION_START_DEPLOYMENT = 0;
	/**
	 * Set once in the constructor from CcServerFactory and used by every handler; nothing assigns
	 * it again.
	 */
	private ICcServer iServer;
	/**
	 * A single reader over System.in for the whole run. Menu numbers and prompt answers come from
	 * the same stream line by line, so piped input must list them in the exact order the prompts
	 * appear.
	 */
	private BufferedReader iKeyboard = new BufferedReader(new InputStreamReader(System.in));

	/**
	 * Gets the server and canonicalizes INSTALL_DIR. It reads no input; the menu starts only when
	 * beginProcess is called.
	 */
	public CcServerApiTest() 
	{
		super();
		
		// Obtained before the install path is resolved, so the server is set even when path
		// resolution fails.
		iServer = CcServerFactory.getCcServer();
		
		try
		{
			// getCanonicalPath resolves "." and ".." segments and may throw IOException. On any
			// exception the stack trace is printed and INSTALL_DIR keeps its initializer value.
			File lFile = new File(INSTALL_DIR);
			// A separator is appended so the prompt examples can join INSTALL_DIR directly with
			// relative parts such as "Examples/TradeAllocation/...".
			String lstrInstallDir = lFile.getCanonicalPath() + "\\" ;
			INSTALL_DIR = CcFileIO.switchSlash(
							CcFileIO.saveConvertSlashes(lstrInstallDir));
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setOutputDirectory(String astrOutputDirectory)
	{
		istrOutputDir = astrOutputDirectory;
	}

	public void setDisplayResultsToScreen(boolean abDisplayResultsToScreen)
	{
		this.ibDisplayResultsToScreen = abDisplayResultsToScreen;
	}

	/**
	 * Runs until the exit value is read. getNextTransactionNumberFromKeyboard also returns that
	 * value at end of input, so the loop ends when piped input runs out.
	 */
	public void beginProcess()
	{
		String lstrTransactionNumber = "0";
		while(!(lstrTransactionNumber = 
					getNextTransactionNumberFromKeyboard()
					).equals(OPTION_EXIT_TEST))
		{
			// Each handler finishes, including all of its prompts, before the menu is printed
			// again.
			executeTransaction(lstrTransactionNumber);
		}
		System.out.println("Client program terminated.");
	}

	/**
	 * Receives the raw line as read, without trimming or parsing.
	 */
	private void executeTransaction(
		String astrTransactionNumber)
	{
		// Matches the input through a chain of string comparisons. A number that matches no option
		// calls nothing and goes straight to the completion message. Handlers print the exceptions
		// they catch, so a failed option returns here normally and the menu is shown again.
		if(astrTransactionNumber.equals(OPTION_SET_LOGPATH))
			setLogPath();
		else if(astrTransactionNumber.equals(OPTION_SET_LOGLEVEL))
			setLogLevel();
		else if(astrTransactionNumber.equals(OPTION_START_MONITOR))
			startDynamicUpdateMonitoringService();
		else if(astrTransactionNumber.equals(OPTION_STOP_MONITOR))
			stopDynamicUpdateMonitoringService();

		else if(astrTransactionNumber.equals(OPTION_LOAD_CDD_DIR))
			loadCcServerByDirectory();
		else if(astrTransactionNumber.equals(OPTION_LOAD_CDD_FILE))
			loadCcServerByCddFile();
		else if(astrTransactionNumber.equals(OPTION_LOAD_CDD_INPUTSTREAM))
			loadCcServerByCddFileInputStream();

		else if(astrTransactionNumber.equals(OPTION_ADD_DS_3_PARAMS))
			addDecisionService3();
		else if(astrTransactionNumber.equals(OPTION_ADD_DS_3_PARAMS_INPUTSTREAM))
			addDecisionService3InputStream();
		else if(astrTransactionNumber.equals(OPTION_ADD_DS_6_PARAMS))
			addDecisionService6();
		else if(astrTransactionNumber.equals(OPTION_ADD_DS_6_PARAMS_INPUTSTREAM))
			addDecisionService6InputStream();
		else if(astrTransactionNumber.equals(OPTION_ADD_DS_9_PARAMS))
			addDecisionService9();
		else if(astrTransactionNumber.equals(OPTION_ADD_DS_9_PARAMS_INPUTSTREAM))
			addDecisionService9InputStream();

		else if(astrTransactionNumber.equals(OPTION_MODIFY_DRADAZA_PATH))
			modifyDecisionServiceDradazaPath();
		else if(astrTransactionNumber.equals(OPTION_MODIFY_DRADAZA_PATH_VERSION))
			modifyDecisionServiceDradazaPathVersion();
		else if(astrTransactionNumber.equals(OPTION_MODIFY_AUTO_RELOAD))
			modifyDecisionServiceAutoReload();
		else if(astrTransactionNumber.equals(OPTION_MODIFY_AUTO_RELOAD_VERSION))
			modifyDecisionServiceAutoReloadVersion();
		else if(astrTransactionNumber.equals(OPTION_MODIFY_POOL_SIZES))
			modifyDecisionServicePoolSizes();
		else if(astrTransactionNumber.equals(OPTION_MODIFY_POOL_SIZES_VERSION))
			modifyDecisionServicePoolSizesVersion();
		else if(astrTransactionNumber.equals(OPTION_MODIFY_MESSAGE_TYPE))
			modifyDecisionServiceMessageStructureType();
		else if(astrTransactionNumber.equals(OPTION_MODIFY_MESSAGE_TYPE_VERSION))
			modifyDecisionServiceMessageStructureTypeVersion();
		else if(astrTransactionNumber.equals(OPTION_MODIFY_DATABASE_ACCESS_PROPS))
			modifyDecisionServiceDatabaseAccessProperties();
		else if(astrTransactionNumber.equals(OPTION_MODIFY_DATABASE_ACCESS_PROPS_VERSION))
			modifyDecisionServiceDatabaseAccessPropertiesVersion();
		else if(astrTransactionNumber.equals(OPTION_STOP_BATCH_PROCESS))
			stopBatchProcessingForDecisionService();

		else if(astrTransactionNumber.equals(OPTION_REMOVE_DS))
			removeDecisionService();
		else if(astrTransactionNumber.equals(OPTION_REMOVE_DS_VERSION))
			removeDecisionServiceVersion();
		else if(astrTransactionNumber.equals(OPTION_CLEAR_ALL_NON_CDD_DS))
			clearAllNonCddDecisionServices();
		else if(astrTransactionNumber.equals(OPTION_DS_NAMES))
			getDecisionServiceNames();
		else if(astrTransactionNumber.equals(OPTION_SERVER_INFO))
			getCcServerInfo();
		else if(astrTransactionNumber.equals(OPTION_RELOAD_DS))
			reloadDecisionService();
		else if(astrTransactionNumber.equals(OPTION_RELOAD_DS_VERSION))
			reloadDecisionServiceVersion();
		else if(astrTransactionNumber.equals(OPTION_EXECUTE_CR_STRING))
			executeDradazaRequestString();
		else if(astrTransactionNumber.equals(OPTION_EXECUTE_CR_DOCUMENT))
			executeDradazaRequestDocument();
		else if(astrTransactionNumber.equals(OPTION_EXECUTE_COLL_TA))
			executeObjectCollection();
		else if(astrTransactionNumber.equals(OPTION_EXECUTE_MAP_TA))
			executeObjectMap();
		else if(astrTransactionNumber.equals(OPTION_INVOKE_BATCH_PROCESSING))
			invokeBatchProcess();
		else if(astrTransactionNumber.equals(OPTION_INVOKE_BATCH_PROCESSING_VERSION))
			invokeBatchProcessVersion();
		else if(astrTransactionNumber.equals(OPTION_INVOKE_BATCH_PROCESSING_DATE))
			invokeBatchProcessDate();
		else if(astrTransactionNumber.equals(OPTION_STOP_BATCH_PROCESS))
			stopBatchProcessingForDecisionService();

		else if(astrTransactionNumber.equals(OPTION_MULTIPLE_EXECUTE_CR_STRING))
			executeMultipleDradazaRequestString();

		// Printed after every dispatch, including unknown numbers and cancelled prompts, so it
		// does not mean the server call succeeded.
		System.out.println("Transaction completed.");
	}

	private void sleepInput()
	{
		String lstrMessage = "Input the duration that Client should sleep (in miliseconds): ";
		lstrMessage += CANCEL_MESSAGE + "\n";

		String lstrSleepTime = getDataFromKeyboard(lstrMessage);
		if(lstrSleepTime == null)
		{
			return;
		}

		try
		{
			long llSleepTime = Long.parseLong(lstrSleepTime);
			Thread.currentThread().sleep(llSleepTime);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Prompts for a directory and passes the text unchanged to setLogPath. Typing cancel makes no
	 * call. If the server rejects the argument, the CcServerInvalidArgumentException is printed.
	 */
	private void setLogPath()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput new Log Directory: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: " + INSTALL_DIR + "NewLogDir)";

		String lstrLogPath = this.getDataFromKeyboard(lstrDisplay);
		if(lstrLogPath == null)
		{
			return;
		}

		try
		{
			iServer.setLogPath(lstrLogPath);
		}
		catch (CcServerInvalidArgumentException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes the level exactly as typed, with no case conversion. The prompt suggests DEBUG or
	 * INFO; a value the server refuses comes back as CcServerInvalidArgumentException, which is
	 * printed.
	 */
	private void setLogLevel()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput new Log Level: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: DEBUG or INFO)";

		String lstrLogLevel = this.getDataFromKeyboard(lstrDisplay);
		if(lstrLogLevel == null)
		{
			return;
		}

		try
		{
			iServer.setLogLevel(lstrLogLevel);
		}
		catch (CcServerInvalidArgumentException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Has no prompt and no catch. Any unchecked exception from the server passes through
	 * executeTransaction and beginProcess to main, which prints it and exits.
	 */
	private void startDynamicUpdateMonitoringService()
	{
		iServer.startDynamicUpdateMonitoringService();
	}

	/**
	 * Like the start option, it has no prompt and no catch. Start and stop can be chosen in any
	 * order and any number of times; this class keeps no record of whether monitoring is running.
	 */
	private void stopDynamicUpdateMonitoringService()
	{
		iServer.stopDynamicUpdateMonitoringService();
	}
	
	/**
	 * Asks the server to load the .cdd files from the given directory. A rejected argument and an
	 * invalid .cdd are caught as two separate exception types, and both are printed.
	 */
	private void loadCcServerByDirectory()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput the Directory where the .cdd files are so they can be loaded: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: " + INSTALL_DIR + "Examples/TradeAllocation/reactorpool)";

		String lstrCddDir = this.getDataFromKeyboard(lstrDisplay);
		if(lstrCddDir == null)
		{
			return;
		}

		try
		{
			iServer.loadFromCddDir(lstrCddDir);
		}
		catch (CcServerInvalidArgumentException e)
		{
			e.printStackTrace();
		}
		catch (CcServerInvalidCddException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Path-based variant: the path string goes to the server, so the absolute example built from
	 * INSTALL_DIR does not depend on the classpath. Any CcServerException subtype is caught here.
	 */
	private void loadCcServerByCddFile()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput the path to the .cdd to be loaded: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: " + INSTALL_DIR + "Examples/TradeAllocation/reactorpool/tradeallocation.cdd)";

		String lstrCddFile = this.getDataFromKeyboard(lstrDisplay);
		if(lstrCddFile == null)
		{
			return;
		}

		try
		{
			iServer.loadFromCdd(lstrCddFile);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}
	
	private void loadCcServerByCddFileInputStream()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput the path to the .cdd to be loaded: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: cdd/tradeallocation.cdd)";

		String lstrCddFile = this.getDataFromKeyboard(lstrDisplay);
		if(lstrCddFile == null)
		{
			return;
		}

		// getResourceAsStream looks the name up on this class's classpath, not the file system,
		// which is why the example is a relative resource name. When no resource matches it
		// returns null, and that null is what reaches loadFromCdd.
		InputStream lInputStream = this.getClass().getClassLoader().getResourceAsStream(lstrCddFile);

		try
		{
			iServer.loadFromCdd(lInputStream);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Six-value add: service name, rule set path, auto reload, minimum and maximum pool size, and
	 * message structure type. The prompts run in that order. Any cancel or unparsable number
	 * returns before the server is called, so no call is made with only some of the values.
	 */
	private void addDecisionService6()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput path to the Rule Set (.ccj file): ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: " + INSTALL_DIR + "Examples/TradeAllocation/Rules/Allocation/Allocation.ccj)";

		String lstrRulesetPath = this.getDataFromKeyboard(lstrDisplay);
		if(lstrRulesetPath == null)
		{
			return;
		}

		lstrDisplay = "\nInput Auto Reload: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: true or false -- anything else is considered false)";

		String lstrAutoReload = this.getDataFromKeyboard(lstrDisplay);
		if(lstrAutoReload == null)
		{
			return;
		}
		boolean lbAutoReload = false;
		// Only "true" in any case turns auto reload on. "TRUE" gives true, while "yes", "1" or "t"
		// give false without any error.
		if(lstrAutoReload.equalsIgnoreCase("true"))
			lbAutoReload = true;

		lstrDisplay = "\nInput Minimum Pool Size: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: any numeric integer value)";

		String lstrMinSize = this.getDataFromKeyboard(lstrDisplay);
		if(lstrMinSize == null)
		{
			return;
		}
		int liMin = 0;
		try
		{
			// Input is not trimmed, so "5" parses but " 5", "5.0" and "3000000000" (beyond the int
			// range) throw NumberFormatException, which is printed and aborts the add. No
			// comparison of minimum and maximum is made here; both values go to the server exactly
			// as parsed.
			liMin = Integer.parseInt(lstrMinSize);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		lstrDisplay = "\nInput Maximum Pool Size: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: any numeric integer value)";

		String lstrMaxSize = this.getDataFromKeyboard(lstrDisplay);
		if(lstrMaxSize == null)
		{
			return;
		}
		int liMax = 0;
		try
		{
			liMax = Integer.parseInt(lstrMaxSize);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		lstrDisplay = "\nInput Message Structure Type (HIER, FLAT, or <null>):";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: HIER, FLAT, <null> -- if <null> is entered, the Server will Auto Detect the structure type)";

		String lstrXmlType = this.getDataFromKeyboard(lstrDisplay);
		if(lstrXmlType == null)
		{
			return;
		}
		// The words null and <null>, in exact case, become a Java null, which the prompt describes
		// as letting the server detect the structure type. Anything else, including lower-case
		// hier, is passed through unchanged.
		if(lstrXmlType.equals("null") ||
			lstrXmlType.equals("<null>"))
		{
			lstrXmlType = null;
		}

		try
		{
			// The single server call comes last. A CcServerException from it is printed and the
			// menu resumes.
			iServer.addDecisionService(
				lstrServiceName, lstrRulesetPath, lbAutoReload, liMin, liMax, lstrXmlType);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same prompts and conversions as the path-based six-value add. The rule set is
	 * opened as a stream only after every prompt is answered, so an unreadable path is reported
	 * only once all values have been typed.
	 */
	private void addDecisionService6InputStream()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput path to the Rule Set (.ccj file): ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: " + INSTALL_DIR + "Examples/TradeAllocation/Rules/Allocation/Allocation.ccj)";

		String lstrRulesetPath = this.getDataFromKeyboard(lstrDisplay);
		if(lstrRulesetPath == null)
		{
			return;
		}

		lstrDisplay = "\nInput Auto Reload: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: true or false -- anything else is considered false)";

		String lstrAutoReload = this.getDataFromKeyboard(lstrDisplay);
		if(lstrAutoReload == null)
		{
			return;
		}
		boolean lbAutoReload = false;
		if(lstrAutoReload.equalsIgnoreCase("true"))
			lbAutoReload = true;

		lstrDisplay = "\nInput Minimum Pool Size: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: any numeric integer value)";

		String lstrMinSize = this.getDataFromKeyboard(lstrDisplay);
		if(lstrMinSize == null)
		{
			return;
		}
		int liMin = 0;
		try
		{
			liMin = Integer.parseInt(lstrMinSize);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		lstrDisplay = "\nInput Maximum Pool Size: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: any numeric integer value)";

		String lstrMaxSize = this.getDataFromKeyboard(lstrDisplay);
		if(lstrMaxSize == null)
		{
			return;
		}
		int liMax = 0;
		try
		{
			liMax = Integer.parseInt(lstrMaxSize);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		lstrDisplay = "\nInput Message Structure Type (HIER, FLAT, or <null>):";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: HIER, FLAT, <null> -- if <null> is entered, the Server will Auto Detect the structure type)";

		String lstrXmlType = this.getDataFromKeyboard(lstrDisplay);
		if(lstrXmlType == null)
		{
			return;
		}
		if(lstrXmlType.equals("null") ||
			lstrXmlType.equals("<null>"))
		{
			lstrXmlType = null;
		}

		InputStream lInputStream = null;
		try
		{
			// A CcUtilException while opening the stream aborts before any server call.
			lInputStream = CcFileIO.getInputStreamFromUri(lstrRulesetPath);
		}
		catch (CcUtilException e)
		{
			e.printStackTrace();
			return;
		}

		try
		{
			iServer.addDecisionService(
				lstrServiceName, lInputStream, lbAutoReload, liMin, liMax, lstrXmlType);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Nine-value add: the six values of the shorter variant plus database access mode, return
	 * entities mode and a database access properties path. The last two are asked only when an
	 * access mode is given.
	 */
	private void addDecisionService9()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput path to the Rule Set (.ccj file): ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: " + INSTALL_DIR + "Examples/TradeAllocation/Rules/Allocation/Allocation.ccj)";

		String lstrRulesetPath = this.getDataFromKeyboard(lstrDisplay);
		if(lstrRulesetPath == null)
		{
			return;
		}

		lstrDisplay = "\nInput Auto Reload: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: true or false -- anything else is considered false)";

		String lstrAutoReload = this.getDataFromKeyboard(lstrDisplay);
		if(lstrAutoReload == null)
		{
			return;
		}
		boolean lbAutoReload = false;
		if(lstrAutoReload.equalsIgnoreCase("true"))
			lbAutoReload = true;

		lstrDisplay = "\nInput Minimum Pool Size: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: any numeric integer value)";

		String lstrMinSize = this.getDataFromKeyboard(lstrDisplay);
		if(lstrMinSize == null)
		{
			return;
		}
		int liMin = 0;
		try
		{
			liMin = Integer.parseInt(lstrMinSize);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		lstrDisplay = "\nInput Maximum Pool Size: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: any numeric integer value)";

		String lstrMaxSize = this.getDataFromKeyboard(lstrDisplay);
		if(lstrMaxSize == null)
		{
			return;
		}
		int liMax = 0;
		try
		{
			liMax = Integer.parseInt(lstrMaxSize);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		lstrDisplay = "\nInput Message Structure Type (HIER, FLAT, or <null>):";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: HIER, FLAT, <null> -- if <null> is entered, the Server will Auto Detect the structure type)";

		String lstrXmlType = this.getDataFromKeyboard(lstrDisplay);
		if(lstrXmlType == null)
		{
			return;
		}
		if(lstrXmlType.equals("null") ||
			lstrXmlType.equals("<null>"))
		{
			lstrXmlType = null;
		}

		lstrDisplay = "\nInput Database Access Mode:";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: R, RW, <null> -- if <null> is entered, the Server will turn process against an in-memory database)";

		String lstrDatabaseAccessMode = this.getDataFromKeyboard(lstrDisplay);
		if(lstrDatabaseAccessMode == null)
		{
			return;
		}
		// Typing null or <null> for the access mode skips the next two prompts and leaves both of
		// those values null. The prompt text says the server then works against an in-memory
		// database.
		if(lstrDatabaseAccessMode.equals("null") ||
			lstrDatabaseAccessMode.equals("<null>"))
		{
			lstrDatabaseAccessMode = null;
		}

		String lstrDatabaseReturnEntitiesMode = null;
		String lstrDatabaseAccessPropertiesPath = null;

		// The return entities mode and properties path are asked only when an access mode was
		// given, and each can again be set to null by typing null or <null>. For example, typing
		// R, then <null>, then <null> sends "R", null and null.
		if(lstrDatabaseAccessMode != null)
		{
			lstrDisplay = "\nInput Return Entities Mode:";
			lstrDisplay += CANCEL_MESSAGE + "\n";
			lstrDisplay += "(example: ALL, IN, <null> -- if <null> is entered, the Server will default to ALL)";

			lstrDatabaseReturnEntitiesMode = this.getDataFromKeyboard(lstrDisplay);
			if(lstrDatabaseReturnEntitiesMode == null)
			{
				return;
			}
			if(lstrDatabaseReturnEntitiesMode.equals("null") ||
				lstrDatabaseReturnEntitiesMode.equals("<null>"))
			{
				lstrDatabaseReturnEntitiesMode = null;
			}

			lstrDisplay = "\nInput Database Access Properties Path:";
			lstrDisplay += CANCEL_MESSAGE + "\n";
			lstrDisplay += "(example: (path to file) or <null>)";

			lstrDatabaseAccessPropertiesPath = this.getDataFromKeyboard(lstrDisplay);
			if(lstrDatabaseAccessPropertiesPath == null)
			{
				return;
			}
			if(lstrDatabaseAccessPropertiesPath.equals("null") ||
				lstrDatabaseAccessPropertiesPath.equals("<null>"))
			{
				lstrDatabaseAccessPropertiesPath = null;
			}
		}

		try
		{
			// Calls the overload that takes the properties file as a path string.
			iServer.addDecisionService(
				lstrServiceName, lstrRulesetPath, lbAutoReload, liMin, liMax, lstrXmlType,
				lstrDatabaseAccessMode,
				lstrDatabaseReturnEntitiesMode,
				lstrDatabaseAccessPropertiesPath);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Stream variant of the nine-value add. The prompts are identical; after them the rule set
	 * and, when given, the properties file are opened as streams before the server call.
	 */
	private void addDecisionService9InputStream()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput path to the Rule Set (.ccj file): ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: " + INSTALL_DIR + "Examples/TradeAllocation/Rules/Allocation/Allocation.ccj)";

		String lstrRulesetPath = this.getDataFromKeyboard(lstrDisplay);
		if(lstrRulesetPath == null)
		{
			return;
		}

		lstrDisplay = "\nInput Auto Reload: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: true or false -- anything else is considered false)";

		String lstrAutoReload = this.getDataFromKeyboard(lstrDisplay);
		if(lstrAutoReload == null)
		{
			return;
		}
		boolean lbAutoReload = false;
		if(lstrAutoReload.equalsIgnoreCase("true"))
			lbAutoReload = true;

		lstrDisplay = "\nInput Minimum Pool Size: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: any numeric integer value)";

		String lstrMinSize = this.getDataFromKeyboard(lstrDisplay);
		if(lstrMinSize == null)
		{
			return;
		}
		int liMin = 0;
		try
		{
			liMin = Integer.parseInt(lstrMinSize);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		lstrDisplay = "\nInput Maximum Pool Size: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: any numeric integer value)";

		String lstrMaxSize = this.getDataFromKeyboard(lstrDisplay);
		if(lstrMaxSize == null)
		{
			return;
		}
		int liMax = 0;
		try
		{
			liMax = Integer.parseInt(lstrMaxSize);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		lstrDisplay = "\nInput Message Structure Type:";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: HIER, FLAT, <null> -- if <null> is entered, the Server will Auto Detect the structure type)";

		String lstrXmlType = this.getDataFromKeyboard(lstrDisplay);
		if(lstrXmlType == null)
		{
			return;
		}
		if(lstrXmlType.equals("null") ||
			lstrXmlType.equals("<null>"))
		{
			lstrXmlType = null;
		}

		lstrDisplay = "\nInput Database Access Mode:";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: R, RW, <null> -- if <null> is entered, the Server will turn process against an in-memory database)";

		String lstrDatabaseAccessMode = this.getDataFromKeyboard(lstrDisplay);
		if(lstrDatabaseAccessMode == null)
		{
			return;
		}
		if(lstrDatabaseAccessMode.equals("null") ||
			lstrDatabaseAccessMode.equals("<null>"))
		{
			lstrDatabaseAccessMode = null;
		}

		String lstrDatabaseReturnEntitiesMode = null;
		String lstrDatabaseAccessPropertiesPath = null;

		if(lstrDatabaseAccessMode != null)
		{
			lstrDisplay = "\nInput Return Entities Mode:";
			lstrDisplay += CANCEL_MESSAGE + "\n";
			lstrDisplay += "(example: ALL, IN, <null> -- if <null> is entered, the Server will default to ALL)";

			lstrDatabaseReturnEntitiesMode = this.getDataFromKeyboard(lstrDisplay);
			if(lstrDatabaseReturnEntitiesMode == null)
			{
				return;
			}
			if(lstrDatabaseReturnEntitiesMode.equals("null") ||
				lstrDatabaseReturnEntitiesMode.equals("<null>"))
			{
				lstrDatabaseReturnEntitiesMode = null;
			}

			lstrDisplay = "\nInput Database Access Properties Path:";
			lstrDisplay += CANCEL_MESSAGE + "\n";
			lstrDisplay += "(example: (path to file) or <null>)";

			lstrDatabaseAccessPropertiesPath = this.getDataFromKeyboard(lstrDisplay);
			if(lstrDatabaseAccessPropertiesPath == null)
			{
				return;
			}
			if(lstrDatabaseAccessPropertiesPath.equals("null") ||
				lstrDatabaseAccessPropertiesPath.equals("<null>"))
			{
				lstrDatabaseAccessPropertiesPath = null;
			}
		}

		InputStream lInputStreamRuleSet = null;
		InputStream lInputStreamDatabaseAccessProperties = null;

		try
		{
			lInputStreamRuleSet = CcFileIO.getInputStreamFromUri(lstrRulesetPath);

			// A null properties path leaves the properties stream null, so the server receives
			// null in its place. A failure opening either stream aborts before the server is
			// called.
			if(lstrDatabaseAccessPropertiesPath != null)
			{
				lInputStreamDatabaseAccessProperties = CcFileIO.getInputStreamFromUri(
					lstrDatabaseAccessPropertiesPath);
			}

		}
		catch (CcUtilException e)
		{
			e.printStackTrace();
			return;
		}

		try
		{
			iServer.addDecisionService(
				lstrServiceName, lInputStreamRuleSet, lbAutoReload, liMin, liMax, lstrXmlType,
				lstrDatabaseAccessMode,
				lstrDatabaseReturnEntitiesMode,
				lInputStreamDatabaseAccessProperties);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Minimal add that sends only the name, the rule set path and the auto reload flag. Pool
	 * sizes, message type and database settings are not asked and not passed.
	 */
	private void addDecisionService3()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput path to the Rule Set (.ccj file): ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: " + INSTALL_DIR + "Examples/TradeAllocation/Rules/Allocation/Allocation.ccj)";

		String lstrRulesetPath = this.getDataFromKeyboard(lstrDisplay);
		if(lstrRulesetPath == null)
		{
			return;
		}

		lstrDisplay = "\nInput Auto Reload: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: true or false -- anything else is considered false)";

		String lstrAutoReload = this.getDataFromKeyboard(lstrDisplay);
		if(lstrAutoReload == null)
		{
			return;
		}
		boolean lbAutoReload = false;
		if(lstrAutoReload.equalsIgnoreCase("true"))
			lbAutoReload = true;

		try
		{
			iServer.addDecisionService(
				lstrServiceName, lstrRulesetPath, lbAutoReload);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}
	
	private void addDecisionService3InputStream()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput path to the Rule Set (.ccj file): ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: " + INSTALL_DIR + "Examples/TradeAllocation/Rules/Allocation/Allocation.ccj)";

		String lstrRulesetPath = this.getDataFromKeyboard(lstrDisplay);
		if(lstrRulesetPath == null)
		{
			return;
		}

		lstrDisplay = "\nInput Auto Reload: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: true or false -- anything else is considered false)";

		String lstrAutoReload = this.getDataFromKeyboard(lstrDisplay);
		if(lstrAutoReload == null)
		{
			return;
		}
		boolean lbAutoReload = false;
		if(lstrAutoReload.equalsIgnoreCase("true"))
			lbAutoReload = true;

		InputStream lInputStream = null;
		try
		{
			// The stream is opened before the server call, and a failure to open it returns early.
			lInputStream = CcFileIO.getInputStreamFromUri(lstrRulesetPath);
		}
		catch (CcUtilException e)
		{
			e.printStackTrace();
			return;
		}

		String lstrRulesetName = lstrRulesetPath;
		if(lstrRulesetPath.indexOf(".") != -1)
		{
			try
			{
				lstrRulesetName = CcFileIO.getFileNameOnly(lstrRulesetName);
			}
			catch (CcUtilException e1)
			{
				e1.printStackTrace();
				return;
			}
		}

		try
		{
			// Passes the stream opened above, not the path.
			iServer.addDecisionService(
				lstrServiceName,
				lInputStream, lbAutoReload);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Points an existing service at a different rule set path. The example names a second rule set
	 * file, and that file must exist for the example to work.
	 */
	private void modifyDecisionServiceDradazaPath()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput path to the Rule Set (.ccj file): ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: " + INSTALL_DIR +
			"Examples/TradeAllocation/Rules/Allocation/Allocation_2.ccj -- make sure that this file exists)";

		String lstrRulesetPath = this.getDataFromKeyboard(lstrDisplay);
		if(lstrRulesetPath == null)
		{
			return;
		}

		try
		{
			iServer.modifyDecisionServiceDradazaPath(
				lstrServiceName, lstrRulesetPath);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Version-specific variant. The version is asked second but parsed only after the rule set
	 * path is entered, so a non-numeric version such as "v1" is reported only after all three
	 * prompts.
	 */
	private void modifyDecisionServiceDradazaPathVersion()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput Version Number: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: 1)";

		String lstrVersionNumber = this.getDataFromKeyboard(lstrDisplay);
		if(lstrVersionNumber == null)
		{
			return;
		}

		lstrDisplay = "\nInput path to the Rule Set (.ccj file): ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: " + INSTALL_DIR +
			"Examples/TradeAllocation/Rules/Allocation/Allocation_2.ccj -- make sure that this file exists)";

		String lstrRulesetPath = this.getDataFromKeyboard(lstrDisplay);
		if(lstrRulesetPath == null)
		{
			return;
		}

		// Parsed as an int; a failure prints the exception and skips the server call.
		int liVersion = 0;
		try
		{
			liVersion = Integer.parseInt(lstrVersionNumber);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		try
		{
			iServer.modifyDecisionServiceDradazaPath(
				lstrServiceName, liVersion, lstrRulesetPath);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Changes the auto reload flag of the named service without a version. The same rule as in the
	 * add options applies: only "true" in any case gives true.
	 */
	private void modifyDecisionServiceAutoReload()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput Auto Reload: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: true or false -- anything else is considered false)";

		String lstrAutoReload = this.getDataFromKeyboard(lstrDisplay);
		if(lstrAutoReload == null)
		{
			return;
		}
		boolean lbAutoReload = false;
		if(lstrAutoReload.equalsIgnoreCase("true"))
			lbAutoReload = true;

		try
		{
			iServer.modifyDecisionServiceAutoReload(
				lstrServiceName, lbAutoReload);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Version variant of the auto reload change. The version is parsed only after the flag has
	 * been read.
	 */
	private void modifyDecisionServiceAutoReloadVersion()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput Version Number: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: 1)";

		String lstrVersionNumber = this.getDataFromKeyboard(lstrDisplay);
		if(lstrVersionNumber == null)
		{
			return;
		}

		lstrDisplay = "\nInput Auto Reload: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: true or false -- anything else is considered false)";

		String lstrAutoReload = this.getDataFromKeyboard(lstrDisplay);
		if(lstrAutoReload == null)
		{
			return;
		}
		boolean lbAutoReload = false;
		if(lstrAutoReload.equalsIgnoreCase("true"))
			lbAutoReload = true;

		int liVersion = 0;
		try
		{
			liVersion = Integer.parseInt(lstrVersionNumber);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		try
		{
			iServer.modifyDecisionServiceAutoReload(
				lstrServiceName, liVersion, lbAutoReload);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Changes the minimum and maximum pool sizes of the named service. Each number is parsed right
	 * after it is typed, so a bad minimum aborts before the maximum is asked.
	 */
	private void modifyDecisionServicePoolSizes()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput Minimum Pool Size: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: any numeric integer value)";

		String lstrMinSize = this.getDataFromKeyboard(lstrDisplay);
		if(lstrMinSize == null)
		{
			return;
		}
		int liMin = 0;
		try
		{
			liMin = Integer.parseInt(lstrMinSize);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		lstrDisplay = "Input Maximum Pool Size: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: any numeric integer value)";

		String lstrMaxSize = this.getDataFromKeyboard(lstrDisplay);
		if(lstrMaxSize == null)
		{
			return;
		}
		int liMax = 0;
		try
		{
			liMax = Integer.parseInt(lstrMaxSize);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		try
		{
			// Both sizes go to the server as parsed; this method does not compare them.
			iServer.modifyDecisionServicePoolSizes(
				lstrServiceName, liMin, liMax);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Here the version is parsed together with the minimum, after both are typed. Version "1" with
	 * minimum "x" fails on the minimum; version "a" with minimum "2" fails on the version. In
	 * either case the maximum is never asked.
	 */
	private void modifyDecisionServicePoolSizesVersion()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput Version Number: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: 1)";

		String lstrVersionNumber = this.getDataFromKeyboard(lstrDisplay);
		if(lstrVersionNumber == null)
		{
			return;
		}

		lstrDisplay = "\nInput Minimum Pool Size: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: any numeric integer value)";

		String lstrMinSize = this.getDataFromKeyboard(lstrDisplay);
		if(lstrMinSize == null)
		{
			return;
		}
		int liMin = 0;
		int liVersion = 0;
		try
		{
			liMin = Integer.parseInt(lstrMinSize);
			liVersion = Integer.parseInt(lstrVersionNumber);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		lstrDisplay = "Input Maximum Pool Size: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: any numeric integer value)";

		String lstrMaxSize = this.getDataFromKeyboard(lstrDisplay);
		if(lstrMaxSize == null)
		{
			return;
		}
		int liMax = 0;
		try
		{
			liMax = Integer.parseInt(lstrMaxSize);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		try
		{
			iServer.modifyDecisionServicePoolSizes(
				lstrServiceName, liVersion, liMin, liMax);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sets the message structure type of the named service. Unlike the add options it uses
	 * equalsIgnoreCase, so NULL or <NULL> also become a Java null here.
	 */
	private void modifyDecisionServiceMessageStructureType()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput Message Structure Type):";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: HIER, FLAT, <null> -- if <null> is entered, the Server will Auto Detect the structure type)";

		String lstrXmlStyle = this.getDataFromKeyboard(lstrDisplay);
		if(lstrXmlStyle == null)
		{
			return;
		}
		if(lstrXmlStyle.equalsIgnoreCase("null") ||
			lstrXmlStyle.equalsIgnoreCase("<null>"))
		{
			lstrXmlStyle = null;
		}

		try
		{
			iServer.modifyDecisionServiceMessageStructType(
				lstrServiceName, lstrXmlStyle);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Version variant of the structure type change. The version is parsed last, after the type has
	 * been read.
	 */
	private void modifyDecisionServiceMessageStructureTypeVersion()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput Version Number: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: 1)";

		String lstrVersionNumber = this.getDataFromKeyboard(lstrDisplay);
		if(lstrVersionNumber == null)
		{
			return;
		}

		lstrDisplay = "\nInput Message Structure Type):";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: HIER, FLAT, <null> -- if <null> is entered, the Server will Auto Detect the structure type)";

		String lstrXmlStyle = this.getDataFromKeyboard(lstrDisplay);
		if(lstrXmlStyle == null)
		{
			return;
		}
		if(lstrXmlStyle.equalsIgnoreCase("null") ||
			lstrXmlStyle.equalsIgnoreCase("<null>"))
		{
			lstrXmlStyle = null;
		}

		int liVersion = 0;
		try
		{
			liVersion = Integer.parseInt(lstrVersionNumber);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		try
		{
			iServer.modifyDecisionServiceMessageStructType(
				lstrServiceName, liVersion, lstrXmlStyle);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Changes the database settings of the named service, using the same conditional prompts as
	 * the nine-value add. Without an access mode, the other two values are sent as null.
	 */
	private void modifyDecisionServiceDatabaseAccessProperties()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput Database Access Mode:";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: R, RW, <null> -- if <null> is entered, the Server will turn process against an in-memory database)";

		String lstrDatabaseAccessMode = this.getDataFromKeyboard(lstrDisplay);
		if(lstrDatabaseAccessMode == null)
		{
			return;
		}
		if(lstrDatabaseAccessMode.equals("null") ||
			lstrDatabaseAccessMode.equals("<null>"))
		{
			lstrDatabaseAccessMode = null;
		}

		String lstrDatabaseReturnEntitiesMode = null;
		String lstrDatabaseAccessPropertiesPath = null;

		if(lstrDatabaseAccessMode != null)
		{
			lstrDisplay = "\nInput Return Entities Mode:";
			lstrDisplay += CANCEL_MESSAGE + "\n";
			lstrDisplay += "(example: ALL, IN, <null> -- if <null> is entered, the Server will default to ALL)";

			lstrDatabaseReturnEntitiesMode = this.getDataFromKeyboard(lstrDisplay);
			if(lstrDatabaseReturnEntitiesMode == null)
			{
				return;
			}
			if(lstrDatabaseReturnEntitiesMode.equals("null") ||
				lstrDatabaseReturnEntitiesMode.equals("<null>"))
			{
				lstrDatabaseReturnEntitiesMode = null;
			}

			lstrDisplay = "\nInput Database Access Properties Path:";
			lstrDisplay += CANCEL_MESSAGE + "\n";
			lstrDisplay += "(example: (path to file) or <null>)";

			lstrDatabaseAccessPropertiesPath = this.getDataFromKeyboard(lstrDisplay);
			if(lstrDatabaseAccessPropertiesPath == null)
			{
				return;
			}
			if(lstrDatabaseAccessPropertiesPath.equals("null") ||
				lstrDatabaseAccessPropertiesPath.equals("<null>"))
			{
				lstrDatabaseAccessPropertiesPath = null;
			}
		}

		try
		{
			// Sends the properties file as a path string; the menu has no stream variant of this
			// change.
			iServer.modifyDecisionServiceDatabaseAccessProperties(
				lstrServiceName,
				lstrDatabaseAccessMode,
				lstrDatabaseReturnEntitiesMode,
				lstrDatabaseAccessPropertiesPath);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Version variant of the database settings change. The version is parsed only after all the
	 * database prompts.
	 */
	private void modifyDecisionServiceDatabaseAccessPropertiesVersion()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput Version Number: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: 1)";

		String lstrVersionNumber = this.getDataFromKeyboard(lstrDisplay);
		if(lstrVersionNumber == null)
		{
			return;
		}

		lstrDisplay = "\nInput Database Access Mode:";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: R, RW, <null> -- if <null> is entered, the Server will turn process against an in-memory database)";

		String lstrDatabaseAccessMode = this.getDataFromKeyboard(lstrDisplay);
		if(lstrDatabaseAccessMode == null)
		{
			return;
		}
		if(lstrDatabaseAccessMode.equals("null") ||
			lstrDatabaseAccessMode.equals("<null>"))
		{
			lstrDatabaseAccessMode = null;
		}

		String lstrDatabaseReturnEntitiesMode = null;
		String lstrDatabaseAccessPropertiesPath = null;

		if(lstrDatabaseAccessMode != null)
		{
			lstrDisplay = "\nInput Return Entities Mode:";
			lstrDisplay += CANCEL_MESSAGE + "\n";
			lstrDisplay += "(example: ALL, IN, <null> -- if <null> is entered, the Server will default to ALL)";

			lstrDatabaseReturnEntitiesMode = this.getDataFromKeyboard(lstrDisplay);
			if(lstrDatabaseReturnEntitiesMode == null)
			{
				return;
			}
			if(lstrDatabaseReturnEntitiesMode.equals("null") ||
				lstrDatabaseReturnEntitiesMode.equals("<null>"))
			{
				lstrDatabaseReturnEntitiesMode = null;
			}

			lstrDisplay = "\nInput Database Access Properties Path:";
			lstrDisplay += CANCEL_MESSAGE + "\n";
			lstrDisplay += "(example: (path to file) or <null>)";

			lstrDatabaseAccessPropertiesPath = this.getDataFromKeyboard(lstrDisplay);
			if(lstrDatabaseAccessPropertiesPath == null)
			{
				return;
			}
			if(lstrDatabaseAccessPropertiesPath.equals("null") ||
				lstrDatabaseAccessPropertiesPath.equals("<null>"))
			{
				lstrDatabaseAccessPropertiesPath = null;
			}
		}

		int liVersion = 0;
		try
		{
			liVersion = Integer.parseInt(lstrVersionNumber);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		try
		{
			iServer.modifyDecisionServiceDatabaseAccessProperties(
				lstrServiceName,
				liVersion,
				lstrDatabaseAccessMode,
				lstrDatabaseReturnEntitiesMode,
				lstrDatabaseAccessPropertiesPath);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks for a service name and stops batch processing for it. Typing cancel makes no call.
	 */
	private void stopBatchProcessingForDecisionService()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		try
		{
			iServer.stopBatchProcess(lstrServiceName);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Removes the named service using only the name, with no version argument.
	 */
	private void removeDecisionService()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		try
		{
			iServer.removeDecisionService(lstrServiceName);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Version variant of removal. The version must parse as an int, or nothing is sent to the
	 * server.
	 */
	private void removeDecisionServiceVersion()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput Version Number: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: 1)";

		String lstrVersionNumber = this.getDataFromKeyboard(lstrDisplay);
		if(lstrVersionNumber == null)
		{
			return;
		}

		int liVersion = 0;
		try
		{
			liVersion = Integer.parseInt(lstrVersionNumber);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		try
		{
			iServer.removeDecisionService(lstrServiceName, liVersion);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * No prompt and no confirmation: choosing the option immediately asks the server to clear its
	 * non-cdd decision services.
	 */
	private void clearAllNonCddDecisionServices()
	{
		iServer.clearAllNonCddDecisionServices();
	}

	/**
	 * Prints a header line and then one line for each name the server returns.
	 */
	private void getDecisionServiceNames()
	{
		StringBuffer lSB = new StringBuffer("Results of getDecisionServiceNames():\n");

		Collection lcollServiceNames = iServer.getDecisionServiceNames();
		Iterator litServiceNames = lcollServiceNames.iterator();
		while(litServiceNames.hasNext())
		{
			// The raw Collection is cast element by element to String, so this relies on the
			// server returning String names.
			String lstrName = (String) litServiceNames.next();
			lSB.append("Name = " + lstrName + "\n");
		}
		
		System.out.println(lSB.toString());
	}
	
	/**
	 * Prints the server's info string unchanged below a header.
	 */
	private void getCcServerInfo()
	{
		String lstrStats = iServer.getCcServerInfo();
		System.out.println("\nCcServer Info ===============\n" + lstrStats);
	}
	
	/**
	 * Asks only for a service name and reloads that service. Typing cancel returns before any
	 * server call.
	 */
	private void reloadDecisionService()
	{
		String lstrDisplay = null;

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
			return;

		try
		{
			iServer.reloadDecisionService(lstrServiceName);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Version reload. Both prompts come first, then the version is parsed; if parsing fails,
	 * nothing is reloaded.
	 */
	private void reloadDecisionServiceVersion()
	{
		String lstrDisplay = null;

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
			return;

		lstrDisplay = "\nInput Version Number: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: 1)";

		String lstrVersionNumber = this.getDataFromKeyboard(lstrDisplay);
		if(lstrVersionNumber == null)
			return;

		int liVersion = 0;
		try
		{
			liVersion = Integer.parseInt(lstrVersionNumber);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		try
		{
			iServer.reloadDecisionService(lstrServiceName, liVersion);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads a whole request document as text, executes it, and records input and output in up to
	 * three places: an INFO log entry, two files in istrOutputDir and, when enabled, the console.
	 */
	private void executeDradazaRequestString()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Path to the Dradaza Request Document: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: " + INSTALL_DIR + "Examples/TradeAllocation/AllocateTrade_Flat_CR.xml)";

		String lstrDradazaRequestPath = this.getDataFromKeyboard(lstrDisplay);
		if(lstrDradazaRequestPath == null)
		{
			return;
		}

		String lstrInput = "";
		try
		{
			// CcFileIO.read loads the whole file into one String. A read failure aborts before the
			// server is contacted.
			lstrInput = CcFileIO.read(lstrDradazaRequestPath);
		}
		catch (CcUtilException e)
		{
			e.printStackTrace();
			return;
		}

		String lstrOutput = null;
		try
		{
			// Besides CcServerException, every other Throwable from execute is caught as well, so
			// even errors raised during execution return to the menu instead of ending the
			// program.
			lstrOutput = iServer.execute(lstrInput);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
			return;
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
			return;
		}

		System.out.println("\nRESULTS HAVE BEEN POSTED TO THE 'INFO' LOG");

		// A millisecond timestamp forms a tag shared by both files of one run, so input and output
		// can be paired, for example InputDocCRString_<millis>.xml with
		// OutputDocCRString_<millis>.xml.
		String lstrUniqueTag = "CRString_" + System.currentTimeMillis();
		Log.logInfo(
			"******** ServerClient.execute() with a DradazaRequest String:\n" +
			lstrInput +		"\n\n" +
			lstrOutput, this);

		writeOutToDisk("InputDoc" + lstrUniqueTag + ".xml", lstrInput);

		writeOutToDisk("OutputDoc" + lstrUniqueTag + ".xml", lstrOutput);

		// The screen output is optional and comes last; the files are written either way.
		if(ibDisplayResultsToScreen)
			System.out.println("Results:\n" + lstrOutput);
	}
	
	/**
	 * Reachable only by typing 99. It reads the request file once, then sends the same string to
	 * the server the requested number of times, printing "-0", "-1" and so on as progress. The
	 * responses are neither logged nor written.
	 */
	private void executeMultipleDradazaRequestString()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Path to the Dradaza Request Document: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: " + INSTALL_DIR + "Examples/TradeAllocation/AllocateTrade_Flat_CR.xml)";

		String lstrDradazaRequestPath = this.getDataFromKeyboard(lstrDisplay);
		if(lstrDradazaRequestPath == null)
		{
			return;
		}

		lstrDisplay = "\nInput number of executions: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: any numeric integer value)";

		String lstrMultiple = this.getDataFromKeyboard(lstrDisplay);
		if(lstrMultiple == null)
		{
			return;
		}
		int liMultiple = 0;
		try
		{
			liMultiple = Integer.parseInt(lstrMultiple);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		String lstrInput = "";
		try
		{
			lstrInput = CcFileIO.read(lstrDradazaRequestPath);
		}
		catch (CcUtilException e)
		{
			e.printStackTrace();
			return;
		}

		// A count of 0 or a negative number runs no iterations. The first CcServerException ends
		// the whole run: the mark is printed before each call, so "-3" as the last mark means the
		// fourth call failed.
		for(int liCounter = 0; liCounter < liMultiple; liCounter++)
		{
			System.out.print("-" + liCounter);
			String lstrOutput = null;
			try
			{
				lstrOutput = iServer.execute(lstrInput);
			}
			catch (CcServerException e)
			{
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Follows the same flow as the string variant, but the file is parsed into a JDOM Document
	 * first and the response comes back as a Document. Both documents are turned into strings only
	 * for logging and writing.
	 */
	private void executeDradazaRequestDocument()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Path to the Dradaza Request Document: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: " + INSTALL_DIR + "Examples/TradeAllocation/AllocateTrade_Flat_CR.xml)";

		String lstrDradazaRequestPath = this.getDataFromKeyboard(lstrDisplay);
		if(lstrDradazaRequestPath == null)
		{
			return;
		}

		Document lDocCR = null;
		try
		{
			// Reading happens before the server call, so a CcUtilException from CcXmlIO stops the
			// operation before anything reaches the server.
			lDocCR = CcXmlIO.readJDomFromFile(lstrDradazaRequestPath);
		}
		catch (CcUtilException e)
		{
			e.printStackTrace();
			return;
		}

		Document lDocResponse = null;
		try
		{
			// Only CcServerException is caught here, unlike the string variant, which catches any
			// Throwable.
			lDocResponse = iServer.execute(lDocCR);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
			return;
		}

		String lstrInput = null;
		String lstrOutput = null;
		try
		{
			// Serialization comes after execution, so a failure here skips logging and file output
			// even though the server call succeeded.
			lstrInput = CcXmlIO.fromJDomToString(lDocCR);
			lstrOutput = CcXmlIO.fromJDomToString(lDocResponse);
		}
		catch (CcUtilException e)
		{
			e.printStackTrace();
			return;
		}

		System.out.println("\nRESULTS HAVE BEEN POSTED TO THE 'INFO' LOG");
		String lstrUniqueTag = "CRDocument_" + System.currentTimeMillis();
		Log.logInfo(
			"******** ServerClient.execute() with a DradazaRequest Document:\n" +
			lstrInput +		"\n\n" +
			lstrOutput, this);

		writeOutToDisk("InputDoc" + lstrUniqueTag + ".xml", lstrInput);

		writeOutToDisk("OutputDoc" + lstrUniqueTag + ".xml", lstrOutput);

		if(ibDisplayResultsToScreen)
			System.out.println("Results:\n" + lstrOutput);
	}
	
	/**
	 * Executes the built-in trade objects, passed as a Collection. Snapshots of the trade graph
	 * taken before and after the call, plus the rule messages, are logged and written to two
	 * files.
	 */
	private void executeObjectCollection()
	{
		String lstrServiceName = "AllocateTrade";

		Map lmapBusinessObjects = getAllocationBusinessObjects();
		// The map's values are copied into a Vector because this execute overload takes a
		// Collection. With the current map the Vector holds just the one Trade; the security,
		// transaction and account are reached through it.
		Vector lvectBOs = new Vector();
		Collection lcollValues = lmapBusinessObjects.values();

		Iterator litValues = lcollValues.iterator();
		while(litValues.hasNext())
		{
			Object lobjBO = (Object) litValues.next();
			lvectBOs.add(lobjBO);
		}

		// Snapshot taken before execution. Both snapshots read the same object references, so any
		// change made to those objects during execute shows up in the second one.
		String lstrInput = this.getAllocationBusinessObjectDisplayState(lvectBOs);

		ICcRuleMessages lRuleMessages = null;
		try
		{
			// The service name is fixed in code; the menu offers no prompt to choose another
			// service for this option.
			lRuleMessages = iServer.execute(lstrServiceName, lvectBOs);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
			return;
		}

		String lstrOutput = this.getAllocationBusinessObjectDisplayState(lvectBOs);

		// The rule messages are formatted with toString(1), while the map variant uses
		// toString(0).
		String lstrRuleMessages = lRuleMessages.toString(1);

		System.out.println("\nRESULTS HAVE BEEN POSTED TO THE 'INFO' LOG");

		String lstrUniqueTag = "Collection_" + System.currentTimeMillis();
		Log.logInfo(
			"******** ServerClient.execute() with a Collection of Business Objects:\n" +
			lstrInput +		"\n\n" +
			lstrOutput +	"\n\n" +
			lstrRuleMessages, this);

		// The input snapshot goes to its own file. The output file holds the second snapshot
		// followed by the rule messages.
		writeOutToDisk("InputState" + lstrUniqueTag + ".txt", lstrInput);

		writeOutToDisk("OutputState" + lstrUniqueTag + ".txt", 
			lstrOutput +	"\n\n" +
			lstrRuleMessages);
	}

	/**
	 * Map variant: passes the name-to-object map itself. The before and after state is the map's
	 * own toString, not the trade-graph display used by the collection variant.
	 */
	private void executeObjectMap()
	{
		String lstrServiceName = "AllocateTrade";

		Map lmapBusinessObjects = getAllocationBusinessObjects();
		// Taken before execute. The same map is converted again afterwards, so the two strings can
		// be compared.
		String lstrInput = lmapBusinessObjects.toString();

		ICcRuleMessages lRuleMessages = null;
		try
		{
			// Uses the same fixed service name, and passes the map with its single "Trade" key.
			lRuleMessages = iServer.execute(lstrServiceName, lmapBusinessObjects);
		}
		catch (CcServerException e)
		{
			e.printStackTrace();
			return;
		}

		String lstrOutput = lmapBusinessObjects.toString();

		String lstrRuleMessages = lRuleMessages.toString(0);

		System.out.println("\nRESULTS HAVE BEEN POSTED TO THE 'INFO' LOG");

		String lstrUniqueTag = "Hashtable_" + System.currentTimeMillis();
		Log.logInfo(
			"******** ServerClient.execute() with a Collection of Business Objects:\n" +
			lstrInput +		"\n\n" +
			lstrOutput +	"\n\n" +
			lstrRuleMessages, this);

		writeOutToDisk("InputState" + lstrUniqueTag + ".txt", lstrInput);

		writeOutToDisk("OutputState" + lstrUniqueTag + ".txt", 
			lstrOutput +	"\n\n" +
				lstrRuleMessages);
	}
	
	/**
	 * Starts batch processing for the named service. The confirmation is printed only when
	 * invokeBatchProcess returns without throwing.
	 */
	private void invokeBatchProcess()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		try
		{
			iServer.invokeBatchProcess(lstrServiceName);

			System.out.println(
				"\nBatch Process has been started on the Server." +
				"  Results will be posted to the database.");

		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts batch processing for a specific version. The version must parse as an int, or nothing
	 * is sent to the server.
	 */
	private void invokeBatchProcessVersion()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput Version Number: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: 1)";

		String lstrVersionNumber = this.getDataFromKeyboard(lstrDisplay);
		if(lstrVersionNumber == null)
		{
			return;
		}

		int liVersion = 0;
		try
		{
			liVersion = Integer.parseInt(lstrVersionNumber);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return;
		}

		try
		{
			iServer.invokeBatchProcess(lstrServiceName, liVersion);

			System.out.println(
				"\nBatch Process has been started on the Server." +
				"  Results will be posted to the database.");

		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Starts batch processing for an effective date typed at the keyboard.
	 */
	private void invokeBatchProcessDate()
	{
		String lstrDisplay = "";

		lstrDisplay = "\nInput Service Name: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: AllocateTrade)";

		String lstrServiceName = this.getDataFromKeyboard(lstrDisplay);
		if(lstrServiceName == null)
		{
			return;
		}

		lstrDisplay = "\nInput Effective Date: ";
		lstrDisplay += CANCEL_MESSAGE + "\n";
		lstrDisplay += "(example: 1/1/2005)";

		String lstrEffectiveDate = this.getDataFromKeyboard(lstrDisplay);
		if(lstrEffectiveDate == null)
		{
			return;
		}

		Date ldEffectiveDate = null;
		try
		{
			// Date(String) parses the text with Date.parse, which reads slash-separated numbers
			// month first in the local time zone. Text it cannot parse throws
			// IllegalArgumentException, which aborts the operation here.
			ldEffectiveDate = new Date(lstrEffectiveDate);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			return;
		}

		try
		{
			iServer.invokeBatchProcess(lstrServiceName, ldEffectiveDate);

			System.out.println(
				"\nBatch Process has been started on the Server." +
				"  Results will be posted to the database.");

		}
		catch (CcServerException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the full menu again before every read. A null read (end of input or a read error) ends
	 * the session as if -1 were entered. An empty line is
	 * returned as it is and matches no option.
	 */
	private String getNextTransactionNumberFromKeyboard()
	{
		String lstrKeyboardInput = "";
		while(true)
		{
			this.displayTransactionHelp();
			System.out.println("Enter transaction number:");
	
			lstrKeyboardInput = this.readInputData();

			if(lstrKeyboardInput != null)
				break;
			return OPTION_EXIT_TEST;
		}

		return lstrKeyboardInput;
	}

	/**
	 * Blank lines re-prompt by calling this method again with the same text. Failed reads, end of
	 * input and "cancel" in any case return null, and every caller treats null as "abort this operation and
	 * call nothing on the server". Input is not trimmed, so surrounding spaces reach the caller
	 * exactly as typed.
	 */
	private String getDataFromKeyboard(
		String astrDisplay)
	{
		System.out.println(astrDisplay);

		String lstrKeyboardInput = this.readInputData();

		if(lstrKeyboardInput == null)
		{
			return null;
		}

		if(lstrKeyboardInput.length() == 0)
		{
			return getDataFromKeyboard(astrDisplay);
		}

		// Because this check runs on every prompt, the word cancel itself can never be entered as
		// a value, for example as a service name.
		if(lstrKeyboardInput.equalsIgnoreCase(CANCEL_STRING))
		{
			return null;
		}

		return lstrKeyboardInput;
	}

	/**
	 * An IOException is mapped to null, so callers see it the same way they see end of input.
	 */
	private String readInputData()
	{
		try
		{
			return iKeyboard.readLine();
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * Rebuilds the menu text from TRANSACTION_DESCRIPTIONS on every call and prints it with a
	 * single println.
	 */
	private void displayTransactionHelp()
	{
		StringBuffer lSB = new StringBuffer();
		lSB.append("\nTransactions:\n");

		int liCounter = -1;
		for(int liIndex = 0; liIndex < this.TRANSACTION_DESCRIPTIONS.length; liIndex++)
		{
			String lstrTransactionDisplay = TRANSACTION_DESCRIPTIONS[liIndex];
			lSB.append(lstrTransactionDisplay + "\n");
		}

		System.out.println(lSB.toString());
	}

	/**
	 * Writes one text file into istrOutputDir, creating the directory first when it is missing. A
	 * CcUtilException is printed and the caller carries on, so one failed write does not stop the
	 * next write or the menu.
	 */
	private void writeOutToDisk(
		String astrFileName,
		String astrContents)
	{
		File lFile = new File(istrOutputDir);
		if(!lFile.exists())
		{
			lFile.mkdirs();
		}

		try
		{
			// Joins the file name with "/", then passes the whole path through the same two
			// CcFileIO slash helpers used for INSTALL_DIR.
			String lstrPath =
				istrOutputDir +
				"/" +
				astrFileName;

			lstrPath = CcFileIO.switchSlash(CcFileIO.saveConvertSlashes(lstrPath));

			// A null or empty content is replaced by a single space before writing. For example, a
			// null snapshot from getAllocationBusinessObjectDisplayState still produces a file
			// containing one space.
			if(astrContents == null ||
				astrContents.length() == 0)
			{
				astrContents = " ";
			}

			CcFileIO.overwrite(lstrPath, astrContents);

			// Printed only after overwrite returns without throwing.
			System.out.println("File : " + lstrPath + " has been written out.");
		}
		catch (CcUtilException ue)
		{
			ue.printStackTrace();
		}
	}

	/**
	 * Builds a small fixed object graph for the allocation rules: one Trade with one Transaction,
	 * both pointing to the same Security, and the Transaction pointing to one Account. Only the
	 * Trade is put in the map, under the key "Trade".
	 */
	private Map getAllocationBusinessObjects()
	{
		// Trade
		Trade lTrade = new Trade();
		// Most amounts are built from strings, so each BigDecimal keeps the scale as written; for
		// example, "170.0" has scale 1. The market value before trade is the one built from the
		// double 0.0.
		lTrade.setPrice(new BigDecimal("170.0"));
		lTrade.setQuantity(new BigDecimal("500"));
		lTrade.setDMarketValueBeforeTrade(new BigDecimal(0.0));
		lTrade.setId(new Integer(1));

		// Transaction
		Transaction lTransaction1 = new Transaction();
		// The Trade and the Transaction both have id 1, the Security has 2 and the Account has 3.
		lTransaction1.setId(new Integer(1));

		// Trade dependencies
		lTrade.addTransaction(lTransaction1);

		// Security
		Security lSec2 = new Security();
		// The Security's descriptive fields and its D-prefixed fields are all set to fixed values
		// here; none of them is computed.
		lSec2.setSymbol("BGBND");
		lSec2.setIssuer("Boeing");
		lSec2.setSin("N");
		lSec2.setRating("BBB");
		lSec2.setDProfile("HI-YLD");
		lSec2.setPrice(new BigDecimal("140.0"));
		lSec2.setFaceValue(new BigDecimal("1000.0"));
		lSec2.setYield(new BigDecimal("11.0"));
		lSec2.setDaysInHolding(new Integer(2));
		lSec2.setId(new Integer(2));

		// Security calculation attributes
		lSec2.setDAccruedInterest(new BigDecimal("0.611111"));
		lSec2.setDMarketValue(new BigDecimal("140.61111"));

		// Security dependencies
		lTrade.setSecurity(lSec2);
		lTransaction1.setSecurity(lSec2);

		// Account
		Account lAcc3 = new Account();
		// The account number 2750 is a separate field from the id 3.
		lAcc3.setId(new Integer(3));
		lAcc3.setNumber(new Integer(2750));
		lAcc3.setName("Airbus");
		lAcc3.setRestricted(new Boolean(false));
		lAcc3.setWarnMargin(new BigDecimal("2.0"));
		lAcc3.setMaxPctHiGrade(new BigDecimal("20.0"));
		lAcc3.setMaxPctHiYield(new BigDecimal("90.0"));

		// Account calculation attributes
		lAcc3.setDMarketValue(new BigDecimal("5879361.0"));
		lAcc3.setDPositionHiYield(new BigDecimal("4884861.0"));
		lAcc3.setDPositionHiGrade(new BigDecimal("994500.0"));

		// Account dependencies
		lTransaction1.setAccount(lAcc3);

		// Every call creates new objects, so each execute option starts from the same freshly
		// built graph.
		HashMap lhmAllocationBOs = new HashMap();
		lhmAllocationBOs.put("Trade", lTrade);
		return lhmAllocationBOs;
	}

	/**
	 * Renders the first Trade found in the collection, then its Security, then each Transaction
	 * with its Account. Each object goes on its own line, with a blank line after every
	 * transaction-account pair. Returns null when the collection holds no Trade.
	 */
	private String getAllocationBusinessObjectDisplayState(
		Collection acollOfObjects)
	{
		Trade lTrade = null;
		// Stops at the first Trade, so any further Trade objects in the collection are not shown.
		Iterator litBOs = acollOfObjects.iterator();
		while(litBOs.hasNext())
		{
			Object lobjBO = (Object) litBOs.next();
			if(lobjBO instanceof Trade)
			{
				lTrade = (Trade) lobjBO;
				break;
			}
		}

		if(lTrade == null)
		{
			return null;
		}

		StringBuffer lSB = new StringBuffer("");
		// Each object is rendered by its own toString.
		lSB.append(lTrade + "\n");
		lSB.append(lTrade.getSecurity() + "\n");

		// getTransaction() is iterated as a raw collection, and each element is cast to
		// Transaction.
		Iterator litTrans = lTrade.getTransaction().iterator();
		while(litTrans.hasNext())
		{
			Transaction lTrans = (Transaction) litTrans.next();
			lSB.append(lTrans + "\n");
			lSB.append(lTrans.getAccount() + "\n\n");
		}

		return lSB.toString();
	}
	
	/**
	 * Takes two optional arguments: an output directory, used only if it already exists, and the
	 * word true in any case to print execute results on screen. For example, "out true" with an
	 * existing out directory writes the files there and echoes the responses.
	 */
	public static void main(String[] args)
	{
		try
		{
			CcServerApiTest lServerClient = new CcServerApiTest();
			
			// A missing directory is ignored without any message, and the default under
			// INSTALL_DIR is kept.
			if(args.length > 0)
			{
				String lstrOutputDir = args[0];
				File lFile = new File(lstrOutputDir);
				if(lFile.exists())
				{
					lServerClient.setOutputDirectory(lstrOutputDir);
				}
			}
	
			if(args.length > 1)
			{
				String lstrDisplayResultsToScreen = args[1];
				if(lstrDisplayResultsToScreen.equalsIgnoreCase("true"))
				{
					lServerClient.setDisplayResultsToScreen(true);
				}
			}

			// Blocks in the menu loop until the exit option or end of input. Anything thrown from
			// it lands in the catch below.
			lServerClient.beginProcess();
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}

		// Exit is called on both the normal and the failing path, with status 0 in each case.
		System.exit(0);
	}
}
