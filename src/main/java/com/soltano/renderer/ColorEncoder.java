package com.soltano.renderer;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

/**
 * Names of colors, keyed by their six upper-case hex digits RRGGBB. The names
 * are those of the color constants of java.awt.Color, the same names a color
 * property accepts as its value.
 */
public class ColorEncoder {

	private static Hashtable _colorTable = null;

	/**
	 * Fills the table from the public static Color fields of java.awt.Color.
	 * Where two names share a value (e.g. "lightGray" and "LIGHT_GRAY") the one
	 * that is not all upper case is kept.
	 */
	public static synchronized void buildColorTable() {
		if (_colorTable != null) return;
		Hashtable table = new Hashtable();
		Field[] fields = Color.class.getFields();
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			if (!Modifier.isStatic(f.getModifiers()) || f.getType() != Color.class) continue;
			try {
				Color c = (Color)f.get(null);
				String hex = toHex(c);
				String name = f.getName();
				String old = (String)table.get(hex);
				if (old == null || old.equals(old.toUpperCase()) && !name.equals(name.toUpperCase())) {
					table.put(hex, name);
				}
			} catch (IllegalAccessException e) {
				// not a readable constant
			}
		}
		_colorTable = table;
	}

	/**
	 * Returns the name of the color with the given hex digits RRGGBB
	 * (upper case), or null if it has none.
	 */
	public static String lookup(String hex) {
		if (_colorTable == null) buildColorTable();
		if (hex == null) return null;
		return (String)_colorTable.get(hex);
	}

	static String toHex(Color c) {
		String s = Integer.toHexString(c.getRGB() & 0xffffff).toUpperCase();
		while (s.length() < 6) s = "0" + s;
		return s;
	}
}
