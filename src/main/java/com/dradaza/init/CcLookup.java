package com.dradaza.init;

import com.dradaza.log.Log;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Looks up file paths through a JNDI file system context.
 */
public class CcLookup {
	public static Context cContext = null;

	// fill the context
	static {
		// This runs while cContext is still null, so getCtx skips the close step. A failure here
		// surfaces as ExceptionInInitializerError on first use of the class.
		cContext = getCtx();
	}

	

	public static Context getCtx() {
		Log.logDebug("getCtx() BEGIN", "CcLookup");

		Context lContext = null;
		Hashtable<String, Object> lhash = null;

		// An existing shared context is closed first, but the new one is only returned and never
		// stored in cContext.
		if (cContext != null) {
			try {
				cContext.close();
			} catch (NamingException e) {
				Log
						.logException(
								e,
								"getCtx() Problem with jndi Context.close()",
								"CcLookup");
				throw new CcInitRuntimeException(
						e,
						"CcLookup Problem with jndi Context.close(): " + e);
			}
		}

		lhash = new Hashtable<String, Object>(11);
		// This is the file-system JNDI provider; if its factory class cannot be loaded, the
		// InitialContext constructor below throws NamingException.
		lhash
				.put(Context.INITIAL_CONTEXT_FACTORY,
						"com.sun.jndi.fscontext.RefFSContextFactory");

		try {
			lContext = new InitialContext(lhash);
		} catch (NamingException e) {
			Log.logException(e, "getCtx() Problem with jndi new InitialContext(hash)", "CcLookup");
			throw new CcInitRuntimeException(
					e,
					"CcLookup Problem with jndi new InitialContext(lhash): "
							+ e);
		}

		return lContext;
	}



	/**
	 * This method manages the loading of URI. This method calls the lookup
	 * method associated with JNDI. A static member {@link #cContext cContext} is
	 * used to call the lookup method from the class Context. Any exception
	 * which is thrown by the lookup method (NamingException) is nested in a
	 * CcInitException and re-thown.
	 * 
	 * @param astrUri
	 * @return Object path of URI.
	 * @throws CcInitException
	 */
	public static Object getFilePath(String astrUri) throws CcInitException {
		Log.logDebug("getFilePath(" + astrUri + ") BEGIN",
				"CcLookup"
				);

		Object lobj = null;

		// A null context is reported as a checked CcInitException rather than a
		// NullPointerException.
		if (cContext != null) {
			try {
				lobj = cContext.lookup(astrUri);
			} catch (NamingException lne) {
				throw new CcInitException(lne,
						"CcLookup.getFilePath() Context.lookup(" + astrUri
								+ ")");
			}
		} else {
			Log.logWarning("getFilePath(" + astrUri
					+ ") CcLookup.cContext == null",
					"CcLookup");
			throw new CcInitException(
					"CcLookup.getFilePath() CcLookup.cContext == null): ");
		}

		return lobj;
	}

	
}
