package com.dradaza.crml;

import com.dradaza.init.CcProperties;

import java.math.MathContext;
import java.math.RoundingMode;

/**
 * The Decimal value of the rule language. Generated rule code does its arithmetic with these
 * methods, so each one gives this type back and takes Integer operands too (a BigInteger of this
 * package or a Long). Values are kept exact; toDecimalScale rounds them to the scale of stored
 * decimals.
 */
public class BigDecimal extends java.math.BigDecimal {

	/**
	 * The scale of stored decimals: the "decimalscale" property, 3 when it is missing or not a
	 * number.
	 */
	private static int ciDecimalScale = 3;
	static {
		try {
			ciDecimalScale = Integer.parseInt(CcProperties.getCcProperty("decimalscale", "3"));
		} catch (Exception lExc) {}
	}

	public BigDecimal(String astrVal) {
		super(astrVal);
	}

	/**
	 * Takes the exact binary value of the double, as java.math.BigDecimal does.
	 */
	public BigDecimal(double adVal) {
		super(adVal);
	}

	public BigDecimal(java.math.BigDecimal aBD) {
		super(aBD.unscaledValue(), aBD.scale());
	}

	/**
	 * Any other number, or numeric text, read from its toString: a Long 5 gives 5, a Double 0.1
	 * gives 0.1. Null throws NullPointerException.
	 */
	public BigDecimal(Object aobjVal) {
		super(aobjVal.toString());
	}

	static java.math.BigDecimal decimalOf(Number aN) {
		return (aN instanceof java.math.BigDecimal) ? (java.math.BigDecimal)aN : new java.math.BigDecimal(aN.toString());
	}

	public BigDecimal add(java.math.BigDecimal aBD) {
		return new BigDecimal(super.add(aBD));
	}

	public BigDecimal add(Number aN) {
		return add(decimalOf(aN));
	}

	public BigDecimal subtract(java.math.BigDecimal aBD) {
		return new BigDecimal(super.subtract(aBD));
	}

	public BigDecimal subtract(Number aN) {
		return subtract(decimalOf(aN));
	}

	public BigDecimal multiply(java.math.BigDecimal aBD) {
		return new BigDecimal(super.multiply(aBD));
	}

	public BigDecimal multiply(Number aN) {
		return multiply(decimalOf(aN));
	}

	/**
	 * Exact when the quotient ends (3.0 / 2 gives 1.5), otherwise rounded to 34 significant
	 * digits, so 1 / 3 does not throw. Division by zero throws ArithmeticException.
	 */
	public BigDecimal divide(java.math.BigDecimal aBD) {
		return new BigDecimal(super.divide(aBD, MathContext.DECIMAL128));
	}

	public BigDecimal divide(Number aN) {
		return divide(decimalOf(aN));
	}

	/**
	 * The remainder, signed like this value as Java's % (the query form) gives it: -7.5 mod 2 is
	 * -1.5.
	 */
	public BigDecimal mod(java.math.BigDecimal aBD) {
		return new BigDecimal(remainder(aBD));
	}

	public BigDecimal mod(Number aN) {
		return mod(decimalOf(aN));
	}

	/**
	 * A whole exponent is exact, a negative one divides as divide does: 2 ** -2 gives 0.25. Any
	 * other exponent goes through double, and a result that is not a number throws
	 * NumberFormatException.
	 */
	public BigDecimal pow(Number aN) {
		java.math.BigDecimal lBD = decimalOf(aN);
		if (lBD.remainder(ONE).signum() != 0)
			return new BigDecimal(Double.toString(StrictMath.pow(doubleValue(), lBD.doubleValue())));
		int liExp = lBD.intValue();
		if (liExp >= 0)
			return new BigDecimal(super.pow(liExp));
		return new BigDecimal(ONE).divide(super.pow(-liExp));
	}

	/**
	 * The unary minus of rule code.
	 */
	public BigDecimal negateEx() {
		return new BigDecimal(negate());
	}

	/**
	 * Compares by value with any number, such as a Long or a BigInteger of this package; the scale
	 * does not count, so 2.0 equals 2.
	 */
	public int compareTo(Number aN) {
		return compareTo(decimalOf(aN));
	}

	public BigDecimal abs() {
		return new BigDecimal(super.abs());
	}

	public BigDecimal max(java.math.BigDecimal aBD) {
		return new BigDecimal(super.max(aBD));
	}

	public BigDecimal min(java.math.BigDecimal aBD) {
		return new BigDecimal(super.min(aBD));
	}

	/**
	 * Rounded half up to aiScale decimals: 2.345 gives 2.35 with 2, and 2.3 gives 2.300 with 3.
	 */
	public BigDecimal round(int aiScale) {
		return new BigDecimal(setScale(aiScale, RoundingMode.HALF_UP));
	}

	/**
	 * Rounded as round does to the scale of stored decimals (the "decimalscale" property).
	 */
	public BigDecimal toDecimalScale() {
		return round(ciDecimalScale);
	}

	/**
	 * The largest whole number not above this value: -2.5 gives -3.
	 */
	public BigInteger floor() {
		return new BigInteger(setScale(0, RoundingMode.FLOOR).toBigInteger());
	}

	/**
	 * The whole part, the fraction cut off: 2.7 gives 2 and -2.7 gives -2.
	 */
	public BigInteger toInteger() {
		return new BigInteger(toBigInteger());
	}
}
