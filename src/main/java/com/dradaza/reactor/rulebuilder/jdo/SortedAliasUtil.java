/*
 * Emits Java source fragments into a StringBuffer for rules that use a sorted alias, and
 * classifies CrmlEntityCollection objects. Sorting is written as CollectionUtil.sort(collection,
 * "key", rev), with the key and direction taken from the alias's icoll. A next() call is written
 * as that sort wrapped in CollectionUtil.first(..., "", 1). The start and end wrap methods must be
 * called in pairs around the code for the collection expression so that the emitted parentheses
 * balance.
 */
package com.dradaza.reactor.rulebuilder.jdo;

import com.dradaza.crml.CcJavaException;
import com.dradaza.crml.CrmlEntityCollection;
import com.dradaza.crml.CrmlSortedAlias;
import com.dradaza.crml.ICrmlEntity;
import com.dradaza.crml.OclExpression;

import java.util.Iterator;

public class SortedAliasUtil {

public SortedAliasUtil() {
	super();
}
/**
 * True only for a collection whose entity is a sorted alias and whose call is exactly next().
 */
public static boolean isNextCall(Object aEntity) {
	return (aEntity instanceof CrmlEntityCollection 
		&& aEntity != null 
		&& ((CrmlEntityCollection)aEntity).iEntity instanceof CrmlSortedAlias 
		&& ((CrmlEntityCollection)aEntity).istrCall.equals("next()"));
}
/**
 * Unlike the Object overload, this does not require a sorted alias: any collection of the
 * expression with a next() call gives true, and an expression with no collections gives false.
 */
public static boolean isNextCall(OclExpression aExpression) {
	Iterator lIt = aExpression.getCollections().iterator();
	while (lIt.hasNext()) {
		CrmlEntityCollection lCollection = (CrmlEntityCollection)lIt.next();
		if (lCollection.istrCall.equals("next()"))
			return true;
	}
	return false;
}
/**
 * Tests the collection's parent, not its entity, for being a sorted alias.
 */
public static boolean isSortedAliasCollection(Object aEntity) {
	if (aEntity instanceof CrmlEntityCollection) {
		CrmlEntityCollection lColl = (CrmlEntityCollection)aEntity;
		return lColl.getParent() instanceof CrmlSortedAlias;
	}
	return false;
}
/**
 * Opens the sort call only for a sorted alias. endWrapSortedAlias must follow with the same entity
 * to append the arguments and close it.
 */
public static void startWrapSortedAlias(StringBuffer astrbuf, ICrmlEntity aEntity) {
	if (aEntity instanceof CrmlSortedAlias) {
		astrbuf.append("CollectionUtil.sort(");
	}
}
public static void endWrapSortedAlias(StringBuffer astrbuf, ICrmlEntity aEntity) {
	if (aEntity instanceof CrmlSortedAlias) {
		CrmlSortedAlias lSortedAlias = (CrmlSortedAlias)aEntity;
		// For sort key age, this appends , "age", followed by the rev value and a closing
		// parenthesis.
		astrbuf.append(
			new StringBuffer()
				.append(", \"")
				.append(lSortedAlias.icoll.getSortKey())
				.append("\", ")
				.append(lSortedAlias.icoll.getRev())
				.append(")")
				.toString());
	}
}
/**
 * Emits a statement that stores back under the alias name the result of sorting that alias's query
 * result, fetched by alias name and JDO entity name.
 */
public static void appendSortIfNeeded(StringBuffer astrbuf, ICrmlEntity aEntity, int aiILevel) {
	if (aEntity instanceof CrmlSortedAlias) {
		CrmlSortedAlias lSortedAlias = (CrmlSortedAlias)aEntity;
		astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
		astrbuf.append(
			new StringBuffer()
				.append("aEngine.putQueryResult(\"")
				.append(lSortedAlias.getName())
				.append("\", ")			
				.append("CollectionUtil.sort(")
				.append("aEngine.getQueryResult(\"")
				.append(lSortedAlias.getName())
				.append("\", ")			
				.append("\"")
				.append(lSortedAlias.getEntity().getJdoEntityName())
				.append("\")")
				.append(",")
				.append("\"")
				.append(lSortedAlias.icoll.getSortKey())
				.append("\", ")
				.append(lSortedAlias.icoll.getRev())
				.append("));\n")
				.toString()
				);
	}
}
/**
 * Emits an assignment of lSetResults from getQueryResultNext, passing the rulesheet, alias, JDO
 * entity name, sort key and direction. The cast throws ClassCastException if the collection's
 * entity is not a sorted alias.
 */
public static void buildNextCallForRootEntity(StringBuffer astrbuf, String astrRulesheet, CrmlEntityCollection aEntity, int aiILevel) throws CcJavaException {
	astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
	astrbuf.append("lSetResults");
	CrmlSortedAlias lSortedAlias = (CrmlSortedAlias)(aEntity.getEntity());
	astrbuf.append(
		new StringBuffer()
			.append(" = aEngine.getQueryResultNext(\"")
			.append(astrRulesheet)
			.append("\", ")
			.append("\"")
			.append(lSortedAlias.istrAlias)
			.append("\", ")
			.append("\"")
			.append(lSortedAlias.getJdoEntityName())
			.append("\", ")
			.append("\"")
			.append(lSortedAlias.icoll.getSortKey())
			.append("\", ")
			.append(lSortedAlias.icoll.getRev())
			.append(")")
			.append(";\n")
			.toString());
}
/**
 * The parent variable is lobj plus the parent entity name, and the getter is the capitalized final
 * role name plus Assoc. For parent Customer and role orders, this reads
 * lobjCustomer.getOrdersAssoc().
 */
public static void buildNextCallForAssocEntity(StringBuffer astrbuf, CrmlEntityCollection aEntity, int aiILevel) {
	CrmlSortedAlias lSortedAlias = (CrmlSortedAlias)(aEntity.iEntity);
	
	astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel)).append("lSetResults.addAll(");

	// Create CollectionUtil.first(CollectionUtil.sort(lobj<Parent>.get<Role>Assoc()
	astrbuf.append("CollectionUtil.first(");
	astrbuf.append("CollectionUtil.sort(");
	astrbuf.append("lobj");
	astrbuf.append(aEntity.getEntity().getParent().getEntity().getName());
	astrbuf.append(".get");
	String lstrRoleName = aEntity.getEntity().getFinalRoleName();
	astrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
	astrbuf.append(lstrRoleName.substring(1));
	astrbuf.append("Assoc");
	astrbuf.append("()");

	// Close the sort call with the sort key and direction
	astrbuf.append(
		new StringBuffer()
			.append(", \"")
			.append(lSortedAlias.icoll.getSortKey())
			.append("\", ")
			.append(lSortedAlias.icoll.getRev())
			.append(")")
			.toString());
	// Closes the first call with the same trailing arguments endWrapNextCall uses, then closes
	// addAll and ends the statement.
	astrbuf.append(", \"\", 1));\n");
}
public static void startWrapNextCall(StringBuffer astrbuf) {
	// Open CollectionUtil.first(CollectionUtil.sort(
	astrbuf.append("CollectionUtil.first(");
	astrbuf.append("CollectionUtil.sort(");

}
public static void endWrapNextCall(StringBuffer astrbuf, CrmlSortedAlias aSortedAlias) {
	// Close the sort call with the sort key and direction, then the first call
	astrbuf.append(
		new StringBuffer()
			.append(", \"")
			.append(aSortedAlias.icoll.getSortKey())
			.append("\", ")
			.append(aSortedAlias.icoll.getRev())
			.append(")")
			.toString());
	astrbuf.append(", \"\", 1)");
}
/**
 * Emits code that marks the data manager both locally and globally modified, but only when
 * lSetResults is not empty.
 */
public static void buildDataModificationCheck(StringBuffer astrbuf, int aiILevel) {
	String lstrPadding = JdoRuleBuilder.getIndentation(aiILevel);
	astrbuf.append(lstrPadding).append("if (!lSetResults.isEmpty()) {\n");
	astrbuf.append(lstrPadding).append("   aEngine.getDataManager().setLocalModified(true);\n");
	astrbuf.append(lstrPadding).append("   aEngine.getDataManager().setGolbalModified(true);\n");
	astrbuf.append(lstrPadding).append("}\n");
}
}
