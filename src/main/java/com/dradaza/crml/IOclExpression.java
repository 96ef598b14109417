package com.dradaza.crml;

import java.util.List;
import java.util.Set;

/**
 * IOclExpression is the common interface of all the expressions used in the classes and the CrmlParser.<br>
 * It defines several methods common to all of the expressions in Crml and additional methods needed by the
 * Dradaza Studio's program. As this an interface for the other IOcl*Expression interfaces which are part of this package
 * any unused methods will be removed and used methods added (efficiency issue).<br>
 * 
 */
public interface IOclExpression extends ICcJava
{
    /**
     * @return a set containing all the entities referenced in this expression which can updated and are not
     * in a qualifier of a collection entity in this chain, but will also not return sets/bags to prevent errors.
     */
    public Set getEntities();
    
    /**
     * @return a set containing all the updatable entities involved in this action including top level entity 
     * parameters to methods but have to be a collection if there are any parenthesis (entities in qualifier
     * are not included as they cannot be updated).
     */
    public Set getUpdateEntities();
    
    /**
     * @return a set containing all the updatable entities involved in this rule, quailifiers of updatable
     * entities will be included.
     */
    public Set getActionEntities();
    
    /**
     * @return a set containing all the updatable entities involved in this rule, quailifiers of updatable
     * entities or top level parameters to builtin methods will be included.
     */
    public Set getAllEntities();
    
    /**
     * @return a set containing all the Non-Quantified entities
     * i.e entities wchih are either on the leftside or inside a non-quantifed collection 
     */
    public Set getAllNQEntities();
    
    /**
     * @return a set containing all the non-Indexed entities
     * i.e entities in the leftside of the first indexed condition.
     */
    public Set getAllNIEntities();
    
    /**
     * @return a set containing all the hidden entities
     * i.e. entities embedded in the non-specified collections.
     */
    public Set getHiddenEntities();

    /**
     * @return a list containing all the entities involved in this rule ,
     * quailifiers of updatable entities will also be included.
     */
    public List getListEntities();

    /**
     * @return a set containing all the literals(Strings and Numbers) involved in this Expression in Java format.
     */
    public Set getLiterals();

    /**
     * @return the resultant expression type of this expression i.e. eval(this).
     */
    public String evaluationType();

    /**
     * Redeclared public so clone is callable through this interface; callers must cast the Object
     * result.
     */
    public Object clone();

	public ICrmlEntity getMainEntity();

    public void setMainEntity(ICrmlEntity iCrmlEntity);
    
    public boolean isNullCheck();
    public boolean isExistCheck();
    public boolean isFullExpression();
    
    public boolean hasNewEntity();
    public Set getNewEntities();
    public Set getRemovedEntities();
    public Set getQualifierExpressions();
    
    /**
     * Throws when the expression cannot be viewed as an assignment.
     * OclActualParameterList.getRHSEntities catches this and keeps only the entities collected
     * before the failing parameter.
     */
    public OclAssignmentExpression asAssignmentExpression() throws CrmlParserException;
    
    /**
     * Overload taking the Java form of an entity, separate from the no-argument toJavaString
     * inherited from ICcJava.
     */
    public String toJavaString(String astrEntity) throws CcJavaException ;
    
    public Set getVars();
    
    public List getExpressions();
    
    public boolean isEntityAssignment();
    
    public boolean isCellValue();
    
    public List getCellValues();
    
    /**
     * May return null. OclActualParameterList treats a null from one parameter as contributing no
     * type, not as a conflict.
     */
    public String getCellValueType();
    public boolean isAccumilator();
    public boolean isBooleanAttribute();
    
    /**
     * Returns a Set, so an assignment expression appears at most once in the result.
     */
    public Set getAllObjectAsgnExpr();
    
    public Set getCollections();
    
    /**
     * @return a bollean representing if this expression is an explict deletion
     */
    public boolean isRemove();
    
}
