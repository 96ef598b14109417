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

/**
 * Generates Java source text for rule sets, rulesheets, loops and rules from templates and stores
 * it in a map keyed by relative file path.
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
    public boolean add(Object aobj) 
    {

      if (aobj instanceof CrmlEntity) 
      {
        if (isEmpty()) 
        {
          return super.add(aobj);
        }
        CrmlEntity lEntity = (CrmlEntity)aobj;

        Iterator lIt = iterator();

        while (lIt.hasNext()) 
        {
          CrmlEntity lEntityIn = (CrmlEntity)lIt.next();
          // Only the first held entity that is not a child of the new one decides the outcome. A
          // held parent is replaced by its child. An unrelated entity gets the new one added
          // beside it. An entity that is the parent of every held entity is rejected with false.
          if (lEntityIn.isParentOf(lEntity)) 
          {
            super.add(lEntity);
            // The method returns right after changing the set, so the iterator is never advanced
            // after the removal.
            remove(lEntityIn);
            return true;
          }
          if (!lEntity.isParentOf(lEntityIn)) 
          {
            super.add(lEntity);
            return true;
          }
        }
      }
      // Objects that are not CrmlEntity are never added and always return false.
      return false;
    }
  }//End Inner Class: MinFilterSet--------------------------------------------------------

  private String istrDradazaBase = CcProperties.getCcProperty("corticonbase");

  private String istrRulesetTemplateURI = istrDradazaBase+"\\etc\\RuleSetImpl.java.template";
  private String istrRulesheetTemplateURI = istrDradazaBase+"\\etc\\RuleSheetImpl.java.template";
  private String istrRuleTemplateURI = istrDradazaBase+"\\etc\\RuleImpl.java.template";
  private String istrLoopTemplateURI = istrDradazaBase+"\\etc\\RuleLoopImpl.java.template";

  private String istrNameTag = "<name>";
  private String istrSetUpTag = "<setup>";
  private String istrPackageTag = "<packagename>";
  private String istrFireTag = "<fire>";
  private String istrImportsTag = "<imports>";
  private String istrPrepareTag = "<prepare>";

  /**
   * This map is not cleared by reset(), so files from both passes and from repeated build calls
   * accumulate until clearGeneratedFiles(). The two passes use different package prefixes, so
   * their keys do not collide.
   */
  private HashMap imapGeneratedFiles = new HashMap();
  private HashMap imapJoinInfo = new HashMap();
  private HashMap imapColVars = new HashMap();

  private HashSet isetDefined = new HashSet();
  private HashSet isetColEntity = new HashSet();
  private HashSet isetFilters = new HashSet();
  private HashSet isetMinFilters = new HashSet();
  private MinFilterSet iMinFilterSet = new MinFilterSet(this);

  private HashSet isetDBEnabledEntities = new HashSet();
  private HashSet isetDBQueriedEntities = new HashSet();

  private CcExtensions iExtentsions = new CcExtensions();

  private int iiCounter = 0;

  private boolean cbWarn = false;

  private CcUniqueNumber iUNum = new CcUniqueNumber();

  /**
   * This set is never cleared by reset(), so singleton aliases persist across passes and
   * rulesheets for the life of this builder.
   */
  private Set isetSingletonAliases = new HashSet();

  /**
   * Returns the live map, so callers see later additions and the effect of clearGeneratedFiles().
   */
  public Map getGeneratedFiles() {
    return imapGeneratedFiles;
  }

  public void clearGeneratedFiles() {
    imapGeneratedFiles.clear();
  }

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
   * Only sorted aliases can be singletons. The check is by alias name, so all aliases sharing a
   * name share the flag.
   */
  private boolean isSingleton(ICrmlEntity aEntity) {
    if ((aEntity instanceof CrmlSortedAlias)) {
      CrmlSortedAlias lSortedAlias = (CrmlSortedAlias)aEntity;
      return isetSingletonAliases.contains(lSortedAlias.istrAlias);
    }
    return false;
  }

  /**
   * A collection is marked through its wrapped entity, and only when that entity is a sorted
   * alias. Other types are ignored.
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

  public void build(CcDradaza aDradaza) throws CcJavaException {
    build(aDradaza, aDradaza.getActiveValidRuleSheetNames());
  }

  public void build(CcDradaza aDradaza, Collection acollRulesheetsToBeProcessed)
    throws CcJavaException
  {
    String lstrProp = CcProperties.getCcProperty("com.dradaza.rulebuilder.InMemOnly", "false");

    // First pass builds the in-memory rules, second pass the database rules
    for (int liCounter = 1; liCounter <= 2; liCounter++) 
    {
      // Only the exact string "true" skips the database pass.
      if ((liCounter == 2) && (lstrProp.equals("true"))) {
        return;
      }
      // Clears the state left by the previous pass, so the database rules do not see in-memory
      // results.
      reset();

      StringBuffer lstrbufBase = new StringBuffer();
      try {
        lstrbufBase.append(CcFileIO.read(istrRulesetTemplateURI));
      } catch (CcUtilException e) {
        throw new CcJavaException(e, "RuleSet java template missing", this);
      }

      String lstrMainPackageName = "corticonrules_inmemory";
      // Sets a process-wide property, so after build returns it holds the value of the last pass
      // run.
      CcProperties.setCcProperty("com.dradaza.reactor.optimizeInMem", "true");
      this.ibInMem = true;

      if (liCounter == 2) {
        lstrMainPackageName = "corticonrules_db";
        CcProperties.setCcProperty("com.dradaza.reactor.optimizeInMem", "false");
        this.ibInMem = false;
      }

      String lstrDotMainPackageName = CcUtil.replaceString(lstrMainPackageName, "/", ".");

      // indexOf returns -1 when the tag is absent, and replace then throws
      // StringIndexOutOfBoundsException, so every template must contain each tag. Only the first
      // occurrence of a tag is replaced.
      int liIdx = lstrbufBase.indexOf(istrPackageTag);
      lstrbufBase.replace(liIdx, liIdx + istrPackageTag.length(), lstrDotMainPackageName);

      liIdx = lstrbufBase.indexOf(istrNameTag);
      lstrbufBase.replace(liIdx, liIdx + istrNameTag.length(), "CcRuleSetCore");

      StringBuffer lstrbufSetUp = new StringBuffer("\n");

      Iterator lIt = acollRulesheetsToBeProcessed.iterator();
      while (lIt.hasNext()) 
      {
        String lstrRuleSheetName = (String)lIt.next();
        // The CRS_ prefix must match the class name and file name given to each rulesheet in
        // build(CcRulesheet, ...).
        lstrbufSetUp.append("      addRule(new ");
        lstrbufSetUp.append("CRS_" + lstrRuleSheetName);
        lstrbufSetUp.append("());\n");
      }

      if (aDradaza.isProcessLoops()) 
      {
        lstrbufSetUp.append("      activateLoops();\n");
      }

      liIdx = lstrbufBase.indexOf(istrSetUpTag);
      lstrbufBase.replace(liIdx, liIdx + istrSetUpTag.length(), lstrbufSetUp.toString());

      String lstrMainFileName = lstrMainPackageName + "/" + "CcRuleSetCore" + ".java";
      imapGeneratedFiles.put(lstrMainFileName, lstrbufBase.toString());

      lIt = acollRulesheetsToBeProcessed.iterator();
      while (lIt.hasNext()) 
      {
        String lstrRulesheet = (String)lIt.next();
        CcRulesheet lRulesheet = aDradaza.getRuleSheet(lstrRulesheet);
        // Inactive rulesheets and those without a graph produce no CRS_ file.
        if ((!lRulesheet.isActive()) || (lRulesheet.getCrmlGraph() == null)) {
          continue;
        }
        build(lRulesheet, lstrMainPackageName, "corticoncdo");
      }
    }
  }

  public String istrRulesheetName = "";

  private boolean ibInMem;
  private boolean ibDoneIt;
  private void build(CcRulesheet aRulesheet, String astrMainPackageName, String astrVocabName)
    throws CcJavaException
  {
    this.istrRulesheetName = aRulesheet.getName();

    // Only per-rulesheet state is cleared here. imapColVars, isetDefined and isetColEntity carry
    // over between rulesheets of the same pass and are cleared only by reset().
    this.imapJoinInfo.clear();
    this.iMinFilterSet.clear();
    this.isetMinFilters.clear();
    this.isetFilters.clear();
    this.isetDBEnabledEntities.clear();
    this.isetDBQueriedEntities.clear();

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
    lstrbufBase.replace(liIdx, liIdx + this.istrNameTag.length(), "CRS_" + aRulesheet.getName());

    // A node at level L above 0 goes into slot L-1, so getMaxLevel must be at least the highest
    // node level. With a max level of 3, a level 3 node lands in slot 2.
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
      // Only filter and rule nodes get classes, and all other nodes are skipped.
      if ((!lNode.isFilter()) && (!lNode.isRule()))
        continue;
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

    // Slot i becomes class <rulesheet>_CRLoop_<i>, so rulesheet Ship with level 1 nodes gives
    // Ship_CRLoop_0. Empty slots get no class, and nodes above level 0 reach the rulesheet only
    // through their loop class.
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

    if (aRulesheet.isRulesheetLevelLoopProcessing()) {
      lstrbufSetUp.append("      activateLoops();\n");
    }

    liIdx = lstrbufBase.indexOf(this.istrSetUpTag);
    lstrbufBase.replace(liIdx, liIdx + this.istrSetUpTag.length(), lstrbufSetUp.toString());

    StringBuffer lstrbufFire = new StringBuffer();

    // Database entities are registered only outside the in-memory package, for declarations
    // flagged ibDBE whose entity is persisted. isetDBEnabledEntities is filled here, before the
    // rule classes below are built.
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

    String lstrRulesheetFileUri = astrMainPackageName + "/" + "CRS_" + aRulesheet.getName() + ".java";
    this.imapGeneratedFiles.put(lstrRulesheetFileUri, lstrbufBase.toString());

    lstrbufBase = null;

    // Entity values are collected in node-list order while rules are built, so each rule receives
    // the list as it stands at that point, holding only entities from earlier nodes. Boolean
    // CrmlEntity values are left out, and other value types are always kept.
    lIt = aRulesheet.getCrmlGraph().getGraphNodeList().iterator();
    while (lIt.hasNext()) 
    {
      CrmlGraphNode lNode = (CrmlGraphNode)lIt.next();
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
        buildRule(lNode, astrMainPackageName, astrVocabName, lListEntities, aRulesheet.getCrmlDoc());
      }
    }
  }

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

    lstrbufFileUri.append(astrMainPackageName);
    lstrbufFileUri.append("\\");

    liIdx = lstrbufBase.indexOf(this.istrNameTag);

    lstrbufBase.replace(liIdx, liIdx + this.istrNameTag.length(), astrLoopName);

    lstrbufFileUri.append(astrLoopName);
    lstrbufFileUri.append(".java");

    StringBuffer lstrbufPrepare = new StringBuffer("\n");
    StringBuffer lstrbufSetUp = new StringBuffer("\n");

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

      // Every loop key is scanned for every rule node. Only entity-type keys whose collection
      // holds this node's name produce an addObserver line.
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
        // A CrmlEntity with a parent reports the parent's JDO entity name but its own role name,
        // while an attribute reports its own entity and attribute name. Any other value type
        // aborts generation.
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

    // Size counts every list entry, so trivial loop mode is set only for a loop holding exactly
    // one node.
    if ((abTrivialLoops) && (aListLoop.size() == 1)) {
      lstrbufPrepare.append("      setTrivialLoops(true);\n");
    }

    liIdx = lstrbufBase.indexOf(this.istrSetUpTag);
    lstrbufBase.replace(liIdx, liIdx + this.istrSetUpTag.length(), lstrbufSetUp.toString());

    liIdx = lstrbufBase.indexOf(this.istrPrepareTag);
    lstrbufBase.replace(liIdx, liIdx + this.istrPrepareTag.length(), lstrbufPrepare.toString());

    this.imapGeneratedFiles.put(lstrbufFileUri.toString(), lstrbufBase.toString());
  }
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

    lstrbufFileUri.append(astrMainPackageName);
    lstrbufFileUri.append("\\");

    liIdx = lstrbufBase.indexOf(this.istrNameTag);
    lstrbufBase.replace(liIdx, liIdx + this.istrNameTag.length(), aNode.getName());

    lstrbufFileUri.append(aNode.getName());
    lstrbufFileUri.append(".java");

    // The import tag is replaced with all JDO packages of the vocabulary, followed by the
    // extension package definitions.
    liIdx = lstrbufBase.indexOf(this.istrImportsTag);
    lstrbufBase.replace(liIdx, liIdx + this.istrImportsTag.length(), 
            CcStaticSchemaTree.getAllJdoPackages(astrVocabName) +
            this.iExtentsions.getPackagesDef());

    liIdx = lstrbufBase.indexOf(this.istrFireTag);
    String lstrRule = buildFireImpl(aNode, aListEntities, aDoc);

    // ibDoneIt is read only after the first buildFireImpl call and is cleared only here. When it
    // is set, the fire body is generated a second time with database join queries disabled, and
    // the result is "{first}{second}".
    if (this.ibDoneIt) 
    {
      // This property is process-wide, and afterwards it holds "true" whatever it held before. If
      // the second call throws, the property stays "false" and ibDoneIt stays set.
      CcProperties.setCcProperty("com.dradaza.reactor.EnableDatabaseJoinQueries", "false");

      StringBuffer lstrbufRule = new StringBuffer();
      lstrbufRule.append('{');
      lstrbufRule.append(lstrRule);
      lstrbufRule.append("}{");
      lstrbufRule.append(buildFireImpl(aNode, aListEntities, aDoc));
      lstrbufRule.append('}');

      lstrRule = lstrbufRule.toString();

      CcProperties.setCcProperty("com.dradaza.reactor.EnableDatabaseJoinQueries", "true");
      this.ibDoneIt = false;
    }

    lstrbufBase.replace(liIdx, liIdx + this.istrFireTag.length(), lstrRule);

    this.imapGeneratedFiles.put(lstrbufFileUri.toString(), lstrbufBase.toString());
  }

  private String buildFireImpl(CrmlGraphNode aNode, List aListEntities, CrmlDocument aDoc)
    throws CcJavaException
  {
    // CrmlNRule is tested before CrmlRule, so an NRule value reaches its own overload even if it
    // is also a CrmlRule.
    if ((aNode.getValue() instanceof CrmlNRule))
      return buildFireImpl((CrmlNRule)aNode.getValue(), aListEntities, aDoc.getName());
    if ((aNode.getValue() instanceof CrmlRule))
      return buildFireImpl((CrmlRule)aNode.getValue(), aListEntities, aNode.getGraph());
    if ((aNode.getValue() instanceof CrmlConditionValue)) {
      return buildFireImpl((CrmlConditionValue)aNode.getValue(), aListEntities, aDoc);
    }
    // Any other value type gives an empty fire body.
    return "";
  }
}
