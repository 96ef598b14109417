/*
 * Declares the contract of a rule engine that works through a javax.jdo PersistenceManager. The
 * engine holds registered classes and IRule objects, caches query results by key, collects rule
 * messages and keeps the current date and time. It also creates, persists and deletes entities and
 * tracks observers and watch state. Rules receive the engine in fire and call back into it.
 * RuleContainerExec checks isFireExit before each rule and, once it is set, calls clearQueryCache
 * and then setFireExit(false).
 */
package com.dradaza.reactor.engine.jdo;

import com.dradaza.cdo.DradazaBaseDataObject;
import com.dradaza.crml.OclDate;
import com.dradaza.reactor.CcReactorException;
import com.dradaza.reactor.engine.DataManager;
import com.dradaza.service.ccserver.ICcRuleMessages;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.jdo.PersistenceManager;

public interface IEngine {
	PersistenceManager getPersistenceManager();
	void setPersistenceManager(PersistenceManager aPM);
	void addClass(Class aClass);
	void addClass(String astrClassName);
	Class getClass(String astrClassName);
	void addRule(IRule aRule);
	void addRules(List aListRules);
	void execute() throws CcReactorException;
	/**
	 * These signatures use raw Collection, List and Iterator types, so element types are not
	 * checked at compile time and callers cast what they read.
	 */
	void putQueryResult(Object aKey, Collection aCol);
	void addQueryResult(Object aKey, Collection aCol);
	Collection getQueryResult(Object aKey);
	HashSet getQueryResultNext(String astrAttr, Object aKey, Object aExtra, String astrSortAttr, boolean ab_Reverse);
	// get non-nulls
	Collection getQueryResultNN(Object aKey);
	Collection getQueryResult(Object aKey, Object aExtra);
	Collection getQueryResult(Object aKey, Object aExtra, Object aExtra2);
	Collection getQueryResultProjection(String astrQueryPhrase, String astrQueryReturn);
	Collection getQueryResultJoin(String[] aTypes, String[][] aCriteria, String astrJoinClause, String[] aRoles, String astrQueryReturn);
	void clearQueryCache();
	void clearIteratorCache();
	void clearCaches();
	void clearExtentCache();
	void addNewMessage(String astrProperty, String astrMessage, Object aSource);
	ICcRuleMessages getMessages();
	void clearMessages();
	Iterator getEntityIterator(Object aEntity);
	Iterator getEntityIterator(Object aEntity, String astrIteratorAttribute);
	Collection getNewQueryResult(Object aKey, String astrSuperClass, String astrCol, Object[] aLimit, String astrLock);
	Collection getNewQueryResult(Object aKey, String aSubClass, String astrSuperClass, String astrCol, Object[] aLimit, String astrLock);
	Object getCollectionQueryResult(String astrClass, String astrCol, String aWhere, String astrSortAttr, Object[] aLimit, String astrLock);
	OclDate getToday();
	void setToday(OclDate aToday);
	OclDate getNow();
	void setNow(OclDate aNow);
	void setDataManager(DataManager aDM);
	DataManager getDataManager();
	void newEntity(DradazaBaseDataObject aCE);
	void newEntity(DradazaBaseDataObject aCE, boolean abPersist);
	void persistEntity(DradazaBaseDataObject aCE);
	boolean newUnique(DradazaBaseDataObject aCE, String[] aAttrs, Object[] aOldValues);
	void deletePersistent(DradazaBaseDataObject aCE);
	int getMaxLoops();
	void addObserver(String astrAttributes, String astrClassName, String astrObserverName);
	void clearObservers();
	boolean getWatchState(String aClass);
	void clearWatch(String aClass);
	boolean getObserversState();
	void setDB(boolean abDB);
	void setERM(String astrERM);
	void addDBEE(String astrDBEE);
	void removeDBEE(String astrDBEE);
	void clearDBEE();
	boolean testOverride(String astrClassName, Object[] aParms);
	/**
	 * The fire-exit flag lets a rule stop the remaining rules of its RuleContainerExec; that
	 * container resets the flag to false after stopping.
	 */
	boolean isFireExit();
	void setFireExit(boolean b);
}
