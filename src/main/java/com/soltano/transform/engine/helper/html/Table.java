package com.soltano.transform.engine.helper.html;

import com.soltano.dom.Constant;
import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.impl.PartImpl;
import com.soltano.dom.impl.PropertyImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.transform.engine.Helper;

import java.util.HashMap;
import java.util.Vector;

/**
 * Expands a G:Table into rows. Its G:ColumnDef children are consumed into one property map per
 * column, in order, and removed; any other child is dropped with a warning.
 */
public class Table implements Helper {

  public void help(Part part) throws Exception {
    int columns = 0;
    Vector partList;
    Vector propertyTable = new Vector();
    Part headerRow = null;

    if (!part.getClassName().equalsIgnoreCase("G:Table"))
      return;

    partList = part.getPartList();
    // The loop ends only because every pass deletes the first child, whether it is kept as a
    // column definition or not, so the list shrinks each time.
    while (!partList.isEmpty()) {
      HashMap m = new HashMap();
      Part p = (Part) partList.elementAt(0);
      if (!p.getClassName().equalsIgnoreCase("G:ColumnDef")) {
        System.err.println(
          "Found Illegal child of G:Table: " + p.getClassName() + ". Ignoring");
        part.deletePart(p);
        continue;
      }


      for (int j = 0; j < p.getProperties().size(); j++) {
        Property prop = p.getProperties().propertyAt(j);
        m.put(prop.getName(), prop.getValue());
      }
      // The position in propertyTable is the column index; content cells are matched to column
      // maps by this index alone.
      propertyTable.add(m);
      part.deletePart(p);

    }

    // Create the header row
    // either from the g:header property of the table, or
    // from the g:header property of the ColumnDef parts.
    if (part.getProperties().getProperty("g:header") != null) {
      // A table-level g:header list takes precedence over per-column g:header values.
      headerRow = createHeaderFromProperty(part);
    } else {
      // This path always yields a header row, with one cell per column definition; a column
      // without g:header gets a cell whose text value is null.
      headerRow = createHeaderFromColumnDefs(part, propertyTable);
    }

    // Add the header row to the table
    if (headerRow != null)
      part.addPart(headerRow);

    // Create TableRows and fill in the entries from the g:content property,
    // unless of course there's no g:content property
    if (part.getProperties().getProperty("g:content") != null) {
      // Content is unrolled after the header row is added, so the header stays the first child
      // row.
      unRollContentIntoRows(part, propertyTable);
      part.deletePropertyEverywhere("g:content");
    }

  }

  /**
   * Builds a header row flagged g:header=true with one G:TableCell holding G:Text per header
   * constant. It returns null, and adds no header, when g:header is not a Constant.
   */
  private Part createHeaderFromProperty(Part p) throws Exception {
    Constant header = null;
    Part headerRow;

    // Get the g:header constant

    if (p.getProperties().getProperty("g:header").getValue() instanceof Constant) {
      header = (Constant) p.getProperties().getProperty("g:header").getValue();
    } else {
      System.err.println(
        "---> Error in helper.html.Table.createHeaderFromProperty: g:content not of type Constant, aborting.");
      return null;
    }


    // Create Header Row
    headerRow = new PartImpl((UIMLDocumentImpl) p.getParentUIMLDocument());
    headerRow.setClassName("G:TableRow");
    headerRow.init();
    Property headerProp =
        new PropertyImpl((UIMLDocumentImpl) p.getParentUIMLDocument());
    headerProp.setName("g:header");
    headerProp.setValue("true");
    headerRow.addPropertyOrRule(headerProp);
    for (int i = 0; i < header.getConstants().size(); i++) {
      Part headerCell =
          new PartImpl((UIMLDocumentImpl) p.getParentUIMLDocument());
      Part headerContents =
          new PartImpl((UIMLDocumentImpl) p.getParentUIMLDocument());
      headerCell.setClassName("G:TableCell");
      headerContents.setClassName("G:Text");
      headerCell.init();
      headerContents.init();
      Property headerCellProp =
          new PropertyImpl((UIMLDocumentImpl) p.getParentUIMLDocument());
      headerCellProp.setName("g:text");
      headerCellProp.setValue(((Constant) header.getConstants().elementAt(
        i)).getValue());
      headerContents.addPropertyOrRule(headerCellProp);

      headerCell.addPart(headerContents);
      headerRow.addPart(headerCell);

    }

    // delete the g:header property
    p.deletePropertyEverywhere("g:header");

    return headerRow;
  }

  private Part createHeaderFromColumnDefs(Part p, Vector propertyTable) {
    Part headerRow;

    headerRow = new PartImpl((UIMLDocumentImpl) p.getParentUIMLDocument());
    headerRow.setClassName("G:TableRow");
    headerRow.init();
    Property headerProp =
        new PropertyImpl((UIMLDocumentImpl) p.getParentUIMLDocument());
    headerProp.setName("g:header");
    headerProp.setValue("true");
    headerRow.addPropertyOrRule(headerProp);
    for (int i = 0; i < propertyTable.size(); i++) {
      Part headerCell =
          new PartImpl((UIMLDocumentImpl) p.getParentUIMLDocument());
      Part headerContents =
          new PartImpl((UIMLDocumentImpl) p.getParentUIMLDocument());
      headerCell.setClassName("G:TableCell");
      headerContents.setClassName("G:Text");
      headerCell.init();
      headerContents.init();
      Property headerCellProp =
          new PropertyImpl((UIMLDocumentImpl) p.getParentUIMLDocument());
      headerCellProp.setName("g:text");
      headerCellProp.setValue(((HashMap) propertyTable.elementAt(i)).get(
        "g:header"));
      headerContents.addPropertyOrRule(headerCellProp);

      headerCell.addPart(headerContents);
      headerRow.addPart(headerCell);
    }

    return headerRow;
  }

  /**
   * Each constant in g:content becomes a row and each of its sub-constants a cell. Cells beyond the
   * number of column definitions are built with no column properties, as default text cells.
   */
  private void unRollContentIntoRows(Part p, Vector propertyTable) {
    Constant data;


    if (p.getProperties().getProperty("g:content").getValue() instanceof Constant) {
      data = (Constant) p.getProperties().getProperty("g:content").getValue();
    } else {
      System.err.println(
        "---> Error in helper.html.Table.unRollContentIntoRows: g:content not of type Constant, aborting.");
      return;
    }

    // Loop through the constants and create a TableRow.
    for (int i = 0; i < data.getConstants().size(); i++) {
      Constant c = (Constant) data.getConstants().elementAt(i);

      // create a new row for each constant
      Part row = new PartImpl((UIMLDocumentImpl) p.getParentUIMLDocument());
      row.setClassName("G:TableRow");
      row.init();

      // for each Constant in that row, build a cell
      for (int j = 0; j < c.getConstants().size(); j++) {
        // Cell j is rendered by the j-th column definition; for example, a row of three constants
        // uses the first three ColumnDef maps.
        HashMap ph = j < propertyTable.size() ? (HashMap) propertyTable.elementAt(j) : new HashMap();
        Constant cell = (Constant) c.getConstants().elementAt(j);
        buildCell(row, ph, cell);
      }

      p.addPart(row);
    }
  }

  /*
   * When the column type is CHECKBOX or BUTTON, create a G:Button; for CHECKBOX add "g:buttontype"-"checkbox".
   * When the column type is IMAGE, treat the cell string as the image source.
   * When the column type is COMBO, create a G:List with the cell constant as "g:content" and "g:listtype" combo.
   */
  private void buildCell(Part p, HashMap columnMap, Constant val) {
    Part cell = new PartImpl((UIMLDocumentImpl) p.getParentUIMLDocument());
    Part newPart = null;
    HashMap propTemplate = new HashMap();
    cell.setClassName("G:TableCell");
    cell.init();

    // set various properties on a cell - align, bgcolor, etc.
    setCellProperties(cell, columnMap);

    // check column type
    Object mappedValue = columnMap.get("g:columntype");
    // A column with no type, or with type text or number, is a text column.
    if (mappedValue == null || mappedValue.toString().equalsIgnoreCase("text") ||
      mappedValue.toString().equalsIgnoreCase("number")) {
      // Text/Number is the default. If it's not editable, the text is set
      // on the cell itself; otherwise a text field is created.

      if (columnMap.get("g:editable") != null) {
        // The cast assumes g:editable holds a String; any other value type fails here.
        String s = (String) columnMap.get("g:editable");
        // Only the exact value "false", ignoring case, makes a plain-text cell; any other value
        // gives a text field.
        if (s.equalsIgnoreCase("false")) {

          // not editable - so set the g:text property of this text cell
          // to the value
          Property prop =
              new PropertyImpl((UIMLDocumentImpl) p.getParentUIMLDocument());
          prop.setName("g:text");
          prop.setValue(val.getValue());
          cell.addPropertyOrRule(prop);
        } else {

          // editable text cell - create a textField.
          // set the properties
          propTemplate.put("g:text", val.getValue());
          if (columnMap.get("g:width") != null) {
            propTemplate.put("h:width", columnMap.get("g:width").toString());
          }
          newPart = createPartFromTemplate(cell, // parent
          "G:TextField",
                                           propTemplate);

          cell.addPart(newPart);
        }
      } else {
        // no 'editable' property set - default to a textField
        // set the properties
        propTemplate.put("g:text", val.getValue());
        if (columnMap.get("g:width") != null) {
          propTemplate.put("h:width", columnMap.get("g:width").toString());
        }
        newPart = createPartFromTemplate(cell, // parent
        "G:TextField",
                                         propTemplate);

        cell.addPart(newPart);
      }
    }

    // The whole cell constant, not its value, becomes the list content, so its sub-constants are
    // the choices.
    if (mappedValue != null &&
        mappedValue.toString().equalsIgnoreCase("combo")) {
      // create a combo box.
      propTemplate.put("g:content", val);
      propTemplate.put("g:listtype", "combo");
      newPart =
          createPartFromTemplate(cell, // parent
                                 "G:List",
                                 propTemplate);
      cell.addPart(newPart);
    }

    if (mappedValue != null &&
        (mappedValue.toString().equalsIgnoreCase("checkbox") ||
         mappedValue.toString().equalsIgnoreCase("button"))) {
      // Create a button. If checkbox, set the button type accordingly
      propTemplate.put("g:text", val.getValue());
      if (mappedValue.toString().equalsIgnoreCase("checkbox"))
        propTemplate.put("g:buttontype", "checkbox");
      newPart =
          createPartFromTemplate(cell, // parent
                                 "G:Button",
                                 propTemplate);

      cell.addPart(newPart);

    }

    if (mappedValue != null && mappedValue.toString().equalsIgnoreCase("image")) {
      // Create an image.
      propTemplate.put("g:image-src", val.getValue());
      newPart = createPartFromTemplate(cell, "G:Image", propTemplate);
      cell.addPart(newPart);
    }

    p.addPart(cell);
  }

  /**
   * Colors that fail conversion are skipped quietly and the cell is still built, just without that
   * color.
   */
  private void setCellProperties(Part cell, HashMap columnMap) {
    // background color
    if (columnMap.get("g:bgcolor") != null) {
      // convert the color to HTML hex format
      try {
        RGBtoHTMLHex rgb = new RGBtoHTMLHex();
        String color =
            (String) rgb.convert((String) columnMap.get("g:bgcolor"))
            .elementAt(0);
        Property prop =
            new PropertyImpl((UIMLDocumentImpl) cell.getParentUIMLDocument());
        prop.setName("h:bgcolor");
        prop.setValue(color);
        cell.addPropertyOrRule(prop);
      } catch (Exception e) {};
    }

    // foreground color
    if (columnMap.get("g:color") != null) {
      // convert the color to HTML hex format
      try {
        RGBtoHTMLHex rgb = new RGBtoHTMLHex();
        String color =
            (String) rgb.convert((String) columnMap.get("g:color"))
            .elementAt(0);
        Property prop =
            new PropertyImpl((UIMLDocumentImpl) cell.getParentUIMLDocument());
        prop.setName("h:fgcolor");
        prop.setValue(color);
        cell.addPropertyOrRule(prop);
      } catch (Exception e) {};
    }

    // alignment
    if (columnMap.get("g:align") != null) {
      Property prop =
          new PropertyImpl((UIMLDocumentImpl) cell.getParentUIMLDocument());
      prop.setName("h:text-align");
      prop.setValue(columnMap.get("g:align"));
      cell.addPropertyOrRule(prop);
    }

    // width
    if (columnMap.get("g:width") != null) {
      Property prop =
          new PropertyImpl((UIMLDocumentImpl) cell.getParentUIMLDocument());
      prop.setName("h:width");
      // A width also goes to the inner text field as h:width in buildCell, so the cell and the
      // field share it.
      prop.setValue(columnMap.get("g:width"));
      cell.addPropertyOrRule(prop);
    }

  }

  // Creates a part of the given class with the properties from the HashMap passed in
  private Part createPartFromTemplate(Part parent, String pClass, HashMap m) {
    Part p =
        new PartImpl((UIMLDocumentImpl) parent.getParentUIMLDocument());
    p.setClassName(pClass);
    p.init();

    // set any properties from map
    Object[] propList = m.keySet().toArray();
    for (int i = 0; i < propList.length; i++) {
      String propName = (String) propList[i];
      // Property order on the new part follows HashMap key order, which is not insertion order.
      Object propVal = m.get(propList[i]);
      Property prop =
          new PropertyImpl((UIMLDocumentImpl) parent.getParentUIMLDocument());
      prop.setName(propName);
      prop.init();
      // The cast selects the Constant overload of setValue, so list content is kept as structure
      // rather than passed as a plain object.
      if (propVal instanceof Constant)
        prop.setValue((Constant) propVal);
      else
        prop.setValue(propVal);
      p.addPropertyOrRule(prop);
    }
    return p;
  }

}
