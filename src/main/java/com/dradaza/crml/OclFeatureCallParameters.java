package com.dradaza.crml;

import java.util.List;
import java.util.Set;

/**
 * OclFeatureCallParameters class. This corresponds to the FeatureCallParameters in
 * the CRML Specification.
 */
public class OclFeatureCallParameters
{
   /**
    * The constructor leaves this null, so only callers set it. Clone does not carry it over.
    */
   public OclDeclarator iobjDecl;
   public OclActualParameterList iobjParmL;
   
   /**
    * Constructor for a FeatureCallParameters Object.
    */
   public OclFeatureCallParameters (OclActualParameterList aobjPrms){
      iobjParmL = aobjPrms;
   }

   /**
    * Only the parameter list is copied into the clone. A null list stays null.
    */
   public Object clone() {
      return new OclFeatureCallParameters(iobjParmL == null ? null : (OclActualParameterList) iobjParmL.clone());
   }

   /**
    *  To String Method.
    */
   public String toString(){
      // The output shape is "( " [declarator " "] [parameters] " )", so with neither part the
      // result is "(  )".
      StringBuffer lStrBuf = new StringBuffer("( ");
      if (iobjDecl != null){
         lStrBuf.append(iobjDecl);
         lStrBuf.append(' ');
      }
      if (iobjParmL != null)
         lStrBuf.append(iobjParmL);
      lStrBuf.append(" )");
      return lStrBuf.toString();
   }

   /**
    *  toJavaQualifierString  Method.
    */
   public String toJavaQualifierString (String astrEntity) throws CcJavaException {
      StringBuffer lStrBuf = new StringBuffer("( ");
      if (iobjDecl != null){
         lStrBuf.append(iobjDecl.toJavaQualifierString(astrEntity));
         lStrBuf.append(' ');
      }
      if (iobjParmL != null)
         lStrBuf.append(iobjParmL.toJavaQualifierString(astrEntity));
      lStrBuf.append(" )");
      return lStrBuf.toString();
   }

   /**
    *  toJavaString  Method.
    */
   public String toJavaString () throws CcJavaException {
      StringBuffer lStrBuf = new StringBuffer("( ");
      if (iobjDecl != null){
         lStrBuf.append(iobjDecl.toJavaString());
         lStrBuf.append(' ');
      }
      if (iobjParmL != null)
         lStrBuf.append(iobjParmL.toJavaString());
      lStrBuf.append(" )");
      return lStrBuf.toString();
   }

   /**
    *  To Query String Method.
    */
   public String toQueryString (CrmlEntity aEntity) throws CcJavaException {
      StringBuffer lStrBuf = new StringBuffer("( ");
      if (iobjDecl != null){
         lStrBuf.append(iobjDecl.toQueryString(aEntity));
         lStrBuf.append(' ');
      }
      if (iobjParmL != null)
         lStrBuf.append(iobjParmL.toQueryString(aEntity));
      lStrBuf.append(" )");
      return lStrBuf.toString();
   }

   /**
    *  To JavaExtension String Method.
    */
   public String toJavaExtension () throws CcJavaException {
      // The declarator still uses its toJavaString form here. Only the parameter list switches to
      // the extension form.
      StringBuffer lStrBuf = new StringBuffer("( ");
      if (iobjDecl != null){
         lStrBuf.append(iobjDecl.toJavaString());
         lStrBuf.append(' ');
      }
      if (iobjParmL != null)
         lStrBuf.append(iobjParmL.toJavaExtension());
      lStrBuf.append(" )");
      return lStrBuf.toString();
   }

   /**
    *  To TypeString Method.
    */
   public String toTypeString(){
      StringBuffer lStrBuf = new StringBuffer("( ");
      if (iobjDecl != null){
         lStrBuf.append(iobjDecl);
         lStrBuf.append(' ');
      }
      if (iobjParmL != null)
         lStrBuf.append(iobjParmL.toTypeString());
      lStrBuf.append(" )");
      return lStrBuf.toString();
   }

   /**
    *  Gets a Set of Entity Names referenced in this expression.
    */
   public Set getEntities()
   {
      // Unlike the string methods, the entity and cell-value getters require a non-null parameter
      // list.
      return iobjParmL.getEntities();
   }
   
   /**
    *  Gets a Set of Entity Names referenced in this expression.
    */
   public Set getHiddenEntities()
   {
      return iobjParmL.getHiddenEntities();
   }
   
   /**
    *  Gets a List of Entity Names referenced in this expression.
    */
   public List getListEntities()
   {
      return iobjParmL.getListEntities();
   }
   
   /**
    *  Gets a Set of Entity Names referenced in this expression.
    */
   public Set getAllEntities()
   {
      return iobjParmL.getAllEntities();
   }
   
   /**
    * This method takes a Type and adds it as the first Actual Parameter.
    */
   public OclFeatureCallParameters prependParam(String astrType)
   {
      // Builds a new object whose first parameter is an expression naming the type. That
      // expression is nested through the full expression chain down to a bare path-only feature
      // call. E.g. type "T" over parameters (a, b) yields (T, a, b). Existing parameters are
      // copied by reference, this object is not modified, and the declarator is not carried over.
      String[] larrType = { astrType };
      IOclExpression[] larrExpr = new IOclExpression[iobjParmL.iobjParmList.length + 1];
      
      System.arraycopy(iobjParmL.iobjParmList, 0, larrExpr, 1, iobjParmL.iobjParmList.length);
      
      OclExpression lExpr = new OclExpression(
                  new OclLogicalExpression(
                     new OclRelationalExpression(
                        new OclAdditiveExpression(
                           new OclMultiplicativeExpression(
                              new OclUnaryExpression(
                                 new OclPostFixExpression(
                                    new OclPrimaryExpression(
                                      new OclFeatureCall(new OclPathName(larrType), null,null,null)
                                    ),new int[0],new OclFeatureCall[0]))
                           ))
                        )));
      // The new expression is typed with the given name itself, so type checks on the first
      // parameter see that type.
      lExpr.istrExprType = astrType;
      larrExpr[0] = lExpr;
      return new OclFeatureCallParameters(new OclActualParameterList(larrExpr));
   }
   
   /**
    * Method for determining if these parameters contain a CellValue
    * definition.
    * @return True if this is a CellvValue.
    */
   public boolean isCellValue()
   {
      return iobjParmL.isCellValue();
   }
   
   /**
    * This method returns the Cell Values.
    * If there are no Cell Values in this expression it returns a List with no elements.
    */
   public List getCellValues()
   {
      return iobjParmL.getCellValues();
   }
   
   /**
    * This method returns the CellValue Type (String, Date or Numeric)
    * for the CellValues.
    * If there are no cellValues in this expression it returns null.
    */
   public String getCellValueType()
   {
      return iobjParmL.getCellValueType();
   }
   
}
