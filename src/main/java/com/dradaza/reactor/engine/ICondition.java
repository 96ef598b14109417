/*
 * Contract for a boolean test of a tuple using a data manager.
 */
package com.dradaza.reactor.engine;

public interface ICondition {
	public boolean test(Tuple aTuple, DataManager aDM);
}
