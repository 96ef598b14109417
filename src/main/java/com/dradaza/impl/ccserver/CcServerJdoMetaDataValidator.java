package com.dradaza.impl.ccserver;

import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.service.ccserver.exception.CcServerInvalidJdoMetaDataException;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.util.CcUtil;
import com.dradaza.util.JdoMetaDataValidator;
import com.dradaza.util.NonLockingClassLoader;

import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;

/**
 * Checks that the archive's JDO mappings match the database, using a temporary class loader over
 * the archive.
 */
public class CcServerJdoMetaDataValidator
{

	/**
	* Validates the JDO metadata mappings of the archive's classes against the database.
	*
	* @throws CcServerInvalidJdoMetaDataException if the validation reports any messages
	**/
	public void validateDatabaseMappings(Archive aArchive, Document aDocumentCCD, Properties aPropertiesConnection) throws CcServerInvalidJdoMetaDataException
	{
		//Clone the propeties as we will be modifyign them
		Properties lPropertiesConnection = (Properties)aPropertiesConnection.clone();
		
		//Set the validation properties to true so that we instruct the checking to verify that the tables and columns exist in the database
		lPropertiesConnection.put("org.jpox.validateTables", String.valueOf(true));
		// These flags are set on the clone, so the caller's connection properties stay unchanged.
		lPropertiesConnection.put("org.jpox.validateColumns", String.valueOf(true));
		
		//Determine if messages are to be posted to the database and if this is batch only.
		//This will impact the determination of fixed or variable schema (both are on by default)
		boolean lbPostMessagesDatabase = CcProperties.getCcProperty("com.dradaza.ccserver.database.messages.persistInDatabase", "true").equals("true");
		// Both flags need the exact lowercase "true". For example, "TRUE" counts as false here,
		// although the batch process treats any value other than "false" as enabled.
		boolean lbPostMessagesBatchOnly = CcProperties.getCcProperty("com.dradaza.ccserver.database.messages.batchOnly", "true").equals("true");
		
		// A fixed datastore is requested only when messages are persisted to the database outside
		// batch runs.
		if(lbPostMessagesDatabase && !lbPostMessagesBatchOnly)
		{
			//Use a fixed datastore so that jpox stops on a schema mismatch instead of attempting to alter the schema
			lPropertiesConnection.put("org.jpox.fixedDatastore", String.valueOf(true));
		}
		
		//Create the JdoMetaDataValidator
		JdoMetaDataValidator lJdoMetaDataValidator = new JdoMetaDataValidator();

		//Get the classloader and setup and setup the NonLockingClassLoader
		String lstrServerTempDirectory = CcProperties.getCcProperty("com.dradaza.ccserver.tempdirectorypath");
		// The current loader is saved so it can be put back once validation returns.
		ClassLoader lClassLoaderOld = java.lang.Thread.currentThread().getContextClassLoader();
		NonLockingClassLoader lNonLockingClassLoader = new NonLockingClassLoader(aArchive, lClassLoaderOld, lstrServerTempDirectory);
		lNonLockingClassLoader.addClassPrefix("corticoncdo");
		lNonLockingClassLoader.addAutoExtractFile("package.jdo", "external.jdo");
		// The archive loader must be the context loader before validation, so the archive's
		// classes and extracted metadata can be found.
		java.lang.Thread.currentThread().setContextClassLoader(lNonLockingClassLoader);
		String lstrMessages;
		try
		{

 		//Aquire the list of class names from the ccd
 		Vector lvectClassNames = CcUtil.getJdoClassNamesFromCCD(aDocumentCCD);

		//Iterate through JDO classes and register with validator
		for(int liClassIndex = 0; liClassIndex < lvectClassNames.size(); liClassIndex++)
		{
			String lstrClassName = (String)lvectClassNames.get(liClassIndex);
					
			//This adds the class to the validator's internal list
			lJdoMetaDataValidator.addClass(lstrClassName);
		}
		
		//Validate the registered classes against the database, collecting any error messages
		lstrMessages = lJdoMetaDataValidator.validateDatabaseMappings(lNonLockingClassLoader, lPropertiesConnection);
		}
		finally
		{
			//Set the loader back to what it was upon entry
			java.lang.Thread.currentThread().setContextClassLoader(lClassLoaderOld);
		}

		//If we have any messages we will have an invalid
		if(com.dradaza.util.CcUtil.isValid(lstrMessages) == true)
		{
			// Thrown only after the original loader has been restored. The validator's messages
			// are carried in the exception text.
			CcServerInvalidJdoMetaDataException e = new CcServerInvalidJdoMetaDataException("CcServerJdoMetaDataValidator.validateDatabaseMappings() " + 
							"Unable to validate database connection and/or JDO metadata mapping specifications: " + lstrMessages, this);
			Log.logException(e);
			throw e;
		}	

	}

}
