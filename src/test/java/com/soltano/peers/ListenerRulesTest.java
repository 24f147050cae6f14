/*
 * Checks how the rules in rules.uiml react to events: rendering happens once before all tests, and
 * each test resets the shared label and text field, fires an event on a named button, then reads
 * the label. Every Swing change and click runs through invokeAndWait, so the rule has finished on
 * the event thread before the assertion reads the label.
 */
package com.soltano.peers;

import static org.junit.jupiter.api.Assertions.*;

import com.soltano.renderer.Renderer;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules of rendered parts (rules.uiml): conditions, branches, and
 * property values read through PropertyOps and set on other parts.
 */
class ListenerRulesTest {

    /**
     * Shared by all tests and assigned only in render(); every test relies on these parts from
     * that one rendering.
     */
    static Renderer renderer;
    static JLabel label;
    static JTextField field;

    @BeforeAll
    static void render() throws Exception {
        renderer = new Renderer();
        // The resource is turned into a file path because renderUIML takes a path string.
        String file = new File(ListenerRulesTest.class.getResource("rules.uiml").toURI()).getPath();
        assertTrue(renderer.renderUIML(file));
        label = (JLabel) renderer.getPartByName("label");
        field = (JTextField) renderer.getPartByName("field");
    }

    @AfterAll
    static void close() throws Exception {
        // The frame is disposed on the event thread so the JVM holds no open window after the
        // class.
        SwingUtilities.invokeAndWait(() -> ((Window) renderer.getPartByName("frame")).dispose());
    }

    /**
     * Passing an action command lets the rule's equal condition see that value as the event's
     * value; null keeps whatever command the button already has.
     */
    private static void click(String button, String actionCommand) throws Exception {
        JButton b = (JButton) renderer.getPartByName(button);
        SwingUtilities.invokeAndWait(() -> {
            if (actionCommand != null) b.setActionCommand(actionCommand);
            b.doClick();
        });
    }

    private static void setLabelAndField(String labelText, String fieldText) throws Exception {
        // Both texts are set in one event-thread task, so no rule can run between the two changes.
        SwingUtilities.invokeAndWait(() -> { label.setText(labelText); field.setText(fieldText); });
    }

    @Test
    void equalConditionRunsOnlyWhenTheEventValueMatches() throws Exception {
        setLabelAndField("start", "");
        // "stop" does not match the condition, so the label must keep "start"; only "go" makes the
        // rule set "equal".
        click("equalsButton", "stop");
        assertEquals("start", label.getText());
        click("equalsButton", "go");
        assertEquals("equal", label.getText());
    }

    @Test
    void opConditionChoosesWhenTrueOrWhenFalse() throws Exception {
        // The field's text feeds the op condition: "yes" takes the when-true branch, and "no"
        // takes the when-false branch.
        setLabelAndField("start", "yes");
        click("opButton", null);
        assertEquals("was yes", label.getText());
        setLabelAndField("start", "no");
        click("opButton", null);
        assertEquals("was not yes", label.getText());
    }

    @Test
    void propertiesAreSetFromOtherPartsProperties() throws Exception {
        setLabelAndField("start", "copied text");
        click("copyButton", null);
        assertEquals("copied text", label.getText());
        // a color is read as RRGGBB
        assertEquals("ff0000", ((JLabel) renderer.getPartByName("colorLabel")).getText());

        // a property of a part nobody knows has no value: nothing is set
        click("nobodyButton", null);
        // The label still holds "copied text" from the copy click earlier in this same test, so
        // this check depends on that order.
        assertEquals("copied text", label.getText());
    }

    @Test
    void anEqualRuleWithABadNameLeavesTheOtherRulesOfItsPart() throws Exception {
        setLabelAndField("start", "");
        // The part's badly named equal rule must not stop its plain rule from running and setting
        // the label.
        click("badNameButton", null);
        assertEquals("plain rule ran", label.getText());
    }

    @Test
    void anEqualRuleComparesTheIdOfAMouseEvent() throws Exception {
        setLabelAndField("start", "");
        JButton b = (JButton) renderer.getPartByName("mouseButton");
        // The MOUSE_CLICKED event is dispatched straight to the button, so only a rule that
        // compares the event's id can react to it.
        SwingUtilities.invokeAndWait(() -> b.dispatchEvent(
            new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
        assertEquals("mouse clicked", label.getText());
    }
}
