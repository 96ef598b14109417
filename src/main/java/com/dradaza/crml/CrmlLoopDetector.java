package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcRulesheet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * <p/>
 * This class provides methods to find the loops in the specified rulesheet.
 */
public class CrmlLoopDetector {

    /**
     * Method to create a graph expressing the loops in the rulesheet.
     * <p/>
     *
     * @param aDoc CrmlDocument
     * @param abTrivialLoops true to enable the creation of trivial loops otherwise false
     * @return CrmlGraph
     */
    public static CrmlGraph createLoopGraph(CrmlDocument aDoc, boolean abTrivialLoops) {

        // Edges run from an entity that is read to the rule reading it, and from a rule to the
        // entity it sets or creates, so a rule that sets what it reads closes a cycle back to
        // itself.
        CrmlGraph       lGraph      = new CrmlGraph();
        CrmlGraphNode   lRuleNode   = null;
        Set             lParents    = null;

        //
        // find/add nuls first
        //
        for ( int i = 0; i < aDoc.iarrNRules.length; i++ ) {
            // Null-setter rules have no conditions, so they get an empty parent set and their
            // actions are never linked from condition nodes.
            lRuleNode = lGraph.addNode(aDoc.iarrNRules[i].getId(), aDoc.iarrNRules[i]);
            createActionLoop(aDoc.iarrNRules[i].iobjExpr, lGraph, new HashSet(0), lRuleNode, abTrivialLoops);
        }

        //
        // now check for setters
        //
        for ( int i = 0; i < aDoc.iarrRules.length; i++ ) {
            lRuleNode   = lGraph.addNode(aDoc.iarrRules[i].getId(), aDoc.iarrRules[i]);

            // creates all the condition nodes
            // the parents will be linked to the action nodes below

            lParents    = new HashSet();

            // Each condition adds entity-to-rule edges; the entities it reads become parents of
            // every action node of the same rule.
            for ( int j = 0; j < aDoc.iarrRules[i].iarrIf.length; j++ )
                lParents.addAll(createExprLoop(aDoc.iarrRules[i].iarrIf[j].iExpr, lGraph, new HashSet(0), lRuleNode));

            // creates all the action nodes
            // the parents are the condition nodes created above

            for ( int j = 0; j < aDoc.iarrRules[i].iarrThen.length; j++ )
                createActionLoop(aDoc.iarrRules[i].iarrThen[j].iActionExpr, lGraph, lParents, lRuleNode, abTrivialLoops);
        }


        return lGraph;
    }

    /**
     * Method to create the actions for the loop.
     * <p/>
     *
     * @param aExpr IOclExpression
     * @param aGraph CrmlGraph
     * @param aParents Set
     * @param abTrivialLoops enable trivial loops if <b>true</b>
     */
    public static void createActionLoop(IOclExpression aExpr, CrmlGraph aGraph, Set aParents, 
                                                CrmlGraphNode aRuleNode, boolean abTrivialLoops) {
        // Compound expressions recurse with the same parents; expressions of any other type add
        // nothing to the graph.
        if ( aExpr instanceof OclExpression )  createExprLoop((OclExpression)aExpr, aGraph, aParents, aRuleNode);
        else if ( aExpr instanceof OclAssignmentExpression )
            createAsgnLoop((OclAssignmentExpression)aExpr, aGraph, aParents, aRuleNode, abTrivialLoops);
        else if ( aExpr instanceof OclCompoundExpression ) {
            Iterator lIt = aExpr.getExpressions().iterator();
            while ( lIt.hasNext() )
                createActionLoop((IOclExpression)lIt.next(), aGraph, aParents, aRuleNode, abTrivialLoops);
        }
    }

    /**
     * Method to create the expression for the loop.
     * <p/>
     */
    public static Set createExprLoop(OclExpression aExpr, CrmlGraph aGraph, Set aParents, 
                                                CrmlGraphNode aRuleNode) {

        // Only entities that are read are returned; created entities are linked from the rule but
        // never become parents.
        Set             lChildren   = new HashSet();
        ICrmlEntity     lIEntity    = null;
        ICrmlEntity     lEntity     = null;
        CrmlGraphNode   lNode       = null;

        Iterator lIt = aExpr.getAllNIEntities().iterator();
        while ( lIt.hasNext() ) {
            lIEntity = (ICrmlEntity)lIt.next();

            //
            // detect and add attribute to graph if not added
            //
            lEntity = toBaseEntity(lIEntity);
            if ( lEntity != null ) {
                // Nodes are keyed by toString, so the same reduced entity reached by different
                // paths shares one node.
                lNode = aGraph.addNode(lEntity.toString(), lEntity);
                aGraph.addRelation(lNode, aRuleNode);
                aGraph.addAlias(lIEntity.getFinalEntityName(), lIEntity.getEntity().istrAlias);
                lChildren.add(lNode);
            }
        }

        //
        // be sure to process the new entities and determine if any new entities
        // have attributes that are being used, if so that needs to be
        // considered for loop processing
        //
        lIt = aExpr.getNewEntities().iterator();
        while ( lIt.hasNext() ) {
            lIEntity = (ICrmlEntity)lIt.next();

            //
            // add any attributes that are included in the new entity
            //
            if ( lIEntity != null && lIEntity.getQualifiers() != null && lIEntity.getQualifiers().getEntities() != null ) {
                Iterator lQIt = lIEntity.getQualifiers().getEntities().iterator();

                //
                // add the new entity
                //
                lEntity = lIEntity.getEntity();
                lNode   = aGraph.addNode(lEntity.toString(), lEntity);
                aGraph.addRelation(aRuleNode, lNode);

                //
                // process the attributes if any exist
                //
                while ( lQIt.hasNext() ) {
                    lIEntity = (ICrmlEntity)lQIt.next();
                    // Only attribute qualifiers get nodes; other qualifier entities are ignored.
                    if ( lIEntity instanceof CrmlEntityAttribute ) {
                        lNode = aGraph.addNode(lIEntity.toString(), lIEntity);
                        aGraph.addRelation(aRuleNode, lNode);
                    }
                }
            }
        }

        //
        // add relations for any parent/child links
        //
        addRelations(aGraph, aParents, lChildren);

        return lChildren;
    }

    /**
     * Method to process the assignment to create the loops.
     * <p/>
     * @param aExpr OclAssignmentExpression
     * @param aGraph CrmlGraph
     * @param aParents Set -- Set of CrmlGraphNode objects
     * @param abEnableTrivialLoops Set to true to enable creation of <em>TRIVIAL</em> loops otherwise false
     */
    public static void createAsgnLoop(OclAssignmentExpression aExpr, CrmlGraph aGraph, Set aParents, CrmlGraphNode aRuleNode, boolean abEnableTrivialLoops) {

        Set             		lChildren   	= new HashSet();
        ICrmlEntity     		lEntity     	= null;
        ICrmlEntity     		lMainEntity 	= null;
        CrmlGraphNode   		lMainNode   	= null;
        CrmlGraphNode   		lChild      	= null;

        //
        // create the parent node - there can only be one
        //
        lMainEntity = toBaseEntity(aExpr.iobjPFExpr.getMainEntity());

        if (lMainEntity == null) {
        	return; // unable to proceed without main entity
        }

        lMainNode	  	= aGraph.addNode(lMainEntity.toString(), lMainEntity);
        aGraph.addRelation(aRuleNode, lMainNode);
        lChildren.add(lMainNode);

        //
        // create the children nodes from the entities used on the right hand side
        //

		Set lset = aExpr.iobjExpr.getEntities();

		//
		// only exclude the main entity of the left hand side of the
		// action/assignment from the set of entities used to detect trivial loops
		// if abEnableTrivialLoops is false. If it is true then we want to have the main
		// entity of the left hand side processed by the trivial loop logic
		//
		if (!abEnableTrivialLoops) {
			// Without this, an assignment such as x = x + 1 makes x a parent and a child of one
			// rule, a trivial self-loop. The set holds unreduced entities, so the unreduced main
			// entity is removed.
			lset.remove(aExpr.iobjPFExpr.getMainEntity());
		}

        Iterator 	lIt 	= lset.iterator();
        while ( lIt.hasNext() ) {
            lEntity = toBaseEntity((ICrmlEntity)lIt.next());

            //
            // detect and add attribute to graph if not added
            //
            if ( lEntity != null  ) {
                lChild = aGraph.addNode(lEntity.toString(), lEntity);
                aGraph.addRelation(lChild, aRuleNode);

                //
                // create link to main node
                //
                aGraph.addRelation(lChild, lMainNode);
                lChildren.add(lChild);
            }
        }

               
        //
        // add relations for any parent/child links
        //
        addRelations(aGraph, aParents, lChildren);
    }

    /**
     * Creates the edges for the parents and children of the loop.
     * <p/>
     * @param aGraph CrmlGraph
     * @param aParents Set
     * @param aChildren Set
     */
    public static void addRelations(CrmlGraph aGraph, Set aParents, Set aChildren) {
        // Links every parent to every child: 3 parents and 2 children give 6 edges. Null or empty
        // on either side adds nothing.
        if ( aParents == null || aParents.isEmpty() || aChildren == null || aChildren.isEmpty() )  return;

        CrmlGraphNode   lParent     = null;
        CrmlGraphNode   lChild      = null;

        Iterator lIt = aParents.iterator();
        while ( lIt.hasNext() ) {
            lParent     = (CrmlGraphNode)lIt.next();

            Iterator lItC = aChildren.iterator();
            while ( lItC.hasNext() ) {
                lChild = (CrmlGraphNode)lItC.next();
                aGraph.addRelation(lParent, lChild);
            }
        }
    }

    /**
     * Reduces aEntity to its base form: a method is replaced by its parent, an
     * attribute is returned as a new attribute of its final entity, and any
     * other entity with a parent is returned as a new entity of its role and
     * parent. Otherwise null is returned.
     * <p/>
     *
     * @param aEntity ICrmlEntity
     * @return ICrmlEntity
     */
    public static ICrmlEntity toBaseEntity(ICrmlEntity aEntity) {

        //
        // if the operand is a method of an entity, then get the entity itself and process that
        //
        if ( aEntity instanceof CrmlEntityMethod )  aEntity = aEntity.getParent();

        // A fresh attribute on a fresh entity of the final name, so attributes reached by
        // different navigation paths map to one node key.
        if ( aEntity instanceof CrmlEntityAttribute ) {
            CrmlEntityAttribute lAttr = (CrmlEntityAttribute)aEntity;
            return new CrmlEntityAttribute(new CrmlEntity(lAttr.getFinalEntityName()), lAttr.getAttrName());
        }

        //
        // make sure we have just an entity not an attribute
        //
        aEntity = aEntity.getEntity();
        // An entity without a parent yields null and so adds no node.
        if ( aEntity != null && aEntity.getParent() != null )
            return new CrmlEntity(aEntity.getEntity().getFinalRoleName(), new CrmlEntity(aEntity.getParent().getFinalEntityName()));

        return null;
    }

    /**
     * Detects and formats the loops in the rulesheet.  This method will add/remove entries in the
     * loop processing.
     * <p/>
     * @param aRulesheet CcRulesheet
     */
    public static void detectLoops(CcRulesheet aRulesheet) {
        int         liCount     = 0;
        CrmlGraph   lGraph      = createLoopGraph(aRulesheet.getCrmlDoc(), aRulesheet.isTrivialLoopProcessing());
        int liIdx = 1;

        Iterator        lIt     = lGraph.iterator();
        CrmlGraphNode   lNode   = null;

        while ( lIt.hasNext() ) {
            lNode = (CrmlGraphNode)lIt.next();

            // A node that is its own ancestor lies on a cycle. The loop is recorded even when no
            // message follows; the liCount check below clears it if none was produced.
            if ( lNode.isParent(lNode) ) {
                List lList = new ArrayList(lNode.getIdRuleChildrenNoAuto());
                aRulesheet.getCrmlGraph().addLoop(lNode, lList);

                if ( !lNode.isRule() || lNode.isNullSetter() )  continue;

				boolean	lbGetMsg	= true;

				// a rule that is its only parent is reported only if it is an entity assignment
				if (lNode.isOnlyRuleParent(lNode)) {
					ICrmlRule lRule = (ICrmlRule)lNode.getValue();
					if (!lRule.isEntityAssignment()) {
						lbGetMsg = false;
					}
				}

				if (!lbGetMsg && !aRulesheet.isTrivialLoopProcessing()) {
					continue;
				}

                // liIdx is used then incremented; an empty message rolls it back so loop numbers
                // stay consecutive, e.g. 1, 2, then a skipped node, and the next reported loop is
                // still 3.
                String lstrMsg = formatLoopMsg(lNode, liIdx++, false);
                if ( lstrMsg.length() == 0 ) {
                    liIdx--;
                    continue;
                }
                    
                aRulesheet.getCrmlGraph().appendLoopMsg(lstrMsg);
                liCount++;
            }
        }

        lIt = lGraph.iterator();
        while ( lIt.hasNext() ) {
            lNode = (CrmlGraphNode)lIt.next();

            // Trivial loops are a second pass, numbered after the ordinary loops.
            if ( !aRulesheet.isTrivialLoopProcessing() || !lNode.isTrivialLoop() )  continue;

            List lList = new ArrayList(lNode.getIdRuleChildrenNoAuto());
            aRulesheet.getCrmlGraph().addLoop(lNode, lList);

            if ( !lNode.isRule() || lNode.isNullSetter() )  continue;

            String lstrMsg = formatLoopMsg(lNode, liIdx++, true);
            if ( lstrMsg.length() == 0 ) {
                liIdx--;
                continue;
            }
                
            aRulesheet.getCrmlGraph().appendLoopMsg(lstrMsg);
            liCount++;
        }

        //
        // copy the links only for use in creating the html
        //
        aRulesheet.getCrmlGraph().imapLoopRules.putAll(lGraph.imapLoopRules);

        //
        // if there are no loop rules then remove all entries just to be safe
        //
        if ( liCount == 0 )  aRulesheet.getCrmlGraph().getLoops().clear();

        //
        // we need to relevel the graph now - if we have loops then there is not linear flow
        //
        int         liLevel     = 0;
        boolean     lbInLoop    = false;
        CrmlGraph   lCrmlGraph  = aRulesheet.getCrmlGraph();

        lIt = lCrmlGraph.getGraphNodeList().iterator();
        while ( lIt.hasNext() ) {
            lNode = (CrmlGraphNode)lIt.next();

            // Rules already leveled as loop members are skipped here because their level is no
            // longer 0.
            if ( !lNode.isRule() || lNode.getLevel() != 0 || lNode.isNullSetter() )  continue;

            // Example: rule A with no loop stays at level 0; loop rule B and its member C go to
            // level 1; a later rule D goes to level 2.
            if ( lCrmlGraph.imapLoops.containsKey(lNode) ) {

                //
                // put the loop's rules on their own level
                //
                liLevel++;
                lNode.setLevel(liLevel);

                Iterator lItRules = ((Collection)lCrmlGraph.imapLoops.get(lNode)).iterator();
                while ( lItRules.hasNext() ) {
                    String          lstrId      = lItRules.next().toString();
                    CrmlGraphNode   lRuleNode   = lCrmlGraph.getNode(lstrId);

                    // Only members reachable from this loop node share its level.
                    if ( lNode.isParent(lRuleNode) )  lRuleNode.setLevel(liLevel);
                }

                //
                // go to next level now for all other items since the loop was just
                // leveled above
                //
                liLevel++;
            }
            else  lNode.setLevel(liLevel);
        }
    }

    /**
     * Format the loop message.
     * <p/>
     * @param aGraph CrmlGraph
     * @return String -- containing the data or a no loop message
     */
    public static String formatLoopMsg(CrmlGraph aGraph) {
        // The no-loop message is also returned when every loop node is a non-rule or a null
        // setter.
        if ( aGraph.getLoops().isEmpty() )  return CcMasterBundle.getString("LOOP_DETECTOR_NO_LOOP");

        StringBuffer        lstrbuf     = new StringBuffer(CcMasterBundle.getString("LOOP_DETECTOR_PART1"));
        ICrmlRule           lRule       = null;
        Iterator            lIt         = null;
        CrmlGraphNode       lNode       = null;
        TreeSet             lTreeSet    = null;

        lIt = aGraph.getLoopsRulesIterator();
        // The TreeSet sorts the formatted rules and drops duplicates.
        lTreeSet = new TreeSet();
        while ( lIt.hasNext() ) {
            lNode = (CrmlGraphNode)lIt.next();
            if ( !lNode.isRule() || lNode.isNullSetter() )  continue;

            lRule = (ICrmlRule)lNode.getValue();
            lTreeSet.add(lRule.toFormatString());
        }

        if ( lTreeSet.isEmpty() )  return CcMasterBundle.getString("LOOP_DETECTOR_NO_LOOP");

        lIt = lTreeSet.iterator();
        while ( lIt.hasNext() )  lstrbuf.append(lIt.next());
        // Layout: PART1, sorted rules, PART2, the per-loop messages, PART3.
        lstrbuf.append(CcMasterBundle.getString("LOOP_DETECTOR_PART2"));
        lstrbuf.append(aGraph.getLoopMsg());
        lstrbuf.append(CcMasterBundle.getString("LOOP_DETECTOR_PART3"));
        return lstrbuf.toString();
    }

    /**
     * Format the loop message.
     * <p/>
     * @param aNode CrmlGraphNode
     * @param aiIdx int - the id to use to identify the loop associated with this node
     * @param abTrivialLoop boolean true to format the trivial loop otherwise formats the assignment loop
     */
    public static String formatLoopMsg(CrmlGraphNode aNode, int aiIdx, boolean abTrivialLoop) {

        StringBuffer    lstrbuf = new StringBuffer();
        String          lstrMsg = abTrivialLoop ? aNode.getFormatTrivLoopMsg() : aNode.getFormatLoopMsg();
        // An empty string tells the caller to skip this node and reuse the index.
        if ( lstrMsg.length() == 0 )  return "";

        lstrbuf.append(lstrMsg);
        // Inserts at 0 run in reverse, giving LOOP text, a space, the index, ":", then the
        // message, e.g. index 2 yields "<LOOP> 2:<msg>\t<RULE> <rule id> ...\n\n".
        lstrbuf.insert(0, ":");
        lstrbuf.insert(0, aiIdx);
        lstrbuf.insert(0, " ");
        lstrbuf.insert(0, CcMasterBundle.getString("LOOP_DETECTOR_LOOP"));
        lstrbuf.append("\t");
        lstrbuf.append(CcMasterBundle.getString("LOOP_DETECTOR_RULE"));
        lstrbuf.append(" ");
        lstrbuf.append(aNode.getRuleId());
        lstrbuf.append(" ...\n\n");
        return lstrbuf.toString();
    }

}
