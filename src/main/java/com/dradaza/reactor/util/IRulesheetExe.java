/*
 * Single-method contract for something executed against a TupleSetManager, declaring engine and
 * maximum-loops exceptions.
 */
package com.dradaza.reactor.util;

import com.dradaza.reactor.MaxLoopsExceededException;
import com.dradaza.reactor.engine.CcReactorEngineException;
import com.dradaza.reactor.engine.TupleSetManager;

public interface IRulesheetExe
{
  void execute(TupleSetManager aTupleSetManager) throws CcReactorEngineException, MaxLoopsExceededException;

}
