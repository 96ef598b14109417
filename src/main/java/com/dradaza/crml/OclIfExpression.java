package com.dradaza.crml;

import com.dradaza.util.CcSetUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * OclIfExpression class. This corresponds to the IfExpression in
 * the CRML Specification.
 */
public class OclIfExpression implements IOclPrimaryExpression
{
   public OclExpression iobjIfExpr;
   public IOclExpression iobjThenExpr;
   public IOclExpression iobjElseExpr;
   
   /**
    * Constructor for an OCL If Expression.
    */
   public OclIfExpression(OclExpression aIfExpr,IOclExpression aThenExpr,
                          IOclExpression aElseExpr){
      iobjIfExpr = aIfExpr;
      iobjThenExpr = aThenExpr;
      iobjElseExpr = aElseExpr;
   }

   /**
    * Clone dereferences all three parts, so condition, then and else must all be non-null here.
    * The Java translations, by contrast, accept a null then or else.
    */
   public Object clone() {
      return new OclIfExpression((OclExpression) iobjIfExpr.clone(), (IOclExpression) iobjThenExpr.clone(), (IOclExpression) iobjElseExpr.clone());
   }

   /**
    * To String Method.
    */
   public String toString(){
      StringBuffer lStrBuf = new StringBuffer("if ");
      lStrBuf.append(iobjIfExpr);
      lStrBuf.append(" then ");
      lStrBuf.append(iobjThenExpr);
      lStrBuf.append(" else ");
      lStrBuf.append(iobjElseExpr);
      lStrBuf.append(" endif");
      return lStrBuf.toString();
   }

   /**
    *  Gets a Set of Entity Names referenced in this expression.
    */
   public Set getEntities()
   {
      // The entity getters also call every branch, so they need all three parts non-null.
      Set lSet = iobjIfExpr.getEntities();
      lSet = CcSetUtil.union(lSet, iobjThenExpr.getEntities());
      lSet = CcSetUtil.union(lSet, iobjElseExpr.getEntities());
      return lSet;
   }
   
   /**
    *  Gets a Set of Entity Names referenced in this expression.
    */
   public Set getHiddenEntities()
   {
      Set lSet = iobjIfExpr.getHiddenEntities();
      lSet = CcSetUtil.union(lSet, iobjThenExpr.getHiddenEntities());
      lSet = CcSetUtil.union(lSet, iobjElseExpr.getHiddenEntities());
      return lSet;
   }
   
   /**
    *  Gets a List of Entity Names referenced in this expression.
    */
   public List getListEntities()
   {
      // This adds into the list returned by the condition, so that call must return a new,
      // modifiable list. getLiterals and getQualifierExpressions rely on the same rule for the
      // sets they extend.
      List lList = iobjIfExpr.getListEntities();
      lList.addAll(iobjThenExpr.getListEntities());
      lList.addAll(iobjElseExpr.getListEntities());
      return lList;
   }
   
   /**
    *  Gets a Set of Entity Names referenced in this expression.
    */
   public Set getAllEntities()
   {
      Set lSet = iobjIfExpr.getAllEntities();
      lSet = CcSetUtil.union(lSet, iobjThenExpr.getAllEntities());
      lSet = CcSetUtil.union(lSet, iobjElseExpr.getAllEntities());
      return lSet;
   }
   
   /**
    *  Gets a Set of Non-qualifier Entity Names referenced in this expression.
    */
   public Set getAllNQEntities()
   {
      Set lSet = iobjIfExpr.getAllNQEntities();
      lSet = CcSetUtil.union(lSet, iobjThenExpr.getAllNQEntities());
      lSet = CcSetUtil.union(lSet, iobjElseExpr.getAllNQEntities());
      return lSet;
   }
   
   /**
    *  Gets a Set of NI Entity Names referenced in this expression.
    */
   public Set getAllNIEntities()
   {
      Set lSet = iobjIfExpr.getAllNIEntities();
      lSet = CcSetUtil.union(lSet, iobjThenExpr.getAllNIEntities());
      lSet = CcSetUtil.union(lSet, iobjElseExpr.getAllNIEntities());
      return lSet;
   }
   
   /**
    *  Gets a Set of literals used in this expression.
    */
   public Set getLiterals()
   {
      Set lSet = iobjIfExpr.getLiterals();
      lSet.addAll(iobjThenExpr.getLiterals());
      lSet.addAll(iobjElseExpr.getLiterals());
      return lSet;
   }
   
   //-------------------------------------------------------
   //                  Java QualifierString Method
   //-------------------------------------------------------

   /**
    * toJavaQualifierString Method to handle the Java code
    * equivalent of a IfExpression.
    */
   public String toJavaQualifierString (String astrEntity) throws CcJavaException {
      // Each branch statement comes from getExpressions() and is written on its own line with six
      // tabs. The else and closing braces get five tabs, one level shallower than the statements.
      StringBuffer lstrbuf = new StringBuffer("if (");
      lstrbuf.append(iobjIfExpr.toJavaQualifierString(astrEntity));
      lstrbuf.append(") {\n");
      if (iobjThenExpr != null){
         Iterator lIt = iobjThenExpr.getExpressions().iterator();
         while (lIt.hasNext()){
            IOclExpression lExpr = (IOclExpression) lIt.next();
            lstrbuf.append("\t\t\t\t\t\t");
            lstrbuf.append(lExpr.toJavaQualifierString(astrEntity));
            lstrbuf.append("\n");
         }
      }
      if (iobjElseExpr != null) {
         lstrbuf.append("\t\t\t\t\t} else {\n");
         Iterator lIt = iobjElseExpr.getExpressions().iterator();
         while (lIt.hasNext()){
            IOclExpression lExpr = (IOclExpression) lIt.next();
            lstrbuf.append("\t\t\t\t\t\t");
            lstrbuf.append(lExpr.toJavaQualifierString(astrEntity));
            lstrbuf.append("\n");
         }
      }
      lstrbuf.append("\t\t\t\t\t}\n");
      return lstrbuf.toString();
   }

   /**
    * toJavaString Method to handle the Java code
    * equivalent of a IfExpression.
    */
   public String toJavaString () throws CcJavaException {
      // Braces wrap a branch only when it is compound, and every branch ends with "; ". E.g.
      // compound branches give "if (C) {T; }else {E; }" and plain ones give "if (C) T; else E; ".
      StringBuffer lstrbuf = new StringBuffer("if (");
      lstrbuf.append(iobjIfExpr.toJavaString());
      lstrbuf.append(") ");
      if (iobjThenExpr != null){
         if (iobjThenExpr instanceof OclCompoundExpression)
            lstrbuf.append('{');
         lstrbuf.append(iobjThenExpr.toJavaString());
         lstrbuf.append("; ");
         if (iobjThenExpr instanceof OclCompoundExpression)
            lstrbuf.append('}');
      }
      if (iobjElseExpr != null){
         lstrbuf.append("else ");
         if (iobjElseExpr instanceof OclCompoundExpression)
            lstrbuf.append('{');
         lstrbuf.append(iobjElseExpr.toJavaString());
         lstrbuf.append("; ");
         if (iobjElseExpr instanceof OclCompoundExpression)
            lstrbuf.append('}');
      }
      return lstrbuf.toString();
   }

   /**
    * toQueryString Method is invalid. An If expression cannot
    * be used inside a query.
    */
   public String toQueryString (CrmlEntity aEntity) throws CcJavaException {
      // This always throws, so translating any query that contains an if expression fails.
      throw new CcJavaException("an If expression cannot be used in a query");
   }

   //-------------------------------------------------------
   //                  Special Methods
   //-------------------------------------------------------
   
   /**
    *  Gets the Range Expression, if it exists.
    */
   public OclRangeExpression getRangeExpression()
   {
      return null;
   }
   
   /** 
    * Method to get the expression type.
    */
   public String getExprType()
   {
      // This is a fixed generic type name; the branch types are not inspected.
      return "IOclExpression"; // Actually could be one of many things. 
   }
   
   /**
    *  Gets a Set of Qualifier Expressions referenced in this expression.
    */
   public Set getQualifierExpressions()
   {
      Set lSet = iobjIfExpr.getQualifierExpressions();
      if (iobjThenExpr != null)
         lSet.addAll(iobjThenExpr.getQualifierExpressions());
      if (iobjElseExpr != null)
         lSet.addAll(iobjElseExpr.getQualifierExpressions());
      return lSet;
   }
   
   /**
    * Method for determining if any of the destination expressions are not
    * valid actions. Valid actions must be an Assignment, an Expression, or a
    * Compound expression made of these.
    * @return True if one of the expressions is an invalid action.
    */
   public boolean isInvalidAction()
   {
      // With no else branch only the then branch is checked. A null then branch matches no case
      // below and counts as invalid.
      if (iobjElseExpr == null)
         return isInvalidAction(iobjThenExpr);
      else return isInvalidAction(iobjThenExpr) || isInvalidAction(iobjElseExpr);
   }
   
   private boolean isInvalidAction(IOclExpression aExpr)
   {
      // Assignments are always valid and plain expressions decide for themselves. Compounds are
      // valid only if every member is, and anything else counts as invalid.
      if (aExpr instanceof OclExpression){
         OclExpression lExpr = (OclExpression) aExpr;
         return lExpr.isInvalidAction();
      }else if (aExpr instanceof OclAssignmentExpression)
         return false;
      else if (aExpr instanceof OclCompoundExpression)
         return isInvalidAction((OclCompoundExpression) aExpr);
      else return true; // perhaps Shouldn't Get here
   }
   
   private boolean isInvalidAction(OclCompoundExpression aExpr)
   {
      // The loop stops at the first invalid member, and an empty compound is valid.
      for (int i=0; i < aExpr.iarrExpr.length; i++){
         if (isInvalidAction(aExpr.iarrExpr[i]))
            return true;
      }
      return false;
   }
   
   /**
    * Method for determining if this expression is a CellValue
    * definition.
    * @return True if this is a CellvValue.
    */
   public boolean isCellValue()
   {
      // If expressions never report cell values. The three cell-value methods return fixed false,
      // empty and null.
      return false; // Not SUPPORTED
   }
   
   /**
    * This method returns the Cell Values.
    * If there are no Cell Values in this expression it returns a List with zero elements.
    */
   public List getCellValues()
   {
      return new ArrayList(0); // Not SUPPORTED
   }
   
   /**
    * This method returns the CellValue Type (String, Date or Numeric)
    * for the CellValues.
    * If there are no cellValues in this expression, or if there is a mismatch,
    * it returns null.
    */
   public String getCellValueType()
   {
      return null; // Not SUPPORTED
   }
   
}
