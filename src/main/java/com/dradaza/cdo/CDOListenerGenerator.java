/*
 * Generates the Java source text of a listener class for one schema entity by reading a template
 * file and replacing its angle-bracket placeholder tokens. generateListenerClass is the entry
 * point. It first swaps in fixed names, then asks private section generators for blocks of emitted
 * code built from CcStaticSchemaTree metadata, each in a feature-id form (switch case labels) and
 * a name form (string comparisons). The generators share istrCDOClassName, set at the start of
 * each call, and one import list that the association add path extends, so the import token is
 * filled last. The finished source is stored in the caller's map.
 */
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
import com.dradaza.util.CcAssociation;
import com.dradaza.util.CcMTNode;
import com.dradaza.util.CcTreeNode;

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
    * Read once, when the generator is constructed. Field initializers run in declaration order, so
    * this value exists before the template path below is built from it. Changing the property
    * after construction has no effect on an existing generator instance.
    */
   private String istrDradazaHome = CcProperties.getCcProperty("corticonbase");
   /**
    * Template path: the base directory joined with an etc subdirectory and the template file name,
    * using backslashes as separators. The file is read afresh on every generateListenerClass call,
    * so edits to it take effect for the next listener generated without recreating the generator.
    */
   private String istrTemplateLocation = 
      istrDradazaHome + "\\" + "etc" + "\\" + "CDOListenerImpl.java.template";

   /**
    * Each istrTemplate field holds a token expected verbatim in the template file.
    * generateListenerClass passes it to CcUtil.replaceString together with the text that takes its
    * place, which comes either from the matching plain field or from a section generator.
    */
   private String istrTemplateObjectCDOPackage = "<objectcdopackage>";
   private String istrTemplateCDOImportStatement = "<cdoimportstatement>";
   /**
    * Filled last, after every section generator has run, because its text comes from the import
    * list that the association add path extends while generating.
    */
   private String istrTemplateClientImportStatement = "<clientimportstatement>";

   /**
    * The listener and client class tokens receive per-entity values computed in
    * generateListenerClass. The instance name tokens receive the fixed variable names declared
    * below.
    */
   private String istrTemplateListenerName = "<listenername>";
   private String istrTemplateMainPackageName = "<mainpackagename>";
   private String istrTemplateClientClassName = "<clientclassname>";
   private String istrTemplateCDODataObjectInstanceName = "<cdodataobjectinstancename>";
   private String istrTemplateCDODataObjectClassName = "<cdodataobjectclassname>";
   private String istrTemplateClientInstanceName = "<clientinstancename>";

   /**
    * Names of the variables the generated listener works on. The same field supplies both the
    * template replacement and the text of every emitted statement. When one of these values
    * changes, the template's declarations and the generated method bodies therefore stay in step.
    */
   private String istrCDODataObjectInstanceName = "iCDO";
   private String istrClientInstanceName = "iClientBO";
   
   /**
    * Parameter names of the generated lookup methods. The feature index name goes into the
    * template only. The string parameter name is also written into every name-mode test, as in
    * astrParam.equals("qty"), so both uses must come from this one field.
    */
   private String istrTemplateFeatureIndexParameterName = "<featureindexparametername>";
   private String istrFeatureIndexParameterName = "aiFeatureIndex";
   private String istrTemplateStringParameterName = "<stringparametername>";
   private String istrStringParameterName = "astrParam";

   private String istrTemplateSetterObjectInstaceValue = "<setterobjectinstacevalue>";
   private String istrTemplateGetterObjectInstaceValue = "<getterobjectinstancevalue>";
   
   /**
    * Name of the incoming value in emitted setter and add bodies. It replaces the setter token in
    * the template and is also written directly into each emitted null check and cast, for example
    * if (aobjValue == null), so the template's parameter and the bodies agree.
    */
   private String istrSetterObjectInstaceValue = "aobjValue";
   private String istrGetterObjectInstaceValue = "aobjValue";
   
   /**
    * Section tokens, each replaced by the concatenated output of one section generator. The by-id
    * sections emit case labels, so the template must place those tokens inside a switch on the
    * feature index. The by-name sections emit if statements that compare the string parameter.
    */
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
   
   /**
    * Replaced by one add(...) call per transient attribute, each made on the vector named by the
    * transient vector field below.
    */
   private String istrTemplateTransientAttributeSection = 
                  "<transientattributesection>";

   private String istrTemplateTransientVectorInstaceValue = 
               "<transientvectorinstancename>";

   /**
    * Variable name written into every emitted transient add call and also into the template's
    * transient vector token, so both refer to the same vector in the generated class.
    */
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
      // Start and end messages are built only when the log level admits INFO, so the string work
      // is skipped otherwise.
      if (Log.INFO <= Log._iLogLevel) 
      {
         Log.logInfo("generateListenerClass() Start", this);
      }

      // A null entity name stops generation before the template is read. Every later name, such as
      // the CDO and listener class names, is built from it.
      if (astrEntityName == null) 
      {
         throw new CDOListenerGeneratorException("DradazaBaseDataObjects is null");
      }
      
      String lstrTemplate = null;
      // A read failure is wrapped, logged and rethrown. Callers therefore see only
      // CDOListenerGeneratorException from this step, and nothing is put into the result map.
      try 
      {
         lstrTemplate = CcFileIO.read(istrTemplateLocation);         
      } 
      catch (CcUtilException e) 
      {
         CDOListenerGeneratorException ex = new CDOListenerGeneratorException(e, this);
         Log.logException(ex);
         throw ex;         
      }

      // Collects fully qualified class names to import in the generated listener. It starts with
      // the client class and is extended only inside getAssociationAddConditionalString, which
      // checks for duplicates before it adds anything.
      Vector lvectClientBOsImportStatements = new Vector();
      
      // Instance state read by every case-label emitter, so it must be set before any section
      // generator runs. For entity Order this becomes OrderCDO, and the listener class becomes
      // OrderCDOListener. Because it lives on the instance, two overlapping generateListenerClass
      // calls on one generator would share it.
      istrCDOClassName = astrEntityName + "CDO";
      String lstrListenerClassName = istrCDOClassName + "Listener";

      String lstrJavaClassName = 
                  CcStaticSchemaTree.getUnqualifiedClassNameForEntity(
                        astrEntityName);
                        
      // A null class name means the schema tree has no entry for this entity. Generation stops
      // here rather than producing a listener that names no client class.
      if (lstrJavaClassName == null) 
      {
         throw new CDOListenerGeneratorException(
                        "MetaData did not contain information for Entity: " + 
                         astrEntityName);
      }
      
      // The CDO class is named without a package. The template receives the CDO package separately
      // through its own token.
      String lstrCDOFullyQualifiedPath = istrCDOClassName;
      String lstrClientBOFullyQualifiedPath = lstrJavaClassName;
      String lstrEntityPackageName = 
                  CcStaticSchemaTree.getPackageNameForEntity(astrEntityName);
      // Qualifies the client class when the schema gives a package: package pkg.model and class
      // Order give pkg.model.Order. With no package, the bare class name is used unchanged.
      if (lstrEntityPackageName != null) 
      {
         lstrClientBOFullyQualifiedPath = lstrEntityPackageName + "." +
                                        lstrClientBOFullyQualifiedPath;
      }      

      // Fixed name tokens go in first. The section generators never read the template; they take
      // names straight from the fields, so these replacements and the emitted sections agree by
      // construction.
      lstrTemplate = 
         CcUtil.replaceString(lstrTemplate, istrTemplateFeatureIndexParameterName, 
                              istrFeatureIndexParameterName);
      lstrTemplate  = 
         CcUtil.replaceString(lstrTemplate, istrTemplateStringParameterName, 
                              istrStringParameterName);
                              
      // The CDO package is a literal here and again in the result map key, so the two must change
      // together.
      lstrTemplate = 
         CcUtil.replaceString(lstrTemplate, istrTemplateObjectCDOPackage, 
                              "corticoncdo");
      
      lstrTemplate = 
            CcUtil.replaceString(lstrTemplate, istrTemplateListenerName, 
                  lstrListenerClassName);            

      // The client class token receives the fully qualified name, so the template can name the
      // client class without relying on the import list.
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
                              
      // The client class is the first entry, so its import line appears first in the generated
      // listener.
      lvectClientBOsImportStatements.add(lstrClientBOFullyQualifiedPath);
      
      // Each section is generated twice from the same metadata: once with abConfigureForIds true
      // for the case-label form, and once with it false for the string-comparison form. Both
      // passes walk the attributes in the order the schema tree returns them.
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

      // The update and getter association generators accept the import list but never modify it.
      // Only the add generators below extend it.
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
      
      // The name-mode add pass sees the entries the id-mode pass already added. The contains check
      // in getAssociationAddConditionalString keeps each class name to a single import line.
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

      // The sync section has only one form, so it is generated once rather than in id and name
      // variants. It leaves out primary key attributes.
      String lstrSyncWithObjectAttributeSection =
         generateSynchWithObjectAttributeSection(lstrClientBOFullyQualifiedPath, astrEntityName,
                                            ahmAttributeIdMappings);

      lstrTemplate = 
         CcUtil.replaceString(lstrTemplate, 
                              istrTemplateSyncWithObjectAttributeSection,
                              lstrSyncWithObjectAttributeSection);            
      
      // Key push code depends on the entity's identity kind. Datastore identity gets one
      // datastoreId statement group; application identity gets one block per primary key
      // attribute.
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
      
      // Built only now, after every add section has run, because those sections append association
      // classes to the import list. Building it earlier would leave those imports out of the
      // listener.
      String lstrClientBOsImportStatement = 
                  generateClientBOsImportStatements(lvectClientBOsImportStatements);

      lstrTemplate = 
         CcUtil.replaceString(lstrTemplate, istrTemplateClientImportStatement,
                              lstrClientBOsImportStatement);            
      
      // The key is the fixed CDO package literal followed by a dot and the listener class name,
      // such as the package literal plus .OrderCDOListener. Generating the same entity twice into
      // one map replaces the earlier source, because HashMap.put overwrites an existing key.
      ahmResults.put("corticoncdo" + "." + 
                     lstrListenerClassName, 
                     lstrTemplate);
      
      if (Log.INFO <= Log._iLogLevel) 
      {
         Log.logInfo("generateListenerClass() End", this);
      }
      
      // Every path that reaches the end returns true. Any failure leaves the method as a
      // CDOListenerGeneratorException instead.
      return true;
   }


    /**
     * Concatenates one setter block per base attribute. A null attribute collection yields an
     * empty section. Attributes whose accessor or type metadata is incomplete contribute an empty
     * string, so they are missing from the generated switch or if chain rather than stopping
     * generation.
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

        if (null != lcollAttributeNames) {
            Iterator litAttributeNames = lcollAttributeNames.iterator();
            while (litAttributeNames.hasNext()) {
                String lstrAttributeName = (String) litAttributeNames.next();
                // The feature id is only written into the output in id mode. In name mode the
                // attribute name itself is used in the test.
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
     * Emits the setter block for one attribute. Set-method access wins when the schema reports
     * both kinds of access. With neither, or with a missing name or type, it logs at INFO and
     * returns an empty string. The data type chooses the primitive or class statement builder, and
     * each ends every emitted path with a return, so a case label never falls through into the
     * next.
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
        // The data type comes from the setter's parameter in method mode and from the field
        // declaration in field mode. Afterwards exactly one of lstrSetterMethodName and
        // lstrObjectFieldName is non-null, which is how the statement builders choose between a
        // call and an assignment.
        if (lbObjectSetMethodAccess) {
            lstrSetterMethodName =
                    CcStaticSchemaTree.getAttributeObjectSetMethodOrMetaDataOrNull(astrEntityName, astrAttributeName);
            lstrAttributeDataType =
                    CcStaticSchemaTree.getDataTypeForSetMethodCallFromMetaDataOrNull(astrEntityName, lstrSetterMethodName);
            if (false == CcUtil.isValid(lstrSetterMethodName) ||
                    false == CcUtil.isValid(lstrAttributeDataType)) 
            {
                if (Log.INFO <= Log._iLogLevel) {
                    Log.logInfo("Generate Attribute Setter : Failed for (" + lstrSetterMethodName + ") == (" + lstrAttributeDataType + ")", this);
                }
                // Returning an empty string lets generation continue with the remaining
                // attributes; only this attribute loses its case or test.
                return "";
            } 
        } else if (lbObjectFieldAccess) {
            lstrObjectFieldName =
                    CcStaticSchemaTree.getAttributeObjectFieldNameOrMetaDataOrNull(astrEntityName, astrAttributeName);
            lstrAttributeDataType =
                    CcStaticSchemaTree.getDataTypeForObjectFieldNameFromMetaDataOrNull(astrEntityName, lstrObjectFieldName);
            if (false == CcUtil.isValid(lstrObjectFieldName) ||
                    false == CcUtil.isValid(lstrAttributeDataType)) {
                if (Log.INFO <= Log._iLogLevel) {
                    Log.logInfo("Generate Attribute Setter (field): Failed for (" + lstrObjectFieldName + ") == (" + lstrAttributeDataType + ")", this);
                }
                return "";
            }
        } else {
            if (Log.INFO <= Log._iLogLevel) {
                Log.logInfo("Generate Attribute Setter (neither): Failed for (" + astrEntityName + "-" + astrAttributeName + ")", this);
            }
            return "";
        }

        // Id mode writes a case label on the CDO class constant, for example case OrderCDO.QTY_ID:
        // for feature id QTY_ID, followed by the statements. No extra braces are needed: the
        // primitive builder declares no locals, and the class builder declares its only local,
        // lNull, inside an if block.
        if (abConfigureForIds) {
            String lstrSpacer = "            ";
            lSB.append(lstrSpacer + "case " + istrCDOClassName + "." + astrFeatureId + ":"
                            + System.getProperty("line.separator"));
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

        // Name mode wraps the statements in if (astrParam.equals("attr")) with braces. The
        // builders' return statements leave the generated method on a match, so later tests are
        // only reached for other names.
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
    * A null value makes the emitted code return false, because a primitive setter or field cannot
    * hold null. The conversion expression is computed first, so an unsupported type throws before
    * any text is built.
    */
   private String getPrimitiveUpdateAttributeStatement(String astrDataType,
                                                       String astrSetterMethodName,
                                                       String astrObjectFieldName) 
      throws CDOListenerGeneratorException   
   {
      
      String lstrSpacer = "            ";
      StringBuffer lSB = new StringBuffer();
      
      String lstrValueCastedString = 
                  getDradazaDataTypeToPrimativeStatementForSetter(
                     astrDataType, istrSetterObjectInstaceValue);
      
      // A valid setter name selects a method call; otherwise a direct field assignment is emitted.
      // The null check and the final return true are identical in both forms.
      if (CcUtil.isValid(astrSetterMethodName))
      {
         //Check for null value in case optional attribute
         lSB.append(lstrSpacer + "   if (" + istrSetterObjectInstaceValue + " == null)" +                
               System.getProperty("line.separator"));
             
         lSB.append(lstrSpacer + "      return false;" + System.getProperty("line.separator"));  
                          
         // For int attribute qty with setter setQty, the emitted lines are if (aobjValue == null),
         // return false;, iClientBO.setQty(((Long)aobjValue).intValue());, return true; and a
         // blank line.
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
    * Unlike the primitive builder, this one stores a null value rather than refusing it. The
    * emitted code declares a local of the attribute's declared type set to null, passes or assigns
    * it, and returns true. The typed local gives the argument a static type, so if the client
    * class overloads the setter, the overload taking that type is chosen.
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

        // Example for a java.lang.Integer attribute count with setter setCount: if (aobjValue ==
        // null) { java.lang.Integer lNull = null; iClientBO.setCount(lNull); return true; }
        // followed by iClientBO.setCount(new Integer(aobjValue.toString())); return true;.
        if (CcUtil.isValid(astrSetterMethodName)) {
            //Check for null value in case optional attribute

            lSB.append(lstrSpacer + "   if (" + istrSetterObjectInstaceValue + " == null)" + System.getProperty("line.separator"));
            lSB.append(lstrSpacer + "   {" + System.getProperty("line.separator"));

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
    }
	
	// Builds the expression that converts a value object into the given wrapper class
	private String getDradazaDataTypeToClassStatementForSetter (String astrDataType, String astrValueObjectName) throws CDOListenerGeneratorException
	{
		// Matching uses exact, fully qualified names, so a type recorded as Integer rather than
		// java.lang.Integer falls through to the exception. Most branches rebuild the value from
		// its toString() text, so any incoming object whose text parses as the target type is
		// accepted; for example, a Long 42 becomes new Integer("42").
		if (astrDataType.equals("java.lang.Byte"))
		{
			return "new Byte(" + astrValueObjectName + ".toString())";
		}
		
		// The emitted text uses simple names such as BigInteger, Date, Timestamp and BigDecimal,
		// so those names must resolve in the generated listener for it to compile.
		if (astrDataType.equals("java.math.BigInteger"))
		{
			return "new BigInteger(" + astrValueObjectName + ".toString())";
		}
		
		if (astrDataType.equals("java.lang.Character"))
		{
			return "new Character(" + astrValueObjectName + ".toString().charAt(0))";
		}
		
		// Date and Timestamp are cast and then copied through getTime(), so the client object
		// receives a new instance rather than the incoming one. The incoming value must already be
		// of that type, or the generated cast fails at run time.
		if (astrDataType.equals("java.util.Date"))
		{
			return "new Date(((Date)" + astrValueObjectName + ").getTime())";
		}
		
		if (astrDataType.equals("java.lang.Double"))
		{
			return "new Double(" + astrValueObjectName + ".toString())";
		}
		
		if (astrDataType.equals("java.lang.Float"))
		{
			return "new Float(" + astrValueObjectName + ".toString())";
		}
		
		if (astrDataType.equals("java.lang.Integer"))
		{
			return "new Integer(" + astrValueObjectName + ".toString())";
		}
		
		if (astrDataType.equals("java.lang.Short"))
		{
			return "new Short(" + astrValueObjectName + ".toString())";
		}
		
		if (astrDataType.equals("java.sql.Timestamp"))
		{
			return "new Timestamp(((Timestamp)" + astrValueObjectName + ").getTime())";
		}
		
		// Boolean, Long and String are plain casts. The incoming value must already be an instance
		// of that class; no text conversion is attempted.
		if (astrDataType.equals("java.lang.Boolean"))
		{
			return "(Boolean)" + astrValueObjectName;
		}
		
		if (astrDataType.equals("java.math.BigDecimal"))
		{
			return "new BigDecimal(" + astrValueObjectName + ".toString())";
		}
		
		if (astrDataType.equals("java.lang.Long"))
		{
			return "(Long)" + astrValueObjectName;
		}
		
		if (astrDataType.equals("java.lang.String"))
		{
			return "(String)" + astrValueObjectName;
		}
		
		// An unsupported type is logged and thrown, which aborts the whole listener rather than
		// skipping the attribute. Missing metadata, by contrast, only produces an empty string.
		CDOListenerGeneratorException e = new CDOListenerGeneratorException("Could not match Datatype during conversion.  DataType = " + astrDataType, this);
		
		Log.logException(e);
		
		throw e;
	}
	
	
	// Builds the expression that converts a value object into the given primative type
	private String getDradazaDataTypeToPrimativeStatementForSetter (String astrDataType, String astrValueObjectName) throws CDOListenerGeneratorException
	{
		String lstrResult = null;
		
		// The casts record the value types the generated setter expects to receive: Boolean for
		// boolean, Long for every integral type, String for char, and BigDecimal for double and
		// float.
		if (astrDataType.equals("boolean"))
		{
			return "((Boolean)" + astrValueObjectName + ").booleanValue()";
		}
		
		if (astrDataType.equals("byte"))
		{
			// byteValue(), intValue() and shortValue() on a Long keep only the low bits, so an
			// out-of-range value wraps silently in the generated code. For example, a Long of 300
			// becomes the byte 44, and 4294967297 becomes the int 1.
			return "((Long)" + astrValueObjectName + ").byteValue()";
		}
		
		if (astrDataType.equals("char"))
		{
			// charAt(0) takes the first character of the incoming string. An empty string makes
			// the generated setter throw StringIndexOutOfBoundsException.
			return "((String)" + astrValueObjectName + ").charAt(0)";
		}
		
		if (astrDataType.equals("double"))
		{
			return "((BigDecimal)" + astrValueObjectName + ").doubleValue()";
		}
		
		if (astrDataType.equals("float"))
		{
			return "((BigDecimal)" + astrValueObjectName + ").floatValue()";
		}
		
		if (astrDataType.equals("int"))
		{
			return "((Long)" + astrValueObjectName + ").intValue()";
		}
		
		if (astrDataType.equals("long"))
		{
			return "((Long)" + astrValueObjectName + ").longValue()";
		}
		
		if (astrDataType.equals("short"))
		{
			return "((Long)" + astrValueObjectName + ").shortValue()";
		}
		
		CDOListenerGeneratorException e = new CDOListenerGeneratorException("Could not match Datatype during conversion.  DataType = " + astrDataType, this);
		
		Log.logException(e);
		
		throw e;
	}
	
	
	// This is used to determine if a datatype is a primative
	// and in turn which code generation block to be used
	private boolean isPrimativeVariable (String astrDataType)
	{
		// Exactly the eight Java primitive keywords return true. Every other name, including
		// wrapper classes and unknown types, goes to the class-type builders, and those throw for
		// names they do not list.
		if (astrDataType.equals("byte") || 
			astrDataType.equals("boolean") || 
			astrDataType.equals("char") || 
			astrDataType.equals("double") || 
			astrDataType.equals("float") || 
			astrDataType.equals("int") || 
			astrDataType.equals("long") || 
			astrDataType.equals("short"))
		{
			return true;
		}		
		
		return false;
	}

	
	/** Generates the getter code for all attributes for this entity.  This
	 * includes the 'datastoreId' attribute if the entity has a datastore identity
	 * and property Ids are not used.
	 */
	private String generateGetterAttributeSection (String astrClientBOFullyQualifiedPath, String astrEntityName, HashMap ahmAttributeIdMappings, boolean abConfigureForIds) throws CDOListenerGeneratorException
	{
		StringBuffer lSBAttributeGetters = new StringBuffer ();     

		Collection lcollAttributeNames = CcStaticSchemaTree.getAllBaseAttributeNamesForEntity(astrEntityName);
		
		if (lcollAttributeNames != null)
		{
			Iterator litAttributeNames = lcollAttributeNames.iterator();
			
			while (litAttributeNames.hasNext())
			{
				String lstrAttributeName = (String) litAttributeNames.next();
					
				String lstrFeatureId = (String) ahmAttributeIdMappings.get (lstrAttributeName);
					
				// A missing feature id is passed through as null. It only matters in id mode,
				// where it is written into the case label.
				String lstrAttributeGetterCode = generateAttributeGetter (astrClientBOFullyQualifiedPath, astrEntityName, lstrAttributeName, lstrFeatureId, abConfigureForIds);
				
				lSBAttributeGetters.append (lstrAttributeGetterCode);
			}
		}
		
		// this code generates the 'datastoreId' property 
		// if there is an Identity present and property Ids
		// are not used
		if (abConfigureForIds == false)
		{
			// The datastoreId getter is emitted only in name mode, since it is built with a null
			// feature id and has no case constant. It is appended after every regular attribute,
			// so it is the last test in the chain.
			if (CcStaticSchemaTree.isDatastoreIdentity(astrEntityName))
			{
				String lstrAttributeGetterCode = generateAttributeGetter (astrClientBOFullyQualifiedPath, astrEntityName, "datastoreId", null, abConfigureForIds);
				
				lSBAttributeGetters.append (lstrAttributeGetterCode);
			}
		}
		
		return lSBAttributeGetters.toString();
	}
	
	
	/** Generates the getter code for one attribute, either as a 'case' on the
	 * feature Id or as an 'if' on the attribute name.  Returns an empty string
	 * when the attribute's accessor or datatype cannot be determined.
	 */
	private String generateAttributeGetter (String astrClientBOFullyQualifiedPath, String astrEntityName, String astrAttributeName, String astrFeatureId, boolean abConfigureForIds) throws CDOListenerGeneratorException
	{
		// Get-method access wins over field access when both are reported. Missing metadata, or
		// neither kind of access, logs at INFO and returns an empty string, so the attribute is
		// left out of the emitted chain.
		StringBuffer lSB = new StringBuffer ();
		String lstrGetterMethodName = null;
		String lstrObjectFieldName = null;
		
		// verify the accessors exist before generating any code
		boolean lbObjectGetMethodAccess = CcStaticSchemaTree.isAttributeGetMethodAccessed(astrEntityName, astrAttributeName);			
		boolean lbObjectFieldAccess = CcStaticSchemaTree.isAttributeFieldAccessed(astrEntityName, astrAttributeName);
			
		String lstrAttributeDataType = null;
		
		// check metadata for the correct attribute name
		if (lbObjectGetMethodAccess)
		{
			lstrGetterMethodName = CcStaticSchemaTree.getAttributeObjectGetMethodOrMetaDataOrNull (astrEntityName, astrAttributeName);
			
			lstrAttributeDataType = CcStaticSchemaTree.getDataTypeForGetMethodCallFromMetaDataOrNull (astrEntityName, lstrGetterMethodName);
						
			if (!CcUtil.isValid(lstrGetterMethodName) || !CcUtil.isValid(lstrAttributeDataType))
			{
				if (Log.INFO <= Log._iLogLevel)	Log.logInfo ("Generate Attribute Getter : Failed for (" + lstrGetterMethodName + ") == (" + lstrAttributeDataType + ")", this);
				
				return "";					
			}
		}

		else
		{
			if (lbObjectFieldAccess)
			{
				lstrObjectFieldName = CcStaticSchemaTree.getAttributeObjectFieldNameOrMetaDataOrNull (astrEntityName, astrAttributeName);
				
				lstrAttributeDataType = CcStaticSchemaTree.getDataTypeForObjectFieldNameFromMetaDataOrNull (astrEntityName, lstrObjectFieldName);
					
				if (!CcUtil.isValid(lstrObjectFieldName) || !CcUtil.isValid(lstrAttributeDataType))
				{
					if (Log.INFO <= Log._iLogLevel)	Log.logInfo ("Generate Attribute Getter (field): Failed for (" + lstrObjectFieldName + ") == (" + lstrAttributeDataType + ")", this);
					
					return "";
				}
			}
			
			else
			{
				if (Log.INFO <= Log._iLogLevel)	Log.logInfo ("Generate Attribute Getter (neither): Failed for (" + astrEntityName + "-" + astrAttributeName + ")", this);
				
				return "";
			}
		}
		
		// If using Ids, then generate the case for the attribute
		if (abConfigureForIds)
		{			
			String lstrSpacer = "            ";
			
			// Example for int attribute qty with getter getQty in id mode: case OrderCDO.QTY_ID:
			// then return new Long(iClientBO.getQty());. An extra blank line follows, because this
			// method appends a separator after the builder's own.
			lSB.append (lstrSpacer + "case " + istrCDOClassName + "." + astrFeatureId + ":" + System.getProperty ("line.separator"));		
			
			if (isPrimativeVariable (lstrAttributeDataType))
			{
				String lstrPrimativeToDradazaDatatypeStatement = getPrimativeToDradazaDatatypeStatementForGetter (lstrGetterMethodName, lstrObjectFieldName, lstrAttributeDataType);
				
				lSB.append (lstrPrimativeToDradazaDatatypeStatement + System.getProperty ("line.separator"));
			}
			else
			{
				String lstrClassToDradazaDatatypeStatement = getClassToDradazaDatatypeStatementForGetter (lstrGetterMethodName, lstrObjectFieldName, lstrAttributeDataType);
				
				lSB.append (lstrClassToDradazaDatatypeStatement + System.getProperty ("line.separator"));
			}
		}
		
		// If using attribute names, then generate an if for the attribute
		if (abConfigureForIds == false)
		{			
			String lstrSpacer = "         ";
			
			// Name mode wraps the return in if (astrParam.equals("qty")) { ... }. Each emitted
			// body ends in a return, so code following the chain in the generated method runs only
			// when no attribute name matched.
			lSB.append (lstrSpacer + "if (" + istrStringParameterName + ".equals(\"" + astrAttributeName + "\"))" + System.getProperty ("line.separator"));
			lSB.append (lstrSpacer + "{" + System.getProperty ("line.separator"));
			
			if (isPrimativeVariable (lstrAttributeDataType))
			{
				String lstrPrimativeToDradazaDatatypeStatement = getPrimativeToDradazaDatatypeStatementForGetter (lstrGetterMethodName, lstrObjectFieldName, lstrAttributeDataType);
				
				lSB.append (lstrPrimativeToDradazaDatatypeStatement + System.getProperty ("line.separator"));
			}
			else
			{
				String lstrClassToDradazaDatatypeStatement = getClassToDradazaDatatypeStatementForGetter (lstrGetterMethodName, lstrObjectFieldName, lstrAttributeDataType);
				
				lSB.append (lstrClassToDradazaDatatypeStatement + System.getProperty ("line.separator"));
			}
			
			lSB.append (lstrSpacer + "}" + System.getProperty ("line.separator"));
		}
		
		return lSB.toString ();
	}




	// returns a statement in the form of:
	//     return new Long(iClientBO.getProductId().longValue());
	// for an attribute whose type is a wrapper class
	private String getClassToDradazaDatatypeStatementForGetter (String astrGetterMethodName, String astrObjectFieldName, String astrDataType) throws CDOListenerGeneratorException
	{
		// Wrapper and library types are converted to the value types the listener returns. Byte,
		// BigInteger, Integer and Short widen to Long through longValue(); Character becomes a
		// one-character String; Date and Timestamp are wrapped in OclDate; Double and Float become
		// BigDecimal through doubleValue(); Boolean, BigDecimal, Long and String are returned
		// unchanged.
		String lstrSpacer = "               ";
		StringBuffer lSB = new StringBuffer ();
		
		// Integral types are returned as a Long
		if (astrDataType.equals("java.lang.Byte") || 
			astrDataType.equals("java.math.BigInteger") || 
			astrDataType.equals("java.lang.Integer") ||
			astrDataType.equals("java.lang.Short"))
		{
			//generate for accessor method
			if (CcUtil.isValid (astrGetterMethodName))
			{
				// The emitted code calls the getter twice, once for the null test and once for the
				// value. A null attribute therefore yields a null return instead of a
				// NullPointerException inside the generated listener.
				lSB.append (lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethodName + "() == null)" + System.getProperty ("line.separator"));
				lSB.append (lstrSpacer + "   return null;" + System.getProperty ("line.separator"));

				lSB.append (lstrSpacer + "return new Long(" + istrClientInstanceName + "." + astrGetterMethodName + "().longValue());" + System.getProperty ("line.separator"));
				return lSB.toString ();
			}
			else
			// generate for direct field access
			{
				lSB.append (lstrSpacer + "if (" + istrClientInstanceName + "." + astrObjectFieldName + " == null)" + System.getProperty ("line.separator"));
				lSB.append (lstrSpacer + "   return null;" + System.getProperty ("line.separator"));
				
				lSB.append (lstrSpacer + "return new Long(" + istrClientInstanceName + "." + astrObjectFieldName + ".longValue());" + System.getProperty ("line.separator"));
				return lSB.toString ();
			}			
		}
		
		else if (astrDataType.equals("java.lang.Character"))
		{
			//generate for accessor method
			if (CcUtil.isValid (astrGetterMethodName))
			{
				lSB.append (lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethodName + " ()== null)" + System.getProperty ("line.separator"));
				lSB.append (lstrSpacer + "   return null;" + System.getProperty ("line.separator"));

				lSB.append (lstrSpacer + "return " + istrClientInstanceName + "." + astrGetterMethodName + "().toString();" + System.getProperty ("line.separator"));
				return lSB.toString ();
			}
			else
			// generate for direct field access
			{
				lSB.append (lstrSpacer + "if (" + istrClientInstanceName + "." + astrObjectFieldName + " == null)" + System.getProperty ("line.separator"));
				lSB.append (lstrSpacer + "   return null;" + System.getProperty ("line.separator"));
				
				lSB.append (lstrSpacer + "return " + istrClientInstanceName + "." + astrObjectFieldName + ".toString();" + System.getProperty ("line.separator"));
				return lSB.toString ();
			}
		}
		
		else if (astrDataType.equals("java.util.Date") || 
				 astrDataType.equals("java.sql.Timestamp"))
		{
			// generate for accessor method
			if (CcUtil.isValid (astrGetterMethodName))
			{
				lSB.append (lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethodName + "() == null)" + System.getProperty ("line.separator"));
				lSB.append (lstrSpacer + "   return null;" + System.getProperty ("line.separator"));
				
				lSB.append (lstrSpacer + "return new OclDate(" + istrClientInstanceName + "." + astrGetterMethodName + "());" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
			else
			// generate for direct field access
			{
				lSB.append (lstrSpacer + "if (" + istrClientInstanceName + "." + astrObjectFieldName + " == null)" + System.getProperty ("line.separator"));
				lSB.append (lstrSpacer + "   return null;" + System.getProperty ("line.separator"));
				
				lSB.append (lstrSpacer + "return new OclDate(" + istrClientInstanceName + "." + astrObjectFieldName + ");" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
							
		}

		else if (astrDataType.equals("java.lang.Double") || 
				 astrDataType.equals("java.lang.Float"))
		{			
			// generate for accessor method
			if (CcUtil.isValid (astrGetterMethodName))
			{
				lSB.append (lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethodName + "() == null)" + System.getProperty ("line.separator"));
				lSB.append (lstrSpacer + "   return null;" + System.getProperty ("line.separator"));
				
				lSB.append (lstrSpacer + "return new BigDecimal(" + istrClientInstanceName + "." + astrGetterMethodName + "().doubleValue());" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
			else
			// generate for direct field access
			{
				lSB.append (lstrSpacer + "if (" + istrClientInstanceName + "." + astrObjectFieldName + " == null)" + System.getProperty ("line.separator"));
				lSB.append (lstrSpacer + "   return null;" + System.getProperty ("line.separator"));
				
				lSB.append (lstrSpacer + "return new BigDecimal(" + istrClientInstanceName + "." + astrObjectFieldName + ".doubleValue());" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
		}
		
		else if (astrDataType.equals("java.lang.Boolean") || 
				 astrDataType.equals("java.math.BigDecimal") ||
				 astrDataType.equals("java.lang.Long") ||
				 astrDataType.equals("java.lang.String"))
		{
			// generate for accessor method
			if (CcUtil.isValid (astrGetterMethodName))
			{
				// These four types need no null test, because returning the getter's result
				// directly already yields null for an unset attribute.
				lSB.append (lstrSpacer + "return " + istrClientInstanceName + "." + astrGetterMethodName + "();" + System.getProperty ("line.separator"));
				
				return lSB.toString();
			}
			else
			// generate for direct field access
			{
				lSB.append (lstrSpacer + "return " + istrClientInstanceName + "." + astrObjectFieldName + ";" + System.getProperty ("line.separator"));

				return lSB.toString();
			}
		}		
			
		else
		{
			// Unlisted types are logged and thrown, aborting generation; for example, a
			// java.util.Calendar attribute stops the whole listener.
			CDOListenerGeneratorException e = new CDOListenerGeneratorException("getClassToDradazaDatatypeStatementForGetter()" + "...Could not match Datatype during conversion.  DataType = " + astrDataType, this);
			
			Log.logException(e);
			
			throw e;	
		}
	}	

	
	/** Builds the return statement for an attribute whose type is a primative
	 * (short, int, etc), wrapping the value in the matching Dradaza datatype.
	 */
	private String getPrimativeToDradazaDatatypeStatementForGetter (String astrGetterMethodName, String astrObjectFieldName, String astrDataType) throws CDOListenerGeneratorException
	{
		// Primitive values cannot be null, so no null test is emitted. In method mode the integral
		// types widen through new Long(...), boolean becomes new Boolean(...), char becomes a
		// one-character String, and double or float becomes new BigDecimal(...). For example, a
		// short getter returning 5 yields a Long of 5.
		String lstrSpacer = "               ";
		StringBuffer lSB = new StringBuffer ();
		
		// Integral types are returned as a Long
		if (astrDataType.equals("byte") || 
			astrDataType.equals("int") || 
			astrDataType.equals("long") ||
			astrDataType.equals("short"))
		{
			//generate for accessor method
			if (CcUtil.isValid (astrGetterMethodName))
			{
				lSB.append (lstrSpacer + "return new Long(" + istrClientInstanceName + "." + astrGetterMethodName + "());" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
			else
			// generate for direct field access
			{			
				lSB.append (lstrSpacer + "return new Long(" + istrClientInstanceName + "." + astrObjectFieldName + ");" + System.getProperty ("line.separator"));
				return lSB.toString();
			}			
		}
		
		else if (astrDataType.equals("boolean"))
		{
			// generate for accessor method
			if (CcUtil.isValid (astrGetterMethodName))
			{
				lSB.append (lstrSpacer + "return new Boolean(" + istrClientInstanceName + "." + astrGetterMethodName + "());" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
			else
			// generate for direct field access
			{
				lSB.append (lstrSpacer + "return new Long(" + istrClientInstanceName + "." + astrObjectFieldName + ");" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
		}
		
		else if (astrDataType.equals("char"))
		{
			//generate for accessor method
			if (CcUtil.isValid (astrGetterMethodName))
			{
				lSB.append (lstrSpacer + "return new String(String.valueOf(" + istrClientInstanceName + "." + astrGetterMethodName + "()));" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
			else
			// generate for direct field access
			{
				lSB.append (lstrSpacer + "return new Long(" + istrClientInstanceName + "." + astrObjectFieldName + ");" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
		}
		
		else if (astrDataType.equals("double") ||
				 astrDataType.equals("float"))
		{
			//generate for accessor method
			if (CcUtil.isValid (astrGetterMethodName))
			{
				lSB.append (lstrSpacer + "return new BigDecimal(" + istrClientInstanceName + "." + astrGetterMethodName + "());" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
			else
			// generate for direct field access
			{
				lSB.append (lstrSpacer + "return new Long(" + istrClientInstanceName + "." + astrObjectFieldName + ");" + System.getProperty ("line.separator"));
				return lSB.toString();
			}
		}
		
		else
		{
			CDOListenerGeneratorException e = new CDOListenerGeneratorException("getPrimativeToDradazaDatatypeStatementForGetter()" + "...Could not match Datatype during conversion.  DataType = " + astrDataType, this);
			
			Log.logException(e);
			
			throw e;	
		}
	}	

	
	/** Find all the association role names for the entity
	 * and generate setters for each navigable one.
	 */
	private String generateUpdateAssociationSection (String astrClientBOFullyQualifiedPath, String astrEntityName, HashMap ahmAssociationIdMappings, Vector avectClientBOsImportStatements, boolean abConfigureForIds) throws CDOListenerGeneratorException
	{
		StringBuffer lSBUpdateAssociation = new StringBuffer ();

		// Role names come from getAllAssociationRoleNamesForEntity, which returns null when the
		// entity is unknown or when any of its associations has an unnamed end. In that case this
		// section is empty.
		Collection lcollRoleNames = getAllAssociationRoleNamesForEntity(astrEntityName);
		
		if (lcollRoleNames != null)
		{
			Iterator litRoleNames = lcollRoleNames.iterator();
						
			while (litRoleNames.hasNext())
			{
				String lstrRoleName = (String) litRoleNames.next();

				// Only try accessing navigable associations
				boolean lbNavigable = CcStaticSchemaTree.getRoleNavigability(astrEntityName, lstrRoleName);
				
				// Non-navigable roles are skipped, so the generated listener has no case or test
				// for them.
				if (!lbNavigable)
				{
					// This role name cannot be accessed, so skip it
					continue;
				}
					
				// A role missing from the mapping gives a null feature id. Only id mode writes it
				// out.
				String lstrFeatureId = (String) ahmAssociationIdMappings.get (lstrRoleName);
				
				String lstrAssociationUpdateCode = generateAssociationUpdateSetter (astrClientBOFullyQualifiedPath, astrEntityName, lstrRoleName, lstrFeatureId, avectClientBOsImportStatements, abConfigureForIds);

				lSBUpdateAssociation.append (lstrAssociationUpdateCode);
			}
		}

		return lSBUpdateAssociation.toString();
	}

   // Builds the source text of an association setter for the CDO listener,
   // either as a "case" on the feature id or as a test on the role name.
   private String generateAssociationUpdateSetter( String astrClientBOFullyQualifiedPath, String astrEntityName, String astrRoleName, String astrFeatureId, Vector avectClientBOsImportStatements, boolean abConfigureForIds )
      throws CDOListenerGeneratorException
   {
      StringBuffer lSB = new StringBuffer();

      String lstrAssociationSetterMethodName = null;
      String lstrAssociationFieldName = null;

      Boolean lbAssociationArray = null;

      // Method access wins over field access. In method mode the type and array flag come from the
      // setter's metadata; in field mode they come from the field's. No getter is consulted,
      // because an update replaces the whole association value.
      boolean lbObjectMethodAccess = CcStaticSchemaTree.isAssociationMethodAccessed( astrEntityName, astrRoleName );
      boolean lbObjectFieldAccess = CcStaticSchemaTree.isAssociationFieldAccessed( astrEntityName, astrRoleName );

      // Determine Assoc Data type & setter method.
      String lstrAssociationDataType = null;
      if ( lbObjectMethodAccess )
      {
         // Fetch info if objectAccessMethod is true
         lstrAssociationSetterMethodName = CcStaticSchemaTree.getAssociationEndObjectSetMethodToMetaDataOrNull(astrEntityName, astrRoleName );
         lstrAssociationDataType =         CcStaticSchemaTree.getAssociationEndObjectSetMethodTypeToMetaDataOrNull( astrEntityName, astrRoleName);
         lbAssociationArray =              CcStaticSchemaTree.getAssociationEndObjectSetMethodIsArrayToMetaDataOrNull( astrEntityName, astrRoleName);
         if ( CcUtil.isValid( lstrAssociationSetterMethodName ) == false || CcUtil.isValid( lstrAssociationDataType ) == false )
         {
            if ( Log._iLogLevel >= Log.INFO ) Log.logInfo( "Generate Assocation Update Setter : Failed for (" + lstrAssociationSetterMethodName + ") == (" + lstrAssociationDataType + ") == (" + lbAssociationArray + ")", this );
            return "";
         }
      }
      else if ( lbObjectFieldAccess )
      {
         // Fetch info if objectAccessField is true
         lstrAssociationFieldName = CcStaticSchemaTree.getAssociationEndObjectFieldToMetaDataOrNull( astrEntityName, astrRoleName );
         lstrAssociationDataType =    CcStaticSchemaTree.getAssociationEndDataTypeForObjectFieldNameFromMetaDataOrNull( astrEntityName, lstrAssociationFieldName );
         lbAssociationArray =         CcStaticSchemaTree.getAssociationEndObjectFieldNameIsArrayToMetaDataOrNull( astrEntityName, lstrAssociationFieldName );
         if ( CcUtil.isValid( lstrAssociationFieldName ) == false || CcUtil.isValid( lstrAssociationDataType ) == false )
         {
            if ( Log._iLogLevel >= Log.INFO ) Log.logInfo( "Generate Assocation Update Setter (field): Failed for (" + lstrAssociationFieldName + ") == (" + lstrAssociationDataType + ") == (" + lbAssociationArray + ")", this );
            return "";
         }
      }
      else
      {
         if ( Log._iLogLevel >= Log.INFO ) Log.logInfo( "Generate Assocation Update Setter : Failed for (" + astrEntityName + ") == (" + astrRoleName + ")", this );
         return "";
      }

      //strip the [] off the classtype if its an array
      lstrAssociationDataType = CcUtil.getArrayClass(lstrAssociationDataType);

      //translate collection to default Dradaza mappings
      if ( lstrAssociationDataType.equals( "java.util.Collection" ) )
      {
         // A java.util.Collection end is replaced by the class named in the collection-mapping
         // property, with java.util.Vector given as the fallback argument, so the generated code
         // can instantiate it with new. The substitution runs before isHashSetOrArray, so the
         // mapped class decides between the single-object and collection forms.
         lstrAssociationDataType = CcProperties.getCcProperty( "com.dradaza.cdolistener.collectionmapping", "java.util.Vector" );
      }
      if ( lstrAssociationDataType.equals( "java.util.Set" ) )
      {
         // The same substitution applies to java.util.Set, with java.util.HashSet as the fallback
         // argument to the property lookup.
         lstrAssociationDataType = CcProperties.getCcProperty( "com.dradaza.cdolistener.setmapping", "java.util.HashSet" );
      }

      // When true, the emitted code rebuilds the association element by element from the incoming
      // value. When false, the incoming value is treated as one CDO and stored as a single
      // reference.
      boolean lbIsHashSetOrArray = isHashSetOrArray( lstrAssociationDataType, lbAssociationArray );

      if ( abConfigureForIds == true )
      {
         String lstrSpacer = "            ";

         if ( CcUtil.isValid( lstrAssociationSetterMethodName ) )
         {
            // The generated class must also import HashSet and Iterator, know
            // DradazaBaseDataObject, and declare isBoObjectInArray. The emitted text refers to
            // all of them unqualified.
            lSB.append( lstrSpacer +  "case " + istrCDOClassName + "." + astrFeatureId + ":" + System.getProperty("line.separator") );
            // Java switch cases share one block scope, so the if (true) { ... } wrapper gives this
            // case a scope of its own. Without it, the lNull, lCDO and lBO locals emitted for two
            // association cases in the same switch would be duplicate declarations, and the
            // listener would not compile.
            lSB.append( lstrSpacer +  "   if (true)" + System.getProperty("line.separator") );
            lSB.append( lstrSpacer +  "   {" + System.getProperty("line.separator") );
            lSB.append( lstrSpacer +  "      if (" + istrSetterObjectInstaceValue + " == null)" + System.getProperty("line.separator") );
            lSB.append( lstrSpacer +  "      {" + System.getProperty("line.separator") );
            // A null incoming value clears the association through a typed null local. Array ends
            // declare the local as an array of the element type, for example pkg.Line[] lNull =
            // null;.
            if ( lbAssociationArray == false )
               lSB.append( lstrSpacer +  "         " + lstrAssociationDataType + " lNull = null;" + System.getProperty("line.separator") );
            else
               lSB.append( lstrSpacer +  "         " + lstrAssociationDataType + "[] lNull = null;" + System.getProperty("line.separator") );

            lSB.append( lstrSpacer +  "         " + istrClientInstanceName + "." + lstrAssociationSetterMethodName + "(lNull);" + System.getProperty("line.separator") );
            lSB.append( lstrSpacer +  "         return true;" + System.getProperty("line.separator") );
            lSB.append( lstrSpacer +  "      }" + System.getProperty("line.separator") );

            if ( lbIsHashSetOrArray == false )
            {
               // Single end: the incoming value is cast to the CDO base type, unwrapped with
               // getCcClientBusinessObject(), cast to the association's client class and passed to
               // the setter.
               lSB.append( lstrSpacer +  "      DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + istrSetterObjectInstaceValue + ";" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "      Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "      " + istrClientInstanceName + "." + lstrAssociationSetterMethodName + "((" + lstrAssociationDataType + ")lBO);" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "         return true;" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "   }" + System.getProperty("line.separator") );
            }
            else
            {
               // The emitted code assumes the incoming value is a HashSet whose elements are all
               // DradazaBaseDataObject. Any other runtime type fails with a ClassCastException in
               // the generated listener, not here.
               lSB.append( lstrSpacer +  "      HashSet lhsObjects = (HashSet) " + istrSetterObjectInstaceValue + ";" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "      int liSize = lhsObjects.size();" + System.getProperty("line.separator") );
               // An array end gets an array sized to the incoming set; for example, 3 CDOs give
               // new pkg.Line[3]. A list or set end gets a fresh instance of the mapped class
               // through its no-argument constructor.
               if ( lbAssociationArray )
                  lSB.append( lstrSpacer +  "      " + lstrAssociationDataType + "[] lResultObjects = new " + lstrAssociationDataType + "[liSize];" + System.getProperty("line.separator") );
               else
                  lSB.append( lstrSpacer +  "      " + lstrAssociationDataType + " lResultObjects = new " + lstrAssociationDataType + "();" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "      Iterator litObjects = lhsObjects.iterator();" + System.getProperty("line.separator") );
               // liCounter advances once per element, in step with the iterator, so for arrays the
               // i-th object of the set goes to slot i unless it is already present. List ends
               // skip objects they already contain, so each client object is added once.
               lSB.append( lstrSpacer +  "      for (int liCounter = 0; litObjects.hasNext(); liCounter++)" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "      {" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "         DradazaBaseDataObject lCDO = (DradazaBaseDataObject)litObjects.next();" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "         Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator") );
               if ( lbAssociationArray )
               {
                  lSB.append( lstrSpacer +  "         if (isBoObjectInArray(lResultObjects, lBO) == false)" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "            lResultObjects[liCounter] = (" + lstrAssociationDataType + ")lBO;"  + System.getProperty("line.separator") );
               }
               else
               {
                  lSB.append( lstrSpacer +  "         if (lResultObjects.contains(lBO) == false)" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "            lResultObjects.add(lBO);" + System.getProperty("line.separator") );
               }
               lSB.append( lstrSpacer +  "      }" + System.getProperty("line.separator") );
               // The rebuilt list or array replaces the whole association through the setter.
               // Objects the client held before that are absent from the incoming set are dropped.
               lSB.append( lstrSpacer +  "      " + istrClientInstanceName + "." + lstrAssociationSetterMethodName + "(lResultObjects);" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "      return true;" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "   }" + System.getProperty("line.separator") );
               lSB.append( System.getProperty("line.separator") );
            }
         }
         else
         {
               // Field access mirrors the method form but assigns the field directly. The null
               // case assigns a bare null, since there is no setter overload to select.
               lSB.append( lstrSpacer +  "case " + istrCDOClassName + "." + astrFeatureId + ":" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "   if (true)" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "   {" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "      if (" + istrSetterObjectInstaceValue + " == null)" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "      {" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "         " + istrClientInstanceName + "." + lstrAssociationFieldName + " = null;" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "         return true;" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "      }" + System.getProperty("line.separator") );
               if ( lbIsHashSetOrArray == false )
               {
                  lSB.append( lstrSpacer +  "      DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + istrSetterObjectInstaceValue + ";"  + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "      Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "      " + istrClientInstanceName + "." + lstrAssociationFieldName + " = (" + lstrAssociationDataType + ")lBO;" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "         return true;" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "   }" + System.getProperty("line.separator") );
               }
               else
               {
                  lSB.append( lstrSpacer +  "      HashSet lhsObjects = (HashSet) " + istrSetterObjectInstaceValue + ";" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "      int liSize = lhsObjects.size();" + System.getProperty("line.separator") );
                  if ( lbAssociationArray )
                     lSB.append( lstrSpacer +  "      " + lstrAssociationDataType + "[] lResultObjects = new " + lstrAssociationDataType + "[liSize];" + System.getProperty("line.separator") );
                  else
                     lSB.append( lstrSpacer +  "      " + lstrAssociationDataType + " lResultObjects = new " + lstrAssociationDataType + "();" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "      Iterator litObjects = lhsObjects.iterator();" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "      for (int liCounter = 0; litObjects.hasNext(); liCounter++)" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "      {" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "         DradazaBaseDataObject lCDO = (DradazaBaseDataObject)litObjects.next();" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "         Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator") );
                  if ( lbAssociationArray )
                  {
                     lSB.append( lstrSpacer +  "      if (isBoObjectInArray(lResultObjects, lBO) == false)" + System.getProperty("line.separator") );
                     lSB.append( lstrSpacer +  "         lResultObjects[liCounter] = (" + lstrAssociationDataType + ")lBO;"  + System.getProperty("line.separator") );
                  }
                  else
                  {
                     lSB.append( lstrSpacer +  "      if (lResultObjects.contains(lBO) == false)" + System.getProperty("line.separator") );
                     lSB.append( lstrSpacer +  "         lResultObjects.add(lBO);" + System.getProperty("line.separator") );
                  }
                  lSB.append( lstrSpacer +  "      }" + System.getProperty("line.separator") );
                  // Assigning the rebuilt collection replaces the field's previous value entirely,
                  // just as the setter call does in method mode.
                  lSB.append( lstrSpacer +  "      " + istrClientInstanceName + "." + lstrAssociationFieldName + " = lResultObjects;" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "      return true;" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "   }" + System.getProperty("line.separator") );
                  lSB.append( System.getProperty("line.separator") );
               }
            }
      }

      // Name mode emits the same bodies as id mode, inside if (astrParam.equals("role")) { ... }.
      // That block already gives each role its own scope, so no if (true) wrapper is emitted.
      if ( abConfigureForIds == false )
      {
         String lstrSpacer = "         ";

         if ( CcUtil.isValid( lstrAssociationSetterMethodName ) )
         {
            // For role lines with setter setLines, the emitted test is if
            // (astrParam.equals("lines")), and a single-object end finishes with
            // iClientBO.setLines((pkg.Line)lBO); and return true;.
            lSB.append( lstrSpacer + "if (" + istrStringParameterName + ".equals(\"" + astrRoleName + "\"))" + System.getProperty("line.separator") );
            lSB.append( lstrSpacer + "{" + System.getProperty("line.separator") );
            lSB.append( lstrSpacer + "   if (" + istrSetterObjectInstaceValue + " == null)" + System.getProperty("line.separator") );
            lSB.append( lstrSpacer + "   {" + System.getProperty("line.separator") );
            if ( lbAssociationArray == false )
               lSB.append( lstrSpacer + "      " + lstrAssociationDataType + " lNull = null;" + System.getProperty("line.separator") );
            else
               lSB.append( lstrSpacer + "      " + lstrAssociationDataType + "[] lNull = null;" + System.getProperty("line.separator") );

            lSB.append( lstrSpacer + "      " + istrClientInstanceName + "." + lstrAssociationSetterMethodName + "(lNull);" + System.getProperty("line.separator") );
            lSB.append( lstrSpacer + "      return true;" + System.getProperty("line.separator") );
            lSB.append( lstrSpacer + "   }" + System.getProperty("line.separator") );

            if ( lbIsHashSetOrArray == false )
            {
               lSB.append( lstrSpacer + "   DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + istrSetterObjectInstaceValue + ";" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer + "   Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer + "   " + istrClientInstanceName + "." + lstrAssociationSetterMethodName + "((" + lstrAssociationDataType + ")lBO);" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer + "      return true;" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer + "}" + System.getProperty("line.separator") );
            }
            else
            {
               // Same runtime assumption as in id mode: the incoming value must be a HashSet of
               // DradazaBaseDataObject.
               lSB.append( lstrSpacer + "   HashSet lhsObjects = (HashSet) " + istrSetterObjectInstaceValue + ";" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer + "   int liSize = lhsObjects.size();" + System.getProperty("line.separator") );
               if ( lbAssociationArray )
                  lSB.append( lstrSpacer + "   " + lstrAssociationDataType + "[] lResultObjects = new " + lstrAssociationDataType + "[liSize];" + System.getProperty("line.separator") );
               else
                  lSB.append( lstrSpacer + "   " + lstrAssociationDataType + " lResultObjects = new " + lstrAssociationDataType + "();" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer + "   Iterator litObjects = lhsObjects.iterator();" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer + "   for (int liCounter = 0; litObjects.hasNext(); liCounter++)" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer + "   {" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer + "      DradazaBaseDataObject lCDO = (DradazaBaseDataObject)litObjects.next();" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer + "      Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator") );
               if ( lbAssociationArray )
               {
                  lSB.append( lstrSpacer + "         if (isBoObjectInArray(lResultObjects, lBO) == false)" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer + "            lResultObjects[liCounter] = (" + lstrAssociationDataType + ")lBO;"  + System.getProperty("line.separator") );
               }
               else
               {
                  lSB.append( lstrSpacer + "         if (lResultObjects.contains(lBO) == false)" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer + "            lResultObjects.add(lBO);" + System.getProperty("line.separator") );
               }
               lSB.append( lstrSpacer + "   }" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer + "   " + istrClientInstanceName + "." + lstrAssociationSetterMethodName + "(lResultObjects);" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer + "   return true;" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer + "}" + System.getProperty("line.separator") );
               lSB.append( System.getProperty("line.separator") );
            }
         }
         else
         {
               lSB.append( lstrSpacer +  "if (" + istrStringParameterName + ".equals(\"" + astrRoleName + "\"))" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "{" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "   if (" + istrSetterObjectInstaceValue + " == null)" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "   {" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "      " + istrClientInstanceName + "." + lstrAssociationFieldName + " = null;" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "      return true;" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "   }" + System.getProperty("line.separator") );
               if ( lbIsHashSetOrArray == false )
               {
                  lSB.append( lstrSpacer +  "   DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + istrSetterObjectInstaceValue + ";"  + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "   Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "   " + istrClientInstanceName + "." + lstrAssociationFieldName + " = (" + lstrAssociationDataType + ")lBO;" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "      return true;" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "}" + System.getProperty("line.separator") );
               }
               else
               {
                  lSB.append( lstrSpacer +  "   HashSet lhsObjects = (HashSet) " + istrSetterObjectInstaceValue + ";" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "   int liSize = lhsObjects.size();" + System.getProperty("line.separator") );
                  if ( lbAssociationArray )
                     lSB.append( lstrSpacer +  "   " + lstrAssociationDataType + "[] lResultObjects = new " + lstrAssociationDataType + "[liSize];" + System.getProperty("line.separator") );
                  else
                     lSB.append( lstrSpacer +  "   " + lstrAssociationDataType + " lResultObjects = new " + lstrAssociationDataType + "();" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "   Iterator litObjects = lhsObjects.iterator();" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "   for (int liCounter = 0; litObjects.hasNext(); liCounter++)" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "   {" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "      DradazaBaseDataObject lCDO = (DradazaBaseDataObject)litObjects.next();" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "      Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator") );
                  if ( lbAssociationArray )
                  {
                     lSB.append( lstrSpacer +  "      if (isBoObjectInArray(lResultObjects, lBO) == false)" + System.getProperty("line.separator") );
                     lSB.append( lstrSpacer +  "         lResultObjects[liCounter] = (" + lstrAssociationDataType + ")lBO;"  + System.getProperty("line.separator") );
                  }
                  else
                  {
                     lSB.append( lstrSpacer +  "      if (lResultObjects.contains(lBO) == false)" + System.getProperty("line.separator") );
                     lSB.append( lstrSpacer +  "         lResultObjects.add(lBO);" + System.getProperty("line.separator") );
                  }
                  lSB.append( lstrSpacer +  "   }" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "   " + istrClientInstanceName + "." + lstrAssociationFieldName + " = lResultObjects;" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "   return true;" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "}" + System.getProperty("line.separator") );
               lSB.append( System.getProperty("line.separator") );
            }
         }
      }


      return lSB.toString();
   }

	/**
	 * Decides whether the update path rebuilds a collection. The array flag wins; otherwise only
	 * the three concrete names ArrayList, Vector and HashSet count. Any other class, for example
	 * java.util.TreeSet or java.util.LinkedList, gets the single-object cast. The flag is unboxed,
	 * so callers must pass a non-null value.
	 */
	private boolean isHashSetOrArray(String astrAssociationClassType, Boolean abAssociationArray)
	{
		if (abAssociationArray)
			return true;
		else
		{
			if (astrAssociationClassType.equals("java.util.ArrayList") ||
				astrAssociationClassType.equals("java.util.Vector")    ||
				astrAssociationClassType.equals("java.util.HashSet") )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	private String generateAddAssociationSection(String astrClientBOFullyQualifiedPath, String astrEntityName, 
			HashMap ahmAssociationIdMappings, Vector avectClientBOsImportStatements, boolean abConfigureForIds) throws CDOListenerGeneratorException
	{
		StringBuffer lSBUpdateAssociation = new StringBuffer();

		// Same role walk as the update section, restricted to navigable roles. The import list is
		// handed down because the add path is the only one that registers association classes for
		// import.
		Collection lcollRoleNames = getAllAssociationRoleNamesForEntity(astrEntityName);

		if(lcollRoleNames != null)
		{
			Iterator litRoleNames = lcollRoleNames.iterator();
			int liRoleCounter = 0;
			while(litRoleNames.hasNext())    //for each role
			{
				String lstrRoleName = (String)litRoleNames.next();

				boolean lbNavigable = CcStaticSchemaTree.getRoleNavigability(astrEntityName,lstrRoleName);
				if (lbNavigable) //for each navigable role generate the add handler for its association setter
				{
					String lstrFeatureId = (String)ahmAssociationIdMappings.get(lstrRoleName);
					String lstrAssociationUpdateCode = generateAssociationAddSetter(astrClientBOFullyQualifiedPath,
																						   astrEntityName, 
																							lstrRoleName, 
																							lstrFeatureId, 
																							abConfigureForIds, 
																							avectClientBOsImportStatements, 
																							liRoleCounter);
					lSBUpdateAssociation.append(lstrAssociationUpdateCode);
				}
				liRoleCounter++;
			}// while 

		} // if

		return lSBUpdateAssociation.toString();
	}

	/**
	 * Add needs both accessors in method mode, because the emitted body reads the current
	 * collection or array through the getter and writes a new one through the setter. A missing
	 * getter therefore drops the role from the add section, even when an update setter exists.
	 */
	private String generateAssociationAddSetter(String astrClientBOFullyQualifiedPath, 
  													       String astrEntityName, 
														       String astrRoleName, 
														       String astrFeatureId, 
														       boolean abConfigureForIds, 
														       Vector  avectClientBOsImportStatements, 
														       int     aiRoleCounter) throws CDOListenerGeneratorException
	{
		StringBuffer lSB = new StringBuffer();
	
		String lstrAssociationGetterMethodName = null;
		String lstrAssociationSetterMethodName = null;
		String lstrAssociationFieldName = null;
		Boolean lbAssociationArray = null;
	
		boolean lbObjectMethodAccess = CcStaticSchemaTree.isAssociationMethodAccessed(astrEntityName,astrRoleName);
		boolean lbObjectFieldAccess = CcStaticSchemaTree.isAssociationFieldAccessed(astrEntityName,astrRoleName);

		String lstrAssociationDataType = null;
	
		if ( lbObjectMethodAccess )
		{
			lstrAssociationGetterMethodName = CcStaticSchemaTree.getAssociationEndObjectGetMethodToMetaDataOrNull(astrEntityName,astrRoleName);
			lstrAssociationSetterMethodName = CcStaticSchemaTree.getAssociationEndObjectSetMethodToMetaDataOrNull(astrEntityName,astrRoleName);
			lstrAssociationDataType = CcStaticSchemaTree.getAssociationEndObjectSetMethodTypeToMetaDataOrNull(astrEntityName,astrRoleName);
			lbAssociationArray = CcStaticSchemaTree.getAssociationEndObjectSetMethodIsArrayToMetaDataOrNull(astrEntityName,astrRoleName);
			if ( !CcUtil.isValid(lstrAssociationGetterMethodName) || 
				 !CcUtil.isValid(lstrAssociationSetterMethodName) || 
				 !CcUtil.isValid(lstrAssociationDataType))
			{
				if ( Log.INFO <= Log._iLogLevel )
					Log.logInfo("Generate Assocation Add Setter (field): Failed for (" + lstrAssociationGetterMethodName + ") == (" + lstrAssociationSetterMethodName + ") == (" + lstrAssociationDataType + ") == (" + lbAssociationArray + ")", this);
				
				return "";
			}
		}
		else if ( lbObjectFieldAccess ) 
		{
			lstrAssociationFieldName = CcStaticSchemaTree.getAssociationEndObjectFieldToMetaDataOrNull(astrEntityName,astrRoleName);
			lstrAssociationDataType = CcStaticSchemaTree.getAssociationEndDataTypeForObjectFieldNameFromMetaDataOrNull(astrEntityName,lstrAssociationFieldName);
			lbAssociationArray = CcStaticSchemaTree.getAssociationEndObjectFieldNameIsArrayToMetaDataOrNull(astrEntityName,lstrAssociationFieldName);

			if ( !CcUtil.isValid(lstrAssociationFieldName) || 
				 !CcUtil.isValid(lstrAssociationDataType))
			{
				if ( Log.INFO <= Log._iLogLevel )
					Log.logInfo("Generate Assocation Add Setter (field): Failed for (" + lstrAssociationFieldName + ") == (" + lstrAssociationDataType + ") == (" + lbAssociationArray + ")", this);

				return "";
			}
		}
		else
		{
			if ( Log.INFO <= Log._iLogLevel )
				Log.logInfo("Generate Assocation Add Setter (field): Failed for (" + astrEntityName + ") == (" + astrRoleName + ")", this);

			return "";
		}
		
		// If the classtype is an array then get the actual object type
		// for populating the cdo object when the fqPath is generated.
		lstrAssociationDataType = CcUtil.getArrayClass(lstrAssociationDataType);

		// The body is built once and shared by both wrappers. In id mode it goes inside a case
		// label and an if (true) block for scoping; in name mode it goes inside the role-name
		// test. In both modes return true is appended after it.
		String lstrAssociationAddConditionalString = getAssociationAddConditionalString(lstrAssociationDataType,
																					    lbAssociationArray,
																					    lstrAssociationGetterMethodName,
																					    lstrAssociationSetterMethodName,
																					    lstrAssociationFieldName,
																					    istrSetterObjectInstaceValue,
																					    avectClientBOsImportStatements,
																					    abConfigureForIds);

		if (abConfigureForIds)
		{
			String lstrSpacer = "            ";
			// Example in id mode for role lines and feature id LINES_ID: case OrderCDO.LINES_ID:,
			// if(true), {, the add body, return true;, } and a blank line.
			lSB.append(lstrSpacer + "case " +istrCDOClassName + "."  + astrFeatureId + ":" + System.getProperty("line.separator"));  
			lSB.append(lstrSpacer + "   if(true)" + System.getProperty("line.separator"));
			lSB.append(lstrSpacer + "   {" + System.getProperty("line.separator"));
			lSB.append(lstrAssociationAddConditionalString);
			lSB.append(lstrSpacer + "      return true;" + System.getProperty("line.separator" ));
			lSB.append(lstrSpacer + "   }" + System.getProperty("line.separator"));
			lSB.append(System.getProperty("line.separator"));
		}

		if (!abConfigureForIds)
		{
			String lstrSpacer = "         ";
			lSB.append(lstrSpacer + "if (" + istrStringParameterName + ".equals(\""+ astrRoleName +"\"))" + System.getProperty("line.separator")); 
			lSB.append(lstrSpacer + "{" + System.getProperty("line.separator")); 
			lSB.append(lstrAssociationAddConditionalString);
			lSB.append(lstrSpacer + "   return true;" + System.getProperty("line.separator" ));
			lSB.append(lstrSpacer +"}" + System.getProperty("line.separator"));
			lSB.append(System.getProperty("line.separator"));
		}

		return lSB.toString();
	}


	/**
	 * Builds the statements that add one incoming CDO to an association end. Indentation is 18
	 * spaces in id mode and 15 in name mode, matching the surrounding case block or if block.
	 * ArrayList, Vector and HashSet are used as they are, Collection and Set are instantiated
	 * through the mapping properties, arrays grow by one slot, and any other class is a single
	 * reference that gets replaced.
	 */
	private String getAssociationAddConditionalString(String astrAssociationClassType, boolean lbAssociationArray, String astrGetterMethod, String astrSetterMethod, String astrAssociationFieldName, String astrValueObjectName, Vector avectClientBOsImportStatements, boolean abConfigureForIds) throws CDOListenerGeneratorException
	{
		String lstrSpacer = "";
		if (abConfigureForIds) {
			lstrSpacer = "                  ";
		}
		else {
			lstrSpacer = "               ";
		}
		String lstrResult = "";

		if (CcUtil.isValid(astrSetterMethod) && CcUtil.isValid(astrGetterMethod)) {
			if (astrAssociationClassType.equals("java.util.ArrayList") || astrAssociationClassType.equals("java.util.Vector")
			|| astrAssociationClassType.equals("java.util.HashSet")) {
				// List ends: an unset collection is created first, then the unwrapped client
				// object is added only when not already contained. The emitted code adds through
				// the getter's result, so the client class must return its live collection, not a
				// copy, for the add to take effect.
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethod + "() == null)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrSetterMethod + "(new " + astrAssociationClassType + "());" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethod + "().contains(lBO) == false)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrGetterMethod + "().add(lBO);" + System.getProperty("line.separator");
				// These collection branches return before the import step, so collection classes
				// never enter the import list; the emitted text uses their fully qualified names
				// instead.
				return lstrResult;
			}
			else if (astrAssociationClassType.equals("java.util.Collection")) {
				// The Collection and Set branches instantiate the class named by the mapping
				// property rather than the interface, since an interface cannot be constructed
				// with new; a Collection end whose property names java.util.Vector gets new
				// java.util.Vector().
				String lstrImplementationClass = CcProperties.getCcProperty("com.dradaza.cdolistener.collectionmapping", "java.util.Vector");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethod + "() == null)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrSetterMethod + "(new " + lstrImplementationClass + "());" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethod + "().contains(lBO) == false)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrGetterMethod + "().add(lBO);" + System.getProperty("line.separator");
				return lstrResult;
			}
			else if (astrAssociationClassType.equals("java.util.Set")) {
				String lstrImplementationClass = CcProperties.getCcProperty("com.dradaza.cdolistener.setmapping", "java.util.HashSet");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethod + "() == null)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrSetterMethod + "(new " + lstrImplementationClass + "());" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethod + "().contains(lBO) == false)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "  " + istrClientInstanceName + "." + astrGetterMethod + "().add(lBO);" + System.getProperty("line.separator");
				return lstrResult;
			}
			else if (lbAssociationArray) {
				// The element class is stripped of any [] suffix again. The caller has already
				// stripped it, so on that path this call receives a plain class name.
				astrAssociationClassType = CcUtil.getArrayClass(astrAssociationClassType);

				lstrResult += lstrSpacer + "//  If the Array is null, then we will create a new Array with length zero" + System.getProperty("line.separator");
				// Array ends: a null array counts as empty, its contents are copied into an array
				// one slot longer, and the new object fills the last slot. For example, a current
				// length of 2 gives a new array of 3 with slots 0 and 1 copied. If the object is
				// already present, the setter is not called and the client keeps its current
				// array.
				lstrResult += lstrSpacer + astrAssociationClassType + "[] lArrayCurrent = " + istrClientInstanceName + "." + astrGetterMethod + "();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (lArrayCurrent == null)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   lArrayCurrent = new " + astrAssociationClassType + "[0];" + System.getProperty("line.separator");
				lstrResult += System.getProperty("line.separator");		// BREAK
				lstrResult += lstrSpacer + astrAssociationClassType + "[] lArrayNew = new " + astrAssociationClassType + "[lArrayCurrent.length + 1];" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "System.arraycopy(lArrayCurrent, 0, lArrayNew, 0, lArrayCurrent.length);" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (isBoObjectInArray(lArrayNew , lBO) == false)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "{" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   lArrayNew[lArrayNew.length - 1] = (" + astrAssociationClassType + ")lBO;" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrSetterMethod + "(lArrayNew);" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "}" + System.getProperty("line.separator");
			}
			else {
				// Any other class is a to-one end: the setter replaces the current reference with
				// the unwrapped client object.
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + istrClientInstanceName + "." + astrSetterMethod + "((" + astrAssociationClassType + ")lBO);" + System.getProperty("line.separator");
			}
			// Add the class to the import list if its not already there
			if (avectClientBOsImportStatements.contains(astrAssociationClassType) == false)
				avectClientBOsImportStatements.add(astrAssociationClassType);
		}
		else {
			if (astrAssociationClassType.equals("java.util.ArrayList") || astrAssociationClassType.equals("java.util.Vector")
			|| astrAssociationClassType.equals("java.util.HashSet")) {
				// Field access follows the same branches as method access, reading and writing the
				// field directly instead of going through accessors.
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrAssociationFieldName + " == null)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrAssociationFieldName + " = new " + astrAssociationClassType + "();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrAssociationFieldName + ".contains(lBO) == false)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrAssociationFieldName + ".add(lBO);" + System.getProperty("line.separator");
				return lstrResult;
			}
			else if (astrAssociationClassType.equals("java.util.Collection")) {
				String lstrImplementationClass = CcProperties.getCcProperty("com.dradaza.cdolistener.collectionmapping", "java.util.Vector");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrAssociationFieldName + " == null)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrAssociationFieldName + " = new " + lstrImplementationClass + "();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrAssociationFieldName + ".contains(lBO) == false)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrAssociationFieldName + ".add(lBO);" + System.getProperty("line.separator");
				return lstrResult;
			}
			else if (astrAssociationClassType.equals("java.util.Set")) {
				String lstrImplementationClass = CcProperties.getCcProperty("com.dradaza.cdolistener.setmapping", "java.util.HashSet");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrAssociationFieldName + " == null)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrAssociationFieldName + " = new " + lstrImplementationClass + "();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrAssociationFieldName + ".contains(lBO) == false)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrAssociationFieldName + ".add(lBO);" + System.getProperty("line.separator");
				return lstrResult;
			}
			else if (lbAssociationArray) {
				astrAssociationClassType = CcUtil.getArrayClass(astrAssociationClassType);

				lstrResult += lstrSpacer + "//  If the Array is null, then we will create a new Array with length zero" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + astrAssociationClassType + "[] lArrayCurrent = " + istrClientInstanceName + "." + astrAssociationFieldName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (lArrayCurrent == null)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   lArrayCurrent = new " + astrAssociationClassType + "[0];" + System.getProperty("line.separator");
				lstrResult += System.getProperty("line.separator");		// BREAK
				lstrResult += lstrSpacer + astrAssociationClassType + "[] lArrayNew = new " + astrAssociationClassType + "[lArrayCurrent.length + 1];" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "System.arraycopy(lArrayCurrent, 0, lArrayNew, 0, lArrayCurrent.length);" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (isBoObjectInArray(lArrayNew , lBO) == false)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "{" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   lArrayNew[lArrayNew.length - 1] = (" + astrAssociationClassType + ")lBO;" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrAssociationFieldName + " = lArrayNew;" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "}" + System.getProperty("line.separator");
			}
			else {
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + istrClientInstanceName + "." + astrAssociationFieldName + " = (" + astrAssociationClassType + ")lBO;" + System.getProperty("line.separator");
			}
			// Add the class to the import list if its not already there
			if (avectClientBOsImportStatements.contains(astrAssociationClassType) == false)
				avectClientBOsImportStatements.add(astrAssociationClassType);
		}

		// Only the array and single-reference branches reach here, after registering their element
		// or reference class for import.
		return lstrResult;
	} // End getAssociationAddConditionalString


	private String generateGetAssociationSection(String astrClientBOFullyQualifiedPath, String astrEntityName, HashMap ahmAssociationIdMappings, Vector avectClientBOsImportStatements, boolean abConfigureForIds) throws CDOListenerGeneratorException
	{
		// Navigable roles only, as for update and add. The import list is passed on, but the
		// getter builder does not use it.
		StringBuffer lSBUpdateAssociation = new StringBuffer();
		Collection lcollRoleNames = getAllAssociationRoleNamesForEntity(astrEntityName);
		if (lcollRoleNames != null) {
			Iterator litRoleNames = lcollRoleNames.iterator();
			while (litRoleNames.hasNext()) {
				String lstrRoleName = (String)litRoleNames.next();
				boolean lbNavigable = CcStaticSchemaTree.getRoleNavigability(astrEntityName, lstrRoleName);
				if (lbNavigable == true) {
					String lstrFeatureId = (String)ahmAssociationIdMappings.get(lstrRoleName);
					String lstrAssociationUpdateCode = generateAssociationGetter(astrClientBOFullyQualifiedPath, astrEntityName, lstrRoleName, lstrFeatureId, abConfigureForIds, avectClientBOsImportStatements);
					lSBUpdateAssociation.append(lstrAssociationUpdateCode);
				}
			}
		}
		return lSBUpdateAssociation.toString();
	}

	/**
	 * Generate the source lines that return an association end of the client object,
	 * either as a case on the feature id or as a test on the role name.
	 *
	 * @param astrClientBOFullyQualifiedPath
	 * @param astrEntityName
	 * @param astrRoleName
	 * @param astrFeatureId
	 * @param abConfigureForIds If true then configure the code for feature ids,
	 *        otherwise configure for rolenames.
	 * @return the generated source, or an empty string if the association end cannot be accessed
	 */
	private String generateAssociationGetter(String astrClientBOFullyQualifiedPath, String astrEntityName
			, String astrRoleName, String astrFeatureId, boolean abConfigureForIds, Vector avectClientBOsImportStatements)
			throws CDOListenerGeneratorException
					{
		StringBuffer lSB = new StringBuffer();
		String lstrAssociationGetterMethodName = null;
		String lstrAssociationFieldName = null;
		String lstrAssociationClassType = null;
		String lstrAssociationFieldDataType = null;
		Boolean lbAssociationArray = null;
	
		// Method access wins over field access. In method mode the type comes from the getter; in
		// field mode it comes from the field. A missing name or type logs at INFO and drops the
		// role.
		boolean lbObjectMethodAccess = CcStaticSchemaTree.isAssociationMethodAccessed(astrEntityName, astrRoleName);
		boolean lbObjectFieldAccess = CcStaticSchemaTree.isAssociationFieldAccessed(astrEntityName, astrRoleName);
	
		if (lbObjectMethodAccess)
		{
			lstrAssociationGetterMethodName = CcStaticSchemaTree.getAssociationEndObjectGetMethodToMetaDataOrNull(astrEntityName, astrRoleName);
			lstrAssociationClassType = CcStaticSchemaTree.getAssociationEndObjectGetMethodTypeToMetaDataOrNull(astrEntityName, astrRoleName);
			lbAssociationArray = CcStaticSchemaTree.getAssociationEndObjectGetMethodIsArrayToMetaDataOrNull(astrEntityName, astrRoleName);
	
			if (!CcUtil.isValid(lstrAssociationGetterMethodName) || !CcUtil.isValid(lstrAssociationClassType))
			{
				if(Log.INFO <= Log._iLogLevel)
					Log.logInfo("Generate Assocation Getter (association): Failed for ("+lstrAssociationGetterMethodName+") == ("+ astrEntityName+") == ("+astrRoleName +")", this);
	
				return "";
			}
		}
		else if (lbObjectFieldAccess)
		{
			lstrAssociationFieldName = CcStaticSchemaTree.getAssociationEndObjectFieldToMetaDataOrNull(astrEntityName, astrRoleName);
			lstrAssociationFieldDataType = CcStaticSchemaTree.getAssociationEndDataTypeForObjectFieldNameFromMetaDataOrNull(astrEntityName, lstrAssociationFieldName);
			lbAssociationArray = CcStaticSchemaTree.getAssociationEndObjectFieldNameIsArrayToMetaDataOrNull(astrEntityName, lstrAssociationFieldName);
			
			if (!CcUtil.isValid(lstrAssociationFieldName) || !CcUtil.isValid(lstrAssociationFieldDataType))
			{
				if(Log.INFO <= Log._iLogLevel)
					Log.logInfo("Generate Assocation Getter (association): Failed for ("+lstrAssociationGetterMethodName+") == ("+ astrEntityName+") == ("+astrRoleName +")", this);
		
				return "";
			}
		}else
		{
			if(Log.INFO <= Log._iLogLevel)
				Log.logInfo("Generate Assocation Getter (association): Failed for ("+lstrAssociationGetterMethodName+") == ("+ astrEntityName+") == ("+astrRoleName +")", this);
	
			return "";
		}

		String lstrActualDataType = lstrAssociationClassType;
		if (lstrActualDataType == null)
			lstrActualDataType = lstrAssociationFieldDataType;

		lstrActualDataType = CcUtil.getArrayClass(lstrActualDataType);


		//Check to see if the lstrAssociationClassType is a Collection and if so, replace with a String value that
		//represents an instantiable class
		if ("java.util.Collection".equals(lstrAssociationClassType))
			lstrActualDataType = CcProperties.getCcProperty("com.dradaza.cdolistener.collectionmapping", "java.util.Vector");

		if (lstrActualDataType.equals("java.util.Set"))
			lstrActualDataType = CcProperties.getCcProperty("com.dradaza.cdolistener.setmapping", "java.util.HashSet");

		// The double negation makes this true exactly when the getter name is valid, which is the
		// method-access case. Otherwise the field name from the field branch is used.
		if (!CcUtil.isValid(lstrAssociationGetterMethodName) == false) //Method Access
		{
			if (abConfigureForIds)
			{
				String lstrSpacer = "            ";
				lSB.append(lstrSpacer
							+ "case " + istrCDOClassName + "." + astrFeatureId +":" + System.getProperty("line.separator")
							);
				// The emitted getter returns the client's association value as it is, whether a
				// single object, a collection or an array, without converting it back to CDOs; for
				// example case OrderCDO.LINES_ID: return iClientBO.getLines();.
				lSB.append(lstrSpacer
							+ "   return "+ istrClientInstanceName +  "." + lstrAssociationGetterMethodName + "();" + System.getProperty("line.separator")
							);
				
			}
			

			
			if (!abConfigureForIds)
			{
				String lstrSpacer = "         ";
				lSB.append( lstrSpacer
						+ "if (" + istrStringParameterName + ".equals(\"" + astrRoleName + "\"))" + System.getProperty("line.separator")
						);
				// Name mode emits an unbraced if (astrParam.equals("role")) followed by the
				// return. No locals are declared, so no extra scope is needed.
				lSB.append( lstrSpacer
					+ "   return "+ istrClientInstanceName +  "." + lstrAssociationGetterMethodName + "();" + System.getProperty("line.separator")
					);
			}
		}
		else //Field Access
		{
			if (abConfigureForIds)
			{
				String lstrSpacer = "            ";
				lSB.append(lstrSpacer
							+ "case " + istrCDOClassName + "." + astrFeatureId +":" + System.getProperty("line.separator")
							);
				lSB.append(lstrSpacer
							+ "   return "+ istrClientInstanceName +  "." + lstrAssociationFieldName + ";" + System.getProperty("line.separator")
							);
				
			}
			
			if (!abConfigureForIds)
			{
				String lstrSpacer = "         ";
				lSB.append( lstrSpacer
						+ "if (" + istrStringParameterName + ".equals(\"" + astrRoleName + "\"))" + System.getProperty("line.separator")
						);
				lSB.append( lstrSpacer
					+ "   return "+ istrClientInstanceName +  "." + lstrAssociationFieldName + ";" + System.getProperty("line.separator")
					);
			}
		}

		return lSB.toString();
		

	}
	
	/**
	 * Generate the statements that copy the non-key attributes of the client object into the CDO.
	 *
	 * @param astrClientBOFullyQualifiedPath
	 * @param astrEntityName
	 * @param ahmAttributeIdMappings maps attribute names to feature ids
	 * @return the generated source
	 */
	private String generateSynchWithObjectAttributeSection(String astrClientBOFullyQualifiedPath, String astrEntityName, HashMap ahmAttributeIdMappings )
		throws CDOListenerGeneratorException
	{
		StringBuffer lSBAttributeSync = new StringBuffer();

		//Get the Collection of AttributeName Strings for the Entity
		Collection lcollAttributeNames = CcStaticSchemaTree.getAllBaseAttributeNamesForEntity(astrEntityName);
		
		if (lcollAttributeNames != null)
		{
			Iterator litAttributeNames = lcollAttributeNames.iterator();
			while (litAttributeNames.hasNext())
			{
				String lstrAttributeName = (String)litAttributeNames.next();
			
				//Make sure one of these is not the "ID" Attribute
				boolean lbKeyField = CcStaticSchemaTree.isPrimaryKeyAttribute(astrEntityName, lstrAttributeName);
				// Primary key attributes are skipped, so the emitted sync copies only non-key
				// values from the client object into the CDO. Key values travel the other way,
				// through the key push section.
				if (lbKeyField) //Make sure it is not the "ID/Key" attribute
					continue;
						
				String lstrFeatureId = (String)ahmAttributeIdMappings.get(lstrAttributeName);
		
				//Generate the sync statement for the attribute
				String lstrAttributeGetterCode = generateSyncWithObjectAttribute(astrClientBOFullyQualifiedPath, astrEntityName, lstrAttributeName, lstrFeatureId);
				lSBAttributeSync.append(lstrAttributeGetterCode);
			}
		}

		return lSBAttributeSync.toString();
	}

	private String generateSyncWithObjectAttribute(String astrClientBOFullyQualifiedPath, String astrEntityName, String astrAttributeName, String astrFeatureId)
		throws CDOListenerGeneratorException
	{
		String lstrSpacer = "      ";
		StringBuffer lSB = new StringBuffer();
		String lstrGetterMethodName = null;
		String lstrObjectFieldName = null;

		// Get-method access wins over field access. Missing metadata logs at INFO and drops the
		// attribute from the sync. The builder's text ends with a separator, and one more is
		// appended here, leaving a blank line after each attribute.
		boolean lbObjectGetMethodAccess = CcStaticSchemaTree.isAttributeGetMethodAccessed(astrEntityName, astrAttributeName);
		boolean lbObjectFieldAccess = CcStaticSchemaTree.isAttributeFieldAccessed(astrEntityName, astrAttributeName);
		String lstrAttributeDataType = null;
	
		if (lbObjectGetMethodAccess)
		{
			lstrGetterMethodName = CcStaticSchemaTree.getAttributeObjectGetMethodOrMetaDataOrNull(astrEntityName, astrAttributeName);
			lstrAttributeDataType = CcStaticSchemaTree.getDataTypeForGetMethodCallFromMetaDataOrNull(astrEntityName, lstrGetterMethodName);
			
			if (!CcUtil.isValid(lstrGetterMethodName) || !CcUtil.isValid(lstrAttributeDataType))
			{
				if(Log.INFO <= Log._iLogLevel)
					Log.logInfo("Generate Synce With Object Getter : Failed for ("+lstrGetterMethodName+") == ("+ lstrAttributeDataType+")", this);
	
				return "";
			}
		}
		else if (lbObjectFieldAccess)
		{
			lstrObjectFieldName = CcStaticSchemaTree.getAttributeObjectFieldNameOrMetaDataOrNull(astrEntityName, astrAttributeName);
			lstrAttributeDataType = CcStaticSchemaTree.getDataTypeForObjectFieldNameFromMetaDataOrNull(astrEntityName, lstrObjectFieldName);
			
			if (!CcUtil.isValid(lstrObjectFieldName) || !CcUtil.isValid(lstrAttributeDataType))
			{
				if(Log.INFO <= Log._iLogLevel)
					Log.logInfo("Generate Synce With Object Getter : Failed for ("+lstrObjectFieldName+") == ("+ lstrAttributeDataType+")", this);
		
				return "";
			}
		}
		else
		{
			if(Log.INFO <= Log._iLogLevel)
				Log.logInfo("Generate Synce With Object Getter : Failed for ("+astrEntityName+") == ("+ astrAttributeName+")", this);
	
			return "";
		}

	
		String lstrAppendSetterString = null;
		
		if (isPrimativeVariable(lstrAttributeDataType))
			lstrAppendSetterString = getPrimativeToDradazaDatatypeStatementForObjectSync(lstrGetterMethodName, lstrObjectFieldName, astrAttributeName, lstrAttributeDataType);
		else
			lstrAppendSetterString = getClassToDradazaDatatypeStatementForObjectSync(lstrGetterMethodName, lstrObjectFieldName, astrAttributeName, lstrAttributeDataType);
		
			lSB.append(lstrAppendSetterString + System.getProperty("line.separator"));
			
		
		return lSB.toString();

	}
	
	private String getPrimativeToDradazaDatatypeStatementForObjectSync(String astrGetterMethodName, String astrObjectFieldName, String astrAttributeName, String astrDataType)
		throws CDOListenerGeneratorException
	{
		String lstrSpacer = "      ";
		StringBuffer lSB = new StringBuffer();

		// The CDO setter name is derived from the attribute name, not from metadata: qty becomes
		// setQtyAttr. An empty attribute name makes charAt(0) throw
		// StringIndexOutOfBoundsException during generation.
		String lstrCapitalName = Character.toUpperCase(astrAttributeName.charAt(0)) + astrAttributeName.substring(1);

		if (astrDataType.equals("byte")
				|| astrDataType.equals("int")
				|| astrDataType.equals("long")
				|| astrDataType.equals("short")
		)
		{
			// Integral primitives widen into a Long. For example, an int getter returning 7 gives
			// iCDO.setQtyAttr(new Long(iClientBO.getQty())), and the CDO receives 7.
			if (CcUtil.isValid(astrGetterMethodName))
				lSB.append(lstrSpacer
						+ istrCDODataObjectInstanceName + ".set" + lstrCapitalName + "Attr(" + "new Long(" + istrClientInstanceName + "." + astrGetterMethodName + "()));" + System.getProperty("line.separator")
				);
			else
				lSB.append(lstrSpacer
						+ istrCDODataObjectInstanceName + ".set" + lstrCapitalName + "Attr(" + "new Long(" + istrClientInstanceName + "." + astrObjectFieldName + "));" + System.getProperty("line.separator")
			);

			return lSB.toString();
	
		}
		else if (astrDataType.equals("boolean"))
		{	
			if (CcUtil.isValid(astrGetterMethodName))
				lSB.append(lstrSpacer
						+ istrCDODataObjectInstanceName + ".set" + lstrCapitalName + "Attr(" + "new Boolean(" + istrClientInstanceName + "." + astrGetterMethodName + "()));" + System.getProperty("line.separator")
				);
			else
				lSB.append(lstrSpacer
						+ istrCDODataObjectInstanceName + ".set" + lstrCapitalName + "Attr(" + "new Boolean(" + istrClientInstanceName + "." + astrObjectFieldName + "));" + System.getProperty("line.separator")
					);
	
			return lSB.toString();
		}
		else if (astrDataType.equals("char"))
		{
			if (CcUtil.isValid(astrGetterMethodName))
				lSB.append(lstrSpacer
						+ istrCDODataObjectInstanceName + ".set" + lstrCapitalName + "Attr(" + "new String(String.valueOf(" + istrClientInstanceName + "." + astrGetterMethodName + "())));" + System.getProperty("line.separator")
				);
			else
				lSB.append(lstrSpacer
						+ istrCDODataObjectInstanceName + ".set" + lstrCapitalName + "Attr(" + "new String(String.valueOf(" + istrClientInstanceName + "." + astrObjectFieldName + ")));" + System.getProperty("line.separator")
					);
	
			return lSB.toString();
		}
		else if (astrDataType.equals("double") || astrDataType.equals("float")
		)
		{
			// double and float pass through String.valueOf before the constructor, so the CDO is
			// built from the shortest decimal text Java prints: a float 1.1f gives "1.1", and a
			// double 0.25 gives "0.25". The class is named in full in the emitted text, so no
			// import is needed for it.
			if (CcUtil.isValid(astrGetterMethodName))
				lSB.append(lstrSpacer
						+ "   " + istrCDODataObjectInstanceName + ".set" + lstrCapitalName + "Attr((new com.dradaza.crml.BigDecimal(String.valueOf(" + istrClientInstanceName + "." + astrGetterMethodName + "()))));" + System.getProperty("line.separator")
				);
			else
				lSB.append(lstrSpacer
						+ "   " + istrCDODataObjectInstanceName + ".set" + lstrCapitalName + "Attr(new com.dradaza.crml.BigDecimal(String.valueOf(" + istrClientInstanceName + "." + astrObjectFieldName + ")));" + System.getProperty("line.separator")
				);

			return lSB.toString();
		}
		else
		{
			//No conversion matches the data type
			CDOListenerGeneratorException e = new CDOListenerGeneratorException("getPrimativeToDradazaDatatypeStatementForGetter()..."
						+"Could not match Datatype during conversion.  DataType = "+astrDataType, this);

			// An unsupported primitive name is logged and thrown, aborting generation of the whole
			// listener.
			Log.logException(e);
			throw e;
		}

	}
    
    private String getClassToDradazaDatatypeStatementForObjectSync (String astrGetterMethodName, String astrObjectFieldName, String astrAttributeName, String astrDataType) throws CDOListenerGeneratorException
      {
        String lstrSpacer = "      ";
        StringBuffer lSB = new StringBuffer ();
        // Uses the same setter naming as the primitive builder. Each type block emits an if/else:
        // a null client value is passed through a typed null local (Long, String, Date or
        // BigDecimal), which fixes which CDO setter overload is called, and a non-null value is
        // converted first.
        String lstrCapitalName = new StringBuffer().append(Character.toUpperCase(astrAttributeName.charAt(0))).append(astrAttributeName.substring(1)).toString();
        
        if (astrDataType.equals("java.lang.Byte") || astrDataType.equals("java.math.BigInteger") || astrDataType.equals("java.lang.Integer") || astrDataType.equals("java.lang.Short"))
          {
            if (CcUtil.isValid(astrGetterMethodName))
              {
                lSB.append(new StringBuffer().append(lstrSpacer).append("if (").append(istrClientInstanceName).append(".").append(astrGetterMethodName).append("() == null)").append(System.getProperty("line.separator")).toString());
                lSB.append(new StringBuffer().append(lstrSpacer).append("{").append(System.getProperty("line.separator")).toString());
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
                // Example for Integer field count: if (iClientBO.count == null) { Long llNull =
                // null; iCDO.setCountAttr(llNull); } else { iCDO.setCountAttr(new
                // Long(iClientBO.count.longValue())); }.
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
            if (CcUtil.isValid(astrGetterMethodName))
              {
                // Character values reach the CDO as one-character Strings through toString().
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
            if (CcUtil.isValid(astrGetterMethodName))
              {
                // Date and Timestamp values are wrapped in an OclDate. The null local is declared
                // with the simple name Date, which must resolve in the generated listener.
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
                // The null local uses the simple name BigDecimal, while the non-null branch names
                // its class in full. The simple name must therefore resolve in the generated
                // listener to a type the CDO setter accepts.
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
            if (CcUtil.isValid(astrGetterMethodName))
              {
                // Boolean, Long and String are passed through unchanged, so a null client value
                // reaches the CDO setter as null without a separate test.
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
            // Unlisted class names are logged and thrown, aborting generation.
            CDOListenerGeneratorException e = new CDOListenerGeneratorException("getClassToDradazaDatatypeStatementForGetter()...Could not match Datatype during conversion.  DataType = " + astrDataType, this);
            Log.logException(e);
            throw e;
          }
      }
    
    private String generateSetterKeyValuesToBo (String astrClientBOFullyQualifiedPath, String astrEntityName, HashMap ahmAttributeIdMappings) throws CDOListenerGeneratorException
      {
        StringBuffer lSBSetterKeyValuesToBo = new StringBuffer();
        
        // Datastore Identity: generate code that pushes the datastoreId to the bo.
        boolean lbApplicationIdentity = CcStaticSchemaTree.isApplicationIdentity(astrEntityName);
        // Every entity without application identity is handled as datastore identity. For those
        // entities the per-attribute loop below never runs.
        if (!lbApplicationIdentity)
          {
            String lstrDatastorePushCode = this.generatePushKeyFieldsToBoDatastore(astrEntityName);
            lSBSetterKeyValuesToBo.append(lstrDatastorePushCode);
            
            return lSBSetterKeyValuesToBo.toString();
          }
        
        // Application Identity: generate the push code for each primary key attribute.
        Collection lcollAttributeNames = CcStaticSchemaTree.getAllBaseAttributeNamesForEntity(astrEntityName);
        if (lcollAttributeNames != null)
          {
            Iterator litAttributeNames = lcollAttributeNames.iterator();
            while (litAttributeNames.hasNext())
              {
                String lstrAttributeName = (String) litAttributeNames.next();
                
                // Only primary key attributes get push code here; every other attribute is
                // skipped, the reverse of the sync section's filter.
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
    
    private String generatePushKeyFieldsToBoDatastore (String astrEntityName) throws CDOListenerGeneratorException
      {
        String lstrSpacer = "      ";
        StringBuffer lSB = new StringBuffer ();
        
        // The datastoreId attribute is looked up by its fixed name. It must be reachable through a
        // set method, since no field form is tried here.
        String lstrSetterMethodName = CcStaticSchemaTree.getAttributeObjectSetMethodOrMetaDataOrNull(astrEntityName, "datastoreId");
        String lstrAttributeDataType = CcStaticSchemaTree.getDataTypeForSetMethodCallFromMetaDataOrNull(astrEntityName, lstrSetterMethodName);
        
        if (CcUtil.isValid(lstrSetterMethodName) && CcUtil.isValid(lstrAttributeDataType))
          {
            // Emitted sequence: JDOHelper.getObjectId returns the persistent identity of the CDO,
            // and CcQueryCDOByKeys.getDatastoreIdNumber extracts the number from its text. The
            // client setter then receives that text passed to the type's String constructor, for
            // example new java.lang.Long(lstrDatastoreId).
            lSB.append(new StringBuffer().append(lstrSpacer).append("Object lobjDatastoreId = JDOHelper.getObjectId(").append(istrCDODataObjectInstanceName).append(");").append(System.getProperty("line.separator")).toString());
            lSB.append(new StringBuffer().append(lstrSpacer).append("String lstrDatastoreId = CcQueryCDOByKeys.getDatastoreIdNumber(lobjDatastoreId.toString());").append(System.getProperty("line.separator")).toString());
            lSB.append(new StringBuffer().append(lstrSpacer).append(istrClientInstanceName).append(".").append(lstrSetterMethodName).append("(").append("new ").append(lstrAttributeDataType).append("(lstrDatastoreId));").append(System.getProperty("line.separator")).toString());
            return lSB.toString();
          }
        else
          {
            if (Log.INFO <= Log._iLogLevel)
              {
                Log.logInfo("Generate Sync With CDO Attribute Setter : Failed for (" + lstrSetterMethodName + ") == (" + lstrAttributeDataType + ")", this);
              }
            // With missing metadata the empty buffer is returned, so the key section is empty and
            // the generated listener pushes no id.
            return lSB.toString();
          }
      }  // variable name used in generated code for the transient attributes


   private String generatePushKeyFieldsToBoAttribute(String astrClientBOFullyQualifiedPath, String astrEntityName, String astrAttributeName) throws CDOListenerGeneratorException
   {
      String lstrSpacer = "      ";
      StringBuffer lSB  = new StringBuffer();
   
      // Grab the setter method name or field name for this attribute 
      String  lstrSetterMethodName         = null;
      String  lstrObjectFieldName          = null;
      // Set-method access wins over field access. Incomplete metadata, or neither kind of access,
      // logs at INFO and returns an empty string for this key.
      boolean lbObjectSetMethodAccess      = CcStaticSchemaTree.isAttributeSetMethodAccessed(astrEntityName, astrAttributeName);
      boolean lbObjectFieldAccess          = CcStaticSchemaTree.isAttributeFieldAccessed(astrEntityName, astrAttributeName);
      String  lstrAttributeDataType        = null;
      if (lbObjectSetMethodAccess)
      {
         lstrSetterMethodName      = CcStaticSchemaTree.getAttributeObjectSetMethodOrMetaDataOrNull(astrEntityName , astrAttributeName);
         lstrAttributeDataType     = CcStaticSchemaTree.getDataTypeForSetMethodCallFromMetaDataOrNull(astrEntityName, lstrSetterMethodName);

         if ( (CcUtil.isValid(lstrSetterMethodName  ) == false) ||
              (CcUtil.isValid(lstrAttributeDataType) == false)  )
         {
            if (Log.INFO <= Log._iLogLevel)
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
            if (Log.INFO <= Log._iLogLevel)
            {
               Log.logInfo("Generate Sync With CDO Attribute Setter : Failed for (" + lstrObjectFieldName + ") == (" + lstrAttributeDataType + ")", this);
            }
            return lSB.toString();
         }
      }
      else
      {
         // not accessed, so nothing is generated for this attribute
         if (Log.INFO <= Log._iLogLevel)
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
   
      // The CDO getter name follows the same rule as the sync setters: qty becomes getQtyAttr.
      String lstrCapitalName = ((new StringBuffer()).append( Character.toUpperCase( astrAttributeName.charAt(0)) ).append( astrAttributeName.substring(1) )).toString();
   
      // The eight primitive names are checked up front, so an unknown type throws before any text
      // is built.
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
      
      if (CcUtil.isValid(astrSetterMethodName))
      {
      // The value method is the type name plus Value, so int gives
      // iClientBO.setQty(iCDO.getQtyAttr().intValue()) and boolean gives booleanValue(). The
      // object returned by the CDO getter must offer the matching method for the generated
      // listener to compile.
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

      // Only these eleven class names are accepted. A key of type Date or Timestamp, for example,
      // throws and stops generation.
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
         // A null CDO value is passed as a typed null local of the attribute's declared type.
         // Otherwise the value is rebuilt from its toString() text through the declared type's
         // constructor; for an Integer key holding 42, the emitted expression new
         // java.lang.Integer(iCDO.getXAttr().toString()) receives "42".
         lSB.append( lstrSpacer + "if (" + istrCDODataObjectInstanceName + ".get" + lstrCapitalName + "Attr() == null)" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "{" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "   " + astrDataType + " lNull = null;" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "   " + istrClientInstanceName + "." + astrSetterMethodName + "(lNull);" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "}" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "else" + System.getProperty("line.separator"));
         lSB.append( lstrSpacer + "{" + System.getProperty("line.separator"));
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
               // Example: transient attribute note emits ivectTransientAttributes.add("note");
               // indented six spaces.
               lSBTransientAttributes.append( lstrSpacer + istrTransientVectorInstaceValue + ".add(\"" + lstrAttributeName + "\");" + System.getProperty("line.separator") );
            }
         }
      }
      return lSBTransientAttributes.toString();
   }
   
   
   /**
    * Joins the entries as import lines separated by line separators, with none after the last, and
    * an empty list gives an empty string. For example, [pkg.Order, pkg.Line] gives import
    * pkg.Order;, a separator, then import pkg.Line;. Entries keep insertion order and are not
    * deduplicated here.
    */
   private String generateClientBOsImportStatements(Vector avectClientBOsImportStatements) throws CDOListenerGeneratorException
   {
      String lstrClientBOsImportStatement = "";
     
      int liSize = avectClientBOsImportStatements.size();
      Iterator litClientBOsImportStatements = avectClientBOsImportStatements.iterator();
      
      // liCounter is 1-based, so it equals liSize on the last entry, the only one not followed by
      // a separator.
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
    * Collects the role names this entity can navigate to, in association order. A null return
    * means either that the entity is unknown or that some association has an unnamed end, and
    * callers treat both as no associations at all.
    */
   private Collection getAllAssociationRoleNamesForEntity(String astrEntityName)
   {
      CcMTNode lCcMTNodeEntity = CcStaticSchemaTree.getEntityByName(astrEntityName);
      // An unknown entity gives null rather than an empty list.
      if (lCcMTNodeEntity == null)
      {
         return null;
      }
      
      Vector lvectRoleNames = new Vector();
      
      // Association ends are compared against the entity's own type id, not its name.
      CcTreeNode   lCcTreeNodeEntity        = (CcTreeNode)lCcMTNodeEntity.getUserObject();
      String       lstrEntityTypeId         = lCcTreeNodeEntity.getIstrType();
      Vector       lvectAssociations        = lCcTreeNodeEntity.ivectAssociations;
      
      if (lvectAssociations != null)
      {
         Iterator litAssociations = lvectAssociations.iterator();
         while (litAssociations.hasNext() == true) 
         {
            CcAssociation lCcAssociation          = (CcAssociation)litAssociations.next();

            // Both ends of every association are read. The first unnamed end stops the scan and
            // discards the names already collected.
            String lstrAssociationEndName0        = lCcAssociation.iArrCcAssociationEnd[0].getIstrName(); 
            String lstrAssociationEndName1        = lCcAssociation.iArrCcAssociationEnd[1].getIstrName();
            
            if ( (CcUtil.isValidName(lstrAssociationEndName0) == false) ||
                 (CcUtil.isValidName(lstrAssociationEndName1) == false) )
            {
               return null;
            }
            
            String lstrAssociationEndType0        = lCcAssociation.iArrCcAssociationEnd[0].getIstrType();       
            String lstrAssociationEndType1        = lCcAssociation.iArrCcAssociationEnd[1].getIstrType();     
            
            // Ends are matched by type id, and the name taken is the other end's, which is the
            // role seen from this entity: for an association whose end 0 has type Order and whose
            // end 1 is named lines, Order gets lines. Both tests run, so a self-association
            // contributes both end names.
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
