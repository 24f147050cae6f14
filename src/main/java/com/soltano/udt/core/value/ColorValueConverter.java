/*
 * Abstract base for color converters that offers a protected RGB-to-hex helper; it and both
 * private helpers delegate to CommonUtils.
 */
package com.soltano.udt.core.value;

import com.soltano.udt.core.util.CommonUtils;

/**
 * Base class for converters of color values
 */
abstract public class ColorValueConverter
		extends ValueConverter {

	protected String RGBToHex(int Red, int Green, int Blue) {
		return CommonUtils.RGBToHex(Red, Green, Blue);
	}
	
	private int GiveDec(String Hex) {
		return CommonUtils.GiveDec(Hex);
	}
	
	private String GiveHex(double dDec) {
		return CommonUtils.GiveHex(dDec);
	}
}
