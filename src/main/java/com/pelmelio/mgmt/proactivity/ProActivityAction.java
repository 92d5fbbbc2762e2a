package com.pelmelio.mgmt.proactivity;

import com.pelmelio.mgmt.action.RemoteActionBase;
import com.pelmelio.mgmt.action.ScriptedAction;

/**
 * A ProActivity action: a script made from a template for the rows the user picked, which is
 * saved or submitted to a system's agent and runs there.
 */
public class ProActivityAction extends RemoteActionBase implements ScriptedAction, ValueAddedAction
{
    /**
     * All three fields start null and stay null until their setters are called; the getters return
     * them as stored.
     */
    private String actionScript = null;
    private String templateName = null;
    private String sysName = null;

    public ProActivityAction()
    {
    }

    /**
     * Does nothing here: the script runs on the agent that the action is submitted to.
     */
    public void invoke() throws Exception
    {
    }

    public String getActionScript()
    {
        return actionScript;
    }

    /**
     * The script is stored as given, with no check, and invoke does nothing with it.
     */
    public void setActionScript(String script)
    {
        actionScript = script;
    }

    public String getTemplateName()
    {
        return templateName;
    }

    public void setTemplateName(String templateName)
    {
        this.templateName = templateName;
    }

    public String getSysName()
    {
        return sysName;
    }

    public void setSysName(String sysName)
    {
        this.sysName = sysName;
    }
}
