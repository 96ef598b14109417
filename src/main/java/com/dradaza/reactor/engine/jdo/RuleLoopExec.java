/*
 * Fires its rules in repeated passes, pairing each rule by position with a watch name; the first
 * pass fires every rule, later passes only those whose watch the engine reports as set, and passes
 * repeat while the engine's observer state is true.
 */
package com.dradaza.reactor.engine.jdo;

import com.dradaza.log.Log;
import com.dradaza.reactor.CcReactorException;
import com.dradaza.reactor.MaxLoopsExceededException;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class RuleLoopExec extends RuleContainerExec {
	private ArrayList watchList;

	private boolean trivialLoops;

	public void fire(IEngine engine) throws CcReactorException {
		StringBuffer sb = new StringBuffer("\n");
		int loopCount = 0;
		prepareToFire(engine);
		do {
			Iterator itr = iListRuleSheets.iterator();
			// Watches advance in step with rules, so watchList must hold one entry per rule, in
			// the same order.
			Iterator watches = watchList.iterator();

			while (itr.hasNext()) {
				IRule rule = (IRule) itr.next();
				String watch = (String) watches.next();
				// after the first pass only rules whose watch was triggered are fired again
				if (loopCount!=0 && !engine.getWatchState(watch))
					continue;
				// Clearing before firing keeps any watch state set while the rule fires for the
				// next pass; clearing after firing erases it.
				if (trivialLoops)
					engine.clearWatch(watch);
				if (Log._iLogLevel >= Log.RULETRACE) {
					sb.append("Fire rule:");
					sb.append(rule.getName());
					sb.append(":@");
					sb.append(System.currentTimeMillis());
					sb.append("\n");
				}
				rule.fire(engine);
				engine.clearQueryCache();
				if (!trivialLoops)
					engine.clearWatch(watch);
			}
			// With a maximum of 2, passes one and two may end normally; a third pass runs and then
			// throws.
			if (loopCount++ >= engine.getMaxLoops()) {
				throw new MaxLoopsExceededException();
			}
		} while (checkForIteration(engine));
		engine.clearObservers();

		if (Log._iLogLevel >= Log.RULETRACE) {
			Log.logRuleTrace(sb.toString(), this);
		}
	}

	protected boolean checkForIteration(IEngine engine) {
		return engine.getObserversState();
	}

	protected void prepareToFire(IEngine engine) {
	}
	
	public void addRule(String watch, IRule rule) {
		addRule(rule);
		
		if (watchList == null) {
			watchList = new ArrayList();
		}
		watchList.add(watch);
	}

	public void setTrivialLoops(boolean iFlag) {
		trivialLoops = iFlag;
	}
}
