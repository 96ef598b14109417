package com.dradaza.reactor.rulebuilder.jdo;

import com.dradaza.crml.CcJavaException;
import com.dradaza.crml.CrmlEntity;
import com.dradaza.crml.CrmlEntityAttribute;
import com.dradaza.crml.CrmlEntityCollection;
import com.dradaza.crml.CrmlEntityMethod;
import com.dradaza.crml.CrmlGraph;
import com.dradaza.crml.CrmlIf;
import com.dradaza.crml.CrmlRule;
import com.dradaza.crml.ICrmlEntity;
import com.dradaza.init.CcProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Writes Java source text that walks the entities of a rule and tests its conditions. isetDefined
 * holds both entities and generated variable names. Because it is an instance field, a name
 * declared in one call stays declared for later calls on the same builder.
 */
public class JdoRuleBuilder {
    private HashMap imapJoinInfo = new HashMap();
    private HashMap imapColVars = new HashMap();
    private HashSet isetDefined = new HashSet();

    /**
     * Appends the loops and ifs for the conditions of aRule to astrbuf, starting at indentation
     * aiILevel. Every block it opens raises the level, and the level reached at the end is
     * returned.
     */
    private int buildRuleConditions(CrmlRule aRule, List aListEntities, StringBuffer astrbuf, int aiILevel, CrmlGraph aGraph) throws CcJavaException {
        // The property is forced to "true" only while this method writes code, and the previous
        // value (default "false") is saved so that line 838 can put it back before returning.
        String lstrProp = CcProperties.getCcProperty("com.dradaza.reactor.optimizeInMem", "false");
        CcProperties.setCcProperty("com.dradaza.reactor.optimizeInMem", "true");

        Set lsetAllEntities = aRule.getAllEntities();

        TreeSet lTreeSet = new TreeSet();

        if (aRule.iobjOverrides != null) {
            lTreeSet = aRule.getCommonEntitiesOverrides(aGraph);
            // lColOR is declared once, before any loop. Each complete combination of the override
            // entities is added to it as an Object[] named larrOR.
            astrbuf.append(getIndentation(aiILevel));
            astrbuf.append("java.util.HashSet lColOR");
            astrbuf.append(" = new java.util.HashSet();\n");
        }

        // is there anything that is modified in this rule?
        Set lsetRemoved = aRule.getRemovedEntities();
        // From here on lsetRemoved holds both the removed and the updated entities, so the
        // copy-before-iterate choice at line 646 and the flag passed to toEntityLoop treat updates
        // the same as removals.
        lsetRemoved.addAll(aRule.getUpdatedEntities());

        // break up the ifs so that we can figure out when we should be checking
        // them.  Those that reference a collection or those that don't
        CrmlEntityCollection lMainCollection = null;
        // Conditions are grouped by their lowest entity. A collection is its own key, any other
        // entity is reduced to its CrmlEntity, and conditions with no entity go under the null
        // key, which HashMap accepts. lMainCollection ends up holding the last collection met.
        HashMap lmapMainToIf = new HashMap();
        for (int i = 0; i < aRule.iarrIf.length; i++) {
            ICrmlEntity lIEntity = aRule.iarrIf[i].iExpr.getLowestEntity(aListEntities);

            if (lIEntity != null) {
                if (lIEntity instanceof CrmlEntityCollection) {
                    List lList = (List) lmapMainToIf.get(lIEntity);
                    if (lList == null) {
                        lList = new ArrayList();
                        lmapMainToIf.put(lIEntity, lList);
                    }
                    lList.add(aRule.iarrIf[i]);
                    lMainCollection = (CrmlEntityCollection) lIEntity;
                }
                else {
                    CrmlEntity lEntity = lIEntity.getEntity();

                    List lList = (List) lmapMainToIf.get(lEntity);
                    if (lList == null) {
                        lList = new ArrayList();
                        lmapMainToIf.put(lEntity, lList);
                    }
                    lList.add(aRule.iarrIf[i]);
                }
            }
            else {
                List lList = (List) lmapMainToIf.get(null);
                if (lList == null) {
                    lList = new ArrayList();
                    lmapMainToIf.put(null, lList);
                }
                lList.add(aRule.iarrIf[i]);
            }
        }

        // This counts the entities in aListEntities that are CrmlEntity and used by the rule.
        // liEntityCount catches up with this total as the main loop advances.
        int liEntityTotal = 0;
        Iterator lIt = aListEntities.iterator();
        while (lIt.hasNext()) {
            Object lobj = lIt.next();
            if ((lobj instanceof CrmlEntity) && (lsetAllEntities.contains(lobj)))
                liEntityTotal++;
        }
        int liEntityCount = 0;

        lIt = aListEntities.iterator();
        while (lIt.hasNext()) {
            ICrmlEntity lIEntity = (ICrmlEntity) lIt.next();

            if ((lIEntity instanceof CrmlEntity) && (lsetAllEntities.contains(lIEntity)))
                liEntityCount++;

            // Only entities that have conditions take this branch. Entities without conditions
            // still get loops in the else branch at line 775.
            if (lmapMainToIf.containsKey(lIEntity)) {
                if (lIEntity instanceof CrmlEntityCollection) {
                    aiILevel = toCollectionLoop(astrbuf, (CrmlEntityCollection) lIEntity, aiILevel);
                    // if there are conditions then we need to trim down the collection entities
                    List lListOfConditions = (List) lmapMainToIf.get(lIEntity);

                    Iterator lItConds = lListOfConditions.iterator();
                    Set lsetCondEntities = new HashSet();
                    while (lItConds.hasNext()) {
                        CrmlIf lIf = (CrmlIf) lItConds.next();
                        // collect every entity the conditions use; it is the context for the loops below
                        lsetCondEntities.addAll(lIf.iExpr.getEntities());
                    }

                    Iterator lItCondEntities = lsetCondEntities.iterator();
                    while (lItCondEntities.hasNext()) {
                        ICrmlEntity lCondEntity = (ICrmlEntity) lItCondEntities.next();
                        // anything but a collection is reduced to its entity
                        if (!(lCondEntity instanceof CrmlEntityCollection)) {
                            lCondEntity = lCondEntity.getEntity();
                        }

                        if ((lCondEntity instanceof CrmlEntity) && !((CrmlEntity) lCondEntity).isBoolean()) {
                            aiILevel = toEntityLoop(astrbuf, lCondEntity, aiILevel, isMultiEntityBinding(lCondEntity.getEntity(), aListEntities), lsetCondEntities, true, false, false);
                        }
                    }
                    astrbuf.append(getIndentation(aiILevel++));
                    astrbuf.append("if (");

                    lItConds = lListOfConditions.iterator();
                    // The list is rebuilt without the non-query conditions of a top-level
                    // collection, which has no parent. The first pass above still used them to
                    // choose which entity loops to open.
                    lListOfConditions = new ArrayList();
                    // cut out the stuff that needs to happen in the outer loop
                    while (lItConds.hasNext()) {
                        CrmlIf lIf = (CrmlIf) lItConds.next();
                        if (lIf.iExpr.hasNonQueryOp() && lIEntity.getParent() == null)
                            continue;
                        lListOfConditions.add(lIf);
                    }

                    // Each "(x != null) && (" guard opens a parenthesis, and liClose counts them
                    // so they can all be closed after the last condition.
                    int liClose = 0;
                    boolean lbTrue = true;
                    lItConds = lListOfConditions.iterator();
                    while (lItConds.hasNext()) {
                        CrmlIf lIf = (CrmlIf) lItConds.next();
                        Iterator lItCol = lIf.iobjCond.iExpr.getCollections().iterator();
                        while (lItCol.hasNext()) {
                            CrmlEntityCollection lCol = (CrmlEntityCollection) lItCol.next();
                            // The variable is looked up by the collection's full string first. If
                            // that fails, it is looked up by the key up to the first '[', so a key
                            // such as "abc[0]" falls back to "abc". A found name is stored on the
                            // collection itself.
                            if (imapColVars.containsKey(lCol.toString()))
                                lCol.istrVar = (String) imapColVars.get(lCol.toString());
                            if (lCol.istrVar == null) {
                                String lstrKey = lCol.toString();
                                int liIdx = lstrKey.indexOf('[');
                                if (liIdx > -1) {
                                    lstrKey = lstrKey.substring(0, liIdx);
                                    if (imapColVars.containsKey(lstrKey))
                                        lCol.istrVar = (String) imapColVars.get(lstrKey);
                                }
                                else {
                                    if (imapColVars.containsKey(lstrKey))
                                        lCol.istrVar = (String) imapColVars.get(lstrKey);
                                }

                            }
                            if (lCol.istrVar != null) {
                                astrbuf.append('(');
                                astrbuf.append(lCol.istrVar);
                                astrbuf.append(" != null) && (");
                                liClose++;
                            }
                            else {
                                // A collection that has neither a variable nor iEx is guarded
                                // through its own Java expression. When iEx is set, no null guard
                                // is written.
                                if (lCol.iEx == null) {
                                    astrbuf.append('(');
                                    astrbuf.append(lCol.toJavaString());
                                    astrbuf.append(" != null) && (");
                                    liClose++;
                                }
                            }
                        }
                        astrbuf.append(lIf.iExpr.toJavaString());
                        if (lItConds.hasNext())
                            astrbuf.append(") && (");
                        lbTrue = false;
                    }

                    while (liClose > 0) {
                        astrbuf.append(')');
                        liClose--;
                    }

                    // If every condition was filtered out, "true" is written so that the generated
                    // "if (){" still compiles.
                    if (lbTrue)
                        astrbuf.append("true");
                    astrbuf.append("){\n");
                }
                else {
                    Set lsetNullParamCheck = null;
                    // if it is not an entity collection
                    // then the IF is for the base entity

                    HashSet lsetQParams = new HashSet();

                    CrmlEntity lEntity = lIEntity.getEntity();
                    // Join detection tries all entities of the rule first, then only its direct
                    // entities. lbJoinCase2 records which set matched, so line 264 passes that
                    // same set to toEntityLoop.
                    boolean lbJoin = isJoined(lEntity, aRule.getAllEntities());
                    boolean lbJoinCase2 = false;
                    if (!lbJoin) {
                        if (isJoined(lEntity, aRule.getEntities())) {
                            lbJoinCase2 = true;
                            lbJoin = true;
                        }
                    }
                    String lstrEntityType = lEntity.getJdoEntityName();

                    // if this is a join then don't put the conditions in at all
                    // because they are association joins
                    List lListOfConditions = (List) lmapMainToIf.get(lEntity);
                    List lListNonQueryConds = new ArrayList();
                    if (lListOfConditions == null)
                        lListOfConditions = new ArrayList(0);

                    Iterator lItConds = lListOfConditions.iterator();
                    StringBuffer lstrbufConds = new StringBuffer();
                    while (lItConds.hasNext()) {
                        CrmlIf lIf = (CrmlIf) lItConds.next();
                        // When the entity is reached through a join, no condition goes into a
                        // query filter. They are all checked in Java inside the generated loop.
                        if (lbJoin || lIf.iExpr.hasNonQueryOp()) {
                            lListNonQueryConds.add(lIf);
                            // When the last condition is not a query condition, "true" closes off
                            // the filter, so a trailing " && " from an earlier query condition
                            // still parses. For example, "a && " becomes "a && true".
                            if (!lItConds.hasNext()) {
                                lstrbufConds.append("true");
                            }
                        }
                        else {
                            boolean lbNull = (lIf.iNullExpr != null);
                            lsetNullParamCheck = lIf.iExpr.getNullParamChecks();
                            // Only null checks on parameters that this entity's query really uses
                            // are kept.
                            lsetNullParamCheck.retainAll(lIf.iExpr.getQueryParams(lEntity));
                            String lstrQ = lIf.iExpr.toQueryString(lEntity);
                            // A condition with a null expression becomes "(q||n)" in the filter,
                            // so the row also passes when the null expression holds.
                            if (lbNull) {
                                StringBuffer lstrbufQ = new StringBuffer("(");
                                lstrbufQ.append(lstrQ);
                                lstrbufQ.append("||");
                                lstrbufQ.append(lIf.iNullExpr.toQueryString(lEntity));
                                lstrbufQ.append(')');
                                lstrQ = lstrbufQ.toString();
                            }
                            if (lIf.iExpr.getMainEntity() != null) {
                                String lstrE = lIf.iExpr.getMainEntity().toQueryString(lEntity);

                                // The parentheses are left off only when the query text is exactly
                                // the main entity's own query text.
                                if (lstrQ.equals(lstrE))
                                    lstrbufConds.append(lstrQ);
                                else {
                                    lstrbufConds.append('(');
                                    lstrbufConds.append(lstrQ);
                                    lstrbufConds.append(')');
                                }
                            }
                            else {
                                lstrbufConds.append(lstrQ);
                            }
                            if (lItConds.hasNext())
                                lstrbufConds.append(" && ");
                            // These parameters feed both the parameter array and the declaration
                            // string of the generated query call.
                            lsetQParams.addAll(lIf.iExpr.getQueryParams(lEntity));
                        }
                    }
                    if (lbJoin) {
                        imapJoinInfo.get(lEntity);

                        Set lsetEntities = lbJoinCase2 ? aRule.getEntities() : aRule.getAllEntities();
                        lsetEntities.addAll(aRule.getActionEntities());
                        removeBooleanEntitiesFromSet(lsetEntities);

                        aiILevel = toEntityLoop(astrbuf, lEntity, aiILevel, isMultiEntityBinding(lEntity.getEntity(), aListEntities), lsetEntities, true, containsBaseEntity(lEntity.getEntity(), lsetRemoved), false);

                        if (!lListNonQueryConds.isEmpty()) {
                            // we need to wrap in an if statement
                            astrbuf.append(getIndentation(aiILevel));
                            astrbuf.append("if (");

                            Iterator lItNQOp = lListNonQueryConds.iterator();
                            while (lItNQOp.hasNext()) {
                                CrmlIf lIf = (CrmlIf) lItNQOp.next();
                                boolean lbAllDefined = true;
                                Iterator lItEntities = lIf.iExpr.getCrmlEntities().iterator();
                                while (lItEntities.hasNext()) {
                                    // for each of the non query based conds we need to make sure all
                                    // the entities have already been defined before we can write it out

                                    CrmlEntity lTempEntity = (CrmlEntity) lItEntities.next();
                                    // A non-query condition can only be written once every
                                    // non-boolean entity it uses has a loop variable in scope.
                                    // Otherwise the condition is queued again under the missing
                                    // entity, and line 318 writes " true " in its place so the
                                    // generated if still compiles. The queued condition is picked
                                    // up only if that entity comes later in aListEntities.
                                    if (!isetDefined.contains(lTempEntity) && !lTempEntity.isBoolean()) {
                                        // put the cond back into the map for later processing
                                        lbAllDefined = false;
                                        List lList = (List) lmapMainToIf.get(lTempEntity);
                                        if (lList == null) {
                                            lList = new ArrayList();
                                            lmapMainToIf.put(lTempEntity, lList);
                                        }
                                        lList.add(lIf);
                                    }
                                }

                                // add null check if needed
                                if (lIf.iNullExpr != null)
                                    astrbuf.append('(');

                                if (lbAllDefined) {
                                    // write out all the may it not be null checks
                                    if (!lIf.iExpr.isNullCheck()) {
                                        lItEntities = lIf.iExpr.getEntities().iterator();
                                        while (lItEntities.hasNext()) {
                                            ICrmlEntity lAEntity = (ICrmlEntity) lItEntities.next();
                                            if (lAEntity instanceof CrmlEntityAttribute) {
                                                astrbuf.append(((CrmlEntityAttribute) lAEntity).toNullCheck());
                                                astrbuf.append(" && ");
                                            }
                                        }
                                    }

                                    // include the original condition
                                    astrbuf.append(lIf.iExpr.toJavaString());
                                }
                                else {
                                    astrbuf.append(" true ");
                                }

                                if (lIf.iNullExpr != null) {
                                    astrbuf.append(" || ");
                                    astrbuf.append(lIf.iNullExpr.toJavaString());
                                    astrbuf.append(')');
                                }

                                if (lItNQOp.hasNext())
                                    astrbuf.append(" && ");
                            }
                            astrbuf.append(") {\n");
                            aiILevel++;
                            if (aRule.iobjOverrides != null) {
                                // The counts match only once the loop has passed the last used
                                // CrmlEntity in aListEntities, so larrOR is written at the
                                // innermost level where every lobj variable is in scope. For
                                // example, with three used entities it is written while handling
                                // the third. The "larrOR" marker in isetDefined keeps it from
                                // being written more than once.
                                if (liEntityTotal == liEntityCount) {
                                    if (!isetDefined.contains("larrOR")) {
                                        astrbuf.append(getIndentation(aiILevel));
                                        astrbuf.append("Object[] larrOR = {");

                                        // The array holds one lobj variable for each entity in
                                        // lTreeSet, in the TreeSet's sorted order.
                                        Iterator lItOR = lTreeSet.iterator();
                                        while (lItOR.hasNext()) {
                                            CrmlEntity lEntityOR = (CrmlEntity) lItOR.next();
                                            astrbuf.append("lobj");
                                            astrbuf.append(lEntityOR.getName());
                                            if (lItOR.hasNext())
                                                astrbuf.append(',');
                                        }
                                        astrbuf.append("};\n");
                                        astrbuf.append(getIndentation(aiILevel));
                                        astrbuf.append("lColOR");
                                        astrbuf.append(".add(larrOR);\n");
                                        isetDefined.add("larrOR");
                                    }
                                }
                            }
                        }
                    }
                    else {
                        boolean lbOverride = false;
                        // write out the parents and check the if

                        Set lsetUsedEntities = new HashSet();
                        // Entities reached through a collection are kept out of the separate loops
                        // below.
                        Set lsetNotUsed = new HashSet();
                        lItConds = lListOfConditions.iterator();
                        while (lItConds.hasNext()) {
                            CrmlIf lIf = (CrmlIf) lItConds.next();
                            lsetUsedEntities.addAll(lIf.iExpr.getAllEntities());
                            Iterator lItCol = lIf.iExpr.getCollections().iterator();
                            while (lItCol.hasNext()) {
                                CrmlEntityCollection lCol = (CrmlEntityCollection) lItCol.next();
                                lsetNotUsed.add(lCol.getEntity());
                            }
                        }

                        Set lsetNeedDefs = new HashSet();
                        Iterator lItE = lsetUsedEntities.iterator();
                        while (lItE.hasNext()) {
                            ICrmlEntity lUsedEntity = (ICrmlEntity) lItE.next();
                            lUsedEntity = lUsedEntity.getEntity();
                            // An entity used by the conditions needs its own loop only if it is
                            // not null, not reached through a collection, not boolean, not the
                            // current entity, and not already defined. Children of the current
                            // entity are held in lsetNeedDefs and written inside its loop after
                            // lobj is assigned. All other entities get their loops right away,
                            // before the current one.
                            if (lUsedEntity != null && !lsetNotUsed.contains(lUsedEntity) && !lUsedEntity.getEntity().isBoolean() && !lUsedEntity.equals(lEntity) && !isetDefined.contains(lUsedEntity)) {
                                if (lEntity.isParentOf(lUsedEntity.getEntity())) {
                                    lsetNeedDefs.add(lUsedEntity.getEntity());
                                }
                                else {
                                    aiILevel = toEntityLoop(astrbuf, lUsedEntity, aiILevel, isMultiEntityBinding(lUsedEntity.getEntity(), aListEntities), aRule.getAllEntities(), true, containsBaseEntity(lUsedEntity.getEntity(), lsetRemoved), false);
                                }
                            }
                        }

                        // A top-level entity is fetched with a query. A child entity is navigated
                        // from its parent's lobj through a get<Role>Assoc() getter.
                        if (lEntity.getParent() == null) {
                            // need to write null checks if need be
                            if (lsetNullParamCheck != null && !lsetNullParamCheck.isEmpty()) {
                                astrbuf.append(getIndentation(aiILevel));
                                astrbuf.append("if (");
                                Iterator lItP = lsetNullParamCheck.iterator();
                                while (lItP.hasNext()) {
                                    ICrmlEntity lEntityP = (ICrmlEntity) lItP.next();
                                    if (lEntityP instanceof CrmlEntityAttribute) {
                                        astrbuf.append(((CrmlEntityAttribute) lEntityP).toNullCheck());
                                        astrbuf.append(' ');
                                    }
                                    else {
                                        astrbuf.append(lEntityP.toJavaString());
                                        astrbuf.append(" != null ");
                                    }
                                    if (lItP.hasNext())
                                        astrbuf.append(" && ");
                                }
                                astrbuf.append(") {\n");
                                aiILevel++;
                            }

                            // parameter array for the query
                            astrbuf.append(getIndentation(aiILevel));

                            // Names are built from lEntity's string form. The Object[] is declared
                            // only once per name, because isetDefined keeps it.
                            String lstrArr = new StringBuffer().append("larr").append(lEntity).toString();
                            if (!isetDefined.contains(lstrArr)) {
                                astrbuf.append("Object[] ");
                                isetDefined.add(lstrArr);
                                astrbuf.append(lstrArr);
                                astrbuf.append(" = ");
                                astrbuf.append(extractParameterArrayString(lsetQParams));
                                astrbuf.append(";\n");
                            }

                            if (!isSingleton(lEntity)) {
                                // non-singleton entities may carry a sort order
                                SortedAliasUtil.appendSortIfNeeded(astrbuf, lEntity, aiILevel);
                            }

                            // write out the result in the collection variable
                            astrbuf.append(getIndentation(aiILevel));
                            String lstrCol = new StringBuffer().append("lCol").append(lEntity).toString();
                            defineVariable(lstrCol, "java.util.Collection", astrbuf);
                            astrbuf.append(" = aEngine.getNewQueryResult(\"");
                            // The first argument is the entity name when it is bound more than
                            // once, otherwise its alias if one is set, and it is left out when
                            // neither applies. After it come the JDO entity name, the filter, the
                            // parameter declarations, the larr array, and the imports.
                            if (isMultiEntityBinding(lEntity.getEntity(), aListEntities)) {
                                astrbuf.append(lEntity.getEntity());
                                astrbuf.append("\",\"");
                            }
                            else if (lEntity.getEntity().istrAlias != null) {
                                astrbuf.append(lEntity.getEntity().istrAlias);
                                astrbuf.append("\",\"");
                            }

                            astrbuf.append(lEntity.getEntity().getJdoEntityName());
                            astrbuf.append("\",\"");
                            astrbuf.append(lstrbufConds);
                            astrbuf.append("\",");
                            astrbuf.append(extractParameterDeclarationString(lsetQParams));
                            astrbuf.append(",larr");
                            astrbuf.append(lEntity);
                            // The import declaration lets the query filter name Date and
                            // BigDecimal without qualifying them.
                            astrbuf.append(",\"import java.util.Date; import java.math.BigDecimal\");\n");

                            //                  create the iterator
                            astrbuf.append(getIndentation(aiILevel));
                            String lstrIt = new StringBuffer().append("lIt").append(lEntity).toString();
                            defineVariable(lstrIt, "java.util.Iterator", astrbuf);
                            astrbuf.append(" = lCol");
                            astrbuf.append(lEntity);
                            astrbuf.append(".iterator();\n");
                            astrbuf.append(getIndentation(aiILevel));
                            astrbuf.append("while (lIt");
                            astrbuf.append(lEntity);
                            astrbuf.append(".hasNext()) {\n");
                            aiILevel++;
                            astrbuf.append(getIndentation(aiILevel));
                            // constrain the object to it's type
                            String lstrObj = new StringBuffer().append("lobj").append(lEntity).toString();
                            defineVariable(lstrObj, lstrEntityType, astrbuf);
                            astrbuf.append(" = (");
                            astrbuf.append(lstrEntityType);
                            astrbuf.append(")lIt");
                            astrbuf.append(lEntity);
                            astrbuf.append(".next();\n");

                            Iterator lItNeeded = lsetNeedDefs.iterator();
                            while (lItNeeded.hasNext()) {
                                ICrmlEntity lEntityNeeded = (ICrmlEntity) lItNeeded.next();
                                aiILevel = toEntityLoop(astrbuf, lEntityNeeded, aiILevel, isMultiEntityBinding(lEntityNeeded.getEntity(), aListEntities), aRule.getAllEntities(), true, containsBaseEntity(lEntityNeeded.getEntity(), lsetRemoved), false);
                            }

                            // write the conditions that must be non query based
                            int liClose = 0;
                            if (!lListNonQueryConds.isEmpty()) {
                                // we need to wrap in an if statement
                                astrbuf.append(getIndentation(aiILevel));
                                astrbuf.append("if (");

                                Iterator lItNQOp = lListNonQueryConds.iterator();
                                while (lItNQOp.hasNext()) {
                                    CrmlIf lIf = (CrmlIf) lItNQOp.next();
                                    Iterator lItEntities = lIf.iExpr.getEntities().iterator();
                                    while (lItEntities.hasNext()) {
                                        Object lobj = lItEntities.next();
                                        if (lobj instanceof CrmlEntityMethod) {
                                            CrmlEntityMethod lMethod = (CrmlEntityMethod) lobj;
                                            // When a method is called on a Decimal, the object it
                                            // is called on is null-checked first. A DateTime is
                                            // checked only when it is an attribute.
                                            if (lMethod.getParent().getExprType().equals("Decimal")) {
                                                if (lMethod.getParent() instanceof CrmlEntityAttribute) {
                                                    astrbuf.append(((CrmlEntityAttribute) lMethod.getParent()).toNullCheck());
                                                    astrbuf.append(" && ");
                                                }
                                                else {
                                                    astrbuf.append(lMethod.getParent().toJavaString());
                                                    astrbuf.append(" != null && ");
                                                }
                                            }
                                            if (lMethod.getParent() instanceof CrmlEntityAttribute && lMethod.getParent().getExprType().equals("DateTime")) {
                                                astrbuf.append(((CrmlEntityAttribute) lMethod.getParent()).toNullCheck());
                                                astrbuf.append(" && ");
                                            }
                                        }
                                        else if (lobj instanceof CrmlEntityAttribute && !lIf.isNullCheck()) {
                                            astrbuf.append(((CrmlEntityAttribute) lobj).toNullCheck());
                                            astrbuf.append(" && ");
                                        }
                                    }

                                    // add null check if needed
                                    if (lIf.iNullExpr != null) {
                                        // The null expression is ORed in front of the condition.
                                        // Its parenthesis is closed before the next " && " or at
                                        // the end.
                                        astrbuf.append('(');
                                        astrbuf.append(lIf.iNullExpr.toJavaString());
                                        astrbuf.append(" || ");
                                        liClose++;
                                    }

                                    astrbuf.append(lIf.iExpr.toJavaString());

                                    if (lItNQOp.hasNext()) {
                                        while (liClose > 0) {
                                            astrbuf.append(')');
                                            liClose--;
                                        }

                                        astrbuf.append(" && ");
                                    }
                                }
                                // add the extra paren
                                while (liClose > 0) {
                                    astrbuf.append(')');
                                    liClose--;
                                }
                                astrbuf.append(") {\n");
                                aiILevel++;
                            }
                        }
                        else {
                            int liCloseP = 0;
                            //this is a relationship between two entities,
                            // the multiplicity is either 1 or *
                            String lstrMult = getMultiplicity(lEntity);
                            // Multiplicity "1" reads a single object and "*" iterates a
                            // collection. Any other value writes no navigation at all.
                            if (lstrMult.equals("1")) {
                                // we are in an association path that is 1 to 1
                                astrbuf.append(getIndentation(aiILevel));
                                String lstrObj = new StringBuffer().append("lobj").append(lEntity.getEntity().getName()).toString();
                                defineVariable(lstrObj, lstrEntityType, astrbuf);
                                astrbuf.append(new StringBuffer().append(" = (").append(lstrEntityType).append(") lobj").toString());
                                astrbuf.append(lEntity.getParent().getEntity().getName());
                                astrbuf.append(".get");

                                String lstrRoleName = lEntity.getEntity().getFinalRoleName();
                                // The getter name is "get" plus the role name with its first
                                // letter upper-cased plus "Assoc", so role "item" gives
                                // getItemAssoc(). The role name must not be empty, or charAt(0)
                                // throws.
                                astrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
                                astrbuf.append(lstrRoleName.substring(1));
                                astrbuf.append("Assoc");
                                astrbuf.append("();\n");

                                Iterator lItNeeded = lsetNeedDefs.iterator();
                                while (lItNeeded.hasNext()) {
                                    ICrmlEntity lEntityNeeded = (ICrmlEntity) lItNeeded.next();
                                    aiILevel = toEntityLoop(astrbuf, lEntityNeeded, aiILevel, isMultiEntityBinding(lEntityNeeded.getEntity(), aListEntities), aRule.getAllEntities(), true, containsBaseEntity(lEntityNeeded.getEntity(), lsetRemoved), false);
                                }

                                // add code for null check

                                int liIdx = astrbuf.length();
                                astrbuf.append(getIndentation(aiILevel));
                                astrbuf.append("if (lobj");

                                astrbuf.append(lEntity.getEntity().getName());

                                astrbuf.append(" != null && (");

                                lItConds = lListOfConditions.iterator();
                                while (lItConds.hasNext()) {
                                    CrmlIf lIf = (CrmlIf) lItConds.next();
                                    // A condition with a null expression gets no per-entity null
                                    // checks. It is written as "nullExpr || (expr", and liCloseP
                                    // closes the parenthesis.
                                    if (!lIf.hasNullExpr()) {
                                        Iterator lItEntity = lIf.iExpr.getEntities().iterator();
                                        while (lItEntity.hasNext()) {
                                            ICrmlEntity lEntityTemp = (ICrmlEntity) lItEntity.next();
                                            if (lEntityTemp instanceof CrmlEntityAttribute) {
                                                astrbuf.append(((CrmlEntityAttribute) lEntityTemp).toNullCheck());
                                                astrbuf.append(") && (");

                                            }
                                            else if (!(lEntityTemp instanceof CrmlEntityMethod)) {
                                                astrbuf.append(lEntityTemp.toJavaString());
                                                astrbuf.append(" != null) && (");
                                            }
                                            else if (lEntityTemp instanceof CrmlEntityMethod && lEntityTemp.getParent() instanceof CrmlEntityAttribute) {
                                                astrbuf.append(((CrmlEntityAttribute) lEntityTemp.getParent()).toNullCheck());
                                                astrbuf.append(") && (");
                                            }

                                            if (lEntityTemp instanceof CrmlEntityCollection) {
                                                // If a condition uses a collection, the partly
                                                // written "if (lobj..." text from liIdx onward is
                                                // cut off, the collection loop is written in its
                                                // place, and the text is appended again. This way
                                                // the loop opens before the if that refers to it.
                                                String lstrEnd = astrbuf.substring(liIdx);
                                                astrbuf.setLength(liIdx);
                                                aiILevel = toCollectionLoop(astrbuf, (CrmlEntityCollection) lEntityTemp, aiILevel, false);
                                                astrbuf.append(lstrEnd);
                                            }
                                        }
                                    }
                                    else {
                                        // write out the may it not be null effect of the null expr
                                        astrbuf.append(lIf.iNullExpr.toJavaString());
                                        astrbuf.append(" || (");
                                        liCloseP++;
                                    }

                                    astrbuf.append(lIf.iExpr.toJavaString());
                                    if (lItConds.hasNext())
                                        astrbuf.append(") && (");

                                }
                                while (liCloseP > 0) {
                                    astrbuf.append(')');
                                    liCloseP--;
                                }
                                astrbuf.append(")) {\n");
                                aiILevel++;
                            }
                            else if (lstrMult.equals("*")) {
                                // When the parent is itself reached through a single-valued
                                // association, its lobj may be null. So it is tested before its
                                // getter is called.
                                if (lEntity.getParent().getParent() != null) {
                                    String lstrMultP = getMultiplicity(lEntity.getParent());
                                    if (lstrMultP.equals("1")) {
                                        //add a null check in order to perform the loop.
                                        astrbuf.append(getIndentation(aiILevel));
                                        astrbuf.append("if (lobj");
                                        astrbuf.append(lEntity.getParent().getEntity().getName());
                                        astrbuf.append(" != null) {\n");
                                        aiILevel++;
                                    }
                                }
                                // we are in an association path that is 1 to *
                                //the typing is lost here because we are dealing with a generic collection
                                astrbuf.append(getIndentation(aiILevel));
                                String lstrIt = new StringBuffer().append("lIt").append(lEntity.getEntity().getName()).toString();
                                defineVariable(lstrIt, "java.util.Iterator", astrbuf);
                                astrbuf.append(" = ");
                                // For an association whose entity is removed or updated, the
                                // generated code iterates over a new HashSet copy of the
                                // association, so the rule body can change the association while
                                // the loop runs without disturbing the iterator.
                                if (lsetRemoved.contains(lEntity)) {

                                    astrbuf.append("new java.util.HashSet(");
                                }
                                astrbuf.append("((java.util.Collection)lobj");
                                astrbuf.append(lEntity.getParent().getEntity().getName());
                                astrbuf.append(".get");

                                String lstrRoleName = lEntity.getEntity().getFinalRoleName();
                                astrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
                                astrbuf.append(lstrRoleName.substring(1));
                                astrbuf.append("Assoc");
                                astrbuf.append("())");
                                if (lsetRemoved.contains(lEntity))
                                    astrbuf.append(')');
                                astrbuf.append(".iterator();\n");

                                astrbuf.append(getIndentation(aiILevel));
                                astrbuf.append("while (lIt");
                                astrbuf.append(lEntity.getEntity().getName());
                                astrbuf.append(".hasNext()) {\n");
                                aiILevel++;
                                astrbuf.append(getIndentation(aiILevel));
                                // constrain the object to it's type
                                String lstrObj = new StringBuffer().append("lobj").append(lEntity.getEntity().getName()).toString();
                                defineVariable(lstrObj, lstrEntityType, astrbuf);
                                astrbuf.append(" = (");
                                astrbuf.append(lstrEntityType);
                                astrbuf.append(")lIt");
                                astrbuf.append(lEntity.getEntity().getName());
                                astrbuf.append(".next();\n");

                                Iterator lItNeeded = lsetNeedDefs.iterator();
                                while (lItNeeded.hasNext()) {
                                    ICrmlEntity lEntityNeeded = (ICrmlEntity) lItNeeded.next();
                                    aiILevel = toEntityLoop(astrbuf, lEntityNeeded, aiILevel, isMultiEntityBinding(lEntityNeeded.getEntity(), aListEntities), aRule.getAllEntities(), true, containsBaseEntity(lEntityNeeded.getEntity(), lsetRemoved), false);
                                }

                                // add code for null check
                                astrbuf.append(getIndentation(aiILevel));
                                astrbuf.append("if (lobj");
                                astrbuf.append(lEntity.getEntity().getName());
                                astrbuf.append(" != null && (");

                                lItConds = lListOfConditions.iterator();
                                while (lItConds.hasNext()) {
                                    int liClose = 0;
                                    CrmlIf lIf = (CrmlIf) lItConds.next();
                                    // write out the may it not be null effect of the null expr
                                    if (lIf.iNullExpr != null) {
                                        astrbuf.append("(");
                                        astrbuf.append(lIf.iNullExpr.toJavaString());
                                        astrbuf.append(") || (");
                                        liClose++;
                                    }

                                    if (!lIf.iExpr.isNullCheck()) {
                                        Iterator lItEntity = lIf.iExpr.getEntities().iterator();
                                        while (lItEntity.hasNext()) {

                                            ICrmlEntity lEntityTemp = (ICrmlEntity) lItEntity.next();
                                            // A method is replaced by the object it is called on,
                                            // so the null check guards that object.
                                            if (lEntityTemp instanceof CrmlEntityMethod)
                                                lEntityTemp = lEntityTemp.getParent();

                                            if (lEntityTemp instanceof CrmlEntityAttribute) {
                                                astrbuf.append(((CrmlEntityAttribute) lEntityTemp).toNullCheck());
                                                astrbuf.append(") && (");
                                            }
                                            else if (lEntityTemp instanceof CrmlEntity) {
                                                astrbuf.append(lEntityTemp.toJavaString());
                                                astrbuf.append(" != null) && (");

                                            }
                                        }
                                    }

                                    // A null check on a DateTime attribute is written directly as
                                    // "x==null" instead of through the expression.
                                    if (lIf.iExpr.isNullCheck() && lIf.iExpr.getMainEntity() != null && lIf.iExpr.getMainEntity() instanceof CrmlEntityAttribute && ((CrmlEntityAttribute) lIf.iExpr.getMainEntity()).getExprType().equals("DateTime")) {

                                        String lstr = lIf.iExpr.getMainEntity().toJavaString();
                                        astrbuf.append(lstr);
                                        astrbuf.append("==null");
                                    }
                                    else {
                                        astrbuf.append(lIf.iExpr.toJavaString());
                                    }
                                    while (liClose > 0) {
                                        astrbuf.append(')');
                                        liClose--;
                                    }

                                    if (lItConds.hasNext())
                                        astrbuf.append(") && (");
                                }
                                astrbuf.append(")) {\n");

                                aiILevel++;
                            }
                        }
                        if (aRule.iobjOverrides != null) {
                            if (liEntityTotal == liEntityCount) {
                                if (!isetDefined.contains("larrOR")) {
                                    astrbuf.append(getIndentation(aiILevel));
                                    astrbuf.append("Object[] larrOR = {");

                                    Iterator lItOR = lTreeSet.iterator();
                                    while (lItOR.hasNext()) {
                                        CrmlEntity lEntityOR = (CrmlEntity) lItOR.next();
                                        astrbuf.append("lobj");
                                        astrbuf.append(lEntityOR.getName());
                                        if (lItOR.hasNext())
                                            astrbuf.append(',');
                                    }
                                    astrbuf.append("};\n");
                                    astrbuf.append(getIndentation(aiILevel));
                                    astrbuf.append("lColOR");
                                    astrbuf.append(".add(larrOR);\n");
                                    isetDefined.add("larrOR");

                                }
                            }
                        }
                    }

                    // add the loop to the defined set
                    isetDefined.add(lEntity);
                }
            }
            else {

                // Entities that have no conditions but are used by the rule still get a loop, so
                // the actions can reach them.
                if ((lIEntity instanceof CrmlEntity) && (aRule.getUsedEntities().contains(lIEntity))) {
                    imapJoinInfo.get(lIEntity);

                    Set lsetEntities = aRule.getAllEntities();
                    lsetEntities.addAll(aRule.getActionEntities());
                    removeBooleanEntitiesFromSet(lsetEntities);
                    aiILevel = toEntityLoop(astrbuf, lIEntity, aiILevel, isMultiEntityBinding(lIEntity.getEntity(), aListEntities), lsetEntities, true, containsBaseEntity(lIEntity.getEntity(), lsetRemoved), false);
                    if (aRule.iobjOverrides != null) {
                        if (liEntityTotal == liEntityCount) {
                            if (!isetDefined.contains("larrOR")) {
                                astrbuf.append(getIndentation(aiILevel));
                                astrbuf.append("Object[] larrOR = {");

                                Iterator lItOR = lTreeSet.iterator();
                                while (lItOR.hasNext()) {
                                    CrmlEntity lEntityOR = (CrmlEntity) lItOR.next();
                                    astrbuf.append("lobj");
                                    astrbuf.append(lEntityOR.getName());
                                    if (lItOR.hasNext())
                                        astrbuf.append(',');
                                }
                                astrbuf.append("};\n");
                                astrbuf.append(getIndentation(aiILevel));
                                astrbuf.append("lColOR");
                                astrbuf.append(".add(larrOR);\n");
                                isetDefined.add("larrOR");

                            }
                        }
                    }
                }
                else if ((lIEntity instanceof CrmlEntityCollection) && (aRule.getActionCollections().contains(lIEntity))) {
                    aiILevel = toCollectionLoop(astrbuf, (CrmlEntityCollection) lIEntity, aiILevel);
                }
                else if ((lIEntity instanceof CrmlEntityCollection) && (lMainCollection != null && !lMainCollection.equals(lIEntity)) && (aRule.getConditionCollections().contains(lIEntity))) {
                    aiILevel = toCollectionLoop(astrbuf, (CrmlEntityCollection) lIEntity, aiILevel);
                }
            }
        }

        // write out any if statements that depend on no other statements
        // these are the non Entity based IFs
        if (lmapMainToIf.containsKey(null)) {
            List lList = (List) lmapMainToIf.get(null);

            if (lList != null) {
                astrbuf.append(getIndentation(aiILevel++));
                astrbuf.append("if (");

                lIt = lList.iterator();
                while (lIt.hasNext()) {
                    CrmlIf lIf = (CrmlIf) lIt.next();
                    astrbuf.append(lIf.iExpr.toJavaString());

                    if (lIt.hasNext())
                        astrbuf.append(" && ");
                }

                astrbuf.append("){\n");

            }
        }

        // The property value saved at the start is put back here.
        CcProperties.setCcProperty("com.dradaza.reactor.optimizeInMem", lstrProp);

        return aiILevel;
    }
}
