package com.dradaza.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Turns a ruleset's new-context document (.cnc) into the lookup tables the data manager searches.
 * Each "Class" child of the root is an entity, named by its external name. Its "AssociationEnd"
 * (or "Association") children are its roles, and every other child is an attribute. Aliases
 * come from the "ContextAliasNames" child.
 */
public class CcNewContext {

	/**
	 * Builds one row per class, attribute and association end. Cells are never null; a value
	 * missing from the document is "".
	 * <ul>
	 * <li>{"Class", entity, entity, ""}, with the package (BoPackageName) as a fifth cell only when
	 * the class names one</li>
	 * <li>{"Attribute", entity, attribute, dataType, nodetype, get, set, field, ""}</li>
	 * <li>{"AssociationEnd", entity, role, target entity, reverse role, get, set, field,
	 * collection type}</li>
	 * </ul>
	 * The get, set and field cells are the ObjectGetMethod, ObjectSetMethod and ObjectFieldName
	 * attributes, as the vocabulary names them.
	 */
	public String[][] buildLookupArray(Document aDocCnc) {
		Vector lvectRows = new Vector();
		Iterator litClasses = aDocCnc.getRootElement().getChildren("Class").iterator();
		while (litClasses.hasNext()) {
			Element lEleClass = (Element) litClasses.next();
			String lstrEntity = lEleClass.getAttributeValue("name", "");
			String lstrPackage = lEleClass.getAttributeValue("BoPackageName", "");
			if (lstrPackage.length() > 0) {
				lvectRows.add(new String[] {"Class", lstrEntity, lstrEntity, "", lstrPackage});
			} else {
				lvectRows.add(new String[] {"Class", lstrEntity, lstrEntity, ""});
			}
			Iterator litChildren = lEleClass.getChildren().iterator();
			while (litChildren.hasNext()) {
				Element lEle = (Element) litChildren.next();
				String lstrGet = lEle.getAttributeValue("ObjectGetMethod", "");
				String lstrSet = lEle.getAttributeValue("ObjectSetMethod", "");
				String lstrField = lEle.getAttributeValue("ObjectFieldName", "");
				if (lEle.getName().equals("AssociationEnd") || lEle.getName().equals("Association")) {
					lvectRows.add(new String[] {"AssociationEnd", lstrEntity, lEle.getAttributeValue("name", ""),
							lEle.getAttributeValue("entityType", ""), lEle.getAttributeValue("reverseRoleName", ""),
							lstrGet, lstrSet, lstrField, lEle.getAttributeValue("CollectionType", "")});
				} else {
					lvectRows.add(new String[] {"Attribute", lstrEntity, lEle.getAttributeValue("name", ""),
							lEle.getAttributeValue("dataType", ""), lEle.getAttributeValue("nodetype", lEle.getName()),
							lstrGet, lstrSet, lstrField, ""});
				}
			}
		}
		return (String[][]) lvectRows.toArray(new String[lvectRows.size()][]);
	}

	/**
	 * @return one {alias, parent} row per ContextAliasNames/AliasPair element
	 */
	public String[][] buildAliasArray(Document aDocCnc) {
		Vector lvectPairs = new Vector();
		Iterator litAliasNames = aDocCnc.getRootElement().getChildren("ContextAliasNames").iterator();
		while (litAliasNames.hasNext()) {
			Iterator litPairs = ((Element) litAliasNames.next()).getChildren("AliasPair").iterator();
			while (litPairs.hasNext()) {
				Element lElePair = (Element) litPairs.next();
				lvectPairs.add(new String[] {lElePair.getAttributeValue("alias", ""),
						lElePair.getAttributeValue("parent", "")});
			}
		}
		return (String[][]) lvectPairs.toArray(new String[lvectPairs.size()][]);
	}

	/**
	 * Holds the rows of buildLookupArray by name: entity -> {"attrs" | "roles" -> name -> {"get",
	 * "set", "field", "collType"}}. Only the values the document gives are put.
	 */
	public HashMap buildLookupHash(Document aDocCnc) {
		HashMap lhashmapLookups = new HashMap();
		String[][] larrRows = buildLookupArray(aDocCnc);
		for (int li = 0; li < larrRows.length; li++) {
			String[] larrRow = larrRows[li];
			HashMap lhashmapEntity = (HashMap) lhashmapLookups.get(larrRow[1]);
			if (lhashmapEntity == null) {
				lhashmapEntity = new HashMap();
				lhashmapEntity.put("attrs", new HashMap());
				lhashmapEntity.put("roles", new HashMap());
				lhashmapLookups.put(larrRow[1], lhashmapEntity);
			}
			if (larrRow[0].equals("Class")) {
				continue;
			}
			HashMap lhashmapMember = new HashMap();
			String[] larrKeys = {"get", "set", "field", "collType"};
			for (int liKey = 0; liKey < larrKeys.length; liKey++) {
				if (larrRow[5 + liKey].length() > 0) {
					lhashmapMember.put(larrKeys[liKey], larrRow[5 + liKey]);
				}
			}
			String lstrGroup = larrRow[0].equals("Attribute") ? "attrs" : "roles";
			((HashMap) lhashmapEntity.get(lstrGroup)).put(larrRow[2], lhashmapMember);
		}
		return lhashmapLookups;
	}
}
