package com.dradaza.util;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.init.CcConstants;
import com.dradaza.init.CcInitException;
import com.dradaza.init.CcLookup;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.service.io.archive.ArchiveManager;
import com.dradaza.service.io.archive.ArchiveManagerAccess;
import com.dradaza.service.io.archive.CcArchiveException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Document;

/**
 * Static file and archive helpers. Path arguments are mostly normalized with saveConvertSlashes
 * followed by switchSlash, so backslashes become forward slashes before java.io.File sees them.
 * Text is converted to and from bytes with CcProperties.ENCODING_STUDIO_STANDARD.
 */
public class CcFileIO {

	private static String _strClassName = "CcFileIO";
    /**
     * Used as the byte buffer size in readFile and copyFile. No limit on line length is enforced.
     */
    private static final int _iMAX_LINE_LENGTH = 1024;

	
    public static void create(String astrFileUri, String astrFileData) throws CcUtilException {
		
		//COMMENT OUT in release build for performance if desired
		if (Log._iLogLevel >= Log.DEBUG) {  Log.logDebug("create(" + astrFileUri +")",_strClassName);	}

	    astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));
    	
    	File lFile = new File(astrFileUri);
        // create never replaces an existing file. overwrite deletes the old file first for this
        // reason.
        if (lFile.exists()) {  
	        throw new CcUtilException("CcFileIO.create() File " + astrFileUri + " already exists");
        }
        //Insure Paths exists before creating file
		createFilePath(astrFileUri);

		//Create the file
		FileOutputStream lFileOutputStream = null;
		// The parent directories exist at this point. Without them, FileOutputStream would fail
		// with FileNotFoundException.
		try {
			//Encode the data using the standard studio encoding
            lFileOutputStream = new FileOutputStream(lFile);
            lFileOutputStream.write(astrFileData.getBytes(CcProperties.ENCODING_STUDIO_STANDARD));
			
		} catch (IOException ioe) {
			throw new CcUtilException(ioe, "CcFileIO.create() FileWriter.write(" + astrFileData + ") Failed!");

		} finally {
			if (lFileOutputStream != null) {
				try { 
					lFileOutputStream.flush(); 
					lFileOutputStream.close();
				} catch (IOException ioe) { 
					throw new CcUtilException(ioe, "CcFileIO.create() FileWriter.close() Failed in finally clause!"); 
				}
			}
		}
    }


	/**
	* Gets the contents from the specified file.
	* 
	* @param the URI name of the file contents to be retrieved.
	* @return File contents as a String object.
	* @throws CcUtilException
	*/
    public static String read(String astrFileUri) throws CcUtilException {

		//COMMENT OUT in release build for performance if desired
		if (Log._iLogLevel >= Log.DEBUG) {  Log.logDebug("read(" + astrFileUri +")",_strClassName);	}

	    astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));
	    
        StringBuffer lSB = null;
        File lFile = new File(astrFileUri);
		if (lFile.exists()) {
			lSB = new StringBuffer();
			InputStreamReader lInputStreamReader = null;

			try {
				//Decode the file using the standard studio encoding
				lInputStreamReader =
					new InputStreamReader(
						new FileInputStream(lFile),
						CcProperties.ENCODING_STUDIO_STANDARD);
	        } catch (FileNotFoundException fnfe) {
	            throw new CcUtilException(fnfe, "CcFileIO.read(" + astrFileUri + ") file not found!"); 
	        } catch (UnsupportedEncodingException e) {
	            MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("UTILITY_EXCEPTION_FILE_ENCODING_ERROR"));
	            Object[] lobjArrArguments = {CcProperties.ENCODING_STUDIO_STANDARD};
	            throw new CcUtilException(lMessageFormat.format(lobjArrArguments));
			} 
            try {
				BufferedReader lBufferedReader =
					new BufferedReader(lInputStreamReader);
				boolean lbMore = true;
				// Lines are rejoined with \n after each one. CRLF endings become \n, and a final
				// newline is added if the file had none: a\r\nb gives a\nb\n.
				while (lbMore) {
					try {
						String lstr = lBufferedReader.readLine();
						if (lstr == null) {
							lbMore = false;
							continue;
						} else { 
							lSB.append(lstr);
							lSB.append('\n');
						}
					} catch (EOFException eofe) {
						lbMore = false;
					}
			    }
				lInputStreamReader.close();
	        } catch (IOException ioe) {
	            throw new CcUtilException(ioe, "CcFileIO.read(" + astrFileUri + ") IOException!"); 
			} finally {
    		    // A second close on an already closed reader does nothing. This call covers the
    		    // path where reading threw.
    		    try { lInputStreamReader.close(); } catch (IOException ioe) { throw new CcUtilException(ioe, "CcFileIO.read(" + astrFileUri + ") IOException!");   }
			}
		} else {
			//File does not exist
			Log.logException(new IOException("File " +astrFileUri+ " does not exist"),"read("+astrFileUri+")",_strClassName);
            MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("UTILITY_EXCEPTION_FILE_NON_EXISTENT"));
            Object[] lobjArrArguments = {astrFileUri};
            throw new CcUtilException(lMessageFormat.format(lobjArrArguments));
        }
		return lSB.toString();
    }

	/**
	 * This method will get the String contents of a file inside an Archive.
	 * Only the file name of astrFileUri is used.
	 * 
	 * @param Archive aarchive
	 * @param java.lang.String astrFileUri
	 * @return java.lang.String
	 * @exception CcUtilException
	 */
    public static String readFromJar(
		Archive aarchive,
		java.lang.String astrFileUri)
		throws CcUtilException {
		return(readFromJar(aarchive,astrFileUri,false));
    }

    /**
	 * This method will get the String contents of a file inside an Archive.
	 * 
	 * @param Archive aarchive
	 * @param java.lang.String astrFileUri
	 * @param boolean abFullUri true = use astrFileUri as is, false = use only the file name
	 * @return java.lang.String
	 * @exception CcUtilException
	 */
     public static String readFromJar(
		Archive aarchive,
		java.lang.String astrFileUri,
		boolean abFullUri)
		throws CcUtilException {


    	// Example with abFullUri false: C:\data\x.jrt is looked up as the entry x.jrt.
    	astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));
    	//Only gets names not filepath
    	if (!abFullUri)
    		astrFileUri = getFileName(astrFileUri);

		//Get the archive entry as byte array
		byte [] fileinfo = aarchive.getEntryContent(astrFileUri);
		if (fileinfo == null ) {
            MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("UTILITY_EXCEPTION_FILE_NOT_IN_ARCHIVE"));
            Object[] lobjArrArguments = {astrFileUri, aarchive.getName()};
            throw new CcUtilException(lMessageFormat.format(lobjArrArguments));
		}
		
		//Convert using the standard studio encoding
		String lstrReturn = null;
		try {
			lstrReturn = new String(fileinfo,CcProperties.ENCODING_STUDIO_STANDARD);
		} catch (UnsupportedEncodingException e) {
			MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("UTILITY_EXCEPTION_FILE_ENCODING_ERROR"));
			Object[] lobjArrArguments = {CcProperties.ENCODING_STUDIO_STANDARD};
			throw new CcUtilException(lMessageFormat.format(lobjArrArguments));
		}
		return lstrReturn;
    }


	/**
	 * This method will get the byte array contents of a file inside an Archive.
	 * Only the file name of astrFileUri is used.
	 * 
	 * @param Archive aarchive
	 * @param java.lang.String astrFileUri
	 * @return byte[]
	 * @exception CcUtilException
	 */
	 public static byte[] readBytesFromJar(
		Archive aarchive,
		java.lang.String astrFileUri)
		throws CcUtilException {

		//COMMENT OUT in release build for performance if desired
		if (Log._iLogLevel >= Log.DEBUG) {  Log.logDebug("byte[] readFromJar("+aarchive.getName()+", " + astrFileUri +")",_strClassName); }

        astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));
    	//Only gets names not filepath
    	astrFileUri = getFileName(astrFileUri);

		//Get the archive entry as byte array
		byte [] fileinfo = aarchive.getEntryContent(astrFileUri);
		if (fileinfo == null ) {
			MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("UTILITY_EXCEPTION_FILE_NOT_IN_ARCHIVE"));
			Object[] lobjArrArguments = {astrFileUri, aarchive.getName()};
			throw new CcUtilException(lMessageFormat.format(lobjArrArguments));
		}
		return fileinfo;
    }


	/**
	* This method is used to read the contents of a binary file
	* 
	* @param String File URI
	* @return byte[] File Contents
	*
	*/
	public static byte[] readBinaryFile(String astrFileUri) throws CcUtilException{
        if (astrFileUri == null){
        	Log.logWarning("readBinaryFile(astrFileUri) astrFileUri == null",_strClassName);
        	throw new CcUtilException("CcFileIO.readBinaryFile(astrFileUri) astrFileUri == null, File not found");
        }
        astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));

        FileInputStream lfiStream = null;

		try
		{
			lfiStream = new FileInputStream(astrFileUri);

			ByteArrayOutputStream lbaStream = new ByteArrayOutputStream();
            byte[] lbyBuffer = new byte[512];

			//Read contents from FileInputStream
			int liRead;

			while ((liRead = lfiStream.read(lbyBuffer)) > 0)
				lbaStream.write(lbyBuffer,0,liRead);

			//Flush and close stream
			lfiStream.close();
			lbaStream.flush();
	        return (lbaStream.toByteArray());

		}
		catch (FileNotFoundException e)
		{
			Log.logException(e,"readBinaryFile("+astrFileUri+")",_strClassName);
			throw new CcUtilException(e,"readBinaryFile("+astrFileUri+") File not found");
		}
		catch (IOException ioe)
		{
			Log.logException(ioe,"readBinaryFile("+astrFileUri+")",_strClassName);
			throw new CcUtilException(ioe,"readBinaryFile("+astrFileUri+") IOException");
		}
		finally
		{
			if (lfiStream != null)
			{
				try
				{
					lfiStream.close();
				}
				catch (IOException e)
				{
					throw new CcUtilException(e,"CcFileIO.readBinaryFile(astrFileUri) IOException in finally clause");
				}
			}
		}
	}

	/**
	 * Gets the contents from the specified file.
	 * 
	 * @param the URI name of the file contents to be retrieved.
	 * @return File contents as a String object.
	 * @throws CcUtilException
	 */
	public static String readFile(String astrFileUri) throws CcUtilException {

		if (astrFileUri == null) {
			Log.logWarning("readFile(astrFileUri) astrFileUri == null", _strClassName);
			throw new CcUtilException("CcFileIO.readFile(astrFileUri) astrFileUri == null, File not found");
		}
		astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));

		StringBuffer lSB = new StringBuffer();
		FileInputStream lFileInputStream = null;

		try {
			lFileInputStream = new FileInputStream(new File(astrFileUri));

			byte[] lyArrBuffer = new byte[_iMAX_LINE_LENGTH];
			int li = 0;

			// Unlike read, line endings are kept as stored.
			ByteArrayOutputStream lbaStream = new ByteArrayOutputStream();
			while ((li = lFileInputStream.read(lyArrBuffer)) != -1) {
				lbaStream.write(lyArrBuffer, 0, li);
			}
			lSB.append(new String(lbaStream.toByteArray(), CcProperties.ENCODING_STUDIO_STANDARD));

			lFileInputStream.close();

		} catch (FileNotFoundException e) {
			Log.logException(e, "readFile(" + astrFileUri + ")", _strClassName);
			throw new CcUtilException(e, "readFile(" + astrFileUri + ") File not found");
		} catch (IOException ioe) {
			Log.logException(ioe, "readFile(" + astrFileUri + ")", _strClassName);
			throw new CcUtilException(ioe, "readFile(" + astrFileUri + ") IOException");
		} finally {
			if (lFileInputStream != null) {
				try {
					lFileInputStream.close();
				} catch (IOException e) {
					throw new CcUtilException(e, "CcFileIO.readFile(astrFileUri) IOException in finally clause");
				}
			}
		}

		return lSB.toString();
	}


	/**
	* Gets the contents from the specified uri
	*
	* @param the URI name of the file contents to be retrieved.
	* @return File contents as a String object.
	*/
	public static String readUri(String astrFileUri) throws CcUtilException
	{

		//COMMENT OUT in release build for performance if desired
		if (Log._iLogLevel >= Log.DEBUG) {  Log.logDebug("readUri(" + astrFileUri +")",_strClassName);	}

	    astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));
	    
	    String lstr = null;
		// Returns null if the CcLookup entry is not a File
		File lFile = getFilePathFromUri(astrFileUri);
		if (lFile != null)
			lstr = read(lFile.getAbsolutePath());
		return lstr;
	}


	/**
	* Gets the contents from the specified uri
	*
	* @param the URI name of the file contents to be retrieved.
	* @return File contents as a String object.
	*/
	public static String readUriFromJar(
		Archive aarchive,
		java.lang.String astrFileUri)
		throws CcUtilException {

		//COMMENT OUT in release build for performance if desired
		if (Log._iLogLevel >= Log.DEBUG) {
			Log.logDebug("readUriFromJar(" + aarchive.getName() + ", " + astrFileUri + ")", _strClassName);
		}

	    astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));
	    
	    String lstr = null;
		lstr = readFromJar(aarchive, getFileName(astrFileUri));
		return lstr;
	}

	/**
	* Get an <code>Archive</code> in a Jar format, providing the entire "physical" path
	* If no Jar or Zip archive exists at that location, then this method will create one.
	* The default exclusion file types are not retrieved from the archive.
	*
	* @param java.lang.String astrJarUri the archive path
	* @param boolean abCompress true = compressed (jar/zip)    false = no compression (jar empty)
	* @exception CcUtilException
	*/
	public static Archive getArchive(
		java.lang.String astrJarUri,
		boolean abCompress)
		throws CcUtilException {
		// Mode 2 excludes the supplied file types
		return(getLimitedArchive(astrJarUri, abCompress, 2, CcConstants.ARCHIVE_DEFAULT_EXCLUSION_TYPES));
	}

	/**
	 * Mode 1 keeps only entries of astrExtensionTypes, and mode 2 leaves them out. An archive that
	 * exists but fails to open is deleted and replaced by a new empty one, so its old contents are
	 * lost.
	 */
	public static Archive getLimitedArchive(String astrJarUri, boolean abCompress, 
											int aiArchiveGetMode, String [] astrExtensionTypes)
		throws CcUtilException
	{
		try {
			Log.logDebug("CcFileIO.getLimitedArchive(" + astrJarUri + ", " + abCompress + ", " + aiArchiveGetMode + ", " + astrExtensionTypes + ") -- Start", "CcFileIO");

			astrJarUri = switchSlash(saveConvertSlashes(astrJarUri));
			
			ArchiveManager lArchiveManager = ArchiveManagerAccess.getArchiveManager();
			if (lArchiveManager.exists(astrJarUri)) {
				try
				{
					if (aiArchiveGetMode == 1) {
						//Include only the supplied file types to get from the archive
						return lArchiveManager.getArchiveIncludingFileTypes(astrJarUri, astrExtensionTypes);
					} else if (aiArchiveGetMode == 2) {
						//Don't retrieve the supplied file types from this archive
						return lArchiveManager.getArchiveExcludingFileTypes(astrJarUri, astrExtensionTypes);
					}
				}
				catch (CcArchiveException aCcAE)
				{
					lArchiveManager.deleteArchive(astrJarUri);
					return lArchiveManager.createArchive(astrJarUri, abCompress);
				}
			}
			// No archive yet, or an unknown mode: create a new archive
			return lArchiveManager.createArchive(astrJarUri, abCompress);
		} catch (CcArchiveException cafnfe) {
			throw new CcUtilException(cafnfe, "CcFileIO.getArchive(String, boolean) astrJarUri CcArchiveException!");
		}
	}

	/**
	 * Get an <code>Archive</code> include ALL contents in a Jar format, providing the entire "physical" path.
	 * If no Jar or Zip archive exists at that location, then this method will create one
	 * Used by getArchiveFromInputStream; use getLimitedArchive instead.
	 *
	 * @param java.lang.String astrJarUri the archive path
	 * @param boolean abCompress true = compressed (jar/zip)	false = no compression (jar empty)
	 * @exception CcUtilException
	 */
	public static Archive getEntireArchive(String astrJarUri, boolean abCompress)
			throws CcUtilException {
		Archive lArchive = null;
		try {
			throw new Exception("CcFileIO.getEntireArchive(" + astrJarUri + ", " + abCompress + ") --Start");
		} catch (Exception e) {
			astrJarUri = switchSlash(saveConvertSlashes(astrJarUri));
			
			ArchiveManager lArchiveManager = ArchiveManagerAccess.getArchiveManager();
			try {
				// As in getLimitedArchive, an archive that fails to open is deleted and recreated
				// empty.
				if (lArchiveManager.exists(astrJarUri)) {
					try {
						// Include ALL file types
						lArchive = lArchiveManager.getArchive(astrJarUri);
					} catch (CcArchiveException aCcAE) {
						// Exception during getArchive, so delete and return empty archive
						lArchiveManager.deleteArchive(astrJarUri);
						lArchive = lArchiveManager.createArchive(astrJarUri, abCompress);
					}
				} else {
					lArchive = lArchiveManager.createArchive(astrJarUri, abCompress);
				}
			} catch (CcArchiveException cafnfe) {
				throw new CcUtilException(cafnfe, "CcFileIO.getArchive(String, boolean) astrJarUri CcArchiveException!");
			}
		}
		return lArchive;
	}

	/**
	 * Updates the contents of the specified file.
	 * NOTE: You can NOT use URI's.
	 * Therefore you must provide a valid "physical" path.
	 *
	 * @param astrFileUri Name of the file to be updated.
	 * @param astrFileData Data to be added to the file.
	 * @throws CcUtilException
	 */
	public static void update(String astrFileUri, String astrFileData)
		throws CcUtilException {

		if (astrFileUri == null)
			throw new CcUtilException("update(String, String) crucial argument: astrFileUri is null!");

		astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));

		//COMMENT OUT in release build for performance if desired
		if (Log._iLogLevel >= Log.DEBUG) {  Log.logDebug("update(" + astrFileUri +")",_strClassName);	}

		//Boolean value for writing to the end of an existing file
		boolean lbAppendFile = true;

		OutputStreamWriter lFileWriter = null;
		// Only existing files are appended to. A missing file is an error and is not created.
		File lFile = new File(astrFileUri);

		// If file exists, append users file data to existing file.
		if (lFile.exists()) {

			try {
				// Encodes with ENCODING_STUDIO_STANDARD, as create does. true makes it write after
				// the existing content.
				lFileWriter = new OutputStreamWriter(new FileOutputStream(astrFileUri,lbAppendFile), CcProperties.ENCODING_STUDIO_STANDARD);
				lFileWriter.write(astrFileData);
				lFileWriter.flush();
			}
			catch (IOException ioe) {
				throw new CcUtilException(ioe, "update(String, String) FileWriter IOException!");
			}
			finally {
				try { if (lFileWriter != null) lFileWriter.close(); }
				catch (IOException ioe) { throw new CcUtilException(ioe, "update(String, String) FileWriter.close IOException in finally clause!"); }
			}
		}
		// If file doesn't exist, throw exception
		else
		{
			throw new CcUtilException("update(String, String) File " + astrFileUri + " does not exist");
		}
	}

	/**
	* This method will rename an entry inside a JAR without actually extracting it!
	* 
	* @param <code>Archive</code>
	* @param <code>String</code> oldname
	* @param <code>String</code> newname
	* @param <code>String</code> extension
	*
	* @exception <code>CcUtilException</code>
	*/
	public static void renameInJar(
		Archive aarchive,
		String astrOldName,
		String astrNewName,
		String astrExt)
		throws CcUtilException {
		try {
			astrOldName = switchSlash(saveConvertSlashes(astrOldName));
			astrNewName = switchSlash(saveConvertSlashes(astrNewName));
			astrExt = switchSlash(astrExt);
			
			// Names keep their folders as given, and the extension follows a dot: (rules/a,
			// rules/b, erf) renames rules/a.erf to rules/b.erf. The archive is saved right away.
			aarchive.rename(
				astrOldName + "." + astrExt,
				astrNewName + "." + astrExt);

			aarchive.saveArchive();
		} catch (CcArchiveException e) {
			Log.logException(
				e,
				"renameAFileInJar("
					+ aarchive.getName()
					+ ", "
					+ (astrOldName)
					+ ", "
					+ (astrNewName)
					+ ", "
					+ astrExt
					+ ") ERROR: "
					+ e.toString(),
				_strClassName);

			MessageFormat lMessageFormat =
				new MessageFormat(
					CcMasterBundle.getString(
						"UTILITY_EXCEPTION_RENAME_FAILED"));
			Object[] lobjArrArguments =
				{ (astrOldName), (astrNewName)
		};
			throw new CcUtilException(
				lMessageFormat.format(lobjArrArguments));
		}
		
	}


	/**
	* This method will append to an entry inside a JAR without actually extracting it!
	* 
	* @param <code>Archive</code>
	* @param <code>String</code> astrFileUri; only the file name is used.
	*	ie: /data/gbltest.jrt
	* @param <code>String</code> astrFileData
	*
	* @exception <code>CcUtilException</code>
	*/
	public static void updateInJar(
		Archive aarchive,
		String astrFileUri,
		String astrFileData)
		throws CcUtilException {


		//COMMENT OUT in release build for performance if desired
		if (Log._iLogLevel >= Log.DEBUG) {
		Log.logDebug("updateInJar("+aarchive.getName()+", " + astrFileUri +", [filedata_withheld])",_strClassName); }

		//Only gets names not filepath
		astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));
		// The entry must already exist, since readFromJar throws otherwise. The whole entry is
		// read, extended and written back, and the archive is saved at once.
		astrFileUri = getFileName(astrFileUri);

		//Read the file into a String
		String lstrtmp = readFromJar(aarchive,astrFileUri);
		//Append the new Data
		lstrtmp += astrFileData;
		//Overwrite the File with the new data
		overwriteInJar(aarchive, astrFileUri, lstrtmp);
	}



	/**
	* Deletes the specified file.
	* NOTE: You can NOT use URI's.
	* Therefore you must provide a valid "physical" path.
	*
	* @param the physical path to the file being deleted.
	* @throws CcUtilException
	*/
	public static void delete(String astrFileUri)
		throws CcUtilException {

		//COMMENT OUT in release build for performance if desired
		if (Log._iLogLevel >= Log.DEBUG) {  Log.logDebug("delete(" + astrFileUri +")",_strClassName);	}

		astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));
		File lFile = new File(astrFileUri);
		
		if (lFile.exists())
		{
			boolean result = lFile.delete();

			if(!result)
			{
	            MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("UTILITY_EXCEPTION_UNABLE_TO_DELETE_FILE"));
	            Object[] lobjArrArguments = {astrFileUri};
				throw new CcUtilException(lMessageFormat.format(lobjArrArguments));
			}
		}
		else
		{
            MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("UTILITY_EXCEPTION_FILE_NON_EXISTENT"));
            Object[] lobjArrArguments = {astrFileUri};
			throw new CcUtilException(lMessageFormat.format(lobjArrArguments));
		}
	}

	/**
	* This method will delete an entry inside a JAR and save the archive.
	* @param <code>Archive</code>
	* @param <code>String</code> astrFileUri
	* @exception <code>CcUtilException</code>
	*/
	public static void deleteFromJar(
		Archive aarchive,
		String astrFileUri)
		throws CcUtilException {
			deleteFromJar(aarchive, astrFileUri, true);
	}


	/**
	* This method will delete an entry inside a JAR. If abUpdate is false,
	* you MUST call saveArchive() afterwards.
	* @param <code>Archive</code>
	* @param <code>String</code> astrFileUri
	* @param <code>boolean</code> abUpdate indicates if the Archive should update immediately.
	* This allows updates to be batched.
	* @exception <code>CcUtilException</code>
	*/
	public static void deleteFromJar(
		Archive aarchive,
		String astrFileUri,
		boolean abUpdate)
		throws CcUtilException {
			deleteFromJar(aarchive, astrFileUri, abUpdate, false);
	}

 	/**
	* This method will delete an entry inside a JAR. If abUpdate is false,
	* you MUST call saveArchive() afterwards.
	* @param <code>Archive</code>
	* @param <code>String</code> astrFileUri
	* @param <code>boolean</code> abUpdate indicates if the Archive should update immediately.
	* This allows updates to be batched.
	* @param <code>boolean</code> abFullUri indicates if the file name is a URI
	* (true =  URI contained within parameter astrFileUri)
	* This allows a file with the same name to be addressable in an archive
	*  in more than one package.
	* @exception <code>CcUtilException</code>
	*/
	public static void deleteFromJar(
		Archive aarchive,
		String astrFileUri,
		boolean abUpdate,
		boolean abFullUri)
		throws CcUtilException {
			
		Log.logDebug("CcFileIO.deleteFromJar(" + aarchive.getName() + ", " + astrFileUri + ") -- Start", _strClassName);
		
		if (astrFileUri == null) throw new CcUtilException("CcFileIO.deleteFromJar(Archive, String) crucial argument: astrFileUri == null!");
		
		astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));
		
		if (!abFullUri)
			//Only gets names not filepath
			astrFileUri = getFileName(astrFileUri);
		
		// Checked first so that a missing entry gets its own message instead of a false from
		// remove.
		if (!aarchive.containsEntry(astrFileUri))
			throw new CcUtilException("CcFileIO.deleteFromJar(Archive, String) Entry " + astrFileUri + " does not exist in Archive " + aarchive.getName());
		
		try {
			boolean lbRemoved = aarchive.remove(astrFileUri);
			if (!lbRemoved)
				throw new CcUtilException("CcFileIO.deleteFromJar(Archive, String) Failed to remove " + astrFileUri + " from Archive " + aarchive.getName());
			
			if (abUpdate)
				aarchive.saveArchive();
				
		} catch (CcArchiveException cae) {
			throw new CcUtilException(cae, "CcFileIO.deleteFromJar(Archive, String) Failed!");
		}
	}

	
	/**
	* This method will check to see if an entry exists in the
	* JAR
	*
	* @param aArchive Archive Jar Object
	* @param astrFileUri Name of the entry to check for
	*
	* @exception CcUtilException thrown by CcFileIO
	*
	* @return true  - An entry with the name specified exists in the Jar
	* 		  false - Entry is not in the Jar
	*/
	public static boolean containsInJar(
		Archive aArchive,
		String astrFileUri)
		throws CcUtilException{
			
		astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));
		
		// Looks up the full normalized path. Unlike readFromJar, no folders are dropped, so
		// /data/x.jrt and x.jrt are different lookups.
		return aArchive.containsEntry(astrFileUri);
	}
	
    
	/**
	 * Overwrites the specified file.
	 * NOTE: You can NOT use URI's.
	 * Therefore you must provide a valid "physical" path.
	 *
	 * @param astrFileUri Name of the file being overwritten.
	 * @param astrFileData Data to overwrite to the file.
	 * @throws CcUtilException
	 */
    public static void overwrite (String astrFileUri, String astrFileData)
		throws CcUtilException {

	    astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));
	    
        File lFile = new File(astrFileUri);

        // If file exists, delete it.
        if (lFile.exists()) {
            // create refuses an existing file, so the old one is deleted first. If create then
            // fails, no file is left at the path.
            delete(astrFileUri);
        }
        // Create file.
		create(astrFileUri, astrFileData);
    }


	/**
	* This method will overwrite an entry inside a JAR without first extracting it.
	* 
	* @param <code>Archive</code>
	* @param <code>String</code> astrFileUri full URI format from the root of the Archive file.
	*	ie: /data/gbltest.jrt
	* @param <code>byte[]</code> abyFileData
	*
	* @exception <code>CcUtilException</code>
	*/
 	public static void overwriteInJar(
		Archive aarchive,
		String astrFileUri,
		byte[] abyFileData,
		boolean lbFullUri,
		boolean abUpdate)
		throws CcUtilException {
		if (aarchive == null)
			throw new CcUtilException("CcFileIO.overwriteInJar(Archivee, String, String) crucial argument: aarchive is null!");
		if (astrFileUri == null) 
			throw new CcUtilException("CcFileIO.overwriteInJar(Archivee, String, String) crucial argument: astrFileUri is null!");

		astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));

		//COMMENT OUT in release build for performance if desired
		if (Log._iLogLevel >= Log.DEBUG) {
			Log.logDebug("overwriteInJar(" + aarchive.getName() + ", " + astrFileUri  + ", [fileSTRING_withheld])", _strClassName); }

		if (!lbFullUri)
			//Only gets names not filepath
			astrFileUri = getFileName(astrFileUri);

		//Replace the data in the Archive Entry
		boolean lbUpdated;
		try {
			// A missing entry is added rather than rejected. With abUpdate false the change stays
			// in memory until saveArchive.
			if (aarchive.containsEntry(astrFileUri))
				lbUpdated = aarchive.update(astrFileUri, abyFileData);
			else
				lbUpdated = aarchive.addEntry(astrFileUri, abyFileData);
			
			//Persist to Archive on disk
			if (abUpdate)
				aarchive.saveArchive();
		} catch (CcArchiveException cae) {
			throw new CcUtilException(cae, "CcFileIO.overwriteInJar(Archivee, String, String) Failed to overwrite " + astrFileUri + " in Archive " + aarchive.getName());
		}
		
		if (!lbUpdated)
			throw new CcUtilException("CcFileIO.overwriteInJar(Archivee, String, String) Failed to overwrite " + astrFileUri + " in Archive " + aarchive.getName());
	}

	/**
	* Wrapper method for overwriteInJar
	* uses abFullUri=false
	*
	*/
	public static void overwriteInJar(
		Archive aarchive,
		String astrFileUri,
		String astrFileData )
		throws CcUtilException {
		// Resolves to abFullUri false and abUpdate true, so the archive is saved at once.
		overwriteInJar(aarchive, astrFileUri, astrFileData,false);
	}

	/**
	 * Wrapper method for overwriteInJar
	 * uses abFullUri=false, abUpdate=true
	 */
	public static void overwriteInJar(
		Archive aArchive,
		String astrFileUri,
		Document adocData )
		throws CcUtilException {
		overwriteInJar( aArchive, astrFileUri, adocData, false );
	}

	/**
	 * Wrapper method for overwriteInJar
	 * uses abUpdate=true
	 */
	public static void overwriteInJar(
		Archive aArchive,
		String astrFileUri,
		Document adocData,
		boolean abFullUri)
		throws CcUtilException {
		overwriteInJar( aArchive, astrFileUri, adocData, abFullUri, true);
	}

	public static void overwriteInJar(
		Archive aArchive,
		String astrFileUri,
		Document adocData,
		boolean abFullUri,
		boolean abUpdate)
		throws CcUtilException{
		if (adocData == null) {  throw new CcUtilException("CcFileIO.overwriteInJar(Archive," +astrFileUri+ ", Document) param Documnet == null");	}
		
		// The document is serialized to text and then encoded like any other string entry.
		String lstrData = CcXmlIO.fromJDomToString(adocData);
		if (lstrData == null){	throw new CcUtilException("CcFileIO.overwriteInJar(org.jdom.Document) CcXmlIO.fromJDomToString() returned null");}
		
		overwriteInJar(aArchive,astrFileUri,lstrData,abFullUri, abUpdate);
	}


	/**
	* This method will overwrite an entry inside a JAR without first extracting it.
	* 
	* @param <code>Archive</code>
	* @param <code>String</code> astrFileUri full URI format from the root of the Archive file.
	*	ie: /data/gbltest.jrt
	* @param <code>String</code> astrFileData
	*
	* @exception <code>CcUtilException</code>
	*/
 	public static void overwriteInJar(Archive aarchive, String astrFileUri, String astrFileData, boolean lbFullUri) throws CcUtilException {
		overwriteInJar( aarchive, astrFileUri, astrFileData, lbFullUri,  true);
}


 	/**
	* This method will overwrite an entry inside a JAR without first extracting it.
	* 
	* @param <code>Archive</code>
	* @param <code>String</code> astrFileUri full URI format from the root of the Archive file.
	*	ie: /data/gbltest.jrt
	* @param <code>String</code> astrFileData
	*
	* @exception <code>CcUtilException</code>
	*/
 	public static void overwriteInJar(
 		Archive aarchive,
		String astrFileUri,
		String astrFileData,
		boolean lbFullUri,
		boolean abUpdate)
		throws CcUtilException {

		if (aarchive == null)
			throw new CcUtilException("CcFileIO.overwriteInJar(Archivee, String, String) crucial argument: aarchive is null!");
		if (astrFileUri == null) 
			throw new CcUtilException("CcFileIO.overwriteInJar(Archivee, String, String) crucial argument: astrFileUri is null!");
		
		astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));
		
	Log.logDebug("CcFileIO.overwriteInJar(....) -- Start","CcFileIO");
	Log.logDebug("CcFileIO.overwriteInJar(....) -- aarchive.getName() = " +aarchive.getName(),"CcFileIO");
	Log.logDebug("CcFileIO.overwriteInJar(....) -- astrFileUri = " +astrFileUri,"CcFileIO");
	Log.logDebug("CcFileIO.overwriteInJar(....) -- astrFileData = " +astrFileData,"CcFileIO");
	Log.logDebug("CcFileIO.overwriteInJar(....) -- lbFullUri = " +lbFullUri,"CcFileIO");
	Log.logDebug("CcFileIO.overwriteInJar(....) -- abUpdate = " +abUpdate,"CcFileIO");

		if (!lbFullUri)
			//Only gets names not filepath
			astrFileUri = getFileName(astrFileUri);

		//Encode the data using the standard studio encoding
		byte[] lyarr = null;
		try {
			lyarr = astrFileData.getBytes(CcProperties.ENCODING_STUDIO_STANDARD);
		} catch (UnsupportedEncodingException e) {
			MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("UTILITY_EXCEPTION_FILE_ENCODING_ERROR"));
			Object[] lobjArrArguments = {CcProperties.ENCODING_STUDIO_STANDARD};
			throw new CcUtilException(lMessageFormat.format(lobjArrArguments));
		}

		//Replace the data in the Archive Entry
		boolean lbUpdated;
		try {
			// A missing entry is added, so this also creates entries. With abUpdate false nothing
			// reaches disk until saveArchive is called.
			if (aarchive.containsEntry(astrFileUri))
				lbUpdated = aarchive.update(astrFileUri, lyarr);
			else
				lbUpdated = aarchive.addEntry(astrFileUri, lyarr);
			//Persist to Archive on disk
			if (abUpdate)
				aarchive.saveArchive();
		} catch (CcArchiveException cae) {
			throw new CcUtilException(cae, "CcFileIO.overwriteInJar(Archivee, String, String) Failed to overwrite " + astrFileUri + " in Archive " + aarchive.getName());
		}

		if (!lbUpdated)
			throw new CcUtilException("CcFileIO.overwriteInJar(Archivee, String, String) Failed to overwrite " + astrFileUri + " in Archive " + aarchive.getName());
	}


	/**
	* Get the file extension of a file
	*
	* @param String astrFileUri -- path to file
	* @return String file extension (without the '.')
	*/

	public static String getFileExt(String astrFileUri) {
	    astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));
	    
		File lFile = new File(astrFileUri);
		String lstrFileName = lFile.getName();
		// Text after the last dot of the name. With no dot, lastIndexOf gives -1 and the whole
		// name is returned: a.tar.gz gives gz, README gives README.
		return (lstrFileName.substring(lstrFileName.lastIndexOf(".") + 1));

	}
	
	/**
	* Get the file name only of a file without
	* Prependiing file structure or extension
	*
	* @param String astrFileUri -- path to file
	* @return String file name only
	*/

	public static String
	getFileNameOnly(String astrFileUri)
	throws CcUtilException
	{
		if (astrFileUri == null) {
			throw new CcUtilException("CcFileIO.getFileNameOnly(astrFileUri) astrFileUri == null");
		}
		
	    astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));
	    
	    String lstrReturn = null;
		File lFile = new File(astrFileUri);
		String lstrFileName = lFile.getName();
		if (lstrFileName == null) {
			throw new CcUtilException("CcFileIO.getFileNameOnly("+astrFileUri+") File.getName() returned null");
		}

		// Only the last extension is removed: dir/a.b.erf gives a.b. A name with no dot is an
		// error.
		int li = lstrFileName.lastIndexOf(".");
		if (li > -1) {
			lstrReturn = lstrFileName.substring(0, lstrFileName.lastIndexOf("."));
			lstrReturn = switchSlash(saveConvertSlashes(lstrReturn));
		} else {
			throw new CcUtilException("CcFileIO.getFileNameOnly("+astrFileUri+") no period (.) found in filename!");
		}
		return lstrReturn;
	}


	public static String getDriveLetterOnly(String astrFileUri) 
	{
		if (astrFileUri == null) {
			return null;
		}
		// Trim off any whitespace.
		astrFileUri = astrFileUri.trim();
		
		// Any character before a colon in second place counts: C:/x gives C, and a one-character
		// string gives null.
		if ((astrFileUri.length() > 1) && (astrFileUri.charAt(1) == ':')) {
			return (astrFileUri.substring(0,1));
		} 

		return null;
	}
	
	/**
	* Get the file name only
	*
	* @param String astrFileUri -- path to file
	* @return String file name
	*/

	public static String getFileName(String astrFileUri) {
		astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));
		File lFile = new File(astrFileUri);
	    
		// Example: C:\dir\a.erf gives a.erf. The archive methods use this to address entries by
		// bare name.
		astrFileUri = switchSlash(saveConvertSlashes(lFile.getName()));
	    
		return astrFileUri;
	}

	/**
	 * Returns false if the path is null or is an existing file that cannot be written.
	 * @param astrFullUri
	 * @return boolean
	 */

	public static boolean isWritable(String astrFullUri)
	{
		if (astrFullUri == null)
		{
			return false;
		}
		
		File lFile = new File(astrFullUri);
		
		return isWritable(lFile);
	}
	
	/**
	 * Returns false if the path is null or is an existing file that cannot be written.
	 * @param astrFullPath
	 * @return boolean
	 */
	public static boolean isFileAndParentDirectoryWritable(String astrFullPath)
	{
		if (astrFullPath == null)
		{
			return false;
		}

		// Runs the same check as isWritable(String). The parent directory is not examined.
		File lFile = new File(astrFullPath);

		return isWritable(lFile);
	}
	
	/**
	 * @param aFile
	 * @return boolean
	 */
	private static synchronized boolean isWritable(File aFile)
	{
		if (aFile == null)
		{
			return false;
		}		
		
		// Only an existing regular file that cannot be written gives false. A missing path or a
		// directory counts as writable.
		if (aFile.isFile() && aFile.exists())
		{
			if (!aFile.canWrite())
			{
				return false;
			}
		}
		return true;
	}

	/**
	* Get the file path only
	*
	* @param String astrFileUri -- path to file
	* @return String file path
	*/

	public static String getFilePathOnly(String astrFileUri) {
		File lFile = new File(astrFileUri);
	    
		// dir/sub/a.erf gives dir/sub. A path with no parent part, such as a.erf, gives null,
		// because both conversions pass null through.
		return switchSlash(saveConvertSlashes(lFile.getParent()));

	}
	
	/**
	 * Description:
	 * Translate a path containing "\" characters so that
	 * they would display as "\\" characters to other parts of the  
	 * Java VM 
	 * For example;
	 * "\" is  translated to "\\"
	 */
	public static String saveConvertSlashes(String theString) {

		StringBuffer outBuffer = null;
		
		if (theString != null) {
		
			int len = theString.length();
			outBuffer = new StringBuffer(len * 2);
	
			for (int x = 0; x < len; x++) {
	
				char aChar = theString.charAt(x);
				switch (aChar) {
					case '\\' :
						outBuffer.append('\\');
						outBuffer.append('\\');
						break;
					default :
						outBuffer.append(aChar);
				}
			}
			return outBuffer.toString();
		} else {
			return null; 
		}
	}	

	/**
	* Dots path to base Uri at required level.
	*
	* @param astrBaseUri -- the Uri to dot to
	* @param astrUriToDot -- the Uri to dot
	* @return dotted path
	*/


	public static String getDotPath(String astrBaseUri, String astrUriToDot)
	{
		// Builds the path leading from astrBaseUri to astrUriToDot. Leading and trailing slashes
		// are stripped first, so /a/b/ and a/b compare alike. Example: base a/b/c and target a/d/e
		// share only a, which gives ../../d/e. Base a/b/c with target a gives ../.., and base a
		// with target a/b/c gives b/c.
		astrBaseUri = switchSlash(saveConvertSlashes(astrBaseUri));
		astrUriToDot = switchSlash(saveConvertSlashes(astrUriToDot));
		
		while(astrBaseUri.startsWith("/"))
		{
			astrBaseUri = astrBaseUri.substring(1);
		}
		
		while(astrUriToDot.startsWith("/"))
		{
			astrUriToDot = astrUriToDot.substring(1);
		}
		
		while(astrBaseUri.endsWith("/"))
		{
			astrBaseUri = astrBaseUri.substring(0, astrBaseUri.length() - 1);
		}
		
		while(astrUriToDot.endsWith("/"))
		{
			astrUriToDot = astrUriToDot.substring(0, astrUriToDot.length() - 1);
		}
		
		/*
		 * Split both paths into their path elements
		 */		
		StringTokenizer stBase = new StringTokenizer(astrBaseUri,"/");
		StringTokenizer stDot = new StringTokenizer(astrUriToDot,"/");
		
		String lstrdotted = "";
		
		if(!stBase.hasMoreTokens() && !stDot.hasMoreTokens())
		{
			// Both paths are empty; this '/' is cut off again as the trailing character
			lstrdotted = "/";
		}

		while(stBase.hasMoreTokens() && stDot.hasMoreTokens())
		{
			String lstrtmp1 = stBase.nextToken();
			String lstrtmp2 = stDot.nextToken();
			// At the first differing element, one ../ is added for this base element and one for
			// each base element still left, then the rest of the target follows.
			if(!lstrtmp1.equals(lstrtmp2))
			{
				// Start dotting path as soon as the base and dot uri's differ.
				lstrdotted += "../";
				while(stBase.hasMoreTokens())
				{
					lstrdotted += "../";
					stBase.nextToken();
				}
				
				lstrdotted += lstrtmp2 + "/";
				while(stDot.hasMoreTokens())
				{
					lstrdotted += (stDot.nextToken() + "/");
				}
				
				//remove the trailing '/'
				return lstrdotted.substring(0,lstrdotted.length()-1);

			}
		}
		// Reached when one path ran out without any difference. Only one of these two loops can
		// add anything.
		while(stBase.hasMoreTokens())
		{
			lstrdotted += "../";
			stBase.nextToken();
		}
		while(stDot.hasMoreTokens())
		{
			lstrdotted += (stDot.nextToken() + "/");
		}		
		//remove the trailing '/'
		return lstrdotted.length() > 0 ? lstrdotted.substring(0,lstrdotted.length()-1) : "";
		
		
	}

	 public static String getUnDotPath(String astrDot)
	 {
	  astrDot = switchSlash(saveConvertSlashes(astrDot));

	/*
	 * If there exists a '..' following an element,
	 * eliminate both the '..' and the previous element
	 * Possible inputs:
	 *
	 * ../../<fileWOFolder>.jrt
	*  --> .jrt file to the root directory
	* a/b/c/../../<fileWOFolder>.jrt
	*  --> .jrt file to the a directory
	* a/b/c/../<fileWOFolder>.jrt
	*  --> .jrt file in the b directory
	* a/b/c/<fileWOFolder>.jrt
	*  --> .jrt file in the c directory
	* <fileWOFolder>.jrt
	*  --> .jrt file in the same directory as the XML doc
	*/
	  
	  Vector pathVec = new Vector();
	  // Only .. is special; . is kept as an ordinary element. The element before a .. is still
	  // held in tmp and is simply dropped. A .. with nothing pending removes the last stored
	  // element, and a .. above the first element is ignored. Examples: a/b/../c gives a/c, and
	  // a/../../b gives b. A leading and a trailing slash of the input are kept.
	  StringTokenizer st = new StringTokenizer(astrDot, "/");
	  String tmp = "";
	  while(st.hasMoreTokens())
	  {
	   String data = st.nextToken();
	   if(data.trim().equals("..") && tmp.trim().length() > 0)
	   {
	    // this is a '..' and the previous element is still pending:
	    // drop that element without adding it to the vector
	    tmp = "";
	   }
	   else if(data.trim().equals("..") && tmp.trim().length() == 0)
	   {
	    // this is a '..' and the previous element is invalid
	    // remove the last element from the vector
	    //make sure there are elements in the vector first,
	    //astrDot with mulitple '..'s does not do this otherwise
	    if (pathVec.size() > 0)
	    {
		    pathVec.removeElement(pathVec.lastElement());
	    }
	   }
	   else
	   {
	    if (tmp.length() > 0)
	    {
		    pathVec.addElement(tmp);
	    }
	    //keep track of last token uri
	    tmp = data;
	   }
	   
	  }
	  if (tmp.length() > 0 )
	  {
	   pathVec.addElement(tmp);
	  }
	  tmp = "";
	  if(astrDot.startsWith("/"))
	  {
	   tmp = "/";
	  }
	  Enumeration enumeration = pathVec.elements();
	  while(enumeration.hasMoreElements())
	  {
	   String data = (String)enumeration.nextElement();
	   tmp += (data + "/");
	  }
	  if(!astrDot.endsWith("/") && tmp.length() > 0)
	  {
	   //remove the trailing '/'
	   tmp = tmp.substring(0,(tmp.length()-1));
	  }
	  
	  return switchSlash(saveConvertSlashes(tmp));
	 }

	/**
	* Removes a leading drive letter and colon (e.g. "C:") from a path
	*
	* @param String astrFileUri -- path to file
	* @return String modified path to file
	*/
	public static String removeDriveLetter(String astrFileUri) {
		if (astrFileUri == null) {
			return null;
		}
		
		astrFileUri = switchSlash(saveConvertSlashes(astrFileUri));
		
		// C:/dir/a.erf gives /dir/a.erf. A path without a colon in second place comes back
		// normalized but otherwise unchanged.
		if ((astrFileUri.length() > 1 )	&& (astrFileUri.charAt(1) == ':'))
		{
			//Case 1 ':' at second position, remove letter and colon
			return switchSlash(saveConvertSlashes(astrFileUri.substring(2)));
		}
		//Return the original astrFileUri
		return switchSlash(saveConvertSlashes(astrFileUri));
	}



	/**
	*
	* Determines which of the two existing files is newer.
	* If either of the files passed in do not exist, then the other file is returned.
	* Returns "EQUAL" if both have the same modification time and "NONE" if neither exists.
	*/

	public static String getNewestFile(String astrFileUri1, String astrFileUri2) {
	    // The result is either one of the normalized paths, not the argument as given, or one of
	    // the markers EQUAL and NONE. Callers must test for the markers before using the result as
	    // a path.
	    astrFileUri1 = switchSlash(saveConvertSlashes(astrFileUri1));
	    astrFileUri2 = switchSlash(saveConvertSlashes(astrFileUri2));
	    
		File lFile1 = new File(astrFileUri1);
		File lFile2 = new File(astrFileUri2);

		if (lFile1.exists() && lFile2.exists()) {
			if ((lFile1.lastModified()) > (lFile2.lastModified())) {
				return astrFileUri1;
			} else if ((lFile1.lastModified()) == (lFile2.lastModified())) {
				return "EQUAL";
			} else {
				return astrFileUri2;
			}
		} else if (lFile1.exists()) {
			//if File 2 is the only file that doesn't exist, then return File1
			return astrFileUri1;
		} else if (lFile2.exists()) {
			//if File 1 is the only file that doesn't exist, then return File2
			return astrFileUri2;
		} else {
			// File 1 and 2 do not exist
			return "NONE";
		}
	}

	/**
	* Determines when the file was last modified.
	*/
	public static long
	getFileLastModifiedTime(String astrFileUri)
	{
		// 0 stands for a null path, a missing file and denied access alike, so it cannot be told
		// apart from a file stamped at the epoch.
		if (astrFileUri == null)
		{
			return 0;
		}
		
		File lFile = new File(astrFileUri);
		if (lFile != null && lFile.exists()) {
			try {
				return (lFile.lastModified());
			} catch (SecurityException aSE) {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	* This method will write the contents of the specified binary file
	* 
	* @param String File URI to be written
	* @param byte[] File Contents
	*/
    public static boolean writeBinaryFile(String astrFilePath, byte[] abyContents)
    {
		// Errors are printed and reported as false, not thrown. An existing file is truncated by
		// FileOutputStream.
		try
		{
			File lFile = new File(astrFilePath);

			if(!lFile.exists())
			{
				lFile.createNewFile();	
			}

			FileOutputStream lfoStream = new FileOutputStream(lFile);
			try
			{
			ByteArrayOutputStream lbaStream = new ByteArrayOutputStream();
			lbaStream.write(abyContents,0,abyContents.length);
			lbaStream.writeTo(lfoStream);

				lbaStream.close();
			}
			finally
			{
				lfoStream.close();
			}

			return true;
		}
		catch (IOException io)
		{
			io.printStackTrace();
			return false;
		}
    }

	public static void copyFile(File aFileSource, File aFileDestination) throws CcUtilException
	{
		//COMMENT OUT in release build for performance if desired
		if (Log._iLogLevel >= Log.DEBUG) {  Log.logDebug("copyFile(" + aFileSource.getAbsolutePath() + ", " + aFileDestination.getAbsolutePath() + ")",_strClassName);	}
		

		FileInputStream lFileInputStream = null;
		FileOutputStream lFileOutputStream = null;
		try
		{

		    lFileInputStream = new FileInputStream(aFileSource);
 		    // An existing destination file is truncated and overwritten.
 		    lFileOutputStream = new FileOutputStream(aFileDestination);

		    byte[] lyArrBuffer = new byte[_iMAX_LINE_LENGTH];
			int li = 0;

			while ((li = lFileInputStream.read(lyArrBuffer)) != -1)
			{
			    lFileOutputStream.write(lyArrBuffer, 0, li);
			}



		}
		catch (FileNotFoundException fnfe)
		{
		    throw new CcUtilException(fnfe, "CcFileIO.copyFile(File, File) FileNotFoundException!");
		}
		catch (IOException ioe)
		{
			throw new CcUtilException(ioe, "CcFileIO.copyFile(File, File) IOException!");
		}
		finally
		{
			try
			{
				if (lFileInputStream != null)
					lFileInputStream.close();
				if (lFileOutputStream != null)
					lFileOutputStream.close();

			}
			catch (IOException ioe)
			{
				throw new CcUtilException(ioe, "CcFileIO.copyFile(File, File) IOException in finally clause!");
			}

		}
	}

	public static void copyDirectory(File aFileSourceDirectory, File aFileDestinationDirectory) throws CcUtilException
	{
		//COMMENT OUT in release build for performance if desired
		if (Log._iLogLevel >= Log.DEBUG) {  Log.logDebug("copyDirctory(" + aFileSourceDirectory.getAbsolutePath() + ", " + aFileDestinationDirectory.getAbsolutePath() + ")",_strClassName);	}

		
		// Does nothing unless both arguments are existing directories. Files are passed to copyFile
		// and subdirectories are made in the destination and copied the same way.
		if (aFileSourceDirectory.isDirectory() && aFileDestinationDirectory.isDirectory())
		{
			//Grab Files
			File[] lFiles = aFileSourceDirectory.listFiles();

			for (int lindex = 0; lindex < lFiles.length; lindex++) 
			{	
				File lSourceFile = lFiles[lindex];
				String lstrDestinationFileName = aFileDestinationDirectory.toString() + "/" + lSourceFile.getName();

				if (lSourceFile.isDirectory())
				{
					new File(lstrDestinationFileName).mkdir();
					copyDirectory(lSourceFile, new File(lstrDestinationFileName));
				}
				else
				{
					copyFile(lSourceFile, new File(lstrDestinationFileName));
				}
			}
		}
		
	}
		
	
	/**
	* Test Harness
	* 
	* @param String[] arguments
	*/
	public static void main(String[] args) 
	{	    
		String lstrFileUri = null;
		String lstrFileData = null;
		String lstrCommand = null;

		// READ and DELETE need two arguments, and CREATE and UPDATE need three. Output appears
		// only at debug log level 50 or higher.
		if (args.length < 2) {
			if (Log._iLogLevel >= Log.DEBUG) {  Log.logDebug("USAGE: > java CcFileIO <COMMAND> <fileUri> <fileData>",_strClassName);	}

			System.exit(0);
		}

		if (args.length > 2)
			lstrFileData = args[2];
		if (args.length > 1)
			lstrFileUri = args[1];
		if (args.length > 0)
			lstrCommand = args[0];

		try {
			if (lstrCommand.equalsIgnoreCase("READ")) {
				if (Log._iLogLevel >= Log.DEBUG) {  Log.logDebug("OUTPUT: " + read(lstrFileUri) ,_strClassName);	}
			} else if (lstrCommand.equalsIgnoreCase("DELETE")) {
				delete(lstrFileUri);
				if (Log._iLogLevel >= Log.DEBUG) {  Log.logDebug("OUTPUT: " + read(lstrFileUri) ,_strClassName);	}
			} else if (args.length < 3) {
				if (Log._iLogLevel >= Log.DEBUG) {  Log.logDebug("USAGE: > java CcFileIO <COMMAND> <fileUri> <fileData> missing fileData!",_strClassName);	}
				System.exit(0);
			} else if (lstrCommand.equalsIgnoreCase("CREATE")) {
				create(lstrFileUri, lstrFileData);
				if (Log._iLogLevel >= Log.DEBUG) {  Log.logDebug("OUTPUT: " + read(lstrFileUri) ,_strClassName);	}
			} else if (lstrCommand.equalsIgnoreCase("UPDATE")) {
				update(lstrFileUri, lstrFileData);
				if (Log._iLogLevel >= Log.DEBUG) {  Log.logDebug("OUTPUT: " + read(lstrFileUri) ,_strClassName);	}
			} else {
				if (Log._iLogLevel >= Log.DEBUG) {  Log.logDebug("<COMMAND> must be one of...CREATE, READ, UPDATE, or DELETE" ,_strClassName);	}
				System.exit(0);
			}
		} catch (CcUtilException ioe) {
			Log.logException(ioe, "main()",_strClassName);
		}
	    
		System.exit(0);

	}

	public static boolean pathExists(String astr) {
		// Only switchSlash is applied, so only doubled backslashes are converted. createFilePath
		// passes paths already joined with forward slashes.
		astr = switchSlash(astr);
		File lFilePath = new File(astr);
		return (lFilePath.exists());
	}

	/**
	 * Empty elements are dropped; a leading slash stays on the first element. /a/b gives [/a, b],
	 * a/b gives [a, b], and C:/a gives [C:, a].
	 */
	private static String[] parseUri(String astr) {
		astr = switchSlash(saveConvertSlashes(astr));
		
		Vector lvect = new Vector();
		StringTokenizer lST = new StringTokenizer(astr, "/");
		while (lST.hasMoreElements()) {
			String lstr = (String) lST.nextElement();
			lvect.addElement(lstr);
		}
		String lstrArr[] = new String[lvect.size()];
		int li = 0;
		Enumeration lenum = lvect.elements();
		while (lenum.hasMoreElements()) {
			lstrArr[li] = (String) lenum.nextElement();
			li++;
		}
		if (astr.startsWith("/") && lstrArr.length > 0) lstrArr[0] = "/" + lstrArr[0];
		return lstrArr;
	}

	/**
	* This method takes an "absolute" path and backs it up by
	* the number of leading ".." elements of the Relative path.
	*
	* @param astrPhysical ("base" path)
	* @param astrRelative (Relative path)
	* @return the backed up physical path, each element followed by '/'
	*/
	public static String backUpOnPath(String astrPhysical, String astrRelative)
	{
		String lUNIXSLASH = "/";

		Vector lvectRelative = getVectorOfDirNames(saveConvertSlashes(astrRelative));
		Enumeration lenumRelative = lvectRelative.elements();
		// Counts the first run of .. elements in the relative path. Elements before that run are
		// skipped, and counting stops at the first element after it. Example: physical a/b/c with
		// relative ../../f.jrt keeps only a and returns a/. More .. elements than physical
		// elements gives an empty string. A leading slash of the physical path is lost, because
		// the tokenizer drops empty elements.
		int liCount = 0;
		while (lenumRelative.hasMoreElements())
		{
			String lstrElementRelative = (String) lenumRelative.nextElement();
			if ("..".equals(lstrElementRelative))
			{
				liCount++;
				continue;
			}
			else if (liCount > 0)
			{
				break;
			}
		}
		
		Vector lvectPhysical = getVectorOfDirNames(astrPhysical);
		StringBuffer lSB = new StringBuffer();
		int liCount2 = lvectPhysical.size() - liCount;
		for (int li = 0; li < liCount2; li++)
		{
			String lstrElementPhysical = (String) lvectPhysical.get(li);
			if (lstrElementPhysical != null && lstrElementPhysical.length() > 0)
			{
				lSB.append(lstrElementPhysical + lUNIXSLASH);
			}
		}
		return lSB.toString();
	}

	private static Vector getVectorOfDirNames(String lstrPath)
	{
		String lUNIXSLASH = "/";
		Vector lvect = new Vector();
		String lstrTemp = "";
		
		StringTokenizer lStringTokenizer = new StringTokenizer(lstrPath, lUNIXSLASH);
		while (lStringTokenizer.hasMoreTokens())
		{
			lstrTemp = lStringTokenizer.nextToken();
			lvect.addElement(lstrTemp);
		}
		return lvect;
	}

	public static String mergeFilePath(String astrPhysical, String astrRelative)
	{
		String lUNIXSLASH = "/";
		String lstrRelative = null;
		String lstrPhysical = null;

		String lstrTempPhysical = null;

		// Resolves astrRelative against the folder of the file astrPhysical. That folder is first
		// backed up by the leading .. elements of the relative path, then both sides are undotted.
		// Example: physical C:/proj/rules/a.erf with relative ../data/x.jrt gives
		// C:/proj/data/x.jrt.
		lstrTempPhysical = backUpOnPath(getFilePathOnly(astrPhysical), astrRelative);

		lstrRelative = switchSlash(saveConvertSlashes(getUnDotPath(switchSlash(astrRelative))));
		lstrPhysical = switchSlash(saveConvertSlashes(getUnDotPath(switchSlash(lstrTempPhysical))));

		Vector lvectRelative = getVectorOfDirNames(lstrRelative);
		Vector lvectPhysical = getVectorOfDirNames(lstrPhysical);
		Enumeration lenumPhysical = lvectPhysical.elements();

		StringBuffer lSB = new StringBuffer();
		boolean lbAppended = false;
		while (lenumPhysical.hasMoreElements())
		{
			String lstrElementPhysical = (String) lenumPhysical.nextElement();
			String lstrElementRelative = null;

			// The enumeration is rebuilt on every pass, so each physical element is compared with
			// the first relative element only. At a case-insensitive match the relative path takes
			// over from that point: physical C:/proj/rules/a.erf with relative proj/data/x.jrt
			// gives C:/proj/data/x.jrt.
			Enumeration lenumRelative = lvectRelative.elements();
			if (lenumRelative.hasMoreElements())
			{
				lstrElementRelative = (String) lenumRelative.nextElement();
			}

			if (lstrElementPhysical.equalsIgnoreCase(lstrElementRelative))
			{
				lSB.append(lstrRelative);
				lbAppended = true;
				break;
			}
			else
			{
				lSB.append(lstrElementPhysical + lUNIXSLASH);
			}
		}

		// With no overlap, the whole relative path follows all physical elements.
		if (!lbAppended)
		{
			lSB.append(lstrRelative);
		}

		// backUpOnPath drops a leading slash, so it is restored for an absolute physical path
		if (switchSlash(saveConvertSlashes(astrPhysical)).startsWith(lUNIXSLASH) && !lSB.toString().startsWith(lUNIXSLASH))
		{
			lSB.insert(0, lUNIXSLASH);
		}

		return lSB.toString();
	}

	/**
	 * This method will replce a back slash (\) with a forward slash (/) so the slash
	 * always resembles standard UNIX notation.  This is to ensure our paths all use
	 * a standard of forward slash for java.io.File to work correctly
	 * 
	 * @param astrdata - Data to switch slashes in.
	 * @return java.lang.String - Data with all slashes switched to forward slashes.
	 */
	public static java.lang.String switchSlash(java.lang.String astrdata) {
		// Only a doubled backslash becomes a separator. A single backslash stays in the result as
		// a literal character. This is why nearly every caller runs saveConvertSlashes first: it
		// doubles each backslash, so every original backslash turns into one slash. Example: the
		// raw path C:\dir\a.erf is doubled by saveConvertSlashes and then becomes C:/dir/a.erf
		// here.
		if (astrdata == null) return null;
		// With no backslash there is nothing to convert, and the input comes back unchanged, so
		// runs of forward slashes are not collapsed here.
		if (astrdata.indexOf('\\') == -1) return astrdata;
		
		String[] lstrdataArr = parseSlashData(astrdata);
		StringBuffer sb = new StringBuffer();
		
		for (int i=0;i<lstrdataArr.length;i++) {
			sb.append(lstrdataArr[i]);
			sb.append("/");
		}
		
		String lstr = sb.toString();		
		if (lstr.length() == 0) return "";
		return lstr.substring(0,lstr.length()-1);
	}
	
	/**
	 * Splits on backslash, keeping the delimiters, and pairs them up. Each complete pair ends an
	 * element. Pairs that follow each other in the middle add no empty element, so the run
	 * collapses. A pair at the very start or end adds an empty element, which keeps the leading or
	 * trailing slash. After doubling, an original leading backslash gives /a, a trailing one gives
	 * a/, and two leading ones also give only /server.
	 */
	private static String[] parseSlashData(String astrData) {
		Vector lvect = new Vector();
		String lstrdelim = "\\";
		StringTokenizer lST = new StringTokenizer(astrData, lstrdelim,true);
		boolean lbfirsttoken = true;
		String lstrprev = "";
		while (lST.hasMoreElements()) {
			String lstr = (String)lST.nextElement();
			if (lstr.equals(lstrdelim)) {
				if (lstrprev.equals(lstrdelim)) {
					if (lbfirsttoken || !lST.hasMoreElements()) { 	//Two delims at the begining of the string or end
						lvect.addElement("");
					}
					lbfirsttoken = false;
					lstrprev = "";
					continue;
				}
				lstrprev = lstr;
				continue;
			}
			lbfirsttoken = false;
			// A delimiter left without a partner is an original single backslash. It is joined
			// back onto the previous element together with this text, so a\b passed to switchSlash
			// without doubling stays a\b.
			if (lstrprev.equals(lstrdelim) && lvect.size() > 0) {
				String lstrlast = (String)lvect.lastElement();
				lstrlast += lstrprev + lstr;
				lvect.setElementAt(lstrlast, lvect.size()-1);
				lstrprev = "";
				continue;
			}
			// With no previous element, an unpaired backslash stays as the prefix of this element.
			lvect.addElement(lstrprev + lstr);
		}
		String lstrArr[] = new String[lvect.size()];
		int li = 0;
		Enumeration lenum = lvect.elements();
		while (lenum.hasMoreElements()) {
			lstrArr[li] = (String)lenum.nextElement();
			li++;
		}
		return lstrArr;
	}

	/**
	 * This method creates the 'fully qualified' directories
	 * needed to store a file at a given physical path location
	 * 
	 * @param astrFullUri
	 */
	public static void createFilePath(String astrFullUri) throws CcUtilException
	{
		// Both conversions pass null through, so the check below still catches a null argument.
		astrFullUri = switchSlash(saveConvertSlashes(astrFullUri));
	    
	    if (astrFullUri == null) {
			throw new CcUtilException("CcFileIO.createFilePath(astrFullUri) astrFullUri == null");
	    }

	    //COMMENT OUT in release build for performance if desired
	    if (Log._iLogLevel >= Log.DEBUG) {  Log.logDebug("createFilePath(" + astrFullUri +")",_strClassName);	}

	    // Only the parent directories of the file are made here. The file itself is left to the
	    // caller.
	    File lFile = new File(astrFullUri);

		if (!lFile.exists())
		{
			String lstrAbsolutePath = lFile.getAbsolutePath();
			if (lstrAbsolutePath == null) {
				throw new CcUtilException("CcFileIO.createFilePath(astrFullUri) lFile.getAbsolutePath() returned null");
			}
			String lstrPath = getFilePathOnly(lstrAbsolutePath);
			if (lstrPath == null) {	
				throw new CcUtilException("CcFileIO.createFilePath(astrFullUri) CcFileIO.getFilePathOnly(" + lstrAbsolutePath + ") returned null");
			}
			File lFilePath = new File(lstrPath);
			StringBuffer lSB = new StringBuffer();

			/* Takes the astrFullUri and parses it into directories
			 * if any of the directories do not exist then they are
			 * created.  The first value placed into the buffer is
			 * the drive letter.
			 */
			if (!lFilePath.exists())
			{
				String[] lstrArr = parseUri(lstrPath);

				// If drive letter does not exist then create the path.
				if (!pathExists(lstrArr[0]))
				{
					File lFile2 = new File(lstrArr[0]);
					lFile2.mkdir();
				}

				lSB.append(lstrArr[0]);

				// Directories are made one level at a time from the first element down, because
				// File.mkdir creates only the last element and needs its parent to exist.
				for (int li = 1; li < lstrArr.length; li++)
				{
					if (!pathExists(lSB.toString() + "/" + lstrArr[li]))
					{
						File lFile2 = new File(lSB.toString() + "/" + lstrArr[li]);
						lFile2.mkdir();
					}
					lSB.append("/" + lstrArr[li]);
				}
			}
		}
	}
	/**
	 * This method creates the 'fully qualified' directories
	 * of the given directory path
	 * @param astrDirUri
	 */
	public static void createDirPath(String astrDirUri) throws CcUtilException
	{
		if (astrDirUri == null) {
			throw new CcUtilException("CcFileIO.createFilePath(astrDirUri) astrDirUri == null");
		}
		astrDirUri = switchSlash(saveConvertSlashes(astrDirUri));
		
		
		//COMMENT OUT in release build for performance if desired
		if (Log._iLogLevel >= Log.DEBUG) {  Log.logDebug("createDirPath(" + astrDirUri +")",_strClassName);	}

		// Unlike createFilePath, the whole given path is created as directories.
		File lFile = new File(astrDirUri);

		if (!lFile.exists())
		{
			String lstrAbsolutePath = lFile.getAbsolutePath();
			if (lstrAbsolutePath == null) {
				throw new CcUtilException("CcFileIO.createFilePath(astrDirUri) lFile.getAbsolutePath() returned null");
			}
			File lFilePath = new File(lstrAbsolutePath);
			StringBuffer lSB = new StringBuffer();

			/* Takes the astrDirUri and parses it into directories if 
 			 * any of the directories do not exist then they are created.  
 			 * The first value placed into the buffer is the drive letter.
			 */
			if (!lFilePath.exists())
			{
				String[] lstrArr = parseUri(lstrAbsolutePath);

				// If drive letter does not exist then create the path.
				if (!pathExists(lstrArr[0]))
				{
					File lFile2 = new File(lstrArr[0]);
					lFile2.mkdir();
				}

				lSB.append(lstrArr[0]);

				for (int li = 1; li < lstrArr.length; li++)
				{
					if (!pathExists(lSB.toString() + "/" + lstrArr[li]))
					{
						File lFile2 = new File(lSB.toString() + "/" + lstrArr[li]);
						lFile2.mkdir();
					}
					lSB.append("/" + lstrArr[li]);
				}
			}
		}
	}
	
	
/**
	*
	* This method provides the "physical" path associated with the URI provided,
	* as registered in CcLookup.
	*
	* @param astrUri
	* @return java.io.File Physical Location to file, or null if the lookup value is not a File
	* @exception com.dradaza.util.CcUtilException occurs if no physical path available
	*/
	public static File getFilePathFromUri(String astrUri) throws CcUtilException
	{
	    if (astrUri == null) {
	        throw new CcUtilException("CcFileIO.getFilePathFromUri(astrUri) astrUri is null");
	    }
	    astrUri = switchSlash(saveConvertSlashes(astrUri));
	    
	    File lFile = null;
	    Object lobj = null;
	    try {
	        lobj = CcLookup.getFilePath(astrUri);
	    } catch (CcInitException e) {
	    	System.out.println(e.toString());
	        throw new CcUtilException(e, "CcFileIO.getFilePathFromUri(" + astrUri + ") CcLookup.getFilePath() Failed");
	    }
	    
	    if (lobj == null) {
	        throw new CcUtilException("CcFileIO.getFilePathFromUri(" + astrUri + ") CcLookup.getFilePath(astrUri) returned null");
	    }
	    
	    // A lookup value that is not a File gives null rather than an exception. readUri then
	    // returns null as well.
	    if (lobj instanceof File)
	        lFile = (File) lobj;
	    return lFile;
	}


	/**
	 * Determines whether two paths refer to the same existing file.
	 * 
	 * @param astrFileUri1
	 * @param astrFileUri2
	 * @return true if the paths are equal or both exist and refer to the same file
	 */
	public static boolean isSameFile(String astrFileUri1, String astrFileUri2) 
	{
		//null check input parameters
		if (astrFileUri1 == null || astrFileUri2 == null) return false;
     		
		//Convenience - but not necessairly a test of same file
		if (astrFileUri1.equals(astrFileUri2)) return true;
    	
		File f1 = new File(astrFileUri1);
		File f2 = new File(astrFileUri2);
      	// The canonical files are compared, so different spellings of one existing file match.
      	if (f1.exists() && f2.exists()) {
			try {
				return f1.getCanonicalFile().equals(f2.getCanonicalFile());
			} catch (IOException e) {
				return f1.equals(f2);
			}
		} else {
			return false;
		}
     		
	}

	public static void removeDirectory(String astrDirectoryUri)
	{
	String[] lstrFileListArray;
	int liFileIndex;
	File lFileDirectory;
	File lFileTemp;

	lFileDirectory = new File(astrDirectoryUri);
	if (lFileDirectory == null)
	{
	//null directory, fail silently
	return;
	}//end if
	// list() returns null when the path is not a directory or cannot be read, and nothing is
	// deleted then.
	lstrFileListArray = lFileDirectory.list();
	if (lstrFileListArray == null)
	{
	//no files, fail silently
	return;
	}//end if
	//remove all files in this directory
	for (liFileIndex = 0;
	liFileIndex < lstrFileListArray.length;
	liFileIndex++)
	{
	Log.logDebug("removeDirectory is deleting file (or directory)=" + 
	lFileDirectory.getAbsolutePath() + " " + 
	lstrFileListArray[liFileIndex], _strClassName);
	lFileTemp = new File(lFileDirectory.getAbsolutePath(),
	lstrFileListArray[liFileIndex]);
	// Depth first: the contents of a subdirectory go before the subdirectory itself, because
	// File.delete fails on a directory that is not empty.
	if (lFileTemp.isDirectory())
	{
	removeDirectory(lFileTemp.getAbsolutePath());
	}//end if
	if (lFileTemp.isFile())
	{
	lFileTemp.delete();
	}//end if
	}//end for
	// Delete results are not checked, so an entry that cannot be removed leaves this directory in
	// place without an error.
	lFileDirectory.delete();
	}//end removeDirectory

	/**
	 * This method will take an InputStream and convert it
	 * into an Archive.
	 *
	 * @param aInputStream
	 * @return the Archive read from the stream
	 * @exception com.dradaza.util.CcUtilException
	 */
	public synchronized static Archive getArchiveFromInputStream(
		InputStream aInputStream)
		throws CcUtilException {
		// Synchronized on the class, so calls are serialized with each other and with
		// isWritable(File). The caller's stream is read to its end and closed here. The bytes are
		// written to a temporary .jar file, which is opened uncompressed through getEntireArchive
		// and deleted right afterwards.
		if (aInputStream == null) {
			Log.logDebug("CcFileIO.getArchiveFromInputStream(InputStream) aInputStream is null", _strClassName);
			throw new CcUtilException("CcFileIO.getArchiveFromInputStream(InputStream) aInputStream is null");
		}
		Archive lArchive = null;
		try {
			int liRead;
			byte[] lbyteArrayBuffer = new byte[512];
			ByteArrayOutputStream lByteArrayOutputStream = new ByteArrayOutputStream();

			//Read data from the InputStream
			while ((liRead = aInputStream.read(lbyteArrayBuffer)) > 0) {
				lByteArrayOutputStream.write(lbyteArrayBuffer, 0, liRead);
			}
			//Close and flush
			aInputStream.close();
			lByteArrayOutputStream.flush();

			File lFileNew = null;
			try {
				lFileNew =
					File.createTempFile("Cc0", "Temp.jar");
			} catch (IOException e) {
				String lstrMessage = "CcFileIO.getArchiveFromInputStream(InputStream) ERROR -- Unable to create Temp File on file system";
				Log.logDebug(lstrMessage, _strClassName);		    
				throw new CcUtilException(lstrMessage, e);
			}

			FileOutputStream lFileOutputStream = null;
			try {
			lFileOutputStream =
				new FileOutputStream(lFileNew);

			// Write the data to a temp jar file, open it as an archive and delete the file again
			lByteArrayOutputStream.writeTo(lFileOutputStream);
		    
			lByteArrayOutputStream.close();
			lFileOutputStream.close();
			
		    //Open the jar file from disk
		    lArchive = getEntireArchive(lFileNew.getAbsolutePath(), false);

			} finally {
				if (lFileOutputStream != null) {
					try { lFileOutputStream.close(); } catch (IOException e) { Log.logDebug("CcFileIO.getArchiveFromInputStream(InputStream) close of temp file failed", _strClassName); }
				}
			    //Immediately delete the temp file
			    lFileNew.delete();
			}
		    
		} catch (IOException ioe) {
			Log.logDebug("CcFileIO.getArchiveFromInputStream(InputStream) ERROR", _strClassName);
			throw new CcUtilException("CcFileIO.getArchiveFromInputStream(InputStream) ERROR", ioe);
		}
		if (lArchive == null) {
			Log.logDebug("CcFileIO.getArchiveFromInputStream(InputStream) Unable to convert InputStream into an Archive instance", _strClassName);
			throw new CcUtilException("CcFileIO.getArchiveFromInputStream(InputStream) Unable to convert InputStream into an Archive instance");
		} else {
			return lArchive;
		}
	}


	/**
	 * This method will take an physical URI and return an InputStream.
	 *
	 * @param astrFullUri
	 * @return an InputStream on the file
	 * @exception com.dradaza.util.CcUtilException
	 */
	public static InputStream getInputStreamFromUri(
		String astrFullUri)
		throws CcUtilException {
		InputStream lInputStream = null;

		if (astrFullUri == null) {
			Log.logDebug("CcFileIO.getInputStreamFromUri(astrFullUri) astrFullUri is null", _strClassName);
			throw new CcUtilException("CcFileIO.getInputStreamFromUri(astrFullUri) astrFullUri is null");
		}

		// The caller owns the returned stream and must close it. The path is used without slash
		// conversion.
		File lFile = new File(astrFullUri);
		if (lFile.exists()) {
			try {
				FileInputStream lFileInputStream = new FileInputStream(lFile);
				lInputStream = lFileInputStream;
			} catch (FileNotFoundException fnfe) {
				Log.logDebug("CcFileIO.getInputStreamFromUri(" + astrFullUri + ") File not found", _strClassName);
				throw new CcUtilException("CcFileIO.getInputStreamFromUri(" + astrFullUri + ") File not found");
			}
		} else {
			Log.logDebug("CcFileIO.getInputStreamFromUri(" + astrFullUri + ") File doesn't exist", _strClassName);
			throw new CcUtilException("CcFileIO.getInputStreamFromUri(" + astrFullUri + ") File doesn't exist");
		}
		//Return the new InputStream
		return lInputStream;

	}

}
