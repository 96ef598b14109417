/*
 * Checks that every schema entity known to CcStaticSchemaTree maps onto a class described in the
 * Java metadata, and returns all problems as one string of localized messages.
 * validateJavaObjectMappings walks the entities in order: it resolves each entity's class, checks
 * the field, getter and setter names of its base attributes, then checks each association from
 * both ends through checkAssociation. Once a name is found in the class, checkAttributeType or
 * checkAssociationType compares its Java type with the schema, and isSupertype resolves class
 * relationships by reflection. The message builders fill bundle templates with MessageFormat and
 * end each message with a newline, and no state is kept between calls.
 */
package com.dradaza.util;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.javametadata.JavaMetaDataAssociation;
import com.dradaza.javametadata.JavaMetaDataAttribute;
import com.dradaza.javametadata.JavaMetaDataClass;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds no fields, so one instance can run the validation any number of times and each run
 * rebuilds its result from the schema tree.
 */
public class JavaMetaDataValidator {	

	public JavaMetaDataValidator() {
		
	}

	
    /**
     * Returns one newline-terminated message per problem found, in entity order, with attributes
     * before associations inside an entity; an empty string means nothing was reported.
     */
    public String validateJavaObjectMappings() {

		// Starts empty so a schema with no problems returns "" rather than null.
		String lstrMessages = "";

		// The result is cast to Vector and read by index below, so the schema tree must hand back
		// a Vector here.
		Vector lvectEntityNames = (Vector) CcStaticSchemaTree.getAllEntityNames();

		for (int liEntityIndex = 0; liEntityIndex < lvectEntityNames.size(); liEntityIndex++) {
			String lstrEntityNameForward = (String) lvectEntityNames.get(liEntityIndex);
			
			// A null class name means the entity cannot be tied to a Java class; the message names
			// the entity and its external class name, and continue skips all attribute and
			// association checks for it.
			String lstrClassNameForward = CcStaticSchemaTree.getClassNameForEntity(lstrEntityNameForward);
			if (lstrClassNameForward == null) {
				MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("JAVA_METADATA_MAPPINGS_ENTITY_CANNOT_DETERMINE_PACKAGE"));
				Object[] lobjArrMessageArguments = {
						lstrEntityNameForward,
						CcStaticSchemaTree.getExternalClassName(lstrEntityNameForward)};
				lstrMessages += lMessageFormat.format(lobjArrMessageArguments) + "\n";
				continue;
			}
			// The class name resolved but the metadata has no such class, so nothing else about
			// this entity can be checked and the loop moves on.
			JavaMetaDataClass lJavaMetaDataClassForward = CcStaticSchemaTree.getJavaMetaData().findClass(lstrClassNameForward);
			if (lJavaMetaDataClassForward == null) {
				MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("JAVA_METADATA_MAPPINGS_ENTITY_MESSAGE_NO_CLASS"));
				Object[] lobjArrMessageArguments = {
						lstrEntityNameForward,
						lstrClassNameForward};
				lstrMessages += lMessageFormat.format(lobjArrMessageArguments) + "\n";
				continue;
			}

			Vector lvectAttributeNames = (Vector) CcStaticSchemaTree.getAllAttributeNamesForEntity(lstrEntityNameForward);

			for (int liAttributeIndex = 0; liAttributeIndex < lvectAttributeNames.size(); liAttributeIndex++) {
				String lstrAttributeName = (String) lvectAttributeNames.get(liAttributeIndex);
				// Only base attributes are checked; any other attribute of the entity is passed
				// over with no message.
				boolean lbBaseAttribute = CcStaticSchemaTree.isBaseAttribute(lstrEntityNameForward, lstrAttributeName);

				if (lbBaseAttribute) {

					//  If an Object Field Name is specified, check it.
					String lstrObjectFieldName = CcStaticSchemaTree.getAttributeObjectFieldName(lstrEntityNameForward, lstrAttributeName);
					// An explicit field name is checked whatever the access mode, and a name
					// missing from the class gets a bad-field message instead of a type check,
					// because checkAttributeType looks the accessor up by this name.
					if (CcUtil.isValid(lstrObjectFieldName)) {
						if (!lJavaMetaDataClassForward.isValidAttributeFieldName(lstrObjectFieldName)) {
							lstrMessages = lstrMessages + 
									getAttributeObjectFieldNameMessage(lJavaMetaDataClassForward, lstrEntityNameForward, lstrAttributeName, lstrObjectFieldName, lstrClassNameForward);
						} else {
							lstrMessages = lstrMessages + 
									checkAttributeType(lJavaMetaDataClassForward, lstrEntityNameForward, lstrAttributeName, lstrObjectFieldName, "field");
						}
					}
					// else, unless the attribute is accessed by methods, check the default Field name
					else if (!CcStaticSchemaTree.isAttributeMethodAccessed(lstrEntityNameForward, lstrAttributeName)) {
						// With no explicit field name, the default name is checked only when the
						// attribute is not method-accessed, so method-only mappings do not get
						// field errors.
						String lstrObjectFieldNameOrDefault = CcStaticSchemaTree.getAttributeObjectFieldNameOrDefault(lstrEntityNameForward, lstrAttributeName);
						if (!lJavaMetaDataClassForward.isValidAttributeFieldName(lstrObjectFieldNameOrDefault)) {
							lstrMessages = lstrMessages + 
									getAttributeObjectFieldNameMessage(lJavaMetaDataClassForward, lstrEntityNameForward, lstrAttributeName, lstrObjectFieldNameOrDefault, lstrClassNameForward);
						} else {
							lstrMessages = lstrMessages + 
									checkAttributeType(lJavaMetaDataClassForward, lstrEntityNameForward, lstrAttributeName, lstrObjectFieldNameOrDefault, "field");
						}
					}

					//  If an Object Get Method Name is specified, check it.
					String lstrObjectGetMethod = CcStaticSchemaTree.getAttributeObjectGetMethod(lstrEntityNameForward, lstrAttributeName);
					// Getter checks follow the field pattern but are gated by field access: an
					// attribute that is field-accessed and has no explicit names gets its default
					// field checked, while its default getter and setter are skipped.
					if (CcUtil.isValid(lstrObjectGetMethod)) {
						if (!lJavaMetaDataClassForward.isValidAttributeGetMethod(lstrObjectGetMethod)) {
							lstrMessages = lstrMessages + 
									getAttributeObjectGetMethodMessage(lJavaMetaDataClassForward, lstrEntityNameForward, lstrAttributeName, lstrObjectGetMethod, lstrClassNameForward);
						} else {
							lstrMessages = lstrMessages + 
									checkAttributeType(lJavaMetaDataClassForward, lstrEntityNameForward, lstrAttributeName, lstrObjectGetMethod, "getter");
						}
					}
					// else, unless the attribute is accessed by field, check the default Get Method name
					else if (!CcStaticSchemaTree.isAttributeFieldAccessed(lstrEntityNameForward, lstrAttributeName)) {
						String lstrObjectGetMethodOrDefault = CcStaticSchemaTree.getAttributeObjectGetMethodOrDefault(lstrEntityNameForward, lstrAttributeName);
						if (!lJavaMetaDataClassForward.isValidAttributeGetMethod(lstrObjectGetMethodOrDefault)) {
							lstrMessages = lstrMessages + 
									getAttributeObjectGetMethodMessage(lJavaMetaDataClassForward, lstrEntityNameForward, lstrAttributeName, lstrObjectGetMethodOrDefault, lstrClassNameForward);
						} else {
							lstrMessages = lstrMessages + 
									checkAttributeType(lJavaMetaDataClassForward, lstrEntityNameForward, lstrAttributeName, lstrObjectGetMethodOrDefault, "getter");
						}
					}

					//  If an Object Set Method Name is specified, check it.
					String lstrObjectSetMethod = CcStaticSchemaTree.getAttributeObjectSetMethod(lstrEntityNameForward, lstrAttributeName);
					// Setter checks use the same rule as getters, and the "setter" category makes
					// checkAttributeType read the setter's entry in the metadata.
					if (CcUtil.isValid(lstrObjectSetMethod)) {
						if (!lJavaMetaDataClassForward.isValidAttributeSetMethod(lstrObjectSetMethod)) {
							lstrMessages = lstrMessages + 
									getAttributeObjectSetMethodMessage(lJavaMetaDataClassForward, lstrEntityNameForward, lstrAttributeName, lstrObjectSetMethod, lstrClassNameForward);
						} else {
							lstrMessages = lstrMessages + 
									checkAttributeType(lJavaMetaDataClassForward, lstrEntityNameForward, lstrAttributeName, lstrObjectSetMethod, "setter");
						}
					}
					// else, unless the attribute is accessed by field, check the default Set Method name
					else if (!CcStaticSchemaTree.isAttributeFieldAccessed(lstrEntityNameForward, lstrAttributeName)) {
						String lstrObjectSetMethodOrDefault = CcStaticSchemaTree.getAttributeObjectSetMethodOrDefault(lstrEntityNameForward, lstrAttributeName);
						if (!lJavaMetaDataClassForward.isValidAttributeSetMethod(lstrObjectSetMethodOrDefault)) {
							lstrMessages = lstrMessages + 
									getAttributeObjectSetMethodMessage(lJavaMetaDataClassForward, lstrEntityNameForward, lstrAttributeName, lstrObjectSetMethodOrDefault, lstrClassNameForward);
						} else {
							lstrMessages = lstrMessages + 
									checkAttributeType(lJavaMetaDataClassForward, lstrEntityNameForward, lstrAttributeName, lstrObjectSetMethodOrDefault, "setter");
						}
					}
				}
			} //loop through attributes
			
			//loop through associations
			Iterator litRoleNames = CcStaticSchemaTree.getAllOtherRoleNamesForEntity(lstrEntityNameForward).iterator();
			while (litRoleNames.hasNext()) {
				String lstrRoleNameForward = (String) litRoleNames.next();
				CcAssociationEnd lCcAssociationEndMy = CcStaticSchemaTree.getMyAssociationEndByRoleName(lstrEntityNameForward, lstrRoleNameForward);
				CcAssociationEnd lCcAssociationEndOther = CcStaticSchemaTree.getOtherAssociationEndByRoleName(lstrEntityNameForward, lstrRoleNameForward);
				// The reverse entity comes from my end's type and the reverse role from the other
				// end's name, so the second checkAssociation call looks at the same association
				// from the target class.
				String lstrEntityNameReverse = lCcAssociationEndMy.istrType;
				String lstrRoleNameReverse = lCcAssociationEndOther.getIstrName();
				String lstrClassNameReverse = CcStaticSchemaTree.getClassNameForEntity(lstrEntityNameReverse);
				JavaMetaDataClass lJavaMetaDataClassReverse = CcStaticSchemaTree.getJavaMetaData().findClass(lstrClassNameReverse);
				// The forward messages are computed before the reverse class is known, and they
				// are only appended further down.
				String lstrMessagesForward = this.checkAssociation(lJavaMetaDataClassForward, lstrClassNameForward, lstrEntityNameForward, lstrRoleNameForward);
				String lstrMessagesReverse = null;
				// When the target entity's class is not in the metadata, continue moves to the
				// next role without appending anything for this one.
				if (lJavaMetaDataClassReverse == null) {
					MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("JAVA_METADATA_MAPPINGS_ENTITY_MESSAGE_NO_CLASS"));
					Object[] lobjArrMessageArguments = {
							lstrEntityNameForward,
							lstrClassNameReverse};
					lstrMessagesReverse = lMessageFormat.format(lobjArrMessageArguments) + "\n";
					//same message as in the forward direction, so no need to report it twice, just continue.
					continue;						
				} else {
					lstrMessagesReverse = this.checkAssociation(lJavaMetaDataClassReverse, lstrClassNameReverse, lstrEntityNameReverse, lstrRoleNameReverse);
					// Messages are appended only when both directions report something, and only
					// the forward text is added. For example, a forward bad-getter message with an
					// empty reverse result adds nothing.
					if (CcUtil.isValid(lstrMessagesForward) && CcUtil.isValid(lstrMessagesReverse)) {
						//report only when neither direction of the association is mapped correctly
						lstrMessages = lstrMessages + lstrMessagesForward;
					}
				}
			}
		} //loop through entities

		// Messages from every entity are concatenated in the order they were found.
		return lstrMessages;
	}

	
	/**
	 * Runs the field, getter and setter checks on one association end of the given class and
	 * returns their messages joined, or "" when all pass. The class and entity may be either the
	 * forward or the reverse pair.
	 */
	private String checkAssociation(JavaMetaDataClass aJavaMetaDataClass, String astrClassName, String astrEntityName, String astrRoleName) {
		String lstrMessages = "";
		
		String lstrObjectFieldName = CcStaticSchemaTree.getAssociationEndObjectFieldName(astrEntityName, astrRoleName);
		// An explicit association field name is always checked; the default is checked only when
		// the association is not method-accessed, the same rule the attribute checks use.
		if (CcUtil.isValid(lstrObjectFieldName)) {
			if (!aJavaMetaDataClass.isValidAssociationFieldName(lstrObjectFieldName)) {
				lstrMessages = lstrMessages + 
										getAssociationObjectFieldNameMessage(aJavaMetaDataClass, astrEntityName, astrRoleName, lstrObjectFieldName, astrClassName);
			} else {
				lstrMessages = lstrMessages + 
										checkAssociationType(aJavaMetaDataClass, astrEntityName, astrRoleName, lstrObjectFieldName, "field");
			}
		}
		// else, unless the association is accessed by methods, check the default Field name
		else if (!CcStaticSchemaTree.isAssociationMethodAccessed(astrEntityName, astrRoleName)) {
			String lstrObjectFieldNameOrDefault = CcStaticSchemaTree.getAssociationEndObjectFieldNameOrDefault(astrEntityName, astrRoleName);
			if (!aJavaMetaDataClass.isValidAssociationFieldName(lstrObjectFieldNameOrDefault)) {
				lstrMessages = lstrMessages + 
										getAssociationObjectFieldNameMessage(aJavaMetaDataClass, astrEntityName, astrRoleName, lstrObjectFieldNameOrDefault, astrClassName);
			} else {
				lstrMessages = lstrMessages + 
										checkAssociationType(aJavaMetaDataClass, astrEntityName, astrRoleName, lstrObjectFieldNameOrDefault, "field");
			}
		}

		//  If an Object Get Method Name is specified, check it.
		String lstrObjectGetMethod = CcStaticSchemaTree.getAssociationEndObjectGetMethod(astrEntityName, astrRoleName);
		// Getter and setter defaults are skipped for field-accessed associations, so a field-only
		// mapping is checked through its field alone.
		if (CcUtil.isValid(lstrObjectGetMethod)) {
			if (!aJavaMetaDataClass.isValidAssociationGetMethod(lstrObjectGetMethod)) {
				lstrMessages = lstrMessages + 
										getAssociationObjectGetMethodMessage(aJavaMetaDataClass, astrEntityName, astrRoleName, lstrObjectGetMethod, astrClassName);
			} else {
				lstrMessages = lstrMessages + 
										checkAssociationType(aJavaMetaDataClass, astrEntityName, astrRoleName, lstrObjectGetMethod, "getter");
			}
		}
		// else, unless the association is accessed by field, check the default Get Method name
		else if (!CcStaticSchemaTree.isAssociationFieldAccessed(astrEntityName, astrRoleName)) {
			String lstrObjectGetMethodOrDefault = CcStaticSchemaTree.getAssociationEndObjectGetMethodOrDefault(astrEntityName, astrRoleName);
			if (!aJavaMetaDataClass.isValidAssociationGetMethod(lstrObjectGetMethodOrDefault)) {
				lstrMessages = lstrMessages + 
										getAssociationObjectGetMethodMessage(aJavaMetaDataClass, astrEntityName, astrRoleName, lstrObjectGetMethodOrDefault, astrClassName);
			} else {
				lstrMessages = lstrMessages + 
										checkAssociationType(aJavaMetaDataClass, astrEntityName, astrRoleName, lstrObjectGetMethodOrDefault, "getter");
			}
		}

		//  If an Object Set Method Name is specified, check it.
		String lstrObjectSetMethod = CcStaticSchemaTree.getAssociationEndObjectSetMethod(astrEntityName, astrRoleName);
		// The "setter" category passed on the success path makes checkAssociationType read the
		// setter's declared type from the metadata.
		if (CcUtil.isValid(lstrObjectSetMethod)) {
			if (!aJavaMetaDataClass.isValidAssociationSetMethod(lstrObjectSetMethod)) {
				lstrMessages = lstrMessages + 
										getAssociationObjectSetMethodMessage(aJavaMetaDataClass, astrEntityName, astrRoleName, lstrObjectSetMethod, astrClassName);
			} else {
				lstrMessages = lstrMessages + 
										checkAssociationType(aJavaMetaDataClass, astrEntityName, astrRoleName, lstrObjectSetMethod, "setter");
			}
		}
		// else, unless the association is accessed by field, check the default Set Method name
		else if (!CcStaticSchemaTree.isAssociationFieldAccessed(astrEntityName, astrRoleName)) {
			String lstrObjectSetMethodOrDefault = CcStaticSchemaTree.getAssociationEndObjectSetMethodOrDefault(astrEntityName, astrRoleName);
			if (!aJavaMetaDataClass.isValidAssociationSetMethod(lstrObjectSetMethodOrDefault)) {
				lstrMessages = lstrMessages + 
										getAssociationObjectSetMethodMessage(aJavaMetaDataClass, astrEntityName, astrRoleName, lstrObjectSetMethodOrDefault, astrClassName);
			} else {
				lstrMessages = lstrMessages + 
										checkAssociationType(aJavaMetaDataClass, astrEntityName, astrRoleName, lstrObjectSetMethodOrDefault, "setter");
			}
		}

		return lstrMessages;
	}


	/**
	 * A null getter name is replaced by "" so the message shows a blank in its place and not the
	 * text "null". Arguments go to the template in the order entity, attribute, getter name, class
	 * name.
	 */
	private String getAttributeObjectGetMethodMessage(
			JavaMetaDataClass aJavaMetaDataClass,
			String astrEntityName,
			String astrAttributeName,
			String astrObjectGetMethod,
			String astrClassName) {
		if (astrObjectGetMethod == null) {
			astrObjectGetMethod = "";
		}
			MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_BAD_GETTER"));
			Object[] lobjArrMessageArguments = {
			astrEntityName, 
			astrAttributeName,	
			astrObjectGetMethod,	
			astrClassName};				
			String lstrMessage = lMessageFormat.format(lobjArrMessageArguments) + "\n";
			return lstrMessage;
	}

	/**
	 * Same shape as the getter message, using the bad-setter template; a null setter name is shown
	 * blank.
	 */
	private String getAttributeObjectSetMethodMessage(
			JavaMetaDataClass aJavaMetaDataClass,
			String astrEntityName,
			String astrAttributeName,
			String astrObjectSetMethod,
			String astrClassName) {
		if (astrObjectSetMethod == null) {
			astrObjectSetMethod = "";
		}
			MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_BAD_SETTER"));
			Object[] lobjArrMessageArguments = {
			astrEntityName, 
			astrAttributeName,	
			astrObjectSetMethod,	
			astrClassName};				
			String lstrMessage = lMessageFormat.format(lobjArrMessageArguments) + "\n";
			return lstrMessage;
	}

	/**
	 * Same shape again with the bad-field template; the default field name may be passed here when
	 * no explicit one was set.
	 */
	private String getAttributeObjectFieldNameMessage(
			JavaMetaDataClass aJavaMetaDataClass,
			String astrEntityName,
			String astrAttributeName,
			String astrObjectFieldName,
			String astrClassName) {
		if (astrObjectFieldName == null) {
			astrObjectFieldName = "";
		}
			MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_BAD_FIELD"));
			Object[] lobjArrMessageArguments = {
			astrEntityName, 
			astrAttributeName,	
			astrObjectFieldName,	
			astrClassName};				
			String lstrMessage = lMessageFormat.format(lobjArrMessageArguments) + "\n";
			return lstrMessage;
	}

	/**
	 * The association builders put the role name where the attribute builders put the attribute
	 * name; the other arguments keep the same order.
	 */
	private String getAssociationObjectGetMethodMessage(
			JavaMetaDataClass aJavaMetaDataClass,
			String astrEntityName,
			String astrRoleName,
			String astrObjectGetMethod,
			String astrClassName) {
		if (astrObjectGetMethod == null) {
			astrObjectGetMethod = "";
		}
			MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_GETTER"));
			Object[] lobjArrMessageArguments = {
			astrEntityName, 
			astrRoleName,	
			astrObjectGetMethod,	
			astrClassName};				
			String lstrMessage = lMessageFormat.format(lobjArrMessageArguments) + "\n";
			return lstrMessage;
	}

	/**
	 * Builds the bad-setter message for an association end, with a null setter name shown blank.
	 */
	private String getAssociationObjectSetMethodMessage(
			JavaMetaDataClass aJavaMetaDataClass,
			String astrEntityName,
			String astrRoleName,
			String astrObjectSetMethod,
			String astrClassName) {
		if (astrObjectSetMethod == null) {
			astrObjectSetMethod = "";
		}
			MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_SETTER"));
			Object[] lobjArrMessageArguments = {
			astrEntityName, 
			astrRoleName,	
			astrObjectSetMethod,	
			astrClassName};				
			String lstrMessage = lMessageFormat.format(lobjArrMessageArguments) + "\n";
			return lstrMessage;
	}

	/**
	 * Builds the bad-field message for an association end, with a null field name shown blank.
	 */
	private String getAssociationObjectFieldNameMessage(
			JavaMetaDataClass aJavaMetaDataClass,
			String astrEntityName,
			String astrRoleName,
			String astrObjectFieldName,
			String astrClassName) {
		if (astrObjectFieldName == null) {
			astrObjectFieldName = "";
		}
			MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_FIELD"));
			Object[] lobjArrMessageArguments = {
			astrEntityName, 
			astrRoleName,	
			astrObjectFieldName,	
			astrClassName};				
			String lstrMessage = lMessageFormat.format(lobjArrMessageArguments) + "\n";
			return lstrMessage;
	}

	/**
	 * Callers reach this only after the class accepted the same accessor name for the same
	 * category. The accessor's Java type is mapped to a schema type name and compared with the
	 * attribute's schema data type.
	 */
	private String checkAttributeType(JavaMetaDataClass aJavaMetaDataClass, String astrEntityName, String astrAttributeName, String astrAccessorName, String astrCategory) {
		String lstrMessage = "";
		JavaMetaDataAttribute lJavaMetaDataAttribute = aJavaMetaDataClass.getAttribute(astrCategory, astrAccessorName);
		String lstrDataTypeJavaMetaData = CcDataTypes.getDradazaTypeName(lJavaMetaDataAttribute.getType());
		String lstrDataTypeVocabulary = CcStaticSchemaTree.getDataType(astrEntityName, astrAttributeName);
		// The mismatch message carries both the raw Java type and the schema type, so the reader
		// sees both sides of the comparison.
		if (!CcUtil.isSame(lstrDataTypeJavaMetaData, lstrDataTypeVocabulary)) {
				MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("JAVA_METADATA_MAPPINGS_ATTRIBUTE_MESSAGE_WRONG_JAVA_DATA_TYPE"));
				Object[] lobjArrMessageArguments = {
				astrEntityName, 
				astrAttributeName,	
				lJavaMetaDataAttribute.getType(),
				aJavaMetaDataClass.getFullClassName(),
				astrAccessorName,
				lstrDataTypeVocabulary};	
				lstrMessage = lstrMessage + lMessageFormat.format(lobjArrMessageArguments) + "\n";
		}
		return lstrMessage;
	}

	/**
	 * Checks the declared type of an association accessor against the target entity, as in
	 * validateJavaObjectMappings. Multiplicity "*" needs an array or a collection, and any other
	 * multiplicity needs a plain reference whose type can hold the target class.
	 */
	private String checkAssociationType(JavaMetaDataClass aJavaMetaDataClass, String astrEntityName, String astrRoleName, String astrAccessorName, String astrCategory  ) {
		String lstrMessage = "";
		JavaMetaDataAssociation lJavaMetaDataAssociation = aJavaMetaDataClass.getAssociation(astrCategory, astrAccessorName);
		// The target entity is my association end's type, and its class name is what the declared
		// type must accept.
		CcAssociationEnd lCcAssociationEnd = CcStaticSchemaTree.getMyAssociationEndByRoleName(astrEntityName, astrRoleName);
		String lstrClassNameTargetEntity = CcStaticSchemaTree.getClassNameForEntity(lCcAssociationEnd.getIstrType());
		// For a to-many end, an array is judged by the element class that CcUtil.getArrayClass
		// derives from the declared type, and that class must be a supertype of the target class.
		if (CcUtil.isSame(lCcAssociationEnd.getIstrMultiplicity(), "*")) {
			if (lJavaMetaDataAssociation.isArray()) {
				if (!isSupertype(CcUtil.getArrayClass(lJavaMetaDataAssociation.getType()), lstrClassNameTargetEntity)) {
					MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_ARRAY_TYPE"));
					Object[] lobjArrMessageArguments = {
														astrEntityName,
														astrRoleName,
														aJavaMetaDataClass.getFullClassName(),
														astrAccessorName,
														CcUtil.getArrayClass(lJavaMetaDataAssociation.getType()),
														lstrClassNameTargetEntity};
					lstrMessage = lstrMessage + lMessageFormat.format(lobjArrMessageArguments) + "\n";
				}
			} else {
			
				// A non-array to-many accessor is checked twice on its own terms, so a type that
				// fails both checks gets two messages.
				if (!lJavaMetaDataAssociation.isCollection()) {
						MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_COLLECTION_TYPE"));
						Object[] lobjArrMessageArguments = {astrEntityName,
						astrRoleName,
						lJavaMetaDataAssociation.getType(),
						aJavaMetaDataClass.getFullClassName(),
						astrAccessorName};
						lstrMessage = lstrMessage +  lMessageFormat.format(lobjArrMessageArguments) + "\n";
				}
				// This message is added whenever the metadata reports no no-argument constructor
				// for the declared type.
				if (!lJavaMetaDataAssociation.isNoArgumentConstructor()) {
					MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_COLLECTION_CONSTRUCTOR"));
					Object[] lobjArrMessageArguments = {astrEntityName,
					astrRoleName,
					lJavaMetaDataAssociation.getType(),
					aJavaMetaDataClass.getFullClassName(),
					astrAccessorName};
					lstrMessage = lstrMessage +  lMessageFormat.format(lobjArrMessageArguments) + "\n";
				}
			}
		} else {
			// For a to-one end the declared type itself must accept the target class. For example,
			// java.lang.Object accepts any target class and produces no message.
			if (!isSupertype(lJavaMetaDataAssociation.getType(), lstrClassNameTargetEntity)) {
				MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("JAVA_METADATA_MAPPINGS_ASSOCIATION_MESSAGE_BAD_SIMPLE_REFERENCE"));
				Object[] lobjArrMessageArguments = {astrEntityName,
				astrRoleName,
				aJavaMetaDataClass.getFullClassName(),
				astrAccessorName,
				lJavaMetaDataAssociation.getType(),
				lstrClassNameTargetEntity};				
				lstrMessage = lstrMessage +  lMessageFormat.format(lobjArrMessageArguments) + "\n";
			} 
		}
		return lstrMessage;
	}

	
	/**
	 * Answers whether the first named class can be assigned from the second, loading both with
	 * Class.forName, which also runs their static initializers. For example,
	 * ("java.util.Collection", "java.util.ArrayList") gives true and the reverse order gives
	 * false.
	 */
	private boolean isSupertype(String astrClassNameSupertype, String astrClassNameSubtype) {
		// A null on either side counts as not a supertype, so the caller reports a type mismatch.
		if (astrClassNameSupertype == null || astrClassNameSubtype == null) {
			return false;
		}
		// A class that cannot be loaded here also yields false, so it is reported the same way as
		// a real type mismatch.
		try {
			Class lClassSupertype = Class.forName(astrClassNameSupertype);
			Class lClassSubtype   = Class.forName(astrClassNameSubtype);
			return lClassSupertype.isAssignableFrom(lClassSubtype);
		} catch (ClassNotFoundException cnfex) {
			return false;
		}
	}
	
}
