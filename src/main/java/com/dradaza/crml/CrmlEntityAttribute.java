package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcStaticSchemaTree;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class represents an attribute reference with an optional qualifier. For
 * example, a "Person.ssn" is a attribute reference. A "Person(name='x').ssn"
 * is an attribute reference with a qualifier.
 */
public class CrmlEntityAttribute
  implements ICrmlEntity
{
  /**
   * Leading entity 
   */
  public CrmlEntity         iobjEntity;
  /**
   * Collection of entities on which the attribute exists. An attribute
   * reference occurring inside of an accessor would be an example.
   */
  public CrmlEntityCollection iobjCol;
  /**
   * Attribute Name 
   */
  public String               istrAttr;
  /**
   * Hidden attribute flag 
   */
  public boolean               ibHidden;
  /**
   * OCL Format String (usually for Dates) 
   */
  public String               istrFormat;
  /**
   * Variable Override 
   */
  public String               istrVar;



  /**
   * Creates a new instance of CrmlEntityAttribute. 
   *
   * @param aobjEntity Entity object.
   * @param astrAttr Attribute Name.
   */
  public CrmlEntityAttribute(CrmlEntity aobjEntity, String astrAttr)
  {
    iobjEntity   = aobjEntity;
    istrAttr     = astrAttr;
  }

  /**
   * Creates a new instance of CrmlEntityAttribute. 
   *
   * @param aobjEntity Entity object.
   * @param astrAttr Attribute Name.
   * @param aobjCol Collection on which the attribute exists.
   */
  public CrmlEntityAttribute(CrmlEntity aobjEntity, String astrAttr, CrmlEntityCollection aobjCol)
  {
    this(aobjEntity, astrAttr);
    iobjCol = aobjCol;
  }

  
  /**
   * Creates a copy of the current object and its contents.
   *
   * @return Cloned object.
   */
  public Object clone()
  {
    CrmlEntityAttribute lAttr = new CrmlEntityAttribute((CrmlEntity)iobjEntity.clone(), istrAttr);
    
    // Copy other attributes
    lAttr.ibHidden = ibHidden;
    lAttr.istrFormat = istrFormat;
    lAttr.iobjCol = iobjCol;
    lAttr.istrVar = istrVar;
    
    return lAttr;
  }
  
  public String getFormat()
  {
    return istrFormat;
  }

  public void setFormat(String astrFormat)
  {
    istrFormat = astrFormat;
  }

  /**
   * Returns the string representation of this entity.
   *
   * @return String representation.
   */
  public String toString()
  {
    StringBuffer lstrbuf = new StringBuffer();
    
    // Prepare entity name
    if (istrVar != null)
      lstrbuf.append(istrVar);
    else if (iobjCol != null)
      lstrbuf.append(iobjCol);
    else
      lstrbuf.append(iobjEntity);
    
    // The entity text may carry a trailing arrow call, so the attribute is spliced in before the
    // first arrow rather than appended at the end.
    int liIdx = lstrbuf.toString().indexOf(CrmlParserConst._ARROW);
    if (liIdx > -1)
    {
      // The attribute is inserted before the dot at the same index, which pushes it right. With
      // "A", the arrow and then "B", the result is "A.attr", the arrow, then "B". Swapping these
      // two inserts would give "attr." instead.
      lstrbuf.insert(liIdx, istrAttr);
      lstrbuf.insert(liIdx, '.');
    }
    else
    {
      lstrbuf.append('.');
      lstrbuf.append(istrAttr);
    }
    
    return lstrbuf.toString();
  }

  /**
   * Returns the full string representation of this entity.
   *
   * @return String representation.
   */
  public String toFullString()
  {
    // Same splice as toString, but built from the entity's full string. The variable override and
    // the collection are ignored here.
    StringBuffer lstrbuf = new StringBuffer(iobjEntity.toFullString());
    
    int liIdx = lstrbuf.toString().indexOf(CrmlParserConst._ARROW);
    if (liIdx > -1)
    {
      lstrbuf.insert(liIdx, istrAttr);
      lstrbuf.insert(liIdx, '.');
    }
    else
    {
      lstrbuf.append('.');
      lstrbuf.append(istrAttr);
    }
    
    return lstrbuf.toString();
  }

  /**
   * Retrieves all the logical entities represented in this object.
   * 
   * @return Set of entities.
   */
  public Set getEntities()
  {
    // A new set is built on each call, so the callers below may add to it freely.
    HashSet lSet = new HashSet();

    // A hidden attribute is represented by its collection; the attribute
    // itself is only added when the collection is an accessor.
    if (ibHidden)
    {
      // A hidden attribute without a collection yields an empty set.
      if (iobjCol != null)
      {
        lSet.add(iobjCol);
        
        // Used for a qualified Syntax like Driver(record='adds').address
        if (iobjCol.isAccessor())
          lSet.add(this);
      }
    }
    else
    {
      lSet.add(this);
    }

    return lSet;
  }

  /**
   * Retrieves all the logical entities that directly represent hidden attributes.
   * 
   * @return Set of entities.
   */
  public Set getHiddenEntities()
  {
    HashSet lSet = new HashSet();
    
    // Recurses up through the parent, the collection when present, and then adds this attribute
    // last.
    lSet.addAll(getParent().getHiddenEntities());
    lSet.add(this);
    
    return lSet;
  }

  public List getListEntities()
  {
    // A list keeps parent-first order and keeps duplicates, unlike the set-based getters.
    List lList = new ArrayList();
    
    // Parent entities are only listed when no variable override is set
    if (istrVar == null)
      lList.addAll(getParent().getListEntities());
    
    lList.add(this);
    
    return lList;
  }

  /**
   * Retrieves all the logical entities represented in this object. 
   * 
   * @return Set of all entities.
   */
  public Set getAllEntities()
  {
    Set lSet = getEntities();
    
    // Merge parent entity hierarchy
    ICrmlEntity lEntity = getParent();
    // Walks the parent chain until a parent reports null, adding every ancestor.
    while (lEntity != null)
    {
      lSet.add(lEntity);
      lEntity = lEntity.getParent();
    }
    
    return lSet;
  }

  /**
   * Gets all non-object and non-qualified entities in this expression.
   *
   * @return Set of entities.
   */
  public Set getAllNQEntities()
  {
    Set lSet = getEntities();
    
    // Merge parent entity hierarchy
    ICrmlEntity lEntity = getParent();
    while (lEntity != null)
    {
      lSet.add(lEntity);
      lEntity = lEntity.getParent();
    }
    
    // Merge parameters if defined
    if (getParameters() != null)
    {
      // Each parameter contributes its own entities recursively, so nested parameter expressions
      // are flattened into the result.
      Iterator lIt = getParameters().getEntities().iterator();
      while (lIt.hasNext())
      {
        lEntity = (ICrmlEntity)lIt.next();
        lSet.addAll(lEntity.getAllNQEntities());
      }
    }
    
    return lSet;
  }

  /**
   * Retrieves all the non-indexed logical entities represented in this object.
   * 
   * @return Set of all entities.
   */
  public Set getAllNIEntities()
  {
    Set lSet = getEntities();
    
    // Merge parent entity hierarchy
    ICrmlEntity lEntity = getParent();
    while (lEntity != null)
    {
      lSet.add(lEntity);
      lEntity = lEntity.getParent();
    }
    
    return lSet;
  }

  /**
   * An attribute reference contains no literals.
   *
   * @return Set - is collection of CrmlLiterals
   */
  public Set getLiterals()
  {
    return new HashSet(0);  
  }
  
  /**
   * Retrieves a variable name representing this expression without any processing
   * for class definition.
   * 
   * @param astrEntity Name of search entity.
   * @return Variable name.
   * @throws CcJavaException On error.
   */
  public String toJavaQualifierString(String astrEntity) throws CcJavaException
  {
    // With the entity qualifier "P" and the attribute "ssn", this gives "P__ssn".
    StringBuffer lstrbuf = new StringBuffer(iobjEntity.toJavaQualifierString(astrEntity));

    lstrbuf.append("__");
    lstrbuf.append(istrAttr);
    
    return lstrbuf.toString();
  }

  /**
   * Returns the Java code that reports a violation when the attribute is null. 
   *
   * @param astrRS Rulesheet name.
   * @return String Generated Java code.
   * @throws CcJavaException On error.
   */
  public String toJavaViolation(String  astrRS) throws CcJavaException
  {
    // Prefix code with an "if ("
    StringBuffer lstrbuf = new StringBuffer("if (");
          
    // Append the attribute reference
    lstrbuf.append(toJavaString());
          
    // Append the null test and the violation message
    lstrbuf.append(" == null) aDataMgr.addNewMessageUnique(\"Violation\",\"");
    // toString supplies the rule-level name, so the variable override or the collection is shown
    // when set.
    lstrbuf.append(this);
    lstrbuf.append(" has an INVALID value: null on Rulesheet: ");
    lstrbuf.append(astrRS);
    lstrbuf.append("\",");
    // The parent reference is passed as the entity the generated message is attached to.
    lstrbuf.append(getParent().toJavaString());
    lstrbuf.append(");");
    
    // Return result
    return lstrbuf.toString();
  }

  /**
   * Returns the Java code necessary to perform a test for the white box. 
   *
   * @param abNone If no-value-specified. 
   * @return String Generated Java code.
   * @throws CcJavaException On error.
   */
  public String toJavaTest(boolean abNone) throws CcJavaException
  {  
    // Prefix code with an "if ("
    StringBuffer lstrbuf = new StringBuffer("if (");
        
    // Append the attribute reference
    lstrbuf.append(toJavaString());
        
    // Append the null test and return statement
    lstrbuf.append(" == null) return ");
    // When no value is specified, a bare "return ;" is generated, which only compiles inside a
    // void generated method.
    lstrbuf.append(abNone ? "" : "false");
    lstrbuf.append(";");
        
    return lstrbuf.toString();
  }

  public String toJavaTestExpr() throws CcJavaException
  { 
    // Prefix code with the accumulated return value
    StringBuffer lstrbuf = new StringBuffer("lbReturnVal = lbReturnVal && ");
      
    // Append the attribute reference
    lstrbuf.append(toJavaString());
      
    // Append the not-null test
    lstrbuf.append(" != null;");
    
    // Chained with "&&" onto lbReturnVal, so once one attribute is null the flag stays false and
    // later getters are not evaluated.
    return lstrbuf.toString();
  }

  /**
   * Returns the Java code that adds a warning message when the attribute is null. 
   *
   * @param astrRS Rulesheet name.
   * @return String Generated Java code.
   * @throws CcJavaException On error.
   */
  public String toJavaWarning(String  astrRS) throws CcJavaException
  {
    // Prefix code with an "if (A)"
    StringBuffer lstrbuf = new StringBuffer("if (");
        
    // Turn the "!=" of the null check into "=="
    lstrbuf.append(toNullCheck());
    // toNullCheck ends in " != null", so the last "!" is that operator. The result is "if
    // (p.getXAttr() == null".
    lstrbuf.setCharAt(lstrbuf.lastIndexOf("!"), '=');
        
    // Append the warning message
    lstrbuf.append(")  aEngine.addNewMessage(\"Violation\",\"Unable to update due to a null attribute: ");
    lstrbuf.append(istrAttr);
    lstrbuf.append(" on Rulesheet: ");
    lstrbuf.append(astrRS);
    lstrbuf.append("\",");
    // Unlike toJavaTest, the null check here always goes through the parent path and ignores the
    // variable override.
    lstrbuf.append(getParent().toJavaString());
    lstrbuf.append(");");
        
    return lstrbuf.toString();
  }

  /**
   * Returns the Java variable declaration for this attribute, ie 
   * "<type> <attribute reference>;"
   *
   * @return String Generated Java code.
   * @throws CcJavaException On error.
   */
  public String toJavaVarInit() throws CcJavaException
  {
    StringBuffer lstrbuf = new StringBuffer();
    
    // Append the variable type declaration
    String lstrType = this.getExprType();
    // This maps internal types to the generated variable's Java type: Integer becomes BigInteger,
    // Decimal becomes BigDecimal and DateTime becomes OclDate. Any other type throws with the
    // localized message.
    if (lstrType.equals("String"))
      lstrbuf.append("String ");
    else if (lstrType.equals("Integer"))
      lstrbuf.append("BigInteger ");
    else if (lstrType.equals("Decimal"))
      lstrbuf.append("BigDecimal ");
    else if (lstrType.equals("Boolean"))
      lstrbuf.append("Boolean ");
    else if (lstrType.equals("DateTime"))
      lstrbuf.append("OclDate ");
    else
    {
      MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("CRML_EXCEPTION_UNSUPPORTED_JAVA_TYPE"));
      Object[] lobjArrArguments = {lstrType};
      throw new CcJavaException(lMessageFormat.format(lobjArrArguments));
    }
    lstrbuf.append(this.toJavaString());
    lstrbuf.append(";");
        
    return lstrbuf.toString();
  }

  public String toJavaNewVarInit() throws CcJavaException
  {
    StringBuffer lstrbuf = new StringBuffer();
    
    // Append the variable type declaration
    String lstrType = this.getExprType();
    if (lstrType.equals("String"))
      lstrbuf.append("String ");
    else if (lstrType.equals("Integer"))
      lstrbuf.append("BigInteger ");
    else if (lstrType.equals("Decimal"))
      lstrbuf.append("BigDecimal ");
    else if (lstrType.equals("Boolean"))
      lstrbuf.append("Boolean ");
    else if (lstrType.equals("DateTime"))
      lstrbuf.append("OclDate ");
    else
    {
      MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("CRML_EXCEPTION_UNSUPPORTED_JAVA_TYPE"));
      Object[] lobjArrArguments = {lstrType};
      throw new CcJavaException(lMessageFormat.format(lobjArrArguments));
    }
    // With the reference "p.getSsnAttr()" and the type String, this gives "String
    // new_p.getSsnAttr();".
    lstrbuf.append("new_");
    lstrbuf.append(this.toJavaString());
    lstrbuf.append(";");
        
    return lstrbuf.toString();
  }

  /**
   * Returns the Java Entity reference as a string. 
   * 
   * @return String Generated Java code.
   * @throws CcJavaException On error.
   */
  public String toJavaDef() throws CcJavaException
  {
    // The local name is "<entity java>_<attr>Attr", for example "p_ssnAttr".
    // toQueryParamterDeclaration prefixes it with the external type.
    StringBuffer lstrbuf = new StringBuffer(iobjEntity.toJavaString());
    lstrbuf.append('_');
    lstrbuf.append(istrAttr);
    lstrbuf.append("Attr");
    
    return lstrbuf.toString();
  }

  /**
   * Returns the Java code necessary to represent the annotated expression as a
   * single piece of Java code, i.e. the parent reference followed by the
   * attribute getter, cast or wrapped according to the external type.
   * 
   * @return Generated Java code.
   */
  public String toJavaString() throws CcJavaException
  {
    StringBuffer lstrbuf = new StringBuffer();
    
    // getExternalType either returns one of String, Long, BigDecimal, Boolean or Date, or throws.
    // It never returns null.
    String lstrType = getExternalType();
    if (lstrType != null)
    {
      // The opening and closing parentheses must balance. "(new BigDecimal(" opens two and is
      // closed by the BigDecimal ")" plus the final ")". A cast such as "((Long)" opens two and is
      // closed by "((Long)" itself and the final ")". This gives "((Long)p.getXAttr())".
      if (lstrType.equals("BigDecimal"))
        lstrbuf.append("(new BigDecimal(");        
      else if (lstrType.equals("BigInteger"))
      lstrbuf.append("(new BigInteger(");         
      else if (lstrType.equals("Date"))
        lstrbuf.append("((OclDate)");
      else
      {
        lstrbuf.append("((");
        lstrbuf.append(lstrType);
        lstrbuf.append(")");
      }
    }
    
    // Prepare entity name
    if (istrVar == null)
      lstrbuf.append(getParent().toJavaString());
    else
      lstrbuf.append(istrVar);
    
    lstrbuf.append(toGetter());
    
    if (lstrType != null)
    {
	  if (lstrType.equals("BigInteger"))
	  	lstrbuf.append(")");         

        if (lstrType.equals("BigDecimal"))
            lstrbuf.append(")");


      lstrbuf.append(")");
    }
    
    return lstrbuf.toString();
  }

  /**
   * Retrieves the attribute reference Java string made of the parent reference
   * and the attribute getter, without any type cast.
   *
   * @return String Generated Java code.
   * @throws CcJavaException On error.
   */
  public String toJavaStringSimple() throws CcJavaException
  {
    StringBuffer lstrbuf = new StringBuffer();
    
    lstrbuf.append(getParent().toJavaString());
    
    lstrbuf.append(toGetter());
    
    return lstrbuf.toString();
  }

  public String toNullCheck() throws CcJavaException
  {
    StringBuffer lstrbuf = new StringBuffer();

    lstrbuf.append(getParent().toJavaString());
    lstrbuf.append(this.toGetter());
            
    lstrbuf.append(" != null");
    return lstrbuf.toString();
  }

  /**
   * Returns the query code representing this attribute relative to a final
   * entity. If the leading entity is the final entity, only the attribute
   * reference is returned.
   * 
   * @param aEntity Final entity.
   * @return Query string representing the attribute reference.
   * @exception CcJavaException
   */
  public String toQueryString(CrmlEntity aEntity) throws CcJavaException
  {
    // When the leading entity is the final entity, the reference is local to it, so only
    // "<attr>Attr" is returned.
    if (iobjEntity.equals(aEntity) )
      return new StringBuffer().append(istrAttr).append("Attr").toString();
    
    StringBuffer lstrbuf = new StringBuffer(iobjEntity.toQueryString(aEntity));

    // A result rooted at "this." is a member path and is joined with '.'. Otherwise it is a
    // flattened name joined with '_', for example "p_ssnAttr".
    if (lstrbuf.indexOf("this.") > -1)
      lstrbuf.append('.');
    else
      lstrbuf.append('_');

    lstrbuf.append(istrAttr);
    lstrbuf.append("Attr");
    
    return lstrbuf.toString();
  }

  /**
   * Returns the start of a Java setter call for this attribute, up to and
   * including the opening parenthesis.
   *
   * @return String
   * @throws CcJavaException
   */
  public String toJavaSetter() throws CcJavaException
  {
    StringBuffer lstrbuf = new StringBuffer();
    
    // Prepare entity name
    if (istrVar == null)
      lstrbuf.append(getParent().toJavaString());
    else
      lstrbuf.append(istrVar);
    
    lstrbuf.append(".set");
    // istrAttr must be non-empty, or charAt(0) throws. The caller appends the value and the
    // closing parenthesis.
    lstrbuf.append(Character.toUpperCase(istrAttr.charAt(0)));
    lstrbuf.append(istrAttr.substring(1));
    lstrbuf.append("Attr");
    lstrbuf.append("(");
    
    return lstrbuf.toString();
  }

  /**
   * @deprecated Always throws.
   *
   * @return String Generated Java code.
   * @throws CcJavaException Always.
   */
  public String toJavaInit() throws CcJavaException
  {
    throw new CcJavaException("Depricated method");
  }

  /**
   * Returns the parent entity for this attribute.
   *
   * @return Parent entity.
   */
  public ICrmlEntity getParent()
  {
    // The collection takes precedence over the leading entity, so all generated references go
    // through it when it is set.
    if (iobjCol != null) return iobjCol;

    return iobjEntity;
  }

  /**
   * Retrieves the entity term of this attribute expression.
   *
   * @return entity object.
   */
  public CrmlEntity getEntity()
  {
    return iobjEntity;
  }

  /**
   * Retrieves the attribute term of this attribute expression.
   *
   * @return Attribute name.
   */
  public String getAttrName()
  {
    return istrAttr;
  }

  /**
   * Retrieves the external attribute name of this attribute expression.
   *
   * @return Attribute name.
   */
  public String getAttrBOName()
  {
    return CcStaticSchemaTree.getExternalAttrName(getFinalEntityName(), istrAttr);
  }

  /**
   * Returns the effective entity name of the leading entity.
   * 
   * @return Entity name.
   */
  public String getFinalEntityName()
  {
    return iobjEntity.getFinalEntityName();
  }

  /**
   * Returns the effective entity BO name of this entity.
   * 
   * @return Entity name.
   */
  public String getFinalEntityBOName()
  {
    return iobjEntity.getFinalEntityBOName();
  }

  /**
   * This object does not support this method.
   *
   * @return Range expression Object.
   */
  public OclRangeExpression getRangeExpression()
  {
    return null;
  }

  public String getExternalType() throws CcJavaException
  {
    // External types differ from the variable types: Integer becomes Long and DateTime becomes
    // Date. Unsupported types throw rather than return null.
    String lstrType = getExprType();
    if (lstrType.equals("String"))
      return "String";
    else if (lstrType.equals("Integer"))
      return "Long";
    else if (lstrType.equals("Decimal"))
      return "BigDecimal";
    else if (lstrType.equals("Boolean"))
      return "Boolean";
    else if (lstrType.equals("DateTime"))
      return "Date";
    else
    {
      MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("CRML_EXCEPTION_UNSUPPORTED_JAVA_TYPE"));
      Object[] lobjArrArguments = {lstrType};
      throw new CcJavaException(lMessageFormat.format(lobjArrArguments));
    }
  }

  /**
   * Attempts to retrieve the internal expression type of this object.
   * @return Internal DataType 
   */
  public String getExprType()
  {
    return CcStaticSchemaTree.getDataType(getFinalEntityName(), istrAttr);
  }
  
  public boolean equals(Object aobj)
  {
    if (aobj instanceof CrmlEntityAttribute)
    {
      // Test attr parts
      CrmlEntityAttribute lAttr = (CrmlEntityAttribute)aobj;
      // Two attributes are equal when the name, the leading entity and the collection match, with
      // both collections null or equal. The variable override, the hidden flag and the format play
      // no part.
      if (! istrAttr.equals(lAttr.istrAttr)) return false;
      if (iobjCol == null)
        if (lAttr.iobjCol == null)
          return iobjEntity.equals(lAttr.iobjEntity);
        else
          return false;
        
      if (lAttr.iobjCol == null) return false;
      return iobjCol.equals(lAttr.iobjCol) && iobjEntity.equals(lAttr.iobjEntity);
    }
    
    return false;
  }

  public int compareTo(Object aobj)
  {
    // Ordering is by the toString text, so it follows the variable override and the collection
    // when set.
    return this.toString().compareTo(aobj.toString());
  }

  public int hashCode()
  {
    return istrAttr.hashCode();
  }

  /**
   * Gets the qualifiers for this entity.
   *
   * @return Qualifiers or NULL.
   */
  public OclQualifiers getQualifiers()
  {
    return iobjEntity.getQualifiers();
  }

  public void setQualifiers(OclQualifiers aQualifiers)
  {
    iobjEntity.setQualifiers(aQualifiers);
  }

  /**
   * Gets the parameter element of the current logical entity.
   *
   * @return Parameter element or NULL.
   */
  public OclFeatureCallParameters getParameters()
  {
    return iobjEntity.getParameters();
  }

  public void setParameters(OclFeatureCallParameters aParams)
  {
    iobjEntity.setParameters(aParams);
  }

  public Set getQualifierExpressions()
  {
    if (iobjEntity.iQualifiers != null)
      return iobjEntity.iQualifiers.asSet();
    
    return new HashSet(0);
  }

  public String toQueryParameterString() throws CcJavaException
  {
    StringBuffer lstrbuf = new StringBuffer();
    
    lstrbuf.append(getParent().toJavaString());
    lstrbuf.append(toGetter());

    return lstrbuf.toString();
  }

  public String toQueryParamterDeclaration() throws CcJavaException
  {
    StringBuffer lstrbuf = new StringBuffer(getExternalType());
    lstrbuf.append(' ');
    lstrbuf.append(this.toJavaDef());
    
    return lstrbuf.toString();
  }

  private String toGetter()
  {
    // For "ssn" this gives ".getSsnAttr()". An empty attribute name makes charAt(0) throw.
    StringBuffer lstrbuf = new StringBuffer(".get");
    lstrbuf.append(Character.toUpperCase(istrAttr.charAt(0)));
    lstrbuf.append(istrAttr.substring(1));
    lstrbuf.append("Attr");
    lstrbuf.append("()");

    return lstrbuf.toString();
  }

  public boolean isTransient()
  {
    return CcStaticSchemaTree.isAttributeTransient(getFinalEntityName(), getAttrName());
  }

}
