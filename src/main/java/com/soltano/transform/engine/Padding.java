/*
 * Reads a part's comma-separated G:padding value and wraps the part in a generated table whose
 * spacer images add the requested space around it. help is the entry point: it stores the part in
 * origPart, splits the value into top, left, bottom and right, and passes them to
 * constructThreeCellPadding. That method builds a Td holding a one-row Table, inserts the Td
 * before the part in its parent, and moves the part between a left and a right spacer cell.
 * constructNineCellPadding builds a three-by-three grid the same way, with the part in the centre
 * cell. Both builders and getProperty read origPart, so help must run first.
 */
package com.soltano.transform.engine;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.impl.PartImpl;
import com.soltano.dom.impl.PropertyImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.transform.engine.helper.common.CommaSplitter;

import java.util.Vector;

/**
 * Helper that rewrites the UIML tree around a single part; all per-call state lives in the fields
 * below and is reset at the start of each help call.
 */
public class Padding implements Helper {
    /**
     * The part being padded, set by help; the builders use it to get the owning UIML document, the
     * parent part and the background colour.
     */
    Part origPart;
    Property padding;
    /**
     * Set true once help finds G:padding on the part; the four strings below keep the default "0"
     * when it is absent.
     */
    boolean paddingExists;
    String paddingTop;
    String paddingLeft;
    String paddingBottom;
    String paddingRight;

    public Padding () {
    }

    /**
     * Pads p only when it carries G:padding; without that property the tree is left untouched and
     * the fields just hold their reset values.
     */
    public void help(Part p) throws Exception {

	CommaSplitter commaSplitter = new CommaSplitter();

	// Reset every field so nothing from an earlier part carries over when one instance is reused
	// for several parts.
	padding = null;
	paddingExists = false;
	paddingTop = "0";
	paddingLeft = "0";
	paddingBottom = "0";
	paddingRight = "0";

	origPart = p;

	// The lookup name includes the G: prefix, so a padding property under another prefix is
	// ignored.
	padding = p.getProperties().getProperty("G:padding");
	if (padding != null) {
	    paddingExists = true;
	    // The value must be a String (the cast throws otherwise), and it must split into at least
	    // four entries, or elementAt below throws ArrayIndexOutOfBoundsException.
	    Vector paddingProps = commaSplitter.convert((String) padding.getValue());
	    // Order is top, left, bottom, right: "5,10,5,20" gives top "5", left "10", bottom "5",
	    // right "20".
	    paddingTop = (String)paddingProps.elementAt(0);
	    paddingLeft = (String)paddingProps.elementAt(1);
	    paddingBottom = (String)paddingProps.elementAt(2);
	    paddingRight = (String)paddingProps.elementAt(3);
	    // The pieces are passed as the raw strings from the split; no numeric check happens here,
	    // so whatever text they hold becomes the spacer width and height attributes.
	    constructThreeCellPadding(paddingTop, paddingLeft, paddingBottom, paddingRight);
	}
    }

    /**
     * Builds a Td containing a borderless 100%-by-100% Table of three rows and three cells. The
     * corner cells hold spacer images, the edge cells hold "&nbsp", and the empty centre cell
     * newCell2b receives origPart. Every new part and property is created against origPart's UIML
     * document.
     */
    private void constructNineCellPadding(String top, String left, String bottom, String right) throws Exception {
	  String imageLocation = "../../common/uiml/images/spcr64.gif";
	  // Each property is given the ID of the part it is attached to via setPartName, so every new
	  // part must exist and be initialised before its properties are built.
	  Part newContainer = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newContainer.setClassName("Td");
	  newContainer.init();
	  Part newTable = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newTable.setClassName("Table");
	  newTable.init();
	  Property newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("cellpadding");
	  newProperty.setValue("0");
	  newProperty.setPartName(newTable.getID());
	  newTable.addPropertyOrRule(newProperty);
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("cellspacing");
	  newProperty.setValue("0");
	  newProperty.setPartName(newTable.getID());
	  newTable.addPropertyOrRule(newProperty);
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("border");
	  newProperty.setValue("0");
	  newProperty.setPartName(newTable.getID());
	  newTable.addPropertyOrRule(newProperty);
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("width");
	  newProperty.setValue("100%");
	  newProperty.setPartName(newTable.getID());
	  newTable.addPropertyOrRule(newProperty);
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("height");
	  newProperty.setValue("100%");
	  newProperty.setPartName(newTable.getID());
	  newTable.addPropertyOrRule(newProperty);
	  // A copy of the part's G:background-color is renamed to the table attribute bgcolor and
	  // attached to the table, so the whole grid shows the part's background.
	  Property bgcolor = getProperty("G:background-color");
	  if (bgcolor != null) {
	      bgcolor.setName("bgcolor");
	      bgcolor.setPartName(newTable.getID());
	      newTable.addPropertyOrRule(bgcolor);
	  }
	  // Top row: a left spacer sized left by top, a filler cell, and a right spacer sized right by
	  // top.
	  Part newRow1 = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newRow1.setClassName("Tr");
	  newRow1.init();
	  Part newCell1a = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newCell1a.setClassName("Td");
	  newCell1a.init();
	  Part newIcon1a = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newIcon1a.setClassName("Img");
	  newIcon1a.init();
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("src");
	  newProperty.setValue(imageLocation);
	  newProperty.setPartName(newIcon1a.getID());
	  newIcon1a.addPropertyOrRule(newProperty);
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("width");
	  newProperty.setValue(left);
	  newProperty.setPartName(newIcon1a.getID());
	  newIcon1a.addPropertyOrRule(newProperty);
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("height");
	  newProperty.setValue(top);
	  newProperty.setPartName(newIcon1a.getID());
	  newIcon1a.addPropertyOrRule(newProperty);
	  Part newCell1b = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newCell1b.setClassName("Td");
	  newCell1b.init();
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("content");
	  newProperty.setValue("&nbsp");
	  newProperty.setPartName(newCell1b.getID());
	  newCell1b.addPropertyOrRule(newProperty);
	  Part newCell1c = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newCell1c.setClassName("Td");
	  newCell1c.init();
	  Part newIcon1c = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newIcon1c.setClassName("Img");
	  newIcon1c.init();
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("src");
	  newProperty.setValue(imageLocation);
	  newProperty.setPartName(newIcon1c.getID());
	  newIcon1c.addPropertyOrRule(newProperty);
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("width");
	  newProperty.setValue(right);
	  newProperty.setPartName(newIcon1c.getID());
	  newIcon1c.addPropertyOrRule(newProperty);
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("height");
	  newProperty.setValue(top);
	  newProperty.setPartName(newIcon1c.getID());
	  newIcon1c.addPropertyOrRule(newProperty);
	  // Middle row: filler cells on both sides of newCell2b, which is left without content because
	  // origPart is moved into it.
	  Part newRow2 = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newRow2.setClassName("Tr");
	  newRow2.init();
	  Part newCell2a = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newCell2a.setClassName("Td");
	  newCell2a.init();
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("content");
	  newProperty.setValue("&nbsp");
	  newProperty.setPartName(newCell2a.getID());
	  newCell2a.addPropertyOrRule(newProperty);
	  Part newCell2b = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newCell2b.setClassName("Td");
	  newCell2b.init();
	  Part newCell2c = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newCell2c.setClassName("Td");
	  newCell2c.init();
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("content");
	  newProperty.setValue("&nbsp");
	  newProperty.setPartName(newCell2c.getID());
	  newCell2c.addPropertyOrRule(newProperty);
	  // Bottom row: spacer cells in the corners around a filler cell.
	  Part newRow3 = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newRow3.setClassName("Tr");
	  newRow3.init();
	  Part newCell3a = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newCell3a.setClassName("Td");
	  newCell3a.init();
	  Part newIcon3a = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newIcon3a.setClassName("Img");
	  newIcon3a.init();
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("src");
	  newProperty.setValue(imageLocation);
	  newProperty.setPartName(newIcon3a.getID());
	  newIcon3a.addPropertyOrRule(newProperty);
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("width");
	  newProperty.setValue(left);
	  newProperty.setPartName(newIcon3a.getID());
	  newIcon3a.addPropertyOrRule(newProperty);
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("height");
	  newProperty.setValue(bottom);
	  newProperty.setPartName(newIcon3a.getID());
	  newIcon3a.addPropertyOrRule(newProperty);
	  Part newCell3b = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newCell3b.setClassName("Td");
	  newCell3b.init();
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("content");
	  newProperty.setValue("&nbsp");
	  newProperty.setPartName(newCell3b.getID());
	  newCell3b.addPropertyOrRule(newProperty);
	  Part newCell3c = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newCell3c.setClassName("Td");
	  newCell3c.init();
	  Part newIcon3c = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newIcon3c.setClassName("Img");
	  newIcon3c.init();
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("src");
	  newProperty.setValue(imageLocation);
	  newProperty.setPartName(newIcon3c.getID());
	  newIcon3c.addPropertyOrRule(newProperty);
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("width");
	  newProperty.setValue(left);
	  newProperty.setPartName(newIcon3c.getID());
	  newIcon3c.addPropertyOrRule(newProperty);
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("height");
	  newProperty.setValue(top);
	  newProperty.setPartName(newIcon3c.getID());
	  newIcon3c.addPropertyOrRule(newProperty);
	  // The tree is assembled only after every part is built: container, then table, then rows in
	  // order 1-2-3, then cells in order a-b-c, then the corner images.
	  newContainer.addPart(newTable);
	  newTable.addPart(newRow1);
	  newTable.addPart(newRow2);
	  newTable.addPart(newRow3);
	  newRow1.addPart(newCell1a);
	  newRow1.addPart(newCell1b);
	  newRow1.addPart(newCell1c);
	  newRow2.addPart(newCell2a);
	  newRow2.addPart(newCell2b);
	  newRow2.addPart(newCell2c);
	  newRow3.addPart(newCell3a);
	  newRow3.addPart(newCell3b);
	  newRow3.addPart(newCell3c);
	  newCell1a.addPart(newIcon1a);
	  newCell1c.addPart(newIcon1c);
	  newCell3a.addPart(newIcon3a);
	  newCell3c.addPart(newIcon3c);
	  // The container is placed just before origPart in origPart's current parent, so it takes
	  // origPart's position in the layout; the parent is read before the move changes it.
	  Part origParent = origPart.getParentPart();
	  origParent.addPartBefore(newContainer,origPart);
	  origParent.init();
	  // moveTo runs last, after the container is already in the tree, which puts origPart in the
	  // centre cell.
	  origPart.moveTo(newCell2b);
    }

    /**
     * Produces horizontal padding only: one row with a left spacer cell, then origPart, then a
     * right spacer cell, all inside a borderless Table wrapped in a new Td. Both spacers take top
     * as their height.
     */
    private void constructThreeCellPadding(String top, String left, String bottom, String right) throws Exception {
	  String imageLocation = "../../common/uiml/images/blank1.gif";

	  // When both sides are "0" nothing is built and the part keeps its place: "5,0,5,0" leaves
	  // the tree unchanged, even though top and bottom are non-zero. The test is textual, so "00"
	  // or " 0" does not count as zero.
	  if ((left.equals("0") && right.equals("0"))) return;

	  // A zero height is raised to "1": "0,4,0,0" gives a left spacer of width 4 and height 1, and
	  // a right spacer of width "0" and height 1.
	  if (top.equals("0")) {
	      top = "1";
	  }
	  if (bottom.equals("0")) {
	      bottom = "1";
	  }

	  Part newContainer = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newContainer.setClassName("Td");
	  newContainer.init();
	  // Here the copied background colour goes on the outer Td rather than on the table, as in the
	  // nine-cell layout.
	  Property bgcolor = getProperty("G:background-color");
	  if (bgcolor != null) {
	      bgcolor.setName("bgcolor");
	      bgcolor.setPartName(newContainer.getID());
	      newContainer.addPropertyOrRule(bgcolor);
	  }
	  // cellpadding, cellspacing and border are all "0", so the only added space comes from the
	  // spacer image widths.
	  Part newTable = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newTable.setClassName("Table");
	  newTable.init();
	  Property newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("cellpadding");
	  newProperty.setValue("0");
	  newProperty.setPartName(newTable.getID());
	  newTable.addPropertyOrRule(newProperty);
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("cellspacing");
	  newProperty.setValue("0");
	  newProperty.setPartName(newTable.getID());
	  newTable.addPropertyOrRule(newProperty);
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("border");
	  newProperty.setValue("0");
	  newProperty.setPartName(newTable.getID());
	  newTable.addPropertyOrRule(newProperty);
	  // A single row is used; it keeps the middle-row names from the nine-cell layout.
	  Part newRow2 = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newRow2.setClassName("Tr");
	  newRow2.init();
	  Part newCell2a = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newCell2a.setClassName("Td");
	  newCell2a.init();
	  Part newIcon2a = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newIcon2a.setClassName("Img");
	  newIcon2a.init();
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("src");
	  newProperty.setValue(imageLocation);
	  newProperty.setPartName(newIcon2a.getID());
	  newIcon2a.addPropertyOrRule(newProperty);
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("width");
	  newProperty.setValue(left);
	  newProperty.setPartName(newIcon2a.getID());
	  newIcon2a.addPropertyOrRule(newProperty);
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("height");
	  newProperty.setValue(top);
	  newProperty.setPartName(newIcon2a.getID());
	  newIcon2a.addPropertyOrRule(newProperty);
	  // The right cell and its spacer are built here but joined to the row only at the end of the
	  // method.
	  Part newCell2c = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newCell2c.setClassName("Td");
	  newCell2c.init();
	  Part newIcon2c = new PartImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newIcon2c.setClassName("Img");
	  newIcon2c.init();
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("src");
	  newProperty.setValue(imageLocation);
	  newProperty.setPartName(newIcon2c.getID());
	  newIcon2c.addPropertyOrRule(newProperty);
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("width");
	  // The right spacer takes its width from the right value.
	  newProperty.setValue(right);
	  newProperty.setPartName(newIcon2c.getID());
	  newIcon2c.addPropertyOrRule(newProperty);
	  newProperty = new PropertyImpl((UIMLDocumentImpl) origPart.getParentUIMLDocument());
	  newProperty.init();
	  newProperty.setName("height");
	  newProperty.setValue(top);
	  newProperty.setPartName(newIcon2c.getID());
	  newIcon2c.addPropertyOrRule(newProperty);
	  newContainer.addPart(newTable);
	  // The left cell is attached to the row here. The right cell newCell2c is added after the
	  // original part is moved in, so it ends the row.
	  newTable.addPart(newRow2);
	  newRow2.addPart(newCell2a);
	  newCell2a.addPart(newIcon2a);
	  newCell2c.addPart(newIcon2c);
	  // The parent is read before origPart moves, and the container is inserted just before
	  // origPart so the padded group takes its position.
	  Part origParent = origPart.getParentPart();
	  origParent.addPartBefore(newContainer,origPart);
	  origParent.init();
	  // Here origPart is moved straight into the row rather than into a cell, so it sits after
	  // newCell2a and before the newCell2c appended next.
	  origPart.moveTo(newRow2);
	  newRow2.addPart(newCell2c);
    }

    /**
     * Returns what clone() gives for origPart's property of that name, or null if the part lacks
     * it; callers rename and re-parent that returned object instead of the one found on origPart.
     */
    private Property getProperty(String propertyName) throws Exception {
	Property property = null;
	property = origPart.getProperties().getProperty(propertyName);
	if (property != null)
	    return ((Property) property.clone());
	else
	    return null;
    }

}
