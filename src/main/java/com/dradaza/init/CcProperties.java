package com.dradaza.init;

import com.dradaza.i18n.util.CcOemBundle;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.service.io.archive.CcArchiveException;
import com.dradaza.util.CcEncrypt;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcRegistry;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;
import com.dradaza.util.CcUtilRegistryException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A subclass of java.util.Properties that loads appropriate properties files
 * based on run-time context.
 */
public class CcProperties extends Properties {
	public static String ENCODING_STUDIO_STANDARD = null;
	
	private static final String DEFAULT_PATH = "/dradaza/";
	
	private static CcProperties myInstance;	
	
	private String istrVersionNumber = "4.1";
	private String istrServiceReleaseNumber = "1.0";
	private String istrBuildNumber = "1039";

	/**
	 * Loading happens once, when the class is first used. A load failure surfaces as an unchecked
	 * exception from class initialization.
	 */
	static
	{
		try
		{
			myInstance = new CcProperties();
		}
		catch (CcInitException e)
		{
			throw new CcInitRuntimeException( e, "Failed to load properties file from static initalizer." );
		}
	}

	public native String getString(String astrKey, String astrDefaultValue);
	
	/**
	 * Fetch a property as an encrypted String. Uses CcEncrypt.decryptString(String).
	 * <p> Makes a call to getProperty() to retrieve the String value, then resolves
	 * %-delimited variables and turns each "|" into a line break.
	 * 
	 * @param lstrKey The key identifying the encrypted property in the Dradaza Studio properties file
	 * @return The String value of the property
	 */
	public static String getEncryptedCcProperty( String lstrKey )
	{
		// Order matters: decrypting comes first so %-variables in the plain text can be resolved,
		// and "|" is replaced last so bars inside resolved values also become line breaks.
		String lstrValue = myInstance.getProperty( lstrKey );
		lstrValue = CcEncrypt.decryptString( lstrValue );
		lstrValue = myInstance.parseVars( lstrValue );
		lstrValue = CcUtil.replaceString( lstrValue, "|", "\n" );
		return( lstrValue );
	}
	
	/**
	 * Fetch a property as a encrypted String. Uses CcEncrypt.decryptString(String).
	 * <p> Makes a call to getProperty() to retrieve the String value, then resolves
	 * %-delimited variables and turns each "|" into a line break.
	 * 
	 * @param lstrKey The key identifying the encrypted property in the Dradaza Studio properties file
	 * @param lstrDefaultValue The String value to use if the property is not found
	 * @return The String value of the property
	 */
	public static String getEncryptedCcProperty( String lstrKey, String lstrDefaultValue )
	{
		String lstrValue = myInstance.getProperty( lstrKey, lstrDefaultValue );
		lstrValue = CcEncrypt.decryptString( lstrValue );
		lstrValue = myInstance.parseVars( lstrValue );
		lstrValue = CcUtil.replaceString( lstrValue, "|", "\n" );
		return( lstrValue );
	}
	
	/**
	 * Fetch a property as a String. 
	 * <p> Makes a call to getProperty() to retrieve the String value, then resolves
	 * %-delimited variables.
	 * 
	 * @param lstrKey The key identifying the property
	 * @return The String value of the property
	 */
	public static String getCcProperty( String lstrKey )
	{
		// Values are returned with variables resolved but never decrypted; use
		// getEncryptedCcProperty for encrypted keys.
		String lstrValue = myInstance.getProperty( lstrKey );
		lstrValue = myInstance.parseVars( lstrValue );
		return( lstrValue );
	}

	/**
	 * Fetch a property as a String. 
	 * <p> Makes a call to getProperty() to retrieve the String value, then resolves
	 * %-delimited variables.
	 * 
	 * @param lstrKey The key identifying the property
	 * @param lstrDefaultValue The String value to use if the property is not found
	 * @return The String value of the property
	 */
	public static String getCcProperty( String lstrKey, String lstrDefaultValue )
	{
		String lstrValue = myInstance.getProperty( lstrKey, lstrDefaultValue );
		lstrValue = myInstance.parseVars( lstrValue );
		return( lstrValue );
	}
	
	/**
	 * Sets a property. Call to the java.util.Properties class setProperty().
	 * 
	 * @param lstrKey The key identifying the property in the Dradaza Studio properties file
	 * @param lstrValue The String value of the property
	 */
	public static void setCcProperty( String lstrKey, String lstrValue )
	{
		// The value is stored raw. Any %-variables in it are resolved only when it is read through
		// getCcProperty.
		myInstance.setProperty( lstrKey, lstrValue );
	}
	
	public static String getTrueVersionNumber()
	{
		return myInstance.istrVersionNumber;
	}

	public static String getTrueServiceReleaseNumber()
	{
		return myInstance.istrServiceReleaseNumber;
	}

	public static String getTrueBuildNumber()
	{
		return myInstance.istrBuildNumber;
	}

	public static String getOEMVersionNumber()
	{
		// check the OEM ResourceBundle for the version number
		String lstrVersionNumber = CcOemBundle.getOemProperty( "OEM_FORMAT_VERSION_NUMBER" );
		// A missing or empty OEM value falls back to the built-in number. The result is trimmed in
		// either case.
		if ( lstrVersionNumber == null || lstrVersionNumber.length() == 0 )
			lstrVersionNumber = CcProperties.getTrueVersionNumber();
		
		return lstrVersionNumber.trim();
	}
		
	public static String getOEMBuildNumber()
	{
		// check the OEM ResourceBundle for the build number
		String lstrBuildNumber = CcOemBundle.getOemProperty( "OEM_FORMAT_BUILD_NUMBER" );
		if ( lstrBuildNumber == null || lstrBuildNumber.length() == 0 )
			lstrBuildNumber = CcProperties.getTrueBuildNumber();
		
		return lstrBuildNumber.trim();
	}

	public static String getOEMServiceReleaseNumber()
	{
		// check the OEM ResourceBundle for the service release number
		String lstrServiceReleaseNumber = CcOemBundle.getOemProperty( "OEM_FORMAT_SERVICE_RELEASE_NUMBER" );
		if ( lstrServiceReleaseNumber == null || lstrServiceReleaseNumber.length() == 0 )
			lstrServiceReleaseNumber = CcProperties.getTrueServiceReleaseNumber();
		
		return lstrServiceReleaseNumber.trim();
	}
		
	/**
	 * Prefixes and postfixes are joined exactly as returned, and a null one appears as the text
	 * "null". For example, with empty prefixes and postfixes and no OEM overrides, true gives "4.1
	 * 1.0 1039" and false gives "4.11.01039".
	 */
	public static String getFullDisplayVersion( boolean abAddSpaces )
	{
		// check the OEM ResourceBundle for the version number prefix
		String lstrVersionNumberPrefix = CcOemBundle.getOemProperty( "OEM_FORMAT_VERSION_NUMBER_PREFIX" );
		String lstrVersionNumber = CcProperties.getOEMVersionNumber();
		String lstrVersionNumberPostfix = CcOemBundle.getOemProperty( "OEM_FORMAT_VERSION_NUMBER_POSTFIX" );

		String lstrServiceReleaseNumberPrefix = CcOemBundle.getOemProperty( "OEM_FORMAT_SERVICE_RELEASE_NUMBER_PREFIX" );
		String lstrServiceReleaseNumber = CcProperties.getOEMServiceReleaseNumber();
		String lstrServiceReleaseNumberPostfix = CcOemBundle.getOemProperty( "OEM_FORMAT_SERVICE_RELEASE_NUMBER_POSTFIX" );

		String lstrBuildReleaseNumberPrefix = CcOemBundle.getOemProperty( "OEM_FORMAT_BUILD_NUMBER_PREFIX" );
		String lstrBuildNumber = CcProperties.getOEMBuildNumber();
		String lstrBuildReleaseNumberPostfix = CcOemBundle.getOemProperty( "OEM_FORMAT_BUILD_NUMBER_POSTFIX" );

		String lstrResultString = "";
		lstrResultString = lstrVersionNumberPrefix + lstrVersionNumber + lstrVersionNumberPostfix;
		if ( abAddSpaces )
			lstrResultString += " ";
		lstrResultString += lstrServiceReleaseNumberPrefix + lstrServiceReleaseNumber+ lstrServiceReleaseNumberPostfix;
		
		if ( abAddSpaces )
			lstrResultString += " ";
		lstrResultString += lstrBuildReleaseNumberPrefix + lstrBuildNumber + lstrBuildReleaseNumberPostfix;
		
		return lstrResultString;
	}
	
	/**
	 * Same as getFullDisplayVersion but without the build part, e.g. "4.1 1.0".
	 */
	public static String getPartialDisplayVersion( boolean abAddSpaces )
	{
		// check the OEM ResourceBundle for the version number prefix
		String lstrVersionNumberPrefix = CcOemBundle.getOemProperty( "OEM_FORMAT_VERSION_NUMBER_PREFIX" );
		String lstrVersionNumber = CcProperties.getOEMVersionNumber();
		String lstrVersionNumberPostfix = CcOemBundle.getOemProperty( "OEM_FORMAT_VERSION_NUMBER_POSTFIX" );

		String lstrServiceReleaseNumberPrefix = CcOemBundle.getOemProperty( "OEM_FORMAT_SERVICE_RELEASE_NUMBER_PREFIX" );
		String lstrServiceReleaseNumber = CcProperties.getOEMServiceReleaseNumber();
		String lstrServiceReleaseNumberPostfix = CcOemBundle.getOemProperty( "OEM_FORMAT_SERVICE_RELEASE_NUMBER_POSTFIX" );

		String lstrResultString = "";
		lstrResultString = lstrVersionNumberPrefix + lstrVersionNumber + lstrVersionNumberPostfix;
		if ( abAddSpaces )
			lstrResultString += " ";
		lstrResultString += lstrServiceReleaseNumberPrefix + lstrServiceReleaseNumber+ lstrServiceReleaseNumberPostfix;
		
		return lstrResultString;
	}

	/**
	 * Collects the values of keys starting with "com.dradaza.debug.approvedlogclass_". Keys and
	 * values are read raw, without variable resolution, and empty values are skipped.
	 */
	public static java.util.Vector getDebugLoggingApprovedClasses()
	{
		java.util.Vector lvectDebugLoggingApprovedClasses = new Vector();
		java.util.Set lsetKeys = myInstance.keySet();
		java.util.Iterator litKeys = lsetKeys.iterator();
		while( litKeys.hasNext() )
		{
			String lstrKey = (String) litKeys.next();
			if ( lstrKey == null )
				continue;
			
			if ( lstrKey.startsWith( "com.dradaza.debug.approvedlogclass_" ) )
			{
				String lstrValue = (String) myInstance.get( lstrKey );
				if( lstrValue != null && lstrValue.length() > 0 )
				{
					// One trailing "*" is dropped so the entry serves as a prefix, e.g.
					// "com.dradaza.service.*" becomes "com.dradaza.service.".
					if ( lstrValue.endsWith( "*" ) )
						lstrValue = lstrValue.substring( 0, lstrValue.length() - 1);
					lvectDebugLoggingApprovedClasses.add( lstrValue );
				}
			}
		}
		return lvectDebugLoggingApprovedClasses;
	}
			


	/**
	 * Constructs and initializes the CcProperties.
	 * 
	 * @throws CcInitException Wrapped exception for catchable errors
	 */
	public CcProperties( ) throws CcInitException
	{
		this( CcConstants.LOAD_PROPERTIES_LIST );
	}
	
	/**
	 * Constructs and initializes the CcProperties.
	 * 
	 * @param astrLoadPropertiesList Array of names of properties files to load into these properties
	 * @throws CcInitException Wrapped exception for catchable errors
	 */
	public CcProperties( String[] astrLoadPropertiesList) throws CcInitException
	{
		// The shared instance is assigned before anything is loaded, because loadProperties and
		// the static getters called below all read myInstance. Constructing another CcProperties
		// replaces the instance every static method uses.
		myInstance = this;
		loadProperties( astrLoadPropertiesList );
		// This runs only after all files are loaded, since the registry key name is itself read
		// from them, decrypted and variable-resolved. A key name that is missing or cannot be
		// decrypted is treated like an unreadable registry value: corticonbase is left unchanged.
		String lstrRegKey = null;
		try { lstrRegKey = CcProperties.getEncryptedCcProperty( "oem.registrydirectory" ); }
		catch ( RuntimeException re ) { }
		myInstance.overwriteDradazaBase( lstrRegKey );

		// Read after corticonbase may have been overwritten. Falls back to UTF-8 when no file sets
		// the key.
		CcProperties.ENCODING_STUDIO_STANDARD = CcProperties.getCcProperty( "com.dradaza.encoding.standard", "UTF-8" );
	}	//end: CcProperties constructor
	
	
	/**
	 * Loads properties into the object from the specified file names.
	 */
	public void loadProperties( String[] astrLoadPropertiesList ) throws CcInitException
	{
		URL luLocationPath = null; //Used to get location path for each of the properties files
		try	{
			String lstrPropertiesFileName = null;

			// Files are loaded into the same table in list order, so a key in a later file
			// overrides the same key from an earlier one. A name not found on the class path is
			// skipped without error.
			for(int liCounter = 0; liCounter < astrLoadPropertiesList.length; liCounter++)
			{
				lstrPropertiesFileName = astrLoadPropertiesList[liCounter];
				luLocationPath = getClass( ).getClassLoader( ).getResource( lstrPropertiesFileName );
				if( luLocationPath != null )
				{
					InputStream lisCcProperties = luLocationPath.openStream( );
					load( lisCcProperties );
					lisCcProperties.close( );
				} //end if to check for non-null URL
			}	//end for
		} catch(IOException ioe)	{
			ioe.printStackTrace( );
			throw new CcInitException( ioe, "Problems accessing .properties file in CcConfig.jar", this);
		} // end catch
	}	//end loadProperties



	/** 
	 * Sets the corticonbase property to the DRADAZA_HOME system property if it
	 * has been set, otherwise to the registry value under the given key if there is one.
	 * 
	 */
	public void overwriteDradazaBase( String astrRegKey )
	{
		// The path name may be an absolute or relative path
		String lstrNewLocation = null;
		// DRADAZA_HOME takes precedence over the registry. An empty value counts as unset.
		lstrNewLocation = System.getProperty( "DRADAZA_HOME", "" );
		
		if( lstrNewLocation != null && lstrNewLocation.length( ) > 0 )
		{	//If there exists a non-null value for DRADAZA_HOME
			put( "corticonbase", lstrNewLocation );
			return;
		}
		//Not found in the system properties -- check the registry
		try
		{
			// If the registry has no usable value, or reading it throws CcUtilRegistryException,
			// corticonbase keeps the value loaded from the properties files.
			lstrNewLocation = CcRegistry.getRegString( astrRegKey, "" );
			
			if( lstrNewLocation != null && lstrNewLocation.length( ) > 0 )
			{	//If there exists a non-empty value in the registry
				put( "corticonbase", lstrNewLocation );
				return;
			}
		}
		catch (CcUtilRegistryException le)
		{
			// do nothing, leave corticonbase unchanged
		}
	}	//end overwriteDradazaBase


	/**
	* Parse a string for all occurrences of variables and replace them with their
	* values. A variable is declared in a string by surrounding a key by percents
	* (%), like so: %corticonbase%.
	* <p>
	* Each value has its slashes converted and its drive letter removed. A key
	* with no property is replaced by an empty value. A % without a closing %
	* is kept, together with the text after it.
	*     
	*  @param astrValue  a text string containing one or more %-delimited variables
	*  @return the input text string with any variables resolved
	**/
	public String parseVars( String astrValue )
	{
		String lstrSetValue;
		
		if ( astrValue == null )
			return( null );

		// Delimiters are returned as tokens, so the loop can tell a literal % from text between
		// percents.
		StringTokenizer lst = new StringTokenizer( astrValue, "%", true );
		StringBuffer lsb = new StringBuffer( astrValue.length( ) );
		while ( lst.hasMoreTokens( ) )
		{
			String tmp = lst.nextToken( );
			if (tmp.equals( "%" ))
			{	// start of a variable
				if (lst.hasMoreTokens( ))
				{
					tmp = lst.nextToken( );
					if (lst.hasMoreTokens( ))
					{
						 // The token taken here is treated as the closing % and is not checked.
						 lst.nextToken( );  // consume the 2nd %
						 // The lookup goes through getCcProperty on the shared instance, so a
						 // value that itself holds %key% markers is resolved in turn. An unknown
						 // key yields an empty string.
						 lstrSetValue = CcFileIO.removeDriveLetter( CcFileIO.switchSlash( CcFileIO.saveConvertSlashes( getCcProperty( tmp, "" ) ) ) );
						 lsb.append( lstrSetValue );
						 continue;
					}	// no closing % token (malformed expression)
					// With no closing token, "%abc" is kept as the text "%abc".
					lsb.append( "%" + tmp );
					continue;
				}	// trailing % at the end of the string
				// A lone % at the end of the string is kept as-is.
				lsb.append( tmp );
				continue;
			}	// plain text
			lsb.append( tmp );
		}	// end while
		
		return lsb.toString( ) ;
	}	// end parseVars( String )

	/**
	 * One line per key, with the value resolved as getCcProperty would return it. Lines follow the
	 * table's iteration order, not file order.
	 */
	public static String generatePropertiesText()
	{
		String lstrResult = "";
		java.util.Set lsetKeys = myInstance.keySet();
		java.util.Iterator litKeys = lsetKeys.iterator();
		while( litKeys.hasNext() )
		{
			String lstrKey = (String) litKeys.next();
			lstrResult += "DRADAZA" + " PROPERTIES: " + lstrKey + " :: " + getCcProperty( lstrKey ) + "\n";
		}
		return lstrResult;
	}
	
	/**
	 * Reads one entry from an archive found on the class path. Returns null when the resource,
	 * path, archive or entry is absent, or when a CcUtilException occurs.
	 */
	private String test( String astrJarName, String astrFileName )
	{
		String lstrPath;
		
		URL luLocationPath = null; //Used to get location path for the jar
		try
		{
			luLocationPath = getClass( ).getClassLoader( ).getResource( astrJarName );
			if ( luLocationPath == null )
			{
				return null;
			}
			lstrPath = luLocationPath.getPath( );
				
			System.out.println( "test() -> path = " + luLocationPath.getPath());
			
			if ( lstrPath == null )
			{
				return null;
			}
			
			//Remove the drive letter and change the slashes
			lstrPath = CcFileIO.removeDriveLetter( CcFileIO.switchSlash( CcFileIO.saveConvertSlashes( lstrPath ) ) );

			Archive lArchive = CcFileIO.getArchive( lstrPath, true );
            if ( lArchive == null )
            {
				return null;
            }
            ByteArrayInputStream lStream = null;
            
			byte[] lbyContents = null;
			lbyContents = lArchive.getEntryContent( astrFileName );

			if ( lbyContents == null )
			{ 
				return null;
			}

			// Bytes are decoded with the platform default charset.
			String lstrContents = new String ( lbyContents );

			return lstrContents;
		}
		catch (CcUtilException ue)
		{
			ue.printStackTrace();
			return null;
		}
    }

	/**
	 * Adds the file to the archive found on the class path and saves it. Reports the outcome only
	 * as "success" or "fail".
	 */
	private String testAdd( String astrJarName, String astrFilePath )
	{
		String lstrPath;
		
		URL luLocationPath = null; //Used to get location path for the jar
		try
		{
			luLocationPath = getClass( ).getClassLoader( ).getResource( astrJarName );
			if ( luLocationPath == null )
			{
				return "fail";
			}
			lstrPath = luLocationPath.getPath( );
				
			if ( lstrPath == null )
			{
				return "fail";
			}
			
			//Remove the drive letter and change the slashes
			lstrPath = CcFileIO.removeDriveLetter( CcFileIO.switchSlash( CcFileIO.saveConvertSlashes( lstrPath ) ) );

			Archive lArchive = CcFileIO.getArchive( lstrPath, true );
            if ( lArchive == null )
            {
				return "fail";
            }
            
            File lFile = new File( astrFilePath );
            lArchive.addEntry( lFile );
            lArchive.saveArchive();
			return "success";
		}
		catch (CcUtilException ue)
		{
			ue.printStackTrace();
			return "fail";
		}
		catch (CcArchiveException ae)
		{
			ae.printStackTrace();
			return "fail";
		}
    }

	public static String getLanguageForDisplay() {
		return "Compiled Mode";
	}
	
	/**
	 * Returns the key set of the shared table itself, not a snapshot, so it reflects later
	 * setCcProperty calls.
	 */
	public static java.util.Set getKeySet()
	{
		 return myInstance.keySet();
	}
	
	/**
	 * Prints selected and all resolved properties, then the text of CcServer.properties read from
	 * CcConfig.jar.
	 */
	public static void main( String[] args )
	{
		try
		{
			String lstrTemp = null;
            
            System.out.println( "CcProperties.main() -> Start" );
            
			lstrTemp = getCcProperty( "corticonbase" );
			System.out.println("**************** corticonbase = " + lstrTemp );

			lstrTemp = getCcProperty( "fileHistoryCount" );
			System.out.println("**************** fileHistoryCount: " + lstrTemp );

			lstrTemp = getCcProperty( "logpath" );
			System.out.println("**************** logpath -> from common: " + lstrTemp );
			lstrTemp = getCcProperty( "loglevel" );
			System.out.println("**************** loglevel -> from common: " + lstrTemp );

            System.out.println("**************** All Properties\n" + generatePropertiesText() );
                
            lstrTemp = myInstance.test( "CcConfig.jar", "CcServer.properties" );
			System.out.println("**************** Test Results:\n" + lstrTemp );


				}catch(Exception e)
		{
			e.printStackTrace();
		}
	}	//end: main
	
}	//end: CcProperties
