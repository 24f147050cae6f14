package com.soltano.liquidui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltano.util.OK;
import com.soltano.util.RegistrationKeyException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * UIMLBrowser checks the licence before anything else; here (no licence data) it refuses with the
 * licence code's message and exit status 1, and no browser window is opened. It exits, so it
 * runs in its own JVM.
 */
class UIMLBrowserTest {

    @Test
    void refusesWithTheLicenceMessage() throws Exception {
        String expected = null;
        try {
            OK.check();
        } catch (RegistrationKeyException e) {
            expected = e.getMessage();
        }
        Process p = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.awt.headless=true",
            "-DLIQUIDUI=" + new File("home").getAbsolutePath(),
            "-cp", System.getProperty("java.class.path"),
            UIMLBrowser.class.getName()).start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(1, p.exitValue());
        assertTrue(out.startsWith("UIML Browser version 3.2"), out);
        assertTrue(expected != null && err.contains(expected.trim()), err);
    }
}
