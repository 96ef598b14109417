package com.dradaza.init;

import com.dradaza.log.Log;

import java.io.File;
import java.io.FileInputStream;

/**
 * Extends CcProperties
 * 
 * Loads name value pairs from a JDBC properties file.
 */
public class CcJdbcProperties extends CcProperties {
	/**
	 * Default constructor.
	 */
	public CcJdbcProperties() throws CcInitException {
		// The superclass constructor may throw CcInitException, which is why this one declares it.
		super();
	}

	/**
	 * Loads the properties file at the given path, after substituting variables.
	 * Returns true if the file was loaded, false otherwise.
	 */
	public boolean loadPropertiesFile(final String astrFilePath) {
		// A null path is reported by the return value and a warning, never by an exception.
		if (astrFilePath == null) {
			Log.logWarning("CcJdbcProperties.loadPropertiesFile("
					+ astrFilePath + ") -- Failed because path is null", this);
			return false;
		}

		// Variables are substituted before the existence checks, so the warnings name the resolved
		// path.
		String lstrFileName = this.parseVars(astrFilePath);

		File lFile = new File(lstrFileName);
		if (!lFile.exists()) {
			Log.logWarning("CcJdbcProperties.loadPropertiesFile("
					+ lstrFileName + ") -- Failed because file does not exist", this);
			return false;
		}
		if (!lFile.isFile()) {
			Log.logWarning("CcJdbcProperties.loadPropertiesFile("
					+ lstrFileName + ") -- Failed because file is not a file..it is a directory", this);
			return false;

		}

		// Any load failure yields false, and keys read before the failure stay in this object.
		try (FileInputStream lIn = new FileInputStream(lFile)) {
			this.load(lIn);
			return true;
		} catch (Exception e) {
			Log.logWarning("CcJdbcProperties.loadPropertiesFile("
					+ lstrFileName + ") -- Failed because load(InputStream) threw Exception: " + e.getMessage(), this);
			return false;
		}
	}

	/**
	 * Main entry point for testing.
	 * 
	 * @param args -
	 *            Command line args (not used).
	 */
	public static void main(String[] args) {
		try {
			CcJdbcProperties lp = new CcJdbcProperties();
			String lstr = lp.getProperty("test");
			System.out.println("Test = " + lstr);
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
