/*
 * Translates UIML into HTML through three entry points of the renderer.
 * UIMLRenderer.renderFromCommandLine takes an input file and an output base name.
 * UIML2HTML.renderUIML takes a map with in.ui and out.html keys and writes the page, and
 * UIML2HTML.renderUIML on a UIML string returns the page text. The checks match exact substrings,
 * so every space in the generated markup, double spaces included, is part of what is tested. Each
 * test points LIQUIDUI at the home directory under the working directory.
 */
package com.soltano.liquidui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import com.soltano.translator.RendererProperties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UIML2HTMLTest {

    @TempDir
    Path dir;

    @Test
    void translatesTheExampleIntoAPageWithItsPartsPropertiesAndHandlers() throws Exception {
        System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
        // The second argument is a base name; the page is written to it with .html appended, here
        // greeter.html.
        UIMLRenderer.renderFromCommandLine(new String[] {"examples/html.uiml", dir.resolve("greeter").toString()});
        String page = Files.readString(dir.resolve("greeter.html"));

        assertTrue(page.contains("<TITLE id=\"title\">Greeter</TITLE>"), page);
        assertTrue(page.contains("<BODY BGCOLOR=\"white\" id=\"body\">"), page);
        assertTrue(page.contains("<P STYLE=\"color:navy; \"  id=\"greeting\">Who are you?</P>"), page);
        assertTrue(page.contains("<INPUT TYPE=\"text\" VALUE=\"World\" id=\"name\">"), page);
        // a property action and a call to the d-method's script
        assertTrue(page.contains("onClick=\"greeting.innerHTML='Hello!'; javascript:greet('World');\""), page);
        assertTrue(page.contains("<Script type=\"text/javascript\">function greet(who)"), page);
        // the op condition with its when-true and when-false branches
        assertTrue(page.contains("if (  (document.getElementById('name').value ==  'World')  )"
                                 + " { greeting.innerHTML='Hello, World!'; }"
                                 + "  else { greeting.innerHTML='Hello, stranger!'; }"), page);
    }

    @Test
    void transformsAGenericDocumentToHtml40BeforeTranslatingIt() throws Exception {
        System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
        HashMap args = new HashMap();
        args.put("in.ui", "examples/generic.uiml");
        args.put("out.html", dir.resolve("generic.html").toString());
        new UIML2HTML().renderUIML(args, true);
        String page = Files.readString(dir.resolve("generic.html"));

        assertTrue(page.contains("<TITLE id=\"Frame_Head0_Title0\">Generic example</TITLE>"), page);
        assertTrue(page.contains("<INPUT TYPE=\"text\" VALUE=\"World\" SIZE=\"12\" id=\"NameField\">"), page);
        assertTrue(page.contains("id=\"HelloButton\" onClick=\"NameLabel.innerHTML='Hello!'; \""), page);
    }

    @Test
    void translatesAUimlStringIntoPageTextAndLeavesNoTemporaryFiles() throws Exception {
        System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
        // The filter matches names starting with tempUIML or tmpOut in the working directory, and
        // only the counts before and after are compared, so leftovers from earlier runs do not
        // fail the test.
        FilenameFilter temporary = (d, n) -> n.startsWith("tempUIML") || n.startsWith("tmpOut");
        File cwd = new File(System.getProperty("user.dir"));
        int before = cwd.list(temporary).length;
        try {
            String page = new UIML2HTML().renderUIML(Files.readString(Path.of("examples/html.uiml")));

            assertTrue(page.contains("<TITLE id=\"title\">Greeter</TITLE>"), page);
            assertEquals(before, cwd.list(temporary).length);
        } finally {
            // The string entry point can change the static rendering mode, so it is set back to
            // stand-alone for later tests in this JVM.
            RendererProperties.renderingMode = RendererProperties.IN_STAND_ALONE;
        }
    }

    @Test
    void aLocalCallThatReturnsNullGivesEmptyContent() throws Exception {
        System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
        // Properties.getProperty returns null for a key it lacks, so the call in the greeting's
        // content property yields null.
        Files.writeString(dir.resolve("null.uiml"), "<?xml version=\"1.0\"?><uiml><interface id=\"n\"><structure>"
            + "<part id=\"page\" class=\"Html\"><part id=\"body\" class=\"Body\"><part id=\"greeting\" class=\"P\"/>"
            + "</part></part></structure><style><property part-name=\"greeting\" name=\"content\">"
            + "<call name=\"Props.get\"><param>noSuchKey</param></call></property></style></interface>"
            + "<peers><presentation base=\"Html_3.2_Soltano_1.0\"/><logic>"
            + "<d-component id=\"Props\" location=\"\" maps-to=\"java.util.Properties\">"
            + "<d-method id=\"get\" maps-to=\"getProperty\" return-type=\"string\"><d-param id=\"key\" type=\"string\"/>"
            + "</d-method></d-component></logic></peers></uiml>");
        HashMap args = new HashMap();
        args.put("in.ui", dir.resolve("null.uiml").toString());
        args.put("out.html", dir.resolve("null.html").toString());
        new UIML2HTML().renderUIML(args, true);
        String page = Files.readString(dir.resolve("null.html"));

        // The null result becomes an empty element instead of the text "null".
        assertTrue(page.contains("<P id=\"greeting\"></P>"), page);
    }
}
