/*
 * Result type that PolicyAction.getResult returns; it declares no members.
 */
package com.pelmelio.mgmt.action;

public class PolicyActionResult 
{
}
