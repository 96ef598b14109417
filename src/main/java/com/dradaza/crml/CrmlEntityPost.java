/*
 * Wraps an entity reference together with a severity and renders it as a call that posts a message
 * about that entity. toJavaString(String) produces an aEngine.addNewMessage call, and
 * toJavaQualifierString(String, String) produces an aDataMgr.addNewMessage call. Each passes the
 * severity, the message expression and the wrapped entity's Java text, in that order. Most other
 * queries delegate to the wrapped entity, while assignment, query use and formats are refused with
 * exceptions.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CrmlEntityPost implements ICrmlEntity
{
  private CrmlEntity iEntity;
  private String istrSeverity; // the severity
  
  /**
   * A null severity is stored as the empty string, so toString and the generated code never
   * contain null.
   */
  public CrmlEntityPost (CrmlEntity aEntity, String astrSeverity)
  {
    iEntity = aEntity;
    if (astrSeverity == null)
      setSeverity (""); //$NON-NLS-1$
    else
      setSeverity (astrSeverity);
  }
  
  public Object clone ()
  {
    return new CrmlEntityPost ((CrmlEntity)iEntity.clone (), istrSeverity);
  }
  
	public String getFormat () throws CrmlParserException
	{
		throw new CrmlParserException (CcMasterBundle.getString("PARSER_UNSUPPORTED_FORMAT")); //$NON-NLS-1$
	}

	public void setFormat (String astrFormat) throws CrmlParserException
	{
		throw new CrmlParserException (CcMasterBundle.getString("PARSER_UNSUPPORTED_FORMAT")); //$NON-NLS-1$
	}
  
  public void setSeverity (String astrSeverity)
  {
    istrSeverity = astrSeverity;
  }
  
  public String getSeverity ()
  {
    return istrSeverity;
  }
  
  public ICrmlEntity getParent ()
  {
    return iEntity;
  }
  
  /**
   * Unlike getParent, which returns the wrapped entity itself, this returns whatever the wrapped
   * entity reports as its entity.
   */
  public CrmlEntity getEntity ()
  {
    return iEntity.getEntity ();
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
    return iEntity.getAttrName ();
  }
  
  public String getAttrBOName ()
  {
    return iEntity.getAttrBOName ();
  }
  
  public List getListEntities ()
  {
    return iEntity.getListEntities ();
  }
  
  public Set getAllEntities ()
  {
    return iEntity.getAllEntities ();
  }

  public Set getAllNQEntities ()
  {
    return iEntity.getAllNQEntities ();
  }
  
  /**
   * Returns a fresh empty set rather than delegating, so a post reports no NI entities.
   */
  public Set getAllNIEntities ()
  {
    return new HashSet (0);
  }

  public Set getEntities ()
  {
    return iEntity.getEntities ();
  }

  public Set getHiddenEntities ()
  {
    return iEntity.getHiddenEntities ();
  }
  
  public Set getLiterals ()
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
   * E.g. a wrapped entity printing as Order with severity ERROR gives Order.postERROR; the
   * severity follows the suffix with no separator.
   */
  public String toString ()
  {
    StringBuffer lstrbuf = new StringBuffer (iEntity.toString ());
    lstrbuf.append (".post"); //$NON-NLS-1$
    lstrbuf.append (istrSeverity);
    
    return lstrbuf.toString ();
  }
  
  public String toFullString ()
  {
    StringBuffer lstrbuf = new StringBuffer (iEntity.toFullString ());
    lstrbuf.append (".post"); //$NON-NLS-1$
    lstrbuf.append (istrSeverity);
    
    return lstrbuf.toString ();
  }
  
  /**
   * Orders by toString text, so the severity takes part in ordering; hashCode hashes the same
   * text.
   */
  public int compareTo (Object aobj)
  {
    return (toString ().compareTo (aobj.toString ()));
  }
  
  public String toJavaQualifierString (String astrEntity) throws CcJavaException
  {
    return iEntity.toJavaQualifierString (astrEntity);
  }
  
  public String toJavaSetter () throws CcJavaException
  {
    // this is a syntax error--cannot assign to a message
    throw new CcJavaException (CcMasterBundle.getString("CRML_EXCEPTION_CANNOT_ASSIGN_POST")); //$NON-NLS-1$
  }
  
  /**
   * The no-argument form passes an empty message, which toJavaString(String) turns into an empty
   * Java string literal.
   */
  public String toJavaString () throws CcJavaException
  {
    return toJavaString (""); //$NON-NLS-1$
  }
  
  public String toQueryString (CrmlEntity aEntity) throws CcJavaException
  {
    throw new CcJavaException ("A post cannot be used in a query"); //$NON-NLS-1$
  }
  
  /**
   * astrMsg is inserted as Java source, not quoted, so it must already be an expression; a null or
   * blank message becomes an empty string literal. The severity is placed between quotes without
   * escaping, so it must not contain a double quote. E.g. severity ERROR, message "Bad" and entity
   * text lOrder give aEngine.addNewMessage("ERROR","Bad",lOrder).
   */
  public String toJavaString (String astrMsg) throws CcJavaException
  {
    if (astrMsg == null || astrMsg.trim ().length () == 0)
      astrMsg = "\"\""; //$NON-NLS-1$
    
    StringBuffer lstrbuf = new StringBuffer ("aEngine.addNewMessage(\""); //$NON-NLS-1$
    lstrbuf.append (getSeverity ());
    lstrbuf.append ("\","); //$NON-NLS-1$
    lstrbuf.append (astrMsg);
    lstrbuf.append (","); //$NON-NLS-1$
    
    lstrbuf.append (iEntity.toJavaString ());

    lstrbuf.append (")"); //$NON-NLS-1$
    
    return lstrbuf.toString ();
  }
  
  /**
   * Same layout as toJavaString(String), but it targets aDataMgr and renders the entity through
   * its qualifier form for astrEntity.
   */
  public String toJavaQualifierString (String astrEntity, String astrMsg) throws CcJavaException
  {
    if (astrMsg == null || astrMsg.trim ().length () == 0)
      astrMsg = "\"\""; //$NON-NLS-1$
    
    StringBuffer lstrbuf = new StringBuffer ("aDataMgr.addNewMessage(\""); //$NON-NLS-1$
    lstrbuf.append (getSeverity ());
    lstrbuf.append ("\","); //$NON-NLS-1$
    lstrbuf.append (astrMsg);
    lstrbuf.append (","); //$NON-NLS-1$
    
    lstrbuf.append (iEntity.toJavaQualifierString (astrEntity));

    lstrbuf.append (")"); //$NON-NLS-1$
    
    return lstrbuf.toString ();
  }
  
  public String toJavaTest (boolean abNone) throws CcJavaException
  {
    return ""; // never test a post for null
  }

  public String toJavaTestExpr () throws CcJavaException
  {
    return ""; // never test a post for null
  }
  
  public String toJavaVarInit () throws CcJavaException
  {
    return "";
  }

  public String toJavaDef() throws CcJavaException
  {
  	return "";
  }
  
  public int hashCode ()
  {
    return toString ().hashCode ();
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
  
  public Set getQualifierExpressions ()
  {
    return iEntity.getQualifierExpressions ();
  }

	public String toQueryParameterString() throws CcJavaException
	{
		throw new CcJavaException ("Not implemented"); //$NON-NLS-1$
	}

	public String toQueryParamterDeclaration() throws CcJavaException
	{
		throw new CcJavaException ("Not implemented"); //$NON-NLS-1$
	}
}
