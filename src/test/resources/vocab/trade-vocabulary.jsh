// Imports TradeModel.xml into /tmp/trade/Trade.cvj, then writes the XSD and WSDL of a decision
// service on it (FLAT). Run from the repository root (see README).
import com.dradaza.util.*;
new java.io.File("/tmp/trade").mkdirs();
// The generators ask (in a dialog) before they overwrite, so earlier outputs are removed first.
new java.io.File("/tmp/trade/OrderService.xsd").delete();
new java.io.File("/tmp/trade/OrderService.wsdl").delete();
// No database connected: saving a vocabulary asks the (here empty) database metadata.
CcStaticSchemaTree.setDatabaseMetaData(new com.dradaza.jdbc.CcJdbcDatabaseMetaDataLookup());
String cvj = CcStaticSchemaTree.importXmi("src/test/resources/vocab/TradeModel.xml", false, "/tmp/trade/Trade.cvj", true, new com.dradaza.designer.DesignerInternalFrameSchema(), false);
CcVocabForSchemaGeneration vocab = new CcVocabForSchemaGeneration(CcUtil.getVocabBaseFile(cvj));
org.jdom.Document context = vocab.convertVocabToCcdFormat();
new CcGenerateSchemas().generateSchema(null, "/tmp/trade", "OrderService", "OrderService", "FLAT", "Customer", context, vocab, true, null);
new CcGenerateWSDLDoc().generateWSDL("/tmp/trade", "OrderService", "OrderService", "FLAT", "http://localhost:8082/axis/services/Dradaza", "Customer", "Order checks", context, vocab, true, null);
System.out.println(cvj + ": " + CcStaticSchemaTree._hashEntity.size() + " entities; /tmp/trade/OrderService.xsd, /tmp/trade/OrderService.wsdl");
/exit
