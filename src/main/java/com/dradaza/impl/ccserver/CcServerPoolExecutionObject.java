package com.dradaza.impl.ccserver;

import com.dradaza.reactor.util.CcGenericReactor;

import javax.jdo.PersistenceManagerFactory;

/**
 * A CcServerPoolExecutionObject is a container that is used within a Reactor Pool.  It holds an instance of CcGenericReactor
 * and an instance of PersistenceManagerFactory that is used to execute a Dradaza Ruleflow against different datastructure.
 */
public class CcServerPoolExecutionObject {

	/**
	 * Both fields start null and stay null until their setter is called, so a getter on an object
	 * that was never filled returns null rather than throwing.
	 */
	private CcGenericReactor iReactor = null;
	private PersistenceManagerFactory iPMFactory = null;
	
	
	/**
	 * Get the CcGenericReactor
	 * @return CcGenericReactor
	 */
	public CcGenericReactor getExecutionReactor()
	  {
	    return(iReactor);
	  }
	
	/**
	 * Set the CcGenericReactor
	 * @param aCcGenericReactor
	 */
	public void setExecutionReactor(CcGenericReactor aCcGenericReactor)
	  {
		iReactor = aCcGenericReactor;
	  }
		
	
	/**
	 * Get the PersistenceManagerFactory
	 * @return PersistenceManagerFactory
	 */
	public PersistenceManagerFactory getExecutionPersistenceManagerFactory()
	  {
	    return(iPMFactory);
	  }
	
	/**
	 * Set the PersistenceManagerFactory
	 * @param aPersistenceManagerFactory
	 */
	public void setExecutionPersistenceManagerFactory(PersistenceManagerFactory aPersistenceManagerFactory)
	{
		iPMFactory = aPersistenceManagerFactory;
	}
}
