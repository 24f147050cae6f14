package com.soltano.frontend;

import com.soltano.dom.UIMLDocument;
import com.soltano.renderer.Renderer;

/**
 * This class stores the appropriate UIMLRenderer variables so 
 * that they can be easily accessed by other classes.
 *
 */

public class UIMLRenderer {
  
  private static Renderer renderer = null;
  private static UIMLDocument UIMLDoc = null;
  /**
   * This is the constructor for this class.  It stores the given
   * Renderer and UIMLDocument for static access.
   */
  public UIMLRenderer(Renderer renderer, UIMLDocument UIMLDoc) {
    UIMLRenderer.renderer = renderer;
    UIMLRenderer.UIMLDoc = UIMLDoc;
    }
    
  /**
   *  This method returns the static Renderer object
   */
  public static Renderer getRenderer() {
    return renderer;
    }
    
  /**
   * This method returns the UIML Document object
   */
  public static UIMLDocument getUIMLDoc() {
    return UIMLDoc;
    }
}
