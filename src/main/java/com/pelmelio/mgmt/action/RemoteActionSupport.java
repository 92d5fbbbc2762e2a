package com.pelmelio.mgmt.action;

/**
 * helper class for implementation of remote actions.
 *  
 */
public class RemoteActionSupport
{
    /**
     * All fields start null or zero; no setter validates its argument.
     */
    protected String system;
    protected int port;
    protected String agentID;
    protected String hostOS;
    
    private String syssuerid;
    /**
     * Held as plain text and returned unchanged by getSyspwd.
     */
    private String syspwd;
    private String sysId;       // system id

    /**
     * gets host OS (eg: os/390, windows98, windowsNT, solaris, aix, et cetera)
     * 
     * @return
     */
    public String getHostOS()
    {
        return this.hostOS;
    }
    /**
     * OS of host (eg: os/390, windows98, windowsNT, solaris, aix, et cetera)
     * 
     * @param hostOS
     */
    public void setHostOS(String hostOS)
    {
        this.hostOS=hostOS;
    }
    /* (non-Javadoc)
     * @see com.pelmelio.net.Remoteable#getSystem()
     */
    public String getSystem()
    {
        return this.system;
    }
    /* (non-Javadoc)
     * @see com.pelmelio.net.Remoteable#setSystem(java.lang.String)
     */
    public void setSystem(String system)
    {
        this.system=system;
    }
    
    public int getPort()
    {
        return this.port;
    }
    
    public void setPort(int port)
    {
        this.port=port;
    }
    /**
     * @return Returns the agent ID.
     */
    public String getAgentID()
    {
        return this.agentID;
    }
    /**
     * @param monitorID The agent ID to set.
     */
    public void setAgentID(String monitorID) 
    {
        // The parameter name differs, but it sets the agent ID.
        this.agentID = monitorID;
    }
    public String getSyspwd() {
        return syspwd;
    }
    public void setSyspwd(String syspwd) {
        this.syspwd = syspwd;
    }
    public String getSyssuerid() {
        return syssuerid;
    }
    public void setSyssuerid(String syssuerid) {
        this.syssuerid = syssuerid;
    }
    public String getSysId() {
        return sysId;
    }
    public void setSysId(String sysId) {
        this.sysId = sysId;
    }
}
