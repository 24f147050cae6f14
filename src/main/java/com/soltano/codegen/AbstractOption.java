package com.soltano.codegen;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 *  AbstractOption provides common properties and methods for objects that are
 *  elements in converting UIML documents to other languages. The concrete
 *  subclasses are StringOption, BooleanOption, FileOption and ListOption.
 *  In all cases, common code for storing property information should be in
 *  this object.
 *
 */
public abstract class AbstractOption {

	/**
	 * Holds the explicitly set value; null means "not set", so getValue() falls back to the
	 * default.
	 */
	protected Object value;
	protected String name;
	protected String help;
	protected boolean required;
	protected Object defaultValue;
	
	/**
	 * The constructor is private, so only the nested subclasses in this file can extend
	 * AbstractOption.
	 */
	private AbstractOption(String name, String help, boolean required, Object defaultValue) {
		this.setName(name);
		this.setHelp(help);
		this.setRequired(required);
		this.setDefaultValue(defaultValue);
	}
	
	public Object getDefaultValue() {
		return defaultValue;
	}
	
	protected void setDefaultValue(Object default_value) {
		this.defaultValue = default_value;
	}
	
	protected void setRequired(boolean required) {
		this.required = required;
	}
	
	public boolean isRequired() {
		return required;
	}
	
	public String getHelp() {
		return help;
	}
	
	protected void setHelp(String help) {
		this.help = help;
	}
	
	public String getName() {
		return name;
	}
	
	protected void setName(String name) {
		this.name = name;
	}
	
	public Object getValue() {
		// A value explicitly set to null is indistinguishable from an unset one, and both return
		// the default.
		return value == null ? getDefaultValue() : value;
	}
	
	/**
	 * Each subclass checks the type here before storing, so getValue() only ever returns null or
	 * the subclass's own type.
	 */
	public abstract void setValue(Object value);
	
	protected void setValueInternal(Object value) {
		this.value = value;
	}
	
	/**
	 * StringOption represents an AbstractOption instance for cases in which the
	 * property for an AbstractOption is a normal string. The getValue()
	 * method returns the property as an Object. The getStringValue()
	 * method will return the same property cast as a string.
	 *
	 */
	public static class StringOption extends AbstractOption {

		public StringOption(String name, String help, boolean required, String default_value) {
			super(name, help, required, default_value);
		}
		
		public String getStringValue() {
			// The constructor only accepts a String default and setValue only accepts Strings, so
			// this cast cannot fail.
			return (String)getValue();
		}

		public void setValue(Object value) {
			if (value == null || value instanceof String)
				setValueInternal(value);
			else
				throw new IllegalArgumentException("String value required.");
		}
		
	}
	
	/**
	 * BooleanOption represents an AbstractOption instance for cases in which the
	 * property for an AbstractOption is a boolean value. The getValue()
	 * method returns the property as an Object. The getBooleanValue()
	 * method will return the same property cast as a boolean.
	 *
	 */
	public static class BooleanOption extends AbstractOption {

		public BooleanOption(String name, String help, boolean required, boolean default_value) {
			super(name, help, required, default_value);
		}
		
		public boolean getBooleanValue() {
			// Unboxing throws NullPointerException only if both the value and the default are
			// null; the boolean constructor always boxes a non-null default.
			return ((Boolean)getValue()).booleanValue();
		}
		
		public void setValue(Object value) {
			if (value == null || value instanceof Boolean)
				setValueInternal(value);
			else
				throw new IllegalArgumentException("Boolean value required.");
		}
		
		/**
		 * This version of the setValue method will do automatic boxing
		 * of the single parameter.
		 * @param value Boolean platform type representing the value to be set.
		 */
		public void setValue(boolean value) {
			// This bypasses the Object overload, so it skips the instanceof check; the parameter
			// is autoboxed to Boolean.
			setValueInternal(value);
		}
	}
	
	/**
	 * FileOption represents an AbstractOption instance for cases in which the
	 * property for an AbstractOption is a File object. The getValue()
	 * method returns the property as an Object. The getFileValue()
	 * method will return the same property cast as a File.
	 *
	 */
	public static class FileOption extends AbstractOption {

		/**
		 * The option only records this flag; it is not checked against the File passed to
		 * setValue.
		 */
		private boolean expects_folder;

		public FileOption(	String name, 
										String help, 
										boolean required, 
										File default_value,
										boolean expects_folder) {
			super(name, help, required, default_value);
			this.expects_folder = expects_folder;
		}
		
		public File getFileValue() {
			return (File)getValue();
		}

		public void setValue(Object value) {
		    if (value == null || value instanceof File) {
				setValueInternal(value);
		    } else throw new IllegalArgumentException("File value required.");
		}
		
		public boolean expectsFolder() {
			return expects_folder;
		}
	}
	
	/**
	 * ListOption represents an AbstractOption instance for cases in which the
	 * value of the property for an AbstractOption is a string that must
	 * be selected from a list of strings. The getValue() method returns the
	 * property as an Object. The getListValue()
	 * method will return the same property cast as a string.
	 *
	 */
	static public class ListOption extends AbstractOption {

		private String[] choices;

		public ListOption(	String name, 
												String help, 
												boolean required, 
												String[] choices,
												String default_value) {
			super(name, help, required, default_value);
			this.choices = choices;
		}
		
		public String getListValue() {
			return (String)getValue();
		}

		public void setValue(Object value) {
		    if (value == null || value instanceof String) {
				// The choices are looked up by equals(), so matching is case-sensitive; null
				// passes only if choices contains a null entry.
				List list = Arrays.asList(choices);
				// The default value given to the constructor is not checked against choices, so
				// getListValue() may return a string that is not one of them.
				if (list.contains(value))
					setValueInternal(value);
				else 
					throw new IllegalArgumentException("Value not found in list: " + (String)value);
		    } else throw new IllegalArgumentException("String value required.");
		}
		
		/**
		 * This returns the internal array itself, so changing its elements changes which values
		 * setValue accepts.
		 */
		public String[] getChoices() {
			return choices;
		}
	}
}
