package com.dradaza.util;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Static lookups that translate entity, attribute and role names between their internal form and
 * their external XML class or external object class form. Most methods return the name passed in
 * when no mapping is found, so callers cannot tell a miss from an identity mapping; the OrNull
 * variants return null instead.
 */
public class CcStaticSchemaTree implements Serializable
{
	/**
	 * Values are CcMTNode entries whose user object is a CcTreeNode. Every method that enumerates
	 * this table assumes it has already been set.
	 */
	public static Hashtable _hashEntity = null; //Hash List of all entities accessed by name
	
	//Walks the associations of every entity; the result vector is never filled, so this returns null
	public static Vector getAllCcCCEEAssociations()
	{
		Vector lvect = null;
		if (_hashEntity != null) //CcStaticSchemaTree is initialized
		{
			for (Enumeration lenum = _hashEntity.elements(); lenum.hasMoreElements();)
			{
				CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
				CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
				
				if (lCcTreeNode.ivectAssociations !=null) { //Association holding Entity
					for (Enumeration lenum2 = lCcTreeNode.ivectAssociations.elements(); lenum2.hasMoreElements();) {
						
						CcAssociation lCcAssociation = (CcAssociation) lenum2.nextElement();
					}
				}
			}
		}
		return lvect;
	}

	/**
	 * Builds namespace + '.' + class name. Example: namespace "pkg.model" and XML class
	 * "OrderType" give "pkg.model.OrderType". With a null namespace there is no prefix and no
	 * leading dot. With a null XML class, the entity name is used as the class name.
	 */
	public static String getFullClassName(String astrEntityName)
	{
		CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
		
		if (lCcMTNodeEntity == null)
		{ // Entity not FOUND
			return astrEntityName; 
		}
		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();
		
		if (lCcTreeNode == null) { //Entity Exists in Static Schema Tree w/out a CcTreeNode user object
			return astrEntityName;
		}
		
		String lstrNamespace = lCcTreeNode.getIstrNamespace();
		StringBuffer lstrbuf = new StringBuffer();
		
		if (lstrNamespace != null) {
			lstrbuf.append(lstrNamespace); 
			lstrbuf.append('.');
		}
		
		if (lCcTreeNode.getIstrXmlClassName() == null) {
			lstrbuf.append(astrEntityName);
		}
		else {
			lstrbuf.append(lCcTreeNode.getIstrXmlClassName());
		}
		return lstrbuf.toString();
	}
	
	/**
	 * Same rule as getFullClassName, using the external object class name. Example: namespace
	 * "pkg.ext" and no external object class, for entity "Order", give "pkg.ext.Order".
	 */
	public static String getFullObjectClassName(String astrEntityName) //gets the FULL EXTERNAL_OBJECT_CLASS name for the given Entity Name
	{
		CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
		
		if (lCcMTNodeEntity == null) {
			return astrEntityName; // Entity not FOUND
		}
		
		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();
		
		if (lCcTreeNode == null) { // Entity exists in Static Schema Tree w/out a CcTreeNode user object
			return astrEntityName;
		}
		String lstrNamespace = lCcTreeNode.getIstrNamespace(); //Namespace is the package prefix of the class name
		StringBuffer lstrbuf = new StringBuffer();
		
		if (lstrNamespace != null)
		{
			lstrbuf.append(lstrNamespace); 
			lstrbuf.append('.');
		}
		
		if (lCcTreeNode.getIstrExternalObjectClassName() == null) // Name of EXTERNAL_OBJECT class
		{
			lstrbuf.append(astrEntityName);
		}
		else
		{
			lstrbuf.append(lCcTreeNode.getIstrExternalObjectClassName());
		}

		return lstrbuf.toString();
	}

	/**
	 * Returns the bare XML class name without any namespace. Falls back to the argument when there
	 * is no entity, no node, or no name.
	 */
	public static String getExternalClassName(String astrEntityName)
	{
		CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
		
		if (lCcMTNodeEntity == null) { // Entity not FOUND
			return astrEntityName;
		}

		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();

		if (lCcTreeNode == null) { // no node object for the Entity
			return astrEntityName;
		}

		if (lCcTreeNode.getIstrXmlClassName() == null) {
			return astrEntityName;
		}

		return lCcTreeNode.getIstrXmlClassName();
	}
	
	public static String getExternalObjectClassName(String astrEntityName)
	{
		CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
		
		if (lCcMTNodeEntity == null) { // Entity not FOUND
			return astrEntityName;
		}
		
		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();
		
		if (lCcTreeNode == null) { // no node object for the Entity
			return astrEntityName;
		}

		if (lCcTreeNode.getIstrExternalObjectClassName() == null) {
			return astrEntityName;
		}

		return lCcTreeNode.getIstrExternalObjectClassName();
	}

// get ExternalClassName Or Null if Not found	
	public static String getExternalClassNameOrNull(String astrEntityName) {
        CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
		
		if (lCcMTNodeEntity == null) { // Entity not FOUND
			return null;
		}

		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();

		if (lCcTreeNode == null) { // no node object for the Entity
			return null;
		}

		if (lCcTreeNode.getIstrXmlClassName() == null) {
			return null;
		}

		return lCcTreeNode.getIstrXmlClassName();
	}
	
	public static String getExternalObjectClassNameOrNull(String astrEntityName) {
        CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
		
		if (lCcMTNodeEntity == null) { // Entity not FOUND
			return null;
		}
		
		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();
		
		if (lCcTreeNode == null) { // no node object for the Entity
			return null;
		}

		if (lCcTreeNode.getIstrExternalObjectClassName() == null) {
			return null;
		}

		return lCcTreeNode.getIstrExternalObjectClassName();
	}
	
	/**
	 * Falls back to the attribute name when the attribute is not found or has no XML property
	 * name.
	 */
	public static String getExternalAttrName(String astrEntityName, String astrAttributeName) {
        CcTreeNode lCcTreeNode = getAttribute(getEntityIdByName(astrEntityName), astrAttributeName);
		
		if (lCcTreeNode == null) { // Attribute not FOUND
			return astrAttributeName;
		}

		if (lCcTreeNode.getIstrXmlPropertyName() == null) {
			return astrAttributeName;
		}

		return lCcTreeNode.getIstrXmlPropertyName();
	}
   
   /**
    * The attribute must exist, because the node is dereferenced without a null check. Only derived
    * attributes count as transient. The result is the string "true" or "false".
    */
   public static String getAttributeTransientIndicator(String astrEntityName, String astrAttributeName)
   {
      CcTreeNode lCcTreeNode = getAttribute(getEntityIdByName(astrEntityName), astrAttributeName);
      
      if (lCcTreeNode.istrNodeType.equals("DerivedAttribute")) return "true";
   
      return "false";
   }                             
   
   public static boolean isAttributeTransient(String astrEntityName, String astrAttributeName)
   {
      CcTreeNode lCcTreeNode = getAttribute(getEntityIdByName(astrEntityName), astrAttributeName);
      
      if (lCcTreeNode.istrNodeType.equals("DerivedAttribute")) return true;
   
      return false;
   }
   
   /**
    * When no external data type is set, the internal type is returned. The attribute must exist.
    */
   public static String getExternalDataType(String astrEntityName, String astrAttributeName)
   {
      CcTreeNode lCcTreeNode = getAttribute(getEntityIdByName(astrEntityName), astrAttributeName);
      
      if (lCcTreeNode.istrExternalDataType == null) {
         return lCcTreeNode.getIstrType();
      } 
   
      return lCcTreeNode.istrExternalDataType;
   }
   
   /*Returns the CcAssociation of the given from Entity, Role name and to Entity*/
	public static CcAssociation getCcAssociation(String astrEntityNameFrom, String astrRoleName, String astrEntityNameTo) {
		
		CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityNameFrom);
		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();		
		Iterator lIterator;
		CcAssociation lCcAssociation;
		
		if (lCcTreeNode.ivectAssociations != null) {
			lIterator = lCcTreeNode.ivectAssociations.iterator();
			while (lIterator.hasNext())	{
				lCcAssociation = (CcAssociation) lIterator.next();
				// The role name is read from the far end. Example: with end 0 typed Order and end
				// 1 named "items" and typed Item, the call (Order, "items", Item) matches. The
				// mirrored call on the same association is matched by the next branch.
				if (lCcAssociation.iArrCcAssociationEnd[1].istrName.equals(astrRoleName) && lCcAssociation.iArrCcAssociationEnd[0].istrType.equals(astrEntityNameFrom) && lCcAssociation.iArrCcAssociationEnd[1].istrType.equals(astrEntityNameTo)) { 
					return lCcAssociation;
				} else if (lCcAssociation.iArrCcAssociationEnd[0].istrName.equals(astrRoleName) && lCcAssociation.iArrCcAssociationEnd[1].istrType.equals(astrEntityNameFrom) && lCcAssociation.iArrCcAssociationEnd[0].istrType.equals(astrEntityNameTo)) { 
					return lCcAssociation;
				}
			}
		}
		return null;		
	}

	public static String getExternalRoleName(String astrEntityName, String astrRoleName) {
        CcAssociationEnd lCcAssociationEnd = null;
		CcAssociation lCcAssociation = getAssociationByEntityAndRole(astrEntityName, astrRoleName);
		
		if (lCcAssociation == null) { // Association not FOUND
			return astrRoleName; 
		}
		
		// Both ends are tested without an else. If both ends carry the same role name, end 1 is
		// the one that is used.
		if (lCcAssociation.iArrCcAssociationEnd[0].istrName.equals(astrRoleName)) {
			lCcAssociationEnd = lCcAssociation.iArrCcAssociationEnd[0];
		}
		if (lCcAssociation.iArrCcAssociationEnd[1].istrName.equals(astrRoleName)) {
			lCcAssociationEnd = lCcAssociation.iArrCcAssociationEnd[1];
		}
		
		if (lCcAssociationEnd == null) { // no Association end with this role name
			return astrRoleName;
		}
		
		if (lCcAssociationEnd.getIstrExternalRoleName() == null) {
			return astrRoleName;
		}
		
		return lCcAssociationEnd.getIstrExternalRoleName();
	}

	
	
	
	public static String getInternalEntityTypeFromExtEntityType(String astrExternalEntityName)
	{
		Enumeration lenum = _hashEntity.elements();
		
		// Hashtable enumeration order is unspecified. Each entity is tested on its XML class name
		// first, then its internal name, and the first entity that matches either one wins. An
		// entity enumerated earlier whose internal name matches the argument is returned before a
		// later entity whose XML class name matches.
		while (lenum.hasMoreElements()) //goes through static schema tree {internal_Name, Dradaza_Node_Object}
		{
			//entry is a complex object CcTreeNode stored here
			CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();			
			String lstrExternalClassName = lCcTreeNode.getIstrXmlClassName();
			if ((lstrExternalClassName != null) && (lstrExternalClassName.equals(astrExternalEntityName))) {
				return lCcTreeNode.getIstrName();
			}
			
			if (lCcTreeNode.getIstrName().equals(astrExternalEntityName))	{
				return lCcTreeNode.getIstrName();
			}
		}
		return astrExternalEntityName; //if NO Entity Type Name found just return what was passed in: astrExternalEntityName
	}

	public static String getInternalEntityTypeFromExtObjectEntityType(String astrExternalEntityName)
	{
		Enumeration lenum = _hashEntity.elements();
		
		// Same ordering rule as the XML lookup, but on the external object class name. The first
		// hit in hash order wins.
		while (lenum.hasMoreElements()) //goes through static schema tree {internal_Name, Dradaza_Node_Object}
		{
			//entry is a complex object CcTreeNode stored here
			CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();			
			String lstrExternalObjectClassName = lCcTreeNode.getIstrExternalObjectClassName();
			if ((lstrExternalObjectClassName != null) && (lstrExternalObjectClassName.equals(astrExternalEntityName))) {
				return lCcTreeNode.getIstrName();
			}
			
			if (lCcTreeNode.getIstrName().equals(astrExternalEntityName)) {
				return lCcTreeNode.getIstrName();
			}
		}
		return astrExternalEntityName; //if NO Entity Type Name found just return what was passed in: astrExternalEntityName
	}

	public static String getInternalRoleNameFromExtEntityTypeAndExtRoleName(String astrExternalEntityName, String astrExternalRoleName)
	{
		/*get INTERNAL ENTITY NAME*/
		String lstrInternalEntityType = getInternalEntityTypeFromExtEntityType(astrExternalEntityName);
		CcAssociationEnd lCcAssociationEnd = null;
		
		// The external entity name has been resolved to an internal one first, because the
		// association search matches on internal entity names.
		CcAssociation lCcAssociation = getAssociationByIntEntityTypeAndExtRoleName(lstrInternalEntityType, astrExternalRoleName);
		
		if ((lCcAssociation!=null) && (lCcAssociation.iArrCcAssociationEnd!=null)) {
			if (lCcAssociation.iArrCcAssociationEnd[0] != null) { //precondition
				String lstrInstrExternalRoleName = lCcAssociation.iArrCcAssociationEnd[0].getIstrExternalRoleName();
				if (lstrInstrExternalRoleName != null) {
					if (lstrInstrExternalRoleName.equals(astrExternalRoleName)) {
						lCcAssociationEnd = lCcAssociation.iArrCcAssociationEnd[0];
					}
				}
			}
			
			// This test runs after the end 0 test, so when both ends have the same external role
			// name, end 1 wins. The method returns that end's internal name, or the argument if
			// the internal name is null.
			if (lCcAssociation.iArrCcAssociationEnd[1] != null) { //precondition
				String lstrInstrExternalRoleName = lCcAssociation.iArrCcAssociationEnd[1].getIstrExternalRoleName();
				if (lstrInstrExternalRoleName != null) {
					if (lstrInstrExternalRoleName.equals(astrExternalRoleName)) { 
						lCcAssociationEnd = lCcAssociation.iArrCcAssociationEnd[1];
					}
				}	
			}
			
			if (lCcAssociationEnd == null) {  // no Association end with this external role name
				return astrExternalRoleName;
			}
			
			if (lCcAssociationEnd.getIstrName() == null) {
				return astrExternalRoleName;
			}
			
			return lCcAssociationEnd.getIstrName();
		}
		
		return astrExternalRoleName;
	}
	
	public static CcAssociation getAssociationByIntEntityTypeAndExtRoleName(String astrIntEntityName, String astrExtRoleName)
	{
		if ((astrIntEntityName != null) && (astrExtRoleName != null)) {
			CcMTNode lSourceTreeNode = null;
			Enumeration lenum = _hashEntity.elements();
			
			while(lenum.hasMoreElements())
			{
				Object lobj = lenum.nextElement();
				
				// Table values may be a CcMTNode wrapping the tree node or a bare CcTreeNode. Both
				// forms reach the check below.
				if (lobj instanceof CcMTNode) {
					lSourceTreeNode = (CcMTNode)lobj;
					lobj = lSourceTreeNode.getUserObject();				
				}
				
				if (lobj instanceof CcTreeNode) {
					CcTreeNode lCcTreeNode = (CcTreeNode)lobj;
					
					if (lCcTreeNode.getIstrName().equals(astrIntEntityName)) {
						if (lCcTreeNode.ivectAssociations != null) {
							for (Enumeration lenum2 = lCcTreeNode.ivectAssociations.elements(); lenum2.hasMoreElements();)	{
								CcAssociation lCA = (CcAssociation)lenum2.nextElement();
								// When the entity sits on end 0, the external role is looked up on
								// end 1, and the reverse for end 1. The first matching association
								// wins. Null arguments return null without scanning.
								if ((lCA.iArrCcAssociationEnd[0].istrType.equals(astrIntEntityName)) && (lCA.iArrCcAssociationEnd[1].getIstrExternalRoleName() != null) && (lCA.iArrCcAssociationEnd[1].getIstrExternalRoleName().equals(astrExtRoleName))) {
									return lCA;
								} else if ((lCA.iArrCcAssociationEnd[1].istrType.equals(astrIntEntityName)) && (lCA.iArrCcAssociationEnd[0].getIstrExternalRoleName() != null) && (lCA.iArrCcAssociationEnd[0].getIstrExternalRoleName().equals(astrExtRoleName))) {
									return lCA;
								}
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	public static String getInternalAttributeNameFromExtEntityTypeAndExternalAttributeName(String astrExternalEntityType, String astrExternalAttributeName)
	{
		CcMTNode lCcMTNodeHit = null;
		
		Enumeration lenum = _hashEntity.elements();
		while (lenum.hasMoreElements()) {//entry is a complex object CcTreeNode stored here
			CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			
			String lstrExternalClassName = lCcTreeNode.getIstrXmlClassName();
			if ((lstrExternalClassName != null) && (lstrExternalClassName.equals(astrExternalEntityType))) {
				lCcMTNodeHit = lCcMTNode;
				break;
			}
			if (lCcTreeNode.getIstrName().equals(astrExternalEntityType)) {
				lCcMTNodeHit = lCcMTNode;
				break;
			}
		}
		
		if (lCcMTNodeHit != null) {
			List lList = lCcMTNodeHit.getChildren();			
			Iterator lIterator = lList.iterator();
			while (lIterator.hasNext()) {				
				CcMTNode lCcMTNodeChild = (CcMTNode) lIterator.next();
				CcTreeNode lCcTreeNodeChild = (CcTreeNode) lCcMTNodeChild.getUserObject();
				// Only Attribute, DerivedAttribute and ExtendedAttribute children are considered.
				// The external property name is compared before the internal name.
				if (lCcTreeNodeChild.getIstrNodeType().equals("Attribute") || lCcTreeNodeChild.getIstrNodeType().equals("DerivedAttribute") || lCcTreeNodeChild.getIstrNodeType().equals("ExtendedAttribute")) {					
		            if (astrExternalAttributeName.equals(lCcTreeNodeChild.getIstrExternalPropertyName())) {
		        		return lCcTreeNodeChild.getIstrName();	
		            } else if (astrExternalAttributeName.equals(lCcTreeNodeChild.getIstrName())) { 
		                return lCcTreeNodeChild.getIstrName();
		            }					
				}
			}
		}
		return astrExternalEntityType;
	}

	public static String getInternalAttributeNameFromExtObjectEntityTypeAndExternalAttributeName(String astrExternalEntityType, String astrExternalAttributeName)	{
		CcMTNode lCcMTNodeHit = null;
		
		Enumeration lenum = _hashEntity.elements();
		while (lenum.hasMoreElements()) { //entry is a complex object CcTreeNode stored here
			CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			String lstrExternalObjectClassName = lCcTreeNode.getIstrExternalObjectClassName();
			if ((lstrExternalObjectClassName != null) && (lstrExternalObjectClassName.equals(astrExternalEntityType))) {
				lCcMTNodeHit = lCcMTNode;
				break;
			}
			
			if (lCcTreeNode.getIstrName().equals(astrExternalEntityType)) {
				lCcMTNodeHit = lCcMTNode;
				break;
			}
		}
		
		if (lCcMTNodeHit != null) {			
			List lList = lCcMTNodeHit.getChildren();			
			Iterator lIterator = lList.iterator();
			while (lIterator.hasNext()) {				
				CcMTNode lCcMTNodeChild = (CcMTNode) lIterator.next();
				CcTreeNode lCcTreeNodeChild = (CcTreeNode) lCcMTNodeChild.getUserObject();
				// Same child filter and comparison order as the XML variant, but the entity is
				// found by its external object class name.
				if (lCcTreeNodeChild.getIstrNodeType().equals("Attribute") || lCcTreeNodeChild.getIstrNodeType().equals("DerivedAttribute") || lCcTreeNodeChild.getIstrNodeType().equals("ExtendedAttribute")) {					
					if (astrExternalAttributeName.equals(lCcTreeNodeChild.getIstrExternalPropertyName())) {
		        		return lCcTreeNodeChild.getIstrName();	
					} else if (astrExternalAttributeName.equals(lCcTreeNodeChild.getIstrName())) {
						return lCcTreeNodeChild.getIstrName();
					}
				}
			}
		}
		
		return astrExternalEntityType;
	}	
/************ :: return NULL INSTEAD IF NOT FOUND EXTERNAL TYPE AND LEAVE OUT INTERNAL NAME AS DEFAULT::**************/
	public static String getInternalEntityTypeFromExtEntityTypeOrReturnNull(String astrExternalEntityName)
	{
		Enumeration lenum = _hashEntity.elements();
		
		while(lenum.hasMoreElements())
		{
			CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
			
			String lstrExternalClassName = lCcTreeNode.getIstrXmlClassName();
			if ((lstrExternalClassName != null) && (lstrExternalClassName.equals(astrExternalEntityName)))
			{
				return lCcTreeNode.getIstrName();
			}
			
			// we will get here if astrExternalEntityName was really a BOM type AND NOT an external entity type in map
			if (lCcTreeNode.getIstrName().equals(astrExternalEntityName))
			{
				return lCcTreeNode.getIstrName();// just return BOM type
			}
		}
		// Null here, unlike the non-OrNull variant, lets callers detect that the name matched
		// neither an external nor an internal entity type.
		return null; //if NO Entity Type Name found return null
	}

	/************ :: return NULL INSTEAD IF NOT FOUND EXTERNAL TYPE AND LEAVE OUT INTERNAL NAME AS DEFAULT::**************/
	public static String getInternalEntityTypeFromExtObjectEntityTypeOrReturnNull(String astrExternalEntityName) {
		Enumeration lenum = _hashEntity.elements();
		
		while (lenum.hasMoreElements()) {
			CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
			
			String lstrExternalObjectClassName = lCcTreeNode.getIstrExternalObjectClassName();
			if ((lstrExternalObjectClassName != null) && (lstrExternalObjectClassName.equals(astrExternalEntityName))) {
				return lCcTreeNode.getIstrName();
			}
			
			// we will get here if astrExternalEntityName was really a BOM type AND NOT an external entity type in map
			if (lCcTreeNode.getIstrName().equals(astrExternalEntityName)) {
				return lCcTreeNode.getIstrName(); // just return BOM type
			}
		}
		return null;
	}

	/**
	 * Returns the internal entity type for the given external entity type; if there is none,
	 * treats the first argument as a parent role name and returns the entity type of the
	 * association end matching the parent and child role names, or null.
	 */
    public static String getIntEntityTypeByParentExtEntityTypeOrParentExtRoleNameAndChildExtRoleName(String astrParentExtEntityTypeOrExtRoleName, String astrChildExtRoleName) {
    	// An entity type match takes precedence, so a string that is both an entity name and a
    	// parent role name resolves as the entity.
    	String lstrInternalEntityType = getInternalEntityTypeFromExtEntityTypeOrReturnNull(astrParentExtEntityTypeOrExtRoleName);
		if (lstrInternalEntityType != null) { // return parent entity type
			return lstrInternalEntityType;
		}
		return getAssociationByParentExtRoleAndChildExtRoleName(astrParentExtEntityTypeOrExtRoleName, astrChildExtRoleName);
	}
	
	public static String getAssociationByParentExtRoleAndChildExtRoleName(String astrParentExtRole, String astrChildExtRole)	{
		if ((astrParentExtRole != null) && (astrChildExtRole != null)) {
			Enumeration lenumEntity = _hashEntity.elements();
			while (lenumEntity.hasMoreElements()) {
				CcMTNode lCcMTNode = (CcMTNode) lenumEntity.nextElement();
				CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
				
				if (lCcTreeNode.ivectAssociations != null)	{
					for (Enumeration lenumAssoc = lCcTreeNode.ivectAssociations.elements(); lenumAssoc.hasMoreElements();) {
						CcAssociation lCA = (CcAssociation) lenumAssoc.nextElement();
						//preconditions
						if ((lCA == null) || (lCA.iArrCcAssociationEnd == null) || (lCA.iArrCcAssociationEnd[0] == null) || (lCA.iArrCcAssociationEnd[1] == null)) {
							continue;
						}
						//where the parent is 1
						if (astrParentExtRole.equals(lCA.iArrCcAssociationEnd[1].getIstrName()) || astrParentExtRole.equals(lCA.iArrCcAssociationEnd[1].getIstrExternalRoleName()))	{
							//is its child the 0 ?
							if(astrChildExtRole.equals(lCA.iArrCcAssociationEnd[0].getIstrName()) || astrChildExtRole.equals(lCA.iArrCcAssociationEnd[0].getIstrExternalRoleName()))	{
								// The result is the entity type of the parent end, not the
								// association itself.
								return lCA.iArrCcAssociationEnd[1].getIstrType();
							}
						} else if (astrParentExtRole.equals(lCA.iArrCcAssociationEnd[0].getIstrName()) || astrParentExtRole.equals(lCA.iArrCcAssociationEnd[0].getIstrExternalRoleName())) {
							//is its child the 1 ?
							if(astrChildExtRole.equals(lCA.iArrCcAssociationEnd[1].getIstrName()) || astrChildExtRole.equals(lCA.iArrCcAssociationEnd[1].getIstrExternalRoleName())) {
								return lCA.iArrCcAssociationEnd[0].getIstrType();
							}
						}
					}
				}
			}
		}
		return null; // we did not find : parent - child
	}
}
