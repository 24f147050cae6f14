package com.soltano.model;

import com.soltano.dom.UIML;

/**
 * Like TreeModel to a UIMLTree.
 */
 
public interface UIMLModel
{
    /**
     * Implements the UIMLModel's getUIML() method.
     * @return a new, refreshed UIML document -- Components nested under Containers 
     */
    public UIML getUIML();

    /**
     * Implements the UIMLModel's read() method.
     * Parses the given UIML document and fills in the empty UIMLTree's root
     * with Components and Containers.
     */
    public void read( UIML uiml );
}
