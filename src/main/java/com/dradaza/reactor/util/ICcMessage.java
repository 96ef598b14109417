package com.dradaza.reactor.util;

import com.dradaza.reactor.CcReactorException;

/**
 * Defines a group of methods that may be used by client code to access
 * Dradaza Reactor message data.
 */

public interface ICcMessage
{
  /**
   * Returns message severity
   */
  String getSeverity();

  /**
   * Returns message text description
   */
  String getMessage();

  /**
   * Returns entity String representation as shown in the Message view
   */
  Object getEntity();

  /**
   * Returns message entity ID
   */
  String getEntityId() throws CcReactorException;

  /**
   * In CcTranslator this id is set from the postOrder attribute of the Message element.
   */
  String getId();

} /* END CLASS ICcMessage */
