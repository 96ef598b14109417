package com.dradaza.reactor.engine;

import com.dradaza.cdo.DradazaBaseDataObject;
import com.dradaza.crml.BigDecimal;
import com.dradaza.crml.OclDate;
import com.dradaza.log.Log;
import com.dradaza.reactor.engine.jdo.IEngine;
import com.dradaza.reactor.util.CcClassLoader;
import com.dradaza.service.ccserver.ICcRuleMessage;
import com.dradaza.service.ccserver.ICcRuleMessages;
import com.dradaza.util.CcNewContext;
import com.dradaza.util.CcUniqueNumber;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;
import com.dradaza.util.CcXmlIO;
import com.dradaza.util.JavaBeanUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.jdo.JDOHelper;
import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

public class DataManager {

	public static String cstrExtName = "external";
	private static boolean cbDebugSysOut = false;

	/**
	 * Indicates whether to search the string array lookup, or the hash table
	 * lookup.
	 */
	private static boolean cbArrayNotHash = initUseArrayNotHash();

	/**
	 * The string for the id attribute in the CCD file.
	 */
	public static String cstrID = "id";

	/**
	 * Indicates that the message structure is flat.
	 */
	public static String cstrMsgStructureFLAT = "FLAT";

	/**
	 * Indicates that the message structure is hierarchical.
	 */
	public static String cstrMsgStructureHIER = "HIER";

	/**
	 * String array returned by the info lookups if none is found.
	 */
	private String[] istrArrEmptyStrings = new String[9];

	/**
	 * Contains information from the CNC.
	 */
	protected String[][] istrArrLookup = (String[][]) null; // Lookup info from
															// CNC file

	/**
	 * Array of the Alias Name Pairs. This array is only for the alias versions
	 * of entityName, attrName and roleName. Note: it needs to be a protected
	 * variable so it can be directly accessed by GenericEntityForObj.
	 */
	protected String[][] istrArrAliasNamePairs = (String[][]) null; // Array of
																	// Alias
																	// Name
																	// Pairs

	/**
	 * The lookup info of the array, transformed into a HashMap.
	 */
	protected HashMap ihashmapSmartLookups = null; // Lookup info from CNC file

	/**
	 * The CC Namespace to be set on all Jdom created altered elements.
	 */
	private Namespace iNamespaceForEntities;

	/**
	 * The 'root' element of the Document.
	 */
	private Element iElementRoot;

	/**
	 * Document created from the input stream.
	 */
	private Document iDocument;

	/**
	 * A value indicating whether to use FLAT or HIER message structure.
	 */
	private String istrMsgStructure;

	/**
	 * The HashMap that stores entities based on id.
	 */
	protected HashMap ihashEntity = new HashMap();

	/**
	 * Modifiable version, "1" by default.
	 */
	private String istrModifiableVersion = "1";

	/**
	 * CCD JDom Document.
	 */
	private Document iDocCcd;

	/**
	 * The CNC file that holds info about how the rules developer defined the
	 * XSD.
	 */
	private Document iDocCnc;

	/**
	 * Holds the messages that are created during processing.
	 */
	private ArrayList ivectMessages = new ArrayList();

	/**
	 * Keeps the original message objects, both for the duplicate check in addMessages and for
	 * getICcRuleMessages.
	 */
	private ArrayList ivectICcRuleMessages = new ArrayList();

	/**
	 * This flag is set to true by default to ensure that facts created as the
	 * execution of the rules progresses are removed once the execution is
	 * complete.
	 */
	private boolean ibRemoveTransients = true;

	/**
	 * This flag is set to true if and only if invoked by Tester.
	 */
	private boolean ibInvokedByTester = false;

	/**
	 * When true, the New or Modified calculations are suppressed. See the
	 * static variable cbEnableNewOrModified.
	 */
	public boolean ibDisableNewOrModified = false;

	/**
	 * Global hashmap indexing all entities. Keys are 'type', values are the
	 * HashSets holding all instances of the given entity.
	 */
	public HashMap imapEntities = new HashMap();

	/**
	 * Cache of all roles per entity type.
	 */
	private HashMap imapAllRolesPerEachEntity = new HashMap();

	/**
	 * Today as an OclDate
	 */
	private OclDate iToday = OclDate.getToday();

	/**
	 * Now as an OclDate
	 */
	private OclDate iNow = OclDate.getNow();

	/**
	 * Generator for unique numbers.
	 */
	public CcUniqueNumber iUNum = new CcUniqueNumber();

	/**
	 * Generator for the order in which messages were posted; used when invoked
	 * by the tester.
	 */
	public CcUniqueNumber iUNumPostOrder = new CcUniqueNumber();

	/**
	 * A Vector of the original Namespace objects declared on the Message XML
	 * document.
	 */
	public Vector ivectOriginalNamespaces = new Vector();

	/**
	 * A Vector of the original Namespace objects declared on the Supplemental
	 * data Message XML document.
	 */
	public Vector ivectOriginalNamespacesSupp = new Vector();

	/**
	 * The TupleSetManager 'system wide' per request.
	 */
	private TupleSetManager iTSMgr;

	public String istrDatabaseAccessMode;
	public Document iDocumentPackageJdo;
	public ClassLoader iClassLoader;
	protected HashMap imapCDOs = new HashMap();
	protected HashSet isetNewCDOs = new HashSet();
	protected HashSet isetRemovedCDOs = new HashSet();
	/**
	 * Maps an entity type to a Vector of the Integer ids already given out for it.
	 */
	private HashMap imapEntityIds = new HashMap(); // used for generating / validating entity ids.
	private boolean ibERM;
	protected IEngine iJdoEngine;

	/**
	 * Read from the property com.dradaza.util.forcereadonlydatasync.
	 */
	boolean ibForceReadOnlyDataSync = true;
	
	static public boolean initForceReadOnlyDataSync() {
		// Only "false" (any case) turns this off. Unlike the static flags, it is read again on
		// every initializeDataObjects.
		boolean lbForceReadOnlyDataSync = true;
		String lstrForceReadOnlyDataSync = com.dradaza.init.CcProperties.getCcProperty("com.dradaza.util.forcereadonlydatasync");
		if (lstrForceReadOnlyDataSync != null && lstrForceReadOnlyDataSync.equalsIgnoreCase("false")) {
			lbForceReadOnlyDataSync = false;
		}
		return lbForceReadOnlyDataSync;
	}

	/**
	 * Sets a TupleSetManager 'system wide' per request.
	 */
	void setTSMgr(TupleSetManager aTSMgr) {
		iTSMgr = aTSMgr;
	}

	/**
	 * Gets a TupleSetManager 'system wide' per request.
	 */
	TupleSetManager getTSMgr() {
		return iTSMgr;
	}

	private TupleMap iTupleMap; // transient facts per request

	public void setTupleMap(TupleMap aTupleMap) {
		iTupleMap = aTupleMap;
	}

	public TupleMap getTupleMap() {
		return iTupleMap;
	}

	protected Map imapEntityObservers = new HashMap();

	private Map imapWatchObservers = new HashMap();

	private Set isetObservers = new HashSet();

	public static boolean ibComplyWithServiceContract = initComplyWithServiceContract();

	/**
	 * @return boolean : false if the property
	 *         com.dradaza.ccserver.ensureComplianceWithServiceContract is set
	 *         to false, true otherwise.
	 */
	public static boolean initComplyWithServiceContract() {
		// Read once when the class loads. Only "false" (any case) turns it off; absent or any
		// other value keeps it on.
		String lstr = com.dradaza.init.CcProperties.getCcProperty("com.dradaza.ccserver.ensureComplianceWithServiceContract");
		if (lstr != null && lstr.equalsIgnoreCase("false")) {
			return false;
		}
		return true;
	}

	/**
	 * @return boolean : false if the property
	 *         com.dradaza.ccserver.useArrayNotHash is set to false, true (use
	 *         the array) otherwise.
	 */
	static public boolean initUseArrayNotHash() {
		String lstr = com.dradaza.init.CcProperties.getCcProperty("com.dradaza.ccserver.useArrayNotHash");
		if (lstr != null && lstr.equalsIgnoreCase("false")) {
			return false;
		}
		return true;
	}
	/**
	 * Indicates whether to enable New or Modified calculations.
	 * You can turn New or Modified on by setting the 
	 * enableNewOrModified property to true. 
	 * It is turned off by default.
	 */
	public static boolean cbEnableNewOrModified = initEnableNewOrModified();
	
	/**
	 * @return true if New or Modified calculations are enabled, or false if they are disabled.
	 */
	static public boolean initEnableNewOrModified() { 
		// Only "true" (any case) turns it on. It is read once when the class loads.
		String lstr = com.dradaza.init.CcProperties.getCcProperty("enableNewOrModified");
		if (lstr != null && lstr.equalsIgnoreCase("true")) {
			return true;
		}
		return false;
	}


	/**
	 * Global modified flag.
	 */
	private boolean ibGolbalModified;

	/**
	 * Indicates that one or more the entities are modified.
	 */
	private boolean ibLocalModified;

	/*--------------------------------------------------------------------------*/
	/**
	 * 
	 * @return the array lookup
	 */
	public String[][] getArrayLookup() {
		return istrArrLookup;
	}

	/**
	 * Sets the array lookup
	 * 
	 * @param astrArrLookup
	 */
	public void setArrayLookup(String[][] astrArrLookup) {
		istrArrLookup = astrArrLookup;
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * 
	 * @return the array of alias name pairs
	 */
	public String[][] getArrayAliasNamePairs() {
		return istrArrAliasNamePairs;
	}

	/**
	 * Sets the array of alias name pairs
	 * 
	 * @param astrArrAliasNamePairs
	 */
	public void setArrayAliasNamePairs(String[][] astrArrAliasNamePairs) {
		istrArrAliasNamePairs = astrArrAliasNamePairs;
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * 
	 * @return the smart lookup map
	 */
	public HashMap getSmartLookups() {
		return ihashmapSmartLookups;
	}

	/**
	 * Sets the smart lookup map
	 * 
	 * @param ahashmapSmartLookups
	 */
	public void setSmartLookups(HashMap ahashmapSmartLookups) {
		ihashmapSmartLookups = ahashmapSmartLookups;
	}

	/*--------------------------------------------------------------------------*/
	public boolean isGolbalModified() {
		return ibGolbalModified;
	}

	/**
	 * Sets a flag that indicates the existence of modified entities.
	 */
	public void setGolbalModified(boolean abGolbalModified) {
		ibGolbalModified = abGolbalModified;
	}

	/*--------------------------------------------------------------------------*/
	public boolean isLocalModified() {
		return ibLocalModified;
	}

	/**
	 * Sets a local flag used to indicate that one or more the entities are
	 * modified.
	 */
	public void setLocalModified(boolean abLocalModified) {
		ibLocalModified = abLocalModified;
	}

	/**
	 * Getter for ibRemoveTransients.
	 */
	public boolean isRemoveTransients() {
		return ibRemoveTransients;
	}

	/**
	 * Setter for ibRemoveTransients.
	 */
	public void setRemoveTransients(boolean abRemoveTransients) {
		ibRemoveTransients = abRemoveTransients;
	}

	/**
	 * Getter for ibInvokedByTester.
	 */
	public boolean isInvokedByTester() {
		return ibInvokedByTester;
	}

	/**
	 * Setter for ibInvokedByTester.
	 */
	public void setInvokedByTester(boolean abInvokedByTester) {
		ibInvokedByTester = abInvokedByTester;
	}

	/**
	 * Getter for ibComplyWithServiceContract.
	 */
	public boolean isComplyWithServiceContract() {
		return ibComplyWithServiceContract;
	}

	/**
	 * @return CcUniqueNumber
	 */
	public CcUniqueNumber getCcUniqueNumber() {
		return iUNum;
	}

	private HashSet lsetMsgs = new HashSet();

	/*--*/

	/**
	 * Returns the value of the istrMsgStructure attribute.
	 * 
	 * @return The string version of the 'istrMsgStructure'.
	 */
	public String getMsgStructure() {
		return istrMsgStructure;
	}

	/*--*/
	/**
	 * Returns, per CDO class, the number of CDO instances held in imapCDOs.
	 */
	public String getCDOCountString() {
		// A missing map gives "0" and an empty map gives "". Otherwise the result is one "<class
		// name>: <count>;" per class, such as "pkg.ACDO: 2;", in HashMap order.
		if (imapCDOs == null) {
			return "0";
		}
		String lstrReturnString = "";
		Set lsetCDOs = imapCDOs.keySet();
		Iterator litCDOs = lsetCDOs.iterator();
		while (litCDOs.hasNext()) {
			Class lClass = (Class) litCDOs.next();
			if (lClass == null) {
				continue;
			}
			lstrReturnString += lClass.getName();
			HashSet lsetCDOInstances = (HashSet) imapCDOs.get(lClass);
			if (lsetCDOInstances == null) {
				lstrReturnString += ": 0;";
			} else {
				lstrReturnString += ": " + lsetCDOInstances.size() + ";";
			}
		}
		return lstrReturnString;
	}

	/*--------------------------------------------------------------------------*/
	public void setNamespaceForEntities(Namespace aNamespaceForEntities) {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("setNamespaceForEntities(Namespace aNamespaceForEntities) BEGIN", this); //$NON-NLS-1$
		}
		iNamespaceForEntities = aNamespaceForEntities;
	}

	/*--*/
	public Namespace getNamespaceForEntities() {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("getNamespaceForEntities() BEGIN", this); //$NON-NLS-1$
		}
		return iNamespaceForEntities;
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Sets the value of the iDocument attribute.
	 * 
	 * @param aDocument
	 *            The implementation DOMDocument.
	 */
	public void setDocument(Document aDocument) {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("setDocument(" + aDocument.getRootElement().getName() + ") BEGIN", this); //$NON-NLS-1$
		}
		iDocument = aDocument;
	}

	/*--*/
	/**
	 * Returns the value of the iDocument attribute.
	 * 
	 * @return The DOMDocument.
	 */
	public Document getDocument() {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("getDocument() BEGIN", this); //$NON-NLS-1$
		}
		return iDocument;
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Sets the value of the iElementRoot attribute.
	 * 
	 * @param aElementRoot
	 *            The Element that is the document root.
	 */
	public void setElementRoot(Element aElementRoot) {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("setElementRoot(Element " + aElementRoot.getName() + ") BEGIN", this); //$NON-NLS-1$
		}
		iElementRoot = aElementRoot;
	}

	/*--*/
	/**
	 * Returns the value of the iElementRoot attribute.
	 * 
	 * @return The Element root.
	 */
	public Element getElementRoot() {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("getElementRoot() BEGIN this.iElementRoot: " + iElementRoot, this); //$NON-NLS-1$
		}
		return iElementRoot;
	}

	/*--*/
	/**
	 * Returns the value of the istrModifiableVersion attribute.
	 */
	public String getModifiableVersion() {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("getModifiableVersion() BEGIN", this); //$NON-NLS-1$
		}
		return istrModifiableVersion;
	}

	/*--*/
	/**
	 * Sets the value of the istrModifiableVersion attribute.
	 */
	public void setModifiableVersion(String astrModifiableVersion) {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("astrModifiableVersion(" + astrModifiableVersion + ") BEGIN", this); //$NON-NLS-1$
		}
		istrModifiableVersion = astrModifiableVersion;
	}

	/*--*/
	/**
	 * Tests if the string is equal to one of the cstr... msg versions.
	 * 
	 * @param astrMsgStructure
	 *            the message structure to test.
	 * @return True if astrMsgStructure is acceptable as defined by the
	 *         application.
	 */
	public boolean isValidMsgStructure(String astrMsgStructure) {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("isValidMsgStructure(String " + astrMsgStructure + ") BEGIN", this); //$NON-NLS-1$
		}
		// Only the exact, case-sensitive "FLAT" or "HIER" is valid. Null is rejected.
		if (astrMsgStructure == null) {
		} else if (astrMsgStructure.equals(cstrMsgStructureFLAT) || astrMsgStructure.equals(cstrMsgStructureHIER)) {
			return true;
		}
		return false;
	}

	/*--*/
	/**
	 * Sets the value of the istrMsgStructure attribute.
	 * 
	 * @param astrMsgStructure
	 *            The structure of the message; either flat or hierarchical.
	 * 
	 * @see isValidMsgStructure(String astrMsgStructure) in this class.
	 */
	public void setMsgStructure(String astrMsgStructure) {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("setMsgStructure(String " + astrMsgStructure + ") BEGIN", this); //$NON-NLS-1$
		}
		// An invalid value is ignored, and the previous structure is kept.
		if (isValidMsgStructure(astrMsgStructure)) {
			istrMsgStructure = astrMsgStructure;
		}
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("setMsgStructure(): " + istrMsgStructure + ") END", this); //$NON-NLS-1$
		}
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Gets the Ccd Document.
	 * 
	 * @return The entity definitions as a JDom Document.
	 */
	public Document getDocCcd() {
		return iDocCcd;
	}

	/*--*/
	/**
	 * Sets the Ccd Document for use later on during processing.
	 * 
	 * @param aDocCcd
	 *            the JDom Document that contains the CCD.
	 */
	public void setDocCcd(Document aDocCcd) {
		iDocCcd = aDocCcd;
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Sets the CNC document.
	 * 
	 * @param aDocCnc
	 *            the CNC Document containing the entities and attributes info.
	 */
	public void setDocCnc(Document aDocCnc) {
		iDocCnc = aDocCnc;
		// An array that is already set is kept. Setting a different CNC later does not rebuild it.
		if (istrArrLookup == null) {
			String[][] lstrArrLookup = buildLookupArray(iDocCnc);
			setArrayLookup(lstrArrLookup);
		}
	}

	/*--*/
	/**
	 * Gets the CNC Document.
	 * 
	 * @return The entity names and attributes as a JDom Document.
	 */
	public Document getDocCnc() {
		return iDocCnc;
	}

	
	/*------------------------------------------------------------------------*/
	public DataManager() {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("DataManager() BEGIN", this); //$NON-NLS-1$
		}
		checkClassSearchProps();
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Finds a root level, i.e. input level, Element in the CCD that is defined.
	 * 
	 * @param aDocCcd
	 *            the CCD document.
	 * @param astrElementName
	 *            the name of the entity.
	 * @return Element the CCD Element that is the current entity specified.
	 */
	protected Element getCcdElementBasedOnName(Document aDocCcd, String astrElementName) {
		if (aDocCcd == null || astrElementName == null || astrElementName.length() == 0) {
			return null;
		}
		Element lEleRoot = aDocCcd.getRootElement();
		// Only a direct child of the root in the root's namespace is found.
		Element lEleDesiredElement = lEleRoot.getChild(astrElementName, lEleRoot.getNamespace());
		return lEleDesiredElement;
	}

	/*-----------------------------------------------------------------*/
	/**
	 * Finds a CNC Element based on the value of its name attribute.
	 * 
	 * @param aDocCcn
	 *            the CCN Document
	 * @param astrMatchingName
	 *            the name to match.
	 * @return Element the CCN Element with that name, or null.
	 */
	protected Element getCncElementBasedOnName(Document aDocCcn, String astrMatchingName) {
		// The first direct child of the root whose name matches is returned. A null or empty name
		// gives null.
		if (aDocCcn == null || astrMatchingName == null || astrMatchingName.length() == 0) {
			return null;
		}
		Element lEleRoot = aDocCcn.getRootElement();
		List lstChildren = lEleRoot.getChildren();
		Iterator litChildren = lstChildren.iterator();
		while (litChildren.hasNext()) {
			// Look for the child node that has a name.
			Element lEleChild = (Element) litChildren.next();
			String lstrName = lEleChild.getAttributeValue("name");
			if (CcUtil.isSame(lstrName, astrMatchingName)) {
				return lEleChild;
			}
		}
		return null;

	}

	/*-----------------------------------------------------------------*/
	/**
	 * Finds a CNC Element based on the value of its intName attribute.
	 * 
	 * @param aDocCcn
	 *            the CCN Document
	 * @param astrMatchingName
	 *            the internal name.
	 * @return Element the CCN Element with that internal name, or null.
	 */
	protected Element getCncElementBasedOnInternalName(Document aDocCcn, String astrMatchingName) {
		if (aDocCcn == null || astrMatchingName == null || astrMatchingName.length() == 0) {
			return null;
		}
		Element lEleRoot = aDocCcn.getRootElement();
		List lstChildren = lEleRoot.getChildren();
		Iterator litChildren = lstChildren.iterator();
		while (litChildren.hasNext()) {
			// Look for the child node that has a name.
			Element lEleChild = (Element) litChildren.next();
			String lstrName = lEleChild.getAttributeValue("intName");
			if (CcUtil.isSame(lstrName, astrMatchingName)) {
				return lEleChild;
			}
		}
		return null;

	}

	/**
	 * Always a new list and never null, so callers may retract or add entities while iterating. An
	 * unknown type gives an empty list.
	 */
	public Collection getByType(String astrType) {
		Object lobj = imapEntities.get(astrType);
		if (lobj == null) {
			return new ArrayList(0);
		}
		return new ArrayList((Collection) lobj);
	}

	/*--------------------------------------------------------------------------*/
	public void addEntity(GenericEntity aGenericEntity) {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("addEntity(GenericEntity " + aGenericEntity.getId() + ") BEGIN", this); //$NON-NLS-1$
		}
		if (ihashEntity == null) {
			ihashEntity = new HashMap();
		}
		// The entity is being added to the hashmap of entities for the rule
		// service.
		putToHashEntityWithId(aGenericEntity.getId(), aGenericEntity);

		HashSet lSet = (HashSet) imapEntities.get(aGenericEntity.getEntityType());
		if (lSet == null) {
			lSet = new HashSet();
			imapEntities.put(aGenericEntity.getEntityType(), lSet);
		}
		lSet.add(aGenericEntity);
		aGenericEntity.setDataManager(this);
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * This is used to auto create a child entity that is missing based on the
	 * assertion of its parent.
	 * 
	 * @param astrType =
	 *            the entity type of the missing child.
	 */
	public GenericEntity addNewEntity(Tuple aTuple, String astrType) {
		// Creates the new GenericEntity object, stores in the global array of
		// Entities, calls create new element on it.
		GenericEntity lEntity = addNewEntityAsChildOf(aTuple, astrType, iElementRoot);
		// addObserver attaches only to entities that exist at that time. Entities created later
		// pick up their type's observers here.
		Set lSet = (Set) imapEntityObservers.get(astrType);
		if (lSet != null) {
			Iterator lIt = lSet.iterator();
			while (lIt.hasNext()) {
				ReactorObserver lObserver = (ReactorObserver) lIt.next();
				lEntity.addObserver(lObserver);
			}
		}
		// addNewEntityAsChildOf added the entity to the tuple, but this
		// tuple is not part of the tupleset, so remove it from the tuple map.
		iTSMgr.iTupleMap.remove(aTuple.getKey());
		iTSMgr.iTupleMap.remove(astrType);
		return lEntity;

	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Looks up the CDO that is already in memory, based on Type and Id.
	 * 
	 * @param astrType
	 *            the entity type.
	 * @param astrID
	 *            the id of the GenericEntity of the CDO.
	 */
	public DradazaBaseDataObject getCDO(String astrType, String astrID) {
		// Finds the class by its full name "<package>.<CDO name>", then the first CDO whose
		// GenericEntity has the id. Every CDO in that set must have its GenericEntity set.
		CcSyncXmlMsgWithDBEntityInfo aInfo = (CcSyncXmlMsgWithDBEntityInfo) ihashMapCcSyncXmlMsgWithDBEntityInfo.get(astrType);
		if (aInfo == null) {
			return null;
		}
		String lstrClass = aInfo.istrPackage + "." + aInfo.istrCDOName;
		Iterator litClasses = imapCDOs.keySet().iterator();
		while (litClasses.hasNext()) {
			Class lClass = (Class) litClasses.next();
			if (lClass.getName().equals(lstrClass)) {
				Collection lcollObjects = (Collection) imapCDOs.get(lClass);
				if (lcollObjects == null) {
					return null;
				}
				Iterator litObjects = lcollObjects.iterator();
				while (litObjects.hasNext()) {
					DradazaBaseDataObject lCDO = (DradazaBaseDataObject) litObjects.next();
					if (lCDO.getGenericEntity().getId().equals(astrID)) {
						return lCDO;
					}
				}
			}
		}
		return null;
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Registers a new CDO and, if there is a root element, creates its
	 * GenericEntity and copies the CDO's attribute values into it.
	 * 
	 * @param aCDO
	 *            the new CDO.
	 * @return the new GenericEntity, or null.
	 */
	public Object addNewEntity(DradazaBaseDataObject aCDO) {
		if (isetNewCDOs == null) {
			isetNewCDOs = new HashSet();
		}
		// The CDO enters the new set before the duplicate check. A repeated call returns null but
		// keeps it there.
		isetNewCDOs.add(aCDO);
		if (imapCDOs == null) {
			imapCDOs = new HashMap();
		}
		HashSet lsetCDO = (HashSet) imapCDOs.get(aCDO.getClass());
		if (lsetCDO != null && lsetCDO.contains(aCDO)) {
			return null;
		}
		addCDO(aCDO);
		// Creates the new GenericEntity object, stores in the global array of
		// Entities, calls create new element on it.
		if (iElementRoot != null) {
			GenericEntity lEntity = addNewEntityAsChildOf(aCDO.getXMLName(), iElementRoot);
			aCDO.setGenericEntity(lEntity);
			// With non-CCD handling, values are copied using CNC names: the bean attribute is
			// cdo-name and the entity attribute is name. Each child of the matching class needs a
			// nodetype attribute.
			if (ibHandleNonCcdAttributes) {
				Iterator lIt = iDocCnc.getRootElement().getChildren().iterator();
				boolean lbFound = false;
				while (!lbFound && lIt.hasNext()) {
					Element lElemEntityCnc = (Element) lIt.next();
					String lstrName = lElemEntityCnc.getAttributeValue("name");
					if (lstrName != null && lstrName.equals(aCDO.getEntityName())) {
						lbFound = true;
						// lIt is reused for the children. lbFound ends the outer loop, so the
						// outer iteration is never resumed.
						lIt = lElemEntityCnc.getChildren().iterator();
						while (lIt.hasNext()) {
							Element lElemChildCnc = (Element) lIt.next();
							String lstrNodeType = lElemChildCnc.getAttributeValue("nodetype");
							if (lstrNodeType.equals("Attribute")) {
								String lstrAttr = lElemChildCnc.getAttributeValue("cdo-name");
								String lstrXMLAttr = lElemChildCnc.getAttributeValue("name");
								Object lobjVal = JavaBeanUtil.getAttr(aCDO, lstrAttr);
								lEntity.setAttribute(lstrXMLAttr, lobjVal);
							}
						}
					}
				}
			} else {
				Element lElemEntityCcd = iDocCcd.getRootElement().getChild(aCDO.getEntityName());
				Iterator lIt = lElemEntityCcd.getChildren().iterator();
				while (lIt.hasNext()) {
					Element lElemChildCcd = (Element) lIt.next();
					String lstrNodeType = lElemChildCcd.getAttribute("nodetype").getValue();
					if (lstrNodeType.equals("Attribute")) {
						// Without non-CCD handling, the bean attribute is the CCD child name plus
						// "Attr". The entity attribute is the external name if one is given: child
						// "amount" with external "amt" reads amountAttr and sets amt.
						String lstrAttr = lElemChildCcd.getName() + "Attr";
						String lstrXMLAttr = lElemChildCcd.getName();
						if (lElemChildCcd.getAttribute(DataManager.cstrExtName) != null) {
							lstrXMLAttr = lElemChildCcd.getAttribute(DataManager.cstrExtName).getValue();
						}
						Object lobjVal = JavaBeanUtil.getAttr(aCDO, lstrAttr);
						lEntity.setAttribute(lstrXMLAttr, lobjVal);
					}
				}
			}
			return lEntity;
		}
		return null;

	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Creates a new GenericEntity of the given type, adds it to the tuple and
	 * places it under the given parent.
	 */
	public GenericEntity addNewEntityAsChildOf(Tuple aTuple, String astrType, Object aobjParent) {

		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("addNewEntityAsChildOf(Tuple aTuple, String " + astrType + ", Object aobjParent) BEGIN", this); //$NON-NLS-1$ //$NON-NLS-2$
		}
		GenericEntity lGenericEntity = new GenericEntity();

		lGenericEntity.setDataManager(this);
		lGenericEntity.setCreatedByReactor(true);

		// the generic entity's id with increment #
		String lstrId = String.valueOf(getNextAvailableEntityId(astrType));
		// With cstrID "id", type "Order" and next number 3, the element id is "Order_id_3".
		lGenericEntity.createNewElement(astrType, astrType + "_" + cstrID + "_" + lstrId);

		// set transient attribute names
		ArrayList larrlistTransientAttributeNames = getTransientAttrNamesForEntity(astrType);
		if (larrlistTransientAttributeNames != null && larrlistTransientAttributeNames.size() > 0) {
			lGenericEntity.setTransientAttributeNames(larrlistTransientAttributeNames);
		}

		addEntity(lGenericEntity);

		aTuple.addEntity(lGenericEntity);
		if (aobjParent != null) {
			if (aobjParent instanceof Element) {
				Element lElemParent = (Element) aobjParent;
				lGenericEntity.setElementParent(lElemParent);
			} else if (aobjParent instanceof GenericEntity) {
				Element lElemParent = ((GenericEntity) aobjParent).getEntityState();
				lGenericEntity.setElementParent(lElemParent);
			} else {
				Element lElemRoot = getElementRoot();
				lGenericEntity.setElementParent(lElemRoot);
			}
		} else {
			lGenericEntity.setElementParent(getElementRoot());
		}
		return lGenericEntity;
	}

	public GenericEntity addNewEntityAsChildOf(String astrType, Object aobjParent) {
		// Creates the new GenericEntity object, stores in the global array of
		// Entities, calls create new element on it.
		if (iElementRoot == null) {
			return null;
		}
		GenericEntity lGenericEntity = new GenericEntity();

		lGenericEntity.setDataManager(this);
		lGenericEntity.setCreatedByReactor(true);

		// the generic entity's id with increment #
		String lstrId = String.valueOf(getNextAvailableEntityId(astrType));
		lGenericEntity.createNewElement(astrType, astrType + "_" + cstrID + "_" + lstrId);

		// set transient attribute names
		ArrayList larrlistTransientAttributeNames = getTransientAttrNamesForEntity(astrType);
		if (larrlistTransientAttributeNames != null && larrlistTransientAttributeNames.size() > 0) {
			lGenericEntity.setTransientAttributeNames(larrlistTransientAttributeNames);
		}

		addEntity(lGenericEntity);

		if (aobjParent != null) {
			if (aobjParent instanceof Element) {
				Element lElemParent = (Element) aobjParent;
				lGenericEntity.setElementParent(lElemParent);
			}
			if (aobjParent instanceof DradazaBaseDataObject) {
				aobjParent = ((DradazaBaseDataObject) aobjParent).getGenericEntity();
			}
			if (aobjParent instanceof GenericEntity) {
				Element lElemParent = ((GenericEntity) aobjParent).getEntityState();
				lGenericEntity.setElementParent(lElemParent);
			} else if (!(aobjParent instanceof Element)) {
				Element lElemRoot = getElementRoot();
				lGenericEntity.setElementParent(lElemRoot);
			}
		} else {
			lGenericEntity.setElementParent(getElementRoot());
		}
		return lGenericEntity;
	}

	public void addMessages(ICcRuleMessages aMsgs) {
		Iterator lIt = aMsgs.getMessages().iterator();
		// Messages already recorded (by equals) are skipped, so passing the same collection twice
		// adds nothing.
		while (lIt.hasNext()) {
			ICcRuleMessage lMsg = (ICcRuleMessage) lIt.next();
			if (!ivectICcRuleMessages.contains(lMsg)) {
				addNewMessage(lMsg);
			}
		}
	}

	public void addNewMessage(ICcRuleMessage aRuleMessage) {
		if (aRuleMessage == null) {
			return;
		}
		// The original object is recorded before the element is built, so addMessages can tell it
		// was already added. The entity reference must be a data object or null.
		ivectICcRuleMessages.add(aRuleMessage);
		addNewMessage(aRuleMessage.getSeverity(), aRuleMessage.getText(), (DradazaBaseDataObject) aRuleMessage.getEntityReference());
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Adds a new Message Element to the List of Message Elements stored in
	 * ivectMessages.
	 * 
	 * @param astrSeverity
	 *            The sevarity of the message.
	 * @param astrMsg
	 *            The message to add.
	 * @param aBaseDataObjectEntity
	 *            The entity the message refers to, possibly null.
	 */
	private void addNewMessage(String astrSeverity, String astrMsg, DradazaBaseDataObject aBaseDataObjectEntity) {
		GenericEntity lEntity = null;
		if (aBaseDataObjectEntity != null) {
			lEntity = aBaseDataObjectEntity.getGenericEntity();
		}
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("299 addNewMessage(String astrSeverity, " + astrMsg + ", GenericEntity aEntity" + ")", this); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		lsetMsgs.add(astrSeverity + astrMsg + lEntity);
		// A message without an entity gets no entityReference element.
		if (lEntity == null) {
			Element lElemMsg = new Element("Message", iNamespaceForEntities); //$NON-NLS-1$
			Element lElemSev = new Element("severity", iNamespaceForEntities); //$NON-NLS-1$
			lElemSev.setText(astrSeverity);
			lElemMsg.addContent(lElemSev);
			Element lElemTxt = new Element("text", iNamespaceForEntities); //$NON-NLS-1$
			lElemTxt.setText(formatMessage(astrMsg));
			lElemMsg.addContent(lElemTxt);
			if (ibInvokedByTester) {
				lElemMsg.setAttribute("postOrder", iUNumPostOrder.getNextNumber());
			}
			ivectMessages.add(lElemMsg);
			if (Log.INFO <= Log._iLogLevel) {
				Log.logInfo("319 addNewMessage() END 1 ivectMessages.size(): " //$NON-NLS-1$
						+ ivectMessages.size(), this);
			}
			return;
		}
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("322 addNewMessage(String " + astrSeverity + ", String " + astrMsg + ", GenericEntity " + lEntity.getId() + ") BEGIN", this); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
		// Get out the element that represents the entity.
		Element lElement = lEntity.getEntityState();

		// Create and populate the Severity element.
		Element lElemMsg = new Element("Message", iNamespaceForEntities); //$NON-NLS-1$
		Element lElemSev = new Element("severity", iNamespaceForEntities); //$NON-NLS-1$
		lElemSev.setText(astrSeverity);
		lElemMsg.addContent(lElemSev);

		// Create and populate the Text element.
		Element lElemTxt = new Element("text", iNamespaceForEntities); //$NON-NLS-1$
		lElemTxt.setText(formatMessage(astrMsg));
		lElemMsg.addContent(lElemTxt);

		// Create and populate the EntityReference element.
		Element lElemRef = new Element("entityReference", iNamespaceForEntities); //$NON-NLS-1$
		String lstrId = lElement.getAttributeValue("id");
		// An entity element without an id gets the entity's id written onto it, so the href below
		// points at something.
		if (lstrId == null) {
			if (Log.INFO <= Log._iLogLevel) {
				Log.logInfo("337 addNewMessage() " + lElement + ".getAttributeValue(" //$NON-NLS-1$ //$NON-NLS-2$
						+ "id" + ") RETURNED null", this); //$NON-NLS-1$
			}
			lstrId = lEntity.getId();
			lElement.setAttribute("id", lstrId);
		}
		String lstrHref = lstrId;
		// Outside the tester the href gets a leading "#": id "Order_id_3" becomes "#Order_id_3".
		// An id that already starts with "#" is kept. The tester gets the bare id.
		if (!ibInvokedByTester) {
			if (!lstrId.startsWith("#")) {
				lstrHref = "#" + lstrId;
			}
		}
		lElemRef.setAttribute("href", lstrHref);
		lElemMsg.addContent(lElemRef);
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("343 addNewMessage() ADDING: " //$NON-NLS-1$
					+ lElemMsg, this);
		}
		// postOrder numbers are added only for the tester and record the order in which messages
		// were posted.
		if (ibInvokedByTester) {
			lElemMsg.setAttribute("postOrder", iUNumPostOrder.getNextNumber());
		}
		ivectMessages.add(lElemMsg);
		if (Log.INFO <= Log._iLogLevel) {
			Log.logInfo("354 addNewMessage() END 2 ivectMessages.size(): " //$NON-NLS-1$
					+ ivectMessages.size(), this);
		}
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Returns the data, that is a collection of the entities stored in the
	 * Hashmap.
	 * 
	 * @return The Collection of entities stored in the DataManager.
	 */
	public Collection getData() {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("getData() BEGIN", this);
		}
		return ihashEntity.values();
	}

	public Set getNewEntities() {
		if (isetNewCDOs == null) {
			isetNewCDOs = new HashSet();
		}
		return isetNewCDOs;
	}

	public Set getRemovedEntities() {
		if (isetRemovedCDOs == null) {
			isetRemovedCDOs = new HashSet();
		}
		return isetRemovedCDOs;
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Gets all the messages from the DataManager.
	 * 
	 * @return The vector of messages.
	 */
	public Collection getMessages() {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("getMessages() BEGIN", this); //$NON-NLS-1$
		}
		return ivectMessages;
	}

	public Collection getICcRuleMessages() {
		return ivectICcRuleMessages;
	}

	/**
	 * Gets the messages by the specified severity from the DataManager.
	 * 
	 * @return The vector of messages with that severity.
	 */
	public Collection getMessagesBySeverity(String astrSeverity) {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("getMessagesBySeverity(String " + astrSeverity + ") BEGIN", this); //$NON-NLS-1$
		}
		// Build a collection and store the Message nodes.
		Vector lvect = new Vector();
		// Get all the messages.
		Collection lCollection = getMessages();
		Iterator lIterator = lCollection.iterator();
		// Go through all of them.
		while (lIterator.hasNext()) {
			// Get out the Message.
			Element lElem = (Element) lIterator.next();
			// Get out the Severity element and the text value.
			Element lElemSev = lElem.getChild("severity", lElem.getNamespace()); //$NON-NLS-1$
			String lstr = lElemSev.getText();
			// Severity is compared exactly and is case-sensitive.
			if (lstr.equals(astrSeverity)) {
				lvect.addElement(lElem);
			}
		}
		return lvect;
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Retracts the entity held in the tuple under the given key.
	 * 
	 * @param aTuple
	 *            the tuple asserted
	 * @param astrKey
	 *            the key of the entity in the tuple.
	 */
	public void retractEntity(Tuple aTuple, String astrKey) {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("retractEntity(Tuple aTuple, String " + astrKey + ") BEGIN", this); //$NON-NLS-1$
		}
		// A key with no entity in the tuple does nothing.
		GenericEntity lGenericEntity = aTuple.getEntity(astrKey);
		if (lGenericEntity != null) {
			lGenericEntity.clearAllAssociations();

			aTuple.removeEntity(astrKey);

			ihashEntity.remove(lGenericEntity.getId());

			lGenericEntity.retract();

			HashSet lHashSet = (HashSet) imapEntities.get(lGenericEntity.getEntityType());
			if (lHashSet != null) {
				lHashSet.remove(lGenericEntity);
			}

			// setTSMgr must have been called before any retraction. addNewEntity needs it as well.
			iTSMgr.retractEntity(lGenericEntity, astrKey);
			String lstrEntityTypeIn = lGenericEntity.getEntityType();
			// find out all the AssociationEnds of this entity, and then remove all
			// those associations of this entity as a child association of the other
			// entities on the other end
			Vector lvectOfStringArrays = lookupEntityNamesAndTheirAliasRolesAndMyCorrspondingRoles(lstrEntityTypeIn);
			Iterator lIteratorOfStringArrays = lvectOfStringArrays.iterator();
			while (lIteratorOfStringArrays.hasNext()) {
				String lstrArr[] = (String[]) lIteratorOfStringArrays.next();
				// Each row is {reverse role, owning type, role}. The entity is removed from every
				// owner of that type under the reverse role.
				String lstrRole = lstrArr[0];
				String lstrTargetEntityType = lstrArr[1];
				if (lstrRole != null) {
					// go through all the entities of the target type and remove
					// this entity from their associations under this role
					Iterator lIteratorGenericEntity = getByType(lstrTargetEntityType).iterator();
					while (lIteratorGenericEntity.hasNext()) {
						GenericEntity lGenericEntityParent = (GenericEntity) lIteratorGenericEntity.next();
						try {
							lGenericEntityParent.removeAssociation(lstrRole, lGenericEntity);
						} catch (CcReactorEngineException e) {
							/* the association may not exist on this entity; ignored */
						}
					}
				}
			}
		}
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Removes all the entities of the given type.
	 * 
	 * @param astrEntityName
	 *            The entity type whose instances are removed.
	 */

	private void removeAllEntitiesNamed(String astrEntityName) {
		if (astrEntityName == null) {
			return;
		}
		Collection lCollection = getByType(astrEntityName);
		if (lCollection == null) {
		} else {
			Iterator lIterator = lCollection.iterator();
			while (lIterator.hasNext()) {
				GenericEntity lGenericEntity = (GenericEntity) lIterator.next();
				// Get out the entity's unique identifier.
				String lstrId = lGenericEntity.getId();
				// Remove the entity from the hash map.
				ihashEntity.remove(lstrId);
				lGenericEntity.retract();
				lGenericEntity = null;
			}
		}
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Find the size of the hashmap of entities being stored in DataManager.
	 * 
	 * @return The int value is being returned as a count of the current entities
	 *         stored in DataManager.
	 */
	public int size() {
		return ihashEntity.size();
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Override Object.toString().
	 * 
	 * @return A String representation of a DataManager instance.
	 */
	public String toString() {
		return ihashEntity.toString();
	}

	/*--*/
	/**
	 * Gets the OclDate object that is considered as "today".
	 * 
	 * @return "today's" instance of OclDate.
	 */
	public OclDate getToday() {
		return iToday;
	}

	/*--*/
	/**
	 * Gets the OclDate object that is considered as "now".
	 * 
	 * @return "now" instance of OclDate.
	 */
	public OclDate getNow() {
		return iNow;
	}

	/**
	 * Remove anything like {' str '} and place just what's inside. Also remove
	 * any curly braces (of just '{' or '}' ) that is left over.
	 */
	protected String formatMessage(String astr) {
		int i;
		// {'
		i = astr.lastIndexOf("{'");
		while (i > -1) {
			String lstr1 = astr.substring(0, i);
			String lstr2 = astr.substring(i + 2);
			if (lstr1 == null) {
				astr = lstr2;
			} else if (lstr2 == null) {
				astr = lstr1;
			} else {
				astr = lstr1 + lstr2;
			}
			i = astr.lastIndexOf("{'");
		}
		// '}
		i = astr.lastIndexOf("'}");
		while (i > -1) {
			String lstr1 = astr.substring(0, i);
			String lstr2 = astr.substring(i + 2);
			if (lstr1 == null) {
				astr = lstr2;
			} else if (lstr2 == null) {
				astr = lstr1;
			} else {
				astr = lstr1 + lstr2;
			}
			i = astr.lastIndexOf("'}");
		}
		// {
		i = astr.lastIndexOf("{");
		while (i > -1) {
			String lstr1 = astr.substring(0, i);
			String lstr2 = astr.substring(i + 1);
			if (lstr1 == null) {
				astr = lstr2;
			} else if (lstr2 == null) {
				astr = lstr1;
			} else {
				astr = lstr1 + lstr2;
			}
			i = astr.lastIndexOf("{");
		}
		// }
		i = astr.lastIndexOf("}");
		while (i > -1) {
			String lstr1 = astr.substring(0, i);
			String lstr2 = astr.substring(i + 1);
			if (lstr1 == null) {
				astr = lstr2;
			} else if (lstr2 == null) {
				astr = lstr1;
			} else {
				astr = lstr1 + lstr2;
			}
			i = astr.lastIndexOf("}");
		}

		return astr;
	}

	/*--*/
	/** Adds an observer to the entities of its type and to its watch. */
	public void addObserver(ReactorObserver aObserver) {
		isetObservers.add(aObserver);
		// Observers are indexed by entity type and by watch. Only entities already present get the
		// observer here; later ones get it in addNewEntity.
		Set lSet = (Set) imapEntityObservers.get(aObserver.getEntity());
		if (lSet == null) {
			lSet = new HashSet();
			imapEntityObservers.put(aObserver.getEntity(), lSet);
		}
		lSet.add(aObserver);
		Iterator lIt = getByType(aObserver.getEntity()).iterator();
		while (lIt.hasNext()) {
			GenericEntity lEntity = (GenericEntity) lIt.next();
			lEntity.addObserver(aObserver);
		}
		lSet = (Set) imapWatchObservers.get(aObserver.getWatch());
		if (lSet == null) {
			lSet = new HashSet();
			imapWatchObservers.put(aObserver.getWatch(), lSet);
		}
		lSet.add(aObserver);
	}

	/*--*/
	public Set getEntityObservers(String astrEntity) {
		// Returns null for an unobserved type, while getWatchObservers returns an empty set that
		// is not stored.
		return (Set) imapEntityObservers.get(astrEntity);
	}

	/*--*/
	public Set getWatchObservers(String astrWatch) {
		Set lSet = (Set) imapWatchObservers.get(astrWatch);
		if (lSet == null) {
			lSet = new HashSet(0);
		}
		return lSet;
	}

	/*--*/
	public void addObserver(String astrWatch, String astrEntity, String astrFeature) {
		addObserver(new ReactorObserver(astrWatch, astrEntity, astrFeature));
	}

	/*--*/
	public boolean isModified() {
		// With no observers this is false.
		Iterator lIt = isetObservers.iterator();
		while (lIt.hasNext()) {
			ReactorObserver lObserver = (ReactorObserver) lIt.next();
			if (lObserver.isModified()) {
				return true;
			}
		}
		return false;
	}

	/*--*/
	public boolean isModified(String astrWatch) {
		Iterator lIt = getWatchObservers(astrWatch).iterator();
		while (lIt.hasNext()) {
			ReactorObserver lObserver = (ReactorObserver) lIt.next();
			if (lObserver.isModified()) {
				return true;
			}
		}
		return false;
	}

	/*--*/
	public void clearWatch(String astrWatch) {
		Iterator lIt = getWatchObservers(astrWatch).iterator();
		while (lIt.hasNext()) {
			ReactorObserver lObserver = (ReactorObserver) lIt.next();
			lObserver.clear();
		}
	}

	/**
	 * removes all observers
	 */
	public void clearObservers() {
		imapEntityObservers.clear();
		imapWatchObservers.clear();
		isetObservers.clear();
	}

	/**
	 * Checks whether another entity of the same type has the given values for
	 * the given attributes; if so, the entity in the tuple is retracted.
	 * 
	 * @return boolean 'true' if a matching entity was found.
	 */
	public boolean unique(Tuple lTuple, GenericEntity aEntity, String[] aarrAttrs, Object[] aarrVals) {
		// Compares the entity with every other entity of its type on the given attributes. With an
		// empty attribute array, the first other entity already matches.
		String lstrType = aEntity.getEntityType();
		Iterator lIt = getByType(lstrType).iterator();
		while (lIt.hasNext()) {
			GenericEntity lEntity = (GenericEntity) lIt.next();
			if (aEntity == lEntity) {
				continue;
			}
			boolean lbMatch = true;
			for (int i = 0; i < aarrAttrs.length; i++) {
				Object lobjVal = lEntity.getAttribute(aarrAttrs[i]);
				if (lobjVal == null) {
					lbMatch &= (aarrVals[i] == null);
				} else {
					// Boolean strings become 1 and 0, so they compare equal to numeric values.
					if (lobjVal.equals("true")) {
						lobjVal = new Integer(1);
					} else if (lobjVal.equals("false")) {
						lobjVal = new Integer(0);
					}
					if (aarrVals[i] == null) {
						lbMatch = false;
					} else {
						if (lobjVal instanceof BigDecimal && aarrVals[i] instanceof BigDecimal) {
							BigDecimal lBD1 = (BigDecimal) lobjVal;
							BigDecimal lBD2 = (BigDecimal) aarrVals[i];
							// Both values are set to the larger scale before equals: scales 1 and
							// 2 are both compared at 2. The caller's array is overwritten with the
							// rescaled value.
							int liScale = StrictMath.max(lBD1.scale(), lBD2.scale());
							lobjVal = lBD1.setScale(liScale);
							aarrVals[i] = lBD2.setScale(liScale);
						}
						lbMatch = lbMatch & lobjVal.equals(aarrVals[i]);
					}
				}
			}
			if (lbMatch) {
				// What is retracted is the entity held in the tuple under the type name as key,
				// not the matching lEntity.
				retractEntity(lTuple, lstrType);
				return true;
			}
		}
		return false;
	}

	private String upperCaseFirstChar(String astr) {
		char[] lcArr = astr.toCharArray();
		lcArr[0] = Character.toUpperCase(lcArr[0]);
		return new String(lcArr);
	}

	// ------------------------------------------
	// From CNC file
	/*--------------------------------------------------------------------------*/
	/**
	 * Gets the node with the entity structure info in it.
	 * 
	 * @param astrExtEntityName
	 *            external entity name
	 * @return Element Entity Element that represents the structure info
	 */
	public Element lookupElemEntityCnc(String astrExtEntityName) {
		// The first class whose name matches is returned. The name must be non-null.
		Element lElemRoot = iDocCnc.getRootElement();
		List lList = lElemRoot.getChildren();
		Iterator lIterator = lList.iterator();
		while (lIterator.hasNext()) {
			Element lElemEntity = (Element) lIterator.next();
			String lstrName = lElemEntity.getAttributeValue("name");
			if (astrExtEntityName.equals(lstrName)) {
				return lElemEntity;
			}
		}
		return null;
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Gets the association end node from the CNC file.
	 * 
	 * @param astrExtEntityName
	 *            external entity name
	 * @param astrExtRoleName
	 *            external role name
	 * @return The association end node.
	 */
	public Element lookupAssociationEnd(String astrExtEntityName, String astrExtRoleName) {
		Element lElemEntity = lookupElemEntityCnc(astrExtEntityName);
		// Find the child element that is the association end for given child role
		// name
		List lList = lElemEntity.getChildren();
		Iterator lIterator = lList.iterator();
		while (lIterator.hasNext()) {
			Element lElemChild = (Element) lIterator.next();
			if ("AssociationEnd".equals(lElemChild.getName())) //$NON-NLS-1$
			{
				String lstrName = lElemChild.getAttributeValue("name");
				if (astrExtRoleName.equals(lstrName)) {
					return lElemChild;
				}
			}
		}
		return null;
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Gets the primitive value's data type.
	 * 
	 * @param astrExtEntityName
	 *            The Parent Entity's external name containing the primitive.
	 * @param astrExtAttributeName
	 *            The external name of the primitive attribute.
	 * @return The data type of the primitive value.
	 */
	public String lookupAttributeDataType(String astrExtEntityName, String astrExtAttributeName) {
		return lookupAttributeDataType(istrArrLookup, astrExtEntityName, astrExtAttributeName);
	}

	/*--*/
	/**
	 * Gets the reverse role name from the lookup array, or else from the CNC
	 * file.
	 * 
	 * @param astrExtEntityName
	 *            external entity name
	 * @param astrExtRoleName
	 *            external role name
	 * @return The external name of the reverse role.
	 */
	public String lookupReverseRoleName(String astrExtEntityName, String astrExtRoleName) {
		// The array is tried first. Only a miss falls through to scanning the CNC document.
		String lstrRevRole = lookupReverseRoleName(istrArrLookup, astrExtEntityName, astrExtRoleName);
		if (lstrRevRole == null) {
		} else {
			return lstrRevRole;
		}
		Element lElemRootCnc = iDocCnc.getRootElement();
		List lList = lElemRootCnc.getChildren();
		Iterator lIterator = lList.iterator();
		while (lIterator.hasNext()) {
			Element lElemEntityCnc = (Element) lIterator.next();
			String lstrNodeType = lElemEntityCnc.getName();
			if (lstrNodeType.equals("Class")) {
				List lList2 = lElemEntityCnc.getChildren();
				Iterator lIterator2 = lList2.iterator();
				while (lIterator2.hasNext()) {
					Element lElemAtrOrAssocCnc = (Element) lIterator2.next();
					String lstrNodeType2 = lElemAtrOrAssocCnc.getName();
					// Matches the end seen from the other class: its target type is the given
					// entity and its reverse role is the given role. The loop does not stop, so
					// the last match in document order wins. Each AssociationEnd here needs
					// entityType and reverseRoleName attributes.
					if (lstrNodeType2.equals("AssociationEnd") && lElemAtrOrAssocCnc.getAttributeValue("entityType").equals(astrExtEntityName) && lElemAtrOrAssocCnc.getAttributeValue("reverseRoleName").equals(astrExtRoleName)) {
						lstrRevRole = lElemAtrOrAssocCnc.getAttributeValue("name");
					}
				}
			}
		}
		return lstrRevRole;
	}

	/*--*/
	public String lookupReverseRoleName(String astrExtEntityName, String astrExtRoleName, String astrExtTargetEntityName) {
		if (istrArrLookup == null) {
			istrArrLookup = buildLookupArray(iDocCnc);
		}
		return lookupReverseRoleName(istrArrLookup, astrExtEntityName, astrExtRoleName, astrExtTargetEntityName);
	}

	/*--*/
	public Vector lookupEntitiesByRoleName(String astrExtRoleName) {
		if (istrArrLookup == null) {
			istrArrLookup = buildLookupArray(iDocCnc);
		}
		return lookupEntitiesByRoleName(istrArrLookup, astrExtRoleName);
	}

	/*--*/
	public String lookupEntityByRoleName(String astrExtRoleName) {
		if (istrArrLookup == null) {
			istrArrLookup = buildLookupArray(iDocCnc);
		}
		return lookupEntityByRoleName(istrArrLookup, astrExtRoleName);
	}

	/**
	 * Gets the data type of the attribute from the simple names of the entity's
	 * classes, trying each class in turn until one is found.
	 * 
	 * @param aEntity
	 * @param astrAttributeName
	 * @return the data type, or null.
	 */
	public String lookUpDataType(GenericEntityForObj aEntity, String astrAttributeName) {
		if (istrArrLookup == null) {
			istrArrLookup = buildLookupArray(iDocCnc);
		}
		Iterator lIt;
		String lstrClassName;
		String lstrType = null;
		lIt = aEntity.iListClasses.iterator();
		while (lstrType == null && lIt.hasNext()) {
			Class lClass = (Class) lIt.next();
			lstrClassName = lClass.getName();
			// Only the simple class name is looked up: "a.b.Order" becomes "Order". The first
			// class in iListClasses with a data type wins.
			lstrClassName = lstrClassName.substring(lstrClassName.lastIndexOf('.') + 1);
			lstrType = lookUpDataType(istrArrLookup, lstrClassName, astrAttributeName);
		}
		return lstrType;
	}

	/**
	 * Gets a role name from an entity to a child entity.
	 * 
	 * @param astrParentType
	 *            the parent entity type
	 * @param astrChildType
	 *            the child entity type
	 * @return A string with the role name.
	 */
	public String lookupChildRoleName(String astrParentType, String astrChildType) {
		if (istrArrLookup == null) {
			istrArrLookup = buildLookupArray(iDocCnc);
		}
		return lookupChildRoleName(istrArrLookup, astrParentType, astrChildType);
	}

	public ArrayList getTransientAttrNamesForEntity(String astrEntityType) {
		if (istrArrLookup == null) {
			istrArrLookup = buildLookupArray(iDocCnc);
		}
		return getTransientAttrNamesForEntity(istrArrLookup, astrEntityType);
	}

	public ArrayList getExtendedAttrNamesForEntity(String astrEntityType) {
		if (istrArrLookup == null) {
			istrArrLookup = buildLookupArray(iDocCnc);
		}
		return getExtendedAttrNamesForEntity(istrArrLookup, astrEntityType);
	}

	/**
	 * Accepts an external entity type and returns all of its association roles
	 * @param astrExtEntityType
	 */
	public Object[] lookupAllRolesForEntity(String astrExtEntityType) {
		if (istrArrLookup == null) {
			istrArrLookup = buildLookupArray(iDocCnc);
		}
		return lookupAllRolesForEntity(istrArrLookup, astrExtEntityType);
	}

	/*--------------------------------------------------------------------------*/
	public int getHashEntitySize() {
		int li = -1;
		// -1 tells a missing map from an empty one.
		if (ihashEntity != null) {
			li = ihashEntity.size();
		}
		return li;
	}

	/*--------------------------------------------------------------------------*/
	public Object getFromHashEntityById(String astrId) {
		Object lobj = ihashEntity.get(astrId);
		if (Log.INFO <= Log._iLogLevel) {
			Log.logInfo("getFromHashEntityById(" + astrId + ") RETURN: " + lobj, this); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return lobj;
	}

	/*--------------------------------------------------------------------------*/
	public void putToHashEntityWithId(String astrId, Object aobj) {
		ihashEntity.put(astrId, aobj);
		if (Log.INFO <= Log._iLogLevel) {
			Log.logInfo("putToHashEntityWithId(" + astrId + ", Object) END", this); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * @return a String representation of the entities held by id.
	 */
	public String displayHashEntity() {
		return "DataManager -> " + ihashEntity.toString();
	}

	/**
	 * 
	 * @param astrThisEntityId
	 */
	public void removeFromHashEntityById(String astrThisEntityId) {
		ihashEntity.remove(astrThisEntityId);
	}

	/**
	 * Gets the datatype for an attribute from the CNC file, given the external
	 * entity and attribute names.
	 * 
	 * @param astrArr
	 *            The string array that holds the info from the CNC file.
	 * @param astrExtEntityName
	 *            The external name of the entity.
	 * @param astrExtAttributeName
	 *            The external name of the attribute.
	 * @return The data type for the attribute.
	 */
	public String lookupAttributeDataType(String[][] astrArr, String astrExtEntityName, String astrExtAttributeName) {
		return lookUpDataType(astrArr, astrExtEntityName, astrExtAttributeName);
	}

	/*--**/
	public String lookupReverseRoleName(String[][] astrArr, String astrExtEntityName, String astrExtRoleName) {
		// Lookup array rows as read by the scans below. For "AssociationEnd" rows: [1] owning
		// entity, [2] role, [3] target entity, [4] reverse role, [5] get method, [6] set method,
		// [7] field, [8] implementation type. For "Attribute" rows: [1] entity, [2] attribute, [3]
		// data type, [4] kind ("DerivedAttribute" or "ExtendedAttribute"), [5] get, [6] set, [7]
		// field. The equals calls need every column a scan reads to be non-null. Only the package
		// column of "Class" rows is length-checked.
		for (int li = 0; li < astrArr.length; li++) {
			// Matches on the owning side only and returns the reverse role. The first matching row
			// wins.
			if (astrArr[li][0].equals("AssociationEnd") && astrArr[li][1].equals(astrExtEntityName) && astrArr[li][2].equals(astrExtRoleName)) {
				return astrArr[li][4];
			}
		}
		return null;
	}

	private String displayStringArray(String[] astrArr) {
		StringBuffer lSB = new StringBuffer();
		for (int li = 0; li < astrArr.length; li++) {
			lSB.append("[" + astrArr[li] + "]");
		}
		return lSB.toString();
	}

	/*--*/
	public String lookupReverseRoleName(String[][] astrArr, String astrExtEntityName, String astrExtRoleName, String astrExtTargetEntityName) {
		for (int li = 0; li < astrArr.length; li++) {
			if (astrArr[li][0].equals("AssociationEnd") && astrArr[li][1].equals(astrExtEntityName) && astrArr[li][2].equals(astrExtRoleName) && astrArr[li][3].equals(astrExtTargetEntityName)) {
				return astrArr[li][4];
			}
		}
		return null;

	}

	/*--*/
	/**
	 * Finds all the entity types that have the role as one of their roles.
	 * 
	 * @param astrExtRoleName
	 */
	public Vector lookupEntitiesByRoleName(String[][] astrArr, String astrExtRoleName) {
		Vector lvect = new Vector();
		for (int li = 0; li < astrArr.length; li++) {
			// A role can match on either end. From the forward end the target [3] is collected,
			// from the reverse end the owner [1]. The same type can appear more than once.
			if (astrArr[li][0].equals("AssociationEnd")) {
				if (astrArr[li][2].equals(astrExtRoleName)) {
					lvect.add(astrArr[li][3]);
				}
				if (astrArr[li][4].equals(astrExtRoleName)) {
					lvect.add(astrArr[li][1]);
				}
			}
		}
		return lvect;

	}

	/**
	 * One role name can be part of more than one entity; this returns the
	 * entity name of the first occurrence of this role.
	 * 
	 * @return String of the one entity the one role is parented to.
	 */
	public String lookupEntityByRoleName(String[][] astrArr, String astrExtRoleName) {
		// Only the first row naming the role on either end counts. Rows further down that name the
		// same role for other entities are never seen.
		for (int li = 0; li < astrArr.length; li++) {
			if (astrArr[li][0].equals("AssociationEnd")) {
				if (astrArr[li][2].equals(astrExtRoleName)) {
					return astrArr[li][3];
				}
				if (astrArr[li][4].equals(astrExtRoleName)) {
					return astrArr[li][1];
				}
			}
		}
		return null;

	}

	/*--*/
	public String lookUpDataType(String[][] astrArr, String astrEntityType, String astrAttributeName) {
		for (int li = 0; li < astrArr.length; li++) {
			if (astrArr[li][0].equals("Attribute") && astrArr[li][1].equals(astrEntityType) && astrArr[li][2].equals(astrAttributeName)) {
				return astrArr[li][3];
			}
		}
		return null;
	}

	/*--*/
	public String lookupChildRoleName(String[][] astrArr, String astrParentType, String astrChildType) {
		for (int li = 0; li < astrArr.length; li++) {
			if (astrArr[li][0].equals("AssociationEnd") && astrArr[li][1].equals(astrParentType) && astrArr[li][3].equals(astrChildType)) {
				return astrArr[li][2];
			}
		}
		return null;
	}

	/*--*/
	public ArrayList getTransientAttrNamesForEntity(String[][] astrArr, String astrEntityType) {
		ArrayList lArrayList = new ArrayList();
		for (int li = 0; li < astrArr.length; li++) {
			if (astrArr[li][0].equals("Attribute") && astrArr[li][1].equals(astrEntityType) && (astrArr[li][4].equals("DerivedAttribute"))) {
				lArrayList.add(astrArr[li][2]);
			}
		}
		return lArrayList;
	}

	/*--*/
	public ArrayList getExtendedAttrNamesForEntity(String[][] astrArr, String astrEntityType) {
		ArrayList lArrayList = new ArrayList();
		for (int li = 0; li < astrArr.length; li++) {
			if (astrArr[li][0].equals("Attribute") && astrArr[li][1].equals(astrEntityType) && (astrArr[li][4].equals("ExtendedAttribute"))) {
				lArrayList.add(astrArr[li][2]);
			}
		}
		return lArrayList;
	}

	/**
	 * Accepts an external entity type and returns all of its association roles
	 * @param astrExtEntityType
	 */
	public Object[] lookupAllRolesForEntity(String[][] astrArr, String astrExtEntityType) {
		// short-circuit if we've already gotten it
		if (imapAllRolesPerEachEntity.containsKey(astrExtEntityType)) {
			return (Object[]) imapAllRolesPerEachEntity.get(astrExtEntityType);
		}
		Vector lvect = new Vector();
		for (int li = 0; li < astrArr.length; li++) {
			if (astrArr[li][0].equals("AssociationEnd")) {
				// Roles are collected from both ends without duplicates: forward roles where the
				// type owns the end, reverse roles where it is the target.
				if (astrArr[li][1].equals(astrExtEntityType) && !lvect.contains(astrArr[li][2])) {
					lvect.add(astrArr[li][2]);
				}
				if (astrArr[li][3].equals(astrExtEntityType) && !lvect.contains(astrArr[li][4])) {
					lvect.add(astrArr[li][4]);
				}
			}
		}
		Object[] lobjArr = lvect.toArray();
		imapAllRolesPerEachEntity.put(astrExtEntityType, lobjArr);
		return lobjArr;
	}

	/**
	 * @param astrArr
	 * @param astrExtEntityName
	 * @return the package name of the entity, or null.
	 */
	public String lookupPackageNameForEntity(String[][] astrArr, String astrExtEntityName) {
		for (int li = 0; li < astrArr.length; li++) {
			if (astrArr[li][0].equals("Class") && astrArr[li][2].equals(astrExtEntityName)) {
				// Only "Class" rows longer than four entries carry a package. Shorter rows are
				// skipped, and the scan goes on to later rows.
				if (4 < astrArr[li].length) {
					return astrArr[li][4];
				}
			}
		}
		return null;

	}

	/**
	 * This is for CDO bean usage only.
	 * 
	 * @param astrExtEntityType
	 * @return the full class name of the entity type.
	 */
	public String lookupFullClassNameByEntityType(String astrExtEntityType) {
		String lstrPackage = lookupPackageNameForEntity(istrArrLookup, astrExtEntityType);
		if (lstrPackage == null) {
			return astrExtEntityType;
		}
		// Package "pkg" and type "Order" give "pkg.Order". With no package the type is returned
		// unchanged.
		return lstrPackage + '.' + astrExtEntityType;

	}

	/**
	 * This is for CDO bean usage only.
	 * 
	 * @param astrExtEntityName
	 * @param astrExRoleName
	 * @return the full class name of the role's target entity.
	 */
	public String lookupFullClassNameByAssoc(String astrExtEntityName, String astrExRoleName) {
		// An unknown role gives a null entity. The package lookup then misses, and null is
		// returned.
		String lstrEntity = lookupEntityByRoleName(astrExtEntityName, astrExRoleName);
		String lstrPackage = lookupPackageNameForEntity(istrArrLookup, lstrEntity);
		if (lstrPackage == null) {
			return lstrEntity;
		}
		return lstrPackage + '.' + lstrEntity;
	}

	/*--*/
	/**
	 * @param astrExtEntityName
	 * @param astrExtRoleName
	 * @return String : the type of the role's association target.
	 */
	public String lookupEntityByRoleName(String astrExtEntityName, String astrExtRoleName) {
		// This scan does not build the array, so setDocCnc or one of the lazily building lookups
		// must have run first. Both directions are matched, and an empty target name is returned
		// as null.
		for (int li = 0; li < istrArrLookup.length; li++) {
			if (istrArrLookup[li][0].equals("AssociationEnd")) {
				if (istrArrLookup[li][2].equals(astrExtRoleName) && istrArrLookup[li][1].equals(astrExtEntityName)) {
					String lstrReturn = istrArrLookup[li][3];
					if (lstrReturn != null) {
						if (lstrReturn.length() < 1) {
							lstrReturn = null;
						}
					}
					return lstrReturn;
				} else if (istrArrLookup[li][4].equals(astrExtRoleName) && istrArrLookup[li][3].equals(astrExtEntityName)) {
					String lstrReturn = istrArrLookup[li][1];
					if (lstrReturn != null) {
						if (lstrReturn.length() < 1) {
							lstrReturn = null;
						}
					}
					return lstrReturn;
				}
			}
		}
		return null;
	}

	/**
	 * Searches the CNC for all roles associated with an entity.
	 * 
	 * @param astrExtEntityName
	 * @return Vector: A vector of Arrays : String[] : [Reverse Role Name, Other
	 *         Entity Name, Role Name]
	 */
	public Vector lookupEntityNamesAndTheirAliasRolesAndMyCorrspondingRoles(String astrExtEntityName) {
		Vector lvect = new Vector();
		// Rows are returned only where the entity is the target [3], as {reverse role [4], owning
		// type [1], role [2]}. retractEntity uses them to reach the owners.
		for (int li = 0; li < istrArrLookup.length; li++) {
			if (istrArrLookup[li][0].equals("AssociationEnd") && (istrArrLookup[li][3].equals(astrExtEntityName))) {
				lvect.add(new String[] { istrArrLookup[li][4], istrArrLookup[li][1], istrArrLookup[li][2] });
			}
		}
		return lvect;
	}

// -------------------------------------------------------------------------	
	public boolean isExtendedAttrForEntity(String astrExtEntityName, String astrExtAttrName) {
		return getExtendedAttrNamesForEntity(astrExtEntityName).contains(astrExtAttrName);
	}

	/*--*/
	public boolean isTransientAttrForEntity(String astrExtEntityName, String astrExtAttrName) {
		return getTransientAttrNamesForEntity(astrExtEntityName).contains(astrExtAttrName);
	}

	/**
	 * Queries the lookup array; returns true if a field name is defined for
	 * the attribute.
	 */
	public boolean isAttributeFieldDefined(String astrExtEntityName, String astrExtAttrName) {
		for (int li = 0; li < istrArrLookup.length; li++) {
			if (istrArrLookup[li][0].equals("Attribute") && istrArrLookup[li][1].equals(astrExtEntityName) && istrArrLookup[li][2].equals(astrExtAttrName) && istrArrLookup[li][7].length() > 0) {
				return true;
			}

		}
		return false;
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Queries the lookup array; returns true if a field name is defined for
	 * the role.
	 * 
	 * @return boolean True if the role name is a field in the extended model.
	 */
	public boolean isRoleFieldDefined(String astrExtEntityName, String astrExtRoleName) {
		for (int li = 0; li < istrArrLookup.length; li++) {
			if (istrArrLookup[li][0].equals("AssociationEnd") && istrArrLookup[li][1].equals(astrExtEntityName) && istrArrLookup[li][2].equals(astrExtRoleName) && istrArrLookup[li][7].length() > 0) {
				return true;
			}

		} // for
		return false;
	}

	/**
	 * Gets the role with the specified role name.
	 * 
	 * @param astrExtEntityName
	 * @param astrExtRoleName
	 *            The name of the Role.
	 * @return boolean True if role is found.
	 */
	public boolean isRoleDefined(String astrExtEntityName, String astrExtRoleName) {
		for (int li = 0; li < istrArrLookup.length; li++) {
			if (istrArrLookup[li][0].equals("AssociationEnd")) {
				if (istrArrLookup[li][2].equals(astrExtRoleName) && istrArrLookup[li][3].equals(astrExtEntityName)) {
					return true;
				} else if (istrArrLookup[li][4].equals(astrExtRoleName) && istrArrLookup[li][1].equals(astrExtEntityName)) {
					return true;
				}
			}
		} // for
		return false;
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Gets the method defined to get the primitive.
	 * 
	 * @param astrExtEntityName
	 *            External name of the entity.
	 * @param astrExtAttrName
	 *            External name of the primitive attribute.
	 * @return String The name of the get method.
	 */
	public String lookupAttributeGetMethod(String astrExtEntityName, String astrExtAttrName) {
		// cbArrayNotHash is fixed when the class loads. When it is false, every get, set and field
		// lookup reads ihashmapSmartLookups, which must be set by then.
		if (!cbArrayNotHash) {
			return lookupAttributeGetMethodHash(astrExtEntityName, astrExtAttrName);
		}
		for (int li = 0; li < istrArrLookup.length; li++) {
			if (istrArrLookup[li][0].equals("Attribute") && istrArrLookup[li][1].equals(astrExtEntityName) && istrArrLookup[li][2].equals(astrExtAttrName) && istrArrLookup[li][5].length() > 0) {
				return istrArrLookup[li][5];
			}
		} // for
		return null;
	}

	/**
	 * Gets the method defined to get the primitive.
	 * 
	 * @param astrExtEntityName
	 *            External name of the entity.
	 * @param astrExtAttrName
	 *            External name of the primitive attribute.
	 * @return String The name of the get method.
	 */
	public String lookupAttributeGetMethodHash(String astrExtEntityName, String astrExtAttrName) {
		// Map layout: entity name to a map with "attrs" and "roles", each mapping a name to a map
		// with "get", "set", "field" and, for roles, "collType".
		HashMap lhashmapAnEntity = (HashMap) ihashmapSmartLookups.get(astrExtEntityName);
		if (lhashmapAnEntity != null) {
			HashMap lhashmapAttrs = (HashMap) lhashmapAnEntity.get("attrs");
			if (lhashmapAttrs != null) {
				HashMap lhashmapAttr = (HashMap) lhashmapAttrs.get(astrExtAttrName);
				if (lhashmapAttr != null) {
					String lstrGet = (String) lhashmapAttr.get("get");
					if (lstrGet != null) {
						return lstrGet;
					}
				}
			}
		}
		return null;
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Gets the method defined to set the primitive.
	 * 
	 * @param astrExtEntityName
	 *            External name of the entity.
	 * @param astrExtAttrName
	 *            External name of the primitive attribute.
	 * @return String The name of the set method.
	 */
	public String lookupAttributeSetMethod(String astrExtEntityName, String astrExtAttrName) {
		if (!cbArrayNotHash) {
			return lookupAttributeSetMethodHash(astrExtEntityName, astrExtAttrName);
		}
		for (int li = 0; li < istrArrLookup.length; li++) {
			if (istrArrLookup[li][0].equals("Attribute") && istrArrLookup[li][1].equals(astrExtEntityName) && istrArrLookup[li][2].equals(astrExtAttrName) && istrArrLookup[li][6].length() > 0) {
				return istrArrLookup[li][6];
			}
		} // for
		return null;
	}

	/**
	 * Gets the method defined to set the primitive.
	 * 
	 * @param astrExtEntityName
	 *            External name of the entity.
	 * @param astrExtAttrName
	 *            External name of the primitive attribute.
	 * @return String The name of the set method.
	 */
	public String lookupAttributeSetMethodHash(String astrExtEntityName, String astrExtAttrName) {
		HashMap lhashmapAnEntity = (HashMap) ihashmapSmartLookups.get(astrExtEntityName);
		if (lhashmapAnEntity != null) {
			HashMap lhashmapAttrs = (HashMap) lhashmapAnEntity.get("attrs");
			if (lhashmapAttrs != null) {
				HashMap lhashmapAttr = (HashMap) lhashmapAttrs.get(astrExtAttrName);
				if (lhashmapAttr != null) {
					String lstrSet = (String) lhashmapAttr.get("set");
					if (lstrSet != null) {
						return lstrSet;
					}
				}
			}
		}
		return null;
	}

	/*--*/
	public String lookupAttributeFieldName(String astrExtEntityName, String astrExtAttrName) {
		if (!cbArrayNotHash) {
			return lookupAttributeFieldNameHash(astrExtEntityName, astrExtAttrName);
		}
		for (int li = 0; li < istrArrLookup.length; li++) {
			if (istrArrLookup[li][0].equals("Attribute") && istrArrLookup[li][1].equals(astrExtEntityName) && istrArrLookup[li][2].equals(astrExtAttrName) && istrArrLookup[li][7].length() > 0) {
				return istrArrLookup[li][7];
			}
		} // for
		return null;
	}

	/**
	 * Gets the field name for a primitive attribute.
	 * 
	 * @param astrExtEntityName
	 *            The name of the Entity.
	 * @param astrExtAttrName
	 *            The name of the Primitive Attribute.
	 * @return String The name of the field containing the primitive.
	 */
	public String lookupAttributeFieldNameHash(String astrExtEntityName, String astrExtAttrName) {
		HashMap lhashmapAnEntity = (HashMap) ihashmapSmartLookups.get(astrExtEntityName);
		if (lhashmapAnEntity != null) {
			HashMap lhashmapAttrs = (HashMap) lhashmapAnEntity.get("attrs");
			if (lhashmapAttrs != null) {
				HashMap lhashmapAttr = (HashMap) lhashmapAttrs.get(astrExtAttrName);
				if (lhashmapAttr != null) {
					String lstrField = (String) lhashmapAttr.get("field");
					if (lstrField != null) {
						return lstrField;
					}
				}
			}
		}
		return null;
	}

	/*--*/
	/**
	 * Gets the attribute's date sub-type value, possibly null. From the CNC
	 * file.
	 * 
	 * @param astrExtEntityName
	 * @param astrExtAttrName
	 */
	public String lookupAttributeDateSubType(String astrExtEntityName, String astrExtAttrName) {
		Element lElementRoot = iDocCnc.getRootElement();
		List lList = lElementRoot.getChildren();
		for (int li = 0; li < lList.size(); li++) {
			Element lElemEntityCnc = (Element) lList.get(li);
			if (lElemEntityCnc.getAttributeValue("name").equals(astrExtEntityName)) {
				List lListChild = lElemEntityCnc.getChildren();
				for (int liChild = 0; liChild < lListChild.size(); liChild++) {
					Element lElemAttrOrAssocCnc = (Element) lListChild.get(liChild);
					String lstrNodeType = lElemAttrOrAssocCnc.getName();
					// Associations are skipped. Every other child of the matching class needs a
					// name attribute.
					if (lstrNodeType.equals("Association") || lstrNodeType.equals("AssociationEnd")) {
						continue;
					}
					String lstrAttrName = lElemAttrOrAssocCnc.getAttributeValue("name");
					if (lstrAttrName.equals(astrExtAttrName)) {
						String lstrDateSubTypeName = lElemAttrOrAssocCnc.getAttributeValue("DateSubType");
						return lstrDateSubTypeName;
					}
				} // for
			} // end if
		} // end for
		return null;
	}

	/*--*/
	/**
	 * Gets the method defined to get the role.
	 * 
	 * @param astrExtEntityName
	 *            External name of the entity.
	 * @param astrExtRoleName
	 *            External name of the role.
	 * @return String The name of the get method.
	 */
	public String lookupRoleGetMethod(String astrExtEntityName, String astrExtRoleName) {
		if (!cbArrayNotHash) {
			return lookupRoleGetMethodHash(astrExtEntityName, astrExtRoleName);
		}
		for (int li = 0; li < istrArrLookup.length; li++) {
			if (istrArrLookup[li][0].equals("AssociationEnd") && istrArrLookup[li][2].equals(astrExtRoleName) && istrArrLookup[li][1].equals(astrExtEntityName) && istrArrLookup[li][5].length() > 0) {
				return istrArrLookup[li][5];
			}
		}
		return null;
	}

	/**
	 * Gets the method defined to get the role.
	 * 
	 * @param astrExtEntityName
	 *            External name of the entity.
	 * @param astrExtRoleName
	 *            External name of the role.
	 * @return String The name of the get method.
	 */
	public String lookupRoleGetMethodHash(String astrExtEntityName, String astrExtRoleName) {
		HashMap lhashmapAnEntity = (HashMap) ihashmapSmartLookups.get(astrExtEntityName);
		if (lhashmapAnEntity != null) {
			HashMap lhashmapRoles = (HashMap) lhashmapAnEntity.get("roles");
			if (lhashmapRoles != null) {
				HashMap lhashmapRole = (HashMap) lhashmapRoles.get(astrExtRoleName);
				if (lhashmapRole != null) {
					String lstrGet = (String) lhashmapRole.get("get");
					if (lstrGet != null) {
						return lstrGet;
					}
				}
			}
		}
		return null;
	}

	/*--*/
	/**
	 * Gets the method defined to set the role.
	 * 
	 * @param astrExtEntityName
	 *            External name of the entity.
	 * @param astrExtRoleName
	 *            External name of the role.
	 * @return String The name of the set method.
	 */
	public String lookupRoleSetMethod(String astrExtEntityName, String astrExtRoleName) {
		if (!cbArrayNotHash) {
			return lookupRoleSetMethodHash(astrExtEntityName, astrExtRoleName);
		}
		for (int li = 0; li < istrArrLookup.length; li++) {
			if (istrArrLookup[li][0].equals("AssociationEnd") && istrArrLookup[li][2].equals(astrExtRoleName) && istrArrLookup[li][1].equals(astrExtEntityName) && istrArrLookup[li][6].length() > 0) {
				return istrArrLookup[li][6];
			}
		}
		return null;
	}

	/**
	 * Gets the method defined to set the role.
	 * 
	 * @param astrExtEntityName
	 *            External name of the entity.
	 * @param astrExtRoleName
	 *            External name of the role.
	 * @return String The name of the set method.
	 */
	public String lookupRoleSetMethodHash(String astrExtEntityName, String astrExtRoleName) {
		HashMap lhashmapAnEntity = (HashMap) ihashmapSmartLookups.get(astrExtEntityName);
		if (lhashmapAnEntity != null) {
			HashMap lhashmapRoles = (HashMap) lhashmapAnEntity.get("roles");
			if (lhashmapRoles != null) {
				HashMap lhashmapRole = (HashMap) lhashmapRoles.get(astrExtRoleName);
				if (lhashmapRole != null) {
					String lstrSet = (String) lhashmapRole.get("set");
					if (lstrSet != null) {
						return lstrSet;
					}
				}
			}
		}
		return null;
	}

	/*--*/
	/**
	 * Gets the field defined to hold the role.
	 * 
	 * @param astrExtEntityName
	 *            External name of the entity.
	 * @param astrExtRoleName
	 *            External name of the role.
	 * @return String The name of the field.
	 */
	public String lookupRoleFieldName(String astrExtEntityName, String astrExtRoleName) {
		if (!cbArrayNotHash) {
			return lookupRoleFieldNameHash(astrExtEntityName, astrExtRoleName);
		}
		for (int li = 0; li < istrArrLookup.length; li++) {
			if (istrArrLookup[li][0].equals("AssociationEnd") && istrArrLookup[li][2].equals(astrExtRoleName) && istrArrLookup[li][1].equals(astrExtEntityName) && istrArrLookup[li][7].length() > 0) {
				return istrArrLookup[li][7];
			}
		}
		return null;
	}

	/**
	 * Gets the field defined to hold the role.
	 * 
	 * @param astrExtEntityName
	 *            External name of the entity.
	 * @param astrExtRoleName
	 *            External name of the role.
	 * @return String The name of the field.
	 */
	public String lookupRoleFieldNameHash(String astrExtEntityName, String astrExtRoleName) {
		HashMap lhashmapAnEntity = (HashMap) ihashmapSmartLookups.get(astrExtEntityName);
		if (lhashmapAnEntity != null) {
			HashMap lhashmapRoles = (HashMap) lhashmapAnEntity.get("roles");
			if (lhashmapRoles != null) {
				HashMap lhashmapRole = (HashMap) lhashmapRoles.get(astrExtRoleName);
				if (lhashmapRole != null) {
					String lstrField = (String) lhashmapRole.get("field");
					if (lstrField != null) {
						return lstrField;
					}
				}
			}
		}
		return null;
	}

	/*--*/
	/**
	 * Gets the role implementation type, "DirectReference" if none is defined.
	 * 
	 * @param astrExtEntityName
	 *            External name of the entity.
	 * @param astrExtRoleName
	 *            External name of the role.
	 * @return String The role implementation type.
	 */
	public String lookupRoleImplementationType(String astrExtEntityName, String astrExtRoleName) {
		if (!cbArrayNotHash) {
			return lookupRoleImplementationTypeHash(astrExtEntityName, astrExtRoleName);
		}
		// Without a non-empty column [8] the role falls back to "DirectReference". The hash path
		// below does the same.
		for (int li = 0; li < istrArrLookup.length; li++) {
			if (istrArrLookup[li][0].equals("AssociationEnd") && istrArrLookup[li][2].equals(astrExtRoleName) && istrArrLookup[li][1].equals(astrExtEntityName) && istrArrLookup[li][8].length() > 0) {
				return istrArrLookup[li][8];
			}
		}
		return "DirectReference";
	}

	/**
	 * Gets the role implementation type, "DirectReference" if none is defined.
	 * @param astrExtEntityName
	 *            External name of the entity.
	 * @param astrExtRoleName
	 *            External name of the role.
	 * @return String The role implementation type.
	 */
	public String lookupRoleImplementationTypeHash(String astrExtEntityName, String astrExtRoleName) {
		HashMap lhashmapAnEntity = (HashMap) ihashmapSmartLookups.get(astrExtEntityName);
		if (lhashmapAnEntity != null) {
			HashMap lhashmapRoles = (HashMap) lhashmapAnEntity.get("roles");
			if (lhashmapRoles != null) {
				HashMap lhashmapRole = (HashMap) lhashmapRoles.get(astrExtRoleName);
				if (lhashmapRole != null) {
					String lstrCollectionType = (String) lhashmapRole.get("collType");
					if (lstrCollectionType != null) {
						return lstrCollectionType;
					}
				}
			}
		}
		return "DirectReference";
	}

	/*--*/
	public Vector lookupImplementedRolesForEntity(String[][] astrArrLookup, String astrExtEntityName) {
		// In hash mode the array argument is ignored. A role counts as implemented if it names a
		// field, or both a get and a set method.
		if (!cbArrayNotHash) {
			return lookupImplementedRolesForEntityHash(astrExtEntityName);
		}
		Vector lvect = new Vector();
		for (int li = 0; li < astrArrLookup.length; li++) {
			if (astrArrLookup[li][0].equals("AssociationEnd") && astrArrLookup[li][1].equals(astrExtEntityName)) {
				if ((astrArrLookup[li][7] != null && astrArrLookup[li][7].length() > 0) || (astrArrLookup[li][5] != null && astrArrLookup[li][5].length() > 0 && astrArrLookup[li][6] != null && astrArrLookup[li][6].length() > 0)) {
					lvect.add(astrArrLookup[li][2]);
				}
			}
		}
		return lvect;
	}

	/*--*/
	public Vector lookupImplementedRolesForEntityHash(String astrExtEntityName) {
		Vector lvect = new Vector();
		HashMap lhashmapAnEntity = (HashMap) ihashmapSmartLookups.get(astrExtEntityName);
		if (lhashmapAnEntity != null) {
			HashMap lhashmapRoles = (HashMap) lhashmapAnEntity.get("roles");
			if (lhashmapRoles != null) {
				Set lSetRoles = lhashmapRoles.entrySet();
				Iterator lIteratorRoles = lSetRoles.iterator();
				while (lIteratorRoles.hasNext()) {
					Map.Entry lMapEntryRole = (Map.Entry) lIteratorRoles.next();
					HashMap lhashmapRole = (HashMap) lMapEntryRole.getValue();
					String lstrField = (String) lhashmapRole.get("field");
					if (lstrField != null) {
						lvect.add(lMapEntryRole.getKey());
					} else {
						String lstrGet = (String) lhashmapRole.get("get");
						String lstrSet = (String) lhashmapRole.get("set");
						if (lstrGet != null && lstrSet != null) {
							lvect.add(lMapEntryRole.getKey());
						}
					}
				}
			}
		}
		return lvect;
	}

	protected boolean ibInheritanceSupport = false;
	protected boolean ibInterfaceSupport = false;

	public boolean isInheritanceOrInterfacesEnabled() {
		return ibInheritanceSupport || ibInterfaceSupport;
	}

	protected void checkClassSearchProps() {
		// Only the exact lowercase "true" turns either option on. Each new DataManager reads them
		// again.
		ibInheritanceSupport = com.dradaza.init.CcProperties.getCcProperty("com.dradaza.reactor.engine.inheritance", "false").equals("true") ? true : false;
		ibInterfaceSupport = com.dradaza.init.CcProperties.getCcProperty("com.dradaza.reactor.engine.interfaces", "false").equals("true") ? true : false;
		if (Log.INFO <= Log._iLogLevel) {
			Log.logInfo("com.dradaza.reactor.engine.inheritance=" + ibInheritanceSupport, this);
			Log.logInfo("com.dradaza.reactor.engine.interfaces=" + ibInterfaceSupport, this);
		}
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Gets the lookup array row of the attribute of the entity, if a field
	 * name is defined for it.
	 * 
	 * @param astrExtEntityName
	 *            the name of the entity.
	 * @param astrExtAttrName
	 *            The external name of the attribute.
	 * @return The row of the lookup array, or an empty array of 9 strings.
	 */
	public String[] lookupAttributeInfo(String astrExtEntityName, String astrExtAttrName) {
		for (int li = 0; li < istrArrLookup.length; li++) {
			if (istrArrLookup[li][0].equals("Attribute") && istrArrLookup[li][1].equals(astrExtEntityName) && istrArrLookup[li][2].equals(astrExtAttrName) && istrArrLookup[li][7].length() > 0) {
				return istrArrLookup[li];
			}
		} // for
		// Every miss returns this same shared array of nine nulls. Writing into it would change
		// what later misses return.
		return istrArrEmptyStrings;
	}

	/**
	 * Gets the lookup array row of the role of the entity, if a get method is
	 * defined for it.
	 * 
	 * @param astrExtEntityName
	 *            The external name of the entity.
	 * @param astrExtRoleName
	 *            the name of the role.
	 * @return The row of the lookup array, or an empty array of 9 strings.
	 */
	public String[] lookupRoleInfo(String astrExtEntityName, String astrExtRoleName) {
		for (int li = 0; li < istrArrLookup.length; li++) {
			if (istrArrLookup[li][0].equals("AssociationEnd") && istrArrLookup[li][2].equals(astrExtRoleName) && istrArrLookup[li][1].equals(astrExtEntityName) && istrArrLookup[li][5].length() > 0) {
				return istrArrLookup[li];
			}
		}
		// Same shared array of nine nulls as lookupAttributeInfo. A row counts as found only if
		// its get method [5] is non-empty.
		return istrArrEmptyStrings;
	}

	/*--*/
	/**
	 * Builds the lookup array from the CNC file.
	 * 
	 * @param aDocCnc
	 *            the JDom of the CNC file
	 * @return the two-dimensional lookup array.
	 */
	public String[][] buildLookupArray(Document aDocCnc) {

		// This is a fallback when no array was set. It does not assign istrArrLookup; callers
		// store the result themselves.
		if (Log.WARNING <= Log._iLogLevel) {
			Log.logWarning("String[][] buildLookupArray(Document aDocCnc) " //$NON-NLS-1$
					+ "WARNING THE ARRAY SHOULD ALREADY HAVE BEEN BUILT this.istrArrLookup: " + istrArrLookup, //$NON-NLS-1$
					this);
		}
		CcNewContext lNewContext = new CcNewContext();
		return lNewContext.buildLookupArray(aDocCnc);
	}

	/*--*/
	/** Gets all the role names leading away from the entity type. */
	protected Vector getAllRolesAwayFromThisEntity(String[][] astrArr, String astrEntityType) {
		Vector lvect = new Vector();
		// Unlike lookupAllRolesForEntity, duplicates are kept and nothing is cached.
		for (int li = 0; li < astrArr.length; li++) {
			if (astrArr[li][0].equals("AssociationEnd")) {
				if (astrArr[li][1].equals(astrEntityType)) {
					lvect.add(astrArr[li][2]);
				}
				if (astrArr[li][3].equals(astrEntityType)) {
					lvect.add(astrArr[li][4]);
				}
			}
		}
		return lvect;

	}

	/*--*/
	/** Gets the names of all the classes in the lookup array. */
	protected Vector getAllEntityNames(String[][] astrArr) {
		Vector lvect = new Vector();
		for (int li = 0; li < astrArr.length; li++) {
			if (astrArr[li][0].equals("Class")) {
				lvect.add(astrArr[li][1]);
			}
		}
		return lvect;
	}

	/*--------------------------------------------------------------------------*/
	boolean ibDatabaseAccess = false;
	/**
	 * Set to false only for "R" mode without forced sync. Nothing shown here sets it back to true.
	 */
	boolean ibHandleNonCcdAttributes = true;
	/**
	 * Keyed by lookup name, which is the external name or else the CCD element name.
	 */
	HashMap ihashMapCcSyncXmlMsgWithDBEntityInfo = new HashMap();
	/**
	 * Keyed by "<role>Assoc". Values are the CDO name of the dependent entity that recorded them.
	 */
	HashMap ihashMapDoNotAttachTheseAssociationInstances = new HashMap();

	/**
	 * Creates the data objects for the GenericEntity objects held in memory,
	 * attaches their associations and registers them as CDOs.
	 * 
	 * @param astrPackage
	 * @param aPersistenceManager
	 * @param aClassLoader
	 * @throws CcUtilException
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws IOException
	 */
	public void initializeDataObjects(String astrPackage, PersistenceManager aPersistenceManager, CcClassLoader aClassLoader) throws CcUtilException, ClassNotFoundException, InstantiationException, IllegalAccessException, IOException {
		Document lDocCdd = getDocCcd();
		Element lElemRootCcd = lDocCdd.getRootElement();
		HashMap lmapGenericEntityToDataObject = new HashMap();
		HashMap lmapDependentEntities = new HashMap();
		HashMap lmapEntityNameToAssocName = new HashMap();
		HashMap lmapDeferedEntityNames = new HashMap();
		ibForceReadOnlyDataSync = initForceReadOnlyDataSync();

		// Only the exact values "RW" and "R" turn on database access. In "R" mode the non-CCD
		// attributes are handled only when the read-only sync property was not set to "false".
		if (istrDatabaseAccessMode != null && (istrDatabaseAccessMode.equals("RW") || istrDatabaseAccessMode.equals("R"))) {
			ibDatabaseAccess = true;
			if (istrDatabaseAccessMode.equals("R")) {
				if (!ibForceReadOnlyDataSync) {
					ibHandleNonCcdAttributes = false;
				}
			}
			String lstrPrintJdo = com.dradaza.init.CcProperties.getCcProperty("com.dradaza.datamanager.datasync.printJdo");
			String lstrPrintCcd = com.dradaza.init.CcProperties.getCcProperty("com.dradaza.datamanager.datasync.printCcd");
			String lstrPrintCnc = com.dradaza.init.CcProperties.getCcProperty("com.dradaza.datamanager.datasync.printCnc");
			if (lstrPrintJdo != null && lstrPrintJdo.equals("true")) {
				try {
					System.out.println("JDO: ===================================\n" + CcXmlIO.fromJDomToString(iDocumentPackageJdo));
				} catch (Exception e) {
				}
			}
			if (lstrPrintCcd != null && lstrPrintCcd.equals("true")) {
				try {
					System.out.println("CCD: ===================================\n" + CcXmlIO.fromJDomToString(getDocCcd()));
				} catch (Exception e) {
				}
			}
			if (lstrPrintCnc != null && lstrPrintCnc.equals("true")) {
				try {
					System.out.println("CNC: ===================================\n" + CcXmlIO.fromJDomToString(getDocCnc()));
				} catch (Exception e) {
				}
			}
		}
		// New-or-modified tracking is off while the GenericEntities and data objects are synced.
		// If any step throws, the flag is not set back to false.
		ibDisableNewOrModified = true;
		// The CCD pass must come first: it fills ihashMapCcSyncXmlMsgWithDBEntityInfo, which the
		// ordered pass and attachAssociations read.
		loopThruAllCcdEntites(lElemRootCcd, astrPackage, aPersistenceManager, lmapGenericEntityToDataObject, lmapEntityNameToAssocName, lmapDeferedEntityNames, aClassLoader, lmapDependentEntities);
		// Data objects are created only for types listed under DependentEntityOrder, in document
		// order. A dependent entity's key uses its parent's data object, so the parent's type must
		// come earlier in that list.
		Vector lvectOrderedEntityNames = getOrderedListOfEntityNames();
		Iterator lItOrderedEntityNames = lvectOrderedEntityNames.iterator();
		while (lItOrderedEntityNames.hasNext()) {
			String lstrLookupName = (String) lItOrderedEntityNames.next();
			CcSyncXmlMsgWithDBEntityInfo lCcSyncXmlMsgWithDBEntityInfo = (CcSyncXmlMsgWithDBEntityInfo) ihashMapCcSyncXmlMsgWithDBEntityInfo.get(lstrLookupName);
			loopThruAllGenericEntitiesIntancesOfAType(lCcSyncXmlMsgWithDBEntityInfo, aClassLoader, aPersistenceManager, lmapGenericEntityToDataObject, lmapDependentEntities);
		}
		// Associations are attached only after every listed type has its data object, since both
		// ends must already be in the map.
		attachAssociations(lmapGenericEntityToDataObject, lmapEntityNameToAssocName, lmapDependentEntities);
		Iterator lIt = lmapGenericEntityToDataObject.keySet().iterator();
		while (lIt.hasNext()) {
			GenericEntity lEntity = (GenericEntity) lIt.next();
			DradazaBaseDataObject lDataObject = (DradazaBaseDataObject) lmapGenericEntityToDataObject.get(lEntity);
			lDataObject.setGenericEntity(lEntity);
		}
		// values and keys of the same map iterate in corresponding order.
		Iterator lItValues = lmapGenericEntityToDataObject.values().iterator();
		Iterator lItKeys = lmapGenericEntityToDataObject.keySet().iterator();
		while (lItValues.hasNext() && lItKeys.hasNext()) {
			DradazaBaseDataObject lDradazaBaseDataObject = (DradazaBaseDataObject) lItValues.next();
			GenericEntity lGenericEntity = (GenericEntity) lItKeys.next();
			CcSyncXmlMsgWithDBEntityInfo lCcSyncXmlMsgWithDBEntityInfo = (CcSyncXmlMsgWithDBEntityInfo) ihashMapCcSyncXmlMsgWithDBEntityInfo.get(lGenericEntity.getEntityType());
			// makePersistent is skipped without a PersistenceManager or for non-persistent
			// objects. Those objects are still registered through addCDO.
			if (aPersistenceManager != null && lDradazaBaseDataObject.isPersistent()) {
				aPersistenceManager.makePersistent(lDradazaBaseDataObject);
				pushAutoAssignedKeyValuesDownIntoGenericEntity(lDradazaBaseDataObject, lCcSyncXmlMsgWithDBEntityInfo);
			}
			addCDO(lDradazaBaseDataObject);
		} // while
		ibDisableNewOrModified = false;
	}

	/**
	 * Re-sets the auto assigned primary key values of the CDO with forced
	 * notification.
	 * 
	 * @param aDradazaBaseDataObject
	 * @param aCcSyncXmlMsgWithDBEntityInfo
	 */
	private void pushAutoAssignedKeyValuesDownIntoGenericEntity(DradazaBaseDataObject aDradazaBaseDataObject, CcSyncXmlMsgWithDBEntityInfo aCcSyncXmlMsgWithDBEntityInfo) {
		// Reads each auto-assigned key and writes the same value back. An unchanged value takes
		// effect only through the forced notification. The flag is cleared right after, so later
		// sets behave normally.
		Vector lvectAutoAssignKeysAndTypes = lookupAutoAssignKeysAndTypes(aCcSyncXmlMsgWithDBEntityInfo.iElemEntityCnc);
		if (lvectAutoAssignKeysAndTypes != null) {
			Iterator lIteratorAutoAssignKeysAndTypes = lvectAutoAssignKeysAndTypes.iterator();
			while (lIteratorAutoAssignKeysAndTypes.hasNext()) {
				Object lObject = lIteratorAutoAssignKeysAndTypes.next();
				String lstrAttrNameAutoAssigned = (String) lObject;
				Object lobj = JavaBeanUtil.getAttr(aDradazaBaseDataObject, lstrAttrNameAutoAssigned);
				aDradazaBaseDataObject.setForceNotify(true);
				JavaBeanUtil.setAttr(aDradazaBaseDataObject, lstrAttrNameAutoAssigned, lobj);
				aDradazaBaseDataObject.setForceNotify(false);
			}
		}
	}

	/**
	 * Builds a CcSyncXmlMsgWithDBEntityInfo for each entity in the CCD, with
	 * its attribute and association names from the CNC.
	 * 
	 * @param aElemRootCcd
	 * @param astrPackage
	 * @param aPersistenceManager
	 * @param amapGenericEntityToDataObject
	 * @param amapEntityNameToAssocName
	 * @param amapDeferedEntityNames
	 * @param aClassLoader
	 * @param amapDependentEntities
	 */
	protected void loopThruAllCcdEntites(Element aElemRootCcd, String astrPackage, PersistenceManager aPersistenceManager, HashMap amapGenericEntityToDataObject, HashMap amapEntityNameToAssocName, HashMap amapDeferedEntityNames, ClassLoader aClassLoader, HashMap amapDependentEntities) {
		// Cycle through all entity names...
		Iterator lIteratorCcd = aElemRootCcd.getChildren().iterator();
		while (lIteratorCcd.hasNext()) {
			CcSyncXmlMsgWithDBEntityInfo lCcSyncXmlMsgWithDBEntityInfo = new CcSyncXmlMsgWithDBEntityInfo();
			lCcSyncXmlMsgWithDBEntityInfo.istrPackage = astrPackage;
			lCcSyncXmlMsgWithDBEntityInfo.istrLookupName = null;
			Element lElemEntityCcd = (Element) lIteratorCcd.next();
			// The lookup name is the "external" attribute, or the element name when that is
			// missing or empty. The CDO name is the element name plus "CDO": "Order" gives
			// "OrderCDO".
			lCcSyncXmlMsgWithDBEntityInfo.istrLookupName = lElemEntityCcd.getAttributeValue("external");
			lCcSyncXmlMsgWithDBEntityInfo.istrEntityName = lElemEntityCcd.getName();
			lCcSyncXmlMsgWithDBEntityInfo.istrCDOName = lCcSyncXmlMsgWithDBEntityInfo.istrEntityName + "CDO";
			if (lCcSyncXmlMsgWithDBEntityInfo.istrLookupName == null || lCcSyncXmlMsgWithDBEntityInfo.istrLookupName.length() < 1) {
				lCcSyncXmlMsgWithDBEntityInfo.istrLookupName = lCcSyncXmlMsgWithDBEntityInfo.istrEntityName;
			}
			// The info is keyed by lookup name. Every CCD entity must also have a CNC class of
			// that name, since its children are read below.
			ihashMapCcSyncXmlMsgWithDBEntityInfo.put(lCcSyncXmlMsgWithDBEntityInfo.istrLookupName, lCcSyncXmlMsgWithDBEntityInfo);
			lCcSyncXmlMsgWithDBEntityInfo.iElemEntityCnc = lookupElemEntityCnc(lCcSyncXmlMsgWithDBEntityInfo.istrLookupName);
			// The identity type is the CNC class's, as on the other paths (the CCD carries none).
			String lstrDatastore = lCcSyncXmlMsgWithDBEntityInfo.iElemEntityCnc.getAttributeValue("EntityIdentityType");
			if (lstrDatastore != null && lstrDatastore.equals("datastore")) {
				lCcSyncXmlMsgWithDBEntityInfo.ibIsDatastoreIdentity = true;
			}
			lCcSyncXmlMsgWithDBEntityInfo.imapAttrNames = new HashMap();
			lCcSyncXmlMsgWithDBEntityInfo.imapAssocNames = new HashMap();
			amapEntityNameToAssocName.put(lCcSyncXmlMsgWithDBEntityInfo.istrLookupName, lCcSyncXmlMsgWithDBEntityInfo.imapAssocNames);
			Iterator lIteratorAttrOrAssocCnc = lCcSyncXmlMsgWithDBEntityInfo.iElemEntityCnc.getChildren().iterator();
			while (lIteratorAttrOrAssocCnc.hasNext()) {
				Element lElemAttrOrAssocCnc = (Element) lIteratorAttrOrAssocCnc.next();
				String lstrNodeType = lElemAttrOrAssocCnc.getAttributeValue("nodetype");
				// Children without a nodetype attribute are skipped entirely.
				if (lstrNodeType != null) {
					if (!lstrNodeType.equals("Attribute") && !lstrNodeType.equals("ExtendedAttribute")) {
						lstrNodeType = lElemAttrOrAssocCnc.getName();
						// An association flagged isPrimaryKey makes the whole entity dependent.
						// Its associations are then attached after those of the others.
						if (lstrNodeType.equals("Association") || lstrNodeType.equals("AssociationEnd")) {
							String lstrAssoc = lElemAttrOrAssocCnc.getAttributeValue("name");
							// name falls back to intName for both associations and attributes.
							if (lstrAssoc == null) {
								lstrAssoc = lElemAttrOrAssocCnc.getAttributeValue("intName");
							}
							String lstrJdoAssoc = lElemAttrOrAssocCnc.getAttributeValue("cdo-name");
							lCcSyncXmlMsgWithDBEntityInfo.imapAssocNames.put(lstrAssoc, lstrJdoAssoc);
							String lstrIsPrimaryKey = lElemAttrOrAssocCnc.getAttributeValue("isPrimaryKey");
							if (lstrIsPrimaryKey != null && lstrIsPrimaryKey.equalsIgnoreCase("true")) {
								lCcSyncXmlMsgWithDBEntityInfo.ibIsDependentEntity = true;
							}
						}
					} else {
						String lstrAttrName = lElemAttrOrAssocCnc.getAttributeValue("name");
						if (lstrAttrName == null) {
							lstrAttrName = lElemAttrOrAssocCnc.getAttributeValue("intName");
						}
						String lstrJdoAttr = lElemAttrOrAssocCnc.getAttributeValue("cdo-name");
						String lstrIsAttributeInCcd = lElemAttrOrAssocCnc.getAttributeValue("isAttributeInCcd");
						String lstrNodeType2 = lElemAttrOrAssocCnc.getAttributeValue("nodetype");
						// ivectIsAttributeInCcd starts empty; it lists the attributes that carry
						// isAttributeInCcd.
						if (lstrIsAttributeInCcd != null)
						{
							if (lCcSyncXmlMsgWithDBEntityInfo.ivectIsAttributeInCcd == null) {
								lCcSyncXmlMsgWithDBEntityInfo.ivectIsAttributeInCcd = new Vector();
							}
							lCcSyncXmlMsgWithDBEntityInfo.ivectIsAttributeInCcd.add(lstrAttrName);
						}
						lCcSyncXmlMsgWithDBEntityInfo.imapAttrNames.put(lstrAttrName, lstrJdoAttr);
					}
				}
			}
		} // while
	} // loopThruAllCcdEntites()

	/**
	 * Attaches the associations of the non-dependent entities first, then
	 * those of the dependent entities.
	 * 
	 * @param amapGenericEntityToDataObject
	 * @param amapEntityNameToAssocName
	 * @param amapDependentEntities
	 */
	private void attachAssociations(HashMap amapGenericEntityToDataObject, HashMap amapEntityNameToAssocName, HashMap amapDependentEntities) {
		// Non-dependent entities are attached first and dependent ones afterwards. Within each
		// group the order is that of the HashMap.
		Vector lvectDefer = new Vector();
		Iterator lIt = amapEntityNameToAssocName.keySet().iterator();
		while (lIt.hasNext()) {
			String lstrEntity = (String) lIt.next();
			CcSyncXmlMsgWithDBEntityInfo lCcSyncXmlMsgWithDBEntityInfo = (CcSyncXmlMsgWithDBEntityInfo) ihashMapCcSyncXmlMsgWithDBEntityInfo.get(lstrEntity);
			if (!lCcSyncXmlMsgWithDBEntityInfo.ibIsDependentEntity) {
				HashMap lmapAssocNames = (HashMap) amapEntityNameToAssocName.get(lstrEntity);
				if (lmapAssocNames != null) {
					if (!lmapAssocNames.isEmpty()) {
						attachAssociation(amapGenericEntityToDataObject, lmapAssocNames, lstrEntity);
					}
				}
			} else {
				if (!lvectDefer.contains(lstrEntity)) {
					lvectDefer.add(lstrEntity);
				}
			}
		}
		Iterator lIteratorDefer = lvectDefer.iterator();
		while (lIteratorDefer.hasNext()) {
			String lstrname = (String) lIteratorDefer.next();
			HashMap lmapAssocNames = (HashMap) amapEntityNameToAssocName.get(lstrname);
			if (lmapAssocNames != null) {
				if (!lmapAssocNames.isEmpty()) {
					attachAssociation(amapGenericEntityToDataObject, lmapAssocNames, lstrname);
				}
			}
		}
	}

	private void attachAssociation(HashMap amapGenericEntityToDataObject, HashMap amapAssocNames, String astrEntityName) {
		if (amapAssocNames == null || amapAssocNames.isEmpty()) {
			return;
		}
		Iterator lItGenericEntity = getByType(astrEntityName).iterator();
		while (lItGenericEntity.hasNext()) {
			GenericEntity lGenericEntity = (GenericEntity) lItGenericEntity.next();
			Object lobjEntity = amapGenericEntityToDataObject.get(lGenericEntity);
			// GenericEntities without a data object (types absent from DependentEntityOrder) are
			// skipped.
			if (lobjEntity == null) {
				String lstrEntityType = "NULL";
				if (lGenericEntity != null) {
					lstrEntityType = lGenericEntity.istrEntityType; 
				}
				if( Log.DEBUG <= Log._iLogLevel )
				{
					Log.logDebug( "attachAssociation() skipping lobjEntity: " + lobjEntity + ", = amapGenericEntityToDataObject.get(" + lstrEntityType + ")", this );
				}
				continue;
			}
			Iterator lItAssoc = amapAssocNames.keySet().iterator();
			while (lItAssoc.hasNext()) {
				String lstrAssoc = (String) lItAssoc.next();
				String lstrJdoAssoc = (String) amapAssocNames.get(lstrAssoc);
				Object lobjState = JavaBeanUtil.getAttr(lobjEntity, lstrJdoAssoc);
				String lstrEntityJDOName = (String) ihashMapDoNotAttachTheseAssociationInstances.get(lstrJdoAssoc);
				// An association listed as not to attach is skipped only when the data object
				// already holds a value for it. Otherwise it is still filled.
				if (lstrEntityJDOName == null || lobjState == null) {
					HashSet lSetAssoc = new HashSet();
					Iterator lItAssocGen = lGenericEntity.getAssociation(lstrAssoc).iterator();
					while (lItAssocGen.hasNext()) {
						// Associated entities without a data object are dropped from the set.
						Object lobj = amapGenericEntityToDataObject.get(lItAssocGen.next());
						if (lobj != null) {
							lSetAssoc.add(lobj);
						}
					}
					if (!lSetAssoc.isEmpty()) {
						processAssociationSet(lSetAssoc, lobjEntity, lstrJdoAssoc);
					}
				}
			} // end while
		} // end while
	}

	/**
	 * 
	 * @param aSetAssoc
	 * @param aobjEntity
	 * @param lstrJdoAssoc
	 */
	private void processAssociationSet(Set aSetAssoc, Object aobjEntity, String lstrJdoAssoc) {
		// Tried in turn until one works: the collection already holds or accepts every object; one
		// object through addAssoc; the whole set through a setter; one object through a setter.
		// For a single-valued reference holding one object, the first three fail and the last sets
		// it.
		boolean lbWorked = false;
		Object lobjState = JavaBeanUtil.getAttr(aobjEntity, lstrJdoAssoc);
		if (lobjState instanceof Collection) {
			lbWorked = handleAssociationCollection(lbWorked, lobjState, aSetAssoc, aobjEntity, lstrJdoAssoc);
		}
		if (!lbWorked) {
			if (aSetAssoc.size() == 1) {
				lbWorked = JavaBeanUtil.addAssoc(aobjEntity, lstrJdoAssoc, aSetAssoc.iterator().next());
			}
		}
		if (!lbWorked) {
			lbWorked = JavaBeanUtil.setAttr(aobjEntity, lstrJdoAssoc, aSetAssoc);
		}
		if (!lbWorked) {
			if (aSetAssoc.size() == 1) {
				JavaBeanUtil.setAttr(aobjEntity, lstrJdoAssoc, aSetAssoc.iterator().next());
			}
		}
	}

	/**
	 * 
	 * @param lbWorked
	 * @param lobjState
	 * @param aSetAssoc
	 * @param aobjEntity
	 * @param lstrJdoAssoc
	 * @return true if all objects are in the association collection.
	 */
	private boolean handleAssociationCollection(boolean lbWorked, Object lobjState, Set aSetAssoc, Object aobjEntity, String lstrJdoAssoc) {
		// The incoming lbWorked is ignored. The single & means every object is still tried after a
		// failure, and the result is true only if all adds worked.
		lbWorked = ((Collection) lobjState).containsAll(aSetAssoc);
		if (!lbWorked) {
			lbWorked = true;
			Iterator lItA = aSetAssoc.iterator();
			while (lItA.hasNext()) {
				Object lobjA = lItA.next();
				lbWorked = lbWorked & JavaBeanUtil.addAssoc(aobjEntity, lstrJdoAssoc, lobjA);
			}
		}
		return lbWorked;
	}

	/**
	 * 
	 * @param aElemEntityCnc
	 * @return the OneToOne association element of a dependent entity, or null.
	 */
	private Element getOneToOneDependentEntityAssociationElemCnc(Element aElemEntityCnc) {
		// Only entities with an isDependentEntity attribute, whatever its value, are looked at.
		// The first association end carrying OneToOne, whatever its value, is returned.
		String lstrIsDependentEntity = aElemEntityCnc.getAttributeValue("isDependentEntity");
		if (lstrIsDependentEntity != null)
		{
			List lList = aElemEntityCnc.getChildren();
			Iterator lIterator = lList.iterator();
			while (lIterator.hasNext()) {
				Element lElemAttrOrAssoc = (Element) lIterator.next();
				String lstrNodeType = lElemAttrOrAssoc.getName();
				if (lstrNodeType.equals("AssociationEnd") || lstrNodeType.equals("Association")) {
					String lstrOneToOne = lElemAttrOrAssoc.getAttributeValue("OneToOne");
					if (lstrOneToOne != null) {
						return lElemAttrOrAssoc;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 
	 * @param astrPackage
	 * @param astrCDOName
	 * @return the full class name.
	 */
	private String formClassName(String astrPackage, String astrCDOName) {
		StringBuffer lstrbuf = new StringBuffer(astrPackage);
		lstrbuf.append('.');
		lstrbuf.append(astrCDOName);
		return lstrbuf.toString();
	}

	/**
	 * Creates or retrieves the data object for each GenericEntity of the type
	 * and copies the attributes into it.
	 * 
	 * @param aCcSyncXmlMsgWithDBEntityInfo
	 * @param aClassLoader
	 * @param aPersistenceManager
	 * @param amapGenericEntityToDataObject
	 * @param amapDependentEntities
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	private void loopThruAllGenericEntitiesIntancesOfAType(CcSyncXmlMsgWithDBEntityInfo aCcSyncXmlMsgWithDBEntityInfo, ClassLoader aClassLoader, PersistenceManager aPersistenceManager, HashMap amapGenericEntityToDataObject, HashMap amapDependentEntities) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		boolean lbNewDO = false;
		Iterator lIteratorGenericEntity = getByType(aCcSyncXmlMsgWithDBEntityInfo.istrLookupName).iterator();
		while (lIteratorGenericEntity.hasNext()) {
			lbNewDO = false;
			GenericEntity lGenericEntity = (GenericEntity) lIteratorGenericEntity.next();
			Object lobjEntity = null;
			String lstrClassName = formClassName(aCcSyncXmlMsgWithDBEntityInfo.istrPackage, aCcSyncXmlMsgWithDBEntityInfo.istrCDOName);
			Element lEleEntity = lGenericEntity.getEntityState();
			// With inheritance or interfaces on, an ImplementationCdoName on the element replaces
			// the class with one under a fixed package prefix, not astrPackage.
			if (isInheritanceOrInterfacesEnabled()) {
				String lstrImplemenationClass = lEleEntity.getAttributeValue("ImplementationCdoName");
				if (CcUtil.isValid(lstrImplemenationClass)) {
					lstrClassName = "corticoncdo." + lstrImplemenationClass + "CDO";
				}
			}
			Class lClassEntity = Class.forName(lstrClassName, true, aClassLoader);
			if (ibDatabaseAccess) {
				Element lEleCcdEntity = getCcdElementBasedOnName(iDocCcd, aCcSyncXmlMsgWithDBEntityInfo.istrEntityName);
				String lstrDatastorePersistent = lEleCcdEntity.getAttributeValue("JdoPersistentEntity");
				// With database access, every CCD entity needs a JdoPersistentEntity attribute.
				// Only the exact value "true" looks up a stored object.
				if (lstrDatastorePersistent.equals("true")) {
					if (aCcSyncXmlMsgWithDBEntityInfo.ibIsDatastoreIdentity) {
						Element lElemEntity = lGenericEntity.getEntityState();
						if (cbDebugSysOut) {
							System.out.println(new StringBuffer().append("2889 ")
									.append(lElemEntity.getAttributes()).toString());
						}
						Object lobjDatabaseId = lGenericEntity.getEntityState().getAttributeValue("databaseid");
						// A missing databaseid means a new object. lobjEntity stays null here and
						// is created further down.
						if (lobjDatabaseId != null) // if its new, it should be null
						{
							try {
								// The id string has the form built by contructDatastoreId. An id
								// that is not found gives a new instance rather than an error.
								lobjEntity = aPersistenceManager.getObjectById(lClassEntity, contructDatastoreId(lClassEntity, (String) lobjDatabaseId));
							} catch (JDOObjectNotFoundException loonfe)
							{
								lobjEntity = lClassEntity.newInstance();
								lbNewDO = true;
							}
							if (lobjEntity == null) {
								// make a new object if there is no corresponding persisted object.
								lobjEntity = lClassEntity.newInstance();
								lbNewDO = true;
							}
						}
					} else {
						// The database is queried only when every primary key value, including
						// keys of associated parents, is present. Otherwise a new object is made.
						if (areKeyFieldsPopulated(aCcSyncXmlMsgWithDBEntityInfo.iElemEntityCnc, lGenericEntity)) {
							// Execute the query to find the object that we want to update the values for.
							lobjEntity = queryDbJdoById(aCcSyncXmlMsgWithDBEntityInfo.iElemEntityCnc, lGenericEntity, lClassEntity, aPersistenceManager, amapGenericEntityToDataObject);
							Element lElemAssocCnc = getOneToOneDependentEntityAssociationElemCnc(aCcSyncXmlMsgWithDBEntityInfo.iElemEntityCnc);
							if (lElemAssocCnc != null)
							{
								String lstrReverseRoleName = lElemAssocCnc.getAttributeValue("reverseRoleName");
								String lstrRoleName = lElemAssocCnc.getAttributeValue("name");
								// For a one-to-one dependent entity, both ends are recorded as
								// "<role>Assoc" (role "owner" gives "ownerAssoc").
								// attachAssociation then leaves them alone if the loaded object
								// already holds them.
								ihashMapDoNotAttachTheseAssociationInstances.put(new StringBuffer().append(lstrReverseRoleName).append("Assoc").toString(), aCcSyncXmlMsgWithDBEntityInfo.istrCDOName);
								ihashMapDoNotAttachTheseAssociationInstances.put(new StringBuffer().append(lstrRoleName).append("Assoc").toString(), aCcSyncXmlMsgWithDBEntityInfo.istrCDOName);
							}
						}
					}
				}
				if (lobjEntity == null) {
					// make a new object if there is no corresponding persisted object.
					lobjEntity = lClassEntity.newInstance();
					lbNewDO = true;
				}
			} else {
				// Without database access every GenericEntity gets a fresh object, and lbNewDO
				// stays false.
				lobjEntity = lClassEntity.newInstance();
			}
			// DradazaId ties the data object back to its GenericEntity id.
			JavaBeanUtil.setAttr(lobjEntity, "DradazaId", lGenericEntity.getId());
			amapGenericEntityToDataObject.put(lGenericEntity, lobjEntity);
			// Cycle through all of the Attributes and populate the data object attribute
			loopThruAttributes(aCcSyncXmlMsgWithDBEntityInfo, lobjEntity, lGenericEntity, lbNewDO);
		} // while
	}

	/**
	 * Builds a datastore identity string of the form &lt;id&gt;[OID]&lt;class name&gt;.
	 * 
	 * @param aClassEntity
	 * @param astrDatabaseId
	 */
	public String contructDatastoreId(Class aClassEntity, String astrDatabaseId) {
		// Id "42" and class "pkg.OrderCDO" give "42[OID]pkg.OrderCDO".
		String lstr = new StringBuffer().append(astrDatabaseId).append("[OID]").append(aClassEntity.getName()).toString();
		return lstr;
	}

	/**
	 * Gets the part of a datastore identity string before "[OID]".
	 * @param astrDatabaseId
	 */
	public String getDatastoreIdNumber(String astrDatabaseId) {
		// "42[OID]pkg.OrderCDO" gives "42". A string without "[OID]" makes substring throw, so
		// callers check for the marker first.
		int liEnd = astrDatabaseId.indexOf("[OID]");
		String lstr = astrDatabaseId.substring(0, liEnd);
		return lstr;

	}

	/**
	 * 
	 * @param aCcSyncXmlMsgWithDBEntityInfo
	 * @param aobjEntity
	 * @param aGenericEntity
	 * @param abNewDO
	 */
	public void loopThruAttributes(CcSyncXmlMsgWithDBEntityInfo aCcSyncXmlMsgWithDBEntityInfo, Object aobjEntity, GenericEntity aGenericEntity, boolean abNewDO) {
		Iterator lItAttrNames = aCcSyncXmlMsgWithDBEntityInfo.imapAttrNames.keySet().iterator();
		while (lItAttrNames.hasNext()) {
			String lstrAttributeName = (String) lItAttrNames.next();
			String lstrJdoName = (String) aCcSyncXmlMsgWithDBEntityInfo.imapAttrNames.get(lstrAttributeName);
			Object lobjValue = aGenericEntity.getAttribute(lstrAttributeName);
			if (ibDatabaseAccess) {
				// In read-only mode without forced sync, attributes not in the CCD keep the value
				// from the database. They are only marked as coming from the client.
				if (!ibHandleNonCcdAttributes && !aCcSyncXmlMsgWithDBEntityInfo.ivectIsAttributeInCcd.contains(lstrAttributeName)) {
					aGenericEntity.setAttributeDataSourceToClient(lstrAttributeName);
					continue;
				} else if (lobjValue == null && !abNewDO) {
					// First, find out if the value was set to null in the XML.
					Element lElemAttr = findAttributeInXml(aGenericEntity.getEntityState(), lstrAttributeName);
					// A null value on an existing object is copied from the data object into the
					// entity, unless the XML marks it nil. In that case null is written to the
					// data object; abIsNil is always true here, so even a String gets null, not
					// "".
					if (lElemAttr != null && isAttributeNil(lElemAttr)) {
						String lstrDataType = lookupAttributeDataType(aCcSyncXmlMsgWithDBEntityInfo.istrEntityName, lstrAttributeName);
						setEmptyAttr(aobjEntity, lstrJdoName, lstrDataType, isAttributeNil(lElemAttr));
						aGenericEntity.setAttributeDataSourceToClient(lstrAttributeName);
						continue;
					} else {
						// Get the value from the data object into the GenericEntity.
						((DradazaBaseDataObject) aobjEntity).setUpdateAttributeWithoutRounding(true);
						Object lobjAttrTemp = JavaBeanUtil.getAttr(aobjEntity, lstrJdoName);
						aGenericEntity.setAttribute(lstrAttributeName, lobjAttrTemp);
						((DradazaBaseDataObject) aobjEntity).setUpdateAttributeWithoutRounding(false);
						continue;
					}
				} else {
					((DradazaBaseDataObject) aobjEntity).setUpdateAttributeWithoutRounding(true);
					JavaBeanUtil.setAttr(aobjEntity, lstrJdoName, aGenericEntity.getAttribute(lstrAttributeName));
					aGenericEntity.setAttributeDataSourceToClient(lstrAttributeName);
					((DradazaBaseDataObject) aobjEntity).setUpdateAttributeWithoutRounding(false);
				}
			} else {
				((DradazaBaseDataObject) aobjEntity).setUpdateAttributeWithoutRounding(true);
				JavaBeanUtil.setAttr(aobjEntity, lstrJdoName, aGenericEntity.getAttribute(lstrAttributeName));
				aGenericEntity.setAttributeDataSourceToClient(lstrAttributeName);
				((DradazaBaseDataObject) aobjEntity).setUpdateAttributeWithoutRounding(false);
			}
		} // while
	} // loopThruAttributes()

	/**
	 * A null collection is ignored.
	 */
	public void addCDOs(Collection acolCDOs) {
		if (acolCDOs == null) {
			return;
		}
		Iterator lIt = acolCDOs.iterator();
		while (lIt.hasNext()) {
			DradazaBaseDataObject lCDO = (DradazaBaseDataObject) lIt.next();
			addCDO(lCDO);
		}
	}

	/*--------------------------------------------------------------------------*/
	/** Adds the CDO to the set of CDOs of its class.
	 * 
	 * @param aCDO */
	public void addCDO(DradazaBaseDataObject aCDO) {
		// The engine is set even when the CDO is already registered. A HashSet keeps one entry per
		// CDO.
		aCDO.setEngine(iJdoEngine);
		if (imapCDOs == null)
		{
			imapCDOs = new HashMap();
		}
		HashSet lsetCDO = (HashSet) imapCDOs.get(aCDO.getClass());
		if (lsetCDO == null) {
			lsetCDO = new HashSet();
			imapCDOs.put(aCDO.getClass(), lsetCDO);
		}
		lsetCDO.add(aCDO);
		// With inheritance or interfaces on, the CDO is also registered under each super class and
		// interface with the fixed package prefix. One set can then be queried for all subtypes.
		if (isInheritanceOrInterfacesEnabled()) {
			processCDOsForInheritanceAndInterfaces(aCDO.getClass(), aCDO, true);
		}
		if (ibDatabaseAccess) {
			if (aCDO.getGenericEntity() != null) {
				Object lobjIdTest = JDOHelper.getObjectId(aCDO);
				if (lobjIdTest != null) {
					String lstr = lobjIdTest.toString();
					// A marker position above 0 also rules out an id with an empty number before
					// "[OID]".
					if (lstr.indexOf("[OID]") > 0)
					{
						String lstrDatabaseId = getDatastoreIdNumber(lobjIdTest.toString());
						aCDO.getGenericEntity().setDatabaseId(lstrDatabaseId);
					}
				}
			}
		}
	}

	/*--------------------------------------------------------------------------*/
	/**
	 * Removes the CDO being retracted.
	 * 
	 * @param aCDO
	 */
	public void removeCDO(DradazaBaseDataObject aCDO) {
		if (imapCDOs == null)
		{
			return;
		}
		HashSet lsetCDO = (HashSet) imapCDOs.get(aCDO.getClass());
		if (lsetCDO == null) {
			return;
		}
		lsetCDO.remove(aCDO);
		if (isInheritanceOrInterfacesEnabled()) {
			processCDOsForInheritanceAndInterfaces(aCDO.getClass(), aCDO, false);
		}
		// A CDO added and removed in the same request ends up only in the removed set.
		isetRemovedCDOs.add(aCDO);
		isetNewCDOs.remove(aCDO);
	}

	/**
	 * Adds the CDO to, or removes it from, the sets of its CDO super classes
	 * and interfaces, so that one set can be queried with all instances
	 * without having to search lots of sets.
	 * 
	 * @param aClassCurrentCDO
	 * @param aCDO
	 * @param abAddToSet
	 */
	public void processCDOsForInheritanceAndInterfaces(Class aClassCurrentCDO, DradazaBaseDataObject aCDO, boolean abAddToSet) {
		Class lClassInterface;
		HashSet lsetCDO;
		Class[] lClassInterfacesCurrent;
		// process super class
		Class lClassSuperCDO = aClassCurrentCDO.getSuperclass();
		if (lClassSuperCDO != null) {
			String lstrSuperName = lClassSuperCDO.getName();
			// Only super classes with the fixed package prefix are recorded. The recursion stops
			// at the first one without it.
			if (lstrSuperName != null && lstrSuperName.startsWith("corticoncdo")) {
				lsetCDO = (HashSet) imapCDOs.get(lClassSuperCDO);
				if (abAddToSet) {
					if (lsetCDO == null) {
						lsetCDO = new HashSet();
						imapCDOs.put(lClassSuperCDO, lsetCDO);
					}
					// An interface reached through several paths is added to the same HashSet only
					// once.
					lsetCDO.add(aCDO);
				} else {
					if (lsetCDO == null) {
						return;
					}
					lsetCDO.remove(aCDO);
				}
				processCDOsForInheritanceAndInterfaces(lClassSuperCDO, aCDO, abAddToSet);
			}
		}
		// process interfaces
		lClassInterfacesCurrent = aClassCurrentCDO.getInterfaces();
		if (lClassInterfacesCurrent != null) {
			for (int liIndex = 0; liIndex < lClassInterfacesCurrent.length; liIndex++) {
				lClassInterface = lClassInterfacesCurrent[liIndex];
				String lstrInterfaceName = lClassInterface.getName();
				if (lstrInterfaceName != null && lstrInterfaceName.startsWith("corticoncdo")) {
					lsetCDO = (HashSet) imapCDOs.get(lClassInterface);
					if (abAddToSet) {
						if (lsetCDO == null) {
							lsetCDO = new HashSet();
							imapCDOs.put(lClassInterface, lsetCDO);
						}
						lsetCDO.add(aCDO);
					} else {
						if (lsetCDO == null) {
							return;
						}
						lsetCDO.remove(aCDO);
					}
					processCDOsForInheritanceAndInterfaces(lClassInterface, aCDO, abAddToSet);
				}
			}
		}
	}

	/**
	 * Get a copy of the set of CDOs for the class.
	 * 
	 * @param aClassKey
	 *            the CDO class.
	 * @return set A copy of the set of CDOs, or null if there is none.
	 */
	public Set getCDOSetByClass(Class aClassKey) {
		if (imapCDOs == null) {
			return null;
		}
		Set lSet = (Set) imapCDOs.get(aClassKey);
		if (lSet != null) {
			// The copy lets callers iterate while CDOs are added or removed.
			lSet = new HashSet(lSet); // make sure we did not hand back the original
		}
		return lSet;
	}

	/**
	 * Look up the entity, together with the primary key values, in the DB.
	 * 
	 * @param avectPrimaryKeyNameAnValue
	 * @param aClass
	 * @param aPersistenceManager
	 * @return the query result.
	 */
	private Collection retrieveFromDbJdoByPrimaryKeyAndValue(Vector avectPrimaryKeyNameAnValue, Class aClass, PersistenceManager aPersistenceManager) {
		Collection lcollResult = null;
		StringBuffer lSBParams = new StringBuffer();
		StringBuffer lSBFilter = new StringBuffer();
		Vector lvectValues = new Vector();
		if (avectPrimaryKeyNameAnValue.size() > 0) {
			Iterator lIterator = avectPrimaryKeyNameAnValue.iterator();
			boolean lbFirstPass = true;
			int li = 1;
			while (lIterator.hasNext()) {
				Object[] lobjArr = (Object[]) lIterator.next();
				if (!lbFirstPass)
				{
					lSBFilter.append(" && ");
					lSBParams.append(", ");
				}
				// Keys {"id", 7} and {"code", "A"} give the filter "id == arg1 && code == arg2"
				// and the parameters "java.lang.Integer arg1, java.lang.String arg2". Parameter
				// types come from the runtime class of each value, so no value may be null.
				lSBFilter.append(new StringBuffer().append(lobjArr[0]).append(" == ").append("arg").append(new Integer(li).toString()).toString());
				lSBParams.append(new StringBuffer().append(lobjArr[1].getClass().getName()).append(" ").append("arg").append(new Integer(li).toString()).toString());
				lvectValues.add(lobjArr[1]);
				lbFirstPass = false;
				li++;
			}
		}
		Query lQuery = aPersistenceManager.newQuery(aClass, lSBFilter.toString());
		lQuery.declareParameters(lSBParams.toString());
		lcollResult = (Collection) lQuery.executeWithArray(lvectValues.toArray());
		// Copy the values retrieved from the Query into the Vector
		Vector lvectResult = new Vector(lcollResult);
		lQuery.close(lcollResult);
		return lvectResult;
	} // retrieveFromDbJdoByPrimaryKeyAndValue()

	// ********************************************************************************
	/**
	 * Gets the primary keys of the entity with their values.
	 * 
	 * @param aElemEntityCnc
	 *            entity node in the CNC
	 * @return a vector of Object[] : {cdo name, value, data type or entity type}
	 */
	private Vector lookupPrimaryKeyNamesAndValues(Element aElemEntityCnc, GenericEntity aGenericEntity, HashMap amapGenericEntityToDataObject) {
		if (Log.DEBUG <= Log._iLogLevel) {
			String lstrEntityCncName = aElemEntityCnc.getAttributeValue("name");
			Log.logDebug(new StringBuffer().append("BEGIN lookupPrimaryKeyNamesAndValues(").append(lstrEntityCncName).append(")").toString(), this);
		}
		String lstrIsDependentEntity = aElemEntityCnc.getAttributeValue("isDependentEntity");
		Vector lvectKeysAndValues = new Vector();
		List lList = aElemEntityCnc.getChildren();
		for (int li = 0; li < lList.size(); li++) {
			Element lELemAttrOrAssocCnc = (Element) lList.get(li);
			String lstrIsPrimaryKey = lELemAttrOrAssocCnc.getAttributeValue("isPrimaryKey");
			if (lstrIsPrimaryKey != null && lstrIsPrimaryKey.equalsIgnoreCase("true")) {
				String lstrAttrNameCnc = lELemAttrOrAssocCnc.getAttributeValue("name");
				String lstrCDOName = lELemAttrOrAssocCnc.getAttributeValue("cdo-name");
				String lstrAssocIdCnc = lELemAttrOrAssocCnc.getAttributeValue("associationId");
				// For a dependent entity, a key that is an association takes the data object of
				// the first associated entity. That object must already be in the map, which is
				// why parents are processed first.
				if (lstrIsDependentEntity != null && lstrIsDependentEntity.length() > 0 && lstrAssocIdCnc != null && lstrAssocIdCnc.length() > 0) {
					String lstrAssocEntityTypeCnc = lELemAttrOrAssocCnc.getAttributeValue("entityType");
					Collection lColl = aGenericEntity.getAssociation(lstrAttrNameCnc);
					if (lColl != null) {
						Iterator lIterator = lColl.iterator();
						if (lIterator.hasNext()) {
							GenericEntity lAssocGenericEntity = (GenericEntity) lIterator.next();
							// The key and the value must be added in order for the fields to match in the execute.
							Object lobgDataObjectParent = amapGenericEntityToDataObject.get(lAssocGenericEntity);
							lvectKeysAndValues.add(new Object[] { lstrCDOName, lobgDataObjectParent, lstrAssocEntityTypeCnc });
						} // if
					}
				} else {
					String lstrAttrDataTypeCnc = lELemAttrOrAssocCnc.getAttributeValue("dataType");
					Object lobjAttrValue = aGenericEntity.getAttribute(lstrAttrNameCnc);
					// The key and the value must be added in order for the fields to match in the execute.
					lvectKeysAndValues.add(new Object[] { lstrCDOName, lobjAttrValue, lstrAttrDataTypeCnc });
				} // if
			} // if
		} // for i
		return lvectKeysAndValues;
	} // lookupPrimaryKeyNamesAndValues()

	// ********************************************************************************
	/**
	 * Gets the cdo names of the auto assigned primary key attributes of the
	 * entity.
	 * 
	 * @param aElemEntityCnc
	 *            entity node in the CNC
	 */
	private Vector lookupAutoAssignKeysAndTypes(Element aElemEntityCnc) {
		Vector lvectKeysAndTypes = new Vector();
		List lList = aElemEntityCnc.getChildren();
		for (int li = 0; li < lList.size(); li++) {
			Element lELemAttrOrAssocCnc = (Element) lList.get(li);
			String lstrIsPrimaryKey = lELemAttrOrAssocCnc.getAttributeValue("isPrimaryKey");
			String lstrAutoAssigned = lELemAttrOrAssocCnc.getAttributeValue("autoassign");
			// Only auto-assigned keys that are not associations are returned, as cdo-name strings
			// with no types.
			if (lstrIsPrimaryKey != null && lstrIsPrimaryKey.equalsIgnoreCase("true") && lstrAutoAssigned != null && lstrAutoAssigned.equalsIgnoreCase("true")) {
				String lstrAssocIdCnc = lELemAttrOrAssocCnc.getAttributeValue("associationId");
				if (lstrAssocIdCnc == null) {
					String lstrCDOName = lELemAttrOrAssocCnc.getAttributeValue("cdo-name");
					lvectKeysAndTypes.add(lstrCDOName);
				}
			}
		}
		return lvectKeysAndTypes;
	}

	/**
	 * 
	 * @param aElemEntityCnc
	 * @param aGenericEntity
	 * @param aClass
	 * @param aPersistenceManager
	 * @param amapGenericEntityToDataObject
	 * @return the first object found by primary key, or null.
	 */
	private Object queryDbJdoById(Element aElemEntityCnc, GenericEntity aGenericEntity, Class aClass, PersistenceManager aPersistenceManager, HashMap amapGenericEntityToDataObject) {
		Vector lvectPrimaryKeyNameAndValue = lookupPrimaryKeyNamesAndValues(aElemEntityCnc, aGenericEntity, amapGenericEntityToDataObject);
		if (lvectPrimaryKeyNameAndValue != null) {
			if (lvectPrimaryKeyNameAndValue.size() > 0) {
				Collection lcollResult = retrieveFromDbJdoByPrimaryKeyAndValue(lvectPrimaryKeyNameAndValue, aClass, aPersistenceManager);
				if (lcollResult != null) {
					if (lcollResult.size() > 0) {
						Iterator lIteratorCBDO = lcollResult.iterator();
						if (lIteratorCBDO.hasNext()) {
							Object lCBDOJdoEntity = lIteratorCBDO.next();
							return lCBDOJdoEntity;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * 
	 * @param aobjJdoEntity
	 * @param astrAttributeName
	 * @param astrAttributeType
	 * @param abIsNil
	 */
	private void setEmptyAttr(Object aobjJdoEntity, String astrAttributeName, String astrAttributeType, boolean abIsNil) {
		if (astrAttributeType.equals("String") && !abIsNil) {
			JavaBeanUtil.setAttr(aobjJdoEntity, astrAttributeName, "");
		} else {
			JavaBeanUtil.setAttr(aobjJdoEntity, astrAttributeName, null);
		}
	}

	/**
	 * 
	 * @param aElemDataEntity
	 * @param astrAttributeName
	 * @return the child element with the attribute name, or null.
	 */
	private Element findAttributeInXml(Element aElemDataEntity, String astrAttributeName) {
		if (aElemDataEntity == null) {
			return null;
		}
		if (astrAttributeName == null) {
			return null;
		}
		List lList = aElemDataEntity.getChildren();
		for (int li = 0; li < lList.size(); li++) {
			Element lELemAttrOrAssoc = (Element) lList.get(li);
			// The first child whose local name matches is returned, in any namespace.
			String lstrAttributeName = lELemAttrOrAssoc.getName();
			if (lstrAttributeName != null) {
				if (lstrAttributeName.equals(astrAttributeName)) {
					return lELemAttrOrAssoc;
				}
			}
		}
		return null;
	}

	/**
	 * 
	 * @param aElemAttr
	 * @return true if the element has a nil attribute with the value "1" or "true".
	 */
	private boolean isAttributeNil(Element aElemAttr) {
		if (aElemAttr == null) {
			return false;
		}
		List lList = aElemAttr.getAttributes();
		Iterator lIterator = lList.iterator();
		while (lIterator.hasNext()) {
			Attribute lAttributeTemp = (Attribute) lIterator.next();
			String lstrName = lAttributeTemp.getName();
			// The attribute is matched by local name "nil" in any namespace; "1" and "true" mean
			// nil. The first "nil" attribute decides.
			if (lstrName.equals("nil")) {
				String lstrNil = lAttributeTemp.getValue();
				if (lstrNil != null) {
					if (lstrNil.equals("1") || lstrNil.equals("true")) {
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}

	public boolean areKeyFieldsPopulated(Element aElemEntityCnc, GenericEntity aGenericEntity) {
		// Recurses through association keys into the parent's CNC entity. A missing or empty
		// association counts as populated, and so does an entity with no keys. Any null plain key
		// gives false.
		boolean lbReturn = true;
		List lList = aElemEntityCnc.getChildren();
		for (int li = 0; li < lList.size(); li++) {
			Element lELemAttrOrAssocCnc = (Element) lList.get(li);
			String lstrIsPrimaryKey = lELemAttrOrAssocCnc.getAttributeValue("isPrimaryKey");
			if (lstrIsPrimaryKey != null && lstrIsPrimaryKey.equalsIgnoreCase("true")) {
				String lstrAttrNameCnc = lELemAttrOrAssocCnc.getAttributeValue("name");
				String lstrAssocIdCnc = lELemAttrOrAssocCnc.getAttributeValue("associationId");
				if (lstrAssocIdCnc != null && lstrAssocIdCnc.length() > 0) {
					String lstrEntityTypeCnc = lELemAttrOrAssocCnc.getAttributeValue("entityType");
					Collection lColl = aGenericEntity.getAssociation(lstrAttrNameCnc);
					if (lColl != null) {
						Iterator lIterator = lColl.iterator();
						while (lIterator.hasNext()) {
							GenericEntity lGenericEntity = (GenericEntity) lIterator.next();
							if (lGenericEntity != null) {
								Element lElemEntityCnc = getElemEntityCncByEntityName(lstrEntityTypeCnc);
								boolean lb = areKeyFieldsPopulated(lElemEntityCnc, lGenericEntity);
								if (!lb) {
									return false;
								}
							}
						}
					}
				} else {
					Object lobjAttrValue = aGenericEntity.getAttribute(lstrAttrNameCnc);
					if (lobjAttrValue == null) {
						return false;
					}
				}
			}
		}
		return lbReturn;
	}

	/**
	 * 
	 * @param astrEntityName
	 * @return the CNC entity element with that name, or null.
	 */
	private Element getElemEntityCncByEntityName(String astrEntityName) {
		Element lElementRoot = iDocCnc.getRootElement();
		List lList = lElementRoot.getChildren();
		for (int li = 0; li < lList.size(); li++) {
			Element lElemEntityCnc = (Element) lList.get(li);
			if (lElemEntityCnc.getAttributeValue("name").equals(astrEntityName)) {
				return lElemEntityCnc;
			}
		}
		return null;
	}

	public void setERM(boolean abERM)
	{
		ibERM = abERM;
	}

	public boolean isERM()
	{
		return ibERM;
	}

	public void setJdoEngine(IEngine aEngine) {
		// CDOs already registered get the new engine here; later ones get it in addCDO. A CDO held
		// in several class sets is set several times.
		iJdoEngine = aEngine;
		if (imapCDOs != null) {
			Iterator lItSets = imapCDOs.values().iterator();
			while (lItSets.hasNext()) {
				Set lSet = (Set) lItSets.next();
				Iterator lItCDOs = lSet.iterator();
				while (lItCDOs.hasNext()) {
					DradazaBaseDataObject lCDO = (DradazaBaseDataObject) lItCDOs.next();
					lCDO.setEngine(aEngine);
				}
			}
		}
	}

	/**
	 * 
	 * @param avect
	 * @param astr
	 * @return true if the string is in the vector.
	 */
	private boolean isStringInVector(Vector avect, String astr) {
		if (avect == null) {
			return false;
		}
		if (astr == null) {
			return false;
		}
		Iterator lIterator = avect.iterator();
		while (lIterator.hasNext()) {
			String lstr = (String) lIterator.next();
			if (astr.equals(lstr)) {
				return true;
			}
		}
		return false;
	}

	public boolean addEntityId(String astrEntityName, int aiProposedEntityId) {
		// Records the proposed id for the type and returns true. It returns false, and records
		// nothing, when the id is already recorded.
		Vector lvectIds = (Vector) imapEntityIds.get(astrEntityName);
		if (lvectIds == null) {
			lvectIds = new Vector();
			imapEntityIds.put(astrEntityName, lvectIds);
		}
		// Sorting lets the scan stop at the first recorded id above the proposed one. With [1,3,5]
		// and 4 it stops at 5 and records 4.
		Collections.sort(lvectIds);
		Iterator litIds = lvectIds.iterator();
		while (litIds.hasNext()) {
			Integer liNextId = (Integer) litIds.next();
			if (liNextId.intValue() == aiProposedEntityId) {
				return false;
			}
			if (liNextId.intValue() > aiProposedEntityId) {
				break;
			}
		}
		lvectIds.add(new Integer(aiProposedEntityId));
		return true;
	}

	public int getNextAvailableEntityId(String astrEntityName) {
		return getNextAvailableEntityId(astrEntityName, imapEntityIds);
	}

	/* Returns the lowest unused id of the entity type, starting at 1, and
	   records it. */
	public int getNextAvailableEntityId(String astrEntityName, HashMap ahmEntityIds) {
		// Ids [1,2,4] give 3, [2,3] give 1 and [1,2,3] give 4. Duplicates such as [1,1,2] are
		// stepped over and give 3. A missing or empty list is replaced by a new list holding 1,
		// and 1 is returned.
		Vector lvectIds = (Vector) ahmEntityIds.get(astrEntityName);
		if (lvectIds == null || lvectIds.size() == 0) {
			lvectIds = new Vector();
			lvectIds.add(new Integer(1));
			ahmEntityIds.put(astrEntityName, lvectIds);
			return 1;
		}
		Collections.sort(lvectIds);
		Integer liReturn = new Integer(1);
		Integer liCurrentId = null;
		Iterator litIds = lvectIds.iterator();
		int liIndex = 0;
		while (litIds.hasNext()) {
			Integer liNextId = (Integer) litIds.next();
			// The smallest recorded id decides whether 1 is free: a sorted list that starts above
			// 1 returns 1 at once.
			if (liIndex == 0) {
				if (liNextId.intValue() != 1) {
					lvectIds.add(new Integer(1));
					return 1;
				}
				liCurrentId = liNextId;
			} else if (liNextId.intValue() - liCurrentId.intValue() > 1) {
				liReturn = new Integer(liCurrentId.intValue() + 1);
				lvectIds.add(liReturn);
				return liReturn;
			} else {
				liCurrentId = liNextId;
			}
			liIndex++;
		} // while
		// No gap was found, so the id after the largest one is recorded and returned.
		liReturn = new Integer(liCurrentId.intValue() + 1);
		lvectIds.add(liReturn);

		return liReturn;
	}

	public int getNextMaxEntityId(String astrEntityName) {
		return getNextMaxEntityId(astrEntityName, imapEntityIds);
	}

	public int getNextMaxEntityId(String astrEntityName, HashMap ahmEntityIds) {
		// Unlike getNextAvailableEntityId this never fills gaps: [1,2,4] gives 5. A missing or
		// empty list gives 1 and records it.
		Vector lvectIds = (Vector) ahmEntityIds.get(astrEntityName);
		if (lvectIds == null || lvectIds.size() == 0) {
			lvectIds = new Vector();
			lvectIds.add(new Integer(1));
			ahmEntityIds.put(astrEntityName, lvectIds);
			return 1;
		}
		Collections.sort(lvectIds);
		Integer liMaxNumber = (Integer) lvectIds.lastElement();
		Integer liReturn = new Integer(liMaxNumber.intValue() + 1);
		lvectIds.add(liReturn);
		return liReturn;
	}

	/**
	 * build the list of entity names from the CNC nodes.
	 * 
	 */
	private Vector getOrderedListOfEntityNames() {
		Vector lvect = new Vector();
		Element lElementRoot = iDocCnc.getRootElement();
		List lList1 = lElementRoot.getChildren();
		for (int li1 = 0; li1 < lList1.size(); li1++) {
			Element lElemCnc = (Element) lList1.get(li1);
			// Entity names come from XmlName of OrderedEntity elements under DependentEntityOrder,
			// in document order. This order drives object creation in initializeDataObjects.
			if ("DependentEntityOrder".equals(lElemCnc.getName())) {
				List lList2 = lElemCnc.getChildren();
				for (int li2 = 0; li2 < lList2.size(); li2++) {
					Element lElemOrderedEntityCnc = (Element) lList2.get(li2);
					if ("OrderedEntity".equals(lElemOrderedEntityCnc.getName())) {
						String lstr = lElemOrderedEntityCnc.getAttributeValue("XmlName");
						if (lstr != null) {
							lvect.add(lstr);
						}
					}
				}
			}
		} // for li1
		return lvect;
	}

	/**
	 * Returns if the association navigation is available
	 * @param astrEntity
	 * @param astrRole
	 * @return false if the role is found and not marked navigable, true otherwise
	 */
	public boolean isAssocNav(String astrEntity, String astrRole) {
		String lstrType = null;
		// Roles are matched on intName. A matching end with no isNavigable gives false, and "true"
		// gives true. Any other value lets the scan go on. An entity or role that is not found
		// counts as navigable.
		Iterator lItE = iDocCnc.getRootElement().getChildren("Class").iterator();	
		while(lItE.hasNext()){
			Element lElemEntity = (Element)lItE.next();
			lstrType = lElemEntity.getAttributeValue("name");
			if(lstrType != null && lstrType.equals(astrEntity)){
				Iterator lIt = lElemEntity.getChildren("AssociationEnd").iterator();
				while (lIt.hasNext()){
					Element lElem = (Element)lIt.next();
					String lstrRole = lElem.getAttributeValue("intName");
					if(lstrRole != null && lstrRole.equals(astrRole)){
						String lstrNav = lElem.getAttributeValue("isNavigable");
						if(lstrNav == null){
							return false;
						}
						if(lstrNav != null && lstrNav.equals("false")){
							return false;
						}
						if(lstrNav != null && lstrNav.equals("true")){
							return true;
						}
					}
				} // while
			}
		}	
		return true;
	}
	
	/**
	 * Returns the type of the role, given the role name and the entity.
	 * @param astrEntity
	 * @param astrRole
	 * @return String of the role type
	 */
	public String getRoleType(String astrEntity, String astrRole) {
		String lstrType = null;
		Iterator lItE = iDocCnc.getRootElement().getChildren("Class").iterator();	
		while(lItE.hasNext()){
			Element lElemEntity = (Element)lItE.next();
			lstrType = lElemEntity.getAttributeValue("name");
			if(lstrType != null && lstrType.equals(astrEntity)){
				Iterator lIt = lElemEntity.getChildren("AssociationEnd").iterator();
				while (lIt.hasNext()){
					Element lElem = (Element)lIt.next();
					String lstrRole = lElem.getAttributeValue("intName");
					if(lstrRole != null && lstrRole.equals(astrRole)){
						lstrType = lElem.getAttributeValue("intEntityType");
						return lstrType;
					}
				} // while
			}
		}	
		return null;
	}
	
	/**
	 * Returns the multiplicity of the role, given the role name and the entity.
	 * @param astrEntity
	 * @param astrRole
	 * @return String of the role multiplicity
	 */
	public String getRoleMultiplicity(String astrEntity, String astrRole) {
		String lstrType = null;
		Iterator lItE = iDocCnc.getRootElement().getChildren("Class").iterator();	
		while(lItE.hasNext()){
			Element lElemEntity = (Element)lItE.next();
			lstrType = lElemEntity.getAttributeValue("name");
			if(lstrType != null && lstrType.equals(astrEntity)){
				Iterator lIt = lElemEntity.getChildren("AssociationEnd").iterator();
				while (lIt.hasNext()){
					Element lElem = (Element)lIt.next();
					String lstrRole = lElem.getAttributeValue("intName");
					if(lstrRole != null && lstrRole.equals(astrRole)){
						lstrType = lElem.getAttributeValue("multiplicity");
						return lstrType;
					}
				} // while
			}
		}	
		return null;
	}
	
	/**
	 * Returns the reverse of the role, given the role name and the entity.
	 * @param astrEntity
	 * @param astrRole
	 * @return String of the reverse role, or astrRole if none is found
	 */
	public String getRevRole(String astrEntity, String astrRole) {
		String lstrRole = null;
		Iterator lItE = iDocCnc.getRootElement().getChildren("Class").iterator();	
		while(lItE.hasNext()){
			Element lElemEntity = (Element)lItE.next();
			lstrRole = lElemEntity.getAttributeValue("name");
			if(lstrRole != null && lstrRole.equals(astrEntity)){
				Iterator lIt = lElemEntity.getChildren("AssociationEnd").iterator();
				while (lIt.hasNext()){
					Element lElem = (Element)lIt.next();
					// lstrRole is reused for entity name, role and reverse role. A matching end
					// without intReverseRoleName lets the scan continue, and the given role is the
					// final fallback.
					lstrRole = lElem.getAttributeValue("intName");
					if(lstrRole != null && lstrRole.equals(astrRole)){
						lstrRole = lElem.getAttributeValue("intReverseRoleName");
						if(lstrRole != null) {
							return lstrRole;
						}
					}
				} // while
			}
		}	
		return astrRole;
	}

}
