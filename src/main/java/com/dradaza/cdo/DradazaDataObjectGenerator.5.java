package com.dradaza.cdo;

import com.dradaza.util.CcUtil;

/**
 * Emits Java source text for association accessors into a StringBuffer. The output uses HashSet,
 * Iterator and Vector unqualified, so the generated class must import java.util. It also calls
 * members such as iEngine, notifyAssocUpdate and isNoForward, which that class must provide.
 */
public class DradazaDataObjectGenerator{	
	/**
	 * Both flags are read once, when the generator is built, so later changes to the settings do
	 * not affect this instance. When ibInheritanceInterfaceSupport is set, the partner is reached
	 * through string-keyed calls such as getAttributeValue("role") rather than typed accessors.
	 */
	private boolean ibInheritanceInterfaceSupport=CcUtil.isInheritanceOrInterfacesEnabled();
	private boolean ibNoSync = CcUtil.isNoSyncAssocs();

	/**
	 * Emits the setter for one end of a 1-to-1 association. With abDependent, setting null over a
	 * non-null value deletes the old object through iEngine instead of unlinking it.
	 */
	private void add1To1Set(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat, String astrXMLRoleThis, String astrFeatureId, boolean abDependent){
		StringBuffer lSB = new StringBuffer("\n");
		lSB.append("   public synchronized void set" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
		lSB.append("   { \n");
		// The getter's result is discarded. It runs only for whatever effect it has before oldVal
		// is read.
		lSB.append("      get" + upperCaseFirstCharacter(astrRoleThis) + "();\n");
		lSB.append("      notifyAssocUpdate(\"" + astrXMLRoleThis + "\"," + astrFeatureId + ",inVal); \n");
		lSB.append("      " + astrTypeThis + " oldVal = " + astrRoleThis + ";\n");
		lSB.append("      " + astrRoleThis + " = inVal; \n");		

                // This opens an else block that the abDependent check at the end of the method
                // closes. Both checks must use the same condition or the generated braces will not
                // balance.
                if(abDependent){
			lSB.append("      if (inVal == null && oldVal != null) \n");
			lSB.append("      { \n");
			lSB.append("         iEngine.deletePersistent(oldVal); \n");
			lSB.append("      } \n");
			lSB.append("      else \n");
			lSB.append("      { \n");
                }

		// A null astrRoleThat means the other end has no role, so no code touching the partner is
		// emitted.
		if(astrRoleThat != null){
			if (ibInheritanceInterfaceSupport)
				lSB.append("      if (!isNoForward() && inVal!=null && inVal.getAttributeValue(\"" + astrRoleThat + "\") != this)\n");
			else
				lSB.append("      if (!isNoForward() && inVal!=null && inVal.get" + upperCaseFirstCharacter(astrRoleThat) + "() != this)\n");
			lSB.append("      { \n");
			// The partner's setter checks isNoForward(), so raising this flag stops it calling
			// back into this object and looping. Both flags must be reset afterwards.
			lSB.append("         inVal.setNoNotify(true); \n");
			lSB.append("         inVal.setNoForward(true); \n");
			if (ibInheritanceInterfaceSupport)
				lSB.append("         inVal.setAttributeValue(\""+astrRoleThat+"\", this);\n");
			else 
				lSB.append("         inVal.set" + upperCaseFirstCharacter(astrRoleThat) + "(this);\n");
			lSB.append("         inVal.setNoNotify(false);\n");
			lSB.append("         inVal.setNoForward(false);\n");
			lSB.append("      }\n");

                        // The generated if has no braces, so it guards only the following if block
                        // that unlinks oldVal.
                        if(abDependent){
				lSB.append("      if (inVal != null) \n");
                        }
			// The oldVal != inVal test keeps a re-set of the same partner from clearing the link
			// just made.
			lSB.append("         if(!isNoForward() && oldVal != null && oldVal != inVal) \n");
			lSB.append("         { \n");
			lSB.append("            oldVal.setNoForward(true);\n");
			if (ibInheritanceInterfaceSupport)
				lSB.append("            oldVal.clearAssociation(\"" + astrRoleThat + "\");\n");
			else
				lSB.append("            oldVal.clear" + upperCaseFirstCharacter(astrRoleThat) + "();\n");
			lSB.append("            oldVal.setNoForward(false);\n");
			lSB.append("         } \n");
		}

                if(abDependent){
			lSB.append("      }\n");
                }

		lSB.append("   }\n");

		astrbuf.append(lSB.toString());
	}

	private void add1To1Add(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat){
		//it's a 1-1 so just call set
		StringBuffer lSB = new StringBuffer("\n");
		lSB.append("   public synchronized void add" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
		lSB.append("   { \n");
		lSB.append("      set" + upperCaseFirstCharacter(astrRoleThis) + "(inVal); \n");
		lSB.append("   } \n");
		astrbuf.append(lSB);
	}

	private void add1To1Clear(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat){
		//it's a 1-1 so just call set
		StringBuffer lSB = new StringBuffer("\n");
		lSB.append("   public synchronized void clear" + upperCaseFirstCharacter(astrRoleThis) + "() \n");
		lSB.append("   { \n");
		lSB.append("      set" + upperCaseFirstCharacter(astrRoleThis) + "(null); \n");
		lSB.append("   } \n");
		astrbuf.append(lSB);
	}

	private void add1To1Remove(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat){
		//it's a 1-1 so just call clear as there is only one and we are deleting it
		StringBuffer lSB = new StringBuffer("\n");
		lSB.append("   public synchronized void remove" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal)\n");
		lSB.append("   { \n");
		lSB.append("      clear" + upperCaseFirstCharacter(astrRoleThis) + "(); \n");
		lSB.append("   } \n");
		astrbuf.append(lSB);
	}

	/**
	 * Emits the setter for the single-valued end of a many-to-1 association. It removes this
	 * object from the old partner's collection and adds it to the new one's.
	 */
	private void addManyTo1Set(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat, String astrXMLRoleThis, String astrFeatureId){

		StringBuffer lSB = new StringBuffer("\n");
		lSB.append("   public synchronized void set" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
		lSB.append("   { \n");
		lSB.append("      notifyAssocUpdate(\"" + astrXMLRoleThis + "\"," + astrFeatureId + ",inVal); \n");
		lSB.append("      " + astrTypeThis + " oldVal = " + astrRoleThis + ";\n");
		lSB.append("      " + astrRoleThis + " = inVal;\n");
		if(astrRoleThat != null){
			// Re-setting the same partner must not remove this object from that partner's set.
			lSB.append("      if(oldVal != null && oldVal != inVal) \n");
			lSB.append("      { \n");
			if (ibInheritanceInterfaceSupport)
				lSB.append("         oldVal.removeAssociation(\"" + astrRoleThat + "\", this); \n");
			else
				lSB.append("         oldVal.remove" + upperCaseFirstCharacter(astrRoleThat) + "(this);\n");
			lSB.append("      } \n");
			lSB.append("      if (inVal!=null) \n");
			lSB.append("      { \n");
			// With ibNoSync the emitted set is always empty, so contains(this) is false and the
			// add runs whenever forwarding is allowed. The partner's collection is never read.
			if (ibNoSync)
				lSB.append("         HashSet lset=new HashSet(0);\n");
			else if (ibInheritanceInterfaceSupport)
				lSB.append("         HashSet lset = (HashSet)inVal.getAttributeValue(\""+astrRoleThat+"\");\n");
			else
				lSB.append("         HashSet lset=inVal.get" + upperCaseFirstCharacter(astrRoleThat) + "();\n");
			lSB.append("         if (!isNoForward() && !lset.contains(this)) \n");
			lSB.append("         { \n");
			lSB.append("            inVal.setNoNotify(true); \n");
			lSB.append("            inVal.setNoForward(true); \n");
			if (ibInheritanceInterfaceSupport)
				lSB.append("            inVal.addAssociation(\"" + astrRoleThat + "\", this); \n");
			else
				lSB.append("            inVal.add" + upperCaseFirstCharacter(astrRoleThat) + "(this); \n");
			lSB.append("            inVal.setNoNotify(false); \n");
			lSB.append("            inVal.setNoForward(false); \n");
			lSB.append("         } \n");						
			lSB.append("      } \n");						
		}
		lSB.append("   } \n");
		astrbuf.append(lSB);
	}


	private void addManyTo1Add(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat){
		//this end holds a single value so just call set
		StringBuffer lSB = new StringBuffer("\n");
		lSB.append("   public synchronized void add" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
		lSB.append("   { \n");
		lSB.append("      set" + upperCaseFirstCharacter(astrRoleThis) + "(inVal); \n");
		lSB.append("   } \n");
		astrbuf.append(lSB);
	}

	private void addManyTo1Clear(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat){
		//this end holds a single value so just call set
		StringBuffer lSB = new StringBuffer("\n");
		lSB.append("   public synchronized void clear" + upperCaseFirstCharacter(astrRoleThis) + "() \n");
		lSB.append("   { \n");
		lSB.append("      set" + upperCaseFirstCharacter(astrRoleThis) + "(null); \n");
		lSB.append("   } \n");
		astrbuf.append(lSB);
	}

	private void addManyTo1Remove(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat){
		//this end holds a single value so just call clear
		StringBuffer lSB = new StringBuffer("\n");
		// The generated remove ignores inVal and clears the single value even when a different
		// object is passed.
		lSB.append("   public synchronized void remove" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
		lSB.append("   { \n");
		lSB.append("      clear" + upperCaseFirstCharacter(astrRoleThis) + "(); \n");
		lSB.append("   } \n");
		astrbuf.append(lSB);
	}

	private void addCollectionAssoc(StringBuffer astrbuf, String astrRole){
		astrbuf.append("   private HashSet " + astrRole + " = new HashSet();\n");
	}

	private void addCollectionGet(StringBuffer astrbuf, String astrRole, String astrXMLRole){
		StringBuffer lSB = new StringBuffer("\n");
		if (ibInheritanceInterfaceSupport)
			lSB.append("   public Object get" + upperCaseFirstCharacter(astrRole) + "() \n");
		else
			lSB.append("   public HashSet get" + upperCaseFirstCharacter(astrRole) + "() \n");
		lSB.append("   { \n");
		// Returns the field itself, not a copy, so changes made by the caller alter the
		// association directly.
		lSB.append("      notifyDataManagerOfAssocGet(" + astrRole + ",\"" + astrXMLRole + "\"); \n");
		lSB.append("      return " + astrRole + "; \n");
		lSB.append("   } \n");
		astrbuf.append(lSB);
	}

	/**
	 * Emits a loader that replaces the role's set with the Vector's contents. A null Vector yields
	 * an empty set, so the field is never left null. Duplicate elements in the Vector collapse to
	 * one.
	 */
	private void processDirectObjectCollectionSet(StringBuffer astrbuf, String astrRole, String astrXMLRole){
		StringBuffer lSB = new StringBuffer("\n");
		
		String lstrUpperCaseRole = upperCaseFirstCharacter(astrRole);
		
		lSB.append("   private void processDirectObject" + lstrUpperCaseRole + "(Vector avect)" + "\n");
		lSB.append("   {\n");
		lSB.append("      if (avect == null)\n");
		lSB.append("      {\n");
		lSB.append("         " + astrRole + " = new HashSet();" + "\n");
		lSB.append("         return;\n");
		lSB.append("      }\n");
		lSB.append("      HashSet lhs = new HashSet(avect);\n");
		lSB.append("      " + astrRole + " = lhs;" + "\n");
		lSB.append("   }\n");
		astrbuf.append(lSB.toString());
	}

	/**
	 * Emits two setters for the collection end of a 1-to-many association: one taking a whole set,
	 * one taking a single element.
	 */
	private void add1ToManySet(StringBuffer astrbuf, String astrTypeThis, String astrRoleThis, String astrTypeThat, String astrRoleThat, String astrXMLRoleThis, String astrFeatureId){
		StringBuffer lSB = new StringBuffer("\n");
		lSB.append("   public synchronized void set" + upperCaseFirstCharacter(astrRoleThis) + "(HashSet inSet) \n");
		lSB.append("   { \n");
		// A null or empty set clears the association and returns before notifyAssocUpdate is
		// called.
		lSB.append("      if (inSet==null || inSet.isEmpty()) \n");
		lSB.append("      { \n");
		if (ibInheritanceInterfaceSupport)
			lSB.append("         clearAssociation(\"" + astrRoleThis + "\"); \n");
		else
			lSB.append("         clear" + upperCaseFirstCharacter(astrRoleThis) + "(); \n");
		lSB.append("         return; \n");
		lSB.append("      } \n");
		lSB.append("      notifyAssocUpdate(\"" + astrXMLRoleThis + "\"," + astrFeatureId + ", inSet); \n");
		// lSet holds the old members missing from inSet. It must be built before the field is
		// reassigned, or those members are lost.
		lSB.append("      HashSet lSet=new HashSet(" + astrRoleThis + "); \n");
		lSB.append("      lSet.removeAll(inSet); \n");
		// The field takes a copy, so later changes to the caller's set do not reach it.
		lSB.append("      " + astrRoleThis + " = new HashSet(inSet); \n");
		lSB.append("      Iterator lIt = inSet.iterator(); \n");
		lSB.append("      while(lIt.hasNext()) \n");
		lSB.append("      { \n");
		lSB.append("         Object lobj = lIt.next();\n");
		lSB.append("         if(lobj instanceof " + astrTypeThis + ") \n");
		lSB.append("         { \n");
		lSB.append("            " + astrTypeThis + " lAssoc = (" + astrTypeThis + ")lobj; \n");
		if(astrRoleThat != null){
			lSB.append("            if(!isNoForward()) \n");						
			lSB.append("            { \n");						
			lSB.append("               lAssoc.setNoNotify(true); \n");
			lSB.append("               lAssoc.setNoForward(true); \n");
			if(ibInheritanceInterfaceSupport)
				lSB.append("               lAssoc.setAttributeValue(\"" + astrRoleThat + "\", this); \n");
			else 
				lSB.append("               lAssoc.set" + upperCaseFirstCharacter(astrRoleThat) + "(this); \n");
			lSB.append("               lAssoc.setNoNotify(false); \n");
			lSB.append("               lAssoc.setNoForward(false); \n");
			lSB.append("            }\n");
		}
		lSB.append("         }\n");
		lSB.append("         else \n");
		lSB.append("         { \n");
		// Elements not of the element type are dropped from the stored copy. They are still
		// present in inSet, which is what is being iterated.
		lSB.append("            " + astrRoleThis + ".remove(lobj); \n");
		lSB.append("         }\n");
		lSB.append("         lIt = lSet.iterator(); \n");
		lSB.append("         while (lIt.hasNext()) \n");
		lSB.append("         { \n");
		lSB.append("            " + astrTypeThis + " lAssoc = (" + astrTypeThis + ")lIt.next(); \n");
		if(astrRoleThat != null){
			lSB.append("            if (!isNoForward()) \n");
			lSB.append("            { \n");
			lSB.append("               lAssoc.setNoNotify(true); \n");
			lSB.append("               lAssoc.setNoForward(true); \n");
			if(ibInheritanceInterfaceSupport)
				lSB.append("               lAssoc.setAttributeValue(\"" + astrRoleThat + "\", null); \n");
			else
				lSB.append("               lAssoc.set" + upperCaseFirstCharacter(astrRoleThat) + "(null); \n");
			lSB.append("               lAssoc.setNoNotify(false); \n");
			lSB.append("               lAssoc.setNoForward(false); \n");
			lSB.append("            } \n");
		}
		lSB.append("         } \n");
		lSB.append("      }\n");
		lSB.append("   }\n");

		// The single-element overload wraps inVal in a one-element set and delegates to the
		// set-taking setter. A null inVal clears the association instead.
		lSB.append("   public synchronized void set" + upperCaseFirstCharacter(astrRoleThis) + "(" + astrTypeThis + " inVal) \n");
		lSB.append("   { \n");
		lSB.append("      if (inVal==null) \n");
		lSB.append("      { \n");
		if (ibInheritanceInterfaceSupport)
			lSB.append("         clearAssociation(\"" + astrRoleThis + "\"); \n");
		else
			lSB.append("         clear" + upperCaseFirstCharacter(astrRoleThis) + "(); \n");
		lSB.append("         return; \n");
		lSB.append("      } \n");
		lSB.append("      HashSet lSet = new HashSet(2); \n");
		lSB.append("      lSet.add(inVal); \n");
		if (ibInheritanceInterfaceSupport)
			lSB.append("      setAttributeValue(\"" + astrRoleThis + "\", lSet); \n");
		else
			lSB.append("      set" + upperCaseFirstCharacter(astrRoleThis) + "(lSet); \n");
		lSB.append("   } \n");
		astrbuf.append(lSB);
	}

}
