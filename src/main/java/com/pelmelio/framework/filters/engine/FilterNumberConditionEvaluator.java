package com.pelmelio.framework.filters.engine;

/**
 * This class is an implementation of the FilterConditionEvaluator interface
 * comparing Comparable values such as numbers.
 */
final public class FilterNumberConditionEvaluator implements
        FilterConditionEvaluator {

    /*--------------------------------------------------------------------*
     *  This class is a singleton so this is the only instance.
     *--------------------------------------------------------------------*/
    private static FilterNumberConditionEvaluator theInstance = null;

    /*--------------------------------------------------------------------*
     *  Private constructor
     *--------------------------------------------------------------------*/
    private FilterNumberConditionEvaluator() {
    }

    /**
     * Implements a test of an object based on a string passed in as the
     * second argument. The four arguments are the object being evaluated, the
     * operation as an string, and one or two operands as Objects
     * 
     * @param fn
     *            the object to evaluate against the condition
     * @param condition
     *            the test condition to be used as an operator
     * @param of1
     *            the operand 1 used for the opertion
     * @param of2
     *            the operand 2, used only as the upper bound for "between"
     * 
     * @return boolean true if the object meets the condition. False otherwise.
     * 
     * @throws ClassCastException
     *             when either objects can not be cast into the appropriate
     *             values
     */

    public boolean meetsCondition(Object fn, String condition, Object of1,
            Object of2) throws ClassCastException {

        // fn must be Comparable and comparable with of1, or a ClassCastException is thrown before
        // any operator is checked.
        int compareValue = ((Comparable) fn).compareTo(of1);

        // now check for all the possible operations using either the
        // op1 or if needed both the op1 or op2 predicate values
        if ("between".equals(condition)) {
            // of2 is compared only for "between", so it may be null for every other operator.
            int compare2 = ((Comparable) fn).compareTo(of2);
            // Both bounds are inclusive: with bounds 2 and 5, values 2, 3 and 5 pass, 1 and 6 do
            // not.
            if ((compareValue > 0 || compareValue == 0)
                    && (compare2 < 0 || compare2 == 0)) {
                return true;
            }
        } else {
            // An unknown operator name matches none of these branches and yields false.
            if (compareValue == 0
                    && (("equal".equals(condition)
                            || "lessThanOrEqualTo".equals(condition) || "greaterThanOrEqualTo"
                            .equals(condition)))) {
                return true;
            }
            if (compareValue < 0
                    && ("lessThan".equals(condition) || "lessThanOrEqualTo"
                            .equals(condition))) {
                return true;
            }
            if (compareValue > 0
                    && ("greaterThan".equals(condition) || "greaterThanOrEqualTo"
                            .equals(condition))) {
                return true;
            }
        }
        // the condition is not met
        return false;
    }

    /**
     * Method to get an instance of the FilterNumberConditionEvaluator
     * class.
     * 
     * @return instance of the FilterNumberConditionEvaluator class.
     */
    public synchronized static FilterNumberConditionEvaluator getInstance() {
        // Lazy creation is guarded by the synchronized method, so only one instance is ever built.
        if (null == theInstance) {
            theInstance = new FilterNumberConditionEvaluator();
        }
        return theInstance;
    }

}
