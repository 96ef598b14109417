/*
 * Keeps a table of named tuple sets for rule evaluation, built from the entities held by a
 * DataManager. Sets are first generated from all entities of a type, then extended along an
 * association into per-child tuples or into collection- and sequence-valued tuples. They can be
 * restricted by a condition into a true set and a "not " set, or combined by product,
 * intersection, difference, join, union and projection, and finally fired through actions.
 * Extension needs the parent set to be generated first. Join bookkeeping (imapJoins, isetBinds,
 * isetRestrict, imapKeyHash) lets an in-place restriction prune related sets and be folded into
 * later joins. getTupleSet rebuilds marked or '$'-composed keys on demand.
 */
package com.dradaza.reactor.engine;

import com.dradaza.log.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class TupleSetManager
{
	/**
	 * Named tuple sets seen by the rules. The "" key starts out holding one empty tuple, which
	 * joinTupleSets hands out when asked to join no keys.
	 */
	private Map imapTupleSets;
	/**
	 * Source of entities by type; the constructor registers this manager with it.
	 */
	private DataManager iDataMgr;
	/**
	 * Rule-firing trace built by actOnTupleSet; logRuleTrace hands it to Log and empties it.
	 */
	private StringBuffer istrbuf;
	/**
	 * Names of sets whose tuples bind single entities (genTupleSet, extendTupleSet);
	 * checkForRestriction only considers these keys when looking for restricted joins.
	 */
	private Set isetBinds;
	/**
	 * For each key, the names of the joined sets built from it, filled by setJoinInfo.
	 */
	private Map imapJoins;
	/**
	 * Keys restricted in place (restrictTupleSet with key equal to condition). Collection builders
	 * draw parent entities from these, checkForRestriction folds them into new joins, and
	 * joinTupleSets refuses to overwrite them.
	 */
	private Set isetRestrict;
	/**
	 * Key currently under checkForRestriction; stops the recursion that joinTupleSets would
	 * otherwise start by calling checkForRestriction again.
	 */
	private String istrChecking = "";
	private TupleSetPool iPool;
	/**
	 * Maps a component key to the names of sets that contain it (other than the set's own name);
	 * restrictParentTupleSets re-joins those sets after pruning the component.
	 */
	private Map imapKeyHash;
	/**
	 * Keys whose set getTupleSet must rebuild through extendTupleSet; only clear() empties it.
	 */
	private Set isetMarked;
	/**
	 * Parent entity key and association role recorded per extended name, so a marked key can be
	 * rebuilt by extendTupleSet.
	 */
	private Map imapParent;
	private Map imapRole;
	/**
	 * Cache of generated and extended sets, built from aTM; consulted before building and written
	 * only while ibShare is true.
	 */
	TupleMap iTupleMap;
	/**
	 * Whether newly built sets are cached in iTupleMap; an in-place restriction turns it off.
	 */
	private boolean ibShare = true;

	/**
	 * The pool's initial size is round(afInitFactor * number of data items), e.g. 1.5 × 200
	 * entities gives 300.
	 */
	public TupleSetManager(DataManager aDataMgr, float afInitFactor, 
			float afLoadFactor, TupleMap aTM)
	{
		iDataMgr = aDataMgr;
		// Registers this manager with the data manager before any set is built.
		iDataMgr.setTSMgr(this);
		iPool = new TupleSetPool(StrictMath.round(afInitFactor * 
				iDataMgr.size()), afLoadFactor);
		imapTupleSets = new HashMap();
		istrbuf = new StringBuffer();
		// Seeds the "" entry with a set holding one empty tuple.
		TupleSet lTS = iPool.getNewTupleSet();
		lTS.addTuple(new Tuple());
		imapTupleSets.put("", lTS);
		isetBinds = new HashSet();
		imapJoins = new HashMap();
		isetRestrict = new HashSet();
		imapKeyHash  = new HashMap();
		isetMarked = new HashSet();
		imapParent = new HashMap();
		imapRole = new HashMap();
		iTupleMap = new TupleMap(aTM);
	}
	
	/**
	 * Returns the table and bookkeeping to the state right after construction; iTupleMap and the
	 * pool are kept, and sharing is switched back on.
	 */
	public void clear() 
	{
		imapTupleSets.clear();
		TupleSet lTS = iPool.getNewTupleSet();
		lTS.addTuple(new Tuple());
		imapTupleSets.put("", lTS);
		isetBinds.clear();
		imapJoins.clear();
		isetRestrict.clear();
		imapKeyHash.clear();
		isetMarked.clear();
		imapParent.clear();
		imapRole.clear();
		ibShare = true;
	}

	/**
	 * Builds a set with one tuple per entity of the type. It returns at once if the name is
	 * already in the table, so repeated calls neither rebuild nor re-register it. A cached set
	 * from iTupleMap is reused when present. The name is recorded as a bound single-entity key for
	 * checkForRestriction.
	 */
	public void genTupleSet(String astrEntity) throws CcReactorEngineException
	{
		if (imapTupleSets.containsKey(astrEntity)) return;
		TupleSet lTupleSet = (TupleSet)iTupleMap.get(astrEntity);
		if (lTupleSet == null) {
			lTupleSet = iPool.getNewTupleSet();
			Iterator lIt = iDataMgr.getByType(astrEntity).iterator();
			while (lIt.hasNext()) {
				Tuple lTuple = new Tuple((GenericEntity)lIt.next());
				lTupleSet.addTuple(lTuple);
			}
			if (ibShare) {
				iTupleMap.put(astrEntity,lTupleSet);
			}
		}
		imapTupleSets.put(astrEntity, lTupleSet);
		isetBinds.add(astrEntity);
		addToKeyHash(astrEntity,lTupleSet);
	}

	/**
	 * Binds every entity of the type under the alias astrName. The set for the type itself is
	 * generated first, so both names exist afterwards. The alias set is cached by alias name, not
	 * by type.
	 */
	public void genTupleSet(String astrName, String astrEntity) 
		throws CcReactorEngineException
	{
		genTupleSet(astrEntity);
		TupleSet lTupleSet = (TupleSet)iTupleMap.get(astrName);
		if (lTupleSet == null) {
			lTupleSet = iPool.getNewTupleSet();
			Iterator lIt = iDataMgr.getByType(astrEntity).iterator();
			GenericEntity lEntity;
			while (lIt.hasNext()) {
				lEntity = (GenericEntity)lIt.next();
				Tuple lTuple = new Tuple(astrName, lEntity);
				lTupleSet.addTuple(lTuple);
			}
			if (ibShare) {
				iTupleMap.put(astrName,lTupleSet);
			}
		}
		imapTupleSets.put(astrName, lTupleSet);
		isetBinds.add(astrName);
		addToKeyHash(astrName,lTupleSet);
	}
	
	/**
	 * Yields a set with exactly one tuple holding all entities of the type as a collection. It is
	 * not added to isetBinds, so checkForRestriction ignores it.
	 */
	public void genTupleSetForCol(String astrName, String astrEntity) 
		throws CcReactorEngineException
	{
		TupleSet lTupleSet = iPool.getNewTupleSet();
		GenericCollection lCol = new GenericCollection(astrEntity);
		lCol.addCollection(iDataMgr.getByType(astrEntity));
		Tuple lTuple = new Tuple(astrName,lCol);
		lTupleSet.addTuple(lTuple);
		imapTupleSets.put(astrName, lTupleSet);
		addToKeyHash(astrName,lTupleSet);
	}
	
	/**
	 * astrName must contain "->"; the part before it names the parent. If that parent was
	 * restricted in place, candidates come from the entities bound under the parent in its
	 * restricted set, so earlier restrictions carry through; otherwise all entities of the type
	 * are tried. The qualifier is called without a context tuple.
	 */
	public void genTupleSetForCol(String astrName, String astrEntity, 
			IQualifier aQualifier) throws CcReactorEngineException 
	{
		TupleSet lTupleSet = iPool.getNewTupleSet();
		GenericCollection lCol = new GenericCollection(astrEntity);
		Collection lList = new ArrayList();
		String lstrParentKey = getParentKey(astrName);
		if (isetRestrict.contains(lstrParentKey)) {
			Iterator lIt = getTupleSet(lstrParentKey).iterator();
			while (lIt.hasNext()) {
				Tuple lTuple = (Tuple)lIt.next();
				GenericEntity lEntity = lTuple.getEntity(lstrParentKey);
				if (aQualifier.qualify(lEntity, null, iDataMgr)) {
					lList.add(lEntity);
				}
			}
		} else {
			Iterator lIt = iDataMgr.getByType(astrEntity).iterator();
			while (lIt.hasNext()) {
				GenericEntity lEntity = (GenericEntity)lIt.next();
				if (aQualifier.qualify(lEntity, null, iDataMgr)) {
					lList.add(lEntity);
				}
			}
		}
		lCol.addCollection(lList);
		Tuple lTuple = new Tuple(astrName,lCol);
		lTupleSet.addTuple(lTuple);
		imapTupleSets.put(astrName, lTupleSet);
		addToKeyHash(astrName,lTupleSet);
	}
	
	/**
	 * aarrJoins must have at least one entry; its sets are joined left to right to form the
	 * context that each candidate is qualified against. With context tuples t1 and t2 and
	 * candidates e1, e2, e3, suppose only e1 and e3 qualify with t1. Then t1 gets a tuple with
	 * collection [e1, e3] and t2 one with an empty collection. When there are no candidates,
	 * lmapSup stays empty: one empty collection is built and joined with the whole context set
	 * instead.
	 */
	public void genTupleSetForCol(String astrName, String astrEntity, 
			IQualifier aQualifier, String[] aarrJoins) 
		throws CcReactorEngineException 
	{
		TupleSet lNewSupSet = iPool.getNewTupleSet();
		TupleSet lTupleSet = iPool.getNewTupleSet();
		TupleSet lSupSet = iPool.getNewTupleSet(getTupleSet(aarrJoins[0]));
		for (int i = 1; i < aarrJoins.length; i++) {
			lSupSet = lSupSet.join(getTupleSet(aarrJoins[i]));
		}
		GenericCollection lCol = new GenericCollection(astrEntity);
		Collection lColEntities;
		String lstrParentKey = getParentKey(astrName);
		// Candidates come from the restricted parent set when the parent was restricted in place,
		// as in the qualifier-only variant.
		if (isetRestrict.contains(lstrParentKey)) {
			lColEntities = new ArrayList();
			Iterator lIt = getTupleSet(lstrParentKey).iterator();
			while (lIt.hasNext()) {
				Tuple lTuple = (Tuple)lIt.next();
				GenericEntity lEntity = lTuple.getEntity(lstrParentKey);
				lColEntities.add(lEntity);
			}
		} else {
			lColEntities = iDataMgr.getByType(astrEntity);
		}
		Iterator lIt;
		Iterator lSupIt;
		Collection lList = new ArrayList();
		HashMap lmapSup = new HashMap(lSupSet.size());
		if (lColEntities.isEmpty()) {
			lNewSupSet = iPool.getNewTupleSet(lSupSet);
		} else {
			lSupIt = lSupSet.iterator();
			while (lSupIt.hasNext()) {
				Tuple lTuple = (Tuple)lSupIt.next();
				Collection lSupList = new ArrayList();
				// The list is registered before filtering, so a context tuple with no qualifying
				// entity still gets an entry and later an empty collection.
				lmapSup.put(lTuple,lSupList);
				lIt = lColEntities.iterator();
				while (lIt.hasNext()) {
					GenericEntity lEntity = (GenericEntity)lIt.next();
					if (aQualifier.qualify(lEntity, lTuple, iDataMgr)) {
						// lList keeps each qualifying entity once even when several context tuples
						// accept it.
						if (!lList.contains(lEntity)) {
							lList.add(lEntity);
						}
						lSupList.add(lEntity);
						lNewSupSet.addTuple(lTuple);
					}
				}
			}
		}
		// lmapSup is empty only when no candidate was tried against any context tuple.
		if (lmapSup.isEmpty()) {
			lCol.addCollection(lList);
			Tuple lTuple = new Tuple(astrName,lCol);
			lTupleSet.addTuple(lTuple);
			lTupleSet = lTupleSet.join(lNewSupSet);
		} else {
			lSupIt = lSupSet.iterator();
			while (lSupIt.hasNext()) {
				Tuple lTuple = (Tuple)lSupIt.next();
				// Walks lSupSet again so each context tuple is paired with its own filtered list.
				lList = (Collection)lmapSup.get(lTuple);
				if (lList != null) {
					lCol = new GenericCollection(astrEntity);
					lCol.addCollection(lList);
					Tuple lColTuple = new Tuple(astrName,lTuple,lCol);
					lTupleSet.addTuple(lColTuple);
				}
			}
		}
		imapTupleSets.put(astrName, lTupleSet);
		addToKeyHash(astrName,lTupleSet);
	}
	
	/**
	 * Same as the unfiltered collection builder, but astrKey and aiType are passed through to
	 * GenericCollection.
	 */
	public void genTupleSetForCol(String astrName, String astrEntity, 
			String astrKey, int aiType) 
		throws CcReactorEngineException
	{
		TupleSet lTupleSet = iPool.getNewTupleSet();
		GenericCollection lCol =
				new GenericCollection(astrEntity,astrKey,aiType);
		lCol.addCollection(iDataMgr.getByType(astrEntity));
		Tuple lTuple = new Tuple(astrName,lCol);
		lTupleSet.addTuple(lTuple);
		imapTupleSets.put(astrName, lTupleSet);
		addToKeyHash(astrName,lTupleSet);
	}
	
	/**
	 * Single tuple holding all entities of the type, ordered by astrSortKey.
	 */
	public void genTupleSetForSeq(String astrName, String astrEntity, 
		String astrSortKey) throws CcReactorEngineException
	{
		TupleSet lTupleSet = iPool.getNewTupleSet();
		GenericCollection lSeq = new GenericCollection(astrEntity);
		lSeq.addCollection(iDataMgr.getByType(astrEntity));
		lSeq.sort(astrSortKey);
		Tuple lTuple = new Tuple(astrName,lSeq);
		lTupleSet.addTuple(lTuple);
		imapTupleSets.put(astrName, lTupleSet);
		addToKeyHash(astrName,lTupleSet);
	}
	
	/**
	 * As the sorted variant, with abRev passed to the sort.
	 */
	public void genTupleSetForSeq(String astrName, String astrEntity, 
			String astrSortKey, boolean abRev) throws CcReactorEngineException
	{
		TupleSet lTupleSet = iPool.getNewTupleSet();
		GenericCollection lSeq = new GenericCollection(astrEntity);
		lSeq.addCollection(iDataMgr.getByType(astrEntity));
		lSeq.sort(astrSortKey,abRev);
		Tuple lTuple = new Tuple(astrName,lSeq);
		lTupleSet.addTuple(lTuple);
		imapTupleSets.put(astrName, lTupleSet);
		addToKeyHash(astrName,lTupleSet);
	}
	
	/**
	 * Sorted collection that also carries astrKey and aiType.
	 */
	public void genTupleSetForSeq(String astrName, String astrEntity, 
			String astrKey, String astrSortKey, int aiType) 
		throws CcReactorEngineException
	{
		TupleSet lTupleSet = iPool.getNewTupleSet();
		GenericCollection lSeq = 
			new GenericCollection(astrEntity,astrKey,aiType);
		lSeq.addCollection(iDataMgr.getByType(astrEntity));
		lSeq.sort(astrSortKey);
		Tuple lTuple = new Tuple(astrName,lSeq);
		lTupleSet.addTuple(lTuple);
		imapTupleSets.put(astrName, lTupleSet);
		addToKeyHash(astrName,lTupleSet);
	}
	
	/**
	 * Sorted collection with key, type and reverse flag.
	 */
	public void genTupleSetForSeq(String astrName, String astrEntity, 
			String astrKey, String astrSortKey, boolean abRev, int aiType) 
		throws CcReactorEngineException
	{
		TupleSet lTupleSet = iPool.getNewTupleSet();
		GenericCollection lSeq = 
			new GenericCollection(astrEntity,astrKey,aiType);
		lSeq.addCollection(iDataMgr.getByType(astrEntity));
		lSeq.sort(astrSortKey,abRev);
		Tuple lTuple = new Tuple(astrName,lSeq);
		lTupleSet.addTuple(lTuple);
		imapTupleSets.put(astrName, lTupleSet);
		addToKeyHash(astrName,lTupleSet);
	}
	
	/**
	 * Parent and role are recorded first, so getTupleSet can rerun this for a marked name. Each
	 * parent tuple with an entity under astrEntity yields one new tuple per associated child
	 * (parent tuple plus child under astrName). A parent with no children is kept unchanged, so it
	 * survives without an astrName binding: 3 children give 3 tuples, 0 give 1. When iTupleMap has
	 * no set for astrName, the parent set must already be in the table.
	 */
	public void extendTupleSet(String astrName, String astrEntity, String astrRole) 
	throws CcReactorEngineException
	{
		imapParent.put(astrName,astrEntity);
		imapRole.put(astrName,astrRole);
		TupleSet lNewTupleSet = (TupleSet)iTupleMap.get(astrName);
		TupleSet lParentSet = (TupleSet)imapTupleSets.get(astrEntity);
		if (lNewTupleSet == null) {
			lNewTupleSet = iPool.getNewTupleSet();
			Iterator lItParents = lParentSet.iterator();
			while (lItParents.hasNext()) {
				Object lobj = lItParents.next();
				Tuple lTuple = (Tuple)lobj;
				GenericEntity lEntity = lTuple.getEntity(astrEntity);
				if (lEntity == null) continue;
				Iterator lItChild = lEntity.getAssociation(astrRole).iterator();
				if (!lItChild.hasNext()) {
					lNewTupleSet.addTuple(lTuple);
				}
				while (lItChild.hasNext()) {
					lobj = lItChild.next();
					GenericEntity lChild = (GenericEntity)lobj;
					Tuple lNewTuple = new Tuple(astrName,lTuple,lChild);
					lNewTupleSet.addTuple(lNewTuple);
				}
			}
			if (ibShare) {
				iTupleMap.put(astrName,lNewTupleSet);
			}
		}
		imapTupleSets.put(astrName, lNewTupleSet);
		isetBinds.add(astrName);
		addToKeyHash(astrName,lNewTupleSet);
	}	
	
	/**
	 * Adds one tuple per parent tuple, holding all entities associated through astrRole as a
	 * collection; parent tuples with no entity under astrEntity are skipped. The new set's keys
	 * are declared as the parent's keys plus astrName.
	 */
	public void extendTupleSetAsCol(String astrName, String astrEntity, 
				String astrRole) throws CcReactorEngineException
	{
		TupleSet lNewTupleSet = iPool.getNewTupleSet();
		TupleSet lParentSet = (TupleSet)imapTupleSets.get(astrEntity);
		Iterator lItParents = lParentSet.iterator();
		while (lItParents.hasNext()) {
			Tuple lTuple = (Tuple)lItParents.next();
			GenericEntity lEntity = lTuple.getEntity(astrEntity);
			if (lEntity == null) continue;
			GenericCollection lCol = new GenericCollection(astrRole);
			lCol.addCollection(lEntity.getAssociation(astrRole));
			Tuple lNewTuple = new Tuple(astrName,lTuple,lCol);
			lNewTupleSet.addTuple(lNewTuple);
		}
		Set lsetKeys= lParentSet.getKeys();
		lsetKeys.add(astrName);
		lNewTupleSet.setKeys(lsetKeys);
		imapTupleSets.put(astrName, lNewTupleSet);
		addToKeyHash(astrName,lNewTupleSet);
	}
		
	/**
	 * Qualified collection extension with no extra joins.
	 */
	public void extendTupleSetAsCol(String astrName, String astrEntity, 
		String astrRole, IQualifier aQualifier) throws CcReactorEngineException
	{
		extendTupleSetAsCol(astrName,astrEntity,astrRole,aQualifier,
				new String[0]);
	}
	
	/**
	 * The parent set is joined with each aarrJoins set first, so the qualifier sees the joined
	 * tuple as context. Unlike the unfiltered variant, a parent tuple with no entity still yields
	 * a tuple, with an empty collection.
	 */
	public void extendTupleSetAsCol(String astrName, String astrEntity, 
		String astrRole, IQualifier aQualifier, String[] aarrJoins)
		throws CcReactorEngineException
	{
		TupleSet lNewTupleSet = iPool.getNewTupleSet();
		TupleSet lParentSet = (TupleSet)imapTupleSets.get(astrEntity);
		for (int i = 0; i < aarrJoins.length; i++) {
			lParentSet = lParentSet.join(getTupleSet(aarrJoins[i]));
		}
		Iterator lIt;
		Iterator lItParents = lParentSet.iterator();
		while (lItParents.hasNext()) {
			Tuple lTuple = (Tuple)lItParents.next();
			GenericEntity lEntity = lTuple.getEntity(astrEntity);
			GenericCollection lCol = new GenericCollection(astrRole);
			ArrayList lList = new ArrayList();
			if (lEntity != null) {
				lIt = lEntity.getAssociation(astrRole).iterator();
				while (lIt.hasNext()) {
					GenericEntity lChild = (GenericEntity)lIt.next();
					if (aQualifier.qualify(lChild, lTuple, iDataMgr)) {
						lList.add(lChild);
					}
				}
			}
			lCol.addCollection(lList);
			Tuple lNewTuple = new Tuple(astrName,lTuple,lCol);
			lNewTupleSet.addTuple(lNewTuple);
		}
		Set lsetKeys = lParentSet.getKeys();
		lsetKeys.add(astrName);
		lNewTupleSet.setKeys(lsetKeys);
		imapTupleSets.put(astrName, lNewTupleSet);
		addToKeyHash(astrName,lNewTupleSet);
	}
		
	/**
	 * Keyed and typed qualified collection extension with no extra joins.
	 */
	public void extendTupleSetAsCol(String astrName, String astrEntity, 
			String astrRole, String astrKey, int aiType, IQualifier aQualifier)
	throws CcReactorEngineException
	{
		extendTupleSetAsCol(astrName,astrEntity,astrRole,astrKey,aiType,
			aQualifier,new String[0]);
	}
	
	/**
	 * As the joined qualified variant, with astrKey and aiType passed through to each collection.
	 */
	public void extendTupleSetAsCol(String astrName, String astrEntity, 
		String astrRole, String astrKey, int aiType, IQualifier aQualifier,
		String[] aarrJoins) throws CcReactorEngineException
	{
		TupleSet lNewTupleSet = iPool.getNewTupleSet();
		TupleSet lParentSet = (TupleSet)imapTupleSets.get(astrEntity);
		for (int i = 0; i < aarrJoins.length; i++) {
			lParentSet = lParentSet.join(getTupleSet(aarrJoins[i]));
		}
		Iterator lIt;
		Iterator lItParents = lParentSet.iterator();
		while (lItParents.hasNext()) {
			Tuple lTuple = (Tuple)lItParents.next();
			GenericEntity lEntity = lTuple.getEntity(astrEntity);
			GenericCollection lCol = 
				new GenericCollection(astrRole,astrKey,aiType);
			ArrayList lList = new ArrayList();
			if (lEntity != null) {
				lIt = lEntity.getAssociation(astrRole).iterator();
				while (lIt.hasNext()) {
					GenericEntity lChild = (GenericEntity)lIt.next();
					if (aQualifier.qualify(lChild, lTuple, iDataMgr)) {
						lList.add(lChild);
					}
				}
			}
			lCol.addCollection(lList);
			Tuple lNewTuple = new Tuple(astrName,lTuple,lCol);
			lNewTupleSet.addTuple(lNewTuple);
		}
		Set lsetKeys = lParentSet.getKeys();
		lsetKeys.add(astrName);
		lNewTupleSet.setKeys(lsetKeys);
		imapTupleSets.put(astrName, lNewTupleSet);
		addToKeyHash(astrName,lNewTupleSet);
	}
		
	/**
	 * Unfiltered collection extension whose collections carry astrKey and aiType; parent tuples
	 * without an entity are skipped.
	 */
	public void extendTupleSetAsCol(String astrName, String astrEntity, 
			String astrRole, String astrKey, int aiType) 
		throws CcReactorEngineException
	{
		TupleSet lNewTupleSet = iPool.getNewTupleSet();
		TupleSet lParentSet = (TupleSet)imapTupleSets.get(astrEntity);
		Iterator lItParents = lParentSet.iterator();
		while (lItParents.hasNext()) {
			Tuple lTuple = (Tuple)lItParents.next();
			GenericEntity lEntity = lTuple.getEntity(astrEntity);
			if (lEntity == null) continue;
			GenericCollection lCol = 
				new GenericCollection(astrRole,astrKey,aiType);
			lCol.addCollection(lEntity.getAssociation(astrRole));
			Tuple lNewTuple = new Tuple(astrName,lTuple,lCol);
			lNewTupleSet.addTuple(lNewTuple);
		}
		Set lsetKeys = lParentSet.getKeys();
		lsetKeys.add(astrName);
		lNewTupleSet.setKeys(lsetKeys);
		imapTupleSets.put(astrName, lNewTupleSet);
		addToKeyHash(astrName,lNewTupleSet);
	}
		
	/**
	 * Ascending sort (abRev false) of the qualified sequence extension.
	 */
	public void extendTupleSetAsSeq(String astrName, String astrEntity, 
		String astrRole, String astrSortKey, IQualifier aQualifier)
	{
		extendTupleSetAsSeq(astrName,astrEntity,astrRole, astrSortKey, false, 
			aQualifier);
	}
	
	/**
	 * aQualifier may be null, in which case every associated entity is taken. Filtering happens
	 * before sorting, and parent tuples without an entity are skipped.
	 */
	public void extendTupleSetAsSeq(String astrName, String astrEntity, 
			String astrRole, String astrSortKey, boolean abRev, 
			IQualifier aQualifier)
	{
		TupleSet lNewTupleSet = iPool.getNewTupleSet();
		TupleSet lParentSet = (TupleSet)imapTupleSets.get(astrEntity);
		Iterator lIt;
		Iterator lItParents = lParentSet.iterator();
		while (lItParents.hasNext()) {
			Tuple lTuple = (Tuple)lItParents.next();
			GenericEntity lEntity = lTuple.getEntity(astrEntity);
			if (lEntity == null) continue;
			GenericCollection lCol = new GenericCollection(astrRole);
			if (aQualifier == null) {
				lCol.addCollection(lEntity.getAssociation(astrRole));
			} else {
				ArrayList lList = new ArrayList();
				if (lEntity != null) {
					lIt = lEntity.getAssociation(astrRole).iterator();
					while (lIt.hasNext()) {
						GenericEntity lChild = (GenericEntity)lIt.next();
						if (aQualifier.qualify(lChild, lTuple, iDataMgr)) {
							lList.add(lChild);
						}
					}
					lCol.addCollection(lList);
				}
			}
			lCol.sort(astrSortKey, abRev);
			Tuple lNewTuple = new Tuple(astrName,lTuple,lCol);
			lNewTupleSet.addTuple(lNewTuple);
		}
		Set lsetKeys = lParentSet.getKeys();
		lsetKeys.add(astrName);
		lNewTupleSet.setKeys(lsetKeys);
		imapTupleSets.put(astrName, lNewTupleSet);
		addToKeyHash(astrName,lNewTupleSet);
	}
		
	/**
	 * Keyed, typed, ascending sequence extension with no extra joins.
	 */
	public void extendTupleSetAsSeq(String astrName, String astrEntity, 
			String astrRole, String astrKey, int aiType, String astrSortKey,
			IQualifier aQualifier) throws CcReactorEngineException
	{
		extendTupleSetAsSeq(astrName,astrEntity,astrRole,astrKey,aiType,
			astrSortKey,false,aQualifier,new String[0]);
	}
	
	/**
	 * Keyed, typed sequence extension with a reverse flag and no extra joins.
	 */
	public void extendTupleSetAsSeq(String astrName, String astrEntity, 
		String astrRole, String astrKey, int aiType, String astrSortKey, 
		boolean abRev, IQualifier aQualifier) 
		throws CcReactorEngineException
	{
		extendTupleSetAsSeq(astrName,astrEntity,astrRole,astrKey,aiType,
			astrSortKey,abRev,aQualifier,new String[0]);
	}
	
	/**
	 * aarrJoins may be null or empty. A parent tuple without an entity still yields a tuple whose
	 * collection is empty but sorted and added like the others.
	 */
	public void extendTupleSetAsSeq(String astrName, String astrEntity, 
			String astrRole, String astrKey, int aiType, String astrSortKey,
			boolean abRev, IQualifier aQualifier, String[] aarrJoins) 
		throws CcReactorEngineException
	{
		TupleSet lNewTupleSet = iPool.getNewTupleSet();
		TupleSet lParentSet = (TupleSet)imapTupleSets.get(astrEntity);
		if (aarrJoins != null) {
			for (int i = 0; i < aarrJoins.length; i++) {
				lParentSet = lParentSet.join(getTupleSet(aarrJoins[i]));
			}
		}
		Iterator lIt;
		Iterator lItParents = lParentSet.iterator();
		while (lItParents.hasNext()) {
			Tuple lTuple = (Tuple)lItParents.next();
			GenericEntity lEntity = lTuple.getEntity(astrEntity);
			GenericCollection lCol = 
				new GenericCollection(astrRole,astrKey,aiType);
			ArrayList lList = new ArrayList();
			if (lEntity != null) {
				lIt = lEntity.getAssociation(astrRole).iterator();
				while (lIt.hasNext()) {
					GenericEntity lChild = (GenericEntity)lIt.next();
					if (aQualifier.qualify(lChild, lTuple, iDataMgr)) {
						lList.add(lChild);
					}
				}
				lCol.addCollection(lList);
			}
			lCol.sort(astrSortKey, abRev);
			Tuple lNewTuple = new Tuple(astrName,lTuple,lCol);
			lNewTupleSet.addTuple(lNewTuple);
		}
		Set lsetKeys = lParentSet.getKeys();
		lsetKeys.add(astrName);
		lNewTupleSet.setKeys(lsetKeys);
		imapTupleSets.put(astrName, lNewTupleSet);
		addToKeyHash(astrName,lNewTupleSet);
	}
		
	/**
	 * Unfiltered sequence extension sorted by astrSortKey; parent tuples without an entity are
	 * skipped.
	 */
	public void extendTupleSetAsSeq(String astrName, String astrEntity, 
			String astrRole, String astrSortKey) 
		throws CcReactorEngineException
	{
		TupleSet lNewTupleSet = iPool.getNewTupleSet();
		TupleSet lParentSet = (TupleSet)imapTupleSets.get(astrEntity);
		Iterator lItParents = lParentSet.iterator();
		while (lItParents.hasNext()) {
			Tuple lTuple = (Tuple)lItParents.next();
			GenericEntity lEntity = lTuple.getEntity(astrEntity);
			if (lEntity == null) continue;
			GenericCollection lCol = new GenericCollection(astrRole);
			lCol.addCollection(lEntity.getAssociation(astrRole));
			lCol.sort(astrSortKey);
			Tuple lNewTuple = new Tuple(astrName,lTuple,lCol);
			lNewTupleSet.addTuple(lNewTuple);
		}
		Set lsetKeys= lParentSet.getKeys();
		lsetKeys.add(astrName);
		lNewTupleSet.setKeys(lsetKeys);
		imapTupleSets.put(astrName, lNewTupleSet);
		addToKeyHash(astrName,lNewTupleSet);
	}
		
	/**
	 * Unfiltered sequence extension with astrKey and aiType on each collection.
	 */
	public void extendTupleSetAsSeq(String astrName, String astrEntity, 
			String astrRole, String astrKey, int aiType, String astrSortKey) 
		throws CcReactorEngineException
	{
		TupleSet lNewTupleSet = iPool.getNewTupleSet();
		TupleSet lParentSet = (TupleSet)imapTupleSets.get(astrEntity);
		Iterator lItParents = lParentSet.iterator();
		while (lItParents.hasNext()) {
			Tuple lTuple = (Tuple)lItParents.next();
			GenericEntity lEntity = lTuple.getEntity(astrEntity);
			if (lEntity == null) continue;
			GenericCollection lCol = 
				new GenericCollection(astrRole,astrKey,aiType);
			lCol.addCollection(lEntity.getAssociation(astrRole));
			lCol.sort(astrSortKey);
			Tuple lNewTuple = new Tuple(astrName,lTuple,lCol);
			lNewTupleSet.addTuple(lNewTuple);
		}
		Set lsetKeys= lParentSet.getKeys();
		lsetKeys.add(astrName);
		lNewTupleSet.setKeys(lsetKeys);
		imapTupleSets.put(astrName, lNewTupleSet);
		addToKeyHash(astrName,lNewTupleSet);
	}
		
	/**
	 * Unfiltered sequence extension with the reverse flag.
	 */
	public void extendTupleSetAsSeq(String astrName, String astrEntity, 
			String astrRole, String astrSortKey, boolean abRev) 
		throws CcReactorEngineException
	{
		TupleSet lNewTupleSet = iPool.getNewTupleSet();
		TupleSet lParentSet = (TupleSet)imapTupleSets.get(astrEntity);
		Iterator lItParents = lParentSet.iterator();
		while (lItParents.hasNext()) {
			Tuple lTuple = (Tuple)lItParents.next();
			GenericEntity lEntity = lTuple.getEntity(astrEntity);
			if (lEntity == null) continue;
			GenericCollection lCol = new GenericCollection(astrRole);
			lCol.addCollection(lEntity.getAssociation(astrRole));
			lCol.sort(astrSortKey,abRev);
			Tuple lNewTuple = new Tuple(astrName,lTuple,lCol);
			lNewTupleSet.addTuple(lNewTuple);
		}
		Set lsetKeys = lParentSet.getKeys();
		lsetKeys.add(astrName);
		lNewTupleSet.setKeys(lsetKeys);
		imapTupleSets.put(astrName, lNewTupleSet);
		addToKeyHash(astrName,lNewTupleSet);
	}
		
	/**
	 * Unfiltered sequence extension with key, type and reverse flag.
	 */
	public void extendTupleSetAsSeq(String astrName, String astrEntity, 
			String astrRole, String astrKey, int aiType, String astrSortKey, 
			boolean abRev) throws CcReactorEngineException
	{
		TupleSet lNewTupleSet = iPool.getNewTupleSet();
		TupleSet lParentSet = (TupleSet)imapTupleSets.get(astrEntity);
		Iterator lItParents = lParentSet.iterator();
		while (lItParents.hasNext()) {
			Tuple lTuple = (Tuple)lItParents.next();
			GenericEntity lEntity = lTuple.getEntity(astrEntity);
			if (lEntity == null) continue;
			GenericCollection lCol = 
				new GenericCollection(astrRole,astrKey,aiType);
			lCol.addCollection(lEntity.getAssociation(astrRole));
			lCol.sort(astrSortKey,abRev);
			Tuple lNewTuple = new Tuple(astrName,lTuple,lCol);
			lNewTupleSet.addTuple(lNewTuple);
		}
		Set lsetKeys = lParentSet.getKeys();
		lsetKeys.add(astrName);
		lNewTupleSet.setKeys(lsetKeys);
		imapTupleSets.put(astrName, lNewTupleSet);
		addToKeyHash(astrName,lNewTupleSet);
	}
		
	/**
	 * Does nothing if astrNewName already exists; astrOldName must exist. Each tuple is rebuilt
	 * with Tuple(astrNewName, oldTuple). The new name is not recorded in the key hash or join
	 * info.
	 */
	public void renameTupleSet(String astrOldName, String astrNewName) 
		throws CcReactorEngineException
	{
		if (imapTupleSets.containsKey(astrNewName)) return;
		TupleSet lOldTupleSet = (TupleSet)imapTupleSets.get(astrOldName);
		TupleSet lNewTupleSet = iPool.getNewTupleSet();
		Iterator lIt = lOldTupleSet.iterator();
		while (lIt.hasNext()) {
			Tuple lOldTuple = (Tuple)lIt.next();
			Tuple lNewTuple = new Tuple(astrNewName,lOldTuple);
			lNewTupleSet.addTuple(lNewTuple);
		}
		imapTupleSets.put(astrNewName, lNewTupleSet);
	}

	/**
	 * Restriction without pruning parent sets.
	 */
	public void restrictTupleSet(String astrKey, String astrCond, 
		ICondition aCondition) throws CcReactorEngineException
	{
		restrictTupleSet(astrKey, astrCond, aCondition, false);
	}
		
	/**
	 * Splits the tuples of astrKey by aCondition into a true set, stored under astrCond, and a
	 * false set, stored under "not " + astrCond. A key equal to its condition is an in-place
	 * restriction. It drops unsharable cache entries and stops caching, is recorded in
	 * isetRestrict, and may prune the entity set it hangs from. With abRestrict it prunes parent
	 * sets and returns without storing the "not " set.
	 */
	public void restrictTupleSet(String astrKey, String astrCond, 
		ICondition aCondition, boolean abRestrict) throws CcReactorEngineException
	{
		if (astrKey.equals(astrCond)) {
			iTupleMap.removeUnsharable();
			ibShare = false;
		}
		TupleSet lTupleSet = getTupleSet(astrKey);
		TupleSet lTrueTupleSet = iPool.getNewTupleSet();
		TupleSet lFalseTupleSet = iPool.getNewTupleSet();
		Iterator lIt = lTupleSet.iterator();
		while (lIt.hasNext()) {
			Tuple lTuple = (Tuple)lIt.next();
			if (aCondition.test(lTuple,iDataMgr)) {
				lTrueTupleSet.addTuple(lTuple);
			} else {
				lFalseTupleSet.addTuple(lTuple);
			}
		}
		imapTupleSets.put(astrCond, lTrueTupleSet);
		if (astrKey.equals(astrCond)) {
			isetRestrict.add(astrKey);
			// For a key with "->" whose restriction rejected something, the entity key is the text
			// before "->", or before an earlier '.': "a.b->c" gives "a", "order->lines" gives
			// "order".
			int liIdx = astrKey.indexOf("->");
			if (liIdx > -1 && lFalseTupleSet.size() > 0) {
				int liIdx2 = astrKey.indexOf('.');
				if (liIdx2 > -1 && liIdx2 < liIdx) {
					liIdx = liIdx2;
				}
				String lstrEntityKey = astrKey.substring(0,liIdx);
				TupleSet lIndTS = getTupleSet(lstrEntityKey);
				if (lIndTS != null) {
					TupleSet lTupleSetCopy =
						iPool.getNewTupleSet(lIndTS);
					// Tuples of the entity set are removed when they match a rejected tuple on
					// every key except the entity key itself. If the entity key is the set's only
					// key, nothing is removed.
					Set lsetKeys = lIndTS.getKeys();
					lsetKeys.remove(lstrEntityKey);
					Iterator lItFalse = lFalseTupleSet.iterator();
					while (!lsetKeys.isEmpty() && lItFalse.hasNext()) {
						Tuple lFalseTuple = (Tuple)lItFalse.next();
						Object lFalseKey = lFalseTuple.getKey(lsetKeys);
						// Iterates the pool set built from lIndTS while removing from lIndTS
						// itself.
						Iterator lItTuple = lTupleSetCopy.iterator();
						while (lItTuple.hasNext()) {
							Tuple lTuple = (Tuple)lItTuple.next();
							if (lFalseKey.equals(lTuple.getKey(lsetKeys))) {
								lIndTS.removeTuple(lTuple);
							}
						}
					}
				}
			}
			if (abRestrict) {
				restrictParentTupleSets(lTrueTupleSet,lFalseTupleSet);
				return;
			}
		}
		imapTupleSets.put("not " + astrCond, lFalseTupleSet);
	}

	/**
	 * Uses the true set's keys, or the false set's when the true set has none. For each key it
	 * finds the entities bound only in false tuples and removes tuples with them from that key's
	 * own set. Example: true tuples bind o1 and o2 under "order", false tuples bind o2 and o3.
	 * Only o3 is removed, because o2 also passed. Whenever a key's set loses tuples, every set
	 * listed for that key in imapKeyHash is replaced by its join with the pruned set.
	 */
	public void restrictParentTupleSets(
			TupleSet aTrueSet, TupleSet aFalseSet) 
	throws  CcReactorEngineException 
	{
		Set keySet = aTrueSet.getKeys();
		if (keySet.isEmpty()) {
			keySet = aFalseSet.getKeys();
		}

		HashMap lmapTrue =	new HashMap(keySet.size());
		HashMap lmapFalse =	new HashMap(keySet.size());
		Iterator lIt = keySet.iterator();
		while (lIt.hasNext()) {
			Object lobjKey = lIt.next();
			lmapTrue.put(lobjKey,new HashSet());
			lmapFalse.put(lobjKey,new HashSet());
		}
		lIt = aTrueSet.iterator();
		while (lIt.hasNext()) {
			Tuple lTuple = (Tuple)lIt.next();
			Iterator lItKey = keySet.iterator();
			while (lItKey.hasNext()) {
				String lobjKey = lItKey.next().toString();
				GenericEntity lEntity =	lTuple.getEntity(lobjKey);
				Set lSet = (Set)lmapTrue.get(lobjKey);
				lSet.add(lEntity);
			}
		}
		lIt = aFalseSet.iterator();
		while (lIt.hasNext()) {
			Tuple lTuple = (Tuple)lIt.next();
			Iterator lItKey = keySet.iterator();
			while (lItKey.hasNext()) {
				String lobjKey = lItKey.next().toString();
				GenericEntity lEntity =	lTuple.getEntity(lobjKey);
				Set lSet = (Set)lmapFalse.get(lobjKey);
				lSet.add(lEntity);
			}
		}
		lIt = keySet.iterator();
		while (lIt.hasNext()) {
			String lobjKey = lIt.next().toString();
			Set lsetTrue = (Set)lmapTrue.get(lobjKey);
			Set lsetFalse = (Set)lmapFalse.get(lobjKey);
			// Entities that appear in any true tuple are kept even if they also failed elsewhere.
			lsetFalse.removeAll(lsetTrue);
			TupleSet lTupleSet = getTupleSet(lobjKey);
			TupleSet lTupleSetCopy = iPool.getNewTupleSet(lTupleSet);
			boolean lbFiltered = false;
			// Iterates the pool set built from lTupleSet while removing from lTupleSet itself.
			Iterator lItTuple = lTupleSetCopy.iterator();
			while (lItTuple.hasNext()) {
				Tuple lTuple = (Tuple)lItTuple.next();
				GenericEntity lEntity =
						lTuple.getEntity(lobjKey);
				if (lsetFalse.contains(lEntity)) {
					lTupleSet.removeTuple(lTuple);
					lbFiltered = true;
				}
			}
			if (lbFiltered) {
				Set lset = (Set)imapKeyHash.get(lobjKey);
				if (lset != null) {
					Iterator lTSIt = lset.iterator();
					while (lTSIt.hasNext()) {
						String lTSKey = lTSIt.next().toString();
						TupleSet lTS =
								(TupleSet)imapTupleSets.get(lTSKey);
						imapTupleSets.put(lTSKey,
								lTS.join(lTupleSet));
					}
				}
			}
		}
	}

	/**
	 * Does nothing if astrNew exists. Each tuple of the first set is combined with each tuple of
	 * the second by Tuple(t1, t2), so sets of 3 and 4 tuples give 12 combined tuples.
	 */
	public void productTupleSet(String astrNew, String astrKey1, String astrKey2) 
		throws CcReactorEngineException 
	{
		if (imapTupleSets.containsKey(astrNew)) return;
		TupleSet lNewTupleSet = iPool.getNewTupleSet();
		TupleSet lSet1 = (TupleSet)imapTupleSets.get(astrKey1);
		TupleSet lSet2 = (TupleSet)imapTupleSets.get(astrKey2);
		Iterator lIt1 = lSet1.iterator();
		while (lIt1.hasNext()) {
			Tuple lTuple1 = (Tuple)lIt1.next();
			Iterator lIt2 = lSet2.iterator();
			while (lIt2.hasNext()) {
				Tuple lTuple2 = (Tuple)lIt2.next();
				Tuple lNewTuple = new Tuple(lTuple1,lTuple2);
				lNewTupleSet.addTuple(lNewTuple);
			}
		}
		imapTupleSets.put(astrNew, lNewTupleSet);
	}
	
	/**
	 * Does nothing if astrNew exists; intersect is called on the larger set with the smaller as
	 * argument.
	 */
	public void intersectTupleSet(String astrNew, String astrKey1, String astrKey2) 
		throws CcReactorEngineException 
	{
		if (imapTupleSets.containsKey(astrNew)) return;
		TupleSet lSet1 = (TupleSet)imapTupleSets.get(astrKey1);
		TupleSet lSet2 = (TupleSet)imapTupleSets.get(astrKey2);
		imapTupleSets.put(astrNew, 
			(lSet1.size() > lSet2.size())?lSet1.intersect(lSet2):
			lSet2.intersect(lSet1));
	}
	
	/**
	 * Stores the first set minus the second under astrNew, unless astrNew already exists.
	 */
	public void differenceTupleSet(String astrNew, String astrKey1, String astrKey2) 
		throws CcReactorEngineException {
		
		if (imapTupleSets.containsKey(astrNew)) return;
		TupleSet lSet1 = (TupleSet)imapTupleSets.get(astrKey1);
		TupleSet lSet2 = (TupleSet)imapTupleSets.get(astrKey2);
		imapTupleSets.put(astrNew, 
			lSet1.subtract(lSet2));
	}
	
	/**
	 * Replaces the left set in place with left minus right; silently does nothing if either name
	 * is missing.
	 */
	public void subtractTupleSet(String astrKeyLeft, String astrKeyRight) 
		throws CcReactorEngineException
	{
                TupleSet lSetLeft = (TupleSet)imapTupleSets.get(astrKeyLeft);
                if (lSetLeft == null) return;
                TupleSet lSetRight = (TupleSet)imapTupleSets.get(astrKeyRight);
                if (lSetRight == null) return;
		imapTupleSets.put(astrKeyLeft, lSetLeft.subtract(lSetRight));
	}
	
	/**
	 * Does nothing if astrNew exists. If one side is empty, the other side is renamed to astrNew
	 * rather than producing an empty join. Otherwise join is called on the larger set with the
	 * smaller. Both inputs are then recorded as parts of astrNew, and in-place restricted joins
	 * sharing its keys are folded in.
	 */
	public void joinTupleSet(String astrNew, String astrKey1, String astrKey2) 
		throws CcReactorEngineException 
	{
		if (imapTupleSets.containsKey(astrNew)) { return; }
		TupleSet lSet1 = (TupleSet)imapTupleSets.get(astrKey1);
		TupleSet lSet2 = (TupleSet)imapTupleSets.get(astrKey2);
		if (lSet1.size() == 0) {
			renameTupleSet(astrKey2,astrNew);
		} else if (lSet2.size() == 0) {
			renameTupleSet(astrKey1,astrNew);
		} else {
			imapTupleSets.put(astrNew, 
				(lSet1.size() > lSet2.size())?lSet1.join(lSet2):
				lSet2.join(lSet1));
		}
		setJoinInfo(astrKey1,astrNew);
		setJoinInfo(astrKey2,astrNew);
		checkForRestriction(astrNew);
	}
	
	/**
	 * A name restricted in place is never overwritten. With no keys the result is the "" set of
	 * one empty tuple. For several keys, a set already stored under the keys joined by '$' is
	 * reused: ["a","b","c"] looks up "a$b$c". Otherwise the sets are joined left to right through
	 * getTupleSet, so marked components are rebuilt first.
	 */
	public void joinTupleSets(String astrNew, String[] aarrKeys) 
		throws CcReactorEngineException 
	{
		if (isetRestrict.contains(astrNew)) { return; }
		if (aarrKeys.length == 0) {
			imapTupleSets.put(astrNew,imapTupleSets.get(""));
			return;
		}
		if (aarrKeys.length > 1) {
			StringBuffer lstrbuf = new StringBuffer(aarrKeys[0]);
			for (int i = 1; i < aarrKeys.length; i++) {
				lstrbuf.append('$');
				lstrbuf.append(aarrKeys[i]);
			}
			if (imapTupleSets.containsKey(lstrbuf.toString())) {
				imapTupleSets.put(astrNew,imapTupleSets.get(lstrbuf.toString()));
				for (int i = 0; i < aarrKeys.length; i++) {
					setJoinInfo(aarrKeys[i],astrNew);
				}
				checkForRestriction(astrNew);
				return;
			}
		}
		TupleSet lNewTupleSet = iPool.getNewTupleSet(getTupleSet(aarrKeys[0]));
		for (int i = 1; i < aarrKeys.length; i++) {
			lNewTupleSet = lNewTupleSet.join(getTupleSet(aarrKeys[i]));
		}
		imapTupleSets.put(astrNew, lNewTupleSet);
		for (int i = 0; i < aarrKeys.length; i++) {
			setJoinInfo(aarrKeys[i],astrNew);
		}
		checkForRestriction(astrNew);
	}
	
	/**
	 * aarrKeys must be non-empty and every name present; the sets are unioned left to right.
	 */
	public void unionTupleSets(String astrNew, String[] aarrKeys)
			throws CcReactorEngineException {
			TupleSet lNewTupleSet = iPool.getNewTupleSet((TupleSet) imapTupleSets.get(aarrKeys[0]));
			for (int i = 1; i < aarrKeys.length; i++) {
				lNewTupleSet = lNewTupleSet.union((TupleSet) imapTupleSets.get(aarrKeys[i]));
			}
			imapTupleSets.put(astrNew, lNewTupleSet);
	}
	
	/**
	 * Does nothing if astrNew exists. Each entry of lAttrs and lNulls is a list of entity key then
	 * attribute name. A tuple is kept only when every lAttrs attribute is non-null and every
	 * lNulls attribute is null; either list may be null to skip its test, and the checks stop at
	 * the first failure.
	 */
	public void projectTupleSet(String astrNew, String astrKey, List lAttrs,
		List lNulls)
		throws CcReactorEngineException {
		
		if (imapTupleSets.containsKey(astrNew)) { return; }
		
		TupleSet lNewTupleSet = iPool.getNewTupleSet();
		TupleSet lTupleSet = (TupleSet)imapTupleSets.get(astrKey);
		
		Iterator lIt = lTupleSet.iterator();
		while (lIt.hasNext()) {
			Tuple lTuple = (Tuple)lIt.next();
			boolean lbOk = true;
			if (lAttrs != null) {
				Iterator lItAttrs = lAttrs.iterator();
				while (lbOk && lItAttrs.hasNext()) {
					List lList = (List)lItAttrs.next();
					if (lTuple.getEntity(lList.get(0).toString()).getAttribute(
							lList.get(1).toString()) == null) {
						lbOk = false;
					}
				}
			}
			if (lbOk && lNulls != null) {
				Iterator lItNulls = lNulls.iterator();
				while (lbOk && lItNulls.hasNext()) {
					List lList = (List)lItNulls.next();
					if (lTuple.getEntity(lList.get(0).toString()).getAttribute(
							lList.get(1).toString()) != null) {
						lbOk = false;
					}
				}
			}
			if (lbOk) {
				lNewTupleSet.addTuple(lTuple);
			}
		}
		imapTupleSets.put(astrNew, lNewTupleSet);
	}
	
	/**
	 * Fires the action on every tuple of the set.
	 */
	public boolean actOnTupleSet(String astrKey, IAction aAction)
		throws CcReactorEngineException 
	{
		return actOnTupleSet(astrKey, aAction, false);
	}

	/**
	 * Returns false when the name is missing or after all tuples have been processed. With
	 * abSingle it returns true after the first tuple, so true means the set was non-empty in
	 * single mode. A trace line "Fire rule: <key> at <millis>" is appended for every tuple,
	 * including null ones that are not fired.
	 */
	public boolean actOnTupleSet(
		String astrKey,
		IAction aAction,
		boolean abSingle)
		throws CcReactorEngineException {
		TupleSet lTupleSet = (TupleSet) imapTupleSets.get(astrKey);
		if (lTupleSet == null) {
			return false;
		}
		Iterator lIt = lTupleSet.iterator();
		while (lIt.hasNext()) {
			Tuple lTuple = (Tuple) lIt.next();
			if (lTuple != null)
				aAction.fire(lTuple, iDataMgr);
			istrbuf.append("Fire rule: ");
			istrbuf.append(astrKey);
			istrbuf.append(" at ");
			istrbuf.append(System.currentTimeMillis());
			istrbuf.append('\n');
			if (abSingle) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A marked key is rebuilt with extendTupleSet from its recorded parent and role, so it must
	 * have been extended before. A '$'-joined key with any marked component is removed from
	 * isetRestrict and the table, then rebuilt by joinTupleSets, which would otherwise return
	 * early for a restricted name. Unknown keys yield null.
	 */
	public TupleSet getTupleSet(String astrKey) 
	throws CcReactorEngineException
	{
		if (isetMarked.contains(astrKey)) {
			extendTupleSet(astrKey,imapParent.get(astrKey).toString(),
					imapRole.get(astrKey).toString());
		} else if (astrKey.indexOf('$') > -1) {
			StringTokenizer lstrtok =
					new StringTokenizer(astrKey,"$");
			String[] lstrarr = new String[lstrtok.countTokens()];
			int li = 0;
			boolean lb = false;
			while (lstrtok.hasMoreTokens()) {
				String lstrToken = lstrtok.nextToken();
				lstrarr[li++] = lstrToken;
				if (!lb && isetMarked.contains(lstrToken)) {
					lb = true;
				}
			}
			if (lb) {
				isetRestrict.remove(astrKey);
				imapTupleSets.remove(astrKey);
				joinTupleSets(astrKey,lstrarr);
			}
		}
		return (TupleSet)imapTupleSets.get(astrKey);
	}

	/**
	 * Lists each name followed by its set, for debugging.
	 */
	public String toString() 
	{
		StringBuffer lstrbuf = new StringBuffer("TupleSetManager:\n");
		Iterator lIt = imapTupleSets.keySet().iterator();
		while (lIt.hasNext()) {
			Object lobjKey = lIt.next();
			lstrbuf.append(lobjKey);
			lstrbuf.append(" = \n\t");
			lstrbuf.append(imapTupleSets.get(lobjKey));
			lstrbuf.append("\n");
		}
		return lstrbuf.toString();
	}
	
	public DataManager getDataMgr() 
	{
		return iDataMgr;
	}
	
	/**
	 * Logs the accumulated firing trace, then empties the buffer so the next call reports only new
	 * firings.
	 */
	public void logRuleTrace() 
	{
		Log.logRuleTrace(istrbuf.toString(),this);
		istrbuf.setLength(0);
	}
	
	/**
	 * Records that astrJoin was built by joining astrKey, creating the set on first use.
	 */
	private void setJoinInfo(String astrKey, String astrJoin) 
	{
		Set lSet = (Set)imapJoins.get(astrKey);
		if (lSet == null) {
			lSet = new HashSet();
			imapJoins.put(astrKey,lSet);
		}
		lSet.add(astrJoin);
	}
	
	/**
	 * For each pair of bound keys in the new set, finds joined sets built from both that were
	 * restricted in place, then joins all of them into astrKey. For example, if keys a and b were
	 * both joined into restricted set r, r is joined in. The nested joinTupleSets call comes back
	 * here with the same key; istrChecking makes that call reset and return, ending the recursion.
	 */
	private void checkForRestriction(String astrKey) 
	throws CcReactorEngineException 
	{
		if (istrChecking.equals(astrKey)) {
			istrChecking = "";
			return;
		}
		Set lsetToJoin = new HashSet();
		TupleSet lTupleSet = (TupleSet)imapTupleSets.get(astrKey);
		if (lTupleSet == null) { return; }
		Set lsetKeys = lTupleSet.getKeys();
		lsetKeys.retainAll(isetBinds);
		Object[] larrKeys = lsetKeys.toArray();
		Set[] larrSets = new Set[larrKeys.length];
		for (int i = 0; i < larrKeys.length; i++) {
			larrSets[i] = (Set)imapJoins.get(larrKeys[i]);
		}
		for (int i = 0; i < larrKeys.length; i++) {
			if (larrSets[i] == null) { continue; }
			for (int j = i + 1; j < larrKeys.length; j++) {
				if (larrSets[j] == null) { continue; }
				Set lSet = new HashSet(larrSets[i]);
				lSet.retainAll(larrSets[j]);
				lSet.retainAll(isetRestrict);
				lsetToJoin.addAll(lSet);
			}
		}
		istrChecking = astrKey;
		if (!lsetToJoin.isEmpty()) {
			String[] larrStrKeys = new String[lsetToJoin.size() + 1];
			larrStrKeys[0] = astrKey;
			Iterator lIt = lsetToJoin.iterator();
			int i = 1;
			while (lIt.hasNext()) {
				larrStrKeys[i++] = lIt.next().toString();
			}
			joinTupleSets(astrKey,larrStrKeys);
		}
		istrChecking = "";
	}
	
	/**
	 * In every set that has key astrKey, removes the tuples whose entity under that key equals
	 * aEntity. Matches are collected first and removed afterwards, so no set is changed while it
	 * is being iterated.
	 */
	void retractEntity(GenericEntity aEntity, String astrKey) 
	{
		ArrayList lList = new ArrayList();
		Iterator lIt = imapTupleSets.values().iterator();
		while (lIt.hasNext()) {
			TupleSet lTS = (TupleSet)lIt.next();
			if (lTS.containsKey(astrKey)) {
				lList.clear();
				Iterator lTIt = lTS.iterator();
				while (lTIt.hasNext()) {
					Tuple lT = (Tuple)lTIt.next();
					if (aEntity.equals(lT.getEntity(astrKey))) {
						lList.add(lT);
					}
				}
				if (!lList.isEmpty()) {
					lTIt = lList.iterator();
					while (lTIt.hasNext()) {
						Tuple lT = (Tuple)lTIt.next();
						lTS.removeTuple(lT);
					}
				}
			}
		}
	}
	
	/**
	 * Records astrKey under each of its set's other keys. A set "order->lines" with keys {order,
	 * order->lines} adds "order->lines" to imapKeyHash["order"].
	 */
	private void addToKeyHash(String astrKey, TupleSet aTS) {
		Iterator lIt = aTS.getKeys().iterator();
		while (lIt.hasNext()) {
			String lstrKey = lIt.next().toString();
			if (lstrKey.equals(astrKey)) continue;
			Set lset = (Set)imapKeyHash.get(lstrKey);
			if (lset == null) {
				lset = new HashSet();
				imapKeyHash.put(lstrKey,lset);
			}
			lset.add(astrKey);
		}
		
	}
	
	/**
	 * The mark stays until clear(), so every later getTupleSet call for this key reruns
	 * extendTupleSet.
	 */
	public void markTupleSet(String astrKey) {
		isetMarked.add(astrKey);
	}
	
	/**
	 * Turns caching of newly built sets in iTupleMap on or off.
	 */
	public void setShare(boolean abShare) 		{
		ibShare = abShare;
	}
	
	/**
	 * Text before the first "->", e.g. "order->lines" gives "order". Without "->", substring(0,
	 * -1) throws StringIndexOutOfBoundsException.
	 */
	private String getParentKey(String astrName) 		{
		return astrName.substring(0,astrName.indexOf("->"));
	}
}
