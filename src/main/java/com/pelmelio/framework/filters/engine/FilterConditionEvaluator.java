package com.pelmelio.framework.filters.engine;

/**
 * Interface used to evaluate a boolean condition between an object and one
 * or two operands passed in as Objects.
 */
public interface FilterConditionEvaluator {

    /**
     * Implements a test of an object based on a string passed in as the
     * second argument. The four arguments are the object being evaluated, the
     * operation as an string, and one or more operands as Objects
     * 
     * @param l
     *            the object to evaluate against the condition
     * @param condition
     *            the test condition to be used as an operator
     * @param r1
     *            the operand 1 used in the condition
     * @param r2
     *            the operand 2 used in the condition
     * 
     * @return boolean value indicating if the object meets the given test
     *         condition
     * 
     * @throws ClassCastException
     *             when either objects can not be cast into the appropriate
     *             values
     */

    public boolean meetsCondition(Object l, String condition, Object r1,
            Object r2) throws ClassCastException;

}
