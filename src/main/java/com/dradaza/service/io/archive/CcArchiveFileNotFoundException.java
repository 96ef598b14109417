/*
 * Narrows CcArchiveException to a missing archive file, so handlers can catch that case separately
 * while a handler for the parent type still covers it. The constructors forward their arguments
 * unchanged.
 */
package com.dradaza.service.io.archive;

public class CcArchiveFileNotFoundException extends CcArchiveException
{
  public CcArchiveFileNotFoundException()
  {
  }

  public CcArchiveFileNotFoundException(String astrMessage)
  {
    super(astrMessage);
  }

  public CcArchiveFileNotFoundException(String astrMessage, Object aobject)
  {
    super(astrMessage, aobject);
  }

  public CcArchiveFileNotFoundException(Exception aparentException, String astrMessage)
  {
    super(aparentException, astrMessage);
  }

  /**
   * When only a parent exception and an object are given, a fixed not-found message is supplied.
   */
  public CcArchiveFileNotFoundException(Exception aparentException, Object aobject)
  {
    super(aparentException, "Archive file not found", aobject);
  }

  public CcArchiveFileNotFoundException(Exception aparentException, String astrMessage, Object aobject)
  {
    super(aparentException, astrMessage, aobject);
  }
}
