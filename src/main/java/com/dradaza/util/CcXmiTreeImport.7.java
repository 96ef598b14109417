package com.dradaza.util;
import com.dradaza.log.Log;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import org.jdom.Element;

/**
 * Builds CcTreeNode objects from the attributes of JDOM elements and turns attributes into
 * two-ended associations, resolving end types through the lookup tables held in iVocabBM.
 */
public class CcXmiTreeImport implements Serializable {
   /**
    * Supplies the ids for both association ends, each derived from a node or attribute id plus
    * "_".
    */
   private CcUniqueNumber iCcUniqueNumber = new CcUniqueNumber(8, "_AE_");
   public VocabularyBuilderModel iVocabBM = new VocabularyBuilderModel();
   private Hashtable ihashComponentIdAndName = null;
   /**
    * Copies each JDO attribute only when it is present and non-empty. A missing or empty attribute
    * leaves the node's current value untouched, so none of them is required.
    */
   public static void copyJdoMetaData(Element aElement, CcTreeNode aCcTreeNode) {
      // database specific attributes
      String lstr = aElement.getAttributeValue("JdoTargetRDBMS");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDORootTargetRDBMS(lstr);
      lstr = aElement.getAttributeValue("JdoClassTable");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityClassTable(lstr);
      lstr = aElement.getAttributeValue("JdoClassIdentityType");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityClassIdentityType(lstr);
      lstr = aElement.getAttributeValue("JdoDatastoreIdentityStrategy");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityDatastoreIdentityStrategy(lstr);
      lstr = aElement.getAttributeValue("JdoDatastoreIdentityColumn");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityDatastoreIdentityColumn(lstr);
      lstr = aElement.getAttributeValue("JdoDatastoreIdentitySequence");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityDatastoreIdentitySequence(lstr);
      lstr = aElement.getAttributeValue("JdoDatastoreIdentitySequenceTableName");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityDatastoreIdentitySequenceTableName(lstr);
      lstr = aElement.getAttributeValue("JdoDatastoreIdentitySequenceNameColumnName");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityDatastoreIdentitySequenceNameColumnName(lstr);
      lstr = aElement.getAttributeValue("JdoDatastoreIdentitySequenceNextvalColumnName");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityDatastoreIdentitySequenceNextvalColumnName(lstr);
      lstr = aElement.getAttributeValue("JdoVersionStrategy");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityVersionStrategy(lstr);
      lstr = aElement.getAttributeValue("JdoVersionColumn");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityVersionColumn(lstr);
      lstr = aElement.getAttributeValue("JdoFieldColumn");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOAttributeFieldColumn(lstr);
      lstr = aElement.getAttributeValue("JdoFieldNullValue");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOAttributeFieldNullValue(lstr);
      lstr = aElement.getAttributeValue("JdoFieldDefaultFetchGroup");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOAttributeFieldDefaultFetchGroup(lstr);
      lstr = aElement.getAttributeValue("JdoFieldValueStrategy");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOAttributeFieldValueStrategy(lstr);
      lstr = aElement.getAttributeValue("JdoFieldSequence");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOAttributeFieldSequence(lstr);
      lstr = aElement.getAttributeValue("JdoFieldSequenceTableName");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOAttributeFieldSequenceTableName(lstr);
      lstr = aElement.getAttributeValue("JdoFieldSequenceNameColumnName");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOAttributeFieldSequenceNameColumnName(lstr);
      lstr = aElement.getAttributeValue("JdoFieldSequenceNextvalColumnName");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOAttributeFieldSequenceNextvalColumnName(lstr);
      lstr = aElement.getAttributeValue("JdoJoinExpression");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOAssociationJoinExpression(lstr);
   }
   /**
    * Same rule as copyJdoMetaData: only non-empty attributes are copied, and absent ones leave the
    * node's defaults.
    */
   public static CcTreeNode getNewCcTreeNode(Element aElement) {
      CcTreeNode lCcTreeNode = new CcTreeNode();
      // core attributes
      String lstr = null;
      lstr = aElement.getAttributeValue("NodeType");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrNodeType(lstr);
      lstr = aElement.getAttributeValue("Id");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrId(lstr);
      lstr = aElement.getAttributeValue("Name");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrName(lstr);
      lstr = aElement.getAttributeValue("TypeId");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrTypeId(lstr);
      // This relies on Name and NodeType being read earlier, so those two reads must stay above
      // this one.
      lstr = aElement.getAttributeValue("Type");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrType(lstr);
      else if (lCcTreeNode.getIstrName() != null && lCcTreeNode.getIstrNodeType().equals("Class")) // a Class without a Type uses its name as type
         lCcTreeNode.setIstrType(lCcTreeNode.getIstrName());
      lstr = aElement.getAttributeValue("Multiplicity");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrMultiplicity(lstr);
      lstr = aElement.getAttributeValue("SuperTypeId");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrSuperTypeId(lstr);
      lstr = aElement.getAttributeValue("AssociationEndId");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrAssociationEndId(lstr);
      lstr = aElement.getAttributeValue("ParentAssociationId");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrParentAssociationId(lstr);
      lstr = aElement.getAttributeValue("RoleName");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrRoleName(lstr);
      lstr = aElement.getAttributeValue("Value");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrValue(lstr);
      lstr = aElement.getAttributeValue("IdRef");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrIdRef(lstr);
      lstr = aElement.getAttributeValue("EAParentEntityType");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEAParentEntityType(lstr);
      lstr = aElement.getAttributeValue("EACode");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEACode(lstr);
      lstr = aElement.getAttributeValue("EAId");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEAId(lstr);
      lstr = aElement.getAttributeValue("EAValueRoleName");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEAValueRoleName(lstr);
      lstr = aElement.getAttributeValue("EAValueEntityType");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEAValueEntityType(lstr);
      lstr = aElement.getAttributeValue("EADefEntityType");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEADefEntityType(lstr);
      lstr = aElement.getAttributeValue("EADefRoleName");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEADefRoleName(lstr);
      lstr = aElement.getAttributeValue("EADefIdName");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEADefIdName(lstr);
      lstr = aElement.getAttributeValue("EAValueAttrName");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEAValueAttrName(lstr);
      // model metadata
      lstr = aElement.getAttributeValue("Visibility");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrVisibility(lstr);      
      lstr = aElement.getAttributeValue("EnumerationValueSet");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEnumerationValueSet(lstr);
      lstr = aElement.getAttributeValue("ParentInstanceIdRef");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrParentInstanceIdRef(lstr);
      // XmlClassName wins; ExternalClassName is read only when XmlClassName is absent or empty,
      // and both land in the same field.
      lstr = aElement.getAttributeValue("XmlClassName");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrXmlClassName(lstr);
      else {  // fall back to "ExternalClassName"
      lstr = aElement.getAttributeValue("ExternalClassName");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrXmlClassName(lstr);
      }
      lstr = aElement.getAttributeValue("ExternalObjectClassName");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrExternalObjectClassName(lstr);
      lstr = aElement.getAttributeValue("ExternalDataType");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrExternalDataType(lstr);
      lstr = aElement.getAttributeValue("ExternalRoleName");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrExternalRoleName(lstr);
      // boolean attributes
      lstr = aElement.getAttributeValue("Converted");
      // Exactly "true", case-sensitive, gives true; any other non-empty value, such as "TRUE" or
      // "yes", gives false. An absent attribute leaves the setter uncalled.
      if (lstr != null && lstr.length() > 0) {
         if (lstr.equals("true")) lCcTreeNode.setIbConverted(new Boolean(true));
         else lCcTreeNode.setIbConverted(new Boolean(false));
      }
      lstr = aElement.getAttributeValue("ManuallyCreated");
      if (lstr != null && lstr.length() > 0) {
         if (lstr.equals("true")) lCcTreeNode.setIbManuallyCreated(new Boolean(true));
         else lCcTreeNode.setIbManuallyCreated(new Boolean(false));
      }
      lstr = aElement.getAttributeValue("IsNavigable");
      if (lstr != null && lstr.length() > 0) {
         if (lstr.equals("true")) lCcTreeNode.setIbIsNavigable(new Boolean(true));
         else lCcTreeNode.setIbIsNavigable(new Boolean(false));
      }
      lstr = aElement.getAttributeValue("EnterpriseSchema");
      if (lstr != null && lstr.length() > 0) {
         if (lstr.equals("true")) lCcTreeNode.setIbEnterpriseSchema(new Boolean(true));
         else lCcTreeNode.setIbEnterpriseSchema(new Boolean(false));
      }
      // The attribute here is spelled "ibIdRef"; it is separate from the "IdRef" string read
      // above.
      lstr = aElement.getAttributeValue("ibIdRef");
      if (lstr != null && lstr.length() > 0) {
         if (lstr.equals("true")) lCcTreeNode.setIbIdRef(new Boolean(true));
         else lCcTreeNode.setIbIdRef(new Boolean(false));
      }
      lstr = aElement.getAttributeValue("IsAbstract");
      if (lstr != null && lstr.length() > 0) {
         if (lstr.equals("true")) lCcTreeNode.setIbIsAbstract(new Boolean(true));
         else lCcTreeNode.setIbIsAbstract(new Boolean(false));
      }
      lstr = aElement.getAttributeValue("IsLeaf");
      if (lstr != null && lstr.length() > 0) {
         if (lstr.equals("true")) lCcTreeNode.setIbIsLeaf(new Boolean(true));
         else lCcTreeNode.setIbIsLeaf(new Boolean(false));
      }
      lstr = aElement.getAttributeValue("IsRoot");
      if (lstr != null && lstr.length() > 0) {
         if (lstr.equals("true")) lCcTreeNode.setIbIsRoot(new Boolean(true));
         else lCcTreeNode.setIbIsRoot(new Boolean(false));
      }
      lstr = aElement.getAttributeValue("IsPrimaryKeyField");
      if (lstr != null && lstr.length() > 0) {
         if (lstr.equals("true")) lCcTreeNode.setIbIsPrimaryKeyField(new Boolean(true));
         else lCcTreeNode.setIbIsPrimaryKeyField(new Boolean(false));
      }
      return lCcTreeNode;
   }
   /**
    * Null vector or null string gives false. Elements must be Strings and are matched exactly,
    * case-sensitive.
    */
   private boolean isStringInVector(Vector avect, String astr) {
      Log.logDebug("isStringInVector(Vector, " + astr + ") BEGIN", this);
      if (avect == null) return false;
      if (astr == null) return false;
      Log.logDebug("isStringInVector() Vector: " + avect.toString(), this);
      Enumeration lenum = avect.elements();
      while (lenum.hasMoreElements()) {
         String lstr = (String) lenum.nextElement();
         if (lstr.equals(astr)) {
            Log.logDebug("isStringInVector(Vector, " + astr + ") RETURN true", this);
            return true;
         }
      }
      Log.logDebug("isStringInVector(Vector, " + astr + ") RETURN false", this);
      return false;
   }   
	/**
	 * The string must be non-empty. Only the first character changes: "CustomerId" becomes
	 * "customerId".
	 */
	private String convertFirstLetterToLowerCase(String aString) {
		// convert the first letter from upper to lower case
		char[] lcArr = aString.toCharArray();
		lcArr[0] = Character.toLowerCase(lcArr[0]);
		return new String(lcArr);
	}
   /**
    * Elements must be CcAssociationEnd objects with non-null ids. A null astrId never matches.
    */
   private boolean isIstrIdAlreadyInVector(Vector avect, String astrId) {
      Iterator lIterator = avect.iterator();
      while (lIterator.hasNext()) {
         CcAssociationEnd lCcAssociationEnd = (CcAssociationEnd) lIterator.next();
         String lstrId = lCcAssociationEnd.getIstrId();
         if (lstrId.equals(astrId)) return true;
      }
      return false;
   }  
   /**
    * Creates an association with two ends. End 0 describes this node and is never navigable; end 1
    * is left empty for handleAttributeAsAssoc to fill.
    */
   private CcAssociation initAssoc(CcTreeNode aCcTreeNode) {
	   CcAssociation lCcAssociation = new CcAssociation();
      CcAssociationEnd lCcAssociationEnd0 = new CcAssociationEnd();
      CcAssociationEnd lCcAssociationEnd1 = new CcAssociationEnd();
      lCcAssociation.setIArrCcAssociationEnd(new CcAssociationEnd[]{lCcAssociationEnd0, lCcAssociationEnd1});
      /************** this object *************/
      lCcAssociationEnd0.istrId = iCcUniqueNumber.getNextNumber(aCcTreeNode.getIstrId() + "_", false);
      String lstrName = aCcTreeNode.getIstrName();
      // The node name must not be null. Everything from the first "[]" is cut off, so "Orders[]"
      // becomes "Orders", which is kept as the external role name while the end is named "orders".
      if (lstrName.endsWith("[]")) 
         lstrName = lstrName.substring(0, lstrName.indexOf("[]"));
   	  // put Upper case role name into External field
	  if (isFirstCharUpperCase(lstrName)) 
	    lCcAssociationEnd0.setIstrExternalRoleName(lstrName);
	  // lower the leading character, to force into proper case.
	  lCcAssociationEnd0.setIstrName(firstCharToLowerCase(lstrName));
      lCcAssociationEnd0.istrTypeId = aCcTreeNode.getIstrTypeId();
      lCcAssociationEnd0.istrType = aCcTreeNode.getIstrType();
      lCcAssociationEnd0.setIbIsNavigable(new Boolean(false));
      // Only a node without a type falls back to the entity type registered for its type id.
      if (lCcAssociationEnd0.istrType == null && iVocabBM.ihashEntityTypes != null)
         lCcAssociationEnd0.istrType = (String) iVocabBM.ihashEntityTypes.get(lCcAssociationEnd0.istrTypeId);
      return lCcAssociation;
   }
   /**
    * Fills end 1 from the attribute and names the association after both ends. Returns false only
    * when the attribute's type name is found in ihashType but has no entity type id; an error is
    * then recorded and the caller is told not to add the attribute.
    */
   private boolean handleAttributeAsAssoc(CcAssociation aCcAssociation, String astrAttributeName, String astrAttributeId, String astrAttrTypeId) {
	   boolean lbAddToEntity =  true;
      CcAssociationEnd lCcAssociationEnd0 = aCcAssociation.iArrCcAssociationEnd[0];
      CcAssociationEnd lCcAssociationEnd1 = aCcAssociation.iArrCcAssociationEnd[1];
      /************** the attribute *************/
      lCcAssociationEnd1.istrId = iCcUniqueNumber.getNextNumber(astrAttributeId + "_", false);
      // Strip off array characters, and put Upper case role name into External field
      String lstrName = astrAttributeName; 
      // Trimming first lets "Items[] " still lose its array suffix.
      lstrName = lstrName.trim();
      if (lstrName.endsWith("[]")) 
         lstrName = lstrName.substring(0, lstrName.indexOf("[]"));
   	  // put Upper case role name into External field
	  if (isFirstCharUpperCase(lstrName)) 
	    lCcAssociationEnd1.setIstrExternalRoleName(lstrName);
	  // lower the leading character, to force into proper case.
	  lCcAssociationEnd1.setIstrName(firstCharToLowerCase(lstrName));
      lCcAssociationEnd1.istrTypeId = astrAttrTypeId;
      if (iVocabBM.ihashStereoTypes != null)
      {
    	  lCcAssociationEnd1.istrType = (String) iVocabBM.ihashStereoTypes.get(astrAttributeId);
    	  String lstrTypeId = getTypeIdByEntityType(lCcAssociationEnd1.istrType); 
    	  if (lstrTypeId != null) lCcAssociationEnd1.istrTypeId = lstrTypeId;
      }
      
      // When this map is set, its lookup by type id replaces the stereotype result above, even
      // with null.
      if (ihashComponentIdAndName != null)
      {
	    	  lCcAssociationEnd1.istrType = (String) ihashComponentIdAndName.get(astrAttrTypeId);
	    	  String lstrTypeId = getTypeIdByEntityType(lCcAssociationEnd1.istrType); 
	    	  if (lstrTypeId != null) lCcAssociationEnd1.istrTypeId = lstrTypeId;
      }

      // Fallback order: entity type by type id, then entity type by attribute id, then plain type
      // by type id. ihashType is not null-checked, so it must be set whenever ihashEntityTypes is.
      if (lCcAssociationEnd1.istrType == null && iVocabBM.ihashEntityTypes != null)
      {
         lCcAssociationEnd1.istrType = (String) iVocabBM.ihashEntityTypes.get(lCcAssociationEnd1.istrTypeId);
         if (lCcAssociationEnd1.istrType == null)
        	 lCcAssociationEnd1.istrType = (String) iVocabBM.ihashEntityTypes.get(astrAttributeId);         
         if (lCcAssociationEnd1.istrType == null)
         {
        	lCcAssociationEnd1.istrType = (String) iVocabBM.ihashType.get(lCcAssociationEnd1.istrTypeId);
        	if (lCcAssociationEnd1.istrType != null)
        	{
	        	// Strips the array suffix so a type such as "Order[]" resolves to the entity
	        	// "Order".
	        	if (lCcAssociationEnd1.istrType.endsWith("[]")) 
	        		lCcAssociationEnd1.istrType = lCcAssociationEnd1.istrType.substring(0, lCcAssociationEnd1.istrType.indexOf("[]"));
	        	String lstrTypeId = getTypeIdByEntityType(lCcAssociationEnd1.istrType); 
	        	if (lstrTypeId != null) lCcAssociationEnd1.istrTypeId = lstrTypeId;
	        	else 
	        	{
	        		String errmsg = "ERROR|Entity='" + lCcAssociationEnd0.getIstrType() + "'|Association Role Name='" +
         					      lCcAssociationEnd1.getIstrName() + "' points to an invalid Entity type='" + lCcAssociationEnd1.istrType + "'";
	        		// A Vector or ArrayList type usually means the attribute needed a stereotype
	        		// to name its element type, so the message says so.
	        		if (lCcAssociationEnd1.istrType.equalsIgnoreCase("Vector") ||
	        				lCcAssociationEnd1.istrType.equalsIgnoreCase("ArrayList"))
	        			errmsg +=  " (without a Stereotype)";
         			appendXmiImportError(errmsg);
         			lbAddToEntity = false;
	        	}
        	}
         }
      }

      // record the role name with its association end id
      if (lCcAssociationEnd1.getIstrName() != null && lCcAssociationEnd1.istrId != null) 
      {
          // The guard above matters because Hashtable rejects null keys and values. A repeated
          // role name keeps only the last end id.
          if (iVocabBM.ihashAttrRoleName == null) iVocabBM.ihashAttrRoleName = new Hashtable();
          iVocabBM.ihashAttrRoleName.put(lCcAssociationEnd1.getIstrName(), lCcAssociationEnd1.istrId);         	 
      }
         
      // Must run after both ends are named. Ends named "customer" and "orders" give the
      // association name "customer_orders".
      aCcAssociation.setIstrId(lCcAssociationEnd0.istrId + "_" + lCcAssociationEnd1.istrId);
      aCcAssociation.setIstrName(lCcAssociationEnd0.getIstrName() + "_" + lCcAssociationEnd1.getIstrName());
      return lbAddToEntity;
   }
   
}
