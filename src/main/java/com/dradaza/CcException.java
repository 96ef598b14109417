/*
 * Checked exception that wraps a parent exception and records which object raised it. The parent
 * sits in its own field, not in Throwable's cause, so toString, printStackTrace and getMessages
 * each follow it by hand, with labels taken from CcMasterBundle keys. The no-argument and
 * PrintStream printStackTrace overloads both end in the PrintWriter overload, which prints the
 * nested exceptions.
 */
package com.dradaza;

import com.dradaza.i18n.util.CcMasterBundle;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Vector;

public class CcException extends Exception implements Serializable, ICcException {
	public Exception iparentException;
	public String istrCallingObjectClassName;
	public String istrCallingObjectToString;
    
	public CcException() {
		this(null, null, null);
	}
	public CcException(String astrMessage) {
		this(null, astrMessage, null);
	}
	public CcException(String astrMessage, Object acallingObject) {
		this(null, astrMessage, acallingObject);
	}
	public CcException(Exception aparentException, String astrMessage) {
		this(aparentException, astrMessage, null);
	}
	/**
	 * The calling object is reduced to its class name and toString text at construction, so later
	 * changes to it never show in a report; a null object leaves both fields null.
	 */
	public CcException(Exception aparentException, String astrMessage, Object acallingObject) {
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
		// Throwable.toString gives the class name and message. The nested line appears only when a
		// parent exists, but the object-state line is added every time, so without a calling
		// object it reads "null: null".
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
		// Wrapping the stream lets the PrintWriter overload do all the work; the flush pushes out
		// any text the wrapper still holds.
		PrintWriter lpw = new PrintWriter(aps);
		this.printStackTrace(lpw);
		lpw.flush();
	}
	/**
	 * Prints this Throwable and its backtrace to the print writer you specify. 
	 * @param apw PrintWriter to use for output
	 */
	public void printStackTrace(PrintWriter apw) {
		// Throwable prints only this exception's frames, since no cause was set; a parent that is
		// itself an ICcException runs its own override, so the whole chain is printed.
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
		// Output goes to standard output, whereas Throwable's default goes to standard error.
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
		// The walk stops at the first exception that is not an ICcException, and null messages are
		// skipped. In main, lcce2 wraps lcce, which wraps a NullPointerException, giving "This is
		// the new Message" and "Extra Message": two entries.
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
	 * Demo that wraps a NullPointerException twice, with a Float as the calling object, and prints
	 * both reports.
	 */
	public static void main(String[] args) {
		Float f = new Float(1.22f);
		try {
			Integer lint = null;
			lint.intValue();
		} catch (NullPointerException lnpe) {
			CcException lcce = new CcException(lnpe, "Extra Message", f);
			System.out.println("For Sam: " + lnpe.getMessage());
			System.out.println("StackTrace: ");
			System.out.println(lcce.getStackTraceAsString());
			System.out.println("\n\nToString: ");
			System.out.println("  " + lcce.toString());
			System.out.println("\n\n\n");
			CcException lcce2 = new CcException(lcce, "This is the new Message");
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
