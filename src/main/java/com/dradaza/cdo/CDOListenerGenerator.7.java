package com.dradaza.cdo;

import com.dradaza.log.Log;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Generates Java source text that copies values between a client business object and a CDO. The
 * statements it emits refer to the variables iCDO and iClientBO, so whatever surrounding code
 * receives this text must declare variables with exactly those names.
 */
public class CDOListenerGenerator
  {

    /**
     * These names are written literally into the generated statements. Renaming one here without
     * renaming the matching declaration in the generated file leaves that file unable to compile.
     */
    private String  istrCDODataObjectInstanceName   = "iCDO";
    private String  istrClientInstanceName          = "iClientBO";
    
    /**
     * Returns the statements that copy one client attribute into the CDO through
     * iCDO.set<Name>Attr(...). A valid getter name is always preferred; otherwise the client field
     * is read directly. astrDataType must be the exact fully qualified wrapper class name, so a
     * primitive name such as "int" reaches the exception at the end. Every emitted line starts
     * with a six-space indent and ends with the platform line separator.
     */
    private String getClassToDradazaDatatypeStatementForObjectSync (String astrGetterMethodName, String astrObjectFieldName, String astrAttributeName, String astrDataType) throws CDOListenerGeneratorException
      {
        String lstrSpacer = "      ";
        StringBuffer lSB = new StringBuffer ();
        // Only the first character is upper-cased, so "amount" becomes "Amount" and the call
        // becomes setAmountAttr. An empty attribute name throws StringIndexOutOfBoundsException
        // from charAt(0) before any text is built.
        String lstrCapitalName = new StringBuffer().append(Character.toUpperCase(astrAttributeName.charAt(0))).append(astrAttributeName.substring(1)).toString();
        
        // Byte, BigInteger, Integer and Short all reach the CDO as a Long through longValue(). A
        // BigInteger outside the long range keeps only its low-order 64 bits after that
        // conversion.
        if (astrDataType.equals("java.lang.Byte") || astrDataType.equals("java.math.BigInteger") || astrDataType.equals("java.lang.Integer") || astrDataType.equals("java.lang.Short"))
          {
            // In each branch the getter path and the field path emit the same shape. The only
            // difference is whether the value is read as "getter()" or as ".field", so a change to
            // one branch needs the same change in its twin.
            if (CcUtil.isValid(astrGetterMethodName))
              {
                lSB.append(new StringBuffer().append(lstrSpacer).append("if (").append(istrClientInstanceName).append(".").append(astrGetterMethodName).append("() == null)").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                // The null goes through a local with a declared type rather than a bare null
                // literal. This fixes which parameter type the set...Attr call uses at compile
                // time, since a bare null could be ambiguous if that setter is overloaded.
                lSB.append(new StringBuffer().append(lstrSpacer).append("   Long llNull = null;").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(llNull);").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("else").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(new Long(").append(istrClientInstanceName).append(".").append(astrGetterMethodName).append("().longValue()));").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());
              }
            else
              {
                lSB.append(new StringBuffer().append(lstrSpacer).append("if (").append(istrClientInstanceName).append(".").append(astrObjectFieldName).append(" == null)").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   Long llNull = null;").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(llNull);").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("else").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(new Long(").append(istrClientInstanceName).append(".").append(astrObjectFieldName).append(".longValue()));").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());
              }
            return lSB.toString();
          }
        else if (astrDataType.equals("java.lang.Character"))
          {
            // A Character is stored on the CDO as a String holding that single character. A null
            // Character stays null instead of becoming the text "null".
            if (CcUtil.isValid(astrGetterMethodName))
              {
                lSB.append(new StringBuffer().append(lstrSpacer).append("if (").append(istrClientInstanceName).append(".").append(astrGetterMethodName).append("() == null)").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   String lstrNull = null;").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(lstrNull);").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("else").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(").append(istrClientInstanceName).append(".").append(astrGetterMethodName).append("().toString());").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());
              }
            else
              {
                lSB.append(new StringBuffer().append(lstrSpacer).append("if (").append(istrClientInstanceName).append(".").append(astrObjectFieldName).append(" == null)").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   String lstrNull = null;").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(lstrNull);").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("else").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(").append(istrClientInstanceName).append(".").append(astrObjectFieldName).append(".toString());").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());
              }
            return lSB.toString();
          }
        else if (astrDataType.equals("java.util.Date") || astrDataType.equals("java.sql.Timestamp"))
          {
            // Date and Timestamp values are wrapped in OclDate. The emitted text uses the simple
            // names Date, BigDecimal and OclDate, so the generated file must import them.
            if (CcUtil.isValid(astrGetterMethodName))
              {
                lSB.append(new StringBuffer().append(lstrSpacer).append("if (").append(istrClientInstanceName).append(".").append(astrGetterMethodName).append("() == null)").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   Date ldtNull = null;").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(ldtNull);").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("else").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(new OclDate(").append(istrClientInstanceName).append(".").append(astrGetterMethodName).append("()));").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());
              }
            else
              {
                lSB.append(new StringBuffer().append(lstrSpacer).append("if (").append(istrClientInstanceName).append(".").append(astrObjectFieldName).append(" == null)").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   Date ldtNull = null;").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(ldtNull);").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("else").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(new OclDate(").append(istrClientInstanceName).append(".").append(astrObjectFieldName).append("));").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());                
              }
            return lSB.toString();
          }
        else if (astrDataType.equals("java.lang.Double") || astrDataType.equals("java.lang.Float"))
          {
            // Double and Float go through toString() before becoming a
            // com.dradaza.crml.BigDecimal. This keeps the short decimal form: 0.1f becomes "0.1"
            // rather than the longer binary expansion of that float.
            if (CcUtil.isValid(astrGetterMethodName))
              {
                lSB.append(new StringBuffer().append(lstrSpacer).append("if (").append(istrClientInstanceName).append(".").append(astrGetterMethodName).append("() == null)").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   BigDecimal lbdNull = null;").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(lbdNull);").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("else").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(new com.dradaza.crml.BigDecimal(").append(istrClientInstanceName).append(".").append(astrGetterMethodName).append("().toString()));").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());
              }
            else
              {
                lSB.append(new StringBuffer().append(lstrSpacer).append("if (").append(istrClientInstanceName).append(".").append(astrObjectFieldName).append(" == null)").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   BigDecimal lbdNull = null;").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(lbdNull);").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("else").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(new com.dradaza.crml.BigDecimal(").append(istrClientInstanceName).append(".").append(astrObjectFieldName).append(".toString()));").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());                
              }
            return lSB.toString();
          }
        else if (astrDataType.equals("java.lang.Boolean") || astrDataType.equals("java.lang.Long") || astrDataType.equals("java.lang.String"))
          {
            // Boolean, Long and String are passed straight to the setter without a null guard, so
            // a null client value reaches the CDO as null.
            if (CcUtil.isValid(astrGetterMethodName))
              {
                lSB.append(new StringBuffer().append(lstrSpacer).append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(").append(istrClientInstanceName).append(".").append(astrGetterMethodName).append("());").append(System.getProperty("line.separator")).toString());
              }
            else
              {
                lSB.append(new StringBuffer().append(lstrSpacer).append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(").append(istrClientInstanceName).append(".").append(astrObjectFieldName).append(");").append(System.getProperty("line.separator")).toString());
              }
            return lSB.toString();
          }
        else if (astrDataType.equals("java.math.BigDecimal"))
          {
            // A java.math.BigDecimal is passed to the com.dradaza.crml.BigDecimal constructor as
            // it is, with no string round trip.
            if (CcUtil.isValid(astrGetterMethodName))
              {
                lSB.append(new StringBuffer().append(lstrSpacer).append("if (").append(istrClientInstanceName).append(".").append(astrGetterMethodName).append("() == null)").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   BigDecimal lbdNull = null;").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(lbdNull);").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("else").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(new com.dradaza.crml.BigDecimal(").append(istrClientInstanceName).append(".").append(astrGetterMethodName).append("()));").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());
              }
            else
              {
                lSB.append(new StringBuffer().append(lstrSpacer).append("if (").append(istrClientInstanceName).append(".").append(astrObjectFieldName).append(" == null)").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   BigDecimal lbdNull = null;").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(lbdNull);").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("else").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("   ").append(istrCDODataObjectInstanceName).append(".set").append(lstrCapitalName).append("Attr(new com.dradaza.crml.BigDecimal(").append(istrClientInstanceName).append(".").append(astrObjectFieldName).append("));").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("}").append(System.getProperty("line.separator")).toString());                
              }
            return lSB.toString();
          }
        else
          {
            // Any type not listed above is logged and rethrown, so the caller never receives a
            // partial statement for an unsupported type.
            CDOListenerGeneratorException e = new CDOListenerGeneratorException("getClassToDradazaDatatypeStatementForGetter()...Could not match Datatype during conversion.  DataType = " + astrDataType, this);
            Log.logException(e);
            throw e;
          }
      }
    
    /**
     * Builds the code that pushes the CDO key values back into the client business object.
     * Datastore identity produces only the datastoreId push. Application identity produces one
     * push per primary key attribute, in the order the schema collection iterates.
     */
    private String generateSetterKeyValuesToBo (String astrClientBOFullyQualifiedPath, String astrEntityName, HashMap ahmAttributeIdMappings) throws CDOListenerGeneratorException
      {
        StringBuffer lSBSetterKeyValuesToBo = new StringBuffer();
        
        // Datastore Identity: generate code that pushes the datastoreId to the bo.
        boolean lbApplicationIdentity = CcStaticSchemaTree.isApplicationIdentity(astrEntityName);
        // With datastore identity no attribute is examined, and the method returns as soon as the
        // datastoreId code has been appended.
        if (!lbApplicationIdentity)
          {
            String lstrDatastorePushCode = this.generatePushKeyFieldsToBoDatastore(astrEntityName);
            lSBSetterKeyValuesToBo.append(lstrDatastorePushCode);
            
            return lSBSetterKeyValuesToBo.toString();
          }
        
        // Application Identity: generate the push code for each primary key attribute.
        Collection lcollAttributeNames = CcStaticSchemaTree.getAllBaseAttributeNamesForEntity(astrEntityName);
        // A null attribute collection yields an empty string rather than an error.
        if (lcollAttributeNames != null)
          {
            Iterator litAttributeNames = lcollAttributeNames.iterator();
            while (litAttributeNames.hasNext())
              {
                String lstrAttributeName = (String) litAttributeNames.next();
                
                // Attributes that are not primary keys are skipped, so an entity with no key
                // attributes yields an empty string.
                boolean lbKeyField = CcStaticSchemaTree.isPrimaryKeyAttribute(astrEntityName, lstrAttributeName);
                if (!lbKeyField)
                  {
                    continue;
                  }

                String lstrAttributeGetterCode = this.generatePushKeyFieldsToBoAttribute(astrClientBOFullyQualifiedPath, astrEntityName, lstrAttributeName);
                lSBSetterKeyValuesToBo.append(lstrAttributeGetterCode);
              }
          }
        
        return lSBSetterKeyValuesToBo.toString();
      }
    
    /**
     * Emits code that reads the JDO object id of iCDO, reduces it to its number string and passes
     * that to the client setter mapped to "datastoreId". If that setter or its data type cannot be
     * found, an empty string is returned and the caller appends nothing.
     */
    private String generatePushKeyFieldsToBoDatastore (String astrEntityName) throws CDOListenerGeneratorException
      {
        String lstrSpacer = "      ";
        StringBuffer lSB = new StringBuffer ();
        
        // The setter name comes from the schema metadata for the pseudo-attribute "datastoreId"
        // and may be null. The data type lookup below is keyed by that setter name.
        String lstrSetterMethodName = CcStaticSchemaTree.getAttributeObjectSetMethodOrMetaDataOrNull(astrEntityName, "datastoreId");
        String lstrAttributeDataType = CcStaticSchemaTree.getDataTypeForSetMethodCallFromMetaDataOrNull(astrEntityName, lstrSetterMethodName);
        
        // Both values are spliced into the generated source, so code is emitted only when both are
        // valid.
        if (CcUtil.isValid(lstrSetterMethodName) && CcUtil.isValid(lstrAttributeDataType))
          {
            lSB.append(new StringBuffer().append(lstrSpacer).append("Object lobjDatastoreId = JDOHelper.getObjectId(").append(istrCDODataObjectInstanceName).append(");").append(System.getProperty("line.separator")).toString());
            lSB.append(new StringBuffer().append(lstrSpacer).append("String lstrDatastoreId = CcQueryCDOByKeys.getDatastoreIdNumber(lobjDatastoreId.toString());").append(System.getProperty("line.separator")).toString());
            // The value is built as "new <type>(lstrDatastoreId)". The data type must therefore be
            // a class with a String constructor, such as java.lang.Long, or the generated file
            // will not compile.
            lSB.append(new StringBuffer().append(lstrSpacer).append(istrClientInstanceName).append(".").append(lstrSetterMethodName).append("(").append("new ").append(lstrAttributeDataType).append("(lstrDatastoreId));").append(System.getProperty("line.separator")).toString());
            return lSB.toString();
          }
        else
          {
            // The message is only built and logged when Log._iLogLevel is at least 40. The failure
            // is otherwise silent and shows up only as missing key-push code.
            if (40 <= Log._iLogLevel)
              {
                Log.logInfo("Generate Sync With CDO Attribute Setter : Failed for (" + lstrSetterMethodName + ") == (" + lstrAttributeDataType + ")", this);
              }
            return lSB.toString();
          }
      }

  }
