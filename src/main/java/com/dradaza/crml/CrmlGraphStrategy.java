/*
 * Ranks and orders the nodes of a rule dependency graph. numberGraph drives the work on the
 * rule-minimal graph: it removes the marked edges inside each loop, spreads priorities with
 * numberRuleGraph, puts those edges back in reverse-priority order and spreads priorities again.
 * It then raises entity and condition priorities from hierarchy depth and parent priorities. Next
 * it builds the final node list, with preconditions first and then rules and posts, each placed
 * after its non-rule parents. Entity nodes that are missing from the caller's entity set are
 * dropped. combineAkinRules separately links rules whose thens, overrides and overridden-by sets
 * match.
 */
package com.dradaza.crml;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class CrmlGraphStrategy 
{
    /** Assign priorities to entities, considering sub-type hierarchies **/
    private static void setPriorityForEntities(Iterator aIt)
    {
        // Each node's priority grows by the length of its entity's parent chain, counting the
        // entity itself; for example, priority 0 on an entity with one parent gives 2.
        while (aIt.hasNext())
        {
            CrmlGraphNode lNode = (CrmlGraphNode) aIt.next();
            ICrmlEntity lEntity = (ICrmlEntity) lNode.getValue();
            OclQualifiers lQ = lEntity.getQualifiers();
            int liPriority = lNode.getPriority();
			while (lEntity != null)
            {
                ++liPriority;
                lEntity = lEntity.getParent();
            }
            // A qualifier entity whose own chain length, counted from zero, exceeds the running
            // value replaces it outright, so the node's starting priority is not added to it; with
            // a running value of 2 and a qualifier three levels deep the result is 3.
            if (lQ != null)
            {
                Iterator lIt = lQ.getEntities().iterator();
                while (lIt.hasNext())
                {
                    int liTempP = 0;
                    lEntity = (ICrmlEntity) lIt.next();
                    while (lEntity != null)
                    {
                        ++liTempP;
                        lEntity = lEntity.getParent();
                    }
                    if (liTempP > liPriority) liPriority = liTempP;                    
                }
            }
			// Collections are lifted 10 above what their depth alone would give.
			if (lNode.getValue() instanceof CrmlEntityCollection) liPriority += 10;
            lNode.setPriority(liPriority);
        }
    }

    /** Assign priorities to conditions 
      * 
      * @param aIt
      */
    private static void setPriorityForConditions(Iterator aIt)
    {
        // Other-conditions are held back for a second pass so the standard condition parents they
        // read already hold their updated priorities.
        List llistOthers = new ArrayList();
        while (aIt.hasNext())
        {
            CrmlGraphNode lNode = (CrmlGraphNode) aIt.next();
            CrmlConditionValue lCond = (CrmlConditionValue) lNode.getValue();
            int liPriority = lNode.getPriority(); 
            int liCount = 0;         
            // A node with a non-zero priority and no condition keeps its priority unchanged,
            // because the count stays 0.
            if (lCond.isOther()) llistOthers.add(lNode);
            else if (liPriority == 0 || lCond.getCondition() != null)
            {
                // The result is the highest entity-parent priority plus the number of entity
                // parents; with its own priority 0 and entity parents at 3 and 5 the node gets 5 +
                // 2 = 7.
                Iterator lIt = lNode.getParentIterator();
                while (lIt.hasNext()) 
                {
                    CrmlGraphNode lParent = (CrmlGraphNode) lIt.next();
                    if (lParent.isEntityType()) 
                    {
                        liPriority = StrictMath.max(liPriority, lParent.getPriority());
                        ++liCount;
                    }
                }
            }
            lNode.setPriority(liPriority + liCount);
        }
        
        // all standard conditions have been prioritized, now process others 
        // with others we're looking for same-named conditions only 
        aIt = llistOthers.iterator();
        while (aIt.hasNext())
        {
            CrmlGraphNode lNode = (CrmlGraphNode) aIt.next();
            CrmlConditionValue lCond = (CrmlConditionValue) lNode.getValue();
            int liPriority = lNode.getPriority(); 
            int liCount = 0;        
            
            // Only condition-type parents with an equal condition raise the value, again to the
            // highest such priority plus their count. A parent with no condition just stores the
            // running value and moves on. The priority is rewritten after each parent, so the last
            // write holds the full result.
            Iterator lIt = lNode.getParentIterator();
            while (lIt.hasNext()) 
            {
                CrmlGraphNode lParent = (CrmlGraphNode) lIt.next();
                if (lParent.isConditionType()) 
                {
                    CrmlConditionValue lPCond = (CrmlConditionValue) lParent.getValue();
                    if (lPCond.getCondition() == null) 
                    {
                        lNode.setPriority(liPriority + liCount);
                        continue;
                    }
                    if (lCond.getCondition().equals(lPCond.getCondition()))
                    {
                        liPriority = StrictMath.max(liPriority, lParent.getPriority());
                        ++liCount;
                    }
                }
                lNode.setPriority(liPriority + liCount);
            }            
        }
    }

    /** Number the nodes of the graph and build the ordered node list. 
      */
    public static void numberGraph(CrmlGraph aGraph, Set asetEntities, CrmlGraphFactory aFactory)
    {
        // All loop handling and numbering work on the rule-minimal graph, which is a separate
        // graph from aGraph; it is stored on aGraph afterward, and its rules are later looked up
        // in aGraph by name.
        CrmlGraph lGraph = aGraph.getRuleMinGraph();
        // Keys are the node sets of each loop; each value maps a parent in that loop to the
        // children its marked edges point to.
        Map lmapMarkedEdges = lGraph.markConvexSubsetsEdges();
        
        // remove all and only the marked edges
        Iterator lItEdgeMaps = lmapMarkedEdges.values().iterator();
        // Removing the marked edges breaks the loops, so the first numbering pass can settle
        // before those edges are restored.
        while (lItEdgeMaps.hasNext()) 
        {
            Map lmapEdgeMap = (Map) lItEdgeMaps.next();
            Iterator lItParents = lmapEdgeMap.keySet().iterator();
            while (lItParents.hasNext()) 
            {
                CrmlGraphNode lParent = (CrmlGraphNode) lItParents.next();
                Set lsetChildren = (Set) lmapEdgeMap.get(lParent);
                Iterator lItChildren = lsetChildren.iterator();
                while (lItChildren.hasNext()) 
                {
                    CrmlGraphNode lChild = (CrmlGraphNode) lItChildren.next();
                    lGraph.removeRelation(lParent, lChild);
                }
            }
        }

        // number all nodes
        numberRuleGraph(lGraph);

        // order parents by priority and put edges back in order of
        // parent priority taking existing edges into account
        Iterator lItLoops = lmapMarkedEdges.keySet().iterator();
        while (lItLoops.hasNext()) 
        {
            Set lsetLoop = (Set) lItLoops.next();
            // Loop members are visited in reverse priority order. A child already visited as a
            // parent in this loop, including the parent itself, is skipped, as is any pair already
            // related in either direction. Restored edges therefore only run from earlier-visited
            // members to later ones and never duplicate an existing link.
            TreeSet lsetLoopOrder = new TreeSet(lGraph.getRevPriorityComparator());
            lsetLoopOrder.addAll(lsetLoop);
            Set lsetUsedNodes = new HashSet();
            Iterator lItParents = lsetLoopOrder.iterator();
            while (lItParents.hasNext()) 
            {
                CrmlGraphNode lParent = (CrmlGraphNode) lItParents.next();
                lsetUsedNodes.add(lParent);

                Map lmapEdgeMap = (Map) lmapMarkedEdges.get(lsetLoop);
                Set lsetChildren = (Set) lmapEdgeMap.get(lParent);
                Iterator lItChildren = lsetChildren.iterator();
                while (lItChildren.hasNext()) 
                {
                    CrmlGraphNode lChild = (CrmlGraphNode) lItChildren.next();
                    if (!lsetUsedNodes.contains(lChild) && !lParent.isParent(lChild) && !lChild.isParent(lParent))
                        lGraph.addRelation(lParent, lChild);
                }
            }
        }

        //loop thru all nodes again recalculating priorities to ensure children have a higher priority
        numberRuleGraph(lGraph);

        // The rule-minimal graph is kept on aGraph; its sorted iterator later supplies the rule
        // order.
        aGraph.iMinGraph = lGraph;

        // build expression graphs for condition values without a condition
        Iterator lIt = aGraph.getNodesByType(6).iterator();
        // Type 6 nodes whose condition value has no condition get an expression graph built from
        // the value's expression before any priorities are assigned.
        while (lIt.hasNext()) 
        {
            CrmlGraphNode lGraphNode = (CrmlGraphNode) lIt.next();
            if (lGraphNode.getValue() instanceof CrmlConditionValue)
            {
                CrmlConditionValue lCCV = (CrmlConditionValue) lGraphNode.getValue();
                if (lCCV.getCondition() == null) 
                {
                    aFactory.createExprGraph(aGraph, lGraphNode, lCCV.iExpr);
                }
            }
        }
        
        // prioritize entities
        setPriorityForEntities(aGraph.getNodesByType(1).iterator());
        // Entity types 1, 2 and 3 are handled before conditions, because setPriorityForConditions
        // reads the entity-parent priorities set here.
        setPriorityForEntities(aGraph.getNodesByType(2).iterator());
        Set lSet = aGraph.getNodesByType(3);
        setPriorityForEntities(lSet.iterator());
	// prioritize conditions
        setPriorityForConditions(aGraph.getNodesByType(6).iterator());
        
        // Every type 3 node must hold a CrmlEntityCollection; those with a cell value join the
        // caller's entity set, so they survive the final filtering.
        lIt = aGraph.getNodesByType(3).iterator();
        while (lIt.hasNext())
        {
        	CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
        	CrmlEntityCollection lCol = (CrmlEntityCollection) lNode.getValue();
        	if (lCol.istrCellValue != null)
        		asetEntities.add(lCol);
        }
        
        ArrayList llistNodes = new ArrayList(aGraph.size());
		// Condition values with no value are gathered in the order of getPriorityComparator and
		// become the head of the node list.
		TreeSet lPreConds = new TreeSet(aGraph.getPriorityComparator());
		lIt = aGraph.getNodesByType(6).iterator();
		
        while (lIt.hasNext())
        {
        	CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
        	CrmlConditionValue lCond = (CrmlConditionValue) lNode.getValue();
        	if (lCond.getValue() == null) lPreConds.add(lNode); 
        }
        // put condition values without a value first, each preceded by the non-rule parents it depends on
        lIt = lPreConds.iterator();
        while (lIt.hasNext())
        {
        	CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
        	Set lsetParents = new TreeSet(aGraph.getPriorityComparator());
            lNode.addInNonRuleParents(lsetParents);
            
            // The node itself is taken out of the parent set, so it is appended after its parents
            // rather than among them.
            lsetParents.remove(lNode); 
            Iterator lItParents = lsetParents.iterator();
            while (lItParents.hasNext())
            {
            	CrmlGraphNode lParent = (CrmlGraphNode) lItParents.next();
            	// The contains check keeps each node at its first position, so a parent shared by
            	// several preconditions appears once, ahead of all of them.
            	if (!llistNodes.contains(lParent)) llistNodes.add(lParent);
            }
            if (!llistNodes.contains(lNode)) llistNodes.add(lNode);
        }
        // put all rule-based parent pools & concepts ahead of rules & their 'then' statements
        for (Iterator lItPosts = aGraph.getPostNodes().iterator(), lItRules = lGraph.getSortedIterator();
        		(lItRules.hasNext() || lItPosts.hasNext());)
        {
        	CrmlGraphNode lRule;
        	// Rules from the rule-minimal graph come first in its sorted order, then post nodes;
        	// each is swapped for the same-named node of aGraph.
        	if (lItRules.hasNext())
        		lRule = (CrmlGraphNode) lItRules.next();
        	else
        		lRule = (CrmlGraphNode) lItPosts.next();
        	lRule = aGraph.getNode(lRule.getName());
            Set lsetParents = new TreeSet(aGraph.getPriorityComparator());
            lRule.addInNonRuleParents(lsetParents);
            Iterator lItParents = lsetParents.iterator();
            while (lItParents.hasNext())
            {
            	CrmlGraphNode lParent = (CrmlGraphNode) lItParents.next();
            	if (!llistNodes.contains(lParent)) llistNodes.add(lParent);
            }
            if (!llistNodes.contains(lRule)) llistNodes.add(lRule);
            
            // get all thens of this rule and combine them into a single then
            TreeSet lsetThens = new TreeSet(new ThenComparator());
            
            // because aGraph is the one view we will be using subsequently, we must get the children from that
            Iterator lItChildren = lRule.getChildIterator();
            while (lItChildren.hasNext())
            {
            	CrmlGraphNode lChild = (CrmlGraphNode) lItChildren.next();
            	// Only type 9 children are collected and later cast to CrmlThen; values that
            	// ThenComparator judges equal collapse into one.
            	if (lChild.getType() == 9)
            	{
            		lsetThens.add(lChild.getValue());
            	}
            }
            if (!lsetThens.isEmpty())
            {
	            // create a new then for the set, leaving the rest unchanged
	            CrmlThen lThen = new CrmlThen(lRule.getName() + "_THEN", aGraph.getName());
	            lThen.iRule = (CrmlRule) lRule.getValue(); 
	            IOclExpression[] larrExpr = new IOclExpression[lsetThens.size()];
	            int i = 0;
	            Iterator lItThen = lsetThens.iterator();
	            while (lItThen.hasNext())
	            {
	            	CrmlThen ltempThen = (CrmlThen) lItThen.next();
	            	larrExpr[i++] = ltempThen.iActionExpr;
	            }
	            OclCompoundExpression lCExpr = new OclCompoundExpression(larrExpr);
	            lThen.iActionExpr = lCExpr;
            }
		}
        
        // remove entity nodes not contained in asetEntities
        lIt = new ArrayList(llistNodes).iterator();
        // Iterating over a copy lets nodes be removed from llistNodes without breaking the loop;
        // an entity node stays only if its entity is in asetEntities, which by now includes the
        // collections that have a cell value.
        while (lIt.hasNext())
        {
        	CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
        	if (lNode.isEntityType())
        	{
        		ICrmlEntity lEntity = (ICrmlEntity) lNode.getValue();
        		if (!asetEntities.contains(lEntity))
        			llistNodes.remove(lNode);
        	}
        }
        
        aGraph.setGraphNodeList(llistNodes);
    }
    
    // Iterate thru the graph until leaves are assigned a priority higher than
    // parents.
    private static void numberRuleGraph(CrmlGraph aGraph) 
    {
        long llCount, llLimit;
        // The pass count is capped at the square of the node count, so propagation around a cycle,
        // where each raise re-marks the next node, still ends.
        llLimit = aGraph.size() * aGraph.size();
        llCount = 0;
        Set lSetNonRules = new HashSet();

        // Every node starts marked, so each one pushes its priority to its children at least once.
        aGraph.markAllNodes(true);
        while (llCount++ < llLimit && aGraph.hasMarkedNodes()) 
        {
            Iterator lIt = aGraph.getMarkedIterator();
            while (lIt.hasNext()) 
            {
                // lNode has marked relationships
                CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
                // mark children as necessary
                // increment all downstream node priorities
                Iterator lItC = lNode.getChildIterator();
                while (lItC.hasNext()) 
                {
                    CrmlGraphNode lChild = (CrmlGraphNode) lItC.next();
                    // A child not above its parent moves to parent + 1 and is re-marked so the
                    // increase flows further down; a parent at 4 with a child at 4 makes the child
                    // 5. Children already higher are left alone, so priorities never decrease
                    // here.
                    if (lChild.getPriority() <= lNode.getPriority())
                    {                    	
                        lChild.setPriority(lNode.getPriority() + 1);
                        lChild.ibMark = true;
                    }
                }
                // The node is unmarked once its children are handled; it is marked again only if
                // one of its own parents later raises it.
                lNode.ibMark = false;
            }
        }
    }
    
    /** Test equality of rules' actions, overrides and post flag */
    static void combineAkinRules(CrmlGraph aGraph) 
    {
        // put rules in ordered set
        Set lsetRules = new TreeSet(aGraph.getRuleEntityComparator());
        // Type 7 nodes may hold non-rule values, so only CrmlRule values are compared; the TreeSet
        // orders them by getRuleEntityComparator and drops any it judges equal.
        Iterator lIt = aGraph.getNodesByType(7).iterator();
        while (lIt.hasNext()) 
        {
            CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
            // these may be posts if we have Produce-based edits
            if (lNode.getValue() instanceof CrmlRule)
				lsetRules.add(lNode);
        }
            
        // test each selected rule with all rules after it
        CrmlGraphNode[] larrRules = new CrmlGraphNode[lsetRules.size()];
        lsetRules.toArray(larrRules);
        // Each rule not yet akin is compared with every later rule that is not akin and has the
        // same number of thens; a rule is never compared back to an earlier one.
        for (int i = 0; i < larrRules.length; i++) 
        {
            CrmlRule lRuleI = (CrmlRule) larrRules[i].getValue();
            if (!lRuleI.isAkin()) 
            {
                for (int j = i + 1; j < larrRules.length; j++) 
                {
                	CrmlRule lRuleJ = (CrmlRule) larrRules[j].getValue();
                    if (!lRuleJ.isAkin() && lRuleI.iarrThen.length == lRuleJ.iarrThen.length) 
                    {
                        // lbEqual starts true and each test below can only clear it. lbInfoEqual
                        // starts false and the &= steps keep it false, so only the post branch can
                        // set it true, and only when isPostInfo returns true.
                        boolean lbEqual = true;
                        boolean lbInfoEqual = false;
                        for (int k = 0; k < lRuleI.iarrThen.length; k++)
                        {
                        //Whether action expressions are identical
                        if (lRuleI.iarrThen[k].iExpr !=null &&
                        	lRuleJ.iarrThen[k].iExpr !=null) {
							// Then expressions are compared by their string form, and only when
							// both sides have one; if either is null this test is skipped.
							lbEqual &= lRuleI.iarrThen[k].iExpr.toString().equals(
									lRuleJ.iarrThen[k].iExpr.toString());
							lbInfoEqual &= lRuleI.iarrThen[k].iExpr.toString().equals(
									lRuleJ.iarrThen[k].iExpr.toString());
                        }
                        lbEqual &= lRuleI.iarrThen[k].iobjAct.iExpr.toString().equals(
                            lRuleJ.iarrThen[k].iobjAct.iExpr.toString());
                        lbInfoEqual &= lRuleI.iarrThen[k].iobjAct.iExpr.toString().equals(
                                lRuleJ.iarrThen[k].iobjAct.iExpr.toString());
                         
                        //Whether obj/ent overrides are equivalent 
                        if (lRuleI.iobjOverrides==null) {
                          // Overrides match when both are null, or when both are non-null and
                          // equal; if one is null and the other is not, both flags are cleared.
                          if (lRuleJ.iobjOverrides!=null) {
                          	lbEqual=false;
                          	lbInfoEqual=false;
                          }
                        } else {
                          if (lRuleJ.iobjOverrides==null) {
							lbEqual=false;
							lbInfoEqual=false;
                          } else {
                        	lbEqual &= lRuleI.iobjOverrides.equals(lRuleJ.iobjOverrides);
							lbInfoEqual &= lRuleI.iobjOverrides.equals(lRuleJ.iobjOverrides);
                          }
                        }
                        //Whether ent's overrideby lists are identical
						lbEqual &= lRuleI.isetOverridesBy.equals(lRuleJ.isetOverridesBy);
                        lbInfoEqual &= lRuleI.isetOverridesBy.equals(lRuleJ.isetOverridesBy);

                        // For a post then whose other tests all passed, the two rules must also
                        // have the same BR statement text; if the text differs, the pair still
                        // counts as info-akin when the then is a post-info one.
                        if (lbEqual && lRuleI.iarrThen[k].isPost()) 
                        {
                            lbEqual &= lRuleI.getBRStatement().toString().equals(lRuleJ.getBRStatement().toString());
                            if (!lbEqual) 
								lbInfoEqual = lRuleI.iarrThen[k].isPostInfo();
                        }
                        }
                        // Full matches become akin rules; info matches are recorded only when rule
                        // J has more than one then.
                        if (lbEqual) 
                        {
                            lRuleI.addAkinRule(lRuleJ);
                        } 
                        if (lbInfoEqual && lRuleJ.iarrThen.length > 1)
                        {
                        	lRuleI.addInfoAkinRule(lRuleJ);
                        }
                    }
                }
            }
        }
    }
}
