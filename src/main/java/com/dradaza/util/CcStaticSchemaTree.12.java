package com.dradaza.util;
import com.dradaza.designer.DesignerInternalFrameSchema;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * All state is static, so serializing an instance carries none of the entity map.
 */
public class CcStaticSchemaTree implements Serializable {

    /**
     * Values are CcMTNode entity nodes whose user object is a CcTreeNode. Most methods here
     * enumerate it without a null check, so it must be filled before they are called.
     */
    public static Hashtable _hashEntity = null;

    /**
     * Returns false for a null argument or when nothing matches. An Entity qualifies when it has a
     * child named astrChildIntAttr and either its own name equals that attribute name or any of
     * its associations has an End whose name or external role name equals astrParentIntRole. The
     * role is not tied to that attribute.
     */
    public static boolean isChildAttrByParentIntRoleAndChildIntAttrName(String astrParentIntRole, String astrChildIntAttr) {
		boolean lbReturn = false;
		if (astrParentIntRole == null) return lbReturn;
		if (astrChildIntAttr == null) return lbReturn;
		
		// iterate the entities
		CcMTNode lCcMTNode = null;
		CcTreeNode lCcTreeNode = null;
        Enumeration lenumEntity = _hashEntity.elements();
        while (lenumEntity.hasMoreElements()) {
            lCcMTNode = (CcMTNode) lenumEntity.nextElement();
			Vector lvect = lCcMTNode.getChildren();
			if (lvect == null) {
				continue;
			}
			
			// iterate the children of the entity
			for (Iterator lIterator = lvect.iterator(); lIterator.hasNext();) {
				CcMTNode lCcMTNodeChild = (CcMTNode) lIterator.next();
				CcTreeNode lCcTreeNodeChild = (CcTreeNode) lCcMTNodeChild.getUserObject();
				if (!astrChildIntAttr.equals(lCcTreeNodeChild.getIstrName())) {
					continue;
				}
				
				lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
				if (astrChildIntAttr.equals(lCcTreeNode.getIstrName())) {
					return true;
				}
				
				if (lCcTreeNode.ivectAssociations == null) {
					continue;
				}
								
				// iterate the associations of this owner
				Enumeration lenumAssoc = lCcTreeNode.ivectAssociations.elements();
				while(lenumAssoc.hasMoreElements()) {
					CcAssociation lCA = (CcAssociation) lenumAssoc.nextElement();				
					if (lCA == null) continue;
					if (lCA.iArrCcAssociationEnd == null) continue;
					if (lCA.iArrCcAssociationEnd[0] == null) continue;
					if (lCA.iArrCcAssociationEnd[1] == null) continue;
					if (astrParentIntRole.equals(lCA.iArrCcAssociationEnd[1].getIstrName()) 
							|| astrParentIntRole.equals(lCA.iArrCcAssociationEnd[1].getIstrExternalRoleName())){
						return true;
					}
					if (astrParentIntRole.equals(lCA.iArrCcAssociationEnd[0].getIstrName()) 
							|| astrParentIntRole.equals(lCA.iArrCcAssociationEnd[0].getIstrExternalRoleName())){
						return true;
					}
				}
            } // for (lIterator...)
        } // while (lenumEntity..)
		
        return lbReturn;
    } // isChildAttrByParentIntRoleAndChildIntAttrName(String astrParentIntRole, String astrChildIntAttr)


    /**
     * Returns the internal type of the matching End. Returns null when the Entity is unknown, has
     * no associations, or no End matches. The role name must be non-null once an association with
     * both Ends is reached.
     */
    public static String getIntChildEntityNameByParentIntEntityTypeAndChildExtRoleNameOrReturnNull(String astrIntParentEntityType, String astrExtChildRoleName) {
		String lstrReturn = null;
		
		// get the owner
		CcMTNode lCcMTNode = getEntityByName(astrIntParentEntityType);
		if (lCcMTNode == null) return lstrReturn;
		
		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
		if (lCcTreeNode.ivectAssociations == null) return lstrReturn;
		
		// iterate the associations of this owner
		Enumeration lenumAssoc = lCcTreeNode.ivectAssociations.elements();
		while(lenumAssoc.hasMoreElements()) {
			CcAssociation lCA = (CcAssociation) lenumAssoc.nextElement();				
			if (lCA == null) continue;
			if (lCA.iArrCcAssociationEnd == null) continue;
			if (lCA.iArrCcAssociationEnd[0] == null) continue;
			if (lCA.iArrCcAssociationEnd[1] == null) continue;
			// End 1 is tested before End 0, so when both Ends match the role name the type of End
			// 1 is returned.
			if (astrExtChildRoleName.equals(lCA.iArrCcAssociationEnd[1].getIstrName()) 
					|| astrExtChildRoleName.equals(lCA.iArrCcAssociationEnd[1].getIstrExternalRoleName())){
				return lCA.iArrCcAssociationEnd[1].getIstrType();
			}
			if (astrExtChildRoleName.equals(lCA.iArrCcAssociationEnd[0].getIstrName()) 
					|| astrExtChildRoleName.equals(lCA.iArrCcAssociationEnd[0].getIstrExternalRoleName())){
				return lCA.iArrCcAssociationEnd[0].getIstrType();
			}
		}
		return lstrReturn;
	} // getIntChildEntityNameByParentIntEntityTypeAndChildExtRoleNameOrReturnNull(String, String)
    
    /**
     * Returns the internal role name of the matching End. It logs only when the Entity is not
     * found.
     */
    public static String getIntChildRoleNameByParentIntEntityTypeAndChildExtRoleNameOrReturnNull(String astrIntParentEntityType, String astrExtChildRoleName) {
		String lstrReturn = null;
		
		// get the owner
		CcMTNode lCcMTNode = getEntityByName(astrIntParentEntityType);
		if (lCcMTNode != null) {
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			if (lCcTreeNode.ivectAssociations != null) {
				// iterate the associations of this owner
				Enumeration lenumAssoc = lCcTreeNode.ivectAssociations.elements();
				while(lenumAssoc.hasMoreElements()) {
					CcAssociation lCA = (CcAssociation) lenumAssoc.nextElement();				
					if (lCA == null) continue;
					if (lCA.iArrCcAssociationEnd == null) continue;
					if (lCA.iArrCcAssociationEnd[0] == null) continue;
					if (lCA.iArrCcAssociationEnd[1] == null) continue;
					// Same order as above: End 1 wins when both Ends match.
					if (astrExtChildRoleName.equals(lCA.iArrCcAssociationEnd[1].getIstrName()) 
							|| astrExtChildRoleName.equals(lCA.iArrCcAssociationEnd[1].getIstrExternalRoleName())){
						return lCA.iArrCcAssociationEnd[1].getIstrName();
					}
					if (astrExtChildRoleName.equals(lCA.iArrCcAssociationEnd[0].getIstrName()) 
							|| astrExtChildRoleName.equals(lCA.iArrCcAssociationEnd[0].getIstrExternalRoleName())){
						return lCA.iArrCcAssociationEnd[0].getIstrName();
					}
				}
			}
		} else {
			// Printed only at log level 50 or above.
			if (50 <= Log._iLogLevel) System.out.println("CcStaticSchemaTree.getIntChildRoleNameByParentIntEntityTypeAndChildExtRoleNameOrReturnNull(" + astrIntParentEntityType + ", " + astrExtChildRoleName + ") NO ENTITY FOUND");
		}
		return lstrReturn;
	} // getIntChildRoleNameByParentIntEntityTypeAndChildExtRoleNameOrReturnNull(String, String)
    
    /**
     * Returns {internal name, XML class name}, or the internal name twice when the Entity has no
     * XML class name. Returns null when nothing matches. Hashtable enumeration order is
     * unspecified, so when names collide across Entities the winner is not fixed.
     */
    public static String[] getIntEntityNameAndExternalName(String astrElementName) {
    	// Look through all of the entity names (and external names if there is one), and see if this element is an entity
    	Enumeration lenum = _hashEntity.elements();
    	CcMTNode lCcMTNode;
    	CcTreeNode lCcTreeNode;
    	while (lenum.hasMoreElements()) {
    		lCcMTNode = (CcMTNode) lenum.nextElement();
			lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			String lstrExternalClassName = lCcTreeNode.getIstrXmlClassName();
			// Check external, if we find it then return it
			if (lstrExternalClassName != null) {
				// has external name
				if (lstrExternalClassName.equals(astrElementName)) {
					return new String[] {lCcTreeNode.getIstrName(), lstrExternalClassName};
				}
				// doesn't match external, what about internal?
				if (lCcTreeNode.getIstrName().equals(astrElementName)) {
					return new String[] {lCcTreeNode.getIstrName(), lstrExternalClassName};
				}
			} else {
				// Does the element name equal the internal name?
				if (lCcTreeNode.getIstrName().equals(astrElementName)) {
						// element name equals node (entity) internal name
						// Return the internal name twice, was no external
						return new String[] {lCcTreeNode.getIstrName(), lCcTreeNode.getIstrName()};
				}
			}
    	}
    	// Failure
    	return null;
    }

    /**
     * Same as getIntEntityNameAndExternalName, but it matches the external object class name.
     */
    public static String[] getIntEntityNameAndExternalObjectName(String astrElementName) {
    	// Look through all of the entity names (and external names if there is one), and see if this element is an entity
    	Enumeration lenum = _hashEntity.elements();
    	CcMTNode lCcMTNode;
    	CcTreeNode lCcTreeNode;
    	while (lenum.hasMoreElements()) {
    		lCcMTNode = (CcMTNode) lenum.nextElement();
			lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			String lstrExternalObjectClassName = lCcTreeNode.getIstrExternalObjectClassName();
			// Check external, if we find it then return it
			if (lstrExternalObjectClassName != null) {
				// has external name
				if (lstrExternalObjectClassName.equals(astrElementName)) {
					return new String[] {lCcTreeNode.getIstrName(), lstrExternalObjectClassName};
				}
				// doesn't match external, what about internal?
				if (lCcTreeNode.getIstrName().equals(astrElementName)) {
					return new String[] {lCcTreeNode.getIstrName(), lstrExternalObjectClassName};
				}
			} else {
				// Does the element name equal the internal name?
				if (lCcTreeNode.getIstrName().equals(astrElementName)) {
						// element name equals node (entity) internal name
						// Return the internal name twice, was no external
						return new String[] {lCcTreeNode.getIstrName(), lCcTreeNode.getIstrName()};
				}
			}
    	}
    	// Failure
    	return null;
    }
    
	/**
	 * Fills in JavaBean style getter and setter method names for the attributes
	 * and association ends of every entity that have no object field name yet.
	 */
	public static void populatePropertiesUsingJavaBeanStandard() {
		String lstrDefaultCollectionType = CcProperties.getCcProperty("com.dradaza.designer.vocabulary.autofill.objectPropertyAutoFillCollectionType");
		String lstrUseIsForBoolean = CcProperties.getCcProperty("com.dradaza.designer.vocabulary.autofill.useIsMethodForBoolean");
		boolean lbUseIsForBoolean = false;
		// The is prefix is used only when the property equals "true", ignoring case.
		if ( (lstrUseIsForBoolean != null) && (lstrUseIsForBoolean.equalsIgnoreCase("true")) ) {
			lbUseIsForBoolean = true;
		}

		// With no property set, "*" Ends default to the collection type "Vector".
		if (lstrDefaultCollectionType == null) {
			lstrDefaultCollectionType = "Vector";
		}

		// iterate the Entities, then their attributes
		Enumeration lenum = _hashEntity.elements();
		while (lenum.hasMoreElements()) {
			CcMTNode lCcMTNodeEntity = (CcMTNode) lenum.nextElement();
			CcTreeNode lCcTreeNodeEntity = (CcTreeNode) lCcMTNodeEntity.getUserObject();
			
			int liMax = lCcMTNodeEntity.getChildCount();
			for (int li = 0; li < liMax; li++) {
				CcMTNode lCcMTNodeAttr = (CcMTNode) lCcMTNodeEntity.getChildAt(li);
				CcTreeNode lCcTreeNodeAttr = (CcTreeNode) lCcMTNodeAttr.getUserObject();
				/* Only the attributes without an object field name get JavaBean method names */
				if (lCcTreeNodeAttr.getIstrObjectFieldName() == null) {
					String lstrExtAttrName = lCcTreeNodeAttr.getIstrExternalPropertyNameOrDefault();
					String lstrExtDataType = lCcTreeNodeAttr.getIstrExternalDataTypeOrDefault();
					String lstrUpperCaseAttrName = lstrExtAttrName;
					if (lstrExtAttrName != null) {
						// Example: "amount" becomes getAmount and setAmount, or isAmount when the
						// is option is on and the external type is exactly "Boolean".
						char[] lcArr = lstrExtAttrName.toCharArray();
						lcArr[0] = Character.toUpperCase(lcArr[0]);
						lstrUpperCaseAttrName = new String(lcArr);
					}
					if (lCcTreeNodeAttr.getIstrObjectGetMethod() == null) {
						if( (lbUseIsForBoolean) 
										&& (lstrExtDataType != null) 
										&& (lstrExtDataType.equals("Boolean")) ) {
								lCcTreeNodeAttr.setIstrObjectGetMethod("is" + lstrUpperCaseAttrName);
						} else {
							lCcTreeNodeAttr.setIstrObjectGetMethod("get" + lstrUpperCaseAttrName);
						}
					}
		
					if (lCcTreeNodeAttr.getIstrObjectSetMethod() == null) {
						lCcTreeNodeAttr.setIstrObjectSetMethod("set" + lstrUpperCaseAttrName);
					}	
				}
			}
			
			if (lCcTreeNodeEntity.ivectAssociations == null) continue;
			Enumeration lenum2 = lCcTreeNodeEntity.ivectAssociations.elements();			
			while(lenum2.hasMoreElements()) {
				CcAssociation lCcAssociation = (CcAssociation) lenum2.nextElement();
				if (lCcAssociation.iArrCcAssociationEnd == null) continue;
				boolean lbZero = false;
				boolean lbOne = false;
				// Any result above 1 marks both Ends. The null checks below still skip a missing
				// End.
				int liSwitch = whichEndShouldBePopulated(lCcAssociation);
				if (liSwitch == 0) lbZero = true;
				if (liSwitch == 1) lbOne = true;
				if (liSwitch > 1) { //return 2 (or even 3:neither)
					lbZero = true;
					lbOne = true;
				}
				if ( (lCcAssociation.iArrCcAssociationEnd[0] != null) 
						&& (lbZero) ) {
					setCcAssociationEnd(lCcAssociation.iArrCcAssociationEnd[0], lstrDefaultCollectionType);
				}
				if ( (lCcAssociation.iArrCcAssociationEnd[1] != null) 
						&& (lbOne) ) {
					setCcAssociationEnd(lCcAssociation.iArrCcAssociationEnd[1], lstrDefaultCollectionType);
				}
			}
		}		
	}

	/**
	 * Determine if just one and which End of the association will be populated
	 * @param aCcAssociation the association object to sort out
	 * @return int 0 or 1 means yes, just one and which one. Respectively.
	 * @return int 2 means both
	 * @return int 3 means neither
	 */
	private static int whichEndShouldBePopulated(CcAssociation aCcAssociation) {
		boolean lbZero = false;
		boolean lbOne = false;
		if ( (aCcAssociation.iArrCcAssociationEnd[0] == null ) 
				|| (aCcAssociation.iArrCcAssociationEnd[1] == null) ) return 3;
		
		// both ends with external role names or with collection types: populate both
		String lstrExtRoleName0 = aCcAssociation.iArrCcAssociationEnd[0].getIstrExternalRoleName();
		String lstrExtRoleName1 = aCcAssociation.iArrCcAssociationEnd[1].getIstrExternalRoleName();
		if ( (lstrExtRoleName0 != null)
				&& (lstrExtRoleName0.length() > 0)
				&& (lstrExtRoleName1 != null)
				&& (lstrExtRoleName1.length() > 0) ) {
				return 2;
		}
		String lstrCollectionType0 = aCcAssociation.iArrCcAssociationEnd[0].getIstrCollectionType();
		String lstrCollectionType1 = aCcAssociation.iArrCcAssociationEnd[1].getIstrCollectionType();
		if ( (lstrCollectionType0 != null)
				&& (lstrCollectionType0.length() > 0)
				&& (lstrCollectionType1 != null)
				&& (lstrCollectionType1.length() > 0) ) {
				return 2;
		}
		
		// otherwise check each End on its own
		lbZero = checkAnAssociationEnd(aCcAssociation, 0);
		lbOne = checkAnAssociationEnd(aCcAssociation, 1);
		
		// Both flags are already computed, so the non-short-circuit & gives the same result as &&.
		if (lbZero & lbOne) return 2;
		if (lbZero) return 0;
		if (lbOne) return 1;
		
		return 3;
	}	

	/**
	 * ai selects the End being checked (any ai above 0 means End 1) and the other index is its
	 * partner. Tests run in order: this End alone has an external role name, then this End alone
	 * has a collection type, then this End is navigable, then this End has multiplicity "1" and
	 * the partner "*". Example: End 0 not navigable, no names or collection types, multiplicities
	 * "1" and "*", so ai 0 gives true and ai 1 gives false.
	 */
	private static boolean checkAnAssociationEnd(CcAssociation aCcAssociation, int ai) {
		int li0 = 0;
		int li1 = 1;
		if (ai > 0) {
			li0 = 1;
			li1 = 0;
		}
		boolean lbReturn = false;
		
		String lstrExtRoleName0 = aCcAssociation.iArrCcAssociationEnd[li0].getIstrExternalRoleName();
		String lstrExtRoleName1 = aCcAssociation.iArrCcAssociationEnd[li1].getIstrExternalRoleName();
		
		// only this End has an external role name
		if ( ((lstrExtRoleName0 != null) && (lstrExtRoleName0.length() >= 1))
				&& ((lstrExtRoleName1 == null) || (lstrExtRoleName1.length() <= 0)) ) {
			lbReturn = true;
		} else {
			// only this End has a collection type
			String lstrCollectionType0 = aCcAssociation.iArrCcAssociationEnd[li0].getIstrCollectionType();
			String lstrCollectionType1 = aCcAssociation.iArrCcAssociationEnd[li1].getIstrCollectionType();
			if ( ((lstrCollectionType0 != null)	&& (lstrCollectionType0.length() > 0))
					&& ((lstrCollectionType1 == null) || (lstrCollectionType1.length() < 1)) ) {
					lbReturn = true;
			} else {
				boolean lbIsNavigable = aCcAssociation.iArrCcAssociationEnd[li0].getIbIsNavigable();
				if (lbIsNavigable) {
					lbReturn = true;  
				} else {
					// one-to-many and not navigable
					String lstrMultiplicity0 = aCcAssociation.iArrCcAssociationEnd[li0].getIstrMultiplicity();
					String lstrMultiplicity1 = aCcAssociation.iArrCcAssociationEnd[li1].getIstrMultiplicity();
					if (  (lstrMultiplicity0 != null)
							&& (lstrMultiplicity0.length() > 0)
							&& (lstrMultiplicity1 != null)
							&& (lstrMultiplicity1.length() > 0)
							&& (lstrMultiplicity0.equals("1") && (lstrMultiplicity1.equals("*"))) ) {
						lbReturn = true;
					} else {
						lbReturn = false;
					}
				}
			}
		}
		return lbReturn;
	} // checkAnAssociationEnd(CcAssociation, int)
	
	/**
	 * The role name falls back to the internal End name when the external one is null or empty.
	 * Example: "orders" gives getOrders and setOrders.
	 */
	private static void setCcAssociationEnd(CcAssociationEnd aCcAssociationEnd, String astrDefaultCollectionType) {
		/* Only the ends without an object field name get JavaBean method names */
		if (aCcAssociationEnd.getIstrObjectFieldName() == null) {
			String lstrExtRoleName = aCcAssociationEnd.getIstrExternalRoleName();
			if ( (lstrExtRoleName == null) || (lstrExtRoleName.length() < 1) ){
				lstrExtRoleName = aCcAssociationEnd.getIstrName();
			}
			String lstrUpperCaseRoleName = lstrExtRoleName;
			if ( (lstrExtRoleName != null) && (lstrExtRoleName.length() > 0) ) {
				char[] lcArr = lstrExtRoleName.toCharArray();
				lcArr[0] = Character.toUpperCase(lcArr[0]);
				lstrUpperCaseRoleName = new String(lcArr);
			}
			
			if (aCcAssociationEnd.getIstrObjectGetMethod() == null) {
				aCcAssociationEnd.setIstrObjectGetMethod("get" + lstrUpperCaseRoleName);
			}

			if (aCcAssociationEnd.getIstrObjectSetMethod() == null) {
				aCcAssociationEnd.setIstrObjectSetMethod("set" + lstrUpperCaseRoleName);
			}			

			// Only a null collection type is replaced, and only when the multiplicity is "*". An
			// empty string is kept. The multiplicity must be non-null here.
			if ( (aCcAssociationEnd.getIstrCollectionType() == null)
					&& (aCcAssociationEnd.getIstrMultiplicity().equals("*")) ) {
				aCcAssociationEnd.setIstrCollectionType(astrDefaultCollectionType);
			} // if (aCcAssociationEnd.getIstrCollectionType() == null)
		}	
	} // setCcAssociationEnd(CcAssociationEnd, string)

	/**
	 * Returns a Vector containing all External Role Names ( [0] and [1])
	 * for this Association on this External Entity Type.
	 * As the Association is between a Parent and a Child Entity and
	 * [1] is the Child, the field for the where the Association is stored
	 * may be either 0  or 1.
	 * 
	 * @param astrExtenalEntityType
	 * @return Vector, never null
	 */
	public static Vector getAllExtAliaeForThisExtEntityType(String astrExtenalEntityType) {
		Vector lvect = new Vector();
		CcMTNode lCcMTNodeEntity = getEntityByExternalName(astrExtenalEntityType);
		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();
		if (lCcTreeNode.ivectAssociations == null) return lvect;
		// iterate the entity association
		for (Iterator lIterator = lCcTreeNode.ivectAssociations.iterator(); lIterator.hasNext();) {
			CcAssociation lCcAssociation = (CcAssociation) lIterator.next();
			addToAliasVector(lCcAssociation, lCcTreeNode, lvect, 0);
			addToAliasVector(lCcAssociation, lCcTreeNode, lvect, 1);
		}
		return lvect;
	} // getAllExtAliaeForThisExtEntityType(String)
	
	/**
	 * Returns a Vector containing the External Role Names, or the internal
	 * Role Names where there is none, of the Association Ends whose type
	 * is this Entity's type.
	 * 
	 * @param astrInternalEntityType
	 * @return Vector, never null
	 */
	public static Vector getAllExtRoleNamesForIntEntityTypeWithDefaults(String astrInternalEntityType) {
		Vector lvect = new Vector();
		CcMTNode lCcMTNodeEntity = getEntityByName(astrInternalEntityType);
		if (lCcMTNodeEntity == null) {
			// try External Name
			lCcMTNodeEntity = getEntityByExternalName(astrInternalEntityType);
		}
		if (lCcMTNodeEntity == null) return lvect;
		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();
		if (lCcTreeNode.ivectAssociations == null) return lvect;
		// iterate the entity association
		for (Iterator lIterator = lCcTreeNode.ivectAssociations.iterator(); lIterator.hasNext();) {
			CcAssociation lCcAssociation = (CcAssociation) lIterator.next();
			//0
			if ( (lCcAssociation.iArrCcAssociationEnd[0].getIstrType().equals(lCcTreeNode.getIstrType())) ) {
				String lstrExtRoleName = lCcAssociation.iArrCcAssociationEnd[0].getIstrExternalRoleName();
				if ( (lstrExtRoleName == null) || (lstrExtRoleName.length() < 1) ) {
					lstrExtRoleName = lCcAssociation.iArrCcAssociationEnd[0].getIstrName();
				}
				lvect.add(lstrExtRoleName);
			}
			//1
			if ( (lCcAssociation.iArrCcAssociationEnd[1].getIstrType().equals(lCcTreeNode.getIstrType())) ) {
				String lstrExtRoleName = lCcAssociation.iArrCcAssociationEnd[1].getIstrExternalRoleName();
				if ( (lstrExtRoleName == null) || (lstrExtRoleName.length() < 1) ) {
					lstrExtRoleName = lCcAssociation.iArrCcAssociationEnd[1].getIstrName();
				}
				lvect.add(lstrExtRoleName);
				lvect.add(lstrExtRoleName);
			}			
		}
		return lvect;
	} // getAllExtRoleNamesForIntEntityTypeWithDefaults(String)
	/**
	 * ai names the End expected to have this Entity's type, and the other index is the opposite
	 * End. Each role name of this Entity is paired with each role name of the other Entity plus
	 * that Entity's name. Example: this side {a, b}, other side {c} plus parent P gives {a,c},
	 * {a,P}, {b,c}, {b,P}.
	 */
	private static void addToAliasVector(CcAssociation aCcAssociation, CcTreeNode aCcTreeNode, Vector avect, int ai) {
		aCcTreeNode.getIstrXmlClassNameOrDefault();
		Vector lvectThis = getAllExtRoleNamesForIntEntityTypeWithDefaults(aCcTreeNode.getIstrType());
		int li0 = 0;
		int li1 = 1;
		if (ai == 0) {
			li0 = 1;
			li1 = 0;
		}
		
		// If [li1] is the one of this Entity, then the other Entity is always li0

		if (aCcAssociation.iArrCcAssociationEnd[li1].getIstrType().equals(aCcTreeNode.getIstrType())) {				
			// The other Entity's name falls back from the End's external type to the external
			// class name of its internal type, and then to the internal type itself.
			String lstrExtParentName = aCcAssociation.iArrCcAssociationEnd[li0].getIstrExternalType();
			if (lstrExtParentName == null) { 
				String lstrParentType = aCcAssociation.iArrCcAssociationEnd[li0].getIstrType();				
				lstrExtParentName = getExternalClassName(lstrParentType);
				if (lstrExtParentName == null) {
					lstrExtParentName = lstrParentType;
				}
			}

			// This lookup may receive an external name; it still resolves because
			// getAllExtRoleNamesForIntEntityTypeWithDefaults retries by external name.
			Vector lvectThat = getAllExtRoleNamesForIntEntityTypeWithDefaults(lstrExtParentName);
			lvectThat.add(lstrExtParentName);
			for (Iterator lIteratorThis = lvectThis.iterator(); lIteratorThis.hasNext();) {
				String lstrThisRoleName = (String) lIteratorThis.next();
				for (Iterator lIteratorThat = lvectThat.iterator(); lIteratorThat.hasNext();) {
					String lstrThatRoleName = (String) lIteratorThat.next();
					avect.add(new String[] { lstrThisRoleName, lstrThatRoleName });
				}
			}
		}
	} // end addToAliasVector(CcAssociation, CcTreeNode, Vector, int)
	
	private static void postProcessRoleNamesToHandleAsianLanguages(DesignerInternalFrameSchema aDesignerInternalFrameSchema) {
		// No entities means nothing to do.
		if (_hashEntity == null) return;
		if (_hashEntity.size() < 1) return;
		
		// iterate the entities
		Enumeration lenum = _hashEntity.elements();
		while (lenum.hasMoreElements()) {
			CcMTNode lCcMTNodeEntity = (CcMTNode) lenum.nextElement();
			CcTreeNode lCcTreeNodeEntity = (CcTreeNode) lCcMTNodeEntity.getUserObject();
			String lstrEntityId = lCcTreeNodeEntity.getIstrId();
			
			// get the association			
			if (lCcTreeNodeEntity.ivectAssociations == null) continue;
			new Hashtable();

			for (Iterator lIterator = lCcTreeNodeEntity.ivectAssociations.iterator(); lIterator.hasNext();) {
				CcAssociation lCcAssociation = (CcAssociation) lIterator.next();
				if (lCcAssociation.iArrCcAssociationEnd == null) continue;
				// For each association, End 1 is handled before End 0.
				handleEachAssociationEndForAsianLanguages(1, lCcAssociation, lstrEntityId, aDesignerInternalFrameSchema);
				handleEachAssociationEndForAsianLanguages(0, lCcAssociation, lstrEntityId, aDesignerInternalFrameSchema);
			}
		} // eachEntity
	} // end postProcessRoleNamesToHandleAsianLanguages(DesignerInternalFrameSchema)
} // class CcStaticSchemaTree
