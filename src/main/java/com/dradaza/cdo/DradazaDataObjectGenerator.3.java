package com.dradaza.cdo;

import com.dradaza.util.CcAssociation;
import com.dradaza.util.CcMTNode;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcTreeNode;
import com.dradaza.util.CcUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class DradazaDataObjectGenerator {

	// Tags for different types of generated code
	private String istrGenericGetTag = "<GenericGet>";
	private String istrGenericSetTag = "<GenericSet>";

	private String istrGenericAddTag = "<GenericAdd>";
	private String istrGenericRemoveTag = "<GenericRemove>";
	private String istrGenericClearTag = "<GenericClear>";
	private String istrGenericProcessDirectObjectTag = "<GenericProcess>";

	/**
	 * This flag is read once per generator instance and decides every generated getter's return
	 * type.
	 */
	private boolean ibInheritanceInterfaceSupport = CcUtil.isInheritanceOrInterfacesEnabled();

	/**
	 * Add attribute definition to the class
	 * 
	 * @param astrbuf
	 * @param aCcMTNodeEntity
	 * @param ahmAttributeIdMappings
	 */
	private Vector defineAttributes(StringBuffer astrbuf,
			CcMTNode aCcMTNodeEntity,
			String astrEntityName,
			HashMap ahmAttributeIdMappings) {

		StringBuffer lstrbufGenericGet = new StringBuffer();
		StringBuffer lstrbufGenericSet = new StringBuffer();

		int liIndex = 0;
		Vector lVectKeys = new Vector();

		Vector lvect = aCcMTNodeEntity.getChildren();
		Iterator lIterator = lvect.iterator();

		while (lIterator.hasNext()) {
			// The index is raised before the skip checks, so skipped children still use up a
			// number. Feature ids follow the child's position, starting at 1. If the second child
			// is skipped, the third still gets index 3.
			liIndex++;

			CcMTNode lCcMTNodeAttribute = (CcMTNode) lIterator.next();
			CcTreeNode lCcTreeNodeAttribute = (CcTreeNode) lCcMTNodeAttribute.getUserObject();

			String lstrAttributeName = lCcTreeNodeAttribute.getIstrName();
			String lstrXMLName = lCcTreeNodeAttribute.getIstrExternalPropertyNameOrDefault();
			String lstrNodeType = lCcTreeNodeAttribute.istrNodeType;
			boolean lbBaseAttrribute = true;
			if (!lstrNodeType.equals("Attribute")) {
				lbBaseAttrribute = false;
			}

			if (lstrAttributeName == null || lstrXMLName == null) {
				// Skip attributes that don't have name or XML name
				continue;
			}

			// The suffix is added before validation, so the suffixed name is what must be valid;
			// for example, "amount" becomes "amountAttr".
			lstrAttributeName = lstrAttributeName + "Attr";

			if (CcUtil.isValidName(lstrAttributeName) == false) {
				// Skip attributes that don't have valid name
				continue;
			}

			// Add ID definition for this attribute
			String lstrFeatureId = addFeatureId(astrbuf, lstrAttributeName, liIndex);

			// Add attribute definition
			String lstrAttributeType = lCcTreeNodeAttribute.getIstrType();
			lstrAttributeType = convertType(lstrAttributeType);
			// addAttrDef, addGetDef and addSetDef emit nothing when the converted type is null.
			// The feature id, mapping and generic code are still produced.
			addAttrDef(astrbuf, lstrAttributeName, lstrAttributeType);

			// Add accessor to the attribute
			addGetDef(astrbuf, lstrAttributeName, lstrAttributeType, lstrFeatureId, lCcTreeNodeAttribute.getIstrTypeSubType(), lbBaseAttrribute);

			// Add modifier to the attribute
			addSetDef(astrbuf, lstrAttributeName, lstrAttributeType, lstrXMLName, lstrFeatureId, lCcTreeNodeAttribute.getIstrTypeSubType());

			// Long attributes get a second setter taking BigInteger, which delegates to the Long
			// setter.
			if (lstrAttributeType != null && lstrAttributeType.equals("Long")) {
				addSetIntDef(astrbuf, lstrAttributeName);
			}

			// The primary key lookup uses the schema name without the suffix. The stored key pair
			// holds the converted type and the suffixed name.
			if (CcStaticSchemaTree.isPrimaryKeyAttribute(astrEntityName, lCcTreeNodeAttribute.getIstrName())) {
				String[] larrKey = new String[2];
				larrKey[0] = lstrAttributeType;
				larrKey[1] = lstrAttributeName;
				lVectKeys.add(larrKey);
			}

			// The mapping is keyed by the schema name, not the suffixed field name.
			ahmAttributeIdMappings.put(lCcTreeNodeAttribute.getIstrName(),
					lstrFeatureId);

			// Generic get/set fragments are collected per attribute and inserted once after the
			// loop.
			lstrbufGenericGet.append(genAttrGenericGetCode(lstrAttributeName));
			lstrbufGenericSet.append(genAttrGenericSetCode(lstrAttributeName, lstrAttributeType, false));
		}

		// Add generic accessor code
		addGenericGetCode(astrbuf, lstrbufGenericGet.toString());

		// Add generic modifier code
		addGenericSetCode(astrbuf, lstrbufGenericSet.toString());

		// do not generate if keys are not entered
		if (lVectKeys.isEmpty()) {
			// A null return, not an empty Vector, means no primary key attribute was found, so
			// callers must check for null.
			return null;
		} else {
			return lVectKeys;
		}
	}

	/**
	 * Add interface attributes
	 * 
	 * @param aVectKeys
	 * @param aCcMTNodeEntity
	 * @param ahmAttributeIdMappings
	 */
	private String defineInterfaceAttributes(Vector aVectKeys,
			CcMTNode aCcMTNodeEntity,
			String astrEntityName,
			HashMap ahmAttributeIdMappings) {
		StringBuffer lstrbufResult = new StringBuffer();
		StringBuffer lstrbufGenericGet = new StringBuffer();
		StringBuffer lstrbufGenericSet = new StringBuffer();

		Vector lvect = aCcMTNodeEntity.getChildren();
		Iterator lIterator = lvect.iterator();

		while (lIterator.hasNext()) {
			CcMTNode lCcMTNodeAttribute = (CcMTNode) lIterator.next();
			CcTreeNode lCcTreeNodeAttribute = (CcTreeNode) lCcMTNodeAttribute.getUserObject();
			String lstrNodeType = lCcTreeNodeAttribute.istrNodeType;
			String lstrAttributeName = lCcTreeNodeAttribute.getIstrName();
			// Only base, derived or extended attributes are kept here, which is a narrower filter
			// than the node type test in defineAttributes.
			boolean lbIsAttribute = lCcTreeNodeAttribute.isBaseDerivedOrExtendedAttribute();

			if (lstrAttributeName == null || !lbIsAttribute) {
				// Skip non-attributes
				continue;
			}

			// Append the Attr suffix to the attribute name to prevent collision with method name
			lstrAttributeName = lstrAttributeName + "Attr";

			if (CcUtil.isValidName(lstrAttributeName) == false) {
				// Skip attributes that don't have valid name
				continue;
			}

			// Resolve attribute type
			String lstrAttributeType = lCcTreeNodeAttribute.getIstrType();
			lstrAttributeType = convertType(lstrAttributeType);

			// Add accessor and modifier declarations
			if (lstrAttributeName != null && lstrAttributeType != null) {
				// The getter is declared as returning Object, which matches addGetDef when
				// inheritance or interface support is on.
				lstrbufResult.append("   Object get" + upperCaseFirstCharacter(lstrAttributeName) + "();\n");
				lstrbufResult.append("   void set" + upperCaseFirstCharacter(lstrAttributeName) + "(" + lstrAttributeType + " inVal);\n");
				if (lstrAttributeType.equals("Long")) {
					lstrbufResult.append("   void set" + upperCaseFirstCharacter(lstrAttributeName) + "(BigInteger inVal);\n");
				}
			}

			if (CcStaticSchemaTree.isPrimaryKeyAttribute(astrEntityName, lCcTreeNodeAttribute.getIstrName())) {
				String[] larrKey = new String[2];
				larrKey[0] = lstrAttributeType;
				larrKey[1] = lstrAttributeName;
				// Keys are appended to the caller's vector, so it must not be null, unlike the
				// value defineAttributes may return. The type slot may be null if convertType
				// returned null.
				aVectKeys.add(larrKey);
			}
		}

		return lstrbufResult.toString();
	}

	/**
	 * Add attribute definition
	 * 
	 * @param astrbuf
	 * @param astrName
	 *            Attribute name
	 * @param astrType
	 *            Attribute type
	 */
	private void addAttrDef(StringBuffer astrbuf, String astrName, String astrType) {

		if (astrName == null || astrType == null) {
			return;
		}

		String lstrAcualType = astrType;

		// A Date attribute is stored as a Timestamp field plus an OclDate companion. For example,
		// "dueAttr" gives "Timestamp dueAttr" and "OclDate OclDate_dueAttr".
		if (astrType.equals("Date")) {
			lstrAcualType = "Timestamp";
		}

		StringBuffer lSB = new StringBuffer("\n");
		lSB.append("   private " + lstrAcualType + " " + astrName + "; \n");

		if (astrType.equals("Date")) {
			lSB.append("   private OclDate OclDate_" + astrName + ";\n");
		}

		astrbuf.append(lSB);
	}

	/**
	 * Add accessor method
	 * 
	 * @param astrbuf
	 * @param astrName
	 *            Attribute name
	 * @param astrType
	 *            Attribute type
	 * @param astrFeatuerId
	 *            Attribute feature ID
	 */
	private void addGetDef(StringBuffer astrbuf,
			String astrName,
			String astrType,
			String astrFeatuerId,
			String astrSubType,
			boolean abBaseAttribute) {

		if (astrName == null || astrType == null) {
			return;
		}

		if (astrType.equals("Date")) {
			addGetDateDef(astrbuf, astrName, astrFeatuerId, astrType, astrSubType);
			return;
		}

		// With inheritance or interface support the return type is widened to Object, so the class
		// getter matches the interface declaration.
		if (ibInheritanceInterfaceSupport) {
			astrbuf.append("   public Object get" + upperCaseFirstCharacter(astrName) + "() \n");
		} else {
			astrbuf.append("   public " + astrType + " get" + upperCaseFirstCharacter(astrName) + "() \n");
		}

		astrbuf.append("   { \n");

		astrbuf.append("      return " + astrName + "; \n");
		astrbuf.append("   } \n");

	}

	/**
	 * Add accessor method
	 * 
	 * @param astrbuf
	 * @param astrName
	 *            Attribute name
	 * @param astrType
	 *            Attribute type
	 * @param astrFeatuerId
	 *            Attribute feature ID
	 */
	private void addGetDateDef(StringBuffer astrbuf,
			String astrName,
			String astrFeatuerId,
			String astrType,
			String astrSubType) {

		if (astrName == null || astrType == null) {
			return;
		}

		StringBuffer lSB = new StringBuffer("\n");

		String lstrConversionString = "";

		// With a null subtype no mode argument is passed, leaving the one-argument OclDate
		// constructor. Any subtype other than the two exact strings maps to _DATE_TIME.
		if (astrSubType != null) {
			if (astrSubType.equals("Date Only")) {
				lstrConversionString = ", OclDate._DATE";
			} else if (astrSubType.equals("Time Only")) {
				lstrConversionString = ", OclDate._TIME";
			} else {
				lstrConversionString = ", OclDate._DATE_TIME";
			}
		}

		if (ibInheritanceInterfaceSupport) {
			astrbuf.append("   public Object get" + upperCaseFirstCharacter(astrName) + "() \n");
		} else {
			astrbuf.append("   public " + astrType + " get" + upperCaseFirstCharacter(astrName) + "() \n");
		}

		astrbuf.append("   { \n");

		// The OclDate is built lazily on first read and cached in the companion field. The setter
		// writes both fields, so the cache stays in step.
		astrbuf.append("      if (OclDate_" + astrName + " == null && " + astrName + " != null) \n");
		astrbuf.append("      { \n");
		astrbuf.append("         OclDate_" + astrName + " = new OclDate(" + astrName + lstrConversionString + "); \n");
		astrbuf.append("      } \n");

		astrbuf.append("      return OclDate_" + astrName + "; \n");
		astrbuf.append("   }\n");
		astrbuf.append(lSB);
	}

	/**
	 * Add modifier method
	 * 
	 * @param astrbuf
	 * @param astrName
	 *            Attribute name
	 * @param astrType
	 *            Attribute type
	 * @param astrFeatureId
	 *            Attribute feature Id
	 */
	private void addSetDef(StringBuffer astrbuf,
			String astrName,
			String astrType,
			String astrXMLName,
			String astrFeatureId,
			String astrSubType) {

		if (astrName == null || astrType == null) {
			return;
		}

		StringBuffer lSB = new StringBuffer("\n");

		lSB.append("   public void set" + upperCaseFirstCharacter(astrName) + "(" + astrType + " inVal) \n");
		lSB.append("   { \n");

		if (astrType.equals("Date")) {

			// A Date input that is not yet an OclDate is wrapped, then normalised by subtype. A
			// null subtype leaves it unconverted.
			lSB.append("      if (inVal != null && !(inVal instanceof OclDate)) {\n");
			lSB.append("         inVal = new OclDate(inVal);\n");
			lSB.append("      }\n");

			String lstrConversionName = "";
			if (astrSubType != null) {
				if (astrSubType.equals("Date Only")) {
					lstrConversionName = ".toDate()";
				} else if (astrSubType.equals("Time Only")) {
					lstrConversionName = ".toTime()";
				} else {
					lstrConversionName = ".toDateTime()";
				}
			}

			lSB.append("      inVal = (inVal==null) ? null:((OclDate)inVal)" + lstrConversionName + ";\n");
		}

		if (astrType.equals("Date")) {
			// A Date setter always assigns and notifies. Other types notify only when the value
			// changes, unless isForceNotify() is set.
			lSB.append("      if (true) \n");
		} else {
			lSB.append("      if (isForceNotify() || CcUtil.isSameObjectValues(get" + upperCaseFirstCharacter(astrName) + "(), inVal) == false) \n");
		}

		lSB.append("      { \n");

		if (astrType.equals("Date")) {
			lSB.append("         " + astrName + " = (" + "Timestamp" + ")inVal; \n");
			lSB.append("         OclDate_" + astrName + " = (OclDate)inVal; \n");
		} else if (astrType.equals("BigDecimal")) {
			// A non-null BigDecimal is rounded to the decimal scale unless
			// isUpdateAttributeWithoutRounding() is set.
			lSB.append("         if (inVal == null || isUpdateAttributeWithoutRounding()) \n");
			lSB.append("            " + astrName + " = inVal; \n");
			lSB.append("         else \n");
			lSB.append("            " + astrName + " = new com.dradaza.crml.BigDecimal(inVal).toDecimalScale(); \n");
		} else {
			lSB.append("         " + astrName + " = inVal; \n");
		}

		lSB.append("\n");

		// The notification carries the XML name, the feature id and the field's new value, and is
		// emitted only inside the change branch.
		lSB.append("         notifyAttrUpdate(\"" + astrXMLName + "\"," + astrFeatureId + "," + astrName + "); \n");

		lSB.append("      } \n");
		lSB.append("   }\n");
		astrbuf.append(lSB);
	}

	/**
	 * Add modifier method i.e. setXXX.
	 * 
	 * @param astrbuf
	 * @param astrName
	 *            Attribute name
	 */
	private void addSetIntDef(StringBuffer astrbuf,
			String astrName) {

		if (astrName == null) {
			return;
		}

		StringBuffer lSB = new StringBuffer("\n");

		lSB.append("   public void set" + upperCaseFirstCharacter(astrName) + "(BigInteger inVal) \n");
		lSB.append("   { \n");
		// BigInteger.longValue() keeps only the low 64 bits, so values outside the long range
		// wrap. A null input stays null.
		lSB.append("      set" + upperCaseFirstCharacter(astrName) + "(inVal == null ? null : new Long(inVal.longValue())); \n");
		lSB.append("   } \n");

		astrbuf.append(lSB);
	}

	/**
	 * Add association for this entity
	 * 
	 * @param astrbuf
	 * @param aCcTreeNodeEntity
	 * @param aiIndex
	 * @param ahmAssociationIdMappings
	 */
	private void defineAssociations(StringBuffer astrbuf,
			CcTreeNode aCcTreeNodeEntity,
			int aiIndex,
			HashMap ahmAssociationIdMappings) {
		// The generic association sections start with empty bodies. Their placeholder tags are
		// removed at the end, after every association end is written.
		addGenericAddCode(astrbuf, "");
		addGenericRemoveCode(astrbuf, "");
		addGenericClearCode(astrbuf, "");
		addGenericProcessDirectObjectCode(astrbuf, "");

		StringBuffer lstrbuf = new StringBuffer("   public synchronized void clearAllAssocs(){\n");

		String lstrEntityTypeId = aCcTreeNodeEntity.getIstrType();

		Vector lvect = aCcTreeNodeEntity.ivectAssociations;
		if (lvect != null) {
			Iterator lIterator = lvect.iterator();

			while (lIterator.hasNext()) {
				// Skipped associations still use up an index, as with attributes. Ids carry on
				// from the index the caller passes in.
				aiIndex++;

				CcAssociation lCcAssociation = (CcAssociation) lIterator.next();

				// Both role names must be valid, because the entity may sit on either end.
				if (CcUtil.isValidName(lCcAssociation.iArrCcAssociationEnd[0].getIstrName()) == false ||
						CcUtil.isValidName(lCcAssociation.iArrCcAssociationEnd[1].getIstrName()) == false) {
					// Skip association that don't have an association roll e.g. unnamed roll
					continue;
				}

				boolean lbRefed = false;

				if (lCcAssociation.iArrCcAssociationEnd[0].getIstrType().equals(lstrEntityTypeId)) {
					// When this entity is end 0, code is generated for the far end 1; the reverse
					// applies below.
					associationEnd(astrbuf, lCcAssociation, 1, 0, aiIndex, ahmAssociationIdMappings, lstrEntityTypeId);
					String lstrRole = lCcAssociation.iArrCcAssociationEnd[1].getIstrName();
					if (lstrRole == null) {
						lstrRole = lCcAssociation.iArrCcAssociationEnd[1].getIstrName();
					}
					// clearAllAssocs calls one clear method per role reachable from this entity.
					lstrbuf.append("\t" + "clear" + upperCaseFirstCharacter(lstrRole) + "Assoc" + "();\n");
					ahmAssociationIdMappings.put(String.valueOf(aiIndex), lstrRole);

					lbRefed = true;
				}

				if (lCcAssociation.iArrCcAssociationEnd[1].getIstrType().equals(lstrEntityTypeId)) {
					if (lbRefed) {
						// An association whose two ends are both this entity's type yields two
						// ends. The second end takes the next consecutive index so the two ids
						// differ.
						aiIndex++;
					}
					associationEnd(astrbuf, lCcAssociation, 0, 1, aiIndex, ahmAssociationIdMappings, lstrEntityTypeId);
					String lstrRole = lCcAssociation.iArrCcAssociationEnd[0].getIstrName();
					if (lstrRole == null) {
						lstrRole = lCcAssociation.iArrCcAssociationEnd[0].getIstrName();
					}
					lstrbuf.append("\t" + "clear" + upperCaseFirstCharacter(lstrRole) + "Assoc" + "(); \n");
				}
			}
		}

		lstrbuf.append("   }\n");
		astrbuf.append(lstrbuf);

		// All six tags are removed only after every association end has been generated.
		clearTag(astrbuf, istrGenericAddTag);
		clearTag(astrbuf, istrGenericRemoveTag);
		clearTag(astrbuf, istrGenericClearTag);
		clearTag(astrbuf, istrGenericProcessDirectObjectTag);
		clearTag(astrbuf, istrGenericGetTag);
		clearTag(astrbuf, istrGenericSetTag);
	}

	private void defineInterfaceAssociations(StringBuffer astrbuf,
			CcTreeNode aCcTreeNodeEntity,
			int aiIndex,
			HashMap ahmAssociationIdMappings) {

		String lstrEntityTypeId = aCcTreeNodeEntity.getIstrType();

		Vector lvect = aCcTreeNodeEntity.ivectAssociations;
		if (lvect != null) {
			Iterator lIterator = lvect.iterator();

			while (lIterator.hasNext()) {
				aiIndex++;

				CcAssociation lCcAssociation = (CcAssociation) lIterator.next();

				if (CcUtil.isValidName(lCcAssociation.iArrCcAssociationEnd[0].getIstrName()) == false ||
						CcUtil.isValidName(lCcAssociation.iArrCcAssociationEnd[1].getIstrName()) == false) {
					// Skip association that don't have an association roll e.g. unnamed roll
					continue;
				}

				boolean lbRefed = false;

				if (lCcAssociation.iArrCcAssociationEnd[0].getIstrType().equals(lstrEntityTypeId)) {
					associationInterfaceEnd(astrbuf, lCcAssociation, 1, 0, aiIndex, ahmAssociationIdMappings, lstrEntityTypeId);

					lbRefed = true;
				}

				if (lCcAssociation.iArrCcAssociationEnd[1].getIstrType().equals(lstrEntityTypeId)) {
					if (lbRefed) {
						aiIndex++;
					}

					associationInterfaceEnd(astrbuf, lCcAssociation, 0, 1, aiIndex, ahmAssociationIdMappings, lstrEntityTypeId);
				}
			}
		}

		// Only the add, process, get and set tags are removed for interfaces.
		clearTag(astrbuf, istrGenericAddTag);
		clearTag(astrbuf, istrGenericProcessDirectObjectTag);
		clearTag(astrbuf, istrGenericGetTag);
		clearTag(astrbuf, istrGenericSetTag);
	}
}
