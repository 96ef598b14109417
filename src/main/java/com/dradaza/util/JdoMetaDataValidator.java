/*
 * Checks that a set of persistent classes can be mapped to a datastore. Class names are collected
 * with addClass, then validateDatabaseMappings opens a fresh persistence manager factory from the
 * given loader and properties and registers each class with the JPOX store manager. The first
 * failure ends the check and is turned into one localized message, while an empty string means
 * every class was registered. The factory and manager are created and closed within each
 * validation call, so nothing is held between calls.
 */
package com.dradaza.util;

import com.dradaza.cdo.CDOPersistenceManagerFactory;
import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.log.Log;

import java.text.MessageFormat;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.jdo.JDOException;

import org.jpox.ClassLoaderResolver;
import org.jpox.PersistenceManager;
import org.jpox.store.StoreManager;

public class JdoMetaDataValidator {
  private class JdoClass {
    public String istrClassName;
  }

  /**
   * Keyed by class name, so adding a name twice keeps one entry, and classes are registered in
   * sorted name order.
   */
  private TreeMap itmJdoClasses = new TreeMap();

  public void addClass(String astrClassName) {
    JdoClass lJdoClass = new JdoClass();
    lJdoClass.istrClassName = astrClassName;
    itmJdoClasses.put(astrClassName, lJdoClass);
  }

  public String validateDatabaseMappings(ClassLoader aClassLoader, Properties aProperties) {

    // Stays empty unless something throws, which is how callers tell success from failure.
    String lstrMessages = "";
    CDOPersistenceManagerFactory lCDOPersistenceManagerFactory = null;
    PersistenceManager lPersistenceManager = null;

    try {
      String[] lstrClassNameArray = new String[itmJdoClasses.size()];
      itmJdoClasses.keySet().toArray(lstrClassNameArray);

      lCDOPersistenceManagerFactory =
        CcUtil.createNewPersistenceManagerFactory(aClassLoader, aProperties);
      lPersistenceManager = (PersistenceManager)lCDOPersistenceManagerFactory.getPersistenceManager();
      StoreManager lStoreManager = lPersistenceManager.getStoreManager();

      for (int liIndex = 0; liIndex < lstrClassNameArray.length; liIndex++) {
        String lstrClass = lstrClassNameArray[liIndex];
        ClassLoaderResolver lClassLoaderResolver = lPersistenceManager.getClassLoaderResolver();
        lStoreManager.addClass(lstrClass, lClassLoaderResolver);
      }
    } catch (Throwable e) {
      // Any Throwable, including one raised while creating the factory or manager, is reported
      // through the bundle's pattern with the extracted message as its single argument.
      MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ERROR_FROM_JPOX"));
      Object[] lobjArrMessageArguments = new Object[] { getRelevantMessage(e) };
      lstrMessages = lMessageFormat.format(lobjArrMessageArguments);
    } finally {
      // Closes the manager before its factory; either may still be null if creation failed
      // partway.
      if (lPersistenceManager != null) {
        lPersistenceManager.close();
      }
      if (lCDOPersistenceManagerFactory != null) {
        lCDOPersistenceManagerFactory.close();
      }
    }
    return lstrMessages;
  }

  /**
   * Logs the throwable and returns its message. For JDO exceptions the
   * messages of the nested exceptions are included as well.
   */
  private String getRelevantMessage(Throwable aThrowable) {
    Log.logException(aThrowable);

    if (aThrowable.getMessage() == null) {
      return aThrowable.getClass().getName();
    } else {
      String lstrReturnMessage = "";
      if (aThrowable instanceof JDOException) {
        Vector lvectMessages = new Vector();
        JDOException lException = (JDOException)aThrowable;
        lvectMessages.add(lException.getMessage() + "\n");
        Throwable[] lNestedExceptions = lException.getNestedExceptions();
        if (lNestedExceptions != null) {
          for (int liIndex = 0;liIndex < lNestedExceptions.length;liIndex++) {
            Throwable lNestedException = lNestedExceptions[liIndex];
            if (lNestedException.getMessage() != null) {
              lvectMessages.add(lNestedException.getMessage() + "\n");
            }
          }
        }
        // Vector.toString brackets the entries and separates them with a comma and space, so outer
        // message A with nested message B gives "[A\n, B\n]" with real line breaks.
        return lvectMessages.toString();
      }
      return aThrowable.getMessage();
    }
  }
}
