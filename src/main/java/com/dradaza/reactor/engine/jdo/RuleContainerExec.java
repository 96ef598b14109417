/*
 * Groups rules into a single IRule: the constructor calls the abstract setUp, where a subclass
 * registers its child rules with addRule, and fire runs them in insertion order.
 */
package com.dradaza.reactor.engine.jdo;

import com.dradaza.log.Log;
import com.dradaza.reactor.CcReactorException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The static rule container class. 
 */
public abstract class RuleContainerExec implements IRule {
	
	protected ArrayList iListRuleSheets = new ArrayList();
	private String istrName;

	/**
	 * setUp runs inside this constructor, before the subclass's own field initializers, so it
	 * can't rely on subclass fields; iListRuleSheets already exists at that point.
	 */
	public RuleContainerExec() {
		super();
		setUp();
	}
	
	public void fire(IEngine aEngine) throws CcReactorException {
		StringBuffer lstrbuf = new StringBuffer("\n");
		IRule lRule;
		Iterator lIt = iListRuleSheets.iterator();
		
		// The exit flag is checked before each rule, so a rule that sets it stops the ones after
		// it; the trace buffer is filled only at RULETRACE level or above.
		while (lIt.hasNext() && ! aEngine.isFireExit()) {
	    	lRule = (IRule)lIt.next();
	    	if(Log._iLogLevel >= Log.RULETRACE) {
		    	lstrbuf.append("Fire rule:");
		    	lstrbuf.append(lRule.getName());
		    	lstrbuf.append(":@");
		    	lstrbuf.append(System.currentTimeMillis());
		    	lstrbuf.append("\n");
	    	}
	    	lRule.fire(aEngine);
	    }
		// an early exit clears the query cache and resets the exit flag
	    if(aEngine.isFireExit()) {
	    	aEngine.clearQueryCache();
	    	aEngine.setFireExit(false);
	    }
		if(Log._iLogLevel >= Log.RULETRACE) {
			Log.logRuleTrace(lstrbuf.toString(), this);
		}
	}
	
	protected void addRule(IRule aRule) {
		iListRuleSheets.add(aRule);
	}

	public abstract void setUp();
	
	/**
	 * Simple setter and getter method for a rule name.
	 */
	public void setName(String astrName) {
		istrName = astrName;
	}
	/**
	 * Without an explicit name, the fully qualified class name is used.
	 */
	public String getName() {
		if(istrName == null) {
			return getClass().getName();
		}
		return istrName;
	}
}
