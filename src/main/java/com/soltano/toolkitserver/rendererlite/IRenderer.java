package com.soltano.toolkitserver.rendererlite;

import com.soltano.dom.UIML;

/**
 * Contract for renderers that turn a UIML document into serialized widget bytes.
 */
public interface IRenderer {
  
	/**
   * This method gets a serialized instance of a Widget.
   * 
   * @param uiml
   * @param target
   * @param id
   * @throws Exception
   * @return byte[]
   */	
	public abstract byte[] getWidget(UIML uiml, String target, String id) throws Exception;
	/**
	 * Called by PreferenceStore.stopAllRenderers after the renderer is dropped from the cache.
	 */
	public abstract void stop();
}
