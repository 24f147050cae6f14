/*
 * Gives a menu part a cascade button gadget in the same parent, placed right after the menu. The
 * button's subMenuId names the menu, and its labelString is the menu's own g:title property, moved
 * over and renamed.
 */
package com.soltano.transform.engine.helper.motif;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.UIMLDocument;
import com.soltano.transform.engine.Helper;

import java.util.Vector;

public class Menu implements Helper {
        /**
         * Shared by every Menu instance and only ever incremented, so no two buttons made in one
         * run get the same suffix.
         */
        private static int number = 0;
        public void help(Part part) throws Exception {
                Part parent = part.getParentPart();
                UIMLDocument doc = (UIMLDocument) part.getOwnerDocument();
                Part cascadeButton = (Part) doc.createUIMLElement("part");
                // For example, parent "main", menu "file", first call: the ID is
                // "mainfilecascadeButton1".
                cascadeButton.setID(parent.getID() + part.getID()+"cascadeButton" + (++number));
                cascadeButton.setClassName("CascadeButtonGadget");
                Property subMenuId = (Property) doc.createUIMLElement("property");
                subMenuId.setName("subMenuId");
                subMenuId.setValue(part.getID());
                cascadeButton.addPropertyOrRule(subMenuId,false);
                Property labelString = part.getProperties().getProperty("g:title");
                if(labelString!=null){
                        labelString.setName("labelString");
                        // The property object itself moves, so the menu part no longer carries
                        // g:title afterwards.
                        labelString.moveTo(cascadeButton);
                }
                cascadeButton.init();
                Vector partList = parent.getPartList();
                for(int idx=0;idx<partList.size();idx++){
                        // Matches by reference; if the menu is not in the parent's list, the
                        // button is never inserted.
                        if(partList.elementAt(idx)==part){
                                if(idx+1==partList.size()) parent.addPart(cascadeButton);
                                else parent.addPartBefore(cascadeButton, (Part) partList.elementAt(idx+1));
                                break;
                        }
                }
        }
}
