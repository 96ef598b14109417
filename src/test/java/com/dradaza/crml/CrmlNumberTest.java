/*
 * Exercises the crml package's own BigDecimal and BigInteger types, which resolve to that package
 * because they are neither imported nor qualified, whereas java.math.BigDecimal is always written
 * out. Values are built from strings, Longs and each other, and results are compared as text, so
 * scale is checked along with value. The last test passes java.math values through Row getters
 * into CollectionUtil aggregates, which return the rule types.
 */
package com.dradaza.crml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradaza.reactor.engine.jdo.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The number types as generated rule code and the engine use them: literals and attribute
 * values in, chained arithmetic, and the conversions back to stored values.
 */
public class CrmlNumberTest {

	@Test
	public void decimalArithmeticTakesIntegerOperandsAndStaysDecimal() {
		// price + 2 - qty with an Integer literal and a Long attribute, as generated
		BigDecimal lResult = new BigDecimal("2.50").add(new BigInteger("2")).subtract(new Long(1));
		// 2.50 + 2 - 1 is 3.50: adding or subtracting whole operands keeps the two decimal places
		// of 2.50.
		assertEquals("3.50", lResult.toString());
		// A product's scale is the sum of the operand scales, 1 + 3 = 4, so 3.5 * -2.000 prints as
		// -7.0000.
		assertEquals("-7.0000", new BigDecimal("3.5").multiply(new BigDecimal("-2.000")).toString());
		assertEquals("-3.50", lResult.negateEx().toString());
		assertEquals("1.5", new BigDecimal("7.5").mod(new BigInteger("2")).toString());
		// A negative exponent gives the reciprocal: 2 to the power -2 is 0.25.
		assertEquals("0.25", new BigDecimal("2").pow(new BigInteger("-2")).toString());
		assertEquals("6.25", new BigDecimal("2.5").pow(new BigInteger("2")).toString());
	}

	@Test
	public void integerArithmeticStaysWholeUntilADecimalJoins() {
		BigInteger lSeven = new BigInteger(new Long(7));
		assertEquals(new BigInteger("3"), lSeven.divide(new BigInteger("2")));
		// -7 / 2 gives -3, so integer division truncates toward zero rather than flooring to -4.
		assertEquals(new BigInteger("-3"), new BigInteger(-7).divide(new Long(2)));
		// mod keeps the sign of the dividend, as the query form's % does
		assertEquals(new BigInteger("-1"), new BigInteger(-7).mod(new BigInteger("3")));
		assertEquals(new BigInteger("49"), lSeven.pow(new BigInteger("2")));
		// Typed Object because an integer receiver plus a decimal yields a BigDecimal, as the
		// instanceof check confirms.
		Object lMixed = lSeven.add(new BigDecimal("0.5"));
		assertTrue(lMixed instanceof BigDecimal);
		assertEquals("7.5", lMixed.toString());
	}

	@Test
	public void divideGivesExactOrRoundedQuotientsInsteadOfFailing() {
		assertEquals("1.5", new BigDecimal("3.0").divide(new BigInteger("2")).toString());
		// 1 / 3 has no exact decimal, yet divide returns a value rounded to 34 digits instead of
		// throwing.
		BigDecimal lThird = new BigDecimal("1").divide(new BigDecimal("3"));
		assertEquals(34, lThird.precision());
		assertEquals("0.333", lThird.round(3).toString());
	}

	@Test
	public void roundingAndConversionsBackToStoredValues() {
		// round(n) sets n decimal places: 2.345 rounds half up to 2.35, and 2.3 is padded to
		// 2.300.
		assertEquals("2.35", new BigDecimal("2.345").round(2).toString());
		assertEquals("2.300", new BigDecimal("2.3").round(3).toString());
		// the default decimal scale is 3
		assertEquals("1.667", new BigDecimal("5").divide(new BigDecimal("3")).toDecimalScale().toString());
		// toInteger drops the fraction toward zero (2.7 gives 2, -2.7 gives -2), while floor goes
		// down, so -2.5 gives -3.
		assertEquals(new BigInteger("2"), new BigDecimal("2.7").toInteger());
		assertEquals(new BigInteger("-2"), new BigDecimal("-2.7").toInteger());
		assertEquals(new BigInteger("-3"), new BigDecimal("-2.5").floor());
		// Built from a Long, the decimal has scale 0 and prints without a point.
		assertEquals("5", new BigDecimal(new Long(5)).toString());
		// The crml BigInteger built from a java.math.BigDecimal drops the fraction: 2.9 gives 2.
		assertEquals(new BigInteger("2"), new BigInteger(new java.math.BigDecimal("2.9")));
	}

	@Test
	public void comparesByValueAcrossTypesAndScales() {
		// compareTo goes by value, not scale, so 2.00 equals a Long 2.
		assertEquals(0, new BigDecimal("2.00").compareTo(new Long(2)));
		assertTrue(new BigDecimal("2.5").compareTo(new BigInteger("2")) > 0);
		assertTrue(new BigInteger("2").compareTo(new BigDecimal("2.5")) < 0);
		// The long literal is autoboxed, so the Long overload is the one compared against here.
		assertEquals(0, new BigDecimal("0.0").compareTo(0L));
	}

	@Test
	public void collectionAggregatesUseTheRuleNumberTypes() {
		List lRows = new ArrayList();
		lRows.add(new Row(new java.math.BigDecimal("2")));
		lRows.add(new Row(null));
		lRows.add(new Row(new java.math.BigDecimal("4.5")));
		// The null row is skipped: the sum is 2 + 4.5 = 6.5, and the average is 6.5 / 2 = 3.25, so
		// nulls are not counted either.
		assertEquals("6.5", CollectionUtil.sum(lRows, "amount").toString());
		assertEquals("3.25", CollectionUtil.avg(lRows, "amount").toString());
		assertEquals("4.5", CollectionUtil.max(lRows, "amount").toString());
		assertEquals("2", CollectionUtil.min(lRows, "amount").toString());
		// The integer sum of the same rows gives 6, not 6.5.
		assertEquals(new BigInteger("6"), CollectionUtil.sumInt(lRows, "amount"));
		// A collection holding only null values has no maximum, so max returns null.
		assertNull(CollectionUtil.max(Arrays.asList(new Object[] {new Row(null)}), "amount"));
	}

	/**
	 * A public static nested class, so code outside this test can create it, with amount reachable
	 * only through getAmount.
	 */
	public static class Row {
		private java.math.BigDecimal amount;
		public Row(java.math.BigDecimal aAmount) {
			amount = aAmount;
		}
		public java.math.BigDecimal getAmount() {
			return amount;
		}
	}
}
