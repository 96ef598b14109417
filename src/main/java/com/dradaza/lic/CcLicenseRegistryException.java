/*
 * Is the common parent of the registry read and write exceptions in this package, built on
 * CcException. Catching it covers both kinds of failure. Each constructor forwards its message,
 * cause and source object unchanged.
 */
package com.dradaza.lic;

import com.dradaza.CcException;

/**
 * Base exception for license registry access problems.
 */
public class CcLicenseRegistryException extends CcException {
    public CcLicenseRegistryException() {
    }
    public CcLicenseRegistryException(String message) {
        super(message);
    }
    public CcLicenseRegistryException(String message, Object asubclass) {
        super(message, asubclass);
    }
    public CcLicenseRegistryException(Exception parentException, String message) {
        super(parentException, message);
    }
    /**
     * This variant always supplies the fixed message "There was a problem initializing".
     */
    public CcLicenseRegistryException(Exception parentException, Object asubclass) {
        super(parentException, "There was a problem initializing", asubclass);
    }
    public CcLicenseRegistryException(Exception parentException, String message, Object asubclass) {
        super(parentException, message, asubclass);
    }
}
