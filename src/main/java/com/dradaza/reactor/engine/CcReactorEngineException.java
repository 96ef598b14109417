package com.dradaza.reactor.engine;

import com.dradaza.reactor.CcReactorException;

/**
 * Exception associated with the CcReactorEngine.
 */
public class CcReactorEngineException extends CcReactorException {
    /**
     * 
     * @param astrMsg
     */
    public CcReactorEngineException(String astrMsg) {
        // There is only a message form, so no cause can be chained.
        super(astrMsg);
    }

} // CcReactorEngineException
