/*
 * Combines a sequence of sub-expressions, written with ';' between them, into one expression by
 * sending each IOclExpression query to every element of iarrExpr and merging the answers. Sets are
 * merged by union or addAll, lists by concatenation, and booleans by OR. Most methods read
 * iarrExpr[0] directly, so the array must hold at least one element; only toString checks for a
 * null array. Java generation moves sub-expressions whose isRemove() is true after all the others.
 * Query generation and conversion to an assignment always throw.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcSetUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

  public class OclCompoundExpression implements IOclExpression
  {
  /* begin OCL compound expression */
  public IOclExpression[] iarrExpr;
  /* end OCL compound expression */

  public OclCompoundExpression(IOclExpression[] aarrExpr)
  {
    iarrExpr = aarrExpr;
  }

  public Set getUpdateEntities(){
    // Starts from the first sub-expression's set, so an empty array throws
    // ArrayIndexOutOfBoundsException; the same holds for the other merges that read index 0.
    Set lSet = iarrExpr[0].getUpdateEntities();
    for (int i = 1; i < iarrExpr.length; i++) {
      lSet = CcSetUtil.union(lSet, iarrExpr[i].getUpdateEntities());
    }  	
    return lSet; 
  }

  public Set getActionEntities(){
    Set lSet = new HashSet();
    // Walks backwards so that each sub-expression's action entities are then filtered by the
    // updates of every earlier sub-expression. With three parts, part 2's actions lose part 1's
    // and then part 0's updated entities, while part 0's own actions are never filtered.
    for (int i = iarrExpr.length - 1; i >=0; i--) { 
       lSet.addAll(iarrExpr[i].getActionEntities());
       if (i > 0){
         Set lSetR = iarrExpr[i-1].getUpdateEntities();
         lSet.removeAll(lSetR);
         //remove all the methods for removed entities
         Set lSetTR = new HashSet();
         for (Iterator lIt = lSet.iterator(); lIt.hasNext(); ){
           Object lobj = lIt.next();
           // removeAll drops only the updated entities themselves, so a method whose parent entity
           // was updated is matched separately here.
           if (lobj instanceof CrmlEntityMethod && lSetR.contains(((CrmlEntityMethod) lobj).getParent()))
             lSetTR.add(lobj);
         }
         // Matches are collected first and removed after the loop, so lSet is never changed while
         // it is being iterated.
         lSet.removeAll(lSetTR);
       }
    }  	
    return lSet; 
  }

  public Set getEntities(){
    Set lSet = iarrExpr[0].getEntities();
    for (int i = 1; i < iarrExpr.length; i++) {
      lSet = CcSetUtil.union(lSet, iarrExpr[i].getEntities());
    }  	
     return lSet;
  }

  /**
   * Union; it adds into the set returned by the first sub-expression.
   */
  public Set getHiddenEntities(){
    Set lSet = iarrExpr[0].getHiddenEntities();
    for (int i = 1; i < iarrExpr.length; i++) {
      lSet.addAll(iarrExpr[i].getHiddenEntities())  ;
    }  	
    return lSet;
  }

  public List getListEntities(){
    // Concatenates in sub-expression order and keeps duplicates, appending into the list returned
    // by the first sub-expression.
    List lList = iarrExpr[0].getListEntities();
    for (int i = 1; i < iarrExpr.length; i++) {
      lList.addAll(iarrExpr[i].getListEntities())  ;
    }  	
    return lList;
  }


  public Set getAllEntities(){
    Set lSet = iarrExpr[0].getAllEntities();
    for (int i = 1; i < iarrExpr.length; i++) {
      lSet = CcSetUtil.union(lSet, iarrExpr[i].getAllEntities());
    }  	
    return lSet;
  }

  public Set getAllNQEntities(){
    Set lSet = iarrExpr[0].getAllNQEntities();
    for (int i = 1; i < iarrExpr.length; i++) {
      lSet = CcSetUtil.union(lSet, iarrExpr[i].getAllNQEntities());
    }  	
    return lSet;
  }

  public Set getAllNIEntities(){
    Set lSet = iarrExpr[0].getAllNIEntities();
    for (int i = 1; i < iarrExpr.length; i++) {
      lSet = CcSetUtil.union(lSet, iarrExpr[i].getAllNIEntities());
    }  	
    return lSet;
  }
  
  public Set getLiterals(){
    // Like getHiddenEntities, this adds into the set returned by the first sub-expression instead
    // of building a new one.
    Set lSet = iarrExpr[0].getLiterals();
    for (int i = 1; i < iarrExpr.length; i++) {
      lSet.addAll(iarrExpr[i].getLiterals());
    }  	
    return lSet;
  }

  public Set getVars(){
    Set lSet = iarrExpr[0].getVars();
    for (int i = 1; i < iarrExpr.length; i++) {
      lSet = CcSetUtil.union(lSet, iarrExpr[i].getVars());
    }  	
    return lSet;
  }

  public String evaluationType() { return "OclCompoundExpression"; }

  public String toString()
  {
    if (iarrExpr == null) return "";
    StringBuffer lStrBuf = new StringBuffer();
    for (int i=0; i<iarrExpr.length; i++) {
      lStrBuf.append(iarrExpr[i]);
      // The separator goes only between elements.
      if (i != iarrExpr.length-1) lStrBuf.append(';');
    }
    // The only trailing ';' left here comes from the last sub-expression's own text, and it is
    // stripped: parts "a" and "b;" give "a;b".
    if (lStrBuf.length() > 0 && lStrBuf.charAt(lStrBuf.length()-1) == ';')
      lStrBuf.deleteCharAt(lStrBuf.length()-1);
    return lStrBuf.toString();
  }

  public String toJavaQualifierString(String astrEntity) throws CcJavaException
  {
    // Joins the parts in their original order, unlike toJavaString, which moves remove parts to
    // the end.
    StringBuffer lstrbuf = new StringBuffer(iarrExpr[0].toJavaQualifierString(astrEntity));
    for (int i=1; i<iarrExpr.length; i++) {
      lstrbuf.append(';');
      lstrbuf.append(iarrExpr[i].toJavaQualifierString(astrEntity));
    }
    return lstrbuf.toString();
  }

  public String toJavaString() throws CcJavaException
  {
    return toJavaString("");
  }

  public String toQueryString(CrmlEntity aEntity) throws CcJavaException
  {
    throw new CcJavaException("A compound expression cannot be used in a query");
  }

  public String toJavaString(String astrMsg) throws CcJavaException
  {
    String lstrToAdd = "";
    // Parts that are not removes stay in order, joined by ';'. Remove parts are gathered in
    // lstrToAdd, each prefixed with ';', and appended last. Parts A (remove), B and C (remove)
    // give "B;A;C". If every part is a remove, the result starts with ';'.
    StringBuffer lstrbuf = new StringBuffer(iarrExpr[0].toJavaString(astrMsg));
    if (iarrExpr[0].isRemove()){
    	lstrToAdd = (new StringBuffer(";")).append(lstrbuf.toString()).toString();
        lstrbuf.setLength(0); 
    }
    for (int i=1; i<iarrExpr.length; i++) {
      if (iarrExpr[i].isRemove()){
        lstrToAdd = (new StringBuffer(lstrToAdd)).append(';').append(iarrExpr[i].toJavaString(astrMsg)).toString();
      } else {
        // Skips the separator while the buffer is empty, which happens when the first part was a
        // remove and was cleared.
        if (lstrbuf.length() > 0) lstrbuf.append(';');
        lstrbuf.append(iarrExpr[i].toJavaString(astrMsg));
      }
    }
    lstrbuf.append(lstrToAdd);
    return lstrbuf.toString();
  }
  public Object clone()
  {
  	// Clones each sub-expression into a new array, so the copy does not share the array with this
  	// instance.
  	IOclExpression[] larrExpr = new IOclExpression[iarrExpr.length];
  	for (int i=0; i<iarrExpr.length; i++) 
  	larrExpr[i] = (IOclExpression)iarrExpr[i].clone();
    return new OclCompoundExpression(larrExpr);
  }

  /**
   * no main entity (NULL) if Compound expression
   */
  public ICrmlEntity getMainEntity(){ return null; };

  /**
   * do nothing for compound expression
   * @param aEntity to be set
   */
  public void setMainEntity(ICrmlEntity aEntity){ }

  /**
   * not NULL check, always false for compound
   */
  public boolean isNullCheck() {return false; }

  /**
   * not for "exists" check, always false for compound
   */
  public boolean isExistCheck() {return false; }

  /** a compound expression is always a full expression */
  public boolean isFullExpression() { return true; }

  public boolean hasNewEntity(){
  	boolean lbNew = false;
  	for (int i=0; i<iarrExpr.length; i++) 
  		lbNew = lbNew || iarrExpr[i].hasNewEntity();
    return lbNew;
  
  }

  public Set getNewEntities()
  {
    Set lSet = new HashSet();
    for (int i=0; i<iarrExpr.length; i++) 
    lSet.addAll(iarrExpr[i].getNewEntities());
    return lSet;
  }

  public Set getQualifierExpressions(){
    Set lSet = new HashSet();
    for (int i=0; i<iarrExpr.length; i++){
      lSet.addAll(iarrExpr[i].getQualifierExpressions());
    }
    return lSet;
  }
  
  public OclAssignmentExpression asAssignmentExpression() throws CrmlParserException {
    throw new CrmlParserException(CcMasterBundle.getString("PARSER_COMPOUND_UNABLE_TO_CONVERT"));
  }
  
  public List getExpressions() {
    ArrayList lList = new ArrayList();
    for (int i=0; i<iarrExpr.length; i++) {
      lList.addAll(iarrExpr[i].getExpressions());
    }
    return lList;
  }
  
  /**
   * return true if one of the expressions is an entity assignment
   * Ex: Prod1 = Prod2
   */
  public boolean isEntityAssignment(){
    for (int i=0; i<iarrExpr.length; i++) {
      if (iarrExpr[i].isEntityAssignment()){
        return true;
      }
    }
    return false;
  }

  public boolean isAccumilator() {
    for (int i=0; i<iarrExpr.length; i++) {
      if (iarrExpr[i].isAccumilator()){
        return true;
      }
    }
    return false;
  }
  
  public boolean isCellValue() {
    boolean lbVal = false;
    for (int i=0; i<iarrExpr.length; i++) {
      // The |= does not short-circuit, so every sub-expression's isCellValue is called.
      lbVal |= iarrExpr[i].isCellValue();
    }
    return lbVal;
  }
  
  public List getCellValues() {
    List lList = new ArrayList();
    for (int i=0; i<iarrExpr.length; i++) {
      lList.addAll(iarrExpr[i].getCellValues());
    }
    return lList;
  }
  
  public String getCellValueType() {
    String lstrType = null;
    String lstrTemp = null;
    // Keeps the first non-null type, ignores null types, and returns null as soon as a later
    // non-null type differs. ["int", null, "int"] gives "int"; ["int", null, "long"] gives null.
    for (int i=0; i<iarrExpr.length; i++) {
      if (lstrType == null) {
        lstrType = iarrExpr[i].getCellValueType();
      }
      else {
        lstrTemp = iarrExpr[i].getCellValueType();
        if (lstrTemp != null) {
          if (!lstrType.equals(lstrTemp)){
          	return null;
          }
          else {
            lstrTemp = null;
          }
        }
      }
    }
    return lstrType;
  }
  
  public boolean isBooleanAttribute() {
    return false;
  }
  
  public Set getAllObjectAsgnExpr(){
    Set lSet = new HashSet();
    for (int i=0; i<iarrExpr.length; i++) {
      lSet.addAll(iarrExpr[i].getAllObjectAsgnExpr());
    }
    return lSet;
  }
  
  public Set getCollections(){
    Set lSet = new HashSet();
    for (int i=0; i<iarrExpr.length; i++) {
      lSet.addAll(iarrExpr[i].getCollections());
    }
    return lSet;                           	
  }


  /**
   * True if any part is a remove, so an enclosing compound's toJavaString moves this whole
   * compound to the end.
   */
  public boolean isRemove(){
    for (int i=0; i<iarrExpr.length; i++) {
      if (iarrExpr[i].isRemove()) return true;
    }
    return false;
  }
  
  public Set getRemovedEntities(){
    Set lSet = new HashSet();
    for (int i=0; i<iarrExpr.length; i++) {
      lSet.addAll(iarrExpr[i].getRemovedEntities());
    }
    return lSet;                           	
  }

}
