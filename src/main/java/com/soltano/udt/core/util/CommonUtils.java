package com.soltano.udt.core.util;

import com.soltano.dom.D_Class;
import com.soltano.dom.D_Property;
import com.soltano.dom.Peers;
import com.soltano.dom.Presentation;
import com.soltano.dom.Property;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.udt.core.value.BooleanValueConverter;
import com.soltano.udt.core.value.FloatValueConverter;
import com.soltano.udt.core.value.FontFamilyValueConverter;
import com.soltano.udt.core.value.FontSizeValueConverter;
import com.soltano.udt.core.value.FontStyleValueConverter;
import com.soltano.udt.core.value.IntegerValueConverter;
import com.soltano.udt.core.value.ValueConverter;
import com.soltano.udt.core.value.awt.ColorValueConverter;
import com.soltano.udt.core.value.draw2D.DimensionValueConverter;
import com.soltano.udt.core.value.draw2D.InsetsValueConverter;
import com.soltano.udt.core.value.draw2D.PointValueConverter;
import com.soltano.udt.core.value.draw2D.RectangleValueConverter;
import com.soltano.udt.core.value.swing.BorderValueConverter;
import com.soltano.udt.core.value.swing.ComboBoxValueConverter;
import com.soltano.udt.core.value.swing.IconValueConverter;
import com.soltano.udt.core.value.swing.ListValueConverter;
import com.soltano.udt.core.value.swing.TableValueConverter;
import com.soltano.udt.core.value.swing.TreeValueConverter;
import com.soltano.udt.core.value.swt.FontValueConverter;
import com.soltano.udt.core.value.swt.RGBValueConverter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class contains static method utilies used by various core components 
 * of the UDT.
 */
public class CommonUtils
{
	/**
	 * Hash map used to register value converters.
	 */
	protected HashMap _valueRegistry;

	/**
	 * Hash map used to register between classes from different APIs.
	 */
	protected HashMap _classNameRegistry;

	/**
	 * CommonUtils constructor.
	 */
	public CommonUtils()
	{
		// instantiate instance attributes
		_valueRegistry = new HashMap();
		// Maps a source class name to the class name that convertClass should load in its place;
		// filled only by init.
		_classNameRegistry = new HashMap();

		// initialize hash maps
		init();
	}

	/**
	 * Loads up all standard RUE conversions.
	 */
	protected void init()
	{
		// register value conversions that should work for all renderers
		_valueRegistry.put("org.eclipse.swt.graphics.Font", new FontValueConverter());
		// Keys are fully qualified class names as returned by Class.getName(), so the same names
		// must be used when looking up a value or a parameter type.
		_valueRegistry.put("org.eclipse.swt.graphics.RGB", new RGBValueConverter());
		_valueRegistry.put("org.eclipse.draw2d.geometry.Dimension", new DimensionValueConverter());
		_valueRegistry.put("org.eclipse.draw2d.geometry.Insets", new InsetsValueConverter());
		_valueRegistry.put("org.eclipse.draw2d.geometry.Point", new PointValueConverter());
		_valueRegistry.put("org.eclipse.draw2d.geometry.Rectangle", new RectangleValueConverter());

		// primitive types
		_valueRegistry.put("float", new FloatValueConverter());
		// Primitive and wrapper names are both registered, because a reflected parameter type
		// reports "float" while a boxed value reports "java.lang.Float".
		_valueRegistry.put("java.lang.Float", new FloatValueConverter());
		_valueRegistry.put("int", new IntegerValueConverter());
		_valueRegistry.put("java.lang.Integer", new IntegerValueConverter());
		_valueRegistry.put("boolean", new BooleanValueConverter());
		_valueRegistry.put("java.lang.Boolean", new BooleanValueConverter());
		_valueRegistry.put("com.soltano.udt.core.util.FontFamily", new FontFamilyValueConverter());
		_valueRegistry.put("com.soltano.udt.core.util.FontSize", new FontSizeValueConverter());
		_valueRegistry.put("com.soltano.udt.core.util.FontStyle", new FontStyleValueConverter());

		// swing types
		_valueRegistry.put("java.awt.Color", new ColorValueConverter());
		// The awt converters share simple names with the draw2D ones imported above, so they are
		// written fully qualified to pick the right package.
		_valueRegistry.put("java.awt.Dimension", new com.soltano.udt.core.value.awt.DimensionValueConverter());
		// A later put with the same key replaces the earlier converter, so each class name maps to
		// exactly one converter.
		_valueRegistry.put("java.awt.Font", new com.soltano.udt.core.value.awt.FontValueConverter());
		_valueRegistry.put("java.awt.Insets", new com.soltano.udt.core.value.awt.InsetsValueConverter());
		_valueRegistry.put("java.awt.Point", new com.soltano.udt.core.value.awt.PointValueConverter());
		_valueRegistry.put("java.awt.Rectangle", new com.soltano.udt.core.value.awt.RectangleValueConverter());
		_valueRegistry.put("javax.swing.Icon", new IconValueConverter());
		_valueRegistry.put("javax.swing.ListModel", new ListValueConverter());
		_valueRegistry.put("javax.swing.ComboBoxModel", new ComboBoxValueConverter());
		_valueRegistry.put("javax.swing.tree.TreeModel", new TreeValueConverter());
		_valueRegistry.put("javax.swing.table.TableModel", new TableValueConverter());
		_valueRegistry.put("javax.swing.border.Border", new BorderValueConverter());

		// qt types
		_valueRegistry.put("org.kde.qt.QSize", new com.soltano.udt.core.value.awt.DimensionValueConverter());

		// register class mappings
		// swing classes
		_classNameRegistry.put("java.awt.Color", "org.eclipse.swt.graphics.RGB");
		_classNameRegistry.put("java.awt.Dimension", "org.eclipse.draw2d.geometry.Dimension");
		_classNameRegistry.put("org.kde.qt.QSize", "org.eclipse.draw2d.geometry.Dimension");
		_classNameRegistry.put("java.awt.Font", "org.eclipse.swt.graphics.Font");
		_classNameRegistry.put("java.awt.Point", "org.eclipse.draw2d.geometry.Point");
		_classNameRegistry.put("java.awt.Insets", "org.eclipse.draw2d.geometry.Insets");
		_classNameRegistry.put("java.awt.Rectangle", "org.eclipse.draw2d.geometry.Rectangle");
	}

	/**
	 * Replaces all tokens contained in string passed to mehod with substitude.
	 *
	 * @param string String value to perform replacement.
	 * @param delimters String seperator for tokenizing string.
	 * @param substitude String value to be used in place of token.
	 * @return String New string containing replacement.
	 */
	public static String replace(String string, String delimters, String substitude)
	{
		// Consecutive delimiters form a single separator and leading or trailing ones are dropped,
		// so "a,,b," with "," and "-" gives "a-b". A string holding only delimiters gives "".
		String new_string = "";
		StringTokenizer st = new StringTokenizer(string, delimters);
		while (st.hasMoreTokens())
		{
			new_string += st.nextToken();

			// The substitute goes only between tokens, never after the last one.
			if (st.hasMoreTokens())
				new_string += substitude;
		}

		return new_string;
	}

	/**
	 * Removes all information after suffix from string passed to mehod.
	 *
	 * @param string String value to truncate.
	 * @param suffix String to begin truncation at.
	 * @return String New string without suffix.
	 */
	public static String truncate(String string, String suffix)
	{
		String new_string = string;
		int index;

		// Truncation happens only when the suffix is found past the first character; a suffix at
		// index 0 or not found at all leaves the string unchanged.
		if ((index = new_string.indexOf(suffix)) > 0)
			new_string = new_string.substring(0, index);

		return new_string;
	}

	/**
	 * Converts value from native format to a String format recognized by
	 * the UIML specification.
	 *
	 * @param value
	 * @return String String representation of given value.
	 */
	public synchronized String convertPropertyValue(Object value)
	{
		// get the name of the value's class
		String clsName = getClassName(value);

		// get a converter for the given className
		if (_valueRegistry.containsKey(clsName) == true)
		{
			// determine the target class
			ValueConverter converter = (ValueConverter)_valueRegistry.get(clsName);

			// use converter to get string representation of value
			return converter.convertToString(value);
		}

		// if no converter exists, simply use the toString() method
		return value.toString();
	}

	/**
	 * Converts the value String representation passed in to be the Class type passed in.
	 *
	 * @param value Value to be converted.
	 * @param paramType Class type to convert value to.
	 * @return Object Native representation of the string value passed in.
	 */
	public synchronized Object convertPropertyValue(Object value, Class paramType)
	{
		// Any exception thrown by a converter is printed and then swallowed, so callers get the
		// original value back instead of an error.
		try
		{
			// A null argument is reported and null is returned, unlike the no-converter case,
			// which returns the input unchanged.
			if (value == null || paramType == null)
			{
				System.err.println("Invalid Value or ParamType!");
				return null;
			}

			// get a converter for the given className
			String clsName = getClassName(paramType);

			// The lookup uses the target type's name, not the value's, so an int parameter uses
			// the "int" converter whatever class the value has.
			if (_valueRegistry.containsKey(clsName) == true)
			{
				// determine the target class
				ValueConverter converter = (ValueConverter)_valueRegistry.get(clsName);

				// use converter to get native representation of value
				return converter.convertToObject(value);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Reached when no converter is registered for the type or a conversion failed.
		return value;
	}

	/**
	 * Converts a given String class name to a class type.
	 *
	 * @param cls String class name to be converted.
	 * @return Class A class type of the name passed to converter.
	 */
	public synchronized Class convertClass(String cls) throws ClassNotFoundException
	{
		// check class registry
		String key = cls;

		// get the name of the converted target class
		if (_classNameRegistry.containsKey(key) == true)
		{
			// A registered name is loaded in place of the requested one, for example
			// "java.awt.Color" loads the SWT RGB class.
			String className = (String)_classNameRegistry.get(key);
			// Both branches use Class.forName, so the class must be visible to this class's loader
			// or ClassNotFoundException reaches the caller.
			return Class.forName(className);
		}

		// return the orginal class passed in
		return Class.forName(cls);
	}

	/**
	 * Gets the class name as a fully qualified String for a given Object.
	 *
	 * @param object Object value to be converted to a class name.
	 * @return String Fully qualified class name of object value.
	 */
	public static String getClassName(Object object)
	{
		// return the fully qualified class name
		if (object instanceof Class)
			return ((Class)object).getName();

		// return the class name of the object
		return object.getClass().getName();
	}

	/**
	 * Retrieves a buffered image's data and returns it in integer format.
	 *
	 * @param bufferedImage
	 * @return int[]
	 */
	public static int[] getBufferedImageData(BufferedImage bufferedImage)
	{
		// allocate storage for buffer
		int size = bufferedImage.getWidth() * bufferedImage.getHeight() * 4;
		// Four ints are allocated per pixel, for example 10 x 20 pixels gives 800 slots; images
		// with fewer bands leave the tail unused.
		int[] imageData = new int[size];

		// copy pixel data into buffer
		bufferedImage.getData().getPixels(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight(), imageData);

		// return pixel values as integer array
		return imageData;
	}

	/**
	 * Converts a String value to an Object and returns the value.  The String
	 * value is fully qualified class and field name.  For example, "javax.swing.BorderFactory.EMPTY_BORDER".
	 *
	 * @param arguments String representation of value to be converted.
	 * @return Object Object value of fully qualified String passed in.
	 */
	public static Object convertFieldValue(String arguments)
	{
		// Every failure below is printed to stderr and returns null instead of throwing.
		Object fieldValue = null;
		String fieldName = null;
		Class fieldClass = null;

		// Check for class elements preceding the field name
		if (arguments.indexOf('.') != -1)
		{
			//Peel off the field name
			int splitPoint = arguments.lastIndexOf('.');
			// The text after the last dot is the field name, so
			// "javax.swing.BorderFactory.EMPTY_BORDER" splits into the class
			// "javax.swing.BorderFactory" and the field "EMPTY_BORDER".
			String fieldClassString = arguments.substring(0, splitPoint);
			fieldName = arguments.substring(splitPoint + 1);

			//Use reflection to load a class from the String.
			try
			{
				// A string with no dot leaves fieldClass null, so the method returns null.
				fieldClass = Class.forName(fieldClassString);
			}
			catch (ClassNotFoundException e)
			{
				System.err.println(
					"Warning:  Unable to instantiate an object"
						+ " of class \""
						+ fieldClassString
						+ "\".  Please check class"
						+ " name for spelling and capitalization errors.");
			}
		}

		// no class to look the field up in
		if (fieldClass == null)
			return null;

		// Look up the field in the class.
		Field f = null;
		try
		{
			// getField finds only public fields, including inherited ones.
			f = fieldClass.getField(fieldName);
		}
		catch (SecurityException e)
		{
			System.err.println(
				"Warning:  Field \""
					+ fieldName
					+ "\" of class \""
					+ fieldClass.toString()
					+ " is not accessible due to"
					+ " Java security restrictions.");
		}
		catch (NoSuchFieldException e)
		{
			System.err.println(
				"Warning:  Field \""
					+ fieldName
					+ "\" is not a member of class \""
					+ fieldClass.toString()
					+ "\".  Please check for spelling and "
					+ " capitalization errors.");
		}

		// field could not be found
		if (f == null)
			return null;

		//Get the value of the field in the class.
		try
		{
			// Passing null as the receiver reads a static field; reading an instance field this
			// way throws NullPointerException, which is not caught here.
			fieldValue = f.get(null);
		}
		catch (IllegalArgumentException e1)
		{
			System.err.println(
				"Warning:  Field \""
					+ fieldName
					+ "\" of class \""
					+ fieldClass.toString()
					+ " could not be converted to an Object.");
		}
		catch (IllegalAccessException e1)
		{
			System.err.println(
				"Warning:  Field \""
					+ fieldName
					+ "\" of class \""
					+ fieldClass.toString()
					+ " is not accessible due to"
					+ " Java security restrictions.");
		}

		return fieldValue;
	}

	/**
	 * Converts a String value to an Object and returns the value.  String value in
	 * context of the class passed in.
	 *
	 * @param arguments String representation of value to be converted.
	 * @param fieldClass Class type of field value to be converted.
	 * @return Object Object value of fully qualified String passed in.
	 */
	public static Object convertFieldValue(String arguments, Class fieldClass)
	{
		// create string representation of value to be converted in the
		// context of the class type provided
		return convertFieldValue(fieldClass.getName() + "." + arguments);
	}

	/**
	 * Creates a Swing ImageIcon for the file pointed to by path.
	 *
	 * @param path path to the icon's image
	 * @return ImageIcon if path points to a valid icon. null otherwise
	 */
	public static Icon createIconFromFile(String path)
	{
		File f = null;
		// Only the "http:" prefix is treated as remote; any other string is handled as a local
		// file path.
		if (path.startsWith("http:"))
		{ // remote image
			try
			{
				URL url = new URL(path);
				URLConnection c = url.openConnection();
				// Connecting first makes an unreachable URL fail here and return null, before an
				// ImageIcon is built from it.
				c.connect();
				return new ImageIcon(url);
			}
			catch (Exception e)
			{
				System.err.println("CommonUtils:  This URL could not be accessed:  \"" + path + "\".");
				return null;
			}
		}

		try
		{
			f = new File(path);
			// A path that does not exist falls through to the "could not be located" message and
			// returns null.
			if (f.exists() == true)
			{
				if (f.canRead() == true)
					return new ImageIcon(path);
				else
				{ // can't read file - report error and return null
					System.err.println("CommonUtils:  Cannot read file " + f + ".");
					return null;
				}
			}
		}
		catch (SecurityException e)
		{ // can't read file - report error and return null
			System.err.println("CommonUtils:  This file exists, but Java security manager prevents access:" + "  \"" + f + "\".");
			return null;
		}

		// path does not point to anything - report error and return null
		System.err.println("CommonUtils:  image \"" + path + "\" could not be located.");
		return null;
	}

	/**
	 * Create a valid UIML Platform String
	 *
	 * @param language programming language
	 * @param languageVersion version of the language
	 * @param implementation implementation of the language (VM for Java or Runtime for Qt)
	 * @param implementationVersion version of the implementation
	 * @param os operating system
	 * @param osVersion version of the operating system
	 */
	public static String createPlatformString(String language, String languageVersion, String implementation, String implementationVersion, String os, String osVersion)
	{
		// Each element is written only when its argument is non-null; the values are inserted as
		// they are, without XML escaping.
		String platform = "<meta name=\"platform\">\n";
		if (language != null)
			platform += " <language>" + language + "</language>\n";
		if (languageVersion != null)
			platform += " <language_version>" + languageVersion + "</language_version>\n";
		if (implementation != null)
			platform += " <implementation>" + implementation + "</implementation>\n";
		if (implementationVersion != null)
			platform += " <implementation_version>" + implementationVersion + "</implementation_version>\n";
		if (os != null)
			platform += " <os>" + os + "</os>\n";
		if (osVersion != null)
			platform += " <os_version>" + osVersion + "</os_version>\n";
		platform += "</meta>";
		return platform;
	}

	/**
	 * Get the vocabulary file path from the UIML Document.
	 *
	 * @param uimldoc UIMLDocument object
	 */
	public static String getBaseVocabString(UIMLDocument uimldoc)
	{
		String base = null;

		if (uimldoc != null)
		{
			UIML uiml = uimldoc.getUIML();
			if (uiml != null)
			{
				Peers peers = uiml.getPeers();
				if (peers != null)
				{
					Presentation pres = peers.getPresentation();
					if (pres != null)
					{
						base = pres.getBase();
						// An empty base string is reported as null, so callers test only for null.
						// A null base from getBase would throw here.
						if (base.length() == 0)
							base = null;
					}
				}
			}
		}

		return base;
	}

	/**
	 * Get the vocabulary file path from the UIML element.
	 *
	 * @param theUIML UIML object
	 */
	public static String getBaseVocabString(UIML theUIML)
	{
		String base = null;

		if (theUIML != null)
		{
			// Same walk as the UIMLDocument overload, starting one level lower.
			UIML uiml = theUIML;
			if (uiml != null)
			{
				Peers peers = uiml.getPeers();
				if (peers != null)
				{
					Presentation pres = peers.getPresentation();
					if (pres != null)
					{
						base = pres.getBase();
						if (base.length() == 0)
							base = null;
					}
				}
			}
		}

		return base;
	}

	/**
	 * Get the programming language from the platform string.
	 *
	 * @param platformString The platform string
	 */
	public static String getPlatformLanguage(String platformString)
	{
		String tag = "language";
		// The added 2 covers the "<" and ">" of the opening tag.
		int firstTagLength = tag.length() + 2;

		// The first opening tag and the first closing tag are used. Because "<language>" is not a
		// prefix of "<language_version>", each getter matches only its own tag.
		int firstTagStart = platformString.indexOf("<" + tag + ">");
		int lastTagStart = platformString.indexOf("</" + tag + ">");

		if (firstTagStart != -1 && lastTagStart != -1)
			return platformString.substring(firstTagStart + firstTagLength, lastTagStart);
		else
			return null;
	}

	/**
	 * Get the programming language version from the platform string.
	 *
	 * @param platformString The platform string
	 */
	public static String getPlatformLanguageVersion(String platformString)
	{
		String tag = "language_version";
		int firstTagLength = tag.length() + 2;

		int firstTagStart = platformString.indexOf("<" + tag + ">");
		int lastTagStart = platformString.indexOf("</" + tag + ">");

		if (firstTagStart != -1 && lastTagStart != -1)
			return platformString.substring(firstTagStart + firstTagLength, lastTagStart);
		else
			return null;
	}

	/**
	 * Get the platform implementation from the platform string.
	 *
	 * @param platformString The platform string
	 */
	public static String getPlatformImplementation(String platformString)
	{
		String tag = "implementation";
		int firstTagLength = tag.length() + 2;

		int firstTagStart = platformString.indexOf("<" + tag + ">");
		int lastTagStart = platformString.indexOf("</" + tag + ">");

		if (firstTagStart != -1 && lastTagStart != -1)
			return platformString.substring(firstTagStart + firstTagLength, lastTagStart);
		else
			return null;
	}

	/**
	 * Get the platform implementation version from the platform string.
	 *
	 * @param platformString The platform string
	 */
	public static String getPlatformImplementationVersion(String platformString)
	{
		String tag = "implementation_version";
		int firstTagLength = tag.length() + 2;

		int firstTagStart = platformString.indexOf("<" + tag + ">");
		int lastTagStart = platformString.indexOf("</" + tag + ">");

		if (firstTagStart != -1 && lastTagStart != -1)
			return platformString.substring(firstTagStart + firstTagLength, lastTagStart);
		else
			return null;
	}

	/**
	 * Function for generating random integer.
	 *
	 * @param min int Minimum value of the range of the generated random number.
	 * @param max int Maximun value of the range of the generated random number.
	 */
	public static int generateRandomNumber(int min, int max)
	{
		java.util.Random r = new java.util.Random();
		long variant = r.nextLong();

		java.util.Random s = new java.util.Random(System.currentTimeMillis() + variant);
		Long along = new Long(s.nextLong());
		int randomNum = Math.abs(along.intValue() % (max - min + 1)) + min;

		if (min > -1)
			randomNum = Math.abs(randomNum);

		return randomNum;
	}

	/**
	 * Converts HTML Hex color values to RGB color settings.
	 * @param Hex String
	 * @return Color
	 */

	public static java.awt.Color HexToRGB(String Hex)
	{
		// A leading "#" is optional; after it exactly six hex digits are expected, read as three
		// two-digit pairs, for example "#FF8000" gives 255, 128, 0.
		if (Hex.startsWith("#"))
			Hex = Hex.substring(1, Hex.length());

		// Upper-casing lets GiveDec match "a" to "f" against its upper-case letters.
		Hex = Hex.toUpperCase();
		String hexDigit;

		//Splitting the hex into three pairs of digits and finding out their dec values.
		hexDigit = Hex.substring(0, 1);
		int a = GiveDec(hexDigit);

		hexDigit = Hex.substring(1, 2);
		int b = GiveDec(hexDigit);

		hexDigit = Hex.substring(2, 3);
		int c = GiveDec(hexDigit);

		hexDigit = Hex.substring(3, 4);
		int d = GiveDec(hexDigit);

		hexDigit = Hex.substring(4, 5);
		int e = GiveDec(hexDigit);

		hexDigit = Hex.substring(5, 6);
		int f = GiveDec(hexDigit);

		// Each pair is high digit times 16 plus low digit, for example "8" and "0" give 128.
		int x = a * 16 + b;
		int y = c * 16 + d;
		int z = e * 16 + f;

		return new java.awt.Color(x, y, z);
	}

	/**
	 * Converts RGB color settings to HTML Hex color values.
	 * @param color Color
	 * @return String
	 */
	public static String RGBToHex(java.awt.Color color)
	{
		int Red = color.getRed();
		int Green = color.getGreen();
		int Blue = color.getBlue();
		return RGBToHex(Red, Green, Blue);
	}

	/**
	 * Converts RGB color settings to HTML Hex color values.
	 * @param Red int
	 * @param Green int
	 * @param Blue int
	 * @return String
	 */
	public static String RGBToHex(int Red, int Green, int Blue)
	{
		String a;
		String b;
		String c;
		String d;
		String e;
		String f;

		// Integer division already drops the remainder, so 200 gives "C" and then "8", i.e. "C8".
		a = GiveHex(Math.floor(Red / 16));
		b = GiveHex(Red % 16);
		c = GiveHex(Math.floor(Green / 16));
		d = GiveHex(Green % 16);
		e = GiveHex(Math.floor(Blue / 16));
		f = GiveHex(Blue % 16);

		String z = a + b + c + d + e + f;

		return z;
	}

	/**
	 * Maps one hex digit to its value; letters must be upper case, and anything else goes to
	 * Integer.parseInt, which throws NumberFormatException on a non-digit.
	 */
	public static int GiveDec(String Hex)
	{
		int Value = 0;

		if (Hex.equals("A"))
		{
			Value = 10;
		}
		else if (Hex.equals("B"))
		{
			Value = 11;
		}
		else if (Hex.equals("C"))
		{
			Value = 12;
		}
		else if (Hex.equals("D"))
		{
			Value = 13;
		}
		else if (Hex.equals("E"))
		{
			Value = 14;
		}
		else if (Hex.equals("F"))
		{
			Value = 15;
		}
		else
		{
			Value = Integer.parseInt(Hex);
		}
		return Value;
	}

	/**
	 * Maps a value from 0 to 15 to one hex digit; other values are written in decimal.
	 */
	public static String GiveHex(double dDec)
	{
		int Dec = (int) dDec;
		String Value = "";

		if (Dec == 10)
		{
			Value = "A";
		}
		else if (Dec == 11)
		{
			Value = "B";
		}
		else if (Dec == 12)
		{
			Value = "C";
		}
		else if (Dec == 13)
		{
			Value = "D";
		}
		else if (Dec == 14)
		{
			Value = "E";
		}
		else if (Dec == 15)
		{
			Value = "F";
		}
		else
		{
			Value += Dec;
		}
		return Value;
	}

	/**
	 * Returns the given property name unchanged.
	 * 
	 * @param propName String name of the property
	 * 
	 * @return String the property name.
	 */
	public static String stripPropertyName(String propName)
	{
		return propName;
	}

	/**
	 * Returns the D-Properties of the first D-Class whose maps-to equals the component name, or
	 * null when none matches. Any null along the document, UIML, peers or presentation chain
	 * throws NullPointerException.
	 */
	public static Vector getPropertiesFromPeers(Property prop, String component)
	{
		// Get the Document associated to this Property
		UIMLDocument doc = prop.getParentUIMLDocument();
		// Get Presentations definition
		Presentation presentation = doc.getUIML().getPeers().getPresentation();
		// Get all the D-Class (Style definition) associated to the peers
		Vector dclasses = presentation.getD_Classes();
		for (int j = 0; j < dclasses.size(); j++)
		{
			D_Class dclass = (D_Class) dclasses.get(j);
			String mapsToClass = dclass.getMapsTo();
			// Find the D-Class definition associated with this element
			if (mapsToClass.equals(component))
			{
				// Get all the D-Properties (Property definition) associated to this D-Class
				Vector dproperties = dclass.getD_Properties();
				return dproperties;
			}
		}
		return null;
	}

	/**
	 * True only for a D-Property with the property's name, a maps-type of "setMethod" and a
	 * post-child attribute of "true"; every matching entry is checked, not just the first.
	 */
	public static boolean isPostChild(Property prop, Vector dproperties)
	{
		for (int k = 0; k < dproperties.size(); k++)
		{
			D_Property dproperty = (D_Property) dproperties.get(k);
			//check if post-child="true", to determine if this is a call to addXXX or setXXX
			if (dproperty.getID().equals(prop.getName()))
			{
				if (dproperty.getMapsType().equals("setMethod"))
					if (dproperty.getAttribute("post-child").equals("true"))
						return true;
			}
		}
		return false;
	}

}
