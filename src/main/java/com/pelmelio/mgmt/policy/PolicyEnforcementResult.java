/*
 * Empty result type returned when a policy rule is enforced; it carries no state.
 */
package com.pelmelio.mgmt.policy;

public class PolicyEnforcementResult {
}
