/*
 * Read-only contract for a named, numbered condition that reports whether any of its criteria
 * match.
 */
package com.pelmelio.mgmt.policy;

public interface PolicyCondition {
    public String getName();
    public long getId();
    public boolean doAnyCriteriaMatch();
}
