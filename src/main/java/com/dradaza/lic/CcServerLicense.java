/*
 * Loads an encrypted server license from the class path, decrypts it with CcEncrypt, parses it
 * into Properties and checks the required keys and the deactivation date. processLicense drives
 * the flow: readServerContents fetches the text through readContents, a decryption failure maps to
 * RESULT_INVALID_LIC, and validateLicense then decides valid, invalid or expired. ipropLicense and
 * iiLicenseErrorCode are the shared state. Every getter reads the property map, so it returns null
 * until processLicense has loaded content. getLicenseInfo renders the same properties as a
 * markup-style summary.
 */
package com.dradaza.lic;

import com.dradaza.log.Log;
import com.dradaza.util.CcEncrypt;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringBufferInputStream;
import java.net.URL;
import java.util.Date;
import java.util.Properties;

/**
 * This is the Dradaza Server License.
 * It relies on being able to load in a file from the class path, read in and parse.
 *
 */
public class CcServerLicense implements ICcLicense {

  /**
   * The map starts empty, so every getter returns null before processLicense runs. It is replaced
   * only after decryption succeeds.
   */
  private Properties ipropLicense = new Properties();


  /**
   * This stays 0 until processLicense or validateLicense runs, and then holds the last RESULT_
   * code that was set.
   */
  private int iiLicenseErrorCode = 0;

  public CcServerLicense () {
  }

  /**
   *
   * @return int
   */
  public int getLicenseErrorCode() {
    return iiLicenseErrorCode;
  }

  /**
   *
   * @return String
   */
  public String getOemName () {
    return getLicenseProperty(CcLicenseConstants.TAG_OEM);
  }

  /**
   *
   * @return String
   */
  public String getMaxPools () {
    return getLicenseProperty(CcLicenseConstants.TAG_MAX_POOLS);
  }

  /**
   *
   * @return String
   */
  public String getMaxReactors () {
    return getLicenseProperty(CcLicenseConstants.TAG_MAX_REACTORS);
  }

  /**
   *
   * @return String
   */
  public String getServerIP () {
    return getLicenseProperty(CcLicenseConstants.TAG_SERVER_IP);
  }

  /**
   *
   * @return String
   */
  public String getMaxNumberOfRules () {
    return getLicenseProperty(CcLicenseConstants.TAG_MAX_NUMBER_OF_RULES);
  }

  /**
   *
   * @return String
   */
  public String getDeactivateDate () {
    return getLicenseProperty(CcLicenseConstants.TAG_DEACTIVATE_DATE);
  }

  /**
   *
   * @return String
   */
  public String getDeactivateDateOverride() {
    return getLicenseProperty(CcLicenseConstants.TAG_DEACTIVATE_DATE_OVERRIDE);
  }
  
  public String getAllowedTransactionsPerCycle () {
  	return getLicenseProperty(CcLicenseConstants.TAG_ALLOWED_TRANSACTIONS_PER_SERVER_CYCLE);
  }

  public String getTimePeriodForTansactionsPerCycle () {
  	return getLicenseProperty(CcLicenseConstants.TAG_TIME_PERIOD_FOR_SERVER_CYCLE);
  }
  
  public String getServerTransactionMonitoringOverride() {
  	return getLicenseProperty(CcLicenseConstants.TAG_SERVER_TRANSACTION_MONITORING_OVERRIDE);
  }
  
  /**
   *
   * @return String
   */
  public String getDateGranted () {
    return getLicenseProperty(CcLicenseConstants.TAG_DATE_GRANTED);
  }

  /**
   * 
   * @return String
   */
  public String getOverrideIP () {
    return getLicenseProperty(CcLicenseConstants.TAG_OVERRIDE_IP);
  }
  
  /**
   * 
   * @return String
   */
  public String getIncrementIP () {
    return getLicenseProperty(CcLicenseConstants.TAG_INCREMENT_IP);
  }

  /**
   * 
   * @return String
   */
  public String getSingleExecution () {
    return getLicenseProperty(CcLicenseConstants.TAG_SINGLE_EXECUTION);
  }

  /**
   * 
   * @return String
   */
  public String getBatchProcessing () {
    return getLicenseProperty(CcLicenseConstants.TAG_BATCH_PROCESSING);
  }

  /**
   * 
   * @return String
   */
  public String getSingleExecutionDatabaseAccess () {
    // A missing key defaults to "YES". getLicenseInfo reads the raw property instead, so it shows
    // "null" for the same missing key.
    String lstrSingleExe = getLicenseProperty(CcLicenseConstants.TAG_SINGLE_EXECUTION_DATABASE_ACCESS);
    if (lstrSingleExe == null)
      lstrSingleExe = "YES";
    
    return lstrSingleExe;
  }
    
  /**
   * This method reads and decrypts the license file, loads its properties
   * and validates them.
   * @return int - an integer of the value of the license
   */
  public int processLicense() throws CcLicenseException{
    // This logging, like the other guarded calls below, is skipped unless the static
    // Log._iLogLevel is at least 40.
    if (40 <= Log._iLogLevel) {
      Log.logInfo("processLicense() -> Start of Method",this);
    }

    // 1. Read in Encrypted Content
    String lstrEncryptedContents = readServerContents();
    // readContents returns null only when an IOException occurred. A missing resource yields an
    // empty string, which continues on to decryption.
    if (lstrEncryptedContents == null) {
      iiLicenseErrorCode = CcLicenseConstants.RESULT_NOT_FOUND_LIC;
      return iiLicenseErrorCode;
    }

    // 2. Decode the Contents out. Contents that cannot be decrypted (an absent file reads as "")
    // are refused as an invalid license.
    String lstrDecryptedContents;
    try {
      // Any RuntimeException here maps to RESULT_INVALID_LIC and leaves ipropLicense as it was
      // after any earlier load.
      lstrDecryptedContents = CcEncrypt.decryptString(lstrEncryptedContents);
    }
    catch (RuntimeException re) {
      iiLicenseErrorCode = CcLicenseConstants.RESULT_INVALID_LIC;
      return iiLicenseErrorCode;
    }

    // 3. Read into the Properties
    try {
      // A fresh map keeps keys from an earlier processed license from carrying over into this one.
      ipropLicense = new Properties();
      // StringBufferInputStream keeps only the low eight bits of each char, and Properties.load
      // reads those bytes as ISO 8859-1. The decrypted text is therefore taken as Latin-1.
      ipropLicense.load(new StringBufferInputStream(lstrDecryptedContents));
    }
    catch (IOException io) {
      // A load failure surfaces as an exception rather than a result code, so iiLicenseErrorCode
      // keeps its previous value.
      throw new CcLicenseException
              (io, "Problem loading the Decrypted sting into properties file..",this);
    }

    if (40 <= Log._iLogLevel) {
      // The log line includes every decrypted property value.
      Log.logInfo("processLicense() -> Contents: " + ipropLicense.toString(),this);
    }

    // 4. Now validate the contents
    iiLicenseErrorCode = validateLicense();

    if (40 <= Log._iLogLevel) {
      Log.logInfo("processLicense() -> End -- returning: " + iiLicenseErrorCode,this);
    }

    return iiLicenseErrorCode;
  }

  /**
   * This method can be called on its own after processLicense. It checks whatever ipropLicense
   * currently holds and overwrites iiLicenseErrorCode on every return path.
   */
  public int validateLicense() throws CcLicenseException {
    if (40 <= Log._iLogLevel) {
      Log.logInfo("validateLicense() -> Start of Method",this);
    }

    String lstrOemName = getOemName();
    String lstrMaxPools = getMaxPools();
    String lstrMaxReactors = getMaxReactors();
    String lstrServerIP = getServerIP();
    String lstrMaxNumberOfRules = getMaxNumberOfRules();
    String lstrDeactivateDate = getDeactivateDate();

    // These five values are read only for the log line below. None of them affects the outcome.
    String lstrMaxServerTrans               = getAllowedTransactionsPerCycle();
    String lstrTimePeriodForServerTrans     = getTimePeriodForTansactionsPerCycle();
    String lstrSingleExecution              = getSingleExecution();
    String lstrSingleExecutionDatabaseAccess = getSingleExecutionDatabaseAccess();
    String lstrBatchProcessing              = getBatchProcessing();
    
    if (40 <= Log._iLogLevel) {
      String lstrLog = "";
      lstrLog += "oemname=" + lstrOemName + ",";
      lstrLog += "maxpools=" + lstrMaxPools + ",";
      lstrLog += "maxreactors=" + lstrMaxReactors + ",";
      lstrLog += "serverip=" + lstrServerIP + ",";
      lstrLog += "maxnumberofrules=" + lstrMaxNumberOfRules + ",";
      lstrLog += "deactivatedate=" + lstrDeactivateDate + ",";
      lstrLog += "maxservertrans=" + lstrMaxServerTrans + ",";
      lstrLog += "timeslotcservertrans=" + lstrTimePeriodForServerTrans + ",";
      lstrLog += "singleexecution=" + lstrSingleExecution + ",";
      lstrLog += "singleexecutiondbaccess=" + lstrSingleExecutionDatabaseAccess + ",";
      lstrLog += "batchprocessing=" + lstrBatchProcessing;  //last one has no comma. 
      
      
      Log.logInfo("validateLicense() -> values {" + lstrLog + "}",this);
    }

    // The six required keys must all be present. An empty string still counts as present, and only
    // an absent key makes the license invalid.
    if ( (lstrOemName == null) ||
         (lstrMaxPools == null) ||
         (lstrMaxReactors == null) ||
         (lstrServerIP == null) ||
         (lstrMaxNumberOfRules == null) ||
         (lstrDeactivateDate == null)) {

      // Something wasn't found -- FAIL
      if (40 <= Log._iLogLevel) {
        Log.logInfo("validateLicense() -> Server license is INVALID",this);
      }

      iiLicenseErrorCode = CcLicenseConstants.RESULT_INVALID_LIC;
      return iiLicenseErrorCode;
    }

    String lstrDeactivateDateOverride = this.getDeactivateDateOverride();
    
    // An override such as "YES" skips the expiry test entirely, so the license is valid as long as
    // the required keys exist.
    if (lstrDeactivateDateOverride == null || lstrDeactivateDateOverride.equals("")  || lstrDeactivateDateOverride.equalsIgnoreCase("NO")) {
      // new Date(String) reads a value like the MM/dd/yy pattern as midnight local time of that
      // day. An unparsable value throws IllegalArgumentException, which is not caught here and
      // propagates out of processLicense.
      Date ldLicenseDate = new Date(lstrDeactivateDate);
      // Because the parsed time is midnight, the license reports expired from the first
      // millisecond of the deactivate day onward.
      if (System.currentTimeMillis() > ldLicenseDate.getTime()) {
        if (40 <= Log._iLogLevel) {
          Log.logInfo("validateLicense() -> Server license has EXPIRED",this);
        }
  
        iiLicenseErrorCode = CcLicenseConstants.RESULT_EXPIRED_LIC;
        return iiLicenseErrorCode;
      }
    }

    // Valid if we reached this point.
    if (40 <= Log._iLogLevel) {
      Log.logInfo("validateLicense() -> Server license is Valid",this);
      Log.logInfo("validateLicense() -> End -- returning : " + iiLicenseErrorCode,this);
    }

    // This point is reached only when all six keys exist and the date is either still ahead or
    // overridden.
    iiLicenseErrorCode = CcLicenseConstants.RESULT_VALID_LIC;
    return iiLicenseErrorCode;

  }

  /**
   * Properties appear in a fixed order, starting with the six required keys. A missing property is
   * concatenated as the literal text "null", because the raw value is used rather than any getter
   * default.
   */
  public String getLicenseInfo() {
    String lstrLicenseInfo="";
    lstrLicenseInfo+="<"+CcLicenseConstants.TAG_SERVER_LICENSE_INFO+">\n";
    lstrLicenseInfo+="\t<"+CcLicenseConstants.TAG_SERVER_LICENSE_PROPERTY+" name=\""+CcLicenseConstants.TAG_OEM+"\" value=\""+this.getLicenseProperty(CcLicenseConstants.TAG_OEM)+"\"/>\n";
    lstrLicenseInfo+="\t<"+CcLicenseConstants.TAG_SERVER_LICENSE_PROPERTY+" name=\""+CcLicenseConstants.TAG_MAX_POOLS+"\" value=\""+this.getLicenseProperty(CcLicenseConstants.TAG_MAX_POOLS)+"\"/>\n";
    lstrLicenseInfo+="\t<"+CcLicenseConstants.TAG_SERVER_LICENSE_PROPERTY+" name=\""+CcLicenseConstants.TAG_MAX_REACTORS+"\" value=\""+this.getLicenseProperty(CcLicenseConstants.TAG_MAX_REACTORS)+"\"/>\n";
    lstrLicenseInfo+="\t<"+CcLicenseConstants.TAG_SERVER_LICENSE_PROPERTY+" name=\""+CcLicenseConstants.TAG_SERVER_IP+"\" value=\""+this.getLicenseProperty(CcLicenseConstants.TAG_SERVER_IP)+"\"/>\n";
    lstrLicenseInfo+="\t<"+CcLicenseConstants.TAG_SERVER_LICENSE_PROPERTY+" name=\""+CcLicenseConstants.TAG_MAX_NUMBER_OF_RULES+"\" value=\""+this.getLicenseProperty(CcLicenseConstants.TAG_MAX_NUMBER_OF_RULES)+"\"/>\n";
    lstrLicenseInfo+="\t<"+CcLicenseConstants.TAG_SERVER_LICENSE_PROPERTY+" name=\""+CcLicenseConstants.TAG_DEACTIVATE_DATE+"\" value=\""+this.getLicenseProperty(CcLicenseConstants.TAG_DEACTIVATE_DATE)+"\"/>\n";
    lstrLicenseInfo+="\t<"+CcLicenseConstants.TAG_SERVER_LICENSE_PROPERTY+" name=\""+CcLicenseConstants.TAG_DEACTIVATE_DATE_OVERRIDE+"\" value=\""+this.getLicenseProperty(CcLicenseConstants.TAG_DEACTIVATE_DATE_OVERRIDE)+"\"/>\n";
    lstrLicenseInfo+="\t<"+CcLicenseConstants.TAG_SERVER_LICENSE_PROPERTY+" name=\""+CcLicenseConstants.TAG_ALLOWED_TRANSACTIONS_PER_SERVER_CYCLE+"\" value=\""+this.getLicenseProperty(CcLicenseConstants.TAG_ALLOWED_TRANSACTIONS_PER_SERVER_CYCLE)+"\"/>\n";
    lstrLicenseInfo+="\t<"+CcLicenseConstants.TAG_SERVER_LICENSE_PROPERTY+" name=\""+CcLicenseConstants.TAG_TIME_PERIOD_FOR_SERVER_CYCLE+"\" value=\""+this.getLicenseProperty(CcLicenseConstants.TAG_TIME_PERIOD_FOR_SERVER_CYCLE)+"\"/>\n";
    lstrLicenseInfo+="\t<"+CcLicenseConstants.TAG_SERVER_LICENSE_PROPERTY+" name=\""+CcLicenseConstants.TAG_SERVER_TRANSACTION_MONITORING_OVERRIDE+"\" value=\""+this.getLicenseProperty(CcLicenseConstants.TAG_SERVER_TRANSACTION_MONITORING_OVERRIDE)+"\"/>\n";    
    lstrLicenseInfo+="\t<"+CcLicenseConstants.TAG_SERVER_LICENSE_PROPERTY+" name=\""+CcLicenseConstants.TAG_DATE_GRANTED+"\" value=\""+this.getLicenseProperty(CcLicenseConstants.TAG_DATE_GRANTED)+"\"/>\n";
    lstrLicenseInfo+="\t<"+CcLicenseConstants.TAG_SERVER_LICENSE_PROPERTY+" name=\""+CcLicenseConstants.TAG_OVERRIDE_IP+"\" value=\""+this.getLicenseProperty(CcLicenseConstants.TAG_OVERRIDE_IP)+"\"/>\n";
    lstrLicenseInfo+="\t<"+CcLicenseConstants.TAG_SERVER_LICENSE_PROPERTY+" name=\""+CcLicenseConstants.TAG_INCREMENT_IP+"\" value=\""+this.getLicenseProperty(CcLicenseConstants.TAG_INCREMENT_IP)+"\"/>\n";
    lstrLicenseInfo+="\t<"+CcLicenseConstants.TAG_SERVER_LICENSE_PROPERTY+" name=\""+CcLicenseConstants.TAG_SINGLE_EXECUTION+"\" value=\""+this.getLicenseProperty(CcLicenseConstants.TAG_SINGLE_EXECUTION)+"\"/>\n";
    lstrLicenseInfo+="\t<"+CcLicenseConstants.TAG_SERVER_LICENSE_PROPERTY+" name=\""+CcLicenseConstants.TAG_SINGLE_EXECUTION_DATABASE_ACCESS+"\" value=\""+this.getLicenseProperty(CcLicenseConstants.TAG_SINGLE_EXECUTION_DATABASE_ACCESS)+"\"/>\n";
    lstrLicenseInfo+="\t<"+CcLicenseConstants.TAG_SERVER_LICENSE_PROPERTY+" name=\""+CcLicenseConstants.TAG_BATCH_PROCESSING+"\" value=\""+this.getLicenseProperty( CcLicenseConstants.TAG_BATCH_PROCESSING)+"\"/>\n";
    lstrLicenseInfo+="</"+CcLicenseConstants.TAG_SERVER_LICENSE_INFO+">";    
    return lstrLicenseInfo;
  }
  
  /**
   *
   * @param astrPropertyName String
   * @return String
   */
  private String getLicenseProperty (String astrPropertyName) {
    // Properties.load stores only Strings, so the cast holds for loaded keys. A key that is absent
    // yields null.
    return (String) ipropLicense.get(astrPropertyName);
  }

  /**
   * Read in the server license file from the class path.
   * @return String
   */
  private String readServerContents() throws CcLicenseException {

      // Since the server license is named, then can call the more generic methdo.
      return readContents(CcLicenseConstants.SERVER_LIC_FILENAME);
  }


  /**
   * Read in the named license resource from the class path.  Returns an empty
   * string if the resource is not found and null on a read error.
   * @return String
   */
  private String readContents(String astrLicenseName) throws CcLicenseException {
    // Unlike the level-guarded logging in processLicense, this call is not gated in this method.
    Log.logDebug("readContents(" + astrLicenseName +") -> Start of Method",this);

    StringBuffer lSB = new StringBuffer();

    boolean lbMoreInput = true;

    try {

      // The name is resolved by this class's loader relative to the class-path root. A null URL
      // means the resource was not found.
      URL luLocationPath = this.getClass().getClassLoader().getResource(astrLicenseName);
      if (luLocationPath != null) {
        Log.logDebug("readContents(" + astrLicenseName + ") -> File found at: " + luLocationPath.getPath(), this);
        InputStream lisStream = luLocationPath.openStream();

        BufferedReader lReader = new BufferedReader(new InputStreamReader(lisStream));

        // readLine strips each line terminator and the loop appends '\n' instead. For example,
        // "a\r\nb" becomes "a\nb\n", trailing newline included.
        do {
          try {
            String lstrReadContents = lReader.readLine();
            if (lstrReadContents == null) {
              lbMoreInput = false;
            }
            else {
              lSB.append(lstrReadContents);
              lSB.append('\n');
            }
          }
          catch (EOFException eofe) {
            lbMoreInput = false;
          }
        }
        while (lbMoreInput);
      }
      else {
        Log.logDebug("readContents(" + astrLicenseName + ") -> Could not find file", this);
      }
    }
    catch (IOException ioe) {
      // An IOException from opening or reading becomes a null return, which processLicense maps to
      // RESULT_NOT_FOUND_LIC.
      ioe.printStackTrace();
      return null;
    }

    // The log line includes the full encrypted file text.
    Log.logDebug("readContents(" + astrLicenseName + ") -> File contains:" + lSB.toString(), this);

    // When the resource is missing, nothing was appended and an empty string is returned.
    return lSB.toString();
  }



  /**
   * This entry point runs processLicense once against the class path and prints the numeric
   * result. The initial -1 is never printed, because the print statement follows the call.
   */
  public static void main (String[] args) {

    com.dradaza.lic.CcServerLicense lLic = new  com.dradaza.lic.CcServerLicense();

    int liResult = -1;

    try {

      System.out.println("--------------------------------------------------");
      liResult = lLic.processLicense();
      System.out.println("SERVER Results = " + liResult);
    }
    catch (CcLicenseException e) {
        // On an exception only the stack trace is printed, with no result line.
        e.printStackTrace();
    }
  }


}
