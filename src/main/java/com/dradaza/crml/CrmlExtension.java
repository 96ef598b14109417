/*
 * Represents an extension class, looked up by name in the parser's extension registry, as an
 * entity-like node whose Java rendering is just the class's simple name. The constructor resolves
 * the Class and strips its package. The reflection helpers then report whether a method exists,
 * what it returns and which Method it is, by scanning only the methods the class declares itself.
 * Entity-related queries return empty sets, empty strings or null, and only the call parameters
 * are stored.
 */
package com.dradaza.crml;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CrmlExtension implements ICrmlEntity
{
  private String istrClassName;
  private OclFeatureCallParameters iParameters;
  /**
   * Null when the registry has no class for the name; istrClassName then stays null too, and the
   * reflection helpers answer false or null.
   */
  public Class iClass; // the class represented

  /**
   * Used only by clone, which copies the fields instead of repeating the registry lookup.
   */
  private CrmlExtension ()
  {
    super ();
  }

  public CrmlExtension (String astrClassName)
  {
    super ();
    iClass = CrmlParserImpl.cCcExtensions.getClass(astrClassName);
    if (iClass != null)
    {
	    istrClassName = iClass.getName ();
	    // strip the package name
	    istrClassName = istrClassName.substring (istrClassName.lastIndexOf ('.') + 1);
    }
  }

  public ICrmlEntity getParent ()
  {
    return null;
  }

  public List getEntityNames ()
  {
    return new ArrayList (0);
  }

  public CrmlEntity getEntity ()
  {
    return null;
  }

  public String getFinalEntityName ()
  {
    return istrClassName;
  }

  public String getFinalEntityBOName ()
  {
    return istrClassName;
  }

  public String getAttrName ()
  {
    return "";
  }

  public String getAttrBOName ()
  {
    return "";
  }

  public Set getAllEntities ()
  {
    return new HashSet (0);
  }

  public Set getAllNQEntities ()
  {
    return new HashSet (0);
  }

  public Set getAllNIEntities ()
  {
    return new HashSet (0);
  }

  public Set getHiddenEntities ()
  {
    return new HashSet (0);
  }

  public List getListEntities ()
  {
    return new ArrayList (0);
  }

  public Set getLiterals ()
  {
    return new HashSet (0);
  }

  public OclQualifiers getQualifiers ()
  {
    return null;
  }

  public void setQualifiers (OclQualifiers aQualifiers)
  {
    // no-op
  }

  public OclFeatureCallParameters getParameters ()
  {
    return iParameters;
  }

  public void setParameters (OclFeatureCallParameters aParams) throws CrmlParserException
  {
    iParameters = aParams;
  }

	public String getFormat () throws CrmlParserException
	{
		return "";
	}

	public void setFormat (String astrFormat) throws CrmlParserException
	{
		// no op
	}

  public Object clone ()
  {
    // shallow copy: the class and parameters are shared
    CrmlExtension lobj = new CrmlExtension ();
    lobj.istrClassName = istrClassName;
    lobj.iClass = iClass;
    lobj.iParameters = iParameters;
    return lobj;
  }

  public String toFullString ()
  {
    return istrClassName;
  }

  public String toJavaSetter () throws CcJavaException
  {
    return "";
  }

  public String toJavaTest (boolean abNone) throws CcJavaException
  {
    return "";
  }

  public String toJavaTestExpr () throws CcJavaException
  {
    return "";
  }

  public String toJavaVarInit () throws CcJavaException
  {
    return "";
  }

  public String toJavaDef() throws CcJavaException
  {
  	return "";
  }
  
  public Set getEntities ()
  {
  	return new HashSet (0);
  }

  public OclRangeExpression getRangeExpression ()
  {
  	return null;
  }

  public String getExprType ()
  {
  	return istrClassName;
  }
  
  public String toExtendedString ()
  {
  	return istrClassName;
  }
  
  public Set getQualifierExpressions ()
  {
    return new HashSet (0);
  }
  
  /**
   * Generated code refers to the class by its simple name, and toQueryString and
   * toJavaQualifierString return this same text.
   */
  public String toJavaString () throws CcJavaException
  {
    return istrClassName;
  }
  
  public String toQueryString (CrmlEntity aEntity) throws CcJavaException
  {
    return toJavaString ();
  }

  public String toJavaQualifierString (String astrEntity) throws CcJavaException
  {
    return toJavaString ();
  }
  
  /**
   * Compares the simple class name with the other object's toString text.
   */
  public int compareTo (Object aobj)
  {
    return istrClassName.compareTo (aobj.toString ());
  }
 
  /**
   * Only public methods declared directly on the class count; getDeclaredMethods does not return
   * inherited ones.
   */
  public boolean isValidMethod (String astrMethod)
  {
    if (iClass == null)
      return false;
    else
    {
      Method[] larrMethods = iClass.getDeclaredMethods ();
      for (int i = 0; i < larrMethods.length; i ++)
      {
        if (larrMethods[i].getName ().equals (astrMethod) && Modifier.isPublic (larrMethods[i].getModifiers ()))
          return true;
      }
      
      return false;
    }
  }
  
  /**
   * Returns the return type of the first declared method with that name, whether public or not;
   * with overloads, which one comes first follows getDeclaredMethods order, which is not
   * specified.
   */
  public Class getMethodReturnType (String astrMethod)
  {
    if (iClass == null)
      return null;
    else
    {
      Method[] larrMethods = iClass.getDeclaredMethods ();
      for (int i = 0; i < larrMethods.length; i ++)
      {
        if (larrMethods[i].getName ().equals (astrMethod))
          return larrMethods[i].getReturnType ();
      }
      
      return null;
    }
  }
  
  /**
   * Same lookup as getMethodReturnType but returns the Method itself, or null when nothing matches
   * or the class is unknown.
   */
  public Method getMethod (String astrMethod)
  {
    if (iClass == null)
      return null;
    else
    {
      Method[] larrMethods = iClass.getDeclaredMethods ();
      for (int i = 0; i < larrMethods.length; i ++)
      {
        if (larrMethods[i].getName ().equals (astrMethod))
          return larrMethods[i];
      }
      
      return null;
    }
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
