package com.dradaza.util;

import com.dradaza.designer.NodeSort;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.reactor.util.CcTranslator;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.service.io.archive.CcArchiveException;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

/**
 * A test keeps its test sheets keyed by sheet name, one vocabulary tree, and the archive it was
 * loaded from or saved to. On save the archive gets a TESTER_BASE.ct base file listing every
 * sheet, plus a .tsd file and an optional .tsm file for each sheet.
 */
public class CcTest implements Serializable {
	private HashMap ihashTestsheets = new HashMap();
	private int iiNewSheetCount = 0;

	private String istrName = null;
	private String istrJarUri = null;
	private String istrObjectModelName = null;
	private String istrObjectModelUri = null;
	private CcMTNode iCcMTNode = null;
	private Archive iarchive = null;
	private String istrCompileVersionNumber = CcProperties
			.getTrueVersionNumber();
	/**
	 * Stays "0.0" until lazyLoadTest reads the stored value or saveTest records the current
	 * release.
	 */
	private String istrCompileServiceNumber = "0.0";
	private String istrExternalCompileVersionNumber = CcProperties
			.getOEMVersionNumber();
	private String istrExternalCompileServiceNumber = "0.0";
	private ICcNameMapping iNameMap = null;
	private CcTreeNodeToJDom iCcTreeNodeToJDom = new CcTreeNodeToJDom();
	private CcJDomToCcTreeNode iCcJDomToCcTreeNode = new CcJDomToCcTreeNode();
	private CcTranslator iCcTranslator = new CcTranslator();
	public static boolean _bisCcTest = false;
	private NodeSort iNodeSort = new NodeSort();

	public Archive getArchive() {
		return iarchive;
	}

	public String getName() {
		return istrName;
	}

	public void setName(String astrName) {
		istrName = astrName;
	}

	public CcMTNode getObjectModelTree() {
		return iCcMTNode;
	}

	/**
	 * Only one vocabulary tree is held, so the URI argument is not used.
	 */
	public CcMTNode getObjectModelTree(String astrUri) {
		return iCcMTNode;
	}

	public void setNameMap(ICcNameMapping aNameMap) {
		iNameMap = aNameMap;
	}

	public ICcNameMapping getNameMap() {
		return iNameMap;
	}

	public void setObjectModelName(String astrName) {
		istrObjectModelName = astrName;
	}

	public void setObjectModelUri(String astrUri) {
		istrObjectModelUri = astrUri;
	}

	public String getJarUri() {
		return istrJarUri;
	}

	public void setJarUri(String astrJarUri) {
		istrJarUri = astrJarUri;
	}

	public String getJarName() {
		return CcFileIO.getFileName(istrJarUri);
	}

	public String getCompileVersionNumber() {
		return istrCompileVersionNumber;
	}

	public void setCompileVersionNumber(String astrCompileVersionNumber) {
		istrCompileVersionNumber = astrCompileVersionNumber;
	}

	public String getCompileServiceNumber() {
		return istrCompileServiceNumber;
	}

	public void setCompileServiceNumber(String astrCompileServiceNumber) {
		istrCompileServiceNumber = astrCompileServiceNumber;
	}

	public String getExternalCompileVersionNumber() {
		return istrExternalCompileVersionNumber;
	}

	public void setExternalCompileVersionNumber(
			String astrExternalCompileVersionNumber) {
		istrExternalCompileVersionNumber = astrExternalCompileVersionNumber;
	}

	public String getExternalCompileServiceNumber() {
		return istrExternalCompileServiceNumber;
	}

	public void setExternalCompileServiceNumber(
			String astrExternalCompileServiceNumber) {
		istrExternalCompileServiceNumber = astrExternalCompileServiceNumber;
	}

	/**
	 * Initializes the CcTest<br>
	 * 
	 * @throws CcUtilException
	 */
	public void init() throws CcUtilException {
		// The istrObjectModelUri may point to the "cvj" archive.
		String lstrObjectModelFullUri = getVocabularyCompleteUri();

		//
		// Use the base schema tree (will have to demand load others)
		//
		if (CcStaticSchemaTree._strFilePath != null
				&& lstrObjectModelFullUri
						.equalsIgnoreCase(CcStaticSchemaTree._strFilePath)) {
			// The completed vocabulary URI matches the shared base tree's path (ignoring case), so
			// the shared tree and its name mapping are reused instead of opening the schema again.
			iCcMTNode = CcStaticSchemaTree.getBaseTree();
			iNameMap = CcStaticSchemaTree._CcNameMapping;

		} else {
			try {
				this.iCcMTNode = CcStaticSchemaTree
						.openSchema(lstrObjectModelFullUri, false);
			} catch (CcUtilVocabularyException lccuve) {
				Log
						.logInfo("init() Cannot open vocabulary "
								+ lstrObjectModelFullUri, this);
				throw new CcUtilException(lccuve,
						"CcTest.init() Cannot open vocabulary", this);
			}

			// The name map is read from the shared static field after openSchema returns, so it
			// holds whatever that field contains at that moment.
			iNameMap = CcStaticSchemaTree._CcNameMapping;
		}
	}

	/**
	 * Determine if the Test uses an associated schema
	 * 
	 * @param aElement
	 * @throws CcUtilException
	 */
	private void getSchemaFromXml(Element aElement) throws CcUtilException {
		if (aElement != null) {
			String element = aElement.getName();
			if (element.equals("objectmodel")) {
				istrObjectModelUri = aElement.getAttributeValue("base-uri");
				istrObjectModelName = aElement.getAttributeValue("name");

				// Init the schema here. Vocab has been specified
				init();

				return;
			}
		}
	}

	private void getSchemaFromXml(String astrModelName, String astrModelUri)
			throws CcUtilException {
		istrObjectModelUri = astrModelUri;
		istrObjectModelName = astrModelName;
		// Build the schema tree from the Vocab archive/path specified
		init();
	}

	/**
	 * 
	 * @param astrFullUri
	 *            Address of this test
	 * @param astrVocabUri
	 *            Address of the Vocabulary used by this test
	 * @throws CcUtilException
	 */
	public void lazyLoadTest(String astrFullUri, String astrVocabUri)
			throws CcUtilException {
		// validateTest must run before getTesterBaseFile: it opens iarchive when none is open, and
		// the base file is read from that archive.
		if (Log.DEBUG <= Log._iLogLevel)
			Log.logDebug("lazyLoadTest() BEGIN", this);

		// Open Test
		this.validateTest(astrFullUri); // Validate Test

		// set the Test Uri
		setJarUri(astrFullUri);

		// Get Test File from within Test
		Document lDoc = CcUtil.getTesterBaseFile(this.iarchive, astrFullUri);
		Element lRoot = lDoc.getRootElement();
		// JDOM returns null for an absent attribute, so a base file without these attributes
		// leaves the version fields and the name null.
		setCompileVersionNumber(lRoot
				.getAttributeValue("compileversionnumber"));
		setCompileServiceNumber(lRoot
				.getAttributeValue("compileservicenumber"));
		setExternalCompileVersionNumber(lRoot
				.getAttributeValue("externalcompileversionnumber"));
		setExternalCompileServiceNumber(lRoot
				.getAttributeValue("externalcompileservicenumber"));
		setName(lRoot.getAttributeValue("name"));

		List lNL = lRoot.getChildren();
		Iterator litTestSheets = lNL.iterator();
		
		String lstrElementName;
		String lstrTestsheetName;
		String lstrDradazaUri;
		String lstrValid;
		String lstrPriority;
		int liPriority;
		
		
		while(litTestSheets.hasNext()) {
			Element lEleTestsheet = (Element) litTestSheets.next();
	
			String lstrModelName;
			lstrElementName = lEleTestsheet.getName();
			if (lstrElementName.equals("objectmodel")) {

				// Load the vocabulary named by the object model element
				lstrModelName = lEleTestsheet
						.getAttributeValue("name");

				// The vocabulary location comes from the caller's astrVocabUri, not from the
				// element's base-uri. Only the model name is taken from the XML.
				getSchemaFromXml(lstrModelName, astrVocabUri);

			}

			else if (lstrElementName.equals("testsheet")) {
				// We now have the next Testsheet so get information
				lstrTestsheetName = lEleTestsheet
						.getAttributeValue("name");
				lstrDradazaUri = lEleTestsheet
						.getAttributeValue("corticonuri");
				lstrValid = lEleTestsheet
						.getAttributeValue("valid");

				if (Log.DEBUG <= Log._iLogLevel)
					Log.logDebug("CcTest.lazyLoadTest(" + astrFullUri + ", "
							+ astrVocabUri + ",) lEleTestsheet."
							+ "getAttributeValue("
							+ "corticonuri" + ") RETURNED: "
							+ lstrDradazaUri, this);

				// saveTest stores a local Dradaza URI (type 1) relative to the test's directory.
				// Here it is joined back onto that directory and the dot segments are resolved.
				if (!lstrDradazaUri.equals("")) {
					int liExecutionType = CcUtil
							.determineTesterDradazaUriType(lstrDradazaUri);

					// Local Dradaza URI
					if (liExecutionType == 1) {
						// Path removed, add it back if needed
						lstrDradazaUri = CcFileIO.getUnDotPath(CcFileIO
								.getFilePathOnly(astrFullUri)
								+ "/" + lstrDradazaUri);
					}
				}

				lstrPriority = lEleTestsheet
						.getAttributeValue("priority");
				// Every testsheet element must carry an integer priority. A missing or non-numeric
				// value makes parseInt throw NumberFormatException and stops the load.
				liPriority = Integer.parseInt(lstrPriority);

				boolean lbValid = true;
				// An absent or empty "valid" attribute means valid. Any other value goes through
				// Boolean.valueOf, so only "true" (any case) stays true.
				if (lstrValid != null && !lstrValid.equals(""))
					lbValid = Boolean.valueOf(lstrValid).booleanValue();

				//
				// Database Access
				//
				
				String lstrDatabaseAccessTestMode = lEleTestsheet
						.getAttributeValue("databaseaccess");
				// Only "R" and "RW" are kept, and anything else becomes null. The empty string
				// that saveTest writes for a null mode therefore reads back as null.
				if (lstrDatabaseAccessTestMode != null
						&& !lstrDatabaseAccessTestMode
								.equals("R")
						&& !lstrDatabaseAccessTestMode
								.equals("RW"))
					lstrDatabaseAccessTestMode = null;
				
				// Defaults to "ALL". The empty string that saveTest writes for a null mode also
				// reads back as "ALL".
				String lstrDatabaseAccessReturnEntityMode = "ALL";
				String lstrDatabaseAccessReturnEntityModeFromTest = lEleTestsheet
						.getAttributeValue("returnentitymode");
				if (lstrDatabaseAccessReturnEntityModeFromTest != null	&& lstrDatabaseAccessReturnEntityModeFromTest.length() > 0){
					lstrDatabaseAccessReturnEntityMode = lstrDatabaseAccessReturnEntityModeFromTest;
				}

				//
				// We can now add the Testsheet to the Tester
				//

				Archive lArchive = CcFileIO.getArchive(astrFullUri, false);

				// The .tsd data file is read unconditionally. The .tsm messages file below is read
				// only when the archive contains it, otherwise null is passed.
				Document lDocTsd = CcXmlIO.readJDomFromJar(lArchive,
						lstrTestsheetName + "."
								+ "tsd");

				Document lDocTsm = null;
				if (CcFileIO.containsInJar(lArchive, lstrTestsheetName + "."
						+ "tsm"))
					lDocTsm = CcXmlIO.readJDomFromJar(lArchive,
							lstrTestsheetName + "."
									+ "tsm");
				CcTestsheet lCcTestsheet = new CcTestsheet(lstrTestsheetName,
						liPriority, lstrDatabaseAccessTestMode,
						lstrDatabaseAccessReturnEntityMode, lDocTsd, lDocTsm);
				lCcTestsheet.setDradazaUri(lstrDradazaUri);
				lCcTestsheet.setValid(lbValid);

				// A later sheet with the same name replaces the earlier one in the map.
				ihashTestsheets.put(lstrTestsheetName, lCcTestsheet);

			} // end of objectmodel else-if
		} // end of while
	} // end of lazyLoadTest()

	
	public void saveAsTest(String astrNewFullUri)
			throws CcUtilException {
		if (Log.DEBUG <= Log._iLogLevel)
			Log.logDebug("saveAsDradaza( " + astrNewFullUri + ") BEGIN", this);

		// Save as a new Test
		saveTest(astrNewFullUri);
	}

	/**
	 * To save a Test
	 * 
	 * @param astrFullUri
	 *            The absolute path to the Test with the name included
	 * @throws CcUtilException
	 */
	public void saveTest(String astrFullUri)
			throws CcUtilException {
		Log.logDebug("CcTest.saveTest(" + astrFullUri + ") BEGIN", this);

		boolean lbNewArchive = false;
		Archive larchivePrevious = this.iarchive;
		//
		// Extract the path from the astrFullUri
		//
		String lstrTestPath = CcFileIO.getFilePathOnly(astrFullUri);
		// Now add the name of the new dradaza to the path
		String lstrTestJarUri = lstrTestPath + "/"
				+ CcFileIO.getFileNameOnly(astrFullUri) + "." + "ctj";
		String lstrTestName = "TESTER_BASE.ct";
		String lstrTesterVocabContextName = "TESTER_VOCAB_CONTEXT.tvc";

		Log.logDebug("CcTest.saveTest(" + astrFullUri + ") lstrTestJarUri: "
				+ lstrTestJarUri + " lstrTestName: " + lstrTestName
				+ " lstrTestPath: " + lstrTestPath, this);

		// Saving to a different file: open that archive for updating
		if (!CcFileIO.isSameFile(astrFullUri, getJarUri())) {
			try {
				// Saving to a different file opens that archive. lbNewArchive then forces every
				// sheet's data to be written, because the target does not yet hold the unchanged
				// sheets' files.
				this.iarchive = CcFileIO.getArchive(astrFullUri, true);
				lbNewArchive = true;
			} catch (CcUtilException lccue) {
				Log.logInfo("saveTest() file: " + astrFullUri
						+ " read failed!", this);
				throw new CcUtilException(lccue,
						"saveTest() CcFileIO.getArchive(" + astrFullUri
								+ ") failed", this);
			}
		}

		setName(CcFileIO.getFileNameOnly(astrFullUri));

		try {
			Document lDocument = null;
			Element lParent = new Element("test");
			lParent.setAttribute("id", istrName);
			lParent.setAttribute("name", istrName);
			lParent.setAttribute("type",
					"Use-Case");
			// The version attributes come from the running release, not from the fields loaded
			// with the test. The fields are brought into line after the archive is saved.
			lParent.setAttribute("compileversionnumber",
					CcProperties.getTrueVersionNumber());
			lParent.setAttribute("compileservicenumber",
					CcProperties.getTrueServiceReleaseNumber());
			lParent.setAttribute(
					"externalcompileversionnumber",
					CcProperties.getOEMVersionNumber());
			lParent.setAttribute(
					"externalcompileservicenumber",
					CcProperties.getOEMServiceReleaseNumber());

			Element lObjMod = new Element("objectmodel");
			lObjMod.setAttribute("name", istrObjectModelName);
			// Store the vocabulary path relative to the test path
			lObjMod.setAttribute("base-uri", CcFileIO
					.getDotPath(CcFileIO.removeDriveLetter(lstrTestPath),
							CcFileIO.removeDriveLetter(istrObjectModelUri)));
			lParent.addContent(lObjMod);

			lDocument = new Document(lParent);

			Collection lColl = getAllTestSheets();
			CcTestsheet lCcTestsheet = null;

			if (lColl != null) {

				Iterator lIter = lColl.iterator();
				String lstrName = null;
				String lstrTestsheetPath = "";
				while (lIter.hasNext()) {

					lCcTestsheet = (CcTestsheet) lIter.next();
					lstrName = lCcTestsheet.getName();

					Log.logDebug(
							"CcTest.saveTest(...) Process Testsheet lstrName = "
									+ lstrName, this);
					// Only write sheet data that changed, or everything when
					// saving into a new archive
					if (!lCcTestsheet.isUpdated() && !lbNewArchive) {
						Log.logWarning("saveTest(" + astrFullUri
								+ ") Testsheet NOT Updated!!!!", this);
					} else {
						lstrTestsheetPath = "";

						// TestSheet
						String lstrCrsUri = lstrName + "."
								+ "tsd";
						String lstrTsUri = lstrName + "."
								+ "ts";

						//
						// Test Sheet data (.tsd) Save
						//
						lCcTestsheet.getCcMTNodeTestsheetData();
						Document lDocumentTestInput = iCcTreeNodeToJDom
								.exportTree(lCcTestsheet
										.getCcMTNodeTestsheetData(),
										getVocabularyCompleteUri());
						CcFileIO.overwriteInJar(this.iarchive, lstrCrsUri,
								lDocumentTestInput, false, false);

						//
						// Save the Test Sheet Messages
						//
						String lstrTsmUri = lstrName + "."
								+ "tsm";
						if (lCcTestsheet.getMessagesDoc() != null) {
							CcFileIO.overwriteInJar(this.iarchive, lstrTsmUri,
									lCcTestsheet.getMessagesDoc(), false, false);
						}

					}

					// The base file is rebuilt on each save, so every sheet gets an element here,
					// including sheets whose data files were skipped above.
					Element lTestsheet = new Element(
							"testsheet");
					lTestsheet.setAttribute("name",
							lCcTestsheet.getName());

					lTestsheet.setAttribute("priority", String
							.valueOf(lCcTestsheet.getPriority()));

					lTestsheet.setAttribute("valid", ""
							+ lCcTestsheet.isValid());

					//
					// Save database access information
					//
					String lstrDatabaseAccessTestMode = "";
					// A null mode is written as "", which lazyLoadTest maps back to null for
					// databaseaccess and to "ALL" for returnentitymode.
					if (lCcTestsheet.getDatabaseAccessTestMode() != null)
						lstrDatabaseAccessTestMode = lCcTestsheet
								.getDatabaseAccessTestMode();
					lTestsheet
							.setAttribute("databaseaccess",
									lstrDatabaseAccessTestMode);

					String lstrDatabaseAccessReturnEntityMode = "";
					if (lCcTestsheet.getDatabaseAccessReturnEntityMode() != null)
						lstrDatabaseAccessReturnEntityMode = lCcTestsheet
								.getDatabaseAccessReturnEntityMode();
					lTestsheet.setAttribute("returnentitymode",
							lstrDatabaseAccessReturnEntityMode);

					//
					// Save the Dradaza Uri if it exists
					//
					if (lCcTestsheet.getDradazaUri() == null
							|| lCcTestsheet.getDradazaUri().trim().length() == 0) {
						Log
								.logDebug(
										"CcTest.saveTest("
												+ astrFullUri
												+ ") Set the Dradaza URI for this Testheet to be empty string",
										this);

						lTestsheet.setAttribute(
								"corticonuri", "");
					} else {
						String lstrDradazaUri = lCcTestsheet.getDradazaUri();
						int liExecutionType = CcUtil
								.determineTesterDradazaUriType(lstrDradazaUri);

						// Local Dradaza URI: store it relative to the test path
						if (liExecutionType == 1) {
							// Remove Windows drive letter if it exists
							String lstrDradazaUriNoDriveLetter = CcFileIO
									.removeDriveLetter(lstrDradazaUri);
							String lstrBaseUriNoDriveLetter = CcFileIO
									.removeDriveLetter(lstrTestPath);

							// Drive letters are removed from both paths before the relative path
							// is built. For example, test path "C:/t" and sheet URI "C:/t/r/x.erf"
							// both lose "C:" before getDotPath compares them. lazyLoadTest
							// reverses this with getUnDotPath.
							lstrDradazaUri = CcFileIO.getDotPath(
									lstrBaseUriNoDriveLetter,
									lstrDradazaUriNoDriveLetter);
						}

						lTestsheet.setAttribute(
								"corticonuri",
								lstrDradazaUri);

						Log.logDebug("CcTest.saveTest(" + astrFullUri
								+ ") Set the Dradaza URI = " + lstrDradazaUri,
								this);
					}

					// Testsheets base File
					lParent.addContent(lTestsheet);

					// The updated flag is cleared once this sheet's element and files have been
					// handled, so the next save to the same archive skips its data files unless it
					// changes again.
					lCcTestsheet.setUpdated(false);
					Log.logDebug("CcTest.saveTest(...) End of processing Testsheet", this);
				}
				// end of While
			} else {
				Log.logWarning("saveTest() No CcTestsheets(s) in Collection",
						this);
			}

			Element lEleTesterVocabContext = new Element(
					"test");
			lEleTesterVocabContext.setAttribute("id",
					istrName);
			lEleTesterVocabContext.setAttribute("name",
					istrName);
			lEleTesterVocabContext.setAttribute("type",
					"Use-Case");

			// Remove the test-named ct and tvc files from the ctj archive
			try {
				// The base file is always written as TESTER_BASE.ct. Any .ct or .tvc entry named
				// after the test is deleted, and a missing entry is ignored by the catch below.
				String lstr28TestName = CcFileIO.getFileNameOnly(astrFullUri)
						+ "." + "ct";
				String lstr28TesterVocabContextName = CcFileIO
						.getFileNameOnly(astrFullUri)
						+ "." + "tvc";

				CcFileIO.deleteFromJar(this.iarchive, lstr28TestName);
				CcFileIO.deleteFromJar(this.iarchive,
						lstr28TesterVocabContextName);

			} catch (CcUtilException cue) {
				// Consume exception
				// File does not exist in archive
			}

			//
			// Clean up obsolete Test Sheet Files
			//
			removeObsoleteFiles(this.iarchive, false);

			// Write out the Saved Tester Archive
			CcFileIO.overwriteInJar(this.iarchive, lstrTestName, lDocument,
					false, false);

			// Nothing reaches the archive file until this call, after all writes and deletions
			// above are staged.
			this.iarchive.saveArchive();

			//
			// Record the version numbers of this save
			//
			setCompileVersionNumber(CcProperties.getTrueVersionNumber());
			setCompileServiceNumber(CcProperties
					.getTrueServiceReleaseNumber());
			// The jar URI becomes the save location with a .ctj extension. For example,
			// "C:/t/My.ctj" gives path "C:/t" and name "My", so the jar URI is "C:/t/My.ctj". A
			// later save to the same path then compares as the same file and reuses iarchive.
			setJarUri(lstrTestJarUri);

		} catch (CcArchiveException e) {
			if (lbNewArchive)
				this.iarchive = larchivePrevious;
			
			Log.logException(e,
					"CcTest.saveTest() Exception: " + e.toString(), this);
			throw new CcUtilException(e, "CcTest.saveTest() Failed saving test"
					, this);
			
		} catch (CcUtilException e) {
			if (lbNewArchive)
				this.iarchive = larchivePrevious;
			
			Log.logException(e,
					"CcTest.saveTest() Exception: " + e.toString(), this);
			throw new CcUtilException(e, "CcTest.saveTest() Failed saving test"
					, this);
		}

	} // END of saveTest()

	/**
	 * A sheet with the same name replaces the existing one.
	 */
	public void addTestSheetToTester(CcTestsheet aCcTestsheet) {
		ihashTestsheets.put(aCcTestsheet.getName(), aCcTestsheet);
	}

	/**
	 * @return the name (as a possible test sheet name) for the next test sheet
	 */
	public String getNextSheetName() {
		int liStartingIndex = 1;
		// The first candidate is "untitled_1". If it is taken, the highest "untitled_n" plus one
		// is returned.
		return getNextSheetName("untitled" + "_"
				+ liStartingIndex);
	}

	/**
	 * @return the next name to use for a test sheet (must be unique within the
	 *         test)
	 */
	public String getNextSheetName(String astrTestsheetTemplateName) {
		Collection lcollTestsheetNames = getAllTestSheetNames();

		boolean lbIdenticalMatch = false;
		// See if the exact Template Name ("May1") is identical to any Testsheet
		// Name
		for (Iterator litTestsheetNames = lcollTestsheetNames.iterator(); litTestsheetNames
				.hasNext();) {
			String lstrTestsheetName = (String) litTestsheetNames.next();
			if (lstrTestsheetName.equals(astrTestsheetTemplateName)) {
				lbIdenticalMatch = true;
				break;
			}
		} // end of for

		// A template name that no sheet uses is returned unchanged.
		if (!lbIdenticalMatch)
			return astrTestsheetTemplateName;

		// Any text after the last underscore is dropped so numbering continues from the base name.
		// For "May_1" the base is "May". An underscore at index 0 is kept, so "_3" stays as its
		// own base.
		int liUnderscoreLocatorTemplate = astrTestsheetTemplateName
				.lastIndexOf("_");
		if (liUnderscoreLocatorTemplate > 0)
			astrTestsheetTemplateName = astrTestsheetTemplateName.substring(0,
					liUnderscoreLocatorTemplate);

		int liMaxUntitled = 0;
		// Add one to the highest untitled_xx name
		for (Iterator litTestsheetNames = lcollTestsheetNames.iterator(); litTestsheetNames
				.hasNext();) {
			String lstrTestsheetName = (String) litTestsheetNames.next();
			int liUntitledLocator = lstrTestsheetName.lastIndexOf("_");
			if (liUntitledLocator < 0
					|| liUntitledLocator == lstrTestsheetName.length()) {
				// do nothing
			} else {
				// Locate the number such as "2" in a name like "May_2"
				String lstrNumber = lstrTestsheetName
						.substring(liUntitledLocator + 1);
				// Locate the name such as "May" in a name like "May_2"
				String lstrCompareName = lstrTestsheetName.substring(0,
						liUntitledLocator);
				// If the template name ("May") is same as the name being
				// compared and the number (2) is an integer
				if (lstrCompareName.equals(astrTestsheetTemplateName)
						&& CcUtil.isInteger(lstrNumber)) {
					Integer liNumber = new Integer(lstrNumber);
					// If this is highest number so far...
					if (liNumber.intValue() > liMaxUntitled) {
						liMaxUntitled = liNumber.intValue();
					}

				}
			}
		} // end of for

		// Example: sheets "May", "May_1" and "May_3" with template "May_1" give base "May" and
		// highest number 3, so the result is "May_4". With template "May" and only "May" present,
		// no numbered name matches and "May_1" is returned.
		return astrTestsheetTemplateName + "_" + new Integer(++liMaxUntitled);
	} // end of getNextSheetName()

	public Collection getAllTestSheets() {
		if (ihashTestsheets == null) {
			return new Vector(0);
		}
		Collection lcollTestsheets = ihashTestsheets.values(); 
		// A new Vector is returned, sorted with a CcTestsheet used as the comparator. Reordering
		// or changing the result does not affect the stored sheets.
		Vector lvectSortedTestsheets = new Vector(lcollTestsheets);
		Collections.sort(lvectSortedTestsheets, new CcTestsheet());
		return lvectSortedTestsheets;
	}

	public Collection getAllTestSheetNames() {
		Vector lvectTestsheetNames = new Vector();
		Collection lcollTestsheets = getAllTestSheets();
		for (Iterator litTestsheets = lcollTestsheets.iterator(); litTestsheets
				.hasNext();) {
			CcTestsheet lCcTestsheet = (CcTestsheet) litTestsheets.next();
			lvectTestsheetNames.add(lCcTestsheet.getName());
		}
		return lvectTestsheetNames;
	}

	public CcTestsheet getTestSheet(String astrName) {
		// Returns null when no sheet has this name.
		return (CcTestsheet) ihashTestsheets.get(astrName);
	}

	/**
	 * Return the Vocabulary Uri, completed with the vocabulary archive name if
	 * it does not already end with it.<br>
	 * 
	 * @return Uri of the Vocabulary
	 */
	public String getVocabularyCompleteUri() {
		// This rewrites istrObjectModelUri in place. A directory such as "/v" with model "Cargo"
		// becomes "/v/Cargo.cvj". Later calls see the "cvj" ending and leave it unchanged. A null
		// URI throws NullPointerException here.
		if (!istrObjectModelUri.endsWith("cvj")) {
			istrObjectModelUri = istrObjectModelUri + "/"
					+ istrObjectModelName + "." + "cvj";
		}
		
		File lFile = new File(istrObjectModelUri);
		// A missing vocabulary file is only logged. The URI is still returned.
		if (!lFile.exists()) {
			Log.logDebug("getVocabularyCompleteUri() " + istrObjectModelUri
					+ " Doesn't Exist in CcDradaza: " + getName(), this);
		}

		return istrObjectModelUri;
	}

	/**
	 * To remove testsheets
	 * 
	 * @param astrName
	 *            Name of the testsheet (Not the clients applications
	 *            "displayed name" which. may be different)
	 */
	public void removeTestsheetByName(String astrName) {
		if (ihashTestsheets == null) {
			Log.logWarning("removeTestsheetByName(" + astrName
					+ ") ihashTestsheet == null", this);
			return;
		}
		CcTestsheet lCcTestsheet = (CcTestsheet) ihashTestsheets.get(astrName);
		if (lCcTestsheet == null) {
			Log.logWarning("removeTestsheetByName(" + astrName
					+ ") lCcTestsheet == null", this);
			return;
		}
		// Remove the TestSheet from the Hashtable
		lCcTestsheet = null;
		// Only the in-memory entry is removed. The sheet's files stay in the archive until the
		// next save, when removeObsoleteFiles finds the orphaned .tsd.
		ihashTestsheets.remove(astrName);
	} // end of removeTestsheetByName(name)

	/**
	 * Each .tsd entry in the archive names one sheet. If that name is not among the current
	 * sheets, the sheet's .ts, .tsd and .tsm entries are deleted.
	 */
	public void removeObsoleteFiles(Archive aArchive, boolean abUpdate)
			throws CcUtilException {

		Map lmapArchiveEntries = aArchive.getEntries();
		Set lsetArchiveEntries = lmapArchiveEntries.keySet();
		Vector lvectArchiveTestsheets = new Vector();

		String lstrName;
		String lstrExt;
		for (Iterator litEntries = lsetArchiveEntries.iterator(); litEntries
				.hasNext();) {
			lstrName = (String) litEntries.next();
			lstrExt = CcFileIO.getFileExt(lstrName);
			if (lstrExt.equals("tsd")) {
				lvectArchiveTestsheets.add(lstrName);
			}
		}

		Vector lvectValidTestsheetNames = new Vector();
		Collection lcollValidTestsheets = getAllTestSheets();

		CcTestsheet lCcTestsheet = null;

		if (lcollValidTestsheets != null) {
			for (Iterator litValidTestsheets = lcollValidTestsheets.iterator(); litValidTestsheets
					.hasNext();) {

				lCcTestsheet = (CcTestsheet) litValidTestsheets.next();

				lstrName = lCcTestsheet.getName();
				if (lstrName == null) {

				} else {
					lvectValidTestsheetNames.add(lstrName);
				}
			}
			// end of for
		}
		String lstrTestsheetName;
		// Remove the files of every archived test sheet that is no longer in
		// the test
		for (Iterator litArchiveTestsheets = lvectArchiveTestsheets.iterator(); litArchiveTestsheets
				.hasNext();) {
			// Deletions happen only after the scan of the archive's entry keys has finished, so
			// that key set is not being iterated while entries are removed.
			lstrName = (String) litArchiveTestsheets.next();
			lstrTestsheetName = CcFileIO.getFileNameOnly(lstrName);
			if (!lvectValidTestsheetNames.contains(lstrTestsheetName)) {
				removeAllFilesFromArchiveWithName(aArchive, lstrTestsheetName,
						abUpdate);
			}
		} // end of for
	} // end of removeObsoleteFiles()

	public void removeAllFilesFromArchiveWithName(Archive aArchive,
			String astrName, boolean abUpdate) throws CcUtilException {
		// Each of the three files is deleted only if this test's archive contains it, so sheets
		// without a .ts or .tsm file are handled.
		if (this.iarchive.containsEntry(astrName + "."
				+ "ts")) {
			CcFileIO.deleteFromJar(aArchive, astrName + "." +
					"ts", abUpdate);
		}

		if (this.iarchive.containsEntry(astrName + "." +
				"tsd")) {
			CcFileIO.deleteFromJar(aArchive, astrName + "." +
					"tsd", abUpdate);
		}
		if (this.iarchive.containsEntry(astrName + "." +
				"tsm")) {
			CcFileIO.deleteFromJar(aArchive, astrName + "." +
					"tsm", abUpdate);
		}
	}

	/**
	 * Verify this is a valid Test
	 * 
	 * @param astrTestJarUri
	 *            The Uri to the Test
	 * @throws CcUtilException
	 */
	private void validateTest(String astrTestJarUri)
			throws CcUtilException {
		// The archive is opened only when none is open yet. After a load or save, the existing
		// archive is kept even if astrTestJarUri names another file.
		try {
			//
			// If we previously saved, we already have the archive open
			//
			if (this.iarchive == null)
				this.iarchive = CcFileIO.getArchive(astrTestJarUri, true);
		} catch (CcUtilException lccue) {
			Log.logInfo("validateTest() file: " + astrTestJarUri
					+ " read failed!", this);
			throw new CcUtilException(lccue,
					"CcTest.validateTest() Cannot open dradaza "
							+ astrTestJarUri, this);
		}

		CcUtil.getTesterBaseFile(astrTestJarUri);
	}

	/**
	 * Returns null when the name, vocabulary URI and sheet collection are all set. Otherwise it
	 * returns a "; "-separated list of what is missing.
	 */
	public String validateState() {
		boolean lbOK = true;
		StringBuffer lSB = new StringBuffer();

		if (istrName == null) {
			lbOK = false;
			lSB.append("istrName == null; ");
		}
		if (istrObjectModelUri == null) {
			lbOK = false;
			lSB.append("istrObjectModelUri == null; ");
		}
		Collection lColl = getAllTestSheets();
		if (lColl == null) {
			lbOK = false;
			lSB.append("getAllTestSheets() == null; ");
		}
		
		if(!lbOK)
			return lSB.toString();
		
		return null;
	}

	/**
	 * @param astrFullUri
	 * @return the Vocabulary Uri named by the test, or "" if there is none
	 */
	public String getVocabularyUriFromTest(
			String astrFullUri) throws CcUtilInvalidArchiveException {
		// The first objectmodel element's base-uri is resolved against the test's directory, as
		// saveTest stored it relative to that directory. Returns "" when no such element exists.
		// Failures are rethrown as CcUtilInvalidArchiveException. As a side effect, iarchive may
		// be opened here.
		try { // Validate Test
			this.validateTest(astrFullUri);

			// Get Test File from within Test
			Document lDocTesterBaseFile = CcUtil.getTesterBaseFile(this.iarchive, astrFullUri);

			Element lRoot = lDocTesterBaseFile.getRootElement();
			List lNL = lRoot.getChildren();
			for (int li = 0, liMax = lNL.size(); li < liMax; li++) {
				Object lNode = lNL.get(li);
				if (lNode instanceof Element) {
					Element lChild = (Element) lNode;
					String lstrNodeName = lChild.getName();
					if (lstrNodeName.equals("objectmodel")) {
						// Vocabulary Base URI
						return CcFileIO.getUnDotPath(CcFileIO.getFilePathOnly(astrFullUri)
								+ "/" +
										lChild.getAttributeValue("base-uri"));
					}
				}
				// end of if
			}
			// end of for
		} catch (CcUtilException e) {
			throw new CcUtilInvalidArchiveException(
					"CcTest.getVocabularyUriFromTest()", e);
		}
		return "";
	}

	public void printTree(CcMTNode aCcMTNode) {
		Enumeration lEnum = aCcMTNode.breadthFirstEnumeration();
		CcMTNode lCcMTNode;
		while (lEnum.hasMoreElements()) {
			lCcMTNode = (CcMTNode) lEnum.nextElement();

			if (lCcMTNode != null) {
				CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();

				if (lCcTreeNode != null) {
					System.out.println(lCcTreeNode.debugString());
				}
			}
		} // end of while
	}

	public String toString() {
		StringBuffer lSB = new StringBuffer();

		lSB.append("Name       : " + getName() + "\n");
		lSB.append("Archive Uri: " + getJarUri() + "\n");
		lSB.append("Vocab Uri  : " + istrObjectModelUri + "\n");

		return lSB.toString();
	}
}
