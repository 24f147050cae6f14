package com.soltano.frontend;

import com.soltano.util.MessageReporter;

import java.io.PrintStream;

import javax.swing.JTextArea;

/**
 * Encapsulates all "backend" functionality of the log window in the UIML Browser.
 * It is a simple wrapper around PrintStream that appends the outputs to a
 * JTextArea rather than printing them.
 */
public class LogWindowBackend extends PrintStream {
  // Stores the textArea for the log window.
  private static JTextArea textArea = null;

  /**
   * Standard simple constructor that passes the default 
   * System.out to the super's constructor.
   */
  public LogWindowBackend() {
    // System.out is kept as the underlying stream so flush() has a real target.
    super(System.out);
    new MessageReporter();
    // Override MessageReporter output streams so that routines in that
    // class do not write to default output stream.
    MessageReporter.setErrorStream(this);
    MessageReporter.setOutputStream(this);
  }
  
  /**
   * The special constructor for LiquidUI makes the default
   * constructor and sets it to listen to a JTextArea.
   *
   * @param textArea the JTextArea that the streams will
   *									be diverted to.
   */
  public LogWindowBackend(JTextArea textArea) {
    this();
    // Static, so the most recently constructed instance decides which text area every instance
    // writes to.
    LogWindowBackend.textArea = textArea;
  }
  
  /**
   * Override superclass print method.  Appends the
   * line to print to the JTextArea rather than printing it
   * to System.out.
   *
   * @param s the "Object" to be printed.  It is converted
   *					to a String and then appended.
   */
  public void print(Object s) {
    // A null argument prints "null".
    print(String.valueOf(s));
  }
  
  
  /**
   * Override superclass println() method.
   *
   * @param s the "Object" to be printed.  It is converted
   *					to a String and then appended.
   */
  public void println(Object s) {
    print(String.valueOf(s) + "\n");
  }
  
  /**
   * Override superclass print method.  Appends the
   * line to print to the JTextArea rather than printing it
   * to System.out, then flushes and clears the log window
   * if it has grown too long.
   *
   * @param s the String to be printed.
   */
  public void print(String s) {
    if (textArea != null) {
      textArea.append(String.valueOf(s));
      setCaretPosition();
    }
    // Runs even when there is no text area, so it is called on every print.
    flush();
    // If the textArea gets more than 5000 lines clear it.
    clearAfter();
  }

  /**
   * Override superclass println() method.
   *
   * @param s the String to be printed.
   */
  public void println(String s) {
    if (textArea != null) {
      textArea.append(String.valueOf(s) + "\n");
      setCaretPosition();
    }
    flush();
    // If the textArea gets more than 5000 lines clear it.
    clearAfter();
  }

  /**
   * Explicitly clear the log window.
   */
  public void clear() {
    // Throws NullPointerException if no text area has been installed yet.
    textArea.setText("");
  }

  /**
   * Clears the textArea if its line count gets above 5000
   * to keep memory usage down.
   */
  private void clearAfter() {
    // The whole log is cleared, not just the oldest lines, once it passes 5000.
    if (textArea != null && textArea.getLineCount() > 5000) {
      textArea.setText("");
    }
  }

  /**
   * Scroll the caret (the log window) to the bottom
   * so that the latest entry is visible.
   */
  private void setCaretPosition() {
    textArea.setCaretPosition(textArea.getText().length());
  }
}
