package com.dradaza.reactor.rulebuilder.jdo;

import com.dradaza.crml.CcJavaException;
import com.dradaza.crml.CrmlEntity;
import com.dradaza.crml.CrmlEntityCollection;
import com.dradaza.crml.CrmlEntityComparator;
import com.dradaza.crml.ICrmlEntity;
import com.dradaza.crml.OclExpression;
import com.dradaza.util.CcUniqueNumber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class JdoRuleBuilder {

	private HashMap imapJoinInfo = new HashMap(); //key: entity, value: Set (one join) or List of Sets (several joins)
	private HashMap imapColVars = new HashMap(); //key: String(collection data query string), value:String(varName)
	private HashSet isetMinFilters = new HashSet();
	private int iiCounter = 0; // For use in data queries
	private CcUniqueNumber iUNum = new CcUniqueNumber();

	private void defSequence(StringBuffer astrbuf, int aiILevel, String astrJavaName, CrmlEntityCollection aEntity) {

		astrbuf.append(getIndentation(aiILevel));
		String lstrSeq = "lSeq" + astrJavaName;
		defineVariable(lstrSeq, "java.util.List", astrbuf);

		// The generated code uses the lCol variable of the same collection, which has to be
		// defined earlier.
		astrbuf.append(" = CollectionUtil.sort(lCol");

		astrbuf.append(aEntity.toJavaName());
		astrbuf.append(",\"");
		astrbuf.append(aEntity.getSortKey());
		astrbuf.append("\",");
		astrbuf.append(aEntity.getRev());
		astrbuf.append(");\n");
	}
	
	private void addJoin(Set aSetJoin, ICrmlEntity aEntity) {
	
		// A join needs at least two members; null or single-element sets leave the map unchanged.
		if (aSetJoin == null || aSetJoin.size() <= 1)
			return;

		Iterator lIt = aSetJoin.iterator();
		
		while (lIt.hasNext()) {
			Object lobjKey = lIt.next();
			
			// With a non-null aEntity only that entity's entry is updated; with null every member
			// gets the join.
			if (aEntity != null && !aEntity.equals(lobjKey))
				continue;
			
			Object lobjVal =  imapJoinInfo.get(lobjKey);
			
			if (lobjVal == null) {
				imapJoinInfo.put(lobjKey, aSetJoin);
			}
			else
				if (lobjVal instanceof Set) {
					// An equal set leaves the entry as it is.
					if (!aSetJoin.equals(lobjVal)) {
						//if the new joinset is a superset, simply replace the old
						if (aSetJoin.containsAll((Collection)lobjVal))
							imapJoinInfo.put(lobjKey, aSetJoin);
						else { //create a new list (cross product)
							ArrayList lList = new ArrayList();
							lList.add(lobjVal);
							lList.add(aSetJoin);
							imapJoinInfo.put(lobjKey, lList);
						}
					}
				}
				else { //already Arraylist
					List lListVal = (List)lobjVal;
					boolean lbNoAdd = false;
					
					//are we adding it for the first time?
					if (!lListVal.contains(aSetJoin)) {
						//are there any subsets in this list?
						for (int i = 0; i < lListVal.size(); i++) {
							// Every stored subset of the new join is overwritten with it, so the
							// new set can sit in the list more than once; it is appended only if
							// it replaced nothing and was not already present.
							if (aSetJoin.containsAll((Collection)lListVal.get(i))) {
								//if so, replace it
								lListVal.set(i, aSetJoin);
								lbNoAdd = true;
							}			
						}
						}
					else
						lbNoAdd = true;
					
					if (!lbNoAdd)
						lListVal.add(aSetJoin);
				}
		}
	}		

	private boolean isJoined(CrmlEntity aEntity, Set asetContext) {
		//if the context contains things like entity.entity, return false
		Iterator lIt = asetContext.iterator();
		while (lIt.hasNext())
		{
			Object lobj = lIt.next();
			// The entity reached through a collection's qualifiers counts as navigation, not as a
			// join.
			if (lobj instanceof CrmlEntityCollection)
			{
				CrmlEntityCollection lCol = (CrmlEntityCollection)lobj;
				if (lCol.getQualifiers() != null && lCol.getQualifiers().getEntities().contains(aEntity))
					return false;
			}
		}
		
		//if the entity is joined to someone else in the context, then return true
		Object lobj =  imapJoinInfo.get(aEntity);

		// An entity without join info counts as joined only if it is a min filter, some context
		// element has join info and the min filter check passes.
		if (lobj == null)
			if (isetMinFilters.contains(aEntity)) {
				lIt = asetContext.iterator();
				while (lobj == null) {
					if (!lIt.hasNext())
						return false;
					lobj =  imapJoinInfo.get(lIt.next());
				}
				return minFilterActive(asetContext);
			}
			else
				return false;
		
		if (lobj instanceof Set) {
			//keep only the entity and collection elements of the context
			Set lsetNew = new HashSet();
			lIt = asetContext.iterator();
			while (lIt.hasNext()) {
				Object lobjTemp = lIt.next();
				if (lobjTemp instanceof CrmlEntityCollection || lobjTemp instanceof CrmlEntity)
					lsetNew.add(lobjTemp);
			}
			// Every min filter has to be among the entities and collections of the context.
			if (!isetMinFilters.isEmpty() && !lsetNew.containsAll(isetMinFilters)) 
				return false;
			// Joined when the whole join set is in the context, or when the context's entities and
			// collections all lie inside the join set; with join {A,B}, context {A,B,x} passes the
			// first test and context {A} passes the second.
			return asetContext.containsAll((Collection)lobj) || ((Collection)lobj).containsAll(lsetNew);
		}
		else
			if (lobj instanceof List) {
				// With several joins a cross projection rules the join out; otherwise one join set
				// wholly in the context is enough.
				if (isCrossProjection(aEntity, asetContext))
					return false;

				lIt = ((List)lobj).iterator();
				
				while (lIt.hasNext()) {
					lobj = lIt.next();
					//If any set in the map is completely in the context, then we are fine
					if (asetContext.containsAll((Collection)lobj))
						return true;
				}
				return false;
			}
			else
				return false;
	}

	private Set getCrossProjection(CrmlEntity aEntity, Set asetContext) {

		Object lobj = imapJoinInfo.get(aEntity);
		if (lobj == null)
			return null;
		//if its a list, combined them into one
		if (lobj instanceof List) {
			//use a treeset here just to preserve determinism
			TreeSet lsetNew = new TreeSet(new CrmlEntityComparator());
			Iterator lItList = ((List)lobj).iterator();
			while (lItList.hasNext()) {
				Set lSet = (Set)lItList.next();
				lsetNew.addAll(lSet);
			}
			lobj = lsetNew;
		}
		
		if (lobj instanceof Set) {
			TreeSet lsetNew = new TreeSet(new CrmlEntityComparator());
			Iterator lIt = asetContext.iterator();
			while (lIt.hasNext()) {
				Object lobjTemp = lIt.next();
				if (lobjTemp instanceof CrmlEntityCollection || lobjTemp instanceof CrmlEntity)
					lsetNew.add(lobjTemp);
			}
			//get only the ones in both sets
			lsetNew.retainAll((Set)lobj);
			return lsetNew;
		}
		
		return null;
	}
	
	private boolean isCrossProjection(CrmlEntity aEntity, Set asetContext) {
		Set lsetCrossProjection = getCrossProjection(aEntity, asetContext);
		
		if (lsetCrossProjection == null)
			return false;
		
		// aEntity itself is dropped so only other joined members count.
		lsetCrossProjection.remove(aEntity);
		
		// A cross projection needs another joined member in the context and no other context
		// element that is a min filter.
		if (!lsetCrossProjection.isEmpty()) {
			Iterator lIt = asetContext.iterator();
			
			while (lIt.hasNext()) {
				Object lobj = lIt.next();
				if (!lobj.equals(aEntity)) {
					//another min filter in the context rules out a cross projection
					if (isetMinFilters.contains(lobj))
						return false;
				}
			}
			return true;
		}
		
		return false;		
	}

	private String extractParameterDeclarationString(Set asetParams) throws CcJavaException {

		// The literal text null becomes a null argument in generated code; otherwise params form
		// one quoted, comma-separated list.
		if (asetParams == null || asetParams.isEmpty())
			return "null";
		StringBuffer lstrbuf = new StringBuffer();
		lstrbuf.append('\"');
		Iterator lIt = asetParams.iterator();
		while (lIt.hasNext()) {
			ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
			lstrbuf.append(lEntity.toQueryParamterDeclaration());
			if (lIt.hasNext())
				lstrbuf.append(',');
		}
		lstrbuf.append('\"');
		return lstrbuf.toString();
	}
	
	private String extractParameterArrayString(Set asetParams) throws CcJavaException {

		if (asetParams == null || asetParams.isEmpty())
			return "null";
		// Gives an array initializer such as {p1,p2}.
		StringBuffer lstrbuf = new StringBuffer("{");
		Iterator lIt = asetParams.iterator();
		while (lIt.hasNext()) {
			ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
			lstrbuf.append(lEntity.toQueryParameterString());
			if (lIt.hasNext())
				lstrbuf.append(',');
		}
		lstrbuf.append("}");
		return lstrbuf.toString();
	}
	
	//remove all entities from the set if there is *.entity contained in the set
	private Set fixEntitySet(Set aSetAll, Set aSetEntities) {
		Iterator lIt = aSetEntities.iterator();
		while (lIt.hasNext())
		{
			Object lobj = lIt.next();
			if (lobj instanceof CrmlEntityCollection)
			{
				CrmlEntityCollection lCol = (CrmlEntityCollection)lobj;
				CrmlEntity lEntity = lCol.getEntity();
				// aSetAll is changed in place: the element entity and the collection's parent go
				// when aSetEntities lacks that entity.
				if (!aSetEntities.contains(lEntity)) {
					aSetAll.remove(lEntity);
					aSetAll.remove(lCol.getParent());
				}
				//also check for the CC alias (a normalized version of the collection qualifiers)
				if (lEntity.istrAlias != null && lEntity.istrAlias.endsWith("CC")) {
					// The trailing "CC" is cut on a clone, for example "xCC" to "x", leaving the
					// collection's entity as it is.
					lEntity = (CrmlEntity)lEntity.clone();
					lEntity.istrAlias = lEntity.istrAlias.substring(0, lEntity.istrAlias.length() - 2);
					if (!aSetEntities.contains(lEntity)) {
						aSetAll.remove(lEntity);
						aSetAll.remove(lCol.getParent());
					}
				}
			}
		}
		
		return aSetAll;
	}
	
	//see if another entity in the list has the same entity type and name
	private boolean isMultiEntityBinding(CrmlEntity aEntity, List aListEntities)
	{
		Iterator lIt = aListEntities.iterator();
		while (lIt.hasNext()) {
			Object lobj = lIt.next();
			//if its the same type, but a different restriction
			if (lobj instanceof CrmlEntity) {
				CrmlEntity lEntity = (CrmlEntity)lobj;
				// A different entity with the same istrEntity and istrName; elements that are not
				// CrmlEntity are ignored.
				if (!aEntity.equals(lEntity) && 
					aEntity.istrEntity.equals(lEntity.istrEntity) && aEntity.istrName.equals(lEntity.istrName))
					return true;
			}
		}
		return false;
	}

	/**
	 * Each addAll followed by retainAll leaves only the common entities of the pair just compared,
	 * so with [{A,B},{B,C}] the key is B; one set or an empty list gives "[]".
	 */
	private String getKeyFromListJoinInfo(List aListJoinInfo) {
		//get all the keys
		TreeSet lSetKeys = new TreeSet(new CrmlEntityComparator());
		
		for (int i = 0; i < aListJoinInfo.size(); i++) {
			
			Set lSetI = new HashSet((Set)aListJoinInfo.get(i));
			
			for (int j = i + 1; j < aListJoinInfo.size(); j++) {
				Set lSetJ = new HashSet((Set)aListJoinInfo.get(j));
				lSetJ.retainAll(lSetI);
				lSetKeys.addAll(lSetJ);
				lSetKeys.retainAll(lSetJ);
				lSetI.retainAll(lSetJ);
			}				
		}
		
		// Several keys are returned as the TreeSet's text, for example "[A, B]".
		if (lSetKeys.size() == 1)
			return lSetKeys.iterator().next().toString();
		else
			return lSetKeys.toString();
	}	

	private int genCollectionQueryOp(int aiILevel, StringBuffer astrbuf, CrmlEntityCollection aEntity, Set asetQueryOp) throws CcJavaException {
		String lstrEntityType = aEntity.getEntity().getJdoEntityName();
		String lstrJavaName = aEntity.toJavaName();

		astrbuf.append(getIndentation(aiILevel));
		String lstrP = iUNum.getNextNumber("larrP");
		defineVariable(lstrP, "Object[]", astrbuf);
		astrbuf.append(" = ");
		Set lsetQP = new HashSet();
		Iterator lIt = aEntity.getQueryParams().iterator();
		while (lIt.hasNext()) {
			ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
			//pass only the parameters the entity has a join with
			if (aEntity.getEntity().hasJoinWith(lEntity.getEntity()))
				lsetQP.add(lEntity);
		}
		if (aEntity.getEntity().getParent() == null)
			if (lsetQP.isEmpty())
				astrbuf.append("null;\n");
			else {
				// lsetQP is not changed between this call and the declaration string below, so
				// both iterate the same HashSet in the same order and the declarations line up
				// with the array positions.
				astrbuf.append(extractParameterArrayString(lsetQP));
				astrbuf.append(";\n");
			}
		else {
			// With a parent, the parent is always a parameter, so the array is never null.
			lsetQP.add(aEntity.getEntity().getParent());
			astrbuf.append(extractParameterArrayString(lsetQP));
			astrbuf.append(";\n");
		}

		astrbuf.append(getIndentation(aiILevel));
		String lstrResult = "lobjColQ" + lstrJavaName;
		defineVariable(lstrResult, "Object", astrbuf);
		astrbuf.append(" = aEngine.getCollectionQueryResult(\"");
		astrbuf.append(lstrEntityType);
		astrbuf.append("\",\"");
		astrbuf.append(aEntity.toResultString());
		astrbuf.append("\",");
		// No parent and no ops gives a null filter and null declarations.
		if (aEntity.getEntity().getParent() == null)
			if (asetQueryOp == null)
				astrbuf.append("null,null");
			else {
				// Several ops are joined with && into one quoted filter.
				astrbuf.append('"');
				lIt = asetQueryOp.iterator();
				while (lIt.hasNext()) {
					OclExpression lExpr = (OclExpression)lIt.next();
					astrbuf.append(lExpr.toQueryString(aEntity.getEntity()));
					if (lIt.hasNext())
						astrbuf.append(" && ");
				}
				astrbuf.append("\",");
				astrbuf.append(extractParameterDeclarationString(lsetQP));
			}
		else {
			// The collection's own filter comes first and every op is prefixed with &&.
			astrbuf.append('"');
			astrbuf.append(aEntity.toFilterString());
			//append the ops now
			if (asetQueryOp != null) {
				lIt = asetQueryOp.iterator();
				while (lIt.hasNext()) {
					astrbuf.append(" && ");
					OclExpression lExpr = (OclExpression)lIt.next();
					astrbuf.append(lExpr.toQueryString(aEntity.getEntity()));
				}
			}
			
			astrbuf.append("\",");
			astrbuf.append(extractParameterDeclarationString(lsetQP));
		}
		astrbuf.append(",");
		astrbuf.append(lstrP);
		// The imports let the filter text use Date and BigDecimal.
		astrbuf.append(",\"import java.util.Date; import java.math.BigDecimal\");\n");

		astrbuf.append(getIndentation(aiILevel));

		// The generated code converts the raw result only when it is non-null.
		astrbuf.append("if (");
		astrbuf.append(lstrResult);
		astrbuf.append(" != null)");
		astrbuf.append(lstrResult);

		astrbuf.append("= new ");		

		// convert the query result to the type of the collection operation
		if (aEntity.istrType.equals("Decimal"))  {
			astrbuf.append("BigDecimal(" );
			astrbuf.append(lstrResult);
			astrbuf.append(");\n");
		}
		else if (aEntity.istrType.equals("Integer")) {
			astrbuf.append("Long(((Number)");
			astrbuf.append(lstrResult);
			astrbuf.append(").longValue());\n");
		}  
		else if (aEntity.istrType.equals("Boolean")) {
			astrbuf.append("Long(((Number)");
			astrbuf.append(lstrResult);
			astrbuf.append(").longValue());\n");
		}   
		else
			throw new CcJavaException("Bad Collection Query");

		return aiILevel;
	}

	private int genCollectionQueryResults(int aiILevel, StringBuffer astrbuf, CrmlEntityCollection aEntity) throws CcJavaException {
		String lstrJavaName = aEntity.toJavaName();

		astrbuf.append(getIndentation(aiILevel));

		boolean lbBool = aEntity.istrCall.startsWith("isEmpty") || aEntity.istrCall.startsWith("notEmpty");
		// && binds tighter than ||, so size is always a Long while sum, min and max are Long only
		// for Integer expressions.
		boolean lbInt = 
			aEntity.istrCall.startsWith("size") || 
			(aEntity.istrCall.startsWith("sum") || aEntity.istrCall.startsWith("min") || aEntity.istrCall.startsWith("max"))
			&& aEntity.getExprType().equals("Integer");

		if (lbInt)
			astrbuf.append("Long");
		else if (lbBool)
			astrbuf.append("Boolean");
		else
			astrbuf.append("BigDecimal");
		astrbuf.append(" lBDResult" );
		astrbuf.append(iiCounter);
		astrbuf.append(" = ");

		// This reads the lobjColQ variable written by genCollectionQueryOp, so that code must be
		// generated first for the same collection.
		if (aEntity.isQueryOp()) {
			if (lbInt)
				astrbuf.append("(Long)");
			else if (lbBool)
				astrbuf.append("new Boolean(((Long)");
			else
				astrbuf.append("(BigDecimal)");
			astrbuf.append("lobjColQ");
			astrbuf.append(lstrJavaName);
			if (lbBool) {
				astrbuf.append(").longValue() ");
				// isEmpty becomes count == 0, notEmpty count != 0.
				if (aEntity.istrCall.startsWith("isEmpty"))
					astrbuf.append(" == 0)");
				else
					astrbuf.append(" != 0)");
			}
		}
		else
			astrbuf.append(aEntity.toJavaString());
		astrbuf.append(";\n");

		//remember what var this set is in
		aEntity.istrVar = "lBDResult" + iiCounter;
		String lstrTemp = aEntity.toString();
		imapColVars.put(lstrTemp, aEntity.istrVar);
		// The variable is also registered under the text before '[', so "x[y]" can be looked up as
		// "x" too.
		int liTemp = lstrTemp.indexOf('[');
		if (liTemp > -1) {
			lstrTemp = lstrTemp.substring(0, liTemp);
			imapColVars.put(lstrTemp, aEntity.istrVar);
		}

		// Keeps every lBDResult name unique within this builder.
		iiCounter++;

		return aiILevel;
	}

	public boolean hasCrossProduct(OclExpression aExpr)
	{
		// expressions with non-query operations never count as cross products
		if(aExpr.hasNonQueryOp()) 
			return false;
		
		// Every pair is tried, including an entity with itself, and the first join found returns
		// true.
		Set lSetEntities = aExpr.getCrmlEntities();
		Iterator lIt1 = lSetEntities.iterator();
		while (lIt1.hasNext())
		{
			CrmlEntity lEntity1 = (CrmlEntity)lIt1.next();
			Iterator lIt2 = lSetEntities.iterator();
			while (lIt2.hasNext())
			{
				CrmlEntity lEntity2 = (CrmlEntity)lIt2.next();
				if (lEntity1.hasJoinWith(lEntity2))
					return true;
			}
		}
		return false;
	}

	/**
	 * Tells whether the entity takes part in more than one join:
	 * always when its join info is a list, otherwise when another entity
	 * of its join set is in asetEntities and has a direct join of its own
	 * to a further entity in asetEntities.
	 */
	private boolean checkForMultiJoin(CrmlEntity aEntity, Set asetEntities) {

		Object lobjJoinInfo = imapJoinInfo.get(aEntity);

		if (lobjJoinInfo == null)
			return false;

		if (lobjJoinInfo instanceof Set) {
			Set lsetJoinInfo = (Set)lobjJoinInfo;

			Iterator lIt = lsetJoinInfo.iterator();

			while (lIt.hasNext()) {

				Object lobj = lIt.next();
				if (lobj instanceof CrmlEntity) {
					CrmlEntity lEntity = (CrmlEntity)lobj;
					if (!lEntity.equals(aEntity)) {
						//does this otherEntity have a direct join
						//and is it in the context
						if (asetEntities.contains(lEntity)) {
							if (checkForDirectJoin(lEntity, aEntity, asetEntities))
								return true;
						}
					}
				}
			}
		}
		if (lobjJoinInfo instanceof List) {
			List llistJoinInfo = (List)lobjJoinInfo;
			//any list of joins counts as a multi join
			return true;
		}
		return false;
	}

	/**
	 * look for a join set of aEntity that holds an entity of asetEntities
	 * other than aEntity and aEntityToExclude
	 */
	private boolean checkForDirectJoin(CrmlEntity aEntity, CrmlEntity aEntityToExclude, Set asetEntities) {

		Object lobjJoinInfo = imapJoinInfo.get(aEntity);

		//only a list of joins is checked
		if (lobjJoinInfo == null || lobjJoinInfo instanceof Set)
			return false;

		if (lobjJoinInfo instanceof List) {
			List llistJoins = (List)lobjJoinInfo;

			//go through all possible joins
			Iterator lIt = llistJoins.iterator();
			while (lIt.hasNext()) {
				Set lsetJoin = (Set)lIt.next();

				//check for valid entities
				Iterator lSetIt = lsetJoin.iterator();
				while (lSetIt.hasNext()) {
					Object lEntity = lSetIt.next();

					if (!lEntity.equals(aEntity) && !lEntity.equals(aEntityToExclude))
						if (asetEntities.contains(lEntity))
							return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds a list of the join sets of the entity together with the
	 * join sets of the other entities in asetEntities.
	 */
	private Object createMultiJoin(CrmlEntity aEntity, Set asetEntities) {

		Object lobjJoinInfo =  imapJoinInfo.get(aEntity);

		if (lobjJoinInfo instanceof Set) {
			//create a new List with only valid entities
			List lListJoinInfo = new ArrayList();

			lListJoinInfo.add(lobjJoinInfo);

			Set lsetJoinInfo = (Set)lobjJoinInfo;

			Iterator lIt = lsetJoinInfo.iterator();
			while (lIt.hasNext()) {

				CrmlEntity lEntity = (CrmlEntity)lIt.next();

				if (!lEntity.equals(aEntity)) {
					if (asetEntities.contains(lEntity))

						if (checkForDirectJoin(lEntity, aEntity, asetEntities)) {

							// This cast holds because checkForDirectJoin is only true for entities
							// whose join info is a list.
							List llistToJoin = (List)imapJoinInfo.get(lEntity);

							Iterator lListIt = llistToJoin.iterator();
							while (lListIt.hasNext()) {
								Set lsetToJoin = (Set)lListIt.next();

								// Only joins lying fully inside asetEntities are taken over.
								if (asetEntities.containsAll(lsetToJoin))
									lListJoinInfo.add(lsetToJoin);
							}
						}
				}
			}

			return lListJoinInfo;
		}

		if (lobjJoinInfo instanceof List) {
			//copy the joins so the unique joins of the other entities can be added
			ArrayList lListJoinInfo = new ArrayList((List)lobjJoinInfo);
			Iterator lIt = asetEntities.iterator();
			while (lIt.hasNext()) {
				Object lobj = lIt.next();
				if (!aEntity.equals(lobj)) {
					lobjJoinInfo = imapJoinInfo.get(lobj);

					if (lobjJoinInfo instanceof Set) {
						// Joins already in the list are not added twice.
						if (!lListJoinInfo.contains(lobjJoinInfo))
							lListJoinInfo.add(lobjJoinInfo);
					} else
						if (lobjJoinInfo instanceof List) {
							Iterator lItJ = ((List)lobjJoinInfo).iterator();
							while (lItJ.hasNext()) {
								lobjJoinInfo = lItJ.next();
								if (!lListJoinInfo.contains(lobjJoinInfo))
									lListJoinInfo.add(lobjJoinInfo);
							}
						}
				}
			}
			return lListJoinInfo;
		}
		// Null when the entity has no join info.
		return lobjJoinInfo;
	}

	/**
	 * Trims the context, returns a new context without the entities of its collections
	 * and without anything that is neither an entity nor a collection.
	 */
	private Set trimContext(Set asetContext)
	{
		// Works on a copy so the caller's context is not changed.
		Set lsetTrim = new HashSet(asetContext);
		Iterator lIt = asetContext.iterator();
		while (lIt.hasNext())
		{
			Object lobj = lIt.next();
			if (lobj instanceof CrmlEntityCollection)
			{
				CrmlEntityCollection lCol = (CrmlEntityCollection)lobj;
				lsetTrim.remove(lCol.getEntity());
			}
			else if (!(lobj instanceof CrmlEntity))
				lsetTrim.remove(lobj);
		}
		return lsetTrim;
	}
}
