/*
 * Subclass of CcReactorUtilException whose four constructors pass their arguments unchanged to the
 * matching parent constructors. It can be caught on its own while still matching handlers for the
 * parent type.
 */
package com.dradaza.reactor.util;

public class CcReactorUtilDeployDradazaException extends CcReactorUtilException
{
    public CcReactorUtilDeployDradazaException()
    {
        super();
    }

    /*
     * @param asMsg
     */
    public CcReactorUtilDeployDradazaException(String asMsg)
    {
        super(asMsg);
    }

    /**
     * Constructor CcReactorUtilDeployDradazaException
     * @param aparentException
     * @param astrMessage
     */
    public CcReactorUtilDeployDradazaException
       (
           Exception aparentException,
           String 
                astrMessage
       )
    {
        super (aparentException, astrMessage);
    }

    /**
     * Constructor CcReactorUtilDeployDradazaException
     * @param aparentException, astrMessage, aobject
     */
    public CcReactorUtilDeployDradazaException
        (
            Exception aparentException,
            String astrMessage,
            Object aobject
        )
    {
        // There is no cause-and-object-only form here, so the parent's default-message constructor
        // is not reachable through this type.
        super(aparentException, astrMessage, aobject);
    }
}
