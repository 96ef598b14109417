package com.dradaza.extensions;

import com.dradaza.CcException;

/**
 * This class contains CcExtensionsException.
 */
public class CcExtensionsException extends CcException
{

	/**
	 * Constructor CcExtensionsException.
	 */
	public CcExtensionsException()
	{
		super();
	}

	/**
	 * Constructor CcExtensionsException.
	 * @param asMsg
	 */
	public CcExtensionsException(String asMsg)
	{
		super(asMsg);
	}

    /**
     * Constructor CcExtensionsException
     * @param aparentException
     * @param astrMessage
     */
    public CcExtensionsException(Exception aparentException, String astrMessage)
    {
        super(aparentException, astrMessage);
    }


  /**
   * Wraps a caught exception with the object that raised it, using a fixed message text.
   */
  public CcExtensionsException(Exception aparentException, Object aobject)
  {
    super(aparentException, "There was a problem in the reactor", aobject);
  }

    /**
     * Constructor CcExtensionsException
     * @param aparentException
     * @param astrMessage
     * @param aobject
     */
    public CcExtensionsException(Exception aparentException, String astrMessage, Object aobject)
    {
        // Use this form when the caller needs its own message together with the source object.
        super(aparentException, astrMessage, aobject);
    }

    
}
