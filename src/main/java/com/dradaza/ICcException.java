package com.dradaza;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;

/**
 * Contract shared by CcException and CcRuntimeException, so wrapped chains can be read the same
 * way whether checked or unchecked.
 */
public interface ICcException extends Serializable {
	/**
	 * Provides information about contained exceptions as well.
	 * @see Throwable
	 */
	public String toString();
	
	/**
	 * Prints this throwable and its backtrace to the specified print stream. 
	 * Overrides printStackTrace so it includes any exception(s) that this exception wraps.
	 * @param aps PrintStream to use for output
	 */
	public void printStackTrace(PrintStream aps);

	/**
	 * Prints this Throwable and its backtrace to the print writer you specify. 
	 * Overrides printStackTrace so it includes any exception(s) that this exception wraps.
	 * @param apw PrintWriter to use for output
	 */
	public void printStackTrace(PrintWriter apw);
	
	/**
	 * Prints this throwable and its backtrace to the standard output stream. 
	 */
	public void printStackTrace();

	/**
	 * @return a string that includes the text from getStackTrace()
	 */
	public String getStackTraceAsString();

	/**
	 * @return a String array of messages from this exception and wrapped exceptions
	 */
	public String[] getMessages();
	
	/**
	 * Returns the wrapped exception, or null at the end of the chain. getMessages follows these
	 * links.
	 */
	public Exception getContainedException();
}
