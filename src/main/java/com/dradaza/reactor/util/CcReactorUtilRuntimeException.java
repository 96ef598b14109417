/*
 * Unchecked exception for reactor utility errors; each constructor passes its message, cause and
 * optional object straight to CcRuntimeException.
 */
package com.dradaza.reactor.util;

import com.dradaza.CcRuntimeException;

public class CcReactorUtilRuntimeException extends CcRuntimeException
{
  public CcReactorUtilRuntimeException()
  {
    super();
  }

  public CcReactorUtilRuntimeException(String asMsg)
  {
    super(asMsg);
  }

  public CcReactorUtilRuntimeException(Exception aparentException, String astrMessage)
  {
    super(aparentException, astrMessage);
  }

  /**
   * With no message argument, this form supplies a fixed default message alongside the cause and
   * object.
   */
  public CcReactorUtilRuntimeException(Exception aparentException, Object aobject)
  {
    super(aparentException, "There was a problem in the reactor Util", aobject);
  }

  public CcReactorUtilRuntimeException(Exception aparentException, String astrMessage, Object aobject)
  {
    super(aparentException, astrMessage, aobject);
  }


} /* END CLASS CcReactorUtilRuntimeException */
