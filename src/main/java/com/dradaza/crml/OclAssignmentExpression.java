/*
 * Holds one assignment: a target postfix expression, a value expression, and an operator stored in
 * iiType as an index into cOPS. The constructors copy the value's type onto a variable target, so
 * later type checks see the assigned type. The entity, literal and cell-value queries mostly merge
 * results from both sides, often by adding into the set or list the value side returns.
 * toJavaString builds a Java setter call with type wrappers chosen from the target and value
 * types. For entity targets, fixAssocCallJava turns `+=`/`-=` into add/remove calls, and
 * toJavaString also records any created entities in CrmlEntity.cmapNewDefs.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcSetUtil;
import com.dradaza.util.CcStaticSchemaTree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class OclAssignmentExpression implements IOclExpression {
  static public final String cstrASGN = "=";
  static public final String cstrADD = "+=";
  static public final String cstrREMOVE = "-=";
  static public final String cstrUNION = "*=";
  static public final String cstrINTERSECT = "/=";
  static public final String cstrNULLSET = "=null";
  /**
   * Each index equals the operator's position in cOPS: setType stores that position and toString
   * reads cOPS[iiType] back.
   */
  static public final int ciASGN = 0;
  static public final int ciADD = 1;
  static public final int ciREMOVE = 2;
  static public final int ciUNION = 3;
  static public final int ciINTERSECT = 4;
  static public final int ciNULLSET = 5;
  /**
   * The order here must match the ci constants above, since the operator text and the iiType index
   * are converted through this array both ways.
   */
  static public final String[] cOPS = {cstrASGN, cstrADD, cstrREMOVE, cstrUNION, cstrINTERSECT, cstrNULLSET};
  /**
   * isDefinedObject matches these names exactly and case-sensitively, so "String" is found and
   * "string" is not.
   */
  public static Set _SetTypes = new HashSet(20);
    static {
        _SetTypes.add("String");
        _SetTypes.add("Integer");
        _SetTypes.add("Long");
        _SetTypes.add("Float");
        _SetTypes.add("Double");
        _SetTypes.add("Boolean");
        _SetTypes.add("Date");
        _SetTypes.add("BigDecimal");
        _SetTypes.add("BigInteger");
    }
    public static boolean isDefinedObject(String astrType) {
        return _SetTypes.contains(astrType);
    }
  public OclPostFixExpression iobjPFExpr;
  public OclExpression iobjExpr;
  /**
   * Stays 0 (ciASGN, plain `=`) when a constructor does not set it.
   */
  public int iiType;
  /**
   * When the target is a CrmlVariable, both the variable and the target expression take the
   * value's type, so the variable is typed by what is assigned to it.
   */
  public OclAssignmentExpression(OclPostFixExpression aobjPFExpr, OclExpression aobjExpr) {
    iobjPFExpr = aobjPFExpr;
    iobjExpr = aobjExpr;
    if (iobjPFExpr.iobjEntity instanceof CrmlVariable) {
      CrmlVariable lVar = (CrmlVariable)iobjPFExpr.iobjEntity;
      lVar.istrType = iobjExpr.istrExprType;
      iobjPFExpr.istrExprType = iobjExpr.istrExprType;
    }
  }
  /**
   * aiType must lie in 0..5, because toString indexes cOPS with it unchecked.
   */
  public OclAssignmentExpression(OclPostFixExpression aobjPFExpr, OclExpression aobjExpr, int aiType) {
    iobjPFExpr = aobjPFExpr;
    iobjExpr = aobjExpr;
    iiType = aiType;
    if (iobjPFExpr.iobjEntity instanceof CrmlVariable) {
      CrmlVariable lVar = (CrmlVariable)iobjPFExpr.iobjEntity;
      lVar.istrType = iobjExpr.istrExprType;
      iobjPFExpr.istrExprType = iobjExpr.istrExprType;
    }
  }
  /**
   * The operator arrives as text, e.g. "+=". Null or unknown text leaves plain assignment. When
   * the variable's new type names a schema entity, the variable's parent is taken from the value's
   * main entity.
   */
  public OclAssignmentExpression(OclPostFixExpression aobjPFExpr, OclExpression aobjExpr, String astrType) {
    iobjPFExpr = aobjPFExpr;
    iobjExpr = aobjExpr;
    setType(astrType);
    if (iobjPFExpr.iobjEntity instanceof CrmlVariable) {
      CrmlVariable lVar = (CrmlVariable)iobjPFExpr.iobjEntity;
      lVar.istrType = iobjExpr.istrExprType;
      iobjPFExpr.istrExprType = iobjExpr.istrExprType;
      // if this is an association, then set the parent.
      if (CcStaticSchemaTree.isEntityByName(lVar.istrType)) {
        lVar.iParent = aobjExpr.getMainEntity();
        while (lVar.iParent instanceof CrmlEntityCollection) lVar.iParent = lVar.iParent.getParent();
      }
    }
  }
  /**
   * Goes through the int constructor, so the variable type propagation runs again on the cloned
   * target.
   */
  public Object clone() {
    return new OclAssignmentExpression((OclPostFixExpression)iobjPFExpr.clone(), (OclExpression)iobjExpr.clone(), iiType);
  }
  /**
   * Linear search of cOPS. For example "-=" matches position 2, so iiType becomes ciREMOVE. With
   * no match, iiType keeps its current value.
   */
  private void setType(String astrType) {
    if (astrType == null) return;
    int i;
    for (i=0; i<cOPS.length; ++i) {
      if (cOPS[i].equals(astrType)) {
        iiType = i;
        return;
      }
    }
  }
  /**
   * Produces "target op value" with single spaces, e.g. "x += y".
   */
  public String toString() {
    StringBuffer lStrBuf = new StringBuffer(iobjPFExpr.toString());
    lStrBuf.append(' ');
    lStrBuf.append(cOPS[iiType]);
    lStrBuf.append(' ');
    lStrBuf.append(iobjExpr);
    return lStrBuf.toString();
  }
  /**
   * The target counts as updated for every operator except `-=`, and the result is empty when
   * there is no main entity. An attribute bound to a collection (iobjCol set) also adds a clone
   * with iobjCol cleared, so both forms are present.
   */
  public Set getUpdateEntities() {
    Set lSet = new HashSet(2);
    ICrmlEntity lEntity = iobjPFExpr.getMainEntity();
    if (lEntity != null && iiType != ciREMOVE) {
      lSet.add(lEntity);
      if (lEntity instanceof CrmlEntityAttribute) {
        CrmlEntityAttribute lAttr = (CrmlEntityAttribute)lEntity;
        if (lAttr.iobjCol != null) {
          lAttr = (CrmlEntityAttribute)lAttr.clone();
          lAttr.iobjCol = null;
          lSet.add(lAttr);
        }
      }
    }
    return lSet;
  }
  /**
   * Only the first entity the target's iterator yields is added. If that entity is the main
   * entity, its parent is added in its place.
   */
  public Set getEntities() {
    Set lSet = iobjExpr.getEntities();
    ICrmlEntity lMainEntity = iobjPFExpr.getMainEntity();
    if (lMainEntity == null) return lSet;
    Iterator lIt = iobjPFExpr.getEntities().iterator();
    if (lIt.hasNext()) {
      ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
      if (lMainEntity.equals(lEntity)) {
        lSet.add(lEntity.getParent());
      } else {
        lSet.add(lEntity);
      }
    }
    return lSet;
  }
  /**
   * Same selection as getEntities, plus the target attribute itself when it is flagged hidden.
   */
  public Set getHiddenEntities() {
    Set lSet = iobjExpr.getHiddenEntities();
    ICrmlEntity lMainEntity = iobjPFExpr.getMainEntity();
    Iterator lIt = iobjPFExpr.getHiddenEntities().iterator();
    if (lIt.hasNext()) {
      ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
      if (lMainEntity.equals(lEntity)) {
        lSet.add(lEntity.getParent());
      } else {
        lSet.add(lEntity);
      }
    }
    if (lMainEntity instanceof CrmlEntityAttribute) {
      CrmlEntityAttribute lAttr = (CrmlEntityAttribute)lMainEntity;
      if (lAttr.ibHidden) lSet.add(lAttr);
    }
    return lSet;
  }
  /**
   * Only a variable on the left counts; variables used in the value are not reported.
   */
  public Set getVars() {
    Set lSet = new HashSet(1);
    if (iobjPFExpr.iobjEntity instanceof CrmlVariable) lSet.add(iobjPFExpr.iobjEntity);
    return lSet;
  }
  /**
   * For entity and attribute targets, list entities are taken from the target's parent rather than
   * the target.
   */
  public List getListEntities() {
    List lList = iobjExpr.getListEntities();
    ICrmlEntity lEntity = iobjPFExpr.getMainEntity();
    if (lEntity instanceof CrmlEntity) lEntity = lEntity.getParent();
    else if (lEntity instanceof CrmlEntityAttribute) lEntity = lEntity.getParent();
    if (lEntity != null) lList.addAll(lEntity.getListEntities());
    return lList;
  }
  /**
   * Union: the entities of both sides are kept.
   */
  public Set getAllEntities() {
    Set lSet = iobjExpr.getAllEntities();
    lSet = CcSetUtil.union(lSet, iobjPFExpr.getAllEntities());
    return lSet;
  }
  /**
   * Same union of both sides as getAllEntities, for the NQ variant.
   */
  public Set getAllNQEntities() {
    Set lSet = iobjExpr.getAllNQEntities();
    lSet = CcSetUtil.union(lSet, iobjPFExpr.getAllNQEntities());
    return lSet;
  }
  /**
   * Same union of both sides, for the NI variant.
   */
  public Set getAllNIEntities() {
    Set lSet = iobjExpr.getAllNIEntities();
    lSet = CcSetUtil.union(lSet, iobjPFExpr.getAllNIEntities());
    return lSet;
  }
  public Set getLiterals() {
    Set lSet = iobjExpr.getLiterals();
    lSet.addAll(iobjPFExpr.getLiterals());
    return lSet;
  }
  public Set getRHSEntities() {
    return iobjExpr.getEntities();
  }
  /**
   * Collects the value's entities, and for attributes and methods all their nested entities as
   * well. The target is not included.
   */
  public Set getActionEntities() {
    HashSet lSet = new HashSet();
    Iterator lIt = iobjExpr.getEntities().iterator();
    while (lIt.hasNext()) {
      ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
      lSet.add(lEntity);
      if (lEntity instanceof CrmlEntityAttribute || lEntity instanceof CrmlEntityMethod) lSet.addAll(lEntity.getAllEntities());
    }
    return lSet;
  }

  /**
   * Emits the target setter, then the value, then a ')' closing the setter call. A value of type
   * Boolean (compared case-insensitively) is wrapped in "new Boolean(", which needs the second
   * ')'.
   */
  public String toJavaQualifierString(String astrEntity) throws CcJavaException {
    StringBuffer lstrbuf = new StringBuffer(iobjPFExpr.getMainEntity().toJavaSetter());
    boolean lbBool = iobjExpr.getExprType().equalsIgnoreCase("Boolean");
    if (lbBool) lstrbuf.append("new Boolean(");
    lstrbuf.append(iobjExpr.toJavaQualifierString(astrEntity));
    lstrbuf.append(')');
    if (lbBool) lstrbuf.append(')');
    ICrmlEntity lEntity = iobjPFExpr.getMainEntity();
    if (lEntity instanceof CrmlEntity) fixAssocCallJava(lstrbuf);
    return lstrbuf.toString();
  }
  /**
   * The message argument is ignored.
   */
  public String toJavaString(String astrMsg)throws CcJavaException {
    return toJavaString();
  }
  public String toJavaString()throws CcJavaException {
    boolean lbNewUnique = false;
    StringBuffer lstrbuf = new StringBuffer();
    ICrmlEntity lEntity = iobjPFExpr.getMainEntity();
    // Each entity created on the value side emits its creation code first. When that code contains
    // '}', everything from the last '}' on is cut, so the setter lands inside the block. The ";}"
    // at the end restores it only when the last new entity reports isUnique.
    Iterator lIt = getNewEntities().iterator();
    while (lIt.hasNext()) {
      CrmlEntityNew lNew = (CrmlEntityNew)lIt.next();
      lstrbuf.append(lNew.toJavaNewString(lEntity.getParent().getEntity(), lEntity.getEntity().istrName));
      lbNewUnique = lNew.isUnique();
      // Remove the trailing } so the setter goes inside the block, otherwise end the statement
      int liIdx = lstrbuf.lastIndexOf("}");
      if (liIdx > -1) lstrbuf.setLength(liIdx);
      else lstrbuf.append(';');
    }
    // An attribute reached through a variable or a collection parent gets a null guard before the
    // setter.
    if (lEntity instanceof CrmlEntityAttribute) {
      if (((CrmlEntityAttribute)lEntity).istrVar != null) {
        // guard the setter with a null check
        lstrbuf.append("if (");
        lstrbuf.append(((CrmlEntityAttribute)lEntity).istrVar);
        lstrbuf.append("!=null)");
      } else if (lEntity.getParent() instanceof CrmlEntityCollection) {
        // guard the setter with a null check
        lstrbuf.append("if (");
        lstrbuf.append(lEntity.getParent().toJavaString());
        lstrbuf.append("!=null)");
      }
    }
    lstrbuf.append(lEntity.toJavaSetter());
    // A Decimal target given a literal without '.' has ".0" appended to the literal itself, e.g.
    // "5" becomes "5.0". This edits the expression tree, so later toString calls also see "5.0".
    // The cast chain assumes the literal sits alone at the bottom of the expression.
    if (lEntity.getExprType().equals("Decimal") && iobjExpr.isLiteral() && iobjExpr.toString().indexOf('.')==-1) {
      OclLiteral lLit = (OclLiteral)iobjExpr.iobjLogExpr.iobjRelExpr.iobjAddExpr.iobjMultExpr.iobjUnExpr.iobjPFExpr.iobjPriExpr.iobjExpr;
      lLit.istrStr = new StringBuffer().append(lLit.istrStr).append(".0").toString();
    }
    // The null casts pick the setter's argument type: (BigDecimal)null for Decimal and (Long)null
    // for Integer. The "new BigDecimal(" opened for an Integer value is closed at the ')' appended
    // after the value.
    if (lEntity.getExprType().equals("Decimal") && iobjExpr.toString().equals("null")) lstrbuf.append("(BigDecimal)");
    if (lEntity.getExprType().equals("Decimal") && iobjExpr.getExprType().equals("Integer")) lstrbuf.append("new BigDecimal(");
    if (lEntity.getExprType().equals("Integer") && iobjExpr.toString().equals("null")) lstrbuf.append("(Long)");

    // Integer literals are wrapped; the closing below adds "L)" for Integer targets, so 5 into an
    // Integer target becomes "new Long(5L)".
    if (iobjExpr.isIntegerLiteral())
      if (!lEntity.getExprType().equals("Decimal")) lstrbuf.append("new Long(");
      else lstrbuf.append('(');
    // A Boolean value normally gets "new Boolean(" around it. Values from an extension, or from a
    // method with iEx set or on an extension, are passed as objects instead, and their trailing
    // ".booleanValue()" is stripped below.
    boolean lbBooleanExtension = false;
    if (lEntity.getExprType().equals("Boolean") && !iobjExpr.toString().equals("null")) {
      ICrmlEntity lMainEntity = iobjExpr.getMainEntity();
      if (lMainEntity instanceof CrmlExtension) {
        lbBooleanExtension = true;
      } else if (lMainEntity instanceof CrmlEntityMethod) {
        CrmlEntityMethod lMethod = (CrmlEntityMethod)lMainEntity;
        if (lMethod.iEx != null || lMethod.iobjEntity instanceof CrmlExtension) lbBooleanExtension = true;
      }
      if (!lbBooleanExtension) lstrbuf.append("new Boolean(");
    }
    // A Decimal value from an extension or such a method is wrapped in "new BigDecimal(", closed
    // after the value.
    boolean lbDecimalExtension = false;
    ICrmlEntity lMainEntity = null;
    if (lEntity.getExprType().equals("Decimal")) {
      lMainEntity = iobjExpr.getMainEntity();
      if (lMainEntity instanceof CrmlExtension) {
        lbDecimalExtension = true;
      } else if (lMainEntity instanceof CrmlEntityMethod) {
        CrmlEntityMethod lMethod = (CrmlEntityMethod)lMainEntity;
        if (lMethod.iEx != null || lMethod.iobjEntity instanceof CrmlExtension) lbDecimalExtension = true;
      }
      if (lbDecimalExtension) lstrbuf.append("new BigDecimal(");
    }
    // For entity targets, a null value is cast to the entity's JDO name, e.g. "(Name)null".
    if (lEntity instanceof CrmlEntity) {
      String lstrSetVal = iobjExpr.toJavaString();
      if (lstrSetVal.equals("null")) {
        lstrbuf.append('(');
        lstrbuf.append(lEntity.getEntity().getJdoEntityName());
        lstrbuf.append(")null");
      } else {
        lstrbuf.append(lstrSetVal);
      }
    } else {
      String lstrExpr = iobjExpr.toJavaString();
      if (lbBooleanExtension) {
        int l = ".booleanValue()".length();
        // Drops exactly the ".booleanValue()" suffix, which is 15 characters long.
        lstrExpr = lstrExpr.substring(0, lstrExpr.length()-l);
      }
      // Replaces only the first "new BigInteger(" with "new BigDecimal("; both strings are 15
      // characters long, hence the +15.
      if (iobjPFExpr.istrExprType.equals("Decimal") && iobjExpr.istrExprType.equals("Integer")) {
        int liIdx = lstrExpr.indexOf("new BigInteger(");
        if (liIdx > -1) lstrExpr = new StringBuffer().append(lstrExpr.substring(0,liIdx)).append("new BigDecimal(").append(lstrExpr.substring(liIdx+15)).toString();
      }
      lstrbuf.append(lstrExpr);
    }
    if (iobjExpr.getMainEntity() instanceof CrmlEntityCollection && ((CrmlEntityCollection)iobjExpr.getMainEntity()).isAccessor()) {
      CrmlEntityCollection lCol = (CrmlEntityCollection)iobjExpr.getMainEntity();
    }
    // Closes the Long or plain parenthesis opened for integer literals, or else the Boolean
    // wrapper.
    if (iobjExpr.isIntegerLiteral()) if (lEntity.getExprType().equals("Integer")) lstrbuf.append("L)"); else lstrbuf.append(")");
    else if (lEntity.getExprType().equals("Boolean") && !iobjExpr.toString().equals("null") && !lbBooleanExtension) lstrbuf.append(")");
    if (lEntity.getExprType().equals("Decimal") && iobjExpr.getExprType().equals("Integer")) lstrbuf.append(')');
    // Non-null, non-literal Decimal values are rescaled with toDecimalScale unless they come from
    // a collection. When the text contains "OclString", the setter is closed early and a second,
    // null-guarded statement re-sets the attribute from its own rescaled value; that path casts
    // the target to CrmlEntityAttribute.
    if (lEntity.getExprType().equals("Decimal") && !iobjExpr.toString().equals("null") && !iobjExpr.isLiteral()) {
      if (lbDecimalExtension) lstrbuf.append(')');
      if (!(iobjExpr.getMainEntity() instanceof CrmlEntityCollection)) {
        if (lstrbuf.indexOf("OclString") > -1) {
          lstrbuf.append(");if (");
          CrmlEntityAttribute lAttr = (CrmlEntityAttribute)lEntity;
          lstrbuf.append(lAttr.toJavaStringSimple());
          lstrbuf.append("!=null)");
          lstrbuf.append(lAttr.toJavaSetter());
          lstrbuf.append("((BigDecimal)");
          lstrbuf.append(lAttr.toJavaStringSimple());
          lstrbuf.append(").toDecimalScale()");
        } else lstrbuf.append(".toDecimalScale()");
      }
    }
    // Closes the setter call opened by toJavaSetter.
    lstrbuf.append(")");
    if (lEntity instanceof CrmlEntity) fixAssocCallJava(lstrbuf);
    if (lbNewUnique) lstrbuf.append(";}");

    // Runs after the text is built, registering each new entity under the target entity.
    lIt = getNewEntities().iterator();
    while (lIt.hasNext()) CrmlEntity.cmapNewDefs.put(lEntity, (CrmlEntityNew)lIt.next());
    return lstrbuf.toString();
  }
  public String toQueryString(CrmlEntity aEntity) throws CcJavaException {
    throw new CcJavaException("Assignments cannot be converted into a query");
  }
  /**
   * Initializers are allowed only for attributes; any other target raises the bundled message.
   */
  public String toNewAsgn() throws CcJavaException {
    ICrmlEntity lEntity = iobjPFExpr.getMainEntity();
    if (lEntity instanceof CrmlEntityAttribute) {
      CrmlEntityAttribute lAttr = (CrmlEntityAttribute)lEntity;
      StringBuffer lstrbuf = new StringBuffer(lAttr.toJavaInit());
      lstrbuf.append(iobjExpr.toJavaString());
      lstrbuf.append(')');
      return lstrbuf.toString();
    } else throw new CcJavaException(CcMasterBundle.getString("OCL_EXCEPTION_INITIALIZER_MUST_REF_ATTR"));
  }
  /**
   * Only the last ".set" is rewritten, and only for `+=` and `-=`. For example, "a.setItems(b)"
   * with `+=` becomes "a.addItems(b)". All other operators, or text without ".set", are left
   * unchanged.
   */
  private void fixAssocCallJava(StringBuffer astrbuf) throws CcJavaException {
    int liIdx = astrbuf.toString().lastIndexOf(".set");
    if (liIdx > -1) {
      switch (iiType) {
        case ciADD:
          astrbuf.replace(liIdx, liIdx+4, ".add");
          break;
        case ciREMOVE:
          astrbuf.replace(liIdx, liIdx+4, ".remove");
          break;
      }
    }
  }
  public String evaluationType() {
    if (isCellValue()) return "cellValue";
    return CrmlParserConst._OCLASGN;
  }
  /**
   * An assignment reports no main entity; callers read the target through iobjPFExpr.
   */
  public ICrmlEntity getMainEntity() {return null;}
  public void setMainEntity(ICrmlEntity aEntity) {}
  public boolean isNullCheck() {return false;}
  public boolean isExistCheck() {return false;}
  public boolean isFullExpression() {return true;}
  public boolean hasNewEntity() {return iobjExpr.hasNewEntity();}
  public Set getNewEntities() {return iobjExpr.getNewEntities();}
  /**
   * Gathers qualifiers from the target expression, the value and the target's entity into the set
   * from the target expression.
   */
  public Set getQualifierExpressions() {
    Set lSet = iobjPFExpr.getQualifierExpressions();
    lSet.addAll(iobjExpr.getQualifierExpressions());
    lSet.addAll(iobjPFExpr.iobjEntity.getQualifierExpressions());
    return lSet;
  }
  public OclAssignmentExpression asAssignmentExpression() throws CrmlParserException {return this;}
  public List getExpressions() {
    List lList = new ArrayList(1);
    lList.add(this);
    return lList;
  }
  public boolean isEntityAssignment() {return iobjPFExpr.getMainEntity() instanceof CrmlEntity;}
  public boolean isCellValue() {return iobjPFExpr.isCellValue() || iobjExpr.isCellValue();}
  public List getCellValues() {
    List lList = iobjPFExpr.getCellValues();
    lList.addAll(iobjExpr.getCellValues());
    return lList;
  }
  /**
   * If the target is a cell value, the value's evaluation type is used. Otherwise the value's cell
   * type is used, falling back to the target's declared type when the value is a cell value but
   * reports no type.
   */
  public String getCellValueType() {
    if (iobjPFExpr.isCellValue()) return iobjExpr.evaluationType();
    String lstrType = iobjExpr.getCellValueType();
    if (lstrType == null && iobjExpr.isCellValue()) return iobjPFExpr.istrExprType;
    return lstrType;
  }
  /**
   * True when the value reads the target entity, as in x = x + 1.
   */
  public boolean isAccumilator() {return iobjExpr.getEntities().contains(iobjPFExpr.getMainEntity());}
  public boolean isBooleanAttribute() {return false;}
  public Set getAllObjectAsgnExpr() {
    Set lSet = new HashSet(1);
    if (isEntityAssignment()) {
        lSet.add(this);
    }
    return lSet;
  }
  public Set getCollections() {return iobjExpr.getCollections();}
  public boolean isRemove() {return false;}
  /**
   * Adds to the value's removed entities; for `-=` both the target and the value's main entity
   * count as removed.
   */
  public Set getRemovedEntities() {
    Set lSet = iobjExpr.getRemovedEntities();
    if (iiType == ciREMOVE) {
      lSet.add(iobjPFExpr.getMainEntity());
      lSet.add(iobjExpr.getMainEntity());
    }
    return lSet;
  }
}
