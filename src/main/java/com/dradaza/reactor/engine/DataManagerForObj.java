/*
 * Connects plain Java business objects (BOs) to generated data objects (CDOs) and their listeners,
 * driven by two XML documents: the Ccd document, which names each entity's CDO, listener and BO
 * classes, and the Cnc document, which gives association ends, identity type and a processing
 * order. The main path, generateCDOsAndListenersForObjs with a persistence manager, first walks
 * every BO graph through listener association getters to build listeners and association lists,
 * then creates or looks up CDOs group by group in Sequence order, adds associations, syncs values
 * and persists. addNewEntity runs the other way, building a BO and listener for a given CDO, and
 * relies on the CDO-keyed map built by generateCDOClassNameToCcdJdoLookupClass. The class also
 * keeps entity wrappers keyed by BO, rule messages whose references are swapped from CDOs to BOs,
 * and per-type caches of reflected methods and fields.
 */
package com.dradaza.reactor.engine;

import com.dradaza.cdo.CDOUtil;
import com.dradaza.cdo.DradazaBaseDataObject;
import com.dradaza.cdo.ICDOListener;
import com.dradaza.impl.ccserver.CcRuleMessage;
import com.dradaza.impl.ccserver.CcRuleMessages;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.reactor.util.CcClassLoader;
import com.dradaza.util.CcQueryCDOByKeys;
import com.dradaza.util.CcUtil;
import com.dradaza.util.JavaBeanUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;

import org.jdom.Document;
import org.jdom.Element;

    /**
     * This is the data manager for objects.
     * 
     */
@SuppressWarnings("unchecked")
    public class DataManagerForObj extends DataManager {
        // Map with Java objects as values.
        private Map imapMain;
        
        private Set isetSupObjs = new HashSet();
        
        // Map of objects to keys.
        Map imapKeys;
        
        // Collection of all the objects.
        Collection iColObjs;
        
        // Rule messages collected by this data manager.
        CcRuleMessages iMsgs = new CcRuleMessages(CcProperties.getOEMVersionNumber());

    	// Map of business objects to their generic entities.
    	Map imapData;
		
    	// Map of CDO class names to their Ccod lookup details.
    	HashMap ihmCDOClassNameToJdoLookupClass = new HashMap();

        Set isetFailed = new HashSet();
        Set isetGood = new HashSet();
        
		// Set of the added messages.
		private HashSet isetMsgs = new HashSet();

		// Map of the structure (key = String description of class and association)
		// to the method (for getMethod(), addMethod(), etc.) used to navigate the structure.
		private HashMap imapMethods = new HashMap();
		
		// Map of the structure (key = String description of class and association)
		// to the field to navigate the structure.
		private HashMap imapFields = new HashMap();

	    boolean ibSmartLookups;

        /**
         * Loader passed to Class.forName for CDO and listener classes; it stays null until
         * setCcClassLoader is called, and Class.forName with a null loader searches only the
         * bootstrap classes, so it should be set before any generation or addNewEntity call.
         */
        CcClassLoader iCcClassLoader = null;
	    
    /**
     * Takes a map of key to BO. iColObjs gets its own copy of the values, but imapMain keeps the
     * caller's map itself, so retractEntity later removes entries from that same map.
     */
    public DataManagerForObj(Map amapObjs, String astrVersion) {
        iColObjs = new ArrayList(amapObjs.values());
        imapData = new HashMap();

        imapMain = amapObjs;

        // Create the key maps.

        imapKeys = new HashMap(imapMain.size());

        // Builds the reverse map from BO to key; when two keys hold equal BOs, the key seen last
        // during iteration is the one kept.
        Iterator lIt = imapMain.keySet().iterator();

        while (lIt.hasNext()) {
            Object lobjKey = lIt.next();

            imapKeys.put(imapMain.get(lobjKey), lobjKey);
        }


        // iMsgs is created in its field initializer, so it already exists when the version is set
        // here.
        setVersionLevel(astrVersion);
        
        checkClassSearchProps();
    }
    
    /**
     * Keeps the caller's collection itself, so addObject and retractEntity change it directly;
     * imapMain and imapKeys are left null, which retractEntity allows for by checking imapMain
     * before touching either map.
     */
    public  DataManagerForObj (Collection aCol , String astrVersion)
    {
    	iColObjs = aCol;
    	imapData = new HashMap();
    	
       	setVersionLevel(astrVersion);
       	
       	checkClassSearchProps();
    }
    
    /**
     * Starts from a single CDO handed to the base class through addCDO; this constructor does not
     * assign iColObjs, imapMain or imapKeys.
     */
    public DataManagerForObj(DradazaBaseDataObject aCDO, String astrVersion) {
        super();

        addCDO (aCDO);
        imapData = new HashMap();

        setVersionLevel(astrVersion);
        
        checkClassSearchProps();
    }

    /**
     * Call counters keyed by name; each value is an Integer that is replaced, not changed, on
     * every call.
     */
    public HashMap ihmGetCalls = new HashMap();
    public HashMap ihmSetCalls = new HashMap();

    /**
     * The first call for a name stores 1, and each later call stores the previous count plus 1, so
     * three calls for "total" leave 3.
     */
    public void addGetCall(String astrName) {
    	Integer li = (Integer) ihmGetCalls.get(astrName);
    	if (li == null) {
    		li = new Integer(0);
    	}
    	li = new Integer(li.intValue() + 1);
    	ihmGetCalls.put(astrName, li);
    }
    
    /**
     * Same counting scheme as addGetCall, applied to the set-call map.
     */
    public void addSetCall(String astrName) {
    	Integer li = (Integer) ihmSetCalls.get(astrName);
    	if (li == null) {
    		li = new Integer(0);
    	}
    	li = new Integer(li.intValue() + 1);
    	ihmSetCalls.put(astrName, li);
    }
        
	/**
	 * Reads the Ccod document and builds a map of business object class names
	 * (package qualified where a package is given) to their JDO lookup details.
	 */
	private HashMap getObjectMessagingApprovedClassNamesWithCcdElement(Document aDocCcd) {
		
		// Keyed by the fully qualified BO class name so it can be matched against Class.getName()
		// in getApprovedClassName.
		HashMap lhmCcdJdoLookupClass = new HashMap();
			
		Element lEleRoot = aDocCcd.getRootElement();
		
		List lstEntities = lEleRoot.getChildren();
		Iterator litEntities = lstEntities.iterator();
		
		while(litEntities.hasNext()) {
			Element lEleCcdEntity = (Element) litEntities.next();
			
			String lstrName = lEleCcdEntity.getName();
			String lstrCDOClassName = lEleCcdEntity.getAttributeValue ("JdoClassName");
			String lstrListenerClassName = lEleCcdEntity.getAttributeValue ("JdoListenerClassName");
			String lstrBoPackageName = lEleCcdEntity.getAttributeValue ("BoPackageName");
			String lstrBoClassName = lEleCcdEntity.getAttributeValue ("BoClassName");
            // Each child of the Ccd root describes one entity; the element's own tag name serves
            // as the entity name used to group BOs and to find Cnc associations.
            CcdJdoLookupClass lCcdJdoLookupClass = new CcdJdoLookupClass(lstrName, 	lstrCDOClassName, lstrListenerClassName, lstrBoPackageName, lstrBoClassName);
            
            // With BoPackageName "com.x" and BoClassName "Customer" the key is "com.x.Customer";
            // an empty or missing package gives just "Customer". When two elements yield the same
            // key, the later element replaces the earlier.
            if (lstrBoPackageName != null && lstrBoPackageName.length() > 0) {
            	lhmCcdJdoLookupClass.put(lstrBoPackageName + "." +lstrBoClassName, lCcdJdoLookupClass);            	
            } else {
            	lhmCcdJdoLookupClass.put(lstrBoClassName, lCcdJdoLookupClass);
            }
		}
		return lhmCcdJdoLookupClass;
	}
    
	/**
	 * Pairs each Ccd child element with the first Cnc child whose intName attribute matches the
	 * Ccd element's tag name, as judged by CcUtil.isSame. Ccd elements with no matching Cnc child
	 * are left out of the result, and the scan costs one pass over the Cnc children for every Ccd
	 * child.
	 */
	private HashMap getCcdElementToCncElementLookUpMap(Document aDocCcd, Document aDocCnc) {
		HashMap lhmLookup = new HashMap();
		
		Element lEleRootCcd = aDocCcd.getRootElement();
		
		List lstCcdEntities = lEleRootCcd.getChildren();
		Iterator litCcdEntities = lstCcdEntities.iterator();
		
		while(litCcdEntities.hasNext()) {
			Element lEleCcdEntity = (Element) litCcdEntities.next();
			String lstrCcdEntityName = lEleCcdEntity.getName();
			
			Element lEleRootCnc = aDocCnc.getRootElement();
			
			List lstCncEntities = lEleRootCnc.getChildren();
			Iterator litCncEntities = lstCncEntities.iterator();
			
			while(litCncEntities.hasNext()) {
				Element lEleCncEntity = (Element) litCncEntities.next();
				String lstrInternalName = lEleCncEntity.getAttributeValue("intName");
				if (CcUtil.isSame(lstrCcdEntityName, lstrInternalName)) {
					lhmLookup.put(lEleCcdEntity, lEleCncEntity);
					break;
				}
			}
		}
		
		return lhmLookup;
	}
	
	/**
	 * Sets the loader used by every Class.forName call in this class that passes iCcClassLoader;
	 * the forName calls in generation with a loader parameter and the single-argument call in
	 * addNewEntity do not use it.
	 */
	public void setCcClassLoader(CcClassLoader aValue) {
		iCcClassLoader = aValue;
	}
	
	public CcClassLoader getCcClassLoader() {
		return iCcClassLoader;
	}
 
 	/**
 	 * Defaults to true; when false, addNewEntity only registers the CDO and builds no BO or
 	 * listener.
 	 */
 	private boolean ibUseListeners = true;
    public boolean isUseLiseners() {
    	return ibUseListeners;
    }
    
    public void setUseLiseners(boolean ab) {
    	ibUseListeners = ab;
    }
    
    /**
     * Walks up the superclass chain, one ancestor per recursive call, and for each ancestor mapped
     * to a CDO class adds aCDO to, or removes it from, that CDO class's set in the inherited
     * imapCDOs. For Customer extends Party, Party is handled first; the walk then reaches
     * java.lang.Object, and unless that name is mapped it logs a warning and stops there. imapCDOs
     * must already exist.
     */
    private void processClassInheritance(Class aClassInitial, DradazaBaseDataObject aCDO, boolean abAddVersesRemove) {
    	
    	Class lClassAncestor = aClassInitial.getSuperclass();
    	if (lClassAncestor == null) {
    		// We are done.  We have processed all parents.
    		return;
    	}
    	
    	// Found a parent.  We need to add information about this parent.
    	
    	// Lookup the CDO associated to this ancestor
    	
    	String lstrClassName = lClassAncestor.getName();
    	
    	// Depends on ihmCDOClassNameToJdoLookupClass having been filled by
    	// generateCDOClassNameToCcdJdoLookupClass; with an empty map every lookup returns null.
    	String lstrCDOName = lookupCDONameFromBOName(lstrClassName);
		
		if (lstrCDOName == null) {
			//Internal CcJDO error!!
			
			System.out.println("Failed to lookup appropriate CDO ClassName for BO Class Name:" + lstrClassName);
			
			Log.logWarning("Failed to lookup appropriate CDO ClassName for BO Class Name:" + lstrClassName, this);
			return;
		}		
		
		
		Class lClassNewCDO = null;
		
		try {
			
			// Loads and initializes the CDO class through iCcClassLoader; a Class loaded by a
			// different loader is a different key in imapCDOs.
			lClassNewCDO = Class.forName(lstrCDOName, true, iCcClassLoader);
			
	    } catch (ClassNotFoundException e) {
	    	Log.logException(e, "Failed to locate class:" + lstrCDOName, this);						
			return;
	    }
		
		HashSet lsetAncestorCDO = (HashSet) imapCDOs.get(lClassNewCDO);
		
		// In add mode the ancestor's set is created on demand; in remove mode a missing set ends
		// the walk, so ancestors above it are not visited.
		if (abAddVersesRemove) {
			
			System.out.println("Adding (" + aClassInitial.getName() + ") -- Ancestor (" +  lstrClassName + ") === CDO NAME = " + lstrCDOName);
			
			if (lsetAncestorCDO == null) {
				lsetAncestorCDO = new HashSet();
				imapCDOs.put(lClassNewCDO, lsetAncestorCDO);
			}
						
			lsetAncestorCDO.add(aCDO);
			
			processClassInheritance(lClassAncestor, aCDO, abAddVersesRemove);
		} else {
			if (lsetAncestorCDO == null) {
				return;
			}
			
			lsetAncestorCDO.remove(aCDO);
			
			processClassInheritance(lClassAncestor, aCDO, abAddVersesRemove);
		}
    	
    }
    
    /**
     * Visits aClassInitial and then each of its superclasses, and for every interface each class
     * declares directly, maps the interface to a CDO class and adds or removes aCDO in that
     * class's imapCDOs set. Superinterfaces of those interfaces are not visited, since
     * getInterfaces lists only direct ones. Unmapped or unloadable interfaces are skipped, while
     * in remove mode a mapped interface with no set ends the whole method.
     */
    private void processClassInterfaces(Class aClassInitial, DradazaBaseDataObject aCDO, boolean abAddVersesRemove) {
    	
    	Class lClassCurrent = aClassInitial;
    	
    	if (lClassCurrent == null) {
    		return;
    	}
    	
    	while (true) {
	    	Class[] lClassInterfaces = lClassCurrent.getInterfaces();
	    	
	    	// Class.getInterfaces returns an empty array for a class with no interfaces, so such a
	    	// class falls through to the superclass step below.
	    	if (lClassInterfaces == null) {
	    		// We are done.
	    		return;
	    	}
	    	
	    	// Process The Interfaces!
	    	
		    for (int liIndex = 0; liIndex < lClassInterfaces.length; liIndex++) {
		    	Class lClassInterface = lClassInterfaces[liIndex];
		    	String lstrClassName = lClassInterface.getName();
		    	
		    	String lstrCDOName = lookupCDONameFromBOName(lstrClassName);
				
				if (lstrCDOName == null) {
					//Internal CcJDO error!!
					
					Log.logWarning("Failed to lookup appropriate CDO ClassName for BO Class Name:" + lstrClassName, this);
					continue;
				}		
				
				
				Class lClassNewCDO = null;
				
				try {
					
					lClassNewCDO = Class.forName(lstrCDOName, true, iCcClassLoader);
					
			    } catch (ClassNotFoundException e) {
			    	Log.logException(e, "Failed to locate class:" + lstrCDOName, this);						
					continue;
			    }
				
				HashSet lsetInterfaceCDO = (HashSet) imapCDOs.get(lClassNewCDO);
				
				if (abAddVersesRemove) {
					if (lsetInterfaceCDO == null) {
						lsetInterfaceCDO = new HashSet();
						imapCDOs.put(lClassNewCDO, lsetInterfaceCDO);
					}
								
					lsetInterfaceCDO.add(aCDO);
				} else {
					if (lsetInterfaceCDO == null) {
						// Returns rather than continues, so later interfaces and all superclasses
						// are left unprocessed once one mapped interface has no set.
						return;
					}
					
					lsetInterfaceCDO.remove(aCDO);				
				}
		    	
		    	
		    }
		    
		    // The loop ends after java.lang.Object, the only class here whose superclass is null.
		    Class lClassAncestor = lClassCurrent.getSuperclass();
		    
		    if (lClassAncestor == null) {
		    	break;
		    }
		    
		    lClassCurrent = lClassAncestor;
    	}
    }    

    /**
     * Linear scan over the CDO-keyed map, rebuilding each entry's full BO name: package "com.x"
     * and class "Order" give "com.x.Order", an empty or null package gives "Order". Returns the
     * CDO class name of the first match or null; when several entries share one BO name, HashMap
     * iteration order decides which is returned.
     */
    private String lookupCDONameFromBOName (String astrBOClassName) {
    	Set lsetKeys = ihmCDOClassNameToJdoLookupClass.keySet();
    	
    	Iterator litKeys = lsetKeys.iterator();
    	
    	while (litKeys.hasNext()) {
    		String lstrCDOName = (String) litKeys.next();
    		CcdJdoLookupClass lCcdJdoLookupClass = (CcdJdoLookupClass) ihmCDOClassNameToJdoLookupClass.get(lstrCDOName);
    		
        	String lstrPackage = lCcdJdoLookupClass.getBoPackageName();
        	String lstrClassName = lCcdJdoLookupClass.getBoClassName();
        	
        	if (lstrPackage != null && lstrPackage.length() > 0) {
        		lstrPackage = lstrPackage + ".";
        	} else {
        		lstrPackage = "";
        	}
        	
        	String lstrFullBoClassName = lstrPackage + lstrClassName;
        	
        	if (astrBOClassName.equals(lstrFullBoClassName)) {
        		return lstrCDOName;
        	}
    	}
    	return null;
    }
    
	/**
	 * Applies the associations recorded during the mapping pass for one entity group: for each BO
	 * it finds the parent CDO and the map of add-method name to associated BOs, and hands every
	 * list to setCcAssociation2. A null set means no BO of that entity was found, and BOs with no
	 * recorded associations are skipped.
	 */
	private void addCDOAssociations(HashSet ahsBOs, HashMap ahmBOsAndAssociatedBOs, HashMap ahmBoToAssociatedCDO) {
		  
		if (ahsBOs == null) {
			return;
		}
		
		Iterator litBOs = ahsBOs.iterator();
		int liCounter = 0;
		 
		while (litBOs.hasNext()) {
		    
			Object lobjBOParent = litBOs.next();
		    
			DradazaBaseDataObject lCDOParent = (DradazaBaseDataObject) ahmBoToAssociatedCDO.get(lobjBOParent);
		    
			HashMap lhmAssociationInfo = (HashMap) ahmBOsAndAssociatedBOs.get(lobjBOParent);
		    
			if ((lhmAssociationInfo == null) || (lhmAssociationInfo.size() == 0)) {
				continue;
			}
			boolean lbSuccess = false;
					    
			Set lsetAssociationInfo = lhmAssociationInfo.keySet();
					    	
			Iterator litAssociationInfo = lsetAssociationInfo.iterator();					    	

			while(litAssociationInfo.hasNext()) {
						    		
				// Keys are role names with "Assoc" appended, for example role "orders" gives
				// "ordersAssoc", built in the recursive mapping overload.
				String lstrAddMethodName = (String) litAssociationInfo.next();
						    	
				Vector lvectAssociationBOs = (Vector) lhmAssociationInfo.get(lstrAddMethodName);
						    
				if (lvectAssociationBOs == null) {
					continue;
				}
					
				setCcAssociation2(lCDOParent, ahmBoToAssociatedCDO, lstrAddMethodName, lvectAssociationBOs);
			}
			liCounter++;
		}
	}
	
	/**
	 * Adds each associated CDO through JavaBeanUtil.addAssoc, one at a time, with the parent's
	 * NoNotify and NoForward flags set to true around each call and reset to false afterwards. A
	 * failed add only prints a line, and the remaining items are still tried.
	 */
	private void setCcAssociation1(DradazaBaseDataObject aCDOParent, HashMap ahmBoToAssociatedCDO, String astrAddMethodName, Vector avectAssociationBOs) {
		boolean lbSuccess = false;
		
		Iterator litAssociationBOs = avectAssociationBOs.iterator();
		    	
		while (litAssociationBOs.hasNext()) {
		    		
			Object lobjAssociationBO = litAssociationBOs.next();
		    
			DradazaBaseDataObject lCDOAssociated = getCcCDO (ahmBoToAssociatedCDO, lobjAssociationBO);
		    
			aCDOParent.setNoNotify(true);    
			aCDOParent.setNoForward(true); 
			lbSuccess = JavaBeanUtil.addAssoc(aCDOParent, astrAddMethodName, lCDOAssociated);
		    aCDOParent.setNoNotify(false);
		    aCDOParent.setNoForward(false);
			if (lbSuccess == false) {
				System.out.println("Association Set = failed");
			}
		}
	}

	/**
	 * Collects the CDOs of all associated BOs into one vector, dropping BOs that got no CDO, and
	 * passes the whole list to CDOUtil.processDirectObjectAssoc in a single call. An empty vector
	 * is still passed when none of the BOs has a CDO, and only a false result is reported, as a
	 * console line.
	 */
	private void setCcAssociation2(DradazaBaseDataObject aCDOParent, HashMap ahmBoToAssociatedCDO, String astrAddMethodName, Vector avectAssociationBOs) {
		boolean lbSuccess = false;
		
		Vector lvectAssociatedCDOs = new Vector();
		
		Iterator litAssociationBOs = avectAssociationBOs.iterator();
		    	
		while (litAssociationBOs.hasNext()) {
		    		
			Object lobjAssociationBO = litAssociationBOs.next();
		    
			DradazaBaseDataObject lCDOAssociated = getCcCDO (ahmBoToAssociatedCDO, lobjAssociationBO);
			
			if (lCDOAssociated != null) {
				lvectAssociatedCDOs.add(lCDOAssociated);
			}
		}
                    
		lbSuccess = CDOUtil.processDirectObjectAssoc(aCDOParent, astrAddMethodName, lvectAssociatedCDOs);
		    
		if (lbSuccess == false) {
				System.out.println("Association Set = failed");
		}
	}
	
	/**
	 * Same per-item loop as setCcAssociation1, but only the NoNotify flag is toggled around each
	 * add; NoForward is left as it was.
	 */
	private void setCcAssociation3(DradazaBaseDataObject aCDOParent, HashMap ahmBoToAssociatedCDO, String astrAddMethodName, Vector avectAssociationBOs) {
		boolean lbSuccess = false;
		
		Iterator litAssociationBOs = avectAssociationBOs.iterator();
		    	
		while (litAssociationBOs.hasNext()) {
		    		
			Object lobjAssociationBO = litAssociationBOs.next();
		    
			DradazaBaseDataObject lCDOAssociated = getCcCDO (ahmBoToAssociatedCDO, lobjAssociationBO);
		    
			aCDOParent.setNoNotify(true);    
			lbSuccess = JavaBeanUtil.addAssoc(aCDOParent, astrAddMethodName, lCDOAssociated);
		    aCDOParent.setNoNotify(false);
			if (lbSuccess == false) {
				System.out.println("Association Set = failed");
			}
		}
	}	
	
	/**
	 * Plain map lookup; null when the BO was given no CDO, for example when it was dropped from
	 * its group after its listener could not be built.
	 */
	private DradazaBaseDataObject getCcCDO(HashMap ahmBoToAssociatedCDO, Object lobjAssociationBO) {
		return (DradazaBaseDataObject) ahmBoToAssociatedCDO.get(lobjAssociationBO);
	}
	
	/**
	 * Reads the children of the Cnc root's DependentEntityOrder element into records and sorts
	 * them ascending by Sequence, so entity groups with lower numbers get their CDOs, and later
	 * their associations, first. Without that element the result is empty and the generation pass
	 * then creates no CDOs at all.
	 */
	private Vector generateOrderedBoProcessing(Document aDocCnc) {
		
		Vector lvectOrderedBoProcessingObject = new Vector();
		
		Element lEleRoot = aDocCnc.getRootElement();
		
		Element lEleDependentEntityOrder = lEleRoot.getChild("DependentEntityOrder");
		
		if (lEleDependentEntityOrder == null) {
			return lvectOrderedBoProcessingObject;
		}
		
		List llstDependentEntityOrder = lEleDependentEntityOrder.getChildren();
		
		Iterator litDependentEntityOrder = llstDependentEntityOrder.iterator();
		
		while (litDependentEntityOrder.hasNext()) {
			Element lEleEntityOrder = (Element) litDependentEntityOrder.next();
			
			// Sequence is parsed as an int by setSequence; a missing or non-numeric value throws
			// NumberFormatException, which leaves generateCDOsAndListenersForObjs at this point.
			String lstrSequence = lEleEntityOrder.getAttributeValue("Sequence");
			String lstrInternalName = lEleEntityOrder.getAttributeValue("intName");
			String lstrXmlName = lEleEntityOrder.getAttributeValue("XmlName");
			
			CcOrderedBoProcessingObject lCcOrderedBoProcessingObject = new CcOrderedBoProcessingObject();
			
			lCcOrderedBoProcessingObject.setSequence(lstrSequence);
			lCcOrderedBoProcessingObject.setInternalName(lstrInternalName);
			lCcOrderedBoProcessingObject.setXmlName(lstrXmlName);
			
			lvectOrderedBoProcessingObject.add(lCcOrderedBoProcessingObject);
		}
		
		// A fresh record acts only as the comparator; compare reads the two arguments, not its own
		// fields. Collections.sort is stable, so entries with equal Sequence keep document order.
		Collections.sort(lvectOrderedBoProcessingObject, new CcOrderedBoProcessingObject());
		
		return lvectOrderedBoProcessingObject;
	}
	
	/**
	 * Looks up the persistent CDO matching the business object, either through
	 * its datastore id or through its key values. Returns null when there is no
	 * persistence manager, the entity is not persistent, or no match is found.
	 */
	private DradazaBaseDataObject lookupCDOForBusinessObjects(PersistenceManager aPM, CcClassLoader aCcClassLoader, ICDOListener aCDOListener, Element aEleCcdEntity, Element aEleCncEntity, Class aClassCDO, HashMap ahmBoToAssociatedCDO) {
		  
		// Every null returned from this method makes the caller create a new transient CDO with
		// newInstance.
		if (aPM == null) {
			//If there is no PM then we are not performing persistence.
			return null;
		}
			
			//Step 1: Check to see if the entity should participate in persistence.
			
			String lstrDatastorePersistent = aEleCcdEntity.getAttributeValue("JdoPersistentEntity");
			
			//If the attribute is missing or set to 'false' then this entity
			// should not participate in DataStore persistence.
			if (lstrDatastorePersistent == null || lstrDatastorePersistent.equals("false")) {
				// The attribute must be present and not "false"; any other value, such as "true"
				// or "yes", lets the entity take part in persistence lookup.
				return null;	
			}
			
			//Determine if it is datastore or application identity.
			boolean lbDatastoreIdentity = false;
			
			// The Cnc element must carry EntityIdentityType, since a missing attribute gives null
			// and the equals call would throw; any value other than "datastore" is treated as
			// application identity.
			String lstrEntityIdentityType = aEleCncEntity.getAttributeValue("EntityIdentityType");
			
			if (lstrEntityIdentityType.equals("datastore")) {
				lbDatastoreIdentity = true;
			}
			
			CcQueryCDOByKeys lCcQueryCDOByKeys = new CcQueryCDOByKeys();
			
			if (lbDatastoreIdentity) {
				//Retrieve the datastoreID (primary key) off of the listener.
				
				Object lobjDatastoreId = aCDOListener.getAttribute("datastoreId");
				
				// The datastore id is read from the listener's "datastoreId" attribute, converted
				// to a string and then to an id object for the CDO class. A missing id falls
				// through to the final return null; an id with no stored object returns null and
				// is logged only when the log level is INFO or finer.
				if (lobjDatastoreId != null) {
					try {
						Object lobjCDO = aPM.getObjectById(aClassCDO, CcQueryCDOByKeys.contructDatastoreId(aClassCDO, lobjDatastoreId.toString()));
					
						DradazaBaseDataObject lCDO = (DradazaBaseDataObject) lobjCDO;
						
						return lCDO;
					} catch (JDOObjectNotFoundException e) {
						if (Log.INFO <= Log._iLogLevel) {
							Log.logException(e, "Exception thrown while trying to look up CDO through DatastoreId", this);	
						}
						return null;
					}					
				}			
			} else if (!lbDatastoreIdentity) {
				// Application identity: the match is made on key values. The BO-to-CDO map is
				// filled in processing order, so at this point it holds only CDOs of earlier
				// groups and of earlier BOs in the current group.
				Object lobjCDO = lCcQueryCDOByKeys.queryDbJdoById(aEleCncEntity, aCDOListener,
														aClassCDO, aPM, ahmBoToAssociatedCDO);		
			
				if (lobjCDO == null) {
					return null;
				}
				
				DradazaBaseDataObject lCDO = (DradazaBaseDataObject) lobjCDO;
				return lCDO;
			}
			return null;
	}	
	
    /**
     * Creates the required CDOs and Listeners for the business objects, using
     * the Ccod and Cnc documents.
     */
    public void generateCDOsAndListenersForObjs(PersistenceManager aPM, CcClassLoader aCcClassLoader) throws ClassNotFoundException, InstantiationException, IllegalAccessException {

	    Document lDocCcd;
	    
	    // Both documents come from the base class and must be non-null; every later step reads
	    // them.
	    lDocCcd = getDocCcd();
 
	    Document lDocCnc;
	   	lDocCnc = getDocCnc();
	    
	    
	    // Generate Mapping of Java Business Objects to JDO Class Names (using Ccod (Ccod.xml)
	    HashMap lhmBOClassNameToCcdJdoLookupClass = getObjectMessagingApprovedClassNamesWithCcdElement(lDocCcd);
	      
	    // Shared working maps: BO to listener (filled in pass 1), BO to a map of add-method name
	    // to associated BOs (pass 1), BO to CDO (pass 2), entity name to its set of BOs (pass 1),
	    // and the CDOs created by newInstance rather than found in the store (pass 2).
	    HashMap lhmBOsToListeners = new HashMap();
	    HashMap lhmBOsAndAssociatedBOs = new HashMap();
	    HashMap lhmBoToAssociatedCDO = new HashMap();
	    
	    HashMap lhmMappedNameToBoHashSet = new HashMap();
	    
	    HashSet lhsNewlyCreatedCDOs = new HashSet();
    	
	    // Map internal entity names to their association ends
	    HashMap lhmInternalNameToAssociations = createCncAssociationLookupHashMap();
	    
	    System.currentTimeMillis();
	    
	    // Pass 1: every non-null top-level BO is handed to the recursive overload, which also
	    // registers each BO reachable through its listener's associations. A BO already holding a
	    // listener is returned at once, so one reachable from several roots is handled only once.
	    Iterator litBusinessObjects = iColObjs.iterator();
	    
    	while(litBusinessObjects.hasNext()) {
    		Object lobjBO = litBusinessObjects.next();
    		
    		if (lobjBO != null) {
	    		generateCDOsAndListenersForObjs(lobjBO, lhmBOClassNameToCcdJdoLookupClass, lhmBOsAndAssociatedBOs, lhmBOsToListeners, lhmMappedNameToBoHashSet, lhmInternalNameToAssociations);
    		}
        }

    	System.currentTimeMillis();
	    
    	// Generate Ordered Business Object Processing.
    	Vector lvectOrderedBoProcessing = generateOrderedBoProcessing(lDocCnc);
	    
    	System.currentTimeMillis();
    	
    	Vector lvectAllCDOs = new Vector();
    	
    	// Iterate through and create all newly required CDOs.
    	Iterator litOrderedBoProcessing = lvectOrderedBoProcessing.iterator();
   	    
    	while (litOrderedBoProcessing.hasNext()) {
    		CcOrderedBoProcessingObject lCcOrderedBoProcessingObject = (CcOrderedBoProcessingObject) litOrderedBoProcessing.next();
    
	   		String lstrInternalMappedName = lCcOrderedBoProcessingObject.getInternalName();
	    
		    Element lEleCncEntity = getCncElementBasedOnInternalName(lDocCnc, lstrInternalMappedName);
		    Element lEleCcdEntity = getCcdElementBasedOnName(lDocCcd, lstrInternalMappedName);
		    
		    HashSet lhsBOs = (HashSet) lhmMappedNameToBoHashSet.get(lstrInternalMappedName);
		    
		    // Entities listed in the order but with no BOs in this run are skipped.
		    if (lhsBOs == null) {
		    	continue;
		    }
		    
		    Class lClassCDOEntity = null;
		    
		    String lstrCDOName = lEleCcdEntity.getAttributeValue("JdoClassName");
		    
		    // Uses the aCcClassLoader parameter, not the field; a class that cannot be found
		    // throws ClassNotFoundException out of this method, leaving later groups unprocessed.
		    lClassCDOEntity = Class.forName(lstrCDOName, true, aCcClassLoader);
		    
		    Iterator litBOs = lhsBOs.iterator();
		    
		    while (litBOs.hasNext()) {
		    		
		    	Object lobjBO = litBOs.next();
		    
			    // Every BO left in a group has a listener, because the catch block of the
			    // recursive overload removes a BO from its group whenever no listener was stored
			    // for it.
			    ICDOListener lListener = (ICDOListener) lhmBOsToListeners.get(lobjBO);

			    DradazaBaseDataObject lobjCDO = null;

			    lobjCDO = lookupCDOForBusinessObjects(aPM, aCcClassLoader, lListener, lEleCcdEntity, lEleCncEntity, lClassCDOEntity, lhmBoToAssociatedCDO);
		    
			    //if no persistent object matched, lobjCDO will be null,
			    //Create a new transient CDO
	    		if (lobjCDO == null) {
	    			
	    			// Requires an accessible no-argument constructor; failures throw
	    			// InstantiationException or IllegalAccessException to the caller.
	    			lobjCDO = (DradazaBaseDataObject) lClassCDOEntity.newInstance();
	    			
	    			//this keeps track our newly created CDOs.
	    			lhsNewlyCreatedCDOs.add(lobjCDO);
	    		}
	    	   
	    		
	    		// Keeps creation order, which pass 4 follows when syncing and persisting.
	    		lvectAllCDOs.add(lobjCDO);
	    		
	    		// Stored before the next BO's lookup so that key queries for later BOs can see
	    		// this CDO.
	    		lhmBoToAssociatedCDO.put(lobjBO, lobjCDO);
	    	
	    		linkCDOAndListenerComponentsTogether (lobjCDO, lListener, lobjBO);
	    		
		    }
        }    	
        
    	System.currentTimeMillis();
    	
        // Pass 3 runs only after every group has its CDOs, so getCcCDO can resolve any associated
        // BO that received one, whatever its group's sequence.
        litOrderedBoProcessing = lvectOrderedBoProcessing.iterator();
        
        // Add Associations to Mapped Entities
        while (litOrderedBoProcessing.hasNext()) {
    		CcOrderedBoProcessingObject lCcOrderedBoProcessingObject = (CcOrderedBoProcessingObject) litOrderedBoProcessing.next();
    
	   		String lstrInternalMappedName = lCcOrderedBoProcessingObject.getInternalName();
	   		
	    	HashSet lhsBOs = (HashSet) lhmMappedNameToBoHashSet.get(lstrInternalMappedName);

	    	addCDOAssociations(lhsBOs, lhmBOsAndAssociatedBOs, lhmBoToAssociatedCDO);
 		}    	
       	    	    	
	    	// Synchronize BO and CDO data.
        
        Iterator litAllCDOs = lvectAllCDOs.iterator();
        
        // Pass 4: for each CDO the listener copies the BO's values into it.
        // NoForwardAttributeUpdateToBO and UpdateAttributeWithoutRounding are set to true only
        // around dataSyncWithObjectValues and set back to false right after.
        while (litAllCDOs.hasNext()) {
        	DradazaBaseDataObject lobjCDO = (DradazaBaseDataObject) litAllCDOs.next();
        	
           	ICDOListener lListenerTemp = lobjCDO.getCDOListener();
	    	
	    	lobjCDO.setNoForwardAttributeUpdateToBO(true);
			
	    	// Flag not to round numeric values to BO
	    	lobjCDO.setUpdateAttributeWithoutRounding(true);
	    	lListenerTemp.dataSyncWithObjectValues();
	    	lobjCDO.setUpdateAttributeWithoutRounding(false);
	    	
	    	lobjCDO.setNoForwardAttributeUpdateToBO(false);
	    
	    	// Persistence needs both a manager and the CDO's own isPersistent flag;
	    	// setKeyValuesToBo runs only for CDOs created by newInstance in pass 2, not for those
	    	// found in the store.
	    	if (aPM != null && lobjCDO.isPersistent() == true) {
	    		aPM.makePersistent(lobjCDO);
	    		//If the CDO was newly created then we likely need to initialize key values
	    		//from our business object.
	    		if (lhsNewlyCreatedCDOs.contains(lobjCDO)) {
	    			lListenerTemp.setKeyValuesToBo();
	    		}
	    	}
		}
        
    	// Hands every mapped CDO to the base class; BOs dropped during pass 1 have no entry and
    	// are not included.
    	addCDOs(lhmBoToAssociatedCDO.values());
    }
	
	/**
	 * Builds a map keyed by JdoClassName, the form addNewEntity and lookupCDONameFromBOName need,
	 * and assigns it to the field only at the end, replacing the earlier map entirely rather than
	 * adding to it. Elements with the same JdoClassName keep the later one, and a missing
	 * JdoClassName becomes a null key, which HashMap allows.
	 */
	public void generateCDOClassNameToCcdJdoLookupClass (Document aDocCcd) {
		HashMap lhmCDOClassNameToCcdJdoLookupClass = new HashMap();
		
		Element lEleRoot = aDocCcd.getRootElement();
		
		List lstChildren = lEleRoot.getChildren();
		Iterator litChildren = lstChildren.iterator();
		
		while (litChildren.hasNext()) {
			Element lEleCcdEntity = (Element) litChildren.next();
			String lstrName = lEleCcdEntity.getName();
			String lstrCDOClassName = lEleCcdEntity.getAttributeValue ("JdoClassName");
			String lstrListenerClassName = lEleCcdEntity.getAttributeValue ("JdoListenerClassName");
			String lstrBoPackageName = lEleCcdEntity.getAttributeValue ("BoPackageName");
			String lstrBoClassName = lEleCcdEntity.getAttributeValue ("BoClassName");
	        CcdJdoLookupClass lCcdJdoLookupClass = new CcdJdoLookupClass(lstrName, lstrCDOClassName, lstrListenerClassName, lstrBoPackageName, lstrBoClassName);
	        lhmCDOClassNameToCcdJdoLookupClass.put(lstrCDOClassName, lCcdJdoLookupClass);
	
		}
		
		ihmCDOClassNameToJdoLookupClass = lhmCDOClassNameToCcdJdoLookupClass;		
	}

    /**
     * Create required mappings for performing the Entity to Object lookups.
     */
    public Object generateCDOsAndListenersForObjs(Object aobjBO, HashMap ahmBOClassNameToCcdJdoLookupClass, 
    										HashMap ahmBOsAndAssociatedBOs, HashMap ahmBOsToListeners,
    										HashMap ahmMappedNameToBoHashSet, HashMap ahmInternalNameToAssociations) {
	    
    	// A null return tells the calling loop that no association should be recorded for this
    	// value.
    	if (aobjBO == null) {
    		return null;
    	}
    	
    	// Ignore unknown object types (or, where listeners and JDO classes were not created)
        int     liIdx = 0;
        boolean lbAdded = false;
        
        Class lClassBO = aobjBO.getClass();
        
        if (lClassBO != null) {
        	
        	// The object's own class name, or, with inheritance lookup enabled, the nearest
        	// ancestor listed in the map; null when no ancestor is listed.
        	String lstrBOClassName = getApprovedClassName(lClassBO, ahmBOClassNameToCcdJdoLookupClass);
        	
        	if (lstrBOClassName != null) {
            
	            // Needed because, with inheritance lookup disabled, getApprovedClassName returns
	            // the raw class name even when it is not mapped.
	            if (ahmBOClassNameToCcdJdoLookupClass.containsKey(lstrBOClassName)) {
	    	    
	            	// A listener means this BO was visited already, which also stops cycles such
	            	// as Customer to Order and back to Customer; returning the BO still lets the
	            	// caller record the association.
	            	ICDOListener lCDOListener  = (ICDOListener) ahmBOsToListeners.get(aobjBO);
	            	
	            	if(lCDOListener != null) {
	            		return aobjBO;
	            	}
	    	    
		            CcdJdoLookupClass lCcdJdoLookupClass = (CcdJdoLookupClass) ahmBOClassNameToCcdJdoLookupClass.get(lstrBOClassName);
	
		            lCcdJdoLookupClass.getCDOClassName();
	
		            String lstrListenerClassName = lCcdJdoLookupClass.getListenerClassName();
	
		            String lstrCcdEntityName = lCcdJdoLookupClass.getName();
		            
		            // BOs are grouped by Ccd entity name, and pass 2 looks the groups up by the
		            // internal names in the processing order.
		            HashSet lhsBOInstances = (HashSet) ahmMappedNameToBoHashSet.get(lstrCcdEntityName);
		            
		            if (lhsBOInstances == null) {
		            	lhsBOInstances = new HashSet();
		            }
		            
		            lhsBOInstances.add(aobjBO);
		            
		            ahmMappedNameToBoHashSet.put(lstrCcdEntityName, lhsBOInstances);
		            
		            // Next, do the linkage.
		
		    	    Class lCDOListenerClass;
		
		            try {
		
		            	// Uses the iCcClassLoader field, unlike the generation method's own
		            	// forName call, which uses its parameter.
		            	lCDOListenerClass = Class.forName(lstrListenerClassName, true, iCcClassLoader);
		                
					    lCDOListener = (ICDOListener) lCDOListenerClass.newInstance();
					    
					    HashMap lhmInternalAssociatedBOs = new HashMap();
					    
					    // Both entries are stored before any recursion, so a cycle back to this BO
					    // stops at the listener check above, and the reverse bookkeeping below
					    // always finds this BO's association map.
					    ahmBOsAndAssociatedBOs.put(aobjBO, lhmInternalAssociatedBOs);
					    ahmBOsToListeners.put(aobjBO, lCDOListener);

					    // Set here so getBOAssociation can read role values from the BO;
					    // linkCDOAndListenerComponentsTogether sets it again in pass 2.
					    lCDOListener.setClientBO(aobjBO);
					    					    
					    // Link any associations to it.	
					    
					    Vector lvectAssociationCustomObjects = (Vector) ahmInternalNameToAssociations.get(lstrCcdEntityName);
			    
					    // An entity name with no Cnc entry gives a null vector and this call
					    // throws; the catch then keeps the BO, since its listener was already
					    // stored, but none of its associations are recorded.
					    Iterator litAssociationCustomObjects = lvectAssociationCustomObjects.iterator();
					    
					    while(litAssociationCustomObjects.hasNext()) {

				            CncAssociationLookupClass lCncAssociation = 
				            	(CncAssociationLookupClass) litAssociationCustomObjects.next();
										    	
					    	String lstrInternalRoleName = lCncAssociation.getInternalRoleName();
					    	String lstrInternalReverseRoleName = lCncAssociation.getInternalReverseRoleName();
		
				            
				    		// Use the internalRoleName property as the key for retrieving 
				            // the listener associations -- Ex.orders	
						    Object lobjInternalAssociations = lCDOListener.getBOAssociation(lstrInternalRoleName);
					    	
						    if (lobjInternalAssociations == null) {
						    	continue;
						    }
						    
						    // Check for any collection type, since objects with nullable
						    // relationships use ArrayList as member variable type.
						    if (lobjInternalAssociations instanceof Collection || lobjInternalAssociations instanceof Vector || lobjInternalAssociations instanceof ArrayList) {
						    	
						    	Collection lcollInternalAssociations = (Collection) lobjInternalAssociations;
						    	
						    	Iterator litInternalAssociations = lcollInternalAssociations.iterator();
						    	
						    	while(litInternalAssociations.hasNext()) {
						    		Object lobjAssociationBO = litInternalAssociations.next();
						    		
						    		if (lobjAssociationBO == null) {
						    			continue;
						    		}
						    		
									//Call the mapping routine to set and link up all BOs involved in this association i.e. Customer->Order, Company->Employee, etc...
									Object lobjAssociationReturn = generateCDOsAndListenersForObjs(lobjAssociationBO, ahmBOClassNameToCcdJdoLookupClass, ahmBOsAndAssociatedBOs, ahmBOsToListeners, ahmMappedNameToBoHashSet, ahmInternalNameToAssociations);						    		
						    		
									//If null is returned then, no association needs to be established.
									if (lobjAssociationReturn == null) {
										continue;
									}
						    		
						    		// For role "orders" with reverse role "customer", the
						    		// associated order is listed under "ordersAssoc" on this BO
						    		// and this BO under "customerAssoc" on the order.
						    		String lstrCDOInternalAssociationAddMethod = lstrInternalRoleName + "Assoc";
						    		String lstrCDOReverseAssociationAddMethod = lstrInternalReverseRoleName + "Assoc";
						    		
						    		Vector lvectInternalAssociationBOs = (Vector) lhmInternalAssociatedBOs.get(lstrCDOInternalAssociationAddMethod);
						    		
						    		if (lvectInternalAssociationBOs == null) {
						    			lvectInternalAssociationBOs = new Vector();
						    		}
						    		
						    		// The forward list keeps a BO twice if the collection holds it
						    		// twice, while the reverse list below uses contains to hold
						    		// each parent once.
						    		lvectInternalAssociationBOs.add(lobjAssociationBO);
						    		
						    		lhmInternalAssociatedBOs.put(lstrCDOInternalAssociationAddMethod, lvectInternalAssociationBOs);
									
									// Also do reverse association -- so that the LM can locate an associated CDO and 
						    		// know how to associate with it.
						    		
						    		HashMap lhmReverseAssociatedBOs = (HashMap) ahmBOsAndAssociatedBOs.get(lobjAssociationBO);

						    		Vector  lvectReverseAssociationBOs = (Vector) lhmReverseAssociatedBOs.get(lstrCDOReverseAssociationAddMethod);
						    		
						    		if (lvectReverseAssociationBOs == null) {
						    			lvectReverseAssociationBOs = new Vector();
						    		}
						    		
						    		if (lvectReverseAssociationBOs.contains(aobjBO) == false) {
						    			lvectReverseAssociationBOs.add(aobjBO);
						    		}
						    		
						    		lhmReverseAssociatedBOs.put(lstrCDOReverseAssociationAddMethod, lvectReverseAssociationBOs);						    			
						    	}
						    } else if (lobjInternalAssociations.getClass().isArray()) {
						    		
						    		// Elements are read through java.lang.reflect.Array, which
						    		// accepts arrays of any component type; null elements are
						    		// skipped.
						    		int liArrayLength = Array.getLength(lobjInternalAssociations);
						    		
						    		for (int liIndex = 0; liIndex < liArrayLength; liIndex++) {
						    			Object lobjInternalAssociationBO = Array.get(lobjInternalAssociations, liIndex);

						    			if (lobjInternalAssociationBO == null) {
						    				continue;
						    			}
						    			
										//Call the mapping routine to set and link up all BOs involved in this association i.e. Customer->Order, Company->Employee, etc...
										Object lobjAssociationReturn = generateCDOsAndListenersForObjs(lobjInternalAssociationBO, ahmBOClassNameToCcdJdoLookupClass, ahmBOsAndAssociatedBOs, ahmBOsToListeners, ahmMappedNameToBoHashSet, ahmInternalNameToAssociations);						    		
	
										//If null is returned then, no association needs to be established.
										if (lobjAssociationReturn == null) {
											continue;
										}
						    		
						    			String lstrCDOInternalAssociationAddMethod = lstrInternalRoleName + "Assoc";
					    				String lstrCDOReverseAssociationAddMethod = lstrInternalReverseRoleName + "Assoc";
					    				    		
					    				Vector lvectInternalAssociationBOs = (Vector) lhmInternalAssociatedBOs.get(lstrCDOInternalAssociationAddMethod);
					    		
					    				if (lvectInternalAssociationBOs == null) {
					    					lvectInternalAssociationBOs = new Vector();
					    				}
					    		
					    				lvectInternalAssociationBOs.add(lobjInternalAssociationBO);
					    		
					    				lhmInternalAssociatedBOs.put(lstrCDOInternalAssociationAddMethod, lvectInternalAssociationBOs);
							    		
					    				// Also do reverse association -- so that the LM can locate an associated CDO and 
					    				// know how to associate with it.
					    		
					    				HashMap lhmReverseAssociatedBOs = (HashMap) ahmBOsAndAssociatedBOs.get(lobjInternalAssociationBO);

					    				Vector  lvectReverseAssociationBOs = (Vector) lhmReverseAssociatedBOs.get(lstrCDOReverseAssociationAddMethod);
					    		
					    				if (lvectReverseAssociationBOs == null) {
					    					lvectReverseAssociationBOs = new Vector();
					    				}
					    		
					    				if (lvectReverseAssociationBOs.contains(aobjBO) == false) {
					    					lvectReverseAssociationBOs.add(aobjBO);
					    				}
					    		
					    				lhmReverseAssociatedBOs.put(lstrCDOReverseAssociationAddMethod, lvectReverseAssociationBOs);
							    		
						    		}
						    } else {
						    		// Any other non-null value is taken as one associated BO and
						    		// recorded like a one-element collection.
						    		Object lobjInternalAssociationBO = lobjInternalAssociations;
						    		
									//Call the mapping routine to set and link up all BOs involved in this association i.e. Customer->Order, Company->Employee, etc...
									Object lobjAssociationReturn = generateCDOsAndListenersForObjs(lobjInternalAssociationBO, ahmBOClassNameToCcdJdoLookupClass, ahmBOsAndAssociatedBOs, ahmBOsToListeners, ahmMappedNameToBoHashSet, ahmInternalNameToAssociations);						    		
						    		
									//If null is returned then, no association needs to be established.
									if (lobjAssociationReturn == null) {
										continue;
									}
						    		
					    		String lstrCDOInternalAssociationAddMethod = lstrInternalRoleName + "Assoc";
					    		String lstrCDOReverseAssociationAddMethod = lstrInternalReverseRoleName + "Assoc";
					    		    		
					    		Vector lvectInternalAssociationBOs = (Vector) lhmInternalAssociatedBOs.get(lstrCDOInternalAssociationAddMethod);
					    		
					    		if (lvectInternalAssociationBOs == null) {
					    			lvectInternalAssociationBOs = new Vector();
					    		}
					    		
					    		lvectInternalAssociationBOs.add(lobjInternalAssociationBO);
					    		
					    		lhmInternalAssociatedBOs.put(lstrCDOInternalAssociationAddMethod, lvectInternalAssociationBOs);
					    		
					    		// Also do reverse association -- so that the LM can locate an associated CDO and 
					    		// know how to associate with it.
					    		
					    		HashMap lhmReverseAssociatedBOs = (HashMap) ahmBOsAndAssociatedBOs.get(lobjInternalAssociationBO);

					    		Vector  lvectReverseAssociationBOs = (Vector) lhmReverseAssociatedBOs.get(lstrCDOReverseAssociationAddMethod);
					    		
					    		if (lvectReverseAssociationBOs == null) {
					    			lvectReverseAssociationBOs = new Vector();
					    		}
					    		
					    		if (lvectReverseAssociationBOs.contains(aobjBO) == false) {
					    			lvectReverseAssociationBOs.add(aobjBO);
					    		}
					    		
					    		lhmReverseAssociatedBOs.put(lstrCDOReverseAssociationAddMethod, lvectReverseAssociationBOs);						    			

						    }		    	
					    }			            	
					
					    // Returning the BO tells the caller to record the association to it.
					    return aobjBO;
					
		            } catch (Throwable e) {
		            	// Catches any Throwable, including errors raised while loading or creating
		            	// the listener class; the method then falls through to the log step and
		            	// returns null.
		            	e.printStackTrace();
		            	// A BO left without a listener cannot be given a CDO, so it is taken out of its group.
		            	if (ahmBOsToListeners.get(aobjBO) == null) {
		            		lhsBOInstances.remove(aobjBO);
		            		if (lhsBOInstances.isEmpty()) {
		            			ahmMappedNameToBoHashSet.remove(lstrCcdEntityName);
		            		}
		            	}
		            }
	            }
        	}
        }
        
        // lbAdded is not set anywhere in this method, so when INFO logging is on the message is
        // written for every object reaching this point: unmapped classes and objects whose mapping
        // threw.
        if (Log.INFO <= Log._iLogLevel && lbAdded == false && aobjBO != null) {
            StringBuffer lbufLog = new StringBuffer("Ignoring object of type");
    
            lbufLog.append(aobjBO.getClass().getName());
    
            Log.logInfo(lbufLog.toString(), this);
        }
        return null;
    }

	/**
	 * With inheritance lookup off the raw class name is returned unchecked; otherwise the
	 * hierarchy is climbed until a listed name is found. For SpecialCustomer extends Customer with
	 * only Customer listed, the result is Customer's name; with neither listed the walk passes
	 * java.lang.Object and returns null.
	 */
	private String getApprovedClassName(Class aClassBO, HashMap ahmBOClassNameToCcdJdoLookupClass) {
	    if (isInheritanceOrInterfacesEnabled() == false)
	    {
	    	return aClassBO.getName();
	    }
		
        Class lClassCurrent = aClassBO;
		while (true) {
           	
			if (ahmBOClassNameToCcdJdoLookupClass.containsKey(lClassCurrent.getName())) {
				return lClassCurrent.getName();
			}
	            
			Class lClassSuper = lClassCurrent.getSuperclass();
			
			if (lClassSuper == null) {
				// We have reached the end of the hierarchy and found no valid Ccod element.
				return null;
			} else {
				lClassCurrent = lClassSuper;
			}
		}
	}
    	
    /**
     * Links all three parts in both directions and gives the listener a reference back to this
     * manager.
     */
    private void linkCDOAndListenerComponentsTogether(DradazaBaseDataObject aCDO, ICDOListener aCDOListener, Object aobjBO) {
    	
    	aCDOListener.setDataManagerForObj(this);			    
	    aCDOListener.setClientBO(aobjBO);
	    aCDOListener.setCDODataObject(aCDO);
	    
	    aCDO.setCDOListener(aCDOListener);
	    aCDO.setCcClientBusinessObject(aobjBO);
    }
    
    /**
     * Maps each child of the Cnc root by its intName to a vector of its AssociationEnd children,
     * each reduced to role and reverse role names; an entity with none gets an empty vector.
     * Children without an intName attribute are stored under the null key, where a later one
     * replaces an earlier one.
     */
    private HashMap createCncAssociationLookupHashMap() {
    	HashMap lhmInternalNameToAssociations = new HashMap();

    	Document lDocCnc = getDocCnc();
    	
    	Element lEleRoot = lDocCnc.getRootElement();
    	
    	List lstEntityElements = lEleRoot.getChildren();
    	
    	Iterator litEntityElements = lstEntityElements.iterator();
    	
    	while (litEntityElements.hasNext()) {
    		Element lEleEntity = (Element) litEntityElements.next();
    		
    		String lstrName = lEleEntity.getAttributeValue("intName");
    		Vector lvectAssociationElements = new Vector();
    		
    		List lstEntityChildren = lEleEntity.getChildren("AssociationEnd");
    		
    		Iterator litEntityChildren = lstEntityChildren.iterator();
    		
    		while (litEntityChildren.hasNext()) {
    			
    			Element lEleAssociation = (Element) litEntityChildren.next();
    			
    			String lstrInternalRoleName = lEleAssociation.getAttributeValue("intName");
    			String lstrInternalReverseRoleName = lEleAssociation.getAttributeValue("intReverseRoleName");
    			
    			lvectAssociationElements.add(new CncAssociationLookupClass(lstrInternalRoleName, lstrInternalReverseRoleName));
    			
    		}
    		
    		lhmInternalNameToAssociations.put(lstrName, lvectAssociationElements);
    	}
    	
    	return lhmInternalNameToAssociations;
    }
    
    /**
     * Holds one Ccd element's entity name and its CDO, listener and BO class names, as read in the
     * two Ccd scanning methods.
     */
    private class CcdJdoLookupClass {
    	private  String istrName = null; 
    	private  String istrCDOClassName = null;
    	private  String istrListenerClassName = null;
    	private  String istrBoPackageName = null;
    	private  String istrBoClassName = null;
    	
    	public CcdJdoLookupClass(String astrName, String astrCDOClassName, String astrListenerClassName, String astrBoPackageName, String astrBoClassName) {
    		istrName = astrName;
    		istrCDOClassName = astrCDOClassName;
    		istrListenerClassName = astrListenerClassName;
    		istrBoPackageName = astrBoPackageName; 
    		istrBoClassName = astrBoClassName;
    	}
    	
    	public String getName() {
    		return istrName;
    	}

    	public String getCDOClassName() {
    		return istrCDOClassName;
    	}

    	public String getListenerClassName() {
    		return istrListenerClassName;
    	}
    	
    	public String getBoPackageName() {
    		return istrBoPackageName;
    	}
    	
    	public String getBoClassName() {
    		return istrBoClassName;
    	}
    }

    /**
     * Holds one AssociationEnd's role name and reverse role name, which become the "Assoc"
     * add-method names used in the association maps.
     */
    private class CncAssociationLookupClass {
    	private  String istrInternalRoleName = null; 
    	private  String istrInternalReverseRoleName = null;

    	public CncAssociationLookupClass(String astrInternalRoleName, String astrInternalReverseRoleName) {
    		istrInternalRoleName = astrInternalRoleName;
    		istrInternalReverseRoleName = astrInternalReverseRoleName;
    	}
    	
    	public String getInternalRoleName() {
    		return istrInternalRoleName;
    	}

    	public String getInternalReverseRoleName() {
    		return istrInternalReverseRoleName;
    	}
    }
    
    /**
     * One entry of the Cnc processing order, also used as its own comparator when the order is
     * sorted.
     */
    private class CcOrderedBoProcessingObject implements Comparator{
    	
    	String istrXmlName = null;
    	String istrInternalName = null;
    	int iiSequence = 0;
    	
    	public CcOrderedBoProcessingObject() {
    		
    	}
    
        public void setSequence(String astrValue) {
        	// Integer.valueOf throws NumberFormatException for a null or non-numeric value.
        	iiSequence = Integer.valueOf(astrValue).intValue();
        }
        
        public int getSequence() {
        	return iiSequence;
        }
        
        public void setInternalName(String astrValue) {
        	istrInternalName = astrValue;
        }
        
        public String getInternalName() {
        	return istrInternalName;
        }
        
        public void setXmlName(String astrValue) {
        	istrXmlName = astrValue;
        }
        
        public String getXmlName() {
        	return istrXmlName;
        }
        
        public int compare(Object aobj1, Object aobj2) {
        	CcOrderedBoProcessingObject lc1 = (CcOrderedBoProcessingObject) aobj1;
        	CcOrderedBoProcessingObject lc2 = (CcOrderedBoProcessingObject) aobj2;
        	// Negative when the first entry has the smaller sequence: sequences 2 and 5 give -3,
        	// so 2 sorts first.
        	return lc1.iiSequence - lc2.iiSequence;
        }
    }
    
    /**
     * Adds message to internal structure.
     * @param astrSeverity Severity of message.
     * @param astrMsg Message text.
     * @param aEntity Entity that triggered the message.
     */
    public void addNewMessage(String astrSeverity, String astrMsg, GenericEntityForObj aEntity) {
    	// Each message is stored both in iMsgs and in isetMsgs; the text goes through the base
    	// class formatMessage first.
    	CcRuleMessage lMsg = new CcRuleMessage();
    	lMsg.setSeverity(astrSeverity);

    	lMsg.setText(formatMessage(astrMsg));

    	if (aEntity != null) {
    		// The reference stored is the entity's BO, not the entity wrapper, matching what
    		// getMessagesObj stores for engine messages.
    		lMsg.setEntityReference(aEntity.iobjBO);
    	}

    	iMsgs.addMessage(lMsg);
    	isetMsgs.add(lMsg);
    }

    /**
     * Adds message to internal structure.
     * @param aRuleMessage Message to add.
     */
    public void addNewMessage(CcRuleMessage aRuleMessage) {
    	// Adds the message unchanged, with no formatting, to the same two stores as the other
    	// overload.
    	iMsgs.addMessage(aRuleMessage);
    	isetMsgs.add(aRuleMessage);
    }

    /**
     * Returns messages.
     * @return Messages Java object.
     */
    public CcRuleMessages getMessagesObj() {
        // Engine messages come from the base class; when there are none, only the messages already
        // added here are returned.
        Collection lcollMessages = getICcRuleMessages();

        if (lcollMessages == null) {
            return iMsgs;
        }

        Iterator litMessages = lcollMessages.iterator();

        while (litMessages.hasNext()) {
            CcRuleMessage lMsg = (CcRuleMessage) litMessages.next();

            // Messages collected from the engine refer to CDOs. Each reference is swapped for the
            // CDO's client BO before the message is added, and references that are not
            // DradazaBaseDataObjects fail the cast.
            DradazaBaseDataObject lCDO = (DradazaBaseDataObject)lMsg.getEntityReference();
            if (lCDO == null) {
            	lMsg.setEntityReference(null);
            } else {
            	lMsg.setEntityReference(lCDO.getCcClientBusinessObject());
            }

            
            // The message object is changed in place before being added, so the caller's
            // collection afterwards also holds BO references.
            iMsgs.addMessage(lMsg);
        }

        return iMsgs;
    }

    /**
     * Adds generic statement.
     * @param aEntity Statement to add.
     */
    public void addEntity(GenericEntityForObj aEntity) {
        // Also indexes the wrapper by its BO, which synchronizeObj and both retractEntity
        // overloads rely on.
        super.addEntity(aEntity);

        imapData.put(aEntity.iobjBO, aEntity);
    }

    /**
     * Adds object to internal structure.
     * @param aobj Object to add.
     */
    public void addObject(Object aobj) {
        // Duplicates are judged by equals, and for a list contains scans every element.
        if (iColObjs.contains(aobj) == false) {
            iColObjs.add(aobj);
        }
    }

    /**
     * Retracts a generic statement.
     * @param aEntity Generic statement to retract.
     */
    public void retractEntity(GenericEntityForObj aEntity) {
        // Associations are cleared first, then the BO is removed from the object collection, the
        // key maps (only when the entity has a key and a key map exists), the id index, the set
        // for its own entity type, and the BO index. Sets added by addToParentTypeSets are not
        // updated here.
        aEntity.getEntityType();

        aEntity.clearAllAssociations();

        iColObjs.remove(aEntity.iobjBO);

        if ((aEntity.getKey() != null) && (imapMain != null)) {
            imapMain.remove(aEntity.getKey());
            imapKeys.remove(aEntity.iobjBO);
        }

        ihashEntity.remove(aEntity.getId());

        Set lSet = (Set) imapEntities.get(aEntity.getEntityType());

        if (lSet != null) {
            lSet.remove(aEntity);
        }

        imapData.remove(aEntity.iobjBO);
    }

	/**
	 * Sets the corresponding version level. Messages have a version.
	 * @param astrVersion Version number.
	 */
	public void setVersionLevel(String astrVersion) {
		// Passes the version straight to iMsgs; the constructors call this once.
		iMsgs.setVersion(astrVersion);
    }

	/**
	 * Determines whether the user is requesting the correct type.
	 * @param astrType Type requested.
	 * @param aClass Actual type.
	 * @return True if we can verify the type, else false.
	 */
    private boolean isCorrectType(String astrType, Class aClass) {
		// Loads the named type with the default loader, not iCcClassLoader, and accepts either
		// direction of assignability: asking for "java.util.List" with ArrayList gives true, and
		// an unknown name gives false.
		try {
			aClass.getName();
			Class lClass = Class.forName(astrType);

			return aClass.isAssignableFrom(lClass) || lClass.isAssignableFrom(aClass);
    	} catch (ClassNotFoundException e) {
    		return false;
    	}
    }

    /**
     * Synchronizes the attribute values between the object and its entity.
     * Only read-only entities are synchronized.
     * @param aobj Entity to synchronize.
     */
    public void synchronizeObj(Object aobj) {
        // Objects never registered through addEntity, and entities not marked read-only, are left
        // alone.
        GenericEntityForObj lGeneric = (GenericEntityForObj) imapData.get(aobj);

        if (lGeneric == null) {
            return;
        }
        if(! lGeneric.ibReadOnly)
            return;
        lGeneric.synchronizeAll();
    }

    /**
     * Retracts a generic statement from it's respective Tuple.
     * @param aTuple Tuple that houses the generic statement.
     * @param astrName Key for the generic statement in the Tuple.
     */
    public void retractEntity(Tuple aTuple, String astrName) {
        // Removes the entity from the tuple before the full retraction; a name with no entity does
        // nothing.
        GenericEntityForObj lEntity = (GenericEntityForObj) aTuple.getEntity(astrName);

        if (lEntity != null) {
            aTuple.removeEntity(astrName);

            retractEntity(lEntity);
        }
    }

    /**
     * Two-level cache, type description to name to Method; null means no entry, and a stored null
     * cannot be told apart from a miss.
     */
    Method getMethod(String astrType, String astrName) {
        Map lMap = (Map) imapMethods.get(astrType);

        if (lMap != null) {
            return (Method) lMap.get(astrName);
        }

        return null;
    }

    /**
     * Creates the inner map for a type on first use; a later call with the same type and name
     * replaces the cached method.
     */
    void putMethod(String astrType, String astrName, Method aMethod) {
        Map lMap = (Map) imapMethods.get(astrType);

        if (lMap == null) {
            lMap = new HashMap();

            imapMethods.put(astrType, lMap);
        }

        lMap.put(astrName, aMethod);
    }

    /**
     * Same two-level scheme as getMethod, for fields.
     */
    Field getField(String astrType, String astrName) {
        Map lMap = (Map) imapFields.get(astrType);

        if (lMap != null) {
            return (Field) lMap.get(astrName);
        }

        return null;
    }

    /**
     * Same creation and replacement rules as putMethod, for fields.
     */
    void putField(String astrType, String astrName, Field aField) {
        Map lMap = (Map) imapFields.get(astrType);

        if (lMap == null) {
            lMap = new HashMap();

            imapFields.put(astrType, lMap);
        }

        lMap.put(astrName, aField);
    }

    /**
     * Builds the getter name by capitalising the first letter, so "orders" gives "getOrders", and
     * checks public methods and fields of the entity's classes. Any exception, including the one
     * from an empty name at charAt, ends the search with false.
     */
    private boolean checkForAssocImpl(GenericEntityForObj aEntity, String astrAssoc) {
        try {
            String lstrGetter = "get" + Character.toUpperCase(astrAssoc.charAt(0)) + astrAssoc.substring(1);

            Iterator lIt = aEntity.iListClasses.iterator();

            while (lIt.hasNext()) {
                Class lClass = (Class) lIt.next();

                if (lClass.getMethod(lstrGetter) != null) {
                    return true;
                }

                if (lClass.getField(astrAssoc) != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            // A missing getter or field means no association.
        }

        return false;
    }

    public Collection getColObjs() {
        // Returns the BOs of every entity from the base class data, in a new list, so changes to
        // the list do not reach the manager.
        Collection lData = getData();

        ArrayList lList = new ArrayList(lData.size());

        Iterator lIt = lData.iterator();

        while (lIt.hasNext()) {
            GenericEntityForObj lGeneric = (GenericEntityForObj) lIt.next();

            lList.add(lGeneric.iobjBO);
        }

        return lList;
    }

    /**
     * Registers the entity under the simple name of each class in its class list except
     * java.lang.Object: "com.x.Customer" becomes "Customer". Classes with the same simple name in
     * different packages therefore share one set.
     */
    private void addToParentTypeSets(GenericEntityForObj aEntity) {
        Iterator lIt = aEntity.iListClasses.iterator();

        while(lIt.hasNext()) {
        	Class lClass = (Class) lIt.next();

        	String lstrType = lClass.getName();

        	if (lstrType.equals("java.lang.Object") == false) {
	        	lstrType = lstrType.substring(lstrType.lastIndexOf('.') + 1);

	        	HashSet lSet = (HashSet)imapEntities.get(lstrType);

	        	if (lSet == null) {
	        		lSet = new HashSet();
	        		imapEntities.put(lstrType, lSet);
	        	}
	        	lSet.add(aEntity);
        	}
        }
    }
    
    /**
     * Builds the BO side for a CDO. The CDO always goes into isetNewCDOs first; it is skipped when
     * the set for its exact class in imapCDOs already holds it. With listeners on, the CDO's Ccd
     * entry gives the BO and listener classes, both are created and linked, the CDO is registered,
     * and the new BO is returned. Any exception, including a CDO class with no entry, is logged at
     * ERROR and gives null.
     */
    public Object addNewEntity(DradazaBaseDataObject aCDO) {
    	
    	if (isetNewCDOs == null) {
    		isetNewCDOs = new HashSet();
    	}
    	
    	isetNewCDOs.add(aCDO);
    	    	
    	if (imapCDOs == null) {
    		imapCDOs = new HashMap();
    	}

		HashSet lsetCDO = (HashSet) imapCDOs.get(aCDO.getClass());
    
        // Checks only the set for the CDO's exact class, so this relies on imapCDOs having been
        // filled by earlier registrations.
        if ((lsetCDO != null) && (lsetCDO.contains(aCDO) == true)) {
        	// We already have this CDO and we are already processing it.
        	return null;
        }

        if (isUseLiseners()) {
        	
	    	try {
	    		
	    		// Map the CDO to the Listener. 
	    		String lstrCDOClassName = aCDO.getClass().getName();
	    		
	    		CcdJdoLookupClass lCcdJdoLookupClass = (CcdJdoLookupClass) ihmCDOClassNameToJdoLookupClass.get(lstrCDOClassName);
	    		String lstrListenerClassName = lCcdJdoLookupClass.getListenerClassName();
	    			    		
	    		String lstrBOPackage = lCcdJdoLookupClass.getBoPackageName();
	    		String lstrBOClassName = lCcdJdoLookupClass.getBoClassName();
	    		
	    		String lstrBOFullyQualifiedPath = lstrBOClassName;
	    		
	    		if (lstrBOPackage != null && lstrBOPackage.length() > 0) {
	    			lstrBOFullyQualifiedPath = lstrBOPackage + "." + lstrBOClassName; 
	    		} 
	    	
	    		if (Log.INFO <= Log._iLogLevel) {
	    			Log.logInfo("DataManagerForObj.addNewEntity() lstrListenerClassName = " + lstrListenerClassName, this);
	    			Log.logInfo("DataManagerForObj.addNewEntity() lstrBOFullyQualifiedPath = " + lstrBOFullyQualifiedPath, this);
	    		}
	    		
	    	    // The single-argument Class.forName uses this class's own loader, not
	    	    // iCcClassLoader, so the BO class must be visible to it.
	    	    Class lClassBO = Class.forName(lstrBOFullyQualifiedPath);
	    	    
	    	    // Create a new BO.
	    	    Object lobjBO = lClassBO.newInstance();
	    	    
				// Create a new Listener.
	    	    ICDOListener lNewListener = (ICDOListener) Class.forName(lstrListenerClassName, true, iCcClassLoader).newInstance();
	
	    	    linkCDOAndListenerComponentsTogether(aCDO, lNewListener, lobjBO);

	            addCDO(aCDO);
	    	    
	            return lobjBO;
	    	    
	    	} catch (Exception e) {
				if (Log.ERROR <= Log._iLogLevel) {
					Log.logViolation("DataManagerForObj.addNewEntity() Exception: " + e.getMessage(), this);
				}
	    	}
        	
        } else {
            // Without listeners the CDO is only registered, and null is returned since no BO is
            // built.
            addCDO(aCDO);
        }
    	return null;
    }
}
