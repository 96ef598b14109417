package com.dradaza.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dradaza.util.ICcTreeNodeEA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reading a vocabulary's extended persistent attributes from the table its connectivity document
 * names, as the vocabulary build does.
 */
public class CcJdbcExtendedPersistentAttributesTest {

	private static String cstrSchema;

	@BeforeClass
	public static void createTables() throws Exception {
		cstrSchema = DatabaseFixture.createSchema("/db/tables.sql");
	}

	@AfterClass
	public static void dropTables() throws Exception {
		DatabaseFixture.dropSchema(cstrSchema);
	}

	private List read(Document aDocument) throws Exception {
		CcJdbcExtendedPersistentAttributes lAttributes = new CcJdbcExtendedPersistentAttributes(CcJdbcUtil.getJdbcConnectionProperties(aDocument));
		List lNodes = (List) lAttributes.getDatabaseExtendedPersitentAttributeData(CcJdbcUtil.getExtendedPersistentMetaData(aDocument),
				CcJdbcUtil.getExtendedPersistentEntityMapping(aDocument), CcJdbcUtil.getExtendedPersistentDataTypeMapping(aDocument));
		if (lNodes == null) {
			return null;
		}
		List lResult = new ArrayList();
		for (Iterator lit = lNodes.iterator(); lit.hasNext();) {
			ICcTreeNodeEA lNode = (ICcTreeNodeEA) lit.next();
			lResult.add(lNode.getIstrEAParentEntityType() + "." + lNode.getIstrName() + ":" + lNode.getIstrType() + ":" + lNode.getIstrNodeType());
		}
		return lResult;
	}

	@Test
	public void oneNodePerEntityAndAttributeWithAMappedType() throws Exception {
		// The table is named with the catalog and the schema; a type without a mapping (blob) is
		// left out, and the second Rating row adds nothing.
		List lNodes = read(DatabaseFixture.connectivityDocument(cstrSchema, DatabaseFixture.password()));
		assertEquals("[Customer.nickname:String:ExtendedAttribute, Customer.rating:Integer:ExtendedAttribute, "
				+ "Purchase.discount:Decimal:ExtendedAttribute]", lNodes.toString());
	}

	@Test
	public void aFailedConnectionGivesNoNodes() throws Exception {
		assertNull(read(DatabaseFixture.connectivityDocument(cstrSchema, DatabaseFixture.password() + "x")));
	}
}
