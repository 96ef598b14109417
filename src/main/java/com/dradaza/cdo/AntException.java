/*
 * Checked CcException subtype for failures while running an Ant script. The constructors pass
 * straight through, except the one taking a parent and an object, which supplies a fixed English
 * message.
 */
package com.dradaza.cdo;

import com.dradaza.CcException;

public class AntException extends CcException {
	public AntException() {
		super();
	}
	public AntException(String astrMessage) {
		super(astrMessage);
	}
	public AntException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}
	public AntException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}
	public AntException(Exception aparentException, Object aobject) {
		super(aparentException, "Error occurred during the execution of Ant script", aobject);
	}
	public AntException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
