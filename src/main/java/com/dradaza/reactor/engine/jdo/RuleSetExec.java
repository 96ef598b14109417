/*
 * Fires every contained rule in order in each pass, clearing the engine's query cache after each
 * one, and repeats passes only when looping is activated and the global data was modified. It
 * times each rule across all passes and, at rule-trace level, logs each rule's share of the total
 * elapsed time.
 */
package com.dradaza.reactor.engine.jdo;

import com.dradaza.log.Log;
import com.dradaza.reactor.CcReactorException;
import com.dradaza.reactor.MaxLoopsExceededException;

import java.util.Iterator;

public abstract class RuleSetExec extends RuleContainerExec {
	/**
	 * Whether this RuleSet loops while the global data is modified
	 */
	private boolean loop;	

	public void fire(IEngine engine) throws CcReactorException {
		StringBuffer sb = new StringBuffer("\n");
		StringBuffer sbRule = null;
		int loopCount = 0;
		prepareToFire(engine);
		long groupStartTime = System.currentTimeMillis();
		long[] ruleExecTime = new long[iListRuleSheets.size()];		
		do {
			Iterator itr = iListRuleSheets.iterator();
			int ruleSheetNum=0;
			while (itr.hasNext()) {
				long ruleStartTime = System.currentTimeMillis();
				IRule rule = (IRule) itr.next();
				if (Log._iLogLevel >= Log.RULETRACE) {
					sbRule = new StringBuffer();
					sbRule.append("Fire rule:");
					sbRule.append(rule.getName());
					sbRule.append(":@");
					sbRule.append(System.currentTimeMillis());
					sbRule.append("\n");
					sb.append(sbRule);
				}
				if(Log._iLogLevel >= Log.INFO)
					Log.logInfo(sbRule.toString(), this);				
				rule.fire(engine); 
				engine.clearQueryCache();
				long ruleEndTime = System.currentTimeMillis();
				// Times accumulate per position over every pass, so ruleSheetNum restarts at zero
				// each pass.
				ruleExecTime[ruleSheetNum] = ruleExecTime[ruleSheetNum] + (ruleEndTime - ruleStartTime);				
				ruleSheetNum++;
			}
			// Post-increment compared with '>': with a maximum of 2, three passes may end normally
			// and a fourth throws after running.
			if (loopCount++ > engine.getMaxLoops()) {
				throw new MaxLoopsExceededException();
			}
		} while (checkForIteration(engine));
		if (Log._iLogLevel >= Log.RULETRACE) {
			long groupEndTime = System.currentTimeMillis();
			long totalExecTime = groupEndTime - groupStartTime;
			sb.append('\n');
			sb.append(getName());
			sb.append(" - total execution time is ");
			sb.append(totalExecTime);
			sb.append(" milliseconds\n");
			for(int i=0; i < iListRuleSheets.size(); i++) {
				sb.append("- Percentage of execution time [");
				if(totalExecTime > 0)
					sb.append(((100 * ruleExecTime[i])/totalExecTime));
				else
					sb.append("0");
				sb.append("%] from rulesheet ");
				sb.append(((IRule)iListRuleSheets.get(i)).getName());
				sb.append("\n");
			}
			Log.logRuleTrace(sb.toString(), this);
		}
	}

	protected boolean checkForIteration(IEngine engine) {
		if (loop) {
			boolean result = engine.getDataManager().isGolbalModified();
			// Resetting the flag makes the next check see only modifications from the pass just
			// run.
			engine.getDataManager().setGolbalModified(false);
			return result;
		}
		return false;
	}

	protected void prepareToFire(IEngine engine) {
	}
	
	protected void activateLoops() {
		loop = true;
	}
}
