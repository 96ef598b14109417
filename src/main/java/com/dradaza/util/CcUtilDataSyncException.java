/*
 * Exception for failures while reconciling input data with existing database data. It extends
 * CcUtilException, and every constructor hands its message, cause and context object on to it.
 */
package com.dradaza.util;

public class CcUtilDataSyncException extends CcUtilException {

	public CcUtilDataSyncException() {
		super();
	}

	public CcUtilDataSyncException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilDataSyncException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilDataSyncException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * Used when the caller gives only a cause and an object; it supplies a fixed sync-failure
	 * message.
	 */
	public CcUtilDataSyncException(Exception aparentException, Object aobject) {
		super(aparentException, "Unexpected error occurred while synchroniziong data input with existing database data", aobject);
	}

	public CcUtilDataSyncException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
