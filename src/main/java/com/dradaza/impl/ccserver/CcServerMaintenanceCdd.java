package com.dradaza.impl.ccserver;

import com.dradaza.util.CcUtilException;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

/**
 * This object facilites management of the relationship between a CDD used with Maintenance mechanism of the API.
 * It holds the information regarding the CDD in question and will persist the reference to its maintenance pool 
 * data. Additionally, it implements methods used to aid in the evaluation of state.
 */
public class CcServerMaintenanceCdd  
{
 
 /** Instance Variables **/
 private String                   istrCddUri                      = null;
 private long                     ilLastModified                   = 0;
 /**
  * The constructor replaces this empty vector with the caller's own vector, not a copy, so both
  * sides share it. It is null after clear().
  */
 private Vector                   ivectMaintenancePoolInfoObjects = new Vector();
 
 /**
 * Constructor
 * 
 * @param astrCddUri is the URI of the cdd file used in the creation of this object.
 * @param alLastModified is the last modified timestamp of that cdd file
 *        when this object was instanatiated.
 * @param avectMaintenancePoolInfoObjects is a list of references to pool
 *        objects used to perform maintenance operations.
 *
 */
 public CcServerMaintenanceCdd(String       astrCddUri, 
                               long         alLastModified, 
                               Vector       avectMaintenancePoolInfoObjects) 
 throws CcUtilException
 {
  this.istrCddUri = astrCddUri;
  this.ilLastModified = alLastModified;
  this.ivectMaintenancePoolInfoObjects = avectMaintenancePoolInfoObjects;
 }

 /**
 * Returns the CDD Uri.
 * 
 * @return Returns the cdd uri string.
 */
 public String getCddUri()
 {
  return this.istrCddUri;
 }
 
 /**
 * Returns the timestamp the CDD used to create this object was last modified.
 * 
 * @return Returns the cdd last modified timestamp.
 */
 public long getLastModifed()
 {
  return ilLastModified;
 }
 
 /**
 * Returns a vecotr of CcMaintenancePoolInfo objects that represent the maintenance 
 * pool data from the last cdd change.
 * 
 * @return Returns a vector of CcMaintenancePoolInfo obects.
 */
 public Vector getMaintenancePoolInfoObjects()
 {
  // Returns the live vector; changes made by the caller affect this object.
  return ivectMaintenancePoolInfoObjects;
 }
 
 /**
 * Returns a copy of the vector of CcMaintenancePoolInfo objects that represent the maintenance 
 * pool data from the last cdd change.
 * 
 * @return Returns a vector of CcMaintenancePoolInfo obects.
 */
 public Vector getCopyOfMaintenancePoolInfoObjects()
 {
  // Shallow copy: the pool info objects themselves are shared.
  Vector lvectCopy = new Vector(ivectMaintenancePoolInfoObjects);
  return lvectCopy;
 }
 
 /**
 * This method returns a boolean indicating if the cdd is currently active.
 * An active cdd is one which has at least one pool in an active state.
 * 
 * @return Returns boolean.
 */
 public boolean isCurrentlyActive()
 {
  // Same result as hasActivePools(). For example, one active pool among three makes the cdd
  // active.
  if(hasActivePools())
  {
   return true; 
  }

  return false;
 }
 
 /**
 * Call this method when a new pool is recently created for a cdd, this will be called
 * in the case where a previous pool was destroyed aka cdd removed, then added back.
 * 
 * @param aPoolInfo is the new pool reference that is created for this maintenance cdd.
 */
 public void addNewServerMaintenancePoolInfo(CcServerMaintenancePoolInfo aPoolInfo)
 {
  ivectMaintenancePoolInfoObjects.add(aPoolInfo);
 }
  
 /**
 * Call this method to remove references to deactivated pools.
 */
 public void removeDeactivatedPoolInfos()
 {
  // Removal is done in a second pass because removing from the vector while iterating over it
  // would break the iterator.
  Vector lvectRemove = new Vector();
        
  for(Iterator itMaintenancePoolInfoObjects = ivectMaintenancePoolInfoObjects.iterator(); itMaintenancePoolInfoObjects.hasNext();)
  {
   CcServerMaintenancePoolInfo lPoolInfo = (CcServerMaintenancePoolInfo)itMaintenancePoolInfoObjects.next();
  
   // Every entry must still hold a pool. Inactive entries are cleared before removal, so their
   // references are null afterwards.
   if (!(lPoolInfo.getCurrentCcServerPool()).isActive())
   {
    lvectRemove.add(lPoolInfo);
   }
  }
        
  for(Iterator itRemove = lvectRemove.iterator(); itRemove.hasNext();)
  {
   CcServerMaintenancePoolInfo lPoolInfo = (CcServerMaintenancePoolInfo)itRemove.next();
   lPoolInfo.clear();
   ivectMaintenancePoolInfoObjects.remove(lPoolInfo);
  }
 }
 
 /**
 * Consults the referenced maintenance pool objects and returns a boolean indicating
 * if any of their pools is active.
 * 
 * @return Returns boolean.
 */
 public boolean hasActivePools()
 {
  Vector lvectPoolInfoObjects = getMaintenancePoolInfoObjects();

  if(lvectPoolInfoObjects != null)
  {
   //Iterate through list and see if any pools have a current state of ACTIVE
   Iterator litPoolInfoObjects = lvectPoolInfoObjects.iterator();
   
   while(litPoolInfoObjects.hasNext()) 
   {
    CcServerMaintenancePoolInfo lPoolInfo = (CcServerMaintenancePoolInfo)litPoolInfoObjects.next();
    CcServerPool lPool = lPoolInfo.getCurrentCcServerPool();
    if (lPool.isActive())
    {
     return true;
    }
   }
  }
   
  //If you get to here, then you have no pools with a valid current state of allowing running of maintenance operations
  return false;
 }
  
 /**
 * This method performs a timestamp check on the cdd reference when the object
 * was instantiated, and its current timestamp to determine if they are equal.
 * 
 * @return Returns boolean indicating if the cdd timestamps are not identical.
 */
 public boolean hasCddChanged()
 {
  // With no URI the cdd is always reported as changed.
  if(istrCddUri == null) // haven't been initialized
   return true;
   
  File lCddFile = new File(istrCddUri);
  // A missing file counts as changed. For example, a stored 1000 against a file timestamp of 1000
  // is unchanged, while a deleted file is changed.
  if(lCddFile.exists())
  {
   long llOld = ilLastModified;
   long llNew = lCddFile.lastModified();
   if(lCddFile.lastModified() == ilLastModified)
   {
    return false;
   }
  }

  return true;
 }
 
 /**
 * This method updates the last modified value of the cdd reference on this object.
 */
 public void updateLastModified()
 {
  // If the file is missing, the stored timestamp is kept, so hasCddChanged() keeps returning true.
  File lCddFile = new File(istrCddUri);
  if (lCddFile.exists())
  {ilLastModified = lCddFile.lastModified();} 
 }
  
 /**
 * This method returns a string representation of the maintenance pool 
 * references associated with this object. 
 * 
 * @return Returns a string holding a display line for the ds-name, version and uri.
 */
 public String getAssociatedServerPoolsInfoDisplay()
 {
  String lstrReturn = "";
  
  // Also covers the null vector left by clear().
  if (ivectMaintenancePoolInfoObjects == null || ivectMaintenancePoolInfoObjects.size() == 0)
  {
   return "No Server Pools are associated with this MaintenanceCdd Object";
  }
  else
  {   
   for (Iterator litMaintenancePoolInfoObjects = ivectMaintenancePoolInfoObjects.iterator(); litMaintenancePoolInfoObjects.hasNext(); )
   {
    CcServerMaintenancePoolInfo lPoolObject = (CcServerMaintenancePoolInfo)litMaintenancePoolInfoObjects.next();
    
    lstrReturn = lstrReturn +
                 "DS-Name:" +
                 lPoolObject.getCurrentDecisionServiceName() +
                 " " +
                 "Version: " +
                 lPoolObject.getCurrentDecisionServiceVersion() +
                 " " +
                 "URI: "
                 + lPoolObject.getCurrentDradazaUri() +
                 "\n";
   }

   return lstrReturn;
  }
 }
 
 /**
 * This method will clear the internal references to the maintenance objects.
 */
 public void clear()
 {
  // Safe to call again: after the first call the vector is null and this returns at once. From
  // then on, hasActivePools() returns false.
  if (ivectMaintenancePoolInfoObjects == null)
   return;
   
  for (Iterator litPoolInfoObjects = ivectMaintenancePoolInfoObjects.iterator(); litPoolInfoObjects.hasNext(); )
  {
   CcServerMaintenancePoolInfo lPoolInfo = (CcServerMaintenancePoolInfo)litPoolInfoObjects.next();
   // Each entry drops its cdd data and pool references before the vector itself is emptied.
   lPoolInfo.clear();
  }
   
  ivectMaintenancePoolInfoObjects.clear();
  ivectMaintenancePoolInfoObjects = null;
 }
  
 /**
 * This method returns a string representation of this object.
 * It simply returns the display managed in the getAssociatedServerPoolsInfoDisplay() method.
 * 
 * @return Returns a string holding a display line for the ds-name, version and uri.
 */
 public String toString()
 {
  return this.getAssociatedServerPoolsInfoDisplay();
 }

}
