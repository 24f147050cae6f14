package com.soltano.peers;

import com.soltano.dom.Part;
import com.soltano.dom.Properties;
import com.soltano.renderer.PresentationObject;
import com.soltano.renderer.Render2JFC;
import com.soltano.renderer.WindowEventListener;

import java.util.Vector;

/**
 * A widget toolkit the renderer draws parts with: it makes the object for a
 * part, sets the part's properties on it and attaches the part's rules.
 */
public interface Toolkit {

  public PresentationObject createPresentationObject(String rendering,
                                                     Part part,
                                                     String partID,
                                                     Object partInstance,
                                                     PresentationObject parent,
                                                     WindowEventListener windowEventListener);

  public void setProperties(PresentationObject pO, Properties properties,
                            boolean preChildLoop) throws Exception;

  public void setRules(PresentationObject pO, Vector rules, Render2JFC renderer);

  public void setExceptions(Render2JFC renderer, Vector rules);
}
