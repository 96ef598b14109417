/*
 * Builds a JDOM document of JDO metadata from the entities in CcStaticSchemaTree, which must
 * already be loaded, as main shows by opening the schema first. generateJdo makes a fresh instance
 * with a "jdo" root. entityLoop adds one package element per package name and one class element
 * per entity. For each class, attributeLoop adds a field per attribute, and associationLoop hands
 * each matching association end to associationEnd for a relationship field. lSB collects a
 * parallel text listing, and generateJdo writes the finished document to internal.jdo and returns
 * it.
 */
package com.dradaza.util;

import com.dradaza.cdo.DradazaDataObjectGenerator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

public class CcFromSchemaToInternalJdo
{
   String istrDefaultPackage = null;

   Document iDocument;
   Element         iElemRoot;
   String istrDefaultIdentityType = "datasource";
   /**
    * Caches package elements by name so each package appears once under the root; every class uses
    * the "corticoncdo" prefix, so all classes land in one package element.
    */
   Hashtable iHahtablePackage = new Hashtable();

   /**
    * 
    * <code>generateJdo</code>
    * 
    * @param astrTempDir
    * @return org.jdom.Document
    * @exception com.dradaza.util.CcUtilException
    */
   public static Document generateJdo(String astrTempDir) throws CcUtilException {

      // A new instance per call starts with an empty package cache, so repeated calls share no
      // elements between documents.
      CcFromSchemaToInternalJdo lCcFromSchemaToInternalJdo = new CcFromSchemaToInternalJdo();
      lCcFromSchemaToInternalJdo.iDocument = new Document();
      lCcFromSchemaToInternalJdo.iElemRoot = new org.jdom.Element("jdo");
      lCcFromSchemaToInternalJdo.iDocument.setRootElement(lCcFromSchemaToInternalJdo.iElemRoot);
      lCcFromSchemaToInternalJdo.entityLoop();
      // The file name is joined to astrTempDir with a backslash separator.
      CcXmlIO.create(astrTempDir + "\\" + "internal.jdo", lCcFromSchemaToInternalJdo.iDocument);
      
      return lCcFromSchemaToInternalJdo.iDocument;
   }
   
   /**
    * <code>entityLoop</code> 
    *
    */
   private void entityLoop() throws CcUtilException {
      String lstrCurrentPackage;
      String lstrClassName, lstrPackagePrefix;
      String lstrFullyQualifiedName;
      // Hashtable.elements() has no defined order, so the order of class elements can differ
      // between runs on the same schema.
      Enumeration lenumEntity = CcStaticSchemaTree._hashEntity.elements();
      CcMTNode lCcMTNodeEntity;
      CcTreeNode lCcTreeNodeEntity;
      
      StringBuffer lSB = new StringBuffer();
      
      while (lenumEntity.hasMoreElements()){
         lCcMTNodeEntity = (CcMTNode) lenumEntity.nextElement();
         lCcTreeNodeEntity = (CcTreeNode) lCcMTNodeEntity.getUserObject();  
         lstrClassName = lCcTreeNodeEntity.getIstrName();
         if (lstrClassName != null){
            // Example: entity "Customer" becomes class "CustomerCDO", with fully qualified name
            // "corticoncdo.CustomerCDO".
            lstrClassName += "CDO";
         }
         lstrPackagePrefix = "corticoncdo";
         lstrCurrentPackage  = null;
      
         //jdo output...
         lSB.append("\n\nClass:       ");

         lSB.append(lstrPackagePrefix + ".");
         lstrCurrentPackage = lstrPackagePrefix;
         
         lSB.append(lstrClassName);
         lstrFullyQualifiedName = lstrCurrentPackage + "." + lstrClassName;
         
         Element lElemPackage = null;

         if (!iHahtablePackage.containsKey(lstrCurrentPackage)){
            lElemPackage = new Element("package");
            lElemPackage.setAttribute("name", lstrCurrentPackage);
            iHahtablePackage.put(lstrCurrentPackage, lElemPackage);
            iElemRoot.addContent(lElemPackage);
         }
         else{
            lElemPackage = (Element) iHahtablePackage.get(lstrCurrentPackage);
         }
         
         Element lElemClass = new Element("class");
         lElemClass.setAttribute("name", lstrClassName);
         String lstrJDOEntityClassIdentityType = "application";
         // The identity type is "datastore" when the schema marks the entity, looked up by its
         // name, for datastore identity, and "application" otherwise.
         if (CcStaticSchemaTree.isDatastoreIdentity(lCcTreeNodeEntity.getIstrName())){
            lstrJDOEntityClassIdentityType = "datastore";
         }
         
         if (lstrJDOEntityClassIdentityType != null){
            lElemClass.setAttribute("identity-type", lstrJDOEntityClassIdentityType);
         }
         else{
            lElemClass.setAttribute("identity-type", istrDefaultIdentityType);
         }
         
         if (lstrJDOEntityClassIdentityType != null && lstrJDOEntityClassIdentityType.equals("application")){
            // Only application identity gets an objectid-class: the fully qualified name plus
            // "CcKey", e.g. "corticoncdo.CustomerCDOCcKey".
            lElemClass.setAttribute("objectid-class", lstrFullyQualifiedName + "CcKey");
         }
         lElemClass.setAttribute("detachable", "true");
         lElemClass.setAttribute("embedded-only", "false");
         lElemClass.setAttribute("persistence-modifier", "persistence-capable");
         lElemClass.setAttribute("requires-extent", "true");
         // The class is attached before its fields are built, and the two loops below add to this
         // same element, so the fields still appear in the document.
         lElemPackage.addContent(lElemClass);
         
         //attribute loop
         attributeLoop(lSB, lCcMTNodeEntity, lElemClass, lstrJDOEntityClassIdentityType);
         
         //association loop
         associationLoop(lSB, lCcTreeNodeEntity, lElemClass);
      }
   }
   
   /**
    * 
    * <code>attributeLoop</code>
    * 
    * @param aSB
    * @param aCcMTNodeEntity
    * @param aElemClass
    * @param astrJDOEntityClassIdentityType 
    */
   private void attributeLoop(StringBuffer aSB, CcMTNode aCcMTNodeEntity, Element aElemClass, String astrJDOEntityClassIdentityType) {
      
      CcMTNode lCcMTNodeAttribute;
      CcTreeNode lCcTreeNodeAttribute;
      CcTreeNode lCcTreeNodeEntity;
      String lstrAttributeName;
      String lstrAttributeType;
      String lstrEntityType;
      Vector lvect;
      Iterator lIterator;
      boolean lbPrimaryKeyFound = false;
      
      // The entity node's children are its attribute nodes, and the entity's type, not its name,
      // is the context for the primary key lookup.
      lvect = aCcMTNodeEntity.getChildren();  
      lCcTreeNodeEntity = (CcTreeNode) aCcMTNodeEntity.getUserObject();
      lstrEntityType = lCcTreeNodeEntity.getIstrType();
      lIterator = lvect.iterator();
      
      while (lIterator.hasNext()) {
         lCcMTNodeAttribute = (CcMTNode) lIterator.next();

         lCcTreeNodeAttribute = (CcTreeNode) lCcMTNodeAttribute.getUserObject();
         lstrAttributeName = lCcTreeNodeAttribute.getIstrName();
         // The primary key check uses the raw attribute name, before the "Attr" suffix is added
         // below, e.g. "id" is looked up and the field is named "idAttr".
         boolean lbIsPrimaryKeyField = CcStaticSchemaTree.isPrimaryKeyAttribute(lstrEntityType, lstrAttributeName);
         if(lstrAttributeName != null) {
            lstrAttributeName += "Attr";
         }

         lstrAttributeType = lCcTreeNodeAttribute.getIstrExternalDataTypeOrDefault();

         // An attribute with no name or type, or whose suffixed name CcUtil.isValidName rejects,
         // gets no field and no listing line.
         if (lstrAttributeName != null && lstrAttributeType != null && CcUtil.isValidName(lstrAttributeName)){
            //write jdo...
            aSB.append("\nAttribute:   " + lstrAttributeName + ", type: " + lstrAttributeType);
            
            Element lElemField = new Element("field");
            lElemField.setAttribute("name",lstrAttributeName);
            // Only nodes whose istrNodeType is "Attribute" are persisted; any other node type
            // still gets a field, but with persistence-modifier "none".
            if(lCcTreeNodeAttribute.istrNodeType.equals("Attribute")) {
               lElemField.setAttribute("persistence-modifier", "persistent");
            } else {
               lElemField.setAttribute("persistence-modifier", "none");
            }
            // primary-key and default-fetch-group are set only under application identity, so a
            // datastore-identity class never marks an attribute as a key.
            if(lbIsPrimaryKeyField && 
                  (astrJDOEntityClassIdentityType != null && astrJDOEntityClassIdentityType.equals("application"))){
               lElemField.setAttribute("primary-key", "true");
               lElemField.setAttribute("default-fetch-group", "true");
               lbPrimaryKeyFound = true;
            } 
            aElemClass.addContent(lElemField);
         }
      }
   }
   
   /**
    * <code>associationLoop</code> 
    * 
    * @param aSB
    * @param aCcTreeNodeEntity
    * @param aElemClass
    * @exception com.dradaza.util.CcUtilException
    */
   private void associationLoop(StringBuffer aSB, CcTreeNode aCcTreeNodeEntity, Element aElemClass) throws CcUtilException{
      
      // Association ends are matched to this entity by type id, not by name.
      String lstrEntityTypeId = aCcTreeNodeEntity.getIstrId();
   
      Vector lvect = aCcTreeNodeEntity.ivectAssociations;
     
      String lstrMultiplicity0, lstrMultiplicity1;
      CcAssociation lCcAssociation;
      boolean lbNavigable = false;
      
      if (lvect != null){
         Iterator lIterator = lvect.iterator();
         while (lIterator.hasNext()) { 
            lCcAssociation = (CcAssociation) lIterator.next();
            lstrMultiplicity0 = null;
            lstrMultiplicity1 = null;
            lbNavigable = false;

            // Both ends need valid role names, or the association is skipped for this entity.
            if (CcUtil.isValidName(lCcAssociation.iArrCcAssociationEnd[0].getIstrName()) &&
                CcUtil.isValidName(lCcAssociation.iArrCcAssociationEnd[1].getIstrName())){
               // When end 0 has this entity's type, the field describes end 1, the role reached
               // from this entity, and the same holds the other way round for end 1; a
               // self-association with both ends of this type yields two fields.
               if (lCcAssociation.iArrCcAssociationEnd[0].getIstrTypeId().equals(lstrEntityTypeId)){
                  lbNavigable = true;
                  if (lbNavigable){
                     associationEnd (aSB, lCcAssociation, 1, aElemClass);
                  }
               }
               if (lCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId().equals(lstrEntityTypeId)){
                  lbNavigable = true;
                  if (lbNavigable){
                     associationEnd (aSB, lCcAssociation, 0, aElemClass);
                  }
               }
            }
         }
      }
   }

   /**
    * 
    * <code>associationEnd</code>
    * 
    * @param aSB
    * @param aCcAssociation
    * @param ai
    * @param aElemClass
    * @exception com.dradaza.util.CcUtilException
    */
   private void associationEnd (StringBuffer aSB, CcAssociation aCcAssociation, int ai, Element aElemClass) throws CcUtilException{
      
      // ai is the end whose role becomes the field and whose entity is the target class; liReverse
      // is the other end, 1 for ai 0 and 0 for ai 1.
      int liReverse = 0;
      CcMTNode lCcMTNode, lCcMTNodeReverse;
      CcTreeNode lCcTreeNode, lCcTreeNodeReverse;
      String lstrClassType, lstrFullyQualifiedName;
      String lstrClassTypeReverse;
      String lstrRoleName;
      String lstrReverseRoleName;
      String lstrCollectionType;
      String lstrMultiplicity;
      String lstrReverseMultiplicity;
      
      boolean lbIsNavigable;
      
      if (ai == 0){
         liReverse = 1;
      }
      
      lCcMTNode =  CcStaticSchemaTree.getEntityById(aCcAssociation.iArrCcAssociationEnd[ai].getIstrTypeId());
      lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
      lstrClassType = lCcTreeNode.getIstrName();
      lCcMTNodeReverse = CcStaticSchemaTree.getEntityById(aCcAssociation.iArrCcAssociationEnd[liReverse].getIstrTypeId());
      lCcTreeNodeReverse = (CcTreeNode) lCcMTNodeReverse.getUserObject();
      // The reverse entity's name is the context for the primary key association lookup below.
      lstrClassTypeReverse = lCcTreeNodeReverse.getIstrName();
      
      if (lstrClassType != null){
         lstrClassType += "CDO";
      }
      lstrFullyQualifiedName = null;
      lstrFullyQualifiedName = lstrClassType;
      lstrFullyQualifiedName = "corticoncdo." + lstrFullyQualifiedName;
      
      lstrRoleName = aCcAssociation.iArrCcAssociationEnd[ai].getIstrName();
      // Both role names get the "Assoc" suffix, so mapped-by names the field this association
      // produces when the other entity is processed, e.g. role "orders" becomes "ordersAssoc".
      if (lstrRoleName != null){
         lstrRoleName += "Assoc";
      }
      lstrReverseRoleName = aCcAssociation.iArrCcAssociationEnd[liReverse].getIstrName();
      if (lstrReverseRoleName != null){
         lstrReverseRoleName += "Assoc";
      }

      lstrCollectionType = aCcAssociation.iArrCcAssociationEnd[ai].getIstrCollectionType();
         lbIsNavigable = true;
      lstrMultiplicity = aCcAssociation.iArrCcAssociationEnd[ai].getIstrMultiplicity();
      lstrReverseMultiplicity = aCcAssociation.iArrCcAssociationEnd[liReverse].getIstrMultiplicity();
      
      // JDO output...
      aSB.append("\nAssociation: " + lstrRoleName + ", ClassType: " + lstrFullyQualifiedName 
            + ", CollectionType: " + lstrCollectionType 
            + ", Navigable: " + lbIsNavigable + ", Multiplicity: " + lstrMultiplicity
            + ", AssociationId: " + aCcAssociation.getIstrId());

      Element lElemField = new Element("field");
      lElemField.setAttribute("name",lstrRoleName);
      lElemField.setAttribute("persistence-modifier", "persistent");
      lElemField.setAttribute("null-value", "none");
      // The lookup uses the raw role name of end ai, before the suffix, within the reverse
      // entity's name.
      if(CcStaticSchemaTree.isPrimaryKeyAssociation(lstrClassTypeReverse, aCcAssociation.iArrCcAssociationEnd[ai].getIstrName())) {
         lElemField.setAttribute("primary-key", "true");
      }
      
      aElemClass.addContent(lElemField);
      
      // In a one-to-one pair, the field built for end 1 carries mapped-by and the field for end 0
      // does not.
      if (lstrMultiplicity.equals("1") && lstrReverseMultiplicity.equals("1")){
         if (ai == 1){
            lElemField.setAttribute("mapped-by", lstrReverseRoleName);
         }
      } else  
      if (lstrMultiplicity.equals("*") && lstrReverseMultiplicity.equals("*")){
         // A many-to-many field is marked dependent and holds a collection of the target class
         // plus a join element, with mapped-by again only on the end-1 field.
         lElemField.setAttribute("dependent", "true");
         if (ai == 1){
            lElemField.setAttribute("mapped-by", lstrReverseRoleName);
         }
         Element lElemCollection = new Element("collection");
         lElemCollection.setAttribute("element-type",lstrFullyQualifiedName);
         lElemCollection.setAttribute("persistence-modifier","persistent");
         lElemField.addContent(lElemCollection);
         Element lElemJoin= new Element("join");
         lElemField.addContent(lElemJoin);
      } else if (   ((aCcAssociation.iArrCcAssociationEnd[ai].getIstrMultiplicity().equals("1") && 
               aCcAssociation.iArrCcAssociationEnd[liReverse].getIstrMultiplicity().equals("*")) ||
               (aCcAssociation.iArrCcAssociationEnd[ai].getIstrMultiplicity().equals("*") && 
                     aCcAssociation.iArrCcAssociationEnd[liReverse].getIstrMultiplicity().equals("1"))
            ) && (aCcAssociation.iArrCcAssociationEnd[ai].getIstrMultiplicity().equals("*"))) {
               //one-to-many: the "*" end is a collection mapped by the reverse role
               lElemField.setAttribute("mapped-by", lstrReverseRoleName);
         Element lElemCollection = new Element("collection");
         lElemCollection.setAttribute("element-type",lstrFullyQualifiedName);
         lElemCollection.setAttribute("persistence-modifier","persistent");
         lElemField.addContent(lElemCollection);
      }
   }
   
   /**
    * 
    * <code>main</code>
    * 
    * @param args
    */
   public static void main(String[] args){

      // The built-in schema path is used only when no argument is given.
      String lstrFileUri = "c:/c35/Dradaza_platform/Dradaza/jdovocab.cvj";
      if (args.length > 0){
         lstrFileUri = args[0];
      }
   
      try {
         
         // The schema must be opened first, since entityLoop reads its entities from
         // CcStaticSchemaTree.
         CcStaticSchemaTree.openSchema(lstrFileUri, false);
         
         CcFromSchemaToInternalJdo lCcFromSchemaToInternalJdo = new CcFromSchemaToInternalJdo();
      
         lCcFromSchemaToInternalJdo.iDocument = new Document();
         lCcFromSchemaToInternalJdo.iElemRoot = new org.jdom.Element("jdo");
         lCcFromSchemaToInternalJdo.iDocument.setRootElement(lCcFromSchemaToInternalJdo.iElemRoot);
         
         // These are the same steps as generateJdo, but the document is printed instead of written
         // to a file.
         lCcFromSchemaToInternalJdo.entityLoop();
        
         System.out.println(CcXmlIO.fromJDomToString(lCcFromSchemaToInternalJdo.iDocument));
         
         
         // Afterwards DradazaDataObjectGenerator runs with true and empty Properties; an exception
         // from any step is printed and ends main.
         DradazaDataObjectGenerator lDradazaDataObjectGenerator = new DradazaDataObjectGenerator();

         lDradazaDataObjectGenerator.generateDataObjects(true, new Properties());

         
      }
      catch (Exception e){
         e.printStackTrace();
      }
   }      
}
