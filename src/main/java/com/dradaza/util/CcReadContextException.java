package com.dradaza.util;

/**
 * Container class for exception handling, the base exception case, indicates
 * that there was an exception caught during the process of reading a Cn Context file.<br>
 * Note: Exception 'chaining' is supported via the constructor and 'parentException' field.
*/
public class CcReadContextException extends CcUtilException {

  /**
  * default constructor
  */
  public CcReadContextException() {
    // Every constructor forwards its arguments unchanged to CcUtilException. This subclass adds
    // only its type, so callers can catch Context-file read failures apart from other utility
    // errors.
    super();
  }

  /**
  * construct with message String only
  *
  * @param  astrMessage the message String
  */
  public CcReadContextException(String astrMessage) {
    super(astrMessage);
  }

  /**
  * construct with message String and information object
  *
  * @param  astrMessage the message String
  * @param  aobject information object
  */
  public CcReadContextException(String astrMessage, Object aobject) {
    super(astrMessage, aobject);
  }

  /**
  * construct with inder parentException and message String
  *
  * @param  aparentException parentException exception at the 'tail' of the chain
  * @param  astrMessage the message String
  */
  public CcReadContextException(Exception aparentException, String astrMessage) {
    // A String literal as the second argument picks this overload over (Exception, Object), so the
    // text becomes the message, not the information object.
    super(aparentException, astrMessage);
  }

  /**
  * construct with inder parentException, static message String and information object
  *
  * @param  aparentException parentException exception at the 'tail' of the chain
  * @param  aobject information object
  */
  public CcReadContextException(Exception aparentException, Object aobject) {
    // The fixed message lets callers pass only the cause and the information object.
    super(aparentException, "There was a problem reading the Context file", aobject);
  }

  /**
  * construct with inder parentException, message String and information object
  *
  * @param  aparentException parentException exception at the 'tail' of the chain
  * @param  astrMessage the message String
  * @param  aobject information object
  */
  public CcReadContextException(Exception aparentException, String astrMessage, Object aobject) {
    super(aparentException, astrMessage, aobject);
  }
}
