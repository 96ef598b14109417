package com.dradaza.cdo;

import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcUtil;
import java.util.Vector;

public class CDOListenerGenerator
{
   /**
    * Qualifies the feature id constant in every emitted case label.
    */
   private String istrCDOClassName = "";

   /**
    * These are variable names used inside the emitted text. The generated method that receives
    * these branches must declare its client object, role-name parameter and incoming value under
    * exactly these names.
    */
   private String istrClientInstanceName = "iClientBO";
   private String istrStringParameterName = "astrParam";
   private String istrSetterObjectInstaceValue = "aobjValue";

   // Builds the source text of an association setter for the CDO listener,
   // either as a "case" on the feature id or as a test on the role name.
   private String generateAssociationUpdateSetter( String astrClientBOFullyQualifiedPath, String astrEntityName, String astrRoleName, String astrFeatureId, Vector avectClientBOsImportStatements, boolean abConfigureForIds )
      throws CDOListenerGeneratorException
   {
      // Returns an empty string, and logs at level 40 or above, when the schema gives neither a
      // usable setter nor a usable field for the role, so the caller gets no branch for it.
      // Otherwise it returns one branch. Each emitted line ends with the generating JVM's line
      // separator.
      StringBuffer lSB = new StringBuffer();

      String lstrAssociationSetterMethodName = null;
      String lstrAssociationFieldName = null;

      Boolean lbAssociationArray = null;

      // Method access is checked first, so when a role is both method- and field-accessed, the
      // setter is used and the field is ignored.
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
         // Only the setter name and data type decide failure. The array flag is just logged.
         if ( CcUtil.isValid( lstrAssociationSetterMethodName ) == false || CcUtil.isValid( lstrAssociationDataType ) == false )
         {
            // The level check keeps the message string from being built when logging is below
            // info.
            if ( Log._iLogLevel >= 40 ) Log.logInfo( "Generate Assocation Update Setter : Failed for (" + lstrAssociationSetterMethodName + ") == (" + lstrAssociationDataType + ") == (" + lbAssociationArray + ")", this );
            return "";
         }
      }
      else if ( lbObjectFieldAccess )
      {
         // Fetch info if objectAccessField is true
         lstrAssociationFieldName = CcStaticSchemaTree.getAssociationEndObjectFieldToMetaDataOrNull( astrEntityName, astrRoleName );
         lstrAssociationDataType =    CcStaticSchemaTree.getAssociationEndDataTypeForObjectFieldNameFromMetaDataOrNull( astrEntityName, lstrAssociationFieldName );
         lbAssociationArray =         CcStaticSchemaTree.getAssociationEndObjectFieldNameIsArrayToMetaDataOrNull( astrEntityName, lstrAssociationFieldName );
         // Same rule as the method branch, applied to the field name and field type.
         if ( CcUtil.isValid( lstrAssociationFieldName ) == false || CcUtil.isValid( lstrAssociationDataType ) == false )
         {
            if ( Log._iLogLevel >= 40 ) Log.logInfo( "Generate Assocation Update Setter (field): Failed for (" + lstrAssociationFieldName + ") == (" + lstrAssociationDataType + ") == (" + lbAssociationArray + ")", this );
            return "";
         }
      }
      else
      {
         // The role is neither method- nor field-accessed in the schema, so there is nothing to
         // generate.
         if ( Log._iLogLevel >= 40 ) Log.logInfo( "Generate Assocation Update Setter : Failed for (" + astrEntityName + ") == (" + astrRoleName + ")", this );
         return "";
      }

      //strip the [] off the classtype if its an array
      lstrAssociationDataType = CcUtil.getArrayClass(lstrAssociationDataType);

      //translate collection to default Dradaza mappings
      if ( lstrAssociationDataType.equals( "java.util.Collection" ) )
      {
         // The emitted collection code runs "new <type>()", which cannot compile for an interface.
         // So Collection and Set are replaced by a concrete class from the properties, defaulting
         // to Vector and HashSet.
         lstrAssociationDataType = CcProperties.getCcProperty( "com.dradaza.cdolistener.collectionmapping", "java.util.Vector" );
      }
      if ( lstrAssociationDataType.equals( "java.util.Set" ) )
      {
         lstrAssociationDataType = CcProperties.getCcProperty( "com.dradaza.cdolistener.setmapping", "java.util.HashSet" );
      }

      // This choice selects between the single-object cast and the loop that builds an array or
      // collection, in both output modes below.
      boolean lbIsHashSetOrArray = isHashSetOrArray( lstrAssociationDataType, lbAssociationArray );

      // Id mode emits a "case" label for a switch over feature ids. The other mode emits an
      // if-test on the role name. Exactly one of the two blocks runs.
      if ( abConfigureForIds == true )
      {
         // Indentation only. The case text sits one level deeper than the if-test text because it
         // is nested in a switch.
         String lstrSpacer = "            ";

         if ( CcUtil.isValid( lstrAssociationSetterMethodName ) )
         {
            // The generated class must also import HashSet and Iterator, know
            // DradazaBaseDataObject, and declare isBoObjectInArray. The emitted text refers to
            // all of them unqualified.
            lSB.append( lstrSpacer +  "case " + istrCDOClassName + "." + astrFeatureId + ":" + System.getProperty("line.separator") );
            // The always-true block gives each case its own scope. This lets every case declare
            // the same locals (lNull, lCDO, lBO, lResultObjects) without clashing with the other
            // cases in the shared switch body.
            lSB.append( lstrSpacer +  "   if (true)" + System.getProperty("line.separator") );
            lSB.append( lstrSpacer +  "   {" + System.getProperty("line.separator") );
            lSB.append( lstrSpacer +  "      if (" + istrSetterObjectInstaceValue + " == null)" + System.getProperty("line.separator") );
            lSB.append( lstrSpacer +  "      {" + System.getProperty("line.separator") );
            // A null variable of the declared type makes the compiler pick the setter overload by
            // that type. A bare null literal could be ambiguous if the setter is overloaded.
            if ( lbAssociationArray == false )
               lSB.append( lstrSpacer +  "         " + lstrAssociationDataType + " lNull = null;" + System.getProperty("line.separator") );
            else
               lSB.append( lstrSpacer +  "         " + lstrAssociationDataType + "[] lNull = null;" + System.getProperty("line.separator") );

            // Every emitted path ends in "return true", so a matched feature never falls through
            // to the next case.
            lSB.append( lstrSpacer +  "         " + istrClientInstanceName + "." + lstrAssociationSetterMethodName + "(lNull);" + System.getProperty("line.separator") );
            lSB.append( lstrSpacer +  "         return true;" + System.getProperty("line.separator") );
            lSB.append( lstrSpacer +  "      }" + System.getProperty("line.separator") );

            if ( lbIsHashSetOrArray == false )
            {
               // For a single-valued role, the incoming CDO is unwrapped to its client business
               // object and cast to the association type. A mismatched runtime type fails only
               // when the generated code runs.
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
               // The array is sized to the set. For example, with data type Order, array flag set
               // and a 3-element set, this emits "Order[] lResultObjects = new Order[liSize];"
               // giving 3 slots.
               if ( lbAssociationArray )
                  lSB.append( lstrSpacer +  "      " + lstrAssociationDataType + "[] lResultObjects = new " + lstrAssociationDataType + "[liSize];" + System.getProperty("line.separator") );
               else
                  lSB.append( lstrSpacer +  "      " + lstrAssociationDataType + " lResultObjects = new " + lstrAssociationDataType + "();" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "      Iterator litObjects = lhsObjects.iterator();" + System.getProperty("line.separator") );
               // The counter advances once per set element, so element n is written to slot n of
               // the array.
               lSB.append( lstrSpacer +  "      for (int liCounter = 0; litObjects.hasNext(); liCounter++)" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "      {" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "         DradazaBaseDataObject lCDO = (DradazaBaseDataObject)litObjects.next();" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "         Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator") );
               if ( lbAssociationArray )
               {
                  // A business object already present in the result is not added again. For
                  // collections this relies on contains, and so on the element class's equals.
                  lSB.append( lstrSpacer +  "         if (isBoObjectInArray(lResultObjects, lBO) == false)" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "            lResultObjects[liCounter] = (" + lstrAssociationDataType + ")lBO;"  + System.getProperty("line.separator") );
               }
               else
               {
                  lSB.append( lstrSpacer +  "         if (lResultObjects.contains(lBO) == false)" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "            lResultObjects.add(lBO);" + System.getProperty("line.separator") );
               }
               lSB.append( lstrSpacer +  "      }" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "      " + istrClientInstanceName + "." + lstrAssociationSetterMethodName + "(lResultObjects);" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "      return true;" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "   }" + System.getProperty("line.separator") );
               lSB.append( System.getProperty("line.separator") );
            }
         }
         else
         {
               // With field access, the branch assigns the public field directly instead of
               // calling a setter. The field must be visible from the generated listener.
               lSB.append( lstrSpacer +  "case " + istrCDOClassName + "." + astrFeatureId + ":" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "   if (true)" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "   {" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "      if (" + istrSetterObjectInstaceValue + " == null)" + System.getProperty("line.separator") );
               lSB.append( lstrSpacer +  "      {" + System.getProperty("line.separator") );
               // A direct field assignment has no overload to resolve, so no typed null is needed
               // here.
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
                  lSB.append( lstrSpacer +  "      " + istrClientInstanceName + "." + lstrAssociationFieldName + " = lResultObjects;" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "      return true;" + System.getProperty("line.separator") );
                  lSB.append( lstrSpacer +  "   }" + System.getProperty("line.separator") );
                  lSB.append( System.getProperty("line.separator") );
               }
            }
      }

      // Name mode. The emitted branches are tried one after another on the role-name parameter,
      // and the first match returns.
      if ( abConfigureForIds == false )
      {
         // One level shallower than the case text above, because these branches are not inside a
         // switch.
         String lstrSpacer = "         ";

         if ( CcUtil.isValid( lstrAssociationSetterMethodName ) )
         {
            // The role name goes into a Java string literal unescaped, so a name containing a
            // quote or backslash yields uncompilable source. For example, role "orders" emits: if
            // (astrParam.equals("orders")).
            lSB.append( lstrSpacer + "if (" + istrStringParameterName + ".equals(\"" + astrRoleName + "\"))" + System.getProperty("line.separator") );
            lSB.append( lstrSpacer + "{" + System.getProperty("line.separator") );
            lSB.append( lstrSpacer + "   if (" + istrSetterObjectInstaceValue + " == null)" + System.getProperty("line.separator") );
            lSB.append( lstrSpacer + "   {" + System.getProperty("line.separator") );
            if ( lbAssociationArray == false )
               lSB.append( lstrSpacer + "      " + lstrAssociationDataType + " lNull = null;" + System.getProperty("line.separator") );
            else
               lSB.append( lstrSpacer + "      " + lstrAssociationDataType + "[] lNull = null;" + System.getProperty("line.separator") );

            // Same typed-null reason as in id mode: it fixes which setter overload is called.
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
                  // An element already collected is skipped, but the counter still advances, so
                  // the slot index always matches the iteration position.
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
               // Clearing a field-accessed role writes null straight into the client object's
               // field.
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

}
