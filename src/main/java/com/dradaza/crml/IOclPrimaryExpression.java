package com.dradaza.crml;

import java.util.List;
import java.util.Set;

/**
 * IOclPrimaryExpression defines the operations permitted on "post-fix expr", while most methods of this interface will be inherited by the implementing classes.
 * Changes will affect all of the implementations of ICrmlEntity, IOclPathName, OclToken etc.
 */
public interface IOclPrimaryExpression extends ICcJava {

	/**
	 * @return a set of entities which can be updated i.e. which
	 * doesn't have a collection in chain, and also isn't in quailifer
	 * of one of its nodes
	 */
	public Set getEntities();

	/**
	 * @return a set of entities which are hidden in this expression.
	 * This will only contain the hiden collection and left side
	 * of the node containing the same.
	 */
	public Set getHiddenEntities();

	/**
	 * @return a set of all the entities included in the expression.
	 * This set will return just the call SUPER and use in CrmlEntity.
	 */
	public Set getAllEntities();

    /**
     * @return a set containing all the Non-Quantified entities
     * i.e entities wchih are either on the leftside or inside a non-quantifed collection 
     */
	public Set getAllNQEntities();
	
    /**
     * @return a set containing all the non-Indexed entities
     * this method finds all the entities on the leftside of the containing OclExpression
     * of the non-indexed branch 
     */
	public Set getAllNIEntities();
	
	/**
	 * @return a list of all the entities included in the expression.
	 * This will contain entities from qualifers of all collection in chain.
	 */
	public List getListEntities();

	/**
	 * @return a set of all the literals included in the expression.Only happens if single literal.
	 */
	public Set getLiterals();

	/**
	 * Implemented only for OclEntity and OclConstantExpression
	 * @return the range of the OclEntity if this is the last collection in chain.
	 */
	public OclRangeExpression getRangeExpression();

	/**
	 * @return the type of this enitity/expression in the query system, will be Object for literals.
	 */
	public String getExprType();

	/**
	 * CrmlVariable returns a new empty set here, never null, so callers can iterate the result
	 * directly.
	 */
	public Set getQualifierExpressions();
	/**
	 * Redeclared public so clone can be called through this interface. ICrmlEntity and
	 * IOclExpression also declare it; they agree because all return Object.
	 */
	public Object clone();

}
