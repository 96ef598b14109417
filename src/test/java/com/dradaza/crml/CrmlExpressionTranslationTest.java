package com.dradaza.crml;

import static org.junit.Assert.assertEquals;

import com.dradaza.i18n.CcExpressionTranslator;
import com.dradaza.reactor.RulesetFixture;

import java.util.Locale;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Rule text moved between its base form and the form of a German user, who writes a decimal
 * comma.
 */
public class CrmlExpressionTranslationTest {

	@ClassRule
	public static TemporaryFolder cTmp = new TemporaryFolder();

	private final Locale iLocale = Locale.getDefault();

	@BeforeClass
	public static void loadVocabulary() throws Exception {
		RulesetFixture.loadVocabulary(cTmp.getRoot());
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(iLocale);
	}

	@Test
	public void decimalSeparatorFollowsTheLocale() {
		Locale.setDefault(Locale.GERMANY);
		CrmlParserImpl lParser = new CrmlParserImpl();
		CcExpressionTranslator lTranslator = new CcExpressionTranslator();
		assertEquals("Order.amount > 1000,5 and Order.approved = T",
				lTranslator.getLocalizedExpression("Order.amount > 1000.5 and Order.approved = T", lParser));
		assertEquals("Order.amount > 1000.5", lTranslator.getBaseExpression("Order.amount > 1000,5", lParser));
		// a string literal comes back as written, also the text after a backslash
		assertEquals("Order.orderNumber = 'C:\\orders' and Order.amount > 2,5",
				lTranslator.getLocalizedExpression("Order.orderNumber = 'C:\\orders' and Order.amount > 2.5", lParser));
		// in a rule statement only the expressions in braces are translated
		assertEquals("Amount 2.5 {Order.amount * 2,5}",
				lTranslator.getLocalizedExpression("Amount 2.5 {Order.amount * 2.5}", true, lParser));
	}

	@Test
	public void ruleStatementEndingInAnOpeningBraceComesBackUnchanged() {
		Locale.setDefault(Locale.GERMANY);
		CrmlParserImpl lParser = new CrmlParserImpl();
		CcExpressionTranslator lTranslator = new CcExpressionTranslator();
		assertEquals("Amount {", lTranslator.getLocalizedExpression("Amount {", true, lParser));
	}
}
