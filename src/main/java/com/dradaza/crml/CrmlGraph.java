/*
 * Keeps a directed graph of CrmlGraphNode objects keyed by name, plus per-type sets that let nodes
 * of one kind be fetched in priority order. Nodes enter through addNode. The String-keyed variant
 * builds the node and, for entity-typed nodes, calls addEntityRelations, which adds and links
 * parent, role, reverse-role or unaliased entity nodes, so one insert can cascade into several.
 * Arcs are recorded on both endpoints by addRelation and removeRelation, which also keep the keys
 * of condition-value nodes in step. Nested comparators order nodes by priority, cardinality, rank
 * or rule entity count. The loop methods (getRuleMinGraph, markConvexSubsetsEdges,
 * getTrivialLoopCandidates) read those links and the loop map filled by addLoop.
 */
package com.dradaza.crml;

import com.dradaza.util.CcStaticSchemaTree;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class CrmlGraph {
    //Graph has:
    //    . Maps with all the entities, attributes, conditions, conditionValues, rules
    //    . Sets with nodes grouped by type: Entities, Attributes, Collections, Rules
    //    . Alias Map: a map of aliases by entity name:
    //                     "schemE2" -> {"thisAlias","thatAlias"}
    
    private List              ilistNodes;
    TreeMap 		          imapPriority;
    /**
     * Primary registry from node name to node; the type sets, iterators and lookups all derive
     * from it. A name appears at most once, and the first node added under a name is the one kept.
     */
    private Map	              imapNodes;
    /**
     * Per-type indexes kept in step with imapNodes by addNode and removeNode; each holds nodes of
     * one type code only (1, 2, 3, 5, 6, 7, 8 or 9). Nodes of any other code live only in
     * imapNodes.
     */
    private Set	              isetEntityNodes;
    private Set	              isetEntityAttrNodes;
    private Set	              isetEntityColNodes;
    private Set	              isetOclExprNodes;
    private Set	              isetCondValNodes;
    private Set	              isetRuleNodes;
    private Set	              isetNRuleNodes;
    private Set	              isetThenNodes;
    private Set	              isetExtensions;
    /**
     * Filled only by markConvexSubsetsEdges: loop node set mapped to a per-node map of the
     * children inside that same set.
     */
    private Map               imapMarkedEdges; //color edges
    private String            istrRSName;
    /**
     * Node mapped to the concatenated history lists passed to addLoop; its keys drive
     * getTrivialLoopCandidates.
     */
    Map imapLoops;
    /**
     * Starts empty so appendLoopMsg can concatenate without a null check.
     */
    String         istrLoopMsg = "";
    
    Map    		   imapAlias;
    /**
     * Read through getLoopsRulesIterator, which yields values in the TreeMap's key order.
     */
    TreeMap        imapLoopRules = new TreeMap();
    
    /**
     * Stays null until setConditionMap is called, since the constructor does not create it.
     */
    Map imapConditions;
    public CrmlGraph iMinGraph;

    public String getName() {return istrRSName;}   
    public void setName(String astrName) {
        istrRSName = astrName;
    }
    
    /*
     *    Ctor
     * 
     * Creates a Graph with an empty new nodes list
     */
    public CrmlGraph() {
        // Every collection is created empty here, so later add and remove calls need no null
        // checks; imapConditions is the only map left null.
        this.ilistNodes = new ArrayList();
        this.imapNodes  = new HashMap();
        this.isetEntityNodes      = new HashSet();
        this.isetEntityAttrNodes  = new HashSet();
        this.isetEntityColNodes   = new HashSet();
        this.isetOclExprNodes  = new HashSet();
        this.isetCondValNodes  = new HashSet();
        this.isetRuleNodes        = new HashSet(); 
        this.isetNRuleNodes       = new HashSet(); 
        this.isetThenNodes        = new HashSet();
        this.isetExtensions       = new HashSet(); // CrmlExtension Nodes
        this.imapLoops            = new HashMap();  
        this.imapAlias            = new HashMap();
    }
    
    /*
     *    addNode
     * 
     * Adds the given node, unless a node with its name already exists
     */
    public void addNode(CrmlGraphNode aNode) {
        // A duplicate name is ignored silently, so a second node with the same name never replaces
        // the first or enters a type set.
        if (this.imapNodes.containsKey(aNode.getName())) {
            return;
        }
        CrmlGraphNode lNode = (CrmlGraphNode)
                            this.imapNodes.put(aNode.getName(),aNode);
        // Indexes the node by its type code. A code with no case here leaves the node reachable by
        // name but absent from getNodesByType and getRuleCount.
        switch(aNode.getType()){
        case 1:
            this.isetEntityNodes.add(aNode); break;
        case 2:
            this.isetEntityAttrNodes.add(aNode); break;
        case 3:
            this.isetEntityColNodes.add(aNode); break;
        case 5:
            this.isetOclExprNodes.add(aNode); break;
        case 6:
            this.isetCondValNodes.add(aNode); break;
        case 7:
            this.isetRuleNodes.add(aNode);break;
        case 8:
            this.isetNRuleNodes.add(aNode);break;
        case 9:
            this.isetThenNodes.add(aNode);break;
        }
    }
        
    /*
     *    addNode
     * 
     * Creates and adds a node for the given key and value,
     * or returns the existing node for that key
     */
    
    public CrmlGraphNode addNode(String astrKey, Object aobjValue) {
        // Returning the existing node also stops recursion: addEntityRelations calls back into
        // this method, and keys already registered are not rebuilt.
        if (this.imapNodes.containsKey(astrKey)) {
            return (CrmlGraphNode) this.imapNodes.get(astrKey);
        }
        CrmlGraphNode lNode = new CrmlGraphNode(astrKey, aobjValue, this);
        // Registering before addEntityRelations matters, because relations added there may look
        // this key up again and must find this node.
        addNode(lNode);
        
        if (lNode.isEntityType()) addEntityRelations(lNode);
        return lNode;
    }
    
    /*
     *    removeNode
     * 
     * Removes a node
     */
    
    public void removeNode(String astrKey) {
    	// An unknown key returns null and makes the call a no-op. Only the registry and the type
    	// set change here; arcs stored on neighbouring nodes are left as they were.
    	CrmlGraphNode lNode = (CrmlGraphNode) this.imapNodes.remove(astrKey);
        if (lNode == null) return;
        switch(lNode.getType()){
        case 1:
            this.isetEntityNodes.remove(lNode); break;
        case 2:
            this.isetEntityAttrNodes.remove(lNode); break;
        case 3:
            this.isetEntityColNodes.remove(lNode); break;
        case 5:
            this.isetOclExprNodes.remove(lNode); break;
        case 6:
            this.isetCondValNodes.remove(lNode); break;
        case 7:
            this.isetRuleNodes.remove(lNode);break;
        case 8:
            this.isetNRuleNodes.remove(lNode);break;
        case 9:
            this.isetThenNodes.remove(lNode);break;
        }  
    }
    
    /*
     *    addRelation
     * 
     * Adds an arc for the two given nodes
     */
    public void addRelation(CrmlGraphNode aParent, CrmlGraphNode aChild) {
        // A missing endpoint, for example from the String overload with an unknown name, makes the
        // call a no-op rather than an error.
        if (aParent == null) return;
        if (aChild == null) return;    
        
        // The arc is stored on both ends so that parent and child traversals stay symmetric.
        aParent.addChild(aChild);
        aChild.addParent(aParent);
        // Between two condition-value nodes, the child also records a key naming the parent. When
        // both values share the same non-null condition, the key is negated. Example: parent "v1"
        // and child both under condition C gives the child the key "not v1"; different conditions
        // give "v1". If the parent has no condition, no key is added.
        if (aParent.getType() == 6
                    && aChild.getType() == 6) {
            CrmlConditionValue lPVal = (CrmlConditionValue) aParent.getValue();
            if (lPVal.getCondition() != null) {
                CrmlConditionValue lCVal = (CrmlConditionValue) aChild.getValue();
                if (lPVal.getCondition() != null
                               && lPVal.getCondition().equals(lCVal.getCondition()))
                    lCVal.addKey("not " +  aParent.getName());
                else
                    lCVal.addKey(aParent.getName());
            }
        }
    }
     
    /*
     *    addRelation
     * 
     * Adds an arc for the two given nodes
     */
    public void addRelation(String astrParent, String astrChild) {
        // Looks both names up in the registry; an unknown name becomes null, which the node
        // overload ignores.
        addRelation((CrmlGraphNode) this.imapNodes.get(astrParent),
              (CrmlGraphNode) this.imapNodes.get(astrChild));
    }
    
    /*
     *    removeRelation
     * 
     * Removes the arc between the two given nodes
     */
    public void removeRelation(String astrParent, String astrChild) {
        removeRelation((CrmlGraphNode) this.imapNodes.get(astrParent),
                       (CrmlGraphNode) this.imapNodes.get(astrChild));
    }
    
    /*
     *    removeRelation
     * 
     * Removes the arc between the two given nodes
     */
    public void removeRelation(CrmlGraphNode aParent, CrmlGraphNode aChild) {
        if (aParent == null) return;
        if (aChild == null) return;
        
        aParent.removeChild(aChild);
        aChild.removeParent(aParent);
        // Undoes the key added by addRelation, but chooses the negated form from the child's
        // isOther flag rather than by comparing conditions.
        if (aParent.getType() == 6
                   && aChild.getType() == 6) {
            CrmlConditionValue lCVal = (CrmlConditionValue) aChild.getValue();
            if (lCVal.isOther())
            	lCVal.removeKey("not " + aParent.getName());
            else
            	lCVal.removeKey(aParent.getName());
        }  
    }
    
    public int size() {
        return this.imapNodes.size(); 
    }
    
    public String toString() {
        return this.imapNodes.toString(); 
    }
    
    public Iterator iterator() {
        // Iterates a HashMap's values, so the order is unspecified; use getSortedIterator when
        // order matters.
        return this.imapNodes.values().iterator(); 
    }
    
    /*
     *    getSortedIterator
     * 
     * Iterates the nodes in priority order
     */
    public Iterator getSortedIterator(){
        // Builds a sorted snapshot, so changes to the graph after this call do not affect the
        // iterator. The priority comparator falls back to the name, so distinct names never
        // collapse into one element.
        TreeSet lset = new TreeSet(getPriorityComparator());
        lset.addAll(this.imapNodes.values());
        return lset.iterator(); 
    }
    
    /**
     * Concatenates each node's toString in ascending priority order, with no separator between
     * nodes.
     */
    public String toSortedString() {
        StringBuffer lstrbuf = new StringBuffer();
        Iterator lIt = getSortedIterator();
        while(lIt.hasNext()){
            lstrbuf.append(lIt.next());
        }
        return lstrbuf.toString();
    }
    
    /*
     *    idIterator
     * 
     * Iterates the node names
     */
    
    public Iterator idIterator() {
        // Copies the names first, so the caller can add or remove nodes while walking the returned
        // iterator.
        ArrayList lList = new ArrayList(this.imapNodes.size());
        Iterator lIt = iterator();    
        while (lIt.hasNext()) {
            CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
            lList.add(lNode.getName());
        }
        return lList.iterator();   
    }
    
    /*
     *    getGraphNodeList
     * 
     * Return the Graph's list of Nodes
     */
    
    public List getGraphNodeList() {
        // This list is separate from imapNodes and is only what setGraphNodeList last supplied;
        // getMaxLevel reads it.
        return this.ilistNodes;
    }

    /*
     *    setGraphNodeList
     * 
     * Sets the List of Node for this graph    
     */
    public void setGraphNodeList(List alistNodes) {
        this.ilistNodes = alistNodes;
    }
    /*
     *    getNode
     * 
     * Returns the indicated node    
     */
    public CrmlGraphNode getNode(String astrKey) {
        return (CrmlGraphNode) this.imapNodes.get(astrKey);
    }  
    
    /*
     *    getNodesByType
     * 
     * Returns the nodes of the given type in reverse priority order
     */
    
    public Set getNodesByType(int aiType){
        // Returns a fresh TreeSet, so callers may modify it without affecting the index. A type
        // code with no case here yields an empty set.
        TreeSet lSet = new TreeSet(getRevPriorityComparator());
        switch(aiType){
        case 1:
            lSet.addAll(this.isetEntityNodes); break;
        case 2:
            lSet.addAll(this.isetEntityAttrNodes); break;
        case 3:
            lSet.addAll(this.isetEntityColNodes); break;
        case 5:
            lSet.addAll(this.isetOclExprNodes); break;
        case 6:
            lSet.addAll(this.isetCondValNodes); break;
        case 7:
            lSet.addAll(this.isetRuleNodes); break;
        case 8:
            lSet.addAll(this.isetNRuleNodes); break;
        case 9:
            lSet.addAll(this.isetThenNodes); break;
        }     
        return lSet;
    }
    
    /*
     *    getPostNodes
     * 
     * Returns the list with CrmlGraphNodes
     */
    public List getPostNodes(){
        // Filters every registered node by isPost; the list follows HashMap key order.
        ArrayList lList = new ArrayList();
        Iterator lIt = this.imapNodes.keySet().iterator();
        while(lIt.hasNext()){
            Object lobjKey = lIt.next();
            CrmlGraphNode lNode = (CrmlGraphNode)this.imapNodes.get(lobjKey);
            if(lNode.isPost()){
                lList.add(lNode);         
            }
        }
        return lList;
    }
    
    /**
     * Links an entity node to the related entity nodes it implies, creating them through addNode,
     * which can recurse into this method for each new entity node. lEntity starts as the plain
     * entity for the final entity name, before any alias or role.
     */
    public void addEntityRelations(CrmlGraphNode aNode){
        ICrmlEntity lIEntity = (ICrmlEntity) aNode.getValue();
        CrmlEntity lEntity = new CrmlEntity(lIEntity.getFinalEntityName());        
        // Without an underlying entity there is nothing to link.
        if(lIEntity.getEntity() == null) return;
        // Unaliased branch: only a CrmlEntity with a parent gets links; every other unaliased
        // value returns with no relations.
        if (lIEntity.getEntity().istrAlias == null){
            if (lIEntity.getParent() != null 
                    && (lIEntity instanceof CrmlEntity)){
                // Aliased parent: link the parent to this node, then build the role entity (parent
                // final entity name with this entity's final role name) and tie it to this node in
                // both directions.
                if (lIEntity.getParent().getEntity().istrAlias != null){
                    //Add the parent to the graph and relation it
                    CrmlGraphNode lNode = addNode(lIEntity.getParent().toString(),lIEntity.getParent());
                    addRelation(lNode, aNode);
                    //Add a node for the actual parent.funcRole entity that is being referenced
                    lEntity = new CrmlEntity(lIEntity.getParent().getFinalEntityName());
                    lEntity = new CrmlEntity((lIEntity.getEntity().getFinalRoleName()),lEntity);         
                    lNode = addNode(lEntity.toString(), lEntity);
                    addRelation(lNode, aNode);
                    addRelation(aNode, lNode);
                    return;
                }
                else {
                    // Unaliased parent: link the parent to this node and register the parent's
                    // plain entity node, which gets no relation here. Then the reverse-link role
                    // from CcStaticSchemaTree, applied to this node's plain entity, becomes a node
                    // tied to this node both ways.
                    String lstrParent = lIEntity.getParent().toString();
                    CrmlGraphNode lParent = addNode(lstrParent, lIEntity.getParent());  //add parent on left side of reverse link
                    addRelation(lParent, aNode); //add ASSOCIATION
                    lstrParent = lIEntity.getParent().getFinalEntityName();
                    CrmlEntity lParentEntity = new CrmlEntity(lstrParent);  //avoid passing in the role
                    lParent = addNode(lstrParent, lParentEntity);  // add right side parent
                    String lstrRevRole = CcStaticSchemaTree.getReverseLinkRole(lstrParent, lIEntity.getEntity().getFinalRoleName());
                    CrmlEntity lRevEntity = new CrmlEntity(lstrRevRole, lEntity);
                    CrmlGraphNode lChild = addNode(lRevEntity.toString(), lRevEntity);
                    addRelation(aNode, lChild); //add ASSOCIATION
                    addRelation(lChild, aNode); //add ASSOCIATION
                }
            }
            
            return;
        }
        // Aliased entity: tie the alias node to its plain entity node both ways, so the aliased
        // and unaliased forms are mutual parent and child.
        if (lIEntity instanceof CrmlEntity){
            CrmlGraphNode lNode = addNode(lEntity.toString(), lEntity);
            addRelation(lNode, aNode);
            addRelation(aNode, lNode);                
        }
        else if (lIEntity instanceof CrmlEntityAttribute){
            lIEntity = new CrmlEntityAttribute(lEntity,
                            lIEntity.getAttrName());
            CrmlGraphNode lParent = addNode(lEntity.toString(), lEntity);
            CrmlGraphNode lNode = addNode(lIEntity.toString(), lIEntity);
            addRelation(lParent,lNode);
            addRelation(lNode, aNode);                
            addRelation(aNode, lNode);
        }
    }
    
    /*
     *    getRuleCount
     * 
     * Counts the rule and nrule nodes
     */
    public int getRuleCount(){
        // Sums the type-8 and type-7 sets; each getNodesByType call builds a sorted copy only to
        // take its size.
        int liCount = getNodesByType(8).size();
        liCount += getNodesByType(7).size();
        return liCount;    
    }
    public int getOverrideCount(){
        // Reads only the type-7 set, so type-8 nodes add nothing; every value in that set must be
        // a CrmlRule or the cast fails.
        Iterator lIt = this.isetRuleNodes.iterator();
        int liCount = 0;
        while(lIt.hasNext()){
            CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
            CrmlRule lRule = (CrmlRule) lNode.getValue();
            liCount += lRule.getOverrideCount();
        }
        return liCount;    
    }
    
    public void addExtension(CrmlExtension aEx){
        // Extensions are kept apart from the node registry and the type sets; equal objects
        // collapse.
        this.isetExtensions.add(aEx);
    }
    
    public Set getExtensions(){ return this.isetExtensions;}

    public void addLoop(CrmlGraphNode aNode, List alistHistory){
        // Repeated calls for the same node append to one list, so the stored history is the
        // concatenation of every call's list in call order.
        List lList = (List) imapLoops.get(aNode);
        if(lList == null) {
            lList = new ArrayList();            
        }
        lList.addAll(alistHistory);
        imapLoops.put(aNode,lList);        
    }
    public Map getLoops(){return imapLoops;}
    public Iterator getLoopsRulesIterator(){return imapLoopRules.values().iterator();}
    
    /**
     *  addAlias
     *  
     *  Adds an alias to the alias map
     */
    public void addAlias(String astrEntity, String astrAlias){
        // A null alias is dropped; the set for an entity is created on first use, and repeated
        // aliases collapse.
        if (astrAlias == null) return;
        Set lsetAlias = (Set) imapAlias.get(astrEntity);
        if (lsetAlias == null){
            lsetAlias = new HashSet();
            imapAlias.put(astrEntity, lsetAlias);
        }
        lsetAlias.add(astrAlias);
    }
    /**
     *  getAliasMap
     *  
     *  Returns the alias Map
     */
    public Map getAliasMap(){
        return this.imapAlias;
    }

    Comparator getCardinalityComparator(){
        return new NodeComparatorByCardinality();
    }
    
    Comparator getPriorityComparator(){
        return new NodeComparatorByPriority(false);
    }
    Comparator getRevPriorityComparator(){
        return new NodeComparatorByPriority(true);
    }
    
    Comparator getPriorityComparatorThenCase(){
        return new NodeComparatorByPriorityThenCase();
    }

    Comparator getRuleEntityComparator(){
        return new NodeRuleEntityComparator();
    }

    /**
     * Orders nodes by ascending rank; any non-node argument makes the pair compare as equal.
     */
    private class CrmlGraphComparator
                                implements Comparator {
        public int compare(Object o1, Object o2){
            if(o1 instanceof CrmlGraphNode){
                CrmlGraphNode lNode1 = (CrmlGraphNode) o1;
                if(o2 instanceof CrmlGraphNode){
                    CrmlGraphNode lNode2 = (CrmlGraphNode) o2;
                    return lNode1.getRank() - lNode2.getRank();
                }
                return 0;
            }
            return 0;
        }
    }

    /**
     * Ascending cardinality. A node compared with a non-node sorts after it, and a non-node first
     * argument always returns -1.
     */
    class NodeComparatorByCardinality
                                implements Comparator {
        public int compare(Object o1, Object o2){
            if(o1 instanceof CrmlGraphNode){
                CrmlGraphNode lNode1 = (CrmlGraphNode) o1;
                if(o2 instanceof CrmlGraphNode){
                    CrmlGraphNode lNode2 = (CrmlGraphNode) o2;
                    return lNode1.getCardinality() - lNode2.getCardinality();
                }
                return 1;
            }
            return -1;
        }
    }

    /**
     * Rules with fewer entity or entity-collection members come first. Example: a rule with 2 such
     * entities against one with 3 gives -1. Ties fall to reverse name order. Rule-valued nodes
     * sort after other nodes.
     */
    class NodeRuleEntityComparator
                                implements Comparator {
        public int compare(Object o1, Object o2){
            if(o1 instanceof CrmlGraphNode){
                CrmlGraphNode lNode1 = (CrmlGraphNode) o1;
                if(o2 instanceof CrmlGraphNode){
                    CrmlGraphNode lNode2 = (CrmlGraphNode) o2;
                    if (lNode1.getValue() instanceof CrmlRule){
                        CrmlRule lRule1 = (CrmlRule) lNode1.getValue();
                        if (lNode2.getValue() instanceof CrmlRule){
                            CrmlRule lRule2 = (CrmlRule) lNode2.getValue();
                            int liEntities1 = 0;
                            int liEntities2 = 0;
                            Iterator lIt = lRule1.getEntities().iterator();
                            while (lIt.hasNext()){
                                Object lobj = lIt.next();
                                if (lobj instanceof CrmlEntity
                                    || lobj instanceof CrmlEntityCollection){
                                    liEntities1++;
                                }
                            }
                            lIt = lRule2.getEntities().iterator();
                            while (lIt.hasNext()){
                                Object lobj = lIt.next();
                                if (lobj instanceof CrmlEntity
                                        || lobj instanceof CrmlEntityCollection){
                                    liEntities2++;
                                }
                            }
                            int liDiff = liEntities1 - liEntities2;
                            if (liDiff != 0) return liDiff;
                            //The name is not really important
                            //sort in reverse alphabetical order
                            return lNode2.getName().compareTo(lNode1.getName());
                        }
                        return 1;
                    }
                    return -1;
                }
                return 1;
            }
            return -1;
        }
    }

    class NodeComparatorByPriority
                                implements Comparator {
    
        /**
         * When true, the priority result is negated and assignment precedence is flipped; the
         * final name tie-break is not reversed.
         */
        boolean ibRev;
        NodeComparatorByPriority(boolean abRev){
            ibRev = abRev;
        }
        
        public int compare(Object o1, Object o2){
            if(o1 instanceof CrmlGraphNode){
                CrmlGraphNode lNode1 = (CrmlGraphNode) o1;
                if(o2 instanceof CrmlGraphNode){
                    CrmlGraphNode lNode2 = (CrmlGraphNode) o2;
                    boolean lbAssign1 = lNode1.isEntityAssignment();
                    boolean lbAssign2 = lNode2.isEntityAssignment();
                    // An entity-assignment node whose new entities overlap the other node's
                    // entities comes before it (after it when reversed), whatever the priorities.
                    // The intersection is computed with retainAll on the set that getNewEntities
                    // returns.
                    if(lbAssign1 && !lbAssign2) {
                        Set lsetNew = lNode1.getNewEntities();
                        Set lsetEntities = lNode2.getEntities();
                        lsetNew.retainAll(lsetEntities);
                        if(!lsetNew.isEmpty()) {
                            return ibRev ? 1 : -1;
                        }
                    }
                    if(lbAssign2 && !lbAssign1) {
                        Set lsetNew = lNode2.getNewEntities();
                        Set lsetEntities = lNode1.getEntities();
                        lsetNew.retainAll(lsetEntities);
                        if(!lsetNew.isEmpty()) {
                            return ibRev ? -1 : 1;
                        }
                    }
                    // Example: priorities 3 and 5 give -2, so priority 3 comes first; reversed, 2
                    // is returned, so priority 5 comes first.
                    int liDiff = lNode1.getPriority() - lNode2.getPriority();
                    if(liDiff != 0) return ibRev ? -liDiff : liDiff;
                    //The name only keeps the order consistent
                    return lNode1.getName().compareTo(lNode2.getName());
                }//end if o2 instanceOf
                return 1;
            }
            return -1; //illFormed expressions go at a lower priority
        }
    }
    class NodeComparatorByPriorityThenCase
                                implements Comparator {
    
        public int compare(Object o1, Object o2){
            if(o1 instanceof CrmlGraphNode){
                CrmlGraphNode lNode1 = (CrmlGraphNode) o1;
                if(o2 instanceof CrmlGraphNode){
                    CrmlGraphNode lNode2 = (CrmlGraphNode) o2;
                    // Two type-9 nodes are ordered by name alone, ignoring priority; every other
                    // pair uses priority and then name.
                    if(lNode1.getType() == lNode2.getType() &&
                        lNode1.getType() ==  9)
                        return lNode1.getName().compareTo(lNode2.getName());
                    
                    int liDiff = lNode1.getPriority() - lNode2.getPriority();
                    if(liDiff != 0) return liDiff;
                    //The name only keeps the order consistent
                    return lNode1.getName().compareTo(lNode2.getName());
                }//end if o2 instanceOf
                return 1;
            }
            return -1; //illFormed expressions go at a lower priority
        }
    }

    public void appendLoopMsg(String astrMsg){
    	// Messages are joined with no separator; a null argument appends the text "null" under
    	// Java string concatenation.
    	istrLoopMsg = istrLoopMsg + astrMsg;
    }
    public String getLoopMsg(){ return istrLoopMsg;}

    //Marks/unmarks all nodes (true=mark);
    void markAllNodes(boolean abVal){
        Iterator lIt = this.imapNodes.values().iterator();
        while (lIt.hasNext()){
            CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
            // Sets the public mark flag directly on each node; the flags are read by
            // hasMarkedNodes and getMarkedIterator.
            lNode.ibMark = abVal;
        }
    }
    //Returns true if the graph contains marked nodes
    boolean hasMarkedNodes(){
        Iterator lIt = this.imapNodes.values().iterator();
        while (lIt.hasNext()){
            CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
            if (lNode.ibMark) return true;
        }
        return false;
    }
    //Returns an iterator conformed of the Marked nodes
    //This iteration order is in ascending ordering
    Iterator getMarkedIterator(){
    	// A snapshot in ascending priority order, so unmarking nodes during iteration does not
    	// change what is visited.
    	TreeSet lSet = new TreeSet(getPriorityComparator());
    	Iterator lIt = this.imapNodes.values().iterator();
        while(lIt.hasNext()){
            CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
            if (lNode.ibMark) lSet.add(lNode);
        }
    	return lSet.iterator();
    }
    //iMinGraph creation
    //This graph includes only rules and their links.
    CrmlGraph getRuleMinGraph(){
        ArrayList llistKeys = new ArrayList(); 
        CrmlGraph lGraph = new CrmlGraph();
        //add nodes 
        Iterator lIt = this.imapNodes.keySet().iterator();
        while (lIt.hasNext()){
            Object lobjKey = lIt.next();
            CrmlGraphNode lNode = (CrmlGraphNode) imapNodes.get(lobjKey);
            // The new graph gets its own node objects but shares each rule's value object, under
            // the same key.
            if (lNode.isRule()) {
                lGraph.addNode(lobjKey.toString(), lNode.getValue());
                llistKeys.add(lobjKey);
            }
        }
        //Add Relations
        //Get the current rules plus their children rules 
        Object[] larrKeys = llistKeys.toArray();
        CrmlGraphNode[] larrRules = new CrmlGraphNode[larrKeys.length];
        for (int i=0; i < larrKeys.length; i++)
            larrRules[i] = (CrmlGraphNode) this.imapNodes.get(larrKeys[i]);
        // Each unordered pair of rules is visited once, with both directions tested. When rule i
        // reports j as a direct parent, j becomes i's parent in the new graph, and vice versa.
        for (int i=0; i < larrRules.length; i++){
            for (int j=i+1; j < larrRules.length; j++){
                if (larrRules[i].isDirectParent(larrRules[j]))
                    lGraph.addRelation(larrKeys[j].toString(),larrKeys[i].toString());
                if (larrRules[j].isDirectParent(larrRules[i]))
                    lGraph.addRelation(larrKeys[i].toString(),larrKeys[j].toString());               
            }
        }
        //Assign priorities 
        lIt = lGraph.imapNodes.values().iterator();
        while (lIt.hasNext()){
            CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
            // Priority is the number of rule parents plus one: a rule with no rule parent gets 1,
            // a rule with two gets 3.
            lNode.setPriority(lNode.getParents().size() + 1);
        }
        return lGraph;
    }
    /* Returns a Map with Loop sets as keys, and the
     * edges as values. Edges themselves are maps too, with 
     * tail as key, and heads as set of nodes
     */
    Map markConvexSubsetsEdges(){
        
        // Seeds one singleton set for each node that reports itself as its own parent; these are
        // the only nodes loop sets can contain.
        HashSet lsetCandidates = new HashSet();
        
        //get the loop candidates
        Iterator lIt = imapNodes.values().iterator();
        while(lIt.hasNext()){
            CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
            if (lNode.isParent(lNode)){
                HashSet lsetLoop = new HashSet(1);
                lsetLoop.add(lNode);
                lsetCandidates.add(lsetLoop);
            }
        }
        //merge
        Set lset = mergeCandidates(lsetCandidates);
        //pass map to return with the nodes and relations
        imapMarkedEdges = new HashMap();
        lIt = lset.iterator();
        while(lIt.hasNext()){
            Set lsetLoop = (Set) lIt.next();
            Map lmapEdges = new HashMap();
            imapMarkedEdges.put(lsetLoop, lmapEdges);
            Iterator lItL = lsetLoop.iterator();
            while (lItL.hasNext()){
                CrmlGraphNode lRule = (CrmlGraphNode) lItL.next();
                Set lsetEdges = new HashSet();
                lmapEdges.put(lRule, lsetEdges);
                Iterator lItC = lRule.getChildIterator();
                while (lItC.hasNext()){
                    CrmlGraphNode lChild = (CrmlGraphNode) lItC.next();
                    // Only arcs that stay inside the same loop set are recorded; children outside
                    // it are dropped.
                    if (lsetLoop.contains(lChild)) {
                        lsetEdges.add(lChild);
                    }
                }
            }
        }
        
        return imapMarkedEdges;
    }
 
    /**
     * Fuses the first pair of loop sets whose nodes are all mutual parents of each other, then
     * recurses on the new collection. Each merge removes at least one set, so the recursion ends,
     * and each call restarts the pair scan. Example: {A}, {B} and {C}, all mutually linked, become
     * {A,B} and {C}, then {A,B,C}. When no pair qualifies, the input is returned unchanged.
     */
    private Set mergeCandidates(HashSet asetCandidates){ 
        //clone the resulting set:
        HashSet lsetResult = new HashSet(asetCandidates);
        
        //use array indexing to keep track of what has been
        //analyzed:
        Set[] larrLoops = new Set[asetCandidates.size()];
        asetCandidates.toArray(larrLoops);
        
        for (int i = 0; i < larrLoops.length; i++)
            for (int j = i+1; j < larrLoops.length; j++){
                // Starts true and turns false at the first node pair that is not linked in both
                // directions; one failing pair blocks the merge.
                boolean lbMerge = true;
                Iterator lItI = larrLoops[i].iterator();
                while (lbMerge && lItI.hasNext()){
                    CrmlGraphNode lNodeI = (CrmlGraphNode) lItI.next();
                    Iterator lItJ = larrLoops[j].iterator();
                    while (lbMerge && lItJ.hasNext()){
                        CrmlGraphNode lNodeJ = (CrmlGraphNode) lItJ.next();
                        lbMerge = lNodeI.isParent(lNodeJ) && lNodeJ.isParent(lNodeI);
                    }
                }
                if(lbMerge) {
                    // *** it merges
                    Set lsetTemp = new HashSet(larrLoops[i]);
                    lsetTemp.addAll(larrLoops[j]);
                    lsetResult.add(lsetTemp);
                    lsetResult.remove(larrLoops[i]);
                    lsetResult.remove(larrLoops[j]);
                    //Keep trying to merge rules - recursively!
                    if (lsetResult.equals(asetCandidates)) return asetCandidates;
                    else return mergeCandidates(lsetResult);
                }
                // *** it doesn't meet merge constraints
            }
        
        return asetCandidates;
    }
    
    /*
     *    getTrivialLoopCandidates
     * 
     * Returns the names of the rule parents of loop nodes
     * that are also children of those nodes
     */
    Set getTrivialLoopCandidates(){
       // Collects names of rule nodes that are both parent and child of some node in the loop map,
       // that is, two-node cycles through a rule. Names collapse, so a rule shared by several
       // loops appears once.
       HashSet lSet = new HashSet();
       if (this.imapLoops == null) return lSet;
       Iterator lIt = this.imapLoops.keySet().iterator();
       while(lIt.hasNext()){
           CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
           Iterator lItParents = lNode.getParentIterator();
           while(lItParents.hasNext()){
               CrmlGraphNode lParentNode = (CrmlGraphNode) lItParents.next();
               if (lNode.getChildren().contains(lParentNode) && lParentNode.isRule())  
                   lSet.add(lParentNode.getName());
           }
       }
       return lSet;
    }
     
    /*
     *    getMaxLevel
     * 
     * Returns the highest node level, at least 1
     */
    public int getMaxLevel(){
        // Starts at 1, so an empty node list, or levels all below 1, still returns 1.
        int liMax = 1;
        Iterator lIt = getGraphNodeList().iterator();
        while (lIt.hasNext()){
            CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
            liMax = Math.max(liMax,lNode.getLevel());      
        }
        return liMax;
    }
    
    public Map getConditionMap(){ return imapConditions;}
	public void setConditionMap(Map amapConditions) { imapConditions = amapConditions; }
}
