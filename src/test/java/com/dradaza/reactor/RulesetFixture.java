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
 * The designer's steps, for the tests that need a vocabulary or a ruleset. By default they build
 * the ruleset OrderRules from the input files under rules/: the vocabulary vocab/TradeModel.xml
 * (Customer 1 - 0..* Order) is imported into Trade.cvj and its data objects are generated; the
 * base file, the rulesheet Approval.rs and the new-context document are packed with those data
 * objects into OrderRules.ccj; the rulesheet is parsed, turned into CRML, graphed and checked for
 * loops; the context document (.ccd) is written; and the rule classes are generated and compiled
 * into the .ccj. Other tests give the steps other vocabularies, options and input files.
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

	/** The input files of OrderRules, on the class path; each is packed under its file name. */
	public static final String[] INPUTS = {"/rules/RULESET_BASE.cc", "/rules/Approval.rs", "/rules/RULESET_NEW_CONTEXT.cnc"};

	/**
	 * @return the path of a file on the test class path, e.g. "/rules/Approval.rs"
	 */
	public static String resource(String astrName) throws Exception {
		return new File(RulesetFixture.class.getResource(astrName).toURI()).getPath();
	}

	/**
	 * Imports a model file (XMI or Ecore) into aDir/astrCvj, with no database connected and the log
	 * in aDir.
	 * 
	 * @return the path of the .cvj, or null where the import refused the model
	 */
	public static String importVocabulary(File aDir, String astrModel, String astrCvj) throws Exception {
		Log.setLogPath(aDir.getPath());
		CcStaticSchemaTree.setDatabaseMetaData(new CcJdbcDatabaseMetaDataLookup());
		return CcStaticSchemaTree.importXmi(astrModel, false, new File(aDir, astrCvj).getPath(), true, new DesignerInternalFrameSchema(), false);
	}

	/**
	 * Imports vocab/TradeModel.xml into aDir/Trade.cvj.
	 * 
	 * @return the path of the .cvj
	 */
	public static String loadVocabulary(File aDir) throws Exception {
		return importVocabulary(aDir, resource("/vocab/TradeModel.xml"), "Trade.cvj");
	}

	/**
	 * Opens the vocabulary and generates its data objects into it, with listeners for the classes
	 * of the Java metadata, JDO-enhanced if abEnhance; the vocabulary stays loaded, ready for the
	 * rule parser.
	 * 
	 * @return astrCvj
	 */
	public static String generateDataObjects(String astrCvj, JavaMetaDataLookup aJavaMetaData, boolean abEnhance) throws Exception {
		CcStaticSchemaTree.setJavaMetaData(aJavaMetaData);
		CcStaticSchemaTree.openSchema(astrCvj, false);
		CcStaticSchemaTree.genModels(null, abEnhance, new Properties());
		CcStaticSchemaTree._archive.saveArchive();
		return astrCvj;
	}

	/**
	 * Builds aDir/OrderRules.ccj from the input files under rules/, with its compiled rule classes.
	 * 
	 * @return the path of the .ccj
	 */
	public static String buildRuleset(File aDir) throws Exception {
		return buildRuleset(aDir, generateDataObjects(loadVocabulary(aDir), new JavaMetaDataLookup(), true), RULESET, INPUTS);
	}

	/**
	 * Builds aDir/astrRuleset.ccj from the input files (see packRuleset) and the data objects of the
	 * vocabulary, with its compiled rule classes.
	 * 
	 * @return the path of the .ccj
	 */
	public static String buildRuleset(File aDir, String astrCvj, String astrRuleset, String[] aarrInputs) throws Exception {
		String lstrCcj = packRuleset(aDir, astrCvj, astrRuleset, aarrInputs);
		compileRuleset(lstrCcj);
		return lstrCcj;
	}

	/**
	 * Writes aDir/astrRuleset.ccj from the input files, on the class path, each under its file
	 * name, and the data objects of the vocabulary.
	 * 
	 * @return the path of the .ccj
	 */
	public static String packRuleset(File aDir, String astrCvj, String astrRuleset, String[] aarrInputs) throws Exception {
		String lstrCcj = new File(aDir, astrRuleset + ".ccj").getPath();
		Archive lArchive = CcFileIO.getArchive(lstrCcj, true);
		for (int li = 0; li < aarrInputs.length; li++) {
			CcFileIO.overwriteInJar(lArchive, aarrInputs[li].substring(aarrInputs[li].lastIndexOf('/') + 1), CcFileIO.read(resource(aarrInputs[li])), false, false);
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
