/*
 * Opens RegistrationBackend's product-code screen (-id) and key screen (-key) in this JVM and
 * reads their Swing parts by name through its static render field. The expected text is not
 * written into the test; refusal gets it from OK.retrieveUserID at run time, so the screens are
 * compared with whatever the licence code says. Windows are disposed after each test so the next
 * starts with none open.
 */
package com.soltano.liquidui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.soltano.util.OK;
import com.soltano.util.RegistrationKeyException;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The registration screens (RegistrationBackend -id | -key) driven through their windows: with no
 * licence data here they show the licence code's refusal, and no key or licence file is made.
 */
class RegistrationBackendTest {

    @BeforeEach
    void display() {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
        System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
    }

    @AfterEach
    void close() {
        for (Window w : Window.getWindows()) w.dispose();
    }

    /**
     * Only a RegistrationKeyException yields a message; any other exception, or a normal return,
     * ends in AssertionError.
     */
    private static String refusal() {
        try {
            OK.retrieveUserID();
        } catch (RegistrationKeyException e) {
            return e.getMessage();
        } catch (Exception e) {
        }
        throw new AssertionError("the licence code did not refuse");
    }

    private static String text(String part) {
        // JTextComponent covers both the text fields and the message area, so one helper reads
        // either.
        return ((javax.swing.text.JTextComponent) RegistrationBackend.render.getPartByName(part)).getText();
    }

    @Test
    void productCodeScreenShowsTheRefusal() {
        RegistrationBackend.main(new String[] { "-id" });
        // With no licence data the product code field holds "Error!" instead of a code.
        assertEquals("Error!", text("productCodeField"));
        assertEquals(refusal(), text("messageArea"));
        assertTrue(((JTextArea) RegistrationBackend.render.getPartByName("messageArea")).isVisible());
    }

    @Test
    void installKeyScreenReportsTheRefusedKey() throws Exception {
        RegistrationBackend.main(new String[] { "-key" });
        assertEquals(refusal(), text("messageArea"));
        ((JTextField) RegistrationBackend.render.getPartByName("keyField")).setText("ABCDEFGHIJKLMNOPQRSTUV");
        final JButton install = (JButton) RegistrationBackend.render.getPartByName("installButton");
        // Clicked on the event thread and waited for, so the message area is updated before it is
        // read.
        SwingUtilities.invokeAndWait(() -> install.doClick());
        String message = text("messageArea");
        assertTrue(message.startsWith("There was an error installing your registration key."), message);
        assertTrue(message.contains("Error Code RK003"), message);
    }
}
