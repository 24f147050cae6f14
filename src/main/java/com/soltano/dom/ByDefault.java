/*
 * AbstractAction subtype with no members of its own, returned by Action.getByDefault.
 */
package com.soltano.dom;

public interface ByDefault extends AbstractAction {
}
