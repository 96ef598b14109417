package com.dradaza.i18n;

import com.dradaza.CcRuntimeException;
import com.dradaza.log.Log;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;


/** Extension of AbstractAction designed to facilitate reporting of runtime
    errors.  Each action performed is implemented by adding a method
    actionPerformedWithException() to this class that throws a RuntimeException.
    Any RuntimeException thrown is caught by this class while an AWTEvent
    is being dispatched, logged, wrapped in a CcRuntimeException, and the
    application is terminated.
    @see CcRuntimeException */
public abstract class BundleAbstractAction
extends AbstractAction

{
// Fields
JFrame                  ijframe;



/**
 * Leaves the action with no name or icon. Only the frame is kept.
 */
public BundleAbstractAction(JFrame aJFrame)

   {
   this.ijframe = aJFrame;
   }



/**
 * Leaves ijframe null. Use the three-argument constructor when a frame is needed.
 */
public BundleAbstractAction(String astrDesc,Icon aicon)

   {
   super(astrDesc,aicon);
   }

public BundleAbstractAction(String astrDesc,Icon aicon,JFrame aJFrame)

   {
   this(astrDesc,aicon);
   this.ijframe = aJFrame;
   }
/** This method is called from within the AWT event dispatcher via the
    interface ActionListener.  It passes
     the action event to the method actionPerformedWithException(),
    catches any RuntimeException thrown, logs it, wraps it in a
    CcRuntimeException and exits the application.
    @param alae  java.awt.event.ActionEvent specifies the AWT event for which
    this ActionListener is triggered.
    @see CcRuntimeException */

public void actionPerformed(ActionEvent alae)

   {
   // Only RuntimeException is caught. Errors still reach the AWT event dispatcher.
   try
      {
      this.actionPerformedWithException(alae);
      }
   catch (RuntimeException re)
      {
      // Logs before System.exit, so the failure is recorded before the JVM stops.
      Log.logException(re,"A fatal error has occurred in this application.",this);
      new CcRuntimeException(re,"A fatal error has occurred in this application.  Please notify technical support.");
      // Ends the whole application, so no later events on any window are handled.
      System.exit(1);
      }
   }



/** This method is overridden to implement the action performed when
    implementing the interface java.awt.event.ActionListener.  It should
    not be invoked directly.
    @param alae  java.awt.event.ActionEvent specifies the AWT event for which
    this ActionListener is triggered.
    @throws RuntimeException
    @see CcRuntimeException
    @see java.awt.event.ActionListener */

public abstract void actionPerformedWithException(ActionEvent alae);


}
