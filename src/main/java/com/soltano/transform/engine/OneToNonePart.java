/*
 * Removes a part from the tree while keeping its children: with a parent, each child is
 * re-parented and added to it before the part is deleted; without one, the children are only
 * detached by clearing their parent.
 */
package com.soltano.transform.engine;

import com.soltano.dom.Part;
import com.soltano.dom.UIMLDocument;
import com.soltano.transform.mapping.MappingData;

import java.util.Hashtable;
import java.util.Vector;

class OneToNonePart extends TransformPart
{
    Part part;
    MappingData mappingData;
    PartNameRegistry registry;

    public OneToNonePart(Part pt, Mapper map, MappingData mapData,
                         Hashtable partsTable, UIMLDocument uimlDoc,
                         PartNameRegistry reg)
    {
        super(pt, map, partsTable, uimlDoc, reg);

        part = pt;
        mappingData = mapData;
        registry = reg;
    }

    public void transform()
        throws Exception
    {
        boolean isPart=true;
        Part parent=null;
        // A failure reading the parent is treated like having no parent, so the part is not
        // deleted and its children are detached instead.
        try{
          parent = part.getParentPart();
        }
        catch(Exception e){
          isPart=false;
        }

        if ( (parent != null) && isPart)
        {
            if (part.hasChildNodes())
            {
                Vector childList = part.getPartList();

                for (int i = 0; i < childList.size(); i++)
                {
                    Part tempChild = (Part) (childList.elementAt(i));
                    tempChild.setParentPart(parent);
                    parent.addPart(tempChild);
                }

            }

            parent.deletePart(part);
        }
        else
        {
            if (part.hasChildNodes())
            {
                Vector childList = part.getPartList();

                for (int i = 0; i < childList.size(); i++)
                {
                    Part tempChild = (Part) (childList.elementAt(i));
                    tempChild.setParentPart(null);
                }
            }
        }
    }
}
