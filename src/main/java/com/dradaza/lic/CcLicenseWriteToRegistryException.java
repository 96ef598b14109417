/*
 * Narrows CcLicenseRegistryException to failures while writing license data to the registry, as
 * the counterpart of the read exception. Every constructor forwards unchanged to the base class.
 */
package com.dradaza.lic;

/**
 * Signals a failure writing license data to the registry.
 */
public class CcLicenseWriteToRegistryException extends CcLicenseRegistryException {
    public CcLicenseWriteToRegistryException() {
    }
    public CcLicenseWriteToRegistryException(String message) {
        super(message);
    }
    public CcLicenseWriteToRegistryException(String message, Object asubclass) {
        super(message, asubclass);
    }
    public CcLicenseWriteToRegistryException(Exception parentException, String message) {
        super(parentException, message);
    }
    /**
     * When no message is given, the fixed text "There was a problem initializing" is passed up.
     */
    public CcLicenseWriteToRegistryException(Exception parentException, Object asubclass) {
        super(parentException, "There was a problem initializing", asubclass);
    }
    public CcLicenseWriteToRegistryException(Exception parentException, String message, Object asubclass) {
        super(parentException, message, asubclass);
    }
}
