package com.dradaza.util;
import com.dradaza.log.Log;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

public class CcXmiTreeImport implements Serializable {

    /**
     * Set only while validating, and only for a supported exporter version; stays null otherwise.
     */
    private String istrExporterVersion = null;
    /**
     * Default namespace, kept for exporter version 1.5 or when validation does not replace it.
     */
    private Namespace iNamespaceUml = Namespace.getNamespace("UML", "http://www.omg.org/UML");
    public VocabularyBuilderModel iVocabBM = new VocabularyBuilderModel();

    private Vector ivectDataTypesUsed = null;

    private boolean isCorrectVersionAndExporter(Document aDoc) {
        String lstrXmiVersion = null;
        String lstrUmlVersion = null;
        String lstrExporterName = null;
        String lstrExporterVersion = null;

        if (aDoc != null) {
            Element lElemRoot = aDoc.getRootElement();
            if (lElemRoot != null) {
                String lstrVersion = lElemRoot.getAttributeValue("xmi.version");
                // Only XMI 1.1 documents are examined further; any other or missing version leaves
                // all four values null, so the method returns false.
                if (lstrVersion != null && lstrVersion.equals("1.1")) {
                    lstrXmiVersion = lstrVersion;

                    Element lElemHeader = lElemRoot.getChild("XMI.header");
                    if (lElemHeader != null) {
                        Element lElemDocumentation = lElemHeader.getChild("XMI.documentation");
                        Element lElemMetaModel = lElemHeader.getChild("XMI.metamodel");
                        if (lElemDocumentation != null) {
                            Element lElemExporterVersion = lElemDocumentation.getChild("XMI.exporterVersion");
                            if (lElemExporterVersion != null) {
                                lstrExporterVersion = lElemExporterVersion.getText();
                                // Only these four exporter versions are recorded. Any other
                                // version leaves istrExporterVersion and iNamespaceUml unchanged,
                                // and the check below then fails on the exporter combination.
                                if (lstrExporterVersion != null && (lstrExporterVersion.equals("1.3.2") || lstrExporterVersion.equals("1.5") || lstrExporterVersion.equals("2.1") || lstrExporterVersion.equals("1.3.4"))) {
                                    istrExporterVersion = lstrExporterVersion;

                                    // The UML namespace URI depends on the exporter version.
                                    // Version 1.5 keeps the default from the field initializer.
                                    // This is set as a side effect, even if the exporter name or
                                    // UML version later causes a false return.
                                    if (istrExporterVersion.equals("1.3.4")) {
                                        iNamespaceUml = Namespace.getNamespace("UML", "href://org.omg/UML/1.3");
                                    } else if (istrExporterVersion.equals("1.3.2")) {
                                        iNamespaceUml = Namespace.getNamespace("UML", "//org.omg/UML/1.3");
                                    } else if (istrExporterVersion.equals("2.1")) {
                                        iNamespaceUml = Namespace.getNamespace("UML", "//org.omg/UML/1.4");
                                    }
                                }
                            }

                            // The metamodel is only read when XMI.documentation exists, so a
                            // header without documentation always fails the check.
                            if (lElemMetaModel != null) {
                                String lstrMetaModelName = lElemMetaModel.getAttributeValue("xmi.name");
                                if (lstrMetaModelName != null && lstrMetaModelName.equals("UML")) {
                                    lstrUmlVersion = lElemMetaModel.getAttributeValue("xmi.version");
                                }
                            }

                            Element lElemExporter = lElemDocumentation.getChild("XMI.exporter");
                            if (lElemExporter != null) {
                                lstrExporterName = lElemExporter.getText();
                            }
                        }
                    }
                }
            }

            // All four values must be found; a missing piece anywhere in the header rejects the
            // document.
            if (lstrXmiVersion == null || lstrUmlVersion == null || lstrExporterName == null || lstrExporterVersion == null) {
                return false;
            }

            if (!lstrXmiVersion.equals("1.1")) {
                return false;
            }

            // Accepted combinations are exporter name, UML version and exporter version:
            // Unisys.JCR.2 with 1.3 and 1.3.2 or 1.3.4, Rational XDE with 1.4 and 1.5, and ARIS
            // UML Designer with 1.4 and 2.1. Everything else is rejected.
            if (lstrExporterName.equals("Unisys.JCR.2") && lstrUmlVersion.equals("1.3") && (lstrExporterVersion.equals("1.3.2") || lstrExporterVersion.equals("1.3.4"))) {
                return true;
            }
            if (lstrExporterName.equals("Rational XDE") && lstrUmlVersion.equals("1.4") && lstrExporterVersion.equals("1.5")) {
                return true;
            }
            if (lstrExporterName.equals("ARIS UML Designer") && lstrUmlVersion.equals("1.4") && lstrExporterVersion.equals("2.1")) {
                return true;
            }

            return false;
        }

        return false;
    }


    /**
     * Besides answering, this updates istrExporterVersion and iNamespaceUml on this instance, so
     * later parsing uses the namespace that matches the exporter.
     */
    public boolean isValidXmi(Document aDoc) {
        return isCorrectVersionAndExporter(aDoc);
    }

    private boolean verifyDataTypes() throws CcUtilUnsupportedDataTypeException {
        Enumeration lenum = ivectDataTypesUsed.elements();
        String lstrTypeId = null;
        String lstrTypeName = null;

        while (lenum.hasMoreElements()) {
            lstrTypeId = (String) lenum.nextElement();
            lstrTypeName = (String) iVocabBM.ihashType.get(lstrTypeId);
            if (!CcDataTypes.isDradazaTypeName(lstrTypeName)) {
                Log.logWarning("2124 verifyDataTypes() INVALID DRADAZA DATA TYPE: " + lstrTypeName, this);

                if (lstrTypeName.equalsIgnoreCase("Hashtable") || lstrTypeName.equalsIgnoreCase("Vector") || lstrTypeName.equalsIgnoreCase("java.util.Hashtable") || lstrTypeName.equalsIgnoreCase("java.util.Vector")) {
                }
            }
        }
        return true;
    }

    private void setDefaultRootAttributes(CcTreeNode aCcTreeNode) {
        if (aCcTreeNode.istrBaseDirPath == null) aCcTreeNode.istrBaseDirPath = "";

        if (aCcTreeNode.istrBasePackage == null) aCcTreeNode.istrBasePackage = "";

        if (aCcTreeNode.istrEJBeanPackageQualifier == null) aCcTreeNode.istrEJBeanPackageQualifier = "";

        if (aCcTreeNode.istrModelPackageQualifier == null) aCcTreeNode.istrModelPackageQualifier = "";

        if (aCcTreeNode.istrTemplatePath == null) aCcTreeNode.istrTemplatePath = "";
    }

    /**
     * The name comparison ignores case, so "Amount" and "amount" count as duplicates.
     * getAttributeOrAssociationNode compares names case-sensitively.
     */
    public static boolean isDuplicateAttribute(CcMTNode aCcMTNode, String astrAttrName) {

        Enumeration lenum = aCcMTNode.getChildren().elements();
        while (lenum.hasMoreElements()) {
            CcMTNode lCcCcMTNodeChild = (CcMTNode) lenum.nextElement();
            CcTreeNode lCcTreeNode = (CcTreeNode) lCcCcMTNodeChild.getUserObject();
            String lstrName = lCcTreeNode.getIstrName();
            if (astrAttrName.equalsIgnoreCase(lstrName)) {
                return true;
            }
        }
        return false;
    }

    public static void addInCveInfo(CcMTNode aCcMTNode, CcTreeNode aCcTreeNode, Document aDocCve) {

        if (aCcMTNode == null) return; // no place to add stuff so return

        if (aCcTreeNode == null) return;

        if (aDocCve == null) return;

        // Entity name: the XMI re-import name if present,
        // else the XML class name, else the plain entity name
        String lstrCcEntityName = aCcTreeNode.getIstrXmiReImportEntityName();
        // Fallback order for the entity name: XMI re-import name, then XML class name, then plain
        // name.
        if (lstrCcEntityName == null) lstrCcEntityName = aCcTreeNode.getIstrXmlClassName();
        if (lstrCcEntityName == null) lstrCcEntityName = aCcTreeNode.getIstrName();

        // Package name: the XMI re-import package name if present, else the namespace
        String lstrCcPackageName = aCcTreeNode.getIstrXmiReImportPackageName();
        if (lstrCcPackageName == null) lstrCcPackageName = aCcTreeNode.getIstrNamespace();

        // Matching uses the names computed above. Renaming aCcTreeNode inside the loop therefore
        // does not change which later Class elements match.
        Element lElemRootCve = aDocCve.getRootElement();
        List lListEntityCve = lElemRootCve.getChildren(); // list of zero or more entity subelements
        if (lListEntityCve != null) {
            Iterator lIteratorEntityCve = lListEntityCve.iterator();
            while (lIteratorEntityCve.hasNext()) {
                Element lElemEntityCve = (Element) lIteratorEntityCve.next();
                // Only direct children named "Class" are considered; other root children are
                // ignored.
                if (lElemEntityCve != null && lElemEntityCve.getName().equals("Class")) {
                    String lstrEntityNameCve = lElemEntityCve.getAttributeValue("ReImportXmiEntityName");
                    if (lstrEntityNameCve == null) {
                        lstrEntityNameCve = lElemEntityCve.getAttributeValue("XmlClassName");
                        // An empty XmlClassName falls through to ExternalClassName. An empty
                        // ReImportXmiEntityName does not and is used as is.
                        if (lstrEntityNameCve == null || lstrEntityNameCve.length() < 1) {
                            lstrEntityNameCve = lElemEntityCve.getAttributeValue("ExternalClassName");
                        }
                    }
                    if (lstrEntityNameCve == null) {
                        lstrEntityNameCve = lElemEntityCve.getAttributeValue("Name");
                    }

                    String lstrPackageNameCve = lElemEntityCve.getAttributeValue("ReImportXmiPackageName");
                    // Package name fallback is ReImportXmiPackageName, then Namespace; it is
                    // compared together with the entity name.
                    if (lstrPackageNameCve == null) lstrPackageNameCve = lElemEntityCve.getAttributeValue("Namespace");

                    // Each of the values retrieved above may be null, so make sure there is a value
                    // before comparing it with this entity.
                    if (lstrEntityNameCve != null && lstrEntityNameCve.equals(lstrCcEntityName) && CcUtil.isSame(lstrPackageNameCve, lstrCcPackageName)) {

                        // These are entity attributes to be overwritten
                        copyJdoMetaData(lElemEntityCve, aCcTreeNode);

                        // These are Entity level attributes in Cviews
                        String lstrE = lElemEntityCve.getAttributeValue("Name"); // entity class name
                        // Each overwrite below happens only for a non-empty value. A missing or
                        // empty attribute leaves the existing tree node value in place.
                        if (lstrE != null && lstrE.length() > 0) aCcTreeNode.setIstrName(lstrE);

                        lstrE = lElemEntityCve.getAttributeValue("Identity");
                        if (lstrE != null && lstrE.length() > 0) aCcTreeNode.setIstrEntityIdentity(lstrE);

                        lstrE = lElemEntityCve.getAttributeValue("XmlClassName");
                        if (lstrE != null && lstrE.length() > 0) aCcTreeNode.setIstrXmlClassName(lstrE);

                        lstrE = lElemEntityCve.getAttributeValue("IsDatastorePersistent");
                        if (lstrE != null && lstrE.length() > 0) {
                            // Only the exact string "true" gives true; any other non-empty value,
                            // such as "TRUE" or "yes", sets the entity to non-persistent.
                            boolean lbValue = lstrE.equals("true");
                            aCcTreeNode.setIbPersistentEntity(lbValue);
                        }

                        // For the class that was found in Cviews,
                        // iterate through the entity's attributes and associations
                        // and update aCcTreeNode information accordingly
                        List lListAttrOrAssocCve = lElemEntityCve.getChildren();
                        if (lListAttrOrAssocCve != null) {
                            Iterator lIteratorAttrOrAssocCve = lListAttrOrAssocCve.iterator();
                            while (lIteratorAttrOrAssocCve.hasNext()) {
                                Element lElemAttrOrAssocCve = (Element) lIteratorAttrOrAssocCve.next(); // Attributes / Associations
                                String lstrNodeType = lElemAttrOrAssocCve.getName(); // should be Association , Attributes
                                // Associations update the association ends on aCcTreeNode itself,
                                // not child nodes, and skip the attribute handling below.
                                if (lstrNodeType.equals("Association")) {

                                    processAssociationCve(lElemAttrOrAssocCve, aCcTreeNode);

                                    continue;
                                }
                                if (lstrNodeType.equals("Attribute")) {
                                    // Attribute name fallback: ReImportXmiAttributeName, then
                                    // ExternalPropertyName, then Name.
                                    String lstrAttrName = lElemAttrOrAssocCve.getAttributeValue("ReImportXmiAttributeName");
                                    if (lstrAttrName == null) lstrAttrName = lElemAttrOrAssocCve.getAttributeValue("ExternalPropertyName");
                                    if (lstrAttrName == null) lstrAttrName = lElemAttrOrAssocCve.getAttributeValue("Name");

                                    // The lookup is case-sensitive. A Cviews attribute with no
                                    // matching child is skipped here and never added.
                                    CcTreeNode lCcTreeNodeAttr = getAttributeOrAssociationNode(aCcMTNode, lstrAttrName);

                                    if (lCcTreeNodeAttr != null) {
                                        copyJdoMetaData(lElemAttrOrAssocCve, lCcTreeNodeAttr);

                                        String lstr = lElemAttrOrAssocCve.getAttributeValue("Name");
                                        if (lstr != null && lstr.length() > 0) lCcTreeNodeAttr.setIstrName(lstr);

                                        lstr = lElemAttrOrAssocCve.getAttributeValue("SubType");
                                        if (lstr != null && lstr.length() > 0) lCcTreeNodeAttr.setIstrTypeSubType(lstr);

                                        lstr = lElemAttrOrAssocCve.getAttributeValue("ExternalPropertyName");
                                        if (lstr != null && lstr.length() > 0) lCcTreeNodeAttr.setIstrExternalPropertyName(lstr);

                                        lstr = lElemAttrOrAssocCve.getAttributeValue("EnumerationValueSet");
                                        if (lstr != null && lstr.length() > 0) lCcTreeNodeAttr.setIstrEnumerationValueSet(lstr);
                                        lstr = lElemAttrOrAssocCve.getAttributeValue("EnumerationValueSetName");
                                        if (lstr != null && lstr.length() > 0) lCcTreeNodeAttr.setIstrEnumerationValueSetName(lstr);
                                    }
                                } else {
                                    // Child elements that are neither Association nor Attribute
                                    // are appended as new children, unless a child of the same
                                    // name already exists, ignoring case.
                                    String lstrAttrName = lElemAttrOrAssocCve.getAttributeValue("ReImportXmiAttributeName");
                                    if (lstrAttrName == null) lstrAttrName = lElemAttrOrAssocCve.getAttributeValue("ExternalPropertyName");
                                    if (lstrAttrName == null) lstrAttrName = lElemAttrOrAssocCve.getAttributeValue("Name");

                                    boolean lbDuplicate = isDuplicateAttribute(aCcMTNode, lstrAttrName);
                                    if (!lbDuplicate) {
                                        // create a new Cc TreeNode
                                        CcTreeNode lCcTreeNodeNew = getNewCcTreeNode(lElemAttrOrAssocCve);
                                        // wrap in a Cc MetaTreeNode
                                        CcMTNode lCcMTNodeNew = new CcMTNode();
                                        // The new tree node is stored as the user object, the same
                                        // way existing children are read back.
                                        lCcMTNodeNew.setUserObject(lCcTreeNodeNew);

                                        // append as a new child on the Cc side
                                        aCcMTNode.insert(lCcMTNodeNew, aCcMTNode.getChildCount());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    } // end of addInCveInfo


    private static void processAssociationCve(Element aElemAssocCve, CcTreeNode aCcTreeNode) {
        String lstrNodeTypeCve = aElemAssocCve.getName();
        // Callers pass only Association elements; any other element is ignored.
        if (lstrNodeTypeCve.equals("Association")) {

            boolean lbDoneForThisElement = false;

            // look up CcAssociation on the Cc side
            Iterator lIteratorCcAssoc = aCcTreeNode.ivectAssociations.iterator();
            // Stops at the first CcAssociation whose roles match; later associations are not
            // examined for this element.
            while (lIteratorCcAssoc.hasNext() && !lbDoneForThisElement) {
                CcAssociation lCcAssociation = (CcAssociation) lIteratorCcAssoc.next();

                Element lElemArrAssocEndCve[] = new Element[2];
                int li = 0;
                // The role children are collected again for each candidate association. The array
                // has room for two, so the element is expected to have exactly two role children.
                Iterator lIteratorAssocEndCve = aElemAssocCve.getChildren().iterator();
                while (lIteratorAssocEndCve.hasNext()) {
                    Element lElemAssociationEndCve = (Element) lIteratorAssocEndCve.next(); // Role Elements
                    lElemArrAssocEndCve[li] = lElemAssociationEndCve;
                    li++;
                }

                // get CVolume roles and corresponding names
                String lstrRole0CveXmiName = lElemArrAssocEndCve[0].getAttributeValue("ReImportXmiRoleName");
                String lstrRole0CveExtName = lElemArrAssocEndCve[0].getAttributeValue("ExternalRoleName");
                String lstrRole0CveName = lElemArrAssocEndCve[0].getAttributeValue("Name");
                String lstrRole1CveXmiName = lElemArrAssocEndCve[1].getAttributeValue("ReImportXmiRoleName");
                String lstrRole1CveExtName = lElemArrAssocEndCve[1].getAttributeValue("ExternalRoleName");
                String lstrRole1CveName = lElemArrAssocEndCve[1].getAttributeValue("Name");

                // get Dradaza TreeNode (CcAssociation) roles and corresponding names
                String lstrCcRole0XmiName = (lCcAssociation.iArrCcAssociationEnd[0]).getIstrXmiReImportRoleName();
                String lstrCcRole0ExtName = (lCcAssociation.iArrCcAssociationEnd[0]).getIstrExternalRoleName();
                String lstrCcRole0Name = (lCcAssociation.iArrCcAssociationEnd[0]).getIstrName();
                String lstrCcRole1XmiName = (lCcAssociation.iArrCcAssociationEnd[1]).getIstrXmiReImportRoleName();
                String lstrCcRole1ExtName = (lCcAssociation.iArrCcAssociationEnd[1]).getIstrExternalRoleName();
                String lstrCcRole1Name = (lCcAssociation.iArrCcAssociationEnd[1]).getIstrName();

                // determine if they matched by role or by name
                // and store the indices of the roles (0 and 1)
                int liInx0 = -1;
                int liInx1 = -1;
                // Matching is tried in three tiers: XMI re-import role names, then external role
                // names, then plain names. A tier is used only when all four names in it are
                // non-null. Each tier accepts the roles in the same order or swapped.
                if (lstrRole0CveXmiName != null && lstrCcRole0XmiName != null && lstrRole1CveXmiName != null && lstrCcRole1XmiName != null) {
                    if (lstrRole0CveXmiName.equals(lstrCcRole0XmiName) && lstrRole1CveXmiName.equals(lstrCcRole1XmiName)) {
                        liInx0 = 0;
                        liInx1 = 1;
                    } else if (lstrRole0CveXmiName.equals(lstrCcRole1XmiName) && lstrRole1CveXmiName.equals(lstrCcRole0XmiName)) {
                        liInx0 = 1;
                        liInx1 = 0;
                    }
                }
                // A later tier runs only if no earlier tier matched, signalled by liInx0 still
                // being -1.
                if (liInx0 < 0 && lstrRole0CveExtName != null && lstrCcRole0ExtName != null && lstrRole1CveExtName != null && lstrCcRole1ExtName != null) {
                    if (lstrRole0CveExtName.equals(lstrCcRole0ExtName) && lstrRole1CveExtName.equals(lstrCcRole1ExtName)) {
                        liInx0 = 0;
                        liInx1 = 1;
                    } else if (lstrRole0CveExtName.equals(lstrCcRole1ExtName) && lstrRole1CveExtName.equals(lstrCcRole0ExtName)) {
                        liInx0 = 1;
                        liInx1 = 0;
                    }
                }
                if (liInx0 < 0 && lstrRole0CveName != null && lstrCcRole0Name != null && lstrRole1CveName != null && lstrCcRole1Name != null) {
                    if (lstrRole0CveName.equals(lstrCcRole0Name) && lstrRole1CveName.equals(lstrCcRole1Name)) {
                        liInx0 = 0;
                        liInx1 = 1;
                    } else if (lstrRole0CveName.equals(lstrCcRole1Name) && lstrRole1CveName.equals(lstrCcRole0Name)) {
                        liInx0 = 1;
                        liInx1 = 0;
                    }
                }

                // if they matched, use their indices to locate the corresponding
                // association end, and update the Cc side accordingly
                if (liInx0 > -1 && liInx1 > -1) {
                    // The join expression and external role name are copied only when non-empty,
                    // so blank Cviews values keep the existing end values.
                    String lstrJdoValue0 = lElemArrAssocEndCve[liInx0].getAttributeValue("JdoJoinExpression");
                    if (lstrJdoValue0 != null && lstrJdoValue0.length() > 0)
                        (lCcAssociation.iArrCcAssociationEnd[liInx0]).setIstrJoinExpression(lstrJdoValue0);

                    String lstrXmlName0 = lElemArrAssocEndCve[liInx0].getAttributeValue("ExternalRoleName");
                    if (lstrXmlName0 != null && lstrXmlName0.length() > 0)
                        (lCcAssociation.iArrCcAssociationEnd[liInx0]).setIstrExternalRoleName(lstrXmlName0);

                    String lstrJdoValue1 = lElemArrAssocEndCve[liInx1].getAttributeValue("JdoJoinExpression");
                    if (lstrJdoValue1 != null && lstrJdoValue1.length() > 0)
                        (lCcAssociation.iArrCcAssociationEnd[liInx1]).setIstrJoinExpression(lstrJdoValue1);

                    String lstrXmlName1 = lElemArrAssocEndCve[liInx1].getAttributeValue("ExternalRoleName");
                    if (lstrXmlName1 != null && lstrXmlName1.length() > 0)
                        (lCcAssociation.iArrCcAssociationEnd[liInx1]).setIstrExternalRoleName(lstrXmlName1);


                    lbDoneForThisElement = true; // ends the association loop
                }
            }
        }
    }


    // returns the child tree node of aCcMTNode whose name equals astrAttrOrAssocName, or null
    public static CcTreeNode getAttributeOrAssociationNode(CcMTNode aCcMTNode, String astrAttrOrAssocName) {
        // Every child must carry a CcTreeNode user object with a non-null name, because equals is
        // called on it.
        List lList = aCcMTNode.getChildren();
        Iterator lIterator = lList.iterator();
        while (lIterator.hasNext()) {
            CcMTNode lCcMTNodeAttrOrAssoc = (CcMTNode) lIterator.next();
            CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeAttrOrAssoc.getUserObject();
            if (lCcTreeNode.getIstrName().equals(astrAttrOrAssocName)) {
                return lCcTreeNode;
            }
        }
        return null;
    } // end of getAttributeOrAssociationNode

} // end of CcXmiTreeImport
