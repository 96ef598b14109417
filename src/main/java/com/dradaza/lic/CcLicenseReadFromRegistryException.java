/*
 * Narrows CcLicenseRegistryException to failures while reading license data from the registry.
 * Callers can catch reads apart from writes, or catch both through the base class. Every
 * constructor forwards unchanged to the base.
 */
package com.dradaza.lic;

/**
 * Signals a failure reading license data from the registry.
 */
public class CcLicenseReadFromRegistryException extends CcLicenseRegistryException {
    public CcLicenseReadFromRegistryException() {
    }
    public CcLicenseReadFromRegistryException(String message) {
        super(message);
    }
    public CcLicenseReadFromRegistryException(String message, Object asubclass) {
        super(message, asubclass);
    }
    public CcLicenseReadFromRegistryException(Exception parentException, String message) {
        super(parentException, message);
    }
    /**
     * When no message is given, the fixed text "There was a problem initializing" is passed up.
     */
    public CcLicenseReadFromRegistryException(Exception parentException, Object asubclass) {
        super(parentException, "There was a problem initializing", asubclass);
    }
    public CcLicenseReadFromRegistryException(Exception parentException, String message, Object asubclass) {
        super(parentException, message, asubclass);
    }
}
