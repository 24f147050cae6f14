/*
 * Root element holding a Head, several Peers and Interfaces, and named Templates. Peers and
 * Interfaces can each be listed, looked up by string, added, or chosen as active by string.
 * Templates can be added, removed or looked up by name.
 */
package com.soltano.dom;

import java.util.Vector;

public interface UIML extends UIMLElement {

  public Head getHead();

  public Peers getPeers();

  public void setActivePeers(String s);

  public Vector getAllPeers();

  public Peers getPeers(String s);

  public void addPeers(Peers p);

  /**
   * The boolean overload parallels the two-argument addLogic and addPresentation in Peers.
   */
  public void addPeers(Peers p, boolean sp);

  public Interface getInterface();

  public void setActiveInterface(String s);

  public Vector getAllInterfaces();

  public Interface getInterface(String s);

  public void addInterface(Interface i);

  public Vector getTemplates();

  public Template getTemplate(String name);

  public void addTemplate(Template t);

  public void removeTemplate(Template t);
  
  public void removeInterface(Interface i);

}
