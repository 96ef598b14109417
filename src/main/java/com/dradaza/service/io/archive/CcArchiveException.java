/*
 * An archive error type built on CcException. Each constructor that takes arguments forwards them
 * to the matching CcException constructor, with the message, parent exception and an extra object
 * in varying combinations.
 */
package com.dradaza.service.io.archive;

import com.dradaza.CcException;

public class CcArchiveException extends CcException
{
  public CcArchiveException()
  {
  }

  public CcArchiveException(String astrMessage)
  {
    super(astrMessage);
  }

  public CcArchiveException(String astrMessage, Object aobject)
  {
    super(astrMessage, aobject);
  }

  public CcArchiveException(Exception aparentException, String astrMessage)
  {
    super(aparentException, astrMessage);
  }

  /**
   * When no message is given, a fixed generic archive message is supplied.
   */
  public CcArchiveException(Exception aparentException, Object aobject)
  {
    super(aparentException, "There was a problem with an archive (jar file)", aobject);
  }

  public CcArchiveException(Exception aparentException, String astrMessage, Object aobject)
  {
    super(aparentException, astrMessage, aobject);
  }
}
