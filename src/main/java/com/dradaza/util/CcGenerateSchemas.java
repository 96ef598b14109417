package com.dradaza.util;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.i18n.util.CcOemBundle;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;

import java.awt.Component;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * This class will generate a XSD file
 *
 */
public class CcGenerateSchemas {

	// ========================================================================
	// Field(s)
	// ========================================================================

	/** Property key to indicate if the server has been enabled for data-exchange and programmatic entity modification */
	public static boolean cbEnableNewOrModified = initEnableNewOrModified();

	public static final String _strType = "Type";
	public static boolean cbIncludeFixedTaskValueInServiceContract = initIncludeFixedTaskValueInServiceContract();

	// Declare our namespaces at once. Possible to add new namespace
	public static Namespace cNamespaceXSD = Namespace.getNamespace("xsd", "http://www.w3.org/2001/XMLSchema");

	private boolean ibAddDateDataTypeDefinition = false;
	private boolean ibAddTimeDataTypeDefinition = false;

	private static boolean cbAddDefaultNamespace = false;
	static {
		// The match is exact and case sensitive. An unset property counts as "true", so the
		// default namespace is added unless the value is something other than "true".
		cbAddDefaultNamespace = CcProperties.getCcProperty("com.dradaza.schemagenerator.addDefaultNamespace", "true").equals("true");
	}

	/**
	 * Java runs static initializers in textual order, so cbAddDefaultNamespace is already read
	 * from properties before this block runs. If the two blocks were swapped, the prefix would
	 * always stay empty.
	 */
	private static String cstrPossiblePrefix = "";
	static {
		
		// When the schema declares the "urn:Dradaza" target namespace, references to types
		// defined in this schema must use the "tns:" prefix. Without a target namespace the prefix
		// stays empty and the references are unprefixed.
		if (cbAddDefaultNamespace) {
			cstrPossiblePrefix = "tns:";
		}
	}

	public static boolean initEnableNewOrModified() {
		boolean lbEnableNewOrModified;

		String lstrValue = CcProperties.getCcProperty("enableNewOrModified");
		// The feature is off unless the property equals "true", ignoring case. A missing property
		// leaves it off.
		if (lstrValue != null && lstrValue.equalsIgnoreCase("true"))
			lbEnableNewOrModified = true;
		else
			lbEnableNewOrModified = false;

		return lbEnableNewOrModified;
	}

	public static boolean initIncludeFixedTaskValueInServiceContract() {
		boolean lbValue;

		String lstrValue = CcProperties.getCcProperty("com.dradaza.deployment.includeFixedTaskValueInServiceContract");
		// This is the opposite default from enableNewOrModified. The fixed value is included
		// unless the property equals "false", ignoring case.
		if (lstrValue != null && lstrValue.equalsIgnoreCase("false"))
			lbValue = false;
		else
			lbValue = true;

		return lbValue;
	}

	// ========================================================================
	// Method(s)
	// ========================================================================

	/**
	 * This method should be used when generating an XSD based on the CCE
	 *
	 * @param aParentComponent where the dialog should anchor to - can be null
	 * @param astrOutputDirectory
	 * @param astrFileName name of the xsd file without extension
	 * @param astrRefName
	 * @param astrXMLStyle
	 * @param astrWorkDocEntity
	 * @param aDocLimitedContext the CCE
	 * @param aCcVocabForSchemaGeneration
	 * @param abAddFixedTask if true, the fixed attribute for decisionServiceName is added using the value of astrRefName
	 * @param astrDynamicDatabaseAccess
	 * @return
	 * @throws CcUtilException
	 */
	public boolean generateSchema(Component aParentComponent, String astrOutputDirectory, String astrFileName, String astrRefName, String astrXMLStyle, String astrWorkDocEntity, Document aDocLimitedContext, CcVocabForSchemaGeneration aCcVocabForSchemaGeneration, boolean abAddFixedTask, String astrDynamicDatabaseAccess) throws CcUtilException {
		if (!validateParameters(astrOutputDirectory, astrRefName, astrXMLStyle, astrWorkDocEntity, aDocLimitedContext, aCcVocabForSchemaGeneration))
			return false;

		// The file name gets the ".xsd" extension. For example, "out" and "Loan" give
		// "out/Loan.xsd" before the slashes are normalized.
		String lstrXsdFilePath = astrOutputDirectory + "/" + astrFileName + "." + "xsd";
		lstrXsdFilePath = CcFileIO.switchSlash(CcFileIO.saveConvertSlashes(lstrXsdFilePath));

		try {
			Element lRoot = makeSchema(true, astrRefName, astrWorkDocEntity, astrXMLStyle, aDocLimitedContext, aCcVocabForSchemaGeneration, abAddFixedTask, astrDynamicDatabaseAccess);
			return writeXsdFile(aParentComponent, lstrXsdFilePath, lRoot);
		}
		catch (CcUtilGenerateSchemasException ue) {
			Log.logException(ue, "Unable to complete generation of schema for " + CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME"), this);
		}
		return false;
	}

	/**
	 * This method should be used when generating an XSD based on the CCE for Everything
	 *
	 * @param astrOutputDirectory
	 * @param astrXMLStyle
	 * @param astrWorkDocEntity
	 * @param aDocLimitedContext the CCE
	 * @param aCcVocabForSchemaGeneration
	 * @return
	 * @throws CcUtilException
	 */
	public boolean generateGlobalSchema(String astrOutputDirectory, String astrXMLStyle, String astrWorkDocEntity, Document aDocLimitedContext, CcVocabForSchemaGeneration aCcVocabForSchemaGeneration) throws CcUtilException {
		// The schema of the whole vocabulary is named after the vocabulary (the name on the .cvo root).
		String lstrFileName = aCcVocabForSchemaGeneration.iDocumentCvo.getRootElement().getAttributeValue("name");
		return generateGlobalSchema(null, astrOutputDirectory, lstrFileName, astrXMLStyle, astrWorkDocEntity, aDocLimitedContext, aCcVocabForSchemaGeneration, null);
	}

	/**
	 * This method should be used when generating an XSD based on the CCE for Everything
	 *
	 * @param aParentComponent
	 * @param astrOutputDirectory
	 * @param astrFileName
	 * @param astrXMLStyle
	 * @param astrWorkDocEntity
	 * @param aDocLimitedContext the CCE
	 * @param aCcVocabForSchemaGeneration
	 * @param astrDynamicDatabaseAccess
	 * @return
	 * @throws CcUtilException
	 */
	public boolean generateGlobalSchema(Component aParentComponent, String astrOutputDirectory, String astrFileName, String astrXMLStyle, String astrWorkDocEntity, Document aDocLimitedContext, CcVocabForSchemaGeneration aCcVocabForSchemaGeneration, String astrDynamicDatabaseAccess) throws CcUtilException {
		if (!validateParameters(astrOutputDirectory, null, astrXMLStyle, astrWorkDocEntity, aDocLimitedContext, aCcVocabForSchemaGeneration))
			return false;

		String lstrXsdFilePath = astrOutputDirectory + "/" + astrFileName + "." + "xsd";
		lstrXsdFilePath = CcFileIO.switchSlash(CcFileIO.saveConvertSlashes(lstrXsdFilePath));

		try {
			// A global schema always has a null ref name, so the fixed decisionServiceName is
			// never written even though abAddFixedTask is true.
			Element lRoot = makeSchema(true, null, astrWorkDocEntity, astrXMLStyle, aDocLimitedContext, aCcVocabForSchemaGeneration, true, astrDynamicDatabaseAccess);
			return writeXsdFile(aParentComponent, lstrXsdFilePath, lRoot);
		}
		catch (CcUtilGenerateSchemasException ue) {
			Log.logException(ue, "Unable to complete generation of schema for " + CcOemBundle.getOemProperty("OEM_DRADAZA_RULESET_NAME"), this);
		}
		return false;
	}

	/**
	 * This method should be used when generating an XSD.
	 *
	 * @param abAddXsdNameSpaceInfo
	 * @param astrRefName
	 * @param astrWorkDocEntityName
	 * @param astrXmlMessagingStyle
	 * @param aDocLimitedContext
	 * @param aCcVocabForSchemaGeneration
	 * @param abAddFixedTask
	 * @param astrDynamicDatabaseAccess
	 * @return
	 * @throws CcUtilGenerateSchemasException
	 */
	public Element makeSchema(boolean abAddXsdNameSpaceInfo, String astrRefName, String astrWorkDocEntityName, String astrXmlMessagingStyle, Document aDocLimitedContext, CcVocabForSchemaGeneration aCcVocabForSchemaGeneration, boolean abAddFixedTask, String astrDynamicDatabaseAccess) throws CcUtilGenerateSchemasException {
		Log.logInfo("makeSchema(" + astrRefName + ", " + astrWorkDocEntityName + ", " + astrXmlMessagingStyle + ", " + astrDynamicDatabaseAccess + ") - Start", this);

		// These flags are set as a side effect of getProperDatatype while entities are built, and
		// read later by makeDataTypes. Resetting them here keeps one schema's Date Only or Time
		// Only attributes from adding ExtDateType or ExtTimeType to the next schema built by this
		// instance.
		ibAddDateDataTypeDefinition = false; // Reset before each call
		ibAddTimeDataTypeDefinition = false;

		// Create a new Element (at this moment we create the possibility to
		// add different Namespace)
		Element lElementSchema = new Element("schema", cNamespaceXSD);

		// Add the target namespace if configured
		if (cbAddDefaultNamespace) {
			// The target namespace must match the "tns" declaration below, or the "tns:" type
			// references will not resolve.
			lElementSchema.setAttribute("targetNamespace", "urn:Dradaza");
		
			// without the following the root tag show as  <tns:entityName ... >
			Namespace lnsTNS = Namespace.getNamespace("tns", "urn:Dradaza");
			lElementSchema.addNamespaceDeclaration(lnsTNS);
		}
		// With "qualified", local elements in instance documents must carry the schema's
		// namespace, not only the global DradazaRequest and DradazaResponse.
		lElementSchema.setAttribute("elementFormDefault", "qualified");

		// lcollEntityElements is a collection of XsdElements
		Collection lcollEntityElements = makeEntities(aDocLimitedContext, aCcVocabForSchemaGeneration, astrXmlMessagingStyle, astrDynamicDatabaseAccess);
		// The work document names are taken from the entity complex types just built, so
		// makeEntities has to run first. Each "XxxType" name becomes "Xxx", and
		// makeWorkDocumentsType appends _strType again to refer back to that same complex type.
		Collection lcollEntityNames = getWorkDocumentsEntityNamesInOrder(astrWorkDocEntityName, lcollEntityElements);

		// Add DradazaRequest entity to our element in order to display it
		lElementSchema.addContent(makeDradazaRequest());

		// Add DradazaResponse entity to our element in order to display it
		lElementSchema.addContent(makeDradazaResponse());

		// Request and response types both refer to WorkDocumentsType, so the two messages share
		// the same entity definitions.
		lElementSchema.addContent(makeDradazaRequestType(astrRefName, abAddFixedTask));
		lElementSchema.addContent(makeDradazaResponseType(astrRefName, abAddFixedTask));
		lElementSchema.addContent(makeWorkDocumentsType(astrWorkDocEntityName, lcollEntityNames, astrXmlMessagingStyle));
		lElementSchema.addContent(makeMessagesType());
		lElementSchema.addContent(makeMessageType());

		appendEntityElementsToSchema(lElementSchema, lcollEntityElements);
		// This must stay after makeEntities. The ExtDateType and ExtTimeType definitions are added
		// only if some attribute set the date or time flag while the entities were processed.
		makeDataTypes(lElementSchema, astrXmlMessagingStyle);

		Log.logInfo("makeSchema(" + astrRefName + ", " + astrWorkDocEntityName + ", astrXmlMessagingStyle) - End", this);
		return lElementSchema;
	}

	/**
	 * DradazaRequest
	 *
	 * @return
	 */
	private Element makeDradazaRequest() {
		Log.logInfo("makeDradazaRequest() - Start", this);

		Element lElementDradazaRequest = new Element("element", cNamespaceXSD);
		lElementDradazaRequest.setAttribute("name", "DradazaRequest");
		lElementDradazaRequest.setAttribute("type", cstrPossiblePrefix + "DradazaRequestType");

		Log.logInfo("makeDradazaRequest() - End", this);
		return lElementDradazaRequest;
	}

	/**
	 * DradazaResponse
	 *
	 * @return
	 */
	private Element makeDradazaResponse() {
		Log.logInfo("makeDradazaResponse() - Start", this);

		Element lElementDradazaResponse = new Element("element", cNamespaceXSD);
		lElementDradazaResponse.setAttribute("name", "DradazaResponse");
		lElementDradazaResponse.setAttribute("type", cstrPossiblePrefix + "DradazaResponseType");

		Log.logInfo("makeDradazaResponse() - End", this);
		return lElementDradazaResponse;
	}

	/**
	 * DradazaRequestType
	 *
	 * @return
	 */
	private Element makeDradazaRequestType(String astrRefName, boolean abAddFixedTask) {
		Log.logInfo("makeDradazaRequestType() - Start", this);

		Element lElementComplexType = new Element("complexType", cNamespaceXSD);
		lElementComplexType.setAttribute("name", "DradazaRequestType");

		Element lElementSequence = new Element("sequence", cNamespaceXSD);
		lElementComplexType.addContent(lElementSequence);

		Element lElementWorkDocuments = new Element("element", cNamespaceXSD);
		lElementWorkDocuments.setAttribute("name", "WorkDocuments");
		lElementWorkDocuments.setAttribute("type", cstrPossiblePrefix + "WorkDocumentsType");
		lElementSequence.addContent(lElementWorkDocuments);

		Element lElementAttributeTask = new Element("attribute", cNamespaceXSD);
		lElementAttributeTask.setAttribute("name", "decisionServiceName");
		lElementAttributeTask.setAttribute("use", "required");
		// All three must hold for the fixed attribute to be written. generateGlobalSchema passes a
		// null ref name, so a global schema never pins decisionServiceName.
		if (astrRefName != null && abAddFixedTask && cbIncludeFixedTaskValueInServiceContract)
			lElementAttributeTask.setAttribute("fixed", astrRefName);
		lElementAttributeTask.setAttribute("type", "xsd:string");
		lElementComplexType.addContent(lElementAttributeTask);

		Element lElementAttributeTargetVersion = new Element("attribute", cNamespaceXSD);
		lElementAttributeTargetVersion.setAttribute("name", "decisionServiceTargetVersion");
		lElementAttributeTargetVersion.setAttribute("use", "optional");
		lElementAttributeTargetVersion.setAttribute("type", "xsd:nonNegativeInteger");
		lElementComplexType.addContent(lElementAttributeTargetVersion);

		Element lElementAttributeEffectiveDateTime = new Element("attribute", cNamespaceXSD);
		lElementAttributeEffectiveDateTime.setAttribute("name", "decisionServiceEffectiveTimestamp");
		lElementAttributeEffectiveDateTime.setAttribute("use", "optional");
		lElementAttributeEffectiveDateTime.setAttribute("type", "xsd:dateTime");
		lElementComplexType.addContent(lElementAttributeEffectiveDateTime);

		Log.logInfo("makeDradazaRequestType() - End", this);
		return lElementComplexType;
	}

	/**
	 * DradazaResponseType
	 *
	 * @return
	 */
	private Element makeDradazaResponseType(String astrRefName, boolean abAddFixedTask) {
		Log.logInfo("makeDradazaResponseType() - Start", this);

		Element lElementComplexType = new Element("complexType", cNamespaceXSD);
		lElementComplexType.setAttribute("name", "DradazaResponseType");

		Element lElementSequence = new Element("sequence", cNamespaceXSD);
		lElementComplexType.addContent(lElementSequence);

		Element lElementWorkDocuments = new Element("element", cNamespaceXSD);
		lElementWorkDocuments.setAttribute("name", "WorkDocuments");
		lElementWorkDocuments.setAttribute("type", cstrPossiblePrefix + "WorkDocumentsType");
		lElementSequence.addContent(lElementWorkDocuments);

		Element lElementMessages = new Element("element", cNamespaceXSD);
		lElementMessages.setAttribute("name", "Messages");
		lElementMessages.setAttribute("type", cstrPossiblePrefix + "MessagesType");
		lElementSequence.addContent(lElementMessages);

		Element lElementAttributeTask = new Element("attribute", cNamespaceXSD);
		lElementAttributeTask.setAttribute("name", "decisionServiceName");
		lElementAttributeTask.setAttribute("use", "required");
		// This follows the same rule as the request type so that request and response stay
		// consistent.
		if (astrRefName != null && abAddFixedTask && cbIncludeFixedTaskValueInServiceContract)
			lElementAttributeTask.setAttribute("fixed", astrRefName);
		lElementAttributeTask.setAttribute("type", "xsd:string");
		lElementComplexType.addContent(lElementAttributeTask);

		Element lElementAttributeTargetVersion = new Element("attribute", cNamespaceXSD);
		lElementAttributeTargetVersion.setAttribute("name", "decisionServiceTargetVersion");
		lElementAttributeTargetVersion.setAttribute("use", "optional");
		lElementAttributeTargetVersion.setAttribute("type", "xsd:nonNegativeInteger");
		lElementComplexType.addContent(lElementAttributeTargetVersion);

		Element lElementAttributeEffectiveDateTime = new Element("attribute", cNamespaceXSD);
		lElementAttributeEffectiveDateTime.setAttribute("name", "decisionServiceEffectiveTimestamp");
		lElementAttributeEffectiveDateTime.setAttribute("use", "optional");
		lElementAttributeEffectiveDateTime.setAttribute("type", "xsd:dateTime");
		lElementComplexType.addContent(lElementAttributeEffectiveDateTime);

		Log.logInfo("makeDradazaResponseType() - End", this);
		return lElementComplexType;
	}

	private Element makeWorkDocumentsType(String astrWorkDocEntityName, Collection acollEntityNames, String astrMessageStyle) {
		Log.logInfo("makeWorkDocumentsType(" + astrWorkDocEntityName + ", Collection) - Start", this);

		Element lElementComplexType = new Element("complexType", cNamespaceXSD);
		lElementComplexType.setAttribute("name", "WorkDocumentsType");

		Element lElementChoice = new Element("choice", cNamespaceXSD);
		// The choice repeats without limit, so WorkDocuments may hold any number of entities of
		// any listed type.
		lElementChoice.setAttribute("maxOccurs", "unbounded");
		lElementComplexType.addContent(lElementChoice);

		Iterator litEntityNames = acollEntityNames.iterator();

		while (litEntityNames.hasNext()) {
			String lstrEntityName = (String) litEntityNames.next();

			Element lElementEntityName = new Element("element", cNamespaceXSD);
			lElementEntityName.setAttribute("name", lstrEntityName);
			lElementEntityName.setAttribute("type", cstrPossiblePrefix + lstrEntityName + _strType);

			// Every entity other than the work document entity may be absent. Because the choice
			// is unbounded, elements can repeat in any order.
			if (!lstrEntityName.equals(astrWorkDocEntityName))
			{
				lElementEntityName.setAttribute("minOccurs", "0");
			}

			lElementChoice.addContent(lElementEntityName);
		}

		// The messageType attribute is added only when a style is given, and it is fixed to that
		// style.
		if (astrMessageStyle != null)
		{
			Element lElementAttributeMessageType = new Element("attribute", cNamespaceXSD);
			lElementAttributeMessageType.setAttribute("name", "messageType");
			lElementAttributeMessageType.setAttribute("fixed", astrMessageStyle);
			lElementAttributeMessageType.setAttribute("use", "optional");
			lElementComplexType.addContent(lElementAttributeMessageType);
		}

		Log.logInfo("makeWorkDocumentsType(" + astrWorkDocEntityName + ", Collection) - End", this);
		return lElementComplexType;
	}

	/**
	 * MessagesType
	 *
	 * @return
	 */
	private Element makeMessagesType() {
		Log.logInfo("makeMessagesType() - Start", this);

		Element lElementComplexType = new Element("complexType", cNamespaceXSD);
		lElementComplexType.setAttribute("name", "MessagesType");

		Element lElementSequence = new Element("sequence", cNamespaceXSD);
		lElementComplexType.addContent(lElementSequence);

		Element lElementWorkDocuments = new Element("element", cNamespaceXSD);
		lElementWorkDocuments.setAttribute("name", "Message");
		lElementWorkDocuments.setAttribute("type", cstrPossiblePrefix + "MessageType");
		lElementWorkDocuments.setAttribute("minOccurs", "0");
		lElementWorkDocuments.setAttribute("maxOccurs", "unbounded");
		lElementSequence.addContent(lElementWorkDocuments);

		Element lElementAttribute = new Element("attribute", cNamespaceXSD);
		lElementAttribute.setAttribute("name", "version");
		lElementAttribute.setAttribute("type", "xsd:string");
		lElementComplexType.addContent(lElementAttribute);

		Log.logInfo("makeMessagesType() - End", this);
		return lElementComplexType;
	}

	/**
	 * MessageType: severity, text and entityReference
	 *
	 * @return
	 */
	private Element makeMessageType() {
		Log.logInfo("makeMessageType() - Start", this);

		Element lElementComplexType = new Element("complexType", cNamespaceXSD);
		lElementComplexType.setAttribute("name", "MessageType");

		Element lElementSequence = new Element("sequence", cNamespaceXSD);
		lElementComplexType.addContent(lElementSequence);

		Element lElementSeverity = new Element("element", cNamespaceXSD);
		lElementSeverity.setAttribute("name", "severity");
		lElementSequence.addContent(lElementSeverity);

		Element lElementSimpleType = new Element("simpleType", cNamespaceXSD);
		lElementSeverity.addContent(lElementSimpleType);

		Element lElementRestriction = new Element("restriction", cNamespaceXSD);
		lElementRestriction.setAttribute("base", "xsd:string");
		lElementSimpleType.addContent(lElementRestriction);

		// The severity value must be one of Info, Warning or Violation.
		Element lElementEnumerationInfo = new Element("enumeration", cNamespaceXSD);
		Element lElementEnumerationWarning = new Element("enumeration", cNamespaceXSD);
		Element lElementEnumerationViolation = new Element("enumeration", cNamespaceXSD);
		lElementEnumerationInfo.setAttribute("value", "Info");
		lElementEnumerationWarning.setAttribute("value", "Warning");
		lElementEnumerationViolation.setAttribute("value", "Violation");
		lElementRestriction.addContent(lElementEnumerationInfo);
		lElementRestriction.addContent(lElementEnumerationWarning);
		lElementRestriction.addContent(lElementEnumerationViolation);

		Element lElementText = new Element("element", cNamespaceXSD);
		lElementText.setAttribute("name", "text");
		lElementText.setAttribute("type", "xsd:string");
		lElementSequence.addContent(lElementText);

		Element lElementEntityReference = new Element("element", cNamespaceXSD);
		lElementEntityReference.setAttribute("name", "entityReference");
		lElementSequence.addContent(lElementEntityReference);

		Element lElementElementComplexType = new Element("complexType", cNamespaceXSD);
		lElementEntityReference.addContent(lElementElementComplexType);

		Element lElementAttribute = new Element("attribute", cNamespaceXSD);
		lElementAttribute.setAttribute("name", "href");
		lElementAttribute.setAttribute("type", "xsd:anyURI");
		lElementElementComplexType.addContent(lElementAttribute);

		Log.logInfo("makeMessageType() - End", this);
		return lElementComplexType;
	}

	/**
	 * make the Dradaza convention of XML types
	 * @param aEleAttachDataTypesTo
	 * @param astrMessageStructure the message structure style: FLAT or HIER
	 */
	private void makeDataTypes(Element aEleAttachDataTypesTo, String astrMessageStructure) {
		Log.logInfo("makeDataTypes() - Start", this);

		// The Ext wrapper types exist only when newOrModified is enabled. Attribute elements refer
		// to them only in that mode.
		if (cbEnableNewOrModified) {
			aEleAttachDataTypesTo.addContent(makeDataType("ExtBooleanType", "boolean"));
			aEleAttachDataTypesTo.addContent(makeDataType("ExtStringType", "string"));
			aEleAttachDataTypesTo.addContent(makeDataType("ExtDateTimeType", "dateTime"));
			aEleAttachDataTypesTo.addContent(makeDataType("ExtLongType", "long"));
			aEleAttachDataTypesTo.addContent(makeDataType("ExtDecimalType", "decimal"));
			if (ibAddDateDataTypeDefinition)
				aEleAttachDataTypesTo.addContent(makeDataType("ExtDateType", "date"));
			if (ibAddTimeDataTypeDefinition)
				aEleAttachDataTypesTo.addContent(makeDataType("ExtTimeType", "time"));
		}
		
		Element lElementComplexType = new Element("complexType", cNamespaceXSD);
		// ExtURIType is defined only for FLAT messages, because only flat associations refer to
		// it.
		if (astrMessageStructure != null && astrMessageStructure.equals("FLAT")) {

	        // Create an element with an attribute which is of type=xsd:anyURI for FLAT message structures
	        // corresponds to dradaza convention

			lElementComplexType.setAttribute("name", "ExtURIType");
			aEleAttachDataTypesTo.addContent(lElementComplexType);

			Element lElementHref = new Element("attribute", cNamespaceXSD);
			lElementHref.setAttribute("name", "href");
			lElementHref.setAttribute("type", "xsd:anyURI");
			lElementComplexType.addContent(lElementHref);
		}
		
		if (cbEnableNewOrModified) {
			Element lElementAttributeNewOrModified = new Element("attribute", cNamespaceXSD);
			lElementAttributeNewOrModified.setAttribute("name", "newOrModified");
			lElementAttributeNewOrModified.setAttribute("type", "xsd:boolean");
			lElementAttributeNewOrModified.setAttribute("use", "optional");
			lElementComplexType.addContent(lElementAttributeNewOrModified);
		}

		Log.logInfo("makeDataTypes() - End", this);
	}

	private Element makeDataType(String astrExtDataType, String astrXSDDataType) {
		Log.logInfo("makeDataType() - Start", this);

		Element lElementComplexType = new Element("complexType", cNamespaceXSD);
		lElementComplexType.setAttribute("name", astrExtDataType);

		Element lElementSimpleContent = new Element("simpleContent", cNamespaceXSD);
		lElementComplexType.addContent(lElementSimpleContent);

		Element lElementExtension = new Element("extension", cNamespaceXSD);
		lElementExtension.setAttribute("base", "xsd:" + astrXSDDataType);
		lElementSimpleContent.addContent(lElementExtension);

		// The extension carries the optional newOrModified flag, so every value can be marked as
		// new or changed on its own.
		if (cbEnableNewOrModified) {
			Element lElementAttributeNewOrModified = new Element("attribute", cNamespaceXSD);
			lElementAttributeNewOrModified.setAttribute("name", "newOrModified");
			lElementAttributeNewOrModified.setAttribute("type", "xsd:boolean");
			lElementAttributeNewOrModified.setAttribute("use", "optional");
			lElementExtension.addContent(lElementAttributeNewOrModified);
		}

		Log.logInfo("makeDataType() - End", this);
		return lElementComplexType;
	}

	/**
	 * Entity
	 * 
	 * Constructs a collection of XSChema root elements containing each entity in the root of aDocLimitedCcd.
	 * 
	 * @param aDocLimitedCcd
	 * @param aCcVocabForSchemaGeneration
	 * @param astrMessageStructure
	 * @param astrDynamicDatabaseAccess
	 * @return a collection of XSChema root elements containing each entity
	 * @throws CcUtilGenerateSchemasException
	 */
	private Collection makeEntities(Document aDocLimitedCcd, CcVocabForSchemaGeneration aCcVocabForSchemaGeneration, String astrMessageStructure, String astrDynamicDatabaseAccess) throws CcUtilGenerateSchemasException {
		Log.logInfo("makeEntities(*************************  Start  *********************", this);
		Log.logInfo("makeEntities(Document, CcVocabForSchemaGeneration, " + astrMessageStructure + ") - Start", this);

		Vector lvectEntityElements = new Vector();

		Element lElemLimitedCcdRoot = aDocLimitedCcd.getRootElement();

		// Sort the entities,
		List lListSortedCcdEntities = sortEntities(lElemLimitedCcdRoot);

		// For each SortableElement representing an Entity in the CCD
		for (Iterator lIteratorSortedCcdEntities = lListSortedCcdEntities.iterator(); lIteratorSortedCcdEntities.hasNext();)
		{
			SortableElement lSortableElement = (SortableElement) lIteratorSortedCcdEntities.next();
			Element lElemCcdEntity = lSortableElement.getElement();

			// Null elements are skipped, so the result may have fewer entries than the sorted
			// list.
			if (lElemCcdEntity != null) {
				Element lEleEntity = processEntity(lElemCcdEntity, aCcVocabForSchemaGeneration, astrMessageStructure, astrDynamicDatabaseAccess);
				lvectEntityElements.add(lEleEntity);
			}
		}

		Log.logInfo("makeEntities(Document, CcVocabForSchemaGeneration, " + astrMessageStructure + ") - End", this);
		Log.logInfo("makeEntities(*************************  End  *********************", this);
		return lvectEntityElements;
	}

	private Element processEntity(Element aElemCcdEntity, CcVocabForSchemaGeneration aCcVocabForSchemaGeneration, String astrMessageStructure, String astrDynamicDatabaseAccess) throws CcUtilGenerateSchemasException	{
		Log.logInfo("processEntity(" + aElemCcdEntity.getAttributeValue("NodeName") + ", CcVocabForSchemaGeneration, " + astrMessageStructure + ") - Start", this);

		// Class Name related to this Entity
		String lstrCcdClassName = aElemCcdEntity.getAttributeValue("NodeName");

		// The class name is looked up as NodeName first, then Name, then the element's own tag
		// name.
		if (lstrCcdClassName == null)
		{
			lstrCcdClassName = aElemCcdEntity.getAttributeValue("Name");
		}

		if (lstrCcdClassName == null)
		{
			lstrCcdClassName = aElemCcdEntity.getName();
		}

		// now that we have the lstrCcdClassName, continue
		if (lstrCcdClassName == null)
		{
			throw new CcUtilGenerateSchemasException("processEntity() Unable to find Context Node Name for Element: " + aElemCcdEntity.getName(), this);
		}

		// Get the ExternalXMLName that can be found in the CVO related to the Class Name
		String lstrExternalXMLName = aCcVocabForSchemaGeneration.getExternalXMLNameByEntity(lstrCcdClassName);
		// Every entity must have an external XML name in the vocabulary. It becomes the complex
		// type name; for example, "Customer" gives "CustomerType".
		if (lstrExternalXMLName == null)
			throw new CcUtilGenerateSchemasException("processEntity() Unable to find Class Name related to : " + lstrCcdClassName, this);

		// Processed Element
		Element lElementComplexType = new Element("complexType", cNamespaceXSD);

		// Name associated with this new XS Complex Type
		lElementComplexType.setAttribute("name", lstrExternalXMLName + _strType);

		// Contains all the attributes and association definitions for the entity
		Element lElementSequence = new Element("sequence", cNamespaceXSD);
		// The sequence is added before any attribute declarations. XML Schema requires a
		// complexType's particle to come ahead of its attributes, so the id, newOrModified, href
		// and databaseid attributes below must be added after it.
		lElementComplexType.addContent(lElementSequence);

		Log.logInfo("processEntity() -- " + lstrCcdClassName + "====================================================", this);

		// Get all the CCE attribute names related to this Entity
		Vector lvectCceEntityAttributes = getCceEntityAttributeNames(aElemCcdEntity);

		// Sort the names
		Collections.sort(lvectCceEntityAttributes);

		Log.logInfo("processEntity() -- lvectCceEntityAttributes == " + lvectCceEntityAttributes, this);

		String lstrEntityClassIdentityType = aCcVocabForSchemaGeneration.getEntityVocabProperty(lstrCcdClassName, "JdoClassIdentityType");
		Log.logInfo("processEntity() -- lstrEntityClassIdentityType == " + lstrEntityClassIdentityType, this);

		String lstrAttributeName = null;

		// For each sorted name of the attributes
		for (Iterator litSortedAttributeNames = lvectCceEntityAttributes.iterator(); litSortedAttributeNames.hasNext();)
		{
			Element lElementAttribute = null;
			lstrAttributeName = (String) litSortedAttributeNames.next();

			// Details of this particular attribute as multiple pieces
			String lstrDataType = aCcVocabForSchemaGeneration.getAttributeDataType(lstrCcdClassName, lstrAttributeName);

			String lstrSubDataType = aCcVocabForSchemaGeneration.getAttributeSubDataType(lstrCcdClassName, lstrAttributeName);

			// Determine if this attribute is mandatory
			boolean lbMandatory = aCcVocabForSchemaGeneration.isAttributeMandatory(lstrCcdClassName, lstrAttributeName);

			// External Attribute Name
			String lstrExtName = aCcVocabForSchemaGeneration.getAttributeExternalPropertyName(lstrCcdClassName, lstrAttributeName);

			// Is primary key
			boolean lbPrimaryKey = aCcVocabForSchemaGeneration.isAttributePrimaryKey(lstrCcdClassName, lstrAttributeName);

			// When no external property name is set, the internal attribute name is used as the
			// element name.
			if (lstrExtName == null)
				lstrExtName = lstrAttributeName;

			// Now generate the Element
			lElementAttribute = makeAttribute(lstrDataType, lstrSubDataType, lbMandatory, lstrExtName, lbPrimaryKey, astrDynamicDatabaseAccess, lstrEntityClassIdentityType);

			if (lElementAttribute != null) {
				lElementSequence.addContent(lElementAttribute);
			}
			else {
				Log.logWarning("lElementAttribute is not a role or attribute", this);
			}
		} // end for each attribute of this entity

		// ========================================================================================
		// We need a secondary sort --- the association elements are sorted
		// before they are appended to the </sequence> element
		// ========================================================================================
		Vector lvectSortWithReverseRole = new Vector();

		Collection lcollSortedCcdRoleNames = aCcVocabForSchemaGeneration.getAllSortedAssociationNamesFromCcdEntityElement(aElemCcdEntity);

		// For each sorted name of the roles
		for (Iterator lIteratorSortedCcdRoleNames = lcollSortedCcdRoleNames.iterator(); lIteratorSortedCcdRoleNames.hasNext();)
		{
			Element[] lArrElementRole = null;
			lstrAttributeName = (String) lIteratorSortedCcdRoleNames.next();

			CcGenerateSchemasRoleInfo lCcGenerateSchemasRoleInfo = aCcVocabForSchemaGeneration.lookupAssoc(lstrCcdClassName, lstrAttributeName, aCcVocabForSchemaGeneration.iDocumentCvo);

			// A null structure is handled the same as "HIER". Any value other than "HIER" or
			// "FLAT" produces no association elements for this role and only logs a warning.
			if (astrMessageStructure == null || astrMessageStructure.equals("HIER")) { // default to Hybrid
				makeHybridAssociation(lstrCcdClassName, lCcGenerateSchemasRoleInfo, lElementComplexType, lvectSortWithReverseRole);
			} else if (astrMessageStructure.equals("FLAT")) {
				lArrElementRole = makeFlatAssociation(lstrCcdClassName, lCcGenerateSchemasRoleInfo);
			} else {
				Log.logWarning("This name = " + astrMessageStructure + " did not match", this);
			}

			if (lArrElementRole != null) {

				// =============================================================
				// Sort and output the role information, at least one element is
				// in the array
				// =============================================================
				if (lArrElementRole[0] != null)
					lvectSortWithReverseRole
							.add(new SortableElement(lArrElementRole[0].getAttributeValue("name"), lArrElementRole[0]));
				if (lArrElementRole[1] != null)
					lvectSortWithReverseRole
							.add(new SortableElement(lArrElementRole[1].getAttributeValue("name"), lArrElementRole[1]));
			} else {
				Log.logWarning("lElementRole is not a role or attribute", this);
			}
		} // end for each role for this entity

		// Sort the vector of elements
		Collections.sort(lvectSortWithReverseRole);

		// For each of these elements that represent an association, append them
		for (Iterator lIteratorVSWRR = lvectSortWithReverseRole.iterator(); lIteratorVSWRR.hasNext();)
		{
			SortableElement lSortableElement = (SortableElement) lIteratorVSWRR.next();
			lElementSequence.addContent(lSortableElement.getElement());
		}

		// Write out an attribute to uniquely identify entity (used within href)
		Element lElementAttributeId = new Element("attribute", cNamespaceXSD);
		// This id is the target that href values refer to. It uses xsd:ID, so ids must be unique
		// within one document.
		lElementAttributeId.setAttribute("name", "id");
		lElementAttributeId.setAttribute("type", "xsd:ID");
		lElementAttributeId.setAttribute("use", "optional");
		lElementComplexType.addContent(lElementAttributeId);

		if (cbEnableNewOrModified) {
			Element lElementAttributeNewOrModified = new Element("attribute", cNamespaceXSD);
			lElementAttributeNewOrModified.setAttribute("name", "newOrModified");
			lElementAttributeNewOrModified.setAttribute("type", "xsd:boolean");
			lElementAttributeNewOrModified.setAttribute("use", "optional");
			lElementComplexType.addContent(lElementAttributeNewOrModified);
		}

		// Only hierarchical messages get an href attribute on each entity. FLAT messages refer to
		// other entities through ExtURIType elements.
		if (astrMessageStructure == null || astrMessageStructure.equals("HIER")) {
			// Write out href information
			lElementComplexType.addContent(makeHierHrefElement());
		}
		String lstrEntityIsDatastore = aCcVocabForSchemaGeneration.getEntityVocabProperty(lstrCcdClassName, "IsDatastoreForSchema");
		// The databaseid attribute is written only when the entity's IsDatastoreForSchema property
		// is exactly "true".
		if (CcUtil.isValid(lstrEntityIsDatastore) && lstrEntityIsDatastore.equals("true")) {
			String lstrDatastoreDataType = aCcVocabForSchemaGeneration.getEntityVocabProperty(lstrCcdClassName, "DatastoreDataTypeForSchema");
			// An XML attribute needs a built-in simple type, so the Ext wrapper types are not
			// used here even when newOrModified is enabled.
			String lstrProperDataType = CcDataTypes.getXsdDataType(lstrDatastoreDataType, null);
			if (lstrProperDataType.equals("integer"))
				lstrProperDataType = "long";
			Element lElementDatabaseId = new Element("attribute", cNamespaceXSD);
			lElementDatabaseId.setAttribute("name", "databaseid");
			lElementDatabaseId.setAttribute("type", "xsd:" + lstrProperDataType);
			lElementDatabaseId.setAttribute("use", "optional");
			lElementComplexType.addContent(lElementDatabaseId);
		}

		Log.logInfo("processEntity(" + aElemCcdEntity.getAttributeValue("NodeName") + ", CcVocabForSchemaGeneration , " + astrMessageStructure + ") - End", this);
		return lElementComplexType;
	}

	private Element makeAttribute(String astrAttributeDataType, String astrAttributeSubDataType, boolean abMandatory, 
			String astrExtAttributeName, boolean abPrimaryKey, String astrDynamicDatabaseAccess, String astrEntityClassIdentityType) throws CcUtilGenerateSchemasException {
		Log.logInfo(
				"makeAttribute(" + astrAttributeDataType + ", " + abMandatory + ", " + astrExtAttributeName + "," + abPrimaryKey + "," + astrDynamicDatabaseAccess + "," + astrEntityClassIdentityType + ") - Start", this);
		// Make sure datatype in range
		if (astrAttributeDataType == null || astrExtAttributeName == null)
		{
			throw new CcUtilGenerateSchemasException("Unable to create attribute in schema.  Invalid arguments suggest .cvj and .ccj are not in sync", this);
		}

		// nillable is the inverse of mandatory. A mandatory attribute may not be sent with
		// xsi:nil, but it still gets minOccurs 0 unless the primary key rule below applies.
		String lstrNillable = "true";
		if (abMandatory)
			lstrNillable = "false";

		Element lElement = new Element("element", cNamespaceXSD);
		lElement.setAttribute("name", astrExtAttributeName);
		
		String lstrProperDataType = getProperDatatype(astrAttributeDataType, astrAttributeSubDataType);
		// With newOrModified enabled, attributes refer to this schema's Ext wrapper types, such as
		// tns:ExtStringType, so they can carry the newOrModified flag. Otherwise they use the
		// built-in xsd types directly.
		if (cbEnableNewOrModified) {
			lElement.setAttribute("type", cstrPossiblePrefix + lstrProperDataType);
		} else {
			lElement.setAttribute("type", "xsd:" + lstrProperDataType);			
		}
		
		lElement.setAttribute("nillable", lstrNillable);

		String lstrMinOccurs = "0";
		
		Log.logInfo("makeAttribute() " + astrExtAttributeName + "----", this);
		Log.logInfo("makeAttribute() abPrimaryKey ==" + abPrimaryKey, this);
		Log.logInfo("makeAttribute() astrDynamicDatabaseAccess ==" + astrDynamicDatabaseAccess, this);
		// An element is required (minOccurs 1) only when it is a primary key and both the dynamic
		// database access value and the entity's identity type are non-empty.
		if ((abPrimaryKey) && (astrDynamicDatabaseAccess != null && astrDynamicDatabaseAccess.length() > 0) && 
				(astrEntityClassIdentityType != null && astrEntityClassIdentityType.length() > 0))
		{
			lstrMinOccurs = "1";
		}
		Log.logInfo("makeAttribute() lstrMinOccurs ==" + lstrMinOccurs, this);

		lElement.setAttribute("minOccurs", lstrMinOccurs);

		return lElement;
	}

	/**
	 * Make a single flat assoc element
	 *
	 * @param astrEntityName
	 * @param aEEAssociation
	 * @return
	 */
	private Element[] makeFlatAssociation(String astrEntityName, CcGenerateSchemasRoleInfo aEEAssociation) {
		Element lElement0 = null;
		Element lElement1 = null;

		String lstrChildRoleName = "";
		String lstrChildExtRoleName = "";
		boolean lbNavigable = false;
		String lstrCardinality = "";

		lstrChildRoleName = aEEAssociation.istrIntRoleName;
		lstrChildExtRoleName = aEEAssociation.istrExtRoleName;
		lbNavigable = aEEAssociation.isNavigable();
		lstrCardinality = aEEAssociation.istrCardinality;

		lstrChildExtRoleName = setExternalRoleDefaultAsRequired(lstrChildExtRoleName, lstrChildRoleName);

		lElement0 = buildFlatAssoc(lstrChildExtRoleName, lbNavigable, lstrCardinality);

		return new Element[] { lElement0, lElement1 };
	}

	/**
	 *
	 * @param astrChildExtRoleName
	 * @param abNavigable
	 * @param astrCardinality
	 * @return
	 */
	private Element buildFlatAssoc(String astrChildExtRoleName, boolean abNavigable, String astrCardinality) {
		Log.logInfo("buildFlatAssoc(" + astrChildExtRoleName + ") - Start", this);

		// Non-navigable roles produce no element. The caller skips a null entry.
		if (abNavigable) {
			// Create an element with an attribute which is of type=xsd:anyURI
			Element lElement = new Element("element", cNamespaceXSD);
			lElement.setAttribute("name", astrChildExtRoleName);
			lElement.setAttribute("type", cstrPossiblePrefix + "ExtURIType");
			lElement.setAttribute("minOccurs", "0");
			setCardinality(lElement, astrCardinality);

			Log.logInfo("buildFlatAssoc(" + astrChildExtRoleName + ") - End", this);
			return lElement;
		}

		return null;
	}

	/**
	 * Used to specify the href attribute for hierarchical (nested) messages
	 * @return
	 */
	private Element makeHierHrefElement() {
		// Write out URI information
		Element lElementURI = new Element("attribute", cNamespaceXSD);
		lElementURI.setAttribute("name", "href");
		lElementURI.setAttribute("type", "xsd:anyURI");
		lElementURI.setAttribute("use", "optional");
		return lElementURI;
	}

	private void makeHybridAssociation(String astrEntityName, CcGenerateSchemasRoleInfo aEEAssociation, Element aElemParentComplexType, Vector avectSortRolesBeforeAppending) {
		// Name of the role
		String lstrChildRoleName = "";

		// Entity type
		String lstrChildEntityType = "";

		String lstrChildExtRoleName = null;
		String lstrChildExtEntityType = null;
		boolean lbNavigable = false;
		String lstrCardinality = null;

		lstrChildRoleName = aEEAssociation.istrIntRoleName;

		lstrChildEntityType = aEEAssociation.istrIntEntityType;

		lstrChildExtRoleName = aEEAssociation.getExtRoleNameOrDefault();
		lstrChildExtEntityType = aEEAssociation.getExtEntityTypeOrDefault();

		// Determine if (From) end is navigable
		lbNavigable = aEEAssociation.isNavigable();

		lstrCardinality = aEEAssociation.istrCardinality;

		// now build the node under the parent complexType
		buildAssocNode(avectSortRolesBeforeAppending, lstrChildExtRoleName, lstrChildExtEntityType, lbNavigable, lstrCardinality);

	}

	/**
	 * Assures that we have an external role name, defaults to internal
	 *
	 * @param astrChildExtRoleName
	 * @param astrChildRoleName
	 * @return
	 */
	private String setExternalRoleDefaultAsRequired(String astrChildExtRoleName, String astrChildRoleName) {
		String lstrReturn = astrChildExtRoleName;

		// A null or empty external role name falls back to the internal role name.
		if (astrChildExtRoleName == null) {
			lstrReturn = astrChildRoleName;
		} else if (astrChildExtRoleName.length() < 1) {
			lstrReturn = astrChildRoleName;
		}
		return lstrReturn;
	}

	/**
	 * Returns whether (By Child) end is navigable
	 *
	 * @param astrToChildNavigable
	 * @return
	 */
	private boolean isNavigable(String astrToChildNavigable) {
		// strings from CCE file
		// Determine if (To) end is navigable
		if (astrToChildNavigable != null && astrToChildNavigable.equals("true"))
			return true;
		else
			return false;
	}

	/**
	 *
	 * @param avectSortRolesBeforeAppending
	 * @param astrChildExtRoleName
	 * @param astrChildExtEntityType
	 * @param abNavigable
	 * @param astrCardinality
	 */
	private void buildAssocNode(Vector avectSortRolesBeforeAppending, String astrChildExtRoleName, String astrChildExtEntityType,
			boolean abNavigable, String astrCardinality) {
		Log.logInfo("makeHybridAssociation(" + astrChildExtRoleName + ") - Start", this);

		// Create an element typed with the associated entity type
		if (abNavigable) {
			Element lElementEntity = new Element("element", cNamespaceXSD);
			lElementEntity.setAttribute("name", astrChildExtRoleName);
			lElementEntity.setAttribute("type", cstrPossiblePrefix + astrChildExtEntityType + _strType);
			lElementEntity.setAttribute("minOccurs", "0");
			setCardinality(lElementEntity, astrCardinality);
			avectSortRolesBeforeAppending
					.add(new SortableElement(lElementEntity.getAttributeValue("name"), lElementEntity));
		}

		Log.logInfo("makeHybridAssociation(" + astrChildExtRoleName + ") - End", this);
	}

	private void appendEntityElementsToSchema(Element aElementSchema, Collection lcollEntityElements) {
		Iterator litEntityElements = lcollEntityElements.iterator();

		while (litEntityElements.hasNext()) {
			Element lEleEntity = (Element) litEntityElements.next();
			aElementSchema.addContent(lEleEntity);
		}
	}

	private String getProperDatatype(String astrDataType, String astrSubDataType) {
		Log.logInfo("getProperDatatype(" + astrDataType + ") - Start", this);

		String lstrResult = null;

		if (cbEnableNewOrModified) {
			lstrResult = CcDataTypes.getXsdType(astrDataType, astrSubDataType);

			// This records whether the matching Ext date or time wrapper type must be emitted
			// later. A Date Only subtype sets the date flag and a Time Only subtype sets the time
			// flag.
			if (astrSubDataType != null) {
				if (astrSubDataType.equals("Date Only"))
					ibAddDateDataTypeDefinition = true;
				else if (astrSubDataType.equals("Time Only"))
					ibAddTimeDataTypeDefinition = true;
			}

			// Integer attributes are widened to the long types. "ExtIntegerType" becomes
			// "ExtLongType" here, and "integer" becomes "long" in the other branch.
			if (lstrResult.equals("ExtIntegerType"))
				lstrResult = "ExtLongType";
		} else {
			// A subtype that getEcoreToRegular maps is combined with the data type. An unmapped
			// subtype is looked up on its own, and the data type is ignored.
			if (astrSubDataType != null) {
				String lstrCortionSubType = CcDataTypes.getEcoreToRegular(astrSubDataType);
				if (lstrCortionSubType != null)
					lstrResult = CcDataTypes.getXsdDataType(astrDataType, lstrCortionSubType);
				else
					lstrResult = CcDataTypes.getXsdDataType(astrSubDataType);
			} else {
				lstrResult = CcDataTypes.getXsdDataType(astrDataType, astrSubDataType);
			}
			if (lstrResult.equals("integer"))
				lstrResult = "long";
		}

		Log.logInfo("getProperDatatype(" + astrDataType + ") - End = " + lstrResult, this);
		return lstrResult;
	}

	private void setCardinality(Element aElemAttachTo, String astrCardinality) {
		Log.logInfo("setCardinality(" + astrCardinality + ") - Start", this);
		// A null cardinality leaves the element at the XSD default of a single occurrence.
		if (astrCardinality == null)
			return;

		// Only "*" raises maxOccurs to unbounded. Any other cardinality keeps the default
		// maxOccurs of 1.
		if (astrCardinality.equals("*")) {
			aElemAttachTo.setAttribute("maxOccurs", "unbounded");
		}

		Log.logInfo("setCardinality(" + astrCardinality + ") - End", this);
	}

	private List sortEntities(Element aElemParent) {
		// Create a sortable array list
		ArrayList lArrayList = new ArrayList();

		// Child elements of the element that contains a quantity of entities
		List lList = aElemParent.getChildren();

		// For each of these children, add them to our sortable list
		for (Iterator lIterator = lList.iterator(); lIterator.hasNext();)
		{
			// The child element from the list returned above
			Element lElement = (Element) lIterator.next();
			String lstrSortKey = lElement.getAttributeValue("NodeName");

			// Entities are sorted by NodeName, or by tag name when NodeName is absent. This fixes
			// the order of complex types in the schema.
			if (lstrSortKey == null) {
				lstrSortKey = lElement.getName();
			}

			// Construct a new SortableElement which contains both the name
			// (used as a sort key) and the original element
			SortableElement lSortableElement = new SortableElement(lstrSortKey, lElement);

			// Add the sortable element to the sortable array list
			lArrayList.add(lSortableElement);
		}

		// Sort the list
		Collections.sort(lArrayList);

		// Return the sorted list
		return lArrayList;
	}

	/**
	 * Returns a collection of all the entity names located within acollEntityElements.
	 * If the work document entity is among them, it is placed at the top of the list and the names are then sorted.
	 * This assumes that the entity names have the convention of ending in "Type".
	 *
	 * @param astrWorkDocumentEntityName
	 * @param acollEntityElements a collection of Element objects
	 * @return an ordered collection of entity names
	 */
	private Collection getWorkDocumentsEntityNamesInOrder(String astrWorkDocumentEntityName, Collection acollEntityElements) {
		Vector lvectEntityNames = new Vector();

		// Iterate
		for (Iterator litEntityNames = acollEntityElements.iterator(); litEntityNames.hasNext();) {
			// Get the Element representing the entity
			Element lEleEntity = (Element) litEntityNames.next();

			// Get the name
			String lstrName = lEleEntity.getAttributeValue("name");

			if (lstrName != null) {
				// Remove the "Type" that ends the name
				int liLocator = lstrName.lastIndexOf("Type");
				// This assumes every name contains "Type". For example, "CustomerType" becomes
				// "Customer". processEntity always adds _strType, so names it produces meet this
				// rule.
				String lstrEntityName = lstrName.substring(0, liLocator);

				// Store the simple entity name
				lvectEntityNames.add(lstrEntityName);
			}
		}

		// Remove the WDE entry
		if (lvectEntityNames.remove(astrWorkDocumentEntityName)) // sort vectEntityNames
		{
			// Put the WDE at the top of the list
			lvectEntityNames.insertElementAt(astrWorkDocumentEntityName, 0);

			// Now, let's sort this list of entity names
			ArrayList lArrayList = new ArrayList();

			for (Iterator lIterator = lvectEntityNames.iterator(); lIterator.hasNext();)
			{
				String lstrString = (String) lIterator.next();

				// Since both are strings, keep them the same
				SortableString lSortableString = new SortableString(lstrString, lstrString);
				lArrayList.add(lSortableString);
			}

			// Sort the list
			Collections.sort(lArrayList);

			// Return a collection of the sorted names
			ArrayList lArrayList2 = new ArrayList();

			for (Iterator lIterator2 = lArrayList.iterator(); lIterator2.hasNext();) {
				SortableString lSortableString = (SortableString) lIterator2.next();
				lArrayList2.add(lSortableString.getString());
			}

			return lArrayList2;
		}

		return lvectEntityNames;
	}

	/**
	 * Validate the input parameters
	 *
	 * @param astrOutDir
	 * @param astrRefName
	 * @param astrXMLStyle
	 * @param astrWorkDocEntityName
	 * @param aDocLimitedContext
	 * @param aCcVocabForSchemaGeneration
	 */
	public boolean validateParameters(String astrOutDir, String astrRefName, String astrXMLStyle, String astrWorkDocEntityName,
			Document aDocLimitedContext, CcVocabForSchemaGeneration aCcVocabForSchemaGeneration) {
		if (astrOutDir == null || astrOutDir.length() == 0) {
			Log.logWarning("validateParameters astrOutDir == null", this);
			return false;
		} else {
			File lFileOutput = new File(astrOutDir);
			if (!lFileOutput.exists()) {
				// mkdir creates only the last directory level. If a parent directory is missing,
				// validation fails.
				if (!lFileOutput.mkdir()) // mkdir failed
				{
					Log.logWarning("validateParameters unable to create output directory at " + astrOutDir, this);
					return false;
				}
			}
		}

		// Only the output directory, the vocabulary and the work document entity name are checked
		// before building the schema.
		if (aCcVocabForSchemaGeneration == null) {
			Log.logWarning("validateParameters Full Context Document is null", this);
			return false;
		}

		if (astrWorkDocEntityName == null || astrWorkDocEntityName.length() == 0) {
			Log.logWarning("validateParameters astrWorkDocEntityName == null", this);
			return false;
		}

		return true;

	}

	/**
	 * Writes the root Element to a text file.
	 *
	 * @param aParentComponent
	 * @param astrFilePath
	 * @param aEleRoot
	 * @throws CcUtilException
	 */
	private boolean writeXsdFile(Component aParentComponent, String astrFilePath, Element aEleRoot) throws CcUtilException {
		Document lDocResults = new Document(aEleRoot);

		// The user is asked only when the file already exists. Any answer other than Cancel,
		// including closing the dialog, goes on to overwrite the file.
		if (CcFileIO.pathExists(astrFilePath)) {
			// Ask before overwriting an existing file
			MessageFormat lMessageFormat = new MessageFormat("");
			lMessageFormat.applyPattern(CcMasterBundle.getString("DEPLOYMENT_GENERATE_WSDL_XML_CONTINUE"));
			Object[] lobjArrMessageArguments = { astrFilePath };
			int liOption = JOptionPane.showConfirmDialog(aParentComponent, lMessageFormat.format(lobjArrMessageArguments), CcOemBundle
					.getOemProperty("OEM_DEPLOYMENT_CONSOLE_TITLE"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

			// On cancel, nothing is written and the caller receives false.
			if (liOption == JOptionPane.CANCEL_OPTION) {
				return false;
			}
		}

		CcXmlIO.overwrite(astrFilePath, lDocResults);

		return true;
	}

	/**
	 * Constructs a vector of all the CCE attributes names for an entity (does not include Associations).
	 *
	 * @param aEleEntity
	 * @return vector of CCD attribute names
	 */
	private Vector getCceEntityAttributeNames(Element aEleEntity) {
		Vector lvectAttributeNames = new Vector();

		List lListAttributes = aEleEntity.getChildren();
		for (Iterator litAttributes = lListAttributes.iterator(); litAttributes.hasNext();)
		{
			Element lEleAttribute = (Element) litAttributes.next();

			if (lEleAttribute == null) {
				continue;
			}

			String lstrNodeType = lEleAttribute.getAttributeValue("nodetype");
			// Only children whose nodetype is "Attribute" or "ExtendedAttribute" are collected.
			// Association children are left to the role lookup.
			if (lstrNodeType != null && (lstrNodeType.equals("Attribute") || lstrNodeType.equals("ExtendedAttribute"))) 
			{
				String lstrAttributeName = lEleAttribute.getAttributeValue("NodeName");

				// When NodeName is missing, the child's tag name is used as the attribute name.
				if (lstrAttributeName == null)
				{
					lstrAttributeName = lEleAttribute.getName();
				}

				lvectAttributeNames.add(lstrAttributeName);
			}
		}
		return lvectAttributeNames;
	}

}
