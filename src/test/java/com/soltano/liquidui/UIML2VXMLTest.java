/*
 * Turns examples/vxml.uiml into VoiceXML, once through UIMLRenderer's command-line entry and once
 * by driving UIML2VXML directly. The direct run calls init and then translate with the same
 * parameter map, whose init.interface names no interface in the document. The expected blocks
 * include their newlines and indentation, so any change in the writer's layout fails them.
 */
package com.soltano.liquidui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UIML2VXMLTest {

    @TempDir
    Path dir;

    @Test
    void translatesTheExampleIntoADialogWithItsFieldsAndHandlers() throws Exception {
        System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
        // The output argument is a base name; the dialog is written to it with .vxml appended.
        UIMLRenderer.renderFromCommandLine(new String[] {"examples/vxml.uiml", dir.resolve("dialog").toString()});
        String dialog = Files.readString(dir.resolve("dialog.vxml"));

        assertTrue(dialog.contains("<var name=\"greeting\" expr=\"'Hello'\"/>"), dialog);
        assertTrue(dialog.contains("<field name=\"answer\" type=\"boolean\">"), dialog);
        assertTrue(dialog.contains("Do you want to hear a greeting?"), dialog);
        // the op condition with its when-true and when-false branches
        assertTrue(dialog.contains("<filled>\n        <if cond=\"answer == true\">\n"
                                   + "          <assign name=\"greeting\" expr=\"'Hello, World'\"/>\n"
                                   + "        <else/>\n"
                                   + "          <assign name=\"greeting\" expr=\"'Goodbye'\"/>\n"
                                   + "        </if>\n      </filled>"), dialog);
        // a condition on the event's own property and a thrown event
        assertTrue(dialog.contains("<noinput count=\"2\">\n        <exit/>\n      </noinput>"), dialog);
    }

    @Test
    void anInterfaceIdThatMatchesNoInterfaceRendersTheLastOne() throws Exception {
        System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
        HashMap params = new HashMap();
        params.put("in.ui", "examples/vxml.uiml");
        params.put("out.vxml", dir.resolve("dialog.vxml").toString());
        params.put("init.interface", "noSuchInterface");
        // Validation and isdelements are given as the strings "false", not as Boolean values.
        params.put("init.validate", "false");
        params.put("init.isdelements", "false");
        UIML2VXML u2vxml = new UIML2VXML();
        u2vxml.init(params);
        u2vxml.translate(params);
        String dialog = Files.readString(dir.resolve("dialog.vxml"));

        // An init.interface that matches nothing still produces the example's dialog instead of an
        // empty file or an exception.
        assertTrue(dialog.contains("Do you want to hear a greeting?"), dialog);
    }
}
