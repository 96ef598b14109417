/*
 * Represents one vertex of a CrmlGraph dependency graph, wrapping a model value (entity,
 * attribute, collection, method, OCL expression, condition value, rule, N-rule or then-part) and
 * classifying it into a numeric type when constructed. Each node holds sorted parent and child
 * sets, filled through addParent and addChild, and most queries walk these links recursively to
 * find rule ancestors or descendants, detect loops and build loop messages. While a node is on the
 * current path of a recursive walk, its ibQuery flag is set, and it is cleared in a finally block,
 * so cycles end the walk instead of recursing forever. isParent records visited nodes in the
 * target node's isetTested set instead, and getLoopList uses ibLooped. Identity for equals and
 * hashCode is the name alone, while the sets order nodes by type code, then by name.
 */
package com.dradaza.crml;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CrmlGraphNode
{
    /**
     * Type codes stored in iiType. Codes 1 to 4 count as entity types in isEntityType, and codes
     * from ciCRML_NRULE upward count as actions in hasAction.
     */
    public static final int ciENTITY_NODE     = 1;
    public static final int ciENTITY_ATTR     = 2;
    public static final int ciENTITY_COL      = 3;
    public static final int ciENTITY_METHOD   = 4;
    public static final int ciOCL_EXPRESSION  = 5;
    public static final int ciCRML_COND_VAL   = 6;
    public static final int ciCRML_RULE       = 7;
    public static final int ciCRML_NRULE      = 8;
    public static final int ciCRML_THEN       = 9;

    /**
     * Shared ordering for every parent and child set: higher type codes first, then names.
     */
    private static Comparator cComparator = new CrmlGraphNodeComparator();

    private CrmlGraph iGraph;
    private String    istrName;
    private int       iiPriority;
    private int       iiCardinality;
    private int       iiRank;
    /**
     * Value iiRank had before the last setRank, restored by rollbackRank; only one step is kept.
     */
    private int       iiOldRank;
    /**
     * Set once by setType in the constructor and never left at 0, since unmatched values get 100.
     */
    private int       iiType;
    private int       iiLevel;
    private Object    iobjValue;
    /**
     * Kept sorted by cComparator, so iteration visits higher-typed nodes first, and a node with
     * the same type and name as a member counts as already present.
     */
    private TreeSet   isetParents;
    private TreeSet   isetChildren;
    /**
     * True while this node is on the path of a recursive walk; every walk that sets it clears it
     * in finally.
     */
    private boolean   ibQuery;
    /**
     * Used only when this node is the target of isParent: it collects the nodes already searched,
     * so a node reached through two routes is searched once.
     */
    private HashSet   isetTested;
    private boolean   ibMsg;
    /**
     * Set by getLoopList while it follows a loop out of this node, so the walk stops on returning
     * here if this node is a rule.
     */
    private boolean   ibLooped;

    public boolean ibFirstThen = false;
    private String istrRuleId;

    boolean ibMark;

    /**
     * The value fixes the type and, for ICrmlRule values, the initial rule id. The name is the
     * node's identity for equals, hashCode and the sorted sets.
     */
    public CrmlGraphNode(String astrName, Object aobjValue, CrmlGraph aGraph)
    {
        setName(astrName);
        iobjValue    = aobjValue;
        isetParents  = new TreeSet(cComparator);
        isetChildren = new TreeSet(cComparator);
        iGraph = aGraph;
        setType(aobjValue);
        
        if (aobjValue instanceof ICrmlRule)
        {
        	ICrmlRule lRule = (ICrmlRule) aobjValue;
        	this.istrRuleId = lRule.getRuleId();
        }
        
        isetTested = new HashSet();

    }


    public void  setName (String astrName)
    {
        this.istrName = astrName;
    }
    public String  getName ()
    {
        return this.istrName;
    }


    public int getRank()
    {
        return this.iiRank;
    }

    public void setRank(int aiRank)
    {
        // Saves the previous rank first so rollbackRank can undo exactly this call; incRank and
        // decRank do not update the saved value.
        this.iiOldRank = this.iiRank;
    	this.iiRank    = aiRank;
    }

    /**
     * Undoes only the latest setRank, so calling it twice restores the same value.
     */
    public void rollbackRank()
    {
        this.iiRank = this.iiOldRank;
    }
    public void setRuleId(String astrRuleId)
    {
        this.istrRuleId = astrRuleId;
    }
    public String getRuleId()
    {
        return this.istrRuleId;
    }
    
    public void setLevel(int aiLevel)
    {
    	this.iiLevel = aiLevel;
    }

    public int getLevel()
    {
    	return this.iiLevel;
    }
    
    public void incRank(int aiInc)
    {
    	this.iiRank = this.iiRank + aiInc;
    }

    public void incRank()
    {
    	++this.iiRank;
    }

    public void decRank(int aiDec)
    {
    	this.iiRank = this.iiRank - aiDec;
    }

    public void decRank()
    {
    	--this.iiRank;
    }

    public int getCardinality()
    {
        return this.iiCardinality;
    }

    public void setCardinality(int aiCardinality)
    {
        this.iiCardinality = aiCardinality;
    }

    public int getPriority()
    {
        return this.iiPriority;
    }

    public void setPriority(int aiPriority)
    {
    	// Only raises the priority, keeping the highest value seen: setPriority(5) then
    	// setPriority(3) leaves 5.
    	if(this.iiPriority >= aiPriority)
    		return;
        this.iiPriority = aiPriority;
    }

    public Object getValue()
    {
        return this.iobjValue;
    }


    public void addParent(CrmlGraphNode aNode)
    {
        isetParents.add(aNode);
    }
    public void addChild(CrmlGraphNode aNode)
    {
        isetChildren.add(aNode);
    }

    public void removeParent(CrmlGraphNode aNode)
    {
        isetParents.remove(aNode);
    }

    public void removeChild(CrmlGraphNode aNode)
    {
        isetChildren.remove(aNode);
    }



    /**
     * Live iterator over the sorted set, in comparator order; getParents instead returns a new
     * HashSet that can be changed without touching the node.
     */
    public Iterator getParentIterator()
    {
        return this.isetParents.iterator();
    }
    public Set getParents()
    {
        return new HashSet(this.isetParents);
    }


    public Iterator getChildIterator()
    {
        return this.isetChildren.iterator();
    }
    public Set getChildren()
    {
        return new HashSet(this.isetChildren);
    }

    public CrmlGraph getGraph()
    {
        return this.iGraph;
    }
    public int  getType()
    {
    	return iiType;
    }


    /**
     * The first matching instanceof test wins, so the order of tests decides the code for a value
     * matching several classes. A CrmlGraphNode value copies that node's code. Anything else, null
     * included, leaves iiType at its default 0.
     */
    private void  setType(Object aobj)
    {
        if (aobj instanceof CrmlEntity)
        {
            iiType = ciENTITY_NODE;
        }
        else if (aobj instanceof CrmlEntityAttribute)
        {
            iiType = ciENTITY_ATTR;
        }
        else if (aobj instanceof CrmlRule)
        {
            iiType = ciCRML_RULE;
        }
        else if (aobj instanceof OclExpression)
        {
            iiType = ciOCL_EXPRESSION;
        }
        else if (aobj instanceof CrmlConditionValue)
        {
            iiType = ciCRML_COND_VAL;
        }
        else if (aobj instanceof CrmlThen)
        {
            iiType = ciCRML_THEN;
        }
        else if (aobj instanceof CrmlNRule)
        {
            iiType = ciCRML_NRULE;
        }
        else if (aobj instanceof CrmlEntityCollection)
        {
            iiType = ciENTITY_COL;
        }
        else if (aobj instanceof CrmlEntityMethod)
        {
            iiType = ciENTITY_METHOD;
        }
        else if (aobj instanceof CrmlGraphNode)
        {
            CrmlGraphNode lNode = (CrmlGraphNode) aobj;
            iiType = lNode.getType();
        }
        // Code 100 is above ciCRML_NRULE, so hasAction treats such nodes as actions. It is also
        // above ciENTITY_METHOD, so isEntityType is false for them.
        if (iiType == 0)
        {
            iiType = 100;
        }
    }


    /**
     * Produces an XML-like dump: the name and priority, then each parent's and child's value,
     * closing with this node's own value.
     */
    public String toString()
    {
        StringBuffer lstrbuf = new StringBuffer("<");
        lstrbuf.append(getName());
        lstrbuf.append(" priority");
        lstrbuf.append(iiPriority);
        lstrbuf.append(">\n\t<parents>\n");
        Iterator lIt = isetParents.iterator();
        while (lIt.hasNext())
        {
            CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
            lstrbuf.append("\t\t<");
            lstrbuf.append(lNode.getValue());
            lstrbuf.append("/>\n");
        }

        lstrbuf.append("\t</parents>\n\t<children>\n");

        lIt = isetChildren.iterator();
        while (lIt.hasNext())
        {
            CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
            lstrbuf.append("\t\t<");
            lstrbuf.append(lNode.getValue());
            lstrbuf.append("/>\n");
        }

        lstrbuf.append("\t</children>\n</");
        lstrbuf.append(getValue());
        lstrbuf.append(">\n");
        return lstrbuf.toString();
    }

    /**
     * True when this node or any descendant has a type code of ciCRML_NRULE or higher (N-rule,
     * then-part or code 100). A node already on the current path answers false, which ends cycles.
     * The flag is set only once a child exists and is cleared in finally on every return.
     */
    public boolean hasAction()
    {
        try
        {
            if (ibQuery) return false;
            if (getType() >= ciCRML_NRULE) return true;
            CrmlGraphNode lNode = null;

            for (Iterator lIt = isetChildren.iterator(); lIt.hasNext(); )
            {
                ibQuery = true;
                lNode = (CrmlGraphNode) lIt.next();
                if (lNode.getType() >= ciCRML_NRULE) return true;
                if (lNode.hasAction()) return true;
            }
            return false;
        }
        finally
        {
            ibQuery = false;
        }
    }


    /**
     * Returns true if this node is a Rule.
     **/
    public boolean isRule()
    {
        if (iiType == ciCRML_RULE || iiType == ciCRML_NRULE) return true;
        return false;
    }


    /**
     * Returns true if this node represents a POST operation.
     **/
    public boolean isPost()
    {
        if (iiType == ciCRML_NRULE)
        {
            // Only N-rules can qualify. The main entity of the rule's expression must be a
            // CrmlEntityPost, and a null main entity yields false.
            CrmlNRule lNRule = (CrmlNRule) getValue();
            Object lobjME = lNRule.iobjExpr.getMainEntity();
            if (lobjME != null)
            {
                if (lobjME instanceof CrmlEntityPost) return true;
            }
        }
        return false;
    }

    /**
     * Collects names of rule descendants, leaving out names that start with Complement_.
     * lSetQueried is shared with the recursive overload, so each node expands its children at most
     * once. A child already on the current path is neither named nor expanded. Names are not
     * deduplicated: a rule that is a child of two expanded nodes is added once by each.
     */
    public List getIdRuleChildrenNoAuto()
    {
        HashSet lSetQueried = new HashSet();
        ArrayList lList = new ArrayList();
        if (ibQuery)return lList;
        try
        {
            ibQuery = true;
            lSetQueried.add(this);
            for (Iterator lIt = isetChildren.iterator(); lIt.hasNext(); )
            {
                CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
                // indexOf(...) != 0 keeps every name that does not begin with the prefix; a name
                // containing it elsewhere, such as RuleComplement_1, is kept.
                if (lNode.ibQuery == false && lNode.isRule() && lNode.getName().indexOf("Complement_")!=0)
                    lList.add(lNode.getName());
                // Recursion runs even for children whose name was skipped, so non-rule and
                // Complement_ nodes still pass on their descendants.
                lList.addAll(lNode.getIdRuleChildrenNoAuto(lSetQueried));
            }
            return lList;
        }
        finally
        {
            ibQuery = false;
        }
    }

    public List getIdRuleChildrenNoAuto(Set aSetQueried)
    {
        ArrayList lList = new ArrayList();
        // A node already expanded, or on the current path, contributes nothing, but it is still
        // recorded in the set so later visits skip it too.
        if (ibQuery || aSetQueried.contains(this))
        {
            aSetQueried.add(this);
            return lList;
        }

        try
        {
            ibQuery = true;
            aSetQueried.add(this);
            for (Iterator lIt = isetChildren.iterator(); lIt.hasNext(); )
            {
                CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
                if (lNode.ibQuery == false && lNode.isRule() && lNode.getName().indexOf("Complement_")!=0)
                    lList.add(lNode.getName());
                lList.addAll(lNode.getIdRuleChildrenNoAuto(aSetQueried));
            }
            return lList;
        }
        finally
        {
            ibQuery = false;
        }
    }
    /**
     * Like getIdRuleChildrenNoAuto, but it keeps every rule name and only visits children not
     * already on the current path. Revisits are stopped only by the ibQuery flag, so a node
     * reachable by several paths is expanded and named once per path.
     */
    public List getIdRuleChildren()
    {
        HashSet lSetQueried = new HashSet();

        ArrayList lList = new ArrayList();
        if (ibQuery)return lList;
        try
        {
            ibQuery = true;
            lSetQueried.add(this);
            for (Iterator lIt = isetChildren.iterator(); lIt.hasNext(); )
            {
                CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
                if (lNode.ibQuery == false)
                {
                    if (lNode.isRule()) lList.add(lNode.getName());
                    lList.addAll(lNode.getIdRuleChildren(lSetQueried));
                }
            }
            return lList;
        }
        finally
        {
            ibQuery = false;
        }
    }

    public List getIdRuleChildren(Set aSetQueried)
    {
        ArrayList lList = new ArrayList();
        if (ibQuery)return lList;

        try
        {
            ibQuery = true;
            aSetQueried.add(this);
            for (Iterator lIt = isetChildren.iterator(); lIt.hasNext(); )
            {
                CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
                if (lNode.ibQuery == false)
                {
                    if (lNode.isRule()) lList.add(lNode.getName());
                    lList.addAll(lNode.getIdRuleChildren(aSetQueried));
                }
            }
            return lList;
        }
        finally
        {
            ibQuery = false;
        }
    }

    /**
    * Returns true if the specified node is an ancestor of this node.
    */
    public boolean isParent(CrmlGraphNode aNode)
    {
        if (ibQuery)return false;
        // aNode.isetTested holds the nodes already searched in this query; meeting one again
        // answers false, which cuts cycles and repeated branches.
        if (aNode.isetTested.contains(this)) return false;
        // Only the outermost call sees an empty set, and only that call clears it in finally, so
        // nested calls share one visited set. For example, if A's parents B and C both sit under
        // D, D is searched once.
        boolean lbOuter = aNode.isetTested.isEmpty();

        try
        {
            aNode.isetTested.add(this);
            // The direct parent check comes before recursing, so an immediate match needs no walk.
            if (isetParents.contains(aNode)) return true;
            for (Iterator lIt = isetParents.iterator(); lIt.hasNext(); )
            {
                ibQuery = true;
                CrmlGraphNode lParent = (CrmlGraphNode) lIt.next();
                if (lParent.isParent(aNode))return true;
            }
            return false;
        }
        finally
        {
            ibQuery = false;
            if (lbOuter) aNode.isetTested.clear();
        }
    }
    /**
     * True for a two-node loop, where some parent of this node has this node among its own
     * parents. A node that is its own parent also matches, since it then finds itself in its own
     * parent set.
     */
    public boolean isTrivialLoop()
    {
       for (Iterator lIt = isetParents.iterator(); lIt.hasNext(); )
        {
            CrmlGraphNode lParent = (CrmlGraphNode) lIt.next();
            if (lParent.isetParents.contains(this)) return true;
        }

        return false;
    }


    /**
    * Returns true if the specified node is an ancestor of this node through non-Rule nodes only.
    */
    public boolean isDirectParent(CrmlGraphNode aNode)
    {
        if (ibQuery)return false;
        try
        {
            // The immediate check accepts any parent, rule or not; only intermediate nodes on
            // longer paths must be non-rules.
            if (isetParents.contains(aNode)) return true;
            for (Iterator lIt = isetParents.iterator(); lIt.hasNext(); )
            {
                ibQuery = true;
                CrmlGraphNode lParent = (CrmlGraphNode) lIt.next();
                if (lParent.isRule()) continue;
                if (lParent.isDirectParent(aNode))return true;
            }
            return false;
        }
        finally
        {
            ibQuery = false;
        }
    }


    public boolean isOnlyRuleParent(CrmlGraphNode aNode)
    {
        // getAllRuleParents includes this node itself when it is a rule. So for a rule node the
        // answer is true only when aNode is this node and no rule ancestor exists.
        Set lsetParents = getAllRuleParents();
        if (lsetParents.size() == 1)
        {
            return lsetParents.contains(aNode);
        }
        return false;
    }
    /**
     * Returns this node if it is a rule, plus every rule ancestor, walking through rule nodes as
     * well as others. A node reached again, either on the current path or already expanded through
     * lSetQueried, is not expanded but still contributes itself if it is a rule.
     */
    public Set getAllRuleParents()
    {
        HashSet lSetQueried = new HashSet();

        if (ibQuery)
        {
            if (isRule())
            {
                HashSet lset = new HashSet();
                lset.add(this);
                return lset;
            }
            return new HashSet(0);
        }
        try
        {
            HashSet lset = new HashSet();
            if (isRule())
            {
                lset.add(this);
            }
            for (Iterator lIt = isetParents.iterator(); lIt.hasNext(); )
            {
                // The flag is set inside the loop, so a node without parents never marks itself.
                ibQuery = true;
                lSetQueried.add(this);
                CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
                lset.addAll(lNode.getAllRuleParents(lSetQueried));
            }
            return lset;
        }
        finally
        {
            ibQuery = false;
        }
    }

    public Set getAllRuleParents(Set aSetQueried)
    {
        if (ibQuery)
            if (isRule())
            {
                HashSet lset = new HashSet();
                lset.add(this);
                return lset;
            }
            else
                return new HashSet(0);
        if (aSetQueried.contains(this))
            if (isRule())
            {
                HashSet lset = new HashSet();
                lset.add(this);
                return lset;
            }
            else
                return new HashSet(0);

        try
        {
            HashSet lset = new HashSet();
            if (isRule())
            {
                lset.add(this);
            }
            for (Iterator lIt = isetParents.iterator(); lIt.hasNext(); )
            {
                ibQuery = true;
                aSetQueried.add(this);
                CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
                lset.addAll(lNode.getAllRuleParents(aSetQueried));
            }
            return lset;
        }
        finally
        {
            ibQuery = false;
        }
    }

    public String getFormatLoopMsg()
    {
        // A loop list of fewer than two nodes gives an empty string. Otherwise the result starts
        // with a space and joins each node's getFormatName with single spaces.
        List lListLoop = this.getLoopList();

        if (lListLoop.size() < 2)
            return "";

        StringBuffer lstrbuf = new StringBuffer(" ");
        for (Iterator lIt = lListLoop.iterator(); lIt.hasNext(); )
        {
            CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
            lstrbuf.append(lNode.getFormatName());

            if (lIt.hasNext()) lstrbuf.append(" ");
        }

        return lstrbuf.toString();
    }

    public String getFormatTrivLoopMsg()
    {
        // Reports the first parent that closes a two-node loop: a leading space, this node's
        // formatted name, a space and that parent's formatted name. It is empty if there is no
        // such loop.
        if (this.isTrivialLoop() == false)
            return "";

        for (Iterator lIt = isetParents.iterator(); lIt.hasNext(); )
        {
            CrmlGraphNode lParent = (CrmlGraphNode) lIt.next();
            if (lParent.isetParents.contains(this))
            {
                StringBuffer lstrbuf = new StringBuffer(" ");
                lstrbuf.append(this.getFormatName());
                lstrbuf.append(" ");
                lstrbuf.append(lParent.getFormatName());
                return lstrbuf.toString();
            }
        }

        return "";
    }

    /**
     * Follows a loop starting here. Each node adds itself, then follows the first child (in
     * comparator order, skipping itself) that is also its ancestor, so that child lies on a cycle
     * back to it. The walk ends on coming back to a rule whose ibLooped flag is still set, or when
     * no child is an ancestor. Every node visited, including the stopping node that is not added
     * to the list, is recorded in the graph's imapLoopRules under its name.
     */
    private List getLoopList()
    {
        List lListLoop = new ArrayList();
        iGraph.imapLoopRules.put(istrName, this);

        if (ibLooped && isRule()) return lListLoop; // Break recursion.

        lListLoop.add(this);

        try
        {
            for (Iterator lIt = isetChildren.iterator(); lIt.hasNext(); )
            {
                CrmlGraphNode lChild = (CrmlGraphNode) lIt.next();
                if (this == lChild) continue; // Skip trivial self loops.
                if (this.isParent(lChild)) // child is also an ancestor: loop
                {
                    ibLooped = true; // guard against recursion
                    lListLoop.addAll(lChild.getLoopList());
                    break;
                }
            }
            return lListLoop;
        }
        finally
        {
            // Cleared on every exit, so flags only mark nodes on the walk in progress.
            ibLooped = false;
        }
    }

    /**
     * True for a rule node or any node with a rule ancestor. The rule check comes before the
     * ibQuery guard, so a rule already on the path still answers true, while a non-rule node
     * already on the path answers false.
     */
    public boolean isUpdate()
    {
        if (iiType == ciCRML_RULE || iiType == ciCRML_NRULE)
            return true;
        try
        {

            if (ibQuery)return false;
            for (Iterator lIt = isetParents.iterator(); lIt.hasNext(); )
            {
                ibQuery = true;
                CrmlGraphNode lParent = (CrmlGraphNode) lIt.next();
                if (lParent.isUpdate()) return true;
            }
            return false;
        }
        finally
        {
            ibQuery = false;
        }
    }

   public boolean isEntityType()
    {
        // Type codes 1 to 4: entity, attribute, collection or method.
        return (iiType <= ciENTITY_METHOD);
    }

    public boolean isConditionType()
    {
        return (iiType == ciCRML_COND_VAL);
    }

    public boolean isFilter()
    {
        // A filter is a condition-value node whose CrmlConditionValue has no condition.
        if (isConditionType() == false) return false;
        CrmlConditionValue lCondValue = (CrmlConditionValue) iobjValue;
        return (lCondValue.getCondition() == null);
    }

    /**
     * Equality and hashing use the name only, whereas the sorted parent and child sets also
     * compare type. Two nodes with equal names but different types are therefore equal here, yet
     * both fit in one set.
     */
    public boolean equals(Object aobj)
    {
       if (aobj instanceof CrmlGraphNode)
       {
           CrmlGraphNode lNode = (CrmlGraphNode) aobj;
           return istrName.equals(lNode.istrName);
       }
       return false;
    }

    public int hashCode()
    {
        return istrName.hashCode();
    }

    /**
     * Rules are formatted through the localized RULE_LOOP_UPDATE pattern, with the rule id as
     * argument {0}. Other nodes quote the value text, inserting the graph's alias for the part
     * before the first dot right after that part. They then append a comma, the localized
     * LOOP_MESSAGE_USED_BY text and a newline. For value Order.total with alias A1 the quoted part
     * is "OrderA1.total"; with no dot, the whole text is the entity part.
     */
    public String getFormatName()
    {
        if(isRule()){
           ICrmlRule lRule = (ICrmlRule) getValue();
           MessageFormat lMessageFormat = new MessageFormat("");
		   lMessageFormat.applyPattern(com.dradaza.i18n.util.CcMasterBundle.getString("RULE_LOOP_UPDATE"));
		   Object [] lobjArrMessageArguments = {lRule.getRuleId()};
           return lMessageFormat.format(lobjArrMessageArguments);

		}else{
           StringBuffer lstrbuf = new StringBuffer("\"");
           String lstrId  = getValue().toString();
           String lstrEntity;
           String lstrFC;
           int liIdx = lstrId.indexOf('.');

           if (liIdx == -1)
           {
               lstrEntity = lstrId;
               lstrFC = "";
           }
           else
           {
               lstrEntity = lstrId.substring(0, liIdx);
               lstrFC = lstrId.substring(liIdx);
           }

           lstrbuf.append(lstrEntity);


          Object lobjAlias =  iGraph.getAliasMap().get(lstrEntity);

          if (lobjAlias != null)
              lstrbuf.append(lobjAlias);

          lstrbuf.append(lstrFC);
          lstrbuf.append("\", ");
          lstrbuf.append(com.dradaza.i18n.util.CcMasterBundle.getString("LOOP_MESSAGE_USED_BY"));
		  lstrbuf.append('\n');

          return lstrbuf.toString();
        }


    }

   public boolean isEntityAssignment()
    {
        // Delegates to the wrapped rule; non-rule values give false here, and getNewEntities and
        // getEntities give a new empty set.
        if (iobjValue instanceof ICrmlRule)
        {
            ICrmlRule lRule = (ICrmlRule) iobjValue;
            return lRule.isEntityAssignment();
        }
        return false;
    }

    public Set getNewEntities()
    {
        if (iobjValue instanceof ICrmlRule)
        {
            ICrmlRule lRule = (ICrmlRule) iobjValue;
            return lRule.getNewEntities();
        }
        return new HashSet(0);
    }

    public Set getEntities()
    {
        if (iobjValue instanceof ICrmlRule)
        {
            ICrmlRule lRule = (ICrmlRule) iobjValue;
            return lRule.getEntities();
        }
        return new HashSet(0);
    }

    /**
     * Adds this node, unless it is a rule, and every non-rule ancestor reachable through non-rule
     * parents to asetParents. The set doubles as the visited marker: a non-rule node already in it
     * returns at once, which ends cycles. A rule node is not added, but its non-rule parents are
     * still walked.
     */
    void addInNonRuleParents(Set asetParents)
    {
        if (isRule() == false)
        {
            if (asetParents.add(this) == false) return;
        }
        Iterator lIt = getParentIterator();
        while (lIt.hasNext())
        {
            CrmlGraphNode lParent = (CrmlGraphNode) lIt.next();
            if (lParent.isRule() == false)
                lParent.addInNonRuleParents(asetParents);
        }
    }

    /**
        Test if one of the null-checked conditions is also the target
         of a null assignment.
    **/
    public boolean isNullSetter()
    {
        // Only CrmlRule values are considered. Null checks are intersected with null setters by
        // calling retainAll on the set getNullChecks returned; an empty null-check set answers
        // false without that call.
        if (iobjValue instanceof CrmlRule)
        {
            CrmlRule lRule = (CrmlRule) iobjValue;
            Set lset = lRule.getNullChecks();
            if (lset.isEmpty() == false)
            {
                lset.retainAll(lRule.getNullSetters());
                return (lset.isEmpty() == false);
            }
        }
        return false;
    }

    /**
     * Orders by descending type code, then by name: compare(rule, attribute) gives 2 - 7 = -5, so
     * the rule sorts first. Arguments that are not nodes compare as equal, and nodes with the same
     * type and name count as one element of a set.
     */
    private static class CrmlGraphNodeComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
           if (o1 instanceof CrmlGraphNode)
           {
               CrmlGraphNode lNode1 = (CrmlGraphNode) o1;
               if (o2 instanceof CrmlGraphNode)
               {
                   CrmlGraphNode lNode2 = (CrmlGraphNode) o2;
                   int liDiff = lNode2.getType() - lNode1.getType();
                   if (liDiff == 0)
                   {
                       return lNode1.getName().compareTo(lNode2.getName());
                   }
                   return liDiff;
               }
               return 0;
           }
           return 0;

        }
    }

}
