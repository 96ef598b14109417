package com.dradaza.util;

import com.dradaza.log.Log;
import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The schema is held in static state. _hashEntity must be filled before any method here is called,
 * or the enumerations throw NullPointerException. Static fields are not serialized with an
 * instance, so the schema is not carried by serialization.
 */
public class CcStaticSchemaTree implements Serializable {
  private static String _strClassName = "CcStaticSchemaTree";

  public static Hashtable _hashEntity = null;		// Hash table of the entity nodes (CcMTNode) in the schema

  /**
   * Returns null, not an empty Vector, when no entity has a child of type "DerivedAttribute". For
   * an entity "Order" with derived attribute "total" and role name "order", it adds
   * "//Order/total" and "//order/total".
   */
  public static Vector getAllTransientAttributeXPaths() {
    Vector lvect = null;
    //- set up enum for all entities
    Enumeration lenum = _hashEntity.elements();
    while (lenum.hasMoreElements()) {
      CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
      if (lCcMTNode != null) {
        //-- get entity name for this node
        CcTreeNode lCcTreeNodeParent = (CcTreeNode) lCcMTNode.getUserObject();
        String lstrEntityName = lCcTreeNodeParent.getIstrName();
        //-- get all role names for this node
        Vector lvectRole = (Vector) getAllMyRoleNamesForEntity(lCcMTNode);
        //-- iterate through all child nodes of this node - compare each
        int liMax = lCcMTNode.getChildCount();
        for (int li=0; li<liMax; li++) {
          CcMTNode lCcMTNodeChild = (CcMTNode) lCcMTNode.getChildAt(li);
          CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeChild.getUserObject();
          // The node type is compared exactly, including case.
          if (lCcTreeNode.istrNodeType.equals("DerivedAttribute")) {
            String lstrXPath = null;
            if (lvect==null) {
              lvect = new Vector();
            }
            //--- add xpath using the entity name
            lstrXPath = "//"+lstrEntityName+"/"+lCcTreeNode.getIstrName();
            Log.logDebug("getAllTransientAttributeNames() lstrXPath: "+lstrXPath, _strClassName);
            lvect.addElement(lstrXPath);
            //--- create and add xpath for each RoleName
            if (lvectRole != null) {
              Enumeration lenumRole = lvectRole.elements();
              while (lenumRole.hasMoreElements()) {
                    String lstrRole = (String) lenumRole.nextElement();
                    //--- add xpath using the role name
                lstrXPath = "//"+lstrRole+"/"+lCcTreeNode.getIstrName();
                    Log.logDebug("getAllTransientAttributeNames() lstrXPath: "+lstrXPath, _strClassName);
                    lvect.addElement(lstrXPath);
              }
            }
          }
        }
      }
    }

    return lvect;
  }

  /**
   * Each element must be a String[] holding the class name at 0 and the instance id at 1, or the
   * cast fails. Null elements and class names unknown to the schema are skipped. Returns null when
   * nothing is added.
   */
  public static Vector getAllRetractedXPaths(Vector avect) {
    String lstrXPath = null;
    Vector lvect = null;
    //-- NB vector contains string array[where 0 is the classname, and 1 is the instanceID]
    Enumeration lenum = avect.elements();
    while (lenum.hasMoreElements()) {
      String[] lstrArr = (String[]) lenum.nextElement();
      if (lstrArr != null) {
        CcMTNode lCcMTNode = CcStaticSchemaTree.getEntityByName(lstrArr[0]);
        if (lCcMTNode != null) {
          //-- get entity name for this node
          CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
          if (lCcTreeNode != null) {
            String lstrEntityName = lCcTreeNode.getIstrName();
            if (lstrEntityName != null) {
              //-- get all role names for this node
              Vector lvectRole = (Vector) getAllMyRoleNamesForEntity(lCcMTNode);
              //--- add xpath using the entity name
              lstrXPath = "//"+lstrEntityName+"[@id='"+lstrArr[1]+"']";
              Log.logDebug("getAllRetractedXPaths() lstrXPath: "+lstrXPath, _strClassName);
              if (lvect==null) {
                lvect = new Vector();
              }
              lvect.addElement(lstrXPath);
              //--- create and add xpath for each RoleName
              if (lvectRole != null) {
                Enumeration lenumRole = lvectRole.elements();
                while (lenumRole.hasMoreElements()) {
                  String lstrRole = (String) lenumRole.nextElement();
                  if (lstrRole != null) {
                    String lstrXPath2 = null;
                    String lstrXPath3 = null;
                    String lstrXPath4 = null;
                    //--- href not id (lstrXPath2)
                    lstrXPath2 = "//"+lstrRole+"[@href='"+lstrArr[1]+"']";
                    //--- id not href (lstrXPath3)
                    lstrXPath3 = "//"+lstrRole+"[@id='"+lstrArr[1]+"']";
                    //--- id not href (lstrXPath4)
                    lstrXPath4 = "//"+lstrRole+"[@id='#"+lstrArr[1]+"']";
                    Log.logDebug("getAllRetractedXPaths() lstrXPath2: "+lstrXPath2+
                                 " lstrXPath3: "+lstrXPath3+" lstrXPath4: "+lstrXPath4, _strClassName);
                    if (lvect==null) {
                      lvect = new Vector();
                    }
                    lvect.addElement(lstrXPath2);
                    lvect.addElement(lstrXPath3);
                    lvect.addElement(lstrXPath4);
                  }
                }
              }
            }
          }
        }
      }
    }
    return lvect;
  }

  private static String extractName(String astrXPathLocator, int aiPosition) {
    // The level check avoids building the debug strings when debug logging is off; the same guard
    // recurs below.
    if(50 <= Log._iLogLevel) {
      Log.logDebug("extractName("+astrXPathLocator+", "+aiPosition+") BEGIN",_strClassName);
    }
    // Drops the leading "//". The rest is split on both "/" and "[", so the first token is
    // everything up to the first "/" or "[". Fewer than two tokens throws NoSuchElementException.
    String lstrIn = astrXPathLocator.substring(2);
    StringTokenizer lST = new StringTokenizer(lstrIn, "/[");
    String lstr0 = lST.nextToken();
    String lstr1 = lST.nextToken();
    if(50 <= Log._iLogLevel) {
      Log.logDebug("extractName("+astrXPathLocator+", "+aiPosition+") 0: "+lstr0+" 1: "+lstr1,_strClassName);
    }
    // Any position other than 0 returns the second token.
    if (aiPosition == 0) {
      return lstr0;
    } else {
      return lstr1;
    }
  }

  private static String extractId(String astrXPathLocator, int aiPosition) {
    if(50 <= Log._iLogLevel) {
      Log.logDebug("extractId("+astrXPathLocator+", "+aiPosition+") BEGIN",_strClassName);
    }
    // here we will have //x[@id='1']/y[@id='2'] - the ids are the 2nd and 4th quote-delimited tokens
    StringTokenizer lST = new StringTokenizer(astrXPathLocator, "'");
    String lstrIgnore = lST.nextToken();
    String lstr0 = lST.nextToken();
    lstrIgnore = lST.nextToken();
    String lstr1 = lST.nextToken();
    if(50 <= Log._iLogLevel) {
      Log.logDebug("extractId("+astrXPathLocator+", "+aiPosition+") 0: "+lstr0+" 1: "+lstr1,_strClassName);
    }
    if (aiPosition == 0) {
      return lstr0;
    } else {
      return lstr1;
    }
  }

  /***
   * For each removed association XPath, returns the XPath itself plus the variants built
   * from the role names between parent and child, and from the parent's class name.
   */
  public static Vector getAllRemovedAssociationXPaths(Vector avect) {
    String lstrXPath = null;
    Vector lvect = null;
    //-- NB vector contains string XPaths[where from,id->to,id with  //ClassName[@id='#id']/roleName[@id='#id']
    Enumeration lenum = avect.elements();
    while (lenum.hasMoreElements()) {
      boolean lbGetParentRoleNames = false;
      boolean lbGetChildRoleNames = false;
      CcMTNode lCcMTNodeParent = null;
      String lstrParentClassName = null;
      CcMTNode lCcMTNodeChild = null;
      lstrXPath = (String) lenum.nextElement();
      String lstrParentName = extractName(lstrXPath, 0);
      String lstrParentId = extractId(lstrXPath, 0);
      String lstrChildName = extractName(lstrXPath, 1);
      String lstrChildId = extractId(lstrXPath, 1);
      //-- is parent an entity name or <roleName> ?
      //- <roleName> starts with lowercase
      String lstrParent = lstrParentName.substring(0, 1);
      lstrParent = lstrParent.toUpperCase();
      //-- is child an entity name or <roleName> ?
      //- <roleName> starts with lowercase
      String lstrChild = lstrChildName.substring(0, 1);
      lstrChild = lstrChild.toUpperCase();
      if(50 <= Log._iLogLevel) {
        Log.logDebug("getAllRemovedAssociationXPaths() "+lstrParentName+" "+lstrParent+" "+lstrChildName+
            " "+lstrChild, _strClassName);
      }
      //-- case 1
      //- to build case 1 get entity for the parent
      //- to build case 2 get entity for the parent Roles
      //- get all other names for this Parent
      //- assemble all into vector of strings
      // THIS FINDS ALL THE ROLES BETWEEN THE PARENT AND CHILD !
      Vector lvectParentRoles = null;
      if(50 <= Log._iLogLevel) {
        Log.logDebug("getAllRemovedAssociationXPaths() "+lstrParentName+".startsWith("+lstrParent+") ", _strClassName);
      }
      if (lstrParentName.startsWith(lstrParent)) {
        lbGetParentRoleNames = true;
        lCcMTNodeParent = getEntityByName(lstrParentName);
        if (lCcMTNodeParent == null) {
          if(50 <= Log._iLogLevel) {
            Log.logDebug("getAllRemovedAssociationXPaths() lCcMTNodeParent: null", _strClassName);
          }
        } else {
          if(50 <= Log._iLogLevel) {
            Log.logDebug("getAllRemovedAssociationXPaths() lCcMTNodeParent: "+lCcMTNodeParent.toString(), _strClassName);
          }
          lvectParentRoles = (Vector) CcStaticSchemaTree.getAllRolesBetween2Entities(lCcMTNodeParent, lstrChildName);
          lstrParentClassName = ((CcTreeNode) lCcMTNodeParent.getUserObject()).getIstrName();
        }
      }
      // Runs when the parent is a role name or is not a known entity. The class name then comes
      // from the type of the association end carrying that role name, and stays null when no end
      // matches.
      if (lstrParentClassName == null) {
        CcMTNode lCcMTNodeTemp = getEntityByRoleName(lstrParentName);
        if(lCcMTNodeTemp != null) {
          CcTreeNode lCcTreeNodeTemp = (CcTreeNode) lCcMTNodeTemp.getUserObject();
          if(lCcTreeNodeTemp != null) {
            lstrParentClassName = lCcTreeNodeTemp.getIstrName();
          }
        }
      }
      if(50 <= Log._iLogLevel) {
        Log.logDebug("getAllRemovedAssociationXPaths() %%%%%%%%%%%%% lstrParentClassName: "+lstrParentClassName, _strClassName);
      }
      //-- case 2
      //- to build case 1 get entity for the parent Roles
      //- get all other names for this Child
      // THIS FINDS ALL THE ROLES BETWEEN THE CHILD AND PARENT !
      Vector lvectChildRoles = null;
    //-- we have the child name. check if it is a known entity. If so, get entity for the child and get all other names for this Child
      //-- is child an entity name or <roleName> ?
      //- <roleName> starts with lowercase
      if(50 <= Log._iLogLevel) {
        Log.logDebug("getAllRemovedAssociationXPaths() "+lstrChildName+".startsWith("+lstrChild+") ", _strClassName);
      }
      // The same uppercase test decides whether the child is looked up as an entity. Roles are
      // searched from the child toward the parent name, and from the parent toward the child name.
      if (lstrChildName.startsWith(lstrChild)) {
        lbGetChildRoleNames = true;
        lCcMTNodeChild = getEntityByName(lstrChildName);
        if (lCcMTNodeChild == null) {
          if(50 <= Log._iLogLevel) {
            Log.logDebug("getAllRemovedAssociationXPaths() lCcMTNodeChild: null", _strClassName);
          }
        } else {
          if(50 <= Log._iLogLevel) {
            Log.logDebug("getAllRemovedAssociationXPaths() lCcMTNodeChild: "+lCcMTNodeChild.toString(), _strClassName);
          }
          lvectChildRoles = (Vector) CcStaticSchemaTree.getAllRolesBetween2Entities(lCcMTNodeChild, lstrParentName);
        }
      }
      if (lvect==null) {
        lvect = new Vector();
      }
      //- create lstrXPath2
      //- create lstrXPath3
      //- add to vector
      lvect.addElement(lstrXPath);
      if (lvectChildRoles != null) {
        Enumeration lenumRole = lvectChildRoles.elements();
        while (lenumRole.hasMoreElements()) {
          String lstrRole = (String) lenumRole.nextElement();
          //--- create and add xpath for each RoleName
          if (lstrRole != null) {
            //--- id not href (lstrXPath2)
            String lstrXPath2 = "//"+lstrParentName+"[@id='"+lstrParentId+"']/"+lstrRole+"[@id='"+lstrChildId+"']";
            //--- href not id (lstrXPath3)
            String lstrXPath3 = "//"+lstrParentName+"[@id='"+lstrParentId+"']/"+lstrRole+"[@href='"+lstrChildId+"']";
            if(50 <= Log._iLogLevel) {
              Log.logDebug("getAllRemovedAssociationXPaths() <lstrParentName><lstrRole>: "+lstrXPath2, _strClassName);
            }
            if(50 <= Log._iLogLevel) {
              Log.logDebug("getAllRemovedAssociationXPaths() <lstrParentName><lstrRole>: "+lstrXPath3, _strClassName);
            }
            if (lvect==null) {
              lvect = new Vector();
            }
            lvect.addElement(lstrXPath2);
            lvect.addElement(lstrXPath3);
            //-- case 3 as for case 1 but use entity rather than names
            // if the parent Class name is not the same as the supplied name
            // then add extra strings
            if ((lstrParentClassName != null) && (!lstrParentClassName.equals(lstrParentName))) {
              //--- id not href (lstrXPath4)
              String lstrXPath4 = "//"+lstrParentClassName+"[@id='"+lstrParentId+"']/"+lstrRole+"[@id='"+lstrChildId+"']";
              //--- href not id (lstrXPath5)
              String lstrXPath5 = "//"+lstrParentClassName+"[@id='"+lstrParentId+"']/"+lstrRole+"[@href='"+lstrChildId+"']";
                if(50 <= Log._iLogLevel) {
                  Log.logDebug("getAllRemovedAssociationXPaths() <lstrParentClassName><lstrRole>: "+lstrXPath4, _strClassName);
                }
                if(50 <= Log._iLogLevel) {
                  Log.logDebug("getAllRemovedAssociationXPaths() <lstrParentClassName><lstrRole>: "+lstrXPath5, _strClassName);
                }
              if (lvect==null) {
                lvect = new Vector();
              }
              lvect.addElement(lstrXPath4);
              lvect.addElement(lstrXPath5);
            }
          }
        }
      } else {
        if(50 <= Log._iLogLevel) {
          Log.logDebug("getAllRemovedAssociationXPaths() lvectChildRoles == null", _strClassName);
        }
      }
      //- create lstrXPath
      //- add to vector
      //- for each roleName for the Parent
      //- create and add xpath for each RoleName
      if (lvectParentRoles != null) {
        Enumeration lenumRole = lvectParentRoles.elements();
        while (lenumRole.hasMoreElements()) {
          String lstrRole = (String) lenumRole.nextElement();
          if (lstrRole != null) {
            //--- id not href (lstrXPath2)
            String lstrXPath2 = "//"+lstrRole+"[@id='"+lstrParentId+"']/"+lstrChildName+"[@id='"+lstrChildId+"']";
            //--- href not id (lstrXPath3)
            String lstrXPath3 = "//"+lstrRole+"[@id='"+lstrParentId+"']/"+lstrChildName+"[@href='"+lstrChildId+"']";
            if(50 <= Log._iLogLevel) {
              Log.logDebug("getAllRemovedAssociationXPaths() <lstrRole><lstrChildName>: "+lstrXPath2, _strClassName);
            }
            if(50 <= Log._iLogLevel) {
              Log.logDebug("getAllRemovedAssociationXPaths() <lstrRole><lstrChildName>: "+lstrXPath3, _strClassName);
            }
            if (lvect==null) {
              lvect = new Vector();
            }
            lvect.addElement(lstrXPath2);
          }
        }
      } else {
        if(50 <= Log._iLogLevel) {
          Log.logDebug("getAllRemovedAssociationXPaths() lvectParentRoles == null", _strClassName);
        }
      }
    }

    return lvect;
  }
  
  /**
   * Return the role names of the first entity's association ends whose other end matches
   * the second entity (by type or by role name)
   * @param aCcMTNode1, astrEntity2Name the 2 entities
   * @return Collection of RoleNames
   */
  public static Collection getAllRolesBetween2Entities(CcMTNode aCcMTNode1, String astrEntity2Name) {

      if(50 <= Log._iLogLevel) {
        Log.logDebug("getAllRolesBetween2Entities("+aCcMTNode1+", "
                     +astrEntity2Name+") BEGIN",_strClassName);
      }
      //- set up a Vector for the alias end names
      Vector lvect = new Vector(0);
      if (aCcMTNode1 != null) {
        CcTreeNode lCcTreeNode = (CcTreeNode) aCcMTNode1.getUserObject();
        String lstrEntityName = (lCcTreeNode != null) ? lCcTreeNode.getIstrName() : null;
        if(50 <= Log._iLogLevel) {
          Log.logDebug("getAllRolesBetween2Entities() lstrEntityName: "+lstrEntityName, _strClassName);
        }
        if ((lCcTreeNode!=null) && (lCcTreeNode.ivectAssociations!=null)) {
          Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
          while(lenum.hasMoreElements()) {
            //-- get CcAssociation
            CcAssociation lCcAssociation = (CcAssociation) lenum.nextElement();
            if(50 <= Log._iLogLevel) {
              Log.logDebug("getAllRolesBetween2Entities() lCcAssociation: "+lCcAssociation.iArrCcAssociationEnd[0].getIstrType()+"->"+
                          lCcAssociation.iArrCcAssociationEnd[1].getIstrType(), _strClassName);
            }
            // End 1 is examined only when end 0 does not have this entity's type. For an
            // association whose two ends share the type, only the end 1 to end 0 match is tried.
            // The other end may match astrEntity2Name by type or by role name. The name collected
            // is the role name of this entity's own end.
            if (lCcAssociation.iArrCcAssociationEnd[0].getIstrType()!=null && lCcAssociation.iArrCcAssociationEnd[0].getIstrType().equals(lstrEntityName)) {
              if(50 <= Log._iLogLevel) {
                Log.logDebug("getAllRolesBetween2Entities() "+lstrEntityName+" == "+
                            lCcAssociation.iArrCcAssociationEnd[0].getIstrType(), _strClassName);
              }
              if (lCcAssociation.iArrCcAssociationEnd[1].getIstrType().equals(astrEntity2Name) || lCcAssociation.iArrCcAssociationEnd[1].getIstrName().equals(astrEntity2Name)) {
                String lstr = lCcAssociation.iArrCcAssociationEnd[0].getIstrName();
                if(50 <= Log._iLogLevel) {
                  Log.logDebug("getAllRolesBetween2Entities() lstr: "+lstr, _strClassName);
                }
                if (lstr != null) {
                  lvect.add(lstr);
                }
              }
            } else if (lCcAssociation.iArrCcAssociationEnd[1].getIstrType()!=null && lCcAssociation.iArrCcAssociationEnd[1].getIstrType().equals(lstrEntityName)) {
              if(50 <= Log._iLogLevel) {
                Log.logDebug("getAllRolesBetween2Entities() "+lstrEntityName+" == "+
                            lCcAssociation.iArrCcAssociationEnd[1].getIstrType(), _strClassName);
              }
              if (lCcAssociation.iArrCcAssociationEnd[0].getIstrType().equals(astrEntity2Name) || lCcAssociation.iArrCcAssociationEnd[0].getIstrName().equals(astrEntity2Name)) {
                String lstr = lCcAssociation.iArrCcAssociationEnd[1].getIstrName();
                if(50 <= Log._iLogLevel) {
                  Log.logDebug("getAllRolesBetween2Entities() lstr: "+lstr, _strClassName);
                }
                if (lstr != null) {
                  lvect.add(lstr);
                }
              }
            }
          }
        } else {
          Log.logDebug("getAllRolesBetween2Entities("+lstrEntityName+") CcTreeNode == null OR CcTreeNode.ivectAssociations == null",
                       _strClassName);
        }
      } else {
        Log.logDebug("getAllRolesBetween2Entities(CcMTNode) CcTreeNode == null", _strClassName);
      }

      return lvect;
  }
  
  /**
   * Get a list of all the navigable role names from the client entity to the supplier entity.
   * @param astrEntityClient
   * @param astrEntitySupplier
   * @return Collection of the navigable role names
   */
  public static Collection getNavigableRolesBetween2Entities(String astrEntityClient, String astrEntitySupplier) {
      // lcollRoleNames must be non-null, and getAssociatedEntityName must return non-null for each
      // role, or a NullPointerException is thrown. A role is kept only when it leads to the
      // supplier entity and is navigable from the client.
      Collection lcollRoleNames = getAllOtherRoleNamesForEntity(astrEntityClient);
      Vector lvectNavigableRoleNames = new Vector();
      Iterator litRoleNames = lcollRoleNames.iterator();
      while (litRoleNames.hasNext()) {
          String lstrRoleName = (String)litRoleNames.next();
          String lstrAssociatedEntityName = getAssociatedEntityName(astrEntityClient, lstrRoleName);
          if (lstrAssociatedEntityName.equals(astrEntitySupplier) && CcStaticSchemaTree.getRoleNavigability(astrEntityClient, lstrRoleName)) {
              lvectNavigableRoleNames.add(lstrRoleName);
          }
      }
      return lvectNavigableRoleNames;
  }

  /**
   * Return the CcMTNode in the hash for a given association end name (RoleName)
   * @param astrRoleName the roleName as a string
   * @return CcMTNode
   */
    public static CcMTNode getEntityByRoleName(String astrRoleName) {
        String lstrEntityName = null;
        if (astrRoleName != null) {
            Enumeration lenum = _hashEntity.elements();
            while (lenum.hasMoreElements()) {
                CcMTNode lTreeNode = (CcMTNode) lenum.nextElement();
                // Every value in _hashEntity must carry a CcTreeNode user object, since it is used
                // without a null check.
                CcTreeNode lCcTreeNode = (CcTreeNode) lTreeNode.getUserObject();
                if (lCcTreeNode.ivectAssociations != null) {
                    Enumeration lenum2 = lCcTreeNode.ivectAssociations.elements();
                    while (lenum2.hasMoreElements()) {
                        CcAssociation lCcAssociation = (CcAssociation) lenum2.nextElement();
                        // The break leaves only the inner loop, so later entities are still
                        // scanned and the last match in Hashtable enumeration order wins. That
                        // order is unspecified. An end is considered only when both its type and
                        // its name are non-null.
                        if (lCcAssociation.iArrCcAssociationEnd[0].getIstrType() != null && lCcAssociation.iArrCcAssociationEnd[0].getIstrName() != null &&
                                lCcAssociation.iArrCcAssociationEnd[0].getIstrName().equals(astrRoleName)) {
                            lstrEntityName = lCcAssociation.iArrCcAssociationEnd[0].getIstrType();
                            break;
                        } else if (lCcAssociation.iArrCcAssociationEnd[1].getIstrType() != null && lCcAssociation.iArrCcAssociationEnd[1].getIstrName() != null &&
                                lCcAssociation.iArrCcAssociationEnd[1].getIstrName().equals(astrRoleName)) {
                            lstrEntityName = lCcAssociation.iArrCcAssociationEnd[1].getIstrType();
                            break;
                        }
                    }
                }
            }
            // The match gives the type name of the end with that role name, which is resolved back
            // to its node. The result is null for a null role name, an unknown role, or a type not
            // in _hashEntity.
            if (lstrEntityName != null) {
                CcMTNode lCcMTNodeReturn = getEntityByName(lstrEntityName);
                return lCcMTNodeReturn;
            }
        }
        return null;
    }
    
    
}
