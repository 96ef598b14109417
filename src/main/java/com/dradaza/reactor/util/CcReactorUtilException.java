/*
 * Exception type for the reactor utilities, extending CcReactorException. Every constructor
 * forwards to its parent; only the cause-and-object form adds a fixed message.
 * CcMessage.getEntityId wraps its reflection failures in this type.
 */
package com.dradaza.reactor.util;

import com.dradaza.reactor.CcReactorException;

public class CcReactorUtilException extends CcReactorException
{
    public CcReactorUtilException()
    {
        super();
    }

    /*
     * @param asMsg
     */
    public CcReactorUtilException(String asMsg)
    {
        super(asMsg);
    }

    /**
     * Constructor CcReactorUtilException
     * @param aparentException
     * @param astrMessage
     */
    public CcReactorUtilException
       (
           Exception aparentException,
           String 
                astrMessage
       )
    {
        super (aparentException, astrMessage);
    }

    /**
     * Constructor CcReactorUtilException
     * @param aparentException, aobject
     */
    public CcReactorUtilException
        (
            Exception aparentException,
            Object aobject
        )
    {
        // Supplies the fixed message so a caller can pass just the cause and the related object.
        super
        (
            aparentException,
            "There was a problem in the reactor utilities",
            aobject
        );
    }

    /**
     * Constructor CcReactorUtilException
     * @param aparentException, astrMessage, aobject
     */
    public CcReactorUtilException
        (
            Exception aparentException,
            String astrMessage,
            Object aobject
        )
    {
        super(aparentException, astrMessage, aobject);
    }
}
