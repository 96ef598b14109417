package com.dradaza.util;
import com.dradaza.log.Log;

import java.io.File;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jaxen.JaxenException;
import org.jaxen.jdom.JDOMXPath;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

public class CcXmiTreeImport implements Serializable {
	/**
	 * The prefix of this namespace is registered for the XPath queries, so it must stay "UML" to
	 * match the "UML:" steps in those expressions.
	 */
	private Namespace iNamespaceUml = Namespace.getNamespace("UML", "http://www.omg.org/UML");

	public VocabularyBuilderModel iVocabBM = new VocabularyBuilderModel();

	/**
	 * Maps an attribute id to its Java property type value. It stays null until a matching tagged
	 * value is found.
	 */
	private Hashtable ihashTaggedValue = null;

    private void handleAttributeNameIsArray(CcMTNode aCcMTNode, Element aElemAttr,
												String astrAttributeName, String astrAttributeId,
												String astrVisibility, String astrAttrTypeId)
	{
		CcTreeNode lCcTreeNode = (CcTreeNode) aCcMTNode.getUserObject();
		CcAssociation lCcAssociation = initAssoc(lCcTreeNode);
		boolean lbAddToEntity = this.handleAttributeAsAssoc(lCcAssociation, astrAttributeName, astrAttributeId, astrAttrTypeId);
		// Array, Vector and ArrayList attributes all become many-to-many associations. Only the
		// collection type recorded on end 1 differs between these handlers.
		lCcAssociation.iArrCcAssociationEnd[0].istrMultiplicity = "*";
		lCcAssociation.iArrCcAssociationEnd[1].istrMultiplicity = "*";
		lCcAssociation.iArrCcAssociationEnd[1].setIstrCollectionType("Array");
		if ( lbAddToEntity )
		{
			this.addToVocabBuilderVectors(lCcAssociation);
		}
	}
	private void handleAttributeTypeIsVector(CcMTNode aCcMTNode, Element aElemAttr,
												String astrAttributeName, String astrAttributeId,
												String astrVisibility, String astrAttrTypeId)
	{
		CcTreeNode lCcTreeNode = (CcTreeNode) aCcMTNode.getUserObject();
		CcAssociation lCcAssociation = initAssoc(lCcTreeNode);
		boolean lbAddToEntity = this.handleAttributeAsAssoc(lCcAssociation, astrAttributeName, astrAttributeId, astrAttrTypeId);
		lCcAssociation.iArrCcAssociationEnd[0].istrMultiplicity = "*";
		lCcAssociation.iArrCcAssociationEnd[1].istrMultiplicity = "*";
		lCcAssociation.iArrCcAssociationEnd[1].setIstrCollectionType("Vector");
		if ( lbAddToEntity )
		{
			this.addToVocabBuilderVectors(lCcAssociation);
		}
	}
	private void handleAttributeTypeIsArrayList(CcMTNode aCcMTNode, Element aElemAttr,
												String astrAttributeName, String astrAttributeId,
												String astrVisibility, String astrAttrTypeId)
	{
		CcTreeNode lCcTreeNode = (CcTreeNode) aCcMTNode.getUserObject();
		CcAssociation lCcAssociation = initAssoc(lCcTreeNode);
		boolean lbAddToEntity = this.handleAttributeAsAssoc(lCcAssociation, astrAttributeName, astrAttributeId, astrAttrTypeId);
		lCcAssociation.iArrCcAssociationEnd[0].istrMultiplicity = "*";
		lCcAssociation.iArrCcAssociationEnd[1].istrMultiplicity = "*";
		lCcAssociation.iArrCcAssociationEnd[1].setIstrCollectionType("ArrayList");
		if ( lbAddToEntity )
		{
			this.addToVocabBuilderVectors(lCcAssociation);
		}
	}
	private void handleAttributeTypeIsArray(CcMTNode aCcMTNode, Element aElemAttr,
												String astrAttributeName, String astrAttributeId,
												String astrVisibility, String astrAttrTypeId)
	{
		CcTreeNode lCcTreeNode = (CcTreeNode) aCcMTNode.getUserObject();
		CcAssociation lCcAssociation = initAssoc(lCcTreeNode);
		boolean lbAddToEntity = this.handleAttributeAsAssoc(lCcAssociation, astrAttributeName, astrAttributeId, astrAttrTypeId);
		lCcAssociation.iArrCcAssociationEnd[0].istrMultiplicity = "*";
		lCcAssociation.iArrCcAssociationEnd[1].istrMultiplicity = "*";
		lCcAssociation.iArrCcAssociationEnd[1].setIstrCollectionType("Array");
		if ( lbAddToEntity )
		{
			this.addToVocabBuilderVectors(lCcAssociation);
		}
	}

	private Vector ivectAttributeTypeIsEntityAlreadyHandled = new Vector();

	private void handleAttributeTypeIsEntity(CcMTNode aCcMTNode, Element aElemAttr,
												String astrAttributeName, String astrAttributeId,
												String astrVisibility, String astrAttrTypeId)
	{
		CcTreeNode lCcTreeNode = (CcTreeNode) aCcMTNode.getUserObject();
		// key of entity name, entity id, attribute name and attribute id; each pair is handled once
		String lstrTempCName = lCcTreeNode.getIstrName();
		String lstrTempCId   = lCcTreeNode.getIstrId();
		// The key is the entity name, entity id, attribute name and attribute id joined with no
		// separator. An entity-typed attribute seen again under the same key is skipped, so it
		// yields only one association.
		if (ivectAttributeTypeIsEntityAlreadyHandled.contains(new String( new StringBuffer().append(lstrTempCName).append(lstrTempCId).append(astrAttributeName).append(astrAttributeId).toString())))
		{
			// Ok we have an exact dup entity/attribute found, skip this one
			return;
		}
		else
		{
			ivectAttributeTypeIsEntityAlreadyHandled.add(new String( new StringBuffer().append(lstrTempCName).append(lstrTempCId).append(astrAttributeName).append(astrAttributeId).toString()));
		}
		CcAssociation lCcAssociation = initAssoc(lCcTreeNode);
		boolean lbAddToEntity = this.handleAttributeAsAssoc(lCcAssociation, astrAttributeName, astrAttributeId, astrAttrTypeId);
		lCcAssociation.iArrCcAssociationEnd[0].istrMultiplicity = "*";
		// An entity-typed attribute is a single reference, so the target end gets "1" while the
		// owning side stays "*".
		lCcAssociation.iArrCcAssociationEnd[1].istrMultiplicity = "1";
		if ( lbAddToEntity )
		{
			this.addToVocabBuilderVectors(lCcAssociation);
		}
	}

	/**
	 * Reverse lookup from entity type name to type id. It relies on keys() and elements() of the
	 * same unchanged Hashtable enumerating in step. If several ids share a name, whichever comes
	 * first in table order wins. It returns null when nothing matches or either input is null.
	 */
	private String getTypeIdByEntityType(String astrEntityType)
	{
		if ( astrEntityType != null && this.iVocabBM.ihashEntityTypes != null )
		{
			// Do not change ihashEntityTypes between these two calls, or the key and value orders
			// could drift apart.
			Enumeration lenumKeys = this.iVocabBM.ihashEntityTypes.keys();
			Enumeration lenumVals = this.iVocabBM.ihashEntityTypes.elements();
			while ( lenumKeys.hasMoreElements() )
			{
				String lstrId   = (String) lenumKeys.nextElement();
				String lstrName = (String) lenumVals.nextElement();
				if ( astrEntityType.equals(lstrName) )
				{
					return lstrId;
				}
			}
		}
		return null;
	}
	/**
	 * Adds an association and its two ends unless an equal one is already held, matched in the
	 * same or the reversed direction. It returns false for a duplicate and true once the
	 * association and both ends are stored. An end with no name is compared under its entity type
	 * name with the first letter lowercased, so that type id must be in ihashEntityTypes.
	 */
	private boolean addToVocabBuilderVectors(CcAssociation aCcAssociation) {
		boolean lbDuplicate = false;
		boolean lbRemove = false;
		String lstrName0 = aCcAssociation.iArrCcAssociationEnd[0].getIstrName();
		String lstrTypeId0 = aCcAssociation.iArrCcAssociationEnd[0]	.getIstrTypeId();
		String lstrName1 = aCcAssociation.iArrCcAssociationEnd[1].getIstrName();
		String lstrTypeId1 = aCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId();
		if (lstrName0 == null){
			lstrName0 = (String) iVocabBM.ihashEntityTypes.get(lstrTypeId0);
			lstrName0 = firstCharToLowerCase(lstrName0);
		}
		if (lstrName1 == null) {
			lstrName1 = (String) iVocabBM.ihashEntityTypes.get(lstrTypeId1);
			lstrName1 = firstCharToLowerCase(lstrName1);
		}
		if (iVocabBM.ivectAssociation != null) {
			Iterator lIterator = iVocabBM.ivectAssociation.iterator();
			while (lIterator.hasNext()) {

				CcAssociation lCcAssociation = (CcAssociation) lIterator.next();
				if (lCcAssociation != null) {
					if (lCcAssociation.iArrCcAssociationEnd != null){
						if ( lCcAssociation.iArrCcAssociationEnd[0] != null && lCcAssociation.iArrCcAssociationEnd[1] != null){
							String lstrName0v = lCcAssociation.iArrCcAssociationEnd[0].getIstrName();
							String lstrTypeId0v = lCcAssociation.iArrCcAssociationEnd[0].getIstrTypeId();
							String lstrName1v = lCcAssociation.iArrCcAssociationEnd[1].getIstrName();
							String lstrTypeId1v = lCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId();
							if (lstrName0v == null) {
								lstrName0v = (String) iVocabBM.ihashEntityTypes.get(lCcAssociation.iArrCcAssociationEnd[0].getIstrTypeId());
								lstrName0v = firstCharToLowerCase(lstrName0v);
							}
							if (lstrName1v == null) {
								lstrName1v = (String) this.iVocabBM.ihashEntityTypes.get(lCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId());
								lstrName1v = firstCharToLowerCase(lstrName1v);
							}
							// Same direction: end 0 matches end 0 and end 1 matches end 1. Two
							// associations that are both UML associations count as one only when
							// their ids are equal, so distinct UML associations between the same
							// ends are both kept.
							if (lstrName0.equals(lstrName0v) && lstrTypeId0.equals(lstrTypeId0v) && lstrName1
									.equals(lstrName1v) && lstrTypeId1.equals(lstrTypeId1v) && (aCcAssociation.ibUmlAssociation != true || lCcAssociation.ibUmlAssociation != true || aCcAssociation.getIstrId().equals(lCcAssociation.getIstrId()))) 
							{
								lbDuplicate = true;
								if (aCcAssociation.hasAnAggregation()) {
									copyPropertiesFromAggregate(lCcAssociation, aCcAssociation,0, 1);
									lbRemove = true;
								}
							}
							// Reversed direction: the new end 0 matches the stored end 1 and vice
							// versa. This is why the aggregate copy below is called with the
							// indices swapped to 1, 0.
							if (lstrName0.equals(lstrName1v) && lstrTypeId0.equals(lstrTypeId1v) && lstrName1.equals(lstrName0v) && lstrTypeId1.equals(lstrTypeId0v) && (aCcAssociation.ibUmlAssociation != true || lCcAssociation.ibUmlAssociation != true || aCcAssociation.getIstrId().equals(lCcAssociation.getIstrId()))) {
								lbDuplicate = true;
								if (aCcAssociation.hasAnAggregation()) {
									copyPropertiesFromAggregate(lCcAssociation, aCcAssociation, 1, 0);
									lbRemove = true;
								}
							}
						}
					}
				}
			}
		}
		if (lbDuplicate) {
			if (lbRemove)
				iVocabBM.ivectAssociation.removeElement(aCcAssociation);
			return false;
		}
		if (iVocabBM.ivectAssociation == null){
			iVocabBM.ivectAssociation = new Vector();
		}
		if (iVocabBM.ivectAssociationEnd == null){
			iVocabBM.ivectAssociationEnd = new Vector();
		}
		// The ends are appended in the order 0 then 1, right after their association.
		// setExtAssocEndProperties later walks this end vector and not the associations.
		iVocabBM.ivectAssociation.addElement(aCcAssociation);
		iVocabBM.ivectAssociationEnd.addElement(aCcAssociation.iArrCcAssociationEnd[0]);
		iVocabBM.ivectAssociationEnd.addElement(aCcAssociation.iArrCcAssociationEnd[1]);
		return true;
	}

	/**
	 * Copies id, name, mandatory flag, multiplicity and navigability from one association onto
	 * another. ai0To is the index of the end in the target that receives the source's end 0, and
	 * ai1To the one that receives end 1. For a reversed match (1, 0), the source's end 0
	 * multiplicity lands on the target's end 1.
	 */
	private void copyPropertiesFromAggregate(CcAssociation aCcAssociationTo, CcAssociation aCcAssociationFrom,
												int ai0To, int ai1To)
	{
		aCcAssociationTo.setIstrId(aCcAssociationFrom.getIstrId());
		aCcAssociationTo.setIstrName(aCcAssociationFrom.getIstrName());
		aCcAssociationTo.ibUmlAssociationApplied = true;
		boolean lbCopyNavigability = true;
		aCcAssociationTo.iArrCcAssociationEnd[ai0To].setIbIsMandatory(
			aCcAssociationFrom.iArrCcAssociationEnd[0].getIbIsMandatory()
		    );
		aCcAssociationTo.iArrCcAssociationEnd[ai1To].setIbIsMandatory(
			aCcAssociationFrom.iArrCcAssociationEnd[1].getIbIsMandatory()
		    );
		aCcAssociationTo.iArrCcAssociationEnd[ai0To].setIstrMultiplicity(
			aCcAssociationFrom.iArrCcAssociationEnd[0].getIstrMultiplicity()
		    );
		aCcAssociationTo.iArrCcAssociationEnd[ai1To].setIstrMultiplicity(
			aCcAssociationFrom.iArrCcAssociationEnd[1].getIstrMultiplicity()
		    );
		if ( lbCopyNavigability == true )
		{
			aCcAssociationTo.iArrCcAssociationEnd[ai0To].setIbIsNavigable(
				aCcAssociationFrom.iArrCcAssociationEnd[0].getIbIsNavigable()
			    );
			aCcAssociationTo.iArrCcAssociationEnd[ai1To].setIbIsNavigable(
				aCcAssociationFrom.iArrCcAssociationEnd[1].getIbIsNavigable()
			    );
		}
	}

	/**
	 * Convert first character of a String into lowercase
	 *
	 * @param astr input String
	 * @return converted String
	 */
	public String firstCharToLowerCase(String astr) {

		// Throws on a null or empty string because index 0 is read unchecked. Example: "Cargo"
		// becomes "cargo".
		char[] lcArr = astr.toCharArray();
		lcArr[0] = Character.toLowerCase(lcArr[0]);
		return new String(lcArr);

	}
	/**
	 * Convert first character of a String into upper case
	 *
	 * @param astr input String
	 * @return converted String
	 */
	public String firstCharToUpperCase(String astr){
		// Same precondition as firstCharToLowerCase: astr must be non-null and non-empty.
		char[] lcArr = astr.toCharArray();
		lcArr[0] = Character.toUpperCase(lcArr[0]);
		return new String(lcArr);

	}

	public void appendXmiImportError(String astr)
	{
		if ( iVocabBM.iSBXmiImportError == null )
		{
			iVocabBM.iSBXmiImportError = new StringBuffer();
		}
		// Each message is stored on its own line, and the buffer is created the first time an
		// error is appended.
		iVocabBM.iSBXmiImportError.append( new StringBuffer().append(astr).append("\n").toString());
	}
	public VocabularyBuilderModel openXmiSchema(String astrFilePath)
            throws CcUtilVocabularyException
	{
		// Clears state left by any earlier import before reading the new file.
		this.nullify();
        if ( astrFilePath != null )
		{
		    File lFile = new File(astrFilePath);
		    // A missing file is only logged here; the read below is what fails and raises the
		    // exception.
		    if (!lFile.exists() )
		    {
			Log.logWarning( new StringBuffer().append("openSchema() File-> ").append(astrFilePath).append(" NOT FOUND").toString(), this);
		    }
		}
		else
		{
		    Log.logWarning("openSchema(astrFilePath) == null", this);
		}

		String lstrOldCvjName = null;
		try
		{
		    lstrOldCvjName = CcFileIO.getFileNameOnly(astrFilePath);
		}
		catch (CcUtilException cue)
		{
		    throw new CcUtilVocabularyException(cue, new StringBuffer().append("CcXmiTreeImport.openXmiSchema() CcFileIO.getFileNameOnly(").append(astrFilePath).append(") returned null").toString());
		}

		Document lDoc = null;
		Document lDocCve = null;
		VocabularyBuilderModel lVocabularyBuilderModel = null;
		try
		{
		    lDoc = CcXmlIO.read(astrFilePath);
		    // The extended attributes document is passed to importTree together with the XMI
		    // document.
		    lDocCve = CcUtil.getVocabExtendedAttributesFile(astrFilePath);
		}
		catch (CcUtilException cue)
		{
		    throw new CcUtilVocabularyException(cue, new StringBuffer().append("CcXmiTreeImport.openXmiSchema() Failed to read ").append(astrFilePath).toString());
		}
		if ( lDoc == null )
		{
		    throw new CcUtilVocabularyException(new StringBuffer().append("CcXmiTreeImport.openXmiSchema() read ").append(astrFilePath).append(" returned null").toString());
		}
		else
		{
		    try
		    {
				lVocabularyBuilderModel = importTree(lDoc, lDocCve);
		    }
		    catch (CcUtilException cue)
		    {
				throw new CcUtilVocabularyException(cue, new StringBuffer().append("CcXmiTreeImport.openXmiSchema() Failed to read ").append(astrFilePath).toString());
		    }
		    if ( lDoc == null )
		    {
				throw new CcUtilVocabularyException("CcXmiTreeImport.openXmiSchema() importTree() returned null");
		    }
		}
		return lVocabularyBuilderModel;
    }
	public static void main(String[] args) {
		String[] lstrArr = {"C:/cc40/Dradaza_platform/SR973/cargo132.xml"};
		try {
			for (int li=0; li<lstrArr.length; li++){
				System.out.println(new StringBuffer().append("lstrArr[li]: ").append(lstrArr[li]).toString());
				CcStaticSchemaTree.importXmi(lstrArr[li], false, null, true, null, false);
			}
		} catch (Exception e) {
			System.out.println("ERROR IN MAIN()");
			e.printStackTrace();
		}
	}
	private void setDefaultAssociationNames()
	{
		if ( iVocabBM.ivectAssociation == null )
		{
			return;
		}
		// give every association without a name a default one built from its ends
		Iterator lIterator = iVocabBM.ivectAssociation.iterator();
		while ( lIterator.hasNext() )
		{
			CcAssociation lCcAssociation = (CcAssociation) lIterator.next();
			String lstrAssocName = lCcAssociation.getIstrName();
			// Both null and the empty string count as unnamed.
			if ( lstrAssocName == null || lstrAssocName.length() < 1 )
			{
				if ( lCcAssociation.iArrCcAssociationEnd != null )
				{
					if ( lCcAssociation.iArrCcAssociationEnd[0] != null && lCcAssociation.iArrCcAssociationEnd[1] != null )
					{
						// Builds the default name from both end types and both end ids. For end
						// types Cargo and Flight with ids c1 and f1 the name is
						// "{Cargo_Flight}-{c1_f1}".
						lCcAssociation.setIstrName(new StringBuffer().append("{").append(lCcAssociation.iArrCcAssociationEnd[0].istrType).append("_").append(lCcAssociation.iArrCcAssociationEnd[1].istrType).append("}-{").append(lCcAssociation.iArrCcAssociationEnd[0].istrId).append("_").append(lCcAssociation.iArrCcAssociationEnd[1].istrId).append("}").toString());
					}
				}
			}
		}
	}
	private void setExtAssocEndProperties()
	{
		if ( iVocabBM.ivectAssociationEnd == null)
		{
			return;
		}
		Iterator lIterator = iVocabBM.ivectAssociationEnd.iterator();
		while ( lIterator.hasNext() )
		{
			CcAssociationEnd lCcAssociationEnd = (CcAssociationEnd) lIterator.next();
			// An end is filled in from its target entity only when its name, external type or
			// external role name is still missing. Ends with all three set are left as they are.
			if ( lCcAssociationEnd.getIstrName() == null || lCcAssociationEnd.getIstrExternalType() == null || lCcAssociationEnd.getIstrExternalRoleName() == null )
			{
				CcMTNode lCcMTNodeTarget = null;
				if ( iVocabBM.ihashEntity != null )
				{
					lCcMTNodeTarget = (CcMTNode) iVocabBM.ihashEntity.get(lCcAssociationEnd.istrTypeId);
				}
				if ( lCcMTNodeTarget != null )
				{
					Object lobj = lCcMTNodeTarget.getUserObject();
					if ( lobj instanceof CcTreeNode )
					{
						CcTreeNode lCcTreeNodeTarget = (CcTreeNode) lobj;
						String lstrType = lCcTreeNodeTarget.getIstrName();
						// if lstrType ends with '[]' then remove it
						if ( lstrType.endsWith("[]") == true )
						{
							// A trailing "[]" marks an array type. For example "Cargo[]" becomes
							// type "Cargo" with collection type "Array".
							lstrType = lstrType.substring(0, lstrType.indexOf("[]"));
							lCcAssociationEnd.setIstrCollectionType("Array");
						}
						lCcAssociationEnd.istrType = lstrType;
						if ( lCcAssociationEnd.getIstrName() == null )
						{
							// The role name is set from the type only when the type starts with an
							// uppercase letter. The end name is always the type with its first
							// letter lowercased, e.g. "Cargo" gives name "cargo".
							if ( this.isFirstCharUpperCase(lCcAssociationEnd.istrType) )
							{
								lCcAssociationEnd.setIstrExternalRoleName(lCcAssociationEnd.istrType);
							}
							lCcAssociationEnd.setIstrName(this.firstCharToLowerCase(lCcAssociationEnd.istrType));
						}
						String lstrExtType = lCcTreeNodeTarget.getIstrExternalObjectClassName();
						if ( lstrExtType != null )
						{
							lCcAssociationEnd.setIstrExternalType(lstrExtType);
							if ( lCcAssociationEnd.getIstrExternalRoleName() == null && lCcAssociationEnd.getIstrName() == null )
							{
								lCcAssociationEnd.setIstrExternalRoleName(lstrExtType);
							}
						}
					}
				}
			}
		}
	}
	private void findRationalRoseJavaPropertyTypeTaggedValue(Document aDocument)
        throws CcUtilVocabularyException
	{
		// Find TaggedValue(s) elements in XMI doc:
//	<UML:TaggedValue tag="RationalRose$Java:PropertyType" value="Simple" modelElement="JJW_6e000fdd_MDAVQPTRiMlqOSb42Q!"/><UML:TaggedValue tag="RationalRose$Java:PropertyType" value="Bound" modelElement="JJW_6e000fde_LZQkOSb4tMDAVQPTRiMlqOS2Q!"/>

		List lList = null;
		try
		{
		    // Only TaggedValue elements directly under XMI.content are selected, not those nested
		    // deeper in the model.
		    String lstrXPath = "//XMI/XMI.content/UML:TaggedValue[@tag='RationalRose$Java:PropertyType']";
		    JDOMXPath xpath = new JDOMXPath(lstrXPath);
		    xpath.addNamespace(this.iNamespaceUml.getPrefix(), this.iNamespaceUml.getURI());
			lList = xpath.selectNodes(aDocument);
		}
		catch (JaxenException e)
		{
            throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findRationalRoseJavaPropertyTypeTaggedValue() Failed");
		}
		if ( 50 <= Log._iLogLevel )
		{
		    Log.logDebug(new StringBuffer().append("findRationalRoseJavaPropertyTypeTaggedValue() lList.size(): ").append(lList.size()).toString(), this);
		}
		if ( lList != null && lList.size() > 0 )
		{
		    Iterator lIterator = lList.iterator();
		    for ( ; lIterator.hasNext(); )
		    {
				Element lElemTaggedValue = (Element) lIterator.next();
				String lstrValue = lElemTaggedValue.getAttributeValue("value");
				if ( lstrValue != null && lstrValue.length() > 0 )
				{
				    // "Simple", "Bound" or "Constrained", set only these 3
					if ( lstrValue.equals("Simple") || lstrValue.equals("Bound") || lstrValue.equals("Constrained") )
					{
						// get modelElement=JJW_6e000fdd_MDAVQPTRiMlqOSb42Q!
						// or UML:TaggedValue.modelElement/Foundation.Core.ModelElement@xmi.idref="JJW_6e000fdd_MDAVQPTRiMlqOSb42Q!"/>
						String lstrAttributeId = lElemTaggedValue.getAttributeValue("modelElement");
						// if NULL, then maybe we have a different version of the schema
						//     which returned the xmi value in TaggedValue.modelElement/Foundation.Core.ModelElement@xmi.idref
						if ( lstrAttributeId == null )
						{
						    // Used when the id is not in a modelElement attribute. In that case it
						    // is read from the first
						    // TaggedValue.modelElement/Foundation.Core.ModelElement child, via its
						    // xmi.idref.
						    List lListTVME = lElemTaggedValue.getChildren("TaggedValue.modelElement", this.iNamespaceUml);
						    if ( lListTVME != null && lListTVME.size() > 0 )
						    {
								Element lElemTVME = (Element) lListTVME.get(0);
								if ( lElemTVME != null )
								{
								    List lListFCME = lElemTVME.getChildren("Foundation.Core.ModelElement");
								    if ( lListFCME != null && lListFCME.size() > 0 )
								    {
										Element lElemFCME = (Element) lListFCME.get(0);
										if ( lElemFCME != null )
										{
											lstrAttributeId = lElemFCME.getAttributeValue("xmi.idref");
										}
								    }
								}
						    }
						}
						if ( lstrAttributeId != null )
						{
							if (ihashTaggedValue == null){
								ihashTaggedValue = new Hashtable();
							}
							// A later tagged value for the same attribute id replaces the earlier
							// one.
							ihashTaggedValue.put(lstrAttributeId, lstrValue);
						}
					}
				}
		    }
		}
	}
}
