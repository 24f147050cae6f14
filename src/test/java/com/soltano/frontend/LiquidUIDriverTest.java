/*
 * Starts the browser once for the whole class in this JVM and drives it by fetching its Swing
 * objects by name from LiquidUIDriver's renderer. Both tests share that one browser, its log area
 * and static renderer state, so no test may depend on what another left behind. Clicks and file
 * choices run on the event dispatch thread and wait there, so handlers have finished before
 * anything is asserted.
 */
package com.soltano.frontend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The UIML Browser (frontend/LiquidUIDriver.main, behind UIMLBrowser's licence check) driven
 * through its own windows: the UIML view home/frontend/p0interface.uiml rendered by the Java
 * renderer, its menu, file chooser, options dialog and log window.
 */
public class LiquidUIDriverTest {

    /**
     * System.out and System.err are saved before the browser starts so that closeBrowser can put
     * them back.
     */
    private static PrintStream out;
    private static PrintStream err;
    private static JTextArea log;
    /**
     * Captured straight after startup, before either test adds to the log, so the welcome check
     * does not depend on test order.
     */
    private static String firstLog;

    @BeforeAll
    static void startBrowser() {
        // Without a display every test is skipped and out stays null, which tells closeBrowser
        // there is nothing to undo.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
        out = System.out;
        err = System.err;
        System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
        LiquidUIDriver.main(new String[0]);
        log = (JTextArea) part("logWindowTextArea");
        firstLog = log.getText();
    }

    @AfterAll
    static void closeBrowser() {
        if (out == null) return;
        System.setOut(out);
        System.setErr(err);
        for (Window w : Window.getWindows()) w.dispose();
    }

    /**
     * Returns the object the renderer registered under that name, or whatever the renderer gives
     * for an unknown name; callers cast it to the Swing type they expect.
     */
    private static Object part(String name) {
        return LiquidUIDriver.getRenderer().getPartByName(name);
    }

    private static void click(String name) throws Exception {
        final AbstractButton b = (AbstractButton) part(name);
        // invokeAndWait runs the click on the event thread and blocks until its listeners return.
        SwingUtilities.invokeAndWait(() -> b.doClick());
    }

    private static void choose(final File file) throws Exception {
        click("openItem");
        assertTrue(((JDialog) part("openDialog")).isVisible());
        final JFileChooser fc = (JFileChooser) part("fileChooser");
        // Selecting the file and approving it in one task acts like a user picking it and pressing
        // the chooser's approve button.
        SwingUtilities.invokeAndWait(() -> {
            fc.setSelectedFile(file);
            fc.approveSelection();
        });
    }

    /**
     * Only a frame that has exactly this title and is still visible counts, so a hidden frame with
     * the same title is not mistaken for the rendered window.
     */
    private static boolean frameShown(String title) {
        for (Frame f : Frame.getFrames()) {
            if (title.equals(f.getTitle()) && f.isVisible()) return true;
        }
        return false;
    }

    @Test
    void opensAUimlFileShowsItsOptionsAndRendersItWithThem() throws Exception {
        assertTrue(firstLog.contains("Welcome to the LiquidUI(TM) UIML Browser"), firstLog);
        // The filter is asked about a name only; the file need not exist.
        assertTrue(((JFileChooser) part("fileChooser")).getFileFilter().accept(new File("x.uiml")));

        choose(new File("examples/hello.uiml").getAbsoluteFile());
        JDialog options = (JDialog) part("javaOptionsDialog");
        assertNotNull(options, "the Java options dialog of the JavaOptions template");
        assertTrue(options.isVisible());
        // the combo boxes hold the names declared in the chosen document
        assertEquals("hello", ((JComboBox) part("interfaceChoice")).getSelectedItem());
        assertEquals("helloLogic", ((JComboBox) part("logicChoice")).getSelectedItem());

        // a choice in the dialog reaches the renderer: with "time" on it reports its timing
        click("javaTimeBox");
        click("javaTraceBox");
        click("javaRenderButton");
        assertFalse(options.isVisible());
        assertTrue(frameShown("Hello UIML"), "the rendered document's window");
        assertTrue(log.getText().contains("Rendering done."), log.getText());
        assertTrue(log.getText().contains("Rendering: "), log.getText());
        // Renderer.trace is a static field, so this value stays set for the rest of the JVM.
        assertTrue(com.soltano.renderer.Renderer.trace, "the trace box reaches the renderer");
    }

    @Test
    void aFileThatIsNotUimlGivesTheBrowsersMessage() throws Exception {
        // The file is judged by its name, so notes.txt need not exist for the browser to give its
        // message.
        choose(new File("notes.txt").getAbsoluteFile());
        assertTrue(log.getText().contains("The selected file is not a .uiml file."), log.getText());
        assertTrue(LiquidUIDriver.setOpenState());
    }
}
