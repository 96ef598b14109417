/*
 * Contract deciding whether an entity qualifies, given a tuple and data manager.
 */
package com.dradaza.reactor.engine;

public interface IQualifier {
	public boolean qualify(GenericEntity aEntity, Tuple aTuple, DataManager aDM);
}
