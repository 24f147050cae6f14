/*
 * Wraps one native Motif widget and its queued properties. Property values set before or after
 * creation are queued by slot in a native argument list. That list is handed to createWidget when
 * the widget is built as a root or added to a parent, and afterwards it is sent with setArgList
 * through applyResouces. Each value is also kept as text in resources for getProperty. dispose
 * walks the children recursively and evicts each from the renderer's widget cache. It then frees
 * the argument list, destroys the native widget and releases each registered resource handle
 * through the allocator recorded for it.
 */
package com.soltano.toolkitserver.renderers.motif;

import com.soltano.toolkitserver.IDeletableWidget;
import com.soltano.toolkitserver.renderers.MotifRendererLite;
import com.soltano.toolkitserver.renderers.motif.support.ResourceAllocator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Renderable widget for MotifRendererLite components.
 */
 

public class RenderableMotifWidget extends RenderableMotifObject 
        implements IDeletableWidget {
	protected String partClass;
	protected Set children = new HashSet();
	
	
	// <propertyID, value>
	protected Map resources = new HashMap();
	
	// <resource handle, allocator>	
	private Map allocatedResources = new HashMap();
	private Set pseudoProperties = new HashSet();
	/**
	 * Becomes true once createWidget has run; until then applyResouces does nothing, and
	 * properties keep accumulating for the create call.
	 */
	protected boolean initialized = false;
	private boolean root = false;
	/**
	 * Native widget handle returned by createWidget; stays 0 until the widget is created.
	 */
	private int handle = 0;
	/**
	 * Native argument list handle, 0 when none is allocated; argCnt counts the distinct slots
	 * queued in it.
	 */
	protected int argList = 0;
	protected int argCnt = 0;
	/**
	 * Fixed number of slots per native list: a full list is flushed if the widget already exists,
	 * otherwise nextArgIndex throws for a new property.
	 */
	private static final int ARG_LIST_CAPACITY = 100;
	// <propertyID, slot in the queued argument list>
	private Map argSlots = new HashMap();
	

    public RenderableMotifWidget(String pluginKey, String editorKey, 
            String partID, String partClass, String base) {
		super(pluginKey, editorKey, partID, base);
		this.partClass = partClass;
	}


    /**
     * Creates the child's native widget under this widget's partID, passing the arguments the
     * child queued so far, then frees the child's list. A child already present is ignored, so its
     * native widget is not created twice.
     */
    public void addChild(RenderableMotifWidget child) {
        if (this.children.contains(child))
            return;
        
        this.children.add(child);
        child.handle = child.createWidget(this.partID, 
                child.argList, 
                child.argCnt, 
                false);    
        child.initialized = true;
        child.clearArgList();
    }


    /**
     * Takes the child out of this widget's children; its native widget stays until it is disposed.
     */
    public void removeChild(RenderableMotifWidget child) {
        this.children.remove(child);
    }


	/**
	 * Records which allocator must free resourceHandle when this widget is disposed; registering
	 * the same handle again replaces its allocator.
	 */
	public final void addResourceHandle(ResourceAllocator allocator, int resourceHandle) {
		this.allocatedResources.put(new Integer(resourceHandle), allocator);
	}


    /**
     * This method creates a widget which has no parent.
     */ 	
	public final void createAsRoot() {
	    // A null parent ID makes the native widget top-level; the queued arguments are consumed at
	    // creation and the list is then freed.
	    this.handle = createWidget(null, this.argList, this.argCnt, false);   	    
	    this.initialized = true;
	    this.clearArgList();
	    this.root = true;
	}


	public final boolean isInitialized() {
	    return this.initialized;
	}
	
	
	public final boolean isRoot() {
	    return this.root;
	}

	
    /**
     * This method finds all the widgets which can be reached through
     * hierarchy relationship from current widget, and deletes from the
     * widget cache.
     * <p>
     * Resources registered through {@link #addResourceHandle(ResourceAllocator, int)}
     * are also destroyed at this point.
     */ 	
	public final void dispose() {
	    // Each child is evicted from the renderer's widget cache under its first three keys joined
	    // by underscores (keys a, b, c give a_b_c) before its own subtree is disposed.
	    for (Iterator it = this.children.iterator(); it.hasNext(); ) {
	        RenderableMotifWidget child = (RenderableMotifWidget)it.next();
	        String partKeys[] = child.getKeys();
	        String toolkitKey = new StringBuffer(String.valueOf(partKeys[0])).append("_").append(
	                partKeys[1]).append("_").append(partKeys[2]).toString();
            MotifRendererLite.widgetCache.remove(toolkitKey); 
            child.dispose();
        }
                
	    // Queued arguments that were never applied are discarded rather than sent.
	    clearArgList();
		destroy();

		// Resources are released only after the native widget is destroyed, each by the allocator
		// that registered it.
		for (Iterator it1 = this.allocatedResources.keySet().iterator(); it1.hasNext(); ) {
		    int resourceHandle = ((Integer)it1.next()).intValue();
            ResourceAllocator allocator = (ResourceAllocator)this.allocatedResources.get(
                    new Integer(resourceHandle));
            allocator.destroy(resourceHandle);
		}
	}
	
	
    /**
     * This method simply calls {@link #dispose()}.
     */ 	
    public final void delete() {
        dispose();
    }
    

    public final int getWidgetHandle() {
        return this.handle;
    }
    
    
    public final Set getChildren() {
        return this.children;
    }
        
        
    /**
     * Returns the last value stored as text by a setProperty overload; a property never set gives
     * a null lookup and so a NullPointerException.
     */
    public final String getProperty(String prop) {
        return this.resources.get(prop).toString();
	}


	/**
	 * The base widget handles no special data types; subclasses widen this.
	 */
	public boolean canHandleDataType(String type) {
		return false;
	}


    public void setProperty(String resourceID, long value) {
        // A property queued again reuses its slot; the first new property goes to slot 0.
        int argIndex = nextArgIndex(resourceID);
        _setProperty(this.argList, argIndex, resourceID, value);
        // Stored as text so getProperty can return it; a later call for the same ID overwrites it.
        this.resources.put(resourceID, Long.toString(value));
    }
  	private native void _setProperty(int argList, int argIndex, String resourceID, long value);


	public void setProperty(String resourceID, String value) {
        int argIndex = nextArgIndex(resourceID);
        _setProperty(this.argList, argIndex, resourceID, value);
        this.resources.put(resourceID, value);
	}
	private native void _setProperty(int argList, int argIndex, String resourceID, String value);


    public void setProperty(String resourceID, double value) {
        int argIndex = nextArgIndex(resourceID);
        _setProperty(this.argList, argIndex, resourceID, value);
        this.resources.put(resourceID, Double.toString(value));
    }
    private native void _setProperty(int argList, int argIndex, String resourceID, double value);

	
	/**
	 * Sends the queued arguments to the existing native widget and frees the list. Before
	 * creation, or with nothing queued, it returns and leaves the queue for createWidget.
	 */
	public void applyResouces() {
	    if (!this.initialized)
	        return;
	    if (this.argList <= 0 || this.argCnt <= 0)
	        return;
	        
	    setArgList(this.argList, this.argCnt);
        clearArgList();
	}
	private native void setArgList(int argList, int argCount); 


	/**
	 * Picks the slot for resourceID, flushing a full list first when the widget exists. Example:
	 * setting width, then height, then width again gives slots 0, 1, 0, and argCnt stays 2.
	 */
	private int nextArgIndex(String resourceID) {
	    if (this.argCnt >= ARG_LIST_CAPACITY && this.initialized)
	        applyResouces();
	    allocateArgList();
	    Integer slot = (Integer)this.argSlots.get(resourceID);
	    // An already queued ID returns its slot even when the list is full, so updating it never
	    // throws.
	    if (slot != null)
	        return slot.intValue();
	    // Reached only before creation, when a full list cannot be flushed.
	    if (this.argCnt >= ARG_LIST_CAPACITY)
	        throw new IllegalStateException("argument list full");
	    this.argSlots.put(resourceID, new Integer(this.argCnt));
	    return this.argCnt++;
	}


	/**
	 * Creates the native list lazily, only when none exists, so queued slots persist until they
	 * are applied or cleared.
	 */
	protected void allocateArgList() {
	    if (this.argList > 0)
	        return;
	        
	    // The list holds ARG_LIST_CAPACITY entries.
	    this.argList = createArgList(ARG_LIST_CAPACITY);
	    this.argCnt = 0;
	}
		

	/**
	 * Frees the native list and forgets all slot assignments, so the next property starts again at
	 * slot 0.
	 */
	protected void clearArgList() {
	    if (this.argList <= 0)
	        return;
		destroyArgList(this.argList);
		this.argList = 0;
		this.argCnt = 0;
		this.argSlots.clear();
	}
	private native int createArgList(int capacity);
	private native void destroyArgList(int argList);
	
	
    public String getPartClass() {
        return this.partClass;
    }

    
    public boolean isPseudoProperty(String prop) {
        return this.pseudoProperties.contains(prop);
    }
     
   
    protected void addPesudoProperty(String property) {
        this.pseudoProperties.add(property);
    }
    
    
    protected String getWidgetTitle() {
        return "";
    }
    
    
    protected boolean needFrame() {
        return false;
    }
    

    /**
     * Overridable hook: subclasses call it and then attach native helpers to the returned handle.
     */
    protected native int createWidget(String parentID, int argList, int argCnt, boolean isShell);
    private native void destroy();
}
