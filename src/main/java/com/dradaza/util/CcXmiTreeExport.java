/*
 * Turns a vocabulary held as CcMTNode trees into an XMI 1.0 document that describes a UML model,
 * and writes it to a file. The public entity, association and type fields must be filled before
 * exportVocab runs, either directly or through importXmiTree or getCvj, which read an XMI or CVJ
 * schema. exportVocab then records the root name and id and assembles the header and the content.
 * The content is built from the inside out: makeModel wraps makeOwnedElement, which emits data
 * types, then one class per entity with its attributes and association end references, then
 * associations with their two ends. Missing ids are drawn from a CcUniqueNumber under prefixes
 * such as "ccclass" or "ccattribute".
 */
package com.dradaza.util;

import com.dradaza.log.Log;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Writes a vocabulary tree as an XMI formatted document.
 */
public class CcXmiTreeExport
{

   /**
    * Entity nodes to export as classes. Only the values are read; each is a CcMTNode whose user
    * object is a CcTreeNode and whose children are its attributes. When null, makeOwnedElement
    * logs a warning and emits no classes.
    */
   public Hashtable               ihashEntity    = null;
   /**
    * CcAssociation objects to export. Null entries, and associations lacking either end, are left
    * out by makeOwnedElement.
    */
   public Vector                  ivectAssoc     = null;
   /**
    * Data types keyed by id, with the type name as value, as defaultTypes and getDataTypeIdByName
    * fill it. makeOwnedElement turns each pair into a DataType whose xmi.id is the key.
    */
   public Hashtable               ihashType      = null;
   /**
    * Set by exportVocab from the root tree node, and used by makeXmiContent as the model name and
    * id.
    */
   public String                  istrRootName   = null;
   public String                  istrRootId     = null;
   /**
    * Id generator, created anew by each exportVocab call; the make methods that may need to
    * generate an id rely on it having been set.
    */
   public CcUniqueNumber          iCUN           = null;


   /**
    * Constructor
    */
   public CcXmiTreeExport()
   {
   }

   /**
    * Main export method into XMI(UML) format.
    */
   public void exportVocab(String   astrFileUri,
                           CcMTNode aCcMTNodeRoot)
                              throws CcUtilException
   {
      // Check for BLANK input
      if (astrFileUri == null)
         throw new CcUtilException("CcXmiTreeExport.exportVocab() astrFileUri   == null");
      // The empty string passes the null test, so it is rejected separately here.
      if (astrFileUri.length() < 1)
         throw new CcUtilException("CcXmiTreeExport.exportVocab() astrFileUri  is empty");
      if (aCcMTNodeRoot == null)
         throw new CcUtilException("CcXmiTreeExport.exportVocab() aCcMTNodeRoot == null");

      // Setup root tree info into instance
      this.iCUN = new CcUniqueNumber();
      // The root's user object must be a CcTreeNode, or the cast throws ClassCastException. Only
      // its name and id are used; classes come from ihashEntity, not from walking this tree.
      CcTreeNode lCcTreeNodeRoot = (CcTreeNode) aCcMTNodeRoot.getUserObject();
      this.istrRootName = lCcTreeNodeRoot.getIstrName();
      this.istrRootId   = lCcTreeNodeRoot.getIstrId();

      // Build the output document
      Element lRoot =
         new Element("XMI");
         // The XMI root declares version 1.0, while makeHeader declares the UML metamodel as 1.1.
         lRoot.setAttribute("xmi.version", "1.0");
      Document lDoc =
         new Document(lRoot);
         // The header is added before the content, so the written document lists XMI.header first
         // and XMI.content second.
         lRoot.addContent(makeHeader());
         lRoot.addContent(makeXmiContent());

      // write it
      CcXmlIO.overwrite(astrFileUri, lDoc);
   }

   /**
    * Creates XMI.content from the inside out
    */
   public Element makeXmiContent() throws CcUtilVocabularyException
   {
      Element lElementXmiContent =
         new Element("XMI.content");
         // The model takes the root name and id stored by exportVocab, so this gives a complete
         // result only after that call has set them.
         lElementXmiContent.addContent(makeModel(this.istrRootName, this.istrRootId));
      return lElementXmiContent;
   }

   /**
    * Creates Model_Management.Model from the inside out
    */
   public Element makeModel(String astrModelName,
                            String astrModelId)
                              throws CcUtilVocabularyException
   {
      Element lElementModel =
         new Element("Model_Management.Model");
         String lstrId = null;
         // A non-empty root id is kept as the model's xmi.id; a null or "" id gets a generated one
         // under the prefix "ccmodel".
         if      (astrModelId != null && astrModelId.length() > 0)
            lstrId = astrModelId;
         else
            lstrId = this.iCUN.getNextNumber("ccmodel");

         lElementModel.setAttribute("xmi.id",   lstrId);
      Element lElementModelName =
         new Element("Foundation.Core.ModelElement.name");
         lElementModelName.setText(astrModelName);
      lElementModel.addContent(lElementModelName);
      // All data types, classes and associations are nested inside this single model element.
      lElementModel.addContent(makeOwnedElement());

      return lElementModel;
   }

   /**
    * Creates Foundation.Core.Namespace.ownedElement from the inside out
    */
   public Element makeOwnedElement()
                                        throws CcUtilVocabularyException
   {
      Element lElementOwnedElement =
         new Element("Foundation.Core.Namespace.ownedElement");

      // handle data types
      if (this.ihashType != null)
      {
         // Keys and values come from two separate enumerations, so the pairing relies on
         // Hashtable's keys() and elements() visiting entries in the same order while the table is
         // not changed. The loop is driven by the key enumeration.
         Enumeration lenumVal  = this.ihashType.elements();
         Enumeration lenumKey  = this.ihashType.keys();
         while (lenumKey.hasMoreElements())
         {
            String lstrKey = (String) lenumKey.nextElement();
            String lstrVal = (String) lenumVal.nextElement();
            // The value (type name) goes first and the key (id) second, matching
            // makeDataType(name, id). For example, "ccdtstring" -> "String" becomes a DataType
            // with xmi.id ccdtstring named String.
            lElementOwnedElement.addContent(makeDataType(lstrVal, lstrKey));
         }
      }
      else
      {
         Log.logWarning("makeOwnedElement() this.ihashType == null", this);
      }

      // Handle classes
      if (this.ihashEntity != null)
      {
         // Classes are emitted in the Hashtable's iteration order, which is not insertion order.
         // An entity without a name makes makeClass throw, which aborts the whole export.
         Enumeration lenum  = this.ihashEntity.elements();
         while (lenum.hasMoreElements())
         {
            CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
            lElementOwnedElement.addContent(makeClass(lCcMTNode));
         }
      }
      else
      {
         Log.logWarning("makeOwnedElement() this.ihashEntity == null", this);
      }


      // Handle associations
      if (this.ivectAssoc != null)
      {
         Enumeration lenum  = this.ivectAssoc.elements();
         while (lenum.hasMoreElements())
         {
            CcAssociation lCcAssociation = (CcAssociation) lenum.nextElement();
            // A null entry in the vector is skipped instead of failing.
            if (lCcAssociation != null)
            {
               Element lElementAssoc =
                  makeAssociation(lCcAssociation);
               // makeAssociation returns null when the association lacks its end array or either
               // end, and such an association is left out of the model.
               if (lElementAssoc != null)
                  lElementOwnedElement.addContent(makeAssociation(lCcAssociation));
            }
         }
      }
      else
      {
         Log.logWarning("makeOwnedElement() this.ivectAssoc == null", this);
      }


      return lElementOwnedElement;
   }

   /**
    * Creates Foundation.Core.DataType from the inside out
    */
   public Element makeDataType(String astrDataTypeName,
                               String astrDataTypeId)
                                       throws CcUtilVocabularyException
   {
      // The name is mandatory. A null or empty id is replaced by a generated one under the prefix
      // "ccdatatype".
      if (astrDataTypeName == null)
         throw new CcUtilVocabularyException("CcXmiTreeExport.makeDataType() astrDataTypeName == null");
      if (astrDataTypeName.length() < 1)
         throw new CcUtilVocabularyException("CcXmiTreeExport.makeDataType() astrDataTypeName is empty");

      Element lElementDataType =
         new Element("Foundation.Core.DataType");
         String lstrId = null;
         if      (astrDataTypeId != null && astrDataTypeId.length() > 0)
            lstrId = astrDataTypeId;
         else
            lstrId = this.iCUN.getNextNumber("ccdatatype");
         lElementDataType.setAttribute("xmi.id",   lstrId);
      Element lElementName =
         new Element("Foundation.Core.ModelElement.name");
         lElementName.setText(astrDataTypeName);
         lElementDataType.addContent(lElementName);
      return lElementDataType;
   }

   /**
    * Creates Foundation.Core.AssociationEnd in Foundation.Core.Classifier.associationEnd
    * from the inside out, it is a reference
    */
   public Element makeAssociationEndRef(String astrAssociationEndIdRef)
                                          throws CcUtilVocabularyException
   {
      // The reference carries only xmi.idref, pointing at the xmi.id that makeAssociationEnd
      // writes for the same end inside its Association, so the id must be non-empty.
      if (astrAssociationEndIdRef == null)
         throw new CcUtilVocabularyException("CcXmiTreeExport.makeAssociationEndRef() astrAssociationEndIdRef == null");
      if (astrAssociationEndIdRef.length() < 1)
         throw new CcUtilVocabularyException("CcXmiTreeExport.makeAssociationEndRef() astrAssociationEndIdRef is empty");

      Element lElementAssociationEndRef =
         new Element("Foundation.Core.AssociationEnd");
         lElementAssociationEndRef.setAttribute("xmi.idref", astrAssociationEndIdRef);
      return lElementAssociationEndRef;
   }

   /**
    * Creates Foundation.Core.AssociationEnd
    * from the inside out
    */
   public Element makeAssociationEnd(CcAssociationEnd aCcAssociationEnd)
                                          throws CcUtilVocabularyException
   {
      Log.logDebug("makeAssociationEnd(aCcAssociationEnd) BEGIN", this);

      String lstrRoleName                   = aCcAssociationEnd.getIstrName();
      String lstrAssociationEndId           = aCcAssociationEnd.getIstrId();
      // The navigability flag is turned into text with toString, so getIbIsNavigable() must not
      // return null; a Boolean yields "true" or "false".
      String lstrIsNavigable                = aCcAssociationEnd.getIbIsNavigable().toString();
      String lstrMultiplicity               = aCcAssociationEnd.getIstrMultiplicity();
      String lstrAssociationEndTypeIdRef    = aCcAssociationEnd.getIstrTypeId();

      // The end id and the type id are required because they become xmi.id and xmi.idref. The role
      // name, navigability and multiplicity are optional.
      if (lstrAssociationEndId == null)
         throw new CcUtilVocabularyException("CcXmiTreeExport.makeAssociationEnd() lstrAssociationEndId == null");
      if (lstrAssociationEndId.length() < 1)
         throw new CcUtilVocabularyException("CcXmiTreeExport.makeAssociationEnd() lstrAssociationEndId is empty");
      if (lstrAssociationEndTypeIdRef == null)
         throw new CcUtilVocabularyException("CcXmiTreeExport.makeAssociationEnd() lstrAssociationEndTypeIdRef == null");
      if (lstrAssociationEndTypeIdRef.length() < 1)
         throw new CcUtilVocabularyException("CcXmiTreeExport.makeAssociationEnd() lstrAssociationEndTypeIdRef is empty");


      Element lElementAssociationEnd   =
         new Element("Foundation.Core.AssociationEnd");
         lElementAssociationEnd.setAttribute("xmi.id",   lstrAssociationEndId);

      Element lElementName =
         new Element("Foundation.Core.ModelElement.name");
         // The name element is always added, and left without text when the role name is null or
         // empty.
         if (lstrRoleName != null && lstrRoleName.length() > 0)
            lElementName.setText(lstrRoleName);
         lElementAssociationEnd.addContent(lElementName);

         if (lstrIsNavigable != null && lstrIsNavigable.length() > 0)
         {
            // Only "true" produces an isNavigable element, so a non-navigable end simply carries
            // no flag.
            if (lstrIsNavigable.equals("true") ||
                lstrIsNavigable.equals("true"))
            {
               Element lElementNavigable =
                  new Element("Foundation.Core.AssociationEnd.isNavigable");
                  lElementNavigable.setAttribute("xmi.value",   lstrIsNavigable);
                  lElementAssociationEnd.addContent(lElementNavigable);
            }
         }

         // The multiplicity is copied as text unchanged, for example "0..*", and left out when
         // null or empty.
         if (lstrMultiplicity != null && lstrMultiplicity.length() > 0)
         {
            Element lElementMultiplicity =
               new Element("Foundation.Core.AssociationEnd.multiplicity");
               lElementMultiplicity.setText(lstrMultiplicity);
               lElementAssociationEnd.addContent(lElementMultiplicity);
         }

      // type of the end refers to its class
      Element lElementAssociationEndType =
         new Element("Foundation.Core.AssociationEnd.type");
         // The end's type refers by idref to the Foundation.Core.Class whose xmi.id equals the
         // end's type id.
         Element lElementClass =
            new Element("Foundation.Core.Class");
            lElementAssociationEndType.addContent(lElementClass);
            lElementClass.setAttribute("xmi.idref", lstrAssociationEndTypeIdRef);
            lElementAssociationEnd.addContent(lElementAssociationEndType);


      return lElementAssociationEnd;
   }

   /**
    * Creates Foundation.Core.Attribute from the inside out
    */
   public Element makeAttribute(String  astrAttributeName,
                                String  astrAttributeId,
                                String  astrAttributeDataTypeIdRef,
                                String  astrAttributeVisibility)
                                             throws CcUtilVocabularyException
   {
      // The name and the data type reference are required. A null or empty attribute id gets a
      // generated one under the prefix "ccattribute".
      if (astrAttributeName == null)
         throw new CcUtilVocabularyException("CcXmiTreeExport.makeAttribute() astrAttributeName == null");
      if (astrAttributeName.length() < 1)
         throw new CcUtilVocabularyException("CcXmiTreeExport.makeAttribute() astrAttributeName is empty");
      if (astrAttributeDataTypeIdRef == null)
         throw new CcUtilVocabularyException("CcXmiTreeExport.makeAttribute() astrAttributeDataTypeIdRef == null");
      if (astrAttributeDataTypeIdRef.length() < 1)
         throw new CcUtilVocabularyException("CcXmiTreeExport.makeAttribute() astrAttributeDataTypeIdRef is empty");

      String   lstrId               = null;
      if      (astrAttributeId == null || astrAttributeId.length() < 1)
         lstrId               = this.iCUN.getNextNumber("ccattribute");
      else
         lstrId               = astrAttributeId;

      Element lElementAttribute        =
         new Element("Foundation.Core.Attribute");
         lElementAttribute.setAttribute("xmi.id",       lstrId);
      Element lElementName             =
         new Element("Foundation.Core.ModelElement.name");
         lElementName.setText(astrAttributeName);
         lElementAttribute.addContent(lElementName);
      Element lElementType             =
         new Element("Foundation.Core.StructuralFeature.type");
         lElementAttribute.addContent(lElementType);
      Element lElementDataTypeRef      =
         new Element("Foundation.Core.DataType");
         lElementType.addContent(lElementDataTypeRef);
         // To resolve, this idref must match a key of ihashType, since those keys become the
         // xmi.ids of the DataTypes emitted by makeOwnedElement.
         lElementDataTypeRef.setAttribute("xmi.idref", astrAttributeDataTypeIdRef);
      Element lElementVisibility       =
         new Element("Foundation.Core.ModelElement.visibility");
         // Visibility defaults to "public". Only the exact string "private" gives private, so
         // null, "protected" or "Private" all export as public.
         String   lstrVisibility          = "public";
         if (astrAttributeVisibility != null && astrAttributeVisibility.equals("private"))
            lstrVisibility                = "private";
         lElementVisibility.setAttribute("xmi.value", lstrVisibility);
         lElementAttribute.addContent(lElementVisibility);

      return lElementAttribute;
   }

   /**
    * Creates Foundation.Core.Class from the inside out
    */
   public Element makeClass(CcMTNode aCcMTNode)
                                    throws CcUtilVocabularyException
   {
      if (aCcMTNode == null)
         throw new CcUtilVocabularyException("CcXmiTreeExport.makeClass() aCcMTNode == null");

      // The entity's own CcTreeNode supplies the class name, which is required, and the class id.
      CcTreeNode lCcTreeNode = (CcTreeNode) aCcMTNode.getUserObject();
      if (lCcTreeNode == null)
         throw new CcUtilVocabularyException("CcXmiTreeExport.makeClass() lCcTreeNode == null");

      String   lstrClassName = lCcTreeNode.getIstrName();
      if (lstrClassName == null)
         throw new CcUtilVocabularyException("CcXmiTreeExport.makeClass() lstrClassName == null");
      if (lstrClassName.length() < 1)
         throw new CcUtilVocabularyException("CcXmiTreeExport.makeClass() lstrClassName is empty");

      String   lstrClassId   = lCcTreeNode.getIstrId();
      // A null id and an empty id both lead to a generated id under the prefix "ccclass".
      if      (lstrClassId == null)
         lstrClassId = this.iCUN.getNextNumber("ccclass");
      else if (lstrClassId != null && lstrClassId.length() < 1)
         lstrClassId = this.iCUN.getNextNumber("ccclass");

      Element lElementClass =
         new Element("Foundation.Core.Class");
         lElementClass.setAttribute("xmi.id",   lstrClassId);
      Element lElementName =
         new Element("Foundation.Core.ModelElement.name");
         lElementName.setText(lstrClassName);
         lElementClass.addContent(lElementName);

      // The feature element is added even when the entity has no children, so a class without
      // attributes still gets an empty feature list.
      Element lElementFeature =
         new Element("Foundation.Core.Classifier.feature");
         lElementClass.addContent(lElementFeature);

      // Every child that has a user object is exported as an attribute, whatever its node type. A
      // child without a name or type id makes makeAttribute throw and aborts the export;
      // buildDataType can fill missing type ids beforehand.
      int liMax = aCcMTNode.getChildCount();
      for (int li = 0; li < liMax; li++)
      {
         CcMTNode lCcMTNodeAttr = (CcMTNode) aCcMTNode.getChildAt(li);
         if (lCcMTNodeAttr != null)
         {
            CcTreeNode lCcTreeNodeAttr = (CcTreeNode) lCcMTNodeAttr.getUserObject();
            if (lCcTreeNodeAttr != null)
            {
               lElementFeature.addContent(makeAttribute(lCcTreeNodeAttr.getIstrName(),
                                                        lCcTreeNodeAttr.getIstrId(),
                                                        lCcTreeNodeAttr.getIstrTypeId(),
                                                        lCcTreeNodeAttr.getIstrVisibility()));
            }
         }
      }

      // The associationEnd container is created only when the class has at least one association.
      if (lCcTreeNode.ivectAssociations != null &&
          lCcTreeNode.ivectAssociations.size() > 0)
      {
         Element lElementClassifierAssociationEnd =
            new Element("Foundation.Core.Classifier.associationEnd");
            lElementClass.addContent(lElementClassifierAssociationEnd);

         Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
         while (lenum.hasMoreElements())
         {
            CcAssociation lCcAssociation = (CcAssociation) lenum.nextElement();
            // Incomplete associations are skipped here by the same rule makeAssociation uses, so
            // no reference points at an end that is never written.
            if (lCcAssociation.iArrCcAssociationEnd    == null ||
                lCcAssociation.iArrCcAssociationEnd[0] == null ||
                lCcAssociation.iArrCcAssociationEnd[1] == null)
               continue;
            // A class references each end that is typed with another class. Example: for an
            // association with end 0 typed A and end 1 typed B, class A gets a reference to end 1
            // and class B gets one to end 0. Each end must have a non-null type id, because equals
            // is called on it.
            if (!lCcAssociation.iArrCcAssociationEnd[0].getIstrTypeId().equals(lCcTreeNode.getIstrId()))
               lElementClassifierAssociationEnd.addContent(makeAssociationEndRef(lCcAssociation.iArrCcAssociationEnd[0].getIstrId()));
            if (!lCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId().equals(lCcTreeNode.getIstrId()))
               lElementClassifierAssociationEnd.addContent(makeAssociationEndRef(lCcAssociation.iArrCcAssociationEnd[1].getIstrId()));
         }
      }

      return lElementClass;
   }

   /**
    * Creates Foundation.Core.Association from the inside out
    */
   public Element makeAssociation(CcAssociation aCcAssociation)
                                          throws CcUtilVocabularyException
   {
      // Stays null when the association is skipped, which tells makeOwnedElement to leave it out.
      Element lElementAssociation = null;

      if (aCcAssociation == null)
         throw new CcUtilVocabularyException( "CcXmiTreeExport.makeAssociation() aCcAssociation == null");

      String   lstrAssociationId    = aCcAssociation.getIstrId();
      String   lstrAssociationName  = aCcAssociation.getIstrName();
      // The id check runs before the end check, so an association without an id throws even if it
      // would otherwise be skipped.
      if (lstrAssociationId == null)
         throw new CcUtilVocabularyException( "CcXmiTreeExport.makeAssociation() lstrAssociationId == null");
      if (lstrAssociationId.length() < 1)
         throw new CcUtilVocabularyException( "CcXmiTreeExport.makeAssociation() lstrAssociationId is empty");
      if (aCcAssociation.iArrCcAssociationEnd         == null ||
          aCcAssociation.iArrCcAssociationEnd[0]      == null ||
          aCcAssociation.iArrCcAssociationEnd[1]      == null )
      {
         return lElementAssociation;
      }

      lElementAssociation =
         new Element("Foundation.Core.Association");
         lElementAssociation.setAttribute("xmi.id",   lstrAssociationId);
         Element lElementName =
            new Element("Foundation.Core.ModelElement.name");
            if (lstrAssociationName != null && lstrAssociationName.length() > 0)
               lElementName.setText(lstrAssociationName);
            lElementAssociation.addContent(lElementName);
         Element lElementConnection =
            new Element("Foundation.Core.Association.connection");
            // Ends are written in array order, 0 then 1. Each must have an id and a type id, or
            // makeAssociationEnd throws.
            lElementConnection.addContent(makeAssociationEnd(aCcAssociation.iArrCcAssociationEnd[0]));
            lElementConnection.addContent(makeAssociationEnd(aCcAssociation.iArrCcAssociationEnd[1]));
         lElementAssociation.addContent(lElementConnection);
      return lElementAssociation;
   }

   /**
    * Returns a Hashtable with default types
    */
   public Hashtable defaultTypes()
   {
      // Nine built-in types map an id with the "ccdt" prefix to a type name. The readers fall back
      // to this table when a schema supplies no types; the initial capacity only sizes the table.
      Hashtable  lhash  = new Hashtable(7);
         lhash.put("ccdtstring",          "String");
         lhash.put("ccdtbigdecimal",      "BigDecimal");
         lhash.put("ccdtbiginteger",      "BigInteger");
         lhash.put("ccdtinteger",         "Integer");
         lhash.put("ccdtlong",            "Long");
         lhash.put("ccdtfloat",           "Float");
         lhash.put("ccdtdouble",          "Double");
         lhash.put("ccdtboolean",         "Boolean");
         lhash.put("ccdtdate",            "Date");
      return lhash;
   }

   /**
    * returns a vector of associations
    */
   public Vector getAssoc(Hashtable ahashEntity)
   {
      // Keyed by association id, so an association listed under both of its entities appears only
      // once; with equal ids, the one seen last is kept. A null id makes Hashtable.put throw
      // NullPointerException.
      Hashtable lhash    = new Hashtable();
      // Every entity's user object must be a CcTreeNode, and its association vector may be null or
      // empty.
      Enumeration lenum  = ahashEntity.elements();
      while (lenum.hasMoreElements())
      {
         CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
         CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
         Vector  lvect          = lCcTreeNode.ivectAssociations;
         if (lvect != null && lvect.size() > 0)
         {
            Enumeration lenuma  = lvect.elements();
            while (lenuma.hasMoreElements())
            {
               CcAssociation lCcAssociation = (CcAssociation) lenuma.nextElement();
               lhash.put(lCcAssociation.getIstrId(), lCcAssociation);
            }
         }
      }
      Vector lvectOut = new Vector();
      // The output order follows the Hashtable's iteration, not the order of the entities.
      Enumeration lenumh = lhash.elements();
      while (lenumh.hasMoreElements())
         lvectOut.addElement(lenumh.nextElement());
      return lvectOut;
   }

   /**
    * Creates XMI.header
    */
   public Element makeHeader()
   {
      // The header is fixed and does not depend on the exported data.
      Element lElementHeader = new Element("XMI.header");
      Element lElementDocumentation = new Element("XMI.documentation");
      lElementHeader.addContent(lElementDocumentation);
      Element lElementExporter = new Element("XMI.exporter");
      lElementExporter.setText("Together");
      lElementDocumentation.addContent(lElementExporter);
      Element lElementVersion = new Element("XMI.exporterVersion");
      lElementVersion.setText("4.0");
      lElementDocumentation.addContent(lElementVersion);
      Element lElementMetaModel = new Element("XMI.metamodel");
      lElementMetaModel.setAttribute("xmi.name","UML");
      lElementMetaModel.setAttribute("xmi.version", "1.1");
      lElementHeader.addContent(lElementMetaModel);
      return lElementHeader;
   }

   /**
    * Main Method for testing
    */
   public static void main(String[] args)
   {
      String lstr = "C:\\corticon\\Loan2.xml";
      // The first argument, when non-empty, replaces the default input file.
      if (args.length > 0 && args[0] != null && args[0].length() > 0)
         lstr = args[0];
      try
      {
         if (lstr != null && lstr.length() > 0)
         {
            CcXmiTreeExport lXmiExport = new CcXmiTreeExport();

            // Assume we are looking for .XML, but if .CVJ then OK also
            String         lstrExt             =  CcFileIO.getFileExt(lstr);
            CcMTNode       lCcMTNodeRoot       =  null;
            // The result of getFileExt is compared with equals against "cvj"; any other value goes
            // through the XMI reader.
            if (lstrExt.equals("cvj"))
               lCcMTNodeRoot                  =  lXmiExport.getCvj(lstr);
            else
               lCcMTNodeRoot                  =  lXmiExport.importXmiTree(lstr);
            // Either reader has already set the entity, association and type fields that
            // exportVocab depends on; the output goes to a fixed file.
            lXmiExport.exportVocab("C:\\corticon\\ALEXOUT.xml",    lCcMTNodeRoot);

         }
      }
      catch (Exception e)
      {
         // Any failure, including the validation exceptions of the export, is only printed.
         e.printStackTrace();
      }
   }

   /**
    * Method to import XMI tree file and return a MT tree root node
    * @param   astrFileUri is the file to import
    */
   private CcMTNode importXmiTree(String astrFileUri)
                                             throws CcUtilVocabularyException
   {

      CcXmiTreeImport lCcXmiTreeImport = new CcXmiTreeImport();

      VocabularyBuilderModel lVocabularyBuilderModel = lCcXmiTreeImport.openXmiSchema(astrFileUri);

      // The instance fields are replaced with the imported model's data, while the returned root
      // supplies the model name and id.
      this.ihashEntity = lVocabularyBuilderModel.getEntities();
      this.ivectAssoc  = lVocabularyBuilderModel.getAssociations();
      // When the model gives no association list, associations are gathered from the entities' own
      // vectors.
      if (ivectAssoc == null)
         ivectAssoc = getAssoc(this.ihashEntity);

      this.ihashType = lVocabularyBuilderModel.getTypes();
      // When the model gives no types, the built-in defaults are used.
      if (this.ihashType == null)
         this.ihashType = defaultTypes();


      CcMTNode lCcMTNodeRoot = lVocabularyBuilderModel.getBaseTree();

      return lCcMTNodeRoot;
   }

   /**
    * method to import CVJ tree schema
    * @param  astrFileUri is the path of the CVJ file
    */
   private CcMTNode getCvj(String astrFileUri)
                              throws CcUtilVocabularyException
   {

      // openSchema loads into static fields of CcStaticSchemaTree that are read right after, so
      // this call must come first, and that state is shared with every other user of the class.
      CcStaticSchemaTree.openSchema(astrFileUri, false);

      this.ihashEntity = CcStaticSchemaTree._hashEntity;
      this.ivectAssoc  = CcStaticSchemaTree._vectAssociation;
      if (this.ivectAssoc == null)
         this.ivectAssoc = getAssoc(this.ihashEntity);

      this.ihashType = CcStaticSchemaTree._hashType;
      if (this.ihashType == null)
         this.ihashType = defaultTypes();


      CcMTNode lCcMTNodeRoot = CcStaticSchemaTree.getBaseTree();

      return lCcMTNodeRoot;
   }

   /**
    * Fills in missing data type ids of the attributes of all entities
    */
   public void buildDataType()
   {
      // With no entities loaded, nothing is changed.
      if (this.ihashEntity != null)
      {
         Enumeration lenum = this.ihashEntity.elements();
         while (lenum.hasMoreElements())
         {
            CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
            int liMax   = lCcMTNode.getChildCount();
            for (int li = 0; li < liMax; li++)
            {
               CcMTNode lCcMTNodeChild = (CcMTNode) lCcMTNode.getChildAt(li);
               // Every child must carry a CcTreeNode user object, and its node type must be set.
               CcTreeNode lCcTreeNode  = (CcTreeNode) lCcMTNodeChild.getUserObject();
               // Only attribute kinds are touched, and only a null type id of a typed attribute is
               // filled; an empty or existing id stays as is. getIstrNodeType() must not return null.
               if (lCcTreeNode.getIstrNodeType().equals("Attribute")         ||
                   lCcTreeNode.getIstrNodeType().equals("DerivedAttribute")  ||
                   lCcTreeNode.getIstrNodeType().equals("ExtendedAttribute"))
               {
                  String lstrTypeName = lCcTreeNode.getIstrType();
                  String lstrTypeId   = lCcTreeNode.getIstrTypeId();
                  if (lstrTypeId == null && lstrTypeName != null)
                  {
                     // The lookup may add a new entry to ihashType, so the new type is emitted as
                     // a DataType only if this runs before exportVocab.
                     lstrTypeId = getDataTypeIdByName(lstrTypeName);
                     lCcTreeNode.setIstrTypeId(lstrTypeId);
                  }
               }
            }
         }
      }
   }

   /**
    * Returns the id of the named data type, registering a new one if it is unknown
    */
   public String getDataTypeIdByName(String astrDataTypeName)
   {
      // The first entry whose name equals the argument wins, and its id is returned.
      if (this.ihashType != null)
      {
         // The two enumerations are read in parallel, as in makeOwnedElement; here the loop is
         // driven by the values.
         Enumeration lenumKey  = this.ihashType.keys();
         Enumeration lenumVal  = this.ihashType.elements();
         while (lenumVal.hasMoreElements())
         {
            String lstrKey = (String) lenumKey.nextElement();
            String lstrVal = (String) lenumVal.nextElement();
            // The argument must be non-null, and the match is case-sensitive; for example,
            // "String" against the defaults returns "ccdtstring".
            if (astrDataTypeName.equals(lstrVal))
               return lstrKey;
         }
      }
      else
         this.ihashType = new Hashtable();

      // An unknown name gets an id with a prefix, for example "Money" -> "cctype_Money". The id is
      // stored, so later lookups of the same name return it.
      String lstrTypeId = "cctype_" + astrDataTypeName;
      this.ihashType.put(lstrTypeId, astrDataTypeName);
      return lstrTypeId;
   }
}
