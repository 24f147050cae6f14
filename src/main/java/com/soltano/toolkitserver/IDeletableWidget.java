package com.soltano.toolkitserver;

/**
 *  Interface for widgets which use the remote renderer.  
 *  They must clean up any high overhead resources (threads,
 *  connections, etc.) prior to deletion
 */

public interface IDeletableWidget
{
	
	// Clean up any high overhead resources (threads, connections, etc.)
	public void delete();

}
