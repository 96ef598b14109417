package com.dradaza.init;

import com.dradaza.log.Log;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Manages the Persistent Properties file (CcConfig.dat) which is used to store History of files accessed.
 * This checks to see if the path is read-only and does not attempt to write to the file if it is read-only. 
 * 
 * A Singleton.
 */
public class CcPersistProperties extends Properties {
	private String istrCcConfigFileName = "CcConfig.dat";

	private String istrCcConfigFullPath = null;

	private static CcPersistProperties myInstance = null;

	static {
		try {
			// The instance is created eagerly. Its constructor reads logpath and corticonbase from
			// CcProperties, so that class must load first. A failure leaves this class unusable
			// with ExceptionInInitializerError.
			myInstance = new CcPersistProperties();
		} catch (CcInitException e) {
			throw new CcInitRuntimeException(e,
					"Failed to load CcPersistProperties file from static initalizer.");
		}
	}

	/**
	 * Get a property value.
	 */
	public static String getCcProperty(String lstrKey) {
		// Values are expanded with parseVars on every read, and a missing key stays null.
		String lstrValue = myInstance.getProperty(lstrKey);
		lstrValue = myInstance.parseVars(lstrValue);
		return lstrValue;
	}

	/**
	 * Get a property value or default value.
	 */
	public static String getCcProperty(String lstrKey, String lstrDefaultValue) {
		String lstrValue = myInstance.getProperty(lstrKey, lstrDefaultValue);
		lstrValue = myInstance.parseVars(lstrValue);
		return lstrValue;
	}

	/**
	 * Set a property.
	 */
	public static void setCcProperty(String lstrKey, String lstrValue) {
		// Changes stay in memory until persist() writes the file.
		myInstance.setProperty(lstrKey, lstrValue);
	}

	/**
	 * Returns the file history entries that refer to existing files.
	 */
	public static Collection getFileHistory() {
		Vector lvecHistory = new Vector();
		// The count comes from CcProperties, not from CcConfig.dat. A non-numeric value throws
		// NumberFormatException, and a missing one gives an empty history.
		int liFileCount = Integer.parseInt(CcProperties.getCcProperty(
				"fileHistoryCount", "0"));

		for (int liCounter = 1; liCounter <= liFileCount; liCounter++) {
			// Keys run from fileHistory1 to fileHistoryN. Entries whose files no longer exist are
			// skipped, so the result can be shorter than the count.
			String lstrFileHistoryCandidate = getCcProperty("fileHistory" + liCounter, "");
			File lFile = new File(lstrFileHistoryCandidate);

			if (lFile.exists() && lFile.isFile()) {
				lvecHistory.addElement(getCcProperty("fileHistory" + liCounter, ""));
			}
		}
		
		return lvecHistory;
	}

	/**
	 * Add the incoming file as first on the file history list.
	 */
	public static void addToFileHistory(String astrFilename)
			throws CcInitException {

		if (myInstance == null) {
			myInstance = new CcPersistProperties();
		}

		Vector lvec = new Vector();

		// always first
        lvec.addElement(CcFileIO.saveConvertSlashes(astrFilename));

		int liHistoryCount = Integer.parseInt(CcProperties.getCcProperty(
				"fileHistoryCount", "0"));

		for (int liCounter = 1; liCounter <= liHistoryCount; liCounter++) {
			String lstrFileName = getCcProperty("fileHistory" + liCounter, "");

			// Old entries are kept only when both the new and the old file exist and differ by
			// File.equals, so a new file that does not exist drops all old entries. Example: with
			// count 3 holding a,b,c, adding b gives b,a,c.
			if (myInstance.shouldAddToFH(astrFilename, lstrFileName)){
                lvec.addElement(CcFileIO.saveConvertSlashes(lstrFileName));
            }
		}
		
		// Padding to the count makes every slot get rewritten. The list can also exceed the count:
		// adding d to a,b,c gives d,a,b,c and c is dropped.
		while (lvec.size() < liHistoryCount){
			lvec.addElement("");
		}

		for (int liCounter = 1; liCounter <= liHistoryCount; liCounter++) {

			setCcProperty("fileHistory" + liCounter, CcFileIO.switchSlash((String) lvec
					.elementAt(liCounter - 1)));
		}	

		// write the file out
		persist();
	}

	/**
	 * Persist the contents of this object to a Dradaza Persistent History file. 
	 */
	public synchronized static void persist() throws CcInitException {
		try {
			String lstrContents = myInstance.generatePropertiesText();

			File lFileCcConfig = new File(myInstance.istrCcConfigFullPath);
			File lFileParentDir = lFileCcConfig.getParentFile();
			
			// if config directory is missing, then create it
            if (!lFileParentDir.exists())
            {
                // If the directory cannot be created, persist returns without logging or throwing.
                boolean lbDirCreation = lFileParentDir.mkdirs();
                if(!lbDirCreation)
                {
                    // skip writing if the parent directory cannot be created
                    return;
                }
            }
            
			// A read-only file or directory only logs a warning and is not treated as an error.
			boolean lbWritable = CcFileIO.isFileAndParentDirectoryWritable(myInstance.istrCcConfigFullPath);
            if (!lbWritable) {
                Log.logWarning("Unable to persist the File History because file or directory is Read-Only",
                        "CcPersistProperties");
            } else {
                // The whole file is replaced with the header and the non-empty history entries, so
                // other keys set on this object are not written.
                CcFileIO.overwrite(myInstance.istrCcConfigFullPath, lstrContents);
            }

		} catch (CcUtilException ue) {
			ue.printStackTrace();
			throw new CcInitException(ue,
					"Exception while persisting CcConfig file(InitException)",
					"CcPersistProperties");
		}
	}

	/**
	 * Constructor, loads CcConfig.dat from the directory given by the logpath
	 * property, or by the corticonbase property if logpath is not set.
	 * 
	 * This method is the constructor that is called to load the history files.
	 */
	public CcPersistProperties() throws CcInitException {
		this.loadProperties();
	}

	/**
	 * Load the properties file.
	 */
	public void loadProperties() throws CcInitException {
		try {
			String lstrCcConfigPath = null;

			// set the path for CcConfig.dat
			lstrCcConfigPath = CcProperties.getCcProperty("logpath");
			
			// fall back to corticonbase when logpath is not set
			if(lstrCcConfigPath == null || lstrCcConfigPath.length() == 0) {
                lstrCcConfigPath = CcProperties.getCcProperty("corticonbase");
			}

            lstrCcConfigPath = CcFileIO.removeDriveLetter(CcFileIO
					.switchSlash(CcFileIO.saveConvertSlashes(lstrCcConfigPath)));

			istrCcConfigFullPath = lstrCcConfigPath + "/"
					+ istrCcConfigFileName;

			File lFile = new File(istrCcConfigFullPath);
			// A missing CcConfig.dat leaves the history empty, and persist creates the file later.
			if (lFile.exists()) {
				String lstrContents = CcFileIO.readFile(istrCcConfigFullPath);

				// escape the Unicode characters before loading
				lstrContents = CcUtil.escapeUnicodeString(lstrContents, false);

				byte lbyContents[] = lstrContents.getBytes();

				if (lbyContents != null) {

					// load it into the properties object
					ByteArrayInputStream lStream = new ByteArrayInputStream(
							lbyContents);

					this.load(lStream);
					lStream.close();
				}
			}

		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new CcInitException(ioe,
					"Problems accessing CcProperties.properties file in CcConfig.jar", this);
		} catch (CcUtilException ue) {
			ue.printStackTrace();
			throw new CcInitException(ue, "Problems accessing CcConfig.jar", this);
		}
	}

	/**
	 * Generate a collection of property lines.
	 */
	private String generatePropertiesText() {
		StringBuffer lSB = new StringBuffer();
		Calendar lCal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1. The fields are not zero-padded, so 9:05:03
		// is written as 9:5:3.
		String lstrHeader = "# Last Updated: " + (lCal.get(Calendar.MONTH) + 1)
				+ "-" + lCal.get(Calendar.DAY_OF_MONTH) + "-"
				+ lCal.get(Calendar.YEAR) + " " + lCal.get(Calendar.HOUR_OF_DAY)
				+ ":" + lCal.get(Calendar.MINUTE) + ":"
				+ lCal.get(Calendar.SECOND) + " #\n";

		lSB.append(lstrHeader);

		int liFileCount = Integer.parseInt(CcProperties.getCcProperty(
				"fileHistoryCount", "0"));
		String lstrFileHistoryConstant = "fileHistory";

		for (int liCounter = 1; liCounter <= liFileCount; liCounter++) {
			String lstrName = lstrFileHistoryConstant + liCounter;
			// getCcProperty expands variables, so the file receives expanded paths rather than the
			// %name% form.
			String lstrValue = getCcProperty(lstrName);

			// Empty slots are omitted, so the written keys may have gaps.
			if (lstrValue != null && lstrValue.length() > 0) {
				lstrValue = CcFileIO.switchSlash(CcFileIO.saveConvertSlashes(lstrValue));

				String lstrTemp = lstrName + "=" + lstrValue + "\n";
				lSB.append(lstrTemp);
			}
		}

		return lSB.toString();
	}

	/**
	 * Parse the variables out of the value passed in. Look for
	 * pieces like %corticonbase% or %tmp% and substitute the equivalent
	 * property values.
	 * 
	 * @param astrValue - String to parse variables out of
	 * @return String parsed or copied string
	 */
	public String parseVars(String astrValue) {
		if (astrValue == null) {
			return null;
		}

		// Delimiters are returned as tokens. For example, "%tmp%/a" splits into "%", "tmp", "%",
		// "/a" and becomes the tmp value followed by "/a".
		StringTokenizer lst = new StringTokenizer(astrValue, "%", true);
		StringBuffer lsb = new StringBuffer(astrValue.length());

		while (lst.hasMoreTokens()) {
			String tmp = lst.nextToken();

			if (tmp.equals("%")) {
				if (lst.hasMoreTokens()) {
					tmp = lst.nextToken();
					if (lst.hasMoreTokens() == true) {
						// we have found the parameter type, get the token
						// ignore the token
						lst.nextToken();
						// An unknown name becomes empty. Looked-up values are expanded again
						// through getCcProperty, so variables may refer to other variables.
						String lstrSetValue  = CcFileIO.removeDriveLetter(CcFileIO.switchSlash(CcFileIO.saveConvertSlashes(
								getCcProperty(tmp, ""))));
						lsb.append(lstrSetValue);
						
						
					} else {
						// A name with no closing % is copied back unchanged, so "a%b" stays "a%b".
						lsb.append("%" + tmp);
					}
				} else {
					// A trailing lone % is kept as is.
					lsb.append(tmp);
				}
			} else {
				// just a plain old token, copy directly to output
				lsb.append(tmp);
			}
		}

		return lsb.toString();
	}

	/**
	 * Determines whether or not the file should be added to the File History.
	 * 
	 * @param astrInitFileName
	 * @param astrFileName
	 * @return boolean
	 */
	private boolean shouldAddToFH(String astrInitFileName, String astrFileName) {
		
		File lFileInit = new File(astrInitFileName);
		File lFile = new File(astrFileName);

		if (lFileInit.exists() && lFile.exists()) {
			// File.equals compares abstract pathnames, not canonical files, so two spellings of
			// one file are both kept. A missing file on either side is never kept.
			if (lFileInit.equals(lFile)) {
				return false;
			} else {
				return true;
			}
		}

		return false;
	}

	/**
	 * Main entry point for testing.
	 * 
	 * @param args -
	 *            Command line args (not used).
	 */
	public static void main(String[] args) {
		try {
			String lstrFileHistory1 = getCcProperty("fileHistory1");
			System.out.println("FH1: " + lstrFileHistory1);

			String lstrFileHistory8 = getCcProperty("fileHistory8");
			System.out.println("FH8: " + lstrFileHistory8);

			String lstr = "c:/Dradaza/examples/TradeAllocation/Vocab/FIM.cvj";

			addToFileHistory(lstr);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
