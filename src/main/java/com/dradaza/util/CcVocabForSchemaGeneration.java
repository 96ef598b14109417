package com.dradaza.util;

import com.dradaza.log.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

/**
 * This class answers read-only queries against a parsed CVO tree. The root's children are
 * entities; their children are attributes and associations. Every lookup rescans the tree from the
 * root and nothing is cached, so each query costs time linear in the document size.
 */
public class CcVocabForSchemaGeneration
{
	Document iDocumentCvo = null;

	/**
	 * The reference is kept as given and is not copied, so later changes to the document are seen
	 * by every lookup. A null document makes every lookup throw NullPointerException.
	 */
	public CcVocabForSchemaGeneration(Document aDocumentCvo)
	{
		this.iDocumentCvo = aDocumentCvo;
	}



	/**
	 * <p>Find the specified entity attribute in the CVO file and return its type</p>
	 * @param astrEntityName
	 * @param astrAttributeName
	 * @return
	 */
	public String getAttributeDataType(String astrEntityName, String astrAttributeName)
	{
		// Entity and attribute names must not be null, because equals is called on them in every
		// lookup method.
		String lstrAttributeDataType = null;

		Element lEleCvoRoot = iDocumentCvo.getRootElement();										// get the root element of the parsed CVO

		List lListEntities = lEleCvoRoot.getChildren();												// get the entities for the CVO
		Iterator litEntities = lListEntities.iterator();											// get an iterator for the entity list
		while (litEntities.hasNext())																// so long as there are entities to iterate through
		{
			Element lEleEntity = (Element) litEntities.next();										// get the next entity

			// Test for the corct entity
			if( !astrEntityName.equals(lEleEntity.getAttributeValue("Name")) )
			{
				continue;
			}

			// Found the correct entity, so get the attributes for this entity
			List lListEntityAttributesAndAssociations = lEleEntity.getChildren();					// get all the attributes and associations
			Iterator litEntityAttributesAndAssociations = lListEntityAttributesAndAssociations.iterator();	// get an iterator for the attributes and associations
			while (litEntityAttributesAndAssociations.hasNext())									// so long as there are attributes/associations to iterate through
			{
				Element lEleEntityAttribute = (Element) litEntityAttributesAndAssociations.next();	// get the next attribute or association
				if( !isCvoElementAnEntityAttribute(lEleEntityAttribute) )
				{
					continue;	// not an attribute
				}

				String lstrEntityAttributeName = lEleEntityAttribute.getAttributeValue("Name");
				// An extended attribute may carry no Name attribute; its element name then serves
				// as its name.
				if( lstrEntityAttributeName == null )
				{
					// Handle the extended attribute scenario
					lstrEntityAttributeName = lEleEntityAttribute.getName();
				}

				// Test for the corct attribute
				if( !astrAttributeName.equals(lstrEntityAttributeName) )
				{
					continue;
				}

				// Found the correct attribute and it is an attribute (NOT an association), so get the data type
				lstrAttributeDataType = lEleEntityAttribute.getAttributeValue("Type");
				// A matching attribute without a Type does not stop the search. Later children and
				// later entities with the same names are still checked, and the first non-null
				// Type wins.
				if( lstrAttributeDataType != null ) return lstrAttributeDataType;

			}	// end of attributes/associations loop

		}	// end of entity loop

		return null;
	}




	/**
	 * <p>Find the specified entity attribute in the CVO file and return its sub type</p>
	 * @param astrEntityName
	 * @param astrAttributeName
	 * @return
	 */
	public String getAttributeSubDataType(String astrEntityName, String astrAttributeName)
	{
		String lstrAttributeSubDataType = null;

		Element lEleCvoRoot = iDocumentCvo.getRootElement();										// get the root element of the parsed CVO

		List lListEntities = lEleCvoRoot.getChildren();												// get the entities for the CVO
		Iterator litEntities = lListEntities.iterator();											// get an iterator for the entity list
		while (litEntities.hasNext())																// so long as there are entities to iterate through
		{
			Element lEleEntity = (Element) litEntities.next();										// get the next entity

			// Test for the corct entity
			if( !astrEntityName.equals(lEleEntity.getAttributeValue("Name")) )
			{
				continue;
			}

			// Found the correct entity, so get the attributes for this entity
			List lListEntityAttributesAndAssociations = lEleEntity.getChildren();					// get all the attributes and associations
			Iterator litEntityAttributesAndAssociations = lListEntityAttributesAndAssociations.iterator();	// get an iterator for the attributes and associations
			while (litEntityAttributesAndAssociations.hasNext())									// so long as there are attributes/associations to iterate through
			{
				Element lEleEntityAttribute = (Element) litEntityAttributesAndAssociations.next();	// get the next attribute or association
				if( !isCvoElementAnEntityAttribute(lEleEntityAttribute) )
				{
					continue;	// not an attribute
				}

				String lstrEntityAttributeName = lEleEntityAttribute.getAttributeValue("Name");
				if( lstrEntityAttributeName == null )
				{
					// Handle the extended attribute scenario
					lstrEntityAttributeName = lEleEntityAttribute.getName();
				}

				// Test for the corct attribute
				if( !astrAttributeName.equals(lstrEntityAttributeName) )
				{
					continue;
				}

				// Found the correct attribute and it is an attribute (NOT an association), so get the sub type
				lstrAttributeSubDataType = lEleEntityAttribute.getAttributeValue("SubType");
				// As in getAttributeDataType, a match without a SubType lets the scan continue, so
				// null means no matching attribute had one.
				if( lstrAttributeSubDataType != null ) return lstrAttributeSubDataType;
			}	// end of attributes/associations loop

		}	// end of entity loop

		return null;
	}



	/**
	 * <p>Find the specified entity attribute in the CVO file and return its external data type</p>
	 * @param astrEntityName
	 * @param astrAttributeName
	 * @return
	 */
	public String getAttributeExternalDataType(String astrEntityName, String astrAttributeName)
	{
		String lstrAttributeExternalDataType = null;

		Element lEleCvoRoot = iDocumentCvo.getRootElement();										// get the root element of the parsed CVO

		List lListEntities = lEleCvoRoot.getChildren();												// get the entities for the CVO
		Iterator litEntities = lListEntities.iterator();											// get an iterator for the entity list
		while (litEntities.hasNext())																// so long as there are entities to iterate through
		{
			Element lEleEntity = (Element) litEntities.next();										// get the next entity

			// Test for the corct entity
			if( !astrEntityName.equals(lEleEntity.getAttributeValue("Name")) )
			{
				continue;
			}

			// Found the correct entity, so get the attributes for this entity
			List lListEntityAttributesAndAssociations = lEleEntity.getChildren();					// get all the attributes and associations
			Iterator litEntityAttributesAndAssociations = lListEntityAttributesAndAssociations.iterator();	// get an iterator for the attributes and associations
			while (litEntityAttributesAndAssociations.hasNext())									// so long as there are attributes/associations to iterate through
			{
				Element lEleEntityAttribute = (Element) litEntityAttributesAndAssociations.next();	// get the next attribute or association
				if( !isCvoElementAnEntityAttribute(lEleEntityAttribute) )
				{
					continue;	// not an attribute
				}

				// Test for the correct attribute
				if( !astrAttributeName.equals(lEleEntityAttribute.getAttributeValue("Name") != null ? lEleEntityAttribute.getAttributeValue("Name") : lEleEntityAttribute.getName()) )
				{
					continue;
				}

				// Found the correct attribute and it is an attribute (NOT an association), so get the external data type
				lstrAttributeExternalDataType = lEleEntityAttribute.getAttributeValue("ExternalType");
				// The ExternalType is preferred. If neither it nor Type is set, the scan continues
				// to later children with the same name, and null is returned only when none of
				// them has either.
				if( lstrAttributeExternalDataType != null ) return lstrAttributeExternalDataType;

				// External data type not specified, so use the attributes normal data type
				String lstrAttributeDataType = lEleEntityAttribute.getAttributeValue("Type");
				if( lstrAttributeDataType != null ) return lstrAttributeDataType;
			}	// end of attributes/associations loop

		}	// end of entity loop

		return null;
	}



	/**
	 * <p>Find the specified entity attribute in the CVO file and return its external property name</p>
	 * @param astrEntityName
	 * @param astrAttributeName
	 * @return
	 */
	public String getAttributeExternalPropertyName(String astrEntityName, String astrAttributeName)
	{
		String lstrAttributeExternalPropertyName = null;

		Element lEleCvoRoot = iDocumentCvo.getRootElement();										// get the root element of the parsed CVO

		List lListEntities = lEleCvoRoot.getChildren();												// get the entities for the CVO
		Iterator litEntities = lListEntities.iterator();											// get an iterator for the entity list
		while (litEntities.hasNext())																// so long as there are entities to iterate through
		{
			Element lEleEntity = (Element) litEntities.next();										// get the next entity

			// Test for the correct entity
			if( !astrEntityName.equals(lEleEntity.getAttributeValue("Name")) )
			{
				continue;
			}

			// Found the correct entity, so get the attributes for this entity
			List lListEntityAttributesAndAssociations = lEleEntity.getChildren();					// get all the attributes and associations
			Iterator litEntityAttributesAndAssociations = lListEntityAttributesAndAssociations.iterator();	// get an iterator for the attributes and associations
			while (litEntityAttributesAndAssociations.hasNext())									// so long as there are attributes/associations to iterate through
			{
				Element lEleEntityAttribute = (Element) litEntityAttributesAndAssociations.next();	// get the next attribute or association
				if( !isCvoElementAnEntityAttribute(lEleEntityAttribute) )
				{
					continue;	// not an attribute
				}

				// Test for the correct attribute
				if( !astrAttributeName.equals(lEleEntityAttribute.getAttributeValue("Name") != null ? lEleEntityAttribute.getAttributeValue("Name") : lEleEntityAttribute.getName()) )
				{
					continue;
				}

				// Found the correct attribute and it is an attribute (NOT an association), so get the external property name
				lstrAttributeExternalPropertyName = lEleEntityAttribute.getAttributeValue("ExternalPropertyName");
				if( lstrAttributeExternalPropertyName == null )
				{
					// External property name not specified, so use the attributes normal name
					lstrAttributeExternalPropertyName = lEleEntityAttribute.getAttributeValue("Name");
				}
				// The first matching attribute always ends the search, even when both
				// ExternalPropertyName and Name are absent.
				return lstrAttributeExternalPropertyName;	// note: this may be null

			}	// end of attributes/associations loop

		}	// end of entity loop

		return null;
	}



	/**
	 * <p>With this method, callers can get an entity's property.</p>
	 * @param astrEntityName
	 * @param astrPropertyName
	 * @return  String representing the value specified by the astrPropertyName parameter
	 */
	public String getEntityVocabProperty(String 	astrEntityName,
										 		  String 	astrPropertyName)
	{
		Element lElemCvoRoot = iDocumentCvo.getRootElement();
		List lListEntities				 		   = lElemCvoRoot.getChildren();

		Iterator litEntities = lListEntities.iterator();
		while ( litEntities.hasNext() )
		{
			Element lEleEntity = (Element) litEntities.next();
			String lstrEntityName = lEleEntity.getAttributeValue("Name");

			// Test for the corct entity
			if( astrEntityName.equals(lstrEntityName) )
			{
				// The first entity with a matching Name decides the result. A missing property
				// gives null and later entities with the same name are never consulted.
				return lEleEntity.getAttributeValue( astrPropertyName );
			}
		}

		return null;
	}


	/**
	 * <p>With this method, callers can get an entity attribute's property.</p>
	 * @param astrEntityName
	 * @param astrAttributeName
	 * @param astrPropertyName
	 * @return  String representing the value specified by the astrPropertyName parameter
	 */
	private String getEntityAttributeVocabProperty (String 	astrEntityName,
												    String 	astrAttributeName,
												    String 	astrPropertyName)
	{
		Element lElemCvoRoot				= iDocumentCvo.getRootElement();
		List lListEntities					= lElemCvoRoot.getChildren();

		Iterator litEntities = lListEntities.iterator();
		while ( litEntities.hasNext() )
		{
			Element lEleEntity = (Element) litEntities.next();
			String lstrEntityName = lEleEntity.getAttributeValue("Name");

			// test for the corct entity
			if ( !astrEntityName.equals(lstrEntityName))
			{
				continue;
			}

			// found the correct entity, so get the attributes for this entity
			List lListEntityAttributes = lEleEntity.getChildren();					// get all the attributes and associations
			Iterator litEntityAttributes = lListEntityAttributes.iterator();	// get an iterator for the attributes and associations
			while (litEntityAttributes.hasNext())									// so long as there are attributes/associations to iterate through
			{
				Element lElemEntityAttribute = (Element) litEntityAttributes.next();
				String lstrAttribName = lElemEntityAttribute.getAttributeValue("Name");

				// test for the correct attribute
				if ( astrAttributeName.equals(lstrAttribName) )
				{
					return lElemEntityAttribute.getAttributeValue( astrPropertyName );
				}
			}	// end of attributes/associations loop
		}	// end of class loop

		return null;
	}


	/**
	 * <p>Find the specified entity in the CVO file and return its external XML name</p>
	 * @param astrEntityName
	 * @return
	 */
	public String getExternalXMLNameByEntity(String astrEntityName)
	{
		String lstrExternalEntityName = null;

		Element lElemCvoRoot = this.iDocumentCvo.getRootElement();							// get the root element of the parsed CVO

		// Check each class in the list 
		List lListEntities = lElemCvoRoot.getChildren();									// get a list of the classes
		Iterator litEntities = lListEntities.iterator();									// get an iterator for the class list
		while (litEntities.hasNext())														// so long as there are entities to iterate through
		{																					// check each entity to see if its className matches
			Element lEleEntity = (Element) litEntities.next();								// get the next entity

			if( !astrEntityName.equals(lEleEntity.getAttributeValue("Name")) )
			{
				continue;			// not the correct name - check nexty
			}
			
			// Get the external XML name for this entity
			lstrExternalEntityName = lEleEntity.getAttributeValue("XmlClassName");
			// When XmlClassName is not accepted by CcUtil.isValid, ExternalClassName is tried
			// next.
			if( !CcUtil.isValid(lstrExternalEntityName) )
			{
				lstrExternalEntityName = lEleEntity.getAttributeValue("ExternalClassName");
			}

			// If the external name is not specified, use the entity's name
			if( lstrExternalEntityName == null )
			{
				lstrExternalEntityName = lEleEntity.getAttributeValue("Name");
			}

			return lstrExternalEntityName;
		}

		return null;
	}




	/**
	 * <p>Find the specified entity attribute in the CVO file and return its mandatory attribute value</p>
	 * @param astrEntityName
	 * @param astrAttributeName
	 * @return
	 */
	public boolean isAttributeMandatory(String astrEntityName, String astrAttributeName)
	{
		String lstrMandatoryValue = null;

		Element lEleCvoRoot = iDocumentCvo.getRootElement();										// get the root element of the parsed CVO

		List lListEntities = lEleCvoRoot.getChildren();												// get the entities for the CVO
		Iterator litEntities = lListEntities.iterator();											// get an iterator for the entity list
		while (litEntities.hasNext())																// so long as there are entities to iterate through
		{
			Element lEleEntity = (Element) litEntities.next();										// get the next entity

			// Test for the corct entity
			if( !astrEntityName.equals(lEleEntity.getAttributeValue("Name")) )
			{
				continue;
			}

			// Found the correct entity, so get the attributes for this entity
			List lListEntityAttributesAndAssociations = lEleEntity.getChildren();					// get all the attributes and associations
			Iterator litEntityAttributesAndAssociations = lListEntityAttributesAndAssociations.iterator();	// get an iterator for the attributes and associations
			while (litEntityAttributesAndAssociations.hasNext())									// so long as there are attributes/associations to iterate through
			{
				Element lEleEntityAttribute = (Element) litEntityAttributesAndAssociations.next();	// get the next attribute or association
				if( !isCvoElementAnEntityAttribute(lEleEntityAttribute) )
				{
					continue;	// not an attribute
				}

				// Test for the correct attribute
				if( !astrAttributeName.equals(lEleEntityAttribute.getAttributeValue("Name") != null ? lEleEntityAttribute.getAttributeValue("Name") : lEleEntityAttribute.getName()) )
				{
					continue;
				}

				// Found the correct attribute, so check its IsMandatory value
				lstrMandatoryValue = lEleEntityAttribute.getAttributeValue("IsMandatory");
				// The comparison is exact and case-sensitive, so "TRUE" or "True" count as not
				// mandatory. Any matching attribute in any same-named entity can make the answer
				// true.
				if( lstrMandatoryValue != null && lstrMandatoryValue.equals("true") )
				{
					return true;
				}
			}	// end of attributes/associations loop

		}	// end of entity loop

		return false;
	}




	/**
	 * <p>Find the specified entity attribute in the CVO file and return its primary key value</p>
	 * @param astrEntityName
	 * @param astrAttributeName
	 * @return
	 */
	public boolean isAttributePrimaryKey(String astrEntityName, String astrAttributeName)
	{
		String lstrPrimaryKeyValue = null;

		Element lEleCvoRoot = iDocumentCvo.getRootElement();										// get the root element of the parsed CVO

		List lListEntities = lEleCvoRoot.getChildren();												// get the entities for the CVO
		Iterator litEntities = lListEntities.iterator();											// get an iterator for the entity list
		while (litEntities.hasNext())																// so long as there are entities to iterate through
		{
			Element lEleEntity = (Element) litEntities.next();										// get the next entity

			// Test for the corct entity
			if( !astrEntityName.equals(lEleEntity.getAttributeValue("Name")) )
			{
				continue;
			}

			// Found the correct entity, so get the attributes for this entity
			List lListEntityAttributesAndAssociations = lEleEntity.getChildren();					// get all the attributes and associations
			Iterator litEntityAttributesAndAssociations = lListEntityAttributesAndAssociations.iterator();	// get an iterator for the attributes and associations
			while (litEntityAttributesAndAssociations.hasNext())									// so long as there are attributes/associations to iterate through
			{
				Element lEleEntityAttribute = (Element) litEntityAttributesAndAssociations.next();	// get the next attribute or association
				if( !isCvoElementAnEntityAttribute(lEleEntityAttribute) )
				{
					continue;	// not an attribute
				}

				// Test for the correct attribute
				if( !astrAttributeName.equals(lEleEntityAttribute.getAttributeValue("Name") != null ? lEleEntityAttribute.getAttributeValue("Name") : lEleEntityAttribute.getName()) )
				{
					continue;
				}

				// Found the correct attribute, so check its IsPrimaryKeyField value
				lstrPrimaryKeyValue = lEleEntityAttribute.getAttributeValue("IsPrimaryKeyField");
				// Only the exact string "true" marks a primary key field; a missing value means
				// false.
				if( lstrPrimaryKeyValue != null && lstrPrimaryKeyValue.equals("true") )
				{
					return true;
				}
			}	// end of attributes/associations loop

		}	// end of entity loop

		return false;
	}





	/**
	 * <p>Find the entity type of the given Id in the Vocabulary file.</p>
	 * @param astrTypeId 	the type Id to search for
	 * @return String
	 */
	private String getExternalEntityTypeById(String astrTypeId)
	{
		Element lEleCvoRoot = iDocumentCvo.getRootElement();									// get the root element of the parsed CVO

		List lListEntities = lEleCvoRoot.getChildren();											// get a list of the classes
		Iterator litEntities = lListEntities.iterator();										// get an iterator for the class list
		while (litEntities.hasNext())															// so long as there are classes to iterate through
		{																						// check the id attribute to see if it matches 'astrTypeId'
			Element lEleEntity = (Element) litEntities.next();									// get the next class

			// Entities are matched on "Id" here, while lookupAssoc also accepts a lowercase "id"
			// on the parent. The type Id must not be null.
			if( !astrTypeId.equals(lEleEntity.getAttributeValue( "Id")) )
			{
				continue;
			}

			String lstrExternalEntityType = lEleEntity.getAttributeValue("XmlClassName");
			if( !CcUtil.isValid(lstrExternalEntityType) )
			{
				lstrExternalEntityType = lEleEntity.getAttributeValue("ExternalClassName");
			}
			// An empty ExternalClassName counts as unspecified, so the entity's Type is returned
			// instead.
			if( lstrExternalEntityType != null && lstrExternalEntityType.length() > 0 )
			{
				return lstrExternalEntityType;
			}
			else
			{
				return lEleEntity.getAttributeValue("Type");
			}
		}

		return null;
	}





	/**
	 * <p>Find the specified entity in the CVO file and return the names of all its primary key attributes</p>
	 * @param astrEntityName
	 * @return
	 */
	public Vector getAllPrimaryKeyAttributeNamesForEntity(String astrEntityName)
	{
		Vector lvectPrimaryKeyAttributes = new Vector(0);

		String lstrPrimaryKeyValue = null;

		Element lEleCvoRoot = iDocumentCvo.getRootElement();										// get the root element of the parsed CVO

		List lListEntities = lEleCvoRoot.getChildren();												// get the entities for the CVO
		Iterator litEntities = lListEntities.iterator();											// get an iterator for the entity list
		while (litEntities.hasNext())																// so long as there are entities to iterate through
		{
			Element lEleEntity = (Element) litEntities.next();										// get the next entity

			// Test for the corct entity
			if( !astrEntityName.equals(lEleEntity.getAttributeValue("Name")) )
			{
				continue;
			}

			// Found the correct entity, so get the attributes for this entity
			List lListEntityAttributesAndAssociations = lEleEntity.getChildren();					// get all the attributes and associations
			Iterator litEntityAttributesAndAssociations = lListEntityAttributesAndAssociations.iterator();	// get an iterator for the attributes and associations
			while (litEntityAttributesAndAssociations.hasNext())									// so long as there are attributes/associations to iterate through
			{
				Element lEleEntityAttribute = (Element) litEntityAttributesAndAssociations.next();	// get the next attribute or association
				if( !isCvoElementAnEntityAttribute(lEleEntityAttribute) )
				{
					continue;	// not an attribute
				}

				// Get the name of this attribute
				String lstrEntityAttributeName = lEleEntityAttribute.getAttributeValue("Name");
				if( lstrEntityAttributeName == null )
				{
					// Handle the extended attribute scenario
					lstrEntityAttributeName = lEleEntityAttribute.getName();
				}

				// See if this attribute is part of the primary key
				lstrPrimaryKeyValue = lEleEntityAttribute.getAttributeValue("IsPrimaryKeyField");
				if( lstrPrimaryKeyValue != null && lstrPrimaryKeyValue.equals("true") )
				{
					lvectPrimaryKeyAttributes.add(lstrEntityAttributeName);			// it is: so add its name to the primary key vector
				}

			}	// end of attributes/associations loop

		}	// end of entity loop

		return lvectPrimaryKeyAttributes;
	}

	



	/**
	 * <p>Given an entity node in a CCD file get a list of all its entity association names sorted by name</p>
	 * @param aEleEntity
	 * @return
	 */
	public Vector getAllSortedAssociationNamesFromCcdEntityElement(Element aEleEntity)
	{
		Vector lvectAssociationNames = new Vector(0);

		// Get the attributes and associations for this entity
		List lListEntityAttributesAndAssociations = aEleEntity.getChildren();					// get all the attributes and associations
		Iterator litEntityAttributesAndAssociations = lListEntityAttributesAndAssociations.iterator();	// get an iterator for the attributes and associations
		while (litEntityAttributesAndAssociations.hasNext())									// so long as there are attributes/associations to iterate through
		{
			Element lEleEntityAssociation = (Element) litEntityAttributesAndAssociations.next();	// get the next attribute or association
			if( !isCcdElementAnEntityAssociation(lEleEntityAssociation) )
			{
				continue;	// not an association
			}

			// Get the name of this association
			String lstrAssociationName = lEleEntityAssociation.getAttributeValue("NodeName");
			if( lstrAssociationName == null )
			{
				// Fall back to the element's name
				lstrAssociationName = lEleEntityAssociation.getName();
			}

			lvectAssociationNames.add( lstrAssociationName );
		}	// end of attributes/associations loop

		// Sort the association names
		Collections.sort( lvectAssociationNames );

		return lvectAssociationNames;
	}






	/**
	 * Entities are read from aDocumentCvo, but the external type of the far end is resolved
	 * against the document given to the constructor. Both must describe the same vocabulary for
	 * the result to be consistent.
	 */
	public CcGenerateSchemasRoleInfo lookupAssoc( String astrParentName, String astrChildName, Document aDocumentCvo )
	{
		Element lElemCvoRoot			= aDocumentCvo.getRootElement();
		CcGenerateSchemasRoleInfo lCcGenerateSchemasRoleInfo = new CcGenerateSchemasRoleInfo();

		List lList 						= lElemCvoRoot.getChildren();
		Iterator lIterator 				= lList.iterator();
		while (lIterator.hasNext())
		{
			Element lElemClass = (Element) lIterator.next();
			if ( !(astrParentName.equals(lElemClass.getAttributeValue("Name"))) )
			continue;
			
			List lList2 				= lElemClass.getChildren();
			Iterator lIterator2 		= lList2.iterator();
			while ( lIterator2.hasNext() )
			{
				Element lElemChild 						= (Element) lIterator2.next();
				// Associations are recognised here by element name "Association", not by the
				// NodeType attribute used elsewhere in this class.
				if ( !("Association".equals(lElemChild.getName()))  )
				continue;
					
				String lstrParentClassId 				= lElemClass.getAttributeValue( "id" );
				if( lstrParentClassId == null ) lstrParentClassId = lElemClass.getAttributeValue( "Id" );

				List lList3 				= lElemChild.getChildren();
				Iterator lIterator3 		= lList3.iterator();
				while ( lIterator3.hasNext() )
				{
					Element lElemEnd = (Element) lIterator3.next();
					// This returns the first end in any association of the parent whose Name
					// equals astrChildName. Only that end's own attributes fill the result.
					if ( !(astrChildName.equals(lElemEnd.getAttributeValue("Name"))) ) continue;

					lCcGenerateSchemasRoleInfo.istrExtRoleName 			= lElemEnd.getAttributeValue("ExternalRoleName");
					lCcGenerateSchemasRoleInfo.istrIntRoleName 			= lElemEnd.getAttributeValue("Name");
					lCcGenerateSchemasRoleInfo.istrIntEntityType 		= lElemEnd.getAttributeValue("Type");
					lCcGenerateSchemasRoleInfo.istrCardinality 			= lElemEnd.getAttributeValue("Multiplicity");
					lCcGenerateSchemasRoleInfo.istrNavigable 			= lElemEnd.getAttributeValue("IsNavigable");
					// getExternalEntityTypeById calls equals on its argument, so an end without a
					// TypeId throws NullPointerException here.
					lCcGenerateSchemasRoleInfo.istrExtEntityType 		= getExternalEntityTypeById( lElemEnd.getAttributeValue("TypeId") );
					return lCcGenerateSchemasRoleInfo;
				}
			}
		}

		// A null result means no matching parent, association or end was found; the reason is only
		// logged at debug level.
		Log.logDebug("lookupAssoc(" + astrParentName + ", " + astrChildName + ", aDocumentCvo) RETURNING: null", this);
		return null;
	}






	/**
	 * <p>Convert the Dradaza Vocabulary Object to a Dradaza Data object</p>
	 * @return
	 */
	public Document convertVocabToCcdFormat()
	{
		// The CCD root tag is "dradaza-context".
		Element lElemCcdRoot = new Element( "dradaza-context" );		// The "root" tag of the CCD file
		Element lElemCvoRoot = iDocumentCvo.getRootElement();						// get the root element of the parsed CVO

		// The following variables are scoped outside of the loops
		String lstrNodeType					= null;
		String lstrAttributeDataType		= null;

		// For each entity in the Vocabulary
		List lList = lElemCvoRoot.getChildren();
		Iterator lIterator = lList.iterator();
		while (lIterator.hasNext())
		{
			Element lElemClass = (Element) lIterator.next();

			lstrNodeType = lElemClass.getAttributeValue( "NodeType" );
			if( lstrNodeType != null && lstrNodeType.equals("Class") )
			{
				// get the name of this class, create a CCD equivent
				String lstrClass			= lElemClass.getAttributeValue( "Name" );
				// The class Name becomes an element name, so JDOM rejects a name that is not a
				// legal XML name. The same holds for attribute and role names below.
				Element lElemCcdClass		= new Element( lstrClass );
				lElemCcdClass.setAttribute( "id", lstrClass);
				lElemCcdClass.setAttribute( "nodetype", "Class" );
				
				// for each attribute in this class, create a CCD equivent
				List lList2 				= lElemClass.getChildren();
				Iterator lIterator2 		= lList2.iterator();
				while ( lIterator2.hasNext() )
				{
					Element lElemChild = (Element) lIterator2.next();
					String lstrNodeName = lElemChild.getAttributeValue("NodeType");
					// Children without NodeType are dropped from the output.
					if( lstrNodeName == null ) continue;
						
					if( lstrNodeName.equals("Association") )
					{
						getCcdRolesFromCvo(lElemCcdClass, lElemChild);		// get all of this association's roles
						continue;
					}

					// Add this attribute to the CCD class
					String lstrName = lElemChild.getAttributeValue("Name");
					if( lstrName == null ) lstrName = lElemChild.getName();		// extended attribute scenario
					Element lElemCcdAttr = new Element( lstrName );
					// Any NodeType other than Association is copied as-is, so derived and extended
					// attributes keep their own node type in the CCD. The lowercase "nodetype"
					// written here is what isCcdElementAnEntityAssociation reads back.
					lElemCcdAttr.setAttribute( "nodetype", lstrNodeName );
					lElemCcdClass.addContent( lElemCcdAttr );
				}

				// A class is appended to the root only after all its attributes and roles are
				// added.
				lElemCcdRoot.addContent( lElemCcdClass );
			}
		}

		return new Document( lElemCcdRoot );
	}



	/**
	 * <p>Looks through the aElemCvoAssociation to see which roles belong to aElemCcdClass and adds them to aElemCcdClass</p>
	 * @param aElemCcdClass
	 * @param aElemCvoAssociation
	 */
	private void getCcdRolesFromCvo(Element aElemCcdClass, Element aElemCvoAssociation)
	{
		String lstrName						= null;
		String lstrClassName				= aElemCcdClass.getName();

		List lList 							= aElemCvoAssociation.getChildren();
		Iterator lIterator 					= lList.iterator();
		int li 								= 0;
		Element[] lElemArrAssEnd 			= new Element[2];
		Element lElemAssEnd 				= null;
		// Only the first two children are read as the association's ends and any further child is
		// ignored. The break fires once index 1 is stored, so the two-slot array can never
		// overflow.
		while (lIterator.hasNext())			// There should only ever be two roles for an association
		{
			lElemAssEnd 					= (Element) lIterator.next();
			lElemArrAssEnd[li]				= lElemAssEnd;
			if( ++li > 1) break;
		}

		// The association needs at least two ends, each with a Type. With fewer ends, slot 1 stays
		// null and the next lines throw NullPointerException.
		String lstrType0					= lElemArrAssEnd[0].getAttributeValue("Type");
		String lstrType1					= lElemArrAssEnd[1].getAttributeValue("Type");

		// if the role's type matches this class, create a CCD association
		if (lstrType0.equals(lstrClassName))
		{
			lstrName						= lElemArrAssEnd[1].getAttributeValue("Name");
			Element lElemAssoc1				= new Element( lstrName );
			lElemAssoc1.setAttribute( "nodetype", "Association" );
			lElemAssoc1.setText( lstrType1 );
			aElemCcdClass.addContent( lElemAssoc1 );
		}

		if (lstrType1.equals(lstrClassName))
		{
			lstrName						= lElemArrAssEnd[0].getAttributeValue("Name");
			Element lElemAssoc0				= new Element( lstrName );
			lElemAssoc0.setAttribute( "nodetype", "Association" );
			lElemAssoc0.setText( lstrType0 );
			aElemCcdClass.addContent( lElemAssoc0 );
		}
	}






	/**
	 * <p>Determine whether the given element represents an attribute</p>
	 * @param aEleAttribute
	 * @return true or false
	 */
	private boolean isCvoElementAnEntityAttribute(Element aEleAttribute)
	{
		// The three accepted node types count as attributes, so associations and any other node
		// types are skipped by the attribute lookups.
		if( aEleAttribute == null )
		{
			return false;
		}

		String lstrNodeType = aEleAttribute.getAttributeValue("NodeType");
		if( lstrNodeType == null )
		{
			return false;
		}

		if( lstrNodeType.equals( "Attribute") ||
			lstrNodeType.equals( "DerivedAttribute") ||
			lstrNodeType.equals( "ExtendedAttribute") )
		{
			return true;
		}

		return false;
	}




	/**
	 * <p>Determine whether the given element represents an association</p>
	 * @param aEleAttribute
	 * @return true or false
	 */
	private boolean isCcdElementAnEntityAssociation(Element aEleAttribute)
	{
		if( aEleAttribute == null )
		{
			return false;
		}

		// This reads the CCD attribute "nodetype" in lowercase; a CVO element with "NodeType" is
		// never treated as an association here.
		String lstrNodeType = aEleAttribute.getAttributeValue("nodetype");
		if( lstrNodeType == null )
		{
			return false;
		}

		if( lstrNodeType.equals( "Association" ))
		{
			return true;
		}
	
		return false;
	}
}
