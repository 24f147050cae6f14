package com.soltano.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * An exception that can wrap another exception and keeps its stack trace.
 */
public class NestedException
       extends Exception
{
  /**
   * The trace is rendered to text when this exception is built, so it shows the wrapped exception
   * as it was at that moment.
   */
  private Exception			_nestedException;
  private String			_stackTraceString;

  /**
   * This method dumps the stack trace of a specified exception to a string.
   *
   * @param	  e   The exception for which to dump the stack trace.
   *
   * @return	  String	A string representation of the exception stack trace.
   */
  public static String generateStackTraceString(Exception e)
  {
    StringWriter         s;

    s = new StringWriter();
    e.printStackTrace(new PrintWriter(s));

    return s.toString();
  }

  /*
   * @see Exception#Exception()
   */
  public NestedException()
  {
    super();
  }

  /*
   * @see Exception#Exception(String)
   */
  public NestedException(String msg)
  {
    super(msg);
  }

  public NestedException(Exception nestedException)
  {
    // Calls super() implicitly, so the own message stays null and getMessage returns just the
    // nested message. A null argument throws NullPointerException from printStackTrace.
    this._nestedException = nestedException;
    this._stackTraceString =
        NestedException.generateStackTraceString(nestedException);
  }

  public NestedException(String msg, Exception nestedException)
  {
    this(msg);
    this._nestedException = nestedException;
    this._stackTraceString =
        NestedException.generateStackTraceString(nestedException);
  }

  public Exception getNestedException()
  {
    return this._nestedException;
  }

  /**
   * Returns the stack trace of the nested exception, preceded by the
   * traces of any deeper nested exceptions, or null if nothing is nested.
   */
  public String getStackTraceString()
  {
    StringBuffer traceBuffer;

    if (_nestedException == null)
      return null;
    else
    {
      traceBuffer = new StringBuffer();

      // Deeper traces come first and the outermost wrapped trace comes last. The separator uses
      // "\n" rather than the platform separator.
      if (this._nestedException instanceof NestedException)
      {
        NestedException e = (NestedException)this._nestedException;
        String deeperTrace = e.getStackTraceString();
        if (deeperTrace != null)
        {
          traceBuffer.append(deeperTrace);
          traceBuffer.append("------------ NESTED IN -------------\n");
        }
      }

      traceBuffer.append(this._stackTraceString);

      return traceBuffer.toString();
    }
  }

  public String getMessage()
  {
    String   superMsg;
    StringBuffer theMsg;
    String nestedMsg;

    superMsg = super.getMessage();

    // if no nested exception, very easy:
    if (getNestedException() == null)
      return superMsg;

    // else, we must add the nested message:
    theMsg = new StringBuffer();

    nestedMsg = getNestedException().getMessage();

    // exceptions can have null messages
    if (nestedMsg == null)
      nestedMsg = "";

    // Example: "load failed" wrapping "no file" gives "load failed:\nno file". With a null nested
    // message the result is "load failed:\n".
    if (superMsg != null)
    {
      theMsg.append(superMsg);
      theMsg.append(":\n");
      theMsg.append(nestedMsg);
    }
    else
    {
      theMsg.append(nestedMsg);
    }

    return theMsg.toString();
  }

  /*
   * @see Exception#toString()
   */
  public String toString()
  {
    // Throwable.toString already includes getMessage, so the nested message appears there and
    // again in the appended nested toString.
    StringBuffer theMsg = new StringBuffer(super.toString());

    if (getNestedException() != null)
    {
      theMsg.append("; \n\tNESTED ");
      theMsg.append(getNestedException());
    }

    return theMsg.toString();
  }

}
