package com.dradaza.util;

import com.dradaza.log.Log;
import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.jdom.Document;

/**
 * Static queries over the entity vocabulary held in _hashEntity. Entities are found by name, id or
 * association role.
 */
public class CcStaticSchemaTree implements Serializable
{
  private static String _strClassName = "CcStaticSchemaTree";
  
  /**
   * Shared lookup table for every method here, so it must be filled before any of them is called.
   * It is keyed by entity id, not by name. Each value is a CcMTNode whose user object is the
   * entity's CcTreeNode and whose children hold the entity's properties.
   */
  public  static Hashtable  _hashEntity = null;			// hashtable of property objects (TreeNodes) from the EntityTree

  /**
   * Search through the node hierarchy and determine if a property is a valid element in the
   * Entity vocabulary
   * 
   * @param astrParenEntityName  - entity
   * @param astrAttributeName   - attribute property name
   * 
   * @return - true:  if found
   *           false: if not found or a parameter is null
   */
  public static boolean isAttributeInVocab(String astrParenEntityName, String astrAttributeName) 
  {
    // Debug text is only built when the log level is at least 50, so the string concatenation
    // costs nothing otherwise.
    if(50 <= Log._iLogLevel) Log.logDebug("isAttributeInVocab(" + astrParenEntityName + ", " + astrAttributeName + ") BEGIN", _strClassName);
    String lstrAttributeDataType= null;

    // A null entity or attribute name gives false without touching the tree.
    if(astrParenEntityName == null || astrAttributeName == null) return false;

    CcMTNode lCcMTNode = getEntityByName(astrParenEntityName);
    if(lCcMTNode == null) 
    {
      if(50 <= Log._iLogLevel) Log.logDebug("isAttributeInVocab() getEntityByName(" + astrParenEntityName + ") returned null", _strClassName);
      return false;
    }

    CcTreeNode lCcTreeNode;
    CcMTNode   lCcMTNodeChild;

    int liMax = lCcMTNode.getChildCount();
    for(int li=0; li < liMax; li++) 
    {
      lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
      lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();
      
    	// Children without a user object are skipped instead of failing the whole lookup.
    	if(lCcTreeNode == null)
    	{
        if(50 <= Log._iLogLevel) Log.logDebug("isAttributeInVocab(" + astrParenEntityName + ", " + astrAttributeName + ") lCcTreeNode == null", _strClassName);
    	  continue;
    	}

      // Only these three node types count as attributes; children of any other node type are never
      // matched.
      if(    lCcTreeNode.getIstrNodeType().equals("Attribute")
          || lCcTreeNode.getIstrNodeType().equals("DerivedAttribute")
          || lCcTreeNode.getIstrNodeType().equals("ExtendedAttribute") 
        ) 
      {
        // A property matches by its vocabulary name or by its external property name, whichever
        // equals the argument. For example, "age" with external name "AGE_COL" is found by either
        // string.
        if( lCcTreeNode.getIstrName().equals(astrAttributeName) )
          return true;
        else 
        if( lCcTreeNode.getIstrExternalPropertyName() != null &&
            lCcTreeNode.getIstrExternalPropertyName().equals(astrAttributeName)
          )
          return true;
      }
    }

    return false;
  }
  

  /**
   * Find the attribute node that matches the parent entity id and attribute name
   * 
   * @param astrParenEntityId  - id of the parent entity
   * @param aStrAttributeName   - attribute property name
   * 
   * @return the CcTreeNode that matches the parent entity id and attribute name, or null
   */
  public static CcTreeNode getAttribute(String astrParenEntityId, String aStrAttributeName) 
  {
    if(astrParenEntityId == null || aStrAttributeName == null)
      return null;

    // The key is the entity id. No node type filter is applied here, so the first child of any
    // type with a matching name is returned.
    CcMTNode lCcMTNode = (CcMTNode)_hashEntity.get(astrParenEntityId);
    if(lCcMTNode == null) return null;

    CcTreeNode lCcTreeNode;
    CcMTNode   lCcMTNodeChild;

    int liMax = lCcMTNode.getChildCount();
    for(int li=0; li < liMax; li++) {
      lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
      lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();
      if( lCcTreeNode.getIstrName().equals(aStrAttributeName) )
          return lCcTreeNode;
    }

    return null;
  }
  
  public static CcTreeNode getAttributeUsingEntityName(String astrParentEntityName, String astrAttributeName)
  {
    if(astrParentEntityName == null || astrAttributeName == null) return null;

    CcMTNode lCcMTNode = getEntityByName(astrParentEntityName);
    if(lCcMTNode != null)
    {
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
      // Translates the entity name to its id so the id-keyed lookup in getAttribute can be reused.
      return getAttribute(lCcTreeNode.getIstrId(), astrAttributeName);
    }
    return null;
  }

  /**
   * Identifies whether the role applies to the entity/class
   * 
   * @param astrEntityName  - entity name
   * @param astrRoleName    - role name
   * 
   * @return true:  if it applies
   *         false: if it does not
   */
  public static boolean isRoleOfEntity(String astrEntityName, String astrRoleName) 
  {
    String lstr = null;
    
    // The role must first resolve to an associated entity; navigability is only consulted when it
    // does.
    lstr = getAssociatedEntityName(astrEntityName,astrRoleName);
    if(lstr != null)
    {
      return getRoleNavigability(astrEntityName,astrRoleName);
    }
    return false;
  }
  
  /**
   * Returns the Entity associated with the entity & role name passed it.
   * Returns null if no entity were found.
   * 
   * @param astrEntityName the entity name
   * @param astrRoleName   the role name of the entity that is to be returned
   * 
   * @return a string containing the entity name
   */
  public static String getAssociatedEntityName(String astrEntityName, String astrRoleName) 
  {
    CcMTNode lCcMTNode = getAssociatedEntity(astrEntityName,astrRoleName);
    if(lCcMTNode != null)
    {
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
      return lCcTreeNode.getIstrName();
    }
    return null;
  }
  
  /**
   * Returns the Entity associated with the entity & role name passed it. Returns null if no entity were found.
   * @param astrEntityName the entity name
   * @param astrRoleName the role name of the entity that is to be returned
   * @return a CcMTNode containing the entity name
   */
  public static CcMTNode getAssociatedEntity(String astrEntityName, String astrRoleName) {
    if (astrEntityName == null || astrRoleName == null) {
      return null;
    }
    CcMTNode lSourceTreeNode = null;
    CcMTNode lChildTreeNode = null;
    // The table is scanned by name because it is keyed by id. If several entities share a name,
    // the one found first in Hashtable order wins.
    Enumeration lenum = _hashEntity.elements();
    while (lenum.hasMoreElements()) {
      Object lobj = lenum.nextElement();
      // A value that is not a CcMTNode is still tested as a CcTreeNode below, so bare tree nodes
      // stored in the table are also searched.
      if (lobj instanceof CcMTNode) {
        lSourceTreeNode = (CcMTNode) lobj;
        lobj = lSourceTreeNode.getUserObject();
      }
      if (lobj instanceof CcTreeNode) {
        CcTreeNode lCcTreeNode = (CcTreeNode) lobj;
        // find the entity first
        if (lCcTreeNode.getIstrName().equals(astrEntityName)) {
          if (lCcTreeNode.ivectAssociations != null) {
            Enumeration lenum2 = lCcTreeNode.ivectAssociations.elements();
            while (lenum2.hasMoreElements()) {
              CcAssociation lCA = (CcAssociation) lenum2.nextElement();
              // we have a connection, but which end is at the other end??
              // see if the source is what we want, otherwise go to the end
              if (lCA.iArrCcAssociationEnd[0].istrType.equals(astrEntityName) && lCA.iArrCcAssociationEnd[1].getName() != null
                  && lCA.iArrCcAssociationEnd[1].getName().equals(astrRoleName))
              {
                // This can be null when the far end's type id is not a key of _hashEntity. The
                // search still stops here and does not try later associations.
                lChildTreeNode = (CcMTNode) _hashEntity.get(lCA.iArrCcAssociationEnd[1].istrTypeId);
                return lChildTreeNode;
              } 
              else if (lCA.iArrCcAssociationEnd[1].istrType.equals(astrEntityName) && lCA.iArrCcAssociationEnd[0].getName() != null
                  && lCA.iArrCcAssociationEnd[0].getName().equals(astrRoleName))
              {
                lChildTreeNode = (CcMTNode) _hashEntity.get(lCA.iArrCcAssociationEnd[0].istrTypeId);
                return lChildTreeNode;
              }
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns the Association associated with the entity & role name passed it. Returns null if no association was found.
   * @param astrEntityName the entity name
   * @param astrRoleName the role name of the entity at the other end
   * @return the matching CcAssociation
   */
  public static CcAssociation getAssociationByEntityAndRole(String astrEntityName, 
                                                            String astrRoleName
                                                           ) 
  {
	
    if (astrEntityName == null || astrRoleName == null) {
      return null;
    }
    CcMTNode lSourceTreeNode = null;
    Enumeration lenum = _hashEntity.elements();
    while (lenum.hasMoreElements()) 
    {
      Object lobj = lenum.nextElement();
      if (lobj instanceof CcMTNode) {
        lSourceTreeNode = (CcMTNode) lobj;
        lobj = lSourceTreeNode.getUserObject();
      }
      if (lobj instanceof CcTreeNode) {
        CcTreeNode lCcTreeNode = (CcTreeNode) lobj;
        // find the entity first
        if (lCcTreeNode.getIstrName().equals(astrEntityName)) {
          if (lCcTreeNode.ivectAssociations != null) {
            Enumeration lenum2 = lCcTreeNode.ivectAssociations.elements();
            while (lenum2.hasMoreElements()) {
              CcAssociation lCA = (CcAssociation) lenum2.nextElement();
              // we have a connection, but which end is at the other end??
              // see if the source is what we want
              if (lCA.iArrCcAssociationEnd[0].istrType.equals(astrEntityName) && lCA.iArrCcAssociationEnd[1].getName() != null
                  && lCA.iArrCcAssociationEnd[1].getName().equals(astrRoleName))
              {
                return lCA;
              } else if (lCA.iArrCcAssociationEnd[1].istrType.equals(astrEntityName) && lCA.iArrCcAssociationEnd[0].getName() != null
                  && lCA.iArrCcAssociationEnd[0].getName().equals(astrRoleName))
              {
                return lCA;
              }
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns the Association associated with the entity & association id passed it. Returns null if no association was found.
   * @param astrEntityName the entity name
   * @param astrAssociationId the association id
   * @return the matching CcAssociation
   */
  public static CcAssociation getAssociationByEntityAndId (String astrEntityName, String astrAssociationId)
  {
	  // Only the association id is checked for null here; the entity name goes straight to
	  // getEntityByName.
	  if (astrAssociationId == null)
	  {
		  return null;
	  }
	  CcMTNode lCcMTNodeEntity = getEntityByName (astrEntityName);
	  
	  if (lCcMTNodeEntity == null)
	  {
		  return null;
	  }
	  CcTreeNode lCcTreeNodeEntity = (CcTreeNode) lCcMTNodeEntity.getUserObject ();
	  if (lCcTreeNodeEntity.ivectAssociations == null)
	  {
		  return null;
	  }
	  
	  for (int liAssociationIndex = 0; liAssociationIndex < lCcTreeNodeEntity.ivectAssociations.size (); liAssociationIndex++)
	  {
		  CcAssociation lCcAssociation = (CcAssociation) lCcTreeNodeEntity.ivectAssociations.get (liAssociationIndex);
		  // The comparison is called on the argument, so an association with a null id simply does
		  // not match.
		  if (astrAssociationId.equals (lCcAssociation.getIstrId ()))
		  {
			  return lCcAssociation;
		  }
	  }
	  return null;
  }

  /**
   * Returns the Association associated with the entity & association end id passed it. Returns null if no association was found.
   * @param astrEntityName the entity name
   * @param astrAssociationEndId the association end id
   * @return the matching CcAssociation
   */
  public static CcAssociation getAssociationByEntityAndAssociationEndId (String astrEntityName, String astrAssociationEndId)
  {
	  if (astrAssociationEndId == null)
	  {
		  return null;
	  }
	  CcMTNode lCcMTNodeEntity = getEntityByName (astrEntityName);
	  
	  if (lCcMTNodeEntity == null)
	  {
		  return null;
	  }
	  CcTreeNode lCcTreeNodeEntity = (CcTreeNode) lCcMTNodeEntity.getUserObject ();
	  if (lCcTreeNodeEntity.ivectAssociations == null)
	  {
		  return null;
	  }
	  
	  for (int liAssociationIndex = 0; liAssociationIndex < lCcTreeNodeEntity.ivectAssociations.size (); liAssociationIndex++)
	  {
		  CcAssociation lCcAssociation = (CcAssociation) lCcTreeNodeEntity.ivectAssociations.get (liAssociationIndex);
		  // A match on either end's id returns the whole association.
		  if (astrAssociationEndId.equals (lCcAssociation.iArrCcAssociationEnd[0].istrId) ||
			  astrAssociationEndId.equals (lCcAssociation.iArrCcAssociationEnd[1].istrId))
		  {
			  return lCcAssociation;
		  }
	  }
	  return null;
  }

  /**
   * Traverse the CcTreeNode looking for associations back to the entity
   * Also check the isNavigable attribute is TRUE for each end
   * 
   * @param aCcTreeNode1   - the current CDO
   * @param astrEntityTypeId2 - entityName property to find
   * @param astrRoleName      - role of the entityName
   * 
   * @return boolean true - a bi-directional association exists
   *                 false - a bi-direction does not exist
   */
  public static boolean isBiDirectionalAssociation(CcTreeNode aCcTreeNode1, String astrEntityTypeId2, String astrRoleName) 
  {
    if(aCcTreeNode1 == null) 
    {
    	if(50 <= Log._iLogLevel) Log.logDebug("isBiDirectionalAssociation() aCcTreeNode1      == null", _strClassName);
    }
    if(astrEntityTypeId2 == null) 
    {
    	if(50 <= Log._iLogLevel) Log.logDebug("isBiDirectionalAssociation() astrEntityTypeId2 == null", _strClassName);
    }

    CcAssociation lCcAssociation;
    Enumeration lenum1;

    if(aCcTreeNode1.ivectAssociations == null) return false;

    lenum1 = aCcTreeNode1.ivectAssociations.elements();
    while(lenum1.hasMoreElements()) 
    {
      lCcAssociation  = (CcAssociation)lenum1.nextElement();
      // The type id, the role name and navigability are tested across both ends independently. The
      // type id may match one end while the role name matches the other, and both ends must be
      // navigable for a true result.
      if(   (lCcAssociation.iArrCcAssociationEnd[0].istrTypeId.equals(astrEntityTypeId2)
              || lCcAssociation.iArrCcAssociationEnd[1].istrTypeId.equals(astrEntityTypeId2)
            )
          && (lCcAssociation.iArrCcAssociationEnd[0].istrName.equals(astrRoleName)
              || lCcAssociation.iArrCcAssociationEnd[1].istrName.equals(astrRoleName)
            )
          && ( lCcAssociation.iArrCcAssociationEnd[0].isNavigable()
               && lCcAssociation.iArrCcAssociationEnd[1].isNavigable()
             )
         )
      {
        if(50 <= Log._iLogLevel)
        {
          StringBuffer lSB = new StringBuffer("isBiDirectionalAssociation(CcTreeNode, "+astrEntityTypeId2+", "+astrRoleName+")\n");
          lSB.append("0 TypeId:    "+lCcAssociation.iArrCcAssociationEnd[0].istrTypeId+".equals("+astrEntityTypeId2+")\n");
          lSB.append("1 TypeId:    "+lCcAssociation.iArrCcAssociationEnd[1].istrTypeId+".equals("+astrEntityTypeId2+")\n");
          lSB.append("0 Name:      "+lCcAssociation.iArrCcAssociationEnd[0].istrName+".equals("+astrRoleName+")\n");
          lSB.append("1 Name:      "+lCcAssociation.iArrCcAssociationEnd[1].istrName+".equals("+astrRoleName+")\n");
          lSB.append("0 Navigable: "+lCcAssociation.iArrCcAssociationEnd[0].isNavigable()+"\n");
          lSB.append("1 Navigable: "+lCcAssociation.iArrCcAssociationEnd[1].isNavigable()+"\n");
          lSB.append("RETURNING TRUE");
          Log.logDebug(lSB.toString(), _strClassName);
        }
        return true;
      }
    }
    if(50 <= Log._iLogLevel) Log.logDebug("isBiDirectionalAssociation(CcTreeNode, "+astrEntityTypeId2+", "+astrRoleName+") RETURNING FALSE", _strClassName);
    return false;
  }

  public static Collection getAllAttributesForEntity(String astrEntityName) 
  {
    // An empty Vector is returned, never null, for a null name or an unknown entity.
    Vector lvect = new Vector(0);
    
    if(astrEntityName == null) return lvect;
    
    CcMTNode lCcMTNode = getEntityByName(astrEntityName);
    if(lCcMTNode == null) return lvect;
    
    for(int li=0; li < lCcMTNode.getChildCount(); li++) 
    {
      CcMTNode lCcMTNodeAttr = (CcMTNode)lCcMTNode.getChildAt(li);
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeAttr.getUserObject();
      if( lCcTreeNode.getIstrNodeType().equals("Attribute") 
          ||
          lCcTreeNode.getIstrNodeType().equals("DerivedAttribute") 
          ||
          lCcTreeNode.getIstrNodeType().equals("ExtendedAttribute")
      )
      {
        // Each element is a two-slot array: the attribute name at index 0 and its type at index 1.
        String[] lstrArr = new String[2];
        lstrArr[0] = lCcTreeNode.getIstrName();
        lstrArr[1] = lCcTreeNode.getIstrType();
        lvect.addElement(lstrArr);
      }
    }
    
    return lvect;
  }
  
  /**
   * Collects every child of every entity, whatever its node type, in Hashtable iteration order.
   */
  public static Collection getAllAttributeTreeNodes() 
  {
    Vector lvectAttributeCcTreeNodes = new Vector();
    
    // iterate over all entities
    Collection lcollEntities = _hashEntity.values();
    if(lcollEntities == null) return lvectAttributeCcTreeNodes;
    
    Iterator litEntities = lcollEntities.iterator();
    
    while(litEntities.hasNext()) // process each Entity
    {
    	CcMTNode lCcMTNodeEntity = (CcMTNode) litEntities.next();
    	
    	for(int liCounter=0; liCounter < lCcMTNodeEntity.getChildCount(); liCounter++)  	// get attributes
    	{
    		CcMTNode lCcMTNodeAttr = (CcMTNode) lCcMTNodeEntity.getChildAt(liCounter);
    		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeAttr.getUserObject();
    		lvectAttributeCcTreeNodes.add(lCcTreeNode);
    	}
    }
    return lvectAttributeCcTreeNodes;
  }

  /**
   * Names of the attribute, derived attribute and extended attribute children of an entity
   * 
   * @param astrEntityName the entity name
   * 
   * @return a List containing Strings
   */
  public static Collection getAllAttributeNamesForEntity(String astrEntityName) 
  {
    Vector lvect = new Vector(0);
    
    if(astrEntityName == null) return lvect;
    
    CcMTNode lCcMTNode = getEntityByName(astrEntityName);
    if(lCcMTNode == null) return lvect;
    
    for(int li=0; li < lCcMTNode.getChildCount(); li++) 
    {
      CcMTNode lCcMTNodeAttr = (CcMTNode)lCcMTNode.getChildAt(li);
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeAttr.getUserObject();
      if( lCcTreeNode.getIstrNodeType().equals("Attribute") 
          ||
          lCcTreeNode.getIstrNodeType().equals("DerivedAttribute") 
          ||
          lCcTreeNode.getIstrNodeType().equals("ExtendedAttribute")
      )
        lvect.addElement(lCcTreeNode.getIstrName());
    }
    
    return lvect;
  }

  /**
   * Names of the base (non-derived) attribute children of an entity
   * 
   * @param astrEntityName the entity name
   * 
   * @return a List containing Strings
   */
  public static Collection getAllBaseAttributeNamesForEntity(String astrEntityName) 
  {
    Vector lvect = new Vector(0);
    if(astrEntityName == null) return lvect;
    CcMTNode lCcMTNode = getEntityByName(astrEntityName);
    if(lCcMTNode == null) return lvect;
    for(int li=0; li < lCcMTNode.getChildCount(); li++) 
    {
      CcMTNode lCcMTNodeAttr = (CcMTNode)lCcMTNode.getChildAt(li);
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeAttr.getUserObject();
      // Only plain "Attribute" nodes are included; derived and extended attributes are left out.
      if(lCcTreeNode.getIstrNodeType().equals("Attribute"))
        lvect.addElement(lCcTreeNode.getIstrName());
    }
    return lvect;
  }

  /**
   * Names of the derived attribute children of an entity
   * 
   * @param astrEntityName the entity name
   * 
   * @return a List containing Strings
   */
  public static Collection getAllTransientAttributeNamesForEntity(String astrEntityName) 
  {
    Vector lvect = new Vector(0);
    
    if(astrEntityName == null) return lvect;
    
    CcMTNode lCcMTNode = getEntityByName(astrEntityName);
    if(lCcMTNode == null) return lvect;
    
    for(int li=0; li < lCcMTNode.getChildCount(); li++) 
    {
      CcMTNode lCcMTNodeAttr = (CcMTNode)lCcMTNode.getChildAt(li);
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeAttr.getUserObject();
      // Here "transient" means only "DerivedAttribute" nodes.
      if( lCcTreeNode.getIstrNodeType().equals("DerivedAttribute"))
        lvect.addElement(lCcTreeNode.getIstrName());
    }
    return lvect;
  }

  /**
   * Entity names are returned in Hashtable iteration order. Names are not deduplicated.
   */
  public static Collection getAllEntityNames()
  {
    Vector lvectEntityProperties = new Vector();
    
    Collection lCollectionEntities = _hashEntity.values();
    Iterator lit = lCollectionEntities.iterator();
    
    while (lit.hasNext())
    {
      CcMTNode lCcMTNode = (CcMTNode)lit.next();
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
      lvectEntityProperties.addElement(lCcTreeNode.getIstrName());
    }
    
    return lvectEntityProperties;
  }

  /**
   * The name comes from the tree node, not from the argument. For example, entity Cargo gives
   * "corticoncdo.CargoCDO". The entity must exist, since its node is dereferenced directly.
   */
  public static String getJdoClassName(String astrEntityName)
  {
    StringBuffer lstrbuf = new StringBuffer("corticoncdo");
    lstrbuf.append('.');
    CcMTNode lMTNode = CcStaticSchemaTree.getEntityByName(astrEntityName);
    CcTreeNode lTreeNode = (CcTreeNode) lMTNode.getUserObject();
    lstrbuf.append(lTreeNode.getIstrName());
    lstrbuf.append("CDO");
    
    return lstrbuf.toString();
  }

  /**
   * Same as getJdoClassName with "Listener" appended, for example "corticoncdo.CargoCDOListener".
   */
  public static String getJdoListenerClassName(String astrEntityName)
  {
    StringBuffer lstrbuf = new StringBuffer("corticoncdo");
    lstrbuf.append('.');
    CcMTNode lMTNode = CcStaticSchemaTree.getEntityByName(astrEntityName);
    CcTreeNode lTreeNode = (CcTreeNode) lMTNode.getUserObject();
    lstrbuf.append(lTreeNode.getIstrName());
    lstrbuf.append("CDO");
    lstrbuf.append("Listener");
    
    return lstrbuf.toString();
  }

  /**
   * Unqualified names without the package prefix, for example "CargoCDO", unlike getJdoClassName.
   */
  public static Collection getAllJdoClassNames()
  {
    Vector lvectEntityProperties = new Vector();
    
    Collection lCollectionEntities = _hashEntity.values();
    Iterator lit = lCollectionEntities.iterator();
    
    while (lit.hasNext())
    {
      CcMTNode lCcMTNode = (CcMTNode)lit.next();
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
      String lstrClassName = lCcTreeNode.getIstrName();
      
      StringBuffer lstrbuf = new StringBuffer();
      lstrbuf.append(lstrClassName);
      lstrbuf.append("CDO");

      lvectEntityProperties.addElement(lstrbuf.toString());
    }
    
    return lvectEntityProperties;
  }

  /**
   * With no document, every entity's class name is returned. Otherwise only entities that appear
   * as root children of the document are included. The result is a HashSet, so order is not kept
   * and duplicates collapse.
   */
  public static Collection getJdoClassNamesInContext(Document aDocCcd)
  {
    if(aDocCcd == null) return getAllJdoClassNames();
    
    HashSet lsetEntityProperties = new HashSet();
    HashSet lsetToTest = new HashSet();
    
    Collection lCollectionEntities = _hashEntity.values();
    Iterator lit = lCollectionEntities.iterator();
    
    while (lit.hasNext())
    {
      CcMTNode lCcMTNode = (CcMTNode)lit.next();
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
      String lstrClassName = lCcTreeNode.getIstrName();
      // test whether entity class is in ccd doc.
      if (!aDocCcd.getRootElement().getChildren(lstrClassName).isEmpty())
      {
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append(lstrClassName);
        lstrbuf.append("CDO");
  
        lsetEntityProperties.add(lstrbuf.toString());
        lsetToTest.add(lstrClassName);
      }
    }
    
    // look up the entities associated through each role of the entities found
    lit = lsetToTest.iterator();
    while (lit.hasNext())
    {
      String lstrClassName = (String)lit.next();
      
      Iterator lIt = CcStaticSchemaTree.getAllRoleNamesForEntity(lstrClassName).iterator();
      
      while (lIt.hasNext())
      {
        String lstrRole = (String)lIt.next();
        String lstrEntityName = CcStaticSchemaTree.getAssociatedEntityName(lstrClassName,lstrRole);
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append(lstrEntityName);
        lstrbuf.append("CDO");
      }
    }
    
    return lsetEntityProperties;
  }

  /**
   * Always yields the single wildcard import line "import corticoncdo.*;" followed by a newline.
   */
  public static String getAllJdoPackages(String astrRootName) 
  {
    StringBuffer lstrbuf = new StringBuffer();
    lstrbuf.append("import ");
    lstrbuf.append(new String("corticoncdo"));
    lstrbuf.append(new String(".*;\n"));  
    return lstrbuf.toString();  
  }

  /**
   * Entity ids are returned in Hashtable iteration order.
   */
  public static Collection getAllEntityIds()
  {
    Vector lvectEntityProperties = new Vector();
    
    Collection lCollectionEntities = _hashEntity.values();
    Iterator lit = lCollectionEntities.iterator();
    
    while (lit.hasNext())
    {
      CcMTNode lCcMTNode = (CcMTNode)lit.next();
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
      lvectEntityProperties.addElement(lCcTreeNode.getIstrId());
    }
    
    return lvectEntityProperties;
  }

}
