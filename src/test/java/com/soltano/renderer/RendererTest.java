/*
 * Renders examples/hello.uiml with the same arguments the command-line entry point passes when it
 * gets no options, then clicks its button and checks the frame and labels. Each test makes a new
 * Renderer, and closeWindows() disposes the frame that rendering produced, if there is one.
 */
package com.soltano.renderer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The Java renderer's job: examples/hello.uiml rendered the way liquidui/UIML2
 * renders a file, then its button clicked.
 */
class RendererTest {

    private Renderer renderer;

    @AfterEach
    void closeWindows() throws Exception {
        // renderer is null if no test rendered, and a failed rendering has no frame, so only a
        // real Window is disposed.
        Object frame = renderer == null ? null : renderer.getPartByName("helloFrame");
        if (frame instanceof Window) SwingUtilities.invokeAndWait(() -> ((Window) frame).dispose());
    }

    private boolean renderAsUIML2Does(String file) {
        // Every call makes a new Renderer, so the field always refers to the latest rendering.
        renderer = new Renderer();
        // the call of UIML2.main with no options
        return renderer.renderUIML(file, null, null, null, null, null, null, null, null,
                                   false, false, false, false, false, false, true, false, false);
    }

    @Test
    void rendersHelloAndItsRulesRunOnAClick() throws Exception {
        assertTrue(renderAsUIML2Does("examples/hello.uiml"));

        JFrame frame = (JFrame) renderer.getPartByName("helloFrame");
        JLabel greeting = (JLabel) renderer.getPartByName("greeting");
        JLabel result = (JLabel) renderer.getPartByName("result");
        JTextField field = (JTextField) renderer.getPartByName("numberField");
        JButton button = (JButton) renderer.getPartByName("helloButton");
        assertTrue(frame.isShowing());
        assertEquals("Hello UIML", frame.getTitle());
        assertEquals("Hello, world", greeting.getText());
        assertEquals("Click me", button.getText());
        // The button must be placed directly in the frame's content pane, not inside a nested
        // container.
        assertSame(frame.getContentPane(), button.getParent());

        SwingUtilities.invokeAndWait(button::doClick);
        assertEquals("The button was clicked", greeting.getText());
        // The expected text is formatted with the default-locale DecimalFormat, so the grouping
        // and decimal signs match whatever locale the test runs in.
        assertEquals(new DecimalFormat().format(1234567.891), result.getText());

        // a param the called method cannot take: the call fails and the label keeps its text
        SwingUtilities.invokeAndWait(() -> { field.setText("not a number"); button.doClick(); });
        assertEquals(new DecimalFormat().format(1234567.891), result.getText());
    }

    @Test
    void aMissingFileIsNotRendered() {
        // renderUIML reports a missing file by returning false rather than throwing.
        assertFalse(renderAsUIML2Does("examples/no-such-file.uiml"));
    }
}
