package com.dradaza.reactor.engine.jdo;

import com.dradaza.reactor.CcReactorException;

/**
 * The interface of a rule. 
 */
public interface IRule {
	/**
	 * A container calls this once per contained rule, in the order they were added.
	 */
	void fire(IEngine aEngine) throws CcReactorException;

	/**
	 * Simple setter and getter method for a rule name.
	 */
	void setName(String astrName);
	String getName();
}
