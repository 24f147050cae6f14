/*
 * Reports a translation failure with an optional message and an optional wrapped Exception, each
 * constructor passing both unchanged to NestedException.
 */
package com.soltano.uiserver.xlat;

import com.soltano.util.NestedException;

public class TranslationException extends NestedException {

	public TranslationException () {
		super();
	}


	public TranslationException (String msg) {
		super(msg);
	}


	public TranslationException (Exception nestedException) {
		super(nestedException);
	}


	public TranslationException (String msg, Exception nestedException) {
		super(msg, nestedException);
	}

}
