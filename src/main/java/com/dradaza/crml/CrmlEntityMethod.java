/*
 * Models one method call on another CRML expression entity: it keeps the receiver, the method
 * name, the parsed arguments and the return type. The constructors fix a provisional return type,
 * either from a MethodMap or given directly, and may attach a CrmlExtension helper class named
 * "Cc" plus the receiver type. setParameters runs validateParameters, which resolves the
 * receiver's value class, asks CrmlParserConst for a matching Method and refines the cached return
 * type from that signature. The to* methods turn the call into Java source or query text, sending
 * extension calls through toJavaExtension. The entity-set methods collect this call, its receiver
 * chain and its arguments.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.log.Log;
import com.dradaza.util.CcStaticSchemaTree;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Crml sub Entity of type OclFeatureCall that represents a Method 
 */
public class CrmlEntityMethod implements ICrmlEntity {
  /**
   * Crml Entity that owns this.
   */
  public ICrmlEntity iobjEntity;

  /**
   * Actual method name
   */
  public String istrAttr;

  /**
   * List of parameters to this call.
   */
  private OclFeatureCallParameters actualParameterList;

  /**
   * Cache the return type of this method.
   */
  private String myEntityType;
  
  /**
   * Cache all return types for all signatures for this method
   */
  private Map imapMethodType;
  
  /**
   * Helper class for extension calls. When non-null, validation, cell-type lookup and every code
   * generator switch to the extension path, where the receiver is passed as the first argument.
   */
  CrmlExtension iEx;
  /**
   * Creates a new Method call on the given entity.
   */
  public CrmlEntityMethod(ICrmlEntity aobjEntity, String astrAttr) {
    this.iobjEntity = aobjEntity;
    this.istrAttr = astrAttr;
  }
  /**
   * Creates a new Method call whose return types are taken from the given map.
   */
  public CrmlEntityMethod(ICrmlEntity aobjEntity, String astrAttr, MethodMap aMap) {
    // The map's keys are resolved Method objects (see validateParameters) and its values are
    // return type names.
    this(aobjEntity, astrAttr);
    imapMethodType = aMap.getMap();
    // An extension helper is built only when the map is flagged as extension and the receiver is
    // not itself an extension. For example, a receiver of type "String" gives a helper named
    // "CcString".
    if (aMap.isExt() && !(aobjEntity instanceof CrmlExtension)) { 
      iEx = new CrmlExtension("Cc" + aobjEntity.getExprType());
    }
    if (imapMethodType.size() > 0) {
      // Until validateParameters picks the exact signature, the first value in the map's iteration
      // order serves as the return type.
      myEntityType = imapMethodType.values().iterator().next().toString();
    }
    // Long return types are reported as Integer, so the rest of the typing only deals with
    // Integer.
    if("Long".equals(myEntityType)) {
      myEntityType = "Integer";
    }

  }

  /**
   * Creates a new extension Method call with a known return type.
   */
  public CrmlEntityMethod(ICrmlEntity aobjEntity, String astrAttr, String entityType) {
    // The map stays null here, so validateParameters never replaces this given type. The helper is
    // created whenever the receiver is not already an extension, without the map constructor's ext
    // check.
    this(aobjEntity, astrAttr);
    this.myEntityType = entityType;
    if (!(aobjEntity instanceof CrmlExtension)) { 
      iEx = new CrmlExtension("Cc" + aobjEntity.getExprType());
    }
  }
  
  /** default constructor */
  private CrmlEntityMethod() {}

  /**
   * Receiver and parameters are deep-copied through their clone methods. The type map and
   * extension helper are shared by reference with the copy.
   */
  public Object clone() {
    CrmlEntityMethod lMethod = new CrmlEntityMethod();
    lMethod.iobjEntity = (ICrmlEntity)iobjEntity.clone();
    lMethod.istrAttr = this.istrAttr;
    lMethod.actualParameterList = (actualParameterList == null) ?
        null : (OclFeatureCallParameters)actualParameterList.clone();
    lMethod.myEntityType = this.myEntityType;
    lMethod.imapMethodType = this.imapMethodType;
    lMethod.iEx = this.iEx;
    return lMethod;
  }

  /**
   * Returns the parameters of this call.
   */
  public OclFeatureCallParameters getParameters() {
    return actualParameterList;
  }

  /**
   *  Set the parameters of this call 
   */
  public void setParameters(OclFeatureCallParameters aParams)
        throws CrmlParserException {

    // "remove" skips signature matching and only requires the receiver to be a plain CrmlEntity.
    // Any other name must pass validateParameters.
    if(istrAttr.equals("remove")) {
      if(!(iobjEntity instanceof CrmlEntity)) {
        throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_REMOVE"));
      }
    }
    else  if (!validateParameters(aParams)) {
      throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"));
    }
    // Stored only after the checks pass, so a thrown exception leaves the previous parameter list
    // in place.
    this.actualParameterList = aParams;
  }

  /**
   * Return true if the parameters to this method are valid else false
   * Also set our equivalent EntityType  (myEntityType).
   */
  public boolean validateParameters(OclFeatureCallParameters aParams) {
    // Absent or cell-value parameters are accepted without any lookup, and myEntityType is left as
    // it was.
    if (aParams == null || aParams.isCellValue()) {
      return true;
    }
     Class lClass = null;
    // An extension receiver supplies its own class. Otherwise the expression type picks the value
    // class: "Decimal" and "Integer" must match exactly, while Boolean, String and DateTime ignore
    // case. Any other type leaves lClass null.
    if (iobjEntity instanceof CrmlExtension) {
      CrmlExtension lEx = (CrmlExtension) iobjEntity;
      lClass = lEx.iClass;
    }
    else {
      try {
        if(iobjEntity.getExprType().equals("Decimal")) {
          lClass = Class.forName("com.dradaza.crml.BigDecimal");
        }
        else if(iobjEntity.getExprType().equals("Integer")) {
          lClass = Class.forName("com.dradaza.crml.BigInteger");
        }
        else if(iobjEntity.getExprType().equalsIgnoreCase("Boolean")) {
          lClass = Class.forName("com.dradaza.crml.OclBoolean");
        }
        else if(iobjEntity.getExprType().equalsIgnoreCase("String")) {
          lClass = Class.forName("com.dradaza.crml.OclString");
        }
        else if(iobjEntity.getExprType().equalsIgnoreCase("DateTime")) {
          lClass = Class.forName("com.dradaza.crml.OclDate");
        }
      }
      catch(ClassNotFoundException e) {
        Log.logException(e);
        return false;
      }
    }
    // For extension calls the helper class replaces the receiver's class, and the receiver's type
    // becomes the first parameter, matching the generated call helper.m(receiver, args...).
    if(iEx != null) {
      lClass = iEx.iClass;
      // A call with no arguments still needs the one receiver parameter, so an empty list is built
      // to prepend to.
      if(aParams == null) {
        aParams = new OclFeatureCallParameters(new OclActualParameterList(new IOclExpression[0]));
      }
      aParams = aParams.prependParam(iEx.getExprType());
    }
    // Reached with no class only when the receiver type is unmapped and no extension applies; the
    // call is then rejected.
    if (lClass == null ) return false;
    Method lMethod = 
      CrmlParserConst.getValidMethod(lClass, istrAttr, aParams);
    if (lMethod == null) {
      return false;
    } else {
      // Looking up by the resolved Method gives each overload its own return type, which replaces
      // the provisional type set by the constructor.
      if (imapMethodType != null) {
        myEntityType = (String) imapMethodType.get(lMethod);
      }
      if(myEntityType.equals("Long")) {
        myEntityType = "Integer";
      }
    }
    
    return true;
  }
  /**
   * get the cell value type
   * 
   * @return a <code>String</code> value
   */
  public String getCellValueType() {
    // Resolves the value class the same way validateParameters does. Returns null if the type is
    // unmapped or the class fails to load.
    Class lClass = null;
    if (iobjEntity instanceof CrmlExtension) {
      CrmlExtension lEx = (CrmlExtension) iobjEntity;
      lClass = lEx.iClass;
    }
    else {
      try {
        if(iobjEntity.getExprType().equals("Decimal")) {
          lClass = Class.forName("com.dradaza.crml.BigDecimal");
        }
        else if(iobjEntity.getExprType().equals("Integer")) {
          lClass = Class.forName("com.dradaza.crml.BigInteger");
        }
        else if(iobjEntity.getExprType().equalsIgnoreCase("Boolean")) {
          lClass = Class.forName("com.dradaza.crml.OclBoolean");
        }
        else if(iobjEntity.getExprType().equalsIgnoreCase("String")) {
          lClass = Class.forName("com.dradaza.crml.OclString");
        }
        else if(iobjEntity.getExprType().equalsIgnoreCase("DateTime")) {
          lClass = Class.forName("com.dradaza.crml.OclDate");
        }
      }
      catch(ClassNotFoundException e) {
        Log.logException(e);
        return null;
      }
    }

    // Same class choice as validateParameters. As there, the receiver type is prepended to a local
    // list only, so the call's own parameters stay as parsed.
    OclFeatureCallParameters lParams = actualParameterList;
    if(iEx != null) {
      lClass = iEx.iClass;
      if(lParams == null) {
        lParams = new OclFeatureCallParameters(new OclActualParameterList(new IOclExpression[0]));
      }
      lParams = lParams.prependParam(iEx.getExprType());
    }
    if (lClass == null ) return null;
    // The cell value type is decided by CrmlParserConst from the class, method name and
    // parameters.
    return CrmlParserConst.getCellValueType(lClass, istrAttr, lParams);
  }
  
  
 /**
 * Formats are not supported on method calls.
 */
public String getFormat()
    throws CrmlParserException
  {
    // Both format accessors always throw, so callers must not expect a format on a method call.
    throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_FORMAT"));
  }

  public void setFormat(String astrFormat) throws CrmlParserException 
  {
    throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_FORMAT"));
  }

  public String toString() {
    // Receiver text, a dot and the method name. For a receiver "a.b" calling size this gives
    // "a.b.size". Arguments are not included, so equals, hashCode and compareTo treat calls that
    // differ only in arguments as the same.
    StringBuffer lstrbuf = new StringBuffer(iobjEntity.toString());
    lstrbuf.append('.');
    lstrbuf.append(this.istrAttr);
  return lstrbuf.toString();
  }

  public String toFullString() {
    StringBuffer lstrbuf = new StringBuffer(iobjEntity.toFullString());
    lstrbuf.append('.');
    lstrbuf.append(this.istrAttr);
   return lstrbuf.toString();
   }

  public Set getEntities() {
    // A method call counts as one entity by itself; its receiver is not added here.
    HashSet lSet = new HashSet();
    lSet.add(this);
    return lSet;
  }

  public Set getHiddenEntities() {
   HashSet lSet = new HashSet();
   lSet.add(this);
   // Adds the entities hidden inside the arguments to this call.
   if(getParameters() != null) {
	  lSet.addAll(getParameters().getHiddenEntities());
   }
   return lSet;
  }

  public List getListEntities() {
   // Appends the argument entities to the list returned by the receiver, then hands that same list
   // back.
   List lList = iobjEntity.getListEntities();
   if(getParameters() != null) {
     lList.addAll(getParameters().getListEntities());
   }
   return lList;
  }

  public Set getAllEntities() {
    Set lSet = getEntities();
    ICrmlEntity lEntity = getParent();
    // Walks up the receiver chain through getParent, adding each ancestor until a null parent ends
    // the walk.
    while(lEntity != null) {
      lSet.add(lEntity);;
      lEntity = lEntity.getParent();
    }
    return lSet;
  }

  public Set getAllNQEntities() {

    Set lSet = getEntities();
    ICrmlEntity lEntity = getParent();
    while(lEntity != null) {
      lSet.add(lEntity);
      lEntity = lEntity.getParent();
    }
    // Unlike getAllEntities, this also recurses into each argument entity, adding its own
    // ancestors and arguments.
    if(getParameters() != null) {
      Iterator lIt = getParameters().getEntities().iterator();
      while(lIt.hasNext()) {
        lEntity = (ICrmlEntity)lIt.next();
        lSet.addAll(lEntity.getAllNQEntities());
      }

    }
    return lSet;
  }

  public Set getAllNIEntities() {
    // Gives the same result as getAllEntities: this call plus its receiver chain, without
    // arguments.
    Set lSet = getEntities();
    ICrmlEntity lEntity = getParent();
    while(lEntity != null) {
      lSet.add(lEntity);
      lEntity = lEntity.getParent();
    }
    return lSet;
  }

  public Set getLiterals() {
    // A method call contributes no literals of its own.
    return new HashSet(0);
  }
  
  /**
   * This shouldn't happen. There shouldn't be assign to method.
   */
  public String toJavaSetter()
    throws CcJavaException {
    throw new CcJavaException(CcMasterBundle.getString("CRML_EXCEPTION_CANNOT_ASSIGN_METHOD"));
  }

  public String toJavaTest(boolean abNone) 
    throws CcJavaException {
    // Method calls emit no test, definition or initialization code, so these four return empty
    // strings.
    return "";
  }

  public String toJavaTestExpr() 
    throws CcJavaException {
    return "";
  }
  
  public String toJavaDef() 
    throws CcJavaException {
    return "";
  }
  
  public String toJavaVarInit() 
    throws CcJavaException { 
    return "";
  }

  public String toJavaQualifierString(String astrEntity) 
    throws CcJavaException { 
    // Extension calls ignore astrEntity and produce the same text as toJavaString.
    if (iEx != null) {
      return toJavaExtension();
    }
    StringBuffer lstrbuf = new StringBuffer();
    // The destroy operator turns into a retract of the tuple entry, named by the key that
    // CrmlEntity.toJavaDef reads it under, instead of a method call.
    if(istrAttr.equals(CrmlParserConst._DEST)) {
      // Example: with a business-object name "Order", the text is
      // aDataMgr.retractEntity(lTuple,"Order").
      lstrbuf.append("aDataMgr.retractEntity(lTuple,\"");
      lstrbuf.append(iobjEntity.getEntity().toBOString());
      lstrbuf.append("\")");
      return lstrbuf.toString();
    }
    // String receivers are wrapped in OclString so the method resolves on the value class rather
    // than on java.lang.String.
    if(iobjEntity.getExprType().equals("String")) {
      lstrbuf.append("new OclString(");
      lstrbuf.append(iobjEntity.toJavaQualifierString(astrEntity));
      lstrbuf.append(')');
    } else {
      lstrbuf.append(iobjEntity.toJavaQualifierString(astrEntity));
    }
    lstrbuf.append('.');
    lstrbuf.append(this.istrAttr);
    lstrbuf.append("(");
    if (actualParameterList !=null){
      lstrbuf.append(actualParameterList.iobjParmL.toJavaQualifierString(astrEntity));
    }
    lstrbuf.append(")");
    // When the receiver is an extension, Integer and Decimal results are wrapped whole. With
    // return type Integer, receiver text R, method m and arguments P, the text becomes new
    // BigInteger(R.m(P)).
    if(iobjEntity instanceof CrmlExtension) {
      if(getExprType().equals("Integer")) {
        lstrbuf.insert(0,"new BigInteger(");
        lstrbuf.append(')');
      }   
      else if(getExprType().equals("Decimal")) {
        lstrbuf.insert(0,"new BigDecimal(");
        lstrbuf.append(')');
      }   
    }
    return lstrbuf.toString();
  }

  /**
   * Java string for a call through the extension class, passing the
   * receiver as the first argument.
   */
  public String toJavaExtension() 
    throws CcJavaException { 
      // lbCloseP tracks a result wrapper that needs closing. lbCloseP2 is cleared when the
      // argument text already supplies the call's closing parenthesis.
      StringBuffer lstrbuf = new StringBuffer();
      boolean lbCloseP = false;
      boolean lbCloseP2 = true;
      if(getExprType() != null) {
        if(getExprType().equals("Integer")) {
          lstrbuf.append("new BigInteger(");
          lbCloseP = true;
        }   
        else if(getExprType().equals("Decimal")) {
          lstrbuf.append("new BigDecimal(");
          lbCloseP = true;
        }   
      }
      lstrbuf.append(iEx.toJavaString());
      lstrbuf.append('.');
      lstrbuf.append(this.istrAttr);
      lstrbuf.append('(');
      // Integer receivers are passed to the helper as a new BigInteger, matching the value class
      // used for Integer in validateParameters.
      if(iobjEntity.getExprType().equals("Integer")) {
        lstrbuf.append("new BigInteger(");
        lstrbuf.append(iobjEntity.toJavaString());
        lstrbuf.append(')');
      }
      else {
        lstrbuf.append(iobjEntity.toJavaString());
      }
      // The argument text from the parameter list is appended with its first character dropped,
      // after the comma that follows the receiver.
      if(actualParameterList != null) {
        lstrbuf.append(',');
        lstrbuf.append(actualParameterList.toJavaExtension().substring(1));
        lbCloseP2 = false;
      }
      // Trace for return type Integer, a receiver X of type String, helper text E, method m and no
      // arguments: new BigInteger(E.m(X)).
      if(lbCloseP) {
        lstrbuf.append(')');
      }
      if(lbCloseP2) {
        lstrbuf.append(')');
      }
      return lstrbuf.toString();
    }

  public String toJavaString() 
    throws CcJavaException { 
    if(iEx != null) {
      return toJavaExtension();
    }
    StringBuffer lstrbuf = new StringBuffer();
    // The destroy operator becomes a deletePersistent call on the owning entity, not a call on the
    // receiver expression.
    if(istrAttr.equals(CrmlParserConst._DEST)) {
      lstrbuf.append("aEngine.deletePersistent(");
      lstrbuf.append(iobjEntity.getEntity().toJavaString());
      lstrbuf.append(")");
      return lstrbuf.toString();
    }
    // wrap the receiver in its value class
    String entityType = iobjEntity.getExprType();
    if(entityType.equals("String")) {
      lstrbuf.append("new OclString(");
      lstrbuf.append(iobjEntity.toJavaString());
      lstrbuf.append(")");
    }
    else if(entityType.equals("Integer") && iobjEntity.getExprType().equals("Integer")) {
      lstrbuf.append("new BigInteger(");
      lstrbuf.append(iobjEntity.toJavaString());
      lstrbuf.append(")");
    }
    else if(entityType.equals("Decimal")) {
      lstrbuf.append("new BigDecimal(");
      lstrbuf.append(iobjEntity.toJavaString());
      lstrbuf.append(")");
    }
    else if(entityType.equals("Boolean")) {
      // Boolean receivers use java.lang.Boolean, unlike the Ocl value classes used for the other
      // types.
      lstrbuf.append("new Boolean(");
      lstrbuf.append(iobjEntity.toJavaString());
      lstrbuf.append(")");
    }
    else if(entityType.equals("DateTime")) {
      lstrbuf.append("new OclDate(");
      lstrbuf.append(iobjEntity.toJavaString());
      lstrbuf.append(")");
    }
    else { 
      lstrbuf.append(iobjEntity.toJavaString());
    }
    lstrbuf.append('.');
    lstrbuf.append(this.istrAttr);
    lstrbuf.append("(");
    if (actualParameterList !=null) {
      // The parameter list is told whether the receiver is an extension, which it can use when
      // rendering the arguments.
      lstrbuf.append(actualParameterList.iobjParmL.toJavaString(
        iobjEntity instanceof CrmlExtension));
    }  
    lstrbuf.append(")");
  return lstrbuf.toString();
  }

  public String toQueryString(CrmlEntity aEntity) 
    throws CcJavaException { 
    // Extension calls produce Java call text even in a query context; hasNonQueryOp reports them
    // as not expressible in a query.
    if(iEx != null) {
      return toJavaExtension();
    }
    StringBuffer lstrbuf = new StringBuffer();
    if(istrAttr.equals(CrmlParserConst._DEST)) {
      lstrbuf.append("aEngine.getPersistenceManager().deletePersistent(");
      lstrbuf.append(iobjEntity.getEntity().toJavaString());
      lstrbuf.append(")");
      return lstrbuf.toString();
    }
    String entityType = iobjEntity.getExprType();
    if(entityType.equals("String")) {
      // Each OCL string operation maps to a java.lang.String expression: size becomes length(),
      // toUpper becomes toUpperCase(), toLower becomes toLowerCase(), and contains becomes
      // indexOf(arg) >= 0.
      if(istrAttr.equals("size")) {
        lstrbuf.append(iobjEntity.toQueryString(aEntity));
        lstrbuf.append(".length()");
        return lstrbuf.toString();
      }
      else if(istrAttr.equals("toUpper")) {
        lstrbuf.append(iobjEntity.toQueryString(aEntity));
        lstrbuf.append(".toUpperCase()");
        return lstrbuf.toString();
      }
      else if(istrAttr.equals("toLower")) {
        lstrbuf.append(iobjEntity.toQueryString(aEntity));
        lstrbuf.append(".toLowerCase()");
        return lstrbuf.toString();
      }
      else if(istrAttr.equals("contains")) {
        lstrbuf.append(iobjEntity.toQueryString(aEntity));
        lstrbuf.append(".indexOf(");
        if (actualParameterList !=null){
          lstrbuf.append(actualParameterList.iobjParmL.toQueryString(aEntity));
        }
        lstrbuf.append(") >= 0");
        return lstrbuf.toString();
      }
      else if(istrAttr.equals("substring")) {
      lstrbuf.append(iobjEntity.toQueryString(aEntity));
      lstrbuf.append(".substring(");
      String lstrParams = actualParameterList.iobjParmL.toQueryString(aEntity);
      // The OCL start index is 1-based, so "-1" goes right after the first argument, before its
      // comma. Arguments "1,3" on receiver s give s.substring(1-1,3).
      int liIdx = lstrParams.indexOf(',');
      lstrbuf.append(lstrParams.substring(0,liIdx));
      lstrbuf.append("-1");
      lstrbuf.append(lstrParams.substring(liIdx));
      lstrbuf.append(')');
      return lstrbuf.toString();
      }
    } else if(entityType.equals("Integer")) {
      // absVal becomes Math.abs. Integer div becomes plain '/' on the two operands, each
      // parenthesized and the quotient too, so neither side's operators bind across it.
      if(istrAttr.equals("absVal")) {
        lstrbuf.append("Math.abs(");
        lstrbuf.append(iobjEntity.toQueryString(aEntity));
        lstrbuf.append(")");
      }
      else if(istrAttr.equals("div")) {
        lstrbuf.append("((");
        lstrbuf.append(iobjEntity.toQueryString(aEntity));
        lstrbuf.append(")/(");
        lstrbuf.append(actualParameterList.iobjParmL.toQueryString(aEntity));
        lstrbuf.append("))");
      }
      else {
        lstrbuf.append(iobjEntity.toQueryString(aEntity));
        lstrbuf.append('.');
        lstrbuf.append(this.istrAttr);
        lstrbuf.append("(");
        if (actualParameterList !=null){
          lstrbuf.append(actualParameterList.iobjParmL.toQueryString(aEntity));
        }
        lstrbuf.append(")");
      }
      return lstrbuf.toString();
    } else if(entityType.equals("Decimal")) {
      // Decimal absVal becomes Math.abs; other Decimal methods stay ordinary calls on the
      // receiver's query text.
      if(istrAttr.equals("absVal")) {
        lstrbuf.append("Math.abs(");
        lstrbuf.append(iobjEntity.toQueryString(aEntity));
        lstrbuf.append(")");
      }
      else {
        lstrbuf.append(iobjEntity.toQueryString(aEntity));
        lstrbuf.append('.');
        lstrbuf.append(this.istrAttr);
        lstrbuf.append("(");
        if (actualParameterList !=null){
          lstrbuf.append(actualParameterList.iobjParmL.toQueryString(aEntity));
        }
        lstrbuf.append(")");
      }
      return lstrbuf.toString();
    }
    // Receivers of other types, and String methods not listed above, fall through to a plain
    // receiver.method(args) call.
    lstrbuf.append(iobjEntity.toQueryString(aEntity));
    lstrbuf.append('.');
    lstrbuf.append(this.istrAttr);
    lstrbuf.append("(");
    if (actualParameterList != null) {
      lstrbuf.append(actualParameterList.iobjParmL.toQueryString(aEntity));
    }
    lstrbuf.append(")");
    return lstrbuf.toString();
  }

  public ICrmlEntity getParent() {
    return iobjEntity;
  }
  
  public CrmlEntity getEntity() {
    return iobjEntity.getEntity();
  }

  public String getAttrName() {
    return istrAttr;
  }
  /**
   * @return Returns the method name.
   */
  public String getAttrBOName() {
    return istrAttr;
  }

  public String getFinalEntityName() {
    return iobjEntity.getFinalEntityName();
  }
 
  public String getFinalEntityBOName() {
    return iobjEntity.getFinalEntityBOName();
  }

  public OclRangeExpression getRangeExpression() {
    return null;
  }

  public String getExprType()  {
    // The cached type from the constructors or from validateParameters wins. Otherwise the schema
    // is asked for the data type of this method name on the final entity.
    if (myEntityType != null) {
      return myEntityType;
    }
    return CcStaticSchemaTree.getDataType(getFinalEntityName(),
                              istrAttr);
  }
  
  public boolean equals(Object aobj) {
    // Equality, ordering and hashing all go through toString, so they agree with each other.
    if (aobj instanceof CrmlEntityMethod) {
      return this.toString().equals(aobj.toString());
    }
    else {
      return false;
    }
   }

  public int compareTo(Object aobj) {
    return this.toString().compareTo(aobj.toString());
    }

  public int hashCode() {
    return this.toString().hashCode();
    }

 /**
  * get Qualifiers
  * 
  * @return an <code>OclQualifiers</code> value
  */
 public OclQualifiers getQualifiers() {
   // A method call holds no qualifiers of its own; getting and setting them goes to the receiver.
   return iobjEntity.getQualifiers();
 }

/**
 * set qualifiers
 * 
 * @param aQualifiers an <code>OclQualifiers</code> value
 */
public void setQualifiers(OclQualifiers aQualifiers) {
  iobjEntity.setQualifiers(aQualifiers);
}

/**
 * get Qualifier Expressions 
 * 
 * @return a <code>Set</code> value
 */
public Set getQualifierExpressions() {
  return iobjEntity.getQualifierExpressions();
}

/**
 * Not implemented for method calls.
 */
public String toQueryParameterString()
  throws CcJavaException {
  // Both query-parameter methods always throw, naming the method in the message.
  throw new CcJavaException(istrAttr + " Not implemented");
}

/**
 * Not implemented for method calls.
 */
public String toQueryParamterDeclaration()
  throws CcJavaException {
  throw new CcJavaException(istrAttr + " Not implemented");
}

/**
 * add non query operators here.
 */
public boolean hasNonQueryOp() {
  // Returns true when the call must be evaluated in Java rather than in a query. Any extension
  // call, and any call on an extension receiver, qualifies.
  if(iEx != null) {
    return true;
  }
  if(iobjEntity instanceof CrmlExtension) {
    return true;
  }
  // For DateTime receivers, the date-part, add, between, week/day and conversion methods listed
  // here all count as non-query operations.
  if(iobjEntity.getExprType().equals("DateTime")) {
    if(istrAttr.equals("year")) {
      return true;
    }
    if(istrAttr.equals("month")) {
      return true;
    }
    if(istrAttr.equals("day")) {
      return true;
    }
    if(istrAttr.equals("hour")) {
      return true;
    }
    if(istrAttr.equals("min")) {
      return true;
    }
    if(istrAttr.equals("sec")) {
      return true;
    }
    if(istrAttr.equals("addYears")) {
      return true;
    }
    if(istrAttr.equals("addMonths")) {
      return true;
    }
    if(istrAttr.equals("addDays")) {
      return true;
    }
    if(istrAttr.equals("addHours")) {
      return true;
    }
    if(istrAttr.equals("addMinutes")) {
      return true;
    }
    if(istrAttr.equals("addSeconds")) {
      return true;
    }
    if(istrAttr.equals("yearsBetween")) {
      return true;
    }
    if(istrAttr.equals("monthsBetween")) {
      return true;
    }
    if(istrAttr.equals("daysBetween")) {
      return true;
    }
    if(istrAttr.equals("hoursBetween")) {
      return true;
    }
    if(istrAttr.equals("minsBetween")) {
      return true;
    }
    if(istrAttr.equals("secsBetween")) {
      return true;
    }
    if(istrAttr.equals("dayOfWeek")) {
      return true;
    }
    if(istrAttr.equals("dayOfYear")) {
      return true;
    }
    if(istrAttr.equals("weekOfYear")) {
      return true;
    }
    if(istrAttr.equals("weekOfMonth")) {
      return true;
    }
    if(istrAttr.equals("toString")) {
      return true;
    }
    if(istrAttr.equals("toDate")) {
      return true;
    }
    if(istrAttr.equals("toTime")) {
      return true;
    }
    if(istrAttr.equals("toDateTime")) {
      return true;
    }
  }
  else if(iobjEntity.getExprType().equals("Decimal")) {
    // Decimal receivers: rounding, conversion, max/min and logarithm methods cannot be pushed into
    // a query.
    if(istrAttr.equals("floor")) {
      return true;
    }
    if(istrAttr.equals("round")) {
      return true;
    }
    if(istrAttr.equals("toInteger")) {
      return true;
    }
    if(istrAttr.equals("toString")) {
      return true;
    }
    if(istrAttr.equals("max")) {
      return true;
    }
    if(istrAttr.equals("min")) {
      return true;
    }
    if(istrAttr.equals("log")) {
      return true;
    }
    if(istrAttr.equals("ln")) {
      return true;
    }
  }
  else if(iobjEntity.getExprType().equals("Integer")) {
    // Integer receivers: div, mod, conversions, max/min and logarithms.
    if(istrAttr.equals("div")) {
      return true;
    }
    if(istrAttr.equals("mod")) {
      return true;
    }
    if(istrAttr.equals("toDecimal")) {
      return true;
    }
    if(istrAttr.equals("toString")) {
      return true;
    }
    if(istrAttr.equals("max")) {
      return true;
    }
    if(istrAttr.equals("min")) {
      return true;
    }
    if(istrAttr.equals("log")) {
      return true;
    }
    if(istrAttr.equals("ln")) {
      return true;
    }
  }
  else if(iobjEntity.getExprType().equals("String")) {
    // String receivers: conversions, concat, indexOf, equalsIgnoreCase, contains, endsWith and
    // startsWith.
    if(istrAttr.equals("toDecimal")) {
      return true;
    }
    if(istrAttr.equals("toInteger")) {
      return true;
    }
    if(istrAttr.equals("concat")) {
      return true;
    }
    if(istrAttr.equals("toDateTime")) {
      return true;
    }
    if(istrAttr.equals("indexOf")) {
      return true;
    }
    if(istrAttr.equals("equalsIgnoreCase")) {
      return true;
    }
    if(istrAttr.equals("contains")) {
      return true;
    }
    if(istrAttr.equals("endsWith")) {
      return true;
    }
    if(istrAttr.equals("startsWith")) {
      return true;
    }
  }
  // Names not listed for the receiver's type, and receivers of any other type, are treated as
  // query-expressible.
  return false;
}
}
