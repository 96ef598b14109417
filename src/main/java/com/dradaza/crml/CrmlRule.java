package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A rule built from If conditions and Then actions, with an optional BR statement and override
 * list. It also tracks which rules override it and which rules are akin to it.
 */
public class CrmlRule implements ICrmlRule
{
	private static String _strClassName = "CrmlRule";

	public String istrId;
	public String istrRuleId;
	public CrmlIf iarrIf[];
	public CrmlThen iarrThen[];
	public CrmlBRStatement iobjBRStmt;				// BRStatement element (optional)
	public CrmlOverrides iobjOverrides;
	public Set isetOverridesBy = new HashSet();
	private CrmlRuleConditions iConditions;	
	Set isetAkinRules = new HashSet();
	private boolean ibAkin;
	Set isetInfoAkinRules = new HashSet();
	private boolean ibInfoAkin;
	private boolean ibExit;
	
	public CrmlRule(String astrId, CrmlIf aarrIf[], CrmlThen aarrThen[], 
					CrmlBRStatement aobjBRStmt, CrmlOverrides aobjOverrides)
	{
		istrId = astrId;
		// Null If or Then arrays become empty arrays, so the loops below need no null checks on
		// the arrays. Their elements are still dereferenced without checks.
		iarrIf = aarrIf == null ? new CrmlIf[0] : aarrIf;
		iarrThen = aarrThen == null ? new CrmlThen[0] : aarrThen;
		iobjBRStmt = aobjBRStmt;
		// After construction the BR statement is never null; a missing one is replaced by an empty
		// statement.
		if(iobjBRStmt==null){iobjBRStmt = new CrmlBRStatement("",new Object[0]);}
		iobjOverrides = aobjOverrides;
		// Every Then is linked back to this rule, so a null element in the Then array throws here.
		for(int i=0;i<iarrThen.length;i++){iarrThen[i].iRule = this;}
		
	}
	public String getId()
	{
		return istrId;
	}
	
	public String getRuleId()
	{
		return istrRuleId;
	}
	
	public void setRuleId(String astrRuleId)
	{
		istrRuleId = astrRuleId;
	}
	
	/**
	 * Matching is by the string form of each override entry. Returns false when there is no
	 * override list.
	 */
	public boolean overridesRule(String astrId)
	{
		if(iobjOverrides == null)
			return false;
		for(int i = 0; i < iobjOverrides.iarrOverrides.length; i++)
		{
			if(iobjOverrides.iarrOverrides[i].toString().equals(astrId))
				return true;
		}
		return false;
	}
	
	/**
	 * Non-post actions come first, then post actions, each group in Then order. For example, Then
	 * [A, P1, B] with P1 post gives [A, B, P1].
	 */
	public List getActions()
	{
		List llistActions = new ArrayList(iarrThen.length);
		List llistPosts = new ArrayList(iarrThen.length);

		for (int i = 0; i < iarrThen.length; i++) 
		{
			if(iarrThen[i].isPost())
		    	llistPosts.add(iarrThen[i].getActionExpr());
		    else
		    	llistActions.add(iarrThen[i].getActionExpr());
		}
		llistActions.addAll(llistPosts);
        return llistActions;
	}
	
	public CrmlBRStatement getBRStatement()
	{
		return iobjBRStmt;
	}
	
	public String toString()
	{
		return istrId;
	}
	
	public int getOverrideCount()
	{
		if (iobjOverrides == null)
			return 0;
		else
			return iobjOverrides.getOverrideCount();  
	}
	
	/**
	 * Invalid when a Then whose main entity is a POST targets an entity that some Then of this
	 * rule also creates as new. The first pass must finish collecting every new entity before the
	 * second pass can check. Null Thens and null action expressions are skipped.
	 */
	public boolean isValid()
	{
		Set lEntities = new HashSet();
		
		for(int i=0;i < iarrThen.length;i++)
			if(iarrThen[i]!=null && iarrThen[i].iActionExpr!=null && iarrThen[i].iActionExpr.getNewEntities()!=null )
			{
				Iterator lIt = iarrThen[i].iActionExpr.getNewEntities().iterator();
				while(lIt.hasNext())
				{
					ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
					lEntities.add(lEntity.getEntity());
				}					
			}
			
		for(int i=0;i < iarrThen.length;i++)
			if(iarrThen[i]!=null && iarrThen[i].iActionExpr!=null)
			{				
				ICrmlEntity lEntity = iarrThen[i].iActionExpr.getMainEntity();
				if(lEntity instanceof CrmlEntityPost && lEntities.contains(lEntity.getEntity()))
					return false;
			}
			
		return true;
	}
	
	/**
	 * Needs at least one Then; with none, iarrThen[0] throws. The first action's set is extended
	 * by the others and returned.
	 */
	public Set getUpdatedEntities()
	{
		Set lSet = iarrThen[0].iActionExpr.getUpdateEntities();
		for (int i = 1; i < iarrThen.length; i++) 
		{
		    lSet.addAll(iarrThen[i].iActionExpr.getUpdateEntities());
		}
		return lSet;
	}

	/**
	 * toString with substitutions
	 */
	public String toFormatString()
	{
		// Output is the rule label and id, then the If expressions joined by the localized AND on
		// one line. Each Then action follows on its own indented line, and the text ends with a
		// blank line.
		StringBuffer lstrbuf = new StringBuffer(CcMasterBundle.getString("LOOP_DETECTOR_RULE"));
		lstrbuf.append(' ');
		lstrbuf.append(getRuleId());
        lstrbuf.append(":");
		lstrbuf.append('\t');
		lstrbuf.append(CcMasterBundle.getString("IF"));
		lstrbuf.append('\t');
		for(int i = 0; i < iarrIf.length;i++)
		{
			if(i>0){lstrbuf.append(' ');lstrbuf.append(CcMasterBundle.getString("AND"));lstrbuf.append(' ');}
			lstrbuf.append(iarrIf[i].iExpr);
		}
		lstrbuf.append("\n\t");
		lstrbuf.append(CcMasterBundle.getString("THEN"));
		lstrbuf.append('\t');
		for(int i = 0; i < iarrThen.length;i++)
		{
			if(i>0){lstrbuf.append("\n\t\t");}
			lstrbuf.append(iarrThen[i].iActionExpr);
		}
		lstrbuf.append("\n\n");
		return lstrbuf.toString();
	}
	
	/** 
	 * Returns true if the Then clause contains one or more NEW/POST entities that are referenced
	 * in any of the If clauses as a collection, as opposed to a singleton.  
	 */
	public boolean isNewUpdate()
	{
		Set lNewEntities = new HashSet(0);
		for(int i = 0; i < iarrThen.length; i++)
		{
			lNewEntities.addAll(iarrThen[i].iActionExpr.getNewEntities());
		}
		java.util.Set lNewNames = new HashSet(lNewEntities.size());
		Iterator lIt = lNewEntities.iterator();
		while(lIt.hasNext())
		{
			ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
			// Matching is by name, so distinct entity objects with the same final name count as
			// the same entity.
			lNewNames.add(lEntity.getEntity().toString());
		}
		Object lobjEntity;
		CrmlEntityCollection lColEntity;
		Set lColEntities = new HashSet();
		for(int i = 0; i < iarrIf.length; i++)
		{
			lIt = iarrIf[i].iExpr.getEntities().iterator();
			while(lIt.hasNext())
			{
				lobjEntity = lIt.next();
				if(lobjEntity instanceof CrmlEntityCollection)
					lColEntities.add(lobjEntity);
			}
		}
		lIt = lColEntities.iterator();
		while(lIt.hasNext())
		{
			lColEntity = (CrmlEntityCollection)lIt.next();
			String lstrEntity = lColEntity.getEntity().getFinalEntityName();
			if(lNewNames.contains(lstrEntity))
				return true;
		}
		return false;
	}

	/**
	 * Returns true if there is a Then Entity() definition (assignment).
	 */
	public boolean isEntityAssignment()
	{
		for(int i = 0; i < iarrThen.length; i++)
		{
			if(iarrThen[i].iActionExpr.isEntityAssignment()) return true;
		}
		return false;
	}
	
	/**
	 * Returns the set of new entities created in the Then clauses
	 */
	public Set getNewEntities()
	{
		HashSet lSet = new HashSet();
		for(int i = 0; i < iarrThen.length; i++)
		{
			lSet.addAll(iarrThen[i].iActionExpr.getNewEntities());
		}
		return lSet;
	}
	
	/**
	 * Return a set of CrmlEntity(s) that are used in a rule
	 * @return HashSet
	 */
	public Set getEntities()
	{
		HashSet lSet = new HashSet();
		for(int i = 0; i < iarrIf.length; i++)
		{
			lSet.addAll(iarrIf[i].iExpr.getEntities());
		}
		for(int i = 0; i < iarrThen.length; i++)
		{
			lSet.addAll(iarrThen[i].iActionExpr.getNewEntities());
		}
		return lSet;
	}
	
	public Set getAllNQEntities()
	{
		HashSet lSet = new HashSet();
		for(int i = 0; i < iarrIf.length; i++)
		{
			lSet.addAll(iarrIf[i].iExpr.getAllNQEntities());
		}
		for(int i = 0; i < iarrThen.length; i++)
		{
			lSet.addAll(iarrThen[i].iActionExpr.getNewEntities());
		}
		return lSet;	
	}
	
	/**
	 * Return a set of CrmlEntity(s) that are used in a rule
	 * @return HashSet
	 */
	public Set getAllEntities()
	{
		HashSet lSet = new HashSet();
		for(int i = 0; i < iarrIf.length; i++)
		{
			lSet.addAll(iarrIf[i].iExpr.getAllEntities());
		}
		if (iobjBRStmt != null) 
			lSet.addAll(iobjBRStmt.getAllEntities());
		return lSet;
	}
	
	/**
	 * Return a set of CrmlEntity(s) that are used in the IF part of the rule
	 * @return HashSet
	 */
	public Set getBaseEntities()
	{
		HashSet lSet = new HashSet();
		for(int i = 0; i < iarrIf.length; i++)
		{
			Iterator lIt = iarrIf[i].iExpr.getAllEntities().iterator();
			while(lIt.hasNext())
			{
				ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
				lSet.add(lEntity.getEntity());
			}
		}
		return lSet;
	}
	
	/**
	 * Return a set of CrmlEntity(s) that are used in a rule
	 * @see getEntities()
	 */
	public Set getUsedEntities()
	{
		HashSet lSet = new HashSet();
		HashSet lSetPosts = new HashSet();
		HashSet lSetThens = new HashSet();
		for(int i = 0; i < iarrIf.length; i++)
			lSet.addAll(iarrIf[i].iExpr.getAllNQEntities());
		
		for(int i = 0; i < iarrThen.length; i++)
		{													
			ICrmlEntity lobjEntity = iarrThen[i].iActionExpr.getMainEntity();
			if(lobjEntity instanceof CrmlEntityPost)				
				lSetPosts.addAll(lobjEntity.getParent().getAllEntities());	
				
			lSet.addAll(iarrThen[i].iActionExpr.getAllNQEntities());
			// Collects Then entities that are neither updated nor newly created by this action.
			Set lSetTemp = iarrThen[i].iActionExpr.getAllNQEntities();
			lSetTemp.removeAll(iarrThen[i].iActionExpr.getUpdateEntities());
			Iterator lItNew = iarrThen[i].iActionExpr.getNewEntities().iterator();
			while(lItNew.hasNext())
				lSetTemp.remove(((ICrmlEntity)lItNew.next()).getEntity());
			lSetThens.addAll(lSetTemp);		
				
		}		
		if (iobjBRStmt != null) 
			lSet.addAll(iobjBRStmt.getAllEntities());
			
		Set lsetEntities = getEntities();
		lsetEntities.addAll(getActionCollections());
		
		java.util.Iterator lIt = lsetEntities.iterator();
		Object lobj;
		// The iterator still walks the earlier set. From here on, lsetEntities collects the
		// entities reached through parents.
		lsetEntities = new HashSet();
		while(lIt.hasNext())
		{
			lobj = lIt.next();	
			// The created entity itself is not counted as used, but the entities it is built from
			// are.
			if(lobj instanceof CrmlEntityNew)
			{
				CrmlEntity lEntity = ((CrmlEntityNew)lobj).getEntity();
				lSet.addAll(lEntity.getAllEntities());
				lSet.remove(lEntity);
				lsetEntities.remove(lEntity);
			}	
			if(lobj instanceof CrmlEntityCollection)
			{
				CrmlEntity lEntity = ((CrmlEntityCollection)lobj).getEntity();
				// A collection's entity is dropped unless it is used through the collection
				// elsewhere, or is already among the collected parent entities.
				if(!isEntityOfColUsed((CrmlEntityCollection)lobj, lEntity)&& !lsetEntities.contains(lEntity))
					lSet.remove(lEntity);
				ICrmlEntity lIEntity = lEntity.getParent();
				if(lIEntity != null) lsetEntities.addAll(lIEntity.getAllEntities());								
			}			
			else if(lobj instanceof CrmlEntity) lsetEntities.addAll(((CrmlEntity) lobj).getAllEntities());	
		}
		// Updated entities are removed before the collected sets are added. An updated entity that
		// also appears in those sets therefore stays in the result.
		lSet.removeAll(getUpdatedEntities());
		lSet.addAll(lsetEntities);
		lSet.addAll(lSetPosts);
		lSet.addAll(lSetThens);		
		return lSet;
	}
	
	/**
	 * Check if entity from a collection is used in a rule
	 */ 
	private boolean isEntityOfColUsed(CrmlEntityCollection aEntityCol, CrmlEntity aEntity)
	{
		for(int i = 0; i < iarrIf.length; i++)
		{
			Set lsetEntities = iarrIf[i].iExpr.getAllNQEntities();
			if(lsetEntities.contains(aEntityCol)) 
			{
				if(iarrIf[i].iExpr.isEntityOfColUsed(aEntityCol, aEntity))
					return true;
			}
			else if(lsetEntities.contains(aEntity))
				return true;
		}
		
		for(int i = 0; i < iarrThen.length; i++)
		{			
			if(iarrThen[i].iExpr!= null)
			{
				Set lsetEntities = iarrThen[i].iExpr.getAllNQEntities();
				if(lsetEntities.contains(aEntityCol)) 
				{
					if(iarrThen[i].iExpr.isEntityOfColUsed(aEntityCol, aEntity))
						return true;
				}
				else if(lsetEntities.contains(aEntity))
					return true;
			}			
		}
		return false;
	}
	
	/**
	 * Return a set of CrmlEntityCollection(s) that are used in action
	 * @see getEntities()
	 */
	public Set getActionCollections()
	{
		Set lSet = new HashSet();
		for(int i = 0; i < iarrThen.length; i++)
		{
			lSet.addAll(iarrThen[i].iActionExpr.getAllEntities());
		}
		lSet.removeAll(getAllEntities());
		Set lSetReturn = new HashSet();
		java.util.Iterator lIt = lSet.iterator();
		
		while(lIt.hasNext())
		{
			Object lobj = lIt.next();
			if(lobj instanceof CrmlEntityCollection)lSetReturn.add(lobj);
		}
		return lSetReturn;
	}
	
	/**
	 * Return a set of CrmlEntityCollection(s) that are used in the IF part of the rule
	 * @return HashSet
	 */
	public Set getConditionCollections()
	{
		Set lSet = new HashSet();
		for(int i = 0; i < iarrIf.length; i++)
		{
			lSet.addAll(iarrIf[i].iobjCond.iExpr.getAllEntities());
		}
		Set lSetReturn = new HashSet();
		java.util.Iterator lIt = lSet.iterator();
		
		while(lIt.hasNext())
		{
			Object lobj = lIt.next();
			if(lobj instanceof CrmlEntityCollection)lSetReturn.add(lobj);
		}
		return lSetReturn;
	}

	public void setCrmlRuleConditions(CrmlRuleConditions aConds)
	{
		iConditions = aConds;
	}
	
	/**
	 * Each call merges the akin rules' conditions again. If conditions were never set, this
	 * returns null when there are no akin rules and throws otherwise.
	 */
	public CrmlRuleConditions getCrmlRuleConditions()
	{
		// combine the conditions of the rules that this rule is akin to
		// into the conditions of this rule
		Iterator lIt = isetAkinRules.iterator();
		while (lIt.hasNext())
		{
			CrmlRule lRule = (CrmlRule) lIt.next();
			iConditions.addAkinCond(lRule.iConditions);
		}
		lIt = isetInfoAkinRules.iterator();
		while (lIt.hasNext())
		{
			CrmlRule lRule = (CrmlRule) lIt.next();
			iConditions.addAkinCond(lRule.iConditions);
		}
		return iConditions;
	}
	
	/**
	 * The akin flag is set on the added rule, not on this one.
	 */
	void addAkinRule(CrmlRule aRule)
	{
		isetAkinRules.add(aRule);
		aRule.ibAkin = true;
	}
	
	public boolean isAkin()
	{
		return ibAkin || ibInfoAkin;
	}
	
	void addInfoAkinRule(CrmlRule aRule)
	{
		isetInfoAkinRules.add(aRule);
		aRule.ibInfoAkin = true;
	}

	public boolean isInfoAkin()
	{
		return ibInfoAkin;
	}
	/**
	 * Returns a set null checks
	 * @return Set
	 */	
	public Set getNullChecks()
	{
		HashSet lset = new HashSet();
	
		for(int i = 0; i < iarrIf.length; i++)
		{
			if(iarrIf[i].iExpr.isNullCheck() ) 
				lset.add(iarrIf[i].iobjCond.iExpr.getMainEntity());
			else 
			{				
				for(int j = 0; j < iarrIf[i].iobjValues.iarrValues.length; j++) 
					if(iarrIf[i].iobjValues.iarrValues[j].toString().equals("other")) 
					{
						boolean lbAdd = true;
						for(int k = 0; k < iarrIf[i].iobjCond.iobjValues.iarrValues.length; k++) 
							if(iarrIf[i].iobjCond.iobjValues.iarrValues[k].toString().equals("null")) 
								lbAdd = false;
						if(lbAdd) 
							lset.add(iarrIf[i].iobjCond.iExpr.getMainEntity());
					}
			}
		}		
		
		return lset;
	}
	
	/**
	 * Returns a set of the entities updated in the Then clauses
	 * @return Set
	 */	
	public Set getNullSetters()
	{
		// Unlike getUpdatedEntities, this works on an empty Then array and returns an empty set.
		HashSet lset = new HashSet();
		for(int i = 0; i < iarrThen.length; i++) lset.addAll(iarrThen[i].iActionExpr.getUpdateEntities());
		return lset;
	}
	

	/**
	 * Return a set of base CrmlEntity(s) shared with the rules that override this rule
	 * @return TreeSet
	 */
	public TreeSet getCommonEntitiesOverridesBy(CrmlGraph aGraph)
	{
		TreeSet lSet = new TreeSet(new CrmlEntityComparator());
		lSet.addAll(getBaseEntities());
		Iterator lIt = isetOverridesBy.iterator();
		while(lIt.hasNext())
		{
			String lstrRule = lIt.next().toString();
			CrmlGraphNode lNode = aGraph.getNode(lstrRule);
			CrmlRule lRule = (CrmlRule)lNode.getValue();
			Set lSetTemp = lRule.getBaseEntities();
			lSet.retainAll(lSetTemp);
		}
		// removing False and True
		lSet.remove(new CrmlEntity("T"));
		lSet.remove(new CrmlEntity("F"));
		lSet.remove(new CrmlEntity("true"));
		lSet.remove(new CrmlEntity("false"));
		return lSet;
	}

	/**
	 * Return a set of base CrmlEntity(s) shared with the rules this rule overrides
	 * @return TreeSet
	 */
	public TreeSet getCommonEntitiesOverrides(CrmlGraph aGraph)
	{
		TreeSet lSet = new TreeSet(new CrmlEntityComparator());
		lSet.addAll(getBaseEntities());
		if(iobjOverrides == null)
			return lSet;
		for(int i = 0; i < iobjOverrides.iarrOverrides.length; i++)
		{
			String lstrRule = iobjOverrides.iarrOverrides[i].getRuleOverride();
			CrmlGraphNode lNode = aGraph.getNode(lstrRule);
			if(lNode != null)
			{
				CrmlRule lRule = (CrmlRule)lNode.getValue();
				Set lSetTemp = lRule.getBaseEntities();
				lSet.retainAll(lSetTemp);
			}
		}
		return lSet;
	}

	/**
	 * Method hasJoin. <br>
	 * The method has to check if the rule contains join.
	 * The CrmlEntityCollection by definition can contain join, but, the CrmlEntity with attribute shouldn't.
	 * The rule can optionally receive as a parameter a set of  Strings that need
	 * not be included in the number of entities considered to determine if a join exits 
	 * (doesn't make sense when a rule doesn't have clearly defined entity)
	 * @return boolean
	 */
	public boolean hasJoin(Set aSetDoNotInclude)
	{
		int liCount = 0;
		Iterator lIt = getBaseEntities().iterator();
		java.lang.Object lobj;
		while(lIt.hasNext())
		{
			lobj = lIt.next();
			if(lobj instanceof CrmlEntity && !aSetDoNotInclude.contains(lobj)) liCount++;
			if(lobj instanceof CrmlEntityCollection) liCount++;
			if (liCount > 1) return true;
		}
		return false;
	}
	
	/**
	 * Return a set of CrmlEntity(s) that are referenced in the Then with the
	 * remove operator.
	 * @return HashSet
	 */
	public Set getRemovedEntities()
	{
		HashSet lSet = new HashSet();
		for(int i = 0; i < iarrThen.length; i++)
		{
			lSet.addAll(iarrThen[i].getRemovedEntities());
		}
		return lSet;
	}
	
	/**
	 * Return a set of CrmlEntity(s) that are referenced in the then ()
	 * @return HashSet
	 */
	public Set getActionEntities()
	{
		HashSet lSet = new HashSet();
		for(int i = 0; i < iarrThen.length; i++)
		{
			lSet.addAll(iarrThen[i].iActionExpr.getAllEntities());
		}
		return lSet;
	}	
	
	public void setExit(boolean abExit) { this.ibExit=abExit; }
	public boolean isExit() { return ibExit; }
	
	/**
	 * A null check can name the attribute either in its main expression or in its null expression.
	 */
	public boolean hasNullCheckForAttr(CrmlEntityAttribute aAttr)
	{
		for (int i=0;i<iarrIf.length;i++)
		{
			CrmlIf lIf = iarrIf[i];
			if (lIf.isNullCheck())
			{
				if (lIf.iExpr != null && lIf.iExpr.getMainEntity() != null && lIf.iExpr.getMainEntity().equals(aAttr))
					return true;
				else if (lIf.iNullExpr != null && lIf.iNullExpr.getMainEntity() != null && lIf.iNullExpr.getMainEntity().equals(aAttr))
					return true;
			}
		}
		return false;
	}
}
