package com.soltano.toolkitserver.rendererlite;

import com.soltano.dom.UIML;
import com.soltano.toolkitserver.util.ToolkitCommonUtils;

/*
Base class for renderers that build widgets from UIML.
  */
 
public abstract class RendererLite implements IRenderer {
  /**
   * Shared by all renderer subclasses; created once when the class loads.
   */
  protected static ToolkitCommonUtils _commonUtils = new ToolkitCommonUtils();

  /**
   * Parameter names differ from IRenderer, but the second argument is the same target string
   * passed to IRenderer.getWidget.
   */
  public abstract byte[] getWidget(UIML uiml, String vocab, String platform) throws Exception;
}
