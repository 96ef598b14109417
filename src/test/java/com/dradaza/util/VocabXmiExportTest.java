/*
 * Exports the vocabulary fixture to XMI and checks the written file's UML structure. The test
 * opens the vocabulary through the static CcStaticSchemaTree. It copies the entity and type maps,
 * plus an association list derived from the entities, into the exporter's public fields. It then
 * calls exportVocab with the output path and the open tree's root. The checks resolve each Order
 * attribute's type through an xmi.idref to a DataType element's xmi.id.
 */
package com.dradaza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dradaza.reactor.RulesetFixture;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Exporting a vocabulary to XMI.
 */
public class VocabXmiExportTest {

	@Rule
	public TemporaryFolder iTmp = new TemporaryFolder();

	@Test
	public void writesClassesAttributesAndTheAssociation() throws Exception {
		String lstrCvj = RulesetFixture.loadVocabulary(iTmp.getRoot());
		CcMTNode lRoot = CcStaticSchemaTree.openSchema(lstrCvj, false);

		// The exporter reads the vocabulary from its public fields.
		CcXmiTreeExport lExport = new CcXmiTreeExport();
		// These fields must be set before exportVocab runs; getAssoc derives the association list
		// from the same entity map.
		lExport.ihashEntity = CcStaticSchemaTree._hashEntity;
		lExport.ivectAssoc = lExport.getAssoc(CcStaticSchemaTree._hashEntity);
		lExport.ihashType = CcStaticSchemaTree._hashType;
		String lstrOut = iTmp.getRoot().getPath() + "/TradeOut.xml";
		lExport.exportVocab(lstrOut, lRoot);

		Element lElemXmi = CcXmlIO.read(lstrOut).getRootElement();
		Element lElemMetaModel = lElemXmi.getChild("XMI.header").getChild("XMI.metamodel");
		assertNotNull(lElemMetaModel);
		assertEquals("UML", lElemMetaModel.getAttributeValue("xmi.name"));

		Element lElemModel = lElemXmi.getChild("XMI.content").getChild("Model_Management.Model");
		assertEquals("Trade", lElemModel.getChildText("Foundation.Core.ModelElement.name"));
		Element lElemOwned = lElemModel.getChild("Foundation.Core.Namespace.ownedElement");

		Map lmapTypeNames = new HashMap();
		// Data types are separate elements; mapping their ids to names lets attribute types be
		// resolved by idref.
		for (Iterator lit = lElemOwned.getChildren("Foundation.Core.DataType").iterator(); lit.hasNext();) {
			Element lElem = (Element) lit.next();
			lmapTypeNames.put(lElem.getAttributeValue("xmi.id"), lElem.getChildText("Foundation.Core.ModelElement.name"));
		}
		Map lmapOrderAttrTypes = new HashMap();
		for (Iterator lit = lElemOwned.getChildren("Foundation.Core.Class").iterator(); lit.hasNext();) {
			Element lElemClass = (Element) lit.next();
			// Only the Order class is inspected; other classes are skipped.
			if (!"Order".equals(lElemClass.getChildText("Foundation.Core.ModelElement.name"))) continue;
			for (Iterator lit2 = lElemClass.getChild("Foundation.Core.Classifier.feature").getChildren().iterator(); lit2.hasNext();) {
				Element lElemAttr = (Element) lit2.next();
				String lstrTypeId = lElemAttr.getChild("Foundation.Core.StructuralFeature.type").getChild("Foundation.Core.DataType")
						.getAttributeValue("xmi.idref");
				lmapOrderAttrTypes.put(lElemAttr.getChildText("Foundation.Core.ModelElement.name"), lmapTypeNames.get(lstrTypeId));
			}
		}
		assertEquals(2, lElemOwned.getChildren("Foundation.Core.Class").size());
		// Order's feature list has five attributes, each with a resolved type name.
		assertEquals(5, lmapOrderAttrTypes.size());
		assertEquals("DateTime", lmapOrderAttrTypes.get("placedOn"));
		assertEquals("Decimal", lmapOrderAttrTypes.get("amount"));

		assertEquals(1, lElemOwned.getChildren("Foundation.Core.Association").size());
		Element lElemAssoc = lElemOwned.getChild("Foundation.Core.Association");
		// The single association has two connection ends.
		assertEquals(2, lElemAssoc.getChild("Foundation.Core.Association.connection").getChildren().size());
	}
}
