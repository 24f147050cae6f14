package com.soltano.dom;

import java.util.EventListener;

/**
 * Interface for UIML tree change event listeners.
 *
 * @see UIMLTreeChangeEvent
 */
public interface UIMLTreeChangeListener extends EventListener {
    
    /**
     * What to do when <i>something</i> has been changed.
     *
     * @param event The UIMLTreeChangeEvent specifying what changed.
     */
    public void UIMLTreeChangeOccurred( UIMLTreeChangeEvent event );
}
