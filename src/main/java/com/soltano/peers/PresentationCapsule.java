package com.soltano.peers;

import com.soltano.dom.D_Class;
import com.soltano.dom.D_Param;
import com.soltano.dom.D_Property;
import com.soltano.dom.Peers;
import com.soltano.dom.Presentation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The renderings a document's &lt;presentation&gt; defines with its d-classes, in
 * the form of the built-in vocabulary (ToolkitJFC's table made from Swing_Data):
 * rendering name -&gt; Hashtable of "rendering", "renderingClass" and one
 * PropertyWrapper per property, plus the CONTAINER_KEYS entries.
 */
public class PresentationCapsule {

  /** the presentation of the document, or null if it has none */
  public Presentation _presentation = null;

  /** built from the d-classes when first asked for */
  private Hashtable _renderings = null;

  /**
   * What the d-classes do not say (whether the class is a window to pack and
   * show, how it holds children): taken from the built-in entry of the same class.
   */
  static final String[] CONTAINER_KEYS = { "mustPackAndShow", "addToContainer", "contentPane", "pack", "show" };

  public PresentationCapsule(Peers peers) {
    if (peers != null) {
      _presentation = peers.getPresentation();
    }
  }

  /** true if the presentation has a d-class for this rendering */
  public boolean isDefinedInPeers(String rendering) {
    if (rendering == null) return false;
    return getRenderingHashtable().get(rendering) != null;
  }

  /**
   * Returns the renderings of the presentation's d-classes. For each d-class
   * (id = rendering, maps-to = class) its d-properties of maps-type
   * "setMethod" and "getMethod" give the set and get methods of the property
   * named by their id, the set method's d-param its argument type.
   */
  public Hashtable getRenderingHashtable() {
    if (_renderings != null) return _renderings;
    _renderings = new Hashtable();
    if (_presentation == null) return _renderings;

    Vector dclasses = _presentation.getD_Classes();
    for (int i = 0; i < dclasses.size(); i++) {
      D_Class dclass = (D_Class)dclasses.get(i);
      String rendering = dclass.getID();
      if (rendering == null || rendering.equals("")) continue;
      Class renderingClass;
      try {
        renderingClass = Class.forName(dclass.getMapsTo());
      } catch (Exception e) {
        // a d-class that names no loadable class (e.g. a listener's or an event's) renders nothing
        continue;
      }
      Hashtable temp = new Hashtable();
      temp.put("rendering", rendering);
      temp.put("renderingClass", renderingClass);

      Vector dproperties = dclass.getD_Properties();
      for (int j = 0; j < dproperties.size(); j++) {
        D_Property dproperty = (D_Property)dproperties.get(j);
        String name = dproperty.getID();
        String mapsType = dproperty.getMapsType();
        if (!mapsType.equals("setMethod") && !mapsType.equals("getMethod")) continue;
        PropertyWrapper pWrap = (PropertyWrapper)temp.get(name);
        if (pWrap == null) {
          pWrap = new PropertyWrapper();
          pWrap.setMethodArgument = "";
          pWrap.getMethodArgument = "";
          temp.put(name, pWrap);
        }
        Vector dparams = dproperty.getD_Params();
        String argument = "";
        if (dparams != null && dparams.size() > 0) {
          argument = ((D_Param)dparams.get(0)).getType();
        }
        if (mapsType.equals("getMethod")) {
          pWrap.getMethod = dproperty.getMapsTo();
          pWrap.getMethodArgument = argument;
        } else {
          pWrap.setMethod = dproperty.getMapsTo();
          pWrap.setMethodArgument = argument;
        }
      }

      Hashtable builtin = findBuiltinRendering(renderingClass);
      if (builtin != null) {
        for (int k = 0; k < CONTAINER_KEYS.length; k++) {
          Object value = builtin.get(CONTAINER_KEYS[k]);
          if (value != null && temp.get(CONTAINER_KEYS[k]) == null) {
            temp.put(CONTAINER_KEYS[k], value);
          }
        }
      }
      _renderings.put(rendering, temp);
    }
    return _renderings;
  }

  private static Hashtable findBuiltinRendering(Class renderingClass) {
    if (ToolkitJFC._renderings == null) return null;
    for (Enumeration e = ToolkitJFC._renderings.elements(); e.hasMoreElements(); ) {
      Hashtable h = (Hashtable)e.nextElement();
      if (renderingClass.equals(h.get("renderingClass"))) return h;
    }
    return null;
  }
}
