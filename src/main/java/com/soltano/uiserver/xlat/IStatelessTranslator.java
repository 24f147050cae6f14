/*
 * Declares a translator that is configured once with init, maps one HashMap to another per
 * translate call, and is torn down with destroy.
 */
package com.soltano.uiserver.xlat;

import java.util.ArrayList;
import java.util.HashMap;

public interface IStatelessTranslator {

	public void init(HashMap config) throws TranslationException;

	public HashMap translate(HashMap d_data) throws TranslationException;

	public void destroy();

	public HashMap getProperties();

	public ArrayList getPassivatedObjRefs();

}
