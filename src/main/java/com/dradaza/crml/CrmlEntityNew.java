/*
 * Wraps a parsed entity reference so that it stands for creating a new instance of that entity,
 * and renders that creation as Java source text. toJavaString derives the generated variable name
 * from the wrapped entity's final class name and its qualifiers' hash code. Every generator reuses
 * that name, and equals and hashCode rely on it as well. toJavaNewString(CrmlEntity, String) picks
 * between plain creation and the newUnique form using the flag set by setUnique, and it rewrites
 * each qualifier assignment to target the new variable. validateQualifiers checks that the
 * qualifiers supply every identity attribute and role the schema requires.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcStaticSchemaTree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class CrmlEntityNew implements ICrmlEntity
{
  /**
   * The wrapped entity; getParent and getEntity both return it, and most queries here delegate to
   * it.
   */
  public CrmlEntity iEntity;
  /**
   * Read only by toJavaNewString(CrmlEntity, String) to route to toJavaNewUnique; starts false.
   */
  private boolean ibUnique; // uniquely qualified by a newUnique call?

  public CrmlEntityNew (CrmlEntity aEntity)
  {
    iEntity = aEntity;
  }

  /**
   * Clones the wrapped entity but not the unique flag, so the copy is non-unique until setUnique
   * is called on it.
   */
  public Object clone ()
  {
    return new CrmlEntityNew ((CrmlEntity)iEntity.clone ());
  }
  
  public ICrmlEntity getParent ()
  {
    return iEntity;
  }

	public String getFormat () throws CrmlParserException
	{
		throw new CrmlParserException (CcMasterBundle.getString("PARSER_UNSUPPORTED_FORMAT")); //$NON-NLS-1$
	}

	public void setFormat (String astrFormat) throws CrmlParserException
	{
		throw new CrmlParserException (CcMasterBundle.getString("PARSER_UNSUPPORTED_FORMAT")); //$NON-NLS-1$
	}
  
  public CrmlEntity getEntity ()
  {
    return iEntity;
  }

  public String getFinalEntityName ()
  {
    return iEntity.getFinalEntityName ();
  }

  public String getFinalEntityBOName ()
  {
    return iEntity.getFinalEntityBOName ();
  }
  
  public String getAttrName ()
  {
    return CrmlParserConst._NEW;
  }
  
  public String getAttrBOName ()
  {
    return getAttrName ();
  }
  
  public Set getAllEntities ()
  {
    return iEntity.getAllEntities ();
  }

  public Set getAllNQEntities ()
  {
    return iEntity.getAllNQEntities ();
  }
  
  public Set getAllNIEntities ()
  {
    return iEntity.getAllNIEntities();
  }

  /**
   * Unlike the other delegating accessors here, this one tolerates a null wrapped entity and
   * answers an empty list.
   */
  public List getListEntities ()
  {
    if (iEntity == null)
      return new ArrayList (0);
    else
      return iEntity.getListEntities ();
  }
  
  /**
   * A new-entity reference contributes no literals, entities or hidden entities of its own, so
   * these return fresh empty sets.
   */
  public Set getLiterals ()
  {
    return new HashSet (0);
  }

  public Set getEntities()
  {
  	return new HashSet (0);
  }

  public Set getHiddenEntities ()
  {
    return new HashSet (0);
  }
  
  public OclRangeExpression getRangeExpression ()
  {
    return null;
  }

  public String getExprType ()
  {
    return iEntity.getExprType ();
  }

  /**
   * Orders two new-entity wrappers by their wrapped entities; any other kind of object compares as
   * equal (0).
   */
  public int compareTo (Object aobj)
  {
    if (aobj instanceof CrmlEntityNew)
    {
      CrmlEntityNew lOther = (CrmlEntityNew)aobj;
      return iEntity.compareTo (lOther.iEntity);
    }
    else
      return 0;
  }

  public String toJavaQualifierString (String astrEntity) throws CcJavaException
  {
    return toJavaString ();
  }
  
  /**
   * Emits an assignment that creates the entity through aDataMgr.addNewEntity, passing the wrapped
   * entity's toBOString in quotes. When abDef is true the GenericEntity declaration is left off,
   * for a variable already declared by toJavaVarInit.
   */
  public String toJavaNewString (boolean abDef) throws CcJavaException
  {
  	StringBuffer lstrbuf = new StringBuffer ();
  	if (!abDef)
  		lstrbuf.append ("GenericEntity ");
    lstrbuf.append (toJavaString ());
    lstrbuf.append (" = aDataMgr.addNewEntity(lTuple,\"");
    lstrbuf.append (getEntity ().toBOString ());
    lstrbuf.append ("\")");

    return lstrbuf.toString ();
  }
  
  /**
   * Attaches the new entity under astrParent, which is inserted unquoted and so must already be a
   * Java expression; the declaration is always emitted here.
   */
  public String toJavaNewString (String astrParent) throws CcJavaException
  {
    StringBuffer lstrbuf = new StringBuffer ("GenericEntity "); //$NON-NLS-1$
    lstrbuf.append (toJavaString ());
    lstrbuf.append (" = aDataMgr.addNewEntityAsChildOf(lTuple,\""); //$NON-NLS-1$
    lstrbuf.append (getEntity ().toBOString ());
    lstrbuf.append ("\","); //$NON-NLS-1$
    lstrbuf.append (astrParent);
    lstrbuf.append (")"); //$NON-NLS-1$
    
    return lstrbuf.toString ();
  }
  
  /**
   * Builds a statement sequence with no trailing semicolon: declare and construct the JDO object,
   * register it with aEngine.newEntity(...,false), assign each qualifier, then call persistEntity.
   * If setUnique(true) was called, toJavaNewUnique produces the whole result instead.
   */
  public String toJavaNewString (CrmlEntity aParent, String astrAssoc) throws CcJavaException
  {
  	if (ibUnique)
  		return toJavaNewUnique (aParent, astrAssoc);
  	else
  	{
	  	StringBuffer lstrbuf = new StringBuffer ();
	  	lstrbuf.append (getEntity ().getJdoEntityName ());
	  	lstrbuf.append (' ');
	    lstrbuf.append (toJavaString ());
	    lstrbuf.append (" = new "); //$NON-NLS-1$
	    lstrbuf.append (getEntity ().getJdoEntityName ());
	    lstrbuf.append ("();aEngine.newEntity("); //$NON-NLS-1$
	    lstrbuf.append (toJavaString ());
	    lstrbuf.append (",false)"); //$NON-NLS-1$
	    
	    // add qualifiers as explicit assignments
	    if (iEntity.iQualifiers != null)
	    {
	      String lstrNew = toJavaString(); // cache this
        String lstrEntity = iEntity.toJavaString();
        int liIdx;
        try
        {
			    for (Iterator lIt = iEntity.getQualifierExpressionList ().iterator (); lIt.hasNext ();)
			    {
			      OclExpression lExpr = (OclExpression)lIt.next ();
			      OclAssignmentExpression lAsgn = lExpr.asAssignmentExpression ();
			      lstrbuf.append (';');
	          lstrbuf.append (lAsgn.toJavaString ()); // replace the entity with the instance
	          liIdx = lstrbuf.indexOf (lstrEntity);
	          // E.g. with the wrapped entity rendered as E and the new variable new_Order, the
	          // first E found becomes new_Order and any later E stays as is.
	          if (liIdx > -1) // only replace the first instance; assume the qualifier refers to the first entity only
	          	lstrbuf.replace (liIdx, liIdx + lstrEntity.length (), lstrNew);
			    }
        } 
        catch (CrmlParserException e)
        {
					// Parser errors from asAssignmentExpression are rethrown as CcJavaException
					// with the same message, which keeps this method's throws clause.
					throw new CcJavaException (e, e.getMessage(), this);
			  }
	    }
	    lstrbuf.append (";aEngine.persistEntity("); //$NON-NLS-1$
	    lstrbuf.append (toJavaString ());
	    lstrbuf.append (')'); //$NON-NLS-1$
	
	    return lstrbuf.toString ();
  	}
  }
  
  /**
   * Generates parallel arrays larrAttrs<var> and larrVals<var>, holding the qualifier attribute
   * names (each suffixed with Attr) and their values. It then constructs the JDO object, and it
   * assigns the qualifiers and persists only inside the block run when aEngine.newUnique returns
   * true. Because the array names carry the variable name, several unique creations in one
   * generated scope get distinct arrays.
   */
  public String toJavaNewUnique (CrmlEntity aParent, String astrAssoc) throws CcJavaException
  {
  	String lstrJavaString = toJavaString ();
  	
  	StringBuffer lstrbufVals = new StringBuffer ();
  	
  	StringBuffer lstrbuf = new StringBuffer ();
  	
  	lstrbuf.append ("String[] larrAttrs"); //$NON-NLS-1$
  	lstrbuf.append (lstrJavaString);
  	lstrbuf.append (" = {"); //$NON-NLS-1$
  	// Names and values come from the same iteration, so position i of both arrays describes the
  	// same qualifier. A comma goes into both buffers only while more qualifiers follow, which
  	// keeps them aligned.
  	for (Iterator lIt = iEntity.getQualifierExpressions ().iterator (); lIt.hasNext ();) // add the qualifiers as attributes
  	{
  		OclExpression lExpr = (OclExpression)lIt.next ();
	      try
        {
			    OclAssignmentExpression lAsgn = lExpr.asAssignmentExpression ();
			    
			    lstrbuf.append ('"');
			    lstrbuf.append (lAsgn.iobjPFExpr.iobjEntity.getAttrName ());
			    lstrbuf.append ("Attr");
			    lstrbuf.append ('"');
			    
			    String lstrVal = lAsgn.iobjExpr.toJavaString ();
			    // A trailing .booleanValue() is removed so that the boxed value itself goes into
			    // the Object[]; e.g. x.getFlag().booleanValue() becomes x.getFlag().
			    if (lstrVal.endsWith (".booleanValue()")) //$NON-NLS-1$
			    	lstrVal = lstrVal.substring (0, lstrVal.lastIndexOf (".booleanValue()")); //$NON-NLS-1$
			    // Values that OclType.isInteger accepts are wrapped as objects, so 5 becomes new
			    // Long(5).
			    if (OclType.isInteger(lstrVal)) 
			    	lstrVal = new StringBuffer ().append ("new Long(").append (lstrVal).append (')').toString();
	        lstrbufVals.append (lstrVal);
			    
			    if (lIt.hasNext ())
			    {
			    	lstrbuf.append (',');
			    	lstrbufVals.append (',');
			    }
        } 
        catch (CrmlParserException e)
        {
					throw new CcJavaException (e, e.getMessage(), this);
			  }
  	}
  	
  	lstrbuf.append ("};Object[] larrVals");
  	lstrbuf.append (lstrJavaString);
  	lstrbuf.append (" = {");
  	lstrbuf.append (lstrbufVals);
  	lstrbuf.append ("};");
  	
  	lstrbuf.append (getEntity ().getJdoEntityName ());
  	lstrbuf.append (' ');
    lstrbuf.append (lstrJavaString);
    lstrbuf.append (" = new ");
    lstrbuf.append (getEntity ().getJdoEntityName ());
    lstrbuf.append ("();");
    lstrbuf.append ("if (aEngine.newUnique(");
    lstrbuf.append (lstrJavaString);
    lstrbuf.append (",larrAttrs");
    lstrbuf.append (lstrJavaString);
    lstrbuf.append (",larrVals");
    lstrbuf.append (lstrJavaString);
    lstrbuf.append ("))");
    // The brace opened here is closed by the ");}" at the end; the first qualifier's leading ';'
    // only adds an empty statement after it.
    lstrbuf.append ("{");
    	    
    // add qualifiers as explicit assignments
    if (iEntity.iQualifiers != null)
    {
      String lstrNew = toJavaString(); // cache this
      String lstrEntity = iEntity.toJavaString();
      int liIdx;
      try
      {
		    // Same rewrite as in toJavaNewString: the first occurrence of the wrapped entity's
		    // variable in the buffer becomes the new variable.
		    for (Iterator lIt2 = iEntity.getQualifierExpressions ().iterator (); lIt2.hasNext ();)
		    {
		      OclExpression lExpr = (OclExpression)lIt2.next ();
		      OclAssignmentExpression lAsgn = lExpr.asAssignmentExpression ();
		      lstrbuf.append (';');
          lstrbuf.append (lAsgn.toJavaString ()); // replace the entity with the instance
          liIdx = lstrbuf.indexOf (lstrEntity);
          if (liIdx > -1)
            lstrbuf.replace (liIdx, liIdx + lstrEntity.length (), lstrNew);
		    }
      } 
      catch (CrmlParserException e)
      {
			throw new CcJavaException (e, e.getMessage(), this);
		  }
      }
      
    lstrbuf.append (";aEngine.persistEntity("); //$NON-NLS-1$
    lstrbuf.append (toJavaString ());
    lstrbuf.append (");}"); //$NON-NLS-1$
    return lstrbuf.toString ();
  }

  public String toJavaString () throws CcJavaException
  {
    StringBuffer lstrbuf = new StringBuffer ("new_"); //$NON-NLS-1$
    lstrbuf.append (CcStaticSchemaTree.getExternalClassName(getFinalEntityName ()));
    // Qualifiers are folded in only by hash code, so creations of the same class whose qualifiers
    // hash alike get the same variable name.
    if (getQualifiers() != null)
        lstrbuf.append (getQualifiers().hashCode());
		// E.g. Order with qualifiers hashing to -42 gives new_Order-42, and the first '-' becomes
		// '_' to yield new_Order_42, a legal identifier; with no qualifiers the name is just
		// new_Order.
		int liIdx = lstrbuf.toString().indexOf('-');
		if (liIdx >= 0) {
			lstrbuf.setCharAt(liIdx, '_');
		}
    
    return lstrbuf.toString ();
  }
  
  public String toQueryString (CrmlEntity aEntity) throws CcJavaException
  {
    throw new CcJavaException ("a new entity cannot be used in a query"); //$NON-NLS-1$
  }
  
  public String toJavaSetter () throws CcJavaException
  {
    // this is a syntax error--cannot assign to the list of new entities
    throw new CcJavaException (CcMasterBundle.getString("CRML_EXCEPTION_CANNOT_ASSIGN_ENTITY")); //$NON-NLS-1$
  }
  
  public String toJavaTest (boolean abNone) throws CcJavaException
  {
    return ""; // new entities don't do object null checks
  }
  
  public String toJavaTestExpr () throws CcJavaException
  {
    return ""; // new entities don't do object null checks
  }
  
  /**
   * Declares the variable without creating anything; pair it with toJavaNewString(true), which
   * then assigns the variable without redeclaring it.
   */
  public String toJavaVarInit () throws CcJavaException
  {
    StringBuffer lstrbuf = new StringBuffer ("GenericEntity "); //$NON-NLS-1$
    lstrbuf.append (toJavaString ());
    lstrbuf.append (";");
    return lstrbuf.toString();
  }

  public String toJavaDef() throws CcJavaException
  {
  	return "";
  }
  
  public OclQualifiers getQualifiers ()
  {
    return iEntity.getQualifiers ();
  }

  public void setQualifiers (OclQualifiers aQualifiers)
  {
    iEntity.setQualifiers (aQualifiers);
  }
  
  public OclFeatureCallParameters getParameters ()
  {
    return iEntity.getParameters ();
  }
  
  public void setParameters (OclFeatureCallParameters aParams)
  {
    iEntity.setParameters (aParams);
  }
  
  public String toString ()
  {
    return iEntity.toString () + ".new"; //$NON-NLS-1$
  }
  
  public String toFullString ()
  {
    return iEntity.toFullString () + ".new"; //$NON-NLS-1$
  }
  
  public Set getQualifierExpressions ()
  {
    return iEntity.getQualifierExpressions ();
  }

  /**
   * Equality is by generated variable name, so wrappers of the same class whose qualifiers hash
   * alike are equal; a generation failure makes them unequal.
   */
  public boolean equals (Object aobj)
  {
    if (aobj instanceof CrmlEntityNew)
    {
      CrmlEntityNew lNew = (CrmlEntityNew)aobj;
      try
      {
        return toJavaString ().equals (lNew.toJavaString ());
      } 
      catch (CcJavaException e) 
      {
        return false;
      }
    }
    else
      return false;
  }
  
  /**
   * Consistent with equals: it hashes the same variable name, or returns 0 if the name cannot be
   * generated.
   */
  public int hashCode ()
  {
    try
    {
      return toJavaString ().hashCode ();
    }
    catch (CcJavaException e)
    {
      return 0;
    }
  }
  
  public void setUnique (boolean abUnique)
  {
  	ibUnique = abUnique;
  }
  
  public boolean isUnique ()
  {
  	return ibUnique;
  }
  
	public String toQueryParameterString() throws CcJavaException
	{
		throw new CcJavaException ("Not implemented"); //$NON-NLS-1$
	}

	public String toQueryParamterDeclaration() throws CcJavaException
	{
		throw new CcJavaException ("Not implemented"); //$NON-NLS-1$
	}

  /**
   * Throws PARSER_MISSING_KEY unless the qualifiers name every identity attribute of the final
   * entity and every identity role except astrRole. A null astrRole exempts no role.
   */
  public void validateQualifiers (String astrRole) throws CrmlParserException
  {
    // ensure all attr keys specified on a new invocation
    Set lsetEntities = getQualifiers ().getAllEntities ();
    
    Vector lvectAttrs = CcStaticSchemaTree.getEntityIdentityAttributeNamesOrDefault (getFinalEntityName ());
    String lstrAttr;
    for (Iterator lIt = lvectAttrs.iterator (); lIt.hasNext ();)
    {
      lstrAttr = (String)lIt.next ();
      // Attributes that have an identity strategy specified are not required here.
      if (!CcStaticSchemaTree.isIdentityStrategySpecified (getFinalEntityName (), lstrAttr))
	      if (attrNotPresent (lsetEntities, lstrAttr))
	      {
	        // found a key not specified; fail
	        throw new CrmlParserException (CcMasterBundle.getString ("PARSER_MISSING_KEY")); //$NON-NLS-1$
	      }
    }
    
    // ensure all roles specified on a new invocation
    Vector lvectRoles = CcStaticSchemaTree.getEntityIdentityRoleNamesOrDefault (getFinalEntityName ());
    String lstrRole;
    for (Iterator lIt = lvectRoles.iterator (); lIt.hasNext ();)
    {
      lstrRole = (String)lIt.next ();
    	if ((astrRole == null ) || !astrRole.equals (lstrRole))
      if (roleNotPresent (lsetEntities, lstrRole))
      {
        // found a role not specified; fail
        throw new CrmlParserException (CcMasterBundle.getString ("PARSER_MISSING_KEY")); //$NON-NLS-1$
      }
    }
  }
  
  /**
   * True when no entity in the set has the attribute name astrAttr; an empty set always gives
   * true.
   */
  private boolean attrNotPresent (Set asetEntities, String astrAttr)
  {
    for (Iterator lIt = asetEntities.iterator (); lIt.hasNext ();)
    {
      ICrmlEntity lEntity = (ICrmlEntity)lIt.next ();
      if (lEntity.getAttrName ().equals (astrAttr))
      	return false; // found the attr
    }
    
    return true; // didn't find the attr
  }
  
  /**
   * Only CrmlEntity members count, matched on istrName; other ICrmlEntity kinds are ignored.
   */
  private boolean roleNotPresent (Set asetEntities, String astrRole)
  {
    for (Iterator lIt = asetEntities.iterator (); lIt.hasNext ();)
    {
      ICrmlEntity lEntity = (ICrmlEntity)lIt.next ();
      if ((lEntity instanceof CrmlEntity) && ((CrmlEntity)lEntity).istrName.equals (astrRole))
      	return false; // found the role
    }
    
    return true; // didn't find the role
  }
}
