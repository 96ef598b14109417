/*
 * Enforces a licensed cap on how many transactions the server may accept within a fixed time
 * window. The constructor loads the server license through
 * CcServerUtilities.processNewServerLicense and copies three values into fields: the window
 * length, the allowed count and an override flag. The synchronized incrementTransactionCount opens
 * a new window once the current one has passed and otherwise counts calls inside it. It throws
 * CcServerLicenseViolationException when the next call would exceed the cap. currentState reports
 * the same fields as XML, and main drives the counter in a timed loop.
 */
package com.dradaza.impl.ccserver;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.lic.CcServerLicense;
import com.dradaza.log.Log;
import com.dradaza.service.ccserver.exception.CcServerLicenseViolationException;

import java.text.MessageFormat;

/**
 *  Provides checking capabilities as to the current number of Transactions that
 *  are be requested.  If the current transactions exceed the licensed amount,
 *  an exception is thrown.
 *
 **/
public class CcServerTransactionMonitor
{
	  // Member variables
  private long ilCurrentStartTimeForCycle = 0;
  /**
   * Starts at 0, so the first incrementTransactionCount call always finds the current time past it
   * and opens the first cycle.
   */
  private long ilCurrentEndTimeForCycle = 0;
  /**
   * Cycle length in milliseconds, since it is added to System.currentTimeMillis; stays 0 when the
   * license value is missing or malformed.
   */
  private long ilTimePeriodForTransactionsPerCycle = 0;
  /**
   * Cap per cycle; a value of 0 with no override makes every incrementTransactionCount call throw.
   */
  private int iiAllowedTransactionsPerCycle = 0;
  /**
   * Set only when the license value equals YES in any case; it lifts both the zero-value check and
   * the cap check.
   */
  private boolean ibTransactionMonitoringOverride = false;
  private CcServerLicense iServerLicense = null;
  /**
   * Transactions counted in the current cycle; reset to 1 when a new cycle opens and left
   * unchanged by a rejected call.
   */
  private int iiCurrentTransactionCount = 0;

  	// Tags for the "currentState()" method
  private final String TAG_SERVER_TRANSACTIONS = "CcServerTransactionInfo";
  /**
   * Element name used for each property line written by currentState; the constants below supply
   * its name attributes.
   */
  private final String TAG_SERVER_TRANSACTION_PROPERTY = "TransactionProperty";
  private final String TAG_CURRENT_START_TIME_FOR_CYCLE = "CurrentStartTimeForCycle";
  private final String TAG_CURRENT_END_TIME_FOR_CYCLE = "CurrentEndTimeForCycle";
  private final String TAG_TIME_PERIOD_FOR_TRANSACTIONS_PER_CYCLE = "TimePeriodForTransactionsPerCycle";
  private final String TAG_ALLOWED_TRANSACTIONS_PER_CYCLE = "AllowedTransactionsPerCycle";
  private final String TAG_CURRENT_TRANSACTION_COUNT = "CurrentTransactionCount";
  private final String TAG_TANSACTION_MONITORING_OVERRIDE = "TransactionMonitoringOverride";




  /**
   *  Builds the monitor from the values of the server license: the time period
   *  of a transaction cycle, the allowed transactions per cycle and the
   *  monitoring override.
   *
   **/
  public CcServerTransactionMonitor()
  {

        // Load the server license; a failure is logged and leaves the defaults.

    try
    {
      // Throws CcServerLicenseViolationException when the license cannot be read or is not
      // accepted. The outer catch then logs it and every field keeps its default, so
      // incrementTransactionCount rejects every call.
      iServerLicense = CcServerUtilities.processNewServerLicense();

      String lstrTimePeriodForTransactionsPerCycle = iServerLicense.getTimePeriodForTansactionsPerCycle();
      String lstrAllowedTransactionsPerCycle = iServerLicense.getAllowedTransactionsPerCycle();
      String lstrMonitoringOveride = iServerLicense.getServerTransactionMonitoringOverride();

      // Both values are parsed in one try, so if the period parses and the count does not, the
      // period is kept and the count stays 0.
      try
      {
                // The values have to be a long and an int respectively.
        if ( lstrTimePeriodForTransactionsPerCycle != null && 0 < lstrTimePeriodForTransactionsPerCycle.length() )
        {
          ilTimePeriodForTransactionsPerCycle = Long.parseLong( lstrTimePeriodForTransactionsPerCycle );
        }

        if ( lstrAllowedTransactionsPerCycle != null && 0 < lstrAllowedTransactionsPerCycle.length() )
        {
          iiAllowedTransactionsPerCycle = Integer.parseInt( lstrAllowedTransactionsPerCycle );
        }

      }
      catch ( NumberFormatException e )
      {
        Log.logWarning ( "CcServerTransactionMonitor() --- Invalid TimePeriod and AllowedTransactions License values...."
          + "(" + lstrTimePeriodForTransactionsPerCycle + ", " + lstrAllowedTransactionsPerCycle + ")", this );
      }

      // Any other value, including null or empty, leaves the override off.
      if ( lstrMonitoringOveride != null && 0 < lstrMonitoringOveride.length() &&
        lstrMonitoringOveride.equalsIgnoreCase( "YES" ) )
      {
        ibTransactionMonitoringOverride = true;
      }

      if ( 50 <= Log._iLogLevel )
      {
        String lstrMessage = "";
        lstrMessage += "CcServerTransactionMonitor-------------------\n";
        lstrMessage += "CcServerTransactionMonitoring...ilTimePeriodForTransactionsPerCycle = " + ilTimePeriodForTransactionsPerCycle + "\n";
        lstrMessage += "CcServerTransactionMonitoring...iiAllowedTransactionsPerCycle = " + iiAllowedTransactionsPerCycle + "\n";
        lstrMessage += "CcServerTransactionMonitoring...ibTransactionMonitoringOverride = " + ibTransactionMonitoringOverride + "\n";

        Log.logDebug ( (String) lstrMessage, this );
      }
    }
    catch ( com.dradaza.service.ccserver.exception.CcServerLicenseViolationException e )
    {
        // Logged rather than rethrown, so construction succeeds even without a valid license.
        Log.logException( e, "CcServerTransactionMonitor() --- Invalid TimePeriod and AllowedTransactions License values...."
          +"(Unable to locate the CcServerLicense file." );

    }

  }  // End CcServerTransactionMonitor



  /**
   * Increments the transaction count for the current cycle of transactions
   * for the server.  If the current couunt exceeds the quota an exception
   * is thrown.
   */
  public synchronized void incrementTransactionCount() throws com.dradaza.service.ccserver.exception.CcServerLicenseViolationException
  {
    // Checked before any state changes. Without an override, a zero period or zero cap means the
    // license values were not loaded, so the call is refused and no cycle is opened.
    if ( ( ! ibTransactionMonitoringOverride ) &&
      ( ( 0 == iiAllowedTransactionsPerCycle ) || ( 0 == ilTimePeriodForTransactionsPerCycle ) ) )
    {
      throw new com.dradaza.service.ccserver.exception.CcServerLicenseViolationException(CcMasterBundle.getString( "SERVER_EXCEPTION_UNABLE_TO_READ_LICENSE" ) );
    }


        // Start a new cycle once the current one has ended, otherwise count
        // the transaction within the current cycle.
	long llSystemTime = System.currentTimeMillis();  //  retrieve current system time in ms

	// Strictly later than the end time, so a call landing exactly on the end time still counts in
	// the old cycle. Example: with period 60000 and cap 3, a first call at t=1000 opens the cycle
	// 1000 to 61000 with count 1.
	if ( llSystemTime > ilCurrentEndTimeForCycle )
	{
    if ( 50 <= Log._iLogLevel )
    {
      String lstrMessage = "";
      lstrMessage += "CcServerTransactionMonitor-------------------\n";
      lstrMessage += "CcServerTransactionMonitoring...Out of transaction cycle....transaction total = " + iiCurrentTransactionCount + "\n";
      lstrMessage += "CcServerTransactionMonitoring...Current time = " + llSystemTime + "\n";
      lstrMessage += "CcServerTransactionMonitoring...Old End Time of Transaction Cycle = " + ilCurrentEndTimeForCycle + "\n";
      lstrMessage += "CcServerTransactionMonitoring...Resetting transaction cycle.\n";

      Log.logDebug ( (String) lstrMessage, "CcServerTransactionMonitor" );
    }
		// The new cycle begins at this call and the call is its first transaction, so the count
		// starts at 1 rather than 0; the cap is not checked on this path.
		ilCurrentStartTimeForCycle = llSystemTime;
		ilCurrentEndTimeForCycle = ilCurrentStartTimeForCycle + ilTimePeriodForTransactionsPerCycle;
		iiCurrentTransactionCount = 1;
    if ( 50 <= Log._iLogLevel )
    {
      Log.logDebug ( (String) "CcServerTransactionMonitoring...ilCurrentStartTimeForCycle = \t" + ilCurrentStartTimeForCycle, this );
      Log.logDebug ( (String) "CcServerTransactionMonitoring...ilCurrentEndTimeForCycle   = \t" + ilCurrentEndTimeForCycle, this );
    }
	}
	else if ( ilCurrentStartTimeForCycle <= llSystemTime && llSystemTime <= ilCurrentEndTimeForCycle )
	{
    // The count is raised on a copy first so that a rejected call leaves iiCurrentTransactionCount
    // unchanged. A call whose time is earlier than the cycle start matches neither branch and
    // returns without counting.
    int liTempTransactionCount = iiCurrentTransactionCount + 1;

    // Continuing the example: calls at t=2000 and t=3000 raise the count to 3, and a fourth at
    // t=5000 gives 4 > 3 and is rejected.
    if ( ! ibTransactionMonitoringOverride && liTempTransactionCount > iiAllowedTransactionsPerCycle )
    {
      MessageFormat lMessageFormat = new MessageFormat("");

      lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_EXECUTION_FAILED" ) );
      // The single message argument is the milliseconds left in the cycle, 61000 - 5000 = 56000 in
      // the example, formatted by the SERVER_EXCEPTION_EXECUTION_FAILED pattern.
      Object[] lobjArrMessageArguments = { new Long(ilCurrentEndTimeForCycle - llSystemTime) };

      throw new com.dradaza.service.ccserver.exception.CcServerLicenseViolationException( lMessageFormat.format( lobjArrMessageArguments ), "CcServerTransactionMonitoring" );
    }
    if ( 50 <= Log._iLogLevel )
    {
      Log.logDebug ( (String) "CcServerTransactionMonitoring...In the Cycle....current trans = " + liTempTransactionCount  + " --- time remaining=" +(ilCurrentEndTimeForCycle - llSystemTime), this );
    }
    iiCurrentTransactionCount = liTempTransactionCount;
  }
  }  // End incrementTransactionCount

  /**
   * Provides state information about the transaction monitor as XML.
   */
  public String currentState()
  {
    // Produces one root element holding one self-closing property element per field, each with
    // name and value attributes, such as <TransactionProperty name="CurrentTransactionCount"
    // value="3"/>.
    String lstrDisplay = "";

    lstrDisplay += "<" + TAG_SERVER_TRANSACTIONS + ">\n";

      // Current start time
    lstrDisplay += "\t<" + TAG_SERVER_TRANSACTION_PROPERTY + " name=\"" + TAG_CURRENT_START_TIME_FOR_CYCLE
      + "\" value=\"" + ilCurrentStartTimeForCycle + "\"/>\n";

      // Current end time
    lstrDisplay += "\t<" + TAG_SERVER_TRANSACTION_PROPERTY + " name=\"" + TAG_CURRENT_END_TIME_FOR_CYCLE
      + "\" value=\"" + ilCurrentEndTimeForCycle + "\"/>\n";

      // Time period for Transactions
    lstrDisplay += "\t<" + TAG_SERVER_TRANSACTION_PROPERTY + " name=\"" + TAG_TIME_PERIOD_FOR_TRANSACTIONS_PER_CYCLE
      + "\" value=\"" + ilTimePeriodForTransactionsPerCycle + "\"/>\n";

      // Allowable number of transactions for the time period
    lstrDisplay += "\t<" + TAG_SERVER_TRANSACTION_PROPERTY + " name=\"" + TAG_ALLOWED_TRANSACTIONS_PER_CYCLE
      + "\" value=\"" + iiAllowedTransactionsPerCycle + "\"/>\n";

      // Current transaction count
    lstrDisplay += "\t<" + TAG_SERVER_TRANSACTION_PROPERTY + " name=\"" + TAG_CURRENT_TRANSACTION_COUNT
      + "\" value=\"" + iiCurrentTransactionCount + "\"/>\n";

      // Transaction monitoring override (computed in the constructor)
    lstrDisplay += "\t<" + TAG_SERVER_TRANSACTION_PROPERTY + " name=\"" + TAG_TANSACTION_MONITORING_OVERRIDE
      + "\" value=\"" + ibTransactionMonitoringOverride + "\"/>\n";

    lstrDisplay += "</" + TAG_SERVER_TRANSACTIONS + ">";

    return lstrDisplay;
  }  // End currentState


  /**
   * Performs internal testing...
   */
  public static void main  ( String args[] )
  {
    // Built from the license, so without a valid license every loop pass prints a violation.
    CcServerTransactionMonitor lMonitor = new CcServerTransactionMonitor();

    int liLoops = 100;
    long llTimeDelay = 100;

    String lstrLoops = null;
    String lstrDelay = null;

    // Optional arguments are the loop count (default 100) and the sleep between calls in
    // milliseconds (default 100).
    if ( 0 < args.length )
    {
      lstrLoops = args[0];
    }

    if ( 1 < args.length )
    {
      lstrDelay = args[1];
    }

    if ( lstrLoops != null && 0 < lstrLoops.length() )
    {
      liLoops = Integer.parseInt( lstrLoops );
    }

    if ( lstrDelay != null && 0 < lstrDelay.length() )
    {
      llTimeDelay = Long.parseLong( lstrDelay );
    }

    // Each pass records one transaction and then sleeps; a rejection is printed and the loop goes
    // on, so the output shows when cycles reset.
    for ( int liCounter = 0; liCounter < liLoops; liCounter++ )
    {

      try
      {
        lMonitor.incrementTransactionCount();
      }
      catch (CcServerLicenseViolationException e)
      {
        e.printStackTrace();
      }

      try
      {
        Thread.currentThread();
        Thread.sleep( llTimeDelay );
      }
      catch ( InterruptedException e )
      {
        e.printStackTrace();
      }

    }  // End for ( int liCounter...
  }  // End main
}
