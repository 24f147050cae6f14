/*
 * Implementers report through init's boolean whether their setup succeeded.
 */
package com.soltano.dom.impl;

public interface WrapperInterface
{
	public boolean init();
}
