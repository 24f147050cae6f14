/*
 * Lets a widget accept a structured Constant value for a named property.
 */
package com.soltano.toolkitserver.renderers.motif.support;

import com.soltano.dom.Constant;

public interface IConstantContentHandler {
    public void setProperty(String name, Constant structure);
}
