/*
 * Runs the Documenter constructor, which does all the work, and then reads the UIML file it wrote
 * into the working directory. The first test documents the Generic vocabulary for Java Swing and
 * checks the mapped classes, properties and events. The second test builds the composite page,
 * parses it with a DOM parser and looks for a g:text property row. Each output file is deleted in
 * a finally block, so a failed assertion still removes it.
 */
package com.soltano.transform.documenter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class DocumenterTest {

    @Test
    void documentsTheMappedClassesPropertiesAndEventsOfAPlatform() throws Exception {
        if (System.getProperty("LIQUIDUI") == null)
            System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
        // The Documenter writes <platform>.uiml into the working directory.
        File out = new File("Java_1.4_Swing.uiml");
        try {
            // The file is read only after the constructor returns.
            new Documenter("GenericJH_1.1_Soltano_1.0", "Java_1.4_Swing", false, false);
            String text = new String(Files.readAllBytes(out.toPath()));
            assertTrue(text.startsWith("<?xml version=\"1.0\"?>"));
            assertTrue(text.contains("<property name=\"G:text\">G:Button</property>"), text);
            assertTrue(text.contains("<property name=\"G:text\">CheckBox</property>"), text);
            assertTrue(text.contains("<property name=\"G:text\">g:text</property>"), text);
            assertTrue(text.contains("<property name=\"G:text\">g:selected</property>"), text);
            // Only the Swing mappings may appear in the output, so no Motif entry is allowed.
            assertFalse(text.contains("Motif"), text);
            assertTrue(text.trim().endsWith("</uiml>"), text);
        } finally {
            out.delete();
        }
    }

    @Test
    void compositePageIsWellFormedAndListsTheGenericProperties() throws Exception {
        if (System.getProperty("LIQUIDUI") == null)
            System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
        File out = new File("generic_documentation.uiml");
        try {
            new Documenter("GenericJH_1.1_Soltano_1.0", "composite", true, true);
            javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            // Switching off the Xerces feature that loads external DTDs lets the parse run without
            // fetching any DTD named by the page. The parse still throws if the page is not
            // well-formed.
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            org.w3c.dom.NodeList props = factory.newDocumentBuilder().parse(out).getElementsByTagName("property");
            boolean genericRow = false;
            for (int i = 0; i < props.getLength(); i++)
                genericRow |= props.item(i).getTextContent().equals("g:text");
            assertTrue(genericRow);
        } finally {
            out.delete();
        }
    }
}
