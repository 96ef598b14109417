/*
 * Contract for actions fired on a tuple with a data manager.
 */
package com.dradaza.reactor.engine;

public interface IAction {
	public void fire(Tuple aTuple, DataManager aDM) throws CcReactorEngineException;
}
