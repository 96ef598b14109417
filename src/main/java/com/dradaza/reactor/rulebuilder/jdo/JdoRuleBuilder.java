package com.dradaza.reactor.rulebuilder.jdo;

import com.dradaza.crml.CcJavaException;
import com.dradaza.crml.CrmlConditionValue;
import com.dradaza.crml.CrmlDocument;
import com.dradaza.crml.CrmlEntity;
import com.dradaza.crml.CrmlEntityAttribute;
import com.dradaza.crml.CrmlEntityCollection;
import com.dradaza.crml.CrmlGraphNode;
import com.dradaza.crml.CrmlNRule;
import com.dradaza.crml.CrmlRule;
import com.dradaza.crml.CrmlSortedAlias;
import com.dradaza.crml.ICrmlEntity;
import com.dradaza.extensions.CcExtensions;
import com.dradaza.init.CcProperties;
import com.dradaza.util.CcDradaza;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcRulesheet;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcUniqueNumber;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.dradaza.crml.CrmlEntityMethod;
import com.dradaza.crml.CrmlEntityComparator;
import com.dradaza.crml.CrmlEntityNew;
import com.dradaza.crml.CrmlExtension;
import com.dradaza.crml.CrmlGraph;
import com.dradaza.crml.CrmlVariable;
import com.dradaza.crml.IOclExpression;
import com.dradaza.crml.OclCompoundExpression;
import com.dradaza.crml.OclExpression;
import com.dradaza.reactor.rulebuilder.java.JavaRuleBuilder;
import java.util.TreeSet;
import com.dradaza.crml.CrmlIf;
import com.dradaza.util.CcAssociation;
import java.util.Stack;

/**
 * The methods read and write the instance fields declared below, so nested calls such as
 * toEntityLoop from buildRuleConditions see and extend the same bound-name and join state. One
 * instance carries that state from rule to rule through a whole build, and part of it survives
 * into later builds.
 */
public class JdoRuleBuilder 
{

  // Set of entities that replaces a held entity by a child entity when one is added
  private static class MinFilterSet extends HashSet 
  {
    private final JdoRuleBuilder owner;
    private MinFilterSet(JdoRuleBuilder owner)
    {
      this.owner = owner;
    }
    /**
     * Keeps the set reduced toward the more specific entities. The new entity is compared with the
     * held ones in iteration order, and the first held entity it is not a parent of decides the
     * outcome. Example: holding {A} and adding A's child A.b gives {A.b}; adding an unrelated B
     * then gives {A.b, B}. A new entity that is a parent of the element under examination moves on
     * to the next element, so it is refused only when it is a parent of each element it was
     * compared with.
     */
    public boolean add(Object aobj) 
    {

      // Objects that are not CrmlEntity instances fall through to the final return false and are
      // not stored, unlike a plain HashSet.add.
      if (aobj instanceof CrmlEntity) 
      {
        // The first entity goes in without parent tests, because there is nothing to compare it
        // with yet.
        if (isEmpty()) 
        {
          return super.add(aobj);
        }
        CrmlEntity lEntity = (CrmlEntity)aobj;

        Iterator lIt = iterator();

        while (lIt.hasNext()) 
        {
          CrmlEntity lEntityIn = (CrmlEntity)lIt.next();
          // The held entity is a parent of the new one, so the child takes its place. Returning
          // right away means the iterator is not advanced after the set was changed, so no
          // ConcurrentModificationException can come from this loop.
          if (lEntityIn.isParentOf(lEntity)) 
          {
            super.add(lEntity);
            remove(lEntityIn);
            return true;
          }
          // Entities where neither is a parent of the other are both kept. A held child of the new
          // entity never reaches this test, because the parent case above has already returned.
          if (!lEntity.isParentOf(lEntityIn)) 
          {
            super.add(lEntity);
            return true;
          }
        }
      }
      // Reached for non-entities and for an entity that is a parent of each held entity it was
      // compared with; the set is left unchanged.
      return false;
    }
  }//End Inner Class: MinFilterSet--------------------------------------------------------

  /**
   * Template lookup starts from a directory taken from a process property; the template paths
   * below append backslash-separated relative paths to it by plain concatenation.
   */
  private String istrDradazaBase = CcProperties.getCcProperty("corticonbase");

  /**
   * Four templates are used: rule set core, rulesheet, individual rule and rule loop. Each builder
   * reads its template again for every class it writes, because it replaces tags inside its own
   * copy of the text.
   */
  private String istrRulesetTemplateURI = istrDradazaBase+"\\etc\\RuleSetImpl.java.template";
  private String istrRulesheetTemplateURI = istrDradazaBase+"\\etc\\RuleSheetImpl.java.template";
  private String istrRuleTemplateURI = istrDradazaBase+"\\etc\\RuleImpl.java.template";
  private String istrLoopTemplateURI = istrDradazaBase+"\\etc\\RuleLoopImpl.java.template";

  /**
   * Placeholder tags in the templates. Every builder replaces only the first occurrence through
   * indexOf and replace. A template that lacks a tag its builder uses makes indexOf return -1, and
   * StringBuffer.replace then throws StringIndexOutOfBoundsException.
   */
  private String istrNameTag = "<name>";
  private String istrSetUpTag = "<setup>";
  private String istrPackageTag = "<packagename>";
  private String istrFireTag = "<fire>";
  private String istrImportsTag = "<imports>";
  private String istrPrepareTag = "<prepare>";

  /**
   * Maps a relative path to generated source text. Core and rulesheet keys separate package and
   * class with "/", while loop and rule keys use a backslash. Entries from both passes and from
   * earlier builds stay until clearGeneratedFiles.
   */
  private HashMap imapGeneratedFiles = new HashMap();
  /**
   * Per entity, either a Set of entities joined with it or a List of such Sets once different
   * joins touch it, as maintained by addJoin. isJoined, toEntityLoop, buildPreconditionJoin and
   * the cross projection helpers read it to decide between joined query results and plain
   * iteration.
   */
  private HashMap imapJoinInfo = new HashMap();
  /**
   * Maps a collection's text, and that text cut before its first '[', to the generated variable
   * (for example lBDResult2) that holds the computed collection value, so later conditions and
   * actions reuse the variable instead of recomputing the value.
   */
  private HashMap imapColVars = new HashMap();

  /**
   * Holds entity objects and variable-name strings side by side. defineVariable writes a type only
   * for a name not yet here, and toEntityLoop skips entities already here. The fire builders clear
   * it at the start of each body, so declarations restart in each generated method.
   */
  private HashSet isetDefined = new HashSet();
  /**
   * Entities whose lobj variable was declared ahead of a non-query collection filter; the action
   * builders rebind them with abRedef, so that variable is reassigned inside the action's own
   * loop.
   */
  private HashSet isetColEntity = new HashSet();
  /**
   * Entities for which a condition stored a query result. Later loops over them pass the alias to
   * the engine or wrap their body in a getQueryResult(...).contains test, so only objects that
   * passed the filter reach the rule.
   */
  private HashSet isetFilters = new HashSet();
  /**
   * Non-collection entities taken from the join info of a filter's lowest entity. isJoined and
   * isCrossProjection consult this plain set, while iMinFilterSet receives the same entities
   * through MinFilterSet.add and is read by minFilterActive.
   */
  private HashSet isetMinFilters = new HashSet();
  private MinFilterSet iMinFilterSet = new MinFilterSet(this);

  /**
   * In the database pass, entities from declarations flagged for database use whose final entity
   * is persisted, plus entities that received a database query filter. Collection loops and
   * condition filters test membership to choose database queries over in-memory iteration.
   */
  private HashSet isetDBEnabledEntities = new HashSet();
  /**
   * Entities that already received a database query filter in the current rulesheet; a second
   * filter on the same entity is written as in-memory code.
   */
  private HashSet isetDBQueriedEntities = new HashSet();

  /**
   * Supplies the package import text appended after the vocabulary packages in each rule class.
   */
  private CcExtensions iExtentsions = new CcExtensions();

  /**
   * Suffix for lBDResult variable names. reset() leaves it alone, so the number keeps rising
   * across rules, rulesheets and passes and each generated name stays distinct.
   */
  private int iiCounter = 0;

  /**
   * When true, NRule bodies emit warning code for attributes that the rule reads but neither
   * updates nor passes as parameters of newly created objects.
   */
  private boolean cbWarn = false;

  /**
   * Produces the distinct larrP parameter array names that genCollectionQueryOp declares.
   */
  private CcUniqueNumber iUNum = new CcUniqueNumber();

  /**
   * Alias names of sorted aliases marked as singletons by setSingleton. reset() does not clear it,
   * so a mark made while building one rulesheet or pass stays in force for later ones.
   */
  private Set isetSingletonAliases = new HashSet();

  /**
   * Returns the internal map itself, not a copy, so callers see later additions and their own
   * changes reach writeGeneratedFiles.
   */
  public Map getGeneratedFiles() {
    return imapGeneratedFiles;
  }

  /**
   * build() does not empty the map, so without this call the files of earlier builds on the same
   * instance remain alongside new ones.
   */
  public void clearGeneratedFiles() {
    imapGeneratedFiles.clear();
  }

  /**
   * Clears per-pass join, filter, database and binding state. Generated files, singleton aliases
   * and the lBDResult counter are kept.
   */
  private void reset() {
    imapColVars.clear();
    imapJoinInfo.clear();
    isetDBEnabledEntities.clear();
    isetDBQueriedEntities.clear();
    isetDefined.clear();
    isetFilters.clear();
    iMinFilterSet.clear();
    isetMinFilters.clear();
    isetColEntity.clear();
  }

  /**
   * True only for a CrmlSortedAlias whose alias was registered; any other entity type, including a
   * collection over a registered alias, yields false.
   */
  private boolean isSingleton(ICrmlEntity aEntity) {
    if ((aEntity instanceof CrmlSortedAlias)) {
      CrmlSortedAlias lSortedAlias = (CrmlSortedAlias)aEntity;
      return isetSingletonAliases.contains(lSortedAlias.istrAlias);
    }
    return false;
  }

  /**
   * Registers a sorted alias directly, or the sorted alias wrapped by a collection through one
   * recursive call; other inputs are ignored.
   */
  private void setSingleton(ICrmlEntity aEntity) {
    if ((aEntity instanceof CrmlSortedAlias)) {
      CrmlSortedAlias lSortedAlias = (CrmlSortedAlias)aEntity;
      isetSingletonAliases.add(lSortedAlias.istrAlias);
    }
    else if ((aEntity instanceof CrmlEntityCollection)) {
      CrmlEntityCollection lColl = (CrmlEntityCollection)aEntity;
      if ((lColl.iEntity instanceof CrmlSortedAlias))
      {
        setSingleton(lColl.iEntity);
      }
    }
  }

  /**
   * Processes each rulesheet the model reports as active and valid.
   */
  public void build(CcDradaza aDradaza) throws CcJavaException {
    build(aDradaza, aDradaza.getActiveValidRuleSheetNames());
  }

  /**
   * Builds both passes for the named rulesheets. A name whose rulesheet is inactive or lacks a
   * CRML graph is skipped both when the core class is set up and when sheets are built, so the
   * core class instantiates only classes this method writes.
   */
  public void build(CcDradaza aDradaza, Collection acollRulesheetsToBeProcessed)
    throws CcJavaException
  {
    // Read once before the passes. Only the exact value "true" stops the database pass, and an
    // unset property counts as "false".
    String lstrProp = CcProperties.getCcProperty("com.dradaza.rulebuilder.InMemOnly", "false");

    // First pass builds the in-memory rules, second pass the database rules
    for (int liCounter = 1; liCounter <= 2; liCounter++) 
    {
      // The return comes before reset(), so after the method ends the builder still holds the
      // state left by the in-memory pass.
      if ((liCounter == 2) && (lstrProp.equals("true"))) {
        return;
      }
      // Join, filter and database state from the in-memory pass must not steer the database pass,
      // so it is cleared before anything is generated.
      reset();

      StringBuffer lstrbufBase = new StringBuffer();
      try {
        // A missing or unreadable template is rethrown as a CcJavaException that keeps the
        // original exception.
        lstrbufBase.append(CcFileIO.read(istrRulesetTemplateURI));
      } catch (CcUtilException e) {
        throw new CcJavaException(e, "RuleSet java template missing", this);
      }

      String lstrMainPackageName = "corticonrules_inmemory";
      // The process-wide optimizeInMem property and ibInMem are set true for the first pass and
      // overwritten with false for the second; buildFireImpl(CrmlConditionValue) reads ibInMem to
      // pick the entity set for its join test.
      CcProperties.setCcProperty("com.dradaza.reactor.optimizeInMem", "true");
      this.ibInMem = true;

      if (liCounter == 2) {
        lstrMainPackageName = "corticonrules_db";
        CcProperties.setCcProperty("com.dradaza.reactor.optimizeInMem", "false");
        this.ibInMem = false;
      }

      // The two package names used here contain no '/', so the dotted form equals the name; the
      // conversion only matters for slash-separated names.
      String lstrDotMainPackageName = CcUtil.replaceString(lstrMainPackageName, "/", ".");

      // Only the first occurrence of the tag is replaced, so the template is expected to hold each
      // tag once.
      int liIdx = lstrbufBase.indexOf(istrPackageTag);
      lstrbufBase.replace(liIdx, liIdx + istrPackageTag.length(), lstrDotMainPackageName);

      liIdx = lstrbufBase.indexOf(istrNameTag);
      lstrbufBase.replace(liIdx, liIdx + istrNameTag.length(), "CcRuleSetCore");

      // The set-up text starts with a newline so the first generated statement sits on its own
      // line. Each active sheet adds "addRule(new CRS_<sheet>());", which matches the class name
      // the rulesheet builder writes.
      StringBuffer lstrbufSetUp = new StringBuffer("\n");

      Iterator lIt = acollRulesheetsToBeProcessed.iterator();
      while (lIt.hasNext()) 
      {
        String lstrRuleSheetName = (String)lIt.next();
        CcRulesheet lRulesheetSetUp = aDradaza.getRuleSheet(lstrRuleSheetName);
        // Same skip test as in the second loop below; the two must stay alike, or the core class
        // would name a rulesheet class that is never written.
        if ((!lRulesheetSetUp.isActive()) || (lRulesheetSetUp.getCrmlGraph() == null)) {
          continue;
        }
        lstrbufSetUp.append("      addRule(new ");
        lstrbufSetUp.append("CRS_" + lstrRuleSheetName);
        lstrbufSetUp.append("());\n");
      }

      // Loop activation is appended after the addRule lines of the rulesheets.
      if (aDradaza.isProcessLoops()) 
      {
        lstrbufSetUp.append("      activateLoops();\n");
      }

      liIdx = lstrbufBase.indexOf(istrSetUpTag);
      lstrbufBase.replace(liIdx, liIdx + istrSetUpTag.length(), lstrbufSetUp.toString());

      // The key uses "/" between package and class; writeGeneratedFiles prefixes it with the
      // target directory.
      String lstrMainFileName = lstrMainPackageName + "/" + "CcRuleSetCore" + ".java";
      imapGeneratedFiles.put(lstrMainFileName, lstrbufBase.toString());

      // The collection is iterated a second time, so it has to support repeated iteration.
      lIt = acollRulesheetsToBeProcessed.iterator();
      while (lIt.hasNext()) 
      {
        String lstrRulesheet = (String)lIt.next();
        CcRulesheet lRulesheet = aDradaza.getRuleSheet(lstrRulesheet);
        if ((!lRulesheet.isActive()) || (lRulesheet.getCrmlGraph() == null)) {
          continue;
        }
        // Each rulesheet is built with the same vocabulary name, which selects the JDO packages
        // imported into every rule class.
        build(lRulesheet, lstrMainPackageName, "corticoncdo");
      }
    }
  }

  /**
   * Name of the rulesheet being built; the sorted-alias next-call code writes it as the first
   * argument of getQueryResultNext.
   */
  public String istrRulesheetName = "";

  /**
   * Mirrors the pass: true while the in-memory package is generated, false during the database
   * pass.
   */
  private boolean ibInMem;
  /**
   * Set by the condition builder when it chose a database query for an expression that joins
   * database-enabled entities while join queries were enabled; buildRule consumes and clears it.
   */
  private boolean ibDoneIt;
  /**
   * Writes the rulesheet class, its loop classes and one class per filter or rule node. Level-0
   * nodes are registered directly in the sheet class, nodes of higher levels through the loop
   * classes.
   */
  private void build(CcRulesheet aRulesheet, String astrMainPackageName, String astrVocabName)
    throws CcJavaException
  {
    this.istrRulesheetName = aRulesheet.getName();

    // Join, filter and database-enabled state start empty for each rulesheet; the binding sets are
    // cleared by each fire builder instead.
    this.imapJoinInfo.clear();
    this.iMinFilterSet.clear();
    this.isetMinFilters.clear();
    this.isetFilters.clear();
    this.isetDBEnabledEntities.clear();
    this.isetDBQueriedEntities.clear();

    // Filled while walking the graph nodes at the end of this method, so each rule receives only
    // the entity nodes listed before it, and that list order fixes the nesting of loops in the
    // generated rule.
    ArrayList lListEntities = new ArrayList();

    StringBuffer lstrbufBase = new StringBuffer();
    try {
      lstrbufBase.append(CcFileIO.read(this.istrRulesheetTemplateURI));
    } catch (CcUtilException e) {
      throw new CcJavaException(e, "RuleSheet java template missing", this);
    }

    int liIdx = lstrbufBase.indexOf(this.istrPackageTag);
    String lstrDotMainPackageName = CcUtil.replaceString(astrMainPackageName, "/", ".");
    lstrbufBase.replace(liIdx, liIdx + this.istrPackageTag.length(), lstrDotMainPackageName);

    liIdx = lstrbufBase.indexOf(this.istrNameTag);
    // Class name is "CRS_" followed by the sheet name, the same name the core class instantiates.
    lstrbufBase.replace(liIdx, liIdx + this.istrNameTag.length(), "CRS_" + aRulesheet.getName());

    // Slot i holds the nodes of level i+1; when the graph reports a maximum level of 0 the array
    // is empty and no loop classes are built.
    List[] larrLoops = new List[aRulesheet.getCrmlGraph().getMaxLevel()];
    for (int i = 0; i < aRulesheet.getCrmlGraph().getMaxLevel(); i++) 
    {
      larrLoops[i] = new ArrayList();
    }

    StringBuffer lstrbufSetUp = new StringBuffer("\n");

    Iterator lIt = aRulesheet.getCrmlGraph().getGraphNodeList().iterator();
    while (lIt.hasNext()) 
    {
      CrmlGraphNode lNode = (CrmlGraphNode)lIt.next();
      // Only filter and rule nodes become classes; entity and other nodes are skipped here.
      if ((!lNode.isFilter()) && (!lNode.isRule()))
        continue;
      // Nodes at level 1 or higher go to their loop list and are instantiated by the loop class
      // rather than the sheet.
      if (lNode.getLevel() > 0) {
        larrLoops[(lNode.getLevel() - 1)].add(lNode);
      }
      else
      {
        lstrbufSetUp.append("      addRule(new ");
        lstrbufSetUp.append(lNode.getName());
        lstrbufSetUp.append("());\n");
      }

    }

    // Empty levels produce no class. A nonempty slot i becomes the class <sheet>_CRLoop_<i>, so
    // nodes of level 2 end up in <sheet>_CRLoop_1.
    for (int i = 0; i < larrLoops.length; i++) 
    {
      if (larrLoops[i].isEmpty()) continue;
      StringBuffer lstrbufLoopName = new StringBuffer(aRulesheet.getName());
      lstrbufLoopName.append("_CRLoop_");
      lstrbufLoopName.append(i);

      lstrbufSetUp.append("      addRule(new ");
      lstrbufSetUp.append(lstrbufLoopName);
      lstrbufSetUp.append("());\n");

      build(larrLoops[i], lstrbufLoopName.toString(), astrMainPackageName, astrVocabName, 
        aRulesheet.getCrmlGraph().getLoops(), aRulesheet.isTrivialLoopProcessing());
    }

    // Loop activation follows the sheet's own addRule lines.
    if (aRulesheet.isRulesheetLevelLoopProcessing()) {
      lstrbufSetUp.append("      activateLoops();\n");
    }

    liIdx = lstrbufBase.indexOf(this.istrSetUpTag);
    lstrbufBase.replace(liIdx, liIdx + this.istrSetUpTag.length(), lstrbufSetUp.toString());

    StringBuffer lstrbufFire = new StringBuffer();

    // Only the database pass registers database-enabled aliases: each declaration flagged ibDBE
    // whose final entity is persisted adds an addDBEE line and is recorded so later filters may
    // query it. In the in-memory pass the fire tag is replaced by an empty string.
    if (!astrMainPackageName.equals("corticonrules_inmemory")) 
    {
      for (int i = 0; i < aRulesheet.getCrmlDoc().iarrDeclaration.length; i++) 
      {
        if ((aRulesheet.getCrmlDoc().iarrDeclaration[i].ibDBE == true) && 
          (CcStaticSchemaTree.isEntityPersisted(aRulesheet.getCrmlDoc().iarrDeclaration[i].iobjEntity.getFinalEntityName())))
        {
          lstrbufFire.append("      aEngine.addDBEE(\"");
          lstrbufFire.append(aRulesheet.getCrmlDoc().iarrDeclaration[i].getAlias());
          lstrbufFire.append("\");\n");
          this.isetDBEnabledEntities.add(aRulesheet.getCrmlDoc().iarrDeclaration[i].iobjEntity);
        }
      }
    }
    liIdx = lstrbufBase.indexOf(this.istrFireTag);
    lstrbufBase.replace(liIdx, liIdx + this.istrFireTag.length(), lstrbufFire.toString());

    // Key of the form "<package>/CRS_<sheet>.java".
    String lstrRulesheetFileUri = astrMainPackageName + "/" + "CRS_" + aRulesheet.getName() + ".java";
    this.imapGeneratedFiles.put(lstrRulesheetFileUri, lstrbufBase.toString());

    lstrbufBase = null;

    // Second walk over the same node list: entity nodes are collected, and each filter or rule
    // node gets its own class built with the entities collected so far.
    lIt = aRulesheet.getCrmlGraph().getGraphNodeList().iterator();
    while (lIt.hasNext()) 
    {
      CrmlGraphNode lNode = (CrmlGraphNode)lIt.next();
      // Boolean CrmlEntity values are left out so no loops are generated over them; other
      // entity-type values, such as collections or attributes, are kept.
      if (lNode.isEntityType()) {
        if ((lNode.getValue() instanceof CrmlEntity)) {
          if (!((CrmlEntity)lNode.getValue()).isBoolean())
            lListEntities.add(lNode.getValue());
        }
        else
          lListEntities.add(lNode.getValue());
      }
      else
      {
        if ((!lNode.isFilter()) && (!lNode.isRule()))
          continue;
        // The output of this call also depends on filter and join state left by the nodes before
        // it in the list.
        buildRule(lNode, astrMainPackageName, astrVocabName, lListEntities, aRulesheet.getCrmlDoc());
      }
    }
  }

  /**
   * Writes one loop class. Each node is registered under its own name, and for each entity-type
   * node whose loop membership names this node an addObserver line is added naming the node, an
   * entity type and a role or attribute.
   */
  public void build(List aListLoop, String astrLoopName, String astrMainPackageName, String astrVocabName, Map amapLoops, boolean abTrivialLoops)
    throws CcJavaException
  {
    StringBuffer lstrbufFileUri = new StringBuffer();

    StringBuffer lstrbufBase = new StringBuffer();
    try {
      lstrbufBase.append(CcFileIO.read(this.istrLoopTemplateURI));
    } catch (CcUtilException e) {
      throw new CcJavaException(e, "Rule Loop java template missing", this);
    }

    int liIdx = lstrbufBase.indexOf(this.istrPackageTag);
    String lstrDotMainPackageName = CcUtil.replaceString(astrMainPackageName, "/", ".");
    lstrbufBase.replace(liIdx, liIdx + this.istrPackageTag.length(), lstrDotMainPackageName);

    // The key uses a backslash after the package name, unlike the "/" in core and rulesheet keys.
    lstrbufFileUri.append(astrMainPackageName);
    lstrbufFileUri.append("\\");

    liIdx = lstrbufBase.indexOf(this.istrNameTag);

    lstrbufBase.replace(liIdx, liIdx + this.istrNameTag.length(), astrLoopName);

    lstrbufFileUri.append(astrLoopName);
    lstrbufFileUri.append(".java");

    StringBuffer lstrbufPrepare = new StringBuffer("\n");
    StringBuffer lstrbufSetUp = new StringBuffer("\n");

    // Each node appears as addRule("<name>", new <name>()), so the rule class name also serves as
    // its key inside the loop.
    Iterator lIt = aListLoop.iterator();
    while (lIt.hasNext()) 
    {
      CrmlGraphNode lNode = (CrmlGraphNode)lIt.next();
      if ((!lNode.isFilter()) && (!lNode.isRule()))
        continue;
      lstrbufSetUp.append("      addRule(\"");
      lstrbufSetUp.append(lNode.getName());
      lstrbufSetUp.append("\",new ");
      lstrbufSetUp.append(lNode.getName());
      lstrbufSetUp.append("());\n");

      // amapLoops maps graph nodes to collections of node names; only entity-type keys whose
      // collection contains this node's name produce an observer.
      Iterator lItKeys = amapLoops.keySet().iterator();
      while (lItKeys.hasNext()) {
        CrmlGraphNode lKey = (CrmlGraphNode)lItKeys.next();
        if (!lKey.isEntityType())
          continue;
        Collection lColLoop = (Collection)amapLoops.get(lKey);
        if (!lColLoop.contains(lNode.getName())) {
          continue;
        }
        ICrmlEntity lEntity = (ICrmlEntity)lKey.getValue();

        String jdoEntityName = "";
        String finalRoleName = "";
        // An entity with a parent uses the parent's JDO entity name together with this entity's
        // final role name, so a child reached through role b of A names A's type and b. An
        // attribute uses its entity's JDO name and the attribute name.
        if ((lEntity instanceof CrmlEntity)) {
          if (lEntity.getParent() == null)
            jdoEntityName = lEntity.getEntity().getJdoEntityName();
          else {
            jdoEntityName = lEntity.getParent().getEntity().getJdoEntityName();
          }

          finalRoleName = lEntity.getEntity().getFinalRoleName();
        }
        else if ((lEntity instanceof CrmlEntityAttribute)) {
          jdoEntityName = lEntity.getEntity().getJdoEntityName();

          finalRoleName = lEntity.getAttrName();
        }
        else {
          // Any other node value type stops generation with a CcJavaException.
          throw new CcJavaException("Unexpected Node type notify Tomas");
        }

        lstrbufPrepare.append("      aEngine.addObserver(\"");
        lstrbufPrepare.append(lNode.getName());
        lstrbufPrepare.append("\",\"");
        lstrbufPrepare.append(jdoEntityName);
        lstrbufPrepare.append("\",\"");
        lstrbufPrepare.append(finalRoleName);
        lstrbufPrepare.append("\");\n");
      }
    }

    // Trivial-loop mode is switched on only when the rulesheet allows it and the level holds
    // exactly one node.
    if ((abTrivialLoops) && (aListLoop.size() == 1)) {
      lstrbufPrepare.append("      setTrivialLoops(true);\n");
    }

    liIdx = lstrbufBase.indexOf(this.istrSetUpTag);
    lstrbufBase.replace(liIdx, liIdx + this.istrSetUpTag.length(), lstrbufSetUp.toString());

    liIdx = lstrbufBase.indexOf(this.istrPrepareTag);
    lstrbufBase.replace(liIdx, liIdx + this.istrPrepareTag.length(), lstrbufPrepare.toString());

    // Stored under "<package>" plus a backslash plus "<loopName>.java".
    this.imapGeneratedFiles.put(lstrbufFileUri.toString(), lstrbufBase.toString());
  }
  /**
   * Fills the rule template: package, class name from the node, imports and the fire body produced
   * by buildFireImpl.
   */
  public void buildRule(CrmlGraphNode aNode, String astrMainPackageName, String astrVocabName, List aListEntities, CrmlDocument aDoc) throws CcJavaException {
    StringBuffer lstrbufFileUri = new StringBuffer();

    StringBuffer lstrbufBase = new StringBuffer();
    try {
      lstrbufBase.append(CcFileIO.read(this.istrRuleTemplateURI));
    } catch (CcUtilException e) {
      throw new CcJavaException(e, "Rule java template missing", this);
    }
    String lstrDotMainPackageName = CcUtil.replaceString(astrMainPackageName, "/", ".");

    int liIdx = lstrbufBase.indexOf(this.istrPackageTag);
    lstrbufBase.replace(liIdx, liIdx + this.istrPackageTag.length(), lstrDotMainPackageName);

    // The key uses a backslash between package and class name.
    lstrbufFileUri.append(astrMainPackageName);
    lstrbufFileUri.append("\\");

    liIdx = lstrbufBase.indexOf(this.istrNameTag);
    lstrbufBase.replace(liIdx, liIdx + this.istrNameTag.length(), aNode.getName());

    lstrbufFileUri.append(aNode.getName());
    lstrbufFileUri.append(".java");

    // Imports are the vocabulary's JDO packages followed by the extension packages.
    liIdx = lstrbufBase.indexOf(this.istrImportsTag);
    lstrbufBase.replace(liIdx, liIdx + this.istrImportsTag.length(), 
            CcStaticSchemaTree.getAllJdoPackages(astrVocabName) +
            this.iExtentsions.getPackagesDef());

    liIdx = lstrbufBase.indexOf(this.istrFireTag);
    // liIdx was taken before the body is built and the buffer is not changed in between, so it
    // still points at the tag when the replace below runs.
    String lstrRule = buildFireImpl(aNode, aListEntities, aDoc);

    // A flag set during the first build makes the tag receive two bodies, "{first}{second}", the
    // second rebuilt with the join-query property at "false" so that build does not take the
    // join-query database branch.
    if (this.ibDoneIt) 
    {
      // This property is process-wide, and afterwards it holds "true" whatever it held before. It
      // is set back and ibDoneIt is cleared even if the second call throws.
      CcProperties.setCcProperty("com.dradaza.reactor.EnableDatabaseJoinQueries", "false");
      try {

      StringBuffer lstrbufRule = new StringBuffer();
      lstrbufRule.append('{');
      lstrbufRule.append(lstrRule);
      lstrbufRule.append("}{");
      lstrbufRule.append(buildFireImpl(aNode, aListEntities, aDoc));
      lstrbufRule.append('}');

      lstrRule = lstrbufRule.toString();

      } finally {
      CcProperties.setCcProperty("com.dradaza.reactor.EnableDatabaseJoinQueries", "true");
      this.ibDoneIt = false;
      }
    }

    // Only the first tag occurrence receives the body.
    lstrbufBase.replace(liIdx, liIdx + this.istrFireTag.length(), lstrRule);

    this.imapGeneratedFiles.put(lstrbufFileUri.toString(), lstrbufBase.toString());
  }

  /**
   * Dispatches on the node value type in the order CrmlNRule, CrmlRule, CrmlConditionValue; an
   * object that matches more than one is handled by the first match.
   */
  private String buildFireImpl(CrmlGraphNode aNode, List aListEntities, CrmlDocument aDoc)
    throws CcJavaException
  {
    // NRule bodies receive the document name, which the warning code writes.
    if ((aNode.getValue() instanceof CrmlNRule))
      return buildFireImpl((CrmlNRule)aNode.getValue(), aListEntities, aDoc.getName());
    if ((aNode.getValue() instanceof CrmlRule))
      return buildFireImpl((CrmlRule)aNode.getValue(), aListEntities, aNode.getGraph());
    if ((aNode.getValue() instanceof CrmlConditionValue)) {
      return buildFireImpl((CrmlConditionValue)aNode.getValue(), aListEntities, aDoc);
    }
    // Any other value yields an empty fire body.
    return "";
  }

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
        // Binding state restarts for each filter body, so its declarations and bound entities do
        // not depend on the previous rule.
        isetDefined.clear();
        imapColVars.clear();
        isetColEntity.clear();

        // Entities active in the document; only these are recorded as filters when results are
        // stored below.
        Set lsetActiveEntities = aDoc.getActiveEntities();

        // Read at call time; buildRule sets it to "false" for the second build of a doubled rule
        // and to "true" afterwards.
        String lstrProp = CcProperties.getCcProperty("com.dradaza.reactor.EnableDatabaseJoinQueries", "false");
        boolean lbDoIt = lstrProp.equals("true");
        // The database path is tried when join queries are enabled or when the expression has no
        // join with database-enabled entities; otherwise the filter is written as in-memory code.
        if ((lbDoIt) || (!aCCV.iExpr.hasJoin(isetDBEnabledEntities))) {
            boolean lbDoDBQuery = true;
            CrmlEntity lEntity = aCCV.iExpr.getMainEntity().getEntity();
            // If the query is dependent on non-queried entities, we'll do it in-memory
            lbDoDBQuery = (!aCCV.iExpr.hasNonQueryOp()) && (isetDBEnabledEntities.contains(lEntity))
                    && (!isetDBQueriedEntities.contains(lEntity));
            // Other entities the database query depends on: a database-enabled parent of the main
            // entity is added, the main entity itself is removed, and a collection main entity
            // empties the set. genDBQueryFilter opens one loop per remaining entity.
            Set lsetEntities = aCCV.iExpr.getCrmlEntities();
            if ((lEntity.getParent() != null) && (isetDBEnabledEntities.contains(lEntity.getParent()))) {
                lsetEntities.add(lEntity.getParent());
            }
            lsetEntities.remove(lEntity);
            if (aCCV.iExpr.getMainEntity() instanceof CrmlEntityCollection) {
                lsetEntities.clear();
            }
            // When the main entity is not database-enabled but the expression uses exactly one
            // other entity and that one is enabled, the query still goes to the database; two or
            // more others keep it in memory. Example: main entity A.b not enabled with the set {A}
            // enabled gives a database query.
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
            // The entity is marked enabled and queried, so a later filter on it takes the
            // in-memory path; ibDoneIt tells buildRule to add a second body when the join-query
            // branch was used.
            if (lbDoDBQuery) {
                isetDBEnabledEntities.add(lEntity);
                isetDBQueriedEntities.add(lEntity);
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
        // lSetResults is declared in the restrict buffer, which is placed in front of the loops at
        // the end, so it sits outside every loop and collects across all iterations.
        lstrbufRestrict.append(getIndentation(liILevel));
        lstrbufRestrict.append("java.util.HashSet lSetResults = new java.util.HashSet();\n");
        // Go through the list of entities, separating our loop structure for only those
        // that actually participate in this rule section
        Set lSetEntities = aCCV.iExpr.getAllEntities();
        // Literal boolean entities are dropped so no loop is generated for them.
        removeBooleanEntitiesFromSet(lSetEntities);

        // Loops nest in the order of aListEntities, and only entities the expression uses get one.
        Iterator lIt = aListEntities.iterator();
        while (lIt.hasNext()) {
            ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
            if (lSetEntities.contains(lEntity)) {
                // Use the matching instance from the expression's entity set
                boolean lbFound = false;
                // Replaces the list's object with the equal instance from the expression's own
                // set, so the code below reads the expression's object rather than the graph's.
                Iterator lItTemp = lSetEntities.iterator();
                while ((!lbFound) && (lItTemp.hasNext())) {
                    ICrmlEntity lEntityTemp = (ICrmlEntity) lItTemp.next();
                    if (lEntityTemp.equals(lEntity)) {
                        lEntity = lEntityTemp;
                        lbFound = true;
                        lItTemp = null;
                    }
                }
                // A collection counts as query-enabled when its entity or that entity's parent is
                // database-enabled.
                if (lEntity instanceof CrmlEntityCollection) {
                    boolean lbEnableQ = isetDBEnabledEntities.contains(lEntity.getEntity());
                    if (lEntity.getEntity().getParent() != null) {
                        lbEnableQ |= isetDBEnabledEntities.contains(lEntity.getEntity().getParent());
                    }
                    liILevel = toCollectionLoop(lstrbuf, (CrmlEntityCollection) lEntity, liILevel, lbEnableQ);
                }
                if (lEntity instanceof CrmlEntity) {
                    // A restricted entity gets its own result set, lSetResults<entity>, declared
                    // at the current indentation in the restrict buffer and remembered in
                    // llistResults for the join case.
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
                        // The entity is joined with others in the expression, so its loop is built
                        // from a joined query result instead of separate iteration.
                        liILevel = toEntityLoop(lstrbuf, lEntity, liILevel,
                                isMultiEntityBinding(lEntity.getEntity(), aListEntities), lSetEntities, false, false, false);
                    } else {
                        // Determine if this entity needs to iterate over a collection or if we can
                        // simply retrieve a top level entity
                        if (lEntity.getParent() == null) {
                            // If the entity does not have a parent, then it is obtained from the
                            // state entity
                            lstrbuf.append(getIndentation(liILevel));
                            // Variable names come from the entity's string form: lIt<entity> for
                            // the iterator and lobj<entity> for the current object.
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
                            // Schema multiplicity of the association from the parent: "1" reads
                            // the single object through get<Role>Assoc() and opens an if on it
                            // being non-null, "*" iterates the collection that getter returns. A
                            // role "items" becomes getItemsAssoc().
                            String lstrMult = getMultiplicity(lEntity);
                            if (lstrMult.equals("1")) {
                                lstrbuf.append(getIndentation(liILevel));
                                String lstrObj = new StringBuffer().append("lobj").append(lEntity.getEntity().getName()).toString();
                                defineVariable(lstrObj, lstrEntityType, lstrbuf);
                                lstrbuf.append(new StringBuffer().append(" = (").append(lstrEntityType).append(") lobj").toString());
                                lstrbuf.append(lEntity.getParent().getEntity().getName());
                                lstrbuf.append(".get");
                                String lstrRoleName = lEntity.getEntity().getFinalRoleName();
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
                                // For removed entities the association collection is copied into a
                                // new HashSet before iterating, so changes made to the association
                                // while the loop runs do not reach the iterator.
                                if (lsetRemoved.contains(lEntity)) {
                                    lstrbuf.append("new java.util.HashSet(");
                                }
                                // A sorted alias marked singleton wraps the association expression
                                // in SortedAliasUtil's next-call code before .iterator() is
                                // applied.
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
                            // When an earlier filter stored a result for this entity, the body
                            // only runs for objects in that result. The lookup key is the alias
                            // when present, else the JDO entity name, and the post-increment opens
                            // one more nesting level.
                            if (isetFilters.contains(lEntity)) {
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
                    // Marks the entity bound, so later toEntityLoop calls for it write nothing.
                    isetDefined.add(lEntity);
                }
            }

        }
        // Now build up our filter statement if and where clause
        boolean lbJoin;
        // The in-memory pass tests for joins against an empty set; the database pass tests against
        // the database-enabled entities.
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
            // With n OR operators the condition has n+1 clauses, each in parentheses, joined by
            // "||", and each carrying its own null checks. With one OR the if reads "(checks0
            // clause0) || (checks1 clause1)".
            for (int i = 0; i <= liOrCount; i++) {
                if (i > 0) {
                    lstrbuf.append(" || ");
                }
                lstrbuf.append('(');
                lIt = aCCV.iExpr.iobjLogExpr.getOrEntities(i).iterator();
                while (lIt.hasNext()) {
                    Object lobj = lIt.next();
                    // A method call is null-checked through the attribute or entity it is called
                    // on.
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
                        // forAll collections and next-call collections receive no null check.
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
                    // A collection whose value was placed in a variable earlier has that variable
                    // null-checked.
                    if (lCol.istrVar != null) {
                        lstrbuf.append('(');
                        lstrbuf.append(lCol.istrVar);
                        lstrbuf.append(" != null) && ");
                    }
                }
                // If we're really doing a nulled out condition, then we're just null checking
                // the attribute...
                if ((aCCV.iExpr.isNullCheck()) && (aCCV.iExpr.getMainEntity() instanceof CrmlEntityAttribute)) {
                    // Replacing '!' with '=' turns a check such as "x != null" into "x == null",
                    // so the clause matches the nulled-out value.
                    String lstr = ((CrmlEntityAttribute) aCCV.iExpr.getMainEntity()).toNullCheck();
                    lstr = lstr.replace('!', '=');
                    lstrbuf.append(lstr);
                } else if ((aCCV.iExpr.isExistCheck()) || (SortedAliasUtil.isNextCall(aCCV.iExpr.getMainEntity()))) {
                    lstrbuf.append("true");
                } else {
                    // Append the text for this particular "or" clause
                    lstrbuf.append(aCCV.iExpr.iobjLogExpr.toJavaStringOrClause(i));
                }
                lstrbuf.append(')');
            }
        } else {
            // Without OR operators the same steps build a single clause over all the expression's
            // entities.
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
        // Closes the condition and opens the block that records results.
        lstrbuf.append("){\n");
        // Clears out the collection entity variables set during expression evaluation to avoid confusion
        clearCollectionVars(aCCV.iExpr.getCollections());

        // One level deeper for the body of the if opened above.
        liILevel++;
        // A joined expression records a tuple through buildPreconditionJoin and gets back the set
        // of tuple entities, which names the result key below.
        if (lbJoin) {
            // Build a join condition in the code for the engine
            lSetEntities = buildPreconditionJoin(aCCV, llistResults, lstrbuf, liILevel, lSetEntities);
        } else {
            // Put in the entity at the lowest result of the where clause
            lstrbuf.append(getIndentation(liILevel));
            lstrbuf.append("lSetResults.add(");
            ICrmlEntity lLowestEntity = aCCV.iExpr.getLowestEntity(aListEntities);
            // A collection result not over a sorted alias uses the variable recorded in
            // imapColVars, or lCol<javaName> when none was recorded.
            if ((lLowestEntity instanceof CrmlEntityCollection)
                    && (!(lLowestEntity.getEntity() instanceof CrmlSortedAlias))) {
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
            // Walks upward from the lowest entity's parent; each restricted ancestor is added to
            // its own lSetResults<ancestor>, and the walk stops at the first ancestor that is not
            // restricted.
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
        // Closes the blocks opened above. Afterwards liILevel is -1, which getIndentation treats
        // like 0, so the statements below sit at the base indentation.
        for (; liILevel >= 0; liILevel--) {
            lstrbuf.append(getIndentation(liILevel));
            lstrbuf.append("}\n");
        }

        // The result record put must come after the condition so that each result
        // record only contains results that have met the condition.

        boolean lbResultSet = false;
        // The last collection low entity that was stored as a possibly empty result; a later low
        // entity with a different base entity then gets its own put.
        CrmlEntityCollection lNulledOut = null;
        ICrmlEntity lLowestEntity = null;
        lIt = aCCV.iExpr.getLowEntities().iterator();
        while (lIt.hasNext()) {
            lLowestEntity = (ICrmlEntity) lIt.next();
            // The put below happens at most once per body (lbResultSet), only when the result is
            // test-restricted, joined or a next call, and not for a restricted collection.
            boolean lbNulledOutEntityMatch = (lNulledOut == null) || (!lNulledOut.getEntity().equals(lLowestEntity.getEntity()));
            boolean lbTestRestrict = aCCV.testRestrict();
            boolean lbRestrict = aCCV.restrict();
            boolean lbIsCollection = (lLowestEntity != null) && (lLowestEntity instanceof CrmlEntityCollection);
            boolean lbRestrictedCollection = lbIsCollection && lbRestrict;
            boolean lbNextCall = (SortedAliasUtil.isNextCall(lLowestEntity)) || isSingleton(lLowestEntity);
            boolean lbTestRestrictOrJoinOrNextCall = lbTestRestrict || lbJoin || lbNextCall;

            boolean lbPutQueryResult = (!lbResultSet) && (lbNulledOutEntityMatch)
                    && (lbTestRestrictOrJoinOrNextCall) && (!lbRestrictedCollection);
            if (lbPutQueryResult) {
                lstrbuf.append(getIndentation(liILevel));
                lstrbuf.append("aEngine.putQueryResult(\"");
                // For a join the key is the single remaining entity's alias or JDO name, or the
                // string of the whole entity set. A multi-entity key is also registered with
                // addJoin, for all entities when restricted, else for each low entity with a
                // collection replaced by its entity's parent.
                if (lbJoin) {
                    removeBooleanEntitiesFromSet(lSetEntities);
                    if (lSetEntities.size() == 1) {
                        lLowestEntity = (ICrmlEntity) lSetEntities.iterator().next();
                        if (lLowestEntity.getEntity().istrAlias == null) {
                            lstrbuf.append(lLowestEntity.getEntity().getJdoEntityName());
                        } else {
                            lstrbuf.append(lLowestEntity.getEntity().istrAlias);
                        }
                        // Restores the lowest entity so the restrict test just below looks at it
                        // rather than at the join member.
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
                    // Without a join, the lowest entity's result becomes a filter when that entity
                    // is active, so later loops over it test membership in the stored result.
                    lLowestEntity = aCCV.iExpr.getLowestEntity(aListEntities);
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
                // A single-entity join whose entity has its own restrict set stores
                // lSetResults<entity> instead of lSetResults.
                if ((lbJoin) && (lSetEntities.size() == 1) && (llistResults.contains(lLowestEntity))) {
                    lstrbuf.append(lLowestEntity);
                }
                lstrbuf.append(");\n");

                // Next-call results are followed by SortedAliasUtil's data modification check
                // code.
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
            // For a collection low entity an empty set is stored when nothing passed, so the key
            // exists even without matches. The collection is remembered as nulled out unless its
            // call starts with isEmpty or notEmpty.
            if ((lLowestEntity != null) && (lLowestEntity instanceof CrmlEntityCollection)) {
                if (lLowestEntity.getEntity().getParent() == null) {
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
            // Restricted ancestors of the low entity have their own sets stored under alias or JDO
            // name, and active ones become filters; the walk stops at the first unrestricted
            // ancestor.
            CrmlEntity lEntity = null;
            if (lLowestEntity != null) {
                lEntity = lLowestEntity.getEntity();
                if (lEntity.getParent() == null) {
                    lEntity = null;
                } else {
                    lEntity = lEntity.getParent().getEntity();
                }
            }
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
        // For a precondition, an empty result sets the engine's fire exit flag.
        if (aCCV.isPrecondition()) {
            lstrbuf.append(getIndentation(liILevel));
            lstrbuf.append("if (lSetResults.isEmpty()) aEngine.setFireExit(true);\n");
        }
        // Put in the restrict code before the fire code as a whole
        lstrbuf.insert(0, lstrbufRestrict);
        // Reset the collection variables used in the generated code
        lIt = aCCV.iExpr.getCollections().iterator();
        // Collection variables set while writing this body are cleared, so the next body does not
        // pick them up.
        while (lIt.hasNext()) {
            CrmlEntityCollection lCol = (CrmlEntityCollection) lIt.next();
            lCol.istrVar = null;
        }

        // Unless restricted, the join info recorded for the lowest entity becomes min-filter
        // input: a List of sets is merged into one set, and each non-collection member is added to
        // both min-filter sets, which isJoined consults later.
        if (!((lLowestEntity == null) || (aCCV.restrict()) || (imapJoinInfo.get(lLowestEntity) == null))) {
            Collection lcolJoin = (Collection) imapJoinInfo.get(lLowestEntity);
            if (lcolJoin instanceof List) {
                Set lsetJoin = new HashSet();
                for (Iterator lItL = lcolJoin.iterator(); lItL.hasNext();) {
                    lsetJoin.addAll((Collection) lItL.next());
                }
                lcolJoin = lsetJoin;
            }
            lIt = lcolJoin.iterator();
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

	/**
	 * Must run before the loops are written, so isSingleton already reports the sorted aliases
	 * used in next calls.
	 */
	private void findSingletons(CrmlConditionValue aCCV){
		// Find NextResult values:
		Iterator lIt = aCCV.iExpr.getEntities().iterator();
		while(lIt.hasNext()){
			ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
			if(SortedAliasUtil.isNextCall(lEntity)){
				setSingleton(lEntity);
			}
		}
	}

	// Builds the iterator assignment for an entity
	private void buildEntityIterator(StringBuffer astrbuf, 
									ICrmlEntity aEntity, OclExpression aExpression){

	    // The next-call form needs an entity that is a next call or a registered singleton and an
	    // expression that is a next call. It writes getQueryResultNext with the sheet name, alias,
	    // JDO entity name, sort key and reverse flag, and expects aEntity.getEntity() to be a
	    // CrmlSortedAlias.
	    if((SortedAliasUtil.isNextCall(aEntity) || isSingleton(aEntity)) && SortedAliasUtil.isNextCall(aExpression)){
	    	CrmlSortedAlias lSortedAlias = (CrmlSortedAlias)aEntity.getEntity();
	    	
	    	astrbuf.append(" = aEngine.getQueryResultNext(\"" + istrRulesheetName + "\", ");
	    	astrbuf.append("\"" + lSortedAlias.istrAlias + "\", ");
	    	astrbuf.append("\"" + lSortedAlias.getJdoEntityName() + "\", ");
	    	astrbuf.append("\"" + lSortedAlias.icoll.getSortKey() + "\", ");
	    	astrbuf.append(lSortedAlias.icoll.getRev());
	    	astrbuf.append(").iterator();\n");
	    }else{	    		
	    	// Otherwise getEntityIterator receives the alias alone when a filter stored a result
	    	// for the entity, "alias","Type" for another aliased entity, or the JDO name alone.
	    	// Alias "x" of type T without a filter gives getEntityIterator("x","T").
	    	astrbuf.append(" = aEngine.getEntityIterator(\"");
	    	if( isetFilters.contains(aEntity.getEntity()) &&
	    			aEntity.getEntity().istrAlias != null){
	    		astrbuf.append(aEntity.getEntity().istrAlias);
	    	}else{
	    		if(aEntity.getEntity().istrAlias != null){
	    			astrbuf.append(aEntity.getEntity().istrAlias);
	    			astrbuf.append("\",\"");
	    		}
	    		astrbuf.append(aEntity.getEntity().getJdoEntityName());
	    	}
	    	astrbuf.append("\");\n");
	    }
	}

	/**
	 * Writes the join result: the bound entities and collections of the expression go into
	 * lSetResults as one Object[] tuple, or as a single object when only one is bound. Returns the
	 * set of entities that form the tuple.
	 */
	private Set buildPreconditionJoin(
			CrmlConditionValue aCCV,
			List llistResults,
			StringBuffer lstrbuf,
			int liILevel,
			Set lSetEntities) throws CcJavaException {
		CrmlEntityCollection lColTemp = null;
		Object lobj;

		// The incoming set is kept for the isJoined tests, while the result is a TreeSet ordered
		// by CrmlEntityComparator, so tuple positions come out in a fixed order.
		Set lSetTempEntities = lSetEntities;
		lSetEntities = new TreeSet(new CrmlEntityComparator());

		for(Iterator lIt = aCCV.iExpr.getAllEntities().iterator(); lIt.hasNext();) {
			lobj = lIt.next();
			if(lobj instanceof CrmlEntity) {
				lSetEntities.add(lobj);
				// A joined entity brings its join partners from imapJoinInfo into the tuple; a
				// List of sets contributes the members of each set.
				if(isJoined((CrmlEntity)lobj, lSetTempEntities)) {
					// add all of the joined entities from the joininfo structure
					lobj = imapJoinInfo.get(lobj);
					if(lobj != null){
						if(lobj instanceof Set) {
							lSetEntities.addAll((Set)lobj);
						} else if (lobj instanceof List){
							// this is the case where several definitions have affected the situation.
							for(Iterator lItL = ((List)lobj).iterator(); lItL.hasNext();) {
								lSetEntities.addAll((Collection)lItL.next());
							}
						}
					}
				}
			} else if(lobj instanceof CrmlEntityCollection) {
				ICrmlEntity lEntity = (ICrmlEntity)lobj;
				// Query-op collections are not tuple members; the last one seen is kept as the
				// fallback result when nothing else remains.
				if (((CrmlEntityCollection)lobj).isQueryOp()) {
					// in this case the last result set result collection will be
					// returned.
					lColTemp = (CrmlEntityCollection)lobj;
				} else {
					lSetEntities.add(lobj);
					// When lCol<entity> was declared, the collection variable itself goes into the
					// results.
					if(isetDefined.contains(new StringBuffer("lCol").append(lEntity.getEntity()).toString())) {
						// in this case the collection is available in the result set.
						lstrbuf.append(getIndentation(liILevel));
						lstrbuf.append("lSetResults.add(lCol");
						lstrbuf.append(lEntity.getEntity());
						lstrbuf.append(");\n");
						isetDefined.add(lobj);
					}
				}
				// Ancestors of the collection's entity join the tuple set; restricted ancestors
				// are also added to their own result sets.
				lEntity = lEntity.getEntity().getParent();
				// add the base entities of the collection as well
				while(lEntity != null) {
					lSetEntities.add(lEntity);
					if( aCCV.restrict() ||
						aCCV.collectionRestrict(lEntity) ) {
						lstrbuf.append(getIndentation(liILevel));
						lstrbuf.append("lSetResults");
						lstrbuf.append(lEntity);
						lstrbuf.append(".add(");
						lstrbuf.append(lEntity.toJavaString());
						lstrbuf.append(");\n");
					}
					lEntity = lEntity.getParent();
				}
			}
		}

		removeBooleanEntitiesFromSet(lSetEntities);

		// Drops members without a generated binding in this body, leaving the bound entities and
		// collections.
		lSetEntities.retainAll(isetDefined);
		// Two or more members become an Object[] tuple added to lSetResults, followed by removal
		// statements for each member, so objects added individually earlier, such as collection
		// variables, do not stay beside the tuple.
		if(lSetEntities.size() > 1) {
			StringBuffer lstrbufRemove = new StringBuffer();
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append("Object[] larrObj = { ");
			for(Iterator lIt = lSetEntities.iterator(); lIt.hasNext();) {
				lobj = lIt.next();
				if(isetDefined.contains(lobj)) {
					if(lobj instanceof CrmlEntity) {
						CrmlEntity lEntity = (CrmlEntity)lobj;
						lstrbuf.append(lEntity.toJavaString());
						lstrbufRemove.append("lSetResults.remove(");
						lstrbufRemove.append(lEntity.toJavaString());
						lstrbufRemove.append(");");
					} else if(lobj instanceof CrmlEntityCollection) {
						CrmlEntityCollection lCol = (CrmlEntityCollection)lobj;
						lstrbufRemove.append("lSetResults.remove(");
						if(lCol.isSequence()) {
							lstrbuf.append("lSeq");
							lstrbufRemove.append("lSeq");
						} else {
							lstrbuf.append("lCol");
							lstrbufRemove.append("lCol");
						}
						lstrbuf.append(lCol.toJavaName());
						lstrbufRemove.append(lCol.toJavaName());
						lstrbufRemove.append(");");
					}
					if(lIt.hasNext()) {
						lstrbuf.append(',');
					}
				}
			}
			lstrbuf.append(" };\n");
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append("lSetResults.add(larrObj);");
			lstrbuf.append(lstrbufRemove);
			lstrbuf.append("\n");
		} else if(lSetEntities != null && !lSetEntities.isEmpty()) {
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append("lSetResults.add(");
			ICrmlEntity lEntity = (ICrmlEntity)lSetEntities.iterator().next();
			lstrbuf.append(lEntity.toJavaString());
			lstrbuf.append(");\n");
		} else if(lColTemp != null) {
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append("lSetResults.add(");
			lstrbuf.append(imapColVars.get(lColTemp.toString()));
			lstrbuf.append(");\n");
		}
		// add the extra definitions which are for a separate base object, as a result of joins.
		for(Iterator lIt = llistResults.iterator(); lIt.hasNext();) {
			CrmlEntity lEntity = (CrmlEntity)lIt.next();
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append("lSetResults");
			lstrbuf.append(lEntity);
			lstrbuf.append(".add(lobj");
			lstrbuf.append(lEntity);
			lstrbuf.append(");\n");
		}
		return lSetEntities;
	}


	/**
	 * Builds the fireImpl body for the given rule.
	 */
	public String buildFireImpl(CrmlNRule aNRule, List aListEntities, String astrRS) throws CcJavaException {
		// optimizeInMem is forced to "true" while the NRule body is written and set back before
		// returning; if an exception escapes first, the property stays "true".
		String lstrProp = CcProperties.getCcProperty("com.dradaza.reactor.optimizeInMem", "false");
		com.dradaza.init.CcProperties.setCcProperty("com.dradaza.reactor.optimizeInMem", "true");

		// initialize the defined and collection var set
		isetDefined.clear();
		imapColVars.clear();
		isetColEntity.clear();
		clearCollectionVars(aNRule.iobjExpr.getCollections());
		// Entities the rule removes or updates; associations leading to them are iterated over
		// copies.
		Set lsetRemoved = aNRule.getRemovedEntities();
		lsetRemoved.addAll(aNRule.iobjExpr.getUpdateEntities());

		StringBuffer lstrbuf = new StringBuffer();
		int liILevel = 0;
		ICrmlEntity lEntity;
		CrmlEntityNew lNew;
		Iterator lIt;

		// Initialize var declarations
		Set lSetVars=aNRule.iobjExpr.getVars();
		// Variable declarations come first, at level 0, before any loop.
		for(lIt =lSetVars.iterator();lIt.hasNext();){
			CrmlVariable lVar=(CrmlVariable)lIt.next();
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append(lVar.toJavaVarInit());
			lstrbuf.append('\n');
		}
		// Get all of the entity iterators for entities included in the actions of this rule
		Set lSetEntities = aNRule.iobjExpr.getAllEntities();
		lSetEntities.addAll(aNRule.getBRStatement().getAllEntities());
		lSetEntities = fixEntitySet(lSetEntities, aNRule.iobjExpr.getEntities());

		// Entities created or updated by the rule get no loop.
		for(lIt = aNRule.getNewEntities().iterator();lIt.hasNext();){
			lNew = (CrmlEntityNew)lIt.next();
			lSetEntities.remove(lNew.getEntity());
		}
		lSetEntities.removeAll(aNRule.iobjExpr.getUpdateEntities());
		
		// in warn mode, don't warn for parameters of newly created objects
		Set lsetNewParams = new HashSet();
		if (cbWarn) {
			lIt = aNRule.iobjExpr.getNewEntities().iterator();
			while (lIt.hasNext()) {
				lNew = (CrmlEntityNew)lIt.next();
				if (lNew != null && lNew.getQualifiers() != null)
					lsetNewParams.addAll(lNew.getQualifiers().getAllEntities());
			}
		}
		

		// Set up loops for the listed entities that appear in this rule
		for(lIt = aListEntities.iterator(); lIt.hasNext(); ) {
			ICrmlEntity lEntity1 = (ICrmlEntity)lIt.next();
			if (lSetEntities.contains(lEntity1)) {
				if(lEntity1 instanceof CrmlEntity) {
					CrmlEntity lentity = (CrmlEntity)lEntity1;
					// Non-singleton entities may receive sort code from SortedAliasUtil before
					// their loop.
					if (!isSingleton(lentity))
						SortedAliasUtil.appendSortIfNeeded(lstrbuf, lentity, liILevel);
					liILevel = toEntityLoop(
							lstrbuf,
							lentity,
							liILevel,
							isMultiEntityBinding(lentity.getEntity(), aListEntities),
							lSetEntities,
							false,
							containsBaseEntity(lentity.getEntity(), lsetRemoved),
							false);
				} else {
					// Collections in the list get a collection loop; with cbWarn, attributes the
					// rule only reads get warning code.
					if (lEntity1 instanceof CrmlEntityCollection){
						CrmlEntityCollection lCol = (CrmlEntityCollection)lEntity1;
						liILevel = toCollectionLoop(lstrbuf, lCol, liILevel);
					}
					if (cbWarn && 
							lEntity1 instanceof CrmlEntityAttribute && 
							!aNRule.iobjExpr.getUpdateEntities().contains(lEntity1) && 
							!lsetNewParams.contains(lEntity1)) {
						lstrbuf.append(getIndentation(liILevel));
						lstrbuf.append(((CrmlEntityAttribute)lEntity1).toJavaWarning(astrRS));
						JavaRuleBuilder.endJavaLine(lstrbuf);
					}
				}
			}
		}

		// Set up loops over the collections and the remaining entities of the action statement.
	    lIt = aNRule.getBRStatement().getAllEntities().iterator(); // All entities in the action statement:
		while(lIt.hasNext()) {
			ICrmlEntity lobj = (ICrmlEntity)lIt.next();
			if(lobj instanceof CrmlEntityCollection) {
				CrmlEntityCollection lCol = (CrmlEntityCollection)lobj;
				liILevel = toCollectionLoop(lstrbuf, lCol, liILevel, false);
			} else if(lobj instanceof CrmlEntity && !aListEntities.contains(lobj)){
			    lEntity = (CrmlEntity)lobj;
				liILevel = toEntityLoop(
					lstrbuf, lEntity,
					liILevel,
					isMultiEntityBinding(lEntity.getEntity(), aListEntities),
					lSetEntities,
					false,
					containsBaseEntity(lEntity.getEntity(), lsetRemoved),
					false);
		    }
		}

		// Indentation for the null-check if written next.
		lstrbuf.append(getIndentation(liILevel));

		// String for null test on entities and collection variables:
		TreeSet lTreeSetEntities = new TreeSet(new CrmlEntityComparator());

		// Entities used by the actions, minus literal booleans, in comparator order so the null
		// checks come out in a fixed order.
		Set lSetTemp = aNRule.iobjExpr.getActionEntities();
		removeBooleanEntitiesFromSet(lSetTemp);
		lTreeSetEntities.addAll(lSetTemp);

		// Build null check string
		if(!lTreeSetEntities.isEmpty()) {
			boolean lbIfStarted = false;
			for(Iterator lItEntity = lTreeSetEntities.iterator(); lItEntity.hasNext();) {
				lEntity = (ICrmlEntity)lItEntity.next();
				// Method calls are checked through the object they are called on.
				if(lEntity instanceof CrmlEntityMethod) {
					// get to the base object and check whether it is defined or not
					lEntity = lEntity.getParent();
				}
				// Variables and extensions get no null check.
				if (!(lEntity instanceof CrmlVariable) && !(lEntity instanceof CrmlExtension) ) {
					if(!lbIfStarted) {
						lstrbuf.append("if (");
						lbIfStarted = true;
					}

					if (lEntity instanceof CrmlEntityAttribute) {
						lstrbuf.append(((CrmlEntityAttribute)lEntity).toNullCheck());

					} else if (lEntity instanceof CrmlEntityCollection){
						// Query-op collections check their recorded variable and point istrVar at
						// it for the action code; other collections check their variable or
						// lCol<javaName>. A collection with an extension also checks the extension
						// value.
						if (((CrmlEntityCollection)lEntity).isQueryOp()) {
							if (imapColVars.containsKey(lEntity.toString())) {
								lstrbuf.append(imapColVars.get(lEntity.toString()));
								((CrmlEntityCollection)lEntity).istrVar = (String)imapColVars.get(lEntity.toString());
							} else {
								lstrbuf.append(lEntity.toJavaString());
							}
							lstrbuf.append(" != null");
						} else {
							if(imapColVars.containsKey(lEntity.toString())){
								lstrbuf.append(imapColVars.get(lEntity.toString()));
								lstrbuf.append(" != null");
								((CrmlEntityCollection)lEntity).istrVar = (String)imapColVars.get(lEntity.toString());
							} else {
								lstrbuf.append("lCol");
								lstrbuf.append(((CrmlEntityCollection)lEntity).toJavaName());
								lstrbuf.append(" != null");
							}
						}
						if(((CrmlEntityCollection)lEntity).iEx != null){
							lstrbuf.append(" && ");
							lstrbuf.append(((CrmlEntityCollection)lEntity).toJavaExtension(true));
							lstrbuf.append(" != null");
						}
					} else if(isetDefined.contains(lEntity) || isetDefined.contains(lEntity.toJavaString())){
						lstrbuf.append(lEntity.toJavaString());
						lstrbuf.append(" != null");
					} else {
						// entities that are not defined here get no null check
						lstrbuf.append("true");
					}
					if(lItEntity.hasNext()) {
						lstrbuf.append(" && ");
					}
				} else {
					// remove the trailing " && "
					if(lbIfStarted && !lItEntity.hasNext()) {
						// The last entity was skipped, so the four characters " && " written after
						// the previous check are cut: "a != null && " becomes "a != null".
						lstrbuf.setLength(lstrbuf.length()-4);
					}
				}
			}
			// The action block opens only when at least one check was written.
			if(lbIfStarted) {
				lstrbuf.append(") {\n");
				liILevel++;
			}
		}

		// Generate operations and assignments
		boolean lbHasNew = false;
		// Only detects whether the expression creates any entity.
		for(lIt = aNRule.iobjExpr.getNewEntities().iterator();lIt.hasNext();){
			lNew = (CrmlEntityNew)lIt.next();
			lbHasNew=true;
		}
		// In a compound expression, parts that create entities write their construction statements
		// and other parts write their code, given the BR statement text when there is one.
		if(lbHasNew && aNRule.iobjExpr instanceof OclCompoundExpression){
			for(Iterator lItExpr = aNRule.iobjExpr.getExpressions().iterator(); lItExpr.hasNext();) {
				IOclExpression lExpr = (IOclExpression)lItExpr.next();
				if (lExpr.hasNewEntity() && lExpr instanceof com.dradaza.crml.OclExpression){
					for(lIt = lExpr.getNewEntities().iterator();lIt.hasNext();){
						lNew = (CrmlEntityNew)lIt.next();
						lstrbuf.append(getIndentation(liILevel));
						lstrbuf.append(lNew.toJavaNewString(null, null));
						JavaRuleBuilder.endJavaLine(lstrbuf);
					}
					continue;
				} else {
					lstrbuf.append(getIndentation(liILevel));
					if (aNRule.getBRStatement()!=null){
						lstrbuf.append(lExpr.toJavaString(aNRule.getBRStatement().toJavaString()));
					}else{
						lstrbuf.append(lExpr.toJavaString());
					}
					JavaRuleBuilder.endJavaLine(lstrbuf);
				}
			}
		}else if(lbHasNew&& aNRule.iobjExpr instanceof com.dradaza.crml.OclExpression){
			// A single expression that creates entities writes only the construction statements.
			for(lIt = aNRule.iobjExpr.getNewEntities().iterator();lIt.hasNext();){
				lNew = (CrmlEntityNew)lIt.next();
				lstrbuf.append(getIndentation(liILevel));
				lstrbuf.append(lNew.toJavaNewString(null, null));
				JavaRuleBuilder.endJavaLine(lstrbuf);
			}
		}else {
			// Without new entities the whole expression is written, given the BR statement text
			// when present.
			lstrbuf.append(getIndentation(liILevel));
			if (aNRule.getBRStatement()!=null){
				lstrbuf.append(aNRule.iobjExpr.toJavaString(aNRule.getBRStatement().toJavaString()));
			}else{
				lstrbuf.append(aNRule.iobjExpr.toJavaString());
			}
			JavaRuleBuilder.endJavaLine(lstrbuf);
		}
		// Generate closing curly braces:
		for(--liILevel;liILevel>=0; --liILevel) {
			// Closes the blocks opened above, innermost first.
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append("}\n");
		}

		// reset the collection variables which were used
		for(lIt = aNRule.iobjExpr.getCollections().iterator(); lIt.hasNext();) {
			// Clears collection variables set while writing, so the next body starts without them.
			CrmlEntityCollection lCol = (CrmlEntityCollection)lIt.next();
			lCol.istrVar = null;
		}
		// cmapNewDefs is static and so shared by each instance; it is emptied after each NRule
		// body.
		CrmlEntity.cmapNewDefs.clear();
		
		// Restores the value read at the start.
		com.dradaza.init.CcProperties.setCcProperty("com.dradaza.reactor.optimizeInMem", lstrProp);
		return lstrbuf.toString();
	}



	// Build fireImpl from the rule's conditions, override tests and actions
	private String buildFireImpl(CrmlRule aRule, List aListEntities, CrmlGraph aGraph) throws CcJavaException {
		// Binding state restarts for each rule body.
		isetDefined.clear();
		imapColVars.clear();
		isetColEntity.clear();

		CrmlEntityCollection lCol;

		// List collections drop variables left from earlier bodies before the conditions are
		// written.
		for(Iterator lIt = aListEntities.iterator(); lIt.hasNext();) {
				Object lobj = lIt.next();
				if(lobj instanceof CrmlEntityCollection) {
					lCol = (CrmlEntityCollection)lobj;
					lCol.istrVar = null;
				}
		}

		StringBuffer lstrbuf = new StringBuffer();
		int liILevel = 0;

		// Rule conditions:
		liILevel = buildRuleConditions(aRule, aListEntities, lstrbuf, liILevel, aGraph);

		// Override tests, if required
		liILevel = buildOverrideBy(aRule, lstrbuf, liILevel, aGraph);

		// Order matters: the conditions open the loops and ifs that bind variables, the override
		// test reads them, and the actions run inside; each step returns the new nesting level.
		liILevel = buildRuleActions(aRule, lstrbuf, liILevel, aListEntities);

		// Generate closing curly braces:
		for(--liILevel;liILevel>=0; --liILevel) {
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append("}\n");
		}

		// store the override result collection
		if(aRule.iobjOverrides != null && aRule.iobjOverrides.getOverrideCount() > 0){
			// The override tuples collected in lColOR are stored under the rule id after the
			// blocks close.
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append("aEngine.putQueryResult(\"");
			lstrbuf.append(aRule.getId());
			lstrbuf.append("\",lColOR);\n");
		}

		// reset the variables which were used.
		Set lSetSort;
		// Clears collection variables of each condition and action, so later rules do not see
		// them.
		for(int i = 0; i < aRule.iarrIf.length; i++) {
			lSetSort = aRule.iarrIf[i].iobjCond.iExpr.getCollections();
			for(Iterator lIt = lSetSort.iterator(); lIt.hasNext();) {
				lCol = (CrmlEntityCollection)lIt.next();
				lCol.istrVar = null;
			}
		}

		for(int i = 0; i < aRule.iarrThen.length; i++) {
			Set lSetSort1 = aRule.iarrThen[i].iActionExpr.getCollections();
			for(Iterator lIt = lSetSort1.iterator(); lIt.hasNext();) {
				lCol = (CrmlEntityCollection)lIt.next();
				lCol.istrVar = null;
			}
		}
		// Text that buildRule places at the fire tag.
		return lstrbuf.toString();
	}

	// Builds the override tests to be done before the rule fires.
	private int buildOverrideBy(CrmlRule aRule, StringBuffer astrbuf, int aiILevel, CrmlGraph aGraph) {
		// Only rules overridden by others get a test. The tuple larrORTest holds the lobj
		// variables of the entities shared with the overriding rules, and the body runs only if
		// each testOverride call returns true.
		if(aRule.isetOverridesBy != null && !aRule.isetOverridesBy.isEmpty()){

			// Entities common to this rule and the rules that override it, taken from the graph.
			TreeSet lTreeSetEntities = aRule.getCommonEntitiesOverridesBy(aGraph);
			astrbuf.append(getIndentation(aiILevel));
			astrbuf.append("Object[] larrORTest = { ");
			for(Iterator lIt = lTreeSetEntities.iterator(); lIt.hasNext();) {
				Object lobj = lIt.next();
				astrbuf.append("lobj");
				astrbuf.append(lobj);
				if(lIt.hasNext()) {
					astrbuf.append(",");
				}
			}
			astrbuf.append(" };\n");
			// Post-increment: the if is written at the current level and its body goes one level
			// deeper.
			astrbuf.append(getIndentation(aiILevel++));
			astrbuf.append("if (");
			for(Iterator lIt = aRule.isetOverridesBy.iterator(); lIt.hasNext();) {
				Object lobj = lIt.next();
				astrbuf.append("aEngine.testOverride(\"");
				astrbuf.append(lobj);
				astrbuf.append("\",larrORTest)");
				if(lIt.hasNext()) {
					astrbuf.append(" && ");
				}
			}
			astrbuf.append("){\n");
		}
		return aiILevel;
	}

    private int buildRuleConditions(CrmlRule aRule, List aListEntities, StringBuffer astrbuf, int aiILevel, CrmlGraph aGraph) throws CcJavaException {
        // optimizeInMem is forced to "true" while conditions are written and restored at the end.
        String lstrProp = CcProperties.getCcProperty("com.dradaza.reactor.optimizeInMem", "false");
        CcProperties.setCcProperty("com.dradaza.reactor.optimizeInMem", "true");

        Set lsetAllEntities = aRule.getAllEntities();

        TreeSet lTreeSet = new TreeSet();

        // A rule that overrides others collects tuples in lColOR, declared before any loop so it
        // outlives them.
        if (aRule.iobjOverrides != null) {
            lTreeSet = aRule.getCommonEntitiesOverrides(aGraph);
            astrbuf.append(getIndentation(aiILevel));
            astrbuf.append("java.util.HashSet lColOR");
            astrbuf.append(" = new java.util.HashSet();\n");
        }

        // is there anything that is modified in this rule?
        Set lsetRemoved = aRule.getRemovedEntities();
        lsetRemoved.addAll(aRule.getUpdatedEntities());

        // break up the ifs so that we can figure out when we should be checking
        // them.  Those that reference a collection or those that don't
        CrmlEntityCollection lMainCollection = null;
        // Conditions grouped by the entity whose loop must be open to test them: a collection
        // lowest entity keys by itself, any other by its base entity, and a condition without one
        // keys by null. lMainCollection ends up as the last collection key seen.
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

        // Counts list entities the rule uses. The running count matches this total from the last
        // used entity's turn onward, which is where the override tuple larrOR can name every bound
        // object.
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

            // Entities with conditions open their loop and test the conditions right there.
            if (lmapMainToIf.containsKey(lIEntity)) {
                if (lIEntity instanceof CrmlEntityCollection) {
                    // For a collection the loop comes first, then loops for the non-boolean
                    // entities its conditions use.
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
                    // Post-increment opens the if at the current level.
                    astrbuf.append(getIndentation(aiILevel++));
                    astrbuf.append("if (");

                    lItConds = lListOfConditions.iterator();
                    // Conditions with non-query operations are dropped from this if when the
                    // collection has no parent.
                    lListOfConditions = new ArrayList();
                    // cut out the stuff that needs to happen in the outer loop
                    while (lItConds.hasNext()) {
                        CrmlIf lIf = (CrmlIf) lItConds.next();
                        if (lIf.iExpr.hasNonQueryOp() && lIEntity.getParent() == null)
                            continue;
                        lListOfConditions.add(lIf);
                    }

                    int liClose = 0;
                    boolean lbTrue = true;
                    lItConds = lListOfConditions.iterator();
                    while (lItConds.hasNext()) {
                        CrmlIf lIf = (CrmlIf) lItConds.next();
                        // Each collection in the condition takes its variable from imapColVars,
                        // first under its full text, then under the text before the first '[';
                        // "x[1]" also tries "x".
                        Iterator lItCol = lIf.iobjCond.iExpr.getCollections().iterator();
                        while (lItCol.hasNext()) {
                            CrmlEntityCollection lCol = (CrmlEntityCollection) lItCol.next();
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
                            // A known variable, or the collection itself when it has no extension,
                            // is null-checked before the condition, opening a parenthesis counted
                            // in liClose.
                            if (lCol.istrVar != null) {
                                astrbuf.append('(');
                                astrbuf.append(lCol.istrVar);
                                astrbuf.append(" != null) && (");
                                liClose++;
                            }
                            else {
                                if (lCol.iEx == null) {
                                    astrbuf.append('(');
                                    astrbuf.append(lCol.toJavaString());
                                    astrbuf.append(" != null) && (");
                                    liClose++;
                                }
                            }
                        }
                        astrbuf.append(lIf.iExpr.toJavaString());
                        // Conditions are joined with ") && (", and the count below closes the
                        // opened parentheses.
                        if (lItConds.hasNext())
                            astrbuf.append(") && (");
                        lbTrue = false;
                    }

                    while (liClose > 0) {
                        astrbuf.append(')');
                        liClose--;
                    }

                    // With no remaining conditions the if reads "if (true)".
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
                    // A join with any rule entity is tried first, then with condition entities
                    // alone (lbJoinCase2), which also picks the context set used below.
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
                        // Joined conditions and those with non-query operations are tested in
                        // Java; the rest become query text. If the last one goes to Java, "true"
                        // ends the query so it does not end with " && ": conditions q1 then nq
                        // give "q1 && true".
                        if (lbJoin || lIf.iExpr.hasNonQueryOp()) {
                            lListNonQueryConds.add(lIf);
                            if (!lItConds.hasNext()) {
                                lstrbufConds.append("true");
                            }
                        }
                        else {
                            // A condition with a null expression becomes "(q||n)" in the query.
                            boolean lbNull = (lIf.iNullExpr != null);
                            lsetNullParamCheck = lIf.iExpr.getNullParamChecks();
                            lsetNullParamCheck.retainAll(lIf.iExpr.getQueryParams(lEntity));
                            String lstrQ = lIf.iExpr.toQueryString(lEntity);
                            if (lbNull) {
                                StringBuffer lstrbufQ = new StringBuffer("(");
                                lstrbufQ.append(lstrQ);
                                lstrbufQ.append("||");
                                lstrbufQ.append(lIf.iNullExpr.toQueryString(lEntity));
                                lstrbufQ.append(')');
                                lstrQ = lstrbufQ.toString();
                            }
                            // Query text is parenthesized unless it equals the main entity's own
                            // query text.
                            if (lIf.iExpr.getMainEntity() != null) {
                                String lstrE = lIf.iExpr.getMainEntity().toQueryString(lEntity);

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
                            // Parameters of each query condition go into the parameter array and
                            // declaration strings of the query.
                            lsetQParams.addAll(lIf.iExpr.getQueryParams(lEntity));
                        }
                    }
                    // A joined entity is read from joined query results, so its conditions are
                    // tested inside the loop rather than in a query.
                    if (lbJoin) {
                        imapJoinInfo.get(lEntity);

                        // Context for the join loop: rule entities plus action entities, without
                        // literal booleans.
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
                                // A condition naming an entity not yet bound is re-queued under
                                // that entity, to be written when that entity's loop opens, and
                                // contributes " true " here.
                                boolean lbAllDefined = true;
                                Iterator lItEntities = lIf.iExpr.getCrmlEntities().iterator();
                                while (lItEntities.hasNext()) {
                                    // for each of the non query based conds we need to make sure all
                                    // the entities have already been defined before we can write it out

                                    CrmlEntity lTempEntity = (CrmlEntity) lItEntities.next();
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
                            // Once each used entity has a loop the override tuple is written, at
                            // most once per body through the "larrOR" entry in isetDefined.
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
                    }
                    else {
                        // write out the parents and check the if

                        Set lsetUsedEntities = new HashSet();
                        // Entities inside the conditions' collections are left to the collection
                        // loops.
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

                        // Used entities still unbound, excluding booleans and this entity:
                        // children of this entity are bound after its loop opens (lsetNeedDefs),
                        // others right away.
                        Set lsetNeedDefs = new HashSet();
                        Iterator lItE = lsetUsedEntities.iterator();
                        while (lItE.hasNext()) {
                            ICrmlEntity lUsedEntity = (ICrmlEntity) lItE.next();
                            lUsedEntity = lUsedEntity.getEntity();
                            if (lUsedEntity != null && !lsetNotUsed.contains(lUsedEntity) && !lUsedEntity.getEntity().isBoolean() && !lUsedEntity.equals(lEntity) && !isetDefined.contains(lUsedEntity)) {
                                if (lEntity.isParentOf(lUsedEntity.getEntity())) {
                                    lsetNeedDefs.add(lUsedEntity.getEntity());
                                }
                                else {
                                    aiILevel = toEntityLoop(astrbuf, lUsedEntity, aiILevel, isMultiEntityBinding(lUsedEntity.getEntity(), aListEntities), aRule.getAllEntities(), true, containsBaseEntity(lUsedEntity.getEntity(), lsetRemoved), false);
                                }
                            }
                        }

                        if (lEntity.getParent() == null) {
                            // need to write null checks if need be
                            if (lsetNullParamCheck != null && !lsetNullParamCheck.isEmpty()) {
                                // Parameters of the most recently processed query condition are
                                // null-checked before the query runs, inside an extra if.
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

                            // The parameter array larr<entity> is declared once per body.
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
                            // getNewQueryResult arguments: the entity string for multi-binding or
                            // the alias when present, then JDO name, query text, parameter
                            // declarations, parameter array and an import string.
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

                            // Children the conditions need are bound inside the query loop.
                            Iterator lItNeeded = lsetNeedDefs.iterator();
                            while (lItNeeded.hasNext()) {
                                ICrmlEntity lEntityNeeded = (ICrmlEntity) lItNeeded.next();
                                aiILevel = toEntityLoop(astrbuf, lEntityNeeded, aiILevel, isMultiEntityBinding(lEntityNeeded.getEntity(), aListEntities), aRule.getAllEntities(), true, containsBaseEntity(lEntityNeeded.getEntity(), lsetRemoved), false);
                            }

                            // write the conditions that must be non query based
                            int liClose = 0;
                            // Java-side conditions share one if with their null checks: Decimal
                            // method receivers, DateTime attribute receivers, and attributes of
                            // conditions that are not null checks. A null expression adds "(n ||
                            // ", closed before the next " && " or at the end.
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
                            // A child over a single-valued association is read from the parent's
                            // getter, then the if tests it for null and applies the conditions in
                            // Java.
                            if (lstrMult.equals("1")) {
                                // we are in an association path that is 1 to 1
                                astrbuf.append(getIndentation(aiILevel));
                                String lstrObj = new StringBuffer().append("lobj").append(lEntity.getEntity().getName()).toString();
                                defineVariable(lstrObj, lstrEntityType, astrbuf);
                                astrbuf.append(new StringBuffer().append(" = (").append(lstrEntityType).append(") lobj").toString());
                                astrbuf.append(lEntity.getParent().getEntity().getName());
                                astrbuf.append(".get");

                                String lstrRoleName = lEntity.getEntity().getFinalRoleName();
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
                                // Text from liIdx onward is this if; a collection in a condition
                                // cuts it off, writes the collection loop first and appends the if
                                // text again, so the loop encloses the test.
                                astrbuf.append(getIndentation(aiILevel));
                                astrbuf.append("if (lobj");

                                astrbuf.append(lEntity.getEntity().getName());

                                astrbuf.append(" != null && (");

                                lItConds = lListOfConditions.iterator();
                                while (lItConds.hasNext()) {
                                    CrmlIf lIf = (CrmlIf) lItConds.next();
                                    // Without a null expression each entity is null-checked; with
                                    // one, "n || (" is written and closed after the last
                                    // condition.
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
                                // With a grandparent and a single-valued parent association, the
                                // parent variable is null-checked before its collection is
                                // iterated.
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
                                // Removed entities are iterated over a copy of the association
                                // collection.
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

                                // Children the conditions need are bound inside this loop.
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
                                        // A null expression lets a null value pass: "(n) || (".
                                        astrbuf.append("(");
                                        astrbuf.append(lIf.iNullExpr.toJavaString());
                                        astrbuf.append(") || (");
                                        liClose++;
                                    }

                                    // Condition entities are null-checked unless the condition is
                                    // itself a null check.
                                    if (!lIf.iExpr.isNullCheck()) {
                                        Iterator lItEntity = lIf.iExpr.getEntities().iterator();
                                        while (lItEntity.hasNext()) {

                                            ICrmlEntity lEntityTemp = (ICrmlEntity) lItEntity.next();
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

                                    // A null check on a DateTime attribute is written as
                                    // "x==null".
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
                        // Same once-per-body override tuple as in the join case.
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

                // Entities without conditions get a loop when the rule uses them; collections get
                // loops when the actions use them, or when a condition uses them and they differ
                // from the main collection.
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
            // Conditions tied to no entity are joined by " && " in one if after the loops.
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

        // Restores optimizeInMem.
        CcProperties.setCcProperty("com.dradaza.reactor.optimizeInMem", lstrProp);

        return aiILevel;
    }
    private int buildRuleActions(CrmlRule aRule, StringBuffer astrbuf, int aiILevel, List aListEntities) throws CcJavaException     {
        Iterator lIt;

        // Removed or updated entities; associations to them are iterated over copies.
        Set lsetRemoved = aRule.getRemovedEntities();
        lsetRemoved.addAll(aRule.getUpdatedEntities());


        for(int i=0; i< aRule.iarrThen.length; i++){


            // Each action's variables are declared before its code.
            Set lSetVars = aRule.iarrThen[i].iActionExpr.getVars();
            for (lIt = lSetVars.iterator(); lIt.hasNext();) {
                CrmlVariable lVar = (CrmlVariable)lIt.next();
                astrbuf.append(getIndentation(aiILevel));
                astrbuf.append(lVar.toJavaVarInit());
                astrbuf.append('\n');
            }
            // Post actions first open loops for the entities they and the BR statement use, except
            // entities they create or update.
            if(aRule.iarrThen[i].isPost()){
                TreeSet lSetEntities = new TreeSet(new CrmlEntityComparator());
                lSetEntities.addAll(aRule.iarrThen[i].iActionExpr.getAllEntities());
                lSetEntities.addAll(aRule.getBRStatement().getAllEntities());

                removeBooleanEntitiesFromSet(lSetEntities);

                // Remove Entities that are created in the Actions
                for(lIt = aRule.iarrThen[i].iActionExpr.getNewEntities().iterator(); lIt.hasNext();){
                    // Created entities get no loop.
                    CrmlEntityNew lNew = (CrmlEntityNew)lIt.next();
                    lSetEntities.remove(lNew.getEntity());
                }

                lSetEntities.removeAll(aRule.iarrThen[i].iActionExpr.getUpdateEntities());

                for (lIt = lSetEntities.iterator(); lIt.hasNext();) {
                    Object lobj = lIt.next();
                    // Unbound entities get a loop, entities declared by a collection filter are
                    // rebound with abRedef, and unbound collections get a collection loop.
                    if(lobj instanceof CrmlEntity && !isetDefined.contains(lobj)){
                        aiILevel = toEntityLoop(astrbuf, (CrmlEntity)lobj, aiILevel, isMultiEntityBinding((CrmlEntity)lobj, aListEntities), lSetEntities, false, containsBaseEntity((CrmlEntity)lobj, lsetRemoved), false);
                    }
                    else if(isetColEntity.contains(lobj)){
                        aiILevel = toEntityLoop(astrbuf, (CrmlEntity)lobj, aiILevel, isMultiEntityBinding((CrmlEntity)lobj, aListEntities), lSetEntities, false, containsBaseEntity((CrmlEntity)lobj, lsetRemoved), true);
                    }
                    else if(lobj instanceof CrmlEntityCollection && !isetDefined.contains(lobj)){
                        aiILevel = toCollectionLoop(astrbuf, (CrmlEntityCollection)lobj, aiILevel, false);
                    }
                }


                astrbuf.append(getIndentation(aiILevel) );

                // Point the collection vars at the
                // defined collection variables
                for(lIt = aRule.getBRStatement().getAllEntities().iterator(); lIt.hasNext();){
                    Object lobj = lIt.next();
                    if(lobj instanceof CrmlEntityCollection){
                        Object lVal = imapColVars.get(lobj.toString());
                        ((CrmlEntityCollection)lobj).istrVar = (String)lVal;
                    }
                }
                // Post action code, given the BR statement text.
                astrbuf.append(aRule.iarrThen[i].iActionExpr.toJavaString(aRule.getBRStatement().toJavaString()));
            }else{

                astrbuf.append(getIndentation(aiILevel) );
                // Action entities in comparator order, without literal booleans.
                TreeSet lTreeSetEntities = new TreeSet(new CrmlEntityComparator());

                Collection lColEntities = aRule.iarrThen[i].iActionExpr.getActionEntities();
                lTreeSetEntities.addAll(lColEntities);
                removeBooleanEntitiesFromSet(lTreeSetEntities);

                lIt = lTreeSetEntities.iterator();
                while (lIt.hasNext()) {
                    ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
                    if(lEntity instanceof CrmlEntity){
                        // Unbound non-boolean entities get a loop; entities declared by a
                        // collection filter are rebound.
                        if(!isetDefined.contains(lEntity) && !((CrmlEntity)lEntity).isBoolean()){
                            aiILevel = toEntityLoop(astrbuf, (CrmlEntity)lEntity, aiILevel, isMultiEntityBinding((CrmlEntity)lEntity, aListEntities), aRule.getAllEntities(), true, containsBaseEntity(lEntity.getEntity(), lsetRemoved), false);
                        }
                        else if(isetColEntity.contains(lEntity)){
                            aiILevel = toEntityLoop(astrbuf, lEntity, aiILevel, isMultiEntityBinding((CrmlEntity)lEntity, aListEntities), aRule.getAllEntities(), true, containsBaseEntity(lEntity.getEntity(), lsetRemoved), true);
                        }
                    }
                }
                // Guard the action with null checks on its entities
                if(!lTreeSetEntities.isEmpty()){
                    // Each action entity contributes one check, joined with " && ".
                    astrbuf.append("if (");

                    Iterator lItEntity = lTreeSetEntities.iterator();
                    while(lItEntity.hasNext()){
                        ICrmlEntity lEntity = (ICrmlEntity)lItEntity.next();

                        // Use the parent instead of the Java Method for the check
                        if(lEntity instanceof CrmlEntityMethod){

                            lEntity = lEntity.getParent();
                        }
                        if(lEntity instanceof CrmlExtension){
                            // Extensions are left to null pointer handling
                            astrbuf.append(" true ");

                        }
                        else if(lEntity instanceof CrmlEntityAttribute){
                            // Attributes the rule already null-checks just get "true"
                            if(aRule.hasNullCheckForAttr((CrmlEntityAttribute)lEntity)){
                                // Attributes the rule already null-checks are written as "true".
                                astrbuf.append("true");
                            }else{
                                astrbuf.append(((CrmlEntityAttribute)lEntity).toNullCheck());
                            }
                        }
                        else if(lEntity instanceof CrmlEntityCollection){
                            // Query-op collections test their recorded variable and point istrVar
                            // at it; other collections test lCol<javaName>.
                            if(((CrmlEntityCollection)lEntity).isQueryOp()){
                                if(imapColVars.containsKey(lEntity.toString())){
                                    astrbuf.append(imapColVars.get(lEntity.toString()));
                                    ((CrmlEntityCollection)lEntity).istrVar = (String)imapColVars.get(lEntity.toString());
                                }else{
                                    astrbuf.append(lEntity.toJavaString());
                                }
                                astrbuf.append(" != null");
                            }else{
                                astrbuf.append("lCol");
                                astrbuf.append(((CrmlEntityCollection)lEntity).toJavaName());
                                astrbuf.append(" != null");
                            }
                        }
                        else{
                            astrbuf.append(lEntity.toJavaString());
                            astrbuf.append(" != null");
                        }

                        if(lItEntity.hasNext()){
                            astrbuf.append(" && ");
                        }
                    }
                    astrbuf.append(") {\n");
                    aiILevel++;
                    astrbuf.append(getIndentation(aiILevel) );
                }

                boolean lbHasNew = false;

                // Check whether the action creates new entities
                Iterator lItNew = aRule.iarrThen[i].iActionExpr.getNewEntities().iterator();
                // Only detects whether the action creates any entity.
                while (lItNew.hasNext()) {
                    CrmlEntityNew lNew = (CrmlEntityNew)lItNew.next();
                    lbHasNew = true;
                }
                // An OclExpression that creates entities writes one construction statement per new
                // entity and nothing else.
                if(lbHasNew && aRule.iarrThen[i].iActionExpr instanceof OclExpression){
                    if(lbHasNew){
                        lItNew = aRule.iarrThen[i].iActionExpr.getNewEntities().iterator();
                        while (lItNew.hasNext()) {
                            CrmlEntityNew lNew = (CrmlEntityNew)lItNew.next();
                            astrbuf.append(getIndentation(aiILevel) );
                            astrbuf.append(lNew.toJavaNewString(null, null));
                            astrbuf.append(";\n");
                        }
                    }
                }
                else{

                    // Other actions write their whole expression.
                    astrbuf.append(aRule.iarrThen[i].iActionExpr.toJavaString());
                    lbHasNew = false;
                }
            }
            // endJavaLine ends each action.
            JavaRuleBuilder.endJavaLine(astrbuf);
        }

        // Add an immediate Exit Condition
        if(aRule.isExit()){
            // Exit rules test the conditions again after the actions and return when the
            // conjunction no longer holds, for example "if (!(c1 && c2))return;".
            astrbuf.append(getIndentation(aiILevel) );
            astrbuf.append("if (!(");
            for(int i=0; i< aRule.iarrIf.length; i++){
                astrbuf.append(aRule.iarrIf[i].iExpr.toJavaString());
                if(i+1 < aRule.iarrIf.length){
                    astrbuf.append(" && ");
                }
            }
            astrbuf.append("))return;\n");
        }

        // Reset the new Defs which were defined
        CrmlEntity.cmapNewDefs.clear();
        return aiILevel;
    }
    /**
     * Six spaces plus three per level: level 0 gives 6 spaces, level 2 gives 12, and a negative
     * level gives 6.
     */
    public static String getIndentation(int aiLevel){
        StringBuffer lstrbuf = new StringBuffer("      ");
        for(int i=0; i < aiLevel; i++){
            lstrbuf.append("   ");
        }
        return lstrbuf.toString();
    }
    /**
     * Looks the association up by the parent's final entity name, the entity's final role name and
     * its final entity name, and returns the multiplicity of the end named after the role,
     * checking end 0 before end 1. A missing association or unmatched role throws. The entity must
     * have a parent.
     */
    private String getMultiplicity(ICrmlEntity aEntity)
            throws CcJavaException{

        CcAssociation lAssoc =
                CcStaticSchemaTree.getCcAssociation(aEntity.getParent().getFinalEntityName(), aEntity.getEntity().getFinalRoleName(), aEntity.getEntity().getFinalEntityName());
        if(lAssoc == null){
            throw new CcJavaException("Invalid Association:" + aEntity);
        }else if(lAssoc.getIArrCcAssociationEnd()[0].istrName.equals(aEntity.getEntity().getFinalRoleName())){
            return lAssoc.getIArrCcAssociationEnd()[0].istrMultiplicity;
        }else if(lAssoc.getIArrCcAssociationEnd()[1].istrName.equals(aEntity.getEntity().getFinalRoleName())){
            return lAssoc.getIArrCcAssociationEnd()[1].istrMultiplicity;
        }else{
            throw new CcJavaException("Invalid Association:" + aEntity);
        }
    }
    /**
     * Writes each stored source whose key starts with the package name to the directory joined
     * with "//"; a failed create is attempted once more and a second failure propagates.
     */
    public void writeGeneratedFiles(String astrDirectory, String astrMainPackageName) throws CcUtilException{

        Object lobjKey;
        String lstrFullyQualifiedPackageName,
                lstrFileUri;

        for (Iterator lIt = imapGeneratedFiles.keySet().iterator();lIt.hasNext();) {
            lobjKey = lIt.next();
            lstrFullyQualifiedPackageName = (String)lobjKey;
            // Both passes share the map, so the prefix picks one package; a package name that is a
            // prefix of another picks both.
            if(lstrFullyQualifiedPackageName.startsWith(astrMainPackageName)){
                lstrFileUri = astrDirectory + "//" +lstrFullyQualifiedPackageName;
                try{
                    CcFileIO.create(lstrFileUri, (String)imapGeneratedFiles.get(lobjKey));
                }catch(CcUtilException e){
                    CcFileIO.create(lstrFileUri, (String)imapGeneratedFiles.get(lobjKey));
                }
            }
        }
    }

  /**
   * Opens the loop or lookup that binds aEntity and returns the new nesting level. Parents are
   * bound first; the form is a joined query result, a cross projection over joined results, or
   * plain iteration or association access. abRemoved iterates a copy and abRedef reassigns an
   * existing variable.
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
    // An already bound entity costs nothing unless abRedef asks for rebinding.
    if (!abRedef
        && this.isetDefined.contains(aEntity))
      return aiILevel;
    else if (aEntity.getParent() != null) {
      // Parents first, so A.b.c opens A, then b, then c, and each child reads its parent's lobj
      // variable.
      aiILevel = this.toEntityLoop(astrbuf,
                                   aEntity.getParent(),
                                   aiILevel,
                                   abMultiBind,
                                   asetContext,
                                   abMultiCheck,
                                   abRemoved,
                                   abRedef);
    }
    // abRedef also marks the lobj name as bound, so defineVariable writes no type and the existing
    // variable is reassigned.
    this.isetDefined.add(aEntity);
    if (abRedef)
      this.isetDefined.add("lobj" + aEntity.getEntity().getName());
    
    // Entities of collections and non-entities leave the context before the join tests.
    asetContext = this.trimContext(asetContext);
    if (aEntity instanceof CrmlEntity
        && this.isJoined(aEntity.getEntity(),
                         asetContext)) {
      // join point
      Object lobjJoinInfo = this.imapJoinInfo.get(aEntity);
      // Joined entity: its own join info is used, or that of the first context member that has
      // any; the scan relies on some context member having info once isJoined has answered true.
      if (lobjJoinInfo == null) {
        Iterator lIt = asetContext.iterator();
        while (lobjJoinInfo == null)
          lobjJoinInfo = this.imapJoinInfo.get(lIt.next());
      }
      // A multi-join replaces the info with the list built by createMultiJoin.
      if (this.checkForMultiJoin((CrmlEntity)aEntity,
                                 asetContext))
        lobjJoinInfo = this.createMultiJoin((CrmlEntity)aEntity,
                                            asetContext);
      // From a list, sets not wholly in the context are discarded; one survivor, or a list holding
      // one set, becomes a set, and otherwise the list goes to createJoinCode.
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
      // One join set becomes getQueryResultNN over the whole set, or getQueryResultProjection when
      // a nonempty context lacks some members; the projection is the context's share of the set.
      // Set [A, B, C] with context {A, B} projects [A, B].
      if (lobjJoinInfo instanceof Set) {
        Set lSetJoinInfo = (Set)lobjJoinInfo;
        astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
        String lstrIt = "lIt" + aEntity.toString();
        this.defineVariable(lstrIt,
                            "java.util.Iterator",
                            astrbuf);
        astrbuf.append(" = aEngine.getQueryResult");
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
        // Tuple positions follow the projection when there is one, else the join set; non-entities
        // advance the index without a variable.
        Iterator lIt = lSetJoinInfo.iterator();
        if (lbProjection)
          lIt = lsetProjection.iterator();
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
      } else
        aiILevel = this.createJoinCode(aiILevel,
                                       astrbuf,
                                       (List)lobjJoinInfo,
                                       aEntity.toString(),
                                       false);
      // The join branch returns here, so the filter and association code below does not apply to
      // it.
      return aiILevel;
    } else if (aEntity instanceof CrmlEntity
               && this.isCrossProjection(aEntity.getEntity(),
                                         asetContext)) {
      // Cross projection: context entities that share the entity's join info; they name the result
      // columns read below.
      Set lSetCross = this.getCrossProjection(aEntity.getEntity(), asetContext);
      Object lobjJoinInfo = this.imapJoinInfo.get(aEntity.getEntity());
      if (this.checkForMultiJoin((CrmlEntity)aEntity,
                                 asetContext))
        lobjJoinInfo = this.createMultiJoin((CrmlEntity)aEntity,
                                            asetContext);
      // A list first writes the join chain without a loop (abNoIt), then is reduced to one set or
      // merged into one sorted set for the query below.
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
      Set lsetJoinInfo = (Set)lobjJoinInfo;
      astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
      String lstrIt = "lIt" + aEntity.toString();
      this.defineVariable(lstrIt,
                          "java.util.Iterator",
                          astrbuf);
      astrbuf.append(" = aEngine.getQueryResult");
      // Projection columns come from the cross projection, and the tuple variables are read in
      // that order.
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
      // Plain case; the entity must be a CrmlEntity here.
      String lstrEntityType = ((CrmlEntity)aEntity).getJdoEntityName();
      // Root entities come from the engine's entity iterator, with multi-binding passing the
      // entity string before the JDO name.
      if (aEntity.getParent() == null) {
        astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
        String lstrIt = "lIt" + aEntity;
        this.defineVariable(lstrIt,
                            "java.util.Iterator",
                            astrbuf);
        astrbuf.append(" = aEngine.getEntityIterator(\"");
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
        // "1" reads and null-checks the single associated object; "*" iterates the association
        // collection.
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
          astrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
          astrbuf.append(lstrRoleName.substring(1));
          astrbuf.append("Assoc");
          astrbuf.append("();\n");
          astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
          astrbuf.append("if (");
          astrbuf.append(lstrObj);
          astrbuf.append(" != null) {\n");
          aiILevel += 1;
        } else if (lstrMult.equals("*")) {
          astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
          String lstrIt = "lIt" + aEntity.getEntity().getName();
          this.defineVariable(lstrIt,
                              "java.util.Iterator",
                              astrbuf);
          astrbuf.append(" = ");
          // Removed entities iterate a copy of the association.
          if (abRemoved)
            astrbuf.append("new java.util.HashSet(");
          // Non-singleton associations may be wrapped in sort code.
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
        // An entity with a stored filter result runs its body only for objects in that result, one
        // level deeper.
        if (this.isetFilters.contains(aEntity)) {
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
    // Query-enabled unless a filter already stored a result for this collection.
    return this.toCollectionLoop(astrbuf, aEntity, aiILevel, !this.isetFilters.contains(aEntity));
  }

        /**
         * Writes the code that computes a collection variable and returns the new level.
         * Qualifiers are split into query parts and Java parts, then the collection comes from a
         * database query, a collection query op, a stored result or the parent's association
         * getter, followed by sorting for sequences and aggregate results.
         */
        private int toCollectionLoop( StringBuffer astrbuf, CrmlEntityCollection aEntity, int aiILevel, boolean abQueryEnabled ) throws CcJavaException
        {
            boolean lbParentE = false;
            // Database-enabled through its entity or, failing that, its entity's parent; lbParentE
            // records the parent case.
            boolean lbEEDB = isetDBEnabledEntities.contains(aEntity.getEntity());
            if ( !lbEEDB )
            {
                if ( aEntity.getEntity().getParent() != null )
                {
                    lbEEDB = lbParentE = isetDBEnabledEntities.contains(aEntity.getEntity().getParent());
                }
            }
            // Declarations gathered in lstrbufDef are inserted at this position at the end, in
            // front of the code written below.
            int liIdx = astrbuf.length();
            StringBuffer lstrbufDef = new StringBuffer();
            aEntity.getEntity().getJdoEntityName();
            String lstrJavaName = aEntity.toJavaName();
            Set lSetQExprs = aEntity.getQualifierExpressions();
            Set lSetNQExprs = new HashSet();
            if ( lSetQExprs != null )
            {
                // Expressions that cannot be run as a database query are evaluated in Java afterwards
                Iterator lIt = lSetQExprs.iterator();
                while ( lIt.hasNext() )
                {
                    OclExpression lExpr = (OclExpression)lIt.next();
                    // Qualifiers that cannot run as a query, and each qualifier of a collection
                    // that is not database-enabled, move to the Java set; the rest stay in
                    // lSetQExprs.
                    if ( !lbEEDB || lExpr.hasNonQueryOp() )
                    {
                        lSetNQExprs.add(lExpr);
                    }
                }
                lSetQExprs.removeAll(lSetNQExprs);
            }
            // By operator precedence this is (qualifiers present and some run in Java) or enabled
            // through the parent. No enabled entity with qualifiers [e] gives true, because e
            // moves to the Java set.
            boolean bQualified = ( lSetQExprs != null ) && !( lSetNQExprs.isEmpty() ) || lbParentE;
            boolean bSortedAliasNextCall = SortedAliasUtil.isNextCall(aEntity);
            if ( bQualified && !bSortedAliasNextCall )
            {
                // Root collection: qualifier entities are bound first and the parameter array
                // larr<entity> is declared.
                if ( aEntity.getEntity().getParent() == null )
                {
                    astrbuf.append(getIndentation(aiILevel));
                    String lstrArr = new StringBuffer().append("larr").append(aEntity.getEntity()).toString();
                    if ( !isetDefined.contains(lstrArr) )
                    {
                        Iterator lItQ = aEntity.getQualifiers().getEntities().iterator();
                        while ( lItQ.hasNext() )
                        {
                            ICrmlEntity lentityQ = (ICrmlEntity) lItQ.next();
                            if ( !aEntity.getEntity().equals(lentityQ.getEntity()) && !lentityQ.getEntity().isBoolean() )
                            {
                                aiILevel = toEntityLoop(astrbuf, lentityQ.getEntity(), aiILevel, false, new HashSet(0), false, false, false);
                            }
                        }
                        while ( isetDefined.contains(lstrArr) )
                        {
                            lstrArr = new StringBuffer().append(lstrArr).append("X").toString();
                        }
                        astrbuf.append("Object[] ");
                        isetDefined.add(lstrArr);
                        astrbuf.append(lstrArr);
                        astrbuf.append(" = ");
                        astrbuf.append(extractParameterArrayString(aEntity.getQueryParams()));
                    }
                    astrbuf.append(";\n");
                    // When each qualifier runs as a query and the collection is a query op,
                    // transient, not query-enabled or not persisted, a collection query op is
                    // written.
                    if ( lSetNQExprs.isEmpty() && ( aEntity.isQueryOp() || aEntity.hasTransient() || !abQueryEnabled || !CcStaticSchemaTree.isEntityPersisted(aEntity.getFinalEntityName()) ) )
                    {
                        aiILevel = genCollectionQueryOp(aiILevel, astrbuf, aEntity, lSetQExprs);
                        // Query-op results go into lBDResult<n>; otherwise an aggregate not yet
                        // computed is evaluated into lBDResult<n>, BigInteger for an Integer sum
                        // and BigDecimal for the rest.
                        if ( aEntity.isQueryOp() && aEntity.istrVar == null )
                        {
                            aiILevel = genCollectionQueryResults(aiILevel, astrbuf, aEntity);
                        }
                        else if ( ( aEntity.istrCall.equals("sum()") ||
                            aEntity.istrCall.equals("avg()") ||
                            aEntity.istrCall.equals("max()") ||
                            aEntity.istrCall.equals("min()") ) && aEntity.istrVar == null )
                        {
                            astrbuf.append(getIndentation(aiILevel));
                            if ( aEntity.istrCall.equals("sum()") && aEntity.getExprType().equals("Integer") )
                            {
                                astrbuf.append("BigInteger");
                            }
                            else
                            {
                                astrbuf.append("BigDecimal");
                            }
                            astrbuf.append(" lBDResult");
                            astrbuf.append(iiCounter);
                            astrbuf.append(" = ");
                            astrbuf.append(aEntity.toJavaString());
                            astrbuf.append(";\n");
                            // The variable is recorded under the collection text and the text
                            // before '[', so later conditions find it.
                            aEntity.istrVar = new StringBuffer().append("lBDResult").append(iiCounter).toString();
                            String lstrTemp = aEntity.toString();
                            imapColVars.put(lstrTemp, aEntity.istrVar);
                            int liTemp = lstrTemp.indexOf('[');
                            if ( liTemp > -1 )
                            {
                                lstrTemp = lstrTemp.substring(0, liTemp);
                                imapColVars.put(lstrTemp, aEntity.istrVar);
                            }
                            iiCounter++;
                        }
                    }
                    else
                    {
                        astrbuf.append(getIndentation(aiILevel));
                        String lstrCol = new StringBuffer().append("lCol").append(lstrJavaName).toString();
                        defineVariable(lstrCol, "java.util.Collection", astrbuf);
                        // Otherwise the query text joins the queryable qualifiers as "(q1) &&
                        // (q2)", and is left empty when none remain.
                        astrbuf.append(" = aEngine.getNewQueryResult(\"");
                        if ( aEntity.getEntity().istrAlias != null )
                        {
                            astrbuf.append(aEntity.getEntity().istrAlias);
                            astrbuf.append("\",\"");
                        }
                        astrbuf.append(aEntity.getEntity().getJdoEntityName());
                        astrbuf.append("\",\"");
                        StringBuffer lstrbufQuery = new StringBuffer("(");
                        Iterator lIt = lSetQExprs.iterator();
                        while ( lIt.hasNext() )
                        {
                            OclExpression lExpr = (OclExpression)lIt.next();
                            lstrbufQuery.append(lExpr.toQueryString(aEntity.getEntity()));
                            if ( lIt.hasNext() )
                            {
                                lstrbufQuery.append(") && (");
                            }
                        }
                        lstrbufQuery.append(")");
                        if ( !lSetQExprs.isEmpty() )
                        {
                            astrbuf.append(lstrbufQuery);
                        }
                        astrbuf.append("\",");
                        astrbuf.append(extractParameterDeclarationString(aEntity.getQueryParams()));
                        astrbuf.append(",");
                        astrbuf.append(lstrArr);
                        astrbuf.append(",\"import java.util.Date; import java.math.BigDecimal\");\n");
                        // Java qualifiers filter the query result into lColNQ<name>, which then
                        // replaces lCol<name>.
                        if ( !lSetNQExprs.isEmpty() )
                        {
                            astrbuf.append(getIndentation(aiILevel));
                            String lstrColNQ = new StringBuffer().append("lColNQ").append(lstrJavaName).toString();
                            defineVariable(lstrColNQ, "java.util.Set", astrbuf);
                            astrbuf.append(" = new java.util.HashSet();\n");
                            astrbuf.append(getIndentation(aiILevel));
                            defineVariable("lItNQ", "java.util.Iterator", astrbuf);
                            astrbuf.append(" = lCol");
                            astrbuf.append(lstrJavaName);
                            astrbuf.append(".iterator();\n");
                            astrbuf.append(getIndentation(aiILevel));
                            astrbuf.append("while (lItNQ.hasNext()) {\n");
                            astrbuf.append(getIndentation(aiILevel + 1));
                            // The loop's object variable is declared once, ahead of the code, and
                            // its entity marked as declared by a collection filter.
                            if ( !isetDefined.contains(aEntity.getEntity()) )
                            {
                                lstrbufDef.append(aEntity.getEntity().getJdoEntityName());
                                lstrbufDef.append(" lobj");
                                lstrbufDef.append(aEntity.getEntity());
                                lstrbufDef.append(';');
                                isetDefined.add(aEntity.getEntity());
                                isetColEntity.add(aEntity.getEntity());
                            }
                            astrbuf.append(" lobj");
                            astrbuf.append(aEntity.getEntity());
                            astrbuf.append(" = (");
                            astrbuf.append(aEntity.getEntity().getJdoEntityName());
                            astrbuf.append(")lItNQ.next();\n");
                            astrbuf.append(getIndentation(aiILevel + 1));
                            astrbuf.append("if (");
                            new HashSet();
                            Iterator lItNQ = lSetNQExprs.iterator();
                            while ( lItNQ.hasNext() )
                            {
                                OclExpression lExpr = (OclExpression)lItNQ.next();
                                Iterator lItE = lExpr.getEntities().iterator();
                                while ( lItE.hasNext() )
                                {
                                    Object lobj = lItE.next();
                                    if ( lobj instanceof CrmlEntityMethod )
                                    {
										CrmlEntityMethod lMethod = (CrmlEntityMethod) lobj;
										lobj = lMethod.getParent();
                                    }
                                    if ( lobj instanceof CrmlEntityAttribute && !lExpr.isNullCheck() )
                                    {
                                        CrmlEntityAttribute lAttr = (CrmlEntityAttribute) lobj;
                                        // For forAll the last "!=" of each null check becomes "=="
                                        // and checks join with " || ": "x != null" becomes "x ==
                                        // null || ".
                                        if ( aEntity.ibForAllCall )
                                        {
                                            // Turn the "!=" null check into "==" for forAll
                                            String lstr = lAttr.toNullCheck();
                                            int liI = lstr.lastIndexOf("!=");
                                            if ( liI > -1 )
                                            {
                                                astrbuf.append(lstr.substring(0, liI));
                                                astrbuf.append('=');
                                                astrbuf.append(lstr.substring(liI + 1));
                                            }
                                            else
                                            {
                                                astrbuf.append(lstr);
                                            }
                                            astrbuf.append(" || ");
                                        }
                                        else
                                        {
                                            astrbuf.append(lAttr.toNullCheck());
                                            astrbuf.append(" && ");
                                        }
                                    }
                                }
                                astrbuf.append(lExpr.toJavaString());
                                if ( lItNQ.hasNext() )
                                {
                                    astrbuf.append(" && ");
                                }
                            }
                            astrbuf.append(") lColNQ");
                            astrbuf.append(lstrJavaName);
                            astrbuf.append(".add(lobj");
                            astrbuf.append(aEntity.getEntity());
                            astrbuf.append(");\n");
                            astrbuf.append(getIndentation(aiILevel));
                            astrbuf.append("}\n");
                            astrbuf.append(getIndentation(aiILevel));
                            astrbuf.append("lCol");
                            astrbuf.append(lstrJavaName);
                            astrbuf.append(" = lColNQ");
                            astrbuf.append(lstrJavaName);
                            astrbuf.append(";\n");
                        }
                    }
                }
                else
                {
                    // Child collection: a query op with nothing left for Java returns early
                    // through the collection query op.
                    if ( aEntity.isQueryOp() && !aEntity.hasTransient() && lSetNQExprs.isEmpty() && abQueryEnabled && CcStaticSchemaTree.isEntityPersisted(aEntity.getFinalEntityName()) )
                    {
                        aiILevel = genCollectionQueryOp(aiILevel, astrbuf, aEntity, lSetQExprs);
                        astrbuf.insert(liIdx, lstrbufDef);
                        return genCollectionQueryResults(aiILevel, astrbuf, aEntity);
                    }
                    // Otherwise the collection starts from the parent's association ("1" adds a
                    // non-null object, "*" adds all), is stored under the collection text, then
                    // re-queried under that text with the queryable qualifiers.
                    astrbuf.append(getIndentation(aiILevel));
                    String lstrCol = new StringBuffer().append("lCol").append(lstrJavaName).toString();
                    defineVariable(lstrCol, "java.util.Collection", astrbuf);
                    astrbuf.append(" = new java.util.HashSet();\n");
                    String lstrMult = getMultiplicity(aEntity.getEntity());
                    if ( lstrMult.equals("1") )
                    {
                        astrbuf.append(getIndentation(aiILevel));
                        astrbuf.append("if (lobj");
                        astrbuf.append(aEntity.getEntity().getParent().getEntity().getName());
                        astrbuf.append(".get");
                        String lstrRoleName = aEntity.getEntity().getFinalRoleName();
                        astrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
                        astrbuf.append(lstrRoleName.substring(1));
                        astrbuf.append("Assoc");
                        astrbuf.append("()!=null) lCol");
                        astrbuf.append(lstrJavaName);
                        astrbuf.append(".add(lobj");
                        astrbuf.append(aEntity.getEntity().getParent().getEntity().getName());
                        astrbuf.append(".get");
                        astrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
                        astrbuf.append(lstrRoleName.substring(1));
                        astrbuf.append("Assoc");
                        astrbuf.append("());\n");
                    }
                    else if ( lstrMult.equals("*") )
                    {
                        astrbuf.append(getIndentation(aiILevel));
                        astrbuf.append("lCol");
                        astrbuf.append(lstrJavaName);                            
                        astrbuf.append(".addAll((java.util.Collection)lobj");
                        astrbuf.append(aEntity.getEntity().getParent().getEntity().getName());
                        astrbuf.append(".get");
                        String lstrRoleName = aEntity.getEntity().getFinalRoleName();
                        astrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
                        astrbuf.append(lstrRoleName.substring(1));
                        astrbuf.append("Assoc");
                        astrbuf.append("());\n");
                    }
                    astrbuf.append(getIndentation(aiILevel));
                    astrbuf.append("aEngine.putQueryResult(\"");
                    astrbuf.append(aEntity);
                    astrbuf.append("\",lCol");
                    astrbuf.append(lstrJavaName);
                    astrbuf.append(");\n");

                    astrbuf.append(getIndentation(aiILevel));
                    String lstrArr = new StringBuffer().append("larr").append(aEntity.getEntity()).toString();
                    if ( !isetDefined.contains(lstrArr) )
                    {
                        astrbuf.append("Object[] ");
                        isetDefined.add(lstrArr);
                        astrbuf.append(lstrArr);
                        astrbuf.append(" = ");
                        astrbuf.append(extractParameterArrayString(aEntity.getQueryParams()));
                        astrbuf.append(";\n");
                    }
                    astrbuf.append(getIndentation(aiILevel));
                    astrbuf.append("lCol");
                    astrbuf.append(lstrJavaName);
                    astrbuf.append(" = aEngine.getNewQueryResult(\"");
                    astrbuf.append(aEntity);
                    astrbuf.append("\",\"");
                    StringBuffer lstrbufQuery = new StringBuffer("(");
                    Iterator lIt = lSetQExprs.iterator();
                    while ( lIt.hasNext() )
                    {
                        OclExpression lExpr = (OclExpression)lIt.next();
                        lstrbufQuery.append(lExpr.toQueryString(aEntity.getEntity()));
                        if ( lIt.hasNext() )
                        {
                            lstrbufQuery.append(") && (");
                        }
                    }
                    lstrbufQuery.append(')');
                    if ( !lSetQExprs.isEmpty() )
                    {
                        astrbuf.append(lstrbufQuery);
                    }
                    astrbuf.append("\",");
                    astrbuf.append(extractParameterDeclarationString(aEntity.getQueryParams()));
                    astrbuf.append(",larr");
                    astrbuf.append(aEntity.getEntity());
                    astrbuf.append(",\"import java.util.Date; import java.math.BigDecimal\");\n");
                    // Sequences get a sorted lSeq variable.
                    if ( aEntity.isSequence() )
                    {
                        defSequence(astrbuf, aiILevel, lstrJavaName, aEntity);
                    }
                    if ( !lSetNQExprs.isEmpty() )
                    {
                        astrbuf.append(getIndentation(aiILevel));
                        String lstrColNQ = new StringBuffer().append("lColNQ").append(lstrJavaName).toString();
                        defineVariable(lstrColNQ, "java.util.Set", astrbuf);
                        astrbuf.append(" = new java.util.HashSet();\n");
                        astrbuf.append(getIndentation(aiILevel));
                        defineVariable("lItNQ", "java.util.Iterator", astrbuf);
                        astrbuf.append(" = lCol");
                        astrbuf.append(lstrJavaName);
                        astrbuf.append(".iterator();\n");
                        astrbuf.append(getIndentation(aiILevel));
                        astrbuf.append("while (lItNQ.hasNext()) {\n");
                        astrbuf.append(getIndentation(aiILevel + 1));
                        if ( !isetDefined.contains(aEntity.getEntity()) )
                        {
                            lstrbufDef.append(getIndentation(aiILevel + 1));
                            lstrbufDef.append(aEntity.getEntity().getJdoEntityName());
                            lstrbufDef.append(" lobj");
                            lstrbufDef.append(aEntity.getEntity());
                            lstrbufDef.append(" = null;\n");
                            isetDefined.add(aEntity.getEntity());
                            isetColEntity.add(aEntity.getEntity());
                        }
                        astrbuf.append(" lobj");
                        astrbuf.append(aEntity.getEntity());
                        astrbuf.append(" = (");
                        astrbuf.append(aEntity.getEntity().getJdoEntityName());
                        astrbuf.append(")lItNQ.next();\n");
                        astrbuf.append(getIndentation(aiILevel + 1));
                        astrbuf.append("if (");
                        Iterator lItNQ = lSetNQExprs.iterator();
                        while ( lItNQ.hasNext() )
                        {
                            OclExpression lExpr = (OclExpression)lItNQ.next();
                            Iterator lItE = lExpr.getEntities().iterator();
                            while ( lItE.hasNext() )
                            {
                                Object lobj = lItE.next();
                                if ( lobj instanceof CrmlEntityMethod )
                                {
									CrmlEntityMethod lMethod = (CrmlEntityMethod) lobj;
									lobj = lMethod.getParent();
                                }
                                if ( lobj instanceof CrmlEntityAttribute && !lExpr.isNullCheck() )
                                {
                                    CrmlEntityAttribute lAttr = (CrmlEntityAttribute) lobj;
                                    astrbuf.append(lAttr.toNullCheck());
                                    astrbuf.append(" && ");
                                }
                            }
                            astrbuf.append(lExpr.toJavaString());
                            if ( lItNQ.hasNext() )
                            {
                                astrbuf.append(" && ");
                            }
                        }
                        astrbuf.append(") lColNQ");
                        astrbuf.append(lstrJavaName);
                        astrbuf.append(".add(lobj");
                        astrbuf.append(aEntity.getEntity());
                        astrbuf.append(");\n");
                        astrbuf.append(getIndentation(aiILevel));
                        astrbuf.append("}\n");
                        astrbuf.append(getIndentation(aiILevel));
                        astrbuf.append("lCol");
                        astrbuf.append(lstrJavaName);
                        astrbuf.append(" = lColNQ");
                        astrbuf.append(lstrJavaName);
                        astrbuf.append(";\n");
                    }
                }
                // Collected variable declarations go in front of the generated code
                astrbuf.insert(liIdx, lstrbufDef);
                if ( aEntity.isSequence() )
                {
                    defSequence(astrbuf, aiILevel, lstrJavaName, aEntity);
                }
                return aiILevel;
            }
            else if ( aEntity.isQueryOp() && !aEntity.hasTransient() && abQueryEnabled && CcStaticSchemaTree.isEntityPersisted(aEntity.getFinalEntityName()) )
            {
                // Unqualified collection query op run by the database.
                aiILevel = genCollectionQueryOp(aiILevel, astrbuf, aEntity, null);
            }
            else
            {
                // Unqualified root collection: next calls use SortedAliasUtil and mark the alias
                // singleton; others read the stored result.
                if ( aEntity.getEntity().getParent() == null )
                {
                    if ( SortedAliasUtil.isNextCall(aEntity) )
                    {
                        CrmlSortedAlias lSortedAlias = (CrmlSortedAlias)aEntity.iEntity;
                        setSingleton(lSortedAlias);
                        SortedAliasUtil.buildNextCallForRootEntity(astrbuf, istrRulesheetName, aEntity, aiILevel);
                    }
                    else
                    {                    
                        astrbuf.append(getIndentation(aiILevel));
                        String lstrCol = new StringBuffer().append("lCol").append(lstrJavaName).toString();
                        defineVariable(lstrCol, "java.util.Collection", astrbuf);
                        astrbuf.append(" = aEngine.getQueryResult(\"");
                        astrbuf.append(aEntity);
                        astrbuf.append("\",\"");
                        if ( aEntity.getEntity().istrAlias != null )
                        {
                            // The alias is cut before its first "CC", so alias "xCC1" passes "x".
                            int liIdx1 = aEntity.getEntity().istrAlias.indexOf("CC");
                            if ( liIdx1 > -1)
                            {
                                astrbuf.append(aEntity.getEntity().istrAlias.substring(0,liIdx1));
                            }
                            else
                            {
                                astrbuf.append(aEntity.getEntity().istrAlias);
                            }
                            astrbuf.append("\",\"");
                        }
                        astrbuf.append(aEntity.getEntity().getJdoEntityName());
                        astrbuf.append("\");\n");
                    }
                }
                else
                {
                    // Unqualified child collection: built from the parent's association.
                    astrbuf.append(getIndentation(aiILevel));
                    String lstrCol = new StringBuffer().append("lCol").append(lstrJavaName).toString();
                    defineVariable(lstrCol, "java.util.Collection", astrbuf);
                    astrbuf.append(" = new java.util.HashSet();\n");
                    String lstrMult = getMultiplicity(aEntity.getEntity());
                    if ( lstrMult.equals("1") )
                    {
                        astrbuf.append(getIndentation(aiILevel));
                        astrbuf.append("if (lobj");
                        astrbuf.append(aEntity.getEntity().getParent().getEntity().getName());
                        astrbuf.append(".get");
                        String lstrRoleName = aEntity.getEntity().getFinalRoleName();
                        astrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
                        astrbuf.append(lstrRoleName.substring(1));
                        astrbuf.append("Assoc");
                        astrbuf.append("()!=null)lCol");
                        astrbuf.append(lstrJavaName);
                        astrbuf.append(".add(lobj");
                        astrbuf.append(aEntity.getEntity().getParent().getEntity().getName());
                        astrbuf.append(".get");
                        astrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
                        astrbuf.append(lstrRoleName.substring(1));
                        astrbuf.append("Assoc");
                        astrbuf.append("());\n");
                    }
                    else if ( lstrMult.equals("*") )
                    {
                        String lstrRoleName;
                        // Next calls on a to-many association use SortedAliasUtil and mark the
                        // collection singleton.
                        if ( SortedAliasUtil.isNextCall(aEntity) )
                        {
                            SortedAliasUtil.buildNextCallForAssocEntity(astrbuf, aEntity, aiILevel);
                            setSingleton(aEntity);
                        }
                        else      
                        {
                            astrbuf.append(getIndentation(aiILevel));
                            astrbuf.append("lCol");
                            astrbuf.append(lstrJavaName);
                            astrbuf.append(".addAll((java.util.Collection)lobj");
                            astrbuf.append(aEntity.getEntity().getParent().getEntity().getName());
                            astrbuf.append(".get");
                            lstrRoleName = aEntity.getEntity().getFinalRoleName();
                            astrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
                            astrbuf.append(lstrRoleName.substring(1));
                            astrbuf.append("Assoc");
                            astrbuf.append("());\n");
                        }
                    }
                }
            }
            // Sequences get lSeq<name>, sorted by sort key and reverse flag.
            if ( aEntity.isSequence() )
            {
                astrbuf.append(getIndentation(aiILevel));
                String lstrSeq = new StringBuffer().append("lSeq").append(lstrJavaName).toString();
                defineVariable(lstrSeq, "java.util.List", astrbuf);
                astrbuf.append(" = CollectionUtil.sort(lCol");
                astrbuf.append(aEntity.toJavaName());
                astrbuf.append(",\"");
                astrbuf.append(aEntity.getSortKey());
                astrbuf.append("\",");
                astrbuf.append(aEntity.getRev());
                astrbuf.append(");\n");
            }
            // Unless the database query-op path applies with no variable yet, aggregates are
            // evaluated into lBDResult<n>; otherwise the query-op result is read. Here an Integer
            // sum, avg, max or min gives BigInteger.
            if ( !(aEntity.isQueryOp() && aEntity.istrVar == null && !aEntity.hasTransient() && abQueryEnabled && CcStaticSchemaTree.isEntityPersisted(aEntity.getFinalEntityName()))) 
            {
                if ( ( aEntity.istrCall.equals("sum()") ||
                    aEntity.istrCall.equals("avg()") ||
                    aEntity.istrCall.equals("max()") ||
                    aEntity.istrCall.equals("min()") ) && aEntity.istrVar == null )
                {
                    astrbuf.append(getIndentation(aiILevel));
                    if ( ( aEntity.istrCall.equals("sum()") ||
                        aEntity.istrCall.equals("avg()") ||
                        aEntity.istrCall.equals("max()") ||
                        aEntity.istrCall.equals("min()") ) &&
                        aEntity.getExprType().equals("Integer") ) {
                        astrbuf.append("BigInteger");
                    }
                    else {
                        astrbuf.append("BigDecimal");
                    }
                    astrbuf.append(" lBDResult");
                    astrbuf.append(iiCounter);
                    astrbuf.append(" = ");
                    astrbuf.append(aEntity.toJavaString());
                    astrbuf.append(";\n");
                    aEntity.istrVar = new StringBuffer().append("lBDResult").append(iiCounter).toString();
                    String lstrTemp = aEntity.toString();
                    imapColVars.put(lstrTemp, aEntity.istrVar);
                    int liTemp = lstrTemp.indexOf('[');
                    if ( liTemp > -1 )
                    {
                        lstrTemp = lstrTemp.substring(0, liTemp);
                        imapColVars.put(lstrTemp ,aEntity.istrVar);
                    }
                    iiCounter++;
                }
            }
            else
            {
                aiILevel = genCollectionQueryResults(aiILevel, astrbuf, aEntity);
            }
            // Declarations go in front of this collection's code.
            astrbuf.insert(liIdx, lstrbufDef);
            return aiILevel;
        }

	/**
	 * Writes lSeq<name> = CollectionUtil.sort(lCol<name>, key, rev); callers pass the collection's
	 * own Java name.
	 */
	private void defSequence(StringBuffer astrbuf, int aiILevel, String astrJavaName, CrmlEntityCollection aEntity) {

		astrbuf.append(getIndentation(aiILevel));
		String lstrSeq = "lSeq" + astrJavaName;
		defineVariable(lstrSeq, "java.util.List", astrbuf);

		astrbuf.append(" = CollectionUtil.sort(lCol");

		astrbuf.append(aEntity.toJavaName());
		astrbuf.append(",\"");
		astrbuf.append(aEntity.getSortKey());
		astrbuf.append("\",");
		astrbuf.append(aEntity.getRev());
		astrbuf.append(");\n");
	}
	
	/**
	 * Records aSetJoin under each member, or under aEntity alone when given. No info stores the
	 * set; a different set containing the old one replaces it, else both form a list. In a list
	 * the new set replaces each entry it contains and is appended when it contains none: A→{A,B},
	 * add {A,C} gives [{A,B},{A,C}], then {A,B,C} gives [{A,B,C},{A,B,C}].
	 */
	private void addJoin(Set aSetJoin, ICrmlEntity aEntity) {
	
		// Empty or single-entity sets record no join.
		if (aSetJoin == null || aSetJoin.size() <= 1)
			return;

		Iterator lIt = aSetJoin.iterator();
		
		while (lIt.hasNext()) {
			Object lobjKey = lIt.next();
			
			if (aEntity != null && !aEntity.equals(lobjKey))
				continue;
			
			Object lobjVal =  imapJoinInfo.get(lobjKey);
			
			if (lobjVal == null) {
				imapJoinInfo.put(lobjKey, aSetJoin);
			}
			else
				if (lobjVal instanceof Set) {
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
							// Each contained entry is replaced, possibly at several positions.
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

	/**
	 * Decides whether aEntity must be read from joined query results in this context.
	 */
	private boolean isJoined(CrmlEntity aEntity, Set asetContext) {
		//if the context contains things like entity.entity, return false
		Iterator lIt = asetContext.iterator();
		while (lIt.hasNext())
		{
			Object lobj = lIt.next();
			if (lobj instanceof CrmlEntityCollection)
			{
				CrmlEntityCollection lCol = (CrmlEntityCollection)lobj;
				// An entity used inside a context collection's qualifier is not treated as joined.
				if (lCol.getQualifiers() != null && lCol.getQualifiers().getEntities().contains(aEntity))
					return false;
			}
		}
		
		//if the entity is joined to someone else in the context, then return true
		Object lobj =  imapJoinInfo.get(aEntity);

		// Without its own info, a min filter counts as joined when some context member has info
		// and minFilterActive allows it.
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
			// Each min filter must be among the context's entities and collections.
			if (!isetMinFilters.isEmpty() && !lsetNew.containsAll(isetMinFilters)) 
				return false;
			// Joined when the context covers the join set or the join set covers the context's
			// entities; info {A,B} with context {A,B,C} and no min filters gives true.
			return asetContext.containsAll((Collection)lobj) || ((Collection)lobj).containsAll(lsetNew);
		}
		else
			if (lobj instanceof List) {
				// For a list, a cross projection is excluded first; otherwise one set wholly in
				// the context suffices.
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

	/**
	 * Context entities and collections that also appear in the entity's join info, a list of sets
	 * being merged first; null when the entity has no info.
	 */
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
		// getCrossProjection returns a fresh set, so the removal below changes nothing else.
		Set lsetCrossProjection = getCrossProjection(aEntity, asetContext);
		
		if (lsetCrossProjection == null)
			return false;
		
		lsetCrossProjection.remove(aEntity);
		
		// A cross projection when the shared part holds something besides the entity and no other
		// context member is a min filter; info {A,B} with context {A,B} and no min filters gives
		// true.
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

	/**
	 * "null" without parameters, else a quoted comma-joined list of declarations; the parameter
	 * array must be built from the same set so positions match.
	 */
	private String extractParameterDeclarationString(Set asetParams) throws CcJavaException {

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
	
	/**
	 * "null", or a Java array initializer "{p1,p2}" of parameter expressions.
	 */
	private String extractParameterArrayString(Set asetParams) throws CcJavaException {

		if (asetParams == null || asetParams.isEmpty())
			return "null";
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
		// For each collection whose entity the expression does not use on its own, that entity and
		// the collection's parent leave aSetAll; aliases ending in "CC" are also tested without
		// that suffix. The input set is changed and returned.
		Iterator lIt = aSetEntities.iterator();
		while (lIt.hasNext())
		{
			Object lobj = lIt.next();
			if (lobj instanceof CrmlEntityCollection)
			{
				CrmlEntityCollection lCol = (CrmlEntityCollection)lobj;
				CrmlEntity lEntity = lCol.getEntity();
				if (!aSetEntities.contains(lEntity)) {
					aSetAll.remove(lEntity);
					aSetAll.remove(lCol.getParent());
				}
				//also check for the CC alias (a normalized version of the collection qualifiers)
				if (lEntity.istrAlias != null && lEntity.istrAlias.endsWith("CC")) {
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
				// Another, unequal entity with the same istrEntity and istrName.
				if (!aEntity.equals(lEntity) && 
					aEntity.istrEntity.equals(lEntity.istrEntity) && aEntity.istrName.equals(lEntity.istrName))
					return true;
			}
		}
		return false;
	}

	/**
	 * For the two-set lists createJoinCode passes, the key is what both sets share: {A,B} and
	 * {B,C} give "B", while several shared entities give the set's string form.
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
		
		if (lSetKeys.size() == 1)
			return lSetKeys.iterator().next().toString();
		else
			return lSetKeys.toString();
	}	

	/**
	 * Writes larrP<n> with the parameters the entity joins with (plus the parent for a child) and
	 * lobjColQ<name> from getCollectionQueryResult, then converts a non-null result to the
	 * collection's type.
	 */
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
		// A root with no joined parameters passes null.
		if (aEntity.getEntity().getParent() == null)
			if (lsetQP.isEmpty())
				astrbuf.append("null;\n");
			else {
				astrbuf.append(extractParameterArrayString(lsetQP));
				astrbuf.append(";\n");
			}
		else {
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
		// A root without ops passes null filter and declarations, otherwise "op1 && op2"; a child
		// passes its filter string with the ops appended.
		if (aEntity.getEntity().getParent() == null)
			if (asetQueryOp == null)
				astrbuf.append("null,null");
			else {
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
		astrbuf.append(",\"import java.util.Date; import java.math.BigDecimal\");\n");

		astrbuf.append(getIndentation(aiILevel));

		astrbuf.append("if (");
		astrbuf.append(lstrResult);
		astrbuf.append(" != null)");
		astrbuf.append(lstrResult);

		astrbuf.append("= new ");		

		// convert the query result to the type of the collection operation
		if (aEntity.istrType.equals("Decimal"))  {
			// Decimal results become BigDecimal, Integer and Boolean results Long; other types
			// throw.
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

		// Boolean for isEmpty and notEmpty, Long for size and for Integer sum, min and max,
		// BigDecimal otherwise, so an Integer avg is BigDecimal.
		boolean lbBool = aEntity.istrCall.startsWith("isEmpty") || aEntity.istrCall.startsWith("notEmpty");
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

		// Query ops cast lobjColQ; boolean calls compare its Long value with 0, isEmpty with "==
		// 0" and notEmpty with "!= 0".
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
		// The variable is recorded under the full text and the text before '['.
		String lstrTemp = aEntity.toString();
		imapColVars.put(lstrTemp, aEntity.istrVar);
		int liTemp = lstrTemp.indexOf('[');
		if (liTemp > -1) {
			lstrTemp = lstrTemp.substring(0, liTemp);
			imapColVars.put(lstrTemp, aEntity.istrVar);
		}

		iiCounter++;

		return aiILevel;
	}

	public boolean hasCrossProduct(OclExpression aExpr)
	{
		// expressions with non-query operations never count as cross products
		if(aExpr.hasNonQueryOp()) 
			return false;
		
		// Compares each pair, including an entity with itself, and answers true at the first pair
		// with hasJoinWith.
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

			// The list starts with the entity's own set; partners in the context that have a
			// direct join add their sets lying wholly inside the context.
			lListJoinInfo.add(lobjJoinInfo);

			Set lsetJoinInfo = (Set)lobjJoinInfo;

			Iterator lIt = lsetJoinInfo.iterator();
			while (lIt.hasNext()) {

				CrmlEntity lEntity = (CrmlEntity)lIt.next();

				if (!lEntity.equals(aEntity)) {
					if (asetEntities.contains(lEntity))

						if (checkForDirectJoin(lEntity, aEntity, asetEntities)) {

							// checkForDirectJoin answers true only for List info, so the cast
							// holds.
							List llistToJoin = (List)imapJoinInfo.get(lEntity);

							Iterator lListIt = llistToJoin.iterator();
							while (lListIt.hasNext()) {
								Set lsetToJoin = (Set)lListIt.next();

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
		// Other info, including null, is returned as is.
		return lobjJoinInfo;
	}

	/**
	 * Trims the context, returns a new context without the entities of its collections
	 * and without anything that is neither an entity nor a collection.
	 */
	private Set trimContext(Set asetContext)
	{
		// Works on a copy, so the caller's set is unchanged.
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

	/**
	 * Writes a chain of getQueryResultJoin calls: sets are joined two at a time and each pair's
	 * union goes back on the stack, so at least two sets are needed. The last call fills
	 * lIt<astrId>, and unless abNoIt a loop binds the entities of the final union.
	 */
	private int createJoinCode(int aiILevel, StringBuffer astrbuf, List aListJoins, String astrId, boolean abNoIt) throws CcJavaException {
		
		TreeSet lTreeSetEntities = null;
		
		CcUniqueNumber lUNum = new CcUniqueNumber(2,astrId);

		// Pushed backwards so the first set pops first; [S1,S2,S3] joins S1 with S2, then that
		// union with S3.
		Stack lJoinStack = new Stack();
		// Add in reverse order so that when popped from stack get in defined order
		for (int i=aListJoins.size()-1; i>=0;i--)
			lJoinStack.push(aListJoins.get(i));
		
		while (!lJoinStack.isEmpty()){
			String  lstrId = lUNum.getNextNumber();
			
			StringBuffer lstrbufArr = new StringBuffer();
			// Create parameter array
			astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
			lstrbufArr.append(JdoRuleBuilder.getIndentation(aiILevel));
			astrbuf.append("String[] larrParams");
			lstrbufArr.append("String[][] larrArr");
			astrbuf.append(lstrId);
			lstrbufArr.append(lstrId);
			astrbuf.append(" = {");
			lstrbufArr.append(" = {");

			// Each round takes exactly two sets off the stack.
			List lListJoinInfo = new ArrayList(2);
			lListJoinInfo.add(lJoinStack.pop());
			lListJoinInfo.add(lJoinStack.pop());
			
			lTreeSetEntities = new TreeSet(new CrmlEntityComparator());

			String lstrKey = getKeyFromListJoinInfo(lListJoinInfo);
			String[] larrJoinInfo = new String[lListJoinInfo.size()];
			for (int i=0; i<larrJoinInfo.length; i++){
				Set lSet = (Set) lListJoinInfo.get(i);
				larrJoinInfo[i] = lSet.toString();

				astrbuf.append('"');
				astrbuf.append(larrJoinInfo[i]);
				astrbuf.append("\",");

				lTreeSetEntities.addAll(lSet);
				
				// Write array
				lstrbufArr.append("{");
				for (Iterator lIt = lSet.iterator(); lIt.hasNext(); ){
					Object lobj = lIt.next();  // Get entity
					lstrbufArr.append('"');
					lstrbufArr.append(lobj);
					lstrbufArr.append("\",");						
				}
				lstrbufArr.append("},");
			}
			astrbuf.append("};\n");
			lstrbufArr.append("};\n");
			astrbuf.append(lstrbufArr);

			// Create key array
			astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
			// larrKey<id> lists the union in comparator order, the same order in which tuple
			// positions are read below.
			astrbuf.append("String[] larrKey");
			astrbuf.append(lstrId);
			astrbuf.append(" = {");
			for (Iterator lIt = lTreeSetEntities.iterator(); lIt.hasNext(); ){
				Object lobj = lIt.next();  // Get entity
				astrbuf.append('"');
				astrbuf.append(lobj);
				astrbuf.append("\",");					
			}
			astrbuf.append("};\n");

			// Only the last call is assigned to the iterator; earlier calls stand as plain
			// statements.
			if (lJoinStack.isEmpty())
			{
				astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
				String lstrIt = "lIt" + astrId;
				defineVariable(lstrIt,"java.util.Iterator",astrbuf);
				
				astrbuf.append(" = ");
			}

			astrbuf.append("aEngine.getQueryResultJoin(larrParams");
			astrbuf.append(lstrId);
			astrbuf.append(",larrArr");
			astrbuf.append(lstrId);
			astrbuf.append(",");
			astrbuf.append("\"");					
			astrbuf.append(lTreeSetEntities);
			astrbuf.append("\",");
			astrbuf.append("larrKey");
			astrbuf.append(lstrId);
			astrbuf.append(",");
			astrbuf.append("\"");					
			astrbuf.append(lstrKey);
			astrbuf.append("\")");
			if (lJoinStack.isEmpty()){
				astrbuf.append(".iterator()");
			}
			astrbuf.append(";\n");
			
			if (!lJoinStack.isEmpty()){
				// need to put intermediate results on stack for next join.
				TreeSet lSetJoin = new TreeSet(new CrmlEntityComparator());

				for (Iterator lItJ = lListJoinInfo.iterator(); lItJ.hasNext();)
					lSetJoin.addAll((Collection)lItJ.next());

				// The union feeds the next round.
				lJoinStack.push(lSetJoin);
			}
		}
		// With abNoIt the caller writes the loop itself.
		if (abNoIt)
			return aiILevel;

		astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
		astrbuf.append("while (lIt");
		astrbuf.append(astrId);
		astrbuf.append(".hasNext()) {\n");
		aiILevel++;
		astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
		String lstrArr = "larr" + astrId;
		defineVariable(lstrArr,"Object[]",astrbuf);
		astrbuf.append(" = (Object[])lIt");
		astrbuf.append(astrId);
		astrbuf.append(".next();\n");

		// Only entities take tuple positions here.
		int liIdx=0;
		for (Iterator lIt = lTreeSetEntities.iterator(); lIt.hasNext(); ){
			Object lobj = lIt.next();  // Get entity
			if (lobj instanceof CrmlEntity){
				CrmlEntity lEntity = (CrmlEntity) lobj;
				astrbuf.append(JdoRuleBuilder.getIndentation(aiILevel));
				String lstrVar = lEntity.toJavaString();
				defineVariable(lstrVar,lEntity.getJdoEntityName(),astrbuf);
				astrbuf.append(" = (");
				astrbuf.append(lEntity.getJdoEntityName());
				astrbuf.append(")larr");
				astrbuf.append(astrId);
				astrbuf.append('[');
				astrbuf.append(liIdx++);
				astrbuf.append("];\n");
				isetDefined.add(lEntity);
			}
		}
		return aiILevel;
	}

	/**
	 * Nulls istrVar of each collection.
	 */
	private void clearCollectionVars(Collection acolCols){
		for (Iterator lIt = acolCols.iterator(); lIt.hasNext(); ){
			CrmlEntityCollection lCol = (CrmlEntityCollection) lIt.next();
			lCol.istrVar = null;
		}
	}

	/**
	 * Writes a database filter for the main entity: loops for the other entities, a
	 * getNewQueryResult query and the stored result. A child entity also pairs each result with
	 * its parent, links them and records the join.
	 */
	private String genDBQueryFilter(CrmlConditionValue aCCV, Set asetEntities, List aListEntities) throws CcJavaException{
		
		CrmlEntity lEntity = aCCV.iExpr.getMainEntity().getEntity();
		
		Iterator lIt = asetEntities.iterator();
		
		int liILevel = 0;
		// lbDelayPut moves the put behind the loops when any were opened.
		boolean lbDelayPut = false;
		StringBuffer lstrbuf = new StringBuffer();

		lstrbuf.append(getIndentation(liILevel));
		lstrbuf.append("java.util.HashSet lSetResults = new java.util.HashSet();\n");
		
		// A child entity also collects its parents in lSetResults<parent>.
		if (lEntity.getParent() != null){
			lstrbuf.append("java.util.HashSet lSetResults");
			lstrbuf.append(lEntity.getParent());
			lstrbuf.append(" = new java.util.HashSet();\n");
		}

		// Iterate through the entities to generate entity loops.
		while (lIt.hasNext()){
			CrmlEntity lTemp = (CrmlEntity) lIt.next();
			liILevel = toEntityLoop(lstrbuf, lTemp,liILevel, false,asetEntities, false, false, false);
			lbDelayPut = true;
		}
		
		HashSet lsetQParams = new HashSet();
		lsetQParams.addAll(aCCV.iExpr.getQueryParams(lEntity));
		
		// A child registers its entity with addDBEE, adds the parent as a query parameter and
		// opens the parent's loop.
		if (lEntity.getParent() != null){
			lstrbuf.append(getIndentation(liILevel));
			lstrbuf.append("aEngine.addDBEE(\"");
			lstrbuf.append(lEntity);
			lstrbuf.append("\");\n");
			lsetQParams.add(lEntity.getParent());
			liILevel = toEntityLoop(lstrbuf, lEntity.getParent(),liILevel, false,asetEntities, false, false, false);			
		}

		lstrbuf.append(getIndentation(liILevel));
		String lstrArr = "larr" + lEntity;
		if (!isetDefined.contains(lstrArr)){
			lstrbuf.append("Object[] ");
			isetDefined.add(lstrArr);
			lstrbuf.append(lstrArr);
			lstrbuf.append(" = ");
			lstrbuf.append(extractParameterArrayString(lsetQParams));
			lstrbuf.append(";\n");
		}
		
		// Create the DB query 
		lstrbuf.append(getIndentation(liILevel));
		String lstrCol = "lCol" + lEntity;
		defineVariable(lstrCol, "java.util.Collection", lstrbuf);
		lstrbuf.append(" = aEngine.getNewQueryResult(\"");
		// Entity string for multi-binding, else the alias when present, then the JDO name.
		if (isMultiEntityBinding(lEntity.getEntity(),aListEntities)){
			lstrbuf.append(lEntity.getEntity());
			lstrbuf.append("\",\"");
		}else if (lEntity.getEntity().istrAlias != null){
			lstrbuf.append(lEntity.getEntity().istrAlias);
			lstrbuf.append("\",\"");				
		}
		lstrbuf.append(lEntity.getEntity().getJdoEntityName());
		lstrbuf.append("\",\"");
		lstrbuf.append(aCCV.iExpr.toQueryString(lEntity.getEntity()));
		if (lEntity.getParent() != null){
			lstrbuf.append(" && ");
			// Add reverse role match
			String lstrRevRole = CcStaticSchemaTree.getReverseLinkRole(lEntity.getParent().getFinalEntityName(), lEntity.getFinalRoleName());
			// The reverse role links child to parent: multiplicity "1" gives "parent ==
			// <role>Assoc", otherwise "<role>Assoc.contains(parent)".
			String lstrMult = CcStaticSchemaTree.getRoleMultiplicity(lEntity.getFinalEntityName(),lstrRevRole);
			if (lstrMult.equals("1")){						
				lstrbuf.append(lEntity.getParent().toJavaString());
				lstrbuf.append(" == ");
				lstrbuf.append(lstrRevRole);
				lstrbuf.append("Assoc");
			}else{
				lstrbuf.append(lstrRevRole);
				lstrbuf.append("Assoc");
				lstrbuf.append(".contains(");
				lstrbuf.append(lEntity.getParent().toJavaString());
				lstrbuf.append(")");
			}
		}
		lstrbuf.append("\",");
		lstrbuf.append(extractParameterDeclarationString(lsetQParams));
		lstrbuf.append(",larr");
		lstrbuf.append(lEntity);
		lstrbuf.append(",\"import java.util.Date; import java.math.BigDecimal\"");
		lstrbuf.append(");\n");

		// Root: results go to lSetResults and are stored right away unless outer loops were
		// opened.
		if (lEntity.getParent() == null){
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("lSetResults.addAll(lCol");
			lstrbuf.append(lEntity);
			lstrbuf.append(");\n");
			
			if (!lbDelayPut){
				lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
				lstrbuf.append("aEngine.putQueryResult(\"");
				if (lEntity.getEntity().istrAlias == null)					
					lstrbuf.append(lEntity.getEntity().getJdoEntityName());
				else
					lstrbuf.append(lEntity.getEntity().istrAlias);
				lstrbuf.append("\",lSetResults);\n");				
			}
		}else{
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("java.util.Iterator lIt");
			lstrbuf.append(lEntity);
			lstrbuf.append(" = lCol");
			lstrbuf.append(lEntity);
			lstrbuf.append(".iterator();\n");
			
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("while (lIt");
			lstrbuf.append(lEntity);
			lstrbuf.append(".hasNext()) {\n");
			liILevel++;
			
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			// Each [parent, child] pair goes into lSetResults and the parent into its own set; the
			// child is linked through add<Role>Assoc between setNoForward(true) and
			// setNoForward(false).
			lstrbuf.append("Object[] larrResult = new Object[2];\n");
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("larrResult[0] = ");
			lstrbuf.append(lEntity.getParent().toJavaString());
			lstrbuf.append(";\n");
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("larrResult[1] = lIt");
			lstrbuf.append(lEntity);
			lstrbuf.append(".next();\n");
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("lSetResults.add(larrResult);\n");
			
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("lSetResults");
			lstrbuf.append(lEntity.getParent());
			lstrbuf.append(".add(");
			lstrbuf.append(lEntity.getParent().toJavaString());
			lstrbuf.append(");\n");
			
			// Set finalized link between parent and child
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("((");
			lstrbuf.append(lEntity.getParent().getFinalEntityName());
			lstrbuf.append("CDO");
			lstrbuf.append(")larrResult[0]).setNoForward(true);\n");

			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("((");
			lstrbuf.append(lEntity.getParent().getFinalEntityName());
			lstrbuf.append("CDO");
			lstrbuf.append(")larrResult[0]).add");
			String lstrRole=lEntity.getFinalRoleName();
			lstrbuf.append(toUpperFirst(lstrRole));
			lstrbuf.append("Assoc");
			lstrbuf.append("((");
			lstrbuf.append(lEntity.getFinalEntityName());
			lstrbuf.append("CDO");
			lstrbuf.append(")larrResult[1]);\n");
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("((");
			lstrbuf.append(lEntity.getParent().getFinalEntityName());
			lstrbuf.append("CDO");
			lstrbuf.append(")larrResult[0]).setNoForward(false);\n");
			
			// Closes the result loop and one enclosing level.
			liILevel--;
			
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("}\n");

			liILevel--;
			
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("}\n");
			
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("aEngine.putQueryResult(\"");
			// The pair result is stored under the sorted {entity, parent} set, which is also
			// registered as a join.
			TreeSet lsetJoin = new TreeSet(new CrmlEntityComparator());
			lsetJoin.add(lEntity);
			lsetJoin.add(lEntity.getParent());
			addJoin(lsetJoin,null);
			lstrbuf.append(lsetJoin);
			lstrbuf.append("\",lSetResults);\n");

			// Unregisters the entity added with addDBEE.
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("aEngine.removeDBEE(\"");
			lstrbuf.append(lEntity);
			lstrbuf.append("\");\n");
		}
		
		// Closes the remaining levels.
		while (liILevel-- >0){
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("}\n");
		}

		// Delayed puts after the loops, including the parent set for a child.
		if (lbDelayPut){
			lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
			lstrbuf.append("aEngine.putQueryResult(\"");
			if (lEntity.getEntity().istrAlias == null)					
				lstrbuf.append(lEntity.getEntity().getJdoEntityName());
			else
				lstrbuf.append(lEntity.getEntity().istrAlias);
			lstrbuf.append("\",lSetResults);\n");
			
			if (lEntity.getParent() != null){
				lstrbuf.append(JdoRuleBuilder.getIndentation(liILevel));
				lstrbuf.append("aEngine.putQueryResult(\"");
				lstrbuf.append(lEntity.getParent());
				lstrbuf.append("\",lSetResults");
				lstrbuf.append(lEntity.getParent());
				lstrbuf.append(");\n");
			}
		}
		return lstrbuf.toString();
	}

	/**
	 * Decides whether the min filters allow a join in this context.
	 */
	private boolean minFilterActive(Set asetContext){
		if (asetContext.containsAll(isetMinFilters)){
			return true;
		}
		// An empty context answers true. A context entity that is itself a min filter gives true
		// at once; otherwise false when some min filter is outside the context and not joined to a
		// context entity.
		boolean lbReturnValue = true;
		
		for (Iterator lItContext = asetContext.iterator(); lItContext.hasNext();){
			CrmlEntity lEntityContext = ((ICrmlEntity)lItContext.next()).getEntity();
			
			if(iMinFilterSet.contains(lEntityContext))
				return true;
			
			for (Iterator lItMin = iMinFilterSet.iterator(); lItMin.hasNext();){
				CrmlEntity lEntityMin = (CrmlEntity)lItMin.next();
				if (!asetContext.contains(lEntityMin) && !lEntityContext.hasJoinWith(lEntityMin))
					lbReturnValue = false;
			}
		}
		return lbReturnValue;
	}

	/**
	 * Removes the literal entities "T", "F", "true" and "false", matched by equality with newly
	 * made entities.
	 */
	private void removeBooleanEntitiesFromSet(Set aSetEntities){
		aSetEntities.remove(new CrmlEntity("T"));
		aSetEntities.remove(new CrmlEntity("F"));
		aSetEntities.remove(new CrmlEntity("true"));
		aSetEntities.remove(new CrmlEntity("false"));
	}

	/**
	 * First use writes "Type name", later uses only "name": "java.util.Iterator lItA" and then
	 * "lItA".
	 */
	private void defineVariable(String astrVariable, String astrType, StringBuffer astrbuf){
		if (!isetDefined.contains(astrVariable)){
			astrbuf.append(astrType);
			astrbuf.append(' ');
			isetDefined.add(astrVariable);
		}
		astrbuf.append(astrVariable);
	}
	
	/**
	 * Matches by istrName alone, so aliased variants of an entity count.
	 */
	private boolean containsBaseEntity(CrmlEntity aEntity, Set aSet){
		if (aSet == null | aEntity == null)
			return false;
		for (Iterator lIt=aSet.iterator(); lIt.hasNext(); ){
			Object lobj = lIt.next();
			if (lobj instanceof CrmlEntity ){
				CrmlEntity lEntity = (CrmlEntity) lobj;
				if (aEntity.istrName.equals(lEntity.istrName))
					return true;
			}
		}
		return false;
		
	}
	
	/**
	 * null stays null, "" stays "", and "items" becomes "Items".
	 */
	private String toUpperFirst(String astrName){
		if (astrName == null)
			return null;
		if (astrName.length() == 0)
			return astrName;
		return "" + Character.toUpperCase(astrName.charAt(0)) + astrName.substring(1);
	}
}
