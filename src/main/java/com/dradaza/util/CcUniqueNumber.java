/*
 * Issues string identifiers made of a prefix and a counter kept per instance, so numbers repeat
 * across separate instances. The padded getNextNumber() increments first and zero-fills the digits
 * to iiWidth. The boolean overloads choose between that path and an unpadded one that increments
 * after use, and ibCurrentNumberIssued keeps the two paths from returning the same number.
 */
package com.dradaza.util;

import com.dradaza.log.Log;

public class CcUniqueNumber {
	
	private static final boolean cbDeveloperLog = false;

	/**
	 * After a padded call this is the last number returned; after an unpadded call it is the next
	 * number that path will return.
	 */
	private int iiCurrentNumber = 0;
	private boolean ibCurrentNumberIssued = false;	// the padded path has issued iiCurrentNumber
	/**
	 * Minimum digit count, not counting the prefix; longer numbers are never cut.
	 */
	private int iiWidth = 8; 	// default number width
	private String istrPrefix = "cc";  // default number prefix
	
	public CcUniqueNumber() {
		super();
		if(Log.DEBUG <= Log._iLogLevel) { Log.logDebug("CONSTRUCTOR()", this); }
	}
	public CcUniqueNumber(int aiWidth) {
		this();
		iiWidth = aiWidth;
		if(Log.DEBUG <= Log._iLogLevel) { Log.logDebug("CONSTRUCTOR(" + aiWidth + ")", this); }
	}
	public CcUniqueNumber(int aiWidth, String astrPrefix) {
		this(aiWidth);
		istrPrefix = astrPrefix;
		if(Log.DEBUG <= Log._iLogLevel) { Log.logDebug("CONSTRUCTOR(" + aiWidth + ", " + astrPrefix + ")", this); }
	}
	public CcUniqueNumber(int aiWidth, int aiStartNumber) {
		this(aiWidth);
		// With start number 5, the first padded call returns cc00000006 because the counter is
		// incremented before use.
		iiCurrentNumber = aiStartNumber;
		if(Log.DEBUG <= Log._iLogLevel) { Log.logDebug("CONSTRUCTOR(" + aiWidth + ", " + aiStartNumber + ")", this); }
	}
	public CcUniqueNumber(int aiWidth, int aiStartNumber, String astrPrefix) {
		this(aiWidth, aiStartNumber);
		istrPrefix = astrPrefix;
		if(Log.DEBUG <= Log._iLogLevel) { Log.logDebug("CONSTRUCTOR(" + aiWidth + ", " + aiStartNumber + ", " + astrPrefix + ")", this); }
	}
	public void setWidth(int aiWidth) {
		if(Log.DEBUG <= Log._iLogLevel) { Log.logDebug("setWidth(" + aiWidth + ") BEGIN", this); }
		iiWidth = aiWidth;
	}
	public String  getNextNumber(String astrPrefix) {
		if(Log.DEBUG <= Log._iLogLevel) { Log.logDebug("getNextNumber(String astrPrefix) BEGIN", this); }
		String  lstrReturn = null;

		// Swaps in the caller's prefix for one padded call, then puts the stored prefix back.
		String lstrPrefix = istrPrefix;
		istrPrefix = astrPrefix;
		lstrReturn = getNextNumber(); 
		istrPrefix = lstrPrefix;
		
		return lstrReturn;
	}
	
	public String getNextNumber() {
		if(Log.DEBUG <= Log._iLogLevel) { Log.logDebug("getNextNumber() BEGIN", this); }
		StringBuffer  lSB = null; 
		String lstrReturn = null;
		
		++iiCurrentNumber;
		ibCurrentNumberIssued = true;
		String lstr = String.valueOf(iiCurrentNumber);
		// At width 8, the number 12 has two digits, so six zeros are added to give cc00000012; at
		// width 2, the number 123 comes out as cc123.
		if(iiWidth > lstr.length()) {
			lSB = new StringBuffer();
			lSB.append(istrPrefix);
			for(int li = lstr.length(); li < iiWidth; li++) {
				lSB.append("0");
			}
			lSB.append(lstr);
			lstrReturn = lSB.toString();
		}
		else {
			lstrReturn = istrPrefix + lstr;
		}
		return lstrReturn;
	}
	
	public String getNextNumber(boolean abPreserveSpace) {
		String  lstr = null;
		if(Log.DEBUG <= Log._iLogLevel) { Log.logDebug("getNextNumber(boolean abPreserveSpace) BEGIN", this); }
		if(abPreserveSpace) {
			lstr = getNextNumber();
		} else {
			// Unpadded path uses the value before incrementing, so a fresh instance returns "cc0"
			// here, where the padded path would return "cc00000001". A number the padded path issued
			// is skipped.
			if (ibCurrentNumberIssued) { iiCurrentNumber++; ibCurrentNumberIssued = false; }
			// After cc00000001, the flag moves the counter to 2, so this returns cc2 and leaves 3;
			// a following padded call then returns cc00000004.
			lstr = istrPrefix + String.valueOf(iiCurrentNumber++);
		}
		if(Log.DEBUG <= Log._iLogLevel) { Log.logDebug("getNextNumber(boolean abPreserveSpace) RETURNING: " + lstr, this); }
		return lstr;
	}
	
	public String getNextNumber(String astrPrefix, boolean abPreserveSpace) {
		if(Log.DEBUG <= Log._iLogLevel) { Log.logDebug("getNextNumber(String astrPrefix, boolean abPreserveSpace) BEGIN", this); }
		String  lstr = null;
		if(abPreserveSpace) {
			lstr = getNextNumber(astrPrefix);
		} else {
			// Same skip as the one-argument form, but astrPrefix is used directly and istrPrefix
			// is left alone.
			if (ibCurrentNumberIssued) { iiCurrentNumber++; ibCurrentNumberIssued = false; }
			lstr = astrPrefix + String.valueOf(iiCurrentNumber++);
		}
		return lstr;
	}
	
	/**
	 * Prints cc00000001 through cc00000010 with the default width and prefix.
	 */
	public static void main(String[] args) {
		CcUniqueNumber  l = new CcUniqueNumber();
		for(int li = 0; li < 10; li++) {
			System.out.println(l.getNextNumber());
		}	
		System.exit(0);
	}
}
