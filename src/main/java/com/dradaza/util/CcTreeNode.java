/*
 * Holds one node of a model tree as a flat set of mostly public fields: identity and node type,
 * naming and typing data, extended-attribute (EA) settings, JDO mapping strings, XMI re-import
 * names, validation results and read-only flags. The string in istrNodeType ("Class",
 * "Association", "Attribute", "DerivedAttribute", "ExtendedAttribute") decides which fallback
 * several name and type getters use, and whether setIstrXmlPropertyName stores anything, so it
 * must be set before those methods run. Associations pass a two-stage duplicate check before they
 * are stored, while operations are appended as given. getCopy builds a new node field by field
 * with an optional id suffix, clone gives a shallow copy, and the to*String methods render fixed
 * field subsets for logs.
 */
package com.dradaza.util;

import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Serializable and Cloneable let nodes be written out and duplicated, but the two copy paths
 * differ: clone shares every reference including the association and operation vectors, while
 * getCopy gives the new node its own vector objects holding the same elements.
 */
public class CcTreeNode implements Cloneable, Serializable, ICcTreeNodeEA{
	
	private static final boolean cbDeveloperLog = false;

	/**
	 * Returns the default read-only setting for Ecore imports from the
	 * "xmi.import.ecore.readonlyflag.default" property. The match is exact and case-sensitive, so
	 * a value of "TRUE", " true" or a missing property all yield false; only the literal "true"
	 * yields true.
	 */
	public boolean getDefaultImportValue(){
		String lstr = CcProperties.getCcProperty("xmi.import.ecore.readonlyflag.default");
		// The null check comes first so that a missing property never reaches equals; only the two
		// exact literals pass, which makes the Boolean parse below a plain string-to-flag
		// conversion with no surprise inputs.
		if (lstr!=null && (lstr.equals("true") || lstr.equals("false"))){
			return new Boolean(lstr).booleanValue();
		}
		return false;
	}
	

	/**
	 * Node kind compared by exact string in the role-name, data-type, property-name and class-name
	 * fallbacks; those methods call equals on it, so it has to be non-null whenever the matching
	 * override field is null.
	 */
	public String istrNodeType = null;
	public String istrId = null;
	private String istrName = null;
	public boolean ibImportedFromEcoreDoc = false;
	public boolean ibSortChildren = true;
	public String istrTypeId = null;
	public String istrType = null;
	private String istrObjectGetMethod = null;
	private String istrObjectSetMethod = null;
	private String istrObjectFieldName = null;
	public String istrMultiplicity = null;
	/**
	 * Boolean wrapper defaulting to true; isNavigable unboxes it, so storing null through
	 * setIbIsNavigable makes isNavigable throw NullPointerException. The same holds for
	 * ibIsMandatory and isMandatory.
	 */
	private Boolean ibIsNavigable = new Boolean(true);
	private Boolean ibIsMandatory = new Boolean(true);
	private String istrExternalRoleName = null;
	public String istrSuperTypeId = null;
	public String istrAssociationEndId = null;
	public String istrParentAssociationId = null;
	public String istrRoleName = null;
	private String istrValue = null;
	/**
	 * Stays null until the first addAssociation call or setIvectAssociations, so callers of
	 * getIvectAssociations must handle null as well as an empty vector; getCopy and debugString
	 * also skip it when null.
	 */
	public Vector ivectAssociations = null;
	/**
	 * Created lazily by addOperation like the association vector; unlike associations, entries
	 * here are never checked for duplicates.
	 */
	public Vector ivectOperations = null;
	public Boolean ibEnterpriseSchema = new Boolean(false);
	public Boolean ibIdRef = new Boolean(false);
	public String istrIdRef = null;
	public Boolean ibConverted = new Boolean(false);
	public String istrParentInstanceRoleName = null;
	public Boolean ibManuallyCreated = new Boolean(true);
	/**
	 * The only wrapper flag here that starts as null rather than true or false, so getIbExpanded
	 * can return null until something sets it.
	 */
	public Boolean ibExpanded = null;
	public String istrComments = null;
	public String istrDatabaseId = null;
	public String istrValueDataSource = null;
	
	private String istrEAParentEntityType;
	private String istrEACode;
	private String istrEAId;
	private String istrEAValueEntityType;
	private String istrEADefEntityType;
	private String istrEAValueRoleName;
	private String istrEADefRoleName;
	private String istrEADefIdName;
	private String istrEAValueAttrName;
	private String istrEAAction;
	/**
	 * String form of a created-by-hand flag, separate from the Boolean ibManuallyCreated; the two
	 * are stored and copied independently and nothing here keeps them in step.
	 */
	private String istrEAManuallyCreated = "true";
	private String istrEnumerationValueSet;
	private String istrEnumerationValueSetName;
	public String istrVisibility = "public";
	public Boolean ibIsAbstract = new Boolean(false);
	public Boolean ibIsLeaf = new Boolean(false);
	public Boolean ibIsRoot = new Boolean(false);
	public Boolean ibIsPrimaryKeyField = new Boolean(false);
	public String istrExternalDataType = null;
	private String istrExternalPropertyName = null;
	public String istrTypeSubType = null;
	public String istrEntityIdentity = null;
	public String istrNamespace = null;
	private String istrXmlClassName = null;
	private String istrExternalObjectClassName = null;
	public String istrBaseDirPath = null;
	public String istrBasePackage = null;
	public String istrEJBeanPackageQualifier = null;
	public String istrModelPackageQualifier = null;
	public String istrTemplatePath = null;
	public String istrVersionNumber = null;
	public String istrServiceNumber = null;
	public String istrExternalVersionNumber = null;
	public String istrExternalServiceNumber = null;
	public String istrJdbcConnectionPropUri = null;

	/**
	 * Defaults to the literal "ROOT" rather than null, so a new node reports that parent reference
	 * until setIstrParentInstanceIdRef replaces it; getCopy carries the current value across.
	 */
	public String istrParentInstanceIdRef = "ROOT";
	public boolean ibBranchValid = true;

	/**
	 * Vocabulary match results start as true, so a node counts as valid until a check clears one
	 * of them; isTreeNodeValidAgainstVocabulary reads the first five of these six flags.
	 */
	public boolean ibEntityNameMatchesVocab = true;
	public boolean ibAttributeNameMatchesVocab = true;
	public boolean ibAttributeTypeMatchesVocab = true;
	public boolean ibAssociationNameMatchesVocab = true;
	public boolean ibAssociationEntityTypeMatchesVocab = true;
	public boolean ibAssociationMatchesCardinality = true;
	
	public boolean ibDataMatchesDatatype = true;
	public boolean ibAttributeKeyFieldHasValue = true;
	public boolean ibInheritanceInterfaceEntityMatch = true;	
	public boolean ibKeyValidationValid = true;
	/**
	 * Validation message fields start as empty strings, not null, so appending or printing them
	 * needs no null check on a fresh node.
	 */
	public String istrKeyValidationErrorMessages = "";
	public String istrInheritanceAndInterfaceValidationErrorMessages = "";
	public String istrAssociationCardinalityErrorMessages = "";
	
	private boolean ibModifiedByReactor = false;
	/**
	 * Stored and copied as a plain long with 0 as the starting value; no unit or clock is applied
	 * in this class.
	 */
	private long ilVocabEditTime = 0;

	public String istrEntityIdOrinallyFromTestDataImport;
	public String istrTaggedValue;
	/**
	 * Initialized to an empty Vector on every new node, including nodes made by getCopy, which
	 * assigns no value to it.
	 */
	public Vector ivectInheritanceHierarchy = new Vector();
	
//---------  JDO Extended Attributes	
	public String istrJDORootTargetRDBMS = null;
	public boolean ibPersistentEntity = true;
	public String istrJDOEntityClassTable = null;
	public boolean ibJDOEntityDatastoreCaching = false;
	public String istrJDOEntityClassIdentityType = null;
	public String istrJDOEntityDatastoreIdentityStrategy = null;
	public String istrJDOEntityDatastoreIdentityColumn = null;
	public String istrJDOEntityDatastoreIdentitySequence = null;
	public String istrJDOEntityDatastoreIdentitySequenceTableName = null;
	public String istrJDOEntityDatastoreIdentitySequenceNameColumnName = null;
	public String istrJDOEntityDatastoreIdentitySequenceNextvalColumnName = null;
	public String istrJDOEntityVersionStrategy = null;
	public String istrJDOEntityVersionColumn = null;
	public String istrImplementationCDOName = null;
	public String istrJDOAttributeFieldColumn = null;
	public String istrJDOAttributeFieldNullValue = null;
	public String istrJDOAttributeFieldDefaultFetchGroup = null;
	public String istrJDOAttributeFieldValueStrategy = null;
	public String istrJDOAttributeFieldSequence = null;
	public String istrJDOAttributeFieldSequenceTableName = null;
	public String istrJDOAttributeFieldSequenceNameColumnName = null;
	public String istrJDOAttributeFieldSequenceNextvalColumnName = null;
	public String istrJDOAssociationJoinExpression = null;
	
	// re-import flags
	public String istrXmiReImportEntityName = null;
	public String istrXmiReImportPackageName = null;
	public String istrXmiReImportAttributeName = null;

	// read-only flags
	public boolean ibIsReadOnly = false;
	/**
	 * Per-field read-only flags, all false by default and reachable only through their getters and
	 * setters; setDefaultReadOnlyFlags sets them in one call.
	 */
	private boolean ibEntityNameIsReadOnly = false;
	private boolean ibEntityJavaPackageIsReadOnly = false;
	private boolean ibEntityJavaClassNameIsReadOnly = false;
	private boolean ibAttributeNameIsReadOnly = false;
	private boolean ibAttributeDataTypeIsReadOnly = false;
	private boolean ibAttributeDataTypeSubtypeIsReadOnly = false;
	private boolean ibAttributePossibleValuesIsReadOnly = false;
	private boolean ibAttributeMandatoryIsReadOnly = false;
	private boolean ibAttributeModeIsReadOnly = false;
	
	
	
	public CcTreeNode() {
		super();
	}
	
	/**
	 * Each constructor delegates to the one with one fewer argument, so a three-argument node ends
	 * up with node type, id and name set and every other field at its declared default.
	 */
	public CcTreeNode(String astrNodeType) {
		this();
		istrNodeType = astrNodeType;
	}		
	
	public CcTreeNode(String astrNodeType, String astrId) {
		this(astrNodeType);
		istrId = astrId;
	}

	public CcTreeNode(String astrNodeType, String astrId, String astrName) {
		this(astrNodeType, astrId);
		istrName = astrName;
	}

	/**
	 * Adds an association unless it is already present either by id or by its pair of end names
	 * and type ids. The vector is created on first use, so a node with no associations keeps a
	 * null vector.
	 */
	public void addAssociation(CcAssociation aCcAssociation) {
		if (this.ivectAssociations == null) {
			this.ivectAssociations = new Vector();
		}
		// The id check runs first and returns as soon as an equal id is found; the structural
		// check then catches associations with a different id that join the same ends.
		if (!isInVector(ivectAssociations,aCcAssociation) && !isAlreadyInVector(ivectAssociations,aCcAssociation)){
			ivectAssociations.add(aCcAssociation);
		}
	}

	// duplicate if both ends match by name and type id (in either order), unless both are distinct UML associations
	private boolean isAlreadyInVector(Vector avect, CcAssociation aCA) {
		// Scans all stored associations and marks a duplicate when the ends match by name and type
		// id, straight or crossed. Example: new ends (order, T1)/(line, T2) against stored (line,
		// T2)/(order, T1) matches crosswise. If both are UML associations with different ids, such
		// as "A1" and "A2", neither test fires and the new one is kept.
		boolean lbDuplicate = false;
		// Reads the names and type ids of ends 0 and 1 with no null or length checks, so every
		// association passed in, and every element already stored, needs a two-element end array
		// whose names and type ids are non-null.
		String lstrName0 = aCA.iArrCcAssociationEnd[0].getIstrName();
		String lstrTypeId0 = aCA.iArrCcAssociationEnd[0].getIstrTypeId();
		String lstrName1 = aCA.iArrCcAssociationEnd[1].getIstrName();
		String lstrTypeId1 = aCA.iArrCcAssociationEnd[1].getIstrTypeId();
		if (avect!=null){
			Iterator lIterator = avect.iterator();
			while (lIterator.hasNext()) {
				CcAssociation lCA = (CcAssociation) lIterator.next();
				String lstrName0v = lCA.iArrCcAssociationEnd[0].getIstrName();
				String lstrTypeId0v = lCA.iArrCcAssociationEnd[0].getIstrTypeId();
				String lstrName1v = lCA.iArrCcAssociationEnd[1].getIstrName();
				String lstrTypeId1v = lCA.iArrCcAssociationEnd[1].getIstrTypeId();
				// Straight match: end 0 against end 0 and end 1 against end 1. The second clause
				// exempts a pair only when both sides are UML associations with different ids; if
				// either is not a UML association, a name and type match alone counts.
				if ((lstrName0.equals(lstrName0v) && lstrTypeId0.equals(lstrTypeId0v) &&
					 lstrName1.equals(lstrName1v) && lstrTypeId1.equals(lstrTypeId1v))	&& 
						 (!aCA.ibUmlAssociation || !lCA.ibUmlAssociation || aCA.getIstrId().equals(lCA.getIstrId()))) {
						lbDuplicate = true;
				}
				// Crossed match, with end 0 against the stored end 1 and the reverse, so the same
				// link stored in the other direction is still caught; the UML-id exemption is the
				// same as in the straight test.
				if ((lstrName0.equals(lstrName1v) && lstrTypeId0.equals(lstrTypeId1v) &&
					 lstrName1.equals(lstrName0v) && lstrTypeId1.equals(lstrTypeId0v))	&& 
					 	 (!aCA.ibUmlAssociation || !lCA.ibUmlAssociation || aCA.getIstrId().equals(lCA.getIstrId()))) {
					lbDuplicate = true;
				}
			}
		}
		// The flag is never reset inside the loop, so one matching element anywhere in the vector
		// is enough, and the scan keeps running to the end even after a match.
		return lbDuplicate;		
	}
			
	/**
	 * Returns true as soon as a stored association has an id equal to the new one's; a null vector
	 * means nothing is stored yet.
	 */
	private boolean isInVector(Vector avect, CcAssociation aCcAssociation) {
		if (avect==null){
			return false;
		}
		// equals is called on the new association's id, so that id must be non-null; a stored
		// element with a null id simply fails to match.
		String lstrId = aCcAssociation.getIstrId();
		Enumeration lenum = avect.elements();
		while (lenum.hasMoreElements()) {
			CcAssociation lCcAssociation = (CcAssociation) lenum.nextElement();
			if (lstrId.equals(lCcAssociation.getIstrId())){
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends without any duplicate check, so the same operation added twice appears twice in the
	 * vector.
	 */
	public void addOperation(CcOperation aCcOperation) {
		if (this.ivectOperations == null) {
			this.ivectOperations = new Vector();
		}
		ivectOperations.add(aCcOperation);
	}

	public String getIstrNodeType() {
		return this.istrNodeType;
	}
	public String getIstrId() {
		return this.istrId;
	}
	public String getIstrName() {
		return this.istrName;
	}
	public String getIstrType() {
		return this.istrType;
	}
	public String getIstrTypeSubType() {
		return this.istrTypeSubType;
	}
	public String getIstrTypeId() {
		return this.istrTypeId;
	}
	public String getIstrObjectGetMethod() {
		return this.istrObjectGetMethod;
	}
	public String getIstrObjectSetMethod() {
		return this.istrObjectSetMethod;
	}
	public String getIstrObjectFieldName() {
		return this.istrObjectFieldName;
	}
	public String getIstrMultiplicity() {
		return this.istrMultiplicity;
	}
	public Boolean getIbIsNavigable() {
		return this.ibIsNavigable;
	}
	/**
	 * Convenience view of the wrapper flag as a primitive; see the field note on null values.
	 */
	public boolean isNavigable(){
		return this.getIbIsNavigable().booleanValue();
	}
	public Boolean getIbIsMandatory() {
		return this.ibIsMandatory;
	}
	public boolean isMandatory(){
		return this.getIbIsMandatory().booleanValue();
	}
	/**
	 * Alias kept for the External naming; it returns exactly what getIstrXmlRoleName returns.
	 */
	public String getIstrExternalRoleName() {
		return this.getIstrXmlRoleName();
	}
	
	
	/**
	 * Returns the explicit external role name when one is set; otherwise Class and Association
	 * nodes fall back to istrRoleName and every other node type gets null.
	 */
	public String getIstrXmlRoleName() {
		if (istrExternalRoleName!=null){
			return istrExternalRoleName;
		}
		// Reached only when no external role name is stored; a null istrNodeType throws
		// NullPointerException here.
		if (istrNodeType.equals("Class")
		|| istrNodeType.equals("Association")){
			return istrRoleName;
		}
		return null;
	}
	
	
	
	public String getIstrSuperTypeId() {
		return this.istrSuperTypeId;
	}
	public String getIstrAssociationEndId() {
		return this.istrAssociationEndId;
	}
	public String getIstrParentAssociationId() {
		return this.istrParentAssociationId;
	}
	public String getIstrRoleName() {
		return this.istrRoleName;
	}
	public String getIstrValue() {
		return this.istrValue;
	}
	public Vector getIvectAssociations() {
		return this.ivectAssociations;
	}
	public Vector getIvectOperations() {
		return this.ivectOperations;
	}
	public Boolean getIbEnterpriseSchema() {
		return this.ibEnterpriseSchema;
	}
	public Boolean getIbIdRef() {
		return this.ibIdRef;
	}
	public String getIstrIdRef() {
		return this.istrIdRef;
	}
	public Boolean getIbConverted() {
		return this.ibConverted;
	}
	public Boolean getIbManuallyCreated() {
		return this.ibManuallyCreated;
	}
	public String getIstrEAParentEntityType() {
		return this.istrEAParentEntityType;
	}
	public String getIstrEACode() {
		return this.istrEACode;
	}
	public String getIstrEAId() {
		return this.istrEAId;
	}
	public String getIstrVisibility() {
		return this.istrVisibility;
	}
	public Boolean getIbIsAbstract() {
		return this.ibIsAbstract;
	}
	public Boolean getIbIsLeaf() {
		return this.ibIsLeaf;
	}
	public Boolean getIbIsRoot() {
		return this.ibIsRoot;
	}
	public Boolean getIbIsPrimaryKeyField() {
		return this.ibIsPrimaryKeyField;
	}
	public String getIstrTaggedValue() {
		return this.istrTaggedValue;
	}
	/**
	 * Alias of getIstrXmlDataTypeOrDefault so callers using either naming get the same fallback
	 * rules.
	 */
	public String getIstrExternalDataTypeOrDefault(){
		return this.getIstrXmlDataTypeOrDefault();
	}
	
	
	/**
	 * An explicit external data type always wins; otherwise attribute-like nodes report their
	 * model type istrType, and all other nodes return null. Example: an Attribute with type
	 * "String" and no external type returns "String", while a Class in the same state returns
	 * null.
	 */
	public String getIstrXmlDataTypeOrDefault(){
		if (istrExternalDataType!=null){
			return istrExternalDataType;
		}
		if (istrNodeType.equals("Attribute")
				|| istrNodeType.equals("DerivedAttribute")
				|| istrNodeType.equals("ExtendedAttribute")){
			return istrType;
		}
		return null;		
	}


	/**
	 * Alias of getIstrXmlPropertyNameOrDefault with identical behaviour.
	 */
	public String getIstrExternalPropertyNameOrDefault() {
		return this.getIstrXmlPropertyNameOrDefault();
	}


	/**
	 * Falls back to the node's own name for the three attribute node types when no external
	 * property name is stored; other node types return null in that case.
	 */
	public String getIstrXmlPropertyNameOrDefault(){
		if (istrExternalPropertyName!=null){
			return istrExternalPropertyName;
		}
		if (istrNodeType.equals("Attribute")
				|| istrNodeType.equals("DerivedAttribute")
				|| istrNodeType.equals("ExtendedAttribute")){
			return istrName;
		}
		return null;		
	}


	/**
	 * Stores the name only on attribute-like nodes and silently ignores the call on any other node
	 * type, whereas setIstrExternalPropertyName stores on every node; pick the setter according to
	 * which behaviour is wanted.
	 */
	public void setIstrXmlPropertyName(String astrExternalPropertyName){
		if (istrNodeType.equals("Attribute")
				|| istrNodeType.equals("DerivedAttribute")
				|| istrNodeType.equals("ExtendedAttribute")){
			this.istrExternalPropertyName = astrExternalPropertyName;
		}
		return;		
	}

	/**
	 * Uses the same three node-type strings as the property and data type fallbacks, so code can
	 * test once before relying on those fallbacks.
	 */
	public boolean isBaseDerivedOrExtendedAttribute(){
		if (istrNodeType.equals("Attribute")
				|| istrNodeType.equals("DerivedAttribute")
				|| istrNodeType.equals("ExtendedAttribute")){
			return true;
		}
		return false;		
	}

	/**
	 * Returns only the stored override, with no fallback to istrType; use
	 * getIstrXmlDataTypeOrDefault to get the fallback.
	 */
	public String getIstrExternalDataType() {
		if (istrExternalDataType!=null){
			return istrExternalDataType;
		}
		return null;
	}
	/**
	 * Delegates to getIstrXmlPropertyName, which returns the stored override with no fallback to
	 * the node name.
	 */
	public String getIstrExternalPropertyName() {
		return this.getIstrXmlPropertyName();
	}
	public String getIstrXmlPropertyName() {
		if (istrExternalPropertyName!=null){
			return istrExternalPropertyName;
		}
		return null;
	}
	public String getIstrEntityIdentity() {
		return this.istrEntityIdentity;
	}
	public String getIstrNamespace() {
		return this.istrNamespace;
	}
	/**
	 * External and Xml class-name accessors read and write the same istrXmlClassName field.
	 */
	public String getIstrExternalClassName() {
		return this.getIstrXmlClassName();
	}
	
	public String getIstrXmlClassName() {
		if (istrXmlClassName!=null){
			return istrXmlClassName;
		}
		return null;
	}
	
	public String getIstrExternalClassNameOrDefault(){
		return this.getIstrXmlClassNameOrDefault();
	}
	
	/**
	 * Uses the stored XML class name if set; otherwise only Class nodes fall back to istrName, and
	 * all other node types return null.
	 */
	public String getIstrXmlClassNameOrDefault(){
		if (istrXmlClassName!=null){
			return istrXmlClassName;
		}
		if (istrNodeType.equals("Class")){
			return istrName;
		}
		return null;		
	}
	
	/**
	 * Reads its own field, separate from istrXmlClassName, so the object class name and the XML
	 * class name can differ for the same node.
	 */
	public String getIstrExternalObjectClassName() {
		if (istrExternalObjectClassName!=null){
			return istrExternalObjectClassName;
		}
		return null;
	}
	
	/**
	 * Same fallback shape as getIstrXmlClassNameOrDefault, but keyed on
	 * istrExternalObjectClassName; a Class node with neither override set returns istrName from
	 * both.
	 */
	public String getIstrExternalObjectClassNameOrDefault(){
		if (istrExternalObjectClassName!=null){
			return istrExternalObjectClassName;
		}
		if (istrNodeType.equals("Class")){
			return istrName;
		}
		return null;		
	}
	
	public Boolean getIbExpanded() {
		return this.ibExpanded;
	}
	public String getIstrParentInstanceIdRef() {
		return this.istrParentInstanceIdRef;
	}
	public String getIstrParentInstanceRoleName() {
		return this.istrParentInstanceRoleName;
	}
	/**
	 * Primitive flag, set directly by the boolean setter or parsed from text by the String
	 * overload.
	 */
	public boolean getIbModifiedByReactor() {
		return this.ibModifiedByReactor;
	}
	public long getIlVocabEditTime() {
		return this.ilVocabEditTime;
	}
	public String getIstrJdbcConnectionPropUri() {
		return this.istrJdbcConnectionPropUri;
	}
	
	public String getIstrVersionNumber() {
		return this.istrVersionNumber;
	}
	public String getIstrServiceNumber() {
		return this.istrServiceNumber;
	}
	public String getIstrExternalVersionNumber() {
		return this.istrExternalVersionNumber ;
	}
	public String getIstrExternalServiceNumber() {
		return this.istrExternalServiceNumber;
	}
	public String getIstrEADefEntityType() {
		return this.istrEADefEntityType;
	}
	public String getIstrEAValueEntityType() {
		return this.istrEAValueEntityType;
	}
	public String getIstrEAValueRoleName() {
		return this.istrEAValueRoleName;
	}
	public String getIstrEADefRoleName() {
		return this.istrEADefRoleName;
	}
	public String getIstrEADefIdName() {
		return this.istrEADefIdName;
	}
	public String getIstrEAValueAttrName() {
		return this.istrEAValueAttrName;
	}
	public String getIstrEAAction() {
		return this.istrEAAction;
	}
	public String getIstrEAManuallyCreated() {
		return this.istrEAManuallyCreated;
	}
	public String getIstrEnumerationValueSetName() {
		return this.istrEnumerationValueSetName;
	}
	public String getIstrEnumerationValueSet() {
		return this.istrEnumerationValueSet;
	}
	public String getIstrComments() {
		return this.istrComments;
	}
	public String getIstrDatabaseId() {
		return this.istrDatabaseId;
	}
	public String getIstrValueDataSource() {
		return this.istrValueDataSource;
	}
	public boolean getIbSortChildren() {
		return this.ibSortChildren;
	}
	public boolean getDataMatchesDatatype() {
		return this.ibDataMatchesDatatype;
	}
	
	
	public boolean getIbPersistentEntity() {
		return this.ibPersistentEntity;
	}	
	/**
	 * Another name for getIbPersistentEntity; entities count as persistent by default because the
	 * field starts as true.
	 */
	public boolean isPersistent() {
		return this.getIbPersistentEntity();
	}	
	public String getIstrImplementationCDOName() {
		return this.istrImplementationCDOName;
	}
	public String getIstrJDORootTargetRDBMS() {
		return this.istrJDORootTargetRDBMS;
	}
		
	public String getIstrJDOEntityClassTable() {
		return this.istrJDOEntityClassTable;
	}
	public boolean getIbJDOEntityDatastoreCaching() {
		return this.ibJDOEntityDatastoreCaching;
	}	
	public String getIstrJDOEntityClassIdentityType() {
		return this.istrJDOEntityClassIdentityType;
	}
	public String getIstrJDOEntityDatastoreIdentityStrategy() {
		return this.istrJDOEntityDatastoreIdentityStrategy;
	}
	public String getIstrJDOEntityDatastoreIdentityColumn() {
		return this.istrJDOEntityDatastoreIdentityColumn;
	}
	public String getIstrJDOEntityDatastoreIdentitySequence() {
		return this.istrJDOEntityDatastoreIdentitySequence;
	}
	public String getIstrJDOEntityDatastoreIdentitySequenceTableName() {
		return this.istrJDOEntityDatastoreIdentitySequenceTableName;
	}
	public String getIstrJDOEntityDatastoreIdentitySequenceNameColumnName() {
		return this.istrJDOEntityDatastoreIdentitySequenceNameColumnName;
	}
	public String getIstrJDOEntityDatastoreIdentitySequenceNextvalColumnName() {
		return this.istrJDOEntityDatastoreIdentitySequenceNextvalColumnName;
	}
	public String getIstrJDOEntityVersionStrategy() {
		return this.istrJDOEntityVersionStrategy;
	}
	public String getIstrJDOEntityVersionColumn() {
		return this.istrJDOEntityVersionColumn;
	}
	public String getIstrJDOAttributeFieldColumn() {
		return this.istrJDOAttributeFieldColumn;
	}
	public String getIstrJDOAttributeFieldNullValue() {
		return this.istrJDOAttributeFieldNullValue;
	}
	public String getIstrJDOAttributeFieldDefaultFetchGroup() {
		return this.istrJDOAttributeFieldDefaultFetchGroup;
	}
	public String getIstrJDOAttributeFieldValueStrategy() {
		return this.istrJDOAttributeFieldValueStrategy;
	}
	public String getIstrJDOAttributeFieldSequence() {
		return this.istrJDOAttributeFieldSequence;
	}
	public String getIstrJDOAttributeFieldSequenceTableName() {
		return this.istrJDOAttributeFieldSequenceTableName;
	}
	public String getIstrJDOAttributeFieldSequenceNameColumnName() {
		return this.istrJDOAttributeFieldSequenceNameColumnName;
	}
	public String getIstrJDOAttributeFieldSequenceNextvalColumnName() {
		return this.istrJDOAttributeFieldSequenceNextvalColumnName;
	}
	public String getIstrJDOAssociationJoinExpression() {
		return this.istrJDOAssociationJoinExpression;
	}
	public boolean getIbKeyValidationValid() {
		return this.ibKeyValidationValid;
	}
	public String getIstrKeyValidationErrorMessages() {
		return this.istrKeyValidationErrorMessages;
	}
	public String getIstrInheritanceAndInterfaceValidationErrorMessages() {
		return this.istrInheritanceAndInterfaceValidationErrorMessages;
	}
	public String getIstrAssociationCardinalityErrorMessages() {
		return this.istrAssociationCardinalityErrorMessages;
	}
	
	
	// re-import flags
	public String getIstrXmiReImportEntityName() {
		return this.istrXmiReImportEntityName;
	}
	public String getIstrXmiReImportPackageName() {
		return this.istrXmiReImportPackageName;
	}
	public String getIstrXmiReImportAttributeName() {
		return this.istrXmiReImportAttributeName;
	}


	public boolean getIbIsReadOnly() {
		return ibIsReadOnly;
	}


	public boolean getIbEntityNameIsReadOnly() {
		return ibEntityNameIsReadOnly;
	}


	public boolean getIbEntityJavaPackageIsReadOnly() {
		return ibEntityJavaPackageIsReadOnly;
	}


	public boolean getIbEntityJavaClassNameIsReadOnly() {
		return ibEntityJavaClassNameIsReadOnly;
	}


	public boolean getIbAttributeNameIsReadOnly() {
		return ibAttributeNameIsReadOnly;
	}


	public boolean getIbAttributeDataTypeIsReadOnly() {
		return ibAttributeDataTypeIsReadOnly;
	}


	public boolean getIbAttributeDataTypeSubtypeIsReadOnly() {
		return ibAttributeDataTypeSubtypeIsReadOnly;
	}


	public boolean getIbAttributePossibleValuesIsReadOnly() {
		return ibAttributePossibleValuesIsReadOnly;
	}


	public boolean getIbAttributeMandatoryIsReadOnly() {
		return ibAttributeMandatoryIsReadOnly;
	}


	public boolean getIbAttributeModeIsReadOnly() {
		return ibAttributeModeIsReadOnly;
	}


// ---------------------------------------------
// setters follow here
// ---------------------------------------------

	public void setIstrNodeType(String astrNodeType) {
		this.istrNodeType = astrNodeType;
	}

	public void setIstrId(String astrId) {
		this.istrId = astrId;
	}

	public void setIstrName(String astrName) {
		this.istrName = astrName;
	}

	public void setIstrType(String astrType) {
		this.istrType = astrType;
	}

	public void setIstrTypeSubType(String astrTypeSubType) {
		this.istrTypeSubType = astrTypeSubType;
	}

	public void setIstrTypeId(String astrTypeId) {
		this.istrTypeId = astrTypeId;
	}

	public void setIstrObjectGetMethod(String astrObjectGetMethod) {
		this.istrObjectGetMethod = astrObjectGetMethod;
	}

	public void setIstrObjectSetMethod(String astrObjectSetMethod) {
		this.istrObjectSetMethod = astrObjectSetMethod;
	}

	public void setIstrObjectFieldName(String astrObjectFieldName) {
		this.istrObjectFieldName = astrObjectFieldName;
	}

	public void setIstrMultiplicity(String astrMultiplicity) {
		this.istrMultiplicity = astrMultiplicity;
	}

	public void setIbIsNavigable(Boolean abIsNavigable) {
		this.ibIsNavigable = abIsNavigable;
	}
	/**
	 * Wraps the primitive so the stored value is never null when set through this path.
	 */
	public void setNavigable(boolean abIsNavigable) {
		this.setIbIsNavigable(new Boolean(abIsNavigable));
	}

	public void setIbIsMandatory(Boolean abIsMandatory) {
		this.ibIsMandatory = abIsMandatory;
	}
	/**
	 * Same wrapping as setNavigable, keeping ibIsMandatory non-null when set this way.
	 */
	public void setMandatory(boolean abIsMandatory) {
		this.setIbIsMandatory(new Boolean(abIsMandatory));
	}

	public void setIstrExternalRoleName(String astrExternalRoleName) {
		this.istrExternalRoleName = astrExternalRoleName;
	}

	public void setIstrSuperTypeId(String astrSuperTypeId) {
		this.istrSuperTypeId = astrSuperTypeId;
	}

	public void setIstrAssociationEndId(String astrAssociationEndId) {
		this.istrAssociationEndId = astrAssociationEndId;
	}

	public void setIstrParentAssociationId(String astrParentAssociationId) {
		this.istrParentAssociationId = astrParentAssociationId;
	}

	public void setIstrRoleName(String astrRoleName) {
		this.istrRoleName = astrRoleName;
	}

	/**
	 * Logs the new value only when the log level is at DEBUG or finer, then stores it unchanged.
	 * The placeholders let a log reader tell a null value from an empty one, which would otherwise
	 * both print as nothing or as "null".
	 */
	public void setIstrValue(String astrValue) {
		if (Log._iLogLevel >= Log.DEBUG) {
			String lstrTemp = astrValue;
			// Only the logged copy is replaced by the placeholder; the field below receives the
			// original argument, null and empty included.
			if (lstrTemp == null) {
				lstrTemp = "<NULL>";
			} else if (lstrTemp.length() < 1) {
				lstrTemp = "<EMPTY>";
			}
			Log.logDebug("setIstrValue("+lstrTemp+")", this);			
		}
		this.istrValue = astrValue;
	}

	public void setIvectAssociations(Vector avectAssociations) {
		this.ivectAssociations = avectAssociations;
	}

	public void setIvectOperations(Vector avectOperations) {
		this.ivectOperations = avectOperations;
	}

	public void setIbEnterpriseSchema(Boolean abEnterpriseSchema) {
		this.ibEnterpriseSchema = abEnterpriseSchema;
	}

	public void setIbIdRef(Boolean abIdRef) {
		this.ibIdRef = abIdRef;
	}

	public void setIstrIdRef(String astrIdRef) {
		this.istrIdRef = astrIdRef;
	}

	public void setIbConverted(Boolean abConverted) {
		this.ibConverted = abConverted;
	}

	public void setIbManuallyCreated(Boolean abManuallyCreated) {
		this.ibManuallyCreated = abManuallyCreated;
	}

	public void setIstrEAParentEntityType(String astrEAParentEntityType) {
		this.istrEAParentEntityType = astrEAParentEntityType;
	}

	public void setIstrEACode(String astrEACode) {
		this.istrEACode = astrEACode;
	}

	public void setIstrEAId(String astrEAId) {
		this.istrEAId = astrEAId;
	}

	public void setIstrVisibility(String astrVisibility) {
		this.istrVisibility = astrVisibility;
	}

	public void setIbIsAbstract(Boolean abIsAbstract) {
		this.ibIsAbstract = abIsAbstract;
	}

	public void setIbIsLeaf(Boolean abIsLeaf) {
		this.ibIsLeaf = abIsLeaf;
	}

	public void setIbIsRoot(Boolean abIsRoot) {
		this.ibIsRoot = abIsRoot;
	}

	public void setIbIsPrimaryKeyField(Boolean abIsPrimaryKeyField) {
		this.ibIsPrimaryKeyField = abIsPrimaryKeyField;
	}

	public void setIstrExternalDataType(String astrExternalDataType) {
		this.istrExternalDataType = astrExternalDataType;
	}

	/**
	 * Stores for any node type, unlike setIstrXmlPropertyName, which stores only on attribute-like
	 * nodes.
	 */
	public void setIstrExternalPropertyName(String astrExternalPropertyName) {
		this.istrExternalPropertyName = astrExternalPropertyName;
	}

	public void setIstrEntityIdentity(String astrEntityIdentity) {
		this.istrEntityIdentity = astrEntityIdentity;
	}

	public void setIstrNamespace(String astrNamespace) {
		this.istrNamespace = astrNamespace;
	}

	/**
	 * Writes the same field as setIstrXmlClassName, so the two setters are interchangeable.
	 */
	public void setIstrExternalClassName(String astrXmlClassName) {
		this.setIstrXmlClassName(astrXmlClassName);
	}
	
	public void setIstrXmlClassName(String astrXmlClassName) {
		this.istrXmlClassName = astrXmlClassName;
	}

	public void setIstrExternalObjectClassName(String astrExternalObjectClassName) {
		this.istrExternalObjectClassName = astrExternalObjectClassName;
	}

	public void setIbPersistentEntity(boolean abPersistentEntity) {
		this.ibPersistentEntity = abPersistentEntity;
	}
	
	public void setIstrImplementationCDOName(String astrImplementationCDOName) {
		this.istrImplementationCDOName = astrImplementationCDOName;
	}
	

	public void setIbModifiedByReactor(boolean abModifiedByReactor) {
		this.ibModifiedByReactor = abModifiedByReactor;
	}
	/**
	 * Parses text case-insensitively: "true", "TRUE" or "True" give true, and null, "", "yes" or
	 * any other value give false, so a previous true is overwritten.
	 */
	public void setIbModifiedByReactor(String astrModifiedByReactor) {
		if (astrModifiedByReactor!=null && astrModifiedByReactor.equalsIgnoreCase("true")){
			this.ibModifiedByReactor = true;
		}
		else{
			this.ibModifiedByReactor = false;
		}
	}

	public void setIlVocabEditTime(long alVocabEditTime) {
		this.ilVocabEditTime = alVocabEditTime;
	}

	public void setIbExpanded(Boolean abExpanded) {
		this.ibExpanded = abExpanded;
	}

	public void setIstrParentInstanceIdRef(String astrParentInstanceIdRef) {
		this.istrParentInstanceIdRef = astrParentInstanceIdRef;
	}

	public void setIstrParentInstanceRoleName(String astrParentInstanceRoleName) {
		this.istrParentInstanceRoleName = astrParentInstanceRoleName;
	}

	/**
	 * Normalises an empty string to null so getIstrJdbcConnectionPropUri never returns "", which
	 * lets callers test a single null case.
	 */
	public void setIstrJdbcConnectionPropUri(String astrJdbcConnectionPropUri) {
		if (astrJdbcConnectionPropUri!=null && astrJdbcConnectionPropUri.length()<1){
			astrJdbcConnectionPropUri = null;
		}
		this.istrJdbcConnectionPropUri = astrJdbcConnectionPropUri;
	}

	public void setIstrVersionNumber(String astrVersionNumber) {
		this.istrVersionNumber = astrVersionNumber;
	}

	public void setIstrServiceNumber(String astrServiceNumber) {
		this.istrServiceNumber = astrServiceNumber;
	}

	public void setIstrExternalVersionNumber(String astrExternalVersionNumber) {
		this.istrExternalVersionNumber = astrExternalVersionNumber;
	}

	public void setIstrExternalServiceNumber(String astrExternalServiceNumber) {
		this.istrExternalServiceNumber = astrExternalServiceNumber;
	}

	public void setIstrEADefEntityType(String astrEADefEntityType) {
		this.istrEADefEntityType = astrEADefEntityType;
	}

	public void setIstrEAValueEntityType(String astrEAValueEntityType) {
		this.istrEAValueEntityType = astrEAValueEntityType;
	}

	public void setIstrEAValueRoleName(String astrEAValueRoleName) {
		this.istrEAValueRoleName = astrEAValueRoleName;
	}

	public void setIstrEADefRoleName(String astrEADefRoleName) {
		this.istrEADefRoleName = astrEADefRoleName;
	}

	public void setIstrEADefIdName(String astrEADefIdName) {
		this.istrEADefIdName = astrEADefIdName;
	}

	public void setIstrEAValueAttrName(String astrEAValueAttrName) {
		this.istrEAValueAttrName = astrEAValueAttrName;
	}

	public void setIstrEAAction(String astrEAAction) {
		this.istrEAAction = astrEAAction;
	}

	public void setIstrEAManuallyCreated(String astrEAManuallyCreated) {
		this.istrEAManuallyCreated = astrEAManuallyCreated;
	}

	public void setIstrEnumerationValueSetName(String astrEnumerationValueSetName) {
		this.istrEnumerationValueSetName = astrEnumerationValueSetName;
	}

	public void setIstrEnumerationValueSet(String astrEnumerationValueSet) {
		this.istrEnumerationValueSet = astrEnumerationValueSet;
	}

	public void setIstrComments(String astrComments) {
		this.istrComments = astrComments;
	}

	public void setIstrDatabaseId(String astrDatabaseId) {
		this.istrDatabaseId = astrDatabaseId;
	}
	public void setIstrValueDataSource(String astrValueDataSource) {
		this.istrValueDataSource = astrValueDataSource;
	}
	public void setIbSortChildren(boolean abSortChildren) {
		this.ibSortChildren = abSortChildren;
	}

	public void setIstrTaggedValue(String astrTaggedValue) {
		this.istrTaggedValue = astrTaggedValue;
	}


	public void setDataMatchesDatatype(boolean abDataMatchesDatatype) {
		this.ibDataMatchesDatatype = abDataMatchesDatatype;
	}

// jdo setters
	
	public void setIstrJDORootTargetRDBMS(String astrValue) {
		this.istrJDORootTargetRDBMS = astrValue;
	}
	
	public void setIstrJDOEntityClassTable(String astrValue) {
		this.istrJDOEntityClassTable = astrValue;
	}
	
	public void setIbJDOEntityDatastoreCaching(boolean abValue) {
		this.ibJDOEntityDatastoreCaching = abValue;
	}

	public void setIstrJDOEntityClassIdentityType(String astrValue) {
		this.istrJDOEntityClassIdentityType = astrValue;
	}
	
	public void setIstrJDOEntityDatastoreIdentityStrategy(String astrValue) {
		this.istrJDOEntityDatastoreIdentityStrategy = astrValue;
	}

	public void setIstrJDOEntityDatastoreIdentityColumn(String astrValue) {
		this.istrJDOEntityDatastoreIdentityColumn = astrValue;
	}

	public void setIstrJDOEntityDatastoreIdentitySequence(String astrValue) {
		this.istrJDOEntityDatastoreIdentitySequence = astrValue;
	}

	public void setIstrJDOEntityDatastoreIdentitySequenceTableName(String astrValue) {
		this.istrJDOEntityDatastoreIdentitySequenceTableName = astrValue;
	}

	public void setIstrJDOEntityDatastoreIdentitySequenceNameColumnName(String astrValue) {
		this.istrJDOEntityDatastoreIdentitySequenceNameColumnName = astrValue;
	}

	public void setIstrJDOEntityDatastoreIdentitySequenceNextvalColumnName(String astrValue) {
		this.istrJDOEntityDatastoreIdentitySequenceNextvalColumnName = astrValue;
	}

	public void setIstrJDOEntityVersionStrategy(String astrValue) {
		this.istrJDOEntityVersionStrategy = astrValue;
	}

	public void setIstrJDOEntityVersionColumn(String astrValue) {
		this.istrJDOEntityVersionColumn = astrValue;
	}

	public void setIstrJDOAttributeFieldColumn(String astrValue) {
		this.istrJDOAttributeFieldColumn = astrValue;
	}

	public void setIstrJDOAttributeFieldNullValue(String astrValue) {
		this.istrJDOAttributeFieldNullValue = astrValue;
	}

	public void setIstrJDOAttributeFieldDefaultFetchGroup(String astrValue) {
		this.istrJDOAttributeFieldDefaultFetchGroup = astrValue;
	}

	public void setIstrJDOAttributeFieldValueStrategy(String astrValue) {
		this.istrJDOAttributeFieldValueStrategy = astrValue;
	}

	public void setIstrJDOAttributeFieldSequence(String astrValue) {
		this.istrJDOAttributeFieldSequence = astrValue;
	}

	public void setIstrJDOAttributeFieldSequenceTableName(String astrValue) {
		this.istrJDOAttributeFieldSequenceTableName = astrValue;
	}

	public void setIstrJDOAttributeFieldSequenceNameColumnName(String astrValue) {
		this.istrJDOAttributeFieldSequenceNameColumnName = astrValue;
	}

	public void setIstrJDOAttributeFieldSequenceNextvalColumnName(String astrValue) {
		this.istrJDOAttributeFieldSequenceNextvalColumnName = astrValue;
	}

	public void setIstrJDOAssociationJoinExpression(String astrValue) {
		this.istrJDOAssociationJoinExpression = astrValue;
	}
	
	public void setIbKeyValidationValid(boolean abValue) {
		this.ibKeyValidationValid = abValue;
	}
	public void setIstrKeyValidationErrorMessages(String astrValue) {
		this.istrKeyValidationErrorMessages = astrValue;
	}
	public void setIstrInheritanceAndInterfaceValidationErrorMessages(String astrValue) {
		this.istrInheritanceAndInterfaceValidationErrorMessages = astrValue;
	}
	public void setIstrAssociationCardinalityErrorMessages(String astrValue) {
		this.istrAssociationCardinalityErrorMessages = astrValue;
	}
	
	// re-import flags
	public void setIstrXmiReImportEntityName(String astrValue) {
		this.istrXmiReImportEntityName = astrValue;
	}
	public void setIstrXmiReImportPackageName(String astrValue) {
		this.istrXmiReImportPackageName = astrValue;
	}
	public void setIstrXmiReImportAttributeName(String astrValue) {
		this.istrXmiReImportAttributeName = astrValue;
	}

	public void setIbIsReadOnly(boolean abValue) {
		this.ibIsReadOnly = abValue;
	}


	public void setIbEntityNameIsReadOnly(boolean abValue) {
		this.ibEntityNameIsReadOnly = abValue;
	}


	public void setIbEntityJavaPackageIsReadOnly(boolean abValue) {
		this.ibEntityJavaPackageIsReadOnly = abValue;
	}


	public void setIbEntityJavaClassNameIsReadOnly(boolean abValue) {
		this.ibEntityJavaClassNameIsReadOnly = abValue;
	}


	public void setIbAttributeNameIsReadOnly(boolean abValue) {
		this.ibAttributeNameIsReadOnly = abValue;
	}


	public void setIbAttributeDataTypeIsReadOnly(boolean abValue) {
		this.ibAttributeDataTypeIsReadOnly = abValue;
	}


	public void setIbAttributeDataTypeSubtypeIsReadOnly(boolean abValue) {
		this.ibAttributeDataTypeSubtypeIsReadOnly = abValue;
	}


	public void setIbAttributePossibleValuesIsReadOnly(boolean abValue) {
		this.ibAttributePossibleValuesIsReadOnly = abValue;
	}


	public void setIbAttributeMandatoryIsReadOnly(boolean abValue) {
		this.ibAttributeMandatoryIsReadOnly = abValue;
	}


	public void setIbAttributeModeIsReadOnly(boolean abValue) {
		this.ibAttributeModeIsReadOnly = abValue;
	}


	// the Java package and class name flags are always reset to false
	public void setDefaultReadOnlyFlags(boolean lbValue){
		// ibIsReadOnly is not part of this group and keeps whatever value it had; only the nine
		// private per-field flags change.
		this.setIbEntityNameIsReadOnly(lbValue);
		this.setIbEntityJavaPackageIsReadOnly(false);
		this.setIbEntityJavaClassNameIsReadOnly(false);
		this.setIbAttributeNameIsReadOnly(lbValue);
		this.setIbAttributeDataTypeIsReadOnly(lbValue);
		this.setIbAttributeDataTypeSubtypeIsReadOnly(lbValue);
		this.setIbAttributePossibleValuesIsReadOnly(lbValue);
		this.setIbAttributeMandatoryIsReadOnly(lbValue);
		this.setIbAttributeModeIsReadOnly(lbValue);
	}

	/**
	 * True only when the entity name, attribute name, attribute type, association name and
	 * association entity type flags are all still true; the cardinality and datatype results are
	 * not part of this check, and datatype is reported by isDataValidAgainstDataType.
	 */
	public boolean isTreeNodeValidAgainstVocabulary(){
		if (this.ibEntityNameMatchesVocab
			&&	this.ibAttributeNameMatchesVocab
			&&	this.ibAttributeTypeMatchesVocab
			&&	this.ibAssociationNameMatchesVocab
			&&	this.ibAssociationEntityTypeMatchesVocab){
			return true;
		}
		String l = "TOOLTIP_TEST_ATTRIBUTE_DATA_TYPE";
		return false;
	}
	public boolean isDataValidAgainstDataType(){
		return this.ibDataMatchesDatatype;
	}

	/**
	 * Plain copy that keeps the same id; use the overload with a number source to give the copy a
	 * distinct id.
	 */
	public CcTreeNode getCopy(){
		return getCopy(null);
	}		
	
	/**
	 * Builds a new node and assigns fields one by one; any field not named below keeps the
	 * constructor default, for example ivectInheritanceHierarchy starts as a new empty Vector.
	 * Wrapper Booleans and Strings are shared, which is harmless because those types are
	 * immutable.
	 */
	public CcTreeNode getCopy(CcUniqueNumber aCcUniqueNumber){
		CcTreeNode lCTNNew = new CcTreeNode();
		String lstrNewId = istrId;
		// With a number source the copy's id becomes the old id, an underscore and the next
		// number: if istrId is "E12" and getNextNumber(false) returns 7, the copy gets "E12_7".
		// Without one the copy keeps "E12".
		if (aCcUniqueNumber != null) {
			lstrNewId = istrId+"_"+aCcUniqueNumber.getNextNumber(false);
		}
		
		lCTNNew.istrId = lstrNewId;
		lCTNNew.istrNodeType = istrNodeType;
		lCTNNew.istrName = istrName;
		lCTNNew.ibSortChildren = ibSortChildren;
		lCTNNew.istrTypeId = istrTypeId;
		lCTNNew.istrType = istrType;
		lCTNNew.istrTypeSubType = istrTypeSubType;
		lCTNNew.istrObjectGetMethod = istrObjectGetMethod;
		lCTNNew.istrObjectSetMethod = istrObjectSetMethod;
		lCTNNew.istrObjectFieldName = istrObjectFieldName;
		lCTNNew.istrMultiplicity = istrMultiplicity;
		lCTNNew.ibIsNavigable = ibIsNavigable;
		lCTNNew.ibIsMandatory = ibIsMandatory;
		lCTNNew.istrRoleName = istrRoleName;
		lCTNNew.istrExternalRoleName = istrExternalRoleName;
		lCTNNew.istrAssociationEndId = istrAssociationEndId;
		lCTNNew.istrParentAssociationId = istrParentAssociationId;
		lCTNNew.istrValue = istrValue; 
		lCTNNew.ibEnterpriseSchema = ibEnterpriseSchema; 
		lCTNNew.ibIdRef = ibIdRef; 
		lCTNNew.istrIdRef = istrIdRef; 
		
		lCTNNew.istrVisibility = istrVisibility; 
		lCTNNew.ibIsAbstract = ibIsAbstract; 
		lCTNNew.ibIsLeaf = ibIsLeaf; 
		lCTNNew.ibIsRoot = ibIsRoot; 
		lCTNNew.ibConverted = ibConverted; 
		lCTNNew.ibIsPrimaryKeyField = ibIsPrimaryKeyField;
		lCTNNew.istrExternalDataType = istrExternalDataType;
		lCTNNew.istrExternalPropertyName = istrExternalPropertyName;
		lCTNNew.istrEntityIdentity = istrEntityIdentity;
		lCTNNew.istrNamespace = istrNamespace;
		lCTNNew.istrXmlClassName = istrXmlClassName;
		lCTNNew.istrExternalObjectClassName = istrExternalObjectClassName;
		
		 
		lCTNNew.ibExpanded = ibExpanded;
		lCTNNew.istrBaseDirPath = istrBaseDirPath;
		lCTNNew.istrBasePackage = istrBasePackage;
		lCTNNew.istrEJBeanPackageQualifier = istrEJBeanPackageQualifier;
		lCTNNew.istrModelPackageQualifier = istrModelPackageQualifier;
		lCTNNew.istrTemplatePath = istrTemplatePath;
		lCTNNew.istrJdbcConnectionPropUri = istrJdbcConnectionPropUri;
		lCTNNew.istrVersionNumber = istrVersionNumber;
		lCTNNew.istrServiceNumber = istrServiceNumber;
		lCTNNew.istrExternalVersionNumber = istrExternalVersionNumber;
		lCTNNew.istrExternalServiceNumber = istrExternalServiceNumber;
		lCTNNew.istrSuperTypeId = istrSuperTypeId;
		lCTNNew.ibManuallyCreated = ibManuallyCreated;
		lCTNNew.istrEAParentEntityType = istrEAParentEntityType;
		lCTNNew.istrEACode = istrEACode;
		lCTNNew.istrEAId = istrEAId;
		lCTNNew.istrEADefEntityType = istrEADefEntityType;
		lCTNNew.istrEAValueEntityType = istrEAValueEntityType;
		lCTNNew.istrEAValueRoleName = istrEAValueRoleName;
		lCTNNew.istrEADefRoleName = istrEADefRoleName;
		lCTNNew.istrEADefIdName = istrEADefIdName;
		lCTNNew.istrEAValueAttrName = istrEAValueAttrName;
		lCTNNew.istrEAAction = istrEAAction;
		lCTNNew.istrEAManuallyCreated = istrEAManuallyCreated;
		lCTNNew.istrEnumerationValueSetName = istrEnumerationValueSetName;
		lCTNNew.istrEnumerationValueSet = istrEnumerationValueSet;
		lCTNNew.istrParentInstanceIdRef = istrParentInstanceIdRef;
		lCTNNew.istrParentInstanceRoleName = istrParentInstanceRoleName;
		lCTNNew.ibBranchValid = ibBranchValid;
		lCTNNew.ibEntityNameMatchesVocab = ibEntityNameMatchesVocab;
		lCTNNew.ibAttributeNameMatchesVocab = ibAttributeNameMatchesVocab;
		lCTNNew.ibKeyValidationValid = ibKeyValidationValid;
		lCTNNew.istrKeyValidationErrorMessages = istrKeyValidationErrorMessages;
		lCTNNew.istrInheritanceAndInterfaceValidationErrorMessages = istrInheritanceAndInterfaceValidationErrorMessages;
		lCTNNew.istrAssociationCardinalityErrorMessages = istrAssociationCardinalityErrorMessages;
		lCTNNew.ibAttributeKeyFieldHasValue = ibAttributeKeyFieldHasValue;
		lCTNNew.ibAttributeTypeMatchesVocab = ibAttributeTypeMatchesVocab;
		lCTNNew.ibAssociationNameMatchesVocab = ibAssociationNameMatchesVocab;
		lCTNNew.ibAssociationEntityTypeMatchesVocab = ibAssociationEntityTypeMatchesVocab;
		lCTNNew.ibAssociationMatchesCardinality = ibAssociationMatchesCardinality;
		lCTNNew.ibDataMatchesDatatype = ibDataMatchesDatatype;
		lCTNNew.ibInheritanceInterfaceEntityMatch = ibInheritanceInterfaceEntityMatch;
		lCTNNew.ibModifiedByReactor = ibModifiedByReactor;
		lCTNNew.ilVocabEditTime = ilVocabEditTime;
		lCTNNew.istrComments = istrComments;
		lCTNNew.istrDatabaseId = istrDatabaseId;
		lCTNNew.istrValueDataSource = istrValueDataSource;
		lCTNNew.istrTaggedValue = istrTaggedValue;
// JDO extended attributes
		lCTNNew.istrJDORootTargetRDBMS = istrJDORootTargetRDBMS;
		lCTNNew.istrJDOEntityClassTable = istrJDOEntityClassTable;
		lCTNNew.ibJDOEntityDatastoreCaching = ibJDOEntityDatastoreCaching;
		lCTNNew.istrJDOEntityClassIdentityType = istrJDOEntityClassIdentityType;
		lCTNNew.istrJDOEntityDatastoreIdentityStrategy = istrJDOEntityDatastoreIdentityStrategy;
		lCTNNew.istrJDOEntityDatastoreIdentityColumn = istrJDOEntityDatastoreIdentityColumn;
		lCTNNew.istrJDOEntityDatastoreIdentitySequence = istrJDOEntityDatastoreIdentitySequence;
		lCTNNew.istrJDOEntityDatastoreIdentitySequenceTableName = istrJDOEntityDatastoreIdentitySequenceTableName;
		lCTNNew.istrJDOEntityDatastoreIdentitySequenceNameColumnName = istrJDOEntityDatastoreIdentitySequenceNameColumnName;
		lCTNNew.istrJDOEntityDatastoreIdentitySequenceNextvalColumnName = istrJDOEntityDatastoreIdentitySequenceNextvalColumnName;
		lCTNNew.istrJDOEntityVersionStrategy = istrJDOEntityVersionStrategy;
		lCTNNew.istrJDOEntityVersionColumn = istrJDOEntityVersionColumn;
		lCTNNew.istrJDOAttributeFieldColumn = istrJDOAttributeFieldColumn;
		lCTNNew.istrJDOAttributeFieldNullValue = istrJDOAttributeFieldNullValue;
		lCTNNew.istrJDOAttributeFieldDefaultFetchGroup = istrJDOAttributeFieldDefaultFetchGroup;
		lCTNNew.istrJDOAttributeFieldValueStrategy = istrJDOAttributeFieldValueStrategy;
		lCTNNew.istrJDOAttributeFieldSequence = istrJDOAttributeFieldSequence;
		lCTNNew.istrJDOAttributeFieldSequenceTableName = istrJDOAttributeFieldSequenceTableName;
		lCTNNew.istrJDOAttributeFieldSequenceNameColumnName = istrJDOAttributeFieldSequenceNameColumnName;
		lCTNNew.istrJDOAttributeFieldSequenceNextvalColumnName = istrJDOAttributeFieldSequenceNextvalColumnName;
		lCTNNew.istrJDOAssociationJoinExpression = istrJDOAssociationJoinExpression;
// XMI re-import flags
		lCTNNew.istrXmiReImportEntityName = istrXmiReImportEntityName;
		lCTNNew.istrXmiReImportPackageName = istrXmiReImportPackageName;
		lCTNNew.istrXmiReImportAttributeName = istrXmiReImportAttributeName;
// rulebase metadata ReadOnly flags
		lCTNNew.ibEntityNameIsReadOnly = ibEntityNameIsReadOnly;
		lCTNNew.ibEntityJavaPackageIsReadOnly = ibEntityJavaPackageIsReadOnly;
		lCTNNew.ibEntityJavaClassNameIsReadOnly = ibEntityJavaClassNameIsReadOnly;
		lCTNNew.ibAttributeNameIsReadOnly = ibAttributeNameIsReadOnly;
		lCTNNew.ibAttributeDataTypeIsReadOnly = ibAttributeDataTypeIsReadOnly;
		lCTNNew.ibAttributeDataTypeSubtypeIsReadOnly = ibAttributeDataTypeSubtypeIsReadOnly;
		lCTNNew.ibAttributePossibleValuesIsReadOnly = ibAttributePossibleValuesIsReadOnly;
		lCTNNew.ibAttributeMandatoryIsReadOnly = ibAttributeMandatoryIsReadOnly;
		lCTNNew.ibAttributeModeIsReadOnly = ibAttributeModeIsReadOnly;
		lCTNNew.ibImportedFromEcoreDoc = ibImportedFromEcoreDoc;
		lCTNNew.ibPersistentEntity = ibPersistentEntity;
// implementation class for CDO case
		lCTNNew.istrImplementationCDOName = istrImplementationCDOName;
		lCTNNew.ibIsReadOnly = ibIsReadOnly;
		
		
		// Vector.clone makes a shallow copy, so the new node can add or remove entries without
		// touching the original list, but both lists hold the same CcAssociation and CcOperation
		// objects.
		if (ivectAssociations != null) {
			try {
				lCTNNew.ivectAssociations = (Vector) ivectAssociations.clone();			
			} catch (Throwable e) {
				throw e;
			}
		}
		if (ivectOperations != null) {
			try {
				lCTNNew.ivectOperations = (Vector) ivectOperations.clone();			
			} catch (Throwable e) {
				throw e;
			}
		}
		
		return lCTNNew;
	}

	/**
	 * Object.clone copies every field reference, so the clone shares this node's association and
	 * operation vectors, and changes to either vector show in both nodes. Since the class
	 * implements Cloneable, super.clone is not expected to throw; if it does, null is returned.
	 */
	public Object clone() {
		try {
			Object lobj = super.clone();
			return lobj;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds a one-line label from the path ids, the name or id, then bracketed id, value and id
	 * reference. Example: parent association "A1", end "E2", name "Order", id "C3" and no value
	 * gives "A1->E2->Order [C3]". With no name, the id appears twice, as in "C3 [C3]".
	 */
	public String toString() {
		StringBuffer lSB = new StringBuffer();
		if (istrParentAssociationId != null) {
			lSB.append(istrParentAssociationId+"->");
		}
		if (istrAssociationEndId != null) {
			lSB.append(istrAssociationEndId+"->");
		}
		// Name is preferred for the label; the id is shown here only when the name is null, and
		// the id bracket below is added either way.
		if (istrName != null) {
			lSB.append(istrName);
		} else if (istrId != null) {
			lSB.append(istrId);
		}
		if (istrId != null) {
			lSB.append(" ["+istrId+"]");
		}		
		if (istrValue != null) {
			lSB.append(" ["+istrValue+"]");
		}
		if (istrIdRef != null) {
			lSB.append(" ["+istrIdRef+"]");
		}		
		return lSB.toString();
	}

	/**
	 * Multi-line dump of the node type, id, type and the EA fields, each on its own line with the
	 * field name as a label; null fields print as "null".
	 */
	public String toExtAttrString() {
		StringBuffer lSB = new StringBuffer();
		lSB.append("\nCcTreeNode: ");
		lSB.append("\nistrNodeType:               "+ this.istrNodeType);
		lSB.append("\nistrId:                     "+ this.istrId);
		lSB.append("\nistrType:                   "+ this.istrType);
		lSB.append("\nistrEAParentEntityType:     "+ this.istrEAParentEntityType);
		lSB.append("\nistrEACode:                 "+ this.istrEACode);
		lSB.append("\nistrEADefEntityType:        "+ this.istrEADefEntityType);
		lSB.append("\nistrEAValueEntityType:      "+ this.istrEAValueEntityType);
		lSB.append("\nistrEAValueRoleName:        "+ this.istrEAValueRoleName);
		lSB.append("\nistrEADefRoleName:          "+ this.istrEADefRoleName);
		lSB.append("\nistrEADefIdName:            "+ this.istrEADefIdName);
		lSB.append("\nistrEAValueAttrName:        "+ this.istrEAValueAttrName);
		lSB.append("\nistrEAAction:               "+ this.istrEAAction);
		return lSB.toString();
	}


	/**
	 * Multi-line dump of the node's identity and type together with every JDO mapping field, for
	 * tracing persistence settings of a single node.
	 */
	public String toJdoString() {
		StringBuffer lSB = new StringBuffer();
		lSB.append("\nCcTreeNode: ");
		lSB.append("\nistrNodeType:                                             "+ this.istrNodeType);
		lSB.append("\nistrId:                                                   "+ this.istrId);
		lSB.append("\nistrType:                                                 "+ this.istrType);
		lSB.append("\nistrTypeSubType:                                          "+ this.istrTypeSubType);
		lSB.append("\nistrJDORootTargetRDBMS:                                   "+ this.istrJDORootTargetRDBMS);
		lSB.append("\nistrJDOEntityClassTable:                                  "+ this.istrJDOEntityClassTable);
		lSB.append("\nibJDOEntityDatastoreCaching:                              "+ this.ibJDOEntityDatastoreCaching);
		lSB.append("\nistrJDOEntityClassIdentityType:                           "+ this.istrJDOEntityClassIdentityType);
		lSB.append("\nistrJDOEntityDatastoreIdentityStrategy:                   "+ this.istrJDOEntityDatastoreIdentityStrategy);
		lSB.append("\nistrJDOEntityDatastoreIdentityColumn:                     "+ this.istrJDOEntityDatastoreIdentityColumn);
		lSB.append("\nistrJDOEntityDatastoreIdentitySequence:                   "+ this.istrJDOEntityDatastoreIdentitySequence);
		lSB.append("\nistrJDOEntityDatastoreIdentitySequenceTableName:          "+ this.istrJDOEntityDatastoreIdentitySequenceTableName);
		lSB.append("\nistrJDOEntityDatastoreIdentitySequenceNameColumnName:     "+ this.istrJDOEntityDatastoreIdentitySequenceNameColumnName);
		lSB.append("\nistrJDOEntityDatastoreIdentitySequenceNextvalColumnName:  "+ this.istrJDOEntityDatastoreIdentitySequenceNextvalColumnName);
		lSB.append("\nistrJDOEntityVersionStrategy:                             "+ this.istrJDOEntityVersionStrategy);
		lSB.append("\nistrJDOEntityVersionColumn:                               "+ this.istrJDOEntityVersionColumn);
		lSB.append("\nistrJDOAttributeFieldColumn:                              "+ this.istrJDOAttributeFieldColumn);
		lSB.append("\nistrJDOAttributeFieldNullValue:                           "+ this.istrJDOAttributeFieldNullValue);
		lSB.append("\nistrJDOAttributeFieldDefaultFetchGroup:                   "+ this.istrJDOAttributeFieldDefaultFetchGroup);
		lSB.append("\nistrJDOAttributeFieldValueStrategy:                       "+ this.istrJDOAttributeFieldValueStrategy);
		lSB.append("\nistrJDOAttributeFieldSequence:                            "+ this.istrJDOAttributeFieldSequence);
		lSB.append("\nistrJDOAttributeFieldSequenceTableName:                   "+ this.istrJDOAttributeFieldSequenceTableName);
		lSB.append("\nistrJDOAttributeFieldSequenceNameColumnName:              "+ this.istrJDOAttributeFieldSequenceNameColumnName);
		lSB.append("\nistrJDOAttributeFieldSequenceNextvalColumnName:           "+ this.istrJDOAttributeFieldSequenceNextvalColumnName);
		lSB.append("\nistrJDOAssociationJoinExpression:                         "+ this.istrJDOAssociationJoinExpression);
		return lSB.toString();
	}



	/**
	 * Full multi-line dump of nearly every field, one per line and labelled by field name; the two
	 * vectors are appended through Vector.toString only when they are non-null, so their lines are
	 * absent rather than printing "null".
	 */
	public String debugString() {
		StringBuffer lSB = new StringBuffer();
		lSB.append("\nCcTreeNode:");
		lSB.append("\nistrNodeType:                              "+ this.istrNodeType);
		lSB.append("\nistrId:                                    "+ this.istrId);
		lSB.append("\nistrName:                                  "+ this.istrName);
		lSB.append("\nibSortChildren:                            "+ this.ibSortChildren);
		lSB.append("\nistrTypeId:                                "+ this.istrTypeId);
		lSB.append("\nistrType:                                  "+ this.istrType);
		lSB.append("\nistrTypeSubType:                           "+ this.istrTypeSubType);
		lSB.append("\nistrObjectGetMethod:                       "+ this.istrObjectGetMethod);
		lSB.append("\nistrObjectSetMethod:                       "+ this.istrObjectSetMethod);
		lSB.append("\nistrObjectFieldName:                       "+ this.istrObjectFieldName);
		lSB.append("\nistrValue:                                 "+ this.istrValue);
		lSB.append("\nistrIdRef:                                 "+ this.istrIdRef);
		lSB.append("\nistrRoleName:                              "+ this.istrRoleName);
		lSB.append("\nistrAssociationEndId:                      "+ this.istrAssociationEndId);
		lSB.append("\nistrParentAssociationId:                   "+ this.istrParentAssociationId);
		lSB.append("\nistrMultiplicity:                          "+ this.istrMultiplicity);
		lSB.append("\nibIsNavigable:                             "+ this.ibIsNavigable);
		lSB.append("\nibIsMandatory:                             "+ this.ibIsMandatory);
		lSB.append("\nistrExternalRoleName:                      "+ this.istrExternalRoleName);
		lSB.append("\nibEnterpriseSchema:                        "+ this.ibEnterpriseSchema);
		lSB.append("\nibIdRef:                                   "+ this.ibIdRef);
		lSB.append("\nibConverted:                               "+ this.ibConverted);
		lSB.append("\nibIsPrimaryKeyField:                       "+ this.ibIsPrimaryKeyField);
		lSB.append("\nistrExternalDataType:                      "+ this.istrExternalDataType);
		lSB.append("\nistrExternalPropertyName:                  "+ this.istrExternalPropertyName);
		lSB.append("\nistrEntityIdentity:                        "+ this.istrEntityIdentity);
		lSB.append("\nistrNamespace:                             "+ this.istrNamespace);
		lSB.append("\nistrXmlClassName:                     "+ this.istrXmlClassName);
		lSB.append("\nistrExternalObjectClassName:               "+ this.istrExternalObjectClassName);
		lSB.append("\nistrBaseDirPath:                           "+ this.istrBaseDirPath);
		lSB.append("\nistrBasePackage:                           "+ this.istrBasePackage);
		lSB.append("\nistrEJBeanPackageQualifier:                "+ this.istrEJBeanPackageQualifier);
		lSB.append("\nistrModelPackageQualifier:                 "+ this.istrModelPackageQualifier);
		lSB.append("\nistrTemplatePath:                          "+ this.istrTemplatePath);
		lSB.append("\nistrJdbcConnectionPropUri:                 "+ this.istrJdbcConnectionPropUri);
		lSB.append("\nistrVersionNumber:                         "+ this.istrVersionNumber);
		lSB.append("\nistrServiceNumber:                         "+ this.istrServiceNumber);
		lSB.append("\nistrExternalVersionNumber:                 "+ this.istrExternalVersionNumber);
		lSB.append("\nistrExternalServiceNumber:                 "+ this.istrExternalServiceNumber);
		lSB.append("\nibExpanded:                                "+ this.ibExpanded);
		lSB.append("\nistrParentInstanceIdRef:                   "+ this.istrParentInstanceIdRef);
		lSB.append("\nistrParentInstanceRoleName:                "+ this.istrParentInstanceRoleName);
		lSB.append("\nistrEAParentEntityType:                    "+ this.istrEAParentEntityType);
		lSB.append("\nistrEACode:                                "+ this.istrEACode);
		lSB.append("\nistrEAId:                                  "+ this.istrEAId);
		lSB.append("\nistrEAValueEntityType:                     "+ this.istrEAValueEntityType);
		lSB.append("\nistrEADefEntityType:                       "+ this.istrEADefEntityType);
		lSB.append("\nistrEAValueRoleName:                       "+ this.istrEAValueRoleName);
		lSB.append("\nistrEADefRoleName:                         "+ this.istrEADefRoleName);
		lSB.append("\nistrEADefIdName:                           "+ this.istrEADefIdName);
		lSB.append("\nistrEAValueAttrName:                       "+ this.istrEAValueAttrName);
		lSB.append("\nistrEAAction:                              "+ this.istrEAAction);
		lSB.append("\nistrEAManuallyCreated:                     "+ this.istrEAManuallyCreated);
		lSB.append("\nistrEnumerationValueSetName:               "+ this.istrEnumerationValueSetName);
		lSB.append("\nistrEnumerationValueSet:                   "+ this.istrEnumerationValueSet);
		lSB.append("\nibBranchValid:                             "+ this.ibBranchValid);
		lSB.append("\nibEntityNameMatchesVocab:                  "+ this.ibEntityNameMatchesVocab);
		lSB.append("\nibAttributeNameMatchesVocab:               "+ this.ibAttributeNameMatchesVocab);
		lSB.append("\nibKeyValidationValid:                      "+ this.ibKeyValidationValid);
		lSB.append("\nistrKeyValidationErrorMessages:            "+ this.istrKeyValidationErrorMessages);
		lSB.append("\nistrInheritanceAndInterfaceValidationErrorMessages: "+ this.istrInheritanceAndInterfaceValidationErrorMessages);
		lSB.append("\nistrAssociationCardinalityErrorMessages: "+ this.istrAssociationCardinalityErrorMessages);
		lSB.append("\nibAttributeKeyFieldHasValue:               "+ this.ibAttributeKeyFieldHasValue);
		lSB.append("\nibAttributeTypeMatchesVocab:               "+ this.ibAttributeTypeMatchesVocab);
		lSB.append("\nibAssociationNameMatchesVocab:             "+ this.ibAssociationNameMatchesVocab);
		lSB.append("\nibAssociationEntityTypeMatchesVocab:       "+ this.ibAssociationEntityTypeMatchesVocab);
		lSB.append("\nibAssociationMatchesCardinality:           "+ this.ibAssociationMatchesCardinality);
		lSB.append("\nibAssociationMatchesCardinality:           "+ this.ibAssociationMatchesCardinality);
		lSB.append("\nibInheritanceInterfaceEntityMatch:           "+ this.ibInheritanceInterfaceEntityMatch);
		lSB.append("\nibDataMatchesDatatype:                     "+ this.ibDataMatchesDatatype);
		lSB.append("\nibModifiedByReactor:                       "+ this.ibModifiedByReactor);
		lSB.append("\nilVocabEditTime:                           "+ this.ilVocabEditTime);
		lSB.append("\nistrComments:                              "+ this.istrComments);
		lSB.append("\nistrDatabaseId:                            "+ this.istrDatabaseId);
		lSB.append("\nistrValueDataSource:                       "+ this.istrValueDataSource);
		lSB.append("\nibPersistentEntity:                         "+ this.ibPersistentEntity);
		lSB.append("\nistrImplementationCDOName:                 "+ this.istrImplementationCDOName);
		lSB.append("\nistrTaggedValue:                           "+ this.istrTaggedValue);
	
		lSB.append("\nistrJDORootTargetRDBMS:                                  "+ this.istrJDORootTargetRDBMS);
		lSB.append("\nistrJDOEntityClassTable:                                 "+ this.istrJDOEntityClassTable);
		lSB.append("\nibJDOEntityDatastoreCaching:                             "+ this.ibJDOEntityDatastoreCaching);
		lSB.append("\nistrJDOEntityClassIdentityType:                          "+ this.istrJDOEntityClassIdentityType);
		lSB.append("\nistrJDOEntityDatastoreIdentityStrategy:                  "+ this.istrJDOEntityDatastoreIdentityStrategy);
		lSB.append("\nistrJDOEntityDatastoreIdentityColumn:                    "+ this.istrJDOEntityDatastoreIdentityColumn);
		lSB.append("\nistrJDOEntityDatastoreIdentitySequence:                  "+ this.istrJDOEntityDatastoreIdentitySequence);
		lSB.append("\nistrJDOEntityDatastoreIdentitySequenceTableName:         "+ this.istrJDOEntityDatastoreIdentitySequenceTableName);
		lSB.append("\nistrJDOEntityDatastoreIdentitySequenceNameColumnName:    "+ this.istrJDOEntityDatastoreIdentitySequenceNameColumnName);
		lSB.append("\nistrJDOEntityDatastoreIdentitySequenceNextvalColumnName: "+ this.istrJDOEntityDatastoreIdentitySequenceNextvalColumnName);
		lSB.append("\nistrJDOEntityVersionStrategy:                            "+ this.istrJDOEntityVersionStrategy);
		lSB.append("\nistrJDOEntityVersionColumn:                              "+ this.istrJDOEntityVersionColumn);
		lSB.append("\nistrJDOAttributeFieldColumn:                              "+ this.istrJDOAttributeFieldColumn);
		lSB.append("\nistrJDOAttributeFieldNullValue:                           "+ this.istrJDOAttributeFieldNullValue);
		lSB.append("\nistrJDOAttributeFieldDefaultFetchGroup:                   "+ this.istrJDOAttributeFieldDefaultFetchGroup);
		lSB.append("\nistrJDOAttributeFieldValueStrategy:                       "+ this.istrJDOAttributeFieldValueStrategy);
		lSB.append("\nistrJDOAttributeFieldSequence:                            "+ this.istrJDOAttributeFieldSequence);
		lSB.append("\nistrJDOAttributeFieldSequenceTableName:                   "+ this.istrJDOAttributeFieldSequenceTableName);
		lSB.append("\nistrJDOAttributeFieldSequenceNameColumnName:              "+ this.istrJDOAttributeFieldSequenceNameColumnName);
		lSB.append("\nistrJDOAttributeFieldSequenceNextvalColumnName:           "+ this.istrJDOAttributeFieldSequenceNextvalColumnName);
		lSB.append("\nistrJDOAssociationJoinExpression:                         "+ this.istrJDOAssociationJoinExpression);
		lSB.append("\nistrXmiReImportEntityName:                                "+ this.istrXmiReImportEntityName);
		lSB.append("\nistrXmiReImportPackageName:                               "+ this.istrXmiReImportPackageName);
		lSB.append("\nistrXmiReImportAttributeName:                             "+ this.istrXmiReImportAttributeName);
		lSB.append("\nibEntityNameIsReadOnly:                                   "+ this.ibEntityNameIsReadOnly);
		lSB.append("\nibEntityJavaPackageIsReadOnly:                            "+ this.ibEntityJavaPackageIsReadOnly);
		lSB.append("\nibEntityJavaClassNameIsReadOnly:                          "+ this.ibEntityJavaClassNameIsReadOnly);
		lSB.append("\nibAttributeNameIsReadOnly:                                "+ this.ibAttributeNameIsReadOnly);
		lSB.append("\nibAttributeDataTypeIsReadOnly:                            "+ this.ibAttributeDataTypeIsReadOnly);
		lSB.append("\nibAttributeDataTypeSubtypeIsReadOnly:                     "+ this.ibAttributeDataTypeSubtypeIsReadOnly);
		lSB.append("\nibAttributePossibleValuesIsReadOnly:                      "+ this.ibAttributePossibleValuesIsReadOnly);
		lSB.append("\nibAttributeMandatoryIsReadOnly:                           "+ this.ibAttributeMandatoryIsReadOnly);
		lSB.append("\nibAttributeModeIsReadOnly:                                "+ this.ibAttributeModeIsReadOnly);
		lSB.append("\nibIsReadOnly:                                             "+ this.ibIsReadOnly);




		// Vector.toString renders each element through its own toString, so the output detail for
		// associations and operations depends on those classes.
		if (this.ivectAssociations != null) {
			lSB.append("\nivectAssociations:                "+ this.ivectAssociations.toString());
		}
		if (this.ivectOperations != null) {
			lSB.append("\nivectOperations:                  "+ this.ivectOperations.toString());
		}
		return (lSB.toString());
	}

	/**
	 * Short dump limited to the id, name, role name, association end id, parent association id and
	 * multiplicity, the fields that describe where the node sits in an association.
	 */
	public String debugAssocString() {
		StringBuffer lSB = new StringBuffer();
		lSB.append("\nCcTreeNode:");
		lSB.append("\nistrId:                              "+ this.istrId);
		lSB.append("\nistrName:                            "+ this.istrName);
		lSB.append("\nistrRoleName:                        "+ this.istrRoleName);
		lSB.append("\nistrAssociationEndId:                "+ this.istrAssociationEndId);
		lSB.append("\nistrParentAssociationId:             "+ this.istrParentAssociationId);
		lSB.append("\nistrMultiplicity:                    "+ this.istrMultiplicity);
		return (lSB.toString());
	}

}
