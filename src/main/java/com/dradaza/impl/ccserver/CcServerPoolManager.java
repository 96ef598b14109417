package com.dradaza.impl.ccserver;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * This manager class holds a collection of CcServerPools and provides methods to activate Pools and retrieve an active Pool.
 */
public class CcServerPoolManager {

	private final String TAG_SERVER_SERVER_POOL_MANAGER = "CcServerPoolManager";

	/**
	 * Holds only active pools, in the order the comparator gives. Add and remove build a new
	 * Vector and then swap this reference, so an iterator taken earlier keeps walking the old
	 * list.
	 */
	private Vector ivectSortedCcServerPools = new Vector();


  /**
   * Provide a Dradaza version number OR an effective date to get an implementing server pool; null if no selection based on hints
   * @return CcServerPool
   * @param  aiDecisionServiceTargetVersion Integer
   * @param  adDecisionServiceEffectiveTimestamp Date
   */
  public CcServerPool getCcServerPool(Integer aiDecisionServiceTargetVersion, Date adDecisionServiceEffectiveTimestamp)
    {	  	  	
      // A version hint takes precedence, and the timestamp is checked only when the version is
      // null. If both are null the result is null.
      if (aiDecisionServiceTargetVersion != null)
    	{    				    		
          // The first pool in sorted order with a matching version wins, so a duplicate version
          // further down is never returned.
          Iterator litCcServerPools = ivectSortedCcServerPools.iterator();
          while (litCcServerPools.hasNext())
    		{
    		  CcServerPool lPool = (CcServerPool)litCcServerPools.next();
    		  int liPoolVersion = lPool.getServerPoolDradazaVersion();
    		  if (liPoolVersion == aiDecisionServiceTargetVersion.intValue())
    		  {
    			return(lPool);
    		  }
    		}      	
    	}
  	  else if (adDecisionServiceEffectiveTimestamp != null)
  	  {    		  
          // Each pool's range is half-open: start is inclusive, stop is exclusive, and a null
          // bound is unbounded. With start 1000 and stop 2000, times 1000 and 1999 match but 2000
          // does not. The first covering pool in sorted order is returned.
          long llEffectiveTimestamp = adDecisionServiceEffectiveTimestamp.getTime();

          Iterator litCcServerPools = ivectSortedCcServerPools.iterator();
          while (litCcServerPools.hasNext())
      	  {
      		CcServerPool lPool = (CcServerPool)litCcServerPools.next();
  		    Timestamp ltsPoolDateStart = lPool.getServerPoolDradazaEffectiveDateStart();
  	  	    Timestamp ltsPoolDateStop = lPool.getServerPoolDradazaEffectiveDateStop();
          	        
      		//check to see if the pool should handle the request on the datetime criterion
      		//if there is a date specified (not null) then test the applicability.
      		//if there is no date (is null), then skip this part of the test 
      	    if ((ltsPoolDateStart != null && llEffectiveTimestamp < ltsPoolDateStart.getTime()) ||
      	        (ltsPoolDateStop != null  && llEffectiveTimestamp >= ltsPoolDateStop.getTime()))
      	    {
    		  // The point in time that we are looking for is not within the range of
    		  //   valid points in time for this server pool.
    		  // Go to the next server pool and test
      	    } 
      	    else
      	    {
    		  return(lPool);
      	    }
      	  } 
    	}
 
    return(null);
    }


  public Vector getAllCcServerPools()
    {
      return(ivectSortedCcServerPools);
    }


  public void addCcServerPool(CcServerPool aCcServerPool)
    {
      // The copy is changed and sorted first, and the field is replaced only once the new list is
      // complete.
      Vector lvectCcServerPools = new Vector(ivectSortedCcServerPools);
      lvectCcServerPools.add(aCcServerPool);
      
      // Sorting also filters, so an inactive pool passed here is never kept. Duplicates are not
      // checked.
      ivectSortedCcServerPools = (Vector)sortCcServerPools(lvectCcServerPools);
    }


  public void removeCcServerPool(CcServerPool aCcServerPool)
    {
      Vector lvectCcServerPools = new Vector(ivectSortedCcServerPools);
      // Vector.remove drops only the first element equal to the argument. Re-sorting also purges
      // any pool that has gone inactive since the last change.
      lvectCcServerPools.remove(aCcServerPool);
      
      ivectSortedCcServerPools = (Vector)sortCcServerPools(lvectCcServerPools);
    }


  private Vector sortCcServerPools(Vector avectCcServerPools)
    {
      Vector lvectSortedAndActive = new Vector();
      Iterator litPools = avectCcServerPools.iterator();
      while (litPools.hasNext())
        {
    	  CcServerPool lPool = (CcServerPool)litPools.next();
    	  if (lPool.isActive())
    	    {
    		lvectSortedAndActive.add(lPool);
    	    }
        }
        
      //sorting the pools - highest to lowest version number
      ClassLoader lClassLoaderSort = null;
	  // This CcServerPool, built with a null class loader, serves only as the Comparator.
	  Collections.sort(lvectSortedAndActive, new CcServerPool(lClassLoaderSort));
	  
      return(lvectSortedAndActive);
    }


  /**
   * Return an Integer containing the highest version number of the registered ServerPool
   * @return Integer
   */
  public Integer getHighestVersionNumber()
    {
      // An empty list gives null, not 0.
      if (ivectSortedCcServerPools.size() == 0)
        {
    	  return(null);
        }

      // Index 0 holds the highest version only because the list is kept sorted highest first.
      CcServerPool lPool = (CcServerPool)ivectSortedCcServerPools.elementAt(0);
      return(new Integer(lPool.getServerPoolDradazaVersion()));
    }


  public boolean isVersionActive(int aiVersionNumber)
    {
      // Look for the version number ...
      Iterator litCcServerPools = ivectSortedCcServerPools.iterator();
      while (litCcServerPools.hasNext())
		{		    	
		  CcServerPool lPool = (CcServerPool)litCcServerPools.next();
		  int liPoolVersion = lPool.getServerPoolDradazaVersion();
		  if (liPoolVersion == aiVersionNumber)
		    {
	          // Activity is rechecked because pools are filtered only on add or remove and may
	          // have gone inactive since then.
	          if (lPool.isActive())
	            {
                  return(true);
	      	    }
		    }
        }      	
      
      return(false);
    }


  public boolean isCurrentlyActive()
    {
      if (ivectSortedCcServerPools.size() == 0)
        {
    	  return(false);
        }
      
      Iterator litCcServerPools = ivectSortedCcServerPools.iterator();
      while (litCcServerPools.hasNext())
		{		    	
		  CcServerPool lPool = (CcServerPool)litCcServerPools.next();
          if (lPool.isActive())
            {
              return(true);
      	    }
        }      	
      
      return(false);
    }

  /**
   * Returns true if any CcServerPool is running a batch process
   * @return boolean
   */
  public boolean isCcServerPoolInBatch()
  {
      Iterator litServerPools = ivectSortedCcServerPools.iterator();
      while (litServerPools.hasNext()) {		    	
    	  CcServerPool lPool = (CcServerPool) litServerPools.next();
          // A non-null batch process means a batch is running now. isAnyVersionConfiguredForBatch
          // reports configuration instead.
          if (lPool.getBatchProcess() != null) {
        	  return(true);
            }
        }
      
      return(false);
  }

  /**
   * Returns true if any one version of the Decision Service is configured to run in Batch mode.
   * @return boolean
   */
  public boolean isAnyVersionConfiguredForBatch()
  {
      Iterator litServerPools = ivectSortedCcServerPools.iterator();
      while (litServerPools.hasNext()) {		    	
    	  CcServerPool lPool = (CcServerPool) litServerPools.next();
    	  if (lPool.isConfiguredForBatchProcessing()) {
        	  return(true);
          }
      }
      
      return(false);
  }

  /**
   * Returns the first CcServerPool running a batch process, or null if there is none
   * @return CcServerPool
   */
  public CcServerPool getCcServerPoolInBatch()
  {
      CcServerPool lPoolRunningBatch = null;

	  Iterator litServerPools = ivectSortedCcServerPools.iterator();
      while (litServerPools.hasNext()) {		    	
    	  CcServerPool lPool = (CcServerPool) litServerPools.next();
          if (lPool.getBatchProcess() != null) {
        	  lPoolRunningBatch = lPool;
        	  break;
            }
        }
      
      
      return(lPoolRunningBatch);
  }

/**
 * Returns a count of all of the compiled rules which are active in the Decision Service.
 *
 * @return int represented the count of compiled Rules in all active Versions of the Decision Service
 */
public int getNumberOfRulesInDecisionService() {
	
	int liTotalRules = 0;
	
	Iterator litServerPools = ivectSortedCcServerPools.iterator();
    while (litServerPools.hasNext()) {		    	
    	CcServerPool lPool = (CcServerPool) litServerPools.next();
        // Only active pools count, and their rule totals are added across all versions.
        if (lPool.isActive()) {
      	  liTotalRules += lPool.getNumRulesInDradaza();
        }
      }
    
    return(liTotalRules);
}

  public String currentState()
    {
      String lstrDisplay = "";
      lstrDisplay += "\t<" + TAG_SERVER_SERVER_POOL_MANAGER + ">\n";

      Iterator litServerPools = ivectSortedCcServerPools.iterator();
      while (litServerPools.hasNext())
        {		    	
          CcServerPool lPool = (CcServerPool)litServerPools.next();
          lstrDisplay += lPool.currentState() + "\n";
        }

      // Each pool's state already ends with a newline, so this adds a blank line before the
      // closing tag.
      String lstrCdataTermination =
    	  "\n" +
          "\t</" + TAG_SERVER_SERVER_POOL_MANAGER + ">";
      lstrDisplay += lstrCdataTermination;

      return(lstrDisplay);
    }


  public String toString()
    {
      String lstrReturn = "ServerPools in order:" + "\n";

      Iterator litCurrentPools = ivectSortedCcServerPools.iterator();
      while (litCurrentPools.hasNext())
        {		    	
    	  CcServerPool lPool = (CcServerPool)litCurrentPools.next();
    	  lstrReturn+="Version: " + lPool.getServerPoolDradazaVersion() + " Start: " + lPool.getServerPoolDradazaEffectiveDateStart() + " Stop: " + lPool.getServerPoolDradazaEffectiveDateStop() + "\n";
        }

      return(lstrReturn);
    }
}
