package com.dradaza.reactor.rulebuilder.jdo;

import com.dradaza.crml.CcJavaException;
import com.dradaza.crml.CrmlEntity;
import com.dradaza.crml.CrmlEntityCollection;
import com.dradaza.crml.ICrmlEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Emits Java source for nested loops over entities into a StringBuffer. Each method returns the
 * indentation level after the blocks it opened. The caller closes one brace per level gained.
 */
public class JdoRuleBuilder {

  /**
   * Values are a Set of join members or a List of such Sets. Keys are entities or entity types.
   */
  private HashMap imapJoinInfo       = new HashMap();
  /**
   * Holds entities whose loop variable is already emitted, plus "lobj"+name strings for redefined
   * ones.
   */
  private HashSet isetDefined        = new HashSet();
  /**
   * Entities whose generated loop is restricted by a query result.
   */
  private HashSet isetFilters        = new HashSet();

  /**
   * Parents are emitted before children so that a child can read its parent's lobj variable. An
   * entity already defined is skipped unless abRedef forces it to be emitted again.
   */
  private int toEntityLoop(StringBuffer                astrbuf,
                           ICrmlEntity                 aEntity,
                           int                         aiILevel,
                           boolean                     abMultiBind,
                           Set                         asetContext,
                           boolean                     abMultiCheck,
                           boolean                     abRemoved,
                           boolean                     abRedef)
      throws CcJavaException {
    if (!abRedef
        && this.isetDefined.contains(aEntity))
      return aiILevel;
    else if (aEntity.getParent() != null) {
      aiILevel = this.toEntityLoop(astrbuf,
                                   aEntity.getParent(),
                                   aiILevel,
                                   abMultiBind,
                                   asetContext,
                                   abMultiCheck,
                                   abRemoved,
                                   abRedef);
    }
    // Marked before emitting so that later calls reuse this variable instead of declaring it
    // twice.
    this.isetDefined.add(aEntity);
    if (abRedef)
      this.isetDefined.add("lobj" + aEntity.getEntity().getName());
    
    // Join and cross-projection checks below use this trimmed context.
    asetContext = this.trimContext(asetContext);
    if (aEntity instanceof CrmlEntity
        && this.isJoined(aEntity.getEntity(),
                         asetContext)) {
      // join point
      Object lobjJoinInfo = this.imapJoinInfo.get(aEntity);
      if (lobjJoinInfo == null) {
        Iterator lIt = asetContext.iterator();
        // Falls back to the join info of the first context entry that has any; if no context entry
        // has join info, lIt.next() throws NoSuchElementException.
        while (lobjJoinInfo == null)
          lobjJoinInfo = this.imapJoinInfo.get(lIt.next());
      }
      if (this.checkForMultiJoin((CrmlEntity)aEntity,
                                 asetContext))
        lobjJoinInfo = this.createMultiJoin((CrmlEntity)aEntity,
                                            asetContext);
      // A List holds alternative join sets. Keep only those fully covered by the context; a single
      // survivor wins, otherwise a one-element list is unwrapped. Anything still a List goes to
      // createJoinCode below.
      if (lobjJoinInfo instanceof List) {
        List lListTemp = new ArrayList((List)lobjJoinInfo);
        Iterator lItJI = ((List)lobjJoinInfo).iterator();
        while (lItJI.hasNext()) {
          Set lSet = (Set)lItJI.next();
          if (!asetContext.containsAll(lSet))
            lListTemp.remove(lSet);
        }
        if (lListTemp.size() == 1)
          lobjJoinInfo = lListTemp.get(0);
        else if (((List)lobjJoinInfo).size() == 1)
          lobjJoinInfo = ((List)lobjJoinInfo).get(0);
      }
      if (lobjJoinInfo instanceof Set) {
        Set lSetJoinInfo = (Set)lobjJoinInfo;
        astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
        String lstrIt = "lIt" + aEntity.toString();
        this.defineVariable(lstrIt,
                            "java.util.Iterator",
                            astrbuf);
        astrbuf.append(" = aEngine.getQueryResult");
        // Projection is used only when the context is non-empty and lacks some join members. The
        // projected columns are the context intersected with the join set.
        boolean lbProjection = !asetContext.containsAll(lSetJoinInfo)
                               && !asetContext.isEmpty();
        Set lsetProjection = null;
        if (lbProjection) {
          lsetProjection = new HashSet(asetContext);
          lsetProjection.retainAll(lSetJoinInfo);
          astrbuf.append("Projection");
        } else
          astrbuf.append("NN");
        astrbuf.append("(\"");
        astrbuf.append(lSetJoinInfo); 
        if (lbProjection) {
          astrbuf.append("\",\"");
          astrbuf.append(lsetProjection);
        }
        astrbuf.append("\").iterator();\n");
        astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
        astrbuf.append("while (lIt");
        astrbuf.append(aEntity);
        astrbuf.append(".hasNext()) {\n");
        aiILevel += 1;
        astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
        String lstrArr = "larr" + aEntity.toString();
        this.defineVariable(lstrArr,
                            "Object[]",
                            astrbuf);
        astrbuf.append(" = (Object[])lIt");
        astrbuf.append(aEntity); 
        astrbuf.append(".next();\n");
        Iterator lIt = lSetJoinInfo.iterator();
        if (lbProjection)
          lIt = lsetProjection.iterator();
        int liIdx = 0;
        // Row slots follow the iteration order of the set that was passed to the query, so
        // non-entity members still consume an index. For example, with members [A, x, B], A reads
        // larr[0] and B reads larr[2].
        while (lIt.hasNext()) {
          Object lobj = lIt.next();
          if (lobj instanceof CrmlEntity) {
            CrmlEntity lEntity = (CrmlEntity)lobj;
            astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
            String lstrVar = lEntity.toJavaString();
            this.defineVariable(lstrVar,
                                lEntity.getJdoEntityName(),
                                astrbuf);
            astrbuf.append(" = (");
            astrbuf.append(lEntity.getJdoEntityName());
            astrbuf.append(")larr");
            astrbuf.append(aEntity); 
            astrbuf.append('[');
            astrbuf.append(liIdx++);
            astrbuf.append("];\n");
            this.isetDefined.add(lEntity);
          } else
            liIdx++;
        }
      } else
        aiILevel = this.createJoinCode(aiILevel,
                                       astrbuf,
                                       (List)lobjJoinInfo,
                                       aEntity.toString(),
                                       false);
      return aiILevel;
    } else if (aEntity instanceof CrmlEntity
               && this.isCrossProjection(aEntity.getEntity(),
                                         asetContext)) {
      Set lSetCross = this.getCrossProjection(aEntity.getEntity(), asetContext);
      // Unlike the join branch above, this lookup is keyed by the entity's type, not by the entity
      // itself.
      Object lobjJoinInfo = this.imapJoinInfo.get(aEntity.getEntity());
      if (this.checkForMultiJoin((CrmlEntity)aEntity,
                                 asetContext))
        lobjJoinInfo = this.createMultiJoin((CrmlEntity)aEntity,
                                            asetContext);
      // Join code is emitted before the list is reduced to the set that is queried.
      if (lobjJoinInfo instanceof List) {
        //list of sets
        aiILevel = this.createJoinCode(aiILevel,
                                       astrbuf,
                                       (List)lobjJoinInfo,
                                       aEntity.toString(),
                                       true);
        List lListTemp = new ArrayList((List)lobjJoinInfo);
        Iterator lItJI = ((List)lobjJoinInfo).iterator();
        while (lItJI.hasNext()) {
          Set lSet = (Set)lItJI.next();
          if (!asetContext.containsAll(lSet))
            lListTemp.remove(lSet);
        }
        if (lListTemp.size() == 1)
          lobjJoinInfo = lListTemp.get(0);
        else if (((List)lobjJoinInfo).size() == 1)
          lobjJoinInfo = ((List)lobjJoinInfo).get(0);
        else {
          Set lSetNew = new java.util.TreeSet(new com.dradaza.crml.CrmlEntityComparator());
          lItJI = ((List)lobjJoinInfo).iterator();
          while (lItJI.hasNext()) {
            Set lSet = (Set)lItJI.next();
            lSetNew.addAll(lSet);
          }
          lobjJoinInfo = lSetNew;
        }
      }
      // Past the List handling this must be a Set; any other value fails this cast.
      Set lsetJoinInfo = (Set)lobjJoinInfo;
      astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
      String lstrIt = "lIt" + aEntity.toString();
      this.defineVariable(lstrIt,
                          "java.util.Iterator",
                          astrbuf);
      astrbuf.append(" = aEngine.getQueryResult");
      boolean lbProjection = !asetContext.containsAll(lsetJoinInfo) &&
                             !asetContext.isEmpty();
      if (lbProjection)
        astrbuf.append("Projection");
      else
        astrbuf.append("NN");
      astrbuf.append("(\"");
      astrbuf.append(lsetJoinInfo);
      if (lbProjection) {
        astrbuf.append("\",\"");
        astrbuf.append(lSetCross);
      }
      astrbuf.append("\").iterator();\n");
      astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
      astrbuf.append("while (lIt");
      astrbuf.append(aEntity);
      astrbuf.append(".hasNext()) {\n");
      aiILevel += 1;
      astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
      String lstrArr = "larr" + aEntity.toString();
      this.defineVariable(lstrArr,
                          "Object[]",
                          astrbuf);
      astrbuf.append(" = (Object[])lIt");
      astrbuf.append(aEntity);
      astrbuf.append(".next();\n");
      // Row indices here follow lSetCross, which is also the projection argument emitted above.
      Iterator lIt = lSetCross.iterator();
      int liIdx = 0;
      while (lIt.hasNext()) {
        Object lobj = lIt.next();
        if (lobj instanceof CrmlEntity) {
          CrmlEntity lEntity = (CrmlEntity)lobj;
          astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
          String lstrVar = lEntity.toJavaString();
          this.defineVariable(lstrVar,
                              lEntity.getJdoEntityName(),
                              astrbuf);
          astrbuf.append(" = (");
          astrbuf.append(lEntity.getJdoEntityName());
          astrbuf.append(")larr");
          astrbuf.append(aEntity); 
          astrbuf.append('[');
          astrbuf.append(liIdx++);
          astrbuf.append("];\n");
          this.isetDefined.add(lEntity);
        } else
          liIdx++;
      }
      return aiILevel;
    } else {
      // Anything reaching this branch must be a CrmlEntity, or this cast throws.
      String lstrEntityType = ((CrmlEntity)aEntity).getJdoEntityName();
      if (aEntity.getParent() == null) {
        astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
        String lstrIt = "lIt" + aEntity;
        this.defineVariable(lstrIt,
                            "java.util.Iterator",
                            astrbuf);
        astrbuf.append(" = aEngine.getEntityIterator(\"");
        // Multi-bind passes the entity and its JDO name. A filtered entity with an alias passes
        // the alias alone. Otherwise the alias, if there is one, precedes the JDO name.
        if (abMultiBind) {
          astrbuf.append(aEntity.getEntity());
          astrbuf.append("\",\"");
          astrbuf.append(aEntity.getEntity().getJdoEntityName());
        } else if (this.isetFilters.contains(aEntity)
                    && aEntity.getEntity().istrAlias != null)
          astrbuf.append(aEntity.getEntity().istrAlias);
        else {
          if (aEntity.getEntity().istrAlias != null) {
            astrbuf.append(aEntity.getEntity().istrAlias);
            astrbuf.append("\",\"");
          }
          astrbuf.append(aEntity.getEntity().getJdoEntityName());
        }
        astrbuf.append("\");\n");
        astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
        astrbuf.append("while (lIt");
        astrbuf.append(aEntity);
        astrbuf.append(".hasNext()) {\n");
        // Opens a while block, so the level grows by one.
        aiILevel += 1;
        astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
        String lstrObj = "lobj" + aEntity;
        this.defineVariable(lstrObj,
                            lstrEntityType,
                            astrbuf);
        astrbuf.append(" = (");
        astrbuf.append(lstrEntityType);
        astrbuf.append(")lIt");
        astrbuf.append(aEntity);
        astrbuf.append(".next();\n");
      } else {
        String lstrMult = this.getMultiplicity(aEntity);
        if (lstrMult.equals("1")) {
          astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
          String lstrObj = "lobj" + aEntity.getEntity().getName();
          this.defineVariable(lstrObj,
                              lstrEntityType,
                              astrbuf);
          astrbuf.append(" = (" + lstrEntityType + ")lobj");
          astrbuf.append(aEntity.getParent().getEntity().getName());
          astrbuf.append(".get");
          final String lstrRoleName = aEntity.getEntity().getFinalRoleName();
          // Accessor name is the role name with its first letter upper-cased plus "Assoc", so role
          // "order" gives getOrderAssoc(). An empty role name throws here.
          astrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
          astrbuf.append(lstrRoleName.substring(1));
          astrbuf.append("Assoc");
          astrbuf.append("();\n");
          astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
          astrbuf.append("if (");
          astrbuf.append(lstrObj);
          astrbuf.append(" != null) {\n");
          // The null check opens a block that the caller must close.
          aiILevel += 1;
        } else if (lstrMult.equals("*")) {
          astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
          String lstrIt = "lIt" + aEntity.getEntity().getName();
          this.defineVariable(lstrIt,
                              "java.util.Iterator",
                              astrbuf);
          astrbuf.append(" = ");
          // When abRemoved is set, the generated loop iterates a HashSet copy of the association
          // rather than the live collection.
          if (abRemoved)
            astrbuf.append("new java.util.HashSet(");
          if (!this.isSingleton(aEntity))
            SortedAliasUtil.startWrapSortedAlias(astrbuf, aEntity);
          astrbuf.append("((java.util.Collection)lobj");
          astrbuf.append(aEntity.getParent().getEntity().getName());
          astrbuf.append(".get");
          final String lstrRoleName = aEntity.getEntity().getFinalRoleName();
          astrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
          astrbuf.append(lstrRoleName.substring(1));
          astrbuf.append("Assoc");
          astrbuf.append("())");
          if (abRemoved)
            astrbuf.append(")");
          if (!this.isSingleton(aEntity))
            SortedAliasUtil.endWrapSortedAlias(astrbuf, aEntity);
          astrbuf.append(".iterator();\n");
          astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
          astrbuf.append("while (lIt");
          astrbuf.append(aEntity.getEntity().getName());
          astrbuf.append(".hasNext()) {\n");
          aiILevel += 1;
          astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
          String lstrObj = "lobj" + aEntity.getEntity().getName();
          this.defineVariable(lstrObj,
                              lstrEntityType,
                              astrbuf);
          astrbuf.append(" = (");
          astrbuf.append(lstrEntityType);
          astrbuf.append(")lIt");
          astrbuf.append(aEntity.getEntity().getName());
          astrbuf.append(".next();\n");
        }
        if (this.isetFilters.contains(aEntity)) {
          // Post-increment, so the if line uses the current indentation and the code it guards
          // goes one level deeper.
          astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel++));
          astrbuf.append("if (aEngine.getQueryResult(\"");
          if (aEntity.getEntity().istrAlias == null)
            astrbuf.append(aEntity.getEntity().getJdoEntityName());
          else
            astrbuf.append(aEntity.getEntity().istrAlias);
          astrbuf.append("\").contains(lobj");
          astrbuf.append(aEntity.getEntity().getName());
          astrbuf.append(")) {\n");
        }
      }
      return aiILevel;
    }
  }

  private int toCollectionLoop(StringBuffer           astrbuf,
                               CrmlEntityCollection   aEntity,
                               int                    aiILevel)
      throws CcJavaException {
    // Passes true unless this collection is filtered.
    return this.toCollectionLoop(astrbuf, aEntity, aiILevel, !this.isetFilters.contains(aEntity));
  }

}
