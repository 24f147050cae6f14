package com.soltano.transform.engine.helper.html;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.impl.PropertyImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.transform.engine.Helper;

import java.util.Vector;

public class TableHeader implements Helper {


  /**
   * Interface implementation
   */
  public void help(Part part) throws Exception {

    Vector partList = new Vector();

    // Applies only to rows flagged g:header=true, such as those built by the Table helper.
    if (part.getClassName().equalsIgnoreCase("G:TableRow") &&
        part.getProperties().getProperty("g:header") != null &&
        part.getProperties().getProperty("g:header").getValue().toString().equalsIgnoreCase("true") ) {
        // we have a table header - add rendering attributes
        partList = part.getPartList();
        for (int i = 0; i < partList.size(); i++) {
            Part p = (Part) partList.elementAt(i);
            // check that this part is a G:TableCell
            Property prop = null;
            // A rendering already set on a cell is left as it is; only header cells without one
            // get the Th rendering.
            if (p.getClassName().equalsIgnoreCase("G:TableCell") &&
                p.getProperties().getProperty("rendering") == null) {
                // rendering not already set on this object
                prop = new PropertyImpl( (UIMLDocumentImpl) p.getParentUIMLDocument());
                prop.setName("rendering");
                prop.setValue("G:TableCell.Th");
                p.addPropertyOrRule(prop);
            }
        }
        // delete the g:header property - it is no longer needed
        part.deleteProperty("g:header");

    }

  } //end interface


}
