package com.dradaza.lic;

/**
 * This interface defines all of the common behavior of Licenses.
 * Individual License classes can extend this interface to define all of their
 * specifics.
 */
public interface ICcLicense
{
	/**
	 * Returns the current error code for the license.
	 * @return Current error code.
	 */
	int getLicenseErrorCode();
	
	/**
	 * Process the current license.
	 * This will read the license and perform all internal validations.
	 * @throws CcLicenseException
	 * @throws CcLicenseReadFromRegistryException
	 * @throws CcLicenseWriteToRegistryException
	 * @return Error code
	 */
	int processLicense() throws CcLicenseException, CcLicenseReadFromRegistryException, CcLicenseWriteToRegistryException;
	
	/**
	 * Validates a license that has already been processed.
	 * @throws CcLicenseException
	 * @throws CcLicenseReadFromRegistryException
	 * @throws CcLicenseWriteToRegistryException
	 * @return Error code
	 */
	int validateLicense() throws CcLicenseException, CcLicenseReadFromRegistryException, CcLicenseWriteToRegistryException;
	
	/**
	 * Returns a String that reports all internal license properties.
	 * @return Information about the license
	 */
	String getLicenseInfo();
}
