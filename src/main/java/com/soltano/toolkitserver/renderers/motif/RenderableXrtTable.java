/*
 * Pairs a table's Motif widget with a native table builder, created and registered for disposal in
 * createWidget. Row-major content is written to the builder cell by cell. An xrtTblContext string
 * is resolved by the builder into a numeric context, which is queued as an ordinary long property.
 * The table also reports that it handles the XrtTblContext* data type.
 */
package com.soltano.toolkitserver.renderers.motif;

import com.soltano.dom.Constant;
import com.soltano.toolkitserver.renderers.motif.support.IConstantContentHandler;

public class RenderableXrtTable extends RenderableMotifWidget implements IConstantContentHandler {
    private int xrtTableBuilder;
    
    public RenderableXrtTable(String pkid, String ekid, String pid, String partClass, String base) {
        super(pkid, ekid, pid, partClass, base);
        this.xrtTableBuilder = 0;
    }

	protected int createWidget(String parentID, int argList, int argCnt, boolean isShell) {
	    
		int w = super.createWidget(parentID, argList, argCnt, isShell);
        this.xrtTableBuilder = createXrtTableBuilder(w);
		addResourceHandle(this, this.xrtTableBuilder);        
		return w;
	}	 

	/**
	 * Called by dispose for the registered handle; only the builder handle is freed.
	 */
	public void destroy(int handle) {
		if (handle == this.xrtTableBuilder)
			destroyXrtTableBuilder(handle);
	}	 
	 	 
	/**
	 * Matched case-insensitively; any other type falls back to the base answer.
	 */
	public boolean canHandleDataType(String type) {
		
		if (type.equalsIgnoreCase("XrtTblContext*"))
			return true;
			
		return super.canHandleDataType(type);
	} 
 		 
	public void setProperty(String resourceID, String value) {
		
		// Matched case-insensitively; when the widget is initialized, pending queued arguments are
		// sent before the context is resolved.
		if (resourceID.equalsIgnoreCase("xrtTblContext")) {
			applyResouces();
			int xrtTblContext = getContext(this.xrtTableBuilder, value);
			// Dispatches to the inherited long overload, which queues the resolved number under
			// the same resource ID and stores it as text.
			setProperty(resourceID, (long)xrtTblContext);
		} else {
		    super.setProperty(resourceID, value);
		}
	}

   /**
    * Handles "content" (case-sensitive) with model "table.rowMajor": each child constant is a row,
    * and its children are cells. For example, rows [a, b] and [c] set (0,0)=a, (0,1)=b and
    * (1,0)=c; other inputs are ignored.
    */
   public void setProperty(String name, Constant structure) {
     if(name.equals("content") && structure.getModel().equalsIgnoreCase("table.rowMajor")) {
        for(int iRow=0; iRow<structure.getConstants().size(); iRow++) {
          Constant row = (Constant) (structure.getConstants().elementAt(iRow));
          // Rows may differ in length, because each row's own size bounds its column loop.
          for(int iCol=0; iCol<row.getConstants().size(); iCol++) {
            Constant col = (Constant) (row.getConstants().elementAt(iCol));
            setCell(this.xrtTableBuilder, iRow, iCol, col.getValue());
          }
        }  
        return;
     }      
  }

    private native int createXrtTableBuilder(int widgetHandle);
    private native void destroyXrtTableBuilder(int builderHandle);
    private native void setCell(int builderHandle, int row, int col, String value);
    private native int getContext(int builderHandle, String name);
}
