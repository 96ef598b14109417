/*
 * Vocabulary exception for failures when writing or reading a vocabulary in serialized form. It
 * extends CcUtilVocabularyException and forwards message, cause and object unchanged.
 */
package com.dradaza.util;

public class CcUtilVocabularySerializationException extends CcUtilVocabularyException {

	public CcUtilVocabularySerializationException() {
		super();
	}

	public CcUtilVocabularySerializationException(String astrMessage) {
		super(astrMessage);
	}

	public CcUtilVocabularySerializationException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	public CcUtilVocabularySerializationException(Exception aparentException, String astrMessage) {
		super(aparentException, astrMessage);
	}

	/**
	 * With only a cause and an object, this supplies the serialize/deserialize failure message.
	 */
	public CcUtilVocabularySerializationException(Exception aparentException, Object aobject) {
		super(aparentException, "There was a problem serializing/deserializing the vocabulary", aobject);
	}

	public CcUtilVocabularySerializationException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
