/*
 * Carries the display fields of one agent as plain strings, with no numeric or date parsing. The
 * values are held exactly as the caller set them.
 */
package com.pelmelio.spacenet.mgmt;

public final class SNDeactivateAgentsInfoObject {
    /**
     * The null initializers are overwritten by the constructor, so a new instance never exposes
     * null.
     */
    private String          agentID = null;
    private String          hostIP = null;
    private String          hostPort = null;
    private String          systemName = null;
    private String          osName = null;
    private String          domainName = null;
    private String          managedStorage = null;
    private String          agentSystemLastAuditDate = null;

    /**
     * Sets all eight fields to the empty string, so each getter returns "" until the matching
     * setter is called. Setters store any value given, null included.
     */
    public SNDeactivateAgentsInfoObject() {
        agentID = "";
        hostIP = "";
        hostPort = "";
        systemName = "";
        osName = "";
        domainName = "";
        managedStorage = "";
        agentSystemLastAuditDate = "";
    }

    /**
     * The last audit date is kept as text exactly as supplied. No format is enforced or parsed
     * here.
     */
    public String getAgentSystemLastAuditDate() {
        return agentSystemLastAuditDate;
    }

    public void setAgentSystemLastAuditDate(String agentSystemLastAuditDate) {
        this.agentSystemLastAuditDate = agentSystemLastAuditDate;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getHostIP() {
        return hostIP;
    }

    public void setHostIP(String hostIP) {
        this.hostIP = hostIP;
    }

    public String getHostPort() {
        return hostPort;
    }

    public void setHostPort(String hostPort) {
        this.hostPort = hostPort;
    }

    public String getManagedStorage() {
        return managedStorage;
    }

    public void setManagedStorage(String managedStorage) {
        this.managedStorage = managedStorage;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }
}
