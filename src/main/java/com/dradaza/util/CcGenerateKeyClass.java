/*
 * Generates Java source for composite key classes from the entity schema held in
 * CcStaticSchemaTree. entityLoop walks each entity, attributeLoop picks out its primary key
 * attributes, and generateAKeyClass builds a "<Class>CcKey" source when at least one key exists;
 * the result maps fully qualified class name to source. The package comes from the entity's
 * namespace, else from the schema file name. It is kept in istrDefaultPackage, so a later entity
 * without one reuses the last package found. getKeyMap is a static shortcut over a fresh instance.
 */
package com.dradaza.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class CcGenerateKeyClass
{
	/**
	 * Last non-null package seen; it carries over between entities in entityLoop.
	 */
	String istrDefaultPackage = null;
	
	public Hashtable entityLoop() throws CcUtilException
	{
		Hashtable lhashClassAndKey					= new Hashtable();  // lstrFullyQualifiedName, lstrKeyCode
		Hashtable lhashFQNameAndGeneratedCode = new Hashtable();  // lstrFullyQualifiedName, lstrKeyCode


		Enumeration lenumEntity = CcStaticSchemaTree._hashEntity.elements();
		while (lenumEntity.hasMoreElements())
		{
			CcMTNode lCcMTNodeEntity	= (CcMTNode)lenumEntity.nextElement();	
			CcTreeNode lCcTreeNodeEntity= (CcTreeNode)lCcMTNodeEntity.getUserObject();
			String lstrClassName 		= lCcTreeNodeEntity.getIstrXmlClassNameOrDefault();
			String lstrPackageName 			= lCcTreeNodeEntity.getIstrNamespace();

			if (lstrPackageName == null)
			{
				lstrPackageName = CcFileIO.getFileNameOnly(CcStaticSchemaTree._strFilePath);
			}

			if (lstrPackageName != null)
			{
				istrDefaultPackage = lstrPackageName;
			}


			// Example: package "sales" and class "Order" give "sales.Order".
			String lstrFullyQualifiedName	= istrDefaultPackage + "." + lstrClassName;
			String lstrKeyCode 						= attributeLoop (lhashClassAndKey, lCcMTNodeEntity, lstrFullyQualifiedName, istrDefaultPackage, lstrClassName);

			if (lstrKeyCode != null)
			{
				lhashFQNameAndGeneratedCode.put(lstrFullyQualifiedName, lstrKeyCode);	// lstrKeyCode null indicates no key, so nothing is stored
			}
		}
		return lhashFQNameAndGeneratedCode;
	}

	private String attributeLoop (Hashtable ahashClassAndKey, CcMTNode aCcMTNodeEntity, String astrFullyQualifiedName, String astrDefaultPackage, String astrClassName)
	{
		Vector lvectKeysFields		= new Vector();
		Vector lvect = aCcMTNodeEntity.getChildren();
		Iterator lIterator = lvect.iterator();
		while (lIterator.hasNext())
		{
			CcMTNode lCcMTNodeAttribute = (CcMTNode)lIterator.next();
			CcTreeNode lCcTreeNodeAttribute = (CcTreeNode)lCcMTNodeAttribute.getUserObject();

			boolean lbIsPrimaryKeyField	= lCcTreeNodeAttribute.getIbIsPrimaryKeyField();
			String lstrAttributeName 		= lCcTreeNodeAttribute.getIstrExternalPropertyNameOrDefault();
			String lstrAttributeType		= lCcTreeNodeAttribute.getIstrExternalDataTypeOrDefault();
		
	
			// Each key field becomes {java type, property name}, with java.lang.String when
			// CcDataTypes has no mapping; child order fixes field order in the generated
			// constructor and toString.
			if (lbIsPrimaryKeyField)
			{
				String lstrFullyQualifiedJavaType = "java.lang.String";
				String lstrTemp = CcDataTypes.fromUI_TypeToFullyQualifiedJavaType(lstrAttributeType);
				if (lstrTemp != null)
				{
					lstrFullyQualifiedJavaType = lstrTemp;
				}
				lvectKeysFields.add(new String[] {lstrFullyQualifiedJavaType, lstrAttributeName}); 
			}
		}

		String lstrOut = null;	// code generation will happen but if no keys are declared no key class will exists
//		if we have keys lets add this fullyQualifiedName and code to the hashtable.
		if (lvectKeysFields.size() > 0)
		{
			lstrOut = generateAKeyClass(lvectKeysFields, astrDefaultPackage, astrClassName);
			ahashClassAndKey.put (astrFullyQualifiedName,  lstrOut);
		}
		return lstrOut;
	}

	/**
	 * Prints the key class generated for a fixed two-field list whose first field is a BigInteger.
	 */
	public static void main(String[] args) 
	{
		String lstrFileUri = "C:/c35/Dradaza_platform/Dradaza/Depends.cvj";
		if (args.length > 0)
		{
			lstrFileUri = args[0];
		}
		try
		{
			CcGenerateKeyClass lCcGenerateKeyClass = new CcGenerateKeyClass();

			Vector lvect = new Vector();
			lvect.add(new String[]{"java.math.BigInteger", "id"});
			lvect.add(new String[]{"corticoncdo.Entity_1.Entity_1+CcConstants.CDO_KEY_CLASS_NAME+", "entity_1"});
			System.out.println(lCcGenerateKeyClass.generateAKeyClass(lvect, "corticoncdo","Entity_2"));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Returns source for "<Class>CcKey", which has public fields, a no-arg constructor and a
	 * constructor parsing the toString form. Every other field type needs a String constructor. A
	 * "Date" field is stored as a Timestamp; date fields are written and read as their milliseconds.
	 */
	public String generateAKeyClass(Vector avectKeysFields, String astrPackageName, String astrClassName)
	{
		// The vector is copied into an array of {type, name} pairs, so each entry must be a String
		// array of length two.
		int liMax = avectKeysFields.size();
		String[][] lstrArr = new String[liMax][2];

		Iterator lIterator = avectKeysFields.iterator();
		int li1 = 0;
		while (lIterator.hasNext())
		{
			String[] lstrTemp = (String[])lIterator.next();
			lstrArr[li1] = lstrTemp;
			li1++;
		}
		StringBuffer lSB=new StringBuffer();
		lSB.append("package " + astrPackageName + ";\n");
		lSB.append("import java.math.BigDecimal;\n");
		lSB.append("import java.sql.Timestamp;\n");
		lSB.append("import java.util.Date;\n");
		lSB.append("public class " + astrClassName + "CcKey" + " implements java.io.Serializable\n{");

		for (int li=0;li<liMax;li++)
		{
			String lstrDataType = lstrArr[li][0];
			// A plain "Date" becomes a java.sql.Timestamp field; java.util.Date and other types
			// are declared as given.
			if (lstrDataType.equals("Date"))
			{
				lSB.append ("\n   public Timestamp " + lstrArr[li][1] + ";");
			}
			else
			{
				lSB.append ("\n   public " + lstrDataType + " " + lstrArr[li][1] + ";");
			}
		}

		lSB.append ("\n   public "+ astrClassName + "CcKey" + " (){}");

		lSB.append ("\n   public "+ astrClassName + "CcKey" + "(String astrValue)\n   {");
		// The generated constructor reads one token per field in field order, matching what the
		// generated toString writes.
		lSB.append ("\n      java.util.StringTokenizer lST = new java.util.StringTokenizer (astrValue, \"::\" );");
		for (int li=0;li<liMax;li++)
		{
			String lstrDataType = lstrArr[li][0];
			// Date fields are parsed from milliseconds, e.g. token "0" gives the epoch; the text
			// null gives a null field.
			if (lstrDataType.equals("Date") || lstrDataType.equals("java.util.Date"))
			{
				lSB.append ("\n      { String lstrToken = lST.nextToken(); this." + lstrArr[li][1] + " = \"null\".equals(lstrToken) ? null : new " + (lstrDataType.equals("Date") ? "Timestamp" : lstrDataType) + "(Long.parseLong(lstrToken)); }");
			}
			else if (lstrDataType.equals("java.lang.String"))
			{
				// String fields take the token as is, with no check for the text null.
				lSB.append ("\n      this." + lstrArr[li][1] + " = new " + lstrDataType + "(lST.nextToken());");
			}
			else
			{
				// Other types need a constructor taking a String, e.g. java.math.BigInteger from
				// "42".
				lSB.append ("\n      { String lstrToken = lST.nextToken(); this." + lstrArr[li][1] + " = \"null\".equals(lstrToken) ? null : new " + lstrDataType + "(lstrToken); }");
			}
		}
		lSB.append ("\n   }");lSB.append ("\n");
		lSB.append ("\n   public boolean equals(Object aObject)");
		lSB.append ("\n   {");
		lSB.append ("\n      if (aObject == null){return false;}\n");
		lSB.append ("\n      if (aObject == this){return true;}\n");
		lSB.append ("\n      if (!(aObject instanceof "+ astrClassName + "CcKey" + ")){return false;}");
		lSB.append ("\n      "+ astrClassName + "CcKey" + " l" + astrClassName + "CcKey" + "=(" + astrClassName + "CcKey" + ")aObject;");
		// Generated equals is false when any field is null on either side, even against a key with
		// the same nulls; only the same instance still matches. Otherwise every field must be
		// equal.
		lSB.append ("\n      if (");
		for (int li=0;li<liMax;li++)
		{
			if (li>0){lSB.append(" || ");}
			lSB.append(" " + lstrArr[li][1] + " == null || l" +astrClassName + "CcKey"+ "." + lstrArr[li][1] + " == null ");
		}
		lSB.append (")");
		lSB.append ("\n      {\n         return false;\n      }");
		lSB.append ("\n      return ");
		for (int li=0;li<liMax;li++)
		{
			if (li>0){lSB.append(" && ");}
			lSB.append(" " + lstrArr[li][1] + ".equals(l" + astrClassName + "CcKey" + "." + lstrArr[li][1] + ")");
		}
		lSB.append (";");
		lSB.append ("\n   }"); lSB.append ("\n");
		lSB.append ("\n   public int hashCode ()");
		lSB.append ("\n   {");
		// Generated hashCode falls back to the Object hash when any field is null, in line with
		// equals treating such keys as unequal; otherwise the field hashes are XORed.
		lSB.append ("\n      if (");
		for (int li=0;li<liMax;li++)
		{
			if (li>0){lSB.append(" || ");}
			lSB.append (" " + lstrArr[li][1] + " == null " );
		}
		lSB.append (")");
		lSB.append ("\n      {\n         return super.hashCode();\n      }");
		lSB.append ("\n      return ");
		for (int li=0;li<liMax;li++)
		{
			if (li>0){lSB.append(" ^ ");}
			lSB.append (" this." + lstrArr[li][1] + ".hashCode()" );
		}
		lSB.append (";");		
		lSB.append ("\n   }");lSB.append ("\n");
		
		lSB.append ("\n   public String toString ()");
		lSB.append ("\n   {");
		lSB.append ("\n      StringBuffer lSB=new StringBuffer();");
		// Example: id=7 (BigInteger) and code="A" give "7::A"; a Date field writes getTime(), its
		// milliseconds.
		for (int li=0;li<liMax;li++)
		{
			if (li>0){lSB.append("\n      lSB.append(\"::\");");}
			lSB.append("\n      if (" +  lstrArr[li][1] + " == null)");
			// Null fields print as the text null, which the String constructor reads back as null
			// for fields that are not of type java.lang.String.
			lSB.append("\n      {  \n         lSB.append(\"null\");\n      }");
			lSB.append("\n      else ");
			lSB.append("\n      {  \n         lSB.append(this." + lstrArr[li][1]  + (lstrArr[li][0].equals("Date") || lstrArr[li][0].equals("java.util.Date") ? ".getTime()" : ".toString()") + ");\n      }");
		}
		lSB.append ("\n");
		lSB.append ("\n      return lSB.toString();");


		
		lSB.append ("\n   }");lSB.append ("\n}");
		return lSB.toString();
	}

	/**
	 * Builds the map from fully qualified class name to key class source for the current schema;
	 * entities without key fields are absent.
	 */
	public static Map getKeyMap() throws CcUtilException
	{
		CcGenerateKeyClass lCcGenerateKeyClass = new CcGenerateKeyClass();
		return lCcGenerateKeyClass.entityLoop();
	}
}
