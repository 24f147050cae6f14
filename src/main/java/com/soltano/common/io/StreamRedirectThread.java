package com.soltano.common.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A thread used to redirect input from an input stream to an output stream.
 *
 */
public class StreamRedirectThread extends Thread {
  /**
   * Never null; the constructors reject a null input stream.
   */
  private InputStream inStream;
  /**
   * May be null, in which case bytes are only scanned for data events and not copied anywhere.
   */
  private OutputStream outStream;
  /**
   * Created only when a delimiter is given, so it stays null while data events are disabled.
   */
  private Set listeners;
  private boolean dataEventsEnabled;
  private char delimiter;

  /**
   * Constructor.
   *
   * @param in   the input stream
   * @param out  the out stream
   * @throws IllegalArgumentException if the input stream is null.  The output
   *                                  stream may be null if you only want data
   *                                  events, not actually writing.
   */
  public StreamRedirectThread ( InputStream in, OutputStream out )
                                throws IllegalArgumentException
  {
    // 65535 is the "no delimiter" marker, so this constructor copies bytes without firing data
    // events.
    this ( in, out, (char)65535 );
  } // Default redirect thread


  /**
   * Constructor.
   *
   * @param in         the input stream
   * @param out        the out stream
   * @param delim      a character on which to fire an event.
   *                   Note that 65535 means no delimiter
   * @throws IllegalArgumentException if the input stream is null.  The output
   *                                  stream may be null if you only want data
   *                                  events, not actually writing.
   */
  public StreamRedirectThread ( InputStream in, OutputStream out,
				char delim
			      )
                                throws IllegalArgumentException {
    if ( in == null ) {
      throw new IllegalArgumentException ( "Null input stream" );
    } // no input!
    this.inStream = in;

    this.outStream = out;

    // Only a real delimiter turns on events; listeners and delimiter stay unset otherwise, which
    // is why every listener method checks the flag first.
    if ( (char)65535 != delim ) {
	this.dataEventsEnabled = true;
	this.listeners = new HashSet();
	this.delimiter = delim;
    }
  } // constructor




  public boolean getDataEventsEnabled() { return this.dataEventsEnabled; }





  /**
   * Ignored when events are disabled, since no listener set exists then.
   */
  public void addDataListener ( StreamRedirectThreadListener listener ) {
    if ( !this.dataEventsEnabled ) {
      return;
    }
    synchronized ( this.listeners ) {
      this.listeners.add ( listener );
    }
  } // addDataListener




  public void removeDataListener ( StreamRedirectThreadListener listener ) {
    if ( this.dataEventsEnabled ) {
      synchronized ( this.listeners ) {
        this.listeners.remove ( listener );
      }
    } // enable onlie if events are enabled
  } // removeDataListener



  /**
   * Runs on the redirect thread, so listeners are called on that thread, in the hash set's order.
   */
  private void notifyListeners ( String data ) {
    // remove CR
    data = this.removeCR ( data );

    Iterator iter;
    synchronized ( this.listeners ) {
      iter = new HashSet ( this.listeners ).iterator();
    }
    while ( iter.hasNext() ) {
      StreamRedirectThreadListener listener = 
	(StreamRedirectThreadListener) iter.next();
      listener.dataRecieved ( data );
    } // notify al listeners
  } // notifyListeners




  
  /**
   * Reads one byte at a time until end of stream, so a delimiter matches only when its value fits
   * in a single byte.
   */
  public void run(){
    try
    {
	int rdValueTmp = 0;
	StringBuffer acc = null;
	if ( this.dataEventsEnabled ) {
	    acc = new StringBuffer();
	} // accumulate on line based events

      // Each byte is checked for the delimiter before it is written out, so listeners see a line
      // before or as its bytes are forwarded.
      while ( ( rdValueTmp = this.inStream.read() ) != -1 )
      {
	  if ( this.dataEventsEnabled ) {
	      // The delimiter itself is never added to the accumulated text, but it is still written
	      // to the output stream.
	      if ( rdValueTmp == this.delimiter ) {
		  // data event
		  this.notifyListeners ( acc.toString() );
		  // Clears the buffer so the next event holds only the text after this delimiter. Text
		  // left over with no closing delimiter at end of stream is never sent to listeners.
		  acc.delete ( 0, acc.length() );
	      } else {
		  // accumulate
		  acc.append ( (char)rdValueTmp );
	      } // else
	  } // one line of data

	  if ( this.outStream != null ) {
	      this.outStream.write( rdValueTmp );
	  } // something to do with writing the data
      }
    }
    catch ( IOException ex )
    {
      // An I/O error ends the redirect; it is reported on standard output and not rethrown, and
      // neither stream is closed here.
      System.out.println("thread: fatal err: " + ex.toString());
    }
  }


  
  /**
   * Only with a newline delimiter: drops one trailing carriage return so CRLF input yields the
   * same text as LF input, e.g. "abc\r" becomes "abc". An empty string stays empty.
   */
  private String removeCR ( String str ) {
    if ( ( '\n' == this.delimiter ) && ( str != null ) ) {
      int finalIndex = str.length() - 1;
      if ( finalIndex < 0 ) {
	str = "";
      } else if ( '\r' == str.charAt ( finalIndex ) ) {
	// replace
	str = str.substring ( 0, finalIndex );
      } // else no CR
    }

   return str;
  } // removeCR

}
