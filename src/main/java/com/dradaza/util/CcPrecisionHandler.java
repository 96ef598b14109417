/*
 * Shared singleton that rounds Float values with BigDecimal half-even rounding to a decimal scale
 * read once, when the class loads, from the "decimalscale" property. If that property is not
 * valid, the scale stays 0, so values round to whole numbers.
 */
package com.dradaza.util;

import com.dradaza.init.CcProperties;

import java.math.BigDecimal;

public class CcPrecisionHandler {
	
	private static CcPrecisionHandler INSTANCE = new CcPrecisionHandler();
	
	private int iScale;
	
	private CcPrecisionHandler(){
		String lstrFormat = CcProperties.getCcProperty("decimalscale");
		if(CcUtil.isValid( lstrFormat )){
			// A value that is not an integer throws NumberFormatException here, which fails class
			// initialization.
			iScale = Integer.valueOf(lstrFormat);		
		}
	}

	public static CcPrecisionHandler getInstance(){
		return INSTANCE;
	}
	
	public double getDoubleValue(Float aFloat){
		// The BigDecimal takes the float's exact binary value; with scale 1, 0.25 is exact and
		// rounds half-even to 0.2, and a null Float throws NullPointerException.
		BigDecimal lBigDecimal = new BigDecimal(aFloat.doubleValue());
		BigDecimal lDecValue = lBigDecimal.setScale((int)iScale, BigDecimal.ROUND_HALF_EVEN);
		return lDecValue.doubleValue();
	}

	public float getFloatValue(Float aFloat){
		BigDecimal lBigDecimal = new BigDecimal(aFloat.doubleValue());
		BigDecimal lDecValue = lBigDecimal.setScale((int)iScale, BigDecimal.ROUND_HALF_EVEN);
		return lDecValue.floatValue();		
	}

}
