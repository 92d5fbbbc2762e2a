/*
 * Contract for a named, numbered rule whose enforce call yields a result object.
 */
package com.pelmelio.mgmt.policy;

public interface PolicyRule {
   public String getName();
   public long getId();
   public PolicyEnforcementResult enforce();
}
