/*
 * Turns the tables of a vocabulary builder model into an entity tree, checks and repairs its
 * associations, and saves or loads it as archive documents. buildTree is the main path. It takes
 * the builder's tables by reference and hangs every entity node under a ROOT node. It then sets
 * supertypes, orders entities from supertype down, attaches and checks associations, and exposes
 * associations, bean properties and generalizations. On XMI re-import it also merges
 * extended-attribute info, clears the external role names of non-navigable ends and renames
 * duplicate back-pointing roles, then may append database extended attributes. Messages from all
 * steps build up in one buffer through appendXmiImportError, which logXmiImportErrors writes to a
 * log file.
 */
package com.dradaza.util;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.init.CcProperties;
import com.dradaza.jdbc.CcJdbcException;
import com.dradaza.jdbc.CcJdbcExtendedPersistentAttributes;
import com.dradaza.jdbc.CcJdbcUtil;
import com.dradaza.log.Log;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.service.vocabulary.Vocabulary;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;

/**
 * Holds the vocabulary tables that buildTree copies from the builder model and the steps below
 * then read and change. Most tables are public and shared by reference, so changes made here are
 * visible to any holder of the same tables.
 */
public class CcVocabState implements Vocabulary, Serializable {

	/**
	 * Source name passed to the debug log calls.
	 */
	private static String _strClassName = "CcVocabState";

	private static String[] _strArrMethods = { "post", "postInfo", "postWarning", "postViolation" };

	/**
	 * Root of the entity tree, null until buildTree or setBaseTree sets it; at the end of
	 * buildTree it is replaced by the clone that buildTree returns.
	 */
	private CcMTNode iBaseTree = null;
	/**
	 * Extended-attribute document from the builder model; useCveOnXmiReImport does nothing while
	 * it is null.
	 */
	public Document iDocumentCve = null;
	
	public CcNameMapping iCcNameMapping = null;
	/**
	 * Gathers one line per import message; buildTree adopts the builder's buffer when it has one,
	 * so lines appended here land in that same object.
	 */
	private StringBuffer iSBXmiImportError = new StringBuffer();

    public Hashtable ihashAttrNameIsArray = null;
    /**
     * Maps a role name to the id of the association end that owns it; removeAssocIfRoleNameInHash
     * flags ends whose name maps to some other id.
     */
    public Hashtable ihashAttrRoleName = null;
    public Hashtable ihashAttrTypeIsArray = null;
    public Hashtable ihashAttrTypeIsArrayList = null;
    public Hashtable ihashAttrTypeIsEntity = null;
    public Hashtable ihashAttrTypeIsVector = null;
    public Hashtable ihashCcExternalType = null;
    /**
     * Entity id to CcMTNode. verifyAssociation and eachEntityProcess look entities up by an end's
     * type id, while getEntityByName scans the values by name.
     */
    public Hashtable ihashEntity = null;
    public Hashtable ihashEntityTypes = null;
    /**
     * Entity name to a Vector of the previous extended-attribute nodes; filled only when buildTree
     * is asked for extended attributes, and read by appendExtAttr.
     */
    private Hashtable ihashPrevExtAttrs = null;
    public Hashtable ihashStereoTypes = null;
    /**
     * Type id to type name; verifyAssociation accepts an end whose type id is here even when it is
     * not an entity, and uses the value as the end's type.
     */
    public Hashtable ihashType = null;
    /**
     * A role name with a non-null value here counts as vector-typed; setAttrVectorAssocEnds uses
     * it to turn off navigability of the opposite end.
     */
    public Hashtable ihashVectorTypeAttr = null;
    public Vector ivectAssociation = null;
    /**
     * Only tested for null here: processIdRefs attaches no associations at all while it is null.
     */
    public Vector ivectAssociationEnd = null;
    /**
     * Entity ids with supertypes before their subtypes, filled by orderGeneralizations and walked
     * by exposeGeneralizations; it is created once per instance and only appended to.
     */
    private Vector ivectEntityOrderBySuperTypeId = new Vector();
    public Vector ivectGeneralization = null;
    /**
     * Set from the builder model in buildTree; when true, the three re-import steps run after the
     * generalizations are exposed.
     */
    private boolean ibXmiImportCase = false;
    /**
     * Chooses the ecore or the XMI variant of the extended-attribute merge in useCveOnXmiReImport;
     * buildTree does not reset it, so it must be set before buildTree.
     */
    private boolean ibEcoreImport = false;

	public boolean isEcoreImport() {
		return ibEcoreImport;
	}





	public void setEcoreImport(boolean ab) {
		ibEcoreImport = ab;
	}





	public boolean isXmiImportCase() {
		return ibXmiImportCase;
	}





	/**
	 * buildTree overwrites this flag from the builder model, so a value set before buildTree does
	 * not last past that call.
	 */
	public void setXmiImportCase(boolean ab) {
		ibXmiImportCase = ab;
	}





	/**
	 * Finds the entity by name, then returns the istrType of its first direct child whose name
	 * equals the attribute name. It returns null for a null argument, an unknown entity or no
	 * matching child; for example ("Order", "total") gives the type stored on Order's "total"
	 * child.
	 */
	public String getDataType(String astrEntityName, String astrAttrName) {
		if (astrEntityName == null || astrAttrName == null)
			return null;
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		if (lCcMTNode == null)
			return null;
		int liMax = lCcMTNode.getChildCount();
		for (int li = 0; li < liMax; li++) {
			CcMTNode lCMTNChild = (CcMTNode) lCcMTNode.getChildAt(li);
			CcTreeNode lCcTreeNode = (CcTreeNode) lCMTNChild.getUserObject();
			if (lCcTreeNode.getIstrName().equals(astrAttrName)) {
				return lCcTreeNode.istrType;
			}
		}
		return null;
	}

	/**
	 * Same lookup as getDataType, but returns the child's external data type instead of its type.
	 */
	public String getCcExternalDataType(String astrEntityName, String astrAttrName) {
		if (astrEntityName == null || astrAttrName == null)
			return null;
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		if (lCcMTNode == null)
			return null;
		int liMax = lCcMTNode.getChildCount();
		for (int li = 0; li < liMax; li++) {
			CcMTNode lCMTNChild = (CcMTNode) lCcMTNode.getChildAt(li);
			CcTreeNode lCcTreeNode = (CcTreeNode) lCMTNChild.getUserObject();
			if (lCcTreeNode.getIstrName().equals(astrAttrName)) {
				return lCcTreeNode.getIstrExternalDataType();
			}
		}
		return null;
	}

	/**
	 * Linear scan of the entity values comparing names, returning the first match in hashtable
	 * enumeration order. A null name gives null; ihashEntity must already be set by buildTree or
	 * setEntities, since it is read without a null check.
	 */
	public CcMTNode getEntityByName(String astrNodeName) {
		if (astrNodeName != null) {
			Enumeration lenum = ihashEntity.elements();
			while (lenum.hasMoreElements()) {
				CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
				CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
				if (lCcTreeNode.getIstrName().equals(astrNodeName)) {
					return lCcMTNode;
				}
			}
		}
		return null;
	}

	/**
	 * Same name scan as getDataType, but returns the attribute's tree node; appendExtAttr uses it
	 * to tell whether an entity already has an attribute of that name.
	 */
	private CcTreeNode getEntityAttributeTreeNode(String astrEntityName, String astrAttributeName) {
		CcMTNode lCcMTNodeEntity = this.getEntityByName(astrEntityName);
		if (lCcMTNodeEntity == null)
			return null;

		int liMaxAttributes = lCcMTNodeEntity.getChildCount();
		for (int liCounter = 0; liCounter < liMaxAttributes; liCounter++) {
			CcMTNode lCMTNAttribute = (CcMTNode) lCcMTNodeEntity.getChildAt(liCounter);
			CcTreeNode lCcTreeNodeAttribute = (CcTreeNode) lCMTNAttribute.getUserObject();
			if (lCcTreeNodeAttribute.getIstrName().equals(astrAttributeName)) {
				return lCcTreeNodeAttribute;
			}
		}
		return null;
	}





	/**
	 * Builds the working tree and runs the steps in a fixed order, because each step reads what
	 * the one before it wrote. Supertype ids come before the ordering, association lists before
	 * exposure, and the ordered ids before exposing generalizations. abGetExtAttr together with a
	 * JDBC properties document adds database extended attributes. The result is a clone of the
	 * working root, which also becomes the new base tree.
	 */
	public CcMTNode buildTree(VocabularyBuilderModel aVocabBM, boolean abGetExtAttr, Document aDocJdbcProperties) throws CcUtilVocabularyException, CcUtilDuplicateRoleNameException {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("buildTree() BEGIN ", _strClassName);
		}

		// These are reference assignments, not copies, so nodes and vectors changed by the steps
		// below are the same objects the builder model holds.
		ihashEntity = aVocabBM.ihashEntity;
		ihashType = aVocabBM.ihashType;
		ihashCcExternalType = aVocabBM.ihashCcExternalType;
		ihashVectorTypeAttr = aVocabBM.ihashVectorTypeAttr;
		ivectAssociationEnd = aVocabBM.ivectAssociationEnd;
		ivectAssociation = aVocabBM.ivectAssociation;
		ivectGeneralization = aVocabBM.ivectGeneralization;
		ihashAttrTypeIsEntity = aVocabBM.ihashAttrTypeIsEntity;
		ihashAttrTypeIsArray = aVocabBM.ihashAttrTypeIsArray;
		ihashAttrTypeIsVector = aVocabBM.ihashAttrTypeIsVector;
		ihashAttrTypeIsArrayList = aVocabBM.ihashAttrTypeIsArrayList;
		ihashAttrNameIsArray = aVocabBM.ihashAttrNameIsArray;
		ihashAttrRoleName = aVocabBM.ihashAttrRoleName;
		ihashStereoTypes = aVocabBM.ihashStereoTypes;
		ihashEntityTypes = aVocabBM.ihashEntityTypes;
		this.iDocumentCve = aVocabBM.iDocumentCve;

		if (abGetExtAttr) {
			// Keeps the builder's previous extended attributes, which appendExtAttr later reads by
			// entity name to carry over enumeration value sets.
			ihashPrevExtAttrs = aVocabBM.clearAndReturnExtAttrs();
		}

		setXmiImportCase(aVocabBM.isXmiImportCase());
		// With no buffer from the builder, the buffer this instance already holds keeps collecting
		// messages.
		if (aVocabBM.iSBXmiImportError != null) {
			iSBXmiImportError = aVocabBM.iSBXmiImportError;
		}

		setBaseTree(aVocabBM.getBaseTree());
		// With no tree from the builder, a fresh ROOT node gets every CcMTNode value of the entity
		// table as a child, in enumeration order; values of any other type are only logged.
		if (iBaseTree == null) {
			iBaseTree = getRootMTNode();
			Enumeration lenum = ihashEntity.elements();
			while (lenum.hasMoreElements()) {
				Object lobj = lenum.nextElement();
				if (lobj instanceof CcMTNode) {
					CcMTNode lCMTNode = (CcMTNode) lobj;
					int li = iBaseTree.getChildCount();
					iBaseTree.insert(lCMTNode, li);
				} else {
					if (Log.DEBUG <= Log._iLogLevel) {
						Log.logDebug("CcVocabState.buildTree() lobj NOT instanceof CcMTNode: " + lobj.toString(), this);
					}
				}
			}
		}

		CcMTNode lMTNRoot = getBaseTree();
		// Must come before orderGeneralizations, which reads the supertype ids set here to find
		// the root entities.
		processGeneralizations();
		orderGeneralizations();

		// Fills each entity's association list and drops associations that fail verification;
		// exposeAssociations below works on these lists.
		processIdRefs(lMTNRoot);

        //Marks navigability of association ends based on vector-typed attributes,
        //then lets each entity node expose its associations.
		exposeAssociations(lMTNRoot);

		// Runs after the associations are exposed, because private or protected attributes are
		// checked against the entity's id-reference children before they are removed or made
		// public.
		exposeJavaBeanProperties(lMTNRoot);
		// Walks the ids in supertype-first order, so each supertype has been exposed before its
		// subtypes.
		exposeGeneralizations();

		// The three re-import steps run in this order: merge the extended-attribute document, then
		// clear external names of non-navigable ends, then rename duplicate back-pointing roles.
		if (this.ibXmiImportCase) {
			useCveOnXmiReImport();
		}

		if (this.ibXmiImportCase) {
			nullifyNonNavigableExternalNames();
		}

		if (this.ibXmiImportCase) {
			driveRenameProcess();
		}

		// Database extended attributes are read only when requested and a properties document is
		// given; a CcJdbcException is logged and the build goes on without them.
		if (abGetExtAttr && aDocJdbcProperties != null) {
			try {
				//JDBC look for extended attributes
				Properties lpropJdbcConnectionProperties = CcJdbcUtil.getJdbcConnectionProperties(aDocJdbcProperties);
				Map lmapExtAttMetaData = CcJdbcUtil.getExtendedPersistentMetaData(aDocJdbcProperties);
				Map lmapExtAttEntityMapping = CcJdbcUtil.getExtendedPersistentEntityMapping(aDocJdbcProperties);
				Map lmapExtAttDataTypeMapping = CcJdbcUtil.getExtendedPersistentDataTypeMapping(aDocJdbcProperties);
				CcJdbcExtendedPersistentAttributes lExtAtt = new CcJdbcExtendedPersistentAttributes(lpropJdbcConnectionProperties);
				// Reads the extended attributes from the database using the connection, metadata,
				// entity and data type mappings taken from the same properties document.
				Collection lcollExtendedAttributes = lExtAtt.getDatabaseExtendedPersitentAttributeData(lmapExtAttMetaData, lmapExtAttEntityMapping,
					lmapExtAttDataTypeMapping);
				// ihashPrevExtAttrs was set above only because abGetExtAttr is true, which this
				// branch also requires.
				appendExtAttr(lcollExtendedAttributes, ihashPrevExtAttrs);
			}
			catch (CcJdbcException e) {
				if (Log.INFO <= Log._iLogLevel) {
					Log.logException(e, "buildTree()", this);
				}
			}
		}

        //the returned tree is a clone of the working root
		CcMTNode lMTNode = (CcMTNode) lMTNRoot.clone();
		lMTNRoot = null;
		// The clone becomes the stored base tree, so getBaseTree returns the same object that the
		// caller receives.
		iBaseTree = lMTNode;
		return lMTNode;
	}

	/**
	 * Collects each association of the entity that has an end whose name ihashAttrRoleName maps to
	 * a different end id, then removes the non-inherited ones and records a message for each. For
	 * example, with "order" mapped to id "E1", an end named "order" with id "E7" gets its
	 * association removed. An association flagged by both ends is listed twice, so its message is
	 * appended twice while the second remove finds nothing to take out.
	 */
	private void removeAssocIfRoleNameInHash(CcTreeNode lCcTreeNode) {
		if (this.ihashAttrRoleName == null)
			return;
		Vector lvect = null;
		if (lCcTreeNode.ivectAssociations != null) {
			Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
			while (lenum.hasMoreElements()) {
				if (lvect == null) {
					lvect = new Vector();
				}
				CcAssociation lCcAssociation = (CcAssociation) lenum.nextElement();
				if (lCcAssociation == null || lCcAssociation.iArrCcAssociationEnd == null)
					continue;
				// Each end is tested on its own; an end without a name is never flagged.
				String lstrTempName0 = lCcAssociation.iArrCcAssociationEnd[0].getIstrName();
				if (lstrTempName0 != null) {
					String lstrTempId0 = lCcAssociation.iArrCcAssociationEnd[0].getIstrId();
					String lstrTestId0 = (String) ihashAttrRoleName.get(lstrTempName0);
					if (lstrTestId0 != null && !lstrTestId0.equals(lstrTempId0)) {
						lvect.addElement(lCcAssociation);
					}
				}
				String lstrTempName1 = lCcAssociation.iArrCcAssociationEnd[1].getIstrName();
				if (lstrTempName1 != null) {
					String lstrTempId1 = lCcAssociation.iArrCcAssociationEnd[1].getIstrId();
					String lstrTestId1 = (String) ihashAttrRoleName.get(lstrTempName1);
					if (lstrTestId1 != null && !lstrTestId1.equals(lstrTempId1)) {
						lvect.addElement(lCcAssociation);
					}
				}
			}
			// Removal happens after the walk over ivectAssociations, so the enumeration never sees
			// the vector change under it.
			if (lvect != null) {
				Enumeration lenumV = lvect.elements();
				while (lenumV.hasMoreElements()) {
					CcAssociation lCcAssociationV = (CcAssociation) lenumV.nextElement();
					// Inherited associations stay on the entity even when a role name clash was
					// found.
					if (lCcAssociationV.isInheritedAssoc())
						continue;
					lCcTreeNode.ivectAssociations.remove(lCcAssociationV);
					MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("XMI_IMPORT_EXISTING_ASSOCIATION_REMOVED_FROM_ENTITY"));
					// The message names the entity and the second end's role, whichever end caused
					// the flag.
					Object[] lobjArrArguments = { lCcTreeNode.getIstrName(), lCcAssociationV.iArrCcAssociationEnd[1].getIstrName() };
					appendXmiImportError(lMessageFormat.format(lobjArrArguments));
				}
			}
		}
	}

	/**
	 * Builds one row per far end, meaning an end whose type id is not this entity's id. Each row
	 * holds the association id, role name, end object and the association or a placeholder. Rows
	 * whose role name repeats under another association id are reported. With abRenumber true, the
	 * reported ends are renamed to name_n. verify calls it first without and then with
	 * renumbering, so each clash is reported in both passes and renamed only in the second.
	 */
	private void removeVectorAsAssocIfDuplicate(CcTreeNode lCcTreeNode, boolean abRenumber) {
		Vector lvectNumber = null;
		Vector lvect = null;
		if (lCcTreeNode.ivectAssociations != null) {
			Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
			while (lenum.hasMoreElements()) {
				if (lvect == null) {
					lvect = new Vector();
				}
				CcAssociation lCcAssociation = (CcAssociation) lenum.nextElement();
				if (lCcAssociation == null || lCcAssociation.iArrCcAssociationEnd == null)
					continue;

				Object lobjCA = new Object();
				if (lCcAssociation.isVectorAsAssoc()) {
					lobjCA = lCcAssociation;
				}
				// Only far ends are compared, since those role names are what this entity sees; an
				// end typed with the entity itself adds no row.
				if (!lCcAssociation.iArrCcAssociationEnd[0].getIstrTypeId().equals(lCcTreeNode.getIstrId())) {
					lvect.addElement(new Object[] { lCcAssociation.getIstrId(), lCcAssociation.iArrCcAssociationEnd[0].getIstrName(),
						lCcAssociation.iArrCcAssociationEnd[0], lobjCA });
				}
				if (!lCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId().equals(lCcTreeNode.getIstrId())) {
					lvect.addElement(new Object[] { lCcAssociation.getIstrId(), lCcAssociation.iArrCcAssociationEnd[1].getIstrName(),
						lCcAssociation.iArrCcAssociationEnd[1], lobjCA });
				}
			}

			if (lvect != null) {
				// Copies the rows into an array so lookUp can compare each row against all the
				// others by index.
				Object[][] lstrArrOut = new Object[lvect.size()][4];
				int li = 0;
				Enumeration lenumV = lvect.elements();
				while (lenumV.hasMoreElements()) {
					Object[] lstrArrV = (Object[]) lenumV.nextElement();
					if (li < lstrArrOut.length) {
						lstrArrOut[li] = lstrArrV;
					}
					li++;
				}

				// Every row is checked against all others, so both rows of a clashing pair are
				// reported and both are renamed when renumbering.
				for (int liX = 0; liX < lstrArrOut.length; liX++) {
					boolean lb = this.lookUp(lstrArrOut, lstrArrOut[liX], liX);
					if (!lb) {
						Log.logWarning("INVALID: Entity-" + lCcTreeNode.getIstrName() + " contains duplicate role names-" + lstrArrOut[liX][1],
							this);
						MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("XMI_IMPORT_DUPLICATE_ROLE_NAME_UNDER_ENTITY"));
						Object[] lobjArrArguments = { lstrArrOut[liX][1], lCcTreeNode.getIstrName() };
						appendXmiImportError(lMessageFormat.format(lobjArrArguments));
						if (lvectNumber == null) {
							lvectNumber = new Vector();
						}
						lvectNumber.addElement(lstrArrOut[liX]);
					}
				}
			}

			if (lvectNumber != null) {
				// One numbering sequence per call, shared by all renamed ends of this entity.
				CcUniqueNumber lCcUniqueNumber = new CcUniqueNumber(1, 0, "");
				Enumeration lenumN = lvectNumber.elements();
				while (lenumN.hasMoreElements()) {
					// each entry is { association id, role name, association end, association or placeholder }
					Object[] lstrArrN = (Object[]) lenumN.nextElement();
					if (abRenumber) {
						CcAssociationEnd lCcAssociationEnd = (CcAssociationEnd) lstrArrN[2];
						String lstrName = lCcAssociationEnd.getIstrName();
						// Renames the end object in place, which changes the role name on the
						// association the entity holds.
						lCcAssociationEnd.setIstrName(lstrName + "_" + lCcUniqueNumber.getNextNumber());
						if (Log.DEBUG <= Log._iLogLevel) {
							Log.logDebug("Entity-" + lCcTreeNode.getIstrName() + " new role name-" + lCcAssociationEnd.getIstrName(), this);
						}
						MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("XMI_IMPORT_UNIQUE_ROLE_NAME_WAS_GENERATED_FOR_ENTITY"));
						Object[] lobjArrArguments = { lCcAssociationEnd.getIstrName(), lCcTreeNode.getIstrName() };
						appendXmiImportError(lMessageFormat.format(lobjArrArguments));
					}
				}
			}

		}
	}

	/**
	 * Returns false when a row other than the one at aiSkipIt clashes with the item. A clash is a
	 * null name on either side, or an equal name whose association id is null or different. Rows
	 * with the same name and the same association id do not clash. For example, rows
	 * {"A1","items"} and {"A2","items"} each return false; a single-row array returns true.
	 */
	private boolean lookUp(Object[][] astrArr, Object[] astrArrItem, int aiSkipIt) {
		for (int li = 0; li < astrArr.length; li++) {
			// The item is compared against every other row, so one row with a null name makes
			// every other row fail too.
			if (li != aiSkipIt) {
				if (astrArr[li][1] == null)
					return false;
				if (astrArrItem[1] == null)
					return false;
				if (((String) astrArr[li][1]).equals((String) astrArrItem[1])) {
					if (astrArr[li][0] == null)
						return false;
					if (astrArrItem[0] == null)
						return false;
					if (!((String) astrArr[li][0]).equals((String) astrArrItem[0]))
						return false;
				}
			}
		}
		return true;
	}

	/**
	 * Gives every direct child of the root its associations through addAssociations, keyed by the
	 * child's id. Nothing happens while ivectAssociationEnd is null, and children whose user
	 * object is not a CcTreeNode are only logged.
	 */
	private void processIdRefs(CcMTNode aRootNode) {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("processIdRefs(" + aRootNode + ") BEGIN ", _strClassName);
		}
		if (ivectAssociationEnd == null) {
			if (Log.DEBUG <= Log._iLogLevel) {
				Log.logDebug("processIdRefs(" + aRootNode + ") this.ivectAssociationEnd == null ", _strClassName);
			}
		} else {
			Enumeration lenum = aRootNode.children();
			if (!lenum.hasMoreElements()) {
				if (Log.DEBUG <= Log._iLogLevel) {
					Log.logDebug("processIdRefs(" + aRootNode + ") NOT lenum.hasMoreElements() ", _strClassName);
				}
			}
			while (lenum.hasMoreElements()) {
				CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
				Object lobj = lCcMTNode.getUserObject();
				if (lobj instanceof CcTreeNode) {
					CcTreeNode lCcTreeNode = (CcTreeNode) lobj;
					String lstrId = lCcTreeNode.istrId;
					addAssociations(lstrId, lCcTreeNode);
				} else {
					if (Log.DEBUG <= Log._iLogLevel) {
						Log.logDebug("processIdRefs(" + aRootNode + ") NOT lobj instanceof CcTreeNode ", _strClassName);
					}
				}
			}
		}
	}

	/**
	 * Same walk as processIdRefs, without the type check or the logging, so every child's user
	 * object must be a CcTreeNode.
	 */
	private void processIdRefs2(CcMTNode aRootNode) {
		if (ivectAssociationEnd != null) {
			Enumeration lenum = aRootNode.children();
			while (lenum.hasMoreElements()) {
				CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
				CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
				String lstrId = lCcTreeNode.istrId;
				addAssociations(lstrId, lCcTreeNode);
			}
		}
	}

	/**
	 * Scans every association and attaches each valid one to the node once for each end whose type
	 * id equals astrId. A self-association is therefore added twice. Invalid ones are removed from
	 * ivectAssociation and reported. Because the first entity's call already removes them, later
	 * entities no longer see them.
	 */
	private void addAssociations(String astrId, CcTreeNode aCcTreeNode) {
		Vector lvectReject = null;
		Enumeration lenum = ivectAssociation.elements();
		while (lenum.hasMoreElements()) {
			CcAssociation lCA = (CcAssociation) lenum.nextElement();
			// verifyAssociation also fills in missing end names and types, so a valid association
			// leaves this check normalised.
			if (verifyAssociation(lCA)) {
				if (lCA.iArrCcAssociationEnd[0].istrTypeId.equals(astrId)) {
					aCcTreeNode.addAssociation(lCA);
				}
				if (lCA.iArrCcAssociationEnd[1].istrTypeId.equals(astrId)) {
					aCcTreeNode.addAssociation(lCA);
				}
			} else {
				if (Log.DEBUG <= Log._iLogLevel) {
					Log.logDebug("addAssociations() REJECT lCA: " + lCA.getIstrId() + " " + lCA.getIstrName(), this);
				}
				if (lvectReject == null) {
					lvectReject = new Vector();
				}
				lvectReject.add(lCA);
			}
		}

		// Rejected associations are removed only after the scan, since removing from the vector
		// while its Enumeration walks it would shift later elements out of the walk.
		if (lvectReject != null) {
			Enumeration lenum1 = lvectReject.elements();
			while (lenum1.hasMoreElements()) {
				CcAssociation lCA = (CcAssociation) lenum1.nextElement();
				if (Log.DEBUG <= Log._iLogLevel) {
					Log.logDebug("addAssociations() ABOUT TO REMOVE lCA: " + lCA.getIstrId() + " " + lCA.getIstrName(), this);
				}
				this.ivectAssociation.remove(lCA);
				String lstrEndName0 = null;
				String lstrEndName1 = null;
				if (lCA.iArrCcAssociationEnd != null) {
					if (lCA.iArrCcAssociationEnd[0] != null) {
						lstrEndName0 = lCA.iArrCcAssociationEnd[0].getIstrName();
					}
					if (lCA.iArrCcAssociationEnd[1] != null) {
						lstrEndName1 = lCA.iArrCcAssociationEnd[1].getIstrName();
					}
				}
				MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("XMI_IMPORT_REJECTED_ASSOCIATION_REMOVED_FROM_ENTITY"));
				// Missing end names appear as "null" in the joined "end0-end1" argument.
				Object[] lobjArrArguments = { lCA.getIstrName(), aCcTreeNode.getIstrName(), lstrEndName0 + "-" + lstrEndName1 };
				appendXmiImportError(lMessageFormat.format(lobjArrArguments));
			}
		}
	}

	/**
	 * For each entity, first drops associations whose role names belong to other ends, then
	 * reports duplicate far-end role names, then reports them again while renaming them. It
	 * returns at once when there is no entity table.
	 */
	public void verify() throws CcUtilDuplicateRoleNameException {
		if (this.ihashEntity == null)
			return;
		Enumeration lenumE = this.ihashEntity.elements();
		while (lenumE.hasMoreElements()) {
			CcMTNode lCcMTNode = (CcMTNode) lenumE.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			removeAssocIfRoleNameInHash(lCcTreeNode);
			removeVectorAsAssocIfDuplicate(lCcTreeNode, false);
			removeVectorAsAssocIfDuplicate(lCcTreeNode, true);
		}
	}

	private boolean verifyAssociation(CcAssociation aCA) {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("verifyAssociation(aCA) BEGIN " + aCA.getIstrId() + " " + aCA.getIstrName(), this);
		}
		// The checks run from the association down to each end's id and type id; any null fails
		// without a message. Only a failing per-end check records one.
		if (aCA == null)
			return false;
		if (aCA.getIstrId() == null)
			return false;
		if (aCA.iArrCcAssociationEnd == null)
			return false;
		if (aCA.iArrCcAssociationEnd[0] == null)
			return false;
		if (aCA.iArrCcAssociationEnd[1] == null)
			return false;
		if (aCA.iArrCcAssociationEnd[0].istrId == null)
			return false;
		if (aCA.iArrCcAssociationEnd[1].istrId == null)
			return false;
		if (aCA.iArrCcAssociationEnd[0].istrTypeId == null)
			return false;
		if (aCA.iArrCcAssociationEnd[1].istrTypeId == null)
			return false;
		// Both ends are checked before the test, so a failure on end 0 still runs end 1's check
		// and its normalising side effects.
		boolean lb0 = verifyAssociation(aCA, 0);
		boolean lb1 = verifyAssociation(aCA, 1);
		if (lb0 && lb1) {
			return true;
		}

		MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("XMI_IMPORT_ASSOCIATION_FAILED_VERIFICATION"));
		Object[] lobjArrArguments = { aCA.getIstrId(), aCA.getIstrName() };
		appendXmiImportError(lMessageFormat.format(lobjArrArguments));
		return false;
	}

	/**
	 * Checks that one end's type id names an entity or a known type, recording a message and
	 * returning false when it names neither. It then normalises the end: an empty name becomes
	 * null, a missing type is taken from the entity name or the type table, and a missing name
	 * becomes the type with its first letter in lower case. For example, type "OrderItem" with no
	 * name gives the role "orderItem".
	 */
	private boolean verifyAssociation(CcAssociation aCA, int ai) {
		CcMTNode lCMTN = (CcMTNode) this.ihashEntity.get(aCA.iArrCcAssociationEnd[ai].istrTypeId);
		if (lCMTN == null) {

			Object lobj = this.ihashType.get(aCA.iArrCcAssociationEnd[ai].istrTypeId);
			if (lobj == null) {
				if (Log.DEBUG <= Log._iLogLevel) {
					Log.logDebug("verifyAssociation() this.ihashEntity.get(" + aCA.iArrCcAssociationEnd[ai].istrTypeId + ") RETURNED NULL", this);
				}
				MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("XMI_IMPORT_ENTITY_DEFINITION_NOT_FOUND_FOR_ASSOCIATION"));
				Object[] lobjArrArguments = { aCA.getIstrName(), aCA.iArrCcAssociationEnd[ai].istrTypeId };
				appendXmiImportError(lMessageFormat.format(lobjArrArguments));
				return false;
			}
		}

		// An empty name is turned into null so the rule below derives a name for it as well.
		if (aCA.iArrCcAssociationEnd[ai].istrName != null && aCA.iArrCcAssociationEnd[ai].istrName.length() < 1) {
			aCA.iArrCcAssociationEnd[ai].istrName = null;
		}

		if (aCA.iArrCcAssociationEnd[ai].istrType == null) {
			if (lCMTN != null) {
				aCA.iArrCcAssociationEnd[ai].istrType = ((CcTreeNode) lCMTN.getUserObject()).getIstrName();
			} else {
				aCA.iArrCcAssociationEnd[ai].istrType = (String) this.ihashType.get(aCA.iArrCcAssociationEnd[ai].istrTypeId);
			}
		}

		if (aCA.iArrCcAssociationEnd[ai].istrName == null) {
			String lstrTemp = this.convertFirstLetterToLowerCase(aCA.iArrCcAssociationEnd[ai].istrType);
			aCA.iArrCcAssociationEnd[ai].istrName = lstrTemp;
		}
		return true;
	}

	/**
	 * Returns a new, childless node of type "Root" named "ROOT" on each call.
	 */
	public CcMTNode getRootMTNode() {
		CcMTNode lCcMTNodeRoot = new CcMTNode();
		CcTreeNode lCcTreeNodeRoot = new CcTreeNode();
		lCcTreeNodeRoot.istrNodeType = "Root";
		lCcTreeNodeRoot.setIstrName("ROOT");
		lCcMTNodeRoot.setUserObject(lCcTreeNodeRoot);
		return lCcMTNodeRoot;
	}

	/**
	 * Drops the references to five of the tables; the other tables and the base tree stay as they
	 * are.
	 */
	public void nullify() {
		ihashEntity = null;
		ihashType = null;
		ihashCcExternalType = null;
		ivectAssociationEnd = null;
		ivectAssociation = null;
	}

	/**
	 * For each entity, first turns off navigability from the vector-typed role names, then lets
	 * the entity node expose its associations. The node can add associations to a shared list, and
	 * after all entities are done each one is removed from every entity by id.
	 */
	private void exposeAssociations(CcMTNode aRootNode) {
		Vector lvectRemoveAssoc = new Vector();
		Enumeration lenum = aRootNode.children();
		while (lenum.hasMoreElements()) {
			CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			setAttrVectorAssocEnds(lCcTreeNode);
			if (Log.DEBUG <= Log._iLogLevel) {
				Log.logDebug("exposeAssociations() invoking CcMTNode.exposeAssociations() " + lCcTreeNode.getIstrName() + "." + lCcTreeNode.getIstrId(),
					this);
			}

			lCcMTNode.exposeAssociations(iSBXmiImportError, lvectRemoveAssoc);
		}

		// Removal waits until every entity is exposed, so no entity works on a list another
		// entity's removal has already changed.
		Iterator lIterator = lvectRemoveAssoc.iterator();
		while (lIterator.hasNext()) {
			CcAssociation lCcA = (CcAssociation) lIterator.next();
			this.removeAssoc(lCcA);
		}
	}

	/**
	 * Removes every association whose id equals the given one from every entity's list, so other
	 * objects with the same id go too, not only the given object.
	 */
	private void removeAssoc(CcAssociation aCcAssociation) {
		Collection lCollection = this.ihashEntity.values();
		Iterator lIterator = lCollection.iterator();
		while (lIterator.hasNext()) {
			// Matches are collected first and removed afterwards, since removing from the Vector
			// while its iterator is open would make that iterator fail.
			Vector lvectRemove = new Vector();
			CcMTNode lCcMTNode = (CcMTNode) lIterator.next();
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			if (lCcTreeNode.ivectAssociations != null) {
				Iterator lIteratorV = lCcTreeNode.ivectAssociations.iterator();
				while (lIteratorV.hasNext()) {
					CcAssociation lCcA = (CcAssociation) lIteratorV.next();
					if (lCcA.getIstrId().equals(aCcAssociation.getIstrId())) {
						lvectRemove.add(lCcA);
					}
				}
				Iterator lIteratorD = lvectRemove.iterator();
				while (lIteratorD.hasNext()) {
					CcAssociation lCcA = (CcAssociation) lIteratorD.next();
					if (lCcTreeNode.ivectAssociations.contains(lCcA)) {
						lCcTreeNode.ivectAssociations.remove(lCcA);
					}
				}
			}
		}
	}

	/**
	 * For each entity, looks at private or protected attributes. If the entity has operations and
	 * none is a get, set or is accessor for the name, the attribute is removed unless it has
	 * tagged values. Otherwise it is removed when its name matches an id-reference child, or made
	 * public. For example, private "total" with an operation getTotal becomes public. Removals are
	 * done after the walk over children and each is recorded as a message.
	 */
	private void exposeJavaBeanProperties(CcMTNode aCcMTNode) {
		Enumeration lenum = aCcMTNode.children();
		while (lenum.hasMoreElements()) {
			Vector lvectRemove = null;
			CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
			CcTreeNode lCcTreeNodeParent = (CcTreeNode) lCcMTNode.getUserObject();
			Enumeration lenum2 = lCcMTNode.children();
			while (lenum2.hasMoreElements()) {
				CcMTNode lCcMTNode2 = (CcMTNode) lenum2.nextElement();
				CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode2.getUserObject();
				if ("Attribute".equals(lCcTreeNode.istrNodeType)) {
					if (lCcTreeNode.istrVisibility.equals("private") || lCcTreeNode.istrVisibility.equals("protected")) {
						// With no operations list at all, the attribute goes to the association
						// check instead of being removed.
						if (lCcTreeNodeParent.ivectOperations != null
							&& !this.isJavaBeanProperty(lCcTreeNode.getIstrName(), lCcTreeNodeParent.ivectOperations)) {
							if (lCcTreeNode.getIstrTaggedValue() == null) { //do not remove if tagged values exist
								if (lvectRemove == null) {
									lvectRemove = new Vector();
								}
								lvectRemove.add(lCcMTNode2);
							}
						} else {
							if (isAssociation(lCcTreeNode.getIstrName(), lCcMTNode)) {
								if (lvectRemove == null) {
									lvectRemove = new Vector();
								}
								lvectRemove.add(lCcMTNode2);
							}
							else {
								lCcTreeNode.setIstrVisibility("public");
							}
						}
					}
				}
			}

			// Children are removed only after the enumeration over them ends, so the walk does not
			// skip nodes.
			if (lvectRemove != null) {
				Enumeration lenumR = lvectRemove.elements();
				while (lenumR.hasMoreElements()) {
					CcMTNode lCcMTNodeR = (CcMTNode) lenumR.nextElement();
					lCcMTNode.remove(lCcMTNodeR);
					MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("XMI_IMPORT_PRIVATE_ATTRIBUTE_WAS_REMOVED"));
					Object[] lobjArrArguments = { lCcMTNodeR.toString() };
					appendXmiImportError(lMessageFormat.format(lobjArrArguments));
				}
			}
		}
	}

	/**
	 * Upper-cases the first letter of the name and compares the operations' names exactly against
	 * get, set and is forms. For example, "total" matches getTotal, setTotal or isTotal; null
	 * operations and null names are skipped.
	 */
	private boolean isJavaBeanProperty(String astrAttributeName, Vector avectOperations) {
		String[] lstrArr = new String[3];
		char[] lcArr = astrAttributeName.toCharArray();
		lcArr[0] = Character.toUpperCase(lcArr[0]);
		lstrArr[0] = "get" + String.valueOf(lcArr);
		lstrArr[1] = "set" + String.valueOf(lcArr);
		lstrArr[2] = "is" + String.valueOf(lcArr);

		Enumeration lenum3 = avectOperations.elements();
		while (lenum3.hasMoreElements()) {
			CcOperation lCcOperation = (CcOperation) lenum3.nextElement();
			if (lCcOperation != null && lCcOperation.istrName != null) {
				if (lCcOperation.istrName.equals(lstrArr[0])) {
					return true;
				} else if (lCcOperation.istrName.equals(lstrArr[1])) {
					return true;
				} else if (lCcOperation.istrName.equals(lstrArr[2])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when a child flagged as an id reference has a name or role name equal to the attribute
	 * name, ignoring case; all other children are ignored.
	 */
	private boolean isAssociation(String astrAttributeName, CcMTNode aCcMTNode) {
		Enumeration lenum = aCcMTNode.children();
		while (lenum.hasMoreElements()) {
			CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			if (lCcTreeNode.ibIdRef) {
				if (lCcTreeNode.getIstrName() != null) {
					if (lCcTreeNode.getIstrName().equalsIgnoreCase(astrAttributeName)) {
						return true;
					}
				}
				if (lCcTreeNode.istrRoleName != null) {
					if (lCcTreeNode.istrRoleName.equalsIgnoreCase(astrAttributeName)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * For each entity, copies the supertype id from the first generalization whose subtype id
	 * equals the entity's id; later matches are ignored, so each entity gets at most one
	 * supertype. Nothing happens when there are no generalizations.
	 */
	private void processGeneralizations() {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("processGeneralizations() BEGIN ", _strClassName);
		}
		if (ivectGeneralization != null) {
			Enumeration lenumKey = ihashEntity.keys();
			Enumeration lenumVal = ihashEntity.elements();
			if (!lenumKey.hasMoreElements()) {
				if (Log.DEBUG <= Log._iLogLevel) {
					Log.logDebug("processGeneralizations() NOT lenumKey.hasMoreElements() ", _strClassName);
				}
			}

			// Steps the key and value enumerations together, so each id is paired with its own
			// node only as long as both walk the table in the same order.
			while (lenumKey.hasMoreElements()) {
				String lstrId = (String) lenumKey.nextElement();
				CcMTNode lCcMTNode = (CcMTNode) lenumVal.nextElement();
				Enumeration lenum = ivectGeneralization.elements();
				while (lenum.hasMoreElements()) {
					CcGeneralization lCG = (CcGeneralization) lenum.nextElement();
					if (lstrId.equals(lCG.istrSubTypeId)) {
						CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
						lCcTreeNode.istrSuperTypeId = lCG.istrSuperTypeId;
						break;
					}
				}
			}
		}
	}

	/**
	 * Lets each ordered entity expose its generalizations against the full entity table, writing
	 * messages to the shared buffer. Ids are taken in supertype-first order.
	 */
	private void exposeGeneralizations() {
		Iterator lIterator = ivectEntityOrderBySuperTypeId.iterator();
		while (lIterator.hasNext()) {
			String lstrId = (String) lIterator.next();
			CcMTNode lCcMTNode = (CcMTNode) ihashEntity.get(lstrId);
			lCcMTNode.exposeGeneralizations(ihashEntity, iSBXmiImportError);
		}
	}

	/**
	 * Builds a readable dump of every table, one section header each; a null table leaves its
	 * header empty. The type tables are read as String keys and values.
	 */
	public String debugString() {
		StringBuffer lSB = new StringBuffer();
		lSB.append("\nENTITIES: ");
		if (ihashEntity != null) {
			Enumeration lenumX = ihashEntity.elements();
			while (lenumX.hasMoreElements()) {
				CcMTNode lCcMTNode = (CcMTNode) lenumX.nextElement();
				lSB.append("\n" + lCcMTNode.toString());
				CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
				lSB.append("\n" + lCcTreeNode.debugString());
			}
		}

		lSB.append("\nASSOCIATIONS: ");
		if (ivectAssociation != null) {
			Enumeration lenumY = ivectAssociation.elements();
			while (lenumY.hasMoreElements()) {
				CcAssociation lCA = (CcAssociation) lenumY.nextElement();
				lSB.append("\n" + lCA.toString());
			}
		}
		lSB.append("\nASSOCIATIONENDS: ");
		if (ivectAssociationEnd != null) {
			Enumeration lenumZ = ivectAssociationEnd.elements();
			while (lenumZ.hasMoreElements()) {
				CcAssociationEnd lCcAssociationEnd = (CcAssociationEnd) lenumZ.nextElement();
				lSB.append("\n" + lCcAssociationEnd);
			}
		}

		lSB.append("\nGENERALIZATIONS: ");
		if (ivectGeneralization != null) {
			Enumeration lenumA = ivectGeneralization.elements();
			while (lenumA.hasMoreElements()) {
				Object lobj = lenumA.nextElement();
				CcGeneralization lCG = (CcGeneralization) lobj;
				lSB.append("\n" + lCG.toString());
			}
		}

		lSB.append("\nDATATYPES: ");
		if (ihashType != null) {
			Enumeration lenumK = ihashType.keys();
			Enumeration lenumB = ihashType.elements();
			while (lenumB.hasMoreElements()) {
				String lstrKey = (String) lenumK.nextElement();
				String lstrVal = (String) lenumB.nextElement();
				lSB.append("\n" + lstrKey + " " + lstrVal);
			}
		}
		lSB.append("\nTYPE IS ARRAY: ");
		if (ihashAttrTypeIsArray != null) {
			Enumeration lenumK = ihashAttrTypeIsArray.keys();
			Enumeration lenumB = ihashAttrTypeIsArray.elements();
			while (lenumB.hasMoreElements()) {
				String lstrKey = (String) lenumK.nextElement();
				String lstrVal = (String) lenumB.nextElement();
				lSB.append("\n" + lstrKey + " " + lstrVal);
			}
		}

		lSB.append("\nTYPE IS VECTOR: ");
		if (ihashAttrTypeIsVector != null) {
			Enumeration lenumK = ihashAttrTypeIsVector.keys();
			Enumeration lenumB = ihashAttrTypeIsVector.elements();
			while (lenumB.hasMoreElements()) {
				String lstrKey = (String) lenumK.nextElement();
				String lstrVal = (String) lenumB.nextElement();
				lSB.append("\n" + lstrKey + " " + lstrVal);
			}
		}

		lSB.append("\nTYPE IS ARRAYLIST: ");
		if (ihashAttrTypeIsArrayList != null) {
			Enumeration lenumK = ihashAttrTypeIsArrayList.keys();
			Enumeration lenumB = ihashAttrTypeIsArrayList.elements();
			while (lenumB.hasMoreElements()) {
				String lstrKey = (String) lenumK.nextElement();
				String lstrVal = (String) lenumB.nextElement();
				lSB.append("\n" + lstrKey + " " + lstrVal);
			}
		}

		lSB.append("\nNAME IS ARRAY: ");
		if (ihashAttrNameIsArray != null) {
			Enumeration lenumK = ihashAttrNameIsArray.keys();
			Enumeration lenumB = ihashAttrNameIsArray.elements();
			while (lenumB.hasMoreElements()) {
				String lstrKey = (String) lenumK.nextElement();
				String lstrVal = (String) lenumB.nextElement();
				lSB.append("\n" + lstrKey + " " + lstrVal);
			}
		}

		lSB.append("\nENTITY TYPES: ");
		if (ihashEntityTypes != null) {
			Enumeration lenumK = ihashEntityTypes.keys();
			Enumeration lenumB = ihashEntityTypes.elements();
			while (lenumB.hasMoreElements()) {
				String lstrKey = (String) lenumK.nextElement();
				String lstrVal = (String) lenumB.nextElement();
				lSB.append("\n" + lstrKey + " " + lstrVal);
			}
		}
		lSB.append("\nSTEREO TYPES: ");
		if (ihashStereoTypes != null) {
			Enumeration lenumK = ihashStereoTypes.keys();
			Enumeration lenumB = ihashStereoTypes.elements();
			while (lenumB.hasMoreElements()) {
				String lstrKey = (String) lenumK.nextElement();
				String lstrVal = (String) lenumB.nextElement();
				lSB.append("\n" + lstrKey + " " + lstrVal);
			}
		}
		return lSB.toString();
	}

	/**
	 * @param acollNewExtAttrs
	 *            Collection of CcTreeNode objects, containing the extended
	 *            attribute definitions
	 */
	public void appendExtAttr(Collection acollNewExtAttrs, Hashtable ahashPrevExtAttrs) {
		// The JDBC error list is cleared first, so it holds only the name clashes found by this
		// call.
		CcStaticSchemaTree.clearJdbcErrorMessages();
		// A null collection only logs a warning; the error list stays cleared.
		if (acollNewExtAttrs == null) {
			Log.logWarning("CcVocabState.appendExtAttr() acollNewExtAttrs == null", this);
			return;
		}

		Iterator litNewExtAttrs = acollNewExtAttrs.iterator();
		while (litNewExtAttrs.hasNext()) {
			//Variables for retrieved trees and tree nodes, one per tree level, used for processing
			CcTreeNode lCcTreeNodeNewExtAttr;
			CcMTNode lCcMTNodeParentEntity;
			CcTreeNode lCcTreeNodeAttribute;
			CcMTNode lCcMTNodeNewAttribute;

			//The next extended attribute
			lCcTreeNodeNewExtAttr = (CcTreeNode) litNewExtAttrs.next();
			// Null entries and attributes whose parent entity is not in the vocabulary are skipped
			// silently.
			if (lCcTreeNodeNewExtAttr == null)
				continue;

			//Find the parent entity in the current vocabulary
			String lstrParentEntity = lCcTreeNodeNewExtAttr.getIstrEAParentEntityType();
			lCcMTNodeParentEntity = this.getEntityByName(lstrParentEntity);
			// ahashPrevExtAttrs is read below without a null check, so it must be non-null
			// whenever an attribute gets this far.
			if (lCcMTNodeParentEntity == null)
				continue;

			//Retrieve the previous extended attributes of the entity
			Vector lvectPreviousExtAttrs = (Vector) ahashPrevExtAttrs.get(lstrParentEntity);

			//If previous extended attributes exist, then find any existing enumeration value set
			//which was stored with previous extended attributes (if any).
			if (lvectPreviousExtAttrs != null) {
				Iterator litPreviousExtAttr = lvectPreviousExtAttrs.iterator();
				while (litPreviousExtAttr.hasNext()) {
					CcTreeNode lCcPreviousExtAttrTreeNode = (CcTreeNode) litPreviousExtAttr.next();
					// A previous attribute with the same name and type passes its enumeration
					// value set and that set's name to the new one; if several match, the last one
					// wins.
					if (lCcPreviousExtAttrTreeNode.getIstrName().equals(lCcTreeNodeNewExtAttr.getIstrName())
						&& lCcPreviousExtAttrTreeNode.getIstrType().equals(lCcTreeNodeNewExtAttr.getIstrType())) {
						lCcTreeNodeNewExtAttr.setIstrEnumerationValueSet(lCcPreviousExtAttrTreeNode.getIstrEnumerationValueSet());
						lCcTreeNodeNewExtAttr.setIstrEnumerationValueSetName(lCcPreviousExtAttrTreeNode.getIstrEnumerationValueSetName());
					}
				}
			} else {
				Log.logWarning("CcVocabState.appendExtAttr() Unable to find previous ExtAttrs for Parent = " + lstrParentEntity, this);
			}

			//Check if a corresponding attribute/ea already exists for the entity
			lCcTreeNodeAttribute = this.getEntityAttributeTreeNode(lCcTreeNodeNewExtAttr.getIstrEAParentEntityType(), lCcTreeNodeNewExtAttr.getIstrName());

			//If one does exist, then we should just move on since we don't want to overwrite it.
			//Of course, this means that the DB changes will not be reflected in the Vocabulary
			if (lCcTreeNodeAttribute != null) {
				//just store error, don't fire exception
				CcStaticSchemaTree.addJdbcErrorMessages(lCcTreeNodeNewExtAttr.getIstrEAParentEntityType() + "." + lCcTreeNodeNewExtAttr.getIstrName());
			} else {
				//otherwise, the extended attribute does not already exist on the Vocabulary Entity so lets add to the Vocabulary.
				//Create new node for attribute, set user object, and insert into parent
				lCcMTNodeNewAttribute = new CcMTNode();
				// A new attribute is flagged as enterprise schema and appended as the parent's
				// last child.
				lCcTreeNodeNewExtAttr.ibEnterpriseSchema = new Boolean(true);
				lCcMTNodeNewAttribute.setUserObject(lCcTreeNodeNewExtAttr);
				lCcMTNodeParentEntity.insert(lCcMTNodeNewAttribute, lCcMTNodeParentEntity.getChildCount());

			}
		}
	}

	/**
	 * Copies the enumeration value set from the first node in avect that has the same EA id and a
	 * non-empty value set, then stops. It does nothing for an empty vector, a null node or a
	 * target without an EA id; nodes with an empty value set or no EA id are skipped.
	 */
	private void getEnumeratedValues(Vector avect, CcTreeNode aCcTreeNode) {
		if (avect == null || avect.size() <= 0 || aCcTreeNode == null)
			return;
		String lstrEAId = aCcTreeNode.getIstrEAId();
		if (lstrEAId == null || lstrEAId.length() <= 0)
			return;

		Enumeration lenum = avect.elements();
		while (lenum.hasMoreElements()) {
			CcTreeNode lCcTreeNode = (CcTreeNode) lenum.nextElement();
			String lstrOldId = lCcTreeNode.getIstrEAId();
			String lstrIn = lCcTreeNode.getIstrEnumerationValueSet();
			if (lstrIn == null || lstrIn.length() <= 0)
				continue;
			if (lstrOldId == null || lstrOldId.length() <= 0)
				continue;
			if (lstrOldId.equals(lstrEAId)) {
				aCcTreeNode.setIstrEnumerationValueSet(lstrIn);
				return;
			}
		}
	}

	/**
	 * Returns the live table, so changes by the caller change this vocabulary.
	 */
	public Hashtable getEntities() {
		return this.ihashEntity;
	}

	/**
	 * Entity names as a set, so entities sharing a name are counted once.
	 */
	public Collection getEntityNames() {
		HashSet lsetNames = new HashSet();
		CcMTNode lNode;
		CcTreeNode lCcTreeNode;

		Iterator lIt = this.ihashEntity.values().iterator();
		while (lIt.hasNext()) {
			lNode = (CcMTNode) lIt.next();
			lCcTreeNode = (CcTreeNode) lNode.getUserObject();
			lsetNames.add(lCcTreeNode.getIstrName());
		}
		return lsetNames;
	}

	/**
	 * Names of the entity's direct children whose node type is "Attribute"; an unknown entity
	 * gives an empty set.
	 */
	public Collection getAttributeNamesForEntity(String astrEntityName) {
		HashSet lsetNames = new HashSet();
		CcMTNode lCcMTNodeEntity = this.getEntityByName(astrEntityName);
		if (lCcMTNodeEntity == null)
			return lsetNames;

		int liMaxAttributes = lCcMTNodeEntity.getChildCount();
		for (int liCounter = 0; liCounter < liMaxAttributes; liCounter++) {
			CcMTNode lCMTNAttribute = (CcMTNode) lCcMTNodeEntity.getChildAt(liCounter);
			CcTreeNode lCcTreeNodeAttribute = (CcTreeNode) lCMTNAttribute.getUserObject();
			if (lCcTreeNodeAttribute.istrNodeType.equals("Attribute")) {
				lsetNames.add(lCcTreeNodeAttribute.getIstrName());
			}
		}
		return lsetNames;

	}

	/**
	 * For each association on the entity, adds the name of the end opposite the end whose type
	 * equals the entity name. For example, an association Order–Customer on Order adds the
	 * Customer end's name. A self-association adds both names, and an unknown entity gives an
	 * empty set.
	 */
	public Collection getRoleNamesForEntity(String astrEntityName) {
		HashSet lsetNames = new HashSet();

		CcMTNode lCcMTNodeEntity = this.getEntityByName(astrEntityName);
		if (lCcMTNodeEntity == null)
			return lsetNames;
		CcTreeNode lTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();

		CcAssociation lCA;
		Iterator lIt;
		if (lTreeNode.ivectAssociations != null) {
			lIt = lTreeNode.ivectAssociations.iterator();
			while (lIt.hasNext()) {
				lCA = (CcAssociation) lIt.next();
				if (lCA.iArrCcAssociationEnd[0].istrType.equals(astrEntityName)) {
					lsetNames.add(lCA.iArrCcAssociationEnd[1].getName());
				}
				if (lCA.iArrCcAssociationEnd[1].istrType.equals(astrEntityName)) {
					lsetNames.add(lCA.iArrCcAssociationEnd[0].getName());
				}
			}
		}
		return lsetNames;
	}

	public Enumeration enumerateEntities() {
		// Enumerates the live entity table.
		return ihashEntity.elements();
	}

	public void setEntities(Hashtable ahash) {
		ihashEntity = ahash;
	}

	public Hashtable getTypes() {
		return ihashType;
	}

	public void setTypes(Hashtable ahash) {
		ihashType = ahash;
	}

	public Hashtable getCcExternalTypes() {
		return ihashCcExternalType;
	}

	public void setCcExternalTypes(Hashtable ahash) {
		ihashCcExternalType = ahash;
	}

	public Vector getAssociationEnds() {
		return this.ivectAssociationEnd;
	}

	public void setAssociationEnds(Vector avect) {
		ivectAssociationEnd = avect;
	}

	public Vector getAssociations() {
		return this.ivectAssociation;
	}

	public void setAssociations(Vector avect) {
		ivectAssociation = avect;
	}

	public Vector getGeneralizations() {
		return this.ivectGeneralization;
	}

	public void setGeneralizations(Vector avect) {
		ivectGeneralization = avect;
	}

	public CcNameMapping getCcNameMapping() {
		return this.iCcNameMapping;
	}

	public void setCcNameMapping(CcNameMapping aCcNameMapping) {
		this.iCcNameMapping = aCcNameMapping;
	}

	// the file name argument is not used
	public void setState(Vocabulary aVocabulary, Archive aarchive, String astrFileName) throws CcUtilVocabularyException {
		this.saveState(aVocabulary, aarchive);
	}

	/**
	 * Both arguments are required; a CcUtilException from saving is logged and rethrown as a
	 * CcUtilVocabularyException.
	 */
	public void saveState(Vocabulary aVocabulary, Archive aarchive) throws CcUtilVocabularyException {
		if (aVocabulary == null)
			throw new CcUtilVocabularyException(
				"CcVocabState.saveState(Vocabulary, Archive, astrFileName) crucial argument: aVocabulary is null!");
		if (aarchive == null)
			throw new CcUtilVocabularyException(
				"CcVocabState.saveState(Vocabulary, Archive, astrFileName) crucial argument: aarchive is null!");
		String lstrFileNameCvo = "VOCAB_BASE.cvo";
		try {
			saveStateToCvo(aVocabulary, aarchive);
		}
		catch (CcUtilException exc) {
			Log.logException(exc, "CcUtilException in the CcVocabState.saveState(Vocabulary, Archive)", this);
			throw new CcUtilVocabularyException(exc, "CcVocabState.saveState(Vocabulary, Archive)");
		}
	}

	/**
	 * Syncs the association vector first, so the export also sees associations held only on entity
	 * nodes. The first exported document is always written to the base entry. The second is
	 * written to the extended-attribute entry when present; otherwise an existing
	 * extended-attribute entry is deleted, so no older one stays beside the new base.
	 */
	public void saveStateToCvo(Vocabulary aVocabulary, Archive aarchive) throws CcUtilException {
		Log.logDebug("saveStateToCvo() BEGIN", this);
		this.syncAssocVector();
		Document[] lArrDocument = CcVocabXml.export(this);
		String lstrFileNameCvo = "VOCAB_BASE.cvo";
		String lstrFileNameCve = "VOCAB_EXTENDED_ATTRIBUTES.cve";
		CcFileIO.overwriteInJar(aarchive, lstrFileNameCvo, lArrDocument[0]);
		if (lArrDocument[1] != null) {
			CcFileIO.overwriteInJar(aarchive, lstrFileNameCve, lArrDocument[1]);
		} else {
			if (aarchive.containsEntry(lstrFileNameCve)) {
				CcFileIO.deleteFromJar(aarchive, lstrFileNameCve);
			}
		}
	}

	/**
	 * A null document throws at once; a CcUtilException from loading is wrapped as a
	 * CcUtilVocabularyException.
	 */
	public Vocabulary getState(Document aDocCvo) throws CcUtilVocabularyException {
		if (aDocCvo == null)
			throw new CcUtilVocabularyException("getState(Docuemnt) crucial argument: Document is null!");
		try {
			return this.getStateFromCvo(aDocCvo);
		}
		catch (CcUtilException ue) {
			throw new CcUtilVocabularyException(ue, "getState(Docuemnt) Unable to load the cvo !");
		}
	}

	/**
	 * Loads into a new instance, not this one, and builds it without extended attributes or JDBC
	 * access.
	 */
	public Vocabulary getStateFromCvo(Document aDocCvo) throws CcUtilException, CcUtilDuplicateRoleNameException {
		CcVocabState lCcVocabState = new CcVocabState();
		VocabularyBuilderModel lVBM = CcVocabXml.importDocument(aDocCvo);
		lCcVocabState.buildTree(lVBM, false, null);
		return lCcVocabState;
	}

	public CcMTNode getBaseTree() {
		return iBaseTree;
	}

	public void setBaseTree(CcMTNode aCcMTNode) {
		iBaseTree = aCcMTNode;
	}

	public CcMTNode importTree(Document adoc, boolean ab, Document aDocument) {
		return null;
	}

	/**
	 * Index of the first association with the given id, or -1 for a null vector, a null or empty
	 * id, or no match; null entries and null ids are skipped.
	 */
	private int getIndexOfAssoc(Vector avectAssociations, String astrAssociationId) {
		if (avectAssociations != null && astrAssociationId != null && astrAssociationId.length() > 0) {
			int liMax = avectAssociations.size();
			for (int li = 0; li < liMax; li++) {
				CcAssociation lCcAssociation = (CcAssociation) avectAssociations.get(li);
				if (lCcAssociation != null) {
					String lstrAssociationId = lCcAssociation.getIstrId();
					if (lstrAssociationId != null) {
						if (lstrAssociationId.equals(astrAssociationId)) {
							return li;
						}
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Ids of the non-null associations that have an id, in vector order; the array length equals
	 * that count, so it holds no null slots.
	 */
	private String[] getOldAssocIds(Vector avectAssociations) {
		Vector lvect = new Vector();
		if (avectAssociations != null) {
			int liMax = avectAssociations.size();
			for (int li = 0; li < liMax; li++) {
				CcAssociation lCcAssociation = (CcAssociation) avectAssociations.get(li);
				if (lCcAssociation != null) {
					String lstrAssociationId = lCcAssociation.getIstrId();
					if (lstrAssociationId != null) {
						lvect.addElement(lstrAssociationId);
					}
				}
			}
		}
		int liMax = lvect.size();
		String[] lstrArr = new String[liMax];
		for (int li = 0; li < liMax; li++) {
			String lstr = (String) lvect.get(li);
			if (lstr != null) {
				lstrArr[li] = lstr;
			}
		}
		return lstrArr;
	}

	/**
	 * Row 0 holds the ids and row 1 their status; every column whose id equals astrId is marked
	 * "NEW". A null or empty array does nothing.
	 */
	private void setAssocArrayToNew(String[][] lstrArr, String astrId) {
		if (lstrArr != null && lstrArr.length > 0) {
			for (int li = 0; li < lstrArr[0].length; li++) {
				if (lstrArr[0][li].equals(astrId)) {
					lstrArr[1][li] = "NEW";
				}
			}
		}
	}

	/**
	 * Merges the associations held on entity nodes into ivectAssociation. An association with an
	 * id already present replaces that element in place; any other is appended. A status table
	 * marks each id that was present before as "OLD", then "NEW" once an entity holds it. For
	 * example, [A1, A2] with entities holding A1' and A3 becomes [A1', A2, A3], with A1 marked NEW
	 * and A2 still OLD.
	 */
	public void syncAssocVector() {

		String[][] lstrArrId = null;

		// Without an entity table nothing is synced and ivectAssociation is left as it is.
		if (this.ihashEntity == null) {
			return;
		}

		if (ivectAssociation != null) {
			String[] lstrArrOldAssociationIds = getOldAssocIds(ivectAssociation);
			if (lstrArrOldAssociationIds != null && lstrArrOldAssociationIds.length > 0) {
				String[] lstrArrNewAssociationIds = new String[lstrArrOldAssociationIds.length];
				lstrArrId = new String[2][lstrArrOldAssociationIds.length];
				for (int li = 0; li < lstrArrNewAssociationIds.length; li++) {
					lstrArrNewAssociationIds[li] = "OLD";
				}
				lstrArrId[0] = lstrArrOldAssociationIds;
				lstrArrId[1] = lstrArrNewAssociationIds;
			}
		}

		Enumeration lenum = this.ihashEntity.elements();
		while (lenum.hasMoreElements()) {
			CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			Vector lvectAssociations = lCcTreeNode.getIvectAssociations();
			if (lvectAssociations != null) {
				Enumeration lenumAssociations = lvectAssociations.elements();
				while (lenumAssociations.hasMoreElements()) {
					int li = -1;
					CcAssociation lCcAssociation = (CcAssociation) lenumAssociations.nextElement();
					// The vector is created on first use, so entities holding associations fill it
					// even when it started null.
					if (ivectAssociation == null) {
						ivectAssociation = new Vector();
					}
					if (lCcAssociation != null) {
						String lstrAssociationId = lCcAssociation.getIstrId();
						if (lstrAssociationId != null) {
							// An association without an id keeps li at -1 and so is appended after
							// the warning.
							li = getIndexOfAssoc(ivectAssociation, lstrAssociationId);
						} else {
							Log.logWarning("syncAssocVector() FOUND an Association with NO ID!!!", this);
						}
						// An association held by two entities is found twice; the second time it
						// replaces itself at the same index.
						if (li > -1 && li < ivectAssociation.size()) {
							ivectAssociation.setElementAt(lCcAssociation, li);
							setAssocArrayToNew(lstrArrId, lstrAssociationId);
						} else {
							ivectAssociation.addElement(lCcAssociation);
							setAssocArrayToNew(lstrArrId, lstrAssociationId);
						}
					}
				}
			}
		}
		if (lstrArrId != null && lstrArrId.length > 0 && ivectAssociation != null && ivectAssociation.size() > 0 && lstrArrId.length > 0
			&& ivectAssociation.size() > 0) {
			for (int li = 0; li < lstrArrId[0].length; li++) {
				if (lstrArrId[1][li].equals("OLD")) {
				}
			}
		}
	}

	/**
	 * Removes only the first association with the given id and stops; null or empty ids and an
	 * empty vector do nothing.
	 */
	private void removeOldAssoc(String astrId) {
		if (astrId != null && astrId.length() > 0 && ivectAssociation != null && ivectAssociation.size() > 0) {
			for (int liA = 0; liA < ivectAssociation.size(); liA++) {
				CcAssociation lCcAssociation = (CcAssociation) ivectAssociation.get(liA);
				if (lCcAssociation != null) {
					String lstrId = lCcAssociation.getIstrId();
					if (lstrId != null && lstrId.equals(astrId)) {
						ivectAssociation.removeElementAt(liA);
						return;
					}
				}
			}
		}
	}

	/**
	 * Only ever sets navigability to false and never back to true; it does nothing without a
	 * vector-type table or node. For example, end 0 named "items" present in the table makes end 1
	 * non-navigable.
	 */
	private void setAttrVectorAssocEnds(CcTreeNode aCcTreeNode) {
		if (this.ihashVectorTypeAttr == null)
			return;
		if (aCcTreeNode == null)
			return;
		String lstr0 = null;
		String lstr1 = null;
		// an end whose name is a vector-typed attribute makes the opposite end non-navigable

		if (aCcTreeNode.ivectAssociations != null) {
			Enumeration lenum = aCcTreeNode.ivectAssociations.elements();
			while (lenum.hasMoreElements()) {
				CcAssociation lCA = (CcAssociation) lenum.nextElement();
				if (lCA.iArrCcAssociationEnd != null) {
					// The lookup uses getName, and any non-null value counts as vector-typed.
					lstr0 = (String) this.ihashVectorTypeAttr.get(lCA.iArrCcAssociationEnd[0].getName());
					if (lstr0 != null) {
						lCA.iArrCcAssociationEnd[1].setIbIsNavigable(new Boolean(false));
					}
					lstr1 = (String) this.ihashVectorTypeAttr.get(lCA.iArrCcAssociationEnd[1].getName());
					if (lstr1 != null) {
						lCA.iArrCcAssociationEnd[0].setIbIsNavigable(new Boolean(false));
					}
				}
			}
		}
	}

	/**
	 * Seeds the order with the ids of entities that have no supertype. It then adds lower levels
	 * only when some entities are still missing. Within a level the order follows the hashtable
	 * enumeration.
	 */
	private void orderGeneralizations() {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("orderGeneralizations() BEGIN ", _strClassName);
		}
		if (ivectGeneralization != null) {
			Enumeration lenumKey = ihashEntity.keys();
			Enumeration lenumVal = ihashEntity.elements();
			if (!lenumKey.hasMoreElements()) {
				if (Log.DEBUG <= Log._iLogLevel) {
					Log.logDebug("orderGeneralizations() NOT lenumKey.hasMoreElements() ", _strClassName);
				}
			}

			while (lenumKey.hasMoreElements()) {
				String lstrId = (String) lenumKey.nextElement();
				CcMTNode lCcMTNode = (CcMTNode) lenumVal.nextElement();
				CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
				String lstrSuperTypeId = lCcTreeNode.getIstrSuperTypeId();
				if (lstrSuperTypeId == null) {
					ivectEntityOrderBySuperTypeId.addElement(lstrId);
				}
			}

			// When every entity is a root, no drill-down is needed.
			if (ivectEntityOrderBySuperTypeId.size() < ihashEntity.size()) {
				drillDownGeneralizations(ivectEntityOrderBySuperTypeId);
			}

		}
	}

	/**
	 * Adds one generalization level per call, namely the subtypes of the ids ordered in the
	 * previous call. Example: root A with subtype B, and B with subtype C, gives the order A, B,
	 * C. Recursion stops once every entity id is in the order or a level adds no ids.
	 */
	private void drillDownGeneralizations(Vector avectEntityOrdered) {
		if (Log.DEBUG <= Log._iLogLevel) {
			Log.logDebug("drillDownGeneralizations() BEGIN ", _strClassName);
		}
		Vector lvect = new Vector();
		Iterator lIterator = avectEntityOrdered.iterator();
		while (lIterator.hasNext()) {
			String lstrId = (String) lIterator.next();
			Enumeration lenum = ihashEntity.elements();
			while (lenum.hasMoreElements()) {
				CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
				CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
				// An entity is placed at the level after its supertype's level.
				if (lstrId.equals(lCcTreeNode.getIstrSuperTypeId())) {
					lvect.addElement(lCcTreeNode.getIstrId());
				}
			}
		}
		Iterator lIterator2 = lvect.iterator();
		while (lIterator2.hasNext()) {
			String lstrId2 = (String) lIterator2.next();
			ivectEntityOrderBySuperTypeId.addElement(lstrId2);
		}
		// Entities whose supertype chain never reaches a root are left out of the order, so
		// exposeGeneralizations never visits them.
		if (!lvect.isEmpty() && ivectEntityOrderBySuperTypeId.size() < ihashEntity.size()) {
			drillDownGeneralizations(lvect);
		}
	}

	/**
	 * Strips a trailing "[]" from entity names and types, association end types and attribute
	 * names and types, then rebuilds the type table the same way. Association ends that lose it
	 * get collection type "Array". The cut is at the first "[]", so "Item[][]" becomes "Item".
	 * Attributes are cleaned only for entities that have an association list.
	 */
	private void cleanUpArrayNames() {
		Enumeration lenum = getEntities().elements();
		while (lenum.hasMoreElements()) {
			CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			if (lCcTreeNode.getIstrName().endsWith("[]")) {
				lCcTreeNode.setIstrName(lCcTreeNode.getIstrName().substring(0, lCcTreeNode.getIstrName().indexOf("[]")));
			}
			if (lCcTreeNode.getIstrType().endsWith("[]")) {
				lCcTreeNode.setIstrType(lCcTreeNode.getIstrType().substring(0, lCcTreeNode.getIstrType().indexOf("[]")));
			}
			if (lCcTreeNode.ivectAssociations != null) {
				Iterator lIterator = lCcTreeNode.ivectAssociations.iterator();
				while (lIterator.hasNext()) {
					CcAssociation lCA = (CcAssociation) lIterator.next();
					if (lCA.iArrCcAssociationEnd != null) {
						if (lCA.iArrCcAssociationEnd[0].istrType.endsWith("[]")) {
							lCA.iArrCcAssociationEnd[0].istrType = lCA.iArrCcAssociationEnd[0].istrType.substring(0, lCA.iArrCcAssociationEnd[0].istrType
								.indexOf("[]"));
							lCA.iArrCcAssociationEnd[0].setIstrCollectionType("Array");
						}
						if (lCA.iArrCcAssociationEnd[1].istrType.endsWith("[]")) {
							lCA.iArrCcAssociationEnd[1].istrType = lCA.iArrCcAssociationEnd[1].istrType.substring(0, lCA.iArrCcAssociationEnd[1].istrType
								.indexOf("[]"));
							lCA.iArrCcAssociationEnd[1].setIstrCollectionType("Array");
						}
					}
				}
				int liMax = lCcMTNode.getChildCount();
				for (int li = 0; li < liMax; li++) {
					CcMTNode lCcMTNodeC = (CcMTNode) lCcMTNode.getChildAt(li);
					CcTreeNode lCcTreeNodeC = (CcTreeNode) lCcMTNodeC.getUserObject();
					if (lCcTreeNodeC.getIstrName().endsWith("[]")) {
						lCcTreeNodeC.setIstrName(lCcTreeNodeC.getIstrName().substring(0, lCcTreeNodeC.getIstrName().indexOf("[]")));
					}
					String lstrTypeName = lCcTreeNodeC.getIstrType();
					if (lstrTypeName != null) {
						if (lstrTypeName.endsWith("[]")) {
							lCcTreeNodeC.setIstrType(lstrTypeName.substring(0, lstrTypeName.indexOf("[]")));
						}
					}
				}
			}
		}
		// The type table is rebuilt into a new Hashtable instead of being changed while its
		// enumerations run.
		Hashtable lhashNew = new Hashtable();
		Hashtable lhashEntity = getTypes();
		if (lhashEntity != null) {
			Enumeration lenumKeys = getTypes().keys();
			Enumeration lenumVals = getTypes().elements();
			while (lenumKeys.hasMoreElements()) {
				String lstrTypeId = (String) lenumKeys.nextElement();
				String lstrTypeName = (String) lenumVals.nextElement();
				if (lstrTypeName.endsWith("[]")) {
					lstrTypeName = lstrTypeName.substring(0, lstrTypeName.indexOf("[]"));
				}
				lhashNew.put(lstrTypeId, lstrTypeName);
			}
			this.ihashType = lhashNew;
		}
	}

	public String logXmiImportErrors() {
		// Uses the log path property, falling back to the second property key when the first is
		// not valid, then normalises the slashes and drops any drive letter.
		String lstrLogPath = CcProperties.getCcProperty("logpath");
		if (!CcUtil.isValid(lstrLogPath)) {
			lstrLogPath = CcProperties.getCcProperty("corticonbase");
		}
		lstrLogPath = CcFileIO.removeDriveLetter(CcFileIO.switchSlash(CcFileIO.saveConvertSlashes(lstrLogPath)));
		String lstrErrorUri = lstrLogPath + "/XmiImportError.log";
		try {
			if (this.iSBXmiImportError.length() > 0) {
			}
			// Overwrites the log file with the whole buffer, even when it is empty.
			CcFileIO.overwrite(lstrErrorUri, iSBXmiImportError.toString());
		}
		catch (CcUtilException e) {
			//a failure to write the log file is ignored
		}
		// Returns the messages whether or not the file could be written.
		return iSBXmiImportError.toString();
	}

	public void appendXmiImportError(String astr) {
		// Each message gets its own line; a null buffer is recreated, so messages appended before
		// that are not in it.
		if (iSBXmiImportError == null) {
			iSBXmiImportError = new StringBuffer();
		}
		iSBXmiImportError.append(astr + "\n");
	}

	/**
	 * Lower-cases only the first character, so "OrderItem" becomes "orderItem" and the rest is
	 * kept.
	 */
	private String convertFirstLetterToLowerCase(String aString) {
		char[] lcArr = aString.toCharArray();
		lcArr[0] = Character.toLowerCase(lcArr[0]);
		return new String(lcArr);
	}

	/**
	 * Clears the external role names of all non-navigable association ends.
	 */
	private void nullifyNonNavigableExternalNames() {
		Collection lCollection = this.ihashEntity.values();
		Iterator lIterator = lCollection.iterator();
		while (lIterator.hasNext()) {
			CcMTNode lCcMTNode = (CcMTNode) lIterator.next();
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			if (lCcTreeNode.ivectAssociations != null) {
				Iterator lIteratorV = lCcTreeNode.ivectAssociations.iterator();
				while (lIteratorV.hasNext()) {
					CcAssociation lCcAssociation = (CcAssociation) lIteratorV.next();
					if (lCcAssociation == null)
						continue;
					if (lCcAssociation.iArrCcAssociationEnd != null) {
						// The length checks let arrays with fewer than two ends pass without
						// indexing errors.
						if (lCcAssociation.iArrCcAssociationEnd.length > 0 && lCcAssociation.iArrCcAssociationEnd[0] != null) {
							if (!lCcAssociation.iArrCcAssociationEnd[0].getIbIsNavigable()) {
								lCcAssociation.iArrCcAssociationEnd[0].setIstrExternalRoleName(null);
							}
						}
						if (lCcAssociation.iArrCcAssociationEnd.length > 1 && lCcAssociation.iArrCcAssociationEnd[1] != null) {
							if (!lCcAssociation.iArrCcAssociationEnd[1].getIbIsNavigable()) {
								lCcAssociation.iArrCcAssociationEnd[1].setIstrExternalRoleName(null);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * For every entity with an association list, runs eachEntityProcess once per non-null
	 * association in that list.
	 */
	private void driveRenameProcess() {
		Collection lCollection = this.ihashEntity.values();
		Iterator lIterator = lCollection.iterator();
		while (lIterator.hasNext()) {
			CcMTNode lCcMTNode = (CcMTNode) lIterator.next();
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			if (lCcTreeNode.ivectAssociations != null) {
				Hashtable lhashEntityIds = new Hashtable();
				Iterator lIteratorV = lCcTreeNode.ivectAssociations.iterator();
				while (lIteratorV.hasNext()) {
					CcAssociation lCcAssociation = (CcAssociation) lIteratorV.next();
					if (lCcAssociation == null)
						continue;
					eachEntityProcess(lCcTreeNode);
				}
			}
		}
	}

	/**
	 * For each association on the entity where one end's type id equals the entity's type id,
	 * finds the entity at the opposite end. It then renames duplicate roles pointing back from
	 * that entity. Each opposite entity is handled once per call, tracked by its type id.
	 */
	private void eachEntityProcess(CcTreeNode lCcTreeNode) {
		Hashtable lhashEntityIds = new Hashtable();
		if (lCcTreeNode.ivectAssociations != null) {
			Iterator lIteratorV = lCcTreeNode.ivectAssociations.iterator();
			while (lIteratorV.hasNext()) {
				CcAssociation lCcAssociation = (CcAssociation) lIteratorV.next();
				if (lCcAssociation == null || lCcAssociation.iArrCcAssociationEnd == null)
					continue;
				if (lCcAssociation.iArrCcAssociationEnd[0].getIstrTypeId().equals(lCcTreeNode.getIstrTypeId())) {
					Object lobj = lhashEntityIds.get(lCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId());
					// An opposite entity already handled, or not in the entity table, is skipped.
					if (lobj == null) {
						CcMTNode lCcMTNode = (CcMTNode) this.ihashEntity.get(lCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId());
						if (lCcMTNode != null) {
							CcTreeNode lCcTreeNodeFrom = (CcTreeNode) lCcMTNode.getUserObject();
							if (lCcTreeNodeFrom != null) {
								lhashEntityIds.put(lCcTreeNodeFrom.getIstrTypeId(), lCcTreeNodeFrom);
								processRolesPointingback(lCcTreeNode, lCcTreeNodeFrom);
							}
						}
					}
				}
				if (lCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId().equals(lCcTreeNode.getIstrTypeId())) {
					Object lobj = lhashEntityIds.get(lCcAssociation.iArrCcAssociationEnd[0].getIstrTypeId());
					if (lobj == null) {
						CcMTNode lCcMTNode = (CcMTNode) this.ihashEntity.get(lCcAssociation.iArrCcAssociationEnd[0].getIstrTypeId());
						if (lCcMTNode != null) {
							CcTreeNode lCcTreeNodeFrom = (CcTreeNode) lCcMTNode.getUserObject();
							if (lCcTreeNodeFrom != null) {
								lhashEntityIds.put(lCcTreeNodeFrom.getIstrTypeId(), lCcTreeNodeFrom);
								processRolesPointingback(lCcTreeNode, lCcTreeNodeFrom);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Groups, by role name, the ends on To's side of From's associations that link From and To.
	 * Every end in a group of two or more gets name_n, and the end with the same id in To's
	 * associations gets the same name. The end that draws "0" keeps its name. For example, two
	 * Customer-side ends both named "customer" in Order's associations end up with distinct names.
	 */
	private void processRolesPointingback(CcTreeNode lCcTreeNodeTo, CcTreeNode lCcTreeNodeFrom) {
		Hashtable lhashAssociationEnd = new Hashtable();
		// Tracks renamed end ids so an end met again is not numbered a second time.
		Hashtable lhashHandled = new Hashtable();
		Iterator lIteratorV = lCcTreeNodeFrom.ivectAssociations.iterator();
		while (lIteratorV.hasNext()) {
			CcAssociation lCcAssociation = (CcAssociation) lIteratorV.next();
			if (lCcAssociation == null || lCcAssociation.iArrCcAssociationEnd == null)
				continue;
			if (lCcAssociation.iArrCcAssociationEnd.length > 0 && lCcAssociation.iArrCcAssociationEnd[0] != null
				&& lCcTreeNodeFrom.getIstrTypeId().equals(lCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId())
				&& lCcTreeNodeTo.getIstrTypeId().equals(lCcAssociation.iArrCcAssociationEnd[0].getIstrTypeId())) {
				Vector lvect = null;
				lvect = (Vector) lhashAssociationEnd.get(lCcAssociation.iArrCcAssociationEnd[0].getIstrName());
				if (lvect == null) {
					lvect = new Vector();
				}
				lvect.add(lCcAssociation.iArrCcAssociationEnd[0]);
				lhashAssociationEnd.put(lCcAssociation.iArrCcAssociationEnd[0].getIstrName(), lvect);
			}
			if (lCcAssociation.iArrCcAssociationEnd.length > 1 && lCcAssociation.iArrCcAssociationEnd[1] != null
				&& lCcTreeNodeFrom.getIstrTypeId().equals(lCcAssociation.iArrCcAssociationEnd[0].getIstrTypeId())
				&& lCcTreeNodeTo.getIstrTypeId().equals(lCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId())) {
				Vector lvect = null;
				lvect = (Vector) lhashAssociationEnd.get(lCcAssociation.iArrCcAssociationEnd[1].getIstrName());
				if (lvect == null) {
					lvect = new Vector();
				}
				lvect.add(lCcAssociation.iArrCcAssociationEnd[1]);
				lhashAssociationEnd.put(lCcAssociation.iArrCcAssociationEnd[1].getIstrName(), lvect);
			}
		}

		Enumeration lenum = lhashAssociationEnd.elements();
		while (lenum.hasMoreElements()) {
			// Each name group starts its own numbering sequence.
			CcUniqueNumber lCcUniqueNumber = new CcUniqueNumber(8);
			Vector lvect = (Vector) lenum.nextElement();
			// A name used by only one end needs no renaming.
			if (lvect == null || lvect.size() <= 1)
				continue;
			Iterator lIteratorAE = lvect.iterator();
			while (lIteratorAE.hasNext()) {
				CcAssociationEnd lCcAssociationEnd = (CcAssociationEnd) lIteratorAE.next();
				Object lobj = lhashHandled.get(lCcAssociationEnd.getIstrId());
				if (lobj != null)
					continue;
				String lstrNewNumber = lCcUniqueNumber.getNextNumber("", false);
				if (!lstrNewNumber.equals("0")) {
					String lstrNewName = lCcAssociationEnd.getIstrName() + "_" + lstrNewNumber;
					// The mirror is renamed first, using the old end id, so To's copy stays the
					// same as From's end.
					renameMirrorAssociationEnd(lCcAssociationEnd.getIstrId(), lstrNewName, lCcTreeNodeTo);
					lCcAssociationEnd.setIstrName(lstrNewName);
				}
				lhashHandled.put(lCcAssociationEnd.getIstrId(), lCcAssociationEnd);
			}
		}
	}

	/**
	 * Sets the new name on any end in To's associations with the given id, which keeps To in step
	 * when it holds its own end object for that association.
	 */
	private void renameMirrorAssociationEnd(String astrId, String astrNewName, CcTreeNode lCcTreeNodeTo) {
		if (lCcTreeNodeTo.ivectAssociations != null) {
			Hashtable lhashEntityIds = new Hashtable();
			Iterator lIteratorV = lCcTreeNodeTo.ivectAssociations.iterator();
			while (lIteratorV.hasNext()) {
				CcAssociation lCcAssociation = (CcAssociation) lIteratorV.next();
				if (lCcAssociation == null || lCcAssociation.iArrCcAssociationEnd == null || lCcAssociation.iArrCcAssociationEnd.length <= 1)
					continue;
				if (lCcAssociation.iArrCcAssociationEnd[0].getIstrId().equals(astrId)) {
					lCcAssociation.iArrCcAssociationEnd[0].setIstrName(astrNewName);
				}
				if (lCcAssociation.iArrCcAssociationEnd[1].getIstrId().equals(astrId)) {
					lCcAssociation.iArrCcAssociationEnd[1].setIstrName(astrNewName);
				}
			}
		}
	}

	/**
	 * Collects the pairs of entity and association where the entity at the other end lists no
	 * association with the same id. It then groups those by their ends with buildPairs so matching
	 * halves can share one id.
	 */
	private void driveSetAssociationIdProcess() {
		Vector lvectFix = new Vector();
		Collection lCollection = this.ihashEntity.values();
		Iterator lIterator = lCollection.iterator();
		while (lIterator.hasNext()) {
			CcMTNode lCcMTNode = (CcMTNode) lIterator.next();
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			if (lCcTreeNode.ivectAssociations != null) {
				Iterator lIteratorV = lCcTreeNode.ivectAssociations.iterator();
				while (lIteratorV.hasNext()) {
					CcAssociation lCcAssociation = (CcAssociation) lIteratorV.next();
					boolean lbFound = false;
					// Only associations with at least two ends are checked; shorter ones are
					// always collected.
					if (lCcAssociation.iArrCcAssociationEnd.length > 1) {
						if (lCcAssociation.iArrCcAssociationEnd[0].getIstrTypeId().equals(lCcTreeNode.getIstrTypeId())) {
							CcMTNode lCcMTNode2 = (CcMTNode) this.ihashEntity.get(lCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId());
							CcTreeNode lCcTreeNode2 = (CcTreeNode) lCcMTNode2.getUserObject();
							if (lCcTreeNode2.ivectAssociations != null) {
								Iterator lIteratorV2 = lCcTreeNode2.ivectAssociations.iterator();
								while (lIteratorV2.hasNext()) {
									CcAssociation lCcAssociationV2 = (CcAssociation) lIteratorV2.next();
									if (lCcAssociationV2.getIstrId().equals(lCcAssociation.getIstrId())) {
										lbFound = true;
									}
								}
							}
						}
						if (lCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId().equals(lCcTreeNode.getIstrTypeId())) {
							CcMTNode lCcMTNode2 = (CcMTNode) this.ihashEntity.get(lCcAssociation.iArrCcAssociationEnd[0].getIstrTypeId());
							CcTreeNode lCcTreeNode2 = (CcTreeNode) lCcMTNode2.getUserObject();
							if (lCcTreeNode2.ivectAssociations != null) {
								Iterator lIteratorV2 = lCcTreeNode2.ivectAssociations.iterator();
								while (lIteratorV2.hasNext()) {
									CcAssociation lCcAssociationV2 = (CcAssociation) lIteratorV2.next();
									if (lCcAssociationV2.getIstrId().equals(lCcAssociation.getIstrId())) {
										lbFound = true;
									}
								}
							}
						}
					}
					if (!lbFound) {
						Object[] lobjArr = new Object[] { lCcTreeNode, lCcAssociation };
						lvectFix.add(lobjArr);
					}
				}
			}
		}
		Hashtable lhashPairs = new Hashtable();
		Iterator lIteratorF = lvectFix.iterator();
		buildPairs(lvectFix, lhashPairs, 0, 1);
	}

	/**
	 * Groups the collected associations by VocabHashPairKey, which ignores end order. In each
	 * group of two or more, the second takes the first's name and id, and its ends take the
	 * matching ends' ids, multiplicity, navigability and mandatory flags. Groups of exactly one
	 * are returned as unmatched.
	 */
	private Hashtable buildPairs(Vector avectFix, Hashtable ahashPairs, int ai0, int ai1) {
		Iterator lIteratorF = avectFix.iterator();
		while (lIteratorF.hasNext()) {
			Object[] lobjArr = (Object[]) lIteratorF.next();
			CcTreeNode lCcTreeNode = (CcTreeNode) lobjArr[0];
			CcAssociation lCcAssociation = (CcAssociation) lobjArr[1];
			VocabHashPairKey lVocabHashPairKey = new VocabHashPairKey(lCcAssociation);
			Vector lvectP = (Vector) ahashPairs.get(lVocabHashPairKey);
			if (lvectP == null) {
				lvectP = new Vector();
			}
			lvectP.add(lCcAssociation);
			ahashPairs.put(lVocabHashPairKey, lvectP);
		}
		Hashtable lhashUnmatched = new Hashtable();
		int li0;
		int li1;
		Enumeration lenumKey = ahashPairs.keys();
		Enumeration lenumVal = ahashPairs.elements();
		while (lenumKey.hasMoreElements() && lenumVal.hasMoreElements()) {
			VocabHashPairKey lVocabHashPairKey = (VocabHashPairKey) lenumKey.nextElement();
			Vector lvectP = (Vector) lenumVal.nextElement();
			// Only the first two associations of a group are paired; any more are left as they
			// are.
			if (lvectP.size() > 1) {

				li0 = 0;
				li1 = 1;
				CcAssociation lCcAssociationA = (CcAssociation) lvectP.get(0);
				CcAssociation lCcAssociationB = (CcAssociation) lvectP.get(1);
				// Flips the end mapping when A's end 0 has the type id and name of B's end 1. For
				// example, A (customer:Customer, orders:Order) and B (orders:Order,
				// customer:Customer) map A's end 0 onto B's end 1.
				if (lCcAssociationA.iArrCcAssociationEnd[0].getIstrTypeId().equals(lCcAssociationB.iArrCcAssociationEnd[1].getIstrTypeId())
					&& lCcAssociationA.iArrCcAssociationEnd[0].getIstrName().equals(lCcAssociationB.iArrCcAssociationEnd[1].getIstrName())) {
					li0 = 1;
					li1 = 0;
				}

				lCcAssociationB.setIstrName(lCcAssociationA.getIstrName());
				lCcAssociationB.setIstrId(lCcAssociationA.getIstrId());
				lCcAssociationB.iArrCcAssociationEnd[li0].setIstrId(lCcAssociationA.iArrCcAssociationEnd[0].getIstrId());
				lCcAssociationB.iArrCcAssociationEnd[li1].setIstrId(lCcAssociationA.iArrCcAssociationEnd[1].getIstrId());
				lCcAssociationB.iArrCcAssociationEnd[li0].setIstrMultiplicity(lCcAssociationA.iArrCcAssociationEnd[0].getIstrMultiplicity());
				lCcAssociationB.iArrCcAssociationEnd[li1].setIstrMultiplicity(lCcAssociationA.iArrCcAssociationEnd[1].getIstrMultiplicity());
				lCcAssociationB.iArrCcAssociationEnd[li0].setIbIsNavigable(new Boolean(lCcAssociationA.iArrCcAssociationEnd[0].isNavigable()));
				lCcAssociationB.iArrCcAssociationEnd[li1].setIbIsNavigable(new Boolean(lCcAssociationA.iArrCcAssociationEnd[1].isNavigable()));
				lCcAssociationB.iArrCcAssociationEnd[li0].setIbIsMandatory(new Boolean(lCcAssociationA.iArrCcAssociationEnd[0].isMandatory()));
				lCcAssociationB.iArrCcAssociationEnd[li1].setIbIsMandatory(new Boolean(lCcAssociationA.iArrCcAssociationEnd[1].isMandatory()));
				// External role names are filled in both directions for each mapped pair of ends.
				this.setExternalRolename(lCcAssociationA, lCcAssociationB, li0, li1);

			} else if (lvectP.size() > 0) {
				lhashUnmatched.put(lVocabHashPairKey, lvectP);
			}
		}
		return lhashUnmatched;
	}

	/**
	 * For each mapped pair of ends, copies an external role name into the side that lacks it. When
	 * both sides are set, or neither is, the pair stays unchanged.
	 */
	private void setExternalRolename(CcAssociation aCcAssociationA, CcAssociation aCcAssociationB, int ai0, int ai1) {
		if (aCcAssociationA.iArrCcAssociationEnd[0].getIstrExternalRoleName() != null
			&& aCcAssociationB.iArrCcAssociationEnd[ai0].getIstrExternalRoleName() == null) {
			aCcAssociationB.iArrCcAssociationEnd[ai0].setIstrExternalRoleName(aCcAssociationA.iArrCcAssociationEnd[0].getIstrExternalRoleName());
		}
		if (aCcAssociationB.iArrCcAssociationEnd[ai0].getIstrExternalRoleName() != null
			&& aCcAssociationA.iArrCcAssociationEnd[0].getIstrExternalRoleName() == null) {
			aCcAssociationA.iArrCcAssociationEnd[0].setIstrExternalRoleName(aCcAssociationB.iArrCcAssociationEnd[ai0].getIstrExternalRoleName());
		}
		if (aCcAssociationA.iArrCcAssociationEnd[1].getIstrExternalRoleName() != null
			&& aCcAssociationB.iArrCcAssociationEnd[ai1].getIstrExternalRoleName() == null) {
			aCcAssociationB.iArrCcAssociationEnd[ai1].setIstrExternalRoleName(aCcAssociationA.iArrCcAssociationEnd[1].getIstrExternalRoleName());
		}
		if (aCcAssociationB.iArrCcAssociationEnd[ai1].getIstrExternalRoleName() != null
			&& aCcAssociationA.iArrCcAssociationEnd[1].getIstrExternalRoleName() == null) {
			aCcAssociationA.iArrCcAssociationEnd[1].setIstrExternalRoleName(aCcAssociationB.iArrCcAssociationEnd[ai1].getIstrExternalRoleName());
		}
	}

	/**
	 * Key made of both ends' names and type ids. All four fields must be non-null, because equals
	 * and hashCode call methods on them.
	 */
	public class VocabHashPairKey implements Comparable {
		String lstrKey1Name = null;
		String lstrKey1TypeId = null;
		String lstrKey2Name = null;
		String lstrKey2TypeId = null;

		public VocabHashPairKey(CcAssociation aCcAssociation) {
			this.lstrKey1Name = aCcAssociation.iArrCcAssociationEnd[0].getIstrName();
			this.lstrKey1TypeId = aCcAssociation.iArrCcAssociationEnd[0].getIstrTypeId();
			this.lstrKey2Name = aCcAssociation.iArrCcAssociationEnd[1].getIstrName();
			this.lstrKey2TypeId = aCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId();
		}

		public boolean equals(Object obj) {
			if (!(obj instanceof VocabHashPairKey)) {
				return false;
			}
			VocabHashPairKey lVocabHashPairKey = (VocabHashPairKey) obj;
			// Equal when the ends match in the same order or with the two ends swapped, so an
			// association and its mirror share a key.
			if ((this.lstrKey1Name.equals(lVocabHashPairKey.lstrKey1Name) && this.lstrKey1TypeId.equals(lVocabHashPairKey.lstrKey1TypeId)
				&& this.lstrKey2Name.equals(lVocabHashPairKey.lstrKey2Name) && this.lstrKey2TypeId.equals(lVocabHashPairKey.lstrKey2TypeId))
				|| (this.lstrKey1Name.equals(lVocabHashPairKey.lstrKey2Name) && this.lstrKey1TypeId.equals(lVocabHashPairKey.lstrKey2TypeId)
					&& this.lstrKey2Name.equals(lVocabHashPairKey.lstrKey1Name) && this.lstrKey2TypeId.equals(lVocabHashPairKey.lstrKey1TypeId))) {
				return true;
			}
			return false;
		}

		public int hashCode() {
			// Adds up the hash codes of all four fields twice, so swapping the ends gives the same
			// hash, which matches equals.
			int li = 31
				* (this.lstrKey1Name.hashCode() + this.lstrKey1TypeId.hashCode() + this.lstrKey2Name.hashCode() + this.lstrKey2TypeId.hashCode()
					+ this.lstrKey2Name.hashCode() + this.lstrKey2TypeId.hashCode() + this.lstrKey1Name.hashCode() + this.lstrKey1TypeId.hashCode());
			return li;
		}

		/**
		 * Orders by the first end's name, then the second end's name; type ids are not compared.
		 */
		public int compareTo(Object obj) {
			VocabHashPairKey lVocabHashPairKey = (VocabHashPairKey) obj;
			int lastCmp = this.lstrKey1Name.compareTo(lVocabHashPairKey.lstrKey1Name);
			return (lastCmp != 0 ? lastCmp : this.lstrKey2Name.compareTo(lVocabHashPairKey.lstrKey2Name));
		}
	}

	/**
	 * Merges the extended-attribute document into each entity under the base tree, which during
	 * buildTree is still the working root. It returns when there is no document. For ecore import,
	 * the entity name changes are computed once and passed to every entity's merge; otherwise the
	 * XMI merge runs.
	 */
	private void useCveOnXmiReImport() {
		if (this.iDocumentCve == null)
			return;
		CcTreeNode lCcTreeNodeRoot = (CcTreeNode) this.iBaseTree.getUserObject();
		Vector lvectEntity = this.iBaseTree.getChildren();
		HashMap lhmEntityNameChanges = new HashMap();
		if (this.ibEcoreImport) {
			lhmEntityNameChanges = CcEcoreTreeImport.getEntityNameChanges(lvectEntity, this.iDocumentCve);
		}
		Iterator lIteratorEntity = lvectEntity.iterator();
		while (lIteratorEntity.hasNext()) {
			CcMTNode lCcMTNode = (CcMTNode) lIteratorEntity.next();
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			// Prints each entity's ecore-import flag to standard output before merging.
			System.out.println("CcVocabState.useCveOnXmiReImport() lCcTreeNode.ibImportedFromEcoreDoc: " + lCcTreeNode.ibImportedFromEcoreDoc);
			if (this.ibEcoreImport) {
				CcEcoreTreeImport.addInCveInfo(lCcMTNode, lCcTreeNode, this.iDocumentCve, lhmEntityNameChanges);
			} else {
				CcXmiTreeImport.addInCveInfo(lCcMTNode, lCcTreeNode, this.iDocumentCve);
			}
		}
	}
}
