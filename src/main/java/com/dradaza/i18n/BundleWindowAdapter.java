package com.dradaza.i18n;

import com.dradaza.CcRuntimeException;
import com.dradaza.log.Log;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;


/** Extension of WindowAdapter designed to facilitate reporting of runtime
    errors.  Each event listener is implemented by adding methods to this class
    that throw a RuntimeException and have names ending with "WithException()".
    Any RuntimeException thrown is caught by this class while an AWTEvent
    is being dispatched, logged, and wrapped in a CcRuntimeException.
    @see CcRuntimeException */
public abstract class BundleWindowAdapter
extends WindowAdapter

{
// Fields
JFrame                  ijframe;


/**
 * A subclass must implement all seven *WithException methods, even for events it ignores, because
 * each is abstract.
 */
public BundleWindowAdapter(JFrame aJFrame)

   {
   ijframe = aJFrame;
   }


/** This method is called from within the AWT event dispatcher via the
    class WindowAdapter.  It passes
     the window event to the method windowActivatedWithException(),
    catches any RuntimeException thrown, logs it and wraps it in a
    CcRuntimeException.
    @param awe  java.awt.event.WindowEvent specifies the AWT event for which
    this listener is triggered.
    @see CcRuntimeException */

public void windowActivated(WindowEvent awe)

   {
   // Unlike BundleAbstractAction, this class does not exit after a failure. The exception is
   // logged, the event is consumed, and later window events still arrive.
   try
      {
      // A RuntimeException from the subclass never reaches the AWT event thread. It stops here
      // after logging.
      this.windowActivatedWithException(awe);
      }
   catch (RuntimeException re)
      {
      Log.logException(re,"A fatal error has occurred in this application.",this);
      new CcRuntimeException(re,"A fatal error has occurred in this application.  Please notify technical support.");
      }
   }


/** This method is overridden to
    implement the method that's specified in the class
    java.awt.event.WindowAdapter.  It should not be invoked directly.
  @param awe WindowEvent that triggered the listener.
    @throws RuntimeException
    @see CcRuntimeException */

public abstract void windowActivatedWithException(WindowEvent awe);


public void windowClosed(WindowEvent awe)

   {
   // Same contract as windowActivated: log the failure and keep the application running.
   try
      {
      this.windowClosedWithException(awe);
      }
   catch (RuntimeException re)
      {
      Log.logException(re,"A fatal error has occurred in this application.",this);
      new CcRuntimeException(re,"A fatal error has occurred in this application.  Please notify technical support.");
      }
   }


/** This method is overridden to
    implement the method that's specified in the class
    java.awt.event.WindowAdapter.  It should not be invoked directly.
  @param awe WindowEvent that triggered the listener.
    @throws RuntimeException
    @see CcRuntimeException */

public abstract void windowClosedWithException(WindowEvent awe);



public void windowClosing(WindowEvent awe)

   {
   // Catching here means a failing close handler does not stop other listeners on the same window
   // event. The window's default close operation still applies.
   try
      {
      // Same contract as windowActivated: log the failure and keep the application running.
      this.windowClosingWithException(awe);
      }
   catch (RuntimeException re)
      {
      Log.logException(re,"A fatal error has occurred in this application.",this);
      new CcRuntimeException(re,"A fatal error has occurred in this application.  Please notify technical support.");
      }
   }


/** This method is overridden to
    implement the method that's specified in the class
    java.awt.event.WindowAdapter.  It should not be invoked directly.
  @param awe WindowEvent that triggered the listener.
    @throws RuntimeException
    @see CcRuntimeException */

public abstract void windowClosingWithException(WindowEvent awe);



public void windowDeactivated(WindowEvent awe)

   {
   try
      {
      // Same contract as windowActivated: log the failure and keep the application running.
      this.windowDeactivatedWithException(awe);
      }
   catch (RuntimeException re)
      {
      Log.logException(re,"A fatal error has occurred in this application.",this);
      new CcRuntimeException(re,"A fatal error has occurred in this application.  Please notify technical support.");
      }
   }


/** This method is overridden to
    implement the method that's specified in the class
    java.awt.event.WindowAdapter.  It should not be invoked directly.
  @param awe WindowEvent that triggered the listener.
    @throws RuntimeException
    @see CcRuntimeException */

public abstract void windowDeactivatedWithException(WindowEvent awe);



public void windowDeiconified(WindowEvent awe)

   {
   try
      {
      // Same contract as windowActivated: log the failure and keep the application running.
      this.windowDeiconifiedWithException(awe);
      }
   catch (RuntimeException re)
      {
      Log.logException(re,"A fatal error has occurred in this application.",this);
      new CcRuntimeException(re,"A fatal error has occurred in this application.  Please notify technical support.");
      }
   }


/** This method is overridden to
    implement the method that's specified in the class
    java.awt.event.WindowAdapter.  It should not be invoked directly.
  @param awe WindowEvent that triggered the listener.
    @throws RuntimeException
    @see CcRuntimeException */

public abstract void windowDeiconifiedWithException(WindowEvent awe);



public void windowIconified(WindowEvent awe)

   {
   try
      {
      // Same contract as windowActivated: log the failure and keep the application running.
      this.windowIconifiedWithException(awe);
      }
   catch (RuntimeException re)
      {
      Log.logException(re,"A fatal error has occurred in this application.",this);
      new CcRuntimeException(re,"A fatal error has occurred in this application.  Please notify technical support.");
      }
   }


/** This method is overridden to
    implement the method that's specified in the class
    java.awt.event.WindowAdapter.  It should not be invoked directly.
  @param awe WindowEvent that triggered the listener.
    @throws RuntimeException
    @see CcRuntimeException */

public abstract void windowIconifiedWithException(WindowEvent awe);



public void windowOpened(WindowEvent awe)

   {
   try
      {
      // Same contract as windowActivated: log the failure and keep the application running.
      this.windowOpenedWithException(awe);
      }
   catch (RuntimeException re)
      {
      Log.logException(re,"A fatal error has occurred in this application.",this);
      new CcRuntimeException(re,"A fatal error has occurred in this application.  Please notify technical support.");
      }
   }


/** This method is overridden to
    implement the method that's specified in the class
    java.awt.event.WindowAdapter.  It should not be invoked directly.
  @param awe WindowEvent that triggered the listener.
    @throws RuntimeException
    @see CcRuntimeException */

public abstract void windowOpenedWithException(WindowEvent awe);


}
