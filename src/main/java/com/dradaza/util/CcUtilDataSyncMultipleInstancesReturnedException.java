/*
 * Sync exception for a lookup that expected a single entity but found several. It extends
 * CcUtilDataSyncException, so handlers for that type or for CcUtilException also catch it.
 */
package com.dradaza.util;

public class CcUtilDataSyncMultipleInstancesReturnedException extends CcUtilDataSyncException {

	public CcUtilDataSyncMultipleInstancesReturnedException() {
		super();
	}

	public CcUtilDataSyncMultipleInstancesReturnedException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilDataSyncMultipleInstancesReturnedException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilDataSyncMultipleInstancesReturnedException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * With only a cause and an object, this supplies a fixed message saying that multiple
	 * instances were returned.
	 */
	public CcUtilDataSyncMultipleInstancesReturnedException(Exception aparentException, Object aobject) {
		super(aparentException, "Expected one instance of entity in the database, however, multiple instances were returned.", aobject);
	}

	public CcUtilDataSyncMultipleInstancesReturnedException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
