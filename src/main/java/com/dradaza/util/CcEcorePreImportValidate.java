/*
 * Checks an ecore model, held as a JDOM XML tree, before it is imported, writing localized
 * messages into a caller-supplied StringBuffer and deciding whether the import may go on.
 * preImportValidateReturnBoolean resets the per-run state and records the root EPackage. It then
 * walks every descendant depth-first through preImportValidateParse and
 * preImportValidateDrillDown, which fill per-kind vectors, an xmi id to element table and an id to
 * supertype table. processAttributes, processEnums and lookForCircularInheritance then read those
 * tables, and the reported severities are compared with ciContinueLevel to give the result. The
 * public error vectors, ibPreImportValidateError and the element counters are never cleared, so
 * they build up across runs on the same instance.
 */
package com.dradaza.util;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.init.CcProperties;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Validates an ecore document before it is imported and collects the validation messages.
 */

public class CcEcorePreImportValidate {

    /**
     * Local name of the id attribute that getGUID reads in the xmi namespace; its value is the key
     * in ihashXmiId_Node and ihashPreImportValidateSuperType.
     */
    public static final String cstrEcore_Id = "id";

    /**
     * Result of the last run. It is set to true at the start of each run and recomputed only when
     * the message buffer holds more than one character.
     */
    private boolean ibContinue = true;
    /**
     * When true, the level settings and flags are printed to standard out before and after the
     * continue decision. Nothing shown here changes it from false.
     */
    private boolean ibSysOutLevels = false;

    /**
     * Set by every fatal finding (duplicate id, attribute typed by a non-data type, inheritance
     * circle) whatever ciMsgLevel is, so it reports problems even when their messages are
     * suppressed. It is never reset to false.
     */
    public boolean ibPreImportValidateError = false;
    /**
     * Each entry is a String[] of the attribute's xmi id and the formatted message. Entries are
     * added even when ciMsgLevel keeps the message out of the buffer.
     */
    public Vector ivectAttrRoleErrors = new Vector();
    /**
     * Each entry is a String[] of the id whose supertype closed the circle and the formatted
     * message, which includes the path.
     */
    public Vector ivectCircularErrors = new Vector();
    /**
     * Each entry is a String[] of the repeated xmi id and the formatted message naming both
     * elements.
     */
    public Vector ivectDuplicateIdErrors = new Vector();

    // Namespaces used
    private Namespace iNamespaceEcore = null;
    /**
     * Resolved from the root's declared prefixes and used to read xsi:type. It is null when the
     * root does not declare the prefix.
     */
    private Namespace iNamespaceXsi = null;
    /**
     * Falls back to the standard XMI namespace when the root does not declare the xmi prefix, so
     * that getGUID can still look up ids.
     */
    private Namespace iNamespaceXmi = null;

    // string buffer used to convey messages
    public StringBuffer iSB = null;

    // iVects and iHash's used to process the document
    Vector ivectPreImportValidateClass = null;
    /**
     * Each entry here and in the other per-kind vectors is Object[]{xmi id, name attribute,
     * element}. Later passes read only index 2, the element.
     */
    Vector ivectPreImportValidateAttribute = null;
    /**
     * Filled by preImportValidateParse but not read by any check in this class.
     */
    Vector ivectPreImportValidateReference = null;
    /**
     * Holds only elements whose xsi:type is ecore:EEnum. processEnums walks their eLiterals
     * children.
     */
    Vector ivectPreImportValidateEnum = null;
    /**
     * The root entry uses "" when the root has no id. Sub-package entries keep a null id as it is.
     */
    Vector ivectPreImportValidatePackage = null;
    /**
     * Maps an element's xmi id to the single supertype id returned by parseSuperType. With one
     * successor per id, every walk through it is a simple chain.
     */
    Hashtable ihashPreImportValidateSuperType = null;
    /**
     * Maps each xmi id to the first element seen with it. A later duplicate is reported but not
     * stored. The same table resolves "#id" eType links in processAttributes.
     */
    Hashtable ihashXmiId_Node = null; // used to check for duplicate ecore xmi id's
    // message levels that were reported
    boolean ibFatal = false;
    /**
     * Like ibFatal, ibWarning, ibInfo and ibDebug, this is set only when a message of that
     * severity is actually appended, so a level filtered out by ciMsgLevel never raises its flag.
     */
    boolean ibError = false;
    boolean ibWarning = false;
    boolean ibInfo = false;
    boolean ibDebug = false;

    /**
     * Lower numbers are more severe. A message of level L is written only when ciMsgLevel >= L.
     * For example, ciMsgLevel 5 writes fatal (1), error (3) and warning (5) messages but not info
     * (7) or debug (8).
     */
    public static final int ciLevelAll = 9;
    public static final int ciLevelDebug = 8;
    public static final int ciLevelInfo = 7;
    public static final int ciLevelWarning = 5;
    public static final int ciLevelError = 3;
    public static final int ciLevelFatal = 1;

    /**
     * Read once, when the class is initialised, and shared by all instances. With the default of
     * 3, info and debug messages are dropped.
     */
    public static int ciMsgLevel =
            getPreImportValidateLevel("xmi.import.ecore.message.level");
    /**
     * Read once at class initialisation. A run stops the import when this value is >= the level
     * number of the most severe message written. With the default 3, an error or fatal message
     * stops it, but a warning alone does not.
     */
    public static int ciContinueLevel =
            getPreImportValidateLevel("xmi.import.ecore.continue.level");

    /**
     * Accepts only a single-character numeric property. A null value, a value of any other length,
     * or a value that does not parse all give ciLevelError. For example "7" gives 7, "10" gives 3
     * because its length is 2, and "x" gives 3.
     */
    public static int getPreImportValidateLevel(String astrProperyKey) {
        String lstr = CcProperties.getCcProperty(astrProperyKey);
        if (lstr == null || lstr.length() != 1) {
            return ciLevelError;
        } else {
            int li = ciLevelError;
            try {
                // A single character that is not a digit, such as "-", throws here and falls back
                // to ciLevelError.
                li = new Integer(lstr).intValue();
            } catch (Exception e) {
                return ciLevelError;
            }
            return li;
        }
    }


    /**
     * Static, so a change made through setUseGUID affects every instance and later runs. It
     * selects how parseSuperType reads eSuperTypes.
     */
    private static boolean _bUseGUID = true;

    /**
     * Takes effect from the next parseSuperType call in any instance, including one in the middle
     * of a run.
     */
    public static void setUseGUID(boolean bUseGUID) {
        _bUseGUID = bUseGUID;
    }

    public static boolean useGUID() {
        return _bUseGUID;
    }


    /**
     * Returns the xmi:id attribute, or null when the element has none. Messages that pass this
     * value show null for elements without an id, because MessageFormat formats null that way.
     */
    private String getGUID(org.jdom.Element aElement) {
        String lstrId = aElement.getAttributeValue(cstrEcore_Id, iNamespaceXmi);
        return lstrId;
    }


    /**
     * Runs the full validation into a new buffer and returns only the message text. The continue
     * decision is dropped, so callers that need it must call preImportValidateReturnBoolean.
     */
    public String preImportValidate(Document aDocument) throws CcUtilException {
        StringBuffer lSB = new StringBuffer();
        preImportValidateReturnBoolean(aDocument, lSB);
        return lSB.toString();
    }


    /**
     * Validates the document, appending messages to aSB.
     *
     * @param aDocument
     * @param aSB
     * @return true if the import may continue at the configured continue level
     * @throws CcUtilException
     */
    public boolean preImportValidateReturnBoolean(Document aDocument, StringBuffer aSB) throws CcUtilException {

        // re-initialize
        ibContinue = true;
        // The flags are cleared before anything is reported, so the continue decision reflects
        // only this document.
        ibFatal = false;
        ibError = false;
        ibWarning = false;
        ibInfo = false;
        ibDebug = false;

        // This print runs before any check, so ibFatal always shows false here.
        if (ibSysOutLevels) System.out.println("Display Level Properties: MsgLevel " + ciMsgLevel + ", ContinueLevel " + ciContinueLevel + ", ibFatal: " + ibFatal);

        // Initialize.
        iSB = aSB;
        // The working collections are replaced on every run. The public error vectors are kept, so
        // only these tables describe the current document alone.
        ivectPreImportValidateClass = new Vector();
        ivectPreImportValidateAttribute = new Vector();
        ivectPreImportValidateReference = new Vector();
        ivectPreImportValidateEnum = new Vector();
        ivectPreImportValidatePackage = new Vector();
        ihashXmiId_Node = new Hashtable();
        ihashPreImportValidateSuperType = new Hashtable();


        // Determine namespaces
        Element lElemRoot = aDocument.getRootElement();
        // Namespaces must be set before the first getGUID call, because getGUID reads
        // iNamespaceXmi.
        iNamespaceXsi = lElemRoot.getNamespace("xsi");
        iNamespaceXmi = lElemRoot.getNamespace("xmi");
        // Used when the document does not declare an xmi prefix on its root.
        if (iNamespaceXmi == null) {
            iNamespaceXmi = Namespace.getNamespace("xmi", "http://www.omg.org/XMI");
        }
        iNamespaceXsi = lElemRoot.getNamespace("xsi");


        // Put the root package into ivectPreImportValidatePackage.
        String lstrXmiId = null;
        // Only an EPackage root is recorded. Its id is registered first, so a later element with
        // the same id is the one reported as the duplicate.
        if (lElemRoot.getName().equals("EPackage")) {
            String lstrNodeName = lElemRoot.getName();
            lstrXmiId = getGUID(lElemRoot);
            // check for duplicate ecore xmi id's
            if (lstrXmiId != null) {
                preImportValidatePutXmiId(lstrXmiId, lElemRoot);
            } else {
                // A root without an id is not put in the id table. It is stored under "" so the
                // package-name check can still see it.
                lstrXmiId = "";
            }
            ivectPreImportValidatePackage.add(new Object[]{lstrXmiId, lstrNodeName, lElemRoot});

        } else {
            // A non-EPackage root is reported as fatal but validation continues over its children.
            // The message is written for any ciMsgLevel of 1 or more.
            if (ciMsgLevel >= ciLevelFatal) {
                MessageFormat lMessageFormat = new MessageFormat("");
                lMessageFormat.applyPattern(CcMasterBundle.getString("ECORE_IMPORT_ROOT_ELEMENT_MUST_BE_EPACKAGE"));
                Object[] lobjArrMessageArguments = {"FATAL", lElemRoot.getName()};
                iSB.append(lMessageFormat.format(lobjArrMessageArguments));
                ibFatal = true;
            }
        }


        // drill into the xml tree.
        List lListChildren = lElemRoot.getChildren();
        // Only the root's descendants go through preImportValidateParse, so the root's own
        // eSuperTypes never enter the supertype table.
        Iterator lIteratorChildren = lListChildren.iterator();
        while (lIteratorChildren.hasNext()) {
            Element lElemChild = (Element) lIteratorChildren.next();
            preImportValidateParse(lElemChild);
            preImportValidateDrillDown(lElemChild);
        }


        // Verify the item objects.
        processAttributes();
        // These checks run only after the whole tree is walked, because attribute eType links are
        // resolved through ihashXmiId_Node and must see ids defined anywhere in the document.
        processEnums();


        // check for circular superTypes
        lookForCircularInheritance();

        // Shows the flags before the continue decision.
        if (ibSysOutLevels) System.out.println("BEFORE Display Level Flags: ibContinue " + ibContinue + " ibFatal " + ibFatal + " ibError " + ibError + " ibWarning " + ibWarning + " ibInfo " + ibInfo + " ibDebug " + ibDebug);
        // When the buffer holds at most one character, ibContinue keeps the true set at the start
        // of the run. The buffer is the caller's, so text it held before the call also counts
        // toward this length.
        if (iSB.length() > 1) {
            int liHi = 0;
            // The later assignments override the earlier ones, so liHi ends at the most severe
            // level reported. For example, info plus error gives 3. If no flag is set, liHi stays
            // 0.
            if (ibDebug) liHi = ciLevelDebug;
            if (ibInfo) liHi = ciLevelInfo;
            if (ibWarning) liHi = ciLevelWarning;
            if (ibError) liHi = ciLevelError;
            if (ibFatal) liHi = ciLevelFatal;
            // Worked example: with ciContinueLevel 3 and only a warning, 3 >= 5 is false and the
            // import continues. An error gives 3 >= 3, so ibContinue becomes false.
            if (ciContinueLevel >= liHi) ibContinue = false;
            else ibContinue = true;
        }
        if (ibSysOutLevels) System.out.println("AFTER: Display Level Flags: ibContinue " + ibContinue + " ibFatal " + ibFatal + " ibError " + ibError + " ibWarning " + ibWarning + " ibInfo " + ibInfo + " ibDebug " + ibDebug);


        // Runs after the decision, so its debug messages and ibDebug never change the returned
        // value.
        preImportValidatePackageNames();
        // checking for package names

        return ibContinue;
    }


    /**
     * Validate Attributes
     */
    private void processAttributes() {
        // Checks each collected EAttribute for a name, for an eType that points at a non-data
        // classifier, and for a recognised ecore data type.
        Iterator lIterator = ivectPreImportValidateAttribute.iterator();
        while (lIterator.hasNext()) {
            Object[] lobjArr = (Object[]) lIterator.next();
            Element lElemEAttr = (Element) lobjArr[2];


            // Does attr have a name?
            String lstrName = lElemEAttr.getAttributeValue("name");
            // A missing or empty name is an error level message.
            if (lstrName == null || lstrName.length() < 1) {
                if (ciMsgLevel >= ciLevelError) {
                    // Item must have a name.
                    MessageFormat lMessageFormat = new MessageFormat("");
                    lMessageFormat.applyPattern(CcMasterBundle.getString("ECORE_IMPORT_INVALID_ATTRIBUTE_HAS_NO_NAME"));
                    Object[] lobjArrMessageArguments = {"ERROR", getGUID(lElemEAttr)};
                    iSB.append(lMessageFormat.format(lobjArrMessageArguments));
                    ibError = true;
                }
            }  // Name exists.


            // Check for illegal changes to attribute
            String lstrEType = lElemEAttr.getAttributeValue("eType");
            // A local link such as "#_id4" yields the key "_id4". Because lastIndexOf is used,
            // "a#b#c" yields "c". A key that is not in the id table produces no message.
            if (lstrEType != null && lstrEType.startsWith("#")) {
                // Just attribute EType data types
                int li = lstrEType.lastIndexOf("#");
                String lstrKey = lstrEType.substring(li + 1);
                Object lobjEClass = ihashXmiId_Node.get(lstrKey);
                if (lobjEClass != null) {
                    // Link found
                    org.jdom.Element lElem = (org.jdom.Element) lobjEClass;
                    boolean lbNodeIsAnEnum = false;
                    String lstrEClassifiersXsiType = lElem.getAttributeValue("type", iNamespaceXsi);
                    String lstrTypeNodeName = lElem.getName();
                    // Without xsi:type, the target is judged by its element name, where only EEnum
                    // qualifies. With xsi:type, both ecore:EEnum and ecore:EDataType qualify, so
                    // the flag here covers data types as well as enums.
                    if (lstrEClassifiersXsiType == null) {
                        if (lstrTypeNodeName.equals("EEnum")) lbNodeIsAnEnum = true;
                    } else {
                        if (lstrEClassifiersXsiType.equals("ecore:EEnum")) lbNodeIsAnEnum = true;
                        else if (lstrEClassifiersXsiType.equals("ecore:EDataType")) lbNodeIsAnEnum = true;
                    }

                    // The message is built before the level check so that ivectAttrRoleErrors gets
                    // its text even when the buffer does not.
                    if (lbNodeIsAnEnum == false) {  // Invalid Attribute - change to reference
                        MessageFormat lMessageFormat = new MessageFormat("");
                        lMessageFormat.applyPattern(CcMasterBundle.getString("ECORE_IMPORT_INVALID_TYPE_FOR_ATTRIBUTE_CHANGE_TO_REFERENCE"));
                        Object[] lobjArrMessageArguments = {"FATAL", lElemEAttr.getAttributeValue("name")};
                        if (ciMsgLevel >= ciLevelFatal) {
                            iSB.append(lMessageFormat.format(lobjArrMessageArguments));
                            ibFatal = true;
                        }
                        ibPreImportValidateError = true;
                        ivectAttrRoleErrors.add(new String[]{getGUID(lElemEAttr), lMessageFormat.format(lobjArrMessageArguments)});
                    }//end processing invalid attribute type
                }  //end processing found link
            }//end processing EClassifiers reference


            // Does attr have a data type?
            if (lstrEType == null) {
                // An attribute with no eType gives only an info message. continue skips the
                // data-type check, which would otherwise be given a null string.
                if (ciMsgLevel >= ciLevelInfo) {
                    // attr has no data type.
                    MessageFormat lMessageFormat = new MessageFormat("");
                    lMessageFormat.applyPattern(CcMasterBundle.getString("ECORE_IMPORT_ATTRIBUTE_HAS_NO_DATATYPE"));
                    Object[] lobjArrMessageArguments = {"INFO", getGUID(lElemEAttr)};
                    iSB.append(lMessageFormat.format(lobjArrMessageArguments));
                    ibInfo = true;
                }
                continue;
            } else if (lstrEType.startsWith("ecore:EDataType ")) {
                // Verify attr has valid data type.
                String lstrDataTypeValue = CcDataTypes.getEcoreToJavaType(lstrEType);
                // Applies only to eType values that start with "ecore:EDataType " including the
                // trailing space. A null mapping from CcDataTypes is reported as an unsupported
                // data type at error level.
                if (lstrDataTypeValue == null && ciMsgLevel >= ciLevelError) {

                    // Invalid data type specified for this attribute.
                    MessageFormat lMessageFormat = new MessageFormat("");
                    lMessageFormat.applyPattern(CcMasterBundle.getString("ECORE_IMPORT_INVALID_ATTRIBUTE_DATA_TYPE"));
                    Object[] lobjArrMessageArguments = {"ERROR", getGUID(lElemEAttr), lstrEType};
                    iSB.append(lMessageFormat.format(lobjArrMessageArguments));
                    ibError = true;
                }
            }  // Valid data type exists.
        }
        return;
    }


    /**
     * Validate enum literals
     */
    private void processEnums() {

        // Only enums collected by xsi:type ecore:EEnum are checked here. An enum that is
        // recognised only by its element name is never added to this vector.
        Iterator lIterator = ivectPreImportValidateEnum.iterator();
        while (lIterator.hasNext()) {
            Object[] lobjArr = (Object[]) lIterator.next();
            Element lElemEEnum = (Element) lobjArr[2];

            // Check each literal under this enum.
            Iterator lIterator2 = lElemEEnum.getChildren("eLiterals").iterator();
            // Only direct children named eLiterals in no namespace are checked, and each one must
            // have a non-empty name.
            while (lIterator2.hasNext()) {
                Element lElemELiteral = (Element) lIterator2.next();

                // Check for name.
                String lstrName = lElemELiteral.getAttributeValue("name");
                // A nameless literal is reported at error level with the literal's own xmi id,
                // which may be null.
                if (lstrName == null || lstrName.length() < 1) {
                    if (ciMsgLevel >= ciLevelError) {
                        // Literal must have a name.
                        MessageFormat lMessageFormat = new MessageFormat("");
                        lMessageFormat.applyPattern(CcMasterBundle.getString("ECORE_IMPORT_INVALID_ENUM_LITERAL_UNABLE_TO_ADD_ENUM_LITERAL"));
                        Object[] lobjArrMessageArguments = {"ERROR", getGUID(lElemELiteral)};
                        iSB.append(lMessageFormat.format(lobjArrMessageArguments));
                        ibError = true;
                    }
                }
            }
        }
    }


    /**
     * check for duplicate xmi id's
     *
     * @param astrXmiId
     * @param aElemChild
     */
    private void preImportValidatePutXmiId(String astrXmiId, Element aElemChild) {

        // The first element registered under an id wins. Each later one is reported as fatal, with
        // the id, its own element name and the stored element's name, and is not stored. For
        // example, two elements with id "_id3" give one message, raised by the second.
        if (astrXmiId != null) {
            Element lElem = (Element) ihashXmiId_Node.get(astrXmiId);
            if (lElem != null) {
                MessageFormat lMessageFormat = new MessageFormat("");
                lMessageFormat.applyPattern(CcMasterBundle.getString("ECORE_IMPORT_DUPLICATE_GUID"));
                Object[] lobjArrMessageArguments = {"FATAL", astrXmiId, aElemChild.getName(), lElem.getName()};
                if (ciMsgLevel >= ciLevelFatal) {
                    iSB.append(lMessageFormat.format(lobjArrMessageArguments));
                    ibFatal = true;
                }
                // Set whether or not the fatal message was written, so duplicate ids are always
                // recorded in ivectDuplicateIdErrors.
                ibPreImportValidateError = true;
                ivectDuplicateIdErrors.add(new String[]{astrXmiId, lMessageFormat.format(lobjArrMessageArguments)});
            } else {  // no duplicate keys found
                ihashXmiId_Node.put(astrXmiId, aElemChild);
            }
        } // xmi id was null
        return;
    }


    /**
     * make sure package name not missing or zero length.
     */
    private void preImportValidatePackageNames() {
        // Checks the root and every sub-package entry for a name. The finding is only a debug
        // message, so at the default message level nothing is written.
        if (ivectPreImportValidatePackage != null && ivectPreImportValidatePackage.size() > 0) {
            Iterator lIterator = ivectPreImportValidatePackage.iterator();
            while (lIterator.hasNext()) {
                Object[] lArrObject = (Object[]) lIterator.next();
                Element lElem = (Element) lArrObject[2];
                String lstrName = lElem.getAttributeValue("name");
                if (lstrName == null || lstrName.length() < 1) {
                    MessageFormat lMessageFormat = new MessageFormat("");
                    lMessageFormat.applyPattern(CcMasterBundle.getString("ECORE_IMPORT_INVALID_PACKAGE_HAS_NO_NAME"));
                    Object[] lobjArrMessageArguments = {"DEBUG", getGUID(lElem)};
                    if (ciMsgLevel >= ciLevelDebug) {
                        iSB.append(lMessageFormat.format(lobjArrMessageArguments));
                        ibDebug = true;
                    }
                }  // no package name exists
            }
        }
    }


    /**
     * parse the element.
     *
     * @param lElemChild
     */
    private void preImportValidateParse(org.jdom.Element lElemChild) {

        // Determine the names of the element children.
        String lstrNodeName = lElemChild.getName();
        // Every element with an id is registered, whatever its kind, so a duplicate check covers
        // classes, features, literals and packages alike.
        String lstrXmiId = getGUID(lElemChild);
        // check for duplicate xmi id's
        if (lstrXmiId != null) {
            this.preImportValidatePutXmiId(lstrXmiId, lElemChild);
        }

        String lstrXsiType = lElemChild.getAttributeValue("type", iNamespaceXsi);
        String lstrDataTypeName = lElemChild.getAttributeValue("name");
        String lstrDataTypeValue = lElemChild.getAttributeValue("instanceClassName");

        // collect superTypes for the circular inheritance check
        String lstrFirstSuperType = parseSuperType(lElemChild); // uses _bUseGUID
        // Stores a supertype for any element that has both an id and an eSuperTypes attribute, not
        // only classes. Elements without an id cannot take part in the circle check.
        if (lstrFirstSuperType != null && lstrXmiId != null) {
            ihashPreImportValidateSuperType.put(lstrXmiId, lstrFirstSuperType);
        }

        // Add the element to the appropriate vector.
        if (lstrXsiType == null) {
            // Packages are recognised by element name only when there is no xsi:type. An element
            // with an xsi:type that matches none of the branches below is only registered by id.
            if (lstrNodeName.equals("eSubpackages")) {
                // Add lElemChild as a sub package.
                ivectPreImportValidatePackage.add(new Object[]{lstrXmiId, lstrDataTypeName, lElemChild});
            } else if (lstrNodeName.equals("EPackage")) {
                // Unlimited sub packages, add lElemChild
                ivectPreImportValidatePackage.add(new Object[]{lstrXmiId, lstrDataTypeName, lElemChild});
            }
        } else if (lstrXsiType.equals("ecore:EClass")) {
            // Add lElemChild as a class
            ivectPreImportValidateClass.add(new Object[]{lstrXmiId, lstrDataTypeName, lElemChild});
            // For classes, the table entry is written again from the same attribute, so the value
            // matches the one stored above while the GUID setting is unchanged.
            String lstrSuperTypes = parseSuperType(lElemChild); // uses _bUseGUID
            if (lstrSuperTypes != null && lstrXmiId != null) ihashPreImportValidateSuperType.put(lstrXmiId, lstrSuperTypes);
            // These counters are instance fields that are never reset, so they count elements
            // across all runs on this instance.
            iEClass++;
        } else if (lstrXsiType.equals("ecore:EAttribute")) {
            // Add to list of attributes
            ivectPreImportValidateAttribute.add(new Object[]{lstrXmiId, lstrDataTypeName, lElemChild});
            iEAttribute++;
        } else if (lstrXsiType.equals("ecore:EReference")) {
            // Add to list of references
            ivectPreImportValidateReference.add(new Object[]{lstrXmiId, lstrDataTypeName, lElemChild});
            iEReference++;
        } else if (lstrXsiType.equals("ecore:EEnum")) {
            // Add to list of enums
            ivectPreImportValidateEnum.add(new Object[]{lstrXmiId, lstrDataTypeName, lElemChild});
            iEEnum++;
        }
        return;
    }

    /**
     * Counts of EClass, EAttribute, EReference and EEnum elements parsed. They are raised in
     * preImportValidateParse.
     */
    int iEClass = 0;
    int iEAttribute = 0;
    int iEReference = 0;
    int iEEnum = 0;

    /**
     * drill down
     *
     * @param aElemParent
     * @throws CcUtilVocabularyException
     * @throws CcUtilUnsupportedDataTypeException
     * @throws CcUtilXmiUnsupportedVersionException
     */
    private void preImportValidateDrillDown(Element aElemParent) throws CcUtilVocabularyException, CcUtilUnsupportedDataTypeException, CcUtilXmiUnsupportedVersionException {

        // Loop through all children in this node.
        List lListChildren = aElemParent.getChildren();
        // Visits children in document order. Each child is parsed before its own subtree, which
        // gives a pre-order walk whose recursion depth equals the tree depth.
        for (Iterator lIteratorChildren = lListChildren.iterator(); lIteratorChildren.hasNext(); ) {


            Element lElemChild = (Element) lIteratorChildren.next();

            // parse the element.
            preImportValidateParse(lElemChild);


            // drill down
            preImportValidateDrillDown(lElemChild);
        }
        return;
    }


    /**
     * @param aElemEntity
     * @return String
     */
    private String parseSuperType(org.jdom.Element aElemEntity) {
        // Returns null when there is no eSuperTypes attribute, and otherwise only one supertype,
        // even when several are listed.
        String lstrSuperTypeId = null;
        String lstrSuperTypes = aElemEntity.getAttributeValue("eSuperTypes");
        String lstrReturn = null;
        if (lstrSuperTypes != null) {

            String lstr1 = null;

            // In id mode, with two links "#_id1 #_id2", li1 is 0, li2 is 6 and li3 is 5, so
            // substring(1, 5) gives "_id1". With one link "#_id1", li1 equals li2 and the text
            // after '#' is returned. A value with no '#' is returned whole, because li2 is -1.
            if (useGUID()) {  // this method won't work w/o id's being used for links.


                int li1 = lstrSuperTypes.indexOf("#");
                int li2 = lstrSuperTypes.lastIndexOf("#");
                int li3 = lstrSuperTypes.indexOf(" ");

                // The two-link branch cuts at the first space, so it assumes that a space
                // separates the first link from the next.
                if (li2 > li1) {  // 2 links found.
                    lstrReturn = lstrSuperTypes.substring(li1 + 1, li3);
                } else {  // assume 1 link
                    lstrReturn = lstrSuperTypes.substring(li2 + 1);
                }

            } else { // must be file name
                // use last segment for super type
                int li = lstrSuperTypes.lastIndexOf("/");
                lstrReturn = lstrSuperTypes.substring(li + 1);
            }
        }
        return lstrReturn;
    }


    /**
     * how to use the method
     * 1	don't call directly
     * 2	make sure lstrId is in avect before calling
     * 3	returns true if there is a circle
     * 4	if there is a circle, aSB will hold the circular path, e.g. _id6->_id4->_id0->_id6
     *
     * @param avect
     * @param lstrId
     * @param aSB
     * @return
     */
    private boolean isThereAnInheritanceCircle(Vector avect, String lstrId, StringBuffer aSB) {
        // Follows the chain id to supertype through ihashPreImportValidateSuperType, appending
        // "->" plus each next id to aSB. avect holds the ids visited on this walk. The walk ends
        // when an id has no supertype entry, which returns false, or when the next id was already
        // visited, which reports a fatal circle and returns true.
        boolean lb = false;
        String lstrSuperType = (String) ihashPreImportValidateSuperType.get(lstrId);
        if (lstrSuperType != null) {
            aSB.append("->" + lstrSuperType);
            // Example: with _a to _b and _b to _a, starting from _a gives the path "_a->_b->_a".
            // Detection happens while lstrId is _b, so _b is the id recorded.
            if (avect.contains(lstrSuperType)) {  // circular inheritance issue found
                MessageFormat lMessageFormat = new MessageFormat("");
                lMessageFormat.applyPattern(CcMasterBundle.getString("ECORE_IMPORT_CIRCULAR_INHERITANCE_ISSUE"));
                // The StringBuffer itself is passed, so its current path text is formatted into
                // the message.
                Object[] lobjArrMessageArguments = {"FATAL", aSB};
                if (ciMsgLevel >= ciLevelFatal) {
                    iSB.append(lMessageFormat.format(lobjArrMessageArguments));
                    ibFatal = true;
                }
                ibPreImportValidateError = true;
                ivectCircularErrors.add(new String[]{lstrId, lMessageFormat.format(lobjArrMessageArguments)});
                return true;
            }

            // next level of recursion
            avect.add(lstrSuperType);
            return isThereAnInheritanceCircle(avect, lstrSuperType, aSB);
        }
        return lb;
    }


    /**
     * Checks every superType chain for a circle.
     */
    private void lookForCircularInheritance() {

        // The keys are copied into a vector first. Each one then starts its own walk with a new
        // visited list and path buffer.
        Vector lvectIds = new Vector();
        Enumeration lenumKey = ihashPreImportValidateSuperType.keys();
        while (lenumKey.hasMoreElements()) {
            Object lobj = (Object) lenumKey.nextElement();
            lvectIds.add(lobj);
        }

        // Now loop through all not null superType values per entity.
        int li = 0;
        // Every id on a circle is itself a key, so one circle is reported once per member, each
        // time with a rotated path. A chain that leads into a circle is also reported from its
        // starting id.
        Iterator lIterator = lvectIds.iterator();   // loop through all entity items
        while (lIterator.hasNext()) {
            Vector lvect = new Vector();
            String lstrId = (String) lIterator.next();
            lvect.add(lstrId);
            StringBuffer lSB = new StringBuffer();
            // The path starts with the starting id so the message shows the full loop back to the
            // repeated id.
            lSB.append(lstrId);

            // walk a sub tree. method is recursive and changes lSB
            isThereAnInheritanceCircle(lvect, lstrId, lSB);
        }


        return;
    }

    public static void main(String[] args) {

        // One instance serves every file, so the public error vectors and the counters keep
        // growing across the files checked.
        CcEcorePreImportValidate lCcEcorePreImportValidate = new CcEcorePreImportValidate();

        try {
            String lstrURI = null;
            // The first argument, if any, names one document to validate. Otherwise a fixed list
            // of sample documents is checked in turn.
            if (args.length > 0) {
                lstrURI = args[0];
            }

            if (lstrURI != null) {
                Document lDoc = CcXmlIO.read(lstrURI);
                // A document that could not be read is skipped without output.
                if (lDoc != null) {
                    System.out.println(lCcEcorePreImportValidate.preImportValidate(lDoc));
                }
            } else {
                // Each sample is announced with a banner line and followed by its message text. An
                // empty line means no messages at the configured level.
                System.out.println("===================== ICNTest.ecore =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/0A3/ICNTest.ecore")));

                System.out.println("===================== DupEntity.ecore =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/0A3/DupEntity.ecore")));

                System.out.println("===================== InstanceClassNam.ecore =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/0A3/InstanceClassName.ecore")));

                System.out.println("===================== NotWorking.ecore =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/0A3/NotWorking.ecore")));

                System.out.println("===================== NotWorking2.ecore =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/0A3/NotWorking2.ecore")));

                System.out.println("===================== a.ecore                                       =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/a.ecore")));

                System.out.println("===================== aMasterDoc.ecore                              =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/aMasterDoc.ecore")));

                System.out.println("===================== AttrMode1.ecore                               =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/AttrMode1.ecore")));

                System.out.println("===================== AttrMode2.ecore                               =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/AttrMode2.ecore")));

                System.out.println("===================== AttrMode3.ecore                               =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/AttrMode3.ecore")));

                System.out.println("===================== AttrSubType1.ecore                            =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/AttrSubType1.ecore")));

                System.out.println("===================== AttrSubType2.ecore                            =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/AttrSubType2.ecore")));

                System.out.println("===================== AttrSubType3.ecore                            =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/AttrSubType3.ecore")));

                System.out.println("===================== AttrSubType4.ecore                            =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/AttrSubType4.ecore")));

                System.out.println("===================== b.ecore                                       =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/b.ecore")));

                System.out.println("===================== CreditApplication.ecore                       =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/CreditApplication.ecore")));

                System.out.println("===================== ExtendedPO2.ecore                             =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ExtendedPO2.ecore")));

                System.out.println("===================== ExtendedPO2_ERM.ecore                         =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ExtendedPO2_ERM.ecore")));

                System.out.println("===================== ExtendedPO2_ERM_no_root_package.ecore =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ExtendedPO2_ERM_no_root_package.ecore")));

                System.out.println("===================== ExtendedPO2_ERM_root_package_empty_name.ecore =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ExtendedPO2_ERM_root_package_empty_name.ecore")));

                System.out.println("===================== ExtendedPO2_TT.ecore                          =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ExtendedPO2_TT.ecore")));

                System.out.println("===================== ExtendedPO2_UML.ecore                         =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ExtendedPO2_UML.ecore")));

                System.out.println("===================== ExtendedPO2_UML_2.ecore                       =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ExtendedPO2_UML_2.ecore")));

                System.out.println("===================== ExtendedPO2_UML_root_package_empty_name.ecore =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ExtendedPO2_UML_root_package_empty_name.ecore")));

                System.out.println("===================== ExtendedPO2NewRO.ecore                        =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ExtendedPO2NewRO.ecore")));

                System.out.println("===================== ExtendedPO2RO2.ecore                          =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ExtendedPO2RO2.ecore")));

                System.out.println("===================== FATAL_ERROR_2_VocabularyExport.ecore          =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/FATAL_ERROR_2_VocabularyExport.ecore")));

                System.out.println("===================== FATAL_ERROR_3_VocabularyExport.ecore          =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/FATAL_ERROR_3_VocabularyExport.ecore")));

                System.out.println("===================== FATAL_ERROR_4_VocabularyExport.ecore          =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/FATAL_ERROR_4_VocabularyExport.ecore")));

                System.out.println("===================== FatalDataTypes.ecore                          =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/FatalDataTypes.ecore")));

                System.out.println("===================== Issue_1.ecore                                 =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/Issue_1.ecore")));

                System.out.println("===================== Issue_2.ecore                                 =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/Issue_2.ecore")));

                System.out.println("===================== Issue_3.ecore                                 =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/Issue_3.ecore")));

                System.out.println("===================== life1.ecore                                   =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/life1.ecore")));

                System.out.println("===================== meanTest.ecore                                =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/meanTest.ecore")));

                System.out.println("===================== MisingProperties_MalformedNames02.ecore       =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/MisingProperties_MalformedNames02.ecore")));

                System.out.println("===================== MisingProperties_MalformedNames03.ecore       =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/MisingProperties_MalformedNames03.ecore")));

                System.out.println("===================== MisingProperties_MalformedNames04.ecore       =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/MisingProperties_MalformedNames04.ecore")));

                System.out.println("===================== MisingProperties_MalformedNames05.ecore       =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/MisingProperties_MalformedNames05.ecore")));

                System.out.println("===================== MisingProperties_MalformedNames06.ecore       =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/MisingProperties_MalformedNames06.ecore")));

                System.out.println("===================== names.ecore                                   =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/names.ecore")));

                System.out.println("===================== names1.ecore                                  =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/names1.ecore")));

                System.out.println("===================== names2.ecore                                  =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/names2.ecore")));

                System.out.println("===================== ReadOnly1.ecore                               =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnly1.ecore")));

                System.out.println("===================== ReadOnly2.ecore                               =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnly2.ecore")));

                System.out.println("===================== ReadOnly3.ecore                               =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnly3.ecore")));

                System.out.println("===================== ReadOnlyAssoc1.ecore                          =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlyAssoc1.ecore")));

                System.out.println("===================== ReadOnlyAssoc2.ecore                          =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlyAssoc2.ecore")));

                System.out.println("===================== ReadOnlyAssoc3.ecore                          =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlyAssoc3.ecore")));

                System.out.println("===================== ReadOnlyAssocMand1.ecore                      =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlyAssocMand1.ecore")));

                System.out.println("===================== ReadOnlyAssocMand2.ecore                      =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlyAssocMand2.ecore")));

                System.out.println("===================== ReadOnlyAssocMand3.ecore                      =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlyAssocMand3.ecore")));

                System.out.println("===================== ReadOnlyAssocNoOpposite1.ecore                =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlyAssocNoOpposite1.ecore")));

                System.out.println("===================== ReadOnlyAssocNoOpposite2.ecore                =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlyAssocNoOpposite2.ecore")));

                System.out.println("===================== ReadOnlyAssocNoOpposite3.ecore                =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlyAssocNoOpposite3.ecore")));

                System.out.println("===================== ReadOnlyAttr1.ecore                           =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlyAttr1.ecore")));

                System.out.println("===================== ReadOnlyAttr2.ecore                           =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlyAttr2.ecore")));

                System.out.println("===================== ReadOnlyAttr3.ecore                           =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlyAttr3.ecore")));

                System.out.println("===================== ReadOnlyAttr4.ecore                           =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlyAttr4.ecore")));

                System.out.println("===================== ReadOnlyAttr5.ecore                           =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlyAttr5.ecore")));

                System.out.println("===================== ReadOnlyAttr6.ecore                           =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlyAttr6.ecore")));

                System.out.println("===================== ReadOnlySetting_1.ecore                       =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlySetting_1.ecore")));

                System.out.println("===================== ReadOnlySetting_1A.ecore                      =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlySetting_1A.ecore")));

                System.out.println("===================== ReadOnlySetting_2.ecore                       =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlySetting_2.ecore")));

                System.out.println("===================== ReadOnlySetting_2A.ecore                      =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/ReadOnlySetting_2A.ecore")));

                System.out.println("===================== alex2NoIds.ecore                              =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/alex2NoIds.ecore")));

                System.out.println("===================== Alextest1.ecore                               =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/Alextest1.ecore")));

                System.out.println("===================== Alextest2.ecore                               =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/Alextest2.ecore")));

                System.out.println("===================== tempSuperLoop.ecore                           =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/tempSuperLoop.ecore")));

                System.out.println("===================== Test.ecore 1 Info Msg                                   =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/Test.ecore")));

                System.out.println("===================== test1.ecore                                   =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/test1.ecore")));

                System.out.println("===================== test2.ecore                                   =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/test2.ecore")));

                System.out.println("===================== test3.ecore                                   =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/test3.ecore")));

                System.out.println("===================== test4.ecore                                   =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/test4.ecore")));

                System.out.println("===================== Test6175.ecore                                =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/Test6175.ecore")));

                System.out.println("===================== TestNonNavigablename.ecore                    =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/TestNonNavigablename.ecore")));

                System.out.println("===================== TestReImportRO.ecore                          =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/TestReImportRO.ecore")));

                System.out.println("===================== VocabularyExample.ecore                       =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/VocabularyExample.ecore")));

                System.out.println("===================== VocabularyExport.ecore                        =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/VocabularyExport.ecore")));

                System.out.println("===================== VocabularyExportDup.ecore                     =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/VocabularyExportDup.ecore")));

                System.out.println("===================== VocabularySample.ecore                        =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/VocabularySample.ecore")));

                System.out.println("===================== VocabularySample2.ecore                       =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/VocabularySample2.ecore")));

                System.out.println("===================== VocabularySample3.ecore                       =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/VocabularySample3.ecore")));

                System.out.println("===================== VocabularySample4.ecore                       =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/VocabularySample4.ecore")));

                System.out.println("===================== VocabularySample5.ecore                       =====================");
                System.out.println(lCcEcorePreImportValidate.preImportValidate(CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/000Ecores/VocabularySample5.ecore")));

            }
        } catch (Exception e) {
            // An exception from any read or validation ends main, so the samples after it are not
            // checked.
            e.printStackTrace();
        }
    }  // end main()
}
