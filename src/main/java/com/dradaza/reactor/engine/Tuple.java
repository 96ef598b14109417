/*
 * Binds variable names to GenericEntity or GenericCollection values and marks one name as the
 * current key, which the no-argument getters read. Constructors copy another tuple's bindings and
 * add, rename or merge entries, so each tuple owns its own map while the bound objects are shared.
 * Equality and hashing use iiarrId, a snapshot of key hashes and value-id hashes that
 * computeTupleId rebuilds in every constructor and in setEntity; addEntity and removeEntity change
 * the map without rebuilding it.
 */
package com.dradaza.reactor.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Tuple {

	/**
	 * Values are GenericEntity, GenericCollection or null; removeEntity leaves a name mapped to
	 * null.
	 */
	private Map imapEntity;
	/**
	 * Name of the current binding; the Tuple(Tuple, Tuple) constructor leaves it null.
	 */
	private String istrKey;
	/**
	 * Pairs of key hash and value-id hash, compared by equals and hashCode.
	 */
	private int[] iiarrId;

	public Tuple() {
		super();
		init();
	}

	public Tuple(GenericEntity aEntity) {
		super();

		init();
		imapEntity.put(aEntity.getEntityType(), aEntity);
		istrKey = aEntity.getEntityType();

		// an entity with several types is also registered under each of them
		if (aEntity instanceof GenericEntityForObj) {//for obj
			GenericEntityForObj lGEFO = (GenericEntityForObj) aEntity;
			if (lGEFO.getTypes() != null) {
				for (Iterator lIt = lGEFO.getTypes().iterator(); lIt.hasNext();)
					imapEntity.put(lIt.next(), aEntity);
			}
		}
		computeTupleId();
	}

	public Tuple(String astrKey, GenericEntity aobjEntity) {
		super();

		init();
		imapEntity.put(astrKey, aobjEntity);
		istrKey = astrKey;

		computeTupleId();
	}

	/**
	 * Renames the source tuple's current binding to astrKey: the old name is removed and its value
	 * put under the new one, while the other bindings are copied unchanged.
	 */
	public Tuple(String astrKey, Tuple aTuple) {
		super();

		init();
		imapEntity.putAll(aTuple.imapEntity);
		imapEntity.put(astrKey, imapEntity.remove(aTuple.istrKey));
		istrKey = astrKey;

		computeTupleId();
	}

	//
	// a variable with the entity type of the Entity (key)
	//
	public Tuple(Tuple aTuple, GenericEntity aEntity) {
		super();

		init();
		imapEntity.putAll(aTuple.imapEntity);
		// Replaces any binding of the same entity type copied from aTuple.
		imapEntity.put(aEntity.getEntityType(), aEntity);
		istrKey = aEntity.getEntityType();

		computeTupleId();
	}

	//
	// a variable with an arbitrary name
	//
	public Tuple(String astrKey, Tuple aTuple, GenericEntity aEntity) {
		super();

		init();
		imapEntity.putAll(aTuple.imapEntity);
		imapEntity.put(astrKey, aEntity);
		istrKey = astrKey;

		computeTupleId();
	}

	/**
	 * Where both tuples bind a name, aTuple2's value wins because its putAll runs second.
	 */
	public Tuple(Tuple aTuple1, Tuple aTuple2) {
		super();

		init();
		imapEntity.putAll(aTuple1.imapEntity);
		imapEntity.putAll(aTuple2.imapEntity);

		computeTupleId();
	}

	public Tuple(String astrKey, GenericCollection aCol) {
		super();

		init();
		imapEntity.put(astrKey, aCol);
		istrKey = astrKey;

		computeTupleId();
	}

	public Tuple(String astrKey, Tuple aTuple, GenericCollection aCol) {
		super();

		init();
		imapEntity.putAll(aTuple.imapEntity);
		imapEntity.put(astrKey, aCol);
		istrKey = astrKey;
		computeTupleId();
	}

	private void init() {
		imapEntity = new HashMap();
	}

	public void addEntity(GenericEntity aGeneric) {
		imapEntity.put(aGeneric.getEntityType(), aGeneric);
	}

	/**
	 * The name stays in getKeys() with a null value rather than being dropped.
	 */
	public void removeEntity(String astrName) {
		imapEntity.put(astrName, null);
	}

	public GenericEntity getEntity() {
		return getEntity(istrKey);
	}

	public GenericEntity getEntity(String astrKey) {
		Object aobj = imapEntity.get(astrKey);
		// Returns null when the name is unbound or bound to a collection.
		return aobj instanceof GenericEntity ? (GenericEntity) aobj : null;
	}

	public GenericCollection getEntityCollection() {
		return getEntityCollection(istrKey);
	}

	public GenericCollection getEntityCollection(String astrKey) {
		Object aobj = imapEntity.get(astrKey);
		return aobj instanceof GenericCollection ? (GenericCollection) aobj : null;
	}

	public GenericCollection getEntitySequence() {
		return getEntitySequence(istrKey);
	}

	public GenericCollection getEntitySequence(String astrKey) {
		Object aobj = imapEntity.get(astrKey);
		return aobj instanceof GenericCollection ? (GenericCollection) aobj : null;
	}

	public String getKey() {
		return istrKey;
	}

	public Set getKeys() {
		return imapEntity.keySet();
	}

	/**
	 * Collects entity ids for the given names in the set's iteration order, skipping names bound
	 * to a collection, null or nothing; the result is an ArrayList, so two results are equal when
	 * their ids match in order.
	 */
	public Object getKey(Set asetKeys) {
		ArrayList llistKey = new ArrayList(asetKeys.size());
		for (Iterator lIt = asetKeys.iterator(); lIt.hasNext();) {
			Object lobj = lIt.next();
			String lstr = lobj.toString();
			GenericEntity lEntity = getEntity(lstr);
			if (lEntity == null)
				continue;
			String lstrId = lEntity.getId();
			llistKey.add(lstrId);
		}
		return llistKey;
	}

	/**
	 * Prints the decimal hash code, so tuples with equal ids print the same text.
	 */
	public String toString() {
		return String.valueOf(hashCode());
	}

	public boolean equals(Object aobj) {
		if (aobj instanceof Tuple) {
			Tuple lTuple = (Tuple) aobj;
			return Arrays.equals(iiarrId, lTuple.iiarrId);
		}
		return false;
	}

	public int hashCode() {
		return Arrays.hashCode(iiarrId);
	}

	public void setEntity(String astrKey, GenericEntity aEntity) {
		imapEntity.put(astrKey, aEntity);

		computeTupleId();
	}

	/**
	 * Writes one key hash and one value hash per non-null binding, in the map's iteration order,
	 * and skipped null bindings leave trailing zeros: a → entity with id E1 plus b → null gives a
	 * four-slot array of a's hash, E1's hash, 0, 0. Entities and collections contribute their
	 * getId() hash, any other value its own hashCode.
	 */
	private void computeTupleId() {
		Object lobjKey;
		Object lobjVal;

		int liIdx = 0;
		iiarrId = new int[imapEntity.size() * 2];
		for (Iterator lIt = imapEntity.keySet().iterator(); lIt.hasNext();) {
			lobjKey = lIt.next();
			lobjVal = imapEntity.get(lobjKey);

			if (lobjVal == null)
				continue;

			iiarrId[liIdx++] = lobjKey.hashCode();
			if (lobjVal instanceof GenericEntity) {
				GenericEntity lGenericEntity = (GenericEntity) lobjVal;
				iiarrId[liIdx++] = lGenericEntity.getId().hashCode();
			} else if (lobjVal instanceof GenericCollection) {
				GenericCollection lGenericCollection = (GenericCollection) lobjVal;
				iiarrId[liIdx++] = lGenericCollection.getId().hashCode();
			} else {
				iiarrId[liIdx++] = lobjVal.hashCode();
			}
		}
	}
}
