package com.dradaza.init;

import com.dradaza.CcException;

/**
 * Exception that is thrown if there is a problem initializing Dradaza.
 */
public class CcInitException extends CcException {

	/**
	 * Constructor.
	 */
	public CcInitException() {
		// This is the checked counterpart of CcInitRuntimeException, so methods that throw it,
		// such as CcLookup.getFilePath, must declare it.
		super();
	}

	/**
	 * Constructor.
	 * @param astrMessage - message that is logged using logError().
	 */
	public CcInitException(String astrMessage) {
		super(astrMessage);
	}

	/**
	 * Constructor.
	 * @param astrMessage - message that is logged using logError().
	 * @param aobject - reference to the object that is logged.
	 */
	public CcInitException(String astrMessage, Object aobject) {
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
	 * (CcInitException)
	 * at stackTrace of CcInitException instance being constructed
	 * (aparentException)
	 * at stackTrace of aparentException, if aparentException is of type CcInitException or CcRuntimeException only
	 * (getCause)
	 * at traverse aparentException.getCause() and do stackTrace of each cause, if aparentException is of type CcInitException or CcRuntimeException only
	 * 
	 * @param aparentException - the cause. This exception is wrapped by the CcInitException.
	 * @param astrMessage - message that is logged using logError().
	 */
	public CcInitException(Exception aparentException, String astrMessage) {
		// When the second argument is typed String, this overload is chosen over the Object one,
		// so the given text becomes the message.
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
	 * (CcInitException)
	 * at stackTrace of CcInitException instance being constructed
	 * (aparentException)
	 * at stackTrace of aparentException, if aparentException is of type CcInitException or CcRuntimeException only
	 * (getCause)
	 * at traverse aparentException.getCause() and do stackTrace of each cause, if aparentException is of type CcInitException or CcRuntimeException only
	 * 
	 * @param aparentException - the cause. This exception is wrapped by the CcInitException.
	 * @param aobject - reference to the object that is logged.
	 */
	public CcInitException(Exception aparentException, Object aobject) {
		// Any second argument whose static type is Object lands here, even if it holds a String.
		// Its text is then only logged and the message is always the fixed text.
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
	 * (CcInitException)
	 * at stackTrace of CcInitException instance being constructed
	 * (aparentException)
	 * at stackTrace of aparentException, if aparentException is of type CcInitException or CcRuntimeException only
	 * (getCause)
	 * at traverse aparentException.getCause() and do stackTrace of each cause, if aparentException is of type CcInitException or CcRuntimeException only
	 * 
	 * @param aparentException - the cause. This exception is wrapped by the CcInitException.
	 * @param astrMessage - message that is logged using logError().
	 * @param aobject - reference to the object that is logged.
	 */
	public CcInitException(Exception aparentException, String astrMessage, Object aobject) {
		super(aparentException, astrMessage, aobject);
	}
}
