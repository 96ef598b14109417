package com.dradaza.impl.io.archive;

/**
 * Archive level traces pass through this class.
 * <br>
 * The class counts the traces of the error category.
 */
public class ArchiveDiag {

	static final String CTG_INFO = "INFO";
	static final String CTG_ERROR = "ERROR";
		
	private static int ERROR_COUNT = 0;	
		
	static void trace(String astrMessage) {
		trace(CTG_INFO, astrMessage);
	}

	/**
	 * Only the ERROR category raises the count; the message text is not written anywhere by this
	 * method.
	 */
	static void trace(String astrType, String astrMessage) {
		if (CTG_ERROR.equals(astrType)) {
			ERROR_COUNT++;
		}
	}	

	/**
	 * Traces the number of all errors passed through this diagnostic. 
	 */
	public static void traceErrorCount() {
		trace(CTG_INFO, "Total number of registered errors passed throught this diagnostic is: " + ERROR_COUNT);
	}
	
}
