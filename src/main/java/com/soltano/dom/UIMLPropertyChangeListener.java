package com.soltano.dom;

import java.util.EventListener;

/**
 * Interface for receiving UIML property change notifications.
 *
 * @see UIMLPropertyChangeEvent
 */
public interface UIMLPropertyChangeListener extends EventListener {
    
    /**
     * What to do when <i>something</i> has been changed.
     *
     * @param event The UIMLPropertyChangeEvent specifying what changed.
     */
	public void UIMLPropertyChangeOccurred(UIMLPropertyChangeEvent event);
}
