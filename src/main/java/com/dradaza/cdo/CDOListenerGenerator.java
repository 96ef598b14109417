package com.dradaza.cdo;

import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Used to generate Java source for the listener.
 */
public class CDOListenerGenerator {

   // CDOListenerImpl Template Elements

   /**
    * Package name of the generated listeners.
    */
   private String istrListenerPackageName = "corticoncdolisteners";
   /**
    * The property is read when the instance is created, so a later change to "corticonbase" does
    * not affect an existing generator.
    */
   private String istrDradazaHome = CcProperties.getCcProperty("corticonbase");
   /**
    * The template path uses backslash separators: corticonbase +
    * \etc\CDOListenerImpl.java.template.
    */
   private String istrTemplateLocation = 
      istrDradazaHome + "\\" + "etc" + "\\" + "CDOListenerImpl.java.template";

   private String istrTemplateObjectCDOPackage = "<objectcdopackage>";
   private String istrTemplateCDOImportStatement = "<cdoimportstatement>";
   private String istrTemplateClientImportStatement = "<clientimportstatement>";

   private String istrTemplateListenerName = "<listenername>";
   private String istrTemplateMainPackageName = "<mainpackagename>";
   private String istrTemplateClientClassName = "<clientclassname>";
   private String istrTemplateCDODataObjectInstanceName = "<cdodataobjectinstancename>";
   private String istrTemplateCDODataObjectClassName = "<cdodataobjectclassname>";
   private String istrTemplateClientInstanceName = "<clientinstancename>";

   private String istrCDODataObjectInstanceName = "iCDO";
   private String istrClientInstanceName = "iClientBO";
   
   private String istrTemplateFeatureIndexParameterName = "<featureindexparametername>";
   private String istrFeatureIndexParameterName = "aiFeatureIndex";
   private String istrTemplateStringParameterName = "<stringparametername>";
   private String istrStringParameterName = "astrParam";

   private String istrTemplateSetterObjectInstaceValue = "<setterobjectinstacevalue>";
   private String istrTemplateGetterObjectInstaceValue = "<getterobjectinstancevalue>";
   
   private String istrSetterObjectInstaceValue = "aobjValue";
   private String istrGetterObjectInstaceValue = "aobjValue";
   
   private String istrTemplateUpdateAttributeByIdSection = 
                  "<updateattributebyidsection>";
   private String istrTemplateUpdateAttributeByNameSection = 
                  "<updateattributebynamesection>";
   private String istrTemplateGetterAttributeByIdSection = 
                  "<getterattributebyidsection>";
   private String istrTemplateGetterAttributeByNameSection = 
                  "<getterattributebynamesection>";
   private String istrTemplateSetterKeyValuesToBo = 
                  "<setterkeyvaluestobo>";
   private String istrTemplateUpdateAssociationByIdSection = 
                  "<updateassociationbyidsection>";
   private String istrTemplateUpdateAssociationByNameSection = 
                  "<updateassociationbynamesection>";
   private String istrTemplateAddAssociationByIdSection = 
                  "<addassociationbyidsection>";
   private String istrTemplateAddAssociationByNameSection = 
                  "<addassociationbynamesection>";
   private String istrTemplateGetterAssociationByIdSection = 
                  "<getterassociationbyidsection>";
   private String istrTemplateGetterAssociationByNameSection = 
                  "<getterassociationbynamesection>";
   private String istrTemplateSyncWithObjectAttributeSection = 
                  "<objectvaluessynchronizationsection>";
                  
   private String istrTemplateSyncWithObjectAttributeInstaceValue = 
                  "<objectvaluessynchronizationinstancevalue>";
   
   private String istrTemplateTransientAttributeSection = 
                  "<transientattributesection>";

   private String istrTemplateTransientVectorInstaceValue = 
               "<transientvectorinstancename>";

   private String istrTransientVectorInstaceValue = 
               "ivectTransientAttributes";
   
   // Used to determine attribute/association IDs when creating new instances
   private String istrCDOClassName = "";

   // Control value
   private boolean ibBasedOnFeatureId = true;
   
   /**
    * Generate a listener class for an entity.
    * 
    * @param astrEntityName the name of the entity
    * @param ahmResults the listener class source code will be added to this
    * @return true
    * @throws CDOListenerGeneratorException
    */
    public boolean generateListenerClass(String astrEntityName,
                                   HashMap ahmResults,
                                       HashMap ahmAttributeIdMappings,
                                       HashMap ahmAssociationIdMappings
                                  ) throws CDOListenerGeneratorException 
   {
      // Start and end messages are logged only at log level 40 or above.
      if (40 <= Log._iLogLevel) 
      {
         Log.logInfo("generateListenerClass() Start", this);
      }

      // A null entity name is rejected before the template file is read.
      if (astrEntityName == null) 
      {
         throw new CDOListenerGeneratorException("DradazaBaseDataObjects is null");
      }
      
      String lstrTemplate = null;
      try 
      {
         // The template is read from disk on every call. A read failure is wrapped, logged and
         // rethrown, so no partial result is put into ahmResults.
         lstrTemplate = CcFileIO.read(istrTemplateLocation);         
      } 
      catch (CcUtilException e) 
      {
         CDOListenerGeneratorException ex = new CDOListenerGeneratorException(e, this);
         Log.logException(ex);
         throw ex;         
      }

      Vector lvectClientBOsImportStatements = new Vector();
      
      // This field is read by generateAttributeSetter to build the "case" labels, so it must be
      // set here, before any section is generated. With entity "Customer" it becomes
      // "CustomerCDO", the listener is "CustomerCDOListener", and the result key at the end is
      // "corticoncdo.CustomerCDOListener".
      istrCDOClassName = astrEntityName + "CDO";
      String lstrListenerClassName = istrCDOClassName + "Listener";

      String lstrJavaClassName = 
                  CcStaticSchemaTree.getUnqualifiedClassNameForEntity(
                        astrEntityName);
                        
      // Without metadata for the entity, no client class name exists to substitute, so generation
      // stops here.
      if (lstrJavaClassName == null) 
      {
         throw new CDOListenerGeneratorException(
                        "MetaData did not contain information for Entity: " + 
                         astrEntityName);
      }
      
      // The CDO class is referenced by its unqualified name.
      String lstrCDOFullyQualifiedPath = istrCDOClassName;
      String lstrClientBOFullyQualifiedPath = lstrJavaClassName;
      String lstrEntityPackageName = 
                  CcStaticSchemaTree.getPackageNameForEntity(astrEntityName);
      // With no package name the client class stays unqualified, for example "Customer". With one
      // it becomes "pkg.Customer".
      if (lstrEntityPackageName != null) 
      {
         lstrClientBOFullyQualifiedPath = lstrEntityPackageName + "." +
                                        lstrClientBOFullyQualifiedPath;
      }      

      // These single-name placeholders are replaced before the generated sections are inserted, so
      // any placeholder text inside a section would stay unreplaced. The section generators
      // therefore write the final identifiers (astrParam, aobjValue, iClientBO) directly.
      lstrTemplate = 
         CcUtil.replaceString(lstrTemplate, istrTemplateFeatureIndexParameterName, 
                              istrFeatureIndexParameterName);
      lstrTemplate  = 
         CcUtil.replaceString(lstrTemplate, istrTemplateStringParameterName, 
                              istrStringParameterName);
                              
      lstrTemplate = 
         CcUtil.replaceString(lstrTemplate, istrTemplateObjectCDOPackage, 
                              "corticoncdo");
      
      lstrTemplate = 
            CcUtil.replaceString(lstrTemplate, istrTemplateListenerName, 
                  lstrListenerClassName);            

      lstrTemplate = 
                  CcUtil.replaceString(
                        lstrTemplate, 
                        istrTemplateClientClassName, 
                        lstrClientBOFullyQualifiedPath);
      
      lstrTemplate = 
            CcUtil.replaceString(lstrTemplate, 
                  istrTemplateCDODataObjectInstanceName, 
                  istrCDODataObjectInstanceName);
      
      lstrTemplate = 
         CcUtil.replaceString(lstrTemplate, 
               istrTemplateCDODataObjectClassName, 
               lstrCDOFullyQualifiedPath);

      lstrTemplate = 
         CcUtil.replaceString(lstrTemplate, 
               istrTemplateClientInstanceName, 
               istrClientInstanceName);
      
      lstrTemplate = 
         CcUtil.replaceString(lstrTemplate, 
               istrTemplateSetterObjectInstaceValue,      
               istrSetterObjectInstaceValue);

      lstrTemplate = 
         CcUtil.replaceString(lstrTemplate, 
               istrTemplateTransientVectorInstaceValue,      
               istrTransientVectorInstaceValue);
                              
      // The client class goes into the import list first. The association generators below append
      // their own entries to the same vector, so the import statement can only be built after all
      // of them have run.
      lvectClientBOsImportStatements.add(lstrClientBOFullyQualifiedPath);
      
      // Each section is generated twice, once keyed by feature id and once keyed by attribute
      // name. The two results fill separate placeholders.
      String lstrUpdateAttributeByIdSection =
                  generateUpdateAttributeSection(
                        lstrClientBOFullyQualifiedPath, 
                        astrEntityName,
                        ahmAttributeIdMappings,
                        true);
                        
      String lstrUpdateAttributeByNameSection =
                  generateUpdateAttributeSection(
                        lstrClientBOFullyQualifiedPath, 
                        astrEntityName,
                        ahmAttributeIdMappings,
                        false);

      lstrTemplate = CcUtil.replaceString(lstrTemplate, istrTemplateUpdateAttributeByIdSection,
                                       lstrUpdateAttributeByIdSection);      

      lstrTemplate = CcUtil.replaceString(lstrTemplate, istrTemplateUpdateAttributeByNameSection,
                                       lstrUpdateAttributeByNameSection);      

      String lstrGetterAttributeByIdSection =
                  generateGetterAttributeSection(
                        lstrClientBOFullyQualifiedPath, 
                        astrEntityName,
                        ahmAttributeIdMappings,
                        true);
                        
      String lstrGetterAttributeByNameSection =
                  generateGetterAttributeSection(
                        lstrClientBOFullyQualifiedPath, 
                        astrEntityName,
                        ahmAttributeIdMappings,
                        false);

      lstrTemplate = 
            CcUtil.replaceString(lstrTemplate, 
                  istrTemplateGetterAttributeByIdSection,
                  lstrGetterAttributeByIdSection);            
      
      lstrTemplate = 
            CcUtil.replaceString(lstrTemplate, 
                  istrTemplateGetterAttributeByNameSection,
                  lstrGetterAttributeByNameSection);            
      
      //Update Association
      String lstrUpdateAssociationByIdSection =
         generateUpdateAssociationSection(
               lstrClientBOFullyQualifiedPath, 
               astrEntityName,
               ahmAssociationIdMappings,
               lvectClientBOsImportStatements,
               true);

      String lstrUpdateAssociationByNameSection =
         generateUpdateAssociationSection(
               lstrClientBOFullyQualifiedPath, 
               astrEntityName,
               ahmAssociationIdMappings,
               lvectClientBOsImportStatements,
               false);

      lstrTemplate = CcUtil.replaceString(lstrTemplate, istrTemplateUpdateAssociationByIdSection,
                                       lstrUpdateAssociationByIdSection);      

      lstrTemplate = CcUtil.replaceString(lstrTemplate, istrTemplateUpdateAssociationByNameSection,
                                       lstrUpdateAssociationByNameSection);      

      // Add Association
      String lstrAddAssociationByIdSection =
         generateAddAssociationSection(
               lstrClientBOFullyQualifiedPath,
               astrEntityName,
               ahmAssociationIdMappings,
               lvectClientBOsImportStatements,
               true);
      
      String lstrAddAssociationByNameSection =
         generateAddAssociationSection(
               lstrClientBOFullyQualifiedPath,
               astrEntityName,
               ahmAssociationIdMappings,
               lvectClientBOsImportStatements,
               false);
      
      lstrTemplate = 
            CcUtil.replaceString(lstrTemplate, 
                  istrTemplateAddAssociationByIdSection,
                  lstrAddAssociationByIdSection);

      lstrTemplate = 
            CcUtil.replaceString(lstrTemplate, 
                  istrTemplateAddAssociationByNameSection,
                  lstrAddAssociationByNameSection);
      
      //Get association
      String lstrGetAssociationByIdSection =
         generateGetAssociationSection(
               lstrClientBOFullyQualifiedPath, 
               astrEntityName,
               ahmAssociationIdMappings,
               lvectClientBOsImportStatements,
               true);

      String lstrGetAssociationByNameSection =
         generateGetAssociationSection(
               lstrClientBOFullyQualifiedPath,
               astrEntityName,
               ahmAssociationIdMappings,
               lvectClientBOsImportStatements,
               false);
      
      lstrTemplate = 
         CcUtil.replaceString(lstrTemplate, 
         istrTemplateGetterAssociationByIdSection,
         lstrGetAssociationByIdSection);            

      lstrTemplate = 
         CcUtil.replaceString(lstrTemplate, 
         istrTemplateGetterAssociationByNameSection,
         lstrGetAssociationByNameSection);            

      // The remaining attribute-based sections take no import vector, so only the association
      // sections can add imports.
      String lstrSyncWithObjectAttributeSection =
         generateSynchWithObjectAttributeSection(lstrClientBOFullyQualifiedPath, astrEntityName,
                                            ahmAttributeIdMappings);

      lstrTemplate = 
         CcUtil.replaceString(lstrTemplate, 
                              istrTemplateSyncWithObjectAttributeSection,
                              lstrSyncWithObjectAttributeSection);            
      
      String lstrSetterKeyValuesToBoSection =
                  generateSetterKeyValuesToBo(
                        lstrClientBOFullyQualifiedPath, 
                        astrEntityName,
                        ahmAttributeIdMappings);

      lstrTemplate = CcUtil.replaceString(lstrTemplate, istrTemplateSetterKeyValuesToBo,
                                       lstrSetterKeyValuesToBoSection);            

      String lstrTransientAttributeSection =
                  generateTransientAttributeSection(
                        lstrClientBOFullyQualifiedPath, 
                        astrEntityName,
                        ahmAttributeIdMappings);

      lstrTemplate = 
         CcUtil.replaceString(lstrTemplate, istrTemplateTransientAttributeSection,
                              lstrTransientAttributeSection);            
      
      // This must stay after every association section has been generated, because those calls are
      // what fill lvectClientBOsImportStatements.
      String lstrClientBOsImportStatement = 
                  generateClientBOsImportStatements(lvectClientBOsImportStatements);

      lstrTemplate = 
         CcUtil.replaceString(lstrTemplate, istrTemplateClientImportStatement,
                              lstrClientBOsImportStatement);            
      
      // The key uses the same "corticoncdo" package that was substituted into the template, so the
      // two literals have to change together.
      ahmResults.put("corticoncdo" + "." + 
                     lstrListenerClassName, 
                     lstrTemplate);
      
      if (40 <= Log._iLogLevel) 
      {
         Log.logInfo("generateListenerClass() End", this);
      }
      
      // This always returns true. Every failure is reported by an exception instead.
      return true;
   }


    /**
     * Builds the setter code for every base attribute of the entity, in the collection's iteration
     * order. abConfigureForIds selects switch-case output keyed by feature id or if-equals output
     * keyed by attribute name.
     */
    private String generateUpdateAttributeSection(
            String astrClientBOFullyQualifiedPath,
            String astrEntityName,
            HashMap ahmAttributeIdMappings,
            boolean abConfigureForIds) throws CDOListenerGeneratorException 
    {
        StringBuffer lSBAttributeSetters = new StringBuffer();
        Collection lcollAttributeNames =
                CcStaticSchemaTree.getAllBaseAttributeNamesForEntity(astrEntityName);

        // With no attribute collection the section is empty, and its placeholder is replaced by an
        // empty string.
        if (null != lcollAttributeNames) {
            Iterator litAttributeNames = lcollAttributeNames.iterator();
            while (litAttributeNames.hasNext()) {
                String lstrAttributeName = (String) litAttributeNames.next();
                // The feature id is looked up by attribute name and is used only in the by-id
                // form.
                String lstrFeatureId = (String) ahmAttributeIdMappings.get(lstrAttributeName);
                String lstrAttributeSetterCode =
                        generateAttributeSetter(
                                astrClientBOFullyQualifiedPath,
                                astrEntityName,
                                lstrAttributeName,
                                lstrFeatureId,
                                abConfigureForIds);
                lSBAttributeSetters.append(lstrAttributeSetterCode);
            }
        }
        return lSBAttributeSetters.toString();
    }

    /**
     * Returns the generated code for one attribute, or an empty string when the metadata lacks a
     * usable setter or field together with its data type.
     */
    private String generateAttributeSetter(
            String astrClientBOFullyQualifiedPath,
            String astrEntityName,
            String astrAttributeName,
            String astrFeatureId,
            boolean abConfigureForIds
    ) throws CDOListenerGeneratorException {
        StringBuffer lSB = new StringBuffer();

        String lstrSetterMethodName = null;
        String lstrObjectFieldName = null;
        boolean lbObjectSetMethodAccess =
                CcStaticSchemaTree.isAttributeSetMethodAccessed(astrEntityName,
                        astrAttributeName);
        boolean lbObjectFieldAccess =
                CcStaticSchemaTree.isAttributeFieldAccessed(astrEntityName,
                        astrAttributeName);
        String lstrAttributeDataType = null;
        // When both set-method and field access are reported, set-method access wins and the field
        // path is never used.
        if (lbObjectSetMethodAccess) {
            lstrSetterMethodName =
                    CcStaticSchemaTree.getAttributeObjectSetMethodOrMetaDataOrNull(astrEntityName, astrAttributeName);
            lstrAttributeDataType =
                    CcStaticSchemaTree.getDataTypeForSetMethodCallFromMetaDataOrNull(astrEntityName, lstrSetterMethodName);
            if (false == CcUtil.isValid(lstrSetterMethodName) ||
                    false == CcUtil.isValid(lstrAttributeDataType)) 
            {
                if (40 <= Log._iLogLevel) {
                    Log.logInfo("Generate Attribute Setter : Failed for (" + lstrSetterMethodName + ") == (" + lstrAttributeDataType + ")", this);
                }
                // An empty result drops this attribute from both the by-id and by-name sections.
                // Apart from the info log at level 40 or above, nothing signals it.
                return "";
            } 
        } else if (lbObjectFieldAccess) {
            lstrObjectFieldName =
                    CcStaticSchemaTree.getAttributeObjectFieldNameOrMetaDataOrNull(astrEntityName, astrAttributeName);
            lstrAttributeDataType =
                    CcStaticSchemaTree.getDataTypeForObjectFieldNameFromMetaDataOrNull(astrEntityName, lstrObjectFieldName);
            if (false == CcUtil.isValid(lstrObjectFieldName) ||
                    false == CcUtil.isValid(lstrAttributeDataType)) {
                if (40 <= Log._iLogLevel) {
                    Log.logInfo("Generate Attribute Setter (field): Failed for (" + lstrObjectFieldName + ") == (" + lstrAttributeDataType + ")", this);
                }
                return "";
            }
        } else {
            if (40 <= Log._iLogLevel) {
                Log.logInfo("Generate Attribute Setter (neither): Failed for (" + astrEntityName + "-" + astrAttributeName + ")", this);
            }
            return "";
        }

        // The by-id form emits a switch "case" label on the CDO class constant named by the
        // feature id. Each statement body ends in a return, so no break is generated.
        if (abConfigureForIds) {
            String lstrSpacer = "            ";
            lSB.append(lstrSpacer + "case " + istrCDOClassName + "." + astrFeatureId + ":"
                            + System.getProperty("line.separator"));
            // Primitive and class types differ on null input. Primitive code returns false and
            // leaves the object untouched, because null cannot be assigned to a primitive. Class
            // code assigns null and returns true.
            if (isPrimativeVariable(lstrAttributeDataType)) {
                lSB.append(
                        getPrimitiveUpdateAttributeStatement(
                                lstrAttributeDataType,
                                lstrSetterMethodName,
                                lstrObjectFieldName));
            } else {
                lSB.append(
                        getClassUpdateAttributeStatement(
                                lstrAttributeDataType,
                                lstrSetterMethodName,
                                lstrObjectFieldName));
            }
        } //if (abConfigureForIds)

        // The by-name form emits an if block that compares the string parameter with the attribute
        // name. Its indentation (9 spaces) differs from the by-id form (12 spaces).
        if (!abConfigureForIds) 
        {
            String lstrSpacer = "         ";
            lSB.append(lstrSpacer + "if (" + istrStringParameterName + ".equals(\"" + 
                       astrAttributeName + "\"))" + System.getProperty("line.separator"));            
            lSB.append(lstrSpacer + "{" + System.getProperty("line.separator"));
            
            if (isPrimativeVariable(lstrAttributeDataType)) {
                lSB.append(
                        getPrimitiveUpdateAttributeStatement(
                                lstrAttributeDataType,
                                lstrSetterMethodName,
                                lstrObjectFieldName));
            } else {
                lSB.append(
                        getClassUpdateAttributeStatement(
                                lstrAttributeDataType,
                                lstrSetterMethodName,
                                lstrObjectFieldName));
                                
            }

            lSB.append(lstrSpacer + "}" + System.getProperty("line.separator"));
            
        }//if (!abConfigureForIds)
        
        return lSB.toString();
        
    }//generateAttributeSetter

   /**
    * Emits a setter call or field assignment that converts aobjValue to the primitive type. When
    * the value is null, the emitted code returns false and nothing is changed.
    */
   private String getPrimitiveUpdateAttributeStatement(String astrDataType,
                                                       String astrSetterMethodName,
                                                       String astrObjectFieldName) 
      throws CDOListenerGeneratorException   
   {
      
      String lstrSpacer = "            ";
      StringBuffer lSB = new StringBuffer();
      
      // The conversion expression is computed once and used by either branch below.
      String lstrValueCastedString = 
                  getDradazaDataTypeToPrimativeStatementForSetter(
                     astrDataType, istrSetterObjectInstaceValue);
      
      // A valid setter name produces a method call. Otherwise the value is assigned directly to
      // the object field named astrObjectFieldName.
      if (CcUtil.isValid(astrSetterMethodName))
      {
         //Check for null value in case optional attribute
         lSB.append(lstrSpacer + "   if (" + istrSetterObjectInstaceValue + " == null)" +                
               System.getProperty("line.separator"));
             
         lSB.append(lstrSpacer + "      return false;" + System.getProperty("line.separator"));  
                          
         lSB.append(lstrSpacer + "   " + istrClientInstanceName + "." + 
                    astrSetterMethodName  +
                    "(" + 
                    lstrValueCastedString +
                    ");" + 
                    System.getProperty("line.separator"));
             
         lSB.append(lstrSpacer + "   return true;" + System.getProperty("line.separator") +
                    System.getProperty("line.separator"));
         
      }
      else
      {
         //Check for null value in case optional attribute
         lSB.append(lstrSpacer + "   if (" + istrSetterObjectInstaceValue + " == null)" +                
               System.getProperty("line.separator"));
         
         lSB.append(lstrSpacer + "      return false;" + System.getProperty("line.separator"));  
         
         lSB.append(lstrSpacer + "   " + istrClientInstanceName + "." + 
                    astrObjectFieldName  + " = " +
                    lstrValueCastedString +
                    ";" + 
                    System.getProperty("line.separator"));
             
         lSB.append(lstrSpacer + "   return true;" + System.getProperty("line.separator") +
                                        System.getProperty("line.separator"));
         
      }
                 
      return lSB.toString();
      
   }//getPrimitiveUpdateAttributeStatement

   /**
    * Emits a setter call or field assignment for a class-typed attribute. When the value is null,
    * the emitted code stores null and returns true.
    */
   private String getClassUpdateAttributeStatement(
            String astrDataType,
            String astrSetterMethodName,
            String astrObjectFieldName
   ) throws CDOListenerGeneratorException {
        String lstrSpacer = "            ";
        StringBuffer lSB = new StringBuffer();

        String lstrValueCastedString =
                getDradazaDataTypeToClassStatementForSetter(
                        astrDataType, istrSetterObjectInstaceValue);

        if (CcUtil.isValid(astrSetterMethodName)) {
            //Check for null value in case optional attribute

            lSB.append(lstrSpacer + "   if (" + istrSetterObjectInstaceValue + " == null)" + System.getProperty("line.separator"));
            lSB.append(lstrSpacer + "   {" + System.getProperty("line.separator"));

            // The null is held in a local of the attribute's declared type, so the setter call is
            // bound to the overload that takes that type rather than an untyped null.
            lSB.append(lstrSpacer + "      " + astrDataType + " lNull = null;" + System.getProperty("line.separator"));
            lSB.append(lstrSpacer + "      " + istrClientInstanceName + "." + astrSetterMethodName + "(lNull);" + System.getProperty("line.separator"));

            lSB.append(lstrSpacer + "      return true;" + System.getProperty("line.separator"));
            lSB.append(lstrSpacer + "   }" + System.getProperty("line.separator"));

            lSB.append(lstrSpacer + "   " + istrClientInstanceName + "." + astrSetterMethodName + "(" + lstrValueCastedString + ");" + System.getProperty("line.separator"));

            lSB.append(lstrSpacer + "   return true;" + System.getProperty("line.separator")
                    + System.getProperty("line.separator"));
        } else {
            //Check for null value in case optional attribute
            lSB.append(lstrSpacer + "   if (" + istrSetterObjectInstaceValue + " == null)" + System.getProperty("line.separator"));
            lSB.append(lstrSpacer + "   {" + System.getProperty("line.separator"));

            lSB.append(lstrSpacer + "      " + astrDataType + " lNull = null;" + System.getProperty("line.separator"));
            lSB.append(lstrSpacer + "      " + istrClientInstanceName + "." + astrObjectFieldName + " = lNull;" + System.getProperty("line.separator"));

            lSB.append(lstrSpacer + "      return true;" + System.getProperty("line.separator"));
            lSB.append(lstrSpacer + "   }" + System.getProperty("line.separator"));

            lSB.append(lstrSpacer + "   " + istrClientInstanceName + "." + astrObjectFieldName + " = " + lstrValueCastedString + ";" + System.getProperty("line.separator"));

            lSB.append(lstrSpacer + "   return true;" + System.getProperty("line.separator")
                    + System.getProperty("line.separator"));
        }

        return lSB.toString();
    }//getClassUpdateAttributeStatement

}
