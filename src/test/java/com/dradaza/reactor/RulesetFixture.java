package com.dradaza.reactor;

import com.dradaza.crml.CcDradazaCrml;
import com.dradaza.crml.CrmlContext;
import com.dradaza.crml.CrmlGraphFactory;
import com.dradaza.crml.CrmlLoopDetector;
import com.dradaza.designer.DesignerInternalFrameSchema;
import com.dradaza.javametadata.JavaMetaDataLookup;
import com.dradaza.jdbc.CcJdbcDatabaseMetaDataLookup;
import com.dradaza.log.Log;
import com.dradaza.reactor.rulebuilder.jdo.JdoRuleBuilder;
import com.dradaza.reactor.util.CcJavaCompiler;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.util.CcDradaza;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcRulesheet;
import com.dradaza.util.CcStaticSchemaTree;

import java.io.File;
import java.util.Iterator;
import java.util.Properties;

/**
 * Builds the ruleset OrderRules from the input files under rules/ the way the designer does:
 * the vocabulary vocab/TradeModel.xml (Customer 1 - 0..* Order) is imported into Trade.cvj and its
 * data objects are generated; the base file, the rulesheet Approval.rs and the new-context
 * document are packed with those data objects into OrderRules.ccj; the rulesheet is parsed,
 * turned into CRML, graphed and checked for loops; the context document (.ccd) is written; and
 * the rule classes are generated and compiled into the .ccj.
 * <p>
 * The rulesheet Approval, on Order (alias ord):
 * <ul>
 * <li>non-conditional rule N.1: ord.amount = ord.quantity * 250</li>
 * <li>rule 1: if ord.amount &gt; 1000 then ord.approved = F and ord.postWarning, with the
 * statement "Order {ord.orderNumber} for {ord.amount} needs approval"</li>
 * <li>rule 2: if ord.amount &lt;= 1000 then ord.approved = T</li>
 * </ul>
 * The vocabulary is static state of CcStaticSchemaTree, so one vocabulary is loaded per JVM.
 */
public class RulesetFixture {

	public static final String RULESET = "OrderRules";

	/**
	 * @return the path of a file on the test class path, e.g. "/rules/Approval.rs"
	 */
	public static String resource(String astrName) throws Exception {
		return new File(RulesetFixture.class.getResource(astrName).toURI()).getPath();
	}

	/**
	 * Imports vocab/TradeModel.xml into aDir/Trade.cvj; the vocabulary stays loaded, ready for the
	 * rule parser.
	 * 
	 * @return the path of the .cvj
	 */
	public static String loadVocabulary(File aDir) throws Exception {
		Log.setLogPath(aDir.getPath());
		CcStaticSchemaTree.setDatabaseMetaData(new CcJdbcDatabaseMetaDataLookup());
		CcStaticSchemaTree.setJavaMetaData(new JavaMetaDataLookup());
		return CcStaticSchemaTree.importXmi(resource("/vocab/TradeModel.xml"), false,
				new File(aDir, "Trade.cvj").getPath(), true, new DesignerInternalFrameSchema(), false);
	}

	/**
	 * Builds aDir/OrderRules.ccj with its compiled rule classes.
	 * 
	 * @return the path of the .ccj
	 */
	public static String buildRuleset(File aDir) throws Exception {
		String lstrCvj = loadVocabulary(aDir);
		CcStaticSchemaTree.openSchema(lstrCvj, false);
		CcStaticSchemaTree.genModels(null, true, new Properties());
		CcStaticSchemaTree._archive.saveArchive();
		String lstrCcj = packRuleset(aDir, lstrCvj);
		compileRuleset(lstrCcj);
		return lstrCcj;
	}

	/**
	 * Writes aDir/OrderRules.ccj from the input files and the data objects of the vocabulary.
	 * 
	 * @return the path of the .ccj
	 */
	public static String packRuleset(File aDir, String astrCvj) throws Exception {
		String lstrCcj = new File(aDir, RULESET + ".ccj").getPath();
		Archive lArchive = CcFileIO.getArchive(lstrCcj, true);
		String[] larrInputs = {"RULESET_BASE.cc", "Approval.rs", "RULESET_NEW_CONTEXT.cnc"};
		for (int li = 0; li < larrInputs.length; li++) {
			CcFileIO.overwriteInJar(lArchive, larrInputs[li], CcFileIO.read(resource("/rules/" + larrInputs[li])), false, false);
		}
		// The reactor loads the data objects and their JDO metadata from the ruleset itself.
		Archive lArchiveVocab = CcFileIO.getArchive(astrCvj, true);
		Iterator litEntries = lArchiveVocab.getEntries().keySet().iterator();
		while (litEntries.hasNext()) {
			String lstrEntry = (String) litEntries.next();
			if (lstrEntry.startsWith("corticoncdo/") || lstrEntry.endsWith(".jdo")) {
				lArchive.addEntry(lstrEntry, lArchiveVocab.getEntryContent(lstrEntry));
			}
		}
		lArchive.saveArchive();
		return lstrCcj;
	}

	/**
	 * Parses the rulesheets of the .ccj, turns them into CRML, graphs them, writes the context
	 * document and compiles the rule classes into the .ccj.
	 */
	public static void compileRuleset(String astrCcj) throws Exception {
		CcDradaza lDradaza = new CcDradaza(false);
		lDradaza.loadDradaza(astrCcj, false);
		new CcDradazaCrml().build(lDradaza);
		Iterator litSheets = lDradaza.getAllRuleSheets().iterator();
		while (litSheets.hasNext()) {
			CcRulesheet lSheet = (CcRulesheet) litSheets.next();
			lSheet.setCrmlGraph(new CrmlGraphFactory().createGraph(lSheet.getCrmlDoc(), false));
			CrmlLoopDetector.detectLoops(lSheet);
		}
		CcFileIO.overwriteInJar(lDradaza.iarchive, "RULESET_CRML_CONTEXT.ccd",
				new CrmlContext().getContextDocument(lDradaza), false, false);
		JdoRuleBuilder lBuilder = new JdoRuleBuilder();
		lBuilder.build(lDradaza);
		new CcJavaCompiler().compile(lDradaza, lDradaza.iarchive, lBuilder);
		lDradaza.iarchive.saveArchive();
	}
}
