package com.dradaza.cdo;

import com.dradaza.util.CcUtil;

/*
 * Generator methods that write Java source text for one-to-many and many-to-many
 * association accessors (set, add, remove, clear) and feature id constants into a buffer.
 */
public class DradazaDataObjectGenerator
{
    private boolean ibInheritanceInterfaceSupport = CcUtil.isInheritanceOrInterfacesEnabled(); // support for inheritance and interfaces
    private boolean ibNoSync = CcUtil.isNoSyncAssocs(); // do not read the inverse association when adding to a many-to-many role

	/**
	 * Writes clear for the "many" side of a one-to-many. A null astrRoleThat means no inverse
	 * role, so members are dropped without touching them.
	 */
	private void add1ToManyClear(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat, String astrXMLRoleThis,
                                String astrFeatureId, boolean abDependent)
	{
        StringBuffer lSB=new StringBuffer("\n");
        lSB.append("   public synchronized void clear" + upperCaseFirstCharacter(astrRoleThis) + "() \n");
        lSB.append("   { \n");
        lSB.append("      notifyAssocUpdate(\"" + astrXMLRoleThis + "\"," + astrFeatureId + ",null); \n");
        // The loop walks a copy taken before the role field is replaced, so replacing the field
        // does not disturb it.
        lSB.append("      Iterator lIt = new HashSet(" + astrRoleThis +").iterator();\n");
        lSB.append("      " + astrRoleThis + " = new HashSet(); \n");
        lSB.append("      while (lIt.hasNext()) \n");
        lSB.append("      { \n");
        lSB.append("         " + astrTypeThis + " lobj = (" + astrTypeThis + ")lIt.next(); \n");
		// Dependent members are deleted through the engine instead of being unlinked, and no
		// inverse update is written.
		if (abDependent)
            lSB.append("         iEngine.deletePersistent(lobj); \n");
        else if (astrRoleThat != null)
        {                     
            // The flags are set on the other object so its setter neither echoes back into this
            // object nor sends its own notification. They are reset to false afterwards.
            lSB.append("         if (!isNoForward()) \n");
            lSB.append("         { \n");
            lSB.append("            lobj.setNoNotify(true); \n");
            lSB.append("            lobj.setNoForward(true); \n");
            // With inheritance support, generated code goes through string-keyed attribute and
            // association calls instead of the typed accessors.
            if (ibInheritanceInterfaceSupport) {
                lSB.append("            lobj.setAttributeValue(\"" + astrRoleThat + "\", null); \n");                
            } else {
                lSB.append("            lobj.set" + upperCaseFirstCharacter(astrRoleThat) + "(null); \n");                
            }
            lSB.append("            lobj.setNoNotify(false); \n");
            lSB.append("            lobj.setNoForward(false); \n");
            lSB.append("         } \n");
        }
        lSB.append("      } \n");
        lSB.append("   } \n");
        astrbuf.append(lSB);
    }

	
	/**
	 * Writes the single-element add and a HashSet overload that adds each element in turn.
	 */
	private void add1ToManyAdd(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat, 
			                   String astrXMLRoleThis, String astrFeatureId)
	{
		StringBuffer lSB=new StringBuffer("\n");
        lSB.append("   public synchronized void add" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
        lSB.append("   { \n");
        lSB.append("      if (inVal==null) \n");
        lSB.append("         return; \n");
        // The getter's result is discarded; it is called for its effect before the add and skipped
        // when this call is the inverse side of another update.
        lSB.append("      if (!isNoForward())get" + upperCaseFirstCharacter(astrRoleThis) + "(); \n");
        lSB.append("      " + astrRoleThis + ".add(inVal); \n");
        // The one-to-many add notifies with the single added element, while remove and the
        // many-to-many methods pass the whole role set.
        lSB.append("      notifyAssocAdd(\"" + astrXMLRoleThis + "\"," + astrFeatureId + ", inVal); \n");
        if (astrRoleThat != null)
        {
            if (ibInheritanceInterfaceSupport) {
                lSB.append("      " + astrTypeThat + " lAssoc = (" + astrTypeThat + ")inVal.getAttributeValue(\"" + astrRoleThat + "\"); \n");
            } else {
                lSB.append("      " + astrTypeThat + " lAssoc = inVal.get" + upperCaseFirstCharacter(astrRoleThat) + "(); \n");
            }
            // An element has at most one owner on the to-one side. If it belongs elsewhere it is
            // first removed from that owner's set, and then its back reference is pointed here.
            lSB.append("      if (lAssoc!=this) \n");
            lSB.append("      { \n");
            // The detach from the previous owner runs even in no-forward mode; only the back
            // reference update below is guarded.
            lSB.append("         if(lAssoc!=null) \n");
            lSB.append("         { \n");
            if (ibInheritanceInterfaceSupport) {
              lSB.append("            lAssoc.removeAssociation(\"" + astrRoleThis + "\", inVal);\n");
            } else {
              lSB.append("            lAssoc.remove" + upperCaseFirstCharacter(astrRoleThis) + "(inVal);\n");                
            }
            lSB.append("         } \n");
            lSB.append("         if(!isNoForward()) \n");
            lSB.append("         { \n");
            lSB.append("            inVal.setNoNotify(true); \n");
            lSB.append("            inVal.setNoForward(true); \n");
            if (ibInheritanceInterfaceSupport) {
                lSB.append("            inVal.setAttributeValue(\"" + astrRoleThat + "\", this); \n");
            } else {
                lSB.append("            inVal.set" + upperCaseFirstCharacter(astrRoleThat) + "(this); \n");                
            }
            lSB.append("            inVal.setNoNotify(false);\n");
            lSB.append("            inVal.setNoForward(false);\n");
            lSB.append("         } \n");
            lSB.append("      } \n");
        }
        lSB.append("   } \n");
        // Each element is cast to the role type, so a foreign object in inVal makes the generated
        // code throw a ClassCastException.
        lSB.append("   public synchronized void add" + upperCaseFirstCharacter(astrRoleThis) + "(HashSet inVal) \n");
        lSB.append("   { \n");
        lSB.append("      if (inVal==null) \n");
        lSB.append("         return; \n");
        lSB.append("      Iterator lIt = inVal.iterator(); \n");                    
        lSB.append("      while (lIt.hasNext())  \n");
        lSB.append("      { \n");
        if (ibInheritanceInterfaceSupport) {
          lSB.append("         addAssociation(\"" + astrRoleThis + "\", (" + astrTypeThis + ")lIt.next()); \n");  
        } else {
          lSB.append("         add" + upperCaseFirstCharacter(astrRoleThis) + "((" + astrTypeThis + ")lIt.next()); \n");                
        }
        lSB.append("      } \n");
        lSB.append("   }\n");
        astrbuf.append(lSB);
    }
	
	/**
	 * Writes remove for the "many" side of a one-to-many; inverse handling is written only when
	 * astrRoleThat is not null.
	 */
	private void add1ToManyRemove(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat,
                                  String astrXMLRoleThis, String astrFeatureId) 
	{
        StringBuffer lSB=new StringBuffer("\n");
        lSB.append("   public synchronized void remove" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
        lSB.append("   { \n");
        lSB.append("      if (inVal==null) \n");
        lSB.append("         return; \n");
        lSB.append("      " + astrRoleThis + ".remove(inVal); \n");
        if (astrRoleThat != null) 
        {
            if (ibInheritanceInterfaceSupport) {
                // The back reference is cleared only if it still points here, so an element
                // already moved to another owner keeps that owner.
                lSB.append("      if (!isNoForward()&& inVal.getAttributeValue(\"" + astrRoleThat + "\") == this) \n");
            } else {
                lSB.append("      if (!isNoForward()&& inVal.get" + upperCaseFirstCharacter(astrRoleThat) + "()==this) \n");                
            }
            lSB.append("      { \n");
            lSB.append("         inVal.setNoNotify(true); \n");
            lSB.append("         inVal.setNoForward(true); \n");
            if (ibInheritanceInterfaceSupport) {
                lSB.append("         inVal.setAttributeValue(\"" + astrRoleThat + "\", null); \n");
            } else {
                lSB.append("         inVal.set" + upperCaseFirstCharacter(astrRoleThat) + "(null); \n");                
            }
            lSB.append("         inVal.setNoNotify(false); \n");
            lSB.append("         inVal.setNoForward(false); \n");
            lSB.append("      } \n");
        }
        lSB.append("      notifyAssocUpdate(\"" + astrXMLRoleThis + "\","+ astrFeatureId + "," + astrRoleThis + "); \n");
        lSB.append("   }\n");
        astrbuf.append(lSB);
    }

    
    /**
     * Writes set(HashSet), which adds new members and then removes old ones, plus a single-element
     * set.
     */
    private void addManyToManySet(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat,
                                  String astrXMLRoleThis, String astrFeatureId) 
    {
        StringBuffer lSB=new StringBuffer("\n");
        lSB.append("   public synchronized void set" + upperCaseFirstCharacter(astrRoleThis) + "(HashSet inSet) \n");
        lSB.append("   { \n");
        // Null or empty input clears the role and returns, so no update notification is sent from
        // here.
        lSB.append("      if (inSet==null || inSet.isEmpty()) \n");
        lSB.append("      { \n");
        if (ibInheritanceInterfaceSupport) {
              lSB.append("         clearAssociation(\"" + astrRoleThis + "\"); \n");              
        } else {
          lSB.append("         clear" + upperCaseFirstCharacter(astrRoleThis) + "(); \n");                
        }
        lSB.append("         return; \n");
        lSB.append("      } \n");
        lSB.append("      notifyAssocUpdate(\"" + astrXMLRoleThis + "\"," + astrFeatureId + ",inSet); \n");
        lSB.append("      if(inSet!=null) \n");
        lSB.append("      { \n");
        lSB.append("         Iterator lIt=inSet.iterator(); \n");
        lSB.append("         while(lIt.hasNext())");
        lSB.append("         { \n");
        lSB.append("            Object lobj = lIt.next(); \n");
        // Elements of another type are skipped without error.
        lSB.append("            if (lobj instanceof " + astrTypeThis + ") \n");
        if (ibInheritanceInterfaceSupport) {
          lSB.append("               addAssociation(\"" + astrRoleThis + "\", (" + astrTypeThis + ")lobj); \n");                            
        } else {
          lSB.append("               add" + upperCaseFirstCharacter(astrRoleThis) + "((" + astrTypeThis + ")lobj); \n");
        }
        lSB.append("         } \n");
        // The difference is taken after the adds, so it holds exactly the old members missing from
        // inSet. Example: members {a,b} and inSet {b,c} become {a,b,c} after the loop, lSet is
        // {a}, and removing a leaves {b,c}.
        lSB.append("         HashSet lSet=new HashSet(" + astrRoleThis + "); \n");
        lSB.append("         lSet.removeAll(inSet); \n");
        lSB.append("         lIt=lSet.iterator(); \n");
        lSB.append("         while(lIt.hasNext()) \n");
        lSB.append("         { \n");
        lSB.append("            " + astrTypeThis + " lobj = (" + astrTypeThis + ")lIt.next(); \n");
        // When this object is itself in no-forward mode, stale members are kept, so the set acts
        // as a merge rather than a replacement.
        lSB.append("            if(!isNoForward()) \n");
        lSB.append("            { \n");
        lSB.append("               lobj.setNoForward(true);\n");
        if (ibInheritanceInterfaceSupport) {
            lSB.append("               removeAssociation(\"" + astrRoleThis + "\", lobj);\n");                      
        } else {
            lSB.append("               remove" + upperCaseFirstCharacter(astrRoleThis) + "(lobj);\n");                        
        }
        lSB.append("               lobj.setNoForward(false);");
        lSB.append("            } \n");
        lSB.append("         } \n");
        lSB.append("      } \n");
        lSB.append("   } \n");
        // The single-value setter replaces all members with inVal by wrapping it in a set; null
        // clears the role.
        lSB.append("   public synchronized void set" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
        lSB.append("   { \n");
        lSB.append("      if (inVal==null) \n");
        lSB.append("      { \n");
        if (ibInheritanceInterfaceSupport) {
            lSB.append("         clearAssociation(\"" + astrRoleThis + "\"); \n");
        } else {
            lSB.append("         clear" + upperCaseFirstCharacter(astrRoleThis) + "(); \n");            
        }
        lSB.append("         return; \n");
        lSB.append("      } \n");
        lSB.append("      HashSet lSet = new HashSet(2);\n");
        lSB.append("      lSet.add(inVal); \n");
        if (ibInheritanceInterfaceSupport) {
            lSB.append("      setAttributeValue(\"" + astrRoleThis + "\", lSet); \n");
        } else {
            lSB.append("      set" + upperCaseFirstCharacter(astrRoleThis) + "(lSet); \n");            
        }
        lSB.append("   } \n");
        astrbuf.append(lSB);
    }

    
	private void addManyToManyClear(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat, String astrXMLRoleThis,
                                    String astrFeatureId) 
	{
        StringBuffer lSB=new StringBuffer("\n");
        lSB.append("   public synchronized void clear" + upperCaseFirstCharacter(astrRoleThis) + "() \n");
		lSB.append("   { \n");
		lSB.append("      notifyAssocUpdate(\"" + astrXMLRoleThis + "\"," + astrFeatureId + ", null); \n");  
        // Unlike the one-to-many clear, the existing set is emptied in place, so any holder of
        // that set sees it empty.
        lSB.append("      Iterator lIt = new HashSet(" + astrRoleThis + ").iterator(); \n");
        lSB.append("      " + astrRoleThis + ".clear(); \n");
		lSB.append("      while(lIt.hasNext()) \n");
		lSB.append("      { \n");
        lSB.append("         " + astrTypeThis + " lobj = (" + astrTypeThis + ")lIt.next(); \n");
        if (astrRoleThat != null)
        {
		    lSB.append("         if(!isNoForward()) \n");
		    lSB.append("         { \n");
		    lSB.append("            lobj.setNoForward(true); \n");
            if (ibInheritanceInterfaceSupport) {
                lSB.append("            lobj.removeAssociation(\"" + astrRoleThat + "\", this); \n");
            } else {
                lSB.append("            lobj.remove" + upperCaseFirstCharacter(astrRoleThat) + "(this); \n");
            }
		    lSB.append("            lobj.setNoForward(false); \n");
		    lSB.append("         } \n");
        }
		lSB.append("      } \n");
        lSB.append("   } \n");
        astrbuf.append(lSB);
    }


    /**
     * Writes the many-to-many add for one element and for a HashSet.
     */
    private void addManyToManyAdd(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat,
            String astrXMLRoleThis, String astrFeatureId) 
    {
        StringBuffer lSB=new StringBuffer("\n");
        lSB.append("   public synchronized void add" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
        lSB.append("   { \n");
        lSB.append("      if (inVal==null) \n");
        lSB.append("         return; \n");
        lSB.append("      if (!isNoForward())");
        if (ibInheritanceInterfaceSupport)
            lSB.append("getAttributeValue(\"" + astrRoleThis + "\"); \n");
        else
            lSB.append("get" + upperCaseFirstCharacter(astrRoleThis) + "();\n");
        // A duplicate leaves the set unchanged, but the notification and the inverse check still
        // run.
        lSB.append("      " + astrRoleThis + ".add(inVal); \n");
        lSB.append("      notifyAssocUpdate(\"" + astrXMLRoleThis + "\"," + astrFeatureId + "," + astrRoleThis + "); \n");
        if (astrRoleThat != null) 
        {
            // With no-sync the inverse role is never read; the empty set makes contains(this)
            // false, so the inverse add always runs outside no-forward mode.
            if (ibNoSync) 
                lSB.append("      HashSet lAssoc = new HashSet(0);\n");
            else {
                lSB.append("      HashSet lAssoc=(HashSet)inVal.get" + upperCaseFirstCharacter(astrRoleThat) + "(); \n");
            }
            // The contains check keeps the two sides of a many-to-many from adding each other
            // endlessly.
            lSB.append("      if (!isNoForward() && !lAssoc.contains(this)) \n");
            lSB.append("      { \n");
            lSB.append("         inVal.setNoNotify(true); \n");
            lSB.append("         inVal.setNoForward(true); \n");
            if (ibInheritanceInterfaceSupport) {
                lSB.append("         inVal.addAssociation(\"" + astrRoleThat + "\", this); \n");                
            } else {
                lSB.append("         inVal.add" + upperCaseFirstCharacter(astrRoleThat) + "(this); \n");                
            }
            lSB.append("         inVal.setNoNotify(false); \n");
            lSB.append("         inVal.setNoForward(false); \n");
            lSB.append("      } \n");
        }
        lSB.append("   } \n");
        lSB.append("   public synchronized void add" + upperCaseFirstCharacter(astrRoleThis) + "(HashSet inVal) \n");
        lSB.append("   { \n");
        lSB.append("      if (inVal==null) \n");
        lSB.append("         return; \n");
        lSB.append("      Iterator lIt = inVal.iterator(); \n");
        lSB.append("      while (lIt.hasNext()) \n");
        lSB.append("      { \n");
        if (ibInheritanceInterfaceSupport) {        
           lSB.append("         addAssociation(\"" + astrRoleThis + "\", (" + astrTypeThis + ")lIt.next()); \n");                    
        } else {
           lSB.append("         add" + upperCaseFirstCharacter(astrRoleThis) + "((" + astrTypeThis + ")lIt.next()); \n");                       
        }
        lSB.append("      } \n");
        lSB.append("   } \n");
        astrbuf.append(lSB);
    }

    
	private void addManyToManyRemove(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat,
                                     String astrXMLRoleThis, String astrFeatureId)
	{
        StringBuffer lSB=new StringBuffer("\n");
        lSB.append("   public synchronized void remove" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
        lSB.append("   { \n");
        lSB.append("      if (inVal==null) \n");
        lSB.append("         return; \n");
        if (astrRoleThat != null) 
        {
            // Removal from the other side happens only when inVal was really a member. When both
            // sides use this generated remove, the boolean also stops the back-and-forth: the
            // echoed call finds inVal already gone.
            lSB.append("      if (" + astrRoleThis + ".remove(inVal)) \n");
            if (ibInheritanceInterfaceSupport) {
                lSB.append("         inVal.removeAssociation(\"" + astrRoleThat + "\", this); \n");   
            } else {
                lSB.append("         inVal.remove" + upperCaseFirstCharacter(astrRoleThat) + "(this); \n");                       
            }
        }
        // The notification is sent even when nothing was removed.
        lSB.append("      notifyAssocUpdate(\"" + astrXMLRoleThis + "\"," + astrFeatureId + "," + astrRoleThis + "); \n");
        lSB.append("   } \n");
        astrbuf.append(lSB);
    }

    /**
     * Writes the constant and returns its name for use in the generated notify calls. Example:
     * attribute "name" with index 3 writes "static final int FEATUREID_name = 3;" and returns
     * "FEATUREID_name". The name is used verbatim, so it must be a valid identifier that is unique
     * in the class.
     */
    private String addFeatureId(StringBuffer astrbuf, String astrAttributeName, int aiIndex)
    {
        StringBuffer lSB=new StringBuffer("\n");
        lSB.append("//---------------------------------------------------------------\n");
        lSB.append("      static final int FEATUREID_" + astrAttributeName + " = " + aiIndex + ";\n");
        astrbuf.append(lSB);
        return "FEATUREID_" + astrAttributeName;  
    }
}
