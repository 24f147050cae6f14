package com.soltano.transform.engine.helper.motif;

import com.soltano.dom.Constant;
import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.UIMLDocument;
import com.soltano.transform.engine.Helper;
import com.soltano.transform.engine.helper.common.RGBtoHex;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Rewrites a G:Table and its G:ColumnDef children into XRT table properties. Column properties are
 * moved onto the table, each preceded by an m:xrtTblContext that scopes the properties after it.
 */
public class XRTTable implements Helper {

	/**
	 * This is a table containing all attributes of the <code>G:ColumnDef</code> that translate 
	 * directly to attributes on the <code>XRTTable</code>.
	 */
	private static final Map translations;
	
	static {
		translations = new HashMap();
		translations.put("g:enabled", "m:xrtTblSensitiveContext");
	}
	
	/**
	 * This handles translation of <code>G:Table</code> parts to <code>XRTTable</code>
	 * properties. It handles adding properties to the table, respective columns,
	 * and determines number of rows.
	 */
	public void help(Part part) throws Exception {
		Vector columnDefs = new Vector();
		
		// make sure we're dealing with a table
		if (!part.getClassName().equals("G:Table"))
			return;
			
		// constants for rows/headers
		Property content = part.getProperties().getProperty("g:content");
		Property enableHeaders = part.getProperties().getProperty("g:enableheader");
		

		// store direct children of part that are columnDefs, we need to retrieve
		// the number of columnDefs (columns) and add appropriate properties to them
		for (int i = 0; i < part.getPartList().size(); i++) {
			Part child = (Part) part.getPartList().elementAt(i);
			if (child.getClassName().equals("G:ColumnDef"))
				columnDefs.add(child);
		}
		
		// get rows/columns
		int rows = 0;
		int columns = columnDefs.size();
		if (content != null)
			rows = countRows(content.getValue());

		// rows/columns
		setRowsAndColumns(part, columns, rows);
		for (int i = 0; i < columnDefs.size(); i++) {
			Part column = (Part) columnDefs.elementAt(i);
				
			// set column context for header except when headers are disabled
			// move header
			Property header = column.getProperties().getProperty("g:header");
			if (header != null) {
				// When headers are disabled, the header is dropped; otherwise a label context for
				// the column goes before the header so the header applies to that column's label.
				if (enableHeaders != null && enableHeaders.getValue().toString().equalsIgnoreCase("false")) {
					column.getProperties().removeProperty(header);
				} else {
					addColumnLabelContextProperty(part, i);
					moveProperty(column, header, part);
				}
			}
				
			// set column context and move properties
			addColumnContextProperty(part, i);
			// Each pass removes the first property, either by moving or deleting it, so the loop
			// ends once the column is empty.
			while (!column.getProperties().getProperties().isEmpty()) {
				Property prop = (Property) column.getProperties().getProperties().get(0);
				if (!translateAndMoveProperty(column, prop, part, i))
					column.getProperties().removeProperty(prop);
			}
		}
	}

	/**
	 * Translates a given attribute to a valid XRTTable attribute, then associates it to a table.
	 * 
	 * @param column column part
	 * @param prop property associated to the columnDef
	 * @param p associated part to which the property will be associate
	 * @param columnNumber column number
	 * @return <code>true</code> if the property was translated and moved, 
	 * 		   <code>false</code> otherwise 
	 */
	private boolean translateAndMoveProperty(Part column, Property prop, Part p, int columnNumber) {		
		// first, translate properties that trivially have a name change
		if (translations.containsKey(prop.getName()))
			prop.setName(translations.get(prop.getName()).toString());
		
		// now we need to do some renderer properties
		if (prop.getName().equals("j:cellRenderer")) {
			// The alternating check must come first, because "AlternatingColorCellRenderer" also
			// contains "ColorCellRenderer".
			if (prop.getValue().toString().indexOf("AlternatingColorCellRenderer") != -1) {
				// alternating color renderers
				prop.setName("m:xrtTblBackgroundContext");
				prop.setValue("XRTTBL_REPEAT_ROW");
				
				moveProperty(column, prop, p);
				
				// add property for alternating background colour
				UIMLDocument doc = (UIMLDocument) p.getOwnerDocument();
				Property ctxProp = (Property) doc.createUIMLElement("property");
				ctxProp.setName("m:xrtTblRepeatBackgroundColors");
				ctxProp.setValue("#808080,#FFFFFF");
				ctxProp.init();
				p.addPropertyOrRule(ctxProp, false);
				
				return true;
			} else if (prop.getValue().toString().indexOf("ColorCellRenderer") != -1) {
				// general color renderers
				Property content = p.getProperties().getProperty("g:content");
				if (content != null) {
					// In row-major content each row constant needs a cell at columnNumber; otherwise
					// the outer constants are columns. A missing cell makes elementAt throw. Each
					// cell's text is replaced by an empty string once its color is taken.
					Constant c = (Constant) content.getValue();		
					if (c.getModel().equalsIgnoreCase("table.rowmajor")) {
						for (int row = 0; row < c.getConstants().size(); row++) {
							Constant r = (Constant) c.getConstants().elementAt(row);			
							Constant cell = (Constant) r.getConstants().elementAt(columnNumber);
							addCellBackgroundColor(p, row, columnNumber, cell.getValue());
							cell.setValue("");
						}
					} else {
						Constant col = (Constant) c.getConstants().elementAt(columnNumber);
						for (int row = 0; row < col.getConstants().size(); row++) {
							Constant cell = (Constant) col.getConstants().elementAt(row);
							addCellBackgroundColor(p, row, columnNumber, cell.getValue());
							cell.setValue("");
						}
					}
				}
			}
		} else if (prop.getName().equalsIgnoreCase("j:modelindex")) {
			// columnDef only attribute, not moved to the table
			return false;
		}
		
		// The color renderer property itself is also moved, after the per-cell contexts.
		moveProperty(column, prop, p);
		return true;
	}
	
	/**
	 * Sets a single-cell context such as "2,1" and then its background, and afterwards restores
	 * the column-wide context so that later moved properties apply to the whole column.
	 */
	private void addCellBackgroundColor(Part p, int row, int column, String color) {
		// add the context property first
		UIMLDocument doc = (UIMLDocument) p.getOwnerDocument();
		Property ctxProp = (Property) doc.createUIMLElement("property");
		ctxProp.setName("m:xrtTblContext");
		ctxProp.setValue(row + "," + column);
		ctxProp.init();
		p.addPropertyOrRule(ctxProp, false);
		
		// now set the color property
		Property colorProp = (Property) doc.createUIMLElement("property");
		colorProp.setName("m:xrtTblBackgroundContext");
		colorProp.setValue(new RGBtoHex().convert(color, true, false).elementAt(0).toString());
		colorProp.init();
		p.addPropertyOrRule(colorProp, false);
		
		addColumnContextProperty(p, column);
	}
	
	/**
	 * Sets the <code>XRTTBL_ALLCELLS</code> context for the given column.
	 * 
	 * @param p <code>XRTTable</code> part
	 * @param columnNumber column number
	 */
	private void addColumnContextProperty(Part p, int columnNumber) {
		// add a column context to the table
		UIMLDocument doc = (UIMLDocument) p.getOwnerDocument();
		Property ctxProp = (Property) doc.createUIMLElement("property");
		ctxProp.setName("m:xrtTblContext");
		// For example, column 3 gives "XRTTBL_ALLCELLS,3".
		ctxProp.setValue("XRTTBL_ALLCELLS," + columnNumber);
		ctxProp.init();
		p.addPropertyOrRule(ctxProp, false);
	}
	
	/**
	 * Sets the <code>XRTTBL_LABEL</code> context for the given column.
	 * 
	 * @param p <code>XRTTable</code> part
	 * @param columnNumber column number
	 */
	private void addColumnLabelContextProperty(Part p, int columnNumber) {
		// add a column context to the table
		UIMLDocument doc = (UIMLDocument) p.getOwnerDocument();
		Property ctxProp = (Property) doc.createUIMLElement("property");
		ctxProp.setName("m:xrtTblContext");
		ctxProp.setValue("XRTTBL_LABEL," + columnNumber);
		ctxProp.init();
		p.addPropertyOrRule(ctxProp, false);		
	}
	
	/**
	 * Sets the number of rows and columns on a given table.
	 *  
	 * @param p part to amend
	 * @param columns column count
	 * @param rows row count
	 */
	private void setRowsAndColumns(Part p, int columns, int rows) {
		UIMLDocument doc = (UIMLDocument) p.getOwnerDocument();
		Property columnProp = (Property) doc.createUIMLElement("property");
		columnProp.setName("m:xrtTblNumColumns");
		// These two properties are not init()ed, unlike the others created here.
		columnProp.setValue(new Integer(columns).toString());
		p.addPropertyOrRule(columnProp, false);
		Property rowProp = (Property) doc.createUIMLElement("property");
		rowProp.setName("m:xrtTblNumRows");
		rowProp.setValue(new Integer(rows).toString());
		p.addPropertyOrRule(rowProp, false);
	}

	/**
	 * Counts the number of rows for the given constant.
	 * 
	 * @param o given constant
	 * @return number of rows
	 */
	private int countRows(Object o) {
		if (!(o instanceof Constant))
			return 0;
		Constant c = (Constant) o;
		
		String model = c.getModel();
		// With "table.rowmajor" the rows are the outer constants; otherwise the row count is the
		// longest inner list. A null model throws.
		if (model.equalsIgnoreCase("table.rowmajor"))
			return c.getConstants().size();
		else {
			// otherwise the count is the max size of all nested constants
			int count = 0;
			Vector constants = c.getConstants();
			for (int i=0; i<constants.size(); i++) {
				Constant first = (Constant) constants.elementAt(i);
				if (first.getConstants().size() > count)
					count = first.getConstants().size();
			}			
			return count;
		}
	}
	
	/**
	 * The property is removed first, so the same object is never held by two parents.
	 */
	private void moveProperty(Part formerParent, Property prop, Part to) {
		formerParent.getProperties().removeProperty(prop);
		to.addPropertyOrRule(prop, false);
	}
	
}
