/*
 * JUnit 3 test that checks FilterNumberConditionEvaluator on Long values for each comparison name
 * it handles. setUp fetches the shared singleton before the test method runs. The test then
 * asserts both passing and failing outcomes. Both operands are passed every time, even for
 * conditions that read only the first.
 */
package com.pelmelio.framework.filters.engine.test;

import com.pelmelio.framework.filters.engine.FilterNumberConditionEvaluator;

import junit.framework.TestCase;

public final class FilterConditionEvaluatorTest extends TestCase {

    /**
     * Operand 1 (2) is the value compared against for every condition except between, where it is
     * the lower bound and operand 2 (5) is the upper.
     */
    public static final Long LONG_OPERAND1 = new Long(2);
    public static final Long LONG_OPERAND2 = new Long(5);

    public static final Long LONG_LESS = new Long(-2);
    /**
     * Equal to operand 2, so the between check on it also lands on the upper bound.
     */
    public static final Long LONG_MIDDLE = new Long(5);
    public static final Long LONG_GREATER = new Long(10);

    /**
     * Aliases of the operands, so bound checks read as lower and upper; compareTo gives zero for
     * them.
     */
    public static final Long LONG_LOWER = LONG_OPERAND1;
    public static final Long LONG_UPPER = LONG_OPERAND2;

    FilterNumberConditionEvaluator longEvaluator;

    public void setUp() {

        // set up the evaluator for the test
        longEvaluator = FilterNumberConditionEvaluator.getInstance();
    }

    public void tearDown() {
    };

    public void testNumberConditionEvalutator() {

        System.out.println("Testing NumberConditionEvaluator");

        // now do the actual testing
        assertTrue(longEvaluator.meetsCondition(LONG_LESS, "lessThan",
                LONG_OPERAND1, LONG_OPERAND2));
        assertFalse(longEvaluator.meetsCondition(LONG_GREATER, "lessThan",
                LONG_OPERAND1, LONG_OPERAND2));

        // 2 against 2 gives zero, which lessThanOrEqualTo accepts.
        assertTrue(longEvaluator.meetsCondition(LONG_LOWER,
                "lessThanOrEqualTo", LONG_OPERAND1, LONG_OPERAND2));

        assertTrue(longEvaluator.meetsCondition(LONG_GREATER, "greaterThan",
                LONG_OPERAND1, LONG_OPERAND2));
        assertFalse(longEvaluator.meetsCondition(LONG_LESS, "greaterThan",
                LONG_OPERAND1, LONG_OPERAND2));

        assertTrue(longEvaluator.meetsCondition(LONG_UPPER,
                "greaterThanOrEqualTo", LONG_OPERAND1, LONG_OPERAND2));

        assertTrue(longEvaluator.meetsCondition(LONG_MIDDLE, "between",
                LONG_OPERAND1, LONG_OPERAND2));

        // 5 against 2 is positive and 5 against 5 is zero, so the inclusive upper end passes.
        assertTrue(longEvaluator.meetsCondition(LONG_UPPER, "between",
                LONG_OPERAND1, LONG_OPERAND2));

        assertTrue(longEvaluator.meetsCondition(LONG_LOWER, "between",
                LONG_OPERAND1, LONG_OPERAND2));

        assertTrue(longEvaluator.meetsCondition(LONG_LOWER, "equal",
                LONG_OPERAND1, LONG_OPERAND2));

        // 5 against operand 1 (2) is positive, so equal fails even though 5 equals operand 2,
        // which equal never reads.
        assertFalse(longEvaluator.meetsCondition(LONG_UPPER, "equal",
                LONG_OPERAND1, LONG_OPERAND2));

    }
}
