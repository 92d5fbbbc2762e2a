package com.pelmelio;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Runs the first commit's own JUnit tests, which sit under src/main beside the code they test.
 * A test class is added here once it is in the build.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({
    // A class listed here must be on the test classpath, or the whole suite fails to compile.
    com.pelmelio.framework.filters.engine.test.FilterConditionEvaluatorTest.class,
    com.pelmelio.util.summary.engine.test.SummaryStructuresTest.class,
    com.pelmelio.util.test.FileBasenameTest.class,
    com.pelmelio.event.test.UpdateEventSourceHelperTest.class
})
public class FirstCommitTests {
}
