/*
 * Expands one source part into several transformed-vocabulary parts described by its MappingData.
 * The original part takes the class of the first ClassData; each further top-level ClassData
 * becomes a new child of it, and nested ClassData children become new parts under the part created
 * for their parent. The original children are then moved under the first part whose ClassData has
 * the insert flag, or under the original part if none has it, and the registry maps the old ID to
 * all resulting parts.
 */
package com.soltano.transform.engine;

import com.soltano.dom.Part;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.impl.PartImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.transform.mapping.ClassData;
import com.soltano.transform.mapping.MappingData;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

class OneToNPart extends TransformPart
{
    private Part part;
    private MappingData mappingData;
    private PartNameRegistry registry;
    /**
     * Set by addNewChildren once an insert point has taken the original children, telling
     * transform not to move them again.
     */
    private boolean insertComplete;

    public OneToNPart(Part pt, Mapper map, MappingData mapData,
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
        insertComplete = false;

        Vector nameChangeList = new Vector();
        Vector classDataList = mappingData.getAllClassData();

        Vector origChildList = part.getPartList();

        // Children are walked from a copy so that changes moveTo makes to the part's own list
        // cannot disturb the walk; the single enumeration is shared by all insert points, so only
        // the first one receives children.
        Vector origChildListClone = (Vector) (origChildList.clone());

        Enumeration origChildListEnum = origChildListClone.elements();

        if (classDataList.size() < 1)
        {
            throw new Exception("The mapping for the class " +
                                mappingData.getInitialVocabClassName() +
                                " contains no transformed-vocab classes");
        }

        ClassData classData = (ClassData) (classDataList.firstElement());

        String oldPartName = new String(part.getID());
        part.setClassName(classData.getClassName());

        // The original part heads nameChangeList, followed by new parts in depth-first creation
        // order.
        nameChangeList.add(part);
        Part previousPart = part;

        addNewChildren(previousPart, classDataList, origChildListEnum,
                       oldPartName, nameChangeList, true);

        if (insertComplete == false)
        {
            insertChildren(origChildListEnum, previousPart);
            insertComplete = true;
        }

        registry.setPartNameChange(oldPartName, nameChangeList);
    }

    private void insertChildren(Enumeration origChildListEnum,
                                Part insertPart)
        throws Exception
    {
        while (origChildListEnum.hasMoreElements())
        {
            Part tempChild = (Part) (origChildListEnum.nextElement());
            tempChild.moveTo(insertPart);
        }
    }

    private void addNewChildren(Part previousPart, Vector classDataList,
                                Enumeration origChildListEnum, String oldPartName,
                                Vector nameChangeList, boolean ignoreFirst)
        throws Exception
    {
        Map classCountMap = new HashMap();

        for (int i = 0; i < classDataList.size(); i++)
        {
            ClassData classData = (ClassData) (classDataList.elementAt(i));
            Part newPart = previousPart;
            // At the top level the root part stands in for the first ClassData; further top-level
            // ClassData get new parts of their own.
            if (ignoreFirst == false || i > 0)
            {
                // Example: old ID menu with top-level ClassData A, A, B keeps A on the root itself
                // and creates menu_A0 and menu_B0, as the root is not counted; a child C of B
                // becomes menu_B0_C0, since nested calls use the new part's ID as prefix.
                newPart =
                                          new PartImpl( (UIMLDocumentImpl) uimlDoc);
                newPart.setID(oldPartName + "_" + classData.getClassName() +
                              classCount(classCountMap, classData.getClassName()));
                newPart.setClassName(classData.getClassName());
                if (previousPart != null)
                {
                    previousPart.addPart(newPart);
                }
                // The new part is already attached to its parent here, so it stays in the tree
                // when this exception propagates.
                if (newPart.init() == false)
                {
                    throw new Exception("Init failed on new part");
                }

                nameChangeList.add(newPart);
            }

            Vector classDataChildren = classData.getImmediateClassChildren();

            addNewChildren(newPart, classDataChildren, origChildListEnum,
                           newPart.getID(), nameChangeList, false);

            if (classData.getInsertFlag() == true)
            {
                insertChildren(origChildListEnum, newPart);
                insertComplete = true;
            }

        }
    }

    /**
     * Returns how often the class name was seen before in this map, then increments it: the first
     * call gives 0, the second 1. Each addNewChildren call has its own map, so numbering restarts
     * under each parent.
     */
    private int classCount(Map classCountMap, String className)
    {
        Integer cnt = (Integer) (classCountMap.get(className));
        if (cnt == null)
        {
            cnt = new Integer(0);
        }
        int ret = cnt.intValue();
        classCountMap.put(className, new Integer(ret + 1));
        return ret;

    }
}
