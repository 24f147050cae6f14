/*
 * Parses UIML into the com.soltano.dom tree and checks the lookups, edits, change events and
 * printing that tree offers. The first test reads job.uiml from the test classpath, where its
 * reference and template source are resolved next to it. The others write small documents to
 * temporary files and parse them with validation off. Structure keeps lookups by id and by class,
 * and several tests check that these follow renames and deletions.
 */
package com.soltano.parser;

import static org.junit.jupiter.api.Assertions.*;

import com.soltano.dom.Action;
import com.soltano.dom.Call;
import com.soltano.dom.Condition;
import com.soltano.dom.Logic;
import com.soltano.dom.Op;
import com.soltano.dom.Param;
import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.Rule;
import com.soltano.dom.Structure;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLAttributeChangeListener;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLPrinter;
import com.soltano.dom.UIMLTreeChangeEvent;
import com.soltano.dom.UIMLTreeChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class UIML2ParserTest {

    private static String resource(String name) throws Exception {
        // Going through the URI decodes escaped characters in the resource URL; a missing resource
        // makes getResource return null and the call fail.
        return new File(UIML2ParserTest.class.getResource(name).toURI()).getPath();
    }

    @Test
    void parsesWalksEditsAndPrintsADocument() throws Exception {
        UIMLDocument doc = new UIML2Parser(resource("job.uiml")).parseUIML();
        UIML uiml = doc.getUIML();
        Structure structure = uiml.getInterface().getStructure();

        // getPartList gives the top-level parts in document order, so index 0 is the first.
        assertEquals("frame", ((Part) structure.getPartList().get(0)).getID());
        Part label = structure.getPartByName("label");
        assertEquals("JLabel", label.getClassName());
        Vector buttons = structure.getPartsByClass("JButton");
        assertEquals("ok", ((Part) buttons.get(0)).getID());

        // <reference url-name="greeting.txt"> reads the constant from the file.
        Property text = (Property) label.getProperties().getAllProperties().get(0);
        assertEquals("text", text.getName());
        assertEquals("Hello from a file", text.getValue());

        // The rule: an <op> condition and a <call> with two <param>s.
        Rule rule = (Rule) structure.getPartByName("ok").getRules().get(0);
        Op op = rule.getCondition().getOp();
        assertEquals("and", op.getName());
        assertEquals(2, op.getChildren().size());
        assertEquals("ok", rule.getCondition().getEvent().getPartName());
        Call call = (Call) rule.getAction().getActionElements().get(0);
        Param a = (Param) call.getParams().get(0);
        Param b = (Param) call.getParams().get(1);
        assertEquals("a", a.getName());
        assertEquals("1", a.getValue());
        // The second param has no text value because its content is a property element, which is
        // returned as its child.
        assertNull(b.getValue());
        assertTrue(b.getChild() instanceof Property);
        // The call's d-method is resolved against the logic declarations, which supply the return
        // type.
        assertEquals("int", call.getD_Method().getReturnType());

        Logic logic = uiml.getPeers().getLogic();
        assertEquals("calcLogic", logic.getID());
        assertEquals("com.example.Calc", logic.getD_Component("Calc").getMapsTo());
        assertEquals("Java_1.5_Soltano_1.0", uiml.getPeers().getPresentation().getBase());

        // source="other.uiml#buttons" pulls the template's parts in.
        Part more = structure.getPartByName("more");
        // The imported part's id is prefixed with the including part's id, and the same object is
        // reachable by that id through the structure lookup.
        assertEquals("more_panel_cancel", ((Part) more.getPartList().get(0)).getID());
        assertSame(more.getPartList().get(0), structure.getPartByName("more_panel_cancel"));

        // Edits: a listener hears the rename, and lookups follow it.
        final Vector heard = new Vector();
        label.addUIMLAttributeChangeListener(new UIMLAttributeChangeListener() {
            public void UIMLAttributeChangeOccurred(UIMLAttributeChangeEvent event) {
                heard.add(event);
            }
        });
        // The rename fires one attribute event and moves the part in the id lookup, so only the
        // new id finds it.
        label.setID("caption");
        assertEquals(1, heard.size());
        assertSame(label, structure.getPartByName("caption"));
        assertNull(structure.getPartByName("label"));
        // deletePart reports success and removes the part from the lookups as well as from the
        // tree.
        assertTrue(structure.deletePart(structure.getPartByName("ok")));
        assertNull(structure.getPartByName("ok"));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // UIMLPrinter.print writes to System.out, so output goes to a buffer, and the finally
        // block restores the stream even if printing throws.
        System.setOut(new PrintStream(printed, true));
        try {
            UIMLPrinter.print(uiml);
        } finally {
            System.setOut(out);
        }
        String s = printed.toString();
        assertTrue(s.contains("<part id=\"caption\" class=\"JLabel\">"), s);
        assertTrue(s.contains("<d-component id=\"Calc\""), s);
        // No quoted "ok" remains, neither as the deleted part's id nor in its rule's part-name.
        assertFalse(s.contains("\"ok\""), s);
    }

    @Test
    void aSecondPartWithAnIdInUseIsLeftOutOfTheLookupsAndADeletedPartTakesItsChildren() throws Exception {
        File f = File.createTempFile("ids", ".uiml");
        f.deleteOnExit();
        Files.writeString(f.toPath(), "<uiml><interface><structure><part id=\"top\" class=\"JPanel\">"
            + "<part id=\"a\" class=\"JButton\"/><part id=\"a\" class=\"JLabel\"/>"
            + "<part id=\"box\" class=\"JPanel\"><part id=\"b\" class=\"JButton\"/></part>"
            + "</part></structure></interface></uiml>");
        Structure structure = new UIML2Parser(f.getPath(), false).parseUIML().getUIML().getInterface().getStructure();
        // Of two parts with id a, the first (the JButton) holds the id, and the JLabel is missing
        // from the class lookup as well, which returns null instead of an empty Vector.
        assertEquals("JButton", structure.getPartByName("a").getClassName());
        assertNull(structure.getPartsByClass("JLabel"));
        Vector buttons = structure.getPartsByClass("JButton");
        // Both buttons are listed in document order, so the nested b comes second.
        assertEquals(2, buttons.size());
        assertEquals("b", ((Part) buttons.get(1)).getID());

        // Deleting the box takes its child b out of both lookups, leaving one JButton.
        assertTrue(structure.deletePart(structure.getPartByName("box")));
        assertNull(structure.getPartByName("b"));
        assertEquals(1, structure.getPartsByClass("JButton").size());
        // Deleting the left-out duplicate leaves the first part under its id.
        Part duplicate = (Part) structure.getPartByName("top").getPartList().get(1);
        assertEquals("JLabel", duplicate.getClassName());
        assertTrue(structure.deletePart(duplicate));
        assertEquals("JButton", structure.getPartByName("a").getClassName());
    }

    @Test
    void aHeadWithEscapedMetaContentPrintsMarkupThatParsesBack() throws Exception {
        File f = File.createTempFile("head", ".uiml");
        f.deleteOnExit();
        String body = "<interface><structure><part id=\"l\" class=\"JLabel\"/></structure></interface></uiml>";
        // The content holds escaped &, <, > and quotes; parsing turns them into literal
        // characters, so toString must escape them again for the reparse to give the same value.
        Files.writeString(f.toPath(), "<uiml><head><meta name=\"author\" content=\"Tom &amp; Jerry &lt;x&gt; &quot;q&quot;\"/></head>" + body);
        String printed = new UIML2Parser(f.getPath(), false).parseUIML().getUIML().getHead().toString();
        Files.writeString(f.toPath(), "<uiml>" + printed + body);
        assertEquals("Tom & Jerry <x> \"q\"",
            new UIML2Parser(f.getPath(), false).parseUIML().getUIML().getHead().getContentByName("author"));
    }

    @Test
    void deletingAPropertyOfAPartIsHeard() throws Exception {
        File f = File.createTempFile("delete", ".uiml");
        f.deleteOnExit();
        Files.writeString(f.toPath(), "<uiml><interface><structure><part id=\"l\" class=\"JLabel\">"
            + "<style><property name=\"text\">Hi</property></style></part></structure></interface></uiml>");
        Part label = new UIML2Parser(f.getPath(), false).parseUIML().getUIML().getInterface().getStructure().getPartByName("l");
        final Vector heard = new Vector();
        label.addUIMLTreeChangeListener(new UIMLTreeChangeListener() {
            public void UIMLTreeChangeOccurred(UIMLTreeChangeEvent event) {
                heard.add(event);
            }
        });
        // Deleting a property by name fires a single tree event of type DELETE on the part.
        label.deleteProperty("text");
        assertEquals(1, heard.size());
        assertEquals(UIMLTreeChangeEvent.DELETE, ((UIMLTreeChangeEvent) heard.get(0)).type);
    }

    @Test
    void settingTheActionOrConditionOfARuleReplacesTheOldOneAndKeepsTheConditionFirst() throws Exception {
        File f = File.createTempFile("rule", ".uiml");
        f.deleteOnExit();
        Files.writeString(f.toPath(), "<uiml><interface><structure><part id=\"b\" class=\"JButton\"/></structure>"
            + "<behavior><rule><condition><event class=\"actionPerformed\" part-name=\"b\"/></condition>"
            + "<action><property part-name=\"b\" name=\"text\">x</property></action></rule></behavior></interface></uiml>");
        UIMLDocument doc = new UIML2Parser(f.getPath(), false).parseUIML();
        Rule rule = (Rule) doc.getUIML().getInterface().getStructure().getPartByName("b").getRules().get(0);
        Action action = (Action) doc.createUIMLElement("action");
        Condition condition = (Condition) doc.createUIMLElement("condition");
        // The action is set before the condition on purpose: the condition must still end up
        // first, and each setter replaces the old element so exactly two remain.
        rule.setAction(action);
        rule.setCondition(condition);
        Vector children = new Vector();
        // Only Element children are counted, so whitespace text nodes between them do not affect
        // the check.
        for (org.w3c.dom.Node n = rule.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof org.w3c.dom.Element) children.add(n);
        assertEquals(2, children.size());
        assertSame(condition, children.get(0));
        assertSame(action, children.get(1));
    }

    @Test
    void aScriptInACdataSectionIsRead() throws Exception {
        File f = File.createTempFile("script", ".uiml");
        f.deleteOnExit();
        // Inside CDATA the < needs no escaping; the content comes back with the surrounding spaces
        // trimmed.
        Files.writeString(f.toPath(), "<uiml><peers><logic><d-component id=\"C\" maps-to=\"c\">"
            + "<d-method id=\"m\" maps-to=\"m\"><script type=\"text/javascript\"><![CDATA[ if (a < b) go(); ]]></script>"
            + "</d-method></d-component></logic></peers></uiml>");
        Logic logic = new UIML2Parser(f.getPath(), false).parseUIML().getUIML().getPeers().getLogic();
        assertEquals("if (a < b) go();", logic.getD_Component("C").getD_Method("m").getScript().getContent());
    }

    @Test
    void aReferenceToATextFileKeepsItsLineBreaks() throws Exception {
        File dir = Files.createTempDirectory("ref").toFile();
        // deleteOnExit removes entries in reverse order of registration, so the directory,
        // registered first, is deleted after the files and is empty by then.
        dir.deleteOnExit();
        File text = new File(dir, "lines.txt");
        text.deleteOnExit();
        Files.writeString(text.toPath(), "first\nsecond");
        File f = new File(dir, "ref.uiml");
        f.deleteOnExit();
        // The reference names lines.txt relative to the UIML file's own directory.
        Files.writeString(f.toPath(), "<uiml><interface><structure><part id=\"l\" class=\"JLabel\">"
            + "<style><property name=\"text\"><reference url-name=\"lines.txt\"/></property></style>"
            + "</part></structure></interface></uiml>");
        Part label = new UIML2Parser(f.getPath(), false).parseUIML().getUIML().getInterface().getStructure().getPartByName("l");
        // Both lines come back joined by the original newline, not run together.
        assertEquals("first\nsecond", ((Property) label.getProperties().getAllProperties().get(0)).getValue());
    }

    @Test
    void nonValidatingParseIgnoresAMissingDTD() throws Exception {
        UIMLDocument doc = new UIML2Parser(resource("doctype.uiml"), false).parseUIML();
        assertNotNull(doc.getUIML().getInterface().getStructure().getPartByName("frame"));
    }
}
