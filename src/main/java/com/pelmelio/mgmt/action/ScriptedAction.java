/*
 * Policy action that also stores an action script through a getter and setter.
 */
package com.pelmelio.mgmt.action;

public interface ScriptedAction extends PolicyAction 
{
    public String getActionScript();
    public void setActionScript(String script);
}
