package com.pelmelio.mgmt.action;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic implementation of getSystem.
 *  
 */
public abstract class RemoteActionBase extends PolicyActionBase implements RemoteAction
{
    /**
     * Starts empty rather than null; the setter swaps in the caller's list itself, so later
     * changes to that list are seen here.
     */
    List groupMemberList = new ArrayList();
    /**
     * Every remote setting is delegated to this helper, so one helper instance holds all
     * connection details for the action.
     */
    protected RemoteActionSupport remoteSupport = new RemoteActionSupport();
    
    /**
     * gets host OS (eg: os/390, windows98, windowsNT, solaris, aix, et cetera)
     * 
     * @return
     */
    public String getHostOS()
    {
        return this.remoteSupport.getHostOS();
    }
    /**
     * OS of host (eg: os/390, windows98, windowsNT, solaris, aix, et cetera)
     * 
     * @param hostOS
     */
    public void setHostOS(String hostOS)
    {
        this.remoteSupport.setHostOS(hostOS);
    }
    /**
     * Get system name (IP address, or system id)
     * 
     * @return system name
     */
    public String getSystem()
    {
        return this.remoteSupport.getSystem();
    }
    /**
     * Sets system name (IP address or system id)
     *
     * @param system
     */
    public void setSystem(String system)
    {
        this.remoteSupport.setSystem(system);
    }
    
    /**
     * Zero until set; no range check is made on the port.
     */
    public int getPort()
    {
        return this.remoteSupport.getPort();
    }
    
    public void setPort(int port)
    {
        this.remoteSupport.setPort(port);
    }
    
    public String getAgentID()
    {
        return this.remoteSupport.getAgentID();
    }
    
    public void setAgentID(String agentID)
    {
        this.remoteSupport.setAgentID(agentID);
    }

    /**
     * The spelling syssuerid is used consistently across these accessors and the helper, so
     * renaming must touch all of them.
     */
    public String getSyssuerid() 
    {
        return this.remoteSupport.getSyssuerid();
    }

    /**
     * Password is kept as a plain String in the helper.
     */
    public void setSyspwd(String syspwd) 
    {
        this.remoteSupport.setSyspwd(syspwd);
    }

    public String getSyspwd() 
    {
        return this.remoteSupport.getSyspwd();
    }

    public void setSyssuerid(String syssuerid) 
    {
        this.remoteSupport.setSyssuerid(syssuerid);
    }

    public String getSysId() 
    {
        return this.remoteSupport.getSysId();
    }

    public void setSysId(String sysId) 
    {
        this.remoteSupport.setSysId(sysId);
    }
    
    /**
     * Returns the live list, so callers modify the action's own member list.
     */
    public List getGroupMemberList()
    {
        return groupMemberList;
    }
    public void setGroupMemberList(List groupMemberList)
    {
        this.groupMemberList = groupMemberList;
    }
}
