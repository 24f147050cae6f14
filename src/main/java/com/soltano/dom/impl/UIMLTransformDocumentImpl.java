/*
 * Document variant whose isTransforming override always returns true.
 */
package com.soltano.dom.impl;

public class UIMLTransformDocumentImpl extends UIMLDocumentImpl
{
	final boolean isTransforming() { return true; }

}
