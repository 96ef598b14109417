/*
 * Base exception for vocabulary problems, extending CcUtilException. The duplicate-role,
 * unsupported-type and serialization exceptions extend it.
 */
package com.dradaza.util;

public class CcUtilVocabularyException extends CcUtilException {

	public CcUtilVocabularyException() {
		super();
	}

	public CcUtilVocabularyException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilVocabularyException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilVocabularyException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * With only a cause and an object, this supplies a generic vocabulary-problem message.
	 */
	public CcUtilVocabularyException(Exception aparentException, Object aobject) {
		super(aparentException, "There was a problem with the vocabulary", aobject);
	}

	public CcUtilVocabularyException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
