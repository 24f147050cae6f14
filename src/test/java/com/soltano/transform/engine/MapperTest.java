/*
 * Builds small Generic documents with the static helpers of TransformEngineTest and calls the
 * mapping classes directly on one part. RuleSetEvaluator.evaluateCondition is checked for "=",
 * "!=" and "exists". Mapper is prepared with isValidVocabAndPlatform, setVocabulary and
 * setPlatform in that order, and then getMappingData is compared in preview and full mode.
 */
package com.soltano.transform.engine;

import static org.junit.jupiter.api.Assertions.*;

import com.soltano.dom.Part;
import com.soltano.dom.UIMLDocument;
import com.soltano.transform.mapping.ConditionData;
import com.soltano.transform.mapping.MappingData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The mapping rules: conditions of a rule set, and the delete change of a rule, which is applied
 * only during a full transform.
 */
class MapperTest {

    @BeforeAll
    static void home() {
        // Reuses the LIQUIDUI setup of TransformEngineTest.
        TransformEngineTest.home();
    }

    static Part part(UIMLDocument doc, String id) {
        return TransformEngineTest.structure(doc).getPartByName(id);
    }

    @Test
    void evaluatesConditions() throws Exception {
        UIMLDocument doc = TransformEngineTest.generic("GenericJH_1.1_Soltano_1.0",
                "<part id=\"b\" class=\"G:Button\"><style><property name=\"g:buttontype\">Radio</property></style></part>", "");
        Part b = part(doc, "b");
        RuleSetEvaluator evaluator = new RuleSetEvaluator();
        // The part holds "Radio" and the condition asks for "radio", so "=" matching here ignores
        // case.
        assertTrue(evaluator.evaluateCondition(new ConditionData("g:buttontype", "radio", "="), b));
        assertFalse(evaluator.evaluateCondition(new ConditionData("g:buttontype", "check", "="), b));
        assertTrue(evaluator.evaluateCondition(new ConditionData("g:buttontype", "", "exists"), b));
        // g:text is not set on b, so "exists" with false holds and with true fails.
        assertTrue(evaluator.evaluateCondition(new ConditionData("g:text", "false", "exists"), b));
        assertFalse(evaluator.evaluateCondition(new ConditionData("g:text", "true", "exists"), b));
        assertFalse(evaluator.evaluateCondition(new ConditionData("g:buttontype", "radio", "!="), b));
    }

    @Test
    void appliesTheDeleteOfATrueRuleOnlyWhenAsked() throws Exception {
        UIMLDocument doc = TransformEngineTest.generic("GenericJH_1.1_Soltano_1.0",
                "<part id=\"b\" class=\"G:Button\"/>", "<property part-name=\"b\" name=\"g:buttontype\">radio</property>");
        Part b = part(doc, "b");
        Mapper mapper = new Mapper(new PreferenceTable());
        mapper.isValidVocabAndPlatform("GenericJH_1.1_Soltano_1.0", TransformEngineTest.JAVA);
        mapper.setVocabulary("GenericJH_1.1_Soltano_1.0");
        mapper.setPlatform(TransformEngineTest.JAVA);

        // In preview mode (false) the rule already chooses RadioButton, but the part keeps
        // g:buttontype.
        MappingData preview = mapper.getMappingData(b, false);
        assertEquals("RadioButton", preview.getInitialVocabClassName());
        assertNotNull(b.getProperties().getProperty("g:buttontype"));

        // In full mode (true) the rule's delete change removes g:buttontype from the part itself,
        // so the next call maps a changed part.
        MappingData full = mapper.getMappingData(b, true);
        assertEquals("RadioButton", full.getInitialVocabClassName());
        assertNull(b.getProperties().getProperty("g:buttontype"));
        // Without the property the rule no longer holds and the default applies.
        assertEquals("Button", mapper.getMappingData(b, true).getInitialVocabClassName());
    }
}
