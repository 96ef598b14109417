package com.dradaza.util;

import com.dradaza.init.CcProperties;
import com.dradaza.jdbc.CcJdbcDataTypeConverter;
import com.dradaza.jdbc.CcJdbcUnsupportedDataTypeException;
import com.dradaza.log.Log;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Holds only static members, so callers use export and importDocument directly without creating an
 * instance. The file format is set by the attribute and element names used in the methods below,
 * so renaming one of them stops older files from loading that value.
 */
public class CcVocabXml {
	/**
	 * Passed as the source name to every Log call in this class, so log lines can be traced back
	 * here.
	 */
	public static String _strClassName    = "CcVocabXml";
    /**
     * When true, the methods log each step and dump every attribute of each element they build.
     * With the default false, the remaining output is the warnings in getCcTreeNodeAttributes, the
     * ROOT line in importDocument and the level-guarded lines in getRootProperties.
     */
    public static boolean _bVerboseLog    = false;

	/**
	 * Id generator for datatypes written without an id. setDataTypes replaces it with a fresh
	 * CcUniqueNumber each time it writes a non-empty table, and until that has happened once it is
	 * null, so a direct call to the public makeDataType with an empty id needs setDataTypes to
	 * have run first.
	 */
	public static CcUniqueNumber cCUN = null;

    /**
     * Maps datatype id to datatype name for the export in progress. export takes it from the
     * vocabulary state, getCcTreeNodeAttributes looks up and adds ids in it through
     * getDataTypeIdByName, and setDataTypes writes it out as the Foundation.Core.DataTypes block.
     * Being static, it keeps the last exported table between runs.
     */
    private static Hashtable chashType = null;
    /**
     * Collects, for each class that has extended or derived attributes, one element named after
     * the class that holds second copies of those attributes. export sets it back to null before
     * each run and drillDownPut creates it on the first such attribute, so a vocabulary without
     * any leaves it null.
     */
    private static Vector cvectDervidedAndExtended = null;

    /**
     * The CVO_ strings are XML attribute names shared by the writers and readers below. Changing a
     * value changes the file format: JDOM matches attribute names exactly, so files written with
     * the old name load with that property left at its default.
     */
    public static final String CVO_AGGREGATION          = "Aggregation";
    public static final String CVO_ASSOCIATIONENDID     = "AssociationEndId";
    public static final String CVO_BASEDIRPATH          = "BaseDirPath";
    public static final String CVO_BASEPACKAGE          = "BasePackage";
    public static final String CVO_CHANGEABLE           = "Changeable";
    public static final String CVO_CONVERTED            = "Converted";
    public static final String CVO_COLLECTION_TYPE		= "CollectionType";
	public static final String CVO_EACODE               = "EACode";
    public static final String CVO_EADEFENTITYTYPE      = "EADefEntityType";
    public static final String CVO_EADEFIDNAME          = "EADefIdName";
    public static final String CVO_EADEFROLENAME        = "EADefRoleName";
    public static final String CVO_EAID                 = "EAId";
    public static final String CVO_EAPARENTENTITYTYPE   = "EAParentEntityType";
    public static final String CVO_EAVALUEATTRNAME      = "EAValueAttrName";
    public static final String CVO_EAVALUEENTITYTYPE    = "EAValueEntityType";
    public static final String CVO_EAVALUEROLENAME      = "EAValueRoleName";
	public static final String CVO_EJBEANPACKAGEQUALIFIER = "EJBeanPackageQualifier";
    public static final String CVO_ENTERPRISESCHEMA     = "EnterpriseSchema";
    public static final String CVO_ENUMERATIONVALUESET  = "EnumerationValueSet";
    public static final String CVO_ENUMERATIONVALUESETNAME  = "EnumerationValueSetName";
    public static final String CVO_EXTERNALCLASSNAME    = "ExternalClassName";
    public static final String CVO_XMLCLASSNAME    		= "XmlClassName";
    public static final String CVO_EXTERNALOBJECTCLASSNAME  = "ExternalObjectClassName";
    public static final String CVO_EXTERNALDATATYPE     = "ExternalDataType";
    public static final String CVO_EXTERNALPROPERTYNAME = "ExternalPropertyName";
    public static final String CVO_EXTERNAL_ROLE_NAME   = "ExternalRoleName";
    public static final String CVO_EXTERNAL_TYPE        = "ExternalType";
    /**
     * Starts lowercase, unlike its neighbours; the exact spelling must be kept because attribute
     * lookup is case-sensitive and existing files carry this form.
     */
    public static final String CVO_IBIDREF              = "ibIdRef";
    public static final String CVO_ID                   = "Id";
    public static final String CVO_IDREF                = "IdRef";
    public static final String CVO_ISABSTRACT           = "IsAbstract";
    public static final String CVO_ISLEAF               = "IsLeaf";
    public static final String CVO_ISMANDATORY          = "IsMandatory";
    public static final String CVO_ISNAVIGABLE          = "IsNavigable";
    public static final String CVO_ISORDERED            = "IsOrdered";
    public static final String CVO_ISPRIMARYKEYFIELD    = "IsPrimaryKeyField";
    public static final String CVO_ISROOT               = "IsRoot";
    public static final String CVO_ISDATASTOREPERSISTENT = "IsDatastorePersistent";
    public static final String CVO_JDBCEXTATTRPROPURI   = "JdbcExtAttrPropUri";
	public static final String CVO_MODELPACKAGEQUALIFIER = "ModelPackageQualifier";
    public static final String CVO_MULTIPLICITY         = "Multiplicity";
    public static final String CVO_NAME                 = "Name";
    public static final String CVO_IDENTITY             = "Identity";
    public static final String CVO_NAMESPACE            = "Namespace";
    public static final String CVO_NODE_TYPE            = "NodeType";
    public static final String CVO_OBJECT_GET_METHOD    = "ObjectGetMethod";
    public static final String CVO_OBJECT_SET_METHOD    = "ObjectSetMethod";
    public static final String CVO_OBJECT_FIELD_NAME    = "ObjectFieldName";
    public static final String CVO_PARENTASSOCIATIONID  = "ParentAssociationId";
    public static final String CVO_PARENTINSTANCEIDREF  = "ParentInstanceIdRef";
    public static final String CVO_ROLENAME             = "RoleName";
    public static final String CVO_SUPERTYPEID          = "SuperTypeId";
    public static final String CVO_TARGETSCOPE          = "Targetscope";
	public static final String CVO_TEMPLATEPATH         = "TemplatePath";
    public static final String CVO_PERSISTENT			= "Persistent";
    public static final String CVO_TYPE                 = "Type";
    public static final String CVO_TYPE_SUBTYPE         = "SubType";
    public static final String CVO_TYPE_ID              = "TypeId";
    public static final String CVO_VALUE                = "Value";
    public static final String CVO_VERSIONNUMBER        = "VersionNumber";
    public static final String CVO_SERVICENUMBER        = "ServiceNumber";
    public static final String CVO_EXTERNAL_VERSIONNUMBER= "ExternalVersionNumber";
    public static final String CVO_EXTERNAL_SERVICENUMBER= "ExternalServiceNumber";
    public static final String CVO_VISIBILITY           = "Visibility";
    public static final String CVO_IS_INHERITED_ASSOC   = "InheritedAssoc";
    public static final String CVO_EAMANUALLYCREATED    = "EAManuallyCreated";
    /**
     * JDO mapping settings for the entity, its datastore identity and its version column. Export
     * writes each only when it has a value, except the caching flag, which goes on every node as
     * true or false.
     */
    public static final String CVO_JDO_ROOT_TARGET_RDBMS  = "JdoTargetRDBMS";
    public static final String CVO_JDO_ENTITY_CLASS_TABLE = "JdoClassTable";
    public static final String CVO_JDO_ENTITY_DATASTORE_CACHING = "JdoDatastoreCaching";
    public static final String CVO_JDO_ENTITY_CLASS_IDENTITYTYPE = "JdoClassIdentityType";
    public static final String CVO_JDO_ENTITY_DATASTORE_IDENTITY_STRATEGY = "JdoDatastoreIdentityStrategy";
    public static final String CVO_JDO_ENTITY_DATASTORE_IDENTITY_COLUMN = "JdoDatastoreIdentityColumn";
    public static final String CVO_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE = "JdoDatastoreIdentitySequence";
    public static final String CVO_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE_TABLENAME = "JdoDatastoreIdentitySequenceTableName";
    public static final String CVO_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE_NAME_COLUMNNAME = "JdoDatastoreIdentitySequenceNameColumnName";
    public static final String CVO_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE_NEXTVAL_COLUMNNAME = "JdoDatastoreIdentitySequenceNextvalColumnName";
    public static final String CVO_JDO_ENTITY_VERSION_STRATEGY = "JdoVersionStrategy";
    public static final String CVO_JDO_ENTITY_VERSION_COLUMN = "JdoVersionColumn";
    /**
     * Field-level JDO settings for an attribute's column, null value, fetch group, value strategy
     * and sequence. Like the entity settings they are written only when non-empty and read back
     * only when non-empty.
     */
    public static final String CVO_JDO_ATTRIBUTE_FIELD_COLUMN = "JdoFieldColumn";
    public static final String CVO_JDO_ATTRIBUTE_FIELD_NULL_VALUE = "JdoFieldNullValue";
    public static final String CVO_JDO_ATTRIBUTE_FIELD_DEFAULT_FETCH_GROUP = "JdoFieldDefaultFetchGroup";
    public static final String CVO_JDO_ATTRIBUTE_FIELD_VALUE_STRATEGY = "JdoFieldValueStrategy";
    public static final String CVO_JDO_ATTRIBUTE_FIELD_SEQUENCE = "JdoFieldSequence";
    public static final String CVO_JDO_ATTRIBUTE_FIELD_SEQUENCE_TABLE_NAME = "JdoFieldSequenceTableName";
    public static final String CVO_JDO_ATTRIBUTE_FIELD_SEQUENCE_NAME_COLUMN_NAME = "JdoFieldSequenceNameColumnName";
    public static final String CVO_JDO_ATTRIBUTE_FIELD_SEQUENCE_NEXTVAL_COLUMN_NAME = "JdoFieldSequenceNextvalColumnName";
    public static final String CVO_JDO_ATTRIBUTE_COLUMN_LENGTH="JdoColumnLength";
    public static final String CVO_JDO_ATTRIBUTE_COLUMN_SCALE="JdoColumnScale";
    public static final String CVO_JDO_ATTRIBUTE_COLUMN_PRECISION="JdoColumnPrecision";
    public static final String CVO_JDO_ATTRIBUTE_COLUMN_JDBC_TYPE="JdoColumnJdbcType";
    public static final String CVO_JDO_ATTRIBUTE_COLUMN_SQL_TYPE="JdoColumnSqlType";
    public static final String CVO_JDO_ASSOCIATION_JOIN_EXPRESSION = "JdoJoinExpression";
    public static final String CVO_RE_IMPORT_XMI_ENTITY_NAME = "ReImportXmiEntityName";
    public static final String CVO_RE_IMPORT_XMI_PACKAGE_NAME = "ReImportXmiPackageName";
    public static final String CVO_RE_IMPORT_XMI_ATTRIBUTE_NAME = "ReImportXmiAttributeName";
    public static final String CVO_RE_IMPORT_XMI_ROLE_NAME = "ReImportXmiRoleName";
    public static final String CVO_READ_ONLY_FLAG = "ReadOnly";
    /**
     * Both are written by export for each Class from the live schema lookup in
     * getCcTreeNodeAttributes; the import methods in this class do not read them back.
     */
    public static final String CVO_ISDATASTOREFORSCHEMA  = "IsDatastoreForSchema";
    public static final String CVO_DATASTOREDATATYPEFORSCHEMA  = "DatastoreDataTypeForSchema";

    // ======================================================================
	// Export methods.
/**
 * Export a CcVocabState to an XML Document.
 * @param aCcVocabState the vocabulary state.
 * @return an array holding the exported Document twice.
 * @throws CcUtilVocabularyException
 */
    public static Document[] export( CcVocabState aCcVocabState) throws CcUtilVocabularyException {
        if (_bVerboseLog) { Log.logDebug("export()", _strClassName); }

        Document lDocument = null;
        Document lDocDorE = null;

        // The base tree's root supplies only the vocabulary name and the root settings; the
        // classes themselves come from getEntities rather than from walking this tree.
        CcMTNode lCcMTNode = aCcVocabState.getBaseTree();

        // Must be assigned before drillDownPut, since getCcTreeNodeAttributes reads it to give
        // each node a TypeId when the node has a type name but no id.
        chashType = aCcVocabState.getTypes();

        CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

        String lstrRootName = lCcTreeNode.getIstrName();
        // A root without a name is exported as name="ROOT", and importDocument then loads the
        // vocabulary under that name.
        if (lstrRootName==null) {
            lstrRootName = "ROOT";
        }
        // The element itself is always named ROOT; the vocabulary's name goes in the name
        // attribute, which importDocument prefers over the element name.
        Element lParent = new Element("ROOT");
	    lParent.setAttribute("name", lstrRootName);
        // Besides writing the attributes, this stores the current version and service numbers into
        // the root tree node, so the in-memory root changes as a side effect of exporting.
        setRootProperties(lParent, lCcTreeNode);
		// Cleared so that holders built by an earlier export are not carried into this one.
		cvectDervidedAndExtended = null;
	    // lDocument is still null at this point; the Class elements are hung on lParent and the
	    // Document is wrapped around it afterwards.
	    drillDownPut(aCcVocabState.getEntities(), lParent, lDocument);
        // Runs after drillDownPut because lookups there can add new cctype_ entries to chashType;
        // writing the table earlier would leave those ids without a matching DataType element.
        setDataTypes(lParent,chashType);

        // Wrapping lParent makes it the document's root element, so everything attached to it
        // above becomes part of this document.
        lDocument = new Document(lParent);

        return new Document[] {lDocument,lDocDorE == null ? lDocument : lDocument};
    }

/**
 * Convert each Class node and its attribute children to Elements under the parent Element.
 * @param ahashEntity Hashtable of MTNodes for Classes, exposed by
 * CcVocabState.getEntities()
 * @param aNodeParent the parent node element we are processing.
 * @param aDocument the target Document.
 */
    private static void drillDownPut(Hashtable ahashEntity, Element aNodeParent, Document aDocument) {
        if (_bVerboseLog) { Log.logDebug("drillDownPut() ahashEntity.size(): "+ahashEntity.size(), _strClassName); }

		// Holder for the second copies of one class's extended and derived attributes; it is reset
		// for each class and created lazily on the first such child.
		Element lElemDorEParent = null;

        CcMTNode lCcMTNode = null;

        // Counter for the debug line only; it advances inside the verbose check, so it stays at 1
        // when logging is off.
        int liC = 1;
        // Hashtable enumeration order is not tied to insertion order, so the sequence of Class
        // elements in the output can differ from the order in which the classes were added.
        for (Enumeration lenum = ahashEntity.elements(); lenum.hasMoreElements();) {
            if (_bVerboseLog) {
            	Log.logDebug("drillDownPut(): "+(liC++),_strClassName);
            }
            lElemDorEParent = null;
            lCcMTNode = (CcMTNode)lenum.nextElement();

            CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

if (_bVerboseLog) { Log.logDebug("drillDownPut(): "+lCcTreeNode.getIstrNodeType(), _strClassName); }

            Element lElement = null;
            // Only Class nodes produce an element, and the child loop below adds its elements to
            // lElement, so every entity in this table is expected to be a Class.
            if (lCcTreeNode.getIstrNodeType().equals("Class")) {
                lElement = new Element("Class");
                getCcTreeNodeAttributes(lCcTreeNode, lElement, aDocument);
if (_bVerboseLog) { Log.logDebug("drillDownPut() aNodeParent.addContent(lElement) "+lElement.getName(), _strClassName); }
               aNodeParent.addContent(lElement);
            }
            // Children are sorted by node type: Attribute goes only under the Class element, while
            // ExtendedAttribute and DerivedAttribute go under the Class element and, as a separate
            // copy, under the per-class holder. Children of any other node type are not written at
            // all.
            for (int li=0; li<lCcMTNode.getChildCount(); li++) {
                CcMTNode lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
                CcTreeNode lCcTreeNodeChild = (CcTreeNode)lCcMTNodeChild.getUserObject();

                Element lElementChild = null;
                if (lCcTreeNodeChild.getIstrNodeType().equals("Attribute")) {
                    lElementChild = new Element("Attribute");
                    getCcTreeNodeAttributes(lCcTreeNodeChild, lElementChild, aDocument);
                    lElement.addContent(lElementChild);
                } else if (lCcTreeNodeChild.getIstrNodeType().equals("ExtendedAttribute")) {
					// Created on the first extended or derived attribute of the run, so a
					// vocabulary without any leaves the field null.
					if ( cvectDervidedAndExtended == null ) {
						cvectDervidedAndExtended = new Vector();
					}
					// One holder per class, named after the class; later extended or derived
					// children of the same class are added to the same holder.
					if ( lElemDorEParent == null ) {
				        lElemDorEParent = new Element(lCcTreeNode.getIstrName());
						cvectDervidedAndExtended.addElement(lElemDorEParent);
					}
					lElementChild = new Element("ExtendedAttribute");
					getCcTreeNodeAttributes(lCcTreeNodeChild, lElementChild, aDocument);
					lElement.addContent(lElementChild);

					// A second element is built instead of reusing lElementChild because a JDOM
					// element can have only one parent; adding the same element under the holder
					// would fail while it is attached to the Class element.
					Element lElementChild2 = new Element("ExtendedAttribute");
					// Passing no document gives the same attributes as the first copy, because
					// getCcTreeNodeAttributes only hands the document on to
					// getCcAssociationAttributes, which does not use it.
					getCcTreeNodeAttributes(lCcTreeNodeChild, lElementChild2, null);
					lElemDorEParent.addContent(lElementChild2);

                } else if (lCcTreeNodeChild.getIstrNodeType().equals("DerivedAttribute")) {
					if ( cvectDervidedAndExtended == null ) {
						cvectDervidedAndExtended = new Vector();
					}
					if ( lElemDorEParent == null ) {
				        lElemDorEParent = new Element(lCcTreeNode.getIstrName());
						cvectDervidedAndExtended.addElement(lElemDorEParent);
					}
					// Same handling as ExtendedAttribute, with the element named DerivedAttribute
					// in both places.
					lElementChild = new Element("DerivedAttribute");
					getCcTreeNodeAttributes(lCcTreeNodeChild, lElementChild, aDocument);
					lElement.addContent(lElementChild);

					Element lElementChild2 = new Element("DerivedAttribute");
					getCcTreeNodeAttributes(lCcTreeNodeChild, lElementChild2, null);
					lElemDorEParent.addContent(lElementChild2);

                }
            }
        }
    }

/**
 * Get CcTreeNode attributes and set to the Element in a Document.
 * @param aCcTreeNode a CcTreeNode.
 * @param aElement an Element.
 * @param aDocument a Document.
 */
    private static void getCcTreeNodeAttributes(CcTreeNode aCcTreeNode, Element aElement, Document aDocument) {
        if (_bVerboseLog) { Log.logDebug("getCcTreeNodeAttributes()", _strClassName); }
        // Most string properties follow one rule: the attribute is written only when the value is
        // non-null and non-empty. The reader skips absent and empty attributes, so such properties
        // come back at their defaults.
        if (aCcTreeNode.getIstrNodeType() != null && aCcTreeNode.getIstrNodeType().length() > 0) {
            aElement.setAttribute(CVO_NODE_TYPE, aCcTreeNode.getIstrNodeType());
        }
        if (aCcTreeNode.getIstrId() != null && aCcTreeNode.getIstrId().length() > 0) {
            aElement.setAttribute(CVO_ID, aCcTreeNode.getIstrId());
        }
        if (aCcTreeNode.getIstrName() != null && aCcTreeNode.getIstrName().length() > 0) {
            aElement.setAttribute(CVO_NAME, aCcTreeNode.getIstrName());
        }
        // Persistent is written only when false; getCcTreeNode treats a missing attribute as true,
        // so persistent nodes round-trip without it.
        if ( ! aCcTreeNode.isPersistent()) {
	        aElement.setAttribute(CVO_PERSISTENT, "false");
        }
        String lstrTypeId = null;
        String lstrType = null;
        boolean lbOK = true;
        // Type comes from the node's own type, or for a Class without one from its name. Example:
        // a Class named Trade with no type is written with Type="Trade", while an Attribute with
        // neither gets no Type and lstrType stays null.
        if (aCcTreeNode.getIstrType() != null && aCcTreeNode.getIstrType().length() > 0) {
            aElement.setAttribute(CVO_TYPE, aCcTreeNode.getIstrType());
            lstrType = aCcTreeNode.getIstrType();
        } else if (aCcTreeNode.getIstrName() != null && aCcTreeNode.getIstrName().length() > 0 && aCcTreeNode.getIstrNodeType().equals("Class")) {
            aElement.setAttribute(CVO_TYPE, aCcTreeNode.getIstrName());
            lstrType = aCcTreeNode.getIstrName();
        }
        if (aCcTreeNode.getIstrTypeSubType() != null && aCcTreeNode.getIstrTypeSubType().length() > 0) {
            aElement.setAttribute(CVO_TYPE_SUBTYPE, aCcTreeNode.getIstrTypeSubType());
        }
        // TypeId is the node's own id when set, otherwise it is looked up by type name. Example:
        // Type "String" with no TypeId and no String entry in chashType yields
        // TypeId="cctype_String", and that pair is added to chashType so setDataTypes writes it.
        if (aCcTreeNode.getIstrTypeId() != null && aCcTreeNode.getIstrTypeId().length() > 0) {
            aElement.setAttribute(CVO_TYPE_ID, aCcTreeNode.getIstrTypeId());
            lstrTypeId = aCcTreeNode.getIstrTypeId();
        } else if (chashType != null && lstrType != null && lstrType.length() > 0) {
            lstrTypeId = getDataTypeIdByName(chashType, lstrType);
		        aElement.setAttribute(CVO_TYPE_ID, lstrTypeId);
        }
        // The checks that follow only log warnings; a node without a type or type id is still
        // exported.
        if (lstrTypeId == null) {
            Log.logWarning("getCcTreeNodeAttributes() lstrTypeId  == null", _strClassName);
        }
        lbOK = false;
        if (lstrTypeId != null && lstrTypeId.length() < 1) {
            Log.logWarning("getCcTreeNodeAttributes() lstrTypeId is empty", _strClassName);
        }
        lbOK = false;
        if (lstrType == null) {
            Log.logWarning("getCcTreeNodeAttributes() lstrType    == null", _strClassName);
        }
        lbOK = false;
        if (lstrType != null && lstrType.length() < 1) {
            Log.logWarning("getCcTreeNodeAttributes() lstrTypeId is empty", _strClassName);
        }
        lbOK = false;
        if (lbOK) {
            if (chashType == null) {
                chashType = new Hashtable();
            }
            chashType.put(lstrTypeId, lstrType);
        }
        // Multiplicity, association ids, role name, value and IdRef are copied as plain text when
        // present; no format is checked here.
        if (aCcTreeNode.getIstrMultiplicity() != null && aCcTreeNode.getIstrMultiplicity().length() > 0) {
            aElement.setAttribute(CVO_MULTIPLICITY, aCcTreeNode.getIstrMultiplicity());
        }
        if (aCcTreeNode.getIstrAssociationEndId() != null && aCcTreeNode.getIstrAssociationEndId().length() > 0) {
            aElement.setAttribute(CVO_ASSOCIATIONENDID, aCcTreeNode.getIstrAssociationEndId());
        }
        if (aCcTreeNode.getIstrParentAssociationId() != null && aCcTreeNode.getIstrParentAssociationId().length() > 0) {
            aElement.setAttribute(CVO_PARENTASSOCIATIONID, aCcTreeNode.getIstrParentAssociationId());
        }
        if (aCcTreeNode.getIstrRoleName() != null && aCcTreeNode.getIstrRoleName().length() > 0) {
            aElement.setAttribute(CVO_ROLENAME, aCcTreeNode.getIstrRoleName());
        }
        if (aCcTreeNode.getIstrValue() != null && aCcTreeNode.getIstrValue().length() > 0) {
            aElement.setAttribute(CVO_VALUE, aCcTreeNode.getIstrValue());
        }
        if (aCcTreeNode.getIstrIdRef() != null && aCcTreeNode.getIstrIdRef().length() > 0) {
            aElement.setAttribute(CVO_IDREF, aCcTreeNode.getIstrIdRef());
        }

        // The EA properties are copied text for text under the matching CVO_ names and read back
        // under the same names in getCcTreeNode.
        if (aCcTreeNode.getIstrEAParentEntityType() != null && aCcTreeNode.getIstrEAParentEntityType().length() > 0) {
            aElement.setAttribute(CVO_EAPARENTENTITYTYPE, aCcTreeNode.getIstrEAParentEntityType());
        }
        if (aCcTreeNode.getIstrEACode() != null && aCcTreeNode.getIstrEACode().length() > 0) {
            aElement.setAttribute(CVO_EACODE, aCcTreeNode.getIstrEACode());
        }
        if (aCcTreeNode.getIstrEAId() != null && aCcTreeNode.getIstrEAId().length() > 0) {
            aElement.setAttribute(CVO_EAID, aCcTreeNode.getIstrEAId());
        }
        if (aCcTreeNode.getIstrEAValueRoleName() != null && aCcTreeNode.getIstrEAValueRoleName().length() > 0) {
            aElement.setAttribute(CVO_EAVALUEROLENAME, aCcTreeNode.getIstrEAValueRoleName());
        }
        if (aCcTreeNode.getIstrEAValueEntityType() != null && aCcTreeNode.getIstrEAValueEntityType().length() > 0) {
            aElement.setAttribute(CVO_EAVALUEENTITYTYPE, aCcTreeNode.getIstrEAValueEntityType());
        }
        if (aCcTreeNode.getIstrEADefEntityType() != null && aCcTreeNode.getIstrEADefEntityType().length() > 0) {
            aElement.setAttribute(CVO_EADEFENTITYTYPE, aCcTreeNode.getIstrEADefEntityType());
        }
        if (aCcTreeNode.getIstrEADefRoleName() != null && aCcTreeNode.getIstrEADefRoleName().length() > 0) {
            aElement.setAttribute(CVO_EADEFROLENAME, aCcTreeNode.getIstrEADefRoleName());
        }
        if (aCcTreeNode.getIstrEADefIdName() != null && aCcTreeNode.getIstrEADefIdName().length() > 0) {
            aElement.setAttribute(CVO_EADEFIDNAME, aCcTreeNode.getIstrEADefIdName());
        }
        if (aCcTreeNode.getIstrEAValueAttrName() != null && aCcTreeNode.getIstrEAValueAttrName().length() > 0) {
            aElement.setAttribute(CVO_EAVALUEATTRNAME, aCcTreeNode.getIstrEAValueAttrName());
        }
        if (aCcTreeNode.getIstrEAManuallyCreated() != null && aCcTreeNode.getIstrEAManuallyCreated().length() > 0) {
            aElement.setAttribute(CVO_EAMANUALLYCREATED, aCcTreeNode.getIstrEAManuallyCreated());
        }
        if (aCcTreeNode.getIstrVisibility() != null && aCcTreeNode.getIstrVisibility().length() > 0) {
            aElement.setAttribute(CVO_VISIBILITY, aCcTreeNode.getIstrVisibility());
        }
        if (aCcTreeNode.getIstrEnumerationValueSet() != null && aCcTreeNode.getIstrEnumerationValueSet().length() > 0) {
            aElement.setAttribute(CVO_ENUMERATIONVALUESET, aCcTreeNode.getIstrEnumerationValueSet());
        }
        if (aCcTreeNode.getIstrEnumerationValueSetName() != null && aCcTreeNode.getIstrEnumerationValueSetName().length() > 0) {
            aElement.setAttribute(CVO_ENUMERATIONVALUESETNAME, aCcTreeNode.getIstrEnumerationValueSetName());
        }

        // These flags are written on every element, through toString on the Boolean getters, so
        // each getter must return a non-null value here.
        aElement.setAttribute(CVO_ENTERPRISESCHEMA, aCcTreeNode.getIbEnterpriseSchema().toString());
        aElement.setAttribute(CVO_CONVERTED, aCcTreeNode.getIbConverted().toString());

        // Written under a lowercase literal rather than a constant; getCcTreeNode looks for this
        // spelling first and falls back to ManuallyCreated.
        aElement.setAttribute("manuallycreated",aCcTreeNode.getIbManuallyCreated().toString());
        aElement.setAttribute(CVO_IBIDREF, aCcTreeNode.getIbIdRef().toString());
        aElement.setAttribute(CVO_ISNAVIGABLE, aCcTreeNode.getIbIsNavigable().toString());
        aElement.setAttribute(CVO_ISMANDATORY, aCcTreeNode.getIbIsMandatory().toString());

        // The abstract, leaf, root and primary-key flags are likewise written on every element as
        // true or false, and the reader sets them whenever the attribute is present.
        aElement.setAttribute(CVO_ISABSTRACT, aCcTreeNode.getIbIsAbstract().toString());
        aElement.setAttribute(CVO_ISLEAF, aCcTreeNode.getIbIsLeaf().toString());
        aElement.setAttribute(CVO_ISROOT, aCcTreeNode.getIbIsRoot().toString());
        aElement.setAttribute(CVO_ISPRIMARYKEYFIELD, aCcTreeNode.getIbIsPrimaryKeyField().toString());

        // External type, property, identity, namespace and class-name values are written when
        // present; XmlClassName is the only class-name form written, though the reader also
        // accepts ExternalClassName.
        if (aCcTreeNode.getIstrExternalDataType() != null && aCcTreeNode.getIstrExternalDataType().length() > 0) {
            aElement.setAttribute(CVO_EXTERNALDATATYPE, aCcTreeNode.getIstrExternalDataType());
        }
        if (aCcTreeNode.getIstrExternalPropertyName() != null && aCcTreeNode.getIstrExternalPropertyName().length() > 0) {
            aElement.setAttribute(CVO_EXTERNALPROPERTYNAME, aCcTreeNode.getIstrExternalPropertyName());
        }
        if (aCcTreeNode.getIstrEntityIdentity() != null && aCcTreeNode.getIstrEntityIdentity().length() > 0) {
            aElement.setAttribute(CVO_IDENTITY, aCcTreeNode.getIstrEntityIdentity());
        }
        if (aCcTreeNode.getIstrNamespace() != null && aCcTreeNode.getIstrNamespace().length() > 0) {
            aElement.setAttribute(CVO_NAMESPACE, aCcTreeNode.getIstrNamespace());
        }
        if (aCcTreeNode.getIstrXmlClassName() != null && aCcTreeNode.getIstrXmlClassName().length() > 0) {
            aElement.setAttribute(CVO_XMLCLASSNAME, aCcTreeNode.getIstrXmlClassName());
        }
        if (aCcTreeNode.getIstrExternalObjectClassName() != null && aCcTreeNode.getIstrExternalObjectClassName().length() > 0) {
            aElement.setAttribute(CVO_EXTERNALOBJECTCLASSNAME, aCcTreeNode.getIstrExternalObjectClassName());
        }
        if (aCcTreeNode.getIstrObjectGetMethod() != null && aCcTreeNode.getIstrObjectGetMethod().length() > 0) {
            aElement.setAttribute(CVO_OBJECT_GET_METHOD, aCcTreeNode.getIstrObjectGetMethod());
        }
        if (aCcTreeNode.getIstrObjectSetMethod() != null && aCcTreeNode.getIstrObjectSetMethod().length() > 0) {
            aElement.setAttribute(CVO_OBJECT_SET_METHOD, aCcTreeNode.getIstrObjectSetMethod());
        }
        if (aCcTreeNode.getIstrObjectFieldName() != null && aCcTreeNode.getIstrObjectFieldName().length() > 0) {
            aElement.setAttribute(CVO_OBJECT_FIELD_NAME, aCcTreeNode.getIstrObjectFieldName());
        }
        // The target RDBMS and the class table name are written only when set.
        if (aCcTreeNode.getIstrJDORootTargetRDBMS() != null && aCcTreeNode.getIstrJDORootTargetRDBMS().length() > 0) {
	        aElement.setAttribute(CVO_JDO_ROOT_TARGET_RDBMS, aCcTreeNode.getIstrJDORootTargetRDBMS());
        }
        if (aCcTreeNode.getIstrJDOEntityClassTable() != null && aCcTreeNode.getIstrJDOEntityClassTable().length() > 0) {
	        aElement.setAttribute(CVO_JDO_ENTITY_CLASS_TABLE, aCcTreeNode.getIstrJDOEntityClassTable());
        }
    	// Export caching of class to vocab
   	    aElement.setAttribute(CVO_JDO_ENTITY_DATASTORE_CACHING, String.valueOf(aCcTreeNode.getIbJDOEntityDatastoreCaching()));

        if (aCcTreeNode.getIstrJDOEntityClassIdentityType() != null && aCcTreeNode.getIstrJDOEntityClassIdentityType().length() > 0) {
            aElement.setAttribute(CVO_JDO_ENTITY_CLASS_IDENTITYTYPE, aCcTreeNode.getIstrJDOEntityClassIdentityType());
        }
        if (aCcTreeNode.getIstrJDOEntityDatastoreIdentityStrategy() != null && aCcTreeNode.getIstrJDOEntityDatastoreIdentityStrategy().length() > 0) {
            aElement.setAttribute(CVO_JDO_ENTITY_DATASTORE_IDENTITY_STRATEGY, aCcTreeNode.getIstrJDOEntityDatastoreIdentityStrategy());
        }
        if (aCcTreeNode.getIstrJDOEntityDatastoreIdentityColumn() != null && aCcTreeNode.getIstrJDOEntityDatastoreIdentityColumn().length() > 0) {
            aElement.setAttribute(CVO_JDO_ENTITY_DATASTORE_IDENTITY_COLUMN, aCcTreeNode.getIstrJDOEntityDatastoreIdentityColumn());
        }
        if (aCcTreeNode.getIstrJDOEntityDatastoreIdentitySequence() != null && aCcTreeNode.getIstrJDOEntityDatastoreIdentitySequence().length() > 0) {
            aElement.setAttribute(CVO_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE, aCcTreeNode.getIstrJDOEntityDatastoreIdentitySequence());
        }
        if (aCcTreeNode.getIstrJDOEntityDatastoreIdentitySequenceTableName() != null && aCcTreeNode.getIstrJDOEntityDatastoreIdentitySequenceTableName().length() > 0) {
            aElement.setAttribute(CVO_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE_TABLENAME, aCcTreeNode.getIstrJDOEntityDatastoreIdentitySequenceTableName());
        }
        if (aCcTreeNode.getIstrJDOEntityDatastoreIdentitySequenceNameColumnName() != null && aCcTreeNode.getIstrJDOEntityDatastoreIdentitySequenceNameColumnName().length() > 0) {
            aElement.setAttribute(CVO_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE_NAME_COLUMNNAME, aCcTreeNode.getIstrJDOEntityDatastoreIdentitySequenceNameColumnName());
        }
        if (aCcTreeNode.getIstrJDOEntityDatastoreIdentitySequenceNextvalColumnName() != null && aCcTreeNode.getIstrJDOEntityDatastoreIdentitySequenceNextvalColumnName().length() > 0) {
            aElement.setAttribute(CVO_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE_NEXTVAL_COLUMNNAME, aCcTreeNode.getIstrJDOEntityDatastoreIdentitySequenceNextvalColumnName());
        }
                        
        if (aCcTreeNode.getIstrJDOEntityVersionStrategy() != null && aCcTreeNode.getIstrJDOEntityVersionStrategy().length() > 0) {
            aElement.setAttribute(CVO_JDO_ENTITY_VERSION_STRATEGY, aCcTreeNode.getIstrJDOEntityVersionStrategy());
        }
        if (aCcTreeNode.getIstrJDOEntityVersionColumn() != null && aCcTreeNode.getIstrJDOEntityVersionColumn().length() > 0) {
            aElement.setAttribute(CVO_JDO_ENTITY_VERSION_COLUMN, aCcTreeNode.getIstrJDOEntityVersionColumn());
        }
        // Attribute-level column and sequence settings follow the same written-only-when-set rule
        // as the entity settings above.
        if (aCcTreeNode.getIstrJDOAttributeFieldColumn() != null && aCcTreeNode.getIstrJDOAttributeFieldColumn().length() > 0) {
            aElement.setAttribute(CVO_JDO_ATTRIBUTE_FIELD_COLUMN, aCcTreeNode.getIstrJDOAttributeFieldColumn());
        }
        if (aCcTreeNode.getIstrJDOAttributeFieldNullValue() != null && aCcTreeNode.getIstrJDOAttributeFieldNullValue().length() > 0) {
            aElement.setAttribute(CVO_JDO_ATTRIBUTE_FIELD_NULL_VALUE, aCcTreeNode.getIstrJDOAttributeFieldNullValue());
        }
        if (aCcTreeNode.getIstrJDOAttributeFieldDefaultFetchGroup() != null && aCcTreeNode.getIstrJDOAttributeFieldDefaultFetchGroup().length() > 0) {
            aElement.setAttribute(CVO_JDO_ATTRIBUTE_FIELD_DEFAULT_FETCH_GROUP, aCcTreeNode.getIstrJDOAttributeFieldDefaultFetchGroup());
        }
        if (aCcTreeNode.getIstrJDOAttributeFieldValueStrategy() != null && aCcTreeNode.getIstrJDOAttributeFieldValueStrategy().length() > 0) {
            aElement.setAttribute(CVO_JDO_ATTRIBUTE_FIELD_VALUE_STRATEGY, aCcTreeNode.getIstrJDOAttributeFieldValueStrategy());
        }
        if (aCcTreeNode.getIstrJDOAttributeFieldSequence() != null && aCcTreeNode.getIstrJDOAttributeFieldSequence().length() > 0) {
            aElement.setAttribute(CVO_JDO_ATTRIBUTE_FIELD_SEQUENCE, aCcTreeNode.getIstrJDOAttributeFieldSequence());
        }
        if (aCcTreeNode.getIstrJDOAttributeFieldSequenceTableName() != null && aCcTreeNode.getIstrJDOAttributeFieldSequenceTableName().length() > 0) {
            aElement.setAttribute(CVO_JDO_ATTRIBUTE_FIELD_SEQUENCE_TABLE_NAME, aCcTreeNode.getIstrJDOAttributeFieldSequenceTableName());
        }
        if (aCcTreeNode.getIstrJDOAttributeFieldSequenceNameColumnName() != null && aCcTreeNode.getIstrJDOAttributeFieldSequenceNameColumnName().length() > 0) {
            aElement.setAttribute(CVO_JDO_ATTRIBUTE_FIELD_SEQUENCE_NAME_COLUMN_NAME, aCcTreeNode.getIstrJDOAttributeFieldSequenceNameColumnName());
        }
        if (aCcTreeNode.getIstrJDOAttributeFieldSequenceNextvalColumnName() != null && aCcTreeNode.getIstrJDOAttributeFieldSequenceNextvalColumnName().length() > 0) {
            aElement.setAttribute(CVO_JDO_ATTRIBUTE_FIELD_SEQUENCE_NEXTVAL_COLUMN_NAME, aCcTreeNode.getIstrJDOAttributeFieldSequenceNextvalColumnName());
        }
        if (aCcTreeNode.getIstrJDOAssociationJoinExpression() != null && aCcTreeNode.getIstrJDOAssociationJoinExpression().length() > 0) {
            aElement.setAttribute(CVO_JDO_ASSOCIATION_JOIN_EXPRESSION, aCcTreeNode.getIstrJDOAssociationJoinExpression());
        }

        if (aCcTreeNode.getIstrXmiReImportAttributeName() != null && aCcTreeNode.getIstrXmiReImportAttributeName().length() > 0) {
            aElement.setAttribute(CVO_RE_IMPORT_XMI_ATTRIBUTE_NAME, aCcTreeNode.getIstrXmiReImportAttributeName());
        }
        if (aCcTreeNode.getIstrXmiReImportEntityName() != null && aCcTreeNode.getIstrXmiReImportEntityName().length() > 0) {
            aElement.setAttribute(CVO_RE_IMPORT_XMI_ENTITY_NAME, aCcTreeNode.getIstrXmiReImportEntityName());
        }
        if (aCcTreeNode.getIstrXmiReImportPackageName() != null && aCcTreeNode.getIstrXmiReImportPackageName().length() > 0) {
            aElement.setAttribute(CVO_RE_IMPORT_XMI_PACKAGE_NAME, aCcTreeNode.getIstrXmiReImportPackageName());
        }

			// Class nodes get the entity-level flags and the schema check below; every other node
			// type gets the attribute-level read-only flags instead.
			if ( aCcTreeNode.getIstrNodeType().equals("Class") ) {
		        aElement.setAttribute(CVO_ISDATASTOREPERSISTENT, String.valueOf(aCcTreeNode.getIbPersistentEntity()));

	    		boolean lbIsPersistentEntity = aCcTreeNode.isPersistent();
	    		// Whether the class uses datastore identity is taken from the live schema through
	    		// CcStaticSchemaTree, looked up by class name, rather than from a property stored
	    		// on the node.
	    		boolean lbIsDatastoreIdentity = CcStaticSchemaTree.isDatastoreIdentity(aCcTreeNode.getIstrName());        		

				if (lbIsPersistentEntity && lbIsDatastoreIdentity) {                                        
	    			// "IsDatastoreForSchema" is true only if the entity is persistent & identity == datastore

	    			// Get the table & column of the datastore identity & the JDBC type of the column
	                String lstrDatastoreTableName = CcStaticSchemaTree.getTableNameForEntity(aCcTreeNode.getIstrName());
	                String lstrDatastoreColumnName = CcStaticSchemaTree.getDatastoreIdentityColumnName(aCcTreeNode.getIstrName());                        
   	    			// The JDBC type of the identity column comes from the database metadata for
   	    			// that table and column.
   	    			String lstrJDOAttributeColumnJdbcType = CcStaticSchemaTree.getDatabaseMetaData().getJdbcDataType(lstrDatastoreTableName, lstrDatastoreColumnName);

                    // Export the datatype only if table, column and JDBC type are all known
                    if ( CcUtil.isValid(lstrDatastoreTableName) &&  
                    	 CcUtil.isValid(lstrDatastoreColumnName) && 
                    	 CcUtil.isValid(lstrJDOAttributeColumnJdbcType)) {         
                    	     
    					String lstrDradazaDatatype = null;
    					// Handling the converter's exception here keeps one unsupported column
    					// type from stopping the whole export; with the fallback the class is
    					// still marked IsDatastoreForSchema true, with datatype String.
    					try {
    					    lstrDradazaDatatype = CcJdbcDataTypeConverter.getDradazaDataTypeFromJdbcDataType(lstrJDOAttributeColumnJdbcType);       
    					}
    					catch (CcJdbcUnsupportedDataTypeException e) {
    						// Unsupported JDBC types are treated as String
   		    				lstrDradazaDatatype = "String";       		    			
    					}        	    	
                    	 	                	    
                		aElement.setAttribute(CVO_ISDATASTOREFORSCHEMA, String.valueOf(true));
                		aElement.setAttribute(CVO_DATASTOREDATATYPEFORSCHEMA, String.valueOf(lstrDradazaDatatype));
                    }
    			else {
                		// Reached when the entity is persistent with datastore identity but its
                		// table, column or JDBC type is not known.
                		aElement.setAttribute(CVO_ISDATASTOREFORSCHEMA, String.valueOf(false));  
    			}                                       
			} 
			else {
            	// Reached when the entity is not persistent or its identity is not datastore.
            	aElement.setAttribute(CVO_ISDATASTOREFORSCHEMA, String.valueOf(false));  
			}                                       


	        // Read-only flags are written as true or false on every element; getCcTreeNode applies
	        // a flag only when the text is exactly one of those two words.
	        aElement.setAttribute("EntityNameReadOnly", new Boolean(aCcTreeNode.getIbEntityNameIsReadOnly()).toString());
    	    aElement.setAttribute("JavaPackageReadOnly", new Boolean(aCcTreeNode.getIbEntityJavaPackageIsReadOnly()).toString());
        	aElement.setAttribute("JavaClassNameReadOnly", new Boolean(aCcTreeNode.getIbEntityJavaClassNameIsReadOnly()).toString());
			} else {
			        // Non-Class nodes, such as attributes, carry these six flags instead of the
			        // three class flags.
			        aElement.setAttribute("AttributeNameReadOnly", new Boolean(aCcTreeNode.getIbAttributeNameIsReadOnly()).toString());
			        aElement.setAttribute("DataTypeReadOnly", new Boolean(aCcTreeNode.getIbAttributeDataTypeIsReadOnly()).toString());
			        aElement.setAttribute("DataTypeSubtypeReadOnly", new Boolean(aCcTreeNode.getIbAttributeDataTypeSubtypeIsReadOnly()).toString());
			        aElement.setAttribute("PossibleValuesReadOnly", new Boolean(aCcTreeNode.getIbAttributePossibleValuesIsReadOnly()).toString());
			        aElement.setAttribute("MandatoryReadOnly", new Boolean(aCcTreeNode.getIbAttributeMandatoryIsReadOnly()).toString());
			        aElement.setAttribute("ModeReadOnly", new Boolean(aCcTreeNode.getIbAttributeModeIsReadOnly()).toString());
			}

        Vector lvect = aCcTreeNode.getIvectAssociations();

        // Only associations with both ends set are added to the document.
        if (lvect != null) {
            Enumeration lenum = lvect.elements();
            while (lenum.hasMoreElements()) {
                CcAssociation lCcAssociation = (CcAssociation)lenum.nextElement();

                // Both ends must be present because getCcAssociationAttributes reads index 0 and
                // index 1 of the end array without checks; an association with a missing end is
                // left out of the file.
                if (lCcAssociation.iArrCcAssociationEnd[0] != null && lCcAssociation.iArrCcAssociationEnd[1] != null) {
                Element lElemAssoc = new Element("Association");
                getCcAssociationAttributes(lCcAssociation, lElemAssoc, aDocument);
					aElement.addContent(lElemAssoc);
				}
            }
        }

// Verbose only: logs the element name and then each attribute name and value that was set on it.
if (_bVerboseLog) {
    Log.logDebug("NODE: "+aElement.getName(), _strClassName);
    List lNNM = aElement.getAttributes();
    for (int li=0; li<lNNM.size(); li++) {
        Object ln = lNNM.get(li);
        if (ln instanceof Attribute) {
            Attribute lAttribute = (Attribute)ln;
			        Log.logDebug("NODE: "+lAttribute.getName()+" "+lAttribute.getValue(), _strClassName);
        }
    }
}

    }

/**
 * Get CcAssociation attributes and set them in an Element in a Document.
 * @param aCcAssociation a CcAssociation.
 * @param aElement an Element.
 * @param aDocument a Document.
 */
    private static void getCcAssociationAttributes(CcAssociation aCcAssociation, Element aElement, Document aDocument) {
        if (_bVerboseLog) { Log.logDebug("getCcAssociationAttributes()", _strClassName); }

        // Node type, id, name and visibility follow the written-when-set rule; the reader in
        // getCcAssociation stores any of them that is present.
        if (aCcAssociation.getIstrNodeType() != null && aCcAssociation.getIstrNodeType().length() > 0) {
            aElement.setAttribute(CVO_NODE_TYPE, aCcAssociation.getIstrNodeType());
        }
        if (aCcAssociation.getIstrId() != null && aCcAssociation.getIstrId().length() > 0) {
            aElement.setAttribute(CVO_ID, aCcAssociation.getIstrId());
        }
        if (aCcAssociation.getIstrName() != null && aCcAssociation.getIstrName().length() > 0) {
            aElement.setAttribute(CVO_NAME, aCcAssociation.getIstrName());
        }
        if (aCcAssociation.getIstrVisibility() != null && aCcAssociation.getIstrVisibility().length() > 0) {
            aElement.setAttribute(CVO_VISIBILITY, aCcAssociation.getIstrVisibility());
        }

        // InheritedAssoc is written on every association as true or false; the reader changes the
        // flag only when the attribute is there.
        if (aCcAssociation.isInheritedAssoc()) {
            aElement.setAttribute(CVO_IS_INHERITED_ASSOC, "true");
		} else {
	        aElement.setAttribute(CVO_IS_INHERITED_ASSOC, "false");
		}

        // These Boolean getters are turned into text with toString, so they must be non-null.
        aElement.setAttribute(CVO_ISABSTRACT, aCcAssociation.getIbIsAbstract().toString());
        aElement.setAttribute(CVO_ISLEAF, aCcAssociation.getIbIsLeaf().toString());
        aElement.setAttribute(CVO_ISROOT, aCcAssociation.getIbIsRoot().toString());

        // End 0 is appended before end 1, and getCcAssociation puts the AssociationEnd children
        // back into the array by position, so the order of the ends is kept through a round trip.
        CcAssociationEnd lCcAssociationEnd0 = aCcAssociation.iArrCcAssociationEnd[0];
        Element lElemAssocEnd0 = new Element("AssociationEnd");
        getCcAssociationEndAttributes(lCcAssociationEnd0, lElemAssocEnd0);
        aElement.addContent(lElemAssocEnd0);

        CcAssociationEnd lCcAssociationEnd1 = aCcAssociation.iArrCcAssociationEnd[1];
        Element lElemAssocEnd1 = new Element("AssociationEnd");
        getCcAssociationEndAttributes(lCcAssociationEnd1, lElemAssocEnd1);
        aElement.addContent(lElemAssocEnd1);

if (_bVerboseLog) {
    Log.logDebug("NODE: "+aElement.getName(), _strClassName);
    List lNNM = aElement.getAttributes();
    for (int li=0; li<lNNM.size(); li++) {
        Object ln = lNNM.get(li);
        if (ln instanceof Attribute) {
            Attribute lAttribute = (Attribute)ln;
			        Log.logDebug("NODE: "+lAttribute.getName()+" "+lAttribute.getValue(), _strClassName);
        }
    }
}

    }

/**
 * Get CcAssociationEnd attributes and set them in an Element of a Document.
 * @param aCcAssociationEnd a CcAssociationEnd.
 * @param aElement an Element.
 */
    private static void getCcAssociationEndAttributes(CcAssociationEnd aCcAssociationEnd, Element aElement) {
        if (_bVerboseLog) { Log.logDebug("getCcAssociationEndAttributes()", _strClassName); }

        // Each string property is written only when non-empty; on import getCcAssociationEnd
        // copies any of these attributes that is present.
        if (aCcAssociationEnd.getIstrNodeType() != null && aCcAssociationEnd.getIstrNodeType().length() > 0) {
            aElement.setAttribute(CVO_NODE_TYPE, aCcAssociationEnd.getIstrNodeType());
        }
        if (aCcAssociationEnd.getIstrId() != null && aCcAssociationEnd.getIstrId().length() > 0) {
            aElement.setAttribute(CVO_ID, aCcAssociationEnd.getIstrId());
        }
        if (aCcAssociationEnd.getIstrName() != null && aCcAssociationEnd.getIstrName().length() > 0) {
            aElement.setAttribute(CVO_NAME, aCcAssociationEnd.getIstrName());
        }
        if (aCcAssociationEnd.getIstrTypeId() != null && aCcAssociationEnd.getIstrTypeId().length() > 0) {
            aElement.setAttribute(CVO_TYPE_ID, aCcAssociationEnd.getIstrTypeId());
        }
        if (aCcAssociationEnd.getIstrType() != null && aCcAssociationEnd.getIstrType().length() > 0) {
            aElement.setAttribute(CVO_TYPE, aCcAssociationEnd.getIstrType());
        }
        if (aCcAssociationEnd.getIstrMultiplicity() != null && aCcAssociationEnd.getIstrMultiplicity().length() > 0) {
            aElement.setAttribute(CVO_MULTIPLICITY, aCcAssociationEnd.getIstrMultiplicity());
        }
        if (aCcAssociationEnd.getIstrAggregation() != null && aCcAssociationEnd.getIstrAggregation().length() > 0) {
            aElement.setAttribute(CVO_AGGREGATION, aCcAssociationEnd.getIstrAggregation());
        }
        if (aCcAssociationEnd.getIstrChangeable() != null && aCcAssociationEnd.getIstrChangeable().length() > 0) {
            aElement.setAttribute(CVO_CHANGEABLE, aCcAssociationEnd.getIstrChangeable());
        }
        if (aCcAssociationEnd.getIstrTargetScope() != null && aCcAssociationEnd.getIstrTargetScope().length() > 0) {
            aElement.setAttribute(CVO_TARGETSCOPE, aCcAssociationEnd.getIstrTargetScope());
        }

        if (aCcAssociationEnd.getIstrExternalRoleName() != null && aCcAssociationEnd.getIstrExternalRoleName().length() > 0) {
            aElement.setAttribute(CVO_EXTERNAL_ROLE_NAME, aCcAssociationEnd.getIstrExternalRoleName());
        }
        if (aCcAssociationEnd.getIstrExternalType() != null && aCcAssociationEnd.getIstrExternalType().length() > 0) {
            aElement.setAttribute(CVO_EXTERNAL_TYPE, aCcAssociationEnd.getIstrExternalType());
        }
        if (aCcAssociationEnd.getIstrCollectionType() != null && aCcAssociationEnd.getIstrCollectionType().length() > 0) {
            aElement.setAttribute(CVO_COLLECTION_TYPE, aCcAssociationEnd.getIstrCollectionType());
        }

        if (aCcAssociationEnd.getIstrObjectGetMethod() != null && aCcAssociationEnd.getIstrObjectGetMethod().length() > 0) {
            aElement.setAttribute(CVO_OBJECT_GET_METHOD, aCcAssociationEnd.getIstrObjectGetMethod());
        }
        if (aCcAssociationEnd.getIstrObjectSetMethod() != null && aCcAssociationEnd.getIstrObjectSetMethod().length() > 0) {
            aElement.setAttribute(CVO_OBJECT_SET_METHOD, aCcAssociationEnd.getIstrObjectSetMethod());
        }
        if (aCcAssociationEnd.getIstrObjectFieldName() != null && aCcAssociationEnd.getIstrObjectFieldName().length() > 0) {
            aElement.setAttribute(CVO_OBJECT_FIELD_NAME, aCcAssociationEnd.getIstrObjectFieldName());
        }
        if (aCcAssociationEnd.getIstrJoinExpression() != null && aCcAssociationEnd.getIstrJoinExpression().length() > 0) {
            aElement.setAttribute(CVO_JDO_ASSOCIATION_JOIN_EXPRESSION, aCcAssociationEnd.getIstrJoinExpression());
        }
        if (aCcAssociationEnd.getIstrCcAssociationId() != null && aCcAssociationEnd.getIstrCcAssociationId().length() > 0) {
            // Written under the literal AssociationId; getCcAssociationEnd also accepts
            // CcAssociationId when this name is missing.
            aElement.setAttribute("AssociationId", aCcAssociationEnd.getIstrCcAssociationId());
        }

		if (aCcAssociationEnd.getIstrXmiReImportEntityName() != null && aCcAssociationEnd.getIstrXmiReImportEntityName().length() > 0) {
			aElement.setAttribute(CVO_RE_IMPORT_XMI_ENTITY_NAME, aCcAssociationEnd.getIstrXmiReImportEntityName());
		}
		if (aCcAssociationEnd.getIstrXmiReImportPackageName() != null && aCcAssociationEnd.getIstrXmiReImportPackageName().length() > 0) {
			aElement.setAttribute(CVO_RE_IMPORT_XMI_PACKAGE_NAME, aCcAssociationEnd.getIstrXmiReImportPackageName());
		}
		if (aCcAssociationEnd.getIstrXmiReImportRoleName() != null && aCcAssociationEnd.getIstrXmiReImportRoleName().length() > 0) {
			aElement.setAttribute(CVO_RE_IMPORT_XMI_ROLE_NAME, aCcAssociationEnd.getIstrXmiReImportRoleName());
		}

        // The six read-only flags are written on every end as true or false. MandatoryReadOnly
        // shares its name with the attribute flag on tree nodes, and the two do not clash because
        // they sit on different elements.
        aElement.setAttribute("AssociationRoleNameReadOnly", new Boolean(aCcAssociationEnd.getIbIsAssociationRoleNameReadOnly()).toString());
        aElement.setAttribute("SourceEntityNameReadOnly", new Boolean(aCcAssociationEnd.getIbIsAssociationSourceEntityNameReadOnly()).toString());
        aElement.setAttribute("TargetEntityNameReadOnly", new Boolean(aCcAssociationEnd.getIbIsAssociationTargetEntityNameReadOnly()).toString());
        aElement.setAttribute("CardinalitiesReadOnly", new Boolean(aCcAssociationEnd.getIbIsAssociationCardinalitiesReadOnly()).toString());
        aElement.setAttribute("NavigabilityReadOnly", new Boolean(aCcAssociationEnd.getIbIsAssociationNavigabilityReadOnly()).toString());
        aElement.setAttribute("MandatoryReadOnly", new Boolean(aCcAssociationEnd.getIbIsAssociationMandatoryReadOnly()).toString());

        // Navigability, mandatory and ordering come from Boolean getters and need non-null values
        // for toString.
        aElement.setAttribute(CVO_ISNAVIGABLE, aCcAssociationEnd.getIbIsNavigable().toString());
    	aElement.setAttribute(CVO_ISMANDATORY, aCcAssociationEnd.getIbIsMandatory().toString());
    	aElement.setAttribute(CVO_ISORDERED, aCcAssociationEnd.getIbIsOrdered().toString());

if (_bVerboseLog) {
    Log.logDebug("NODE: "+aElement.getName(), _strClassName);
    List lNNM = aElement.getAttributes();
    for (int li=0; li<lNNM.size(); li++) {
        Object ln = lNNM.get(li);
        if (ln instanceof Attribute) {
            Attribute lAttribute = (Attribute)ln;
			        Log.logDebug("NODE: "+lAttribute.getName()+" "+lAttribute.getValue(), _strClassName);
        }
    }
}

    }

// ======================================================================
	// Import methods.

/**
 * Create a VocabularyBuilderModel from an XML Document.
 * @param aDocument the XML Document.
 * @return a Vocabulary builder model.
 */
    public static VocabularyBuilderModel importDocument(Document aDocument) {
        VocabularyBuilderModel lVocabularyBuilderModel = new VocabularyBuilderModel();
        // Starts an empty class table; getAttributeNodes fills it, keyed by each class's Id.
        lVocabularyBuilderModel.ihashEntity = new Hashtable();

        Element lRoot = (Element)aDocument.getRootElement();

        // Datatypes are read first so the model's type table is in place before any class is
        // built.
        populateDataTypes(lRoot, lVocabularyBuilderModel);

		// The root element's own name is used only when it has no name attribute; files written by
		// export always carry one.
		String lstrRootName = lRoot.getName();
		String lstrVocabName = lRoot.getAttributeValue("name");
		if (lstrVocabName != null) {
			lstrRootName = lstrVocabName;
		}
        CcMTNode lCcMTNodeRoot = new CcMTNode();
        CcTreeNode lCcTreeNodeRoot = new CcTreeNode();
        lCcTreeNodeRoot.setIstrName(lstrRootName);
        // Set through the field directly; this marks the node as the root, as distinct from the
        // Class and attribute nodes read below.
        lCcTreeNodeRoot.istrNodeType = "Root";
        lCcMTNodeRoot.setUserObject(lCcTreeNodeRoot);

        // The root settings include the vocabulary's version number, which getAttributeNodes needs
        // for each attribute.
        getRootProperties(lRoot, lCcTreeNodeRoot);

        // The base tree must be in place before the class loop, because getAttributeNodes reads
        // the root's version number through getBaseTree to decide whether old Date types are
        // mapped.
        lVocabularyBuilderModel.setBaseTree(lCcMTNodeRoot);

        CcTreeNode lCcTreeNodeTemp = (CcTreeNode)((CcMTNode)lVocabularyBuilderModel.getBaseTree()).getUserObject();
        Log.logDebug("ROOT: "+lCcTreeNodeTemp.istrBaseDirPath+" "+
            lCcTreeNodeTemp.istrBasePackage+" "+
            lCcTreeNodeTemp.istrEJBeanPackageQualifier+" "+
            lCcTreeNodeTemp.istrModelPackageQualifier+" "+
            lCcTreeNodeTemp.istrTemplatePath+" "+
            lCcTreeNodeTemp.getIstrJdbcConnectionPropUri(),
            _strClassName);

	    // Only direct Class children of the root are read; the Foundation.Core.DataTypes block and
	    // any other children are skipped here.
	    List lList = lRoot.getChildren("Class");

        // for each node
        for (int li=0; li<lList.size(); li++) {
            Element lElement = (Element)lList.get(li);
            if (lElement.getName().equals("Class")) {
                CcMTNode lCcMTNode = new CcMTNode();
                CcTreeNode lCcTreeNode = getCcTreeNode(lElement);
	            if (lCcTreeNode != null) {
                    // Three passes over the same Class element: all Attribute children are
                    // appended first, then ExtendedAttribute, then DerivedAttribute, so in the
                    // tree that grouping replaces their order in the file. Each pass also stores
                    // the class in ihashEntity under the same key.
                    getAttributeNodes(lCcMTNode, lCcTreeNode, lElement, lVocabularyBuilderModel, "Attribute");
                    getAttributeNodes(lCcMTNode, lCcTreeNode, lElement, lVocabularyBuilderModel, "ExtendedAttribute");
                    getAttributeNodes(lCcMTNode, lCcTreeNode, lElement, lVocabularyBuilderModel, "DerivedAttribute");
                }
            }
        }

        return lVocabularyBuilderModel;
    }

    /**
     * Appends to aCcMTNode one child per child element of aElement tagged astrConstant, each built
     * by getCcTreeNode with its type adjusted for the vocabulary version, then registers aCcMTNode
     * in the model's class table under the class's Id. The user object is set again on every pass,
     * which leaves the same node in place.
     */
    private static void getAttributeNodes(CcMTNode aCcMTNode, CcTreeNode aCcTreeNode, Element aElement, VocabularyBuilderModel aVocabularyBuilderModel, String astrConstant) {
        aCcMTNode.setUserObject(aCcTreeNode);
	    List lNodeList = aElement.getChildren(astrConstant);

        // for each node
        for (int li2=0; li2<lNodeList.size(); li2++) {
            Object lNodeChild = (Object)lNodeList.get(li2);
            if (lNodeChild instanceof Element) {
                Element lElementChild = (Element)lNodeChild;
                CcMTNode lCcMTNodeChild = new CcMTNode();
                CcTreeNode lCcTreeNodeChild = getCcTreeNode(lElementChild);
                if (lCcTreeNodeChild != null) {
                    lCcTreeNodeChild.getIstrTypeId();

// For backwards compatibility: vocabularies before version 4 map Date to DateTime
                    String lstrType = lCcTreeNodeChild.getIstrType();
                    // The version comes from the root node that importDocument set up; without a
                    // base tree the Date mapping is skipped and only the name normalization runs.
                    CcMTNode lCcMTNodeRoot = aVocabularyBuilderModel.getBaseTree();
                    if (lCcMTNodeRoot != null) {
                        CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeRoot.getUserObject();
                        String lstrVocabularyVersionNumber = lCcTreeNode.getIstrVersionNumber();
                        // A missing or empty version counts as 0, so files without VersionNumber
                        // get the Date mapping. The text must parse as a float; a value
                        // Float.parseFloat rejects, such as one with two dots, throws
                        // NumberFormatException out of importDocument.
                        if (lstrVocabularyVersionNumber == null || lstrVocabularyVersionNumber.length() < 1) {
                            lstrVocabularyVersionNumber = "0";
                        }
                        float lfVocabularyVersion = Float.parseFloat(lstrVocabularyVersionNumber);
                        // Example: at version 3.5, which is below 4, an attribute typed Date is
                        // read as DateTime. At version 4.0 the type is left as it is and handed to
                        // getDradazaTypeName below.
                        if (lfVocabularyVersion < 4) {
                            if (CcUtil.isSame(lstrType, "Date") || CcUtil.isSame(lstrType, "DateTime")) {
                                lstrType = "DateTime";
                            }
                        }
                    }
                    // Type names are normalized after the Date mapping, so getDradazaTypeName
                    // sees the mapped DateTime.
                    if (lstrType != null) {
                        lstrType = CcDataTypes.getDradazaTypeName(lstrType);
                    }
                    // A child without a Type attribute keeps a null type here.
                    lCcTreeNodeChild.setIstrType(lstrType);

                    lCcMTNodeChild.setUserObject(lCcTreeNodeChild);
                    // Inserting at the current child count appends, so children of one tag keep
                    // their order from the file.
                    aCcMTNode.insert(lCcMTNodeChild, aCcMTNode.getChildCount());
                }
            }
        }
        // Each Class element needs an Id attribute: without one the key is null, and Hashtable
        // rejects a null key with a NullPointerException.
        aVocabularyBuilderModel.ihashEntity.put(aCcTreeNode.getIstrId(), aCcMTNode);
    }

/**
 * Create a CcTreeNode from the attributes and Association children of an Element.
 * @param aElement a JDOM Element.
 * @return a new CcTreeNode.
 */
    private static CcTreeNode getCcTreeNode(Element aElement) {
        // Builds the node from attributes alone; for most text properties an absent or empty
        // attribute leaves the CcTreeNode default in place.
        CcTreeNode lCcTreeNode = new CcTreeNode();

        String lstr = null;


        // NodeType is applied even when empty, and it is read again below to choose the Class
        // branch, so each element is expected to carry it.
        lstr = aElement.getAttributeValue(CVO_NODE_TYPE);
        if (lstr != null) {
            lCcTreeNode.setIstrNodeType(lstr);
        }
if (_bVerboseLog) { Log.logDebug("setIstrNodeType(): "+lstr, _strClassName); }


        lstr = aElement.getAttributeValue(CVO_ID);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrId(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_NAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrName(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_TYPE_ID);
		if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrTypeId(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_PERSISTENT);
        // Any value other than "false" (including a missing one) means persistent.
        if (lstr != null && lstr.length() > 0 && lstr.equals("false")) {
	        lCcTreeNode.setIbPersistentEntity(false);
        } else {
			lCcTreeNode.setIbPersistentEntity(true);
        }
        
		// For a Class, the Name takes precedence over the Type attribute.
        lstr = aElement.getAttributeValue(CVO_TYPE);

        // Example: a Class with Name="Trade" and Type="Other" gets type Trade, while an Attribute
        // with Type="Date" gets type DateTime.
        if (lCcTreeNode.getIstrNodeType().equals("Class")) {
            if (lCcTreeNode.getIstrName() != null) {
                lCcTreeNode.setIstrType(lCcTreeNode.getIstrName());
            } else if (lstr != null && lstr.length() > 0) {
                lCcTreeNode.setIstrType(lstr);
            }

        } else {

			// For non-class nodes a Date type is stored as DateTime, and a SubType is kept only
			// for DateTime; a SubType on any other type is dropped.
			if (lstr != null && lstr.length() > 0) {
				if ( CcUtil.isSame(lstr, "Date") ) {
					lstr = "DateTime";
				}
				lCcTreeNode.setIstrType(lstr);
				if ( lstr.equals("DateTime") ) {
			        String lstrSubType = aElement.getAttributeValue(CVO_TYPE_SUBTYPE);
					if ( lstrSubType != null && lstrSubType.length() > 0 ) {
						lCcTreeNode.setIstrTypeSubType(lstrSubType);
					}
				}
			}
        }
		lstr = aElement.getAttributeValue(CVO_MULTIPLICITY);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrMultiplicity(lstr);
        }
        // Boolean attributes follow one rule: exactly "true" sets true, any other text sets false,
        // and a missing attribute leaves the default.
        lstr = aElement.getAttributeValue(CVO_ISNAVIGABLE);
        if (lstr != null) { if (lstr.equals("true")) {
            lCcTreeNode.setIbIsNavigable(new Boolean(true));
        } else {
            lCcTreeNode.setIbIsNavigable(new Boolean(false));
        }
		}
        lstr = aElement.getAttributeValue(CVO_ISMANDATORY);
        if (lstr != null) {if (lstr.equals("true")) {
            lCcTreeNode.setIbIsMandatory(new Boolean(true));
        } else {
            lCcTreeNode.setIbIsMandatory(new Boolean(false));
        }
		}

        lstr = aElement.getAttributeValue(CVO_ASSOCIATIONENDID);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrAssociationEndId(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_PARENTASSOCIATIONID);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrParentAssociationId(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_ROLENAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrRoleName(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_VALUE);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrValue(lstr);
        }

        lstr = aElement.getAttributeValue(CVO_ENTERPRISESCHEMA);
        if (lstr != null) {if (lstr.equals("true")) {
            lCcTreeNode.setIbEnterpriseSchema(new Boolean(true));
        } else {
            lCcTreeNode.setIbEnterpriseSchema(new Boolean(false));
        }
		}
        lstr = aElement.getAttributeValue(CVO_IBIDREF);
        if (lstr != null) {if (lstr.equals("true")) {
            lCcTreeNode.setIbIdRef(new Boolean(true));
        } else {
            lCcTreeNode.setIbIdRef(new Boolean(false));
        }
		}
        lstr = aElement.getAttributeValue(CVO_IDREF);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrIdRef(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_CONVERTED);
        if (lstr != null) {if (lstr.equals("true")) {
            lCcTreeNode.setIbConverted(new Boolean(true));
        } else {
            lCcTreeNode.setIbConverted(new Boolean(false));
        }
		}
        // Accepts the lowercase name that export writes and, failing that, the capitalized form.
        lstr = aElement.getAttributeValue("manuallycreated"); if (lstr == null) { lstr = aElement.getAttributeValue("ManuallyCreated"); }
        if (lstr != null) {if (lstr.equals("true")) {
            lCcTreeNode.setIbManuallyCreated(new Boolean(true));
        } else {
            lCcTreeNode.setIbManuallyCreated(new Boolean(false));
        }
		}
        lstr = aElement.getAttributeValue("manuallycreated");
        if (lstr != null) {if (lstr.equals("true")) {
            lCcTreeNode.setIbManuallyCreated(new Boolean(true));
        } else {
            lCcTreeNode.setIbManuallyCreated(new Boolean(false));
        }
		}


        lstr = aElement.getAttributeValue(CVO_EAPARENTENTITYTYPE);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrEAParentEntityType(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_EACODE);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrEACode(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_EAID);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrEAId(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_EAVALUEROLENAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrEAValueRoleName(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_EAVALUEENTITYTYPE);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrEAValueEntityType(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_EADEFENTITYTYPE);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrEADefEntityType(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_EADEFROLENAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrEADefRoleName(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_EADEFIDNAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrEADefIdName(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_EAVALUEATTRNAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrEAValueAttrName(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_EAMANUALLYCREATED);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrEAManuallyCreated(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_VISIBILITY);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrVisibility(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_ENUMERATIONVALUESET);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrEnumerationValueSet(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_ENUMERATIONVALUESETNAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrEnumerationValueSetName(lstr);
        }
        // Export does not write ParentInstanceIdRef, so this is set only from files that carry it.
        lstr = aElement.getAttributeValue(CVO_PARENTINSTANCEIDREF);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrParentInstanceIdRef(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_ISABSTRACT);
        if (lstr != null) {if (lstr.equals("true")) {
            lCcTreeNode.setIbIsAbstract(new Boolean(true));
        } else {
            lCcTreeNode.setIbIsAbstract(new Boolean(false));
        }
		}

        lstr = aElement.getAttributeValue(CVO_ISLEAF);
        if (lstr != null) {if (lstr.equals("true")) {
            lCcTreeNode.setIbIsLeaf(new Boolean(true));
        } else {
            lCcTreeNode.setIbIsLeaf(new Boolean(false));
        }
		}

        lstr = aElement.getAttributeValue(CVO_ISROOT);
        if (lstr != null) {if (lstr.equals("true")) {
            lCcTreeNode.setIbIsRoot(new Boolean(true));
        } else {
            lCcTreeNode.setIbIsRoot(new Boolean(false));
        }
		}

        lstr = aElement.getAttributeValue(CVO_ISPRIMARYKEYFIELD);
        if (lstr != null) {if (lstr.equals("true")) {
            lCcTreeNode.setIbIsPrimaryKeyField(new Boolean(true));
        } else {
            lCcTreeNode.setIbIsPrimaryKeyField(new Boolean(false));
        }
		}


        lstr = aElement.getAttributeValue(CVO_EXTERNALDATATYPE);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrExternalDataType(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_EXTERNALPROPERTYNAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrExternalPropertyName(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_IDENTITY);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrEntityIdentity(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_NAMESPACE);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrNamespace(lstr);
        }

        // XmlClassName wins when present; ExternalClassName is read into the same property only
        // when XmlClassName is missing or empty.
        lstr = aElement.getAttributeValue(CVO_XMLCLASSNAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrXmlClassName(lstr);
        }
	else
	{
		// Fall back to the ExternalClassName attribute
	        lstr = aElement.getAttributeValue(CVO_EXTERNALCLASSNAME);
	        if (lstr != null && lstr.length() > 0) {
	            lCcTreeNode.setIstrXmlClassName(lstr);
	     	}

	}


        lstr = aElement.getAttributeValue(CVO_EXTERNALOBJECTCLASSNAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrExternalObjectClassName(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_OBJECT_GET_METHOD);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrObjectGetMethod(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_OBJECT_SET_METHOD);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrObjectSetMethod(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_OBJECT_FIELD_NAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrObjectFieldName(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_OBJECT_GET_METHOD);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrObjectGetMethod(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_JDO_ROOT_TARGET_RDBMS);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDORootTargetRDBMS(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_JDO_ENTITY_CLASS_TABLE);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOEntityClassTable(lstr);
        }
      	// Import caching of class from vocab
	    lstr = aElement.getAttributeValue(CVO_JDO_ENTITY_DATASTORE_CACHING);
	    if(lstr!=null) {if (lstr.equals("true")){
		    lCcTreeNode.setIbJDOEntityDatastoreCaching(true);
	    }else {lCcTreeNode.setIbJDOEntityDatastoreCaching(false);}}
        lstr = aElement.getAttributeValue(CVO_JDO_ENTITY_CLASS_IDENTITYTYPE);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOEntityClassIdentityType(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_JDO_ENTITY_DATASTORE_IDENTITY_STRATEGY);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOEntityDatastoreIdentityStrategy(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_JDO_ENTITY_DATASTORE_IDENTITY_COLUMN);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOEntityDatastoreIdentityColumn(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOEntityDatastoreIdentitySequence(lstr);        
        }                
        lstr = aElement.getAttributeValue(CVO_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE_TABLENAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOEntityDatastoreIdentitySequenceTableName(lstr);        
        }    
        lstr = aElement.getAttributeValue(CVO_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE_NAME_COLUMNNAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOEntityDatastoreIdentitySequenceNameColumnName(lstr);        
        }
        lstr = aElement.getAttributeValue(CVO_JDO_ENTITY_DATASTORE_IDENTITY_SEQUENCE_NEXTVAL_COLUMNNAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOEntityDatastoreIdentitySequenceNextvalColumnName(lstr);        
        }                                
                
		
        lstr = aElement.getAttributeValue(CVO_JDO_ENTITY_VERSION_STRATEGY);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOEntityVersionStrategy(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_JDO_ENTITY_VERSION_COLUMN);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOEntityVersionColumn(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_JDO_ATTRIBUTE_FIELD_COLUMN);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOAttributeFieldColumn(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_JDO_ATTRIBUTE_FIELD_NULL_VALUE);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOAttributeFieldNullValue(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_JDO_ATTRIBUTE_FIELD_DEFAULT_FETCH_GROUP);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOAttributeFieldDefaultFetchGroup(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_JDO_ATTRIBUTE_FIELD_VALUE_STRATEGY);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOAttributeFieldValueStrategy(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_JDO_ATTRIBUTE_FIELD_SEQUENCE);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOAttributeFieldSequence(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_JDO_ATTRIBUTE_FIELD_SEQUENCE_TABLE_NAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOAttributeFieldSequenceTableName(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_JDO_ATTRIBUTE_FIELD_SEQUENCE_NAME_COLUMN_NAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOAttributeFieldSequenceNameColumnName(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_JDO_ATTRIBUTE_FIELD_SEQUENCE_NEXTVAL_COLUMN_NAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOAttributeFieldSequenceNextvalColumnName(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_JDO_ASSOCIATION_JOIN_EXPRESSION);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrJDOAssociationJoinExpression(lstr);
        }

        lstr = aElement.getAttributeValue(CVO_RE_IMPORT_XMI_ENTITY_NAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrXmiReImportEntityName(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_RE_IMPORT_XMI_PACKAGE_NAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrXmiReImportPackageName(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_RE_IMPORT_XMI_ATTRIBUTE_NAME);
        if (lstr != null && lstr.length() > 0) {
            lCcTreeNode.setIstrXmiReImportAttributeName(lstr);
        }

		// Read-only flags differ from the other booleans: only the exact words true or false are
		// applied, so any other text leaves the default rather than setting false.
		lstr = aElement.getAttributeValue("EntityNameReadOnly");
		if (lstr != null && lstr.length() > 0) {
			if (lstr.equals("true") || lstr.equals("false")) {
				lCcTreeNode.setIbEntityNameIsReadOnly(new Boolean(lstr));
			}
		}
		lstr = aElement.getAttributeValue("JavaPackageReadOnly");
		if (lstr != null && lstr.length() > 0) {
			if (lstr.equals("true") || lstr.equals("false")) {
				lCcTreeNode.setIbEntityJavaPackageIsReadOnly(new Boolean(lstr));
			}
		}
		lstr = aElement.getAttributeValue("JavaClassNameReadOnly");
		if (lstr != null && lstr.length() > 0) {
			if (lstr.equals("true") || lstr.equals("false")) {
				lCcTreeNode.setIbEntityJavaClassNameIsReadOnly(new Boolean(lstr));
			}
		}

		lstr = aElement.getAttributeValue("AttributeNameReadOnly");
		if (lstr != null && lstr.length() > 0) {
			if (lstr.equals("true") || lstr.equals("false")) {
				lCcTreeNode.setIbAttributeNameIsReadOnly(new Boolean(lstr));
			}
		}
		lstr = aElement.getAttributeValue("DataTypeReadOnly");
		if (lstr != null && lstr.length() > 0) {
			if (lstr.equals("true") || lstr.equals("false")) {
				lCcTreeNode.setIbAttributeDataTypeIsReadOnly(new Boolean(lstr));
			}
		}
		lstr = aElement.getAttributeValue("DataTypeSubtypeReadOnly");
		if (lstr != null && lstr.length() > 0) {
			if (lstr.equals("true") || lstr.equals("false")) {
				lCcTreeNode.setIbAttributeDataTypeSubtypeIsReadOnly(new Boolean(lstr));
			}
		}
		lstr = aElement.getAttributeValue("PossibleValuesReadOnly");
		if (lstr != null && lstr.length() > 0) {
			if (lstr.equals("true") || lstr.equals("false")) {
				lCcTreeNode.setIbAttributePossibleValuesIsReadOnly(new Boolean(lstr));
			}
		}
		lstr = aElement.getAttributeValue("MandatoryReadOnly");
		if (lstr != null && lstr.length() > 0) {
			if (lstr.equals("true") || lstr.equals("false")) {
				lCcTreeNode.setIbAttributeMandatoryIsReadOnly(new Boolean(lstr));
			}
		}
		lstr = aElement.getAttributeValue("ModeReadOnly");
		if (lstr != null && lstr.length() > 0) {
			if (lstr.equals("true") || lstr.equals("false")) {
				lCcTreeNode.setIbAttributeModeIsReadOnly(new Boolean(lstr));
			}
		}

		// Each Association child is parsed by getCcAssociation and added to the node in the order
		// it appears in the file.
		List lNodeList = aElement.getChildren("Association");

        // for each node
        for (int li2=0; li2<lNodeList.size(); li2++) {
		Object lNode = (Object)lNodeList.get(li2);
        if (lNode instanceof Element) {
            Element lElement = (Element)lNode;
                CcAssociation lCcAssociation = getCcAssociation(lElement);
                if (lCcAssociation != null) {
        		    lCcTreeNode.addAssociation(getCcAssociation(lElement));
                }
        	}
        }

        return lCcTreeNode;
    }

/**
 * Create and initiate a new CcAssociation from the information in an Element.
 * @param aElement the Element.
 * @return a new CcAssociation with all its properties set from the information found in the Element.
 */
    private static CcAssociation getCcAssociation(Element aElement) {
        // Builds an association from its attributes and its AssociationEnd children.
        CcAssociation lCcAssociation = new CcAssociation();
        String lstr = null;

        if (_bVerboseLog) { Log.logDebug("getCcAssociationAttributes()", _strClassName); }

        // Here, unlike getCcTreeNode, a present but empty attribute is stored as an empty string,
        // since only null is checked.
        lstr = aElement.getAttributeValue(CVO_NODE_TYPE);
        if (lstr != null) {
            lCcAssociation.setIstrNodeType(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_ID);
        if (lstr != null) {
            lCcAssociation.setIstrId(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_NAME);
        if (lstr != null) {
            lCcAssociation.setIstrName(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_VISIBILITY);
        if (lstr != null) {
            lCcAssociation.setIstrVisibility(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_ISABSTRACT);
        if (lstr != null) {if (lstr.equals("true")) {
            lCcAssociation.setIbIsAbstract(new Boolean(true));
        } else {
            lCcAssociation.setIbIsAbstract(new Boolean(false));
        }
		}
        lstr = aElement.getAttributeValue(CVO_ISLEAF);
        if (lstr != null) {if (lstr.equals("true")) {
            lCcAssociation.setIbIsLeaf(new Boolean(true));
        } else {
            lCcAssociation.setIbIsLeaf(new Boolean(false));
        }
		}
        lstr = aElement.getAttributeValue(CVO_ISROOT);
        if (lstr != null) {if (lstr.equals("true")) {
            lCcAssociation.setIbIsRoot(new Boolean(true));
        } else {
            lCcAssociation.setIbIsRoot(new Boolean(false));
        }
		}

        // A present attribute sets true only for the exact text true; a missing one leaves the
        // default.
        lstr = aElement.getAttributeValue(CVO_IS_INHERITED_ASSOC);
        if (lstr != null) {if (lstr.equals("true")) {
            lCcAssociation.setInheritedAssoc(true);
        } else {
            lCcAssociation.setInheritedAssoc(false);
		}
        }

		// The end array is created only when there are exactly two AssociationEnd children; with
		// none, one or three it keeps whatever CcAssociation sets by default. Export writes
		// associations only with both ends, so its own files give two.
		List lNodeList = aElement.getChildren("AssociationEnd");
		if (lNodeList.size() == 2) {
			lCcAssociation.iArrCcAssociationEnd = new CcAssociationEnd[2];
	        // for each node
	        for (int li2=0; li2<lNodeList.size(); li2++) {

			Object lNode = (Object)lNodeList.get(li2);
			if (lNode instanceof Element) {
				Element lElement = (Element)lNode;
                    CcAssociationEnd lCcAssociationEnd = getCcAssociationEnd(lElement);
                    if (lCcAssociationEnd != null) {
if (_bVerboseLog) { Log.logDebug(lCcAssociation+"."+lCcAssociation.iArrCcAssociationEnd+"["+li2+"] = "+lCcAssociationEnd, _strClassName); }
                        // Ends are stored by position, so the first child becomes end 0 and the
                        // second end 1, matching the order in which export wrote them.
                        lCcAssociation.iArrCcAssociationEnd[li2] = lCcAssociationEnd;

                    }
                }
			}
		}

        return lCcAssociation;
    }

/**
 * Create and initialize a new CcAssociationEnd.
 * @param aElement JDOM Element.
 * @return aCcAssociationEnd a new CcAssociationEnd with all its properties set from the
 * information found in the Element.
 */
    private static CcAssociationEnd getCcAssociationEnd(Element aElement) {
        if (_bVerboseLog) { Log.logDebug("getCcAssociationEndAttributes()", _strClassName); }

        // Every attribute that is present is copied, including empty values, since only null is
        // checked.
        CcAssociationEnd lCcAssociationEnd = new CcAssociationEnd();
        String lstr = null;

        lstr = aElement.getAttributeValue(CVO_NODE_TYPE);
		if (lstr != null) {
            lCcAssociationEnd.setIstrNodeType(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_ID);
        if (lstr != null) {
            lCcAssociationEnd.setIstrId(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_NAME);
        if (lstr != null) {
            lCcAssociationEnd.setIstrName(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_TYPE_ID);
        if (lstr != null) {
            lCcAssociationEnd.setIstrTypeId(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_TYPE);
        if (lstr != null) {
            lCcAssociationEnd.setIstrType(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_MULTIPLICITY);
        if (lstr != null) {
            lCcAssociationEnd.setIstrMultiplicity(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_AGGREGATION);
        if (lstr != null) {
            lCcAssociationEnd.setIstrAggregation(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_CHANGEABLE);
        if (lstr != null) {
            lCcAssociationEnd.setIstrChangeable(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_TARGETSCOPE);
        if (lstr != null) {
            lCcAssociationEnd.setIstrTargetScope(lstr);
        }

        lstr = aElement.getAttributeValue(CVO_EXTERNAL_ROLE_NAME);
        if (lstr != null) {
            lCcAssociationEnd.setIstrExternalRoleName(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_EXTERNAL_TYPE);
        if (lstr != null) {
            lCcAssociationEnd.setIstrExternalType(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_COLLECTION_TYPE);
        if (lstr != null) {
            lCcAssociationEnd.setIstrCollectionType(lstr);
        }

        lstr = aElement.getAttributeValue(CVO_OBJECT_GET_METHOD);
        if (lstr != null) {
            lCcAssociationEnd.setIstrObjectGetMethod(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_OBJECT_SET_METHOD);
        if (lstr != null) {
            lCcAssociationEnd.setIstrObjectSetMethod(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_OBJECT_FIELD_NAME);
        if (lstr != null) {
            lCcAssociationEnd.setIstrObjectFieldName(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_JDO_ASSOCIATION_JOIN_EXPRESSION);
        if (lstr != null) {
            lCcAssociationEnd.setIstrJoinExpression(lstr);
        }
        // AssociationId is the name export writes; CcAssociationId is read only when that name is
        // absent.
        lstr = aElement.getAttributeValue("AssociationId");
        if (lstr == null) {
            lstr = aElement.getAttributeValue("CcAssociationId");
        }
        if (lstr != null) {
            lCcAssociationEnd.setIstrCcAssociationId(lstr);
        }

		lstr = aElement.getAttributeValue(CVO_RE_IMPORT_XMI_ENTITY_NAME);
		if (lstr != null) {
			lCcAssociationEnd.setIstrXmiReImportEntityName(lstr);
		}
		lstr = aElement.getAttributeValue(CVO_RE_IMPORT_XMI_PACKAGE_NAME);
		if (lstr != null) {
			lCcAssociationEnd.setIstrXmiReImportPackageName(lstr);
		}
		lstr = aElement.getAttributeValue(CVO_RE_IMPORT_XMI_ROLE_NAME);
		if (lstr != null) {
			lCcAssociationEnd.setIstrXmiReImportRoleName(lstr);
		}

        // Present flags become true only for the exact text true; absent ones leave the end's
        // default.
        lstr = aElement.getAttributeValue(CVO_ISNAVIGABLE);
         if (lstr != null) { if (lstr.equals("true")) {
            lCcAssociationEnd.setIbIsNavigable(new Boolean(true));
        } else {
            lCcAssociationEnd.setIbIsNavigable(new Boolean(false));
        }
		}
        lstr = aElement.getAttributeValue(CVO_ISMANDATORY);
        if (lstr != null) { if (lstr.equals("true")) {
            lCcAssociationEnd.setIbIsMandatory(new Boolean(true));
        } else {
            lCcAssociationEnd.setIbIsMandatory(new Boolean(false));
        }
		}
	    lstr = aElement.getAttributeValue(CVO_ISORDERED);
        if (lstr != null) {if (lstr.equals("true")) {
            lCcAssociationEnd.setIbIsOrdered(new Boolean(true));
        } else {
            lCcAssociationEnd.setIbIsOrdered(new Boolean(false));
        }
		}

		// Read-only flags are applied only for the exact words true or false; other text leaves
		// the default.
		lstr = aElement.getAttributeValue("AssociationRoleNameReadOnly");
		if (lstr != null && lstr.length() > 0) {
			if (lstr.equals("true") || lstr.equals("false")) {
				lCcAssociationEnd.setIbIsAssociationRoleNameReadOnly(new Boolean(lstr));
			}
		}
		lstr = aElement.getAttributeValue("SourceEntityNameReadOnly");
		if (lstr != null && lstr.length() > 0) {
			if (lstr.equals("true") || lstr.equals("false")) {
				lCcAssociationEnd.setIbIsAssociationSourceEntityNameReadOnly(new Boolean(lstr));
			}
		}
		lstr = aElement.getAttributeValue("TargetEntityNameReadOnly");
		if (lstr != null && lstr.length() > 0) {
			if (lstr.equals("true") || lstr.equals("false")) {
				lCcAssociationEnd.setIbIsAssociationTargetEntityNameReadOnly(new Boolean(lstr));
			}
		}
		lstr = aElement.getAttributeValue("CardinalitiesReadOnly");
		if (lstr != null && lstr.length() > 0) {
			if (lstr.equals("true") || lstr.equals("false")) {
				lCcAssociationEnd.setIbIsAssociationCardinalitiesReadOnly(new Boolean(lstr));
			}
		}
		lstr = aElement.getAttributeValue("NavigabilityReadOnly");
		if (lstr != null && lstr.length() > 0) {
			if (lstr.equals("true") || lstr.equals("false")) {
				lCcAssociationEnd.setIbIsAssociationNavigabilityReadOnly(new Boolean(lstr));
			}
		}
		lstr = aElement.getAttributeValue("MandatoryReadOnly");
		if (lstr != null && lstr.length() > 0) {
			if (lstr.equals("true") || lstr.equals("false")) {
				lCcAssociationEnd.setIbIsAssociationMandatoryReadOnly(new Boolean(lstr));
			}
		}

        return lCcAssociationEnd;
    }

// ======================================================================
	// Utility methods.

/**
 * Set the properties of the root node of the tree in the Element in the Document.
 * @param aElement the root Element.
 * @param aCcTreeNodeRoot the root node.
 */
    private static void setRootProperties(Element aElement, CcTreeNode aCcTreeNodeRoot) {
        // Root paths and package qualifiers are written whenever non-null, so an empty value is
        // kept as an empty attribute, unlike the node properties.
        if (aCcTreeNodeRoot.istrBaseDirPath != null) {
            aElement.setAttribute(CVO_BASEDIRPATH, aCcTreeNodeRoot.istrBaseDirPath);
        }
        if (aCcTreeNodeRoot.istrBasePackage != null) {
            aElement.setAttribute(CVO_BASEPACKAGE, aCcTreeNodeRoot.istrBasePackage);
        }
        if (aCcTreeNodeRoot.istrEJBeanPackageQualifier != null) {
            aElement.setAttribute(CVO_EJBEANPACKAGEQUALIFIER, aCcTreeNodeRoot.istrEJBeanPackageQualifier);
        }
        if (aCcTreeNodeRoot.istrModelPackageQualifier != null) {
            aElement.setAttribute(CVO_MODELPACKAGEQUALIFIER, aCcTreeNodeRoot.istrModelPackageQualifier);
        }
        if (aCcTreeNodeRoot.istrTemplatePath != null) {
            aElement.setAttribute(CVO_TEMPLATEPATH, aCcTreeNodeRoot.istrTemplatePath);
        }
		// Written as the text true or false and read back with the Boolean string constructor in
		// getRootProperties.
		aElement.setAttribute("ibImportedFromEcoreDoc", new Boolean(aCcTreeNodeRoot.ibImportedFromEcoreDoc).toString());

		// The numbers written are those of the running program from CcProperties, not those stored
		// in the tree; they are also set on the root node. On import, VersionNumber decides the
		// Date mapping in getAttributeNodes.
		String lstrVersionNumber = CcProperties.getTrueVersionNumber();
		String lstrServiceNumber  = CcProperties.getTrueServiceReleaseNumber();
		aElement.setAttribute(CVO_VERSIONNUMBER, lstrVersionNumber);
		aElement.setAttribute(CVO_SERVICENUMBER, lstrServiceNumber);
		aCcTreeNodeRoot.setIstrVersionNumber(lstrVersionNumber);
		aCcTreeNodeRoot.setIstrServiceNumber(lstrServiceNumber);

		// The external version and service numbers are handled the same way: written to the
		// element and copied into the root node.
		String lstrExternalVersionNumber = CcProperties.getOEMVersionNumber();
		String lstrExternalServiceNumber  = CcProperties.getOEMServiceReleaseNumber();
		aElement.setAttribute(CVO_EXTERNAL_VERSIONNUMBER, lstrExternalVersionNumber);
		aElement.setAttribute(CVO_EXTERNAL_SERVICENUMBER, lstrExternalServiceNumber);
		aCcTreeNodeRoot.setIstrExternalVersionNumber(lstrExternalVersionNumber);
		aCcTreeNodeRoot.setIstrExternalServiceNumber(lstrExternalServiceNumber);
    }

/**
 * Read the properties of the root node of the tree from the root Element.
 * @param aElement the root Element.
 * @param aCcTreeNodeRoot the root node.
 */
    private static void getRootProperties(Element aElement, CcTreeNode aCcTreeNodeRoot) {
		String lstr = null;
        // Each setting is applied only when its attribute is present, so missing ones keep the new
        // root node's defaults.
        lstr = aElement.getAttributeValue(CVO_BASEDIRPATH);
        if (lstr != null) {
            aCcTreeNodeRoot.istrBaseDirPath = lstr;
        }
        lstr = aElement.getAttributeValue(CVO_BASEPACKAGE);
        if (lstr != null) {
            aCcTreeNodeRoot.istrBasePackage = lstr;
        }
        lstr = aElement.getAttributeValue(CVO_EJBEANPACKAGEQUALIFIER);
        if (lstr != null) {
            aCcTreeNodeRoot.istrEJBeanPackageQualifier = lstr;
        }
        lstr = aElement.getAttributeValue(CVO_MODELPACKAGEQUALIFIER);
        if (lstr != null) {
            aCcTreeNodeRoot.istrModelPackageQualifier = lstr;
        }
        lstr = aElement.getAttributeValue(CVO_TEMPLATEPATH);
        if (lstr != null) {
            aCcTreeNodeRoot.istrTemplatePath = lstr;
        }
        lstr = aElement.getAttributeValue("ibImportedFromEcoreDoc");
        if (lstr != null) {
            // The Boolean string constructor gives true only for true in any letter case; any
            // other text gives false.
            aCcTreeNodeRoot.ibImportedFromEcoreDoc = new Boolean(lstr);
        }
        // Read from JdbcExtAttrPropUri but stored through setIstrJdbcConnectionPropUri;
        // setRootProperties does not write this attribute, so it comes only from files that have
        // it.
        lstr = aElement.getAttributeValue(CVO_JDBCEXTATTRPROPURI);
        if (lstr != null) {
// Logged only when the log level allows debug output, independent of _bVerboseLog.
if (Log.DEBUG <= Log._iLogLevel) { Log.logDebug("getRootProperties() laCcTreeNodeRoot.setIstrJdbcExtAttrPropUri("+lstr+")", _strClassName); }
            aCcTreeNodeRoot.setIstrJdbcConnectionPropUri(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_VERSIONNUMBER);
        if (lstr != null) {
if (Log.DEBUG <= Log._iLogLevel) { Log.logDebug("getRootProperties() laCcTreeNodeRoot.setIstrVersionNumber("+lstr+")", _strClassName); }
            // This is the version that getAttributeNodes later compares with 4.
            aCcTreeNodeRoot.setIstrVersionNumber(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_SERVICENUMBER);
        if (lstr != null) {
if (Log.DEBUG <= Log._iLogLevel) { Log.logDebug("getRootProperties() laCcTreeNodeRoot.setIstrServiceNumber("+lstr+")", _strClassName); }
            aCcTreeNodeRoot.setIstrServiceNumber(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_EXTERNAL_VERSIONNUMBER);
        if (lstr != null) {
if (Log.DEBUG <= Log._iLogLevel) { Log.logDebug("getRootProperties() laCcTreeNodeRoot.setIstrExternalVersionNumber("+lstr+")", _strClassName); }
            aCcTreeNodeRoot.setIstrExternalVersionNumber(lstr);
        }
        lstr = aElement.getAttributeValue(CVO_EXTERNAL_SERVICENUMBER);
        if (lstr != null) {
if (Log.DEBUG <= Log._iLogLevel) { Log.logDebug("getRootProperties() laCcTreeNodeRoot.setIstrExternalServiceNumber("+lstr+")", _strClassName); }
            aCcTreeNodeRoot.setIstrExternalServiceNumber(lstr);
        }
    }

/**
 * Add the new DataTypes to the xmi Document.
 * @param aElementParent a parent Element.
 * @param ahashType a Hashtable of Datatypes
 * @throws CcUtilVocabularyException
 */
    private static void setDataTypes(Element aElementParent, Hashtable ahashType) throws CcUtilVocabularyException {
        // A missing parent is an error; a null or empty table is not, and simply writes no
        // DataTypes block, after which populateDataTypes leaves the model's type table unset on
        // import.
        if (aElementParent == null) {
            throw new CcUtilVocabularyException("CcVocabXml.setDataTypes() aElementParent == null");
        }
        if (ahashType != null && ahashType.size() > 0) {
			// A new generator per call, used by makeDataType for entries that lack an id.
			cCUN = new CcUniqueNumber();
	        Element lElementDataTypes = new Element("Foundation.Core.DataTypes");

			String lstrKey;
			String lstrVal;
			// Keys and values come from two enumerations advanced together, relying on both
			// walking the table's entries in the same order; the table must not change during the
			// loop.
			for (Enumeration lenumKey = ahashType.keys(), lenumVal = ahashType.elements(); lenumVal.hasMoreElements();) {
				lstrKey = (String)lenumKey.nextElement();
				lstrVal = (String)lenumVal.nextElement();
				// makeDataType takes the name first and the id second, the reverse of the table's
				// key and value. Example: the entry cctype_String to String becomes a DataType
				// with xmi.id="cctype_String" and name String.
				lElementDataTypes.addContent(makeDataType(lstrVal, lstrKey));
			}
			aElementParent.addContent(lElementDataTypes);

        }
	}

/**
 * Create a new DataType Element.
 * @param astrDataTypeName the DataType name.
 * @param astrDataTypeId the DataType id.
 * @return a new Element for the DataType.
 * @throws CcUtilVocabularyException
 */
    public static Element makeDataType(String astrDataTypeName, String astrDataTypeId) throws CcUtilVocabularyException {
        // A null or empty name is rejected with CcUtilVocabularyException before any element is
        // built.
        if (astrDataTypeName == null) {
            throw new CcUtilVocabularyException("CcVocabXml.makeDataType() astrDataTypeName == null");
        }
        if (astrDataTypeName.length() < 1) {
            throw new CcUtilVocabularyException("CcVocabXml.makeDataType() astrDataTypeName is empty");
        }
        Element lElementDataType = new Element("Foundation.Core.DataType");
        String lstrId = null;
        // A given id is used as is; an absent or empty id draws the next number for the ccdatatype
        // key from cCUN, which must already have been created by setDataTypes.
        if (astrDataTypeId != null && astrDataTypeId.length() > 0) {
            lstrId = astrDataTypeId;
        } else {
            lstrId = cCUN.getNextNumber("ccdatatype");
        }
        // The result carries an xmi.id attribute and a name child element holding the name as
        // text, the two parts populateDataTypes reads back.
        lElementDataType.setAttribute("xmi.id", lstrId);
        Element lElementName = new Element("Foundation.Core.ModelElement.name");
		lElementName.setText(astrDataTypeName);
        lElementDataType.addContent(lElementName);
        return lElementDataType;
	}

/**
 * Fill a hashtable from the existing DataType Elements.
 * @param aRoot the xmi Document root.
 * @param aVocabularyBuilderModel the target model.
 */
    public static void populateDataTypes(Element aRoot, VocabularyBuilderModel aVocabularyBuilderModel) {
		Hashtable lhash = null;
        // getChild returns the first matching child, so only the first Foundation.Core.DataTypes
        // block is read.
        Element lElement = aRoot.getChild("Foundation.Core.DataTypes");
        if (lElement != null) {
	    	List lList = lElement.getChildren("Foundation.Core.DataType");
			if (lList != null) {
				Iterator lIterator = lList.iterator();
				if (lIterator != null) {
					while (lIterator.hasNext()) {
						Element lElemType = (Element)lIterator.next();
						String lstrId = lElemType.getAttributeValue("xmi.id");
						// Each DataType must have a name child; getTextTrim strips surrounding
						// whitespace from its text.
						Element lElemName = lElemType.getChild("Foundation.Core.ModelElement.name");
						String lstrName = lElemName.getTextTrim();
						if (lstrName != null) {
							// Names are normalized with getDradazaTypeName, the same mapping
							// applied to attribute types in getAttributeNodes.
							lstrName = CcDataTypes.getDradazaTypeName(lstrName);
						}
						// Entries with a missing or empty id or name are skipped; if two entries
						// share an id, the later one replaces the earlier.
						if (lstrId != null && lstrId.length() > 0 && lstrName != null && lstrName.length() > 0) {
							if (lhash == null) {
								lhash = new Hashtable();
                			}
							lhash.put(lstrId, lstrName);
						}
                	}
				}
			}
        }
		// The model's type table is set only when at least one entry was read; otherwise whatever
		// the model already had is left.
		if (lhash != null && lhash.size() > 0) {
	        aVocabularyBuilderModel.setTypes(lhash);
		}
	}

/**
 * Find the id associated with a datatype name.
 * @param ahashType the hashtable of datatypes.
 * @param astrDataTypeName the name to search for.
 * @return the id associated with this name. If not in the table, its added with a new id.
 */
    public static String getDataTypeIdByName(Hashtable ahashType, String astrDataTypeName) {
		String lstrKey;
		String lstrVal;
        // Searches by value: the first entry whose name equals astrDataTypeName gives its id, so
        // the name must be non-null. If several ids share the name, which one is returned depends
        // on the enumeration order.
        if (ahashType != null) {
			for (Enumeration lenumKey = ahashType.keys(), lenumVal = ahashType.elements(); lenumVal.hasMoreElements();) {
				lstrKey = (String)lenumKey.nextElement();
				lstrVal = (String)lenumVal.nextElement();
				if (astrDataTypeName.equals(lstrVal)) {
					return lstrKey;
				}
			}
        } else {
            ahashType = new Hashtable();
        }
        // A name not found gets the id cctype_ plus the name. Example: with only t1 to Integer
        // present, looking up String returns cctype_String and adds that pair, so a second lookup
        // of String finds it.
        String lstrTypeId = "cctype_"+astrDataTypeName;
        ahashType.put(lstrTypeId, astrDataTypeName);
        return lstrTypeId;
	}



// ======================================================================
	// Main method
/**
 * Read the xmi file, write the data from its tree to an XML file and re-read it to a tree, twice.
 * @param args args[0] is the xmi file name in the vocab directory.
 */
    public static void main(String[] args) {
        // Round-trip check: reads an XMI file, builds a state, exports and writes test.xml,
        // imports that document and rebuilds, exports again to test2.xml and imports once more.
        // Comparing the two files shows whether export and import preserve the vocabulary.
        if (args.length > 0) {
            // The file name is appended to a fixed absolute directory, so only args[0] comes from
            // the command line.
            String lstr = "/dradaza/applications/tradecapture/vocab/"+args[0];
            try {
                CcXmiTreeImport lCcXmiTreeImport = new CcXmiTreeImport();
                VocabularyBuilderModel lVBM = lCcXmiTreeImport.openXmiSchema(lstr);
                CcVocabState lCcVocabState = new CcVocabState();
                lCcVocabState.buildTree(lVBM, false, null);
                // Only the first document of each returned array is written and re-imported.
                Document[] lArrDocument = export(lCcVocabState);
                CcXmlIO.overwrite("/temp/test.xml", lArrDocument[0]);

                if (_bVerboseLog) { Log.logDebug("IMPORT", _strClassName); }
                VocabularyBuilderModel lVBM2 = importDocument(lArrDocument[0]);
                CcVocabState lCVS = new CcVocabState();
                lCVS.buildTree(lVBM2, false, null);

                if (_bVerboseLog) { Log.logDebug("EXPORT2", _strClassName); }
                Document[] lArrDocument2 = export(lCVS);
                CcXmlIO.overwrite("/temp/test2.xml", lArrDocument2[0]);

                if (_bVerboseLog) { Log.logDebug("IMPORT2", _strClassName); }
                VocabularyBuilderModel lVBM3 = importDocument(lArrDocument2[0]);
                CcVocabState lCVS3 = new CcVocabState();
                lCVS3.buildTree(lVBM3, false, null);
            } catch (Exception e) {
                e.printStackTrace();
                Log.logException(e, "main()", _strClassName);
            }
        } else {
            System.out.println("USAGE: >java com.dradaza.util.CcStaticSchemaTree <fully qualified name of an xmi file>");
        }
	}
}
