package com.dradaza.log;

import com.dradaza.CcRuntimeException;

/**
 * This exception class responsible for exception or error handling
 * by the Dradaza Diagnostic Logging Facility.
 **/

public class CcLogException extends CcRuntimeException {

    public  CcLogException() {
        super();
    }  // end public  CcLogException()

    public  CcLogException(String astrMessage) {
        super(astrMessage);
    }  // end public  CcLogException()

    public  CcLogException(String astrMessage,
        Object aobject) {

        super(astrMessage,
        aobject);
    }  // end public  CcLogException()

    public  CcLogException(Exception aparentException,
        String astrMessage) {

        super(aparentException,
        astrMessage);
    }  // end public  CcLogException()

    /**
     * Wraps a logging failure with a fixed default message, so callers that only have the cause
     * and the related object still get readable text.
     */
    public  CcLogException(Exception aparentException,
        Object aobject) {

        super(aparentException,
        "There was a problem with logging",
        aobject);
    }  // end public  CcLogException()

    /**
     * Use this form when the default message is too vague to locate the failing write.
     */
    public  CcLogException(Exception aparentException,
        String astrMessage,
        Object aobject) {

        super(aparentException,
        astrMessage,
        aobject);
    }  // end public  CcLogException()
}  // end public class CcLogException extends CcRuntimeException
