package com.dradaza.reactor;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradaza.init.CcProperties;
import com.dradaza.javametadata.JavaMetaDataLookup;
import com.dradaza.reactor.util.CcJavaCompiler;
import com.dradaza.reactor.util.CcJavaCompilerException;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcStaticSchemaTree;

import java.util.jar.JarFile;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ruleset OrderRules compiled against a vocabulary whose data objects were never generated.
 */
public class RulesetCompileErrorTest {

	@ClassRule
	public static TemporaryFolder cTmp = new TemporaryFolder();

	@Test
	public void compilerErrorsFailTheBuild() throws Exception {
		String lstrCcj = RulesetFixture.packRuleset(cTmp.getRoot(), RulesetFixture.loadVocabulary(cTmp.getRoot()), RulesetFixture.RULESET,
				RulesetFixture.INPUTS);
		// the rule build asks the Java metadata for the entities' classes: none are bound
		CcStaticSchemaTree.setJavaMetaData(new JavaMetaDataLookup());
		try {
			RulesetFixture.compileRuleset(lstrCcj);
			fail();
		} catch (CcJavaCompilerException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("package corticoncdo does not exist"));
		} finally {
			// a failed compile leaves its sources in the base directory
			CcFileIO.removeDirectory(CcProperties.getCcProperty("corticonbase") + "/" + CcJavaCompiler.cstrRULES_COMPLIE_ROOT);
		}
		try (JarFile lJar = new JarFile(lstrCcj)) {
			assertNull(lJar.getEntry("corticonrules_inmemory/CcRuleSetCore.class"));
		}
	}
}
