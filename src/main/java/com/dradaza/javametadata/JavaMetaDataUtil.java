package com.dradaza.javametadata;

import com.dradaza.log.Log;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;

import org.jdom.Document;

/**
 * The following class file contains common operations performed on a JOM
 */
public class JavaMetaDataUtil 
{
	/**
	 * @param astrVocabPath The vocabulary path to get the Java Meta Data doc for
	 * @return Document java Meta Data doc of vocabulary, or null if it can't be found
	 */
	public static Document getJavaMetaDataDocumentFromVocab(String astrVocabPath)
	{
		Document ldoc = null;

		try
		{
			// Only CcUtilException is caught and turned into a null result; any other exception
			// reaches the caller.
			ldoc = CcUtil.getVocabJavaMetaDataFile(astrVocabPath);
		}
		catch (CcUtilException ex)
		{
			// Logged only when the log level is 40 or above; otherwise the failure leaves no
			// trace.
			if(Log.INFO <= Log._iLogLevel)
				Log.logInfo("getJavaMetaDataDocumentFromVocab() Unable to find jom file in: " + astrVocabPath, "JavaMetaDataUtil");
		}
		return ldoc;
	}
}
