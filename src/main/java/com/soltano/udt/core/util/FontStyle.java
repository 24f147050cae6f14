package com.soltano.udt.core.util;

/**
 * A class to store the font style returned from a presentation
 * layer implementor.  Multiple font style types include:
 * 
 * <b>PLAIN</b><br>
 * <b>BOLD</b><br>
 * <b>ITALIC</b><br>
 * <b>BOLDITALIC</b>
 */
public class FontStyle
{

	/**
	 * Holds the int values of java.awt.Font.PLAIN, BOLD and ITALIC, or their sum for bold italic.
	 */
	private int _Style;
	/**
	 * Constructor.
	 *
	 * @param Style
	 */
	public FontStyle(String Style)
	{
		_Style = 0;
		_Style = toInt(Style);
	}

	/**
	 * Constructor.
	 *
	 * @param Style
	 */
	public FontStyle(int Style)
	{
		_Style = 0;
		_Style = Style;
	}

	/**
	 * Setter method to set Style value for this instance.
	 *
	 * @param Style
	 */
	public void setFontStyle(int Style)
	{
		_Style = Style;
	}

	/**
	 * Getter method to get Style value for this instance.
	 *
	 * @return int Style
	 */
	public int getFontStyle()
	{
		return _Style;
	}

	public String toString()
	{
		// Any value outside 0 to 3 prints as "plain".
		if (_Style == java.awt.Font.PLAIN)
			return "plain";
		else if (_Style == java.awt.Font.ITALIC)
			return "italic";
		else if (_Style == java.awt.Font.BOLD)
			return "bold";
		else if (_Style == (java.awt.Font.BOLD + java.awt.Font.ITALIC)) // =3
			return "bolditalic";
		else
			return "plain";
	}
	private int toInt(String _Style)
	{
		// Matching ignores case, and any unknown name maps to plain (0); a null name throws
		// NullPointerException.
		if (_Style.equalsIgnoreCase("plain"))
			return java.awt.Font.PLAIN; // = 0
		else if (_Style.equalsIgnoreCase("italic"))
			return java.awt.Font.ITALIC; // = 2
		else if (_Style.equalsIgnoreCase("bold"))
			return java.awt.Font.BOLD; // = 1
		else if (_Style.equalsIgnoreCase("bolditalic"))
			return java.awt.Font.BOLD + java.awt.Font.ITALIC; // = 3
		else
			return java.awt.Font.PLAIN;
	}
}
