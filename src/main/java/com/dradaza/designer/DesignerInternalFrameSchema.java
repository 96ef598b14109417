package com.dradaza.designer;

import com.dradaza.util.CcAssociationParameters;
import com.dradaza.util.CcStaticSchemaTree;

import java.util.Collection;

/**
 * The schema frame's rules for association values, as used by the vocabulary import.
 */
public class DesignerInternalFrameSchema {

	/**
	 * Gives a source-to-target role that is named exactly like its target entity type a name of
	 * its own. The default role name (the type with a lower-case first letter) is used when that
	 * differs from the type and the source entity has no such role yet: the role Kunde to the
	 * entity Kunde becomes kunde. Otherwise, as for names in scripts without letter case, "_1",
	 * "_2", ... is appended up to the first name the source entity does not use. Other values are
	 * returned unchanged.
	 */
	public CcAssociationParameters refineValues(CcAssociationParameters aCcAssociationParameters) {
		String lstrRoleName = aCcAssociationParameters.istrSourceToTargetRole;
		if (lstrRoleName == null || lstrRoleName.length() < 1
			|| !lstrRoleName.equals(aCcAssociationParameters.istrTargetEntityName)) {
			return aCcAssociationParameters;
		}

		Collection lcollRoleNames = CcStaticSchemaTree.getAllRoleNamesForEntity(aCcAssociationParameters.istrSourceEntityName);

		char[] lcArr = lstrRoleName.toCharArray();
		lcArr[0] = Character.toLowerCase(lcArr[0]);
		String lstrNewRoleName = new String(lcArr);

		for (int li = 1; lstrNewRoleName.equals(lstrRoleName) || lcollRoleNames.contains(lstrNewRoleName); li++) {
			lstrNewRoleName = lstrRoleName + "_" + li;
		}
		aCcAssociationParameters.istrSourceToTargetRole = lstrNewRoleName;
		return aCcAssociationParameters;
	}
}
