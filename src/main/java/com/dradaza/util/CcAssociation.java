package com.dradaza.util;

import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;

import java.io.Serializable;

import javax.swing.tree.MutableTreeNode;

/**
 * 
 * CcAssociation Class
 * 
 */
public class CcAssociation implements Serializable, Cloneable
{
    
    public boolean ibUmlAssociation=false;
    public boolean ibUmlAssociationApplied=false;
    
    private static final boolean cbDeveloperLog=false;
    
// FIELDS
    // defaults
    public String istrNodeType="Association";

    private String istrId=null;

    public String istrName=null;

    public String istrVisibility="public";

    public Boolean ibIsAbstract=new Boolean(false);
    
    public Boolean ibIsLeaf=new Boolean(false);

    public Boolean ibIsRoot=new Boolean(false);
    
    public boolean ibUmlStyle=false;
    
    public boolean ibVectorAsAssoc=false;
    
    /**************************
     * Read the ARIS.xmi.import.readonly.default property; returns
     * its value if it is "true" or "false", otherwise false.
     * 
     * @return the default import read-only value
     **************************/
    public boolean getDefaultImportValue() {
        // The comparison is case-sensitive, so any value other than exactly "true" or "false"
        // (such as "TRUE" or "yes") yields false, the same as the default.
        String lstr=CcProperties.getCcProperty("ARIS.xmi.import.readonly.default", "false");
        if(lstr!=null && (lstr.equals("true") || lstr.equals("false"))){
            return new Boolean(lstr);
        }
        return false;
    }
    
    /**************************
     * If TRUE, that means we should treat a Vector as an 
     * Association. If FALSE, we should treat a Vector as 
     * a Vector type attribute.
     * 
     * @return
     **************************/
    
    public boolean isVectorAsAssoc() {
        return ibVectorAsAssoc;
    }
    /****************************
     * see method above
     * 
     * @param abVectorAsAssoc set ibVectorAsAssoc
     ****************************/
    public void setVectorAsAssoc(boolean abVectorAsAssoc) {
        this.ibVectorAsAssoc = abVectorAsAssoc;
    }
    
    
    /**************************
     * 
     * Return true if the association has an aggregation set on
     * either of its ends.
     * 
     * @return
     **************************/
    
    public boolean hasAnAggregation() {
        
        // Returns false rather than throwing when the array or either end is missing.
        boolean lb0=false;
        boolean lb1=false;
        if(iArrCcAssociationEnd!=null 
                && iArrCcAssociationEnd[0]!=null 
                && iArrCcAssociationEnd[1]!=null){
            
            lb0=iArrCcAssociationEnd[0].hasAnAggregation();
            lb1=iArrCcAssociationEnd[1].hasAnAggregation();
        }
        
        if(lb0 || lb1){
            return true;
        }
        else{
            return false;
        }
    }
    
    /*****************************************************************************************
     * Two length array of CcAssociationEnd (NOTE: assuming only bi-directional associations)
     * containing the two ends of the association.
     ******************************************************************************************/
    public CcAssociationEnd[] iArrCcAssociationEnd = null;

    /**
     * The number of children defined to a CcAssociation is 0 (zero)
     */
    public int getChildCount() {
        // Always 0; an association is a leaf in the tree.
        return 0;
    }

    /**
     * The code stub for the insertion marker to insert a CcAssociation
     */
    public void insert(MutableTreeNode aMTN2Add, int aiPosition) {
        // This is a stub
    }

    /**
     * Output a decent representation of this object via println() for debugging
     * etc.
     */
    @Override
    public String toString() {
        StringBuffer lSB = new StringBuffer();
        lSB.append("\nistrNodeType:             " + istrNodeType);
        lSB.append("\nistrId:                   " + istrId);
        lSB.append("\nistrName:                 " + istrName);
        lSB.append("\niArrCcAssociationEnd[0]: ");
        // Only the array is checked for null; both elements are read without a check.
        if (iArrCcAssociationEnd != null) {
            lSB.append(iArrCcAssociationEnd[0].toString());
        }
        lSB.append("\niArrCcAssociationEnd[1]: ");
        if (iArrCcAssociationEnd != null) {
            lSB.append(iArrCcAssociationEnd[1].toString());
        }
        return (lSB.toString());
    }

    // ----------------------------------------------------
    // GETTERS
    // ----------------------------------------------------

    /**
     * Get the node type this CcAssociation represents
     * 
     * @return the iStrNodeType
     */
    public String getIstrNodeType() {
        return istrNodeType;
    }

    /**
     * Get the XMI id of this CcAssociation
     * 
     * @return the iStrId
     */
    public String getIstrId() {
        return istrId;
    }

    /**
     * Get the XMI name of this CcAssociation
     */
    public String getIstrName() {
        return istrName;
    }

    /**
     * Get the IStrVisibility
     * 
     * @return the IStrVisibility
     */
    public String getIstrVisibility() {
        return istrVisibility;
    }

    /**
     * Get the IbIsAbstract
     * 
     * @return the IbIsAbstract
     */
    public Boolean getIbIsAbstract() {
        return ibIsAbstract;
    }

    /**
     * Get the IbIsLeaf
     * 
     * @return the IbIsLeaf
     */
    public Boolean getIbIsLeaf() {
        return ibIsLeaf;
    }

    /**
     * Get the IbIsRoot
     * 
     * @return the IbIsRoot
     */
    public Boolean getIbIsRoot() {
        return ibIsRoot;
    }
    
    
    /**
     * Get the ibUmlStyle
     * 
     * @return the ibUmlStyle
     */
    public boolean getIbUmlStyle() {
        return ibUmlStyle;
    }

    /**
     * Get the role name status (TRUE indicates business user cannot edit the
     * role name) of CcAssociation
     * 
     * @return boolean
     */
    public boolean getIbRoleNameIsReadOnly() {
        // These read-only getters require the array and both ends to be set, and a null end throws
        // NullPointerException. One read-only end makes the whole association read-only.
        boolean lb0=iArrCcAssociationEnd[0].getIbIsAssociationRoleNameReadOnly();
        boolean lb1=iArrCcAssociationEnd[1].getIbIsAssociationRoleNameReadOnly();

        // If either is true, return true
        return lb0||lb1;
    }

    /**
     * Get the entity name status (TRUE indicates business user cannot edit the
     * entity name) of CcAssociation
     * 
     * @return boolean
     */
    public boolean getIbEntityNameIsReadOnly() {
        boolean lb0=iArrCcAssociationEnd[0].getIbIsAssociationSourceEntityNameReadOnly();
        boolean lb1=iArrCcAssociationEnd[1].getIbIsAssociationSourceEntityNameReadOnly();

        // If either is true, return true
        return lb0||lb1;
    }

    /**
     * Get the cardinalities status (TRUE indicates business user cannot edit the
     * cardinalities) of CcAssociation
     * 
     * @return boolean
     */
    public boolean getIbCardinalitiesIsReadOnly() {
        boolean lb0=iArrCcAssociationEnd[0].getIbIsAssociationCardinalitiesReadOnly();
        boolean lb1=iArrCcAssociationEnd[1].getIbIsAssociationCardinalitiesReadOnly();

        // If either is true, return true
        return lb0||lb1;
    }

    /**
     * Get the navigability status (TRUE indicates business user cannot edit
     * the navigability) of CcAssociation
     * 
     * @return boolean
     */
    public boolean getIbNavigabilityIsReadOnly() {
        boolean lb0=iArrCcAssociationEnd[0].getIbIsAssociationNavigabilityReadOnly();
        boolean lb1=iArrCcAssociationEnd[1].getIbIsAssociationNavigabilityReadOnly();

        // If either is true, return true
        return lb0||lb1;
    }

    /**
     * Get the mandatory status (TRUE indicates business user cannot edit
     * the mandatory setting) of CcAssociation
     * 
     * @return boolean
     */
    public boolean getIbMandatoryIsReadOnly() {
        boolean lb0=iArrCcAssociationEnd[0].getIbIsAssociationMandatoryReadOnly();
        boolean lb1=iArrCcAssociationEnd[1].getIbIsAssociationMandatoryReadOnly();

        // If either is true, return true
        return lb0||lb1;
    }

    /**
     * Get the CcAssociationEnd's array of the CcAssociation (two length array)
     * 
     * @return the iArrCcAssociationEnd
     */
    public CcAssociationEnd[] getIArrCcAssociationEnd() {
        return iArrCcAssociationEnd;
    }

    // ----------------------------------------------------
    // SETTERS
    // ----------------------------------------------------

    /**
     * Set the node type
     * 
     * @param astrNodeType the iStrNodeType to set
     */
    public void setIstrNodeType(String astrNodeType) {
        istrNodeType = astrNodeType;
    }

    /**
     * Set the id of this CcAssociation including CcAssociationEnd's
     * CcAssociationId
     * 
     * @param astrId the iStrId to set
     */
    public void setIstrId(String astrId) {
        if (Log.DEBUG <= Log._iLogLevel) {
            Log.logDebug("setIstrId(" + astrId + ")", this);
        }
        istrId = astrId;
        // Pushes the new id into both ends. Ends and id can therefore be set in either order and
        // still agree.
        setIArrCcAssociationEnd();
    }

    /**
     * Set the name of this CcAssociation
     */
    public void setIstrName(String astrName) {
        istrName = astrName;
    }

    /**
     * Set the IStrVisibility
     * 
     * @param astrVisibility the IStrVisibility to set
     */
    public void setIstrVisibility(String astrVisibility) {
        istrVisibility = astrVisibility;
    }

    /**
     * Set the IbIsAbstract
     * 
     * @param abIsAbstract the IbIsAbstract to set
     */
    public void setIbIsAbstract(Boolean abIsAbstract) {
        ibIsAbstract = abIsAbstract;
    }

    /**
     * Set the IbIsLeaf
     * 
     * @param abIsLeaf the IbIsLeaf to set
     */
    public void setIbIsLeaf(Boolean abIsLeaf) {
        ibIsLeaf = abIsLeaf;
    }

    /**
     * Set the IbIsRoot
     * 
     * @param abIsRoot the IbIsRoot to set
     */
    public void setIbIsRoot(Boolean abIsRoot) {
        ibIsRoot = abIsRoot;
    }
    
    /**
     * Set the ibUmlStyle
     * 
     * @param abUmlStyle the ibUmlStyle to set
     */
    public void setIbUmlStyle(boolean abUmlStyle) {
        ibUmlStyle = abUmlStyle;
    }

    /**
     * Set the ID for the ai-th CcAssociationEnd
     * 
     * @param ai number 0 or 1
     */
    public void setIArrCcAssociationEnd(int ai) {
        String lstrId = getIstrId();
        // Does nothing when the array is null or too short, the index is not 0 or 1, the id is
        // null or the end is null. A null id never clears an end's id.
        if (iArrCcAssociationEnd != null && (ai == 0 || ai == 1)
                && lstrId != null && iArrCcAssociationEnd.length > ai
                && iArrCcAssociationEnd[ai] != null) {
            iArrCcAssociationEnd[ai].setIstrCcAssociationId(lstrId);
        }
    }

    /**
     * Set the IArrCcAssociationEnd
     * 
     * @param aArrCcAssociationEnd the IArrCcAssociationEnd to set (two length
     * array)
     */
    public void setIArrCcAssociationEnd(CcAssociationEnd[] aArrCcAssociationEnd) {
        // The array is kept as given, so later changes the caller makes to it show up here.
        iArrCcAssociationEnd = aArrCcAssociationEnd;
        // Force each CcAssociationEnd's CcAssociationId to be the CcAssociation's
        // one
        setIArrCcAssociationEnd();
    }

    /**
     * Set the ID for all the CcAssociationEnd The ID is the CcAssociation's one
     */
    public void setIArrCcAssociationEnd() {
        // Only indexes 0 and 1 are updated; any further elements are ignored.
        setIArrCcAssociationEnd(0);
        setIArrCcAssociationEnd(1);
    }

    // ----------------------------------------------------
    // Overriden methods
    // ----------------------------------------------------

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // Copies through the setters. The setIstrId call below finds no ends yet, so the id
        // reaches the cloned ends only through setIArrCcAssociationEnd at the end.
        // ibUmlAssociation, ibUmlAssociationApplied, ibVectorAsAssoc and ibInheritedAssoc keep
        // their defaults in the copy.
        CcAssociation lCcAssociation = new CcAssociation();
        lCcAssociation.setIstrNodeType(getIstrNodeType());
        lCcAssociation.setIstrId(getIstrId());
        lCcAssociation.setIstrName(getIstrName());
        lCcAssociation.setIstrVisibility(getIstrVisibility());
        lCcAssociation.setIbIsAbstract(getIbIsAbstract());
        lCcAssociation.setIbIsLeaf(getIbIsLeaf());
        lCcAssociation.setIbIsRoot(getIbIsRoot());
        
        lCcAssociation.setIbUmlStyle(getIbUmlStyle());

        // Both ends must be non-null. They are cloned, not shared, and then take on the copy's id
        // when the array is set.
        CcAssociationEnd lCcAssEnd0 = (CcAssociationEnd)iArrCcAssociationEnd[0].clone();
        CcAssociationEnd lCcAssEnd1 = (CcAssociationEnd)iArrCcAssociationEnd[1].clone();
        lCcAssociation.setIArrCcAssociationEnd((new CcAssociationEnd[] { lCcAssEnd0, lCcAssEnd1 }));
        return lCcAssociation;
    }

    public boolean ibInheritedAssoc=false;
    

    /**************************
     * @return Returns the ibInheritedAssoc.
     **************************/
    public boolean isInheritedAssoc() {
        return ibInheritedAssoc;
    }

    /**************************
     * @param abInheritedAssoc  The ibInheritedAssoc to set.
     **************************/
    public void setInheritedAssoc(boolean abInheritedAssoc) {
        ibInheritedAssoc=abInheritedAssoc;
    }

}
