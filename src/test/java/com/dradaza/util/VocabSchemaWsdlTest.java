/*
 * Generates XSD and WSDL files from the vocabulary fixture and checks them by reading the written
 * files back with CcXmlIO. setUp builds a CcVocabForSchemaGeneration from the vocabulary's base
 * file and converts it once into a context document. Each test passes both to CcGenerateSchemas or
 * CcGenerateWSDLDoc, together with an output folder under the temporary root. The helper
 * elementTypes turns one complex type's sequence into a map from element name to type, and the
 * assertions compare entries of that map. In FLAT style an association element is typed
 * tns:ExtURIType; in HIER style it takes the other entity's complex type.
 */
package com.dradaza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradaza.reactor.RulesetFixture;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The XSD and the WSDL of a decision service, generated from the vocabulary in the FLAT and the
 * HIER message style.
 */
public class VocabSchemaWsdlTest {

	/**
	 * JDOM matches children by namespace URI, so lookups work whatever prefixes the generated
	 * files use.
	 */
	private static final Namespace cNamespaceXsd = Namespace.getNamespace("http://www.w3.org/2001/XMLSchema");
	private static final Namespace cNamespaceWsdl = Namespace.getNamespace("http://schemas.xmlsoap.org/wsdl/");

	@Rule
	public TemporaryFolder iTmp = new TemporaryFolder();

	private CcVocabForSchemaGeneration iVocab;
	private Document iDocContext;

	@Before
	public void setUp() throws Exception {
		String lstrCvj = RulesetFixture.loadVocabulary(iTmp.getRoot());
		iVocab = new CcVocabForSchemaGeneration(CcUtil.getVocabBaseFile(lstrCvj));
		iDocContext = iVocab.convertVocabToCcdFormat();
	}

	/** Element name to type of the sequence in the named complex type. */
	private Map elementTypes(Element aElemSchema, String astrComplexType) {
		// If no complex type has the name, the map stays empty and get returns null; if several
		// do, later entries overwrite earlier ones.
		Map lmap = new HashMap();
		for (Iterator lit = aElemSchema.getChildren("complexType", cNamespaceXsd).iterator(); lit.hasNext();) {
			Element lElemType = (Element) lit.next();
			if (!astrComplexType.equals(lElemType.getAttributeValue("name"))) continue;
			for (Iterator lit2 = lElemType.getChild("sequence", cNamespaceXsd).getChildren().iterator(); lit2.hasNext();) {
				Element lElem = (Element) lit2.next();
				// Types are kept as the prefixed strings written in the file, e.g. xsd:decimal.
				lmap.put(lElem.getAttributeValue("name"), lElem.getAttributeValue("type"));
			}
		}
		return lmap;
	}

	@Test
	public void flatSchemaRefersToOtherEntitiesAndHierSchemaNestsThem() throws Exception {
		String lstrDir = iTmp.getRoot().getPath() + "/xsd";
		// Both styles write into the same folder; the third argument names the file, so
		// OrderFlat.xsd and OrderHier.xsd sit side by side.
		assertTrue(new CcGenerateSchemas().generateSchema(null, lstrDir, "OrderFlat", "OrderService", "FLAT", "Customer",
				iDocContext, iVocab, true, null));
		assertTrue(new CcGenerateSchemas().generateSchema(null, lstrDir, "OrderHier", "OrderService", "HIER", "Customer",
				iDocContext, iVocab, true, null));

		Element lElemFlat = CcXmlIO.read(lstrDir + "/OrderFlat.xsd").getRootElement();
		assertEquals("urn:Dradaza", lElemFlat.getAttributeValue("targetNamespace"));
		Map lmapCustomer = elementTypes(lElemFlat, "CustomerType");
		assertEquals("xsd:decimal", lmapCustomer.get("creditLimit"));
		assertEquals("xsd:boolean", lmapCustomer.get("preferred"));
		// In FLAT style the orders role is a reference typed tns:ExtURIType, not a nested Order.
		assertEquals("tns:ExtURIType", lmapCustomer.get("orders"));
		assertEquals("xsd:dateTime", elementTypes(lElemFlat, "OrderType").get("placedOn"));

		Element lElemHier = CcXmlIO.read(lstrDir + "/OrderHier.xsd").getRootElement();
		// In HIER style each entity nests the other's complex type, in both directions.
		assertEquals("tns:OrderType", elementTypes(lElemHier, "CustomerType").get("orders"));
		assertEquals("tns:CustomerType", elementTypes(lElemHier, "OrderType").get("customer"));
	}

	@Test
	public void theWholeVocabularySchemaIsNamedAfterTheVocabulary() throws Exception {
		String lstrDir = iTmp.getRoot().getPath() + "/xsd";
		assertTrue(new CcGenerateSchemas().generateGlobalSchema(lstrDir, "HIER", "Customer", iDocContext, iVocab));
		// No file name is passed here; the output is named after the vocabulary, Trade.
		Element lElemSchema = CcXmlIO.read(lstrDir + "/Trade.xsd").getRootElement();
		assertEquals("tns:OrderType", elementTypes(lElemSchema, "CustomerType").get("orders"));
	}

	@Test
	public void wsdlDescribesTheServiceWithItsSchema() throws Exception {
		String lstrDir = iTmp.getRoot().getPath() + "/wsdl";
		assertTrue(new CcGenerateWSDLDoc().generateWSDL(lstrDir, "OrderFlat", "OrderService", "FLAT",
				"http://localhost:8082/axis/services/Dradaza", "Customer", "Order checks", iDocContext, iVocab, true, null));

		Element lElemDefs = CcXmlIO.read(lstrDir + "/OrderFlat.wsdl").getRootElement();
		// The schema is embedded under wsdl:types, so the same helper reads it.
		Element lElemSchema = lElemDefs.getChild("types", cNamespaceWsdl).getChild("schema", cNamespaceXsd);
		assertEquals("tns:ExtURIType", elementTypes(lElemSchema, "CustomerType").get("orders"));
		Element lElemService = lElemDefs.getChild("service", cNamespaceWsdl);
		assertEquals("OrderService", lElemService.getAttributeValue("name"));
		// The address is taken as the port's first child, with no namespace check.
		Element lElemAddress = (Element) lElemService.getChild("port", cNamespaceWsdl).getChildren().get(0);
		assertEquals("http://localhost:8082/axis/services/Dradaza", lElemAddress.getAttributeValue("location"));
	}
}
