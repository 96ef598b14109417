package com.dradaza.init;

import com.dradaza.CcRuntimeException;

/**
 * RuntimeException that is thrown if there is a problem initializing Dradaza.
 */
public class CcInitRuntimeException extends CcRuntimeException {

	/**
	 * Constructor.
	 */
	public CcInitRuntimeException() {
		// This exception is unchecked, so it can leave static initializers and constructors
		// without a throws clause. CcLookup, CcPersistProperties and BoProperties all throw it
		// that way. Thrown from a static initializer, it reaches callers as
		// ExceptionInInitializerError.
		super();
	}

	/**
	 * Constructor.
	 * @param astrMessage - message that is logged using logError().
	 */
	public CcInitRuntimeException(String astrMessage) {
		super(astrMessage);
	}

	/**
	 * Constructor.
	 * @param astrMessage - message that is logged using logError().
	 * @param aobject - reference to the object that is logged.
	 */
	public CcInitRuntimeException(String astrMessage, Object aobject) {
		super(astrMessage, aobject);
	}

	/**
	 * Constructor.
	 * 
	 * <p>The exception message:
	 * If astrMessage is not null, the exception message is set to astrMessage. If
	 * astrMessage is null, the exception message is set to aparentException.getMessage().
	 * 
	 * <p>The stack trace:
	 * stackTrace
	 * ==========
	 * (CcInitRuntimeException)
	 * at stackTrace of CcInitRuntimeException instance being constructed
	 * (aparentException)
	 * at stackTrace of aparentException, if aparentException is of type CcInitException or CcRuntimeException only
	 * (getCause)
	 * at traverse aparentException.getCause() and do stackTrace of each cause, if aparentException is of type CcInitRuntimeException or CcRuntimeException only
	 * 
	 * @param aparentException - the cause. This exception is wrapped by the CcInitRuntimeException.
	 * @param astrMessage - message that is logged using logError().
	 */
	public CcInitRuntimeException(Exception aparentException, String astrMessage) {
		// This overload is chosen over the Object one whenever the second argument is typed
		// String. BoProperties and CcLookup use this form.
		super(aparentException, astrMessage);
	}

	/**
	 * Constructor.
	 * 
	 * <p>The exception message is set to "There was a problem initializing".
	 * 
	 * <p>The stack trace:
	 * stackTrace
	 * ==========
	 * (CcInitRuntimeException)
	 * at stackTrace of CcInitRuntimeException instance being constructed
	 * (aparentException)
	 * at stackTrace of aparentException, if aparentException is of type CcInitException or CcRuntimeException only
	 * (getCause)
	 * at traverse aparentException.getCause() and do stackTrace of each cause, if aparentException is of type CcInitRuntimeException or CcRuntimeException only
	 * 
	 * @param aparentException - the cause. This exception is wrapped by the CcInitRuntimeException.
	 * @param aobject - reference to the object that is logged.
	 */
	public CcInitRuntimeException(Exception aparentException, Object aobject) {
		// A String held in an Object-typed variable lands here, so its text is only logged and the
		// message stays fixed.
		super(aparentException, "There was a problem initializing", aobject);
	}

	/**
	 * Constructor.
	 * 
	 * <p>The exception message:
	 * If astrMessage is not null, the exception message is set to astrMessage. If
	 * astrMessage is null, the exception message is set to aparentException.getMessage().
	 * 
	 * <p>The stack trace:
	 * stackTrace
	 * ==========
	 * (CcInitRuntimeException)
	 * at stackTrace of CcInitRuntimeException instance being constructed
	 * (aparentException)
	 * at stackTrace of aparentException, if aparentException is of type CcInitException or CcRuntimeException only
	 * (getCause)
	 * at traverse aparentException.getCause() and do stackTrace of each cause, if aparentException is of type CcInitRuntimeException or CcRuntimeException only
	 * 
	 * @param aparentException - the cause. This exception is wrapped by the CcInitRuntimeException.
	 * @param astrMessage - message that is logged using logError().
	 * @param aobject - reference to the object that is logged.
	 */
	public CcInitRuntimeException(
		Exception aparentException,
		String astrMessage,
		Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
