package com.dradaza.reactor;

/**
 * An exception caused by a runaway rule set which exceeds
 * a set upper limit of iterations through the rule set framework.
 */
public class MaxLoopsExceededException extends CcReactorException {

    /**
     * This extends CcReactorException, so any catch of CcReactorException also catches an exceeded
     * loop limit.
     */
    public MaxLoopsExceededException() {
        super();
    }

    
    /**
     * @param asMsg
     */
    public MaxLoopsExceededException(String asMsg) {
        super(asMsg);
    }

    
    /**
     * 
     * @param aparentException
     * @param astrMessage
     */
    public MaxLoopsExceededException(Exception aparentException, String astrMessage) {
        super(aparentException, astrMessage);
    }
    
    
    /**
     * 
     * @param aparentException
     * @param aSource
     */
    public MaxLoopsExceededException(Exception aparentException, Object aSource) {
    	// This repeats the parent's generic message and says nothing of the loop limit. Use a
    	// message-taking constructor to report the limit.
    	super(aparentException, "There was a problem in the reactor", aSource);
    }
    
    
    /**
     * 
     * @param aparentException
     * @param astrMessage
     * @param aSource
     */
    public MaxLoopsExceededException(Exception aparentException, String astrMessage, Object aSource) {
    	super(aparentException, astrMessage, aSource);
    }
} // MaxLoopsExceededException
