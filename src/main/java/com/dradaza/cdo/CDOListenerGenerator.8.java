package com.dradaza.cdo;
import com.dradaza.log.Log;
import com.dradaza.util.CcAssociation;
import com.dradaza.util.CcMTNode;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcTreeNode;
import com.dradaza.util.CcUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Generates Java source text that copies attribute values from a CDO into a client business
 * object. The source is built only as strings and is never compiled here.
 */
public class CDOListenerGenerator
{

   /**
    * These names are emitted verbatim into the generated source, so changing one changes every
    * generated reference to it.
    */
   private String istrCDODataObjectInstanceName = "iCDO";  // name used in generated code when getting data from the CDO
   private String istrClientInstanceName        = "iClientBO";  // name used in generated code when pushing data to the Client BO
   private String istrTransientVectorInstaceValue  = "ivectTransientAttributes";  // variable name used in generated code for the transient attributes


   /**
    * Builds the statement(s) that copy one attribute from the CDO into the client BO. Returns an
    * empty string, not an exception, when the attribute is neither set-method nor field accessed,
    * or when its name or data type metadata is invalid.
    */
   private String generatePushKeyFieldsToBoAttribute(String astrClientBOFullyQualifiedPath, String astrEntityName, String astrAttributeName) throws CDOListenerGeneratorException
   {
      String lstrSpacer = "      ";
      StringBuffer lSB  = new StringBuffer();
   
      // Grab the setter method name or field name for this attribute 
      String  lstrSetterMethodName         = null;
      String  lstrObjectFieldName          = null;
      boolean lbObjectSetMethodAccess      = CcStaticSchemaTree.isAttributeSetMethodAccessed(astrEntityName, astrAttributeName);
      boolean lbObjectFieldAccess          = CcStaticSchemaTree.isAttributeFieldAccessed(astrEntityName, astrAttributeName);
      String  lstrAttributeDataType        = null;
      // Set-method access is checked first, so it wins when an attribute is both set-method and
      // field accessed.
      if (lbObjectSetMethodAccess)
      {
         lstrSetterMethodName      = CcStaticSchemaTree.getAttributeObjectSetMethodOrMetaDataOrNull(astrEntityName , astrAttributeName);
         lstrAttributeDataType     = CcStaticSchemaTree.getDataTypeForSetMethodCallFromMetaDataOrNull(astrEntityName, lstrSetterMethodName);

         if ( (CcUtil.isValid(lstrSetterMethodName  ) == false) ||
              (CcUtil.isValid(lstrAttributeDataType) == false)  )
         {
            if (40 <= Log._iLogLevel)
            {
               Log.logInfo("Generate Sync With CDO Attribute Setter : Failed for (" + lstrSetterMethodName + ") == (" + lstrAttributeDataType + ")", this);
            }
            return lSB.toString();
         }
      }
      else if (lbObjectFieldAccess)
      {
         lstrObjectFieldName       = CcStaticSchemaTree.getAttributeObjectFieldNameOrMetaDataOrNull(astrEntityName, astrAttributeName);
         lstrAttributeDataType     = CcStaticSchemaTree.getDataTypeForObjectFieldNameFromMetaDataOrNull(astrEntityName, lstrObjectFieldName);

         if ( (CcUtil.isValid(lstrObjectFieldName) == false) ||
              (CcUtil.isValid(lstrAttributeDataType) == false)  )
         {
            if (40 <= Log._iLogLevel)
            {
               Log.logInfo("Generate Sync With CDO Attribute Setter : Failed for (" + lstrObjectFieldName + ") == (" + lstrAttributeDataType + ")", this);
            }
            return lSB.toString();
         }
      }
      else
      {
         // not accessed, so nothing is generated for this attribute
         if (40 <= Log._iLogLevel)
         {
            Log.logInfo("Generate Sync With CDO Attribute Setter : Failed for (" + astrEntityName + ") == (" + astrAttributeName + ")", this);
         }
         return lSB.toString();
      }

      
      // Handle Primative Datatypes  , Note: Exception may be thrown
      if ( isPrimativeVariable(lstrAttributeDataType) )
      {
         lSB.append(getDradazaToPrimativeDatatypeStatementForPushToBo(lstrSetterMethodName, lstrObjectFieldName, astrAttributeName, lstrAttributeDataType) );
      }
      else // Handle Class Datatypes  , Note: Exception may be thrown
      {
         lSB.append(getDradazaToClassDatatypeStatementForForPushToBo(lstrSetterMethodName, lstrObjectFieldName, astrAttributeName, lstrAttributeDataType) );
      }
      return lSB.toString();     
   }
   
   
   private String getDradazaToPrimativeDatatypeStatementForPushToBo(String astrSetterMethodName, String astrObjectFieldName, String astrAttributeName, String astrDataType) throws CDOListenerGeneratorException
   {
      String lstrSpacer = "      ";
      StringBuffer lSB = new StringBuffer();
   
      // An upper-case first letter builds the CDO getter name, so "amount" becomes
      // getAmountAttr(). An empty attribute name throws StringIndexOutOfBoundsException here.
      String lstrCapitalName = ((new StringBuffer()).append( Character.toUpperCase( astrAttributeName.charAt(0)) ).append( astrAttributeName.substring(1) )).toString();
   
      // Only the eight Java primitive type names are accepted. Any other name is logged and
      // thrown, so nothing partial is appended.
      if ( (!astrDataType.equals("byte"   )) &&
           (!astrDataType.equals("int"    )) &&
           (!astrDataType.equals("long"   )) &&
           (!astrDataType.equals("short"  )) &&
           (!astrDataType.equals("boolean")) &&
           (!astrDataType.equals("char"   )) &&
           (!astrDataType.equals("double" )) &&
           (!astrDataType.equals("float"  ))    )
      {
         // Default
         CDOListenerGeneratorException e = new CDOListenerGeneratorException("getDradazaToPrimativeDatatypeStatementForCDOSync()...Could not match Datatype during conversion.  DataType = " + astrDataType, this);
         Log.logException(e);
         throw e;
      }
      
      // A valid setter name selects the setter form. Otherwise the field name is assigned
      // directly, and in that case it must be valid.
      if (CcUtil.isValid(astrSetterMethodName))
      {
      // For setter setAmount and type "int" this emits
      // "iClientBO.setAmount(iCDO.getAmountAttr().intValue());", which needs the CDO getter to
      // return an object with a matching xxxValue() method.
      lSB.append( lstrSpacer + istrClientInstanceName + "." + astrSetterMethodName + "(" + istrCDODataObjectInstanceName + ".get" + lstrCapitalName + "Attr()." + astrDataType + "Value());" + System.getProperty("line.separator"));
      }
      else
      {
         lSB.append( lstrSpacer + istrClientInstanceName + "." + astrObjectFieldName + " = " + istrCDODataObjectInstanceName + ".get" + lstrCapitalName + "Attr()." + astrDataType + "Value();" + System.getProperty("line.separator"));
      }
      return lSB.toString();
   }
   
  
   private String getDradazaToClassDatatypeStatementForForPushToBo(String astrSetterMethodName, String astrObjectFieldName, String astrAttributeName, String astrDataType) throws CDOListenerGeneratorException
   {
      String lstrSpacer = "      ";
      StringBuffer lSB = new StringBuffer();
   
      String lstrCapitalName = ((new StringBuffer()).append( Character.toUpperCase( astrAttributeName.charAt(0)) ).append( astrAttributeName.substring(1) )).toString();

      // Only these eleven class names are accepted. Any other name is logged and thrown.
      if ( (!astrDataType.equals("java.lang.Byte"      )) &&
           (!astrDataType.equals("java.math.BigInteger")) &&
           (!astrDataType.equals("java.lang.Integer"   )) &&
           (!astrDataType.equals("java.lang.Short"     )) &&
           (!astrDataType.equals("java.lang.Character" )) &&
           (!astrDataType.equals("java.lang.Double"    )) &&
           (!astrDataType.equals("java.lang.Float"     )) &&
           (!astrDataType.equals("java.lang.Boolean"   )) &&
           (!astrDataType.equals("java.math.BigDecimal")) && 
           (!astrDataType.equals("java.lang.Long"      )) && 
           (!astrDataType.equals("java.lang.String"    ))    )
      {
         // Default
         CDOListenerGeneratorException e = new CDOListenerGeneratorException("getDradazaToClassDatatypeStatementForCDOSync()...Could not match Datatype during conversion.  DataType = " + astrDataType, this);
         Log.logException(e);
         throw e;
      }
     
      if (CcUtil.isValid(astrSetterMethodName))
      {
         // The generated code tests for null first, because the else branch calls toString() on
         // the value.
         lSB.append( lstrSpacer + "if (" + istrCDODataObjectInstanceName + ".get" + lstrCapitalName + "Attr() == null)" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "{" + System.getProperty("line.separator"));
         // The null goes through a local of the declared type rather than a bare null literal, so
         // the setter call resolves against that type.
         lSB.append( lstrSpacer + "   " + astrDataType + " lNull = null;" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "   " + istrClientInstanceName + "." + astrSetterMethodName + "(lNull);" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "}" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "else" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "{" + System.getProperty("line.separator"));
         // A non-null value is rebuilt from its toString() text as a new instance of the declared
         // type.
         lSB.append( lstrSpacer + "   " + istrClientInstanceName + "." + astrSetterMethodName + "(new " + astrDataType + "(" + istrCDODataObjectInstanceName + ".get" + lstrCapitalName + "Attr().toString()));" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "}" + System.getProperty("line.separator"));
      }
      else
      {
         lSB.append( lstrSpacer + "if (" + istrCDODataObjectInstanceName + ".get" + lstrCapitalName + "Attr() == null)" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "{" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "   " + astrDataType + " lNull = null;" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "   " + istrClientInstanceName + "." + astrObjectFieldName + " = lNull;" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "}" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "else" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "{" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "   " + istrClientInstanceName + "." + astrObjectFieldName + " = new " + astrDataType + "(" + istrCDODataObjectInstanceName + ".get" + lstrCapitalName + "Attr().toString());" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "}" + System.getProperty("line.separator"));
      }
      return lSB.toString();
   }

   
   
   /** Generates one statement per transient attribute of the entity that adds the
    *  attribute name to the transient attribute vector of the generated code.
    */
   private String generateTransientAttributeSection(String astrClientBOFullyQualifiedPath, String astrEntityName, HashMap ahmAttributeIdMappings) throws CDOListenerGeneratorException
   {
      String lstrSpacer = "      ";
      StringBuffer lSBTransientAttributes = new StringBuffer();
   
      // Get Attribute Names for this entity
      Collection lcollAttributeNames = CcStaticSchemaTree.getAllAttributeNamesForEntity(astrEntityName);
      if (lcollAttributeNames != null)
      {
         Iterator litAttributeNames = lcollAttributeNames.iterator();
         while (litAttributeNames.hasNext())
         {
            String lstrAttributeName     = (String)litAttributeNames.next();
            
            // Get the Attribute ID
            String lstrFeatureId = (String)ahmAttributeIdMappings.get(lstrAttributeName);
            
            // Transient attributes are put into the transient vector
            boolean lbTransient = CcStaticSchemaTree.isAttributeTransient(astrEntityName, lstrAttributeName);
            if (lbTransient)
            {
               // For a transient attribute "amount" this emits:
               // ivectTransientAttributes.add("amount");
               lSBTransientAttributes.append( lstrSpacer + istrTransientVectorInstaceValue + ".add(\"" + lstrAttributeName + "\");" + System.getProperty("line.separator") );
            }
         }
      }
      return lSBTransientAttributes.toString();
   }
   
   
   /**
    * Joins the import names with a line separator between entries and none after the last. For
    * example, ["a.B", "c.D"] gives "import a.B;" + separator + "import c.D;". An empty vector
    * gives "".
    */
   private String generateClientBOsImportStatements(Vector avectClientBOsImportStatements) throws CDOListenerGeneratorException
   {
      String lstrClientBOsImportStatement = "";
     
      int liSize = avectClientBOsImportStatements.size();
      Iterator litClientBOsImportStatements = avectClientBOsImportStatements.iterator();
      
      int liCounter = 1;
      while (litClientBOsImportStatements.hasNext() == true)
      {
         String lstrImportStatement = (String)litClientBOsImportStatements.next();         
         lstrClientBOsImportStatement = lstrClientBOsImportStatement + ("import " + lstrImportStatement + ";");
         if (liCounter != liSize)
         {
            lstrClientBOsImportStatement = lstrClientBOsImportStatement + (System.getProperty("line.separator"));
         }
         liCounter++;
      }
      
      return lstrClientBOsImportStatement;
   }
   
   
   /**
    * Returns the role names reachable from this entity: for each association with the entity on
    * one end, the name of the opposite end. Returns null if the entity is unknown or if any
    * association has an invalid end name, and then drops the names already collected.
    */
   private Collection getAllAssociationRoleNamesForEntity(String astrEntityName)
   {
      CcMTNode lCcMTNodeEntity = CcStaticSchemaTree.getEntityByName(astrEntityName);
      if (lCcMTNodeEntity == null)
      {
         return null;
      }
      
      Vector lvectRoleNames = new Vector();
      
      CcTreeNode   lCcTreeNodeEntity        = (CcTreeNode)lCcMTNodeEntity.getUserObject();
      String       lstrEntityTypeId         = lCcTreeNodeEntity.getIstrType();
      Vector       lvectAssociations        = lCcTreeNodeEntity.ivectAssociations;
      
      if (lvectAssociations != null)
      {
         Iterator litAssociations = lvectAssociations.iterator();
         while (litAssociations.hasNext() == true) 
         {
            CcAssociation lCcAssociation          = (CcAssociation)litAssociations.next();

            // Each association is read as exactly two ends, at indexes 0 and 1.
            String lstrAssociationEndName0        = lCcAssociation.iArrCcAssociationEnd[0].getIstrName(); 
            String lstrAssociationEndName1        = lCcAssociation.iArrCcAssociationEnd[1].getIstrName();
            
            if ( (CcUtil.isValidName(lstrAssociationEndName0) == false) ||
                 (CcUtil.isValidName(lstrAssociationEndName1) == false) )
            {
               return null;
            }
            
            String lstrAssociationEndType0        = lCcAssociation.iArrCcAssociationEnd[0].getIstrType();       
            String lstrAssociationEndType1        = lCcAssociation.iArrCcAssociationEnd[1].getIstrType();     
            
            // These two checks are independent rather than else-if, so an association whose ends
            // are both this entity adds both role names.
            if ( lstrAssociationEndType0.equals(lstrEntityTypeId) )
            {
               lvectRoleNames.add(lstrAssociationEndName1);
            }   
             
            if ( lstrAssociationEndType1.equals(lstrEntityTypeId) )
            {
               lvectRoleNames.add(lstrAssociationEndName0);
            }   
         }
      }   
      return lvectRoleNames;
   }    

   
}
