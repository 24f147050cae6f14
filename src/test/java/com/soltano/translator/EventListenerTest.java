package com.soltano.translator;

import static org.junit.jupiter.api.Assertions.*;

import com.soltano.dom.Peers;
import com.soltano.dom.Rule;
import com.soltano.dom.Structure;
import com.soltano.dom.UIMLDocument;
import com.soltano.parser.UIML2Parser;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EventListenerTest {

    private Structure structure;
    private Peers peers;
    private PartObject page;

    @BeforeEach
    void parseRules() throws Exception {
        String file = new File(EventListenerTest.class.getResource("rules.uiml").toURI()).getPath();
        UIMLDocument doc = new UIML2Parser(file, false).parseUIML();
        structure = doc.getUIML().getInterface().getStructure();
        peers = doc.getUIML().getPeers();
        page = new PartObject();
        page._partRegistry = new PartRegistry();
        PartObject name = new PartObject();
        name.setPartId("name");
        page._partRegistry.register("name", name);
    }

    private EventListener listen(String partName) throws Exception {
        Rule rule = (Rule) structure.getPartByName(partName).getRules().get(0);
        EventListener listener = new EventListener();
        assertTrue(listener.init(null, rule.getCondition().getEvent().getClassName(), page,
                                 rule.getCondition(), rule.getAction(), new EventObject(),
                                 peers.getLogic(), peers.getPresentation()));
        return listener;
    }

    private static Hashtable action(Vector list, String kind) {
        assertEquals(1, list.size());
        return (Hashtable) ((Hashtable) list.get(0)).get(kind);
    }

    @Test
    void anOpConditionPopsInPrefixOrderAndFillsTheWhenTrueAndWhenFalseLists() throws Exception {
        EventListener listener = listen("ok");

        // the <event> is the rule's trigger, so the "and" drops out and only the comparison remains
        assertEquals("equal", listener._conditionList.pop());
        Hashtable operand = (Hashtable) listener._conditionList.pop();
        assertEquals("value", operand.get("reference"));
        assertEquals("name", operand.get("part-name"));
        assertEquals("'World'", listener._conditionList.pop());
        assertTrue(listener._conditionList.empty());

        assertNull(listener._actionList);
        assertNull(listener._defaultActionList);
        Hashtable yes = action(listener._whenTrueActionList, "Property");
        assertEquals("Simple", yes.get("Type"));
        assertEquals("out", yes.get("Part"));
        assertEquals("content", yes.get("Property"));
        assertEquals("yes", yes.get("Value"));
        assertEquals("no", action(listener._whenFalseActionList, "Property").get("Value"));
    }

    @Test
    void aCallActionCarriesTheComponentMethodParamsAndScript() throws Exception {
        EventListener listener = listen("name");

        assertNull(listener._conditionList);
        assertNull(listener._whenTrueActionList);
        Hashtable call = action(listener._actionList, "Call");
        assertEquals("window", ((Hashtable) call.get("Component")).get("MapsTo"));
        assertEquals("greet", ((Hashtable) call.get("Method")).get("MapsTo"));
        Hashtable param = (Hashtable) ((Vector) call.get("Params")).get(0);
        assertEquals("PropertyReference", param.get("ParamType"));
        assertEquals("name", param.get("Value"));
        Hashtable script = (Hashtable) call.get("Script");
        assertEquals("text/javascript", script.get("Type"));
        assertTrue(((String) script.get("Content")).startsWith("function greet(who)"));
        // a local component is called in the page, not through the proxy
        assertFalse(call.containsKey("Proxy"));
    }

    @Test
    void aConditionOnTheEventsOwnPropertyBecomesTheEventPropertyCondition() throws Exception {
        EventListener listener = listen("answer");

        assertNull(listener._conditionList);
        assertEquals(3, listener._eventPropCondn.size());
        assertEquals("count", listener._eventPropCondn.get(0));
        assertEquals("equal", listener._eventPropCondn.get(1));
        assertEquals("2", listener._eventPropCondn.get(2));
        assertEquals("Exit", ((com.soltano.dom.Event) ((Hashtable) listener._actionList.get(0)).get("Event")).getClassName());
    }
}
