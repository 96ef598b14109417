package com.dradaza.util;
import com.dradaza.designer.DesignerInternalFrameSchema;
import com.dradaza.init.CcProperties;
import com.dradaza.jdbc.CcJdbcUtil;
import com.dradaza.log.Log;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.service.io.archive.CcArchiveException;
import com.dradaza.service.vocabulary.Vocabulary;

import java.io.File;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import org.jdom.Document;

public class CcStaticSchemaTree implements Serializable
{
	private static String _strClassName = "CcStaticSchemaTree";
	public static String _strFilePath = null;

	public static Hashtable _hashEntity = null;
	public static Hashtable _hashType = null;
	public static Hashtable _hashCcExternalType = null;
	public static CcNameMapping _CcNameMapping = null;
	public static Archive _archive;
	private static CcMTNode _BaseTree = null;

	public static String cstrXmiImportErrorsLogged = "";   
	public static boolean cbXmiImportContinue = true;

	public static void refresh(VocabularyBuilderModel aVocabularyBuilderModel, boolean abGetExtAttr) throws CcUtilVocabularyException, CcUtilDuplicateRoleNameException {
		Log.logDebug("refresh() TOP BeanDir: "+(_BaseTree != null ? ((CcTreeNode)_BaseTree.getUserObject()).istrBaseDirPath : null), _strClassName );
		String lstrBaseDirPath = null;
		String lstrBasePackage = null;
		String lstrEJBeanPackageQualifier = null;
		String lstrModelPackageQualifier = null;
		String lstrTemplatePath = null;
		String lstrJdbcExtAttrPropUri = null;

		String lstrVersionNumber = null;
		String lstrServiceNumber = null;
		String lstrExternalVersionNumber = null;
		String lstrExternalServiceNumber = null;

        // Remove all of the association nodes from the input entities
        removeAllAssociationNodes(aVocabularyBuilderModel.getEntities());

		// Root settings are captured before the rebuild because the tree is replaced below; when
		// there is no tree yet, nothing is carried over.
		if (_BaseTree != null) {
			CcTreeNode lCcTreeNodeRoot = (CcTreeNode) _BaseTree.getUserObject();
			if (lCcTreeNodeRoot.istrBaseDirPath   != null) lstrBaseDirPath   = lCcTreeNodeRoot.istrBaseDirPath;
			if (lCcTreeNodeRoot.istrBasePackage   != null) lstrBasePackage   = lCcTreeNodeRoot.istrBasePackage;
			if (lCcTreeNodeRoot.istrEJBeanPackageQualifier!= null) lstrEJBeanPackageQualifier = lCcTreeNodeRoot.istrEJBeanPackageQualifier;
			if (lCcTreeNodeRoot.istrModelPackageQualifier != null) lstrModelPackageQualifier = lCcTreeNodeRoot.istrModelPackageQualifier;

			if (lCcTreeNodeRoot.getIstrVersionNumber() != null) lstrVersionNumber = lCcTreeNodeRoot.getIstrVersionNumber();
			if (lCcTreeNodeRoot.getIstrServiceNumber() != null) lstrServiceNumber = lCcTreeNodeRoot.getIstrServiceNumber();
			if (lCcTreeNodeRoot.getIstrExternalVersionNumber() != null) lstrExternalVersionNumber = lCcTreeNodeRoot.getIstrExternalVersionNumber();
			if (lCcTreeNodeRoot.getIstrExternalServiceNumber() != null) lstrExternalServiceNumber = lCcTreeNodeRoot.getIstrExternalServiceNumber();
			
			if (lCcTreeNodeRoot.istrTemplatePath != null) {
				String lstrTempPath = CcFileIO.switchSlash( CcFileIO.saveConvertSlashes(lCcTreeNodeRoot.istrTemplatePath) );
				lstrTemplatePath = lstrTempPath;
			}

			if (lCcTreeNodeRoot.getIstrJdbcConnectionPropUri() != null) {
				String lstrTempPath = CcFileIO.switchSlash( CcFileIO.saveConvertSlashes(lCcTreeNodeRoot.getIstrJdbcConnectionPropUri()) );
				lstrJdbcExtAttrPropUri = lstrTempPath;
			}
		}
		
		aVocabularyBuilderModel.setTypes             ( _hashType        );
		aVocabularyBuilderModel.setCcExternalTypes   ( _hashCcExternalType   );

		// Create a temporary Vocabulary to build the model
		Vocabulary lVocab = new CcVocabState();
		Document lDocJdbcProperties = null;
		// JDBC properties are read only when a vocabulary file is known and extended attributes
		// were requested; otherwise buildTree receives null.
		if (_strFilePath != null && abGetExtAttr) {
			lDocJdbcProperties = CcJdbcUtil.getJdbcPropertiesDocumentFromVocab(_strFilePath);
		}
		lVocab.buildTree(aVocabularyBuilderModel, abGetExtAttr, lDocJdbcProperties);
		// The root settings read above are copied onto whatever root exists after setState, so
		// only the values that were non-null on the old root carry over to the rebuilt tree.
		nullify();
		setState(lVocab);

		if (_BaseTree != null) {
			CcTreeNode lCcTreeNode = (CcTreeNode) _BaseTree.getUserObject();
			// The carried-over values are applied only when the new root exists and already has a
			// name, and the name then becomes the file name of _strFilePath.
			if (lCcTreeNode != null && lCcTreeNode.getIstrName() != null) {
				if (_strFilePath != null) { 
					String lstrName = null;
					try {
						lstrName = CcFileIO.getFileNameOnly(_strFilePath);	
					} catch (CcUtilException cue) {
						throw new CcUtilVocabularyException(cue, "CcStaticSchemaTree.refresh(ahashEntity, abGetExtAttr) CcFileIO.getFileNameOnly(_strFilePath) Failed");		
					}
					// A vocabulary path that yields no file name is treated as an error rather
					// than leaving the root unnamed.
					if (lstrName == null) {
						throw new CcUtilVocabularyException("CcStaticSchemaTree.refresh(ahashEntity, abGetExtAttr) lstrName == null");
					}
					lCcTreeNode.setIstrName( lstrName );
				}
				if (lstrBaseDirPath   != null) lCcTreeNode.istrBaseDirPath   = lstrBaseDirPath;
				if (lstrBasePackage   != null) lCcTreeNode.istrBasePackage   = lstrBasePackage;
				if (lstrEJBeanPackageQualifier!= null) lCcTreeNode.istrEJBeanPackageQualifier = lstrEJBeanPackageQualifier;
				if (lstrModelPackageQualifier != null) lCcTreeNode.istrModelPackageQualifier = lstrModelPackageQualifier;
				
				
				if (lstrTemplatePath != null) lCcTreeNode.istrTemplatePath = lstrTemplatePath;
				if (lstrJdbcExtAttrPropUri != null) lCcTreeNode.istrJdbcConnectionPropUri = lstrJdbcExtAttrPropUri;

				if (lstrVersionNumber != null) lCcTreeNode.setIstrVersionNumber(lstrVersionNumber);
				if (lstrServiceNumber != null) lCcTreeNode.setIstrServiceNumber(lstrServiceNumber);
				if (lstrExternalVersionNumber != null) lCcTreeNode.setIstrExternalVersionNumber(lstrExternalVersionNumber);
				if (lstrExternalServiceNumber != null) lCcTreeNode.setIstrExternalServiceNumber(lstrExternalServiceNumber);
				Log.logDebug("refresh() lCcTreeNode.setIstrJdbcExtAttrPropUri("+lstrJdbcExtAttrPropUri+")","CcStaticSchemaTree");
			}
		}
	}//end refresh


	/**
	 * Imports an XMI (.xml) or Ecore (.ecore) file into a vocabulary archive (CVJ file),
	 * sets the resulting vocabulary as the current state and saves it.
	 * 
	 * @param astrFileUriXmi
	 * @return the URI of the vocabulary file, or null if the import was stopped
	 */
	public static String importXmi(String astrFileUriXmi, boolean abGetExtAttr, String astrFileUriNewCvj, boolean abOverwrite
			, DesignerInternalFrameSchema aDesignerInternalFrameSchema
			, boolean abRetainIntNamesOnReImport
	) 
		throws CcUtilVocabularyException
			,  CcUtilXmiImportNoModelElementlFoundException
			,  CcUtilDuplicateRoleNameException
			,  CcUtilUnsupportedDataTypeException
			,  CcUtilXmiUnsupportedVersionException
	{
		Log.logDebug("importXmi("+astrFileUriXmi+", "+abGetExtAttr+", "+astrFileUriNewCvj+", "+abOverwrite+") ---- Start", "CcStaticSchemTree");
		boolean lbEcoreImport = false;

		CcNameMapping lCcNameMapping = null;
		if (astrFileUriXmi == null) {
			throw new CcUtilVocabularyException("CcStaticSchemaTree.importXmi("+astrFileUriXmi+", "+abGetExtAttr+", "+astrFileUriNewCvj+", "+abOverwrite+") crucial argument: astrFileNameXmi is null!");
		}
		String lstrPathToXmi = null;
		String lstrNameOfXmi = null;
		try {
			lstrPathToXmi = CcFileIO.getFilePathOnly(astrFileUriXmi);
			lstrNameOfXmi = CcFileIO.getFileNameOnly(astrFileUriXmi);
		}catch (CcUtilException cue) { 
			throw new CcUtilVocabularyException(cue, "CcStaticSchemaTree.importXmi("+astrFileUriXmi+", "+abGetExtAttr+", "+astrFileUriNewCvj+", "+abOverwrite+") CcFileIO.getFileNameOnly("+astrFileUriXmi+") returned null");
		}
		if (lstrPathToXmi == null) {
			throw new CcUtilVocabularyException("CcStaticSchemaTree.importXmi("+astrFileUriXmi+", "+abGetExtAttr+", "+astrFileUriNewCvj+", "+abOverwrite+") crucial variable: lstrPath is null!");
		}
		if (lstrNameOfXmi == null) {
			throw new CcUtilVocabularyException("CcStaticSchemaTree.importXmi("+astrFileUriXmi+", "+abGetExtAttr+", "+astrFileUriNewCvj+", "+abOverwrite+") crucial variable: lstrName is null!");
		}
		// By default the vocabulary is placed in the source file's directory, with a .cvj
		// extension added to the name returned for it; a given astrFileUriNewCvj replaces this.
		String lstrFileUriCvjToUse = lstrPathToXmi+"/"+lstrNameOfXmi+"."+"cvj";
		if (astrFileUriNewCvj != null) {
			lstrFileUriCvjToUse = astrFileUriNewCvj;

		}

		String lstrVocabNameToUse = null;
		try {
			lstrVocabNameToUse = CcFileIO.getFileNameOnly(lstrFileUriCvjToUse);
		}catch (CcUtilException cue) { 
			throw new CcUtilVocabularyException(cue, "CcStaticSchemaTree.importXmi("+astrFileUriXmi+", "+abGetExtAttr+", "+astrFileUriNewCvj+", "+abOverwrite+") CcFileIO.getFileNameOnly("+astrFileUriXmi+") returned null");
		}
		// The previous archive is closed before the target file may be deleted or reopened, and a
		// failure to close is only logged.
		if (_archive != null) {
			try {
				_archive.close();
			}catch (CcArchiveException ioe) {
				Log.logDebug("importXmi() cannot close archive "+_strFilePath+" it is already closed", "CcStaticSchemaTree");
			}
		}

		// When the existing file cannot be deleted, the method returns null and _strFilePath keeps
		// its previous value.
		if (abOverwrite == true) {
			File lFile = new File(lstrFileUriCvjToUse);
			if (lFile.exists()) {
				boolean lbResult = lFile.delete();
				if (lbResult == false) {
					Log.logWarning("Unable to delete file "+lstrFileUriCvjToUse, "CcStaticSchemTree");
					return null;
				}
			}
		}
		// The path is recorded before the archive is opened, so it stays set even if getArchive
		// throws.
		_strFilePath = lstrFileUriCvjToUse;

		try {
			_archive =  CcFileIO.getArchive(_strFilePath, true);
		}catch (CcUtilException ioe) {
			Log.logDebug("importXmi() cannot getArchive "+_strFilePath, "CcStaticSchemaTree");
			throw new CcUtilVocabularyException(ioe, "CcStaticSchemaTree.importXmi("+astrFileUriXmi+", "+abGetExtAttr+", astrFileNameNewCvj) CcFileIO.getArchive("+_strFilePath+", true) Failed!");
		}


		//Read Xmi document into memory
		String lstrFileExtension = CcFileIO.getFileExt(astrFileUriXmi);
		//Only "xml" and "ecore" files are accepted
		if (!lstrFileExtension.equals("xml") && !lstrFileExtension.equals("ecore")) {
			throw new CcUtilVocabularyException("CcStaticSchemaTree.importXmi("+astrFileUriXmi+", "+abGetExtAttr+", astrFileUriNewCvj) Invalid file extension!");	
		}

		Document lDocXmi = null;
		try {
			lDocXmi = CcXmlIO.read(astrFileUriXmi);
		}catch (CcUtilException ioe) {
			Log.logDebug("importXmi()  CcXmlIO.read("+astrFileUriXmi+") Failed!", _strClassName);
			throw new CcUtilVocabularyException(ioe, "CcStaticSchemaTree.importXmi("+astrFileUriXmi+", "+abGetExtAttr+", astrFileUriNewCvj) CcXmlIO.read("+astrFileUriXmi+") Failed!");
		}
		if (lDocXmi == null) {
			Log.logDebug("importXmi()  CcXmlIO.read("+astrFileUriXmi+") Failed!", _strClassName);
			throw new CcUtilVocabularyException("CcStaticSchemaTree.importXmi("+astrFileUriXmi+", "+abGetExtAttr+", "+astrFileUriNewCvj+") Document == null!");
		}

		String lstrSavedOldCnmName = lstrVocabNameToUse+"."+"cnm";
		String lstrSavedOldCveName = lstrVocabNameToUse+"."+"cve";
		Document lDocCve = null;
		Document lDocCveCopy = null;
		try {
			// A failure to read the old extended attributes is ignored, so lDocCve stays null and
			// the import goes on as if none existed.
			lDocCve = CcUtil.getVocabExtendedAttributesFile(_archive, lstrSavedOldCveName);
			lDocCveCopy = CcUtil.getVocabExtendedAttributesFile(_archive, lstrSavedOldCveName);
		}catch (CcUtilException ioe) {
		}
		Document lDocJdbcProperties = CcJdbcUtil.getJdbcPropertiesDocumentFromVocab(_strFilePath);

		VocabularyBuilderModel lVocabBuilder = null;
		if (lstrFileExtension.equals("xml")) {
			lbEcoreImport = false;
			CcXmiTreeImport lCXTI = new CcXmiTreeImport();
			lVocabBuilder = lCXTI.importTree(lDocXmi, lDocCve);
		}
		else
		{
			lbEcoreImport = true;
			CcEcoreTreeImport lCETI = new CcEcoreTreeImport();
			
			//validate whether ecore model has the right format
			try {
				CcEcorePreImportValidate lEcoreValidate = new CcEcorePreImportValidate();
				StringBuffer lSBErrorMessages = new StringBuffer();

				// Reset 'continue import' flag 
				cbXmiImportContinue = true;
				
				boolean lbContinue = lEcoreValidate.preImportValidateReturnBoolean(lDocXmi, lSBErrorMessages);

				// The validation messages are always saved into the class variable
				cstrXmiImportErrorsLogged = lSBErrorMessages.toString();
				
				// Errors that 'break' the import stop it here
				cbXmiImportContinue = lbContinue;
				if (cbXmiImportContinue == false) {
					// At this point, we should return and the errors will be displayed to the user.
					return null;
				}
				
			} catch (CcUtilException e) {
				Log.logException(e, "importXmi("+astrFileUriXmi+")", _strClassName);
				throw new CcUtilVocabularyException (e, "Prevalidate of Ecore Document failed", "CcStaticSchemaTree");
			}
			
			lVocabBuilder = lCETI.importTree(lDocXmi, lDocCve);
		}

		//A new Vocabulary that holds the State
		Vocabulary lVocabulary = new CcVocabState();
		lVocabulary.setEcoreImport(lbEcoreImport);


		lVocabulary.buildTree(lVocabBuilder, abGetExtAttr, lDocJdbcProperties);

		//Set the vocabulary name on the root node of this Vocabulary
		CcMTNode lCcMTNodeRoot = lVocabulary.getBaseTree();
		CcTreeNode lCcTreeNodeRoot = (CcTreeNode)lCcMTNodeRoot.getUserObject();
		lCcTreeNodeRoot.setIstrName(lstrVocabNameToUse); 
		
		// Import messages are appended to any validation messages; null on either side counts as
		// empty.
		String lstrPreImportErrors = cstrXmiImportErrorsLogged;
		String lstrImportErrors = lVocabulary.logXmiImportErrors();
		if (lstrPreImportErrors == null) lstrPreImportErrors = "";
		if (lstrImportErrors == null) lstrImportErrors = "";
		cstrXmiImportErrorsLogged = new StringBuffer().append(lstrPreImportErrors).append(lstrImportErrors).toString();

		// The post-processing calls below take no vocabulary argument, so they run after the new
		// vocabulary becomes the current state.
		setState(lVocabulary);

		postProcessDuplicateOclDefaultRoleNames();
		postProcessRoleNamesToHandleAsianLanguages(aDesignerInternalFrameSchema);
        String lstrSetAllExternalNames = CcProperties.getCcProperty("com.dradaza.designer.vocabulary.setAllExternalNames");
        boolean lbSetAllExternalNames = false;
        // The setting must read "true", ignoring case; a missing or different value leaves
        // external names unchanged.
        if (lstrSetAllExternalNames != null && lstrSetAllExternalNames.equalsIgnoreCase("true")) lbSetAllExternalNames = true;
        if (lbSetAllExternalNames) postProcessExtNames();


		
		try {
				

				//Generate a new CNM from the new state
				lCcNameMapping = new CcNameMapping(lVocabulary);
				Document lDocCnm = lCcNameMapping.toDocument();
				_CcNameMapping = new CcNameMapping(lVocabulary);
				lVocabulary.setCcNameMapping(lCcNameMapping);
				
				// The old mapping entry is keyed by the vocabulary name, but the new one is always
				// written under a fixed name.
				if (CcFileIO.containsInJar(_archive, lstrSavedOldCnmName)) {
					CcFileIO.deleteFromJar(_archive, lstrSavedOldCnmName); 	
				}
				String lstrCnmFileName = "VOCAB_NAME_MAPPING.cnm";
				CcXmlIO.overwriteInJar(_archive, lstrCnmFileName, lDocCnm);

				// The extended attributes entry is rewritten only when an old one was found;
				// without one the archive gets no .cve entry.
				if (lDocCve != null) {
					if (CcFileIO.containsInJar(_archive, lstrSavedOldCveName)) {
						CcFileIO.deleteFromJar(_archive, lstrSavedOldCveName); 	
					}
					String lstrCveFileName = "VOCAB_EXTENDED_ATTRIBUTES.cve";
					CcXmlIO.overwriteInJar(_archive, lstrCveFileName, lDocCve);
				}
                
        CcTreeNode lCcTreeNode = (CcTreeNode)lVocabulary.getBaseTree().getUserObject();
        // The Ecore flag is set on the root before saveState so that the saved vocabulary records
        // it.
        lCcTreeNode.ibImportedFromEcoreDoc = lbEcoreImport;
				
				lVocabulary.saveState(lVocabulary, _archive);
			
		
		}catch (CcUtilException e) {
			Log.logException(e, "importXmi("+astrFileUriXmi+")", _strClassName);
			throw new CcUtilVocabularyException (e, "Problems processing XMI file", "CcStaticSchemaTree");
		}
		CcTreeNode lCcTreeNode2 = (CcTreeNode)lVocabulary.getBaseTree().getUserObject();
		return lstrFileUriCvjToUse;
	}//end importXmi(..)

	/**
	 * This method always returns null.
	 */
	public static CcMTNode importOldSer(String astrFileNameOldSer, boolean abGetExtAttr, String astrFileNameNewCvj) 
		throws CcUtilVocabularyException
	{
		CcMTNode lCcMTNode = null;
		return lCcMTNode;
	}
	

	/**
	 * Returns the namespace (dotted Java package) of the named Entity.
	 * 
	 * @param astrEntityName
	 * @return the namespace, or null if the Entity is unknown or has no namespace
	 */
	public static String getJavaPackageByEntityOrNull(String astrEntityName)
	{
		// Empty and null namespaces are both reported as null, so callers only need one check.
		CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
		if (lCcMTNodeEntity == null) return null;

		CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
		String lstrNamespace = lCcTreeNodeEntity.getIstrNamespace();
		if (lstrNamespace == null) return null;
		if (lstrNamespace.length() == 0) return null;

		return lstrNamespace;
	}//end getJavaPackageByEntityOrNull(String)

	/**
	 * Returns the multiplicity of the association end named astrRoleName on the far side of the
	 * entity's association, or null if either argument is null or no end matches.
	 */
	public static String getRoleMultiplicity(String astrEntityName, String astrRoleName) {

		if (astrEntityName != null && astrRoleName != null) {

			Log.logDebug("getRoleMultiplicity("+astrEntityName+", "+astrRoleName+") BEGIN", _strClassName);
			CcMTNode lSourceTreeNode = null;
			// Every stored entity is scanned, so _hashEntity must be set whenever both arguments
			// are non-null, and every node checked before a match must have a name.
			for(Enumeration lenum = _hashEntity.elements(); lenum.hasMoreElements(); )
			{
				Object lobj = lenum.nextElement();
				// Stored values may be tree nodes that wrap a CcTreeNode or may be CcTreeNode
				// objects themselves; both are handled.
				if (lobj instanceof CcMTNode) {
					lSourceTreeNode = (CcMTNode)lobj;
					lobj = lSourceTreeNode.getUserObject();
				}
				if (lobj instanceof CcTreeNode) {
					CcTreeNode lCcTreeNode = (CcTreeNode)lobj;
					Log.logDebug("getRoleMultiplicity("+astrEntityName+", "+astrRoleName+") lCcTreeNode.getIstrName(): "+lCcTreeNode.getIstrName(), _strClassName);
					if (lCcTreeNode.getIstrName().equals(astrEntityName) ) {
						if (lCcTreeNode.ivectAssociations != null) {
							
							Enumeration lenum2 = lCcTreeNode.ivectAssociations.elements();
							while (lenum2.hasMoreElements() ) {
								CcAssociation lCA = (CcAssociation)lenum2.nextElement();
								// Both ends are tested, so in a self-association a role on either
								// end can match; the first match found is returned.
								if ( lCA.iArrCcAssociationEnd[0].istrType.equals(astrEntityName) ) {
									//Role name must not be null.
									if (lCA.iArrCcAssociationEnd[1].getName() != null && lCA.iArrCcAssociationEnd[1].getName().equals(astrRoleName) ) {
										return lCA.iArrCcAssociationEnd[1].getIstrMultiplicity();
									}
								}	 
								if ( lCA.iArrCcAssociationEnd[1].istrType.equals(astrEntityName) ) {
									if (lCA.iArrCcAssociationEnd[0].getName() != null && lCA.iArrCcAssociationEnd[0].getName().equals(astrRoleName)) {
										return lCA.iArrCcAssociationEnd[0].getIstrMultiplicity();
									}
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

}//end Class CcStaticSchemaTree
