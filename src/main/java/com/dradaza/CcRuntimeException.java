/*
 * Unchecked counterpart of CcException, with the same fields and the same reporting: a parent held
 * outside Throwable's cause and walked by hand, plus the calling object's class name and toString
 * text. Both classes implement ICcException, so getMessages and printStackTrace follow a chain
 * that mixes them. Every printStackTrace overload ends in the PrintWriter one.
 */
package com.dradaza;

import com.dradaza.i18n.util.CcMasterBundle;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Vector;

public class CcRuntimeException extends RuntimeException implements ICcException {
	public Exception iparentException;
	public String istrCallingObjectClassName;
	public String istrCallingObjectToString;

	public CcRuntimeException() {
		this(null, null, null);
	}
	public CcRuntimeException(String astrMessage) {
		this(null, astrMessage, null);
	}
	public CcRuntimeException(String astrMessage, Object acallingObject) {
		this(null, astrMessage, acallingObject);
	}
	public CcRuntimeException(Exception aparentException, String astrMessage) {
		this(aparentException, astrMessage, null);
	}
	/**
	 * The calling object is captured as two strings at this point; with no object both stay null.
	 */
	public CcRuntimeException(Exception aparentException, String astrMessage, Object acallingObject) {
		super(astrMessage);
		iparentException = aparentException;
		if(acallingObject != null) {
			istrCallingObjectClassName = acallingObject.getClass().getName();
			istrCallingObjectToString = acallingObject.toString();
		}
	}
	/**
	 * Returns a single string with the exception message and all wrapped exception messages.
	 * @return a single string with the exception message and all wrapped exception messages.
	 * @see Throwable
	 */
	public String toString() {
		// The parent's line is added only when one exists, but the object-state line always is,
		// printing "null: null" when no calling object was passed.
		String lstrretstr = super.toString();
		if(iparentException != null) {
			lstrretstr += "\n" + CcMasterBundle.getString("STUDIO_RUNTIME_EXCEPTION_DIALOG_NESTED_MESSAGE") + " " +
				iparentException.toString();
		}
		lstrretstr += "\n" +  CcMasterBundle.getString("STUDIO_RUNTIME_EXCEPTION_DIALOG_OBJECT_STATE_FOR") + " " +
			istrCallingObjectClassName + ": " + istrCallingObjectToString;
		return lstrretstr;
	}
	/**
	 * Prints this throwable and its backtrace to the specified print stream. 
	 * @param aps PrintStream to use for output
	 */
	public void printStackTrace(PrintStream aps) {
		// The PrintWriter overload writes the nested output; the flush sends the wrapper's pending
		// text to the stream.
		PrintWriter lpw = new PrintWriter(aps);
		this.printStackTrace(lpw);
		lpw.flush();
	}
	/**
	 * Prints this Throwable and its backtrace to the print writer you specify. 
	 * @param apw PrintWriter to use for output
	 */
	public void printStackTrace(PrintWriter apw) {
		// No cause was passed to RuntimeException, so Throwable prints only this level; a nested
		// ICcException recurses through its own override.
		super.printStackTrace(apw);
		if(iparentException != null) {
			apw.write(CcMasterBundle.getString("STUDIO_RUNTIME_EXCEPTION_DIALOG_NESTED_EXCEPTION_IS")+" " + iparentException.toString() + "\n");
			iparentException.printStackTrace(apw);
			apw.flush();
		}
	}
	/**
	 * Prints this throwable and its backtrace to the standard output stream. 
	 */
	public void printStackTrace() {
		// Unlike Throwable's default, this prints to standard output.
		this.printStackTrace(System.out);
		System.out.flush();
	}

	public String getStackTraceAsString() {
		StringWriter lsw = new StringWriter();
		PrintWriter lpw = new PrintWriter(lsw);
		printStackTrace(lpw);
		return lsw.toString();
	}
	public String[] getMessages() {
		Vector lvec = new Vector();
		Exception lex = this;
		// A non-ICcException parent ends the walk and its message is left out. For lcce2 in main
		// the chain gives two messages, not three.
		while(lex != null && lex instanceof ICcException) {
			ICcException lccex = (ICcException)lex;
			String lstrmess = ((Exception)lccex).getMessage();
			if(lstrmess != null) {
				lvec.addElement(lstrmess);
			}
			lex = lccex.getContainedException();
		}
		String[] lstrarr = new String[lvec.size()];
		Iterator lit = lvec.iterator();
		for(int i=0;lit.hasNext();i++) {
			lstrarr[i] = (String)lit.next();
		}
		return lstrarr;
	}
	public Exception getContainedException() {
		return iparentException;
	}

	/**
	 * Demo that wraps a NullPointerException twice and prints the reports and messages.
	 */
	public static void main(String[] args) {
		Float f = new Float(1.22f);
		try {
			Integer lint = null;
			lint.intValue();
		} catch (NullPointerException lnpe) {
			CcRuntimeException lcce = new CcRuntimeException(lnpe, "Extra Message", f);
			System.out.println("StackTrace: ");
			System.out.println(lcce.getStackTraceAsString());
			System.out.println("\n\nToString: ");
			System.out.println("  " + lcce.toString());
			System.out.println("\n\n\n");
			CcRuntimeException lcce2 = new CcRuntimeException(lcce, "This is the new Message");
			System.out.println("StackTrace: ");
			System.out.println(lcce2.getStackTraceAsString());
			System.out.println("\n\nToString: ");
			System.out.println("  " + lcce2.toString());
			String[] lstrs = lcce2.getMessages();
			System.out.println("getMessages returned " + lstrs.length + " messages");
			for(int i=0; i<lstrs.length; i++) {
				System.out.println(lstrs[i]);
			}
		}
	}
}
