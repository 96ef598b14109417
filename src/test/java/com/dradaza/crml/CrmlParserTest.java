/*
 * Parses rule text with CrmlParserImpl against the vocabulary that RulesetFixture loads before any
 * test, and checks both the parse objects and the Java source they emit. Errors arrive as
 * CrmlParserException with messages from CcMasterBundle, so the tests compare against bundle
 * strings. One test compiles extension classes into a jar and reloads the parser and fixture in a
 * separate class loader, which keeps that vocabulary and those extensions away from the other
 * tests. The last two tests load Approval.rs through CcRulesheet, once as shipped and once with an
 * action cell made unparsable, and inspect the cells of its table models.
 */
package com.dradaza.crml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.reactor.RulesetFixture;
import com.dradaza.util.CcRulesheet;
import com.dradaza.util.CcTableModel;
import com.dradaza.util.CcXmlIO;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Rule text parsed against the vocabulary of vocab/TradeModel.xml (Customer 1 - 0..* Order),
 * directly and when a rulesheet is loaded from rules/Approval.rs.
 */
public class CrmlParserTest {

	@ClassRule
	public static TemporaryFolder cTmp = new TemporaryFolder();

	@BeforeClass
	public static void loadVocabulary() throws Exception {
		// The parser resolves Order and Customer against this vocabulary, so it must be loaded
		// before any test parses.
		RulesetFixture.loadVocabulary(cTmp.getRoot());
	}

	@Test
	public void parsesConditionActionAndRuleStatement() throws Exception {
		CrmlParserImpl lParser = new CrmlParserImpl();
		// The main entity of a comparison is the attribute it tests.
		OclExpression lCond = lParser.parseOclExpression("Order.amount > 1000");
		assertEquals("amount", lCond.getMainEntity().getAttrName());
		// The arguments are the values' name, the comma-separated list and the condition they
		// belong to; each list entry becomes one value.
		CrmlValues lValues = lParser.parseCrmlValues("v", "<= 1000, > 1000", lParser.parseOclExpression("Order.amount"));
		assertEquals(2, lValues.size());
		assertTrue(lParser.parseOclAction("Order.approved = F") instanceof OclAssignmentExpression);
		// postWarning parses as a post action rather than as an attribute reference.
		assertTrue(lParser.parseOclAction("Order.postWarning").getMainEntity() instanceof CrmlEntityPost);
		// in a qualifier, remove retracts the tuple entry under the entity's key
		assertEquals("aDataMgr.retractEntity(lTuple,\"Order\")", lParser.parseOclAction("Order.remove").getMainEntity().toJavaQualifierString(null));

		// Braces mark an embedded expression; the rest, quotes included, is message text.
		CrmlBRStatement lStatement = lParser.parseCrmlBRStatement("Order {Order.orderNumber} is \"late\"");
		// Only the braced Order.orderNumber counts as an entity of the statement.
		assertEquals(1, lStatement.getEntities().size());
		// the message text as a Java expression, quotes escaped
		assertEquals("\"Order \" + (((String)lobjOrder.getOrderNumberAttr())) + \" is \" + \"\\\"\" + \"late\" + \"\\\"\"",
				lStatement.toJavaString());
	}

	@Test
	public void notNullCheckOnAnIntegerAttributeTestsTheAttribute() throws Exception {
		// The emitted code casts the getter result to Long; the double space before null is part
		// of the exact output.
		assertEquals("(((Long)lobjOrder.getQuantityAttr())) !=  null",
				new CrmlParserImpl().parseOclExpression("Order.quantity <> null").toJavaString());
	}

	@Test
	public void badRuleTextThrowsTheBundleMessage() {
		CrmlParserImpl lParser = new CrmlParserImpl();
		try {
			// price is not in Order's vocabulary, so the message is formatted with the attribute
			// and the entity.
			lParser.parseOclExpression("Order.price > 1");
			fail();
		} catch (CrmlParserException e) {
			assertEquals(MessageFormat.format(CcMasterBundle.getString("PARSER_INVALID_CALL_ON"), "price", "Order"), e.getMessage());
		}
		try {
			// an attribute alone changes nothing
			lParser.parseOclAction("Order.approved");
			fail();
		} catch (CrmlParserException e) {
			assertEquals(CcMasterBundle.getString("PARSER_INVALID_ACTION"), e.getMessage());
		}
		try {
			// An opening brace with no closing one is a set delimiter error, not a value error.
			lParser.parseCrmlValues("v", "{<= 1000, > 1000", lParser.parseOclExpression("Order.amount"));
			fail();
		} catch (CrmlParserException e) {
			assertEquals(CcMasterBundle.getString("PARSER_INVALID_SET_DELIMITER"), e.getMessage());
		}
	}

	@Test
	public void notEqualValuesOfOneConditionOverlap() throws Exception {
		CrmlParserImpl lParser = new CrmlParserImpl();
		try {
			// every amount but 3 and 5 meets both
			lParser.parseCrmlValues("v", "<> 3, <> 5", lParser.parseOclExpression("Order.amount"));
			fail();
		} catch (CrmlParserException e) {
			assertEquals(CcMasterBundle.getString("PARSER_VALUE_OVERLAP"), e.getMessage());
		}
	}

	@Test
	public void variablesOfAFailedActionAreNotKnownToTheNext() throws Exception {
		CrmlParserImpl lParser = new CrmlParserImpl();
		try {
			// This action fails partway, after ?x has been assigned, on the same parser instance
			// the next parse uses.
			lParser.parseOclAction("?x = Order.amount; Order.approved = Order");
			fail();
		} catch (CrmlParserException e) {
		}
		try {
			// ?x is assigned nowhere in this action
			lParser.parseOclAction("Order.amount = ?x");
			// This fails only if ?x from the failed parse above was not kept on the parser.
			fail();
		} catch (CrmlParserException e) {
		}
	}

	@Test
	public void dateValuesAreDeclaredAsOclDate() throws Exception {
		CrmlParserImpl lParser = new CrmlParserImpl();
		CrmlEntityAttribute lAttr = (CrmlEntityAttribute) lParser.parseOclExpression("Order.placedOn").getMainEntity();
		// A date attribute is read through a cast to OclDate and declared with that type.
		assertEquals("OclDate ((OclDate)lobjOrder.getPlacedOnAttr());", lAttr.toJavaVarInit());
		OclAssignmentExpression lAsgn = (OclAssignmentExpression) lParser.parseOclAction("?d = Order.placedOn");
		// A variable assigned in an action is declared without an initializer.
		assertEquals("OclDate d;", lAsgn.iobjPFExpr.iobjEntity.toJavaVarInit());
	}

	@Test
	public void syntaxErrorThrowsAParserExceptionWithAMessage() {
		try {
			// its message needs its bundle key: without it MissingResourceException ends the parse
			new CrmlParserImpl().parseOclExpression("Order.amount > > 5");
			fail();
		} catch (CrmlParserException e) {
			assertTrue(e.getMessage().length() > 0);
		}
	}

	@Test
	public void expressionCallingAnExtensionClassParses() throws Exception {
		// One named folder holds the sources, class files and jar, and later serves as the
		// vocabulary root in the separate loader.
		File lDir = cTmp.newFolder("ext");
		File lSrc = new File(lDir, "Pricing.java");
		// Pricing has a public half taking a decimal, a private half taking an integer, and due
		// returning a java.util.Date.
		Files.write(lSrc.toPath(), ("package com.acme.ext; public class Pricing { public static java.math.BigDecimal half(java.math.BigDecimal a) { return a; }"
				+ " private static java.math.BigDecimal half(java.math.BigInteger a) { return null; } public static java.util.Date due() { return new java.util.Date(0); } }").getBytes());
		// CcDecimal extends the Decimal type with a call the type itself lacks
		File lSrcDec = new File(lDir, "CcDecimal.java");
		Files.write(lSrcDec.toPath(), "package com.acme.ext; public class CcDecimal { public static java.math.BigDecimal markup(java.math.BigDecimal a, java.math.BigDecimal b) { return a.add(b); } }".getBytes());
		// Without -d the compiler writes each class file beside its source, which is where the jar
		// step reads them.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, lSrc.getPath(), lSrcDec.getPath()));
		File lJar = new File(lDir, "CcExtensions.jar");
		// Each entry's bytes follow its putNextEntry, so the first entry is written empty.
		try (JarOutputStream lOut = new JarOutputStream(new FileOutputStream(lJar))) {
			lOut.putNextEntry(new JarEntry("CcExtensionsLocator.lc"));
			lOut.putNextEntry(new JarEntry("com/acme/ext/Pricing.class"));
			lOut.write(Files.readAllBytes(new File(lDir, "Pricing.class").toPath()));
			lOut.putNextEntry(new JarEntry("com/acme/ext/CcDecimal.class"));
			lOut.write(Files.readAllBytes(new File(lDir, "CcDecimal.class").toPath()));
		}
		// The parser's CcExtensions finds the jar through its own class loader, so parser and
		// vocabulary are loaded afresh in one that holds the jar; no other test sees it.
		String[] larrPath = System.getProperty("java.class.path").split(File.pathSeparator);
		// One URL per class path entry plus one slot for the jar.
		URL[] larrUrls = new URL[larrPath.length + 1];
		for (int li = 0; li < larrPath.length; li++) {
			larrUrls[li] = new File(larrPath[li]).toURI().toURL();
		}
		larrUrls[larrPath.length] = lJar.toURI().toURL();
		// The parent is the system loader's parent, so application classes are not delegated but
		// loaded afresh here, giving this loader its own static vocabulary and extension lookup.
		try (URLClassLoader lLoader = new URLClassLoader(larrUrls, ClassLoader.getSystemClassLoader().getParent())) {
			// Runs the fixture inside the new loader, filling that loader's own static schema from
			// lDir.
			lLoader.loadClass(RulesetFixture.class.getName()).getMethod("loadVocabulary", File.class).invoke(null, lDir);
			Class lParser = lLoader.loadClass(CrmlParserImpl.class.getName());
			// throws "Pricing is not a valid entity or alias" where the jar's classes are not loaded
			Method lParse = lParser.getMethod("parseOclExpression", String.class);
			// quantity * 180.0 is a decimal, so the public overload matches; finishing without an
			// exception is the check.
			lParse.invoke(lParser.getConstructor().newInstance(), "Pricing.half(Order.quantity * 180.0)");
			// the private overload is no call a rule can make
			try {
				// quantity alone is an integer, and only the private overload takes one, so no
				// public call fits.
				lParse.invoke(lParser.getConstructor().newInstance(), "Pricing.half(Order.quantity)");
				fail();
			} catch (InvocationTargetException e) {
				// invoke wraps the thrown exception, and its class comes from the other loader, so
				// names are compared instead of classes.
				assertEquals(CrmlParserException.class.getName(), e.getCause().getClass().getName());
				assertEquals(CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"), e.getCause().getMessage());
			}
			// a java.util.Date from the extension is wrapped before a date method is called on it
			Object lExpr = lParse.invoke(lParser.getConstructor().newInstance(), "Pricing.due.year");
			// due is called without parentheses, and its Date result is wrapped in OclDate before
			// year() is called on it.
			assertEquals("new OclDate(Pricing.due()).year()", lExpr.getClass().getMethod("toJavaString").invoke(lExpr));
			// a cell value passed to such a call: checking the condition and its values leaves the
			// call's own arguments as written, so each value's code passes the receiver and the value
			Object lCond = lParse.invoke(lParser.getConstructor().newInstance(), "Order.amount.markup(cellValue)");
			// The parameter type must be IOclExpression as loaded by lLoader, or getMethod would
			// not find the method.
			Object lValues = lParser.getMethod("parseCrmlValues", String.class, String.class, lLoader.loadClass(IOclExpression.class.getName()))
					.invoke(lParser.getConstructor().newInstance(), "v", "1.5, 2.5", lCond);
			Class lCondition = lLoader.loadClass(CrmlCondition.class.getName());
			// The first value, 1.5, is the one whose code is built below.
			Object lValue = ((Object[]) lValues.getClass().getField("iarrValues").get(lValues))[0];
			Class lCondValue = lLoader.loadClass(CrmlConditionValue.class.getName());
			// A CrmlConditionValue built from a condition named "c", that value and "rs" holds in
			// iExpr the code checked for that one value.
			lExpr = lCondValue.getField("iExpr").get(lCondValue.getConstructor(lCondition, lValue.getClass(), String.class).newInstance(
					lCondition.getConstructor(String.class, lCond.getClass(), lValues.getClass()).newInstance("c", lCond, lValues), lValue, "rs"));
			// The receiver is wrapped as a BigDecimal, and cellValue is replaced by the literal
			// 1.5 in that code.
			assertEquals("new BigDecimal(CcDecimal.markup((new BigDecimal(lobjOrder.getAmountAttr())), new BigDecimal(\"1.5\") ))",
					lExpr.getClass().getMethod("toJavaString").invoke(lExpr));
		}
	}

	@Test
	public void loadingARulesheetParsesEveryCell() throws Exception {
		// Building a CcRulesheet from the document parses its cells.
		CcRulesheet lSheet = new CcRulesheet("Approval", CcXmlIO.readJDomFromFile(RulesetFixture.resource("/rules/Approval.rs")));
		CcTableModel[] larrTables = lSheet.getCcTableModels();
		assertTrue(lSheet.isReparsed());
		assertTrue(lSheet.isValid());
		// Judging by the types asserted, table 0 holds declarations, 1 unconditional actions, 2
		// conditions with their values, 3 condition cells, 4 actions, 5 action marks and 9 rule
		// statements.
		assertTrue(larrTables[0].getInternalAt(0, 1) instanceof CrmlDeclaration);
		assertTrue(larrTables[1].getInternalAt(0, 1) instanceof OclAssignmentExpression);
		assertTrue(larrTables[2].getInternalAt(0, 1) instanceof OclExpression);
		assertEquals(2, ((CrmlValues) larrTables[2].getInternalAt(0, 2)).size());
		// If cells are read against the values of their condition
		assertEquals("> 1000", larrTables[3].getInternalAt(0, 0).toString());
		assertTrue(larrTables[4].getInternalAt(1, 1) instanceof OclExpression);
		// Action cells stay plain text marks and are not parsed into objects.
		assertEquals("X", larrTables[5].getInternalAt(1, 0));
		assertTrue(larrTables[9].getInternalAt(0, 1) instanceof CrmlBRStatement);
		// the rule number of a statement stays text
		assertNull(larrTables[9].getInternalAt(0, 0));
	}

	@Test
	public void cellThatDoesNotParseMakesTheRulesheetInvalid() throws Exception {
		Document lDoc = CcXmlIO.readJDomFromFile(RulesetFixture.resource("/rules/Approval.rs"));
		// Walks every table element to find the one whose id is "Actions".
		Iterator lit = lDoc.getRootElement().getChildren("table").iterator();
		while (lit.hasNext()) {
			Element lTable = (Element) lit.next();
			if (lTable.getAttributeValue("id").equals("Actions")) {
				// The third row's value is replaced with text the parser rejects.
				Element lCell = (Element) ((Element) lTable.getChildren("row").get(2)).getChild("column").getChild("value");
				lCell.setText("ord.approved = ord");
			}
		}
		CcRulesheet lSheet = new CcRulesheet("Approval", lDoc);
		CcTableModel[] larrTables = lSheet.getCcTableModels();
		// A single failing cell is enough to make the whole rulesheet invalid.
		assertFalse(lSheet.isValid());
		// The edited cell is the only one counted as invalid.
		assertEquals(1, lSheet.getInvalidCellCount());
		// The failed cell keeps a null parse result and a non-empty message at the same
		// coordinates, which places the Actions rows in table model 4.
		assertNull(larrTables[4].getInternalAt(2, 1));
		assertTrue(larrTables[4].getMessageAt(2, 1).length() > 0);
		// the other cells are still parsed
		assertTrue(larrTables[4].getInternalAt(0, 1) instanceof OclAssignmentExpression);
	}
}
