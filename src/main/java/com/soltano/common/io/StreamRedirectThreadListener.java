/*
 * Abstract callback that StreamRedirectThread calls with each text chunk read before its delimiter
 * character.
 */
package com.soltano.common.io;

public abstract class StreamRedirectThreadListener {
  public abstract void dataRecieved ( String data );
} // StreamRedirectThreadListener
