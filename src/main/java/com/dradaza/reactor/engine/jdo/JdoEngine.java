/*
 * Runs a list of rules against entity data and serves their inputs through a query cache, the
 * DataManager's input CDO sets, or JDO extents and queries on the PersistenceManager. execute
 * fires each registered IRule with this engine, and the rules call back into getQueryResult*,
 * getEntityIterator, getEntityCollection and getNewQueryResult, whose results are kept in
 * iQueryMap. Bracketed join keys are tracked in imapKeyJoins, so that a later result stored for
 * one of their members filters the cached join rows. The DB flag and the set of keys marked for DB
 * access together decide whether data comes from the store or from the input sets. Observers
 * registered per entity and per watch are attached to CDOs loaded for their entity, and their
 * modified state can be queried and cleared. setDataManager has to be called before any method
 * that uses iDataMgr.
 */
package com.dradaza.reactor.engine.jdo;

import com.dradaza.cdo.DradazaBaseDataObject;
import com.dradaza.crml.BigDecimal;
import com.dradaza.crml.OclDate;
import com.dradaza.impl.ccserver.CcRuleMessage;
import com.dradaza.impl.ccserver.CcRuleMessages;
import com.dradaza.init.CcProperties;
import com.dradaza.reactor.CcReactorException;
import com.dradaza.reactor.engine.DataManager;
import com.dradaza.reactor.engine.DataManagerForObj;
import com.dradaza.reactor.engine.GenericEntity;
import com.dradaza.reactor.engine.ReactorObserver;
import com.dradaza.service.ccserver.ICcRuleMessages;
import com.dradaza.util.JavaBeanUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.jdo.Extent;
import javax.jdo.PersistenceManager;
import javax.jdo.Query;

public class JdoEngine implements IEngine
{
	/**
	 * JDO persistence manager; most entry points check it for null and then fall back to input
	 * sets, null or empty results.
	 */
	PersistenceManager		iPM;
	/**
	 * Maps class names, and also query keys whose stored results were non-empty, to the Class used
	 * for extents, queries and input-set lookups.
	 */
	HashMap					iClassMap = new HashMap();
	ArrayList				iListOfRules = new ArrayList();
	/**
	 * Query cache from key to a copied collection of entities or Object[] rows; emptied by
	 * clearQueryCache together with the join index.
	 */
	HashMap					iQueryMap = new HashMap();
	/**
	 * Iterators keyed by rulesheet plus key, so getQueryResultNext resumes where the previous call
	 * stopped until clearIteratorCache runs.
	 */
	private HashMap			iIteratorMap = new HashMap();
	/**
	 * clearMessages replaces this object rather than emptying it, so a reference obtained earlier
	 * from getMessages keeps the old messages.
	 */
	CcRuleMessages			iMessages = new CcRuleMessages();
	ClassLoader				iClassLoader;
	/**
	 * Parsed from a property with default 100; here it is only handed out by getMaxLoops.
	 */
	int						iiMaxLoops;

	/**
	 * Entity name to the set of observers that are attached to CDOs loaded for that entity.
	 */
	protected Map		imapEntityObservers = new HashMap();
	/**
	 * Watch name to the set of observers consulted by getWatchState and clearWatch.
	 */
	protected Map		imapWatchObservers = new HashMap();
	/**
	 * Every added observer, scanned by getObserversState.
	 */
	private Set			isetObservers = new HashSet();

	/**
	 * When false, every key reads from the input sets; when true, only keys in isetDBEE read from
	 * the store, and what they load is registered as input.
	 */
	private boolean		ibDB = false;
	
	private String		istrERM;

	/**
	 * True only when setERM received "ALL"; addToInputSet then also registers each loaded CDO as a
	 * new entity.
	 */
	private boolean		ibERM = false;

	/**
	 * Keys marked for DB access; consulted only while ibDB is true.
	 */
	private HashSet	isetDBEE = new HashSet();

	/**
	 * Maps each token of a bracketed key such as "[A,B]" to the set of bracketed keys containing
	 * it.
	 */
	private Map			imapKeyJoins = new HashMap();

	/**
	 * Only stored and returned in this class.
	 */
	private boolean		ibFireExit = false;

	/**
	 * Extents whose live iterators were handed out and so could not be closed yet;
	 * clearExtentCache closes them.
	 */
	private List		iListExtentCache = new ArrayList();

	/**
	 * The loader is kept for addClass(String); the property value must parse as an int, otherwise
	 * the constructor throws NumberFormatException.
	 */
	public JdoEngine(ClassLoader aClassLoader) 
	{
		iClassLoader = aClassLoader;
    	String lstr = CcProperties.getCcProperty("com.dradaza.reactor.rulebuilder.maxloops", "100");
    	iiMaxLoops = Integer.parseInt(lstr);	
	}
	
	 public PersistenceManager getPersistenceManager()
	{
		return iPM;
	}
	
	public void setPersistenceManager(PersistenceManager aPM)
	{
		iPM = aPM;
	}

	public void addClass(Class aClass)
	{
		iClassMap.put(aClass.getName(), aClass);	
	}
	
	public void addClass(String astrClass)
	{
		try 
		{
			// Loads and initializes the class through the engine's loader; a name that cannot be
			// found leaves the map unchanged.
			iClassMap.put(astrClass, Class.forName(astrClass, true, iClassLoader));
		} 
		catch (ClassNotFoundException e) 
		{
			// unknown classes are not registered
		}
	}
	
	public Class getClass(String astrClass)
	{
		// Returns null for a name or key that was never registered, or whose mapping was reset to
		// null.
		return (Class) iClassMap.get(astrClass);
	}
	
	public void addRule(IRule aRule)
	{
		iListOfRules.add(aRule);
	}

	public void addRules(List aListOfRules)
	{
		iListOfRules.addAll(aListOfRules);
	}

    /* (non-Javadoc)
     * @see com.dradaza.reactor.engine.IEngine#execute()
     */
    public void execute() throws CcReactorException 
    {
		// Rules fire in insertion order; an exception from one rule stops the loop, so later rules
		// do not fire.
		Iterator lIt = iListOfRules.iterator();
		while (lIt.hasNext())
		{
			IRule lRule = (IRule) lIt.next();
			lRule.fire(this);	
		}	
    }
    
    /**
     * An ArrayList copy keeps order and duplicates; any other collection type is copied into a
     * HashSet, so equal elements collapse.
     */
    private static final Collection cloneCollection(Collection aQuery)
    {
    	Collection lClonedCollection = null;
    	if (aQuery instanceof ArrayList)
    	{
    	    lClonedCollection = new ArrayList(aQuery);
    	}
    	else
    	{
    	    lClonedCollection = new HashSet(aQuery);
    	}
    	return lClonedCollection;
    }

	public void putQueryResult(Object aobjKey, Collection aQuery)
	{
		/*
		 * If the key being cached is a join result, store
		 * all possible join results.
		 * 
		 * Else, cache the join info.
		 */
		if (isJoined(aobjKey.toString()))
		{
			putJoinedQueryResult(aobjKey.toString(), aQuery);
		}
		else
		{
			cacheJoinInfo(aobjKey.toString());
		}
		
		iQueryMap.put(aobjKey, cloneCollection(aQuery));	//cache a copy, so later changes to the passed collection do not alter it
		
		// save the key, class pair for queries executed later on this key
		if (aQuery != null && !aQuery.isEmpty())
		{
			// Maps the key to its first element's runtime class, so later getClass((String) key)
			// calls can build extents and queries for the key.
			iClassMap.put(aobjKey, aQuery.iterator().next().getClass());
		}
	}
	
	public void addQueryResult(Object aobjKey, Collection aQuery)
	{
		// On an existing entry the cached collection is extended in place, skipping elements it
		// already contains; on that path no join filtering or class mapping is done.
		Collection lQuery = (Collection) iQueryMap.get(aobjKey);
		if (lQuery == null)
		{
			putQueryResult(aobjKey, aQuery);
		}
		else
		{
			Iterator lIt = aQuery.iterator();
			while (lIt.hasNext())
			{
				Object lobj = lIt.next();
				if (!lQuery.contains(lobj))
				{
					lQuery.add(lobj);
				}
			}	
			iQueryMap.put(aobjKey, lQuery);
		}
	}

	public Collection getQueryResult(Object aobjKey)
	{
		Collection lCol = (Collection) iQueryMap.get(aobjKey);
		return lCol;
	}
	
	public Collection getQueryResultNN(Object aobjKey)
	{
		//do not return a null collection
		Collection lCol = getQueryResult(aobjKey);
		// The empty list is fresh on each call and is not stored in the cache.
		if (lCol == null)
		{
			lCol = new ArrayList(0);
		}
		return lCol;
	}

	public Collection getQueryResult(Object aobjKey1, Object aobjKey2)
	{
		// Falls back from the first key's cache to the second's, and finally loads the second
		// key's entities with the first key as DB key, which also caches them under the second
		// key.
		Collection lCol = getQueryResult(aobjKey1);
		if (lCol == null) 
		{
			lCol = getQueryResult(aobjKey2);
			if (lCol == null)
				lCol = getEntityCollection(aobjKey2, aobjKey1);
		}
		return lCol;
	}

	public Collection getQueryResult(Object aobjKey1, Object aobjKey2, Object aobjKey3)
	{
		// Same fallback over three keys; the final load uses the third key with the second as DB
		// key.
		Collection lCol = getQueryResult(aobjKey1);
		if (lCol == null) 
		{
			lCol = getQueryResult(aobjKey2);
			if (lCol == null)
			{
				lCol = getQueryResult(aobjKey3);
				if (lCol == null)
					lCol = getEntityCollection(aobjKey3, aobjKey2);
			}
		}
		return lCol;
	}

	private Iterator getCollectionIterator(String astrRulesheet, Object aobjKey1, Object aobjKey2, String astrSort, boolean abSortAsc)
	{
		// The iterator key joins rulesheet and first key, for example "RS1" and "Person" give
		// "RS1_Person".
		String lKeyIt = new StringBuffer().append(astrRulesheet).append("_").append(aobjKey1.toString()).toString();
		
		Iterator lIt = (Iterator) iIteratorMap.get(lKeyIt);
		// The collection is resolved, sorted with CollectionUtil.sort and its iterator stored only
		// on the first call; later calls reuse that iterator, so changes to the cached data are
		// not seen until clearIteratorCache.
		if (lIt == null)
		{
			Collection lCol = getQueryResult(aobjKey1);
			if (lCol == null)
			{
				lCol = getQueryResult(aobjKey2);
				if (lCol == null)
					lCol = getEntityCollection(aobjKey2, aobjKey1);
			}
			lCol = CollectionUtil.sort(lCol, astrSort, abSortAsc);	
			lIt = lCol.iterator();
			
			iIteratorMap.put(lKeyIt, lIt);
		}
		return lIt;
	}

	public HashSet getQueryResultNext(String astrRulesheet, Object aobjKey1, Object aobjKey2, String astrSort, boolean abSortAsc)
	{
		Iterator lIt = getCollectionIterator(astrRulesheet, aobjKey1, aobjKey2, astrSort, abSortAsc);
		HashSet lColl = new HashSet();
		// The returned set holds at most one element, so repeated calls walk the sorted collection
		// one element at a time and yield an empty set once it is exhausted.
		if (lIt != null && lIt.hasNext())
		{
			Object lNextObj = lIt.next();
			lColl.add(lNextObj);
		}
		
		return lColl;
	}

	public Collection getQueryResultProjection(String astrKeyMain, String astrKeyProj)
	{
		HashSet lsetProjection = new HashSet();
		// Both keys are bracketed lists of column names; each projected name's position in the
		// main list selects the row column. Example: main "[A,B,C]" and projection "[C,A]" turn
		// row {a,b,c} into [c,a].
		List llistKeysMain = parseKeys(astrKeyMain);
		List llistKeysProj = parseKeys(astrKeyProj);

		Iterator lIt = getQueryResult(astrKeyMain).iterator();
		while (lIt.hasNext())
		{
			Object[] larrMain = (Object[])lIt.next();
			ArrayList lListProj = new ArrayList();
			for (int i = 0; i < llistKeysProj.size(); ++i)
			{
				lListProj.add(larrMain[llistKeysMain.indexOf(llistKeysProj.get(i))]);
			}
			
			//lists compare by content, so equal projections collapse in the set
			lsetProjection.add(lListProj);
		}
		
		// Rows leave the HashSet as Object[] in the set's iteration order, and the projection is
		// not cached.
		ArrayList lListResult = new ArrayList(lsetProjection.size());
		lIt = lsetProjection.iterator();
		while (lIt.hasNext())
		{
			ArrayList lListProj = (ArrayList) lIt.next();
			lListResult.add(lListProj.toArray());
		}

		return lListResult;
	}
	
	public Collection getQueryResultJoin(String[] aarrJoinSets, String[][] aarrArrJoinSets, String astrKey, String[] aarrKeys, String astrJoinKey)
	{
		// Each aarrJoinSets[i] is a cache key whose rows are Object[] with columns named by
		// aarrArrJoinSets[i]; rows are grouped by their value in the astrJoinKey column, cross
		// joined per group, mapped by name onto aarrKeys and cached under astrKey.
		Collection lColCache = getQueryResult(astrKey);
		if (lColCache != null) return lColCache;

		HashMap lMapJoin = new HashMap();
		
		for (int i = 0; i < aarrJoinSets.length; ++i)
		{
			//Load each map with the join key as the key and the data as the value
			Collection lcolQuery = getQueryResult(aarrJoinSets[i]);
			Iterator lIt = lcolQuery.iterator();
			while (lIt.hasNext())
			{
				Object[] larrVals = (Object[])lIt.next();
				List lListArr = null;
				// A set whose own key equals the join key puts all its rows into one group stored
				// under that key name, not under a column value.
				if (aarrJoinSets[i].equals(astrJoinKey))
				{
					lListArr = (List) lMapJoin.get(astrJoinKey);
					if (lListArr == null)
					{
						lListArr = new ArrayList();
						lMapJoin.put(astrJoinKey, lListArr);
						for (int k = 0; k < aarrJoinSets.length; ++k)
						{
							lListArr.add(new ArrayList());
						}
					}
				}
				else
				{
					for (int j = 0; j < aarrArrJoinSets[i].length; ++j)
					{
						if (aarrArrJoinSets[i][j].equals(astrJoinKey))
						{
							// The first column named like the join key gives the group key; every
							// group holds one bucket per join set.
							Object lobjKey = larrVals[j];
	
							lListArr = (List) lMapJoin.get(lobjKey);
							if (lListArr == null)
							{
								lListArr = new ArrayList();
								lMapJoin.put(lobjKey, lListArr);
								for (int k = 0; k < aarrJoinSets.length; ++k)
								{
									lListArr.add(new ArrayList());
								}
							}
							//stop at the first matching column
							j = aarrArrJoinSets[i].length;
						}
					}					
				}
				// No bucket means set i has no column named astrJoinKey; the whole join is handed
				// to getQueryResultSubJoin, which treats astrJoinKey as a list of several keys and
				// starts from scratch.
				if (lListArr == null)
				{
					return getQueryResultSubJoin(aarrJoinSets, aarrArrJoinSets, astrKey, aarrKeys, astrJoinKey);
				}
				// Rows go into bucket i of their group, so bucket order matches aarrJoinSets
				// order.
				lListArr = (List) lListArr.get(i);
				lListArr.add(larrVals);
			}
		}

		//Do cross join of matching keys.
		HashSet lSetPrep = new HashSet();
		Iterator lIt = lMapJoin.values().iterator();
		while (lIt.hasNext())
		{
			List lListofLists = (List) lIt.next();
			//for each SET of lists, join all sets by matching keys 
			while (lListofLists.size() > 1)
			{
				List lListNew = new ArrayList();
				List lList0 = (List) lListofLists.get(0);
				List lList1 = (List) lListofLists.get(1);
				Iterator lIt0 = lList0.iterator();
				while (lIt0.hasNext())
				{
					Object lobj0 = lIt0.next();
					Iterator lIt1 = lList1.iterator();
					while (lIt1.hasNext())
					{
						List lListOld;
						// Combinations built in earlier passes are already lists and are copied,
						// so each new pairing gets its own list.
						if (lobj0 instanceof List)
						{
							lListOld = new ArrayList((List)lobj0);
						}
						else
						{
							lListOld = new ArrayList();
							lListOld.add(lobj0);
						}
						Object lobj1 = lIt1.next();
						lListOld.add(lobj1);
						lListNew.add(lListOld);
					}
				}
				lListofLists.set(0, lListNew);
				lListofLists.remove(1);
			}
			
			lSetPrep.addAll((Collection)lListofLists.get(0));
		}
		
		HashSet lSetResult = new HashSet();
		lIt = lSetPrep.iterator();
		while (lIt.hasNext())
		{
			List lList = (List) lIt.next();
			Object[] larrResult = new Object[aarrKeys.length];
			// Element i of each combination is the row from set i; its columns are copied by name
			// into the first matching output slot, and a name present in several sets takes the
			// value from the last of them.
			for (int i = 0; i < aarrArrJoinSets.length; ++i)
			{
				Object[] larrSource = (Object[])lList.get(i);
				for (int j = 0; j < aarrArrJoinSets[i].length; ++j)
				{
					for (int k = 0; k < aarrKeys.length; ++k)
					{
						if (aarrArrJoinSets[i][j].equals(aarrKeys[k]))
						{
							larrResult[k] = larrSource[j];
							k = aarrKeys.length;
						}
					}
				}
			}
			// A combination with any unfilled output slot is dropped, so an output name missing
			// from every set yields no rows at all.
			boolean lbGood = true;
			for (int k = 0; lbGood && (k < aarrKeys.length); ++k)
			{
				lbGood = (larrResult[k] != null);
			}
			if (lbGood)
			{
				// The set holds Object[] arrays, which compare by identity, so rows with equal
				// contents are not merged here.
				lSetResult.add(larrResult);
			}
		}

		putQueryResult(astrKey, lSetResult);
		return lSetResult;
	}
	
	/**
	 * Join on several join keys, given as a bracketed list in astrJoinKey.
	 */
	private Collection getQueryResultSubJoin(String[] aarrJoinSets, String[][] aarrArrJoinSets, String astrKey, String[] aarrKeys, String astrJoinKey)
	{
		// Returns the cached join directly when astrKey was already computed.
		Collection lColCache = getQueryResult(astrKey);
		if (lColCache != null) return lColCache;

		// parse the join keys list with tokenizer
		List lListJoinKeys = new ArrayList();
		// Tokenizes on brackets, commas and spaces, so "[a, b]" yields a and b.
		StringTokenizer lStrTok = new StringTokenizer (astrJoinKey,"[], ",false);
		while (lStrTok.hasMoreTokens())
		{
			lListJoinKeys.add(lStrTok.nextToken());			
		}
		
		HashMap lMapJoin = new HashMap();
		
		for (int i = 0; i < aarrJoinSets.length; ++i)
		{
			//Load each map with the join key as the key and the data as the value
			Collection lcolQuery = getQueryResult(aarrJoinSets[i]);
			Iterator lIt = lcolQuery.iterator();
			while (lIt.hasNext())
			{
				Object[] larrVals = (Object[])lIt.next();
				List lListKeyVal = new ArrayList();
				// Columns are scanned in order, matching one join key after another, so every set
				// must list the join keys in the same relative order as astrJoinKey. Example:
				// columns [id,a,b] and keys [a,b] give the group key [row[1],row[2]].
				int j=0;
				int k = 0;
				// support multiple join keys using a list of values as one map key
				while (k < lListJoinKeys.size())
				{
					if (aarrArrJoinSets[i][j].equals(lListJoinKeys.get(k)))
					{
						lListKeyVal.add(larrVals[j]);
						++k;
					}
					++j;
				}
				// List keys compare by content, so rows with equal join values from different sets
				// share one group.
				List lListJoins = (List) lMapJoin.get(lListKeyVal);
				if (lListJoins == null)
				{
					lListJoins = new ArrayList();
					lMapJoin.put(lListKeyVal, lListJoins);
					for (int k1 = 0; k1 < aarrJoinSets.length; ++k1)
					{
						lListJoins.add(new ArrayList());
					}
				}
				lListJoins = (List) lListJoins.get(i);
				lListJoins.add(larrVals);
			}
		}

		Collection lListJoin = null;
		Set lSetJoinAll = new HashSet();
		Iterator lItKeyVals = lMapJoin.values().iterator();
		while (lItKeyVals.hasNext())
		{
			List lListofJoinLists = (List) lItKeyVals.next();
			List lList0 = (List) lListofJoinLists.get(0);
			// Joins set by set: set 0's rows against set 1 using set 0's column names, then the
			// accumulated rows, already laid out as aarrKeys, against set 2, and so on.
			for (int k = 1; k < lListofJoinLists.size(); ++k)
			{
				lListJoin = new ArrayList();
				List lList1 = (List)lListofJoinLists.get(k);
				String[] larrCols0 = (k == 1) ? aarrArrJoinSets[0] : aarrKeys;
				Iterator lItList0 = lList0.iterator();
				while (lItList0.hasNext())
				{
					Object[] larr0 = (Object[])lItList0.next();
					Iterator lItList1 = lList1.iterator();
					while (lItList1.hasNext())
					{
						Object[] larr1 = (Object[])lItList1.next();
						Object[] larrJoin = new Object[aarrKeys.length];

						for (int i = 0; i < aarrKeys.length; ++i)
						{
							boolean lbSet = false;
							// Each output slot is filled from the columns joined so far first, then
							// from set k's.
							for (int j = 0; !lbSet && (j < larrCols0.length); ++j)
							{
								// From the second step on, a null in the accumulated row lets the
								// slot be filled from set k. Example: output [id,a,b], set 0
								// columns [id,a] and set 1 [id,b]; row (1,x) with (1,y) gives
								// [1,x,y].
								if (larrCols0[j].equals(aarrKeys[i]) && (k == 1 || larr0[j] != null))
								{
									larrJoin[i] = larr0[j];
									lbSet = true;
								}
							}
							for (int j = 0; !lbSet && (j < aarrArrJoinSets[k].length); ++j)
							{
								if (aarrArrJoinSets[k][j].equals(aarrKeys[i]))
								{
									larrJoin[i] = larr1[j];
									lbSet = true;
								}
							}
						}
						lListJoin.add(larrJoin);
					}
				}
				lList0 = (List) lListJoin;
			}
			// keep the joins of every key value, not only the last one
			if (lListJoin != null)
			{
				lSetJoinAll.addAll(lListJoin);
			}
		}

		// The union is copied into a fresh HashSet before it is cached under astrKey.
		lListJoin = new HashSet(lSetJoinAll);
		putQueryResult(astrKey, lListJoin);
		return lListJoin;
	}
	
	public void clearQueryCache()
	{
		iQueryMap.clear();
		// Join info refers to cached keys, so it is emptied together with the query cache.
		imapKeyJoins.clear();
	}

	public void clearIteratorCache()
	{
		iIteratorMap.clear();
	}

	public void clearExtentCache()
	{
		Iterator lIt = iListExtentCache.iterator();
		while (lIt.hasNext())
		{
			Extent lExtent = (Extent) lIt.next();
			// Iterators handed out from these extents stop being usable once the extents are
			// closed.
			lExtent.closeAll();
		}
		iListExtentCache.clear();
	}

	public void clearCaches()
	{
		clearQueryCache();
		clearIteratorCache();
		clearExtentCache();
	}
	
	public void addNewMessage(String astrSeverity, String astrMsg, Object aEntity) 
    {
			// Severity, text and entity are stored as given on a new message.
			CcRuleMessage lMessage = new CcRuleMessage();
			lMessage.setSeverity(astrSeverity);
			lMessage.setText(astrMsg);
			lMessage.setEntityReference(aEntity);
			iMessages.addMessage(lMessage);
    }

	public ICcRuleMessages getMessages() 
	{
		return iMessages;
	}

    public void clearMessages() 
    {
    	iMessages = new CcRuleMessages();
    }

    public Iterator getEntityIterator(Object aobjKey)
	{
		// Tries, in order, the cache, then the store when the key is marked for DB access and a
		// manager exists, then the input set for the class named by the key; the DB path does not
		// put its result into the query cache.
		Collection lCol = getQueryResult(aobjKey);
		if (lCol != null)
		{
			return lCol.iterator();
		}
		
		if (!useInputCache(aobjKey) && (iPM != null))
		{
			//key is marked for DB access: read the extent
			Extent lExtent = iPM.getExtent(getClass((String)aobjKey));
			if (imapEntityObservers.containsKey(aobjKey))
			{
				//Set observers
				Collection lColObservers = (Collection) imapEntityObservers.get(aobjKey);
				// An entity entry with no observers returns the live extent iterator; the extent
				// is kept open in iListExtentCache until clearExtentCache.
				if (lColObservers == null || lColObservers.isEmpty())
				{
					iListExtentCache.add(lExtent);
					return lExtent.iterator();
				}
				// With observers the extent is read fully into a list so that each CDO gets the
				// observers and the extent can be closed before returning.
				ArrayList lList = new ArrayList();
				Iterator lIt = lExtent.iterator();
				while (lIt.hasNext())
				{
					DradazaBaseDataObject lCDO = (DradazaBaseDataObject) lIt.next();
					Iterator lItO = lColObservers.iterator();
					while (lItO.hasNext())
					{
						ReactorObserver lObserver = (ReactorObserver) lItO.next();
						lCDO.addObserver(lObserver);
					}
					lList.add(lCDO);
				}
				
				if (ibDB)
				{
					addToInputSet(aobjKey, lList);
				}
				lExtent.closeAll();
				return lList.iterator();
			}
			else if (ibDB)
			{
				List lList = convertToList(lExtent);
				lExtent.closeAll();
				addToInputSet(aobjKey, lList);
				return lList.iterator();
			}
			else
			{
				iListExtentCache.add(lExtent);
				return lExtent.iterator();
			}
		}
		else
		{
			// An unknown class or an empty input set gives an empty iterator instead of null.
			Set lSet = getInputSet(aobjKey);
			if (lSet == null)
			{
				lSet = new HashSet(0);
			}
			return lSet.iterator();
		}
	}
	
	public Iterator getEntityIterator(Object aobjKey, String astrType)
	{
		// The key selects the cache, DB marking and observers, while astrType names the class for
		// input sets and extents.
		Collection lCol = getQueryResult(aobjKey);
		if (lCol != null)
		{
			return lCol.iterator();
		}
		
		if (useInputCache(aobjKey))
		{
			// In input mode the cache under the type name is also tried before the type's input
			// set.
			lCol = getQueryResult(astrType);
			if (lCol != null)
			{
				return lCol.iterator();
			}
			Set lSet = getInputSet(astrType);
			if (lSet == null)
			{
				lSet = new HashSet(0);
			}
			return lSet.iterator();
		}
		else
		{
			if (iPM == null)
			{
				// The key is marked for DB access but there is no manager, so nothing can be read.
				return new ArrayList(0).iterator();
			}
			Extent lExtent = iPM.getExtent(getClass(astrType));
			if (imapEntityObservers.containsKey(aobjKey))
			{
				//Set observers
				Collection lColObservers = (Collection) imapEntityObservers.get(aobjKey);
				if (lColObservers == null || lColObservers.isEmpty())
				{
					iListExtentCache.add(lExtent);
					return lExtent.iterator();
				}
				ArrayList lList = new ArrayList();
				Iterator lIt = lExtent.iterator();
				while (lIt.hasNext())
				{
					DradazaBaseDataObject lCDO = (DradazaBaseDataObject) lIt.next();
					Iterator lItO = lColObservers.iterator();
					while (lItO.hasNext())
					{
						ReactorObserver lObserver = (ReactorObserver) lItO.next();
						lCDO.addObserver(lObserver);
					}
					lList.add(lCDO);
				}
				lExtent.closeAll();
				
				if (ibDB)
				{
					addToInputSet(aobjKey, lList);
				}
				return lList.iterator();
			}
			
			if (ibDB)
			{
				// Plain DB loads are registered as input and also cached under the key, so the
				// next call returns from the cache.
				List lList = convertToList(lExtent);
				addToInputSet(aobjKey, lList);
				
				lExtent.closeAll();
				putQueryResult(aobjKey, lList);
				
				return lList.iterator();
			}
			else
			{
				iListExtentCache.add(lExtent);
				return lExtent.iterator();
			}
		}
	}
	
	public Collection getEntityCollection(Object aobjKey)
	{
		// Uses a null DB key, so only the key's own marking decides between the store and the
		// input set.
		return getEntityCollection(aobjKey, null);
	}

	public Collection getEntityCollection(Object aobjKey, Object aobjDBKey)
	{
		// Rather than perform again, return cached result
		Collection lCol = getQueryResult(aobjKey);
		if (lCol != null)
		{
			return lCol;
		}
			
		Collection lColObservers = (Collection) imapEntityObservers.get(aobjKey);
		// The input set is used only when the key and, if given, the DB key both read from it, so
		// a DB-marked second key forces a store read for aobjKey. The set is neither copied nor
		// cached.
		if (useInputCache(aobjKey) && (aobjDBKey == null || useInputCache(aobjDBKey)))
		{
			return getInputSet(aobjKey);
		}
		
		// Without a mapped class no extent can be built, so null is returned for the caller to
		// handle.
		if (getClass((String)aobjKey) == null)	//no mapped class for the key
		{
			return null;
		}

		if (iPM == null)
		{
			return null;
		}
			
		// The extent is read into a list, observers are attached to each CDO, and the extent is
		// closed, so the result stays usable afterwards.
		Extent lExtent = iPM.getExtent(getClass((String)aobjKey));
		lCol = new ArrayList();
		Iterator lIt = lExtent.iterator();
		while (lIt.hasNext())
		{
			DradazaBaseDataObject lCDO = (DradazaBaseDataObject) lIt.next();
			lCol.add(lCDO);
			if (lColObservers != null)
			{
				Iterator lItO = lColObservers.iterator();
				while (lItO.hasNext())
				{
					ReactorObserver lObserver = (ReactorObserver) lItO.next();
					lCDO.addObserver(lObserver);
				}
			}
		}

		// close the extent, not needed anymore
		lExtent.closeAll();
		
		// Caching also maps the key to the first entity's class and feeds any join filtering in
		// putQueryResult.
		putQueryResult(aobjKey, lCol);

		if (ibDB)
		{
			addToInputSet(aobjKey, lCol);
		}
		
		return lCol;
	}
	
	public Collection getNewQueryResult(Object aobjKey, String astrQuery, String astrParams, Object[] aarrParams, String astrImports)
	{
		//If the query is null, don't bother to execute the query
		if (isNullQuery(astrQuery) || iPM == null)
		{
			//Save time by calling another method
			Collection lCol = getEntityCollection(aobjKey);
			if (lCol == null)
			{
				//do not return a null collection
				lCol = new ArrayList(0);
			}
			return lCol;
        }
		
		Extent lExtent = null;
		// same object/class observer(s)
		Collection lColObservers;
		// The query runs over the cached collection when there is one, else over the input set in
		// input mode, else over the key's extent.
		Collection lCol = getQueryResult(aobjKey);
		Query lQuery;

		if (lCol == null)
		{
			if (useInputCache(aobjKey))
			{
				Set lSet = getInputSet(aobjKey);
				if (lSet == null)
				{
					lSet = new HashSet(0);
				}
				lQuery = iPM.newQuery(getClass((String)aobjKey), lSet, astrQuery);
	        }
			else
			{
				lExtent = iPM.getExtent(getClass((String)aobjKey));
				lQuery = iPM.newQuery(lExtent, astrQuery);
			}
		}
		else
		{
			// Without a class for the key, the class of the first cached element is used; an empty
			// cache cannot match, so an empty list comes back.
			Class lClass = getClass((String)aobjKey);
			
			// no class mapped for the key: deduce it from the cached entities
			if (lClass == null)
			{
				if (!lCol.isEmpty())
				{
					lClass = lCol.iterator().next().getClass();
				}
				else
				{
					// no entities, no possible query result
					return new ArrayList(0);
				}
			}			
			
			lQuery = iPM.newQuery(lClass, lCol, astrQuery);
		}
		

		if (astrImports != null)
			lQuery.declareImports(astrImports);
		
		// With parameters, the values in aarrParams bind positionally to the declared ones; this
		// branch attaches no observers and registers no input.
		if (astrParams !=null) //for cases where the rule author has included params
		{
			lQuery.declareParameters(astrParams);
			Collection lcolResult = (Collection) lQuery.executeWithArray(aarrParams);
			
		    // The result is copied into a HashSet before closeAll, since JDO query results are not
		    // usable after the query is closed.
		    Collection lcolReturn = new HashSet(lcolResult);
			// close restricted extents, not needed anymore
			if (lExtent != null)
			{
				lExtent.closeAll();
			}
			lQuery.closeAll();	
		    return lcolReturn;
		}
		else
		{
		    Collection lcolResult = (Collection) lQuery.execute();
		    Collection lcolTemp = new HashSet(lcolResult);
		    
		    // close the query to free the DB connection
		    lQuery.closeAll();
			
			// close restricted extents, not needed anymore
			if (lExtent != null)
			{
				lExtent.closeAll();
			}
			
			lcolResult = lcolTemp;
			
			// Now process any observers on this object/class
			if (lExtent == null || !imapEntityObservers.containsKey(aobjKey))
			{
			    // In DB mode, results read for a DB-marked key are registered as input CDOs.
			    if (ibDB && !useInputCache(aobjKey))	// output entity
				{
					addToInputSet(aobjKey, lcolResult);
				}
			    return lcolResult;
			}
			
			//Set observers
			lColObservers = (Collection) imapEntityObservers.get(aobjKey);
			if (lColObservers == null || lColObservers.isEmpty())
			{			
			    if (ibDB && !useInputCache(aobjKey))	// output entity
				{
					addToInputSet(aobjKey, lcolResult);
				}		
			    return lcolResult;
			}
			ArrayList lList = new ArrayList();
			Iterator lIt = lcolResult.iterator();
			while (lIt.hasNext())
			{
				DradazaBaseDataObject lCDO = (DradazaBaseDataObject) lIt.next();
				Iterator lItO = lColObservers.iterator();
				while (lItO.hasNext())
				{
					ReactorObserver lObserver = (ReactorObserver) lItO.next();
					lCDO.addObserver(lObserver);
				}
				lList.add(lCDO);
			}
			
		    if (ibDB && !useInputCache(aobjKey))	// output entity
			{
				addToInputSet(aobjKey, lList);
			}
	
			return lList;
		}
	}

	public Collection getNewQueryResult(Object aobjKey, String astrType, String astrQuery, String astrParams, Object[] aarrParams, String astrImports)
	{
		//If the query is null, don't bother to execute the query
		if (isNullQuery(astrQuery) || iPM == null)
		{
			//Save time by calling another method
			Collection lcol = getEntityCollection(aobjKey);
			
			// retry with the class of the given type mapped to the key
			if ((lcol == null) && !useInputCache(aobjKey)){
			    iClassMap.put(aobjKey, getClass(astrType));
			    lcol = getEntityCollection(aobjKey);
			    iClassMap.put(aobjKey, null);
			}
			
			if (lcol == null)
			{
				lcol = getEntityCollection(astrType);
			}
			
			if (lcol == null)
			{
				//do not return a null collection
				lcol = new ArrayList(0);
			}
			return lcol;
        }
		
		Collection lCol = getQueryResult(aobjKey);
		Extent lExtent = null;
		Query lQuery;
		if (lCol == null)
		{
			if (useInputCache(aobjKey))
			{
				// run the query on the input set of the specified type
				Set lSet = getInputSet(astrType);
				if (lSet == null)
				{
					lSet = new HashSet(0);
				}
				lQuery = iPM.newQuery(getClass(astrType), lSet, astrQuery);
	        }
			else
			{
				// run the query on the DB extent of the specified type
				lExtent = iPM.getExtent(getClass(astrType));
				lQuery = iPM.newQuery(lExtent, astrQuery);
			}
		}
		else
		{
			// run the query on the cached query result collection
			lQuery = iPM.newQuery(getClass(astrType), lCol, astrQuery);
		}
		
		// Same as in getNewQueryResult(Object aobjKey...
		if (astrImports != null)
			lQuery.declareImports(astrImports);
		
		if (astrParams != null) //for cases where the rule author has included params
		{
			lQuery.declareParameters(astrParams);
			Object lColResult = lQuery.executeWithArray(aarrParams);
			
			// The raw result is registered as input before it is copied and the query closed.
			if (ibDB && !useInputCache(aobjKey))	// output entity
			{
				addToInputSet(aobjKey, (Collection) lColResult);
			}
		    Collection lcolReturn = new HashSet((Collection) lColResult);
		    lQuery.closeAll();
			// close restricted extents, not needed anymore
			if (lExtent != null)
			{
				lExtent.closeAll();
			}
		    return lcolReturn;
		}
		else
		{
		    Collection lcolResult = (Collection) lQuery.execute();
		    Collection lcolTemp = new HashSet(lcolResult);
			// close restricted extents, not needed anymore
			if (lExtent != null)
			{
				lExtent.closeAll();
			}
			
		    // close the query to free the DB connection
		    lQuery.closeAll();
			
			lcolResult = lcolTemp;
			
			// Now process any observers on this object/class	
			if (lExtent == null || !imapEntityObservers.containsKey(aobjKey))
			{
			    if (ibDB && !useInputCache(aobjKey))	// output entity
				{
					addToInputSet(aobjKey, lcolResult);
				}
			    return lcolResult;
			}
			
			// close restricted extents, not needed anymore
			lExtent.closeAll();
			
			//Set observers
			lCol = (Collection) imapEntityObservers.get(aobjKey);
			if (lCol == null || lCol.isEmpty())
			{
			    if (ibDB && !useInputCache(aobjKey))	// output entity
				{
					addToInputSet(aobjKey, lcolResult);
				}
			    return lcolResult;
			}
			ArrayList lList = new ArrayList();
			Iterator lIt = lcolResult.iterator();
			while (lIt.hasNext())
			{
				DradazaBaseDataObject lCDO = (DradazaBaseDataObject) lIt.next();
				Iterator lItO = lCol.iterator();
				while (lItO.hasNext())
				{
					ReactorObserver lObserver = (ReactorObserver) lItO.next();
					lCDO.addObserver(lObserver);
				}
				lList.add(lCDO);
			}
			
		    if (ibDB && !useInputCache(aobjKey))	// output entity
			{
				addToInputSet(aobjKey, lList);
			}
			
		    return lList; 
		}
	}
	
	public Object getCollectionQueryResult(String astrType, String astrResult, String astrFilter, String astrParams, Object[] aarrParams, String astrImports)
	{
		// Missing type, result clause, class or manager each give null.
		if (astrType == null) return null;
		if (astrResult == null) return null;
		Class lQueryClass = getClass(astrType);
		if (lQueryClass == null) return null;
		
		if (iPM == null) return null;
		
		Query lQuery = iPM.newQuery(lQueryClass);
		// The result clause makes the query return values such as aggregates or fields; only the
		// first value is returned.
		lQuery.setResult(astrResult);
		if (astrFilter != null)
		{
			lQuery.setFilter(astrFilter);
		}
		if (astrImports != null)
		{
			lQuery.declareImports(astrImports);
		}
		// Parameters are used only when both their declaration and their values are given;
		// otherwise the query executes with none.
		if (astrParams != null && aarrParams != null)
		{
			lQuery.declareParameters(astrParams);
			Object lobj = lQuery.executeWithArray(aarrParams);
			if (lobj == null)
			{
				lQuery.closeAll();
				return null;
			}
			Collection lcolResult = null;
			// A single non-collection result is wrapped so both shapes share the empty test and
			// the first-element pick.
			if (lobj instanceof Collection)
				lcolResult = (Collection) lobj;
			else
			{
				lcolResult = new Vector();
				lcolResult.add(lobj);
			}
			
			if (lcolResult.isEmpty())
			{
				lQuery.closeAll();
				return null;
			}
			Object lobjResult = lcolResult.iterator().next();
			lQuery.closeAll();
			return lobjResult;
		}
		else
		{
			// A null result is wrapped as well and then comes back as null.
			Object lobj = lQuery.execute();
			Collection lcolResult = null;
			if (lobj instanceof Collection)
				lcolResult = (Collection) lobj;
			else
			{
				lcolResult = new Vector();
				lcolResult.add(lobj);
			}	
			if (lcolResult.isEmpty())
			{
				lQuery.closeAll();
				return null;
			}
			Object lobjResult = lcolResult.iterator().next();
			lQuery.closeAll();
			return lobjResult;
		}
	}

	/**
	 * Taken when the engine is created and kept for its lifetime unless replaced through setToday
	 * or setNow.
	 */
	private OclDate iToday = OclDate.getToday();
	private OclDate iNow = OclDate.getNow();
	private DataManager iDataMgr;
	
    /* (non-Javadoc)
     * @see com.dradaza.reactor.engine.IEngine#getToday()
     */
    public OclDate getToday() 
    {
        return iToday;
    }

    /* (non-Javadoc)
     * @see com.dradaza.reactor.engine.IEngine#getNow()
     */
    public OclDate getNow() 
    {
        return iNow;
    }

    /* (non-Javadoc)
     * @see com.dradaza.reactor.engine.IEngine#setToday(com.dradaza.crml.OclDate)
     */
    public void setToday(OclDate aToday) 
    {
        iToday = aToday;
    }

    /* (non-Javadoc)
     * @see com.dradaza.reactor.engine.IEngine#setNow(com.dradaza.crml.OclDate)
     */
    public void setNow(OclDate aNow) 
    {
        iNow = aNow;
    }


	public void setDataManager(DataManager aDataMgr)
	{
		// Links both ways: the DataManager is given this engine.
		iDataMgr = aDataMgr;
		iDataMgr.setJdoEngine(this);
	}

	public DataManager getDataManager()
	{
		return iDataMgr;
	}

    public void newEntityObj(DradazaBaseDataObject aobjNew, boolean abPersist)
	{
    	// A null object is ignored; a non-null one is registered with the DataManager, and stored
    	// and flushed only when asked, a manager exists and the object reports isPersistent.
    	if (aobjNew != null)
    	{
	    	iDataMgr.addNewEntity(aobjNew);
	        if (abPersist && iPM != null && aobjNew.isPersistent())
	        {
	            iPM.makePersistent(aobjNew);
	            iPM.flush();
	        }
    	}
	}
    
    public void newEntity(DradazaBaseDataObject aobjNew)
    {
    	newEntity(aobjNew, true);
    }

    public void newEntity(DradazaBaseDataObject aobjNew, boolean abPersist)
	{
    	// object based data managers register the entity directly
    	if(iDataMgr instanceof DataManagerForObj)
    	{
    		this.newEntityObj(aobjNew, abPersist);
    		return;
    	}

    	if (aobjNew != null)
    	{
    		// A new top-level generic entity, with a null parent, is created for the object's XML
    		// name and its id becomes DradazaId.
    		aobjNew.setGenericEntity(iDataMgr.addNewEntityAsChildOf(aobjNew.getXMLName(), null));
    		if (aobjNew.getGenericEntity() != null )
    			JavaBeanUtil.setAttr(aobjNew, "DradazaId", aobjNew.getGenericEntity().getId());
    		else{
    			// Without a generic entity the id is built from the XML name, DataManager.cstrID
    			// and the next max entity id; for name "Order" and next id 7 it is "Order_" +
    			// cstrID + "_7".
    			String lstrId = String.valueOf(iDataMgr.getNextMaxEntityId(aobjNew.getXMLName()));
    			JavaBeanUtil.setAttr(aobjNew, "DradazaId", new StringBuffer().append(aobjNew.getXMLName()).append("_").append(DataManager.cstrID).append("_").append(lstrId).toString());
    		}
    	
	        if (abPersist && iPM != null && aobjNew.isPersistent())
	        {
	            iPM.makePersistent(aobjNew);
	            iPM.flush();
	        }
    	
	        // The object is registered after the optional store write, and only then is its
	        // generic entity marked as a new data source.
	        iDataMgr.addCDO(aobjNew);
	        
	    	// indicates that a new object has been registered
	    	if(aobjNew.getGenericEntity() != null)
	    		aobjNew.getGenericEntity().setAttributeDataSourceToNew(null);
	        
    	}
	}
    
	public void persistEntity(DradazaBaseDataObject aobjNew)
	{
		// Writes only when a manager exists and the object reports isPersistent, and flushes right
		// away.
		if (iPM != null && aobjNew.isPersistent())
        {
			iPM.makePersistent(aobjNew);
            iPM.flush();
        }		
	}
	
	public boolean newUnique(DradazaBaseDataObject aobjNew, String[] aarrAttrs, Object[] aarrVals) 
	{
		Extent lExtent = null;
		Iterator lIt;
		// Candidates come from the input set for the object's class in DB mode or when there is no
		// manager; otherwise they are read from the class extent.
		if (ibDB)
		{
			Set lSet = getInputSet(aobjNew.getClass());
			if (lSet == null)
			{
				lSet = new HashSet(0);
			}
			lIt = lSet.iterator();
		}
		else
		{
			if (iPM == null)
			{
				Set lSet = getInputSet(aobjNew.getClass());
				if (lSet == null)
				{
					lSet = new HashSet(0);
				}
				lIt = lSet.iterator();
			}
			else
			{
				lExtent = iPM.getExtent(aobjNew.getClass());
				lIt = lExtent.iterator();
			}
		}
		
		while (lIt.hasNext())
		{
			DradazaBaseDataObject lCDO = (DradazaBaseDataObject) lIt.next();
			boolean lbEqual = true;
			// A candidate matches when every listed attribute equals the given value, nulls
			// matching only nulls; with no attributes at all, any existing candidate counts as a
			// match.
			for (int i = 0; i < aarrAttrs.length; ++i)
			{
				if (lbEqual)
				{
					Object lobjVal = JavaBeanUtil.getAttr(lCDO, aarrAttrs[i]);
					if ((aarrVals[i] == null && lobjVal != null)
						|| (aarrVals[i] != null && lobjVal == null))
					{
						lbEqual = false;
					}
					else
					{
						//compare BigDecimal values at the same scale
						Object lobjCompare = aarrVals[i];
						if (lobjCompare instanceof BigDecimal)
						{
							// BigDecimal values are both passed through toDecimalScale before
							// equals, so the scales they are written in do not decide equality.
							BigDecimal lBD1 = ((BigDecimal) lobjCompare).toDecimalScale();
							BigDecimal lBD2 = ((BigDecimal) lobjVal).toDecimalScale();
							lbEqual = lBD1.equals(lBD2);
						}
						else
						{
							// A null value reaching here means both sides are null, which counts
							// as equal.
							lbEqual = lobjCompare == null || lobjCompare.equals(lobjVal);
						}
					}
				}
			}
			
			if (lbEqual)
			{
				if (lExtent != null)
				{
					lExtent.closeAll();
				}
				// A match rejects the new object without registering it, closing the extent first.
				return false;
			}
		}
		// A unique object is registered without being persisted.
		newEntity(aobjNew, false);
		if (lExtent != null)
		{
			lExtent.closeAll();
		}
		return true;
	}
	
	private void deleteAssociatedObjects(DradazaBaseDataObject aobjEntity)
	{
		// Iterates a copy of the association names, so changes to the entity's associations during
		// the deletes do not disturb the loop.
		Collection lAssociations = new ArrayList(aobjEntity.getGenericEntity().getAssociations());
		Iterator litAssoc = lAssociations.iterator();
		
		while (litAssoc.hasNext())
		{
			String lstrAssociation = (String) litAssoc.next();
			String lstrMultiplicity = aobjEntity.getAssociationMultiplicity(lstrAssociation);
			// Multiplicities starting with "*" are skipped, so only to-one sides cascade.
			if (lstrMultiplicity.startsWith("*"))	//Only one-to-one and one-to-many can be cascade deletes 
					continue;
			
			Collection lcollAssociatedObjects = aobjEntity.getGenericEntity().getAssociation(lstrAssociation);
			if (lcollAssociatedObjects == null)
					continue;
			// The "<name>Assoc" attribute is cleared before each associated CDO is fetched from
			// the DataManager and deleted in turn.
			aobjEntity.setAttributeValue(new StringBuffer().append(lstrAssociation).append("Assoc").toString(), null);
			Iterator litObjects = lcollAssociatedObjects.iterator();
			while (litObjects.hasNext())
			{
				GenericEntity lAssociatedEntity = (GenericEntity) litObjects.next();
				DradazaBaseDataObject lAssociatedCDO = iDataMgr.getCDO(lAssociatedEntity.getEntityType(), lAssociatedEntity.getId());
				deletePersistent(lAssociatedCDO);
			}			
		}
	}
	
	public void deletePersistent(DradazaBaseDataObject aobjEntity)
	{
	    // A null entity is ignored; otherwise the entity's associations are cleared, it is deleted
	    // from the store when there is a manager, its generic entity is retracted and the
	    // DataManager drops it.
	    if (aobjEntity == null) return;
		aobjEntity.clearAllAssocs();
		if (iPM != null)
		{
			iPM.deletePersistent(aobjEntity);
		}
		if (aobjEntity.getGenericEntity() != null)
		{
			aobjEntity.getGenericEntity().retract();
		}
		iDataMgr.removeCDO(aobjEntity);
	}
    
    public boolean isNullQuery(String astrQuery)
	{
		// Null, blank, "()", "(true)" and "true" all mean no filter; matching is exact apart from
		// the blank test, so " true" is a real filter.
		if (astrQuery == null) 
		{ 
			return true;
		}
		if (astrQuery.trim().length() == 0)
		{
			return true;
		}
		if (astrQuery.equals("()"))
		{
			return true;
		}
		if (astrQuery.equals("(true)"))
		{
			return true;
		}
		if (astrQuery.equals("true"))
		{
			return true;
		}
		return false;
	}

    public int getMaxLoops()
    {
    	return iiMaxLoops;
    }

    public void addObserver(String astrWatch, String astrEntity, String astrFeature)
    {
		addObserver(new ReactorObserver(astrWatch, astrEntity, astrFeature));
    }
    
    public void addObserver(ReactorObserver aObserver)
    {
		// Each observer is indexed three ways: in the full set, by entity and by watch.
		isetObservers.add(aObserver);
		
		Set lSet = (Set) imapEntityObservers.get(aObserver.getEntity());
		if (lSet == null)
		{
			lSet = new HashSet();
			imapEntityObservers.put(aObserver.getEntity(), lSet);
		}
		lSet.add(aObserver);
		
		lSet = (Set) imapWatchObservers.get(aObserver.getWatch());
		if (lSet == null)
		{
			lSet = new HashSet();
			imapWatchObservers.put(aObserver.getWatch(), lSet);
		}
		lSet.add(aObserver);
		
		// add to existing query results, as the observer may be added after the query
		Collection lCol = getQueryResult(aObserver.getEntity(), aObserver.getEntity());
		if (lCol != null)
		{
			Iterator lIt = lCol.iterator();
			while (lIt.hasNext())
			{
				DradazaBaseDataObject lCDO = (DradazaBaseDataObject)lIt.next();
				lCDO.addObserver(aObserver);
			}	
		}
    }
    
    public void clearObservers()
    {
    	// Only the indexes are emptied; observers already attached to CDOs stay attached.
    	isetObservers.clear();
        imapEntityObservers.clear();
        imapWatchObservers.clear();
    }
    
    public boolean getWatchState(String astrWatch)
    {
    	// A watch is set when at least one of its observers is modified; an unknown watch is never
    	// set.
    	Set lSet = (Set) imapWatchObservers.get(astrWatch);
    	if (lSet == null)
    	{
    		return false;	// no observer set
    	}
		Iterator lIt = lSet.iterator();	// all the observers for one watch
		while (lIt.hasNext())
		{
			ReactorObserver lObserver = (ReactorObserver) lIt.next();
			if (lObserver.isModified())		// check if at least one observer has been modified
			{
				return true;
			}
		}
		return false;
    }

    public void clearWatch(String astrWatch)
    {
    	// Clears each observer of the watch, including observers shared with other entities.
    	Set lSet = (Set) imapWatchObservers.get(astrWatch);
    	if (lSet == null)
    	{
    		return;	// no observer set
    	}
		Iterator lIt = lSet.iterator();
		while (lIt.hasNext())
		{
			ReactorObserver lObserver = (ReactorObserver) lIt.next();
			lObserver.clear();
		}
    }
    
    /**
     * True when any registered observer reports a modification.
     */
    public boolean getObserversState()
    {
    	if (isetObservers == null)
    	{
    		return false;
    	}
		Iterator lIt = isetObservers.iterator();
		while (lIt.hasNext())
		{
			ReactorObserver lObserver = (ReactorObserver) lIt.next();
			if (lObserver.isModified())
			{
				return true;
			}
		}
		return false;
    }

	public void setDB(boolean abDB) 
	{
		ibDB = abDB;
	}

	// input-entity CDOs of a type, given by name or class
	private Set getInputSet(Object aobjType)
	{
		// Any other key type yields null, which callers such as getEntityIterator replace with an
		// empty set.
		if (aobjType instanceof String)
		{
			return getInputSet((String) aobjType);
		}
		else if (aobjType instanceof Class)
		{
			return getInputSet((Class) aobjType);
		}
		return null;

	}
	
	
	private Set getInputSet(String astrType)
	{
		// The name is resolved through getClass, so an unregistered name passes a null class to
		// the DataManager.
		return iDataMgr.getCDOSetByClass(getClass(astrType));
	}
	
	private Set getInputSet(Class aClassKey)
	{
		return iDataMgr.getCDOSetByClass(aClassKey);
	}
	
	/**
	 * @param acolData CDOs to be registered as input; aobjKey is not used
	 */
	private void addToInputSet(Object aobjKey, Collection acolData)
	{
		// disable new/modified entity updates while registering input CDOs
		iDataMgr.ibDisableNewOrModified = true;
		
		if (ibERM)	// register every CDO as a new entity
		{
			Iterator lIt = acolData.iterator();
			while (lIt.hasNext())
			{
				DradazaBaseDataObject lCDO = (DradazaBaseDataObject) lIt.next();
				iDataMgr.addNewEntity(lCDO);
			}
		}
		
		// All CDOs are added in one call while the new-or-modified tracking is switched off.
		iDataMgr.addCDOs(acolData);
		
		// enable new/modified entity updates again
		iDataMgr.ibDisableNewOrModified = false;
	}

	private List convertToList(Extent aExtent)
	{
		// Copies the extent into a list so the extent can be closed while the data stays usable.
		ArrayList lList = new ArrayList();
		Iterator lIt = aExtent.iterator();
		while (lIt.hasNext())
		{
			lList.add(lIt.next());
		}
		return lList;
	}

	public void setERM(String astrERM)
	{
		istrERM = astrERM;
		// Any value other than "ALL", including null, turns ERM off; the result is forwarded, so
		// the DataManager must be set first.
		ibERM = istrERM != null && istrERM.equals("ALL");
		
		iDataMgr.setERM(ibERM);
	}
	
    public void addDBEE(String astrKey)
    {
    	// mark a key for DB access
    	isetDBEE.add(astrKey);
    }

    public void removeDBEE(String astrKey)
    {
    	// remove a specific key from the DB access keys
    	isetDBEE.remove(astrKey);
    }

    public void clearDBEE()
    {
    	// clear all DB access keys
    	isetDBEE.clear();
    }
    
	private boolean useInputCache(Object aobjKey)
	{
		// Example: with ibDB true and isetDBEE holding "Order", "Order" reads from the store and
		// "Customer" from the input set; with ibDB false every key uses the input set.
		if (!ibDB)
		{
			return true;
		}
		
		if (isetDBEE.contains(aobjKey))
		{
			return false;
		}
		return true;
	}

	public boolean testOverride(String astrOverride, Object[] aarrDataObjects)
	{
		Collection lColQR = getQueryResult(astrOverride);
		// No cached result under the key means nothing overrides, so the test passes.
		if (lColQR == null)	return true;
		
		Iterator lIt = lColQR.iterator();
		while (lIt.hasNext())
		{
			Object lobj = lIt.next();
			if (lobj instanceof Object[])
			{
				Object[] larr = (Object[])lobj;
				boolean lbTest = true;
				// Compares the row element by element with the given objects over the row's
				// length, without stopping at the first mismatch.
				for (int i = 0; i < larr.length; ++i)
				{
					lbTest &= larr[i].equals(aarrDataObjects[i]);
				}
				if (lbTest)
				{
					// An equal row means an override exists, so false is returned; elements that
					// are not Object[] are skipped.
					return false;		//Found a match!
				}
			}
		}
		
		return true;
	}

	public boolean isFireExit()
	{
		return ibFireExit;
	}

	public void setFireExit(boolean abFireExit)
	{
		ibFireExit = abFireExit;
	}

	private void cacheJoinInfo(String astrKey)
	{
		// Only keys starting with "[" are indexed; "[A,B]" records itself under tokens A and B.
		if (astrKey != null && astrKey.length() > 0 && astrKey.charAt(0) == '[')
		{
			//This may be a join query
			StringTokenizer lTok = new StringTokenizer(astrKey, "[],");
			while (lTok.hasMoreTokens())
			{
				String lstrToken = lTok.nextToken();
				Set lsetJoinInfo = (Set) imapKeyJoins.get(lstrToken);
				if (lsetJoinInfo == null)
				{
					lsetJoinInfo = new HashSet();
					imapKeyJoins.put(lstrToken, lsetJoinInfo);
				}
				lsetJoinInfo.add(astrKey);
			}
		}
	}
	
	private boolean isJoined(String astrKey)
	{
		// A key is a join member only when it has at least one bracketed key recorded against it.
		Set lsetJoinInfo = (Set) imapKeyJoins.get(astrKey);
		if (lsetJoinInfo == null) return false;
		return !lsetJoinInfo.isEmpty();
	}

	private void putJoinedQueryResult(String astrJoinKey, Collection aQuery)
	{
		// Filters every cached bracketed join that contains this member key.
		Set lsetJoinInfo = (Set) imapKeyJoins.get(astrJoinKey);
		Iterator lIt = lsetJoinInfo.iterator();
		while (lIt.hasNext())
		{
			String lstrKey = (String) lIt.next();
			filterQueryByJoin(lstrKey, astrJoinKey, aQuery);
		}
	}

	private void filterQueryByJoin(String astrKey, String astrJoinKey, Collection aQuery)
	{
		Collection lQuery = getQueryResult(astrKey);
		// Finds the member's column by its token position; the delimiters have no space, so in
		// "[A, B]" the second token is " B" and does not match "B". Example: "[A,B]" and member
		// "B" give column 1.
		StringTokenizer lTok = new StringTokenizer(astrKey, "[],");
		int liIdx = 0;
		boolean lbMatch = false;
		while (!lbMatch)
		{
			String lstrToken = lTok.nextToken();
			if (lstrToken.equals(astrJoinKey))
			{
				lbMatch = true;
				continue;
			}
			++liIdx;			
		}
		
		HashSet lsetResults = new HashSet();
		Iterator lIt = lQuery.iterator();
		while (lIt.hasNext())
		{
			Object[] larrObjs = (Object[]) lIt.next();
			// Keeps only rows whose member column is in the newly stored collection.
			if (aQuery.contains(larrObjs[liIdx]))
			{
				lsetResults.add(larrObjs);
			}
		}
		// Stores the filtered rows back through putQueryResult; the bracketed key is not itself a
		// member token, so this only re-indexes its tokens.
		putQueryResult(astrKey, lsetResults);
	}

	private List parseKeys(String astrKeys)
	{
		ArrayList lListKeys = new ArrayList();
		// Unlike cacheJoinInfo, spaces are delimiters here, so "[A, B]" gives A and B.
		StringTokenizer lstrtok = new StringTokenizer(astrKeys, "[,] ");
		while (lstrtok.hasMoreTokens())
		{
			lListKeys.add(lstrtok.nextToken());
		}
		return lListKeys;
	}

}
