package com.dradaza.crml;

/**
 * The Integer value of the rule language. Generated rule code does its arithmetic with these
 * methods: with an Integer operand (a BigInteger or a Long) the result is a BigInteger of this
 * package, with a Decimal operand it is a BigDecimal of this package.
 */
public class BigInteger extends java.math.BigInteger {

	public BigInteger(String astrVal) {
		super(astrVal);
	}

	public BigInteger(long alVal) {
		super(String.valueOf(alVal));
	}

	/**
	 * Any other number, or numeric text, cut to its whole part: a Long 5 gives 5, 2.7 gives 2.
	 * Null throws NullPointerException.
	 */
	public BigInteger(Object aobjVal) {
		super(new java.math.BigDecimal(aobjVal.toString()).toBigInteger().toByteArray());
	}

	BigInteger(java.math.BigInteger aBI) {
		super(aBI.toByteArray());
	}

	private static java.math.BigInteger integerOf(Number aN) {
		return (aN instanceof java.math.BigInteger) ? (java.math.BigInteger)aN : new BigInteger(aN);
	}

	public BigInteger add(java.math.BigInteger aBI) {
		return new BigInteger(super.add(aBI));
	}

	public BigInteger add(Number aN) {
		return add(integerOf(aN));
	}

	public BigDecimal add(java.math.BigDecimal aBD) {
		return toDecimal().add(aBD);
	}

	public BigInteger subtract(java.math.BigInteger aBI) {
		return new BigInteger(super.subtract(aBI));
	}

	public BigInteger subtract(Number aN) {
		return subtract(integerOf(aN));
	}

	public BigDecimal subtract(java.math.BigDecimal aBD) {
		return toDecimal().subtract(aBD);
	}

	public BigInteger multiply(java.math.BigInteger aBI) {
		return new BigInteger(super.multiply(aBI));
	}

	public BigInteger multiply(Number aN) {
		return multiply(integerOf(aN));
	}

	public BigDecimal multiply(java.math.BigDecimal aBD) {
		return toDecimal().multiply(aBD);
	}

	/**
	 * Whole-number division cuts the fraction off as Java's / does: 7 / 2 gives 3 and -7 / 2 gives
	 * -3. Division by zero throws ArithmeticException.
	 */
	public BigInteger divide(java.math.BigInteger aBI) {
		return new BigInteger(super.divide(aBI));
	}

	public BigInteger divide(Number aN) {
		return divide(integerOf(aN));
	}

	public BigDecimal divide(java.math.BigDecimal aBD) {
		return toDecimal().divide(aBD);
	}

	/**
	 * The remainder, signed like this value as Java's % (the query form) gives it: -7 mod 3 is -1,
	 * where java.math.BigInteger.mod gives 2.
	 */
	public BigInteger mod(java.math.BigInteger aBI) {
		return new BigInteger(remainder(aBI));
	}

	public BigInteger mod(Number aN) {
		return mod(integerOf(aN));
	}

	public BigDecimal mod(java.math.BigDecimal aBD) {
		return toDecimal().mod(aBD);
	}

	/**
	 * A negative exponent throws ArithmeticException.
	 */
	public BigInteger pow(Number aN) {
		return new BigInteger(super.pow(aN.intValue()));
	}

	public BigDecimal pow(java.math.BigDecimal aBD) {
		return toDecimal().pow(aBD);
	}

	/**
	 * Compares by value with any number, such as a Long or a BigDecimal of this package.
	 */
	public int compareTo(Number aN) {
		return toDecimal().compareTo(aN);
	}

	public BigInteger abs() {
		return new BigInteger(super.abs());
	}

	public BigInteger max(java.math.BigInteger aBI) {
		return new BigInteger(super.max(aBI));
	}

	public BigInteger min(java.math.BigInteger aBI) {
		return new BigInteger(super.min(aBI));
	}

	public BigDecimal toDecimal() {
		return new BigDecimal(this);
	}
}
