/*
 * Renders parsed documents through RenderChooser's "HTML" path. A document whose vocabulary base
 * no vocabulary file defines must throw TranslationException and write nothing. A document
 * rendered with viewing on must start the browser command named by UIML2IDE_IE. HTMLOptions is a
 * single shared instance, so each test sets its output file there before rendering.
 */
package com.soltano.frontend;

import static org.junit.jupiter.api.Assertions.*;

import com.soltano.dom.UIMLDocument;
import com.soltano.parser.UIML2Parser;
import com.soltano.uiserver.xlat.TranslationException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RenderChooserTest {

    @TempDir
    Path dir;

    @Test
    void refusesADocumentWhoseVocabularyBaseNoVocabularyFileDefines() throws Exception {
        System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
        Path uiml = dir.resolve("unknown.uiml");
        Files.writeString(uiml, "<?xml version=\"1.0\"?>\n<uiml><interface><structure>"
                          + "<part id=\"page\" class=\"Html\"/></structure></interface>"
                          + "<peers><presentation base=\"Html_9.9_Nobody_1.0\"/></peers></uiml>\n");
        // The false argument turns validation off, so no DTD is needed for the hand-written
        // document.
        UIMLDocument doc = new UIML2Parser(uiml.toString(), false).parseUIML();
        HTMLOptions.getInstance().setOutFile(dir.resolve("unknown.html").toString());

        TranslationException e = assertThrows(TranslationException.class,
                                              () -> new RenderChooser().render("HTML", doc, false));
        // The message carries the base with its first segment upper-cased, Html becoming HTML.
        assertTrue(e.getMessage().contains("The vocabulary HTML_9.9_Nobody_1.0 is not recognized"), e.getMessage());
        // No output file means the vocabulary check happens before anything is written.
        assertFalse(Files.exists(dir.resolve("unknown.html")));
    }

    @Test
    void viewingTheHtmlResultHandsTheBrowserCommandTheUrlAsOneArgument() throws Exception {
        System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
        Path args = dir.resolve("args.txt");
        Path browser = dir.resolve("browser");
        Files.writeString(browser, "#!/bin/sh\nprintf '%s\\n' \"$#\" \"$@\" > '" + args + ".part' && mv '" + args + ".part' '" + args + "'\n");
        browser.toFile().setExecutable(true);
        System.setProperty("UIML2IDE_IE", browser.toString());
        // The directory name holds a space, so a URL split at whitespace would reach the script as
        // two arguments instead of the expected one.
        Path page = Files.createDirectory(dir.resolve("a b")).resolve("page.html");
        HTMLOptions.getInstance().setOutFile(page.toString());
        UIMLDocument doc = new UIML2Parser(new File("examples/html.uiml").getAbsolutePath(), false).parseUIML();

        new RenderChooser().render("HTML", doc, true);
        // The browser runs without being waited for, so the file is polled up to 100 times at 100
        // ms, about ten seconds.
        for (int i = 0; i < 100 && !Files.exists(args); i++) Thread.sleep(100);
        // The URL is "file:" followed by the path exactly as written, space unescaped.
        assertEquals(java.util.List.of("1", "file:" + page),
                     Files.readAllLines(args));
    }
}
