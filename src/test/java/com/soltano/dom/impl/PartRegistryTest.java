package com.soltano.dom.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.soltano.dom.Part;
import com.soltano.dom.UIMLDOMException;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class PartRegistryTest {

    private final UIMLDocumentImpl doc = new UIMLDocumentImpl();

    private Part part(String id, String className) {
        Part p = (Part) doc.createElement("part");
        p.setAttribute("id", id);
        p.setAttribute("class", className);
        assertTrue(p.init());
        return p;
    }

    @Test
    void idsAreUniqueButThePartMayRegisterAgain() throws Exception {
        PartRegistry registry = new PartRegistry();
        Part a = part("a", "JButton");
        registry.register(a);
        registry.register(a);
        assertThrows(UIMLDOMException.class, () -> registry.register(part("a", "JLabel")));
        assertSame(a, registry.lookupById("a"));
        assertEquals(1, registry.lookupByClass("*").size());
        // Unregistering a stranger with the same id leaves the registered part in place.
        registry.unregister(part("a", "JButton"));
        assertSame(a, registry.lookupById("a"));
    }

    @Test
    void lookupByClassMatchesTheClassOrEverythingOrNothing() throws Exception {
        PartRegistry registry = new PartRegistry();
        Part a = part("a", "JButton");
        Part b = part("b", "JLabel");
        Part c = part("c", "JButton");
        registry.register(a);
        registry.register(b);
        registry.register(c);
        Vector buttons = registry.lookupByClass("JButton");
        assertEquals(2, buttons.size());
        assertSame(a, buttons.get(0));
        assertSame(c, buttons.get(1));
        assertEquals(3, registry.lookupByClass("*").size());
        assertNull(registry.lookupByClass("JTree"));
    }

    @Test
    void unregisterAllChildrenDropsTheWholeSubtree() throws Exception {
        PartRegistry registry = new PartRegistry();
        Part top = part("top", "JPanel");
        Part child = part("child", "JPanel");
        Part leaf = part("leaf", "JButton");
        Part other = part("other", "JButton");
        child.addPart(leaf);
        top.addPart(child);
        for (Part p : new Part[] { top, child, leaf, other }) registry.register(p);

        registry.unregisterAllChildren(top);
        assertNull(registry.lookupById("top"));
        assertNull(registry.lookupById("child"));
        assertNull(registry.lookupById("leaf"));
        assertSame(other, registry.lookupById("other"));
        assertEquals(1, registry.lookupByClass("*").size());
    }
}
