/*
 * Represents a named variable in a parsed rule as a leaf entity, holding its name, a type string
 * and an optional parent entity. The type is "OclAny" unless a parent is given, in which case it
 * is copied from the parent's expression type once, at construction. Each Java or query rendering
 * is built from the name with its first character dropped, and toJavaVarInit adds a declared type
 * chosen from the type string. Entity and literal queries return empty sets, except
 * getListEntities, which returns the variable itself. Equality, ordering and hashing use only the
 * name, and format and query-parameter operations throw.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcStaticSchemaTree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * CrmlVariable is the container class for implicit/explict variables encountered during parsing.<br>
 */
public class CrmlVariable implements ICrmlEntity
{
   public String istrVar;
   /**
    * Default type for the one-argument constructor; getExprType, getFinalEntityName and
    * toJavaVarInit all read this field.
    */
   public String istrType= "OclAny";
   public ICrmlEntity iParent;
   
   public CrmlVariable(String astrVar)
   {
      istrVar = astrVar;
   }
   
   public CrmlVariable(String astrVar, ICrmlEntity aParent)
   {
      iParent = aParent;
      istrVar = astrVar;
      // The type is copied once from aParent, so later type changes on the parent are not
      // followed; aParent must not be null here.
      istrType = aParent.getExprType();
   }

   public Object clone()
   {
      CrmlVariable lVar = new CrmlVariable(istrVar);
      lVar.istrType = istrType;
      // The parent is cloned rather than shared, and the type is copied directly instead of being
      // read again from the cloned parent.
      lVar.iParent = (iParent == null) ? null : (ICrmlEntity) iParent.clone();
      return lVar;
   }
   public String getFormat() throws CrmlParserException {
      throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_FORMAT"));
   }

   public void setFormat(String astrFormat) throws CrmlParserException{
      throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_FORMAT"));
   }
   
   public ICrmlEntity getParent()
   {
      return iParent;
   }

   public CrmlEntity getEntity()
   {
      // A variable with no parent has no backing CrmlEntity, so null is returned; otherwise the
      // lookup goes up the parent chain.
      if ( iParent == null )
      {
         return null;
      }
      else 
      {
         return iParent.getEntity();
      }
   }
   
   public String getFinalEntityName(){
      return istrType;
   }
   
   public String getFinalEntityBOName()
   {
      return CcStaticSchemaTree.getExternalClassName(istrType);
   }

   public String getAttrName()
   {
      return "";
   }
   
   public String getAttrBOName()
   {
      return "";
   }

   public Set getEntities()
   {
      return new HashSet(0);
   }
   
   public Set getHiddenEntities()
   {
      //no entities
      return new HashSet(0);
   }
   
   public List getListEntities()
   {
      // Unlike getEntities, which is empty, the list form holds exactly one element: this
      // variable.
      List lList = new ArrayList(1);
      //add entity to list
      lList.add(this);
      return lList;
   }
   public Set getAllEntities()
   {
      // getAllEntities, getAllNQEntities and getAllNIEntities all return the same fresh empty set
      // through getEntities.
      return this.getEntities();
   }
   
   public Set getAllNQEntities()
   {
      return this.getEntities();
   }

   public Set getAllNIEntities()
   {
      return this.getEntities();
   }

   public Set getLiterals()
   {
      //no literals
      return new HashSet(0);
   }

   public OclRangeExpression getRangeExpression()
   {
      return null;
   }

   public String getExprType()
   {
      return istrType;
   }
   
   public String toString()
   {
      return istrVar;
   }

   public String toJavaQualifierString(String astrEntity) throws CcJavaException
   {
      return toJavaString();
   }
   
   public String toJavaTest(boolean abNone) throws CcJavaException
   {
      return "";
   }

   public String toJavaTestExpr() throws CcJavaException
   {
      return "";
   }   
   public String toJavaDef() throws CcJavaException
   {
      return "";
   }
   
   public String toJavaVarInit() throws CcJavaException
   {
      StringBuffer lstrbuf = new StringBuffer();
      String lstrType = getExprType(); 
      // Picks the declared Java type from the type string; for example type "Integer" with name
      // "#n" gives "BigInteger n;", and an unlisted type such as "Account" gives "AccountCDO n;".
      if ( lstrType.equals("String") )
         lstrbuf.append("String ");
      else if ( lstrType.equals("Integer") )
         lstrbuf.append("BigInteger ");
      else if ( lstrType.equals("Decimal") )
         lstrbuf.append("BigDecimal ");
      else if ( lstrType.equals("Boolean") )
         lstrbuf.append("Boolean ");
      else if ( lstrType.equals("DateTime") )
         lstrbuf.append("OclDate ");
      else {
         lstrbuf.append(lstrType);
         lstrbuf.append("CDO");
         lstrbuf.append(' ');
      }
      lstrbuf.append(toJavaString());
      lstrbuf.append(";");
      return lstrbuf.toString();
   }
   
   public String toJavaString() throws CcJavaException
   {
      // The name's first character is removed, so the name must have at least one character or
      // substring throws; "#n" becomes "n".
      return istrVar.substring(1);
   }
   
   public String toQueryString(CrmlEntity aEntity) throws CcJavaException
   {
      return toJavaString();
   }

   public String toJavaSetter() throws CcJavaException
   {
      StringBuffer lstrbuf = new StringBuffer(toJavaString());
      lstrbuf.append(" = (");
      // Only the start of an assignment, such as "n = (", is returned; the caller must append the
      // value and the closing parenthesis.
      return lstrbuf.toString();
   }
   
   public boolean hasCollectionCall()
   {
      return false;
   }
   
   public String getCollectionCall()
   {
      return null;
   }
   
   public void setCollectionCall(String collCall)
   {
      
   }

   public boolean equals(Object aobj)
   {
      if (aobj instanceof CrmlVariable) {
         // Two variables are equal when their names match, whatever their types or parents, which
         // keeps equals consistent with hashCode.
         return toString().equals(aobj.toString());
      }
      return false;
   }
   
   public int compareTo(Object aobj)
   {
      // Accepts any object and compares names with its string form.
      return toString().compareTo(aobj.toString());
   }

   public int hashCode()
   {
      return toString().hashCode();
   }

   public OclQualifiers getQualifiers(){
      return null;
   }
   
   public void setQualifiers(OclQualifiers aQualifiers) {
      
   }

   public OclFeatureCallParameters getParameters(){
      return null;
   }

   /**
    * Set the parameter list node for this entity.Should be called only if getParameters() returned null.
    * @param aParams the parameter list node.
    */
   public void setParameters(OclFeatureCallParameters aParams){
      
   }

   public Set getQualifierExpressions(){
      return new HashSet(0);
   }
   
   public String toFullString(){
      return toString();
   }

    @Override
    public String toQueryParameterString() throws CcJavaException {
        // Query-parameter rendering is not supported for variables; both methods always throw.
        throw new CcJavaException("Not implemented");
    }
    
    @Override
    public String toQueryParamterDeclaration() throws CcJavaException {
        throw new CcJavaException("Not implemented");
    }

}
