/*
 * Checked exception that keeps its own message field, which append and appendLine extend after the
 * exception has been constructed.
 */
package com.soltano.dom;

public class UIMLDOMException extends Exception {
  private String message;

  public UIMLDOMException() {
    this.message = "";
  }

  public UIMLDOMException(String s) {
    this.message = s;
  }

  public String getMessage() {
    return this.message;
  }

  /**
   * Returns the same text as getMessage, with no localization.
   */
  public String getLocalizedMessage() {
    return getMessage();
  }

  public void append(String s) {
    this.message = this.message + s;
  }

  /**
   * Puts the platform line separator before the text, so a message "a" followed by appendLine("b")
   * becomes "a", then the separator, then "b".
   */
  public void appendLine(String s) {
    String lineSeparator = System.getProperty("line.separator");
    append(lineSeparator);
    append(s);
  }

}
