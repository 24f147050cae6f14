package com.soltano.dom;

/**
 * The &lt;when-false&gt; part of an action.
 */
public interface WhenFalse extends AbstractAction {
}
