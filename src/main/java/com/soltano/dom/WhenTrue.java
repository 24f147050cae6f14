package com.soltano.dom;

/**
 * The &lt;when-true&gt; part of an action.
 */
public interface WhenTrue extends AbstractAction {
}
