/*
 * Exception raised when namespaces disagree, built on CcReactorUtilException.
 */
package com.dradaza.reactor.util;

public class CcReactorUtilNamespaceMismatchException extends CcReactorUtilException
{
	/**
	 * Used by the no-argument constructor and the cause-and-object constructor; the other
	 * constructors carry the caller's text instead.
	 */
	public final static String cstrDefaultMessageText =
		"All DradazaRequest, WorkDocuments, SupplementalDocuments and their children must use the same namespace!";
    
    /**
     * Constructor CcReactorUtilNamespaceMismatchException 
     */
    public CcReactorUtilNamespaceMismatchException()
    {
        super(cstrDefaultMessageText);
    }

    /**
     * Constructor CcReactorUtilNamespaceMismatchException 
     */
    public CcReactorUtilNamespaceMismatchException(String asMsg)
    {
        super(asMsg);
    }

    /**
     * Constructor CcReactorUtilNamespaceMismatchException 
     */
    public CcReactorUtilNamespaceMismatchException(Exception aparentException, String astrMessage)
    {
        super(aparentException, astrMessage);
    }

    /**
     * Constructor CcReactorUtilNamespaceMismatchException 
     */
    public CcReactorUtilNamespaceMismatchException(Exception aparentException, Object aobject)
    {
        // A cause and an object with no text still produce the standard namespace message through
        // the three-argument parent constructor.
        super(aparentException, cstrDefaultMessageText, aobject);
    }

    /**
     * Constructor CcReactorUtilNamespaceMismatchException 
     */
    public CcReactorUtilNamespaceMismatchException(Exception aparentException, String astrMessage, Object aobject)
    {
        super(aparentException, astrMessage, aobject);
    }

}
