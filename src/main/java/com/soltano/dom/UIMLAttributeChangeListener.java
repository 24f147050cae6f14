package com.soltano.dom;

import java.util.EventListener;

/**
 * Used to listen for events caused by something actually changing in the UIML Tree.
 */
public interface UIMLAttributeChangeListener extends EventListener {

  /**
   * Called when something is changed somewhere in the UIML tree.
   *
   * @param event the event data.
   */
  void UIMLAttributeChangeOccurred ( UIMLAttributeChangeEvent event );

} // UIMLAttributeChangeListener
