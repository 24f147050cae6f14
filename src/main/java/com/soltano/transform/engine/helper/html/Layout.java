/*
 * Rewrites a part's generic layout properties into HTML positioning properties on the part and its
 * children. help chooses the path for each part: with no g:layout it only adds a static
 * h:position. A border layout pins side and corner children at fixed percentages and gathers the
 * rest into a generated centre area. A gridbag layout runs buildGrid and then setLayoutOnParts:
 * buildGrid walks the children in document order to give each one a cell span and each row and
 * column a weight, and setLayoutOnParts turns the summed weights into absolute top, left, bottom,
 * right, width and height percentages. The four restrict flags are instance state that is reset at
 * the start of each border layout and read only within it.
 */
package com.soltano.transform.engine.helper.html;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.impl.PartImpl;
import com.soltano.dom.impl.PropertyImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.transform.engine.Helper;
import com.soltano.transform.engine.helper.common.Utilities;

import java.awt.Dimension;
import java.util.Stack;
import java.util.Vector;

/**
 * convert layout properties in uiml document to html
 */
public class Layout
    implements Helper
{
    /**
     * Set when a border child sits on that side, so the centre area leaves a 10% band there;
     * corner positions set none of them.
     */
    private boolean restrictNorth = false;
    private boolean restrictSouth = false;
    private boolean restrictEast = false;
    private boolean restrictWest = false;

    public Layout() {
    }

    /**
     * convert the layout for a part.
     */
    public void help(Part part) throws Exception {
        // Created up front but added to the part only in the no-layout branch below.
        Property prop = new PropertyImpl((UIMLDocumentImpl) part.getParentUIMLDocument());

        // Without g:layout the method returns before removeLayoutProps, and a part that already
        // has h:position keeps it.
        if(part.getProperties().getProperty("g:layout") == null) {
 	        // parts without a layout, other than top containers and child frames, default to static
            if(!part.getClassName().equals("G:TopContainer") &&
		       !part.getClassName().equals("G:ChildFrame") &&
		       part.getProperties().getProperty("h:position") == null) {
                prop.setName("h:position");
                prop.setValue("static");            
                part.addPropertyOrRule(prop);
			}
            return;
        }

        // Matching is case-insensitive; any other layout name skips both converters but still has
        // its layout properties removed below.
        String thisLayout = part.getProperties().getProperty("g:layout").getValue().toString();
        // there are only two layouts to deal with actually, the rest will be ignored.
        if(thisLayout.equalsIgnoreCase("borderlayout")) {
            doBorderLayout(part);
        }
        else if(thisLayout.equalsIgnoreCase("gridbaglayout")) {
            doGridBagLayout(part);
        }

        // Clears only this part's own layout properties; the gridbag converter strips the
        // children's grid properties as it reads them.
        removeLayoutProps(part);
    }

    /**
     * After done all layout info with, remove those properties
     */
    private void removeLayoutProps(Part p) {
        p.deleteProperty("g:layout");
        p.deleteProperty("g:layoutrows");
        p.deleteProperty("g:layoutcols");
        p.deleteProperty("g:layoutwidth");
        p.deleteProperty("g:layoutheight");
        p.deleteProperty("g:layoutweightx");
        p.deleteProperty("g:layoutweighty");
        p.deleteProperty("g:layoutborder");
        p.deleteProperty("g:layoutalign");
        p.deleteProperty("g:layoutpadding");
    }

    /**
     * to generate borderlayout using CSS is NOT quite what's in g UIML.
     */
    private void doBorderLayout(Part p)
        throws UIMLDOMException
    {
        Vector partList = p.getPartList();
        // The centre area is built before the empty check but attached to p only at the end, so a
        // part with no children gets no centre.
        Part centre = new PartImpl((UIMLDocumentImpl)p.getParentUIMLDocument());
        centre.setID("__autoGenLayout_Centre");
        centre.setClassName("G:Area");
        centre.init();

        if(partList.isEmpty())
            return;

        restrictNorth = false;
        restrictSouth = false;
        restrictEast = false;
        restrictWest = false;
        int i = 0;
        // Disassemble part on the border
        while(i < partList.size())
        {
			Part part = (Part)partList.elementAt(i);
		    Dimension d = Utilities.getSize(p);
            String border = Utilities.getProperty(part, "g:layoutborder");
            // A child with no g:layoutborder, or with center, goes into the centre area; every
            // other value is positioned by locateToBorder.
            if(border != null && !border.equalsIgnoreCase("center"))
            {
                locateToBorder(part, border, d);
                // Only the four side names set a flag, so corner children do not shrink the
                // centre.
                restrictNorth |= border.equalsIgnoreCase("north");
                restrictSouth |= border.equalsIgnoreCase("south");
                restrictEast |= border.equalsIgnoreCase("east");
                restrictWest |= border.equalsIgnoreCase("west");
                // Size and location are dropped so that only the percentages from locateToBorder
                // place the child.
                part.deleteProperty("g:size");
                part.deleteProperty("g:location");
                part.deleteProperty("g:layoutborder");
                i++;
                continue;
            }
            else {
                // i is not advanced here, so the loop moves on only if moveTo takes the child out
                // of partList and the next child shifts into index i.
                part.moveTo(centre);
                part.deleteProperty("g:layoutborder");
			}
		}

		// Place centre
		Utilities.addNewProperty(centre, "h:top", restrictNorth? "10%" : "0%");
		// The restrict flags are cleared above and set for each side that holds a border part,
		// so a side without one gets 0%.
		Utilities.addNewProperty(centre, "h:left", restrictWest? "10%" : "0%");
		Utilities.addNewProperty(centre, "h:bottom", restrictSouth? "10%" : "0%");
		Utilities.addNewProperty(centre, "h:right", restrictEast? "10%" : "0%");

		// Each occupied side takes 10% off the centre. For example, north and west children give
		// top 10%, left 10%, bottom 0%, right 0%, width 90% and height 90%.
		int width = 100;
		int height = 100;
		if(restrictNorth)
			height-=10;
        if(restrictSouth)
        	height-=10;
        if(restrictEast)
        	width-=10;       	
        if(restrictWest)
         	width-=10;

        Utilities.addNewProperty(centre, "h:width", new Integer(width).toString()+"%");
        Utilities.addNewProperty(centre, "h:height", new Integer(height).toString()+"%");
        // Attached only after every non-border child has been moved into it.
        p.addPart(centre);
    }

    // place a part at fixed percentages for its border position
    private void locateToBorder(Part p, String loc, Dimension d) {
       // Sides get a strip 10% thick and 80% long, corners get a 10% square, and any other name
       // gets an 80% square; names match in any letter case.
       if(loc.equalsIgnoreCase("north"))
       {
            Utilities.addNewPropertyNotExists(p, "h:box", "0%, 10%, auto, auto");
            Utilities.addNewPropertyNotExists(p, "h:width", "80%");
            Utilities.addNewPropertyNotExists(p, "h:height", "10%");
            Utilities.addNewPropertyNotExists(p, "h:position", "absolute");
       } else
       if(loc.equalsIgnoreCase("south"))
       {
            Utilities.addNewPropertyNotExists(p, "h:box", "90%, 10%, auto, auto");
            Utilities.addNewPropertyNotExists(p, "h:width", "80%");
            Utilities.addNewPropertyNotExists(p, "h:height", "10%");
            Utilities.addNewPropertyNotExists(p, "h:position", "absolute");
       } else
       if(loc.equalsIgnoreCase("east"))
       {
            Utilities.addNewPropertyNotExists(p, "h:box", "10%, 90%, auto, auto");
            Utilities.addNewPropertyNotExists(p, "h:width", "10%");
            Utilities.addNewPropertyNotExists(p, "h:height", "80%");
            Utilities.addNewPropertyNotExists(p, "h:position", "absolute");
       } else
       if(loc.equalsIgnoreCase("west"))
       {
            Utilities.addNewPropertyNotExists(p, "h:box", "10%, 0%, auto, auto");
            Utilities.addNewPropertyNotExists(p, "h:width", "10%");
            Utilities.addNewPropertyNotExists(p, "h:height", "80%");
            Utilities.addNewPropertyNotExists(p, "h:position", "absolute");
       } else
       if(loc.equalsIgnoreCase("northwest"))
       {
            Utilities.addNewPropertyNotExists(p, "h:box", "0%, 0%, auto, auto");
            Utilities.addNewPropertyNotExists(p, "h:width", "10%");
            Utilities.addNewPropertyNotExists(p, "h:height", "10%");
            Utilities.addNewPropertyNotExists(p, "h:position", "absolute");
       } else
       if(loc.equalsIgnoreCase("southwest"))
       {
            Utilities.addNewPropertyNotExists(p, "h:box", "90%, 0%, auto, auto");
            Utilities.addNewPropertyNotExists(p, "h:width", "10%");
            Utilities.addNewPropertyNotExists(p, "h:height", "10%");
            Utilities.addNewPropertyNotExists(p, "h:position", "absolute");
       } else
       if(loc.equalsIgnoreCase("southeast"))
       {
            Utilities.addNewPropertyNotExists(p, "h:box", "90%, 90%, auto, auto");
            Utilities.addNewPropertyNotExists(p, "h:width", "10%");
            Utilities.addNewPropertyNotExists(p, "h:height", "10%");
            Utilities.addNewPropertyNotExists(p, "h:position", "absolute");
       } else
       if(loc.equalsIgnoreCase("northeast"))
       {
            Utilities.addNewPropertyNotExists(p, "h:box", "0%, 90%, auto, auto");
            Utilities.addNewPropertyNotExists(p, "h:width", "10%");
            Utilities.addNewPropertyNotExists(p, "h:height", "10%");
            Utilities.addNewPropertyNotExists(p, "h:position", "absolute");
       }
       else {
            // Reached for names outside the eight listed; center never gets here because
            // doBorderLayout routes it to the centre area.
            Utilities.addNewPropertyNotExists(p, "h:box", "10%, 10%, auto, auto");
            Utilities.addNewPropertyNotExists(p, "h:width", "80%");
            Utilities.addNewPropertyNotExists(p, "h:height", "80%");
            Utilities.addNewPropertyNotExists(p, "h:position", "absolute");
       }
    }

    /**
     * Main 'hard' grid bag layout
     */
    private void doGridBagLayout(Part p) {
        Vector partList;
        int gridX=0;
        int gridY=0;
        Vector columnWeights = new Vector();
        Vector rowWeights = new Vector();
        Grid grid = null;
        partList = p.getPartList();

        // buildGrid fills both weight vectors and removes the children's grid properties;
        // setLayoutOnParts then reads only the returned Grid. With no children the grid is 0 by 0
        // and no part gets properties.
        grid = buildGrid(partList, rowWeights, columnWeights);

        setLayoutOnParts(grid);
    }

    /**
     * return: a grid built from the parts, with row and column weights.
     */
    private Grid buildGrid(Vector partList, Vector rowWeights, Vector columnWeights) {
        // X and Y represent location of latest filled grid
        int width = 0;
        // height is 1-based, so a part's row index is height - 1.
        int height = 1;
        // These grow to the largest column count and row count seen, and they become the grid
        // size.
        int maxWidth = 0;
        int maxHeight = 0;
        // Vector contains all parts in order
        Vector nodeList = new Vector();
        // When a first-column part spans several rows, its width is pushed once per extra row and
        // popped as each later row begins, so those rows start to its right.
        Stack firstColumnIndent = new Stack();
        
        // Once any part has a relative or remainder height, relRemCol stays set and every later
        // row restarts at relRemColIndent, the width of the latest such part. relY records that a
        // relative-height part was seen, so later first-column parts with an ordinary height
        // become remainder rows.
        boolean relRemCol = false;
        boolean relY = false;
        int relRemColIndent = 0;

        for(int i=0;i<partList.size();i++)
        {
            Part p = (Part) partList.elementAt(i);
            int partWidth = 0;
            int partHeight = 0;
            boolean widthRelative = false;  
            boolean widthRemainder = false;
            boolean heightRelative = false;
            boolean heightRemainder = false;
            
            // set default layout properties
            Utilities.addNewPropertyNotExists(p, "g:layoutwidth", "1");
            Utilities.addNewPropertyNotExists(p, "g:layoutheight", "1");
            // The tiny positive default weight means any row or column that holds a part ends up
            // nonzero, so translateWeights scales it rather than giving it the equal share.
            Utilities.addNewPropertyNotExists(p, "g:layoutweightx", "0.000001");
            Utilities.addNewPropertyNotExists(p, "g:layoutweighty", "0.000001");
           	
            // retrieve layout properties
            String sWidth = Utilities.getProperty(p, "g:layoutwidth");
            String sHeight = Utilities.getProperty(p,"g:layoutheight");
           	
	        // ==== calc X ===========
           	
            if(sHeight.equalsIgnoreCase("remainder")) {
                // align which have already been found in this row
                width = 0;
            }

           	// Determine part width
           	// width relative
           	if(sWidth.equalsIgnoreCase("relative")) {
                // A relative width takes one column and marks the node, so the next part in the
                // row becomes the remainder; setLayoutOnParts later widens it to all but the last
                // column.
                width++;
                partWidth = 1;
                widthRelative = true;
           	}
           	else
           	if(sWidth.equalsIgnoreCase("remainder")) {
                // A remainder width ends the row: it takes one column here, setLayoutOnParts
                // widens it to the rest of the row, and the cursor is reset after the weights are
                // recorded.
                width++;
                partWidth = 1;
                widthRemainder = true;
                if(maxWidth < width)
                	maxWidth = width;
           	}
           	else 
           	if(width > 0) {
           	    // a part following a relative column takes the remainder
                if(((GridNode)nodeList.lastElement()).getRelativeX()) {
                    width++;
                    partWidth = 1;
                    widthRemainder = true;
                    if(maxWidth < width)
                        maxWidth = width;
                }
                else {
                    // A numeric width moves the cursor past all of its columns; a value that is
                    // not relative, remainder or a number throws NumberFormatException.
                    partWidth = Integer.parseInt(sWidth);
                    width+=partWidth;
                }
            }
       	    else {
                // A part that starts a row at width 0 uses its numeric width. A non-numeric
                // value throws NumberFormatException.
                partWidth = Integer.parseInt(sWidth);
                width+=partWidth;
            }

           	// ==== Calc Y ===========
 
           	// Determine part height
           	// height relative
           	if(sHeight.equalsIgnoreCase("relative")) {
                // width - partWidth is the part's starting column, so 0 means the part opens a new
                // row, and only then is a row added to the grid.
                if(width - partWidth == 0) {
                    maxHeight++;
                    heightRelative = true;
                }
                partHeight = 1;
                relRemCol = true;
                relRemColIndent = partWidth;
                relY = true;
           	}
           	else
           	if(sHeight.equalsIgnoreCase("remainder")) {
                if(width - partWidth == 0) {
                    maxHeight++;
                    heightRemainder = true;
                }
                partHeight = 1;
                relRemCol = true;
                relRemColIndent = partWidth;
           	}
       	    else 
       	    if(width - partWidth == 0 && relY) {// relative, so dup
       	        maxHeight++;
       	        partHeight = 1;
                heightRemainder = true;
       	    }
           	else {
           	    // A numeric height counts only for a first-column part whose width is not
           	    // remainder; any other part is one row high.
           	    if(width - partWidth == 0 && !sWidth.equalsIgnoreCase("remainder"))
                    partHeight = Integer.parseInt(sHeight);
           	    else
           	        partHeight = 1;
            	
           	    // first column of a row: record the indent for each further row this part spans
           	    if(width - partWidth == 0) {
                	// Example: a first-column part 2 wide and 3 high pushes 2 twice and adds 3
                	// rows, so the next two rows begin at column 2 unless relRemCol is set.
                	for(int j=1;j<partHeight;j++)
                        firstColumnIndent.push(new Integer(partWidth));
                    
                	maxHeight+=partHeight;

       	        }
           	}

        	// ======= Determine grid size ===========

       	    if(maxWidth < width)
                maxWidth = width;
           	// height counts the rows started so far, so the grid is never shorter than the current
           	// row.
           	if(maxHeight < height)
               	maxHeight = height;

            // New rows and columns start at weight 0.0 so that the comparisons below can raise
            // them.
            while(rowWeights.size() < maxHeight)
                rowWeights.add(new Double(0.0));

            while(columnWeights.size() < maxWidth)
                columnWeights.add(new Double(0.0));
 
           // if larger, replace this
           String weighty;
           // A row's weight is the largest g:layoutweighty among the parts on it; height-1 is the
           // current row because height is 1-based.
           if((weighty = Utilities.getProperty(p, "g:layoutweighty")) != null &&
              Double.parseDouble(weighty)>((Double)rowWeights.elementAt(height-1)).doubleValue())
           {     
               rowWeights.setElementAt(new Double(weighty), height-1);
           }

           String weightx;
           // A column's weight is the largest g:layoutweightx among the parts starting in it; a
           // spanning part counts only toward its first column.
           if( (weightx = Utilities.getProperty(p, "g:layoutweightx")) != null && 
               Double.parseDouble(weightx)>((Double)columnWeights.elementAt(width-partWidth)).doubleValue())
           {
               columnWeights.setElementAt(new Double(weightx), width-partWidth);
           }

           // =======================================
           if(widthRemainder) {
               // Picks where the next row starts: after the latest relative or remainder-height
               // part once one has been seen, otherwise after a multi-row first-column part,
               // otherwise at column 0.
               if(relRemCol) {
                   width = relRemColIndent;       
               }
               else                
               if(!firstColumnIndent.empty()) {
                   width = ((Integer) firstColumnIndent.pop()).intValue();
               }
               else
                   width = 0;
               height++;
           }

           // nodeList keeps document order, which setLayoutOnParts replays to rebuild each part's
           // row and column.
           nodeList.add(new GridNode(p, partWidth, partHeight, widthRelative, widthRemainder, heightRelative, heightRemainder));

           // remove for those leaf nodes to minimise code
           p.deleteProperty("g:layoutwidth");
           p.deleteProperty("g:layoutheight");
           p.deleteProperty("g:layoutweightx");
           p.deleteProperty("g:layoutweighty");
        }

        // The grid is maxWidth columns by maxHeight rows; the Grid constructor normalises the
        // weights.
        return new Grid(nodeList, rowWeights, columnWeights, maxWidth, maxHeight);
    }

    /**
     * given the grid, convert to actual layout properties
     */
    private void setLayoutOnParts(Grid grid) {
        Vector partList;
        // Entry r is the column where row r's first unplaced part goes; it starts at 0 and is
        // raised by parts that span down into later rows.
        Vector rowStartingCell = new Vector();
        
        // These track the cell of the node being placed, replaying the order that buildGrid used.
        int currentY = 0;
        int currentX = 0;
        partList = grid.getNodes();
        GridNode node;

        
        for(int i=0;i<grid.getHeight();i++)
            rowStartingCell.add(new Integer(0));

        for(int i=0;i<partList.size();i++) {
            node = (GridNode) partList.elementAt(i);
   	        int spanLength;

            // Vertical span: relative fills down to but not including the last row, remainder
            // fills to the bottom, and otherwise the stored count is used. Example: with 5 rows
            // and currentY 1, relative gives 3 and remainder gives 4.
            if(node.getSpanY() != 1 || node.getRelativeY() || node.getRemainderY()) {
                if(node.getRelativeY())
                    spanLength = grid.getHeight() - currentY - 1;
                else 
			    if(node.getRemainderY())
                    spanLength = grid.getHeight() - currentY;
                else
                    spanLength = node.getSpanY();

                // Every spanned row, the current one included, will start just after this part's
                // columns.
                for(int n=0;n<spanLength;n++)
		            rowStartingCell.setElementAt(new Integer(node.getSpanX()), currentY+n);
                node.setSpanY(spanLength);
		    }

		    // The horizontal span resolves the same way against the grid width. Example: with
		    // width 4 and currentX 1, relative gives 2 and remainder gives 3.
		    if(node.getSpanX() != 1 || node.getRelativeX() || node.getRemainderX()) {
                if(node.getRelativeX())
                    spanLength = grid.getWidth() - currentX - 1;
                else 
			    if(node.getRemainderX())
                    spanLength = grid.getWidth() - currentX;
                else
                    spanLength = node.getSpanX();
                node.setSpanX(spanLength);            
			}

		    double top = 0;
		    double left = 0;
		    double bottom = 0;
		    double right = 0;
	
		    // top and left are the summed weights of the rows above and the columns to the left,
		    // as fractions of the container.
		    for(int n=0;n<currentY;n++) {
		        top +=((Double) grid.getRowWeights().elementAt(n)).doubleValue();
		    }

   		    for(int n=0;n<currentX;n++) {
		    	left +=((Double) grid.getColumnWeights().elementAt(n)).doubleValue();
		    }
 
            // bottom and right become 1 minus the far edge, so the width and height below equal
            // the summed weights of the spanned columns and rows. Example: with two rows of 0.5, a
            // one-row part in row 1 gets top 50%, bottom 0% and height 50%.
            for(int n=currentY;n<node.getSpanY()+currentY;n++)
                bottom +=((Double) grid.getRowWeights().elementAt(n)).doubleValue();
            bottom += top;
            bottom = 1 - bottom;

            for(int n=currentX;n<node.getSpanX()+currentX;n++)
                right +=((Double) 	grid.getColumnWeights().elementAt(n)).doubleValue();
			right += left;
	        right = 1 - right;

            Utilities.addNewProperty(node.getPart(), "h:top", Utilities.toPercent(top));
            Utilities.addNewProperty(node.getPart(), "h:left", Utilities.toPercent(left));
            Utilities.addNewProperty(node.getPart(), "h:bottom", Utilities.toPercent(bottom));
            Utilities.addNewProperty(node.getPart(), "h:right", Utilities.toPercent(right));
            Utilities.addNewProperty(node.getPart(), "h:width", Utilities.toPercent(1-left-right));
            Utilities.addNewProperty(node.getPart(), "h:height", Utilities.toPercent(1-top-bottom));
            Utilities.addNewProperty(node.getPart(), "h:position", "absolute");
       
            // The last node stops here, because advancing after a row-ending part would read
            // rowStartingCell one row further, which may lie past the last row.
            if(i == partList.size()-1)
                return;


            // A remainder-width node ends its row, so the next node starts the next row after any
            // part spanning into it; otherwise the next node sits just right of this one.
            if(node.getRemainderX())
            {
                currentY++;
                currentX = ((Integer) rowStartingCell.elementAt(currentY)).intValue();
            } else{
                currentX+=node.getSpanX();
            }
        }
    }

    /**
     * Holds one child with its cell spans and how its width and height were given; the spans start
     * as buildGrid's counts, and setLayoutOnParts overwrites them with resolved counts.
     */
    private class GridNode {
        private Part p = null;
        private int spanx = -1;
        private int spany = -1;
        
        boolean relativeX = false;
        boolean remainderX = false;
        
        boolean relativeY = false;
        boolean remainderY = false;

        public GridNode(Part p, int spanx, int spany, boolean relativeX, boolean remainderX, boolean relativeY, boolean remainderY) {
            this.p = p;
            this.spanx = spanx;
            this.spany = spany;
            this.relativeX = relativeX;
            this.remainderX = remainderX;
            this.relativeY = relativeY;
            this.remainderY = remainderY;
        }
        public Part getPart() {
            return p;
        }
        public int getSpanY() {
            return spany;
        }
        public int getSpanX() {
            return spanx;
        }
        public boolean getRelativeX() {
            return relativeX;
        }
        public boolean getRemainderX() {
            return remainderX;
        }
        public boolean getRelativeY() {
            return relativeY;
        }
        public boolean getRemainderY() {
            return remainderY;
        }
        public void setSpanX(int x) {
            spanx = x;
        }
        public void setSpanY(int y) {
            spany = y;
        }

    }

    /**
     * Holds the nodes, the grid size and the weights. The constructor copies the three vectors, so
     * later changes to buildGrid's vectors do not reach it, and it normalises the weights before
     * any getter is used.
     */
    private class Grid
    {
        private Vector gridNodes = null;
        private int gridWidth;
        private int gridHeight;
        private Vector rowWeights = null;
        private Vector columnWeights = null;
       
        public Grid(Vector gridNodes, Vector rowWeights, Vector columnWeights, int x, int y) {
            this.gridNodes = new Vector(gridNodes);
            this.rowWeights = new Vector(rowWeights);
            this.columnWeights = new Vector(columnWeights);
            gridWidth = x;
            gridHeight = y;
            translateWeights();
        }

        // Translate from ratios (absolute) to fractions of the whole
        private void translateWeights() {
            double aveRowWeight = 0;
            double aveColWeight = 0;
            double stdY = 1.0 / rowWeights.size();
            double stdX = 1.0 / columnWeights.size();
            int i;

            // Determine average row weight
            for(i=0;i<rowWeights.size();i++)
                aveRowWeight += ((Double)rowWeights.elementAt(i)).doubleValue();
            aveRowWeight/= rowWeights.size();

            for(i=0;i<rowWeights.size();i++) {
                if(((Double)rowWeights.elementAt(i)).doubleValue() == 0)
                    rowWeights.setElementAt(new Double(stdY), i);
                else
                    rowWeights.setElementAt(new Double(((Double)rowWeights.elementAt(i)).doubleValue() / aveRowWeight * stdY), i);
            }

            // Determine average col weight
            for(i=0;i<columnWeights.size();i++)
                aveColWeight += ((Double)columnWeights.elementAt(i)).doubleValue();
            aveColWeight/= columnWeights.size();

            for(i=0;i<columnWeights.size();i++) {
                if(((Double)columnWeights.elementAt(i)).doubleValue() == 0)
                    columnWeights.setElementAt(new Double(stdX), i);
                else
                    columnWeights.setElementAt(new Double(((Double)columnWeights.elementAt(i)).doubleValue() / aveColWeight * stdX), i);
            }
        }
 
        public Vector getNodes() {
            return gridNodes;
        }
 
        public Vector getRowWeights() {
            return rowWeights;
        }
 
        public Vector getColumnWeights() {
            return columnWeights;
        }

        public int getWidth() {
            return gridWidth;
        }

        public int getHeight() {
            return gridHeight;
        }
    }
}
