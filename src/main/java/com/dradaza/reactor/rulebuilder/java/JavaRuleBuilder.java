/*
 * Generates the Java source of one executable class per rulesheet from its parsed CRML document
 * and dependency graph. The Dradaza-level build resets the shared literal id map, builds every
 * rulesheet in turn, and only then asks OclLiteral for the constant class. A per-rulesheet build
 * first registers literal ids and tuple-map entity, filtered, sharable and unsharable types, then
 * writes a class CRS_<name> implementing IRulesheetExe. Each graph node with an action is
 * dispatched to a node builder, and every builder appends to three buffers: the execute body, the
 * inner condition and action classes, and the class-level fields that instantiate them. The three
 * are joined at the end. Static state shared across calls is csetRestrict, the array-name counter
 * cUNum and the literal numbering cUNLit; the build methods are synchronized on the class so one
 * build uses them at a time.
 */
package com.dradaza.reactor.rulebuilder.java;

import com.dradaza.crml.CcCrmlException;
import com.dradaza.crml.CcJavaException;
import com.dradaza.crml.CrmlConditionValue;
import com.dradaza.crml.CrmlDocument;
import com.dradaza.crml.CrmlEntity;
import com.dradaza.crml.CrmlEntityAttribute;
import com.dradaza.crml.CrmlEntityCollection;
import com.dradaza.crml.CrmlEntityMethod;
import com.dradaza.crml.CrmlEntityNew;
import com.dradaza.crml.CrmlEntityPost;
import com.dradaza.crml.CrmlExtension;
import com.dradaza.crml.CrmlGraph;
import com.dradaza.crml.CrmlGraphNode;
import com.dradaza.crml.CrmlNRule;
import com.dradaza.crml.CrmlParserException;
import com.dradaza.crml.CrmlRule;
import com.dradaza.crml.CrmlRuleConditions;
import com.dradaza.crml.CrmlThen;
import com.dradaza.crml.ICrmlEntity;
import com.dradaza.crml.IOclExpression;
import com.dradaza.crml.OclAssignmentExpression;
import com.dradaza.crml.OclCompoundExpression;
import com.dradaza.crml.OclLiteral;
import com.dradaza.init.CcProperties;
import com.dradaza.util.CcDradaza;
import com.dradaza.util.CcRulesheet;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcUniqueNumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JavaRuleBuilder  {
	/**
	 * When true, the generated execute method wraps all node code in a while loop that re-runs
	 * passes while the data manager reports changes; when false it emits a single `if (true)`
	 * block. The static initializer overwrites the default from the "loops" property.
	 */
	static public boolean cbLoops = true;
	/**
	 * Run count at which the generated loop throws MaxLoopsExceededException; used only when
	 * cbRaise is true.
	 */
	static int ciMaxLoops = 100;
	/**
	 * True only when the "exception" property equals "raise"; any other value omits the max-loops
	 * check from generated code.
	 */
	static boolean cbRaise = true;
	/**
	 * Condition values for which buildCondValNode emitted a restrictTupleSet call in the current
	 * rulesheet; cleared at the start of each rulesheet build and read by modifyKeyArray to
	 * collapse key sets.
	 */
	static Set csetRestrict;
	/**
	 * When true, THEN and NRule builders record which attributes the actions update;
	 * buildNRuleNode then emits a toJavaWarning line for such attributes as they are defined.
	 */
	public static boolean cbWarn = false;
	/**
	 * Last name returned by nextArrayDef.
	 */
	private static String cstrArrayDef;
	/**
	 * Source of local array variable names; no build method resets it, so numbering keeps rising
	 * across rulesheets and builds.
	 */
	private static CcUniqueNumber cUNum = new CcUniqueNumber();
	/**
	 * Numbering for literal constants; build replaces it at each whole build and again for each
	 * rulesheet.
	 */
	private static CcUniqueNumber cUNLit = new CcUniqueNumber(5,"ccConsts");
	
	static {
		// Any value other than exactly "true" disables the generated loop.
		String lstr = CcProperties.getCcProperty("com.dradaza.reactor.rulebuilder.loops", "true");
		cbLoops = lstr.equals("true");
		
		lstr = CcProperties.getCcProperty("com.dradaza.reactor.rulebuilder.maxloops", "100");
		// A non-numeric property value makes Integer.parseInt throw during class initialization,
		// so the class fails to load.
		ciMaxLoops = Integer.parseInt(lstr);
		
		lstr = CcProperties.getCcProperty("com.dradaza.reactor.rulebuilder.exception", "raise");
		cbRaise = lstr.equals("raise");
		
		csetRestrict = new HashSet();
	}

	/**
	 * Builds every rulesheet of the Dradaza. Clearing the ids map first means every literal gets a
	 * fresh id in this build. The constant class is generated only after all rulesheets have
	 * registered their literals.
	 */
	public synchronized static void build(CcDradaza aDradaza) throws CcJavaException {
		aDradaza.getIdsMap().clear();
		cUNLit = new CcUniqueNumber(5, "ccConsts");
		Iterator lIt = aDradaza.getAllRuleSheets().iterator();
		while (lIt.hasNext()) {
			CcRulesheet lRulesheet = (CcRulesheet) lIt.next();
			build(lRulesheet, aDradaza);
		}
		aDradaza.setConstantClass(OclLiteral.genConstClass(aDradaza.getName()));
	}

	/**
	 * Builds one rulesheet. Registration into the tuple map must come before graph processing,
	 * because whether a declaration is sharable depends on entity types registered just before it.
	 */
	public synchronized static void build(CcRulesheet aRulesheet, CcDradaza aDradaza) throws CcJavaException {
		// OclLiteral.cmapIds is a static field; pointing it at the Dradaza's map makes all
		// rulesheets share literal ids.
		OclLiteral.cmapIds = aDradaza.getIdsMap();
		// Numbering continues from the count stored on aDradaza, so constants from different
		// rulesheets never collide.
		cUNLit = new CcUniqueNumber(5, aDradaza.getConstantNumber());
		// Restrictions from a previously built rulesheet must not collapse key arrays in this one.
		csetRestrict.clear();
		CrmlDocument lDoc = aRulesheet.getCrmlDoc();
		Set lsetLiterals = lDoc.getLiterals();
		Iterator lIt = lsetLiterals.iterator();
		while (lIt.hasNext()) {
			Object lobj = lIt.next();
			// A literal already in the map keeps its id; only unseen literals take a number and
			// bump the Dradaza's constant count. Example: literals {"A", 5} with "A" already
			// mapped adds one entry, for 5, and raises the count by 1.
			if (!OclLiteral.cmapIds.containsKey(lobj)) {
				OclLiteral.cmapIds.put(lobj, cUNLit.getNextNumber("ccConsts"));
				aDradaza.incrementConstantNumber();
			}
		}
		// Root entities are registered by business-object name, nested ones by their parent list,
		// so the same key form is used again for preconditions and declarations below.
		lIt = lDoc.getAllEntities().iterator();
		while (lIt.hasNext()) {
			Object lobj = lIt.next();
			if (lobj instanceof CrmlEntity) {
				CrmlEntity lEntity = (CrmlEntity) lobj;
				if (lEntity.getParent() == null)
					aDradaza.getTupleMap().addEntityType(lEntity.getFinalEntityBOName());
				else
					aDradaza.getTupleMap().addEntityType(lEntity.toParentList());
			}
		}
		// Entities referenced in precondition expressions are registered as filtered types, using
		// the same root/nested key rule.
		for (int i = 0; i < lDoc.iarrPreCond.length; i++) {
			lIt = lDoc.iarrPreCond[i].iExpr.getAllEntities().iterator();
			while (lIt.hasNext()) {
				Object lobj = lIt.next();
				if (lobj instanceof CrmlEntity) {
					CrmlEntity lEntity = (CrmlEntity) lobj;
					if (lEntity.getParent() == null)
						aDradaza.getTupleMap().addFilteredType(lEntity.getFinalEntityBOName());
					else
						aDradaza.getTupleMap().addFilteredType(lEntity.toParentList());
				}
			}
		}
		// A declaration whose entity key is already in the tuple map is registered as sharable;
		// otherwise only its alias is recorded as unsharable.
		for (int i = 0; i < lDoc.iarrDeclaration.length; i++) {
			Object lobjKey;
			if (lDoc.iarrDeclaration[i].iobjEntity.getParent() == null)
				lobjKey = lDoc.iarrDeclaration[i].iobjEntity.getFinalEntityBOName();
			else
				lobjKey = lDoc.iarrDeclaration[i].iobjEntity.toParentList();
		// isInMap sees the entity types added above, so this test depends on the registration
		// loops having run first.
		if (aDradaza.getTupleMap().isInMap(lobjKey)) {
				aDradaza.getTupleMap().addSharable(lDoc.iarrDeclaration[i]);
			} else {
				aDradaza.getTupleMap().addUnsharable(lDoc.iarrDeclaration[i].getAlias());
			} 
		} 
		// Every entity that is the main target of an object assignment is marked unsharable by
		// name. The cast expects getMainEntity to return a CrmlEntity here; any other kind raises
		// ClassCastException.
		lIt = lDoc.getAllObjectAsgnExpr().iterator();
		while (lIt.hasNext()) {
			OclAssignmentExpression lAsgn = (OclAssignmentExpression) lIt.next();
			CrmlEntity lEntity = (CrmlEntity) lAsgn.iobjPFExpr.getMainEntity();
			aDradaza.getTupleMap().addUnsharable(lEntity.getName());
		}
		try {
			// Get the graph from the rule sheet and iterate through the nodes
			CrmlGraph lGraph = aRulesheet.getCrmlGraph();
			lIt = lGraph.getGraphNodeList().iterator();

			// Prepare buffer for building file contents
			StringBuffer lstrbuf = new StringBuffer();
			StringBuffer lstrbufC = new StringBuffer();
			StringBuffer lstrbufD = new StringBuffer("");

			// The package of the generated class is the Dradaza name; endJavaLine adds the
			// terminating semicolon.
			lstrbuf.append("package ");
			lstrbuf.append(aRulesheet.getDradazaName());
			endJavaLine(lstrbuf);

			lstrbuf.append("import java.util.*;\n");
			lstrbuf.append("import com.dradaza.crml.*;\n");
			lstrbuf.append("import com.dradaza.reactor.engine.*;\n");
			lstrbuf.append("import com.dradaza.reactor.util.*;\n");
			lstrbuf.append("import com.dradaza.reactor.MaxLoopsExceededException;\n");

			// Get the imports for the extension classes
			Iterator lItEx = lGraph.getExtensions().iterator();
			while (lItEx.hasNext()) {
				CrmlExtension lEx = (CrmlExtension) lItEx.next();
				if (lEx.iClass != null) {
					lstrbuf.append("import ");
					lstrbuf.append(lEx.iClass.getPackage().getName());
					lstrbuf.append(".");
					lstrbuf.append(lEx.getFinalEntityName());
					endJavaLine(lstrbuf);
				} 
			} 
			// Opens the class and its execute method. The generated code declares the DataManager
			// taken from the TupleSetManager and the jumpOut flag that THEN blocks assign.
			lstrbuf.append("public class ");
			lstrbuf.append("CRS_" + aRulesheet.getName());
			lstrbuf.append(" implements IRulesheetExe {\n\tpublic void execute(TupleSetManager lTSMgr) throws CcReactorEngineException,MaxLoopsExceededException {\n\t\tDataManager aDataMgr = lTSMgr.getDataMgr();\n\t\t\tboolean jumpOut;\n");

			// Register observers for the attributes and associations that cause loops
			Map lmapLoops = lGraph.getLoops();
			for (Iterator lItKey = lmapLoops.keySet().iterator(); lItKey.hasNext(); ) {
				CrmlGraphNode lNode = (CrmlGraphNode) lItKey.next();
				if (lNode.getType() == 2) {
					CrmlEntityAttribute lAttr = (CrmlEntityAttribute) lNode.getValue();
					List lList = (List) lmapLoops.get(lNode);
					for (Iterator lIt2 = lList.iterator(); lIt2.hasNext(); ) {
						String lstrRuleId = lIt2.next().toString();
						CrmlGraphNode lRuleNode = lGraph.getNode(lstrRuleId);
						// Ids in the loops list that do not resolve to a node in this graph are
						// skipped.
						if (lRuleNode != null) {
							if (lRuleNode.isDirectParent(lNode)) {
								lstrbuf.append("\t\taDataMgr.addObserver(\"");
								lstrbuf.append(lstrRuleId);
								lstrbuf.append("\",\"");
								lstrbuf.append(lAttr.getFinalEntityBOName());
								lstrbuf.append("\",\"");
								lstrbuf.append(lAttr.getAttrBOName());
								lstrbuf.append("\");\n");
							} 
						} 
					} 
				}
				else if (lNode.getType() == 1) {
					CrmlEntity lEntity = (CrmlEntity) lNode.getValue();
					if (lEntity.getParent() != null) {
						List lList = (List) lmapLoops.get(lNode);
						for (Iterator lIt2 = lList.iterator(); lIt2.hasNext(); ) {
							String lstrRuleId = lIt2.next().toString();
							CrmlGraphNode lRuleNode = lGraph.getNode(lstrRuleId);
							if (lRuleNode != null) {
								lstrbuf.append("\t\taDataMgr.addObserver(\"");
								lstrbuf.append(lstrRuleId);
								lstrbuf.append("\",\"");
								lstrbuf.append(lEntity.getParent().getFinalEntityBOName());
								lstrbuf.append("\",\"");
								lstrbuf.append(lEntity.getFinalRoleBOName());
								lstrbuf.append("\");\n");					
							} 
						} 
					} 
				} 
			} 

			// The loop condition parses as runs == 0 || (isModified && level <= max), so the first
			// pass always runs. At the top of each pass, level rises only if the previous pass
			// fired nothing (active stayed false). Example with max level 2: pass 0 fires
			// everything, pass 1 stays at level 1; if nothing fires in pass 1 and data is still
			// modified, pass 2 runs at level 2.
			lstrbuf.append("\t\tint runs = 0;\n\t\tint level = 1;\n\t\tboolean active = true;\n");
			if (cbLoops) {
				lstrbuf.append("\t\twhile (runs == 0 || aDataMgr.isModified() && level <= ");
				lstrbuf.append(lGraph.getMaxLevel());
				lstrbuf.append(") {\n\t\t\tif(!active) level++;\n\t\t\tactive=false;\n");
			} else
				lstrbuf.append("\t\tif (true) {\n");

			// Generated statements follow the graph's node-list order, so tuple sets are built
			// before the rule and action code that joins or acts on them only if the graph lists
			// them in that order.
			while (lIt.hasNext()) {
				build(lstrbuf, lstrbufC, lstrbufD, (CrmlGraphNode) lIt.next());
			} 

			// runs is incremented in both the loop and single-pass forms; in the single-pass form
			// it reaches only 1, so the check below can fire there only if ciMaxLoops is 1.
			lstrbuf.append("\t\t\truns++;\n");

			if (cbRaise) {
				lstrbuf.append("\t\t\tif (runs ==");
				lstrbuf.append(ciMaxLoops);
				lstrbuf.append(")\n\t\t\t\tthrow new MaxLoopsExceededException(\"Max Loops Exceeded\");\n");
			}
			// Close the loop and the execute method
			lstrbuf.append("\t\t}\n\t}\n");

			// Inner classes and fields are appended after execute; Java allows execute to refer to
			// fields declared later in the class body.
			lstrbuf.append(lstrbufC);
			lstrbuf.append(lstrbufD);
			lstrbuf.append("}\n");
		} catch (CcCrmlException e) {
			// Graph access failures are rethrown as CcJavaException carrying the rulesheet.
			throw new CcJavaException(e,e.getMessage(),aRulesheet);
		} 
	} 

	/**
	 * Dispatches on node type, by the casts below: 1 entity, 2 attribute, 3 collection, 6
	 * condition value, 7 rule, 8 NRule, 9 THEN. Other types generate nothing.
	 */
	static synchronized void build(StringBuffer astrbuf, StringBuffer astrbufC, StringBuffer astrbufD, CrmlGraphNode aNode) throws CcJavaException {
		// Skip nodes that just act as a jointer
		if (!aNode.hasAction()) 
			return;

		switch (aNode.getType()) {
		case 1:
			buildEntityNode(astrbuf, aNode);
			break;
		case 2:
			buildEntityAttrNode(astrbuf, aNode);
			break;
		case 3:
			buildEntityColNode(astrbuf, astrbufC, astrbufD, aNode);
			break;
		case 7:
			CrmlRule lRule = (CrmlRule) aNode.getValue();

			// If the rule is only there to maintain the graph then skip it
			if (lRule.isAkin())
				break;

			// Conditions are written before the rule node because restrictTupleSet names the
			// restricted set with the rule id, and buildRuleNode then joins that id into the
			// rule's $ACT set.
			buildRuleCond(astrbuf, astrbufC, astrbufD, lRule.getCrmlRuleConditions(), lRule.getId());
			buildRuleNode(astrbuf, aNode);
			break;
		case 9:
			CrmlThen lThen = (CrmlThen) aNode.getValue();
			// If the rule is only there to maintain the graph then skip it
			if (lThen.iRule.isAkin())
				break;

			// Akin rules are skipped here as well, so neither their conditions nor their actions
			// reach the generated class.
			buildThenNode(astrbuf, astrbufC, astrbufD, aNode);
			break;
		case 6:
			buildCondValNode(astrbuf, astrbufC, astrbufD, aNode);
			break;
		case 8:
			buildNRuleNode(astrbuf, astrbufC, astrbufD, aNode);			
			break;
		} 
	} 

	/**
	 * A root entity yields genTupleSet(name) or, with an alias, genTupleSet(alias, name). A nested
	 * entity extends its parent's set with extendTupleSet(entity, parent entity, role).
	 */
	static synchronized void buildEntityNode(StringBuffer astrbuf, CrmlGraphNode aNode) throws CcJavaException {
		CrmlEntity lEntity = (CrmlEntity) aNode.getValue();
		if (lEntity.iParent == null) {
			if (lEntity.istrAlias == null) {
				astrbuf.append("\t\t\tlTSMgr.genTupleSet(\"");
				astrbuf.append(lEntity.getFinalEntityBOName());
				astrbuf.append("\");\n");
			} else {
				astrbuf.append("\t\t\tlTSMgr.genTupleSet(\"");
				astrbuf.append(lEntity.istrAlias);
				astrbuf.append("\",\"");
				astrbuf.append(lEntity.getFinalEntityBOName());
				astrbuf.append("\");\n");
			} 
		} else {
			astrbuf.append("\t\t\tlTSMgr.extendTupleSet(\"");
			// The entity's own toString form names the extended tuple set.
			astrbuf.append(lEntity);
			astrbuf.append("\",\"");
			astrbuf.append(lEntity.getParent().getEntity().toBOString());
			astrbuf.append("\",\"");
			astrbuf.append(lEntity.getFinalRoleBOName());
			astrbuf.append("\");\n");
		} 
	} 

	static synchronized void buildEntityAttrNode(StringBuffer astrbuf, CrmlGraphNode aNode) throws CcJavaException {
		// Nothing to do. The edges tell everything needed
	} 

	/**
	 * Emits one genTupleSetFor… or extendTupleSetAs… call for a collection, with optional sort
	 * key, qualifier object and join array as trailing arguments.
	 */
	static synchronized void buildEntityColNode(StringBuffer astrbuf, StringBuffer astrbufC, StringBuffer astrbufD, CrmlGraphNode aNode) throws CcJavaException {
		String lstrArrayDef = null;
		HashSet lsetQJoins = new HashSet();
		boolean lbQuote = true;
		CrmlEntityCollection lCol = (CrmlEntityCollection) aNode.getValue();

		// Generate the java code to qualify the collection
		if (lCol.getQualifiers() != null) {
			// Generate the qualifier
			astrbufC.append(lCol.toJavaQualifier());

			// Generate the qualifier class instantiation
			astrbufD.append("\n\tIQualifier class");
			// The qualifier object becomes a field named "class" plus the qualifier class name,
			// for example classQ1, which the call emitted at the end of this method refers to.
			astrbufD.append(lCol.istrQualiferClass);
			astrbufD.append(" = new ");		
			astrbufD.append(lCol.istrQualiferClass);
			astrbufD.append("();\n");

			// Collect the parent entities to join, skipping the collection's own entity
			HashSet lsetJoin = new HashSet();
			// Seeding the set with the collection's own entity keeps that entity out of the join
			// list; the second set records only parent entities not seen yet.
			lsetJoin.add(lCol.getEntity().toString());
			for (Iterator lIt = aNode.getParentIterator(); lIt.hasNext(); ) {
				CrmlGraphNode lParentNode = (CrmlGraphNode) lIt.next();
				if (lParentNode.isEntityType()) {
					String lstrEntity = ((ICrmlEntity) lParentNode.getValue()).getEntity().toString();
					if (!lsetJoin.contains(lstrEntity)) {
						lsetJoin.add(lstrEntity);
						lsetQJoins.add(lstrEntity);
					}
				}
			}

			// The join array is declared only when there is at least one other parent entity. Its
			// element order is the HashSet's iteration order.
			if (!lsetQJoins.isEmpty()) {
				// Generate the String array definition
				lstrArrayDef = nextArrayDef();
				astrbuf.append("\t\t\tString[] ");
				astrbuf.append(lstrArrayDef);
				astrbuf.append(" = {");

				// iterate and generate the String array
				for (Iterator lItQJ = lsetQJoins.iterator(); lItQJ.hasNext(); ) {
					astrbuf.append('\"');
					astrbuf.append(lItQJ.next());
					astrbuf.append('\"');
					if (lItQJ.hasNext())
						astrbuf.append(',');
				} 
				astrbuf.append("};\n");
			}
		} 

		// Three forms: a collection reached through an attribute, a root collection entity, and a
		// nested one. All three leave the argument list open so the shared tail below can add sort
		// key and qualifier.
		ICrmlEntity lParent = lCol.getParent();
		CrmlEntity lEntity = lCol.getEntity();
		if (lParent instanceof CrmlEntityAttribute) {
			if (lEntity.getParent() == null) {
				astrbuf.append("\t\t\tlTSMgr.genTupleSetFor");
				astrbuf.append(lCol.isSequence() ? "Seq" : "Col");
				astrbuf.append("(\"");
				astrbuf.append(lCol);
				astrbuf.append("\",\"");
				astrbuf.append(lEntity.getFinalEntityBOName());
			} else {
				astrbuf.append("\t\t\tlTSMgr.extendTupleSetAs");
				astrbuf.append(lCol.isSequence() ? "Seq" : "Col");
				astrbuf.append("(\"");
				astrbuf.append(lCol);
				astrbuf.append("\",\"");
				astrbuf.append(lEntity.getParent().getEntity().toBOString());
				astrbuf.append("\",\"");
				astrbuf.append(lEntity.getFinalRoleBOName());
			} 
			// In the attribute form the attribute name is closed in quotes and a bare numeric type
			// code follows.
			astrbuf.append("\",\"");
			astrbuf.append(lParent.getAttrBOName());
			astrbuf.append("\",");
			lbQuote = false;

			CrmlEntityAttribute lAttr = (CrmlEntityAttribute) lParent;
			// Type codes: BigDecimal (any case) 1, BigInteger 2, Double 3, Float 4, Long 5,
			// Integer or int 6, anything else 0. Example: an int attribute "items" gives
			// …,"items",6.
			String lstrType = lAttr.getExprType();
			if (lstrType.equalsIgnoreCase("BigDecimal")) {
				astrbuf.append(1);
			} else if (lstrType.equals("BigInteger")) {
				astrbuf.append(2);
			} else if (lstrType.equals("Double")) {
				astrbuf.append(3);
			} else if (lstrType.equals("Float")) {
				astrbuf.append(4);
			} else if (lstrType.equals("Long")) {
				astrbuf.append(5);
			} else if (lstrType.equals("Integer")) {
				astrbuf.append(6);
			} else if (lstrType.equals("int")) {
				astrbuf.append(6);
			} else {
				astrbuf.append(0);
			}
		} else if (lEntity.getParent() == null) {
			astrbuf.append("\t\t\tlTSMgr.genTupleSetFor");
			astrbuf.append(lCol.isSequence() ? "Seq" : "Col");
			astrbuf.append("(\"");
			astrbuf.append(lCol);
			astrbuf.append("\",\"");
			astrbuf.append(lEntity.getFinalEntityBOName());
			astrbuf.append("\"");
			lbQuote = false;
		} else {
			astrbuf.append("\t\t\tlTSMgr.extendTupleSetAs");
			astrbuf.append(lCol.isSequence() ? "Seq" : "Col");
			astrbuf.append("(\"");
			astrbuf.append(lCol);
			astrbuf.append("\",\"");
			astrbuf.append(lEntity.getParent().getEntity().toBOString());
			astrbuf.append("\",\"");
			astrbuf.append(lEntity.getFinalRoleBOName());
			astrbuf.append("\"");
			lbQuote = false;
		} 

		// A sequence adds its sort key quoted and, when present, the reverse flag unquoted, e.g.
		// ,"date",true.
		if (lCol.isSequence()) {

			astrbuf.append(",\"");
			astrbuf.append(lCol.getSortKey());
			astrbuf.append("\"");
			if (lCol.getRev() != null) {
				astrbuf.append(',');
				astrbuf.append(lCol.getRev());
			}
		} 

		else if (lbQuote)
			astrbuf.append("\"");

		// lstrArrayDef was assigned under the same two conditions (qualifiers present and joins
		// non-empty), so it is set whenever it is appended. Example result:
		// lTSMgr.genTupleSetForCol("col","Item","items",0, classQ1,lstrArr3);
		if (lCol.getQualifiers() != null) {
			astrbuf.append(", class");
			astrbuf.append(lCol.istrQualiferClass);
			if (!lsetQJoins.isEmpty()) {
				astrbuf.append(',');
				astrbuf.append(lstrArrayDef);
			} 
		} 
		astrbuf.append(");\n");
	} 

	/**
	 * Condition values carrying a constant value generate nothing; only those without one are
	 * compiled into a condition class and a restriction.
	 */
	static synchronized void buildCondValNode(StringBuffer astrbuf, StringBuffer astrbufC, StringBuffer astrbufD, CrmlGraphNode aNode) throws CcJavaException {
		CrmlConditionValue lCondVal = (CrmlConditionValue) aNode.getValue();
		if (lCondVal.getValue() != null) {
			return;
		} 

		// Construct the sort key by writing a string array of entity names
		if (lCondVal.complexKey()) {
			// For a compound key, the entity sets named in the key set are first joined under the
			// key, so the restriction works on the joined set.
			String lstrArrayDef = nextArrayDef();

			astrbuf.append("\t\t\tString[] ");
			astrbuf.append(lstrArrayDef);
			astrbuf.append(" = ");
			astrbuf.append(modifyKeyArray(lCondVal.getKeySet()));
			astrbuf.append(";\n\t\t\tlTSMgr.joinTupleSets(\"");
			astrbuf.append(lCondVal.getKey());
			astrbuf.append("\",");
			astrbuf.append(lstrArrayDef);
			astrbuf.append(");\n");
		} 

		// Generate the java code for the condition
		astrbufC.append(lCondVal.toJavaString());

		// Generate the java class for the condition
		astrbufD.append(lCondVal.toJavaClassInit());

		// The restricted set is named by the key when there is no condition, otherwise by the
		// condition value's id; the condition object is the field class<id> declared via
		// toJavaClassInit.
		astrbuf.append("\t\t\tlTSMgr.restrictTupleSet(\"");
		astrbuf.append(lCondVal.getKey());
		astrbuf.append("\",\"");
		if (lCondVal.getCondition() == null)
			astrbuf.append(lCondVal.getKey());
		else
			astrbuf.append(lCondVal.getId());
		astrbuf.append("\", class");
		astrbuf.append(lCondVal.getId());
		// When restrict() is true a fourth argument true is passed to restrictTupleSet.
		if (lCondVal.restrict())
			astrbuf.append(",true");

		// Recording the value lets modifyKeyArray in later nodes replace its key parts with its
		// key.
		if (lCondVal.getValue() == null)
			csetRestrict.add(lCondVal);

		astrbuf.append(");\n");
	} 

	/**
	 * Writes a rule's condition class into astrbufC and its field into astrbufD, and restricts the
	 * tuple set for the condition key into a set named by astrId, the rule id. A compound key is
	 * joined first, as in buildCondValNode.
	 */
	static synchronized void buildRuleCond(StringBuffer astrbuf, StringBuffer astrbufC, StringBuffer astrbufD, CrmlRuleConditions aRuleCond, String astrId) throws CcJavaException {
		// Construct the sort key by writing a string array of entity names
		if (aRuleCond.complexKey()) {
			String lstrArrayDef = nextArrayDef();

			astrbuf.append("\t\t\tString[] ");
			astrbuf.append(lstrArrayDef);
			astrbuf.append(" = ");
			astrbuf.append(modifyKeyArray(aRuleCond.getKeySet()));
			astrbuf.append(";\n\t\t\tlTSMgr.joinTupleSets(\"");
			astrbuf.append(aRuleCond.getKey());
			astrbuf.append("\",");
			astrbuf.append(lstrArrayDef);
			astrbuf.append(");\n");
		} 

		// Generate the java code for the conditions
		astrbufC.append(aRuleCond.toJavaString());

		// Generate the java class for the conditions
		astrbufD.append(aRuleCond.toJavaClassInit());

		astrbuf.append("\t\t\tlTSMgr.restrictTupleSet(\"");
		astrbuf.append(aRuleCond.getKey());
		astrbuf.append("\",\"");
		astrbuf.append(astrId);
		astrbuf.append("\", class");
		astrbuf.append(aRuleCond.getId());
		astrbuf.append(");\n");
	} 

	/**
	 * Builds the rule's action tuple set "<id>$ACT" by joining the entity sets the rule depends on
	 * with the rule's restricted set, then subtracting the action sets of parent rules.
	 */
	static synchronized void buildRuleNode(StringBuffer astrbuf, CrmlGraphNode aNode) throws CcJavaException {
		List lList = new ArrayList();
		List lList2 = new ArrayList();
		Set lsetNew = new HashSet();
		Set lsetNewStr = new HashSet();

		CrmlRule lRule = (CrmlRule) aNode.getValue();
		Set lsetCondEntities = new HashSet();
		// Entities from every IF expression, as returned by getAllNQEntities; parent entities in
		// this set are not joined again below.
		for (int i = 0; i < lRule.iarrIf.length; i++) {
			lsetCondEntities.addAll(lRule.iarrIf[i].iExpr.getAllNQEntities());
		} 
		List llistCond = new ArrayList();
		for (Iterator lIt = aNode.getParentIterator(); lIt.hasNext(); ) {
			CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();

			// Parents are sorted by type: for an attribute (2), its owning entity node among the
			// attribute's own parents joins lList2; parent rules (7) go to lList for subtraction;
			// THEN (9) and NRule (8) are ignored; condition values (6) are grouped by condition;
			// anything else joins lList2.
			switch (lNode.getType()) {
			case 2 :
				for (Iterator lItEA = lNode.getParentIterator(); lItEA.hasNext(); ) {
					CrmlGraphNode lParent = (CrmlGraphNode) lItEA.next();
					if (lParent.getType() == 1) {
						CrmlEntity lEntity = (CrmlEntity) lParent.getValue();
						if (lEntity.equals(((ICrmlEntity) lNode.getValue()).getEntity()))
							lList2.add(lParent);
					} 
				} 
				break;
			case 7 :
				lList.add(lNode);
				break;
			case 9 : 
			case 8 :
				break;
			case 6 :
				// Group the condition values by their condition
				boolean lbNew = true;
				CrmlConditionValue lCondVal = (CrmlConditionValue) lNode.getValue();
				for (Iterator lCondIt = llistCond.iterator(); lCondIt.hasNext(); ) {
					List lValList = (List) lCondIt.next();
					CrmlConditionValue lCondVal2 = (CrmlConditionValue) lValList.get(0);
					// Values with equal conditions share one list, keyed by the condition of its
					// first element.
					if (lCondVal.getCondition().equals(lCondVal2.getCondition())) {
						lValList.add(lCondVal);
						lbNew = false;
						break;
					} 
				} 
				if (lbNew) {
					List lValList = new ArrayList();
					lValList.add(lCondVal);
					llistCond.add(lValList);
				} 
				break;
			default :
				lList2.add(lNode);
				break;
			} 
		} 

		// The array is opened here; its contents depend on whether any parent entities remain
		// after the filtering below.
		String lstrArrayDef = nextArrayDef();

		astrbuf.append("\t\t\tString[] ");
		astrbuf.append(lstrArrayDef);
		astrbuf.append(" = ");
		astrbuf.append("{");

		Set lsetParents = new HashSet(); // Keep track of non collection parents for intermediate join
		Set lsetCollections = new HashSet(); // Keep track of collections for intermediate join

		// Get news from actions
		for (int i = 0; i < lRule.iarrThen.length; i++) {
			// Entities created by the rule's actions are not yet in any tuple set, so they are
			// excluded from the join.
			lsetNew.addAll(lRule.iarrThen[i].iActionExpr.getNewEntities());
		} 

		// Get Strings for news
		for (Iterator lIt = lsetNew.iterator(); lIt.hasNext(); ) {
			CrmlEntityNew lNew = (CrmlEntityNew) lIt.next();
			lsetNewStr.add(lNew.getEntity().toString());
		}

		// Loop through each of the parent edges
		for (Iterator lIt = lList2.iterator(); lIt.hasNext(); ) {
			CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
			// Only entity, attribute and collection nodes (types 1 to 3) contribute; attributes
			// are reduced to their entity.
			if (lNode.getType() > 3)
				continue;
			ICrmlEntity lEntity = (ICrmlEntity) lNode.getValue();
			if (lEntity instanceof CrmlEntityAttribute)
				lEntity = lEntity.getEntity();
			if (!lsetCondEntities.contains(lEntity))
				lsetParents.add(lEntity.toString());
			if (lEntity instanceof CrmlEntityCollection) {
				// Count how often the collection's entity occurs among the parents
				Iterator lItTemp = lList2.iterator();
				int liCount = 0;
				while (lItTemp.hasNext()) {
					CrmlGraphNode lobjTemp = (CrmlGraphNode) lItTemp.next();
					if (lobjTemp.getValue().equals(lEntity.getEntity()))
						liCount++;
				}
				if (liCount < 2)
					lsetCollections.add(lEntity.getEntity().toString());
				CrmlEntityCollection lCol = (CrmlEntityCollection) lEntity;
				if (lCol.isIterate())
					lsetCollections.add(lEntity.getEntity().toString()); 
			} 
		} 

		// Remove parent entities that serve as collection hosts
		lsetParents.removeAll(lsetCollections);

		// Remove parent entities that are being instantiated by an action 
		lsetParents.removeAll(lsetNewStr);

		// With parents, two joins are generated. Example for rule R1 with the single parent Order:
		// String[] a = {"Order"}; join("Order", a); String[] b = {"Order","R1"}; join("R1$ACT",
		// b). Several parents are joined under their external class names separated by '$', in
		// HashSet order.
		if (!lsetParents.isEmpty()) {

			StringBuffer lstrbufParents = new StringBuffer();
			for (Iterator lIt = lsetParents.iterator(); lIt.hasNext(); ) {
				astrbuf.append("\"");
				// Construct the string array and sort key by writing the entity names
				Object lobj = lIt.next();
				astrbuf.append(CcStaticSchemaTree.getExternalClassName(lobj.toString()));
				lstrbufParents.append(CcStaticSchemaTree.getExternalClassName(lobj.toString()));
				if (lIt.hasNext())
					lstrbufParents.append('$');
				astrbuf.append("\"");
				if (lIt.hasNext())
					astrbuf.append(",");
			} 
			astrbuf.append("};\n");

			astrbuf.append("\t\t\tlTSMgr.joinTupleSets(\"");
			astrbuf.append(lstrbufParents);
			astrbuf.append("\",");
			astrbuf.append(lstrArrayDef);
			astrbuf.append(");\n");

			lstrArrayDef = nextArrayDef();

			astrbuf.append("\t\t\tString[] ");
			astrbuf.append(lstrArrayDef);
			astrbuf.append(" = ");
			astrbuf.append("{\"");
			astrbuf.append(lstrbufParents);
			astrbuf.append("\",");

		}
		// Without parents the first array is just {"R1"}, so R1$ACT is built from the rule's
		// restricted set alone.
		astrbuf.append('\"');
		astrbuf.append(lRule.getId());
		astrbuf.append("\"};\n");

		astrbuf.append("\t\t\tlTSMgr.joinTupleSets(\"");
		astrbuf.append(lRule.getId());
		astrbuf.append("$ACT\",");
		astrbuf.append(lstrArrayDef);
		astrbuf.append(");\n");

		// Each parent rule's $ACT set is subtracted from this rule's $ACT set.
		for (Iterator lIt = lList.iterator(); lIt.hasNext(); ) {
			CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
			astrbuf.append("\t\t\tlTSMgr.subtractTupleSet(\"");
			astrbuf.append(lRule.getId());
			astrbuf.append("$ACT\",\"");
			astrbuf.append(((CrmlRule) lNode.getValue()).getId());
			astrbuf.append("$ACT\");\n");
		} 
	} 

	static synchronized void buildThenNode(StringBuffer astrbuf, // Master
			StringBuffer astrbufC, // Methods and Oracle
			StringBuffer astrbufD, // Class Globals
			CrmlGraphNode aNode) throws CcJavaException {
		// The loops map decides whether the fire guard also checks for modified watches and
		// levels.
		Map lmapLoops = aNode.getGraph().getLoops();
		CrmlThen lThen = (CrmlThen) aNode.getValue();

		// Records attributes updated by the action, and attribute parents of updated entities, in
		// the THEN's isetUpdates set.
		if (cbWarn) { // Potential optimization -- replace this code with a list of all the updated entities in the rule sheet
			Iterator lIt = lThen.getActionExpr().getEntities().iterator();
			while (lIt.hasNext()) {
				ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
				if (lEntity instanceof CrmlEntityAttribute)
					lThen.isetUpdates.add(lEntity);
				if (lEntity.getParent() instanceof CrmlEntityAttribute)
					lThen.isetUpdates.add(lEntity.getParent());
			}
		}

		// Only the first parent is examined; code is generated only when that parent is a rule
		// node (type 7), otherwise the THEN produces nothing.
		CrmlGraphNode lNode = (CrmlGraphNode) aNode.getParentIterator().next();
		if (lNode.getType() == 7) {
			CrmlRule lRule = (CrmlRule) lNode.getValue();
			// A post action gets the whole rule for its Java text; any other action gets only the
			// rule's null checks.
			if (lThen.isPost()) {
				astrbufC.append(lThen.toJavaString(lRule));
			} else{
				astrbufC.append(lThen.toJavaString(lRule.getNullChecks()));
			}
			// Two closing braces end the action code; buildNRuleNode emits the same pair after its
			// own class and fire-method header.
			astrbufC.append("\t\t\t}\n\t\t}\n");
			
			// Generate the java class for THENs
			astrbufD.append("\n\tIAction class");
			astrbufD.append(lThen.istrId);
			astrbufD.append(" = new ");		
			astrbufD.append(lThen.istrId);
			astrbufD.append("();\n");

			// Generate the fire statement for the then
			astrbuf.append("\t\t\tif (runs==0");

			if (!lmapLoops.isEmpty()) {
				astrbuf.append(" || aDataMgr.isModified(\"");
				astrbuf.append(lRule.getId());
				astrbuf.append("\")");
				astrbuf.append(" && level==");
				if (lNode.getLevel() == 0)
					astrbuf.append('1');
				else
					astrbuf.append(lNode.getLevel());
			} 
			astrbuf.append(") {\n");
			// A non-accumulating THEN clears its watch before acting; an accumulator clears it
			// only after acting and marking. Without loops no watch calls are generated.
			if (!lThen.isAccumilator() && !lmapLoops.isEmpty()) {
				astrbuf.append("\t\t\t\taDataMgr.clearWatch(\"");
				astrbuf.append(lRule.getId());
				astrbuf.append("\");\n");
			}
			astrbuf.append("\t\t\t\tjumpOut = lTSMgr.actOnTupleSet(\"");
			astrbuf.append(lRule.getId());
			astrbuf.append("$ACT\", class");
			astrbuf.append(lThen.istrId);
			astrbuf.append(");\n\t\t\t\tactive=true;\n");

			// Generate the set modified entities statement
			for (Iterator lIt = lRule.getUpdatedEntities().iterator(); lIt.hasNext(); ) {
				astrbuf.append("\t\t\t\tlTSMgr.markTupleSet(\"");
				astrbuf.append(lIt.next());
				astrbuf.append("\");\n");
			} 
			if (lThen.isAccumilator() && !lmapLoops.isEmpty()) { // Clear accumulator
				astrbuf.append("\t\t\t\taDataMgr.clearWatch(\"");
				astrbuf.append(lRule.getId());
				astrbuf.append("\");\n");
			}
			astrbuf.append("\t\t\t}\n");
		} 
	} 

	/**
	 * Generate code for the NRule Node
	 */
	static synchronized void buildNRuleNode(StringBuffer astrbuf, // Master
			StringBuffer astrbufC, // Methods and Oracle
			StringBuffer astrbufD, // Class Globals
			CrmlGraphNode aNode) throws CcJavaException {
		// Pull the Java string from the expression in the Then
		StringBuffer lstrbuf = new StringBuffer();

		// Produces an inner IAction class named by the NRule id whose fire method declares,
		// defines and tests the variables each action expression needs, then runs the expressions.
		// Expression code is collected in lstrbuf and appended after all definitions.
		CrmlNRule lRule = (CrmlNRule) aNode.getValue();
		Set lsetUpdates = new HashSet();

		// The join-array name is taken before any other nextArrayDef call in this method, so it
		// stays ahead of the names used for unique checks.
		String lstrArrayDef = nextArrayDef();

		// Walks both top-level assignments and assignments inside compound expressions, recording
		// updated attributes and attribute parents in lsetUpdates.
		if (cbWarn) { // Potential optimization -- replace this code with a list of all the updated entities in the rule sheet
			Iterator lIt = lRule.getActions().iterator();
			while (lIt.hasNext()) {
				Object lobj = lIt.next();
				if (lobj instanceof OclCompoundExpression) {
					OclCompoundExpression lCE = (OclCompoundExpression) lobj;
					for (int i = 0; i < lCE.iarrExpr.length; i++) {
						lobj = lCE.iarrExpr[i];
						if (lobj instanceof OclAssignmentExpression) {
							OclAssignmentExpression lAsgn = (OclAssignmentExpression) lobj;
							Iterator lIt2 = lAsgn.getEntities().iterator();
							while (lIt2.hasNext()) {
								ICrmlEntity lEntity = (ICrmlEntity) lIt2.next();
								if (lEntity instanceof CrmlEntityAttribute)
									lsetUpdates.add(lEntity);
								if (lEntity.getParent() instanceof CrmlEntityAttribute)
									lsetUpdates.add(lEntity.getParent());
							}
						}
					}
				}
				if (lobj instanceof OclAssignmentExpression) {
					OclAssignmentExpression lAsgn = (OclAssignmentExpression) lobj;
					Iterator lIt2 = lAsgn.getEntities().iterator();
					while (lIt2.hasNext()) {
						ICrmlEntity lEntity = (ICrmlEntity) lIt2.next();
						if (lEntity instanceof CrmlEntityAttribute)
							lsetUpdates.add(lEntity);
						if (lEntity.getParent() instanceof CrmlEntityAttribute)
							lsetUpdates.add(lEntity.getParent());
					}
				}
			}
		}

		astrbuf.append("\t\t\tString[] ");
		astrbuf.append(lstrArrayDef);
		astrbuf.append(" = ");
		astrbuf.append("{");

		Set lsetParents = new HashSet(); // Keep track of non collection parents for intermediate join
		Set lsetCollections = new HashSet(); // Keep track of collections for intermediate join
		Set lsetParentEntities = new HashSet(); // Keep track of parents

		// Parent nodes of type 5 or higher are skipped. Methods and attributes are reduced to
		// their entity; plain entities are added by business-object string and kept in
		// lsetParentEntities, while collections are added by toString and their host entity is
		// removed from that set.
		for (Iterator lIt = aNode.getParentIterator(); lIt.hasNext(); ) {
			CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
			if (lNode.getType() > 4)
				continue;
			ICrmlEntity lEntity = (ICrmlEntity) lNode.getValue();
			if (lEntity instanceof CrmlEntityMethod)
				lEntity = lEntity.getEntity();
			if (lEntity instanceof CrmlEntityAttribute)
				lEntity = lEntity.getEntity();
			if (lEntity instanceof CrmlEntity) {
				lsetParents.add(lEntity.getEntity().toBOString());
				lsetParentEntities.add(lEntity.getEntity());
			} else {
				lsetParents.add(lEntity.toString());
			}
			if (lEntity instanceof CrmlEntityCollection) {
				lsetCollections.add(lEntity.getEntity().toString());
				lsetParentEntities.remove(lEntity.getEntity());
			}
		}

		// Remove parent entities that serve as collection hosts
		lsetParents.removeAll(lsetCollections);

		// Each name is written with a trailing comma; the last comma is cut off when the set is
		// non-empty. Example: {"Order","Item"}.
		for (Iterator lIt = lsetParents.iterator(); lIt.hasNext(); ) {
			astrbuf.append("\"");
			astrbuf.append(lIt.next());
			astrbuf.append("\",");
		}
		if (!lsetParents.isEmpty())
			astrbuf.setLength(astrbuf.length() - 1);
		astrbuf.append("};\n");
		astrbuf.append("\t\t\tlTSMgr.joinTupleSets(\"");
		astrbuf.append(lRule.getId());
		astrbuf.append("$ACT\",");
		astrbuf.append(lstrArrayDef);
		astrbuf.append(");\n");

		// Generate the java code for the Actions
		astrbufC.append("\t\tclass ");
		astrbufC.append(lRule.getId());
		astrbufC.append(" implements IAction {\n\t\t\t");
		astrbufC.append("public void fire(Tuple lTuple,DataManager aDataMgr) throws CcReactorEngineException {\n");
		try {
			// lsetVarInit keeps each variable declaration to one per fire method; an entity that
			// was joined as a parent also gets its definition immediately.
			Set lsetVarInit = new HashSet();
			for (Iterator lIt = lRule.iobjExpr.getAllEntities().iterator(); lIt.hasNext(); ) {
				ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
				if (!lsetVarInit.contains(lEntity)) {
					astrbufC.append("\t\t\t\t");
					astrbufC.append(lEntity.toJavaVarInit());
					astrbufC.append('\n');
					lsetVarInit.add(lEntity);
					if (lsetParents.contains(lEntity.toString())) { // Make sure the variable was queried
						astrbufC.append(lEntity.toJavaDef());
					} 
				} 
			} 
			// lsetQE collects qualifier entities to drop from definition; lsetDefined tracks
			// entities already defined and tested across all expressions of this rule.
			Set lsetQE = new HashSet();

			Set lsetDefined = new HashSet();
			for (Iterator lItExpr = lRule.iobjExpr.getExpressions().iterator(); lItExpr.hasNext(); ) {
				IOclExpression lActExpr = (IOclExpression) lItExpr.next();
				// Initialize the New Entities
				HashSet lsetNewVarInit = new HashSet();
				for (Iterator lIt = lActExpr.getNewEntities().iterator(), lIt2; lIt.hasNext(); ) {
					ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
					if (lEntity instanceof CrmlEntityNew) {
						CrmlEntityNew lNew = (CrmlEntityNew) lEntity;
						// Right-hand-side entities of each qualifier assignment are defined before
						// the new object is created. Kinds other than entities and attributes are
						// replaced by their parent, and a test is added when the side has more
						// than one entity and the item is not a root entity.
						for (Iterator lQIt = lNew.getQualifierExpressions().iterator(); lQIt.hasNext(); ) {
							IOclExpression lExpr = (IOclExpression) lQIt.next();
							OclAssignmentExpression lAsgn = lExpr.asAssignmentExpression();
							boolean lbSingleEntity = lAsgn.iobjExpr.getEntities().size() == 1;
							for (lIt2 = lAsgn.iobjExpr.getEntities().iterator(); lIt2.hasNext(); ) {
								ICrmlEntity lIQE = (ICrmlEntity) lIt2.next();
								if (!(lIQE instanceof CrmlEntity) && !(lIQE instanceof CrmlEntityAttribute))
									lIQE = lIQE.getParent();
								astrbufC.append("\t\t\t\t");
								astrbufC.append(lIQE.toJavaDef());
								endJavaLine(astrbufC);
								if (!lbSingleEntity && !(lIQE instanceof CrmlEntity)) {
									astrbufC.append("\t\t\t\t");
									astrbufC.append(lIQE.toJavaTest(true));
									endJavaLine(astrbufC);
								}
							}
						} 
						astrbufC.append("\t\t\t\t");
						astrbufC.append(lNew.toJavaNewString(lsetNewVarInit.contains(lNew.getEntity().toBOString())));
						lsetNewVarInit.add(lNew.getEntity().toBOString());
						endJavaLine(astrbufC);
						StringBuffer lstrbufAttrs = new StringBuffer();
						StringBuffer lstrbufVals = new StringBuffer();
						// Each qualifier assignment is rewritten by switchEntityAsgn so that
						// references to the entity's variable point at the new object's variable
						// instead; an attribute target first gets its own variable
						// initializations.
						for (Iterator lQIt = lNew.getQualifierExpressions().iterator(); lQIt.hasNext(); ) {
							IOclExpression lExpr = (IOclExpression) lQIt.next();
							OclAssignmentExpression lAsgn = lExpr.asAssignmentExpression();
							ICrmlEntity lInitAttr = lAsgn.iobjPFExpr.getMainEntity();
							if (lInitAttr instanceof CrmlEntityAttribute) {
								astrbufC.append("\t\t\t\t");
								astrbufC.append(((CrmlEntityAttribute) lInitAttr).toJavaNewVarInit());
								endJavaLine(astrbufC);
								astrbufC.append("\t\t\t\t");
								astrbufC.append(switchEntity(lNew, ((CrmlEntityAttribute) lInitAttr).toJavaVarInit()));
								endJavaLine(astrbufC);
							}
							astrbufC.append("\t\t\t\t");
							astrbufC.append(switchEntityAsgn(lNew, lAsgn.toJavaString()));
							endJavaLine(astrbufC);
							// For a unique new object, attribute names and values are collected.
							// Integer literals become new BigInteger("…"), and a trailing
							// ".booleanValue()" (15 characters) is cut so the value stays an
							// object. The trailing commas are legal in Java array initializers.
							if (lNew.isUnique()) {
								ICrmlEntity lUpdate = lAsgn.iobjPFExpr.getMainEntity();
								lstrbufAttrs.append("\"");
								lstrbufAttrs.append(lUpdate.getAttrBOName());
								lstrbufAttrs.append("\",");
								if (lAsgn.iobjExpr.isIntegerLiteral()) {
									lstrbufVals.append("new BigInteger(\"");
									lstrbufVals.append(lAsgn.iobjExpr.toJavaString());
									lstrbufVals.append("\")");

								} else {
									String lstrExpr = lAsgn.iobjExpr.toJavaString();
									if (lstrExpr.endsWith(".booleanValue()"))
										lstrExpr = lstrExpr.substring(0, lstrExpr.length() - 15);
									lstrbufVals.append(lstrExpr);
								} 
								lstrbufVals.append(',');
							} 
						} 
						// The generated fire method returns early, skipping the rest of the
						// action, when aDataMgr.unique reports true for the new object and the
						// collected attribute values.
						if (lNew.isUnique()) {
							String lstrArrayDefAttrs = nextArrayDef();
							String lstrArrayDefVals = nextArrayDef();
							astrbufC.append("\t\t\tString[] ");
							astrbufC.append(lstrArrayDefAttrs);
							astrbufC.append(" = {");
							astrbufC.append(lstrbufAttrs);
							astrbufC.append("};\n\t\t\tObject[] ");
							astrbufC.append(lstrArrayDefVals);
							astrbufC.append(" = {");
							astrbufC.append(lstrbufVals);
							astrbufC.append("};\n");

							astrbufC.append("\t\t\t\tif ((aDataMgr.unique(lTuple,");
							astrbufC.append(lNew.toJavaString());
							astrbufC.append(",");
							astrbufC.append(lstrArrayDefAttrs);
							astrbufC.append(",");
							astrbufC.append(lstrArrayDefVals);
							astrbufC.append(")))\n\t\t\t\t\treturn;\n");
						}
					}
				} 
				// Entities of the action expression that need definitions. Entities of the BR
				// statement not already listed are added if they were joined as parents; otherwise
				// they are kept in lsetBREntities for the post handling below.
				List llistEntities = lActExpr.getListEntities();
				Set lsetBREntities = new HashSet();
				if (lRule.getBRStatement() != null) {
					for (Iterator lIt = lRule.getBRStatement().getEntities().iterator(); lIt.hasNext(); ) {
						ICrmlEntity lIEntity = (ICrmlEntity) lIt.next();
						CrmlEntity lEntity = lIEntity.getEntity();
						if (!llistEntities.contains(lEntity)) {
							if (lsetParentEntities.contains(lEntity))
								llistEntities.add(lEntity);
							else
								lsetBREntities.add(lIEntity);
						}
					}
				} 

				// Qualifier targets of new objects, and a single right-hand-side entity, are
				// removed because their definitions were already written above.
				for (Iterator lIt = lActExpr.getNewEntities().iterator(); lIt.hasNext(); ) {
					CrmlEntityNew lNew = (CrmlEntityNew) lIt.next();
					for (Iterator lItQE = lNew.getQualifierExpressions().iterator(); lItQE.hasNext(); ) {
						IOclExpression lExpr = (IOclExpression) lItQE.next();
						OclAssignmentExpression lAsgn = lExpr.asAssignmentExpression();
						llistEntities.remove(lExpr.getMainEntity());
						if (lAsgn.getRHSEntities().size() == 1)
							llistEntities.removeAll(lAsgn.getRHSEntities());
					}
				}

				// Initialize all the qualifier entities from the expressions
				for (Iterator lIt = llistEntities.iterator(); lIt.hasNext(); ) {
					ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
					if (lEntity instanceof CrmlEntityCollection && lEntity.getQualifiers() != null) {
						lsetQE.addAll(lEntity.getQualifiers().getEntities());
						lsetQE.add(lEntity.getEntity());
					} 
				} 

				// Remove all qualifier entities from the list
				llistEntities.removeAll(lsetQE);
				// A method whose parent is an attribute also removes that attribute from the list.
				for (Iterator lIt = lsetQE.iterator(); lIt.hasNext(); ) {
					Object lobj = lIt.next();
					if (lobj instanceof CrmlEntityMethod) {
						CrmlEntityMethod lMethod = (CrmlEntityMethod) lobj;
						if (lMethod.getParent() instanceof CrmlEntityAttribute)
							llistEntities.remove(lMethod.getParent());
					} 
				} 
				// Remaining entities get a declaration once, a definition, an optional update
				// warning and a test. Defining a collection also marks its entity as defined, so
				// the entity is not defined a second time.
				for (Iterator lIt = llistEntities.iterator(); lIt.hasNext(); ) {
					ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
					if (lEntity != null && !lsetDefined.contains(lEntity)) {
						if (!lsetVarInit.contains(lEntity)) {
							astrbufC.append("\t\t\t\t");
							astrbufC.append(lEntity.toJavaVarInit());
							astrbufC.append("\n");
							lsetVarInit.add(lEntity);
						} 
						astrbufC.append("\t\t\t\t");
						astrbufC.append(lEntity.toJavaDef());
						endJavaLine(astrbufC);
						if (lEntity instanceof CrmlEntityAttribute && lsetUpdates.contains(lEntity)) {
							CrmlEntityAttribute lAttr = (CrmlEntityAttribute) lEntity;
							astrbufC.append("\t\t\t\t");
							astrbufC.append(lAttr.toJavaWarning(aNode.getGraph().getName()));
							astrbufC.append('\n');
						}
						astrbufC.append("\t\t\t\t");
						astrbufC.append(lEntity.toJavaTest(true));
						endJavaLine(astrbufC);
						lsetDefined.add(lEntity);
						if (lEntity instanceof CrmlEntityCollection)
							lsetDefined.add(lEntity.getEntity());
					} 
				} 
				for (Iterator lIt = lActExpr.getExpressions().iterator(); lIt.hasNext(); ) {
					IOclExpression lExpr = (IOclExpression) lIt.next();
					lstrbuf.append("\t\t\t\t");
					ICrmlEntity lMainEntity = lExpr.getMainEntity();
					// A post expression first defines the BR statement's entities. A BR-only
					// attribute becomes a String read through lookupValue on its entity's parent
					// when that parent is defined, and "[Missing Value]" otherwise. The post then
					// wraps the BR statement's Java text.
					if (lMainEntity instanceof CrmlEntityPost) {
						for (Iterator lItA = lRule.getBRStatement().getAllEntities().iterator(); lItA.hasNext(); ) {
							ICrmlEntity lEntity = (ICrmlEntity) lItA.next();
							if (lEntity == null)
								continue;
							if (lsetBREntities.contains(lEntity)) {
								if (lEntity instanceof CrmlEntityAttribute) {
									CrmlEntityAttribute lAttr = (CrmlEntityAttribute) lEntity;
									CrmlEntity lParent = lAttr.getEntity();
									lstrbuf.append("\n\t\t\t\tString ");
									lstrbuf.append(lAttr.toJavaString());
									if (lParent.getParent() != null && lsetDefined.contains(lParent.getParent())) {
										lstrbuf.append(" = ");
										lstrbuf.append(lParent.getParent().toJavaString());
										lstrbuf.append(".lookupValue(\"");
										lstrbuf.append(lParent.getFinalRoleBOName());
										lstrbuf.append("\",\"");
										lstrbuf.append(lAttr.getAttrBOName());
										lstrbuf.append("\");\n\t\t\t\t");
									} else {
										lstrbuf.append("= \"[Missing Value]\";\n\t\t\t\t");
									} 

								}
							} else if (!lsetDefined.contains(lEntity)) {
								if (!lsetVarInit.contains(lEntity)) {
									lstrbuf.append(lEntity.toJavaVarInit());
									lstrbuf.append("\n\t\t\t\t");
									lsetVarInit.add(lEntity);
								}
								lstrbuf.append(lEntity.toJavaDef());
								lstrbuf.append("\n\t\t\t\t");
							}
						}

						CrmlEntityPost lPost = (CrmlEntityPost) lMainEntity;
						lstrbuf.append(lPost.toJavaString(lRule.getBRStatement().toJavaString()));
					} else if (lMainEntity instanceof CrmlEntityCollection) {
						CrmlEntityCollection lCol = (CrmlEntityCollection) lMainEntity;
						// An iterating collection becomes a while loop over the collection that
						// assigns each element, cast to GenericEntity, to the entity's variable.
						// It then defines that entity's parameter attributes and runs its
						// parameter expressions once per element.
						if (lCol.isIterate()) {
							lstrbuf.append("Iterator lIt = ");
							lstrbuf.append(lCol.toJavaString());
							lstrbuf.append(".iterator();\n");
							lstrbuf.append("\t\t\t\twhile (lIt.hasNext()) {\n");
							lstrbuf.append("\t\t\t\t\t");
							lstrbuf.append(lCol.getEntity().toJavaString());
							lstrbuf.append(" = (GenericEntity)lIt.next();\n");
							Iterator lItE = lCol.getEntity().getParameters().getAllEntities().iterator();
							while (lItE.hasNext()) {
								ICrmlEntity lE = (ICrmlEntity) lItE.next();
								if (lE instanceof CrmlEntityAttribute && lE.getEntity().equals(lCol.getEntity())) {
									lstrbuf.append("\t\t\t\t\t");
									lstrbuf.append(lE.toJavaDef());
									endJavaLine(lstrbuf);
								}
							}
							IOclExpression[] larrExpr = lCol.getEntity().getParameters().iobjParmL.iobjParmList;
							for (int i = 0; i < larrExpr.length; i++) {
								lItE = larrExpr[i].getExpressions().iterator();
								while(lItE.hasNext()) {
									IOclExpression lIExpr = (IOclExpression) lItE.next();
									lstrbuf.append("\t\t\t\t\t");
									lstrbuf.append(lIExpr.toJavaString());
									endJavaLine(lstrbuf);
								}
							}
							lstrbuf.append("\t\t\t\t}\n");
						} else {
							lstrbuf.append(lExpr.toJavaString());
						} 
					} else {
						// An assignment to an attribute gets its declaration and definition first,
						// if no earlier step emitted them.
						if (lExpr instanceof OclAssignmentExpression) {
							OclAssignmentExpression lAsgn = (OclAssignmentExpression) lExpr;
							if (lAsgn.iobjPFExpr.iobjEntity instanceof CrmlEntityAttribute) {
								if (!lsetVarInit.contains(lAsgn.iobjPFExpr.iobjEntity)) {
									lstrbuf.append(lAsgn.iobjPFExpr.iobjEntity.toJavaVarInit());
									lstrbuf.append("\n\t\t\t\t");
									lsetVarInit.add(lAsgn.iobjPFExpr.iobjEntity);
								}
								if (!lsetDefined.contains(lAsgn.iobjPFExpr.iobjEntity)) {
									lstrbuf.append(lAsgn.iobjPFExpr.iobjEntity.toJavaDef());
									lstrbuf.append("\n");
									lstrbuf.append("\t\t\t\t");
									lsetDefined.add(lAsgn.iobjPFExpr.iobjEntity);
								}
							}
						} 
						lstrbuf.append(lExpr.toJavaString());
					} 

					// The comparison is against the whole of lstrbuf, so a bare new-object
					// statement is dropped only when nothing precedes it. The object was already
					// created by toJavaNewString above.
					Set lsetTemp = lExpr.getNewEntities();
					if (lsetTemp != null && lsetTemp.size() == 1) { // Drop a bare single new entity initialization
						CrmlEntityNew lNew = (CrmlEntityNew) lsetTemp.iterator().next();
						String lstrTemp = "\t\t\t\t" + lNew.toJavaString();
						if (lstrTemp.equals(lstrbuf.toString())) {
							lstrbuf.setLength(0);
						} else {
							endJavaLine(lstrbuf);
						}
					} else {
						endJavaLine(lstrbuf);
					}
				} 
			}
		} catch (CrmlParserException e) {
			// Parser failures are rethrown as CcJavaException carrying the node.
			throw new CcJavaException(e,e.getMessage(),aNode);
		}

		astrbufC.append(lstrbuf);
		astrbufC.append("\t\t\t}\n\t\t}\n");
		
		// Generate the java class for THENs
		astrbufD.append("\n\tIAction class");
		astrbufD.append(lRule.istrId);
		astrbufD.append(" = new ");		
		astrbufD.append(lRule.istrId);
		astrbufD.append("();\n");

		// Same guard as buildThenNode; when loops exist the watch is cleared after every action,
		// with no accumulator case.
		astrbuf.append("\t\t\tif (runs==0");
		Map lmapLoops = aNode.getGraph().getLoops();
		if (!lmapLoops.isEmpty()) {
			astrbuf.append(" || aDataMgr.isModified(\"");
			astrbuf.append(lRule.getId());
			astrbuf.append("\")");
			astrbuf.append(" && level==");
			if (aNode.getLevel() == 0)
				astrbuf.append('1');
			else
				astrbuf.append(aNode.getLevel());
		} 
		astrbuf.append("){\n\t\t\t\tlTSMgr.actOnTupleSet(\"");
		astrbuf.append(lRule.getId());
		astrbuf.append("$ACT\"");
		astrbuf.append(",class");
		astrbuf.append(lRule.getId());
		astrbuf.append(");\n\t\t\t\tactive=true;\n");
		if (!lmapLoops.isEmpty()) { // Clear the watch
			astrbuf.append("\t\t\t\taDataMgr.clearWatch(\"");
			astrbuf.append(lRule.getId());
			astrbuf.append("\");\n");
		}
		astrbuf.append("\t\t\t}\n");

	} 

	/**
	 * Splits at the first '=' and rewrites the left side and the right side, which keeps the '=',
	 * separately. The string must contain '='; otherwise substring(0,-1) throws
	 * StringIndexOutOfBoundsException.
	 */
	public synchronized static String switchEntityAsgn(CrmlEntityNew aNew, String astr) throws CcJavaException{
		int i = astr.indexOf("=");
		return switchEntity(aNew,astr.substring(0,i))+switchEntity(aNew,astr.substring(i));
	}

	/**
	 * Replaces each occurrence of the entity's Java name that isASwitch accepts with the new
	 * object's Java name. Searching resumes past the inserted text. Example with entity e and new
	 * n1: " e.x" becomes " n1.x".
	 */
	public synchronized static String switchEntity(CrmlEntityNew aNew, String astr) throws CcJavaException{
		String lstrEntity = aNew.getEntity().toJavaString();
		int i = -1;
		do{
			i = astr.indexOf(lstrEntity,i+1);
			if((i>-1) && isASwitch(i,i+lstrEntity.length(),astr)){
				String lstrNew = aNew.toJavaString();
				astr = astr.substring(0,i)+lstrNew+astr.substring(i+lstrEntity.length());
				i+=lstrNew.length();
			}
		}while(i>-1);
		return astr;
	}

	/**
	 * Decides whether a match between aiBegin and aiEnd is a standalone variable reference. It
	 * must be at the start or follow a space, and must not sit inside a quoted string.
	 */
	private static boolean isASwitch(int aiBegin, int aiEnd, String astr){
		// should be preceded by a space
		if((aiBegin>0) && (astr.charAt(aiBegin-1)!=' ')) return false;
		// Should be last or followed by a space, underscore or dot
		if(astr.length()==aiEnd) return true;
		if(astr.length()<aiEnd) return false;
		// Should not be in quotes
		boolean lbInQ = false;
		// Quotes are toggled in order; finding a quote after aiBegin while inside an open quote
		// means the match is quoted. Example: in s = " e" the match at index 6 follows an opening
		// quote at 4, and the quote at 7 then returns false.
		int liIdx = -1;
		do{
			liIdx = astr.indexOf("\"",liIdx+1);
			if(liIdx>-1){
				if(liIdx>aiBegin){
					if(lbInQ) return false;
					liIdx=-1;
				}
				lbInQ=!lbInQ;
			}
		}while(liIdx>-1);
		char lch = astr.charAt(aiEnd);
		if((lch!=' ') && (lch!='_') && (lch!='.')) return false; 
		return true;
	}


	/**
	 * Restricted condition values whose key set lies inside asetKeys replace those keys with their
	 * own key. The caller's set is modified. Example: keys {A,B,C} and a restriction with key set
	 * {A,B} and key K give {C,K}. The set must be non-empty and its elements mutually comparable
	 * for the sort.
	 */
	private static String modifyKeyArray(Set asetKeys) {
		Iterator lIt = csetRestrict.iterator();
		while (lIt.hasNext()) {
			CrmlConditionValue lCV = (CrmlConditionValue) lIt.next();
			Set lSet = lCV.getKeySet();
			if (asetKeys.containsAll(lSet)) {
				asetKeys.removeAll(lSet);
				asetKeys.add(lCV.getKey());
			}
		} 
		StringBuffer lstrbuf = new StringBuffer(" {\"");
		Object[] larr = asetKeys.toArray();
		// Sorting gives the same array text for the same keys, regardless of HashSet order.
		Arrays.sort(larr);
		lIt = Arrays.asList(larr).iterator();
		lstrbuf.append(lIt.next());
		while (lIt.hasNext()) {
			lstrbuf.append("\",\"");
			lstrbuf.append(lIt.next());
		}
		lstrbuf.append("\"}");
		lstrbuf.toString();
		return lstrbuf.toString();
	}

	/**
	 * Increment and return the next array definition
	 */
	public static String nextArrayDef() {
		// Each call yields a new name, so the many String[] locals declared in one generated
		// execute method never clash.
		cstrArrayDef = cUNum.getNextNumber("lstrArr");
		return cstrArrayDef;
	} 

	/**
	 * The semicolon is added only when the buffer does not already end with one. After a block
	 * ending in a newline this yields an empty statement, which Java accepts.
	 */
	public static void endJavaLine(StringBuffer astrbuf) {
		if (!astrbuf.toString().endsWith(";"))
			astrbuf.append(';');
		astrbuf.append('\n');
	}

}
