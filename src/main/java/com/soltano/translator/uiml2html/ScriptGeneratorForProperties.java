/*
 * Holds no state or behaviour; only a no-argument constructor is defined.
 */
package com.soltano.translator.uiml2html;

public class ScriptGeneratorForProperties
{

	public ScriptGeneratorForProperties()
	{
		
	}
}
