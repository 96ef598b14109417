/*
 * Builds and reshapes a Swing tree in which each node carries a CcTreeNode as its user object. It
 * has four jobs: deep-copying subtrees, turning the association records on a node's CcTreeNode
 * into child "Class" nodes, copying a supertype's children (and optionally its associations) into
 * a subtype, and lazily filling a leaf from an entity table keyed by id. The shared state is that
 * entity Hashtable (passed in, or CcStaticSchemaTree._hashEntity) and each CcTreeNode's
 * association Vector, which exposeAssociations and inheritAssoc both change. The usual order is
 * expandChildren on a node, which for every leaf child runs exposeChildren and then
 * exposeAssociations, and finally may sort the node. Children that would lead straight back across
 * the association they came through are left out.
 */
package com.dradaza.util;

import com.dradaza.designer.NodeSort;
import com.dradaza.log.Log;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Every child is cast to CcMTNode and every user object to CcTreeNode throughout, so inserting any
 * other node or user-object type leads to ClassCastException in most methods.
 */
public class CcMTNode extends DefaultMutableTreeNode implements Serializable
{
  private static final boolean cbDebugSysOut = false;
  /**
   * Passed as the source tag on every Log.logDebug call that logs by class name.
   */
  private static String _strClassName = "CcMTNode";
  /**
   * Class-type children of a supertype are never inserted by exposeGeneralizations; this flag only
   * decides whether that method inherits the parent's associations for them instead.
   */
  private static boolean cbInheritAssociations = false;

  /**
   * Starts as TRUE for each instance and is replaced by exposeAssociations(Boolean).
   * exposeChildren reads it only when called with a null table, and unboxes it there, so it must
   * not be set to null before such a call.
   */
  private Boolean
    ibUseTwoWayAssociations = getAssociationSwitch();

    /**
     * Static so it can run in the instance field initializer; it returns a new Boolean each call.
     */
    private static Boolean getAssociationSwitch()
    {
        return new Boolean(true);
    }

  /**
   * Deep copy. The super call gives a node with no parent, no children and the same user object.
   * The user object is then replaced by a getCopy() when it is a CcTreeNode, and each child is
   * cloned recursively and appended. A user object of any other type stays shared between original
   * and copy.
   */
  public Object clone()
  {
    if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("clone() BEGIN ",_strClassName);
    CcMTNode  lNewNode        = null;
    CcTreeNode  lCcTreeNode   = null;
    CcTreeNode  lNewCcTreeNode = null;

    // The copy starts childless, so the loop below reads the original's children vector, which
    // stays null until something has been inserted.
    lNewNode = (CcMTNode)super.clone();
    if (this.userObject != null)
    {
      if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("clone() userObject != null",_strClassName);
      if (this.userObject instanceof CcTreeNode)
      {
        lCcTreeNode = (CcTreeNode)this.userObject;
        // debugString is called on the result only when DEBUG logging is on; otherwise a null copy
        // would simply be stored.
        lNewCcTreeNode = lCcTreeNode.getCopy();
        if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("clone() lNewCcTreeNode: "+lNewCcTreeNode.debugString(),_strClassName);
        lNewNode.setUserObject(lNewCcTreeNode);
      }
    }
    if (this.children != null)
    {
      if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("clone() children != null",_strClassName);
      Enumeration lenum = this.children.elements();
      while (lenum.hasMoreElements())
      {
        CcMTNode  lCcChildNode  = (CcMTNode)lenum.nextElement();
        CcMTNode  lNewChildNode = (CcMTNode)lCcChildNode.clone();
        // Inserting at the current count appends, so the copy keeps the original child order.
        lNewNode.insert(lNewChildNode,lNewNode.getChildCount());
      }
    }
    return lNewNode;
  }

  /**
   * Same recursion as clone(), but the same CcUniqueNumber is handed to getCopy at every level.
   * The whole copied subtree therefore draws from one source.
   */
  public Object clone(CcUniqueNumber aCcUniqueNumber)
  {
    if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("clone(CcUniqueNumber) BEGIN ",_strClassName);
    CcMTNode  lNewNode = null;
    CcTreeNode  lCcTreeNode = null;
    CcTreeNode  lNewCcTreeNode = null;

    lNewNode = (CcMTNode)super.clone();
    if (this.userObject != null)
    {
      if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("clone(CcUniqueNumber) userObject != null",_strClassName);
      if (this.userObject instanceof CcTreeNode)
      {
        lCcTreeNode = (CcTreeNode) this.userObject;
        lNewCcTreeNode = lCcTreeNode.getCopy(aCcUniqueNumber);
        if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("clone(CcUniqueNumber) lNewCcTreeNode: "+lNewCcTreeNode.debugString(),_strClassName);
        lNewNode.setUserObject(lNewCcTreeNode);
      }
    }
    if (this.children != null)
    {
      if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("clone(CcUniqueNumber) children != null",_strClassName);
      Enumeration lenum = this.children.elements();
      while (lenum.hasMoreElements())
      {
        CcMTNode lCcChildNode = (CcMTNode)lenum.nextElement();
        CcMTNode lNewChildNode = (CcMTNode)lCcChildNode.clone(aCcUniqueNumber);
        lNewNode.insert(lNewChildNode,lNewNode.getChildCount());
      }
    }
    return lNewNode;
  }

  /**
   * Copies this node's user object and then runs clone() on each child. That recursion already
   * copies the child's entire subtree. For a child that has children of its own, the cloned
   * child's user object is then replaced by a second getCopy() of the original; leaf children get
   * only the clone() copy.
   */
  public Object shallowClone()
  {
      if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("shallowCone() BEGIN ",_strClassName);
      CcMTNode lNewNode = null;
      CcTreeNode lCcTreeNode = null;
      CcTreeNode lNewCcTreeNode = null;

      lNewNode = (CcMTNode)super.clone();
      if (this.userObject != null)
      {
          if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("clone() userObject != null",_strClassName);
          if (this.userObject instanceof CcTreeNode)
          {
              lCcTreeNode = (CcTreeNode)this.userObject;
              lNewCcTreeNode = lCcTreeNode.getCopy();
              if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("clone() lNewCcTreeNode: "+lNewCcTreeNode.debugString(),_strClassName);
              lNewNode.setUserObject(lNewCcTreeNode);
          }
      }
      if (this.children != null)
      {
          if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("clone() children != null",_strClassName);
          Enumeration lenum = this.children.elements();
          while (lenum.hasMoreElements())
          {
              CcMTNode lNewChildNode = null;
              CcMTNode lCcChildNode = (CcMTNode)lenum.nextElement();
              // A child with no children needs only the plain clone.
              if (lCcChildNode.getChildCount() < 1)
              {
                  lNewChildNode = (CcMTNode)lCcChildNode.clone();
              }else
              {
                  lNewChildNode = (CcMTNode)lCcChildNode.clone();
                  Object lobj = lCcChildNode.getUserObject();
                  if (lobj instanceof CcTreeNode)
                  {
                      lCcTreeNode = (CcTreeNode)lobj;
                      lNewCcTreeNode = lCcTreeNode.getCopy();
                      lNewChildNode.setUserObject(lNewCcTreeNode);
                  }
              }
              lNewNode.insert(lNewChildNode,lNewNode.getChildCount());
          }
      }
      return lNewNode;
  }


  /**
   * The flag is stored before the association pass, but the pass itself ignores it; it matters
   * only for a later exposeChildren(null).
   */
  public void exposeAssociations(Boolean abUseTwoWayAssociations){
      ibUseTwoWayAssociations = abUseTwoWayAssociations;
      exposeAssociations();
  }

  /**
   * Uses a throwaway buffer and removal list. Warnings about suppressed associations are lost, and
   * removals affect only this node's list.
   */
  public void exposeAssociations()
  {
      exposeAssociations(new StringBuffer(), new Vector());
  }


  /**
   * For each association on this node's CcTreeNode, adds a child through makeNode for every
   * navigable far end whose near end points at this node. A self-association navigable both ways
   * yields two children. A UML-style association whose far role name also appears on an
   * attribute-style association is dropped instead: it is recorded in avectRemoveAssoc, warned
   * about, and removed from this node's list after the loop. Only the buffer has a null fallback;
   * a null avectRemoveAssoc throws once the removal loop is reached.
   */
  public void exposeAssociations(StringBuffer aSBXmiImportError, Vector avectRemoveAssoc)
  {
    // With a null buffer, warnings go into this local buffer and are discarded when the method
    // returns.
    StringBuffer lSBXmiImportError = new StringBuffer();
    if (aSBXmiImportError != null){
            lSBXmiImportError = aSBXmiImportError;
    }


    if (this.userObject != null && this.userObject instanceof CcTreeNode)
    {
      CcTreeNode lCcTreeNode = (CcTreeNode)this.userObject;
      if (lCcTreeNode.ivectAssociations != null)
      {
        Vector lvectRoleNames = null;
        Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
        while(lenum.hasMoreElements())
        {
          String lstrDebug = null;
          CcAssociation lCA = (CcAssociation)lenum.nextElement();

          // --------------------------
          // Coding up debug logtext.

          if (Log._iLogLevel >= Log.DEBUG)
          {
              // This text is built only for the debug log below and has no effect on the result.
              StringBuffer lSBD = new StringBuffer();
              lSBD.append("CcMTNode."+"CcTreeNode: "+lCcTreeNode.istrType+"."+lCcTreeNode.istrTypeId);
              lSBD.append("\nASSOC: " + lCA.getIstrName()+"."+lCA.getIstrId());
              lSBD.append("\n END 0: "+lCA.iArrCcAssociationEnd[0].getIstrName()+"."+lCA.iArrCcAssociationEnd[0].getIstrId()+"."+lCA.iArrCcAssociationEnd[0].getIstrTypeId()+", isNavigable: "+lCA.iArrCcAssociationEnd[0].isNavigable());
              lSBD.append("\n END 1: "+lCA.iArrCcAssociationEnd[1].getIstrName()+"."+lCA.iArrCcAssociationEnd[1].getIstrId()+"."+lCA.iArrCcAssociationEnd[1].getIstrTypeId()+", isNavigable: "+lCA.iArrCcAssociationEnd[1].isNavigable());
              lstrDebug = lSBD.toString();
          }

          if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("CcMTNode."+"exposeAssociations() [0]->[1] or [1]->[0]? "+lstrDebug,_strClassName);

          // ---------
          // [0] -> [1]
          if (lCA.iArrCcAssociationEnd[0].istrTypeId.equals(lCcTreeNode.istrId)
              && lCA.iArrCcAssociationEnd[1].isNavigable())
          {
            // Here end 0's type id equals this node's istrId (its own id, not istrTypeId), and the
            // child is built from end 1, the far end.
            if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("CcMTNode."+"exposeAssociations() [0]->[1] call makeNode()",_strClassName);


            // check for role name conflict with internal association
            boolean lbDup = isDuplicateRole(lCA.iArrCcAssociationEnd[1].istrName, lCcTreeNode.ivectAssociations,lCA.getIbUmlStyle(),lCA.iArrCcAssociationEnd[1].getIstrId());

            // Suppression happens only when lbDup and UML-style are both true. For example, dup
            // with UML gives a warning, dup with attribute style gives makeNode, and no dup gives
            // makeNode.
            if ((lbDup && !lCA.getIbUmlStyle()) || !lbDup){
                 makeNode(lCA, 1);
            }else{
                // Removal is deferred because ivectAssociations is still being enumerated.
                // Removing from a Vector during elements() shifts later entries down and makes the
                // enumeration skip one.
                avectRemoveAssoc.add(lCA);
                lSBXmiImportError.append("\nWARNING: Association "+lCA.iArrCcAssociationEnd[1].istrName +" from entity " + lCA.iArrCcAssociationEnd[0].istrType
                    +" to entity " + lCA.iArrCcAssociationEnd[1].istrType
                    +" appears redudantly in the model: both as a UML association/aggregation AND as an attribute of  entity "
                    + lCA.iArrCcAssociationEnd[0].istrType+". The UML version was suppressed.");
            }
          }

          // ---------
          // [1] -> [0]
          if (lCA.iArrCcAssociationEnd[1].istrTypeId.equals(lCcTreeNode.istrId)
              && lCA.iArrCcAssociationEnd[0].isNavigable())
          {
            // Mirror of the case above: this node is end 1's type, and the child is built from end
            // 0.
            if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("CcMTNode."+"exposeAssociations() [1]->[0] call makeNode()",_strClassName);

            // check for role name conflict with internal association
            boolean lbDup = isDuplicateRole(lCA.iArrCcAssociationEnd[0].istrName, lCcTreeNode.ivectAssociations,lCA.getIbUmlStyle(),lCA.iArrCcAssociationEnd[0].getIstrId());

            if ((lbDup && !lCA.getIbUmlStyle()) || !lbDup){
                 makeNode(lCA, 0);
            }else{
                avectRemoveAssoc.add(lCA);
                lSBXmiImportError.append("\nWARNING: Association "+lCA.iArrCcAssociationEnd[0].istrName +" from entity " + lCA.iArrCcAssociationEnd[1].istrType
                    +" to entity " + lCA.iArrCcAssociationEnd[0].istrType
                    +" appears redudantly in the model: both as a UML association/aggregation AND as an attribute of  entity "
                    + lCA.iArrCcAssociationEnd[1].istrType+". The UML version was suppressed.");
            }
          }
        } // while - iterate through Associations


        // The list may already hold associations from earlier calls by the caller. Any of them
        // that are also in this node's list are removed here too, and removal uses equals.
        Iterator lIterator = avectRemoveAssoc.iterator();
        while (lIterator.hasNext())
        {
            CcAssociation lCcA = (CcAssociation)lIterator.next();
            if (lCcTreeNode.ivectAssociations.contains(lCcA))
            {
                lCcTreeNode.ivectAssociations.remove(lCcA);
            }
        }

      }
    }
  }

  // Returns true if the role name appears on an association of the other style (UML vs. attribute).
  // In case of attr conflicting with assoc, true will be returned but will be treated to retain the attr.
  private boolean isDuplicateRole(String astrName, Vector avectAssociations,boolean abUmlStyle, String astrAE_Id){
      // Counts matching end names across both ends of every association. For example, when a UML
      // association with far role "owner" is checked and an attribute-style association has an end
      // named "owner", li becomes 1 and the method returns true.
      int 
      	li =0;

      Iterator    
      	lIterator = avectAssociations.iterator();

    while (lIterator.hasNext())
    {
        CcAssociation lCcAssociation = (CcAssociation)lIterator.next();
        // Counts only associations of the other style, so the association being checked never
        // matches itself. An end without a name is passed over, and a null astrName never matches.
        if(lCcAssociation.iArrCcAssociationEnd[0].istrName != null && lCcAssociation.iArrCcAssociationEnd[0].istrName.equals(astrName) && lCcAssociation.getIbUmlStyle() != abUmlStyle){
            li++;
        }
        if(lCcAssociation.iArrCcAssociationEnd[1].istrName != null && lCcAssociation.iArrCcAssociationEnd[1].istrName.equals(astrName) && lCcAssociation.getIbUmlStyle() != abUmlStyle){
            li++;
        }
    }

    if(li >0){
        return true;
    }else{
        return false;
    }
  }

  /**
   * Copies into this node what it inherits from the supertype node found under istrSuperTypeId.
   * That supertype node's user object must be a CcTreeNode. Each named child of the supertype that
   * this node lacks by name is handled by kind. Class children can trigger association
   * inheritance. All other children are deep-cloned and appended. Nothing happens when there is no
   * supertype id or the table has no entry for it.
   */
  public void exposeGeneralizations(Hashtable ahashEntity, StringBuffer aSBXmiImportError)
  {
        if (this.userObject != null && this.userObject instanceof CcTreeNode)
        {

            CcTreeNode lCcTreeNode = (CcTreeNode)this.userObject;
            if (lCcTreeNode.istrSuperTypeId != null)
            {
                CcMTNode lNode = (CcMTNode)ahashEntity.get(lCcTreeNode.istrSuperTypeId);
                if (lNode != null)
                {
                    Vector lvectAssoc = ((CcTreeNode)lNode.getUserObject()).ivectAssociations;

                    int liMax = lNode.getChildCount();

                    for (int li = 0; li < liMax; li++)
                    {
                        CcMTNode lChildNode = (CcMTNode)lNode.getChildAt(li);
                        String lstrName = ((CcTreeNode)lChildNode.getUserObject()).getIstrName();
                        // The name check runs against this node's current children on every pass.
                        // A name already present, whether it was defined here or added earlier in
                        // this loop, is not copied again, so the first occurrence wins.
                        if (lstrName != null && lstrName.length() > 0 && !findChildByName(this,lstrName))
                        {
                            CcMTNode lChildClone = (CcMTNode)lChildNode.clone();

                            CcTreeNode lCcTreeNode1 = (CcTreeNode) lChildNode.getUserObject();

                            if(lCcTreeNode1.getIstrNodeType().equals("Class")){ // handle subclass

                                // check if we should expose parents's ASSOCs
                                if(cbInheritAssociations){
                                    if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("exposeGeneralizations()"+" multiplicity: "+ lCcTreeNode1.getIstrMultiplicity()+" AssocId: "+lCcTreeNode1.getIstrParentAssociationId(), this);
                                    // The supertype's associations are cloned onto this class, and
                                    // then the association pass runs at once so the clones become
                                    // child nodes.
                                    if(lvectAssoc != null){
                                       // create a new Association for this subclass that ties it directly to the grandparent.
                                    inheritAssoc(lvectAssoc,lCcTreeNode1.getIstrParentAssociationId(), ahashEntity, aSBXmiImportError);
                                    exposeAssociations();
                                    }
                                }

                            }else{ // handle inherited attr: attr and attrExEl
                                int liCount = this.getChildCount();

                                // adjust id
                                CcTreeNode lCcTreeNodeClone = (CcTreeNode)lChildClone.getUserObject();
                                // Only Attribute nodes get a new id, made by repeating it: id "a7"
                                // becomes "a7_a7". Other non-Class types keep the cloned id.
                                if (lCcTreeNodeClone.getIstrNodeType().equals("Attribute"))
                                lCcTreeNodeClone.setIstrId(lCcTreeNodeClone.getIstrId()+"_"+lCcTreeNodeClone.getIstrId());

                                this.insert(lChildClone,liCount);
                                if(Log._iLogLevel >= Log.DEBUG)
                                    Log.logDebug("exposeGeneralizations()"+" this.insert(lChildClone,liCount): "+lChildClone.debugString(), this);
                            }
                        }
                    }
                }
            }
        }
  }

  private void inheritAssoc(Vector avectAssoc,String astrParentAssociaionId, Hashtable ahashEntity, StringBuffer aSBXmiImportError)
  {
    // Clones each parent association for this subclass, re-pointing the parent's end(s) to this class,
    // and registers the clone here and at the opposite entity.

    Vector lvectDefered = new Vector();

    String lstrName = null;
    String lstrRole = null;
    String lstrTypeId = null;
    String lstrType = null;

    // This node's user object must be a CcTreeNode with a non-empty name. An empty name throws
    // ArrayIndexOutOfBoundsException at lcArr[0], and lstrRole is used only in the debug log.
    CcTreeNode lCcTreeNode = (CcTreeNode)this.userObject;
    lstrName = lCcTreeNode.getIstrName();
    char[] lcArr = lstrName.toCharArray();
    lcArr[0] = Character.toLowerCase(lcArr[0]);
    lstrRole = new String(lcArr);
    lstrTypeId = lCcTreeNode.getIstrTypeId();
    lstrType = lCcTreeNode.getIstrType();

    if(Log._iLogLevel >= Log.DEBUG)
      Log.logDebug("inheritAssoc() BEGIN"
        +" lstrName: "+lstrName
        +" lstrRole: "+lstrRole
        +" lstrTypeId: "+lstrTypeId
        +" lstrType: "+lstrType
        ,this);

    // Add to Bottom class' CcTreeNode a new Vec obj for accum'ing the inherited Assoc obj's.
    // The new Vec obj is empt now.
    if(lCcTreeNode.ivectAssociations == null){
        // Gives the subclass a list to receive the inherited clones when it had no associations of
        // its own.
        lCcTreeNode.ivectAssociations = new Vector();
    }

    Iterator
      lIteratorAssoc = avectAssoc.iterator();

    // Now take each parent CcAssociation obj in avectAssoc and clone and adjust to be inherited by this child.
    while (lIteratorAssoc.hasNext())
    {
        CcAssociation
            laclsAssociation = null;

        laclsAssociation = (CcAssociation)lIteratorAssoc.next();

        // Null entries in the parent's list are passed over.
        if(laclsAssociation == null)
          continue;

        //Check if it is a unary assoc
        if(laclsAssociation.iArrCcAssociationEnd[0].getIstrTypeId().equals(laclsAssociation.iArrCcAssociationEnd[1].getIstrTypeId())){
            // Both ends on the same type means a unary association. It is reported as an ERROR
            // line and not inherited. This also guarantees that at most one of the two re-pointing
            // branches below can match.
            String
                lstrMsg = "ERROR|Child Entity='"+laclsAssociation.iArrCcAssociationEnd[0].getIstrType()
                    +"'|Parent Entity='"+lCcTreeNode.getIstrType()
                    +"'|Association Role Name='"+laclsAssociation.iArrCcAssociationEnd[0].getIstrName()
                    +"' is a unary association. Inheritance of unary associations are not supported in XMI Import. Please consider manually correcting the problem in the Vocabulary.";
            aSBXmiImportError.append("\n"+lstrMsg);
            continue;
        }

        //clone the Association obj and set it to be a new child inherited Association onto current
        // Also create the new Association Id vals. There are several possibilities.

        String
            lstrOriginalAssocId = laclsAssociation.getIstrId(),
            //The default value for two-way inherited assoc
            lstrReverseEntityId = null;

        CcAssociation
            laclsAssociationClone = null;

        // The supertype is end 0, so end 0 is re-pointed to this class. Example: end 0 named
        // "fleet" and end 1 named "driver", with this class named "Car", gives end 0 the name
        // "fleet_Car" and the association the name "fleet_Car_driver". The id is that name plus
        // the original association id and both end ids, taken before those end ids are changed
        // below.
        if((lCcTreeNode.getIstrSuperTypeId().equals(laclsAssociation.iArrCcAssociationEnd[0].getIstrTypeId()))){

            lstrReverseEntityId = laclsAssociation.iArrCcAssociationEnd[1].getIstrTypeId();

            laclsAssociationClone = (CcAssociation)laclsAssociation.clone();
            // Set END [0]:
            laclsAssociationClone.iArrCcAssociationEnd[0].setIstrTypeId(lstrTypeId);
            laclsAssociationClone.iArrCcAssociationEnd[0].setIstrType(lstrName);

            // fix externalRoleName
            String lstrTemp = laclsAssociationClone.iArrCcAssociationEnd[0].getIstrExternalRoleName();
            // Keeps the unsuffixed role name as the external role name unless one was already set.
            if(lstrTemp == null){
                lstrTemp = laclsAssociationClone.iArrCcAssociationEnd[0].getIstrName();
            }
            laclsAssociationClone.iArrCcAssociationEnd[0].setIstrExternalRoleName(lstrTemp);

            laclsAssociationClone.iArrCcAssociationEnd[0].setIstrName(laclsAssociationClone.
                iArrCcAssociationEnd[0].getIstrName() + "_" +  laclsAssociationClone.iArrCcAssociationEnd[0].getIstrType());


            // Set remaining of Association:
            // name
            laclsAssociationClone.setIstrName(laclsAssociationClone.iArrCcAssociationEnd[0].
                getIstrName() + "_" +  laclsAssociationClone.iArrCcAssociationEnd[1].getIstrName());
            // id
            laclsAssociationClone.setIstrId(laclsAssociationClone.getIstrName()
                +"_" + lstrOriginalAssocId
                +"_" + laclsAssociationClone.iArrCcAssociationEnd[0].getIstrId()
                +"_" + laclsAssociationClone.iArrCcAssociationEnd[1].getIstrId());
        }

        // The supertype is end 1; the same renaming is applied with the ends swapped, so the
        // association name starts with end 1's new name.
        if((lCcTreeNode.getIstrSuperTypeId().equals(laclsAssociation.iArrCcAssociationEnd[1].getIstrTypeId()))) {
            lstrReverseEntityId = laclsAssociation.iArrCcAssociationEnd[0].getIstrTypeId();

            if(laclsAssociationClone == null){
                laclsAssociationClone = (CcAssociation)laclsAssociation.clone();
            }
            // Set END [1]:
            laclsAssociationClone.iArrCcAssociationEnd[1].setIstrTypeId(lstrTypeId);
            laclsAssociationClone.iArrCcAssociationEnd[1].setIstrType(lCcTreeNode.getIstrName());

            // fix externalRoleName
            String lstrTemp = laclsAssociationClone.iArrCcAssociationEnd[1].getIstrExternalRoleName();
            if(lstrTemp == null){
                lstrTemp = laclsAssociationClone.iArrCcAssociationEnd[1].getIstrName();
            }
            laclsAssociationClone.iArrCcAssociationEnd[1].setIstrExternalRoleName(lstrTemp);

            laclsAssociationClone.iArrCcAssociationEnd[1].setIstrName(laclsAssociationClone.
                iArrCcAssociationEnd[1].getIstrName() + "_" +  laclsAssociationClone.iArrCcAssociationEnd[1].getIstrType());

            // Set remaining of Association:
            // name
            laclsAssociationClone.setIstrName(laclsAssociationClone.iArrCcAssociationEnd[1].
                getIstrName() + "_" +  laclsAssociationClone.iArrCcAssociationEnd[0].getIstrName());
            // id
            laclsAssociationClone.setIstrId(laclsAssociationClone.getIstrName()
                +"_" + lstrOriginalAssocId
                +"_" + laclsAssociationClone.iArrCcAssociationEnd[1].getIstrId()
                +"_" + laclsAssociationClone.iArrCcAssociationEnd[0].getIstrId());
        }

        if((lCcTreeNode.getIstrSuperTypeId().equals(laclsAssociation.iArrCcAssociationEnd[0].getIstrTypeId())) || (lCcTreeNode.getIstrSuperTypeId().equals(laclsAssociation.iArrCcAssociationEnd[1].getIstrTypeId()))){
             // Each end id gets "_" plus the next unique number with this node's child count
             // appended as text. For example, 42 and 3 children turn "E0" into "E0_423". This runs
             // after the association id is built, so that id keeps the original end ids.
             laclsAssociationClone.iArrCcAssociationEnd[0].setIstrId(laclsAssociationClone.iArrCcAssociationEnd[0].istrId +"_"+ CcStaticSchemaTree._UNum.getNextNumber(false)+ this.getChildCount());
             laclsAssociationClone.iArrCcAssociationEnd[1].setIstrId(laclsAssociationClone.iArrCcAssociationEnd[1].istrId +"_"+ CcStaticSchemaTree._UNum.getNextNumber(false)+ this.getChildCount());
            }


        // The clone stays null when neither end is the supertype; such an association is not
        // inherited.
        if(laclsAssociationClone != null){
            laclsAssociationClone.setInheritedAssoc(true);
            // Add this new clone Association to the current obj's ivectAssociations Vec obj.
            lCcTreeNode.ivectAssociations.addElement(laclsAssociationClone);

            // If identified, also add this new clone to the opposite end (class) in its Association Vec.
            if(lstrReverseEntityId != null && !lstrReverseEntityId.equals(lstrTypeId)){
                CcMTNode
                    lCcMTNodeReverse = (CcMTNode)ahashEntity.get(lstrReverseEntityId);

                if(lCcMTNodeReverse != null){
                    CcTreeNode
                        lCcTreeNodeReverse = (CcTreeNode)lCcMTNodeReverse.getUserObject();


                    if (lCcTreeNodeReverse != null)
                    {
                        // We can't add directly to fix addAssociation's Vec obj being "live".
                        // Vector.addElement changes lCcTreeNodeReverse (is "live") and causes concurrent mod err in lIterator.
                        lvectDefered.add(new Object[] { lCcTreeNodeReverse, laclsAssociationClone });
                    }
                }
            }
        }
    }

    // Do the objects that we couldn't add while enumerating:
    Iterator
        lIterator2 = lvectDefered.iterator();

    while (lIterator2.hasNext())
    {
      Object[]
        lobjArr = (Object[])lIterator2.next();

      CcTreeNode
        lCcTreeNodeReverse = (CcTreeNode)lobjArr[0];

      CcAssociation
        lCcAssociationClone = (CcAssociation)lobjArr[1];

      // Done only after the loop over avectAssoc has finished; the reason is given at the deferral
      // above.
      lCcTreeNodeReverse.addAssociation(lCcAssociationClone);
    }
  }

  /**
   * Looks only at direct children and returns on the first child whose CcTreeNode name equals
   * astrName. A null or empty name, or children with a null user object, yield no match.
   */
  private static boolean findChildByName(CcMTNode aCcMTNodeParent, String astrName)
  {
    if (astrName != null && astrName.length() > 0)
    {
      int
        liMax = aCcMTNodeParent.getChildCount();

      for (int li = 0; li < liMax; li++)
      {
        CcMTNode
          lCcMTNodeChild = (CcMTNode)aCcMTNodeParent.getChildAt(li);

        if (lCcMTNodeChild != null)
        {
          CcTreeNode
            lCcTreeNodeChild = (CcTreeNode)lCcMTNodeChild.getUserObject();

          if (lCcTreeNodeChild != null)
          {
            String
              lstrName = lCcTreeNodeChild.getIstrName();

            if (lstrName != null && lstrName.equals(astrName))
            {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  public void exposeJavaBeanProperties()
  {
      if (this.children == null && this.userObject != null && this.userObject instanceof CcTreeNode)
      {
          CcTreeNode lCcTreeNode = (CcTreeNode)this.userObject;
          if (lCcTreeNode.istrId != null)
          {
          }
      }
  }


    /**
     * Adds one child "Class" node that stands for the entity at end ai. The new node's istrId is
     * that end's type id, which is the key exposeChildren later looks up. It changes the
     * association in place: an end with no role name gets the type name with a lowercased first
     * letter ("Customer" becomes "customer"), and both multiplicities are normalized. An empty
     * type name would throw at lcArr[0].
     */
    private void makeNode(CcAssociation aCA, int ai)
    {

        // Handle case where we have no RolePlayer but default role based on class itself.
        // We will make the node name the same with the first char changed to lowercase.
        if(aCA.iArrCcAssociationEnd[ai].istrName == null && aCA.iArrCcAssociationEnd[ai].istrType != null){
            char[] lcArr = aCA.iArrCcAssociationEnd[ai].istrType.toCharArray();
            lcArr[0] = Character.toLowerCase(lcArr[0]);
            aCA.iArrCcAssociationEnd[ai].istrName = new String(lcArr);
        }

        CcMTNode lNewNode = new CcMTNode();
        CcTreeNode lCTN = new CcTreeNode();

        lCTN.istrNodeType = "Class";

        lCTN.istrId = aCA.iArrCcAssociationEnd[ai].istrTypeId;
        lCTN.setIstrName(aCA.iArrCcAssociationEnd[ai].istrType);
        lCTN.istrRoleName = aCA.iArrCcAssociationEnd[ai].istrName;
        lCTN.istrAssociationEndId = aCA.iArrCcAssociationEnd[ai].istrId;
        lCTN.istrParentAssociationId = aCA.getIstrId();
        lCTN.istrTypeId = aCA.iArrCcAssociationEnd[ai].istrTypeId;
        lCTN.istrIdRef = aCA.iArrCcAssociationEnd[ai].istrTypeId;
        lCTN.istrType = aCA.iArrCcAssociationEnd[ai].istrType;
        // Any multiplicity other than "1" collapses to "*". For example, null or "0..1" become
        // "*", so the combined value below is one of "1->1", "1->*", "*->1" or "*->*".
        if((aCA.iArrCcAssociationEnd[0].istrMultiplicity) == null)
        {
            aCA.iArrCcAssociationEnd[0].istrMultiplicity = "*";
        }
        if((aCA.iArrCcAssociationEnd[1].istrMultiplicity) == null)
        {
            aCA.iArrCcAssociationEnd[1].istrMultiplicity = "*";
        }
        if(!aCA.iArrCcAssociationEnd[0].istrMultiplicity.equals("1"))
        {
            aCA.iArrCcAssociationEnd[0].istrMultiplicity = "*";
        }
        if(!aCA.iArrCcAssociationEnd[1].istrMultiplicity.equals("1"))
        {
            aCA.iArrCcAssociationEnd[1].istrMultiplicity= "*";
        }
        // Always written as end 0 then end 1, whichever end the child represents.
        lCTN.istrMultiplicity = aCA.iArrCcAssociationEnd[0].istrMultiplicity
        +"->"+aCA.iArrCcAssociationEnd[1].istrMultiplicity;

        // ADD isNavigable.
        lCTN.setNavigable(aCA.iArrCcAssociationEnd[ai].isNavigable());

        // This node's user object is read here and cast, so it must be a CcTreeNode; its fields
        // are used only in the debug log.
        CcTreeNode lCcTreeNode = (CcTreeNode) this.getUserObject();
        if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("makeNode() ADD CHILD Parent: "+lCcTreeNode.getIstrName()+"."+lCcTreeNode.getIstrId()+"."+lCcTreeNode.getIstrTypeId()+". child: "+lCTN.getIstrName()+"."+lCTN.getIstrId()+" isNavigable: "+lCTN.isNavigable(),_strClassName);

        // Marks the child as a reference so exposeChildren will fill it from the entity table.
        lCTN.ibIdRef = new Boolean(true);
        lNewNode.setUserObject(lCTN);
        int
            liCount = this.getChildCount();
        this.insert(lNewNode, liCount);
    }

  /**
   * Fills a node that has never had children with deep clones of the children of the entity node
   * whose id matches this node's istrId. A null table falls back to the static one. Each clone is
   * made before filtering and is dropped if it would lead back along an association already taken.
   */
  public void exposeChildren(Hashtable ahashEntity)
  {
      Hashtable lhashEntity = CcStaticSchemaTree._hashEntity;
      if (ahashEntity != null)
      {
          lhashEntity = ahashEntity;
      }

      if (this.children == null && this.userObject != null && this.userObject instanceof CcTreeNode)
      {
          CcTreeNode lCcTreeNode = (CcTreeNode)this.userObject;
          // If it's an idref and it has an associated 'class' node in the parsed tree.

          if (lCcTreeNode.ibIdRef && lCcTreeNode.istrId != null)
          {
              CcMTNode
                  lNode = (CcMTNode)lhashEntity.get(lCcTreeNode.istrId);

              if (lNode != null)
              {
                  int
                      liMax = lNode.getChildCount();

                  for (int li = 0; li < liMax; li++)
                  {
                      CcMTNode
                          lChildNode = (CcMTNode)lNode.getChildAt(li);

                      // For each child in the 'class' node, add a clone of it to OUR node
                      CcMTNode
                          lChildClone = (CcMTNode)lChildNode.clone();

                      CcTreeNode lCTNode = (CcTreeNode)lChildClone.getUserObject();

                      // Skip children that lead back through the same association
                      if ((ahashEntity == null && !ibUseTwoWayAssociations))
                      {
                          // This branch applies only when no table was passed and the two-way flag
                          // is false. It compares the candidate with this node alone.
                          if (!isAncestor2(lCTNode))
                          {
                              int liCount = this.getChildCount();

                              this.insert(lChildClone, liCount);
                          }
                      }
                      else
                      {
                          // Otherwise the candidate is compared with every node on the path from
                          // the root. Only Class candidates can be rejected this way, so
                          // attributes are always kept.
                          if ((lCTNode != null) && (userObject != null) && !isAncestor4(lCTNode))
                          {
                              int liCount = this.getChildCount();
                              this.insert(lChildClone, liCount);
                          }
                      }
                  }
              }
          }
      }
  }

    /**
     * Expands one level only: each current child that is a leaf is filled from the table and then
     * has its associations turned into child nodes. This node's own children are neither added nor
     * removed, so liMax stays valid. A leaf whose children vector exists but is empty gets no
     * copied children, yet still runs the association pass.
     */
    public void expandChildren(Hashtable ahashEntity)
    {
        if (children != null)
        {
            int liMax = getChildCount();

            for (int li = 0; li < liMax; li++)
            {
                CcMTNode lCcMTNode = (CcMTNode)getChildAt(li);

                if (lCcMTNode.isLeaf())
                {
                    lCcMTNode.exposeChildren(ahashEntity);
                    // then expose the child's Association set.
                    lCcMTNode.exposeAssociations();
                }
            }
        }

        CcTreeNode
            lCcTreeNode = (CcTreeNode)getUserObject();
        // No null check here, so this node's user object must be a CcTreeNode.
        if(lCcTreeNode.getIbSortChildren()){
            //  Sort the subTree underneath this single entity node.
            NodeSort
                lNodeSort = new NodeSort();
            // Runs after expansion so the newly added grandchildren are included in the sort.
            lNodeSort.sortSingleEntity(this);
        }
    }

  public void expandChildren()
  {
      // With no table, exposeChildren uses CcStaticSchemaTree._hashEntity and applies the
      // per-instance two-way flag.
      expandChildren(null);
  }

  /**
   * Checks only the immediate parent's name, not further ancestors, and the parent's user object
   * must be a CcTreeNode. A root node or a null name gives false.
   */
  private boolean isAncestorByClassName(String astrName)
  {
    if (astrName != null)
    {
      CcMTNode
        lCcMTNode = (CcMTNode)this.getParent();

      if (lCcMTNode != null)
      {
        CcTreeNode
          lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

        if (lCcTreeNode.getIstrName() != null)
        {
          if (astrName.equals(lCcTreeNode.getIstrName()))
          {
            if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("CcMTNode."+"isAncestorByClassName("+astrName+") astrName == "+lCcTreeNode.getIstrName()+" returning true",_strClassName);

            return true;
          }else
          {
            if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("CcMTNode."+"isAncestorByClassName("+astrName+") astrName != "+lCcTreeNode.getIstrName()+" returning false",_strClassName);

          }
        }
      }
    }
    if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("CcMTNode."+"isAncestorByClassName() RETURNING FALSE",_strClassName);
    return false;
  }

  /**
   * Returns true when the candidate belongs to the same association as this node (same parent
   * association id) but to the other end. Example: this node came from association A1 via end E1,
   * and a candidate marked A1/E0 returns true and is skipped. Any null id among the four gives
   * false, so the candidate is kept.
   */
  private boolean isAncestor2(CcTreeNode aCcTreeNode)
  {
    if (aCcTreeNode == null || userObject == null)
    {
      if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("CcMTNode."+"isAncestor2() RETURNING FALSE",_strClassName);

      return false;
    }

    CcTreeNode
      lCcTreeNode = (CcTreeNode)userObject;

    if ((lCcTreeNode.istrParentAssociationId != null && aCcTreeNode.istrParentAssociationId != null) &&
        (lCcTreeNode.istrAssociationEndId != null && aCcTreeNode.istrAssociationEndId != null) &&
        aCcTreeNode.istrParentAssociationId.equals(lCcTreeNode.istrParentAssociationId) &&
        !aCcTreeNode.istrAssociationEndId.equals(lCcTreeNode.istrAssociationEndId))
    {
      if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("CcMTNode."+"isAncestor2()"
        +" aCcTreeNode.istrParentAssociationId == lCcTreeNode.istrParentAssociationId"
        +" &&  aCcTreeNode.istrAssociationEndId != lCcTreeNode.istrAssociationEndId"
        +" RETURNING TRUE",_strClassName);
      return true;
    }
    if (Log._iLogLevel >= Log.DEBUG) Log.logDebug("CcMTNode."+"isAncestor2() RETURNING FALSE",_strClassName);
    return false;
  }

  /**
   * Applies the same same-association, other-end test to every node returned by getPath(), from
   * the root down to and including this node. Each node on that path must hold a CcTreeNode. A
   * non-Class candidate always gives false, and a candidate with a null node type throws.
   */
  private boolean isAncestor4(CcTreeNode aCcTreeNode)
  {
    if (aCcTreeNode == null)
    {
        return false;
    }

    if (aCcTreeNode.getIstrNodeType().equals("Class") && userObject != null)
    {
        TreeNode[]
            lTreeNodeArr = getPath();

        for (int li = 0; li < lTreeNodeArr.length; li++)
        {
            CcMTNode
                lCcMTNode = (CcMTNode)lTreeNodeArr[li];

            CcTreeNode
                lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

            if ((lCcTreeNode.istrParentAssociationId != null && aCcTreeNode.istrParentAssociationId != null) &&
                (lCcTreeNode.istrAssociationEndId != null && aCcTreeNode.istrAssociationEndId != null) &&
                aCcTreeNode.istrParentAssociationId.equals(lCcTreeNode.istrParentAssociationId) &&
                !aCcTreeNode.istrAssociationEndId.equals(lCcTreeNode.istrAssociationEndId))
            {
                return true;
            }
        }
    }
    return false;
  }

  /**
   * Builds a multi-line side-by-side comparison of this node's and the argument's name, type,
   * role, association id and end id for diagnostics.
   */
  private String debugAncestor(CcTreeNode aCcTreeNode)
  {
    StringBuffer lSB = new StringBuffer();

    if (aCcTreeNode == null)
       lSB.append("aCcTreeNode == null\n");

    if (this.userObject == null)
       lSB.append("this.userObject == null\n");

    if (aCcTreeNode != null && this.userObject != null)
    {
      CcTreeNode lCcTreeNode = (CcTreeNode)this.userObject;

      lSB.append("LocalName: "+lCcTreeNode.getIstrName()+" ArgName: "+aCcTreeNode.getIstrName()+"\n");
      lSB.append("LocalNode: "+lCcTreeNode.getIstrNodeType()+" ArgNode: "+aCcTreeNode.getIstrNodeType()+"\n");
      lSB.append("LocalRole: "+lCcTreeNode.getIstrRoleName()+" ArgRole: "+aCcTreeNode.getIstrRoleName()+"\n");
      lSB.append("LocalAsso: "+lCcTreeNode.istrParentAssociationId+" ArgAsso: "+aCcTreeNode.istrParentAssociationId+"\n");
      lSB.append("LocalAEnd: "+lCcTreeNode.istrAssociationEndId+" ArgAEnd: "+aCcTreeNode.istrAssociationEndId+"\n");
    }
    return lSB.toString();
  }

  /**
   * Returns a new Vector holding the current children in order. Changing that vector does not
   * change the tree, though its elements are the live child nodes. It is empty when there are no
   * children.
   */
  public Vector getChildren()
  {
    Vector
      lvect = new Vector(0);

    Enumeration
      lenum = this.children();

    while(lenum.hasMoreElements())
    {
      CcMTNode
        lCMTN = (CcMTNode)lenum.nextElement();

      lvect.addElement(lCMTN);
    }
    return lvect;
  }

  /**
   * Appends each node after any existing children, without clearing them first.
   * DefaultMutableTreeNode.insert detaches a node from its previous parent, so nodes taken from
   * another tree are moved, not shared. A null vector throws.
   */
  public void setChildren(Vector avect)
  {
    Enumeration
      lenum = avect.elements();

    while(lenum.hasMoreElements())
    {
      CcMTNode
        lCMTN = (CcMTNode)lenum.nextElement();

      this.insert(lCMTN,this.getChildCount());
    }
  }

  /**
   * Falls back to a fixed message when there is no user object; a user object that is not a
   * CcTreeNode fails the cast.
   */
  public String debugString()
  {
    CcTreeNode
      lc = (CcTreeNode)this.getUserObject();

    if (lc == null)
      return "CcMTNode.getUserObject() returned null";

    return lc.debugString();
  }

  /**
   * Same fallback as debugString, but delegates to the association-focused text.
   */
  public String debugAssocString()
  {
    CcTreeNode
      lc = (CcTreeNode)this.getUserObject();

    if (lc == null)
      return "CcMTNode.getUserObject() returned null";

    return lc.debugAssocString();
  }

    /**
     * This method should be implemented by the subclass; it does nothing here.
     */
    public void addAttributeAt(CcMTNode aCcMTNodeOrigTree, CcMTNode aCcMTNode, CcMTNode aCcMTNodeAttr)
    {}

  /**
   * This method should be implemented by the subclass; always returns true here.
   */
  public boolean existsInTree(CcMTNode aCcMTNodeOrigTree, CcMTNode aCcMTNode)
  {
    return true;
  }

  /**
   * This method should be implemented by the subclass; it does nothing here.
   */
  public void replaceInTree(CcMTNode aCcMTNodeOrigTree, CcMTNode aCcMTNode)
  {}

}
