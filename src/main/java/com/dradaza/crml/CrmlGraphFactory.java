package com.dradaza.crml;

import com.dradaza.reactor.rulebuilder.jdo.SortedAliasUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;

/**
 * This class is used to create the logical dependency graph 
 * between the CrmlElements in a Ruleset.
 * 
 */
public class CrmlGraphFactory 
{
    /**
     * Internal reference to CrmlDocument.
     */
    private CrmlDocument iDoc;
    
	/**
	 * Create dependency graph for the given CrmlDocument.
	 * @param aDoc the document to build the graph for
	 * @param abAutoViolations whether to automatically add violation rules
	 * @return CrmlGraph on success
	 * @throws CcCrmlException
	 */
    public CrmlGraph createGraph(CrmlDocument aDoc, 
            boolean abAutoViolations) throws CcCrmlException
    {       
        Map lmapConditions = new HashMap();
        Map lmapCondRules  = new HashMap();
        iDoc = aDoc;
        Set lsetDups  = aDoc.getDuplicateBindings();
        List llistPreCond  = new ArrayList();

        // Create a new graph, set it's name to the name of the document
        CrmlGraph lGraph = new CrmlGraph();
        lGraph.setName(aDoc.getName());
        
        // create precondition nodes
        int liSize = aDoc.iarrPreCond.length;
        for (int i = 0; i < liSize; i++)
        {
            // Create a new node using a precondition value object to wrap
            // the CrmlPrecondition object.
            CrmlConditionValue lCVal = new CrmlConditionValue(
                    aDoc.iarrPreCond[i].istrId,
                    aDoc.iarrPreCond[i].iExpr,aDoc.getName());
            CrmlGraphNode lCondNode = lGraph.addNode(lCVal.getId(),lCVal);
            
            // Keep a list of precondition nodes for linking to rule nodes
            llistPreCond.add(lCondNode);

            // Iterate the entities attached to the precondition expression
            // to create the entity path nodes and their dependencies.
            Iterator lIt = aDoc.iarrPreCond[i].iExpr.getEntities().iterator();
            while(lIt.hasNext())
            {
                Object lEntity = lIt.next();
                // for a sorted collection call, link both the collection call
                // and its sorted alias to the precondition
                if (SortedAliasUtil.isNextCall(lEntity))
                {
                    CrmlEntityCollection lCollection=(CrmlEntityCollection)lEntity;
                    CrmlSortedAlias lSortedAlias = (CrmlSortedAlias)lCollection.getParent();
                    // add an entry for the collection call target
                    CrmlGraphNode lCollectionNode = lGraph.addNode(
                            lCollection.toString(),lCollection);
                    lGraph.addRelation(lCondNode,lCollectionNode);
                    
                    CrmlGraphNode lSortedAliasNode = lGraph.addNode(
                            lSortedAlias.toString(),lSortedAlias);
                    // The sorted alias is reached both through the collection node and directly
                    // from the precondition node.
                    lGraph.addRelation(lCollectionNode,lSortedAliasNode);
                    lGraph.addRelation(lCondNode,lSortedAliasNode);          
                      
                }
                // mark the precondition as 'no restriction' for duplicate bindings
                if(lsetDups.contains(lEntity.toString())){
                    // Duplicate bindings are matched on the entity's toString. Nothing here clears
                    // noRestrict once set.
                    lCVal.noRestrict();
                }
                
            }
            // The flags of the precondition itself are marked after the entity loop, so a
            // precondition whose expression has no entities gets them too.
            if(aDoc.iarrPreCond[i].ibNoRestrict){
                lCVal.noRestrict();
            }
            if(aDoc.iarrPreCond[i].ibPrecondition==true){
                lCVal.setPrecondition(true);
            }
        }

        // create NUDGE rules nodes and their relations
        liSize = aDoc.iarrNRules.length;
        // Every nudge rule node gets an edge from every precondition node, so preconditions rank
        // above all rules.
        for (int i = 0; i < liSize; i++)
	    {
	        // Create a new rule graph node
	        CrmlGraphNode lRuleNode = lGraph.addNode(aDoc.iarrNRules[i].istrId,
	                aDoc.iarrNRules[i]);
            lRuleNode.setRuleId(aDoc.iarrNRules[i].getRuleId());

            // attach dependencies to rule node from precondition nodes
            addDependencies(lGraph,llistPreCond, lRuleNode);
            
	        //Expand the action expressions
            createActionGraph(lGraph, lRuleNode, 
                    aDoc.iarrNRules[i].iobjExpr);
            
            // institute BR node - modeled as a rule
            if (aDoc.iarrNRules[i].getBRStatement()!=null)
            {
                // entities referenced by the BR statement
                Iterator lIt = aDoc.iarrNRules[i].getBRStatement().getEntities().iterator();
                while(lIt.hasNext())
                {
                    ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
                    lEntity.getEntity();
                    // Dont create any relations that will form a cycle!
                    if(!aDoc.iarrNRules[i].iobjExpr.getUpdateEntities().contains(lEntity)){
                        // add to graph as a descendant
                        createEntityGraph(lGraph, lRuleNode, lEntity);                            
                    }
                }
            }

	    }
        
        // for each CRML Condition, add the 'other' value condition value 
        // which will be the default attributevalue if none of the other conditions match
        liSize = aDoc.iarrCond.length;
        // This block must run before the if-then loop reads aDoc.iarrRules, so the complement
        // rules added through addRule are seen there. It must also run before the 'other' linking
        // loop, which only finds values named "other", including those added by addOtherValue.
        if(abAutoViolations)
        {
            for (int i = 0; i < liSize; i++)
            {
                boolean lbAV = false;

                //ignore conditions which are simply T/F based on an expression --
                //in other words, only consider 'attribute' type values.
                if(!aDoc.iarrCond[i].iExpr.isFullExpression())
                {
                    lbAV = true;
                    //if other already exists in an 'attribute' typed condition
                    //then don't add it again
                    int liValSize = aDoc.iarrCond[i].iobjValues.iarrValues.length;
                    // Any value printing as "other" suppresses the complement rule, whatever its
                    // position.
                    for(int j=0;j<liValSize;j++)
                    {
                        if(aDoc.iarrCond[i].iobjValues.iarrValues[j].toString().equals("other"))
                        {	
                            lbAV = false;
                        }
                    }                        
                    if( lbAV )
                    {
                        // If parsing throws, the condition keeps the 'other' value just added, but
                        // no complement rule is added for it.
                        try
                        {
                                //add a new "other" value to each condition
                                CrmlValues lValues = aDoc.iarrCond[i].addOtherValue();
        
                                //rule for complement of all conditions    
                                 CrmlIf[] larrIf = new CrmlIf[1];
                                 larrIf[0]=new CrmlIf("IF_"+lValues.istrId, 
                                       aDoc.iarrCond[i], lValues);
                                 CrmlThen[] larrThen = new CrmlThen[1];
                                 CrmlEntity lEntity=(CrmlEntity)aDoc.iarrCond[i].iExpr.getMainEntity().getEntity();
                                //traverse back to root parent     
                                Stack lStack = new Stack();
                                // Push the main entity and then each parent up to the root.
                                // Popping then yields the root first, so each alias declaration in
                                // lParser comes after its parent's path is already declared. When
                                // the pop loop ends, lEntity is the main entity again, and the
                                // postViolation action and the message are built on it.
                                lStack.push(lEntity);
                                while(lEntity.getParent()!=null){
                                   lStack.push(lEntity.getParent());
                                   lEntity=(CrmlEntity)lEntity.getParent().getEntity();
                                }
                                CrmlParserImpl lParser = new CrmlParserImpl();
                                while(!lStack.isEmpty()){
                                    lEntity=(CrmlEntity)lStack.pop();
                                    if(lEntity.istrAlias != null){
                                        //rebuild the lEntity
                                        StringBuffer lstrbuf= new StringBuffer();
                                        ICrmlEntity lParent=lEntity.getParent();
                                        if(lParent!=null){
                                            lstrbuf.append(lParent);
                                            lstrbuf.append('.');                                    
                                        }
                                        // The rebuilt path is the parent's text plus the last
                                        // dotted segment of the full string. For a parent printing
                                        // as "X" and a full string "A.b.c", the result is "X.c".
                                        lstrbuf.append(lEntity.toFullString().substring(
                                                lEntity.toFullString().lastIndexOf('.')+1));
                                        //declare the alias for the rebuilt path
                                        lParser.parseDeclaration(0, 
                                                lstrbuf.toString(), 
                                                lEntity.istrAlias,false);
                                    }
                                }
                                //append .postViolation action to the expression     
                                 IOclExpression lExpr=
                                    lParser.parseOclAction(lEntity.toString()+".postViolation");
                                 CrmlAction lAction = new CrmlAction("ACTION_"+lValues.istrId, lExpr);
                                 larrThen[0] = new CrmlThen("THEN_"+lValues.istrId,
                                         lAction,null,aDoc.getName());
                                 //form violation message
                                 Object[] larr = new Object[3];
                                 larr[0]=aDoc.iarrCond[i].iExpr.toString()+" has an INVALID value: ";
                                 ICrmlEntity lMainEntity=aDoc.iarrCond[i].iExpr.getMainEntity();
                                 larr[1]=
                                     new CrmlEntityAttribute(lEntity,lMainEntity.getAttrName());
                                 larr[2]=" on Rulesheet: " + aDoc.getName();
                                 CrmlBRStatement lobjBRStmt= new
                                        CrmlBRStatement("BR_"+lValues.istrId,larr);
                                 // complement rule - if none of the conditions are satisfied, then institute
                                 // the BR to post a violation
                                 CrmlRule lRule = new CrmlRule("Complement_"+aDoc.iarrCond[i].getId(), 
                                       larrIf, larrThen, lobjBRStmt, null);
                                 //replace rule id with logical one
                                 lRule.setRuleId(lRule.getId());
                                 // add the rules to the document 
                                 aDoc.addRule(lRule);
                        }
                        catch(CrmlParserException e)
                        {}
                        
                    }
                }
            }
        }

        // create nodes for the beginning of the if-then rules
        liSize = aDoc.iarrRules.length;
        for (int i = 0; i < liSize; i++)
	    {
	        // Create a new rule graph node
	        CrmlGraphNode lRuleNode = lGraph.addNode(aDoc.iarrRules[i].istrId,
	                aDoc.iarrRules[i]);
            lRuleNode.setRuleId(aDoc.iarrRules[i].getRuleId());
            // The conditions holder is named "Rule_<ruleId>_CONDITIONS".
            CrmlRuleConditions lRuleConditions = 
                    new CrmlRuleConditions("Rule_"+aDoc.iarrRules[i].getRuleId()+"_CONDITIONS",
                            aDoc.getName(),lGraph);
            aDoc.iarrRules[i].setCrmlRuleConditions(lRuleConditions);
            
            // Create condition nodes and relations for the rule node
            // For each condition in each IF
            int liSize2 = aDoc.iarrRules[i].iarrIf.length;
            for (int j = 0; j < liSize2; j++)
		    {
                // For each value in each condition
                int liValSize = aDoc.iarrRules[i].iarrIf[j].iobjValues.iarrValues.length;
                for(int k=0; k < liValSize; k++)
			    {
                    // Create a new node for each condition & value specified
                    // in each rule.  These will be the interconnecting nodes
                    // between the rule node and the if node.
                    CrmlConditionValue lCVal = new CrmlConditionValue(
                            aDoc.iarrRules[i].iarrIf[j].iobjCond,
                            aDoc.iarrRules[i].iarrIf[j].iobjValues.iarrValues[k],
                            aDoc.getName());
                    lRuleConditions.addCrmlConditionValue(lCVal,aDoc.getName());
                    
                    //  - remember all linking cond-value pairs for each condition in this rule
                    HashSet lsetVals=
                    	(HashSet)lmapConditions.get(aDoc.iarrRules[i].iarrIf[j].iobjCond);
                    if(lsetVals==null){
                        lsetVals=new HashSet();
                        lmapConditions.put(aDoc.iarrRules[i].iarrIf[j].iobjCond,lsetVals);
                    }
                    lsetVals.add(lCVal);

                    // Map each condition to each rule to determine scope
                    lsetVals=(HashSet)lmapCondRules.get(aDoc.iarrRules[i].iarrIf[j].iobjCond);
                    if(lsetVals==null){
                        lsetVals=new HashSet();
                        lmapCondRules.put(aDoc.iarrRules[i].iarrIf[j].iobjCond,lsetVals);
                    }
                    lsetVals.add(aDoc.iarrRules[i]);

                    // New condition value node
                    CrmlGraphNode lCondNode = lGraph.addNode(lCVal.getId(),lCVal);
                    
                    // attach dependencies to condition node from precondition nodes
                    addDependencies(lGraph,llistPreCond, lCondNode);
                    
                    // Construct the graph for the condition (adds descendants)
                    createExprGraph(lGraph,lCondNode,lCVal.iExpr);

                    // Construct the graph for the condition values (adds descendants)
                    if(lCVal.getValue()!=null&&lCVal.getValue().iobjExpr!=null){
                        createExprGraph(lGraph,lCondNode,lCVal.getValue().iobjExpr);

                    Iterator lIt = lCVal.getValue().iobjExpr.getNewEntities().iterator();
                    while(lIt.hasNext())
                    {
                        ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
                        // add to graph as a descendant
                        createEntityGraph(lGraph,lCondNode,lEntity); 
                    }
                    }

                    // Attach the new node to to the rule node
                    lGraph.addRelation(lCondNode, lRuleNode);
                    
			    }
				    
		    }
            
            // Create the logical implications of each THEN element
            // For each THEN
            liSize2 = aDoc.iarrRules[i].iarrThen.length;
            for (int j = 0; j < liSize2; j++)
		    {
                //  postViolation and 'implies' should not lead to graph linkages
                if(!aDoc.iarrRules[i].iarrThen[j].isPost())
                {
                    // action expr starts with varToModify
                	IOclExpression lActionExpr = aDoc.iarrRules[i].iarrThen[j].getActionExpr();
                    createActionGraph(lGraph,lRuleNode,lActionExpr);
                                           
                    // is this a '=' set
                    if(lActionExpr instanceof OclAssignmentExpression)
                    {
                        OclAssignmentExpression lAsgnExpr=
                            (OclAssignmentExpression)lActionExpr;
                        ICrmlEntity lEntity = lAsgnExpr.iobjPFExpr.getMainEntity();
                         // if main entity is an Attribute, use parent
                         if(lEntity instanceof CrmlEntity &&
                             lAsgnExpr.iiType==1)
                         {
                             lEntity=lEntity.getParent();
                         }
                         if(lEntity!=null){
                            // The edge is added by node id strings, from the assigned entity's
                            // model entity to the rule.
                            lGraph.addRelation(lEntity.getEntity().toString(),aDoc.iarrRules[i].istrId);
                         }
                    }
                }
                    
            }	        
            
            // institute BR node if an update or nudge rule - modeled as a rule
            if (aDoc.iarrRules[i].getBRStatement()!=null)
            {
                // entities referenced by the BR statement
                Iterator lIt = aDoc.iarrRules[i].getBRStatement().getEntities().iterator();
                while(lIt.hasNext())
                {
                    ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
                    // Dont create any relations that will form a cycle!
                    if(!aDoc.iarrRules[i].getUpdatedEntities().contains(lEntity)){
                        // add to graph as a descendant
                        createEntityGraph(lGraph, lRuleNode, lEntity);                            
                    }
                }
            }
	    }


        // create 'overrides by' relations
        for (int i = 0; i < liSize; i++)
        {
            // liSize still holds aDoc.iarrRules.length from the if-then loop. Each edge runs from
            // the overriding rule's id, taken by toString, to this rule's id.
            Iterator lItOB = aDoc.iarrRules[i].isetOverridesBy.iterator();
            while(lItOB.hasNext())
            {
                lGraph.addRelation(lItOB.next().toString(), 
                        aDoc.iarrRules[i].istrId);
            }
        }
        
        // create relationshipts between condition values and 'other'
        liSize = aDoc.iarrCond.length;
        for (int i = 0; i < liSize; i++)
        {
            // Create links between every condition value and the 'other' condition value
            // This will reflect that if one condition value is satsified,
            // then all other conditions become unsatisfied.
            int liValSize = aDoc.iarrCond[i].iobjValues.iarrValues.length;
            // Conditions without an "other" value get no linking edges.
            for(int j=0; j<liValSize; j++){
                // locate the 'other' value for the condition
                if(aDoc.iarrCond[i].iobjValues.iarrValues[j].toString().equals("other"))
                {
                    // create dependencies to 'other' condition values
                    createOtherDependencies(lGraph,aDoc.iarrCond[i],j);
                }
            }
        }
        
        
        // Perform linkages required by graph strategy,
        // and then number the graph.
        CrmlGraphStrategy.numberGraph(lGraph,iDoc.getAllEntities(),this);
        
        // Clear out IDoc reference
        iDoc = null;
        
        return lGraph;
    }
     
    
    
    /**
     * This keeps only conditions with more than one value, and orders them by node priority. When
     * two conditions share a rule, the lower-priority one is dropped. For example, if A tests
     * rules r1 and r2, B tests r2, and A ranks first, then B is removed. Both input maps are
     * changed in place. The surviving values are marked in every rule's conditions, so each rule
     * must already hold its CrmlRuleConditions.
     */
    private Map trimConditionMap(Map amapInput, 
            CrmlDocument aDoc,CrmlGraph aGraph, Map amapCondRule)
    {
        // collect the condition values of all conditions with more than one value
        HashSet lsetCV = new HashSet();
        Iterator lIt = amapInput.keySet().iterator();
        while(lIt.hasNext())
        {
             Object lobjKey=lIt.next();
             HashSet lset = (HashSet)amapInput.get(lobjKey);
             if(lset!=null&&lset.size()>1)
             {
                 lsetCV.addAll(lset);
             }
        }
        
        
        // priority sort the condition values in the graph so I can take the most-significant one
        // as being the only one that is ambiguous from the list of other CCV's within a condition grouping
        TreeSet lsortedSet=new TreeSet(aGraph.getPriorityComparator());
        lIt=lsetCV.iterator();
        while(lIt.hasNext())
        {
             CrmlConditionValue lCCV=(CrmlConditionValue)lIt.next();
             // Every condition value must already have a graph node under its id.
             lsortedSet.add(aGraph.getNode(lCCV.getId()));
        }
         
        // collect the distinct conditions in priority order
        ArrayList llistConditions=new ArrayList();
        lIt=lsortedSet.iterator();
        while(lIt.hasNext())
        {
         CrmlGraphNode lNode=(CrmlGraphNode)lIt.next();
         CrmlConditionValue lCCV=(CrmlConditionValue)lNode.getValue();
         // This keeps the first, highest-priority occurrence of each condition.
         if(!llistConditions.contains(lCCV.getCondition())){
             llistConditions.add(lCCV.getCondition());
         }       
        }
        
        // trim conditions whose rule scopes intersect with the rules
        // of a higher priority condition
        CrmlCondition[] larrConds = new CrmlCondition[llistConditions.size()];
        llistConditions.toArray(larrConds);
        for(int i=0; i < larrConds.length; i++)
        {
            if(amapCondRule.containsKey(larrConds[i]))
            {
                Set lsetI =  (Set)amapCondRule.get(larrConds[i]);
                for(int j=i+1;j<larrConds.length; j++)
                {
                    if(amapCondRule.containsKey(larrConds[j]))
                    {
                        Set lsetJ =  (Set)amapCondRule.get(larrConds[j]);
                        if(hasIntersection(lsetI,lsetJ))
                        {
                            // remove the element in j since its rules
                            // intersect with the rules of i
                            amapInput.remove(larrConds[j]);
                            amapCondRule.remove(larrConds[j]);
                        }
                    }
                }
            }
        }
            
    lsetCV = new HashSet();
    lIt = amapInput.keySet().iterator();
    Map lmapC = new HashMap();
    while(lIt.hasNext())
    {
        Object lobjKey=lIt.next();
        HashSet lset = (HashSet)amapInput.get(lobjKey);
        if(lset!=null&&lset.size()>1)
        {
         lmapC.put(lobjKey, lset);
         lsetCV.addAll(lset);
        }
    }
    
    // mark all remaining condition/value pairs in each rule's conditions
    int liSize = aDoc.iarrRules.length;
    for (int i = 0; i < liSize; i++)
    {
     lIt = lsetCV.iterator();
     while(lIt.hasNext())
     {
      CrmlConditionValue lCCV = (CrmlConditionValue)lIt.next();
      aDoc.iarrRules[i].getCrmlRuleConditions().markCrmlConditionValue(lCCV);
     }
    }
    
    return lmapC;
    
    }
    
    
   /**
    * Returns true as soon as one element of asetJ is in asetI. An empty asetJ gives false.
    */
   private boolean hasIntersection(Set asetI, Set asetJ)
   {
       Iterator lIt = asetJ.iterator();
       while(lIt.hasNext())
       {
           if(asetI.contains(lIt.next()))
           {
               return true;
           }
       }
       
       return false;
   }
    
    /**
     * Adds an edge from each parent to the child. An empty list adds nothing.
     */
    public void addDependencies(CrmlGraph aGraph, List alistParents, CrmlGraphNode aChildNode)
    {
        Iterator lIt = alistParents.iterator();
        while(lIt.hasNext())
        {
            CrmlGraphNode lParentNode = (CrmlGraphNode)lIt.next();
            aGraph.addRelation(lParentNode, aChildNode);
        }
        
    }    
    
    
    /**
     * A main entity of type CrmlEntityPost is tested first, before the expression type. Compound
     * expressions recurse into each part. Any other expression type adds nothing.
     */
    public void createActionGraph(CrmlGraph aGraph, CrmlGraphNode aActionNode, IOclExpression aActionExpr)
    {
        if(aActionExpr.getMainEntity() instanceof CrmlEntityPost)
        {
        	createEntityGraph(aGraph,aActionNode, aActionExpr.getMainEntity().getEntity());
        }
        else if(aActionExpr instanceof OclExpression)
        {
            createExprGraph(aGraph,aActionNode,(OclExpression)aActionExpr);
        }
        else if(aActionExpr instanceof OclAssignmentExpression)
        {
	        createAsgnExprGraph(aGraph,aActionNode,
	                (OclAssignmentExpression)aActionExpr);
        }
        else if(aActionExpr instanceof OclCompoundExpression)
        {
            OclCompoundExpression lCExpr = (OclCompoundExpression)aActionExpr;
            for(int i = 0; i < lCExpr.iarrExpr.length; i++)
            {
                createActionGraph(aGraph,aActionNode,lCExpr.iarrExpr[i]);
            }
        }
    }
    
    
    /**
     * Each hidden entity of the expression, with its parent chain, becomes an ancestor of
     * aChildNode.
     */
    public void createExprGraph(CrmlGraph aGraph, CrmlGraphNode aChildNode, OclExpression aExpr)
    {
        aExpr.toString();
        Iterator lIt = aExpr.getHiddenEntities().iterator();
        while(lIt.hasNext())
        {
            ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
            createEntityGraph(aGraph, aChildNode, lEntity);	            
        }
    }
    
    
    public void createExprGraph(CrmlGraph aGraph, CrmlGraphNode aChildNode, OclAdditiveExpression aExpr)
    {
        aExpr.toString();
        Iterator lIt = aExpr.getHiddenEntities().iterator();
        while(lIt.hasNext())
        {
            ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
            createEntityGraph(aGraph, aChildNode, lEntity);	            
        }
    }
    
    /**
     * lEntities collects the right-hand entities, plus the qualifier entities of any new entities,
     * minus the new entities themselves. Only entities outside that set get the parent link at the
     * end.
     */
    public void createAsgnExprGraph(CrmlGraph aGraph, CrmlGraphNode aChildNode, OclAssignmentExpression aAsgnExpr)
    {
	    boolean lbGetParent=true;
	    Set lEntities;
	    
	    // Construct a list of the entities used both in iobjPFExpr and iobjExpr
	    // that need to be added to the graph separately (i.e. part of a new statement).
	    Set lNewEntities = new HashSet(2);
	    lEntities= aAsgnExpr.iobjExpr.getAllEntities();

        Iterator lIt = aAsgnExpr.iobjExpr.getNewEntities().iterator();
        while(lIt.hasNext())
        {
            CrmlEntityNew lNew=(CrmlEntityNew)lIt.next();
            
            // Add entities used in the qualifiers to the shared entities
            OclQualifiers lQualifiers = lNew.getQualifiers();
            if (lQualifiers != null)
            {
	            Set lSet = lQualifiers.getAllEntities();
		        lEntities.addAll(lSet);
            }
        
            // Remove the CrmlEntityNew from the list of shared entities
            lEntities.remove(lNew.getEntity());
            lNewEntities.add(lNew.getEntity());
        }

	    // Expand the CrmlEntityNew on the right hand side
	    createExprGraph(aGraph,aChildNode,aAsgnExpr.iobjExpr);
	
	    
        // Create the edges for the *left* hand side
        ICrmlEntity lEntity = aAsgnExpr.iobjPFExpr.getMainEntity();
        if (lEntity == null)
            return;
        
        // The action node leads to the assigned entity node, and to each newly created entity.
        CrmlGraphNode lEntityNode = aGraph.addNode(lEntity.toString(), lEntity);
        aGraph.addRelation(aChildNode, lEntityNode);
        
	    lIt = lNewEntities.iterator();
        while(lIt.hasNext())
        {
            CrmlEntity lNewEntity=(CrmlEntity)lIt.next();
	        CrmlGraphNode lNewNode = aGraph.addNode(lNewEntity.toString(), lNewEntity);
	        aGraph.addRelation(aChildNode, lNewNode);
        }
	
        // Get the parent of attributes and methods
	    if(lbGetParent)
	    {
	        // lbGetParent is never changed, so lEntity becomes the parent of the assigned main
	        // entity.
	        lEntity=lEntity.getParent();
	    }
	    
        // Shared Entities - that exist on both sides of modification goes the RHS 
	    // since the resulting modification will indeed be hooked via the parent entity
        if(lEntity!=null && !lEntities.contains(lEntity))
        {
	        createEntityGraph(aGraph,lEntityNode,lEntity);
	        lEntityNode = aGraph.addNode(lEntity.toString(), lEntity);
	        aGraph.addRelation(lEntityNode, aChildNode);
        }
    }
    
    /**
     * This links an entity and each of its ancestors as a chain ending at aChildNode. For an
     * entity with two parents, three nodes are added, each pointing at the one below it. Null
     * entities, non-model entities and boolean entities add nothing. A method on an extension only
     * registers the extension.
     */
    public void createEntityGraph(CrmlGraph aGraph, CrmlGraphNode aChildNode, 
            ICrmlEntity aEntity)
    {
        if (aEntity == null)
		    return;

        if (aEntity instanceof CrmlEntityMethod)
        {
            // If entity is actually the extension, then add + return 
            if (aEntity.getParent() instanceof CrmlExtension)
            {
                aGraph.addExtension((CrmlExtension)aEntity.getParent());
                return;
            }
            CrmlEntityMethod lMethod = (CrmlEntityMethod)aEntity;
            if (lMethod.iEx != null)
                aGraph.addExtension(lMethod.iEx);
        }

        //If this is not a model element, stop;
        if(aEntity.getEntity()==null)
            return;

        //If this is a primitive attribute, stop;
        if(aEntity.getEntity().isBoolean())
            return;
        
        
        
        // capture a collection call, which may also need to have the sort by-added as well
        if (aEntity instanceof CrmlEntityCollection)
	    {
        	createEntityCollectionGraph(aGraph,aChildNode,aEntity);
	    }
        else
        {
            // Methods are linked through their owning entity
	        if(aEntity instanceof CrmlEntityMethod)
	        {
		        // A method is linked through its owning entity, not as a node of its own.
		        aEntity=aEntity.getParent();
	        }
            while (aEntity != null)
            {
	            CrmlGraphNode lEntityNode = aGraph.addNode(aEntity.toString(), aEntity);
	            aGraph.addRelation(lEntityNode, aChildNode);
	            aEntity = aEntity.getParent();
	            aChildNode = lEntityNode;
            }
        }
    }
    
    /**
     * This changes the collection entity itself by adding precondition qualifiers and null checks
     * before linking. The collection node points at aChildNode, and its parent chain sits above
     * it. Qualifier entities that are not the collection's own entity and not boolean become
     * ancestors of the collection node.
     */
    public void createEntityCollectionGraph(CrmlGraph aGraph,
            CrmlGraphNode aChildNode, ICrmlEntity aEntity)
    {
	    CrmlEntityCollection lCol = (CrmlEntityCollection)aEntity;
        if (lCol.iEx != null)
            aGraph.addExtension(lCol.iEx);

        // Add canonical qualifiers to the qualifier list
    	addPreCondQualifier(lCol);
    	lCol.addNullChecks();
   	
	    CrmlGraphNode lColNode = aGraph.addNode(aEntity.toString(), aEntity);
        aGraph.addRelation(lColNode, aChildNode);

	    // Make the parent point at the collection
	    aEntity=aEntity.getParent();

	    if(aEntity!=null)
	    {
	    	createEntityGraph(aGraph,lColNode,aEntity);
	    }
	    
	    if (lCol.getQualifiers() != null)
	    {
	    Iterator lIt = lCol.getQualifiers().getEntities().iterator();
	    while(lIt.hasNext())
	    {
	        ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
	        if(lEntity.getEntity()!=null
	                && !lEntity.getEntity().equals(lCol.getEntity()) 
	                && !lEntity.getEntity().isBoolean())
	        {
	            CrmlGraphNode lEntityNode = aGraph.addNode(lEntity.toString(), lEntity);
	            aGraph.addRelation(lEntityNode, lColNode);
	            // add to graph as a descendant
	            createEntityGraph(aGraph, lEntityNode, lEntity);
	        }
	        // exists, forall, empty --- need to make the optional collection variable on the top collection satisfied
	        else if(lEntity.getEntity()!=null &&
	                (lCol.ibExists||lCol.ibForAllCall||lCol.ibEmpty))
	        {
	            CrmlGraphNode lEntityNode = aGraph.addNode(lEntity.toString(), lEntity);
	            aGraph.addRelation(lEntityNode, lColNode);
	            createEntityGraph(aGraph, lEntityNode, lEntity);            
	        }
	    }
	    }
    }
    
    /**
     * Node ids are the condition id joined directly to the value id, with no separator. For
     * condition "C" with values "v1", "v2" and "other" at aiIdx 2, the edges are Cv1 to Cother and
     * Cv2 to Cother.
     */
    public void createOtherDependencies(CrmlGraph aGraph, 
            CrmlCondition aCond, 
            int aiIdx)
    {
     CrmlGraphNode lNode;
     
     // add the explicit relationship between OTHER and THE CONDITIONS EXPRESSION
     int liSize = aCond.iobjValues.iarrValues.length;
     for(int i=0;i<liSize;i++){
         lNode = aGraph.getNode(aCond.istrId+
                 aCond.iobjValues.iarrValues[i].istrId);
         // A value not used in any rule gets its node here, together with the condition
         // expression's entities.
         if(lNode==null)
         {
             lNode = aGraph.addNode(aCond.istrId+aCond.iobjValues.iarrValues[i].istrId, 
                 new CrmlConditionValue(
                     aCond,aCond.iobjValues.iarrValues[i],aGraph.getName()));
                // Construct the graph for the condition (adds descendants)
                createExprGraph(aGraph,lNode,aCond.iExpr);
         }
     }
     
     for(int i=0;i<liSize;i++){
         if(i!=aiIdx)
         {
             aGraph.addRelation(aCond.istrId+
                 aCond.iobjValues.iarrValues[i].istrId,aCond.istrId+
                 aCond.iobjValues.iarrValues[aiIdx].istrId);
         }
     }
    }
 
    
    
    //////////////////////////////////////////////////////////////////////////////
    //////////////////////////   PRIVATE METHODS
    /////////////////////////////////////////////////////////////////////////////
    
    
    private void addPreCondQualifier(CrmlEntityCollection aCol){
        // locate all candidate preconditions for this collection
        Iterator lIt=iDoc.getQIndicies().iterator();
        // This reads iDoc, so it only works while createGraph is running. Each index's toString
        // must parse as an int and be a valid index into iarrPreCond.
        while(lIt.hasNext()){
            int liIdx=Integer.parseInt(lIt.next().toString());
            // only add pre-conditions to the collection if they are not already present
            if(!aCol.getQualifierExpressions().contains(iDoc.iarrPreCond[liIdx].iExpr)){
            	// for a forAll call, negate the precondition's expression
                if(aCol.ibForAllCall==true){
                	// For a forAll call the precondition is added as its negation, wrapped to the
                	// full expression form with no feature calls.
                	OclExpression lExpr=
                		new OclExpression(
                    			new OclLogicalExpression(
                    					new OclRelationalExpression(
                    							new OclAdditiveExpression(
                    									new OclMultiplicativeExpression(
                    											new OclUnaryExpression(
                    													new OclUnaryOperator(OclUnaryOperator._NOT),
                    													new OclPostFixExpression(
                 															   new OclPrimaryExpression(
                 																	   iDoc.iarrPreCond[liIdx].iExpr),
                 															   new int[]{},
                 															   new OclFeatureCall[]{})))))));
                    if(!hasQualifierText(aCol.getQualifierExpressions().iterator(), lExpr.toString())){
                        aCol.addQualifier(lExpr);
                    }
                 }
                 else{
                     // Adds precondition as a qualifier to the collection
                     aCol.addQualifier(iDoc.iarrPreCond[liIdx].iExpr);
                 }
            }
        }
    }

    private boolean hasQualifierText(Iterator aIt, String astrText){
        while(aIt.hasNext()){
            if(astrText.equals(aIt.next().toString())){
                return true;
            }
        }
        return false;
    }

 }
