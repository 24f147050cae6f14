package com.soltano.udt.core.value;

/**
 * Base class for converters of values given as a comma separated pair of
 * integers
 */

abstract public class TupleValueConverter extends ValueConverter {

	protected int[] parseTuple(String value) {
		value = value.trim();
		String token[] = value.split(",");
		String x = token[0].trim();
		String y = token[1].trim();
		int x_val = Integer.parseInt(x);
		int y_val = Integer.parseInt(y);	
		return new int[] { x_val, y_val };
	}
}
