/*
 * Signals a license failure on top of CcException. CcServerLicense.processLicense throws it when
 * the decrypted text cannot be loaded into Properties. Each constructor passes its message, cause
 * and source object straight to CcException.
 */
package com.dradaza.lic;

import com.dradaza.CcException;

/**
 * This exception class is for signaling that a user has used an invalid licence.
 */
public class CcLicenseException extends CcException {
    public CcLicenseException() {
    }

    public CcLicenseException(String message) {
        super(message);
    }

    public CcLicenseException(String message, Object asubclass) {
        super(message, asubclass);
    }

    public CcLicenseException(Exception parentException, String message) {
        super(parentException, message);
    }

    /**
     * With only a cause and a source object given, the fixed message "There was a problem
     * initializing" is supplied.
     */
    public CcLicenseException(Exception parentException, Object asubclass) {
        super(parentException, "There was a problem initializing", asubclass);
    }

    public CcLicenseException(Exception parentException, String message, Object asubclass) {
        super(parentException, message, asubclass);
    }
}
