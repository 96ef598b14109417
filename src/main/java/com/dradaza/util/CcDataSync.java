/*
 * Merges incoming data objects with their stored JDO counterparts and persists the result through
 * a JDO PersistenceManager. syncData stores the managers in fields that every other method relies
 * on, so it must be called first. It then handles root-level entities, makes the synchronized
 * objects persistent, reads their associations, and works down through associated entities one
 * level at a time. Each stored match gets the incoming non-key attributes and associations copied
 * onto it, and unmatched objects are kept as they came in. Two shared maps carry the state: one
 * collects the result keyed by input key, the other queues associated entities for the next level.
 */
package com.dradaza.util;

import com.dradaza.cdo.DradazaBaseDataObject;
import com.dradaza.reactor.engine.DataManager;
import com.dradaza.reactor.engine.GenericEntity;
import com.dradaza.reactor.engine.jdo.AssociationManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.jdo.JDOHelper;
import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jpox.PersistenceManagerFactoryImpl;

public class CcDataSync {

	/**
	 * Set by syncData. Every metadata, role, reverse-role and class-loader lookup goes through it.
	 */
	private DataManager				iDataManager						= null;			
	/**
	 * Set by syncData. Used for identity lookups, JDOQL queries and makePersistent.
	 */
	private PersistenceManager 		iPersistenceManager				= null;
	private Element					iElemRoot							= null;
	/**
	 * XML mode. When true, only root-level objects are handled at the first level, the
	 * GenericEntity is copied from the incoming object to the stored one, and nil markers in the
	 * entity XML decide whether a missing value clears a stored one.
	 */
	private boolean					ibUsingXml							= true;
	/**
	 * Non-root associated objects found while root entities are synced, keyed by GenericEntity id.
	 * This map seeds the drill-down loop in syncData.
	 */
	private HashMap 				iHashMapSecondLevelEntities		= new HashMap();
	/**
	 * Result map, returned by syncData as this instance rather than a copy. A later put for the
	 * same key replaces the earlier value, and neither map is cleared between calls on one
	 * instance.
	 */
	private HashMap 				iHashMapSynchronizedEntities		= new HashMap();

	/**
	 * Console tracing switch. When false, none of the diagnostic dumps run, including the
	 * PersistenceManagerFactory property dump.
	 */
	private static boolean			cbSysOut							= false;


	public CcDataSync() {
		super();
	}

	/**
	 * Throws CcUtilDataSyncException if any argument is null. The order of work matters: root
	 * entities are synced, then persisted, then their associations are read, and only after that
	 * are deeper levels processed. Each value in the result is either a stored object with merged
	 * data or the incoming object when no stored match was found.
	 */
	public HashMap syncData(DataManager aDataManager, PersistenceManager aPersistenceManager, HashMap aHashMapAllInputedEntities) throws CcUtilDataSyncException {

		if (aDataManager != null) {
		} else {
			throw new CcUtilDataSyncException("DataSync requires access to DataManager. DataManager is null");
		}

		if (aPersistenceManager != null) {
		} else {
			throw new CcUtilDataSyncException("DataSync requires access to PersistenceManager. PersistenceManager is null");
		}

		if (aHashMapAllInputedEntities != null) {
		} else {
			throw new CcUtilDataSyncException("DataSync requires a HashMap of All Inputed Entities. aHashMapAllInputedEntities is null");
		}


		iDataManager			= aDataManager;
		iPersistenceManager	= aPersistenceManager;


		// The cast expects the factory to be the JPOX implementation. It is evaluated only while
		// tracing is on, and the dumps below swallow their exceptions so tracing cannot abort a
		// sync.
		if (cbSysOut) System.out.println("Fixed Datastore: " + ((PersistenceManagerFactoryImpl) iPersistenceManager.getPersistenceManagerFactory()).getFixedDatastore());
		if (cbSysOut) System.out.println("PersistenceManager: ====================\n" + getPersistenceManagerFactoryProperties());
		if (cbSysOut) try {System.out.println("JDO: ===================================\n" + CcXmlIO.fromJDomToString(iDataManager.iDocumentPackageJdo));} catch (Exception e) {}
		if (cbSysOut) try {System.out.println("CNC: ===================================\n" + CcXmlIO.fromJDomToString(iDataManager.getDocCcd()));} catch (Exception e) {}
		if (cbSysOut) try {System.out.println("Doc BEFORE SYNC: =======================\n" + CcXmlIO.fromJDomToString(iDataManager.getDocument()));} catch (Exception e) {}


		int liLevel					= 1;
		iElemRoot						= iDataManager.getElementRoot();


		// Fills both the synchronized map and the second-level map before anything is persisted.
		processRootLevelEntities(aHashMapAllInputedEntities);

		// makePersistent skips values that are not DradazaBaseDataObject or whose isPersistent()
		// is false, so not every entry reaches the PersistenceManager.
		Iterator lIt = iHashMapSynchronizedEntities.values().iterator();
		while (lIt.hasNext()) {
			Object lobjData = lIt.next();
			makePersistent(lobjData);
		}


		// Runs after persisting so that the associations read are those of the managed objects.
		lazyLoadAssociatedJdos(iHashMapSynchronizedEntities);


		// Each pass handles the entities queued by the previous level and returns those it found
		// in turn. The loop continues while the latest returned map is non-empty.
		HashMap lHashMapNextLevel = iHashMapSecondLevelEntities;
		while (lHashMapNextLevel.size() > 0 && liLevel < 4) {
			lHashMapNextLevel = drillDownProcessEntities(lHashMapNextLevel);
		}


		if (cbSysOut) try {System.out.println("Doc AFTER SYNC BEFORE EXECUTE: =========\n" + CcXmlIO.fromJDomToString(iDataManager.getDocument()));} catch (Exception e) {}



		return iHashMapSynchronizedEntities;

	}

	/**
	 * Pairs each key with a value by advancing a key iterator and a value iterator together over
	 * the same map. Every value must be a DradazaBaseDataObject. In XML mode non-root objects are
	 * skipped here, because they are reached later through associations.
	 */
	public void processRootLevelEntities(HashMap aHashMapAllInputedEntities) throws CcUtilDataSyncException {

		Iterator lIteratorKey	= aHashMapAllInputedEntities.keySet().iterator();
		Iterator lIterator		= aHashMapAllInputedEntities.values().iterator();

		// iterate through the ENTIRE MAP of all Entities
		while (lIterator.hasNext() && lIteratorKey.hasNext()) {
			boolean				lbIsRootLevelObject		= false;

			Object				lobjKey						= lIteratorKey.next();
			DradazaBaseDataObject	lCBDORootLevelEntityCdo	= (DradazaBaseDataObject)lIterator.next();

			if ((!ibUsingXml) ||
				(ibUsingXml && isRootLevelObject(lCBDORootLevelEntityCdo))) {
				procesAnEntity(lobjKey, lCBDORootLevelEntityCdo);
			}
		}

	}

	/**
	 * First tries application identity: it gets the objectid-class from the JDO metadata, builds a
	 * key instance from the primary-key values and calls getObjectById. If there is no identity
	 * class or no object is found, it falls back to a JDOQL query on the key fields. One match is
	 * synced and recorded, no match records the incoming object, and more than one match throws.
	 * An entity with no key fields is recorded unchanged.
	 */
	private void procesAnEntity(Object aobjKey, DradazaBaseDataObject aCBDOEntityCdo) throws CcUtilDataSyncException {
		if (cbSysOut) System.out.println("procesAnEntity(" + aobjKey + ", aCBDOEntityCdo)");

		Class lClass									= aCBDOEntityCdo.getClass();
		// The metadata entity is found by simple class name. If the lookup yields null, the
		// getAttributeValue call that follows throws NullPointerException.
		Element lElemCncEntity							= getContextElementEntity(aCBDOEntityCdo, lClass);
		String lstrEntityName							= lElemCncEntity.getAttributeValue("name");
		Vector lvectPrimaryKeyNameAndValue				= getPrimaryKeyNameAndValue(lElemCncEntity, aCBDOEntityCdo);
		if (lvectPrimaryKeyNameAndValue != null && lvectPrimaryKeyNameAndValue.size() > 0) {
			Collection lcollResult = null;
			String lstrObjectIdClassName = lookupIdentityTypeCcKeyClassName(lstrEntityName);
			if (cbSysOut) System.out.println("CcDataSync line 115 lstrObjectIdClassName: " + lstrObjectIdClassName);

			if (lstrObjectIdClassName != null) {
				// A key field with a null value makes this throw CcUtilDataSyncException, which
				// propagates to the caller of syncData.
				Object lobjCcKey	= buildCcKeyInstance(lstrObjectIdClassName, lvectPrimaryKeyNameAndValue);
				if (cbSysOut) System.out.println("CcDataSync line 119 lobjCcKey: " + lobjCcKey);
				Object lobj = null;
				try {
					// A missing object is an expected case: the exception is caught and lobj stays
					// null, so the query fallback runs.
					lobj = iPersistenceManager.getObjectById(lobjCcKey);
				} catch (JDOObjectNotFoundException e) {
					if (cbSysOut) System.out.println("CcDataSync line 125 iPersistenceManager.getObjectById(" + lobjCcKey + "): " + e);
				}
				if (cbSysOut) System.out.println("CcDataSync line 126 iPersistenceManager.getObjectById(" + lobjCcKey + "): " + lobj);
				if (lobj != null) {
					Vector lvect = new Vector();
					lvect.add(lobj);
					lcollResult = lvect;
				}
			}

			// Also covers entities whose metadata is not application identity, because
			// lstrObjectIdClassName is then null.
			if (lcollResult == null || lcollResult.size() < 1) {
				lcollResult = retrieveFromDbJdoByPrimaryKeyAndValue(lvectPrimaryKeyNameAndValue, lClass);	
				if (cbSysOut) System.out.println("CcDataSync line 137 PRIMARY KEY LOOKUP FAILED");
			}

			if (lcollResult != null && lcollResult.size() > 0) {		
				Iterator lIteratorCBDO = null;
				// The message lists the keys through concatenateKeyFields. For example, entity
				// Order with keys orderId=7 and region=EU gives "Order.orderId == 7, region ==
				// EU".
				if (lcollResult.size() > 1) {
					throw new CcUtilDataSyncMultipleInstancesReturnedException("Expected one instance of entity " + lstrEntityName + " in the database for " + 
																		lstrEntityName + "." +  
																		concatenateKeyFields(lvectPrimaryKeyNameAndValue, ", ", " == ", "") + ", however, multiple " + 
																		"instances were returned.");
				} else {
					lIteratorCBDO = lcollResult.iterator();
				}
	
				// At most one element reaches this loop, because larger results threw above.
				while (lIteratorCBDO.hasNext()) {				
					DradazaBaseDataObject lCBDOJdoEntity = (DradazaBaseDataObject)lIteratorCBDO.next();
					// A null element in the result is treated as no match, and the incoming object
					// is recorded instead.
					if (lCBDOJdoEntity != null) {					
						if (cbSysOut) System.out.println("RETRIEVED: " + JDOHelper.getObjectId(lCBDOJdoEntity));
						// Associated non-root objects found during the merge are queued in
						// iHashMapSecondLevelEntities for the drill-down.
						syncObjects(aobjKey, iHashMapSecondLevelEntities, lElemCncEntity, aCBDOEntityCdo, lCBDOJdoEntity);
						// The stored object, not the incoming one, is what the result map holds
						// for this key.
						addSynchronizedEntity(aobjKey, lCBDOJdoEntity);
					} else {
						addSynchronizedEntity(aobjKey, aCBDOEntityCdo);
					}
				}	
			} else {
				addSynchronizedEntity(aobjKey, aCBDOEntityCdo);
			}
		} else {
			addSynchronizedEntity(aobjKey, aCBDOEntityCdo);
		}
	}

	/**
	 * Loads the key class through DataManager's class loader without initialising it and calls its
	 * public single-String constructor. Key values are joined with "::" in metadata order, so
	 * orderId=7 and region="EU" give "7::EU". Every reflection failure is wrapped in
	 * CcUtilDataSyncException with the class name.
	 */
	private Object buildCcKeyInstance(String astrObjectIdClassName, Vector avectPrimaryKeyAndValue) throws CcUtilDataSyncException {
		Object lobjCcKey = null;
		try {
			Class lClassCcKey = Class.forName(astrObjectIdClassName, false, iDataManager.iClassLoader);
			Class[] lClassArrArgs = {(new String()).getClass()};
			Constructor lConstructor = (Constructor)lClassCcKey.getConstructor(lClassArrArgs);
			Iterator lIterator = avectPrimaryKeyAndValue.iterator();
			StringBuffer lSB = new StringBuffer();
			boolean lbFirstPass = true;
			while (lIterator.hasNext()) {
				Object[] lobjArr = (Object[])lIterator.next();
				if (!lbFirstPass) {
					lSB.append("::");			
				}
				// A null value with a known field name throws here. If the name is also null,
				// nothing is thrown at this point and the toString below raises
				// NullPointerException.
				if (lobjArr[1] == null) {
					String lstrExtraMsgText = "";
					if (lobjArr[0] != null) {
						lstrExtraMsgText = ", Key Field: " + lobjArr[0];
						throw new CcUtilDataSyncException("Unpopulated Key Field Exception while building " + astrObjectIdClassName + " instance" + lstrExtraMsgText);
					}			
				}
				// A date key value goes as its milliseconds, the form the key class writes and reads.
				lSB.append(lobjArr[1] instanceof java.util.Date ? String.valueOf(((java.util.Date)lobjArr[1]).getTime()) : lobjArr[1].toString());	
				lbFirstPass = false;
			}		
			lobjCcKey = lConstructor.newInstance(new Object[] {lSB.toString()});
			return lobjCcKey;
		} catch (InstantiationException e) {
			throw new CcUtilDataSyncException(e, "InstantiationException while building " + astrObjectIdClassName + " instance");
		} catch (IllegalAccessException e) {
			throw new CcUtilDataSyncException(e, "IIllegalAccessException while building " + astrObjectIdClassName + " instance"); 
		} catch (IllegalArgumentException e) {
			throw new CcUtilDataSyncException(e, "IllegalArgumentException while building " + astrObjectIdClassName + " instance"); 
		} catch (ClassNotFoundException e) {
			throw new CcUtilDataSyncException(e, "ClassNotFoundException while building " + astrObjectIdClassName + " instance"); 
		} catch (NoSuchMethodException e) {
			throw new CcUtilDataSyncException(e, "NoSuchMethodExceptionException while building " + astrObjectIdClassName + " instance"); 
		} catch (InvocationTargetException e) {
			throw new CcUtilDataSyncException(e, "InvocationTargetException while building " + astrObjectIdClassName + " instance"); 
		}
	}

	/**
	 * Copies the incoming object's data onto the stored object, field by field, following the
	 * children of the metadata entity. setForceNotify stays true while the fields are written and
	 * is set back to false afterwards. Here isPrimaryKey must equal "true" exactly, while
	 * lookupPrimaryKeyNameAndValue ignores case, so a value of "TRUE" counts as a key when keys
	 * are built but is synced as an ordinary attribute here.
	 */
	public void syncObjects(Object aobjKey, HashMap aHashMapNextLevelEntities, Element aElemCncEntity,
							DradazaBaseDataObject aCBDOEntity, DradazaBaseDataObject aCBDOJdoEntity) {

		aCBDOJdoEntity.setForceNotify(true);
		if (ibUsingXml) {
			// After this call, XML lookups on the stored object see the incoming message's entity
			// state.
			aCBDOJdoEntity.setGenericEntity(aCBDOEntity.getGenericEntity());
			if (cbSysOut) System.out.println("**************** COPY GENERIC ENTITY FROM CDO TO JDO: " + aCBDOEntity.getGenericEntity().getId());
		}

		String lstrEntityName = aElemCncEntity.getAttributeValue("name");
		List lList = aElemCncEntity.getChildren();
		Iterator lIterator = lList.iterator();
		while (lIterator.hasNext()) {
			Element lElement = (Element)lIterator.next();
			String lstrAttributeName = lElement.getAttributeValue("name");
			String lstrAttributeType = lElement.getAttributeValue("dataType");
			String lstrIsPrimaryKey = lElement.getAttributeValue("isPrimaryKey");
			boolean lbIsAKeyField = false;
			if (lstrIsPrimaryKey != null && lstrIsPrimaryKey.equals("true")) {
				lbIsAKeyField = true;
			}

			if (!lbIsAKeyField) {
				// AssociationEnd children are merged as associations. Any other element name is
				// treated as an attribute.
				if (!lElement.getName().equals("AssociationEnd")) {
					syncAnAttribute(lstrAttributeName, lstrAttributeType, aCBDOEntity, aCBDOJdoEntity);
				} else {
					syncAnAssociation(lstrEntityName, aobjKey, aHashMapNextLevelEntities, lstrAttributeName, aCBDOEntity, aCBDOJdoEntity);
				}
			}
		}
		aCBDOJdoEntity.setForceNotify(false);
	}

	/**
	 * Finds the member of the stored association set whose first key field equals the incoming
	 * object's value. The stored member's value is the receiver of equals, so a stored member with
	 * a null key value raises NullPointerException, and an incoming null value never matches. It
	 * returns null when there is no match or there are no key fields.
	 */
	private Object getCorrespondingJdo(DradazaBaseDataObject aCBDOEntityCdo, HashSet lhashSetAssocValueJdo) {
		
		Class lClass									= aCBDOEntityCdo.getClass();
		Element lElemCncEntity							= getContextElementEntity(aCBDOEntityCdo, lClass);
		Vector lvectPrimaryKeyNameAndValue				= getPrimaryKeyNameAndValue(lElemCncEntity, aCBDOEntityCdo);
		if (lvectPrimaryKeyNameAndValue != null && lvectPrimaryKeyNameAndValue.size() > 0) {
			// only the first key field is compared; composite primary keys are not distinguished
			Object[] lobjArr = (Object[])lvectPrimaryKeyNameAndValue.get(0);
			Iterator lIteratorValues = lhashSetAssocValueJdo.iterator();					
			while (lIteratorValues.hasNext()) {
				DradazaBaseDataObject lCBDOAssocJdo = (DradazaBaseDataObject)lIteratorValues.next();	
				if (cbSysOut) System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$: Field Name: " + lobjArr[0] + ", Value: " + lobjArr[1]);
				Object lobjKeyValue = JavaBeanUtil.getAttr(lCBDOAssocJdo, (String)lobjArr[0]);				
				if (lobjKeyValue.equals(lobjArr[1])) {	
					return lCBDOAssocJdo;				
				}
			}
		}		
		return null;		
	}
	
	/**
	 * A null incoming association value does nothing and leaves the stored value alone. Associated
	 * objects at root level are skipped, because the root pass handles them. Each non-root
	 * associated object not yet synchronized is queued by GenericEntity id into the next-level map
	 * passed in.
	 */
	private void syncAnAssociation(String astrEntityName, Object aobjKey, HashMap aHashMapNextLevelEntities, 
								   String astrAssociationName, DradazaBaseDataObject aCBDOEntityCdo, DradazaBaseDataObject aCBDOEntityJdo) {
		if (cbSysOut) System.out.println("%%%% syncAnAssociation: " + aCBDOEntityCdo.getClass().getName() + ", " + 
										 astrAssociationName + ", " + aCBDOEntityJdo.getClass().getName());

		Object lobjAssocValueCdo = JavaBeanUtil.getAttr(aCBDOEntityCdo, astrAssociationName);
		Object lobjAssocValueJdo = JavaBeanUtil.getAttr(aCBDOEntityJdo, astrAssociationName);
		if (lobjAssocValueCdo != null) {					
			if (lobjAssocValueCdo instanceof HashSet) {
				boolean lbToManyAttachAssocJdoToParentJdo = false;
				// The stored value is expected to be a HashSet as well. Links are added only when
				// the stored set is empty; a non-empty set gets no new links, and its members are
				// only queued.
				if (((HashSet)lobjAssocValueJdo).size() < 1) {
					if (cbSysOut) System.out.println("lobjAssocValueJdo empty: " + aobjKey + ", " + astrEntityName + ", " + astrAssociationName);
					lbToManyAttachAssocJdoToParentJdo = true;
				} else {
					if (cbSysOut) System.out.println("lobjAssocValueJdo not Empty: " + aobjKey + ", " + astrEntityName + ", " + astrAssociationName);
				}
				
				// Looked up once per association and passed to AssociationManager.addAssociation
				// along with the forward role name.
				String lstrReverseRoleName = iDataManager.lookupReverseRoleName(astrEntityName, astrAssociationName);
				Iterator lIteratorValues = ((HashSet)lobjAssocValueCdo).iterator();
				while (lIteratorValues.hasNext()) {
					DradazaBaseDataObject lCBDOAssocCdo = (DradazaBaseDataObject)lIteratorValues.next();

					GenericEntity genericEntity = lCBDOAssocCdo.getGenericEntity();
					String lstrAssocId = genericEntity.getId();
					
					
					if (!isRootLevelObject(lCBDOAssocCdo)) {
						// This check matches only when the synchronized map is keyed by
						// GenericEntity ids. At deeper levels it is, because the drill-down uses
						// these queued ids as keys.
						if (!iHashMapSynchronizedEntities.containsKey(lstrAssocId)) {
							aHashMapNextLevelEntities.put(lstrAssocId, lCBDOAssocCdo);
							// A match means the stored set already holds this entity, so nothing
							// is linked.
							Object lobjJdo = getCorrespondingJdo(lCBDOAssocCdo, (HashSet)lobjAssocValueJdo);
							if (lobjJdo == null) {								
									// Falls back to a key query. If the query finds nothing, the
									// incoming object itself is linked, and drill-down later
									// decides whether it is persisted.
									DradazaBaseDataObject lCBDOJdo = queryDbJdoById(lCBDOAssocCdo);
									if (lCBDOJdo == null) {
										lCBDOJdo = lCBDOAssocCdo;
									}
									
									if (cbSysOut) System.out.println("getCorrespondingJdo(" + lstrAssocId + 
											", lobjAssocValueCdo) RETURNED null, so GET JDO ASSOC by ID: " + 
											lstrAssocId + ", " + astrEntityName + ", " + astrAssociationName + ", " + lstrReverseRoleName);								
									
									if (lbToManyAttachAssocJdoToParentJdo) {
										AssociationManager.addAssociation(aCBDOEntityJdo, astrAssociationName, lstrReverseRoleName, lCBDOJdo);
										if (cbSysOut) System.out.println("AssociationManager.addAssociation: " + lstrAssocId + 
											", lobjAssocValueCdo) RETURNED null, so GET JDO ASSOC by ID: " + 
											lstrAssocId + ", " + astrEntityName + ", " + astrAssociationName + ", " + lstrReverseRoleName);								
									}
							} else {
								if (cbSysOut) System.out.println("getCorrespondingJdo(" + lstrAssocId + 
									", lobjAssocValueCdo) RETURNED JDO: " + lstrAssocId + ", " +
									astrEntityName + ", " + astrAssociationName + ", " + lstrReverseRoleName);								
							}
						}
					}
				}
			} else {
				// To-one case: the incoming referenced object itself, not a stored copy, is set on
				// the stored parent. The drill-down then syncs or persists it by its key.
				DradazaBaseDataObject lCBDOAssoc = (DradazaBaseDataObject)lobjAssocValueCdo;
				
				GenericEntity genericEntity = lCBDOAssoc.getGenericEntity();
				String lstrAssocId = genericEntity.getId();
				
				if (!isRootLevelObject(lCBDOAssoc)) {
					if (!iHashMapSynchronizedEntities.containsKey(lstrAssocId)) {
						aHashMapNextLevelEntities.put(lstrAssocId, lCBDOAssoc);
						if (cbSysOut) System.out.println("################################# JavaBeanUtil.setAttr(" + aCBDOEntityJdo + ", " + astrAssociationName + ")");
						JavaBeanUtil.setAttr(aCBDOEntityJdo, astrAssociationName, lobjAssocValueCdo);
						if (cbSysOut) System.out.println("#################################: " + JavaBeanUtil.getAttr(aCBDOEntityJdo, astrAssociationName));
					}
				}
			}
		}

	}

	/**
	 * Each side is converted through its string form: getAttr().toString() is passed to
	 * CcDataTypes.getValueObject with the Java type mapped from the metadata type, or the raw type
	 * when there is no mapping. A null attribute raises NullPointerException in toString, which is
	 * caught and leaves that side null.
	 */
	private void syncAnAttribute(String astrAttributeName, String astrAttributeType, 
								 DradazaBaseDataObject aCBDOEntity, DradazaBaseDataObject aCBDOJdoEntity) {

		Object lobjAttrValueCdo 		= null;
		Object lobjAttrValueDB 		= null;
		String lstrValue				= null;
		String lstrExtTypeName			= astrAttributeType;
		String lstrTempTypeName			= CcDataTypes.fromUI_TypeToFullyQualifiedJavaType(astrAttributeType);

		if (lstrTempTypeName != null) {lstrExtTypeName = lstrTempTypeName;}

		try {
			if (cbSysOut) System.out.println("astrAttributeName: " + astrAttributeName + ",  astrAttributeType: " + astrAttributeType + ", lstrExtTypeName = " + lstrExtTypeName);
			lstrValue = JavaBeanUtil.getAttr(aCBDOEntity, astrAttributeName).toString();
			lobjAttrValueCdo = CcDataTypes.getValueObject(JavaBeanUtil.getAttr(aCBDOEntity, astrAttributeName).toString(), lstrExtTypeName);		
		} catch (NullPointerException npe) {
			if (cbSysOut) System.out.println("NFE MSG DATA: " + astrAttributeName + " " + lstrExtTypeName + " lstrValue: " + lstrValue + ", lobjAttrValueDB: " + lobjAttrValueDB);
		}

		try {
			lstrValue = JavaBeanUtil.getAttr(aCBDOJdoEntity, astrAttributeName).toString();
			lobjAttrValueDB = CcDataTypes.getValueObject(lstrValue, lstrExtTypeName);		
		} catch (NullPointerException npe) {
			if (cbSysOut) System.out.println("NFE DB DATA: " + astrAttributeName + " " + lstrExtTypeName + " lstrValue: " + lstrValue + ", lobjAttrValueDB: " + lobjAttrValueDB);
		}
		
		if (cbSysOut) System.out.println("== MSG: " + lobjAttrValueCdo + ", DB: " + lobjAttrValueDB + " ==");


		// This is a reference comparison, but only the two branches where exactly one side is null
		// act. When both sides are non-null, nothing is written whatever their values, and when
		// both are null nothing happens either.
		if (lobjAttrValueCdo != lobjAttrValueDB) {
			// Here the database has a value and the message has none. In XML mode the JDO is
			// cleared only when the message element carries nil="1" or nil="true"; otherwise the
			// stored value is written back unchanged.
			if (lobjAttrValueDB != null && lobjAttrValueCdo == null) {
				if (ibUsingXml) {
					Element lElemDataEntity = aCBDOEntity.getGenericEntity().getEntityState();
					Element lElemDataAttr = findAttributeInXml(lElemDataEntity, astrAttributeName);		
					if (isAttributeNil(lElemDataAttr)) {
						JavaBeanUtil.setAttr(aCBDOJdoEntity, astrAttributeName, null);
						if (cbSysOut) System.out.println("3a IN SYNC DATA: " + astrAttributeName + " " + astrAttributeType);
					} else {
						JavaBeanUtil.setAttr(aCBDOJdoEntity, astrAttributeName, lobjAttrValueDB);
						if (cbSysOut) System.out.println("3d IN SYNC DATA: " + astrAttributeName + " " + astrAttributeType + " " + lobjAttrValueDB + " lElemDataAttr.getText(): " + lElemDataAttr.getText());
					}
				} else {
					// Outside XML mode a missing incoming value empties the stored one through
					// setEmptyAttr.
					setEmptyAttr(aCBDOJdoEntity, astrAttributeName, astrAttributeType);
				}
			}
			// The stored value is null and the message has one. In XML mode it is written only if
			// the message's entity XML has an element named after the attribute; outside XML mode
			// it is always written.
			if (lobjAttrValueDB == null && lobjAttrValueCdo != null) {
				if (ibUsingXml) {
					Element lElemDataEntity = aCBDOEntity.getGenericEntity().getEntityState();
					Element lElemDataAttr = findAttributeInXml(lElemDataEntity, astrAttributeName);		
					if (lElemDataAttr != null) {
						JavaBeanUtil.setAttr(aCBDOJdoEntity, astrAttributeName, lobjAttrValueCdo);
						if (cbSysOut) System.out.println("4a IN SYNC DATA: " + astrAttributeName + " " + astrAttributeType + " " + lobjAttrValueCdo);
					}
				} else {
					JavaBeanUtil.setAttr(aCBDOJdoEntity, astrAttributeName, lobjAttrValueCdo);
					if (cbSysOut) System.out.println("4b IN SYNC DATA: " + astrAttributeName + " " + astrAttributeType + " " + lobjAttrValueCdo);
				}
			}
		}
	}
	
	/**
	 * Compares the raw metadata type, not the mapped Java type, so only a type of exactly "String"
	 * gets "" and every other type gets null.
	 */
	private void setEmptyAttr(DradazaBaseDataObject aCBDOJdoEntity, String astrAttributeName, String astrAttributeType) {
		if (astrAttributeType.equals("String")) {
			JavaBeanUtil.setAttr(aCBDOJdoEntity, astrAttributeName, "");
		} else {
			JavaBeanUtil.setAttr(aCBDOJdoEntity, astrAttributeName, null);
		}
	}
	
	/**
	 * Returns the first direct child whose element name, not a name attribute, equals the
	 * attribute name. A null entity, a null name or no match gives null.
	 */
	private Element findAttributeInXml(Element aElemDataEntity, String astrAttributeName) {
		if (aElemDataEntity == null) {
			return null;
		}
		if (astrAttributeName == null) {
			return null;
		}
		List lList = aElemDataEntity.getChildren();
		for (int li = 0; li < lList.size(); li++) {
			Element lELemAttrOrAssoc		= (Element)lList.get(li);	
			String lstrAttributeName			= lELemAttrOrAssoc.getName();
			if (lstrAttributeName != null) {
				if (lstrAttributeName.equals(astrAttributeName)) {
					return lELemAttrOrAssoc;
				}
			}
		}
		return null;		
	}
	
	/**
	 * A missing element counts as not nil, so in XML mode the stored value is kept when the
	 * message omits the attribute.
	 */
	private boolean isAttributeNil(Element aElemAttr) {
		if (aElemAttr == null) {
			return false;
		}
		List lList = aElemAttr.getAttributes();
		Iterator lIterator = lList.iterator();		
		while (lIterator.hasNext()) {
			Attribute lAttributeTemp = (Attribute)lIterator.next();
			String lstrName	= lAttributeTemp.getName();		
			// getName() is the local name, so a namespaced nil such as xsi:nil matches. Only the
			// first nil attribute counts, and the values "1" and "true" mean nil.
			if (lstrName.equals("nil")) {
				String lstrNil = lAttributeTemp.getValue();
				if (lstrNil != null && (lstrNil.equals("1") || lstrNil.equals("true"))) {
					return true;
				}
				return false;
			}
		}		
		return false;
	}

	private Vector getPrimaryKeyNameAndValue(Element aElemCncEntity, DradazaBaseDataObject aCBDORootLevelEntity) {
		Vector lvectPrimaryKeyNameAndValue = lookupPrimaryKeyNameAndValue(aElemCncEntity, aCBDORootLevelEntity);
		return lvectPrimaryKeyNameAndValue;
	}

	/**
	 * Strips the package, so com.x.Order resolves as "Order". Classes with the same simple name in
	 * different packages therefore share one metadata entity.
	 */
	private Element getContextElementEntity(DradazaBaseDataObject aCBDORootLevelEntity, Class aClass) {

		String lstrFQClassName	= aClass.getName();
		String lstrClassName		= lstrFQClassName.substring(lstrFQClassName.lastIndexOf(".")+1);
		Element lElemEntity		= iDataManager.lookupElemEntityCnc(lstrClassName);

		return lElemEntity;
	}

	/**
	 * Root level means the object has a GenericEntity whose entity-state element sits directly
	 * under an element named WorkDocuments. An object without a GenericEntity is never root level.
	 */
	private boolean isRootLevelObject(DradazaBaseDataObject aDradazaBaseDataObject) {
		if (cbSysOut) System.out.println("isRootLevelObject(" + aDradazaBaseDataObject + ")");

		GenericEntity lGenericEntity = aDradazaBaseDataObject.getGenericEntity();

		if (lGenericEntity != null) {
			Element lElemEntity = lGenericEntity.getEntityState();
			Element lElemParent = lElemEntity.getParentElement();
			if (lElemParent.getName().equals("WorkDocuments")) {
				if (cbSysOut) System.out.println("isRootLevelObject(" + aDradazaBaseDataObject + ") TRUE");
				return true;
			}
		}
		
		if (cbSysOut) System.out.println("isRootLevelObject(" + aDradazaBaseDataObject + ") FALSE");
		return false;
	}
	
	/**
	 * Each child whose isPrimaryKey equals "true", ignoring case, contributes {name, value read
	 * from the object, dataType} in document order. Values may be null, and an entity without keys
	 * gives an empty vector. This order fixes both the "::" key string and the query parameter
	 * numbering.
	 */
	private Vector lookupPrimaryKeyNameAndValue(Element aElemEntity, DradazaBaseDataObject aCBDORootLevelEntity) {
		
		Vector lvect = new Vector();
		
		List lList = aElemEntity.getChildren();
		for (int li = 0; li < lList.size(); li++) {
			Element lELemAttrOrAssoc 	= (Element)lList.get(li);

			String lstrIsPrimaryKey = lELemAttrOrAssoc.getAttributeValue("isPrimaryKey");
			if (lstrIsPrimaryKey != null && lstrIsPrimaryKey.equalsIgnoreCase("true")) {
				String lstrName = lELemAttrOrAssoc.getAttributeValue("name");
				String lstrType = lELemAttrOrAssoc.getAttributeValue("dataType");
				Object lobjAttr = JavaBeanUtil.getAttr(aCBDORootLevelEntity, lstrName);
				lvect.add(new Object[]{lstrName, lobjAttr, lstrType});				
			}
		}
		return lvect;
	}

	
	/**
	 * Builds a JDOQL filter and parameter list from the key triples. orderId=Integer 7 and
	 * region="EU" give the filter "orderId == arg1 && region == arg2", the parameters
	 * "java.lang.Integer arg1, java.lang.String arg2" and the values [7, "EU"]. Parameter types
	 * come from each value's runtime class. Any null value returns an empty Vector without
	 * querying, which callers treat as no match.
	 */
	private Collection retrieveFromDbJdoByPrimaryKeyAndValue(Vector avectPrimaryKeyNameAnValue, Class aClass) {			
		Collection lcollResult		= null;
		String lstrQuery				= null;
		StringBuffer lSBParams		= new StringBuffer();
		StringBuffer lSBFilter		= new StringBuffer();
		Vector lvectValues			= new Vector();


		if (avectPrimaryKeyNameAnValue.size() > 0) {

			Iterator lIterator = avectPrimaryKeyNameAnValue.iterator();
			boolean lbFirstPass = true;
			for (int li=1; lIterator.hasNext(); li++) {

				Object[] lobjArr = (Object[])lIterator.next();

				if (!lbFirstPass) {
					lSBFilter.append(" && ");
					lSBParams.append(", ");
				}

				if (lobjArr[1] == null) {
					return new Vector();
				}
				lSBFilter.append(lobjArr[0] + " == " + "arg" + (new Integer(li)).toString());
				lSBParams.append(lobjArr[1].getClass().getName() + " " + "arg" + (new Integer(li)).toString());
				lvectValues.add(lobjArr[1]);

				lbFirstPass = false;
			}
		}


		if (cbSysOut) System.out.println("FILTER: " + lSBFilter.toString());
		if (cbSysOut) System.out.println("PARAMS: " + lSBParams.toString());
		if (cbSysOut) System.out.println("VALUES: " + lvectValues.toString());

		Query lQuery = iPersistenceManager.newQuery(aClass, lSBFilter.toString());
		lQuery.declareParameters(lSBParams.toString());
		// Binds the values positionally to arg1, arg2 and so on.
		lcollResult = (Collection)lQuery.executeWithArray(lvectValues.toArray());

		if (cbSysOut) System.out.println(lstrQuery + ", OBJECTS RETRIEVED: " + lQuery.toString() + ", " + lcollResult.size());

		return lcollResult;
	}
	
	
	private String concatenateKeyFields(Vector avectPrimaryKeyNameAnValue, String astrConcatenaceString,
										String astrEquivilanceString, String astrSeperationString) {
		StringBuffer lSB = new StringBuffer();

		Iterator lIterator = avectPrimaryKeyNameAnValue.iterator();
		boolean lbFirstPass = true;
		for (int li=1; lIterator.hasNext(); li++) {

			Object[] lobjArr = (Object[])lIterator.next();

			if (!lbFirstPass) {
				lSB.append(astrConcatenaceString);
			}

			lSB.append(lobjArr[0] + astrEquivilanceString + lobjArr[1].toString() + astrSeperationString);
			if (cbSysOut) System.out.println(lSB);
			lbFirstPass = false;
		}
		return lSB.toString();
	}
	
	
	/**
	 * Returns the first result of the key query, or null. Unlike procesAnEntity, it does not check
	 * for multiple matches.
	 */
	private DradazaBaseDataObject queryDbJdoById(DradazaBaseDataObject aCBDOEntityCdo) {
		Class lClass									= aCBDOEntityCdo.getClass();
		Element lElemCncEntity							= getContextElementEntity(aCBDOEntityCdo, lClass);
		Vector lvectPrimaryKeyNameAndValue				= getPrimaryKeyNameAndValue(lElemCncEntity, aCBDOEntityCdo);
		if (lvectPrimaryKeyNameAndValue != null && lvectPrimaryKeyNameAndValue.size() > 0) {
			
			Collection lcollResult = retrieveFromDbJdoByPrimaryKeyAndValue(lvectPrimaryKeyNameAndValue, lClass);
			if (lcollResult != null && lcollResult.size() > 0) {		
				Iterator lIteratorCBDO = lcollResult.iterator();
				if (lIteratorCBDO.hasNext()) {				
					DradazaBaseDataObject lCBDOJdoEntity = (DradazaBaseDataObject)lIteratorCBDO.next();
					return lCBDOJdoEntity;
				}
			}
		}
		return null;		
	}	
	
	
	private DradazaBaseDataObject queryHashSetJdoByKeyFields(DradazaBaseDataObject aCBDOEntityCdo) {
		Class lClass									= aCBDOEntityCdo.getClass();
		Element lElemCncEntity							= getContextElementEntity(aCBDOEntityCdo, lClass);
		Vector lvectPrimaryKeyNameAndValue				= getPrimaryKeyNameAndValue(lElemCncEntity, aCBDOEntityCdo);
		if (lvectPrimaryKeyNameAndValue != null && lvectPrimaryKeyNameAndValue.size() > 0) {
		}
		return null;		
	}
	
	
	/**
	 * Queued non-root entities with keys are looked up only by key query, never by identity. Every
	 * result is synced, recorded and persisted at once, so with several matches the last one stays
	 * in the result map. Entities without a match are recorded and persisted as they are.
	 * Root-level entities and those without keys are added only when their key is not yet present.
	 * The map returned holds the associated entities found at this level.
	 */
	public HashMap drillDownProcessEntities(HashMap aHashMapEntities) {

		HashMap lHashMapNextLevelEntities = new HashMap();

		Iterator lIteratorKey	= aHashMapEntities.keySet().iterator();
		Iterator lIterator		= aHashMapEntities.values().iterator();

		while (lIterator.hasNext() && lIteratorKey.hasNext()) {
			boolean				lbIsRootLevelObject		= false;

			Object					lobjKey					= lIteratorKey.next();
			DradazaBaseDataObject	lCBDOEntity				= (DradazaBaseDataObject)lIterator.next();

			if (cbSysOut) System.out.println("drillDownProcessEntities(): " + lobjKey + ", lCBDOEntity: " + lCBDOEntity);
			
			if (!isRootLevelObject(lCBDOEntity)) {
				Class lClass									= lCBDOEntity.getClass();
				Element lElemCncEntity							= getContextElementEntity(lCBDOEntity, lClass);
				Vector lvectPrimaryKeyNameAndValue				= getPrimaryKeyNameAndValue(lElemCncEntity, lCBDOEntity);
				if (lvectPrimaryKeyNameAndValue != null && lvectPrimaryKeyNameAndValue.size() > 0) {
					Collection lcollResult = retrieveFromDbJdoByPrimaryKeyAndValue(lvectPrimaryKeyNameAndValue, lClass);
					if (lcollResult != null && lcollResult.size() > 0) {		
						Iterator lIteratorCBDO = lcollResult.iterator();
						while (lIteratorCBDO.hasNext()) {				
							DradazaBaseDataObject lCBDOJdoEntity = (DradazaBaseDataObject)lIteratorCBDO.next();
							if (lCBDOJdoEntity != null) {					
								// New associations are queued into this level's local map, not
								// into iHashMapSecondLevelEntities.
								syncObjects(lobjKey, lHashMapNextLevelEntities, lElemCncEntity, lCBDOEntity, lCBDOJdoEntity);
								addSynchronizedEntity(lobjKey, lCBDOJdoEntity);
								// Persisted per entity, unlike the root level, where persisting
								// waits until all root entities are processed.
								makePersistent(lCBDOJdoEntity);
							}
						}						
					} else {
						addSynchronizedEntity(lobjKey, lCBDOEntity);
						makePersistent(lCBDOEntity);
					}
				} else {
					if (!iHashMapSynchronizedEntities.containsKey(lobjKey)) {
						addSynchronizedEntity(lobjKey, lCBDOEntity);
						makePersistent(lCBDOEntity);
					}
				}
			} else {			
				if (!iHashMapSynchronizedEntities.containsKey(lobjKey)) {
					addSynchronizedEntity(lobjKey, lCBDOEntity);
					makePersistent(lCBDOEntity);
				}
			}
		}


		return lHashMapNextLevelEntities;
	}
	
	/**
	 * put replaces any earlier value stored under the same key.
	 */
	private void addSynchronizedEntity(Object aobjKey, DradazaBaseDataObject aCBDOJdoEntity) {
		if (cbSysOut) System.out.println("@@@ BEFORE: " + iHashMapSynchronizedEntities);
		iHashMapSynchronizedEntities.put(aobjKey, aCBDOJdoEntity);
		if (cbSysOut) System.out.println("@@@ AFTER : " + iHashMapSynchronizedEntities);
	}
	
	
	/**
	 * For each synchronized object, reads every role listed by lookupAllRolesForEntity through its
	 * getter and discards the value, because the read itself triggers loading. A null role list
	 * skips the entity, and missing metadata for an entity raises NullPointerException.
	 */
	private void lazyLoadAssociatedJdos(HashMap aHashMapEntities) {

		Iterator lIt = aHashMapEntities.values().iterator();
		while (lIt.hasNext()) {

			DradazaBaseDataObject lCBDOJdoEntity = (DradazaBaseDataObject)lIt.next();
			Class lClass									= lCBDOJdoEntity.getClass();
			Element lElemCncEntity							= getContextElementEntity(lCBDOJdoEntity, lClass);
			String lstrEntityName							= lElemCncEntity.getAttributeValue("name");
			Object[] lobjArr = iDataManager.lookupAllRolesForEntity(lstrEntityName);
			// iterate through all associations of this entity and read them so they get lazy loaded
			if (lobjArr != null) {
				for (int li = 0; li < lobjArr.length; li++) {
					String lstrRoleName = (String)lobjArr[li];
					Object lobjAssocValueJdo = JavaBeanUtil.getAttr(lCBDOJdoEntity, lstrRoleName);		
					if (cbSysOut) System.out.println("LAZYLOAD: " + lobjAssocValueJdo);
				}
			}
		}		
	}
	
	// aobjData may be any CDO or JDO
	private void makePersistent(Object aobjData) {
	
		// Objects other than DradazaBaseDataObject, and those whose isPersistent() is false, are
		// not handed to the PersistenceManager.
		if (aobjData instanceof DradazaBaseDataObject) {
			DradazaBaseDataObject lCBDOEntity = (DradazaBaseDataObject)aobjData;
			if (lCBDOEntity.isPersistent()) {
				// isPersistent() is the object's own method, not JDOHelper's, and it decides
				// whether the JDO call happens at all.
				iPersistenceManager.makePersistent(aobjData);
				if (cbSysOut) System.out.println("MAKE PERSISTENT SUCCESS JDO ID: " + JDOHelper.getObjectId(aobjData));
			}
		}	
	}
	
		
	/**
	 * Reads several PersistenceManagerFactory settings into one text block. It is called only from
	 * the tracing output.
	 */
	private String getPersistenceManagerFactoryProperties() {
		StringBuffer lSB = new StringBuffer("PERSISTENCE MANAGER FACTORY PROPERTIES:");
		lSB.append("\n getConnectionDriverName() : " + iPersistenceManager.getPersistenceManagerFactory().getConnectionDriverName());
		lSB.append("\n getConnectionURL()        : " + iPersistenceManager.getPersistenceManagerFactory().getConnectionURL());
		lSB.append("\n getIgnoreCache()          : " + iPersistenceManager.getPersistenceManagerFactory().getIgnoreCache());
		lSB.append("\n getMultithreaded()        : " + iPersistenceManager.getPersistenceManagerFactory().getMultithreaded());
		lSB.append("\n getNontransactionalRead() : " + iPersistenceManager.getPersistenceManagerFactory().getNontransactionalRead());
		lSB.append("\n getNontransactionalWrite(): " + iPersistenceManager.getPersistenceManagerFactory().getNontransactionalWrite());
		lSB.append("\n getOptimistic()           : " + iPersistenceManager.getPersistenceManagerFactory().getOptimistic());
		lSB.append("\n getRestoreValues()        : " + iPersistenceManager.getPersistenceManagerFactory().getRestoreValues());
		lSB.append("\n getRetainValues()         : " + iPersistenceManager.getPersistenceManagerFactory().getRetainValues());
		return lSB.toString();
	}

	
	/**
	 * Compares the metadata entity name with each class element's name attribute, searching only
	 * the first child of the JDO metadata root. It returns objectid-class only for identity-type
	 * "application", and a class element with another identity type is passed over. A null name or
	 * no match returns null, which sends procesAnEntity to the query fallback.
	 */
	private String lookupIdentityTypeCcKeyClassName(String astrClassName) {

		if (astrClassName == null) {
			return null;
		}
		
		// assumes that the first child of the JDO metadata root is the <package> element
		Element lElemRoot = (Element)iDataManager.iDocumentPackageJdo.getRootElement();
		List lList0 = lElemRoot.getChildren();
		Element lElemPackage = (Element)lList0.get(0);
		
		// Iterate through <class> elements
		List lList = lElemPackage.getChildren();
		Iterator lIterator = lList.iterator();
		while (lIterator.hasNext()) {
			Element lElemClass = (Element)lIterator.next();
			String lstrClassName = lElemClass.getAttributeValue("name");
			if (cbSysOut) System.out.println("astrClassName: " + astrClassName + ", lstrClassName: " + lstrClassName);
			if (astrClassName.equals(lstrClassName)) {
				String lstrIdentityType = lElemClass.getAttributeValue("identity-type"); 
				if (cbSysOut) System.out.println("lstrIdentityType: " + lstrIdentityType);		
				if ("application".equals(lstrIdentityType)) {
					String lstrObjectIdClass = lElemClass.getAttributeValue("objectid-class");
					if (cbSysOut) System.out.println("lstrObjectIdClass: " + lstrObjectIdClass);
					return lstrObjectIdClass;
				}
			}
		}
		return null;
	}
	
}
