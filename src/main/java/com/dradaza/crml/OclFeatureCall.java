package com.dradaza.crml;

import com.dradaza.util.CcSetUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * OclFeatureCall class. This corresponds to the FeatureCall Object in
 * the CRML Specification.
 */
public class OclFeatureCall implements IOclPrimaryExpression
{
   /**
    * The path name. Every method except the constructor dereferences it, so it must never be null.
    */
   public OclPathName               iobjPName;
   /**
    * Time expression, printed after " @". The Java and query translations throw for any call that
    * has one.
    */
   public String                    iobjTExpr;
   public OclQualifiers             iobjQualifiers;
   public OclFeatureCallParameters  iobjFCParams;
   
   /**
    * Constructor for a FeatureCall Object.
    */
   public OclFeatureCall (OclPathName aobjPath, String astrTime,
                          OclQualifiers aobjQfrs,
                          OclFeatureCallParameters aobjPrms){
      iobjPName = aobjPath;
      iobjTExpr = astrTime;
      iobjQualifiers = aobjQfrs;
      iobjFCParams = aobjPrms;
   }

   /**
    * The path name is cloned unconditionally and must be non-null. Qualifiers and parameters are
    * cloned only when present. The time string is shared, since strings are immutable.
    */
   public Object clone() {
      OclQualifiers lQ = iobjQualifiers == null ? null : (OclQualifiers) iobjQualifiers.clone();
      OclFeatureCallParameters lP = iobjFCParams == null ? null : (OclFeatureCallParameters) iobjFCParams.clone();
      return new OclFeatureCall((OclPathName) iobjPName.clone(), iobjTExpr, lQ, lP);
   }

   /**
    *  To String Method.
    */
   public String toString(){
      StringBuffer lStrBuf = new StringBuffer();
      // A path named "asSequence" prints as "sortedBy". With exactly two parameters it shows only
      // the first one, and a second parameter printing "F" adds "Desc". E.g. parameters (x, F)
      // give "sortedByDesc (x)" and (x, T) give "sortedBy (x)". The parameter list must be
      // non-null whenever the name is asSequence and parameters exist.
      boolean lbSequence = iobjPName.toString().equals("asSequence");
      if (lbSequence) lStrBuf.append("sortedBy"); 
      else lStrBuf.append(iobjPName.toString());
      if (iobjTExpr != null){
         lStrBuf.append(" @");
         lStrBuf.append(iobjTExpr);
      }
      if (iobjQualifiers != null){
         lStrBuf.append(' ');
         lStrBuf.append(iobjQualifiers);
      }
      if (iobjFCParams != null){
         // Any other parameter count falls back to the generic form built by the parameters' own
         // toString.
         if (lbSequence && iobjFCParams.iobjParmL.iobjParmList.length == 2){
            if (iobjFCParams.iobjParmL.iobjParmList[1].toString().equals("F"))
               lStrBuf.append("Desc");
            lStrBuf.append(" (");  
            lStrBuf.append(iobjFCParams.iobjParmL.iobjParmList[0]);  
            lStrBuf.append(')');  
         }else{
            lStrBuf.append(' ');
            lStrBuf.append(iobjFCParams);
         }
      }
      return lStrBuf.toString();
   }

   /**
    *  To ParseString Method.
    */
   public String toParseString(){
      // This matches toString except for parameters. They appear only in the two-parameter
      // asSequence form; any other parameter list is left out of the result.
      StringBuffer lStrBuf = new StringBuffer();
      boolean lbSequence = iobjPName.toString().equals("asSequence");
      if (lbSequence) lStrBuf.append("sortedBy"); 
      else lStrBuf.append(iobjPName.toString());
      if (iobjTExpr != null){
         lStrBuf.append(" @");
         lStrBuf.append(iobjTExpr);
      }
      if (iobjQualifiers != null){
         lStrBuf.append(' ');
         lStrBuf.append(iobjQualifiers);
      }
      if (iobjFCParams != null){
         if (lbSequence && iobjFCParams.iobjParmL.iobjParmList.length == 2){
            if (iobjFCParams.iobjParmL.iobjParmList[1].toString().equals("F"))
               lStrBuf.append("Desc");
            lStrBuf.append(" (");  
            lStrBuf.append(iobjFCParams.iobjParmL.iobjParmList[0]);  
            lStrBuf.append(')');  
         }
      }
      return lStrBuf.toString();
   }

   /**
    *  Gets a Set of Entity Names referenced in this expression.
    */
   public Set getEntities()
   {
      Set lSet = new HashSet();
      // Parameters are skipped when the first path segment equals _ASSEQ. Here the segment is
      // compared, not the full printed name as in the other checks. The other entity getters take
      // parameters unconditionally.
      if (iobjFCParams != null && ! iobjPName.istrName[0].equals(CrmlParserConst._ASSEQ))
         lSet = CcSetUtil.union(lSet, iobjFCParams.getEntities());
      if (iobjQualifiers != null){
         // For _NEW and _NEWUNIQUE only the right-hand-side entities of the qualifiers are taken.
         // The same rule applies in every entity getter of this class.
         if (iobjPName.toString().equals(CrmlParserConst._NEW) ||
            iobjPName.toString().equals(CrmlParserConst._NEWUNIQUE)){
            lSet = CcSetUtil.union(lSet, iobjQualifiers.getRHSEntities());
         }else lSet = CcSetUtil.union(lSet, iobjQualifiers.getEntities());
      }
      return lSet;
   }
   
   /**
    *  Gets a Set of Entity Names referenced in this expression.
    */
   public Set getHiddenEntities()
   {
      Set lSet = new HashSet();
      if (iobjFCParams != null)
         lSet = CcSetUtil.union(lSet, iobjFCParams.getHiddenEntities());
      if (iobjQualifiers != null){
         if (iobjPName.toString().equals(CrmlParserConst._NEW) ||
            iobjPName.toString().equals(CrmlParserConst._NEWUNIQUE)){
            lSet = CcSetUtil.union(lSet, iobjQualifiers.getRHSEntities());
         }else lSet = CcSetUtil.union(lSet, iobjQualifiers.getHiddenEntities());
      }
      return lSet;
   }
   
   /**
    *  Gets a List of Entity Names referenced in this expression.
    */
   public List getListEntities()
   {
      List lList = new ArrayList();
      if (iobjFCParams != null)
         lList.addAll(iobjFCParams.getListEntities());
      if (iobjQualifiers != null){
         if (iobjPName.toString().equals(CrmlParserConst._NEW) ||
            iobjPName.toString().equals(CrmlParserConst._NEWUNIQUE)){
            lList.addAll(iobjQualifiers.getRHSEntities());
         }else lList.addAll(iobjQualifiers.getListEntities());
      }
      return lList;
   }
   
   /**
    *  Gets a Set of Entity Names referenced in this expression.
    */
   public Set getAllEntities()
   {
      Set lSet = new HashSet();
      if (iobjFCParams != null)
         lSet = CcSetUtil.union(lSet, iobjFCParams.getAllEntities());
      if (iobjQualifiers != null){
         if (iobjPName.toString().equals(CrmlParserConst._NEW) ||
            iobjPName.toString().equals(CrmlParserConst._NEWUNIQUE)){
            lSet = CcSetUtil.union(lSet, iobjQualifiers.getRHSEntities());
         }else lSet = CcSetUtil.union(lSet, iobjQualifiers.getAllEntities());
      }
      return lSet;
   }
   
   /**
    *  Gets a Set of Non-qualifier Entity Names referenced in this expression.
    */
   public Set getAllNQEntities()
   {
      // Feature calls never contribute non-qualifier or NI entities or literals. These three
      // getters always return a new empty set.
      return new HashSet(0);
   }
   
   /**
    *  Gets a Set of NI Entity Names referenced in this expression.
    */
   public Set getAllNIEntities()
   {
      return new HashSet(0);
   }
   
   /**
    *  Gets a Set of literals used in this expression.
    */
   public Set getLiterals()
   {
      return new HashSet(0);
   }
   
   /**
    *  toJavaQualifierString Method to handle the Java code
    * equivalent of a feature call expression.
    */
   public String toJavaQualifierString (String astrEntity) throws CcJavaException {
      // The path is translated before the time-expression check, so an exception from the path
      // surfaces first.
      StringBuffer lstrbuf = new StringBuffer(iobjPName.toJavaQualifierString(astrEntity));
      // A time expression has no Java form, so a call carrying one fails whatever its qualifiers
      // or parameters.
      if (iobjTExpr != null)
         throw new CcJavaException();
      if (iobjQualifiers != null){
         lstrbuf.append(' ');
         lstrbuf.append(iobjQualifiers.toJavaQualifierString(astrEntity));
      }
      if (iobjFCParams != null) {
         lstrbuf.append(' ');
         lstrbuf.append(iobjFCParams.toJavaQualifierString(astrEntity));
      }
      return lstrbuf.toString();
   }
   
   /**
    *  toJavaString Method to handle the Java code
    * equivalent of a feature call expression.
    */
   public String toJavaString() throws CcJavaException {
      StringBuffer lstrbuf = new StringBuffer(iobjPName.toJavaString());
      if (iobjTExpr != null)
         throw new CcJavaException();
      if (iobjQualifiers != null){
         lstrbuf.append(' ');
         lstrbuf.append(iobjQualifiers.toJavaString());
      }
      if (iobjFCParams != null) {
         lstrbuf.append(' ');
         lstrbuf.append(iobjFCParams.toJavaString());
      }
      return lstrbuf.toString();
   }

   /**
    *  To Query String Method.
    */
   public String toQueryString(CrmlEntity aEntity) throws CcJavaException {
      StringBuffer lstrbuf = new StringBuffer(iobjPName.toQueryString(aEntity));
      if (iobjTExpr != null)
         throw new CcJavaException();
      if (iobjQualifiers != null){
         lstrbuf.append(' ');
         lstrbuf.append(iobjQualifiers.toQueryString(aEntity));
      }
      if (iobjFCParams != null) {
         lstrbuf.append(' ');
         lstrbuf.append(iobjFCParams.toQueryString(aEntity));
      }
      return lstrbuf.toString();
   }
   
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
      return iobjPName.getExprType();
   }
   
   /**
    *  To TypeString Method.
    */
   public String toTypeString(){
      // Unlike toString, the path name is printed as-is with no asSequence rewrite. Parameters use
      // their type form.
      StringBuffer lStrBuf = new StringBuffer(iobjPName.toString());
      if (iobjTExpr != null){
         lStrBuf.append(" @");
         lStrBuf.append(iobjTExpr);
      }
      if (iobjQualifiers != null){
         lStrBuf.append(' ');
         lStrBuf.append(iobjQualifiers);
      }
      if (iobjFCParams != null){
         lStrBuf.append(' ');
         lStrBuf.append(iobjFCParams.toTypeString());
      }
      return lStrBuf.toString();
   }

   /**
    *  Gets a Set of Qualifier Expressions referenced in this expression.
    */
   public Set getQualifierExpressions()
   {
      if (iobjQualifiers == null)
         return new HashSet(0);
      else return iobjQualifiers.asSet();
   }

   /**
    * Method for determining if this feature call is a CellValue
    * definition.
    * Checks the Qualifiers and the Parameters for a CellValue.
    * @return True if this is a CellvValue.
    */
   public boolean isCellValue()
   {
      boolean lbVal = false;
      // The |= form still evaluates the parameters when the qualifiers already report a cell
      // value. Either source alone is enough for true.
      if (iobjQualifiers != null)
         lbVal |= iobjQualifiers.isCellValue();
      if (iobjFCParams != null)
         lbVal |= iobjFCParams.isCellValue();
      return lbVal;
   }
   
   /**
    * This method returns the Cell Values.
    * If there are no Cell Values in this expression it returns a List with zero elements.
    */
   public List getCellValues()
   {
      // Qualifier cell values come before parameter cell values in the result.
      List lList = new ArrayList();
      if (iobjQualifiers != null)
         lList.addAll(iobjQualifiers.getCellValues());
      if (iobjFCParams != null)
         lList.addAll(iobjFCParams.getCellValues());
      return lList;
   }
   
   /**
    * This method returns the CellValue Type (String, Date or Numeric)
    * for the CellValues.
    * If there are no cellValues in this expression it returns null.
    */
   public String getCellValueType()
   {
      // Combines both sources. A null type on one side yields the other side's type, equal types
      // are kept, and two different non-null types yield null. E.g. qualifiers "String" with
      // parameters null gives "String"; "String" with "Date" gives null.
      String lstrType = null;
      if (iobjQualifiers != null)
         lstrType = iobjQualifiers.getCellValueType();
      if (iobjFCParams != null){
         if (lstrType == null)
            return iobjFCParams.getCellValueType();
         else{
            String lstrTemp = iobjFCParams.getCellValueType();
            if (lstrTemp == null || lstrType.equals(lstrTemp))
               return lstrType;
            else return null; // type mismatch
         }
      }
      return lstrType;
   }
   
}
