/*
 * Per-node payload for the bundle editor tree. toString labels the node with istrName, and
 * ParentNode objects collect their ChildNode keys as table rows plus min/max lengths keyed by
 * keyId.
 */
package com.dradaza.i18n.util;

import java.util.Hashtable;
import java.util.Vector;

public class CcUserObject
{
   public  static final String cstrRootNode = "ROOT";
   public  static final String cstrParentNode = "ParentNode";
   public  static final String cstrChildNode = "ChildNode";

   public  String istrNodeType = "NONE";
   public  String istrName = "NODE";
   public  Vector ivectTableData = new Vector();
   public  Hashtable ihashLengthData = new Hashtable();

   public  String istrBundleId = "NONE";
   public  String istrDescription = "NONE";
   public  boolean ibBranchFinished = false;
   public  boolean ibBranchArgumentsMatch = false;

   public CcUserObject()
   {
      }

   public String toString()
   {
      return istrName;
   }
}
