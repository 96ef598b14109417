/*
 * Wraps a rule engine around classes supplied by a custom class loader. deploy has the loader load
 * its classes, builds a new JdoEngine, instantiates the rule set class picked by the in-memory
 * flag and registers each data class name taken from the supplied object. run relies on a prior
 * deploy, because it uses the engine that deploy creates. It passes the data manager's dates, the
 * data manager itself, the persistence manager and the ERM string into the engine, executes it,
 * then clears caches and copies the engine's messages into the data manager. clear calls the
 * loader's own clear before dropping both references.
 */
package com.dradaza.reactor;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.reactor.engine.DataManager;
import com.dradaza.reactor.engine.jdo.IEngine;
import com.dradaza.reactor.engine.jdo.IRule;
import com.dradaza.reactor.engine.jdo.JdoEngine;
import com.dradaza.reactor.util.CcClassLoader;
import com.dradaza.service.ccserver.ICcRuleMessages;
import com.dradaza.util.CcDradaza;

import java.text.MessageFormat;
import java.util.Iterator;

import javax.jdo.PersistenceManager;

public class CcJavaReactor {
    
    /****--------------------------------------------------------------------
     * class variables
     ***/
    static int ciMaxLoops = 100;
    
    static {
        // The configured value replaces the default of 100; a non-numeric value makes parseInt
        // throw during class initialisation, so the class then fails to load.
        String lstr = CcProperties.getCcProperty("com.dradaza.reactor.rulebuilder.maxloops", "100");
        ciMaxLoops = Integer.parseInt(lstr);
    }
    
    
    /****--------------------------------------------------------------------
     * instance variables
     ***/
    private IEngine iJdoEngine;
    /**
     * Set once by the constructor; deploy loads classes through it and hands it to every engine it
     * builds.
     */
    private CcClassLoader iCcClassLoader;
    /**
     * Stays null until deploy runs; run puts it into the wrapped exception message so a failure
     * names the rule set class in use.
     */
    private String istrRuleSetClassName;
    
    
    /****--------------------------------------------------------------------
     * CcJavaReactor() -- construct CcJavaReactor
     * 
     * @param aClassLoader
     * 
     ***/
    public CcJavaReactor(CcClassLoader aClassLoader) {
        iCcClassLoader = aClassLoader;
    }
    
    
    /****--------------------------------------------------------------------
     * getCcClassLoader() -- get this instance's "CcClassLoader"
     ***/
    public CcClassLoader getCcClassLoader() {
        return iCcClassLoader;
    }
    
    
    /****--------------------------------------------------------------------
     * deploy() -- synchronized; loads the rule set and data classes into a
     * new engine
     * 
     * note: class loading and instantiation exceptions are wrapped
     ***/
    synchronized public void deploy(CcDradaza aDradaza,
                                    int aiJdoDocumentUsage,
                                    boolean abInMemoryDeployment)
    throws CcReactorException {
        try {
            if (Log.INFO <= Log._iLogLevel) {
                Log.logInfo("CcJavaReactor.deploy() - Start Dradaza Name = " + aDradaza.getName(), this);
            }
            // load all the cdos, rule set code and ccd classes for this CcJavaReactor
            iCcClassLoader.loadDradazaClasses();
            
            // Each deploy builds a fresh engine, so rules and classes added by an earlier deploy
            // are not carried over.
            iJdoEngine = new JdoEngine(iCcClassLoader);
            
            // add our rule set class to the engine
            if (abInMemoryDeployment) {
                // The flag alone picks between the two rule set class names; the engine receives
                // exactly one rule set object.
                istrRuleSetClassName = "corticonrules_inmemory.CcRuleSetCore";
            } else {
                istrRuleSetClassName = "corticonrules_db.CcRuleSetCore";
            }
            
            // add rule instance
            Class lRuleSetClass = iCcClassLoader.loadClass(istrRuleSetClassName);
            // newInstance needs an accessible no-argument constructor; when it fails, the result
            // is one of the checked exceptions caught below.
            IRule lRuleSet = (IRule)lRuleSetClass.newInstance();
            iJdoEngine.addRule(lRuleSet);
            
            // add data classes
            Iterator lIt = aDradaza.getRuleClassNames().iterator();
            // Names are registered in iteration order, as given, with no check for duplicates.
            while (lIt.hasNext()) {
                String lstrClassName = (String)lIt.next();
                iJdoEngine.addClass(lstrClassName);
            }
            
            if (Log.INFO <= Log._iLogLevel) {
                Log.logInfo("CcJavaReactor.deploy() - End", this);
            }
        }
        
        catch (ClassNotFoundException e) {
            // Each checked failure is logged, then wrapped with this reactor as the source and the
            // generic reactor message.
            Log.logException(e, "CcJavaReactor.deploy()", this);
            throw new CcReactorException(e, this);
        }
        catch (IllegalAccessException e) {
            Log.logException(e, "CcJavaReactor.deploy()", this);
            throw new CcReactorException(e, this);
        }
        catch (InstantiationException e) {
            Log.logException(e, "CcJavaReactor.deploy()", this);
            throw new CcReactorException(e, this);
        }
    } // deploy()
    
    
    /****--------------------------------------------------------------------
     * run() -- calls into the engine to do the business
     ***/
    public void run(DataManager aDataMgr, PersistenceManager aPersistenceManager, String astrERM) throws CcReactorException {
        
        if (Log.INFO <= Log._iLogLevel) {
            Log.logInfo("CcJavaReactor.run() START", this);
        }
        
        // Messages from an earlier run are cleared first, so the messages copied out in the
        // finally block belong only to this run.
        iJdoEngine.clearMessages();
        iJdoEngine.setToday(aDataMgr.getToday());
        iJdoEngine.setNow(aDataMgr.getNow());
        iJdoEngine.setDataManager(aDataMgr);
        iJdoEngine.setPersistenceManager(aPersistenceManager);
        // A null persistence manager switches database access off; any non-null one switches it
        // on.
        boolean lbDatabaseAccess = (aPersistenceManager != null);
        iJdoEngine.setDB(lbDatabaseAccess);
        iJdoEngine.setERM(astrERM);
        
        try {
            if (Log.INFO <= Log._iLogLevel) {
                Log.logInfo("Data INTO the reactor number of objects (" + aDataMgr.getCDOCountString() + ") :" + aDataMgr.toString(), this);
            }
            
            // Any Exception from execution, checked or runtime, goes to the catch below and leaves
            // the data manager as the rules last left it.
            iJdoEngine.execute();
            
            if (Log.INFO <= Log._iLogLevel) {
                Log.logInfo("Data OUT of the reactor number of objects (" + aDataMgr.getCDOCountString() + ") :" + aDataMgr.toString(), this);
            }
        } catch (Exception e) {
            
            // wrap up any exception into a CcReactorException
            
            MessageFormat lMF = new MessageFormat("");
            // The bundle pattern gets two arguments: index 0 is the rule set class name and index
            // 1 is the exception's text.
            lMF.applyPattern(CcMasterBundle.getString("REACTOR_EXCEPTION_VIOLATION"));
            Object[] lobjArrMessageArguments = { istrRuleSetClassName, e.toString() };
            String lstrMessage = lMF.format(lobjArrMessageArguments);
            CcReactorException lException = new CcReactorException(e, lstrMessage);
            
            Log.logException(e, "CcJavaReactor.run() -- " + lException.getMessage(), this);
            
            throw lException;
            
        } finally {
            // The finally block runs on success and on failure alike, so messages raised before an
            // exception still reach the data manager.
            iJdoEngine.clearCaches();
            
            // the messages are currently part of the engine, so we need to
            // add all the messages from this containing object
            
            aDataMgr.addMessages(iJdoEngine.getMessages());
        }
    } // run
    
    
    /****--------------------------------------------------------------------
     * clear() -- clear internal memory references on this object
     ***/
    public void clear() {
        // The loader is cleared while the field still refers to it; after this, the engine and
        // loader fields are both null.
        this.iCcClassLoader.clear();
        this.iJdoEngine = null;
        this.iCcClassLoader = null;
    } // clear()
    
    
    /**--------------------------------------------------------------------
     * getMessages() 
     * 
     * @return the engine's rule messages
     **/
    public ICcRuleMessages getMessages() {
        // Returns the same message object that run added to the data manager; after clear the
        // engine field is null.
        return iJdoEngine.getMessages();
    } // getMessages()
    
} // CcJavaReactor
