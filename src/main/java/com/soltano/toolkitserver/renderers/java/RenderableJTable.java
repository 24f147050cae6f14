package com.soltano.toolkitserver.renderers.java;

import com.soltano.dom.Property;
import com.soltano.toolkitserver.util.Constants;
import com.soltano.udt.core.model.JTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * Custom renderable for dealing with JTables.
 */
public class RenderableJTable extends RenderableComponent {
//========================================================================
// FIELDS 
//========================================================================
	/*
	 * JFrame used for rendering.
	 */
	private JFrame  frame         = new JFrame();
	private Vector  columnNames   = null;     // Vector of names of columns
	private Vector  content       = null;     // Vector of rows (Vector of cell values)

//========================================================================
// CONSTRUCTOR 
//========================================================================
    public RenderableJTable (Component obj, String base) {
		super (obj, base);
		// The null layout keeps the frame from resizing the table before render() installs a
		// BorderLayout.
		frame.getContentPane().setLayout(null);
		frame.setLocation(Constants.OFF_SCREEN);
		// The table always runs on a JTableModel, so setProperty can cast getModel() and update it
		// in place.
		JTableModel model = new JTableModel();
		((JTable) obj).setModel(model);	 // overwrite the default table model with the data model	
		model.init(obj);
	}

//========================================================================
// METHODS
//========================================================================
    /**
	 * Render the widget - basically we embed the JTable and its header 
	 * in the frame and capture the frame's content pane.
	 */
    public byte[] render() throws Exception {
		// Size is read before the frame is laid out because BorderLayout resizes the widget; it is
		// restored after capture.
		int w = widget.getWidth();
		int h = widget.getHeight();
		frame.setVisible(true);
		Insets insets = frame.getInsets();	
		// The frame grows by its own insets so the content pane gets exactly w by h, e.g. 200x100
		// with insets 30,4,4,4 gives a 208x134 frame.
		int wInsets = w + insets.left + insets.right;
        int hInsets = h + insets.top + insets.bottom; 
		frame.setSize(wInsets, hInsets);
		frame.getContentPane().setLayout(new BorderLayout());
		// A header is placed only when one exists; a table whose header was set to null renders
		// the body alone.
		if (((JTable) widget).getTableHeader() != null) {
			frame.getContentPane().add(((JTable) widget).getTableHeader(), BorderLayout.PAGE_START);
		}
		frame.getContentPane().add(widget, BorderLayout.CENTER);
		frame.validate();
        BufferedImage bufferedImage = getBufferedImage(frame.getContentPane());
	// Emptying the pane lets the next render add the table and header again without stacking
	// duplicates.
	frame.getContentPane().removeAll();
	frame.dispose();
	widget.setSize(w,h);
        return buildByteData(getInsets(), bufferedImage, isVisible());
    }

    /**
     * Sets a Property to a given value on the Java component that we're representing.
     */
    public void setProperty(Property prop, String cwd) throws Exception {
		Object obj = null;
		Method method = getPropertyDescriptor(prop).getWriteMethod();
		String constantValue = getConstantValue(prop);

    	// The text "null" for tableHeader means remove the header, so it is passed as a real null,
    	// not converted.
    	if (prop.getName().equals("tableHeader") && prop.getValue().toString().equals("null")) { //$NON-NLS-1$
    		doPropertyChange(widget, method, null);
    		return;
    	}
		
		/*	
		 * If there's a constantValue then we work things out from the
		 * constantValue rather than converting the property value.
		 */
		if (constantValue != null) {
		    obj = doConstantCheck(prop, constantValue);
		}
		else {
		    Class c[] = method.getParameterTypes();
		    obj = _commonUtils.convertPropertyValue(prop.getValue(), c[0]);	
			// The converted model is not installed itself; only its column names or rows are
			// copied into the live model, keeping the other half.
			if (obj instanceof JTableModel) {
				JTable temp = (JTable) widget;
				JTableModel model = (JTableModel) temp.getModel();
				if (prop.getName().equalsIgnoreCase("columnNames")) {         // Header column names 
					columnNames = ((JTableModel) obj).getColumnNames();
					model.setColumnNames(columnNames); 
				} else if (prop.getName().equalsIgnoreCase("content")) {      // Content rows 
					content = ((JTableModel) obj).getContent();
					model.setContent(content);
				}
				// The live model is written back so the setter gets the same object the table
				// already uses.
				obj = model;
			}
		}
			
		doPropertyChange(widget, method, obj);
	}
}
