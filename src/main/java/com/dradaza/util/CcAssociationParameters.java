/*
 * Holds the parameters describing both ends of an association in public fields: end ids, entity
 * names, roles, cardinalities, navigability, mandatory flags, per-end mapping details and
 * read-only flags. Callers read and write the fields directly, since there are no accessors or
 * validation. dumpStateToLog writes the current values to the debug log.
 */
package com.dradaza.util;

import com.dradaza.log.Log;

public class CcAssociationParameters {

	/**
	 * Each concept is kept as a source and target pair, so a change to one side usually needs the
	 * matching field for the other side.
	 */
	public String istrSourceAssociationEndId;
	public String istrTargetAssociationEndId;
	
	public String istrSourceEntityName;
	public String istrTargetEntityName;
	public String istrSourceToTargetRole;
	public String istrTargetToSourceRole;
	public String istrSourceCardinality;
	public String istrTargetCardinality;
	public String istrAssociationName;

	public String istrAssociationId;
	public String istrSourceId;
	public String istrTargetId;
	/**
	 * Navigability is a free string; no allowed values are checked or converted here.
	 */
	public String istrNavigability;

	/**
	 * Primitive booleans default to false, so a mandatory flag that is never assigned reads as not
	 * mandatory.
	 */
	public boolean ibSourceMandatory;
	public boolean ibTargetMandatory;

	public String istrSourceExternalRoleName;
	public String istrTargetExternalRoleName;
	public String istrSourceCollectionType;
	public String istrTargetCollectionType;
	public String istrSourceObjectGetMethod;
	public String istrTargetObjectGetMethod;
	public String istrSourceObjectSetMethod;
	public String istrTargetObjectSetMethod;
	public String istrSourceObjectFieldName;
	public String istrTargetObjectFieldName;
	public String istrSourceJoinExpression;
	public String istrTargetJoinExpression;

	/**
	 * These read-only flags cover the whole association, not each end. CcAssociationEnd splits
	 * entity-name read-only into separate source and target flags, but here a single
	 * ibEntityNameReadOnly holds both.
	 */
	public boolean ibRoleNameReadOnly;
	public boolean ibEntityNameReadOnly;
	public boolean ibCardinalitiesReadOnly;
	public boolean ibNavigabilityReadOnly;
	public boolean ibMandatoryReadOnly;
	
	public boolean ibDisableJoinTable;

	
	/**
	 * Logs every field as name=value at debug level, passing this object as the log source; null
	 * strings print as "null" through concatenation. A new field shows up in the dump only if a
	 * line is added here.
	 */
	public void dumpStateToLog() {

		Log.logDebug("istrSourceAssociationEndId=" + istrSourceAssociationEndId, this);
		Log.logDebug("istrTargetAssociationEndId=" + istrTargetAssociationEndId, this);
		
		Log.logDebug("istrSourceEntityName=" + istrSourceEntityName, this);
		Log.logDebug("istrTargetEntityName=" + istrTargetEntityName, this);
		Log.logDebug("istrSourceToTargetRole=" + istrSourceToTargetRole, this);
		Log.logDebug("istrTargetToSourceRole=" + istrTargetToSourceRole, this);
		Log.logDebug("istrSourceCardinality=" + istrSourceCardinality, this);
		Log.logDebug("istrTargetCardinality=" + istrTargetCardinality, this);
		Log.logDebug("istrAssociationName=" + istrAssociationName, this);
		Log.logDebug("istrAssociationId=" + istrAssociationId, this);
		Log.logDebug("istrSourceId=" + istrSourceId, this);
		Log.logDebug("istrTargetId=" + istrTargetId, this);
		Log.logDebug("istrNavigability=" + istrNavigability, this);
		Log.logDebug("ibSourceMandatory=" + ibSourceMandatory, this);
		Log.logDebug("ibTargetMandatory=" + ibTargetMandatory, this);
		Log.logDebug("istrSourceExternalRoleName=" + istrSourceExternalRoleName, this);
		Log.logDebug("istrTargetExternalRoleName=" + istrTargetExternalRoleName, this);
		Log.logDebug("istrSourceCollectionType=" + istrSourceCollectionType, this);
		Log.logDebug("istrTargetCollectionType=" + istrTargetCollectionType, this);
		Log.logDebug("istrSourceObjectGetMethod=" + istrSourceObjectGetMethod, this);
		Log.logDebug("istrTargetObjectGetMethod=" + istrTargetObjectGetMethod, this);
		Log.logDebug("istrSourceObjectSetMethod=" + istrSourceObjectSetMethod, this);
		Log.logDebug("istrTargetObjectSetMethod=" + istrTargetObjectSetMethod, this);
		Log.logDebug("istrSourceObjectFieldName=" + istrSourceObjectFieldName, this);
		Log.logDebug("istrTargetObjectFieldName=" + istrTargetObjectFieldName, this);
		Log.logDebug("istrSourceJoinExpression=" + istrSourceJoinExpression, this);
		Log.logDebug("istrTargetJoinExpression=" + istrTargetJoinExpression, this);
		Log.logDebug("ibRoleNameReadOnly=" + ibRoleNameReadOnly, this);
		Log.logDebug("ibEntityNameReadOnly=" + ibEntityNameReadOnly, this);
		Log.logDebug("ibCardinalitiesReadOnly=" + ibCardinalitiesReadOnly, this);
		Log.logDebug("ibNavigabilityReadOnly=" + ibNavigabilityReadOnly, this);
		Log.logDebug("ibMandatoryReadOnly=" + ibMandatoryReadOnly, this);
		
		Log.logDebug("ibDisableJoinTable=" + ibDisableJoinTable, this);

	}
	
}
