package com.dradaza.util;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import com.dradaza.reactor.RulesetFixture;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Comparing a vocabulary with the classes on the class path.
 */
public class VocabClasspathCompareTest {

	/** The class the vocabulary's Customer maps to: it lacks the preferred property. */
	public static class Customer {
		private String name;
		private Integer customerId;
		public String getName() { return name; }
		public void setName(String astr) { name = astr; }
		public Integer getCustomerId() { return customerId; }
		public void setCustomerId(Integer ai) { customerId = ai; }
	}

	@Rule
	public TemporaryFolder iTmp = new TemporaryFolder();

	@Test
	public void reportsMissingClassesAndMissingProperties() throws Exception {
		String lstrCvj = RulesetFixture.loadVocabulary(iTmp.getRoot());

		// Map Customer to the class above and give every property its JavaBean methods; Order
		// stays without a class.
		CcStaticSchemaTree.openSchema(lstrCvj, false);
		CcStaticSchemaTree.setEntityParameter("S.1", "Namespace", "com.dradaza.util");
		CcStaticSchemaTree.setEntityParameter("S.1", "External Class Name", "VocabClasspathCompareTest$Customer");
		CcStaticSchemaTree.populatePropertiesUsingJavaBeanStandard();
		CcStaticSchemaTree.save(lstrCvj);

		new CcCompareVocabWithClasspath().compareVocabWithClasspath(lstrCvj);

		String lstrReport = new String(Files.readAllBytes(new File(iTmp.getRoot(), "VocabularyClasspathCompare.log").toPath()), "UTF-8");
		String lstrClass = Customer.class.getName();
		assertTrue(lstrReport, lstrReport.indexOf("(Order) not found in CLASSPATH") > 0);
		assertTrue(lstrReport, lstrReport.indexOf(lstrClass + ".getPreferred() is missing") > 0);
		assertTrue(lstrReport, lstrReport.indexOf(lstrClass + ".setPreferred() is missing") > 0);
		assertFalse(lstrReport, lstrReport.indexOf(lstrClass + ".getName()") > 0);
		assertFalse(lstrReport, lstrReport.indexOf(lstrClass + ".getCustomerId()") > 0);
	}
}
