package com.soltano.transform.engine.helper.motif.uil;

import com.soltano.dom.Constant;
import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.UIMLDocument;
import com.soltano.transform.engine.Helper;

import java.util.Vector;

public class XRTTable implements Helper {

	public XRTTable() {
		super();
	}

	/**
	 * Counts the number of columns under the XRTTable part and also counts the rows of the content property
	 */
	public void help(Part part) throws Exception {
		Vector columnDefs = new Vector();
		Property content = part.getProperties().getProperty("g:content");
		
		for (int i=0; i<part.getPartList().size(); i++) {
			Part child = (Part) part.getPartList().elementAt(i);
			// Only direct children with this exact, case-sensitive class name count as columns.
			if (child.getClassName().equals("G:ColumnDef")) {
				columnDefs.add(child);
			}
		}
		
		int rows = 0,
			columns = columnDefs.size();
		
		// With no g:content the row count stays 0.
		if (content != null)			
			rows = countRows(content.getValue());
		this.setRowsAndColumns(part, columns, rows);
	}
	
	private void setRowsAndColumns(Part p, int columns, int rows) {
		UIMLDocument doc = (UIMLDocument) p.getOwnerDocument();
		
		Property columnProp = (Property) doc.createUIMLElement("property");
		columnProp.setName("m:xrtTblNumColumns");
		// Counts are stored as decimal strings, e.g. 3 columns gives "3".
		columnProp.setValue((new Integer(columns)).toString());
		p.addPropertyOrRule(columnProp, false);

		Property rowProp = (Property) doc.createUIMLElement("property");
		rowProp.setName("m:xrtTblNumRows");
		rowProp.setValue((new Integer(rows)).toString());
		p.addPropertyOrRule(rowProp, false);
	}
	
	/**
	 * This method counts the rows in the table. If the model is rowmajor, it returns the size
	 * of the vector of rows. If not, it returns the max # of columns in the rows of the table.
	 * @param o The table
	 * @return An int indicating the number of rows.
	 */
	private int countRows(Object o) {
		if (!(o instanceof Constant))
			return 0;
		
		Constant c = (Constant) o;
		String model = c.getModel();
		
		// Throws if the constant has no model; the comparison ignores case.
		if (model.equalsIgnoreCase("table.rowmajor"))
			return c.getConstants().size();
		else {
			// Take the largest row size (column-wise)
			int count = 0;

			Vector constants = c.getConstants();
				
			for (int i=0; i<constants.size(); i++) {
				// All colunn vectors should be of the same size
				Constant column = (Constant) constants.elementAt(i); 
				if (column.getConstants().size() > count)
					count = column.getConstants().size();
			}
			return count;
		}
	}
}
