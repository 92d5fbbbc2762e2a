/*
 * Mutable bean describing one agent: its id, host, port and type as strings, plus the id, name and
 * storage type of the system it belongs to. The string constants repeat the property names as
 * text. The shared static list holds the single element name AGENTINFO.
 */
package com.pelmelio.mgmt.proactivity;

import java.util.ArrayList;
import java.util.List;

public class ProActivityAgentObject {
    private String agentId;
    private String agentHost;
    private String agentPort;
    private String agentType;
    private Long systemId;
    private String systemName;
    private String storageType;



    /**
     * Six constants hold the property names as text; storageType has no matching constant.
     */
    public final static String AGTID = "agentId";
    public final static String AGTHOST= "agentHost";
    public final static String AGTPORT= "agentPort";
    public final static String AGTTYPE= "agentType";
    public final static String SYSID= "systemId";
    public final static String SYSNAME = "systemName";
    public final static String AGENTINFO = "Record";


    /**
     * Static and shared by every user of the class; the static block leaves it holding only
     * AGENTINFO, and anything added to it is seen by all.
     */
    public static List elementList = new ArrayList();

    static {
        elementList.add(AGENTINFO);
    }

    /**
     * systemId starts at -1 rather than null, so getSystemId returns a value before any setter
     * runs; setSystemId can still store null.
     */
    public ProActivityAgentObject() {
        systemId = new Long(-1);
    }

    public String getAgentHost() {
        return agentHost;
    }

    public void setAgentHost(String agentHost) {
        this.agentHost = agentHost;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAgentPort() {
        return agentPort;
    }

    public void setAgentPort(String agentPort) {
        this.agentPort = agentPort;
    }

    public String getAgentType() {
        return agentType;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getStorageType() {
        return storageType;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public Long getSystemId() {
        return systemId;
    }

    public void setSystemId(Long systemId) {
        this.systemId = systemId;
    }

}
