/*
 * Loads an encrypted license resource from the classpath, decrypts it into a Properties table and
 * checks it for expiry, returning an int status code that is also kept for getLicenseErrorCode.
 * processLicense reads and decrypts the file, loads ipropLicense and then calls validateLicense.
 * validateLicense needs oemname, limitdays and startdate, and computes the usage window from a
 * start time. That start time comes from the license, or from an encrypted registry value when the
 * license holds "0" or an unparsable date; the first such run writes that registry value. The
 * feature getters only read ipropLicense, so they return null or their defaults until
 * processLicense has loaded it.
 */
package com.dradaza.lic;

import com.dradaza.log.Log;
import com.dradaza.util.CcEncrypt;
import com.dradaza.util.CcRegistry;
import com.dradaza.util.CcUtilRegistryException;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringBufferInputStream;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;
import java.util.Properties;

/**
 * This class takes care of the Studio License.
 */
public class CcStudioLicense implements ICcLicense
{
	/**
	 * Replaced by each processLicense call; validateLicense adds remainingdays to it only when the
	 * license is time-limited and still valid.
	 */
	private Properties ipropLicense = new Properties();
	/**
	 * Last status from processLicense or validateLicense: -300 unreadable file, -100 undecryptable
	 * or incomplete license, -200 expired or not yet started, -50 limited but valid, 100
	 * unlimited; 0 before any processing.
	 */
	private int iiLicenseErrorCode = 0;
	
	/**
	 * @see ICcLicense#getLicenseErrorCode()
	 */
	public int getLicenseErrorCode()
	{
		return iiLicenseErrorCode;
	}

	/**
	 * Returns OEM Name<br>
	 */
	public String getOemName()
	{
		return getLicenseProperty("oemname");
	}
	
	/**
	 * Returns Number of Days Limit on Usage
	 * A value <= 0 means there is no expiration date
	 */
	public String getLimitDays()
	{
		return getLicenseProperty("limitdays");
	}
	
	/**
	 * Returns Date that the use of this license started.
	 * If Value is 0, the install date is kept in the registry
	 */
	public String getInstallDate()
	{
		return getLicenseProperty("startdate");
	}

	/**
	 * Returns Date License was Granted
	 */
	public String getDateGranted()
	{
		return getLicenseProperty("dategranted");
	}

	/**
	 * Returns the actual number days remaining on this license usage
	 */
	public String getRemainingDays()
	{
		return getLicenseProperty("remainingdays");
	}
	
	
	/**
	 * if licensee can only manage rulesets and is not allow to test them
	 */
	public boolean getRestrictedToRuleManagementMode()
	{
		// Only a value equal to YES, ignoring case, turns the flag on; a missing property or any
		// other text, such as "true", yields false. Each getDisable method below follows the same
		// rule for its own key.
		boolean lbResults = false;
		String lstrProperty = getLicenseProperty("restricttorulemanagementmode");
		if (lstrProperty == null)
		{
			lbResults = false;
		}
		else if (lstrProperty.equalsIgnoreCase("YES"))
		{
			lbResults = true;
		}
		else
		{
			lbResults = false;
		}
		return lbResults;
	}
	
	public boolean getDisableEntityManipulation()
	{
		boolean lbResults = false;
		String lstrProperty = getLicenseProperty("disableentitymanipulation");
		if (lstrProperty == null)
		{
			lbResults = false;
		}
		else if (lstrProperty.equalsIgnoreCase("YES"))
		{
			lbResults = true;
		}
		else
		{
			lbResults = false;
		}
		return lbResults;		
	}


	public boolean getDisableNonTransientAttributeManipulation()
	{
		boolean lbResults = false;
		String lstrProperty = getLicenseProperty("disablenontransientattributemanipulation");
		if (lstrProperty == null)
		{
			lbResults = false;
		}
		else if (lstrProperty.equalsIgnoreCase("YES"))
		{
			lbResults = true;
		}
		else
		{
			lbResults = false;
		}
		return lbResults;		
	}

	public boolean getDisableAssociationManipulation()
	{
		boolean lbResults = false;
		String lstrProperty = getLicenseProperty("disableassociationmanipulation");
		if (lstrProperty == null)
		{
			lbResults = false;
		}
		else if (lstrProperty.equalsIgnoreCase("YES"))
		{
			lbResults = true;
		}
		else
		{
			lbResults = false;
		}
		return lbResults;		
	}
	
	public boolean getDisableLogicalLoopManipulation()
	{
		boolean lbResults = false;
		String lstrProperty = getLicenseProperty("disablelogicalloopmanipulation");
		if (lstrProperty == null)
		{
			lbResults = false;
		}
		else if (lstrProperty.equalsIgnoreCase("YES"))
		{
			lbResults = true;
		}
		else
		{
			lbResults = false;
		}
		return lbResults;		
	}
	
	public boolean getDisableLogicalLoopDetection()
	{
		boolean lbResults = false;
		String lstrProperty = getLicenseProperty("disablelogicalloopdetection");
		if (lstrProperty == null)
		{
			lbResults = false;
		}
		else if (lstrProperty.equalsIgnoreCase("YES"))
		{
			lbResults = true;
		}
		else
		{
			lbResults = false;
		}
		return lbResults;		
	}
	
	public boolean getDisableRulestetEffectiveDatingAndVersioning()
	{
		boolean lbResults = false;
		String lstrProperty = getLicenseProperty("disableruleseteffectivedatingandversioning");
		if (lstrProperty == null)
		{
			lbResults = false;
		}
		else if (lstrProperty.equalsIgnoreCase("YES"))
		{
			lbResults = true;
		}
		else
		{
			lbResults = false;
		}
		return lbResults;		
	}

	/**
	 * Indicates whether db features are disabled.
	 * If the property is missing then just return false
	 * @return boolean
	 */
	public boolean getDisableStudioDatabaseAccessFeatures()
	{
		boolean lbResults = false;
		String lstrProperty = getLicenseProperty("disablestudiodbfeatures");
		if (lstrProperty == null)
		{
			lbResults = false;
		}
		else if (lstrProperty.equalsIgnoreCase("YES"))
		{
			lbResults = true;
		}
		else
		{
			lbResults = false;
		}
		return lbResults;		
	}

	public int getRuleManagementEntityVisisbleRowCount()
	{
		// A non-numeric value makes Integer.valueOf throw NumberFormatException to the caller; a
		// missing property falls back to 2 rows here, while the attribute and association counts
		// below fall back to 7.
		String lstrProperty = getLicenseProperty("rmentityvisiblerowcount");
		if (lstrProperty != null)
		{
			return Integer.valueOf(lstrProperty).intValue();
		}
		else
			return 2;
	}

	public int getRuleManagementAttributeVisisbleRowCount()
	{
		String lstrProperty = getLicenseProperty("rmattributevisiblerowcount");
		if (lstrProperty != null)
		{
			return Integer.valueOf(lstrProperty).intValue();
		}
		else
			return 7;
	}

	public int getRuleManagementAssociationVisisbleRowCount()
	{
		String lstrProperty = getLicenseProperty("rmassociationvisiblerowcount");
		if (lstrProperty != null)
		{
			return Integer.valueOf(lstrProperty).intValue();
		}
		else
			return 7;
	}



	/**
	 * @see ICcLicense#processLicense()
	 */
	public int processLicense() throws CcLicenseException,CcLicenseReadFromRegistryException,CcLicenseWriteToRegistryException
	{
		if (Log._iLogLevel >= 40)		
			Log.logInfo("processLicense() -> Start of Method",this);
		// Null means an IOException occurred while reading; a missing resource gives an empty
		// string instead and goes on to decryption.
		String lstrEncryptedContents = readDesignerContents();
		if (lstrEncryptedContents == null)
		{
			iiLicenseErrorCode = -300;
			return iiLicenseErrorCode;
		}
		String lstrDecryptedContents;
		try
		{
			lstrDecryptedContents = CcEncrypt.decryptString(lstrEncryptedContents);
		}
		catch (RuntimeException re)
		{
			// Any runtime failure during decryption is reported as -100, the same code
			// validateLicense uses for missing fields.
			iiLicenseErrorCode = -100;
			return iiLicenseErrorCode;
		}
		try
		{
			// A fresh table drops every property from an earlier call, including a previously
			// computed remainingdays.
			ipropLicense = new Properties();
			ipropLicense.load(new StringBufferInputStream(lstrDecryptedContents));
		}
		catch (IOException io)
		{
			throw new CcLicenseException(io,"Problem loading the Decrypted sting into properties file..",this);
		}
		// The result of validateLicense both becomes the stored code and is returned.
		iiLicenseErrorCode = validateLicense();
		if (Log._iLogLevel >= 40)		
			Log.logInfo("processLicense() -> End -- returning: "+ iiLicenseErrorCode,this);
		return iiLicenseErrorCode;
	}
	
	/**
	 * @see ICcLicense#validateLicense()
	 */
	public int validateLicense() throws CcLicenseException,CcLicenseReadFromRegistryException,CcLicenseWriteToRegistryException
	{
		if (Log._iLogLevel >= 40)		
			Log.logInfo("validateLicense() -> Start of Method",this);

		String lstrOemName = getOemName();
		String lstrDayLimit = getLimitDays();
		String lstrInstallDate = getInstallDate();
		String lstrDateGranted = getDateGranted();

		if (Log._iLogLevel >= 40)	
			Log.logInfo("validateLicense() -> values {oemname="+ lstrOemName + ",limit=" + lstrDayLimit + 
						",idate="+ lstrInstallDate + ",cdate=" + lstrDateGranted + "}", this);
		
		// dategranted is logged but not required. limitdays must also be an integer, since the
		// parse right after this check otherwise throws NumberFormatException out of the method.
		if (lstrOemName == null || 
			lstrDayLimit == null || 
			lstrInstallDate ==null)
		{
			if (Log._iLogLevel >= 40)
				Log.logInfo("validateLicense() -> Studio license is INVALID", this);
			iiLicenseErrorCode = -100;
			return iiLicenseErrorCode;
		}
		
		//Converde the Limit days from String to int
		int liDayLimit = Integer.parseInt(lstrDayLimit);
		
		//A day limit <= 0 indicates no limit is enforced 
		if (liDayLimit <= 0)
		{
			if (Log._iLogLevel >= 40)
				Log.logInfo("validateLicense() -> license is unlimited" , this);
			// Returning here, before any start date is resolved, means an unlimited license never
			// reads or writes the registry.
			iiLicenseErrorCode = 100;
			return iiLicenseErrorCode;
		}
		
		//Get the install date
		long llInstallDate = 0;
		// Only the exact text "0" skips parsing; an unparsable date or a null Date from the
		// formatter leaves llInstallDate at 0, which also routes to the registry below.
		if (!lstrInstallDate.equals("0"))
		{
			try
			{
				Date ldInstallDate = CcLicenseConstants.LICENSE_FORMATTER.parse(lstrInstallDate);
				if (ldInstallDate != null)
				{
					llInstallDate = ldInstallDate.getTime();
				}
			}
			catch (ParseException pe)
			{
				llInstallDate = 0;
			}
		}

		//determine time from Registry if none is set or there was some prob formating 		
		if (llInstallDate == 0)
		{
			// On the first run that reaches this call, the current time is stored, so the usage
			// window starts at that moment.
			llInstallDate = determineInstallDate();
		}
		if (Log._iLogLevel >= 40)			
			Log.logInfo("validateLicense() -> actual idate="+ llInstallDate, this);		
		
		//Compute expiration date
		long llEndDate = llInstallDate + (86400000L * liDayLimit);

		// Rejects a start time in the future as well as a passed end. For a 30-day limit, the end
		// is the start plus 2,592,000,000 ms.
		if (llInstallDate > System.currentTimeMillis() ||
			System.currentTimeMillis() > llEndDate)
		{
			if (Log._iLogLevel >= 40)	 
				Log.logInfo("validateLicense() -> license is expired",this);
			iiLicenseErrorCode = -200;
			return iiLicenseErrorCode;						
		}
	
		// With a 30-day limit and a start 10.5 days ago, the remaining time is just under 19.5
		// days; integer division gives 19, and the +1 below gives 20. Right after the start, it
		// gives 29 + 1 = 30, because the 2000 ms margin keeps the quotient below 30.
		long llRemainingTime = llEndDate - (System.currentTimeMillis() + 2000L);  
		
		//Add 1 so the max days remaining equals the days limit
		int liDays = (int)(llRemainingTime / 86400000L) +1;
		
		//Add to proprities 
		ipropLicense.put("remainingdays",String.valueOf(liDays));		
						
		if (Log._iLogLevel >= 40)
		{
			Log.logInfo("validateLicense() -> license is limited -> days reaming =" + liDays, this);
			Log.logInfo("validateLicense() -> End -- returning : "+ iiLicenseErrorCode, this);
		}
		
		// -50 is set only here, after remainingdays has been stored, so getRemainingDays is
		// non-null only for a valid limited license.
		iiLicenseErrorCode = -50;
		return iiLicenseErrorCode;
	}
	
	/**
	 * Returns String displaying Studio License Info
	 */
	public String getLicenseInfo()
	{
		// Values are inserted without escaping; a missing property appears as the text null
		// through string concatenation.
		String lstrLicenseInfo = "";
		lstrLicenseInfo += "<CcStudioLicenseInfo>\n";
		lstrLicenseInfo += "\t<LicenseProperty name=\"oemname\" value=\"" + getLicenseProperty("oemname") + "\"/>\n";
		lstrLicenseInfo += "\t<LicenseProperty name=\"limitdays\" value=\"" + getLicenseProperty("limitdays") + "\"/>\n";
		lstrLicenseInfo += "\t<LicenseProperty name=\"startdate\" value=\"" + getLicenseProperty("startdate") + "\"/>\n";
		lstrLicenseInfo += "\t<LicenseProperty name=\"dategranted\" value=\"" + getLicenseProperty("dategranted") + "\"/>\n";
		lstrLicenseInfo += "\t<LicenseProperty name=\"remainingdays\" value=\"" + getLicenseProperty("remainingdays") + "\"/>\n"; 
		lstrLicenseInfo += "\t<LicenseProperty name=\"disableentitymanipulation\" value=\"" + getLicenseProperty("disableentitymanipulation") + "\"/>\n";
		lstrLicenseInfo += "\t<LicenseProperty name=\"disablenontransientattributemanipulation\" value=\"" + getLicenseProperty("disablenontransientattributemanipulation") + "\"/>\n";  
		lstrLicenseInfo += "\t<LicenseProperty name=\"disableassociationmanipulation\" value=\"" + getLicenseProperty("disableassociationmanipulation") + "\"/>\n";		
		lstrLicenseInfo += "</CcStudioLicenseInfo>";
		return lstrLicenseInfo;
	}
	
	private String getLicenseProperty(String astrPropertyName)
	{
		// Returns null for an absent key; the cast holds because load and validateLicense store
		// only strings.
		return (String)ipropLicense.get(astrPropertyName);
	}
 
	/**
	 * This method will verified if there is a Registry entry for a starting
	 * date.  If there is a registry entry it will be returned as a long.
	 * <p>
	 * If there is no registry entry, this will mean this is the first time the
	 * product was run, and a registry entry is made with current time.  Then the
	 * current time in mills is returned
	 * <p>
	 * @return long mills from 1970 when this product was installed.	 
	 * @throws CcLicenseException
	 * @throws CcLicenseReadFromRegistryException
	 * @throws CcLicenseWriteToRegistryException
	 */
	private long determineInstallDate() throws CcLicenseException,CcLicenseReadFromRegistryException,CcLicenseWriteToRegistryException
	{
		long llCurrentTime = -1;
		if (Log._iLogLevel >= 40)		
			Log.logInfo("determineInstallDate() -> Start of Method",this);
		
		String lstrRegValue = null;
		//Read when the program was installed.
		try
		{
			// The value read here is the encrypted decimal text of a millisecond timestamp, as
			// written by the else branch below.
			lstrRegValue = CcRegistry.getRegString("HKEY_CLASSES_ROOT\\CBRMS", "46539");
		}
		catch (CcUtilRegistryException e)
		{
			throw new CcLicenseReadFromRegistryException(e, "Unabable to read Registry to determine when Studio was installed.");
		}

		if (Log._iLogLevel >= 40)
		{
			Log.logInfo("determineInstallDate() -> Value from registry=" + lstrRegValue,this);
		}
		
		// Null, empty and "0" all count as no entry and lead to writing a new one.
		if (lstrRegValue != null && lstrRegValue.length() > 0 && !lstrRegValue.equals("0"))
		{
			if (Log._iLogLevel >= 40)
				Log.logInfo("determineInstallDate() -> Time is valid",this);
			 
			// decryptString is called outside the try, so only a non-numeric decrypted value is
			// turned into CcLicenseException.
			String lstrDecrypt = CcEncrypt.decryptString(lstrRegValue);
			try
			{
				//Use the stored install time
				llCurrentTime = Long.valueOf(lstrDecrypt).longValue();
			}
			catch (NumberFormatException nf)
			{
				throw new CcLicenseException(nf,"Invalid value in Registry for Install Date.  Not properly formated to be a long!",this);
			}
		}
		else
		{
			if (Log._iLogLevel >= 40)				
				Log.logInfo("determineInstallDate() -> Time needs to be set",this);			
			// This time is both returned and stored, so later runs read back the same start.
			llCurrentTime = System.currentTimeMillis();
			String lstrCurrentTime = String.valueOf(llCurrentTime); 
			String lstrEncrypt = CcEncrypt.encryptString(lstrCurrentTime);
			if (Log._iLogLevel >= 40)
				Log.logInfo("determineInstallDate() -> Time needs to be set to = " + lstrEncrypt,this);				
			
			//Write the encripted value the first time in the registry
			try
			{
				int liResults = CcRegistry.setRegString("HKEY_CLASSES_ROOT\\CBRMS", "46539", lstrEncrypt);
				if (Log._iLogLevel >= 40)
					Log.logInfo("determineInstallDate() -> Set new Install Date = " + liResults, this);					
				// A negative status from setRegString is treated as a failed write, just like an
				// exception.
				if (liResults < 0)
				{
					throw new CcLicenseWriteToRegistryException("Unable to write to Registry -- Error code: "+ liResults,this);
				}
			}
			catch (CcUtilRegistryException e)
			{
				throw new CcLicenseWriteToRegistryException(e,"Unable to write to Registry.");
			}
		}
		
		if (Log._iLogLevel >= 40)
			Log.logInfo("determineInstallDate() -> End -- returning : "+ llCurrentTime,this);
		
		//Return what we found
		return llCurrentTime;
	}

	private String readDesignerContents() throws CcLicenseException
	{
		// The name is resolved through the class loader, so the file must be on the classpath.
		return readContents("CcStudioLicense.lic");
	}
	
	private String readContents(String astrLicenseName) throws CcLicenseException
	{
		Log.logDebug("readContents(" + astrLicenseName + ") -> Start of Method", this);
		StringBuffer lSB = new StringBuffer();
		boolean lbMoreInput = true;
		try
		{
			// A null URL means no such resource; the method then returns an empty string rather
			// than null.
			URL luLocationPath = this.getClass().getClassLoader().getResource(astrLicenseName);
			if (luLocationPath != null)
			{
				Log.logDebug("readContents(" + astrLicenseName + ") -> File found at: " + luLocationPath.getPath(), this);
				InputStream lisStream = luLocationPath.openStream();
				BufferedReader lReader = new BufferedReader(new InputStreamReader(lisStream));
				while (lbMoreInput)
				{
					try
					{
						String lstrReadContents = lReader.readLine();
						if (lstrReadContents == null)
						{
							lbMoreInput = false;
						}
						else
						{
							// readLine strips line terminators, so each line is re-ended with a
							// single newline, turning any \r\n into \n before processLicense
							// decrypts the text.
							lSB.append(lstrReadContents);
							lSB.append('\n');
						}
					}
					catch (EOFException eofe)
					{
						lbMoreInput = false;
					}
				}

			}
			else
			{
				Log.logDebug("readContents(" + astrLicenseName + ") -> Could not find file" , this);
			}
		}
		catch (IOException ioe)
		{
			// Any IOException from opening or reading yields null, which processLicense turns into
			// -300.
			ioe.printStackTrace();
			return null;
		}
		Log.logDebug("readContents(" + astrLicenseName+  ") -> File contains:" + lSB.toString() , this);
		return lSB.toString();
	}
	


	
	public static void main(String[] args)
	{
		// Runs one full processing pass and prints the status code; the three license exceptions
		// are printed rather than rethrown.
		CcStudioLicense lLic = new CcStudioLicense();
		int liResult = -1;
		try
		{		
			System.out.println("--------------------------------------------------");	
			liResult = lLic.processLicense();
			System.out.println("DESIGNER Results = " + liResult);
		}
		catch (CcLicenseException e)
		{
			e.printStackTrace();
		}
		catch (CcLicenseReadFromRegistryException e)
		{
			e.printStackTrace();
		}
		catch (CcLicenseWriteToRegistryException e)
		{
			e.printStackTrace();
		}
	}
}
