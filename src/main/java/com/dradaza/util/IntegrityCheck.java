package com.dradaza.util;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;

import java.net.URL;

import javax.swing.JOptionPane;

/**
*
* A utility class to warn the user when either the Studio or the deployed Server installation is corrupt.
* <p>
* We want to make sure that these two installation are not missing the following files with no
* errors, so let's make sure that the following info bits exist and we can read them and create
* the objects (i.e. load it on the classpath correctly"
* <ul>
*   <li>Log.</li>
*   <li>org.jdom.Document.</li>
*   <li>Toolbar Color Save.png.</li>
*   <li>CcI18nBundles.jar/CcMasterBundle.properties.</li>
*   <li>CcProperites.class/CcCommon.properties.</li>
* </ul>
* </p>
*
*/
public class IntegrityCheck
{
	/**
	 * Each name is a resource expected in one particular jar. Finding it through the system class
	 * loader is taken to mean that jar is on the classpath.
	 */
	private static final String istrCcThirdPartyLookupFileName = "org/jdom/Document.class";

	private static final String istrCcImagesLookupFileName = "Toolbar Color Save.png";

	private static final String istrCcConfigLookupFileName = "CcCommon.properties";

	private static final String istrCcI18nBundlesLookupFileName = "CcMasterBundle.properties";

	/**
	*
	* Determines the integrity of the Studio installation.
	*
	* @return boolean - true if the installation is valid; otherwise the process exits.
	*
	*/
	public static boolean verifyStudioIntegrity()
	{
		String lstrErrorMessage = "";

		try
		{
			// The jar checks run before any class initialization, so a missing jar gets its own
			// message rather than the general initialization one.
			if ((! IntegrityCheck.isJarPresent(IntegrityCheck.istrCcThirdPartyLookupFileName))
				)
			{
				lstrErrorMessage = "Unable to find necessary classes in Classpath.  Please make " +
							       "sure CcThirdPartyJars.jar is on the Classpath.";

				throw new Exception(lstrErrorMessage);
			}
 			if ((! IntegrityCheck.isJarPresent(IntegrityCheck.istrCcImagesLookupFileName))
			 )
			{
				lstrErrorMessage = "Unable to find necessary images in Classpath.  Please make " +
			    				   "sure CcImages.jar is on the Classpath.";

				throw new Exception(lstrErrorMessage);
			}
 			if ((! IntegrityCheck.isJarPresent(IntegrityCheck.istrCcConfigLookupFileName))
			 )
			{
				lstrErrorMessage = "Unable to find necessary properties in Classpath.  Please make " +
			    				   "sure CcConfig.jar is on the Classpath.";

				throw new Exception(lstrErrorMessage);
			}
 			if ((! IntegrityCheck.isJarPresent(IntegrityCheck.istrCcI18nBundlesLookupFileName))
			 )
			{
				lstrErrorMessage = "Unable to find necessary i18n Bundles in Classpath.  Please make " +
			    				   "sure CcI18nBundles.jar is on the Classpath.";

				throw new Exception(lstrErrorMessage);
			}

			if (! IntegrityCheck.canCcPropertiesBeInitialized())
			{
				lstrErrorMessage = "Unable to initialize the CcProperties class.  Please " +
								   "ensure that these jar files are in the Classpath: " +
								   "CcStudio.jar, CcConfig.jar, " +
								   "CcThirdPartyJars.jar, and CcI18nBundles.jar";

				throw new Exception(lstrErrorMessage);
			}
			if (! IntegrityCheck.canLogBeInitialized())
			{
				lstrErrorMessage = "Unable to initialize the Log class.  Please " +
								   "ensure that these jar files are in the Classpath: " +
								   "CcStudio.jar, CcConfig.jar, " +
								   "CcThirdPartyJars.jar, and CcI18nBundles.jar";

				throw new Exception(lstrErrorMessage);
			}
			if (! IntegrityCheck.canI18nBundleBeInitialized())
			{
				lstrErrorMessage = "Unable to initialize the CcProperties class.  Please " +
								   "ensure that these jar files are in the Classpath: " +
								   "CcStudio.jar, CcConfig.jar, " +
								   "CcThirdPartyJars.jar, and CcI18nBundles.jar";

				throw new Exception(lstrErrorMessage);
			}
		}
		catch (Exception e)
		{
			System.out.println("INTEGRITY ERROR***********************\n" + lstrErrorMessage);
			// showMessageDialog is static; the instance exists only to make the call.
			JOptionPane jop = new JOptionPane();
			jop.showMessageDialog(null, lstrErrorMessage,
								  "Business Rules Modeling Studio",
								  JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}

		return true;  //Everything went great!!!!
	}

	/**
	*
	* Determines the integrity of the deployed Server installation.
	*
	* @return boolean - always true.
	*
	*/
	public static boolean verifyServerIntegrity()
	{
		// Always true; no checks are run for the server.
		return true;
	}

	/**
	* If the file is found on the system classpath this method returns true.
	*/
	private static boolean isJarPresent(String astrDesiredFileName)
	{
		String lstrDesiredClass = "";

		try {
			// Only the system class loader is asked. A resource visible only to another loader
			// counts as missing.
			URL lURLToFile = ClassLoader.getSystemClassLoader().getResource(astrDesiredFileName);
			if (lURLToFile != null) {
				return true;
			} else {
				return false;
			}
		}
		catch (Throwable e) {
			return false;
		}
	}

	/**
	* Sees if the Log class can be initialized.
	*/
	private static boolean canLogBeInitialized()
	{
		try
		{
			Log.logDebug("com.dradaza.util.IntegrityCheck -- testing Log Initialization",
						 "com.dradaza.util.IntegrityCheck");
			return true;
		}
		catch (Throwable e)
		{
			return false;
		}
	}

	/**
	* Cheesy way to get the static initializer for CcProperties to fire!!!
	*/
	private static boolean canCcPropertiesBeInitialized()
	{
		try
		{
			// Reading any property forces the CcProperties static initializer to run. A failure
			// there is caught as a Throwable. The value itself is unused.
			String lstrPropertyValue = CcProperties.getCcProperty("corticonbase");
			return true;
		}
		catch (Throwable e)
		{
			return false;
		}
	}

	/**
	* Cheesy way to get the static initializer for CcMasterBundle to fire!!!
	*/
	private static boolean canI18nBundleBeInitialized()
	{
		try
		{
			// The same approach forces the CcMasterBundle static initializer to run.
			String lstrPropertyValue = CcMasterBundle.getString("OEM_DRADAZA_RULESET_NAME");
			return true;
		}
		catch (Throwable e)
		{
			return false;
		}
	}

	/**
	*
	* The main pogram interopt for the utility class IntegrityCheck.  Call thismethod like so:
	* <p>IntegrityCheck.main(String astr[]);</p>
	*
	* @param astr[] - unused and ignored because the verification of the required jar files listed
	*	near the top of this file is the sole purpose of calling this method!
	*
	*/
	public static void main(String[] astr)
	{
		IntegrityCheck.verifyStudioIntegrity();
		IntegrityCheck.verifyServerIntegrity();
	}

}
