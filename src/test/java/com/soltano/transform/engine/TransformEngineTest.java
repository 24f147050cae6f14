/*
 * Holds shared helpers that MapperTest also uses: home sets LIQUIDUI, generic writes a temporary
 * Generic document and parses it with UIML2Parser, and structure and value read results back. The
 * tests pass a parsed document or its UIML, together with a platform string, to
 * TransformEngine.transform. They then check the new base, class names, renamed, merged or deleted
 * properties, events and 1:N part expansion. They also check the exact errors for an unknown
 * vocabulary or platform.
 */
package com.soltano.transform.engine;

import static org.junit.jupiter.api.Assertions.*;

import com.soltano.dom.Part;
import com.soltano.dom.Structure;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.parser.UIML2Parser;
import com.soltano.udt.core.util.CommonUtils;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The transform job through TransformEngine.transform, with the encoded mappings shipped in home/.
 */
class TransformEngineTest {

    /**
     * Unused platform parts are passed as null; HTML has no toolkit either.
     */
    static final String JAVA = CommonUtils.createPlatformString("Java", "1.4", "Swing", null, null, null);
    static final String HTML = CommonUtils.createPlatformString("HTML", "4.0", null, null, null, null);

    @BeforeAll
    static void home() {
        // An existing value is kept, so a LIQUIDUI set from outside wins over the local home
        // folder.
        if (System.getProperty("LIQUIDUI") == null)
            System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
    }

    static UIMLDocument parse(String file) throws Exception {
        return new UIML2Parser(file, false).parseUIML();
    }

    /**
     * A Generic document with the given parts inside one area of a top container, and the given
     * properties in the interface's style (none when null).
     */
    static UIMLDocument generic(String base, String parts, String style) throws Exception {
        // Each call writes a new temporary file, removed when the JVM exits.
        File f = Files.createTempFile("generic", ".uiml").toFile();
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        // Parts always sit in Top > Area. A null style leaves out the interface style element,
        // while an empty string writes an empty one;
        // deletesAndRenamesPropertiesInADocumentWithoutStyle relies on the null case.
        w.write("<?xml version=\"1.0\"?><uiml><interface><structure>"
                + "<part id=\"Top\" class=\"G:TopContainer\"><part id=\"Area\" class=\"G:Area\">" + parts
                + "</part></part></structure>" + (style == null ? "" : "<style>" + style + "</style>") + "</interface>"
                + "<peers><presentation base=\"" + base + "\"/></peers></uiml>");
        // The writer is closed before parsing so the text is on disk when the parser reads the
        // file.
        w.close();
        return parse(f.getPath());
    }

    static Structure structure(UIMLDocument doc) {
        return doc.getUIML().getInterface().getStructure();
    }

    static String value(Part part, String property) {
        // Gives null for a missing property, so tests can assert absence, and otherwise the
        // value's toString.
        return part.getProperties().getProperty(property) == null ? null
                : part.getProperties().getProperty(property).getValue().toString();
    }

    @Test
    void transformsTheGenericExampleToJavaAndToHtml() throws Exception {
        // The UIMLDocument overload returns a UIMLDocument. The base becomes Java_1.4_Soltano_1.2,
        // not the Swing platform string that was passed in.
        UIMLDocument doc = new TransformEngine().transform(parse("examples/generic.uiml"), JAVA);
        Structure s = structure(doc);
        assertEquals("Java_1.4_Soltano_1.2", doc.getUIML().getPeers().getPresentation().getBase());
        assertEquals("JFrame", s.getPartByName("Frame").getClassName());
        assertEquals("Generic example", value(s.getPartByName("Frame"), "title"));
        assertEquals("JPanel", s.getPartByName("Panel").getClassName());
        assertEquals("Name:", value(s.getPartByName("NameLabel"), "text"));
        assertEquals("JTextField", s.getPartByName("NameField").getClassName());
        assertEquals("12", value(s.getPartByName("NameField"), "columns"));
        assertEquals("JButton", s.getPartByName("HelloButton").getClassName());
        // The printed UIML must name the mapped event, and no "g:" name may remain anywhere.
        String printed = doc.getUIML().toString();
        assertTrue(printed.contains("<event class=\"actionPerformed\" part-name=\"HelloButton\"/>"), printed);
        assertFalse(printed.contains("g:"), printed);

        // 1:N: the top container becomes Html > (Head > Title, Body), the original children go to Body.
        UIML html = new TransformEngine().transform(parse("examples/generic.uiml").getUIML(), HTML);
        assertEquals("HTML_4.0_Soltano_1.0", html.getPeers().getPresentation().getBase());
        Structure hs = html.getInterface().getStructure();
        assertEquals("Html", hs.getPartByName("Frame").getClassName());
        // Generated parts are named after their parent with class and index, as in
        // Frame_Head0_Title0. The frame title ends up as the content of that Title part.
        assertEquals("Generic example", value(hs.getPartByName("Frame_Head0_Title0"), "content"));
        Part body = hs.getPartByName("Frame_Body0");
        assertEquals("Body", body.getClassName());
        // assertSame proves that the original child is re-parented under the generated Body, not
        // copied.
        assertSame(body, hs.getPartByName("Panel").getParentPart());
        // The button's auto property and the default rule of the rule set.
        assertEquals("Button", hs.getPartByName("HelloButton").getClassName());
        // type comes from the rule set's auto property, and value from the button text.
        assertEquals("button", value(hs.getPartByName("HelloButton"), "type"));
        assertEquals("Say hello", value(hs.getPartByName("HelloButton"), "value"));
        assertTrue(html.toString().contains("<event class=\"onClick\" part-name=\"HelloButton\"/>"));
    }

    @Test
    void refusesAnUnknownVocabularyOrPlatform() throws Exception {
        // Both lambdas build the document inside the call, so a failure while writing or parsing
        // would also count as the thrown exception.
        Exception e = assertThrows(Exception.class,
                () -> new TransformEngine().transform(generic("Nowhere_1.0_Soltano_1.0", "", ""), JAVA));
        assertEquals("The vocabulary Nowhere_1.0_Soltano_1.0 is not recognized.", e.getMessage());

        // Version 9 of Java is not known, and the message has to name the platform string.
        e = assertThrows(Exception.class, () -> new TransformEngine().transform(generic("GenericJH_1.1_Soltano_1.0", "", ""),
                CommonUtils.createPlatformString("Java", "9", "Swing", null, null, null)));
        assertTrue(e.getMessage().contains("Java_9_Swing"), e.getMessage());
    }

    @Test
    void ruleSetsPickTheTargetClassAndRenameProperties() throws Exception {
        // check and memo get their rule properties through the interface style, and line gets
        // multiline false inside its own part. plain has no button type at all.
        UIMLDocument doc = new TransformEngine().transform(generic("GenericJH_1.1_Soltano_1.0",
                "<part id=\"check\" class=\"G:Button\"><style><property name=\"g:text\">Agree</property></style></part>"
                + "<part id=\"plain\" class=\"G:Button\"/><part id=\"memo\" class=\"G:TextField\"/>"
                + "<part id=\"line\" class=\"G:TextField\"><style><property name=\"g:multiline\">false</property></style></part>",
                "<property part-name=\"check\" name=\"g:buttontype\">check</property>"
                + "<property part-name=\"memo\" name=\"g:multiline\">true</property>"),
                JAVA);
        Structure s = structure(doc);
        assertEquals("JCheckBox", s.getPartByName("check").getClassName());
        assertEquals("Agree", value(s.getPartByName("check"), "text"));
        // With no g:buttontype, the default rule of the rule set gives JButton.
        assertEquals("JButton", s.getPartByName("plain").getClassName());
        // g:multiline is renamed to the rule's auto property g:wrap, which JTextArea maps to lineWrap.
        assertEquals("JTextArea", s.getPartByName("memo").getClassName());
        assertEquals("true", value(s.getPartByName("memo"), "lineWrap"));
        assertEquals("JTextField", s.getPartByName("line").getClassName());
        // g:multiline false keeps JTextField and adds no lineWrap.
        assertNull(value(s.getPartByName("line"), "lineWrap"));
    }

    @Test
    void deletesAndRenamesPropertiesInADocumentWithoutStyle() throws Exception {
        UIMLDocument doc = new TransformEngine().transform(generic("GenericJH_1.1_Soltano_1.0",
                "<part id=\"radio\" class=\"G:Button\"><style><property name=\"g:buttontype\">radio</property></style></part>"
                + "<part id=\"memo\" class=\"G:TextField\"><style><property name=\"g:multiline\">true</property></style></part>",
                null), JAVA);
        Structure s = structure(doc);
        assertEquals("JRadioButton", s.getPartByName("radio").getClassName());
        // The radio rule deletes g:buttontype, so the printed document no longer holds the name.
        assertFalse(doc.getUIML().toString().contains("buttontype"));
        assertEquals("JTextArea", s.getPartByName("memo").getClassName());
        assertEquals("true", value(s.getPartByName("memo"), "lineWrap"));
    }

    @Test
    void runsTheHelperAndConversionOfAnArea() throws Exception {
        UIMLDocument doc = new TransformEngine().transform(generic("GenericJH_1.1_Soltano_1.0",
                "<part id=\"Box\" class=\"G:Area\"/>",
                "<property part-name=\"Box\" name=\"g:layout\">gridlayout</property>"
                + "<property part-name=\"Box\" name=\"g:border\">titled</property>"
                + "<property part-name=\"Box\" name=\"g:title\">Options</property>"), JAVA);
        // An area without layout or border keeps neither.
        assertNull(value(structure(doc).getPartByName("Area"), "layout"));
        Part box = structure(doc).getPartByName("Box");
        // GAreaHelper: a grid layout without rows or columns becomes a grid bag layout, and the
        // border and title merge into one border value; the Layout conversion names the class.
        assertEquals("java.awt.GridBagLayout", value(box, "layout"));
        // Border and title are joined with a comma into one value.
        assertEquals("TitledBorder,Options", value(box, "border"));
        // The title is merged into the border value, so it no longer stands as its own property.
        assertNull(value(box, "title"));
    }

    @Test
    void replacesImageHomeByAFileUrlInTheHomeFolder() throws Exception {
        UIMLDocument doc = new TransformEngine().transform(generic("GenericJH_1.1_Soltano_1.0",
                "<part id=\"logo\" class=\"G:Label\"><style><property name=\"g:text\">$Image_Home$logo.gif</property></style></part>",
                ""), JAVA);
        String url = value(structure(doc).getPartByName("logo"), "text");
        // Only the URL's path is compared with the file under LIQUIDUI/lib/images; the scheme is
        // not checked.
        assertEquals(new File(System.getProperty("LIQUIDUI"), "lib/images/logo.gif").getPath(), new java.net.URL(url).getPath());
    }
}
