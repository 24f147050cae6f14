/*
 * Turns UIML into WML decks through UIMLRenderer.renderFromCommandLine, which writes the deck to
 * the given base name with .wml appended. One test renders the shipped example and checks cards,
 * inputs and handlers, with newlines and indentation exact. The other parses an attribute value
 * holding &amp; and checks that the writer escapes it again.
 */
package com.soltano.liquidui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UIML2WMLTest {

    @TempDir
    Path dir;

    @Test
    void translatesTheExampleIntoADeckWithItsCardsAndHandlers() throws Exception {
        System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
        UIMLRenderer.renderFromCommandLine(new String[] {"examples/wml.uiml", dir.resolve("deck").toString()});
        String deck = Files.readString(dir.resolve("deck.wml"));

        assertTrue(deck.contains("<card id=\"ask\" title=\"Greeter\">"), deck);
        assertTrue(deck.contains("Who are you?"), deck);
        assertTrue(deck.contains("<input name=\"name\" title=\"Name\"/>"), deck);
        // a call on the Card component inside <do>, a property action inside <onevent>
        assertTrue(deck.contains("<do type=\"accept\">\n      <go href=\"#answer\"/>\n    </do>"), deck);
        assertTrue(deck.contains("<onevent type=\"onenterforward\">\n      <refresh>\n"
                                 + "      <setvar name=\"greeting\" value =\"Hello\"/>"), deck);
    }

    @Test
    void escapesAnAmpersandInAnAttributeValue() throws Exception {
        System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
        // The parser reads &amp; as a single ampersand, so the title value holds a bare & that the
        // writer must escape.
        Files.writeString(dir.resolve("amp.uiml"), "<?xml version=\"1.0\"?><uiml><interface id=\"deck\"><structure>"
            + "<part id=\"deck\" class=\"Wml\"><part id=\"ask\" class=\"Card\"/></part></structure>"
            + "<style><property part-name=\"ask\" name=\"title\">Tom &amp; Jerry</property></style></interface>"
            + "<peers><presentation base=\"Wml_1.3_Soltano_0.3\"/></peers></uiml>");
        UIMLRenderer.renderFromCommandLine(new String[] {dir.resolve("amp.uiml").toString(), dir.resolve("amp").toString()});
        String deck = Files.readString(dir.resolve("amp.wml"));

        assertTrue(deck.contains("title=\"Tom &amp; Jerry\""), deck);
    }
}
