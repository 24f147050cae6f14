package com.soltano.transform.engine.helper.motif;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.impl.PartImpl;
import com.soltano.dom.impl.PropertyImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.transform.engine.Conversion;
import com.soltano.transform.engine.Helper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class MainWindow
        implements Helper {

    private static final int rWidth = 12;
    private static final int rHeight = 30;

    // keeps the ids of the generated layout parts unique.
    private static int count = 0;

    public void help(Part part)
            throws Exception {

        // A child frame is first moved under its nearest shell ancestor; the search stops at a
        // non-part parent.
        if (part.getClassName().equals("G:ChildFrame")) {
            UIMLElement parent = part.getParent();

            //It is not the perfect solution, in some cases the parent could ne null !!
            // get the enclosing shell, stopping at the first parent that is not a part
            for (; parent != null && parent instanceof Part
                    && ((Part) parent).getClassName().indexOf("Shell") == -1; parent = parent.getParent()) {
            }

            //make it the child of the shell
            if (parent != null && (parent instanceof Part) && (((Part) parent).getClassName().indexOf("Shell") != -1)) {
                part.moveTo(parent);
            }
        }

        // Shrinks the size before the layout part is built.
        reduceSize(part);

        // After this only menu bars and the new layout part are left as direct children.
        createLayoutComponent(part);

        //remove the menubar from the shell and make it attribute of motif mainWindow.
        Vector partList = part.getPartList();
        for (ListIterator li = partList.listIterator(); li.hasNext();) {
            Part child = (Part) li.next();
            if (child.getClassName().equals("G:MenuBar")) {
                setMenuBar(part, child);
            }
        }
    }

    /**
     * reduce the size, must have a top-level shell to test this.
     */
    private void reduceSize(Part part) {

        // Top containers and child frames are shrunk by 12 in width and 30 in height.
        if (!part.getClassName().equals("G:TopContainer") && !part.getClassName().equals("G:ChildFrame")) {
            return;
        }

        Property size = part.getProperties().getProperty("g:size");

        if ((size != null) && (size.getValue() instanceof String)) {
            String sizes[] = size.getValue().toString().split(",");
            int iWidth = (Integer.decode(sizes[0])).intValue();
            int iHeight = (Integer.decode(sizes[1])).intValue();
            iWidth -= rWidth;
            iHeight -= rHeight;
            size.setValue(new StringBuffer(Integer.toString(iWidth)).append(",").append(Integer.toString(iHeight)).toString());
        } else {
            return;
        }
    }

    /**
     * this routine create a property called m:menuBar
     * that has to be understood by the translation engine
     * this container must point to a part, whose ID is
     * going to be the value of this property, the fact is that
     * values as partReference dont exist.
     * But we can attach it to partNames.
     *
     * @param topContainer
     * @param menuBar
     */
    private void setMenuBar(Part topContainer, Part menuBar) {
        // The menu bar stays where it is; the shell only gets a property naming its id.
        Property prop = new PropertyImpl("m:menuBar", menuBar.getID(), (UIMLDocumentImpl) topContainer.getOwnerDocument());
        prop.init();
        //menuBar is part of the toplevelMenu, this routine adds
        //a property(m:menuBar) to the TopContainer.
        topContainer.addPropertyOrRule(prop, false);
    }

    /**
     * the translation rule in the xml has to point to a part.
     * a Form or BulletinBoard part is created with the id
     * "ID_OF_CONTAINTER"_MainWindow_Form<n> or
     * "ID_OF_CONTAINTER"_MainWindow_BulletinBoard<n>,
     * all children except the menubar are moved into it,
     * and the m:workWindow property of the shell is set to its id.
     */
    private void createLayoutComponent(Part shell) {

        //the motif compnent can design the layout , so use it instead of the gui component.

        Property layout = shell.getProperties().getProperty("g:layout");
        // Only the background color is copied from the shell to the layout part.
        Set neededPropertiesFromShell = new HashSet();

        neededPropertiesFromShell.add("g:bgcolor");

        Part layoutPart;
        if (layout != null && layout.getValue() instanceof String && layout.getValue().toString().equalsIgnoreCase("Form")) {
            // we should add class and id to this part before moving all parts under shell to this one
            layoutPart = new PartImpl((UIMLDocumentImpl) shell.getOwnerDocument());

            //created the id of the part, for the mainWindow
            layoutPart.setID(new StringBuffer(String.valueOf(shell.getID())).append("_MainWindow_Form").append(++count).toString());

            layoutPart.setClassName("Form");
            layoutPart.init();

            //move all the parts from the shell to the layoutPart
            int itemsKept = 0;
            Vector partList = shell.getPartList();
            // A moved child drops out of this list, so the index moves forward only past a kept
            // menu bar or a child that could not be moved.
            while (partList.size() > itemsKept) {
                Part child = (Part) partList.elementAt(itemsKept);
                //dont move the MenuBar Part
                if (!child.getClassName().equals("G:MenuBar")) {
                    try {
                        // If a move fails, the child stays in the shell and is skipped.
                        child.moveTo(layoutPart);
                    } catch (UIMLDOMException e) {
                        itemsKept++;
                    }
                } else {
                    itemsKept++;
                }
            }
            // The layout part is added after the move, so it is not moved into itself.
            shell.addPart(layoutPart);

        } else {
            // we should add class and id to this part before moving all parts under shell to this one
            layoutPart = new PartImpl((UIMLDocumentImpl) shell.getOwnerDocument());

            //created the id of the part, for the mainWindow
            layoutPart.setID(new StringBuffer(String.valueOf(shell.getID())).append("_MainWindow_BulletinBoard").append(++count).toString());

            layoutPart.setClassName("BulletinBoard");
            layoutPart.init();

            //move all the parts from the shell to the layoutPart
            int itemsKept = 0;
            Vector partList = shell.getPartList();
            while (partList.size() > itemsKept) {
                Part child = (Part) partList.elementAt(itemsKept);
                //dont move the MenuBar Part
                if (!child.getClassName().equals("G:MenuBar")) {
                    try {
                        child.moveTo(layoutPart);
                    } catch (UIMLDOMException e) {
                        itemsKept++;
                    }
                } else {
                    itemsKept++;
                }
            }
            shell.addPart(layoutPart);
        }

        //it add properties from the shell to this newly created componentPart.
        //these properties could be needed, so they are copied into the layout property.
        addRequiredPropertiesToLayout(shell, layoutPart, neededPropertiesFromShell);

        //add the Property "m:workWindow" to the shell, really it adds the property the the mainWindow,
        // the the mainWindow is a motif specific property.

        Property workArea = new PropertyImpl("m:workWindow", layoutPart.getID(), (UIMLDocumentImpl) shell.getOwnerDocument());

        workArea.init();
        shell.addPropertyOrRule(workArea, false);
    }

    //The widgets under the motif topContainer, do not carry the same properties as the component of shell.
    //so try to move those properties into the workWindow which is mainWindow in out case

    private void addRequiredPropertiesToLayout(Part shell, Part layout, Set properties) {

        // A property is copied only if the shell has it.
        for (Iterator it = properties.iterator(); it.hasNext();) {
            String propName = it.next().toString();
            Property prop = shell.getProperties().getProperty(propName);
            if (prop != null) {
                UIMLDocument doc = (UIMLDocument) shell.getOwnerDocument();
                Property newProp = (Property) doc.createUIMLElement("property");
                newProp.setName(prop.getName());
                newProp.setPartName(layout.getID());
                newProp.setValue(prop.getValue());
                newProp.init();
                transformProperty(newProp);
                layout.addPropertyOrRule(newProp, false);
            }
        }
    }

    /**
     * renames g:bgcolor to the motif background property
     * and converts its value to a motif color.
     */
    private void transformProperty(Property prop) {

        Map propertyNameMap = new HashMap();
        Map propertyValueConverterMap = new HashMap();

        //transformation between the ui compoment attribute to the motif attribute
        propertyNameMap.put("g:bgcolor", "background");
        //the propetyConverter interface will allow the conversion Color attributes to motif specific colors.
        propertyValueConverterMap.put("background", new Color());

        // toString is called on the lookup result, so an unmapped name throws before the null
        // check is reached.
        String convertedName = propertyNameMap.get(prop.getName()).toString();

        if (convertedName != null) {
            prop.setName(convertedName);
            Conversion converter = (Conversion) propertyValueConverterMap.get(prop.getName());

            //check if there is needed to convert the color.| there needs to be some better way.
            if (converter != null) {
                try {
                    // If conversion fails, the original value is kept.
                    prop.setValue(converter.convert(prop.getValue().toString()).elementAt(0));
                } catch (Exception e) {
                }
            }
        }
    }
}
