package com.dradaza.impl.ccserver;

import com.dradaza.cdo.DradazaBaseDataObject;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.reactor.util.CcGenericReactor;
import com.dradaza.service.ccserver.ICcRuleMessages;
import com.dradaza.util.CcPersistRuleMessagesUtil;
import com.dradaza.util.CcUtil;

import java.util.Iterator;
import java.util.Vector;

import javax.jdo.Extent;
import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

/**
 * This is the class that handles the execution of a seed entity list on one thread by one reactor.
 */
public class CcServerBatchProcess extends Thread
{

 /** Instance variables **/
 private CcServerPoolManager iPoolManager = null;
 private CcServerPool iPool = null;
 private CcServerPoolExecutionObject iCcServerPoolExecutionObject = null;
 private CcPersistRuleMessagesUtil iCcPersistRuleMessagesUtil = null;
 private CcGenericReactor iReactorBatch = null;
 private int iiCompletedExecutions = 0;
 private int iiProposedExecutions = 0;
 /**
  * Read by the run loop before each seed. Once true, no further seed starts, but an execution
  * already in progress finishes first.
  */
 private volatile boolean ibCancelExecution = false;

 private final String TAG_SERVER_BATCH_INFO				         = "BatchProcessInfo";
 private final String TAG_SERVER_BATCH_PROPERTY			        = "BatchProcessProperty";
 private final String TAG_SERVER_BATCH_COMPLETED_EXECUTIONS = "CompletedExecutions";
 private final String TAG_SERVER_BATCH_PROPOSED_EXECUTIONS  = "ProposedExecutions";

 private final String PROPERTY_NAME_COMMIT_INTERVAL = "com.dradaza.ccserver.batch.commitFrequency";
	
 /**
 * Constructor
 *
 * @param aPoolManager the multiple pool manager.
 * @param aPool the pool.
 * @param aCcServerPoolExecutionObject is the object containing pertinent info for this batch process
 * @param aCcPersistRuleMessagesUtil is the object used to persist the rule messages of each execution.
 **/
 public CcServerBatchProcess(CcServerPoolManager			aPoolManager,
                             CcServerPool					aPool,
                             CcServerPoolExecutionObject	aCcServerPoolExecutionObject,
                             CcPersistRuleMessagesUtil	        aCcPersistRuleMessagesUtil)
 {
    this.iPoolManager = aPoolManager;
    this.iPool = aPool;
    this.iCcServerPoolExecutionObject = aCcServerPoolExecutionObject;
    this.iCcPersistRuleMessagesUtil = aCcPersistRuleMessagesUtil;
    this.iReactorBatch = iCcServerPoolExecutionObject.getExecutionReactor();
 }

 /**
  * Blocks the caller, repeatedly setting the cancel flag until run() has returned. If the thread
  * was never started or has already ended, isAlive() is false and the flag is never set.
  */
 public void shutdownBatchProcess()
 {
  if(Log.INFO <= Log._iLogLevel )
  {Log.logInfo("CcServerBatchProcess.shutdownBatchProcess() Start", this);}
   
   while(isAlive())
   {
    // set the flag which stops the execution of the current batch process
    ibCancelExecution = true;
   }
   
  if(Log.INFO <= Log._iLogLevel )
  {Log.logInfo("CcServerBatchProcess.shutdownBatchProcess() END", this);}
   
 }


 /**
 * Executes every seed entity of the pool's work document entity extent with the batch reactor.
 **/
 public void run()
 {
  if(Log.INFO <= Log._iLogLevel )
  {Log.logInfo("CcServerBatchProcess.run() START", this);}

  PersistenceManager    lPersistenceManagerForExtent  = null;
  PersistenceManager    lPersistenceManagerForExecute = null;
  Transaction           lTransExtent                  = null;
  Transaction           lTransExecute                 = null;
  boolean lbCommitToDatabase = false;
  
  try
  {
   String lstrWorkDocumentEntity = iPool.getWorkDocumentEntity();
   String lstrJdoClasseName = iPool.getJdoClassNameFromEntity(lstrWorkDocumentEntity);
			
   if(Log.INFO <= Log._iLogLevel ){Log.logInfo("CcServerBatchProcess.run() (Seed Entity) lstrJdoClasseName = " + lstrJdoClasseName, this);}

   //Get the persistence managerfor the extent
   lPersistenceManagerForExtent = iCcServerPoolExecutionObject.getExecutionPersistenceManagerFactory().getPersistenceManager();
   // This transaction only serves the extent read. It is never committed here and is rolled back
   // in the finally block.
   lTransExtent = lPersistenceManagerForExtent.currentTransaction();
   lTransExtent.begin();               
   // This thread's context loader is switched to the reactor's loader so the seed entity class and
   // the objects the persistence layer loads resolve through it. It is not restored afterwards.
   java.lang.Thread.currentThread().setContextClassLoader(iReactorBatch.getCcClassLoader());
   Class lClassEntity = Class.forName(lstrJdoClasseName, true, iReactorBatch.getCcClassLoader());

   //Get the extent of seed entities for this batch
   Extent lExtentSeedEntities = lPersistenceManagerForExtent.getExtent(lClassEntity);
   Iterator litExtentSeedEntities = null;

   //Iterate through the extent of seed enties and aquire the jdo object ids
   //We will re iterate on the list of jdo objet ids within our execution loop
   Vector lvectProposedSeedKeys = new Vector();
   // All object ids are collected before any execution, so the proposed count is fixed up front.
   // Each seed is then reloaded by id through the execution persistence manager rather than used
   // from the extent.
   litExtentSeedEntities = lExtentSeedEntities.iterator();
   while(litExtentSeedEntities.hasNext())
   {
    DradazaBaseDataObject lCBDOEntity = (DradazaBaseDataObject)litExtentSeedEntities.next();
    lvectProposedSeedKeys.add(lPersistenceManagerForExtent.getObjectId(lCBDOEntity));
   }

   iiProposedExecutions = lvectProposedSeedKeys.size();
   if(Log.INFO <= Log._iLogLevel ){Log.logInfo("CcServerBatchProcess.run() iiProposedExecutions == " + iiProposedExecutions, this);}

   //Determine if entities are to be commited to the database
   String lstrDatabaseAccessMode = iPool.getDatabaseAccessMode();
   
   // Only the exact value "RW" enables commits. For null or any other mode, nothing is committed
   // and open work is rolled back in the finally block.
   if( (lstrDatabaseAccessMode != null) && (lstrDatabaseAccessMode.equals("RW")) ){lbCommitToDatabase = true;}
    
   if(Log.INFO <= Log._iLogLevel ){Log.logInfo("CcServerBatchProcess.run() lstrDatabaseAccessMode == " + lstrDatabaseAccessMode, this);}
   if(Log.INFO <= Log._iLogLevel ){Log.logInfo("CcServerBatchProcess.run() lbCommitToDatabase == " + lbCommitToDatabase, this);}

   //Get db post flags from properties
   boolean lbPostMessagesToDatabase = true; //This is the default
   String lstrPostMessagesEnabled = CcProperties.getCcProperty("com.dradaza.ccserver.database.messages.persistInDatabase", "true");
   // Only "false", in any case, disables posting messages. Every other value, including a
   // misspelling, keeps the default true.
   if(lstrPostMessagesEnabled.equalsIgnoreCase("false")){lbPostMessagesToDatabase = false;}

   //Determine how often a commit is to occur on a batch basis
   //This must be greater than 0. If the property do nto exists or it does not have an integer value then the default
   //of 1 will be used.
   int liCommitInterval = 1;
   // Examples: "10" gives 10; "0" or "-5" is raised to 1; a non-integer such as "abc" keeps 1.
   String lstrCommitInterval = CcProperties.getCcProperty(this.PROPERTY_NAME_COMMIT_INTERVAL, "1");
   //See if the string represent a valid positive or negative integer
   if(CcUtil.isInteger(lstrCommitInterval)){liCommitInterval = (Integer.parseInt(lstrCommitInterval));}
   //if number is less than 1, then just set it to equal 1 as default.
   if(liCommitInterval < 1){liCommitInterval = 1;}

	//Only create another persistence manager if we are going to commit on interval greater than one
	if(liCommitInterval > 1)
	{
	 //Create the persistenceManager for the actual execution
	 lPersistenceManagerForExecute = iCcServerPoolExecutionObject.getExecutionPersistenceManagerFactory().getPersistenceManager();
	}

   //Used to track if we should create another transaction - will be set to true in code
   boolean lbCreateNewTransaction = true;

	Object lobjSeedKey = null;
	
	//Iterate through the list of jdo object ids and execute it with the batch reactor
	for(Iterator litProposedSeedKeys = lvectProposedSeedKeys.iterator(); litProposedSeedKeys.hasNext() && !ibCancelExecution;)
	{
		
      if(Log.INFO <= Log._iLogLevel ){Log.logInfo("CcServerBatchProcess.run() About to execute using Entity from Extent", this);}

      //This is the defaulted value, it means we are committing on every transaction
	   if(liCommitInterval == 1)
	   {
	    //If there is a persistence manager, make sure we release it to the pool
	    //so we can create a new one for this execution
	    if(lPersistenceManagerForExecute != null)
	    {
	     if(lTransExecute != null && lTransExecute.isActive()){lTransExecute.rollback();}
	     iPool.releasePersistenceManager(iCcServerPoolExecutionObject, lPersistenceManagerForExecute);
	    }
	    
	    //need to get a new persistence manager for this execution
	    lPersistenceManagerForExecute = iCcServerPoolExecutionObject.getExecutionPersistenceManagerFactory().getPersistenceManager();
	    lbCreateNewTransaction = true;
	   }

      //Get the persistence manager for this transaction for this execution
      //if we need to create new transaction
      if(lbCreateNewTransaction)
      {
       lTransExecute = lPersistenceManagerForExecute.currentTransaction();
       lTransExecute.begin();
       
       //Reset back to false
       lbCreateNewTransaction = false;
      }

		lobjSeedKey = litProposedSeedKeys.next();
      
		Object lobjSeedObject = lPersistenceManagerForExecute.getObjectById(lobjSeedKey);
      if(Log.INFO <= Log._iLogLevel ){Log.logInfo("CcServerBatchProcess.run() Seed Object == " + lobjSeedObject, this);}

      ICcRuleMessages lCcRuleMessages = iReactorBatch.execute((DradazaBaseDataObject)lobjSeedObject,
                                                              lPersistenceManagerForExecute,
                                                              iCcPersistRuleMessagesUtil,
                                                              lbPostMessagesToDatabase);
      if(Log.INFO <= Log._iLogLevel ){Log.logInfo("CcServerBatchProcess.run() lCcRuleMessages == " + lCcRuleMessages, this);}

      // Counted before any commit, so an execution counts as completed even if its later commit
      // fails.
      iiCompletedExecutions++;

      //If we are committing to database, we must also try to commit the transaction
      //Additionally, if we have reached our batch execution commit interval we will also commit to database
      if(lTransExecute.isActive())
      {
       // Example: interval 10 with 25 proposed seeds commits after executions 10, 20 and 25. The
       // equality test makes sure the last partial group is committed.
       if(lbCommitToDatabase && ((iiCompletedExecutions % liCommitInterval == 0) || (iiCompletedExecutions == iiProposedExecutions)))
       {
         lTransExecute.commit();

         //Signal that the next iteration of the loop must start a new transaction
         lbCreateNewTransaction = true;

         if(Log.INFO <= Log._iLogLevel ){Log.logInfo("CcServerBatchProcess.run() Transaction just committed", this);}
       }
      }
	}


  }
  catch (Exception e)
  {
    // Exceptions are logged and not rethrown, so the thread ends normally and cleanup still runs.
    Log.logException(e, "Error processing batch", this);
    e.printStackTrace();
  }
  finally
  {
    //In case of an exception we must fail the transaction if still active,
    //at the end of it's operation...EVERY TRANSACTION must go either way,
    //i.e. commit or rollback.
    if(lTransExecute != null && lTransExecute.isActive())
    {
      // Executions since the last commit are discarded here. This happens after an exception,
      // after a cancel, or for uncommitted executions when not in "RW" mode.
      lTransExecute.rollback();
    }
    
    if(lTransExtent != null && lTransExtent.isActive())
    {
      lTransExtent.rollback();
    }

    if(lPersistenceManagerForExtent != null) //Release this persistenceManager back to the pool
	 {iPool.releasePersistenceManager(iCcServerPoolExecutionObject, lPersistenceManagerForExtent);}
    
    if(lPersistenceManagerForExecute != null) //Release this persistenceManager back to the pool
	 {iPool.releasePersistenceManager(iCcServerPoolExecutionObject, lPersistenceManagerForExecute);}

    //Once execution of the batch is done, we are able to release the reactor back to the pool
    iPool.releaseReactor(iReactorBatch, true);
    iPool.setBatchProcess(null);
    iPool = null;
    iPoolManager = null;
    iReactorBatch = null;
  }

  if(Log.INFO <= Log._iLogLevel ){Log.logInfo("CcServerBatchProcess.run() END", this);}
   
 }

 /**
 * This will produce a string that represent the current state of a batch proces
 *
 * @return String that represent the state of batch process
 **/
 public String currentState()
 {
  // Output is a tagged fragment indented three tabs, for example a CompletedExecutions property
  // with value 5 and a ProposedExecutions property with value 25.
  String lstrDisplay = "";

  //Start batch process info
  lstrDisplay = lstrDisplay + "\t\t\t<" + this.TAG_SERVER_BATCH_INFO + ">\n";

  //Persist the completed executions
  lstrDisplay = lstrDisplay + "\t\t\t\t<" + this.TAG_SERVER_BATCH_PROPERTY + " name=\"" + this.TAG_SERVER_BATCH_COMPLETED_EXECUTIONS + "\" value=\"" + iiCompletedExecutions + "\"/>\n";

  //Persist the proposed executions
  lstrDisplay = lstrDisplay + "\t\t\t\t<" + this.TAG_SERVER_BATCH_PROPERTY + " name=\"" + this.TAG_SERVER_BATCH_PROPOSED_EXECUTIONS + "\" value=\"" + iiProposedExecutions + "\"/>\n";

  //Close batch process info
  lstrDisplay = lstrDisplay + "\t\t\t</" + this.TAG_SERVER_BATCH_INFO + ">";

  return lstrDisplay;
 }

 /**
 * This will produce a string that represent the ToString of a batch proces
 *
 * @return String that represent the toString of a batch process
 **/
 public String toString()
 {
  String lstrDecisionServiceName = null;
  //Just incase the pool has shutdown and is no longer associated with a DS
  if(iPool != null)
  {
   lstrDecisionServiceName = iPool.getDecisionServiceName();
  }

  String lstrReactor = "null";
  if(iReactorBatch != null)
  {
   lstrReactor = "Valid";
  }

  return "Batch Process for " + lstrDecisionServiceName + " using a " + lstrReactor + " reactor";
 }

}
