/*
 * Turns primitives, boxed numbers, booleans and dates into display strings through overloaded
 * static format methods. Each boxed overload returns the text "null" for a null argument and
 * otherwise unboxes into the matching primitive path. Overloads with no format argument use a
 * shared default formatter, while those taking a pattern string build a new formatter on every
 * call. Whole numbers default to locale grouping with no decimals; float and double default to one
 * decimal place.
 */
package com.dradaza.crml;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrmlFormat  {

	/**
	 * Default for float and double: with comma grouping, 1234.56 gives "1,234.6" and 7 gives
	 * "7.0".
	 */
	static NumberFormat cFormat = new DecimalFormat("#,##0.0");
	/**
	 * The no-argument constructor uses the default locale's short date and time style;
	 * format(Date) formats only with clones of this instance.
	 */
	static DateFormat cdFormat = new SimpleDateFormat();
	/**
	 * Default pattern of the default locale; in an English locale 1234567 becomes "1,234,567".
	 */
	static NumberFormat cIntFormat = new DecimalFormat();

	/**
	 * Text returned by the boxed overloads in place of a null argument.
	 */
	static String cstrNULL = "null";

	static public String format(String astrIn) {
		return astrIn;
	}
	
	static public String format(int aiIn) {
		return format(aiIn, cIntFormat);
	}

	static public String format(int aiIn, String astrformat) {
		// A pattern that DecimalFormat rejects throws IllegalArgumentException here, before
		// anything is formatted.
		NumberFormat anformat = new DecimalFormat(astrformat);
		return format(aiIn, anformat);
	}
	
	static public String format(int aiIn, NumberFormat anformat) {
		return anformat.format(aiIn).toString();
	}
	
	static public String format(Integer aiIn) {
		if (aiIn == null)
			return cstrNULL;
		return format(aiIn.intValue(), cIntFormat);
	}

	static public String format(Integer aiIn, String astrformat) {
		if (aiIn == null)
			return cstrNULL;
		NumberFormat anformat = new DecimalFormat(astrformat);
		return format(aiIn.intValue(), anformat);
	}
	
	static public String format(Integer aiIn, NumberFormat anformat) {
		if (aiIn == null)
			return cstrNULL;
		return anformat.format(aiIn.intValue()).toString();
	}
	
	static public String format(long alIn) {
		return format(alIn, cIntFormat);
	}

	static public String format(long alIn, String astrformat) {
		NumberFormat anformat = new DecimalFormat(astrformat);
		return format(alIn, anformat);
	}
	
	static public String format(long alIn, NumberFormat anformat) {
		return anformat.format(alIn).toString();
	}
	
	static public String format(Long alIn) {
		if (alIn == null)
			return cstrNULL;
		return format(alIn.longValue(), cIntFormat);
	}

	static public String format(Long alIn, String astrformat) {
		if (alIn == null)
			return cstrNULL;
		NumberFormat anformat = new DecimalFormat(astrformat);
		return format(alIn.longValue(), anformat);
	}
	
	static public String format(Long alIn, NumberFormat anformat) {
		if (alIn == null)
			return cstrNULL;
		return anformat.format(alIn.longValue()).toString();
	}
	
	static public String format(float afIn) {
		return format(afIn, cFormat);
	}

	static public String format(float afIn, String astrformat) {
		NumberFormat anformat = new DecimalFormat(astrformat);
		return format(afIn, anformat);
	}
	
	/**
	 * The float widens to double when passed to NumberFormat, so 0.1f arrives as 0.10000000149…,
	 * and the one-decimal default still prints "0.1".
	 */
	static public String format(float afIn, NumberFormat anformat) {
		return anformat.format(afIn).toString();
	}
	
	static public String format(Float afIn) {
		if (afIn == null)
			return cstrNULL;
		return format(afIn.floatValue(), cFormat);
	}

	static public String format(Float afIn, String astrformat) {
		if (afIn == null)
			return cstrNULL;
		NumberFormat anformat = new DecimalFormat(astrformat);
		return format(afIn.floatValue(), anformat);
	}
	
	static public String format(Float afIn, NumberFormat anformat) {
		if (afIn == null)
			return cstrNULL;
		return anformat.format(afIn.floatValue()).toString();
	}
	
	static public String format(double adIn) {
		return format(adIn, cFormat);
	}

	static public String format(double adIn, String astrformat) {
		NumberFormat anformat = new DecimalFormat(astrformat);
		return format(adIn, anformat);
	}
	
	static public String format(double adIn, NumberFormat anformat) {
		return anformat.format(adIn).toString();
	}
	
	static public String format(Double adIn) {
		if (adIn == null)
			return cstrNULL;
		return format(adIn.doubleValue(), cFormat);
	}

	static public String format(Double adIn, String astrformat) {
		if (adIn == null)
			return cstrNULL;
		NumberFormat anformat = new DecimalFormat(astrformat);
		return format(adIn.doubleValue(), anformat);
	}
	
	static public String format(Double adIn, NumberFormat anformat) {
		if (adIn == null)
			return cstrNULL;
		return anformat.format(adIn.doubleValue()).toString();
	}
	
	static public String format(boolean abIn) {
		return String.valueOf(abIn);
	}
	
	static public String format(Boolean abIn) {
		if (abIn == null)
			return cstrNULL;
		return String.valueOf(abIn.booleanValue());
	}
	
	static public String format(Date adIn) {
		// Cloning gives this call its own formatter, so formatting never changes the state of the
		// shared default instance.
		return format(adIn, (DateFormat) cdFormat.clone());
	}

	static public String format(Date adIn, String astrformat) {
		// The pattern is applied with the default locale.
		SimpleDateFormat asdformat = new SimpleDateFormat(astrformat);
		return format(adIn, asdformat);
	}
	
	/**
	 * Unlike the boxed number overloads, there is no null check, so a null date goes straight to
	 * the formatter.
	 */
	static public String format(Date adIn, DateFormat adformat) {
		return adformat.format(adIn).toString();
	}
	
}
