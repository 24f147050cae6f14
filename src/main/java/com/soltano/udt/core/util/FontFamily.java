package com.soltano.udt.core.util;

/**
 * A class to store the font family returned from a presentation
 * layer implementor.  Multiple font family types include:
 * 
 * <b>SansSerif</b><br>
 * <b>Serif</b><br>
 * <b>Monospaced</b>
 */
public class FontFamily
{

	/**
	 * May be null; the constructor stores whatever it is given.
	 */
	private String _family;

	/**
	 * Constructor.
	 *
	 * @param family
	 */
	public FontFamily(String family)
	{
		_family = "";
		_family = family;
	}

	/**
	 * Setter method to set family value for this instance.
	 *
	 * @param family
	 */
	public void setFontFamily(String family)
	{
		_family = family;
	}

	/**
	 * Getter method to get family value for this instance.
	 *
	 * @return String family
	 */
	public String getFontFamily()
	{
		return _family;
	}
}
