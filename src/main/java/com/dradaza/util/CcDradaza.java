package com.dradaza.util;

import com.dradaza.crml.CrmlContext;
import com.dradaza.crml.OclDate;
import com.dradaza.init.CcConstants;
import com.dradaza.reactor.engine.TupleMap;
import com.dradaza.service.io.archive.Archive;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

/**
 * A ruleset (Dradaza) as loaded from its .ccj archive. The base file RULESET_BASE.cc names the
 * ruleset, its versions and effective dates, and lists every rulesheet; RULESET_CRML_CONTEXT.ccd
 * and RULESET_NEW_CONTEXT.cnc are the context documents the reactor runs with. The compiled rule
 * and data classes stay in the archive, which the class loader reads through iarchive.
 */
public class CcDradaza {
	public Archive iarchive = null;

	/**
	 * A ruleset loaded for deployment keeps only what its rulesheet elements say; the rule text
	 * (.rs) of each sheet is read only for the designer and the rule builders.
	 */
	private boolean ibDeployment = false;
	private String istrJarUri = null;
	private long ilLoadTime = 0;
	private Document iDocBase = null;
	private Document iDocCcd = null;
	private Document iDocCnc = null;
	private HashMap ihashRulesheets = new HashMap();
	private String istrObjectModelName = null;
	private String istrObjectModelUri = null;
	private OclDate iEffectiveDateStart = null;
	private OclDate iEffectiveDateStop = null;
	private CrmlContext iCrmlContext = null;

	// Kept for the legacy (JavaRuleBuilder) build only
	private Map imapIds = new HashMap();
	private int iiConstantNumber = 0;
	private String istrConstantClass = null;
	private TupleMap iTupleMap = new TupleMap();

	public CcDradaza() {
	}

	/**
	 * @param abDeployment true when the ruleset is loaded to be deployed
	 */
	public CcDradaza(boolean abDeployment) {
		ibDeployment = abDeployment;
	}

	/**
	 * Loads the ruleset from the .ccj file. A file that does not exist is refused here, as opening
	 * it would create an empty archive.
	 * 
	 * @param abValidate true if the archive must hold the context (.ccd) and new-context (.cnc)
	 *            documents
	 * @throws CcUtilException
	 */
	public void loadDradaza(String astrFullUri, boolean abValidate) throws CcUtilException {
		if (!new File(astrFullUri).exists()) {
			throw new CcUtilException("CcDradaza.loadDradaza() " + astrFullUri + " does not exist");
		}
		loadDradaza(CcFileIO.getArchive(astrFullUri, true), abValidate);
		istrJarUri = astrFullUri;
		ilLoadTime = CcFileIO.getFileLastModifiedTime(astrFullUri);
	}

	/**
	 * Loads the ruleset from an open archive. The jar URI is the archive's name, and the load time
	 * is that file's modification time (0 once the file is gone).
	 * 
	 * @throws CcUtilException if the base file, or with abValidate a context document, is missing
	 *             or cannot be parsed
	 */
	public void loadDradaza(Archive aArchive, boolean abValidate) throws CcUtilException {
		iarchive = aArchive;
		istrJarUri = aArchive.getName();
		ilLoadTime = CcFileIO.getFileLastModifiedTime(istrJarUri);
		iDocBase = readDocument(CcConstants.DRADAZA_BASE_FILE_NAME + "." + CcConstants.DRADAZA_EXTENSION_DRADAZA, true);
		iDocCcd = readDocument(CcConstants.DRADAZA_CONTEXT_CRML_FILE_NAME + "."
				+ CcConstants.DRADAZA_EXTENSION_CRMLCONTEXT, abValidate);
		iDocCnc = readDocument(CcConstants.DRADAZA_CONTEXT_NEW_FILE_NAME + "."
				+ CcConstants.DRADAZA_EXTENSION_NEW_CONTEXT, abValidate);
		iCrmlContext = null;

		Element lRoot = iDocBase.getRootElement();
		iEffectiveDateStart = TypeValidator.matchDatePattern(lRoot.getAttributeValue("effectivedatestart"));
		iEffectiveDateStop = TypeValidator.matchDatePattern(lRoot.getAttributeValue("effectivedatestop"));

		Element lEleObjectModel = lRoot.getChild("objectmodel");
		if (lEleObjectModel != null) {
			// The vocabulary is stored relative to the ruleset's directory, as in the tester.
			istrObjectModelName = lEleObjectModel.getAttributeValue("name");
			istrObjectModelUri = CcFileIO.getUnDotPath(CcFileIO.getFilePathOnly(istrJarUri) + "/"
					+ lEleObjectModel.getAttributeValue("base-uri"));
		}

		ihashRulesheets.clear();
		Iterator litRulesheets = lRoot.getChildren("rulesheet").iterator();
		while (litRulesheets.hasNext()) {
			Element lEleRulesheet = (Element) litRulesheets.next();
			String lstrName = lEleRulesheet.getAttributeValue("name");
			CcRulesheet lCcRulesheet = new CcRulesheet(lstrName, ibDeployment ? null
					: readDocument(lstrName + "." + CcConstants.DRADAZA_EXTENSION_RULESHEET, false));
			lCcRulesheet.setDradazaName(getName());
			// As in the tester, every rulesheet must carry an integer priority.
			lCcRulesheet.setPriority(Integer.parseInt(lEleRulesheet.getAttributeValue("priority")));
			lCcRulesheet.setActive(!"true".equals(lEleRulesheet.getAttributeValue("disabled")));
			// An absent or empty "valid" attribute means valid.
			String lstrValid = lEleRulesheet.getAttributeValue("valid", "");
			lCcRulesheet.setValid(lstrValid.length() == 0 || Boolean.valueOf(lstrValid).booleanValue());
			lCcRulesheet.setTrivialLoopProcessing("true".equals(lEleRulesheet.getAttributeValue("trivialloopprocessing")));
			lCcRulesheet.setRulesheetLevelLoopProcessing("true".equals(lEleRulesheet.getAttributeValue("rulesheetlevelloopprocessing")));
			ihashRulesheets.put(lstrName, lCcRulesheet);
		}
	}

	/**
	 * @return the document, or null when an entry that is not required is absent
	 */
	private Document readDocument(String astrEntryName, boolean abRequired) throws CcUtilException {
		if (!abRequired && !iarchive.containsEntry(astrEntryName)) {
			return null;
		}
		return CcXmlIO.readJDomFromJar(iarchive, astrEntryName);
	}

	private String getBaseAttribute(String astrName) {
		return iDocBase.getRootElement().getAttributeValue(astrName);
	}

	/**
	 * A ruleset is valid when every active rulesheet is valid.
	 */
	public boolean isValid() {
		Iterator litRulesheets = ihashRulesheets.values().iterator();
		while (litRulesheets.hasNext()) {
			CcRulesheet lCcRulesheet = (CcRulesheet) litRulesheets.next();
			if (lCcRulesheet.isActive() && !lCcRulesheet.isValid()) {
				return false;
			}
		}
		return true;
	}

	public String getName() {
		return getBaseAttribute("name");
	}

	public String getJarUri() {
		return istrJarUri;
	}

	/**
	 * @return the modification time of the .ccj file when it was loaded
	 */
	public long getLoadTime() {
		return ilLoadTime;
	}

	public String getCompileVersionNumber() {
		return getBaseAttribute("compileversionnumber");
	}

	public String getCompileServiceNumber() {
		return getBaseAttribute("compileservicenumber");
	}

	public String getDecisionServiceVersionNumber() {
		return getBaseAttribute("decisionserviceversionnumber");
	}

	public String getModifiableVersionLabel() {
		return getBaseAttribute("modifiableversionnumber");
	}

	/**
	 * @return the first moment the decision service applies to, or null when unbounded
	 */
	public OclDate getEffectiveDateStart() {
		return iEffectiveDateStart;
	}

	/**
	 * @return the moment from which the decision service no longer applies, or null when
	 *         unbounded
	 */
	public OclDate getEffectiveDateStop() {
		return iEffectiveDateStop;
	}

	/**
	 * @return the entity a batch run starts from; null or empty when none is named
	 */
	public String getWorkDocumentEntity() {
		return getBaseAttribute("workdocumententity");
	}

	public boolean isProcessLoops() {
		return "true".equals(getBaseAttribute("processloops"));
	}

	/**
	 * The rule count is stored encrypted in the base file ("ccrstate") and is taken only as its
	 * decrypted value. A ruleset without a stored count counts no rules.
	 */
	public int getNumberOfRulesInDradaza() {
		String lstrEncryptedRuleCount = getBaseAttribute("ccrstate");
		if (!CcUtil.isValid(lstrEncryptedRuleCount)) {
			return 0;
		}
		return Integer.parseInt(CcEncrypt.decryptString(lstrEncryptedRuleCount));
	}

	/**
	 * The vocabulary URI, completed with the vocabulary archive name if it does not already end
	 * with it.
	 */
	public String getVocabularyCompleteUri() {
		if (!istrObjectModelUri.endsWith("cvj")) {
			istrObjectModelUri = istrObjectModelUri + "/" + istrObjectModelName + "." + "cvj";
		}
		return istrObjectModelUri;
	}

	public Document getDocCcd() {
		return iDocCcd;
	}

	public Document getDocCnc() {
		return iDocCnc;
	}

	/**
	 * Built from the context document on first use, or again by initContext.
	 */
	public CrmlContext getCrmlContext() {
		if (iCrmlContext == null) {
			initContext();
		}
		return iCrmlContext;
	}

	public void initContext() {
		iCrmlContext = (iDocCcd == null) ? new CrmlContext() : new CrmlContext(iDocCcd);
	}

	/**
	 * @return the data (JDO) class names of the context's entities, which the engine registers
	 */
	public Collection getRuleClassNames() {
		return getJdoClassNames(false);
	}

	/**
	 * @return the JDO class names of the context's entities marked for the level 2 cache
	 */
	public Vector getAllDatastorePersistentCachingJdoClassNames() {
		return getJdoClassNames(true);
	}

	private Vector getJdoClassNames(boolean abLevel2CacheOnly) {
		Vector lvectClassNames = new Vector();
		if (iDocCcd == null) {
			return lvectClassNames;
		}
		Iterator litEntities = iDocCcd.getRootElement().getChildren().iterator();
		while (litEntities.hasNext()) {
			Element lEleEntity = (Element) litEntities.next();
			String lstrJdoClassName = lEleEntity.getAttributeValue("JdoClassName");
			if (CcUtil.isValid(lstrJdoClassName)
					&& (!abLevel2CacheOnly || "true".equals(lEleEntity.getAttributeValue("JdoLevel2Cache")))) {
				lvectClassNames.add(lstrJdoClassName);
			}
		}
		return lvectClassNames;
	}

	/**
	 * @return the rulesheets sorted by priority, as a new Vector
	 */
	public Collection getAllRuleSheets() {
		Vector lvectRulesheets = new Vector(ihashRulesheets.values());
		Collections.sort(lvectRulesheets, new CcRulesheet());
		return lvectRulesheets;
	}

	public CcRulesheet getRuleSheet(String astrName) {
		return (CcRulesheet) ihashRulesheets.get(astrName);
	}

	/**
	 * @return the names of the active rulesheets, in priority order
	 */
	public Collection getActiveRuleSheetNames() {
		return getRuleSheetNames(false);
	}

	/**
	 * @return the names of the rulesheets that are both active and valid, in priority order
	 */
	public Collection getActiveValidRuleSheetNames() {
		return getRuleSheetNames(true);
	}

	private Collection getRuleSheetNames(boolean abValidOnly) {
		Vector lvectNames = new Vector();
		Iterator litRulesheets = getAllRuleSheets().iterator();
		while (litRulesheets.hasNext()) {
			CcRulesheet lCcRulesheet = (CcRulesheet) litRulesheets.next();
			if (lCcRulesheet.isActive() && (!abValidOnly || lCcRulesheet.isValid())) {
				lvectNames.add(lCcRulesheet.getName());
			}
		}
		return lvectNames;
	}

	/**
	 * The literal ids shared by the rulesheets of a legacy build.
	 */
	public Map getIdsMap() {
		return imapIds;
	}

	public int getConstantNumber() {
		return iiConstantNumber;
	}

	public void incrementConstantNumber() {
		iiConstantNumber++;
	}

	/**
	 * @param astrConstantClass the Java source of the legacy build's constant class
	 */
	public void setConstantClass(String astrConstantClass) {
		istrConstantClass = astrConstantClass;
	}

	public TupleMap getTupleMap() {
		return iTupleMap;
	}
}
