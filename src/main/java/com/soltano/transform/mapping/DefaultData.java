package com.soltano.transform.mapping;

/**
 *   
 * This class stores all of the data for the default tag heirarchy. 
 *
 */
public class DefaultData {
  /**
   * Null when the Default element has no Action child.
   */
  private ActionData adata;

  public DefaultData(ActionData action) {
    this.adata = action;
  }

  public ActionData getAction() {
    return this.adata;
  }
}
