package com.dradaza.util;

import com.dradaza.designer.DesignerInternalFrameSchema;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Static helpers that post-process the entity tree in _hashEntity. Each value there is a CcMTNode
 * whose user object is a CcTreeNode, and every pass casts it that way. The table is static, so
 * serializing an instance does not carry it.
 */
public class CcStaticSchemaTree implements Serializable
{   
  static public Hashtable _hashEntity = null; // CcMTNodes of the entities in the model


  /**
   * <pre>
   * private static void handleEachAssociationEndForAsianLanguages
   * (int ai,CcAssociation aCcAssociation,String astrEntityId,DesignerInternalFrameSchema aDesignerInternalFrameSchema)
   * {
   * description  : when the target role name equals the target entity type,
   *                let the schema frame refine the role name and rename the
   *                role if it changed.
   * param        : ai - use iArrCcAssociationEnd[ai] for source and the other
   *                side for target
   *              : aCcAssociation - roles
   *              : astrEntityId - id of the entity we are traversing
   *              : aDesignerInternalFrameSchema - refines the role names
   * modifiers    : static private
   * return       : none
   * </pre>
   */
  private static void handleEachAssociationEndForAsianLanguages
  (int ai,CcAssociation aCcAssociation,String astrEntityId,DesignerInternalFrameSchema aDesignerInternalFrameSchema)
  {
    // ai selects the source end, and the other end is the target. For example, ai == 0 gives
    // source 0 and target 1.
    if(ai < 0 || ai > 1)
      return;

    if(aCcAssociation == null)
      return;

    if(astrEntityId == null)
      return;

    int liTarget = 0;
    int liSource = 1;
    if(ai == 0)
    {
      liTarget = 1;
      liSource = 0;
    }
    // Both association ends and the source type id must be non-null here. Only the
    // iArrCcAssociationEnd array is checked by callers.
    if(aCcAssociation.iArrCcAssociationEnd[liSource].getIstrTypeId().equals(astrEntityId))
    {
      String lstrSourceRoleName   = aCcAssociation.iArrCcAssociationEnd[liSource].getIstrName();
      String lstrSourceEntityType = aCcAssociation.iArrCcAssociationEnd[liSource].getIstrType();
      String lstrTargetRoleName   = aCcAssociation.iArrCcAssociationEnd[liTarget].getIstrName();
      String lstrTargetEntityType = aCcAssociation.iArrCcAssociationEnd[liTarget].getIstrType();
      String lstrAssociationName  = aCcAssociation.getIstrName();

      // dont send any blanks in;
      if(lstrTargetRoleName == null || lstrTargetRoleName.length() < 1)
        return;

      if(lstrTargetEntityType == null || lstrTargetEntityType.length() < 1)
        return;

      if(lstrSourceRoleName == null || lstrSourceRoleName.length() < 1)
        return;

      if(lstrSourceEntityType == null || lstrSourceEntityType.length() < 1)
        return;

      if(lstrAssociationName == null || lstrAssociationName.length() < 1)
        return;

      // Only a default role, whose name is exactly the target type, is offered for refinement. A
      // role the user already named is left alone.
      if(lstrTargetRoleName.equals(lstrTargetEntityType))
      {
        CcAssociationParameters lCcAssociationParameters = new CcAssociationParameters();
        lCcAssociationParameters.istrSourceEntityName   = lstrSourceEntityType;
        lCcAssociationParameters.istrTargetEntityName   = lstrTargetEntityType;
        lCcAssociationParameters.istrSourceToTargetRole = lstrTargetRoleName;
        lCcAssociationParameters.istrTargetToSourceRole = lstrSourceRoleName;
        lCcAssociationParameters.istrAssociationName    = lstrAssociationName;
        // aDesignerInternalFrameSchema must be non-null once this point is reached, because it is
        // dereferenced without a check.
        lCcAssociationParameters = aDesignerInternalFrameSchema.refineValues(lCcAssociationParameters);
        // The role is renamed only when the refined name is non-null and actually differs, so an
        // unchanged answer costs nothing.
        if(lCcAssociationParameters.istrSourceToTargetRole != null
          && !lCcAssociationParameters.istrSourceToTargetRole.equals(lstrTargetRoleName))
        {
          renameAnAssociation(astrEntityId, lstrTargetRoleName, lCcAssociationParameters.istrSourceToTargetRole);
          lCcAssociationParameters.istrAssociationName = lstrAssociationName;
        }
      }
    }

    return;
  }


  static private void postProcessDuplicateOclDefaultRoleNames()
  {
    if(_hashEntity == null)
      return;

    if(_hashEntity.size() < 1)
      return;

    // The table is keyed by association end id. An end listed under several entities therefore
    // gets one entry and one new name.
    Hashtable lhashRename = new Hashtable(); //<CcAssociationEndId,String newRoleName>

    Enumeration lenum = _hashEntity.elements();
    while(lenum.hasMoreElements())
    {
      CcMTNode   lCcMTNodeEntity   = (CcMTNode)lenum.nextElement();
      CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
      String lstrEntityId = lCcTreeNodeEntity.getIstrId();
      if( lCcTreeNodeEntity.ivectAssociations != null)
      {
        // Duplicates are collected per entity. The same role name on two different entities is not
        // a clash.
        Hashtable lhashPossibleDuplicates = new Hashtable(); //<String role name,Vector association end ids>
        Iterator lIterator = lCcTreeNodeEntity.ivectAssociations.iterator();
        while(lIterator.hasNext())
        {
        	CcAssociation lCcAssociation = (CcAssociation) lIterator.next();
          if(lCcAssociation.iArrCcAssociationEnd != null)
          {
            // End 1 is registered before end 0 for each association. This order fixes which id
            // comes first in a duplicate vector and so keeps its name. Swapping the calls changes
            // which role gets renamed.
            handleEachAssociationEnd(1,lCcAssociation, lstrEntityId, lhashPossibleDuplicates);
            handleEachAssociationEnd(0,lCcAssociation, lstrEntityId, lhashPossibleDuplicates);
          }
        }
        // Keys and values are paired by position. This holds because both enumerations walk the
        // same unmodified Hashtable in the same order.
        Enumeration lenumKey = lhashPossibleDuplicates.keys();
        Enumeration lenumVal = lhashPossibleDuplicates.elements();
        while(lenumKey.hasMoreElements() && lenumVal.hasMoreElements())
        {
          String  lstrRoleName = (String)lenumKey.nextElement();
          Vector  lvectAE_Ids = (Vector)lenumVal.nextElement();
          if(lvectAE_Ids.size() > 1)
          {
            Enumeration lenumId = lvectAE_Ids.elements();
            boolean lbFirst = true;
            // A new CcUniqueNumber is created for each duplicated role name.
            CcUniqueNumber lCcUniqueNumber = new CcUniqueNumber();
            while(lenumId.hasMoreElements())
            {
              String lstrAE_Id = (String) lenumId.nextElement();
              // The name is built for the first id too and then discarded. getNextNumber is
              // therefore called once more than there are renames, and the renamed ends get the
              // values from the second call onward.
              String lstrNewRoleName = new StringBuffer().append(lstrRoleName).append(lCcUniqueNumber.getNextNumber("_",false)).toString();
              if( !lbFirst )
              {
                lhashRename.put(lstrAE_Id, lstrNewRoleName);
              }
              lbFirst = false;
            }
          }
        }
      } // if ivect assoc
    } // while iterator

    // now we have a table of CcAssociationEndIds and their new role names.
    // now we need to traverse each entity's association vector and reset
    // their respective names.
    if(lhashRename.size() > 0)
    {
      // Renames are applied only after every entity has been scanned. Role names therefore do not
      // change while duplicates are still being counted.
      traveseAllAssociationsAndApplyNewRoleNames(lhashRename);
    }
    return;
  }


  /**
   * <pre>
   * private static void traveseAllAssociationsAndApplyNewRoleNames
   * (Hashtable ahashtRename)
   * {
   * description  : traverse all entities in model and rename any role
   *                names we encounter
   * param        : ahashtRename - <String association end id,String
   *                astrNewRoleName>
   * nostrong&weak: none
   * modifiers    : static private
   * return       : none
   * exception    : none
   * </pre>
   */
  static private void traveseAllAssociationsAndApplyNewRoleNames
  (Hashtable ahashtRename)
  {
    if(_hashEntity == null)
      return;

    if(_hashEntity.size() < 1)
      return;

    if(ahashtRename == null)
      return;

    if(ahashtRename.size() < 1)
      return;

    Enumeration lenum = _hashEntity.elements();
    while(lenum.hasMoreElements())
    {
      CcMTNode   lCcMTNodeEntity   = (CcMTNode)lenum.nextElement();
      CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
      if( lCcTreeNodeEntity.ivectAssociations != null)
      {

        Iterator lIterator = lCcTreeNodeEntity.ivectAssociations.iterator();
        while(lIterator.hasNext())
        {
        	CcAssociation lCcAssociation = (CcAssociation) lIterator.next();
          Object lobj = null;
          if(lCcAssociation.iArrCcAssociationEnd != null)
          {
            // Each end is looked up on its own, so an association with one null end still has the
            // other renamed.
            if(lCcAssociation.iArrCcAssociationEnd[0] != null)
            {
              lobj = ahashtRename.get(lCcAssociation.iArrCcAssociationEnd[0].getIstrId());
              if( lobj != null)
              {
                String lstrNewRoleName = (String)lobj;
                lCcAssociation.iArrCcAssociationEnd[0].setIstrName(lstrNewRoleName);
              }
            }

            if(lCcAssociation.iArrCcAssociationEnd[1] != null)
            {
              lobj = ahashtRename.get(lCcAssociation.iArrCcAssociationEnd[1].getIstrId());
              if( lobj != null)
              {
                String lstrNewRoleName = (String)lobj;
                lCcAssociation.iArrCcAssociationEnd[1].setIstrName(lstrNewRoleName);
              }
            }
          }
        }
      } // if ivect assoc
    } // while iterator

    return;
  }


  /**
   * <pre>
   * private static void handleEachAssociationEnd
   * (int ai,CcAssociation aCcAssociation,String astrEntityId,Hashtable ahashPossibleDuplicates)
   * {
   * description  : called from postProcessDuplicateOclDefaultRoleNames()
   * param        : ai - use iArrCcAssociationEnd[ai] for the role and the other
   *                side for the entity
   *              : aCcAssociation - roles
   *              : astrEntityId - id of the entity we are traversing
   *              : ahashPossibleDuplicates - <String role name,vector of
   *                association end ids>
   * nostrong&weak: none
   * modifiers    : static private
   * return       : none
   * see          : postProcessDuplicateOclDefaultRoleNames()
   * exception    : none
   * </pre>
   */
  private static void handleEachAssociationEnd
  (int ai,CcAssociation aCcAssociation,String astrEntityId,Hashtable ahashPossibleDuplicates)
  {
    if(ai < 0 || ai > 1)
      return;

    if(aCcAssociation == null)
      return;

    if(astrEntityId == null)
      return;

    if(ahashPossibleDuplicates == null)
      return;

    int li = 0;
    // li is the opposite end from ai. The role at ai is recorded only when the opposite end's type
    // is the entity being traversed, meaning the role leads away from that entity.
    if(ai == 0)li = 1;
    if(aCcAssociation.iArrCcAssociationEnd[li].getIstrTypeId().equals(astrEntityId))
    {
      String lstrRoleName = aCcAssociation.iArrCcAssociationEnd[ai].getIstrName();
      String lstrExtRoleName = aCcAssociation.iArrCcAssociationEnd[ai].getIstrExternalRoleName();
      // The role name is forced to a lower-case first letter. When no external role name exists
      // yet, the original spelling is kept there. For example, role "Customer" becomes name
      // "customer" with external name "Customer". An external name that is already set is never
      // overwritten.
      if(!isFirstCharLowerCase(lstrRoleName))
      {
        String lstrNewRoleName = firstCharToLowerCase(lstrRoleName);
        if(lstrExtRoleName == null)
        {
          aCcAssociation.iArrCcAssociationEnd[ai].setIstrExternalRoleName(lstrRoleName);
        }
        aCcAssociation.iArrCcAssociationEnd[ai].setIstrName(lstrNewRoleName);
        lstrRoleName = lstrNewRoleName;
      }

      // The name and external name are read again because the block above may have changed both.
      lstrRoleName = aCcAssociation.iArrCcAssociationEnd[ai].getIstrName();
      lstrExtRoleName = aCcAssociation.iArrCcAssociationEnd[ai].getIstrExternalRoleName();


      String lstrAE_Id = aCcAssociation.iArrCcAssociationEnd[ai].getIstrId();
      String lstrTempRoleName = lstrRoleName;
      lstrExtRoleName = aCcAssociation.iArrCcAssociationEnd[ai].getIstrExternalRoleName();
      String lstrEntityType = aCcAssociation.iArrCcAssociationEnd[ai].getIstrType();

      // dont send any blanks in;
      if(lstrRoleName == null || lstrRoleName.length() < 1)
        return;

      if(lstrAE_Id == null || lstrAE_Id.length() < 1)
        return;

      // Ends without an external role name are never treated as duplicates.
      if(lstrExtRoleName == null || lstrExtRoleName.length() < 1)
        return;

      if(lstrEntityType == null || lstrEntityType.length() < 1)
        return;

      // The role was lower-cased above, so its first letter is raised again to compare it with an
      // upper-case external name. For example, "customer" becomes "Customer" to match external
      // name "Customer".
      if( !isFirstCharLowerCase(lstrExtRoleName) && isFirstCharLowerCase(lstrRoleName))
      {
        lstrTempRoleName = firstCharToUpperCase(lstrRoleName);
      }


      // Both comparisons are case-sensitive. Only a role whose name, external name and entity type
      // all agree counts as a default name. It is keyed by the lower-cased role name.
      if(lstrTempRoleName.equals(lstrExtRoleName) && lstrTempRoleName.equals(lstrEntityType))
      {
        // key is role name
        Vector lvect = new Vector();
        // This is a get-or-create of the id vector for the role name, and ids are appended in call
        // order.
        Object lobj = ahashPossibleDuplicates.get(lstrRoleName);
        if( lobj != null)
        {
          lvect = (Vector)lobj;
        }
        lvect.add(lstrAE_Id);
        ahashPossibleDuplicates.put(lstrRoleName,lvect);
      }
    }

    return;
  }


  /**
   * <pre>
   * static public boolean isFirstCharLowerCase (String astr)
   * {
   * description  : check and return true if astr has LowerCase as
   *                the first char.
   * param        : astr the str to check if has LowerCase
   * nostrong&weak: none
   * modifiers    : static public
   * return       : true if astr has LowerCase as the first char.
   * exception    : none
   * </pre>
   */
  static public boolean isFirstCharLowerCase(String astr)
  {
    // Null and empty strings give false. Characters that have no case, such as digits or '_', give
    // true, because lower-casing leaves them equal. The default locale is used.
    if(astr == null || astr.length() <= 0)
      return false;

    String lstr1 = astr.substring(0,1);
    String lstr2 = lstr1.toLowerCase();
    if( lstr1.equals(lstr2) )
    {
      return true;
    }
    return false;
  }

  /**
   * <pre>
   * static public String firstCharToUpperCase(String astr)
   * {
   * description  : Create a char array from the astr and convert the first
   *                char to upper,then return the converted string.
   * param        : astr the str that needs it first letter to be upper case.
   * nostrong&weak: none
   * modifiers    : static public
   * return       : the string whose first letter is upper case.
   * exception    : none
   * </pre>
   */
  static public String firstCharToUpperCase(String astr)
  {
    // astr must be non-null and non-empty. An empty string throws ArrayIndexOutOfBoundsException
    // at index 0.
    char lcArr[] = astr.toCharArray();
    lcArr[0]     = Character.toUpperCase(lcArr[0]);
    return new String(lcArr);
  }

  /**
   * <pre>
   * static public String firstCharToLowerCase(String astr)
   * {
   * description  : Create a char array from the astr and convert the first
   * char to lower,then return the converted string.
   * param        : astr the str that needs it first letter to be Lower case.
   * nostrong&weak: none
   * modifiers    : static public
   * return       : the string whose first letter is lower case.
   * exception    : none
   * </pre>
   */
  static public String firstCharToLowerCase(String astr)
  {
    // astr must be non-null and non-empty. An empty string throws ArrayIndexOutOfBoundsException
    // at index 0.
    char lcArr[] = astr.toCharArray();
    lcArr[0]     = Character.toLowerCase(lcArr[0]);
    return new String(lcArr);
  }


  /**
   * <pre>
   * private static void postProcessExtNames ()
   * {
   * description  : In meta model, set the missing external names of all
   *                entities, attributes and roles to their internal names.
   * param        : none
   * nostrong&weak: none
   * modifiers    : static private
   * return       : none
   * exception    : none
   * </pre>
   */
  static private void postProcessExtNames()
  {
    if(_hashEntity == null)
      return;

    if(_hashEntity.size() < 1)
      return;

    Enumeration lenum = _hashEntity.elements();
    while(lenum.hasMoreElements())
    {
      CcMTNode   lCcMTNodeEntity   = (CcMTNode)lenum.nextElement();
      CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
      String lstrExternalClassName =  lCcTreeNodeEntity.getIstrXmlClassName();
      // A null or empty external class name falls back to the internal name, and an existing one
      // is kept.
      if( lstrExternalClassName == null || lstrExternalClassName.length() < 1)
      {
        lCcTreeNodeEntity.setIstrXmlClassName(lCcTreeNodeEntity.getIstrName());
      }

      postProcessExtAttributeNames(lCcMTNodeEntity);

      if( lCcTreeNodeEntity.ivectAssociations != null)
      {
        postProcessExtRoleNames(lCcTreeNodeEntity.ivectAssociations);
      }

    } // while iterator

  }


  /**
   * <pre>
   * @description : set the missing external name of each attribute to its name
   * @param 			 : the CcMTNode entity
   * @exception   : none
   */
  private static void postProcessExtAttributeNames(CcMTNode aCcMTNodeEntity)
  {
    if(aCcMTNodeEntity == null)
      return;

    List lList = aCcMTNodeEntity.getChildren();
    if(lList == null)
      return;

    if(lList.size() < 1)
      return;

    Iterator lIterator = lList.iterator();;
    while(lIterator.hasNext())
    {
    	CcMTNode lCcMTNodeChild = (CcMTNode)lIterator.next();
      CcTreeNode lCcTreeNodeChild = (CcTreeNode)lCcMTNodeChild.getUserObject();
      String lstrExternalPropertyName = lCcTreeNodeChild.getIstrExternalPropertyName();
      // A null or empty external property name falls back to the attribute's internal name.
      if( lstrExternalPropertyName == null || lstrExternalPropertyName.length() < 1)
      {
        lCcTreeNodeChild.setIstrExternalPropertyName(lCcTreeNodeChild.getIstrName());
      }
    }
  }


  /**
   * <pre>
   * private static void postProcessExtRoleNames
   * @description : set the missing external role name of each role to its name
   * @param 			 : the associations
   * @exception   : none
   */
  private static void postProcessExtRoleNames(Vector avectAssociations)
  {
    if(avectAssociations == null)
      return;

    if(avectAssociations.size() < 1)
      return;

    Iterator lIterator = avectAssociations.iterator();
    while(lIterator.hasNext())
    {
    	CcAssociation lCcAssociation = (CcAssociation)lIterator.next();
      if(lCcAssociation.iArrCcAssociationEnd != null)
      {
        if(lCcAssociation.iArrCcAssociationEnd[0] != null)
        {
          String lstrExtRoleName = lCcAssociation.iArrCcAssociationEnd[0].getIstrExternalRoleName();
          // A null or empty external role name falls back to that end's internal name.
          if( lstrExtRoleName == null || lstrExtRoleName.length() < 1)
          {
            lCcAssociation.iArrCcAssociationEnd[0].setIstrExternalRoleName(lCcAssociation.iArrCcAssociationEnd[0].getIstrName());
          }
        }

        if(lCcAssociation.iArrCcAssociationEnd[1] != null)
        {
          String lstrExtRoleName = lCcAssociation.iArrCcAssociationEnd[1].getIstrExternalRoleName();
          if( lstrExtRoleName == null || lstrExtRoleName.length() < 1)
          {
            lCcAssociation.iArrCcAssociationEnd[1].setIstrExternalRoleName(lCcAssociation.iArrCcAssociationEnd[1].getIstrName());
          }
        }
      }
    }
  }


  /**
   * <pre>
   * private static void postProcessValidateXmlNames ()
   * {
   * description  : check the entity, attribute and role names as xml names
   * modifiers    : static private
   * return       : none
   * </pre>
   */
  static private void postProcessValidateXmlNames()
  {
    if(_hashEntity == null)
      return;

    if(_hashEntity.size() < 1)
      return;

    Enumeration lenum = _hashEntity.elements();
    while(lenum.hasMoreElements())
    {
      CcMTNode   lCcMTNodeEntity   = (CcMTNode)lenum.nextElement();
      CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
      String lstrClassName = lCcTreeNodeEntity.getIstrName();
      isValidXmlElementName(lstrClassName);
      postProcessValidateXmlAttributeNames(lCcMTNodeEntity);

      if( lCcTreeNodeEntity.ivectAssociations != null)
      {
        postProcessValidateXmlRoleNames(lCcTreeNodeEntity.ivectAssociations);
      }

    } // while iterator

  }


  /**
   * <pre>
   * private static boolean isValidXmlElementName (String astrName)
   * {
   * description  : a valid name does not start with "xml" in any case and
   *                consists of java identifier chars only
   * modifiers    : static private
   * return       : true if astrName is a valid name
   * </pre>
   */
  private static boolean isValidXmlElementName(String astrName)
  {
    if(astrName == null || astrName.length() <= 0)
      return false;

    // Any name starting with "xml" in any case is rejected. For example, "XmlOrder" and "xMLdata"
    // both give false.
    if( astrName.length() >= 3 &&
      new String(astrName.substring(0,1)).equalsIgnoreCase("X") &&
      new String(astrName.substring(1,2)).equalsIgnoreCase("M") &&
      new String(astrName.substring(2,3)).equalsIgnoreCase("L") )
    {
      return false;
    }

    // The first character must be able to start a Java identifier, so "1st" fails while "_id" and
    // "Order1" pass. '$' is accepted as well.
    if(!java.lang.Character.isJavaIdentifierStart(astrName.charAt(0)))
    {
      return false;
    }

    char[] lcArr = astrName.toCharArray();
    for( int li = 0; li < lcArr.length; li++)
    {
      if(!java.lang.Character.isJavaIdentifierPart(lcArr[li]))
      {
        return false;
      }
    }
    return true;
  }


  /**
   * <pre>
   * private static void postProcessValidateXmlAttributeNames
   * {
   * description  : check the attribute names of an entity as xml names
   * modifiers    : static private
   * return       : none
   * exception    : none
   * </pre>
   */
  private static void postProcessValidateXmlAttributeNames(CcMTNode aCcMTNodeEntity)
  {
    if(aCcMTNodeEntity == null)
      return;

    List lList = aCcMTNodeEntity.getChildren();
    if(lList == null)
      return;

    if(lList.size() < 1)
      return;

    Iterator lIterator = lList.iterator();;
    while(lIterator.hasNext())
    {
    	CcMTNode lCcMTNodeChild = (CcMTNode)lIterator.next();
      CcTreeNode lCcTreeNodeChild = (CcTreeNode)lCcMTNodeChild.getUserObject();
      String lstrName = lCcTreeNodeChild.getIstrName();
      isValidXmlElementName(lstrName);
    }
  }


  /**
   * <pre>
   * private static void  postProcessValidateXmlRoleNames
   * {
   * description  : check the role names of the associations as xml names
   * modifiers    : static private
   * return       : none
   * exception    : none
   * </pre>
   */
  private static void postProcessValidateXmlRoleNames(Vector avectAssociations)
  {
    if(avectAssociations == null)
      return;

    if(avectAssociations.size() < 1)
      return;

    Iterator lIterator = avectAssociations.iterator();
    while(lIterator.hasNext())
    {
    	CcAssociation lCcAssociation = (CcAssociation)lIterator.next();
      if(lCcAssociation.iArrCcAssociationEnd != null)
      {
        if(lCcAssociation.iArrCcAssociationEnd[0] != null)
        {
          String lstrRoleName = lCcAssociation.iArrCcAssociationEnd[0].getIstrName();
          isValidXmlElementName(lstrRoleName);
        }

        if(lCcAssociation.iArrCcAssociationEnd[1] != null)
        {
          String lstrRoleName = lCcAssociation.iArrCcAssociationEnd[1].getIstrName();
          isValidXmlElementName(lstrRoleName);
        }
      }
    }
  }


  /**
   * <pre>
   * private static void postProcessRestoreIntNames
   * @description : looks for any changed names in the xml file (when
   * 							appropriate) and changes the internal name in the
   * 							the static model to match that of xml.
   * @param 			 : the xml document
   * @nostrong weak : none
   * @exception   : none
   */
  static private void postProcessRestoreIntNames(Document aDocCce)
  {
    if(_hashEntity == null)
    {
      // Each early return is logged to standard output and leaves the model unchanged.
      System.out.println("_hashEntity    == null");
      return;
    }

    if(_hashEntity.size() < 1)
    {
      System.out.println("_hashEntity.size() < 1");
      return;
    }

    if(aDocCce == null)
    {
      System.out.println("aDocCce        == null");
      return;
    }

    // go get allTreeNodeEntitys using the document. that way we keep the order they came in when loaded.
    Element lElemRoot = aDocCce.getRootElement();
    // Entity elements are the direct children of the root, and they are visited in document order.
    List lList = lElemRoot.getChildren();
    Iterator lIterator = lList.iterator();;
    while(lIterator.hasNext())
    {
      Element lElemEntity = (Element)lIterator.next();
      String lstrIntName = lElemEntity.getName();
      // JDOM returns null for an absent attribute. "externalclassname" is consulted only when
      // "xmlclassname" is absent or empty. An element with neither is skipped without a message.
      String lstrXmlName  = lElemEntity.getAttributeValue("xmlclassname");
      if(lstrXmlName == null || lstrXmlName.length() < 1)
      {
        // fall back to the "externalclassname" attribute
        lstrXmlName  = lElemEntity.getAttributeValue("externalclassname");
      }

      if(lstrXmlName != null)
      {
        //  get the entity by its xml name.
        CcMTNode lCcMTNode = getEntityByExternalNameNoDefault(lstrXmlName);
        if(lCcMTNode != null)
        {
          // The case-insensitive comparison means names that differ only in case keep their
          // current internal name.
          if( !lstrXmlName.equalsIgnoreCase(lstrIntName) )
          {
            CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
            lCcTreeNode.setIstrName(lstrIntName);
          }

          postProcessRestoreIntAttributeOrRoleNames(lCcMTNode,lElemEntity);

        }
        else
        {
          // The entity in the document has no counterpart in the model. This is logged, and its
          // attributes and roles are not visited.
          System.out.println(new StringBuffer().append(lstrXmlName).append(" is no longer in the xmi!").toString());
        }
      }
    } // while iterator
  }


  /**
   * <pre>
   * private static void postProcessRestoreIntAttributeOrRoleNames 
   * @description : restores the internal names of the entity's attributes
   * 							and roles from the entity's xml element.
   * @param 			 :   CcMTNode an entity,start with this entity's 
   * 							the attributes or the CcMTNode an entity,start with 
   * 							this entity's the roles.
   * @nostrong weak : none
   * @modifiers   : static private
   */
  private static void postProcessRestoreIntAttributeOrRoleNames(CcMTNode aCcMTNodeEntity,Element aElemEntity)
  {
    if(aCcMTNodeEntity == null)
      return;

    // Only the entity node is null-checked, so aElemEntity must be non-null. The single caller
    // passes the element it is iterating.
    List lList = aElemEntity.getChildren();
    if(lList == null)
      return;

    if(lList.size() < 1)
      return;

    Iterator lIterator = lList.iterator();;
    while(lIterator.hasNext())
    {
      Element lElemAttrOrRole = (Element)lIterator.next();
      if(lElemAttrOrRole != null)
      {
        String lstrNodeType = lElemAttrOrRole.getAttributeValue("nodetype");
        if(lstrNodeType != null)
        {
          // Node types are matched exactly and case-sensitively. Children with any other nodetype,
          // or none, are ignored.
          if( lstrNodeType.equals("Attribute"))
          {
            String lstrIntName = lElemAttrOrRole.getName();
            String lstrExtName = lElemAttrOrRole.getAttributeValue("externalpropertyname");
            // An attribute element without "externalpropertyname" is skipped without a message.
            if(lstrExtName != null)
            {
              // in the case of the atribute we need to change the name of the child in CcMTNodeEntity.
              // its getUserObject() is a CcTreeNode
              CcMTNode lCcMTNode = getAttributeByExternalNameNoDefault(aCcMTNodeEntity,lstrExtName);
              if(lCcMTNode != null)
              {
                // As with entities, a difference in case alone does not rename.
                if( !lstrExtName.equalsIgnoreCase(lstrIntName) )
                {
                  CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
                  lCcTreeNode.setIstrName(lstrIntName);
                }
              }
              else
              {
                System.out.println(new StringBuffer().append(lstrExtName).append(" is no longer in the xmi!").toString());
              }
            }
          }
          else
            if( lstrNodeType.equals("Association"))
            {
              String lstrIntName        = lElemAttrOrRole.getName();
              String lstrExtName        = lElemAttrOrRole.getAttributeValue("externalrolename");
              lElemAttrOrRole.getAttributeValue("reverseexternaltype");
              String lstrReverseExtRoleName = lElemAttrOrRole.getAttributeValue("reverseexternalrolename");
              // the role is looked up in the entity's associations by its external name and the reverse external role name
              Object[] lobjArr = getAssociationEndByExternalNameNoDefault(aCcMTNodeEntity,lstrExtName, lstrReverseExtRoleName);
              if(lobjArr != null)
              {
                // The lookup returns the association at index 0 and the matching end at index 1.
                CcAssociation lCcAssociation = (CcAssociation)lobjArr[0];
                CcAssociationEnd lCcAssociationEnd = (CcAssociationEnd)lobjArr[1];
                if( lCcAssociationEnd != null)
                {
                  if( !lstrExtName.equalsIgnoreCase(lstrIntName) )
                  {
                    CcTreeNode lCcTreeNodeEntity = (CcTreeNode)aCcMTNodeEntity.getUserObject();
                    // The rename passes the owning entity's id, the end's id, its current internal
                    // name and the element name from the document as the new name.
                    renameAnAssociation( lCcTreeNodeEntity.getIstrId(), lCcAssociationEnd.getIstrId(),lCcAssociationEnd.getIstrName(),lstrIntName);
                  }
                }
              }
            }
        }

      }

    } // while iterator
  }

}
