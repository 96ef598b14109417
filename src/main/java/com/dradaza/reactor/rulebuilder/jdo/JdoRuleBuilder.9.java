package com.dradaza.reactor.rulebuilder.jdo;

import com.dradaza.crml.CcJavaException;
import com.dradaza.crml.CrmlConditionValue;
import com.dradaza.crml.CrmlEntity;
import com.dradaza.crml.CrmlEntityCollection;
import com.dradaza.crml.CrmlEntityComparator;
import com.dradaza.crml.ICrmlEntity;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcUniqueNumber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;

public class JdoRuleBuilder {

	/**
	 * Holds both generated variable names and the entities they bind, for the whole life of this
	 * builder.
	 */
	private HashSet isetDefined = new HashSet(); 
	
	private HashSet isetMinFilters = new HashSet(); 
	private MinFilterSet iMinFilterSet = new MinFilterSet();

	private int createJoinCode(int aiILevel, StringBuffer astrbuf, List aListJoins, String astrId, boolean abNoIt) throws CcJavaException {
		
		TreeSet lTreeSetEntities = null;
		
		CcUniqueNumber lUNum = new CcUniqueNumber(2,astrId);

		Stack lJoinStack = new Stack();
		// Add in reverse order so that when popped from stack get in defined order
		for (int i=aListJoins.size()-1; i>=0;i--)
			lJoinStack.push(aListJoins.get(i));
		
		while (!lJoinStack.isEmpty()){
			// The numbered suffix keeps larrParams, larrArr and larrKey distinct for each join in
			// the same generated scope.
			String  lstrId = lUNum.getNextNumber();
			
			StringBuffer lstrbufArr = new StringBuffer();
			// Create parameter array
			astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
			lstrbufArr.append(JdoRuleBuilder.getIndentation(aiILevel));
			astrbuf.append("String[] larrParams");
			lstrbufArr.append("String[][] larrArr");
			astrbuf.append(lstrId);
			lstrbufArr.append(lstrId);
			astrbuf.append(" = {");
			lstrbufArr.append(" = {");

			List lListJoinInfo = new ArrayList(2);
			// Each pass pops two sets, so the list must hold at least two. Example: joins A, B, C
			// first join A with B, push the union {A,B} back, then join {A,B} with C.
			lListJoinInfo.add(lJoinStack.pop());
			lListJoinInfo.add(lJoinStack.pop());
			
			lTreeSetEntities = new TreeSet(new CrmlEntityComparator());

			String lstrKey = getKeyFromListJoinInfo(lListJoinInfo);
			String[] larrJoinInfo = new String[lListJoinInfo.size()];
			for (int i=0; i<larrJoinInfo.length; i++){
				Set lSet = (Set) lListJoinInfo.get(i);
				larrJoinInfo[i] = lSet.toString();

				astrbuf.append('"');
				astrbuf.append(larrJoinInfo[i]);
				astrbuf.append("\",");

				lTreeSetEntities.addAll(lSet);
				
				// Write array
				lstrbufArr.append("{");
				for (Iterator lIt = lSet.iterator(); lIt.hasNext(); ){
					Object lobj = lIt.next();  // Get entity
					lstrbufArr.append('"');
					lstrbufArr.append(lobj);
					lstrbufArr.append("\",");						
				}
				lstrbufArr.append("},");
			}
			astrbuf.append("};\n");
			lstrbufArr.append("};\n");
			astrbuf.append(lstrbufArr);

			// Create key array
			astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
			astrbuf.append("String[] larrKey");
			astrbuf.append(lstrId);
			astrbuf.append(" = {");
			for (Iterator lIt = lTreeSetEntities.iterator(); lIt.hasNext(); ){
				Object lobj = lIt.next();  // Get entity
				astrbuf.append('"');
				astrbuf.append(lobj);
				astrbuf.append("\",");					
			}
			astrbuf.append("};\n");

			// Only the final join is assigned to the iterator lIt plus astrId and turned into an
			// iterator. Intermediate joins are emitted as plain statements whose result feeds the
			// next call.
			if (lJoinStack.isEmpty())
			{
				astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
				String lstrIt = "lIt" + astrId;
				defineVariable(lstrIt,"java.util.Iterator",astrbuf);
				
				astrbuf.append(" = ");
			}

			astrbuf.append("aEngine.getQueryResultJoin(larrParams");
			astrbuf.append(lstrId);
			astrbuf.append(",larrArr");
			astrbuf.append(lstrId);
			astrbuf.append(",");
			astrbuf.append("\"");					
			astrbuf.append(lTreeSetEntities);
			astrbuf.append("\",");
			astrbuf.append("larrKey");
			astrbuf.append(lstrId);
			astrbuf.append(",");
			astrbuf.append("\"");					
			astrbuf.append(lstrKey);
			astrbuf.append("\")");
			if (lJoinStack.isEmpty()){
				astrbuf.append(".iterator()");
			}
			astrbuf.append(";\n");
			
			// The union of both sides goes back on the stack, so the next pass joins the combined
			// result with the next set. After the loop, lTreeSetEntities holds the union of every
			// set.
			if (!lJoinStack.isEmpty()){
				// need to put intermediate results on stack for next join.
				TreeSet lSetJoin = new TreeSet(new CrmlEntityComparator());

				for (Iterator lItJ = lListJoinInfo.iterator(); lItJ.hasNext();)
					lSetJoin.addAll((Collection)lItJ.next());

				lJoinStack.push(lSetJoin);
			}
		}
		// With abNoIt no loop is opened and the level is unchanged. Otherwise the level returned
		// is one deeper, and the caller must close the emitted while block.
		if (abNoIt)
			return aiILevel;

		astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
		astrbuf.append("while (lIt");
		astrbuf.append(astrId);
		astrbuf.append(".hasNext()) {\n");
		aiILevel++;
		astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
		String lstrArr = "larr" + astrId;
		defineVariable(lstrArr,"Object[]",astrbuf);
		astrbuf.append(" = (Object[])lIt");
		astrbuf.append(astrId);
		astrbuf.append(".next();\n");

		// Row columns are read in the comparator order of lTreeSetEntities, the same order used
		// for larrKey. Only CrmlEntity members advance the index.
		int liIdx=0;
		for (Iterator lIt = lTreeSetEntities.iterator(); lIt.hasNext(); ){
			Object lobj = lIt.next();  // Get entity
			if (lobj instanceof CrmlEntity){
				CrmlEntity lEntity = (CrmlEntity) lobj;
				astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
				String lstrVar = lEntity.toJavaString();
				defineVariable(lstrVar,lEntity.getJdoEntityName(),astrbuf);
				astrbuf.append(" = (");
				astrbuf.append(lEntity.getJdoEntityName());
				astrbuf.append(")larr");
				astrbuf.append(astrId);
				astrbuf.append('[');
				astrbuf.append(liIdx++);
				astrbuf.append("];\n");
				isetDefined.add(lEntity);
			}
		}
		return aiILevel;
	}

	/**
	 * Every element must be a CrmlEntityCollection. Each has its variable name reset so that a
	 * later pass assigns a new one.
	 */
	private void clearCollectionVars(Collection acolCols){
		for (Iterator lIt = acolCols.iterator(); lIt.hasNext(); ){
			CrmlEntityCollection lCol = (CrmlEntityCollection) lIt.next();
			lCol.istrVar = null;
		}
	}

	private String genDBQueryFilter(CrmlConditionValue aCCV, Set asetEntities, List aListEntities) throws CcJavaException{
		
		CrmlEntity lEntity = aCCV.iExpr.getMainEntity().getEntity();
		
		Iterator lIt = asetEntities.iterator();
		
		int liILevel = 0;
		boolean lbDelayPut = false;
		StringBuffer lstrbuf = new StringBuffer();

		lstrbuf.append(getIndentation(liILevel));
		lstrbuf.append("java.util.HashSet lSetResults = new java.util.HashSet();\n");
		
		if (lEntity.getParent() != null){
			lstrbuf.append("java.util.HashSet lSetResults");
			lstrbuf.append(lEntity.getParent());
			lstrbuf.append(" = new java.util.HashSet();\n");
		}

		// Iterate through the entities to generate entity loops.
		while (lIt.hasNext()){
			CrmlEntity lTemp = (CrmlEntity) lIt.next();
			liILevel = toEntityLoop(lstrbuf, lTemp,liILevel, false,asetEntities, false, false, false);
			lbDelayPut = true;
		}
		
		HashSet lsetQParams = new HashSet();
		lsetQParams.addAll(aCCV.iExpr.getQueryParams(lEntity));
		
		if (lEntity.getParent() != null){
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append("aEngine.addDBEE(\"");
			lstrbuf.append(lEntity);
			lstrbuf.append("\");\n");
			lsetQParams.add(lEntity.getParent());
			liILevel = toEntityLoop(lstrbuf, lEntity.getParent(),liILevel, false,asetEntities, false, false, false);			
		}

		lstrbuf.append(getIndentation(liILevel));
		String lstrArr = "larr" + lEntity;
		// The parameter array is declared only the first time this entity name is seen on this
		// builder. Later filters for the same entity reuse the name without a declaration.
		if (!isetDefined.contains(lstrArr)){
			lstrbuf.append("Object[] ");
			isetDefined.add(lstrArr);
			lstrbuf.append(lstrArr);
			lstrbuf.append(" = ");
			lstrbuf.append(extractParameterArrayString(lsetQParams));
			lstrbuf.append(";\n");
		}
		
		// Create the DB query 
		lstrbuf.append(getIndentation(liILevel));
		String lstrCol = "lCol" + lEntity;
		defineVariable(lstrCol, "java.util.Collection", lstrbuf);
		lstrbuf.append(" = aEngine.getNewQueryResult(\"");
		// The first argument is the entity name for multi-entity bindings, otherwise the alias if
		// one is set. With neither, only the JDO name is passed.
		if (isMultiEntityBinding(lEntity.getEntity(),aListEntities)){
			lstrbuf.append(lEntity.getEntity());
			lstrbuf.append("\",\"");
		}else if (lEntity.getEntity().istrAlias != null){
			lstrbuf.append(lEntity.getEntity().istrAlias);
			lstrbuf.append("\",\"");				
		}
		lstrbuf.append(lEntity.getEntity().getJdoEntityName());
		lstrbuf.append("\",\"");
		lstrbuf.append(aCCV.iExpr.toQueryString(lEntity.getEntity()));
		if (lEntity.getParent() != null){
			lstrbuf.append(" && ");
			// Add reverse role match
			String lstrRevRole = CcStaticSchemaTree.getReverseLinkRole(lEntity.getParent().getFinalEntityName(), lEntity.getFinalRoleName());
			String lstrMult = CcStaticSchemaTree.getRoleMultiplicity(lEntity.getFinalEntityName(),lstrRevRole);
			// When the reverse role has multiplicity "1", the filter compares the parent directly.
			// Otherwise it tests membership in the association collection.
			if (lstrMult.equals("1")){						
				lstrbuf.append(lEntity.getParent().toJavaString());
				lstrbuf.append(" == ");
				lstrbuf.append(lstrRevRole);
				lstrbuf.append("Assoc");
			}else{
				lstrbuf.append(lstrRevRole);
				lstrbuf.append("Assoc");
				lstrbuf.append(".contains(");
				lstrbuf.append(lEntity.getParent().toJavaString());
				lstrbuf.append(")");
			}
		}
		lstrbuf.append("\",");
		lstrbuf.append(extractParameterDeclarationString(lsetQParams));
		lstrbuf.append(",larr");
		lstrbuf.append(lEntity);
		lstrbuf.append(",\"import java.util.Date; import java.math.BigDecimal\"");
		lstrbuf.append(");\n");

		if (lEntity.getParent() == null){
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("lSetResults.addAll(lCol");
			lstrbuf.append(lEntity);
			lstrbuf.append(");\n");
			
			if (!lbDelayPut){
				lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
				lstrbuf.append("aEngine.putQueryResult(\"");
				if (lEntity.getEntity().istrAlias == null)					
					lstrbuf.append(lEntity.getEntity().getJdoEntityName());
				else
					lstrbuf.append(lEntity.getEntity().istrAlias);
				lstrbuf.append("\",lSetResults);\n");				
			}
		}else{
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("java.util.Iterator lIt");
			lstrbuf.append(lEntity);
			lstrbuf.append(" = lCol");
			lstrbuf.append(lEntity);
			lstrbuf.append(".iterator();\n");
			
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("while (lIt");
			lstrbuf.append(lEntity);
			lstrbuf.append(".hasNext()) {\n");
			liILevel++;
			
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("Object[] larrResult = new Object[2];\n");
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("larrResult[0] = ");
			lstrbuf.append(lEntity.getParent().toJavaString());
			lstrbuf.append(";\n");
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("larrResult[1] = lIt");
			lstrbuf.append(lEntity);
			lstrbuf.append(".next();\n");
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("lSetResults.add(larrResult);\n");
			
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("lSetResults");
			lstrbuf.append(lEntity.getParent());
			lstrbuf.append(".add(");
			lstrbuf.append(lEntity.getParent().toJavaString());
			lstrbuf.append(");\n");
			
			// Set finalized link between parent and child
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("((");
			lstrbuf.append(lEntity.getParent().getFinalEntityName());
			lstrbuf.append("CDO");
			lstrbuf.append(")larrResult[0]).setNoForward(true);\n");

			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("((");
			lstrbuf.append(lEntity.getParent().getFinalEntityName());
			lstrbuf.append("CDO");
			lstrbuf.append(")larrResult[0]).add");
			String lstrRole=lEntity.getFinalRoleName();
			lstrbuf.append(toUpperFirst(lstrRole));
			lstrbuf.append("Assoc");
			lstrbuf.append("((");
			lstrbuf.append(lEntity.getFinalEntityName());
			lstrbuf.append("CDO");
			lstrbuf.append(")larrResult[1]);\n");
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("((");
			lstrbuf.append(lEntity.getParent().getFinalEntityName());
			lstrbuf.append("CDO");
			lstrbuf.append(")larrResult[0]).setNoForward(false);\n");
			
			// The two closing braces end the result-iteration loop and then the loop over the
			// parent opened above.
			liILevel--;
			
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("}\n");

			liILevel--;
			
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("}\n");
			
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("aEngine.putQueryResult(\"");
			TreeSet lsetJoin = new TreeSet(new CrmlEntityComparator());
			lsetJoin.add(lEntity);
			lsetJoin.add(lEntity.getParent());
			addJoin(lsetJoin,null);
			lstrbuf.append(lsetJoin);
			lstrbuf.append("\",lSetResults);\n");

			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("aEngine.removeDBEE(\"");
			lstrbuf.append(lEntity);
			lstrbuf.append("\");\n");
		}
		
		while (liILevel-- >0){
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("}\n");
		}

		// With entity loops, results are stored only after every loop has closed, so lSetResults
		// holds the matches from all iterations. Without loops, the put happens right after the
		// query.
		if (lbDelayPut){
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("aEngine.putQueryResult(\"");
			if (lEntity.getEntity().istrAlias == null)					
				lstrbuf.append(lEntity.getEntity().getJdoEntityName());
			else
				lstrbuf.append(lEntity.getEntity().istrAlias);
			lstrbuf.append("\",lSetResults);\n");
			
			if (lEntity.getParent() != null){
				lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
				lstrbuf.append("aEngine.putQueryResult(\"");
				lstrbuf.append(lEntity.getParent());
				lstrbuf.append("\",lSetResults");
				lstrbuf.append(lEntity.getParent());
				lstrbuf.append(");\n");
			}
		}
		return lstrbuf.toString();
	}

	/**
	 * True when the context covers every minimum filter, or when any context entity is itself a
	 * minimum filter. Otherwise false if some minimum filter is neither in the context nor joined
	 * with a context entity. An empty context yields true once the first check fails.
	 */
	private boolean minFilterActive(Set asetContext){
		if (asetContext.containsAll(isetMinFilters)){
			return true;
		}
		boolean lbReturnValue = true;
		
		for (Iterator lItContext = asetContext.iterator(); lItContext.hasNext();){
			CrmlEntity lEntityContext = ((ICrmlEntity)lItContext.next()).getEntity();
			
			if(iMinFilterSet.contains(lEntityContext))
				return true;
			
			for (Iterator lItMin = iMinFilterSet.iterator(); lItMin.hasNext();){
				CrmlEntity lEntityMin = (CrmlEntity)lItMin.next();
				if (!asetContext.contains(lEntityMin) && !lEntityContext.hasJoinWith(lEntityMin))
					lbReturnValue = false;
			}
		}
		return lbReturnValue;
	}

	/**
	 * Drops entries equal to entities built from the boolean literal names.
	 */
	private void removeBooleanEntitiesFromSet(Set aSetEntities){
		aSetEntities.remove(new CrmlEntity("T"));
		aSetEntities.remove(new CrmlEntity("F"));
		aSetEntities.remove(new CrmlEntity("true"));
		aSetEntities.remove(new CrmlEntity("false"));
	}

	private static class MinFilterSet extends HashSet{
		private MinFilterSet(){}
		
		/**
		 * Only CrmlEntity values can be added. The first element found decides the outcome: an
		 * existing ancestor is replaced by the new entity, and an unrelated element lets it be
		 * added alongside. A new entity that is an ancestor of every element is rejected.
		 */
		public boolean add(Object aobj){
			if (aobj instanceof CrmlEntity){
				if (isEmpty())
					return super.add(aobj);

				CrmlEntity lEntity = (CrmlEntity)aobj;
				
				for (Iterator lIt = iterator();lIt.hasNext(); ){
					CrmlEntity lEntityIn = (CrmlEntity)lIt.next();
					if (lEntityIn.isParentOf(lEntity)){
						super.add(lEntity);
						// The removal comes just before returning, so the iterator is not used
						// after the set changes.
						remove(lEntityIn);
						return true;
					}else if (!lEntity.isParentOf(lEntityIn)){
						super.add(lEntity);
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * The type is written only on first use of a name on this builder, so later uses emit a plain
	 * assignment to the existing variable.
	 */
	private void defineVariable(String astrVariable, String astrType, StringBuffer astrbuf){
		if (!isetDefined.contains(astrVariable)){
			astrbuf.append(astrType);
			astrbuf.append(' ');
			isetDefined.add(astrVariable);
		}
		astrbuf.append(astrVariable);
	}
	
	/**
	 * Matches on istrName only and ignores elements that are not entities. A null set or entity
	 * gives false.
	 */
	private boolean containsBaseEntity(CrmlEntity aEntity, Set aSet){
		if (aSet == null | aEntity == null)
			return false;
		for (Iterator lIt=aSet.iterator(); lIt.hasNext(); ){
			Object lobj = lIt.next();
			if (lobj instanceof CrmlEntity ){
				CrmlEntity lEntity = (CrmlEntity) lobj;
				if (aEntity.istrName.equals(lEntity.istrName))
					return true;
			}
		}
		return false;
		
	}
	
	/**
	 * Used to build accessor names, e.g. "role" becomes "Role" in addRoleAssoc. Null and empty
	 * input are returned unchanged.
	 */
	private String toUpperFirst(String astrName){
		if (astrName == null)
			return null;
		if (astrName.length() == 0)
			return astrName;
		return "" + Character.toUpperCase(astrName.charAt(0)) + astrName.substring(1);
	}
}
