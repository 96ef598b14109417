package com.dradaza.util;

import com.dradaza.init.CcProperties;

import java.io.Serializable;

/**
 * Holds one end (role) of an association. Fields are public and also have accessors. clone()
 * copies through those accessors into a new instance, so a subclass clones as a plain
 * CcAssociationEnd.
 */
public class CcAssociationEnd implements Serializable, Cloneable {

	public String istrNodeType = "AssociationEnd";
	public String istrId = null;
	public String istrName = null;
	public String istrTypeId = null;				//Target id of the role, Can be an Entity or DataType
	public String istrType = null;					//Either the Entity name or DataType name
	public String istrMultiplicity = null;			//Cardinality of the association

	/**
	 * Keep this non-null. isNavigable() unboxes it, so a null passed to setIbIsNavigable makes
	 * isNavigable() throw NullPointerException.
	 */
	private Boolean ibIsNavigable = new Boolean(true);		//Is the role navigable from its source

	/**
	 * Keep this non-null. isMandatory() unboxes it, so a null passed to setIbIsMandatory makes
	 * isMandatory() throw NullPointerException.
	 */
	private Boolean ibIsMandatory = new Boolean(true);
	private String istrCollectionType = null;
	private String istrExternalRoleName = null;
	private String istrExternalType = null;
	private String istrObjectGetMethod = null;
	private String istrObjectSetMethod = null;
	private String istrObjectFieldName = null;
	private String istrJoinExpression = null;

	private String istrCcAssociationId = null;

	public Boolean ibIsOrdered = new Boolean(false);
	public String istrAggregation = "none";		//  none | aggregate | composite
	public String istrChangeable = "none";		//  none | addOnly | frozen
	public String istrTargetScope = "instance";	//  instance | classifier

	// Values used to trace the relationship of this association end to its type during XMI/Ecore re-import.
	public String istrXmiReImportEntityName = null;
	public String istrXmiReImportPackageName = null;
	public String istrXmiReImportRoleName = null;
	
    // Ecore association
	
    // ecoreOpposite = holds the value of the EReference$eOpposite property
    // ecoreOppositeType = holds the value of the EReference$EType property
	
	public String istrEcoreOpposite = null;
	public String istrEcoreOppositeType = null;
	public String istrEcoreOppositeTypeId = null;
	// True if the opposite does not exist in the model; null is treated as false.
	public Boolean ibIsOppositeGenerated = null;
	
	/**
	 * Null-tolerant form for callers that need a primitive. getIbIsOppositeGenerated() can still
	 * return null.
	 */
	public boolean isOppositeGenerated(){
		if( ibIsOppositeGenerated == null ){
			return false;
		}else{
			return ibIsOppositeGenerated.booleanValue();
		}
	}
	
	/**
	 * Separate from the six per-attribute read-only flags below.
	 * setReadOnlyAttributesToEcoreDefaults() never changes it.
	 */
	public boolean ibIsReadOnly = false;		//  Internal/Import

	/**
	 * Set only through setHasAnAggregation. Nothing in this class keeps it in line with
	 * istrAggregation.
	 */
	private boolean ibHasAnAggregation = false;

	private boolean ibIsAssociationRoleNameReadOnly = false;
	private boolean ibIsAssociationSourceEntityNameReadOnly = false;
	private boolean ibIsAssociationTargetEntityNameReadOnly = false;
	private boolean ibIsAssociationCardinalitiesReadOnly = false;
	private boolean ibIsAssociationNavigabilityReadOnly = false;	
	private boolean ibIsAssociationMandatoryReadOnly = false;	


	/**
	 * These short-named accessors read and write the same fields as the
	 * getIbIsAssociation...ReadOnly and setIbIsAssociation...ReadOnly pairs. A change made through
	 * either name shows through the other.
	 */
	public boolean getIbRoleNameIsReadOnly() { return ibIsAssociationRoleNameReadOnly; }
	/**
	 * "EntityName" here refers to the source entity flag. The target entity flag has its own
	 * accessor.
	 */
	public boolean getIbEntityNameIsReadOnly() { return ibIsAssociationSourceEntityNameReadOnly; }
	public boolean getIbTargetEntityNameReadOnly() { return ibIsAssociationTargetEntityNameReadOnly; }
	public boolean getIbCardinalitiesIsReadOnly() { return ibIsAssociationCardinalitiesReadOnly; }
	public boolean getIbNavigabilityIsReadOnly() { return ibIsAssociationNavigabilityReadOnly; }
	public boolean getIbMandatoryIsReadOnly() { return ibIsAssociationMandatoryReadOnly; }	

	public void setIbRoleNameIsReadOnly(boolean ab) { ibIsAssociationRoleNameReadOnly = ab; }
	public void setIbEntityNameIsReadOnly(boolean ab) { ibIsAssociationSourceEntityNameReadOnly = ab; }
	public void setIbTargetEntityNameReadOnly(boolean ab) { ibIsAssociationTargetEntityNameReadOnly = ab; }
	public void setIbCardinalitiesIsReadOnly(boolean ab) { ibIsAssociationCardinalitiesReadOnly = ab; }
	public void setIbNavigabilityIsReadOnly(boolean ab) { ibIsAssociationNavigabilityReadOnly = ab; }
	public void setIbMandatoryIsReadOnly(boolean ab) { ibIsAssociationMandatoryReadOnly = ab; }

	// Returns the default value for importing Ecore readonly flags:
	public boolean getDefaultImportValue() {
		
        boolean lb = false;
		// The property is read again on every call. Only the exact lowercase words "true" or
		// "false" are accepted. Anything else, such as "TRUE", "yes" or an empty value, gives
		// false.
		String lstr = CcProperties.getCcProperty( "xmi.import.ecore.readonlyflag.default", "false" );

		if( (lstr != null) &&
				(lstr.equals("true") || lstr.equals("false")) ) {
			// lstr is exactly "true" or "false" here, so this parse is never handed another
			// spelling.
			lb = (new Boolean(lstr)).booleanValue();
		}

		return lb;
	}

	// Sets all of the attribute read only attributes to the ecore defaults:
	public void setReadOnlyAttributesToEcoreDefaults() {

		// Read once so that all six flags get the same value, even if the property changes while
		// this runs.
		boolean lb = this.getDefaultImportValue();

		// Only the six per-attribute flags are set. ibIsReadOnly and ibIsOppositeGenerated keep
		// their current values.
		ibIsAssociationRoleNameReadOnly = lb;
		ibIsAssociationSourceEntityNameReadOnly = lb;
		ibIsAssociationTargetEntityNameReadOnly = lb;
		ibIsAssociationCardinalitiesReadOnly = lb;
		ibIsAssociationNavigabilityReadOnly = lb;
		ibIsAssociationMandatoryReadOnly = lb;
		
	}


	public void setHasAnAggregation(boolean abHasAnAggregation) {
		ibHasAnAggregation = abHasAnAggregation;
	}
	public boolean hasAnAggregation() {
		return ibHasAnAggregation;
	}


	/**
	 * Return the role name if not null; else return the target type.
	 */
	public String getName() {
		// Falls back in order: role name, then type name, then type id. For example, with istrName
		// null, istrType null and istrTypeId set, the type id is returned. null comes back only
		// when all three are null.
		if( istrName == null ) {
			if( istrType != null ) return istrType;
			else if( istrTypeId != null ) return istrTypeId;
			else return null;
		}
		else return istrName;
	}	

	/**
	 * Multi-line debug text with one labelled field per line. Each line starts with a newline, so
	 * the result itself begins with a line break.
	 */
	public String toString() {

		StringBuffer lSB = new StringBuffer();

		lSB.append("\nistrNodeType:            " + istrNodeType );
		lSB.append("\nistrId:                  " + istrId );
		lSB.append("\nistrName:                " + istrName );
		lSB.append("\nistrTypeId:              " + istrTypeId );
		lSB.append("\nistrType:                " + istrType );
		lSB.append("\nistrMultiplicity:        " + istrMultiplicity );

		lSB.append("\nibIsNavigable:           " + ibIsNavigable );

		lSB.append("\nibIsMandatory:           " + ibIsMandatory );
		lSB.append("\nistrExternalRoleName:    " + istrExternalRoleName );
		lSB.append("\nistrExternalType:        " + istrExternalType );
		lSB.append("\nistrCollectionType:      " + istrCollectionType );
		lSB.append("\nistrObjectGetMethod:     " + istrObjectGetMethod );
		lSB.append("\nistrObjectSetMethod:     " + istrObjectSetMethod );
		lSB.append("\nistrObjectFieldName:     " + istrObjectFieldName );
		lSB.append("\nistrJoinExpression:      " + istrJoinExpression );
		lSB.append("\nibHasAnAggregation:      " + ibHasAnAggregation );

		lSB.append("\nistrCcAssociationId:     " + istrCcAssociationId );

		lSB.append("\nistrXmiReImportEntityName:  " + istrXmiReImportEntityName );
		lSB.append("\nistrXmiReImportPackageName: " + istrXmiReImportPackageName );
		lSB.append("\nistrXmiReImportRoleName:    " + istrXmiReImportRoleName );
		
		lSB.append("\nibIsReadOnly:               " + ibIsReadOnly );

		lSB.append("\nibIsAssociationRoleNameReadOnly          " + ibIsAssociationRoleNameReadOnly );
		lSB.append("\nibIsAssociationSourceEntityNameReadOnly  " + ibIsAssociationSourceEntityNameReadOnly );
		lSB.append("\nibIsAssociationTargetEntityNameReadOnly  " + ibIsAssociationTargetEntityNameReadOnly );
		lSB.append("\nibIsAssociationCardinalitiesReadOnly     " + ibIsAssociationCardinalitiesReadOnly );
		lSB.append("\nibIsAssociationNavigabilityReadOnly      " + ibIsAssociationNavigabilityReadOnly );
		lSB.append("\nibIsAssociationMandatoryReadOnly         " + ibIsAssociationMandatoryReadOnly );
		
		lSB.append("\nibIsOppositeGenerated                    " + ibIsOppositeGenerated );		
		
		return lSB.toString();

	}


	// BEGIN:	Generated Accessor Methods

	/**
	 * @return String
	 */
	public String getIstrNodeType() {
		return istrNodeType;
	}
	
	/**
	 * @return String
	 */
	public String getIstrId() {
		return istrId;
	}
	
	/**
	 * @return String
	 */
	public String getIstrName() {
		return istrName;
	}
	
	/**
	 * @return String
	 */
	public String getIstrTypeId() {
		return istrTypeId;
	}
	
	/**
	 * @return String
	 */
	public String getIstrType() {
		return istrType;
	}
	
	/**
	 * @return String
	 */
	public String getIstrMultiplicity() {
		return istrMultiplicity;
	}
	
	/**
	 * @return Boolean
	 */
	public Boolean getIbIsNavigable() {
		return ibIsNavigable;
	}
	
	/**
	 * @return Boolean
	 */
	public Boolean getIbIsMandatory() {
		return ibIsMandatory;
	}

	/**
	 * @return String
	 */
	public String getIstrExternalRoleName() {
		return istrExternalRoleName;
	}
	
	/**
	 * @return String
	 */
	public String getIstrExternalType() {
		return istrExternalType;
	}
	
	/**
	 * @return String
	 */
	public String getIstrCollectionType() {
		return istrCollectionType;
	}
	
	/**
	 * @return String
	 */
	public String getIstrObjectGetMethod() {
		return istrObjectGetMethod;
	}
	
	/**
	 * @return String
	 */
	public String getIstrObjectSetMethod() {
		return istrObjectSetMethod;
	}
	
	/**
	 * @return String
	 */
	public String getIstrObjectFieldName() {
		return istrObjectFieldName;
	}
	
	/**
	 * @return String
	 */
	public String getIstrJoinExpression() {
		return istrJoinExpression;
	}
	
	/**
	 * @return boolean
	 */
	public boolean isNavigable() {
		// Unboxes ibIsNavigable. This throws NullPointerException if it was set to null.
		return getIbIsNavigable();
	}

	/**
	 * @return boolean
	 */
	public boolean isMandatory() {
		// Unboxes ibIsMandatory. This throws NullPointerException if it was set to null.
		return getIbIsMandatory();
	}

	/**
	 * @return Boolean
	 */
	public Boolean getIbIsOrdered() {
		return ibIsOrdered;
	}
	
	/**
	 * @return String
	 */
	public String getIstrAggregation() {
		return istrAggregation;
	}
	
	/**
	 * @return String
	 */
	public String getIstrChangeable() {
		return istrChangeable;
	}
	
	/**
	 * @return String
	 */
	public String getIstrTargetScope() {
		return istrTargetScope;
	}
	
	/**
	 * @return String
	 */
	public String getIstrCcAssociationId() {
		return istrCcAssociationId;
	}	
	
	/**
	 * @return String
	 */
	public String getIstrXmiReImportEntityName() {
		return istrXmiReImportEntityName;
	}
	
	/**
	 * @return String
	 */
	public String getIstrXmiReImportPackageName() {
		return istrXmiReImportPackageName;
	}
	
	/**
	 * @return String
	 */
	public String getIstrXmiReImportRoleName() {
		return istrXmiReImportRoleName;
	}

	/**
	 * @return boolean
	 */
	public boolean getIbIsReadOnly() {
		return ibIsReadOnly;
	}

	/**
	 * @return boolean
	 */
	public boolean getIbIsAssociationRoleNameReadOnly() {
		return ibIsAssociationRoleNameReadOnly;
	}

	/**
	 * @return boolean
	 */
	public boolean getIbIsAssociationSourceEntityNameReadOnly() {
		return ibIsAssociationSourceEntityNameReadOnly;
	}

	/**
	 * @return boolean
	 */
	public boolean getIbIsAssociationTargetEntityNameReadOnly() {
		return ibIsAssociationTargetEntityNameReadOnly;
	}

	/**
	 * @return boolean
	 */
	public boolean getIbIsAssociationCardinalitiesReadOnly() {
		return ibIsAssociationCardinalitiesReadOnly;
	}

	/**
	 * @return boolean
	 */
	public boolean getIbIsAssociationNavigabilityReadOnly() {
		return ibIsAssociationNavigabilityReadOnly;
	}	
	
	/**
	 * @return boolean
	 */
	public boolean getIbIsAssociationMandatoryReadOnly() {
		return ibIsAssociationMandatoryReadOnly;
	}	
	
	/**
	 * @return Boolean
	 */
	public Boolean getIbIsOppositeGenerated() {
		return ibIsOppositeGenerated;
	}	
	
	
	// SETTERS	
	
	/**
	 * Sets the istrNodeType.
	 * @param astrNodeType The istrNodeType to set
	 */
	public void setIstrNodeType(String astrNodeType) {
		this.istrNodeType = astrNodeType;
	}

	/**
	 * Sets the istrId.
	 * @param astrId The istrId to set
	 */
	public void setIstrId(String astrId) {
		this.istrId = astrId;
	}

	/**
	 * Sets the istrName.
	 * @param astrName The istrName to set
	 */
	public void setIstrName(String astrName) {
		this.istrName = astrName;
	}

	/**
	 * Sets the istrTypeId.
	 * @param astrTypeId The istrTypeId to set
	 */
	public void setIstrTypeId(String astrTypeId) {
		this.istrTypeId = astrTypeId;
	}

	/**
	 * Sets the istrType.
	 * @param astrType The istrType to set
	 */
	public void setIstrType(String astrType) {
		this.istrType = astrType;
	}

	/**
	 * Sets the istrMultiplicity.
	 * @param astrMultiplicity The istrMultiplicity to set
	 */
	public void setIstrMultiplicity(String astrMultiplicity) {
		this.istrMultiplicity = astrMultiplicity;
	}

	/**
	 * Sets the ibIsNavigable.
	 * @param abIsNavigable The ibIsNavigable to set
	 */
	public void setIbIsNavigable(Boolean abIsNavigable) {
		this.ibIsNavigable = abIsNavigable;
	}
	
	/**
	 * The primitive form always stores a non-null Boolean.
	 */
	public void setNavigable( boolean abIsNavigable ) { setIbIsNavigable(new Boolean(abIsNavigable)); }

	/**
	 * Sets the ibIsMandatory.
	 * @param abIsMandatory The ibIsMandatory to set
	 */
	public void setIbIsMandatory(Boolean abIsMandatory) {
		this.ibIsMandatory = abIsMandatory;
	}
	
	/**
	 * The primitive form always stores a non-null Boolean.
	 */
	public void setMandatory( boolean abIsMandatory ) { setIbIsMandatory(new Boolean(abIsMandatory)); }

	/**
	 * Sets the istrExternalRoleName.
	 * @param astrExternalRoleName The istrExternalRoleName to set
	 */
	public void setIstrExternalRoleName(String astrExternalRoleName) {
		this.istrExternalRoleName = astrExternalRoleName;
	}

	/**
	 * Sets the istrExternalType.
	 * @param astrExternalType The istrExternalType to set
	 */
	public void setIstrExternalType(String astrExternalType) {
		this.istrExternalType = astrExternalType;
	}

	/**
	 * Sets the istrCollectionType.
	 * @param astrCollectionType The istrCollectionType to set
	 */
	public void setIstrCollectionType(String astrCollectionType) {
		this.istrCollectionType = astrCollectionType;
	}

	/**
	 * Sets the istrObjectGetMethod.
	 * @param astrObjectGetMethod The istrObjectGetMethod to set
	 */
	public void setIstrObjectGetMethod(String astrObjectGetMethod) {
		this.istrObjectGetMethod = astrObjectGetMethod;
	}

	/**
	 * Sets the istrObjectSetMethod.
	 * @param astrObjectSetMethod The istrObjectSetMethod to set
	 */
	public void setIstrObjectSetMethod(String astrObjectSetMethod) {
		this.istrObjectSetMethod = astrObjectSetMethod;
	}

	/**
	 * Sets the istrObjectFieldName.
	 * @param astrObjectFieldName The istrObjectFieldName to set
	 */
	public void setIstrObjectFieldName(String astrObjectFieldName) {
		this.istrObjectFieldName = astrObjectFieldName;
	}

	/**
	 * Sets the istrJoinExpression.
	 * @param astrJoinExpression The istrJoinExpression to set
	 */
	public void setIstrJoinExpression(String astrJoinExpression) {
		this.istrJoinExpression = astrJoinExpression;
	}

	/**
	 * Sets the ibIsOrdered.
	 * @param abIsOrdered The ibIsOrdered to set
	 */
	public void setIbIsOrdered(Boolean abIsOrdered) {
		this.ibIsOrdered = abIsOrdered;
	}

	/**
	 * Sets the istrAggregation.
	 * @param astrAggregation The istrAggregation to set
	 */
	public void setIstrAggregation(String astrAggregation) {
		this.istrAggregation = astrAggregation;
	}

	/**
	 * Sets the istrChangeable.
	 * @param astrChangeable The istrChangeable to set
	 */
	public void setIstrChangeable(String astrChangeable) {
		this.istrChangeable = astrChangeable;
	}

	/**
	 * Sets the istrTargetScope.
	 * @param astrTargetScope The istrTargetScope to set
	 */
	public void setIstrTargetScope(String astrTargetScope) {
		this.istrTargetScope = astrTargetScope;
	}

	/**
	 * Sets the istrCcAssociationId.
	 * @param astrCcAssociationId The istrCcAssociationId to set
	 */
	public void setIstrCcAssociationId(String astrCcAssociationId) {
		this.istrCcAssociationId = astrCcAssociationId;
	}

	/**
	 * Sets the istrXmiReImportEntityName.
	 * @param astrXmiReImportEntityName The istrXmiReImportEntityName to set
	 */
	public void setIstrXmiReImportEntityName(String astrXmiReImportEntityName) {
		this.istrXmiReImportEntityName = astrXmiReImportEntityName;
	}

	/**
	 * Sets the istrXmiReImportPackageName.
	 * @param astrXmiReImportPackageName The istrXmiReImportPackageName to set
	 */
	public void setIstrXmiReImportPackageName(String astrXmiReImportPackageName) {
		this.istrXmiReImportPackageName = astrXmiReImportPackageName;
	}

	/**
	 * Sets the istrXmiReImportRoleName.
	 * @param astrXmiReImportRoleName The istrXmiReImportRoleName to set
	 */
	public void setIstrXmiReImportRoleName(String astrXmiReImportRoleName) {
		this.istrXmiReImportRoleName = astrXmiReImportRoleName;
	}

	/**
	 * Sets the ibIsReadOnly.
	 * @param abIsReadOnly The ibIsReadOnly to set
	 */
	public void setIbIsReadOnly(boolean abIsReadOnly) {
		this.ibIsReadOnly = abIsReadOnly;
	}

	/**
	 * @param abValue The ibIsAssociationRoleNameReadOnly to set
	 */
	public void setIbIsAssociationRoleNameReadOnly(boolean abValue) {
		this.ibIsAssociationRoleNameReadOnly = abValue;
	}

	/**
	 * @param abValue The ibIsAssociationSourceEntityNameReadOnly to set
	 */
	public void setIbIsAssociationSourceEntityNameReadOnly(boolean abValue) {
		this.ibIsAssociationSourceEntityNameReadOnly = abValue;
	}

	/**
	 * @param abValue The ibIsAssociationTargetEntityNameReadOnly to set
	 */
	public void setIbIsAssociationTargetEntityNameReadOnly(boolean abValue) {
		this.ibIsAssociationTargetEntityNameReadOnly = abValue;
	}

	/**
	 * @param abValue The ibIsAssociationCardinalitiesReadOnly to set
	 */
	public void setIbIsAssociationCardinalitiesReadOnly(boolean abValue) {
		this.ibIsAssociationCardinalitiesReadOnly = abValue;
	}

	/**
	 * @param abValue The ibIsAssociationNavigabilityReadOnly to set
	 */
	public void setIbIsAssociationNavigabilityReadOnly(boolean abValue) {
		this.ibIsAssociationNavigabilityReadOnly = abValue;
	}

	/**
	 * @param abValue The ibIsAssociationMandatoryReadOnly to set
	 */
	public void setIbIsAssociationMandatoryReadOnly(boolean abValue) {
		this.ibIsAssociationMandatoryReadOnly = abValue;
	}	
	
	/**
	 * @param abcValue The ibIsOppositeGenerated to set
	 */
	public void setIbIsOppositeGenerated(Boolean abcValue) {
		this.ibIsOppositeGenerated = abcValue;
	}	
	
	
	
	// END:		Generated Accessor Methods


	/**
	 *  This is NOT a deep clone.
	 */
	public Object clone() {

		// Built with the constructor rather than super.clone(). Every field starts at its declared
		// default, and only the fields set below are taken from this object.
		CcAssociationEnd lCcAssociationEnd = new CcAssociationEnd();

		lCcAssociationEnd.setIstrNodeType( this.getIstrNodeType() );
		lCcAssociationEnd.setIstrId( this.getIstrId() );
		lCcAssociationEnd.setIstrName( this.getIstrName() );
		lCcAssociationEnd.setIstrTypeId( this.getIstrTypeId() );
		lCcAssociationEnd.setIstrType( this.getIstrType() );
		lCcAssociationEnd.setIstrMultiplicity( this.getIstrMultiplicity() );
		// The same Boolean reference is shared with the copy. Boolean and String are immutable, so
		// the two copies cannot change each other through these fields.
		lCcAssociationEnd.setIbIsNavigable( this.getIbIsNavigable() );
		lCcAssociationEnd.setIbIsMandatory( this.getIbIsMandatory() );
		lCcAssociationEnd.setIstrExternalRoleName( this.getIstrExternalRoleName() );
		lCcAssociationEnd.setIstrExternalType( this.getIstrExternalType() );
		lCcAssociationEnd.setIstrCollectionType( this.getIstrCollectionType() );
		lCcAssociationEnd.setIstrObjectGetMethod( this.getIstrObjectGetMethod() );
		lCcAssociationEnd.setIstrObjectSetMethod( this.getIstrObjectSetMethod() );
		lCcAssociationEnd.setIstrObjectFieldName( this.getIstrObjectFieldName() );
		lCcAssociationEnd.setIstrJoinExpression( this.getIstrJoinExpression() );
		lCcAssociationEnd.setIbIsOrdered( this.getIbIsOrdered() );
		lCcAssociationEnd.setIstrAggregation( this.getIstrAggregation() );
		lCcAssociationEnd.setIstrChangeable( this.getIstrChangeable() );
		lCcAssociationEnd.setIstrTargetScope( this.getIstrTargetScope() );
		// Copied separately from istrAggregation, because the two are stored independently.
		lCcAssociationEnd.setHasAnAggregation(this.hasAnAggregation() );
		lCcAssociationEnd.setIstrCcAssociationId( this.getIstrCcAssociationId() );
		lCcAssociationEnd.setIstrXmiReImportEntityName( this.getIstrXmiReImportEntityName() );
		lCcAssociationEnd.setIstrXmiReImportPackageName( this.getIstrXmiReImportPackageName() );
		lCcAssociationEnd.setIstrXmiReImportRoleName( this.getIstrXmiReImportRoleName() );
		lCcAssociationEnd.setIbIsReadOnly( this.getIbIsReadOnly() );
	
		lCcAssociationEnd.setIbIsAssociationRoleNameReadOnly( this.getIbIsAssociationRoleNameReadOnly() );
		lCcAssociationEnd.setIbIsAssociationSourceEntityNameReadOnly( this.getIbIsAssociationSourceEntityNameReadOnly() );
		lCcAssociationEnd.setIbIsAssociationTargetEntityNameReadOnly( this.getIbIsAssociationTargetEntityNameReadOnly() );
		lCcAssociationEnd.setIbIsAssociationCardinalitiesReadOnly( this.getIbIsAssociationCardinalitiesReadOnly() );
		lCcAssociationEnd.setIbIsAssociationNavigabilityReadOnly( this.getIbIsAssociationNavigabilityReadOnly() );
		lCcAssociationEnd.setIbIsAssociationMandatoryReadOnly( this.getIbIsAssociationMandatoryReadOnly() );
		// Copied as-is, so a null here stays null in the copy. isOppositeGenerated() still reads
		// it as false.
		lCcAssociationEnd.setIbIsOppositeGenerated( this.getIbIsOppositeGenerated() );

		return lCcAssociationEnd;

	}


}
