/*
 * Splits a part's children into two new G:Area parts when at least one child is a G:MenuBar or
 * G:ToolBar: a fixed top strip, divTop, holding those bars, and contentArea holding every other
 * child. Properties whose names contain "layout" or "color" move from the part to contentArea. The
 * method returns contentArea, or null, leaving the part untouched, when it has no child list or no
 * menu or tool bar.
 */
package com.soltano.transform.engine.helper.html;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.impl.PartImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.transform.engine.helper.common.Utilities;

import java.util.Vector;

/*
 * Put the components into divTop and contentArea
 */

public class ToolBar
{
    public static Part doToolBar(Part part) throws UIMLDOMException
    {
        boolean found = false;
                Part divTop;
                Part contentArea;
                Vector partList;

                // A null child list means there is nothing to split.
                if ((partList = part.getPartList()) == null)
                        return null;

                for (int i=0;i < partList.size(); i++) {
                        if (((Part)partList.elementAt(i)).getClassName().equalsIgnoreCase("G:MenuBar") ||
                                ((Part)partList.elementAt(i)).getClassName().equalsIgnoreCase("G:ToolBar"))
                        {
                                found = true;
                                break;
                        }
                }

                // Returning null here tells the caller to lay out the original part as it is.
                if (!found) return null;


                divTop = new PartImpl((UIMLDocumentImpl)part.getParentUIMLDocument());
                contentArea = new PartImpl((UIMLDocumentImpl)part.getParentUIMLDocument());
                divTop.init();
                contentArea.init();
                divTop.setClassName("G:Area");
                divTop.setID("divTop");
                contentArea.setClassName("G:Area");
                contentArea.setID("contentArea");

                // set the divTop properties
                Utilities.addNewProperty(divTop,"h:box","0,0,auto,0");
                Utilities.addNewProperty(divTop,"h:width","100%");
                Utilities.addNewProperty(divTop,"h:height","auto");
                // The 8% cap matches the 8% top offset and 92% height given to contentArea below,
                // so the strip and the content area share the height.
                Utilities.addNewProperty(divTop,"h:max-height","8%");
                Utilities.addNewProperty(divTop,"h:position","fixed");
                Utilities.addNewProperty(divTop,"g:bgcolor","gray");
                Utilities.addNewProperty(divTop,"g:padding","5px,5px,5px,5px");
                // Places the fixed strip above the content area where the two overlap.
                Utilities.addNewProperty(divTop,"h:z-index","1");


                // set contentArea properties
                Utilities.addNewProperty(contentArea,"h:box","8%,0,0,0");
                Utilities.addNewProperty(contentArea,"h:width","100%");
                Utilities.addNewProperty(contentArea,"h:height","92%");
                Utilities.addNewProperty(contentArea,"h:position","absolute");

                // move the layout and color properties to contentArea
                for (int i=0; i < part.getProperties().size(); i++)
                {
                        Property prop;
                        prop = part.getProperties().propertyAt(i);
                        if (prop.getName().indexOf("layout") != -1 ||
                                prop.getName().indexOf("color") != -1)
                        {
                                prop.moveTo(contentArea);
                                // moveTo takes the property out of the part's list, shifting later
                                // ones down. For example, with [g:layout, x], moving index 0 puts
                                // x at index 0, and without the decrement x would be skipped.
                                --i;
                        }

                }

                // The loop ends only because each moveTo takes the first child out of partList.
                // Children keep their relative order within each area.
                while (!partList.isEmpty())
                {
                        Part p = (Part)partList.elementAt(0);
                        if (p.getClassName().equalsIgnoreCase("G:MenuBar") ||
                                p.getClassName().equalsIgnoreCase("G:ToolBar"))

                        {
                                p.moveTo(divTop);
                        }
                        else
                        {
                                p.moveTo(contentArea);
                        }
                }

                // divTop is added before contentArea, so it comes first among the part's children.
                part.addPart(divTop);
                part.addPart(contentArea);
                // Handing back contentArea lets the caller lay out only the non-bar children.
                return contentArea;
        }
}
