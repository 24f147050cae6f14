/*
 * Base allocator with no-op defaults: allocate returns handle 0, and destroy ignores its handle.
 */
package com.soltano.toolkitserver.renderers.motif.support;

public abstract class ResourceAllocator {
    public int allocate(String data, String type) {return 0;}
    public void destroy(int handle) {}
}
