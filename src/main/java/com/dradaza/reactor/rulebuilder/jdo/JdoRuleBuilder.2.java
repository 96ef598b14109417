package com.dradaza.reactor.rulebuilder.jdo;

import com.dradaza.crml.CcJavaException;
import com.dradaza.crml.CrmlConditionValue;
import com.dradaza.crml.CrmlDocument;
import com.dradaza.crml.CrmlEntity;
import com.dradaza.crml.CrmlEntityAttribute;
import com.dradaza.crml.CrmlEntityCollection;
import com.dradaza.crml.CrmlEntityMethod;
import com.dradaza.crml.CrmlSortedAlias;
import com.dradaza.crml.ICrmlEntity;
import com.dradaza.init.CcProperties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Generates Java source text for rule condition filters. The DB-enabled, DB-queried, filter and
 * join sets persist across calls, so the order in which conditions are built changes the generated
 * code.
 */
public class JdoRuleBuilder {

    // Map of CrmlEntity to HashSet mappings that contains the
    // embedded join operations required for the current fire
    private HashMap imapJoinInfo = new HashMap();
    /**
     * Maps an entity's toString to the generated variable name holding its collection; read when
     * the result add is built.
     */
    private HashMap imapColVars = new HashMap();
    private HashSet isetDefined = new HashSet();
    private HashSet isetColEntity = new HashSet();
    private HashSet isetFilters = new HashSet();
    private HashSet isetMinFilters = new HashSet();
    private MinFilterSet iMinFilterSet = new MinFilterSet(this);
    private HashSet isetDBEnabledEntities = new HashSet();
    private HashSet isetDBQueriedEntities = new HashSet();
    /**
     * Selects whether joins are tested against an empty set or against the DB-enabled entities.
     */
    private boolean ibInMem;
    private boolean ibDoneIt;

    /**
     * Builds the filter code for a rule condition.
     * The expression in the expression object is used to build the source code
     * filter for a single rule condition.
     *
     * @param aCCV CrmlConditionValue - CC Condition object
     * @return String - the java source code for the filter
     */
    public String buildFireImpl(CrmlConditionValue aCCV, List aListEntities, CrmlDocument aDoc) throws CcJavaException {
        // We start off with the knowledge of what entities have been nulled out
        // in the right side during the initial phase of building tables.
        Set lsetRemoved = aCCV.iExpr.getRemovedEntities();
        // Clear the collection entity variables in the expression object
        clearCollectionVars(aCCV.iExpr.getCollections());
        // Only this per-condition state is reset; the DB, filter and join sets keep accumulating.
        isetDefined.clear();
        imapColVars.clear();
        isetColEntity.clear();

        Set lsetActiveEntities = aDoc.getActiveEntities();

        String lstrProp = CcProperties.getCcProperty("com.dradaza.reactor.EnableDatabaseJoinQueries", "false");
        boolean lbDoIt = lstrProp.equals("true");
        // The database path is taken when join queries are enabled, or when the expression has no
        // join against the DB-enabled entities. Only the exact string "true" enables join queries;
        // the default is "false".
        if ((lbDoIt) || (!aCCV.iExpr.hasJoin(isetDBEnabledEntities))) {
            boolean lbDoDBQuery = true;
            CrmlEntity lEntity = aCCV.iExpr.getMainEntity().getEntity();
            // If the query is dependent on non-queried entities, we'll do it in-memory
            lbDoDBQuery = (!aCCV.iExpr.hasNonQueryOp()) && (isetDBEnabledEntities.contains(lEntity))
                    && (!isetDBQueriedEntities.contains(lEntity));
            Set lsetEntities = aCCV.iExpr.getCrmlEntities();
            if ((lEntity.getParent() != null) && (isetDBEnabledEntities.contains(lEntity.getParent()))) {
                lsetEntities.add(lEntity.getParent());
            }
            // lsetEntities ends up holding the other entities involved, including a DB-enabled
            // parent. It is emptied when the main entity is a collection.
            lsetEntities.remove(lEntity);
            if (aCCV.iExpr.getMainEntity() instanceof CrmlEntityCollection) {
                lsetEntities.clear();
            }
            // A main entity that is not DB-enabled can still be DB-queried if exactly one other
            // entity is involved and that entity is DB-enabled. Two or more other entities force
            // the in-memory path.
            if (!aCCV.iExpr.hasNonQueryOp() && (!isetDBEnabledEntities.contains(lEntity)) && (!lsetEntities.isEmpty())
                    && (!isetDBQueriedEntities.contains(lEntity))) {
                if (lsetEntities.size() > 1) {
                    lbDoDBQuery = false;
                } else {
                    CrmlEntity lTemp = (CrmlEntity) lsetEntities.iterator().next();
                    if (!isetDBEnabledEntities.contains(lTemp)) {
                        lbDoDBQuery = false;
                    } else {
                        lbDoDBQuery = true;
                    }
                }
            }
            // Marking the main entity as queried makes every later condition on the same entity
            // fail the checks above and go in memory. So each entity is DB-queried at most once
            // per builder instance.
            if (lbDoDBQuery) {
                isetDBEnabledEntities.add(lEntity);
                isetDBQueriedEntities.add(lEntity);
                // ibDoneIt is true only when join queries are enabled and this DB query covers a
                // join; the in-memory path resets it to false.
                ibDoneIt = (lbDoIt) && (aCCV.iExpr.hasJoin(isetDBEnabledEntities));
                return genDBQueryFilter(aCCV, lsetEntities, aListEntities);
            }
        }
        // else we're going to do it in memory
        ibDoneIt = false;
        // Collects the entities with a 0 or 1 bounds
        findSingletons(aCCV);

        // We build up a list of results which contains the set of entities
        // we'll need to restrict when getting ready to fire the rule
        List llistResults = new ArrayList();
        // Define the string strbuf for the source code
        StringBuffer lstrbuf = new StringBuffer();
        // Place the restrict code in a separate buffer
        StringBuffer lstrbufRestrict = new StringBuffer();
        // Start our indentation level at 0
        int liILevel = 0;
        lstrbufRestrict.append(getIndentation(liILevel));
        // Declared at the top of the generated code because the restrict buffer is inserted before
        // everything else at the end.
        lstrbufRestrict.append("java.util.HashSet lSetResults = new java.util.HashSet();\n");
        // Go through the list of entities, separating our loop structure for only those
        // that actually participate in this rule section
        Set lSetEntities = aCCV.iExpr.getAllEntities();
        removeBooleanEntitiesFromSet(lSetEntities);

        Iterator lIt = aListEntities.iterator();
        while (lIt.hasNext()) {
            ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
            if (lSetEntities.contains(lEntity)) {
                // Use the matching instance from the expression's entity set
                boolean lbFound = false;
                // The expression's set holds an equal instance that may carry different
                // per-expression state, so that instance is used instead of the list element.
                Iterator lItTemp = lSetEntities.iterator();
                while ((!lbFound) && (lItTemp.hasNext())) {
                    ICrmlEntity lEntityTemp = (ICrmlEntity) lItTemp.next();
                    if (lEntityTemp.equals(lEntity)) {
                        lEntity = lEntityTemp;
                        lbFound = true;
                        lItTemp = null;
                    }
                }
                if (lEntity instanceof CrmlEntityCollection) {
                    // A collection loop may be queried if either its entity or that entity's
                    // parent is DB-enabled.
                    boolean lbEnableQ = isetDBEnabledEntities.contains(lEntity.getEntity());
                    if (lEntity.getEntity().getParent() != null) {
                        lbEnableQ |= isetDBEnabledEntities.contains(lEntity.getEntity().getParent());
                    }
                    liILevel = toCollectionLoop(lstrbuf, (CrmlEntityCollection) lEntity, liILevel, lbEnableQ);
                }
                if (lEntity instanceof CrmlEntity) {
                    // Per-entity result sets are named lSetResults plus the entity's toString.
                    // They are filled in the parent walk below under the same restrict test.
                    if ((aCCV.restrict()) || (aCCV.collectionRestrict(lEntity))) {
                        lstrbufRestrict.append(getIndentation(liILevel));
                        lstrbufRestrict.append("java.util.HashSet lSetResults");
                        lstrbufRestrict.append(lEntity);
                        lstrbufRestrict.append(" = new java.util.HashSet();\n");
                        llistResults.add(lEntity);
                    }
                    String lstrEntityType = ((CrmlEntity) lEntity).getJdoEntityName();
                    // See if we can join this one in the current loop
                    if (isJoined((CrmlEntity) lEntity, lSetEntities)) {
                        liILevel = toEntityLoop(lstrbuf, lEntity, liILevel,
                                isMultiEntityBinding(lEntity.getEntity(), aListEntities), lSetEntities, false, false, false);
                    } else {
                        // Determine if this entity needs to iterate over a collection or if we can
                        // simply retrieve a top level entity
                        if (lEntity.getParent() == null) {
                            // If the entity does not have a parent, then it is obtained from the
                            // state entity
                            lstrbuf.append(getIndentation(liILevel));
                            String lstrIt = new StringBuffer().append("lIt").append(lEntity).toString();
                            defineVariable(lstrIt, "java.util.Iterator", lstrbuf);
                            buildEntityIterator(lstrbuf, lEntity, aCCV.iExpr);
                            lstrbuf.append(getIndentation(liILevel));
                            lstrbuf.append("while (lIt");
                            lstrbuf.append(lEntity);
                            lstrbuf.append(".hasNext()) {\n");
                            liILevel++;
                            lstrbuf.append(getIndentation(liILevel));
                            String lstrObj = new StringBuffer().append("lobj").append(lEntity).toString();
                            defineVariable(lstrObj, lstrEntityType, lstrbuf);
                            lstrbuf.append(" = (");
                            lstrbuf.append(lstrEntityType);
                            lstrbuf.append(")lIt");
                            lstrbuf.append(lEntity);
                            lstrbuf.append(".next();\n");
                        } else {
                            String lstrMult = getMultiplicity(lEntity);
                            // A "1" multiplicity yields a single object, so a null check replaces
                            // the loop. It opens one block that is closed with the others at the
                            // end.
                            if (lstrMult.equals("1")) {
                                lstrbuf.append(getIndentation(liILevel));
                                String lstrObj = new StringBuffer().append("lobj").append(lEntity.getEntity().getName()).toString();
                                defineVariable(lstrObj, lstrEntityType, lstrbuf);
                                lstrbuf.append(new StringBuffer().append(" = (").append(lstrEntityType).append(") lobj").toString());
                                lstrbuf.append(lEntity.getParent().getEntity().getName());
                                lstrbuf.append(".get");
                                String lstrRoleName = lEntity.getEntity().getFinalRoleName();
                                // The getter name is built from the role name with its first
                                // letter upper-cased, e.g. role "driver" gives getDriverAssoc().
                                // An empty role name throws StringIndexOutOfBoundsException at
                                // charAt(0).
                                lstrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
                                lstrbuf.append(lstrRoleName.substring(1));
                                lstrbuf.append("Assoc");
                                lstrbuf.append("();\n");
                                lstrbuf.append(getIndentation(liILevel));
                                lstrbuf.append("if (");
                                lstrbuf.append(lstrObj);
                                lstrbuf.append(" != null) {\n");
                                liILevel++;
                            } else if (lstrMult.equals("*")) {
                                lstrbuf.append(getIndentation(liILevel));
                                String lstrIt = new StringBuffer().append("lIt").append(lEntity.getEntity().getName()).toString();
                                defineVariable(lstrIt, "java.util.Iterator", lstrbuf);
                                lstrbuf.append(" = ");
                                // The parenthesis opened here is closed further down under the
                                // same test, so both tests must stay identical. new HashSet(...)
                                // makes the generated loop iterate over a copy of the association
                                // collection.
                                if (lsetRemoved.contains(lEntity)) {
                                    lstrbuf.append("new java.util.HashSet(");
                                }
                                // startWrapNextCall and endWrapNextCall are paired under the same
                                // condition; changing one without the other unbalances the
                                // generated source.
                                if ((lEntity instanceof CrmlSortedAlias) && isSingleton(lEntity)) {
                                    SortedAliasUtil.startWrapNextCall(lstrbuf);
                                }
                                lstrbuf.append("((java.util.Collection)lobj");
                                lstrbuf.append(lEntity.getParent().getEntity().getName());
                                lstrbuf.append(".get");

                                String lstrRoleName = lEntity.getEntity().getFinalRoleName();
                                lstrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
                                lstrbuf.append(lstrRoleName.substring(1));
                                lstrbuf.append("Assoc");

                                lstrbuf.append("())");
                                if (lsetRemoved.contains(lEntity)) {
                                    lstrbuf.append(')');
                                }
                                if ((lEntity instanceof CrmlSortedAlias) && isSingleton(lEntity)) {
                                    SortedAliasUtil.endWrapNextCall(lstrbuf, (CrmlSortedAlias) lEntity);
                                }
                                lstrbuf.append(".iterator();\n");
                                lstrbuf.append(getIndentation(liILevel));
                                lstrbuf.append("while (lIt");
                                lstrbuf.append(lEntity.getEntity().getName());
                                lstrbuf.append(".hasNext()) {\n");
                                liILevel++;
                                lstrbuf.append(getIndentation(liILevel));
                                String lstrObj = new StringBuffer().append("lobj").append(lEntity.getEntity().getName()).toString();
                                defineVariable(lstrObj, lstrEntityType, lstrbuf);
                                lstrbuf.append(" = (");
                                lstrbuf.append(lstrEntityType);
                                lstrbuf.append(")lIt");
                                lstrbuf.append(lEntity.getEntity().getName());
                                lstrbuf.append(".next();\n");
                            }
                            if (isetFilters.contains(lEntity)) {
                                // The post-increment indents the if at the current level and then
                                // raises the level for the block it opens. The block limits the
                                // loop to objects an earlier condition stored via putQueryResult
                                // under the same key.
                                lstrbuf.append(getIndentation(liILevel++));
                                lstrbuf.append("if (aEngine.getQueryResult(\"");
                                if (lEntity.getEntity().istrAlias == null) {
                                    lstrbuf.append(lEntity.getEntity().getJdoEntityName());
                                } else {
                                    lstrbuf.append(lEntity.getEntity().istrAlias);
                                }
                                lstrbuf.append("\").contains(lobj");
                                lstrbuf.append(lEntity.getEntity().getName());
                                lstrbuf.append(")) {\n");
                            }
                        }
                    }
                    isetDefined.add(lEntity);
                }
            }

        }
        // Now build up our filter statement if and where clause
        boolean lbJoin;
        // In memory, joins are judged against an empty set rather than the DB-enabled entities.
        if (ibInMem) {
            lbJoin = aCCV.iExpr.hasJoin(new HashSet(0));
        } else {
            lbJoin = aCCV.iExpr.hasJoin(isetDBEnabledEntities);
        }
        lstrbuf.append(getIndentation(liILevel));
        lstrbuf.append("if (");
        // Test for a logical expression
        int liOrCount = aCCV.iExpr.iobjLogExpr.countOrOperators();
        // Loop through the entity list and test for null for each entity
        // before the condition itself is applied
        if (liOrCount > 0) {
            // n OR operators give n + 1 clauses, so the bound is inclusive. For example, "a or b
            // or c" has 2 operators and produces three parenthesised clauses joined by ||.
            for (int i = 0; i <= liOrCount; i++) {
                if (i > 0) {
                    lstrbuf.append(" || ");
                }
                lstrbuf.append('(');
                lIt = aCCV.iExpr.iobjLogExpr.getOrEntities(i).iterator();
                while (lIt.hasNext()) {
                    Object lobj = lIt.next();
                    // A method call is guarded through the entity it is called on.
                    if (lobj instanceof CrmlEntityMethod) {
                        lobj = ((ICrmlEntity) lobj).getParent();
                    }
                    if (lobj instanceof CrmlEntityAttribute) {
                        CrmlEntityAttribute lAttr = (CrmlEntityAttribute) lobj;
                        // The non-null guard is skipped for a null-check condition; otherwise it
                        // would contradict the "== null" test built from the same attribute below.
                        if (!aCCV.iExpr.isNullCheck()) {
                            lstrbuf.append('(');
                            lstrbuf.append(lAttr.toNullCheck());
                            lstrbuf.append(") && ");
                        }
                    } else if (lobj instanceof CrmlEntityCollection) {
                        CrmlEntityCollection lCol = (CrmlEntityCollection) lobj;
                        // for-all calls and next calls get no null guard on the collection.
                        if ((lCol.ibForAllCall) || (SortedAliasUtil.isNextCall(lCol))) {
                            continue;
                        }
                        lstrbuf.append(lCol.toJavaString());
                        lstrbuf.append(" != null &&");
                    }
                }
                // Checking for null left side and "new" of the right side
                lIt = aCCV.iExpr.getCollections().iterator();
                while (lIt.hasNext()) {
                    CrmlEntityCollection lCol = (CrmlEntityCollection) lIt.next();
                    if (lCol.istrVar != null) {
                        lstrbuf.append('(');
                        lstrbuf.append(lCol.istrVar);
                        lstrbuf.append(" != null) && ");
                    }
                }
                // If we're really doing a nulled out condition, then we're just null checking
                // the attribute...
                if ((aCCV.iExpr.isNullCheck()) && (aCCV.iExpr.getMainEntity() instanceof CrmlEntityAttribute)) {
                    String lstr = ((CrmlEntityAttribute) aCCV.iExpr.getMainEntity()).toNullCheck();
                    // This turns the attribute's "!=" guard into "==", e.g. "x != null" becomes "x
                    // == null", so the clause matches only nulled-out values.
                    lstr = lstr.replace('!', '=');
                    lstrbuf.append(lstr);
                } else if ((aCCV.iExpr.isExistCheck()) || (SortedAliasUtil.isNextCall(aCCV.iExpr.getMainEntity()))) {
                    // Every guard above ends in "&& ", so a right operand is always needed; "true"
                    // fills it when the guards alone decide the result.
                    lstrbuf.append("true");
                } else {
                    // Append the text for this particular "or" clause
                    lstrbuf.append(aCCV.iExpr.iobjLogExpr.toJavaStringOrClause(i));
                }
                lstrbuf.append(')');
            }
        } else {
            lIt = aCCV.iExpr.getEntities().iterator();
            while (lIt.hasNext()) {
                Object lobj = lIt.next();
                if (lobj instanceof CrmlEntityMethod) {
                    lobj = ((ICrmlEntity) lobj).getParent();
                }
                if (lobj instanceof CrmlEntityAttribute) {
                    CrmlEntityAttribute lAttr = (CrmlEntityAttribute) lobj;
                    if (!aCCV.iExpr.isNullCheck()) {
                        lstrbuf.append('(');
                        lstrbuf.append(lAttr.toNullCheck());
                        lstrbuf.append(") && ");
                    }
                } else if (lobj instanceof CrmlEntityCollection) {
                    CrmlEntityCollection lCol = (CrmlEntityCollection) lobj;
                    if ((lCol.ibForAllCall) || (SortedAliasUtil.isNextCall(lCol))) {
                        continue;
                    }
                    lstrbuf.append(lCol.toJavaString());
                    lstrbuf.append(" != null &&");
                }
            }
            // Checking for null left side and "new" of the right side
            lIt = aCCV.iExpr.getCollections().iterator();
            while (lIt.hasNext()) {
                CrmlEntityCollection lCol = (CrmlEntityCollection) lIt.next();
                if (lCol.istrVar != null) {
                    lstrbuf.append('(');
                    lstrbuf.append(lCol.istrVar);
                    lstrbuf.append(" != null) && ");
                }
            }
            // If we're really doing a nulled out condition, then we're just null checking
            // the attribute...
            if ((aCCV.iExpr.isNullCheck()) && (aCCV.iExpr.getMainEntity() instanceof CrmlEntityAttribute)) {
                String lstr = ((CrmlEntityAttribute) aCCV.iExpr.getMainEntity()).toNullCheck();
                lstr = lstr.replace('!', '=');
                lstrbuf.append(lstr);
            } else if ((aCCV.iExpr.isExistCheck()) || (SortedAliasUtil.isNextCall(aCCV.iExpr.getMainEntity()))) {
                lstrbuf.append("true");
            } else {
                lstrbuf.append(aCCV.iExpr.toJavaString());
            }

        }
        lstrbuf.append("){\n");
        // Clears out the collection entity variables set during expression evaluation to avoid confusion
        clearCollectionVars(aCCV.iExpr.getCollections());

        liILevel++;
        if (lbJoin) {
            // Build a join condition in the code for the engine
            lSetEntities = buildPreconditionJoin(aCCV, llistResults, lstrbuf, liILevel, lSetEntities);
        } else {
            // Put in the entity at the lowest result of the where clause
            lstrbuf.append(getIndentation(liILevel));
            lstrbuf.append("lSetResults.add(");
            ICrmlEntity lLowestEntity = aCCV.iExpr.getLowestEntity(aListEntities);
            if ((lLowestEntity instanceof CrmlEntityCollection)
                    && (!(lLowestEntity.getEntity() instanceof CrmlSortedAlias))) {
                // A collection's loop variable is looked up by its toString, with "lCol" plus its
                // Java name as the fallback.
                Object lobj = imapColVars.get(lLowestEntity.toString());
                if (lobj != null) {
                    lstrbuf.append(lobj);
                } else {
                    lstrbuf.append("lCol");
                    lstrbuf.append(((CrmlEntityCollection) lLowestEntity).toJavaName());
                }
            } else {
                lstrbuf.append(lLowestEntity.getEntity().toJavaString());
            }
            lstrbuf.append(");\n");
            // Build our set of result other objects
            CrmlEntity lEntity = lLowestEntity.getEntity();
            // Walks up the parent chain, adding each ancestor to its own result set, and stops at
            // the first ancestor that is not restricted.
            if (lEntity.getParent() == null) {
                lEntity = null;
            } else {
                lEntity = lEntity.getParent().getEntity();
            }
            while ((lEntity != null) && ((aCCV.restrict()) || (aCCV.collectionRestrict(lEntity)))) {
                lstrbuf.append(getIndentation(liILevel));
                lstrbuf.append("lSetResults");
                lstrbuf.append(lEntity);
                lstrbuf.append(".add(");
                lstrbuf.append(lEntity.toJavaString());
                lstrbuf.append(");\n");
                if (lEntity.getParent() == null) {
                    lEntity = null;
                } else {
                    lEntity = lEntity.getParent().getEntity();
                }
            }
        }
        // build out our closing statements for the resulting code
        liILevel--;
        // liILevel equals the number of braces still open, so after the decrement this loop emits
        // liILevel + 1 closing braces. For example, one entity loop plus the if gives level 2,
        // then 1, then braces at levels 1 and 0. The loop leaves liILevel at -1, and that value is
        // what getIndentation receives for every statement emitted below.
        for (; liILevel >= 0; liILevel--) {
            lstrbuf.append(getIndentation(liILevel));
            lstrbuf.append("}\n");
        }

        // The result record put must come after the condition so that each result
        // record only contains results that have met the condition.

        boolean lbResultSet = false;
        CrmlEntityCollection lNulledOut = null;
        ICrmlEntity lLowestEntity = null;
        lIt = aCCV.iExpr.getLowEntities().iterator();
        while (lIt.hasNext()) {
            lLowestEntity = (ICrmlEntity) lIt.next();
            boolean lbNulledOutEntityMatch = (lNulledOut == null) || (!lNulledOut.getEntity().equals(lLowestEntity.getEntity()));
            boolean lbTestRestrict = aCCV.testRestrict();
            boolean lbRestrict = aCCV.restrict();
            boolean lbIsCollection = (lLowestEntity != null) && (lLowestEntity instanceof CrmlEntityCollection);
            boolean lbRestrictedCollection = lbIsCollection && lbRestrict;
            boolean lbNextCall = (SortedAliasUtil.isNextCall(lLowestEntity)) || isSingleton(lLowestEntity);
            boolean lbTestRestrictOrJoinOrNextCall = lbTestRestrict || lbJoin || lbNextCall;

            // lSetResults is put at most once (lbResultSet). It is skipped for a restricted
            // collection and for a low entity that matches the current nulled-out collection.
            boolean lbPutQueryResult = (!lbResultSet) && (lbNulledOutEntityMatch)
                    && (lbTestRestrictOrJoinOrNextCall) && (!lbRestrictedCollection);
            if (lbPutQueryResult) {
                lstrbuf.append(getIndentation(liILevel));
                lstrbuf.append("aEngine.putQueryResult(\"");
                if (lbJoin) {
                    removeBooleanEntitiesFromSet(lSetEntities);
                    // Boolean entities are removed first. A single remaining entity is keyed by
                    // its alias or JDO name; otherwise the set's toString becomes the key and the
                    // join is recorded with addJoin.
                    if (lSetEntities.size() == 1) {
                        lLowestEntity = (ICrmlEntity) lSetEntities.iterator().next();
                        if (lLowestEntity.getEntity().istrAlias == null) {
                            lstrbuf.append(lLowestEntity.getEntity().getJdoEntityName());
                        } else {
                            lstrbuf.append(lLowestEntity.getEntity().istrAlias);
                        }
                        // lLowestEntity is reset so the suffix test below uses the expression's
                        // lowest entity and not the one taken from the set.
                        lLowestEntity = aCCV.iExpr.getLowestEntity(aListEntities);
                    } else {
                        lstrbuf.append(lSetEntities);
                        if (aCCV.restrict()) {
                            addJoin(lSetEntities, null);
                        } else {
                            Iterator lItLow = aCCV.iExpr.getLowEntities().iterator();
                            while (lItLow.hasNext()) {
                                lLowestEntity = (ICrmlEntity) lItLow.next();
                                if (lLowestEntity instanceof CrmlEntityCollection) {
                                    lLowestEntity = lLowestEntity.getEntity().getParent();
                                }
                                addJoin(lSetEntities, lLowestEntity);
                            }
                        }
                    }
                } else {
                    lLowestEntity = aCCV.iExpr.getLowestEntity(aListEntities);
                    // Recording the entity in isetFilters makes later in-memory loops over it test
                    // aEngine.getQueryResult(...).contains(...) first.
                    if (lsetActiveEntities.contains(lLowestEntity)) {
                        isetFilters.add(lLowestEntity);
                    }
                    if (lLowestEntity instanceof CrmlEntityCollection) {
                        lstrbuf.append(lLowestEntity);
                    } else if ((isMultiEntityBinding(lLowestEntity.getEntity(),
                            aListEntities)) && (lLowestEntity.getEntity().istrAlias != null)) {
                        lstrbuf.append(lLowestEntity.getEntity().istrAlias);
                    } else {
                        if (lLowestEntity.getEntity().istrAlias == null) {
                            lstrbuf.append(lLowestEntity.getEntity().getJdoEntityName());
                        } else {
                            lstrbuf.append(lLowestEntity.getEntity().istrAlias);
                        }
                    }

                }
                lstrbuf.append("\",lSetResults");
                lbResultSet = true;
                // The per-entity set lSetResults<entity> exists only if that entity was added to
                // llistResults when the loops were built.
                if ((lbJoin) && (lSetEntities.size() == 1) && (llistResults.contains(lLowestEntity))) {
                    lstrbuf.append(lLowestEntity);
                }
                lstrbuf.append(");\n");

                if (lbNextCall) {
                    SortedAliasUtil.buildDataModificationCheck(lstrbuf, liILevel);
                }
            } else if ((lNulledOut != null) && (lLowestEntity != null) && (lLowestEntity.getEntity() != null)
                    && (!lNulledOut.getEntity().equals(lLowestEntity.getEntity()))
                    && (!(lLowestEntity instanceof CrmlEntityCollection))) {
                // The lowest entity is different than the nulled out entity. To make sure
                // all filters & restricts are built properly, we need to build them out
                // entity by entity.
                lstrbuf.append(getIndentation(liILevel));
                lstrbuf.append("aEngine.putQueryResult(\"");
                if (lLowestEntity.getEntity().istrAlias == null) {
                    lstrbuf.append(lLowestEntity.getEntity().getJdoEntityName());
                } else {
                    lstrbuf.append(lLowestEntity.getEntity().istrAlias);
                }
                lstrbuf.append("\",lSetResults");
                lstrbuf.append(lLowestEntity);
                lstrbuf.append(");\n");
            }
            if ((lLowestEntity != null) && (lLowestEntity instanceof CrmlEntityCollection)) {
                if (lLowestEntity.getEntity().getParent() == null) {
                    lstrbuf.append(getIndentation(liILevel));
                    // An empty result still registers an empty set under the entity's key rather
                    // than leaving no entry.
                    lstrbuf.append("if (lSetResults.isEmpty()) aEngine.putQueryResult(\"");
                    if (lLowestEntity.getEntity().istrAlias == null) {
                        lstrbuf.append(lLowestEntity.getEntity().getJdoEntityName());
                    } else {
                        lstrbuf.append(lLowestEntity.getEntity().istrAlias);
                    }
                    lstrbuf.append("\",new java.util.HashSet(0));\n");
                    lNulledOut = (CrmlEntityCollection) lLowestEntity;
                    // isEmpty and notEmpty calls do not leave a nulled-out collection, so later
                    // low entities fall back to the normal put.
                    if ((lNulledOut.istrCall.startsWith("isEmpty")) || (lNulledOut.istrCall.startsWith("notEmpty"))) {
                        lNulledOut = null;
                    }
                } else {
                    lstrbuf.append(getIndentation(liILevel));
                    lstrbuf.append("if (lSetResults.isEmpty()) aEngine.putQueryResult(\"");
                    if (lLowestEntity.getEntity().istrAlias == null) {
                        lstrbuf.append(lLowestEntity.getEntity().getJdoEntityName());
                    } else {
                        lstrbuf.append(lLowestEntity.getEntity().istrAlias);
                    }
                    lstrbuf.append("\",new java.util.HashSet(0));\n");
                    lNulledOut = (CrmlEntityCollection) lLowestEntity;
                    if ((lNulledOut.istrCall.startsWith("isEmpty")) || (lNulledOut.istrCall.startsWith("notEmpty"))) {
                        lNulledOut = null;
                    }
                }
            }
            CrmlEntity lEntity = null;
            if (lLowestEntity != null) {
                lEntity = lLowestEntity.getEntity();
                if (lEntity.getParent() == null) {
                    lEntity = null;
                } else {
                    lEntity = lEntity.getParent().getEntity();
                }
            }
            // Each restricted ancestor's set is stored under its own key, and the ancestor is also
            // marked for filtering in later loops.
            while ((lEntity != null) && ((aCCV.restrict()) || (aCCV.collectionRestrict(lEntity)))) {
                lstrbuf.append(getIndentation(liILevel));
                lstrbuf.append("aEngine.putQueryResult(\"");
                if (lEntity.istrAlias == null) {
                    lstrbuf.append(lEntity.getJdoEntityName());
                } else {
                    lstrbuf.append(lEntity.istrAlias);
                }
                lstrbuf.append("\",lSetResults");
                lstrbuf.append(lEntity);
                lstrbuf.append(");\n");
                if (lsetActiveEntities.contains(lEntity)) {
                    isetFilters.add(lEntity);
                }
                if (lEntity.getParent() == null) {
                    lEntity = null;
                } else {
                    lEntity = lEntity.getParent().getEntity();
                }
            }
        }
        if (aCCV.isPrecondition()) {
            lstrbuf.append(getIndentation(liILevel));
            // An empty precondition result makes the engine exit the fire.
            lstrbuf.append("if (lSetResults.isEmpty()) aEngine.setFireExit(true);\n");
        }
        // Put in the restrict code before the fire code as a whole
        lstrbuf.insert(0, lstrbufRestrict);
        // Reset the collection variables used in the generated code
        lIt = aCCV.iExpr.getCollections().iterator();
        while (lIt.hasNext()) {
            CrmlEntityCollection lCol = (CrmlEntityCollection) lIt.next();
            lCol.istrVar = null;
        }

        // This uses the last value lLowestEntity held in the loop above. Non-collection entities
        // joined to it feed the min-filter sets only when the condition does not restrict.
        if (!((lLowestEntity == null) || (aCCV.restrict()) || (imapJoinInfo.get(lLowestEntity) == null))) {
            lIt = ((Collection) imapJoinInfo.get(lLowestEntity)).iterator();
            while (lIt.hasNext()) {
                Object lobj = lIt.next();
                if (!(lobj instanceof CrmlEntityCollection)) {
                    isetMinFilters.add(lobj);
                    iMinFilterSet.add(lobj);
                }
            }
        }

        return lstrbuf.toString();
    }

}
