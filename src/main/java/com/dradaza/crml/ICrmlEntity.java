package com.dradaza.crml;

import java.util.List;
import java.util.Set;

/**
 * ICrmlEntity defines the interface to extract names and other information from the entities (attributes
 * and collections) extracted from the Crml rules.<br>
 * The class will have the entity information attached to the Declaration and will maintain references to
 * the CrmlDeclaration which needs the entity.<br>
 * This also has methods to extract the entity from the rule.<br>
 * 
 */

public interface ICrmlEntity extends IOclPrimaryExpression, Comparable
{
   /**
    * Gets the "parent" of this entity. This would be the entity (attribute or collection) immediately
    * <i>before</i> this in the chain of entities read from the rule text.<br>
    * @return ICrmlEntity representation of parent, null if this is the first in the chain.
    */
   public ICrmlEntity getParent();
   
   /**
    * Gets the CrmlEntity associated to this. This is the entity in the entity tree which corresponds to
    * this.<br>
    * @return CrmlEntity representation of the entity associated with this expression. null if it is a literal.
    */
   public CrmlEntity getEntity();
   
   /**
    * Gets the name of the class which is the final entity in the chain. This can be a var, attribute or collection name.<br>
    * @return string representation of the name of this entity.
    */
   public String getFinalEntityName();

   /**
    * Gets the final Bo name of the class this entity represents, will differ from the above only 
    * when the entity is a collection of collections. The entity could be anything up to and including a variable
    * @return class name of the entity this repreesents
    *
    */
   public String getFinalEntityBOName();

   /**
    * Gets the name part of the entity in the format String in the CrmlParser. This rarely used, and probably
    * only internally. It prefixes the entity type name with an '_'.
    * @return the entity prefixed by '_'.
    */
   public String getAttrName();
   
   /**
    * Gets the business object name part of the entity in the format String in the CrmlParser. This gets the
    * class name of the Business Object whose attribute is referenced. Assumes that this isn't a collection.
    * @return the class name of entity container BO.
    */
   public String getAttrBOName();
   
   /**
    * Return a set representing all the entities in this expression chain. This will be only the entities 
    * before the first Collection entity (if any) or only the other entities (if any) <b>not</b> inside the qualifier
    * of the first collection i.e this gives only the entites not inside qualifiers.<br> 
    * @return a Set set of ICrmlEntity objects.
    */
   public Set getAllEntities();

   /**
    * Returns all Non-quantified entities in the expression chain. i.e the entities not
    * inside or after a quantified collection.
    * @return Set of entities which are non-quantified
    */
   public Set getAllNQEntities();
   
   /**
    * Return a set representing all the non-index entities in this expression chain. 
    * This will be only the entities before the first Collection entity.
    * This searches all the chinld entities of the Range Expression, recursively  
    * @return a Set set of ICrmlEntity objects.
    */
   public Set getAllNIEntities();
   
   
   /**
    * Return a set represeting all the entities in the expression.
    * For a single entity it gets only the entities before the first Collection entity (if any).
    * @return  Set containing entities anding ICrmlEntity objects.
    */
   public Set getHiddenEntities();
   
   /**
    * Return a List of all the entities in the expression including qulaifiers.
    * The methods above are better for most operations.
    * @return List of ICrmlEntity objects.
    */
   public List getListEntities();

   /**
    * @return rhe OclQualifiers node for this entity, null if there is none or if not defined, and setter should
    * be called for the same.
    */
   public OclQualifiers getQualifiers();
   
   /**
    * Set the qualifier expressions for this entity. Should only be called if the qualifier is not previously available though the constructor, i.e
    * getQualifiers() returned null. Else function call will be ignored.
    * @param aQualifiers the qualifier node.
    */
   public void setQualifiers(OclQualifiers aQualifiers);

   /**
    * @return the OclFeatureCallParameters node for this entity, null if there is none or if not defined, and setter should
    * be called for the same.
    */
   public OclFeatureCallParameters getParameters();
   
   /**
    * Set the parameter list node for this entity.Should be called only if getParameters() returned null.
    * @param aParams the parameter list node.
    * @throws CrmlParserException if the setting of parameter fails either because of a duplicate call to this method
    * or a missing CrmlFunction.
    */
   public void setParameters(OclFeatureCallParameters aParams) throws CrmlParserException;


   /**
    * @return the format string attached to this entity. Required for Date and Numeric non-integer types.
    * @throws CrmlParserException if this entity doesn't have a format.
    */
   
   public String getFormat() throws CrmlParserException;

   /**
    * @param astrFormat
    * @throws CrmlParserException if this entity cannot have a format.
    */
   public void setFormat(String astrFormat) throws CrmlParserException;

   /**
    * Redeclared public so clone can be called through this interface type; callers must cast the
    * Object result.
    */
   public Object clone();
   
   /**
    * This toString prints the entity without qulifiers and parameters. toString defined in 
    * @see com.dradaza.crml.IOclPrimaryExpression,com.dradaza.crml.ICcJava
    * @return a string represeting this without qulifiers and parameters.
    */
   public String toFullString();

   /**
    * Converts "this" to the start of a java assignment statement to this entity.
    * @return a java string starting an assignment to this entity.
    * @throws CcJavaException if an assertion occures (No exception if this is implemented by an implementation of IOcl*Extension).
    */
   public String toJavaSetter() throws CcJavaException;
   
   /**
    * Converts "this" to a java test statement.
    * @param none is for Non-Constrained emtities
    * @return a java statement checking if entity is null.
    * @throws CcJavaException
    */
   public String toJavaTest(boolean none) throws CcJavaException;
   
   /**
    * Companion to toJavaTest, without the flag; implementations with nothing to test, such as
    * CrmlVariable, return an empty string.
    */
   public String toJavaTestExpr() throws CcJavaException;
   
   
   /**
    * Converts "this" to a java statement for declaring it as a variable.
    * @return a java java statement for declaring as a variable.
    * @throws CcJavaException
    */
   public String toJavaDef() throws CcJavaException;
   
   /**
    * Converts "this" to a java statement for declaring it and initilizing it as a variable.
    * @return a java java statement 
    * @throws CcJavaException
    */
   public String toJavaVarInit() throws CcJavaException;

    public String toQueryParamterDeclaration() throws CcJavaException;
    
   /**
    * Converts "this" to a java string representing a hashtable entry for use in Query paramteres.
    * @return a java constant which identifies this object.
    * @throws CcJavaException if an assertion occures (No exception if this is implemented by an implementation of IOcl*Extension).
    */

    public String toQueryParameterString() throws CcJavaException;
  
}
