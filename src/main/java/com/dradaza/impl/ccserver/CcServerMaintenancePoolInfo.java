package com.dradaza.impl.ccserver;

import com.dradaza.util.CcServerCddData;

/**
 * This object is the representation of a Pool object associated with the current cdd. It maintains current 
 * and proposed CDDs to be applied to the jdo mapping process during a CDD refresh activity.
 */
public class CcServerMaintenancePoolInfo  
{

 /** Instance Variables **/
 private CcServerCddData       iCddDataCurrent          = null;
 /**
  * Null until setProposedCddData() is called.
  */
 private CcServerCddData       iCddDataProposed         = null;
 private CcServerPool          iServerPoolCurrent       = null;  

 /**
 * Constructor
 */
 public CcServerMaintenancePoolInfo(CcServerCddData     aCddDataCurrent,
                                    CcServerPool        aServerPoolCurrent)
 {
  iCddDataCurrent = aCddDataCurrent;
  iServerPoolCurrent = aServerPoolCurrent;
 }

 /**
 * Returns the decision service name for the pool this object represents.
 * 
 * @return Returns a string holding the decision service name.
 */
 public String getCurrentDecisionServiceName()
 {
  return iCddDataCurrent.getDecisionServiceName();
 }

 /**
 * Returns the decision service version of the pool this object represents.
 * 
 * @return Returns a string holding the decision service version string.
 */
 public String getCurrentDecisionServiceVersion()
 {
  // Unlike the name and URI, which come from the current cdd data, the version is read from the
  // pool, so the pool must not be null.
  return iServerPoolCurrent.getServerPoolsDradaza().getDecisionServiceVersionNumber();
 }

 /**
 * Returns the current dradaza uri for the pool this object represents.
 * 
 * @return Returns a string holding the dradaza uri string.
 */
 public String getCurrentDradazaUri()
 {
  return iCddDataCurrent.getDradazaURI();
 }
 
 /**
 * This method returns the cdd data object for this pool object.
 * 
 * @return Returns a cdd data object
 */
 public CcServerCddData getCurrentCddData()
 {
  return iCddDataCurrent;
 }
 
 /**
 * Returns the proposed cdd data for the pool this object represents.
 * The proposed cdd data object can be used to update the current cdd data object.
 * 
 * @return Returns a cdd data object represing the proposed cdd info.
 */
 public CcServerCddData getProposedCddData()
 {
  return iCddDataProposed;
 }
 
 /**
 * Sets the proposed cdd data for the pool this object represents.
 * 
 * @param aCcServerCddData is a cdd data object represing the proposed cdd info.
 */
 public void setProposedCddData(CcServerCddData  aCcServerCddData)
 {
  iCddDataProposed = aCcServerCddData;
 }
   
 /**
 * This method returns the server pool object for this object.
 * 
 * @return Returns the pool.
 */
 public CcServerPool getCurrentCcServerPool()
 {
  return iServerPoolCurrent;
 }
  
 /**
 * Call this method when a proposed cdd data object is deemed to be 
 * an accurate representation of current state and not proposed.
 */
 public void setProposedCddDataToBeCurrent()
 {
  // Copies the reference, not the data. Both fields then point to the same object, and a proposal
  // that was never set makes the current data null.
  iCddDataCurrent = iCddDataProposed;
 }
  
 /**
 * This method will clear the internal references to the cdd objects.
 */
 public void clear()
 {
  // After this, the name, version and URI getters cannot be used, and getCurrentCcServerPool()
  // returns null.
  iCddDataCurrent = null;
  iCddDataProposed = null;
  iServerPoolCurrent = null;
 }

}
