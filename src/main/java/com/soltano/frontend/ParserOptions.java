/*
 * Holds the user's chosen parser options as one shared string table keyed by the name constants
 * below, plus a validate flag, and parses a UIML file with them. Values arrive through setOption,
 * for instance from the options dialog. parseWithOptions first drops blank or Unnamed choices, so
 * the parser receives null for them.
 */
package com.soltano.frontend;

import com.soltano.dom.UIMLDocument;
import com.soltano.parser.UIML2Parser;

import java.util.Enumeration;
import java.util.Hashtable;

public class ParserOptions extends Hashtable {

  /**
   * Keys shared with the combo box lookup in OptionBoxRestructure; a key outside this set can be
   * stored but is never passed to the parser.
   */
  public static final String INTERFACE = "interfaceName";
  public static final String STRUCTURE = "structureName";
  public static final String BEHAVIOR = "behaviorName";
  public static final String STYLE = "styleName";
  public static final String CONTENT = "contentName";
  public static final String PEERS = "peersName";
  public static final String PRESENTATION = "presentationName";
  public static final String LOGIC = "logicName";

  private static ParserOptions instance = null;
  private boolean validate = false;


  protected ParserOptions() {
    }

  public static ParserOptions getInstance() {
    if(instance == null) {
      instance = new ParserOptions();
      }
    return instance;
    }

  public void setOption(String key, String name) {
    put(key, name);
    }

  public String getOption(String key) {
    return (String)get(key);
    }

  public boolean getValidate() {
    return validate;
    }

  public void setValidate(boolean val) {
    validate = val;
    }

  /**
   * Passes each of the eight options, null when absent, plus validate to the parser. On failure it
   * prints the message and the current options to standard error and returns null instead of
   * throwing.
   */
  public UIMLDocument parseWithOptions(String uimlFileName) {
    checkStringOptions();
    UIML2Parser parser = new UIML2Parser(uimlFileName, (String)get("interfaceName"), (String)get("structureName"), (String)get("contentName"),
                                    (String)get("styleName"), (String)get("behaviorName"), (String)get("peersName"), (String)get("presentationName"),
                                    (String)get("logicName"), validate);
    
    try {
      UIMLDocument uimlDoc = parser.parseUIML();
      return uimlDoc;
      }
    catch(Exception e) {
      System.err.println(e.getMessage());
      System.err.println("Error: An error has occurred while parsing with the following options:");
      Enumeration em = keys();
      while(em.hasMoreElements()) {
        String keyName = (String)em.nextElement();
        String keyValue = (String)get(keyName);
        if(keyValue == null)
          keyValue = "none specified,";
        System.err.println("       " + keyName + " = " + keyValue + ",");
        }
      System.err.println("       and Validate = " + validate);
      return null;
      }
    }

  public void resetOptions() {
    clear();
    validate = false;
    }

  /**
   * Removes any entry whose trimmed value is empty or Unnamed; for example, " Unnamed " is removed
   * while "main" stays.
   */
  private void checkStringOptions() {
    Enumeration e = keys();
    while(e.hasMoreElements()) {
      Object key = e.nextElement();
      String test = (String)get(key);
      if(test.trim().equals("Unnamed") || test.trim().equals("")) {
        remove(key);
        }
      }
    }

  }
