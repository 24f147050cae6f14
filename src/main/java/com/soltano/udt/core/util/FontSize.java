package com.soltano.udt.core.util;

/**
 * A class to store the font size returned from a presentation
 * layer implementor.
 */
public class FontSize
{

	/**
	 * No range is enforced; any int is accepted, including zero and negatives.
	 */
	private int _size;

	/**
	 * Constructor.
	 *
	 * @param size
	 */
	public FontSize(int size)
	{
		_size = 0;
		_size = size;
	}

	/**
	 * Setter method to set size value for this instance.
	 *
	 * @param size
	 */
	public void setFontSize(int size)
	{
		_size = size;
	}

	/**
	 * Getter method to get size value for this instance.
	 *
	 * @return int size
	 */
	public int getFontSize()
	{
		return _size;
	}
}
