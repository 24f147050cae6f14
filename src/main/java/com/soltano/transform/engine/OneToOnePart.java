/*
 * Maps a part to exactly one transformed-vocabulary class by setting its class name to that of the
 * first ClassData; its ID, properties and children are untouched.
 */
package com.soltano.transform.engine;

import com.soltano.dom.Part;
import com.soltano.dom.UIMLDocument;
import com.soltano.transform.mapping.ClassData;
import com.soltano.transform.mapping.MappingData;

import java.util.Hashtable;
import java.util.Vector;

class OneToOnePart extends TransformPart
{
    Part part;
    MappingData mappingData;
    PartNameRegistry registry;

    public OneToOnePart(Part pt, Mapper map, MappingData mapData,
                        Hashtable partTable, UIMLDocument uimlDoc,
                        PartNameRegistry reg)
    {
        super(pt, map, partTable, uimlDoc, reg);

        part = pt;
        mappingData = mapData;
        registry = reg;
    }

    public void transform()
        throws Exception
    {
        Vector classDataList = mappingData.getAllClassData();
        // An empty mapping is an error rather than leaving the class unchanged; any ClassData
        // after the first is ignored.
        if (classDataList.size() < 1)
        {
            throw new Exception("The mapping for the class " +
                                mappingData.getInitialVocabClassName() +
                                " contains no transformed-vocab classes");
        }

        ClassData classData = (ClassData) (classDataList.firstElement());
        part.setClassName(classData.getClassName());
    }
}
