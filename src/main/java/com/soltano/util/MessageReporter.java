package com.soltano.util;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The <code>MessageReporter</code> redirects the standard output
 * and standard error streams of the process.
 *
 */
public class MessageReporter
{
  /**
   * This method sets the output stream for error messages.
   * 
   * @param	os		OutputStream to write to
   */
  public static void setErrorStream(OutputStream os)
  {
    // The wrapping PrintStream has autoflush off, so println does not flush os. A null os throws
    // NullPointerException here.
    setErrorStream(new PrintStream(os));
  }

  /**
   * This method sets the output stream for error messages.
   * 
   * @param	ps		PrintStream to write to
   */
  public static void setErrorStream(PrintStream ps)
  {
    // Replaces System.err for the whole process, including all threads and later callers. The
    // previous stream is neither kept nor closed.
    System.setErr(ps);
  }

  /**
   * This method sets the output stream for message output.
   * 
   * @param	os		OutputStream to write to
   */
  public static void setOutputStream(OutputStream os)
  {
    setOutputStream(new PrintStream(os));
  }

  /**
   * This method sets the output stream for message output.
   * 
   * @param	ps		PrintStream to write to
   */
  public static void setOutputStream(PrintStream ps)
  {
    System.setOut(ps);
  }

}
