package com.soltano.liquidui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UIML2HTMLTest {

    @TempDir
    Path dir;

    @Test
    void translatesTheExampleIntoAPageWithItsPartsPropertiesAndHandlers() throws Exception {
        System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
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
}
