package com.dradaza.reactor.rulebuilder.jdo;

import com.dradaza.crml.CcJavaException;
import com.dradaza.crml.CrmlConditionValue;
import com.dradaza.crml.CrmlEntity;
import com.dradaza.crml.CrmlEntityAttribute;
import com.dradaza.crml.CrmlEntityCollection;
import com.dradaza.crml.CrmlEntityComparator;
import com.dradaza.crml.CrmlEntityMethod;
import com.dradaza.crml.CrmlEntityNew;
import com.dradaza.crml.CrmlExtension;
import com.dradaza.crml.CrmlGraph;
import com.dradaza.crml.CrmlNRule;
import com.dradaza.crml.CrmlRule;
import com.dradaza.crml.CrmlSortedAlias;
import com.dradaza.crml.CrmlVariable;
import com.dradaza.crml.ICrmlEntity;
import com.dradaza.crml.IOclExpression;
import com.dradaza.crml.OclCompoundExpression;
import com.dradaza.crml.OclExpression;
import com.dradaza.init.CcProperties;
import com.dradaza.reactor.rulebuilder.java.JavaRuleBuilder;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class JdoRuleBuilder {

	// The map is for storing and accessing preconditions join information when building
	// preconditions
	private HashMap imapJoinInfo = new HashMap();

	// HashMap for storing the initialized collection variables to cache result of queries
	// on collections in an expression tree. Such storing is required since the java code
	// is built by going down the expression tree and a collection might be used in
	// multiple location down the tree.
	// key : string form of the collection entity
	// value: collection variable name
	private HashMap imapColVars = new HashMap();

	// Set for storing which entities, collection entities and variable names were added by the
	// rulebuilder to the result container, given the join information, while building the def javaCondition.
	private HashSet isetDefined = new HashSet();

	// Set containing the collection entities and their base entities.
	private HashSet isetColEntity = new HashSet();

	// Filtered Entities in rule support

	private HashSet isetFilters = new HashSet();

	private boolean cbWarn = false;

	public String istrRulesheetName = "";

	/**
	 * Entities reached through a next-call are marked as singletons, so later loops skip the sort
	 * and use the next-result iterator.
	 */
	private void findSingletons(CrmlConditionValue aCCV){
		// Find NextResult values:
		Iterator lIt = aCCV.iExpr.getEntities().iterator();
		while(lIt.hasNext()){
			ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
			if(SortedAliasUtil.isNextCall(lEntity)){
				setSingleton(lEntity);
			}
		}
	}

	// Builds the iterator assignment for an entity
	private void buildEntityIterator(StringBuffer astrbuf, 
									ICrmlEntity aEntity, OclExpression aExpression){

	    // A next-call from a sorted alias reads the next cached query result, identified by
	    // rulesheet, alias, entity, sort key and reverse flag, instead of iterating over all
	    // instances.
	    if((SortedAliasUtil.isNextCall(aEntity) || isSingleton(aEntity)) && SortedAliasUtil.isNextCall(aExpression)){
	    	CrmlSortedAlias lSortedAlias = (CrmlSortedAlias)aEntity.getEntity();
	    	
	    	astrbuf.append(" = aEngine.getQueryResultNext(\"" + istrRulesheetName + "\", ");
	    	astrbuf.append("\"" + lSortedAlias.istrAlias + "\", ");
	    	astrbuf.append("\"" + lSortedAlias.getJdoEntityName() + "\", ");
	    	astrbuf.append("\"" + lSortedAlias.icoll.getSortKey() + "\", ");
	    	astrbuf.append(lSortedAlias.icoll.getRev());
	    	astrbuf.append(").iterator();\n");
	    }else{	    		
	    	astrbuf.append(" = aEngine.getEntityIterator(\"");
	    	// A filtered entity with an alias passes only the alias; any other aliased entity
	    	// passes alias and entity name as two arguments.
	    	if( isetFilters.contains(aEntity.getEntity()) &&
	    			aEntity.getEntity().istrAlias != null){
	    		astrbuf.append(aEntity.getEntity().istrAlias);
	    	}else{
	    		if(aEntity.getEntity().istrAlias != null){
	    			astrbuf.append(aEntity.getEntity().istrAlias);
	    			astrbuf.append("\",\"");
	    		}
	    		astrbuf.append(aEntity.getEntity().getJdoEntityName());
	    	}
	    	astrbuf.append("\");\n");
	    }
	}

	private Set buildPreconditionJoin(
			CrmlConditionValue aCCV,
			List llistResults,
			StringBuffer lstrbuf,
			int liILevel,
			Set lSetEntities) throws CcJavaException {
		CrmlEntityCollection lColTemp = null;
		Object lobj;

		// The caller's set is kept only for the join lookups; the result is a fresh TreeSet
		// ordered by CrmlEntityComparator, so the generated array always lists entities in the
		// same order.
		Set lSetTempEntities = lSetEntities;
		lSetEntities = new TreeSet(new CrmlEntityComparator());

		for(Iterator lIt = aCCV.iExpr.getAllEntities().iterator(); lIt.hasNext();) {
			lobj = lIt.next();
			if(lobj instanceof CrmlEntity) {
				lSetEntities.add(lobj);
				if(isJoined((CrmlEntity)lobj, lSetTempEntities)) {
					// add all of the joined entities from the joininfo structure
					lobj = imapJoinInfo.get(lobj);
					if(lobj != null){
						// A join entry is a Set when one definition joined the entity, or a List
						// of collections when several definitions did; both are flattened into the
						// result set.
						if(lobj instanceof Set) {
							lSetEntities.addAll((Set)lobj);
						} else if (lobj instanceof List){
							// this is the case where several definitions have affected the situation.
							for(Iterator lItL = ((List)lobj).iterator(); lItL.hasNext();) {
								lSetEntities.addAll((Collection)lItL.next());
							}
						}
					}
				}
			} else if(lobj instanceof CrmlEntityCollection) {
				ICrmlEntity lEntity = (ICrmlEntity)lobj;
				if (((CrmlEntityCollection)lobj).isQueryOp()) {
					// in this case the last result set result collection will be
					// returned.
					lColTemp = (CrmlEntityCollection)lobj;
				} else {
					lSetEntities.add(lobj);
					// Collection definitions are recorded under the string key "lCol" followed by
					// the entity, not under the collection object itself.
					if(isetDefined.contains(new StringBuffer("lCol").append(lEntity.getEntity()).toString())) {
						// in this case the collection is available in the result set.
						lstrbuf.append(getIndentation(liILevel));
						lstrbuf.append("lSetResults.add(lCol");
						lstrbuf.append(lEntity.getEntity());
						lstrbuf.append(");\n");
						isetDefined.add(lobj);
					}
				}
				// Every base entity up the parent chain is added too, and gets its own lSetResults
				// add when the condition restricts on it.
				lEntity = lEntity.getEntity().getParent();
				// add the base entities of the collection as well
				while(lEntity != null) {
					lSetEntities.add(lEntity);
					if( aCCV.restrict() ||
						aCCV.collectionRestrict(lEntity) ) {
						lstrbuf.append(getIndentation(liILevel));
						lstrbuf.append("lSetResults");
						lstrbuf.append(lEntity);
						lstrbuf.append(".add(");
						lstrbuf.append(lEntity.toJavaString());
						lstrbuf.append(");\n");
					}
					lEntity = lEntity.getParent();
				}
			}
		}

		removeBooleanEntitiesFromSet(lSetEntities);

		// Only entities the rule builder already put in the result container survive. Two or more
		// are packed into one Object[] and removed singly, one is added directly, and with none
		// the cached result of the last query collection is added.
		lSetEntities.retainAll(isetDefined);
		// For two defined entities the output is "Object[] larrObj = { a,b };" then
		// "lSetResults.add(larrObj);lSetResults.remove(a);lSetResults.remove(b);" on one line,
		// where a and b are their Java strings.
		if(lSetEntities.size() > 1) {
			StringBuffer lstrbufRemove = new StringBuffer();
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append("Object[] larrObj = { ");
			for(Iterator lIt = lSetEntities.iterator(); lIt.hasNext();) {
				lobj = lIt.next();
				if(isetDefined.contains(lobj)) {
					if(lobj instanceof CrmlEntity) {
						CrmlEntity lEntity = (CrmlEntity)lobj;
						lstrbuf.append(lEntity.toJavaString());
						lstrbufRemove.append("lSetResults.remove(");
						lstrbufRemove.append(lEntity.toJavaString());
						lstrbufRemove.append(");");
					} else if(lobj instanceof CrmlEntityCollection) {
						CrmlEntityCollection lCol = (CrmlEntityCollection)lobj;
						lstrbufRemove.append("lSetResults.remove(");
						if(lCol.isSequence()) {
							lstrbuf.append("lSeq");
							lstrbufRemove.append("lSeq");
						} else {
							lstrbuf.append("lCol");
							lstrbufRemove.append("lCol");
						}
						lstrbuf.append(lCol.toJavaName());
						lstrbufRemove.append(lCol.toJavaName());
						lstrbufRemove.append(");");
					}
					if(lIt.hasNext()) {
						lstrbuf.append(',');
					}
				}
			}
			lstrbuf.append(" };\n");
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append("lSetResults.add(larrObj);");
			lstrbuf.append(lstrbufRemove);
			lstrbuf.append("\n");
		} else if(lSetEntities != null && !lSetEntities.isEmpty()) {
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append("lSetResults.add(");
			ICrmlEntity lEntity = (ICrmlEntity)lSetEntities.iterator().next();
			lstrbuf.append(lEntity.toJavaString());
			lstrbuf.append(");\n");
		} else if(lColTemp != null) {
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append("lSetResults.add(");
			lstrbuf.append(imapColVars.get(lColTemp.toString()));
			lstrbuf.append(");\n");
		}
		// add the extra definitions which are for a separate base object, as a result of joins.
		for(Iterator lIt = llistResults.iterator(); lIt.hasNext();) {
			CrmlEntity lEntity = (CrmlEntity)lIt.next();
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append("lSetResults");
			lstrbuf.append(lEntity);
			lstrbuf.append(".add(lobj");
			lstrbuf.append(lEntity);
			lstrbuf.append(");\n");
		}
		return lSetEntities;
	}


	/**
	 * Builds the fireImpl body for the given rule.
	 */
	public String buildFireImpl(CrmlNRule aNRule, List aListEntities, String astrRS) throws CcJavaException {
		// The current optimizeInMem value is saved and forced to "true" while this rule body is
		// generated; the saved value is written back just before returning.
		String lstrProp = CcProperties.getCcProperty("com.dradaza.reactor.optimizeInMem", "false");
		com.dradaza.init.CcProperties.setCcProperty("com.dradaza.reactor.optimizeInMem", "true");

		// initialize the defined and collection var set
		isetDefined.clear();
		imapColVars.clear();
		isetColEntity.clear();
		clearCollectionVars(aNRule.iobjExpr.getCollections());
		Set lsetRemoved = aNRule.getRemovedEntities();
		lsetRemoved.addAll(aNRule.iobjExpr.getUpdateEntities());

		StringBuffer lstrbuf = new StringBuffer();
		int liILevel = 0;
		ICrmlEntity lEntity;
		CrmlEntityNew lNew;
		Iterator lIt;

		// Initialize var declarations
		Set lSetVars=aNRule.iobjExpr.getVars();
		for(lIt =lSetVars.iterator();lIt.hasNext();){
			CrmlVariable lVar=(CrmlVariable)lIt.next();
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append(lVar.toJavaVarInit());
			lstrbuf.append('\n');
		}
		// Get all of the entity iterators for entities included in the actions of this rule
		Set lSetEntities = aNRule.iobjExpr.getAllEntities();
		lSetEntities.addAll(aNRule.getBRStatement().getAllEntities());
		lSetEntities = fixEntitySet(lSetEntities, aNRule.iobjExpr.getEntities());

		// Newly created and updated entities must not get an entity loop, so they are removed
		// before loops are built.
		for(lIt = aNRule.getNewEntities().iterator();lIt.hasNext();){
			lNew = (CrmlEntityNew)lIt.next();
			lSetEntities.remove(lNew.getEntity());
		}
		lSetEntities.removeAll(aNRule.iobjExpr.getUpdateEntities());
		
		// in warn mode, don't warn for parameters of newly created objects
		Set lsetNewParams = new HashSet();
		if (cbWarn) {
			lIt = aNRule.iobjExpr.getNewEntities().iterator();
			while (lIt.hasNext()) {
				lNew = (CrmlEntityNew)lIt.next();
				if (lNew != null && lNew.getQualifiers() != null)
					lsetNewParams.addAll(lNew.getQualifiers().getAllEntities());
			}
		}
		

		// Set up loops for the listed entities that appear in this rule
		for(lIt = aListEntities.iterator(); lIt.hasNext(); ) {
			ICrmlEntity lEntity1 = (ICrmlEntity)lIt.next();
			// Loop nesting follows the order of aListEntities; entities not in the rule get no
			// loop.
			if (lSetEntities.contains(lEntity1)) {
				if(lEntity1 instanceof CrmlEntity) {
					CrmlEntity lentity = (CrmlEntity)lEntity1;
					if (!isSingleton(lentity))
						SortedAliasUtil.appendSortIfNeeded(lstrbuf, lentity, liILevel);
					liILevel = toEntityLoop(
							lstrbuf,
							lentity,
							liILevel,
							isMultiEntityBinding(lentity.getEntity(), aListEntities),
							lSetEntities,
							false,
							containsBaseEntity(lentity.getEntity(), lsetRemoved),
							false);
				} else {
					if (lEntity1 instanceof CrmlEntityCollection){
						CrmlEntityCollection lCol = (CrmlEntityCollection)lEntity1;
						liILevel = toCollectionLoop(lstrbuf, lCol, liILevel);
					}
					if (cbWarn && 
							lEntity1 instanceof CrmlEntityAttribute && 
							!aNRule.iobjExpr.getUpdateEntities().contains(lEntity1) && 
							!lsetNewParams.contains(lEntity1)) {
						lstrbuf.append(getIndentation(liILevel));
						lstrbuf.append(((CrmlEntityAttribute)lEntity1).toJavaWarning(astrRS));
						JavaRuleBuilder.endJavaLine(lstrbuf);
					}
				}
			}
		}

		// Set up loops over the collections and the remaining entities of the action statement.
	    lIt = aNRule.getBRStatement().getAllEntities().iterator(); // All entities in the action statement:
		while(lIt.hasNext()) {
			ICrmlEntity lobj = (ICrmlEntity)lIt.next();
			if(lobj instanceof CrmlEntityCollection) {
				CrmlEntityCollection lCol = (CrmlEntityCollection)lobj;
				liILevel = toCollectionLoop(lstrbuf, lCol, liILevel, false);
			} else if(lobj instanceof CrmlEntity && !aListEntities.contains(lobj)){
			    lEntity = (CrmlEntity)lobj;
				liILevel = toEntityLoop(
					lstrbuf, lEntity,
					liILevel,
					isMultiEntityBinding(lEntity.getEntity(), aListEntities),
					lSetEntities,
					false,
					containsBaseEntity(lEntity.getEntity(), lsetRemoved),
					false);
		    }
		}

		lstrbuf.append(getIndentation(liILevel));

		// String for null test on entities and collection variables:
		TreeSet lTreeSetEntities = new TreeSet(new CrmlEntityComparator());

		Set lSetTemp = aNRule.iobjExpr.getActionEntities();
		removeBooleanEntitiesFromSet(lSetTemp);
		lTreeSetEntities.addAll(lSetTemp);

		// Build null check string
		if(!lTreeSetEntities.isEmpty()) {
			boolean lbIfStarted = false;
			for(Iterator lItEntity = lTreeSetEntities.iterator(); lItEntity.hasNext();) {
				lEntity = (ICrmlEntity)lItEntity.next();
				// For a method call the null check is made on the object the method is called on.
				if(lEntity instanceof CrmlEntityMethod) {
					// get to the base object and check whether it is defined or not
					lEntity = lEntity.getParent();
				}
				if (!(lEntity instanceof CrmlVariable) && !(lEntity instanceof CrmlExtension) ) {
					if(!lbIfStarted) {
						lstrbuf.append("if (");
						lbIfStarted = true;
					}

					if (lEntity instanceof CrmlEntityAttribute) {
						lstrbuf.append(((CrmlEntityAttribute)lEntity).toNullCheck());

					} else if (lEntity instanceof CrmlEntityCollection){
						if (((CrmlEntityCollection)lEntity).isQueryOp()) {
							if (imapColVars.containsKey(lEntity.toString())) {
								lstrbuf.append(imapColVars.get(lEntity.toString()));
								((CrmlEntityCollection)lEntity).istrVar = (String)imapColVars.get(lEntity.toString());
							} else {
								lstrbuf.append(lEntity.toJavaString());
							}
							lstrbuf.append(" != null");
						} else {
							if(imapColVars.containsKey(lEntity.toString())){
								lstrbuf.append(imapColVars.get(lEntity.toString()));
								lstrbuf.append(" != null");
								((CrmlEntityCollection)lEntity).istrVar = (String)imapColVars.get(lEntity.toString());
							} else {
								lstrbuf.append("lCol");
								lstrbuf.append(((CrmlEntityCollection)lEntity).toJavaName());
								lstrbuf.append(" != null");
							}
						}
						if(((CrmlEntityCollection)lEntity).iEx != null){
							lstrbuf.append(" && ");
							lstrbuf.append(((CrmlEntityCollection)lEntity).toJavaExtension(true));
							lstrbuf.append(" != null");
						}
					} else if(isetDefined.contains(lEntity) || isetDefined.contains(lEntity.toJavaString())){
						lstrbuf.append(lEntity.toJavaString());
						lstrbuf.append(" != null");
					} else {
						// entities that are not defined here get no null check
						lstrbuf.append("true");
					}
					if(lItEntity.hasNext()) {
						lstrbuf.append(" && ");
					}
				} else {
					// remove the trailing " && "
					if(lbIfStarted && !lItEntity.hasNext()) {
						// When the last entity is a variable or extension it adds no check, so
						// this cuts the four characters of the " && " left by the previous entity;
						// otherwise the generated condition would end in a dangling operator.
						lstrbuf.setLength(lstrbuf.length()-4);
					}
				}
			}
			if(lbIfStarted) {
				lstrbuf.append(") {\n");
				// The null-check if opens one more level, which the closing-brace loop below also
				// closes.
				liILevel++;
			}
		}

		// Generate operations and assignments
		boolean lbHasNew = false;
		// This only detects whether the rule creates any object.
		for(lIt = aNRule.iobjExpr.getNewEntities().iterator();lIt.hasNext();){
			lNew = (CrmlEntityNew)lIt.next();
			lbHasNew=true;
		}
		if(lbHasNew && aNRule.iobjExpr instanceof OclCompoundExpression){
			for(Iterator lItExpr = aNRule.iobjExpr.getExpressions().iterator(); lItExpr.hasNext();) {
				IOclExpression lExpr = (IOclExpression)lItExpr.next();
				if (lExpr.hasNewEntity() && lExpr instanceof com.dradaza.crml.OclExpression){
					for(lIt = lExpr.getNewEntities().iterator();lIt.hasNext();){
						lNew = (CrmlEntityNew)lIt.next();
						lstrbuf.append(getIndentation(liILevel));
						lstrbuf.append(lNew.toJavaNewString(null, null));
						JavaRuleBuilder.endJavaLine(lstrbuf);
					}
					// An expression that creates objects emits only its constructor calls, never
					// its own Java string.
					continue;
				} else {
					lstrbuf.append(getIndentation(liILevel));
					if (aNRule.getBRStatement()!=null){
						lstrbuf.append(lExpr.toJavaString(aNRule.getBRStatement().toJavaString()));
					}else{
						lstrbuf.append(lExpr.toJavaString());
					}
					JavaRuleBuilder.endJavaLine(lstrbuf);
				}
			}
		}else if(lbHasNew&& aNRule.iobjExpr instanceof com.dradaza.crml.OclExpression){
			for(lIt = aNRule.iobjExpr.getNewEntities().iterator();lIt.hasNext();){
				lNew = (CrmlEntityNew)lIt.next();
				lstrbuf.append(getIndentation(liILevel));
				lstrbuf.append(lNew.toJavaNewString(null, null));
				JavaRuleBuilder.endJavaLine(lstrbuf);
			}
		}else {
			lstrbuf.append(getIndentation(liILevel));
			if (aNRule.getBRStatement()!=null){
				lstrbuf.append(aNRule.iobjExpr.toJavaString(aNRule.getBRStatement().toJavaString()));
			}else{
				lstrbuf.append(aNRule.iobjExpr.toJavaString());
			}
			JavaRuleBuilder.endJavaLine(lstrbuf);
		}
		// Generate closing curly braces:
		for(--liILevel;liILevel>=0; --liILevel) {
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append("}\n");
		}

		// reset the collection variables which were used
		for(lIt = aNRule.iobjExpr.getCollections().iterator(); lIt.hasNext();) {
			CrmlEntityCollection lCol = (CrmlEntityCollection)lIt.next();
			lCol.istrVar = null;
		}
		CrmlEntity.cmapNewDefs.clear();
		
		com.dradaza.init.CcProperties.setCcProperty("com.dradaza.reactor.optimizeInMem", lstrProp);
		return lstrbuf.toString();
	}



	// Build fireImpl from the rule's conditions, override tests and actions
	private String buildFireImpl(CrmlRule aRule, List aListEntities, CrmlGraph aGraph) throws CcJavaException {
		// The same builder serves many rules, so per-rule state is cleared before each build.
		isetDefined.clear();
		imapColVars.clear();
		isetColEntity.clear();

		CrmlEntityCollection lCol;

		for(Iterator lIt = aListEntities.iterator(); lIt.hasNext();) {
				Object lobj = lIt.next();
				if(lobj instanceof CrmlEntityCollection) {
					lCol = (CrmlEntityCollection)lobj;
					lCol.istrVar = null;
				}
		}

		StringBuffer lstrbuf = new StringBuffer();
		int liILevel = 0;

		// Rule conditions:
		liILevel = buildRuleConditions(aRule, aListEntities, lstrbuf, liILevel, aGraph);

		// Override tests, if required
		liILevel = buildOverrideBy(aRule, lstrbuf, liILevel, aGraph);

		liILevel = buildRuleActions(aRule, lstrbuf, liILevel, aListEntities);

		// Generate closing curly braces:
		for(--liILevel;liILevel>=0; --liILevel) {
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append("}\n");
		}

		// store the override result collection
		if(aRule.iobjOverrides != null && aRule.iobjOverrides.getOverrideCount() > 0){
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append("aEngine.putQueryResult(\"");
			lstrbuf.append(aRule.getId());
			lstrbuf.append("\",lColOR);\n");
		}

		// reset the variables which were used.
		Set lSetSort;
		for(int i = 0; i < aRule.iarrIf.length; i++) {
			lSetSort = aRule.iarrIf[i].iobjCond.iExpr.getCollections();
			for(Iterator lIt = lSetSort.iterator(); lIt.hasNext();) {
				lCol = (CrmlEntityCollection)lIt.next();
				lCol.istrVar = null;
			}
		}

		for(int i = 0; i < aRule.iarrThen.length; i++) {
			Set lSetSort1 = aRule.iarrThen[i].iActionExpr.getCollections();
			for(Iterator lIt = lSetSort1.iterator(); lIt.hasNext();) {
				lCol = (CrmlEntityCollection)lIt.next();
				lCol.istrVar = null;
			}
		}
		return lstrbuf.toString();
	}

	// Builds the override tests to be done before the rule fires.
	private int buildOverrideBy(CrmlRule aRule, StringBuffer astrbuf, int aiILevel, CrmlGraph aGraph) {
		if(aRule.isetOverridesBy != null && !aRule.isetOverridesBy.isEmpty()){

			TreeSet lTreeSetEntities = aRule.getCommonEntitiesOverridesBy(aGraph);
			astrbuf.append(getIndentation(aiILevel));
			astrbuf.append("Object[] larrORTest = { ");
			for(Iterator lIt = lTreeSetEntities.iterator(); lIt.hasNext();) {
				Object lobj = lIt.next();
				astrbuf.append("lobj");
				astrbuf.append(lobj);
				if(lIt.hasNext()) {
					astrbuf.append(",");
				}
			}
			astrbuf.append(" };\n");
			// The if is written at the current level, and the body that follows is one level
			// deeper.
			astrbuf.append(getIndentation(aiILevel++));
			astrbuf.append("if (");
			// The rule fires only if every overriding rule's test passes on the shared objects in
			// larrORTest.
			for(Iterator lIt = aRule.isetOverridesBy.iterator(); lIt.hasNext();) {
				Object lobj = lIt.next();
				astrbuf.append("aEngine.testOverride(\"");
				astrbuf.append(lobj);
				astrbuf.append("\",larrORTest)");
				if(lIt.hasNext()) {
					astrbuf.append(" && ");
				}
			}
			astrbuf.append("){\n");
		}
		return aiILevel;
	}
}
