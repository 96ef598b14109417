package com.dradaza.cdo;

import com.dradaza.util.CcAssociation;
import com.dradaza.util.CcMTNode;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcTreeNode;
import com.dradaza.util.CcUtil;
import java.util.HashMap;

public class DradazaDataObjectGenerator
{
   private String istrGenericGetTag = "<GenericGet>";
   private String istrGenericSetTag = "<GenericSet>";
   private String istrGenericAddTag = "<GenericAdd>";
   private String istrGenericRemoveTag = "<GenericRemove>";
   private String istrGenericClearTag = "<GenericClear>";
   private String istrGenericProcessDirectObjectTag = "<GenericProcess>";
   
   /**
    * When set, generated association getters return Object instead of the concrete type
    */
   private boolean ibInheritanceInterfaceSupport = CcUtil.isInheritanceOrInterfacesEnabled();

   /**
    * Writes the field, accessors and generic-access fragments for one end of a binary association
    * into astrbuf. aiThis picks the end being generated and aiThat picks the opposite end in
    * iArrCcAssociationEnd. For an end named "items" whose type is entity "Order", the field is
    * "itemsAssoc" of type "OrderCDO".
    */
   private void associationEnd(StringBuffer astrbuf, CcAssociation aCcAssociation, int aiThis, int aiThat, int aiIndex, HashMap ahmAssociationIdMappings, String astrEntity)
   {
      CcMTNode lCcMTNodeThis = CcStaticSchemaTree.getEntityById(aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrTypeId());
      CcMTNode lCcMTNodeThat = CcStaticSchemaTree.getEntityById(aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrTypeId());

      CcTreeNode lCcTreeNodeThis = (CcTreeNode)lCcMTNodeThis.getUserObject();
      CcTreeNode lCcTreeNodeThat = (CcTreeNode)lCcMTNodeThat.getUserObject();

      String lstrClassTypeThis = lCcTreeNodeThis.getIstrName() + "CDO";
      String lstrClassTypeThat = lCcTreeNodeThat.getIstrName() + "CDO";

      // Fall back to the role name when no external role name is set
      String lstrExternalRoleNameThis = aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrExternalRoleName();
      if (lstrExternalRoleNameThis == null)
      {
         lstrExternalRoleNameThis = aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrName();
      }

      String lstrRoleNameThis = aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrName() + "Assoc";
      String lstrRoleNameThat = aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrName() + "Assoc";
      boolean lbThatNavigable = aCcAssociation.iArrCcAssociationEnd[aiThat].isNavigable();

      aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrCollectionType();
      aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrCollectionType();

      String lstrMultiplicityThis = aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrMultiplicity();

      String lstrMultiplicityThat = aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrMultiplicity();

      String lstrType = null;

      // An end whose multiplicity is null produces no code and gets no entry in
      // ahmAssociationIdMappings.
      if (lstrRoleNameThis != null && lstrMultiplicityThis != null)
      {
         String lstrFeatureId = addFeatureId(astrbuf, lstrRoleNameThis, aiIndex);
         boolean lbDependent = CcStaticSchemaTree.isDependentFrom(lCcTreeNodeThis.getIstrName(),
                                                                  aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrName());

         // Only the exact string "1" yields a single-valued field. Every other multiplicity value
         // takes the HashSet branch.
         if (lstrMultiplicityThis.equals("1"))
         {
            lstrType = lstrClassTypeThis;
            addSingletonAssoc(astrbuf, lstrClassTypeThis, lstrRoleNameThis);
            addSingletonGet(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrExternalRoleNameThis);
            processDirectObjectSingletonSet(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrExternalRoleNameThis);

            // When this end's multiplicity is set, the opposite end's multiplicity must be
            // non-null too, or this call throws NullPointerException.
            if (lstrMultiplicityThat.equals("1"))
            {
               // Navigability of the opposite end decides whether its class type and role name
               // reach the helpers. A non-navigable end passes null for both.
               if (lbThatNavigable)
               {
                  add1To1Set(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId, lbDependent);
                  add1To1Add(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat);
                  add1To1Clear(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat);
                  add1To1Remove(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat);
               }
               else
               {
                  add1To1Set(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId, lbDependent);
                  add1To1Add(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null);
                  add1To1Clear(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null);
                  add1To1Remove(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null);
               }
            }
            else
            {
               if (lbThatNavigable)
               {
                  addManyTo1Set(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId);
                  addManyTo1Add(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat);
                  addManyTo1Clear(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat);
                  addManyTo1Remove(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat);
               }
               else
               {
                  addManyTo1Set(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId);
                  addManyTo1Add(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null);
                  addManyTo1Clear(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null);
                  addManyTo1Remove(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null);
               }
            }
         }
         else
         {
            // Collection ends are handed to the generic set, add, remove and clear code as
            // java.util.HashSet.
            lstrType = "java.util.HashSet";
            addCollectionAssoc(astrbuf, lstrRoleNameThis);
            addCollectionGet(astrbuf, lstrRoleNameThis, lstrExternalRoleNameThis);
            processDirectObjectCollectionSet(astrbuf, lstrRoleNameThis, lstrExternalRoleNameThis);

            if (lstrMultiplicityThat.equals("1"))
            {
               if (lbThatNavigable)
               {
                  add1ToManySet(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId);
                  add1ToManyAdd(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId);
                  add1ToManyClear(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId, lbDependent);
                  add1ToManyRemove(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId);
               }
               else
               {
                  add1ToManySet(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId);
                  add1ToManyAdd(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId);
                  add1ToManyClear(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId, lbDependent);
                  add1ToManyRemove(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId);
               }
            }
            else
            {
               if (lbThatNavigable)
               {
                  addManyToManySet(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId);
                  addManyToManyAdd(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId);
                  addManyToManyClear(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId);
                  addManyToManyRemove(astrbuf, lstrClassTypeThis, lstrRoleNameThis, lstrClassTypeThat, lstrRoleNameThat, lstrExternalRoleNameThis, lstrFeatureId);
               }
               else
               {
                  addManyToManySet(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId);
                  addManyToManyAdd(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId);
                  addManyToManyClear(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId);
                  addManyToManyRemove(astrbuf, lstrClassTypeThis, lstrRoleNameThis, null, null, lstrExternalRoleNameThis, lstrFeatureId);
               }
            }
         }

         // Generic access code for this association
         addToGenericTag(astrbuf, genAttrGenericGetCode(lstrRoleNameThis), istrGenericGetTag);
         // The generic set code is told whether the multiplicity is exactly "*". Any other non-"1"
         // value, such as "1..*", passes false.
         addToGenericTag(astrbuf, genAttrGenericSetCode(lstrRoleNameThis, lstrType, lstrMultiplicityThis.equals("*")), istrGenericSetTag);
         addToGenericTag(astrbuf, genAssocGenericAddCode(lstrRoleNameThis, lstrType, lstrClassTypeThis), istrGenericAddTag);
         addToGenericTag(astrbuf, genAssocGenericRemoveCode(lstrRoleNameThis, lstrType, lstrClassTypeThis), istrGenericRemoveTag);
         addToGenericTag(astrbuf, genAssocGenericClearCode(lstrRoleNameThis, lstrType, lstrClassTypeThis), istrGenericClearTag);
         addToGenericTag(astrbuf, genAssocGenericProcessDirectObjectCode(lstrRoleNameThis, lstrType), istrGenericProcessDirectObjectTag);

         // The key is the bare end name, not the field name with "Assoc" appended, so lookups must
         // use the model's role name.
         ahmAssociationIdMappings.put(aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrName(), lstrFeatureId);
      }
   }
   
       
   /**
    * Emits only the method declarations for one association end, for use in a generated interface.
    * The signatures must stay in step with the class methods generated for the same end, including
    * the Object return type chosen by ibInheritanceInterfaceSupport. Otherwise the generated class
    * no longer implements the interface.
    */
   private void associationInterfaceEnd(StringBuffer astrbuf, CcAssociation aCcAssociation, int aiThis, int aiThat, int aiIndex, HashMap ahmAssociationIdMappings, String astrEntity)
   {
      CcMTNode lCcMTNodeThis = CcStaticSchemaTree.getEntityById(aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrTypeId());
      CcMTNode lCcMTNodeThat = CcStaticSchemaTree.getEntityById(aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrTypeId());

      CcTreeNode lCcTreeNodeThis = (CcTreeNode)lCcMTNodeThis.getUserObject();
      CcTreeNode lCcTreeNodeThat = (CcTreeNode)lCcMTNodeThat.getUserObject();

      String lstrClassTypeThis = lCcTreeNodeThis.getIstrName() + "CDO";
      new StringBuffer().append(lCcTreeNodeThat.getIstrName()).append("CDO").toString();

      // Fall back to the role name when no external role name is set
      String lstrExternalRoleNameThis = aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrExternalRoleName();
      if (lstrExternalRoleNameThis == null)
      {
         lstrExternalRoleNameThis = aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrName();
      }
     
      String lstrRoleNameThis = aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrName() + "Assoc";
      new StringBuffer().append(aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrName()).append("Assoc").toString();

      aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrCollectionType();
      aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrCollectionType();

      String lstrMultiplicityThis = aCcAssociation.iArrCcAssociationEnd[aiThis].getIstrMultiplicity();

      String lstrMultiplicityThat = aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrMultiplicity();

      Boolean lbNavigableThis =  aCcAssociation.iArrCcAssociationEnd[aiThis].getIbIsNavigable();

      String lstrType = null;

      // Only navigable ends get interface declarations
      if (lstrRoleNameThis != null && lstrMultiplicityThis != null && lbNavigableThis != null && lbNavigableThis)
      {
         addFeatureId(astrbuf, lstrRoleNameThis, aiIndex);
         CcStaticSchemaTree.isDependentFrom(lCcTreeNodeThis.getIstrName(),
                                            aCcAssociation.iArrCcAssociationEnd[aiThat].getIstrName());

         String lstrUpperCaseRoleNameThis =  upperCaseFirstCharacter(lstrRoleNameThis);
         

         if (lstrMultiplicityThis.equals("1"))
         {
            lstrType = lstrClassTypeThis;
            // This must choose the same return type as addSingletonGet, because both read the same
            // flag.
            if (ibInheritanceInterfaceSupport == true)
            {
               astrbuf.append("   public Object get" + lstrUpperCaseRoleNameThis+"();\n");
            }
            else
            {
               astrbuf.append("   public "+lstrClassTypeThis+" get" + lstrUpperCaseRoleNameThis+"();\n");  
            }
            
            // The declarations are identical whichever multiplicity the opposite end has. Only
            // this end's multiplicity changes the signatures.
            if(lstrMultiplicityThat.equals("1"))
            {
               astrbuf.append("   public void set" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");                
               astrbuf.append("   public void add" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");     
               astrbuf.append("   public void clear" + lstrUpperCaseRoleNameThis+"();\n");  
               astrbuf.append("   public void remove" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");     
            }
            else
            {
               astrbuf.append("   public void set" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");  
               astrbuf.append("   public void add" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");     
               astrbuf.append("   public void clear" + lstrUpperCaseRoleNameThis+"();\n");  
               astrbuf.append("   public void remove" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");     
            }
         }
         else
         {
            lstrType = "java.util.HashSet";
            if (ibInheritanceInterfaceSupport == true)
            {
               astrbuf.append("   public Object get" + lstrUpperCaseRoleNameThis+"();\n");
              
            }
            else
            {
               // HashSet is written unqualified, so the generated source must import
               // java.util.HashSet.
               astrbuf.append("   public HashSet get" + lstrUpperCaseRoleNameThis+"();\n");
               
            }

            if (lstrMultiplicityThat.equals("1"))
            {
               // For collection ends the setter takes the whole set, while add and remove take a
               // single element.
               astrbuf.append("   public void set" + lstrUpperCaseRoleNameThis+"(HashSet inSet);\n");  
               astrbuf.append("   public void add" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");     
               astrbuf.append("   public void clear" + lstrUpperCaseRoleNameThis+"();\n");  
               astrbuf.append("   public void remove" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");     
            }
            else
            {
               astrbuf.append("   public void set" + lstrUpperCaseRoleNameThis+"(HashSet inSet);\n");               
               astrbuf.append("   public void add" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");     
               astrbuf.append("   public void clear" + lstrUpperCaseRoleNameThis+"();\n");  
               astrbuf.append("   public void remove" + lstrUpperCaseRoleNameThis+"("+lstrClassTypeThis+" inVal);\n");     
            }
         }

      }      
   }
   

   /**
    * The generated field has no initializer, so it starts as null until set.
    */
   private void addSingletonAssoc(StringBuffer astrbuf, String astrType, String astrRole)
   {
      astrbuf.append("   private " + astrType + " " + astrRole + ";\n");
   }


   /**
    * Generates a getter that reports each read to the data manager before returning the field.
    * With ibInheritanceInterfaceSupport the return type is Object, so callers of the generated
    * getter must cast.
    */
   private void addSingletonGet(StringBuffer astrbuf, String astrType, String astrRole, String astrXMLRole)
   {
      // The leading newline separates this method from whatever was appended before it.
      StringBuffer lSB = new StringBuffer("\n");
      
      if (ibInheritanceInterfaceSupport == true)
      {
         lSB.append("   public Object get" + upperCaseFirstCharacter(astrRole)+"() \n");
         
      }
      else
      {
         lSB.append("   public " + astrType + " get" + upperCaseFirstCharacter(astrRole)+"() \n");
         
      }
      lSB.append("   { \n");
      // astrXMLRole is placed inside a Java string literal in the generated code. It must not
      // contain a double quote or backslash, or the generated source will not compile.
      lSB.append("      notifyDataManagerOfAssocGet(" + astrRole + ",\"" + astrXMLRole + "\"); \n");
      lSB.append("      return " + astrRole + "; \n");
      lSB.append("   } \n");
      astrbuf.append(lSB);
   }

   /**
    * Generates a private method that loads a single-valued association from a Vector. A null or
    * empty Vector sets the field to null. Otherwise only the first element is used and any further
    * elements are ignored.
    */
   private void processDirectObjectSingletonSet(StringBuffer astrbuf, String astrType, String astrRole, String astrXMLRole)
   {
      StringBuffer lSB = new StringBuffer("\n");
      String lstrUpperCaseRole = upperCaseFirstCharacter(astrRole);    
      // Vector is written unqualified, so the generated class must import java.util.Vector.
      lSB.append("   private void processDirectObject" + lstrUpperCaseRole + "(Vector avectObjs)" + "\n");
      lSB.append("   {\n");
      lSB.append("      if (avectObjs == null || avectObjs.size() == 0)\n");
      lSB.append("      {\n");
      lSB.append("         " + astrRole + " = null;" + "\n");
      lSB.append("         return;\n");
      lSB.append("      }\n");
      lSB.append("      Object lobValue = avectObjs.elementAt(0);\n");
      // The generated cast throws ClassCastException at run time if the first element is not of
      // astrType.
      lSB.append("      " + astrRole + " = (" + astrType + ")lobValue;" + "\n");
      lSB.append("   }\n");
      astrbuf.append(lSB.toString()); 
   }
}
