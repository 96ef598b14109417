/*
 * Generates Java source for a translator class by filling in a text template read from disk.
 * buildTranslator loads the template and replaces every name placeholder with a fixed class name.
 * It then builds four if/else-if dispatch chains and one block of per-entity conversion methods
 * from the entities, attributes and associations in the context of the given CcDradaza, and
 * splices each into its placeholder. Facts about the schema, such as full class names, data types,
 * transience, multiplicities and collection types, come from static CcStaticSchemaTree lookups.
 * The fields hold only the template path and placeholder strings set by the constructor, so one
 * instance can serve repeated calls.
 */
package com.dradaza.reactor.rulebuilder.jdo;

import com.dradaza.crml.CcJavaException;
import com.dradaza.init.CcProperties;
import com.dradaza.util.CcDradaza;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcUtilException;

import java.util.Iterator;

public class JdoTranslatorGenerator {

	/**
	 * Base directory read once in the constructor, so later changes to the property do not affect
	 * an existing instance.
	 */
	private String istrDradazaBase;
	private String istrTranslatorTemplateURI;
	private String istrNameTag;
	private String istrConvertToTag;
	private String istrConvertFromTag;
	private String istrConvertAssocToTag;
	private String istrConvertAssocFromTag;
	private String istrPackageTag;
	private String istrMethod;

public JdoTranslatorGenerator() {
	super();

	istrDradazaBase = CcProperties.getCcProperty("corticonbase");
	// The template path is built from the "corticonbase" property with backslash separators;
	// CcFileIO.read turns them into forward slashes.
	istrTranslatorTemplateURI = istrDradazaBase+"\\etc\\CDOTranslatorImpl.java.template";
	// Placeholders are matched literally in the template text. The name tag is replaced at every
	// occurrence, while each convert tag and the methods tag is replaced at its first occurrence
	// only.
	istrNameTag = "<name>";
	istrConvertToTag = "<convertTo>";
	istrConvertFromTag = "<convertFrom>";
	istrConvertAssocToTag = "<convertAssocTo>";
	istrConvertAssocFromTag = "<convertAssocFrom>";
	istrPackageTag = "<packagename>";
	istrMethod = "<methods>";

}
/**
 * Returns the filled template as a string, and wraps a CcUtilException from these calls in a
 * CcJavaException. The entity collection is walked twice, once for the dispatch chains and once
 * for the methods, so each dispatch branch names a convert method that the second walk generates.
 */
public String buildTranslator(CcDradaza aDradaza) throws CcJavaException {
	StringBuffer lstrbufBase = new StringBuffer();
	try {
		lstrbufBase.append(CcFileIO.read(istrTranslatorTemplateURI));
		
		int liIdx = lstrbufBase.indexOf(istrPackageTag);

		// Searches again from the start after each replacement. This ends because the replacement
		// text holds no name tag: with two tags in the template the loop replaces twice, and then
		// indexOf returns -1.
		liIdx = lstrbufBase.indexOf(istrNameTag);
		while (liIdx>-1) {
			lstrbufBase.replace(liIdx, liIdx+istrNameTag.length(), "CcCDOTranslator");
			liIdx = lstrbufBase.indexOf(istrNameTag);
		}
		
		StringBuffer lstrbufTo = new StringBuffer();
		// Each chain starts with an empty "if (false);" so that every entity can be added the same
		// way as an "else if" branch. With no entities the chain is just that statement, which is
		// still valid Java.
		lstrbufTo.append("      if (false);\n");
		StringBuffer lstrbufFrom = new StringBuffer();
		lstrbufFrom.append("      if (false);\n");
		StringBuffer lstrbufAssocTo = new StringBuffer();
		lstrbufAssocTo.append("      if (false);\n");
		StringBuffer lstrbufAssocFrom = new StringBuffer();
		lstrbufAssocFrom.append("      if (false);\n");
		
		Iterator lIt = aDradaza.getCrmlContext().getEntities().iterator();
		while (lIt.hasNext()) {
			// Generated method names use the short entity name, while the instanceof tests use the
			// full class name. For an entity Order whose full name is a.b.Order, this appends
			// "else if (aobj instanceof a.b.Order) lCDO = convertToOrder(aobj);".
			String lstrEntity = (String)(lIt.next());
			String lstrFullEntityName = CcStaticSchemaTree.getFullClassName(lstrEntity);
			lstrbufTo.append("      else if (aobj instanceof ");
			lstrbufTo.append(lstrFullEntityName);
			lstrbufTo.append(") lCDO = convertTo");
			lstrbufTo.append(lstrEntity);
			lstrbufTo.append("(aobj);\n");

			lstrbufAssocTo.append("      else if (aobj instanceof ");
			lstrbufAssocTo.append(lstrFullEntityName);
			lstrbufAssocTo.append(") convertAssocTo");
			lstrbufAssocTo.append(lstrEntity);
			lstrbufAssocTo.append("(aobj);\n");

			// The from chain tests the data object against the full entity class name under the
			// corticoncdo package prefix, and passes both the data object and the target object to
			// the converter.
			lstrbufFrom.append("      else if (aCDO instanceof ");
			lstrbufFrom.append("corticoncdo");
			lstrbufFrom.append('.');
			lstrbufFrom.append(lstrFullEntityName);
			lstrbufFrom.append(") aobj = convertFrom");
			lstrbufFrom.append(lstrEntity);
			lstrbufFrom.append("(aCDO,aobj);\n");

			lstrbufAssocFrom.append("      else if (aobj instanceof ");
			lstrbufAssocFrom.append("corticoncdo");
			lstrbufAssocFrom.append('.');
			lstrbufAssocFrom.append(lstrFullEntityName);
			lstrbufAssocFrom.append(") convertAssocFrom");
			lstrbufAssocFrom.append(lstrEntity);
			lstrbufAssocFrom.append("(aobj);\n");
		}
		
		// If the template lacks a tag, indexOf returns -1 and replace throws
		// StringIndexOutOfBoundsException, which the catch clause below does not handle.
		liIdx = lstrbufBase.indexOf(istrConvertToTag);
		lstrbufBase.replace(liIdx, liIdx+istrConvertToTag.length(), lstrbufTo.toString());
		
		liIdx = lstrbufBase.indexOf(istrConvertFromTag);
		lstrbufBase.replace(liIdx, liIdx+istrConvertFromTag.length(), lstrbufFrom.toString());
		
		liIdx = lstrbufBase.indexOf(istrConvertAssocToTag);
		lstrbufBase.replace(liIdx, liIdx+istrConvertAssocToTag.length(), lstrbufAssocTo.toString());
		
		liIdx = lstrbufBase.indexOf(istrConvertAssocFromTag);
		lstrbufBase.replace(liIdx, liIdx+istrConvertAssocFromTag.length(), lstrbufAssocFrom.toString());

		
		StringBuffer lstrbufMethods = new StringBuffer();
		// Generate the conversion methods for each entity
		lIt = aDradaza.getCrmlContext().getEntities().iterator();
		while (lIt.hasNext()) {
			String lstrEntity = (String)(lIt.next());
			String lstrFullEntityName = CcStaticSchemaTree.getFullClassName(lstrEntity);
			// The data object class is the full entity class name under the corticoncdo package
			// prefix, so a.b.Order maps to corticoncdo.a.b.Order.
			String lstrCDOName = "corticoncdo."+lstrFullEntityName;
			// The generated convertTo creates a new data object and copies each non-transient
			// attribute into it through matching getter and setter pairs.
			lstrbufMethods.append("   private DradazaBaseDataObject convertTo");
			lstrbufMethods.append(lstrEntity);
			lstrbufMethods.append("(Object aobj) {\n");
			lstrbufMethods.append("      ");
			lstrbufMethods.append(lstrFullEntityName);
			lstrbufMethods.append(" lEntity = (");
			lstrbufMethods.append(lstrFullEntityName);
			lstrbufMethods.append(")aobj;\n");
			lstrbufMethods.append("      ");
			lstrbufMethods.append(lstrCDOName);
			lstrbufMethods.append(" lCDO = new ");
			lstrbufMethods.append(lstrCDOName);
			lstrbufMethods.append("();\n");
			lstrbufMethods.append("      Number lN;\n");
			
			Iterator lItA = aDradaza.getCrmlContext().getAttrs(lstrEntity).iterator();
			while(lItA.hasNext()) {
				String lstrAttr = (String)(lItA.next());
				// Transient attributes are skipped here and in convertFrom, so they are copied in
				// neither direction.
				if (!CcStaticSchemaTree.isAttributeTransient(lstrEntity, lstrAttr)) {
					String lstrType = CcStaticSchemaTree.getAttributeDataType(lstrEntity, lstrAttr);
					// Only the first letter is capitalized, so the attribute amount gives
					// getAmount and setAmount.
					lstrAttr = capOne(lstrAttr);
					if (lstrType.equals("Decimal")) {
						lstrbufMethods.append("      lN = lEntity.get");
						lstrbufMethods.append(lstrAttr);
						lstrbufMethods.append("();\n");							
						// Decimal values that are not already BigDecimal pass through doubleValue, so
						// their precision is limited to a double. For example, 0.1 becomes the BigDecimal
						// 0.1000000000000000055511151231257827...
						lstrbufMethods.append("      if (lN!=null && !(lN instanceof BigDecimal)) lN = new BigDecimal(lN.doubleValue());\n");
						lstrbufMethods.append("      lCDO.set");
						lstrbufMethods.append(lstrAttr);
						lstrbufMethods.append("((BigDecimal)lN);\n");
					}
					else if (lstrType.equals("Integer")) {
						lstrbufMethods.append("      lN = lEntity.get");
						lstrbufMethods.append(lstrAttr);
						lstrbufMethods.append("();\n");							
						// Integer attributes are widened to Long whatever Number type the getter
						// returns. The null guard keeps a null value null.
						lstrbufMethods.append("      if (lN!=null) lN = new Long(lN.longValue());\n");
						lstrbufMethods.append("      lCDO.set");
						lstrbufMethods.append(lstrAttr);
						lstrbufMethods.append("((Long)lN);\n");
					}
					else {
						// Other types are passed straight through, so the entity getter's return
						// type must be accepted by the data object setter.
						lstrbufMethods.append("      lCDO.set");
						lstrbufMethods.append(lstrAttr);
						lstrbufMethods.append("(lEntity.get");
						lstrbufMethods.append(lstrAttr);
						lstrbufMethods.append("());\n");						
					}
				}
			}			
			lstrbufMethods.append("   return lCDO;\n");
			lstrbufMethods.append("   }\n");

			// The generated convertFrom writes values from the data object into the entity it is
			// given, and returns that same entity rather than a new one.
			lstrbufMethods.append("   private Object convertFrom");
			lstrbufMethods.append(lstrEntity);
			lstrbufMethods.append("(DradazaBaseDataObject aCDO,Object aobj) {\n");
			lstrbufMethods.append("      ");
			lstrbufMethods.append(lstrFullEntityName);
			lstrbufMethods.append(" lEntity = (");
			lstrbufMethods.append(lstrFullEntityName);
			lstrbufMethods.append(")aobj;\n");
			lstrbufMethods.append("      ");
			lstrbufMethods.append(lstrCDOName);
			lstrbufMethods.append(" lCDO = (");
			lstrbufMethods.append(lstrCDOName);
			lstrbufMethods.append(")aCDO;\n");
			lstrbufMethods.append("      Object lobj;\n");
				
			lItA = aDradaza.getCrmlContext().getAttrs(lstrEntity).iterator();
			while(lItA.hasNext()) {
				String lstrAttr = (String)(lItA.next());
				if (!CcStaticSchemaTree.isAttributeTransient(lstrEntity, lstrAttr)) {
					String lstrType = CcStaticSchemaTree.getAttributeDataType(lstrEntity, lstrAttr);
					String lstrExternal = CcStaticSchemaTree.getExternalDataType(lstrEntity, lstrAttr);
					lstrAttr = capOne(lstrAttr);
					// The emitted conversion depends on the attribute's external type. A Decimal
					// whose external type is none of the five listed gets no statement, so the
					// entity keeps its current value.
					if (lstrType.equals("Decimal")) {
						lstrbufMethods.append("      lobj = lCDO.get");
						lstrbufMethods.append(lstrAttr);
						lstrbufMethods.append("();\n");
						if (lstrExternal.equals("BigDecimal")) {
							lstrbufMethods.append("      lEntity.set");
							lstrbufMethods.append(lstrAttr);
							lstrbufMethods.append("((java.math.BigDecimal)lobj);\n");
						}
						else if (lstrExternal.equals("Double")) {
							lstrbufMethods.append("      if (lobj != null) lobj = new Double(((BigDecimal)lobj).doubleValue());\n");
							lstrbufMethods.append("      lEntity.set");
							lstrbufMethods.append(lstrAttr);
							lstrbufMethods.append("((Double)lobj);\n");
						} 
						else if (lstrExternal.equals("double")) {
							// For primitive targets the setter is called only on a non-null value,
							// so a null leaves the entity field unchanged instead of failing on
							// unboxing.
							lstrbufMethods.append("      if (lobj != null) lEntity.set");
							lstrbufMethods.append(lstrAttr);
							lstrbufMethods.append("(((BigDecimal)lobj).doubleValue());\n");
						} 
						else if (lstrExternal.equals("Float")) {
							lstrbufMethods.append("      if (lobj != null) lobj = new Float(((BigDecimal)lobj).floatValue());\n");
							lstrbufMethods.append("      lEntity.set");
							lstrbufMethods.append(lstrAttr);
							lstrbufMethods.append("((Float)lobj);\n");
						}
						else if (lstrExternal.equals("float")) {
							lstrbufMethods.append("      if (lobj != null) lEntity.set");
							lstrbufMethods.append(lstrAttr);
							lstrbufMethods.append("(((BigDecimal)lobj).floatValue());\n");
						}
					}
					else if (lstrType.equals("Integer")) {
						lstrbufMethods.append("      lobj = lCDO.get");
						lstrbufMethods.append(lstrAttr);
						lstrbufMethods.append("();\n");
						if (lstrExternal.equals("Long")) {
							lstrbufMethods.append("      lEntity.set");
							lstrbufMethods.append(lstrAttr);
							lstrbufMethods.append("((Long)lobj);\n");
						}
						else if (lstrExternal.equals("long")) {
							lstrbufMethods.append("      if (lobj != null) lEntity.set");
							lstrbufMethods.append(lstrAttr);
							lstrbufMethods.append("(((Long)lobj).longValue());\n");
						}
						else if (lstrExternal.equals("Integer")) {
							// Integer and int targets narrow the Long with intValue, so values
							// outside the int range wrap; for example, 2147483648L becomes
							// -2147483648.
							lstrbufMethods.append("      if (lobj != null) lobj = new Integer(((Long)lobj).intValue());\n");
							lstrbufMethods.append("      lEntity.set");
							lstrbufMethods.append(lstrAttr);
							lstrbufMethods.append("((Integer)lobj);\n");
						}
						else if (lstrExternal.equals("int")) {
							lstrbufMethods.append("      if (lobj != null) lEntity.set");
							lstrbufMethods.append(lstrAttr);
							lstrbufMethods.append("(((Long)lobj).intValue());\n");
						}
					}
					else {
						lstrbufMethods.append("      lEntity.set");
						lstrbufMethods.append(lstrAttr);
						lstrbufMethods.append("(lCDO.get");
						lstrbufMethods.append(lstrAttr);
						lstrbufMethods.append("());\n");						
					}
				}
			}		
			lstrbufMethods.append("   return aobj;\n");
			lstrbufMethods.append("   }\n");

			// The generated convertAssocTo fetches the data object for the entity from
			// imapObjToCDO and links it to the data objects of its associated entities. That map
			// must therefore already hold every entity involved before these methods run.
			lstrbufMethods.append("   private void convertAssocTo");
			lstrbufMethods.append(lstrEntity);
			lstrbufMethods.append("(Object aobj) {\n");
			lstrbufMethods.append("      ");
			lstrbufMethods.append(lstrFullEntityName);
			lstrbufMethods.append(" lEntity = (");
			lstrbufMethods.append(lstrFullEntityName);
			lstrbufMethods.append(")aobj;\n");
			lstrbufMethods.append("      ");
			lstrbufMethods.append(lstrCDOName);
			lstrbufMethods.append(" lCDO = (");
			lstrbufMethods.append(lstrCDOName);
			lstrbufMethods.append(")imapObjToCDO.get(aobj);\n");
			lItA = aDradaza.getCrmlContext().getAssocs(lstrEntity).iterator();
			while (lItA.hasNext()) {
				String lstrAssoc = (String)(lItA.next());
				// Only a multiplicity of exactly "1" is treated as a single reference, set with
				// set<Role>. Any other value is treated as a collection, and each element's data
				// object is added with add<Role>.
				boolean lbSingleton = CcStaticSchemaTree.getRoleMultiplicity(lstrEntity, lstrAssoc).equals("1");
				String lstrAssocType = CcStaticSchemaTree.getAssociationEndCollectionType(lstrEntity, lstrAssoc);
				lstrAssoc = capOne(lstrAssoc);
				if (lbSingleton) {
					lstrbufMethods.append("      { Object lobjAssoc = lEntity.get");
					lstrbufMethods.append(lstrAssoc);
					lstrbufMethods.append("();\n");
					lstrbufMethods.append("      ");
					// The association end's collection type from the schema serves as the declared
					// and cast type of the data object looked up from the map.
					lstrbufMethods.append(lstrAssocType);
					lstrbufMethods.append(" lAssocCDO = (");
					lstrbufMethods.append(lstrAssocType);
					lstrbufMethods.append(")imapObjToCDO.get(lobjAssoc);\n");
					lstrbufMethods.append("      lCDO.set");
					lstrbufMethods.append(lstrAssoc);
					lstrbufMethods.append("(lAssocCDO); }\n");
				}
				else {
					lstrbufMethods.append("      { Collection lcolAssoc = lEntity.get");
					lstrbufMethods.append(lstrAssoc);
					lstrbufMethods.append("();\n");
					// Each association's code sits in its own braces, so lobjAssoc, lIt and
					// lAssocCDO can be declared again for the next association without a name
					// clash.
					lstrbufMethods.append("       Iterator lIt = lcolAssoc.iterator();\n");
					lstrbufMethods.append("       while (lIt.hasNext()) {\n");
					lstrbufMethods.append("         ");
	 				lstrbufMethods.append(lstrAssocType);
					lstrbufMethods.append(" lAssocCDO = (");
	 				lstrbufMethods.append(lstrAssocType);
					lstrbufMethods.append(")imapObjToCDO.get(lIt.next());\n");
					lstrbufMethods.append("         lCDO.add");
					lstrbufMethods.append(lstrAssoc);
					lstrbufMethods.append("(lAssocCDO);\n");
					lstrbufMethods.append("      } }\n");
				}
			}
			
			lstrbufMethods.append("   }\n");

			// The generated convertAssocFrom gets the entity for the data object from
			// imapCDOToObj, then splits associations into single and collection cases the same way
			// as convertAssocTo.
			lstrbufMethods.append("   private void convertAssocFrom");
			lstrbufMethods.append(lstrEntity);
			lstrbufMethods.append("(Object aobj) {\n");
			lstrbufMethods.append("      ");
			lstrbufMethods.append(lstrCDOName);
			lstrbufMethods.append(" lCDO = (");
			lstrbufMethods.append(lstrCDOName);
			lstrbufMethods.append(")aobj;\n");
			lstrbufMethods.append("      ");
			lstrbufMethods.append(lstrFullEntityName);
			lstrbufMethods.append(" lEntity = (");
			lstrbufMethods.append(lstrFullEntityName);
			lstrbufMethods.append(")imapCDOToObj.get(aobj);\n");
			lItA = aDradaza.getCrmlContext().getAssocs(lstrEntity).iterator();
			while (lItA.hasNext()) {
				String lstrAssoc = (String)(lItA.next());
				boolean lbSingleton = CcStaticSchemaTree.getRoleMultiplicity(lstrEntity, lstrAssoc).equals("1");
				lstrAssoc = capOne(lstrAssoc);
				String lstrAssocType = "AssocType";
				if (lbSingleton) {
					lstrbufMethods.append("      { Object lobjAssoc = lEntity.get");
					lstrbufMethods.append(lstrAssoc);
					lstrbufMethods.append("();\n");
					lstrbufMethods.append("      ");
					lstrbufMethods.append(lstrAssocType);
					lstrbufMethods.append(" lAssocCDO = (");
					lstrbufMethods.append(lstrAssocType);
					lstrbufMethods.append(")imapObjToCDO.get(lobjAssoc);\n");
					lstrbufMethods.append("      lCDO.set");
					lstrbufMethods.append(lstrAssoc);
					lstrbufMethods.append("(lAssocCDO); }\n");
				}
				else {
					lstrbufMethods.append("      { Collection lcolAssoc = lEntity.get");
					lstrbufMethods.append(lstrAssoc);
					lstrbufMethods.append("();\n");
					lstrbufMethods.append("       Iterator lIt = lcolAssoc.iterator();\n");
					lstrbufMethods.append("       while (lIt.hasNext()) {\n");
					lstrbufMethods.append("         ");
	 				lstrbufMethods.append(lstrAssocType);
					lstrbufMethods.append(" lAssocCDO = (");
	 				lstrbufMethods.append(lstrAssocType);
					lstrbufMethods.append(")lIt.next();\n");
					lstrbufMethods.append("         lCDO.add");
					lstrbufMethods.append(lstrAssoc);
					lstrbufMethods.append("(lAssocCDO);\n");
					lstrbufMethods.append("      } }\n");
				}
			}
			lstrbufMethods.append("   }\n");
		}

		// The method bodies go into the single methods placeholder, after the dispatch chains have
		// been spliced in.
		liIdx = lstrbufBase.indexOf(istrMethod);
		lstrbufBase.replace(liIdx, liIdx+istrMethod.length(), lstrbufMethods.toString());
		
		System.out.println(lstrbufBase);
		return lstrbufBase.toString();
	} 
	catch (CcUtilException auice) {
		throw new CcJavaException(auice,"Translator Generation failed",this);
	}
}
/**
 * Uppercases only the first character, so lineItem becomes LineItem. An empty string makes
 * charAt(0) throw StringIndexOutOfBoundsException.
 */
private String capOne(String astr) {
	return new StringBuffer().append(Character.toUpperCase(astr.charAt(0))).append(astr.substring(1)).toString();
}
}
