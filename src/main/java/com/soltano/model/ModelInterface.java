package com.soltano.model;

import com.soltano.dom.Constant;
import com.soltano.dom.Property;

/**
 * The Model Interface.
 * Supports loading and initialization of objects in a pluggable user interface context.
 */
public interface ModelInterface
{
    /**
     * Method to initialize any relationship between our object and a
     * JavaUI <b>component</b> or <b>typeID</b>.
     */
    public void init ( Object component );

    /**
     * Method to set any Java object based on the given JavaUI Constant.
     * @param     c   Constant to implement
     */
    public boolean setContent ( Property property, Constant c );
}
