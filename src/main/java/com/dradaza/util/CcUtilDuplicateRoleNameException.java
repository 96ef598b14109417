/*
 * Vocabulary exception raised for repeated role names in an imported vocabulary. Because it
 * extends CcUtilVocabularyException, vocabulary handlers catch it too.
 */
package com.dradaza.util;

public class CcUtilDuplicateRoleNameException extends CcUtilVocabularyException {

	public CcUtilDuplicateRoleNameException() {
		super();
	}

	public CcUtilDuplicateRoleNameException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilDuplicateRoleNameException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilDuplicateRoleNameException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * With only a cause and an object, this supplies the duplicate-role-name message.
	 */
	public CcUtilDuplicateRoleNameException(Exception aparentException, Object aobject) {
		super(aparentException, "There were duplicate role names in the imported vocabulary", aobject);
	}

	public CcUtilDuplicateRoleNameException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
