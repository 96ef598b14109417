package com.dradaza.util;

/**
 * Java class for role info structure
 */
public class CcGenerateSchemasRoleInfo {
    public String istrIntRoleName;      //Name of Role in entity system
    public String istrExtRoleName;		//XML Name of Role
    public String istrIntEntityType;	//Name of entity that role refers to
    public String istrExtEntityType;	//XML Name of entity that role refers to
    public String istrNavigable;		//true/false
    public String istrCardinality;		//Cardinality of the role

    /**
     * Falls back to the internal role name when the XML name is null or empty. The result is null
     * if both are unset.
     */
    public String getExtRoleNameOrDefault() {
        if (istrExtRoleName!=null && istrExtRoleName.length()>0) {
            return istrExtRoleName;
        } else {
            return istrIntRoleName;
        }
    }

    /**
     * Same fallback as the role name: an empty or null XML entity type yields the internal entity
     * type.
     */
    public String getExtEntityTypeOrDefault() {
        if (istrExtEntityType!=null && istrExtEntityType.length()>0) {
            return istrExtEntityType;
        } else {
            return istrIntEntityType;
        }
    }

    public boolean isNavigable() {
    	// Only the exact lowercase "true" counts. "TRUE", "yes" or null give false.
    	if(istrNavigable!=null && istrNavigable.equals("true")) return true;
        return false;
    }

    public String toString() {
        StringBuffer lSB = new StringBuffer();
        lSB.append("ROLE: " + istrIntRoleName + " " + istrExtRoleName + "\n");
        lSB.append("TYPE: " + istrIntEntityType + " " + istrExtEntityType + "\n");
        lSB.append("Navigable: " + istrNavigable + ", Cardinality: " + istrCardinality + "\n");
        return lSB.toString();
    }
}
