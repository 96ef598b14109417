/*
 * Holds server-wide settings in public static fields and offers static helpers for path text and
 * license loading. A static initializer creates an instance and calls initializeStaticVariables.
 * That method overwrites the field defaults with values read from CcProperties, keeping the old
 * value and logging a warning when a number is malformed. switchSlashes normalizes path
 * separators. processNewServerLicense loads a CcServerLicense and turns a rejected result into
 * CcServerLicenseViolationException, with text from getServerValidationMessage.
 */
package com.dradaza.impl.ccserver;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.i18n.util.CcOemBundle;
import com.dradaza.init.CcProperties;
import com.dradaza.lic.CcLicenseException;
import com.dradaza.lic.CcServerLicense;
import com.dradaza.log.Log;
import com.dradaza.service.ccserver.exception.CcServerLicenseViolationException;
import com.dradaza.util.CcUtil;

import java.text.MessageFormat;

public class CcServerUtilities
{
  public static String cstrStartDefaultNS = "xmlns=";
  /**
   * These initializers run before the static block at the end of the class, so they are the values
   * kept whenever a property fails to parse.
   */
  public static int iiServerPoolTimeOut = 5000;
  public static int iiWakeupInterval = 60000;
  public static int iiFlushingCacheInterval = 100;
  public static long ilInactivityInterval = 30000;
  public static boolean ibDisplayServerMessages = false;
  public static boolean ibStartMaintenanceAtStartup = true;
  
  public CcServerUtilities()
  {
    super();
  }
 
  /**
   * Each numeric setting is parsed in its own try, so one malformed property does not stop the
   * others from loading.
   */
  public void initializeStaticVariables()
  {
     //Set server pool timeout
	String lstrWakeup = null;
    try
    {
    	// lstrWakeup is reused for every property so that each warning can show the raw text that
    	// failed to parse.
    	lstrWakeup = CcProperties.getCcProperty("com.dradaza.ccserver.timeout", "5000");
        iiServerPoolTimeOut = Integer.parseInt(lstrWakeup);
    }
    catch (NumberFormatException nf)
    {
    	Log.logWarning("ServerMaintenance received improper data format from the CcProperties...com.dradaza.ccserver.timeout (" +
        lstrWakeup + "). Defaults will be used.", this);
    }
      
	// set wake time
	
    try
    {
    	String lstrDefault = "30000";
    	// Lookup order is the serviceIntervals property, then com.dradaza.ccserver.wakeup, then
    	// 30000 when neither passes CcUtil.isValid. A malformed value leaves the field at its
    	// initializer value 60000, not 30000.
    	lstrWakeup = CcProperties.getCcProperty("com.dradaza.ccserver.dynamicUpdateMonitoringService.serviceIntervals");
        if ( ! CcUtil.isValid(lstrWakeup) )
        {
            lstrWakeup = CcProperties.getCcProperty("com.dradaza.ccserver.wakeup");
        }

        if ( ! CcUtil.isValid(lstrWakeup) )
        {
            lstrWakeup = lstrDefault;
        }

        iiWakeupInterval = Integer.parseInt(lstrWakeup);
    }
    catch (NumberFormatException nf)
    {
    	Log.logWarning("ServerMaintenance received improper data format from the CcProperties...com.dradaza.ccserver.wakeup or com.dradaza.ccserver.dynamicUpdateMonitoringService.serviceIntervals (" +
        lstrWakeup + "). Defaults will be used.", this);
    }


    try
    {
    	lstrWakeup = CcProperties.getCcProperty("com.dradaza.ccserver.dynamicUpdateMonitoringService.flushCacheFrequency", "100");
        iiFlushingCacheInterval = Integer.parseInt(lstrWakeup);
    }
    catch (NumberFormatException nf)
    {
    	Log.logWarning("ServerMaintenance received improper data format from the CcProperties...com.dradaza.ccserver.dynamicUpdateMonitoringService.flushCacheFrequency (" +
        lstrWakeup + "). Defaults will be used.", this);
    }

    // Calculate inactivity time
    try
    {
    	// The fallback for a missing property is 60000, while a malformed value leaves the
    	// initializer value 30000.
    	lstrWakeup = CcProperties.getCcProperty("com.dradaza.ccserver.inactivity", "60000");
        ilInactivityInterval = Long.parseLong(lstrWakeup);
    }
    catch (NumberFormatException nf)
    {
    	Log.logWarning("ServerMaintenance received improper data format from the CcProperties...com.dradaza.ccserver.inactivity (" +
        lstrWakeup + "). Defaults will be used.", this);
    }
    
    // Only the text false, in any case, turns automatic start off; these two flags are only ever
    // changed in one direction here.
    lstrWakeup = CcProperties.getCcProperty("com.dradaza.ccserver.dynamicupdatemonitor.autoactivate", "true");
    if (lstrWakeup.equalsIgnoreCase("false"))
    {
      ibStartMaintenanceAtStartup = false;
    }
      

    // Only the text true, in any case, turns server messages on.
    lstrWakeup = CcProperties.getCcProperty("com.dradaza.ccserver.servermessages", "false");
    if (lstrWakeup.equalsIgnoreCase("true"))
    {
      ibDisplayServerMessages = true;
    }

  }
    
  public static String switchSlashes(String astrInput)
  {
    int liResultLocation = 0;
    // Starts as a non-slash so that a leading slash is kept.
    char lcPreviousChar = '$';
    String lstrResult = null;
    String lstrUpdate = null;
    char[] lcUpdateChars = null;
    char[] lcResult = null;

      // Change all of the backward slashes to forward ones (URL is the default).
    lstrUpdate = astrInput.replace( '\\', '/' );

    lcUpdateChars = lstrUpdate.toCharArray();
    // The result can only shrink, so an array of the input length always suffices;
    // liResultLocation marks how much of it is filled.
    lcResult = new char[lcUpdateChars.length];

    for ( int liCounter = 0; liCounter < lcUpdateChars.length; liCounter++ )
    {
      char lc = lcUpdateChars[liCounter];

          // If the slash was found, only keep it if the last item found
          // was not a slash (only one slash in a row).
      if ( ( lc != '/' ) || ( lc == '/' && lcPreviousChar != '/' ) )
      {
          lcResult[liResultLocation] = lc;
          liResultLocation++;
          lcPreviousChar = lc;
      }

    }  // End for ( int liCounter...

    lstrResult = new String( lcResult, 0, liResultLocation );

    if ( Log.DEBUG <= Log._iLogLevel )
    {
      Log.logDebug( "CcServerUtilities.switchPool(" + astrInput + ") -- Result = " + lstrResult, "CcServerUtilities" );
    }

    return lstrResult;
  }  // End switchSlashes



    /*
     * Initializes an instance of CcServerLicense so that it can be subsequently
     * check for entitlement.  Incidently, with this instance, its state can also
     * be checked.
     *
     @throws com.dradaza.service.ccserver.exception.CcServerLicenseViolationException
     @return com.dradaza.lic.CcServerLicense
     */
  public static CcServerLicense processNewServerLicense() throws com.dradaza.service.ccserver.exception.CcServerLicenseViolationException
  {

        // Load the server license from the classpath.
    CcServerLicense lLicense = new CcServerLicense();

    try
    {
      // Only a result of 1 is accepted; any other value raises a violation whose text depends on
      // the license's error code.
      int liResult = lLicense.processLicense();

      if ( liResult != 1 )
      {
        throw new com.dradaza.service.ccserver.exception.CcServerLicenseViolationException( "\n\n" + getServerValidationMessage( lLicense ) +
                                                                    "\n\n" );
      }
    }
    catch ( CcLicenseException le )
    {
      // A CcLicenseException is wrapped with its cause kept, under a message saying the license
      // was not found on the classpath.
      throw new com.dradaza.service.ccserver.exception.CcServerLicenseViolationException(le, "Unable to locate Server License on the Classpath", "CcServerUtilities" );
    }

    return lLicense;

  }  // End processNewServerLicense


  /*
   * Returns the string message associated with the type of violation that was
   * encountered based on the return value from the Server License object passed
   * in
   *
   @return java.lang.String
   */
  private static String getServerValidationMessage( CcServerLicense aLicense )
  {
    String lstrMessage = null;

    // Three error codes select a bundle pattern. -200 uses the EXPIRED pattern with the OEM name,
    // server name and support info as arguments. -100 uses the INVALID pattern and -300 the
    // MISSING pattern, each with server name and support info only.
    int liLicenseErrorCode = aLicense.getLicenseErrorCode();

    if ( liLicenseErrorCode == -200 )
    {
      MessageFormat lMessageFormat= new MessageFormat( CcMasterBundle.getString( "LICENSE_SERVER_LICENSE_EXPIRED" ) );

      Object[] lobjArrMessageArguments = { aLicense.getOemName(),
                                           CcOemBundle.getOemProperty( "OEM_DRADAZA_SERVER_NAME" ),
                                           CcOemBundle.getOemProperty( "OEM_CUSTOMER_SUPPORT_INFO" )
                                         };
      lstrMessage = lMessageFormat.format( lobjArrMessageArguments );
    }
    else if ( liLicenseErrorCode == -100 )
    {
      MessageFormat lMessageFormat= new MessageFormat( CcMasterBundle.getString( "LICENSE_SERVER_LICENSE_INVALID" ) );

      Object[] lobjArrMessageArguments = { CcOemBundle.getOemProperty( "OEM_DRADAZA_SERVER_NAME" ),
                                           CcOemBundle.getOemProperty( "OEM_CUSTOMER_SUPPORT_INFO" )
                                         };
      lstrMessage = lMessageFormat.format( lobjArrMessageArguments );
    }
    else if ( liLicenseErrorCode == -300 )
    {
      MessageFormat lMessageFormat= new MessageFormat( CcMasterBundle.getString( "LICENSE_SERVER_LICENSE_MISSING" ) );
      Object[] lobjArrMessageArguments = { CcOemBundle.getOemProperty( "OEM_DRADAZA_SERVER_NAME" ),
                                           CcOemBundle.getOemProperty( "OEM_CUSTOMER_SUPPORT_INFO" )
                                         };
      lstrMessage = lMessageFormat.format( lobjArrMessageArguments );
    }
    else
    {
      // Any other code yields empty text, so the thrown message is then only the surrounding line
      // breaks.
      lstrMessage = "";
    }


    return lstrMessage;

  }  // End getServerValidationMessage

	/**
	 * Runs once when the class is initialized, after the field initializers above, so the first
	 * access to any static setting already sees the property values.
	 */
	static
	{
       CcServerUtilities lUtilities = new CcServerUtilities();
       lUtilities.initializeStaticVariables();
	}
	
	
	
}
