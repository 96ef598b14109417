/*
 * Repeats the inherited firing, clearing the query cache after each pass, while looping is
 * activated and local data was modified, then calls clearDBEE once.
 */
package com.dradaza.reactor.engine.jdo;

import com.dradaza.reactor.CcReactorException;
import com.dradaza.reactor.MaxLoopsExceededException;

public abstract class RuleSheetExec extends RuleContainerExec
{
	private boolean loop;

	public void fire(IEngine engine) throws CcReactorException
	{
		int loopCount = 0;
		do
		{
			super.fire(engine);
			engine.clearQueryCache();
			if (loopCount++ > engine.getMaxLoops())
			{
				throw new MaxLoopsExceededException();
			}
		} while (checkForIteration(engine));
		
		engine.clearDBEE();
	}

	protected boolean checkForIteration(IEngine engine)
	{
		if (loop)
		{
			boolean result = engine.getDataManager().isLocalModified();
			// Reset so each check reflects only the latest pass.
			engine.getDataManager().setLocalModified(false);
			return result;
		}
		return false;
	}

	protected void activateLoops()
	{
		loop = true;
	}
}
