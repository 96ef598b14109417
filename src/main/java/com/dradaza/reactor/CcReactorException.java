package com.dradaza.reactor;

import com.dradaza.CcException;

/**
 * Exception associated with the CcReactor.
 */
public class CcReactorException extends CcException {

    public CcReactorException() {
        super();
    }

    
    /**
     * 
     * @param asMsg
     */
    public CcReactorException(String asMsg) {
        super(asMsg);
    }

    
    /**
     * 
     * @param aparentException
     * @param astrMessage
     */
    public CcReactorException(Exception aparentException, String astrMessage) {
        // run() uses this form with its formatted violation message.
        super(aparentException, astrMessage);
    }
    
    
    /**
     * 
     * @param aparentException
     * @param aSource
     */
    public CcReactorException(Exception aparentException, Object aSource) {
    	// This form always uses the same generic message. deploy() uses it, so the text gives no
    	// detail and only the cause tells the failures apart.
    	super(aparentException, "There was a problem in the reactor", aSource);
    }
    
    
    /**
     * 
     * @param aparentException
     * @param astrMessage
     * @param aSource
     */
    public CcReactorException(Exception aparentException, String astrMessage, Object aSource) {
    	super(aparentException, astrMessage, aSource);
    }
} // CcReactorException
